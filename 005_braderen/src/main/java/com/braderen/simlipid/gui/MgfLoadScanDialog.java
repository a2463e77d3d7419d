package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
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

/**
 * Dialog that lists the scans of one or more files in tables and lets the user
 * choose the scans to load.
 */
public class MgfLoadScanDialog extends PAbstractDlg {

  private JButton itsLoadScanButton;
  private JButton itsSelectAllButton;
  private JButton itsCancelButton;
  private JButton itsResetButton;

  private JRadioButton itsShowOnlyRadioButton;
  private JRadioButton itsShowAllRadioButton;
  private JRadioButton itsShowMSOnlyRadioButton;

  private JTable itsScanTable;
  private Map itsScanDataMap = new HashMap();
  private Map itsFilePathLoadScansSpecifyRangeParamsMap;
  private Map itsAlreadyLoadedScanNoListMap;
  private Map itsFilePathAverageProfileParamsMap;
  private int itsScanFileType = 0;

  private String itsActualFidFileName;

  private ArrayList itsSelectedScanDataObjList;

  private List itsTablesList;
  private List itsScanFilePathList;
  private List itsSelFileNameList;
  private List itsNewSelFileNameList;
  private List itsAlreadySelScanNoList = new ArrayList();

  private JTabbedPane itsTabbedPane;

  private boolean[] itsIsSelectAll;
  private boolean itsIsMultipleFileUpload = false;
  private boolean isProfilePrecIon_ChargeState_Validated = true;
  private boolean isProfile_ChargeState_Validated = true;

  private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
  private AverageProfilesParameters[] itsAverageProfilesParametersArray;
  
  class LoadScanTabbedPaneListener implements ChangeListener {
    public void stateChanged(ChangeEvent changeEvent) {

      // the select-all button text follows the state of the selected tab
      if(itsIsSelectAll != null) {
        // The array has one flag per tab, created in initGUI in the same order as the tabs, so the
        // selected tab index picks that tab's flag.
        if(itsIsSelectAll[itsTabbedPane.getSelectedIndex()]) {
          itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
          itsSelectAllButton.setMnemonic('A');
        }
        else {
          itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
          itsSelectAllButton.setMnemonic('A');
        }
      }//end if
    }//end of stateChanged() method

  }//end of LoadScanTabbedPaneListener

  private JPanel createButtonPanel() {
    itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
    itsLoadScanButton.setMnemonic('L');
    itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    itsSelectAllButton.setMnemonic('A');
    itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
    itsCancelButton.setMnemonic('C');
    itsSelectAllButton.addActionListener(itsBtnListener);
    itsCancelButton.addActionListener(itsBtnListener);
    itsLoadScanButton.addActionListener(itsBtnListener);
    itsLoadScanButton.setSize(new Dimension(50, 50));
    itsResetButton = new JButton(MenuBundle.getValue("RESET"));
    itsResetButton.setMnemonic('R');
    itsResetButton.addActionListener(itsBtnListener);
    itsResetButton.setPreferredSize(itsSelectAllButton.getPreferredSize());

    JPanel aButtonPanel = new JPanel();
    aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
    JPanel aTempPanel = new JPanel(new GridLayout(0,3));
    aTempPanel.add(itsShowMSOnlyRadioButton);
    aTempPanel.add(itsShowOnlyRadioButton);
    aTempPanel.add(itsShowAllRadioButton);
    aButtonPanel.add(aTempPanel);
    aButtonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
    aTempPanel = new JPanel(new FlowLayout());
    aTempPanel.add(itsResetButton);
    aTempPanel.add(itsSelectAllButton);
    aTempPanel.add(itsLoadScanButton);
    aTempPanel.add(itsCancelButton);
    aButtonPanel.add(aTempPanel);

    return aButtonPanel;
  }

