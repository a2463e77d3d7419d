package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.WatersRawFileMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.data.WatersRawFileScanInfo;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Lists the scans of the functions of the Waters raw files read, one tab per file, and lets the
 * user tick the scans to load, whether the data is centroided, an m/z range and the averaging of
 * MS and MS/MS scans. Load writes, for each file, the ticked function and scan numbers to
 * "&lt;file&gt;_Selected.txt" in the output folder, for the Waters tool to extract;
 * getSelectedScanDataMap then stores the extracted scans through the profile module.
 */
public class LoadWatersRawFileScanDialog extends PAbstractDlg {

	/**
	 * Model column indexes; initializeComponents adds the cells of each row in this order.
	 */
	private static final int FUNCTION_COL = 0;

	private static final int SCAN_NO_COL = 1;

	private static final int RETENTION_TIME_COL = 2;

	private static final int MS_LEVEL_COL = 3;

	/** The model column of the precursor m/z, which the user may edit. */
	private static final int PRECURSOR_MZ_COL = 4;

	/** The model column of the charge state, which the user may edit. */
	private static final int CHARGE_STATE_COL = 5;

	/** The model column of the check box that selects the scan. */
	private static final int SELECT_COL = 6;

	/** The hidden model column of the scan's number over all functions. */
	private static final int NEW_SCAN_NO_COL = 7;

	private TopFrame itsTopFrame;

	/** File name to its map of function name to WatersRawFileFunctionInfo. */
	private Map itsFunctionMap;

	private String itsHelpIndex;

	/**
	 * Files without scans and the files the parsers report; handed to the profile manager after
	 * loading.
	 */
	private List itsWatersQqQErrorList = new ArrayList();

	private List<String> itsFileNameList = new ArrayList<String>();

	private List<JTable> itsTablesList = new ArrayList<JTable>();

	/** File name to its selected scans, each as "function_RT_MSlevel_scan_precursor_charge". */
	private Map<String, List<String>> itsSelDataListMap = new LinkedHashMap<String, List<String>>();

	private int itsSelectedScanCount;

	private JRadioButton itsCentroidRadioButton;

	private JRadioButton itsProfileDataRadioButton;

	private boolean isCentroidData;

	private JButton itsSelectAllButton;

	private JTabbedPane itsTabbedPane;

	private LoadScanSettingsPanel itsSettingsPanel;

	private List itsProfileNoListTobeAdded = new ArrayList();

	private boolean itsIsAnyWatersQqQFileAlreadyLoaded;

	private ArrayList<ArrayList> itsLoadedProfileNoList = new ArrayList<ArrayList>();

	/**
	 * One entry per file parsed, in the order of itsSelDataListMap.
	 */
	private ArrayList<ArrayList> itsMaxTICList = new ArrayList<ArrayList>();

	private ArrayList<ArrayList> itsMaxBPIList = new ArrayList<ArrayList>();

	/** File name to function name to the scan numbers that failed to load. */
	private Map itsFileNameSampleNameScanNoErrorMap;

