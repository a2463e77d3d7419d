package com.braderen.product.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.ProjectTreeModel;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LCMSDataAnalysisCreatePeakListDialog;
import com.braderen.simlipid.gui.MSProfileEditorDlg;
import com.braderen.simlipid.gui.PeakListTICSettingsDlg;
import com.braderen.simlipid.gui.ProjectTreePanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.ChangePortDialog;
import com.braderen.sl.gui.SLMainFrame;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 
 * The main <I>TopFrame</I> class. This contains objects of all the other classes which are non-static and they
 * are used in a global level for communication.
 * 
 *
 */
@SuppressWarnings({ "serial", "deprecation" })
public class TopFrame extends JFrame {

	/** the currently active sequence frame */
	public static SeqInternalFrame ACTIVE_FRAME;
	/** profile type of the currently selected profile node */
	public static int ProfileType;
	/** the maximum number of file(s) import allowed */
	public static int MAX_PROFILES_LOAD_COUNT;
	/** the running application */
	private PApplication itsApp;
	/** The search ThreadGroup and Thread are created to provide background execution of the search thread so that the
	 * UI is not blocked and the user can perform other operations */
	private Thread itsSearchThread;
	private ThreadGroup itsSearchThreadGroup;
	/** class loader used to load the images */
	private ClassLoader itsImageLoader;
	private PMenuItem itsToolBarChkBox;
	private PMenuItem itsStatusBarChkBox;
	private JToolBar itsToolBar;
	private Action itsNewProjectAction;
	private Action itsOpenEditorAction;
	private Action itsOpenProjectAction;
	private Action openMzXmlFilesAction;
	private Action openMzDataFilesAction;
	private Action itsOpenTxtXlsFileAction;
	private Action itsOpenBrukersBafYepFileAction;
	private Action itsOpenBrukersFidFileAction;
	private Action openAbSciexFilesAction;
	private Action openThermoRawFilesAction;
	private Action itsCloseProjectAction;
	private Action itsSaveProjectAsAction;
	private Action itsExportAction;
	private Action exportMsAndMsmsDataResultsAction;
	private Action exportMsAndMsmsSetsResultsAction;
	private Action exportProfiledMsSpectraAction;
	private Action exportRtAlignmentMsmsSpectraAction;
	private Action itsGenerateReportAction;
	private Action itsExitAction;
	private Action openAgilentCefFilesAction;
	private Action openAgilentCefFilesBatchModeAction;
	private Action openQqQRawFileAction;
	private Action openMseTxtFilesAction;
	private Action openWatersOtherRawFileLimitedModeAction;
	private Action openWatersOtherRawFileBatchModeAction;
	private Action openShimadzuFileAction;
	private Action openSonarFileAction = null;
	private Action openHdmseFileAction = null;
	private Action itsDeleteSelectedNodeAction;
	private Action itsDeleteMultipleProfilesAction;
	private Action itsRenameAction;
	private Action sortMzXmlFilesAction;
	private Action sortMzDataFilesAction;
	private Action itsSortTxtXlsFileAction;
	private Action itsSortWatersFilesAction;
	private Action itsSortBrukersFilesAction;
	private Action itsSortT2DFilesAction;
	private Action itsSortWiffFilesAction;
	private Action itsSortThermoFilesAction;
	private Action itsSortAgilentFilesAction;
	private Action sortShimadzuFilesAction;
	private Action sortWatersRawFilesAction;
	private Action itsAnnotationPlotSpectrumAction;
	private Action itsStatusBarAction;
	private Action itsToolBarAction;
	private Action itsMSDataSearchAction;
	private Action itsMSMSSearchAction;
	private Action itsLipidQuantitationSelectMSProfilesAction;
	private Action itsLipidQuantitationSearchLipidsAction;
	private Action itsHTPWatersFileSearchAction;
	private Action itsHTPOthersFileSearchAction;
	private Action itsInternetSettingAction;
	private Action itsHTPAgilentCEFFileSearchAction;
	private Action itsLCMSHTPSearchAction;
	private Action itsLCMSPeakDetectionPickingAction;
	private Action lcmsPeakDetectionLcImsSonarMsAction;
	private Action lcmsPeakDetectionRtAndDtAction;
	private Action lcmsPeakDetectionDtOnlyAction;
	private Action lcmsPeakDetectionMsmsAllAction;
	private Action itsLCMSPeakAlignmentAction;
	private Action lipidQuantitationSampleAlignmentAction;
	private Action lipidQuantitationScanAlignmentAction;
	private Action htpWatersOtherFileSearchAction;
	private Action itsDataBaseSearchAction;
	private Action itsMSDataSearchAddTemplateAction;
	private Action itsMSMSSearchAddTemplateAction;
	private Action itsMSDataSearchRemoveEditTemplateAction;
	private Action itsMSMSSearchRemoveEditTemplateAction;
	private Action itsAveragePeakListsAction;
	private Action itsLCMSPeakDetectionPickingAddTemplateAction;
	private Action lcmsPeakDetectionLcImsSonarMsAddTemplateAction;
	private Action lcmsPeakDetectionRtAndDtAddTemplateAction;
	private Action lcmsPeakDetectionDtOnlyAddTemplateAction;
	private Action lcmsPeakDetectionMsmsAllAddTemplateAction;
	private Action lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction;
	private Action lcmsPeakDetectionRtAndDtRemoveEditTemplateAction;
	private Action lcmsPeakDetectionDtOnlyRemoveEditTemplateAction;
	private Action lcmsPeakDetectionMsmsAllRemoveEditTemplateAction;
	private Action itsLCMSPeakAlignmentAddTemplateAction;
	private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
	private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;
	private Action itsServerSpecifiedAction;
	private Action itsSpecifyAveragingLimitAction;

