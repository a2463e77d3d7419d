package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.LoadMgfScanMZXMLParser;
import com.braderen.simlipid.control.LoadScanMZDataParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lists the scans of the mzXML or mzData files read, one tab per file, and lets the user tick
 * the scans to load, with an m/z range and the averaging of MS and MS/MS scans. The constructor
 * shows the dialog; when it returns, isLoadScan tells whether the user chose to load.
 * getMultiFileSelScanDataMap then stores the ticked scans through the profile module.
 */
public class LoadScanDialog extends PAbstractDlg {

	/** The model column of the scan number. */
	private static final int SCAN_NO_COL = 0;

	/** The model column of the precursor m/z, which the user may edit. */
	private static final int PRECURSOR_MZ_COL = 2;

	/** The model column of the default charge state, which the user may edit. */
	private static final int CHARGE_STATE_COL = 4;

	/** The model column of the check box that selects the scan. */
	private static final int SELECT_COL = 6;

	/** The scan file type of mzData files; 1 is mzXML. */
	private static final int MZDATA_FILE = 2;

	/** True once the user chose to load the ticked scans. */
	public boolean isLoadScan = false;

	private TopFrame itsTopFrame;

	private List itsScanFilePathList;

	private int itsScanFileType;

	/** File name to its map of scan number to ScanData. */
	private Map itsScanDataMap;

	/** File name to the scan numbers already loaded from it. */
	private Map itsAlreadyLoadedScanNoListMap;

	private String itsActualFidFileName;

	private MSProfileModule itsProfileModule;

	private int itsAlreadyLoadedProfilesCount;

	private List<JTable> itsTablesList = new ArrayList<JTable>();

	private List<String> itsSelFileNameList = new ArrayList<String>();

	private ArrayList itsSelectedScanDataObjList = new ArrayList();

	private List<String> itsNewSelFileNameList = new ArrayList<String>();

	private LoadScanSettingsPanel itsSettingsPanel;

	private JButton itsSelectAllButton;

	/** Per tab, true once its scans were all ticked by Select All, so the button offers Clear All there. */
	private List<Boolean> itsSelClearList = new ArrayList<Boolean>();

	private JTabbedPane itsTabbedPane;

	private List itsToBeAddedInTreeProfileNoListsList;

	private ArrayList<ArrayList> itsLoadedProfileNoList;

	private ArrayList<ArrayList> itsMaxTICList;

	private ArrayList<ArrayList> itsMaxBPIList;

	/**
	 * Builds and shows the dialog.
	 *
	 * @param theTopFrame the main frame
	 * @param theScanFilePathList the paths of the files, in the order of theScanDataMap
	 * @param theScanFileType 1 for mzXML, 2 for mzData
	 * @param theScanDataMap file name to its map of scan number to ScanData
	 * @param theIsMultipleFileUpload true when several files were chosen; each file gets a tab either way
	 * @param theAlreadyLoadedScanNoMap file name to the scan numbers already loaded
	 * @param theActualFidFileName the name that stands for every file, or ""
	 * @param theProfileModule the module that stores the scans
	 * @param theScanFilePath the path of the first file
	 * @param theAlreadyLoadedProfilesCount how many profiles the project holds
	 */
	public LoadScanDialog(TopFrame theTopFrame, List theScanFilePathList, int theScanFileType, Map theScanDataMap,
			boolean theIsMultipleFileUpload, Map theAlreadyLoadedScanNoMap, String theActualFidFileName,
			MSProfileModule theProfileModule, String theScanFilePath, int theAlreadyLoadedProfilesCount) {
		super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsTopFrame = theTopFrame;
		itsScanFilePathList = theScanFilePathList;
		itsScanFileType = theScanFileType;
		itsScanDataMap = theScanDataMap;
		itsAlreadyLoadedScanNoListMap = theAlreadyLoadedScanNoMap;
		// A null name becomes "", which the code reads as "no shared name".
		itsActualFidFileName = theActualFidFileName == null ? "" : theActualFidFileName;
		itsProfileModule = theProfileModule;
		itsAlreadyLoadedProfilesCount = theAlreadyLoadedProfilesCount;
		initializeComponents();
		setLayout();
		pack();
		setLocationRelativeTo(theTopFrame);
		showDlg();
	}