	/**
	 * Builds the dialog; showDlg() shows it and returns 0 when the user chose to load.
	 *
	 * @param theTopFrame the main frame
	 * @param theFunctionMap file name to its map of function name to WatersRawFileFunctionInfo
	 * @param theScanFilePath the path of the raw file
	 * @param theHelpIndex the help file
	 * @param theFolderLocation the folder of the raw files
	 */
	public LoadWatersRawFileScanDialog(TopFrame theTopFrame, Map theFunctionMap, String theScanFilePath,
			String theHelpIndex, String theFolderLocation) {
		super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsTopFrame = theTopFrame;
		itsFunctionMap = theFunctionMap;
		itsHelpIndex = theHelpIndex;
		initializeComponents();
		setLayout();
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		itsOkBtn.setText(MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelectAllButton.addActionListener(itsBtnListener);
		itsCentroidRadioButton = new JRadioButton(MenuBundle.getValue("CENTROID"), true);
		itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
		ButtonGroup aGroup = new ButtonGroup();
		aGroup.add(itsCentroidRadioButton);
		aGroup.add(itsProfileDataRadioButton);
		itsSettingsPanel = new LoadScanSettingsPanel();
		itsTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		Vector aColumnNames = new Vector();
		aColumnNames.add(MenuBundle.getValue("FUNCTION"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColumnNames.add(MenuBundle.getValue("RETENTION_TIME_IN_MIN"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnNames.add(MenuBundle.getValue("CHARGE_ST_DEFAULT"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));
		aColumnNames.add("");
		DecimalFormat aRTFormat = new DecimalFormat("#0.0#####");
		// Tabs and tables follow the iteration order of the function map.
		for (Iterator aIt = itsFunctionMap.keySet().iterator(); aIt.hasNext();) {
			String aFileName = (String) aIt.next();
			Vector aRows = new Vector();
			Map aFunctions = (Map) itsFunctionMap.get(aFileName);
			for (Iterator aFnIt = aFunctions.values().iterator(); aFnIt.hasNext();) {
				WatersRawFileFunctionInfo aFunction = (WatersRawFileFunctionInfo) aFnIt.next();
				for (Object aScan : aFunction.getScanList()) {
					WatersRawFileScanInfo aScanInfo = (WatersRawFileScanInfo) aScan;
					Vector aRow = new Vector();
					aRow.add(Integer.valueOf(aFunction.getFunctionNo()));
					aRow.add(Integer.valueOf(aScanInfo.getScanNo()));
					aRow.add(aRTFormat.format(aScanInfo.getRetentionTime()));
					aRow.add(Integer.valueOf(aScanInfo.getMsLevel()));
					// A value of 0 or less shows blank; collectSelectedScans turns a blank back
					// into 0.0 or 0.
					aRow.add(aScanInfo.getPrecursorIonMZ() > 0 ? String.valueOf(aScanInfo.getPrecursorIonMZ()) : "");
					aRow.add(aScanInfo.getChargeState() > 0 ? String.valueOf(aScanInfo.getChargeState()) : "");
					aRow.add(Boolean.FALSE);
					aRow.add(Integer.valueOf(aScanInfo.getNewScanNo()));
					aRows.add(aRow);
				}
			}
			// Only the precursor m/z, the charge state and the tick can be edited; the Boolean
			// class makes the tick column a check box.
			PDefaultTableModel aModel = new PDefaultTableModel(aRows, aColumnNames) {
				public boolean isCellEditable(int theRow, int theColumn) {
					return theColumn == PRECURSOR_MZ_COL || theColumn == CHARGE_STATE_COL || theColumn == SELECT_COL;
				}

				public Class getColumnClass(int theColumn) {
					return theColumn == SELECT_COL ? Boolean.class : Object.class;
				}
			};
			JTable aTable = new JTable(aModel);
			aTable.getTableHeader().setReorderingAllowed(false);
			// removeColumn hides the column from the view only; the model keeps it at
			// NEW_SCAN_NO_COL, so every read and write goes through getModel() with model indexes.
			aTable.removeColumn(aTable.getColumnModel().getColumn(NEW_SCAN_NO_COL));
			// A table and its file name are listed even when the file has no scans, so the two
			// lists stay in step by index and getDataVectorSizeFromMap can report that file; only
			// files with rows get a tab.
			itsTablesList.add(aTable);
			itsFileNameList.add(aFileName);
			if (aRows.size() > 0) {
				itsTabbedPane.addTab(aFileName, new JScrollPane(aTable));
			}
		}
	}

	protected void setLayout() {
		JPanel aTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopPanel.add(itsCentroidRadioButton);
		aTopPanel.add(itsProfileDataRadioButton);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsSelectAllButton);
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		JPanel aSouthPanel = new JPanel(new BorderLayout());
		aSouthPanel.add(itsSettingsPanel, BorderLayout.CENTER);
		aSouthPanel.add(aButtonPanel, BorderLayout.SOUTH);
		getContentPane().add(aTopPanel, BorderLayout.NORTH);
		getContentPane().add(itsTabbedPane, BorderLayout.CENTER);
		getContentPane().add(aSouthPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * Records each file without scans in the error list.
	 *
	 * @return the number of scans of the first file that has any, 0 when none has
	 */
	public long getDataVectorSizeFromMap() {
		long aSize = 0;
		for (int i = 0; i < itsTablesList.size(); i++) {
			int aRows = itsTablesList.get(i).getModel().getRowCount();
			if (aRows < 1) {
				itsWatersQqQErrorList.add(itsFileNameList.get(i));
			} else if (aSize <= 0) {
				aSize = aRows;
			}
		}
		return aSize;
	}

	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getSource() == itsSelectAllButton) {
			// The button toggles: its label tells whether this press ticks or clears, and it acts
			// only on the tab shown.
			boolean isSelect = itsSelectAllButton.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"));
			// Each tab holds its table inside a JScrollPane, as added in initializeComponents.
			JTable aTable = (JTable) ((JScrollPane) itsTabbedPane.getSelectedComponent()).getViewport().getView();
			for (int i = 0; i < aTable.getModel().getRowCount(); i++) {
				aTable.getModel().setValueAt(Boolean.valueOf(isSelect), i, SELECT_COL);
			}
			itsSelectAllButton.setText(MenuBundle.getValue(isSelect ? "LOAD_SCAN_CLEAR_ALL" : "SELECT_ALL_LBL"));
		} else if (theActionEvent.getSource() == itsOkBtn) {
			// Settings are read before the scans, so an invalid range or tolerance stops the load
			// before any file is written.
			if (!itsSettingsPanel.readSettings()) {
				return;
			}
			String aMessageKey = collectSelectedScans();
			// No scan ticked in any file; an invalid value message takes priority.
			if (aMessageKey == null && itsSelDataListMap.isEmpty()) {
				aMessageKey = "SELECT_NEW_SCAN";
			}
			if (aMessageKey != null) {
				JOptionPane.showMessageDialog(this, MSGBundle.getValue(aMessageKey), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			int aScanCount = 0;
			for (List<String> aList : itsSelDataListMap.values()) {
				aScanCount += aList.size();
			}
			// Refused when checkProfileLoaded rejects the ticked count; the message gives
			// MAX_PROFILES_LOAD_COUNT minus those loaded as the number still allowed.
			if (itsTopFrame.getProfileManager().checkProfileLoaded(aScanCount)) {
				int aCount = itsTopFrame.getProfileManager().getTotalProfilesLoaded();
				JOptionPane.showMessageDialog(this, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT
						+ " profiles.\n" + aCount + " profiles are already loaded. You can load "
						+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) + " more.", PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Read only on a successful Load; isCentroidData() stays false until then.
			isCentroidData = itsCentroidRadioButton.isSelected();
			writeSelectedScanFiles();
			// 0 tells the caller of showDlg() that Load was chosen.
			itsOption = 0;
			dispose();
		} else if (theActionEvent.getSource() == itsHelpBtn) {
			itsHelpDialog = new HelpDialog(itsTopFrame, itsHelpIndex,
					FileBundle.getValue("LOAD_PROFILES_WATERS_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Collects, per file, the ticked scans as "function_RT_MSlevel_scan_precursor_charge" (with
	 * the scan's number over all functions after the function when one file of one function is
	 * loaded), a blank precursor m/z as 0.0 and a blank charge state as 0.
	 *
	 * @return the key of the message for an invalid precursor m/z or charge state, else null
	 */
	private String collectSelectedScans() {
		// A new map on each Load, so scans ticked in an earlier try are not kept. A rejected value
		// returns with the map partly filled, but the caller stops on the message key.
		itsSelDataListMap = new LinkedHashMap<String, List<String>>();
		boolean isOneFunction = itsTopFrame.getWatersSelectedFilesToLoad() == 1;
		for (int aTableNo = 0; aTableNo < itsTablesList.size(); aTableNo++) {
			JTable aTable = itsTablesList.get(aTableNo);
			// Commits a cell still being edited, so a precursor or charge just typed is read
			// below.
			if (aTable.isEditing()) {
				aTable.getCellEditor().stopCellEditing();
			}
			List<String> aSelList = new ArrayList<String>();
			for (int i = 0; i < aTable.getModel().getRowCount(); i++) {
				// equals rather than a cast, so a null cell counts as unticked.
				if (!Boolean.TRUE.equals(aTable.getModel().getValueAt(i, SELECT_COL))) {
					continue;
				}
				String aPrecursorMz = aTable.getModel().getValueAt(i, PRECURSOR_MZ_COL).toString().trim();
				String aCharge = aTable.getModel().getValueAt(i, CHARGE_STATE_COL).toString().trim();
				try {
					// The charge must be a positive integer and the precursor m/z at least 1; text
					// that does not parse, in either cell, gives INVALID_MZ_CHARGE_STATE.
					if (aCharge.length() > 0 && Integer.parseInt(aCharge) <= 0) {
						return "INVALID_CHARGE_STATE";
					}
					if (aPrecursorMz.length() > 0 && Double.parseDouble(aPrecursorMz) < 1) {
						return "INVALID_MZ_CHARGE_STATE";
					}
				} catch (NumberFormatException theException) {
					return "INVALID_MZ_CHARGE_STATE";
				}
				// Token order: function, optional number over all functions, retention time, MS
				// level, scan, precursor m/z, charge. writeSelectedScanFiles reads the first and
				// the third from last, so this order must stay.
				StringBuilder aParam = new StringBuilder().append(aTable.getModel().getValueAt(i, FUNCTION_COL));
				if (isOneFunction) {
					aParam.append('_').append(aTable.getModel().getValueAt(i, NEW_SCAN_NO_COL));
				}
				aParam.append('_').append(aTable.getModel().getValueAt(i, RETENTION_TIME_COL))
						.append('_').append(aTable.getModel().getValueAt(i, MS_LEVEL_COL))
						.append('_').append(aTable.getModel().getValueAt(i, SCAN_NO_COL))
						.append('_').append(aPrecursorMz.length() > 0 ? aPrecursorMz : "0.0")
						.append('_').append(aCharge.length() > 0 ? aCharge : "0");
				aSelList.add(aParam.toString());
			}
			// Files with nothing ticked get no entry, so they are neither written nor parsed.
			if (!aSelList.isEmpty()) {
				itsSelDataListMap.put(itsFileNameList.get(aTableNo), aSelList);
			}
		}
		return null;
	}

	/**
	 * Writes "&lt;file&gt;_Selected.txt" in the output folder for each file with ticked scans:
	 * a header line, then "function,scan" for each scan; counts the scans written.
	 */
	private void writeSelectedScanFiles() {
		// Written under user.dir; getSelectedScanDataMap reads the extracted files from
		// getOutputFolder().
		String aFolder = System.getProperty("user.dir") + File.separator + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
				+ File.separator;
		// Reset on each Load; counts lines written, including those of a file whose write later
		// fails.
		itsSelectedScanCount = 0;
		for (Map.Entry<String, List<String>> aEntry : itsSelDataListMap.entrySet()) {
			// An IOException for one file is printed and the next file is still written.
			try (BufferedWriter aWriter = new BufferedWriter(new FileWriter(aFolder + aEntry.getKey() + "_Selected.txt"))) {
				aWriter.write("Function\tScanNo\n");
				for (String aParam : aEntry.getValue()) {
					String[] aTokens = aParam.split("_");
					// The scan number is taken as the third token from the end, so it is found
					// whether or not the extra number follows the function: "1_0.5_2_34_500.3_2"
					// and "1_12_0.5_2_34_500.3_2" both give 34. An underscore inside a token would
					// shift it.
					aWriter.write(aTokens[0] + "," + aTokens[aTokens.length - 3] + "\n");
					itsSelectedScanCount++;
				}
			} catch (IOException theException) {
				theException.printStackTrace();
			}
		}
	}

	/**
	 * Reads the scans the Waters tool extracted to "&lt;file&gt;_Function.txt" in the output folder
	 * and stores them through the profile module; the extracted file is deleted after.
	 *
	 * @param theAlreadySelectedFileFunctionMap file name to the map of the scans already loaded
	 * @param theSLPrgBarDlg the dialog that shows the progress
	 * @return an empty map; the profiles and errors are kept in this dialog
	 */
	public Map getSelectedScanDataMap(Map theAlreadySelectedFileFunctionMap, SLProgressBarDlg theSLPrgBarDlg)
			throws Exception {
		itsFileNameSampleNameScanNoErrorMap = new LinkedHashMap();
		// Carried from one parser to the next so the progress counts run over all files.
		int aScanCount = 0;
		int aScanLoaded = 0;
		for (Map.Entry<String, List<String>> aEntry : itsSelDataListMap.entrySet()) {
			String aFileName = aEntry.getKey();
			Map aLoadedMap = (Map) theAlreadySelectedFileFunctionMap.get(aFileName);
			// The inner map of a file is keyed by the file name again; null when nothing of that
			// file was loaded.
			List aLoadedScanNoList = aLoadedMap == null ? null : (List) aLoadedMap.get(aFileName);
			WatersRawFileMZIntensityParser aParser = new WatersRawFileMZIntensityParser(aEntry.getValue(),
					itsSettingsPanel.getLoadScansSpecifyRangeParams(), itsTopFrame, theSLPrgBarDlg, aScanCount,
					aScanLoaded, itsSelectedScanCount, aLoadedScanNoList);
			File aFile = new File(itsTopFrame.getOutputFolder() + aFileName + MenuBundle.getValue("UNDERSCORE_FUNCTION")
					+ ".txt");
			aParser.parse(aFile);
			// The extracted file is deleted once parsed, whether or not scans failed.
			if (aFile.exists()) {
				aFile.delete();
			}
			aScanCount = aParser.getLastCount();
			aScanLoaded = aParser.getLoadedScanCount();
			if (aParser.getProfileNoToBeAddedList() != null) {
				itsProfileNoListTobeAdded.addAll(aParser.getProfileNoToBeAddedList());
			}
			itsLoadedProfileNoList.addAll(aParser.getSelectedProfileNoList());
			itsMaxTICList.add(aParser.getMaxTICListForSelectedScans());
			itsMaxBPIList.add(aParser.getMaxBPIListForSelectedScans());
			itsIsAnyWatersQqQFileAlreadyLoaded |= aParser.isAnySelectedWatersQqQFileAlreadyLoaded();
			if (!aParser.getScanNoErrorList().isEmpty()) {
				Map aFunctionErrorMap = new LinkedHashMap();
				// One entry per file, keyed by the parser's last function name, holding all its
				// failed scan numbers.
				aFunctionErrorMap.put(aParser.getLastFunctionName(), aParser.getScanNoErrorList());
				itsFileNameSampleNameScanNoErrorMap.put(aFileName, aFunctionErrorMap);
			}
			itsWatersQqQErrorList.addAll(aParser.getWatersQqQErrorList());
		}
		// The list also holds the files without scans added by getDataVectorSizeFromMap.
		itsTopFrame.getProfileManager().updateWaterQqQErrorFileList(itsWatersQqQErrorList);
		return new LinkedHashMap();
	}

	public boolean isCentroidData() {
		return isCentroidData;
	}

	/**
	 * @return the number of scans written by the last Load
	 */
	public int getSelectedScanCount() {
		return itsSelectedScanCount;
	}

	public List getWatersQqQRawErrorList() {
		return itsWatersQqQErrorList;
	}

	/**
	 * The list is added to while the scans are checked and loaded, so set it first.
	 */
	public void setWatersQqQRawErrorList(List theErrorList) {
		itsWatersQqQErrorList = theErrorList;
	}

	public List getProfileNoListTobeAdded() {
		return itsProfileNoListTobeAdded;
	}

	public boolean isAnyWatersQqQFileAlreadyLoaded() {
		return itsIsAnyWatersQqQFileAlreadyLoaded;
	}

	public ArrayList<ArrayList> getLoadedProfileNoList() {
		return itsLoadedProfileNoList;
	}

	public ArrayList<ArrayList> getMaxTICList() {
		return itsMaxTICList;
	}

	public ArrayList<ArrayList> getMaxBPIList() {
		return itsMaxBPIList;
	}

	/**
	 * @return the averaging settings, once for each file that has scans to load
	 */
	public List<AverageProfilesParameters> getAverageProfileParameterList() {
		List<AverageProfilesParameters> aList = new ArrayList<AverageProfilesParameters>();
		for (int i = 0; i < itsSelDataListMap.size(); i++) {
			// The same object is added each time, so changing one entry changes them all.
			aList.add(itsSettingsPanel.getAverageProfilesParameters());
		}
		return aList;
	}

	/**
	 * @return file name to function name to the scan numbers that failed to load
	 */
	public Map geFileNameSampleScanNoMap() {
		return itsFileNameSampleNameScanNoErrorMap;
	}
}