	/** instantiate the action objects particular to this program */
	protected void instantiateActionObjects(){

		Icon aBlankIcon = new ImageIcon(itsImageLoader.getResource("images/Close.gif"));		
		Icon aIcon = new ImageIcon(itsImageLoader.getResource("images/New.gif"));
		itsNewProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// Every project action first checks activation, then the mode shown by
				// displayEvalModeMessage, and then that the project file passed verification.
				if(itsApp.isActivated()) {
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						if(itsApp.isProjectFileVerified()) {
							int approveOptionL = itsProjectManager.newProject();										
							// A return value of 1 means the chooser was accepted. With no
							// profiles, the profile actions are turned off; otherwise the open and
							// close actions are turned on.
							if(approveOptionL == 1) {
								if(itsProfileManager.getAllProfilesVctrSize() < 1) {
									itsDeleteSelectedNodeAction.setEnabled(false);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(false);
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									htpWatersOtherFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									exportMsAndMsmsSetsResultsAction.setEnabled(false);
									exportProfiledMsSpectraAction.setEnabled(false);
									exportRtAlignmentMsmsSpectraAction.setEnabled(false);
									itsGenerateReportDropDownButton.setEnabled(false);
									setEnableSortActions(false);
									itsAveragePeakListsAction.setEnabled(false);
									itsDeleteDropDownButton.setEnabled(false);
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);
									itsLCMSPeakDetectionPickingAction.setEnabled(false);
									lcmsPeakDetectionRtAndDtAction.setEnabled(false);
									lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
									itsLCMSPeakAlignmentAction.setEnabled(false);
									itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
									// Save As stays enabled even for an empty new project, so that
									// it can still be saved.
									itsSaveProjectAsAction.setEnabled(true);										
								} else {
									setEnableOpenFileAction(true);
									itsOpenEditorAction.setEnabled(true);
									itsCloseProjectAction.setEnabled(true);
									itsViewLipidStructAction.setEnabled(false);							
								}
							}
							// The high-throughput popup is refreshed whatever the chooser
							// returned.
							updateHTPPopupMenu();
						} else {
							displayProjectFileIncompatibleMessage();
						}
					}
				}
				else {
					displayDemoMessage();
				}																
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Open.gif"));
		itsOpenProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon){ 
			public void actionPerformed(ActionEvent theEvent) {

				if(itsApp.isActivated()) {
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						int approveOptionL = itsProjectManager.openFileChooser();										
						if(approveOptionL == 1) {
							if(itsProfileManager.getAllProfilesVctrSize() < 1) {
								itsDeleteSelectedNodeAction.setEnabled(false);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(false);
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(false);
								itsHTPWatersFileSearchAction.setEnabled(false);
								htpWatersOtherFileSearchAction.setEnabled(false);
								itsHTPOthersFileSearchAction.setEnabled(false);
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
								itsLCMSHTPSearchAction.setEnabled(false);
								exportMsAndMsmsSetsResultsAction.setEnabled(false);
								exportProfiledMsSpectraAction.setEnabled(false);
								exportRtAlignmentMsmsSpectraAction.setEnabled(false);
								setEnableSortActions(false);
								itsAveragePeakListsAction.setEnabled(false);
								itsWriteCEFFilesAction.setEnabled(false);
								itsHighThroughputGenerateReportAction.setEnabled(false);
								itsLCMSPeakDetectionPickingAction.setEnabled(false);
								lcmsPeakDetectionRtAndDtAction.setEnabled(false);
								lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
								itsLCMSPeakAlignmentAction.setEnabled(false);
								itsLCMSFillMissingPeakFromRawAction.setEnabled(false);	
							} else {
								setEnableOpenFileAction(true);
								itsOpenEditorAction.setEnabled(true);
								itsCloseProjectAction.setEnabled(true);								
							}
						} 
					}
				}
				else {
					displayDemoMessage();
				}									
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		openMzDataFilesAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 6;
				callActionOnOpenFile();														
			}
		};

		openMzXmlFilesAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 5;
				callActionOnOpenFile();
			}
		};

		itsOpenTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 12;
				callActionOnOpenFile();										
			}
		};

		itsOpenAllFileAction = new AbstractAction(MenuBundle.getValue("ALL_OPEN_FILE"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 15;
				callActionOnOpenFile();	
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openQqQRawFileAction = new AbstractAction(MenuBundle.getValue("QQQ_SUB_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				// Each open action sets the loader mode and, for Waters files, the batch flag and
				// file count before callActionOnOpenFile reads them. These fields must be set
				// first.
				itsSelectedOpenFileAction = 22;
				// The QQQ import clears the batch flag and sets the count to 0, so that values
				// left over from an earlier Waters import are not used.
				isWatersFileLoadInBatchMode = false;
				watersSelectedFilesToLoad = 0;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openWatersOtherRawFileLimitedModeAction = new AbstractAction(MenuBundle.getValue("OTHERS_IMPORT_FILES_IN_LIMITED_MODE"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 23;
				isWatersFileLoadInBatchMode = false;
				watersSelectedFilesToLoad = 1;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openWatersOtherRawFileBatchModeAction = new AbstractAction(MenuBundle.getValue("OTHERS_IMPORT_FILES_IN_BATCH_MODE"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 23;
				isWatersFileLoadInBatchMode = true;
				watersSelectedFilesToLoad = 1;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openSonarFileAction = new AbstractAction(MenuBundle.getValue("SONAR_RAW_FILES_SUB_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 24;
				isWatersFileLoadInBatchMode = true;
				watersSelectedFilesToLoad = 2;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openHdmseFileAction = new AbstractAction(MenuBundle.getValue("HDMSE_RAW_FILES_SUB_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 25;
				isWatersFileLoadInBatchMode = true;
				watersSelectedFilesToLoad = 3;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openMseTxtFilesAction = new AbstractAction(MenuBundle.getValue("MSE_SUB_MENU_ITEM"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 16;
				int alreadyLoadedProfilesL = itsProfileManager.getTotalProfilesLoaded();
				// This limit leaves one slot free: with a limit of 10, an import is refused once 9
				// profiles are loaded. The editor action below refuses only at 10.
				if (alreadyLoadedProfilesL >= MAX_PROFILES_LOAD_COUNT-1) {
					JOptionPane.showMessageDialog(
							TopFrame.this, 
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + 
							MAX_PROFILES_LOAD_COUNT + 
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"), 
							PApplication.APP_TITLE, 
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Bruker.gif"));
		itsOpenBrukersBafYepFileAction = new AbstractAction(
				MenuBundle.getValue("BRUKER_FILE_TYPE_BAF") + "/" + MenuBundle.getValue("BRUKER_FILE_TYPE_YEP_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// Both Bruker actions share the same loader mode; only the FID flag tells them
				// apart.
				itsIsFidFile = false;
				itsSelectedOpenFileAction = 10;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		itsOpenBrukersFidFileAction = new AbstractAction(MenuBundle.getValue("BRUKER_FILE_TYPE_FID_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){				
				itsIsFidFile = true;
				itsSelectedOpenFileAction = 10;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));									
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_ABI.gif"));
		openAbSciexFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 18;
				callActionOnOpenFile();										
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_ThermoRAW.gif"));
		openThermoRawFilesAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// Thermo RAW import needs the external file reader. Without it a help dialog is
				// shown and the import mode is not changed.
				if(!isThermoMSFileReaderInstalled) {
					createApplicationNotInstalledMsgDialog(
							MSGBundle.getValue("MS_FILE_READER_NOT_INSTALLED"), 
							FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), 
							FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
					return;
				}
				itsSelectedOpenFileAction = 19;
				// The Waters file count is reset to -1 so that a value left over from an earlier
				// Waters import does not reach this loader.
				watersSelectedFilesToLoad = -1;
				callActionOnOpenFile();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_AgilentCEF.gif"));
		openAgilentCefFilesAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_UPTO_THREE_FILES"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 20;
				// Both Agilent CEF actions share loader mode 20; the batch flag alone picks batch
				// or limited loading.
				isAgilentCEFFileLoadInBatchMode = false;
				callActionOnOpenFile();															
			}
		};

		openAgilentCefFilesBatchModeAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_FILES_IN_BATCH_MODE"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 20;
				isAgilentCEFFileLoadInBatchMode = true;
				callActionOnOpenFile();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/shimadzu.gif"));
		openShimadzuFileAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 21;
				callActionOnOpenFile();																
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/AddTxSeq.gif"));
		itsOpenEditorAction = new AbstractAction(MenuBundle.getValue("FILE_OPEN_FROM_EDITOR"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()) { //Check for demo version problems
					int loadedProfilesCountL = itsProfileManager.getTotalProfilesLoaded();
					// The editor adds a profile by hand, so it is refused once the full limit is
					// reached.
					if(loadedProfilesCountL>=MAX_PROFILES_LOAD_COUNT) {
						JOptionPane.showMessageDialog(
								TopFrame.this,
								MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") +
								MAX_PROFILES_LOAD_COUNT +
								MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE
						);
						return;
					}					
					MSProfileEditorDlg msProfileEditorDlgL = new MSProfileEditorDlg(getTopFrame(), FileBundle.getValue("CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE"));
					msProfileEditorDlgL.setVisible(true);
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/CloseProject.gif"));
		// The close icon loaded just above is not used; this action gets the blank icon.
		itsCloseProjectAction = new AbstractAction(MenuBundle.getValue("FILE_CLOSEPROJECT"),aBlankIcon){
			public void actionPerformed(ActionEvent theEvent){ 
				if(itsApp.isActivated()) { //Check for demo version problems
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						// The confirm dialog names the current project, so getProjectInfo must
						// return a project at this point.
						String messageL = MSGBundle.getValue("CLOSE_PROJECT")+itsProjectManager.getProjectInfo().getProjectName()+" ?";
						int aConfirmationStatus= JOptionPane.showConfirmDialog(null, messageL, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
						if (aConfirmationStatus == JOptionPane.YES_OPTION) {
							itsProjectManager.closeProjectAndDisableActions();
						}														
					}
				}
				else {
					displayDemoMessage();
				}				
			}
		};

		itsSaveProjectAsAction = new AbstractAction(MenuBundle.getValue("FILE_SAVEPROJECTAS"),aBlankIcon){			
			public void actionPerformed(ActionEvent theEvent) { 
				if(itsApp.isActivated()) { //Check for demo version problems
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						if(itsApp.isProjectFileVerified())
							itsProjectManager.saveAsProject();
						else
							displayProjectFileIncompatibleMessage();
					}
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Export_MSSearch.gif"));
		itsExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// The export that runs is chosen from the selected node type. Any other node type
				// exports nothing.
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) { 
					itsExportManager.exportMSDataSearchResults();

				} else if((Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					itsLipidQuantitationManager.exportLipidQuantitationSearchResults(false);
				} else if((Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationSampleTreeNode) {
					itsLipidQuantitationManager.exportLipidQuantitationSampleSearchResults();
				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
					itsLipidQuantitationManager.exportLipidQuantitationExperimentSearchResults();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		itsGenerateReportAction = new AbstractAction(MenuBundle.getValue("GENERATE_REPORT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				int aMSLevel = -1;
				DefaultMutableTreeNode aTreeNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				if(aTreeNode instanceof ProfileTreeNode) {
					aMSLevel = ((ProfileTreeNode)aTreeNode).getDefaultParamObj().getMsLevel();
				} else {
					// Any node that is not a profile is cast as an LC/MS node, so this action must
					// only be enabled for those two node types.
					aMSLevel = ((LCMSDataAnalysisTreeNode)aTreeNode).getDefaultParamObj().getMsLevel();
				}

				// MS levels 0 and 1 give an MS report, and higher levels give an MS/MS report.
				if(aMSLevel == 1 || aMSLevel == 0) {
					if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						// A top-level LC/MS node whose Search Result tab is open reports through
						// the LC/MS manager, using the parent type of its peak list. Any other
						// parent type gives no report.
						if((((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) && (ACTIVE_FRAME != null) && (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))) {
							LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
							int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
							String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
							if(aParentType.equals("PeakListType"))
								lcmsDataAnalysisManager.generateLCMSPeakListSearchResultsReport("PeakListType");
							else if(aParentType.equals("ProfileType"))
								lcmsDataAnalysisManager.generateLCMSPeakListSearchResultsReport("ProfileType");
						} else {							
							itsGenerateReportManager.generateMSDataSearchResultsReport();
						}
					} else {
						itsGenerateReportManager.generateMSDataSearchResultsReport();
					}
				} else {
					itsGenerateReportManager.generateMsmsDataSearchResultsReport();
				}														 
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		itsHighThroughputGenerateReportAction = new AbstractAction(
				MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT"), aIcon) {

			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				// High-throughput report type 2 is for LC/MS nodes and 1 for all others.
				if(getTopFrame().getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
					itsExportResultsManager.generateHighThroughputSearchResultsReport(2);
				else
					itsExportResultsManager.generateHighThroughputSearchResultsReport(1);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSData.gif"));
		exportMsAndMsmsDataResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_COMBINED_MSANDMSMS_RESULTS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportMSAndMSMSDataResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSSet.gif"));
		exportMsAndMsmsSetsResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportMSAndMSMSSetsResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSAnnotation();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSMSAnnotation();
				}
			}
		};

		itsExitAction = new AbstractAction(MenuBundle.getValue("FILE_EXIT"), aBlankIcon){
			public void actionPerformed(ActionEvent theEvent){				
				// The desktop client may refuse to exit when isAllowedToTerminate(0) says no. In
				// that case no confirm dialog is shown.
				if (Utility.isSLDesktopClient() && !isAllowedToTerminate(0)) {
					return;
				}
				String aMessage = MSGBundle.getValue("EXIT_PROJECT");
				int aConfirmationStatus= JOptionPane.showConfirmDialog(null, aMessage, PApplication.APP_TITLE, 
						JOptionPane.YES_NO_OPTION);
				if (aConfirmationStatus == JOptionPane.YES_OPTION) {
					itsApp.closeApp();
				}						
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Delete.gif"));
		itsDeleteSelectedNodeAction = new AbstractAction(MenuBundle.getValue("EDIT_DELETEFILE"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()) {
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {

						ProfileTreeNode aSelectedNode = (ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();

						String aFileType = ((MSProfileModule)(Object)getProfileManager().getProfileModule()).getProfileTypeInfoList(aSelectedNode.getProfileNumber()).get(1).toString();

						if(aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES")))
							aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");						

						// choose the node to select once the current one is deleted
						ProfileTreeNode aTempProfileTreeNode = null;
						ProfileTreeNode aNextNode=null;
						if(aSelectedNode.getNextSibling() != null) {
							if(aSelectedNode.getNextSibling() instanceof ProfileTreeNode) 					
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling();
							else if(aSelectedNode.getNextSibling() instanceof DefaultMutableTreeNode && ProfileType == 2) {
								// A group sibling is looked into for a profile: its first child if
								// that child is a leaf, else that child's first child.
								if(aSelectedNode.getNextSibling().getFirstChild().getChildCount() == 0)
									aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling().getFirstChild();
								else 
									aNextNode = (ProfileTreeNode)aSelectedNode.getNextSibling().getFirstChild().getChildAt(0);
							}
						} else if(aSelectedNode.getPreviousSibling() != null) {
							if(aSelectedNode.getPreviousSibling() instanceof ProfileTreeNode)
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling();
							else if(aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode && ProfileType == 2) {
								if(aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0)
									aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
								else 
									aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousSibling().getFirstChild().getChildAt(0);
							}
							else if(aSelectedNode.getPreviousSibling() != null) {
								if(aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode && aSelectedNode.getPreviousSibling().getChildCount() > 0) {
									if(aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0)
										aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
									else 
										aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousSibling().getFirstChild().getChildAt(0);
								}
							}
						} else if (ProfileType == 2 || ProfileType == 5){
							try {
								// A node with no siblings falls back to its parent profile, then
								// the next leaf, then the previous leaf. The database search
								// branch is skipped so that selection stays among profiles.
								if(aSelectedNode.getParent() instanceof ProfileTreeNode) {								
									aNextNode = (ProfileTreeNode)aSelectedNode.getParent();
								} else if(aSelectedNode.getNextLeaf()!= null && !aSelectedNode.getNextNode().toString().startsWith(MenuBundle.getValue("DATABASESEARCH_NODE"))) {
									aNextNode = (ProfileTreeNode)aSelectedNode.getNextLeaf();
								} else if(aSelectedNode.getPreviousLeaf()!= null){
									aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousLeaf();
								}
							} catch(ClassCastException theException) {
								// the neighbouring node is not a profile node
								aNextNode = null;
							}
						}	

						// The neighbour to select is found before the delete, because once the
						// node leaves the tree its siblings and leaves can no longer be reached.
						// If the user cancels the confirm dialog, nothing is changed.
						if(itsProfileManager.delete(aSelectedNode) != JOptionPane.YES_OPTION)
							return; 

						// delete the search results of all child nodes as well
						if(aSelectedNode.getChildCount() > 0) {
							// Search and high-throughput results are removed for up to two levels
							// of children as well as for the node itself. A deeper tree would
							// leave results behind.
							for(int i = 0; i < aSelectedNode.getChildCount(); i++) {

								ProfileTreeNode aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);
								if(aChildNode.getChildCount() > 0) {
									for(int j = 0; j < aChildNode.getChildCount(); j++) {

										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);
										itsLipidManager.getLipidModule().deleteMSDataSearchResults(aSubChildNode.getProfileNumber());
										itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aSubChildNode.getProfileNumber());
										
										itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aSubChildNode.getProfileNumber());
									}
								}

								itsLipidManager.getLipidModule().deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aChildNode.getProfileNumber());
								
								itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());
							}
						}

						itsLipidManager.getLipidModule().deleteMSDataSearchResults(aSelectedNode.getProfileNumber());
						itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aSelectedNode.getProfileNumber());
					
						itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSelectedNode.getProfileNumber());
						itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aSelectedNode.getProfileNumber());

						itsProjectGUI.getProjectTreePanel();
						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
						// aTempProfileTreeNode is never assigned, so with ProfileType 4 this
						// always falls through to the next-leaf or previous-leaf search.
						if(aNextNode == null && ProfileType == 4) {
							aNextNode = aTempProfileTreeNode;
							if(aNextNode == null) {  
								if(aSelectedNode.getNextLeaf()!= null && !aSelectedNode.getNextLeaf().toString().startsWith(MenuBundle.getValue("DATABASESEARCH_NODE"))) {
									aNextNode = (ProfileTreeNode)aSelectedNode.getNextLeaf();
								} else if(aSelectedNode.getPreviousLeaf()!= null){
									aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousLeaf();
								}
							}
						}

						// If the tree's first leaf is still a profile, a profile stays selected.
						// Otherwise selection moves to the first database search, quantitation or
						// LC/MS node, and if none exists the open frame is closed.
						if(((DefaultMutableTreeNode)new TreePath(aRootNode.getFirstLeaf().getPath()).getLastPathComponent()) instanceof ProfileTreeNode) {
							ProfileTreeNode selectedNode = new ProfileTreeNode();
							if(aNextNode == null)
								aNextNode = (ProfileTreeNode)(new TreePath(aRootNode.getFirstLeaf().getPath()).getLastPathComponent());

							// Profile number -1 marks a placeholder child whose real children have
							// not been loaded yet. The group is expanded to load them, and the
							// node the panel then selects takes its place.
							if(aNextNode.getProfileNumber() == -1) {
								itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)aNextNode.getParent(), -1, aNextNode.getSheetName(), aNextNode.getProfileType());
								aNextNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();
							}					

							// selectedNode keeps its empty default when the first leaf is the
							// project node itself. Only otherwise does it become the chosen
							// neighbour.
							if (!((DefaultMutableTreeNode)new TreePath(aRootNode.getFirstLeaf().getPath()).getLastPathComponent()).toString().equals(getProjectManager().getProjectInfo().getProjectName())) {
								selectedNode = (ProfileTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
							} 

							// The static ProfileType follows the node that is now shown, because
							// later delete and navigation choices branch on it.
							ProfileType = ((ProfileTreeNode)selectedNode).getProfileType();							

							getProjectGUIPanel().addToSequenceWin(selectedNode);
							aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());				

							if(itsProfileManager.getAllProfilesVctrSize()<1) {
								itsDeleteSelectedNodeAction.setEnabled(false);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(false);
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(false);
								itsWriteCEFFilesAction.setEnabled(false);
								itsHighThroughputGenerateReportAction.setEnabled(false);
							} 
					
						} else{
							DefaultMutableTreeNode aDataBaseTreeRootNode = itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode(); 
							if(aDataBaseTreeRootNode.getChildCount() > 0) {
								DataBaseSearchTreeNode aFirstNode = (DataBaseSearchTreeNode) aDataBaseTreeRootNode.getFirstChild();
								getProjectGUIPanel().addToSequenceWin(aFirstNode);
								aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(true);
								itsDeleteSelectedNodeAction.setEnabled(true);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(true);
							} else {
								DefaultMutableTreeNode aLipidQuantitationRootNode = itsProjectGUI.getProjectTreePanel().getLipidQuantitationRootNode(); 
								if(aLipidQuantitationRootNode.getChildCount() > 0) {
									LipidQuantitationTreeNode aFirstNode = (LipidQuantitationTreeNode) aLipidQuantitationRootNode.getFirstChild();
									getProjectGUIPanel().addToSequenceWin(aFirstNode);
									aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsDeleteSelectedNodeAction.setEnabled(true);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(true);
								} else {
									DefaultMutableTreeNode aLCMSDataAnalysisRootNode = itsProjectGUI.getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
									if(aLCMSDataAnalysisRootNode.getChildCount() > 0) {
										LCMSDataAnalysisTreeNode aFirstNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisRootNode.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(aFirstNode);
										aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(false);
									} else {
										itsProjectGUI.closeSelectedFrame();
									}
								}
							} 
							
							itsWriteCEFFilesAction.setEnabled(false);
							itsHighThroughputGenerateReportAction.setEnabled(false);
						}
						
						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);
						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();
					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
						DataBaseSearchTreeNode aSelectedNode = (DataBaseSearchTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						DataBaseSearchTreeNode aNextNode = null;
						if(aSelectedNode.getNextSibling() != null)
							aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getNextSibling();
						else if(aSelectedNode.getPreviousSibling() != null)
						{
							// When there is no next sibling, the previous leaf is used rather than
							// the previous sibling.
							aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getPreviousLeaf();
						}

						/**prompt for confirm deletion */
						if(itsProfileManager.delete(aSelectedNode) != JOptionPane.YES_OPTION)
							return; 

						// The search record, its lipid results and its stored search parameters
						// are removed together under the same search number.
						int aSelectedDataBaseSearchNodeNo = aSelectedNode.getDataBaseSearchNumber();
						itsProfileManager.getProfileModule().deleteDataBaseSearchNode(aSelectedDataBaseSearchNodeNo);
						getLipidManager().getLipidModule().deleteDataBaseSearchResults(aSelectedDataBaseSearchNodeNo);
						((MSProfileModule) (Object)itsProfileManager.getProfileModule()).deleteSearchParameters(aSelectedDataBaseSearchNodeNo);

						if(aNextNode != null) {
							aSelectedNode = (DataBaseSearchTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
							getProjectGUIPanel().addToSequenceWin(aSelectedNode);
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
						} else {
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
							DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) aRootNode.getFirstChild();	

							// A child count of 0 gives -1, meaning the MS data branch is empty,
							// and the code moves on to the other branches.
							int aIndexOfLastChild = aMSDataTreeRootNode.getChildCount() - 1;
							if (aIndexOfLastChild > -1) {
								if(aMSDataTreeRootNode.getChildAt(aIndexOfLastChild) instanceof ProfileTreeNode) {
									ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aMSDataTreeRootNode.getChildAt(aIndexOfLastChild);
									getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
									aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
								} else if(aMSDataTreeRootNode.getLastChild() instanceof DefaultMutableTreeNode) {
									DefaultMutableTreeNode aDefaultMutableTreeNode = 
											(DefaultMutableTreeNode) aMSDataTreeRootNode.getLastChild();
									// When the last child of the MS data branch is a group, its
									// last child is taken as the profile to show.
									ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aDefaultMutableTreeNode.getLastChild();

									if(aProfileTreeNode.getProfileNumber() == -1) {
										itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)aProfileTreeNode.getParent(), -1, aProfileTreeNode.getSheetName(), aProfileTreeNode.getProfileType());
										aProfileTreeNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();									
									}	

									getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
									aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
								}
							} else {
								DefaultMutableTreeNode aLipidQuantitationRootNode = itsProjectGUI.getProjectTreePanel().getLipidQuantitationRootNode(); 
								if(aLipidQuantitationRootNode.getChildCount() > 0) {
									LipidQuantitationTreeNode aFirstNode = (LipidQuantitationTreeNode) aLipidQuantitationRootNode.getFirstChild();
									getProjectGUIPanel().addToSequenceWin(aFirstNode);
									aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									htpWatersOtherFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsDeleteSelectedNodeAction.setEnabled(true);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(true);
									
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);
								} else {
									DefaultMutableTreeNode aLCMSDataAnalysisRootNode = itsProjectGUI.getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
									if(aLCMSDataAnalysisRootNode.getChildCount() > 0) {
										LCMSDataAnalysisTreeNode aFirstNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisRootNode.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(aFirstNode);
										aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(false);
									} else{
										itsProjectGUI.closeSelectedFrame();
									}
								}
							}
						}
						updateExportActions();
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {

						LipidQuantitationExperimentTreeNode selectedNodeL = (LipidQuantitationExperimentTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
						LipidQuantitationExperimentTreeNode nextNodeL = null;
						if(selectedNodeL.getNextSibling() != null)
							nextNodeL = (LipidQuantitationExperimentTreeNode) selectedNodeL.getNextSibling();
						else if(selectedNodeL.getPreviousSibling() != null)
						{
							nextNodeL = (LipidQuantitationExperimentTreeNode) selectedNodeL.getPreviousSibling();
						}
						/**prompt for confirm deletion */
						if(itsProfileManager.delete(selectedNodeL) != JOptionPane.YES_OPTION)
							return; 

						String selectedExperimentNodeNameL = selectedNodeL.getLipidQuantitationNodeName();
						int selectedExperimentNodeNoL = selectedNodeL.getLipidQuantitationNodeNumber();								

						// The experiment's samples map to lists of processed-data profile numbers.
						// These are flattened into one list so that each delete call below removes
						// results for all of them at once.
						Map sampleNameAndListOfProcessedDataNodesProfileNoMapL = itsLipidQuantitationManager.getLipidQuantitationModule().getProcessedDataNodesCorredpondingToSample(selectedExperimentNodeNameL);
						Iterator iteratorL = sampleNameAndListOfProcessedDataNodesProfileNoMapL.keySet().iterator();
						List<Integer> selectedProfileNoListL = new LinkedList<>();
						while(iteratorL.hasNext()) {
							selectedProfileNoListL.addAll((List) sampleNameAndListOfProcessedDataNodesProfileNoMapL.get((String)iteratorL.next()));					
						}

						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationLipidSearchResults(selectedProfileNoListL);
						// Sample child profiles are collected by the experiment number with type
						// 20. Scan alignment data and standards keyed by these samples are removed
						// before the experiment nodes themselves.
						List sampleNodeProfileNoListL = ((MSProfileModule) (Object)itsProfileManager.getProfileModule()).getAllChildProfileNoList(selectedExperimentNodeNoL, 20);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteScanAlignmentSearchResults(sampleNodeProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteScanAlignmentQuantitationResults(sampleNodeProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteAllInternalStandards(sampleNodeProfileNoListL);

						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationSearchParameters(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteAllInternalStandards(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationPeakListResults(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationResults(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationCorrectionData(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationSampleAlignmentResults(selectedExperimentNodeNoL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteAllInternalStandards(selectedExperimentNodeNoL);

						((MSProfileModule) (Object)itsProfileManager.getProfileModule()).deleteExperimentSampleReplicateAndScanNode(selectedProfileNoListL, selectedExperimentNodeNoL);

						// The per-experiment details folder on disk is deleted by experiment name,
						// so it must be read before the node goes away.
						Utility.deleteLipidQuantitationProfileDetailsFolder(selectedExperimentNodeNameL);

						if(nextNodeL != null) {

							// The new-node-load flag is held on only while selection moves to the
							// next experiment's first grandchild, and is then cleared again.
							itsProjectGUI.getProjectTreePanel().setIsNewNodeLoad(true);
							selectedNodeL = (LipidQuantitationExperimentTreeNode)(new TreePath(nextNodeL.getPath()).getLastPathComponent());							
							// The next experiment is assumed to have at least one child with at
							// least one child; the first grandchild is what gets shown.
							getProjectGUIPanel().addToSequenceWin((LipidQuantitationTreeNode)selectedNodeL.getFirstChild().getChildAt(0));

							JTree projectTreeL = itsProjectGUI.getProjectTreePanel().getProjectTree();
							projectTreeL.setSelectionPath(new TreePath(((LipidQuantitationTreeNode)selectedNodeL.getFirstChild().getChildAt(0)).getPath()));
							projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
							projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
							itsProjectGUI.getProjectTreePanel().setIsNewNodeLoad(false);
						} else {
							JTree projectTreeL = itsProjectGUI.getProjectTreePanel().getProjectTree();
							DefaultMutableTreeNode rootNodeL = (DefaultMutableTreeNode) ((DefaultTreeModel) projectTreeL.getModel()).getRoot();
							DefaultMutableTreeNode msDataTreeRootNodeL = (DefaultMutableTreeNode) rootNodeL.getFirstChild();	

							int indexOfLastChildL = msDataTreeRootNodeL.getChildCount() - 1;
							if (indexOfLastChildL > -1) {
								if(msDataTreeRootNodeL.getChildAt(indexOfLastChildL) instanceof ProfileTreeNode) {
									ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) msDataTreeRootNodeL.getChildAt(indexOfLastChildL);
									getProjectGUIPanel().addToSequenceWin(profileTreeNodeL);
									projectTreeL.setSelectionPath(new TreePath(profileTreeNodeL.getPath()));
									projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
									projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
								} else if(msDataTreeRootNodeL.getLastChild() instanceof DefaultMutableTreeNode) {
									DefaultMutableTreeNode defaultMutableTreeNodeL = 
											(DefaultMutableTreeNode) msDataTreeRootNodeL.getLastChild();
									ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) defaultMutableTreeNodeL.getLastChild();

									if(profileTreeNodeL.getProfileNumber() == -1) {
										itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)profileTreeNodeL.getParent(), -1, profileTreeNodeL.getSheetName(), profileTreeNodeL.getProfileType());
										profileTreeNodeL = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();									
									}	

									getProjectGUIPanel().addToSequenceWin(profileTreeNodeL);
									projectTreeL.setSelectionPath(new TreePath(profileTreeNodeL.getPath()));
									projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
									projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
								}
							} else {
								DefaultMutableTreeNode dataBaseTreeRootNodeL = itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode(); 
								if(dataBaseTreeRootNodeL.getChildCount() > 0) {
									DataBaseSearchTreeNode firstNodeL = (DataBaseSearchTreeNode) dataBaseTreeRootNodeL.getFirstChild();
									getProjectGUIPanel().addToSequenceWin(firstNodeL);
									projectTreeL.setSelectionPath(new TreePath(firstNodeL.getPath()));
									projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
									projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									htpWatersOtherFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(true);
									itsDeleteSelectedNodeAction.setEnabled(true);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(true);
									
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);
								} else {
									DefaultMutableTreeNode lcmsDataAnalysisRootNodeL = itsProjectGUI.getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
									if(lcmsDataAnalysisRootNodeL.getChildCount() > 0) {
										LCMSDataAnalysisTreeNode firstNodeL = (LCMSDataAnalysisTreeNode) lcmsDataAnalysisRootNodeL.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(firstNodeL);
										projectTreeL.setSelectionPath(new TreePath(firstNodeL.getPath()));
										projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
										projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(false);
									} else{
										itsProjectGUI.closeSelectedFrame();
									}
								}
							}
						}
						updateExportActions();

					}

					else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						LCMSDataAnalysisTreeNode aSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();

						// Only top-level LC/MS nodes, whose parent profile number is 0, can be
						// deleted here. Selecting a child node does nothing.
						if(aSelectedLCMSDataAnalysisTreeNode.getParentProfileNo()==0) {					

							DefaultMutableTreeNode aNextNode = null;
							if(aSelectedLCMSDataAnalysisTreeNode.getNextSibling() != null)
								aNextNode = (DefaultMutableTreeNode) aSelectedLCMSDataAnalysisTreeNode.getNextSibling();
							else if(aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling() != null)
							{
								aNextNode = (DefaultMutableTreeNode) aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling();
							}

							/**prompt for confirm deletion */
							if(itsProfileManager.delete(aSelectedLCMSDataAnalysisTreeNode) != JOptionPane.YES_OPTION)
								return; 

							/** Code to delete LCMSProfileDetails folder  */
							Utility.deleteLCMSProfileDetails(aSelectedLCMSDataAnalysisTreeNode.getProfileNumber());

							if(aNextNode != null) {
								LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
								getProjectGUIPanel().addToSequenceWin(aSelectedNode);
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
							} else {
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
								DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) aRootNode.getFirstChild();	

								int aIndexOfLastChild = aMSDataTreeRootNode.getChildCount() - 1;
								if (aIndexOfLastChild > -1) {
									if(aMSDataTreeRootNode.getChildAt(aIndexOfLastChild) instanceof ProfileTreeNode) {
										ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aMSDataTreeRootNode.getChildAt(aIndexOfLastChild);
										getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
										aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									} else if(aMSDataTreeRootNode.getLastChild() instanceof DefaultMutableTreeNode) {
										DefaultMutableTreeNode aDefaultMutableTreeNode = 
												(DefaultMutableTreeNode) aMSDataTreeRootNode.getLastChild();
										ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aDefaultMutableTreeNode.getLastChild();

										if(aProfileTreeNode.getProfileNumber() == -1) {
											itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)aProfileTreeNode.getParent(), -1, aProfileTreeNode.getSheetName(), aProfileTreeNode.getProfileType());
											aProfileTreeNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();									
										}	

										getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
										aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									}
								} else {
									DefaultMutableTreeNode aDataBaseSearchRootNode = itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode(); 
									if(aDataBaseSearchRootNode.getChildCount() > 0) {
										DataBaseSearchTreeNode aFirstNode = (DataBaseSearchTreeNode) aDataBaseSearchRootNode.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(aFirstNode);
										aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsHTPWatersFileSearchAction.setEnabled(false);
										htpWatersOtherFileSearchAction.setEnabled(false);
										itsHTPOthersFileSearchAction.setEnabled(false);
										itsHTPAgilentCEFFileSearchAction.setEnabled(false);
										itsLCMSHTPSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(true);
										
										itsWriteCEFFilesAction.setEnabled(false);
										itsHighThroughputGenerateReportAction.setEnabled(false);
									} else {

										DefaultMutableTreeNode aLipidQuantitationRootNode = itsProjectGUI.getProjectTreePanel().getLipidQuantitationRootNode(); 
										if(aLipidQuantitationRootNode.getChildCount() > 0) {
											LipidQuantitationTreeNode aFirstNode = (LipidQuantitationTreeNode) aLipidQuantitationRootNode.getFirstChild();
											getProjectGUIPanel().addToSequenceWin(aFirstNode);
											aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
											aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
											aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
											itsMSDataSearchAction.setEnabled(false);
											itsMSMSSearchAction.setEnabled(false);
											itsHTPWatersFileSearchAction.setEnabled(false);
											htpWatersOtherFileSearchAction.setEnabled(false);
											itsHTPOthersFileSearchAction.setEnabled(false);
											itsHTPAgilentCEFFileSearchAction.setEnabled(false);
											itsLCMSHTPSearchAction.setEnabled(false);
											itsDataBaseSearchAction.setEnabled(false);
											itsDeleteSelectedNodeAction.setEnabled(true);
											itsDeleteMultipleProfilesAction.setEnabled(false);
											itsRenameAction.setEnabled(true);
											
											itsWriteCEFFilesAction.setEnabled(false);
											itsHighThroughputGenerateReportAction.setEnabled(false);
										} else {
											itsProjectGUI.closeSelectedFrame();
										}
									}
								}

							}
						}

					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode){ // a group node holding profile nodes is selected

						DefaultMutableTreeNode aSelectedNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();
						DefaultMutableTreeNode aNextNode =  null;

						if(aSelectedNode.getNextSibling() != null)
							aNextNode = (DefaultMutableTreeNode) aSelectedNode.getNextSibling();
						else if(aSelectedNode.getPreviousSibling() != null)
						{
							aNextNode = (DefaultMutableTreeNode) aSelectedNode.getPreviousSibling();
						}

						/**prompt for confirm deletion */
						if(itsProfileManager.delete(aSelectedNode) != JOptionPane.YES_OPTION)
							return; 

						// Results of children are removed only when the first child is a loaded
						// profile. A placeholder with number -1 has no results stored under it.
						if((aSelectedNode).getChildCount() > 0 && ((ProfileTreeNode) (aSelectedNode).getChildAt(0)).getProfileNumber() != -1) {
							for(int i = 0; i < aSelectedNode.getChildCount(); i++) {
								ProfileTreeNode aChildNode = (ProfileTreeNode) (aSelectedNode).getChildAt(i);
								if(aChildNode.getChildCount() > 0) {
									for(int j = 0; j < aChildNode.getChildCount(); j++) {
										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);

										itsLipidManager.getLipidModule().deleteMSDataSearchResults(aSubChildNode.getProfileNumber());
										itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aSubChildNode.getProfileNumber());
										
										itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aSubChildNode.getProfileNumber());
									}
								}

								itsLipidManager.getLipidModule().deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aChildNode.getProfileNumber());
								
								itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());
							}
						}

						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
						ProfileTreeNode selectedNode = null;
						// With no sibling group left, selection falls back to the first child of
						// the root.
						if(aNextNode == null)
							aNextNode = (DefaultMutableTreeNode)aRootNode.getFirstChild();

						aNextNode = (DefaultMutableTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
						if(aNextNode instanceof ProfileTreeNode) {
							selectedNode = (ProfileTreeNode)aNextNode;
							getProjectGUIPanel().addToSequenceWin(selectedNode);
						} else { 
							// A group is shown through its first profile. A -1 placeholder is
							// loaded first, and the selection path then points at that child, not
							// at the group.
							if(aNextNode.getChildCount() != 0 && aNextNode.getFirstChild() instanceof ProfileTreeNode) {
								selectedNode = (ProfileTreeNode)aNextNode.getFirstChild();
								if(selectedNode.getProfileNumber() == -1) {
									itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aNextNode, -1, selectedNode.getSheetName(), selectedNode.getProfileType());
									selectedNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();
								}
								getProjectGUIPanel().addToSequenceWin(selectedNode);
								aNextNode = (DefaultMutableTreeNode)(aNextNode.getFirstChild());
							}					
						}

						aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						// An empty profile list turns off every action that needs a profile.
						if(itsProfileManager.getAllProfilesVctrSize()<1) {
							itsDeleteSelectedNodeAction.setEnabled(false);
							itsDeleteMultipleProfilesAction.setEnabled(false);
							itsRenameAction.setEnabled(false);
							itsMSDataSearchAction.setEnabled(false);
							itsMSMSSearchAction.setEnabled(false);
							itsDataBaseSearchAction.setEnabled(false);
							itsHTPWatersFileSearchAction.setEnabled(false);
							htpWatersOtherFileSearchAction.setEnabled(false);
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsLCMSHTPSearchAction.setEnabled(false);
							
							itsWriteCEFFilesAction.setEnabled(false);
							itsHighThroughputGenerateReportAction.setEnabled(false);
						} 
						
						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);
						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		itsDeleteMultipleProfilesAction = new AbstractAction(MenuBundle.getValue("DELETE_MULTIPLE_FILES_LBL"), aIcon){
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				if(itsApp.isActivated()) {
					DefaultMutableTreeNode aSelectedNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					// A group node stands in for its last leaf, so the file type is taken from a
					// real profile inside it.
					if(!(aSelectedNode instanceof ProfileTreeNode) && aSelectedNode != null && aSelectedNode.getLeafCount() > 0)
						aSelectedNode = aSelectedNode.getLastLeaf();
					if(aSelectedNode instanceof ProfileTreeNode) { 
						String aFileType = "";
						// A -1 placeholder has no database row. Its sheet name already holds the
						// file type.
						if(((ProfileTreeNode) aSelectedNode).getProfileNumber() == -1)
							aFileType = ((ProfileTreeNode) aSelectedNode).getSheetName();
						else
							aFileType = ((MSProfileModule) (Object)getProfileManager().getProfileModule()).getProfileTypeInfoList(
									((ProfileTreeNode) aSelectedNode).getProfileNumber()).get(1).toString();
						// Text files are handled under the same type name as Excel files when
						// deleting and sorting.
						if(aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES")))
							aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");

						itsProfileManager.deleteProfiles(aFileType);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		itsRenameAction = new AbstractAction(MenuBundle.getValue("RENAME_MENU")){
			public void actionPerformed(ActionEvent e){
				if(itsApp.isActivated()) {
					ProjectTreePanel aProjectTreePanel = itsProjectGUI.getProjectTreePanel();
					JTree aProjectTree = aProjectTreePanel.getProjectTree();					
					aProjectTree.setEditable(true);
					aProjectTree.startEditingAtPath(aProjectTree.getSelectionPath());					
					// The tree is made editable and editing starts before the model is reloaded.
					// For database search, quantitation and processed-data nodes, the model is
					// first rebuilt on that branch's root.
					if(aProjectTree.getSelectionPath().getLastPathComponent() instanceof ProfileTreeNode) {
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelProfileTreeNode());
					} else if (aProjectTree.getSelectionPath().getLastPathComponent() instanceof DataBaseSearchTreeNode) {
						ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(aProjectTreePanel.getDataBaseSearchRootNode());
						aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelDataBaseSearchTreeNode());					
					} else if (aProjectTree.getSelectionPath().getLastPathComponent() instanceof LipidQuantitationTreeNode) {
						ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(aProjectTreePanel.getLipidQuantitationRootNode());
						aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelLipidQuantitationTreeNode());					
					} else if(aProjectTree.getSelectionPath().getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
						ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(aProjectTreePanel.getLipidQuantitationRootNode());
						aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelProcessedDataProfileTreeNode());
					}				
				} else {
					displayDemoMessage();
				}				
			}
		};


		itsViewLipidStructAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);
				itsLipidDrawingManager.setIsFragmentToDraw(false);
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				// ACTIVE_FRAME must be set; its selected lipid number picks what is drawn.
				itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
				itsLipidDrawingManager.showLipid();

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/expand_icon.png"));

		lcmsViewLipidStructureAction = new AbstractAction("",aIcon){
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);
				itsLipidDrawingManager.setIsFragmentToDraw(false);
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
				itsLipidDrawingManager.showLipid();

			}
		};

		itsExportMSDataHighlightedResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_SELECTED_RESULTS")){
			public void actionPerformed(ActionEvent theEvent){
				itsLipidManager.exportMSDataHighlightedSearchResults();
			}
		};

		/** View lipid structure for Quantitation */
		itsViewLipidStructLipidQuantitationAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent){
				if((Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					int aProfileNo= ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
					getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationDataProcessingParamType(aProfileNo);				

					// Which table to read depends on the selected tab. Columns 12 and 8 of the
					// model supply the lipid id and abbreviation passed to the drawing manager.
					if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equals(MenuBundle.getValue("SEARCH_RESULT"))) {
						JTable aTable = ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
						if(ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel() != null &&  aTable.getRowCount() > 0)
						{
							// A selected row of -1 means no selection, and a lipid number of 0 or
							// less means no match. Each case shows its own message and stops.
							if(aTable.getSelectedRow() <= -1) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else {
								(itsLipidDrawingManager).setIsLipidQuantitationSearch(true);
								(itsLipidDrawingManager).setIsFragmentToDraw(false);
								(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
								itsLipidDrawingManager.setLipidID((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),12));
								itsLipidDrawingManager.setLipidAbbr((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),8));
								(itsLipidDrawingManager).setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());								
								itsLipidDrawingManager.showLipid();
							}
						}

					} else if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equals(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {
						JTable aTable = ACTIVE_FRAME.getLipidQuantitationPeakListPanel().getTable();
						if(ACTIVE_FRAME.getLipidQuantitationPeakListPanel() != null && aTable.getRowCount() > 0)
						{
							if(aTable.getSelectedRow() <= -1) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else {
								(itsLipidDrawingManager).setIsLipidQuantitationSearch(true);
								(itsLipidDrawingManager).setIsFragmentToDraw(false);
								(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
								itsLipidDrawingManager.setLipidID((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),12));
								itsLipidDrawingManager.setLipidAbbr((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),8));
								(itsLipidDrawingManager).setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());								
								itsLipidDrawingManager.showLipid();
							}
						}
					}

				} else if((Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationSampleTreeNode) {

					JTable tableL = ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
					if(tableL != null && tableL.getRowCount() > 0) {

						if(tableL.getSelectedRow() <= -1) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else {
							(itsLipidDrawingManager).setIsLipidQuantitationSearch(false);
							(itsLipidDrawingManager).setIsFragmentToDraw(false);
							(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
							itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
							itsLipidDrawingManager.showLipid();
						}
					}
				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
					JTable tableL = ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
					if(tableL != null && tableL.getRowCount() > 0) {
						if(tableL.getSelectedRow() <= -1) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else {
							(itsLipidDrawingManager).setIsLipidQuantitationSearch(false);
							(itsLipidDrawingManager).setIsFragmentToDraw(false);
							(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
							itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
							itsLipidDrawingManager.showLipid();
						}
					}
				}
			}
		};

		/** View lipid fragments */
		itsViewLipidFragmentsAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_FRAGMENTS")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
					int aParentProfileNo = aLCMSDataAnalysisTreeNode.getParentProfileNo();
					// Parent profile number 0 marks a top-level LC/MS node, which gets fragment
					// search type 9; child LC/MS nodes get 6, and all other nodes get 3.
					if(aParentProfileNo==0)
						itsFragmentManager.setSearchType(9);
					else
						itsFragmentManager.setSearchType(6);
				} else
					itsFragmentManager.setSearchType(3);

				itsFragmentManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
				itsFragmentManager.viewFragments();
			}
		};

		/** View lipid structure from the MS annotation table */
		itsMSAnnotViewLipidStructAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent) {
				int aSelRowIndex = 0;
				aSelRowIndex = ACTIVE_FRAME.getMSAnnotationPanel().getTable().getSelectedRow();
				if(aSelRowIndex == -1) { //no selection
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Vector aRowVector = (Vector) ACTIVE_FRAME.getMSAnnotationPanel().getTableModel().getRowDataVector().get(aSelRowIndex);
				// Column 6 of the row holds the lipid number. A value of 0 means the row has no
				// match.
				int aLipidNo = (Integer)aRowVector.get(6);

				if(aLipidNo==0) { //not found
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);				
				itsLipidDrawingManager.setIsFragmentToDraw(false);
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				itsLipidDrawingManager.setLipidNo(aLipidNo);

				itsLipidDrawingManager.showLipid();

			}
		};

		/** View fragment structure from the MS/MS annotation table */
		itsMSMSAnnotViewFragmentStructAction = new AbstractAction(MenuBundle.getValue("FRAGMENT_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent) {
				int aSelRowIndex = 0;
				aSelRowIndex = ACTIVE_FRAME.getMSMSAnnotationPanel().getTable().getSelectedRow();
				if(aSelRowIndex == -1){ //no selection
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Vector aRowVector = (Vector) ACTIVE_FRAME.getMSMSAnnotationPanel().getTableModel().getRowDataVector().get(aSelRowIndex);
				// Column 7 holds the fragment number, 0 meaning no match. Column 4 holds the
				// fragment name.
				int aFragmentNo = (Integer)aRowVector.get(7);

				if(aFragmentNo == 0){
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				int aLipidNo = ACTIVE_FRAME.getMSMSAnnotationPanel().getLipidNo();

				String aFragmentName = aRowVector.get(4).toString();

				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);				
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				itsLipidDrawingManager.setIsFragmentToDraw(true);
				itsLipidDrawingManager.setFragmentNo(aFragmentNo);
				itsLipidDrawingManager.setLipidNo(aLipidNo);
				itsLipidDrawingManager.setFragmentNameToShow(aFragmentName);
				itsLipidDrawingManager.setIsThreadCalled(false);

				// The fragment is drawn only if fetchLipid succeeds.
				if(itsLipidDrawingManager.fetchLipid()){
					itsLipidDrawingManager.showLipidWithFragment();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/PlotSpectrum.gif"));

		itsAnnotationPlotSpectrumAction = new AbstractAction(MenuBundle.getValue("PLOT_SPECTRUM"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(ACTIVE_FRAME != null) {
					int aMSLevel = 1;
					
					if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aMSLevel = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
					}

					if(aMSLevel==1 || aMSLevel==0)
						if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
							int msmsSearchResultHiddenColNoL=0;
							// For top-level LC/MS results, a hidden column tells whether the row
							// comes from MS/MS. It is column 13 for profile parents and 12 for
							// peak-list parents.
							if((((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0)) {
								if(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getPeakListParentType().equals("ProfileType"))
									msmsSearchResultHiddenColNoL = 13;
								else
									msmsSearchResultHiddenColNoL = 12;
								
								if(Boolean.parseBoolean(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow(), msmsSearchResultHiddenColNoL).toString()))
									itsChartManager.createMSMSMassSpectrum();
								else
									itsChartManager.createMassSpectrum();
							} else
								itsChartManager.createMassSpectrum();
						} else
							itsChartManager.createMassSpectrum();
					else
						itsChartManager.createMSMSMassSpectrum();
				}								
			}
		};

		itsStatusBarAction = new AbstractAction(MenuBundle.getValue("VIEW_STATUSBAR"),
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {
				// The menu icon follows the new visibility: a tick when shown, the blank icon when
				// hidden.
				itsStatusBar.setVisible(!itsStatusBar.isVisible());
				if(itsStatusBar.isVisible())
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				else
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));

			}
		};

		itsToolBarAction = new AbstractAction(MenuBundle.getValue("VIEW_TOOLBAR"), 
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {
				itsToolBar.setVisible(!itsToolBar.isVisible());
				if(itsToolBar.isVisible())
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				else
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));
			}
		};

		itsInternetSettingAction = new AbstractAction(MenuBundle.getValue("ONLINE_INTERNETSETTING"), new ImageIcon("")){
			public void actionPerformed(ActionEvent theEvent) {
				InternetSettingMng.getISettingMgr().showISettingDlg(TopFrame.this);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Help.gif"));
		itsHelpAction = new AbstractAction("",aIcon) {
			@Override
			public void actionPerformed(ActionEvent theEvent) {
				launchHelp();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/DataBaseSearch.gif"));
		itsDataBaseSearchAction = new AbstractAction(MenuBundle.getValue("FIND_LIPIDS_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// The || lets a selected node of the right type run the search even when the app
				// is not activated. Actions with && require both.
				if(itsApp.isActivated() || 
						itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
					itsLipidManager.setSearchValue(2);
					itsLipidManager.performSearch();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSDataSearch.gif"));
		itsMSDataSearchAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || 
						itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode ||
						(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && 
						((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel()==1)) {
					// Rows picked in the scan table force search value 1. Otherwise profiles use 1
					// and LC/MS nodes use 5.
					if(getLipidManager().getScanInformationForSearchFromScanTable() != null)
						itsLipidManager.setSearchValue(1);
					else {
						if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
							itsLipidManager.setSearchValue(1);
						else
							itsLipidManager.setSearchValue(5);
					}
					itsLipidManager.performSearch();		

				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Isotopic_Select_MS_Profile.gif"));
		itsLipidQuantitationSelectMSProfilesAction = new AbstractAction(MenuBundle.getValue("SELET_MS_PROFILE_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || (Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					itsLipidQuantitationManager.performDataProcessing();
					updateHTPPopupMenu();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Isotopic_Search_Lipids.gif"));
		itsLipidQuantitationSearchLipidsAction = new AbstractAction(MenuBundle.getValue("SEARCH_LIPIDS_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || (Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {			
					// The quantitation manager is the Runnable. A new Thread in the search group
					// is created for each run because a Thread object cannot be started twice.
					itsSearchThread = new Thread(itsSearchThreadGroup, itsLipidQuantitationManager);
					// invokeLater runs the Thread's run() on the event dispatch thread itself. The
					// thread is never started, so the search runs on the UI thread.
					SwingUtilities.invokeLater(itsSearchThread);				
				} else {
					displayDemoMessage();
				}				
			}
		};

		itsLipidQuantitationGeneratePeakListAction = new AbstractAction(MenuBundle.getValue("GENERATE_PEAK_LIST")){
			public void actionPerformed(ActionEvent theEvent) {
				if(itsApp.isActivated() || (Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					itsLipidQuantitationManager.generatePeakListAndPerformIsotopicCorrection(2);
				} else {
					displayDemoMessage();
				}
			}
		};

		itsMarkUnmarkEditInternalStandardAction = new AbstractAction(MenuBundle.getValue("MARK_UNMARK_EDIT_INTERNAL_STANDARD")){
			public void actionPerformed(ActionEvent theEvent){
				JTable aTable = ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
				int aSelRow = aTable.getSelectedRow();	
				if(aSelRow==-1) {
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_ANY_ROW"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;					
				}
				itsLipidQuantitationManager.markUnmarkEditInternalStandard();
			}
		};
		
		markUnmarkEditSampleSearchResultInternalStandardAction = new AbstractAction(MenuBundle.getValue("MARK_UNMARK_EDIT_INTERNAL_STANDARD")) {
			
			public void actionPerformed(ActionEvent theEvent) {
				JTable aTable = ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
				if(aTable.getSelectedRow() == -1) {
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_ANY_ROW"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				} else {	
					itsLipidQuantitationManager.markUnmarkEditSampleSearchResultInternalStandard();
				} 
			}
		};
		
		
		quantitationSampleSearchResultsAction = new AbstractAction(MenuBundle.getValue("QUANTITATION_LBL")){
			public void actionPerformed(ActionEvent theEvent){
				itsLipidQuantitationManager.performSampleQuantitation();
			}
		};
		
		markUnmarkEditExperimentSearchResultInternalStandardAction = new AbstractAction(MenuBundle.getValue("MARK_UNMARK_EDIT_INTERNAL_STANDARD")) {
			
			public void actionPerformed(ActionEvent theEvent) {
				JTable aTable = ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
				if(aTable.getSelectedRow() == -1) {
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_ANY_ROW"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				} else {
					itsLipidQuantitationManager.markUnmarkEditExperimentSearchResultInternalStandard();
				}
			}
		};
		
		quantitationExperimentSearchResultsAction = new AbstractAction(MenuBundle.getValue("QUANTITATION_LBL")) {
			
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidQuantitationManager.performExperimentQuantitation();
			}
		};

		itsExportLipidQuantitationPeakListResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")){
			public void actionPerformed(ActionEvent theEvent){
				itsLipidQuantitationManager.exportLipidQuantitationSearchResults(true);
			}
		};


		itsExportLipidQuantitationResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")){
			public void actionPerformed(ActionEvent theEvent) {
				itsExportManager.exportLipidQuantitationResults();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSMSDataSearch.gif"));
		itsMSMSSearchAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent) {
				if(itsApp.isActivated() || 
						itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode ||
						(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && 
						((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel() > 1)) {
					
					int aProcessNo = 0;
					// The process number comes from the first picked scan, else from the active
					// profile or LC/MS node. A process number of 2 stops the MS/MS search with an
					// error.
					List<Object> scanInformationL = getLipidManager().getScanInformationForSearchFromScanTable();
					if(scanInformationL != null) {
						aProcessNo = ((MSProfileModule) (Object)getProfileManager().getProfileModule()).getProcessNo((Integer)scanInformationL.get(0));
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aProcessNo = ((MSProfileModule) (Object)getProfileManager().getProfileModule()).getProcessNo(ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aProcessNo = ((MSProfileModule) (Object)getProfileManager().getProfileModule()).getProcessNo(ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber());
					}

					if (aProcessNo == 2) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode
							|| scanInformationL != null)
						itsLipidManager.setSearchValue(3);
					else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
						itsLipidManager.setSearchValue(6);

					// The highlighted m/z is reset to 0 so that an earlier pick does not narrow
					// this search.
					itsLipidManager.setHighlightedMByZForMSMSSearch(0.0f);
					itsLipidManager.performSearch();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPWatersFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_WATERS_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(2);
				updateHTPPopupMenu();
			}

			// The label changes together with the enabled state, so a disabled menu item shows the
			// disabled text.
			@Override
			public void setEnabled(boolean isEnabled) {
				if(isEnabled)
					putValue(Action.NAME, MenuBundle.getValue("HTP_SEARCH_WATERS_FILES"));
				else
					putValue(Action.NAME, MenuBundle.getValue("HTP_SEARCH_WATERS_FILES_DISABLED"));
				super.setEnabled(isEnabled);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		htpWatersOtherFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_WATERS_OTHER_RAW_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(5);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPOthersFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_OTHER_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(3);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPAgilentCEFFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_AGILENT_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(1);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsLCMSHTPSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_LCMS_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(4);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPStatus.gif"));
		itsFetchHTPSearchStatusAction = new AbstractAction(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.fetchHTPSearchStatus();
			}				
		};

		itsShowUniqueOrAllSearchResultsAction = new AbstractAction() {
			public void actionPerformed(ActionEvent theEvent) {
				String aTextOnButton = ((JRadioButton) theEvent.getSource()).getText();
				itsLipidQuantitationManager.showUniqueOrAllSearchResults(aTextOnButton);			
			}
		};

		showSelectedOrAllOrDistinctFormulaSampleSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				itsLipidQuantitationManager.showUniqueOrAllSampleSearchResults(((JRadioButton) event.getSource()).getText());
			}
		};
		
		showAlignedOrAllExperimentSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				itsLipidQuantitationManager.showAlignedOrAllExperimentSearchResults(((JRadioButton) event.getSource()).getText());
			}
		};
		
		updateSelectedSNosOfSampleSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				itsLipidQuantitationManager.updateSelectedSNoListOfSampleSearchResultPanel();
			}
		};

		updateSelectedSNosOfProcessedDataSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				// The selection list is updated only when the panel asks for it.
				if(ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().isToUpdateSNoSelection())
					itsLipidQuantitationManager.updateSelectedSNoListOfProcessedDataSearchResultPanel();
			}
		};
		
		updateSelectedSNosOfExperimentSearchResultAction = new AbstractAction(MenuBundle.getValue("UPDATE_SELECTION_BTN")) {
			public void actionPerformed(ActionEvent event) {
				if(ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().isToUpdateSNoSelection())
					itsLipidQuantitationManager.updateSelectedSNoListOfExperimentSearchResultPanel();
			}
		};

		itsSelectOddSMAndEvenPCMByZAction = new AbstractAction(MenuBundle.getValue("ODD_MZ_FOR_SM_EVEN_MZ_FOR_PC")) {
			public void actionPerformed(ActionEvent theEvent) {
				boolean aIsCheckBoxSelected = ((JCheckBox) theEvent.getSource()).isSelected();
				itsLipidQuantitationManager.selectOddSMAndEvenPCMByZRows(aIsCheckBoxSelected);
			}
		};


		itsMSDataSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()) {
					// A successful add makes the matching remove/edit action available. The
					// remove/edit action turns itself off when no templates remain.
					if(itsLipidManager.addMSSearchTemplate())
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};

		itsMSMSSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(itsLipidManager.addMSMSSearchTemplate())
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};	

		itsLCMSPeakDetectionPickingAddTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					// The template kind is 1 for peak detection, 2 for LC-IMS SONAR and 3 for RT
					// plus DT; the remove actions use the same numbers.
					if(lcmsDataAnalysisManager.addLCMSPeakDetectionPickingTemplate(1)) 
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};	

		lcmsPeakDetectionLcImsSonarMsAddTemplateAction = new AbstractAction(MenuBundle.getValue("LC_IMS_SONAR_MS_MENU")) {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(lcmsDataAnalysisManager.addLCMSPeakDetectionPickingTemplate(2)) 
						lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};
		
		lcmsPeakDetectionRtAndDtAddTemplateAction = new AbstractAction(MenuBundle.getValue("RT_PLUS_DT_MENU")) {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(lcmsDataAnalysisManager.addLCMSPeakDetectionPickingTemplate(3)) 
						lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};
		// DT-only and MS/MS-all template actions do nothing and are disabled as soon as they are
		// created.
		lcmsPeakDetectionDtOnlyAddTemplateAction = new AbstractAction(MenuBundle.getValue("DT_ONLY_MENU")) {
			public void actionPerformed(ActionEvent theEvent){										
			}
		};
		// These menu items are created disabled and never enabled here.
		lcmsPeakDetectionDtOnlyAddTemplateAction.setEnabled(false); 
		
		lcmsPeakDetectionMsmsAllAddTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_ALL_MENU")) {
			public void actionPerformed(ActionEvent theEvent){										
			}
		};
		lcmsPeakDetectionMsmsAllAddTemplateAction.setEnabled(false); 
		

		itsLCMSPeakAlignmentAddTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(lcmsDataAnalysisManager.addLCMSPeakAlignmentTemplate()) 
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};

		itsMSDataSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()){
					int aRemainingTemplates = itsLipidManager.removeAndEditMSSearchTemplate();						
					if(aRemainingTemplates == 0)
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};		

		itsMSMSSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					int aRemainingTemplates = itsLipidManager.removeAndEditMSMSSearchTemplate();
					if(aRemainingTemplates == 0)
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};		

		itsSpecifyAveragingLimitAction = new AbstractAction(MenuBundle.getValue("SPECIFY_AVERAGE_SCANS_LIMIT_MENU")) {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					itsProfileManager.showSpecifyAveragingLimitDlg();
				} else {
					displayDemoMessage();
				}				
			}
		};		
		

		fetchAndSaveFAMassesInfoXMLFileAction = new AbstractAction(MenuBundle.getValue("SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE") + "...") {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					itsLipidQuantitationManager.fetchParseAndSaveFAInfoFile();
				} else {
					displayDemoMessage();
				}				
			}
		};

		fetchAndSaveHGMassesInfoXMLFileAction = new AbstractAction(MenuBundle.getValue("SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE") + "...") {

			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					itsLipidQuantitationManager.fetchParseAndSaveHGInfoFile();
				} else {
					displayDemoMessage();
				}				
			}
		};


		// This action exists only on that client type. Elsewhere the field stays unset.
		if (Utility.isSLEEClient()) {
			checkUpdateForFattyAcylAndHeadGroupsTargetMassesAction = new AbstractAction(
					MenuBundle.getValue("CHECK_UPDATES_FOR_FATTY_ACYL_AND_HEADGROUP_TARGET_MASSES")) {
				public void actionPerformed(ActionEvent event) {
					if(itsApp.isActivated()){
						try{
							String serverURLL = itsServerInfo.getSLServerURL();
							// Without a working connection, the cursor is reset and an error is
							// shown.
							boolean isConnectionVerified = ConnectionManager.verifyConnection(serverURLL+MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"), TopFrame.this);
							if(!isConnectionVerified){
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}
							
							String messageL = Utility.checkUpdateForFattyAcylAndHeadgroupTargetMasses(serverURLL);
							
							// An empty message means no new target masses were added, and the log
							// view is skipped.
							if(messageL.length() <= 0){
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_NEW_TARGET_MASSES_HAVE_BEEN_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							}
							
							// The shared message document is cleared before the new text goes in,
							// so the log shows only this check.
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(messageL);
							ViewLog viewLogL = new ViewLog(TopFrame.this, PApplication.APP_TITLE);
							int selectedOptionL = viewLogL.showLog(false);
							if(selectedOptionL == 0)
								return;
						}catch(Exception exception){
							exception.printStackTrace();
						}

					} else {
						displayDemoMessage();
					}				
				}
			};
		}

		itsLCMSPeakDetectionPickingRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakDetectionPickingTemplate(1);						
					if(aRemainingTemplates == 0)
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};

		lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("LC_IMS_SONAR_MS_MENU")){
			public void actionPerformed(ActionEvent event) {
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakDetectionPickingTemplate(2);						
					if(aRemainingTemplates == 0)
						lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};

		lcmsPeakDetectionRtAndDtRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("RT_PLUS_DT_MENU")){
			public void actionPerformed(ActionEvent event) {
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakDetectionPickingTemplate(3);						
					if(aRemainingTemplates == 0)
						lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};
		
		lcmsPeakDetectionDtOnlyRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("DT_ONLY_MENU")){
			public void actionPerformed(ActionEvent event) {										
			}
		};
		lcmsPeakDetectionDtOnlyRemoveEditTemplateAction.setEnabled(false); 
		
		lcmsPeakDetectionMsmsAllRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_ALL_MENU")){
			public void actionPerformed(ActionEvent event) {										
			}
		};
		lcmsPeakDetectionMsmsAllRemoveEditTemplateAction.setEnabled(false); 

		itsLCMSPeakAlignmentRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakAlignmentTemplate();						
					if(aRemainingTemplates == 0)
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		sortMzDataFilesAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU")){
			public void actionPerformed(ActionEvent theEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZDATA_FILE_TYPE")); 								
			}
		};

		sortMzXmlFilesAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU")){

			@Override
			public void actionPerformed(ActionEvent theEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZXML"));										
			}
		};

		itsSortTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE")){
			public void actionPerformed(ActionEvent theEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT")); 								
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));	
		itsSortWatersFilesAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU")){
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("MSE_FILE_FILTER_NAME")); 	
			}
		};

		itsSortBrukersFilesAction = new AbstractAction(MenuBundle.getValue("BRUKER_DALTONICS")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"));								
			}
		};

		itsSortT2DFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_T2D")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("T2D_FILES"));								
			}
		};

		itsSortWiffFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_WIFF")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("WIFF"));								
			}
		};

		itsSortThermoFilesAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("THERMO_RAW_FILES")); 								
			}
		};

		itsSortAgilentFilesAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_MENU")){
			public void actionPerformed(ActionEvent theActionEvent){									
				itsProfileManager.sortProfiles(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")); 								
			}
		};

		sortShimadzuFilesAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU")){
			public void actionPerformed(ActionEvent theActionEvent){									
				itsProfileManager.sortProfiles(MenuBundle.getValue("LCD_FILES")); 								
			}
		};

		sortWatersRawFilesAction = new AbstractAction(MenuBundle.getValue("WATERS_RAW_FILE")){
			public void actionPerformed(ActionEvent theActionEvent){	
				itsProfileManager.sortProfiles(MenuBundle.getValue("WATERS_QQQ_FILES")); 
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Sorting.gif"));
		itsSortFilesFromToolBarAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theActionEvent) {

				DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				// A group node resolves to its last leaf. A placeholder leaf with -1 is turned
				// into the first stored profile number for its parent, sheet and type.
				if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
					aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();
				if(aSelectedTreeNode instanceof ProfileTreeNode) { 
					int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
					// The first entry of getProfileNoList stands in for the whole group of the
					// placeholder.
					if (aProfileNo == -1)
						aProfileNo = (Integer) ((MSProfileModule) (Object)itsProfileManager.getProfileModule()).getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
								((ProfileTreeNode) aSelectedTreeNode).getSheetName(), ((ProfileTreeNode) aSelectedTreeNode).getProfileType()).get(0);

					List aProfileTypeFileTypeList = ((MSProfileModule) (Object)getProfileManager().getProfileModule()).getProfileTypeInfoList(
							aProfileNo);

					String aFileType = aProfileTypeFileTypeList.get(1).toString();

					// Text and Excel files sort as one type, and the other-Waters and SONAR types
					// sort under the QQQ type.
					if(aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES")) || aFileType.equalsIgnoreCase(MenuBundle.getValue("XLS_FILES_EXPORT")))
						itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT"));
					else if (aFileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES")) || MenuBundle.getValue("WATERS_SONAR_FILES").equals(aFileType))
						itsProfileManager.sortProfiles(MenuBundle.getValue("WATERS_QQQ_FILES"));
					else
						itsProfileManager.sortProfiles(aFileType);
				}						
			}			
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/PlotSpectrum.gif"));
		itsQuantitationPlotSpectrumAction = new AbstractAction(MenuBundle.getValue("PLOT_SPECTRUM"), aIcon){
			public void actionPerformed(ActionEvent theEvent){						
				itsChartManager.createQuantitationMassSpectrum();								
			}			
		};

		itsExportProfileDataAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")){
			public void actionPerformed(ActionEvent theEvent){
				// The export uses the active profile when a profile is selected; otherwise
				// ACTIVE_FRAME must hold an LC/MS node.
				int aProfileNo= -1;
				if((itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode))
					aProfileNo =ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
				else
					aProfileNo = ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				itsExportManager.exportProfileDataResults(aProfileNo);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Averaging.gif"));
		itsAveragePeakListsAction = new AbstractAction(MenuBundle.getValue("AVERAGE_SCANS_MENU"), aIcon){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsApp.isActivated()) {
					DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
						aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();
					if(aSelectedTreeNode instanceof ProfileTreeNode) {
						int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
						if (aProfileNo == -1)
							aProfileNo = (Integer) ((MSProfileModule) (Object)itsProfileManager.getProfileModule()).getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
									((ProfileTreeNode) aSelectedTreeNode).getSheetName(), ((ProfileTreeNode) aSelectedTreeNode).getProfileType()).get(0);					
						itsProfileManager.averagePeakLists(aProfileNo);
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};


		aIcon = new ImageIcon(itsImageLoader.getResource("images/Info.png"));
		itsAverageProfileDetailsAction = new AbstractAction("", aIcon){
			public void actionPerformed(ActionEvent theActionEvent){
				if(getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
					itsProfileManager.showAverageProfileDetails(((ProfileTreeNode)getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber());
			}			
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_ProfiledMSSpectra.gif"));
		exportProfiledMsSpectraAction = new AbstractAction(MenuBundle.getValue("PROFILED_MS_SPECTRA"), aIcon){
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportProfiledMSSpectraSetResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_RTAlignment.gif"));
		exportRtAlignmentMsmsSpectraAction = new AbstractAction(MenuBundle.getValue("ALIGN_RETENTION_TIME"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				DefaultMutableTreeNode aSelectedTreeNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
					aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();

				if(aSelectedTreeNode instanceof ProfileTreeNode) {

					int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
					if (aProfileNo == -1)
						aProfileNo = (Integer) ((MSProfileModule) (Object)itsProfileManager.getProfileModule()).getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
								((ProfileTreeNode) aSelectedTreeNode).getSheetName(), ((ProfileTreeNode) aSelectedTreeNode).getProfileType()).get(0);
					itsExportResultsManager.exportRTAlignmentMSMSSetResults(aProfileNo);
				}
			}
		};


		aIcon = new ImageIcon(itsImageLoader.getResource("images/WriteCEFResults.gif"));
		itsWriteCEFFilesAction = new AbstractAction(MenuBundle.getValue("EXPORT_CEF_RESULTS"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportResultsInCefFile();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakDetection.gif"));
		itsLCMSPeakDetectionPickingAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						// The view-chromatogram flag is cleared before the dialog opens, so it
						// opens in analysis mode. The two numbers passed pick the dialog and the
						// method, and match the template kinds.
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(1, 1);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_RT_Quad_mz.gif"));
		lcmsPeakDetectionLcImsSonarMsAction = new AbstractAction(MenuBundle.getValue("LC_IMS_SONAR_MS_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(1, 2);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_RT_DT.gif"));
		lcmsPeakDetectionRtAndDtAction = new AbstractAction(MenuBundle.getValue("RT_PLUS_DT_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(1, 3);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_DTOnly.gif"));
		lcmsPeakDetectionDtOnlyAction = new AbstractAction(MenuBundle.getValue("DT_ONLY_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){						
			}			
		};
		// The DT-only and MS/MS-all detection actions are disabled at creation and have no handler
		// body.
		lcmsPeakDetectionDtOnlyAction.setEnabled(false);
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_MSMSAll.gif"));
		lcmsPeakDetectionMsmsAllAction = new AbstractAction(MenuBundle.getValue("MSMS_ALL_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){						
			}			
		};
		lcmsPeakDetectionMsmsAllAction.setEnabled(false);

		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));
		itsLCMSPeakAlignmentAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						// Peak alignment passes -1 for the method.
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(2, -1);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}			
		};

		itsLCMSFillMissingPeakFromRawAction = new AbstractAction(MenuBundle.getValue("FILL_PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()
						|| itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						lcmsDataAnalysisManager.showFillMissingPeakFromRawDlg((LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode());
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		viewTicAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					int aLCMSSearchNodeNo = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getLCMSDataAnalysisNodeNumber();
					int aParentProfileNo = ((MSProfileModule) (Object)itsProfileManager.getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo);
					
					PeakListTICSettingsDlg aPeakListTICSettingsDlg = null;							

					new HashMap<>();

					// TIC settings are offered only for top-level LC/MS nodes. The help file
					// depends on whether the peak list's parent is a peak list or a profile.
					if(aParentProfileNo==0) {						
						int aParentPeakListID = 
								lcmsDataAnalysisManager.getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);
						String aPeakListParentType = lcmsDataAnalysisManager.getLCMSModule().getPeakListType(aParentPeakListID);
						
						PeakListDetails aPeakList = null;
						
						aPeakList = lcmsDataAnalysisManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

						String aHelpfileName;
						if(aPeakListParentType.equals("PeakListType")) {						
							aHelpfileName =	FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE");
						} else {
							aHelpfileName =	FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE");
						}
						aPeakListTICSettingsDlg = new PeakListTICSettingsDlg(getTopFrame(), aHelpfileName, aPeakList.getName(), aPeakList, aPeakListParentType,
								ACTIVE_FRAME.getChromatogramChartParameters());

						// The chart is updated only when the dialog is confirmed.
						if(aPeakListTICSettingsDlg.showDlg()==JOptionPane.YES_OPTION) {
							ACTIVE_FRAME.updatePeakListChromatogramChart(aPeakListTICSettingsDlg.getChromatogramChartParameters());
						}
					}
				}				
			}
		};

		itsViewChromatogramAction = new AbstractAction(MenuBundle.getValue("VIEW_CHROMATOGRAM")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						// The four view actions differ only in the drift-time and product-ion
						// overlay flags passed on.
						boolean isDriftTimeAvailableL=false;
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.setIsShowViewChromatogram(true);
						lcmsDataAnalysisManager.showLCMSViewChromatogramDlg(
								aLCMSDataAnalysisTreeNode.getParentProfileNo(),
								aLCMSDataAnalysisTreeNode.getProfileNumber(),
								isDriftTimeAvailableL
								);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		viewDtChromatogramAction = new AbstractAction(MenuBundle.getValue("QUADRUPOLE_POSITION_VIEW_XIC_VIEW")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=true;
						LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.setIsShowViewChromatogram(true);
						lcmsDataAnalysisManager.showLCMSViewChromatogramDlg(
								lcmsDataAnalysisTreeNodeL.getParentProfileNo(),
								lcmsDataAnalysisTreeNodeL.getProfileNumber(),
								isDriftTimeAvailableL
								);
					} catch (Exception exception) {					
						exception.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};
		
		viewOverlayPrecursorAndProductIonsAction = new AbstractAction(MenuBundle.getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=true, isProductIonOverlayL=true;
						LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.showLCMSViewOverlayDlg(
								lcmsDataAnalysisTreeNodeL.getParentProfileNo(),
								lcmsDataAnalysisTreeNodeL.getProfileNumber(),
								isDriftTimeAvailableL,
								isProductIonOverlayL
								);
					} catch (Exception exception) {					
						exception.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};
		
		viewOverlayDtAction = new AbstractAction(MenuBundle.getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=true, isProductIonOverlayL=false;
						LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.showLCMSViewOverlayDlg(
								lcmsDataAnalysisTreeNodeL.getParentProfileNo(),
								lcmsDataAnalysisTreeNodeL.getProfileNumber(),
								isDriftTimeAvailableL,
								isProductIonOverlayL
								);
					} catch (Exception exception) {					
						exception.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		itsViewOverlayAction = new AbstractAction(MenuBundle.getValue("VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=false, isProductIonOverlayL=false;
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.showLCMSViewOverlayDlg(
								aLCMSDataAnalysisTreeNode.getParentProfileNo(),
								aLCMSDataAnalysisTreeNode.getProfileNumber(),
								isDriftTimeAvailableL,
								isProductIonOverlayL
								);

					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		itsExportAlignedPeakListAction = new AbstractAction(MenuBundle.getValue("EXPORT_PEAKLIST")){
			public void actionPerformed(ActionEvent theEvent) {
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ACTIVE_FRAME != null) {
					itsExportManager.exportLCMSandPCAPeaklist();
				}
			}
		};

		itsCreateFilterPeakListAction = new AbstractAction(MenuBundle.getValue("FILTER_PEAKLIST")){
			public void actionPerformed(ActionEvent theEvent) {

				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
						LCMSDataAnalysisCreatePeakListDialog aLCMSDataAnalysisCreatePeakListDialog = null; 
						// The filter dialog is built for the parent type of the peak list. Any
						// other type does nothing.
						if(aParentType.equals("PeakListType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(getTopFrame(), "PeakListType",
									aLCMSDataAnalysisTreeNode.getProfileNumber());
							if(aLCMSDataAnalysisCreatePeakListDialog.showDlg()==JOptionPane.YES_OPTION)
								lcmsDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
									aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "PeakListType", aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());						
						} else if(aParentType.equals("ProfileType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(getTopFrame(), "ProfileType",
									aLCMSDataAnalysisTreeNode.getProfileNumber());
							if(aLCMSDataAnalysisCreatePeakListDialog.showDlg()==JOptionPane.YES_OPTION)
								lcmsDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
									aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "ProfileType", aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());
						}
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		itsCalculatePValueAction = new AbstractAction(MenuBundle.getValue("CALCULATE_P_VALUE_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {			
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
					int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
					getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
				}
			}
		};

		itsServerSpecifiedAction = new AbstractAction(MenuBundle.getValue("EDIT_LOCAL_ADD_BTN"), aBlankIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				new EditServerDetailsDlg(TopFrame.this, "Server_settings.htm");
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));

		itsNormalizationAlgorithmAction = new AbstractAction(MenuBundle.getValue("NORMALIZATION_ALGORITHM"),aIcon){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsApp.isActivated()) { //Check for demo version problems
					try {
						// The dialog opens for an LC/MS node or for the LC/MS analysis root node,
						// which is matched by its label.
						if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode || itsProjectGUI.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
							lcmsDataAnalysisManager.showNormalizationAlgorithmDlg();
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}
		};

		if(Utility.isSLDesktopClient()){
			itsClearLogsAction = new AbstractAction(MenuBundle.getValue("DELETE_LOGS")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					if(JOptionPane.showConfirmDialog(getTopFrame(), MSGBundle.getValue("CONFIRM_CLEAR_LOGS"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						UtilityMT.clearSLLogs(getTopFrame());
				}
			};

			itsChangeTomcatPortAction = new AbstractAction(MenuBundleMT.getValue("CHANGE_TOMCAT_PORT_MENUITEM_LBL")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					if (JOptionPane.showConfirmDialog(getTopFrame(), MSGBundle.getValue("AUTOMATIC_SERVER_START_MSG"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						// The static flag is set before the port dialog is built, so the dialog
						// sees it from the start.
						ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = true;
						new ChangePortDialog(new SLMainFrame(), MenuBundleMT.getValue("CHANGE_TOMCAT_PORT_DLG_TITLE"));
						try {
							// The cached server configuration is cleared and then read again, so
							// the new port takes effect without a restart.
							itsServerInfo.setServerConfigNull();
							itsServerInfo.getSLServerURL();
						} catch (Exception theException) {					
							theException.printStackTrace();
						}
					}
				}
			};

			changeDatabasePortAction = new AbstractAction(MenuBundleMT.getValue("CHANGE_DATABASE_PORT_MENUITEM_LBL")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					if (JOptionPane.showConfirmDialog(getTopFrame(), MSGBundle.getValue("AUTOMATIC_SERVER_START_MSG"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = true;
						new ChangePortDialog(new SLMainFrame(), MenuBundleMT.getValue("CHANGE_DATABASE_PORT_DLG_TITLE"));
						try {
							itsServerInfo.setServerConfigNull();
							itsServerInfo.getSLServerURL();
						} catch (Exception theException) {					
							theException.printStackTrace();
						}
					}
				}
			};

			itsStartServerAction = new AbstractAction(MenuBundleMT.getValue("START") + " " + MenuBundleMT.getValue("SERVER")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					final PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
					// Start is refused only when both ports answer. If just one server is up, the
					// thread below starts only the missing one.
					if (UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort())) && UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
						JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_ALREADY_RUNNING"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						try {
							final String aUserDir = System.getProperty("user.dir");
							final SLProgressBarDlg aProgressBar = new SLProgressBarDlg(getTopFrame(), PApplication.APP_TITLE, MSGBundleMT.getValue("STARTING_SERVER"));
							aProgressBar.disableStopOrCloseButton();
							// The start sequence runs on its own thread so that the modal progress
							// dialog can block the event thread while the servers come up.
							Runnable aCheckThread = new Runnable() {
								public void run() {
									try {
										boolean aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()));
										if (!aResult) {
											UtilityMT.startDatabaseServer(aUserDir, aPreferenceInfo);
										}
										// The check thread sleeps ten seconds after the database
										// start before it probes the database port again, so a
										// slow start still counts as running.
										Thread.sleep(10000);
										if (!aResult) {
											aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()));
										}
										// The web server is started only when the database is up
										// and the web port is free, so the database always comes
										// up first.
										if (aResult && !UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()))) {
											UtilityMT.startIntegratedDesktopWebServer(aUserDir, aPreferenceInfo);
										}
										Thread.sleep(10000);
										// wait until the web server answers
										while (true) {
											if (UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()))) {
												break;
											}
										}
										aProgressBar.dispose();
										// The cached server configuration is cleared and then read
										// again, so that later requests use the address of the
										// server that just started.
										itsServerInfo.setServerConfigNull();
										itsServerInfo.getSLServerURL();
										JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_STARTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
									} catch (Exception theException) {
										aProgressBar.dispose();
										theException.printStackTrace();
									}
								}
							};
							// The thread is started before the dialog is shown. Showing the dialog
							// blocks this handler, so the thread must already be running to
							// dispose of it later.
							new Thread(aCheckThread).start();
							aProgressBar.showSLProgressBarDlg();
						} catch (Exception theException) {
							theException.printStackTrace();
						}
					}
				}
			};

			itsStopServerAction = new AbstractAction(MenuBundleMT.getValue("STOP") + " " + MenuBundleMT.getValue("SERVER")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					final PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
					// Stop is refused only when neither port answers.
					if (!UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort())) && !UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
						JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_ALREADY_STOPPED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						// The servers are stopped only if isAllowedToTerminate(1) agrees. Exit
						// uses the same gate with 0.
						if (isAllowedToTerminate(1)) { 
							try {
								final String aUserDir = System.getProperty("user.dir");
								final SLProgressBarDlg aProgressBar = new SLProgressBarDlg(getTopFrame(), PApplication.APP_TITLE, MSGBundleMT.getValue("STOPPING_SERVER"));
								aProgressBar.disableStopOrCloseButton();
								Runnable aCheckThread = new Runnable() {
									public void run() {
										try {
											// Stopping runs in the reverse order of starting: the
											// web server first, then the database, and the
											// database only once the web server no longer answers.
											boolean aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()));
											if (aResult) {
												UtilityMT.stopWebServer(aUserDir, aPreferenceInfo);
											}
											Thread.sleep(10000);
											if (aResult) {
												aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()));
											}
											if (!aResult && UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
												UtilityMT.stopDatabaseServer(aUserDir, aPreferenceInfo);
											}
											Thread.sleep(5000);
											// wait until both servers are down
											while (true) {
												if (!UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort())) && !UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
													break;
												}
											}
											aProgressBar.dispose();
											JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_STOPPED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
										} catch (Exception theException) {
											aProgressBar.dispose();
											theException.printStackTrace();
										}
									}
								};
								new Thread(aCheckThread).start();
								aProgressBar.showSLProgressBarDlg();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}
					}
				}
			};
		}

		aIcon = new ImageIcon(itsImageLoader.getResource("images/SampleAlignment.gif"));

		lipidQuantitationSampleAlignmentAction = new AbstractAction(MenuBundle.getValue("LIPID_QUANTITATION_SAMPLE_ALIGNMENT"),aIcon){
			public void actionPerformed(ActionEvent event) {

				DefaultMutableTreeNode selectedTreeNodeL = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				// Sample and scan alignment run for any quantitation node type even without
				// activation.
				if(itsApp.isActivated() || selectedTreeNodeL instanceof LipidQuantitationExperimentTreeNode || 
						(Object) selectedTreeNodeL instanceof LipidQuantitationSampleTreeNode ||
						(Object) selectedTreeNodeL instanceof LipidQuantitationTreeNode || 
						(Object) selectedTreeNodeL instanceof ProcessedDataProfileTreeNode) { //Check for demo version problems
					itsLipidQuantitationManager.performSampleAlignment();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ScanAlignment.gif"));

		lipidQuantitationScanAlignmentAction = new AbstractAction(MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT"),aIcon){
			public void actionPerformed(ActionEvent event) {

				DefaultMutableTreeNode selectedTreeNodeL = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				if(itsApp.isActivated() || selectedTreeNodeL instanceof LipidQuantitationExperimentTreeNode || 
						(Object) selectedTreeNodeL instanceof LipidQuantitationSampleTreeNode  ||
						(Object) selectedTreeNodeL instanceof LipidQuantitationTreeNode ||
						(Object) selectedTreeNodeL instanceof ProcessedDataProfileTreeNode) { //Check for demo version problems
					itsLipidQuantitationManager.performScanAlignment();
				} else {
					displayDemoMessage();
				}				
			}
		};

		lipidQuantitationSpecifySearchParametersAction = new AbstractAction(MenuBundle.getValue("SPECIFY_LIPID_QUANTITATION_SEARCH_PARAMETERS_MENU")) {
			public void actionPerformed(ActionEvent e) {
				if(itsApp.isActivated()) //Check for demo version problems
					itsLipidQuantitationManager.addLipidQuantitationLipidSearchParametersTemplate();
				else
					displayDemoMessage();	
			}
		};

		generateConcXCompositionMatrixReportAction = new AbstractAction(MenuBundle.getValue("COMP_X_CONC_REPORT_LBL")) {
			@Override
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidQuantitationManager.generateConcXCompositionMatrixReport();							
			}			
		};

	}

}
