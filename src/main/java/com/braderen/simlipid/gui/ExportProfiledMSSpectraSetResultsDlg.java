/*
 * Builds a dialog where the user groups MS profiles, or single scans of profiles, into at most
 * five sets of at most five members each. The user also picks which lipid columns to export, how
 * to filter and sort them, the file type and the output folder, and the dialog writes all of these
 * choices into a report parameter object passed in by the caller. The constructor's profile list
 * feeds a profile combo box and a map from parent name to scan names. Add stages one choice in a
 * small two-column table, and Create moves every staged row into one row of the sets table. On OK
 * the sets table becomes a list of profile-number lists, setValues copies each control into the
 * parameter, and the dialog is disposed. The buttons share the inherited itsBtnListener, and
 * actions tells them apart by their action command strings.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Keeps two tables in step. itsSelectedProfileSetTable stages the profiles of the set being built.
 * itsProfilesSetTable holds the finished sets: each row keeps names in its visible columns and the
 * matching profile numbers in hidden columns of the same model, and OK reads those numbers back.
 */
public class ExportProfiledMSSpectraSetResultsDlg extends PAbstractDlg
{

    private TopFrame itsTopFrame;
    private PComboBox itsFileExtensionComboBox;
    private PComboBox itsSelectedProfileComboBx;
    private PComboBox  itsSelectedProfileScanComboBx;

    private PComboBox  itsSortByComboBox;
    private PComboBox  itsThenByComboBox;
    private PComboBox  itsOrderByComboBox;

    private JButton itsAddButton;
    private JButton itsRemoveButton;
    private JButton itsCreateSetButton;
    private JButton itsDeleteSetButton;

    private JTextField itsFileChooserTextField;
    private JTable itsSelectedProfileSetTable;
    private JTable itsProfilesSetTable;

    /**
     * Model of the staging table. Column 0 holds the display name, which is either a profile name
     * or a parent and scan name joined by the AT_THE_RATE_LBL text. Column 1 holds the Integer
     * profile number. Column 1 is removed from the view but stays in the model, where duplicate
     * checks and set creation read it.
     */
    private PDefaultTableModel itsDefaultTableModel;

    private JCheckBox itsMSMBYZCheckBox;
    private JCheckBox itsMSDeltaMassCheckBox;
    private JCheckBox itsMSIntensityCheckBox;
    private JCheckBox itsMassSpectrumCheckBox;
    private JCheckBox itsMSRetentionTimeChkBox;
    private JCheckBox itsMSDriftTimeChkBox;
    private JCheckBox itsMSLipidStructureChkBx;
    private JCheckBox itsMSAbbreviationChkBox;
    private JCheckBox itsMSCategoryChkBox;
    private JCheckBox itsChemicalCompositionChkBox;
    private JCheckBox itsMSCarbonDoubleBoundChkBx;
    private JCheckBox itsDifferentialLipidsChkBox;

    private String itsFileExtension;
    private String itsHelpIndex = "";

    /**
     * ProfileData entries supplied by the caller. They are read once to fill the combo box and the
     * scans map, and read again on every Add to look up the profile number of the chosen name.
     */
    private List itsMSProfileDetailsList;

    /**
     * Filled only when OK passes its check: one List of Integer profile numbers per row of the
     * sets table, in column order. It stays null until then, so getSelectedSetsDataObjectList
     * returns null if OK never succeeded.
     */
    private  List itsSelectedSetsDataObjectList;

    /**
     * Maps each parent name to the names of its child scans, keeping insertion order. A profile
     * with no parent is keyed by its own name. The first such entry for a key gets an empty list,
     * and that empty list is what keeps the scan combo disabled when the profile is chosen.
     */
    private Map itsMSProfileNameScansMap;
    private File itsSelFile;
    /**
     * Items of the profile combo. The first item is always the SELECT_ANY placeholder.
     */
    private Vector itsMSProfilesNameVector;

    
    /**
     * Shared height for the combo boxes. The Add and Remove buttons use this height plus 2.
     */
    private final int TXT_COMBO_BTN_HEIGHT=20;

    private JRadioButton itsAllMZRadioButton;
    private JRadioButton itsDistinctMZRadioButton;
    private JRadioButton itsDistinctMolecularFormulaRadioButton;

    /**
     * Half the width of the sets-table model, which comes to 5 from its ten column headers. Name
     * columns are 0 to 4 and hidden number columns are 5 to 9, so the name in column i pairs with
     * the number in column i + 5.
     */
    private int itsProfilesSetTableColCount =0;
    /**
     * Row count of the staging table at which Add is disabled. actions also uses this value as the
     * first hidden column index when it reads numbers back, so it has to equal
     * itsProfilesSetTableColCount.
     */
    private int  itsMaxAllowedProfilesForSet =5;
    /**
     * Create is enabled by Add only while the sets table has fewer rows than this.
     */
    private int  itsMaxAllowedSet =5;
    
    private GenerateProfiledMSSpectraSetResultsReportParam itsProfiledMSSpectraSetResultsReportParam;

    private JCheckBox nameWithoutDbCheckBox;

    private JCheckBox shortNameCheckBox;

    /**
     * Fields are assigned before initialiseComponents because that method reads the profile list
     * and the parameter's stored path. The extension starts at the XLS value until the file-type
     * listener changes it. pack runs last so the window takes the size of the panels that
     * setLayout builds.
     */
    public ExportProfiledMSSpectraSetResultsDlg(TopFrame theTopFrame, List theMSProfileDetailsList,String theHelpFileIndex,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam)
    {
    	
        super(theTopFrame, MenuBundle.getValue("EXPORT_PROFILED_MS_SPECTRA_DLG_TITLE"));
        itsTopFrame = theTopFrame;
        itsMSProfileDetailsList =  theMSProfileDetailsList;
        itsHelpIndex = theHelpFileIndex;
        itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
       	itsProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;
        initialiseComponents();
        setLayout();
        pack();
    }

