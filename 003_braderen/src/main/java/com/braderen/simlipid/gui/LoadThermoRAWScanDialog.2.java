package com.braderen.simlipid.gui;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.MonoisotopicDataPreprocessing;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class LoadThermoRAWScanDialog extends PAbstractDlg 
{
    private JButton itsLoadScanButton, itsSelectAllButton, itsCancelButton,
                    itsResetButton;
    private JRadioButton itsShowOnlyRadioButton, itsShowAllRadioButton,itsShowOnlyRBTActual;
    private JTable itsScanTable;
    private Map itsScanDataMap = new HashMap();
    private Map itsAlreadyLoadedScanNoListMap;
    private Map itsFilePathLoadScansSpecifyRangeParamsMap;
    private Map itsFilePathAverageProfileParamsMap;
    private ArrayList itsSelectedScanDataObjList;
    private List itsTablesList, itsScanFilePathList, itsSelFileNameList, itsNewSelFileNameList;
    private List itsAlreadySelScanNoList = new ArrayList();
    private JTabbedPane itsTabbedPane;
    private boolean[] itsIsSelectAll;
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;    
    private int itsMSType = 2;
    private JComboBox[] itsMsTypeComboList;
    private JComboBox[] itsProfileModeComboList;
    private JRadioButton[] itsShowOnlyRadioBtnList;
    private JRadioButton[] itsCentroidModeRBtnList;
    private JCheckBox[] itsLoadPeakTopsCheckBoxList;    
    private JComboBox itsMSTypeCombo;
    private Map itsFileNameOtherMassAnalyzerScanNoMap;
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;
    private Map<String, List<Integer>> fileNameParentScanNoListMap;
    private Map<String, Map<Integer, List<Integer>>> fileNameChildParentScanNoListMap;
    private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
    private JPanel createButtonPanel()
    {                
        itsLoadScanButton = new JButton (MenuBundle.getValue ("LOAD_SCAN_LBL"));    
        itsLoadScanButton.setMnemonic (KeyEvent.VK_L);
        itsSelectAllButton = new JButton (MenuBundle.getValue ("SELECT_ALL_LBL"));
		itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
        itsCancelButton = new JButton (MenuBundle.getValue ("CANCEL"));
		itsCancelButton.setMnemonic(KeyEvent.VK_C);
        itsSelectAllButton.addActionListener (itsBtnListener);
		itsCancelButton.addActionListener (itsBtnListener);
        itsLoadScanButton.addActionListener (itsBtnListener);  
        itsLoadScanButton.setSize(new Dimension(50, 50));
		itsResetButton = new JButton (MenuBundle.getValue("RESET"));
		itsResetButton.setMnemonic(KeyEvent.VK_R);
		itsResetButton.addActionListener(itsBtnListener);
		itsResetButton.setPreferredSize(itsSelectAllButton.getPreferredSize ());
        JPanel aButtonPanel = new JPanel ();
        aButtonPanel.setLayout (new BoxLayout (aButtonPanel, BoxLayout.X_AXIS));         
        String[] aMsTypes = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        JComboBox aMsTypeSelectionCombo = new JComboBox (aMsTypes);
        aMsTypeSelectionCombo.setPreferredSize (new Dimension (40,20));
        // The combo index starts at 0, so MS type n is at index n-1. The default of 2 selects "2".
        aMsTypeSelectionCombo.setSelectedIndex (itsMSType - 1);
        aMsTypeSelectionCombo.setEnabled(false);
        // Slot 0 of the shared arrays holds the dialog-wide MS-type combo and show-only button, so
        // these arrays must be allocated before this method runs.
        itsMsTypeComboList[0] = aMsTypeSelectionCombo;
        itsShowOnlyRadioBtnList[0] = itsShowOnlyRadioButton;
        itsMSTypeCombo = itsMsTypeComboList[0];
        itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[0];        
        itsMSTypeCombo.addActionListener (itsBtnListener);
        JPanel aTempPanel = new JPanel ();
        aTempPanel.add (itsShowAllRadioButton);
        aTempPanel.add (new JLabel ("      "));
        aTempPanel.add (itsShowOnlyRadioButton);
        aTempPanel.add (aMsTypeSelectionCombo);
        aTempPanel.add (new JLabel ("only"));            
        aButtonPanel.add (aTempPanel);
        aButtonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
		aTempPanel = new JPanel(new FlowLayout());
		aTempPanel.add(itsResetButton);
		aTempPanel.add(itsSelectAllButton);        
		aTempPanel.add(itsLoadScanButton);
		aTempPanel.add(itsCancelButton);
		aButtonPanel.add(aTempPanel);
        return aButtonPanel;
    }  
    private void initGUI()
    {
        JPanel aMainPanel = new JPanel (new BorderLayout ());
        itsShowOnlyRadioButton = new JRadioButton (MenuBundle.getValue ("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
		itsShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
        itsShowAllRadioButton = new JRadioButton (MenuBundle.getValue ("LOAD_SCAN_SHOW_ALL_SCANS"));
		itsShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
        itsShowAllRadioButton.addActionListener (itsBtnListener);
        itsShowOnlyRadioButton.addActionListener (itsBtnListener);
        ButtonGroup aButtonGroup = new ButtonGroup ();
        aButtonGroup.add (itsShowAllRadioButton);
        aButtonGroup.add (itsShowOnlyRadioButton);
        itsShowAllRadioButton.setSelected (true);
        itsTablesList = new ArrayList ();
        JPanel aTopPanel = createTopPanel ();
        aMainPanel.add (aTopPanel, BorderLayout.NORTH);        
        itsSelFileNameList = new ArrayList ();
        itsTabbedPane = new JTabbedPane (); 
        itsTabbedPane.setTabLayoutPolicy (JTabbedPane.SCROLL_TAB_LAYOUT);
        itsTabbedPane.addChangeListener(new LoadScanTabbedPaneListener ());  
        // Each key in itsScanDataMap becomes one tab. The order of itsTablesList and
        // itsSelFileNameList follows this iteration, which is the only link from a tab index back
        // to its file.
        Iterator aIt = itsScanDataMap.keySet ().iterator ();
        int aTabbedPanesNo = 0;
        String aFileName = "";
        JScrollPane aScrollPane = null;
        JPanel aInnerPanel = null;                
        while (aIt.hasNext ())
        {
            aFileName = (String) aIt.next ();
            createTable (createRowVector 
                 ((Map) itsScanDataMap.get (aFileName),
                                        (List) itsAlreadyLoadedScanNoListMap.get (aFileName)));
            aScrollPane = new JScrollPane (itsScanTable);
            itsScanTable.setRowSelectionAllowed (false);
            itsScanTable.setColumnSelectionAllowed (false);
            aInnerPanel = new JPanel (new BorderLayout ());
            aInnerPanel.setBorder (BorderFactory.createEtchedBorder());
            aInnerPanel.add (createRadioBtnPanel (aTabbedPanesNo), BorderLayout.NORTH);
            aInnerPanel.add (aScrollPane, BorderLayout.CENTER);
            aInnerPanel.add (createTabSpecificBtnPanel (), BorderLayout.SOUTH);               
            itsTabbedPane.addTab (aFileName, aInnerPanel);
            itsTablesList.add (itsScanTable);
            itsSelFileNameList.add (aFileName); // table and its corresponding filename are added in the same sequence.
            aTabbedPanesNo ++;            
        }
        // Each tab has a select-all flag, and every flag starts out false.
        itsIsSelectAll = new boolean[itsTabbedPane.getTabCount()];
        for (int i=0; i<itsTabbedPane.getTabCount (); i++)
            itsIsSelectAll[i] = false;
        aMainPanel.add (itsTabbedPane, BorderLayout.CENTER);
        aMainPanel.add (createOKCancelButtonPanel (), BorderLayout.SOUTH);
        getContentPane ().add (aMainPanel);
        getRootPane ().setDefaultButton (itsLoadScanButton);
    }
    private void createTable (Vector theRowDataVector)
    {
        // setModel is overridden because PDefaultTableModel.setModel may rebuild the column model,
        // and the custom editors for columns 2 and 4 have to be attached again after that.
        itsScanTable = new JTable (new MyTableModel (new Vector (), createColumnNameVector ())){
            public void setModel (TableModel dataModel) {
            super.setModel (dataModel);
            getColumnModel ().getColumn (2).setCellEditor
                                 (new InputTableCellEditor(2));
            getColumnModel ().getColumn (4).setCellEditor
                                 (new InputTableCellEditor(1));
            }
        };      
        ((PDefaultTableModel) itsScanTable.getModel ()).setModel 
                             (theRowDataVector);
        // The editors are set here as well, to cover the column model created when the table was
        // built.
        itsScanTable.getColumnModel ().getColumn (2).setCellEditor
                             (new InputTableCellEditor(2));
        itsScanTable.getColumnModel ().getColumn (4).setCellEditor
                             (new InputTableCellEditor(1));
        setTableHeaderProperties (itsScanTable);
    }
    private Vector createColumnNameVector ()
    {
        Vector aColNameVector = new Vector ();
        // The column order must match the index constants used in getMultiFileSelScanNumberList
        // and selectAll, namely 0, 2, 4 and 9.
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_SNO")); //index 0
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_MS_LVL")); //index 1
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_P_MZ")); //index 2
        aColNameVector.add (MenuBundle.getValue ("CHARGE_ST_FROM_FILE")); //index 3
        aColNameVector.add (MenuBundle.getValue ("CHARGE_ST_DEFAULT")); //index 4
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_MASS_ANALYZER")); //index 5
        aColNameVector.add (MenuBundle.getValue ("WIFF_SCAN_RETENTION_TIME")); //index 6
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY")); //index 7
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT")); //index 8
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_SPECTRUM")); //index 9
        return aColNameVector;
    }
  
  private class MyTableModel extends PDefaultTableModel
    {        
        public MyTableModel (Vector theRowData, Vector theColVector)
        { 
            super (theRowData, theColVector);
        }
         
        /**
         * The column type is taken from the first row. An empty table or a null cell in row 0
         * makes this return null.
         */
        public Class getColumnClass (int theColumn)
        { 
            if (getValueAt (0,theColumn) != null)
                return getValueAt (0, theColumn).getClass ();
            else
                return null;
        }
        public boolean isCellEditable (int theRow, int theCol)
        {
            // Only precursor m/z (2), default charge state (4) and the selection column (9) can be
            // edited.
            if (theCol == 0 || theCol == 1 || theCol == 3 || theCol == 5 || theCol == 6 || theCol == 7 || theCol == 8)
                return false;
            return true;          
        }
        
        /**
         * Columns 0, 1, 3, 6 and 9 are returned without sorting. All other columns are sorted
         * through the row comparator in scan-dialog mode.
         */
        public int sortColumn (int theCol)
        {
            if (theCol == 0 || theCol == 1 || theCol == 3 || theCol == 6 || theCol == 9)
                return theCol;
            else
            {
                setHeaderProperties (theCol);
                getRowComparator ().setFromScanDlg (true);
                getRowComparator ().setSelectedTableIndex (8);
                sort (theCol, theCol);
                return theCol;
            }
        }
    }
      private void selectAll()
    {
        int aSelIndex = itsTabbedPane.getSelectedIndex ();
        // This acts only on the visible tab and records the choice in the flag for that tab.
        itsIsSelectAll[aSelIndex] = true;
        JTable aScanTable = (JTable) itsTablesList.get (aSelIndex);
        int aRowVectorSize = ((PDefaultTableModel) aScanTable.getModel ()).getDataVector ().size ();
        int aThermoLoadScanSelectionCol = 9;
        PDefaultTableModel aModel = ((PDefaultTableModel) aScanTable.getModel ());
        for (int i=0; i<aRowVectorSize; i++)
            aModel.setValueAt (new Boolean (true) , i, aThermoLoadScanSelectionCol);
    }
  		 
    private void clearAll()
    {
       // This is the reverse of selectAll and also applies only to the visible tab.
       int aSelIndex = itsTabbedPane.getSelectedIndex ();
       itsIsSelectAll[aSelIndex] = false;
       JTable aScanTable = (JTable) itsTablesList.get (aSelIndex);
       int aRowVectorSize = ((PDefaultTableModel) aScanTable.getModel ()).getDataVector ().size ();
       int aThermoLoadScanSelectionCol = 9;
       PDefaultTableModel aModel = ((PDefaultTableModel) aScanTable.getModel ());
       for (int i=0; i<aRowVectorSize; i++)
            aModel.setValueAt (new Boolean (false) , i, aThermoLoadScanSelectionCol);       
    }
      
    @SuppressWarnings("unchecked")
	public ArrayList getSelectedScanDataObjList () 
    {
        return itsSelectedScanDataObjList;
    }
    
	@SuppressWarnings("unchecked")
	private ArrayList getMultiFileSelScanNumberList ()
    {
		 MonoisotopicDataPreprocessing monoisotopicDataPreprocessingL=null;
		 fileNameParentScanNoListMap = new LinkedHashMap<String, List<Integer>>();
		 fileNameChildParentScanNoListMap = new LinkedHashMap<String, Map<Integer,List<Integer>>>();
        itsSelectedScanDataObjList = new ArrayList ();
        itsNewSelFileNameList = new ArrayList ();
        itsFileNameOtherMassAnalyzerScanNoMap = new HashMap ();
        itsFilePathLoadScansSpecifyRangeParamsMap = new LinkedHashMap ();
        itsFilePathAverageProfileParamsMap = new LinkedHashMap ();
        Set aTreeSet = null;
        Map aMap = null;
        Map aScanDataObjMap = null;
        List aOtherMassAnalyzerScanNoList = null;
        Integer aSelectedScanNo = null;
        ScanData aScanData = null;
        List aList = null;
        String aSelFileName = "";            
        String aTempFileName = "";
        String aDefChargeState = "";
        String aPrecIonMz = "";
        String aFTMSMassAnalyzer = MenuBundle.getValue ("FTMS");
        String aProfileModeComboItem = MenuBundle.getValue ("LABEL_DATA_COMBO_ITEM");
        int aThermoLoadScanSelectionCol = 9;
        int aThermoLoadScanNoCol = 0;
        int aThermoLoadScanPrecusorMzCol = 2;
        int aThermoLoadScanChargeStateCol = 4;
        boolean aCentroidRadioBtnStatus;
        // Tabs, tables, itsSelFileNameList, itsScanFilePathList and the per-tab control arrays
        // share one index. aTableCount picks the same file in all of them, so they must stay in
        // step.
        for (int aTableCount=0; aTableCount<itsTablesList.size (); aTableCount++)            // one table per tab
        {
            aTreeSet = new TreeSet ();
            aMap = new HashMap ();
            // A new preprocessor is created for each tab, so parent/child scan data from one file
            // never spills into another.
            monoisotopicDataPreprocessingL = new MonoisotopicDataPreprocessing(rawDataIsotopeGroupingParameter);
            itsScanTable = (JTable) itsTablesList.get (aTableCount);
            // Pending cell edits are committed before any value is read, so an entry the user
            // typed but did not confirm is still included.
            updateCellEditedValue_IfAny(itsScanTable);
            aSelFileName = (String) itsSelFileNameList.get(aTableCount); // filename corresponding to this table
            aScanDataObjMap = (Map) itsScanDataMap.get (aSelFileName);  // get the corresponding itsScanDataMap 
            aTempFileName = aSelFileName;
            itsAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get (aTempFileName);
            aOtherMassAnalyzerScanNoList = new ArrayList ();
            for (int i=0; i<((PDefaultTableModel) itsScanTable.getModel ()).getDataVector ().size (); i++)  // for all scans in the current tab check if selected.
            {
                // Column 9 holds the load checkbox. It is compared as text so that Boolean values
                // and "true" strings are handled alike.
                if (itsScanTable.getModel ().getValueAt (i, aThermoLoadScanSelectionCol).toString ().trim ().equals ("true"))
                {
                    aSelectedScanNo = new Integer (itsScanTable.getModel ().getValueAt (i, aThermoLoadScanNoCol).toString ());
                    aScanData = (ScanData) aScanDataObjMap.get (aSelectedScanNo);
                    aDefChargeState = itsScanTable.getModel ().getValueAt (i, aThermoLoadScanChargeStateCol).toString ();
                    // A blank charge-state cell leaves the scan's default charge state and
                    // charge-state list unchanged. A non-numeric entry throws
                    // NumberFormatException from parseInt.
                    if (aDefChargeState.trim ().length () > 0)
                    {
                        // A non-positive default charge state aborts the whole collection. The
                        // flag is cleared and an empty list is returned, and scans already
                        // gathered from earlier tabs in itsSelectedScanDataObjList are not used by
                        // the caller of this result.
                        if (Integer.parseInt(aDefChargeState)<=0)
                        {
                            isProfile_ChargeState_Validated = false;
                            return new ArrayList ();
                        }
                        aScanData.setDefaultChargeState (Integer.parseInt(aDefChargeState));
                        if (aScanData.getChargeStateList () == null)
                        {
                            aList = new ArrayList ();
                            aList.add (new Integer (aDefChargeState));
                            aScanData.setChargeStateList (aList);
                        }
						else
                        {
                            // The typed charge state is added only if it is not already present,
                            // and the list is re-sorted. With [2, 4] and an entry of 3, the list
                            // becomes [2, 3, 4].
                            if (!aScanData.getChargeStateList ().contains (new Integer (aDefChargeState)))
                            {
                                aScanData.getChargeStateList ().add (new Integer (aDefChargeState));
                                Collections.sort (aScanData.getChargeStateList ());
                            }
                        }
                    }
                    aPrecIonMz = itsScanTable.getModel ().getValueAt (i, aThermoLoadScanPrecusorMzCol).toString ();
                    if (aPrecIonMz.trim ().length () > 0)
                    {
                        // A precursor m/z below 1 aborts the collection the same way. An empty
                        // cell is not an error and stores 0.0 instead.
                        if (Double.parseDouble(aPrecIonMz)<1)
                        {
                            isProfilePrecIon_ChargeState_Validated = false;
                            return new ArrayList ();
                        }
                        aScanData.setPrecursorMZ (Double.parseDouble (aPrecIonMz));
                    }
                    else
                        aScanData.setPrecursorMZ (0.0);
                    aCentroidRadioBtnStatus = itsCentroidModeRBtnList[aTableCount].isSelected ();
                    if (aCentroidRadioBtnStatus)
                    {                        
                        try{
                            aScanData.setIsRAWFileToBeCentroided (aCentroidRadioBtnStatus);
                           }
                           catch (Exception theExcep)
                           { theExcep.printStackTrace (); 
                          }
                    }
                    else
                    {
                        aScanData.setIsRAWFileToBeCentroided (aCentroidRadioBtnStatus);
                        if (itsProfileModeComboList[aTableCount].getSelectedIndex() == 0)
                            aScanData.setIsProfileModePeakTopsOnly (true);
                        else
                            aScanData.setIsProfileModePeakTopsOnly (false);
                    }
                    
                    // A parent spec ID of 0 means the scan has no parent. Otherwise the parent
                    // scan is also selected, so a chosen MS2 scan 15 with parent 12 adds both 12
                    // and 15 to the TreeSet.
                    if (aScanData.getParentSpecID()==0)
                    {
                    	aTreeSet.add (aSelectedScanNo);
                    }
                    else {
                    	aTreeSet.add (new Integer (aScanData.getParentSpecID() ));
                    	aTreeSet.add (aSelectedScanNo);
                    }
                    if (rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked())
                    monoisotopicDataPreprocessingL.dataProcessing(aScanData.getMSLevel(), aSelectedScanNo,itsAlreadySelScanNoList);
                    // Scans are queued for separate handling only when the tab's profile-mode
                    // combo is enabled and set to the labelled item, peak tops are not being
                    // loaded, and the analyzer is not FTMS. Already-loaded scans are never queued.
                    if (itsProfileModeComboList[aTableCount].isEnabled() && itsProfileModeComboList[aTableCount].getSelectedItem ().toString ().equals (aProfileModeComboItem) && (!itsLoadPeakTopsCheckBoxList[aTableCount].isSelected()) &&  (!aScanData.getThermoMassAnalyzerType ().equals (aFTMSMassAnalyzer)))
                    {
                        if (!itsAlreadySelScanNoList.contains(aSelectedScanNo))
                            aOtherMassAnalyzerScanNoList.add (aSelectedScanNo);
                    }
                }
            }               
            // Scans loaded earlier are dropped here, after parents were added, so a parent that is
            // already loaded is not loaded again.
            if (itsAlreadySelScanNoList != null)
            {
                aTreeSet.removeAll (itsAlreadySelScanNoList);            
            }
            // Scans queued for separate handling are taken out of the normal load set and out of
            // the preprocessor's parent set, so no scan is handled both ways.
            if (aOtherMassAnalyzerScanNoList.size () > 0)
            {
                itsFileNameOtherMassAnalyzerScanNoMap.put (aSelFileName, aOtherMassAnalyzerScanNoList);
                aTreeSet.removeAll (aOtherMassAnalyzerScanNoList);
                if (rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked())
                monoisotopicDataPreprocessingL.getParentScanNoTreeSet().removeAll(aOtherMassAnalyzerScanNoList);
            }
            // Only tabs that have at least one scan left produce an entry. Each entry is a one-key
            // map from file path to sorted scan numbers, and the matching file name and per-tab
            // parameters are recorded at the same position.
            if (!aTreeSet.isEmpty ())
            {
                aMap.put ((String)itsScanFilePathList.get(aTableCount) , new ArrayList<Integer>(aTreeSet) );
                itsSelectedScanDataObjList.add (aMap);
                itsNewSelFileNameList.add (aSelFileName);
                itsFilePathLoadScansSpecifyRangeParamsMap.put ((String)itsScanFilePathList.get(aTableCount), itsLoadScansSpecifyRangeParamsArray[aTableCount]);
                itsFilePathAverageProfileParamsMap.put ((String)itsScanFilePathList.get(aTableCount), itsAverageProfilesParametersArray[aTableCount]);
                if (rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked())
                {
                fileNameParentScanNoListMap.put((String)itsScanFilePathList.get(aTableCount),new ArrayList<Integer>(monoisotopicDataPreprocessingL.getParentScanNoTreeSet()));
                fileNameChildParentScanNoListMap.put((String)itsScanFilePathList.get(aTableCount),monoisotopicDataPreprocessingL.getChildAndParentScanNoListMap());
                }
            }
        }
        monoisotopicDataPreprocessingL = null;
        aSelectedScanNo = null;
        aScanData = null;
        aList = null;
        aTreeSet = null;
        aMap = null;
        aScanDataObjMap = null;
        aOtherMassAnalyzerScanNoList = null;
        return itsSelectedScanDataObjList;
    }
}
