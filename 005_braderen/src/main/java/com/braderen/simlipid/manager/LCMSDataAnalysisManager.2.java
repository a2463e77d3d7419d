package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.ViewChromatogramDlg;
import com.braderen.simlipid.gui.AddAdductInfoLCMSDataAnalysisDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

/**
 * This class defines methods for operations performed in the LC/MS data analysis
 * facility of the application. It provides various functionalities in the
 * profile manager.
 * 
 */
public class LCMSDataAnalysisManager {

	/**
	 * Stores the <code>TopFrame</code> object of the application.
	 */
	protected TopFrame itsTopFrame;

	/**
	 * Stores the file separator of the system.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Stores the working directory of the application.
	 */
	private final String USER_DIR = System.getProperty("user.dir");

	/**
	 * Stores information whether row in a peak list is smoothened
	 */
	private boolean isSmoothingPerformedOnRow = false;

	/**
	 * displays the ViewChromatogramDlg
	 * 
	 * @param theParentProfileNumber
	 *            parent profile number
	 * @param theProfileNumber
	 *            profile number
	 * @param theIsDriftTimeAvailable
	 *            A flag whether drift time is available as a column
	 */
	public void showLCMSViewChromatogramDlg(final int theParentProfileNumber,
			final int theProfileNumber, final boolean theIsDriftTimeAvailable) {
		// Creating progress bar dialog
		SLProgressBarDlg aSLProgressBarDialogL = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_VIEW_CHROMATOGRAM_DIALOG_MESSAGE"));

		// Running the thread operations
		LcmsViewXicAndOverlayDialogThread aLcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(
				aSLProgressBarDialogL, theParentProfileNumber, theProfileNumber, theIsDriftTimeAvailable);
		// The worker starts before the progress dialog is shown. The dialog is then read back from
		// the worker, so a null result means nothing is displayed and no update follows.
		Thread aThreadObjectL = new Thread(aLcmsViewXicAndOverlayDialogThreadL);
		aThreadObjectL.start();
		aSLProgressBarDialogL.disableStopOrCloseButton();
		aSLProgressBarDialogL.showSLProgressBarDlg();

		// Displaying the ViewChromatogramDlg
		ViewChromatogramDlg aViewChromatogramDialogL = aLcmsViewXicAndOverlayDialogThreadL
				.getViewChromatogramDialog();

		// The peak list id and row come from the worker and are passed on to the refresh threads.
		// They identify the row whose smoothed peaks must be reloaded.
		int aPeaklistIdL = aLcmsViewXicAndOverlayDialogThreadL
				.getPeaklistId();
		final int aNewRow = aLcmsViewXicAndOverlayDialogThreadL.getNewRow();

		// Getting user response to the Dialog and acting accordingly
		if (aViewChromatogramDialogL != null) {
			int aOption = aViewChromatogramDialogL.showDlg();
			if (aOption == 1) {
				// Option 1 ends the launcher thread and closes its progress dialog before any
				// table refresh starts.
				aThreadObjectL.stop();
				aSLProgressBarDialogL.dispose();

				// The refresh runs only when this flag is set. Otherwise the tables keep the
				// values they showed before the dialog opened.
				if (isSmoothingPerformedOnRow) {
					// A parent profile number of 0 means the chromatogram came from the peak list
					// table, so that table is rebuilt. Any other value means the profile table's
					// intensity column is refreshed instead.
					if (theParentProfileNumber == 0) {
						final SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle
										.getValue("UPDATE_BTN"));
						UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(
								aSMPrgBarDlg, aPeaklistIdL, aNewRow);
						Thread aProcessThread = new Thread(
								aUpdatePeakListTableModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}

					else {
						final SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame,
								MenuBundle.getValue("UPDATE_BTN"), MenuBundle
										.getValue("UPDATE_BTN"));
						UpdateLCMSDataAnalysisProfileModelThread aUpdateLCMSDataAnalysisProfileModelThread = new UpdateLCMSDataAnalysisProfileModelThread(
								aSMPrgBarDlg, aPeaklistIdL, aNewRow,
								theProfileNumber);
						Thread aProcessThread = new Thread(
								aUpdateLCMSDataAnalysisProfileModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}

				}

			}
		}

	}