    /**
     * Initialize component data.
     */
    public void initialiseComponents()
    {
        // Lets the parent dialog set up its own components before this class builds its controls.
        super.initializeComponents();

        itsAddButton = new JButton(MenuBundle.getValue("ADD"));
        // The action command differs from the visible label, and actions matches ADD_LBL, not ADD.
        // The button starts disabled until a profile is chosen in the combo.
        itsAddButton.setActionCommand(MenuBundle.getValue("ADD_LBL"));
        itsAddButton.setEnabled(false);
        
        itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
        // Same split as Add: actions matches REMOVE_LBL. The button stays disabled until a staging
        // row is selected.
        itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE_LBL"));
        itsRemoveButton.setEnabled(false);

        itsAddButton.setPreferredSize(new Dimension(50, TXT_COMBO_BTN_HEIGHT + 2));
        itsAddButton.setMaximumSize(new Dimension(50, TXT_COMBO_BTN_HEIGHT + 2));

        itsRemoveButton.setPreferredSize(new Dimension(50, TXT_COMBO_BTN_HEIGHT + 2));
        itsRemoveButton.setMaximumSize(new Dimension(50, TXT_COMBO_BTN_HEIGHT + 2));

        // Add, Remove, Create and Delete all share one listener, so their action commands must
        // stay distinct.
        itsAddButton.addActionListener(itsBtnListener);
        itsRemoveButton.addActionListener(itsBtnListener);


        // The listener below compares the selected label, not its index, so these items and its
        // comparisons must use the same bundle keys.
        String[] aFileExtensionArray = new String[3];
        aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
        aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
        aFileExtensionArray[2] = MenuBundle.getValue("HTML_LABEL");

        itsFileExtensionComboBox  = new PComboBox(aFileExtensionArray);
        // Excel and CSV each set their extension, then disable and clear the lipid-structure and
        // mass-spectrum boxes. Any other item, which here can only be the HTML label, enables both
        // boxes without selecting them. The listener uses checkboxes that are created further
        // down; this works only because the combo gets its first selection after they exist.
        itsFileExtensionComboBox.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            if (itsFileExtensionComboBox.getSelectedItem().toString().
                    equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                itsMSLipidStructureChkBx.setEnabled(false);
                itsMSLipidStructureChkBx.setSelected(false);
                itsMassSpectrumCheckBox.setEnabled(false);
                itsMassSpectrumCheckBox.setSelected(false);
            } else if (itsFileExtensionComboBox.getSelectedItem()
                    .toString()
                    .equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                itsFileExtension = MenuBundle.getValue("DOT_CSV");
                itsMSLipidStructureChkBx.setEnabled(false);
                itsMSLipidStructureChkBx.setSelected(false);
                itsMassSpectrumCheckBox.setEnabled(false);
                itsMassSpectrumCheckBox.setSelected(false);
            } else {
                itsFileExtension = MenuBundle.getValue("DOT_HTML");
                itsMSLipidStructureChkBx.setEnabled(true);
                itsMassSpectrumCheckBox.setEnabled(true);
            }
            }
        });
	// The field is disabled so the user changes the path through Browse, and the black
	// disabled-text colour keeps the path readable. It is filled later from the parameter's stored
	// path or from the frame's output folder.
	itsFileChooserTextField = new JTextField();
        itsFileChooserTextField.setDisabledTextColor(Color.black);
        itsFileChooserTextField.disable();
        itsFileChooserTextField.setPreferredSize(new Dimension(225, 20));
        itsFileChooserTextField.setMinimumSize(new Dimension(225, 20));


        // Starts disabled, which matches the state the differential-lipids listener imposes while
        // that box is selected. That listener is registered only after the initial values are set,
        // so it does not run at startup.
        itsMSMBYZCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z"));
        itsMSMBYZCheckBox.setMnemonic(KeyEvent.VK_Z);
        itsMSMBYZCheckBox.setEnabled(false);

        itsMSDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
        itsMSDeltaMassCheckBox.setMnemonic(KeyEvent.VK_E);

        // Disabled here and selected in setLipidOptionsInitialValues. clearAllMSLipidOptions does
        // not touch it, so it stays selected and is always written to the parameter as true.
        itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
        itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
        itsMSIntensityCheckBox.setEnabled(false);
        
    
         // Mass spectrum and lipid structure can only be chosen for HTML. The file-type listener
         // disables and clears both boxes for Excel and CSV.
         itsMassSpectrumCheckBox = new JCheckBox(MenuBundle.getValue("MASS_SPECTRUM"));
         itsMassSpectrumCheckBox.setMnemonic(KeyEvent.VK_P);
         itsMSRetentionTimeChkBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
         itsMSRetentionTimeChkBox.setMnemonic(KeyEvent.VK_T);

        itsMSDriftTimeChkBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
        itsMSDriftTimeChkBox.setMnemonic(KeyEvent.VK_F);

          itsMSLipidStructureChkBx  = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
        itsMSLipidStructureChkBx.setMnemonic(KeyEvent.VK_U);

        itsMSAbbreviationChkBox = new JCheckBox(MenuBundle.getValue("ABBR"));
        itsMSAbbreviationChkBox.setMnemonic(KeyEvent.VK_V);
        
        // Feeds setNameWithoutDb in setValues.
        nameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
        nameWithoutDbCheckBox.setMnemonic(KeyEvent.VK_N);

        shortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
        shortNameCheckBox.setMnemonic(KeyEvent.VK_O);

        itsMSCategoryChkBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
        itsMSCategoryChkBox.setMnemonic(KeyEvent.VK_G);

        // Disabled and selected at startup, and left alone by Clear All. setValues writes it
        // through setIonType, so that flag is always true.
        itsChemicalCompositionChkBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
        itsChemicalCompositionChkBox.setMnemonic(KeyEvent.VK_C);
        itsChemicalCompositionChkBox.setEnabled(false);
        
        itsMSCarbonDoubleBoundChkBx = new JCheckBox(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        itsMSCarbonDoubleBoundChkBx.setMnemonic(KeyEvent.VK_B);
        
        itsDifferentialLipidsChkBox = new JCheckBox(MenuBundle.getValue("DIFFERENTIAL_LIPIDS"));
        itsDifferentialLipidsChkBox.setMnemonic(KeyEvent.VK_R);
        
        // Must run before the profile combo is built, because it creates the vector read on the
        // next line. The vector is created only when the profile list is non-empty.
        initProfileNamesData();

        Object[] aProfileNameArray = itsMSProfilesNameVector.toArray();
        itsSelectedProfileComboBx = new PComboBox(aProfileNameArray);
	itsSelectedProfileComboBx.setPreferredSize(new Dimension(90, TXT_COMBO_BTN_HEIGHT));
        // Empty and disabled until a profile that has scans is chosen.
        itsSelectedProfileScanComboBx = new PComboBox();
        itsSelectedProfileScanComboBx.setPreferredSize(new Dimension(90, TXT_COMBO_BTN_HEIGHT));
        itsSelectedProfileScanComboBx.setEnabled(false);

        // The second header is blank because that column is removed from the view right after the
        // table is built.
        Vector aHeaderVector = new Vector();
        aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
        aHeaderVector.add("");

        itsDefaultTableModel = new PDefaultTableModel();
        itsDefaultTableModel.setDataVector(new Vector(), aHeaderVector);
       
        itsSelectedProfileSetTable = new JTable(itsDefaultTableModel);
        // Removing column 1 from the view leaves it in the model, so getModel().getValueAt(i, 1)
        // still returns the profile number.
        itsSelectedProfileSetTable.removeColumn(itsSelectedProfileSetTable.getColumnModel().getColumn(1));
        itsSelectedProfileSetTable.getTableHeader().setReorderingAllowed(false);
        itsSelectedProfileSetTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        TableCellRenderer aTableCellRenderer = new ProfileSetTableCellRenderer();
        itsSelectedProfileSetTable.setDefaultRenderer(Object.class, aTableCellRenderer);

        // Enables Remove only while a row is selected, and keeps Add disabled once the staging
        // table is full. It never enables Add; that happens in the profile listener and in the
        // Remove and Create branches of actions.
        itsSelectedProfileSetTable.getSelectionModel().addListSelectionListener(new
                ListSelectionListener(){

            public void valueChanged(ListSelectionEvent theListSelectionEvent){
                if(itsSelectedProfileSetTable.getSelectedRow() !=-1){
                    itsRemoveButton.setEnabled(true);
                }
                else{
                    itsRemoveButton.setEnabled(false);
                }

                if(itsSelectedProfileSetTable.getRowCount()==itsMaxAllowedProfilesForSet){
                    itsAddButton.setEnabled(false);
                }
            }

        });

        // As the pointer moves, the header tooltip becomes the name of the column under it, so a
        // truncated header can still be read.
        itsSelectedProfileSetTable.getTableHeader().addMouseMotionListener(new  MouseMotionAdapter() {

              public void mouseMoved(MouseEvent theMouseevent) {

                itsSelectedProfileSetTable.getTableHeader().
                        setToolTipText(itsSelectedProfileSetTable.
                        getColumnName(itsSelectedProfileSetTable.
                        getTableHeader().
                        columnAtPoint(new Point(theMouseevent.getX(),
                        theMouseevent.getY()))));

            }
        });


        //Fill the scan combo box with the scans of the selected profile
        itsSelectedProfileComboBx.addActionListener(new ActionListener(){
            // Rebuilds the scan combo on every selection. SELECT_ANY disables both the scan combo
            // and Add. Otherwise the map lookup supplies the scan names. A non-empty list fills
            // and enables the combo with its first scan selected. A null or empty list leaves it
            // disabled, and Add then treats the choice as a whole profile. For example, a parent
            // with scans s1 and s2 shows s1 selected. Add is re-enabled unless five profiles are
            // already staged.
            public void actionPerformed(ActionEvent theActionEvent){
                itsSelectedProfileScanComboBx.removeAllItems();

                if(itsSelectedProfileComboBx.getSelectedItem() !=null &&
                		itsSelectedProfileComboBx.
                    getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY"))){

                    itsSelectedProfileScanComboBx.setEnabled(false);
                    itsAddButton.setEnabled(false);
                }
                else{

                    Vector aChildVector = new Vector();
                    // The cast relies on initProfileNamesData creating every map value as an
                    // ArrayList.
                    List aChildNameList = (ArrayList)itsMSProfileNameScansMap.
                        get(itsSelectedProfileComboBx.getSelectedItem());

                    if(aChildNameList!=null)
                    {
                        for(int i=0;i<aChildNameList.size();i++)
                            aChildVector.add(aChildNameList.get(i));
                    }

                    Object[] aChildProfileNameArray = aChildVector.toArray();

                    if(aChildProfileNameArray.length !=0){
                        itsSelectedProfileScanComboBx.setEnabled(true);
                        for(int j =0;j<aChildProfileNameArray.length;j++)
                            itsSelectedProfileScanComboBx.addItem(aChildProfileNameArray[j]);

                        itsSelectedProfileScanComboBx.setSelectedIndex(0);
                    }
                    else{
                        itsSelectedProfileScanComboBx.setEnabled(false);
                    }
                    itsAddButton.setEnabled(true);

                }

                if(itsSelectedProfileSetTable.getRowCount()==itsMaxAllowedProfilesForSet){
                    itsAddButton.setEnabled(false);
                }
            }
        });

        //Set the initial values to lipid Filter Options
        setLipidOptionsInitialValues();

        // A non-blank stored path restores both the path and the file-type label saved by
        // setValues. Otherwise the frame's output folder and Excel are used. Either way the
        // file-type combo gets a selection, and its listener can then set the extension and the
        // structure and spectrum boxes.
        if(itsProfiledMSSpectraSetResultsReportParam.getFilePath().trim().length()!=0)
        {
            itsFileChooserTextField.setText(itsProfiledMSSpectraSetResultsReportParam.getFilePath());
            itsFileExtensionComboBox.setSelectedItem(itsProfiledMSSpectraSetResultsReportParam.getFileExtensionType());
            
            
        }else
        {
              itsFileChooserTextField.setText(itsTopFrame.getOutputFolder());
              itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));

        }


        //Initialize components related to export combined set
        
        Vector aColVector = new Vector();
        // Five visible name columns, PROFILE 1 to PROFILE 5, are followed by five unnamed columns
        // for the matching profile numbers. These ten headers are what make
        // itsProfilesSetTableColCount equal 5.
        aColVector.add(MenuBundle.getValue("PROFILE")+" 1");
        aColVector.add(MenuBundle.getValue("PROFILE")+" 2");
        aColVector.add(MenuBundle.getValue("PROFILE")+" 3");
        aColVector.add(MenuBundle.getValue("PROFILE")+" 4");
        aColVector.add(MenuBundle.getValue("PROFILE")+" 5");

        
        aColVector.add("");
        aColVector.add("");
        aColVector.add("");
        aColVector.add("");
        aColVector.add("");

        PDefaultTableModel aDefaultTableModel = new PDefaultTableModel(new Vector(),aColVector);
        itsProfilesSetTable= new JTable(aDefaultTableModel);

        // Integer division of the ten headers gives 5: the index offset between a name and its
        // number.
        itsProfilesSetTableColCount = aColVector.size()/2;

        // Hidden columns are removed from the view highest index first. Removing in ascending
        // order would shift the remaining columns left after each call, so later calls would
        // remove the wrong columns and the last would ask for an index past the end.
        itsProfilesSetTable.removeColumn(itsProfilesSetTable.getColumnModel().getColumn(9));
        itsProfilesSetTable.removeColumn(itsProfilesSetTable.getColumnModel().getColumn(8));
        itsProfilesSetTable.removeColumn(itsProfilesSetTable.getColumnModel().getColumn(7));
        itsProfilesSetTable.removeColumn(itsProfilesSetTable.getColumnModel().getColumn(6));
        itsProfilesSetTable.removeColumn(itsProfilesSetTable.getColumnModel().getColumn(5));

        itsProfilesSetTable.getTableHeader().setReorderingAllowed(false);
        itsProfilesSetTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        TableCellRenderer aProfilesSetTableCellRenderer = new ProfileSetTableCellRenderer();
        itsProfilesSetTable.setDefaultRenderer(Object.class, aProfilesSetTableCellRenderer);
        // Delete is enabled only while at least one row of the sets table is selected.
        itsProfilesSetTable.getSelectionModel().addListSelectionListener(new
                ListSelectionListener(){

            public void valueChanged(ListSelectionEvent theListSelectionEvent){
                if(itsProfilesSetTable.getSelectedRow() !=-1){
                    itsDeleteSetButton.setEnabled(true);
                }
                else{
                    itsDeleteSetButton.setEnabled(false);
                }
            }

        });

        itsProfilesSetTable.getTableHeader().addMouseMotionListener(new  MouseMotionAdapter() {

              public void mouseMoved(MouseEvent theMouseevent) {

                itsProfilesSetTable.getTableHeader().
                        setToolTipText(
                        itsProfilesSetTable.
                        getColumnName(itsProfilesSetTable.
                        getTableHeader().
                        columnAtPoint(new Point(theMouseevent.getX(),
                        theMouseevent.getY()))));

            }
        });

        // The button label also serves as its action command and as the titled-border text of the
        // set panel. The Create branch of actions matches this same bundle value.
        itsCreateSetButton =new JButton(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER"));
        //The action command identifies the button in "actions".
        itsCreateSetButton.setActionCommand(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER"));
        itsCreateSetButton.addActionListener(itsBtnListener);
        // Stays disabled until Add stages a profile, and is disabled again after each set is
        // created.
        itsCreateSetButton.setEnabled(false);
		
        // Then-by starts with SELECT_ANY, so by default no second key is chosen. Sort-by has no
        // placeholder and defaults to m/z. setValues stores the displayed labels themselves.
        String[] aSortByOptionsArr = {MenuBundle.getValue("M_BY_Z"),MenuBundle.getValue("INTENSITY"),MenuBundle.getValue("DELTA_MASS"),MenuBundle.getValue("LIPID_CAT")};
        String[] aThenByOptionsArr = {MenuBundle.getValue("SELECT_ANY"),MenuBundle.getValue("M_BY_Z"),MenuBundle.getValue("INTENSITY"),MenuBundle.getValue("DELTA_MASS"),MenuBundle.getValue("LIPID_CAT")};

        itsSortByComboBox =new PComboBox(aSortByOptionsArr);
        itsSortByComboBox.setPreferredSize(new Dimension(90, TXT_COMBO_BTN_HEIGHT));
        // All three sort combos start disabled, matching the selected differential-lipids box.
        itsSortByComboBox.setEnabled(false);

        itsThenByComboBox =new PComboBox(aThenByOptionsArr);
        itsThenByComboBox.setPreferredSize(new Dimension(90, TXT_COMBO_BTN_HEIGHT));
        itsThenByComboBox.setEnabled(false);

        String[] aSortOrderElements={MenuBundle.getValue("ASCENDING_LBL"), MenuBundle.getValue("DESCENDING_LBL")};
        itsOrderByComboBox =new PComboBox(aSortOrderElements);
        itsOrderByComboBox.setPreferredSize(new Dimension(90, TXT_COMBO_BTN_HEIGHT));
        itsOrderByComboBox.setEnabled(false);

        itsAllMZRadioButton = new JRadioButton(MenuBundle.getValue("M_BY_Z"));
        itsAllMZRadioButton.setMnemonic(KeyEvent.VK_M);

        itsDistinctMZRadioButton = new JRadioButton(MenuBundle.getValue("DISTINCT_MZ_LBL"));
        itsDistinctMZRadioButton.setMnemonic(KeyEvent.VK_D);

        itsDistinctMolecularFormulaRadioButton = new JRadioButton(MenuBundle.getValue("DISTINCT_CHEMICAL_FOMULA_LBL"));
        itsDistinctMolecularFormulaRadioButton.setMnemonic(KeyEvent.VK_S);
        // Distinct m/z is the default peak-list choice. Because one button starts selected and all
        // three are in the ButtonGroup, exactly one stays selected.
        itsDistinctMZRadioButton.setSelected(true);
       
       ButtonGroup aButtonGroup = new ButtonGroup();
       aButtonGroup.add(itsAllMZRadioButton);
       aButtonGroup.add(itsDistinctMZRadioButton);
       aButtonGroup.add(itsDistinctMolecularFormulaRadioButton);

        itsDeleteSetButton =new JButton(MenuBundle.getValue("DELETE_SET_LBL"));
        itsDeleteSetButton.setActionCommand(MenuBundle.getValue("DELETE_SET_LBL"));
        itsDeleteSetButton.addActionListener(itsBtnListener);
        itsDeleteSetButton.setEnabled(false);
        // Delete takes the Create button's size so the two buttons stack at the same width.
        itsDeleteSetButton.setPreferredSize(itsCreateSetButton.getPreferredSize());
        itsDeleteSetButton.setMaximumSize(itsCreateSetButton.getPreferredSize());
        itsDeleteSetButton.setMinimumSize(itsCreateSetButton.getPreferredSize());
        
        // While differential lipids is selected, m/z is forced on and locked, and the sort,
        // then-by and order combos are disabled. Deselecting it unlocks all of them but leaves m/z
        // selected. Clear All reaches the second branch whenever it deselects this box from a
        // selected state.
        itsDifferentialLipidsChkBox.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent theItemEvent) {
              if(itsDifferentialLipidsChkBox.isSelected()){
                 itsMSMBYZCheckBox.setSelected(true);
        	     itsMSMBYZCheckBox.setEnabled(false);
        	     itsSortByComboBox.setEnabled(false);
        	     itsThenByComboBox.setEnabled(false);
        	     itsOrderByComboBox.setEnabled(false);
        	  }else
        	  {
        		  itsMSMBYZCheckBox.setEnabled(true);
        		  itsSortByComboBox.setEnabled(true);
        	      itsThenByComboBox.setEnabled(true);
        	      itsOrderByComboBox.setEnabled(true);
        	  }
            }
        });
        
    }

    /**
     * Sets the layout of form.
     *
     */
    protected void setLayout(){
        //File Path Label
        JLabel aFileTypeLabel = null;
        JLabel aFolderChooserLabel = null;
        
        // No action command is set, so Swing uses the label text as the command. actions
        // recognises Browse by comparing against the EXPORT_BROWSE_BTN_LABEL value, ignoring case.
        // Because the button is not default-capable, it cannot become the dialog's default button.
        JButton aFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
        
		
        aFileChooserBtn.addActionListener(itsBtnListener);
        aFileChooserBtn.setMnemonic(KeyEvent.VK_W);
        aFileChooserBtn.setDefaultCapable(false);

        JLabel aSelectProfileLabel =  new JLabel(MenuBundle.getValue(("SELECT_XLS_PROFILE"))+":");        
        aSelectProfileLabel.setLabelFor(itsSelectedProfileComboBx);

        JLabel aSelectProfileScanLabel =  new JLabel(MenuBundle.getValue(("SCANS")));

        JLabel aSortByLabel =  new JLabel(MenuBundle.getValue(("SORT_BY")));
        aSortByLabel.setLabelFor(itsSortByComboBox);
        JLabel aThenByLabel =  new JLabel(MenuBundle.getValue(("THEN_BY")));
        aThenByLabel.setLabelFor(itsThenByComboBox);
        JLabel aOrderbyLabel =  new JLabel(MenuBundle.getValue(("ORDER")));
        aOrderbyLabel.setLabelFor(itsOrderByComboBox);

        
       // The label row sits above the two combo boxes; BorderLayout puts the labels in the north
       // region and the combos in the center.
       JPanel aSelectProfileScanLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aSelectProfileScanLabelPanel.add(aSelectProfileLabel);
        aSelectProfileScanLabelPanel.add(Box.createHorizontalStrut(25));
        aSelectProfileScanLabelPanel.add(aSelectProfileScanLabel);



        JPanel aSelectProfileScanComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aSelectProfileScanComboBoxPanel.add(itsSelectedProfileComboBx);
        aSelectProfileScanComboBoxPanel.add(Box.createHorizontalStrut(1));
        aSelectProfileScanComboBoxPanel.add(itsSelectedProfileScanComboBx);

        JPanel aSelectProfileScanPanel = new JPanel(new BorderLayout());

        aSelectProfileScanPanel.add(aSelectProfileScanLabelPanel,BorderLayout.NORTH);
        aSelectProfileScanPanel.add(aSelectProfileScanComboBoxPanel,BorderLayout.CENTER);

        // Add and Remove stack vertically with a 15-pixel gap between them.
        JPanel aAddRemoveBtnPanel = new JPanel();
        aAddRemoveBtnPanel.setLayout(new BoxLayout(aAddRemoveBtnPanel,BoxLayout.Y_AXIS));
        aAddRemoveBtnPanel.add(itsAddButton);
        aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
        aAddRemoveBtnPanel.add(itsRemoveButton);



        // The staging table gets a fixed 150 by 103 size, set as minimum, preferred and maximum,
        // so the surrounding BoxLayout neither stretches nor shrinks it.
        JScrollPane aScrollPane = new JScrollPane(itsSelectedProfileSetTable);
        aScrollPane.setMaximumSize(new Dimension(150, 103));
        aScrollPane.setMinimumSize(new Dimension(150, 103));
        aScrollPane.setPreferredSize(new Dimension(150, 103));


        JPanel aProfileSetTablePanel = new JPanel();
        aProfileSetTablePanel.add(aScrollPane);

        JPanel aCreateDeleteButtonPanel = new JPanel();
        aCreateDeleteButtonPanel.setLayout(new BoxLayout(aCreateDeleteButtonPanel, BoxLayout.Y_AXIS));
        aCreateDeleteButtonPanel.add(itsCreateSetButton);
        aCreateDeleteButtonPanel.add(Box.createVerticalStrut(15));
        aCreateDeleteButtonPanel.add(itsDeleteSetButton);


        // Left to right: the profile and scan pickers, Add and Remove, the staging table, and
        // Create and Delete.
        JPanel aComboBoxButtonTablePanel = new JPanel();
        aComboBoxButtonTablePanel.setLayout(new BoxLayout(aComboBoxButtonTablePanel, BoxLayout.X_AXIS));
        aComboBoxButtonTablePanel.add(aSelectProfileScanPanel);
        aComboBoxButtonTablePanel.add(aAddRemoveBtnPanel);
        aComboBoxButtonTablePanel.add(Box.createHorizontalStrut(5));
        aComboBoxButtonTablePanel.add(aProfileSetTablePanel);
        aComboBoxButtonTablePanel.add(Box.createHorizontalStrut(5));
        aComboBoxButtonTablePanel.add(aCreateDeleteButtonPanel);
        aComboBoxButtonTablePanel.add(Box.createHorizontalStrut(5));
        


        // The sets table gets a fixed 507 by 70 size in the same way as the staging table.
        JScrollPane aTableScrollPane = new JScrollPane(itsProfilesSetTable);
        aTableScrollPane.setMaximumSize(new Dimension(507, 70));
        aTableScrollPane.setMinimumSize(new Dimension(507, 70));
        aTableScrollPane.setPreferredSize(new Dimension(507, 70));


        JPanel aTableScrollPanel = new JPanel();
        aTableScrollPanel.add(aTableScrollPane);


        JPanel aSelectSetPanel = new JPanel();

        aSelectSetPanel.setLayout(new BoxLayout(aSelectSetPanel,BoxLayout.Y_AXIS));
        // This border and the Create button share the
        // EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER text.
        aSelectSetPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER")));
        aSelectSetPanel.add(aComboBoxButtonTablePanel);
        aSelectSetPanel.add(aTableScrollPanel);
        
        // One row of three cells for the peak-list radio buttons. The next panel puts the sort-by,
        // then-by and order groups in a row of their own.
        JPanel aPeakListOptionsPanel = new JPanel(new GridLayout(0,3));
        aPeakListOptionsPanel.add(itsAllMZRadioButton);
        aPeakListOptionsPanel.add(itsDistinctMZRadioButton);
        aPeakListOptionsPanel.add(itsDistinctMolecularFormulaRadioButton);

        JPanel aSortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aSortPanel.add(aSortByLabel);
        aSortPanel.add(itsSortByComboBox);

        JPanel aThenByPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aThenByPanel.add(aThenByLabel);
        aThenByPanel.add(itsThenByComboBox);

        JPanel aOrderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aOrderPanel.add(aOrderbyLabel);
        aOrderPanel.add(itsOrderByComboBox);

        JPanel aSortOptionsPanel = new JPanel(new GridLayout(0,3));
        aSortOptionsPanel.add(aSortPanel);
        aSortOptionsPanel.add(aThenByPanel);
        aSortOptionsPanel.add(aOrderPanel);


        JPanel aFilterOptionsPanel = new JPanel();

        aFilterOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTERING_OPTIONS")));
        aFilterOptionsPanel.setLayout(new BoxLayout(aFilterOptionsPanel,BoxLayout.Y_AXIS));
        aFilterOptionsPanel.add(aPeakListOptionsPanel);
        aFilterOptionsPanel.add(aSortOptionsPanel);

        aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
        aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
        aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
        // The folder row holds this label, the disabled path field and the Browse button. The
        // struts only set fixed spacing.
        aFolderChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER"));
	
        JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aOutputFileExtensionPanel.add(aFileTypeLabel);
        aOutputFileExtensionPanel.add(Box.createHorizontalStrut(50));
        aOutputFileExtensionPanel.add(itsFileExtensionComboBox);


        JPanel aOutputOptionsExportToFolderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aOutputOptionsExportToFolderPanel.add(aFolderChooserLabel);
        aOutputOptionsExportToFolderPanel.add(Box.createHorizontalStrut(15));
        aOutputOptionsExportToFolderPanel.add(itsFileChooserTextField);
        aOutputOptionsExportToFolderPanel.add(Box.createHorizontalStrut(82));
        aOutputOptionsExportToFolderPanel.add(aFileChooserBtn);

        TitledBorder  aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));

        JPanel aOutputOptionsPanel = new JPanel();
        aOutputOptionsPanel.setLayout(new BoxLayout(aOutputOptionsPanel, BoxLayout.Y_AXIS));
        aOutputOptionsPanel.add(aOutputFileExtensionPanel);
        
	aOutputOptionsPanel.add(aOutputOptionsExportToFolderPanel);
	aOutputOptionsPanel.setBorder(aBorder);


        //Panel with OK, Cancel and Help button
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // itsOkBtn, itsCancelBtn and itsHelpBtn come from the parent class. actions matches the OK
        // and Help commands against DIALOG_BUTTON_OK and HELP.
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        aButtonPanel.add(itsHelpBtn);

        // Sections stack from top to bottom: set builder, lipid columns, filtering, file options,
        // and the button row.
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
        aMainPanel.add(aSelectSetPanel);
        aMainPanel.add(getMSLipidOptionsPanel());
        aMainPanel.add(aFilterOptionsPanel);
        aMainPanel.add(aOutputOptionsPanel);
        aMainPanel.add(aButtonPanel);

        add(aMainPanel);
    }

    /**
     * Stores the dialog selections in the report parameter.
     * @return true
     */
    protected boolean setValues(){

       // Copies each checkbox state into the parameter as it stands, whether or not the box is
       // enabled. The chemical-composition box feeds setIonType.
       itsProfiledMSSpectraSetResultsReportParam.setMz(itsMSMBYZCheckBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setIntensity(itsMSIntensityCheckBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setDeltaMass(itsMSDeltaMassCheckBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setMassSpectrum(itsMassSpectrumCheckBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setRetentionTime(itsMSRetentionTimeChkBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setDriftTime(itsMSDriftTimeChkBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setLipidStructure(itsMSLipidStructureChkBx.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setAbbreviation(itsMSAbbreviationChkBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setNameWithoutDb(nameWithoutDbCheckBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setShortName(shortNameCheckBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setIonType(itsChemicalCompositionChkBox.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setCategory(itsMSCategoryChkBox.isSelected());
     

       // Stores the set list that actions built just before calling this method. The sort options
       // are stored as their displayed labels.
       itsProfiledMSSpectraSetResultsReportParam.setSelectedSetsDataObjectList(itsSelectedSetsDataObjectList);
       itsProfiledMSSpectraSetResultsReportParam.setSortByOption(itsSortByComboBox.getSelectedItem().toString());
       itsProfiledMSSpectraSetResultsReportParam.setThenByOption(itsThenByComboBox.getSelectedItem().toString());
       itsProfiledMSSpectraSetResultsReportParam.setOrderByOption(itsOrderByComboBox.getSelectedItem().toString());
      
       itsProfiledMSSpectraSetResultsReportParam.setIsAllMz(itsAllMZRadioButton.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setIsDistinctMz(itsDistinctMZRadioButton.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setIsDistinctMolecularFormula(itsDistinctMolecularFormulaRadioButton.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setCarbonDoubleBond(itsMSCarbonDoubleBoundChkBx.isSelected());
       itsProfiledMSSpectraSetResultsReportParam.setIsDifferentialLipids(itsDifferentialLipidsChkBox.isSelected());
        
       // The file type is stored as the combo label, not the dot extension in itsFileExtension, so
       // the next dialog opened with this parameter can restore it through setSelectedItem.
       itsProfiledMSSpectraSetResultsReportParam.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
       itsProfiledMSSpectraSetResultsReportParam.setFilePath(itsFileChooserTextField.getText());	
       
       
       
	// Always true, so the OK branch always goes on to dispose the dialog.
	return true;
    }

    /**
     * Handles the actions of the dialog's buttons.
     *
     * @param theActionEvent The Action on the Components
     */
    protected void actions(ActionEvent theActionEvent){
    	
         
        

        // Each branch matches one button's action command. Browse is compared against a MSGBundle
        // value ignoring case; every other branch compares against MenuBundle values.
        if(theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
        {
        	
      
            browseFile();
            
            
            
        }else if(theActionEvent.getActionCommand().
                equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))){
            
        	// OK needs at least one finished set. Rows that are staged but not yet made into a set
        	// are not exported.
        	if(itsProfilesSetTable.getRowCount()==0)
            {
            	JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_MS_PROFILE_SET"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
            	return;


            }

            // Each set row becomes a list of Integer profile numbers read from model columns 5 to
            // 9. The loop starts at itsMaxAllowedProfilesForSet, which is the first hidden column
            // only because both values are 5. Cells hold either a number as a String or the
            // Integer -1 filler, and toString handles both. The first -1 ends the set, so a row
            // holding "3", "7", -1, -1, -1 yields [3, 7].
            itsSelectedSetsDataObjectList = new ArrayList();

            for(int i =0; i<itsProfilesSetTable.getRowCount();i++)
            {
            	List aProfilesSetList = new ArrayList();
                for(int j =itsMaxAllowedProfilesForSet; j<itsProfilesSetTableColCount*2;j++)
                {
                  if (Integer.parseInt(itsProfilesSetTable.getModel().getValueAt(i,j).toString())!=-1)
                  {
                    aProfilesSetList.add(Integer.parseInt(itsProfilesSetTable.getModel().getValueAt(i,j).toString()));
                  }
                  else
                  {
                      //If the profile number is -1 then exit the loop for the current set of profiles
                      break;
                  }
                }
                itsSelectedSetsDataObjectList.add(aProfilesSetList);
            }


            if(setValues())
            {
                // 0 goes into the inherited itsOption only on this path, before the dialog is
                // disposed.
                itsOption = 0;
                dispose();
            }

            return;

        }else if (theActionEvent.getActionCommand().equalsIgnoreCase
                (MenuBundle.getValue("SELECT_ALL_LBL"))) {
            selectAllMSLipidOptions();
            
        } else if (theActionEvent.getActionCommand().equalsIgnoreCase(
                MenuBundle.getValue("CLEAR_ALL_LBL"))) {
          clearAllMSLipidOptions();

        }
        else if(theActionEvent.getActionCommand().
                equals(MenuBundle.getValue("ADD_LBL"))){

            // Builds a staging row of display name and profile number. When the scan combo is
            // enabled, the choice is a scan: the name joins parent and scan with the
            // AT_THE_RATE_LBL text, and the number comes from the ProfileData whose parent name
            // and profile name both match. Otherwise the choice is a whole profile, matched by
            // profile name alone. If no entry matches, the number stays 0.
            Vector aDataVector = new Vector();

            int aProfileNo =0;
            if(itsSelectedProfileScanComboBx.isEnabled()){
                String aProfileScanName = itsSelectedProfileComboBx.getSelectedItem()+
                    MenuBundle.getValue("AT_THE_RATE_LBL")+
                    itsSelectedProfileScanComboBx.getSelectedItem();

                aDataVector.add(aProfileScanName);

                List aProfileDetailsList =  itsMSProfileDetailsList;
                for(int j = 0;j<aProfileDetailsList.size();j++)
                {
                    ProfileData aProfileData = (ProfileData)aProfileDetailsList.get(j);
                    if(itsSelectedProfileComboBx.getSelectedItem().toString().equals(aProfileData.getParentName()) &&
                            itsSelectedProfileScanComboBx.getSelectedItem().toString().equals(aProfileData.getProfileName()))
                    {
                        aProfileNo = aProfileData.getProfileNo();
                        break;

                    }
                }
            }
            else{
                aDataVector.add(itsSelectedProfileComboBx.getSelectedItem());

                List aProfileDetailsList =  itsMSProfileDetailsList;
                for(int j = 0;j<aProfileDetailsList.size();j++)
                {
                    ProfileData aProfileData = (ProfileData)aProfileDetailsList.get(j);
                    if(itsSelectedProfileComboBx.getSelectedItem().toString().equals(aProfileData.getProfileName()))
                    {
                        aProfileNo = aProfileData.getProfileNo();
                        break;

                    }
                }
            }

            aDataVector.add(aProfileNo);

            // Rejects a profile whose number is already staged, comparing against hidden model
            // column 1. Two picks that both found no match share the number 0, so the second one
            // is rejected too.
            for(int i =0;i<itsSelectedProfileSetTable.getRowCount();i++){
                if(aProfileNo == Integer.parseInt(
                        ((DefaultTableModel)itsSelectedProfileSetTable.
                        getModel()).getValueAt(i,1).toString())){
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_DIFFERENT_PROFILES"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            ((DefaultTableModel)itsSelectedProfileSetTable.
                getModel()).addRow(aDataVector);

            // Create is enabled only while fewer than itsMaxAllowedSet sets exist. Add stops being
            // available at five staged rows.
            if(itsProfilesSetTable.getRowCount() < itsMaxAllowedSet)
            {
            	
            	itsCreateSetButton.setEnabled(true);
            }

            if(itsSelectedProfileSetTable.getRowCount()==itsMaxAllowedProfilesForSet){
                itsAddButton.setEnabled(false);
            }

        }else if(theActionEvent.getActionCommand().
                equals(MenuBundle.getValue("REMOVE_LBL"))){

            // Removes as many rows as were selected, each time taking the current first selected
            // row. The table shifts the remaining selection up as rows go, so with rows 1 and 3
            // selected it removes row 1 and then the former row 3, which is now row 2.
            if(itsSelectedProfileSetTable.getSelectedRow()!=-1)
            {
                int[] aSelectedRowsIndex = itsSelectedProfileSetTable.getSelectedRows();
                for(int i = 0;i<aSelectedRowsIndex.length;i++)
                ((DefaultTableModel)itsSelectedProfileSetTable.getModel()).removeRow(itsSelectedProfileSetTable.getSelectedRow());
            }

            // Focus returns to the profile combo. Create is disabled once nothing is staged, and
            // Add comes back unless the placeholder is selected.
            itsSelectedProfileComboBx.grabFocus();

            if(itsSelectedProfileSetTable.getRowCount()==0){
                itsCreateSetButton.setEnabled(false);
            }
            
            if(itsSelectedProfileComboBx.getSelectedItem() ==null ||
            		!itsSelectedProfileComboBx.getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY"))){
                itsAddButton.setEnabled(true);
            }
       
        }
        else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {

            // Opens help at the index passed to the constructor, owned by the inherited
            // itsParentFrame.
            itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpIndex);
            itsHelpDialog.showHelp();
            return;
        }

        else if (theActionEvent.getActionCommand().
                equals(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER"))){

            // Builds a ten-cell row. Cells 0 to 4 default to empty names, and cells 5 to 9 default
            // to the Integer -1 that ends a set on OK. Staged row i fills cell i with its name and
            // cell i + 5 with its number as a String. With staged profiles A (3) and B (7), the
            // row is A, B, three blanks, "3", "7", -1, -1, -1.
            Vector aDataVector =new Vector();

            for(int i =0;i<itsProfilesSetTableColCount;i++){
                aDataVector.add("");
            }
      
            
            for(int i =0;i<itsProfilesSetTableColCount;i++){
                aDataVector.add(-1);
            }
            
            // Relies on at most five staged rows, which Add's limit keeps. With more rows, name
            // indices would reach the number cells.
            for(int i =0;i<itsSelectedProfileSetTable.getRowCount();i++){
                aDataVector.set(i,itsSelectedProfileSetTable.getModel().getValueAt(i,0)+"");
                aDataVector.set(i+itsProfilesSetTableColCount,itsSelectedProfileSetTable.getModel().getValueAt(i,1)+"");
            }
  
            ((DefaultTableModel)itsProfilesSetTable.getModel()).addRow(aDataVector);

            ((DefaultTableModel)itsSelectedProfileSetTable.getModel()).getDataVector().removeAllElements();
            ((DefaultTableModel)itsSelectedProfileSetTable.getModel()).fireTableDataChanged();

            // The staging rows were removed directly from the data vector, so the
            // fireTableDataChanged call above is what redraws the table empty. Create then waits
            // for a new profile to be staged.
            itsCreateSetButton.setEnabled(false);

            if(itsSelectedProfileComboBx.getSelectedItem() ==null ||
            		!itsSelectedProfileComboBx.getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY"))){
                itsAddButton.setEnabled(true);
            }

            return;

        }

        else if(theActionEvent.getActionCommand().
                equals(MenuBundle.getValue("DELETE_SET_LBL"))){

            // Uses the same first-selected-row loop as Remove. Create comes back whenever profiles
            // are still staged, whatever the number of remaining sets.
            if(itsProfilesSetTable.getSelectedRow()!=-1)
            {
                int[] aSelectedRowsIndex = itsProfilesSetTable.getSelectedRows();
                for(int i = 0;i<aSelectedRowsIndex.length;i++)
                ((DefaultTableModel)itsProfilesSetTable.getModel()).removeRow(itsProfilesSetTable.getSelectedRow());

                if(itsSelectedProfileSetTable.getRowCount()>0){
                    itsCreateSetButton.setEnabled(true);
                }
            }

            return;

            }
    }

    /**
     * Sets the initial values to lipid filter options
     */
    private void setLipidOptionsInitialValues()
    {
        // Runs before the differential-lipids listener is registered, so selecting that box here
        // does not trigger it. The disabled states set when the controls were created already
        // match what the listener would do.
        itsMSMBYZCheckBox.setSelected(true);
    
        itsMSIntensityCheckBox.setSelected(true);
        itsMSAbbreviationChkBox.setSelected(true);
        itsChemicalCompositionChkBox.setSelected(true);
        itsDifferentialLipidsChkBox.setSelected(true);
       
        return;
    }

    /**
     * Returns the MS Lipids Options Panel
     * @return JPanel
     */
   private JPanel getMSLipidOptionsPanel()
   {
        
       // Five rows by three columns, filled row by row in the order the boxes are added. Fourteen
       // boxes leave the last cell empty.
       JPanel aLipidOptionsPanel = new JPanel(new GridLayout(5,3));


       aLipidOptionsPanel.add(itsMSMBYZCheckBox);

       aLipidOptionsPanel.add(itsMSAbbreviationChkBox);
       aLipidOptionsPanel.add(nameWithoutDbCheckBox);
       aLipidOptionsPanel.add(shortNameCheckBox);
       aLipidOptionsPanel.add(itsMSCategoryChkBox);
       aLipidOptionsPanel.add(itsMSIntensityCheckBox);
       aLipidOptionsPanel.add(itsMSDeltaMassCheckBox);
       aLipidOptionsPanel.add(itsMSRetentionTimeChkBox);
       aLipidOptionsPanel.add(itsChemicalCompositionChkBox);
       aLipidOptionsPanel.add(itsMSLipidStructureChkBx);
       aLipidOptionsPanel.add(itsMSDriftTimeChkBox);
       aLipidOptionsPanel.add(itsMSCarbonDoubleBoundChkBx);
       aLipidOptionsPanel.add(itsMassSpectrumCheckBox);
       aLipidOptionsPanel.add(itsDifferentialLipidsChkBox);
       
       JPanel aSelAllUnSelectAllBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Select All and Clear All have no explicit action command, so their labels are the
        // commands that actions compares against SELECT_ALL_LBL and CLEAR_ALL_LBL, ignoring case.
        JButton aMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aMSSelectAllbttn.setMnemonic(KeyEvent.VK_A);
        aMSSelectAllbttn.setDefaultCapable(false);
        aMSSelectAllbttn.addActionListener(itsBtnListener);

        JButton aMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        aMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_L);
        aMSUnSelectAllbttn.setDefaultCapable(false);
        aMSUnSelectAllbttn.addActionListener(itsBtnListener);

        aSelAllUnSelectAllBtnPanel.add(aMSSelectAllbttn);
        aSelAllUnSelectAllBtnPanel.add(aMSUnSelectAllbttn);

        JPanel aMSLipidOptionsPanel = new JPanel();
        aMSLipidOptionsPanel.setLayout(new BoxLayout(aMSLipidOptionsPanel, BoxLayout.Y_AXIS));
        aMSLipidOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
        aMSLipidOptionsPanel.add(aLipidOptionsPanel);
        aMSLipidOptionsPanel.add(aSelAllUnSelectAllBtnPanel);

        return aMSLipidOptionsPanel;
    }

    /**
     * Intializes the profile names data
     */
    private void initProfileNamesData()
    {
       
        ProfileData aProfileData = null;
        // Fills the combo vector and the scans map in one pass. A type 0 profile is listed under
        // its own name. Any other type is listed once under its parent name, or under its own name
        // when it has no parent. Each entry adds its name to its key's list, except that the first
        // parentless entry for a key creates an empty list. For example, scans s1 and s2 of parent
        // P give the combo item P and the map entry P to [s1, s2].
        if(itsMSProfileDetailsList.size()!=0)
        {
           itsMSProfilesNameVector = new Vector();
           itsMSProfileNameScansMap  = new LinkedHashMap();

            itsMSProfilesNameVector.add(MenuBundle.getValue("SELECT_ANY"));

            for(int i = 0;i<itsMSProfileDetailsList.size();i++)
            {
                aProfileData = (ProfileData)itsMSProfileDetailsList.get(i);

                String aParentName = aProfileData.getParentName();
                if(aParentName==null)
                {
                	aParentName = aProfileData.getProfileName();

                }
                if(aProfileData.getProfile_Type() == 0)
                itsMSProfilesNameVector.add(aProfileData.getProfileName());
                else if(!itsMSProfilesNameVector.contains(aParentName))
                {
                     itsMSProfilesNameVector.add(aParentName);
                }
                if(itsMSProfileNameScansMap.containsKey(aParentName))
                {
                    List aTempList = (List)itsMSProfileNameScansMap.get(aParentName);
                    aTempList.add(aProfileData.getProfileName());

                }
                else
                {
                    List aTempList = new ArrayList();
                    if(aProfileData.getParentName()!=null)
                    aTempList.add(aProfileData.getProfileName());
                    itsMSProfileNameScansMap.put(aParentName,aTempList);

                }
            }
        }

    }

    /** This method will select all the MS Lipid options.
     *
     */
    private void selectAllMSLipidOptions() {


        // m/z is set only while enabled; while differential lipids locks it, it is already
        // selected. The structure and spectrum boxes are selected only when enabled, which means
        // for HTML, and cleared otherwise. Selecting differential lipids at the end runs its
        // listener whenever the box was unselected, and that locks m/z and the sort combos.
        if(itsMSMBYZCheckBox.isEnabled()){
            itsMSMBYZCheckBox.setSelected(true);
        }else{
            itsMSMBYZCheckBox.setEnabled(false);
        }
        
        itsMSIntensityCheckBox.setSelected(true);
        itsMSDeltaMassCheckBox.setSelected(true);
        itsMSRetentionTimeChkBox.setSelected(true);
        itsMSDriftTimeChkBox.setSelected(true);
        itsMSAbbreviationChkBox.setSelected(true);
        nameWithoutDbCheckBox.setSelected(true);
        shortNameCheckBox.setSelected(true);
        itsMSCategoryChkBox.setSelected(true);
        itsChemicalCompositionChkBox.setSelected(true);
        if(itsMSLipidStructureChkBx.isEnabled())
        itsMSLipidStructureChkBx.setSelected(true);
        else
        itsMSLipidStructureChkBx.setSelected(false);
        if(itsMassSpectrumCheckBox.isEnabled())
        itsMassSpectrumCheckBox.setSelected(true);
        else
        itsMassSpectrumCheckBox.setSelected(false);
        itsMSCarbonDoubleBoundChkBx.setSelected(true);
        itsDifferentialLipidsChkBox.setSelected(true);
        return;
    }

    /** This method will unselect all the MS Lipid options.
     *
     */
    private void clearAllMSLipidOptions() {
        // Intensity and chemical composition are left selected. If differential lipids was
        // selected, clearing it last runs its listener, which re-enables the now unchecked m/z box
        // and the sort combos.
        itsMSMBYZCheckBox.setSelected(false);
       
        itsMSDeltaMassCheckBox.setSelected(false);
        itsMSRetentionTimeChkBox.setSelected(false);
        itsMSDriftTimeChkBox.setSelected(false);
        itsMassSpectrumCheckBox.setSelected(false);
        itsMSAbbreviationChkBox.setSelected(false);
        nameWithoutDbCheckBox.setSelected(false);
        shortNameCheckBox.setSelected(false);
        itsMSCategoryChkBox.setSelected(false);
        itsMSLipidStructureChkBx.setSelected(false);
        itsMSCarbonDoubleBoundChkBx.setSelected(false);
        itsDifferentialLipidsChkBox.setSelected(false);
        return;
    }

    /** The Method is used for Folder Selection for the output file name
     */
    private void browseFile()     {
        // The chooser opens at the current path, or at the working directory from getHomeDir when
        // the field is empty.
        String aPath = "";
        if(itsFileChooserTextField.getText().equals(""))
       	{
		aPath = getHomeDir();
	}else
	{
       		aPath = itsFileChooserTextField.getText();
	}
	PFileChooser aNewFileChooser = new PFileChooser(new File(aPath));
        aNewFileChooser.setHomeButtonIcon("images/SLFolder.gif");
        aNewFileChooser.setHomeButtonToolTip(itsTopFrame.getApp().APP_NAME);
        aNewFileChooser.setMultiSelectionEnabled(false);
        // Only folders can be chosen here; no file name is picked.
        aNewFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        aNewFileChooser.modifyFileChooserComponentsForHTP();
        
        int aOpenFolderDlg = aNewFileChooser.showSaveDialog(itsTopFrame);

		// On approval the canonical path replaces the field text. If getCanonicalPath throws, the
		// stack trace is printed and aFolderPath keeps its initial value, which still replaces the
		// text. Any other result leaves the field unchanged.
		if (aOpenFolderDlg == JFileChooser.APPROVE_OPTION) {
            String aFolderPath = "";
            File aSelectedFolder = aNewFileChooser.getSelectedFile();
            try {
            	if (aSelectedFolder != null) {
                    aFolderPath = aSelectedFolder.getCanonicalPath();
                }
            } catch (Exception theEx) {
            	theEx.printStackTrace();
            }
            itsFileChooserTextField.setText(aFolderPath.toString());
        }
    }

    private  void setReportFile(File theReportFile)
    {
         itsSelFile = theReportFile;
    }

    private File getReportFile()
    {
        return itsSelFile;
    }

    /**
     * Reads the field directly, so it reflects a Browse choice even before OK.
     */
    public String getExportFilePath()
    {
        return itsFileChooserTextField.getText();
    }

    /**
     * Returns the JVM working directory from user.dir, not the user's home folder.
     */
    private String getHomeDir()
    {
        return System.getProperty("user.dir");
    }

    public GenerateProfiledMSSpectraSetResultsReportParam getGenerateProfiledMSSpectraSetResultsReportParam()
    {
    	return itsProfiledMSSpectraSetResultsReportParam;
    }

    /**
     * Null until OK has succeeded once.
     */
    public List getSelectedSetsDataObjectList()
    {
        return itsSelectedSetsDataObjectList;
    }

    /**
     * Paints every cell light blue with black text, or grey with white text when selected. Swing
     * reuses this one component for every cell, so the colours and the tooltip are set again on
     * each call instead of being left over from the previous cell.
     */
    private class  ProfileSetTableCellRenderer extends DefaultTableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {

            Component cell =
                    super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            cell.setBackground(new Color(237, 248, 255));
            cell.setForeground(Color.black);

            if (isSelected)
            {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            }

           
    		// The tooltip shows the cell text unless it is blank. The String cast assumes visible
    		// cells hold strings; both tables keep their Integer columns out of the view.
    		if(!table.getValueAt(row, column).toString().trim().equals(""))
    		{
    			((JComponent)cell).setToolTipText((String)table.getValueAt(row,
    				column));
    		}
    		else 
    			((JComponent)cell).setToolTipText(null);
    		
    		return cell;
        }

    }

}