	protected void initializeComponents() {
		super.initializeComponents();
		itsOkBtn.setText(MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelectAllButton.addActionListener(itsBtnListener);
		itsTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		Vector aColumnNames = new Vector();
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnNames.add(MenuBundle.getValue("CHARGE_ST_FROM_FILE"));
		aColumnNames.add(MenuBundle.getValue("CHARGE_ST_DEFAULT"));
		aColumnNames.add(MenuBundle.getValue("RETENTION_TIME_IN_MIN"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));
		// Tab order is the key order of itsScanDataMap. itsTablesList, itsSelFileNameList and
		// itsSelClearList follow the tabs by index, and itsScanFilePathList is read by the same
		// index, so the path list must be in this order.
		for (Iterator aIt = itsScanDataMap.keySet().iterator(); aIt.hasNext();) {
			String aFileName = (String) aIt.next();
			// With a shared name, every tab has that title and uses the same already-loaded list.
			String aTabName = itsActualFidFileName.equals("") ? aFileName : itsActualFidFileName;
			PDefaultTableModel aModel = new PDefaultTableModel(createRowVector((Map) itsScanDataMap.get(aFileName),
					(List) itsAlreadyLoadedScanNoListMap.get(aTabName)), aColumnNames) {
				public boolean isCellEditable(int theRow, int theColumn) {
					return theColumn == PRECURSOR_MZ_COL || theColumn == CHARGE_STATE_COL || theColumn == SELECT_COL;
				}

				public Class getColumnClass(int theColumn) {
					// The Boolean class gives the select column a check box renderer and editor.
					return theColumn == SELECT_COL ? Boolean.class : Object.class;
				}
			};
			JTable aTable = new JTable(aModel);
			aTable.getTableHeader().setReorderingAllowed(false);
			itsTabbedPane.addTab(aTabName, new JScrollPane(aTable));
			itsTablesList.add(aTable);
			itsSelFileNameList.add(aFileName);
			itsSelClearList.add(Boolean.FALSE);
		}
		// Adding the first tab fires a change. Added any earlier, the listener would read a flag
		// the loop had not yet stored.
		itsTabbedPane.addChangeListener(new TabbedPaneListener());
		itsSettingsPanel = new LoadScanSettingsPanel();
	}

	protected void setLayout() {
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsSelectAllButton);
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aSouthPanel = new JPanel(new BorderLayout());
		aSouthPanel.add(itsSettingsPanel, BorderLayout.CENTER);
		aSouthPanel.add(aButtonPanel, BorderLayout.SOUTH);
		getContentPane().add(itsTabbedPane, BorderLayout.CENTER);
		getContentPane().add(aSouthPanel, BorderLayout.SOUTH);
		// Enter starts the load.
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * One row per scan: scan number, MS level, precursor m/z, charge states of the file, default
	 * charge state, retention time and the check box, ticked for the scans already loaded.
	 */
	private Vector createRowVector(Map theScanDataMap, List theAlreadySelScanNoList) {
		Vector aRows = new Vector();
		for (Iterator aIt = theScanDataMap.keySet().iterator(); aIt.hasNext();) {
			// The lookup below uses an Integer key, so the scan map must be keyed by Integer scan
			// numbers.
			Integer aScanNo = Integer.valueOf(aIt.next().toString());
			ScanData aScanData = (ScanData) theScanDataMap.get(aScanNo);
			Vector aRow = new Vector();
			aRow.add(aScanNo);
			aRow.add(Integer.valueOf(aScanData.getMSLevel()));
			aRow.add(aScanData.getPrecursorMZ() > 0 ? String.valueOf(aScanData.getPrecursorMZ()) : "");
			List aChargeStateList = aScanData.getChargeStateList();
			if (aChargeStateList != null && !aChargeStateList.isEmpty()) {
				String aCharges = aChargeStateList.toString();
				// List.toString gives "[1, 2]"; dropping the brackets shows "1, 2".
				aRow.add(aCharges.substring(1, aCharges.length() - 1));
				aRow.add(String.valueOf(aScanData.getDefaultChargeState()));
			} else {
				aRow.add("");
				aRow.add("");
			}
			aRow.add(formatRetentionTime(aScanData.getRetentionTime()));
			// Scans loaded before start ticked. They are taken out again when the ticked scans are
			// collected, so they are never loaded twice.
			aRow.add(Boolean.valueOf(theAlreadySelScanNoList != null && theAlreadySelScanNoList.contains(aScanNo)));
			aRows.add(aRow);
		}
		return aRows;
	}

	/**
	 * Drops the letters of a retention time, so "PT120.5S" shows as "120.5"; a text left
	 * without digits is shown as it is.
	 */
	private String formatRetentionTime(String theRetentionTime) {
		// Any Unicode letter is removed. The pattern keeps one to six decimals, so 120 shows as
		// "120.0", and the separator follows the default locale. Null or letter-only text fails to
		// parse and is returned unchanged.
		String aDigits = theRetentionTime == null ? "" : theRetentionTime.replaceAll("\\p{L}", "").trim();
		try {
			return new DecimalFormat("#0.0#####").format(Double.parseDouble(aDigits));
		} catch (NumberFormatException theException) {
			return theRetentionTime;
		}
	}

	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getSource() == itsSelectAllButton) {
			// The button's label is the toggle state for the tab in view.
			boolean isSelect = itsSelectAllButton.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"));
			JTable aTable = itsTablesList.get(itsTabbedPane.getSelectedIndex());
			for (int i = 0; i < aTable.getModel().getRowCount(); i++) {
				aTable.getModel().setValueAt(Boolean.valueOf(isSelect), i, SELECT_COL);
			}
			// The state is kept per tab, so switching tabs restores the right label.
			itsSelClearList.set(itsTabbedPane.getSelectedIndex(), Boolean.valueOf(isSelect));
			itsSelectAllButton.setText(MenuBundle.getValue(isSelect ? "LOAD_SCAN_CLEAR_ALL" : "SELECT_ALL_LBL"));
		} else if (theActionEvent.getSource() == itsOkBtn) {
			if (!itsSettingsPanel.readSettings()) {
				return;
			}
			String aMessageKey = collectSelectedScans();
			// No error but nothing new to load keeps the dialog open with a message.
			if (aMessageKey == null && itsSelectedScanDataObjList.isEmpty()) {
				aMessageKey = "SELECT_NEW_SCAN";
			}
			if (aMessageKey != null) {
				JOptionPane.showMessageDialog(this, MSGBundle.getValue(aMessageKey), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// If the user declines the limit, the dialog stays open and isLoadScan stays false.
			if (!isWithinProfileLimit()) {
				return;
			}
			isLoadScan = true;
			dispose();
		} else if (theActionEvent.getSource() == itsCancelBtn) {
			isLoadScan = false;
		}
	}

	/**
	 * Keeps the Select All button's label in step with the tab now in view.
	 */
	private class TabbedPaneListener implements ChangeListener {
		public void stateChanged(ChangeEvent theChangeEvent) {
			// Reads the flag of the tab that has just come into view.
			boolean isClear = itsSelClearList.get(itsTabbedPane.getSelectedIndex()).booleanValue();
			itsSelectAllButton.setText(MenuBundle.getValue(isClear ? "LOAD_SCAN_CLEAR_ALL" : "SELECT_ALL_LBL"));
		}
	}

	/**
	 * Collects, per file, the ticked scans not loaded before, each with its parent scan, and
	 * stores the edited precursor m/z and default charge state on the scans.
	 *
	 * @return the key of the message for an invalid precursor m/z or charge state, else null
	 */
	private String collectSelectedScans() {
		// Rebuilt on each press, so a rejected attempt leaves no scans behind. Edits already
		// written to earlier rows' scans stay written.
		itsSelectedScanDataObjList = new ArrayList();
		itsNewSelFileNameList = new ArrayList<String>();
		for (int aTableNo = 0; aTableNo < itsTablesList.size(); aTableNo++) {
			JTable aTable = itsTablesList.get(aTableNo);
			// Commits a cell still being typed in, so its value is read rather than the old one.
			if (aTable.isEditing()) {
				aTable.getCellEditor().stopCellEditing();
			}
			String aFileName = itsSelFileNameList.get(aTableNo);
			Map aScanDataMap = (Map) itsScanDataMap.get(aFileName);
			TreeSet aScanNoSet = new TreeSet();
			for (int i = 0; i < aTable.getModel().getRowCount(); i++) {
				if (!Boolean.TRUE.equals(aTable.getModel().getValueAt(i, SELECT_COL))) {
					continue;
				}
				Integer aScanNo = (Integer) aTable.getModel().getValueAt(i, SCAN_NO_COL);
				ScanData aScanData = (ScanData) aScanDataMap.get(aScanNo);
				// A blank charge or m/z leaves the scan's own value as it is.
				String aCharge = aTable.getModel().getValueAt(i, CHARGE_STATE_COL).toString().trim();
				String aPrecursorMz = aTable.getModel().getValueAt(i, PRECURSOR_MZ_COL).toString().trim();
				try {
					if (aCharge.length() > 0) {
						int aChargeState = Integer.parseInt(aCharge);
						// Only charges of 1 or more pass. A non-number goes to the catch and gives
						// the m/z message.
						if (aChargeState <= 0) {
							return "INVALID_CHARGE_STATE";
						}
						aScanData.setDefaultChargeState(aChargeState);
						List aChargeStateList = aScanData.getChargeStateList() == null ? new ArrayList()
								: aScanData.getChargeStateList();
						// the file's charges may be read as text (mzXML)
						if (!aChargeStateList.contains(Integer.valueOf(aChargeState))
								&& !aChargeStateList.contains(String.valueOf(aChargeState))) {
							aChargeStateList.add(Integer.valueOf(aChargeState));
						}
						aScanData.setChargeStateList(aChargeStateList);
					}
					if (aPrecursorMz.length() > 0) {
						double aMz = Double.parseDouble(aPrecursorMz);
						// An m/z below 1, such as "0.5", is refused.
						if (aMz < 1) {
							return "INVALID_MZ_CHARGE_STATE";
						}
						aScanData.setPrecursorMZ(aMz);
					}
				} catch (NumberFormatException theException) {
					return "INVALID_MZ_CHARGE_STATE";
				}
				aScanNoSet.add(aScanNo);
				// A parent scan is loaded with its child even when it is not ticked. The TreeSet
				// counts a parent once and sorts the numbers ascending.
				if (aScanData.getParentSpecID() != 0) {
					aScanNoSet.add(Integer.valueOf(aScanData.getParentSpecID()));
				}
			}
			List aAlreadyLoadedList = (List) itsAlreadyLoadedScanNoListMap
					.get(itsActualFidFileName.equals("") ? aFileName : itsActualFidFileName);
			if (aAlreadyLoadedList != null) {
				// Parents that were loaded before are dropped here as well.
				aScanNoSet.removeAll(aAlreadyLoadedList);
			}
			if (!aScanNoSet.isEmpty()) {
				Map aMap = new LinkedHashMap();
				aMap.put(itsScanFilePathList.get(aTableNo), new ArrayList(aScanNoSet));
				itsSelectedScanDataObjList.add(aMap);
				// itsNewSelFileNameList stays index-aligned with itsSelectedScanDataObjList, which
				// the limit check and the loading rely on.
				itsNewSelFileNameList.add(aFileName);
			}
		}
		return null;
	}

	/**
	 * Offers to keep only as many scans as the project still takes; scans of later files are
	 * dropped first.
	 *
	 * @return false when the user declines
	 */
	private boolean isWithinProfileLimit() {
		int aSelectedScans = 0;
		for (Object aMap : itsSelectedScanDataObjList) {
			// Each map holds exactly one entry, the path to its scan list.
			aSelectedScans += ((List) ((Map) aMap).values().iterator().next()).size();
		}
		// For example, with 10 free places and 8 and 7 new scans in two files, the first file
		// keeps 8 and the second keeps its lowest 2.
		int aFree = TopFrame.MAX_PROFILES_LOAD_COUNT - itsAlreadyLoadedProfilesCount;
		if (aSelectedScans <= aFree) {
			return true;
		}
		int aOption = JOptionPane.showConfirmDialog(this, "In a project, you can load up to "
				+ TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + itsAlreadyLoadedProfilesCount
				+ " profiles are already loaded. You can load " + aFree + " more.\nContinue with the first " + aFree
				+ " scans?", MenuBundle.getValue("LOAD_SCAN_LBL"), JOptionPane.YES_NO_OPTION);
		// With no free place, even Yes loads nothing.
		if (aOption != JOptionPane.YES_OPTION || aFree <= 0) {
			return false;
		}
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			List aScanNoList = (List) ((Map) itsSelectedScanDataObjList.get(i)).values().iterator().next();
			if (aScanNoList.size() > aFree) {
				// Trims the tail, so the highest scan numbers of a file go first.
				aScanNoList.subList(aFree, aScanNoList.size()).clear();
			}
			aFree -= aScanNoList.size();
			if (aScanNoList.isEmpty()) {
				// Both lists lose the same index, and i is stepped back so the next file is not
				// skipped.
				itsSelectedScanDataObjList.remove(i);
				itsNewSelFileNameList.remove(i);
				i--;
			}
		}
		return true;
	}

