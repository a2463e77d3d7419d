package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

public class LCMSDataAnalysisManager {
	
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private SLProgressBarDlg itsSLProgressBarDlg;
	private LCMSModule itsLCMSModule;
	private int itsLCMSDataAnalysisType;
	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	private List itsErrorProfileOrPeakList = new ArrayList();
	
	/**
	 * Copies the number of hits of all MS searched child profiles onto the peaks of the
	 * profile's peak list, refreshes the peak list panel if the profile is selected and stores the peak list.
	 * @param theProfileNo
	 */
	public void updateNoOfHitsOnPeakListPanel(int theProfileNo){
		try{
		List aCIDProfileNoList =  ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllMSSearchedChildProfileNoList(theProfileNo);
		int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
		PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		if(aPeakList != null){
			// Keyed by data file name so each child profile's base file names can be resolved to
			// raw data file objects of this peak list.
			Map aFileNameRawDataFileObjMap = new LinkedHashMap();
			LcmsRawData aRawDataFile = null;
			for(int i =0;i<aPeakList.getRawDataFiles().length;i++){
				aRawDataFile = aPeakList.getRawDataFiles()[i];
				aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(),aRawDataFile);
			}
			int aCIDProfileNo = 0;
			String aBaseFileName="";
			ProfileDetailsData aProfileDetails = null;
			aRawDataFile = null;
			LcmsChromatographicPeak aPeak = null;
			for(int i =0;i<aCIDProfileNoList.size();i++){
				aCIDProfileNo = (Integer)aCIDProfileNoList.get(i);
				aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForLCMS(aCIDProfileNo,null,false);
				List aRowIndexList = aProfileDetails.getRowIndexList();
				List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
				List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
				for(int j=0;j<aRowIndexList.size();j++){
					aBaseFileName = (String)aBaseFileNameList.get(j);
					// A base file name with no matching raw data file gives null, which is passed
					// on to getPeak unchanged.
					aRawDataFile = (LcmsRawData)aFileNameRawDataFileObjMap.get(aBaseFileName);
					aPeak = aPeakList.getRow((Integer)aRowIndexList.get(j)).getPeak(aRawDataFile);
					// Rows that have no peak for this raw data file keep their old hit count.
					if(aPeak !=null){
					aPeak.setNoOfHits((Integer)aNoOfHitsList.get(j));
					}
				}
				// Uses the first row index of this child profile's list as the row that takes the
				// maximum hit count. An empty row index list throws here, and the catch below ends
				// the whole update.
				aPeakList.getRow((Integer)aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity((Integer)Collections.max(aNoOfHitsList));
				
			}
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
				LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode =  (LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				// The table is only rebuilt when the selected tree node shows this profile;
				// otherwise only the stored peak list changes.
				if(aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo){
				LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<LCMSTableModel>(pkTableModel));
				pkTableModel.fireTableDataChanged();
				}
				}
			// The peak list is stored whether or not the panel was refreshed, and the new MS
			// search flag is then cleared for this profile.
			itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
			itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);
			aPeakList = null;
			}
		} catch (Exception theException) {
		
			theException.printStackTrace();
		}
		
	}
	

	
	// keeps one row per group of rows with equal CID and MS/MS search status:
	// the highest probability score if searched, otherwise the lowest delta mass
	private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector){
		
		
		int aCIDCloumnIndex =0;
		int aDeltaMassColumndIndex =3;
		int aProbablityScoreColumndIndex =7;
		int aMSMSMSearchStatusColumndIndex =11;
		
		// Grouping needs rows with equal CID to be adjacent, hence the sort on the CID column
		// first. Column 0 must hold an Integer and column 11 a Boolean, or the casts below throw.
		Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector,aCIDCloumnIndex);
		Vector aFinalDataVector = new Vector();
		
		for(int i = 0; i < aSortedOnCIDVector.size(); i++)
		{
			
			int aFinalRowToPickIndex = i;
			Vector aFinalRowToPick = null;
			
			aFinalRowToPick = (Vector)aSortedOnCIDVector.get(aFinalRowToPickIndex);
			int j = 0;
			for(j = i + 1; j < aSortedOnCIDVector.size(); j++ )
			{
				Vector aCurrentRow = (Vector)aSortedOnCIDVector.get(j);
				int aCurrentRowCID = ((Integer)aCurrentRow.get(aCIDCloumnIndex)).intValue();
				int aFinalRowToPickCID = ((Integer)aFinalRowToPick.get(aCIDCloumnIndex)).intValue();
				boolean aCurrentRowMSMSMSearchStatus = ((Boolean)aCurrentRow.get(aMSMSMSearchStatusColumndIndex)).booleanValue();
				boolean aFinalRowToPickMSMSMSearchStatus = ((Boolean)aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex)).booleanValue();
			
				// Groups are runs of adjacent rows, so a CID split by a row with a different
				// search status becomes two groups. The run ends at the first row whose CID or
				// MS/MS search status differs from the row picked so far.
				if( (aCurrentRowCID != aFinalRowToPickCID) || 
						aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus ){
					break;
				}else{
				if((aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString()).equalsIgnoreCase("true")){
					
					// Only a strictly higher score replaces the pick, so on equal scores the
					// earliest row in sorted order is kept. Scores are parsed from the cell's
					// text, so a cell that is not numeric throws NumberFormatException.
					if(Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()) > Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString() )){
						aFinalRowToPickIndex = j;
						aFinalRowToPick = (Vector)aSortedOnCIDVector.get(aFinalRowToPickIndex);
						
					}
				}else{
					double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
					double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
					// With no MS/MS search, the smaller delta mass wins and ties keep the earlier
					// row. The signed value is compared, so a negative delta mass beats any
					// positive one.
					if(aCurrentRowDeltaMass < aFinalRowToPickDeltaMass ){
						aFinalRowToPickIndex = j;
						aFinalRowToPick = (Vector)aSortedOnCIDVector.get(aFinalRowToPickIndex);
					}
					
				}
				
				
			}
		}
		// Resumes after the last row already merged into this group; the loop's i++ then lands on
		// the first row of the next group. A group of one row leaves j at i + 1, so i stays put
		// and simply advances.
		i = j-1;
		aFinalDataVector.add(aFinalRowToPick);
		}
	
		return aFinalDataVector;
	}
	
	
	
	/**
	 * Collects the included or excluded peaks of the peak list panel, filters them and creates
	 * a new peak list from them while a progress dialog is shown.
	 * @param theParentProfileNumber
	 * @param thePeakListNodeNumber
	 * @param theLCMSDataAnalysisParameter
	 * @param theSelectedOption
	 * @param theParentPeaklistType
	 * @param theIsRemovePeaklistWithNoPeak
	 */
	public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber,int thePeakListNodeNumber,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,String theSelectedOption,
			String theParentPeaklistType,boolean theIsRemovePeaklistWithNoPeak){
		try{
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		Set aPeakListSelectedRowIndexSet = new TreeSet();
		Set aPeakListExcludedRowIndexSet = new TreeSet();
		Set aFilteredPeakListRowIndexSet = new TreeSet();
		new TreeSet();
		new TreeSet();
		Set aFinalFilterRowIndexSet = new TreeSet();
		new ArrayList();
		new ArrayList();
		// Peaks are collected from the panel only for a parent profile number of 0. For any other
		// value the final set stays empty and no dialog is shown before the worker starts.
		if(theParentProfileNumber == 0){
			LCMSTable aPeakListTable = (LCMSTable)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel)aPeakListTable.getModel();
			for(int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++){
				if((Boolean)itsPeakListTableModel.getValueAt(aRowIndex, 0)){
					aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aRowIndex);
					aPeakListSelectedRowIndexSet.add(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
				}
			}
			// Any option other than included peaks takes the rows that are not checked. Both the
			// checked and the unchecked rows are identified by their parent row index, not by
			// their table row.
			if(!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption)){
				for(int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount(); aIndex++){
					aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aIndex);
					if(!aPeakListSelectedRowIndexSet.contains(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex())){
						aPeakListExcludedRowIndexSet.add(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
					}
				}
				if(aPeakListExcludedRowIndexSet.size() == 0){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
			}else{
				if(aPeakListSelectedRowIndexSet.size() == 0){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
			}
			// Each early return leaves no progress dialog or worker behind, because nothing has
			// been created yet at that point.
			aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);
			if(aFinalFilterRowIndexSet.size() == 0){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if(itsLCMSDataAnalysisType == 1){
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		}else{
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		}
		SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(itsSLProgressBarDlg,theParentProfileNumber,thePeakListNodeNumber,aFinalFilterRowIndexSet,theLCMSDataAnalysisParameter,theIsRemovePeaklistWithNoPeak);
		Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);
		if(itsLCMSDataAnalysisType == 1){
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		}else{
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		}
		aSearched.start();
		// This call is expected to block until the dialog closes, so the option read next reflects
		// how it was closed.
		itsSLProgressBarDlg.showSLProgressBarDlg();
		// Options 1 and 2 end the worker thread by force through Thread.stop. When a tree reload
		// is still pending, a second dialog reloads the peak list data and shows any errors
		// collected by the worker.
		if(itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1){
			System.gc();
			aSearched.stop();
			if(itsIsTreeLoadingRequiredAfterStop){
				SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
				SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
				Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
				aSearchedLoading.start();
				aSMProgressBarDlg.showSLProgressBarDlg();
				if(itsErrorProfileOrPeakList.size() > 0){
					showErrorLog();
				}
			}
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		// Errors are shown here only when no reload ran, so a reload after a stop does not show
		// them a second time.
		if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop){
			showErrorLog();
		}
		} catch (Exception e) {
		}
	}
	
	// progress bar to make new peak list	
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {
		SLProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		int aParentProfileNumber;
		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;
		
		public SMCreateFilterPeakListProgressBarClass(SLProgressBarDlg theSMProgressBarDlg,int theParentProfileNumber,int thePeakListNodeNumber,Set theFilteredPeakListRowIndexSet,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,boolean theIsRemovePeaklistWithNoPeak) {
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.aParentProfileNumber = theParentProfileNumber;
			this.aPeakListNodeNumber = thePeakListNodeNumber;
			this.aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// Writes into the outer manager's parameter field rather than into a field of this
			// worker, so execute reads whatever the manager holds when it runs.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			this.isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		}
		
		
		public void run() {
			this.execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			
			aErrorMsg = createFilterPeakList(aSMProgressBarDlg,aParentProfileNumber,aPeakListNodeNumber,aFilteredPeakListRowIndexSet,itsLCMSDataAnalysisParameter,isRemovePeaklistWithNoPeak);
			// Option 2 on the dialog means the run was stopped, so the dialog and status bar are
			// left as they are.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			
			aSMProgressBarDlg.setProgressBarFinite();

			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));

			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if( aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

		}else{
			aSMProgressBarDlg.enableStopOrCloseButton();
		}
			// The error is recorded for the caller to show after the dialog closes, and the dialog
			// is disposed at once, even if it was already disposed above.
			if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))){
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				
			}else{
			if( aSMProgressBarDlg.getIsCheckBoxSelected() == true) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				
			}else{
			aSMProgressBarDlg.enableStopOrCloseButton();
			}
			}
		}
		
		public String getErrorString(){
			return aErrorMsg;
		}
	}
	
	/**
	 * Generates a peak list from the filtered row indexes and reloads the LCMS data analysis nodes
	 * of the project tree if it has rows.
	 * @param theSMProgressBarDlg 
	 * @param theParentProfileNumber
	 * @param thePeakListNodeNumber
	 * @param theFilteredPeakListRowIndexSet
	 * @param theLCMSDataAnalysisParameter
	 * @param theIsRemovePeaklistWithNoPeak 
	 * @return an error message if the generated peak list has no rows, otherwise an empty string
	 */
	public String createFilterPeakList(SLProgressBarDlg theSMProgressBarDlg,int theParentProfileNumber,int thePeakListNodeNumber,Set theFilteredPeakListRowIndexSet,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,boolean theIsRemovePeaklistWithNoPeak){
		// Errors are cleared at the start of every run, so the caller only ever sees errors from
		// the latest run.
		itsErrorProfileOrPeakList = new ArrayList();
		if(theParentProfileNumber == 0){
		PeakListDetails aFilterAlignedPeakList = null;
		aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg,theFilteredPeakListRowIndexSet,theParentProfileNumber,thePeakListNodeNumber,theLCMSDataAnalysisParameter,theIsRemovePeaklistWithNoPeak);
		
		// An empty result is reported by message rather than by exception, and the tree is then
		// left unchanged.
		if(aFilterAlignedPeakList.getNumberOfRows()== 0){
			return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
		}else{
			 List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
				if(aLCMSDataAnalysisTreeNodeList!=null){
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList,isLCMSNodeToSelect,isToloadSelectedParent,null,null,-1);
					// Set false once the tree is reloaded, so a stop after this point does not
					// reload it a second time.
					itsIsTreeLoadingRequiredAfterStop = false;
				}
			 return "";
		}
		}else{
			// Non-zero parent profile numbers produce no peak list and report no error.
			return ""; 
		}
	}


}
