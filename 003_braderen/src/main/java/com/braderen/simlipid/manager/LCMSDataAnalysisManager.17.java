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

public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private SLProgressBarDlg itsSLProgressBarDlg;
	private LCMSModule itsLCMSModule;

	private int itsLCMSDataAnalysisType;
	private boolean itsIsTreeLoadingRequiredAfterStop = false;

	private List itsErrorProfileOrPeakList = new ArrayList();

	public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theSelectedOption, String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak) {

		try{
			int aNewRow = 0;
			PeakListRowDetails aPeakListRow = null;
			Set aPeakListSelectedRowIndexSet = new TreeSet();
			Set aPeakListExcludedRowIndexSet = new TreeSet();
			Set aFilteredPeakListRowIndexSet = new TreeSet();
			Set aFilterListRowIndexSet = new TreeSet(); 
			Set aMinimumNumberRowIndexSet = new TreeSet();
			Set aFinalFilterRowIndexSet = new TreeSet();
			List aTempPeakListDataValues = new ArrayList();

			List aTempPeakListDataValues2 = new ArrayList();
			// Row selection and filtering happen only when the parent profile number is 0; for any
			// other value the final set stays empty and the worker still runs with it.
			if (theParentProfileNumber == 0) {
				LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisPeakListPanel().getTable();
				LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable
						.getModel();

				for (int aRowIndex = 0; aRowIndex < itsPeakListTableModel
						.getRowCount(); aRowIndex++) {
					if (((Boolean) itsPeakListTableModel.getValueAt(
							aRowIndex, 0)).booleanValue()) {

						// Rows are read through the model by view index, so this assumes the table
						// is neither sorted nor filtered relative to its peak list.
						aPeakListRow = itsPeakListTableModel.getPeakList()
								.getRow(aRowIndex);
						aPeakListSelectedRowIndexSet
								.add(((LcmsPeakListRowDetails) aPeakListRow)
										.getParentRowIndex());
					}
				}
				// Any option other than INCLUDED_PEAK builds the new list from the unticked rows
				// instead of the ticked ones.
				if (!(MenuBundle.getValue("INCLUDED_PEAK")
						.equals(theSelectedOption))) {
					for (int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisPeakListPanel().getTable()
							.getRowCount(); aIndex++) {
						aPeakListRow = itsPeakListTableModel.getPeakList()
								.getRow(aIndex);
						if (!aPeakListSelectedRowIndexSet
								.contains(((LcmsPeakListRowDetails) aPeakListRow)
										.getParentRowIndex())) {
							aPeakListExcludedRowIndexSet
									.add(((LcmsPeakListRowDetails) aPeakListRow)
											.getParentRowIndex());
						}
					}
					// When every row is ticked, nothing is left to exclude and the user gets the
					// same error as for an empty selection, with no worker started.
					if (aPeakListExcludedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(
								itsTopFrame,
								MSGBundle
										.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
				} else {
					if (aPeakListSelectedRowIndexSet.size() == 0) {
						JOptionPane.showMessageDialog(
								itsTopFrame,
								MSGBundle
										.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						return;
					}
					aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
				}
				// The chosen rows go through the parameter filters as well; the list is only
				// created when at least one row survives them.
				aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);
				if (aFinalFilterRowIndexSet.size() == 0) {
					JOptionPane.showMessageDialog(itsTopFrame,
							MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (itsLCMSDataAnalysisType == 1) {
				itsSLProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame,
						(String) MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
						(String) MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsSLProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame,
						(String) MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"),
						(String) MenuBundle
						.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			}
			SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(
					itsSLProgressBarDlg, theParentProfileNumber,
					thePeakListNodeNumber, aFinalFilterRowIndexSet, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);
			Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);
			if (itsLCMSDataAnalysisType == 1) {
				itsTopFrame
				.getStatusBar()
				.setStatusBarLbl(
						MenuBundle
						.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			} else {
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
			}
			// The worker starts before the modal dialog is shown, so its first messages may reach
			// the dialog before it becomes visible.
			aSearched.start();

			
			// This call blocks until the dialog closes; only then is its option read to see how it
			// was dismissed.
			itsSLProgressBarDlg.showSLProgressBarDlg();
			// Options 1 and 2 both mean the user stopped the run; the worker thread is then killed
			// outright, whatever step it has reached.
			if (itsSLProgressBarDlg.getOption() == 2
					|| itsSLProgressBarDlg.getOption() == 1) {
				System.gc();
				aSearched.stop();
				// The flag is set once the new peak list and its profile are saved. If the run
				// stopped after that point, the tree is reloaded here so the saved result still
				// shows.
				if (itsIsTreeLoadingRequiredAfterStop) {
					SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(
							itsTopFrame,
							(String) MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"),
							(String) MenuBundle .getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
					SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(
							aSMProgressBarDlg);
					Thread aSearchedLoading = new Thread(
							aSLLodingPeakListDataProcessingProgressBarClass);
					aSearchedLoading.start();
					aSMProgressBarDlg.showSLProgressBarDlg();
					if (itsErrorProfileOrPeakList.size() > 0) {
						showErrorLog();

					}
				}
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			}
			// The log is shown here only when it was not already shown after the tree reload
			// above, so it never appears twice.
			if (itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop) {
				showErrorLog();
			}
		}catch (Exception anException) {
		}
	}
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {
		SLProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = new String("");
		int aParentProfileNumber;
		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;

		public SMCreateFilterPeakListProgressBarClass(
				SLProgressBarDlg theSMProgressBarDlg,
				int theParentProfileNumber, int thePeakListNodeNumber,
				Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			aParentProfileNumber = theParentProfileNumber;
			aPeakListNodeNumber = thePeakListNodeNumber;
			aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// This assigns the outer manager's field, not a field of the worker, so any later
			// reader of that field sees these parameters.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;

		}

		public void run() {

			execute();
		}

		private void execute() {

			aSMProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
			aErrorMsg = createFilterPeakList(aSMProgressBarDlg,
					aParentProfileNumber, aPeakListNodeNumber,
					aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);
			// A stopped run leaves the dialog as the stop handler left it and touches neither the
			// error log nor the status bar.
			if (aSMProgressBarDlg.getOption() == 2) { 
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage((String) MSGBundle
					.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle((String) MenuBundle
					.getValue("CLOSE"));
			if (aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
			// An empty result is added to the shared error log, which the caller shows once the
			// dialog has closed.
			if (aErrorMsg.equals(MSGBundle
					.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))) {
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else if (aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}
	public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg,
			int theParentProfileNumber, int thePeakListNodeNumber,
			Set theFilteredPeakListRowIndexSet, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		// The error log is replaced at the start of each run, so messages from an earlier run are
		// not shown again.
		itsErrorProfileOrPeakList = new ArrayList();
		if (theParentProfileNumber == 0) {
			PeakListDetails aFilterAlignedPeakList = null;

			aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg,
					theFilteredPeakListRowIndexSet,
					theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);
			// An empty filtered list is reported as NO_PEAK_AVAILABLE_FOR_PEAKLIST; the calling
			// worker checks for exactly that text.
			if (aFilterAlignedPeakList.getNumberOfRows() != 0) {
				List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getLCMSDataAnalysisTreeNodeList();
				// Tree nodes are reloaded only when the profile module has a node list; the flag
				// is then cleared so the stop handler does not reload them again.
				if (aLCMSDataAnalysisTreeNodeList != null) {
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.loadLCMSDataAnalysisNodes(
							aLCMSDataAnalysisTreeNodeList,
							isLCMSNodeToSelect,
							isToloadSelectedParent, null, null, -1);

					itsIsTreeLoadingRequiredAfterStop = false;
				}
			} else {
				return MSGBundle
						.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
			}
		}
		return "";
	}
	private PeakListDetails generatePeakList(SLProgressBarDlg theSMProgressBarDlg, Set thePeakListSelectedRowIndexSet,
			int theParentProfileNumber, int theParentPeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		PeakListDetails aFilterAlignedPeakList;
		boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		int aParentPeakListID = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(theParentPeakListNodeNumber);
		String aPeakListParentType = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListType(aParentPeakListID);
		PeakListDetails aAlignedPeakList  = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		aFilterAlignedPeakList = null;
		String aBasePeakListIDList = "";
		Map aRelatedRowIndexMap = new HashMap();

		// With an empty or null selection the filtered list stays null, so the later null checks
		// skip normalisation and saving.
		if (thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty()) {
			aFilterAlignedPeakList = getFilteredAlignedPeakListObject(
					aAlignedPeakList, thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType, aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
		}

		if (aPeakListParentType
				.equals("PeakListType")) {
			// For a plain peak list with peakless files removed, the base id list is rebuilt from
			// the raw files that remain and written in List.toString form, for example "[3, 7]".
			if (isRemovePeaklistWithNoPeak) {
				List aBaseList = new ArrayList();
				// This loop expects a filtered list; it fails if the selection was empty.
				for (int i = 0; i < aFilterAlignedPeakList
						.getRawDataFiles().length; i++) {
					String aRawFileName = aFilterAlignedPeakList
							.getRawDataFiles()[i]
									.getDataFileName();
					int aBasePeakId = itsLCMSModule
							.getPeakListId(aRawFileName);
					aBaseList.add(aBasePeakId);
				}
				aBasePeakListIDList = aBaseList.toString();
			} else {
				aBasePeakListIDList = itsTopFrame
						.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getBasePeaklistIDForPeakList(
								aParentPeakListID);
			}

		} else {
			aBasePeakListIDList = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListBaseProfileID(aParentPeakListID);
		}
		// Normalisation runs on the filtered list before it is saved, so the stored intensities
		// are the normalised ones.
		if (theLCMSDataAnalysisParameter.getIsPeakAlignment() == true && aFilterAlignedPeakList != null
				&& aFilterAlignedPeakList.getNumberOfRows() > 0) {

			theSMProgressBarDlg.setTitle((String) MenuBundle
					.getValue("NORMALIZATION_TITLE"));
			UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
					theLCMSDataAnalysisParameter, itsTopFrame, aFilterAlignedPeakList, true);
			aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass
			.performNormalization();
			theSMProgressBarDlg.setTitle((String) MenuBundle
					.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}
		if (aFilterAlignedPeakList != null
				&& aFilterAlignedPeakList.getNumberOfRows() > 0) {
			// Peak lists carrying drift times are treated as SONAR data
			int driftTimeListSizeL = 0;
			List<Double> driftTimeListL = new ArrayList<Double>();
			if (aFilterAlignedPeakList.getDriftTimeList() != null) {
				// Only the first drift-time entry is examined.
				driftTimeListSizeL = ((ArrayList) aFilterAlignedPeakList
						.getDriftTimeList().get(0)).size();
				driftTimeListL = (List<Double>) aFilterAlignedPeakList
						.getDriftTimeList().get(0);
			}

			boolean isSonarDataL = false;
			// Two or more drift times, or a single drift time above 0.0, mark the data as SONAR; a
			// single value of 0.0 does not.
			if ((driftTimeListSizeL == 1 && driftTimeListL.size() > 0 && driftTimeListL
					.get(0) > 0.0) || driftTimeListL.size() > 1) {
				isSonarDataL = true;
			}

			try {
				theSMProgressBarDlg.disableStopOrCloseButton();
				theSMProgressBarDlg.setMessage("Saving PeakList");

				// This swaps in the parameters saved for the parent node with the argument 16, so
				// the name updates below go into those stored parameters, not into the ones passed
				// in.
				itsLCMSDataAnalysisParameter = itsLCMSModule
						.getLCMSDataAnalysisParameter(
								theParentPeakListNodeNumber, 16);

				// The new node number is one more than the last peak list number; for example a
				// last number of 12 gives the name with suffix 13.
				int aMaxNodeNo = getLCMSModule().lastPeakListNo();
				aMaxNodeNo++;
				String aNewAlignedPeakListName = (String) (MenuBundle
						.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo);
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()){
					itsLCMSDataAnalysisParameter
							.getLcmsPeakAlignmentParameters()
							.getLcmsDifferentialAnalysisPcaParameters()
							.setSelectedPeaklistName(aNewAlignedPeakListName);
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.setAlignedPeaklistName(aNewAlignedPeakListName);
				}

				int aDataPointIDForPeakListID = itsLCMSModule
						.getDataPointIDForPeakListID(aParentPeakListID);
				int aPeakListNode =  saveLCMSProcessedData(
						aFilterAlignedPeakList, aBasePeakListIDList.toString(), "" , aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true, isSonarDataL);
				// Point data are read from the parent's data-point file because the filtered peaks
				// keep the parent's scan offsets. The stream is closed first so only that file is
				// open.
				Utility.closeDataPointStreamForReadOnly();
				Utility.openDataPointStreamInReadMode(aParentPeakListID
						+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
				for (int k = 0; k < aFilterAlignedPeakList
						.getRawDataFiles().length; k++) {
					LcmsChromatographicPeak[] aChromatographicPeaks = aFilterAlignedPeakList
							.getPeaks(aFilterAlignedPeakList
									.getRawDataFiles()[k]);

					for (int j = 0; j < aChromatographicPeaks.length; j++) {
						LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
						// Each peak's points are loaded from its offset and scan count before
						// createDataPointFile writes them under the new node.
						Map aScanDataPointMap = Utility.readScanDataPointMap(
								aPeak.getScanCount(), aPeak.getOffset());
						aPeak.setDataPoint(aScanDataPointMap);
					}
				}
				createDataPointFile(aPeakListNode, aFilterAlignedPeakList);
				// The read stream is closed before the profile is created so no data-point file
				// stays open.
				Utility.closeDataPointStreamForReadOnly();

				createProfileWithPeakList(theSMProgressBarDlg,
						aFilterAlignedPeakList, "",
						aPeakListNode, true,
						theParentProfileNumber,
						theParentPeakListNodeNumber, aRelatedRowIndexMap, false, -1, isSonarDataL);
				theSMProgressBarDlg.setMessage((String) MSGBundle
						.getValue("LOADING_PROFILES_IN_TREE"));
				// From here on the result is saved, so a stop must still reload the tree.
				itsIsTreeLoadingRequiredAfterStop = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aFilterAlignedPeakList;
	}

}
