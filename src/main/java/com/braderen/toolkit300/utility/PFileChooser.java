package com.braderen.toolkit300.utility;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.toolkit300.activation.Application;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The PFileChooser is extended from JFileChooser.
 * This provides a panel with two buttons one for browsing to the home directory
 * and the second one for browsing to Desktop.
 */
public class PFileChooser extends JFileChooser {
    /** Custom button to browse to home directory. */
    protected JButton itsHomeBtn;
    /** Custom button to browse Desktop. */
    protected JButton itsDesktopBtn;
    /** Custom user defined button */
    protected JButton itsNewButton;
    /** Custom accessory panel that defines the buttons. */
    protected JPanel itsAccessoryPanel;
    /** To handle Button actions. */
    protected ButtonListener itsButtonActionListener;
    /** To handle button's mouse events. */
    protected BtnMouseListener itsButtonMouseListener;

    /** Absolute path of the home directory. */
    private String itsHomePath;
    /** Absolute path of the newly added button. */
    private String itsNewPath;
    /** Flag to store whether profile load dialog or not. */
    private boolean isSLProfileLoadDlg = false;
    /** Flag to check whether the desired panel is found or not. */
    private boolean panelFound;
    /** Custom text field to enter the relative intensity filter. */
    private FloatField itsRelIntensityField = null;
    /** File or Folder name label. */
    private JLabel itsFileOrFolderNameLbl;
    /** JComboBox to select File type. */
    private JComboBox itsFileTypeComboBox;
    /** FolderName JTextField. */
    private JTextField itsFolderNameTextField;
    /** JButton to save A Folder. */
    protected JButton itsSaveButton;
    /** JButton to open file dialog. */
    protected JButton itsOpenButton;

    /**
     * constructor of the custom file chooser.
     */
    public PFileChooser() {
        this(null);
    }

    /**
     * Constructor.
     * @param theFile - default folder.
     */
    public PFileChooser(File theFile) {
        super(theFile);
        //Initialize components
        initComp();
        //Create and add accessory panel to file chooser
        createAccessoryPanel();
        setAccessory(itsAccessoryPanel);
        Dimension aSize = new Dimension();
        // The accessory panel adds height, so the preferred height is grown by twice the desktop
        // button's height less a fixed 48 pixels; the width stays as computed before the accessory
        // was set.
        aSize.height = getPreferredSize().height + itsDesktopBtn.getPreferredSize().height * 2 - 48;
        aSize.width = getPreferredSize().width;
        setPreferredSize(aSize);
    }

    /**
     * Constructor.
     * @param theFile - default folder.
     * @param theSLProfileLoadDlg Flag to check SLProfileLoad or not.
     */
    public PFileChooser(File theFile, boolean theSLProfileLoadDlg) {
        // The flag must be set after super(theFile) but before initComp(), because initComp()
        // reads it to decide whether to rebuild the name, type and button rows.
        super(theFile);
        isSLProfileLoadDlg = theSLProfileLoadDlg;
        //Initialize components
        initComp();
        //Create and add accessory panel to file chooser
        createAccessoryPanel();
        setAccessory(itsAccessoryPanel);
        Dimension aSize = new Dimension();
        aSize.height = getPreferredSize().height + itsDesktopBtn.getPreferredSize().height * 2 - 48;
        aSize.width = getPreferredSize().width;
        setPreferredSize(aSize);
    }

