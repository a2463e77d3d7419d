/*
 * Shows a dialog that lists the scans of one or more spectrum files in tables, with one tab per
 * file in multi-file mode, so the user can tick the scans to load, edit precursor m/z and default
 * charge state, filter rows by MS level, and set range and averaging options in a nested dialog.
 * The constructor stores its inputs, builds the tables and shows the dialog. The actions method
 * dispatches every button by its action command. On Load, getMultiFileSelScanNumberList writes the
 * edited values into the ScanData objects and gathers, per file, the sorted new scan numbers with
 * their parents; the range and averaging settings are kept by tab index. When isLoadScan is true,
 * the caller runs getMultiFileSelScanDataMap, which parses each file with an MgfMzIntensityParser
 * and keeps profile numbers, BPI and TIC lists and per-file error scans for the getters.
 */
package com.braderen.simlipid.gui;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanData;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.MgfMzIntensityParser;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.event.KeyEvent;
import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that lists the scans of one or more files in tables and lets the user
 * choose the scans to load.
 */
public class MgfLoadScanDialog extends PAbstractDlg {

  /**
   * Load button. createOKCancelButtonPanel assigns this field the instance placed in the bottom
   * bar, and initGUI makes that instance the root pane's default button, so pressing Enter runs
   * the same load checks as clicking it.
   */
  private JButton itsLoadScanButton;
  /**
   * Relabelled by LoadScanTabbedPaneListener between the select and clear labels whenever the
   * selected tab changes. createTabSpecificBtnPanel points this field at a new button on every
   * call.
   */
  private JButton itsSelectAllButton;
  /**
   * Cancel button. Its command sets isLoadScan to false before the dialog is disposed, so the
   * caller loads nothing.
   */
  private JButton itsCancelButton;
  private JButton itsResetButton;

  /**
   * Dialog-wide filter button labelled LOAD_SCAN_SHOW_MS_ONLY. While it is selected, both row
   * builders keep only the scans whose MS level is 2.
   */
  private JRadioButton itsShowOnlyRadioButton;
  /**
   * Dialog-wide show-all button, selected at start. While it is selected, the row builders drop no
   * scan because of its MS level.
   */
  private JRadioButton itsShowAllRadioButton;
  /**
   * Dialog-wide filter button labelled LOAD_SCAN_SHOW_ONLY. While it is selected, the row builders
   * keep only the scans whose MS level is 1.
   */
  private JRadioButton itsShowMSOnlyRadioButton;

  /**
   * Table most recently built by createTable. getMultiFileSelScanNumberList points it at each
   * table in turn, so after a load press it refers to the last tab's table rather than the one on
   * screen.
   */
  private JTable itsScanTable;
  /**
   * In multi-file mode each key is a file name and each value is that file's map from scan number
   * to ScanData. createRowVector() and getSelectedScanNumberList instead look up ScanData in this
   * map directly by scan number.
   */
  private Map itsScanDataMap = new HashMap();
  /**
   * Rebuilt by getMultiFileSelScanNumberList with one entry per file that still has new scans,
   * keyed by file path. The LinkedHashMap keeps tab order. A value is null when the range dialog
   * was never confirmed for that tab.
   */
  private Map itsFilePathLoadScansSpecifyRangeParamsMap;
  /**
   * Keys are file names, or itsActualFidFileName when that is not empty; each value lists the scan
   * numbers already loaded. A missing key means nothing from that file is loaded yet, and the
   * lookups treat the resulting null as an empty list.
   */
  private Map itsAlreadyLoadedScanNoListMap;
  /**
   * Built next to the range map, with the same keys in the same order.
   * getAverageProfileParameterList returns its values in that order, so element i belongs to the
   * same file as element i of itsSelectedScanDataObjList.
   */
  private Map itsFilePathAverageProfileParamsMap;
  /**
   * Chooses how an edited default charge state is merged into an existing charge list. Type 1
   * appends the value and sorts the list; type 2 rebuilds the list through a TreeSet. Any other
   * type leaves an existing list unchanged.
   */
  private int itsScanFileType = 0;

  /**
   * When not empty, this name becomes the title of every tab and the key into the already-loaded
   * map for every file, in place of each real file name. getMultiFileSelScanDataMap sets it to
   * empty when it finishes.
   */
  private String itsActualFidFileName;

  /**
   * After getMultiFileSelScanNumberList each element is a one-entry Map from file path to an
   * ArrayList of sorted scan numbers. After getSelectedScanNumberList the elements are Integer
   * scan numbers. The profile-limit check in actions sums the sizes of the map values, so it
   * relies on the first form.
   */
  private ArrayList itsSelectedScanDataObjList;

  /**
   * Tables in tab order. Index i here matches index i of itsSelFileNameList, itsScanFilePathList
   * and the two parameter arrays, and every per-file step relies on that pairing.
   */
  private List itsTablesList;
  /**
   * Paths indexed like the tabs. getMultiFileSelScanNumberList pairs the path at index i with the
   * table at index i, so this list must follow the key order in which itsScanDataMap is iterated.
   */
  private List itsScanFilePathList;
  /**
   * File names in tab order, taken from the keys of itsScanDataMap as the tabs are built. Only
   * multi-file mode sets this list.
   */
  private List itsSelFileNameList;
  /**
   * Names of the files that still have new scans after the last collection. It runs parallel to
   * itsSelectedScanDataObjList, so index i names the file of element i when
   * getMultiFileSelScanDataMap walks both.
   */
  private List itsNewSelFileNameList;
  /**
   * Already-loaded scan numbers of the table being processed. It starts empty so createRowVector()
   * can test membership. getMultiFileSelScanNumberList replaces it once per table, sometimes with
   * null.
   */
  private List itsAlreadySelScanNoList = new ArrayList();

  /**
   * Created only in multi-file mode. Handlers use its selected index to pick the current tab's
   * table from itsTablesList and the matching file name.
   */
  private JTabbedPane itsTabbedPane;

  /**
   * One flag per tab: true after Select All and false after Clear All on that tab. The tab
   * listener reads the flag of the newly shown tab to choose the label of the shared select
   * button.
   */
  private boolean[] itsIsSelectAll;
  private boolean itsIsMultipleFileUpload = false;
  /**
   * Set to false by a collector when a ticked row's precursor m/z is below 1. actions resets it to
   * true before each collection and shows the m/z error when it comes back false.
   */
  private boolean isProfilePrecIon_ChargeState_Validated = true;
  /**
   * Set to false by a collector when a ticked row's default charge state is 0 or less. actions
   * resets it before each collection and shows the charge state error when it comes back false.
   */
  private boolean isProfile_ChargeState_Validated = true;

  /**
   * Range settings per tab, written when the range dialog's OK succeeds and copied into
   * itsFilePathLoadScansSpecifyRangeParamsMap for each file with new scans. Entries stay null
   * until the dialog is confirmed.
   */
  private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
  /**
   * Averaging settings per tab. They are filled and copied into itsFilePathAverageProfileParamsMap
   * the same way as the range settings array.
   */
  private AverageProfilesParameters[] itsAverageProfilesParametersArray;

  /** How many profiles the project held when the dialog opened. */
  private int itsAlreadyLoadedProfilesCount;