	/**
	 * A class implementing <code>Runnable</code> that displays the Progress
	 * Dialog for updating the values in the preferred peak of the peak list
	 * table in the LC/MS data analysis facility
	 * 
	 */
	private class UpdatePeakListTableModelThread implements Runnable {
		/**
		 * Stores the <code>SLProgressBarDlg</code> object.
		 */
		private SLProgressBarDlg itsSLProgBarDlg;

		/**
		 * Stores peak list id number for which search has to be performed
		 */
		private int itsPeakListID;

		/**
		 * Stores the selected row index from the table
		 */
		private int itsSelectedRowIndex;

		/**
		 * Constructor to initialize the private data members of the class
		 * 
		 * @param theSLProgressBarDlg
		 *            progress bar dialog
		 * @param thePeakListID
		 *            peak list id
		 * @param theSelectedRowIndex
		 *            selected row index from the table.
		 * 
		 */
		public UpdatePeakListTableModelThread(
				final SLProgressBarDlg theSLProgressBarDlg,
				final int thePeakListID, final int theSelectedRowIndex) {
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
		}

		/**
		 * run method to execute the update operation
		 */
		public void run() {
			execute();
		}

		/**
		 * execute method which contains all the operations of the peak list
		 * model
		 */
		private void execute() {
			// Getting the updated PeakListDetails object
			PeakListDetails aUpdatedPeakListObject = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getLCMSPeakListObjectForSearchNode(itsPeakListID);
			// Setting the model of the peak list table to the updated model
			LCMSTableModel aPeaklistTableModel = new LCMSTableModel(
					aUpdatedPeakListObject, 0);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
					.setModel(aPeaklistTableModel);
			// A fresh sorter is bound to the new model. A sorter left on the old model would map
			// rows against stale data.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
					.setRowSorter(
							new TableRowSorter<LCMSTableModel>(
									aPeaklistTableModel));
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().setUpdatedPeakList(
							aUpdatedPeakListObject);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.setPeakListTable(
							TopFrame.ACTIVE_FRAME
									.getLCMSDataAnalysisPeakListPanel()
									.getPeakListTable());
			// The data-changed event is fired after the model, sorter and peak list are all set,
			// so listeners see the complete new state.
			aPeaklistTableModel.fireTableDataChanged();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().repaint();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel()
					.getPeakListTable().revalidate();
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
			// This reselects the same row index after the model swap, so the index must still be
			// within the rebuilt table.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable()
					.setRowSelectionInterval(itsSelectedRowIndex,
							itsSelectedRowIndex);

			itsSLProgBarDlg.setProgressBarFinite();

			itsSLProgBarDlg.setMessage("Completed");

			itsSLProgBarDlg.setButtonTitle("Close");

			// When the progress dialog's check box is selected it closes itself on completion.
			// Otherwise it stays open showing "Completed" with a Close button.
			if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
				itsSLProgBarDlg.dispose();
			}

		}

	}

	/**
	 * A class implementing Runnable that displays the Progress Dialog for
	 * updating the values in the profile of the in the LC/MS data analysis
	 * facility
	 * 
	 */
	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {
		/**
		 * Stores the <code>SLProgressBarDlg</code> object.
		 */
		private SLProgressBarDlg itsSLPrgBarDlg;

		/**
		 * Stores peak list id number for which search has to be performed
		 */
		private int itsPeakListID;

		/**
		 * Stores the selected row index from the table
		 */
		private int itsSelectedRowIndex;

		/**
		 * Stores the profile number which is drawn
		 */
		private int itsProfileNumber;

		/**
		 * Constructor to initialize the private data members of the class
		 * 
		 * @param theSMPrgBarDlg
		 *            progress bar dialog
		 * @param thePeakListID
		 *            peak list id
		 * @param theSelectedRowIndex
		 *            slected row index from the table.
		 * @param theProfileNumber
		 *            profile number
		 */
		public UpdateLCMSDataAnalysisProfileModelThread(
				final SLProgressBarDlg theSMPrgBarDlg, final int thePeakListID,
				final int theSelectedRowIndex, final int theProfileNumber) {
			itsSLPrgBarDlg = theSMPrgBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}

		/**
		 * Run() method to execute the update operation
		 */
		public void run() {
			execute();
		}

		/**
		 * Execute method which contains all the operations of the profile model
		 */
		private void execute() {
			List aUpdatedIntensityList = new ArrayList();
			PeakListDetails aUpdatedPeakListObject = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getLCMSPeakListObjectForSearchNode(itsPeakListID);
			PeakListRowDetails aPeakListRow = aUpdatedPeakListObject
					.getRow(itsSelectedRowIndex);

			// Null peaks are skipped, so the list holds one height per present peak. Entry i is
			// written to table row i, so a skipped peak shifts every later row up by one.
			for (LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()) {
				if (aPeaks != null) {
					aUpdatedIntensityList.add(Double.valueOf(aPeaks.getHeight()));
				}
			}
			ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileDetailsObject(itsProfileNumber);
			// The new intensities are stored on the profile details and written back to the module
			// before the visible table is touched.
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.updateProfileDetailsObject(itsProfileNumber, aProfileDetails);
			String parentNameL = "";
			String parentTypeL = "";
			int intensityColumnNumberL =0;
			// The parent name is only looked up for positive profile numbers. Otherwise it stays
			// empty and the intensity column index stays 0.
			if(itsProfileNumber>0)
				parentNameL= ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule()).getParentName(itsProfileNumber);
			if(parentNameL.length()>0){
				parentTypeL = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getParentTypeForProfileNo(parentNameL);
				// For a "ProfileType" parent the intensity sits in column 6, and for any other
				// type in column 5. These offsets must match the profile table layout.
				if(parentTypeL.equals("ProfileType")){
					intensityColumnNumberL=6;
				}else{
					intensityColumnNumberL=5;
				}
			}
			// Each height is converted back to a Double through its string form before it is
			// stored in the model.
			for (int i = 0; i < aUpdatedIntensityList.size(); i++) {
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
						.getTable().getModel().setValueAt(
								new Double(aUpdatedIntensityList.get(i)
										.toString()), i, intensityColumnNumberL);
			}

			itsSLPrgBarDlg.setProgressBarFinite();

			itsSLPrgBarDlg.setMessage("Completed");

			itsSLPrgBarDlg.setButtonTitle("Close");

			// As in the peak list refresh, the dialog closes automatically only when its check box
			// is selected.
			if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
				itsSLPrgBarDlg.dispose();
			}

		}
	}

	/**
	 * Method to display available precursor and product views in dialog. The
	 * dialog displays either precursor view or both precursor and product ion
	 * view
	 * 
	 * @param theParentProfileNumber
	 *            parent profile number
	 * @param theProfileNumber
	 *            profile number
	 * @param isDriftTimeAvailable
	 *            Flag which indicates whether drift time is available as a
	 *            column
	 * @param isProductIonOverlay
	 *            Flag which indicates whether the product ion overlay is to be
	 *            displayed
	 */
	public ViewChromatogramDlg showLCMSViewOverlayDialog(
			final int theParentProfileNumber, final int theProfileNumber,
			final boolean isDriftTimeAvailable,
			final boolean isProductIonOverlay) {
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak[] aPeaks = null;
		LcmsChromatographicPeak aPeak = null;
		int aPeakListID = -1;
		int aDataPointPeakListID = -1;
		int aPeaklistID = -1;
		int aRowCount;
		List aRowIndexList;
		String aPeakListParentType = null;
		ViewChromatogramDlg aLCMSViewChromatogramDlg = null;
		final boolean isToDrawOverlayChromatogram = true;
		int profileNoL = 0;
		Vector aRowVector;
		PeakListDetails aPeakList = null;

		if (theParentProfileNumber != 0) {
			if (isProductIonOverlay) {

				profileNoL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getParentProfileNo(theParentProfileNumber);

				aPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getPeakListForProfileID(profileNoL);
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(aPeakListID);
				// Only one peak is overlaid here, namely the first peak whose child profile list
				// holds the requested profile. If no row matches, the array's single slot stays
				// null.
				aPeaks = new LcmsChromatographicPeak[1];
				final ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getProfileDetailsObject(theParentProfileNumber);

				aRowIndexList = aProfileDetails.getRowIndexList();
				for (int i = 0; i < aRowIndexList.size(); i++) {
					aNewRow = ((Integer) aRowIndexList.get(i)).intValue();
					aPeakListRow = aPeakList.getRow(aNewRow);
					// Only the first raw data file of the peak list is consulted for each row.
					aPeak = aPeakListRow.getPeak(aPeakList
							.getRawDataFile(0));
					if (aPeak != null
							&& aPeak.getChildProfileNoList() != null
							&& aPeak.getChildProfileNoList().contains(
									theProfileNumber)) {
						aPeaks[0] = aPeak;
						break;
					}
				}

				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListId(
								aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListType(aPeaklistID);

			} else {
				profileNoL = theParentProfileNumber;

				aPeakListID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getPeakListForProfileID(theParentProfileNumber);
				aPeakList = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(aPeakListID);
				aRowCount = TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisProfilePanel().getTable()
						.getRowCount();
				// The array has one slot per profile table row, and slot i receives the peak for
				// row i.
				aPeaks = new LcmsChromatographicPeak[aRowCount];

				aDataPointPeakListID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getDataPointPeakListForProfileID(
								theParentProfileNumber);

				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListId(
								aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getPeakListType(aPeaklistID);
				for (int aRowIndex = 0; aRowIndex < aRowCount; aRowIndex++) {
					aRowVector = (Vector) TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisProfileModel()
							.getRowDataVector().get(aRowIndex);
					// The peak list row index is read from column 11 of the profile row for
					// "ProfileType" peak lists and from column 10 otherwise. These positions must
					// stay in step with the profile model's row vectors.
					if (aPeakListParentType.equals("ProfileType")) {
						aNewRow = ((Integer) aRowVector.get(11)).intValue();
					} else {
						aNewRow = ((Integer) aRowVector.get(10)).intValue();
					}

					aPeakListRow = aPeakList.getRow(aNewRow);
					aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList
							.getRawDataFile(0));
				}

			}
		}

		else {
			profileNoL = theProfileNumber;
			final LCMSTable peakListTableL = (LCMSTable) TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisPeakListPanel().getTable();
			final LCMSTableModel itsPeakListTableModel = (LCMSTableModel) peakListTableL
					.getModel();
			// The selected row is a view index. Because the table has a row sorter, it is
			// converted to a model index before it is used with the peak list.
			aNewRow = peakListTableL.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisPeakListPanel().getTable()
					.getSelectedRow());

			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);

			aDataPointPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getDataPointPeakListForProfileID(theProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListId(
							itsPeakListTableModel.getPeakList().getName());
			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
			.getLCMSModule()
			.getLCMSPeakListObjectForSearchNode(aPeaklistID);
			aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListType(aPeaklistID);
		}

		final int peakDetectionTypeL = TopFrame.ACTIVE_FRAME
				.getPeakDetectionType(profileNoL);
		String dialogTitleL = "";

		// When drift time and product ion overlay are both requested, the combined precursor and
		// product title takes precedence.
		if (isDriftTimeAvailable && isProductIonOverlay) {

			dialogTitleL = MenuBundle
					.getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY");

		}

		else if (isDriftTimeAvailable) {

			// With drift time available, detection type 2 gives the quadrupole title and 3 gives
			// the drift time title. Any other type leaves the title empty.
			if (peakDetectionTypeL == 2) {
				dialogTitleL = MenuBundle
						.getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY");

			} else if (peakDetectionTypeL == 3) {
				dialogTitleL = MenuBundle.getValue("DRIFT_TIME_VIEW_OVERLAY");

			}

		} else {
			dialogTitleL = MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE");

		}
		aLCMSViewChromatogramDlg = new ViewChromatogramDlg(dialogTitleL,
				itsTopFrame, aPeakListRow, aPeakListParentType,
				peakDetectionTypeL, true, aPeaks, isToDrawOverlayChromatogram,
				aNewRow, aPeakList, isDriftTimeAvailable, isProductIonOverlay);
		final int aTopFrameWidth = itsTopFrame.getSize().width;
		final int aTopFrameHeight = itsTopFrame.getSize().height;
		// The dialog is sized relative to the main frame; for example, a 1400 by 900 frame gives a
		// 1000 by 775 dialog. A frame narrower than 400 or shorter than 125 yields a negative
		// size.
		aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,
				aTopFrameHeight - 125));
		return aLCMSViewChromatogramDlg;
	}

	/**
	 * Method to display available precursor and product views in dialog. The
	 * dialog displays either precursor view or both precursor and product ion
	 * view
	 * 
	 * @param theParentProfileNumber
	 *            parent profile number
	 * @param aProfileNumber
	 *            profile number
	 * @param isDriftTimeAvailable
	 *            Flag which indicates whether drift time is available as a
	 *            column
	 * @param isProductIonOverlay
	 *            Flag which indicates whether the product ion overlay is to be
	 *            displayed
	 */
	public void showLCMSViewOverlayDlg(final int theParentProfileNumber,
			final int aProfileNumber, final boolean isDriftTimeAvailable,
			final boolean isProductIonOverlay) {
		// Creating progress bar dialog
		SLProgressBarDlg aSLProgressBarDialogL = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_VIEW_OVERLAY_DIALOG_MESSAGE"));

		// Running the thread operations
		LcmsViewXicAndOverlayDialogThread aLcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(
				aSLProgressBarDialogL, theParentProfileNumber, aProfileNumber,
				isDriftTimeAvailable, isProductIonOverlay);
		Thread aThreadObjectL = new Thread(aLcmsViewXicAndOverlayDialogThreadL);
		aThreadObjectL.start();
		aSLProgressBarDialogL.disableStopOrCloseButton();
		aSLProgressBarDialogL.showSLProgressBarDlg();

		// Displaying the ViewOverlay Dialog
		ViewChromatogramDlg aOverlayDialog = aLcmsViewXicAndOverlayDialogThreadL
				.getViewChromatogramDialog();

		// Getting user response to the Dialog and acting accordingly
		if (aOverlayDialog != null) {
			int aOption = aOverlayDialog.showDlg();
			if (aOption == 1) {
				// Accepting the overlay dialog ends the launcher thread and closes its progress
				// dialog; no table refresh follows here.
				aThreadObjectL.stop();
				aSLProgressBarDialogL.dispose();

			}
		}

	}

	/**
	 * Displays Add adduct dialog for searching LCMS data analysis operations.
	 * 
	 * @param theLCMSDataAnalysisParameter
	 *            LcmsDataAnalysisParameters object
	 * @param thePeakDetectionAndPickingParameters
	 *            LcmsPeakDetectionAndPickingParameters object
	 * @param theIsLaunchedFromLCMSDataAnalysisDlg
	 *            Flag which indicates whether the dialog is launched from the
	 *            LCMS data analysis dialog
	 * @param theSampleName
	 *            Sample name for which the dialog is being launched
	 * @param thePolarity
	 *            Polarity of the raw data files
	 * @param theAdductListMap
	 *            Map of sample names and respective adduct information.
	 */
	public LcmsPeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(
			final LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters,
			final boolean theIsLaunchedFromLCMSDataAnalysisDlg,
			final String theSampleName, final String thePolarity,
			final Map theAdductListMap) {

		String aHelpFileName = "";
		// The help file is attached only when this is not launched from the LC/MS data analysis
		// dialog. Otherwise the help name stays empty.
		if (!theIsLaunchedFromLCMSDataAnalysisDlg) {
			aHelpFileName = FileBundle
					.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");
		}

		// Object for parsing the lipid parameters file
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		// The lipid parameter file is resolved as the working directory, then the data files
		// folder, then the file name, joined with the platform separator.
		String aLipidParamFileName = USER_DIR
				+ FILE_SEPARATOR
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		// The parameters are parsed before the dialog is built, because the dialog receives the
		// parser.
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(
				itsTopFrame, aHelpFileName, aLipidParamXMLParser,
				theLCMSDataAnalysisParameter,
				thePeakDetectionAndPickingParameters,
				theIsLaunchedFromLCMSDataAnalysisDlg, theSampleName,
				thePolarity, theAdductListMap);

		int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();

		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		LcmsPeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;

		// Only OK replaces the parameters with the dialog's search parameters. On any other option
		// the incoming object is returned unchanged.
		if (aOption == JOptionPane.OK_OPTION) {
			aAddAdductInfoLCMSDataAnalysisDlg.dispose();

			aPeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg
					.getSearchParams();

		}

		return aPeakDetectionAndPickingParameters;
	}

}
