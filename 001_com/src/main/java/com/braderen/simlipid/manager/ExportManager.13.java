package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager{
	
	private TopFrame topFrame;
	
	/**
	 * Runnable that writes one profile's data to a text or CSV file and then updates the progress
	 * dialog. The columns depend on the export options, the MS level, the node kind and the file
	 * type.
	 */
	private class ExportProfileDataResultsPrgBarClass implements Runnable {

		private SLProgressBarDlg slProgressBarDlg;
		
		private ExportProfileParam exportProfileParam;
		private int profileNumber;
		private int msLevel;
		private String dataFilePath;
		private boolean isProfileTreeNode;
		private boolean isAlignePeaklist;
		private String fileType;
		
		@Override
		public void run(){
			try{
				String exportFilePath = exportProfileParam.getFilePath();
				
				/** Create the export folder if it does not exist yet */
				String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
				
				File exportFolder = new File(exportFolderPath);
				// mkdirs creates any missing parent folders as well. Its result is not checked, so
				// a failure shows up when the writer opens the file.
				if(!exportFolder.exists()){
					exportFolder.mkdirs();
				}
				
				// Writer type 1 for non-CSV files, 2 for CSV files
				ReportWriter reportWriter = null;
				// Only the presence of the CSV extension text anywhere in the path decides the
				// writer type. Its case must match the bundle value.
				if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1) {
					reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
				} else {
					reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
				}
				
				List <List <String>> headersNameList = new ArrayList <List <String>> ();
				List <String> firstRowHeadersNameList = new ArrayList <String> ();
				// Every cell, including the last one in a row, is followed by a tab.
				String  tabSeparator = new String("\t");
				
				if(isProfileTreeNode){
					if(exportProfileParam.getMBYZ()){
						reportWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z"));
					}
					if(exportProfileParam.getRetentionTime()){
						reportWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME"));
					}
					if(exportProfileParam.getDriftTime()){
						if ( MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
							reportWriter.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
						} else {
							reportWriter.write(MenuBundle.getValue("DRIFT_TIME")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME"));
						}
					}
					if(exportProfileParam.getIntensity()){
						reportWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY"));
					}
					if(exportProfileParam.getChargeState()){
						reportWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")+tabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
					}
					// The hit count column is only offered for MS level 0 or 1, and the row loop
					// applies the same test.
					if(msLevel == 0 || msLevel == 1){
						if(exportProfileParam.getNoOfHits()){
							reportWriter.write(MenuBundle.getValue("NO_OF_HITS")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("NO_OF_HITS"));
						}
						
					}
				}else{

					// Every header branch here must match a row loop further down, in the same
					// order and under the same conditions. A column added or moved in only one
					// place shifts every cell after it under the wrong header.
					if(msLevel == 0 || msLevel == 1){
						if(exportProfileParam.getMBYZ()){
							reportWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z"));
						}
						if(exportProfileParam.getRetentionTime()){
							reportWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME"));
						}
						/** If drift time available in peaklist and export param set */
						if ((false == isAlignePeaklist) && (exportProfileParam.getDriftTime())) {
							if ( MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
								reportWriter.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")+tabSeparator);
								firstRowHeadersNameList.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
							} else {
								reportWriter.write(MenuBundle.getValue("DRIFT_TIME")+tabSeparator);
								firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME"));
							}
						}
						if(exportProfileParam.getFileName()){
							reportWriter.write(MenuBundle.getValue("FILE_NAME")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("FILE_NAME"));
						}
						if(exportProfileParam.getAdduct()){
							reportWriter.write(MenuBundle.getValue("ADDUCT_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("ADDUCT_LBL"));
						}
						if(exportProfileParam.getIntensity()){
							reportWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY"));
						}
						if(exportProfileParam.getChargeState()){
							reportWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
						}
						if(exportProfileParam.getNoOfHits()){
							reportWriter.write(MenuBundle.getValue("NO_OF_HITS")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("NO_OF_HITS"));
						}
						if(exportProfileParam.getMSMSDataFiles()){
							reportWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
						}
						if(exportProfileParam.getIsotopeLabel()){
							reportWriter.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
						}
					}else{
						if(exportProfileParam.getMBYZ()){
							reportWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z"));
						}
						if(exportProfileParam.getIntensity()){
							reportWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY"));
						}
						if(exportProfileParam.getChargeState()){
							reportWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")+tabSeparator);
							firstRowHeadersNameList.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
						}
						
					}
				}
				/** Create headers name list for tab separator csv file */
				headersNameList.add(firstRowHeadersNameList);
				// The CSV writer gets a single header row. It is built alongside the header cells
				// written above, so both hold the same names in the same order.
				reportWriter.setHeadersNameList(headersNameList);

				// Ends the header line before any data rows are written.
				reportWriter.newLine();
				
				MSProfileModule profileModule = (MSProfileModule)topFrame.getProfileManager().getProfileModule();
				ProfileDetailsData profileDetails = profileModule.getProfileDetailsObject(profileNumber);
				@SuppressWarnings("unchecked")
				List <Double> mzList = profileDetails.getMzList();
				@SuppressWarnings("unchecked")
				List <Double> retentionTimeList = profileDetails.getRetentionTimeList();
				@SuppressWarnings("unchecked")
				List <Double> driftTimeList = profileDetails.getDriftTimeList();
				@SuppressWarnings("unchecked")
				List <Double> intensityList = profileDetails.getIntensityList();
				List <?> chargeStateList = profileDetails.getChargeList();
				List <?> noOfHitsList = profileDetails.getNumberOfHitsList();
				
				List <?> fileNameList = null;
				List <?> adductList = null;
				List <?> msmsDataFileList = null;
				List <?> isotopeLabelList = null;
				// These four lists are only used by the non-tree branch, so they are only fetched
				// there and stay null otherwise.
				if(isProfileTreeNode==false){
					fileNameList = profileDetails.getBaseFileNameList();
					adductList = profileDetails.getIonTypeList();
					msmsDataFileList = profileDetails.getMatchedMsmsDataFileCountList();
					isotopeLabelList = profileDetails.getIsotopeLabelList();
				}
				// Prints at least one and at most four decimals: 3 gives "3.0", 12.5 gives "12.5"
				// and 1.234567 gives "1.2346".
				DecimalFormat decimalFormat = new DecimalFormat("0.0###");
				if(isProfileTreeNode){
					// Each of these lists is read at the same index i, so they are expected to be
					// at least as long as mzList. A shorter list ends the export with an
					// exception.
					for (int i = 0; i < mzList.size(); i++) {
						if(exportProfileParam.getMBYZ()){
							reportWriter.write(decimalFormat.format(mzList.get(i))+tabSeparator);
						}
						if(exportProfileParam.getRetentionTime()){
							// A retention time of zero or less is written as an empty cell. The
							// tab is still written, so the following columns stay aligned.
							if(retentionTimeList.get(i) > 0){
								reportWriter.write(decimalFormat.format(retentionTimeList.get(i))+tabSeparator);
							}else{
								reportWriter.write(tabSeparator);
							}
						}
						if(exportProfileParam.getDriftTime()){
							if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
								// For SONAR file types the value is a quadrupole position bin and
								// is written without decimals. Other file types use decimalFormat.
								reportWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeList.get(i)) + tabSeparator);
							} else {
								reportWriter.write(decimalFormat.format(driftTimeList.get(i)) + tabSeparator);
							}
						}
						if(exportProfileParam.getIntensity()){
							reportWriter.write(decimalFormat.format(intensityList.get(i))+tabSeparator);
						}
						if(exportProfileParam.getChargeState()){
							// Drops the first and last character of the value's text. For example,
							// a value printing as "[2, 3]" is written as "2, 3".
							reportWriter.write(chargeStateList.get(i).toString().substring(1, chargeStateList.get(i).toString().length() - 1)+tabSeparator);
						}
						if(msLevel == 0 || msLevel == 1){
							if(exportProfileParam.getNoOfHits()){
								reportWriter.write(noOfHitsList.get(i)+tabSeparator);
							}
							
						}
						reportWriter.newLine();
					}
					// The export options are saved only for the profile tree node path. This
					// happens after all rows are written and before the writer is closed.
					writeObjectToFile(exportProfileParam, dataFilePath);	
				}else{
					if(msLevel == 0 || msLevel == 1){
						for (int i = 0; i < mzList.size(); i++) {
							if(exportProfileParam.getMBYZ()){
								reportWriter.write(decimalFormat.format(mzList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getRetentionTime()){
								if(retentionTimeList.get(i) > 0){
									reportWriter.write(decimalFormat.format(retentionTimeList.get(i))+tabSeparator);
								}else{
									reportWriter.write(tabSeparator);
								}
							}
							/** If drift time available in peaklist and export param set */
							if ((false == isAlignePeaklist) && (exportProfileParam.getDriftTime())) {
								if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(fileType)) {
									reportWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeList.get(i)) + tabSeparator);
								} else {
									reportWriter.write(decimalFormat.format(driftTimeList.get(i)) + tabSeparator);
								}
							}
							if(exportProfileParam.getFileName()){
								reportWriter.write(fileNameList.get(i)+tabSeparator);
							}
							if(exportProfileParam.getAdduct()){
								// An adduct of exactly "NA" is written as an empty cell rather
								// than as the text.
								if(adductList.get(i).toString().equals("NA")){
									reportWriter.write(tabSeparator);
								}else{
									reportWriter.write(adductList.get(i)+tabSeparator);
								}
							}
							if(exportProfileParam.getIntensity()){
								reportWriter.write(decimalFormat.format(intensityList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getChargeState()){
								// Same bracket stripping as in the profile tree branch.
								reportWriter.write(chargeStateList.get(i).toString().substring(1, chargeStateList.get(i).toString().length() - 1)+tabSeparator);
							}
							if(exportProfileParam.getNoOfHits()){
								reportWriter.write(noOfHitsList.get(i)+tabSeparator);
							}
							if(exportProfileParam.getMSMSDataFiles()){
								reportWriter.write(msmsDataFileList.get(i)+tabSeparator);
							}
							if(exportProfileParam.getIsotopeLabel()){
								reportWriter.write(isotopeLabelList.get(i)+tabSeparator);
							}
							reportWriter.newLine();
						}
					}else{
						for (int i = 0; i < mzList.size(); i++) {
							if(exportProfileParam.getMBYZ()){
								reportWriter.write(decimalFormat.format(mzList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getIntensity()){
								reportWriter.write(decimalFormat.format(intensityList.get(i))+tabSeparator);
							}
							if(exportProfileParam.getChargeState()){
								reportWriter.write(chargeStateList.get(i).toString().substring(1, chargeStateList.get(i).toString().length() - 1)+tabSeparator);
							}
							reportWriter.newLine();
						}
					}
				}
				// The writer is closed before the message and the launch of the file, so the
				// opened file is complete.
				reportWriter.close();
				
				// Set progress bar properties
				setProgressBarProperties();
				
				JOptionPane.showMessageDialog(topFrame ,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				// Opens the exported file after the user has dismissed the success message.
				SiteLauncher.displaySite(exportFilePath);
				
			}catch(FileNotFoundException theEx){
				// Set progress bar properties
				setProgressBarProperties();
				
				// A missing or locked output file is reported as the file being open elsewhere.
				// The progress dialog is finished first so it does not stay in its running state.
				JOptionPane.showMessageDialog(topFrame ,MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}catch(Exception theEx){
				// Any other exception is only printed. The progress dialog is not updated and no
				// message is shown.
				theEx.printStackTrace();
			}
		}
		
		/** This method will set progress bar properties */
		private void setProgressBarProperties() {
			
			// Set progress bar message, button, visibility
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// Without the checkbox the dialog stays open, showing "completed" and a Close button.
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			}
		}
	}

	/** Private progress bar dialog class for exporting peaklist and PCA peaklist files */
	private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {
		
		/**
		 * peakList is never set by the constructor, so it stays null unless assigned elsewhere.
		 */
		PeakListDetails peakList = null;
		SLProgressBarDlg slProgressBarDlg;
		int lcmsOrPcaDataAnalysisNodeNo;
		String filePath;
		String profileType = "ProfileType";
		
		/**
		 * Stores the node number, the target file path and the dialog to report progress on.
		 */
		public ExportPeaklistandPCAPeaklistPrgBarClass(int lcmsOrPcaDataAnalysisNodeNo, String filePath, SLProgressBarDlg slProgressBarDlg) {
			
			this.slProgressBarDlg = slProgressBarDlg;
			this.lcmsOrPcaDataAnalysisNodeNo  = lcmsOrPcaDataAnalysisNodeNo;
			this.filePath = filePath;
			
		}
		
	}
}
