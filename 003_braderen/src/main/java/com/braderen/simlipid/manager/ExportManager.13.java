package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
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
	 * This method will be used to export the profile data results.
	 * 
	 * @param theProfileNumber the number of the profile whose results are exported
	 */
	public void exportProfileDataResults(int theProfileNumber) {
		try {
			boolean aIsProfileTreeNode = false;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean isAlignePeaklistL = false;
			String fileTypeL = "";
			int profileTypeL = 0;
			int aMSLevel = 0;
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				isAgilentProfile = false;
				aIsProfileTreeNode = false;
				String parentNameL = "";
				String parentTypeL = "";
				
				// A parent name is looked up only for positive profile numbers; with zero or a
				// negative number the aligned peak list flag stays false.
				if (theProfileNumber > 0) {
					parentNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
							getParentName(theProfileNumber);

					if (parentNameL.length() > 0) {
						parentTypeL = this.itsTopFrame.getLCMSDataAnalysisManager().
							getLCMSModule().getParentTypeForProfileNo(parentNameL);

						// Only a parent of type "PeakListType" marks the profile as an aligned
						// peak list, which is passed on to the dialog and the export task.
						if (parentTypeL.equals("PeakListType")) {

							isAlignePeaklistL =true;
						}
					}
				}

				// Get the default profile parameters from the module
				ProfileParameters profileParametersL =
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
					getDefaultParameters(theProfileNumber);

				aMSLevel = profileParametersL.getMsLevel();
				profileTypeL = profileParametersL.getScansProfileType();
			} else if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()) instanceof ProfileTreeNode
					|| (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()) instanceof DefaultMutableTreeNode) {
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getProfileTypeInfoList(theProfileNumber);
				// The info list is read positionally: index 0 holds the profile type as an Integer
				// and index 1 the file type name, so a shorter list or a non-Integer first entry
				// throws and ends in the catch below.
				int aProfileType = (Integer) aProfileTypeInfoList.get(0);
				fileTypeL = aProfileTypeInfoList.get(1).toString();

				if (aProfileType == 4
						&& fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {

					isRetentionDriftTimeAvailable = true;
				} else if (aProfileType == 15
						&& fileTypeL.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){

					isAgilentProfile = true;
				}
				
				aIsProfileTreeNode = true;

				// Get the default profile parameters from the module
				ProfileParameters profileParametersL =
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
					getDefaultParameters(theProfileNumber);
				aMSLevel = profileParametersL.getMsLevel();
	
				// For profile type 14 the effective type comes from the stored scans profile type;
				// every other type is used as reported by the profile type info list.
				if (aProfileType == 14) {
	
					profileTypeL = profileParametersL.getScansProfileType();
				} else {
					profileTypeL = aProfileType;
				}
			}
			if (aMSLevel == 0 || aMSLevel == 1) {
				isNoOfHitsAvailable = true;

				// Only profiles reached through the LCMS analysis node get the retention drift
				// time column for MS level 0 or 1; profile tree nodes keep the value set from the
				// file type check above.
				if (aIsProfileTreeNode == false) {
					isRetentionDriftTimeAvailable = true;
				}
			}

			String aDataFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
	
			// Get the last saved export profile parameters.
			ExportProfileParam aExportProfileParam = 
				(ExportProfileParam)readObjectFromFile(aDataFilePath);
	
			// Get the help file name for export profile data dialog.
			String aHelpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
	
			// Passing the retrieved parameters to the export profile data dialog.
			ExportProfileDataDlg aExportProfileDataDlg = new ExportProfileDataDlg(
					itsTopFrame,
					aExportProfileParam,
					isRetentionDriftTimeAvailable,
					isNoOfHitsAvailable,
					aHelpFileName,
					isAgilentProfile,
					aIsProfileTreeNode,
					aMSLevel,
					profileTypeL,
					isAlignePeaklistL);
	
			int aOption = aExportProfileDataDlg.showDlg();
			
			// Option 0 is the accept result of the dialog; any other result ends the method
			// without exporting.
			if (aOption == 0) {
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
						itsTopFrame,
						PApplication.APP_TITLE,
						MenuBundle.getValue(""));
				ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass =
					new ExportProfileDataResultsPrgBarClass(
							aSLPrgBarDlg, 
							aExportProfileDataDlg.getExportProfileParam(),
							theProfileNumber,
							aDataFilePath,
							aMSLevel,
							aIsProfileTreeNode,
							isAlignePeaklistL,
							profileTypeL);
	
				Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);
				// The runnable is queued on the Swing event thread, not started as a separate
				// thread; it runs after this method reaches the modal progress dialog below, so
				// the export work shares the event thread with the dialog.
				SwingUtilities.invokeLater(aProcessThread);
				
				// Disable the stop/close option of the progress bar dialog.
				aSLPrgBarDlg.disableStopOrCloseButton();
	
				// Setting the progress bar dialog visible.
				aSLPrgBarDlg.showSLProgressBarDlg();		      
			}
		} catch (Exception theEx) {
			// Every failure, including a wrong cast or a missing list entry, is only printed, so
			// the caller gets no signal that the export did not start.
			theEx.printStackTrace();
		}
	}
	
	/**
	 * This method will be responsible for displaying the dialog for file browsing and
	 * storing the selected file name without its extension.
	 * @return 1 when a file is selected, -1 otherwise
	 */
	private int browseFile() {
		String aPath = "";
		aPath = getHomeDir()
			+ System.getProperty("file.separator")
			+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
			+ System.getProperty("file.separator")
			+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");

		PFileChooser aNewFileChooser = new PFileChooser();
		// Index 1003 selects the type of file chooser to create.
		aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
		
		// Zero is the approve result of the save dialog; cancel or error returns -1 and leaves the
		// previously selected name unchanged.
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == 0) {
			String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
			// The path is split on the last backslash only, so the trimming of the file name works
			// on Windows style separators; with no backslash the whole path is trimmed and the
			// folder part is empty.
			String fileNameL = aFileChooserStr.substring(aFileChooserStr.lastIndexOf("\\") + 1,
					aFileChooserStr.length()).trim();
			String folderLocationL = aFileChooserStr.substring(0,
					aFileChooserStr.lastIndexOf("\\") + 1);
			aFileChooserStr = folderLocationL + fileNameL;
			
			// The HTML extension is appended when missing, so a name like "report" becomes
			// "report" plus that extension before the extension is stripped again below.
			if (!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML"))) {
				aFileChooserStr = aFileChooserStr + MenuBundle.getValue("DOT_HTML");
			}
			
			// The stored name drops everything from the last dot, so "C:\out\my.v2.html" is kept
			// as "C:\out\my.v2"; a dot in a folder name with no dot in the file name would cut
			// inside the folder.
			if (aFileChooserStr.contains(".")) {
				itsSelFileName = aFileChooserStr.substring(0, aFileChooserStr.lastIndexOf("."));
			} else {
				itsSelFileName = aFileChooserStr;
			}
			
			return 1;
		}

		return -1;
	}
	
	/**
	 * This method will return the home directory.
	 * @return returns home directory.
	 */
	private String getHomeDir() {
		// Gets the user.dir property, the directory the application was launched from.
		String aHomeDirPath = System.getProperty("user.dir");
		
		return aHomeDirPath;
	}
	
	/**
	 * This class gives the implementation for thread - runnable interface; it 
	 * creates the export MS data results dialog and updates the progress bar dialog. 
	 */
	private class ExportMSDataResultsThread implements Runnable {
		SLProgressBarDlg itsSLProgressBarDlg;
		int itsProfileNumber;
		private boolean itsIsRetentionDriftTimeAvailable;

		private ExportMSDataResultsDlg itsExportMSDataResultsDlg;

		/**
		 * This is the constructor, which will initialize the Class variables.
		 *  
		 * @param theSLProgressBarDlg its an instance of SLProgressBarDlg
		 * @param theProfileNumber its an profile no.
		 * @param theIsRetentionDriftTimeAvailable its an boolean object.
		 */
		private ExportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber,
				boolean theIsRetentionDriftTimeAvailable) {

			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
			itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		}

		/**
		 * This method is responsible for calling the execute method.
		 */
		@Override
		public void run() {
			execute();
			
			// Return if the progress bar dialog reports option 2.
			if (itsSLProgressBarDlg.getOption() == 2) {
				return;
			}

			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected the dialog closes by itself and the status bar is reset;
			// otherwise it stays open with a close button.
			if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * This method is responsible for creating the export MS data results dialog.
		 */
		private void execute() {
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();

			// create the Export MS data results dialog from the MS search result data
			// and the last saved export parameters.
			itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(
					itsTopFrame,
					itsTopFrame.getLipidManager().getLipidModule().
						getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
					(ExportParam)readObjectFromFile(itsDataFilePath),
					HelpFileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"),
					itsIsRetentionDriftTimeAvailable);
		}
		
		/**
		 * This is a getter method which will return the instance of 
		 * Export MS data results dialog.
		 * @return itsExportMSDataResultsDlg instance of Export MS data results dialog.
		 */
		private ExportMSDataResultsDlg getExportMSDataResultsDlg() {
			return itsExportMSDataResultsDlg;
		}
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
}
