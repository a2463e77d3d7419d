package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Coordinates creating a filtered or aligned LC-MS peak list from rows of the active peak-list
 * panel, running the work on a background thread behind a progress dialog and reloading the
 * project tree afterwards.
 */
public class LCMSDataAnalysisManager extends Object {

    protected TopFrame itsTopFrame;
    
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
    
    private SLProgressBarDlg itsSLProgressBarDlg;
    
    private LCMSModule itsLCMSModule;
    
    private int itsLCMSDataAnalysisType;
    
    /**
     * Set true by the worker only once the new peak list has been saved and its profile created,
     * and reset to false after the tree is reloaded, so a stop or close after saving still
     * refreshes the tree.
     */
    private boolean itsIsTreeLoadingRequiredAfterStop = false;

    /**
     * Replaced with a new list at the start of every createFilterPeakList call, so it only holds
     * errors from the latest run.
     */
    private List itsErrorProfileOrPeakList = new ArrayList();
    
    
     
	/**
	 * When theParentProfileNumber is 0, the rows are taken from the active peak-list panel; for
	 * any other value no rows are collected and the worker receives an empty set.
	 */
	public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theSelectedOption,
			String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak) {
		try {
			int aNewRow = 0;
			PeakListRowDetails aPeakListRow = null;

			Set aPeakListSelectedRowIndexSet = new TreeSet();
			Set aPeakListExcludedRowIndexSet = new TreeSet();
			Set aFilteredPeakListRowIndexSet = new TreeSet();

			Set aPeakListSelectedRawfileSet = new TreeSet();
			Set aPeakListExcludedRawfileSet = new TreeSet();

			Set aFinalFilterRowIndexSet = new TreeSet();

			List aPeakListTableRowIndexList = new ArrayList();
			if (theParentProfileNumber == 0) {
				LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
				LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();

				// Rows are keyed by parent row index rather than table position, so the set refers
				// to rows of the parent peak list whatever the table ordering.
				for (int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++) {

					if (((Boolean) itsPeakListTableModel.getValueAt(aRowIndex, 0)).booleanValue()) {
						aPeakListRow = (PeakListRowDetails) itsPeakListTableModel.getPeakList().getRow(aRowIndex);
						aPeakListSelectedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
					}
				}

				// Any option other than "included" keeps the unchecked rows instead of the checked
				// ones.
				if (!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption)) {

					int aIndex = 0;

					for (aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
							.getRowCount(); aIndex++) {
						aPeakListRow = (PeakListRowDetails) itsPeakListTableModel.getPeakList().getRow(aIndex);

						if (!aPeakListSelectedRowIndexSet
								.contains(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex())) {
							aPeakListExcludedRowIndexSet
									.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
						}
					}
					// Each branch stops with a message before a dialog or thread is started when
					// it has no rows, so the worker never runs on an empty selection from the
					// panel.
					if (aPeakListExcludedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
				} else {
					if (aPeakListSelectedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
				}
				// The final set is what the worker uses; an empty result after filtering also
				// stops before any dialog is shown.
				aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet,
						itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);

				if (aFinalFilterRowIndexSet.size() == 0) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// Type 1 shows the detection and picking title; any other value shows the alignment
			// title.
			if (this.itsLCMSDataAnalysisType == 1) {
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
						MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
						MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"),
						MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			}

			SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(
					itsSLProgressBarDlg, theParentProfileNumber, thePeakListNodeNumber, aFinalFilterRowIndexSet,
					theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);

			Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);

			if (this.itsLCMSDataAnalysisType == 1) {
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
			}
			aSearched.start();

			// Blocks until the dialog closes. Option 1 or 2 means the user stopped or closed it,
			// so the worker thread is halted.
			itsSLProgressBarDlg.showSLProgressBarDlg();
			if ((itsSLProgressBarDlg.getOption() == 2) || (itsSLProgressBarDlg.getOption() == 1)) {
				System.gc();
				aSearched.stop();
				// The worker has already saved the peak list but did not reach the tree reload, so
				// the tree is reloaded under a second progress dialog and errors are shown after
				// it.
				if (this.itsIsTreeLoadingRequiredAfterStop) {
					SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));

					SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
					Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
					aSearchedLoading.start();
					aSMProgressBarDlg.showSLProgressBarDlg();

					if (itsErrorProfileOrPeakList.size() > 0) {
						showErrorLog();
					}

				}
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			// Errors are shown here only when the reload path above did not run, so the log is not
			// shown twice.
			if ((itsErrorProfileOrPeakList.size() > 0) && (!itsIsTreeLoadingRequiredAfterStop)) {
				showErrorLog();
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Background task that builds and saves the filtered peak list and then updates the progress
	 * dialog it was given.
	 */
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {

		SLProgressBarDlg aSMProgressBarDlg;

		String aErrorMsg = "";

		int aParentProfileNumber;

		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;

		/**
		 * Thread constructor.
		 * 
		 * @param theSMProgressBarDlg
		 *            - the progress dialog updated while the peak list is created.
		 */
		public SMCreateFilterPeakListProgressBarClass(SLProgressBarDlg theSMProgressBarDlg,
				int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			aParentProfileNumber = theParentProfileNumber;
			aPeakListNodeNumber = thePeakListNodeNumber;
			aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// Writes the outer manager's parameter field, not a field of this task, so the last
			// task constructed decides the parameters used by execute.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		}

		/**
		 * Entry point for the thread.
		 */
		public void run() {
			execute();
		}

		/**
		 * Creates the filtered peak list and updates the progress dialog.
		 */
		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));

			aErrorMsg = createFilterPeakList(aSMProgressBarDlg, aParentProfileNumber, aPeakListNodeNumber,
					aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);

			// Option 2 means the dialog was stopped, so the completion state is left unset.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}

			// An empty result is recorded in the shared error list and closes the dialog even if
			// the user did not choose to close it automatically.
			if (aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))) {
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		/**
		 * Returns the error message of the last run.
		 */
		public String getErrorString() {
			return aErrorMsg;
		}
	}

	/**
	 * Returns the no-peak message when the generated list has no rows, otherwise "". For a nonzero
	 * parent profile nothing is generated and "" is returned.
	 */
	public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber,
			int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		itsErrorProfileOrPeakList = new ArrayList();
		if (theParentProfileNumber == 0) {
			PeakListDetails aFilterAlignedPeakList = null;
			aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg, theFilteredPeakListRowIndexSet,
					theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter,
					theIsRemovePeaklistWithNoPeak);
			// generatePeakList returns null when the row set is empty or null, and in that case
			// this call throws.
			if (aFilterAlignedPeakList.getNumberOfRows() == 0) {
				return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
			} else {
				List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager()
						.getProfileModule()).getLCMSDataAnalysisTreeNodeList();

				if (aLCMSDataAnalysisTreeNodeList != null) {
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;

					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
							aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);

					// The tree is reloaded here, so the reload after a stop is no longer needed.
					itsIsTreeLoadingRequiredAfterStop = false;
				}

			}
		}
		return "";
	}

	/**
	 * Copies the chosen rows of the parent peak list into a new list, normalizes it when alignment
	 * is enabled, saves it with its data points and creates a profile for it. Returns null when
	 * the row set is null or empty.
	 */
	private PeakListDetails generatePeakList(SLProgressBarDlg theSMProgressBarDlg,
			Set thePeakListSelectedRowIndexSet, int theParentProfileNumber, int theParentPeakListNodeNumber,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;

		int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(theParentPeakListNodeNumber);
		String aBasePeakListIDList = "";
		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListType(aParentPeakListID);

		PeakListDetails aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		PeakListDetails aFilterAlignedPeakList = null;
		// Filled during filtering and passed to profile creation, relating rows of the new list to
		// rows of the parent.
		Map aRelatedRowIndexMap = new HashMap();
		if ((thePeakListSelectedRowIndexSet != null) && (!thePeakListSelectedRowIndexSet.isEmpty())) {
			aFilterAlignedPeakList = getFilteredAlignedPeakListObject(aAlignedPeakList,
					thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType,
					aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
		}

		// For a plain peak list that drops files without peaks, the base IDs come from the raw
		// files that remain, one per file in file order, and are formatted as a list string such
		// as "[3, 7]".
		if (aPeakListParentType.equals("PeakListType")) {
			if (isRemovePeaklistWithNoPeak) {
				List aBaseList = new ArrayList();

				for (int i = 0; i < aFilterAlignedPeakList.getRawDataFiles().length; i++) {
					int aBasePeakId;
					String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getDataFileName();
					aBasePeakId = itsLCMSModule.getPeakListId(aRawFileName);
					aBaseList.add(Integer.valueOf(aBasePeakId));
				}
				aBasePeakListIDList = aBaseList.toString();
			} else {
				aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
						.getBasePeaklistIDForPeakList(aParentPeakListID);
			}
		} else {
			aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListBaseProfileID(aParentPeakListID);
		}

		if ((theLCMSDataAnalysisParameter.getIsPeakAlignment()) && (aFilterAlignedPeakList != null)
				&& (aFilterAlignedPeakList.getNumberOfRows() > 0)) {
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));

			UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
					theLCMSDataAnalysisParameter, itsTopFrame, aFilterAlignedPeakList, true);

			aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
			theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}

		if ((aFilterAlignedPeakList != null) && (aFilterAlignedPeakList.getNumberOfRows() > 0)) {
			int driftTimeListSizeL = 0;
			List<Double> driftTimeListL = new ArrayList<Double>();
			// Only the first drift-time entry is checked, so the decision depends on the first
			// file alone.
			if(aFilterAlignedPeakList.getDriftTimeList() != null){
				driftTimeListSizeL = ((ArrayList) aFilterAlignedPeakList.getDriftTimeList().get(0)).size();
				driftTimeListL = (List) aFilterAlignedPeakList.getDriftTimeList().get(0);
			}

			boolean isSonarDataL = false;
			// The list counts as drift-time data when it holds more than one value, or a single
			// value greater than zero. For example, [0.0] gives false and [2.5] gives true.
			if ((driftTimeListSizeL == 1 && driftTimeListL.size() > 0 && driftTimeListL.get(0).doubleValue() > 0)
					|| (driftTimeListL.size() > 1)) {
				isSonarDataL = true;
			}
			try {

				// Stop is disabled while saving so the thread is not halted halfway through
				// writing the data.
				theSMProgressBarDlg.disableStopOrCloseButton();
				theSMProgressBarDlg.setMessage("Saving PeakList");

				// Replaces the caller's parameters with the values stored for the parent node,
				// using selector 16, before the name is set.
				itsLCMSDataAnalysisParameter = this.itsLCMSModule.getLCMSDataAnalysisParameter(
						theParentPeakListNodeNumber, 16);

				// The new name uses one more than the highest existing peak-list number. For
				// example, if the last number is 12 the name ends in " 13".
				int aMaxNodeNo = getLCMSModule().lastPeakListNo();
				aMaxNodeNo++;
				String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistName(aNewAlignedPeakListName);
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.setAlignedPeaklistName(aNewAlignedPeakListName);
				}

				int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(aParentPeakListID);

				int aPeakListNode = saveLCMSProcessedData(aFilterAlignedPeakList, aBasePeakListIDList.toString(), "",
						aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true, isSonarDataL);

				// Any stream that is still open is closed before the parent's data-point file is
				// opened, since peaks hold offsets into that file.
				Utility.closeDataPointStreamForReadOnly();

				Utility.openDataPointStreamInReadMode(
						aParentPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
				for (int k = 0; k < aFilterAlignedPeakList.getRawDataFiles().length; k++) {
					LcmsChromatographicPeak[] aChromatographicPeaks = aFilterAlignedPeakList
							.getPeaks(aFilterAlignedPeakList.getRawDataFiles()[k]);

					for (int j = 0; j < aChromatographicPeaks.length; j++) {
						LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];

						// Each peak's scan data are read from the parent file using its stored
						// offset and byte count, so that the new node gets its own data-point file
						// below.
						Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
								aPeak.getByteToRead());

						aPeak.setDataPoint(aScanDataPointMap);
					}
				}

				Utility.createDataPointFile(aPeakListNode, aFilterAlignedPeakList);

				Utility.closeDataPointStreamForReadOnly();

				createProfileWithPeakList(theSMProgressBarDlg, aFilterAlignedPeakList, "", aPeakListNode, true,
						theParentProfileNumber, theParentPeakListNodeNumber, aRelatedRowIndexMap, false, -1, isSonarDataL);

				theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

				// Tells the caller that the tree still has to be reloaded if the run is stopped
				// from this point on.
				itsIsTreeLoadingRequiredAfterStop = true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return aFilterAlignedPeakList;
	}

}
