/*
 * Builds a modal export dialog in which each MS result row (m/z, intensity, charge state,
 * retention time) can be paired with an MS/MS profile through a combo box in its last table
 * column, and in which MS and MS/MS output columns, the file type and the target path are chosen.
 * Every pairing is written straight into the caller's m/z-to-profile-number map, so that map is
 * shared, live state. On OK the dialog checks the map, the MS options and any existing file. It
 * then copies every control into a fresh params object and disposes itself. The caller reads the
 * results back through getExportMSAndMSMSDataResultsParameter, getMBYZProfileNoMap and
 * getExportFilePath.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.utility.PButton;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Dialog that gathers export settings. The constructor builds the controls, lays them out and
 * packs the window. Button presses are routed to actions through the base class's itsBtnListener.
 */
public class ExportMSAndMSMSDataResultsDlg extends PAbstractDlg {

    /**
     * Five-column table over itsDataVector: m/z, intensity, charge state, retention time, and the
     * chosen MS/MS profile name in column 4.
     */
    private JTable itsProfileTable;
    private PButton itsIButton;
    private ExportMSAndMSMSDataResultsParams itsExportMSAndMSMSDataResultsParams;
    /**
     * One inner Vector per table row, read and written by ProfileDataVectorTableModel. Element 0
     * of each row is the m/z used as the key in itsMBYZProfileNoMap.
     */
    private Vector itsDataVector;
    private TopFrame itsTopFrame;
    private JCheckBox itsMSMBYZCheckBox;
    private JCheckBox itsMSIntensityCheckBox;
    private JCheckBox itsMSDriftTimeCheckBox;
    private JCheckBox itsMSRetentionTimeCheckBox;
    private JCheckBox itsMSChargeStateCheckBox;
    private JCheckBox itsMSMSTheoreticalMBYZCheckBox;
    private JCheckBox itsMSMSLipidCategoryCheckBox;
    private JCheckBox itsMSMSCarbonDoubleBondCheckBox;
    private JCheckBox itsMSMSLipidAbbrCheckBox;
    private JCheckBox itsMSMSChemicalCompCheckBox;
    private JCheckBox itsMSMSLipidRankCheckBox;
    private JCheckBox itsMSMSLipidScoreCheckBox;
    private JCheckBox itsMSMSLipidStructureCheckBox;
    private JCheckBox itsMSMSExportDistinctCompositionCheckBox;
    private JTabbedPane itsTabbedPane;

    /**
     * Static, so every instance of this dialog shares it. browseFile sets it and reads it back at
     * once.
     */
    private static File itsSelFile;
    /**
     * Holds the MenuBundle extension text for the current file type. The file-type combo and
     * browseFile read and rewrite it, and it is appended to every path they produce.
     */
    private String itsFileExtension = "", itsHelpIndex = "";
    private String itsProfileName = "";
    private String itsFileType = "";
    private String itsProfileParentName = "";

    private PComboBox itsFileExtensionComboBox;
    private JComboBox itsLipidRankUptoComboBox;
    private JTextField itsFileChooserTextField;
    private final int BUTTON_WIDTH = 35;
    private final int BUTTON_HEIGHT = 30;
    /**
     * Profile number to a List holding the profile name at index 0 and its precursor m/z at index
     * 1.
     */
    private Map itsProfileNoProfileNameMZListMap;
    /**
     * The caller's map from m/z to MS/MS profile number. The column 4 combo edits it in place. OK
     * is refused while it is empty.
     */
    private TreeMap itsMBYZProfileNoMap;

    private JCheckBox msmsNameWithoutDbCheckBox;
    private JCheckBox msmsShortNameCheckBox;

