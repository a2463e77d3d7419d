package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LcdFileEventInfo;
import com.braderen.simlipid.data.LcdScanHeaderInfo;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/*
 * Dialog for selecting and loading scans from LCD files, with one tab per file
 * and one inner tab per event holding its scan table.
 */
public class LoadLcdScanDialog extends PAbstractDlg {

    private static int SELECTION_COL_NO = 7;
    private JTable[] itsTable;
    private JScrollPane[] itsScrollPane;
    private String itsHelpIndex = "";
    private JButton itsLoadScanButton;
    private JButton itsSelectAllButton;
    private JButton itsSelectAllScansProfileButton;
    private JButton itsSpecifyRangeOfAllProfilesButton;

    private Map itsEventMap;    //map containing file name as key and event maps as values	
    
    private List  itsSelClearList;
    private Map  itsSelClearListMap;
    private  boolean itsCondition= false;
    
    private  JTabbedPane itsTabbedPane;

    private List itsTabbedPaneList;// List of JTabbedPane for LoadScan dialog
    private String  itsFolderLocation="";
    private List itsTableArrayList;
    private Map itsSelDataListMap = null;
  
    private List itsLcdErrorList;    
    private JButton itsResetButton;
    private JButton itsApplyButton;
    private IntegerField itsChargedStateTextFld;
    private JLabel itsPrecsrIonLbl;
    private FloatField itsPrecursorIonTxtFld;
    private JLabel itsChargeStateLbl;
    /**
     * Derived from SELECTION_COL_NO (7): precursor ion is model column 5 and charge state column
     * 6, the only editable ones apart from the selection column.
     */
    private final int EDITABLE_PRECURSOR_ION_COL_INDEX = SELECTION_COL_NO - 2;
    private final int EDITABLE_CHARGE_STATE_COL_INDEX = SELECTION_COL_NO - 1;
    private int itsTableIndex_Temp ;
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;
    private boolean itsIsAnyLcdFileAlreadyLoaded = false;
    /**
     * Valid m/z range for the precursor input, from 1 to 1,000,000.
     */
    private final float MYZ_MIN=1.0f;
    public final float MYZ_MAX=1000000.0f;
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;

    private TopFrame itsTopFrame;
    private Map<String,LoadScansSpecifyRangeParams> itsFileNameLoadScansSpecifyRangeParamsMap;
    private int itsSelectedScanCount = 0;
    private List itsProfileNoListTobeAdded = null;    
    private Map itsAlreadySelectedFileSampleMap = null;
    private Map<String, List<String>> itsFileNameSelectedEventsNameListMap = null;
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;    
    private Map<String,AverageProfilesParameters> itsFileNameAverageProfileParamsMap  ;
    private List<Boolean> itsFileMSDataList;
    private List<Boolean> itsFileMSMSDataList;
    Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap=null;

    private ArrayList<ArrayList> itsLoadedProfileNoList;
    private ArrayList<ArrayList> itsMaxTICList;
    private ArrayList<ArrayList> itsMaxBPIList;

    private JLabel itsLoadLabel;
    private JRadioButton itsCentroidRadiobutton;
    private JRadioButton itsProfileDataRadiobutton;
    private ButtonGroup itsRadioButtonGroup;
    private boolean isCentroidData = false;
    
    public LoadLcdScanDialog(TopFrame theFrame, Map theEventMap, String theScanFilePath, String theHelpIndex, String theFolderLocation) {
        super(theFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));       
        itsTopFrame = theFrame;  
        itsProfileNoListTobeAdded = new ArrayList();
        itsLoadedProfileNoList = new ArrayList();
        itsMaxTICList = new ArrayList();
        itsMaxBPIList = new ArrayList();
        
        itsEventMap = theEventMap;
        itsOption = 1;
        itsHelpIndex = theHelpIndex;
        itsFolderLocation = theFolderLocation;
        
