/*
 * Builds a dialog where the user picks which profile columns to export, the spreadsheet format and
 * the target file, and packs the choices into an ExportProfileParam. The constructor stores the
 * mode flags, then initializeComponents creates, enables and preselects the components, and
 * setLayout places them; layout needs the components, and both steps read the flags. Three modes
 * drive every step: a profile tree node, an MS level 0 or 1 profile (with an alignment-peaklist
 * sub-case) and any other profile. On OK, actions validates the selection and the target file,
 * setValues builds a fresh parameter object, and the caller reads it through
 * getExportProfileParam.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 Class Name :ExportProfileDataDlg.
 Class Description:Dialog for choosing the profile data to export and the export file
 */
public class ExportProfileDataDlg extends PAbstractDlg {


    /**
     * reference to main Topframe
     */
    private TopFrame itsTopFrame;

    /**
     * True when both retention and drift time can be exported; in tree-node mode it decides which
     * of those two boxes start enabled and selected.
     */
    private boolean isRetentionDriftTimeAvailable;

    /**
     * Enables the hits box when it is created; in tree-node mode it also governs whether that box
     * is preselected or restored.
     */
    private boolean isNoOfHitsAvailable;

    /**
     * identifies experiment, which considered as agilent format
     */
    private boolean isAgilentProfile;

    /**
     * Selects tree-node mode, which every branching method tests before the MS-level mode, so it
     * wins when both are true.
     */
    private boolean isProfileTreeNode;

    /**
     * Set only when the constructor gets MS level 0 or 1, e.g. level 2 leaves it false and puts a
     * non-tree profile in the reduced "other" mode.
     */
    private boolean isMSLevelOneProfile;

    //Button to select all the export options
    private JButton itsSelectAllBtn;

    //Button to clear all the export options
    private JButton itsClearAllBtn;

    //File chooser button
    private JButton itsBrowseButton;

    //field to show the chosen file path by the file chooser
    private JTextField itsFileChooserTextField;

    //Experimental check box
    private JCheckBox itsExperimentalMzCheckBox;

    //Intensity check box
    private JCheckBox itsIntensityCheckBox;

    //Charge state check box
    private JCheckBox itsChargeStateCheckBox;

    //No. of hits check box
    private JCheckBox itsNoOfHitsCheckBox;

    //Drift time check box
    private JCheckBox itsDriftTimeChkBox;

    //check box for retention time
    private JCheckBox itsRetentionTimeChkBox;

    //check box for file name.
    private JCheckBox itsFileNameChkBox;

    //check box for adduct.
    private JCheckBox itsAdductChkBox;

    //check box for No. of MSMS data files
    private JCheckBox itsMSMSDataFilesChkBox;

    //Isotope label check box
    private JCheckBox itsIsotopeLabelChkBox;

    //File extension combo box
    private PComboBox itsFileExtensionComboBox;

    //File extension
    private String itsFileExtension;

    //Index file name for help setting
    private String itsHelpFileIndex = "";

    //Label to display the Spreadheet program field name
    JLabel itsSpreadsheetProgLabel;

    //Label to display the export to file field name
    JLabel itsFileChooserLabel;

    //Final Value of currently opened file
    private static File itsSelFile;

    //Chosen export options
    private ExportProfileParam itsExportProfileParam;

