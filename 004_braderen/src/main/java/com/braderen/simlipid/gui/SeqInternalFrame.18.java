package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.List;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Internal frame with a tabbed pane of MS profile and LC-MS panels; keeps the selected lipid and
 * profile numbers of the current search-result row.
 */
public class SeqInternalFrame extends JInternalFrame {
	private ProfileTreeNode itsProfileTreeNode = null;
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private TopFrame itsTopFrame;
	private MSProfilePanel itsMSProfilePanel;
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
	private LipidInfoPanel itsLipidInfoPanel;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	private int itsPreviousSelectedIndex = 0;
	private int itsSelectedLipidNo = -1;
	private int itsSelectedProfileNo = -1;
	private JTabbedPane itsTabbedPane = new JTabbedPane();
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
	private boolean itsIsSearchResultsModelUpdated;

	/**
	 * Optionally refreshes the model, then updates the search-result actions. Rows in the MS
	 * search model take precedence over rows in the LC-MS model.
	 */
	private class LoadMSDataSearchResultsThread implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private boolean itsIsModelToUpdate;
		private LoadMSDataSearchResultsThread(SLProgressBarDlg theSMProgressBarDlg,
				boolean theIsModelToUpdate){
			this.itsSLProgressBarDlg = theSMProgressBarDlg;
			this.itsIsModelToUpdate = theIsModelToUpdate;
		}
		@Override
		public void run() {
			if(itsIsModelToUpdate){
				updateModel();
			}

			if((itsMSDataSearchResultsModel != null) && (itsMSDataSearchResultsModel.getRowCount() > 0)){
				// Element 1 of the profile type info list is the file type; it is trimmed before
				// use.
				String aFileType = ((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).
											getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();
				updateMSSearchResultsTabActions(aFileType);
			}
			else if((itsLCMSDataAnalysisMSSearchResultsModel != null) &&
						(itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0)){
				updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
			}
			// When the dialog option is 2, the completion message and button change are skipped.
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The dialog closes by itself only when its checkbox is selected; otherwise it stays
			// open with a Close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
		    	itsSLProgressBarDlg.dispose();
		    	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		    }
		}
	}

	private class LoadLCMSDataAnalysisSearchResultsThread implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private boolean itsIsModelToUpdate;
		private LoadLCMSDataAnalysisSearchResultsThread(SLProgressBarDlg theSMProgressBarDlg,
				boolean theIsModelToUpdate){
			this.itsSLProgressBarDlg = theSMProgressBarDlg;
			this.itsIsModelToUpdate = theIsModelToUpdate;
		}
		@Override
		public void run() {
			// With no tree node, only the progress dialog is updated.
			if(itsLCMSDataAnalysisTreeNode != null){
				boolean isToUpdatedataVector = false;
				int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
				Vector aDataVector =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				// An empty cached result list triggers preparation; non-empty prepared results are
				// stored in the module so later calls reuse them.
				if(aDataVector.size() == 0){
					aDataVector = itsTopFrame.getLCMSDataAnalysisManager().
											   prepareDataVectorOfLCMSSearchResults(aProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
					if(aDataVector.size() > 0){
						itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aProfileNo,aDataVector);
					}
					isToUpdatedataVector = true;
				}
				// The list is re-read from the module so the table shows the module's stored list
				// rather than the freshly prepared one.
				if(isToUpdatedataVector){
					aDataVector =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				}
				if(itsLCMSDataAnalysisSearchResultsModel != null){
					itsLCMSDataAnalysisSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisSearchResultsColNameVector());
					itsLCMSDataAnalysisSearchResultsModel.setDataVector(aDataVector);
					itsLCMSDataAnalysisSearchResultsPanel.setModel(itsLCMSDataAnalysisSearchResultsModel);
					itsLCMSDataAnalysisSearchResultsModel.fireTableDataChanged();
				}
				// Selecting the first row needs at least one row, because JTable rejects an
				// interval outside 0 to rowCount-1.
				if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0){
					itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
				}
			}
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
		    	itsSLProgressBarDlg.dispose();
		    	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		    }
		}
	}

	private class LoadMSMSProfileDataThread implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private LoadMSMSProfileDataThread(SLProgressBarDlg theSMProgressBarDlg){
			this.itsSLProgressBarDlg = theSMProgressBarDlg;
		}
		@Override
		public void run() {
			loadMSMSProfileResults();
			if(itsSLProgressBarDlg.getOption() == 2){
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
		    	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		    }

		}
		private void loadMSMSProfileResults() {
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
			List aMSMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
																getProfileTypeInfoList(aProfileNumber);
			boolean isRetentionDriftTimeAvailable = false;
			boolean isAgilentProfile = false;
			int aProfileType = (Integer)aProfileTypeInfoList.get(0);
			String aFileType = aProfileTypeInfoList.get(1).toString();
			// Profile type 4 with the MSE file type adds retention and drift time columns, and
			// type 15 with the Agilent CEF type adds Agilent columns. Any other pair leaves both
			// flags false.
			if((aProfileType == 4)&&(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))){
				isRetentionDriftTimeAvailable = true;
			}
			else if((aProfileType == 15)&&(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))){
				isAgilentProfile = true;
			}
			int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNumber).getMsLevel();
			PDefaultTableModel aMSProfileTableModel = (PDefaultTableModel)itsMSProfilePanel.getTable().getModel();
			Vector aDataVector = aMSProfileTableModel.getDataVector();
			// The old rows are emptied in place before the new vector replaces them.
			aDataVector.removeAllElements();
			aDataVector = null;
			aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							getProfileDataVector(aMSMSProfileDataList,aProfileNumber,aMSLevel,isRetentionDriftTimeAvailable,isAgilentProfile);
			// Column names use the same flags and MS level as getProfileDataVector, so the columns
			// match the row layout.
			aMSProfileTableModel.setColumnIdentifiers(itsMSProfilePanel.getColNameVector(isRetentionDriftTimeAvailable,aMSLevel,isAgilentProfile));
			aMSProfileTableModel.setDataVector(aDataVector);
			itsMSProfilePanel.setModel(aMSProfileTableModel);
			aMSProfileTableModel.fireTableDataChanged();
			if(itsMSProfilePanel.getTable().getRowCount() > 0){
				itsMSProfilePanel.getTable().setRowSelectionInterval(0,0);
			}
		}
	}
	public LipidInfoPanel getLipidInfoPanel(){
		return itsLipidInfoPanel;
	}
	private void showLCMSPeakListSearchResults(){
		showLCMSPeakListSearchResults(true);
	}
	/**
	 * Shows LC-MS peak list search results, loading them on first use, and syncs selection between
	 * the peak list and the search results.
	 */
	private void showLCMSPeakListSearchResults(boolean isPeakListTableSelected){
		if(itsLCMSDataAnalysisSearchResultsPanel != null){
			if(!itsLCMSDataAnalysisSearchResultsPanel.getNewMSSearchAfterUpdationStatus()){
				if(itsLCMSDataAnalysisSearchResultsModel != null){
					if((itsLCMSDataAnalysisSearchResultsModel.getRowCount() == 0)&&(!itsIsSearchResultsModelUpdated)){
						// Loads at most once per frame: the flag is set after the first attempt
						// even when it yields no rows, so an empty result set is not reloaded on
						// every tab switch.
						SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
																				MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						// Stop and close stay disabled while the load runs.
						aSMProgressBarDlg.disableStopOrCloseButton();
						LoadLCMSDataAnalysisSearchResultsThread aLoadLCMSDataAnalysisSearchResultsThread = new LoadLCMSDataAnalysisSearchResultsThread(aSMProgressBarDlg,true);
						itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						// With the peak list table selected, loading runs on a new thread behind
						// the progress dialog; otherwise it runs on the calling thread before the
						// selection handling below.
						if(isPeakListTableSelected){
							Thread aProcessThread = new Thread(aLoadLCMSDataAnalysisSearchResultsThread);
							aProcessThread.start();
							aSMProgressBarDlg.showSLProgressBarDlg();
						}
						else{
							aLoadLCMSDataAnalysisSearchResultsThread.run();
						}
						// In the threaded case this is set once the thread has started, not when
						// loading finishes.
						itsIsSearchResultsModelUpdated = true;
					}
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+
																									itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() +
																									MSGBundle.getValue("HITS")+
																									itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
					if(itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0){
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(true);
						itsTopFrame.updateExportActions();
						itsTopFrame.getGenerateReportAction().setEnabled(true);
					}
					else{
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
						itsTopFrame.getViewLipidStructAction().setEnabled(false);
					}
					if(!isPeakListTableSelected){
						if(itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0){
							int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
							if(aSelectedCIDRow > -1){//if some row is selected
								// Column 12 holds the peak-list model index of the hit. Each
								// peak-list view row is converted to its model index so the match
								// still works when the peak list is sorted.
								int aSelectedIndexValue = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedCIDRow,12);
								LCMSTableModel aPeakListTableModel = itsLCMSDataAnalysisPeakListPanel.getPeakListTable().getPeakListTableModel();
								if(aPeakListTableModel != null){
									int aFirstRowToBeHighlighted = -1;
									int aIndex = -1;
									itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
									for(int i = 0; i < aPeakListTableModel.getRowCount(); i++){
										aIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToModel(i);
										if(aIndex == aSelectedIndexValue){
											aFirstRowToBeHighlighted = i;
											break;
										}
									}
									if(aFirstRowToBeHighlighted > -1){
										// Scrolls by row height times view row, e.g. 16 px rows
										// and row 10 give 160.
										itsLCMSDataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(
												itsLCMSDataAnalysisPeakListPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
										itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted,aFirstRowToBeHighlighted);
									}
								}
							}
							int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
							if(aSelectedRow > -1){
								// Columns 9 and 10 hold the lipid number and profile number of the
								// hit.
								itsSelectedLipidNo = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9);
								itsSelectedProfileNo = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 10);
								showPeakListLipidStructure(itsSelectedLipidNo);
								changePropertiesTableForLCMSDataAnalysisSearch(itsSelectedLipidNo);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionAllowed(true);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(aSelectedRow,aSelectedRow);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().requestFocusInWindow();
							}
							if(aSelectedRow == -1){
								itsTopFrame.getViewLipidStructAction().setEnabled(false);
								itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
							}
						}
					}
				}
				if(itsLCMSDataAnalysisSearchResultsModel != null){
					// The row comparator is pointed at column 12, the peak-list index column.
					itsLCMSDataAnalysisSearchResultsModel.getRowComparator().setSelectedTableIndex(12);
				}
				if(isPeakListTableSelected){
					int aIndex = itsLCMSDataAnalysisPeakListPanel.getTable().getSelectedRow();
					if(aIndex != -1){
						// Search results store peak-list model indexes in column 12, so the
						// selected view row is converted before matching.
						int aOriginalIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToModel(aIndex);
						itsLCMSDataAnalysisSearchResultsPanel.setHighlightedMByZIndex(aOriginalIndex);
						if(itsLCMSDataAnalysisSearchResultsModel != null){
							// Disabled whenever a peak-list row is selected and search results
							// exist.
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
							int aFirstRowToBeHighlighted = -1;
							Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
							double aRTValue = 0.0;
							for(int i = 0; i < aRowDataVector.size(); i++){
								String aMZRowIndexStr = ((Vector)aRowDataVector.get(i)).get(12).toString();
								// Column 12 is parsed from its text, so non-integer text throws
								// NumberFormatException. Only the first matching row is
								// highlighted, and its column 4 value is drawn as a line on the
								// chromatogram.
								int aMZRowIndex = new Integer(aMZRowIndexStr);
								if(aMZRowIndex == aOriginalIndex){
									aFirstRowToBeHighlighted = i;
									aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(i)).get(4).toString());
									break;
								}
							}
							if(aFirstRowToBeHighlighted > -1){
								itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
								itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(
										itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted,aFirstRowToBeHighlighted);
							}
						}
					}
				}
				int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
				if(aSelectedRow > -1){
					// Column 11 is read as text; anything other than "true", ignoring case,
					// disables the fragments action.
					boolean isMSMSRow = Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
					if(isMSMSRow){
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(true);
					}
					else{
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
					}
				}
				// Remembers the current tab for later tab changes.
				itsPreviousSelectedIndex =  itsTabbedPane.getSelectedIndex();
			}
			else{
				// Until the hits are updated after a new MS search, the frame returns to the first
				// tab and shows an error instead of the results.
				itsTabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FIRST_UPDATE_HITS_MSG"),
												PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			}
		}
		// Runs on every path, including when the search results panel is null.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
	}
}