    /**
     * Components must exist before setLayout places them, and pack sizes the window only after
     * both steps have run.
     */
    public ExportMSAndMSMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector,
            ExportMSAndMSMSDataResultsParams theExportResultsParams,
            Map theProfileNoProfileParentNameMap, TreeMap theMZProfileNoMap, String theProfileName,
            String theProfileParentName, String theHelpFileName, String theFileType) {
        super(theTopFrame, MenuBundle.getValue("EXPORT_COMBINED_MSANDMSMS_SEARCH_RESULTS_DLG_TITLE"));
        itsTopFrame = theTopFrame;
        itsDataVector = theDataVector;
        itsExportMSAndMSMSDataResultsParams = theExportResultsParams;
        itsProfileNoProfileNameMZListMap = theProfileNoProfileParentNameMap;
        itsMBYZProfileNoMap = theMZProfileNoMap;
        itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
        itsProfileName = theProfileName;
        itsProfileParentName = theProfileParentName;
        itsHelpIndex = theHelpFileName;
        itsFileType = theFileType;
        initializeComponents();
        setLayout();
        pack();
    }

    /**
     * Builds the table, the profile combo editor, the option checkboxes and the file controls,
     * then loads saved params into them. The file path text must be set before a file type is
     * selected, because the file-type listener takes the old extension from that text.
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        itsTabbedPane = new JTabbedPane();
        ClassLoader aImageLoader = getClass().getClassLoader();
        itsIButton = new PButton(new ImageIcon(aImageLoader.getResource("images/Info.png")),
                new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")),
                new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
        itsIButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        // These five names set both the column headers and the column count used by the table
        // model.
        String aColumnNameArray[] = {MenuBundle.getValue("EXPERIMENTAL_MBYZ"), MenuBundle.getValue("INTENSITY"),
            MenuBundle.getValue("CHARGE_STATE_LBL"), MenuBundle.getValue("RETENTION_TIME"), MenuBundle.getValue("SELECT")};
        TableModel aTableModel = new ProfileDataVectorTableModel(aColumnNameArray, itsDataVector);
        itsProfileTable = new JTable(aTableModel);
        itsProfileTable.setRowHeight(20);
        itsProfileTable.setDefaultRenderer(Object.class, new ExportJComponentCellRenderer());
        itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itsProfileTable.getTableHeader().setReorderingAllowed(false);
        // Selecting row 0 gives the combo listener a selected row when the first edit arrives,
        // provided the table has any rows.
        if (itsProfileTable.getRowCount() > 0) {
            itsProfileTable.setRowSelectionInterval(0, 0);
        }
        // Three parallel collections are built from the profile map. The names vector starts with
        // the SELECT_ANY entry and has one extra element, so name index i matches number index i -
        // 1 in the numbers list.
        Vector aMSMSProfileNamesVector = new Vector();
        List aMSMSProfileNosList = new ArrayList();
        Vector aMSMSProfileNamePrecursorMZVector = new Vector();

        aMSMSProfileNamesVector.add(MenuBundle.getValue("SELECT_ANY"));
        // Entries are added in the key-set iteration order of the supplied map. That order is the
        // order the combo lists them.
        Set aProfileNoSet = itsProfileNoProfileNameMZListMap.keySet();
        Iterator aProfileNoSetIterator = aProfileNoSet.iterator();
        Vector aTempVector = null;
        while (aProfileNoSetIterator.hasNext()) {
            aTempVector = new Vector();
            int aProfileNumber = (Integer) aProfileNoSetIterator.next();
            String aProfileName = (String) ((List) itsProfileNoProfileNameMZListMap.get(aProfileNumber)).get(0);
            aTempVector.add(aProfileName);
            aTempVector.add(((List) itsProfileNoProfileNameMZListMap.get(aProfileNumber)).get(1) + "");
            aMSMSProfileNamePrecursorMZVector.add(aTempVector);
            aMSMSProfileNamesVector.add(aProfileName);
            aMSMSProfileNosList.add(aProfileNumber);
        }

        // The combo needs a String array, so the names vector is copied element by element,
        // SELECT_ANY included.
        String[] aArray = new String[aMSMSProfileNamesVector.size()];
        for (int i = 0; i < aArray.length; i++) {
            aArray[i] = (String) aMSMSProfileNamesVector.get(i);
        }

        PComboBox aComboBox = new PComboBox(aArray);
        // Runs on every action of the column 4 editor combo. It reads the value shown at column 4
        // of the selected row and keys the map by that row's column 0 m/z.
        aComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                int aSelectedRowNumber = itsProfileTable.getSelectedRow();

                // Map the row's m/z to the chosen MS/MS profile, or drop it when none is chosen
                if (itsProfileTable.getValueAt(aSelectedRowNumber, 4).equals(MenuBundle.getValue("SELECT_ANY"))) {
                    if (itsMBYZProfileNoMap.containsKey(itsProfileTable.getValueAt(aSelectedRowNumber, 0))) {
                        itsMBYZProfileNoMap.remove(itsProfileTable.getValueAt(aSelectedRowNumber, 0));
                    }
                } else {
                    // Worked example: names [SELECT_ANY, "A", "B"] and numbers [3, 7]. Choosing
                    // "B" gives index 2, and numbers.get(1) is 7, so the row's m/z maps to 7. When
                    // two profiles share a name, indexOf finds the first one, and that one's
                    // number is stored.
                    int aIndex = aMSMSProfileNamesVector.indexOf(itsProfileTable.getValueAt(aSelectedRowNumber, 4));
                    int aProfileNumber = (Integer) aMSMSProfileNosList.get(aIndex - 1);
                    itsMBYZProfileNoMap.put(itsProfileTable.getValueAt(aSelectedRowNumber, 0), aProfileNumber);
                }

            }
        });

        // Column 4 shows a combo for every row as its renderer and edits with a separate combo, so
        // both lists hold the same names.
        itsProfileTable.getColumnModel().getColumn(4).setCellRenderer(new ComboBoxColumnRenderer(aMSMSProfileNamesVector));
        itsProfileTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(aComboBox));
        itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(90);
        itsProfileTable.getColumnModel().getColumn(1).setPreferredWidth(85);
        itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(85);
        itsProfileTable.getColumnModel().getColumn(3).setPreferredWidth(85);
        itsProfileTable.getColumnModel().getColumn(4).setPreferredWidth(130);

        initializeMSLipidOptions();
        initializeMSMSLipidOptions();

        itsFileChooserTextField = new JTextField();
        // The text field is disabled, so a path can only arrive through the Browse button or from
        // saved params. Black disabled text keeps it readable.
        itsFileChooserTextField.setDisabledTextColor(Color.black);
        itsFileChooserTextField.disable();
        itsFileChooserTextField.setPreferredSize(new Dimension(225, 20));
        itsFileChooserTextField.setMinimumSize(new Dimension(225, 20));

        String[] aFileExtensionArray = new String[3];
        aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
        aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
        aFileExtensionArray[2] = MenuBundle.getValue("HTML_LABEL");

        itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
        // Switching the file type swaps itsFileExtension and rewrites the path's extension. The
        // structure checkbox is enabled only for HTML, and it is cleared for Excel and CSV.
        itsFileExtensionComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
                        MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                    itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    itsMSMSLipidStructureCheckBox.setEnabled(false);
                    itsMSMSLipidStructureCheckBox.setSelected(false);
                } else if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
                        MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                    itsFileExtension = MenuBundle.getValue("DOT_CSV");
                    itsMSMSLipidStructureCheckBox.setEnabled(false);
                    itsMSMSLipidStructureCheckBox.setSelected(false);
                } else {
                    itsFileExtension = MenuBundle.getValue("DOT_HTML");
                    itsMSMSLipidStructureCheckBox.setEnabled(true);
                }
                // Takes everything from the last "." of the current path and replaces each
                // occurrence of that text with the new extension. For example, switching
                // "out/Res.xls" to CSV replaces ".xls" with the DOT_CSV value.
                String aFileChooserOldExtension = itsFileChooserTextField.getText().substring(
                        itsFileChooserTextField.getText().lastIndexOf("."));
                itsFileChooserTextField.setText(itsFileChooserTextField.getText().replace(
                        aFileChooserOldExtension, itsFileExtension));
            }
        });

        itsIButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theActionEvent) {
                ExportMSAndMSMSPrecursorMZDlg aProfileNamePrecursorMZDlg = new ExportMSAndMSMSPrecursorMZDlg(itsTopFrame, aMSMSProfileNamePrecursorMZVector);
                aProfileNamePrecursorMZDlg.showDlg();
            }
        });

        // A null params object is replaced by a default one, so later steps and setValues can read
        // it without a null check.
        if (itsExportMSAndMSMSDataResultsParams == null) {
            itsExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
        }
        setMSLipidOptionsValues();
        setMSMSLipidOptionsValues();

        // A saved non-blank path is restored together with its file type. Otherwise the path
        // becomes the output folder, then OUTPUT_FOLDER_NAME, then the Excel extension.
        if (itsExportMSAndMSMSDataResultsParams.getFilePath().trim().length() != 0) {
            itsFileChooserTextField.setText(itsExportMSAndMSMSDataResultsParams.getFilePath());
            itsFileExtensionComboBox.setSelectedItem(itsExportMSAndMSMSDataResultsParams.getFileExtensionType());
        } else {
            itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
        }
    }

    /**
     * Stacks, top to bottom: the profile and table section, the MS and MS/MS option tabs, the file
     * options and the OK/Cancel/Help buttons.
     */
    protected void setLayout() {
        JLabel aProfileNameLabel, aScanNameLabel;

        // With no parent name, itsProfileName is shown as the profile and no scan row is added.
        // With a parent name, the parent is the profile and itsProfileName is shown as the scan.
        if (itsProfileParentName == null) {
            aProfileNameLabel = new JLabel(MenuBundle.getValue("PROFILE_NAME")
                    + " : " + itsProfileName);
            aScanNameLabel = new JLabel();
        } else {

            aProfileNameLabel = new JLabel(MenuBundle.getValue("PROFILE_NAME")
                    + " : " + itsProfileParentName);
            aScanNameLabel = new JLabel(MenuBundle.getValue("SCAN_NAME") + "   : " + itsProfileName);
        }

        JButton aFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
        aFileChooserBttn.addActionListener(itsBtnListener);
        aFileChooserBttn.setMnemonic(KeyEvent.VK_B);
        aFileChooserBttn.setDefaultCapable(false);

        JPanel aSelectMSMSProfilePanel = new JPanel();
        aSelectMSMSProfilePanel.setLayout(new BoxLayout(aSelectMSMSProfilePanel, BoxLayout.Y_AXIS));
        aSelectMSMSProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELET_MSMS_PROFILE")));

        JPanel aProfileNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProfileNamePanel.add(aProfileNameLabel);

        JPanel aProfileTablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane itsTableScrollPane = new JScrollPane(itsProfileTable);
        itsTableScrollPane.setMaximumSize(new Dimension(491, 100));
        itsTableScrollPane.setMinimumSize(new Dimension(491, 100));
        itsTableScrollPane.setPreferredSize(new Dimension(491, 100));
        aProfileTablePanel.add(itsTableScrollPane);

        aSelectMSMSProfilePanel.add(aProfileNamePanel);
        if (itsProfileParentName != null) {
            JPanel aScanNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aScanNamePanel.add(aScanNameLabel);
            aSelectMSMSProfilePanel.add(aScanNamePanel);
        }

        aSelectMSMSProfilePanel.add(aProfileTablePanel);

        JPanel aIButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aIButtonPanel.add(itsIButton);
        aSelectMSMSProfilePanel.add(aIButtonPanel);

        // Tab titles matter. actions and isAnyOptionChecked compare the selected tab's title with
        // MS_LABEL to tell which tab is showing.
        itsTabbedPane.addTab(MenuBundle.getValue("MS_LABEL"), getMSLipidOptionsPanel());
        itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_LABEL"), getMSMSLipidOptionsPanel());

        JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
        aFileTypeLabel.setDisplayedMnemonic('Y');
        aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
        JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));

        JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aOutputFileExtensionPanel.add(aFileTypeLabel);
        aOutputFileExtensionPanel.add(Box.createHorizontalStrut(67));
        aOutputFileExtensionPanel.add(itsFileExtensionComboBox);

        JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
        aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(46));
        aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
        aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
        aOutputOptionsExportToFilePanel.add(aFileChooserBttn);

        final TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));

        JPanel aOutputOptionsPanel = new JPanel();
        aOutputOptionsPanel.setLayout(new BoxLayout(aOutputOptionsPanel, BoxLayout.Y_AXIS));
        aOutputOptionsPanel.add(aOutputFileExtensionPanel);
        aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel);
        aOutputOptionsPanel.setBorder(aBorder);

        JPanel aExportCombinedResultsMainPanel = new JPanel();

        aExportCombinedResultsMainPanel.setLayout(new BoxLayout(aExportCombinedResultsMainPanel, BoxLayout.Y_AXIS));

        aExportCombinedResultsMainPanel.add(aSelectMSMSProfilePanel);
        aExportCombinedResultsMainPanel.add(itsTabbedPane);
        aExportCombinedResultsMainPanel.add(aOutputOptionsPanel);
        aExportCombinedResultsMainPanel.add(createButtonPanel());

        add(aExportCombinedResultsMainPanel);
    }

    /**
     * Creates the MS column checkboxes without selecting them. setMSLipidOptionsValues later loads
     * their state from params and sets which ones are enabled.
     */
    private void initializeMSLipidOptions() {

        itsMSMBYZCheckBox = new JCheckBox(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
        itsMSMBYZCheckBox.setMnemonic(KeyEvent.VK_Z);

        itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
        itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);

        itsMSChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"));
        itsMSChargeStateCheckBox.setMnemonic(KeyEvent.VK_C);

        itsMSDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
        itsMSDriftTimeCheckBox.setMnemonic(KeyEvent.VK_F);

        itsMSRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
        itsMSRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_N);

    }

    /**
     * Creates the MS/MS checkboxes and the rank-limit combo. The structure box starts disabled and
     * unselected, and the file-type listener enables it only for HTML.
     */
    private void initializeMSMSLipidOptions() {

        itsMSMSTheoreticalMBYZCheckBox = new JCheckBox(MenuBundle.getValue("THEORETICAL_MBYZ"));
        itsMSMSTheoreticalMBYZCheckBox.setMnemonic(KeyEvent.VK_Z);

        itsMSMSLipidCategoryCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
        itsMSMSLipidCategoryCheckBox.setMnemonic(KeyEvent.VK_G);

        itsMSMSLipidAbbrCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));
        itsMSMSLipidAbbrCheckBox.setMnemonic(KeyEvent.VK_R);

        msmsNameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
        msmsNameWithoutDbCheckBox.setMnemonic(KeyEvent.VK_M);

        msmsShortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
        msmsShortNameCheckBox.setMnemonic(KeyEvent.VK_T);

        itsMSMSChemicalCompCheckBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

        itsMSMSChemicalCompCheckBox.setMnemonic(KeyEvent.VK_C);

        itsMSMSLipidRankCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_RANK_UPTO"));
        itsMSMSLipidRankCheckBox.setMnemonic(KeyEvent.VK_K);
        // The rank box starts selected and disabled, so the user cannot toggle it.
        // setMSMSLipidOptionsValues can still change its selected state from params.
        itsMSMSLipidRankCheckBox.setSelected(true);
        itsMSMSLipidRankCheckBox.setEnabled(false);

        itsMSMSLipidScoreCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_SCORE_LABEL"));
        itsMSMSLipidScoreCheckBox.setMnemonic(KeyEvent.VK_O);

        itsMSMSLipidStructureCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
        itsMSMSLipidStructureCheckBox.setMnemonic(KeyEvent.VK_U);
        itsMSMSLipidStructureCheckBox.setEnabled(false);
        itsMSMSLipidStructureCheckBox.setSelected(false);

        itsMSMSExportDistinctCompositionCheckBox = new JCheckBox(MenuBundle.getValue("EXPORT_DISTINCT_COMPOSITION_FOR_SAME_RANK"));
        itsMSMSExportDistinctCompositionCheckBox.setMnemonic(KeyEvent.VK_X);

        // The rank-limit combo offers the Integers 1 through 5. setValues casts the chosen item
        // back to Integer.
        Vector aLipidRanksUptoVector = new Vector();
        for (int i = 0; i < 5; i++) {
            aLipidRanksUptoVector.add(new Integer(i + 1));
        }
        itsLipidRankUptoComboBox = new JComboBox(aLipidRanksUptoVector);
        itsLipidRankUptoComboBox.setPreferredSize(new Dimension(40, 18));
        itsMSMSCarbonDoubleBondCheckBox = new JCheckBox(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        itsMSMSCarbonDoubleBondCheckBox.setMnemonic(KeyEvent.VK_A);

    }

    /**
     * Drift time and retention time are enabled and loaded from params only when the file type
     * equals MSE_FILE_FILTER_NAME. For any other type they are cleared and disabled.
     */
    private void setMSLipidOptionsValues() {
        itsMSMBYZCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsMz());
        itsMSIntensityCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity());
        itsMSChargeStateCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSChargeState());
        if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
            itsMSDriftTimeCheckBox.setEnabled(true);
            itsMSRetentionTimeCheckBox.setEnabled(true);
            itsMSDriftTimeCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime());
            itsMSRetentionTimeCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime());
        } else {
            itsMSDriftTimeCheckBox.setSelected(false);
            itsMSRetentionTimeCheckBox.setSelected(false);
            itsMSDriftTimeCheckBox.setEnabled(false);
            itsMSRetentionTimeCheckBox.setEnabled(false);

        }
    }

    /**
     * Copies each MS/MS flag and the rank limit from params into the controls. A saved structure
     * flag is applied here even while that box is still disabled.
     */
    private void setMSMSLipidOptionsValues() {
        itsMSMSTheoreticalMBYZCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz());
        itsMSMSChemicalCompCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition());
        itsMSMSLipidRankCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank());
        itsMSMSLipidScoreCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore());
        itsMSMSLipidCategoryCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory());
        itsMSMSLipidAbbrCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSAbbreviation());
        msmsNameWithoutDbCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb());
        msmsShortNameCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsMsMsShortName());
        itsMSMSExportDistinctCompositionCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition());
        // The saved rank is selected only if it equals one of the Integer items 1 to 5.
        itsLipidRankUptoComboBox.setSelectedItem(itsExportMSAndMSMSDataResultsParams.getMSMSLipidRankUpto());
        itsMSMSLipidStructureCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure());
        itsMSMSCarbonDoubleBondCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond());
    }

    /**
     * Places the five MS checkboxes in a 2 x 3 grid, adds Select All and Clear All buttons, and
     * wraps them in a titled panel.
     */
    private JPanel getMSLipidOptionsPanel() {

        JPanel aLipidOptionsPanel = new JPanel(new GridLayout(2, 3));
        aLipidOptionsPanel.add(itsMSMBYZCheckBox);
        aLipidOptionsPanel.add(itsMSIntensityCheckBox);
        aLipidOptionsPanel.add(itsMSChargeStateCheckBox);
        aLipidOptionsPanel.add(itsMSRetentionTimeCheckBox);
        aLipidOptionsPanel.add(itsMSDriftTimeCheckBox);

        JButton aMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
        aMSSelectAllbttn.setDefaultCapable(false);

        JButton aMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        aMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_L);
        aMSUnSelectAllbttn.setDefaultCapable(false);
        aMSSelectAllbttn.addActionListener(itsBtnListener);
        aMSUnSelectAllbttn.addActionListener(itsBtnListener);
        JPanel aMSSelUnSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aMSSelUnSelPanel.add(aMSSelectAllbttn);
        aMSSelUnSelPanel.add(aMSUnSelectAllbttn);

        TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));

        JPanel aMSLipidOptionsPanel = new JPanel();
        aMSLipidOptionsPanel.setLayout(new BoxLayout(aMSLipidOptionsPanel, BoxLayout.Y_AXIS));
        aMSLipidOptionsPanel.setBorder(aInfoTitle);

        aMSLipidOptionsPanel.add(aLipidOptionsPanel);
        // The three empty panels act as vertical filler, likely to bring this tab's height close
        // to the MS/MS tab's.
        aMSLipidOptionsPanel.add(new JPanel());
        aMSLipidOptionsPanel.add(new JPanel());
        aMSLipidOptionsPanel.add(new JPanel());
        aMSLipidOptionsPanel.add(aMSSelUnSelPanel);

        return aMSLipidOptionsPanel;
    }

    /**
     * Builds the MS/MS tab: eight checkboxes in a 3 x 3 grid, a row with the rank box, rank combo
     * and distinct-composition box, and a bottom row with the carbon/double-bond box and the
     * select buttons.
     */
    private JPanel getMSMSLipidOptionsPanel() {

        JPanel aLipidOptionsPanel = new JPanel(new GridLayout(3, 3));
        aLipidOptionsPanel.add(itsMSMSTheoreticalMBYZCheckBox);
        aLipidOptionsPanel.add(itsMSMSLipidScoreCheckBox);
        aLipidOptionsPanel.add(itsMSMSLipidCategoryCheckBox);
        aLipidOptionsPanel.add(itsMSMSLipidAbbrCheckBox);

        aLipidOptionsPanel.add(msmsNameWithoutDbCheckBox);
        aLipidOptionsPanel.add(msmsShortNameCheckBox);

        aLipidOptionsPanel.add(itsMSMSChemicalCompCheckBox);
        aLipidOptionsPanel.add(itsMSMSLipidStructureCheckBox);
        JPanel aLipidRankUptoComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLipidRankUptoComboBoxPanel.add(Box.createHorizontalStrut(2));
        aLipidRankUptoComboBoxPanel.add(itsLipidRankUptoComboBox);
        JPanel aLipidRankUptoPanel = new JPanel();
        aLipidRankUptoPanel.setLayout(new BoxLayout(aLipidRankUptoPanel, BoxLayout.X_AXIS));
        aLipidRankUptoPanel.add(itsMSMSLipidRankCheckBox);
        aLipidRankUptoPanel.add(aLipidRankUptoComboBoxPanel);
        aLipidRankUptoPanel.add(Box.createHorizontalStrut(7));
        aLipidRankUptoPanel.add(itsMSMSExportDistinctCompositionCheckBox);

        JButton aMSMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aMSMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
        aMSMSSelectAllbttn.setDefaultCapable(false);

        JButton aMSMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        aMSMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_L);
        aMSMSUnSelectAllbttn.setDefaultCapable(false);
        aMSMSSelectAllbttn.addActionListener(itsBtnListener);
        aMSMSUnSelectAllbttn.addActionListener(itsBtnListener);

        JPanel aMSMSSelUnSelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aMSMSSelUnSelPanel.add(aMSMSSelectAllbttn);
        aMSMSSelUnSelPanel.add(aMSMSUnSelectAllbttn);

        JPanel aCarbonDBPanel = new JPanel();
        aCarbonDBPanel.setLayout(new BorderLayout());

        aCarbonDBPanel.add(itsMSMSCarbonDoubleBondCheckBox);

        JPanel aCarbonDBAndSelUnSelAllBtnPanel = new JPanel(new BorderLayout());
        aCarbonDBAndSelUnSelAllBtnPanel.add(aCarbonDBPanel, BorderLayout.WEST);
        aCarbonDBAndSelUnSelAllBtnPanel.add(aMSMSSelUnSelPanel, BorderLayout.EAST);

        TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));

        JPanel aMSMSLipidOptionsPanel = new JPanel();

        aMSMSLipidOptionsPanel.setLayout(new BoxLayout(aMSMSLipidOptionsPanel, BoxLayout.Y_AXIS));
        aMSMSLipidOptionsPanel.setBorder(aInfoTitle);

        aMSMSLipidOptionsPanel.add(aLipidOptionsPanel);
        aMSMSLipidOptionsPanel.add(aLipidRankUptoPanel);
        aMSMSLipidOptionsPanel.add(aCarbonDBAndSelUnSelAllBtnPanel);

        return aMSMSLipidOptionsPanel;
    }

    /**
     * Uses the OK, Cancel and Help buttons supplied by the base dialog.
     */
    private JPanel createButtonPanel() {

        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        aButtonPanel.add(itsHelpBtn);
        return aButtonPanel;
    }

    /**
     * Builds a new params object from the current controls and replaces
     * itsExportMSAndMSMSDataResultsParams with it. The result is always true. If an exception
     * occurs, the trace is printed and the partly filled object stays in place.
     */
    private boolean setValues() {
        try {
            boolean aIsMSDrifTimeSelected = true;
            boolean aIsMSRetentionTimeSelected = true;

            // The previous drift and retention flags are captured before the object is replaced.
            // For non-MSE files those boxes are disabled and cleared, so the saved values are
            // carried over instead.
            if (itsExportMSAndMSMSDataResultsParams != null) {
                aIsMSDrifTimeSelected = itsExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime();
                aIsMSRetentionTimeSelected = itsExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime();
            }
            itsExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsMz(itsMSMBYZCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsIntensity(itsMSIntensityCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setMSChargeState(itsMSChargeStateCheckBox.isSelected());
            if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                itsExportMSAndMSMSDataResultsParams.setIsToExportMsRetentionTime(itsMSRetentionTimeCheckBox.isSelected());
                itsExportMSAndMSMSDataResultsParams.setIsToExportMsDriftTime(itsMSDriftTimeCheckBox.isSelected());
            } else {
                itsExportMSAndMSMSDataResultsParams.setIsToExportMsRetentionTime(aIsMSRetentionTimeSelected);
                itsExportMSAndMSMSDataResultsParams.setIsToExportMsDriftTime(aIsMSDrifTimeSelected);
            }
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsmsTheoreticalMz(itsMSMSTheoreticalMBYZCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsmsLipidRank(itsMSMSLipidRankCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsmsLipidScore(itsMSMSLipidScoreCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsmsCategory(itsMSMSLipidCategoryCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setMSMSAbbreviation(itsMSMSLipidAbbrCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setMsMsNameWithoutDb(msmsNameWithoutDbCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setMsMsShortName(msmsShortNameCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsmsChemicalComposition(itsMSMSChemicalCompCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setIsToExportMsmsLipidStructure(itsMSMSLipidStructureCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setMSMSExportDistinctComposition(itsMSMSExportDistinctCompositionCheckBox.isSelected());
            // The cast holds because the combo items are Integers built in
            // initializeMSMSLipidOptions.
            itsExportMSAndMSMSDataResultsParams.setMSMSLipidRankUpto((Integer) itsLipidRankUptoComboBox.getSelectedItem());
            itsExportMSAndMSMSDataResultsParams.setMSMSCarbonDoubleBond(itsMSMSCarbonDoubleBondCheckBox.isSelected());
            itsExportMSAndMSMSDataResultsParams.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
            itsExportMSAndMSMSDataResultsParams.setFilePath(itsFileChooserTextField.getText());

        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return true;
    }

    /**
     * Dispatches on the action command text. Browse opens the file chooser, and Select All and
     * Clear All act on the visible tab. OK validates, saves and closes, and Help opens the help
     * dialog. Any exception is printed and the dialog stays open.
     */
    protected void actions(ActionEvent theEvent) {
        try {
            if (theEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
                browseFile();
            } else if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

                // At least one row must have a profile chosen. This map is filled only by the
                // column 4 combo listener.
                if (itsMBYZProfileNoMap.size() == 0) {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PROFILE_FOR_EXPORT_MSANDMSMS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsProfileTable.grabFocus();
                    return;
                }

                // Only MS options are checked here, and isAnyOptionChecked has already switched to
                // tab 0 when it returns false. The title test below therefore finds the MS tab,
                // and focus goes to the m/z box.
                if (!isAnyOptionChecked()) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) {
                        itsMSMBYZCheckBox.grabFocus();
                    } else {
                        itsMSMSTheoreticalMBYZCheckBox.grabFocus();
                    }
                    return;
                }

                // An existing file is overwritten only after the user answers Yes. Any other
                // answer returns and keeps the dialog open.
                File aReportFile = new File(itsFileChooserTextField.getText());
                if (aReportFile.exists()) {
                    int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                    if (aOption != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                // itsOption is set to 0 before dispose, for callers that check how the dialog was
                // closed.
                if (setValues()) {
                    itsOption = 0;
                    dispose();
                }
            } else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {
                // Select All affects only the tab that is showing, found by comparing its title
                // with MS_LABEL.
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) {
                    selectAllMSLipidOptions();
                } else {
                    selectAllMSMSLipidOptions();
                }
            } else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) {
                    clearAllMSLipidOptions();
                } else {
                    clearAllMSMSLipidOptions();
                }
            } else if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
                // Opens help at the topic passed to the constructor as theHelpFileName.
                itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
                itsHelpDialog.showHelp();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Drift time and retention time are selected only for MSE files, where they are enabled.
     */
    private void selectAllMSLipidOptions() {
        itsMSMBYZCheckBox.setSelected(true);
        itsMSIntensityCheckBox.setSelected(true);
        itsMSChargeStateCheckBox.setSelected(true);
        // For other file types these two boxes stay cleared, as setMSLipidOptionsValues left them.
        if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
            itsMSRetentionTimeCheckBox.setSelected(true);
            itsMSDriftTimeCheckBox.setSelected(true);
        }
    }

    private void clearAllMSLipidOptions() {
        itsMSMBYZCheckBox.setSelected(false);
        itsMSIntensityCheckBox.setSelected(false);
        itsMSChargeStateCheckBox.setSelected(false);
        if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
            itsMSRetentionTimeCheckBox.setSelected(false);
            itsMSDriftTimeCheckBox.setSelected(false);
        }
    }

    /**
     * Selects every MS/MS checkbox except the rank box. The structure box is selected only while
     * it is enabled, which means the file type is HTML.
     */
    private void selectAllMSMSLipidOptions() {
        itsMSMSLipidScoreCheckBox.setSelected(true);
        itsMSMSTheoreticalMBYZCheckBox.setSelected(true);
        itsMSMSLipidAbbrCheckBox.setSelected(true);
        msmsNameWithoutDbCheckBox.setSelected(true);
        msmsShortNameCheckBox.setSelected(true);
        itsMSMSLipidCategoryCheckBox.setSelected(true);
        itsMSMSChemicalCompCheckBox.setSelected(true);
        if (itsMSMSLipidStructureCheckBox.isEnabled()) {
            itsMSMSLipidStructureCheckBox.setSelected(true);
        } else {
            itsMSMSLipidStructureCheckBox.setSelected(false);
        }
        itsMSMSExportDistinctCompositionCheckBox.setSelected(true);
        itsMSMSCarbonDoubleBondCheckBox.setSelected(true);
    }

    /**
     * Clears every MS/MS checkbox except the rank box. The rank-limit combo keeps its value.
     */
    private void clearAllMSMSLipidOptions() {
        itsMSMSLipidScoreCheckBox.setSelected(false);
        itsMSMSTheoreticalMBYZCheckBox.setSelected(false);
        itsMSMSChemicalCompCheckBox.setSelected(false);
        itsMSMSLipidAbbrCheckBox.setSelected(false);
        msmsNameWithoutDbCheckBox.setSelected(false);
        msmsShortNameCheckBox.setSelected(false);
        itsMSMSLipidCategoryCheckBox.setSelected(false);
        itsMSMSLipidStructureCheckBox.setSelected(false);
        itsMSMSExportDistinctCompositionCheckBox.setSelected(false);
        itsMSMSCarbonDoubleBondCheckBox.setSelected(false);
    }

    /**
     * Returns true when any MS output column is selected. Drift and retention count only for MSE
     * files. On false it also switches to the MS tab, so the caller's focus step lands on it.
     */
    private boolean isAnyOptionChecked() {
        boolean aIsAnyMSOptionChecked = false;

        if (itsMSMBYZCheckBox.isSelected() || itsMSIntensityCheckBox.isSelected() || itsMSChargeStateCheckBox.isSelected()) {
            aIsAnyMSOptionChecked = true;
        }

        if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
            if (itsMSRetentionTimeCheckBox.isSelected() || itsMSDriftTimeCheckBox.isSelected()) {
                aIsAnyMSOptionChecked = true;
            }
        }
        if (!aIsAnyMSOptionChecked) {
            itsTabbedPane.setSelectedIndex(0);
        }
        return aIsAnyMSOptionChecked;
    }

    /**
     * Opens a save chooser for the current file type, starting from the current path or, when the
     * path is empty, the working directory. It then writes a cleaned path that always ends with
     * itsFileExtension.
     */
    private void browseFile() {
        String aPath = "";
        if (itsFileChooserTextField.getText().equals("")) {
            aPath = getHomeDir();
        } else {
            aPath = itsFileChooserTextField.getText();
        }
        PFileChooser aNewFileChooser = new PFileChooser();
        // The chooser type follows the combo: Excel, CSV, or any other selection as HTML. This
        // matches the branches of the file-type listener.
        if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
                MenuBundle.getValue("MICROSOFT_EXCEL"))) {
            aNewFileChooser = itsTopFrame.createFileChooser(
                    GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, aPath);
        } else if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
                MenuBundle.getValue("CSV_FILE_FORMAT"))) {
            aNewFileChooser = itsTopFrame.createFileChooser(
                    GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, aPath);
        } else {
            aNewFileChooser = itsTopFrame.createFileChooser(
                    GUIConstants.OPEN_HTML_FILECHOOSER, aPath);
        }
        if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
            setReportFile(aNewFileChooser.getSelectedFile());
            String aFilePath = getReportFile().getAbsolutePath();

            // The path is split at the last separator, and the file name part is trimmed. For example,
            // "C:\out\ res" becomes "C:\out\res".
            String fileNameL = aFilePath.substring(aFilePath.lastIndexOf(File.separator) + 1, aFilePath.length()).trim();
            String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf(File.separator) + 1);

            aFilePath = folderLocationL + fileNameL;

            // Worked example: the chosen name "report" with extension E becomes "report" followed
            // by E.
            if (!aFilePath.endsWith(itsFileExtension)) {
                aFilePath = aFilePath + itsFileExtension;
            }

            // The path is cut at the last DOT and itsFileExtension is appended again, so the text
            // written below always ends with it.
            if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
            }
            itsFileChooserTextField.setText(aFilePath + itsFileExtension);
        }
    }

    private void setReportFile(File theReportFile) {
        itsSelFile = theReportFile;
    }

    private File getReportFile() {
        return itsSelFile;
    }

    /**
     * Returns the path text as shown. After OK it equals the file path stored in params.
     */
    public String getExportFilePath() {
        return itsFileChooserTextField.getText();
    }

    /**
     * Returns the JVM working directory (user.dir), not the user's home folder.
     */
    private String getHomeDir() {
        return System.getProperty("user.dir");
    }

    /**
     * After OK this is a new object built by setValues, not the instance passed to the
     * constructor.
     */
    public ExportMSAndMSMSDataResultsParams getExportMSAndMSMSDataResultsParameter() {
        return itsExportMSAndMSMSDataResultsParams;
    }

    /**
     * Returns the same map instance the caller passed in, with any edits the user made.
     */
    public Map getMBYZProfileNoMap() {
        return itsMBYZProfileNoMap;
    }

    /**
     * Table model backed directly by the dialog's row Vectors. Column i reads element i of each
     * row, and only column 4 can be edited.
     */
    private class ProfileDataVectorTableModel extends AbstractTableModel {

        String[] columnTitles;
        Vector aDataVector = new Vector();

        public ProfileDataVectorTableModel(String[] columnTitles, Vector dataEntries) {
            this.columnTitles = columnTitles;
            aDataVector = dataEntries;
        }

        @Override
        public int getRowCount() {
            return aDataVector.size();
        }

        @Override
        public int getColumnCount() {
            return columnTitles.length;
        }

        @Override
        public Object getValueAt(int theRow, int theColumn) {
            return ((Vector) aDataVector.get(theRow)).get(theColumn);
        }

        @Override
        public String getColumnName(int column) {
            return columnTitles[column];
        }

        /**
         * The class is taken from row 0's value in that column, so a table with no rows has no row
         * to read it from.
         */
        @Override
        public Class getColumnClass(int column) {
            return getValueAt(0, column).getClass();
        }

        @Override
        public boolean isCellEditable(int theRow, int theColumn) {
            if (theColumn == 4) {
                return true;
            }
            return false;
        }

        /**
         * Edits reach here only from the column 4 combo editor, the one editable column.
         */
        @Override
        public void setValueAt(Object value, int theRow, int theColumn) {
            ((Vector) aDataVector.get(theRow)).add(theColumn, value);
        }
    }

    /**
     * Draws column 4 as a combo showing the row's chosen profile name, with the same striping
     * colors as ExportJComponentCellRenderer.
     */
    private class ComboBoxColumnRenderer extends JComboBox implements
            TableCellRenderer {

        public ComboBoxColumnRenderer(Vector theComboBoxItems) {
            super(theComboBoxItems);
        }

        @Override
        public Component getTableCellRendererComponent(JTable theTable,
                Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn) {
            // Even rows get a pale yellow background and odd rows a pale blue one. The selected
            // row is gray.
            if (theRow % 2 == 0) {
                setBackground(new Color(255, 255, 234));
            } else {
                setBackground(new Color(237, 248, 255));
            }
            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            }
            setForeground(Color.black);
            // One combo instance paints every cell, so its selection is reset to each cell's value
            // before it is returned.
            setSelectedItem(theValue);
            return this;
        }
    }

    /**
     * Default renderer for all Object cells. It keeps the standard label and changes only its
     * colors.
     */
    private class ExportJComponentCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            Component cell = null;
            // The base class supplies the configured label. Its foreground and background are
            // overwritten below.
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            cell.setForeground(Color.black);
            // A selected row shows white text on gray, and other rows alternate yellow and blue by
            // row parity.
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else if (row % 2 == 0) {
                cell.setBackground(new Color(255, 255, 234));
            } else {
                cell.setBackground(new Color(237, 248, 255));
            }

            return cell;
        }
    }
}
