package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.MgfMzIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanData;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

public class MgfLoadScanDialog extends PAbstractDlg {
	private TopFrame itsTopFrame;

	private JButton itsSelectAllButton;

	private JButton itsApplyButton;

	private JRadioButton itsShowOnlyRadioButton;

	private JRadioButton itsShowMSOnlyRadioButton;

	private JTable itsScanTable;

	private Map itsScanDataMap = new HashMap();

	private Map itsFilePathLoadScansSpecifyRangeParamsMap;

	private Map itsAlreadyLoadedScanNoListMap;

	private Map itsFilePathAverageProfileParamsMap;

	private String itsScanFilePath;

	private String itsActualFidFileName;

	private String itsFidFilePath;

	public boolean isLoadScan = false;

	private ArrayList itsSelectedScanDataObjList;

	private List itsTablesList;

	private List itsNewSelFileNameList;

	private List itsAlreadySelScanNoList = new ArrayList();

	private List itsToBeAddedInTreeProfileNoListsList;

	private JTabbedPane itsTabbedPane;

	private boolean[] itsIsSelectAll;

	private IntegerField itsChargedStateTextFld;

	private JLabel itsChargeStateLbl;

	private JLabel itsPrecsrIonLbl;

	private FloatField itsPrecursorIonTxtFld;

	private boolean itsIsMultipleFileUpload = false;

	private DecimalFormat itsRTFormat = new DecimalFormat("#0.0#####");	

	private double itsRTDivisor = 1d;
	
	private ArrayList<ArrayList> itsLoadedProfileNoList;
	
	private ArrayList<ArrayList> itsMaxTICList;
	
	private ArrayList<ArrayList> itsMaxBPIList;

	

	/**
	 * Parses every selected MGF file in turn and returns a map from file name to the scan numbers
	 * that failed to load; a file without errors gets no entry, so an empty map means every
	 * selected scan loaded.
	 */
	public Map getMultiFileSelScanDataMap(SLProgressBarDlg slProgressBarDialog) throws Exception {
		Map errorScanMapL = new LinkedHashMap();
		boolean isAnyProfileAlreadyLoaded = false;
		String selectedFileNameL = "";
		// itsNewSelFileNameList is read at the same index as itsSelectedScanDataObjList, so both
		// lists must stay in the same order and be at least as long.
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			selectedFileNameL = (String) itsNewSelFileNameList.get(i);
			// A file that already has loaded scans turns off the per-file tree-addition lists for
			// the whole run, so a single earlier load makes getToBeAddedInTreeProfileNoListsList()
			// return null.
			if( ((List)itsAlreadyLoadedScanNoListMap.get(selectedFileNameL)).size() > 0) {
				isAnyProfileAlreadyLoaded = true;
				break;
			}
		}
		
		itsToBeAddedInTreeProfileNoListsList = null;
		itsLoadedProfileNoList = new ArrayList<ArrayList>();
		itsMaxTICList = new ArrayList<ArrayList>();
		itsMaxBPIList = new ArrayList<ArrayList>();
		if(!isAnyProfileAlreadyLoaded) {
			itsToBeAddedInTreeProfileNoListsList = new ArrayList();
		}
		
		// The first pass only sums selected scans over all files so that every parser receives the
		// same grand total for the progress bar.
		int totalScanCountL = 0;
		for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
			selectedFileNameL = (String) itsNewSelFileNameList.get(i);
			Map mapL = (Map) itsSelectedScanDataObjList.get(i);
			// Each selection map is expected to hold a single file path; only the first key is
			// read, so any further entries are ignored.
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
			MgfMzIntensityParser mgfMzIntensityParserL = new MgfMzIntensityParser(selectedScanListL, 
					(LoadScansSpecifyRangeParams) itsFilePathLoadScansSpecifyRangeParamsMap
							.get(itsScanFilePath), itsTopFrame, slProgressBarDialog, 0, totalScanL, totalScanCountL,
												scanDataMapL);
			mgfMzIntensityParserL.parse(new File(itsScanFilePath));
			// The loaded count returned by one parser becomes the starting offset for the next, so
			// the progress bar keeps counting across files instead of restarting at zero.
			totalScanL = mgfMzIntensityParserL.getLoadedScanCount();
			List errorScanListL = mgfMzIntensityParserL.getScanNoErrorList();
			List tempProfileNoListL = mgfMzIntensityParserL.getProfileNoToBeAddedList();
			
