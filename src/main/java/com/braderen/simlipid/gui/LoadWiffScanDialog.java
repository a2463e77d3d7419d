/*
 * Builds a modal dialog that lists the scans of WIFF samples so the user can pick which to load.
 * There is one outer tab per file and one inner tab per sample that has rows, and each inner tab
 * holds a table of scans with tick boxes. The user can tick rows, edit or fill in precursor m/z
 * and charge state, and open a range dialog. That dialog ticks the matching rows and stores
 * per-file range and averaging parameters. On Load, the ticked rows that are not already loaded
 * become underscore-joined strings per file, which are checked, written to per-file text files and
 * counted against the profile limit before the dialog closes with option 0. The caller must set
 * the error list with setWiffErrorList and can then call getSelectedScanDataMap, which runs
 * WiffMZIntensityParser over per-sample text files and fills the profile-number, TIC, BPI and
 * error lists that the getters return.
 */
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
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.simlipid.control.WiffMZIntensityParser;
import com.braderen.toolkit300.help.HelpDialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.ButtonGroup;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.StringTokenizer;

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

     /**
      * Help topic index passed to HelpDialog when the Help action arrives.
      */
     private String itsHelpIndex = "";
     /**
      * Main Load button; its label doubles as the action command that actions compares against to
      * start validation and closing.
      */
     private JButton itsLoadScanButton;

    /** this button will select all the scans of the table */
    private JButton itsSelectAllButton;
    /**
     * Bottom-row button that ticks or clears every row of every table; actions tells the two modes
     * apart by the button's current text, because the label flips after each press.
     */
    private JButton itsSelectAllScansProfileButton;
    /**
     * Opens the range dialog for every file; its action command is replaced with
     * SPECIFY_RANGE_OF_ALL_PROFILES so actions can tell it from the per-tab button, which shows
     * the same SPECIFY_RANGE label.
     */
    private JButton itsSpecifyRangeOfAllProfilesButton;

    /**
     * File name to a map from sample key to Sample; initializeComponents walks each Sample's
     * cycles and experiments from here to build the table rows.
     */
    private Map itsSampleMap;
    /** this is the selected Sample Array */
    private int itsSelSampleArray[];
    /** this ArrayList will contain the Boolean Value true if that tab is selected */
    private List itsSelClearList;
    /**
     * Maps an outer tab index, boxed as Integer, to that file's list of per-sample Boolean flags;
     * the key is the outer tab count just before the file's tab is added, which is the index that
     * tab then receives.
     */
    private Map itsSelClearListMap;
    /** Temporary Boolean Value hold this value */
    private boolean itsCondition = false;
    /**
     * Outer tabbed pane with one tab per file that produced at least one non-empty sample table.
     */
    private JTabbedPane itsTabbedPane;
    /**
     * File name to an int array of sample numbers; the iteration order of its keys fixes the
     * position used to index itsTabbedPaneList, itsTableArrayList and both parameter arrays, so
     * every loop over files walks these keys in the same order.
     */
    private Map itsSelSampleArrayMap = null;
    /**
     * One inner tabbed pane per file, in key order, added even when the pane ended up with no
     * tabs, so list positions follow file order.
     */
    private List itsTabbedPaneList;
    private String itsFolderLocation = "";
    /**
     * Per file, in key order, the JTable array with one table per sample, ordered like the keys of
     * that file's sample map; position matches itsTabbedPaneList.
     */
    private List itsTableArrayList;
    /**
     * Filled by getSelDataListMap when Load is pressed; maps a file name to its list of encoded
     * scan strings and holds only files with at least one newly selected scan.
     */
    private Map itsSelDataListMap = null;
    /**
     * Not created in this class; it is supplied through setWiffErrorList, and
     * getDataVectorSizeFromMap and getSelectedScanDataMap append to it, so it must be set before
     * either runs.
     */
    private List itsWiffErrorList;

    /**
     * Per-tab Reset button; copies the original precursor m/z and charge state, kept in row-vector
     * positions 8 and 9, back into the editable columns.
     */
    private JButton itsResetButton;
    /**
     * Apply button in the top panel; writes the typed m/z and charge state only into blank cells
     * of the visible sample table.
     */
    private JButton itsApplyButton;

    /**
     * Charge state entered in the top panel for Apply; its bounds come from LoadProfileParameters'
     * charge state minimum and maximum.
     */
    private IntegerField itsChargedStateTextFld;

    private JLabel itsPrecsrIonLbl;
    /**
     * Precursor m/z entered in the top panel for Apply; bounded by LoadProfileParameters' m/z
     * minimum and maximum.
     */
    private FloatField itsPrecursorIonTxtFld;
    private JLabel itsChargeStateLbl;

    /**
     * Model index 5 (7 − 2), the precursor m/z column; the cell editor is attached here while the
     * view still has all eight columns, so view and model indices agree at that moment.
     */
    private final int EDITABLE_PRECURSOR_ION_COL_INDEX = LoadWiffScanDialog.SELECTION_COL_NO - 2;
    /**
     * Model index 6 (7 − 1), the charge state column; it sits just before the selection column.
     */
    private final int EDITABLE_CHARGE_STATE_COL_INDEX = LoadWiffScanDialog.SELECTION_COL_NO - 1;

    /**
     * Sample index of the table under construction; it must be set before each JTable is built,
     * because the overridden setModel reads it to tell the new cell editors which table to write
     * back to.
     */
    private int itsTableIndex_Temp;

    /**
     * Cleared by getSelDataListMap when a ticked row has a precursor m/z below 1.0; actions resets
     * it to true before each Load and checks it first.
     */
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    /**
     * Cleared by getSelDataListMap when a ticked row has a charge state of zero or less; reset and
     * checked by the Load branch after the m/z flag.
     */
    private boolean isProfile_ChargeState_Validated = true;
    /**
     * Set by getSelectedScanDataMap when a parser reports both profiles to add and that a selected
     * WIFF file was already loaded.
     */
    private boolean itsIsAnyWiffFileAlreadyLoaded = false ;
    private final float MYZ_MIN = 1f;
    public final float MYZ_MAX = 1000000f;

    /**
     * File name to a map from 1-based sample number as a String to the sample name; used only to
     * label files with empty samples in the error list.
     */
    private Map itsSelSampleArrayNameMap;
    /**
     * One range-parameter object per file position; Arrays.fill in the constructor places the same
     * default instance in every slot until the range dialog stores new objects.
     */
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    /**
     * Owning frame; provides the profile manager, the profile module that answers already-loaded
     * queries, and the helpers that place the dialog.
     */
    private TopFrame itsTopFrame;
    /**
     * Rebuilt on every getSelDataListMap call, taking each file's range parameters from the array
     * slot at that file's position.
     */
    private Map<String, LoadScansSpecifyRangeParams> itsFileNameLoadScansSpecifyRangeParamsMap;
    /**
     * Counts lines written by createSelectedFiles_SampleTxtFile; it is not reset between Load
     * presses, so repeated presses add to it.
     */
    private int itsSelectedScanCount = 0;
    /**
     * Replaced at the end of getSelectedScanDataMap with the profile numbers the parsers reported
     * as to be added.
     */
    private List itsProfileNoListTobeAdded = null;
    /**
     * File name to the map of already-loaded scans from the profile module; read again by
     * getSelDataListMap to skip scans that are loaded.
     */
    private Map itsAlreadySelectedFileSampleMap = null;
    /**
     * File name to the number of samples that have at least one newly selected scan;
     * getSelectedScanDataMap uses it to decide how many per-sample files to parse.
     */
    private Map<String, Integer> itsFileNameSelectedSamplesCountMap = null;

    /**
     * Averaging parameters per file position; slots stay null until the range dialog stores an
     * object there.
     */
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;
    /**
     * File name to averaging parameters, rebuilt by getSelDataListMap from the array above.
     */
    private Map<String, AverageProfilesParameters> itsFileNameAverageProfileParamsMap;

    /**
     * Per file position, whether any listed scan has MS level 1, or level 2; the range dialog
     * reads these to enable its MS, MS/MS and all-levels radio buttons.
     */
    private List<Boolean> itsFileMSDataList, itsFileMSMSDataList;
    /**
     * File name to a map from "Sample" plus sample number to the scan numbers the parser could not
     * read; only files with such errors get an entry.
     */
    Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap = null;

    /**
     * Accumulates the selected profile numbers of every parser run across all files and samples.
     */
    private ArrayList<ArrayList> itsLoadedProfileNoList;
    /**
     * One entry per parsed sample file, holding the maximum TIC values the parser found for the
     * selected scans.
     */
    private ArrayList<ArrayList> itsMaxTICList;
    /**
     * One entry per parsed sample file, holding the maximum base-peak intensity values for the
     * selected scans.
     */
    private ArrayList<ArrayList> itsMaxBPIList;


    /**
     * Stores the selection maps and file details, creates empty result lists, sizes the per-file
     * arrays by the number of files, and builds and packs the whole dialog.
     */
    public LoadWiffScanDialog(TopFrame theFrame, Map theSelSampleArrayMap,
	                          Map theSelSampleNameArrayMap,
	                          Map theSampleMap, 
	                          String theScanFilePath,
	                          int theScanFileType,
	                          String theHelpIndex,
	                          String theFolderLocation)
    {
	// Dialog title comes from the same bundle label as the Load button.
	super(theFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));

	itsTopFrame = theFrame;
	itsSelSampleArrayMap = theSelSampleArrayMap;
	itsProfileNoListTobeAdded = new ArrayList();
	itsLoadedProfileNoList = new ArrayList();
	itsMaxTICList = new ArrayList();
	itsMaxBPIList = new ArrayList();
	itsSelSampleArrayNameMap = theSelSampleNameArrayMap;
	itsSampleMap = theSampleMap;

	// Defaults to 1, the cancel result; only a Load that passes every check sets it to 0.
	itsOption = 1;
	itsScanFilePath = theScanFilePath;
	itsScanFileType=theScanFileType;
	itsHelpIndex = theHelpIndex;
	itsFolderLocation = theFolderLocation;

	// Both lists are sized for one entry per file, because initializeComponents adds exactly one
	// per file key.
	itsTabbedPaneList =  new ArrayList(itsSelSampleArrayMap.size());
	itsTableArrayList = new ArrayList(itsSelSampleArrayMap.size());

	itsAlreadySelectedFileSampleMap = new HashMap();
	itsFileNameSelectedSamplesCountMap = new HashMap();

	itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsSelSampleArrayMap.size()];
	// A single default object fills every slot, so until the range dialog runs, every file shares
	// one unchanged set of range parameters.
	Arrays.fill(itsLoadScansSpecifyRangeParamsArray, new LoadScansSpecifyRangeParams());

	// Left as nulls; getAverageProfileParameterList can return nulls for files the range dialog
	// never configured.
	itsAverageProfilesParametersArray = new AverageProfilesParameters[itsSelSampleArrayMap.size()];

	// initialize the component objects
	initializeComponents();

	// lay out the components on the content pane
	setLayout();

	// resize to preferred size
	pack();
    }

    /**
     * Profile numbers to be added, as replaced by getSelectedScanDataMap; before that call it is
     * an empty list.
     */
    public List getProfileNoListTobeAdded(){
		return itsProfileNoListTobeAdded;
	}

	/**
	 * Selected profile numbers accumulated by getSelectedScanDataMap across every parsed sample
	 * file.
	 */
	public ArrayList<ArrayList> getLoadedProfileNoList(){
		return itsLoadedProfileNoList;
	}

	/**
	 * One list of maximum base-peak intensities per parsed sample file, in parse order.
	 */
	public ArrayList<ArrayList> getMaxBPIList(){
		return itsMaxBPIList;
	}

	/**
	 * One list of maximum TIC values per parsed sample file, in parse order.
	 */
	public ArrayList<ArrayList> getMaxTICList(){
		return itsMaxTICList;
	}

        /**
         * Expands the per-file averaging parameters into one entry per selected sample, walking
         * files in key order; a file with two selected samples contributes its object twice, and a
         * file with none contributes nothing. It needs getSelDataListMap to have filled both maps
         * first.
         */
        public List<AverageProfilesParameters> getAverageProfileParameterList(){

            Iterator aIt = itsSelSampleArrayMap.keySet().iterator();

            List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();

            while(aIt.hasNext()){

                String aFileName = (String)aIt.next();
                // Unboxes the count recorded by getSelDataListMap, which records a count for every
                // file it reaches, zero included.
                int aSampleCount = itsFileNameSelectedSamplesCountMap.get(aFileName).intValue();

                for(int k = 0; k < aSampleCount; k++){

                    // The same object is added repeatedly, so entries for one file share one
                    // instance.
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
	// Lets the base dialog create its shared controls first; createButtonPanel later adds the
	// inherited Cancel and Help buttons.
	super.initializeComponents();

	itsTabbedPane = new JTabbedPane();
	// Scrolling tabs keep a single row when there are many files.
	itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	itsSelClearList = new ArrayList();
	// Reset on each build, so flag lists from an earlier build are not reused.
	itsSelClearListMap = new HashMap();

    itsFileMSDataList = new ArrayList<Boolean>();
	// These two lists get one entry per file in the loop below and are later read by index in the
	// range dialog.
	itsFileMSMSDataList = new ArrayList<Boolean>();

    // The column index is static, so it is reassigned here; every instance then reads 7 as the
    // selection column.
    SELECTION_COL_NO = 7;

    // Iterating the same key set as the other methods keeps table arrays and parameter slots
    // aligned by file position.
    Iterator aIt = itsSelSampleArrayMap.keySet().iterator();

    // Formats retention time with at least one integer digit and one to six decimals: 3 becomes
    // "3.0", 12.5 becomes "12.5", 0.1234567 becomes "0.123457".
    DecimalFormat aRTFormat = new DecimalFormat("#0.0#####");

    JTabbedPane aTabbedPane;

    boolean aIsMSData = false;
	boolean aIsMSMSData = false;

	Map aAlreadyLoadedScanMap = null;
        List aAlreadyLoadedScanNoList = null;
	// Position of the current file in key order, used for the MS and MS/MS flag lists.
	int aFileCount = 0;

    // One pass per file: build a table for each sample, wrap the non-empty ones in inner tabs, and
    // record the arrays for index-based lookup.
    while(aIt.hasNext()){
		aTabbedPane = new JTabbedPane();
		aTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		String aFileName = (String)aIt.next();

		itsFileMSDataList.add(false);
		// Each file starts with no MS and no MS/MS data; the first matching row below records
		// otherwise.
		itsFileMSMSDataList.add(false);

		Map aSampleMap = ((Map)itsSampleMap.get(aFileName));
		// Asks the profile module which scans of these samples are already loaded; the result,
		// which may be null, maps a sample key to a list of scan numbers and is kept for
		// getSelDataListMap.
		aAlreadyLoadedScanMap = (((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAlreadyLoadedScansForWiff(aFileName,aSampleMap.keySet()));
		itsAlreadySelectedFileSampleMap.put(aFileName, aAlreadyLoadedScanMap);
		// Converts the sample map's keys to ints in key order; this order fixes both the table
		// array order and the inner tab order.
		int[] aSelSampleArray = new int[aSampleMap.keySet().toArray().length];
		for(int i = 0; i < aSelSampleArray.length; i++){
			// Round-trips each key through its string form; the Sample lookup below rebuilds an
			// Integer from it, so the keys are expected to be Integers.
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
	        // Cleared per file so a previous file's loaded-scan list cannot mark rows in this
	        // file.
	        aAlreadyLoadedScanNoList = null;

		for(int k=0;k<aSelSampleArray.length;k++)
		{
		    int aScanNo = 1;

		   	// Sample numbers are boxed back to Integer to fetch the Sample whose cycles become
		   	// this table's rows.
		   	ArrayList aCycleList =  (ArrayList)(((Sample)aSampleMap.get(new Integer(aSelSampleArray[k]))).getCycleList());
		    	Vector aDataVector = new Vector();
	        	if(aAlreadyLoadedScanMap != null) {
		    	    // Already-loaded scan numbers for this sample, used to pre-tick matching rows.
		    	    aAlreadyLoadedScanNoList = (List)aAlreadyLoadedScanMap.get(new Integer(aSelSampleArray[k]));
	            }
		   
		   	// Rows follow cycle order, then experiment order within each cycle.
		   	for(int i=0; i< aCycleList.size(); i++)
		    	{
		    	    Cycle aCycle = (Cycle)aCycleList.get(i);
		   	    ArrayList aExpList = (ArrayList)aCycle.getExperimentList();

		            for(int j=0;j<aExpList.size();j++)
		     	    {
				Experiment aExperiment = (Experiment)aExpList.get(j);

				// only scans that contain data are listed
				if(aExperiment.isContainData()){
			    	    // The row vector is the table row: 0 cycle, 1 experiment, 2 scan, 3
			    	    // formatted retention time, 4 MS level, 5 precursor m/z, 6 charge state, 7
			    	    // selection, then 8 and 9 the original m/z and charge state.
			    	    Vector aRowVector = new Vector();
			    	    aRowVector.add(new String(""+aCycle.getCycleNo())); // Cycle No
			    	    aRowVector.add(new String(""+aExperiment.getExperimentNo())); // Experiment No
			    	    aRowVector.add(new String(""+aExperiment.getScanNo()));               // Scan No
			    	    aRowVector.add(aRTFormat.format(aExperiment.getRetentionTime())); // RT * Time
					    // MS level is kept as an Integer; the range dialog casts it back when
					    // filtering by level.
					    aRowVector.add(new Integer(aExperiment.getMsLevel()));//ms level

						// The first level-1 row of a file records in itsFileMSDataList that the
						// file has MS data; the range dialog reads this list to decide which level
						// buttons to enable.
						if((! aIsMSData) && (aExperiment.getMsLevel() == 1)){

							itsFileMSDataList.add(aFileCount, true);
							aIsMSData = true;
						}

						// Same for level 2, recorded in itsFileMSMSDataList.
						if((! aIsMSMSData) && (aExperiment.getMsLevel() == 2)){

							itsFileMSMSDataList.add(aFileCount, true);
							aIsMSMSData = true;
						}


					// Precursor m/z
			    	    if(aExperiment.getPrecursorIonMz() > 0){
							// A precursor m/z of zero or less is shown as a blank cell, and
							// getSelDataListMap later encodes a blank as "0.0".
							aRowVector.add(new String(""+aExperiment.getPrecursorIonMz()));
					    }
					    else{
							aRowVector.add(new String(""));
					    }
						// Charge State
					    if(aExperiment.getChargeState() >0){
					    	// A charge state of zero or less appears blank and is later encoded as
					    	// "0".
					    	aRowVector.add(new String(""+aExperiment.getChargeState()));
					    }
					    else{
							aRowVector.add(new String(""));
					    }

					// Rows for scans already loaded start ticked; getSelDataListMap still skips
					// them, so re-ticking never loads them twice.
					if(aAlreadyLoadedScanNoList != null && aAlreadyLoadedScanNoList.contains(aExperiment.getScanNo())){
						// selection checkbox
						aRowVector.add(new Boolean(true));
					}else{
						// selection checkbox
					    aRowVector.add(new Boolean(false));
					}

					// Positions 8 and 9 hold copies of the original m/z and charge state text;
					// Reset reads them back after the user edits columns 5 and 6.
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
			// Must be set before the JTable below is built, because the overridden setModel runs
			// from the JTable constructor and hands this index to both cell editors.
			itsTableIndex_Temp = k;

			// The table starts with no rows and the eight column names; setModel attaches a charge
			// state editor (type 1) and an m/z editor (type 2), passing the current list size as
			// the file's position, since this file's pane is added to the list only after the
			// loop.
			itsTable[k] = new JTable(new WiffTableModel(new Vector(),createColumnNameVector())){
				public void setModel(TableModel dataModel) {
					super.setModel(dataModel);
					/* editing is provided in the precursor m/z and charge state columns */
								getColumnModel().getColumn(EDITABLE_PRECURSOR_ION_COL_INDEX).setCellEditor(new InputTableCellEditor(2, itsTableIndex_Temp, itsTabbedPaneList.size()));
								getColumnModel().getColumn(EDITABLE_CHARGE_STATE_COL_INDEX).setCellEditor(new InputTableCellEditor(1, itsTableIndex_Temp, itsTabbedPaneList.size()));
				}
	    };
			((PDefaultTableModel)itsTable[k].getModel()).setModel(aDataVector);
			// Column reordering is disabled so the fixed view and model indices used throughout
			// stay valid.
			itsTable[k].getTableHeader().setReorderingAllowed(false);

			/* setting the column widths */
			itsTable[k].getColumnModel().getColumn(2).setPreferredWidth(25); // Scan No
			itsTable[k].getColumnModel().getColumn(3).setPreferredWidth(90); // The larger size for the Retention Time
			itsTable[k].getColumnModel().getColumn(4).setPreferredWidth(20); // MS level
			itsTable[k].getColumnModel().getColumn(7).setPreferredWidth(41);// selection
			itsTable[k].getColumnModel().getColumn(6).setPreferredWidth(41);// Charge State
			// Removes the experiment column from view before the cycle column; removing index 0
			// first would shift experiment to 0 and make getColumn(1) pick scan number.
			itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(1));
			itsTable[k].removeColumn(itsTable[k].getColumnModel().getColumn(0));
			// After both removals the view shows scan, retention time, MS level, m/z, charge state
			// and selection at 0–5, while model indices stay 2–7.
			itsScrollPane[k] = new JScrollPane(itsTable[k]);
				JPanel aTabPanel = new JPanel(new BorderLayout());
				
        /* Sample Data */
	        JPanel aSampleDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        Sample aSample = new Sample();
	        aSample = (Sample)aSampleMap.get(new Integer(aSelSampleArray[k]));
	        // Header line for the tab showing the sample's polarity and instrument type.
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
                        	// Each tab gets its own button row, built fresh by
                        	// createTabSpecificBtnPanel.
                        	aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);
				aTabPanel.add(aInnerPanel, BorderLayout.CENTER);

			/* add the tab to the panel if and only if some data is there in the Data Vector */
			if(aDataVector.size() > 0)
			    aTabbedPane.addTab("Sample " + aSelSampleArray[k], aTabPanel);
			// One flag per sample, added even for samples without a tab.
			itsSelClearList.add(new Boolean(itsCondition));
		    } // End of for k

			// Adding second tabbed panel
			if(aTabbedPane.getTabCount() > 0)
			{
				// putting the corresponding ArrayList of Boolean selected or not
				itsSelClearListMap.put(new Integer(itsTabbedPane.getTabCount()), itsSelClearList);
				// The key stored above is the count before this call, which becomes this tab's
				// index.
				itsTabbedPane.addTab(aFileName, aTabbedPane);
			}
		    // adding First tabbed panel
			itsTabbedPaneList.add(aTabbedPane);
			itsTableArrayList.add(itsTable);
		    // Each inner pane's listener refreshes the select-all label when the user changes
		    // sample.
		    aTabbedPane.addChangeListener(new TabbedPaneListener());

		    aFileCount++;
	    } // End of while

	    // The content pane stacks the Apply panel, the file tabs and the bottom button row
	    // vertically.
	    Container aContentPane = getContentPane();
	    aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
	    aContentPane.add(createTopPanel());
	    aContentPane.add(itsTabbedPane);
	    aContentPane.add(createButtonPanel());

            // The outer pane uses the same listener as the inner panes.
            itsTabbedPane.addChangeListener(new TabbedPaneListener());
	}

	/**
	 * Builds the eight column names in the same order as positions 0–7 of each row vector;
	 * positions 8 and 9 have no name.
	 */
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

    /**
     * Returns the map passed to the constructor, keyed by file name.
     */
    public Map getSelSampleArrayMap(){
		return itsSelSampleArrayMap;
	}

    /**
     * Ticks every row of the sample table shown in the visible inner tab of the visible file, and
     * sets that sample's flag.
     */
    private void selectAll(){

		// Index of the visible file tab, used both as the flag-map key and as the list position.
		int aSelectedTab = itsTabbedPane.getSelectedIndex();
		itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));

		// The inner tab index is used directly as an index into the selection flag list; the table
		// is found by counting only the samples that have rows and so have a tab.
		int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
		JTable[] aTableArray = (JTable[])(itsTableArrayList.get(aSelectedTab));

		// Converts the inner tab index to a table array index, skipping samples whose tables have
		// no rows.
		PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[getTableIndexForInnerTab(aTableArray, aInnerSelTab)].getModel();
		// setting the current tab to be checked
		itsSelClearList.set(aInnerSelTab, new Boolean(true));

		int aRowCount = aModel.getDataVector().size();
		for(int i = 0; i < aRowCount; i++){
		    // Writes by model index 7, which stays valid even though two columns are hidden from
		    // view.
		    aModel.setValueAt((new Boolean(true)), i, SELECTION_COL_NO);
	    }
    }

    /**
     * Maps an inner tab index to an index in the table array by counting only tables with rows.
     * With row counts 0, 5 and 3, inner tab 0 maps to 1 and inner tab 1 maps to 2. If no table
     * matches, such as for −1, the input is returned unchanged.
     */
    private int getTableIndexForInnerTab(JTable[] theTableArray, int theInnerTab){
		int aTabCount = -1;
		for(int i = 0; i < theTableArray.length; i++){
			// The count increases only for non-empty tables because && short-circuits, so empty
			// tables never use up a tab number.
			if(((PDefaultTableModel)theTableArray[i].getModel()).getDataVector().size() > 0 && ++aTabCount == theInnerTab)
				return i;
		}
		return theInnerTab;
    }

    /**
     * Unticks every row of the visible sample table, using the same tab-to-table lookup as
     * selectAll.
     */
    private void clearAll(){

		int aSelectedTab = itsTabbedPane.getSelectedIndex();
		itsSelClearList = (ArrayList)itsSelClearListMap.get(new Integer(aSelectedTab));

		int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();

		JTable[] aTableArray = (JTable[])(itsTableArrayList.get(aSelectedTab));

		itsSelClearList.set(aInnerSelTab, new Boolean(true));

		// Finds the model the same way selectAll does, so both act on the same visible table.
		PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[getTableIndexForInnerTab(aTableArray, aInnerSelTab)].getModel();
		int aRowCount = aModel.getDataVector().size();

		for(int i = 0; i < aRowCount; i++){
		aModel.setValueAt((new Boolean(false)), i, SELECTION_COL_NO);
	    }
    }

    /**
     * Walks files in key order and returns the row count of the first table that has rows; with
     * counts 0, 4 and 7 it returns 4. Along the way every empty table adds its file name to
     * itsWiffErrorList, so that list must be set first.
     */
    public long getDataVectorSizeFromMap()
    {
	long aSize = 0;
	Iterator aIt = itsSelSampleArrayMap.keySet().iterator();
	int aTableCount = 0;
	while(aIt.hasNext())
        {
	    String aFileName = (String)aIt.next();
	    // The int array length decides how many tables are read, so it must match the file's table
	    // array length.
	    int[] aSelSampleArray = (int[])itsSelSampleArrayMap.get(aFileName);
        Map aSelSampleNameMap = (Map)itsSelSampleArrayNameMap.get(aFileName);
	    JTable[] aTableArray = (JTable[])itsTableArrayList.get(aTableCount);
	    for(int i = 0; i < aSelSampleArray.length; i++)
	    {
		int aTempSize = ((PDefaultTableModel)aTableArray[i].getModel()).getDataVector().size();

		// record files (and sample names) that have no scan data
		if(aTempSize < 1){

	            // Sample names are keyed by the 1-based sample number as a string: sample value 0
	            // looks up "1".
	            String aSampleName = (String)aSelSampleNameMap.get((aSelSampleArray[i] + 1)+"");

			if((aSampleName != null) && (aSampleName.trim().length() > 0)){
				// A usable sample name gives "file (name)"; otherwise only the file name is
				// recorded.
				itsWiffErrorList.add(aFileName + " (" + aSampleName + ")");
			}
			else{
				itsWiffErrorList.add(aFileName);
			}
		}

		// Only the first positive count is kept; later tables cannot change it.
		if(aSize <= 0)
		    aSize = aTempSize;
	    }
	    aTableCount++;
	}
	return aSize;
    }

    /**
     * Panel that holds the scroll pane and button row of one sample tab and remembers the table
     * they show.
     */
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
		}}

    /**
        Table model for the scan tables; only the precursor m/z, charge state and
        later columns are editable
     */
    private class WiffTableModel extends PDefaultTableModel{
		public WiffTableModel(Vector theRowData, Vector theColVector){
		    super(theRowData, theColVector);
		}

		/**
		 * Reports row 0's value class per column, so the Boolean selection column renders as a
		 * check box and the MS level column as an Integer.
		 */
		public Class getColumnClass(int c) {
			if (getValueAt(0, c) != null)
				return getValueAt(0, c).getClass();

			return null;
		}

		/**
		 * Columns 5 and up, that is m/z, charge state and selection, are editable; cycle through
		 * MS level are read only.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col < SELECTION_COL_NO - 2) return false;
			else return true;
		}}// End of WiffTableModel


	
  /**
   * Builds, per file in key order, the list of encoded strings for ticked rows that are not
   * already loaded, and records the per-file sample counts and parameter maps. A ticked row with a
   * non-positive charge state or an m/z below 1.0 clears the matching flag and returns an empty
   * HashMap at once, leaving files after it unprocessed.
   */
  private Map getSelDataListMap() {
		/** LinkedHashMap which keeps the selected values in each row. */
		Map aSelDataListMap = new LinkedHashMap();

		Iterator aIt = itsSelSampleArrayMap.keySet().iterator();
		int aTableCount = 0;
		PDefaultTableModel aModel;
		JTable[] aTableArray;
		Vector aDataVector;
		int[] aSelSampleArray;
		List aSelDataList;
		String aSelParam = "";
		int aMSLevelOne = 1;
		int aMSLevelTwo = 2;
		String aCycleNo;
		String aExpNo;
		String aScanNo;
		String aRetentionTime;
		int aMSLevel = 0;
		String aOtherParam = "";
		Vector aRowVector;
		String aPreIonMz;
		String aChargeSt;

		Map aAlreadyLoadedScanMap = null;
		
		List aAlreadyLoadedScanNoList = null;
		boolean aIsSampleSelected = false;
   
    // Both parameter maps are rebuilt on every call so they reflect the current array slots.
    itsFileNameLoadScansSpecifyRangeParamsMap = new HashMap<String, LoadScansSpecifyRangeParams>() ;
    
    itsFileNameAverageProfileParamsMap = new HashMap<String, AverageProfilesParameters>();
    String aFileName;
    while (aIt.hasNext()) {
			 aFileName = (String)aIt.next();
			 aAlreadyLoadedScanMap = (Map) itsAlreadySelectedFileSampleMap.get(aFileName);
			 aSelSampleArray = (int[]) itsSelSampleArrayMap.get(aFileName);
			 aSelDataList = new ArrayList();
			 // Table array at the same position as the file key, which holds because both follow
			 // key order.
			 aTableArray = (JTable[]) itsTableArrayList.get(aTableCount);
       int aSampleCount = 0;			
			 for (int k = 0; k < aSelSampleArray.length; k++) {
				 // Commits any cell still being edited, so the typed value reaches the model
				 // before it is read.
				 updateCellEditedValue_IfAny(aTableArray[k]);
				 aModel = (PDefaultTableModel)aTableArray[k].getModel();	
				 aDataVector = aModel.getDataVector();
				 if (aAlreadyLoadedScanMap != null) {
				   // Looks up already-loaded scans with the sample value plus one as the Integer
				   // key.
				   aAlreadyLoadedScanNoList = (List)aAlreadyLoadedScanMap.get((Integer.valueOf(aSelSampleArray[k]).intValue() + 1));
				 } else {
				   aAlreadyLoadedScanNoList = null;
				 }
				 // Reset per sample; it turns true only when at least one new scan of this sample
				 // is encoded.
				 aIsSampleSelected = false;
				 for (int i = 0; i < aDataVector.size(); i++) {
					  aRowVector = (Vector)aDataVector.get(i);
					  // Column 7 holds a Boolean, so unticked rows are skipped here.
					  if (((Boolean)aRowVector.get(SELECTION_COL_NO)).booleanValue()) {
						  aCycleNo        = (String)aRowVector.get(0);
						  aExpNo          = (String)aRowVector.get(1);
						  aScanNo         = (String)aRowVector.get(2);
						  aRetentionTime  = (String)aRowVector.get(3);
						  aOtherParam     = "";
      
						  aPreIonMz       = ((String)aRowVector.get(5)).trim();
						  aChargeSt       = ((String)aRowVector.get(6)).trim();
						  // MS level is stored as an Integer in position 4; the other fields are
						  // text.
						  aMSLevel    = ((Integer)aRowVector.get(4)).intValue();
						
						  // skip scans that are already loaded
						  if (aAlreadyLoadedScanNoList != null) { 
						    // Scan numbers are parsed from the row's text and autoboxed for
						    // comparison against the Integer list.
						    if (aAlreadyLoadedScanNoList.contains(Integer.parseInt(aScanNo))) {
									continue;
								}
						  }
						  //validate charge state value
					    if (aChargeSt.length() > 0 && (Integer.parseInt(aChargeSt) <= 0)) {
					    	
							  isProfile_ChargeState_Validated = false;
							  return new HashMap();
						  }
						
						  if (aChargeSt.length() < 1) {
              aChargeSt = "0"; 							
						  }
						  
						  // A present m/z below 1.0 stops the build, matching the 1.0 lower bound
						  // of the m/z cell editor; a blank becomes "0.0".
						  if (aPreIonMz.length() > 0 && (Double.parseDouble(aPreIonMz) < 1.0)) {
							  isProfilePrecIon_ChargeState_Validated = false;
							  
							  return new HashMap();
						  }
						  
						  if (aPreIonMz.length() < 1) {
	              aPreIonMz = "0.0"; 							
						  }
						  
						  // Appends m/z and charge state after the six leading fields.
						  aOtherParam += "_" + aPreIonMz + "_" + aChargeSt;
//DO NOT CHANGE THE FORMAT OF BELOW OUTPUT. WiffMZIntensityParser READS IT.		
						  aSelParam = (aSelSampleArray[k] + 1) + "_" + aCycleNo +	"_" + aExpNo + "_" +
					                aRetentionTime + "_" + aMSLevel + "_" + aScanNo;
						  aSelParam += aOtherParam;
			        aSelDataList.add(aSelParam);
								
			        aIsSampleSelected = true;
			      }						
					}//end of for loop
			 	  // Counts samples that contributed at least one string; getSelectedScanDataMap
			 	  // parses this many per-sample files for the file.
			 	  if (aIsSampleSelected) {
			 	  	aSampleCount++;
			 	  }				 
			}//end of for loop					
			// The count is stored even when zero, so every processed file has an entry.
			itsFileNameSelectedSamplesCountMap.put(aFileName, aSampleCount);
			// Files with no new selections are left out, so an empty result means nothing new was
			// ticked.
			if (!aSelDataList.isEmpty()) {			
			  aSelDataListMap.put(aFileName, aSelDataList);
			}     
			
			// Parameters come from the array slot at this file's position, as set by the range
			// dialog or the defaults.
			itsFileNameLoadScansSpecifyRangeParamsMap.put(aFileName, 
					itsLoadScansSpecifyRangeParamsArray[aTableCount]);
			itsFileNameAverageProfileParamsMap.put(aFileName, 
					itsAverageProfilesParametersArray[aTableCount]);
			
			aTableCount++;
		}//end of while
		return aSelDataListMap;
  }
  
  
  /**
   * Dispatches on the event's action command, which for most buttons is the localized label, and
   * for the select-all-scans button on the event source.
   */
  protected void actions(ActionEvent actionEvent) {
  	
    /** Toggle between selecting and clearing all rows. */
		if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
			// Ticks the visible sample's rows and flips the shared select-all button to its clear
			// label.
			selectAll();
			itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
			// Clears the visible sample's rows and flips the label back.
			clearAll();	
			itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL"))) {
			// Load path: build the selection, write the text files, check the flags, the profile
			// limit and that something new was ticked, then close with option 0.
			int aScanCount = 0;
      /** Represents the flag for Validation of chosed profile Precursor Ion Charge State. */
			isProfilePrecIon_ChargeState_Validated = true;
		  isProfile_ChargeState_Validated = true;
			// Must run before the file writing and the flag checks, since it produces the map and
			// may clear either flag.
			itsSelDataListMap = getSelDataListMap();
			//create the per-sample text files for the selected scans
			createSelectedFiles_SampleTxtFile (itsSelDataListMap);
			//check whether charged state value is validated or not
      if (!isProfilePrecIon_ChargeState_Validated) {
       
	 	    JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE") , 
	 	                                  PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
     	  return;
      } else if (!isProfile_ChargeState_Validated) {
       
	 	    JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE") , 
	 	                                  PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
     	  return;
      } 
      // Totals the encoded strings of all files; each string becomes one profile, which is what
      // the limit check counts.
      Iterator aIte = itsSelDataListMap.keySet().iterator();
     
      while(aIte.hasNext()){
				List aDataList = (ArrayList)itsSelDataListMap.get(aIte.next());
				aScanCount += aDataList.size();	
	    }      
		  
		  // When the profile manager rejects adding this many profiles, the message shows the
		  // limit L, the C already loaded and L − C still allowed.
		  if(itsParentFrame.getProfileManager().checkProfileLoaded(aScanCount)){
	       
		     int aCount = itsParentFrame.getProfileManager().getTotalProfilesLoaded();
		     JOptionPane.showMessageDialog(itsParentFrame, "In a project, you can load up to " + 
		    		 								                 TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles." + "\n" + 
                                           aCount + " profiles " +
                                           "are already loaded. You can load " + 
                                           (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) + " more.", PApplication.APP_TITLE,
                                           JOptionPane.ERROR_MESSAGE);
     	     return; 
      }
   
			// An empty map means nothing was ticked or every ticked scan was already loaded.
			if (itsSelDataListMap.size() < 1) {
        JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), 
                                      PApplication.APP_TITLE,	JOptionPane.ERROR_MESSAGE); 
        return;
      }
			
		  // Option 0 tells the caller the load may proceed; getSelectedScanDataMap can then use
		  // the maps built above.
		  itsOption = 0;
		  dispose();
			
		} else if (actionEvent.getActionCommand().equalsIgnoreCase("Cancel")) {
			itsOption = 1;
			dispose();
	
		} else if (actionEvent.getActionCommand().equals("Help")) {
			try {
				// Help opens at the stored index within the file named by the bundle key; any
				// failure is printed.
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex, 
					                             FileBundle.getValue("LOAD_PROFILES_ABSCIEX_BOOKMARK_HELP_FILE"));
				itsHelpDialog.showHelp();

			} catch (Exception theExcep) {
				theExcep.printStackTrace();
			}
	
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL"))) {
			String aPIMz 	  = itsPrecursorIonTxtFld.getText();
			String aCargeState = itsChargedStateTextFld.getText();
			try{
				// A charge state below 1 shows an error and returns focus to the field; a parse
				// error is printed and the checks below continue.
				if (aCargeState.length() > 0 && Integer.parseInt(aCargeState) < 1) {
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), 
						                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsChargedStateTextFld.requestFocus();
					return;
				}				
			}catch(Exception theE){
				theE.printStackTrace();
			}
			// Nothing is done when both fields are empty or when a non-empty field fails its own
			// range check.
			if(aPIMz.length() < 1 && aCargeState.length() < 1){ return ;}
      if(aPIMz.length() > 0 && itsPrecursorIonTxtFld.validateText() == false){ return ;}
			if(aCargeState.length() > 0 && itsChargedStateTextFld.validateText() == false){ return ;}
			
			int aSelectedTab = itsTabbedPane.getSelectedIndex();
			int aInnerSelTab = ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex();
			JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
			// Same tab-to-table lookup as selectAll, so Apply affects the visible table.
			PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[getTableIndexForInnerTab(aTableArray, aInnerSelTab)].getModel();
			int aTotalRows = aModel.getDataVector().size();
			for(int aRowCount = 0; aRowCount < aTotalRows; aRowCount++) {
				// Reads by model index 5; with m/z "400" and blank charge state, rows with a blank
				// m/z get "400" and the charge state column is untouched.
				if(aModel.getValueAt(aRowCount, (SELECTION_COL_NO - 2)).equals("") && aPIMz.trim().length() > 0) {
					aModel.setValueAt(aPIMz, aRowCount, (SELECTION_COL_NO - 2));
				}
				if(aModel.getValueAt(aRowCount, (SELECTION_COL_NO-1)).equals("") && aCargeState.trim().length() > 0) {
					aModel.setValueAt(aCargeState, aRowCount, (SELECTION_COL_NO-1));
				}
			}
			// Notifies the table so edited cells repaint.
			aModel.fireTableDataChanged();
			
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("RESET"))) {
			itsPrecursorIonTxtFld.setText("");
			itsChargedStateTextFld.setText("");
			int aSelectedTab = itsTabbedPane.getSelectedIndex();
			JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
			int aInnerSelTab = getTableIndexForInnerTab(aTableArray, ((JTabbedPane)itsTabbedPaneList.get(aSelectedTab)).getSelectedIndex());
			// Commits an open edit first, so it cannot overwrite a restored value afterwards.
			updateCellEditedValue_IfAny(aTableArray[aInnerSelTab]);
			PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
		  for(int aRowCount = 0; aRowCount<aModel.getDataVector().size(); aRowCount++) {
				// Copies position 8 into 5 and position 9 into 6 for every row.
				aModel.setValueAt(aModel.getValueAt(aRowCount, (SELECTION_COL_NO + 1)), aRowCount, 
					                (SELECTION_COL_NO - 2));
				aModel.setValueAt(aModel.getValueAt(aRowCount, (SELECTION_COL_NO + 2)), aRowCount, 
					                (SELECTION_COL_NO - 1));
		  }
		aModel.fireTableDataChanged();
		itsPrecursorIonTxtFld.requestFocus();
		} else if (actionEvent.getSource().equals(itsSelectAllScansProfileButton)) {
			
			// The current label decides the action: the select text ticks every row and the clear
			// text unticks it.
			if(itsSelectAllScansProfileButton.getText().equals(
					MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"))) {
				//select all
				for (int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount(); aSelectedTab++) {
		      JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
		      for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) { 
		      	
			      PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
			      for(int aRowCount = 0; aRowCount<aModel.getDataVector().size(); aRowCount++){
				      aModel.setValueAt((new Boolean(true)), aRowCount, SELECTION_COL_NO);
			      }
		      }
				}
				// After ticking, the label switches so the next press clears.
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
			} else {				
				//clear all
				for (int aSelectedTab = 0; aSelectedTab < itsTabbedPane.getTabCount(); aSelectedTab++) {
		      JTable aTableArray[] = (JTable[])itsTableArrayList.get(aSelectedTab);
		      for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) {
			      PDefaultTableModel aModel = (PDefaultTableModel)aTableArray[aInnerSelTab].getModel();
			      for(int aRowCount = 0; aRowCount<aModel.getDataVector().size(); aRowCount++){
				      aModel.setValueAt((new Boolean(false)), aRowCount, SELECTION_COL_NO);
			      }
		      }
				}			
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
			}
		} else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))) {			
			//create dialog
			LoadWiffScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadWiffScanSpecifyRangeDlg(true);
			aSpecifyRangeDlg.showDlg();
			
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"))) {
			// false applies the range dialog to every file and stores the same parameter objects
			// in each slot.
			LoadWiffScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadWiffScanSpecifyRangeDlg(false);
			aSpecifyRangeDlg.showDlg();

		}
	}

	/**
	 * The layout is already built in initializeComponents, so this override does nothing.
	 */
	protected void setLayout() {

	}
	
	/**
	 * Parses the per-sample text files of the selected scans and collects the loaded profiles and errors.
	 * @param theSLPrgBarDlg
	 * @return an empty map
	 * @throws Exception
	 */
	public Map getSelectedScanDataMap(SLProgressBarDlg theSLPrgBarDlg) throws Exception{

		Map aSelectedScanDataMap = new LinkedHashMap();

		Iterator aIt = itsSelDataListMap.keySet().iterator();
		String aFileName;
		List aDataList;

		// Bundle suffix placed between the file name and the sample number in the per-sample text
		// file name.
		String aUnderscoreSample = MenuBundle.getValue("UNDERSCORE_SAMPLE");

		List aProfileNoToBeAddedList = new ArrayList();
		int aLastProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
		// Rebuilt on each call, so it holds only the errors of this run.
		itsFileNameSampleNameScanNoErrorMap = new LinkedHashMap<String, Map<String, ArrayList<Integer>>>();
		Map<String, ArrayList<Integer>> aSampleNameScanNoErrorMap = new LinkedHashMap<String, ArrayList<Integer>>();
		int aScanLoaded = 0;
		int aTotalScanCount = 0;
		// Totals the scans of all files before parsing, so each parser can report progress against
		// the overall count.
		Iterator aIte = itsSelDataListMap.keySet().iterator();
		while(aIte.hasNext()) {			
			aDataList = (ArrayList)itsSelDataListMap.get(aIte.next());
			aTotalScanCount +=  aDataList.size();
		}
		// For each file, parses one text file per selected sample and gathers profiles, TIC and
		// BPI maxima and errors.
		while (aIt.hasNext()) {
			int aScanCount = 0;
			aFileName = (String)aIt.next();
			// Sample files are numbered 1 to the count recorded by getSelDataListMap.
			int aSampleCount = itsFileNameSelectedSamplesCountMap.get(aFileName);
			aSampleNameScanNoErrorMap = new LinkedHashMap<String, ArrayList<Integer>>();
			for (int i = 1; i <= aSampleCount; i++) {
				// Each parser gets the file's full selection list and range parameters, plus
				// running counts (scans of this file so far, scans loaded overall, total) for the
				// progress dialog.
				WiffMZIntensityParser aWiffMZIntensityParser = new WiffMZIntensityParser(
						(List)itsSelDataListMap.get(aFileName), itsFileNameLoadScansSpecifyRangeParamsMap.get(aFileName), 
						itsTopFrame, theSLPrgBarDlg, aScanCount, aScanLoaded, aTotalScanCount);
				
				// Reads outputFolder + file name + suffix + sample number + ".txt", such as
				// "<folder>data" + suffix + "1.txt" for the first sample of "data".
				File aWiffToTxtFile = new File(itsParentFrame.getOutputFolder() + aFileName + 
						                                    aUnderscoreSample + i + ".txt");
				aWiffMZIntensityParser.parse(aWiffToTxtFile);
				
				// Carries the parser's count forward so the next sample's parser continues from
				// it.
				aScanCount = aWiffMZIntensityParser.getLastCount();
				
				// The text file is deleted once parsed.
				if (aWiffToTxtFile.exists()) {
				  aWiffToTxtFile.delete();
				}
				aLastProfileNo = aWiffMZIntensityParser.getLastProfileNo();
				if (aWiffMZIntensityParser.getProfileNoToBeAddedList() != null 
						&& aWiffMZIntensityParser.getProfileNoToBeAddedList().size() > 0) {
				  aProfileNoToBeAddedList.addAll(aWiffMZIntensityParser.getProfileNoToBeAddedList());
				}
		    itsLoadedProfileNoList.addAll(aWiffMZIntensityParser.getSelectedProfileNoList());
    		itsMaxBPIList.add(aWiffMZIntensityParser.getMaxBPIListForSelectedScans());
		    itsMaxTICList.add(aWiffMZIntensityParser.getMaxTICListForSelectedScans()); 
 	      
		    // Records that a selected file was already loaded when this parser also had profiles
		    // to add.
		    if ((aWiffMZIntensityParser.getProfileNoToBeAddedList().size() > 0) && 
		    		(aWiffMZIntensityParser.isAnySelectedWiffFileAlreadyLoaded())){
		    	
		    	itsIsAnyWiffFileAlreadyLoaded = true;
		    }

				// Scan errors are keyed by "Sample" plus the parser's last sample number, grouped
				// under the file below.
				if (aWiffMZIntensityParser.getScanNoErrorList().size() > 0) {
			    aSampleNameScanNoErrorMap.put(("Sample" + aWiffMZIntensityParser.getLastSampleNo()), 
			    		                                                             aWiffMZIntensityParser.getScanNoErrorList());				
				}
				if (aWiffMZIntensityParser.getWiffErrorList().size() > 0) {
					
					itsWiffErrorList.addAll(aWiffMZIntensityParser.getWiffErrorList());
				}
				
				// Carries the loaded count into the next parser for overall progress.
				aScanLoaded = aWiffMZIntensityParser.getLoadedScanCount();
			}
		  // Only files with scan errors get an entry in the error map.
		  if (aSampleNameScanNoErrorMap.size() > 0) {
		    itsFileNameSampleNameScanNoErrorMap.put(aFileName, aSampleNameScanNoErrorMap);
		  }			
		}
		
		// Hands every collected error entry, including those from getDataVectorSizeFromMap, to the
		// profile manager.
		itsTopFrame.getProfileManager().UpdateWiffErrorFileList(itsWiffErrorList);
		// Replaces the earlier list with this run's profile numbers to be added.
		itsProfileNoListTobeAdded = aProfileNoToBeAddedList;
		return aSelectedScanDataMap;
	}

	

	/**
	 * @return Returns the itsWiffErrorList.
	 */
	public List getWiffErrorList() {
		return itsWiffErrorList;
	}
	/**
	 * @param theWiffErrorList The itsWiffErrorList to set.
	 */
	public void setWiffErrorList(List theWiffErrorList) {
		// Must be called with a list before any method that appends errors.
		itsWiffErrorList = theWiffErrorList;
	}

	/**
	 * Builds the top panel: m/z field with label, charge state field with label, and the Apply
	 * button on the right.
	 */
	private JPanel createTopPanel() {
		// Supplies the m/z and charge state ranges for the two fields.
		LoadProfileParameters aGSParam = new LoadProfileParameters();

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());

		aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));

		try {
			Dimension aTxtFldDimension = new Dimension(70, 20);


			itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic(KeyEvent.VK_Y);
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(new Dimension(70, 23));

			// Charge state field bounded by the LoadProfileParameters minimum and maximum, and
			// started empty.
			itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(),
					aGSParam.getChargeStateMin(),
					aGSParam.getChargeStateMax(),
					aGSParam.getChargeStateMax(),
					false);
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);

			// m/z field bounded by the LoadProfileParameters m/z minimum and maximum, and started
			// empty.
			itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(),
					aGSParam.getMYZ_min(),
					aGSParam.getMYZ_max(),
					aGSParam.getMYZ_max(),
					8);

			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
			// The "<HTML>" prefix makes the label render any markup in the bundle text.
			itsPrecsrIonLbl = new JLabel("<HTML>" + MenuBundle.getValue("PARENT_ION_MBYZ_DLG") + ":");
			itsPrecsrIonLbl.setDisplayedMnemonic(KeyEvent.VK_M);
			// Linking the label to its field makes the label's mnemonic move focus to that field.
			itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);

			itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
			itsChargeStateLbl.setDisplayedMnemonic(KeyEvent.VK_G);
			itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);

			JPanel aTxtPanel = new JPanel(new BorderLayout());
			JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
			aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(10));
			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aTxtPanel.add(aPrecIonTxtFldPanel, BorderLayout.WEST);

			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8, 20)));
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(20));
			aChargeStateTxtFldPanel.add(itsChargeStateLbl);
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(10));
			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aTxtPanel.add(aChargeStateTxtFldPanel, BorderLayout.CENTER);

			JPanel aBTNPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aBTNPanel.add(itsApplyButton);
			aTxtPanel.add(aBTNPanel, BorderLayout.EAST);
			aPanel.add(aTxtPanel);
		}
		catch (Exception theExc) {
			theExc.printStackTrace();
		}
		return aPanel;
	}

	/**
	 * Sizes the dialog to its packed width and a height of 520, centred on screen, then moves it
	 * to where the top frame places it, and shows it.
	 */
	public int showDlg() {
		
		Dimension aScreensize = Toolkit.getDefaultToolkit().getScreenSize();
		int aScrHeight = (int) aScreensize.getHeight();
		int aScrWidth = (int) aScreensize.getWidth();
		Dimension aDim = getSize();
		   
		// On a 1920×1080 screen with an 800-wide dialog, x is 560 and y is 540 − height/2 + 20;
		// setLocation then overrides this position.
		setBounds((aScrWidth / 2) - (aDim.width / 2), (aScrHeight / 2) - (aDim.height / 2)+20, getWidth(), 520);
		setLocation(itsTopFrame.getHorizontalLocation(getSize()),itsTopFrame.getVerticalLocation(getSize()));	
		
	    // Returns the base dialog's result after it closes.
	    return super.showDlg();
	}
	
	/**
	 * Builds the bottom row: global select-all and range buttons on the left, Load, Cancel and
	 * Help on the right.
	 */
	private JPanel createButtonPanel() {
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsLoadScanButton.setMnemonic(KeyEvent.VK_L);
		itsLoadScanButton.addActionListener(itsBtnListener);

		itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
		itsSelectAllScansProfileButton.setMnemonic(KeyEvent.VK_N);
		itsSelectAllScansProfileButton.addActionListener(itsBtnListener);
		itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));

		itsSpecifyRangeOfAllProfilesButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeOfAllProfilesButton.setMnemonic(KeyEvent.VK_P);
		itsSpecifyRangeOfAllProfilesButton.addActionListener(itsBtnListener);
		// Its action command differs from its SPECIFY_RANGE label, so actions can tell it from the
		// per-tab range button.
		itsSpecifyRangeOfAllProfilesButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));

		JPanel aSelScanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelScanPanel.add(itsSelectAllScansProfileButton);
		aSelScanPanel.add(itsSpecifyRangeOfAllProfilesButton);


		aButtonPanel.add(itsLoadScanButton);

		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		JPanel aBtnPanel = new JPanel();
		aBtnPanel.setLayout(new BoxLayout(aBtnPanel, BoxLayout.X_AXIS));
		aBtnPanel.add(aSelScanPanel);
		aBtnPanel.add(aButtonPanel);
		return aBtnPanel;
	}


	/**
	 * Creates the tab specific panel holding the Reset, Specify Range,
	 * Select All and Clear All buttons.
	 */
	private JPanel createTabSpecificBtnPanel() {
		JPanel aAllBtnPanel = new JPanel(new BorderLayout());
		JPanel aButtonPanel = new JPanel(new GridLayout(1, 4, 5, 5));

		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));


		itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));

		JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		aSpecifyRangeButton.setMnemonic(KeyEvent.VK_S);
		aSpecifyRangeButton.addActionListener(itsBtnListener);
		// The per-tab range button's command is the plain SPECIFY_RANGE label, which actions
		// treats as visible-file mode.
		aSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));

		aButtonPanel.add(aSpecifyRangeButton);

		JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectAllButton.setMnemonic(KeyEvent.VK_A);
		aSelectAllButton.addActionListener(itsBtnListener);
		aButtonPanel.add(aSelectAllButton);


		JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
		aClearAllButton.setMnemonic(KeyEvent.VK_E);
		aClearAllButton.addActionListener(itsBtnListener);
		aButtonPanel.add(aClearAllButton);


		JPanel aDefaultPanel = new JPanel(new BorderLayout());
		itsResetButton = new JButton(MenuBundle.getValue("RESET"));
		itsResetButton.setMnemonic(KeyEvent.VK_R);

		itsResetButton.addActionListener(itsBtnListener);
		// Reset is sized like Select All so the row lines up.
		itsResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());

		JPanel aResetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aResetPanel.add(itsResetButton);
		aDefaultPanel.add(aResetPanel);

		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aDefaultPanel, BorderLayout.WEST);
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
		aAllBtnPanel.add(aBtnPanel, BorderLayout.EAST);


		return aBtnPanel;
	}

	/**
	 * Commits an active edit in the m/z or charge state column. getSelectedColumn returns a view
	 * index, and with two hidden columns model 5 is view 3 and model 6 is view 4, hence the −2.
	 */
	private void updateCellEditedValue_IfAny(JTable theTable) {
		int aCol = theTable.getSelectedColumn();
		if (theTable.isEditing() && (aCol == EDITABLE_PRECURSOR_ION_COL_INDEX - 2
				|| aCol == EDITABLE_CHARGE_STATE_COL_INDEX - 2)) {
			// Stopping the editor makes InputTableCellEditor write its text into the table.
			theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Updates the shared select-all button's label from the visible sample's flag whenever either
	 * level of tab changes.
	 */
	private class TabbedPaneListener implements ChangeListener {
		public void stateChanged(ChangeEvent changeEvent) {
			if ((JTabbedPane) itsTabbedPaneList.get(itsTabbedPane.getSelectedIndex()) == null) return;
			int aSelectedTab = ((JTabbedPane) itsTabbedPaneList.get(itsTabbedPane.getSelectedIndex())).getSelectedIndex();

			itsSelClearList = (ArrayList) itsSelClearListMap.get(new Integer(itsTabbedPane.getSelectedIndex()));

			// The flag is looked up by inner tab index; true shows the clear label and false the
			// select label.
			if (((Boolean) itsSelClearList.get(aSelectedTab)).booleanValue()) {
				itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
				itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

			} else {
				itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
				itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
			}
		}}

	/**
	 * Cell editor for the m/z and charge state columns that edits through a bounded text field
	 * and, on stop, writes the text into a table it finds by file position and sample index.
	 */
	private class InputTableCellEditor extends AbstractCellEditor
			implements TableCellEditor {

		PJTextField itsInputField;

		int itsFieldType;
		int itsTableIndex;
		/**
		 * Row and column of the cell being edited, both −1 until the first edit starts.
		 */
		int itsEditorRow = -1;
		int itsEditorCol = -1;
		int itsTabIndex;

		JTable[] itsTableArray;
		/**
		 * Source of the charge state bounds for type 1 editors.
		 */
		LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

		private InputTableCellEditor() {
			try {
				itsInputField = new IntegerField();
			}
			catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		/**
		 * Type 1 gives an integer field bounded by the charge state minimum and maximum; type 2
		 * gives a float field from 1.0 to 1E06; any other type leaves the field unset.
		 */
		private InputTableCellEditor(int theFieldType, int theTableIndex, int theTabIndex) {
			itsFieldType = theFieldType;
			itsTableIndex = theTableIndex;
			itsTabIndex = theTabIndex;
			try {
				// 1 edits the charge state, 2 the precursor ion m/z
				switch (itsFieldType) {
					case 1:
						itsInputField = new IntegerField(aLoadProfileParameters.getChargeStateMin(),
								aLoadProfileParameters.getChargeStateMax(),
								false);
						break;
					case 2:
						itsInputField = new FloatField(1.0F, 1E06F, 12);
						break;
				}
			}
			catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
			try {
				itsEditorRow = rowIndex;
				itsEditorCol = colIndex;
				// Loads the cell's current text into the field and remembers the position for
				// stopCellEditing.
				itsInputField.setText(value.toString());
			}
			catch (Exception theE) {
				theE.printStackTrace();
			}
			return itsInputField;
		}

		public Object getCellEditorValue() {
			// The editor's value is the field text as typed, so cells stay Strings as the rest of
			// the class expects.
			return itsInputField.getText();
		}

		/**
		 * Finds the table array at the stored file position, writes the field text at the
		 * remembered row and view column of the table at the stored sample index, then lets the
		 * base class notify listeners.
		 */
		public boolean stopCellEditing() {
			itsTableArray = (JTable[]) itsTableArrayList.get(itsTabIndex);
			itsTableArray[itsTableIndex].setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			return super.stopCellEditing();
		}}

	/**
	 * Modal range dialog that ticks matching unticked rows and stores range and averaging
	 * parameters for the visible file or for every file, depending on the mode chosen when it is
	 * built.
	 */
	private class LoadWiffScanSpecifyRangeDlg extends AbstractDlg {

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

		/**
		 * Maximum digits allowed in each DoubleField of this dialog.
		 */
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
		 * m/z bounds parsed and ordered in actions and later read by setValues, so actions must
		 * run first.
		 */
		private double itsMSMByZFromValue = 0.0;
		private double itsMSMByZToValue = 0.0;
		private double itsMSMSMByZFromValue = 0.0;
		private double itsMSMSMByZToValue = 0.0;

		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;

		/**
		 * true for the per-tab button (visible file only) and false for the global button (all
		 * files).
		 */
		private boolean isSpecifyRangeFromInnerPanel;
		/**
		 * Whether each MS-level radio button is enabled, decided from the MS and MS/MS flag lists.
		 */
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
		 * Initialised true; when false the averaging controls are neither built nor laid out, and
		 * every averaging branch is skipped.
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
		 * Builds the controls, lays them out and packs before the caller shows the dialog;
		 * modality makes the caller wait until OK or Cancel.
		 */
		public LoadWiffScanSpecifyRangeDlg(boolean theSpecifyRangeFromInnerPanel) {
			super(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
			setModal(true);
			initializeComponents();
			setLayout();
			pack();
		}

        protected void initializeComponents()
        {
            // The base class creates the OK and Cancel buttons used by setLayout.
            super.initializeComponents();
            try
            {

                // Source of the error tolerance, TIC and BPI and threshold bounds and defaults
                // used by the fields below and their unit buttons.
                AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
                if (isSpecifyRangeFromInnerPanel)
                {
                    // Visible-file mode reads the flags at the visible outer tab index.
                    itsIsEnableMSDataRbt = itsFileMSDataList.get(itsTabbedPane.getSelectedIndex());
                    itsIsEnableMSMSDataRbt = itsFileMSMSDataList.get(itsTabbedPane.getSelectedIndex());
                    itsIsEnableAllMSDataRbt = itsIsEnableMSDataRbt && itsIsEnableMSMSDataRbt;

                } else
                {
                    // All-files mode enables a level if any file has it.
                    itsIsEnableMSDataRbt = itsFileMSDataList.contains(true);
                    itsIsEnableMSMSDataRbt = itsFileMSMSDataList.contains(true);
                    itsIsEnableAllMSDataRbt = itsIsEnableMSDataRbt && itsIsEnableMSMSDataRbt;
                }

                //************************* MS AND MS/MS RADIO BUTTONS [Start]      ***********************************
                itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
                itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
                itsMSDataRadioButton.addActionListener(new ActionListener()
                {

                    // MS only: enables the MS m/z and intensity filters, ticks intensity, disables
                    // and unticks the MS/MS filters and the MS2 averaging section, and resets the
                    // MS intensity to 0.01.
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        itsMSMByZRangeCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setSelected(true);

                        itsMSMSMByZRangeCheckBox.setSelected(false);
                        itsMSMSMByZRangeCheckBox.setEnabled(false);
                        itsMSMSIntensityCheckBox.setSelected(false);
                        itsMSMSIntensityCheckBox.setEnabled(false);

                        if (isToAllowAveraging)
                        {
                            itsMSMSImportPeakTops.setSelected(false);
                            itsMSMSImportPeakTops.setEnabled(false);

                            itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
                            itsEnableDisableChkBoxOfMS2Options.setSelected(false);

                            itsMSImportPeakTops.setEnabled(true);
                            itsEnableDisableChkBoxOfMS1Options.setEnabled(true);

                            // Turns off the MS2 averaging controls; the MS2 section check box was
                            // unticked just above.
                            enableDisableOfMS2(false);

                        }

                        repaint();
                        try
                        {
                            // A value outside the field's range throws and is printed, leaving the
                            // field as it was.
                            itsMSIntensityDoubleField.setValue(0.01);
                        } catch (TKOutOfRangeException theTkOutOfRangeException)
                        {
                            theTkOutOfRangeException.printStackTrace();
                        }


                    }
                });

                itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
                itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
                itsMSMSDataRadioButton.addActionListener(new ActionListener()
                {

                    // MS/MS only: the mirror of the MS case, enabling the MS/MS filters and MS2
                    // averaging and disabling those of MS1.
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        itsMSMSMByZRangeCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setSelected(true);

                        itsMSMByZRangeCheckBox.setSelected(false);
                        itsMSMByZRangeCheckBox.setEnabled(false);
                        itsMSIntensityCheckBox.setSelected(false);
                        itsMSIntensityCheckBox.setEnabled(false);

                        if (isToAllowAveraging)
                        {
                            itsMSMSImportPeakTops.setEnabled(true);
                            itsEnableDisableChkBoxOfMS2Options.setEnabled(true);

                            itsMSImportPeakTops.setSelected(false);
                            itsMSImportPeakTops.setEnabled(false);

                            itsEnableDisableChkBoxOfMS1Options.setSelected(false);
                            itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
                            enableDisableOfMS1(false);

                        }

                        repaint();
                        try
                        {
                            itsMSMSIntensityDoubleField.setValue(0.01);
                        } catch (TKOutOfRangeException theTkOutOfRangeException)
                        {
                            theTkOutOfRangeException.printStackTrace();
                        }

                    }
                });

                itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
                itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
                itsAllMSLevelRadioButton.addActionListener(new ActionListener()
                {

                    // All levels: enables and ticks both intensity filters and enables both
                    // averaging sections, while their section check boxes keep their state.
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        itsMSMByZRangeCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setSelected(true);
                        itsMSMSMByZRangeCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setSelected(true);
                        if (isToAllowAveraging)
                        {
                            itsMSImportPeakTops.setEnabled(true);
                            itsMSMSImportPeakTops.setEnabled(true);
                            itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
                            itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
                        }

                        repaint();
                        try
                        {
                            itsMSIntensityDoubleField.setValue(0.01);
                            itsMSMSIntensityDoubleField.setValue(0.01);

                        } catch (TKOutOfRangeException theTkOutOfRangeException)
                        {
                            theTkOutOfRangeException.printStackTrace();
                        }

                    }
                });

                ButtonGroup aButtonGroup = new ButtonGroup();
                aButtonGroup.add(itsMSDataRadioButton);
                aButtonGroup.add(itsMSMSDataRadioButton);
                aButtonGroup.add(itsAllMSLevelRadioButton);

                // Each level button is enabled only when the data has that level; all levels needs
                // both.
                itsMSDataRadioButton.setEnabled(itsIsEnableMSDataRbt);
                itsMSMSDataRadioButton.setEnabled(itsIsEnableMSMSDataRbt);
                itsAllMSLevelRadioButton.setEnabled(itsIsEnableAllMSDataRbt);
                //************************* MS AND MS/MS RADIO BUTTONS [End]      ***********************************


                //************************* COMMON OPTIONS TEXT BOX LIST [Start]     ***********************************
                itsRetentionTimeFromField = new DoubleField();
                // setMaximumAllowed(MAX_DIGITS_ALLOWED) is kept identical for every DoubleField in this dialog.
                itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
                itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
                itsRetentionTimeFromField.setEnabled(false);
                itsRetentionTimeToField = new DoubleField();
                itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
                itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
                itsRetentionTimeToField.setEnabled(false);

                // Scan number range fields accept 0 to 9999999 and stay disabled until their check
                // box is ticked.
                itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
                itsScanNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
                itsScanNoFromIntegerField.setEnabled(false);
                itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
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
                // Ticking enables the retention time fields and the ignore box. Unticking clears
                // the fields and disables the ignore box only when the precursor check box is also
                // unticked, since that box serves both filters.
                itsRetentionTimeCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsRetentionTimeFromField.setEnabled(true);
                            itsRetentionTimeFromField.grabFocus();
                            itsRetentionTimeToField.setEnabled(true);
                            itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
                        } else
                        {
                            itsRetentionTimeFromField.setEnabled(false);
                            itsRetentionTimeFromField.setText("");
                            itsRetentionTimeToField.setEnabled(false);
                            itsRetentionTimeToField.setText("");
                            if (itsPrecursorMByZCheckBox.isSelected() == false)
                            {
                                itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                                itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
                            }
                        }
                    }
                });

                itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
                itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
                itsScanNoCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsScanNoFromIntegerField.setEnabled(true);
                            itsScanNoFromIntegerField.grabFocus();
                            itsScanNoToIntegerField.setEnabled(true);
                        } else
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
                // Same pattern as retention time, sharing the ignore box with it.
                itsPrecursorMByZCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsPrecursorMByZFromField.setEnabled(true);
                            itsPrecursorMByZFromField.grabFocus();
                            itsPrecursorMByZToField.setEnabled(true);
                            itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
                        } else
                        {
                            itsPrecursorMByZFromField.setEnabled(false);
                            itsPrecursorMByZFromField.setText("");
                            itsPrecursorMByZToField.setEnabled(false);
                            itsPrecursorMByZToField.setText("");
                            if (itsRetentionTimeCheckBox.isSelected() == false)
                            {
                                itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                                itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
                            }
                        }
                    }
                });

                // When ticked, rows with a blank retention time or precursor m/z fail the active
                // filter; when unticked, blanks pass.
                itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
                itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
                itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
                itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
                // Ticking enables the MS m/z range fields; unticking disables and empties them.
                itsMSMByZRangeCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSMByZFromDoubleField.setEnabled(true);
                            itsMSMByZFromDoubleField.grabFocus();
                            itsMSMByZToDoubleField.setEnabled(true);
                        } else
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
                itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSMSMByZFromDoubleField.setEnabled(true);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            itsMSMSMByZToDoubleField.setEnabled(true);
                        } else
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
                // Unticking clears the threshold text, and setValues then records the MS intensity
                // filter as off.
                itsMSIntensityCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSIntensityDoubleField.setEnabled(true);
                            itsMSIntensityDoubleField.grabFocus();
                        } else
                        {
                            itsMSIntensityDoubleField.setEnabled(false);
                            itsMSIntensityDoubleField.setText("");
                        }
                    }
                });
                itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
                itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
                itsMSMSIntensityCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSMSIntensityDoubleField.setEnabled(true);
                            itsMSMSIntensityDoubleField.grabFocus();
                        } else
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
                // MS intensity starts at 0.01, the same value the level radio buttons restore.
                itsMSIntensityDoubleField.setDefaultValue(0.01);
                itsMSIntensityDoubleField.setValue(0.01);
                itsMSMSIntensityDoubleField = new DoubleField();
                itsMSMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
                itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
                itsMSMSIntensityDoubleField.setEnabled(false);
                itsMSMSIntensityDoubleField.setDefaultValue(0.01);
                itsMSMSIntensityDoubleField.setValue(0.01);

                // Ticking here fires the item listeners, which enable both intensity fields at
                // start-up.
                itsMSIntensityCheckBox.setSelected(true);
                itsMSMSIntensityCheckBox.setSelected(true);
                //************************* COMMON OPTIONS TEXT BOX LIST [End]      ***********************************


                //************************* ERROR TOLERANCE, TIC & BPI ,RETENTION TIME ERROR TOLERANCE, PRECURSOR ION ERROR TOLERANCE TEXT BOX LIST [Start]      ***********************************
                if (isToAllowAveraging)
                {

                    // MS error tolerance starts in Da, using the AverageProfilesParameters Da
                    // bounds and default.
                    itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA()
                            , aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
                    itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
                    itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
                    itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
                    itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
                    itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
                    itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
                    itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
                    // Each unit button swaps the field's minimum and maximum and resets it to that
                    // unit's default, so a value valid in one unit is not carried into another.
                    itsMSErrTolDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
                                itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
                                itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
                                itsMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });

                    itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
                    itsMSErrTolMDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
                                itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
                                itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
                                itsMSErrorToleranceTextField.grabFocus();
                            } catch (Exception theException)
                            {
                                theException.printStackTrace();
                            }
                        }
                    });

                    itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
                    itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
                                itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
                                itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
                                itsMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });
                    itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
                    itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
                    ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
                    aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
                    aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
                    aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
                    // Da is the starting MS tolerance unit, matching the bounds the field was
                    // built with.
                    itsMSErrTolDARadioBtn.setSelected(true);

                    itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
                    itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
                    itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
                    itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
                    // TIC and BPI percentage fields share the AverageProfilesParameters bounds and
                    // stay disabled until their check boxes are ticked.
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

                    // Ticking enables and focuses the TIC field; unticking disables it and clears
                    // its text.
                    itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
                    itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
                    itsMSTICCheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSTICField.setEnabled(true);
                                itsMSTICField.grabFocus();
                            } else
                            {
                                itsMSTICField.setEnabled(false);
                                itsMSTICField.setText("");
                            }
                        }
                    });

                    itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
                    itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
                    itsMSBPICheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSBPIField.setEnabled(true);
                                itsMSBPIField.grabFocus();
                            } else
                            {
                                itsMSBPIField.setEnabled(false);
                                itsMSBPIField.setText("");
                            }
                        }
                    });

                    // MS/MS tolerance field, built like the MS one and also starting in Da.
                    itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA()
                            , aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
                    itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
                    itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
                    itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

                    itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");

                    itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
                    itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
                                itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
                                itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
                                itsMSMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });
                    itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
                    itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            try
                            {
                                itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
                                itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
                                itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
                                itsMSMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });

                    itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
                    itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            try
                            {
                                itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
                                itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
                                itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
                                itsMSMSErrorToleranceTextField.grabFocus();
                            } catch (Exception theException)
                            {
                                theException.printStackTrace();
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

                    // Unlike the MS versions, unticking the MS/MS TIC or BPI box disables the
                    // field without clearing it; enableDisableOfMS2 clears both texts.
                    itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
                    itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
                    itsMSMSTICCheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSMSTICField.setEnabled(true);
                                itsMSMSTICField.grabFocus();
                            } else
                            {
                                itsMSMSTICField.setEnabled(false);
                            }
                        }
                    });

                    itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
                    itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
                    itsMSMSBPICheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSMSBPIField.setEnabled(true);
                                itsMSMSBPIField.grabFocus();

                            } else
                            {
                                itsMSMSBPIField.setEnabled(false);
                            }
                        }
                    });

                    itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
                    // Precursor ion tolerance starts in Da; only Da and PPM are offered for it.
                    itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA()
                            , aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
                    itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
                    itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
                    itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
                    itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
                                itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
                                itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
                                itsPrecursorIonErrTolTxtFld.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });
                    itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
                    itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
                                itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
                                itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
                                itsPrecursorIonErrTolTxtFld.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });

                    ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
                    aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
                    aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
                    itsPrecursorIonErrTolDARadioBtn.setSelected(true);
                    itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
                    itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
                    itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
                    // Retention time tolerance field, in minutes according to its check box label,
                    // built with 0.30 and the range 0.00 to 2.00.
                    itsRetentionTimeErrTolTxtFld = new FloatField(0.30f, 0.00f, 2.00f, 0.30f, 6);

                    itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
                    itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
                    itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));

                    itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
                    itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsRetentionTimeErrTolTxtFld.setEnabled(true);
                                itsRetentionTimeErrTolTxtFld.grabFocus();
                            } else
                            {
                                itsRetentionTimeErrTolTxtFld.setEnabled(false);
                            }
                        }
                    });

                    // Intensity combination choice; setValues maps sum, average and highest to 1,
                    // 2 and 3, and average is the default.
                    itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
                    itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
                    itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
                    itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
                    itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
                    itsAvrgIntensityRadioButton.setSelected(true);
                    itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
                    itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);
                    ButtonGroup aRadioButtonGroup = new ButtonGroup();
                    aRadioButtonGroup.add(itsSumIntensityRadioButton);
                    aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
                    aRadioButtonGroup.add(itsHighestIntensityRadioButton);
                    // Relative mode caps the threshold at 99.9 on OK, while value mode raises the
                    // cap to 2.1474836E09; the percent sign is greyed out in value mode.
                    itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
                    itsRelativeRadioButton.setSelected(true);
                    itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
                    itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
                    ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
                    aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
                    aThresholdRadioButtonGroup.add(itsValueRadioButton);
                    itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
                    itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin()
                            , aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);
                    itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
                    itsThresholdIntensityTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
                    itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
                    itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
                    itsRelativeRadioButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            if (itsRelativeRadioButton.isSelected())
                            {
                                itsPercentageSignLabel.setEnabled(true);
                                itsThresholdIntensityTextField.grabFocus();
                            }
                        }
                    });
                    itsValueRadioButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            if (itsValueRadioButton.isSelected())
                            {
                                itsPercentageSignLabel.setEnabled(false);
                                itsThresholdIntensityTextField.grabFocus();
                            }
                        }
                    });


                    // These two check boxes are drawn inside their section borders by
                    // ComponentTitledBorder and switch their whole section on or off.
                    itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
                    itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener()
                    {

                        public void actionPerformed(ActionEvent theAEv)
                        {
                            if (itsEnableDisableChkBoxOfMS1Options.isSelected())
                            {
                                enableDisableOfMS1(true);
                            } else
                            {
                                enableDisableOfMS1(false);
                            }
                        }
                    });

                    itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
                    itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener()
                    {

                        public void actionPerformed(ActionEvent theAEv)
                        {
                            if (itsEnableDisableChkBoxOfMS2Options.isSelected())
                            {
                                enableDisableOfMS2(true);
                            } else
                            {
                                enableDisableOfMS2(false);
                            }
                        }
                    });


                    // Every averaging control starts disabled; the level radio clicked below and
                    // the section check boxes enable them as needed.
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


                }//end if isToAllowAveraging
                //************************* ERROR TOLERANCE, TIC & BPI ,RETENTION TIME ERROR TOLERANCE, PRECURSOR ION ERROR TOLERANCE TEXT BOX LIST [End]      ***********************************


                if (itsIsEnableAllMSDataRbt)
                {
                    itsAllMSLevelRadioButton.doClick();
                } else
                {
                    if (itsIsEnableMSDataRbt)
                    {
                        itsMSDataRadioButton.doClick();
                    } else
                    {
                        itsMSMSDataRadioButton.doClick();
                    }
                }


            } catch (Exception theException)
            {
                // Any failure while building is printed, and the dialog is still laid out with
                // whatever was created.
                theException.printStackTrace();
            }
        }

		/**
		 * Stacks, top to bottom, the level radios, the scan range filters, the MS and MS/MS
		 * filters, the averaging section when allowed, and OK and Cancel.
		 */
		protected void setLayout() {
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
					.getValue("SELECT_SCANS_FROM_LBL")));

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
			if (isToAllowAveraging)
				aMSDataFilterPanel.add(itsMSImportPeakTops);

			JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSMSDataFilterPanel
					.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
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

				JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
				// The MS1 check box is drawn in this panel's border and controls its contents
				// through enableDisableOfMS1.
				aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
						aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));

				JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
				aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
				aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);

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

				aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
				aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);

				aTICPanel.add(aMSTICPanel, BorderLayout.EAST);

				aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
				aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);

				JPanel aMSTwoAndHigherOptionPanel = new JPanel();
				aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
				aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options,
						aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));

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

				JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
				aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
				aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);

				JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
				aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
				aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);

				JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
				aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel,
						BoxLayout.Y_AXIS));
				aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
				aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
				aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);

				aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);

				JPanel aIntensitySelectionPanel = new JPanel();
				aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
				aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
						.getValue("INTENSITY_OPTIONS")));

				JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
				aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel, BorderLayout.CENTER);

				JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
				aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
				aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);

				aIntensitySelectionTopPanel.add(aTopRadioButtonPanel, BorderLayout.EAST);
				aIntensitySelectionPanel.add(aIntensitySelectionTopPanel, BorderLayout.WEST);

				JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(246));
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
			}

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
		 * On OK, validates the range-filter inputs, marks the matching scans in
		 * the tables and stores the resulting load and averaging parameters.
		 * @param theActionEvent ActionEvent
		 */
		protected void actions(ActionEvent theActionEvent) {
			// Only OK is handled here; Cancel is left to the base dialog.
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue(
					"DIALOG_BUTTON_OK"))) {
				try {

					boolean aIsRetentionTimeSelected =
							itsRetentionTimeCheckBox.isSelected();
					boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
					boolean aIsPrecursorMByZSelected =
							itsPrecursorMByZCheckBox.isSelected();
					String aValue = "";

					// First pass: each ticked filter must have both bounds filled; an empty value
					// or a lone "." shows a message, focuses that field and returns with the
					// dialog open.
					if (aIsRetentionTimeSelected || aIsScanNoSelected ||
							aIsPrecursorMByZSelected) {
						if (aIsRetentionTimeSelected) {
							aValue = itsRetentionTimeFromField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_RETENTION_TIME_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromField.grabFocus();
								return;
							}
							aValue = itsRetentionTimeToField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_RETENTION_TIME_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeToField.grabFocus();
								return;
							}
						}
						if (aIsScanNoSelected) {
							if (itsScanNoFromIntegerField.getText().trim().length() ==
									0) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_SCAN_NO_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsScanNoFromIntegerField.grabFocus();
								return;
							}

							if (itsScanNoToIntegerField.getText().trim().length() ==
									0) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_SCAN_NO_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsScanNoToIntegerField.grabFocus();
								return;
							}
						}
						if (aIsPrecursorMByZSelected) {
							aValue = itsPrecursorMByZFromField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_PRECURSOR_MZ_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZFromField.grabFocus();
								return;
							}
							aValue = itsPrecursorMByZToField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_PRECURSOR_MZ_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZToField.grabFocus();
								return;
							}
						}
					}
					if (itsMSMByZRangeCheckBox.isSelected()) {
						aValue = itsMSMByZFromDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZToDoubleField.grabFocus();
							return;
						}
						// Only the m/z ranges are kept in fields; setValues reads them after this
						// method orders them.
						itsMSMByZFromValue = Double.parseDouble(
								itsMSMByZFromDoubleField.getText().trim());
						itsMSMByZToValue = Double.parseDouble(
								itsMSMByZToDoubleField.getText().trim());
						// swap so that the lower bound comes first
						if (itsMSMByZFromValue > itsMSMByZToValue) {
							// Swaps without a temporary: from 600 and to 400 become 200 and 600,
							// then 400 and 600.
							itsMSMByZFromValue = itsMSMByZFromValue -
									itsMSMByZToValue;
							itsMSMByZToValue = itsMSMByZFromValue +
									itsMSMByZToValue;
							itsMSMByZFromValue = itsMSMByZToValue -
									itsMSMByZFromValue;
						}
					}
					if (itsMSIntensityCheckBox.isSelected()) {
						aValue = itsMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_INTENSITY_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSIntensityDoubleField.grabFocus();
							return;
						}
					}
					if (itsMSMSMByZRangeCheckBox.isSelected()) {
						aValue = itsMSMSMByZFromDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZToDoubleField.grabFocus();
							return;
						}
						itsMSMSMByZFromValue = Double.parseDouble(
								itsMSMSMByZFromDoubleField.getText().trim());
						itsMSMSMByZToValue = Double.parseDouble(
								itsMSMSMByZToDoubleField.getText().trim());
						if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
							itsMSMSMByZFromValue = itsMSMSMByZFromValue -
									itsMSMSMByZToValue;
							itsMSMSMByZToValue = itsMSMSMByZFromValue +
									itsMSMSMByZToValue;
							itsMSMSMByZFromValue = itsMSMSMByZToValue -
									itsMSMSMByZFromValue;
						}
					}
					if (itsMSMSIntensityCheckBox.isSelected()) {
						aValue = itsMSMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_INTENSITY_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSIntensityDoubleField.grabFocus();
							return;
						}
					}
					// Averaging fields are range-checked even while their section is disabled, and
					// any failure returns without closing.
					if (isToAllowAveraging) {
						if (itsMSBPICheckBox.isSelected() &&
								!itsMSBPIField.validateText()) {
							return;
						}
						if (itsMSTICCheckBox.isSelected() &&
								!itsMSTICField.validateText()) {
							return;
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
						if (itsRetentionTimeErrTolCheckBox.isSelected() &&
								!itsRetentionTimeErrTolTxtFld.validateText()) {
							return;
						}
						if (itsMSMSBPICheckBox.isSelected() &&
								!itsMSMSBPIField.validateText()) {
							return;
						}
						if (itsMSMSTICCheckBox.isSelected() &&
								!itsMSMSTICField.validateText()) {
							return;
						}

						// The threshold cap is set just before validating, so switching modes
						// changes which values pass.
						if (itsRelativeRadioButton.isSelected()) {
							itsThresholdIntensityTextField.setMaximumValue(
									99.9F);
						} else {
							itsThresholdIntensityTextField.setMaximumValue(
									2.1474836E09F);
						}
						// A blank threshold is allowed and later stored as 0.
						if (!itsThresholdIntensityTextField.getText().trim().
								equals("")) {
							if (!itsThresholdIntensityTextField.validateText()) {
								itsThresholdIntensityTextField.grabFocus();
								return;
							}
						}
					}

					// Second pass: parse and order the ranges, then tick matching unticked rows;
					// rows already ticked stay ticked, and no row is ever unticked.
					if (aIsRetentionTimeSelected || aIsScanNoSelected ||
							aIsPrecursorMByZSelected) {
						double aRetentionTimeFromValue = -1,
								aRetentionTimeToValue = -1,
								aPrecursorMzFromValue = -1,
								aPrecursorMzToValue = -1;
						// −1 marks a range that is not in use; it is read only when its check box
						// is ticked.
						int aScanNoFromValue = -1, aScanNoToValue = -1;
						if (aIsRetentionTimeSelected) {
							aRetentionTimeFromValue = Double.parseDouble(
									itsRetentionTimeFromField.getText().trim());
							aRetentionTimeToValue = Double.parseDouble(
									itsRetentionTimeToField.getText().trim());

							if (aRetentionTimeFromValue >
									aRetentionTimeToValue) {
								aRetentionTimeFromValue = aRetentionTimeFromValue -
										aRetentionTimeToValue;
								aRetentionTimeToValue = aRetentionTimeFromValue +
										aRetentionTimeToValue;
								aRetentionTimeFromValue = aRetentionTimeToValue -
										aRetentionTimeFromValue;
							}
						}
						if (aIsScanNoSelected) {
							aScanNoFromValue = Integer.parseInt(
									itsScanNoFromIntegerField.getText().trim());
							aScanNoToValue = Integer.parseInt(
									itsScanNoToIntegerField.getText().trim());

							// Scan numbers use the same swap: from 50 and to 20 become 30 and 50,
							// then 20 and 50.
							if (aScanNoFromValue > aScanNoToValue) {
								aScanNoFromValue = aScanNoFromValue -
										aScanNoToValue;
								aScanNoToValue = aScanNoFromValue + aScanNoToValue;
								aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
							}
						}
						if (aIsPrecursorMByZSelected) {
							aPrecursorMzFromValue = Double.parseDouble(
									itsPrecursorMByZFromField.getText().
									trim());
							aPrecursorMzToValue = Double.parseDouble(
									itsPrecursorMByZToField.getText().
									trim());

							if (aPrecursorMzFromValue > aPrecursorMzToValue) {
								aPrecursorMzFromValue = aPrecursorMzFromValue -
										aPrecursorMzToValue;
								aPrecursorMzToValue = aPrecursorMzFromValue +
										aPrecursorMzToValue;
								aPrecursorMzFromValue = aPrecursorMzToValue -
										aPrecursorMzFromValue;
							}
						}
						int aSelectScanColIndex = SELECTION_COL_NO;
						// Model column indices: scan 2, retention time 3, MS level 4, precursor
						// m/z 5; the selection column is 7.
						int aRetentionTimeColIndex = 3,
								aScanNoColIndex = 2,
								aPrecursorMByZColIndex = 5,aMSLevelColIndex=4;
						// All-files mode walks itsTableArrayList positions up to the outer tab
						// count and every table at each position.
						if (!isSpecifyRangeFromInnerPanel) {
							for (int aTabIndex = 0; aTabIndex <
									itsTabbedPane.getTabCount(); aTabIndex++) {
								JTable[] aTableArray =
										(JTable[]) itsTableArrayList.
										get(aTabIndex);

								for (int aInnerSelTab = 0; aInnerSelTab <
										aTableArray.length; aInnerSelTab++) {
									PDefaultTableModel aModel = (PDefaultTableModel)
											aTableArray[aInnerSelTab].
											getModel();
									for (int i = 0; i < aModel.getRowCount(); i++) {
										// Only unticked rows are tested, so earlier selections are
										// kept.
										if (!((Boolean) aModel.getValueAt(i, aSelectScanColIndex)).
												booleanValue()) {
											boolean aIsScanToBeChecked = true;
											// With MS or MS/MS only selected, rows of another MS
											// level fail before any range test.
											if (!itsAllMSLevelRadioButton.
												isSelected()) {
										  int aMSLevel=((Integer)aModel.getValueAt(i,aMSLevelColIndex)).intValue();
										  if((itsMSDataRadioButton.isSelected()&&aMSLevel!=1)||
										   (itsMSMSDataRadioButton.isSelected()&&aMSLevel!=2))
										  {
											aIsScanToBeChecked = false;
										  }
										  }

											if (aIsRetentionTimeSelected &&
												aIsScanToBeChecked) {
												aValue = (String) aModel.
														getValueAt(i,
														aRetentionTimeColIndex);
												// Retention time is stored as formatted text and
												// parsed back here; a row fails when it lies outside
												// the inclusive range, and a blank fails only when
												// the ignore box is ticked.
												if (!aValue.equals("")) {
													if (!( ( Double.parseDouble(
															aValue) >=
															aRetentionTimeFromValue) &&
														 ( Double.parseDouble(
															aValue) <=
															aRetentionTimeToValue))) {
														aIsScanToBeChecked = false;
													}
												} else {
													if (itsIgnoreRTPrecursorMZCheckBox.
														isSelected()) {
														aIsScanToBeChecked = false;
													}
												}
											}
											if (aIsScanNoSelected &&
												aIsScanToBeChecked) {
												aValue = (String) aModel.
														getValueAt(i,
														aScanNoColIndex);
												// Scan range is inclusive at both ends; for the
												// range 10 to 20, scans 10 and 20 pass.
												if (Integer.parseInt(aValue) <
													aScanNoFromValue ||
													Integer.parseInt(aValue) >
													aScanNoToValue) {
													aIsScanToBeChecked = false;
												}
											}
											if (aIsPrecursorMByZSelected &&
												aIsScanToBeChecked) {
												aValue = (String) aModel.
														getValueAt(i,
														aPrecursorMByZColIndex);
												if (!aValue.equals("")) {
													if (!( ( Double.parseDouble(
															aValue) >=
															aPrecursorMzFromValue) &&
														 ( Double.parseDouble(
															aValue) <=
															aPrecursorMzToValue))) {
														aIsScanToBeChecked = false;
													}
												} else {
													if (itsIgnoreRTPrecursorMZCheckBox.
														isSelected()) {
														aIsScanToBeChecked = false;
													}
												}
											}
											// A row that passes every active filter is ticked in
											// model column 7.
											if (aIsScanToBeChecked) {
												aModel.setValueAt(Boolean.valueOf(
														true), i,
														aSelectScanColIndex);
											}
										}
									}
								}
							}
						} else {
							// Visible-file mode tests every sample table of the visible file, not
							// only the visible sample.
							JTable[] aTableArray =
									(JTable[]) itsTableArrayList.
									get(itsTabbedPane.
									getSelectedIndex());
							for (int aInnerSelTab = 0; aInnerSelTab <
									aTableArray.length; aInnerSelTab++) {
								PDefaultTableModel aModel = (PDefaultTableModel)
										aTableArray[aInnerSelTab].getModel();
								for (int i = 0; i < aModel.getRowCount(); i++) {
									if (!((Boolean) aModel.getValueAt(i,
											aSelectScanColIndex)).booleanValue()) {
										boolean aIsScanToBeChecked = true;
										if (!itsAllMSLevelRadioButton.isSelected())                                            {
										 int aMSLevel=((Integer)aModel.getValueAt(i,aMSLevelColIndex)).intValue();
										  if((itsMSDataRadioButton.isSelected()&&aMSLevel!=1)||
										   (itsMSMSDataRadioButton.isSelected()&&aMSLevel!=2))
										  {
											aIsScanToBeChecked = false;
										  }
										}
										if (aIsRetentionTimeSelected &&
												aIsScanToBeChecked) {
											aValue = (String) aModel.
													getValueAt(i,
													aRetentionTimeColIndex);
											if (!aValue.equals("")) {
												if (!(( Double.parseDouble(aValue) >=
														aRetentionTimeFromValue) &&
													 ( Double.parseDouble(aValue) <=
														aRetentionTimeToValue))) {
													aIsScanToBeChecked = false;
												}
											} else {
												if (itsIgnoreRTPrecursorMZCheckBox.
													isSelected()) {
													aIsScanToBeChecked = false;
												}
											}
										}
										if (aIsScanNoSelected &&
												aIsScanToBeChecked) {
											aValue = (String) aModel.getValueAt(i, aScanNoColIndex);
											if (Integer.parseInt(aValue) <
												aScanNoFromValue ||
												Integer.parseInt(aValue) >
												aScanNoToValue) {
												aIsScanToBeChecked = false;
											}
										}
										if (aIsPrecursorMByZSelected &&
												aIsScanToBeChecked) {
											aValue = (String) aModel.
													getValueAt(i,
													aPrecursorMByZColIndex);
											if (!aValue.equals("")) {
												if (!( ( Double.parseDouble(
														aValue) >=
														aPrecursorMzFromValue) &&
													 ( Double.parseDouble(
														aValue) <=
														aPrecursorMzToValue))) {
													aIsScanToBeChecked = false;
												}
											} else {
												if (itsIgnoreRTPrecursorMZCheckBox.
													isSelected()) {
													aIsScanToBeChecked = false;
												}
											}
										}
										if (aIsScanToBeChecked) {
											aModel.setValueAt(Boolean.valueOf(
													true), i,
													aSelectScanColIndex);
										}
									}
								}
							}
						}
					}

					// element 0 holds the range parameters, element 1 the averaging parameters
					List aLoadScanAndAverageParamsList = setValues();

					// All-files mode stores the same two objects in every slot, so the files share
					// them.
					if (!isSpecifyRangeFromInnerPanel) {
						for (int aTabIndex = 0; aTabIndex <
								itsTabbedPane.getTabCount(); aTabIndex++) {
							itsLoadScansSpecifyRangeParamsArray[aTabIndex] =
									(LoadScansSpecifyRangeParams)
									aLoadScanAndAverageParamsList.get(0);
							itsAverageProfilesParametersArray[aTabIndex] =
									(AverageProfilesParameters)
									aLoadScanAndAverageParamsList.get(1);
						}
					} else {
						// Visible-file mode replaces only the visible file's slots.
						itsLoadScansSpecifyRangeParamsArray[
								itsTabbedPane.getSelectedIndex()] =
								(LoadScansSpecifyRangeParams)
								aLoadScanAndAverageParamsList.get(0);
						itsAverageProfilesParametersArray[
								itsTabbedPane.getSelectedIndex()] =
								(AverageProfilesParameters)
								aLoadScanAndAverageParamsList.get(1);
					}

					// Closes only after every check passes; any exception is printed and the
					// dialog stays open.
					dispose();
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}
		}
		
		
		/**
		 * Builds new range and averaging parameter objects from the controls and returns them as a
		 * two-element list; it relies on actions having parsed and ordered the m/z bounds.
		 */
		private List setValues()
		{
			LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
			AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
			
			// When the m/z box is unticked no range is written, so the object keeps its defaults.
			if(itsMSMByZRangeCheckBox.isSelected())
			{
				aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
				aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
			}			
			if(itsMSIntensityCheckBox.isSelected())
			{
				aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
				// The intensity threshold is parsed from the field text, which the OK checks have
				// ensured is non-empty.
				aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText()));
			}
			else
			{
				aLoadScansSpecifyRangeParams.setIsMSIntensity(false);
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
				aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
			}
			else
			{
				aLoadScansSpecifyRangeParams.setIsMSMSIntensity(false);
			}
			
			//Peak-top import and averaging options
			if(isToAllowAveraging)
			{
				if(itsMSImportPeakTops.isSelected())
				{
					aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
				}
				if(itsMSMSImportPeakTops.isSelected())
				{
					aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
				}
				
				if(itsEnableDisableChkBoxOfMS1Options.isSelected())
				{
					aAverageProfilesParameters.setMS1OptionSelected(true);
					if(itsMSErrTolDARadioBtn.isSelected())
					{
						// Units are stored as bundle label text, so code that reads them must
						// compare against the same bundle values.
						aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
					}
					else if(itsMSErrTolMDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
					}
					else
					{
						aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
					}
					// Tolerance is stored in whichever unit is selected, without conversion.
					aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.getText()));
					
					if(itsMSBPICheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSBPI((true));
						aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
					}
					if(itsMSTICCheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSTIC(true);
						aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));					
					}
				}
				
				if(itsEnableDisableChkBoxOfMS2Options.isSelected())
				{
					aAverageProfilesParameters.setMS2OptionSelected(true);
					if(itsMSMSErrTolDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));						
					}
					else if(itsMSMSErrTolMDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));						
					}
					else
					{
						aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));						
					}
					aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.getText()));
					
					if(itsRetentionTimeErrTolCheckBox.isSelected())
					{
						aAverageProfilesParameters.setRetentionTimeTolerance(true);
						aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
					}
					
					if(itsPrecursorIonErrTolDARadioBtn.isSelected())
					{
						aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
					}
					else
					{
						aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
					}
					aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
					
					if(itsMSMSBPICheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSMSBPI(true);
						aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
					}
					if(itsMSMSTICCheckBox.isSelected())
					{
						aAverageProfilesParameters.setIsMSMSTIC(true);
						aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
					}
				}
				
				//Intensity Parameters
				if(itsEnableDisableChkBoxOfMS1Options.isSelected()||itsEnableDisableChkBoxOfMS2Options.isSelected())
				{
					if(itsSumIntensityRadioButton.isSelected())
					{
						// 1 is sum, 2 is average and 3 is highest; when no button is selected,
						// nothing is set.
						aAverageProfilesParameters.setIntensityOption(1);
					}
					else if(itsAvrgIntensityRadioButton.isSelected())
					{
						aAverageProfilesParameters.setIntensityOption(2);
					}
					else if(itsHighestIntensityRadioButton.isSelected())
					{
						aAverageProfilesParameters.setIntensityOption(3);
					}
					
					aAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
					// A blank threshold is stored as 0.0.
					if(itsThresholdIntensityTextField.getText().length()>0)
					{
						aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
					}
					else
					{
						aAverageProfilesParameters.setThresholdValue(0.0F);
					}
				}
			}
			
			// Element 0 is the range object and element 1 the averaging object, the order actions
			// reads them in.
			List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
			aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
			aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
			
			return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
		}		
		
		/**
		 * Switches the MS1 averaging controls on or off and always unticks the BPI and TIC boxes
		 * and clears their text. The shared intensity options follow only when the MS2 section is
		 * unticked, so they stay on while either section is on.
		 */
		private void enableDisableOfMS1(boolean isEnable)
		{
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
			
			if (!itsEnableDisableChkBoxOfMS2Options.isSelected()) 
			{
				enableDisableOIntensityOption(isEnable);
			}
		}
		
		/**
		 * Mirror of the MS1 method for the MS/MS, precursor and retention time tolerance controls,
		 * also unticking and clearing the MS/MS TIC, BPI and retention time tolerance boxes.
		 */
		private void enableDisableOfMS2(boolean isEnable)
		{
			itsMSMSBPICheckBox.setSelected(false);
			itsMSMSTICCheckBox.setSelected(false);
			
			itsMSMSBPICheckBox.setEnabled(isEnable);
			itsMSMSTICCheckBox.setEnabled(isEnable);
			itsRetentionTimeErrTolCheckBox.setSelected(false);
			itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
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
			
			if (!itsEnableDisableChkBoxOfMS1Options.isSelected()) 
			{
				enableDisableOIntensityOption(isEnable);
			}
		}
		
		/**
		 * Switches every shared intensity control, covering the combination choice and the
		 * threshold label, field and mode buttons.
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
		}}
	
	private void createSelectedFiles_SampleTxtFile(Map<String,List<String>> theSelectedDataMap)
	{
		Iterator aSelectedFileMapIterator = theSelectedDataMap.keySet().iterator();
		
		String aUserDir = System.getProperty("user.dir");
		String aFileSeparator = System.getProperty("file.separator");
		String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		
		while(aSelectedFileMapIterator.hasNext())
		{			
			// The file name is trimmed before it is used for the path and for the map lookup.
			String aWiffFileName = aSelectedFileMapIterator.next().toString().trim();
			
			String aOutputTxtFilePath =  aUserDir+aFileSeparator+aOutputFolderName+aFileSeparator;
			aOutputTxtFilePath = aOutputTxtFilePath + aWiffFileName+"_Selected"+".txt";
			
			try
			{
				FileWriter aFileWriter = new FileWriter(new File(aOutputTxtFilePath));
				BufferedWriter aBufferedWriter = new BufferedWriter(aFileWriter);
				
				List<String> aSelectedFileDataList = theSelectedDataMap.get(aWiffFileName);
				
				aBufferedWriter.write("Sample"+"\t"+"Cycle No."+"\t"+"Experiment No."+"\t"+"Scan No."+"\n");
				
				for(int i = 0;i<aSelectedFileDataList.size();i++)
				{
					// Example: "1_1_2_3.25_2_17_500.3_0" is written as "1,1,1,17".
					String aStartParam = aSelectedFileDataList.get(i).toString();
					// Tokens: sample, cycle, experiment, two skipped values, scan
					StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam,"_");				
					int aSampleNo = Integer.parseInt(aParamTokenizer.nextToken());
					int aCycleNo = Integer.parseInt(aParamTokenizer.nextToken());
					// The experiment number is written as one less than in the table.
					int aExperimentNo = (Integer.parseInt(aParamTokenizer.nextToken())-1);
					// Skips the retention time and MS level tokens.
					aParamTokenizer.nextToken();
					aParamTokenizer.nextToken();
					int aScanNo = Integer.parseInt(aParamTokenizer.nextToken());
					aBufferedWriter.write(aSampleNo+","+aCycleNo+","+aExperimentNo+","+aScanNo+"\n");
					
					// One count per line written, added to the running total.
					itsSelectedScanCount++;
				}
				// Flushing and closing the FileWriter before the BufferedWriter can leave buffered
				// text unwritten, so the BufferedWriter is flushed between them.
				aFileWriter.flush();
				aBufferedWriter.flush();
				aFileWriter.close();
				aBufferedWriter.close();
			}
			catch (Exception anE)
			{
				
			}
		}
		
	}
	
	public int getSelectedScanCount()
	{
		// Total lines written across all Load presses of this dialog.
		return itsSelectedScanCount;
	}
	public boolean isAnySelectedWiffFileAlreadyLoaded()
	{
		// True only after getSelectedScanDataMap has seen a parser with profiles to add for an
		// already-loaded WIFF file.
		return itsIsAnyWiffFileAlreadyLoaded;
		
}
	/**
	 * Returns the file-to-sample-to-scan-error map, which stays null until getSelectedScanDataMap
	 * runs.
	 */
	public Map geFileNameSampleScanNoMap()
	{
		return itsFileNameSampleNameScanNoErrorMap;
	}}