	/**
	 * @return one map per file with new scans, from its path to its ticked scan numbers
	 */
	public ArrayList getSelectedScanDataObjList() {
		return itsSelectedScanDataObjList;
	}

	/**
	 * Reads the ticked scans of each file and stores them through the profile module.
	 *
	 * @param theSLProgressBarDlg the dialog that shows the progress
	 * @return file name to the scan numbers that failed to load; empty when all loaded
	 */
	public Map getMultiFileSelScanDataMap(SLProgressBarDlg theSLProgressBarDlg) throws Exception {
		Map aErrorScanMap = new LinkedHashMap();
		boolean isAnyProfileAlreadyLoaded = false;
		for (String aFileName : itsNewSelFileNameList) {
			List aLoadedList = (List) itsAlreadyLoadedScanNoListMap
					.get(itsActualFidFileName.equals("") ? aFileName : itsActualFidFileName);
			// One file with earlier scans marks the whole batch. Then no file's profiles are
			// listed for the tree.
			isAnyProfileAlreadyLoaded |= aLoadedList != null && !aLoadedList.isEmpty();
		}
		itsToBeAddedInTreeProfileNoListsList = isAnyProfileAlreadyLoaded ? null : new ArrayList();
		itsLoadedProfileNoList = new ArrayList<ArrayList>();
		itsMaxTICList = new ArrayList<ArrayList>();
		itsMaxBPIList = new ArrayList<ArrayList>();
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			// Stop is checked before each file. After it, the result lists are shorter than the
			// selection.
			if (theSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
				break;
			}
			String aFileName = itsNewSelFileNameList.get(i);
			Map aMap = (Map) itsSelectedScanDataObjList.get(i);
			String aScanFilePath = (String) aMap.keySet().iterator().next();
			List aScanNoList = (List) aMap.get(aScanFilePath);
			Map aScanDataMap = (Map) itsScanDataMap.get(aFileName);
			List aErrorScanList;
			List aAddedProfileNoList;
			ArrayList aSelectedProfileNoList;
			ArrayList aMaxTICList;
			ArrayList aMaxBPIList;
			if (itsScanFileType == MZDATA_FILE) {
				LoadScanMZDataParser aParser = new LoadScanMZDataParser(aScanFilePath, aScanNoList, theSLProgressBarDlg,
						aScanDataMap, aFileName, itsProfileModule, i, itsSettingsPanel.getLoadScansSpecifyRangeParams());
				aErrorScanList = aParser.parse(isAnyProfileAlreadyLoaded);
				aAddedProfileNoList = aParser.getSuccessfullyAddedProfileNoList();
				aSelectedProfileNoList = aParser.getSelectedProfileNoList();
				aMaxTICList = aParser.getMaxTICListForSelectedScans();
				aMaxBPIList = aParser.getMaxBPIListForSelectedScans();
			} else {
				LoadMgfScanMZXMLParser aParser = new LoadMgfScanMZXMLParser(aScanFilePath, aScanNoList,
						theSLProgressBarDlg, aScanDataMap, aFileName, itsProfileModule, i, itsSettingsPanel.getLoadScansSpecifyRangeParams());
				aErrorScanList = aParser.parse(isAnyProfileAlreadyLoaded);
				aAddedProfileNoList = aParser.getSuccessfullyAddedProfileNoList();
				aSelectedProfileNoList = aParser.getSelectedProfileNoList();
				aMaxTICList = aParser.getMaxTICListForSelectedScans();
				aMaxBPIList = aParser.getMaxBPIListForSelectedScans();
			}
			if (!isAnyProfileAlreadyLoaded && aAddedProfileNoList != null && !aAddedProfileNoList.isEmpty()) {
				itsToBeAddedInTreeProfileNoListsList.add(aAddedProfileNoList);
			}
			// These lists follow the order of the files handled, one entry per file.
			itsLoadedProfileNoList.add(aSelectedProfileNoList);
			itsMaxTICList.add(aMaxTICList);
			itsMaxBPIList.add(aMaxBPIList);
			// Only files with failed scans get an entry.
			if (aErrorScanList != null && !aErrorScanList.isEmpty()) {
				aErrorScanMap.put(aFileName, aErrorScanList);
			}
		}
		return aErrorScanMap;
	}

	/**
	 * @return per file, the profile numbers to add to the tree; null when a file had scans loaded before
	 */
	public List getToBeAddedInTreeProfileNoListsList() {
		return itsToBeAddedInTreeProfileNoListsList;
	}

	/**
	 * Null until getMultiFileSelScanDataMap has run, as are the next two lists.
	 */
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
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			// One entry per file with new scans, in the same order as the selected list.
			aList.add(itsSettingsPanel.getAverageProfilesParameters());
		}
		return aList;
	}
}
