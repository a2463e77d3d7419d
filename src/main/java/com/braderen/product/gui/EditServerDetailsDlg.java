package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>EditServerDetailsDlg</code> is used to configure server details like
 * host address and port.
 * The port is entered in an <code>IntegerField</code>.
 */
public class EditServerDetailsDlg extends AbstractDlg {
    /**
     * Field for <code>IntegerField</code> proxy server port fields.
     */
    private IntegerField itsProxyPortFld;

    /**
     * Field for <code>JTextField</code> Host Address Field.
     */
    private JTextField itsHostAddressFld;

    /**
     * Label for Proxy Port
     */
    private JLabel itsProxyPortLbl;

    /**
     * Label for Host Address Field
     */
    private JLabel itsHostAddressLbl;

    /**
     * Use default values button.
     */
    private JButton itsDefaultBtn;

    /**
     * Help page to be loaded.
     */
    private String itsHelpPageIndex;

    /**
     * Constructor creates <code>EditServerDetailsDlg</code> object with frame
     * as reference.
     *
     * @param theFrame Parent frame.
     * @param theHelpPageIndex Help page to be loaded.
     */
    public EditServerDetailsDlg(JFrame theFrame, String theHelpPageIndex) {
        // The dialog is built, laid out, packed and shown inside the constructor, so the caller
        // does not return from it until the dialog is closed when the underlying dialog is modal.
        super(theFrame, MenuBundle.getValue("HOST_TITLE"));
        itsHelpPageIndex = theHelpPageIndex;
        initializeComponents();
        setLayout();

        pack();
        setVisible(true);
    }

