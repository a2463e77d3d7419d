package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class LoadBrukerScanDialog extends PAbstractDlg
{
	private TopFrame itsTopFrame;

	private JButton itsSelectAllButton;

	private JButton itsSelectAllScansProfileButton;

	private JButton itsSpecifyRangeOfAllProfilesButton;

	private JRadioButton itsShowMSOnlyRadioButton;

	private JRadioButton itsShowMSAndMSMSOnlyRadioButton;

	private JRadioButton itsShowAllRadioButton;

	private JRadioButton itsProfileDataRadioButton;

	private JRadioButton itsLineDataRadioButton;

	private Map itsScanDataMap = new HashMap();

	private String itsScanFilePath;

	private String itsActualFidFileName;

	public boolean isLoadScan = false;

	public boolean isBrukerDaltonicsInstalled = false;

	private ArrayList itsSelectedScanDataObjList;

	private List itsTablesList;

	private List itsSelFileNameList;

	private JTabbedPane itsTabbedPane;

	private Map itsAlreadyLoadedScanNoListMap;

	private Map itsFilePathLoadScansSpecifyRangeParamsMap;

	private Map itsFilePathAverageProfileParamsMap;

	private boolean[] itsIsSelectAll;

	private MSProfileModule itsProfileModule;

	private IntegerField itsChargedStateTextFld;

	private FloatField itsPrecursorIonTxtFld;

	private FloatField itsMzVariationFloatField;

	private boolean isProfilePrecIon_ChargeState_Validated = true;

	private boolean isProfile_ChargeState_Validated = true;

	private boolean itsIsToParsePeakList;

	/**
	 * isProfileDataAvaiable false means data is not available 
	 */
	private boolean isProfileDataAvaiable = true;

	private JCheckBox itsIsToParsePeakListCheckBox;

	private JCheckBox itsPeakPickerCheckBox;

	private JCheckBox itsIsToLoadAvailableDataCheckBox;

	private ButtonGroup itsDataTypeButtonGroup = new ButtonGroup();

	private List itsScanNoListForInvalidData;

	private Map itsSelFileIsDataAvailableListMap;

	/**
	* Table model that restricts which columns can be edited and sorted
	*/
	private class MyTableModel extends PDefaultTableModel
	{
		private MyTableModel(Vector theRowData, Vector theColVector)
		{
			super(theRowData, theColVector);

		}

		@Override
		public Class getColumnClass(int c)
		{
			if (getValueAt(0, c) != null)
			{
				return getValueAt(0, c).getClass();
			}
			else
			{
				return null;
			}
		}

		/**
		 * Columns 0, 1, 2 and 5 cannot be edited by the user
		 */
		@Override
		public boolean isCellEditable(int theRow, int theCol)
		{
			if (theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1)
			{
				return false;
			}
			return true;
		}

		/**
		 * The index passed in is always returned whether or not sorting happened.
		 */
		public int sortColumn(int theCol)
		{
			if (theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 || theCol == 6)
			{
				return theCol;
			}
			else
			{
				setHeaderProperties(theCol);

				getRowComparator().setFromScanDlg(true);
				sort(theCol, theCol);
				return theCol;
			}
		}
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
		{
			// The two data type buttons join the group only once; an empty group means they were
			// removed by a previous peak list selection or by missing data.
			if (itsDataTypeButtonGroup.getButtonCount() == 0)
			{
				itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
				itsDataTypeButtonGroup.add(itsLineDataRadioButton);
				itsProfileDataRadioButton.setSelected(true);
				itsProfileDataRadioButton.setEnabled(true);
				itsLineDataRadioButton.setEnabled(true);
				itsPeakPickerCheckBox.setEnabled(true);
			}

			if (isBrukerDaltonicsInstalled)
			{
				// Availability is looked up by the tab title, so titles must match the keys of
				// itsSelFileIsDataAvailableListMap. Index 0 flags profile data and index 1 flags
				// line data.
				Object aTabHeader = itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex());

				List aIsDataAvailableList = (List) itsSelFileIsDataAvailableListMap.get(aTabHeader);
				
				if (!(Boolean)aIsDataAvailableList.get(0))
				{
					// A button is taken out of the group before being deselected, since a
					// ButtonGroup keeps one button selected once a choice has been made.
					itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
					itsProfileDataRadioButton.setSelected(false);
					itsProfileDataRadioButton.setEnabled(false);
					itsPeakPickerCheckBox.setSelected(false);
					itsPeakPickerCheckBox.setEnabled(false);
				}

				if (!(Boolean)aIsDataAvailableList.get(1))
				{
					itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
					itsLineDataRadioButton.setSelected(false);
					itsLineDataRadioButton.setEnabled(false);
				}
				else if (!itsProfileDataRadioButton.isSelected())
				{
					itsLineDataRadioButton.setSelected(true);
				}
			}

		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLIST_XML")))
		{
			// Peak list input uses neither data type, so both buttons and the peak picker are
			// cleared and disabled.
			itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
			itsDataTypeButtonGroup.remove(itsLineDataRadioButton);

			itsProfileDataRadioButton.setSelected(false);
			itsLineDataRadioButton.setSelected(false);
			itsPeakPickerCheckBox.setSelected(false);
			itsProfileDataRadioButton.setEnabled(false);
			itsLineDataRadioButton.setEnabled(false);
			itsPeakPickerCheckBox.setEnabled(false);
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PROFILE_DATA")))
		{
			itsPeakPickerCheckBox.setEnabled(true);
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LINE_DATA")))
		{
			itsPeakPickerCheckBox.setEnabled(false);
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			selectAll();
			itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL")))
		{
			clearAll();
			itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

			// Clearing all also drops the previously collected selections, not only the check
			// marks in the table.
			itsSelectedScanDataObjList = new ArrayList();

		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL")))
		{
			int aLoadedScans = 0;
			int aPreLoadedScans = 0;
			isProfilePrecIon_ChargeState_Validated = true;
			isProfile_ChargeState_Validated = true;

			// This call fills the selected and invalid scan lists and may clear the two validation
			// flags reset just above, so the flags must be reset before it runs.
			getMultiFileSelScanNumberList();
			if (!isProfilePrecIon_ChargeState_Validated)
			{
				JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!isProfile_ChargeState_Validated)
			{
				JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// An empty m/z variation field is accepted; only non-empty text has to pass
			// validation.
			if (itsMzVariationFloatField.getText().length() > 0 && !itsMzVariationFloatField.validateText())
			{
				return;
			}
			// Each entry of the selected list is a map from one file path to its list of scan
			// numbers; only its first key is read.
			for (int i = 0; i < itsSelectedScanDataObjList.size(); i++)
			{
				Map aMap = (Map) itsSelectedScanDataObjList.get(i);
				itsScanFilePath = (String) aMap.keySet().iterator().next();
				aLoadedScans = aLoadedScans + ((ArrayList) aMap.get(itsScanFilePath)).size();
			}
			boolean aIsInvalidDataPresent = false;
			isProfileDataAvaiable = true;
			StringBuffer aScanNoBuffer = new StringBuffer();
			for (int i = 0; i < itsScanNoListForInvalidData.size(); i++)
			{
				Map aMap = (Map) itsScanNoListForInvalidData.get(i);
				itsScanFilePath = (String) aMap.keySet().iterator().next();
				ArrayList aScanNoListForInvalidData = (ArrayList) aMap.get(itsScanFilePath);
				if (aScanNoListForInvalidData.size() > 0)
				{
					// Invalid scans are reported under the name of the folder that holds the file,
					// not the file name itself.
					String aFileName = new File(itsScanFilePath).getParentFile().getName();
					aScanNoBuffer.append("\n" + aFileName + ":\n");
					aIsInvalidDataPresent = true;
					for (int j = 0; j < aScanNoListForInvalidData.size(); j++)
					{
						aScanNoBuffer.append((aScanNoListForInvalidData.get(j) + "\n"));
					}
				}
			}

			if (aIsInvalidDataPresent)
			{
				String aDataType = "";
				if (itsProfileDataRadioButton.isSelected())
				{
					aDataType = itsProfileDataRadioButton.getText();
					// Marks profile data as unavailable for this load; it is reset to true on
					// every load attempt above.
					isProfileDataAvaiable = false;
				}
				else if (itsLineDataRadioButton.isSelected())
				{
					aDataType = itsLineDataRadioButton.getText();
				}

				// When no scan at all can be loaded, the dialog stays open with an error and
				// nothing is offered to the user.
				if (aLoadedScans == 0)
				{
					JOptionPane.showMessageDialog(itsTopFrame, aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1")
						+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG5"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

					return;
				}
				else
				{
					ViewLog aViewLog = new ViewLog(itsTopFrame);
					PApplication.itsMessageDoc.clear();

					if (itsIsToLoadAvailableDataCheckBox.isSelected())
					{
						String aNotSelectedDataType = "";
						if (itsProfileDataRadioButton.isSelected())
						{
							aNotSelectedDataType = itsLineDataRadioButton.getText();
						}
						else if (itsLineDataRadioButton.isSelected())
						{
							aNotSelectedDataType = itsProfileDataRadioButton.getText();
						}

						PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1")
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));

						PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aScanNoBuffer.toString());

						PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG3") + aNotSelectedDataType
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG7"));
					}
					else
					{
						PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1")
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));

						PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aScanNoBuffer.toString());
						PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG3") + aDataType
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG4"));
					}

					aViewLog.setMessageOptions("");
					aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));

					int aOption = aViewLog.showLog(true);

					// Anything other than Yes on the log, including closing it, cancels the load
					// and keeps the dialog open.
					if (aOption != JOptionPane.YES_OPTION)
					{
						return;
					}
				}
			}

			try
			{
				aPreLoadedScans = itsProfileModule.getMaxProfileNumber();
			}
			catch (Exception theExc)
			{
				theExc.printStackTrace();
			}
			// The confirm text offers MAX_PROFILES_LOAD_COUNT minus the preloaded count; if
			// getMaxProfileNumber threw, the preloaded count stays 0 and the whole limit is
			// offered.
			if ( (aLoadedScans + aPreLoadedScans) > TopFrame.MAX_PROFILES_LOAD_COUNT)
			{
				int aOption = JOptionPane.showConfirmDialog(this, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT
					+ " profiles.\n" + aPreLoadedScans + " profiles are already loaded. You " + "can load "
					+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " more.\nContinue with the first "
					+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " scans?", "Load Scan", JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE);
				if (aOption != JOptionPane.YES_OPTION)
				{
					return;
				}

				// The trim pass restarts the count from the profiles already in the project, so
				// only the remaining room is handed out to the selected files in list order.
				aLoadedScans = aPreLoadedScans;
				for (int i = 0; i < itsSelectedScanDataObjList.size(); i++)
				{
					Map aMap = (Map) itsSelectedScanDataObjList.get(i);
					itsScanFilePath = (String) aMap.keySet().iterator().next();
					if (aLoadedScans <= TopFrame.MAX_PROFILES_LOAD_COUNT)
					{
						ArrayList aScanNoList = (ArrayList) aMap.get(itsScanFilePath);
						if ( (aLoadedScans + aScanNoList.size()) > TopFrame.MAX_PROFILES_LOAD_COUNT)
						{
							// Keeps the first (MAX_PROFILES_LOAD_COUNT - aLoadedScans) scan
							// numbers of this file. With a limit of 100, 90 already counted and 25
							// selected, scans 10 to 24 are removed and 10 remain. removeAll drops
							// by value, so a scan number repeated in the list is removed from the
							// kept part as well.
							aScanNoList.removeAll(new ArrayList(aScanNoList.subList( (TopFrame.MAX_PROFILES_LOAD_COUNT - aLoadedScans), aScanNoList
								.size())));
							// The extra 1 pushes the running count past the limit once a file has
							// been trimmed, so every later file goes to the branch that drops it
							// entirely.
							aLoadedScans = aLoadedScans + 1;
						}
						aLoadedScans = aLoadedScans + aScanNoList.size();
					}
					else if (aLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT)
					{
						// Files past the limit lose their range and average settings and their
						// scan list, leaving an empty map in the selected list rather than
						// removing the entry.
						itsFilePathLoadScansSpecifyRangeParamsMap.remove(itsScanFilePath);
						itsFilePathAverageProfileParamsMap.remove(itsScanFilePath);
						aMap.remove(itsScanFilePath);
					}
				}
			}

			// The dialog closes with isLoadScan set only when selections exist; otherwise the user
			// is told to choose a new scan and the dialog stays open.
			if (isCheckboxesSelcted())
			{
				if (!itsSelectedScanDataObjList.isEmpty())
				{
					isLoadScan = true;
					dispose();
					return;
				}
			}
			JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), "Load Scan", JOptionPane.ERROR_MESSAGE);

		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL")))
		{
			isLoadScan = false;
			// Resetting the fid file name makes resetTableModel fall back to the tab's own file
			// name when looking up loaded scans.
			itsActualFidFileName = "";
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY")))
		{
			itsShowMSOnlyRadioButton.setSelected(true);
			itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
			itsShowAllRadioButton.setSelected(false);
			resetTableModel();
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY")))
		{
			itsShowMSOnlyRadioButton.setSelected(false);
			itsShowMSAndMSMSOnlyRadioButton.setSelected(true);
			itsShowAllRadioButton.setSelected(false);
			resetTableModel();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SHOW_ALL_LBL")))
		{
			itsShowMSOnlyRadioButton.setSelected(false);
			itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
			itsShowAllRadioButton.setSelected(true);
			resetTableModel();
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL")))
		{
			resetTableModel(false);

		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("RESET")))
		{
			itsPrecursorIonTxtFld.setText("");
			itsChargedStateTextFld.setText("");
			itsShowAllRadioButton.setSelected(true);
			resetTableModel(true);
			itsPrecursorIonTxtFld.requestFocus();

		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			try
			{
				itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle
					.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
				itsHelpDialog.showHelp();
			}
			catch (Exception theExcep)
			{
				theExcep.printStackTrace();
			}
		}
		else if (theActionEvent.getSource().equals(itsIsToParsePeakListCheckBox))
		{
			if (itsIsToParsePeakListCheckBox.isSelected())
			{
				itsIsToParsePeakList = true;
			}
			else
			{
				itsIsToParsePeakList = false;
			}
		}
		else if (theActionEvent.getSource().equals(itsSpecifyRangeOfAllProfilesButton))
		{
			LoadBrukerScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadBrukerScanSpecifyRangeDlg(true);
			aSpecifyRangeDlg.showDlg();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")))
		{
			LoadBrukerScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadBrukerScanSpecifyRangeDlg(false);
			aSpecifyRangeDlg.showDlg();
		}
		else if (theActionEvent.getSource().equals(itsSelectAllScansProfileButton))
		{
			// Column 6 holds the per-scan selection check box in every scan table.
			int aSelectScanColumn = 6;

			if (itsSelectAllScansProfileButton.getText().equals(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES")))
			{
				for (int aTableIndex = 0; aTableIndex < itsTablesList.size(); aTableIndex++)
				{
					itsIsSelectAll[aTableIndex] = true;
					JTable aScanTable = (JTable) itsTablesList.get(aTableIndex);
					PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();

					Vector aRowVector = aModel.getDataVector();
					for (int i = 0; i < aRowVector.size(); i++)
					{
						aModel.setValueAt(new Boolean(true), i, aSelectScanColumn);
					}

				}
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
			}
			else
			{
				for (int aTableIndex = 0; aTableIndex < itsTablesList.size(); aTableIndex++)
				{
					// The flag is set to true here even though all scans are being cleared, unlike
					// clearAll, which sets it to false.
					itsIsSelectAll[aTableIndex] = true;
					JTable aScanTable = (JTable) itsTablesList.get(aTableIndex);
					PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();

					Vector aRowVector = aModel.getDataVector();
					for (int i = 0; i < aRowVector.size(); i++)
					{
						aModel.setValueAt(new Boolean(false), i, aSelectScanColumn);
					}

				}
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
			}
		}
	}

	/**
	 * Resets the table model for the selected file tab, marking the
	 * scans that were already loaded for that file.
	 */
	private void resetTableModel()
	{
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		String aFileName = (String) itsSelFileNameList.get(aSelIndex);
		Map aScanDataMap = (Map) itsScanDataMap.get(aFileName);

		String aTempFileName = aFileName;
		// A non-empty itsActualFidFileName takes priority over the tab's file name as the key for
		// already loaded scans.
		if (!itsActualFidFileName.equals(""))
		{
			aTempFileName = itsActualFidFileName;
		}
		List aAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aTempFileName);

		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);

		updateCellEditedValue_IfAny(aScanTable);

		MyTableModel aTableModel = new MyTableModel(new Vector(), createColumnNameVector());
		aTableModel.setModel(createRowVector(aScanDataMap, aAlreadySelScanNoList));

		aScanTable.setModel(aTableModel);

		setTableHeaderProperties(aScanTable);

		((PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
		// Width is set after the model is replaced, since setting a new model rebuilds the
		// columns.
		aScanTable.getColumnModel().getColumn(1).setPreferredWidth(110);

		// Finishes by applying the current filter without clearing it.
		resetTableModel(false);
	}

	/**
	 * Marks every scan in the current tab's table as selected and records that the tab is fully
	 * selected.
	 */
	private void selectAll()
	{
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		itsIsSelectAll[aSelIndex] = true;
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();
		int aSelectScanColumn = 6;
		int aRowCount = aModel.getDataVector().size();
		for (int i = 0; i < aRowCount; i++)
		{
			aModel.setValueAt(new Boolean(true), i, aSelectScanColumn);
		}
	}

	/**
	 * Clears every scan check mark in the current tab's table and records that the tab is no
	 * longer fully selected.
	 */
	private void clearAll()
	{
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		itsIsSelectAll[aSelIndex] = false;
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();
		int aSelectScanColumn = 6;
		int aRowCount = aModel.getDataVector().size();
		for (int i = 0; i < aRowCount; i++)
		{
			aModel.setValueAt(new Boolean(false), i, aSelectScanColumn);
		}
	}

}