  private void initGUI() {
    super.initializeComponents();

    JPanel aMainPanel = new JPanel(new BorderLayout());
    itsShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
  	itsShowOnlyRadioButton.setMnemonic('W');
  	itsShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
  	itsShowAllRadioButton.setMnemonic('S');
    itsShowAllRadioButton.addActionListener(itsBtnListener);
    itsShowOnlyRadioButton.addActionListener(itsBtnListener);
    itsShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
    itsShowMSOnlyRadioButton.setMnemonic('O');
    itsShowMSOnlyRadioButton.addActionListener(itsBtnListener);
    ButtonGroup aButtonGroup = new ButtonGroup();
    aButtonGroup.add(itsShowMSOnlyRadioButton);
    aButtonGroup.add(itsShowOnlyRadioButton);
    aButtonGroup.add(itsShowAllRadioButton);
    itsShowAllRadioButton.setSelected(true);
    itsTablesList = new ArrayList();

    aMainPanel.add(createTopPanel(), BorderLayout.NORTH);

    if(itsIsMultipleFileUpload) {
      itsSelFileNameList = new ArrayList();
      itsTabbedPane = new JTabbedPane();
      itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      itsTabbedPane.addChangeListener(new LoadScanTabbedPaneListener());
      JScrollPane aScrollPane = null;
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
        // When a single actual file name is set it replaces the map key, both for the
        // already-loaded scan lookup and for the tab title.
        if(!itsActualFidFileName.equals("")) {
          aTempFileName = itsActualFidFileName;
        }//end if
        aAlreadySelScanNoList = (List)itsAlreadyLoadedScanNoListMap.get(aTempFileName);
        createTable(createRowVector(aScanDataMap, aAlreadySelScanNoList));
        aScrollPane = new JScrollPane(itsScanTable);
        itsScanTable.setRowSelectionAllowed(false);
  			itsScanTable.setColumnSelectionAllowed(false);
  			JPanel aInnerPanel = new JPanel(new BorderLayout());
  			aInnerPanel.setBorder(BorderFactory.createEtchedBorder());
  			aInnerPanel.add(createRadioBtnPanel(), BorderLayout.NORTH);
        aInnerPanel.add(aScrollPane, BorderLayout.CENTER);
        aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);
        if(itsActualFidFileName.equals("")) {
          itsTabbedPane.addTab(aFileName, aInnerPanel);
        }
        else {
          itsTabbedPane.addTab(itsActualFidFileName, aInnerPanel);
        }//end if
        itsTablesList.add(itsScanTable);
        itsSelFileNameList.add(aFileName);
      }//end while

      // Every tab starts with its select-all flag off, so the button first shows the select label.
      itsIsSelectAll = new boolean[itsTabbedPane.getTabCount()];
      for(int i=0;i<itsTabbedPane.getTabCount();i++) {
        itsIsSelectAll[i] = false;
      }//end for

