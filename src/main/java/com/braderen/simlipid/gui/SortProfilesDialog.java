/*
 * Shows a modal dialog in which the user picks imported profiles by parent name, loads their
 * default parameters into a data table, edits or resets precursor m/z, charge state and drift
 * time, sorts the rows by one or two keys, and confirms a new profile order. The constructor first
 * derives file-type flags from the file-type label. Those flags then decide the column indices,
 * the sort options, the table header, the comparator's column choice and the row shape built by
 * the loader, so all five must stay in step. OK runs ShowProfilesDataPrgBarClass on a thread to
 * fill the data table and itsOriginalProfileNoList. Sort reorders the rows with
 * SelectedProfilesComparator. Rearrange writes edited rows back to the profile module, builds
 * itsOriginalSortedProfileNoMap and closes with OK_OPTION, after which the caller reads the three
 * getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The dialog's controls unlock in stages. First the Add and Remove buttons move parent names
 * between the combo box and the name table. Then OK loads the data rows. Then the Edit, Default
 * and Sort buttons work on those rows, and Rearrange ends the dialog.
 */
public class SortProfilesDialog extends PAbstractDlg
{
    /**
     * Used to reach the profile manager, whose profile module is cast to MSProfileModule for every
     * database read and write in this dialog.
     */
    private TopFrame      itsTopFrame;

    /**
     * The profile combo holds the parent names not yet moved to the name table. The primary and
     * secondary combos hold sort-key labels that the comparator matches by text. The order combo
     * holds the ascending and descending labels.
     */
    private PComboBox            itsSelectedProfileComboBox
                                , itsPrimarySortComboBox
                                , itsSecondarySortComboBox
                                , itsSortOrderComboBox;

    /**
     * The name model has one column of chosen parent names. Each row of the data model holds one
     * profile, and the profile no is stored as the element just after the last header column.
     */
    private PDefaultTableModel        itsSelectedProfilesNameTableModel
                                    , itsSelectedProfilesDataTableModel;

    /**
     * Every button except Add and Cancel/Help starts disabled, and each is enabled by a later
     * step: adding a name, loading data or selecting a data row.
     */
    private JButton       itsRearrangeProfilesBtn
                                , itsAddButton
                                , itsRemoveButton
                                , itsSelectedProfileOKButton
                                , itsEditButton
                                , itsDefaultButton
                                , itsSortButton;

    private JLabel        itsSelectProfileLabel
                                , itsPrimarySortLabel
                                , itsSecondarySortLabel
                                , itsFileNameLabel
                                , itsSortOrderLabel;

    private JScrollPane   itsSelectedProfilesNameTableScrollPane
                                , itsSelectedProfilesDataTableScrollPane;

    private JTable        itsSelectedProfilesNameTable
                                , itsSelectedProfilesDataTable;

    /**
     * The first map goes from a parent name to a List of Integer profile nos; its key order fills
     * the profile combo. The second map is rebuilt by Rearrange and handed to the caller through
     * getOriginalSortedProfileNoMap.
     */
    private Map           itsParentNameProfileNoListMap       = new LinkedHashMap()
                                , itsOriginalSortedProfileNoMap = new LinkedHashMap();

    private Dimension     itsAddRemoveOKButtonsPreferredSize  = new Dimension(50,25)
                                , itsDefaultButtonsPreferredSize = new Dimension(70,25);

    /**
     * itsFileType is compared against MenuBundle labels, not against extensions, so it must be the
     * exact label text shown in the file explorer filter.
     */
    private String        itsHelpFileIndex = ""
                                , itsFileType = "";

    /**
     * The file-type flags are set only in the constructor. When none of them is true, the dialog
     * uses the default layout, which adds serial no, parent and MS level columns and shows a file
     * name label. isSortingDone makes Edit ask for confirmation once a sort has run.
     */
    private boolean       itsIsTxtXlsFile
                                , itsIsPKLFile
                                , itsIsABSciexFile
                                , itsIsThermoRAWFile
                                , isSortingDone
                                , itsIsAgilentFile
                                , isShimadzuFile
                                , isWatersQqQFile;

    /**
     * Holds the profile nos in the order the loader read them. It is rebuilt on each load and
     * sorted in place by Rearrange before it is paired with the table rows.
     */
    private List          itsOriginalProfileNoList = new ArrayList();

    /**
     * Holds the profile nos changed through the Edit dialog. Rearrange writes back only these
     * profiles, and the set is never cleared while the dialog lives, so later Default resets on
     * these rows are written back as well.
     */
    private Set           itsEditedRowsProfileNoSet = new HashSet();

    /**
     * These are the model column indices set by initializeTableColumnNumbers.
     * itsToBeSelectedNodeProfileNo keeps the first row's profile no, taken when Rearrange is
     * pressed.
     */
    private int           itsToBeSelectedNodeProfileNo
                                , itsPrecursorMZColValue
                                , itsChargeStateColValue
                                , itsIntensityColValue
                                , itsRetentionTimeColValue
                                , itsDriftTimeColValue
                                , itsProfileNoHiddenColValue;

    /**
     * Constructor called while sorting the peak lists; the displayed fields depend on the file type.
     * @param theTopFrame Holds reference to TopFrame
     * @param theFileType Holds the file type selected in the file explorer
     * @param theParentNameProfileNoListMap Holds selected parent names to profile Nos depending on the import from file explorer. 
     * @param theHelpFileIndex Holds html file Index details
     */
    