			// Files that add no profiles are skipped here, so this list can be shorter than the
			// file list and its indexes do not line up with file indexes.
			if( !isAnyProfileAlreadyLoaded && ((tempProfileNoListL.size() > 0)) ) {
				itsToBeAddedInTreeProfileNoListsList.add(tempProfileNoListL);
			}
			// These three lists always get one entry per file, in selection order, unlike the
			// tree-addition list above.
			itsLoadedProfileNoList.add(mgfMzIntensityParserL.getSelectedProfileNoList());
			//loaded BPI and TIC
			itsMaxBPIList.add(mgfMzIntensityParserL.getMaxBpiListForSelectedScans());
			itsMaxTICList.add(mgfMzIntensityParserL.getMaxTicListForSelectedScans());
			
			
			if (errorScanListL != null && !errorScanListL.isEmpty()) {
				errorScanMapL.put(selectedFileNameL, errorScanListL);
			}
			errorScanListL = null;
		}
		itsActualFidFileName = "";
		itsFidFilePath = "";
		return errorScanMapL;
	}
	
	/**
	 * Null after a multi-file load in which any file already had loaded scans; otherwise one list
	 * for each file that added profiles.
	 */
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
	 * Order follows the HashMap-style key iteration of the path map, not the order in which files
	 * were selected.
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
	 * Builds the table rows for itsScanDataMap; the checkbox column is the seventh entry (index
	 * 6), which the selection checks read.
	 */
	private Vector createRowVector() {
		Vector aRowDataVector = new Vector();
		Vector aRowVector;
		Iterator aIterator = itsScanDataMap.keySet().iterator();
		while (aIterator.hasNext()) {
			aRowVector = new Vector();
			// The key is converted through its string form, so keys must print as whole numbers;
			// the lookup then uses the Integer, which works only when the map is keyed by Integer
			// values.
			Integer aScanNo = new Integer(aIterator.next().toString());
			ScanData aScanData = (ScanData) itsScanDataMap.get(aScanNo);
			aRowVector.add(aScanNo);
			aRowVector.add(new Integer(aScanData.getMSLevel()));

			// A precursor m/z of -1 or lower means none is set and is shown as an empty cell.
			if (aScanData.getPrecursorMZ() > -1d) {
				aRowVector.add(new Double(aScanData.getPrecursorMZ()).toString());
			} else {
				aRowVector.add("");
			}

			if (aScanData.getChargeStateList() != null) {
				String aChargeListString = aScanData.getChargeStateList().toString().trim();
				// Removes the brackets from the list's toString form; for example [2, 3] becomes
				// "2, 3".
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

			if (itsAlreadySelScanNoList.contains(aScanNo)) {
				aRowVector.add(new Boolean(true));
			} else {
				aRowVector.add(new Boolean(false));
			}

			// MS/MS-only view keeps level 2 scans, MS-only keeps level 1, and with neither button
			// selected every scan is listed.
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
	 * Same as the map-free version, but a zero precursor also shows as empty, a null selection
	 * list marks nothing as checked, and precursor and charge columns are appended a second time
	 * after the checkbox; here the repeated default charge is stored as its value, not as a
	 * string.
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

			if (theAlreadySelScanNoList == null || !theAlreadySelScanNoList.contains(aScanNo)) {
				aRowVector.add(new Boolean(false));
			} else {
				aRowVector.add(new Boolean(true));
			}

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
	 * Drops every letter, keeps digits and punctuation, then scales by itsRTDivisor and formats
	 * with up to six decimals; for example "PT120.5S" becomes "120.5" when the divisor is 1. If
	 * every character was a letter, the original string is kept and parsed as it is.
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
		if (aRetentionTimeSB.length() > 0) {
			theRetentionTime = aRetentionTimeSB.toString();
		}
		// An empty or blank retention time is returned unchanged without parsing; any other text
		// that is not a number throws NumberFormatException.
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
		// The row count comes from the model's data vector while the cell values come from
		// getValueAt on the same model, so both must describe the same rows.
		JTable aScanTable;
		boolean isChekBoxesSelected = false;
		Vector dataVector = null;
		if (itsIsMultipleFileUpload) {
			for (int aSelIndex = 0; aSelIndex < itsTablesList.size(); aSelIndex++) {
				aScanTable = (JTable) itsTablesList.get(aSelIndex);
				dataVector = ((PDefaultTableModel) (aScanTable.getModel())).getDataVector();
				for (int i = 0; i < dataVector.size(); i++) {
					// The value is compared through its string form, so a Boolean true and the
					// string "true" both count as checked.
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
		JTable aScanTable;
		boolean isRadioBttnSel = false;
		Vector dataVector = null;
		if (itsIsMultipleFileUpload) {
			// Same test as isCheckboxesSelcted: column 6 is read as a checked flag, not a radio
			// button.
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

	public void setIsLoadScan(boolean theIsLoadScan) {
		isLoadScan = theIsLoadScan;
	}

	class RadioButtonRenderer implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Cells must hold JRadioButton objects; a null cell renders nothing.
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
		}
	}

	class RadioButtonEditor extends DefaultCellEditor {
		private JRadioButton button;

		public RadioButtonEditor(JCheckBox checkBox) {
			super(checkBox);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			if (value == null)
				return null;
			// Keeps the button being edited so that getCellEditorValue returns that same component
			// and the radio button object stays in the cell.
			button = (JRadioButton) value;
			return (Component) value;
		}

		public Object getCellEditorValue() {
			return button;
		}

	}

	public class RadioButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent actionEvent) {
			repaint();
			((JRadioButton) actionEvent.getSource()).setBackground(Color.white);

		}
	}

	/**
	 * This class implements ChangeListener and handles the changes in the selected
	 * tabbed pane.
	 */
	class LoadScanTabbedPaneListener implements ChangeListener {
		public void stateChanged(ChangeEvent changeEvent) {
			// itsIsSelectAll holds one flag per tab and is indexed by the selected tab, so it must
			// be as long as the tab count; the button text reflects the current tab's state and
			// the mnemonic is the same either way.
			if (itsIsSelectAll != null) {
				if (itsIsSelectAll[itsTabbedPane.getSelectedIndex()]) {
					itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
					itsSelectAllButton.setMnemonic('A');
				} else {
					itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					itsSelectAllButton.setMnemonic('A');
				}
			}
		}
	}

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
			// Charge state input is limited to the default LoadProfileParameters range and starts
			// blank.
			itsChargedStateTextFld = new IntegerField(aLoadProfileParameters.getChargeStateMin(), aLoadProfileParameters
					.getChargeStateMax(), false);
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
			// The m/z field bounds come from the default LoadProfileParameters minimum and
			// maximum, with precision argument 8.
			itsPrecursorIonTxtFld = new FloatField(aLoadProfileParameters.getMYZ_min(), aLoadProfileParameters
					.getMYZ_min(), aLoadProfileParameters.getMYZ_max(), aLoadProfileParameters.getMYZ_max(), 8);
			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
			itsPrecsrIonLbl = new JLabel("<HTML>" + MenuBundle.getValue("PARENT_ION_MBYZ_DLG") + ":");
			itsPrecsrIonLbl.setDisplayedMnemonic('M');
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

}