    // set value depending on weather profile is from alignment or otherwise
    private boolean isAlignePeaklist;
    
    
    /**
     * LC-MS file type. 
     */
    private String fileType;
    /**
     Define the constructor
     *
     * @param theTopFrame                   - TopFrame reference
     * @param theExportProfileParam         - previously chosen export options
     * @param theIsRetentionDriftTimeAvailable -Specify the retention time can be exported or not
     * @param theHelpFileName - Help file name
     * @param theIsAgilentProfile           - Agilent profile check if true
     */
    public ExportProfileDataDlg(TopFrame theTopFrame, ExportProfileParam theExportProfileParam,
                                boolean theIsRetentionDriftTimeAvailable, boolean theIsNoOfHitsAvailable,
                                String theHelpFileName, boolean theIsAgilentProfile, boolean theIsProfileTreeNode,
                                int theMSLevel, String fileType, boolean isAlignePeaklist) {
        // The base dialog is created first with the localized export title; the OK, Cancel and
        // Help controls used later come from it.
        super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"));
        
        itsTopFrame = theTopFrame;
        itsHelpFileIndex = theHelpFileName;
        this.itsExportProfileParam = theExportProfileParam;
        this.isRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        this.isAgilentProfile = theIsAgilentProfile;
        this.isNoOfHitsAvailable = theIsNoOfHitsAvailable;
        this.isProfileTreeNode = theIsProfileTreeNode;
        // Kept for the file-type checks that choose the drift box label, force the drift option on
        // and widen the dialog.
        this.fileType = fileType;
        // Both 0 and 1 count as level one, so a level-0 profile gets the full option set too.
        if (theMSLevel == 1 || theMSLevel == 0) {
            this.isMSLevelOneProfile = true;
        }
        this.isAlignePeaklist = isAlignePeaklist;
        // The static selected file is reset to the working directory for every new dialog, so a
        // path chosen in an earlier dialog is not carried over.
        itsSelFile = new File(getHomeDir());


        // The default extension must be set before initializeComponents, because the initial file
        // path text is built from it.
        itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
        initializeComponents();
        setLayout();

        // pack sizes the window from the preferred sizes set in setLayout; focus then goes to the
        // Browse button so the user can pick a file at once.
        pack();
        itsBrowseButton.grabFocus();
        itsBrowseButton.setFocusPainted(true);
    }