    public SortProfilesDialog(TopFrame theTopFrame,String theFileType,Map theParentNameProfileNoListMap,String theHelpFileIndex)
    {
        // The title and every later label come from MenuBundle, so the action commands below match
        // the values that actions() compares against.
        super(theTopFrame,MenuBundle.getValue("SORT_PEAK_LISTS"));

        itsTopFrame                   = theTopFrame;
        itsParentNameProfileNoListMap = theParentNameProfileNoListMap;
        itsFileType                   = theFileType;

        // Each flag is true only when itsFileType equals one exact label. T2D and WIFF both count
        // as AB Sciex, the two LCD labels both count as Shimadzu, and the two Waters labels both
        // set the QqQ flag.
        if(itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
            itsIsTxtXlsFile           = true;

        if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            itsIsPKLFile              = true;

        if(itsFileType.equals(MenuBundle.getValue("T2D_FILES"))||itsFileType.equals(MenuBundle.getValue("WIFF")))
            itsIsABSciexFile          = true;

        if(itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")))
            itsIsThermoRAWFile        = true;
        
        if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
            itsIsAgilentFile          = true;

        if(MenuBundle.getValue("LCD_FILES").equals(itsFileType) || MenuBundle.getValue("LCD_QTOF_FILES").equals(itsFileType))
            isShimadzuFile            = true;

        if(itsFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))
                || itsFileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES")))
            isWatersQqQFile           = true;
        
        itsHelpFileIndex              = theHelpFileIndex;

        // The flags above must be set before these calls. The column indices, components and
        // layout all read them, and initializeComponents builds the header through
        // getSelectedProfilesTableHeaderVector.
        setModal(true);
        initializeTableColumnNumbers();
        initializeComponents();
        setLayout();
        pack();
    }

    /**
     * Initialize the components of sort peak list dialog.
     */
    public void initializeComponents()
    {
        // itsHelpBtn, itsCancelBtn, itsBtnListener and itsParentFrame are not declared here and
        // come from PAbstractDlg. This call comes first because those members are used below.
        super.initializeComponents();

        itsSelectProfileLabel = new JLabel(MenuBundle.getValue("SELECT_PROFILE"));
        itsSelectProfileLabel.setDisplayedMnemonic(KeyEvent.VK_P);

        itsAddButton          = new JButton(MenuBundle.getValue("ADD"));
        // Each action command is the same MenuBundle text that actions() compares with equals, so
        // a button's label key and its branch key must stay the same.
        itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
        itsRemoveButton       = new JButton(MenuBundle.getValue("REMOVE"));
        itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE"));
        itsRemoveButton.setPreferredSize(itsAddRemoveOKButtonsPreferredSize);
        // Add takes its minimum size from Remove's preferred size, which is set on the line
        // before, so that order matters.
        itsAddButton.setMinimumSize(itsRemoveButton.getPreferredSize());
        itsAddButton.setPreferredSize(itsAddRemoveOKButtonsPreferredSize);
        itsAddButton.addActionListener(itsBtnListener);
        itsRemoveButton.addActionListener(itsBtnListener);

        itsSelectedProfileOKButton = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsSelectedProfileOKButton.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsSelectedProfileOKButton.setPreferredSize(itsAddRemoveOKButtonsPreferredSize);
        itsSelectedProfileOKButton.addActionListener(itsBtnListener);
        // OK stays disabled until addSelectedProfileToTable or addAllProfilesToTable puts at least
        // one name in the table.
        itsSelectedProfileOKButton.setEnabled(false);

        itsDefaultButton      = new JButton(MenuBundle.getValue("DEFAULT"));
        itsDefaultButton.setActionCommand(MenuBundle.getValue("DEFAULT"));
        itsDefaultButton.setMnemonic(KeyEvent.VK_D);
        itsDefaultButton.addActionListener(itsBtnListener);
        itsDefaultButton.setPreferredSize(itsDefaultButtonsPreferredSize);
        itsDefaultButton.setEnabled(false);

        itsEditButton         = new JButton(MenuBundle.getValue("EDIT_LBL"));
        itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
        itsEditButton.setMnemonic(KeyEvent.VK_E);
        itsEditButton.addActionListener(itsBtnListener);
        itsEditButton.setPreferredSize(itsDefaultButtonsPreferredSize);
        itsEditButton.setEnabled(false);

        itsSortButton         = new JButton(MenuBundle.getValue("SORT"));
        itsSortButton.setActionCommand(MenuBundle.getValue("SORT"));
        itsSortButton.setMnemonic(KeyEvent.VK_S);
        itsSortButton.addActionListener(itsBtnListener);
        itsSortButton.setPreferredSize(itsDefaultButtonsPreferredSize);
        itsSortButton.setEnabled(false);

        itsRearrangeProfilesBtn = new JButton(MenuBundle.getValue("REARRANGE_PROFILES"));
        itsRearrangeProfilesBtn.setMnemonic(KeyEvent.VK_R);
        itsRearrangeProfilesBtn.setActionCommand(MenuBundle.getValue("REARRANGE_PROFILES"));
        itsRearrangeProfilesBtn.setPreferredSize(new Dimension(125,25));
        itsRearrangeProfilesBtn.addActionListener(itsBtnListener);
        itsRearrangeProfilesBtn.setEnabled(false);

        itsHelpBtn.setPreferredSize(itsDefaultButtonsPreferredSize);
        itsCancelBtn.setPreferredSize(itsDefaultButtonsPreferredSize);

        // The combo lists the parent names in the key iteration order of the caller's map.
        Object[] aParentProfileNames = itsParentNameProfileNoListMap.keySet().toArray();
        itsSelectedProfileComboBox = new PComboBox(aParentProfileNames);
        // A "select all" item goes in front only for txt/xls and T2D imports.
        // addAllProfilesToTable skips index 0 and keeps it, and addSelectedProfileToTable treats a
        // combo holding just this one item as empty.
        if(itsIsTxtXlsFile||itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
            itsSelectedProfileComboBox.insertItemAt(MenuBundle.getValue("SELECT_ALL_LBL"),0);
        itsSelectedProfileComboBox.setSelectedIndex(0);
        itsSelectedProfileComboBox.setPreferredSize(new Dimension(130,25));
        itsRemoveButton.setEnabled(false);
        itsSelectProfileLabel.setLabelFor(itsSelectedProfileComboBox);

        // Three sets of sort keys exist. The default set adds serial no, parent and MS level. The
        // txt/xls/PKL set has five measured values. The Agilent set has only m/z, charge and
        // retention time.
        String[] aSortOptionsArr = {MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"),MenuBundle.getValue("PARENT")
                ,MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"),MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")
                ,MenuBundle.getValue("CHARGE_STATE_LBL"),MenuBundle.getValue("INTENSITY"),MenuBundle.getValue("RETENTION_TIME")
                ,MenuBundle.getValue("DRIFT_TIME")};
        
        String[] aSortOptionsArrTxtXLSPKL = {MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"),MenuBundle.getValue("CHARGE_STATE_LBL")
                ,MenuBundle.getValue("INTENSITY"),MenuBundle.getValue("RETENTION_TIME"),
                MenuBundle.getValue("DRIFT_TIME")};

        String[] aSortOptionsArrAgilent = {MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")
                ,MenuBundle.getValue("CHARGE_STATE_LBL")
                ,MenuBundle.getValue("RETENTION_TIME")};
        
        // The flag test must match the branch order in the comparator. Agilent gets its own
        // shorter list, but the comparator still handles it in the same branch as the other named
        // file types.
        if(itsIsTxtXlsFile || itsIsPKLFile || itsIsABSciexFile || itsIsThermoRAWFile || isShimadzuFile || isWatersQqQFile)
            itsPrimarySortComboBox = new PComboBox(aSortOptionsArrTxtXLSPKL);
        else if(itsIsAgilentFile) 
            itsPrimarySortComboBox = new PComboBox(aSortOptionsArrAgilent);
        else
            itsPrimarySortComboBox = new PComboBox(aSortOptionsArr);
        
        itsPrimarySortComboBox.setPreferredSize(new Dimension(110,25));
        itsPrimarySortComboBox.setEnabled(false);
        itsPrimarySortLabel = new JLabel(MenuBundle.getValue("SORT_BY"));
        itsPrimarySortLabel.setLabelFor(itsPrimarySortComboBox);
        itsPrimarySortLabel.setDisplayedMnemonic(KeyEvent.VK_B);

        if(itsIsTxtXlsFile || itsIsPKLFile || itsIsABSciexFile || itsIsThermoRAWFile || isShimadzuFile || isWatersQqQFile)
            itsSecondarySortComboBox = new PComboBox(aSortOptionsArrTxtXLSPKL);
        else if (itsIsAgilentFile)
            itsSecondarySortComboBox = new PComboBox(aSortOptionsArrAgilent);
        else
            itsSecondarySortComboBox = new PComboBox(aSortOptionsArr);

        // The NONE item is added to the secondary list only, so that the then-by step can be
        // switched off; the comparator skips it when this label is chosen.
        itsSecondarySortComboBox.addItem(MenuBundle.getValue("NONE_LBL"));
        itsSecondarySortComboBox.setPreferredSize(new Dimension(110,25));
        itsSecondarySortComboBox.setEnabled(false);

        // For txt/xls, scan type is put at index 0 of both lists. This shifts the later items by
        // one, which the default indices below take into account.
        if (itsIsTxtXlsFile)
        {
            itsPrimarySortComboBox.insertItemAt(MenuBundle.getValue("SCAN_TYPE"), 0);
            itsSecondarySortComboBox.insertItemAt(MenuBundle.getValue("SCAN_TYPE"), 0);
        }

        // The defaults always resolve to m/z then charge. txt/xls is the one exception, where
        // index 0 is scan type, so it sorts by scan type then m/z. For PKL, AB Sciex and the other
        // named types, index 0 is m/z and index 1 is charge. In the default list, index 3 is m/z
        // and index 4 is charge.
        if(itsIsTxtXlsFile||itsIsPKLFile||itsIsABSciexFile||itsIsThermoRAWFile||itsIsAgilentFile||isShimadzuFile||isWatersQqQFile)
            itsPrimarySortComboBox.setSelectedIndex(0);
        else
            itsPrimarySortComboBox.setSelectedIndex(3);

        if(itsIsTxtXlsFile||itsIsPKLFile||itsIsABSciexFile||itsIsThermoRAWFile||itsIsAgilentFile||isShimadzuFile||isWatersQqQFile)
            itsSecondarySortComboBox.setSelectedIndex(1);
        else
            itsSecondarySortComboBox.setSelectedIndex(4);

        itsSecondarySortLabel = new JLabel(MenuBundle.getValue("THEN_BY"));
        itsSecondarySortLabel.setLabelFor(itsSecondarySortComboBox);
        itsSecondarySortLabel.setDisplayedMnemonic(KeyEvent.VK_T);

        String[] aSortOrderElements = {MenuBundle.getValue("ASCENDING_LBL"),MenuBundle.getValue("DESCENDING_LBL")};

        itsSortOrderComboBox = new PComboBox(aSortOrderElements);
        itsSortOrderComboBox.setPreferredSize(new Dimension(90,25));
        itsSortOrderComboBox.setEnabled(false);
        itsSortOrderLabel    = new JLabel(MenuBundle.getValue("ORDER"));
        itsSortOrderLabel.setLabelFor(itsSortOrderComboBox);
        itsSortOrderLabel.setDisplayedMnemonic(KeyEvent.VK_O);

        // The file name label is placed only in the default layout. The loader rewrites it with
        // each profile name it reads.
        itsFileNameLabel      = new JLabel("  "+MenuBundle.getValue("FILE_NAME")+": ");

        Vector aSelectedProfilesNameRowVector = new Vector();
        Vector aSelProfilesNameTableHeaderVector = new Vector();
        aSelProfilesNameTableHeaderVector.add(MenuBundle.getValue("SELECTED_PROFILES"));
        itsSelectedProfilesNameTableModel = new PDefaultTableModel();
        itsSelectedProfilesNameTableModel.setDataVector(aSelectedProfilesNameRowVector, aSelProfilesNameTableHeaderVector);
        itsSelectedProfilesNameTable = new JTable(itsSelectedProfilesNameTableModel);
        // Remove is enabled only while a row is selected and OK is still enabled. Once the loader
        // disables OK, names can no longer be taken back.
        itsSelectedProfilesNameTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent theListSelectionEvent)
            {
                //To enable REMOVE button when any of the profile is selected.
                if(itsSelectedProfilesNameTable.getSelectedRow() != -1)
                {
                    //REMOVE button is enabled only while the OK button is enabled.
                    if(itsSelectedProfileOKButton.isEnabled())
                        itsRemoveButton.setEnabled(true);
                    else
                        itsRemoveButton.setEnabled(false);
                }
                else
                    itsRemoveButton.setEnabled(false);
            }
        });
        itsSelectedProfilesNameTable.getTableHeader().setReorderingAllowed(false);
        itsSelectedProfilesNameTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            /**
             * Invoked when the mouse has been moved on a component
             * (with no buttons down).
             */
            public void mouseMoved(MouseEvent me)
            {
                // The header tooltip shows the name of the column under the pointer, so that
                // narrow headers can still be read.
                itsSelectedProfilesNameTable.getTableHeader().setToolTipText(itsSelectedProfilesNameTable.getColumnName(itsSelectedProfilesNameTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
            }
        });
        itsSelectedProfilesNameTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            /**
             * Invoked when the mouse has been moved on a component
             * (with no buttons down).
             */
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                // The tooltip shows the text of the cell under the pointer. This table has a
                // single column of parent names.
                itsSelectedProfilesNameTable.setToolTipText(itsSelectedProfilesNameTable.getValueAt(itsSelectedProfilesNameTable.rowAtPoint(theMouseEvent.getPoint()),itsSelectedProfilesNameTable.columnAtPoint(theMouseEvent.getPoint())).toString());
            }
        });

        TableCellRenderer aProfilesNameTableRenderer = new CustomTableCellRenderer();
        itsSelectedProfilesNameTable.setDefaultRenderer(Object.class, aProfilesNameTableRenderer);

        itsSelectedProfilesNameTableScrollPane = new JScrollPane(itsSelectedProfilesNameTable);
        itsSelectedProfilesNameTableScrollPane.setMaximumSize(new Dimension(50, 50));
        itsSelectedProfilesNameTableScrollPane.setMinimumSize(new Dimension(50, 50));
        itsSelectedProfilesNameTableScrollPane.setPreferredSize(new Dimension(50, 50));

        // The header order must match initializeTableColumnNumbers. For txt/xls it is file name,
        // scan type, m/z, charge, intensity, retention time and drift time, which puts the profile
        // no at index 7.
        Vector aSelProfilesDataTableHeaderVector = getSelectedProfilesTableHeaderVector();
        itsSelectedProfilesDataTableModel = new PDefaultTableModel(new Vector(),aSelProfilesDataTableHeaderVector);
        itsSelectedProfilesDataTable      = new JTable(itsSelectedProfilesDataTableModel);
        // Edit and Default follow the data-table selection. Each time the loader, Edit or Sort
        // fires a data change, the code reselects a row afterwards so that these buttons stay
        // usable.
        itsSelectedProfilesDataTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent theListSelectionEvent)
            {
                if(itsSelectedProfilesDataTable.getSelectedRow() != -1)
                {
                    itsEditButton.setEnabled(true);
                    itsDefaultButton.setEnabled(true);
                }
                else
                {
                    itsEditButton.setEnabled(false);
                    itsDefaultButton.setEnabled(false);
                }
            }
        });
        // Single selection is required because the Edit branch acts on getSelectedRow only.
        itsSelectedProfilesDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itsSelectedProfilesDataTable.getTableHeader().setReorderingAllowed(false);
        itsSelectedProfilesDataTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            /**
             * Invoked when the mouse has been moved on a component
             * (with no buttons down).
             */
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                itsSelectedProfilesDataTable.getTableHeader().setToolTipText(itsSelectedProfilesDataTable.getColumnName(itsSelectedProfilesDataTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(),theMouseEvent.getY()))));
            }

        });
        itsSelectedProfilesDataTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                // Cell tooltips apply only to txt/xls tables, and only to column 0 (file name) and
                // column 1 (scan type). An empty cell sets the tooltip to null so that no stale
                // text stays.
                if(itsIsTxtXlsFile)
                {
                    Point aPoint = theMouseEvent.getPoint();
                    if(itsSelectedProfilesDataTable.columnAtPoint(aPoint) == 0 || itsSelectedProfilesDataTable.columnAtPoint(aPoint) == 1)
                    {
                        String aTableCellValue = itsSelectedProfilesDataTable.getValueAt(itsSelectedProfilesDataTable.rowAtPoint(aPoint),itsSelectedProfilesDataTable.columnAtPoint(aPoint)).toString();
                        if(!aTableCellValue.equals(""))
                            itsSelectedProfilesDataTable.setToolTipText(aTableCellValue);
                        else
                            itsSelectedProfilesDataTable.setToolTipText(null);
                    }
                    else
                        itsSelectedProfilesDataTable.setToolTipText(null);
                }
            }
        });
        TableCellRenderer aProfilesDataTableRenderer = new CustomTableCellRenderer();
        itsSelectedProfilesDataTable.setDefaultRenderer(Object.class, aProfilesDataTableRenderer);

        itsSelectedProfilesDataTableScrollPane = new JScrollPane(itsSelectedProfilesDataTable);
        itsSelectedProfilesDataTableScrollPane.setMaximumSize(new Dimension(600, 150));
        itsSelectedProfilesDataTableScrollPane.setMinimumSize(new Dimension(600, 150));
        itsSelectedProfilesDataTableScrollPane.setPreferredSize(new Dimension(600, 150));
    }

    /**
     * Sort Peak List dialog layout.
     */
    public void setLayout()
    {
        // This is a no-argument method of this class, not Container.setLayout(LayoutManager). The
        // constructor calls it once, after the components exist.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        JPanel aFileSelectionPanel = new JPanel();
        aFileSelectionPanel.add(itsSelectProfileLabel);
        // The empty panel is a spacer between the label and the combo box.
        aFileSelectionPanel.add(new JPanel());
        aFileSelectionPanel.add(itsSelectedProfileComboBox);

        JPanel aAddRemoveBtnPanel  = new JPanel();
        // The grid has four rows: a strut, Add, a strut and Remove. This gives the two buttons
        // equal height and a small gap between them.
        aAddRemoveBtnPanel.setLayout(new GridLayout(4,0));
        aAddRemoveBtnPanel.add(Box.createVerticalStrut(5));
        aAddRemoveBtnPanel.add(itsAddButton);
        aAddRemoveBtnPanel.add(Box.createVerticalStrut(5));
        aAddRemoveBtnPanel.add(itsRemoveButton);

        JPanel aSelectedFilePanel = new JPanel();
        aSelectedFilePanel.setLayout(new BorderLayout());
        aSelectedFilePanel.add(Box.createVerticalStrut(4),BorderLayout.NORTH);
        aSelectedFilePanel.add(itsSelectedProfilesNameTableScrollPane, BorderLayout.CENTER);


        JPanel aOKButtonPanel      = new JPanel();
        aOKButtonPanel.setLayout(new BoxLayout(aOKButtonPanel,BoxLayout.Y_AXIS));
        aOKButtonPanel.add(Box.createVerticalGlue());
        aOKButtonPanel.add(itsSelectedProfileOKButton);

        JPanel aProfileSelectionPanel = new JPanel();
        aProfileSelectionPanel.setLayout(new BoxLayout(aProfileSelectionPanel,BoxLayout.LINE_AXIS));
        aProfileSelectionPanel.add(aFileSelectionPanel);
        aProfileSelectionPanel.add(Box.createHorizontalStrut(10));
        aProfileSelectionPanel.add(aAddRemoveBtnPanel);
        aProfileSelectionPanel.add(Box.createHorizontalStrut(15));
        aProfileSelectionPanel.add(aSelectedFilePanel);
        aProfileSelectionPanel.add(Box.createHorizontalStrut(15));
        aProfileSelectionPanel.add(aOKButtonPanel);
        aProfileSelectionPanel.add(Box.createHorizontalStrut(10));

        JPanel aFileNamePanel = new JPanel(new BorderLayout());
        aFileNamePanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        // The file name line appears only in the default layout, because the named file types
        // already show the file name as the first table column.
        if(!itsIsTxtXlsFile && !itsIsPKLFile && !itsIsABSciexFile && !itsIsThermoRAWFile && !itsIsAgilentFile && !isShimadzuFile  && !isWatersQqQFile)
            aFileNamePanel.add(itsFileNameLabel, BorderLayout.CENTER);
        aFileNamePanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);

        JPanel aSelectedDataTablePanel = new JPanel();
        aSelectedDataTablePanel.setLayout(new BoxLayout(aSelectedDataTablePanel, BoxLayout.Y_AXIS));
        aSelectedDataTablePanel.add(aFileNamePanel);
        aSelectedDataTablePanel.add(itsSelectedProfilesDataTableScrollPane);

        JPanel aEditPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aEditPanel.add(itsEditButton);
        aEditPanel.add(itsDefaultButton);

        JPanel aDataProcessingPanel = new JPanel();
        aDataProcessingPanel.setLayout(new BoxLayout(aDataProcessingPanel,BoxLayout.Y_AXIS));
        aDataProcessingPanel.add(aSelectedDataTablePanel);
        aDataProcessingPanel.add(aEditPanel);

        JPanel aSortOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aSortOptionsPanel.add(itsPrimarySortLabel);
        aSortOptionsPanel.add(itsPrimarySortComboBox);
        aSortOptionsPanel.add(Box.createHorizontalStrut(5));
        aSortOptionsPanel.add(itsSecondarySortLabel);
        aSortOptionsPanel.add(itsSecondarySortComboBox);
        aSortOptionsPanel.add(Box.createHorizontalStrut(5));
        aSortOptionsPanel.add(itsSortOrderLabel);
        aSortOptionsPanel.add(itsSortOrderComboBox);

        JPanel aSortButtonPanel = new JPanel();
        aSortButtonPanel.add(itsSortButton);

        JPanel aSortPanel = new JPanel(new BorderLayout());
        aSortPanel.add(aSortOptionsPanel,BorderLayout.WEST);
        aSortPanel.add(aSortButtonPanel,BorderLayout.EAST);
        aSortPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SORT_OPTIONS")));

        // The bottom row has no OK button. Rearrange is the step that sets OK_OPTION and closes
        // the dialog.
        JPanel aOKCancelBtnPanel = new JPanel();
        aOKCancelBtnPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        aOKCancelBtnPanel.add(itsRearrangeProfilesBtn);
        aOKCancelBtnPanel.add(itsCancelBtn);
        aOKCancelBtnPanel.add(itsHelpBtn);

        JPanel aUpperPanel = new JPanel(new BorderLayout());
        aUpperPanel.add(aProfileSelectionPanel, BorderLayout.NORTH);
        aUpperPanel.add(aDataProcessingPanel, BorderLayout.CENTER);
        aUpperPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));

        JPanel aLowerPanel = new JPanel();
        aLowerPanel.setLayout(new BoxLayout(aLowerPanel, BoxLayout.Y_AXIS));
        aLowerPanel.add(aSortPanel);
        aLowerPanel.add(aOKCancelBtnPanel);

        JPanel aMainSelectionPanel = new JPanel();
        aMainSelectionPanel.setLayout(new BorderLayout());
        aMainSelectionPanel.add(aUpperPanel,BorderLayout.CENTER);
        aMainSelectionPanel.add(aLowerPanel,BorderLayout.SOUTH);

        add(aMainSelectionPanel);
    }

    /**
     * Implemented in the events where these components are clicked.
     * @param theActionEvent Holds user selected action for performing while sorting peak list.
     */
    protected void actions(ActionEvent theActionEvent)
    {
        if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
        {
            // The progress dialog gets an empty message. The loader sets its final message and
            // button title when loading ends.
            SLProgressBarDlg   aSLPrgBarDlg              =  new SLProgressBarDlg(itsTopFrame
                                                                                 ,MenuBundle.getValue("SORT_PEAK_LISTS")
                                                                                 ,"");
            ShowProfilesDataPrgBarClass aShowProfilesDataPrgBarClass = new ShowProfilesDataPrgBarClass(aSLPrgBarDlg);
            Thread              aProcessThread           = new Thread(aShowProfilesDataPrgBarClass);
            // The loader thread starts before the progress dialog is shown. The loader's
            // constructor has already made that dialog modal.
            aProcessThread.start();
            aSLPrgBarDlg.disableStopOrCloseButton();
            aSLPrgBarDlg.showSLProgressBarDlg();

            //To select the first row when oked with all the selected profiles
            if(itsSelectedProfilesDataTable.getRowCount() > 0)
            {
                itsSelectedProfilesDataTable.setRowSelectionInterval(0,0);
                itsEditButton.setEnabled(true);
                itsDefaultButton.setEnabled(true);
            }
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD")))
        {
            // Choosing "select all" moves every remaining name at once. Any other choice moves
            // only the chosen name.
            if(itsSelectedProfileComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
                addAllProfilesToTable();
            else
                addSelectedProfileToTable();
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE")))
            removeProfiles();
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_LBL")))
        {
            //Ask to user if existing sorted data to be overwritten
            if(isSortingDone)
            {

                int aOption = JOptionPane.showConfirmDialog(itsParentFrame
                        ,MSGBundle.getValue("EDIT_SORTED_DATA")
                        ,PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);

                if(aOption == JOptionPane.NO_OPTION || aOption == JOptionPane.CANCEL_OPTION || aOption == JOptionPane.CLOSED_OPTION)
                    return;
            }      
            // Without a selected row these stay empty and only the data-change refresh below runs.
            String  aPrecursorMZVal = ""
                       , aChargeStateVal = ""
                       , aDriftTimeVal= "";

            int aSelectedRow = itsSelectedProfilesDataTable.getSelectedRow();
            if(aSelectedRow > -1)
            {
                aPrecursorMZVal = itsSelectedProfilesDataTableModel.getValueAt(aSelectedRow,itsPrecursorMZColValue).toString();
                aChargeStateVal = itsSelectedProfilesDataTableModel.getValueAt(aSelectedRow,itsChargeStateColValue).toString();
                aDriftTimeVal = itsSelectedProfilesDataTableModel.getValueAt(aSelectedRow,itsDriftTimeColValue).toString();
                
                // The profile no is read from the column after the last header column. It is the
                // key for the edit dialog and for the write-back on Rearrange.
                int aProfileNo = Integer.parseInt(itsSelectedProfilesDataTableModel.getValueAt(aSelectedRow,itsProfileNoHiddenColValue).toString());

                EditProfileInfoDlg aEditProfileInfoDlg = new EditProfileInfoDlg(itsTopFrame,itsFileType,aProfileNo,aPrecursorMZVal
                        ,aChargeStateVal,aDriftTimeVal,HelpFileBundle.getValue("SORT_PROFILES_EDIT_DIALOG_HELP_FILE"));
                // The profile is marked as edited only when the edit dialog returns OK. Rearrange
                // writes back only marked profiles, so an edit made any other way would be lost.
                if(aEditProfileInfoDlg.showDlg() == JOptionPane.OK_OPTION)
                {
                    itsEditedRowsProfileNoSet.add(new Integer(aProfileNo));
                    Vector aEditDialogValuesVector = aEditProfileInfoDlg.getDialogValuesVector();
                    aPrecursorMZVal = aEditDialogValuesVector.get(0).toString();
                    aChargeStateVal = aEditDialogValuesVector.get(1).toString();
                    aDriftTimeVal   = aEditDialogValuesVector.get(2).toString();

                    // Parsing normalises the text: for example, 500 becomes 500.0 and charge 02
                    // becomes 2. Empty text is stored unchanged. Drift time is stored as returned,
                    // with no parsing.
                    if(aPrecursorMZVal.length() > 0)
                        itsSelectedProfilesDataTableModel.setValueAt(new Double(Double.parseDouble(aPrecursorMZVal)).toString()
                                ,aSelectedRow, itsPrecursorMZColValue);
                    else
                        itsSelectedProfilesDataTableModel.setValueAt(aPrecursorMZVal,aSelectedRow, itsPrecursorMZColValue);

                    if(aChargeStateVal.length() > 0)
                        itsSelectedProfilesDataTableModel.setValueAt(new Integer(Integer.parseInt(aChargeStateVal)).toString()
                                ,aSelectedRow, itsChargeStateColValue);
                    else
                        itsSelectedProfilesDataTableModel.setValueAt(aChargeStateVal,aSelectedRow, itsChargeStateColValue);
                    
                    itsSelectedProfilesDataTableModel.setValueAt(aDriftTimeVal,aSelectedRow, itsDriftTimeColValue);
                }
            }
            // A data-change event clears the table selection, so the edited row is selected again
            // afterwards to keep Edit and Default enabled.
            itsSelectedProfilesDataTableModel.fireTableDataChanged();
            if(aSelectedRow > -1)
                itsSelectedProfilesDataTable.setRowSelectionInterval(aSelectedRow,aSelectedRow);
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DEFAULT")))
        {
            // Default resets every row, not just the selected one. It reloads m/z, charge,
            // retention time and drift time from the profile module, leaves intensity as loaded,
            // and does not remove profiles from the edited set.
            for(int aSelectedRow = 0; aSelectedRow < itsSelectedProfilesDataTable.getRowCount(); aSelectedRow++)
            {
                int aProfileNo = Integer.parseInt(itsSelectedProfilesDataTableModel.getValueAt(aSelectedRow,itsProfileNoHiddenColValue).toString());
                ProfileParameters aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                // A non-positive m/z becomes an empty cell, the same as the loader writes. The
                // comparator later reads an empty cell as 0.
                if(aDefaultParameter.getPrecursorMbyZ() > 0.0f)
                    itsSelectedProfilesDataTableModel.setValueAt(""+aDefaultParameter.getPrecursorMbyZ(),aSelectedRow,itsPrecursorMZColValue);
                else
                    itsSelectedProfilesDataTableModel.setValueAt("",aSelectedRow,itsPrecursorMZColValue);

                itsSelectedProfilesDataTableModel.setValueAt(""+aDefaultParameter.getChargeState(),aSelectedRow,itsChargeStateColValue);
                itsSelectedProfilesDataTableModel.setValueAt(aDefaultParameter.getRetentionTime(),aSelectedRow,itsRetentionTimeColValue);
                itsSelectedProfilesDataTableModel.setValueAt(""+aDefaultParameter.getDriftTime(),aSelectedRow,itsDriftTimeColValue);
            }

            // The selected row is taken before the refresh and restored after it, because the
            // data-change event clears the selection.
            int aSelectedRow = itsSelectedProfilesDataTable.getSelectedRow();
            itsSelectedProfilesDataTableModel.fireTableDataChanged();
            if(aSelectedRow > -1)
                itsSelectedProfilesDataTable.setRowSelectionInterval(aSelectedRow,aSelectedRow);
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SORT")))
        {

            // The chosen texts are trimmed because the comparator matches them against MenuBundle
            // labels.
            String aSortBy  = itsPrimarySortComboBox.getSelectedItem().toString().trim();
            String aThenBy  = itsSecondarySortComboBox.getSelectedItem().toString().trim();
            String aOrder   = itsSortOrderComboBox.getSelectedItem().toString().trim();

            SelectedProfilesComparator aComparator = new SelectedProfilesComparator(aSortBy
                    ,aThenBy,aOrder);
            // The rows are sorted in a copy of the data vector, which then replaces the model's
            // rows in one step.
            Vector aDataVector = new Vector(itsSelectedProfilesDataTableModel.getDataVector());
            Collections.sort(aDataVector, aComparator);
            itsSelectedProfilesDataTableModel.deleteAllRows();
            itsSelectedProfilesDataTableModel.setDataVector(aDataVector);
            itsSelectedProfilesDataTableModel.fireTableDataChanged();
            // The table's first row is selected after the sort so that Edit and Default stay
            // enabled. isSortingDone then makes every later Edit ask for confirmation.
            itsSelectedProfilesDataTable.setRowSelectionInterval(0,0);
            isSortingDone = true;
        }
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("REARRANGE_PROFILES")))
        {
            //Profile no of the first row, to be selected after the tree is refreshed
            itsToBeSelectedNodeProfileNo = Integer.parseInt(itsSelectedProfilesDataTableModel.getValueAt(0,itsProfileNoHiddenColValue).toString());

            //To update the default parameter table when the precursor m/z, charge state or drift time is edited
            for(int aEditedRow = 0; aEditedRow < itsSelectedProfilesDataTable.getRowCount(); aEditedRow++)
            {
                int aProfileNo = Integer.parseInt(itsSelectedProfilesDataTableModel.getValueAt(aEditedRow,itsProfileNoHiddenColValue).toString());
                if(itsEditedRowsProfileNoSet.contains(new Integer(aProfileNo)))
                {
                    ProfileParameters aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    String aPrecursorMZVal           = itsSelectedProfilesDataTableModel.getValueAt(aEditedRow,itsPrecursorMZColValue).toString();
                    if(aPrecursorMZVal.trim().equals(""))
                        aDefaultParameter.setPrecursorMbyZ(0.0f);
                    else
                        aDefaultParameter.setPrecursorMbyZ(Float.parseFloat(aPrecursorMZVal));

                    aDefaultParameter.setChargeState(Integer.parseInt(itsSelectedProfilesDataTableModel.getValueAt(aEditedRow,itsChargeStateColValue).toString()));

                    aDefaultParameter.setDriftTime(itsSelectedProfilesDataTableModel.getValueAt(aEditedRow,itsDriftTimeColValue).toString());

                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateDefaultParamObj(aProfileNo, aDefaultParameter);
                }
            }

            //To get the original profile no having the actual values when the data is loaded
            itsOriginalSortedProfileNoMap = new LinkedHashMap();
            // The list is sorted in place before pairing, so the map pairs rows with ascending
            // original profile nos, not with load order. For rows holding profile nos 12, 10, 11
            // after sorting, the map becomes 10->12, 11->10, 12->11.
            Collections.sort(itsOriginalProfileNoList);
            Vector aDataVector = itsSelectedProfilesDataTableModel.getDataVector();
            if(aDataVector.size() > 0)
            { 
                // txt/xls and T2D imports take the other branch. For all other file types, row
                // positions are paired directly with the sorted original profile nos.
                if(!itsIsTxtXlsFile && !itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
                {
                    for(int i = 0; i < aDataVector.size();i++)
                    {
                        Vector aTempDataVector = (Vector)aDataVector.get(i);        
                        // Row i of the sorted table is paired with the i-th smallest profile no,
                        // since itsOriginalProfileNoList was sorted just above. This maps the slot
                        // (sort no) to the displayed profile no that takes it in the new order, as
                        // updateSortFileNoAndSortProfileNO reads it; both collections must hold
                        // the same number of entries or get(i) throws.
                        itsOriginalSortedProfileNoMap.put(new Integer(itsOriginalProfileNoList.get(i).toString()),new Integer(aTempDataVector.get(itsProfileNoHiddenColValue).toString()));
                    }
                }
                else
                {
                    // For txt/xls and T2D, the module first sets a common minimum sort file no on
                    // every loaded profile. The smallest sort profile no is then taken, which
                    // needs a non-empty list, and the module's map for that pair is fetched.
                    List aProfileNoList = new ArrayList();
                    int aMinSortFileNo =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMinimunSortFileNo(itsOriginalProfileNoList);
                    //To update min sort file no for all the profile nos
                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateTXTXLSSortFileNo(itsOriginalProfileNoList,aMinSortFileNo);
                    List aSortProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getSortProfileNoList(itsOriginalProfileNoList);
                    Collections.sort(aSortProfileNoList);
                    int aSortProfileNo = new Integer(aSortProfileNoList.get(0).toString());
                    itsOriginalSortedProfileNoMap =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getTXTXLSOriginalSortedProfileNoMap(aMinSortFileNo,aSortProfileNo);
                    // The displayed profile nos are collected in their sorted table order.
                    for(int i = 0; i < aDataVector.size();i++)
                    {
                        Vector aTempDataVector = (Vector)aDataVector.get(i);        
                        aProfileNoList.add(new Integer(aTempDataVector.get(itsProfileNoHiddenColValue).toString()));
                    }

                    // Profile nos that the module's map holds but the table does not show are
                    // appended after the table rows, so that each key gets a value.
                    Set aSortProfileNoSet = itsOriginalSortedProfileNoMap.keySet();
                    Iterator aKeySetIterator = aSortProfileNoSet.iterator();
                    while(aKeySetIterator.hasNext())
                    {
                        int aPNo = new Integer(itsOriginalSortedProfileNoMap.get(new Integer(aKeySetIterator.next().toString())).toString());
                        if(!aProfileNoList.contains(aPNo))
                        {
                            aProfileNoList.add(aPNo);
                        }
                    }

                    // The map's values are overwritten in key order with the combined list. For
                    // example, with table order 7, 5 and a module map 100->5, 101->7, 102->9, the
                    // list becomes 7, 5, 9 and the map becomes 100->7, 101->5, 102->9.
                    aKeySetIterator = aSortProfileNoSet.iterator();
                    int aIndex = 0;
                    while(aKeySetIterator.hasNext())
                    {
                        itsOriginalSortedProfileNoMap.put(new Integer(aKeySetIterator.next().toString()),new Integer(aProfileNoList.get(aIndex).toString()));
                        aIndex++;
                    }
                }
            }
            // The caller can tell this result from a cancel through itsOption, and then reads the
            // getters. The dialog is disposed but its fields remain readable.
            itsOption = JOptionPane.OK_OPTION;
            dispose();
        }
        // This check is a separate if, not part of the else-if chain above, so the Help command is
        // tested after the other commands.
        if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex);
            itsHelpDialog.showHelp();
        }
    }

    /**
     * Returns list of column headers of selected profiles table. 
     * @return Returns list of column headers of selected profiles table 
     */
    private Vector getSelectedProfilesTableHeaderVector()
    {
        // The named file types start with a single file name column. The default layout starts
        // with serial no, parent and MS level instead.
        Vector aTableHeaderVector = new Vector();
        if(itsIsTxtXlsFile || itsIsPKLFile || itsIsABSciexFile || itsIsThermoRAWFile || itsIsAgilentFile || isShimadzuFile || isWatersQqQFile)
            aTableHeaderVector.add(MenuBundle.getValue("FILE_NAME"));
        else
        {
            aTableHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
            aTableHeaderVector.add(MenuBundle.getValue("PARENT"));
            aTableHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
        }

        if(itsIsTxtXlsFile)
            aTableHeaderVector.add(MenuBundle.getValue("SCAN_TYPE"));

        aTableHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
        aTableHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
        aTableHeaderVector.add(MenuBundle.getValue("INTENSITY"));

        // The units in the headers come from the first profile of the first parent in the map.
        // When the map or that first list is empty, the headers use the minutes and seconds
        // labels.
        Object[] aParentProfileNames = itsParentNameProfileNoListMap.keySet().toArray();
        if(aParentProfileNames.length > 0)
        {
            List aProfileNoList = (List) itsParentNameProfileNoListMap.get(aParentProfileNames[0]);
            if(aProfileNoList.size() > 0)
            {
                // The list entries are cast to Integer, matching the map's values as used
                // throughout this class.
                int aProfileNo = (Integer)aProfileNoList.get(0);
                ProfileParameters aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                aTableHeaderVector.add(MenuBundle.getValue("RETENTION_TIME")+"("+aDefaultParameter.getRetentionTimeUnit()+")");
                aTableHeaderVector.add(MenuBundle.getValue("DRIFT_TIME")+"("+aDefaultParameter.getDriftTimeUnit()+")");
            }
            else
            {
                aTableHeaderVector.add(MenuBundle.getValue("RETENTION_TIME")+"("+MenuBundle.getValue("UNIT_MINUTES")+")");
                aTableHeaderVector.add(MenuBundle.getValue("DRIFT_TIME")+"("+MenuBundle.getValue("UNIT_SECONDS")+")");
            }
        }
        else
        {
            aTableHeaderVector.add(MenuBundle.getValue("RETENTION_TIME")+"("+MenuBundle.getValue("UNIT_MINUTES")+")");
            aTableHeaderVector.add(MenuBundle.getValue("DRIFT_TIME")+"("+MenuBundle.getValue("UNIT_SECONDS")+")");
        }

        return aTableHeaderVector;
    }

    /**
     * Adds all the selected profiles to the table and clears all the items in the combo box.     
     */
    public void addAllProfilesToTable()
    {
        // Index 0 is the "select all" item, so the copy starts at 1. This method is reached only
        // when that item is selected, which happens only for txt/xls and T2D.
        for(int i = 1; i < itsSelectedProfileComboBox.getItemCount(); i++ )
        {
            Vector aSelectedProfilesNameRowVector = new Vector();
            aSelectedProfilesNameRowVector.add(itsSelectedProfileComboBox.getItemAt(i));
            ((DefaultTableModel)itsSelectedProfilesNameTable.getModel()).addRow(aSelectedProfilesNameRowVector);
        }

        // Removing at index 1, count minus one times, leaves only "select all". For example, with
        // the combo holding All, A, B and C, the table gets A, B and C, and the combo keeps All.
        int aComboItemCount = itsSelectedProfileComboBox.getItemCount();
        for( int i = 0; i < aComboItemCount - 1; i++ )
            itsSelectedProfileComboBox.removeItemAt(1);
        itsSelectedProfileComboBox.setEnabled(false);
        itsSelectedProfileOKButton.setEnabled(true);
        itsAddButton.setEnabled(false);
    }

    /**
     * Adds selected profile into table
     */
    public void addSelectedProfileToTable()
    {
    	//To stop sorting for peak list imports
		if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
			List aProfileNoList = (List) itsParentNameProfileNoListMap
					.get(itsSelectedProfileComboBox.getSelectedItem());
			if (aProfileNoList.size() == 1) {
				List aParentProfileNoList = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getPKLPrecursorProfileNoList();
				if (aParentProfileNoList.contains((Integer) aProfileNoList
						.get(0))) {
					itsSelectedProfileComboBox.grabFocus();
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
							.getValue("NO_PEAKLIST_FOR_SORTING"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		

        Vector aSelectedProfilesNameRowVector = new Vector();
        aSelectedProfilesNameRowVector.add(itsSelectedProfileComboBox.getSelectedItem());
        ((DefaultTableModel)itsSelectedProfilesNameTable.getModel()).addRow(aSelectedProfilesNameRowVector);
        // The index is remembered before the removal. If the removed item was not last, the item
        // that moves into its slot gets selected. For example, removing A from All, A, B selects
        // B, while removing B leaves the selection to the combo box.
        int aSelectedComboBoxIndex = itsSelectedProfileComboBox.getSelectedIndex();
        itsSelectedProfileComboBox.removeItem(itsSelectedProfileComboBox.getSelectedItem());
        if(aSelectedComboBoxIndex != itsSelectedProfileComboBox.getItemCount())
            itsSelectedProfileComboBox.setSelectedIndex(aSelectedComboBoxIndex);
        //Except for txt/xls and t2d files, only one profile can be added to the table and hence the add button is disabled.
        if(!itsIsTxtXlsFile && !itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
            itsAddButton.setEnabled(false);
        //To enable the OK button as soon as first selected profile is added to the table.
        itsSelectedProfileOKButton.setEnabled(true);
        // Add and the combo box are disabled when nothing is left. For txt/xls and T2D, a combo
        // holding only the "select all" item also counts as nothing left.
        if(itsSelectedProfileComboBox.getItemCount() == 0 ||
                ((itsIsTxtXlsFile || itsFileType.equals(MenuBundle.getValue("T2D_FILES"))) && itsSelectedProfileComboBox.getItemCount() == 1))
        {
            itsAddButton.setEnabled(false);
            itsSelectedProfileComboBox.setEnabled(false);
        }
    }

    /**
     * To remove selected profiles from table to combo box
     */
    public void removeProfiles()
    {
        // The loop runs once per selected row. Each pass takes the lowest row still selected,
        // appends its name to the end of the combo box and removes the row.
        if(itsSelectedProfilesNameTable.getSelectedRow() != -1)
        {
            int[] aSelectedRowsIndex = itsSelectedProfilesNameTable.getSelectedRows();
            String aProfileNameToBeRemovedValue = "";
            for(int i = 0; i < aSelectedRowsIndex.length; i++)
            {
                aProfileNameToBeRemovedValue = itsSelectedProfilesNameTable.getValueAt(itsSelectedProfilesNameTable.getSelectedRow(),0).toString();
                itsSelectedProfileComboBox.addItem(aProfileNameToBeRemovedValue);
                ((DefaultTableModel)itsSelectedProfilesNameTable.getModel()).removeRow(itsSelectedProfilesNameTable.getSelectedRow());
            }
            // The last name returned becomes the combo selection. The combo box is re-enabled
            // because addAllProfilesToTable or addSelectedProfileToTable may have disabled it.
            itsSelectedProfileComboBox.setSelectedItem(aProfileNameToBeRemovedValue);
            itsAddButton.setEnabled(true);
            itsRemoveButton.setEnabled(false);

            //To disable OK button after removing all the profiles from Selected profiles table.
            if(itsSelectedProfilesNameTableModel.getRowCount() == 0)
                itsSelectedProfileOKButton.setEnabled(false);
            if(!itsSelectedProfileComboBox.isEnabled())
                itsSelectedProfileComboBox.setEnabled(true);
        }
    }

    /**
     * To get Map of original sorted profile nos
     * @return Map with sorted and not sorted original profile no
     */
    public Map getOriginalSortedProfileNoMap()
    {
        // This is the map built by the last Rearrange. Before Rearrange it is the empty map
        // created with the field, and for txt/xls or T2D it is the map the module returned, with
        // its values reassigned.
        return itsOriginalSortedProfileNoMap;
    }

    /**
     * To get original profile No list
     * @return list of original profile nos
     */
    public List getOriginalProfileNoList()
    {
        // After Rearrange, this list is in ascending order because it was sorted in place. Before
        // Rearrange, it is in load order.
        return itsOriginalProfileNoList;
    }

    /**
     * To find the profile no of o'th row after sorting to expand the tree.
     * @return to be selected node profile No.
     */
    public int getToBeSelectedNodeProfileNo()
    {
        // This is 0 unless Rearrange was pressed.
        return itsToBeSelectedNodeProfileNo;
    }

    /**
     * Initialize the columns of tables according to users selection of file type.
     */
    private void initializeTableColumnNumbers()
    {
        // Each branch matches the header that getSelectedProfilesTableHeaderVector builds for the
        // same flags. The profile no index always equals the header's column count: 7 for txt/xls,
        // 6 for the other named types and 8 for the default layout.
        if(itsIsTxtXlsFile)
        {
            itsPrecursorMZColValue = 2;
            itsChargeStateColValue = 3;
            itsIntensityColValue = 4;
            itsRetentionTimeColValue = 5;
            itsDriftTimeColValue = 6;
            itsProfileNoHiddenColValue = 7;
        }
        else if(itsIsPKLFile || itsIsABSciexFile || itsIsThermoRAWFile || itsIsAgilentFile || isShimadzuFile || isWatersQqQFile)
        {
            itsPrecursorMZColValue = 1;
            itsChargeStateColValue = 2;
            itsIntensityColValue = 3;
            itsRetentionTimeColValue = 4;
            itsDriftTimeColValue = 5;
            itsProfileNoHiddenColValue = 6;
        }
        else
        {
            itsPrecursorMZColValue = 3;
            itsChargeStateColValue = 4;
            itsIntensityColValue = 5;
            itsRetentionTimeColValue = 6;
            itsDriftTimeColValue = 7;
            itsProfileNoHiddenColValue = 8;
        }
    }

    /**
     * To sort the data of the selected table as per user choice of sort order.      
     */
    private class SelectedProfilesComparator implements Comparator
    {
        /**
         * These fields hold the combo texts, which are compared against MenuBundle labels on every
         * call.
         */
        private String  itsSortBy = ""
                            , itsThenBy = ""
                            , itsOrder = "";

		/**
		 * Creates a comparator with the chosen sort options.
		 * @param theSortBy Holds sorting value from the list of selected combo box value
		 * @param theThenBy Holds sorting value from the list of selected combo box value
		 * @param theOrder Holds sorting order from the list of selected combo box value
		 */
        public SelectedProfilesComparator(String theSortBy, String theThenBy, String theOrder)
        {
            itsSortBy = theSortBy;
            itsThenBy = theThenBy;
            itsOrder  = theOrder;
        }

        /**
         * Compares its two arguments for order.  Returns a negative integer,
         * zero, or a positive integer as the first argument is less than, equal
         * to, or greater than the second.<p>
         * @param theObj1 mass spectrometric spectrum rows
         * @param theObj2 mass spectrometric spectrum rows
         * @return int  Returns a negative integer, zero, or a positive integer as the first argument is less than, equal
		 * to, or greater than the second.
         */
        public int compare(Object theObj1,Object theObj2)
        {
            // The boxed keys start at 0, so an empty cell compares as zero. For example, with
            // ascending order, a row with empty m/z sorts before a row with 120.5.
            Vector  aRowVector1      = (Vector)theObj1
                    , aRowVector2    = (Vector)theObj2;
            Float   aSortByValue1    = 0.0f
                    , aSortByValue2    = 0.0f
                    , aThenByValue1    = 0.0f
                    , aThenByValue2    = 0.0f;
            Integer aIntSortByValue1    = 0
                    , aIntSortByValue2    = 0
                    , aIntThenByValue1    = 0
                    , aIntThenByValue2    = 0;
            int     aCompare = 0;

            // The named file types read their columns through the itsXxxColValue indices. Scan
            // type is always read from column 1, which holds scan type only in txt/xls tables.
            if(itsIsTxtXlsFile || itsIsPKLFile || itsIsABSciexFile || itsIsThermoRAWFile || itsIsAgilentFile || isShimadzuFile  || isWatersQqQFile)
            {
                String aStringSortByValue1 = ""
                        , aStringSortByValue2 = "";
                if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("SCAN_TYPE")))
                {
                    if(aRowVector1.get(1).toString().trim().length() > 0)
                        aStringSortByValue1 = aRowVector1.get(1).toString();
                    if(aRowVector2.get(1).toString().trim().length() > 0)
                        aStringSortByValue2 = aRowVector2.get(1).toString();
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")))
                {
                    if(aRowVector1.get(itsPrecursorMZColValue).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(itsPrecursorMZColValue).toString());
                    if(aRowVector2.get(itsPrecursorMZColValue).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(itsPrecursorMZColValue).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                {
                    if(aRowVector1.get(itsChargeStateColValue).toString().trim().length() > 0)
                        aIntSortByValue1 = new Integer(aRowVector1.get(itsChargeStateColValue).toString());
                    if(aRowVector2.get(itsChargeStateColValue).toString().trim().length() > 0)
                        aIntSortByValue2 = new Integer(aRowVector2.get(itsChargeStateColValue).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
                {
                    if(aRowVector1.get(itsIntensityColValue).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(itsIntensityColValue).toString());
                    if(aRowVector2.get(itsIntensityColValue).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(itsIntensityColValue).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
                {
                    if(aRowVector1.get(itsRetentionTimeColValue).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(itsRetentionTimeColValue).toString());
                    if(aRowVector2.get(itsRetentionTimeColValue).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(itsRetentionTimeColValue).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")))
                {
                    if(aRowVector1.get(itsDriftTimeColValue).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(itsDriftTimeColValue).toString());
                    if(aRowVector2.get(itsDriftTimeColValue).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(itsDriftTimeColValue).toString());
                }
                // Scan type is compared as text, charge as Integer and every other key as Float. A
                // key label that matches nothing leaves both Floats at 0, so the rows tie and the
                // then-by step decides.
                if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("SCAN_TYPE")))
                {
                    if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                        aCompare =  aStringSortByValue1.compareTo(aStringSortByValue2);
                    else
                        aCompare = aStringSortByValue2.compareTo(aStringSortByValue1);
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                {
                    if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                        aCompare = aIntSortByValue1.compareTo(aIntSortByValue2);
                    else
                        aCompare = aIntSortByValue2.compareTo(aIntSortByValue1);
                }
                else
                {
                    if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                        aCompare = aSortByValue1.compareTo(aSortByValue2);
                    else
                        aCompare = aSortByValue2.compareTo(aSortByValue1);
                }
                //if sort by is equal to then by, the then by comparison is not done.
                if(aCompare == 0 && !itsThenBy.equals(MenuBundle.getValue("NONE_LBL")) && !itsSortBy.equals(itsThenBy))
                {
                    if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SCAN_TYPE")))
                    {
                        if(aRowVector1.get(1).toString().trim().length() > 0)
                            aStringSortByValue1 = aRowVector1.get(1).toString();
                        if(aRowVector2.get(1).toString().trim().length() > 0)
                            aStringSortByValue2 = aRowVector2.get(1).toString();
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")))
                    {
                        if(aRowVector1.get(itsPrecursorMZColValue).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(itsPrecursorMZColValue).toString());
                        if(aRowVector2.get(itsPrecursorMZColValue).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(itsPrecursorMZColValue).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                    {
                        if(aRowVector1.get(itsChargeStateColValue).toString().trim().length() > 0)
                            aIntThenByValue1 = new Integer(aRowVector1.get(itsChargeStateColValue).toString());
                        if(aRowVector2.get(itsChargeStateColValue).toString().trim().length() > 0)
                            aIntThenByValue2 = new Integer(aRowVector2.get(itsChargeStateColValue).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
                    {
                        if(aRowVector1.get(itsIntensityColValue).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(itsIntensityColValue).toString());
                        if(aRowVector2.get(itsIntensityColValue).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(itsIntensityColValue).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
                    {
                        if(aRowVector1.get(itsRetentionTimeColValue).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(itsRetentionTimeColValue).toString());
                        if(aRowVector2.get(itsRetentionTimeColValue).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(itsRetentionTimeColValue).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")))
                    {
                        if(aRowVector1.get(itsDriftTimeColValue).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(itsDriftTimeColValue).toString());
                        if(aRowVector2.get(itsDriftTimeColValue).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(itsDriftTimeColValue).toString());
                    }

                    if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SCAN_TYPE")))
                    {
                        if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                            return aStringSortByValue1.compareTo(aStringSortByValue2);
                        else
                            return aStringSortByValue2.compareTo(aStringSortByValue1);
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                    {
                        if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                            return aIntThenByValue1.compareTo(aIntThenByValue2);
                        else
                            return aIntThenByValue2.compareTo(aIntThenByValue1);
                    }
                    else
                    {
                        if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                            return aThenByValue1.compareTo(aThenByValue2);
                        else
                            return aThenByValue2.compareTo(aThenByValue1);
                    }
                }
                else
                    return aCompare;
            }
            else
            {
                // The default layout reads fixed columns 0 to 7: serial no, parent, MS level, m/z,
                // charge, intensity, retention time and drift time. These match the default
                // indices in initializeTableColumnNumbers.
                if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO")))
                {
                    if(aRowVector1.get(0).toString().trim().length() > 0)
                        aIntSortByValue1 = new Integer(aRowVector1.get(0).toString());
                    if(aRowVector2.get(0).toString().trim().length() > 0)
                        aIntSortByValue2 = new Integer(aRowVector2.get(0).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("PARENT")))
                {
                    if(aRowVector1.get(1).toString().trim().length() > 0)
                        aIntSortByValue1 = new Integer(aRowVector1.get(1).toString());
                    if(aRowVector2.get(1).toString().trim().length() > 0)
                        aIntSortByValue2 = new Integer(aRowVector2.get(1).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL")))
                {
                    if(aRowVector1.get(2).toString().trim().length() > 0)
                        aIntSortByValue1 = new Integer(aRowVector1.get(2).toString());
                    if(aRowVector2.get(2).toString().trim().length() > 0)
                        aIntSortByValue2 = new Integer(aRowVector2.get(2).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")))
                {
                    if(aRowVector1.get(3).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(3).toString());
                    if(aRowVector2.get(3).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(3).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                {
                    if(aRowVector1.get(4).toString().trim().length() > 0)
                        aIntSortByValue1 = new Integer(aRowVector1.get(4).toString());
                    if(aRowVector2.get(4).toString().trim().length() > 0)
                        aIntSortByValue2 = new Integer(aRowVector2.get(4).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
                {
                    if(aRowVector1.get(5).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(5).toString());
                    if(aRowVector2.get(5).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(5).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
                {
                    if(aRowVector1.get(6).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(6).toString());
                    if(aRowVector2.get(6).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(6).toString());
                }
                else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")))
                {
                    if(aRowVector1.get(7).toString().trim().length() > 0)
                        aSortByValue1 = new Float(aRowVector1.get(7).toString());
                    if(aRowVector2.get(7).toString().trim().length() > 0)
                        aSortByValue2 = new Float(aRowVector2.get(7).toString());
                }

                // Serial no, parent scan, MS level and charge are compared as Integer; the other
                // keys are compared as Float.
                if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"))
                        || itsSortBy.equalsIgnoreCase(MenuBundle.getValue("PARENT"))
                        || itsSortBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"))
                        || itsSortBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                {
                    if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                        aCompare = aIntSortByValue1.compareTo(aIntSortByValue2);
                    else
                        aCompare = aIntSortByValue2.compareTo(aIntSortByValue1);
                }
                else
                {
                    if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                        aCompare = aSortByValue1.compareTo(aSortByValue2);
                    else
                        aCompare = aSortByValue2.compareTo(aSortByValue1);
                }
                //if sort by is equal to then by, the then by comparison is not done.
                if(aCompare == 0 && !itsThenBy.equals(MenuBundle.getValue("NONE_LBL")) && !itsSortBy.equals(itsThenBy))
                {
                    if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO")))
                    {
                        if(aRowVector1.get(0).toString().trim().length() > 0)
                            aIntThenByValue1 = new Integer(aRowVector1.get(0).toString());
                        if(aRowVector2.get(0).toString().trim().length() > 0)
                            aIntThenByValue2 = new Integer(aRowVector2.get(0).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("PARENT")))
                    {
                        if(aRowVector1.get(1).toString().trim().length() > 0)
                            aIntThenByValue1 = new Integer(aRowVector1.get(1).toString());
                        if(aRowVector2.get(1).toString().trim().length() > 0)
                            aIntThenByValue2 = new Integer(aRowVector2.get(1).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL")))
                    {
                        if(aRowVector1.get(2).toString().trim().length() > 0)
                            aIntThenByValue1 = new Integer(aRowVector1.get(2).toString());
                        if(aRowVector2.get(2).toString().trim().length() > 0)
                            aIntThenByValue2 = new Integer(aRowVector2.get(2).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")))
                    {
                        if(aRowVector1.get(3).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(3).toString());
                        if(aRowVector2.get(3).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(3).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                    {
                        if(aRowVector1.get(4).toString().trim().length() > 0)
                            aIntThenByValue1 = new Integer(aRowVector1.get(4).toString());
                        if(aRowVector2.get(4).toString().trim().length() > 0)
                            aIntThenByValue2 = new Integer(aRowVector2.get(4).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
                    {
                        if(aRowVector1.get(5).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(5).toString());
                        if(aRowVector2.get(5).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(5).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
                    {
                        if(aRowVector1.get(6).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(6).toString());
                        if(aRowVector2.get(6).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(6).toString());
                    }
                    else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")))
                    {
                        if(aRowVector1.get(7).toString().trim().length() > 0)
                            aThenByValue1 = new Float(aRowVector1.get(7).toString());
                        if(aRowVector2.get(7).toString().trim().length() > 0)
                            aThenByValue2 = new Float(aRowVector2.get(7).toString());
                    }

                    if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"))
                            || itsThenBy.equalsIgnoreCase(MenuBundle.getValue("PARENT"))
                            || itsThenBy.equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"))
                            || itsThenBy.equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
                    {
                        if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                            return aIntThenByValue1.compareTo(aIntThenByValue2);
                        else
                            return aIntThenByValue2.compareTo(aIntThenByValue1);
                    }
                    else
                    {
                        if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
                            return aThenByValue1.compareTo(aThenByValue2);
                        else
                            return aThenByValue2.compareTo(aThenByValue1);
                    }
                }
                else
                    return aCompare;
            }
        }
    }

    /**
     * Background color is displayed according to the row selection.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer
    {
		/**
		 * table cell renderer component                
		 * @param table JTable object
		 * @param value JTable value
		 * @param isSelected Table row is Selected or NOT
		 * @param hasFocus Table row is in focused or not
		 * @param row to Table row number
		 * @param column Table column number
		 * @return Returns table cell renderer component
		 */
        public Component getTableCellRendererComponent(JTable table, Object value
                , boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Rows alternate between two background colours by row parity, and a selected row
            // overrides both with white text on grey. The foreground is reset to black first
            // because the renderer component is reused for every cell.
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (row % 2 == 0)
                cell.setBackground(new Color(255,255,234));
            else
                cell.setBackground(new Color(237,248,255));
            cell.setForeground(Color.black);
            if (isSelected)
            {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178,180,191));
            }
            return cell;
        }
    }

    /**
     * Inner class implemented to load the data of the selected profiles
     */
    private class ShowProfilesDataPrgBarClass implements Runnable
    {
        /**
         * The dialog is shared with actions(), which shows it after starting this runnable's
         * thread.
         */
        private SLProgressBarDlg aSLProgressBarDlg;

        /**
		 * Invoked while loading the selected profiles
		 *  @param theSLPrgBarDlg theSLPrgBarDlg
		 */
		ShowProfilesDataPrgBarClass(SLProgressBarDlg theSLPrgBarDlg)
		{
			aSLProgressBarDlg = theSLPrgBarDlg;
			// The dialog is made modal here, before actions() shows it.
			aSLProgressBarDlg.setModal(true);
		}

        /**
         * Starts executing the active part of the class' code.<p>
         */
        public void run() 
        {

            execute();
            // After a cancel, the progress dialog is left as it is. Otherwise it changes to a
            // finished state with a Close button, and it closes by itself when its check box is
            // selected.
            if(aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) return;

            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if(aSLProgressBarDlg.getIsCheckBoxSelected())
                aSLProgressBarDlg.dispose();

        }
        /**
         * Loads the default parameters of the selected profiles into the data table
         */
        private void execute()
        {
            // Add, Remove and OK are disabled, and the sort controls and Rearrange are enabled
            // before any data is read. This locks the name selection for the rest of the dialog.
            itsAddButton.setEnabled(false);
            itsRemoveButton.setEnabled(false);
            itsSelectedProfileOKButton.setEnabled(false);
            itsSortButton.setEnabled(true);
            itsRearrangeProfilesBtn.setEnabled(true);
            itsPrimarySortComboBox.setEnabled(true);
            itsSecondarySortComboBox.setEnabled(true);
            itsSortOrderComboBox.setEnabled(true);
            // The list is rebuilt on each run, so it always matches the rows of the last load.
            itsOriginalProfileNoList = new ArrayList();
            String      aProfileName = "";
            List        aProfileNoList = null;
            ProfileParameters aDefaultParameter = null;
            Map aProfileNoDefaultParameterMap = null;
            Integer   aPKLProfileNo = null;
            int aScanNo = -1;
            Vector     aTempDataVector = null;
            ResultSet aProfileNoDefaultParameterResultSet = null;

            // With no names in the table, nothing is read and the data table keeps its rows.
            if(itsSelectedProfilesNameTable.getRowCount() > 0)
            {
                Vector aDataVector = new Vector();
                // txt/xls and T2D fetch one map per parent, going from profile no to parameters.
                // The row order follows that map's key iteration. Only txt/xls adds the scan type
                // column.
                if(itsIsTxtXlsFile || itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
                {
                    for (int i=0; i < itsSelectedProfilesNameTable.getRowCount(); i++)
                    {
                        aProfileName = itsSelectedProfilesNameTable.getValueAt(i, 0).toString();  //profile name
                        aProfileNoList = (List) itsParentNameProfileNoListMap.get(aProfileName);

                        aProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(aProfileNoList);
                        Iterator aProfileNoSetIterator = aProfileNoDefaultParameterMap.keySet().iterator();

                        aScanNo = -1;

                        while(aProfileNoSetIterator.hasNext())
                        {
                            Integer aProfileNo = (Integer) aProfileNoSetIterator.next();
                            aDefaultParameter = (ProfileParameters) aProfileNoDefaultParameterMap.get(aProfileNo);

                            aTempDataVector = new Vector();
                            aTempDataVector.add(aDefaultParameter.getProfileName());
                            if (itsIsTxtXlsFile) 
                                aTempDataVector.add(aDefaultParameter.getWatersXlsFuncValue()); //To set scan type data from the Default parameters table
                            // A non-positive m/z or intensity becomes an empty cell. The
                            // comparator and Rearrange both treat an empty cell as zero.
                            if(aDefaultParameter.getPrecursorMbyZ() > 0.0f)
                                aTempDataVector.add(""+aDefaultParameter.getPrecursorMbyZ());
                            else
                                aTempDataVector.add("");

                            aTempDataVector.add(""+aDefaultParameter.getChargeState());
                            if(aDefaultParameter.getPrecursorIntensity() > 0.0f)
                                aTempDataVector.add(""+aDefaultParameter.getPrecursorIntensity());
                            else
                                aTempDataVector.add("");

                            aTempDataVector.add(aDefaultParameter.getRetentionTime());

                            aTempDataVector.add(aDefaultParameter.getDriftTime());
                            // The profile no is stored after the last header column and also
                            // appended to itsOriginalProfileNoList, so the two stay the same size
                            // for Rearrange.
                            aTempDataVector.add(aProfileNo.toString());//To get the profile No
                            itsOriginalProfileNoList.add(aProfileNo);//To get the Profile No of profiles from table
                            aDataVector.add(aTempDataVector);
                        }
                    }

                }
                else
                {
                    for(int i = 0; i < itsSelectedProfilesNameTable.getRowCount(); i++)
                    {
                        aProfileName = itsSelectedProfilesNameTable.getValueAt(i, 0).toString();  //profile name
                        
                        // In the default layout, the label is overwritten for each parent, so it
                        // ends showing the last one read.
                        if(!itsIsPKLFile && !itsIsABSciexFile && !itsIsThermoRAWFile && !itsIsAgilentFile && !isShimadzuFile && !isWatersQqQFile) 
                            itsFileNameLabel.setText("  "+MenuBundle.getValue("FILE_NAME")+": "+aProfileName);

                        aProfileNoList = (List) itsParentNameProfileNoListMap.get(aProfileName);
                        // The file type is taken from the first profile of the parent. An empty
                        // list falls back to the dialog's own file type.
                        String aFileType = "";
                        if(aProfileNoList.size() > 0)
                            aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType((Integer)aProfileNoList.get(0));
                        else
                            aFileType = itsFileType;

                        aProfileNoDefaultParameterResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterResultSet(aProfileName,aFileType);

                        aScanNo = -1;
                        try
                        {
                            // A null result set adds no rows for this parent.
                            if(aProfileNoDefaultParameterResultSet != null)
                            {
                                while(aProfileNoDefaultParameterResultSet.next())
                                {
                                    // Column 1 holds the profile no and the DEFAULTPARAM column
                                    // holds the parameter object.
                                    Integer aProfileNo = (Integer) aProfileNoDefaultParameterResultSet.getObject(1);
                                    aDefaultParameter  = (ProfileParameters) aProfileNoDefaultParameterResultSet.getObject("DEFAULTPARAM");

                                    aTempDataVector = new Vector();
                                    if(itsIsPKLFile || itsIsABSciexFile || itsIsThermoRAWFile || itsIsAgilentFile || isShimadzuFile || isWatersQqQFile)
                                        aTempDataVector.add(aDefaultParameter.getProfileName());
                                    else
                                    {
                                        aTempDataVector.add(""+aDefaultParameter.getSpectrumId());//To set spec id in to the table     

                                        // The parent cell shows the scan no of the parent profile.
                                        // A parent profile no of 0 or less, or a scan no below 0,
                                        // leaves that cell empty.
                                        int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                                        if(aParentProfileNo > 0)
                                            aScanNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aParentProfileNo);
                                        else
                                            aScanNo = -1;

                                        if(aScanNo > -1)
                                            aTempDataVector.add(""+aScanNo);
                                        else
                                            aTempDataVector.add("");

                                        aTempDataVector.add(""+aDefaultParameter.getMsLevel());
                                    }
                                    if(aDefaultParameter.getPrecursorMbyZ() > 0.0f)
                                        aTempDataVector.add(""+aDefaultParameter.getPrecursorMbyZ());
                                    else
                                        aTempDataVector.add("");

                                    aTempDataVector.add(""+aDefaultParameter.getChargeState());

                                    if(aDefaultParameter.getPrecursorIntensity() > 0.0f)
                                        aTempDataVector.add(""+aDefaultParameter.getPrecursorIntensity());
                                    else
                                        aTempDataVector.add("");

                                    aTempDataVector.add(aDefaultParameter.getRetentionTime());
                                    aTempDataVector.add(aDefaultParameter.getDriftTime());
                                    aTempDataVector.add(aProfileNo.toString());//To get the profile No
                                    itsOriginalProfileNoList.add(aProfileNo);//To get the Profile No of profiles from table

                                    aDataVector.add(aTempDataVector);
                                }
                                // The result set is closed only after its rows have all been read.
                                aProfileNoDefaultParameterResultSet.close();
                            }
                        }
                        catch (SQLException theException)
                        {
                            theException.printStackTrace();
                        }
                    }
                }
                // All rows are replaced at once, so loading again does not append to the old data.
                itsSelectedProfilesDataTableModel.deleteAllRows();
                itsSelectedProfilesDataTableModel.setDataVector(aDataVector);
                itsSelectedProfilesDataTableModel.fireTableDataChanged();
            }
        }
    }
}