    /**
     * Responsible for setting the main layout of this dialog.
     */
    protected void setLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", proxyServerPanel());
        getContentPane().add("South", btnPanel());
    }

    /**
     * Initializes the components like buttons, labels, text fields etc.
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        itsDefaultBtn = new JButton (MenuBundle.getValue("DEFAULT"));
        itsDefaultBtn.setMnemonic(KeyEvent.VK_D);
        itsDefaultBtn.setDefaultCapable(false);
        // These mnemonic characters are excluded from the field focus manager, presumably matching
        // the Default and Help buttons' mnemonics.
        char[] aChar = {'D','H'};
        itsTKFldFocusManager.setIgnoreChars(aChar);
        String aHostAdd = "";
        // Port used when the local IP file is missing, unreadable, or has no second line.
        int aPort = 7080;
        boolean isLocalServerSet = false;
        try {
            // Check whether its already configured or not.
            String aSep = System.getProperty("file.separator");
            // This path must match the one written on Ok and deleted after a failed connection
            // check, or saved settings would never be read back.
            String aFileName = System.getProperty("user.dir") + aSep + MenuBundle.getValue("DATA_FILES_FOLDER") + aSep + 
                               FileBundle.getValue("LOCALIP_FILE_NAME");
            File aFile = new File(aFileName);
            if (aFile.exists()) {
                BufferedReader aIn = new BufferedReader (new FileReader(aFile));
                String aStr = "";
                StringTokenizer aToken = null;
                int aI = 0, aJ = 0;
                // Lines are read by position rather than by key: the first line supplies the host
                // and the second the port, and any later lines are counted but ignored.
                while ((aStr = aIn.readLine()) != null) {
                    // Only the text after the first ':' is kept; anything after a second ':' on
                    // the same line is skipped, so a host containing ':' keeps only its first
                    // segment.
                    aToken = new StringTokenizer(aStr, ":");
                    aI = 0;
                    while (aToken.hasMoreTokens()) {
                        if (aI == 1) { // Value after the ':'.
                            if (aJ == 0) { // Host ;
                                aHostAdd = aToken.nextToken();
                            } else if (aJ == 1) { // Port for Host.
                                // A port that is not a number throws here, which leaves the reader
                                // open and keeps whatever host was already read.
                                aPort = (new Integer (aToken.nextToken())).intValue();
                            }
                        } else {
                            aToken.nextToken();
                        }
                        aI++;
                    }
                    aJ++;
                }
                aIn.close();
                if (!aHostAdd.equals("")) {
                    isLocalServerSet = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
        itsHostAddressFld = new JTextField(aHostAdd);
        itsHostAddressFld.setColumns(9);
        try {
            itsProxyPortFld = new IntegerField(aPort);
            itsProxyPortFld.setColumns(6);
        } catch (Exception theExcep) {
            theExcep.printStackTrace();
        }
        itsProxyPortLbl = new JLabel(MenuBundle.getValue("PROXY_PORT"));
        itsProxyPortLbl.setLabelFor(itsProxyPortFld);
        itsProxyPortLbl.setDisplayedMnemonic(KeyEvent.VK_P);
        // The port field is dereferenced here without a null check, so a failure in creating it
        // above surfaces as an exception at this line.
        itsProxyPortFld.setColumns(6);
        itsHostAddressLbl = new JLabel(MenuBundle.getValue("SERVER_NAME_LBL"));
        itsHostAddressLbl.setLabelFor(itsHostAddressFld);
        itsHostAddressLbl.setDisplayedMnemonic(KeyEvent.VK_A);
        itsDefaultBtn.addActionListener(itsBtnListener);
        // The fields are always enabled here and the host field asks for focus, so the disabled
        // branch of setServerPnlState is never reached from this class.
        setServerPnlState(true);
    }

    /**
     * Responsible for creating the <code>Server</code> panel.
     * This panel displays:
     * <ul>
     * <li>Host Address and port</li>
     * </ul>
     */
    private JPanel proxyServerPanel() {
        JPanel aHostPortPanel = new JPanel();
        JPanel aHostLbPanel = new JPanel();
        aHostLbPanel.add(itsHostAddressLbl);
        JPanel aHostTxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aHostTxPanel.add(itsHostAddressFld);
        JPanel aAddressPanel = new JPanel();
        aAddressPanel.add(aHostLbPanel);
        aAddressPanel.add(aHostTxPanel);
        JPanel aPortLbPanel = new JPanel();
        aPortLbPanel.add(itsProxyPortLbl);
        JPanel aPortTxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPortTxPanel.add(itsProxyPortFld);
        JPanel aPortPanel = new JPanel();
        aPortPanel.add(aPortLbPanel);
        aPortPanel.add(aPortTxPanel);
        aHostPortPanel.add(aAddressPanel);
        aHostPortPanel.add(aPortPanel);
        JPanel aSubPanel = new JPanel();
        aSubPanel.add(aHostPortPanel);
        JPanel aProxyServerPanel = new JPanel();
        TitledBorder aBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("HOST_TITLE") );
        aBorder.setTitleJustification(TitledBorder.LEFT);
        aHostPortPanel.setBorder(aBorder);
        aProxyServerPanel.add(aHostPortPanel);
        // Only the titled host and port panel is returned; the wrapper panels built around it are
        // discarded.
        return aHostPortPanel;
    }

    /**
     * Responsible for creating the Button panel.
     * This panel displays:
     * <ul>
     * <li>Ok button.</li>
     * <li>Cancel button.</li>
     * <li>Help button</li>
     * </ul>
     *
     * @return <code>JPanel</code> panel with all buttons.
     */
    private JPanel btnPanel() {
        JPanel aAllBtnPanel = new JPanel();
        aAllBtnPanel.setLayout(new BorderLayout());
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JPanel aDefaultPanel = new JPanel();
        // The Default button is placed in its own panel, but that panel is never added, so the
        // button does not appear.
        aDefaultPanel.add(itsDefaultBtn);
        
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        aButtonPanel.add(itsHelpBtn);
        setRootPaneCheckingEnabled(false);
        getRootPane().setDefaultButton(itsOkBtn);
        aAllBtnPanel.add(aButtonPanel, BorderLayout.EAST);
        return aAllBtnPanel;
    }

    /**
     * <code>actions</code> method is over ridden, performs the following:
     * - If Ok button is clicked, the host address and port are validated and
     *   saved, and if needed the subscription details are updated from the server.
     * - If Help button is clicked, the help page is shown.
     *
     * @param theEvent Action event that has occurred.
     */
    protected void actions(ActionEvent theEvent) {
        if (theEvent.getSource().equals(itsOkBtn)) {
            // The port field is only checked for emptiness; the range is left to IntegerField,
            // while the host is trimmed before its check.
            if (itsProxyPortFld.getText().equals("")) {
                JOptionPane.showMessageDialog (itsParentFrame, "Please enter the port value.", PApplication.APP_TITLE,
                                               JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (itsHostAddressFld.getText().trim().equals("")) {
                JOptionPane.showMessageDialog (itsParentFrame, "Please enter the server name or IP address.", 
                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                String aSep = System.getProperty("file.separator");
                String aFileName = System.getProperty("user.dir") + aSep + MenuBundle.getValue("DATA_FILES_FOLDER") + aSep + 
                                   FileBundle.getValue("LOCALIP_FILE_NAME");
                File aFile = new File(aFileName);
                // The file is overwritten in the same "key:value" line order that
                // initializeComponents reads back: host first, then port.
                BufferedWriter aOut = new BufferedWriter (new FileWriter(aFile));
                aOut.write("IPAddress:" + itsHostAddressFld.getText() + "\n");
                aOut.write("Port:" + itsProxyPortFld.getText());
                aOut.close();
                ((TopFrame)itsParentFrame).getServerInfoObj().setServerConfigNull();
                // Code to check whether registration number exists or not.
                File aRegNoFile = new File((System.getProperty("user.dir")) + aSep +
                                            Application.RES_FILES.getString("DATA_FOLDER") + aSep +
                                            Application.RES_FILES.getString("REGISTRATION_NO_FILE"));
                if (aRegNoFile.exists()) {
                    // An existing registration number file turns off the online update below; this
                    // static flag is set here but never cleared.
                    ConnectionManager.isAllowed_WithoutInternetConnection = true;
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }
            // Write failures are only logged, so the dialog closes and the update may still run
            // against old settings.
            dispose();
            // The expiry update runs only when online access is required, the parent is a
            // TopFrame, and the application is activated.
            if(!ConnectionManager.isAllowed_WithoutInternetConnection && itsParentFrame instanceof TopFrame
               && ((TopFrame)itsParentFrame).getApp().isActivated()) {
                SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg((TopFrame)itsParentFrame,
                                                                            "Update", "Updating...");
                UpdateExpiryDate aUpdateExpiryDate = new UpdateExpiryDate(aSLPrgBarDlg);
                Thread aProcessThread = new Thread(aUpdateExpiryDate);
                // The worker thread is started before the progress dialog is shown, so the worker
                // may call dispose or setMessage on it before it appears.
                aProcessThread.start();
                aSLPrgBarDlg.disableStopOrCloseButton();
                aSLPrgBarDlg.showSLProgressBarDlg();
            }
        } else if (theEvent.getSource().equals(itsHelpBtn)) {
            try {
                itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpPageIndex);
                itsHelpDialog.showHelp();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This method sets the state of the server panel provided as parameter
     * to the state to be it.
     *
     * @param theEnabled The state to be set.
     */
    private void setServerPnlState(boolean theEnabled) {
        if (theEnabled) {
            itsHostAddressFld.setEnabled(true);
            itsHostAddressFld.requestFocus();
            itsProxyPortFld.setEnabled(true);
            itsHostAddressFld.setBackground(new JTextField().getBackground());
            itsProxyPortFld.setBackground(new JTextField().getBackground());
            itsHostAddressLbl.setEnabled(true);
            itsProxyPortLbl.setEnabled(true);
        } else {
            itsHostAddressFld.setEnabled(false);
            itsHostAddressFld.setBackground(getBackground());
            itsProxyPortFld.setEnabled(false);
            itsProxyPortFld.setBackground(getBackground());
            itsHostAddressLbl.setEnabled(false);
            itsProxyPortLbl.setEnabled(false);
        }
    }
    
    private class UpdateExpiryDate implements Runnable {
        /**
         * instance of SLprogressBarDlg.
         */
        SLProgressBarDlg itsSLProgressBarDlg;

        /***
         * Constructor of this class takes a instance of SLprogressBarDlg as input
         * and assigns it to it's own local instance.
         * @param theSLProgressBarDlg SLprogressBarDlg single objec
         */
        public UpdateExpiryDate(SLProgressBarDlg theSLProgressBarDlg) {
            itsSLProgressBarDlg = theSLProgressBarDlg;
        }

        /***
         * This run method identifies the updated information such as database,
         * class, sub-class information and max profile allowed.
         */
        @Override
        public void run() {
            try {
                String aServerURLStr = ((TopFrame)itsParentFrame).getServerInfoObj().getSLServerURL();
                try {
                    // Check that the server can be reached.
                    Utility.getServerDBVersion(aServerURLStr);
                } catch(Exception theEx) {
                    // Connection problem.
                    theEx.printStackTrace();
                    // When the server cannot be reached, the saved server file is deleted, so the
                    // next dialog opens with the defaults again.
                    itsSLProgressBarDlg.dispose();
                    JOptionPane.showMessageDialog((TopFrame)itsParentFrame, MSGBundle.getValue ("NO_CONNECTION"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") +
                                          MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + 
                                          FileBundle.getValue("LOCALIP_FILE_NAME"));
                    if (aFile.exists()) {
                        aFile.delete();
                    }
                    return;
                }
                // The subscription call's result is checked only after the other downloads finish,
                // so a returned error message does not stop them.
                String aMessage = Utility.updateSubscriptionDateOnLocalServer(aServerURLStr + MSGBundle.getValue("UPDATE_SERVLET"));
                // Get database names and lipid count.
                Utility.getServerDataBaseNamesLipidCount(aServerURLStr);
                // Get the updated classes and Sub-class.
                Utility.getCategoryClassXMLFile(aServerURLStr);
                Utility.getCategoryClassSubClassXMLFile(aServerURLStr);
                // To get the maximum number of the profile allowed.
                Utility.getMaxProfilesLoadCount(aServerURLStr);
                // Set the max profile.
                ((TopFrame)itsParentFrame).setMaxProfilesLoadCount();
                // Completing the update turns the stop button into Close; the dialog closes by
                // itself only if its check box is selected.
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSLProgressBarDlg.dispose();
                }
                // An error is reported only when the trimmed reply equals the ERROR_MESSAGE text
                // exactly.
                if (aMessage != null && aMessage.trim().length() > 0 && aMessage.trim().equals(MenuBundle.getValue("ERROR_MESSAGE"))) {
                    JOptionPane.showMessageDialog((TopFrame)itsParentFrame, MSGBundle.getValue ("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
                itsSLProgressBarDlg.dispose();
            }
        }
    }
}