    /**
    * This method initializes objects for the buttons and ButtonListeners to
    * perform the desired actions on button click.
    */
    protected void initComp() {
        // This branch reaches into the look-and-feel's own component tree by fixed child indexes.
        // Under the Metal look and feel the chooser's last child is its bottom panel: the file
        // name row at 0 (label, field), the file type row at 2 (label, combo box) and the button
        // row at 3 (open, cancel). The relative intensity label, field and "%" join the file type
        // row. panelFound is set as the label search did, so setFileFilter leaves this chooser be.
        if (isSLProfileLoadDlg) {
            panelFound = true;
            JPanel aP1 = (JPanel) getComponent(getComponentCount() - 1);
            JPanel aLabelPanel = (JPanel) aP1.getComponent(2);

            //Create and add a label.
            aLabelPanel.add(new Box.Filler(new Dimension(10, 18), new Dimension(10, 18),
                new Dimension(10, 18)));
            JLabel aIntensityLabel = new JLabel("Load relative intensity \u2265");
            aIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_R);
            aLabelPanel.add(aIntensityLabel);

            itsFileOrFolderNameLbl = (JLabel) ((JPanel) aP1.getComponent(0)).getComponent(0);

            JPanel aFieldPanel = aLabelPanel;
            aFieldPanel.add(new Box.Filler(new Dimension(10, 10), new Dimension(10, 10),
                new Dimension(10, 10)));
            //Create a new field
            try {
			// The field accepts values from 0 to 100; if creating it fails the field stays null,
			// and the combo box listener below will then throw when it touches it.
			itsRelIntensityField = new FloatField(0.0f, 100.0f, 5);

			aFieldPanel.add(itsRelIntensityField);
			aIntensityLabel.setLabelFor(itsRelIntensityField);
		} catch (Exception theEx) {

			theEx.printStackTrace();
		}

            // Index 1 of the file type row is its combo box; the parts added above go to the end.
            itsFileTypeComboBox = (JComboBox) aFieldPanel.getComponent(1);
            itsFileTypeComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent theActionEvent) {
                    if (itsFileTypeComboBox.getSelectedItem() != null) {
                        PCustomFileFilter aFileFilter = (PCustomFileFilter) itsFileTypeComboBox.getSelectedItem();
                        // The intensity filter is enabled only for file types other than the four
                        // listed; for those four the field is cleared so a stale value is not
                        // applied.
                        if (!(aFileFilter.getFilterName().equals(MenuBundle.getValue("TXT_FILES"))
                            || aFileFilter.getFilterName().equals(MenuBundle.getValue("MZXML"))
                            || aFileFilter.getFilterName().equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))
                            || aFileFilter.getFilterName().equals(MenuBundle.getValue("T2D_FILES")))) {

                            // Set it as editable
                            itsRelIntensityField.setEnabled(true);
                        } else {
                            itsRelIntensityField.setText("");
                            itsRelIntensityField.setEnabled(false);
                        }
                    }
                }
            });
            // The "%" label follows the field; the open button is the first of the button row.
            aFieldPanel.add(new JLabel("%"));
            itsOpenButton = (JButton) ((JPanel) aP1.getComponent(3)).getComponent(0);
        }
        // The home button starts at the working directory until setHomePath() replaces it.
        itsHomePath = System.getProperty("user.dir");
        itsButtonActionListener = new ButtonListener();   //Actionlisener for button
        itsButtonMouseListener = new BtnMouseListener();  //Mouselistener for button
        ClassLoader aIconLoader = getClass().getClassLoader();
        //Desktop button
        try {
            //Image icon retrieved from resource file
            ImageIcon aIcon = new ImageIcon(aIconLoader.getResource
                (Application.RES_FILES.getString("DESKTOP_IMAGE")));
            // If the resource is missing, getResource returns null and the ImageIcon constructor
            // throws, so the catch falls back to a plain button with no icon.
            itsDesktopBtn = new JButton(aIcon);
        } catch (Exception e) {
            itsDesktopBtn = new JButton();
        }
        itsDesktopBtn.setActionCommand("Desktop");
        itsDesktopBtn.setToolTipText("Desktop");
        itsDesktopBtn.setBorderPainted(false);
        itsDesktopBtn.addActionListener(itsButtonActionListener);
        itsDesktopBtn.addMouseListener(itsButtonMouseListener);

        //Home button
        try {
            ImageIcon aIcon = new ImageIcon
                (aIconLoader.getResource("images/HomeButtonIcon.gif"));
            // The label is placed under the icon and centred; the catch gives a bare button if the
            // icon cannot be loaded.
            itsHomeBtn = new JButton("ProductName", aIcon);
            itsHomeBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
            itsHomeBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        } catch (Exception e) {
            itsHomeBtn = new JButton();
        }
        itsHomeBtn.setBorderPainted(false);
        itsHomeBtn.setActionCommand("Home");
        itsHomeBtn.setToolTipText("Home");
        itsHomeBtn.addActionListener(itsButtonActionListener);
        itsHomeBtn.addMouseListener(itsButtonMouseListener);
    }

    /**
    * This method creates accessory panel and add components to that.
    */
    protected void createAccessoryPanel() {
        // Three rows leave room for desktop, home and one button added through addButton().
        itsAccessoryPanel = new JPanel(new GridLayout(3, 1));

        itsAccessoryPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        String aJavaVersion = System.getProperty("java.version");
        // The desktop button is added only when the runtime version string contains "1.3"; on any
        // other version the accessory shows only the home button and any added button.
        if (aJavaVersion.toLowerCase(Locale.ENGLISH).indexOf("1.3") > -1) {
            itsAccessoryPanel.add(itsDesktopBtn);
        } else if (aJavaVersion.toLowerCase(Locale.ENGLISH).indexOf("1.4") > -1) {
        } else if (aJavaVersion.toLowerCase(Locale.ENGLISH).indexOf("1.5") > -1) {
        }

        itsAccessoryPanel.add(itsHomeBtn);
        // The return value is discarded.
        itsAccessoryPanel.getPreferredSize();
    }

    /**
    * Method that sets the icon of the home button.
    * @param theImageName resource path of the icon image.
    */
    public void setHomeButtonIcon(String theImageName) {
        ClassLoader aIconLoader = getClass().getClassLoader();
        // A resource path that cannot be found throws here, unlike the constructor, which falls
        // back to a plain button.
        ImageIcon aIcon = new ImageIcon(aIconLoader.getResource(theImageName));
        itsHomeBtn.setIcon(aIcon);
    }

    /**
     * method to set tool tiptext of Home button.
     * @param theToolTip represents tool tip of Home button.
     */
    public void setHomeButtonToolTip(String theToolTip) {
        itsHomeBtn.setToolTipText(theToolTip);
    }

    /**
     * Sets the home directory path.
     * @param theHomePath absolute path of the home directory.
     */
    public void setHomePath(String theHomePath) {
        itsHomePath = theHomePath;
    }

    /**
     * Sets the path for user defined button path.
     * @param theNewPath - path to be set for the user defined button.
     */
    public void setPathForNewButton(String theNewPath) {
        itsNewPath = theNewPath;
    }

    /**
     * method to set the desktop button icon.
     * @param theImagePath Represents the Path to the gif file
     * representing desktop icon.
     */
    public void setDesktopButtonIcon(String theImagePath) {
        ClassLoader aIconLoader = getClass().getClassLoader();
        ImageIcon aIcon = new ImageIcon(aIconLoader.getResource(theImagePath));
        itsDesktopBtn.setIcon(aIcon);
    }


    /**
     * method to add user defined button.
     * @param theButton User defined button.
     */
    public void addButton(JButton theButton) {
        itsNewButton = theButton;
        itsNewButton.setBorderPainted(false);
        // Only the last button passed is kept in itsNewButton, so ButtonListener navigates to
        // itsNewPath only for that one button.
        itsAccessoryPanel.add(itsNewButton);
        itsNewButton.addActionListener(itsButtonActionListener);
        itsNewButton.addMouseListener(itsButtonMouseListener);
    }

    /**
     * method to set text of approve button.
     * @param theText text to be set on approve button.
     */
    public void setApproveButtonText(String theText) {
        super.setApproveButtonText(theText);
    }

    /**
     * The class listens for the button actions, performs the corresponding action.
     * i.e. if home button pressed the homedirectory has to be opened,
     * if desktop is pressed desktop must be browsed.
     */
    private class ButtonListener implements ActionListener {
        /**
         * Invoked when a button is pressed.
         * @param theEvent ActionEvent, the button action e being
         * processed.
         */
        public void actionPerformed(ActionEvent theEvent) {

            // Home and Desktop are matched by action command; the added button is matched by
            // identity, because its action command is whatever its owner set.
            if (theEvent.getActionCommand().equals("Home")) {
                //Default path is set for the home directory.
                File aDefaultPath = new File(itsHomePath);
                setCurrentDirectory(aDefaultPath);
            } else if (theEvent.getActionCommand().equals("Desktop")) {
                String aCurDir = getFileSystemView().getHomeDirectory().getAbsolutePath();
                // The desktop is taken to be a "Desktop" folder under the file system view's home
                // directory.
                setCurrentDirectory(new File(aCurDir + System.getProperty("file.separator")
                    + "Desktop"));
            } else if (theEvent.getSource() == itsNewButton) {
                try {
                    // new File throws NullPointerException when setPathForNewButton() was never
                    // called; the catch then leaves the directory unchanged.
                    File aDefaultPath = new File(itsNewPath);
                    setCurrentDirectory(aDefaultPath);
                } catch (Exception e) {
                    return;
                }
            } else if (theEvent.getActionCommand().equals(MenuBundle.getValue("SAVE"))
                && itsFolderNameTextField.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(PFileChooser.this,
                    MSGBundle.getValue("ENTER_FOLDER_NAME"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                // An empty folder name shows an error and returns focus to the name field.
                itsFolderNameTextField.grabFocus();
                return;
            }
        }
    }

    /**
     * Class describes the events occured at buttons (home,desktop buttons) as
     * mouse events e.g: placing cursor on the button, exiting cursor from a button.
     */
    private class BtnMouseListener extends MouseAdapter {

        /**
         * method to handle mouse enter events for the three buttons.
         * If mouse is entered on the button, border will be visible for that button.
         * @param theMouseEvent MouseEvent, the button mouse entering
         */
        public void mouseEntered(MouseEvent theMouseEvent) {
            JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
            aFocusedBtn.setBorderPainted(true);
        }

        /**
         * method to handle mouse exit events for the three buttons.
         * If mouse is exits from button, border for that button will not be visible.
         * @param theMouseEvent ActionEvent, The button mouse exiting
         */
        public void mouseExited(MouseEvent theMouseEvent) {
            JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
            aFocusedBtn.setBorderPainted(false);
        }
    }

    /**
     * Method that sets the text on the home button.
     * @param theHomeButtonText text to be shown on the home button.
     */
    public void setHomeButtonText(String theHomeButtonText) {
        itsHomeBtn.setText(theHomeButtonText);
    }

    /**
     * method to get the custom panel found in nested compnonent.
     * @return JPanel object.
     * @param theCom JComponent in which tree of components exists.
     */
    public JPanel getComponentX(JComponent theCom) {

        JComponent aCom = null;
        for (int i = 0; i < theCom.getComponentCount(); i++) {
            // panelFound is an instance field and is never reset, so after one successful search
            // every later call returns null at once.
            if (panelFound) {
                return null;
            }
            aCom = (JComponent) theCom.getComponent(i);
            if (aCom instanceof JPanel) {
                JPanel afinalCom = getComponentX(aCom);
                if (afinalCom != null) {
                    return afinalCom;
                }
            } else {
                try {
                    // Toggle buttons inside a toolbar are disabled as the tree is walked; an
                    // exception from an unusual child is ignored so the search can go on.
                    if (aCom.getClass().toString().indexOf("javax.swing.JToggleButton") != -1 &&
                        aCom.getParent().getClass().toString().indexOf("javax.swing.JToolBar") != -1) {
                        aCom.setEnabled(false);
                    }
                } catch (Exception e) {
                }
                // The first JLabel met ends the search, and its parent panel is returned as the
                // result.
                if (aCom.getClass().toString().indexOf("javax.swing.JLabel") != -1) {
                    panelFound = true;
                    break;
                }
            }
        }
        if (panelFound) {
            // The recursion can also reach this point after a child call set the flag and returned
            // null, so aCom may be a panel and not the label; the parent is taken either way.
            return (JPanel) aCom.getParent();
        }
        return null;
    }

    /**
     * method to get value of the Relative Intensity field.
     * @return float value of relative intensity field.
     */
    public float getRelIntensityFieldValue() {
        float aRelIntensity;
        if (itsRelIntensityField == null ||
            itsRelIntensityField.getText().length() == 0) {
            aRelIntensity = 0.0f;
        } else {
            try {
                aRelIntensity = Float.parseFloat(itsRelIntensityField.getText());
            } catch (NumberFormatException theException) {
                aRelIntensity = 0.0f;
            }
        }
        // An empty, missing or unparsable field gives 0, and a negative entry is returned as its
        // absolute value, so "-5" gives 5.
        return Math.abs(aRelIntensity);
    }

    /**
     * method to handle approve button selection.
     */
    public void approveSelection() {
        if (isSLProfileLoadDlg) {
            // Values up to 100 are accepted; above that the dialog stays open and the field is
            // cleared for a new entry.
            if (getRelIntensityFieldValue() <= 100) {
                super.approveSelection();
            } else {
                JOptionPane.showMessageDialog(this, "Value cannot be greater than 100.",
                    (String) Application.PROD_INFO_HASHMAP.get("appTitle"),
                    JOptionPane.ERROR_MESSAGE);
                itsRelIntensityField.setText("");
                itsRelIntensityField.grabFocus();
            }
        } else {
            super.approveSelection();
        }
    }

    public void addChoosableFileFilter(FileFilter theFileFilter) {
        super.addChoosableFileFilter(theFileFilter);
        // The rewrite runs only once, and only for a filter whose description contains the FID
        // file type text; it finds the rows of the Metal chooser's bottom panel as initComp() does.
        if (!panelFound && theFileFilter != null &&
            theFileFilter.getDescription().indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1) {
            panelFound = true;
            JPanel aParentPanel = (JPanel) getComponent(getComponentCount() - 1);
            itsFileOrFolderNameLbl = (JLabel) ((JPanel) aParentPanel.getComponent(0)).getComponent(0);
            itsFileTypeComboBox = (JComboBox) ((JPanel) aParentPanel.getComponent(2)).getComponent(1);
            itsOpenButton = (JButton) ((JPanel) aParentPanel.getComponent(3)).getComponent(0);

            itsFileOrFolderNameLbl.setText(MenuBundle.getValue("PFILECHOOSER_FID_FOLDER_NAME_LBL"));
            itsOpenButton.setToolTipText(MenuBundle.getValue("PFILECHOOSER_FID_OPEN_BUTTON_TOOLTIP"));
            itsFileTypeComboBox.setEnabled(false);
        }
    }

    /**
     * Method that modifies the file open dialog used for HTP functionality.
     */
    public void modifyFileChooserComponentsForHTP() {
        // Under the Metal look and feel the chooser's last child is its bottom panel: the file
        // name row at 0 (label, field), the file type row at 2 (label, combo box) and the button
        // row at 3 (save, cancel). panelFound is set as the label search did.
        panelFound = true;
        JPanel aParentPanel = (JPanel) getComponent(getComponentCount() - 1);
        JPanel aLabelPanel = (JPanel) aParentPanel.getComponent(0);

        // Change label text
        ((JLabel) aLabelPanel.getComponent(0)).setText(MenuBundle.getValue("PFILECHOOSER_FID_FOLDER_NAME_LBL"));
        JPanel aFieldPanel = aLabelPanel;

        // Index 1 of the file name row is the chooser's name text field, which is cleared for a
        // folder name.
        itsFolderNameTextField = (JTextField) aFieldPanel.getComponent(1);
        itsFolderNameTextField.setText("");

        // Disable combo box
        ((JComboBox) ((JPanel) aParentPanel.getComponent(2)).getComponent(1)).setEnabled(false);
        setApproveButtonToolTipText(MSGBundle.getValue("HTP_PFILECHOOSER_SAVE_BUTTON_TOOLTIP"));

        JPanel aButtonPanel = (JPanel) aParentPanel.getComponent(3);
        itsSaveButton = (JButton) aButtonPanel.getComponent(0);
        itsSaveButton.setActionCommand(MenuBundle.getValue("SAVE"));
        // Giving the save button the SAVE command lets ButtonListener catch an empty folder name;
        // the chooser's own listener on this button still runs.
        itsSaveButton.addActionListener(itsButtonActionListener);
    }
}
