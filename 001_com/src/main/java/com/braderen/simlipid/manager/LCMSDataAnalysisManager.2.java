package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.table.TableRowSorter;

public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;
	
	
	
	private boolean isSmoothingPerformedOnRow = false;
	/**
	 * Creates the ViewChromatogramDlg dialog
	 */
	public ViewChromatogramDlg showLcmsViewChromatogramDialog(int theParentProfileNumber, int theProfileNumber, boolean isDriftTimeAvailable, LcmsViewXicAndOverlayDialogThread viewOverlayProgressBar) {
		// This flag is cleared at the start of each dialog launch. showLCMSViewChromatogramDlg
		// reads it after the dialog closes to decide whether the tables need refreshing.
		isSmoothingPerformedOnRow = false;
		PeakListDetails aPeakList = null;
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		int aDataPointPeakListID = -1;
		int aPeaklistID = -1;
		int profileNoL=0;
		// A parent profile number of 0 means the dialog was opened from the peak list table; any
		// other value means it was opened from the profile table, and the peak list is then
		// resolved through the parent profile.
		if (theParentProfileNumber == 0) {
			profileNoL=theProfileNumber;
			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			// The selected view row is converted to a model row because the peak list table can be
			// sorted through its TableRowSorter. With no selection the index is -1, which this
			// conversion does not accept.
			aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisPeakListPanel().getTable()
					.getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(
					aNewRow);
			aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getDataPointPeakListForProfileID(theProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(itsPeakListTableModel.getPeakList().getName());

			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
		}
		else {
			profileNoL=theParentProfileNumber;
			int aSelRowIndex = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisProfilePanel().getTable()
					.getSelectedRow();

			// The selected view index is used directly on the model's row vector with no
			// convertRowIndexToModel, so it matches the model row only while the profile table is
			// unsorted and unfiltered.
			Vector aRowVector = (Vector) (TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisProfileModel().getRowDataVector()
					.get(aSelRowIndex));
			int rowIndexHiddenColumn = 0;
			if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
					.getPeakListParentType().equals("ProfileType"))
				rowIndexHiddenColumn = 11;
			else
				rowIndexHiddenColumn = 10;
			// The hidden column holds the row's index in the parent peak list: column 11 when the
			// parent type is "ProfileType", column 10 otherwise. The later getRow call relies on
			// that index.
			aNewRow = (Integer) aRowVector.get(rowIndexHiddenColumn);

			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListForProfileID(
							theParentProfileNumber);
			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

			aPeakListRow = aPeakList.getRow(aNewRow);
			aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
		}

		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getPeakListType(aPeaklistID);

		// Overlay mode is always false here, so whenever drift time is unavailable the generic
		// chromatogram title is used.
		boolean isProductIonOverlayL = false;

		
		// The detection type chooses the title only when drift time is available: 2 gives the
		// quadrupole-position title and 3 gives the drift-time title. Any other value leaves the
		// title empty.
		int peakDetectionTypeL = getPeakDetectionType(profileNoL);
		String dialogTitleL = "";
		
		if(isDriftTimeAvailable && !isProductIonOverlayL){
			if(peakDetectionTypeL == 2) dialogTitleL = MenuBundle.getValue("QUADRUPOLE_POSITION_CHROMATOGRAM_VIEW");
			else if(peakDetectionTypeL == 3) dialogTitleL = MenuBundle.getValue("DRIFT_TIME_CHROMATOGRAM_VIEW");
		}else dialogTitleL = MenuBundle.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE");



		// Create ViewChromatogramDlg instance
		ViewChromatogramDlg aLCMSViewChromatogramDlg = new ViewChromatogramDlg(dialogTitleL, itsTopFrame,
				aPeakListRow, aPeakListParentType,
				peakDetectionTypeL,
				true, null, false, aNewRow, aPeakList, isDriftTimeAvailable, isProductIonOverlayL);

		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;
		// For example, a 1600x1000 frame gives a 1200x875 dialog. Frames smaller than 400 wide or
		// 125 high give a non-positive size.
		aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,
				aTopFrameHeight - 125));

		// These values are stored on the launching thread so the caller can pass them to the
		// refresh worker after the dialog closes.
		viewOverlayProgressBar.setPeaklistId(aPeaklistID);
		viewOverlayProgressBar.setNewRow(aNewRow);
		return aLCMSViewChromatogramDlg;

	}

	/**
	 * Builds the dialog on a worker thread while a progress dialog without a stop button is shown.
	 * The caller reads the dialog, peak list id and row from the thread afterwards, so this relies
	 * on showSLProgressBarDlg returning only once the worker has finished.
	 */
	public void showLCMSViewChromatogramDlg(int parentProfileNumber,int profileNumber, boolean isDriftTimeAvailable) {
		SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_VIEW_CHROMATOGRAM_DIALOG_MESSAGE"));
		LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL, parentProfileNumber, profileNumber, isDriftTimeAvailable);
		Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
		threadObjectL.start();
		slProgressBarDialogL.disableStopOrCloseButton();
		slProgressBarDialogL.showSLProgressBarDlg();
		// This is null when the worker produced no dialog, and nothing further happens in that
		// case.
		ViewChromatogramDlg viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL.getViewChromatogramDialog();
		int peakListIdL = lcmsViewXicAndOverlayDialogThreadL.getPeaklistId();
		int newRowL = lcmsViewXicAndOverlayDialogThreadL.getNewRow();

		if(viewChromatogramDialogL != null) {
			if (viewChromatogramDialogL.showDlg() == 1) {
				// The worker thread is stopped only after the dialog returns 1 from showDlg; any
				// other result leaves it running and the progress dialog undisposed.
				threadObjectL.stop();
				slProgressBarDialogL.dispose();

				// Refresh the tables only when smoothing was performed on the row
				if(isSmoothingPerformedOnRow) {
					// The refresh path matches the launch path: peak-list launches rebuild the
					// peak list table model, and profile launches rewrite the profile intensities.
					if (parentProfileNumber == 0) {
						SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
						UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(aSMPrgBarDlg,peakListIdL, newRowL);
						Thread aProcessThread = new Thread(aUpdatePeakListTableModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					} else {
						SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
						UpdateLCMSDataAnalysisProfileModelThread aUpdateLCMSDataAnalysisProfileModelThread =
								new UpdateLCMSDataAnalysisProfileModelThread(aSMPrgBarDlg, peakListIdL, newRowL, profileNumber);
						Thread aProcessThread = new Thread(aUpdateLCMSDataAnalysisProfileModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}
				}
			}
		}
	}

	/**
	 * Class for updating the peak list table when changes are performed on the
	 * view chromatogram dialog
	 */
	private class UpdatePeakListTableModelThread implements Runnable {
		/**
		 * Progress Indicator Dialog object
		 */
		private SLProgressBarDlg itsSLProgBarDlg;

		/**
		 * Id of the peak list
		 */
		private int itsPeakListID;

		/**
		 * Index of the selected row in the peak list
		 */
		private int itsSelectedRowIndex;

		/**
		 * Parameterized constructor
		 * 
		 * @param theSLProgressBarDlg
		 *            Instance of progress indicator dialog
		 * @param thePeakListID
		 *            Id of the peak list
		 * @param theSelectedRowIndex
		 *            Index of the selected row in the peak list
		 */
		public UpdatePeakListTableModelThread(
				SLProgressBarDlg theSLProgressBarDlg, int thePeakListID,
				int theSelectedRowIndex) {
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
		}

		/**
		 * To implement Runnable interface
		 */
		@Override
		public void run() {
			execute();
		}

		/**
		 * To execute the run() method
		 */
		private void execute() {

			PeakListDetails aUpdatedPeakListObject =itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			// A new model replaces the old one, so the sorter has to be replaced as well. A sorter
			// left bound to the old model would map rows against stale data.
			LCMSTableModel aPeaklistTableModel = new LCMSTableModel(aUpdatedPeakListObject,
					0);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(aPeaklistTableModel));

			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setUpdatedPeakList(aUpdatedPeakListObject);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().setPeakListTable(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable());
			aPeaklistTableModel.fireTableDataChanged();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().repaint();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().revalidate();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
			
			// The stored index is a model row, but setRowSelectionInterval takes view rows. These
			// match only while the new sorter has no sort applied, which is the case for a freshly
			// created sorter.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSelectionInterval(
							itsSelectedRowIndex, itsSelectedRowIndex);
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage("Completed");
			itsSLProgBarDlg.setButtonTitle("Close");
			// The progress dialog closes itself only when its checkbox is selected; otherwise the
			// user closes it with the "Close" button.
			if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
				itsSLProgBarDlg.dispose();
			}
		}
	}
	

	/**
	 * Class for updating the lcms dataanalysis profile table model when changes
	 * are made in the view chromatogram dialog
	 */
	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {

		/**
		 * Progress indicator dialog
		 */
		private SLProgressBarDlg itsSLPrgBarDlg;

		/**
		 * Id of the peaklist
		 */
		private int itsPeakListID;

		/**
		 * Row index of the updated entry
		 */
		private int itsSelectedRowIndex;

		/**
		 * Profile number of the updated entry
		 */
		private int itsProfileNumber;

		/**
		 * Parameterized Constructor
		 * 
		 * @param theSMProgressBarDlg
		 *            Instance of ProgressBarDialog
		 * @param thePeakListID
		 *            Id of the Peaklist
		 * @param theSelectedRowIndex
		 *            Row index of the updated profile
		 * @param theProfileNumber
		 *            Profile Number of the updated profile
		 */
		public UpdateLCMSDataAnalysisProfileModelThread(SLProgressBarDlg theSMProgressBarDlg,
				int thePeakListID, int theSelectedRowIndex, int theProfileNumber) {
			itsSLPrgBarDlg = theSMProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}

		/**
		 * To implement run() method of Runnable interface
		 */
		public void run() {
			execute();
		}

		/**
		 * To execute the run() method
		 */
		private void execute() {

			List aUpdatedIntensityList = new ArrayList();
			PeakListDetails aUpdatedPeakListObject = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);

			PeakListRowDetails aPeakListRow = aUpdatedPeakListObject
					.getRow(itsSelectedRowIndex);
			// Null peaks are skipped, so list position i can fall behind the original peak
			// position when gaps exist. Position i is then written to profile table row i.
			for (LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()) {
				if (aPeaks != null)
					aUpdatedIntensityList.add(aPeaks.getHeight());
			}
			ProfileDetailsData aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
					.getProfileDetailsObject(itsProfileNumber);
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.updateProfileDetailsObject(itsProfileNumber,aProfileDetails);
			
			
			
			int intensityColumnNumberL = 0;
			String parentNameL = "";
			String parentTypeL = "";
			if(itsProfileNumber > 0)
				parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(itsProfileNumber);
		
			// Without a parent name the column index stays 0, and the intensities are written into
			// column 0. The intensity column is 6 for a "ProfileType" parent and 5 otherwise.
			if(parentNameL.length() > 0) {
				parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
			
				if (parentTypeL.equals("ProfileType"))
					intensityColumnNumberL = 6;
				else 
					intensityColumnNumberL = 5;
			}
			for (int i = 0; i < aUpdatedIntensityList.size(); i++) {
				// Each height is converted through its string form into a Double, so the intensity
				// column always receives Double values.
				TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisProfilePanel().getTable()
						.getModel().setValueAt(new Double(
								aUpdatedIntensityList.get(i).toString()), i,
								intensityColumnNumberL);
			}
			itsSLPrgBarDlg.setProgressBarFinite();
			itsSLPrgBarDlg.setMessage("Completed");
			itsSLPrgBarDlg.setButtonTitle("Close");
			if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
				itsSLPrgBarDlg.dispose();
			}
		}
	}
	


}
