package com.braderen.simlipid.gui;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LipidQuantitationExperimentSearchResultsModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.LipidQuantitationSampleLevelQuantitationModel;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * An internal frame that shows the search results for whichever project node is set. It keeps one
 * model and panel pair per result type, and updateModel refreshes only the pair that belongs to
 * the active node.
 */
public class SeqInternalFrame extends JInternalFrame {
    private ProfileTreeNode itsProfileTreeNode = null;

    private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;

    private LipidQuantitationTreeNode itsLipidQuantitationTreeNode;

    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

    private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;

    private TopFrame itsTopFrame;

    private MSProfilePanel itsMSProfilePanel;

    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;

    private MSDataSearchResultsModel itsMSDataSearchResultsModel;

    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;

    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;

    private LipidInfoPanel itsLipidInfoPanel;

    private SelectedLipidInfoModel itsSelectedLipidInfoModel;

    private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;

    private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;

    private ProcessedDataProfilePanel itsProcessedDataProfilePanel;

    private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;

    private LipidQuantitationSearchResultsModel itsLipidQuantitationSearchResultsModel;

    private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;

    private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;

    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;

    private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;

    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;

    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;

    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;

    private JButton itsShowLipidFragmentsButton;

    /**
     * Holds -1 until a quantitation sample or experiment branch finds a selected row.
     */
    private int itsSelectedLipidNo = -1;

    private JTabbedPane itsTabbedPane = new JTabbedPane();

    /**
     * When true, the MS-level branches also select the first row of the profile table.
     */
    private boolean itsIsMSSearchResultsModelUpdatedByManager;

    private LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = null;
    private LipidQuantitationSampleSearchResultsModel lipidQuantitationSampleSearchResultsModel = null;

    private LipidQuantitationExperimentSearchResultsModel lipidQuantitationExperimentSearchResultsModel = null;
    private LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = null;

    private LipidQuantitationSampleLevelQuantitationModel lipidQuantitationSampleLevelQuantitationModel = null;