      aMainPanel.add(itsTabbedPane, BorderLayout.CENTER);
    }//end if
    else {
      createTable(createRowVector());
      JScrollPane aScrollPane = new JScrollPane(itsScanTable);
      itsScanTable.setRowSelectionAllowed(false);
			itsScanTable.setColumnSelectionAllowed(false);
      aMainPanel.add(aScrollPane, BorderLayout.CENTER);
      itsTablesList.add(itsScanTable);
    }//end if

    aMainPanel.add(createOKCancelButtonPanel(), BorderLayout.SOUTH);
    getContentPane().add(aMainPanel);
    getRootPane().setDefaultButton(itsLoadScanButton);

  }//end of initGUI() method

  private void createTable(Vector theRowDataVector) {
    Vector aColumnNameVector = createColumnNameVector();
    Vector aRowDataVector = theRowDataVector;

    // the cell editors are set again whenever the model is replaced
    itsScanTable = new JTable(new MyTableModel(new Vector(), aColumnNameVector)) {
      // Replacing the model resets the column editors, so the precursor m/z column (2) and the
      // default charge state column (4) get their input editors again after every setModel call.
      public void setModel(TableModel dataModel) {
        super.setModel(dataModel);
        getColumnModel().getColumn(2).setCellEditor(new InputTableCellEditor(2));
        getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
      }
    };

    ((PDefaultTableModel)itsScanTable.getModel()).setModel(aRowDataVector);

    // The editors are set again here after the rows are loaded through the wrapped model's
    // setModel, so columns 2 and 4 have input editors whatever that call did to the columns.
    itsScanTable.getColumnModel().getColumn(2).setCellEditor(new InputTableCellEditor(2));
    itsScanTable.getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
    setTableHeaderProperties(itsScanTable);

   }//end of createTable() method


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


  class MyTableModel extends PDefaultTableModel {
    public MyTableModel(Vector theRowData, Vector theColVector) {
      super(theRowData, theColVector);
    }//end of MyTableModel constructor


    //getColumnClass() method overriding
    public Class getColumnClass(int c) {
      // The column class is taken from the value in row 0, so an empty table returns null and
      // every row is expected to hold the same type in a column as row 0.
      if (getValueAt(0, c) != null) {
          return getValueAt(0, c).getClass();
      }//end if
      else return null;
    }//end of getColumnClass method

    //isCellEditable() method overriding
     public boolean isCellEditable(int row, int col) {
        // Only the precursor m/z (2), default charge state (4), retention time (6 by position is
        // the selection flag) and spectrum checkbox columns take edits; scan number, MS level,
        // file charge state and retention time stay read-only.
        if(col != 0 && col != 1 && col != 3 && col != 5)
          return true;
        else
          return false;
    }//end of isCellEditable() method

    // sorts only the sortable columns
    public int sortColumn(int theCol) {
        // Column 6 holds the selection flags and cannot be sorted; columns 0, 1 and 3 are also
        // left in their order, and the column index is returned whether or not a sort ran.
        if(theCol != 0 && theCol !=1 && theCol != 3 && theCol != 6)
        {
          setHeaderProperties(theCol);
          getRowComparator().setFromScanDlg(true);
          sort(theCol, theCol);
        }//end if
        return theCol;
    }//end of sortColumn() method

  }//end of MyTableModel inner class

    private void selectAll() {
          if(itsIsMultipleFileUpload) {
            int aSelIndex = itsTabbedPane.getSelectedIndex();
            // The flag is recorded only for the current tab so that switching tabs shows the
            // matching button text.
            itsIsSelectAll[aSelIndex] = true;
            JTable aScanTable = (JTable)itsTablesList.get(aSelIndex);
            PDefaultTableModel aModel = (PDefaultTableModel)aScanTable.getModel();
            Vector aRowVector = aModel.getDataVector();
            for(int i=0;i<aRowVector.size();i++) {
              // Column 6 is the selection checkbox; every row of the current tab is marked.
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
      itsSelectedScanDataObjList = new ArrayList();
      Set aTreeSet = new TreeSet();
      // Any edit still open in a cell is committed first so the values read below include the
      // user's last input.
      updateCellEditedValue_IfAny(itsScanTable);

      Integer aSelectedScanNo =  null;
      ScanData aScanData = null;
      String aDefChargeState = "";
      String aPrecIonMz = "";
      List aList = null;

      for(int i=0;i<((PDefaultTableModel)itsScanTable.getModel()).getDataVector().size();i++) {
        // The cell is compared as text, so a Boolean true or the string "true" both count as
        // selected.
        if(itsScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
          aSelectedScanNo = new Integer(Integer.parseInt(itsScanTable.getModel().getValueAt(i, 0).toString()));

          aScanData = (ScanData)itsScanDataMap.get(aSelectedScanNo);
          aDefChargeState = itsScanTable.getModel().getValueAt(i, 4).toString();

          // A blank default charge state leaves the scan's charge state unchanged; a value of zero
          // or below stops the whole run and returns an empty list with the validation flag
          // cleared.
          if(aDefChargeState.trim().length() > 0) {   // ignoring if blank
              // The charge state is stored on the scan before the range check, so a rejected value
              // of 0 or below is still set on it.
              aScanData.setDefaultChargeState(Integer.parseInt(aDefChargeState));

              if(Integer.parseInt(aDefChargeState) <=0) {
                isProfile_ChargeState_Validated = false;
                return new ArrayList();
              }//end if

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
                    // A precursor m/z below 1 is rejected: the run stops with an empty list and
                    // the validation flag cleared.
                    if(Double.parseDouble(aPrecIonMz) < 1) {
                      isProfilePrecIon_ChargeState_Validated = false;
                      return new ArrayList();
                    }//end if
                    aScanData.setPrecursorMZ(Double.parseDouble(aPrecIonMz));
                  }//end if

          // a scan with a parent spectrum is loaded together with its parent
          if(aScanData.getParentSpecID() == 0) {

            // The TreeSet keeps scan numbers unique and in ascending order, so a parent shared by
            // several selected scans appears once.
            aTreeSet.add(aSelectedScanNo);

          }//end if
          else {
            aTreeSet.add(new Integer(aScanData.getParentSpecID()));
            aTreeSet.add(aSelectedScanNo);

          }//end else

        }//end if
      }//end for
      // The returned list holds scan numbers, not scan objects, and is kept for
      // getSelectedScanDataObjList.
      itsSelectedScanDataObjList = new ArrayList(aTreeSet);
      return itsSelectedScanDataObjList;
    }//end of getSelectedScanNumberList() method



   /**
    * @return the list of selected scans
    */
    public ArrayList getSelectedScanDataObjList() {
      return itsSelectedScanDataObjList;
    }//end of getSelectedScanDataObjList() method


    /**
     * Collects, per table, the selected scan numbers and returns a list of one-entry maps from
     * that table's file path to its sorted scan numbers; tables with nothing new to load add no
     * entry.
     */
    public ArrayList getMultiFileSelScanNumberList() {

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

        // The parameter maps are rebuilt on every call and keep the order of the tables that
        // yielded scans.
        itsFilePathLoadScansSpecifyRangeParamsMap = new LinkedHashMap();
        itsFilePathAverageProfileParamsMap = new LinkedHashMap();

        if(!itsActualFidFileName.equals("")) {
          aIsActualFidFileNameNotBlank = true;
        }//end if
        for(int aTableCount=0;aTableCount<itsTablesList.size();aTableCount++) {
          aTreeSet = new TreeSet();
          aMap = new HashMap();
          // The field is pointed at each table in turn, so after the loop it refers to the last
          // table.
          itsScanTable = (JTable)itsTablesList.get(aTableCount);
          updateCellEditedValue_IfAny(itsScanTable);
          aSelFileName = (String)itsSelFileNameList.get(aTableCount);
          aScanDataObjMap = (Map)itsScanDataMap.get(aSelFileName);
          aTempFileName = aSelFileName;
          if(aIsActualFidFileNameNotBlank) {
            aTempFileName = itsActualFidFileName;
          }//end if
          itsAlreadySelScanNoList = (List)itsAlreadyLoadedScanNoListMap.get(aTempFileName);

          for(int i=0;i<((PDefaultTableModel)itsScanTable.getModel()).getDataVector().size();i++) {

            if(itsScanTable.getModel().getValueAt(i, 6).toString().trim().equals("true")) {
              aSelectedScanNo = new Integer(Integer.parseInt(itsScanTable.getModel().getValueAt(i, 0).toString()));

              aScanData = (ScanData)aScanDataObjMap.get(aSelectedScanNo);
              aDefChargeState = itsScanTable.getModel().getValueAt(i, 4).toString();

              if(aDefChargeState.trim().length() > 0) {   // ignoring if blank
                // Unlike the single-file path, the range check comes before the charge state is
                // stored, so a rejected value is not written to the scan.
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
                else if((itsScanFileType == 1) && (!aScanData.getChargeStateList().contains(aDefChargeState))) {
                    aScanData.getChargeStateList().add(aDefChargeState);
                    Collections.sort(aScanData.getChargeStateList());
                }//end else if
                else if(itsScanFileType == 2)  {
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
                        if(Double.parseDouble(aPrecIonMz) < 1) {
                          isProfilePrecIon_ChargeState_Validated = false;
                          return new ArrayList();
                        }//end if
                        aScanData.setPrecursorMZ(Double.parseDouble(aPrecIonMz));
                      }//end if
                      else{
                        // A blank precursor m/z clears the value to 0.0 here, while the
                        // single-file path leaves it as it was.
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

          // Entries are added only when the table yields scans, so the file name list and both
          // parameter maps follow the returned list, and indexes into them differ from table
          // indexes once a table is skipped.
          if(!aTreeSet.isEmpty()) {
            aMap.put(itsScanFilePathList.get(aTableCount), new ArrayList(aTreeSet));
            itsSelectedScanDataObjList.add(aMap);
            itsNewSelFileNameList.add(aSelFileName);
            // The parameter arrays are indexed like the tables, so they need at least as many
            // entries as itsTablesList.
            itsFilePathLoadScansSpecifyRangeParamsMap.put(itsScanFilePathList.get(aTableCount),itsLoadScansSpecifyRangeParamsArray[aTableCount]);

            itsFilePathAverageProfileParamsMap.put(itsScanFilePathList.get(aTableCount),itsAverageProfilesParametersArray[aTableCount]);
          }//end if

        }//end for
        return itsSelectedScanDataObjList;
    }//end of getMultiFileSelScanNumberList() method()

}
