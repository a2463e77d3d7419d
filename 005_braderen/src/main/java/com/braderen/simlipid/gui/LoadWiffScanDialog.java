package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.Cycle;
import com.braderen.simlipid.data.Experiment;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.Sample;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

// Dialog for choosing WIFF scans to load: one table per sample, grouped in tabs per file.
public class LoadWiffScanDialog extends PAbstractDlg
{
    /* this variable will hold the index in the row vector for the checkbox column */
    private static int SELECTION_COL_NO = 7;

    /** this value will determine the file type */
    private int itsScanFileType=0;

    /** this will contain the file path selected for loading */
    private String itsScanFilePath;

    /** this will contain the JTable for the given Scan File */
    private JTable itsTable[];

    /** this panel will be centre panel of the table */
    private JScrollPane itsScrollPane[];

     private String itsHelpIndex = "";
     private JButton itsLoadScanButton;

    /** this button will select all the scans of the table */
    private JButton itsSelectAllButton;
    private JButton itsSelectAllScansProfileButton;
    private JButton itsSpecifyRangeOfAllProfilesButton;

    private Map itsSampleMap;
    /** this is the selected Sample Array */
    private int itsSelSampleArray[];
    /** this ArrayList will contain the Boolean Value true if that tab is selected */
    private List itsSelClearList;
    private Map itsSelClearListMap;
    /** Temporary Boolean Value hold this value */
    private boolean itsCondition = false;
    private JTabbedPane itsTabbedPane;
    private Map itsSelSampleArrayMap = null;
    private List itsTabbedPaneList;
    private String itsFolderLocation = "";
    private List itsTableArrayList;
    private Map itsSelDataListMap = null;
    private List itsWiffErrorList;

    private JButton itsResetButton;
    private JButton itsApplyButton;

    private IntegerField itsChargedStateTextFld;

    private JLabel itsPrecsrIonLbl;
    private FloatField itsPrecursorIonTxtFld;
    private JLabel itsChargeStateLbl;

    /**
     * Derived from the selection column: with SELECTION_COL_NO = 7 the precursor m/z column is 5
     * and the charge state column is 6, in model order.
     */
    private final int EDITABLE_PRECURSOR_ION_COL_INDEX = LoadWiffScanDialog.SELECTION_COL_NO - 2;
    private final int EDITABLE_CHARGE_STATE_COL_INDEX = LoadWiffScanDialog.SELECTION_COL_NO - 1;

    private int itsTableIndex_Temp;

    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;
    private boolean itsIsAnyWiffFileAlreadyLoaded = false ;
    private final float MYZ_MIN = 1f;
    public final float MYZ_MAX = 1000000f;

    private Map itsSelSampleArrayNameMap;
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private TopFrame itsTopFrame;
    private Map<String, LoadScansSpecifyRangeParams> itsFileNameLoadScansSpecifyRangeParamsMap;
    private int itsSelectedScanCount = 0;
    private List itsProfileNoListTobeAdded = null;
    private Map itsAlreadySelectedFileSampleMap = null;
    private Map<String, Integer> itsFileNameSelectedSamplesCountMap = null;

    private AverageProfilesParameters[] itsAverageProfilesParametersArray;
    private Map<String, AverageProfilesParameters> itsFileNameAverageProfileParamsMap;

    private List<Boolean> itsFileMSDataList, itsFileMSMSDataList;
    Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap = null;

    private ArrayList<ArrayList> itsLoadedProfileNoList;
    private ArrayList<ArrayList> itsMaxTICList;
    private ArrayList<ArrayList> itsMaxBPIList;


    public LoadWiffScanDialog(TopFrame theFrame, Map theSelSampleArrayMap,
	                          Map theSelSampleNameArrayMap,
	                          Map theSampleMap, 
	                          String theScanFilePath,
	                          int theScanFileType,
	                          String theHelpIndex,
	                          String theFolderLocation)
    {
	super(theFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));

	itsTopFrame = theFrame;
	itsSelSampleArrayMap = theSelSampleArrayMap;
	itsProfileNoListTobeAdded = new ArrayList();
	itsLoadedProfileNoList = new ArrayList();
	itsMaxTICList = new ArrayList();
	itsMaxBPIList = new ArrayList();
	itsSelSampleArrayNameMap = theSelSampleNameArrayMap;
	itsSampleMap = theSampleMap;