    /**
     * This function is used for initializing the export dialog components
     */
    @Override
    protected void initializeComponents() {
        // The base components are built first so that itsBtnListener, which is attached below,
        // exists.
        super.initializeComponents();


        itsExperimentalMzCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z"));
        itsExperimentalMzCheckBox.setMnemonic('M');

        itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
        itsIntensityCheckBox.setMnemonic('I');

        itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"));
        itsChargeStateCheckBox.setMnemonic('G');

        itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
        // Starts the hits box enabled or disabled by the constructor flag; the mode branches below
        // can change this.
        itsNoOfHitsCheckBox.setEnabled(isNoOfHitsAvailable);
        itsNoOfHitsCheckBox.setMnemonic('H');

        /**
         * Retention and drift time for check box creation
         */
        itsRetentionTimeChkBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
        itsRetentionTimeChkBox.setMnemonic('R');
        // For the three file types tested here, the drift box is labelled as a quadrupole position
        // bin; every other type keeps the drift-time label. The mnemonic is T in both cases.
        if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) 
        		|| MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)
        		|| MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType)) {
            itsDriftTimeChkBox = new JCheckBox(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
        } else {
            itsDriftTimeChkBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
        }
        itsDriftTimeChkBox.setMnemonic('T');

        itsFileNameChkBox = new JCheckBox(MenuBundle.getValue("FILE_NAME"));
        itsFileNameChkBox.setMnemonic('F');

        /**
         * Adduct for check box creation
         */
        itsAdductChkBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"));
        itsAdductChkBox.setMnemonic('U');

        /**
         * No. of MSMS data fies for check box creation
         */
        itsMSMSDataFilesChkBox = new JCheckBox(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
        itsMSMSDataFilesChkBox.setMnemonic('N');

        /**
         * Isotope label check box creation
         */
        itsIsotopeLabelChkBox = new JCheckBox(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
        itsIsotopeLabelChkBox.setMnemonic('O');

        // Tree-node mode only shows six boxes, so the file name, adduct, MS/MS and isotope boxes
        // are always disabled here. Retention is enabled if drift data exists or the format flag
        // is set; drift is enabled only if drift data exists.
        if(isProfileTreeNode) {
            if (isRetentionDriftTimeAvailable) {
                itsRetentionTimeChkBox.setEnabled(true);
                itsDriftTimeChkBox.setEnabled(true);
            } else if(isAgilentProfile){
                itsRetentionTimeChkBox.setEnabled(true);
                itsDriftTimeChkBox.setEnabled(false);
            } else {
                itsRetentionTimeChkBox.setEnabled(false);
                itsDriftTimeChkBox.setEnabled(false);
            }
            // This comes after the branch above so it can override it. For example, a tree node
            // with no retention/drift data and the format flag off disables both boxes, then
            // re-enables drift when fileType is one of the six listed types.
            if (getIsDriftTimeCheckBoxToBeEnabled()) {
                itsDriftTimeChkBox.setEnabled(true);
            }
            itsFileNameChkBox.setEnabled(false);
            itsAdductChkBox.setEnabled(false);
            itsMSMSDataFilesChkBox.setEnabled(false);
            itsIsotopeLabelChkBox.setEnabled(false);
        } else if(isMSLevelOneProfile){
            itsRetentionTimeChkBox.setEnabled(true);
            if (!isAlignePeaklist) {
            	itsDriftTimeChkBox.setEnabled(true);	// it remains disabled in case of alignment peaklist
            }
            itsNoOfHitsCheckBox.setEnabled(true);
            itsFileNameChkBox.setEnabled(true);
            itsAdductChkBox.setEnabled(true);
            itsMSMSDataFilesChkBox.setEnabled(true);
            itsIsotopeLabelChkBox.setEnabled(true);
        } else {
            itsRetentionTimeChkBox.setEnabled(false);
            itsNoOfHitsCheckBox.setEnabled(false);
            itsFileNameChkBox.setEnabled(false);
            itsAdductChkBox.setEnabled(false);
            itsMSMSDataFilesChkBox.setEnabled(false);
            itsIsotopeLabelChkBox.setEnabled(false);
            itsDriftTimeChkBox.setEnabled(false);
        }
        //for select All and clear All Buttons
        itsSelectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelectAllBtn.setMnemonic('S');
        // Both buttons share the base listener; actions tells them apart by action command, which
        // for a JButton defaults to its label text.
        itsSelectAllBtn.addActionListener(itsBtnListener);
        itsClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        itsClearAllBtn.setMnemonic('A');
        itsClearAllBtn.addActionListener(itsBtnListener);

        itsFileChooserTextField = new JTextField();
        itsFileChooserTextField.setBackground(Color.white);
        // The path field is read-only, so it changes only through the Browse button, the format
        // combo box or restored settings.
        itsFileChooserTextField.setEditable(false);
        itsFileChooserTextField.setDisabledTextColor(Color.black);
        // Default target is the output folder plus the default output name plus the current
        // extension, i.e. the .xls-style extension set in the constructor.
        itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + 
        		MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);

        itsFileChooserTextField.setPreferredSize(new Dimension(200, 20));
        itsFileChooserTextField.setMinimumSize(new Dimension(200, 20));
        // Item 0 is the spreadsheet format and item 1 is CSV; browseFile and the listener below
        // only test for item 0, so any other selection is treated as CSV.
        String aFileExtensionArray[] = new String[2];
        aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
        aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
        itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
        itsFileExtensionComboBox.addActionListener(new ActionListener() {


            // When the format changes, the extension field is updated and the path is rewritten:
            // everything from the last DOT string onward is cut off, then the new extension is
            // added. A path with no DOT string just gets the extension appended.
            public void actionPerformed(ActionEvent e) {
                String aFilePath = itsFileChooserTextField.getText();
                if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                    itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                        aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                    }
                    itsFileChooserTextField.setText(aFilePath + itsFileExtension);
                } else {
                    itsFileExtension = MenuBundle.getValue("DOT_CSV");
                    if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                        aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                    }
                    itsFileChooserTextField.setText(aFilePath + itsFileExtension);
                }
            }
        });

        // Tree nodes with saved choices restore them through setComponents. Otherwise they start
        // with the three basic columns plus whichever time and hits columns the flags allow,
        // mirroring the enabling rules above.
        if(isProfileTreeNode){
            if (itsExportProfileParam != null) {
                setComponents();
            } else {
                itsExperimentalMzCheckBox.setSelected(true);
                itsIntensityCheckBox.setSelected(true);
                itsChargeStateCheckBox.setSelected(true);
                itsNoOfHitsCheckBox.setSelected(isNoOfHitsAvailable);
                itsRetentionTimeChkBox.setSelected(isRetentionDriftTimeAvailable || isAgilentProfile);
                itsDriftTimeChkBox.setSelected(isRetentionDriftTimeAvailable);
                // Same forced drift selection as the enabling override above, so an enabled drift
                // box for the listed file types also starts ticked.
                if (getIsDriftTimeCheckBoxToBeEnabled()) {
                    itsDriftTimeChkBox.setSelected(true);
                }
                itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() +
                		MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            }
        } else {
            itsExperimentalMzCheckBox.setSelected(true);
            itsIntensityCheckBox.setSelected(true);
            itsChargeStateCheckBox.setSelected(true);
            itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + 
            		MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            // MS level 0/1 preselects every extra column; drift is left unticked for an alignment
            // peaklist, matching its disabled, hidden box.
            if(isMSLevelOneProfile){
                itsNoOfHitsCheckBox.setSelected(true);
                itsRetentionTimeChkBox.setSelected(true);
                itsFileNameChkBox.setSelected(true);
                itsAdductChkBox.setSelected(true);
                itsMSMSDataFilesChkBox.setSelected(true);
                itsIsotopeLabelChkBox.setSelected(true);
                if (!isAlignePeaklist) {
                	itsDriftTimeChkBox.setSelected(true);
                }
            } else {
                itsNoOfHitsCheckBox.setSelected(false);
                itsRetentionTimeChkBox.setSelected(false);
                itsFileNameChkBox.setSelected(false);
                itsAdductChkBox.setSelected(false);
                itsMSMSDataFilesChkBox.setSelected(false);
                itsIsotopeLabelChkBox.setSelected(false);
                itsDriftTimeChkBox.setSelected(false);
            }
        }


        itsSpreadsheetProgLabel = new JLabel(MenuBundle.getValue("SPREADSHEET_PROGRAM"));
        itsSpreadsheetProgLabel.setDisplayedMnemonic(KeyEvent.VK_P);
        // Pairs the label's P mnemonic with the combo box, so Alt+P moves focus to the format
        // choice.
        itsSpreadsheetProgLabel.setLabelFor(itsFileExtensionComboBox);


        itsFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
        itsBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
        itsBrowseButton.addActionListener(itsBtnListener);
        itsBrowseButton.setMnemonic('B');
        // Not default-capable, so pressing Enter in the dialog never triggers Browse in place of
        // the dialog's default button.
        itsBrowseButton.setDefaultCapable(false);
    }

    //Set selected values
    private void setComponents() {
        itsExperimentalMzCheckBox.setSelected(itsExportProfileParam.getMBYZ());
        itsIntensityCheckBox.setSelected(itsExportProfileParam.getIntensity());
        itsChargeStateCheckBox.setSelected(itsExportProfileParam.getChargeState());
        if (isNoOfHitsAvailable) {
            itsNoOfHitsCheckBox.setSelected(itsExportProfileParam.getNoOfHits());
        } else {
            itsNoOfHitsCheckBox.setSelected(false);
        }
        if (isRetentionDriftTimeAvailable) {
            itsRetentionTimeChkBox.setSelected(itsExportProfileParam.getRetentionTime());
            itsDriftTimeChkBox.setSelected(itsExportProfileParam.getDriftTime());
        } else if(isAgilentProfile){
            itsRetentionTimeChkBox.setSelected(itsExportProfileParam.getRetentionTime());
            itsDriftTimeChkBox.setSelected(false);
        } else {
            itsRetentionTimeChkBox.setSelected(false);
            itsDriftTimeChkBox.setSelected(false);
        }
        //drift time is always available for these file types
        if (getIsDriftTimeCheckBoxToBeEnabled()) {
            itsDriftTimeChkBox.setEnabled(true);
            itsDriftTimeChkBox.setSelected(true);
        }
        if(!isProfileTreeNode && !isAlignePeaklist) {
        	itsDriftTimeChkBox.setSelected(itsExportProfileParam.getDriftTime());
        }
        // The saved path is written after the format item, so any rewrite by the combo box's
        // listener is replaced by the exact saved path.
        itsFileExtensionComboBox.setSelectedItem(itsExportProfileParam.getFileExtensionType());
        itsFileChooserTextField.setText(itsExportProfileParam.getFilePath());
    }

    /**
     This function is used for laying the components
     */
    protected void setLayout() {
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
        JPanel aLipidOptionPanel = new JPanel(new BorderLayout());

        JPanel aLipidInfoPanel = null;
        if (isProfileTreeNode) {
            // Tree mode uses 3 rows for its six boxes; GridLayout gives priority to a non-zero row
            // count, so this yields 2 columns.
            aLipidInfoPanel = new JPanel(new GridLayout(3, 2));
            aLipidInfoPanel.add(itsExperimentalMzCheckBox);
            aLipidInfoPanel.add(itsIntensityCheckBox);
            aLipidInfoPanel.add(itsChargeStateCheckBox);
            aLipidInfoPanel.add(itsNoOfHitsCheckBox);
            aLipidInfoPanel.add(itsRetentionTimeChkBox);
            aLipidInfoPanel.add(itsDriftTimeChkBox);
        } else {
            // MS level 0/1 without alignment places 3+4+3 = 10 boxes in 4 rows, which GridLayout
            // turns into ceil(10/4) = 3 columns. With alignment the drift box is left out, giving
            // 2+4+3 = 9 boxes in 3 rows of 3.
            if (isMSLevelOneProfile) {
                if (!isAlignePeaklist) {
                	aLipidInfoPanel = new JPanel(new GridLayout(4, 3));
                    aLipidInfoPanel.add(itsExperimentalMzCheckBox);
                    aLipidInfoPanel.add(itsRetentionTimeChkBox);
                    aLipidInfoPanel.add(itsDriftTimeChkBox);
                } else {
                    aLipidInfoPanel = new JPanel(new GridLayout(3, 3));
                    aLipidInfoPanel.add(itsExperimentalMzCheckBox);
                    aLipidInfoPanel.add(itsRetentionTimeChkBox);
                }
                aLipidInfoPanel.add(itsFileNameChkBox);
                aLipidInfoPanel.add(itsAdductChkBox);
                aLipidInfoPanel.add(itsIntensityCheckBox);
                aLipidInfoPanel.add(itsChargeStateCheckBox);
            } else {
                aLipidInfoPanel = new JPanel(new GridLayout(3, 3));
                aLipidInfoPanel.add(itsExperimentalMzCheckBox);
                aLipidInfoPanel.add(itsIntensityCheckBox);
                aLipidInfoPanel.add(itsChargeStateCheckBox);

                aLipidInfoPanel.add(itsRetentionTimeChkBox);
                aLipidInfoPanel.add(itsFileNameChkBox);
                aLipidInfoPanel.add(itsAdductChkBox);
            }
            // These three boxes close every non-tree grid, so the hits, MS/MS and isotope columns
            // always appear in its last row.
            aLipidInfoPanel.add(itsNoOfHitsCheckBox);
            aLipidInfoPanel.add(itsMSMSDataFilesChkBox);
            aLipidInfoPanel.add(itsIsotopeLabelChkBox);
        }

        // With one row and two components, GridLayout computes 2 columns, so Select All and Clear
        // All sit side by side east of the check boxes.
        JPanel aSelUnSelPanel = new JPanel(new GridLayout(1, 1));

        JPanel aSelectAllPnl = new JPanel();
        aSelectAllPnl.add(itsSelectAllBtn, new FlowLayout(FlowLayout.RIGHT));
        aSelUnSelPanel.add(aSelectAllPnl);

        JPanel aUnSelectAllPnl = new JPanel();
        aUnSelectAllPnl.add(itsClearAllBtn, new FlowLayout(FlowLayout.RIGHT));
        aSelUnSelPanel.add(aUnSelectAllPnl);

        TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_PROFILE_BORDER"));
        aLipidOptionPanel.setBorder(aInfoTitle);
        aLipidOptionPanel.add(aLipidInfoPanel, BorderLayout.NORTH);
        aLipidOptionPanel.add(aSelUnSelPanel, BorderLayout.EAST);


        // Export File location selection
        JPanel aExportMainPanel = new JPanel();
        aExportMainPanel.setLayout(new BoxLayout(aExportMainPanel, BoxLayout.Y_AXIS));
        TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));

        aExportMainPanel.setBorder(aBorder);
        JPanel aExportFirstPanel = new JPanel(new FlowLayout((FlowLayout.LEFT)));
        aExportFirstPanel.add(itsSpreadsheetProgLabel);
        aExportFirstPanel.add(itsFileExtensionComboBox);
        JPanel aExportSecondPanel = new JPanel(new FlowLayout((FlowLayout.LEFT)));
        aExportSecondPanel.add(itsFileChooserLabel);
        // The struts only add fixed horizontal spacing between the label, the path field and the
        // Browse button.
        aExportSecondPanel.add(Box.createHorizontalStrut(35));
        aExportSecondPanel.add(itsFileChooserTextField);
        aExportSecondPanel.add(Box.createHorizontalStrut(3));
        aExportSecondPanel.add(itsBrowseButton);
        aExportMainPanel.add(aExportFirstPanel);
        aExportMainPanel.add(aExportSecondPanel);


        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);

        aMainPanel.add(aLipidOptionPanel);
        aMainPanel.add(aExportMainPanel);
        aMainPanel.add(aButtonPanel);
        // Base size for the tree and reduced layouts. The four-row MS level 0/1 grid gets 10 px
        // more height, and 20 px more width as well for the three file types whose drift box has
        // the longer quadrupole label.
        aMainPanel.setPreferredSize(new Dimension(430, 250));
        if (!isProfileTreeNode && !isAlignePeaklist && isMSLevelOneProfile) {
            if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) 
            		|| MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)
            		|| MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType)) {
                aMainPanel.setPreferredSize(new Dimension(450, 260));
            } else {
                aMainPanel.setPreferredSize(new Dimension(430, 260));
            }
        }
        add(aMainPanel);
    }


    /**
     Event handler for Ok,Cancel  Help button is called when the user clicks on Ok
     *
     * @param theActionEvent - ActionEvent
     */
    protected void actions(final ActionEvent theActionEvent) {
        if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
            browseFile();
        } else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
            //to check if atleast one option is selected
            if (isAnyOptionChecked()==false) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_PROFILE_OPTIONS"),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                // Focus returns to the first column box so the user can tick one straight away.
                itsExperimentalMzCheckBox.grabFocus();
                return;
            }
            File aReportFile = new File(itsFileChooserTextField.getText());
            // Only an existing target triggers the confirmation; any answer other than Yes,
            // including closing the prompt, keeps the dialog open.
            if (aReportFile.exists()) {
                int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"),
                        PApplication.APP_TITLE,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                if (aOption != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            // The parameter object is rebuilt before 0 is recorded in the inherited itsOption and
            // the dialog is disposed, so after OK getExportProfileParam returns the fresh choices.
            setValues();
			itsOption = 0;
            dispose();
        } else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {
            selectAll();
        } else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
            clearAll();
        }

        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex);
            itsHelpDialog.showHelp();
        }
    }

    /**
     * Always creates a new ExportProfileParam rather than editing the one passed in, and copies
     * only the columns the current mode offers. Tree mode never calls the file name, adduct, MS/MS
     * or isotope setters. MS level 0/1 with an alignment peaklist never calls the drift setter.
     * Those fields keep whatever a new ExportProfileParam holds.
     */
    private void setValues() {
        itsExportProfileParam = new ExportProfileParam();
        itsExportProfileParam.setMBYZ(itsExperimentalMzCheckBox.isSelected());
        itsExportProfileParam.setIntensity(itsIntensityCheckBox.isSelected());
        itsExportProfileParam.setChargeState(itsChargeStateCheckBox.isSelected());
        if (isProfileTreeNode) {
            itsExportProfileParam.setNoOfHits(itsNoOfHitsCheckBox.isSelected());
            itsExportProfileParam.setRetentionTime(itsRetentionTimeChkBox.isSelected());
            itsExportProfileParam.setDriftTime(itsDriftTimeChkBox.isSelected());
        } else if(isMSLevelOneProfile){
            itsExportProfileParam.setNoOfHits(itsNoOfHitsCheckBox.isSelected());
            itsExportProfileParam.setRetentionTime(itsRetentionTimeChkBox.isSelected());
            itsExportProfileParam.setFileName(itsFileNameChkBox.isSelected());
            itsExportProfileParam.setAdduct(itsAdductChkBox.isSelected());
            itsExportProfileParam.setMSMSDataFiles(itsMSMSDataFilesChkBox.isSelected());
            itsExportProfileParam.setIsotopeLabel(itsIsotopeLabelChkBox.isSelected());
            if (!isAlignePeaklist) {
            	itsExportProfileParam.setDriftTime(itsDriftTimeChkBox.isSelected());
            }
        } else {
            itsExportProfileParam.setNoOfHits(false);
            itsExportProfileParam.setRetentionTime(false);
            itsExportProfileParam.setDriftTime(false);
            itsExportProfileParam.setFileName(false);
            itsExportProfileParam.setAdduct(false);
            itsExportProfileParam.setMSMSDataFiles(false);
            itsExportProfileParam.setIsotopeLabel(false);
        }
        // Path and format item are stored for every mode, which lets a later dialog restore them
        // through setComponents.
        itsExportProfileParam.setFilePath(itsFileChooserTextField.getText());
        itsExportProfileParam.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
    }

    /**
     * Before OK is pressed this is whatever the constructor received, possibly null; after OK it
     * is the object built by setValues.
     */
    public ExportProfileParam getExportProfileParam() {
        return itsExportProfileParam;
    }

    /**
     * Starts from the current path, or from the working directory when the field is empty. The
     * combo box selection chooses which of the two chooser kinds to request, and the field changes
     * only when the user approves the save dialog.
     */
    private void browseFile() {

        String aPath = "";
        if (itsFileChooserTextField.getText().equals("")) {
            aPath = getHomeDir();
        } else {
            aPath = itsFileChooserTextField.getText();
        }
        PFileChooser aNewFileChooser = new PFileChooser();

        // 1005: Excel file chooser, 1006: CSV file chooser
        if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
            aNewFileChooser = itsTopFrame.createFileChooser(1005, aPath);
        } else {
            aNewFileChooser = itsTopFrame.createFileChooser(1006, aPath);
        }

        if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
            setExportFile(aNewFileChooser.getSelectedFile());
        	// The chosen path is split at its last backslash and the name part trimmed. For
        	// example, a folder part ending in a backslash followed by the name "  Result "
        	// becomes that folder plus "Result". A path with no backslash has an empty folder
        	// part, and the whole path is trimmed.
        	String aFilePath = getExportFile().getAbsolutePath();
    		String fileNameL = aFilePath.substring(aFilePath.lastIndexOf("\\") + 1, aFilePath.length()).trim();
    		String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf("\\") + 1);
    		aFilePath = folderLocationL + fileNameL;
            // A name not ending in the current extension gets it appended. Then everything from
            // the last DOT string onward is removed and the extension added once more, so the
            // field ends with a single copy of the extension whenever that extension contains the
            // DOT string.
            if (!aFilePath.endsWith(itsFileExtension)) {
                aFilePath = aFilePath + itsFileExtension;
            }
            if (aFilePath.contains(MenuBundle.getValue("DOT")))
                aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));

            itsFileChooserTextField.setText(aFilePath + itsFileExtension);
        }
    }

    /**
     Description : Get the application execution directory
     *
     * @return - the path of the current working directory
     */
    private String getHomeDir() {
        //Get the path of current working directory
        String aHomeDirPath = System.getProperty("user.dir");
        return aHomeDirPath;
    }

    /**
     * Writes the static field shared by all instances; browseFile reads it back straight away
     * through getExportFile.
     */
    private void setExportFile(File theExportFile) {
        itsSelFile = theExportFile;
    }

    private File getExportFile() {
        return itsSelFile;
    }

    /**
     * Follows the same per-mode rules as the initial defaults, so boxes that cannot be exported
     * stay unticked. In tree mode, hits is only ticked when available and drift is forced on for
     * the listed file types. The other mode ticks only the three basic columns.
     */
    private void selectAll() {
        itsExperimentalMzCheckBox.setSelected(true);
        itsIntensityCheckBox.setSelected(true);
        itsChargeStateCheckBox.setSelected(true);
        if(isProfileTreeNode) {
            if (isNoOfHitsAvailable) {
                itsNoOfHitsCheckBox.setSelected(true);
            }
            itsRetentionTimeChkBox.setSelected(isRetentionDriftTimeAvailable || isAgilentProfile);
            itsDriftTimeChkBox.setSelected(isRetentionDriftTimeAvailable);
            //drift time is always available for these file types
            if (getIsDriftTimeCheckBoxToBeEnabled()) {
                itsDriftTimeChkBox.setSelected(true);
            }
        } else if(isMSLevelOneProfile) {
            itsNoOfHitsCheckBox.setSelected(true);
            itsRetentionTimeChkBox.setSelected(true);
            itsFileNameChkBox.setSelected(true);
            itsAdductChkBox.setSelected(true);
            itsMSMSDataFilesChkBox.setSelected(true);
            itsIsotopeLabelChkBox.setSelected(true);
            if (!isAlignePeaklist) {
            	itsDriftTimeChkBox.setSelected(true);
            }
        } else {
            itsNoOfHitsCheckBox.setSelected(false);
            itsRetentionTimeChkBox.setSelected(false);
            itsFileNameChkBox.setSelected(false);
            itsAdductChkBox.setSelected(false);
            itsMSMSDataFilesChkBox.setSelected(false);
            itsIsotopeLabelChkBox.setSelected(false);
        }
    }

    /**
     * Unticks every box in every mode, including disabled ones, so the OK check then fails until
     * the user ticks at least one column again.
     */
    private void clearAll() {
        itsExperimentalMzCheckBox.setSelected(false);
        itsIntensityCheckBox.setSelected(false);
        itsChargeStateCheckBox.setSelected(false);
        itsNoOfHitsCheckBox.setSelected(false);
        itsDriftTimeChkBox.setSelected(false);
        itsRetentionTimeChkBox.setSelected(false);
        itsFileNameChkBox.setSelected(false);
        itsAdductChkBox.setSelected(false);
        itsMSMSDataFilesChkBox.setSelected(false);
        itsIsotopeLabelChkBox.setSelected(false);
        if (getIsDriftTimeCheckBoxToBeEnabled()) {
            itsDriftTimeChkBox.setSelected(false);
        }
    }
    //to check if atleast one option is selected
    private boolean isAnyOptionChecked() {
        if(isProfileTreeNode) {
            if ((itsExperimentalMzCheckBox.isSelected()) || (itsIntensityCheckBox.isSelected())
                    || (itsChargeStateCheckBox.isSelected()) || (itsNoOfHitsCheckBox.isSelected())
                    || (itsRetentionTimeChkBox.isSelected()) || (itsDriftTimeChkBox.isSelected())) {
                return true;
            }
            return false;
        } else if(isMSLevelOneProfile) {
            if ((itsExperimentalMzCheckBox.isSelected()) || (itsIntensityCheckBox.isSelected())
                    || (itsChargeStateCheckBox.isSelected()) || (itsNoOfHitsCheckBox.isSelected())
                    || (itsRetentionTimeChkBox.isSelected()) || (itsFileNameChkBox.isSelected())
                    || (itsAdductChkBox.isSelected()) || (itsMSMSDataFilesChkBox.isSelected())
                    || (itsIsotopeLabelChkBox.isSelected()) || (!isAlignePeaklist && itsDriftTimeChkBox.isSelected())) {
                return true;
            }
            return false;
        } else {
            if ((itsExperimentalMzCheckBox.isSelected()) || (itsIntensityCheckBox.isSelected())
                    || (itsChargeStateCheckBox.isSelected())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Tells whether the file type always provides drift time data
     * @return - true if the drift time check box is to be enabled
     */
    private boolean getIsDriftTimeCheckBoxToBeEnabled() {
        // Lists six file types. The three that give the drift box its quadrupole label in
        // initializeComponents are among them, and the other three keep the drift-time label but
        // still have drift forced on.
        boolean isEnabledL = MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) ||
        		MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileType) ||
        		MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType) ||
        		MenuBundle.getValue("AVERAGE_HDMSE_RAW_FILE").equals(fileType) ||
        		MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType) ||
                MenuBundle.getValue("LCMS_DIA_RT_PLUS_DT_TYPE").equals(fileType);
        return isEnabledL;
    }

}
