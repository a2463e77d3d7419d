/*
 * Lets the user choose which profile columns to export and the destination file and format, then
 * gathers those choices into an ExportProfileParam. The constructor records the mode flags;
 * initializeComponents then builds the checkboxes and decides which are enabled and preselected;
 * setLayout places them; pack sizes the window. That order matters because layout adds components
 * the earlier step creates. Three modes steer almost every method: a profile tree node, an MS
 * level 0 or 1 profile, and anything else, with the aligned-peaklist flag and profileType further
 * adjusting the drift time box. The format combo box and browseFile keep itsFileExtension and the
 * path field in step, and an accepted OK stores the result for getExportProfileParam.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ExportProfileDataDlg extends PAbstractDlg {
	private TopFrame itsTopFrame;
    /**
     * When true on a tree node, both the retention time and drift time boxes are enabled and may
     * be preselected.
     */
    private boolean isRetentionDriftTimeAvailable;
    private boolean isNoOfHitsAvailable;
    /**
     * Acts only when isRetentionDriftTimeAvailable is false: it then enables retention time but
     * not drift time.
     */
    private boolean isAgilentProfile;
    /**
     * Tree-node mode takes precedence over the MS-level mode in every branch below, and it uses a
     * smaller six-box grid.
     */
    private boolean isProfileTreeNode;
    /**
     * Set only in the constructor, for MS level 0 or 1; otherwise it keeps its default of false.
     */
    private boolean isMSLevelOneProfile;
 	/** reference to select all button.*/	
    private JButton itsSelectAllBtn;

 	/** reference to clear all button.*/	
    private JButton itsClearAllBtn;
	// Reference to Browse button
    private JButton itsBrowseButton;
	// Reference to File Chooser textfield
    private JTextField itsFileChooserTextField;
    private JCheckBox itsExperimentalMzCheckBox;
    private JCheckBox itsIntensityCheckBox;
    private JCheckBox itsChargeStateCheckBox;
    private JCheckBox itsNoOfHitsCheckBox;
    private JCheckBox itsDriftTimeChkBox;
    private JCheckBox itsRetentionTimeChkBox;
    private JCheckBox itsFileNameChkBox;
    private JCheckBox itsAdductChkBox;
    private JCheckBox itsMSMSDataFilesChkBox;
    private JCheckBox itsIsotopeLabelChkBox;
    /**
     * Holds two entries, Excel first, so the default selection matches the XLS suffix the
     * constructor puts in itsFileExtension.
     */
    private PComboBox itsFileExtensionComboBox;
    /**
     * Current suffix for the export path. It starts as the XLS value, and the combo listener
     * updates it whenever the format changes; browseFile also appends it.
     */
    private String itsFileExtension;
    /**
     * Key handed to HelpDialog when the Help command arrives.
     */
    private String itsHelpFileIndex = "";
    JLabel itsSpreadsheetProgLabel, itsFileChooserLabel;
	/**
	 * Static, so one value is shared by every instance. Each constructor resets it to the working
	 * directory, and browseFile then replaces it with the file that was picked.
	 */
	private static File itsSelFile; // reference to selected file.
    /**
     * Holds the saved settings on entry and is used only to prefill a tree node; an accepted OK
     * replaces it with a freshly built object.
     */
    private ExportProfileParam itsExportProfileParam;
	/**
	 * In the MS level 0 or 1 mode, true leaves the drift time box out of the layout, the defaults,
	 * the result and the validation.
	 */
	private boolean isAlignePeaklist;
	/**
	 * The values 22, 23, 24 and 25 force the drift time box on in several places; 22 and 24 also
	 * change its label and widen the dialog.
	 */
	private int profileType = 0;
    
    public ExportProfileDataDlg(TopFrame theTopFrame, ExportProfileParam theExportProfileParam,
            boolean theIsRetentionDriftTimeAvailable, boolean theIsNoOfHitsAvailable, String theHelpFileName,
            boolean theIsAgilentProfile, boolean theIsProfileTreeNode, int theMSLevel, int profileType, boolean isAlignePeaklist) {
        // The title passed to the base dialog comes from the menu bundle, so it follows the
        // localized text.
        super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"));
        itsTopFrame = theTopFrame;
        itsHelpFileIndex = theHelpFileName;
        itsExportProfileParam = theExportProfileParam;
        isRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        isAgilentProfile = theIsAgilentProfile;
        isNoOfHitsAvailable = theIsNoOfHitsAvailable;
        isProfileTreeNode = theIsProfileTreeNode;
        this.profileType = profileType;
        // Both level 0 and level 1 count as the MS level one mode; any other level falls through
        // to the restricted branches.
        if(theMSLevel == 1 || theMSLevel == 0){
            isMSLevelOneProfile = true;
        }
        this.isAlignePeaklist = isAlignePeaklist;
        // Resets the shared static selection to the working directory, so an earlier dialog's pick
        // does not carry over to this one.
        itsSelFile = new File(getHomeDir());
        itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		// Must come before setLayout, which adds these checkboxes and buttons to panels; with the
		// order reversed, null components would be added.
		initializeComponents();		
		setLayout();
		pack();
        // Focus is requested only after pack, once the Browse button exists and is inside a
        // realized layout.
        itsBrowseButton.grabFocus();
        itsBrowseButton.setFocusPainted(true);
    }

    protected void initializeComponents(){
    	// Runs the base dialog's own setup before this class builds its controls.
    	super.initializeComponents();
        itsExperimentalMzCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z"));
        itsExperimentalMzCheckBox.setMnemonic(77);
        itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
        itsIntensityCheckBox.setMnemonic(73);
        itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"));
        itsChargeStateCheckBox.setMnemonic(71);
        itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
		itsNoOfHitsCheckBox.setEnabled(isNoOfHitsAvailable);
        itsNoOfHitsCheckBox.setMnemonic(72);
        itsRetentionTimeChkBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
        itsRetentionTimeChkBox.setMnemonic(82);
        // For profile types 22 and 24 the drift box shows a different label, but it is the same
        // field and is stored as drift time.
        if(profileType == 22 || profileType == 24) {
        	itsDriftTimeChkBox = new JCheckBox(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
        }
        else {
        	itsDriftTimeChkBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
        }
        itsDriftTimeChkBox.setMnemonic(84);
        itsFileNameChkBox = new JCheckBox(MenuBundle.getValue("FILE_NAME"));
        itsFileNameChkBox.setMnemonic(70);
        itsAdductChkBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"));
        itsAdductChkBox.setMnemonic(85);
        itsMSMSDataFilesChkBox = new JCheckBox(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
        itsMSMSDataFilesChkBox.setMnemonic(78);
        itsIsotopeLabelChkBox = new JCheckBox(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
        itsIsotopeLabelChkBox.setMnemonic(79);
        // Enabling follows the mode. A tree node enables retention and drift time according to its
        // availability flags. MS level 0 or 1 enables everything except drift time when the
        // peaklist is aligned. Any other mode disables every box except m/z, intensity and charge
        // state.
        if (isProfileTreeNode) {
	        if (isRetentionDriftTimeAvailable) {
	            itsRetentionTimeChkBox.setEnabled(true);
	            itsDriftTimeChkBox.setEnabled(true);
	        } else if (isAgilentProfile) {
	            itsRetentionTimeChkBox.setEnabled(true);
	            itsDriftTimeChkBox.setEnabled(false);
	        } else {
	            itsRetentionTimeChkBox.setEnabled(false);
	            itsDriftTimeChkBox.setEnabled(false);
	        } 
	        // Overrides the availability result: for these four profile types drift time is always
	        // enabled on a tree node, even when neither timing flag is set.
	        if(profileType == 22 || profileType == 24 || profileType == 23 || profileType == 25) {
	        	itsDriftTimeChkBox.setEnabled(true);
	        }
            // These four boxes are never laid out for a tree node, so disabling them also keeps
            // selectAll from having a visible effect on them.
            itsFileNameChkBox.setEnabled(false);
            itsAdductChkBox.setEnabled(false);
            itsMSMSDataFilesChkBox.setEnabled(false);
            itsIsotopeLabelChkBox.setEnabled(false);
        } else if (isMSLevelOneProfile) { // Need to enable for Data files.
            itsRetentionTimeChkBox.setEnabled(true);
            // When the peaklist is aligned the drift box is left at its construction-time enabled
            // state, but setLayout does not add it in that case.
            if(!isAlignePeaklist) {
            	itsDriftTimeChkBox.setEnabled(true);
            }
            // Overrides the availability flag applied at construction, so every MS level 0 or 1
            // profile can export the hit count.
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
		itsSelectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelectAllBtn.setMnemonic(83);
		// Select All, Clear All and Browse share the inherited listener, which routes their clicks
		// to actions by action command text.
		itsSelectAllBtn.addActionListener(itsBtnListener);
		itsClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		itsClearAllBtn.setMnemonic(65);
		itsClearAllBtn.addActionListener(itsBtnListener);
        itsFileChooserTextField = new JTextField();
        itsFileChooserTextField.setBackground(Color.white);
        // Read-only, so the path changes only through the format combo box or browseFile, which
        // keep the suffix consistent.
        itsFileChooserTextField.setEditable(false);
        itsFileChooserTextField.setDisabledTextColor(Color.black);
        // Default path is output folder plus default name plus extension. Every branch below sets
        // it again, and setComponents may replace it with a saved path.
        itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
        itsFileChooserTextField.setPreferredSize(new Dimension(200, 20));
        itsFileChooserTextField.setMinimumSize(new Dimension(200, 20));
        String[] aFileExtensionArray = new String[2];
        aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
        aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
        itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
        // On a format change, whatever follows the last DOT in the current path is removed and the
        // new suffix is appended. Example: a path of the form folder/name DOT xls becomes
        // folder/name followed by the CSV suffix when CSV is chosen; a path with no DOT just gets
        // the suffix added.
        itsFileExtensionComboBox.addActionListener ( new ActionListener () {
            public void actionPerformed(ActionEvent e) {
        		String aFilePath = itsFileChooserTextField.getText();
                // Any selection other than the Excel entry is treated as CSV, so adding a third
                // format would need its own branch here and in browseFile.
                if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                	itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                        aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                    }

                    itsFileChooserTextField.setText(aFilePath + itsFileExtension);
                }else{
                	itsFileExtension = MenuBundle.getValue("DOT_CSV");
                    if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                        aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                    }

                    itsFileChooserTextField.setText(aFilePath + itsFileExtension);
                }
            }
        });
        // Preselection: a tree node with saved settings restores them; a tree node without them,
        // or any other mode, uses defaults derived from the mode and availability flags.
        if (isProfileTreeNode) {
            if(itsExportProfileParam != null){
                setComponents();
            }else{
                itsExperimentalMzCheckBox.setSelected(true);
                itsIntensityCheckBox.setSelected(true);
                itsChargeStateCheckBox.setSelected(true);
                itsNoOfHitsCheckBox.setSelected(isNoOfHitsAvailable);
                // Retention time is preselected when either timing flag or the Agilent flag allows
                // it, the same rule that enabled the box above.
                itsRetentionTimeChkBox.setSelected(isRetentionDriftTimeAvailable || isAgilentProfile);
                itsDriftTimeChkBox.setSelected(isRetentionDriftTimeAvailable);
                if(profileType == 22 || profileType == 24 || profileType == 23 || profileType == 25) {
                	itsDriftTimeChkBox.setSelected(true);
                }
                itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            }
        } else {
            itsExperimentalMzCheckBox.setSelected(true);
            itsIntensityCheckBox.setSelected(true);
            itsChargeStateCheckBox.setSelected(true);
            itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            if (isMSLevelOneProfile) {
                itsNoOfHitsCheckBox.setSelected(true);
                itsRetentionTimeChkBox.setSelected(true);
                itsFileNameChkBox.setSelected(true);
                itsAdductChkBox.setSelected(true);
                itsMSMSDataFilesChkBox.setSelected(true);
                itsIsotopeLabelChkBox.setSelected(true);
                if(!isAlignePeaklist) {
                    itsDriftTimeChkBox.setSelected(true);
                }
            }else{
                itsNoOfHitsCheckBox.setSelected(false);
                itsRetentionTimeChkBox.setSelected(false);
                itsFileNameChkBox.setSelected(false);
                itsAdductChkBox.setSelected(false);
                itsMSMSDataFilesChkBox.setSelected(false);
                itsIsotopeLabelChkBox.setSelected(false);
                itsDriftTimeChkBox.setSelected(false);
            }
        }
        // Built after the combo box because setLabelFor needs it; the label's mnemonic then moves
        // focus to that box.
        itsSpreadsheetProgLabel = new JLabel(MenuBundle.getValue("SPREADSHEET_PROGRAM"));
		itsSpreadsheetProgLabel.setDisplayedMnemonic(80);
		itsSpreadsheetProgLabel.setLabelFor(itsFileExtensionComboBox);
        itsFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
 		itsBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsBrowseButton.addActionListener(itsBtnListener);
		itsBrowseButton.setMnemonic(66);
        // Keeps Browse from becoming the dialog's default button, so pressing Enter does not open
        // the file chooser.
        itsBrowseButton.setDefaultCapable(false);
	}
	
	/**
	 * Only called for a tree node with non-null saved settings. Saved values are accepted only
	 * where the availability flags permit. Example: with hits unavailable, a saved true for hits
	 * still yields an unselected box.
	 */
	private void setComponents(){        
        itsExperimentalMzCheckBox.setSelected(itsExportProfileParam.getMBYZ());
        itsIntensityCheckBox.setSelected(itsExportProfileParam.getIntensity());
        itsChargeStateCheckBox.setSelected(itsExportProfileParam.getChargeState());

        if(isNoOfHitsAvailable){
            itsNoOfHitsCheckBox.setSelected(itsExportProfileParam.getNoOfHits());
        }else{
            itsNoOfHitsCheckBox.setSelected(false);
        }
        
        if (isRetentionDriftTimeAvailable) {
            itsRetentionTimeChkBox.setSelected(itsExportProfileParam.getRetentionTime());
            itsDriftTimeChkBox.setSelected(itsExportProfileParam.getDriftTime());
        } else if (isAgilentProfile) {
            itsRetentionTimeChkBox.setSelected(itsExportProfileParam.getRetentionTime());
            itsDriftTimeChkBox.setSelected(false);
        } else {
            itsRetentionTimeChkBox.setSelected(false);
            itsDriftTimeChkBox.setSelected(false);
        }
        
        // For these profile types the saved drift choice is ignored: the box is forced enabled and
        // selected.
        if(profileType == 22 || profileType == 24 || profileType == 23 || profileType == 25) { 
        	itsDriftTimeChkBox.setEnabled(true);
        	itsDriftTimeChkBox.setSelected(true);
        }
        
        if (!isProfileTreeNode && !isAlignePeaklist) {
            itsDriftTimeChkBox.setSelected(itsExportProfileParam.getDriftTime());
        }
		
		// The format is restored before the path. Any rewrite of the text field triggered by the
		// selection change is then overwritten by the saved path; swapping these two lines would
		// leave the listener's rewritten path instead.
		itsFileExtensionComboBox.setSelectedItem(itsExportProfileParam.getFileExtensionType());
		itsFileChooserTextField.setText(itsExportProfileParam.getFilePath());
	}

    protected void setLayout() {
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
        JPanel aLipidOptionPanel = new JPanel(new BorderLayout());
        JPanel aLipidInfoPanel = null;
        // Grid sizes match the box counts: six boxes in 3x2 for a tree node. For MS level 0 or 1,
        // ten boxes go in a 4x3 grid, or nine when the peaklist is aligned and drift is omitted.
        // Otherwise nine go in 3x3.
        if(isProfileTreeNode){
            aLipidInfoPanel = new JPanel(new GridLayout(3, 2));
            aLipidInfoPanel.add(itsExperimentalMzCheckBox);
            aLipidInfoPanel.add(itsIntensityCheckBox);
            aLipidInfoPanel.add(itsChargeStateCheckBox);
            aLipidInfoPanel.add(itsNoOfHitsCheckBox);
            aLipidInfoPanel.add(itsRetentionTimeChkBox);
            aLipidInfoPanel.add(itsDriftTimeChkBox);
        }else{
            if (isMSLevelOneProfile) {
                if(!isAlignePeaklist) {
                	aLipidInfoPanel = new JPanel(new GridLayout(4, 3));
                    aLipidInfoPanel.add(itsExperimentalMzCheckBox);
                    aLipidInfoPanel.add(itsRetentionTimeChkBox);
                    aLipidInfoPanel.add(itsDriftTimeChkBox);
                }else {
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
            // Shared tail for both non-tree layouts; these three boxes fill the last row or cells.
            aLipidInfoPanel.add(itsNoOfHitsCheckBox);
            aLipidInfoPanel.add(itsMSMSDataFilesChkBox);
            aLipidInfoPanel.add(itsIsotopeLabelChkBox);    
        }
		JPanel aSelUnSelPanel = new JPanel(new GridLayout(1, 1));
		JPanel aSelectAllPnl = new JPanel();
		aSelectAllPnl.add(itsSelectAllBtn,new FlowLayout(FlowLayout.RIGHT));
		aSelUnSelPanel.add(aSelectAllPnl);
		JPanel aUnSelectAllPnl = new JPanel();
		aUnSelectAllPnl.add(itsClearAllBtn,new FlowLayout(FlowLayout.RIGHT));
		aSelUnSelPanel.add(aUnSelectAllPnl);
        TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_PROFILE_BORDER"));
		aLipidOptionPanel.setBorder(aInfoTitle);
        aLipidOptionPanel.add(aLipidInfoPanel, BorderLayout.NORTH);
        aLipidOptionPanel.add(aSelUnSelPanel, BorderLayout.EAST);
		
        JPanel aExportMainPanel = new JPanel();
        aExportMainPanel.setLayout(new BoxLayout(aExportMainPanel, BoxLayout.Y_AXIS));
        TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
        aExportMainPanel.setBorder(aBorder);
        JPanel aExportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aExportFirstPanel.add(itsSpreadsheetProgLabel);
        aExportFirstPanel.add(itsFileExtensionComboBox);
        JPanel aExportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aExportSecondPanel.add(itsFileChooserLabel);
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
        // Base size, enlarged for the non-tree, non-aligned MS level 0 or 1 layout, which has an
        // extra grid row. Types 22 and 24 get extra width as well, because their drift box uses a
        // different label.
        aMainPanel.setPreferredSize(new Dimension(430, 250));
        if(!isProfileTreeNode && !isAlignePeaklist && isMSLevelOneProfile) {
        	if(profileType == 22 || profileType == 24) {
        		 aMainPanel.setPreferredSize(new Dimension(450, 260));
           }else {
        	   aMainPanel.setPreferredSize(new Dimension(430, 260));
           }
        }
        add(aMainPanel);
    }
    
    protected void actions(ActionEvent theActionEvent) {
    	// Buttons are told apart by action command, which is their localized label text, so
    	// renaming a label key changes which branch runs.
    	if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
            // An error leaves the dialog open with focus on m/z; itsOption and the stored settings
            // stay unchanged.
            if (!isAnyOptionChecked()) {
                JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_PROFILE_OPTIONS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                itsExperimentalMzCheckBox.grabFocus();
                return;
            }
			File aReportFile = new File(itsFileChooserTextField.getText());
			// Declining the overwrite prompt returns with the dialog still open, so the user can
			// choose another path.
			if (aReportFile.exists()) {
				int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"), PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (aOption != JOptionPane.YES_OPTION){
					return;
				}
	    	}
            // Settings are stored before dispose, so getExportProfileParam returns the new object
            // once the dialog closes; itsOption is set to 0 only on this accepted path.
            setValues();
            itsOption = 0;
			dispose();
		}else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {
			selectAll();
		}else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
			clearAll();
		}
		// A separate if rather than part of the chain above, so Help is checked for every command,
		// including ones already handled.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))){
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex);
			itsHelpDialog.showHelp();
		}
    }
	
	/**
	 * Always builds a new object, so the caller's original ExportProfileParam is never modified.
	 * Which flags are written depends on the mode; any flag not written keeps whatever a new
	 * ExportProfileParam starts with.
	 */
	private void setValues() {
        itsExportProfileParam = new ExportProfileParam();
        itsExportProfileParam.setMBYZ(itsExperimentalMzCheckBox.isSelected());
        itsExportProfileParam.setIntensity(itsIntensityCheckBox.isSelected());
        itsExportProfileParam.setChargeState(itsChargeStateCheckBox.isSelected());
        // A tree node writes only the six boxes it shows; file name, adduct, MS/MS and isotope are
        // not set.
        if(isProfileTreeNode){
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
            
            // With an aligned peaklist the drift box is not shown, so its state is not written.
            if(!isAlignePeaklist) {
              itsExportProfileParam.setDriftTime(itsDriftTimeChkBox.isSelected());
            }
        }else{
            // Outside the two richer modes every extra column is written as false explicitly,
            // whatever the disabled boxes hold.
            itsExportProfileParam.setNoOfHits(false);
            itsExportProfileParam.setRetentionTime(false);
            itsExportProfileParam.setDriftTime(false);
            itsExportProfileParam.setFileName(false);
            itsExportProfileParam.setAdduct(false);
            itsExportProfileParam.setMSMSDataFiles(false);
            itsExportProfileParam.setIsotopeLabel(false);
        }
		itsExportProfileParam.setFilePath(itsFileChooserTextField.getText());
		// Stores the combo box's display text, the same value setComponents later passes back to
		// setSelectedItem.
		itsExportProfileParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());
	}
	
	/**
	 * Returns the object passed to the constructor, which may be null, unless OK was accepted, in
	 * which case it returns the one built by setValues.
	 */
	public ExportProfileParam getExportProfileParam() {
		return this.itsExportProfileParam;
	}
	
	private void browseFile() {
		String aPath = "";
		// An empty field makes the chooser start in the working directory; otherwise it starts at
		// the current path.
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}
		PFileChooser aNewFileChooser = new PFileChooser();
		// The chooser variant follows the selected format, using the same Excel test as the combo
		// listener.
		if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, aPath);
		}else{
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, aPath);
		}
		
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == PFileChooser.APPROVE_OPTION) {
			setExportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = getExportFile().getAbsolutePath();
			
			// Separate folder location and file name, trimming the file name
			String fileNameL = aFilePath.substring(aFilePath.lastIndexOf(File.separator) + 1, aFilePath.length()).trim();
			String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf(File.separator) + 1);
			aFilePath = folderLocationL + fileNameL;
			// Then anything from the last DOT onwards is cut and itsFileExtension appended, so the
			// field always ends with the current format's suffix, whatever the user typed.
			if (!aFilePath.endsWith(itsFileExtension)) {
				aFilePath += itsFileExtension;
			}
			
            if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
            }
            itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}


	/**
	 * Method to get the home directory	
	 * @return home directory path
	 */
	private String getHomeDir() {
		// The JVM's current working directory, not the user's home folder.
		return System.getProperty("user.dir");
	}
	
	/**
	 * Method to set the selected export file
	 * @param theExportFile
	 */
	private void setExportFile(File theExportFile) {
		itsSelFile = theExportFile;
	}

	/**
	 * Method to get the selected export file
	 * @return selected export file
	 */
	private File getExportFile() {
		return itsSelFile;
	}
	
	/**
	 * Selects only the boxes the current mode allows. On a tree node, hits is selected only if
	 * available, and the timing boxes follow the same flags and profile types used at
	 * construction. In the restricted mode the extra boxes are cleared, leaving just m/z,
	 * intensity and charge state.
	 */
	private void selectAll() {
        itsExperimentalMzCheckBox.setSelected(true);
        itsIntensityCheckBox.setSelected(true);
        itsChargeStateCheckBox.setSelected(true);
        if (isProfileTreeNode) {
            if(isNoOfHitsAvailable){
                itsNoOfHitsCheckBox.setSelected(true);
            }
            itsRetentionTimeChkBox.setSelected(isRetentionDriftTimeAvailable|| isAgilentProfile);
            itsDriftTimeChkBox.setSelected(isRetentionDriftTimeAvailable); 
            if(profileType == 22 || profileType == 24 || profileType == 23 || profileType == 25) {
            	itsDriftTimeChkBox.setSelected(true);
            }
        } else if (isMSLevelOneProfile) {
            itsNoOfHitsCheckBox.setSelected(true);
            itsRetentionTimeChkBox.setSelected(true);
            itsFileNameChkBox.setSelected(true);
            itsAdductChkBox.setSelected(true);
            itsMSMSDataFilesChkBox.setSelected(true);
            itsIsotopeLabelChkBox.setSelected(true);
            if(!isAlignePeaklist) {
                itsDriftTimeChkBox.setSelected(true); 
            }
        }else {
            itsNoOfHitsCheckBox.setSelected(false);
            itsRetentionTimeChkBox.setSelected(false);
            itsFileNameChkBox.setSelected(false);
            itsAdductChkBox.setSelected(false);
            itsMSMSDataFilesChkBox.setSelected(false);
            itsIsotopeLabelChkBox.setSelected(false);
        }
	}
	
	
	/**
	 * Method to clear all selected options
	 */
	private void clearAll() {
        // Clears every box in every mode, including hidden and disabled ones, so the OK check then
        // fails until something is selected again.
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
        if(profileType == 22 || profileType == 24 || profileType == 23 || profileType == 25) {
        	itsDriftTimeChkBox.setSelected(false);
        }
	}
    
    /**
     * Looks only at boxes the mode shows. Example: in the restricted mode, a leftover selected
     * retention box would not count, and OK would still be refused when m/z, intensity and charge
     * state are all clear.
     */
    private boolean isAnyOptionChecked() {
        if (isProfileTreeNode) {
            if (itsExperimentalMzCheckBox.isSelected() || itsIntensityCheckBox.isSelected()
                            || itsChargeStateCheckBox.isSelected() || itsNoOfHitsCheckBox.isSelected()
                            || itsRetentionTimeChkBox.isSelected() || itsDriftTimeChkBox.isSelected()) {
                return true;
            }
        } else if(isMSLevelOneProfile) {
            if (itsExperimentalMzCheckBox.isSelected() || itsIntensityCheckBox.isSelected()
                            || itsChargeStateCheckBox.isSelected() || itsNoOfHitsCheckBox.isSelected()
                            || itsRetentionTimeChkBox.isSelected() || itsFileNameChkBox.isSelected() || itsAdductChkBox.isSelected()
                            || itsMSMSDataFilesChkBox.isSelected() || itsIsotopeLabelChkBox.isSelected()
                            || (!isAlignePeaklist && itsDriftTimeChkBox.isSelected())) {
                return true;
            }
        }else {
            if (itsExperimentalMzCheckBox.isSelected() || itsIntensityCheckBox.isSelected()
                            || itsChargeStateCheckBox.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