	itsOption = 1;
	itsScanFilePath = theScanFilePath;
	itsScanFileType=theScanFileType;
	itsHelpIndex = theHelpIndex;
	itsFolderLocation = theFolderLocation;

	itsTabbedPaneList =  new ArrayList(itsSelSampleArrayMap.size());
	itsTableArrayList = new ArrayList(itsSelSampleArrayMap.size());

	itsAlreadySelectedFileSampleMap = new HashMap();
	itsFileNameSelectedSamplesCountMap = new HashMap();

	itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsSelSampleArrayMap.size()];
	// The same instance fills every slot, so all entries refer to one shared object and a change
	// through one index is seen by all.
	Arrays.fill(itsLoadScansSpecifyRangeParamsArray, new LoadScansSpecifyRangeParams());

	itsAverageProfilesParametersArray = new AverageProfilesParameters[itsSelSampleArrayMap.size()];

	// initialize the component objects
	initializeComponents();

	// lay out the components on the content pane
	setLayout();

	// resize to preferred size
	pack();
    }

    public List getProfileNoListTobeAdded(){
		return itsProfileNoListTobeAdded;
	}

	public ArrayList<ArrayList> getLoadedProfileNoList(){
		return itsLoadedProfileNoList;
	}

	public ArrayList<ArrayList> getMaxBPIList(){
		return itsMaxBPIList;
	}

	public ArrayList<ArrayList> getMaxTICList(){
		return itsMaxTICList;
	}

        public List<AverageProfilesParameters> getAverageProfileParameterList(){

            Iterator aIt = itsSelSampleArrayMap.keySet().iterator();

            List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();

            while(aIt.hasNext()){

                String aFileName = (String)aIt.next();
                // Assumes a count was stored for every file key; a missing entry makes the
                // unboxing throw.
                int aSampleCount = ((Integer)itsFileNameSelectedSamplesCountMap.get(aFileName)).intValue();

                for(int k = 0; k < aSampleCount; k++){

                    // The same parameter object is added once per selected sample of the file, so
                    // the list length equals the total selected sample count.
                    aAverageProfilesParametersList.add(itsFileNameAverageProfileParamsMap.get(aFileName));
                }
	    }

	    return aAverageProfilesParametersList;
    }

    /**
        Initialize all the components on the dialog.
        This function initialize all the GUI objects.
     */
    protected void initializeComponents()
    {
	super.initializeComponents();

	itsTabbedPane = new JTabbedPane();
	itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	itsSelClearList = new ArrayList();
	itsSelClearListMap = new HashMap();

    itsFileMSDataList = new ArrayList<Boolean>();
	itsFileMSMSDataList = new ArrayList<Boolean>();

    // Resets the static column index, which is shared by every instance of this dialog.
    SELECTION_COL_NO = 7;

    Iterator aIt = itsSelSampleArrayMap.keySet().iterator();

    DecimalFormat aRTFormat = new DecimalFormat("#0.0#####");

    JTabbedPane aTabbedPane;

    boolean aIsMSData = false;
	boolean aIsMSMSData = false;

	Map aAlreadyLoadedScanMap = null;
        List aAlreadyLoadedScanNoList = null;
	int aFileCount = 0;

    while(aIt.hasNext()){
		aTabbedPane = new JTabbedPane();
		aTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		String aFileName = (String)aIt.next();

		itsFileMSDataList.add(false);
		itsFileMSMSDataList.add(false);

		Map aSampleMap = ((Map)itsSampleMap.get(aFileName));
		aAlreadyLoadedScanMap = (((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAlreadyLoadedScansForWiff(aFileName,aSampleMap.keySet()));
		itsAlreadySelectedFileSampleMap.put(aFileName, aAlreadyLoadedScanMap);
		// Sample keys become ints by their string form; a key that is not a number makes parseInt
		// throw.
		int[] aSelSampleArray = new int[aSampleMap.keySet().toArray().length];
		for(int i = 0; i < aSelSampleArray.length; i++){
			// toArray is called again on each pass, relying on the key set returning the same
			// order each time.
			aSelSampleArray[i] = Integer.parseInt(aSampleMap.keySet().toArray()[i].toString());
		}

		/* this variable will hold for kth table */
        itsTable = new JTable[aSelSampleArray.length];

		/* this is the variable which will hold the JScrollPane for kth panel */
		itsScrollPane = new JScrollPane[aSelSampleArray.length];

		//this list will hold the ArrayList of Boolean Values whether that tab is selected or not
		itsSelClearList = new ArrayList();

		aIsMSData = false;
		aIsMSMSData = false;
	        aAlreadyLoadedScanNoList = null;

		for(int k=0;k<aSelSampleArray.length;k++)
		{
		    int aScanNo = 1;

		   	ArrayList aCycleList =  (ArrayList)(((Sample)aSampleMap.get(new Integer(aSelSampleArray[k]))).getCycleList());
		    	Vector aDataVector = new Vector();
	        	// When no loaded-scan map exists, the list from the previous sample is kept, since
	        	// it is reset to null only once per file.
	        	if(aAlreadyLoadedScanMap != null) {
		    	    aAlreadyLoadedScanNoList = (List)aAlreadyLoadedScanMap.get(new Integer(aSelSampleArray[k]));
	            }
		   
		   	for(int i=0; i< aCycleList.size(); i++)
		    	{
		    	    Cycle aCycle = (Cycle)aCycleList.get(i);
		   	    ArrayList aExpList = (ArrayList)aCycle.getExperimentList();

		            for(int j=0;j<aExpList.size();j++)
		     	    {
				Experiment aExperiment = (Experiment)aExpList.get(j);

				// only scans that contain data are listed
				if(aExperiment.isContainData()){
			    	    Vector aRowVector = new Vector();
			    	    aRowVector.add(new String(""+aCycle.getCycleNo())); // Cycle No
			    	    aRowVector.add(new String(""+aExperiment.getExperimentNo())); // Experiment No
			    	    aRowVector.add(new String(""+aExperiment.getScanNo()));               // Scan No
			    	    aRowVector.add(aRTFormat.format(aExperiment.getRetentionTime())); // RT * Time
					    aRowVector.add(new Integer(aExperiment.getMsLevel()));//ms level

						if((! aIsMSData) && (aExperiment.getMsLevel() == 1)){

							// add(index, value) inserts rather than replaces, so the false added
							// for this file at the top of the loop moves one place along and the
							// list grows beyond one entry per file.
							itsFileMSDataList.add(aFileCount, true);
							aIsMSData = true;
						}

						if((! aIsMSMSData) && (aExperiment.getMsLevel() == 2)){

							itsFileMSMSDataList.add(aFileCount, true);
							aIsMSMSData = true;
						}


					// Precursor m/z
			    	    if(aExperiment.getPrecursorIonMz() > 0){
							aRowVector.add(new String(""+aExperiment.getPrecursorIonMz()));
					    }
					    else{
							aRowVector.add(new String(""));
					    }
						// Charge State
					    if(aExperiment.getChargeState() >0){
					    	aRowVector.add(new String(""+aExperiment.getChargeState()));
					    }
					    else{
							aRowVector.add(new String(""));
					    }

					// Scans already loaded for this sample start with their checkbox ticked.
					if(aAlreadyLoadedScanNoList != null && aAlreadyLoadedScanNoList.contains(aExperiment.getScanNo())){
						// selection checkbox
						aRowVector.add(new Boolean(true));
					}else{
						// selection checkbox
					    aRowVector.add(new Boolean(false));
					}

					// Columns 8 and 9 hold a copy of the precursor m/z and charge state beyond the
					// eight named columns.
					if(aExperiment.getPrecursorIonMz() > 0){
			            aRowVector.add(new String(""+aExperiment.getPrecursorIonMz()));
					}
					else{
			            aRowVector.add(new String(""));
					}

					if(aExperiment.getChargeState() > 0){
			            aRowVector.add(new String(""+aExperiment.getChargeState()));
					}
					else{
			            aRowVector.add(new String(""));
					}

			    	    // add the row to the table data
			    	    aDataVector.add(aRowVector);
	            		//Increment ScanNo
			    	    aScanNo++;
				}
		        } // End of for
			}
			itsTableIndex_Temp = k;

			// The model is created empty and filled through setModel below, so the overridden
			// setModel installs the editors once the columns exist; itsTableIndex_Temp and the tab
			// list size are read at that moment, giving the current sample index and the number of
			// files handled so far.
			itsTable[k] = new JTable(new WiffTableModel(new Vector(),createColumnNameVector())){
				public void setModel(TableModel dataModel) {
					super.setModel(dataModel);
					/* editing is provided in the precursor m/z and charge state columns */
								getColumnModel().getColumn(EDITABLE_PRECURSOR_ION_COL_INDEX).setCellEditor(new InputTableCellEditor(2, itsTableIndex_Temp, itsTabbedPaneList.size()));
								// Each cell editor gets a type argument: 2 for the precursor m/z
								// column and 1 for the charge state column.
								getColumnModel().getColumn(EDITABLE_CHARGE_STATE_COL_INDEX).setCellEditor(new InputTableCellEditor(1, itsTableIndex_Temp, itsTabbedPaneList.size()));
				}
	    };
			((PDefaultTableModel)itsTable[k].getModel()).setModel(aDataVector);
			itsTable[k].getTableHeader().setReorderingAllowed(false);

			/* setting the column widths */
			itsTable[k].getColumnModel().getColumn(2).setPreferredWidth(25); // Scan No
			itsTable[k].getColumnModel().getColumn(3).setPreferredWidth(90); // The larger size for the Retention Time
			itsTable[k].getColumnModel().getColumn(4).setPreferredWidth(20); // MS level
			itsTable[k].getColumnModel().getColumn(7).setPreferredWidth(41);// selection
			itsTable[k].getColumnModel().getColumn(6).setPreferredWidth(41);// Charge State
			// Column 1 is removed before column 0 so that the second removal still finds the cycle
			// number at view index 0; the data stays in the model, so model indices such as
			// SELECTION_COL_NO are unchanged while view indices shift left by two.
			itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(1));
			itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(0));
			itsScrollPane[k] = new JScrollPane(itsTable[k]);
				JPanel aTabPanel = new JPanel(new BorderLayout());
				
        /* Sample Data */
	        JPanel aSampleDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        Sample aSample = new Sample();
	        aSample = (Sample)aSampleMap.get(new Integer(aSelSampleArray[k]));
	        JLabel aLabel = new JLabel(MenuBundle.getValue("SAMPLE_POLARITY")+" "+
	        							aSample.getPolarity()+
	        							"          "+
	        							MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")+" "+
	        							aSample.getInstrumentType());
	        aSampleDataPanel.add(aLabel);
	        aTabPanel.add(aSampleDataPanel, BorderLayout.NORTH);
				
			/* now InnerPanel which will hold the ScrollPane and the Special buttons */
				JPanel aInnerPanel = new LoadWiffScanDialog.ScanPanel(new BorderLayout(), itsTable[k]);
				aInnerPanel.add(itsScrollPane[k], BorderLayout.CENTER);
                        	// Each sample tab gets its own button panel, created anew for every
                        	// table.
                        	aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);
				aTabPanel.add(aInnerPanel, BorderLayout.CENTER);

			/* add the tab to the panel if and only if some data is there in the Data Vector */
			if(aDataVector.size() > 0)
			    aTabbedPane.addTab("Sample " + aSelSampleArray[k], aTabPanel);
			itsSelClearList.add(new Boolean(itsCondition));
		    } // End of for k

			// Adding second tabbed panel
			if(aTabbedPane.getTabCount() > 0)
			{
				// putting the corresponding ArrayList of Boolean selected or not
				itsSelClearListMap.put(new Integer(itsTabbedPane.getTabCount()), itsSelClearList);
				itsTabbedPane.addTab(aFileName, aTabbedPane);
			}
		    // adding First tabbed panel
			itsTabbedPaneList.add(aTabbedPane);
			itsTableArrayList.add(itsTable);
		    aTabbedPane.addChangeListener(new TabbedPaneListener());

		    aFileCount++;
	    } // End of while

	    Container aContentPane = getContentPane();
	    aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
	    aContentPane.add(createTopPanel());
	    aContentPane.add(itsTabbedPane);
	    aContentPane.add(createButtonPanel());

            itsTabbedPane.addChangeListener(new TabbedPaneListener());
	}

	private Vector createColumnNameVector()
	{
		Vector aColNameVector = new Vector();

	    aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_CYCLE_NO"));
	    aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_EXPERIMENT_NO"));
	    aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
	    aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_RETENTION_TIME"));
                aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));                 //ms level

                aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
                aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));

		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));

            return aColNameVector;
    }

    public int[] getSelSampleArray(){
		return itsSelSampleArray;
	}

    public Map getSelSampleArrayMap(){
		return itsSelSampleArrayMap;
	}

    private void selectAll(){

		// The outer tab index is used both as the key into itsSelClearListMap and as the index
		// into itsTabbedPaneList and itsTableArrayList; these agree only while every file so far
		// has produced a tab.
		int aSelectedTab = itsTabbedPane.getSelectedIndex();
		itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));

		// The inner tab index is used directly as an index into the table array and the selection
		// flag list, which holds only while no earlier sample of that file was skipped for having
		// no rows.
		int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
		JTable[] aTableArray = (JTable[])(itsTableArrayList.get(aSelectedTab));

		PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
		// setting the current tab to be checked
		itsSelClearList.set(aInnerSelTab, new Boolean(true));

		int aRowCount = aModel.getDataVector().size();
		for(int i = 0; i < aRowCount; i++){
		    // SELECTION_COL_NO is a model index, so the checkbox column is found even though two
		    // columns were removed from the view.
		    aModel.setValueAt((new Boolean(true)), i, SELECTION_COL_NO);
	    }
    }

    private void clearAll(){

		int aSelectedTab = itsTabbedPane.getSelectedIndex();
		itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));

		int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();

		JTable[] aTableArray = (JTable[])(itsTableArrayList.get(aSelectedTab));

		// The tab is flagged true here just as in selectAll, so the flag records that the tab was
		// acted on, not that its scans are selected.
		itsSelClearList.set(aInnerSelTab, new Boolean(true));

		PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
		int aRowCount = aModel.getDataVector().size();

		for(int i = 0; i < aRowCount; i++){
		aModel.setValueAt((new Boolean(false)), i, SELECTION_COL_NO);
	    }
    }

    public long getDataVectorSizeFromMap()
    {
	long aSize = 0;
	Iterator aIt = itsSelSampleArrayMap.keySet().iterator();
	int aTableCount = 0;
	while(aIt.hasNext())
        {
	    String aFileName = (String)aIt.next();
	    int[] aSelSampleArray = (int[])itsSelSampleArrayMap.get(aFileName);
        Map aSelSampleNameMap = (Map)itsSelSampleArrayNameMap.get(aFileName);
	    // Tables are looked up by a running count, relying on both maps iterating files in the
	    // same order in which itsTableArrayList was filled.
	    JTable[] aTableArray = (JTable[])itsTableArrayList.get(aTableCount);
	    for(int i = 0; i < aSelSampleArray.length; i++)
	    {
		int aTempSize = ((PDefaultTableModel)aTableArray[i].getModel()).getDataVector().size();

		// record files (and sample names) that have no scan data
		if(aTempSize < 1){

	            // The name map is keyed by the sample number plus one, written as a string; for
	            // sample 0 the key is "1".
	            String aSampleName = (String)aSelSampleNameMap.get((aSelSampleArray[i] + 1)+"");

			if((aSampleName != null) && (aSampleName.trim().length() > 0)){
				itsWiffErrorList.add(aFileName + " (" + aSampleName + ")");
			}
			else{
				itsWiffErrorList.add(aFileName);
			}
		}

		// Only the first nonzero row count is returned; later tables are checked for errors but do
		// not change the result.
		if(aSize <= 0)
		    aSize = aTempSize;
	    }
	    aTableCount++;
	}
	return aSize;
    }

    private class ScanPanel extends JPanel
    {
		JTable aScanTable;

		public ScanPanel(LayoutManager theLayout, JTable theTable)
		{
			super(theLayout);
			aScanTable = theTable;
		}

		public JTable getScanTable()
		{
		    return aScanTable;
		}
    }

    /**
        Table model for the scan tables; only the precursor m/z, charge state and
        later columns are editable
     */
    private class WiffTableModel extends PDefaultTableModel{
		public WiffTableModel(Vector theRowData, Vector theColVector){
		    super(theRowData, theColVector);
		}

		public Class getColumnClass(int c){
		    // The class comes from row 0, so an empty table makes getValueAt fail rather than
		    // return null.
		    if(getValueAt(0, c) != null){
			return getValueAt(0, c).getClass();
		    }
		    else
			return null;
		}
		public boolean isCellEditable(int row, int col){
			// With SELECTION_COL_NO = 7, columns 0 to 4 are read only and columns 5 onward,
			// including the checkbox, are editable.
			if(col < SELECTION_COL_NO - 2){
			   return false;
			} 
			else {
			   return true;
			}
		}
	}// End of WiffTableModel
}
