/*
 * Builds a scan picker over LCD event data: each file key of the event map gets an outer tab, and
 * each of the file's events gets an inner tab with a table of its scans. Scans the profile module
 * reports as already loaded start ticked. Users tick rows directly, with the select and clear
 * buttons, or through the nested range dialog, and can fill blank precursor m/z and charge cells.
 * Load Scan turns ticked, not yet loaded rows into underscore-joined strings per file, writes them
 * to a text file and closes with itsOption 0. getSelectedScanDataMap then parses each selected
 * event and collects profile numbers, BPI/TIC maxima and errors.
 */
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
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.simlipid.control.LcdMZIntensityParser;
import com.braderen.toolkit300.help.HelpDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.LinkedHashMap;
import javax.swing.JOptionPane;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.StringTokenizer;

/*
 * Dialog for selecting and loading scans from LCD files, with one tab per file
 * and one inner tab per event holding its scan table.
 */
public class LoadLcdScanDialog extends PAbstractDlg {

    /**
     * Model column index of the Boolean selection cell; it is static and initializeComponents sets
     * it to 7 again. Every row vector holds ten values: 0 segment, 1 event, 2 scan number, 3
     * retention time text, 4 MS level as Integer, 5 precursor m/z text, 6 charge text, 7 this
     * flag, then 8 and 9 with the precursor and charge as first read. Reset copies 8 and 9 back
     * into 5 and 6.
     */
    private static int SELECTION_COL_NO = 7;
    /**
     * Tables of the file being built. initializeComponents replaces this array for each file, so
     * after construction it holds only the last file's tables. The per-file arrays are kept in
     * itsTableArrayList.
     */
    private JTable[] itsTable;
    private JScrollPane[] itsScrollPane;
    private String itsHelpIndex = "";
    private JButton itsLoadScanButton;
    private JButton itsSelectAllButton;
    private JButton itsSelectAllScansProfileButton;
    private JButton itsSpecifyRangeOfAllProfilesButton;

    /**
     * Every per-file list and array in this class is filled or read by walking this map's key set,
     * so the map must iterate its keys in the same order each time.
     */
    private Map itsEventMap;    //map containing file name as key and event maps as values	
    
    /**
     * One Boolean per event table of one file, set true by Select All and Clear All on that table.
     * TabbedPaneListener reads the entry of the visible table to choose the label of the select
     * button.
     */
    private List  itsSelClearList;
    /**
     * Maps an outer tab index, as an Integer, to that file's itsSelClearList. The key is the outer
     * tab count taken just before the file's tab is added, which equals the index the new tab
     * receives.
     */
    private Map  itsSelClearListMap;
    /**
     * Initial value of every itsSelClearList entry, so each table starts as not fully selected.
     */
    private  boolean itsCondition= false;
    
    private  JTabbedPane itsTabbedPane;

    /**
     * One inner pane is added per file in event map order, including files whose events all lack
     * scans and which therefore get no outer tab.
     */
    private List itsTabbedPaneList;// List of JTabbedPane for LoadScan dialog
    private String  itsFolderLocation="";

  /**
   * One JTable[] per file, in the same order as itsTabbedPaneList. Entry k of an array belongs to
   * the k-th event name of that file's event map, whether or not that event got a visible tab.
   */
  private List itsTableArrayList = null;
    /**
     * File name to the list of selection strings from the last Load Scan. getSelectedScanDataMap
     * iterates it, so Load Scan must have succeeded before that method is called.
     */
    private Map itsSelDataListMap = null;
  
    /**
     * Error entries shared with the caller through setLcdErrorList. getDataVectorSizeFromMap and
     * getSelectedScanDataMap append to this list, so it has to be set before either of them runs.
     */
    private List itsLcdErrorList;    
    private JButton itsResetButton;
    private JButton itsApplyButton;
    private IntegerField itsChargedStateTextFld;
    private JLabel itsPrecsrIonLbl;
    private FloatField itsPrecursorIonTxtFld;
    private JLabel itsChargeStateLbl;
    /**
     * Model indices 5 and 6 of the precursor m/z and charge cells, which get InputTableCellEditor
     * editors. In the view they sit two places further left because the segment and event columns
     * are removed from view.
     */
    private final int EDITABLE_PRECURSOR_ION_COL_INDEX = SELECTION_COL_NO - 2;
    private final int EDITABLE_CHARGE_STATE_COL_INDEX = SELECTION_COL_NO - 1;
    /**
     * Carries the event index into the JTable subclass built in initializeComponents. Its setModel
     * override runs inside the JTable constructor, and the loop variable k is not effectively
     * final, so the anonymous class cannot capture k directly.
     */
    private int itsTableIndex_Temp ;
    /**
     * Both validation flags are set back to true at each Load Scan. getSelDataListMap clears the
     * first when a ticked row's precursor m/z is below 1 and the second when its charge is 0 or
     * less.
     */
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;
    /**
     * Set by getSelectedScanDataMap when a parser both has profile numbers to add and reports that
     * a selected LCD file was already loaded.
     */
    private boolean itsIsAnyLcdFileAlreadyLoaded = false;
    private final float MYZ_MIN=1.0f;
    public final float MYZ_MAX=1000000.0f;
    /**
     * Range parameters per file position, copied into itsFileNameLoadScansSpecifyRangeParamsMap by
     * getSelDataListMap. The constructor puts one shared default instance in every slot. The range
     * dialog's OK handler swaps in new objects instead of editing the one in place.
     */
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;

    private TopFrame itsTopFrame;
    /**
     * File name to that file's range parameters. getSelDataListMap rebuilds it on each call, and
     * getSelectedScanDataMap hands each file's entry to the parser.
     */
    private Map<String,LoadScansSpecifyRangeParams> itsFileNameLoadScansSpecifyRangeParamsMap;
    /**
     * Number of data lines written to the _Selected.txt files. It adds up across every Load Scan
     * attempt made in this dialog.
     */
    private int itsSelectedScanCount = 0;
    /**
     * Profile numbers the parsers reported as still to be added. getSelectedScanDataMap replaces
     * the whole list with a new one.
     */
    private List itsProfileNoListTobeAdded = null;    
    /**
     * File name to the map the profile module returned for already loaded scans: event name to a
     * list of scan numbers. Rows listed there start ticked and are left out of the load.
     */
    private Map itsAlreadySelectedFileSampleMap = null;
    /**
     * File name to the names of events that have at least one ticked, not yet loaded row, in event
     * map order. getSelectedScanDataMap parses one event text file per name.
     */
    private Map<String, List<String>> itsFileNameSelectedEventsNameListMap = null;
    /**
     * Averaging parameters per file position. setAveragingParameters fills one slot per outer tab
     * with a single default object, and the range dialog later replaces slots.
     */
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;    
    /**
     * File name to averaging parameters, rebuilt by getSelDataListMap and read by
     * getAverageProfileParameterList.
     */
    private Map<String,AverageProfilesParameters> itsFileNameAverageProfileParamsMap  ;
    /**
     * Flags telling whether a file has MS1 scans (this list) or MS2 scans (the next list). The
     * range dialog reads them to enable its MS level radio buttons.
     */
    private List<Boolean> itsFileMSDataList;
    private List<Boolean> itsFileMSMSDataList;
    /**
     * File name to a map of event name to the scan numbers the parser reported as failed. Only
     * files with failures get an entry. It stays null until getSelectedScanDataMap runs.
     */
    Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap=null;

    /**
     * Appended per parsed event. This list gets every element of each parser's selected profile
     * list, while the BPI and TIC lists get one list per event, so their indices follow the order
     * in which events were parsed.
     */
    private ArrayList<ArrayList> itsLoadedProfileNoList;
    private ArrayList<ArrayList> itsMaxTICList;
    private ArrayList<ArrayList> itsMaxBPIList;

    private JLabel itsLoadLabel;
    private JRadioButton itsCentroidRadiobutton;
    private JRadioButton itsProfileDataRadiobutton;
    private ButtonGroup itsRadioButtonGroup;
    /**
     * Copied from the Centroid radio button each time Load Scan is pressed, so it reads false
     * until the first Load Scan even though Centroid starts selected.
     */
    private boolean isCentroidData = false;
    
    public LoadLcdScanDialog(TopFrame theFrame, Map theEventMap, String theScanFilePath, String theHelpIndex, String theFolderLocation) {
        super(theFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));       
        itsTopFrame = theFrame;  
        itsProfileNoListTobeAdded = new ArrayList();
        itsLoadedProfileNoList = new ArrayList();
        itsMaxTICList = new ArrayList();
        itsMaxBPIList = new ArrayList();
        
        itsEventMap = theEventMap;
        // Stays 1 unless Load Scan passes all of its checks and sets 0. Cancel sets 1 again, so
        // any other way of closing reads as cancelled.
        itsOption = 1;
        itsHelpIndex = theHelpIndex;
        itsFolderLocation = theFolderLocation;
        
        // Sized by the file count so that the per-file lists and arrays line up with the key order
        // of the event map.
        itsTabbedPaneList = new ArrayList(itsEventMap.size());
        itsTableArrayList = new ArrayList(itsEventMap.size());                
        itsAlreadySelectedFileSampleMap = new HashMap();
        itsFileNameSelectedEventsNameListMap = new HashMap();                
        
        itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsEventMap.size()];
        // Every slot gets the same default instance. The range dialog only ever stores new objects
        // in the slots.
        Arrays.fill(itsLoadScansSpecifyRangeParamsArray, new LoadScansSpecifyRangeParams());
        
        // Slots stay null until setAveragingParameters or the range dialog fills them.
        itsAverageProfilesParametersArray = new AverageProfilesParameters[itsEventMap.size()];        
        
        // initializeComponents must run before setAveragingParameters, because that method sizes
        // its loop by the outer tab count that initializeComponents creates.
        initializeComponents();
        setLayout();
        //Initialize data for AverageProfileParameters with default values
        setAveragingParameters();        
        // setLayout does nothing in this class, so pack sizes the content pane that
        // initializeComponents already filled.
        pack();
    }

    
    /**
     * Builds one AverageProfilesParameters with MS1 and MS2 averaging both on, Da units for both
     * tolerances and the precursor tolerance, no BPI or TIC filters, intensity option 1 and a
     * relative threshold. Every default value comes from the object's own Lcd getters.
     */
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
        
        // Fills one slot per outer tab, and all of those slots point at the same object.
        for (int aTabIndex=0;aTabIndex<itsTabbedPane.getTabCount(); aTabIndex++)
        {           
            itsAverageProfilesParametersArray[aTabIndex]=  averageProfilesParametersL;                                    
        }
    }
    
    public List getProfileNoListTobeAdded()
    {
        return itsProfileNoListTobeAdded;
    }

    /**
     * Filled only by getSelectedScanDataMap.
     */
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
     * Returns one averaging parameter entry per selected event, in the order
     * getSelectedScanDataMap parses events. Example: file A with two selected events and file B
     * with one give [A's params, A's params, B's params]. A file with no selected event
     * contributes nothing.
     */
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
           
                aAverageProfilesParametersList.add(itsFileNameAverageProfileParamsMap.get(aFileName)) ;
            
            } 
        } 
         
        return aAverageProfilesParametersList;
    }
    
          
    /**
     * Builds the whole content pane. For each file in event map key order it asks the profile
     * module for already loaded scans and builds one table per event. An inner tab is added only
     * for an event with rows, and an outer tab only for a file with at least one inner tab. Tables
     * and inner panes are appended in the same order to itsTableArrayList and itsTabbedPaneList.
     */
    protected void initializeComponents() {        
        super.initializeComponents();        
       
        itsTabbedPane = new JTabbedPane();
        
        itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);                                
        itsSelClearList = new ArrayList();          
        itsSelClearListMap = new HashMap();
        itsFileMSDataList = new ArrayList<Boolean>();
        itsFileMSMSDataList = new ArrayList<Boolean>();        
      
        // Set again on every build because the field is static and shared by every dialog of this
        // class.
        SELECTION_COL_NO = 7;   
        
          Iterator aIt = itsEventMap.keySet().iterator();         
          
          // Retention times are shown with at least one and at most six decimals: 3 becomes "3.0",
          // 3.25 stays "3.25" and 1.23456789 becomes "1.234568".
          DecimalFormat aRTFormat = new DecimalFormat("#0.0#####");
          
          boolean aIsMSData = false;
          boolean aIsMSMSData = false;
          
          itsLoadLabel = new JLabel(MenuBundle.getValue("LOAD_LABEL"));
          // Centroid is the default choice, and Load Scan copies it into isCentroidData.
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
               
               // New arrays for each file. The previous file's arrays stay reachable through
               // itsTableArrayList.
               itsTable = new JTable[aSelEventArray.length];
               itsScrollPane = new JScrollPane[aSelEventArray.length];
               // A new flag list for each file, with one entry per event, including events that
               // get no tab.
               itsSelClearList = new ArrayList();
               aIsMSData = false;
               aIsMSMSData = false;
               aAlreadyLoadedScanNoList = null;
               for(int k =0;k<aSelEventArray.length;k++){
                   int aScanNo = -1;
                   LcdFileEventInfo eventInfo = (LcdFileEventInfo)aEventMap.get(aSelEventArray[k]);                                                                                                                                                       
                   Vector aDataVector = new Vector();  
                   
                    if(aAlreadyLoadedScanMap != null) { 
                        // Looked up by event name and reset to null for each event, so one event's
                        // loaded scans never leak into the next.
                        aAlreadyLoadedScanNoList = (List) aAlreadyLoadedScanMap.get(aSelEventArray[k] );
                    }   
                    for(int i = 0; i < eventInfo.getScanList().size(); i++){                    
                        LcdScanHeaderInfo aLcdScanHeaderInfo = (LcdScanHeaderInfo)eventInfo.getScanList().get(i);
                        
                        Vector aRowVector = new Vector();     
                        // The segment and event numbers repeat on every row, so getSelDataListMap
                        // can rebuild the whole selection string from the row alone.
                        aRowVector.add( new Integer(eventInfo.getSegmentNo()).toString());
                        aRowVector.add( new Integer(eventInfo.getEventNo()).toString());
                        aRowVector.add(new Integer(aLcdScanHeaderInfo.getScanNo()).toString());
                        aRowVector.add( aRTFormat.format(aLcdScanHeaderInfo.getRetentionTime()) );                                                                        
                        // Stored as an Integer rather than text. The column class then becomes
                        // Integer, and the MS level filters can call intValue on it.
                        aRowVector.add(new Integer(aLcdScanHeaderInfo.getMsLevel()));          
                        
                        // to check atleast one scan of MS and MSMS type is present
                        if(!aIsMSData && aLcdScanHeaderInfo.getMsLevel() == 1)
                        {
                            itsFileMSDataList.add(aFileCount,true);   
                            aIsMSData = true;
                        }    
                            
                        if(!aIsMSMSData && aLcdScanHeaderInfo.getMsLevel() == 2)
                        {
                            itsFileMSMSDataList.add(aFileCount,true);
                            aIsMSMSData = true;
                        }                            
                                                                                
                        // A precursor m/z or charge that is not positive is shown as blank text.
                        // getSelDataListMap later turns blanks into "0.0" and "0".
                        if( aLcdScanHeaderInfo.getPrecursorIonMz() > 0 )
                            aRowVector.add(new Double(aLcdScanHeaderInfo.getPrecursorIonMz()).toString());
                        else
                            aRowVector.add("");
                        
                        if( aLcdScanHeaderInfo.getChargeState() > 0 )
                            aRowVector.add(new Integer(aLcdScanHeaderInfo.getChargeState()).toString());
                        else
                            aRowVector.add("");
                                                                       
                        // Scans already loaded start ticked, and getSelDataListMap skips them, so
                        // ticking cannot load them twice. contains receives an autoboxed Integer,
                        // so it matches only a list that holds Integer scan numbers.
                        if(aAlreadyLoadedScanNoList != null && aAlreadyLoadedScanNoList.contains(aLcdScanHeaderInfo.getScanNo()) )
                            aRowVector.add(new Boolean(true)); 
                        else
                            aRowVector.add(new Boolean(false));
                        
                        // These two copies keep the precursor and charge as first read, so Reset
                        // can restore columns 5 and 6 after Apply or manual edits have changed
                        // them.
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
                     // Read during the JTable construction just below, which is why it must be set
                     // before new JTable runs.
                     itsTableIndex_Temp = k;

                      // Editable precursor ion and charge state columns get their own input editors
                      itsTable[k] = new JTable(new LcdTableModel(new Vector(),createColumnNameVector())) {
                      
                          // The JTable constructor itself calls setModel, so this override
                          // installs the two editors during construction. itsTabbedPaneList.size()
                          // equals the current file's position because this file's pane is
                          // appended only after the event loop.
                          public void setModel(TableModel dataModel) {
                              super.setModel(dataModel);
                              getColumnModel().getColumn(EDITABLE_PRECURSOR_ION_COL_INDEX).setCellEditor(new InputTableCellEditor(2,itsTableIndex_Temp,itsTabbedPaneList.size()));
                              getColumnModel().getColumn(EDITABLE_CHARGE_STATE_COL_INDEX).setCellEditor(new InputTableCellEditor(1,itsTableIndex_Temp,itsTabbedPaneList.size()) );                          
                          }
                      }; 
                    ((PDefaultTableModel)itsTable[k].getModel()).setModel(aDataVector);
                   itsTable[k].getTableHeader().setReorderingAllowed(false);  
                   // The widths use model order because no column has been removed yet at this
                   // point.
                   itsTable[k].getColumnModel().getColumn(2).setPreferredWidth(25);
                   itsTable[k].getColumnModel().getColumn(3).setPreferredWidth(90);
                   itsTable[k].getColumnModel().getColumn(4).setPreferredWidth(20);                   
                   itsTable[k].getColumnModel().getColumn(7).setPreferredWidth(41);
                   itsTable[k].getColumnModel().getColumn(6).setPreferredWidth(41);   
                            
                   // Column 1 is removed before column 0. Removing 0 first would shift the scan
                   // number column into index 1 and hide it instead of the event column. The model
                   // keeps both removed columns.
                   itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(1));
                   itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(0));
                   
                   itsScrollPane[k] = new JScrollPane(itsTable[k]);
                                      
                   JPanel aTabPanel = new JPanel(new BorderLayout());
                   JPanel aEventDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                   
                   // The header line shows the event's polarity, scan type and precursor m/z, each
                   // after its label from MenuBundle.
                   JLabel aLabel = new JLabel(MenuBundle.getValue("SAMPLE_POLARITY")+" "+
                                eventInfo.getPolarity() +
                                "          "+MenuBundle.getValue("SCAN_TYPE_IS") +" "+
                                eventInfo.getLcdScanType() +"          "+
                                MenuBundle.getValue("PRODUC_ION_MZ_LOSSES_OF_IS")+" "+
                                eventInfo.getPrecursorMz());
                   aEventDataPanel.add(aLabel);
                   aTabPanel.add(aEventDataPanel, BorderLayout.NORTH);
                   // ScanPanel is a JPanel that also holds a reference to the table it shows.
                   JPanel aInnerPanel = new ScanPanel(new BorderLayout(), itsTable[k]);
                   aInnerPanel.add(itsScrollPane[k], BorderLayout.CENTER);   
                   // Each event tab gets its own set of Reset, Specify Range, Select All and Clear
                   // All buttons. Their actions find the target table from the currently selected
                   // outer and inner tabs, not from the panel that holds the button.
                   aInnerPanel.add(createTabSpecificBtnPanel(),BorderLayout.SOUTH);
                   aTabPanel.add(aInnerPanel, BorderLayout.CENTER);
                  
                   // An event without scans gets no inner tab, which is why inner tab indices and
                   // table array indices can differ.
                   if (aDataVector.size() > 0)                
                        aTabbedPane.addTab(aSelEventArray[k],aTabPanel);    
                   
                  // One flag per event, added even for events that got no tab, so flag positions
                  // match table array positions.
                  itsSelClearList.add(new Boolean(itsCondition));                 
               }
               if(aTabbedPane.getTabCount() > 0){
                   // The key is the tab count before adding, so it equals the index of the outer
                   // tab added on the next line.
                   itsSelClearListMap.put(new Integer(itsTabbedPane.getTabCount()),itsSelClearList);
                   itsTabbedPane.addTab(aFileName,aTabbedPane);
               }
               
               // Appended even for files without an outer tab, which keeps both lists aligned with
               // the event map's key order.
               itsTabbedPaneList.add(aTabbedPane);
               itsTableArrayList.add(itsTable);                                                                                                                       
               // Inner and outer panes get the same kind of listener, so switching either one
               // refreshes the select button label.
               aTabbedPane.addChangeListener(new TabbedPaneListener());              
               aFileCount++;
           }           
           Container aContentPane = getContentPane();           
           // The content pane stacks the Apply panel, the file tabs and the bottom button row from
           // top to bottom.
           aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
           aContentPane.add(createTopPanel());
           aContentPane.add(itsTabbedPane); 
           aContentPane.add(createButtonPanel());           
           itsTabbedPane.addChangeListener(new TabbedPaneListener());           
   }

    /**
     * Header names in model column order. Their positions must match the row vectors built in
     * initializeComponents and the indices SELECTION_COL_NO, EDITABLE_PRECURSOR_ION_COL_INDEX and
     * EDITABLE_CHARGE_STATE_COL_INDEX.
     */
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
     * Ticks every row of the event table shown in the selected outer and inner tabs and sets that
     * table's flag to true.
     */
    private void selectAll() {
        int aSelectedTab = itsTabbedPane.getSelectedIndex();
        itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));
        int aInnerSelTab = getSelectedTableIndex((JTabbedPane)itsTabbedPaneList.get(aSelectedTab), (JTable[])itsTableArrayList.get(aSelectedTab));
        JTable[] aTableArray = (JTable[])itsTableArrayList.get(aSelectedTab);
        // The table index is found from the visible inner tab, so event tables skipped for being
        // empty do not shift it.
        PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
        itsSelClearList.set(aInnerSelTab,new Boolean(true));
        for(int i = 0; i < aModel.getDataVector().size(); i++){
            aModel.setValueAt(new Boolean(true),i,SELECTION_COL_NO);             
        }    
    }
    
    /**
     * Unticks every row of the visible event table, including rows that started ticked because
     * they were already loaded.
     */
    private void clearAll() {        
        int aSelectedTab = itsTabbedPane.getSelectedIndex();       
        itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));
         JTable[] aTableArray = (JTable[])itsTableArrayList.get(aSelectedTab);
         int aInnerSelTab = getSelectedTableIndex((JTabbedPane)itsTabbedPaneList.get(aSelectedTab), aTableArray);
        itsSelClearList.set(aInnerSelTab,new Boolean(true));
        PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
        for(int i = 0; i < aModel.getDataVector().size(); i++){
            aModel.setValueAt(new Boolean(false),i,SELECTION_COL_NO);             
        }    
    }
    
    /**
     * Walks each table's ancestors to find the one that sits inside the selected inner tab's
     * component, which maps a visible tab to its array index even when empty events left gaps.
     * Example: events E0 with no scans, E1 and E2; the second inner tab shows E2's table, found at
     * index 2 while the tab index is 1. Without a match it falls back to the inner tab index.
     */
    private int getSelectedTableIndex(JTabbedPane theTabbedPane, JTable[] theTableArray) {
        Component aSelComp = theTabbedPane.getSelectedComponent();
        for (int i = 0; i < theTableArray.length; i++) {
            if (aSelComp != null && SwingUtilities.isDescendingFrom(theTableArray[i], aSelComp)) {
                return i;
            }
        }
        return theTabbedPane.getSelectedIndex();
    }

    /**
     * Walks every file's tables in event map order. Each table with no rows adds an entry "file
     * (SegN_EvtM)" to itsLcdErrorList. The method returns the row count of the first non-empty
     * table found. Example: a file whose first table is empty and whose second has 12 rows adds
     * one error entry and returns 12.
     */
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
             JTable[] aTableArray = (JTable[])itsTableArrayList.get(aTableCount);
             for(int i=0;i<aSelEventArray.length;i++){
                 int aTempSize = ((PDefaultTableModel)aTableArray[i].getModel()).getDataVector().size();                 
                 if(aTempSize < 1){
                     LcdFileEventInfo aEventInfo = (LcdFileEventInfo)aSelEventNameMap.get(aSelEventArray[i]);
                     // Example: segment 1, event 2 gives "Seg1_Evt2".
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
                              
    /**
     * Table model for one event's scans.
     */
    private class LcdTableModel extends PDefaultTableModel
    {
        public LcdTableModel(Vector theRowData, Vector theColVector)
        {
            super(theRowData,theColVector);
        }
        
        /**
         * The column class is taken from the first row's value, so the Boolean selection column
         * gets JTable's check box renderer and editor.
         */
        @Override
        public Class getColumnClass(int c) {
            if (getValueAt(0, c) != null) {
                return getValueAt(0, c).getClass();
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Columns from index 5 on are editable: precursor m/z, charge and the selection check
            // box. Segment, event, scan number, retention time and MS level stay read-only.
            if (col < LoadLcdScanDialog.SELECTION_COL_NO - 2) {
                return false;
            }
            return true;
        }}
      
    private class ScanPanel extends JPanel
    {
        JTable aScanTable;
        public ScanPanel(LayoutManager theLayout, JTable theTable) {
            super(theLayout);
            this.aScanTable = theTable;
        }

        public JTable getScanTable() {
            return this.aScanTable;
        }}
    
    /**
     * Collects the ticked, not yet loaded rows of every file into strings of the form
     * segment_event_rt_mslevel_scan_precursor_charge, grouped by file name. It also records the
     * selected event names per file and copies each file's range and averaging parameters into the
     * name-keyed maps. A bad precursor m/z or charge stops the whole collection with an empty map.
     */
    private Map getSelDataListMap ( )
    {
        Map aSelDataListMap = new LinkedHashMap();
        Iterator aIt = itsEventMap.keySet().iterator ();
        
        int aTableCount = 0;
        int aMSLevelOne = 1;
        int aMSLevelTwo = 2;
        Map aAlreadyLoadedScanMap = null;
        List aAlreadyLoadedScanNoList = null;
        boolean aIsEventSelected = false;
        
        /**
         * List<String> of selected Event Names List for one selected file.  
         */
        List<String> selectedEventNamesList = null;
        
        // Both maps are rebuilt on every call, before the file loop starts.
        itsFileNameLoadScansSpecifyRangeParamsMap = new HashMap<String, LoadScansSpecifyRangeParams> ();
        itsFileNameAverageProfileParamsMap = new HashMap<String, AverageProfilesParameters> ();
        
        while ( aIt.hasNext ( ) )
        {
            /* Variable declaration started here.
             */
            List aSelDataList;
            Map aEventMap;
            String[] aSelEventArray;
            String aFileName;
            JTable[] aTableArray;
            /* ends here */
            
            aFileName = ( String ) aIt.next ( );
            
            aAlreadyLoadedScanMap = ( Map ) itsAlreadySelectedFileSampleMap.get ( aFileName );
            
            aEventMap = ( Map ) itsEventMap.get ( aFileName );
            
            aSelEventArray = new String[ aEventMap.keySet ( ).toArray ( ).length ];
            
            for ( int i = 0; i < aSelEventArray.length; i++ )
            {
                aSelEventArray[ i ] = aEventMap.keySet ( ).toArray ( )[ i ].toString ( );
            }
            
            aSelDataList = new ArrayList ( );
            
            // aTableCount counts files in the same key order used to fill itsTableArrayList, so it
            // picks this file's table array and parameter slots.
            aTableArray = ( JTable[] ) itsTableArrayList.get ( aTableCount );
            
            int aEventCount = 0;
            
            selectedEventNamesList = new ArrayList<String> ();
            
            for ( int k = 0; k < aSelEventArray.length; k++ )
            {
                String aSelParam;
                
                // Any open precursor or charge edit is committed first, so the row vector holds
                // the typed text.
                updateCellEditedValue_IfAny ( aTableArray [ k ] );
               
                PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ k ].getModel ( );
                
                Vector aDataVector = aModel.getDataVector ( );
                
                // Reset for each event, so only this event's loaded scan list is consulted.
                aAlreadyLoadedScanNoList = null;
                
                if(aAlreadyLoadedScanMap != null)
                {
                    aAlreadyLoadedScanNoList = ( List ) aAlreadyLoadedScanMap.get ( aSelEventArray[ k ] );
                }
                
                aIsEventSelected = false;
                
                for ( int i = 0; i < aDataVector.size ( ); i++ )
                {
                    String aScanNo;
                    String aRetentionTime;
                    String aOtherParam;
                    String aSegmentNo;
                    String aEventNo;
                    int aMSLevel;
                    String aPreIonMz;
                    String aChargeSt;
                    Vector aRowVector;
                    
                    aRowVector = ( Vector ) aDataVector.get ( i );
                    
                    if ( ( ( Boolean ) aRowVector.get ( SELECTION_COL_NO ) ).booleanValue ( ) )
                    {
                        aSegmentNo = ( String ) aRowVector.get ( 0 );
                        
                        aEventNo = ( String ) aRowVector.get ( 1 );
                        
                        aScanNo = ( String ) aRowVector.get ( 2 );
                        
                        aRetentionTime = ( String ) aRowVector.get ( 3 );
                        
                        aOtherParam = "";
                        
                        aPreIonMz = ( ( String ) aRowVector.get ( 5 ) ).trim ( );
                        
                        aChargeSt = ( ( String ) aRowVector.get ( 6 ) ).trim ( );
                        
                        aMSLevel = (( Integer ) aRowVector.get ( 4 )).intValue ( );
                        
                        // Only ticked rows whose scan number is absent from this event's already
                        // loaded list are collected, so pre-ticked loaded scans are left out.
                        if(aAlreadyLoadedScanNoList == null || !aAlreadyLoadedScanNoList.contains(Integer.parseInt ( aScanNo )))
                        {
                            {
                                // A charge that parses to 0 or less aborts the collection: the
                                // flag is cleared and an empty map is returned, and Load Scan then
                                // shows its charge state error.
                                if ( aChargeSt.length ( ) > 0 )
                                {
                                    if(Integer.parseInt ( aChargeSt ) <= 0)
                                    {
                                        isProfile_ChargeState_Validated = false;
                                        return new HashMap ( );
                                    }
                                }
                                
                                if ( aChargeSt.length ( ) < 1 )
                                {
                                    // A blank charge is sent as "0".
                                    aChargeSt = "0";
                                }
                                
                                // A precursor m/z below 1 aborts the collection in the same way;
                                // "0.5" fails while "1" and "760.5" pass.
                                if ( aPreIonMz.length ( ) > 0 )
                                {
                                    if(Double.parseDouble ( aPreIonMz ) < 1)
                                    {
                                        isProfilePrecIon_ChargeState_Validated = false;
                                        return new HashMap ( );
                                    }
                                }
                                
                                if ( aPreIonMz.length ( ) < 1 )
                                {
                                    // A blank precursor is sent as "0.0".
                                    aPreIonMz = "0.0";
                                }
                            }
                            
                            LcdFileEventInfo eventInfo = ( LcdFileEventInfo ) aEventMap.get ( aSelEventArray[ k ] );
                            
                            // Checks that the row's segment and event match the event it belongs
                            // to. A mismatch is only printed to standard error, and the row is
                            // still added.
                            if ( eventInfo.getSegmentNo ( ) != Integer.parseInt ( aSegmentNo ) || eventInfo.getEventNo ( ) != Integer.parseInt ( aEventNo ) )
                            {
                                System.err.println(" MUST NOT COME HERE   !(eventInfo.getSegmentNo()==aSegmentNo && eventInfo.getEventNo()==aEventNo)");
                            }
                            
                            {
                                aOtherParam = aOtherParam + "_" + aPreIonMz + "_" + aChargeSt;
                            }
                            // Example: segment 1, event 2, retention time "3.25", MS level 2, scan
                            // 15, precursor "760.5" and charge "1" give "1_2_3.25_2_15_760.5_1".
                            aSelParam = aSegmentNo + "_" + aEventNo + "_" + aRetentionTime + "_" + aMSLevel + "_" + aScanNo;
                            
                            aSelParam = aSelParam + aOtherParam;
                            
                            aSelDataList.add ( aSelParam );
                            
                            aIsEventSelected = true;
                        }
                    }
                }
                
                // An event name is recorded only when at least one of its rows was collected.
                if(aIsEventSelected)
                {
                    selectedEventNamesList.add(aSelEventArray[ k ]);
                    aEventCount++;
                }
            }
            
            // Every file gets an entry, possibly an empty list, which getSelectedScanDataMap and
            // getAverageProfileParameterList rely on.
            itsFileNameSelectedEventsNameListMap.put(aFileName, selectedEventNamesList);
                    
            // Files with nothing collected are left out of the returned map, so its size counts
            // only files with something to load.
            if ( ! aSelDataList.isEmpty ( ) )
            {
                aSelDataListMap.put ( aFileName, aSelDataList );
            }
            // The parameters stored for a file position are copied under the file name. Example:
            // the third file of the map gets slot 2 of both arrays.
            itsFileNameLoadScansSpecifyRangeParamsMap.put(aFileName, itsLoadScansSpecifyRangeParamsArray[aTableCount]);
            itsFileNameAverageProfileParamsMap.put(aFileName, itsAverageProfilesParametersArray[aTableCount]);
            
            aTableCount++;
        }
        return aSelDataListMap;
    }
    
    /**
     * Dispatches on the action command, which for most buttons is their MenuBundle label text. The
     * two range buttons carry explicit commands instead. Only the first matching branch runs.
     */
    protected void actions ( ActionEvent actionEvent )
    {
        if ( actionEvent.getActionCommand ().equals(MenuBundle.getValue("SELECT_ALL_LBL") ) )
        {
            selectAll ( );
            itsSelectAllButton.setText ( MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL" ) );
            itsSelectAllButton.setMnemonic ( KeyEvent.VK_A );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL" ) ) )
        {
            clearAll ( );
            itsSelectAllButton.setText (MenuBundle.getValue("SELECT_ALL_LBL" ) );
            itsSelectAllButton.setMnemonic ( KeyEvent.VK_A );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("LOAD_SCAN_LBL" ) ) )
        {
            int aScanCount = 0;
            
            // Both flags start true for each Load Scan, so a failure from an earlier attempt does
            // not carry over.
            isProfilePrecIon_ChargeState_Validated = true;
            isProfile_ChargeState_Validated = true;
            
            if(itsCentroidRadiobutton.isSelected())
            {
                isCentroidData = true;
            }
            else
            {
                isCentroidData = false;
            }
            
            // Collection validates while it builds, so the flags checked below are set by this
            // call.
            itsSelDataListMap = getSelDataListMap ();
            
            // The _Selected.txt files are written before the checks below. When validation failed
            // the map is empty, so nothing is written.
            createSelectedFiles_EventTxtFile(itsSelDataListMap);
            
            if ( isProfilePrecIon_ChargeState_Validated == false )
            {
                JOptionPane.showMessageDialog ( this,
                                                MSGBundle.getValue("INVALID_MZ_CHARGE_STATE" ),
                                                PApplication.APP_TITLE,
                                                JOptionPane.ERROR_MESSAGE );
                return;
            }
            
            if ( isProfile_ChargeState_Validated == false )
            {
                JOptionPane.showMessageDialog ( this,
                        MSGBundle.getValue("INVALID_CHARGE_STATE" ),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE );
                return;
            }
            // Sums the collected rows of all files to get the scan count for the profile limit
            // check.
            Iterator aIte = itsSelDataListMap.keySet ( ).iterator ( );
            while ( aIte.hasNext ( ) )
            {
                aScanCount += ( ( ArrayList ) itsSelDataListMap.get ( aIte.next ( ) ) ).size ( );
            }
            
            // Rejects the load when the profile manager says this many scans would exceed the
            // project limit. Example: with a limit of 50 and 45 profiles loaded, the message
            // offers 5 more.
            if ( itsParentFrame.getProfileManager ( ).checkProfileLoaded ( aScanCount ) )
            {
                int aCount = itsParentFrame.getProfileManager ( ).getTotalProfilesLoaded ( );
                JOptionPane.showMessageDialog ( itsParentFrame,
                                                "In a project, you can load up to "
                                                + TopFrame.MAX_PROFILES_LOAD_COUNT
                                                + " profiles.\n"
                                                + aCount
                                                + " profiles "
                                                + "are already loaded. You can load "
                                                + ( TopFrame.MAX_PROFILES_LOAD_COUNT - aCount )
                                                + " more.",
                                                PApplication.APP_TITLE,
                                                JOptionPane.ERROR_MESSAGE );
                return;
            }
            // Stops when nothing new was ticked, which includes the case where only already loaded
            // scans are ticked.
            if ( itsSelDataListMap.size ( ) < 1 )
            {
                JOptionPane.showMessageDialog ( this,
                                                MSGBundle.getValue("SELECT_NEW_SCAN" ),
                                                PApplication.APP_TITLE,
                                                JOptionPane.ERROR_MESSAGE );
                return;
            }
            // Only this path sets 0 before closing.
            itsOption = 0;
            dispose ( );
        }
        else if ( actionEvent.getActionCommand ().equalsIgnoreCase ( "Cancel" ) )
        {
            itsOption = 1;
            dispose ( );
        }
        else if ( actionEvent.getActionCommand ().equals ( "Help" ) )
        {
            // Any failure while opening the help dialog is printed and the dialog stays open.
            try
            {
                itsHelpDialog = new HelpDialog ( itsParentFrame,
                                                 itsHelpIndex,
                                                 FileBundle.getValue("LOAD_PROFILES_SHIMADZU_BOOKMARK_HELP_FILE" ) );
                itsHelpDialog.showHelp ( );
            }
            catch ( Exception theExcep )
            {
                theExcep.printStackTrace ( );
            }
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("APPLY_BTN_LABEL" ) ) )
        {
            // Apply copies the top panel's precursor m/z and charge into the blank cells of the
            // visible event table. It does not touch other tables or cells that already have a
            // value.
            String aPIMz = itsPrecursorIonTxtFld.getText ( );
            String aCargeState = itsChargedStateTextFld.getText ( );
            
            try
            {
                // A charge below 1 is rejected with a message. Text that does not parse as an
                // integer is only printed here, and validateText below decides about it.
                if ( aCargeState.length ( ) > 0 && Integer.parseInt ( aCargeState ) < 1 )
                {
                    JOptionPane.showMessageDialog ( this,
                            MSGBundle.getValue("INVALID_CHARGE_STATE" ),
                                                    PApplication.APP_TITLE,
                                                    JOptionPane.ERROR_MESSAGE );
                    itsChargedStateTextFld.requestFocus ( );
                    return;
                }
            }
            catch ( Exception theE )
            {
                theE.printStackTrace ( );
            }
            
            // With both fields empty there is nothing to apply.
            if ( ( aPIMz.length ( ) < 1 ) && ( aCargeState.length ( ) < 1 ) )
            {
                return;
            }
            if ( aPIMz.length ( ) > 0 )
            {
                if ( itsPrecursorIonTxtFld.validateText ( ) == false )
                {
                    return;
                }
            }
            if ( aCargeState.length ( ) > 0 )
            {
                if ( itsChargedStateTextFld.validateText ( ) == false )
                {
                    return;
                }
            }
            
            // The target is the event table shown in the selected outer and inner tabs.
            int aSelectedTab = itsTabbedPane.getSelectedIndex ();
            JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get ( aSelectedTab );
            int aInnerSelTab = getSelectedTableIndex ( (JTabbedPane ) itsTabbedPaneList.get ( aSelectedTab ), aTableArray );
            PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
            
            int aTotalRows = aModel.getDataVector ( ).size ( );
            for ( int aRowCount = 0; aRowCount < aTotalRows; aRowCount++ )
            {
                // Only blank cells are filled. Example: with precursor cells "" and "512.3",
                // applying 600 changes only the first one.
                if ( ( ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO - 2 ) ).equals ( "" ) ) && ( aPIMz.trim ( ).length ( ) > 0 ) ) )
                {
                    aModel.setValueAt ( aPIMz, aRowCount, ( SELECTION_COL_NO - 2 ) );
                }
                if ( ( ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO - 1 ) ).equals ( "" ) ) && ( aCargeState.trim ( ).length ( ) > 0 ) ) )
                {
                    aModel.setValueAt ( aCargeState, aRowCount, ( SELECTION_COL_NO - 1 ) );
                }
            }
            // Tells the table that all cells may have changed, so the view repaints.
            aModel.fireTableDataChanged ( );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("RESET" ) ) )
        {
            // Reset clears the top fields and restores the visible table's precursor and charge
            // cells from the copies kept in columns 8 and 9, which undoes Apply and manual edits.
            itsPrecursorIonTxtFld.setText ( "" );
            itsChargedStateTextFld.setText ( "" );
            
            int aSelectedTab = itsTabbedPane.getSelectedIndex ();
            int aInnerSelTab = getSelectedTableIndex ( (JTabbedPane ) itsTabbedPaneList.get ( aSelectedTab ), ( JTable[] ) itsTableArrayList.get ( aSelectedTab ) );
            JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get ( aSelectedTab );
            
            // Commits an open edit first. Otherwise the editor could write its old text over the
            // restored value when editing stops later.
            updateCellEditedValue_IfAny ( aTableArray [aInnerSelTab] );
            
            PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
            
            for ( int aRowCount = 0; aRowCount < aModel.getDataVector ( ).size ( ); aRowCount++ )
            {
                // Example: a row first read with precursor "760.5" that Apply or an edit changed
                // to "600" goes back to "760.5".
                aModel.setValueAt ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO + 1 ) ), aRowCount, ( SELECTION_COL_NO - 2 ) );
                aModel.setValueAt ( aModel.getValueAt ( aRowCount, ( SELECTION_COL_NO + 2 ) ), aRowCount, ( SELECTION_COL_NO - 1 ) );
            }
            aModel.fireTableDataChanged ( );
            itsPrecursorIonTxtFld.requestFocus ( );
        }
        else if ( actionEvent.getSource ().equals ( itsSelectAllScansProfileButton ) )
        {
            // The button toggles by its own text: ticking or unticking every row of every table of
            // every outer tab, then switching its label.
            if ( itsSelectAllScansProfileButton.getText ( ).equals ( MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES" ) ) )
            {
                // The outer tab count bounds the loop, and each index picks the matching entry of
                // itsTableArrayList.
                for ( int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount (); aSelectedTab++ )
                {
                    JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get ( aSelectedTab );
                    for ( int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++ )
                    {
                        PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
                        for ( int aRowCount = 0; aRowCount < aModel.getDataVector ( ).size ( ); aRowCount++ )
                        {
                            aModel.setValueAt ( new Boolean ( true ), aRowCount, SELECTION_COL_NO );
                        }
                    }
                }
                itsSelectAllScansProfileButton.setText ( MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES" ) );
            }
            else
            {
                for ( int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount(); aSelectedTab++ )
                {
                    JTable[] aTableArray = ( JTable[] ) itsTableArrayList.get(aSelectedTab);
                    for ( int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++ )
                    {
                        PDefaultTableModel aModel = ( PDefaultTableModel ) aTableArray[ aInnerSelTab ].getModel ( );
                        for ( int aRowCount = 0; aRowCount < aModel.getDataVector ( ).size ( ); aRowCount++ )
                        {
                            aModel.setValueAt ( new Boolean ( false ), aRowCount, SELECTION_COL_NO );
                        }
                    }
                }
                itsSelectAllScansProfileButton.setText ( MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES" ) );
            }
        }
        else if ( actionEvent.getActionCommand ().equals (MenuBundle.getValue("SPECIFY_RANGE" ) ) )
        {
            // true limits the range dialog to the selected file: its MS level choices and stored
            // parameters apply to that file only.
            LoadLcdScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadLcdScanSpecifyRangeDlg ( true );
            
            aSpecifyRangeDlg.showDlg ( );
        }
        else if ( actionEvent.getActionCommand ().equals ( MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES" ) ) )
        {
            // false applies the range dialog to every outer tab and enables MS level choices that
            // any file supports.
            LoadLcdScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadLcdScanSpecifyRangeDlg ( false );
            
            aSpecifyRangeDlg.showDlg ( );
        }
    }
    
    /**
     * Left empty because initializeComponents already lays out the content pane, although the
     * constructor still calls this method.
     */
    protected void setLayout ( )
    {
    }
    
    /**
     * Runs after a successful Load Scan. For each file in itsSelDataListMap it parses, once per
     * selected event name, that event's text file in the parent frame's output folder and deletes
     * the file afterwards. It collects profile numbers, BPI/TIC lists, failed scans per event and
     * LCD errors, then hands the error list to the profile manager. itsLcdErrorList must have been
     * set through setLcdErrorList.
     */
    public Map getSelectedScanDataMap ( SLProgressBarDlg theSLPrgBarDlg ) throws Exception
    {
        Map aSelectedScanDataMap = new LinkedHashMap ();
        
        Iterator aIt = itsSelDataListMap.keySet ().iterator ();
        
        String aUnderscoreSegment = MenuBundle.getValue("UNDERSCORE_SEGMENT");
        String aUnderscoreEvent = MenuBundle.getValue("UNDERSCORE_EVENT");
        
        List aProfileNoToBeAddedList = new ArrayList ();
        
        int aLastProfileNo = ( ( MSProfileModule ) itsTopFrame.getProfileManager ().getProfileModule ())
                                           .lastProfileNo ( );
        
        /**
         * fileName : Map<Event Names:Failed Scan No. Array>
         */
        itsFileNameSampleNameScanNoErrorMap = new LinkedHashMap<String, Map<String, ArrayList<Integer>>> ();
        
        /**
         *  event name: failed scan no. array
         */
        Map<String, ArrayList<Integer>> aEventNameScanNoErrorMap = new LinkedHashMap<String, ArrayList<Integer>> ();
        
        int aScanLoaded = 0;
        
        int aTotalScanCount = 0;
        
        // The total over all files goes to every parser together with the running counts, for
        // progress reporting.
        Iterator aIte = itsSelDataListMap.keySet ( ).iterator ( );
        while ( aIte.hasNext ( ) )
        {
            aTotalScanCount += ( ( ArrayList ) itsSelDataListMap.get ( aIte.next ( ) ) ).size ( );
        }
        
        while ( aIt.hasNext () )
        {
            // This count restarts for each file and is passed from one event's parser to the next
            // within the file.
            int aScanCount = 0;
            
            String aFileName = (String) aIt.next ();
            
            /**
             *  Clean Map of (Event Names:Failed Scan No. Array) for particular file name.
             */
            
            List<String> selectedEventNamesList = itsFileNameSelectedEventsNameListMap.get ( aFileName ); 
            aEventNameScanNoErrorMap =  new LinkedHashMap<String, ArrayList<Integer>> ();
            
            // The name list always exists for a file in itsSelDataListMap, because
            // getSelDataListMap stores an entry for every file.
            for (int i=0; i<selectedEventNamesList.size(); i++)
            {
                // Each parser receives the file's full selection list rather than only this
                // event's entries, plus the file's range parameters and the running counts.
                LcdMZIntensityParser aLcdMZIntensityParser = new LcdMZIntensityParser ( ( List ) itsSelDataListMap.get ( aFileName ),
                                                                                        itsFileNameLoadScansSpecifyRangeParamsMap.get ( aFileName ),
                                                                                        itsTopFrame,
                                                                                        theSLPrgBarDlg,
                                                                                        aScanCount,
                                                                                        aScanLoaded,
                                                                                        aTotalScanCount);
                
                LcdFileEventInfo eventInfo = ((LcdFileEventInfo)((Map)itsEventMap.get(aFileName)).get(selectedEventNamesList.get(i)));
                                                
                // Example: for segment 1, event 2 of file F the name is the output folder, then F,
                // the UNDERSCORE_SEGMENT label, 1, the UNDERSCORE_EVENT label, 2 and ".txt".
                File aLcdToTxtFile = new File(itsParentFrame.getOutputFolder()+
                                              aFileName + 
                                              aUnderscoreSegment + 
                                              eventInfo.getSegmentNo() +
                                              aUnderscoreEvent +
                                              eventInfo.getEventNo() +
                                              ".txt");
                
                /**
                 * Parsing the event's .txt file.
                 */
                aLcdMZIntensityParser.parse ( aLcdToTxtFile );
                
                /**
                 * Getting the scan count reached so far, passed on to the next parser.
                 */
                aScanCount = aLcdMZIntensityParser.getLastCount ( );
                
                // The event text file is removed once parsed, so a later load must find it created
                // again.
                if ( aLcdToTxtFile.exists ( ) )
                {
                    aLcdToTxtFile.delete ( );
                }
                
                aLastProfileNo = aLcdMZIntensityParser.getLastProfileNo ();
                // Profile numbers still to be added are collected across all events and files,
                // then stored in itsProfileNoListTobeAdded at the end.
                if ( aLcdMZIntensityParser.getProfileNoToBeAddedList () != null && aLcdMZIntensityParser.getProfileNoToBeAddedList ().size () > 0 )
                {
                    aProfileNoToBeAddedList.addAll ( aLcdMZIntensityParser.getProfileNoToBeAddedList () );
                }
                
                // These lists keep growing with every call; they are not cleared here.
                itsLoadedProfileNoList.addAll ( aLcdMZIntensityParser.getSelectedProfileNoList () );
                
                itsMaxBPIList.add ( aLcdMZIntensityParser.getMaxBPIListForSelectedScans () );
                
                itsMaxTICList.add ( aLcdMZIntensityParser.getMaxTICListForSelectedScans () );
                
                if ( aLcdMZIntensityParser.getProfileNoToBeAddedList ().size()>0 && aLcdMZIntensityParser.isAnySelectedLcdFileAlreadyLoaded () )
                {
                    itsIsAnyLcdFileAlreadyLoaded = true;
                }
                
                // Failed scans are stored under the parser's last event name, one entry per event
                // with failures.
                if ( aLcdMZIntensityParser.getScanNoErrorList ().size() > 0 )
                {
                    aEventNameScanNoErrorMap.put ( aLcdMZIntensityParser.getLastEventName(), aLcdMZIntensityParser.getScanNoErrorList ());
                }
                
                if ( aLcdMZIntensityParser.getLcdErrorList ().size () > 0 )
                {
                    itsLcdErrorList.addAll ( aLcdMZIntensityParser.getLcdErrorList ());
                }
                
                // The loaded count continues across files, unlike aScanCount.
                aScanLoaded = aLcdMZIntensityParser.getLoadedScanCount ( );
            }
            
            // A file appears in the failure map only when at least one of its events had failures.
            if ( aEventNameScanNoErrorMap.size () > 0 )
            {
                itsFileNameSampleNameScanNoErrorMap.put ( aFileName, aEventNameScanNoErrorMap );
            }
        }
        
        // The profile manager gets the whole list, including entries added earlier by the caller
        // or by getDataVectorSizeFromMap.
        itsTopFrame.getProfileManager ().updateLcdErrorFileList ( itsLcdErrorList );
        
        itsProfileNoListTobeAdded = aProfileNoToBeAddedList;
        
        return aSelectedScanDataMap;
    }
    
    public List getLcdErrorList ()
    {
        return itsLcdErrorList;
    }

    public void setLcdErrorList ( List theLcdErrorList )
    {
        itsLcdErrorList = theLcdErrorList;
    }
    /**
     * Builds the Apply area: precursor m/z and charge fields whose values Apply copies into blank
     * cells, the Apply button, and the Centroid or Profile data choice. The bounds of both fields
     * come from a new LoadProfileParameters. Errors during construction are printed, and the
     * partly built panel is still returned.
     */
    private JPanel createTopPanel() {
        LoadProfileParameters aGSParam = new LoadProfileParameters();
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BorderLayout());
        aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));
        try {
            Dimension aTxtFldDimension = new Dimension(70, 20);
            // The button's label is also its action command, which actions compares against
            // APPLY_BTN_LABEL.
            this.itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
            this.itsApplyButton.setMnemonic(89);
            this.itsApplyButton.addActionListener(this.itsBtnListener);
            this.itsApplyButton.setPreferredSize(new Dimension(70, 23));
            this.itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(), aGSParam.getChargeStateMin(), aGSParam.getChargeStateMax(), aGSParam.getChargeStateMax(), false);
            this.itsChargedStateTextFld.setText("");
            this.itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
            this.itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(), aGSParam.getMYZ_min(), aGSParam.getMYZ_max(), aGSParam.getMYZ_max(), 8);
            this.itsPrecursorIonTxtFld.setText("");
            this.itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
            // The "<HTML>" prefix makes the JLabel render its text as HTML.
            this.itsPrecsrIonLbl = new JLabel(new StringBuilder("<HTML>").append(MenuBundle.getValue("PARENT_ION_MBYZ_DLG")).append(":").toString());
            this.itsPrecsrIonLbl.setDisplayedMnemonic(77);
            // setLabelFor lets the label's mnemonic move focus to the field.
            this.itsPrecsrIonLbl.setLabelFor(this.itsPrecursorIonTxtFld);
            this.itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
            this.itsChargeStateLbl.setDisplayedMnemonic(71);
            this.itsChargeStateLbl.setLabelFor(this.itsChargedStateTextFld);
            final JPanel aTxtPanel = new JPanel(new BorderLayout());
            final JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(0));
            aPrecIonTxtFldPanel.add(this.itsPrecsrIonLbl);
            aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(10));
            aPrecIonTxtFldPanel.add(this.itsPrecursorIonTxtFld);
            aTxtPanel.add(aPrecIonTxtFldPanel, "West");
            final JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(0));
            aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8, 20)));
            aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(20));
            aChargeStateTxtFldPanel.add(this.itsChargeStateLbl);
            aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(10));
            aChargeStateTxtFldPanel.add(this.itsChargedStateTextFld);
            aTxtPanel.add(aChargeStateTxtFldPanel, "Center");
            final JPanel aBTNPanel = new JPanel(new FlowLayout(2));
            aBTNPanel.add(this.itsApplyButton);
            aTxtPanel.add(aBTNPanel, "East");
            final JPanel aLoadParamPanel = new JPanel(new FlowLayout(0));
            aLoadParamPanel.add(this.itsLoadLabel);
            aLoadParamPanel.add(Box.createHorizontalStrut(65));
            aLoadParamPanel.add(this.itsCentroidRadiobutton);
            aLoadParamPanel.add(Box.createHorizontalStrut(130));
            aLoadParamPanel.add(this.itsProfileDataRadiobutton);
            aTxtPanel.add(aLoadParamPanel, "South");
            aPanel.add(aTxtPanel);
        } catch (Exception theExc) {
            theExc.printStackTrace();
        }
        return aPanel;
    }

    /**
     * Sizes and places the dialog, then shows it through the superclass.
     */
    @Override
    public int showDlg() {
        Dimension aScreensize = Toolkit.getDefaultToolkit().getScreenSize();
        int aScrHeight = (int) aScreensize.getHeight();
        int aScrWidth = (int) aScreensize.getWidth();
        Dimension aDim = getSize();
        // setBounds keeps the packed width and fixes the height at 520. The position it sets is
        // replaced by setLocation on the next line.
        setBounds((aScrWidth / 2) - (aDim.width / 2), (aScrHeight / 2) - (aDim.height / 2) + 20, getWidth(), 520);
        setLocation(this.itsTopFrame.getHorizontalLocation(getSize()), this.itsTopFrame.getVerticalLocation(getSize()));
        return super.showDlg();
    }

    /**
     * Builds the bottom row: on the left, the buttons that act on every file; on the right, Load
     * Scan, Cancel and Help.
     */
    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(2));
        this.itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
        this.itsLoadScanButton.setMnemonic(76);
        this.itsLoadScanButton.addActionListener(this.itsBtnListener);
        // Its label toggles between select and clear, and actions matches it by event source
        // rather than by command because of that.
        this.itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
        this.itsSelectAllScansProfileButton.setMnemonic(78);
        this.itsSelectAllScansProfileButton.addActionListener(this.itsBtnListener);
        this.itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));
        this.itsSpecifyRangeOfAllProfilesButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        this.itsSpecifyRangeOfAllProfilesButton.setMnemonic(80);
        this.itsSpecifyRangeOfAllProfilesButton.addActionListener(this.itsBtnListener);
        // This button shows the same label as the per-tab Specify Range button, so a distinct
        // action command is what makes actions open the range dialog for all files.
        this.itsSpecifyRangeOfAllProfilesButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));
        JPanel aSelScanPanel = new JPanel(new FlowLayout(0));
        aSelScanPanel.add(this.itsSelectAllScansProfileButton);
        aSelScanPanel.add(this.itsSpecifyRangeOfAllProfilesButton);
        aButtonPanel.add(this.itsLoadScanButton);
        // Cancel and Help come from the superclass, and actions matches their commands "Cancel"
        // and "Help".
        aButtonPanel.add(this.itsCancelBtn);
        aButtonPanel.add(this.itsHelpBtn);
        JPanel aBtnPanel = new JPanel();
        aBtnPanel.setLayout(new BoxLayout(aBtnPanel, 0));
        aBtnPanel.add(aSelScanPanel);
        aBtnPanel.add(aButtonPanel);
        return aBtnPanel;
    }

    /**
     * Builds the button row placed under each event table: Reset on the left; Specify Range,
     * Select All and Clear All on the right. Every button goes to actions through the shared
     * listener, which works on the visible table.
     */
    private JPanel createTabSpecificBtnPanel() {
        JPanel aAllBtnPanel = new JPanel(new BorderLayout());
        JPanel aButtonPanel = new JPanel(new GridLayout(1, 4, 5, 5));
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        this.itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        aSpecifyRangeButton.setMnemonic(83);
        aSpecifyRangeButton.addActionListener(this.itsBtnListener);
        // The command SPECIFY_RANGE opens the range dialog for the selected file only.
        aSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
        aButtonPanel.add(aSpecifyRangeButton);
        JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aSelectAllButton.setMnemonic(65);
        aSelectAllButton.addActionListener(this.itsBtnListener);
        aButtonPanel.add(aSelectAllButton);
        JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
        aClearAllButton.setMnemonic(69);
        aClearAllButton.addActionListener(this.itsBtnListener);
        aButtonPanel.add(aClearAllButton);
        JPanel aDefaultPanel = new JPanel(new BorderLayout());
        // Reassigned on each call, so the field refers to the button of the last table built. Its
        // size matches the Select All button.
        this.itsResetButton = new JButton(MenuBundle.getValue("RESET"));
        this.itsResetButton.setMnemonic(82);
        this.itsResetButton.addActionListener(this.itsBtnListener);
        this.itsResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());
        JPanel aResetPanel = new JPanel(new FlowLayout(0));
        aResetPanel.add(this.itsResetButton);
        aDefaultPanel.add(aResetPanel);
        JPanel aBtnPanel = new JPanel(new BorderLayout());
        aBtnPanel.add(aDefaultPanel, "West");
        aBtnPanel.add(aButtonPanel, "East");
        aAllBtnPanel.add(aBtnPanel, "East");
        return aBtnPanel;
    }

    // Commits a pending edit in the precursor ion or charge state column.
    private void updateCellEditedValue_IfAny(JTable theTable) {
        // Columns are compared as view indices: with segment and event removed from view, the
        // precursor (model 5) is view 3 and the charge (model 6) is view 4, hence the minus 2.
        // stopCellEditing on that editor writes the typed text into the table.
        int aCol = theTable.getSelectedColumn();
        if (theTable.isEditing() && (aCol == this.EDITABLE_PRECURSOR_ION_COL_INDEX - 2 || aCol == this.EDITABLE_CHARGE_STATE_COL_INDEX - 2)) {
            theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
        }
    }

    /**
     * Runs on outer and inner tab changes. It picks the selected outer tab's flag list and visible
     * table index, then labels itsSelectAllButton Clear All when that table's flag is true and
     * Select All otherwise.
     */
    private class TabbedPaneListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
            if (((JTabbedPane) LoadLcdScanDialog.this.itsTabbedPaneList.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex())) != null) {
                int aSelectedTab = getSelectedTableIndex((JTabbedPane) LoadLcdScanDialog.this.itsTabbedPaneList.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex()), (JTable[]) LoadLcdScanDialog.this.itsTableArrayList.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex()));
                // itsSelClearListMap is keyed by outer tab index and holds one Boolean per event
                // table, telling whether that table is fully selected.
                LoadLcdScanDialog.this.itsSelClearList = (ArrayList) LoadLcdScanDialog.this.itsSelClearListMap.get(new Integer(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex()));
                // The visible table's array index, not its tab index, picks the flag, so gaps left
                // by empty events are handled.
                if (((Boolean) LoadLcdScanDialog.this.itsSelClearList.get(aSelectedTab)).booleanValue()) {
                    LoadLcdScanDialog.this.itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
                    LoadLcdScanDialog.this.itsSelectAllButton.setMnemonic(65);
                    return;
                }
                LoadLcdScanDialog.this.itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                LoadLcdScanDialog.this.itsSelectAllButton.setMnemonic(65);
            }
        }}

    /**
     * Text editor for precursor (type 2, FloatField) and charge (type 1, IntegerField) cells.
     * itsTabIndex is the file position and itsTableIndex the event index, which together locate
     * the table the editor writes to.
     */
    private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        PJTextField itsInputField;
        int itsFieldType;
        int itsTableIndex;
        int itsEditorRow;
        int itsEditorCol;
        int itsTabIndex;
        JTable[] itsTableArray;
        LoadProfileParameters aLoadProfileParameters;

        /**
         * Uses a plain IntegerField and leaves the type and both indices at 0.
         */
        private InputTableCellEditor() {
            this.itsEditorRow = -1;
            this.itsEditorCol = -1;
            this.aLoadProfileParameters = new LoadProfileParameters();
            try {
                this.itsInputField = new IntegerField();
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        private InputTableCellEditor(int theFieldType, int theTableIndex, int theTabIndex) {
            this.itsEditorRow = -1;
            this.itsEditorCol = -1;
            this.aLoadProfileParameters = new LoadProfileParameters();
            this.itsFieldType = theFieldType;
            this.itsTableIndex = theTableIndex;
            this.itsTabIndex = theTabIndex;
            try {
                // Any type other than 1 or 2 leaves itsInputField null.
                switch (this.itsFieldType) {
                    case 1:
                        this.itsInputField = new IntegerField(this.aLoadProfileParameters.getChargeStateMin(), this.aLoadProfileParameters.getChargeStateMax(), false);
                        return;
                    case 2:
                        this.itsInputField = new FloatField(1.0f, 1000000.0f, 12);
                        return;
                    default:
                        return;
                }
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
            try {
                // The row and column are view coordinates, which is what JTable.setValueAt expects
                // in stopCellEditing.
                this.itsEditorRow = rowIndex;
                this.itsEditorCol = colIndex;
                // Blank cells hold "", so the field starts empty for them.
                this.itsInputField.setText(value.toString());
            } catch (Exception theE) {
                theE.printStackTrace();
            }
            return this.itsInputField;
        }

        @Override
        public Object getCellEditorValue() {
            // The text is returned as typed; the cell keeps a String like the rest of the row.
            return this.itsInputField.getText();
        }

        @Override
        public boolean stopCellEditing() {
            this.itsTableArray = (JTable[]) LoadLcdScanDialog.this.itsTableArrayList.get(this.itsTabIndex);
            // Writes the text into the table itself before the superclass notifies listeners.
            // JTable's own handling of editingStopped then stores getCellEditorValue again, which
            // is the same text.
            this.itsTableArray[this.itsTableIndex].setValueAt(this.itsInputField.getText(), this.itsEditorRow, this.itsEditorCol);
            return super.stopCellEditing();
        }}

    /**
     * Dialog for ticking scans by retention time, scan number and precursor m/z ranges, and for
     * setting the m/z range, intensity and averaging parameters stored per file. On OK it ticks
     * matching unticked rows, then stores new parameter objects either for the selected file or
     * for every file, depending on how it was opened.
     */
    private class LoadLcdScanSpecifyRangeDlg extends AbstractDlg {
        private IntegerField itsScanNoFromIntegerField;
        private IntegerField itsScanNoToIntegerField;
        private DoubleField itsRetentionTimeFromField;
        private DoubleField itsRetentionTimeToField;
        private DoubleField itsPrecursorMByZFromField;
        private DoubleField itsPrecursorMByZToField;
        private DoubleField itsMSMByZFromDoubleField;
        private DoubleField itsMSMByZToDoubleField;
        private DoubleField itsMSMSMByZFromDoubleField;
        private DoubleField itsMSMSMByZToDoubleField;
        private DoubleField itsMSIntensityDoubleField;
        private DoubleField itsMSMSIntensityDoubleField;
        private final int MAX_DIGITS_ALLOWED = 10;
        private final int TEXT_FIELDS_WIDTH = 70;
        private final int TEXT_FIELDS_HEIGHT = 20;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsScanNoCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
        private JCheckBox itsMSMByZRangeCheckBox;
        private JCheckBox itsMSIntensityCheckBox;
        private JCheckBox itsMSMSMByZRangeCheckBox;
        private JCheckBox itsMSMSIntensityCheckBox;
        /**
         * Filled by OK after swapping, so the from value is never above the to value; setValues
         * copies them.
         */
        private double itsMSMByZFromValue = 0.0d;
        private double itsMSMByZToValue = 0.0d;
        private double itsMSMSMByZFromValue = 0.0d;
        private double itsMSMSMByZToValue = 0.0d;
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;
        /**
         * True when opened from an event tab's button. The dialog then reads MS flags and stores
         * parameters for the selected outer tab only; false covers every outer tab.
         */
        private boolean isSpecifyRangeFromInnerPanel;
        private boolean itsIsEnableMSDataRbt;
        private boolean itsIsEnableMSMSDataRbt;
        private boolean itsIsEnableAllMSDataRbt;
        private JLabel itsMSErrorToleranceLabel;
        private JLabel itsMSMSErrorToleranceLabel;
        private JLabel itsIntensitySelectionLabel;
        private JLabel itsThresholdIntensityLabel;
        private JLabel itsPercentageSignLabel;
        private JLabel itsPrecursorIonErrTolLabel;
        private JCheckBox itsRetentionTimeErrTolCheckBox;
        private JCheckBox itsMSTICCheckBox;
        private JCheckBox itsMSBPICheckBox;
        private JCheckBox itsMSMSTICCheckBox;
        private JCheckBox itsMSMSBPICheckBox;
        private JCheckBox itsMSImportPeakTops;
        private JCheckBox itsMSMSImportPeakTops;
        private JCheckBox itsEnableDisableChkBoxOfMS1Options;
        private JCheckBox itsEnableDisableChkBoxOfMS2Options;
        /**
         * Always true in the shown code. It gates creation of the averaging controls, and the
         * radio listeners, the layout and OK all rely on those controls existing when it is true.
         */
        private boolean isToAllowAveraging = true;
        private JRadioButton itsHighestIntensityRadioButton;
        private JRadioButton itsRelativeRadioButton;
        private JRadioButton itsValueRadioButton;
        private JRadioButton itsSumIntensityRadioButton;
        private JRadioButton itsPrecursorIonErrTolDARadioBtn;
        private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;
        private JRadioButton itsMSErrTolDARadioBtn;
        private JRadioButton itsMSErrTolPPMRadioBtn;
        private JRadioButton itsMSMSErrTolDARadioBtn;
        private JRadioButton itsMSMSErrTolPPMRadioBtn;
        private JRadioButton itsAvrgIntensityRadioButton;
        private JRadioButton itsMSErrTolMDARadioBtn;
        private JRadioButton itsMSMSErrTolMDARadioBtn;
        private FloatField itsThresholdIntensityTextField;
        private FloatField itsMSErrorToleranceTextField;
        private FloatField itsMSMSErrorToleranceTextField;
        private FloatField itsPrecursorIonErrTolTxtFld;
        private FloatField itsRetentionTimeErrTolTxtFld;
        private FloatField itsMSTICField;
        private FloatField itsMSBPIField;
        private FloatField itsMSMSTICField;
        private FloatField itsMSMSBPIField;

        /**
         * Builds the controls, lays them out and packs, so the dialog is ready when the caller
         * shows it.
         */
        public LoadLcdScanSpecifyRangeDlg(boolean theSpecifyRangeFromInnerPanel) {
            super(LoadLcdScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            this.isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
            setModal(true);
            initializeComponents();
            setLayout();
            pack();
        }

		@Override
		protected void initializeComponents() {
			super.initializeComponents();
			AverageProfilesParameters aAverageProfilesParameters;
			try {
				aAverageProfilesParameters = new AverageProfilesParameters();
				// From an event tab, only the selected file's flags count. From the bottom row, a
				// level is offered if any file has it.
				if (isSpecifyRangeFromInnerPanel) {
					this.itsIsEnableMSDataRbt = LoadLcdScanDialog.this.itsFileMSDataList
							.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex());
					this.itsIsEnableMSMSDataRbt = LoadLcdScanDialog.this.itsFileMSMSDataList
							.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex());
					this.itsIsEnableAllMSDataRbt = this.itsIsEnableMSDataRbt && this.itsIsEnableMSMSDataRbt;
				}else{
					this.itsIsEnableMSDataRbt = LoadLcdScanDialog.this.itsFileMSDataList.contains(true);
					this.itsIsEnableMSMSDataRbt = LoadLcdScanDialog.this.itsFileMSMSDataList.contains(true);
					this.itsIsEnableAllMSDataRbt = this.itsIsEnableMSDataRbt && this.itsIsEnableMSMSDataRbt;
				}
				itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
				itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
				// MS data choice: enables the MS filters and the MS1 averaging options, and
				// disables and unticks the MS/MS filters and MS2 averaging options.
				itsMSDataRadioButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {

						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setSelected(true);

						itsMSMSMByZRangeCheckBox.setSelected(false);
						itsMSMSMByZRangeCheckBox.setEnabled(false);
						itsMSMSIntensityCheckBox.setSelected(false);
						itsMSMSIntensityCheckBox.setEnabled(false);
						if(isToAllowAveraging)
						{
							itsMSMSImportPeakTops.setSelected(false);
							itsMSMSImportPeakTops.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setSelected(false);

							itsMSImportPeakTops.setEnabled(true);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS1Options.setSelected(true);

							// MS2 is turned off while the MS1 box is still ticked, so the
							// intensity options are not disabled in between;
							// enableDisableOfMS1(true) then enables them.
							enableDisableOfMS2(false);
							enableDisableOfMS1(true);
						}
						repaint();
						try {
							// The MS intensity threshold goes back to 0.01 each time this choice
							// is made.
							itsMSIntensityDoubleField.setValue(0.01);
						} catch (TKOutOfRangeException theTkOutOfRangeException) {
							theTkOutOfRangeException.printStackTrace();
						}
					}
				});

				itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
				// MS/MS data choice: the mirror of the MS data listener, enabling the MS2 side and
				// disabling the MS1 side.
				itsMSMSDataRadioButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {

						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setSelected(true);

						itsMSMByZRangeCheckBox.setSelected(false);
						itsMSMByZRangeCheckBox.setEnabled(false);
						itsMSIntensityCheckBox.setSelected(false);
						itsMSIntensityCheckBox.setEnabled(false);
						if(isToAllowAveraging)
						{
							itsMSMSImportPeakTops.setEnabled(true);

							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setSelected(true);
							enableDisableOfMS2(true);
							enableDisableOfMS1(false);

							itsMSImportPeakTops.setSelected(false);
							itsMSImportPeakTops.setEnabled(false);
							itsEnableDisableChkBoxOfMS1Options.setSelected(false);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(false);

						}
						repaint();

						try {
							itsMSMSIntensityDoubleField.setValue(0.01);
						} catch (TKOutOfRangeException theTkOutOfRangeException) {
							theTkOutOfRangeException.printStackTrace();
						}

					}
				});
				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				// All MS levels choice: enables both filter groups and both averaging groups, and
				// turns on the intensity options explicitly.
				itsAllMSLevelRadioButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {

						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setSelected(true);

						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setSelected(true);

						if(isToAllowAveraging)
						{
							itsMSImportPeakTops.setEnabled(true);
							itsMSMSImportPeakTops.setEnabled(true);

							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);

							itsEnableDisableChkBoxOfMS2Options.setSelected(true);
							itsEnableDisableChkBoxOfMS1Options.setSelected(true);

							enableDisableOfMS2(true);
							enableDisableOfMS1(true);
							enableDisableOIntensityOption(true);

						}
						repaint();
						try {
							itsMSIntensityDoubleField.setValue(0.01);
							itsMSMSIntensityDoubleField.setValue(0.01);
						} catch (TKOutOfRangeException theTkOutOfRangeException) {
							theTkOutOfRangeException.printStackTrace();
						}

					}
				});
				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				// A level that no relevant file contains cannot be chosen.
				itsMSDataRadioButton.setEnabled(this.itsIsEnableMSDataRbt);
				itsMSMSDataRadioButton.setEnabled(this.itsIsEnableMSMSDataRbt);
				itsAllMSLevelRadioButton.setEnabled(this.itsIsEnableAllMSDataRbt);

				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromField.setEnabled(false);

				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToField.setEnabled(false);

				itsScanNoFromIntegerField = new IntegerField(0,9999999,false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsScanNoFromIntegerField.setEnabled(false);

				itsScanNoToIntegerField = new IntegerField(0,9999999,false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsScanNoToIntegerField.setEnabled(false);

				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromField.setEnabled(false);

				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToField.setEnabled(false);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				// Ticking the retention time range enables its fields and the ignore box.
				// Unticking clears the fields and disables the ignore box only when the precursor
				// range is also unticked.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}
						else
						{
							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
							if(!itsPrecursorMByZCheckBox.isSelected())
							{
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});

				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				// Ticking the scan number range enables and focuses its fields. Unticking disables
				// them and clears their text.
				itsScanNoCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
							itsScanNoToIntegerField.setEnabled(true);
						}
						else
						{
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setText("");
						}
					}
				});

				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				// Same rule as the retention time box: the ignore box stays enabled while either
				// range is ticked.
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}
						else
						{
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
							if(!itsRetentionTimeCheckBox.isSelected())
							{
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});

				// When ticked, rows with a blank retention time or precursor fail the matching
				// range test instead of passing it.
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);

				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				// Unticking the MS m/z range clears its fields, so setValues never reads stale
				// values.
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						}
						else
						{
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});

				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
				// Unticking the MS/MS m/z range clears its fields in the same way.
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						}
						else
						{
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});

				itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				// Unticking the MS intensity filter disables its field and clears the text.
				itsMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
						}
						else
						{
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});

				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				// The MS/MS intensity filter follows the same enable and clear rule.
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						}
						else
						{
							itsMSMSIntensityDoubleField.setEnabled(false);
							itsMSMSIntensityDoubleField.setText("");
						}
					}
				});

				itsMSMByZFromDoubleField = new DoubleField();
				itsMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMByZFromDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMByZFromDoubleField.setEnabled(false);

				itsMSMByZToDoubleField = new DoubleField();
				itsMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMByZToDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMByZToDoubleField.setEnabled(false);

				itsMSMSMByZFromDoubleField = new DoubleField();
				itsMSMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSMByZFromDoubleField.setEnabled(false);

				itsMSMSMByZToDoubleField = new DoubleField();
				itsMSMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSMByZToDoubleField.setEnabled(false);

				itsMSIntensityDoubleField = new DoubleField();
				itsMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSIntensityDoubleField.setEnabled(false);
				// Both intensity fields default to 0.01, and the radio listeners set this value
				// again when a level is chosen.
				itsMSIntensityDoubleField.setDefaultValue(0.01);
				itsMSIntensityDoubleField.setValue(0.01);

				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSIntensityDoubleField.setEnabled(false);
				itsMSMSIntensityDoubleField.setDefaultValue(0.01);
				itsMSMSIntensityDoubleField.setValue(0.01);

				// Both intensity filters start ticked, and the final radio click then disables and
				// unticks the side the data lacks.
				itsMSIntensityCheckBox.setSelected(true);
				itsMSMSIntensityCheckBox.setSelected(true);
				if(isToAllowAveraging)
				{
					// MS error tolerance field, starting at the LCD Da default within the Da
					// bounds.
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(),6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));

					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);

					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					// Each unit button sets the field's bounds for its unit, then that unit's
					// default, then focuses the field.
					itsMSErrTolDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// The new bounds are set before the value, so the unit's default
								// is range-checked against the new bounds and not the previous
								// unit's.
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSErrTolMDARadioBtn.addActionListener(new ActionListener(){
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
					itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener(){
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
					// This mnemonic replaces the one set when the label was created.
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);

					itsMSErrTolDARadioBtn.setSelected(true);

					// Import peak tops boxes for MS and MS/MS; setValues passes their state into
					// the range parameters.
					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);

					// TIC and BPI value fields start disabled and are enabled only while their box
					// is ticked.
					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSTICField.setEnabled(false);
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSBPIField.setEnabled(false);
					itsMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSBPIField.setMaximumSize(new Dimension(30,18));

					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					// Ticking enables and focuses the MS TIC field; unticking disables it and
					// clears the text.
					itsMSTICCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							}
							else
							{
								itsMSTICField.setEnabled(false);
								itsMSTICField.setText("");
							}
						}
					});
					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					// The MS BPI box follows the same rule as the TIC box.
					itsMSBPICheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							}
							else
							{
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});
					// MS/MS error tolerance field with the same Da starting value and bounds as
					// the MS field.
					itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");

					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					// The MS/MS unit buttons reset bounds and default the same way as the MS ones.
					itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener(){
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
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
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
					// The three MS/MS unit buttons form one group, with Da selected at start.
					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					itsMSMSErrTolDARadioBtn.setSelected(true);

					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSMSTICField.setEnabled(false);
					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSMSBPIField.setEnabled(false);
					itsMSMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30,18));

					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					// Ticking enables the MS/MS TIC field; unticking only disables it, and
					// enableDisableOfMS2 clears the text.
					itsMSMSTICCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							}
							else
							{
								itsMSMSTICField.setEnabled(false);
							}
						}
					});
					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							}
							else
							{
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});

					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
					// Precursor ion tolerance field, starting at the LCD precursor default within
					// the Da bounds; the Da and ppm buttons switch bounds and default.
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getLcdPrecursorIonErrTolValue(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(),6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);

					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getLcdPrecursorIonErrTolValue());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener(){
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
					// Da is selected at start, so the Da bounds apply from the first edit.
					ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
					itsPrecursorIonErrTolDARadioBtn.setSelected(true);

					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30,18));

					itsRetentionTimeErrTolTxtFld = new FloatField(0.3F, 0.0F, 2.0F, 0.3F, 6);
					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30,18));

					// The retention time tolerance value counts only while this box is ticked;
					// enableDisableOfMS2 unticks it and disables the field.
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" +
							MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {

							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();

							}
							else
							{
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}
						}
					});

					/* Intensity selection - start */
					itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
					// Sum is the default intensity selection, which matches intensity option 1 in
					// setValues.
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					itsSumIntensityRadioButton.setSelected(true);
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " +
							MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " +
							MenuBundle.getValue("INTENSITY"));
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);

					ButtonGroup aRadioButtonGroup = new ButtonGroup();
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);
					/* Intensity selection - end */
					/* threshold intensity - start */
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					itsRelativeRadioButton.setSelected(true);
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getLcdThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin(), aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);
					itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
					itsThresholdIntensityTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
					itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);

					// The percent sign is shown as enabled only in relative mode.
					itsRelativeRadioButton.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsRelativeRadioButton.isSelected())
							{
								itsPercentageSignLabel.setEnabled(true);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					itsValueRadioButton.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsValueRadioButton.isSelected())
							{
								itsPercentageSignLabel.setEnabled(false);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					/* threshold intensity - end */

					/* MS1 and MS2 option check boxes - start */
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					itsEnableDisableChkBoxOfMS1Options.setSelected(true);
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS1Options.isSelected())
							{
								enableDisableOfMS1(true);
							}
							else
							{
								enableDisableOfMS1(false);
							}
						}
					}) ;

					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.setSelected(true);
					// The MS2 box works the same way for the MS2 averaging controls.
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS2Options.isSelected())
							{
								enableDisableOfMS2(true);
							}
							else
							{
								enableDisableOfMS2(false);
							}

						}
					}) ;
					/* MS1 and MS2 option check boxes - end */
					itsRetentionTimeErrTolTxtFld.setEnabled(false);
				}
				// if both ms and msms data are present then click on all levels, otherwise
				// click on the radio button of the data that is present.
				if(this.itsIsEnableAllMSDataRbt) {
					// doClick runs the radio listeners, which touch controls created throughout
					// this method, so it must stay after all of them.
					this.itsAllMSLevelRadioButton.doClick();
				}else if(this.itsIsEnableMSDataRbt) {
					this.itsMSDataRadioButton.doClick();
				}else {
					this.itsMSMSDataRadioButton.doClick();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}         

        /**
         * Stacks the MS level choice, the scan range checks, the MS and MS/MS filters, the
         * averaging panel when allowed, and the OK and Cancel buttons.
         */
        protected void setLayout() {

            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
            aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

            JPanel aCheckScansPanel = new JPanel(new GridLayout(2, 1));
            aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));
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
            aCheckScansPanel.add(aRTTAndScanNoPanel);
            JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(1));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
            aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
            aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
            aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

            JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
            aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
            aMSDataFilterPanel.add(new JLabel("      "));
            aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
            aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSDataFilterPanel.add(itsMSMByZToDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSDataFilterPanel.add(itsMSIntensityCheckBox);
            aMSDataFilterPanel.add(itsMSIntensityDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            // The import peak tops boxes exist only when averaging is allowed, so they are added
            // only then.
            if (isToAllowAveraging)
                aMSDataFilterPanel.add(itsMSImportPeakTops);
            JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(18));
            aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
            aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
            aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            if (isToAllowAveraging)
                aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);

            JPanel aAverageScanPanel = new JPanel();
            if (isToAllowAveraging) {
                aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));
                // Add error panel for MS1 RAVRG
                JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
                // ComponentTitledBorder puts the MS1 check box into the border title of its group,
                // so the box sits above the controls it enables.
                aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
                        aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));
                JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
                aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
                aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);
                // Add the MS BPI and TIC panel on the right of the Error
                // tolerance panel
                JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
                // A TIC Panel to append TIC to the extreme right.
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
                aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
                aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);
                aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
                aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
                aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);
                // Add error panel for MSn RAVRG
                JPanel aMSTwoAndHigherOptionPanel = new JPanel();
                aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
                // The MS2 check box titles its own group the same way.
                aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options,
                        aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));
                // Add the precursorIO Panel
                JPanel aPrecIonErrTolPanel = new JPanel();
                aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
                aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
                aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
                // Add error panel for MS StatesTwoAndHigher level
                JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
                aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);
                // Add RetentionTimeErrTol Panel
                JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
                aRTTPanel.add(Box.createHorizontalStrut(147));
                aRTTPanel.add(itsRetentionTimeErrTolTxtFld);
                // Add the MS StatesTwoAndHigher TIC Panel
                JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSTICPanel.add(itsMSMSTICCheckBox);
                aMSMSTICPanel.add(Box.createHorizontalStrut(76));
                aMSMSTICPanel.add(itsMSMSTICField);
                aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                // Add the MS StatesTwoAndHigher BPI Panel
                JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSBPIPanel.add(itsMSMSBPICheckBox);
                aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
                aMSMSBPIPanel.add(itsMSMSBPIField);
                aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
                aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
                aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);
                JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
                aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
                aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);
                // Define a temp panel, which will arrange the above three
                // panel's in Top to bottom fashion
                JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
                aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
                aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
                aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
                aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);
                aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);
                // Add Intensity selection panel
                JPanel aIntensitySelectionPanel = new JPanel();
                aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
                aIntensitySelectionPanel.setBorder(BorderFactory
                        .createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
                // Add the top panel of intensity selection
                JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
                aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel, BorderLayout.CENTER);
                JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
                aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
                aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
                aIntensitySelectionTopPanel.add(aTopRadioButtonPanel, BorderLayout.EAST);
                aIntensitySelectionPanel.add(aIntensitySelectionTopPanel, BorderLayout.WEST);
                // Add the bottom panel
                JPanel aIntensitySelectionBottomPanel = new JPanel(new BorderLayout());
                aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel, BorderLayout.WEST);
                JPanel aBottomRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aBottomRadioButtonPanel.add(Box.createHorizontalStrut(250));
                aBottomRadioButtonPanel.add(itsRelativeRadioButton);
                aBottomRadioButtonPanel.add(Box.createHorizontalStrut(22));
                aBottomRadioButtonPanel.add(itsValueRadioButton);
                aBottomRadioButtonPanel.add(Box.createHorizontalStrut(62));
                aBottomRadioButtonPanel.add(itsThresholdIntensityTextField);
                aBottomRadioButtonPanel.add(itsPercentageSignLabel);
                aIntensitySelectionBottomPanel.add(aBottomRadioButtonPanel, BorderLayout.CENTER);
                aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel, BorderLayout.WEST);
                // Add the intensity selection panel into average scan panel.
                aAverageScanPanel.setLayout(new BorderLayout());
                aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
                aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
                aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);
            }
            // OK and Cancel come from the superclass; actions matches OK by the DIALOG_BUTTON_OK
            // text.
            JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aButtonPanel.add(itsOkBtn);
            aButtonPanel.add(itsCancelBtn);
            JPanel aMainDlgPanel = new JPanel();
            aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
            aMainDlgPanel.add(aMSLevelRadioButtonPanel);
            aMainDlgPanel.add(aCheckScansPanel);
            aMainDlgPanel.add(aMSDataFilterPanel);
            aMainDlgPanel.add(aMSMSDataFilterPanel);
            if (isToAllowAveraging)
                aMainDlgPanel.add(aAverageScanPanel);
            aMainDlgPanel.add(aButtonPanel);
            add(aMainDlgPanel);
        }

    /**
     * Only the OK command is handled here. It checks every ticked criterion for input, applies the
     * scan ranges to ticked rows, builds new parameter objects and stores them per file, then
     * closes. A missing value shows a message, focuses the field and keeps the dialog open; an
     * exception is printed and the dialog stays open too.
     */
    protected void actions(ActionEvent theActionEvent) {

      if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
        try {

          boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
          boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
          boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();

          String aValue = "";

          // If at least one of MS Data Parameters checkbox is selected
          if (aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected) {

          
            if (aIsRetentionTimeSelected) {
              aValue = itsRetentionTimeFromField.getText().trim();
              // A lone "." counts as empty, since it would not parse as a number.
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsRetentionTimeFromField.grabFocus();
                return;
              }

              aValue = itsRetentionTimeToField.getText().trim();
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsRetentionTimeToField.grabFocus();
                return;
              }
            }

            if (aIsScanNoSelected) {
              // Empty scan number fields are rejected, while the range to them is checked by the
              // field itself.
              if (itsScanNoFromIntegerField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsScanNoFromIntegerField.grabFocus();
                return;
              }

              if (itsScanNoToIntegerField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsScanNoToIntegerField.grabFocus();
                return;
              }
            }

            if (aIsPrecursorMByZSelected) {
              aValue = itsPrecursorMByZFromField.getText().trim();
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsPrecursorMByZFromField.grabFocus();
                return;
              }

              aValue = itsPrecursorMByZToField.getText().trim();
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsPrecursorMByZToField.grabFocus();
                return;
              }
            }
          }

          // If MS M/Z range checkbox is selected
          if (itsMSMByZRangeCheckBox.isSelected()) {
            aValue = itsMSMByZFromDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals("."))
            {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSMByZFromDoubleField.grabFocus();
              return;
            }

            aValue = itsMSMByZToDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals("."))
            {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSMByZToDoubleField.grabFocus();
              return;
            }

            // The swap uses arithmetic without a temporary. Example: from 5 and to 2 give from 3,
            // then to 5, then from 5 - 3 = 2.
            itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
            itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
            if (itsMSMByZFromValue > itsMSMByZToValue) {
              itsMSMByZFromValue -= itsMSMByZToValue;
              itsMSMByZToValue += itsMSMByZFromValue;
              itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;

            }
          }

          if (itsMSIntensityCheckBox.isSelected()) {
            aValue = itsMSIntensityDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSIntensityDoubleField.grabFocus();
              return;
            }
          }

          // If MSMS M/Z range checkbox is selected
          if (itsMSMSMByZRangeCheckBox.isSelected()) {
            aValue = itsMSMSMByZFromDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
               JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               itsMSMSMByZFromDoubleField.grabFocus();
               return;
             }

            aValue = itsMSMSMByZToDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
               JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               itsMSMSMByZToDoubleField.grabFocus();
               return;
             }

            itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
            itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
            if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
              itsMSMSMByZFromValue -= itsMSMSMByZToValue;
              itsMSMSMByZToValue += itsMSMSMByZFromValue;
              itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
            }
          }

          if (itsMSMSIntensityCheckBox.isSelected()) {
            aValue = itsMSMSIntensityDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSMSIntensityDoubleField.grabFocus();
              return;
            }
          }

          // Averaging fields are validated only while their box is ticked, except the three
          // tolerance fields, which are always checked.
          if (isToAllowAveraging) {
            if (itsMSBPICheckBox.isSelected()) {
              if (!itsMSBPIField.validateText()) {
                return;
              }
            }
            if (itsMSTICCheckBox.isSelected()) {
              if (!itsMSTICField.validateText()) {
                return;
              }
            }
            if (!itsMSErrorToleranceTextField.validateText()) {
              return;
            }
            if (!itsMSMSErrorToleranceTextField.validateText()) {
              return;
            }
            if (!itsPrecursorIonErrTolTxtFld.validateText()) {
              return;
            }
            if (itsRetentionTimeErrTolCheckBox.isSelected()) {
              if (!itsRetentionTimeErrTolTxtFld.validateText()) {
                return;
              }
            }
            if (itsMSMSBPICheckBox.isSelected()) {
              if (!itsMSMSBPIField.validateText()) {
                return;
              }
            }
            if (itsMSMSTICCheckBox.isSelected()) {
              if (!itsMSMSTICField.validateText()) {
                return;
              }
            }

            // The threshold cap depends on the mode: in relative mode 150 fails validation, while
            // in value mode it passes.
            if (itsRelativeRadioButton.isSelected()) {
              itsThresholdIntensityTextField.setMaximumValue(99.9f);
            }
            else {
              itsThresholdIntensityTextField.setMaximumValue(2147483648.0f);
            }
            // A blank threshold skips validation, and setValues then stores 0.
            if (!itsThresholdIntensityTextField.getText().trim().equals("")) {
              if (!itsThresholdIntensityTextField.validateText()) {
                itsThresholdIntensityTextField.grabFocus();
                return;
              }
            }
          }

          // If at least one of the scan range criteria is selected
          if (aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected) {
            // The -1 values stay unused for criteria that are not ticked, because each test below
            // is guarded by its flag.
            double aRetentionTimeFromValue = -1.0;
            double aRetentionTimeToValue = -1.0;
            double aPrecursorMzFromValue = -1.0;
            double aPrecursorMzToValue = -1.0;
            int aScanNoFromValue = -1;
            int aScanNoToValue = -1;
            if (aIsRetentionTimeSelected) {
              aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
              aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
              if (aRetentionTimeFromValue > aRetentionTimeToValue) {
                aRetentionTimeFromValue -= aRetentionTimeToValue;
                aRetentionTimeToValue += aRetentionTimeFromValue;
                aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
              }
            }
            if (aIsScanNoSelected) {
              aScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
              aScanNoToValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());

              if (aScanNoFromValue > aScanNoToValue) {
                aScanNoFromValue -= aScanNoToValue;
                aScanNoToValue += aScanNoFromValue;
                aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
              }

            }
            if (aIsPrecursorMByZSelected) {
              aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
              aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

              if (aPrecursorMzFromValue > aPrecursorMzToValue) {
                aPrecursorMzFromValue -= aPrecursorMzToValue;
                aPrecursorMzToValue += aPrecursorMzFromValue;
                aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
              }
            }

            // Model column indices matching the row vectors built in initializeComponents.
            int aSelectScanColIndex = SELECTION_COL_NO;
            int aRetentionTimeColIndex = 3;
            int aScanNoColIndex = 2;
            int aPrecursorMByZColIndex = 5;
            int aMSLevelColIndex = 4;


            // Apply the range to the tables of every tab
            if (!isSpecifyRangeFromInnerPanel) {

              // Every outer tab is visited, and each index picks the matching file's table array.
              for (int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); aTabIndex++) {
                JTable aTableArray[] = (JTable[])itsTableArrayList.get(aTabIndex);

                for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) {

                  PDefaultTableModel aModel = (PDefaultTableModel) aTableArray[aInnerSelTab].getModel();

                  for (int i = 0; i < aModel.getRowCount(); i++) {

                    // Only unticked rows are tested, so the range can add ticks but never removes
                    // one.
                    if (!((Boolean) aModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                      boolean aIsScanToBeChecked = true;

                      // With the MS choice only level 1 rows pass, and with the MS/MS choice only
                      // level 2 rows pass.
                      if (!itsAllMSLevelRadioButton.isSelected()) {
                        int aMSLevel = ( (Integer) aModel.getValueAt(i, aMSLevelColIndex)).intValue();
                        if ( (itsMSDataRadioButton.isSelected() && aMSLevel != 1) ||
                            (itsMSMSDataRadioButton.isSelected() && aMSLevel != 2)) {

                          aIsScanToBeChecked = false;
                        }
                      }

                      // Inclusive range test. Example: range 1.0 to 2.0 ticks a row at "2.0". A
                      // blank retention time passes unless the ignore box is ticked.
                      if (aIsRetentionTimeSelected && aIsScanToBeChecked) {
                        aValue = (String) aModel.getValueAt(i, aRetentionTimeColIndex);
                        if (!aValue.equals("")) {
                          if (! (Double.parseDouble(aValue) >= aRetentionTimeFromValue) ||
                              ! (Double.parseDouble(aValue) <= aRetentionTimeToValue)) {
                            aIsScanToBeChecked = false;
                          }
                        }
                        else
                        {
                          if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                          {
                            aIsScanToBeChecked = false;
                          }
                        }
                      }
                      // Scan numbers are tested inclusively against the swapped bounds.
                      if (aIsScanNoSelected && aIsScanToBeChecked) {
                        aValue = (String) aModel.getValueAt(i, aScanNoColIndex);
                        if (Integer.parseInt(aValue) < aScanNoFromValue ||
                            Integer.parseInt(aValue) > aScanNoToValue) {

                          aIsScanToBeChecked = false;
                        }
                      }
                      // Precursor m/z is tested inclusively; a blank passes unless the ignore box
                      // is ticked.
                      if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                        aValue = (String) aModel.getValueAt(i, aPrecursorMByZColIndex);
                        if (!aValue.equals("")) {
                          if (! (Double.parseDouble(aValue) >= aPrecursorMzFromValue) ||
                              ! (Double.parseDouble(aValue) <= aPrecursorMzToValue)) {

                            aIsScanToBeChecked = false;
                          }
                        }
                        else
                        {
                          if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                          {
                            aIsScanToBeChecked = false;
                          }
                        }
                      }
                      if (aIsScanToBeChecked) {
                        aModel.setValueAt(new Boolean(true), i, aSelectScanColIndex);
                      }
                    }
                  }
                }
              }
            }
            // Apply the range to the tables of the selected tab only
            else {

              // Same tests as above, applied to the tables of the selected outer tab only.
              JTable aTableArray[] = (JTable[])itsTableArrayList.get(itsTabbedPane.getSelectedIndex());

              for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) {

                PDefaultTableModel aModel = (PDefaultTableModel) aTableArray[aInnerSelTab].getModel();

                for (int i = 0; i < aModel.getRowCount(); i++) {

                  if (!((Boolean) aModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                    boolean aIsScanToBeChecked = true;

                    if (!itsAllMSLevelRadioButton.isSelected()) {
                      int aMSLevel = ( (Integer) aModel.getValueAt(i, aMSLevelColIndex)).intValue();
                      if ( (itsMSDataRadioButton.isSelected() && aMSLevel != 1) ||
                          (itsMSMSDataRadioButton.isSelected() && aMSLevel != 2)) {

                        aIsScanToBeChecked = false;
                      }
                    }

                    if (aIsRetentionTimeSelected && aIsScanToBeChecked) {
                      aValue = (String) aModel.getValueAt(i, aRetentionTimeColIndex);
                      if (!aValue.equals("")) {
                        if (! (Double.parseDouble(aValue) >= aRetentionTimeFromValue) ||
                            ! (Double.parseDouble(aValue) <= aRetentionTimeToValue)) {

                          aIsScanToBeChecked = false;
                        }
                      }
                      else
                      {
                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                        {
                          aIsScanToBeChecked = false;
                        }
                      }
                    }
                    if (aIsScanNoSelected && aIsScanToBeChecked) {
                      aValue = (String) aModel.getValueAt(i, aScanNoColIndex);
                      if (Integer.parseInt(aValue) < aScanNoFromValue ||
                          Integer.parseInt(aValue) > aScanNoToValue) {

                        aIsScanToBeChecked = false;
                      }
                    }
                    if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                      aValue = (String) aModel.getValueAt(i, aPrecursorMByZColIndex);
                      if (!aValue.equals("")) {
                        if (! (Double.parseDouble(aValue) >= aPrecursorMzFromValue) ||
                            ! (Double.parseDouble(aValue) <= aPrecursorMzToValue)) {

                          aIsScanToBeChecked = false;
                        }
                      }
                      else
                      {
                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                        {
                          aIsScanToBeChecked = false;
                        }
                      }
                    }
                    if (aIsScanToBeChecked) {
                      aModel.setValueAt(new Boolean(true), i, aSelectScanColIndex);
                    }
                  }

                }
              }
            }
          }

          // Store the range and averaging parameters for every tab or for the selected tab
          List aLoadScanAndAverageParamsList = setValues();

          // From the bottom row, every outer tab's slots get the same new objects; from an event
          // tab, only the selected tab's slots change.
          if (!isSpecifyRangeFromInnerPanel) {
            for (int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); aTabIndex++) {
              itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
              itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
            }
          }
          else {
            itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = (LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
            itsAverageProfilesParametersArray[itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
          }
          // Closes only after the parameters are stored; any exception above skips this and leaves
          // the dialog open.
          dispose();
        }
        catch (Exception theException) {
          theException.printStackTrace();
        }
      }
    }
        /**
         * Builds fresh range and averaging parameter objects from the current controls and returns
         * them as a two-item list: index 0 range parameters, index 1 averaging parameters.
         * Settings not ticked keep whatever the new objects start with.
         */
        private List setValues() {

            LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
            AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();

            if (itsMSMByZRangeCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
                // The m/z bounds come from the fields set by OK after swapping, not from the text
                // fields.
                aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
                aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
            }
            if (itsMSIntensityCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
                // The intensity text has already passed OK's empty check.
                aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText()));
            } else {
                aLoadScansSpecifyRangeParams.setIsMSIntensity(false);
            }
            if (itsMSMSMByZRangeCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
                aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
                aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
            }
            if (itsMSMSIntensityCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
                aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
            } else {
                aLoadScansSpecifyRangeParams.setIsMSMSIntensity(false);
            }
            if (isToAllowAveraging) {
                if (itsMSImportPeakTops.isSelected()) {
                    aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
                }
                if (itsMSMSImportPeakTops.isSelected()) {
                    aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
                }
                // MS1 values are stored only while the MS1 averaging box is ticked; the unit comes
                // from whichever tolerance button is selected, with ppm as the fallback.
                if (itsEnableDisableChkBoxOfMS1Options.isSelected()) {
                    aAverageProfilesParameters.setMS1OptionSelected(true);
                    if (itsMSErrTolDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
                    } else if (itsMSErrTolMDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
                    } else {
                        aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
                    }
                    aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.getText()));
                    if (itsMSBPICheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSBPI(true);
                        aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
                    }

                    if (itsMSTICCheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSTIC(true);
                        aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));
                    }
                }
                // MS2 values follow the same rule under the MS2 box, including retention time
                // tolerance and precursor unit and value.
                if (itsEnableDisableChkBoxOfMS2Options.isSelected()) {

                    aAverageProfilesParameters.setMS2OptionSelected(true);
                    if (itsMSMSErrTolDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
                    } else if (itsMSMSErrTolMDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
                    } else {
                        aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
                    }
                    aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.getText()));
                    if (itsRetentionTimeErrTolCheckBox.isSelected()) {
                        aAverageProfilesParameters.setRetentionTimeTolerance(true);
                        aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
                    }
                    if (itsPrecursorIonErrTolDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
                    } else {
                        aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
                    }
                    aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
                    if (itsMSMSBPICheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSMSBPI(true);
                        aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
                    }

                    if (itsMSMSTICCheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSMSTIC(true);
                        aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
                    }
                }
                if (itsEnableDisableChkBoxOfMS1Options.isSelected() || itsEnableDisableChkBoxOfMS2Options.isSelected()) {
                    // 1 = sum, 2 = average, 3 = highest intensity
                    if (itsSumIntensityRadioButton.isSelected()) {
                        aAverageProfilesParameters.setIntensityOption(1);
                    } else if (itsAvrgIntensityRadioButton.isSelected()) {
                        aAverageProfilesParameters.setIntensityOption(2);
                    } else if (itsHighestIntensityRadioButton.isSelected()) {
                        aAverageProfilesParameters.setIntensityOption(3);
                    }
                    // True stores a relative threshold; the text is a percentage there and a plain
                    // value otherwise.
                    aAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
                    if (itsThresholdIntensityTextField.getText().length() > 0) {
                        aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
                    } else {
                        aAverageProfilesParameters.setThresholdValue(0.0F);
                    }

                }
            }
            List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
            aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
            aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
            return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
        }

        /**
         * Enables or disables the MS1 averaging controls, and always unticks BPI and TIC and
         * clears their values.
         */
        private void enableDisableOfMS1(boolean isEnable) {
            itsMSErrorToleranceLabel.setEnabled(isEnable);
            itsMSErrTolDARadioBtn.setEnabled(isEnable);
            itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
            itsMSErrorToleranceTextField.setEnabled(isEnable);
            itsMSBPICheckBox.setEnabled(isEnable);
            itsMSTICCheckBox.setEnabled(isEnable);
            itsMSBPICheckBox.setSelected(false);
            itsMSTICCheckBox.setSelected(false);
            itsMSBPIField.setText("");
            itsMSTICField.setText("");
            itsMSErrTolMDARadioBtn.setEnabled(isEnable);
            // The shared intensity options follow MS1 only while the MS2 box is unticked, so they
            // stay enabled whenever either level is on.
            if (!itsEnableDisableChkBoxOfMS2Options.isSelected()) {
                enableDisableOIntensityOption(isEnable);
            }
        }

        /**
         * Enables or disables the MS2 averaging controls. It always unticks BPI, TIC and retention
         * time tolerance, clears the BPI and TIC values and disables the retention time field.
         */
        private void enableDisableOfMS2(boolean isEnable) {
            itsMSMSBPICheckBox.setSelected(false);
            itsMSMSTICCheckBox.setSelected(false);
            itsMSMSBPICheckBox.setEnabled(isEnable);
            itsMSMSTICCheckBox.setEnabled(isEnable);
            itsRetentionTimeErrTolCheckBox.setSelected(false);
            itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
            itsRetentionTimeErrTolTxtFld.setEnabled(false);
            itsMSMSErrorToleranceLabel.setEnabled(isEnable);
            itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
            itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
            itsMSMSErrorToleranceTextField.setEnabled(isEnable);
            itsPrecursorIonErrTolLabel.setEnabled(isEnable);
            itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
            itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
            itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
            itsMSMSBPIField.setText("");
            itsMSMSTICField.setText("");
            itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
            // The shared intensity options follow MS2 only while the MS1 box is unticked.
            if (!itsEnableDisableChkBoxOfMS1Options.isSelected()) {
                enableDisableOIntensityOption(isEnable);
            }
        }

        /**
         * Enables or disables the intensity selection and threshold controls as one group.
         */
        private void enableDisableOIntensityOption(boolean isEnable) {
            itsIntensitySelectionLabel.setEnabled(isEnable);
            itsSumIntensityRadioButton.setEnabled(isEnable);
            itsAvrgIntensityRadioButton.setEnabled(isEnable);
            itsHighestIntensityRadioButton.setEnabled(isEnable);
            itsThresholdIntensityLabel.setEnabled(isEnable);
            itsThresholdIntensityTextField.setEnabled(isEnable);
            itsRelativeRadioButton.setEnabled(isEnable);
            itsValueRadioButton.setEnabled(isEnable);
        }}

    /**
     * Writes, for each file with collected rows, a text file named after the file plus
     * "_Selected.txt" in the output folder under the working directory. It holds a tab-separated
     * header, then one "segment,event,scan" line per collected row. A failure on one file ends
     * that file's writing and the loop moves on to the next file.
     */
    private void createSelectedFiles_EventTxtFile(Map<String, List<String>> theSelectedDataMap) {
        Iterator aSelectedFileMapIterator = theSelectedDataMap.keySet().iterator();
        String aLcdFileName = null;
        String aUserDir = System.getProperty("user.dir");
        String aFileSeparator = System.getProperty("file.separator");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

        List<String> aSelectedFileDataList = null;
        while (aSelectedFileMapIterator.hasNext()) {
            aLcdFileName = aSelectedFileMapIterator.next().toString().trim();
            // The path is built from the user.dir and file.separator system properties plus the
            // OUTPUT_FOLDER_NAME label.
            String aOutputTxtFilePath = aUserDir + aFileSeparator + aOutputFolderName + aFileSeparator;

            aOutputTxtFilePath = aOutputTxtFilePath + aLcdFileName + "_Selected" + ".txt";
            try {
                FileWriter aFileWriter = new FileWriter(new File(aOutputTxtFilePath));
                BufferedWriter aBufferedWriter = new BufferedWriter(aFileWriter);
                aSelectedFileDataList = theSelectedDataMap.get(aLcdFileName);
                aBufferedWriter.write("Segment" + "\t" + "Event" + "\t" + "ScanNo" + "\n");
                for (int i = 0; i < aSelectedFileDataList.size(); i++) {
                    String aStartParam = aSelectedFileDataList.get(i).toString();
                    // Example: "1_2_3.25_2_15_760.5_1" gives segment 1, event 2 and scan 15, and
                    // the line "1,2,15".
                    StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam, "_");
                    int aSegmentNo = Integer.parseInt(aParamTokenizer.nextToken());
                    int aEventNo = Integer.parseInt(aParamTokenizer.nextToken());
                    // skip the two tokens between the event and the scan number
                    aParamTokenizer.nextToken();
                    aParamTokenizer.nextToken();
                    int aScanNo = Integer.parseInt(aParamTokenizer.nextToken());
                    aBufferedWriter.write(aSegmentNo + "," + aEventNo + "," + aScanNo + "\n");
                    itsSelectedScanCount++;
                }
                // Closing the BufferedWriter flushes its buffer into the FileWriter it wraps.
                aFileWriter.flush();
                aBufferedWriter.flush();
                aFileWriter.close();
                aBufferedWriter.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts lines written over every Load Scan of this dialog.
     */
    public int getSelectedScanCount() {
        return itsSelectedScanCount;
    }

    public boolean isAnySelectedLcdFileAlreadyLoaded() {
        return itsIsAnyLcdFileAlreadyLoaded;
    }

    /**
     * Returns the failure map built by the last getSelectedScanDataMap, or null before that method
     * has run.
     */
    public java.util.Map geFileNameSampleScanNoMap() {
        return itsFileNameSampleNameScanNoErrorMap;
    }

    /**
     * Reflects the Centroid choice at the last Load Scan.
     */
    public boolean isCentroidData() {
        return isCentroidData;
    }}