    /** This method updates the model of the Sequence Internal Frame when the
     * project file is open or another node is selected in the project tree. */
    public void updateModel() {
    	// The first content-pane component is dropped only when giveOlderVersionWarning() returns
    	// false and more than one component is present, so the last component is never removed
    	// here. The warning call is the first operand, so it runs on every update. revalidate()
    	// makes Swing lay the pane out again after remove().
    	if (! giveOlderVersionWarning() && getContentPane().getComponentCount() > 1) {
            getContentPane().remove(getContentPane().getComponent(0));
			revalidate();
        }

		// Exactly one branch runs. The node fields are tested in this fixed order and the first
		// non-null one wins, so a field still set earlier in the chain hides any later one. Each
		// branch expects its own models and panels to be built already; fields never assigned are
		// still null here.
		if (itsProfileTreeNode != null) {
			int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();

			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNumber);
			String aFileType = aProfileTypeInfoList.get(1).toString().trim();
			// Entry 0 must parse as an int, or a NumberFormatException is thrown. Entry 1 is the
			// file type, trimmed before it is compared with bundle values.
			int aProfileType = Integer.parseInt(aProfileTypeInfoList.get(0).toString());
			aProfileTypeInfoList = null;

			if (aMSLevel == 1 || aMSLevel == 0) {
				Vector aDataVector = itsMSDataSearchResultsModel.getDataVector();
				// The vector the model holds now is emptied before the fresh rows are read from
				// the database.
				aDataVector.removeAllElements();
				aDataVector = null; // GC

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfileNumber,
						aFileType);

				MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSDataSearchParam(aProfileNumber, 4);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				// When no search parameters are stored, the unit stays empty and the column names
				// are built from that empty unit.
				if (aMSDataSearchParameters != null) {
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}

				// For MS profile
				itsMSDataSearchResultsModel.setColumnIdentifiers(getMSDataSearchColNameVector(aErrTolUnit, aProfileNumber));

				itsMSDataSearchResultsModel.setDataVector(aDataVector);
				itsMSDataSearchResultsPanel.setModel(itsMSDataSearchResultsModel);
				itsMSDataSearchResultsModel.fireTableDataChanged();

				// getTitleAt(getSelectedIndex()) needs a selected tab, because an index of -1
				// makes JTabbedPane throw. Titles are compared case-insensitively with bundle
				// values, so tab titles must come from the same keys. The count is written to
				// label 0 of status-bar component 1, and the casts fail if that layout changes.
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsMSDataSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsMSProfilePanel.getTable().getRowCount());
				}

				itsMSDataSearchResultsModel.setSelIndex(0);

				// The lipid number is read from row 0 of the new rows: column 9 for MSE files,
				// column 7 otherwise. That cell must hold an Integer. With an empty result it
				// stays 0, which skips the property lookup and leaves the width at 0.
				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsMSDataSearchResultsModel.getDataVector() != null
						&& itsMSDataSearchResultsModel.getDataVector().size() != 0) {
					if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						aSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(0, 9);
					} else {
						aSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(0, 7);
					}
				}

				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					// The adduct comes from the table's current selection, not from row 0. With no
					// selection (-1) it stays empty and the lookup receives an empty adduct. It is
					// column 8 for MSE files and column 6 otherwise.
					int aSelRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if (aSelRow > -1) {
						if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							aAdduct = (String) itsMSDataSearchResultsModel.getValueAt(aSelRow, 8);
						} else {
							aAdduct = (String) itsMSDataSearchResultsModel.getValueAt(aSelRow, 6);
						}
					}
					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSDataSearch(aSelectedLipidNo, aAdduct);
					// The width is the length of the longest trimmed property text. For example,
					// the values "abc" and "  abcdef " give 6. A null element would throw on
					// toString().
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsMSDataSearchResultsPanel.getTable().getRowCount() > 0) {

					itsMSDataSearchResultsPanel.setRadioButtonEnable(true);

					itsMSDataSearchResultsPanel.getShowAllRadioBtn().setSelected(true);

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

					// Scroll to the top first so that the selected first row is in view.
					itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar()
							.setValue(0);

					// setRowSelectionInterval(0, 0) throws on an empty table, which is why the
					// row-count check above is needed.
					itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsMSDataSearchResultsPanel.setRadioButtonEnable(false);
				}
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					itsTopFrame.getExportAction().setEnabled(true);
					// For profile type 14 whose file type is the averaged-files value, the MS and
					// MS/MS data results export stays disabled even on the Search Result tab.
					if (aProfileType == 14
							&& aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
					} else {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
					}
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

				} else {
					// Away from the Search Result tab, the general export and report actions are
					// disabled. The other three exports depend on which profile tab is showing.
					itsTopFrame.getExportAction().setEnabled(false);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))) {
						if (itsMSDataSearchResultsPanel != null && itsMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

					} else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE"))) {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

					} else {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);

					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				// When this flag is set, the profile table's first row is selected too. The
				// row-count check keeps setRowSelectionInterval from throwing.
				if (itsIsMSSearchResultsModelUpdatedByManager) {
					if (itsMSProfilePanel.getTable().getRowCount() > 0) {
						itsMSProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}
			} else {// if MSMS or MS3
				Vector aDataVector = itsMSMSDataSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();
				aDataVector = null;

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(aProfileNumber);

				MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSMSDataSearchParam(aProfileNumber, 8);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				if (aMSMSDataSearchParameters != null) {
					aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
				}

				itsMSMSDataSearchResultsModel.setColumnIdentifiers(getMSMSDataSearchColNameVector(aErrTolUnit));

				itsMSMSDataSearchResultsModel.setDataVector(aDataVector);
				itsMSMSDataSearchResultsPanel.setModel(itsMSMSDataSearchResultsModel);
				itsMSMSDataSearchResultsModel.fireTableDataChanged();

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsMSMSDataSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsMSProfilePanel.getTable().getRowCount());
				}

				itsMSMSDataSearchResultsModel.setSelIndex(0);

				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsMSMSDataSearchResultsModel.getDataVector() != null
						&& itsMSMSDataSearchResultsModel.getDataVector().size() != 0) {
					aSelectedLipidNo = (Integer) itsMSMSDataSearchResultsModel.getValueAt(0, 7);
				}

				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
					String aComposition = "";
					if (aSelRow > -1) {
						aComposition = (String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
					}
					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSMSDataSearch(aSelectedLipidNo, aComposition);
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0) {

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

					itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
					itsShowLipidFragmentsButton.setEnabled(true);
				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsShowLipidFragmentsButton.setEnabled(false);
				}

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					// MSMS
					itsTopFrame.getExportAction().setEnabled(false);
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

				} else {
					itsTopFrame.getExportAction().setEnabled(false);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))
							|| itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
									.equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))) {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} else {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			// Search actions are refreshed for both MS levels, after each branch has set its own
			// actions.
			itsTopFrame.updateSearchActions();
		} else if (itsDataBaseSearchTreeNode != null) {
			// Database search results keep their existing column names and only the rows are
			// replaced. On any tab other than Search Result the status text is blank.
			Vector aDataVector = itsDatabaseSearchResultsModel.getDataVector();
			aDataVector.removeAllElements();

			// Read search result data from DB file to Vector
			aDataVector = itsTopFrame.getLipidManager().getLipidModule()
					.getDataBaseSearchResultsDataVector(itsDataBaseSearchTreeNode.getDataBaseSearchNumber());
			itsDatabaseSearchResultsModel.setDataVector(aDataVector);
			itsDatabaseSearchResultsPanel.setModel(itsDatabaseSearchResultsModel);
			itsDatabaseSearchResultsModel.fireTableDataChanged();

			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
						MSGBundle.getValue("NUMBER_OF_HITS") + itsDatabaseSearchResultsPanel.getTable().getRowCount());
			} else {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			itsDatabaseSearchResultsModel.setSelIndex(0);

			if (itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0) {
				// In both outcomes the info panel is built without a width.
				itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);

				itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

					itsTopFrame.getViewLipidStructAction().setEnabled(true);
					itsTopFrame.updateExportActions();
				}
			} else {
				itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
		} else if (itsLipidQuantitationTreeNode != null) {
			int aProfileNo = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();
			if (itsLipidQuantitationSearchResultsModel != null) {
				Vector aDataVector = null;
				if (itsLipidQuantitationSearchResultsModel != null) {
					aDataVector = itsLipidQuantitationSearchResultsModel.getDataVector();
				}

				aDataVector.removeAllElements();
				LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
				int aProcessedDataParamType = aLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProfileNo);

				// Without saved search parameters, the mode stays "+" and the unit stays empty.
				String aModeStr = "+";
				String aErrTolUnit = "";
				LipidQuantitationSearchParameters aSearchParameters = aLipidQuantitationModule
						.getLipidQuantitationLipidSearchParam(aProfileNo);
				if (aSearchParameters != null) {
					aErrTolUnit = aSearchParameters.getErrorToleranceUnit();

					/** Use positive mode to fetch the ppm value of data if the polarity is "BOTH" or "POSITIVE". */
					if (aSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
						aModeStr = "-";
					}
				}

				// Read search result data from DB file to Vector

				aDataVector = aLipidQuantitationModule.getLipidQuantitationDistinctmzSearchResultsDataVector(aProfileNo,
						aModeStr);

				itsLipidQuantitationSearchResultsModel.setColumnIdentifiers(getLipidQuantitationSearchResultsColNameVector(
						aErrTolUnit, aProcessedDataParamType));

				itsLipidQuantitationSearchResultsModel.setDataVector(aDataVector); // set the Data Vector

				itsLipidQuantitationPeakListModel
						.setColumnIdentifiers(getLipidQuantitationPeakListColNameVector(aErrTolUnit));
				itsLipidQuantitationPeakListPanel.setModel(itsLipidQuantitationPeakListModel);

				// The selection lists and the SNo update flag reach the panel before setModel
				// attaches the model. Keep them ahead of that call.
				itsLipidQuantitationSearchResultsPanel.setSelectAllPossible(aLipidQuantitationModule.getIsSelectAllPossibleInSrchResPanel());
				itsLipidQuantitationSearchResultsPanel.setLipidSelectionList(aLipidQuantitationModule.getLipidSelectionList());
				itsLipidQuantitationSearchResultsPanel
						.setCompositionSelectionList(aLipidQuantitationModule.getCompositionSelectionList());
				itsLipidQuantitationSearchResultsPanel.setSelectedSNOList(aLipidQuantitationModule.getSelectedSNOList());
				itsLipidQuantitationSearchResultsPanel
						.setSelectedInternalStandardMZList(aLipidQuantitationModule.getSelectedInternalStandardMZList());
				itsLipidQuantitationSearchResultsPanel.setSelectedMainClassList(aLipidQuantitationModule.getSelectedMainClassList());
				itsLipidQuantitationSearchResultsPanel.setIsToUpdateSNoSelection(false);
				itsLipidQuantitationSearchResultsPanel.setModel(itsLipidQuantitationSearchResultsModel);
				itsLipidQuantitationSearchResultsModel.fireTableDataChanged();
				itsLipidQuantitationSearchResultsPanel.setShowDistinctMZRadioBtnSelected(true);
				if (itsLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0) {
					// The shared static header-click flag is cleared before row 0 is selected
					// programmatically.
					Utility.isHeaderClicked = false;
					itsLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar()
							.setValue(0);

					itsLipidQuantitationSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(true);
						itsTopFrame.enableLipidQuantitationSearchResultsBtnActions();
						itsTopFrame.getExportAction().setEnabled(true);
					} else {
						itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
						itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
						itsTopFrame.getExportAction().setEnabled(false);

					}

				} else {
					itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
					itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
					// With no rows, this checkbox is cleared along with the disabled actions.
					itsLipidQuantitationSearchResultsPanel.getOddSMAndEvenPCMByZCheckBox().setSelected(false);
					itsTopFrame.getExportAction().setEnabled(false);
				}
			}
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
				((PDefaultTableModel) itsLipidQuantitationSearchResultsModel).getHeaderRenderer().setAndResetSelectedColumn(-1);
				int rowCountL = itsLipidQuantitationSearchResultsPanel.getTable().getRowCount();
				if (rowCountL > 0) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
							MSGBundle.getValue("NUMBER_OF_HITS") + rowCountL);
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
				}
			}

			itsLipidQuantitationSearchResultsModel.setSelIndex(0);

			// enables the radio buttons when the profile has a search type
			if (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileSearchType(aProfileNo) > -1) {

				// The radio buttons are only enabled here, never disabled. A search type of -1
				// leaves them in their current state.
				itsLipidQuantitationSearchResultsPanel.setRadioBtnEnableOrDisable(true);

			}

		}
		else if (itsProcessedDataProfileTreeNode != null) {
			// Processed data only resets the quantitation selection index, when that model exists,
			// and shows the m/z count of the processed profile.
			if (itsLipidQuantitationSearchResultsModel != null) {
				itsLipidQuantitationSearchResultsModel.setSelIndex(0);
			}
			((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
					.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsProcessedDataProfilePanel.getTable().getRowCount());
		} else if (itsLCMSDataAnalysisTreeNode != null) {
			// The LCMS branch follows the profile branch but uses a fixed peak-list file type. MS
			// rows hold the lipid number in column 8 and the adduct in column 7. MS/MS rows hold
			// the lipid number in column 8 and the composition in column 3.
			int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
			int aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
			if (aMSLevel == 1 || aMSLevel == 0) {
				Vector aDataVector = itsLCMSDataAnalysisMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();
				aDataVector = null; // GC

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfileNumber,
						MenuBundle.getValue("LCMS_PEAK_LIST"));

				MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSDataSearchParam(aProfileNumber, 4);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				if (aMSDataSearchParameters != null) {
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}

				itsLCMSDataAnalysisMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSSearchResultsColNameVector(
						aErrTolUnit));

				itsLCMSDataAnalysisMSSearchResultsModel.setDataVector(aDataVector);
				itsLCMSDataAnalysisMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSSearchResultsModel);
				itsLCMSDataAnalysisMSSearchResultsModel.fireTableDataChanged();

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
				}

				itsLCMSDataAnalysisMSSearchResultsModel.setSelIndex(0);
				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null
						&& itsLCMSDataAnalysisMSSearchResultsModel.getDataVector().size() != 0) {
					aSelectedLipidNo = (Integer) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0, 8);
				}

				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if (aSelRow > -1) {
						aAdduct = (String) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 7);
					}

					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSDataSearch(aSelectedLipidNo, aAdduct);
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {

					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(true);
					itsLCMSDataAnalysisMSSearchResultsPanel.getShowAllRadioBtn().setSelected(true);

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

					itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar()
							.setValue(0);

					itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(false);
				}
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					itsTopFrame.getExportAction().setEnabled(true);
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} else {
					itsTopFrame.getExportAction().setEnabled(false);
					// No averaged-profile tab is handled here. Any tab other than MS_PROFILE
					// disables all three exports.
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))) {
						if (itsLCMSDataAnalysisMSSearchResultsPanel != null
								&& itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

					} else {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);

					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				if (itsIsMSSearchResultsModelUpdatedByManager) {
					if (itsLCMSDataAnalysisProfilePanel.getTable().getRowCount() > 0) {
						itsLCMSDataAnalysisProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}
			} else {// if MSMS
				Vector aDataVector = itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();
				aDataVector = null;

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule()
						.getLCMSMSMSDataSearchResultDataVector(aProfileNumber);

				MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSMSDataSearchParam(aProfileNumber, 8);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				if (aMSMSDataSearchParameters != null) {
					aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
				}

				itsLCMSDataAnalysisMSMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSMSSearchResultsColNameVector(
						aErrTolUnit));

				itsLCMSDataAnalysisMSMSSearchResultsModel.setDataVector(aDataVector);
				itsLCMSDataAnalysisMSMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSMSSearchResultsModel);
				itsLCMSDataAnalysisMSMSSearchResultsModel.fireTableDataChanged();

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
							MSGBundle.getValue("NUMBER_OF_HITS") + itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
				}

				itsLCMSDataAnalysisMSMSSearchResultsModel.setSelIndex(0);

				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector() != null
						&& itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0) {
					aSelectedLipidNo = (Integer) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0, 8);
				}
				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
					String aComposition = "";
					if (aSelRow > -1) {
						aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
					}
					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSMSDataSearch(aSelectedLipidNo, aComposition);
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0) {

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);
					itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
					itsShowLipidFragmentsButton.setEnabled(true);
					// The add-to-peak-list button follows the same row check as the fragments
					// button.
					itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(true);

				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsShowLipidFragmentsButton.setEnabled(false);

					itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(false);
				}

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					// MSMS
					itsTopFrame.getExportAction().setEnabled(false);
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

				} else {
					itsTopFrame.getExportAction().setEnabled(false);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))) {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} else {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			itsTopFrame.updateSearchActions();
		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LipidQuantitationSampleTreeNode) {
			LipidQuantitationModule aLipidQuantitationModuleL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
			LipidQuantitationSampleTreeNode aNode = (LipidQuantitationSampleTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			int sampleNodeNoL = aNode.getLipidQuantitationNodeNumber();
			Vector<Vector> dataVectorL = aLipidQuantitationModuleL.getLipidQuantitationScanAlignmentResults(sampleNodeNoL,
					MenuBundle.getValue("SHOW_SELECTED_LBL"), false, new LinkedList<>(),
					Utility.lipidQuantitationResponseOption);

			lipidQuantitationSampleSearchResultsModel
					.setColumnIdentifiers(getLipidQuantitationSampleSearchResultsColNameVector());

			// The old rows are emptied before the new vector is set.
			lipidQuantitationSampleSearchResultsModel.getDataVector().removeAllElements();

			lipidQuantitationSampleSearchResultsModel.setDataVector(dataVectorL);
			lipidQuantitationSampleSearchResultsPanel.setModel(lipidQuantitationSampleSearchResultsModel);
			lipidQuantitationSampleSearchResultsPanel.setAlignedGroupNoSet(aLipidQuantitationModuleL.getAlignedGroupNoList());

			lipidQuantitationSampleSearchResultsPanel.setSelectedSNOList(aLipidQuantitationModuleL.getSelectedSNoOfSampleList());
			lipidQuantitationSampleSearchResultsPanel.setShowSelectedRadioBtnSelected(true);

			if (lipidQuantitationSampleSearchResultsModel.getRowCount() > 0) {
				lipidQuantitationSampleSearchResultsPanel.setSelUnselBtnEnable(true);
			}
			// Show Selected is chosen above, so the toggle button offers Clear All.
			lipidQuantitationSampleSearchResultsPanel.setTextOnSelectAllClearAllBtn(MenuBundle.getValue("CLEAR_ALL_LBL"));
			lipidQuantitationSampleSearchResultsModel.fireTableDataChanged();
			lipidQuantitationSampleSearchResultsPanel.repaint();

			if (lipidQuantitationSampleSearchResultsModel.getRowCount() > 0) {
				itsTopFrame.enableLipidQuantitationSampleLevelSearchResultsBtnActions();
				// The header's table is this same table. Row 0 is selected first, then the
				// header's selected column is reset.
				lipidQuantitationSampleSearchResultsPanel.getTable().getTableHeader().getTable().setRowSelectionInterval(0, 0);
				((PDefaultTableModel) lipidQuantitationSampleSearchResultsModel).getHeaderRenderer().setAndResetSelectedColumn(-1);

				int aSelectedRow = lipidQuantitationSampleSearchResultsPanel.getTable().getSelectedRow();
				// This switches the tabbed pane of the static TopFrame.ACTIVE_FRAME, not that of
				// itsTopFrame.
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(0);
				if (aSelectedRow > -1) {
					// Sample rows hold the lipid number as an Integer in column 3.
					// itsSelectedLipidNo changes only when a row is selected.
					itsSelectedLipidNo = (Integer) lipidQuantitationSampleSearchResultsModel.getValueAt(aSelectedRow, 3);
				}
			}

			// Sample-level quantitation rows are cleared here and are not refilled by this method.
			lipidQuantitationSampleLevelQuantitationModel.getDataVector().removeAllElements();

			int rowCountL = lipidQuantitationSampleSearchResultsPanel.getTable().getRowCount();
			if (rowCountL > 0) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
						MSGBundle.getValue("NUMBER_OF_ROWS") + rowCountL);
			} else {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}

			if (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(sampleNodeNoL) > -1) {

				lipidQuantitationSampleSearchResultsPanel.setRadioBtnEnableOrDisable(true);
			}
			itsTopFrame.updateExportActions();

		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
			lipidQuantitationExperimentSearchResultsPanel.setShowSelectedRadioBtnSelected(true);

			int selectedNodeNoL = ((LipidQuantitationExperimentTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getLipidQuantitationNodeNumber();
			Map profileNoProfileNameMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getChildProfileNoProfileNameMap(selectedNodeNoL, 20);

			String fileSepraratorL = System.getProperty("file.separator");
			String filePathL = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSepraratorL
					+ FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSepraratorL
					+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSepraratorL
					+ ((LipidQuantitationExperimentTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
							.toString()
					+ fileSepraratorL + FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");

			// The object read from the file must be a String, or the cast throws. The same text
			// feeds both the alignment query and the column names.
			String colNameL = (String) Utility.readObjectFromFile(filePathL);

			Vector<Vector> dataVectorL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
					.getLipidQuantitationSampleAlignmentResults(selectedNodeNoL, profileNoProfileNameMapL, false, colNameL, true,
							new ArrayList<>());

			lipidQuantitationExperimentSearchResultsModel.getDataVector().removeAllElements();
			// In this branch the rows are set before the column names, the reverse of the other
			// branches.
			lipidQuantitationExperimentSearchResultsModel.setDataVector(dataVectorL);
			lipidQuantitationExperimentSearchResultsModel
					.setColumnIdentifiers(getLipidQuantitationExperimentSearchResultsColNameVector(colNameL));
			lipidQuantitationExperimentSearchResultsPanel.setModel(lipidQuantitationExperimentSearchResultsModel);

			lipidQuantitationExperimentSearchResultsPanel.setSelectedSNOList(
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getSelectedSNoOfExperimentList());

			lipidQuantitationExperimentSearchResultsModel.fireTableDataChanged();
			lipidQuantitationExperimentSearchResultsPanel.repaint();

			if (lipidQuantitationExperimentSearchResultsModel.getRowCount() > 0) {
				itsTopFrame.enableLipidQuantitationSampleLevelSearchResultsBtnActions();
				lipidQuantitationExperimentSearchResultsPanel.setSelUnselBtnEnable(true);
				lipidQuantitationExperimentSearchResultsPanel.getTable().getTableHeader().getTable().setRowSelectionInterval(0, 0);

				int aSelectedRow = lipidQuantitationExperimentSearchResultsPanel.getTable().getSelectedRow();
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(0);

				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
						MSGBundle.getValue("NUMBER_OF_ROWS") + lipidQuantitationExperimentSearchResultsPanel.getTable().getRowCount());
				if (aSelectedRow > -1) {
					// Experiment rows hold the lipid number as an Integer in column 2.
					itsSelectedLipidNo = (Integer) lipidQuantitationExperimentSearchResultsModel.getValueAt(aSelectedRow, 2);
				}
			} else {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			itsTopFrame.updateExportActions();
		}

	}
}
