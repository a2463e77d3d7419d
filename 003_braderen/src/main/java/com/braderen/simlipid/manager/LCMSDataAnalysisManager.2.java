package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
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
import javax.swing.table.TableRowSorter;

public class LCMSDataAnalysisManager {
	//The topframe object.
	protected TopFrame itsTopFrame;
	
	//file separator
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	//user directory
	private final String USER_DIR = System.getProperty("user.dir");

	//true if smoothing was performed on the selected row
	private boolean isSmoothingPerformedOnRow = false;
	
	/**
	 * Executes code for showLCMSViewChromatogramDlg
	 * 
	 * @param parentProfileNumber, the parent profile number of the selected profile.
	 * @param profileNumber, the profile number of which chromatogram is opened.
	 */
	public void showLCMSViewChromatogramDlg(int parentProfileNumber, int profileNumber, boolean isDriftTimeAvailable) {
		//creates a object and shows the progress bar dialog for lcmsviewchromatogram dialog
		SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg( itsTopFrame, 
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_VIEW_CHROMATOGRAM_DIALOG_MESSAGE"));
		//creates object for LcmsViewXicAndOverlayDialogThread
		LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL, 
					parentProfileNumber, profileNumber, isDriftTimeAvailable);
		//executes LcmsViewXicAndOverlayDialogThread
		Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
		// The worker is started before the progress dialog is shown, so the dialog appears while
		// the work is already running.
		threadObjectL.start();
		//disable the stop or close button
		slProgressBarDialogL.disableStopOrCloseButton();
		//shows the dialog
		slProgressBarDialogL.showSLProgressBarDlg();
		// These values are read only after showSLProgressBarDlg returns. If the worker has not
		// produced a dialog by then, viewChromatogramDialogL is null and nothing further happens.
		ViewChromatogramDlg viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL.getViewChromatogramDialog();
		int peakListIdL = lcmsViewXicAndOverlayDialogThreadL.getPeaklistId();
		int newRowL = lcmsViewXicAndOverlayDialogThreadL.getNewRow();
		if(viewChromatogramDialogL != null) {
			// Only a showDlg result of 1 stops the worker thread, disposes the progress dialog and
			// can start a table refresh. Any other result leaves both of them as they are.
			if(viewChromatogramDialogL.showDlg() == 1) {
				threadObjectL.stop();
				slProgressBarDialogL.dispose();
				// This flag is a field of the manager, not a local value, so it is read here only
				// after the chromatogram dialog has closed.
				if(isSmoothingPerformedOnRow) {
					// A parent profile number of 0 means the row came from the peak list table, so
					// that table is rebuilt. Any other value means the row came from the feature
					// table, so the feature intensities are updated.
					if(parentProfileNumber == 0) {
						//creates UpdatePeakListTableModelThread to update the peak list table
						SLProgressBarDlg aSMPrgBarDlg =  new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN")
                    			, MenuBundle.getValue("UPDATE_BTN"));
						//executes UpdatePeakListTableModelThread
						UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(aSMPrgBarDlg, peakListIdL, newRowL);
						Thread aProcessThread = new Thread(aUpdatePeakListTableModelThread);
						aProcessThread.start();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.showSLProgressBarDlg();
					}
					else {
						//creates UpdateLCMSDataAnalysisProfileModelThread to update Feature table
						SLProgressBarDlg aSMPrgBarDlg =  new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN")
                    			, MenuBundle.getValue("UPDATE_BTN"));
						//executes UpdateLCMSDataAnalysisProfileModelThread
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
	 * Updates the peak list table after the peak of a row was changed.
	 *
	 */
	private class UpdatePeakListTableModelThread implements Runnable {
		//The SLProgress bar object.
		private SLProgressBarDlg itsSLProgBarDlg;
		//The value of itspeaklist iD.
		private int itsPeakListID;
		//The value of itsselected row index.
		private int itsSelectedRowIndex;
		
		/**
		 * Constructs the update peak list table model thread object.
		 * 
		 * @param theSLProgressBarDlg, the slprogress bar dlg object
		 * @param thePeakListID, the peak list Id for which the table is to be refreshed.
		 * @param theSelectedRowIndex, the row index to select after the refresh.
		 */
		public UpdatePeakListTableModelThread(SLProgressBarDlg theSLProgressBarDlg, int thePeakListID, int theSelectedRowIndex) {
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
		}
		
		@Override
		public void run() {
			execute();
		}

		private void execute() {
		      //get the updated peak list object.
			PeakListDetails aUpdatedPeakListObject =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			//creates object for peak list table model.
			LCMSTableModel aPeaklistTableModel;
			//sets model
			aPeaklistTableModel = new LCMSTableModel(aUpdatedPeakListObject, 0);
			// The table from getTable and the table from getPeakListTable both receive the same
			// new model. The row sorter is replaced so that it indexes the new model and not the
			// old one.
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
			//sets row sorter
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(aPeaklistTableModel));
			
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setModel(aPeaklistTableModel);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setUpdatedPeakList(aUpdatedPeakListObject);
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().setPeakListTable(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable());
			//fire table data change
			aPeaklistTableModel.fireTableDataChanged();
			//repaints
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().repaint();
			//revalidates
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().revalidate();
			//repaints peak list table panel
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
			
			//sets the selected row
			TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSelectionInterval(itsSelectedRowIndex, itsSelectedRowIndex);
			
			// The progress dialog is switched to its finished state. It is disposed automatically
			// only when its check box is selected; otherwise the user closes it.
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage("Completed");
			itsSLProgBarDlg.setButtonTitle("Close");
			//informs progress bar to disappear
			if(itsSLProgBarDlg.getIsCheckBoxSelected()){
				itsSLProgBarDlg.dispose();
			}
		}
	}
	
	/**
	 * Update feature table
	 */
	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable {

		private SLProgressBarDlg itsSLPrgBarDlg;
		private int itsPeakListID, itsSelectedRowIndex, itsProfileNumber;
		
		public UpdateLCMSDataAnalysisProfileModelThread(SLProgressBarDlg theSMProgressBarDlg, int thePeakListID, int theSelectedRowIndex, int theProfileNumber) {
			itsSLPrgBarDlg = theSMProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}
		
		@Override
		public void run() {
			execute();
		}

		private void execute() {
			List aUpdatedIntensityList = new ArrayList();
			//get the updated peak list object.
			PeakListDetails aUpdatedPeakListObject =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			// The selected row index is used as a row of the refreshed peak list. Null peaks are
			// skipped, so the intensity list can be shorter than the peak array.
			PeakListRowDetails aPeakListRow = aUpdatedPeakListObject.getRow(itsSelectedRowIndex);
			for(LcmsChromatographicPeak aPeaks : aPeakListRow.getPeaks()){
				if(aPeaks != null){
					aUpdatedIntensityList.add(Double.valueOf(aPeaks.getHeight()));
				}
			}
			ProfileDetailsData aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateProfileDetailsObject(itsProfileNumber, aProfileDetails);
			//update instensity value in feature table
			String parentNameL ="";
			String parentTypeL ="";
			int intensityColumnNumberL = 0;
			// The parent name is looked up only for positive profile numbers. Otherwise it stays
			// empty and the intensity column stays 0.
			if(itsProfileNumber > 0) {
				parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getParentName(itsProfileNumber);
			}
			if(parentNameL.length() > 0) {
				parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
				// The intensity column depends on the parent type: column 6 for "ProfileType" and
				// column 5 for any other type.
				if(parentTypeL.equals("ProfileType")) {
					intensityColumnNumberL = 6;
				}
				else {
					intensityColumnNumberL = 5;
				}
			}
			// One value is written per intensity, starting at feature table row 0. List position i
			// goes to table row i.
			for(int i=0;i<aUpdatedIntensityList.size();i++) {
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getModel().setValueAt(new Double(aUpdatedIntensityList.get(i).toString()), i, intensityColumnNumberL);
			}
			 //closing the progress bar
			itsSLPrgBarDlg.setProgressBarFinite();
			itsSLPrgBarDlg.setMessage("Completed");
	        itsSLPrgBarDlg.setButtonTitle("Close");
	        //informs progress bar to disappear
	        if(itsSLPrgBarDlg.getIsCheckBoxSelected()){
				itsSLPrgBarDlg.dispose();
			}
		}
	}
	
	/**
	 * Shows view overlay dialog
	 * 
	 * @param theParentProfileNumber, the parent profile number.
	 * @param theProfileNumber, the profile number.
	 * @return ViewChromatogramDlg
	 */
	public ViewChromatogramDlg showLCMSViewOverlayDialog(int theParentProfileNumber, int theProfileNumber, boolean isDriftTimeAvailable, boolean isProductIonOverlay) {
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		LcmsChromatographicPeak[] aPeaks = null;
		int aDataPointPeakListID = -1;
		int aPeaklistID = -1;
		String aPeakListParentType = null;
		ViewChromatogramDlg aLCMSViewChromatogramDlg = null;
		boolean isToDrawOverlayChromatogram = true;
		int profileNoL = 0;
		PeakListDetails aPeakList = null;
		// There are three paths. A nonzero parent with product ion overlay finds one peak through
		// the parent of the parent. A nonzero parent without it collects one peak per feature row.
		// A zero parent uses the selected peak list row.
		if(theParentProfileNumber != 0){
			if(isProductIonOverlay) {
				int parentProfileNoCidL = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getParentProfileNo(theParentProfileNumber);
				profileNoL = parentProfileNoCidL;
				int parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
						getPeakListForProfileID(parentProfileNoCidL);
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
						getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
				// This path uses a single-element array. If no peak's child profile list contains
				// theProfileNumber, the entry stays null and aNewRow is left at the last row index
				// checked.
				aPeaks = new LcmsChromatographicPeak[1];
				ProfileDetailsData profileDetailsL = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getProfileDetailsObject(theParentProfileNumber);
				List rowIndexListL = profileDetailsL.getRowIndexList(); 
				for(int i=0;i<rowIndexListL.size();i++) {
					// The row index list is expected to hold Integer values. Any other element
					// type fails at this cast.
					aNewRow = (Integer) rowIndexListL.get(i);
					aPeakListRow = aPeakList.getRow(aNewRow);
					// Only the peak of the first raw data file of the peak list is used.
					LcmsChromatographicPeak lcmsChromatographicPeakL = aPeakListRow.getPeak(aPeakList.getRawDataFile(0));
					if(lcmsChromatographicPeakL != null) {
						if(lcmsChromatographicPeakL.getChildProfileNoList() != null) {
							if(lcmsChromatographicPeakL.getChildProfileNoList().contains(theProfileNumber)) {
								aPeaks[0] = lcmsChromatographicPeakL;
								break;
							}
						}
					}
				}
				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
			}
			else {
				profileNoL = theParentProfileNumber;
				//gets row index
				int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
				// The array is sized to the feature table row count, so there is one peak per
				// feature row in table order.
				int aRowCount = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount();
				aPeaks = new LcmsChromatographicPeak[aRowCount];
				aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theParentProfileNumber);
				aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
				aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
				for(int aRowIndex=0; aRowIndex<aRowCount;aRowIndex++) {
					Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().getRowDataVector().get(aRowIndex);
					// The peak list row index is stored in column 11 of the row vector for
					// "ProfileType" peak lists and in column 10 otherwise.
					if(aPeakListParentType.equals("ProfileType")) {
						aNewRow = (Integer) aRowVector.get(11);
					}
					else {
						aNewRow = (Integer) aRowVector.get(10);
					}
					aPeakListRow = aPeakList.getRow(aNewRow);
					aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList.getRawDataFile(0));
				}
			}
		}
		else{
			profileNoL = theProfileNumber;
			LCMSTable peakListTableL = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel)peakListTableL.getModel();
			//gets row index
			aNewRow = peakListTableL.convertRowIndexToModel(
					TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
			aDataPointPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointPeakListForProfileID(theProfileNumber);
			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(itsPeakListTableModel.getPeakList().getName());
			aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
			aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
		}
		//creates the dialog title from the peak detection type
		int peakDetectionTypeL = TopFrame.ACTIVE_FRAME.getPeakDetectionType(profileNoL);
		String dialogTitleL ="";
		// Drift time with product ion overlay takes priority. Drift time alone gives a title only
		// for detection types 2 and 3; any other type leaves the title empty.
		if(isDriftTimeAvailable && isProductIonOverlay) {
			dialogTitleL = MenuBundle.getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY");
		}
		else if(isDriftTimeAvailable){
			if(peakDetectionTypeL == 2) {
				dialogTitleL = MenuBundle.getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY");
			}
			else if(peakDetectionTypeL == 3) {
				dialogTitleL = MenuBundle.getValue("DRIFT_TIME_VIEW_OVERLAY");
			}
		}
		else {
			dialogTitleL = MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE");
		}
		aLCMSViewChromatogramDlg = new ViewChromatogramDlg(
				dialogTitleL,
				itsTopFrame, aPeakListRow, aPeakListParentType, 
				peakDetectionTypeL ,true,
				aPeaks,isToDrawOverlayChromatogram, aNewRow, aPeakList, 
				isDriftTimeAvailable, isProductIonOverlay);
		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;
		// The dialog is sized from the main frame. For example, a 1600 x 1000 frame gives a 1200 x
		// 875 dialog.
		aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth-400, aTopFrameHeight -125));		
		return aLCMSViewChromatogramDlg;
	}
	
	/**
	 * Creates thread to launch Lcms Overlay Dialog
	 * 
	 * @param parentProfileNumber, the parent profile number.
	 * @param profileNumber, the profile number.
	 */
	public void showLCMSViewOverlayDlg(int parentProfileNumber, int profileNumber, boolean isDriftTimeAvailable,
			boolean isProductIonOverlay) {
		//creates a object and shows the progress bar dialog for lcmsviewchromatogram dialog
		SLProgressBarDlg slProgressBarDialogL = new SLProgressBarDlg( itsTopFrame, 
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_VIEW_OVERLAY_DIALOG_MESSAGE"));
		//creates object for LcmsViewXicAndOverlayDialogThread
		LcmsViewXicAndOverlayDialogThread lcmsViewXicAndOverlayDialogThreadL = new LcmsViewXicAndOverlayDialogThread(slProgressBarDialogL, 
					parentProfileNumber, profileNumber, isDriftTimeAvailable, isProductIonOverlay);
		//executes LcmsViewXicAndOverlayDialogThread
		Thread threadObjectL = new Thread(lcmsViewXicAndOverlayDialogThreadL);
		threadObjectL.start();
		//disable the stop or close button
		slProgressBarDialogL.disableStopOrCloseButton();
		//shows the dialog
		slProgressBarDialogL.showSLProgressBarDlg();
		ViewChromatogramDlg viewChromatogramDialogL = lcmsViewXicAndOverlayDialogThreadL.getViewChromatogramDialog();
		if(viewChromatogramDialogL != null) {
			if(viewChromatogramDialogL.showDlg() == 1) {
				threadObjectL.stop();
				slProgressBarDialogL.dispose();
			}
		}
	}
	
	/**
	 * This method opens the AddAdductInfoLCMSDataAnalysisDlg Dialog.
	 * 
	 * @param theLCMSDataAnalysisParameter, LCMS data analysis parameters.
	 * @param thePeakDetectionAndPickingParameters, LCMS peak detection and picking parameters.
	 * @param theIsLaunchedFromLCMSDataAnalysisDlg, true if launched from data analysis dialog.
	 * @return LcmsPeakDetectionAndPickingParameters, LCMS peak detection and picking parameters
	 */
	public LcmsPeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters, boolean theIsLaunchedFromLCMSDataAnalysisDlg,
			String theSampleName, String thePolarity, Map theAdductListMap) {
		//help file is set only when not launched from the data analysis dialog
		String aHelpFileName = "";
		// The help file name is set only when the dialog is not launched from the data analysis
		// dialog; otherwise an empty name is passed.
		if(!theIsLaunchedFromLCMSDataAnalysisDlg) {
			aHelpFileName = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");
		}
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		// The parameter file path is built from the working directory, the data files folder name
		// and the lipid parameter file name, joined by the platform file separator.
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") 
		+ FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE");
		// The parameter file is parsed again on every call, before the dialog is built.
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(itsTopFrame,
				aHelpFileName, aLipidParamXMLParser,theLCMSDataAnalysisParameter,
				thePeakDetectionAndPickingParameters, theIsLaunchedFromLCMSDataAnalysisDlg,
				theSampleName,thePolarity,theAdductListMap);
		//shows dialog
		int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();
		// The analysis parameters copy is not changed after this point. Only the picking
		// parameters can be replaced by the dialog result.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		LcmsPeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
		//if the OK Button is clicked
		if(aOption == 0) {
			aAddAdductInfoLCMSDataAnalysisDlg.dispose();
			aPeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg.getSearchParams();
		}
		return aPeakDetectionAndPickingParameters;
	}
}