  /**
   * Builds and shows the dialog; when it returns, isLoadScan tells whether the user chose to load.
   *
   * @param theTopFrame the main frame
   * @param theScanFilePathList the paths of the files, in the order of theScanDataMap
   * @param theScanFileType the scan file type
   * @param theScanDataMap file name to its map of scan number to ScanData
   * @param theIsMultipleFileUpload true when each file gets a tab of its own
   * @param theAlreadyLoadedScanNoMap file name to the scan numbers already loaded
   * @param theActualFidFileName the name that stands for every file, or ""
   * @param theProfileModule the profile module; the parser stores the scans through the frame
   * @param theFidFilePath the path of the first file
   * @param theAlreadyLoadedProfilesCount how many profiles the project holds
   */
  public MgfLoadScanDialog(TopFrame theTopFrame, List theScanFilePathList, int theScanFileType, Map theScanDataMap,
      boolean theIsMultipleFileUpload, Map theAlreadyLoadedScanNoMap, String theActualFidFileName,
      MSProfileModule theProfileModule, String theFidFilePath, int theAlreadyLoadedProfilesCount) {
    super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
    // Every field must be set before initGUI runs, because building the tables reads the scan map,
    // the already-loaded map and itsActualFidFileName, and sizing the parameter arrays reads the
    // path list.
    itsTopFrame = theTopFrame;
    itsScanFilePathList = theScanFilePathList;
    itsScanFileType = theScanFileType;
    itsScanDataMap = theScanDataMap;
    itsIsMultipleFileUpload = theIsMultipleFileUpload;
    itsAlreadyLoadedScanNoListMap = theAlreadyLoadedScanNoMap;
    itsActualFidFileName = theActualFidFileName;
    itsFidFilePath = theFidFilePath;
    itsAlreadyLoadedProfilesCount = theAlreadyLoadedProfilesCount;
    // Both arrays get one slot per file path, so slot i belongs to tab i. The range dialog fills
    // the slots later, either one of them or all of them.
    itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsScanFilePathList.size()];
    itsAverageProfilesParametersArray = new AverageProfilesParameters[itsScanFilePathList.size()];
    initGUI();
    // setLayout shows the dialog, so it comes last, once every component and table exists.
    // isLoadScan is read by the caller after the dialog has been closed.
    setLayout();
  }//end of constructor

  /**
   * Sizes and centres the dialog and shows it; the call returns when the dialog is closed.
   */
  protected void setLayout() {
    pack();
    setLocationRelativeTo(itsTopFrame);
    setVisible(true);
  }//end of setLayout() method

  /**
   * Dispatches on the action command, compared with the localized MenuBundle labels. A button
   * without an explicit command reports its text, so buttons that share a label share a branch.
   * The command chooses the branch even when it comes from a per-tab button rather than a
   * bottom-bar one.
   */
  protected void actions(ActionEvent theActionEvent) {
    String aCommand = theActionEvent.getActionCommand();
    if(aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
      selectAll();
    }
    else if(aCommand.equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
      clearAll();
    }
    else if(aCommand.equals(MenuBundle.getValue("LOAD_SCAN_LBL"))) {
      // The collectors only ever set these flags to false, so both are reset before each attempt.
      // Without the reset, an error from an earlier press would block a press after the user
      // corrected the cell.
      isProfilePrecIon_ChargeState_Validated = true;
      isProfile_ChargeState_Validated = true;
      // The collector leaves its result in itsSelectedScanDataObjList and stops at the first
      // invalid cell, so the two flags are tested before the selection is used. The returned list
      // itself is not needed here.
      getMultiFileSelScanNumberList();
      if(!isProfilePrecIon_ChargeState_Validated) {
        JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(!isProfile_ChargeState_Validated) {
        JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The list can be empty while ticks exist: when every ticked scan of every file was already
      // loaded, the collector removes them all and records no file.
      if(!isCheckboxesSelcted() || itsSelectedScanDataObjList.isEmpty()) {
        JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Counts the new scans over all files by summing each one-entry map's list. For example,
      // lists of 3 and 4 scans give 7, and with 10 profiles already loaded, 17 is compared with
      // TopFrame.MAX_PROFILES_LOAD_COUNT.
      int aScanCount = 0;
      for(int i=0;i<itsSelectedScanDataObjList.size();i++) {
        aScanCount += ((List)((Map)itsSelectedScanDataObjList.get(i)).values().iterator().next()).size();
      }//end for
      if(aScanCount + itsAlreadyLoadedProfilesCount > TopFrame.MAX_PROFILES_LOAD_COUNT) {
        // The message states the limit, how many profiles are loaded, and the difference between
        // the two as the number still allowed.
        JOptionPane.showMessageDialog(this, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT
            + " profiles.\n" + itsAlreadyLoadedProfilesCount + " profiles are already loaded. You can load "
            + (TopFrame.MAX_PROFILES_LOAD_COUNT - itsAlreadyLoadedProfilesCount) + " more.", PApplication.APP_TITLE,
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The caller reads isLoadScan once the dialog closes and then calls
      // getMultiFileSelScanDataMap. dispose closes the window, but the collected fields stay set
      // on this object.
      isLoadScan = true;
      dispose();
    }
    else if(aCommand.equals(MenuBundle.getValue("CANCEL"))) {
      isLoadScan = false;
      dispose();
    }
    else if(aCommand.equals(MenuBundle.getValue("HELP"))) {
      // A new help dialog is built on every press, so no state is carried between help views.
      itsHelpDialog = new HelpDialog(itsParentFrame, HelpFileBundle.getValue("LOAD_BRUKERS_MGF_PROFILE_HELP_FILE"));
      itsHelpDialog.showHelp();
    }
    else if(aCommand.equals(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"))
        || aCommand.equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"))
        || aCommand.equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
      // The shown rows follow the global radio buttons, which createRowVector reads.
      itsShowOnlyRadioButton.setSelected(aCommand.equals(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY")));
      // Exactly one of the three global buttons ends up selected, the one matching the command
      // that came from a per-tab radio button. The row builder below reads these global buttons,
      // not the per-tab ones.
      itsShowMSOnlyRadioButton.setSelected(aCommand.equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY")));
      itsShowAllRadioButton.setSelected(aCommand.equals(MenuBundle.getValue("SHOW_ALL_LBL")));
      // Only the current tab's table is rebuilt. Other tabs keep the rows they were built with
      // until their own filter buttons are used.
      int aSelIndex = itsTabbedPane.getSelectedIndex();
      String aFileName = (String)itsSelFileNameList.get(aSelIndex);
      // Same key rule as in initGUI: a non-empty itsActualFidFileName replaces the file name when
      // looking up the already-loaded list.
      String aTempFileName = itsActualFidFileName.equals("") ? aFileName : itsActualFidFileName;
      JTable aScanTable = (JTable)itsTablesList.get(aSelIndex);
      updateCellEditedValue_IfAny(aScanTable);
      // Rows are rebuilt from the ScanData objects and the already-loaded list. Ticks and cell
      // text typed in this tab and not yet collected therefore return to the stored values, with
      // only already-loaded scans ticked.
      MyTableModel aTableModel = new MyTableModel(new Vector(), createColumnNameVector());
      aTableModel.setModel(createRowVector((Map)itsScanDataMap.get(aFileName), (List)itsAlreadyLoadedScanNoListMap.get(aTempFileName)));
      // The table's overridden setModel installs the two numeric cell editors on the columns
      // created for the new model.
      aScanTable.setModel(aTableModel);
      // The sort listener and header renderer are tied to the model, so the new model needs them
      // set again, together with the fixed column widths.
      setTableHeaderProperties(aScanTable);
    }
    else if(aCommand.equals(MenuBundle.getValue("APPLY_BTN_LABEL"))) {
      // Fills only the blank precursor m/z and default charge cells of the current tab, using the
      // values typed in the top text fields.
      resetTableModel(false);
    }
    else if(aCommand.equals(MenuBundle.getValue("RESET"))) {
      // Clears both top fields first, then copies the values saved when the rows were built back
      // into the visible cells of the current tab.
      itsPrecursorIonTxtFld.setText("");
      itsChargedStateTextFld.setText("");
      resetTableModel(true);
    }
    else if(aCommand.equals(MenuBundle.getValue("SPECIFY_RANGE"))) {
      // true limits the range dialog's result to the current tab; the branch below passes false so
      // the result applies to every tab.
      new LoadScanSpecifyRangeDlg(itsTopFrame, true).showDlg();
    }
    else if(aCommand.equals(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"))) {
      new LoadScanSpecifyRangeDlg(itsTopFrame, false).showDlg();
    }
    else if(aCommand.equals(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"))
        || aCommand.equals(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"))) {
      // Ticks or unticks column 6 of every row in every table in one pass. itsIsSelectAll is not
      // changed here, so the per-tab select buttons keep their own labels.
      boolean isSelect = aCommand.equals(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
      for(int aTableIndex=0;aTableIndex<itsTablesList.size();aTableIndex++) {
        JTable aScanTable = (JTable)itsTablesList.get(aTableIndex);
        for(int i=0;i<aScanTable.getModel().getRowCount();i++) {
          aScanTable.getModel().setValueAt(Boolean.valueOf(isSelect), i, 6);
        }//end for
      }//end for
      // Text and command change together, so the next press does the opposite. For example, after
      // selecting everything the button offers to clear everything.
      String aNextCommand = MenuBundle.getValue(isSelect ? "CLEAR_ALL_SCANS_OF_ALL_PROFILES" : "SELECT_ALL_SCANS_OF_ALL_PROFILES");
      itsSelectAllScansProfileButton.setText(aNextCommand);
      itsSelectAllScansProfileButton.setActionCommand(aNextCommand);
    }//end if
  }//end of actions() method

  /**
   * Keeps the label of the shared select button in step with the flag of the tab that has just
   * been selected.
   */
  class LoadScanTabbedPaneListener implements ChangeListener {
    /**
     * initGUI adds tabs before it creates the flag array, and those additions fire change events.
     * The null test lets such events pass without indexing into the array.
     */
    public void stateChanged(ChangeEvent changeEvent) {

      // the select-all button text follows the state of the selected tab
      if(itsIsSelectAll != null) {
        if(itsIsSelectAll[itsTabbedPane.getSelectedIndex()]) {
          itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
          // Both labels keep the same mnemonic A, so the keyboard shortcut does not change when
          // the text does.
          itsSelectAllButton.setMnemonic('A');
        }
        else {
          itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
          itsSelectAllButton.setMnemonic('A');
        }
      }//end if
    }//end of stateChanged() method

  }//end of LoadScanTabbedPaneListener

  /**
   * Builds a bar with the three dialog-wide filter buttons on the left and Reset, Select All, Load
   * and Cancel on the right. Each button is wired to the shared listener, so its text doubles as
   * its command in actions.
   */
  private JPanel createButtonPanel() {
    itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
    itsLoadScanButton.setMnemonic('L');
    itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    itsSelectAllButton.setMnemonic('A');
    itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
    itsCancelButton.setMnemonic('C');
    // itsBtnListener is not declared in this class, so it comes from PAbstractDlg.
    itsSelectAllButton.addActionListener(itsBtnListener);
    itsCancelButton.addActionListener(itsBtnListener);
    itsLoadScanButton.addActionListener(itsBtnListener);
    itsLoadScanButton.setSize(new Dimension(50, 50));
    itsResetButton = new JButton(MenuBundle.getValue("RESET"));
    itsResetButton.setMnemonic('R');
    itsResetButton.addActionListener(itsBtnListener);
    // Reset takes Select All's preferred size, so the two buttons have the same width in the flow
    // panel.
    itsResetButton.setPreferredSize(itsSelectAllButton.getPreferredSize());

    JPanel aButtonPanel = new JPanel();
    aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
    JPanel aTempPanel = new JPanel(new GridLayout(0,3));
    aTempPanel.add(itsShowMSOnlyRadioButton);
    aTempPanel.add(itsShowOnlyRadioButton);
    aTempPanel.add(itsShowAllRadioButton);
    aButtonPanel.add(aTempPanel);
    // A fixed 100-pixel gap separates the filter group from the action buttons.
    aButtonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
    aTempPanel = new JPanel(new FlowLayout());
    aTempPanel.add(itsResetButton);
    aTempPanel.add(itsSelectAllButton);
    aTempPanel.add(itsLoadScanButton);
    aTempPanel.add(itsCancelButton);
    aButtonPanel.add(aTempPanel);

    return aButtonPanel;
  }

  /**
   * Builds the dialog content in one of two layouts. Multi-file mode gets a tabbed pane with one
   * table, filter group and button bar per file; single-file mode gets a single table. Both place
   * the Apply strip on top and the bottom bar below.
   */
  private void initGUI() {
    // Runs the base class setup before any component of this dialog is built.
    super.initializeComponents();

    JPanel aMainPanel = new JPanel(new BorderLayout());
    // These global buttons hold the filter state that the row builders read. The per-tab buttons
    // only forward their commands to actions, which copies the choice onto these.
    itsShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
  	itsShowOnlyRadioButton.setMnemonic('W');
  	itsShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
  	itsShowAllRadioButton.setMnemonic('S');
    itsShowAllRadioButton.addActionListener(itsBtnListener);
    itsShowOnlyRadioButton.addActionListener(itsBtnListener);
    itsShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
    itsShowMSOnlyRadioButton.setMnemonic('O');
    itsShowMSOnlyRadioButton.addActionListener(itsBtnListener);
    // The group keeps exactly one filter selected at any time.
    ButtonGroup aButtonGroup = new ButtonGroup();
    aButtonGroup.add(itsShowMSOnlyRadioButton);
    aButtonGroup.add(itsShowOnlyRadioButton);
    aButtonGroup.add(itsShowAllRadioButton);
    itsShowAllRadioButton.setSelected(true);
    // Filled in tab order in both modes. In single-file mode it holds one table, which
    // isCheckboxesSelcted does not use because that mode reads itsScanTable.
    itsTablesList = new ArrayList();

    // The top strip holds the precursor m/z and charge state fields that the Apply command uses to
    // fill blank cells.
    aMainPanel.add(createTopPanel(), BorderLayout.NORTH);

    if(itsIsMultipleFileUpload) {
      itsSelFileNameList = new ArrayList();
      itsTabbedPane = new JTabbedPane();
      // Scroll layout keeps all tabs on one row however many files are shown.
      itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      itsTabbedPane.addChangeListener(new LoadScanTabbedPaneListener());
      JScrollPane aScrollPane = null;
      // The key order of itsScanDataMap decides the tab order, and therefore the index pairing
      // with itsScanFilePathList and the parameter arrays.
      Iterator aIt = itsScanDataMap.keySet().iterator();
      String aFileName = "";
      Map aScanDataMap = null;
      String aTempFileName;
      List aAlreadySelScanNoList = null;
      // one tab with its own scan table per file
      while(aIt.hasNext()) {
        aFileName = (String)aIt.next();
        aScanDataMap = (Map)itsScanDataMap.get(aFileName);
        aTempFileName = aFileName;
        // With a shared name, both the already-loaded lookup and the tab title use it in place of
        // the file name.
        if(!itsActualFidFileName.equals("")) {
          aTempFileName = itsActualFidFileName;
        }//end if
        aAlreadySelScanNoList = (List)itsAlreadyLoadedScanNoListMap.get(aTempFileName);
        // createTable leaves the new table in itsScanTable, which the following lines wrap and
        // store.
        createTable(createRowVector(aScanDataMap, aAlreadySelScanNoList));
        aScrollPane = new JScrollPane(itsScanTable);
        // Row and column selection are off, so clicks in the table only start cell edits and
        // toggle ticks.
        itsScanTable.setRowSelectionAllowed(false);
  			itsScanTable.setColumnSelectionAllowed(false);
  			JPanel aInnerPanel = new JPanel(new BorderLayout());
  			aInnerPanel.setBorder(BorderFactory.createEtchedBorder());
  			// Each tab stacks its own filter buttons, the scrolling table and its own button bar
  			// inside an etched border.
  			aInnerPanel.add(createRadioBtnPanel(), BorderLayout.NORTH);
        aInnerPanel.add(aScrollPane, BorderLayout.CENTER);
        aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);
        if(itsActualFidFileName.equals("")) {
          itsTabbedPane.addTab(aFileName, aInnerPanel);
        }
        else {
          itsTabbedPane.addTab(itsActualFidFileName, aInnerPanel);
        }//end if
        // These two additions keep itsTablesList and itsSelFileNameList parallel to the tab
        // indexes.
        itsTablesList.add(itsScanTable);
        itsSelFileNameList.add(aFileName);
      }//end while

      // One flag per tab, all starting false. The array's length equals the number of tabs, and so
      // the number of files.
      itsIsSelectAll = new boolean[itsTabbedPane.getTabCount()];
      for(int i=0;i<itsTabbedPane.getTabCount();i++) {
        itsIsSelectAll[i] = false;
      }//end for

      aMainPanel.add(itsTabbedPane, BorderLayout.CENTER);
    }//end if
    else {
      // Single-file mode: rows come from itsScanDataMap read as a map from scan number to
      // ScanData, and no tabbed pane or file name list is created.
      createTable(createRowVector());
      JScrollPane aScrollPane = new JScrollPane(itsScanTable);
      itsScanTable.setRowSelectionAllowed(false);
			itsScanTable.setColumnSelectionAllowed(false);
      aMainPanel.add(aScrollPane, BorderLayout.CENTER);
      itsTablesList.add(itsScanTable);
    }//end if

    // The bottom bar must be built before the default button is set, because building it assigns
    // itsLoadScanButton.
    aMainPanel.add(createOKCancelButtonPanel(), BorderLayout.SOUTH);
    getContentPane().add(aMainPanel);
    getRootPane().setDefaultButton(itsLoadScanButton);

  }//end of initGUI() method

  /**
   * Builds a scan table and leaves it in itsScanTable. The precursor m/z column 2 and the default
   * charge column 4 get numeric cell editors, and the header gets sort and width settings.
   */
  private void createTable(Vector theRowDataVector) {
    Vector aColumnNameVector = createColumnNameVector();

    // the cell editors are set again whenever the model is replaced
    itsScanTable = new JTable(new MyTableModel(new Vector(), aColumnNameVector)) {
      public void setModel(TableModel dataModel) {
        super.setModel(dataModel);
        getColumnModel().getColumn(2).setCellEditor(new InputTableCellEditor(2));
        getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
      }
    };

    ((PDefaultTableModel)itsScanTable.getModel()).setModel(theRowDataVector);

    // Type 2 gives column 2 a float field limited to 1 to 1000000. Type 1 gives column 4 an
    // integer field limited to 1 to 9.
    itsScanTable.getColumnModel().getColumn(2).setCellEditor(new InputTableCellEditor(2));
    itsScanTable.getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
    setTableHeaderProperties(itsScanTable);

   }//end of createTable() method


  /**
   * Names of the seven visible columns, indexes 0 to 6: scan number, MS level, precursor m/z,
   * charge states from the file, default charge state, retention time and selection flag. Rows
   * from the multi-file builder carry three more values with no column; reset reads them through
   * the model at indexes 7 to 9.
   */
  private Vector createColumnNameVector() {
    Vector aColNameVector = new Vector();
    aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
    aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
    aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
    aColNameVector.add(MenuBundle.getValue("CHARGE_ST_FROM_FILE"));
    aColNameVector.add(MenuBundle.getValue("CHARGE_ST_DEFAULT"));
    aColNameVector.add(MenuBundle.getValue("RETENTION_TIME_IN_MIN"));
    aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));

    return aColNameVector;
  }//end of createColumnNameVector() method


  /**
   * Table model that takes each column's type from the first row, allows editing of only the m/z,
   * default charge and selection cells, and sorts only some columns.
   */
  class MyTableModel extends PDefaultTableModel {
    public MyTableModel(Vector theRowData, Vector theColVector) {
      super(theRowData, theColVector);
    }//end of MyTableModel constructor


    //getColumnClass() method overriding
    public Class getColumnClass(int c) {
      // Returning the class of row 0's value makes column 6 render and edit as a checkbox and
      // column 0 display as a number.
      if (getValueAt(0, c) != null) {
          return getValueAt(0, c).getClass();
      }//end if
      else return null;
    }//end of getColumnClass method

    //isCellEditable() method overriding
     public boolean isCellEditable(int row, int col) {
        // Of the seven visible columns, only 2, 4 and 6 stay editable: precursor m/z, default
        // charge state and the selection tick.
        if(col != 0 && col != 1 && col != 3 && col != 5)
          return true;
        else
          return false;
    }//end of isCellEditable() method

    // sorts only the sortable columns
    public int sortColumn(int theCol) {
        // Columns 2, 4 and 5 sort, the same columns that setTableHeaderProperties gives the arrow
        // renderer. Any other column returns its index without sorting.
        if(theCol != 0 && theCol !=1 && theCol != 3 && theCol != 6)
        {
          setHeaderProperties(theCol);
          getRowComparator().setFromScanDlg(true);
          sort(theCol, theCol);
        }//end if
        return theCol;
    }//end of sortColumn() method

  }//end of MyTableModel inner class

    /**
     * Ticks column 6 of every row in the current tab's table, or in the single table when only one
     * file is shown.
     */
    private void selectAll() {
          if(itsIsMultipleFileUpload) {
            int aSelIndex = itsTabbedPane.getSelectedIndex();
            // Storing the flag lets the tab listener show the clear label when this tab is
            // selected again.
            itsIsSelectAll[aSelIndex] = true;
            JTable aScanTable = (JTable)itsTablesList.get(aSelIndex);
            PDefaultTableModel aModel = (PDefaultTableModel)aScanTable.getModel();
            // The size of the data vector is the model's row count, so the loop covers every row,
            // including rows hidden from view by no filter.
            Vector aRowVector = aModel.getDataVector();
            for(int i=0;i<aRowVector.size();i++) {
              aScanTable.getModel().setValueAt(new Boolean(true), i, 6);
            }//end for
            return;
          }//end if

          PDefaultTableModel aModel = (PDefaultTableModel)itsScanTable.getModel();
          Vector aRowVector = aModel.getDataVector();
          for(int i=0;i<aRowVector.size();i++) {
                itsScanTable.getModel().setValueAt(new Boolean(true), i, 6);
          }//end for

    }//end of selectAll() method

    /**
     * Unticks column 6 of every row in the current tab's table, or in the single table, and stores
     * false for the tab so its label returns to select.
     */
    private void clearAll() {
          if(itsIsMultipleFileUpload) {
            int aSelIndex = itsTabbedPane.getSelectedIndex();
            itsIsSelectAll[aSelIndex] = false;
            JTable aScanTable = (JTable)itsTablesList.get(aSelIndex);
            PDefaultTableModel aModel = (PDefaultTableModel)aScanTable.getModel();
            Vector aRowVector = aModel.getDataVector();
            for(int i=0;i<aRowVector.size();i++) {
              aScanTable.getModel().setValueAt(new Boolean(false), i, 6);
            }//end for
            return;
          }//end if

          PDefaultTableModel aModel = (PDefaultTableModel)itsScanTable.getModel();
          Vector aRowVector = aModel.getDataVector();
          for(int i=0;i<aRowVector.size();i++) {
            itsScanTable.getModel().setValueAt(new Boolean(false), i, 6);
          }//end for
    }//end of clearAll() method


   /**
    * @return true if MS only
    *           radio button selected
    */
    public boolean isMSOnlySelected() {
      // itsShowOnlyRadioButton is the button whose selection keeps only scans of MS level 2 in the
      // rebuilt rows.
      return itsShowOnlyRadioButton.isSelected();
    }//end of isMSOnlySelected() method


   /**
    * @return true if Show All
    *           radio button selected
    */
    public boolean isShowAllSelected() {
      return itsShowAllRadioButton.isSelected();
    }//end of isShowAllSelected() method


   /**
    * @return arraylist containing selected scan nos
    */
    public ArrayList getSelectedScanNumberList() {
      // Single-file collector. It reads the ticked rows of itsScanTable, writes each edited charge
      // state and precursor m/z into the ScanData found in itsScanDataMap by scan number, and
      // returns the sorted scan numbers with parent scans added.
      itsSelectedScanDataObjList = new ArrayList();
      // A TreeSet sorts the numbers and drops duplicates. For example, ticked scans 5 and 7 that
      // share parent 4 give [4, 5, 7].
      Set aTreeSet = new TreeSet();
      // Commits a cell still being edited, so its typed text is in the model before the loop reads
      // it.
      updateCellEditedValue_IfAny(itsScanTable);

      Integer aSelectedScanNo =  null;
      ScanData aScanData = null;
      String aDefChargeState = "";
      String aPrecIonMz = "";
      List aList = null;

      for(int i=0;i<((PDefaultTableModel)itsScanTable.getModel()).getDataVector().size();i++) {
        // Column 6 holds Boolean values, whose text is "true" when the row is ticked.
        if(itsScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
          aSelectedScanNo = new Integer(Integer.parseInt(itsScanTable.getModel().getValueAt(i, 0).toString()));

          aScanData = (ScanData)itsScanDataMap.get(aSelectedScanNo);
          aDefChargeState = itsScanTable.getModel().getValueAt(i, 4).toString();

          // A blank cell means the scan keeps the default charge state it already has.
          if(aDefChargeState.trim().length() > 0) {   // ignoring if blank
              aScanData.setDefaultChargeState(Integer.parseInt(aDefChargeState));

              // A value of 0 or less sets the flag and returns an empty list; actions then shows
              // the charge state error instead of loading.
              if(Integer.parseInt(aDefChargeState) <=0) {
                isProfile_ChargeState_Validated = false;
                return new ArrayList();
              }//end if

              // A scan without a charge list gets a new list holding only the edited value, e.g. 2
              // gives [2].
              if(aScanData.getChargeStateList() == null) {
                  aList = new ArrayList();
                  aList.add(new Integer(aDefChargeState));
                  aScanData.setChargeStateList(aList);
                  aList = null;
              }//end if
              else if(!aScanData.getChargeStateList().contains(String.valueOf(aDefChargeState))) {
                  aScanData.getChargeStateList().add(String.valueOf(aDefChargeState));
              }//end else if
          }//end if
                  aPrecIonMz = itsScanTable.getModel().getValueAt(i, 2).toString();

                  if(aPrecIonMz.trim().length() > 0) {
                    // A value below 1 sets the precursor flag and ends the collection with an
                    // empty list, before anything else is stored for this row.
                    if(Double.parseDouble(aPrecIonMz) < 1) {
                      isProfilePrecIon_ChargeState_Validated = false;
                      return new ArrayList();
                    }//end if
                    aScanData.setPrecursorMZ(Double.parseDouble(aPrecIonMz));
                  }//end if

          // a scan with a parent spectrum is loaded together with its parent
          if(aScanData.getParentSpecID() == 0) {

            aTreeSet.add(aSelectedScanNo);

          }//end if
          else {
            aTreeSet.add(new Integer(aScanData.getParentSpecID()));
            aTreeSet.add(aSelectedScanNo);

          }//end else

        }//end if
      }//end for
      // The field holds the same list that is returned, so getSelectedScanDataObjList gives the
      // same result later.
      itsSelectedScanDataObjList = new ArrayList(aTreeSet);
      return itsSelectedScanDataObjList;
    }//end of getSelectedScanNumberList() method



   /**
    * @return the list of selected scans
    */
    public ArrayList getSelectedScanDataObjList() {
      // Returns the last collected list without recomputing it; it is null until a collector has
      // run.
      return itsSelectedScanDataObjList;
    }//end of getSelectedScanDataObjList() method


    /**
     * For each table in tab order it commits edits, validates and writes each ticked row's default
     * charge and precursor m/z into that file's ScanData, gathers scan numbers together with
     * parents, removes already-loaded ones, and records files with scans left. At the first
     * invalid value it returns an empty list with a flag cleared, which actions checks.
     */
    public ArrayList getMultiFileSelScanNumberList() {

        // Fresh lists on every call, so pressing Load again after an error starts from nothing
        // rather than adding to the earlier result.
        itsSelectedScanDataObjList = new ArrayList();
        itsNewSelFileNameList = new ArrayList();
        Set aTreeSet = null;
        Set aTrSet = null;
        Map aMap = null;
        Map aScanDataObjMap = null;
        String aSelFileName = "";
        String aTempFileName = "";
        String aDefChargeState = "";
        String aPrecIonMz = "";
        Integer aSelectedScanNo =  null;
        ScanData aScanData = null;
        List aList = null;
        List aTempListOfCState = null;
        boolean aIsActualFidFileNameNotBlank = false;

        // LinkedHashMaps keep tab order, so the parameter lists read from them line up with
        // itsSelectedScanDataObjList.
        itsFilePathLoadScansSpecifyRangeParamsMap = new LinkedHashMap();
        itsFilePathAverageProfileParamsMap = new LinkedHashMap();

        if(!itsActualFidFileName.equals("")) {
          aIsActualFidFileNameNotBlank = true;
        }//end if
        for(int aTableCount=0;aTableCount<itsTablesList.size();aTableCount++) {
          aTreeSet = new TreeSet();
          aMap = new HashMap();
          // itsScanTable is moved to each table in turn, so afterwards it refers to the last one.
          itsScanTable = (JTable)itsTablesList.get(aTableCount);
          updateCellEditedValue_IfAny(itsScanTable);
          aSelFileName = (String)itsSelFileNameList.get(aTableCount);
          // Scan numbers are looked up only in the map of this table's own file.
          aScanDataObjMap = (Map)itsScanDataMap.get(aSelFileName);
          aTempFileName = aSelFileName;
          if(aIsActualFidFileNameNotBlank) {
            aTempFileName = itsActualFidFileName;
          }//end if
          // This may be null when nothing from this file was loaded yet; the removal after the
          // loop checks for null.
          itsAlreadySelScanNoList = (List)itsAlreadyLoadedScanNoListMap.get(aTempFileName);

          for(int i=0;i<((PDefaultTableModel)itsScanTable.getModel()).getDataVector().size();i++) {

            if(itsScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
              aSelectedScanNo = new Integer(Integer.parseInt(itsScanTable.getModel().getValueAt(i, 0).toString()));

              aScanData = (ScanData)aScanDataObjMap.get(aSelectedScanNo);
              aDefChargeState = itsScanTable.getModel().getValueAt(i, 4).toString();

              if(aDefChargeState.trim().length() > 0) {   // ignoring if blank
                // The check runs before the value is stored, so a rejected charge state is never
                // written into the ScanData.
                if(Integer.parseInt(aDefChargeState) <=0) {
                  isProfile_ChargeState_Validated = false;
                  return new ArrayList();
                }//end if

                aScanData.setDefaultChargeState(Integer.parseInt(aDefChargeState));
                if(aScanData.getChargeStateList() == null) {
                    aList = new ArrayList();
                    aList.add(new Integer(aDefChargeState));
                    aScanData.setChargeStateList(aList);
                    aList = null;
                }//end if
                else if((itsScanFileType == 1) && (!aScanData.getChargeStateList().contains(new Integer(aDefChargeState)))) {
                    // Type 1 appends the charge and sorts, e.g. [2, 3] with 1 becomes [1, 2, 3]. A
                    // charge already present leaves the list as it is.
                    aScanData.getChargeStateList().add(new Integer(aDefChargeState));
                    Collections.sort(aScanData.getChargeStateList());
                }//end else if
                else if(itsScanFileType == 2)  {
                  // Type 2 rebuilds the list through a TreeSet, which sorts and removes
                  // duplicates, e.g. [3, 2] with 2 becomes [2, 3].
                  aTrSet = new TreeSet();
                  aTrSet.addAll(aScanData.getChargeStateList());
                  aTrSet.add(new Integer(aDefChargeState));
                  aTempListOfCState = new ArrayList();
                  aTempListOfCState.addAll(aTrSet);
                  aScanData.setChargeStateList(aTempListOfCState);
                }//end else if
              }//end if
                      aPrecIonMz = itsScanTable.getModel().getValueAt(i, 2).toString();

                      if(aPrecIonMz.trim().length() > 0) {
                        // For example "0.5" fails here and ends the collection, while "445.3"
                        // passes and is stored.
                        if(Double.parseDouble(aPrecIonMz) < 1) {
                          isProfilePrecIon_ChargeState_Validated = false;
                          return new ArrayList();
                        }//end if
                        aScanData.setPrecursorMZ(Double.parseDouble(aPrecIonMz));
                      }//end if
                      else{
                        // A blank cell stores 0.0, so clearing the cell replaces a precursor value
                        // set by an earlier load press.
                        aScanData.setPrecursorMZ(0.0);
                      }//end else

              // a scan with a parent spectrum is loaded together with its parent
              if(aScanData.getParentSpecID() == 0) {
                aTreeSet.add(aSelectedScanNo);
              }//end if
              else {
                aTreeSet.add(new Integer(aScanData.getParentSpecID()));
                aTreeSet.add(aSelectedScanNo);
              }//end else

            }//end if
          }//end for
          // scans loaded before are not loaded again
          if(itsAlreadySelScanNoList != null)
            aTreeSet.removeAll(itsAlreadySelScanNoList);

          // For example, collected {4, 5, 7} with [4] already loaded leaves {5, 7}. When every
          // scan was already loaded the set is empty and the file gets no entry.
          if(!aTreeSet.isEmpty()) {
            // The path is taken by tab index, so itsScanFilePathList must be in tab order for the
            // right file to be parsed.
            aMap.put(itsScanFilePathList.get(aTableCount), new ArrayList(aTreeSet));
            itsSelectedScanDataObjList.add(aMap);
            itsNewSelFileNameList.add(aSelFileName);
            // The parameters come from this tab's slot and are null when the range dialog was
            // never confirmed for it.
            itsFilePathLoadScansSpecifyRangeParamsMap.put(itsScanFilePathList.get(aTableCount),itsLoadScansSpecifyRangeParamsArray[aTableCount]);

            itsFilePathAverageProfileParamsMap.put(itsScanFilePathList.get(aTableCount),itsAverageProfilesParametersArray[aTableCount]);
          }//end if

        }//end for
        return itsSelectedScanDataObjList;
    }//end of getMultiFileSelScanNumberList() method()


	/**
	 * Main frame: passed to each parser and used as the parent of the range dialog's messages.
	 */
	private TopFrame itsTopFrame;

	/**
	 * Apply button of the top strip; its command fills blank cells through resetTableModel(false).
	 */
	private JButton itsApplyButton;

	/**
	 * Path of the file being parsed in getMultiFileSelScanDataMap. After the loop it holds the
	 * last file's path.
	 */
	private String itsScanFilePath;

	/**
	 * Path of the first file; getMultiFileSelScanDataMap sets it to empty when it finishes.
	 */
	private String itsFidFilePath;

	/**
	 * True only after a load press that passed every check. Cancel sets it back to false.
	 */
	public boolean isLoadScan = false;

	/**
	 * One list of profile numbers per parsed file that reported any. It is null when any selected
	 * file already had loaded scans.
	 */
	private List itsToBeAddedInTreeProfileNoListsList;

	/**
	 * Charge state field of the top strip, bounded by the charge limits of a new
	 * LoadProfileParameters.
	 */
	private IntegerField itsChargedStateTextFld;

	private JLabel itsChargeStateLbl;

	private JLabel itsPrecsrIonLbl;

	/**
	 * Precursor m/z field of the top strip, bounded by the m/z limits of a new
	 * LoadProfileParameters.
	 */
	private FloatField itsPrecursorIonTxtFld;

	/**
	 * Gives at least one and at most six decimals. For example, 3 becomes "3.0" and 12.3456789
	 * becomes "12.345679".
	 */
	private DecimalFormat itsRTFormat = new DecimalFormat("#0.0#####");	

	/**
	 * With a divisor of 1, retention times are only reformatted, not rescaled.
	 */
	private double itsRTDivisor = 1d;
	
	/**
	 * One entry per parsed file, in load order, holding the parser's selected profile numbers.
	 */
	private ArrayList<ArrayList> itsLoadedProfileNoList;
	
	/**
	 * One entry per parsed file, in load order, holding the parser's maximum TIC values for the
	 * selected scans.
	 */
	private ArrayList<ArrayList> itsMaxTICList;
	
	/**
	 * One entry per parsed file, in load order, holding the parser's maximum BPI values for the
	 * selected scans.
	 */
	private ArrayList<ArrayList> itsMaxBPIList;

	

	/**
	 * Parses the selected scans of each file after a successful load press and returns a map from
	 * file name to failed scans, holding only files that reported errors. One MgfMzIntensityParser
	 * runs per file, with that file's scan list, range parameters and scan map, and reports
	 * progress against the total count. Profile numbers and BPI and TIC lists are stored for the
	 * getters below. Exceptions from parsing reach the caller.
	 */
	public Map getMultiFileSelScanDataMap(SLProgressBarDlg slProgressBarDialog) throws Exception {
		Map errorScanMapL = new LinkedHashMap();
		boolean isAnyProfileAlreadyLoaded = false;
		String selectedFileNameL = "";
		// If any selected file already has loaded scans, the profile numbers are not gathered for
		// the tree.
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			selectedFileNameL = (String) itsNewSelFileNameList.get(i);
			// Same key rule as elsewhere: a non-empty itsActualFidFileName replaces the file name.
			List alreadyLoadedListL = (List)itsAlreadyLoadedScanNoListMap.get(itsActualFidFileName.equals("") ? selectedFileNameL : itsActualFidFileName);
			if(alreadyLoadedListL != null && alreadyLoadedListL.size() > 0) {
				isAnyProfileAlreadyLoaded = true;
				break;
			}
		}
		
		// Reset on each call, so the getters report only this load.
		itsToBeAddedInTreeProfileNoListsList = null;
		itsLoadedProfileNoList = new ArrayList<ArrayList>();
		itsMaxTICList = new ArrayList<ArrayList>();
		itsMaxBPIList = new ArrayList<ArrayList>();
		if(!isAnyProfileAlreadyLoaded) {
			itsToBeAddedInTreeProfileNoListsList = new ArrayList();
		}
		
		// First pass: sums the scan counts for the progress total, e.g. 3 and 4 scans give 7.
		int totalScanCountL = 0;
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			selectedFileNameL = (String) itsNewSelFileNameList.get(i);
			Map mapL = (Map) itsSelectedScanDataObjList.get(i);
			itsScanFilePath = (String) mapL.keySet().iterator().next();
			
			List selectedScanListL = (ArrayList) mapL.get(itsScanFilePath);
			totalScanCountL += selectedScanListL.size();
		}
		int totalScanL = 0;
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			selectedFileNameL = (String) itsNewSelFileNameList.get(i);
			Map mapL = (Map) itsSelectedScanDataObjList.get(i);
			itsScanFilePath = (String) mapL.keySet().iterator().next();
			
			List selectedScanListL = (ArrayList) mapL.get(itsScanFilePath);
			Map scanDataMapL = (Map)itsScanDataMap.get(selectedFileNameL); 
			// Arguments: the file's scans, its range parameters, the frame, the progress dialog,
			// 0, the count loaded so far, the overall total and the file's scan map.
			MgfMzIntensityParser mgfMzIntensityParserL = new MgfMzIntensityParser(selectedScanListL, 
					(LoadScansSpecifyRangeParams) itsFilePathLoadScansSpecifyRangeParamsMap
							.get(itsScanFilePath), itsTopFrame, slProgressBarDialog, 0, totalScanL, totalScanCountL,
												scanDataMapL);
			mgfMzIntensityParserL.parse(new File(itsScanFilePath));
			// The parser's loaded count becomes the starting count passed to the next file's
			// parser.
			totalScanL = mgfMzIntensityParserL.getLoadedScanCount();
			List errorScanListL = mgfMzIntensityParserL.getScanNoErrorList();
			List tempProfileNoListL = mgfMzIntensityParserL.getProfileNoToBeAddedList();
			
			// Profile numbers are kept only when no file had loaded scans and this parser reported
			// at least one.
			if( !isAnyProfileAlreadyLoaded && ((tempProfileNoListL.size() > 0)) ) {
				itsToBeAddedInTreeProfileNoListsList.add(tempProfileNoListL);
			}
			itsLoadedProfileNoList.add(mgfMzIntensityParserL.getSelectedProfileNoList());
			//loaded BPI and TIC
			itsMaxBPIList.add(mgfMzIntensityParserL.getMaxBpiListForSelectedScans());
			itsMaxTICList.add(mgfMzIntensityParserL.getMaxTicListForSelectedScans());
			
			
			// Files without errors get no entry, so an empty map means no parser reported a failed
			// scan.
			if (errorScanListL != null && !errorScanListL.isEmpty()) {
				errorScanMapL.put(selectedFileNameL, errorScanListL);
			}
			errorScanListL = null;
		}
		// Both names are cleared once the files are parsed, so a later call looks up the
		// already-loaded map by real file names.
		itsActualFidFileName = "";
		itsFidFilePath = "";
		return errorScanMapL;
	}
	
	public List getToBeAddedInTreeProfileNoListsList() {
		return itsToBeAddedInTreeProfileNoListsList;
	}
	public ArrayList<ArrayList> getLoadedProfileNoList() {
		return itsLoadedProfileNoList;
	}
	public ArrayList<ArrayList> getMaxBPIList() {
		return itsMaxBPIList;
	}
	public ArrayList<ArrayList> getMaxTICList() {
		return itsMaxTICList;
	}

	

	

	/**
	 * Returns the averaging settings of the files with new scans, in the order of
	 * itsSelectedScanDataObjList. An element is null for a tab whose range dialog was never
	 * confirmed. A collection must have run first, because that is where the map is created.
	 */
	public List<AverageProfilesParameters> getAverageProfileParameterList() {
		List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();
		Iterator aIterator = itsFilePathAverageProfileParamsMap.keySet().iterator();
		while (aIterator.hasNext()) {
			aAverageProfilesParametersList
					.add((AverageProfilesParameters) itsFilePathAverageProfileParamsMap.get(aIterator.next()));
		}
		return aAverageProfilesParametersList;
	}

	public Map getSelectedScanDataMap(SLProgressBarDlg theSLProgressBarDlg) throws Exception {
		Map aSelectedScanDataMap = new HashMap();

		return aSelectedScanDataMap;
	}

	/**
	 * Single-file row builder. It makes one seven-value row per scan in itsScanDataMap, ticked
	 * when the scan is in itsAlreadySelScanNoList, and filters the rows with the dialog-wide MS
	 * level buttons.
	 */
	private Vector createRowVector() {
		Vector aRowDataVector = new Vector();
		Vector aRowVector;
		Iterator aIterator = itsScanDataMap.keySet().iterator();
		while (aIterator.hasNext()) {
			aRowVector = new Vector();
			// Each key goes through its text to an Integer, so the lookup and column 0 both use
			// Integer.
			Integer aScanNo = new Integer(aIterator.next().toString());
			ScanData aScanData = (ScanData) itsScanDataMap.get(aScanNo);
			aRowVector.add(aScanNo);
			aRowVector.add(new Integer(aScanData.getMSLevel()));

			// A precursor of -1 or less shows as a blank cell.
			if (aScanData.getPrecursorMZ() > -1d) {
				aRowVector.add(new Double(aScanData.getPrecursorMZ()).toString());
			} else {
				aRowVector.add("");
			}

			if (aScanData.getChargeStateList() != null) {
				// The list text loses its brackets, e.g. [2, 3] shows as "2, 3".
				String aChargeListString = aScanData.getChargeStateList().toString().trim();
				aChargeListString = aChargeListString.substring(1, aChargeListString.length() - 1);
				aRowVector.add(aChargeListString);

				// An empty list shows a blank default charge; a null list leaves both charge cells
				// blank.
				if (!aScanData.getChargeStateList().isEmpty()) {
					aRowVector.add(aScanData.getDefaultChargeState() + "");
				} else {
					aRowVector.add("");
				}
			} else {
				aRowVector.add("");
				aRowVector.add("");
			}

			// The retention time goes through parseRetentionTime, which strips letters and
			// reformats the number.
			aRowVector.add(parseRetentionTime(aScanData.getRetentionTime()));

			if (itsAlreadySelScanNoList.contains(aScanNo)) {
				aRowVector.add(new Boolean(true));
			} else {
				aRowVector.add(new Boolean(false));
			}

			// When itsShowOnlyRadioButton is selected only MS level 2 is kept, when
			// itsShowMSOnlyRadioButton is selected only MS level 1, and otherwise every row is
			// kept.
			if (itsShowOnlyRadioButton.isSelected()) {
				if (aScanData.getMSLevel() == 2) {
					aRowDataVector.add(aRowVector);
				}
			} else if (itsShowMSOnlyRadioButton.isSelected()) {
				if (aScanData.getMSLevel() == 1) {
					aRowDataVector.add(aRowVector);
				}
			} else {
				aRowDataVector.add(aRowVector);
			}
		}
		return aRowDataVector;
	}

	/**
	 * Multi-file row builder. Each scan gives seven visible values followed by three saved copies
	 * at indexes 7 to 9, which reset copies back into columns 2, 3 and 4.
	 */
	private Vector createRowVector(Map theScanDataMap, List theAlreadySelScanNoList) {
		Vector aRowDataVector = new Vector();
		Vector aRowVector;
		Iterator aIterator = theScanDataMap.keySet().iterator();
		while (aIterator.hasNext()) {
			aRowVector = new Vector();
			Integer aScanNo = new Integer(aIterator.next().toString());
			ScanData aScanData = (ScanData) theScanDataMap.get(aScanNo);
			aRowVector.add(aScanNo);
			aRowVector.add(new Integer(aScanData.getMSLevel()));

			if (aScanData.getPrecursorMZ() > -1d) {
				// Only a positive precursor is shown, so 0.0 appears blank here, while the saved
				// copy below keeps "0.0".
				if (new Double(aScanData.getPrecursorMZ()) > 0) {
					aRowVector.add(new Double(aScanData.getPrecursorMZ()).toString());
				} else {
					aRowVector.add("");
				}
			} else {
				aRowVector.add("");
			}

			if (aScanData.getChargeStateList() != null) {
				String aChargeListString = aScanData.getChargeStateList().toString().trim();
				aChargeListString = aChargeListString.substring(1, aChargeListString.length() - 1);
				aRowVector.add(aChargeListString);

				if (!aScanData.getChargeStateList().isEmpty()) {
					aRowVector.add(aScanData.getDefaultChargeState() + "");
				} else {
					aRowVector.add("");
				}
			} else {
				aRowVector.add("");
				aRowVector.add("");
			}

			aRowVector.add(parseRetentionTime(aScanData.getRetentionTime()));

			// A null list ticks nothing, so a file with no loaded scans starts fully unticked.
			if (theAlreadySelScanNoList == null || !theAlreadySelScanNoList.contains(aScanNo)) {
				aRowVector.add(new Boolean(false));
			} else {
				aRowVector.add(new Boolean(true));
			}

			// The saved copies start here: raw precursor text at index 7, charge list text at 8,
			// and the default charge at 9 as an Integer.
			if (aScanData.getPrecursorMZ() > -1d) {
				aRowVector.add(new Double(aScanData.getPrecursorMZ()).toString());
			} else {
				aRowVector.add("");
			}

			if (aScanData.getChargeStateList() != null) {
				String aChargeListString = aScanData.getChargeStateList().toString().trim();
				aChargeListString = aChargeListString.substring(1, aChargeListString.length() - 1);
				aRowVector.add(aChargeListString);

				if (!aScanData.getChargeStateList().isEmpty()) {
					aRowVector.add(aScanData.getDefaultChargeState());
				} else {
					aRowVector.add("");
				}
			} else {
				aRowVector.add("");
				aRowVector.add("");
			}

			// Same MS level filter as the single-file builder. For example, a level 3 scan appears
			// only while show all is selected.
			if (itsShowOnlyRadioButton.isSelected()) {
				if (aScanData.getMSLevel() == 2) {
					aRowDataVector.add(aRowVector);
				}
			} else if (itsShowMSOnlyRadioButton.isSelected()) {
				if (aScanData.getMSLevel() == 1) {
					aRowDataVector.add(aRowVector);
				}
			} else {
				aRowDataVector.add(aRowVector);
			}
		}
		return aRowDataVector;
	}

	/**
	 * Drops every letter and keeps digits, dots, signs and spaces, then formats the number with
	 * itsRTFormat after dividing by itsRTDivisor. For example, "12.5 min" becomes "12.5 ", which
	 * parses to 12.5 and prints as "12.5".
	 */
	private String parseRetentionTime(String theRetentionTime) {
		char aChar;
		StringBuffer aRetentionTimeSB = new StringBuffer();
		for (int j = 0; j < theRetentionTime.length(); j++) {
			aChar = theRetentionTime.charAt(j);
			if (!Character.isLetter(aChar)) {
				aRetentionTimeSB.append(aChar);
			}
		}
		// If only letters were present, the original text is kept; a non-blank text of letters
		// then fails to parse with NumberFormatException.
		if (aRetentionTimeSB.length() > 0) {
			theRetentionTime = aRetentionTimeSB.toString();
		}
		// Blank input comes back unchanged, which leaves the retention cell empty.
		if (theRetentionTime.trim().length() > 0) {
			theRetentionTime = itsRTFormat.format(Double.parseDouble(theRetentionTime) / itsRTDivisor) + "";
		}
		return theRetentionTime;
	}

	/**
	 * Method to check whether atleast one profile is selected or not
	 * 
	 * @return -> boolean value.
	 */
	private boolean isCheckboxesSelcted() {
		// Returns true at the first ticked row found. In multi-file mode it searches every tab,
		// not only the current one.
		JTable aScanTable;
		boolean isChekBoxesSelected = false;
		Vector dataVector = null;
		if (itsIsMultipleFileUpload) {
			for (int aSelIndex = 0; aSelIndex < itsTablesList.size(); aSelIndex++) {
				aScanTable = (JTable) itsTablesList.get(aSelIndex);
				dataVector = ((PDefaultTableModel) (aScanTable.getModel())).getDataVector();
				for (int i = 0; i < dataVector.size(); i++) {
					if (aScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
						isChekBoxesSelected = true;
						return isChekBoxesSelected;
					}
				}
			}
		} else {
			dataVector = ((PDefaultTableModel) (itsScanTable.getModel())).getDataVector();
			for (int i = 0; i < dataVector.size(); i++) {
				if (itsScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
					isChekBoxesSelected = true;
					return isChekBoxesSelected;
				}
			}
		}
		return isChekBoxesSelected;
	}

	/**
	 * Method to check whether atleast one row is selected or not.
	 * 
	 * @return -> boolean value.
	 */
	private boolean isRadioBttnSel() {
		// Same column 6 test as isCheckboxesSelcted, over every table in multi-file mode or over
		// itsScanTable otherwise.
		JTable aScanTable;
		boolean isRadioBttnSel = false;
		Vector dataVector = null;
		if (itsIsMultipleFileUpload) {
			for (int aSelIndex = 0; aSelIndex < itsTablesList.size(); aSelIndex++) {
				aScanTable = (JTable) itsTablesList.get(aSelIndex);
				dataVector = ((PDefaultTableModel) (aScanTable.getModel())).getDataVector();
				for (int i = 0; i < dataVector.size(); i++) {
					if (aScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
						isRadioBttnSel = true;
						return isRadioBttnSel;
					}
				}
			}
		} else {
			dataVector = ((PDefaultTableModel) (itsScanTable.getModel())).getDataVector();
			for (int i = 0; i < dataVector.size(); i++) {
				if (itsScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
					isRadioBttnSel = true;
					return isRadioBttnSel;
				}
			}
		}
		return isRadioBttnSel;
	}

	public boolean isLoadScan() {
		return isLoadScan;
	}

	/**
	 * Lets the caller overwrite the result flag set by the Load and Cancel commands.
	 */
	public void setIsLoadScan(boolean theIsLoadScan) {
		isLoadScan = theIsLoadScan;
	}

	/**
	 * Renders cells whose values are JRadioButton components by returning the component itself. A
	 * selected row gets a blue background and a selected button; other rows get white and an
	 * unselected button. A null value returns null.
	 */
	class RadioButtonRenderer implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value == null)
				return null;
			if (isSelected) {
				((JRadioButton) value).setBackground(new Color(49, 106, 197));
				((JRadioButton) value).setSelected(true);
			} else {
				((JRadioButton) value).setBackground(Color.white);
				((JRadioButton) value).setSelected(false);
			}
			return (Component) value;
		}}

	/**
	 * Edits such cells by handing the stored JRadioButton to the table and returning it again as
	 * the edited value. The JCheckBox only serves the DefaultCellEditor constructor.
	 */
	class RadioButtonEditor extends DefaultCellEditor {
		private JRadioButton button;

		public RadioButtonEditor(JCheckBox checkBox) {
			super(checkBox);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			if (value == null)
				return null;
			button = (JRadioButton) value;
			return (Component) value;
		}

		public Object getCellEditorValue() {
			return button;
		}}

	/**
	 * Repaints the dialog and sets a white background on the radio button that was pressed.
	 */
	public class RadioButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent actionEvent) {
			repaint();
			((JRadioButton) actionEvent.getSource()).setBackground(Color.white);

		}}

	/**
	 * Builds the Apply strip: precursor m/z field, charge state field and Apply button, with
	 * limits from a new LoadProfileParameters. An exception from a field constructor is printed,
	 * and the panel is returned with whatever was added before the failure.
	 */
	private JPanel createTopPanel() {
		LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));
		try {
			Dimension aTxtFldDimension = new Dimension(70, 20);
			itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic('Y');
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(aTxtFldDimension);
			itsChargedStateTextFld = new IntegerField(aLoadProfileParameters.getChargeStateMin(), aLoadProfileParameters
					.getChargeStateMax(), false);
			// Both fields start blank, so Apply fills nothing until the user types a value.
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
			itsPrecursorIonTxtFld = new FloatField(aLoadProfileParameters.getMYZ_min(), aLoadProfileParameters
					.getMYZ_min(), aLoadProfileParameters.getMYZ_max(), aLoadProfileParameters.getMYZ_max(), 8);
			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
			// The "<HTML>" prefix makes the label render as HTML.
			itsPrecsrIonLbl = new JLabel("<HTML>" + MenuBundle.getValue("PARENT_ION_MBYZ_DLG") + ":");
			itsPrecsrIonLbl.setDisplayedMnemonic('M');
			// setLabelFor lets the M mnemonic move focus into the m/z field.
			itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);
			itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
			itsChargeStateLbl.setDisplayedMnemonic('G');
			itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);
			JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
			aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(15));
			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aPanel.add(aPrecIonTxtFldPanel, BorderLayout.WEST);
			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(50));
			aChargeStateTxtFldPanel.add(itsChargeStateLbl);
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(15));
			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aPanel.add(aChargeStateTxtFldPanel, BorderLayout.CENTER);
			JPanel aBTNPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aBTNPanel.add(itsApplyButton);
			aPanel.add(aBTNPanel, BorderLayout.EAST);
		} catch (Exception theExc) {
			theExc.printStackTrace();
		}
		return aPanel;
	}
  /**
   * Bottom-bar toggle between selecting and clearing every scan of every tab.
   */
  private JButton itsSelectAllScansProfileButton;
  /**
   * Bottom-bar button that opens the range dialog for all tabs.
   */
  private JButton itsSpecifyRangeButton;

  /**
   * Either restores the default precursor m/z and charge state values of the
   * selected table, or fills the empty precursor m/z and charge state cells
   * with the values entered in the text fields.
   * @param isForResetBtn boolean - true to restore the defaults, false to fill empty cells
   */
  private void resetTableModel(boolean isForResetBtn) {
    // 0.0 and 0 mean nothing was entered, and the fill loop skips a value left at zero.
    double aPreIonMz = 0.0;
    int aCState = 0;
    String aPIMz = "", aChargeState = "";
    if (isForResetBtn == false) {
      aPIMz = itsPrecursorIonTxtFld.getText();
      aChargeState = itsChargedStateTextFld.getText();
      try {
        // A charge state of 1 or more is required even when only m/z is typed. For example, m/z
        // "500" with a blank charge shows the error and returns. A parse failure is printed and
        // the method carries on.
        if ((aChargeState.length() == 0) || (Integer.parseInt(aChargeState) < 1)) {
          JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.
              APP_TITLE,
              JOptionPane.ERROR_MESSAGE);
          itsChargedStateTextFld.requestFocus();
          return;
        }
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }

      if ((aPIMz.length() == 0) && (aChargeState.length() == 0)) {
        return;
      }
      // validateText checks the field's own range; a failure returns without touching the table.
      if ( (aPIMz.length() > 0) && !itsPrecursorIonTxtFld.validateText()) {
        return;
      }
      if ( (aChargeState.length() > 0) && !itsChargedStateTextFld.validateText()) {
        return;
      }
      if (aPIMz.length() > 0) {
        aPreIonMz = Double.parseDouble(aPIMz);
      }
      if (aChargeState.length() > 0) {
        aCState = Integer.parseInt(aChargeState);
      }
    }

    // Reads the tabbed pane's selection to pick the current tab's table.
    int aSelIndex = itsTabbedPane.getSelectedIndex();
    JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);

    // Commits a pending cell edit, so the loop below sees and keeps the typed value.
    updateCellEditedValue_IfAny(aScanTable);
    for (int aI = 0; aI < aScanTable.getModel().getRowCount(); aI++) {
      if (isForResetBtn == false) {
        String aDefPreIonMz = aScanTable.getModel().getValueAt(aI, 2).toString();
        // Only blank cells are filled. For example, with charge "2" every row with an empty
        // default gets "2" in columns 4 and 3, while rows with a value keep it. The m/z text is
        // copied exactly as typed.
        if (aDefPreIonMz.trim().length() < 1 && aPreIonMz != 0.0) {
          aScanTable.getModel().setValueAt(aPIMz + "", aI, 2);
        }
        String aDefChargeSt = aScanTable.getModel().getValueAt(aI, 4).toString();
        if (aDefChargeSt.trim().length() < 1 && aCState != 0) {
          aScanTable.getModel().setValueAt(aChargeState + "", aI, 4);
          aScanTable.getModel().setValueAt(aChargeState + "", aI, 3);
        }
      }
      else {
        // Indexes 7, 8 and 9 hold the values saved by the multi-file row builder, so reset
        // restores the precursor, charge list and default charge as they were when the rows were
        // built.
        String aDefPreIonMz = aScanTable.getModel().getValueAt(aI, 7).toString();
        String aDefChargeStListStr = aScanTable.getModel().getValueAt(aI, 8).toString();
        String aDefChargeSt = aScanTable.getModel().getValueAt(aI, 9).toString();
        aScanTable.getModel().setValueAt(aDefChargeSt, aI, 4);
        aScanTable.getModel().setValueAt(aDefChargeStListStr, aI, 3);
        aScanTable.getModel().setValueAt(aDefPreIonMz, aI, 2);
      }
    }
    ( (PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
  }

  /**
   * Fixes column order and widths and installs the sort header on a table. It must run again after
   * each model swap, because the header listener and renderer belong to the model.
   */
  public void setTableHeaderProperties(JTable theTable) {
    // Column dragging is off because the code addresses columns by model index.
    theTable.getTableHeader().setReorderingAllowed(false);
    ( (PDefaultTableModel) theTable.getModel()).addHeaderListener(theTable.getTableHeader());
    SortButtonRenderer aHeaderRenderer = ( (PDefaultTableModel) theTable.getModel()).getHeaderRenderer();

    for (int i = 0; i < theTable.getModel().getColumnCount(); i++) {
      // Columns 2 and 4 get 115 pixels and the arrow renderer, column 5 gets 123 pixels and the
      // arrows, and columns 0 and 1 get 50 pixels. Columns 3 and 6 keep their default widths.
      if ( (i == 2) || (i == 4)) {
        theTable.getColumnModel().getColumn(i).setMinWidth(115);
        theTable.getColumnModel().getColumn(i).setMaxWidth(115);
        theTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
      }
      else if (i == 5) {
        theTable.getColumnModel().getColumn(i).setMinWidth(123);
        theTable.getColumnModel().getColumn(i).setMaxWidth(123);
        theTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
      }
      else //To restrict width of the first two columns..
      if ( (i == 0) || (i == 1)) {
        theTable.getColumnModel().getColumn(i).setMinWidth(50);
        theTable.getColumnModel().getColumn(i).setMaxWidth(50);
      }
    }
  }

  /**
   * API to create panel containing OK, Cancel buttons.
   *
   * @return JPanel - the created panel holding OK, Cancel buttons.
   */
  private JPanel createOKCancelButtonPanel() {
    // Builds the bottom bar: select or clear of all tabs and the all-tab range button on the left,
    // and Load, Cancel and Help on the right. It assigns itsLoadScanButton and itsCancelButton
    // again.
    itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
    itsLoadScanButton.setMnemonic(KeyEvent.VK_L);
    itsLoadScanButton.addActionListener(itsBtnListener);

    itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
    itsCancelButton.setMnemonic(KeyEvent.VK_C);
    itsCancelButton.addActionListener(itsBtnListener);

    JPanel aButtonPanel = new JPanel();
    aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

    itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
    itsSelectAllScansProfileButton.addActionListener(itsBtnListener);
    // An explicit command lets actions change the text and the command together each time the
    // toggle flips.
    itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
    itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));
    itsSelectAllScansProfileButton.setMnemonic(KeyEvent.VK_T);
    JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aLeftPanel.add(itsSelectAllScansProfileButton);

    itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
    itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_0);
    itsSpecifyRangeButton.addActionListener(itsBtnListener);
    // The label reads SPECIFY_RANGE, but the command SPECIFY_RANGE_OF_ALL_PROFILES routes the
    // press to the all-tab branch of actions.
    itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));
    aLeftPanel.add(itsSpecifyRangeButton);
    aButtonPanel.add(aLeftPanel);

    JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aTempPanel.add(itsLoadScanButton);
    aTempPanel.add(itsCancelButton);
    // itsHelpBtn is declared in PAbstractDlg and takes the Cancel button's size.
    itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
    itsHelpBtn.addActionListener(itsBtnListener);
    itsHelpBtn.setMnemonic(KeyEvent.VK_H);
    itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
    aTempPanel.add(itsHelpBtn);

    aButtonPanel.add(aTempPanel);
    return aButtonPanel;
  }

  /**
   * Creates the panel containing tab specific buttons: Reset, Specify Range,
   * Select All and Clear All.
   * @return the created panel
   */
  private JPanel createTabSpecificBtnPanel() {
    // The field gets a new button that this method does not place; the Select All button shown in
    // the tab is the local one below.
    itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    aSelectAllButton.setMnemonic(KeyEvent.VK_A);
    // Shares the Select All command, and selectAll acts on the current tab.
    aSelectAllButton.addActionListener(itsBtnListener);

    JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
    aClearAllButton.setMnemonic(KeyEvent.VK_E);
    aClearAllButton.addActionListener(itsBtnListener);

    JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
    aResetButton.setMnemonic(KeyEvent.VK_R);
    aResetButton.addActionListener(itsBtnListener);
    aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());
    JPanel aButtonPanel = new JPanel();
    aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

    JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
    aSpecifyRangeButton.setMnemonic(KeyEvent.VK_P);
    aSpecifyRangeButton.addActionListener(itsBtnListener);
    // Unlike the bottom-bar button with the same label, this one keeps SPECIFY_RANGE as its
    // command, so the range dialog acts on the current tab only.
    aSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
    JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aTempPanel.add(aSpecifyRangeButton);
    aTempPanel.add(aSelectAllButton);
    aTempPanel.add(aClearAllButton);

    JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aTempPanel2.add(aResetButton);
    // Reset sits on the left, and the other three buttons sit on the right.
    aButtonPanel.add(aTempPanel2);
    aButtonPanel.add(aTempPanel);
    return aButtonPanel;
  }

  /**
   * creates radio buttons
   */
  private JPanel createRadioBtnPanel() {
    // Builds one tab's own filter group, starting on show all. The buttons send their commands to
    // actions, which copies the choice onto the global buttons and rebuilds the current tab.
    JRadioButton aShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
    aShowMSOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
    aShowMSOnlyRadioButton.setMnemonic(KeyEvent.VK_O);
    aShowMSOnlyRadioButton.addActionListener(itsBtnListener);

    JRadioButton aShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
    aShowOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
    aShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
    aShowOnlyRadioButton.addActionListener(itsBtnListener);

    JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
    aShowAllRadioButton.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
    aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
    aShowAllRadioButton.addActionListener(itsBtnListener);

    // Each tab has its own group, so a choice here does not change the buttons of other tabs.
    ButtonGroup aButtonGroup = new ButtonGroup();
    aButtonGroup.add(aShowMSOnlyRadioButton);
    aButtonGroup.add(aShowOnlyRadioButton);
    aButtonGroup.add(aShowAllRadioButton);
    aShowAllRadioButton.setSelected(true);
    JPanel aTempPanel = new JPanel(new GridLayout(0, 3));
    aTempPanel.add(aShowMSOnlyRadioButton);
    aTempPanel.add(aShowOnlyRadioButton);
    aTempPanel.add(aShowAllRadioButton);

    return aTempPanel;
  }

  /**
   * Custom cell editor class to confine the user input only to integers and
   * float numbers. Pass 1 for an integer editor, 2 for a float editor.
   */
  class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * Stays null when the type is neither 1 nor 2.
     */
    PJTextField itsInputField;
    int itsFieldType;
    /**
     * The no-argument form uses an IntegerField with no range given.
     */
    public InputTableCellEditor() {
      try {
        itsInputField = new IntegerField();
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }
    }

    public InputTableCellEditor(int theFieldType) {
      itsFieldType = theFieldType;
      try {
        switch (itsFieldType) {
          case 1:
            // Type 1 accepts integers from 1 to 9 and is used for the default charge column.
            itsInputField = new IntegerField(1, 9, false);
            break;
          case 2:
            // Type 2 accepts floats from 1 to 1000000 and is used for the precursor m/z column.
            itsInputField = new FloatField(1f, 1000000f, 12);
            break;
        }
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }
    }

    /**
     * The cell being edited is remembered, so stopCellEditing writes back to that cell.
     */
    int itsEditorRow = -1, itsEditorCol = -1;
    JTable itsEditorTable;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
        int colIndex) {
      try {
        itsEditorRow = rowIndex;
        itsEditorCol = colIndex;
        itsEditorTable = table;
        // A null value throws here; the exception is printed and the field keeps its old text.
        itsInputField.setText(value.toString());
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }
      return itsInputField;
    }

    public Object getCellEditorValue() {
      // The text comes back as a String, so edited cells in columns 2 and 4 hold Strings, which
      // the collectors read through toString.
      return itsInputField.getText();
    }

    public boolean stopCellEditing() {
      // The text is written into the table being edited before the base class ends the edit.
      itsEditorTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
      return super.stopCellEditing();
    }}

  /**
   * Commits an edit still open in column 2 or 4, so the model holds the typed text before the
   * table is read or rebuilt. getEditingColumn returns -1 when no cell is being edited, and then
   * nothing happens.
   */
  private void updateCellEditedValue_IfAny(JTable theTable) {
    int aCol = theTable.getEditingColumn();
    if ( (aCol == 2) || (aCol == 4)) {
      theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
    }
  }

  /**
   * Dialog opened by the Specify Range buttons.
   */
  private class LoadScanSpecifyRangeDlg extends PAbstractDlg {
    //Labels Declaration
    private JLabel itsMSErrorToleranceLabel; //ms error tolerance.
    private JLabel itsMSMSErrorToleranceLabel; //msms error tolerance.
    private JLabel itsIntensitySelectionLabel;
    private JLabel itsThresholdIntensityLabel;
    private JLabel itsPercentageSignLabel;
    private JLabel itsPrecursorIonErrTolLabel;
    /**
     * Both scan number fields accept values from 0 to 9999999.
     */
    private IntegerField itsScanNoFromIntegerField, itsScanNoToIntegerField;
    private DoubleField itsPrecursorMByZFromField, itsPrecursorMByZToField, itsMSMByZFromDoubleField,
                        itsMSMByZToDoubleField, itsMSMSMByZFromDoubleField, itsMSMSMByZToDoubleField,
                        itsMSIntensityDoubleField, itsMSMSIntensityDoubleField;
    private final int MAX_DIGITS_ALLOWED = 10;
    private final int TEXT_FIELDS_WIDTH = 70;
    private final int TEXT_FIELDS_HEIGHT = 20;
    private JCheckBox itsScanNoCheckBox, itsPrecursorMZCheckBx, itsIgnoreRTPrecursorMZCheckBox,
                      itsMSMByZRangeCheckBox, itsMSIntensityCheckBox,
                      itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox, itsRetentionTimeCheckBox,
                      itsRetentionTimeErrTolCheckBox, itsMSTICCheckBox, itsMSBPICheckBox,
                      itsMSMSTICCheckBox, itsMSMSBPICheckBox, itsMSImportPeakTops,
                      itsMSMSImportPeakTops, itsEnableDisableChkBoxOfMS1Options,
                      itsEnableDisableChkBoxOfMS2Options;
    /**
     * Ordered m/z bounds, set by the OK handler and read by setValues.
     */
    private double itsMSMByZFromValue = 0.0, itsMSMByZToValue = 0.0, itsMSMSMByZFromValue = 0.0,
        itsMSMSMByZToValue = 0.0;

    private DoubleField itsRetentionTimeFromField, itsRetentionTimeToField;
    private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton, itsAllMSLevelRadioButton,
        itsHighestIntensityRadioButton, itsRelativeRadioButton, itsValueRadioButton,
        itsSumIntensityRadioButton,
        itsPrecursorIonErrTolDARadioBtn, itsPrecursorIonErrTolPPMRadioBtn;
    private JRadioButton itsMSErrTolDARadioBtn, itsMSErrTolPPMRadioBtn,
                         itsMSMSErrTolDARadioBtn, itsMSMSErrTolPPMRadioBtn,
                         itsAvrgIntensityRadioButton,
                         itsMSErrTolMDARadioBtn,
                         itsMSMSErrTolMDARadioBtn;

    // true when the dialog is opened by the inner-panel specify range button.
    private boolean isSpecifyRangeFromInnerPanel;
    /**
     * Set to true and never changed in this class, so the averaging widgets are always built and
     * laid out.
     */
    private boolean isToAllowAveraging = true;
    private FloatField itsThresholdIntensityTextField, itsMSErrorToleranceTextField, itsMSMSErrorToleranceTextField,
        itsPrecursorIonErrTolTxtFld, itsRetentionTimeErrTolTxtFld, itsMSTICField, itsMSBPIField,
        itsMSMSTICField, itsMSMSBPIField;

    /**
     * Builds a modal dialog. true means the OK result applies to the current tab; false means it
     * applies to every tab.
     */
    public LoadScanSpecifyRangeDlg(TopFrame theTopFrame, boolean theSpecifyRangeFromInnerPanel) {
      super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
      isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
      setModal(true);
      // Components are built before setLayout places them.
      initializeComponents();
      setLayout();
      pack();
    }

		/**
		 * Builds every field, checkbox and radio button of the range dialog and wires each
		 * checkbox to enable its fields. The averaging options start disabled until the MS1 or MS2
		 * checkbox turns them on. An exception is printed, and the components after it are not
		 * built.
		 */
		@Override
		protected void initializeComponents() {
			super.initializeComponents();

			try {

				// One defaults object supplies the limits and defaults that the unit buttons reset
				// the fields to.
				AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();

				itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
				// The three MS level buttons stay disabled, with all levels selected.
				itsMSDataRadioButton.setEnabled(false);

				itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setEnabled(false);

				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setSelected(true);
				itsAllMSLevelRadioButton.setEnabled(false);

				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(10);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeFromField.setEnabled(false);
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(10);
				itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeToField.setEnabled(false);
				// Scan number fields accept values from 0 to 9999999.
				itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(70, 20));
				itsScanNoFromIntegerField.setEnabled(false);
				itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(70, 20));
				itsScanNoToIntegerField.setEnabled(false);
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(10);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(70, 20));
				itsPrecursorMByZFromField.setEnabled(false);
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(10);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(70, 20));
				itsPrecursorMByZToField.setEnabled(false);
				// This checkbox is enabled while either the retention time range or the precursor
				// range is ticked, and is cleared when both are off.
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_F);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				// ItemListener also fires on changes made in code, so clearing the box empties and
				// disables its fields either way.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {

							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {

							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
							// The ignore box is disabled only when the precursor range is off too.
							if (!itsPrecursorMZCheckBx.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				// ActionListener reacts to user clicks only.
				itsScanNoCheckBox.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						if (itsScanNoCheckBox.isSelected()) {
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoToIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
						} else {
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setText("");
						}
					}
				});
				itsPrecursorMZCheckBx = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMZCheckBx.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMZCheckBx.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						if (itsPrecursorMZCheckBx.isSelected()) {
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
						} else {
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setText("");
							// Mirrors the retention time listener: the ignore box goes off only
							// when both ranges are off.
							if (!itsRetentionTimeCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE") + ":");
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						// The range fields are enabled while the box is ticked, and emptied when
						// it is cleared.
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});
				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE") + ":");
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_M);
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});
				itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=:");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();

						} else {
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});
				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=:");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();

						} else {
							itsMSMSIntensityDoubleField.setEnabled(false);
							itsMSMSIntensityDoubleField.setText("");
						}
					}
				});
				itsMSMByZFromDoubleField = new DoubleField();
				itsMSMByZFromDoubleField.setMaximumAllowed(10);
				itsMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMByZFromDoubleField.setEnabled(false);
				itsMSMByZToDoubleField = new DoubleField();
				itsMSMByZToDoubleField.setMaximumAllowed(10);
				itsMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMByZToDoubleField.setEnabled(false);
				itsMSMSMByZFromDoubleField = new DoubleField();
				itsMSMSMByZFromDoubleField.setMaximumAllowed(10);
				itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSMByZFromDoubleField.setEnabled(false);
				itsMSMSMByZToDoubleField = new DoubleField();
				itsMSMSMByZToDoubleField.setMaximumAllowed(10);
				itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSMByZToDoubleField.setEnabled(false);
				itsMSIntensityDoubleField = new DoubleField();
				itsMSIntensityDoubleField.setMaximumAllowed(10);
				itsMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSIntensityDoubleField.setEnabled(false);
				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField.setMaximumAllowed(10);
				itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSIntensityDoubleField.setEnabled(false);
				if (isToAllowAveraging) {

					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters
							.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					// Each unit button resets the tolerance field's range and value to that unit's
					// defaults, discarding the typed value. Range exceptions are printed.
					itsMSErrTolDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSErrTolMDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}
					});
					itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}

						}
					});

					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					// This mnemonic replaces the C set a few steps earlier.
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);

					// Da is the starting unit.
					itsMSErrTolDARadioBtn.setSelected(true);

					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);

					// The TIC and BPI fields start disabled and are enabled by their checkboxes;
					// the panel shows them with a percent sign.
					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSTICField.setEnabled(false);
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSBPIField.setEnabled(false);
					itsMSTICField.setPreferredSize(new Dimension(45, 18));
					itsMSTICField.setMinimumSize(new Dimension(30, 18));
					itsMSTICField.setMaximumSize(new Dimension(30, 18));

					itsMSBPIField.setPreferredSize(new Dimension(45, 18));
					itsMSBPIField.setMinimumSize(new Dimension(30, 18));
					itsMSBPIField.setMaximumSize(new Dimension(30, 18));
					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					itsMSTICCheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							} else {
								itsMSTICField.setEnabled(false);
								itsMSTICField.setText("");
							}
						}
					});

					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					itsMSBPICheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							} else {
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});

					// makes the msms error tolerance field and its label
					itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters
							.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");

					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}
					});
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});

					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);

					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					itsMSMSErrTolDARadioBtn.setSelected(true);

					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSMSTICField.setEnabled(false);
					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSMSBPIField.setEnabled(false);
					itsMSMSTICField.setPreferredSize(new Dimension(45, 18));
					itsMSMSTICField.setMinimumSize(new Dimension(30, 18));
					itsMSMSTICField.setMaximumSize(new Dimension(30, 18));

					itsMSMSBPIField.setPreferredSize(new Dimension(45, 18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30, 18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30, 18));
					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					// Unticking disables the field but keeps its text here; enableDisableOfMS2
					// clears it.
					itsMSMSTICCheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							} else {
								itsMSMSTICField.setEnabled(false);
							}
						}
					});

					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							} else {
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});
					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
					// The precursor tolerance offers only the Da and ppm units.
					itsPrecursorIonErrTolDARadioBtn.setSelected(true);
					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));

					// retention time tolerance in minutes: default, min, max, default
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3F, 0.0F, 2.0F, 0.3F, 6);

					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();
							} else {
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}
						}
					});
					itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					// Average intensity is the starting option.
					itsAvrgIntensityRadioButton.setSelected(true);
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);

					ButtonGroup aRadioButtonGroup = new ButtonGroup();
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					// Relative is the starting threshold choice. On OK, the field's maximum
					// becomes 99.9 for relative and 2147483647 for value.
					itsRelativeRadioButton.setSelected(true);
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin(),
							aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);

					itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
					itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
					itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
					// The percent label is enabled only for the relative threshold.
					itsRelativeRadioButton.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if (itsRelativeRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(true);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					itsValueRadioButton.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if (itsValueRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(false);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					// Turns the MS1 averaging options on or off with the box.
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if (itsEnableDisableChkBoxOfMS1Options.isSelected()) {

								enableDisableOfMS1(true);
							} else {

								enableDisableOfMS1(false);
							}
						}
					});
					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if (itsEnableDisableChkBoxOfMS2Options.isSelected()) {

								enableDisableOfMS2(true);
							} else {

								enableDisableOfMS2(false);
							}

						}
					});

					// Every averaging widget starts disabled until a group checkbox enables it.
					itsMSErrorToleranceLabel.setEnabled(false);
					itsMSErrTolDARadioBtn.setEnabled(false);
					itsMSErrTolMDARadioBtn.setEnabled(false);
					itsMSMSErrTolMDARadioBtn.setEnabled(false);
					itsMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSErrorToleranceTextField.setEnabled(false);

					itsMSBPICheckBox.setEnabled(false);
					itsMSTICCheckBox.setEnabled(false);
					itsMSMSBPICheckBox.setEnabled(false);
					itsMSMSTICCheckBox.setEnabled(false);
					itsRetentionTimeErrTolCheckBox.setEnabled(false);
					itsRetentionTimeErrTolTxtFld.setEnabled(false);
					itsMSMSErrorToleranceLabel.setEnabled(false);
					itsMSMSErrTolDARadioBtn.setEnabled(false);
					itsMSMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSMSErrorToleranceTextField.setEnabled(false);
					itsPrecursorIonErrTolLabel.setEnabled(false);
					itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
					itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
					itsPrecursorIonErrTolTxtFld.setEnabled(false);
					itsThresholdIntensityLabel.setEnabled(false);
					itsThresholdIntensityTextField.setEnabled(false);
					itsRelativeRadioButton.setEnabled(false);
					itsValueRadioButton.setEnabled(false);
					itsSumIntensityRadioButton.setEnabled(false);
					itsAvrgIntensityRadioButton.setEnabled(false);
					itsHighestIntensityRadioButton.setEnabled(false);
					itsIntensitySelectionLabel.setEnabled(false);

				}

			} catch (Exception theException) {
				theException.printStackTrace();
			}

		}

		/**
		 * Stacks the panels from top to bottom: MS level choice, retention time, scan number and
		 * precursor ranges, the MS and MS/MS filters, the averaging options, then OK and Cancel.
		 * itsOkBtn and itsCancelBtn come from PAbstractDlg.
		 */
		protected void setLayout() {
			
			
			//prepare radio button panel for MS data or MSMS data.
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
			aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);
			
			JPanel aCheckScanPanel = new JPanel(new GridLayout(2, 1));
			aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));
			
			JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
			aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsRetentionTimeToField);
			
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
			aRTTAndScanNoPanel.add(itsScanNoCheckBox);
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
			aRTTAndScanNoPanel.add(itsScanNoFromIntegerField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsScanNoToIntegerField);
			
			aCheckScanPanel.add(aRTTAndScanNoPanel);
			
			JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMZCheckBx);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(2));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
			aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
			aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
			aCheckScanPanel.add(aPrecMByZAndIgnoreRTPrec);
			
			// prepare panel for MS data filter options
			JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
			aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
			aMSDataFilterPanel.add(new JLabel("     "));
			aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
			aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSDataFilterPanel.add(itsMSMByZToDoubleField);
			aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
			aMSDataFilterPanel.add(itsMSIntensityCheckBox);
			aMSDataFilterPanel.add(itsMSIntensityDoubleField);			

			aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			if(isToAllowAveraging)
				aMSDataFilterPanel.add(itsMSImportPeakTops);
			
			//prepare panel for MSMS data filter options
			JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(16));
			aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
			aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
			aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
			aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);

			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			if(isToAllowAveraging)
				aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);
			
			//prepare avg parameters panel
			JPanel aAverageScanPanel = new JPanel();
			if(isToAllowAveraging)
				aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));
			
			if (isToAllowAveraging) {
				
				// prepare panel for MS (1) options avg paramters
				JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
				// ComponentTitledBorder places the MS1 checkbox in the border of the group it
				// controls.
				aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
						aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));

				final JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
				aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
				aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);
				
				
				
				//For panel where both err tol and bpi are present
				JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
				
				JPanel aTICPanel = new JPanel(new BorderLayout());
				JPanel aMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSTICPanel.add(itsMSTICCheckBox);
				aMSTICPanel.add(Box.createHorizontalStrut(76));
				aMSTICPanel.add(itsMSTICField);
				aMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
				
				JPanel aMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSBPIPanel.add(itsMSBPICheckBox);
				aMSBPIPanel.add(Box.createHorizontalStrut(76));
				aMSBPIPanel.add(itsMSBPIField);
				aMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
				
				// Tolerance on the west and BPI on the east share one row; TIC sits alone on the
				// east of the next row.
				aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
				aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);
				//For TIC panel
				aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
				
				aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
				aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);

				// prepare panel for MS2 Options avg paramters
				JPanel aMSTwoAndHigherOptionPanel = new JPanel();
				aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
				aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(
						itsEnableDisableChkBoxOfMS2Options, aMSTwoAndHigherOptionPanel,
						BorderFactory.createEtchedBorder()));

				JPanel aPrecIonErrTolPanel = new JPanel();
				aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
				
				JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
				aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);

				//RTT and the error tolerance panel
				JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
				aRTTPanel.add(Box.createHorizontalStrut(147));
				aRTTPanel.add(itsRetentionTimeErrTolTxtFld);
				
				
				JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSTICPanel.add(itsMSMSTICCheckBox);
				aMSMSTICPanel.add(Box.createHorizontalStrut(76));
				aMSMSTICPanel.add(itsMSMSTICField);
				aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
				
				JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSBPIPanel.add(itsMSMSBPICheckBox);
				aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
				aMSMSBPIPanel.add(itsMSMSBPIField);
				aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
				
				//MSMS err tol and BPI panels.
				JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
				aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
				aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);
				
				//Precursor Mass and TIC Panel
				JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
				aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
				aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);
				
				//stack the MS2 option rows vertically
				JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
				aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
				aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
				aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
				aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);
				aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);
				
				JPanel aIntensitySelectionPanel = new JPanel();
				aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
				aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
				
				JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
				aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel,BorderLayout.CENTER);
				
				JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
				aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
				aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
				
				aIntensitySelectionTopPanel.add(aTopRadioButtonPanel,BorderLayout.EAST);
				aIntensitySelectionPanel.add(aIntensitySelectionTopPanel,BorderLayout.WEST);
				
				JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(252));
				aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
				aIntensitySelectionBottomPanel.add(itsValueRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
				aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
				aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
				
				aAverageScanPanel.setLayout(new BorderLayout());
				aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
				aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
				aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);
			} // end of avg parameter panel
			
			
			//prepare button panel
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);
			
			//add all panels in main dialog panel
			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
			aMainDlgPanel.add(aMSLevelRadioButtonPanel);
			aMainDlgPanel.add(aCheckScanPanel);
			aMainDlgPanel.add(aMSDataFilterPanel);
			aMainDlgPanel.add(aMSMSDataFilterPanel);
			if (isToAllowAveraging)
				aMainDlgPanel.add(aAverageScanPanel);
			aMainDlgPanel.add(aButtonPanel);
			
			add(aMainDlgPanel);
		}

        /*
         * On OK: validates the entered ranges, marks the matching table rows and stores the
         * resulting load and averaging parameters.
         */
        protected void actions(ActionEvent theActionEvent)
        {
            // Only OK is handled here. When a check fails, it shows a message or leaves the
            // field's own validation to report, then returns with the dialog still open.
            if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
            {
                try
                {
                    String aValue;
                    boolean aIsRetentionTimeSelected, aIsScanNoSelected, aIsPrecursorMByZSelected;

                    aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    aIsScanNoSelected = itsScanNoCheckBox.isSelected();
                    aIsPrecursorMByZSelected = itsPrecursorMZCheckBx.isSelected();

                    // Blank range fields are checked only for the boxes that are ticked.
                    if(aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected)
                    {
                        aValue = "";

                        if(aIsRetentionTimeSelected)
                        {
                            aValue = itsRetentionTimeFromField.getText().trim();

                            // A lone "." counts as empty.
                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }
                            aValue = itsRetentionTimeToField.getText().trim();

                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }
                        }
                        if(aIsScanNoSelected)
                        {
                            aValue = itsScanNoFromIntegerField.getText().trim();

                            if((aValue.length() == 0))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE,
                                        JOptionPane.ERROR_MESSAGE);
                                itsScanNoFromIntegerField.grabFocus();
                                return;
                            }
                            aValue = itsScanNoToIntegerField.getText().trim();

                            if((aValue.length() == 0))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE,
                                        JOptionPane.ERROR_MESSAGE);
                                itsScanNoToIntegerField.grabFocus();
                                return;
                            }
                        }
                        if(aIsPrecursorMByZSelected)
                        {
                            aValue = itsPrecursorMByZFromField.getText().trim();

                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }
                            aValue = itsPrecursorMByZToField.getText().trim();

                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }
                        }
                    }
                    if(itsMSMByZRangeCheckBox.isSelected())
                    {
                        aValue = itsMSMByZFromDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMByZToDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());

                        // Reversed bounds are swapped by arithmetic. For example, from 500 and to
                        // 100 give from 400, then to 500, then from 100.
                        if(itsMSMByZFromValue > itsMSMByZToValue)
                        {
                            itsMSMByZFromValue = itsMSMByZFromValue - itsMSMByZToValue;
                            itsMSMByZToValue = itsMSMByZFromValue + itsMSMByZToValue;
                            itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;
                        }
                    }
                    if(itsMSIntensityCheckBox.isSelected())
                    {
                        aValue = itsMSIntensityDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    if(itsMSMSMByZRangeCheckBox.isSelected())
                    {
                        aValue = itsMSMSMByZFromDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMSMByZToDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());

                        if(itsMSMSMByZFromValue > itsMSMSMByZToValue)
                        {
                            itsMSMSMByZFromValue = itsMSMSMByZFromValue - itsMSMSMByZToValue;
                            itsMSMSMByZToValue = itsMSMSMByZFromValue + itsMSMSMByZToValue;
                            itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
                        }
                    }
                    if(itsMSMSIntensityCheckBox.isSelected())
                    {
                        aValue = itsMSMSIntensityDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    // The three tolerance fields are validated even when their group is disabled;
                    // TIC, BPI and retention tolerance are validated only when ticked.
                    if(isToAllowAveraging)
                    {
                        if((itsMSBPICheckBox.isSelected() && !(itsMSBPIField.validateText())))
                        {
                            return;
                        }
                        if((itsMSTICCheckBox.isSelected()) && (!(itsMSTICField.validateText())))
                        {
                            return;
                        }

                        if(!(itsMSErrorToleranceTextField.validateText()))
                        {
                            return;
                        }
                        if(!(itsMSMSErrorToleranceTextField.validateText()))
                        {
                            return;
                        }
                        if(!(itsPrecursorIonErrTolTxtFld.validateText()))
                        {
                            return;
                        }
                        if((itsRetentionTimeErrTolCheckBox.isSelected() && (!(itsRetentionTimeErrTolTxtFld.validateText()))))
                        {
                            return;
                        }
                        if((itsMSMSBPICheckBox.isSelected()) && (!(itsMSMSBPIField.validateText())))
                        {
                            return;
                        }

                        if((itsMSMSTICCheckBox.isSelected()) && (!(itsMSMSTICField.validateText())))
                        {
                            return;
                        }
                        // The maximum depends on the threshold kind, so the validation below uses
                        // the right limit. For example, 120 passes as a value but fails as
                        // relative.
                        if(itsRelativeRadioButton.isSelected())
                        {
                            itsThresholdIntensityTextField.setMaximumValue(99.9f);
                        }
                        else
                        {
                            itsThresholdIntensityTextField.setMaximumValue(2147483647f);
                        }

                        // A blank threshold skips validation; setValues then stores 0.
                        if(!((itsThresholdIntensityTextField.getText().trim()).equals("")))
                        {
                            if(!(itsThresholdIntensityTextField.validateText()))
                            {
                                itsThresholdIntensityTextField.grabFocus();
                                return;
                            }
                        }
                    }
                    // Rows are ticked only when at least one of the three check ranges is on, and
                    // the range tests combine with AND.
                    if(aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected)
                    {
                        double aRetentionTimeFromValue, aRetentionTimeToValue;
                        double aPrecursorMzFromValue, aPrecursorMzToValue;
                        int aScanNoFromValue, aScanNoToValue;

                        // -1 marks a bound that is not in use.
                        aRetentionTimeFromValue = -1;
                        aRetentionTimeToValue = -1;
                        aPrecursorMzFromValue = -1;
                        aPrecursorMzToValue = -1;
                        aScanNoFromValue = -1;
                        aScanNoToValue = -1;

                        if(aIsRetentionTimeSelected)
                        {
                            aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
                            aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());

                            if(aRetentionTimeFromValue > aRetentionTimeToValue)
                            {
                                aRetentionTimeFromValue = aRetentionTimeFromValue - aRetentionTimeToValue;
                                aRetentionTimeToValue = aRetentionTimeFromValue + aRetentionTimeToValue;
                                aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
                            }
                        }
                        if(aIsScanNoSelected)
                        {
                            aScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
                            aScanNoToValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());

                            if(aScanNoFromValue > aScanNoToValue)
                            {
                                aScanNoFromValue = aScanNoFromValue - aScanNoToValue;
                                aScanNoToValue = aScanNoFromValue + aScanNoToValue;
                                aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
                            }
                        }

                        if(aIsPrecursorMByZSelected)
                        {
                            aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
                            aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

                            if(aPrecursorMzFromValue > aPrecursorMzToValue)
                            {
                                aPrecursorMzFromValue = aPrecursorMzFromValue - aPrecursorMzToValue;
                                aPrecursorMzToValue = aPrecursorMzFromValue + aPrecursorMzToValue;
                                aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
                            }
                        }
                        // The all-tab branch walks every tab, so it needs the tabbed pane that
                        // multi-file mode creates.
                        if(!(isSpecifyRangeFromInnerPanel))
                        {
                            for(int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); ++aTabIndex)
                            {
                                DefaultTableModel aTableModel = (DefaultTableModel)((JTable)itsTablesList.get(aTabIndex)).getModel();
                                boolean aIsScanToBeChecked;
                                Integer aScanNoValue = null;

                                for(int i = 0; i < aTableModel.getRowCount(); ++i)
                                {
                                    // Only unticked rows are tested, so this adds ticks and never
                                    // removes one.
                                    if(!((Boolean)aTableModel.getValueAt(i,6)).booleanValue())
                                    {
                                        aIsScanToBeChecked = true;

                                        if(aIsRetentionTimeSelected)
                                        {
                                            aValue = (String)aTableModel.getValueAt(i,5);
                                            // Bounds are inclusive. For example, the range 10 to
                                            // 12 ticks a row at 11.0 but not one at 9.5. A blank
                                            // time passes unless the ignore box is ticked.
                                            if(!(aValue.trim().equals("")))
                                            {
                                                if(!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                        (Double.parseDouble(aValue) <= aRetentionTimeToValue)))
                                                {
                                                    aIsScanToBeChecked = false;
                                                }
                                            }
                                            else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if(aIsScanNoSelected && aIsScanToBeChecked)
                                        {
                                            // Column 0 holds the Integer scan number set by the
                                            // row builders.
                                            aScanNoValue = (Integer)aTableModel.getValueAt(i,0);
                                            if((aScanNoValue.intValue() < aScanNoFromValue) ||
                                                    (aScanNoValue.intValue() > aScanNoToValue))
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if(aIsPrecursorMByZSelected && aIsScanToBeChecked)
                                        {
                                            // Column 2 holds text; a blank precursor passes unless
                                            // the ignore box is ticked.
                                            aValue = (String)aTableModel.getValueAt(i,2);
                                            if(!(aValue.equals("")))
                                            {
                                                if(!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                        (Double.parseDouble(aValue) <= aPrecursorMzToValue)))
                                                {
                                                    aIsScanToBeChecked = false;
                                                }
                                            }
                                            else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if(aIsScanToBeChecked)
                                        {
                                            aTableModel.setValueAt(Boolean.TRUE,i,6);
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Same tests as above, applied to the current tab only.
                            DefaultTableModel aTableModel = (DefaultTableModel)((JTable)itsTablesList.get(itsTabbedPane.getSelectedIndex())).getModel();
                            boolean aIsScanToBeChecked;
                            Integer aScanNoValue = null;

                            for(int i = 0; i < aTableModel.getRowCount(); ++i)
                            {
                                if(!((Boolean)aTableModel.getValueAt(i,6)).booleanValue())
                                {
                                    aIsScanToBeChecked = true;

                                    if(aIsRetentionTimeSelected)
                                    {
                                        aValue = (String)aTableModel.getValueAt(i,5);
                                        if(!(aValue.trim().equals("")))
                                        {
                                            if(!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                    (Double.parseDouble(aValue) <= aRetentionTimeToValue)))
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                        {
                                            aIsScanToBeChecked = false;
                                        }

                                    }
                                    if(aIsScanNoSelected && aIsScanToBeChecked)
                                    {
                                        aScanNoValue = (Integer)aTableModel.getValueAt(i,0);
                                        if((aScanNoValue.intValue() < aScanNoFromValue) ||
                                                (aScanNoValue.intValue() > aScanNoToValue))
                                        {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                    if(aIsPrecursorMByZSelected && aIsScanToBeChecked)
                                    {
                                        aValue = (String)aTableModel.getValueAt(i,2);
                                        if(!(aValue.equals("")))
                                        {
                                            if(!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                    (Double.parseDouble(aValue) <= aPrecursorMzToValue)))
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                        {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                    if(aIsScanToBeChecked)
                                    {
                                        aTableModel.setValueAt(Boolean.TRUE,i,6);
                                    }
                                }
                            }
                        }

                    }

                    // setValues returns the range parameters first and the averaging parameters
                    // second.
                    List aLoadScanAndAverageParamsList = setValues();

                    if(!(isSpecifyRangeFromInnerPanel))
                    {
                        // Every tab gets references to the same two objects, so all files share
                        // one set of settings.
                        for(int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); ++aTabIndex)
                        {
                            itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
                            itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
                        }
                    }
                    else
                    {
                        itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = 
								(LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
                        itsAverageProfilesParametersArray[itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
                    }
                    // The dialog is disposed only after the settings are stored; an exception is
                    // printed and leaves the dialog open.
                    dispose();
                }
                catch (Exception theException)
                {
                    theException.printStackTrace();
                }
            }
        }


    /* Returns the range parameters followed by the averaging parameters. */
    private List setValues()
    {
      LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = 
              new LoadScansSpecifyRangeParams();
      AverageProfilesParameters aAverageProfilesParameters = 
              new AverageProfilesParameters();
      
      // The m/z bounds come from the fields already ordered by actions, not from the text fields.
      if(itsMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
        aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
      }
      
      if(itsMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
        // actions has already checked that the intensity text is not empty before it is parsed
        // here.
        aLoadScansSpecifyRangeParams.setMSIntensityValue(
                      Double.parseDouble(itsMSIntensityDoubleField.getText()));
      }
      
      if(itsMSMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
        aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
      }
      
      if(itsMSMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
        aLoadScansSpecifyRangeParams.setMSMSIntensityValue(
                    Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
      }

      if(isToAllowAveraging)
      {
        if (itsMSImportPeakTops.isSelected())
          aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);

        if (itsMSMSImportPeakTops.isSelected())
          aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);

        // Averaging settings are written only for the groups whose checkbox is ticked; otherwise
        // the object keeps its constructor defaults.
        if (itsEnableDisableChkBoxOfMS1Options.isSelected())
        {
          aAverageProfilesParameters.setMS1OptionSelected(true);
          // The unit is stored as its localized MenuBundle label.
          if (itsMSErrTolDARadioBtn.isSelected())
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
          else if (itsMSErrTolMDARadioBtn.isSelected())
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
          else
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));

          aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(
              itsMSErrorToleranceTextField.getText()));

          if (itsMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSBPI(true);
            aAverageProfilesParameters.setMSBPIValue(
                               Float.parseFloat(itsMSBPIField.getText()));
          }

          if (itsMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSTIC(true);
            aAverageProfilesParameters.setMSTICValue(
                               Float.parseFloat(itsMSTICField.getText()));
          }
        }

        if (itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          aAverageProfilesParameters.setMS2OptionSelected(true);
          if (itsMSMSErrTolDARadioBtn.isSelected())
            aAverageProfilesParameters.setMSMSErrorTolUnit(
                              MenuBundle.getValue("DA"));
          else if (itsMSMSErrTolMDARadioBtn.isSelected())
            aAverageProfilesParameters.setMSMSErrorTolUnit(
                              MenuBundle.getValue("MDA"));
          else
            aAverageProfilesParameters.setMSMSErrorTolUnit(
                              MenuBundle.getValue("PPM"));

          aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(
              itsMSMSErrorToleranceTextField.getText()));

          if (itsRetentionTimeErrTolCheckBox.isSelected())
          {
            aAverageProfilesParameters.setRetentionTimeTolerance(true);
            aAverageProfilesParameters.
                      setRetentionTimeToleranceValue(
                          Float.parseFloat(
                        itsRetentionTimeErrTolTxtFld.getText()));
          }

          if (itsPrecursorIonErrTolDARadioBtn.isSelected())
            aAverageProfilesParameters.setPrecursorIonUnit(
                                MenuBundle.getValue("DA"));
          else
            aAverageProfilesParameters.setPrecursorIonUnit(
                                MenuBundle.getValue("PPM"));

          aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(
              itsPrecursorIonErrTolTxtFld.getText()));

          if (itsMSMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSBPI(true);
            aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(
                                     itsMSMSBPIField.getText()));
          }

          if (itsMSMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSTIC(true);
            aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(
                                     itsMSMSTICField.getText()));
          }
        }

        // The intensity choice and threshold are set when either group is on.
        if (itsEnableDisableChkBoxOfMS1Options.isSelected() ||
            itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          /* 1 = sum, 2 = average, 3 = highest intensity */
          if (itsSumIntensityRadioButton.isSelected())
            aAverageProfilesParameters.setIntensityOption(1);
          else if (itsAvrgIntensityRadioButton.isSelected())
            aAverageProfilesParameters.setIntensityOption(2);
          else if (itsHighestIntensityRadioButton.isSelected())
            aAverageProfilesParameters.setIntensityOption(3);


          aAverageProfilesParameters.setIsThresholdRelativeIntensity(
                                   itsRelativeRadioButton.isSelected());
          
          /* If Threshold Intensity text-field is left blank then default value 
             0.0f is to be set to avoid exception. */
          if(itsThresholdIntensityTextField.getText().length() >0)
          aAverageProfilesParameters.setThresholdValue(Float.parseFloat(
              itsThresholdIntensityTextField.getText()));
          else
            aAverageProfilesParameters.setThresholdValue(0.0f);
        }
      }
      
      List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
      return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
    }


    /**
     * Enables or disables the MS1 tolerance, BPI and TIC widgets. BPI and TIC are unticked and
     * emptied in both directions.
     */
    private void enableDisableOfMS1(boolean isEnable)
    {
      itsMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSErrorToleranceTextField.setEnabled(isEnable);
      itsMSBPICheckBox.setEnabled(isEnable);
      itsMSTICCheckBox.setEnabled(isEnable);
      itsMSBPICheckBox.setSelected(false);
      itsMSTICCheckBox.setSelected(false);
      itsMSBPIField.setText("");
      itsMSTICField.setText("");

      // The intensity options follow only when MS2 is off, so they stay enabled while either group
      // is on. For example, turning MS1 off while MS2 is on keeps them enabled.
      if(!itsEnableDisableChkBoxOfMS2Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * Does the same for the MS/MS tolerance, precursor tolerance, retention tolerance, BPI and TIC
     * widgets.
     */
    private void enableDisableOfMS2(boolean isEnable)
    {
      itsMSMSBPICheckBox.setSelected(false);
      itsMSMSTICCheckBox.setSelected(false);
      itsMSMSBPICheckBox.setEnabled(isEnable);
      itsMSMSTICCheckBox.setEnabled(isEnable);
      // When the box was ticked, unticking it fires its item listener, which disables the
      // retention tolerance field.
      itsRetentionTimeErrTolCheckBox.setSelected(false);
      itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);

      itsMSMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSMSErrorToleranceTextField.setEnabled(isEnable);

      itsPrecursorIonErrTolLabel.setEnabled(isEnable);
      itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
      itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
      itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
      itsMSMSBPIField.setText("");
      itsMSMSTICField.setText("");

      if(!itsEnableDisableChkBoxOfMS1Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * Turns the intensity choice and threshold widgets on or off together.
     */
    private void enableDisableOIntensityOption(boolean isEnable)
    {
      itsIntensitySelectionLabel.setEnabled(isEnable);
      itsSumIntensityRadioButton.setEnabled(isEnable);
      itsAvrgIntensityRadioButton.setEnabled(isEnable);
      itsHighestIntensityRadioButton.setEnabled(isEnable);
      itsThresholdIntensityLabel.setEnabled(isEnable);
      itsThresholdIntensityTextField.setEnabled(isEnable);
      itsRelativeRadioButton.setEnabled(isEnable);
      itsValueRadioButton.setEnabled(isEnable);
    }}}
