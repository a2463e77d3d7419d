package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
import com.braderen.simlipid.gui.ExportProfileDataDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.utility.PFileChooser;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;
	private String itsDataFilePath;
	private String itsSelFileName;
	
	/**
	 * Builds the export options from the selected tree node and the profile, shows the export
	 * dialog, and on option 0 runs the export behind a progress dialog. Any exception is printed
	 * and swallowed, so the caller gets no failure signal.
	 */
	public void exportProfileDataResults( int theProfileNumber ) {
		try {
			boolean aIsProfileTreeNode = false;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean isAlignePeaklistL = false;
			String fileTypeL = "";
			int profileTypeL = 0;
			int aMSLevel = 0;
			// Only an analysis node or a profile/default tree node sets the flags; any other
			// selection leaves MS level 0 and profile type 0, which still counts as level 0 below.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				isAgilentProfile = false;
				aIsProfileTreeNode = false;
				
				String parentNameL = "";
				String parentTypeL = "";
				// a profile whose parent is a peak list is exported as an aligned peak list
				if(theProfileNumber > 0){
					parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(theProfileNumber);
					if(parentNameL.length() > 0){
						parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
						if(parentTypeL.equals("PeakListType")){
							isAlignePeaklistL = true;
						}
					}
				}
				ProfileParameters profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber);
				aMSLevel = profileParametersL.getMsLevel();
				profileTypeL = profileParametersL.getScansProfileType();
			} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode
					|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
				//Get Profile type
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNumber);
				// The type info list holds the profile type as an Integer at index 0 and the file
				// type name at index 1; both entries are read without a size check.
				int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
				fileTypeL = aProfileTypeInfoList.get(1).toString();
				// Retention/drift time is offered for profile type 4 only when the file type also
				// matches the MSE filter name, and the Agilent flag only for type 15 with the CEF
				// chooser type.
				if (aProfileType == 4 && fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDriftTimeAvailable = true;
				}
				else if ( aProfileType == 15 && fileTypeL.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) ) {
					isAgilentProfile = true;
				}
				
				aIsProfileTreeNode = true;
				ProfileParameters profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber);
				aMSLevel = profileParametersL.getMsLevel();
				/* profile type 14 takes its type from the scans profile type */
				if (aProfileType == 14) {
					profileTypeL = profileParametersL.getScansProfileType();
				}
				else {
					profileTypeL = aProfileType;
				}
			}
			// MS level 0 or 1 enables the number-of-hits column; the retention/drift time column
			// is added here only for analysis nodes, since profile tree nodes set it from the file
			// type above.
			if (aMSLevel == 0 || aMSLevel == 1) {
				isNoOfHitsAvailable = true;
				if( !aIsProfileTreeNode ) {
					isRetentionDriftTimeAvailable = true;
				}
			}
			String aDataFilePath = System.getProperty("user.dir")
			+ System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER")
			+ System.getProperty("file.separator")
			+ FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
			// The last saved export settings are read from the data files folder, and the same
			// path is handed to the export task.
			ExportProfileParam aExportProfileParam = (ExportProfileParam) readObjectFromFile(aDataFilePath);
			String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
			
			ExportProfileDataDlg aExportProfileDataDlg = new ExportProfileDataDlg(itsTopFrame, aExportProfileParam, isRetentionDriftTimeAvailable, isNoOfHitsAvailable, aHelpFileName, isAgilentProfile, aIsProfileTreeNode, aMSLevel, profileTypeL, isAlignePeaklistL);
			int aOption = aExportProfileDataDlg.showDlg();
			if(aOption == 0){
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, PApplication.APP_TITLE,
				 MenuBundle.getValue(""));
				ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass = new ExportProfileDataResultsPrgBarClass(aSLPrgBarDlg, aExportProfileDataDlg.getExportProfileParam(), theProfileNumber, aDataFilePath, aMSLevel, aIsProfileTreeNode, isAlignePeaklistL , profileTypeL);
				Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);
				// The runnable is queued on the event dispatch thread instead of being started as
				// a thread, so it runs after this method returns while the modal progress dialog
				// shown below is up.
				SwingUtilities.invokeLater( aProcessThread );
				
				// The stop/close button is disabled before the dialog is shown, so the export
				// cannot be cancelled from it.
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	
	private int browseFile(){
		String aPath ="";
		aPath = getHomeDir()+
		System.getProperty("file.separator")+
		MenuBundle.getValue("OUTPUT_FOLDER_NAME")+
		System.getProperty("file.separator")+
		MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		PFileChooser aNewFileChooser = new PFileChooser();
		aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
		if(aNewFileChooser.showSaveDialog(itsTopFrame) == 0 ){
			String fileNameL = "";
			String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
			// trim the file name part, keep the folder part as it is
			fileNameL = aFileChooserStr.substring( aFileChooserStr.lastIndexOf( "\\" ) + 1, aFileChooserStr.length() ).trim();
			String folderLocationL = aFileChooserStr.substring( 0, aFileChooserStr.lastIndexOf( "\\" ) + 1 );
			aFileChooserStr = folderLocationL + fileNameL;
			// The HTML extension is forced, so the extension-stripping step below always finds a
			// dot; for example "C:\out\run1 " becomes "C:\out\run1.html" and then "C:\out\run1".
			if ( !aFileChooserStr.endsWith( MenuBundle.getValue( "DOT_HTML" ) ) ) {
				aFileChooserStr += MenuBundle.getValue( "DOT_HTML" );
			}
			if(aFileChooserStr.contains( "." )){
				itsSelFileName = aFileChooserStr.substring( 0, aFileChooserStr.lastIndexOf( "." ) );
			}
			else{
				itsSelFileName = aFileChooserStr;
			}
			// Returns 1 when a file was chosen and -1 when the save dialog was dismissed.
			return 1;
		}
		return -1;
	}
	
	private String getHomeDir() {
		String aHomeDirPath = System.getProperty("user.dir");
		return aHomeDirPath;
	}
	
	public void search() {
		
	}
	
	public void clearResults() {
		
	}
	
	public void load() {
		
	}
	
	public void delete() {
		
	}
	
	public void deleteAll() {
		
	}
	
	public void export() {
		
	}
	
	private class ExportMSDataResultsThread implements Runnable {
		int itsProfileNumber;
		SLProgressBarDlg itsSLProgressBarDlg;
		private boolean itsIsRetentionDriftTimeAvailable;
		private ExportMSDataResultsDlg itsExportMSDataResultsDlg;
		
		private ExportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
			itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		}
		
		@Override
		public void run() {
			execute();
			// Option 2 returns before the completion message, leaving the dialog as it is.
			if (itsSLProgressBarDlg.getOption() == 2) {
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the check box selected the dialog closes itself and the status bar is reset;
			// otherwise it stays open with a Close button.
			if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		private void execute() {
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();
			// Reads export settings from the itsDataFilePath field, not from the path used in
			// exportProfileDataResults.
			itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(itsTopFrame, itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType), (ExportParam) readObjectFromFile(itsDataFilePath), FileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);
		}
		
		private ExportMSDataResultsDlg getExportMSDataResultsDlg() {
			return itsExportMSDataResultsDlg;
		}
	}
}
