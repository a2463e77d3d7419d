package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportResultsManager {
	private TopFrame topFrame;
	
	public ExportResultsManager(TopFrame topFrame) {
		this.topFrame = topFrame;
	}

	/**
	 * This method is called to export MS & MS/MS result data to the file.
	 */
	public void exportMSAndMSMSDataResults(){
		ProfileTreeNode profileNode = (ProfileTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		int profileNo = profileNode.getProfileNumber();
		String profileParentName = profileNode.getParentName();
		
		List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNo);
		String fileType = profileTypeInfoList.get(1).toString().trim();
		
		String dataFilePath = new StringBuilder(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(System.getProperty("file.separator")).append(FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE")).toString();
		
		SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		slProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread dialogTrd = new ExportMSAndMSMSDataResultsDialogThread(slProgressBarDlg,profileNode, profileNo, profileParentName, fileType, dataFilePath);
		Thread process = new Thread (dialogTrd);
		process.start();
		// The progress dialog is shown after the worker starts; if it is modal, this call blocks
		// until the worker closes it, so the getters below read what the worker produced.
		slProgressBarDlg.showSLProgressBarDlg();
		
		Map msmsProfileNoProfileNameMzListMap = dialogTrd.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg exportMSAndMSMSDataResultsDlg = dialogTrd.getExportMSAndMSMSDataResultsDlg();
		
		// A null dialog from the worker means there were no MS/MS search results to offer for
		// export.
		if(exportMSAndMSMSDataResultsDlg == null){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
		}else{
			int dlgOption = exportMSAndMSMSDataResultsDlg.showDlg();
			// Zero is the confirming option of the export dialog; any other value ends the export
			// with nothing written.
			if(dlgOption == 0){
				ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams = exportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				Map mzProfileNoMap = exportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				String selFilePath = exportMsAndMsmsDataResultsParams.getFilePath();
				File reportFile=new File(selFilePath);				
				slProgressBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("GENERATE_REPORT"),MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSDataResultsThread exportData = new ExportMSAndMSMSDataResultsThread(slProgressBarDlg,exportMsAndMsmsDataResultsParams,profileNo,reportFile,fileType,mzProfileNoMap,msmsProfileNoProfileNameMzListMap);
				process = new Thread (exportData);
				// The status bar is set before the worker starts, so the text is visible while the
				// search is running.
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				process.start();
				slProgressBarDlg.disableStopOrCloseButton();
				slProgressBarDlg.showSLProgressBarDlg();
				
				try{
					// The flag starts true and is only lowered by the Excel/CSV writer, so other
					// formats always take the success branch.
					if(exportData.getIsReportGenerated()){
						if(exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
							JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}else{
							JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}
						SiteLauncher.displaySite(reportFile.getAbsolutePath());
						//write export results params object into the file.
						writeObjectToFile(exportMsAndMsmsDataResultsParams,dataFilePath);
						System.gc();
					}else{
					    // For Excel or CSV a failed write is reported as the target file being
					    // open; other formats show no message on failure.
					    if(exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
							JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					    }					
					}
				}catch(Exception theEx){
					theEx.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Retrieves the MS and MS/MS search results and writes the report in the background.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable{
		
		int profileNo;
		File reportFile;
		String fileType;
		boolean isReportGenerated = true;
		SLProgressBarDlg slProgressBarDlg;
		Map mzProfileNoMap;
		Map msmsProfileNoProfileNameMzListMap;
		ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams;
		
		public ExportMSAndMSMSDataResultsThread(SLProgressBarDlg theDownLoadPrgDlg, ExportMSAndMSMSDataResultsParams theExportMsAndMsmsDataResultsParams, int theProfileNo, File theReportFile, String theFileType, Map theMzProfileNoMap, Map theMsmsProfileNoProfileNameMzListMap){
			slProgressBarDlg = theDownLoadPrgDlg;
			// Making the dialog modal is what holds the caller until this runnable finishes.
			slProgressBarDlg.setModal(true);
			fileType = theFileType;
			profileNo = theProfileNo;
			reportFile = theReportFile;
			mzProfileNoMap = theMzProfileNoMap;
			exportMsAndMsmsDataResultsParams = theExportMsAndMsmsDataResultsParams;
			msmsProfileNoProfileNameMzListMap = theMsmsProfileNoProfileNameMzListMap;
		}
			
		public void run(){
			execute();
			// When the progress dialog reports a cancel, the completion state is not shown and the
			// dialog is left as it is.
			if(slProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				return;
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the dialog's check box selected it closes itself and the status bar returns to
			// ready; otherwise the user closes it from the button relabelled above.
			if(slProgressBarDlg.getIsCheckBoxSelected()){
				slProgressBarDlg.dispose();
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		/**
		 * Fetches the search results and, for Excel or CSV output, writes the report file.
		 */
		private void execute(){
			String msColumnNames = getMsColNamesExportMSAndMSMSResults(exportMsAndMsmsDataResultsParams, fileType);
			String msmsColumnNames = getMsmsColNamesExportMsAndMsmsResults(exportMsAndMsmsDataResultsParams);
			
			// These three collections start empty and are handed to the lipid module to be filled
			// in during the search; the hit counts are then used to write the report.
			Map mzNoOfHitsMap = new HashMap();
			Set exportLipidNoSet = new HashSet();
			Map exportSelRowIndexLipidNoMap = new LinkedHashMap(); 
			// The MS and MS/MS column lists built above are passed on as comma separated strings,
			// so their order decides the order in which the fields are requested.
			Vector resultVector = topFrame.getLipidManager().getLipidModule().getMSAndMSMSDataSearchResultsDataVector(exportMsAndMsmsDataResultsParams, profileNo, msmsProfileNoProfileNameMzListMap, msColumnNames, msmsColumnNames, mzProfileNoMap, fileType, mzNoOfHitsMap, exportLipidNoSet, exportSelRowIndexLipidNoMap);
			
			// The search runs for every format, but this class writes a file only for Excel or
			// CSV.
			if(exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))  || exportMsAndMsmsDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
				isReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(exportMsAndMsmsDataResultsParams, fileType,resultVector, mzNoOfHitsMap);
			}
		}	
		
		/**
		 * @param exportMsAndMsmsDataResultsParams the selected export options
		 * @param fileType the file type of the profile
		 * @return the comma separated MS column names to export
		 */
		private String getMsColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams, String fileType){
			StringBuffer msColumnNamesBuffer = new StringBuffer("");
			msColumnNamesBuffer.append("MBYZ, ");
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsIntensity()){
				msColumnNamesBuffer.append("INTENSITY, ");
			}
			if(exportMsAndMsmsDataResultsParams.getMSChargeState()){
				msColumnNamesBuffer.append("CHARGE_STATE, ");
			}
			// Retention time and drift time are only requested for the MSE file type; for other
			// types these export options are ignored even when set.
			if(fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				if(exportMsAndMsmsDataResultsParams.getIsToExportMsRetentionTime()){
					msColumnNamesBuffer.append("RETENTION_TIME, ");
				}
				if(exportMsAndMsmsDataResultsParams.getIsToExportMsDriftTime()){
					msColumnNamesBuffer.append("DRIFT_TIME, ");
				}
			}
			// Every branch above leaves a trailing ", " because "MBYZ, " is always appended, so
			// dropping the last two characters yields a clean list such as "MBYZ, INTENSITY".
			msColumnNamesBuffer.delete((msColumnNamesBuffer.length()-2), msColumnNamesBuffer.length());
			
			return msColumnNamesBuffer.toString();
		}
		
		/**
		 * @param exportMsAndMsmsDataResultsParams the selected export options
		 * @return the comma separated MS/MS column names to export
		 */
		private String getMsmsColNamesExportMsAndMsmsResults(ExportMSAndMSMSDataResultsParams exportMsAndMsmsDataResultsParams){
			StringBuffer msmsColumnNamesBuffer = new StringBuffer("");
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidRank()){
				msmsColumnNamesBuffer.append("M.RANK, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsLipidScore()){
				msmsColumnNamesBuffer.append("M.SCORE, ");
			}
			msmsColumnNamesBuffer.append("L.LIPIDID, ");
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsTheoreticalMz()){
				msmsColumnNamesBuffer.append("M.THEORETICALMBYZ, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsToExportMsmsCategory()){
				msmsColumnNamesBuffer.append("L.CATEGORY, ");
			}
			if(exportMsAndMsmsDataResultsParams.getMSMSAbbreviation()){
				msmsColumnNamesBuffer.append("L.ABBREVIATION, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsMsMsNameWithoutDb()){
				msmsColumnNamesBuffer.append("L.NAMEWITHOUTDB, ");
			}
			if(exportMsAndMsmsDataResultsParams.getIsMsMsShortName()){
				msmsColumnNamesBuffer.append("L.SHORTNAME, ");
			}
			if(exportMsAndMsmsDataResultsParams.getMSMSCarbonDoubleBond()){
				msmsColumnNamesBuffer.append("L.CARBON_COUNT, ");
				msmsColumnNamesBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
			// The composition, adduct and lipid number columns are always requested, and M.LIPIDNO
			// closes the list without a separator, so no trimming is needed here.
			msmsColumnNamesBuffer.append("L.COMPOSITION, ");
			msmsColumnNamesBuffer.append("M.ADDUCT, ");
			msmsColumnNamesBuffer.append("M.LIPIDNO");
			
			return msmsColumnNamesBuffer.toString();
		}
		
		/**
		 * @return Returns true if Report is generated else return false.
		 */
		private boolean getIsReportGenerated(){
			return isReportGenerated;
		}
	}
}