        itsTabbedPaneList = new ArrayList(itsEventMap.size());
        itsTableArrayList = new ArrayList(itsEventMap.size());                
        itsAlreadySelectedFileSampleMap = new HashMap();
        itsFileNameSelectedEventsNameListMap = new HashMap();                
        
        itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsEventMap.size()];
        // Every slot refers to one shared instance, so a change through one index is seen at every
        // index.
        Arrays.fill(itsLoadScansSpecifyRangeParamsArray, new LoadScansSpecifyRangeParams());
        
        itsAverageProfilesParametersArray = new AverageProfilesParameters[itsEventMap.size()];        
        
        initializeComponents();
        setLayout();
        //Initialize data for AverageProfileParameters with default values
        setAveragingParameters();        
        pack();
    }

    
    private void setAveragingParameters()
    {                              
        AverageProfilesParameters averageProfilesParametersL= new AverageProfilesParameters();
        //MS1 Parameters 
        averageProfilesParametersL.setMS1OptionSelected(true);
        averageProfilesParametersL.setErrorTolUnit(MenuBundle.getValue("DA"));
        averageProfilesParametersL.setErrorTolerance(averageProfilesParametersL.getLcdErrorTolerance_Default_DA());
        averageProfilesParametersL.setIsMSBPI(false);
        averageProfilesParametersL.setIsMSTIC(false);
        
        //MSMS Parameters
        averageProfilesParametersL.setMS2OptionSelected(true);
        averageProfilesParametersL.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
        averageProfilesParametersL.setMSMSErrorTolerance(averageProfilesParametersL.getLcdErrorTolerance_Default_DA());
        averageProfilesParametersL.setRetentionTimeTolerance(false);
        averageProfilesParametersL.setPrecursorIonUnit(MenuBundle.getValue("DA"));
        averageProfilesParametersL.setPrecursorIonErrTolValue(averageProfilesParametersL.getLcdPrecursorIonErrTolValue());
        averageProfilesParametersL.setIsMSMSBPI(false);
        averageProfilesParametersL.setIsMSMSTIC(false);

         // Threshold Parameters
        averageProfilesParametersL.setIntensityOption(1);
        averageProfilesParametersL.setIsThresholdRelativeIntensity(true);
        averageProfilesParametersL.setThresholdValue(averageProfilesParametersL.getLcdThresholdValueDefault());
        
        // Runs after initializeComponents so the tab count is known. Only the first getTabCount()
        // slots are filled and all hold the same object; files without a tab leave null slots at
        // the end of the array.
        for (int aTabIndex=0;aTabIndex<itsTabbedPane.getTabCount(); aTabIndex++)
        {           
            itsAverageProfilesParametersArray[aTabIndex]=  averageProfilesParametersL;                                    
        }
    }
    
    public List getProfileNoListTobeAdded()
    {
        return itsProfileNoListTobeAdded;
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
    
    
    public List<AverageProfilesParameters> getAverageProfileParameterList()
    {
         Iterator aIt = itsEventMap.keySet().iterator();
         
         List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList();         
         while(aIt.hasNext())
         {
            String aFileName = (String)aIt.next();
            
            // Get all selected events of selected file from the map
            int aEventCount = itsFileNameSelectedEventsNameListMap.get(aFileName).size();                
            
            for(int k = 0; k<aEventCount; k++)
            {
           
                // The same parameters object for the file is added once per selected event, so the
                // list lines up with the flattened list of selected events.
                aAverageProfilesParametersList.add(itsFileNameAverageProfileParamsMap.get(aFileName)) ;
            
            } 
        } 
         
        return aAverageProfilesParametersList;
    }
    
          
    protected void initializeComponents() {        
        super.initializeComponents();        
       
        itsTabbedPane = new JTabbedPane();
        
        itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);                                
        itsSelClearList = new ArrayList();          
        itsSelClearListMap = new HashMap();
        itsFileMSDataList = new ArrayList<Boolean>();
        itsFileMSMSDataList = new ArrayList<Boolean>();        
      
        // Reset here because the field is static and shared by every dialog instance.
        SELECTION_COL_NO = 7;   
        
          Iterator aIt = itsEventMap.keySet().iterator();         
          
          DecimalFormat aRTFormat = new DecimalFormat("#0.0#####");
          
          boolean aIsMSData = false;
          boolean aIsMSMSData = false;
          
          itsLoadLabel = new JLabel(MenuBundle.getValue("LOAD_LABEL"));
          itsCentroidRadiobutton = new JRadioButton(MenuBundle.getValue("CENTROID"), true);
          itsCentroidRadiobutton.setMnemonic(KeyEvent.VK_F);
          itsProfileDataRadiobutton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
          itsProfileDataRadiobutton.setMnemonic(KeyEvent.VK_J);
          itsRadioButtonGroup = new ButtonGroup();
          itsRadioButtonGroup.add(itsCentroidRadiobutton);
          itsRadioButtonGroup.add(itsProfileDataRadiobutton);
          
          Map aAlreadyLoadedScanMap = null;
          List aAlreadyLoadedScanNoList = null;
          int aFileCount = 0;
          //Trying to create table data and tabbed pane for each file
           while(aIt.hasNext()){
               JTabbedPane aTabbedPane = new JTabbedPane();
               aTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
               
               String aFileName = (String)aIt.next();    
               
               itsFileMSDataList.add(false);
               itsFileMSMSDataList.add(false);               
               
               Map aEventMap=(Map)itsEventMap.get(aFileName);                                   
               // Fetch already loaded scans for this file
                aAlreadyLoadedScanMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAlreadyLoadedScansForLcd(aFileName,aEventMap.keySet());                                
                itsAlreadySelectedFileSampleMap.put(aFileName, aAlreadyLoadedScanMap);
                
               //Trying to create eventNameArray over all the event of 
               //the selected file
               String[] aSelEventArray = new String[aEventMap.keySet().toArray().length];
               for(int i=0;i<aSelEventArray.length;i++){
                   aSelEventArray[i] = aEventMap.keySet().toArray()[i].toString();
               }
               
               itsTable = new JTable[aSelEventArray.length];
               itsScrollPane = new JScrollPane[aSelEventArray.length];
               itsSelClearList = new ArrayList();
               aIsMSData = false;
               aIsMSMSData = false;
               aAlreadyLoadedScanNoList = null;
               for(int k =0;k<aSelEventArray.length;k++){
                   int aScanNo = -1;
                   LcdFileEventInfo eventInfo = (LcdFileEventInfo)aEventMap.get(aSelEventArray[k]);                                                                                                                                                       
                   Vector aDataVector = new Vector();  
                   
                    if(aAlreadyLoadedScanMap != null) { 
                        aAlreadyLoadedScanNoList = (List) aAlreadyLoadedScanMap.get(aSelEventArray[k] );
                    }   
                    for(int i = 0; i < eventInfo.getScanList().size(); i++){                    
                        LcdScanHeaderInfo aLcdScanHeaderInfo = (LcdScanHeaderInfo)eventInfo.getScanList().get(i);
                        
                        Vector aRowVector = new Vector();     
                        // Row layout matches createColumnNameVector: segment, event, scan number,
                        // retention time, MS level, precursor m/z, charge state, selection flag.
                        // Anything past eight is extra data the eight-column header does not name.
                        aRowVector.add( new Integer(eventInfo.getSegmentNo()).toString());
                        aRowVector.add( new Integer(eventInfo.getEventNo()).toString());
                        aRowVector.add(new Integer(aLcdScanHeaderInfo.getScanNo()).toString());
                        // Keeps at least one decimal and up to six, e.g. 12 becomes "12.0" and
                        // 3.1234567 becomes "3.123457".
                        aRowVector.add( aRTFormat.format(aLcdScanHeaderInfo.getRetentionTime()) );                                                                        
                        aRowVector.add(new Integer(aLcdScanHeaderInfo.getMsLevel()));          
                        
                        // to check atleast one scan of MS and MSMS type is present
                        if(!aIsMSData && aLcdScanHeaderInfo.getMsLevel() == 1)
                        {
                            // add(index, true) inserts rather than replaces, so the false entry
                            // added for this file shifts to aFileCount+1; the list grows by one
                            // each time a file has an MS1 scan.
                            itsFileMSDataList.add(aFileCount,true);   
                            aIsMSData = true;
                        }    
                            
                        if(!aIsMSMSData && aLcdScanHeaderInfo.getMsLevel() == 2)
                        {
                            // Same insert behaviour as the MS list: a file holding MSMS scans
                            // leaves two entries in the list for that file.
                            itsFileMSMSDataList.add(aFileCount,true);
                            aIsMSMSData = true;
                        }                            
                                                                                
                        // Zero or negative m/z and charge state show as empty text rather than a
                        // number.
                        if( aLcdScanHeaderInfo.getPrecursorIonMz() > 0 )
                            aRowVector.add(new Double(aLcdScanHeaderInfo.getPrecursorIonMz()).toString());
                        else
                            aRowVector.add("");
                        
                        if( aLcdScanHeaderInfo.getChargeState() > 0 )
                            aRowVector.add(new Integer(aLcdScanHeaderInfo.getChargeState()).toString());
                        else
                            aRowVector.add("");
                                                                       
                        // Scans already loaded for this file and event start ticked, so reopening
                        // the dialog shows the previous selection.
                        if(aAlreadyLoadedScanNoList != null && aAlreadyLoadedScanNoList.contains(aLcdScanHeaderInfo.getScanNo()) )
                            aRowVector.add(new Boolean(true)); 
                        else
                            aRowVector.add(new Boolean(false));
                        
                        // The precursor and charge values are added again after the selection
                        // flag, giving each row ten entries.
                        if( aLcdScanHeaderInfo.getPrecursorIonMz() > 0 )
                            aRowVector.add(new Double(aLcdScanHeaderInfo.getPrecursorIonMz()).toString());
                        else
                            aRowVector.add("");
                        
                        if( aLcdScanHeaderInfo.getChargeState() > 0 )
                            aRowVector.add(new Integer(aLcdScanHeaderInfo.getChargeState()).toString());
                        else
                            aRowVector.add("");                                                                               
                        
                        aDataVector.add(aRowVector);
                        aScanNo ++;
      
                     }
                     // Must be set before the JTable below is created, because its overridden
                     // setModel reads this field to tell each cell editor which event table it
                     // belongs to.
                     itsTableIndex_Temp = k;

                      // Editable precursor ion and charge state columns get their own input editors
                      itsTable[k] = new JTable(new LcdTableModel(new Vector(),createColumnNameVector())) {
                      
                          public void setModel(TableModel dataModel) {
                              super.setModel(dataModel);
                              // The editor is built when setModel runs inside the JTable
                              // constructor, so it reads itsTableIndex_Temp and
                              // itsTabbedPaneList.size() at that moment: the event index k and the
                              // count of files already processed, which is this file's position in
                              // itsTabbedPaneList.
                              getColumnModel().getColumn(EDITABLE_PRECURSOR_ION_COL_INDEX).setCellEditor(new InputTableCellEditor(2,itsTableIndex_Temp,itsTabbedPaneList.size()));
                              getColumnModel().getColumn(EDITABLE_CHARGE_STATE_COL_INDEX).setCellEditor(new InputTableCellEditor(1,itsTableIndex_Temp,itsTabbedPaneList.size()) );                          
                          }
                      }; 
                    ((PDefaultTableModel)itsTable[k].getModel()).setModel(aDataVector);
                   itsTable[k].getTableHeader().setReorderingAllowed(false);  
                   itsTable[k].getColumnModel().getColumn(2).setPreferredWidth(25);
                   itsTable[k].getColumnModel().getColumn(3).setPreferredWidth(90);
                   itsTable[k].getColumnModel().getColumn(4).setPreferredWidth(20);                   
                   itsTable[k].getColumnModel().getColumn(7).setPreferredWidth(41);
                   itsTable[k].getColumnModel().getColumn(6).setPreferredWidth(41);   
                            
                   // Removes the view columns only; the model keeps all eight, so SELECTION_COL_NO
                   // (7) and the editable indices 5 and 6 still address model columns through
                   // setValueAt on the model.
                   itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(1));
                   // Column 1 is removed first so that column 0 still refers to the first column;
                   // removing 0 first would shift the experiment column to index 0 and remove the
                   // scan number column instead.
                   itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(0));
                   
                   itsScrollPane[k] = new JScrollPane(itsTable[k]);
                                      
                   JPanel aTabPanel = new JPanel(new BorderLayout());
                   JPanel aEventDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                   
                   JLabel aLabel = new JLabel(MenuBundle.getValue("SAMPLE_POLARITY")+" "+
                                eventInfo.getPolarity() +
                                "          "+MenuBundle.getValue("SCAN_TYPE_IS") +" "+
                                eventInfo.getLcdScanType() +"          "+
                                MenuBundle.getValue("PRODUC_ION_MZ_LOSSES_OF_IS")+" "+
                                eventInfo.getPrecursorMz());
                   aEventDataPanel.add(aLabel);
                   aTabPanel.add(aEventDataPanel, BorderLayout.NORTH);
                   JPanel aInnerPanel = new ScanPanel(new BorderLayout(), itsTable[k]);
                   aInnerPanel.add(itsScrollPane[k], BorderLayout.CENTER);   
                   aInnerPanel.add(createTabSpecificBtnPanel(),BorderLayout.SOUTH);
                   aTabPanel.add(aInnerPanel, BorderLayout.CENTER);
                  
                   // Events with no scans get no inner tab, but their table still occupies slot k
                   // in itsTable.
                   if (aDataVector.size() > 0)                
                        aTabbedPane.addTab(aSelEventArray[k],aTabPanel);    
                   
                  // One flag is added per event, including skipped ones, so the list is indexed by
                  // event position k.
                  itsSelClearList.add(new Boolean(itsCondition));                 
               }
               if(aTabbedPane.getTabCount() > 0){
                   // The key is the index the file tab is about to receive in itsTabbedPane, so
                   // selectAll and clearAll can look the list up by getSelectedIndex(). A file
                   // with no non-empty event gets no tab and no entry, so later file tabs shift
                   // down.
                   itsSelClearListMap.put(new Integer(itsTabbedPane.getTabCount()),itsSelClearList);
                   itsTabbedPane.addTab(aFileName,aTabbedPane);
               }
               
               // Added for every file, even one with no tab, so this list stays parallel to
               // itsEventMap iteration order rather than to the outer tab indices.
               itsTabbedPaneList.add(aTabbedPane);
               itsTableArrayList.add(itsTable);                                                                                                                       
               aTabbedPane.addChangeListener(new TabbedPaneListener());              
               aFileCount++;
           }           
           Container aContentPane = getContentPane();           
           aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
           aContentPane.add(createTopPanel());
           aContentPane.add(itsTabbedPane); 
           aContentPane.add(createButtonPanel());           
           itsTabbedPane.addChangeListener(new TabbedPaneListener());           
   }

    private Vector createColumnNameVector(){
        Vector aColNameVector =  new Vector();
        aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_CYCLE_NO"));
        aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_EXPERIMENT_NO"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
        aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_RETENTION_TIME"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
        aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));        
        return aColNameVector;                                
   
    } 
    
    public Map getEventMap(){
        return itsEventMap;
    }
    
    /**
     * Ticks every row of the visible event table and marks that event in the selection list for
     * the visible file tab.
     */
    private void selectAll() {
        int aSelectedTab = itsTabbedPane.getSelectedIndex();
        itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));
        // itsTabbedPaneList and itsTableArrayList are indexed by file order, while aSelectedTab is
        // the visible tab index; the two agree only while every file produced a tab.
        int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
        JTable[] aTableArray = (JTable[])itsTableArrayList.get(aSelectedTab);
        // The inner tab index is used as the table index, which matches only while no event table
        // was skipped for being empty.
        PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
        itsSelClearList.set(aInnerSelTab,new Boolean(true));
        for(int i = 0; i < aModel.getDataVector().size(); i++){
            aModel.setValueAt(new Boolean(true),i,SELECTION_COL_NO);             
        }    
    }
    
    /**
     * Unticks every row of the visible event table; the event's flag is still set to true, just as
     * selectAll sets it.
     */
    private void clearAll() {        
        int aSelectedTab = itsTabbedPane.getSelectedIndex();       
        itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));
         int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
         JTable[] aTableArray = (JTable[])itsTableArrayList.get(aSelectedTab);
        itsSelClearList.set(aInnerSelTab,new Boolean(true));
        PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
        for(int i = 0; i < aModel.getDataVector().size(); i++){
            aModel.setValueAt(new Boolean(false),i,SELECTION_COL_NO);             
        }    
    }
    
    public long getDataVectorSizeFromMap(){
         long aSize = 0;            
         Iterator aIt = itsEventMap.keySet().iterator();
         int aTableCount = 0;
         while(aIt.hasNext()){
             String aFileName = (String)aIt.next();             
             Map aSelEventNameMap = (Map)itsEventMap.get(aFileName);
             String[] aSelEventArray = new String[aSelEventNameMap.keySet().toArray().length];
             for(int i=0;i<aSelEventArray.length;i++){
                 aSelEventArray[i] = aSelEventNameMap.keySet().toArray()[i].toString();
             } 
             // Relies on itsTableArrayList being in the same order as itsEventMap iteration and on
             // the key arrays repeating that order.
             JTable[] aTableArray = (JTable[])itsTableArrayList.get(aTableCount);
             for(int i=0;i<aSelEventArray.length;i++){
                 int aTempSize = ((PDefaultTableModel)aTableArray[i].getModel()).getDataVector().size();                 
                 // An event with no scans is recorded in itsLcdErrorList as "file (SegN_EvtM)";
                 // the list must be created before this is called.
                 if(aTempSize < 1){
                     LcdFileEventInfo aEventInfo = (LcdFileEventInfo)aSelEventNameMap.get(aSelEventArray[i]);
                     String aEventName = "Seg" + aEventInfo.getSegmentNo() + "_Evt"+aEventInfo.getEventNo();
                     itsLcdErrorList.add(aFileName + " (" + aEventName +")");
                 }
                 else if(aSize <= 0){
                     aSize = aTempSize;
                 }
             }           
             aTableCount++;                         
         }
         return aSize;
     }
                              
    private class LcdTableModel extends PDefaultTableModel
    {
        public LcdTableModel(Vector theRowData, Vector theColVector)
        {
            super(theRowData,theColVector);
        }
        
        public Class getColumnClass(int c) 
        {
            // Column types come from row 0, so an empty table gives null classes, and an
            // empty-string precursor in row 0 makes that column String typed.
            if(getValueAt(0,c)!= null)
                return getValueAt(0,c).getClass();
            else
                return null;
        }
        
         public boolean isCellEditable(int row, int col) 
        {
             // Columns from index 5 onward are editable: precursor m/z, charge state, selection
             // flag and any later ones.
             if ( col < (SELECTION_COL_NO-2) ) {
                 return false;
             } else {
                 return true;
             }
        }        
    }
      
    /**
     * Panel that keeps a reference to the scan table of its event tab.
     */
    private class ScanPanel extends JPanel
    {
        JTable aScanTable;
        public ScanPanel(LayoutManager theLayout, JTable theTable)
        {
            super(theLayout);
            aScanTable = theTable;
        }
        
        public JTable getScanTable(){
            return aScanTable;
        }
    }
 
}
