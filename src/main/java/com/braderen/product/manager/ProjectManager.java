/*
 * Manages one open project at a time: creating it, opening it from a file chooser, the history
 * menu or a save-as copy, upgrading an older project database, and closing it on request or at
 * exit. The current project's ProjectInfo lives in one field that is replaced on each open. It is
 * serialized back to the project file when a project is closed, created or renamed. Long steps run
 * on a worker thread while a ProgressDlg is shown, and the worker ends each one by calling setDone
 * on the dialog's ProgressBarModel. Opening follows a fixed order: read ProjectInfo, point the
 * database at its path and name, validate, open the connection, compare versions, then build the
 * GUI in openProject.
 */
package com.braderen.product.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProgressBarModel;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.SimLipidFileBundle;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.ProgressDlg;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProjectManager {
    /**
     * Project currently loaded. Worker threads and the calling thread both read and replace it,
     * and saveProjectInfo serializes it, so it must still describe the outgoing project whenever
     * closeProject runs.
     */
    private ProjectInfo itsProjectInfo;
    private TopFrame itsTopFrame;
    /**
     * Folder where the next file chooser opens. It starts at the default path and moves to the
     * parent folder of each project file opened through openFileChooser or openReplacedPrj.
     */
    private String itsLastVisitedDir = "";
    private String itsDefaultPath;
    /**
     * When true, openReplacedPrj runs openProject under a progress dialog and exitApplication
     * closes the database on a worker thread; when false, both steps run on the calling thread.
     */
    private boolean isOpenPrjWithPrgBar = true;
    
    /**
     * Read by stopProgressBar, which dereferences it without a null check, so it has to be set
     * before that method is called.
     */
    private SLProgressBarDlg itsTempSLProgressBarDlg;
	
	/**
	 * The default path seeds both itsDefaultPath and the first folder the file choosers show.
	 */
	public ProjectManager(TopFrame theTopFrame, String theDefaultPath, boolean theOpenPrjPrgBar) {
		itsTopFrame = theTopFrame;
		itsDefaultPath = theDefaultPath;
		itsLastVisitedDir = itsDefaultPath;
		isOpenPrjWithPrgBar = theOpenPrjPrgBar;
	}
	
	/**
	 * Asks for a new project location and builds the project on a worker thread. Returns 1 on
	 * success and -1 when the chooser is cancelled, the chosen file already exists, or the worker
	 * hit an exception.
	 */
	public int newProject() {
		PFileChooser aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.NEW_PROJECT_FILECHOOSER, itsLastVisitedDir);
		int aOption = aNewFileChooser.showSaveDialog(itsTopFrame);
		if (aOption == JFileChooser.APPROVE_OPTION) {
		    final File aSelFile = aNewFileChooser.getSelectedFile();
		    // An existing path is refused before anything is created, so this method does not
		    // overwrite an existing project.
		    if (aSelFile.exists()) {
		        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("DUPLICATE_PROJECT"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		        return -1;
		    }
		    System.gc();
		    final ProgressBarModel aProgBarModel = new ProgressBarModel();
		    // The dialog's cancel button is disabled, so the worker always runs to its setDone
		    // call.
		    final ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("OPEN_PRJ_TITLE"), false);
			aDlg.disableCancelBtn();
			Thread aThread = new Thread() {
			    // Set by the worker when creating the database or wiring the GUI throws; the
			    // caller reads it through the isInterrupted override below.
			    boolean isExceptionOccured = false;
				public void run() {
				    itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				    ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
					ProjectInfo aNewProjectInfo = new ProjectInfo(aSelFile, PApplication.APP_EXTN);
					String projectDatabasePathL = aNewProjectInfo.getDatabasePath(); 
					File aDBDir = new File(projectDatabasePathL);
					// Creates the database folder, then the lipid quantitation template folder
					// inside it, then writes default search parameters there. All of this happens
					// before the old project is closed.
					aDBDir.mkdir();
					String lipidQuantitationTemplateFolderPathL = projectDatabasePathL + System.getProperty("file.separator") + FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
					File lipidQuantitationTemplateDirL = new File(lipidQuantitationTemplateFolderPathL);
					lipidQuantitationTemplateDirL.mkdir();
					itsTopFrame.getLipidQuantitationManager().saveLipidQuantitationLipidSearchDefaultParameters(lipidQuantitationTemplateFolderPathL);
					itsTopFrame.enableSaveOption();
					itsTopFrame.getLipidQuantitationSpecifySearchParametersAction().setEnabled(true);
					itsTopFrame.getSpecifyAveragingLimitAction().setEnabled(true);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsTopFrame.disableAnnotationActions();	
					// The previous project is closed before itsProjectInfo is replaced, because
					// closeProject saves whatever itsProjectInfo holds. Swapping first would save
					// the new info and leave the outgoing project's file unsaved.
					if (Database.IS_OPEN_PROJECT) {
					    aProgBarModel.setMessage(MSGBundle.getValue("CLOSE_PRJ_TITLE"));
					    closeProject();						
					}
					itsProjectInfo = aNewProjectInfo;
					try {
					    aProgBarModel.setMessage(MSGBundle.getValue("OPEN_PRJ_MSG"));
						// The database is stamped with the running version parsed as a float;
						// later checks compare that stored value with == against the same parse.
						itsTopFrame.getApp().getDataBase().createDatabase(itsProjectInfo.getDatabasePath(), itsProjectInfo.getDatabaseName(), Float.parseFloat(PApplication.VERSION)); 
						String aPrjFile = itsProjectInfo.getProjectFile();
						itsTopFrame.setTitle(PApplication.APP_TITLE  + " - " + aPrjFile);
						itsTopFrame.getApp().getHistory().add(new File(aPrjFile));
						itsTopFrame.updateFileMenu();
						itsTopFrame.switchToMode(2);
						itsTopFrame.createProjectGUIPanel();		
						saveProjectInfo();
						itsTopFrame.getProjectGUIPanel().load();						
					} catch (Exception theExcep) {
						// Only the flag is set here, so the cursor reset and setDone below still
						// run and the dialog can finish.
						isExceptionOccured = true;
					}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					aProgBarModel.setDone();
				}
				// Overrides Thread.isInterrupted to report the exception flag instead of the
				// thread's interrupt status, so the caller can ask the thread object whether
				// creation failed.
				public boolean isInterrupted() {
					return isExceptionOccured;
				}
			};
			aThread.start();
			
			aDlg.showDlg();
			
			// Read after showDlg returns, so this check relies on the dialog staying up until the
			// worker calls setDone.
			if(aThread.isInterrupted()) {
			    JOptionPane.showMessageDialog(itsTopFrame, PApplication.APP_NAME+" "+MSGBundle.getValue("INVALID_PRJ_NAME")+" "+aSelFile.getName()+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return -1;
			}
			return 1;
		} else {
		    return -1;
		}
	}

	/**
	 * Saves and tears down the current project: closes utility streams, writes ProjectInfo, resets
	 * the title and panels, closes the database connection and disables actions. An exception is
	 * printed and skips every later step, such as clearing the status label.
	 */
	public void closeProject() {
		try {
            Utility.closeAllStreams();
		    saveProjectInfo();
			itsTopFrame.setTitle(PApplication.APP_TITLE);
			itsTopFrame.disableSaveOption();
			itsTopFrame.removeProjectGUIPanel();
			itsTopFrame.getApp().getDataBase().closeConnection();
			itsTopFrame.disableActions();
			itsTopFrame.updateExportActions();
			itsTopFrame.disableAnnotationActions();
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
	/**
	 * Closes the project on a worker thread behind a progress dialog that cannot be cancelled. It
	 * then switches off the project-dependent actions so none of them can act on the closed
	 * project.
	 */
	public void closeProjectAndDisableActions() {
	    final ProgressBarModel aProgBarModel = new ProgressBarModel();
		final ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("CLOSE_PRJ_TITLE"), false);
		aProgBarModel.setMessage(MSGBundle.getValue("CLOSE_PRJ_TITLE"));
		aDlg.disableCancelBtn();
		Thread aThread = new Thread() {
			public void run() {
				// Turned off before closeProject, so the close action is already inactive while
				// the close runs, and turned off again afterwards.
				itsTopFrame.getCloseProjectAction().setEnabled(false);
				closeProject();
				itsTopFrame.disableSrchOpenActions();
				itsTopFrame.getHTPDropDownButton().setEnabled(false);
				itsTopFrame.getCloseProjectAction().setEnabled(false);
				itsTopFrame.getDataBaseSearchAction().setEnabled(false);
				itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
				itsTopFrame.getHtpWatersOtherFileSearchAction().setEnabled(false);
				itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
				itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
				itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
				itsTopFrame.getLipidQuantitationSelectMSProfilesAction().setEnabled(false);
				itsTopFrame.getLipidQuantitationSampleAlignmentAction().setEnabled(false);
				itsTopFrame.getLipidQuantitationScanAlignmentAction().setEnabled(false);
				itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
				itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
				itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
				itsTopFrame.disableLCMSDataAnalysisTemplateActions();
				itsTopFrame.setEnableSortActions(false);
				itsTopFrame.updateHTPPopupMenu();
				itsTopFrame.disableLCMSPeakDataAnalysisActions();
				itsTopFrame.getLipidQuantitationSpecifySearchParametersAction().setEnabled(false);
				itsTopFrame.getSpecifyAveragingLimitAction().setEnabled(false);
				aProgBarModel.setDone();
			}
		};
		aThread.start();
		aDlg.showDlg();
	}

	/**
	 * Rebuilds the GUI for itsProjectInfo. Every caller opens the database connection before
	 * calling it: the workers in openFileChooser, openFromHistory and openProjectWithPrgBar, plus
	 * updateDB and openReplacedPrj. Mode, tree contents and enabled actions all come from the
	 * stored project.
	 */
	public void openProject() {
        String aProjectFile = itsProjectInfo.getProjectFile();
		itsTopFrame.getApp().getHistory().add(new File(aProjectFile));
		itsTopFrame.enableSaveOption();
		itsTopFrame.getLipidQuantitationSpecifySearchParametersAction().setEnabled(true);
		itsTopFrame.getSpecifyAveragingLimitAction().setEnabled(true);
		try {
			// getProjectFile was already passed to the history entry above, so this null test
			// guards only the title.
			if (aProjectFile != null) {
				itsTopFrame.setTitle(PApplication.APP_TITLE  + " - " + aProjectFile);
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		 
		itsTopFrame.switchToMode(itsProjectInfo.getMode());
		itsTopFrame.createProjectGUIPanel();
		List aListOfMapsOfLipidQuantitationNodes = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLipidQuantitationNodeProcessedDataNodesMap();
		itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLipidQuantitationProcessedDataNodes(aListOfMapsOfLipidQuantitationNodes);		
		itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadDataBaseSearchResults(itsTopFrame.getProfileManager().getAllDatabaseSearchNodesVector(), 0);
		List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
		// The LCMS list may be null, in which case its nodes are skipped. The profile node list
		// further down has its size read with no null check, so it must be non-null.
		if (aLCMSDataAnalysisTreeNodeList != null) {
		    boolean isLCMSNodeToSelect = false;
		    boolean isToloadSelectedParent = false;
		    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);
		}
		
		List aProfileTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLoadProfileTreeNodeList();
		boolean isAnyMSAndMSMSNodeExists = false;
		if (aProfileTreeNodeList.size() > 0) {
			// The first profile node supplies the parent name, file type and profile number used
			// to load the whole list.
			ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aProfileTreeNodeList.get(0);
			String aFileType = "";
			// For a linked node the sheet name is used as the file type, instead of looking the
			// profile number up in the profile module.
			if (aProfileTreeNode.getProfileNumber() == -1) { //Node link
				aFileType = aProfileTreeNode.getSheetName();
			} else {
				aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(aProfileTreeNode.getProfileNumber());
			}
			isAnyMSAndMSMSNodeExists = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
					aProfileTreeNodeList, aProfileTreeNode.getParentName(), aFileType, aProfileTreeNode.getProfileNumber(), null, true);
		} else {
			// With no profile nodes, the loader still runs with empty names and -1, so its result
			// still drives the action state below.
			isAnyMSAndMSMSNodeExists = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
					aProfileTreeNodeList, "", "", -1, null, true);
		}
		itsTopFrame.updateFileMenu();
		itsTopFrame.updateHTPPopupMenu();

		// Actions are enabled only when the loader reports at least one MS and MS/MS node.
		// Otherwise, what stays enabled depends on the tree's selected node.
		if (isAnyMSAndMSMSNodeExists) {
			itsTopFrame.enableActions();
			itsTopFrame.setEnableSortActions(false);
			itsTopFrame.setEnableDisableSortFileActions(-1);
			itsTopFrame.setEnableDisableHTPSearchAction();
		} else {
			// For a database search node, the open action is disabled and the search actions
			// refreshed. For any other selection, the delete, multi-profile delete and
			// structure-view actions are turned off.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
				itsTopFrame.disableOpenAction();
				itsTopFrame.updateSearchActions();
			} else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
				itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
				itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			} else {
				itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
				itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
			itsTopFrame.setEnableSortActions(false);
		}
		itsTopFrame.updateExportActions();	
		itsTopFrame.disableAnnotationActions();
		itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Lets the user pick a project file and opens it. Returns 1 when the flow reaches its end.
	 * Returns -1 when the chooser is cancelled, the file is missing, it is already open, opening
	 * threw, the project is invalid, or an upgrade is declined or not possible.
	 */
	public int openFileChooser() {
		File aProjectDefaultPath = new File(itsLastVisitedDir);
		int aApproveOption = -1;
		
		// The last-visited folder is created if missing, so the chooser has a folder to open in.
		if (!aProjectDefaultPath.exists()) {
			aProjectDefaultPath.mkdir();
		}
		PFileChooser fileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_PROJECT_FILECHOOSER, itsLastVisitedDir);
		int aOption = fileChooser.showOpenDialog(itsTopFrame);
		if (aOption == JFileChooser.APPROVE_OPTION) {
			itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			aProjectDefaultPath = fileChooser.getSelectedFile();
			// The message is chosen from the path. No dot anywhere in the absolute path is
			// reported as a missing folder. A dot without the project extension is reported as an
			// unsupported file. Any other path is reported as a missing file.
			if (!aProjectDefaultPath.exists()) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			    String aMessage = "";
				if (aProjectDefaultPath.getAbsolutePath().indexOf(".") == -1) {
				    aMessage = aProjectDefaultPath + MSGBundle.getValue("PROFILE_FOLDER_NOT_FOUND");
				} else if (aProjectDefaultPath.getAbsolutePath().indexOf(SimLipidFileBundle.getValue("SLP_PROJ_EXT")) == -1) {
				    aMessage = aProjectDefaultPath + MSGBundle.getValue("PROFILE_FILE_NOT_SUPPORTED");
				} else {
				    aMessage = aProjectDefaultPath + MSGBundle.getValue("PROFILE_FILE_NOT_FOUND");
				}
				JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				return aApproveOption;
			}
			// Stored even if the open later fails, so the next chooser starts in this folder.
			itsLastVisitedDir = aProjectDefaultPath.getParent();
			if (Database.IS_OPEN_PROJECT) {
					String aOpenedPrj = itsProjectInfo.getProjectFile();
					// Choosing the project that is already open returns -1 and leaves the current
					// session untouched.
					if (aOpenedPrj.equals(aProjectDefaultPath.getAbsolutePath())) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return aApproveOption;
					}
			}
			final File aProjectDefaultPath1 = aProjectDefaultPath;
			ProgressBarModel aProgBarModel = new ProgressBarModel();
			ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("OPEN_PRJ_TITLE"), false);
			aProgBarModel.setMessage(MSGBundle.getValue("OPEN_PRJ_MSG"));
			aDlg.disableCancelBtn();
			Thread aThread = new Thread() {
			    // Set only when the database setup, validation, version read or openProject
			    // throws. readProjectInfo never triggers it, because that method returns a fresh
			    // ProjectInfo instead of throwing.
			    private boolean isExceptionOccured = false;
				public void run() {
					try {				
						if (Database.IS_OPEN_PROJECT) {
							closeProject();						
						}
						itsProjectInfo = readProjectInfo(aProjectDefaultPath1.getAbsolutePath());
						itsProjectInfo.setSelectedProject(aProjectDefaultPath1);

						try {
							itsTopFrame.getApp().getDataBase().setDBPathAndName(itsProjectInfo.getDatabasePath(), itsProjectInfo.getDatabaseName());
							if (isValidProject()) {
								itsTopFrame.getApp().getDataBase().openConnection();
								float aProjVer = itsTopFrame.getApp().getDataBase().getVersion();
								float aCurrAppVer = Float.parseFloat(PApplication.VERSION);
								// The project is opened here only when the stored version equals
								// the running one. Otherwise the connection is left open for the
								// upgrade check that runs after the dialog closes.
								if (aCurrAppVer == aProjVer)
									openProject();
							}
						} catch (Exception theExcep) {
							// The previous project was already closed above, so on failure all
							// menu and toolbar actions are disabled.
							itsTopFrame.disableAllMenuAndToolBarActions();
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							theExcep.printStackTrace();
							String aMessage = aProjectDefaultPath1 + "\n" + PApplication.APP_NAME + " "
									+ MSGBundle.getValue("PROJECT_NOT_FOUND1") + MSGBundle.getValue("PROJECT_NOT_FOUND2");
							JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							isExceptionOccured = true;
						}
					} catch (Exception theExcep) {
						theExcep.printStackTrace();
					}
					aProgBarModel.setDone();
				}

				public boolean isInterrupted() {
					return isExceptionOccured;
				}
			};
			aThread.start();
			aDlg.showDlg();
			if (aThread.isInterrupted()) {
				return -1;
			}
			// Runs on the calling thread after the worker finishes. Only a project whose version
			// differs from the application's takes one of the branches below; an equal version was
			// already opened by the worker.
			try {
				float aProjVer = itsTopFrame.getApp().getDataBase().getVersion();
				float aCurrAppVer = Float.parseFloat(PApplication.VERSION);
				// A stored version of 0.0 skips validation. Versions strictly above
				// PREV_VERSION_FROM and up to PREV_VERSION_TO can be upgraded. For example, with a
				// range of 1.0 to 2.0, a project at 1.5 is offered an upgrade, while 1.0 and 2.5
				// get an error message.
				if ((aProjVer == 0.0) || isValidProject()) {
					if (aCurrAppVer != aProjVer) {
						if ((aProjVer > PApplication.PREV_VERSION_FROM) && (aProjVer <= PApplication.PREV_VERSION_TO)) {
							int aOption1 = JOptionPane.showConfirmDialog(itsTopFrame, createupdateDBMsg(aProjVer), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
							if (aOption1 == JOptionPane.YES_OPTION) {
								// updateDB reopens the connection and calls openProject itself, so
								// nothing more is needed here once the user accepts.
								updateDB(aProjVer);
							} else {
								itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								itsTopFrame.getApp().getDataBase().closeConnection();
								itsTopFrame.disableAllMenuAndToolBarActions();
								return aApproveOption;
							}
						} else {
							// The message depends on whether the project is newer or older than
							// the application; the connection is then closed.
							JOptionPane.showMessageDialog(itsTopFrame, getUpdateErrMsg(aCurrAppVer, aProjVer,PApplication.PREV_VERSION_FROM), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							itsTopFrame.getApp().getDataBase().closeConnection();
							return aApproveOption;
						}
					}
				} else {
					itsTopFrame.disableAllMenuAndToolBarActions();
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					String aMessage = aProjectDefaultPath + "\n" + PApplication.APP_NAME + " "
							+ MSGBundle.getValue("PROJECT_NOT_FOUND1") + MSGBundle.getValue("PROJECT_NOT_FOUND2");
					JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return aApproveOption;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			// Also reached when the block above threw, since that exception is only printed.
			aApproveOption = 1;
		} 
		return aApproveOption;
	}

    /**
     * Finishes the progress dialog held in itsTempSLProgressBarDlg. It switches the bar to finite
     * mode, disposes the dialog when its check box is selected, and returns the option chosen in
     * it.
     */
    public int stopProgressBar() {
        itsTempSLProgressBarDlg.setProgressBarFinite();
        if (itsTempSLProgressBarDlg.getIsCheckBoxSelected()) {
            itsTempSLProgressBarDlg.dispose();
        }
        return itsTempSLProgressBarDlg.getOption();
    }

	/**
	 * Opens the given report file with SiteLauncher and prints any failure. It then finishes the
	 * supplied progress dialog the same way stopProgressBar does.
	 */
	public void generateReport(File theFileLocation, final SLProgressBarDlg theSLProgressBarDlg) {
	    File aReportFile = null;
		try {
		    aReportFile = theFileLocation;
		    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
		} catch (Exception e) {
		    e.printStackTrace();
        }
        theSLProgressBarDlg.setProgressBarFinite();
        if (theSLProgressBarDlg.getIsCheckBoxSelected()) {
            theSLProgressBarDlg.dispose();
        }
        if (theSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
            return;
        }
	}
    
    /**
     * Builds the upgrade prompt, naming the project file, the running version and a backup file
     * name. The backup name appends the old version times 100, rounded, after the project name and
     * suffix; a project version of 1.3 gives 130.
     */
    private String createupdateDBMsg(float theProjVer) {
		String aPrjName = itsProjectInfo.getProjectName();
		StringBuffer aMsg = new StringBuffer(MSGBundle.getValue("UPDATE_PRJ_MSG1"));
		aMsg.append(" " + aPrjName + "." + PApplication.APP_EXTN +" ");
		aMsg.append(MSGBundle.getValue("UPDATE_PRJ_MSG2")+ " ");
		aMsg.append(PApplication.VERSION + "\n");
		aMsg.append(MSGBundle.getValue("UPDATE_PRJ_MSG3"));
		aMsg.append(MSGBundle.getValue("UPDATE_PRJ_MSG4"));
		aMsg.append(" " + aPrjName + MSGBundle.getValue("BKUP_PRJ_SUFFIX"));
		aMsg.append(Math.round(theProjVer * 100));
		aMsg.append("." + PApplication.APP_EXTN + "." + "\n");
		aMsg.append(MSGBundle.getValue("UPDATE_PRJ_MSG5"));

		return aMsg.toString();
	}

	/**
	 * Chooses the newer-project message when the project version exceeds the application's, for
	 * example project 4.0 against application 3.0. Every other case gets the older-project message
	 * naming thePrevVer.
	 */
	private String getUpdateErrMsg(float theCurrAppVer, float theProjVer, float thePrevVer) {
		if (theProjVer > theCurrAppVer) {
			return getHigherVerErrMsg(theProjVer);
		}
		return getLowerVerErrMsg(thePrevVer);

	}

	private String getHigherVerErrMsg(float theNewVer) {
		String aPrjName = itsProjectInfo.getProjectName();
		StringBuffer aMsg = new StringBuffer(MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG1"));
		aMsg.append(" " + aPrjName + "." + PApplication.APP_EXTN + " ");
		aMsg.append(MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG2") + " ");
		aMsg.append(PApplication.APP_NAME + " " + theNewVer + "." + "\n");
		aMsg.append(MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG3") + " ");
		aMsg.append(PApplication.APP_NAME + " " + PApplication.VERSION + " ");
		aMsg.append(MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG4") + " ");
		aMsg.append(PApplication.APP_NAME + " " + theNewVer + ".");

		return aMsg.toString();
	}

	/**
	 * When PApplication.itsOS is 2, the text from getMacVerErrMsg is returned in place of the
	 * older-project message.
	 */
	private String getLowerVerErrMsg(float thePrevVer) {
	    if (PApplication.itsOS == 2) {
            return getMacVerErrMsg();
        } else {
    		String aPrjName = itsProjectInfo.getProjectName();
    		StringBuffer aMsg = new StringBuffer(MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG1"));
    		aMsg.append(" " + aPrjName + "." + PApplication.APP_EXTN);
    		aMsg.append(MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG2") + "\n");
    		aMsg.append(PApplication.APP_NAME + " " + thePrevVer);
    		aMsg.append(MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG3") + "\n");
    		aMsg.append(MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG4"));
    		aMsg.append(MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG5") + " ");
    		return aMsg.toString();
        }
	}

    /**
     * Also shown by checkAndUpdateProject when the OS value stored in the database differs from
     * the current one.
     */
    private String getMacVerErrMsg() {
        String aPrjName = itsProjectInfo.getProjectName();
		StringBuffer aMsg = new StringBuffer(MSGBundle.getValue("NOT_UPDATE_MAC_PRJ_MSG1"));
		aMsg.append(" " + aPrjName + "." + PApplication.APP_EXTN + " ");
		aMsg.append(MSGBundle.getValue("NOT_UPDATE_MAC_PRJ_MSG2") + "\n");
		aMsg.append(MSGBundle.getValue("NOT_UPDATE_MAC_PRJ_MSG3") + " ");
		aMsg.append(PApplication.APP_NAME + " " + PApplication.VERSION + " ");
		aMsg.append(MSGBundle.getValue("NOT_UPDATE_MAC_PRJ_MSG4"));
		return aMsg.toString();
    }
    
	/**
	 * Upgrades the project database on a worker thread, then reopens the connection and calls
	 * openProject on the calling thread. Exceptions inside the worker are only printed, so the
	 * reopen and openProject still run after a failed upgrade.
	 */
	private void updateDB(final float theProjVer) throws Exception {
		
		final ProgressBarModel aPrgBarModel = new ProgressBarModel();
		aPrgBarModel.setMessage(MSGBundle.getValue("UPDATE_PRJ"));
		final ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aPrgBarModel, MenuBundle.getValue("UPDATE_PRJ_TITLE"), false);
		aDlg.disableCancelBtn();
		
		Thread aThread = new Thread() {
			public void run() {
			    try {
			        itsTopFrame.getApp().getDataBase().closeConnection();
			        // copyOldDb leaves the upgraded database open (a second connection here was never
			        // closed and kept it locked after Close Project).
			        itsTopFrame.getApp().getDataBase().copyOldDb(itsProjectInfo.getDatabasePath(), itsProjectInfo.getDatabaseName(), theProjVer, itsTopFrame);
			        // The connection is closed again after updateDatabase; the reopen below runs
			        // only once showDlg returns.
			        itsTopFrame.getApp().getDataBase().updateDatabase();
			        itsTopFrame.getApp().getDataBase().closeConnection();
			    } catch (Exception theExcep) {
			        theExcep.printStackTrace();
			    }
			    aPrgBarModel.setDone();
			}
		};
		aThread.start();
		aDlg.showDlg();
		
        // openProject is always entered with an open connection; every other caller opens one
        // before calling it.
        itsTopFrame.getApp().getDataBase().openConnection();
		openProject();
	} 

	/**
	 * Opens the project whose path the history maps to the event's action command. Everything runs
	 * on a worker thread, including the version check and any upgrade prompt.
	 */
	public void openFromHistory(final ActionEvent theActionEvent) {
		itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final String aFilePath = itsTopFrame.getApp().getHistory().getFilePath(theActionEvent.getActionCommand());
		final ProgressBarModel aProgBarModel = new ProgressBarModel();
		final ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("OPEN_PRJ_TITLE"), false);
		aProgBarModel.setMessage(MSGBundle.getValue("OPEN_PRJ_MSG"));
		aDlg.disableCancelBtn();
		Thread aThread = new Thread() {
			public void run() {
				try {				
					// With no project open, the file is read directly. Otherwise, picking the open
					// project ends the worker at once, and picking a different one first closes
					// the current project so its ProjectInfo is saved before being replaced.
					if (!Database.IS_OPEN_PROJECT) {
						File aFile = new File(aFilePath);
						itsProjectInfo = readProjectInfo(aFile.getAbsolutePath());
						itsProjectInfo.setSelectedProject(aFile);
					} else {
						String aOpenedPrj = itsProjectInfo.getProjectFile();
						if (aOpenedPrj.equals(aFilePath)) {
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							aProgBarModel.setDone();
							return;
						}
						closeProject();
						File aFile = new File(aFilePath);
						itsProjectInfo = readProjectInfo(aFile.getAbsolutePath());
						itsProjectInfo.setSelectedProject(aFile);
					}
					try {
					    // The database path is switched only when the H2 file exists in the
					    // project's database folder. Otherwise the previously set path stays, and
					    // validation runs against it.
					    if (new File(itsProjectInfo.getDatabasePath() + "/" + itsProjectInfo.getDatabaseName() + ".h2.db").exists())
					     itsTopFrame.getApp().getDataBase().setDBPathAndName(itsProjectInfo.getDatabasePath(), itsProjectInfo.getDatabaseName());
						if (isValidProject()) {
                            itsTopFrame.getApp().getDataBase().openConnection();

                            // A false result covers an OS or version mismatch, a declined upgrade
                            // and an accepted one. In the accepted case updateDB has already
                            // opened the project, so openProject must not run again here.
                            if (!checkAndUpdateProject()) {
                                aProgBarModel.setDone();
                                return;
                            }
                            openProject();
						} else {
							itsTopFrame.disableAllMenuAndToolBarActions();
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							String aMessage = aFilePath + "\n" + PApplication.APP_NAME + " " + MSGBundle.getValue("PROJECT_NOT_FOUND1") + MSGBundle.getValue("PROJECT_NOT_FOUND2");
							aProgBarModel.setDone();
							JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					} catch (Exception theExcep) {
						itsTopFrame.disableAllMenuAndToolBarActions();
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						theExcep.printStackTrace();
						String aMessage = aFilePath + "\n" + PApplication.APP_NAME + " " + MSGBundle.getValue("PROJECT_NOT_FOUND1") + MSGBundle.getValue("PROJECT_NOT_FOUND2");
						aProgBarModel.setDone();
						JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				} catch (Exception theExcep) {
					theExcep.printStackTrace();
				}
				aProgBarModel.setDone();
			}
		};
		aThread.start();
		aDlg.showDlg();
	}

    /**
     * Returns true only when the OS and version stored in the database both match the running
     * application. Every false path ends with the connection closed, except an accepted upgrade,
     * where updateDB reopens the connection and opens the project.
     */
    public boolean checkAndUpdateProject() throws Exception {
        int aProjOS = itsTopFrame.getApp().getDataBase().getOSName();
        int aCurrOS = PApplication.itsOS;
        if (aProjOS != aCurrOS) {
            JOptionPane.showMessageDialog(itsTopFrame, getMacVerErrMsg(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            itsTopFrame.getApp().getDataBase().closeConnection();
            return false;
        } else {
            float aProjVer = itsTopFrame.getApp().getDataBase().getVersion();
            float aCurrAppVer = Float.parseFloat(PApplication.VERSION);
            if (aCurrAppVer == aProjVer) {
                return true;
            } else if ((aProjVer <= PApplication.PREV_VERSION_FROM) || (aProjVer > PApplication.PREV_VERSION_TO)) {
                JOptionPane.showMessageDialog(itsTopFrame, getUpdateErrMsg(aCurrAppVer, aProjVer, PApplication.PREV_VERSION_FROM), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                itsTopFrame.getApp().getDataBase().closeConnection();
                return false;
            } else {
                int aOption = JOptionPane.showConfirmDialog(itsTopFrame, createupdateDBMsg(aProjVer), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                if (aOption == JOptionPane.YES_OPTION) {
                    updateDB(aProjVer);
                    return false;
                } else {
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    itsTopFrame.getApp().getDataBase().closeConnection();
                    itsTopFrame.disableAllMenuAndToolBarActions();
                    // When the application is not activated, further action groups are disabled on
                    // top of the general disable.
                    if (!itsTopFrame.getApp().isActivated()) {
                        itsTopFrame.disableDelSrchOpenCloseSaveAsActions();
                        itsTopFrame.disableLipidQuantitationActions();
                        itsTopFrame.updateExportActions();
                        itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
                        itsTopFrame.disableAnnotationActions();
                        itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                    }
                    return false;
                }
            }
        }
    }
    
	public void setProjectInfo(ProjectInfo theProjectInfo) {
		itsProjectInfo = theProjectInfo;
	}

	/**
	 * Delegates to the database's validate, which checks the path and name most recently set with
	 * setDBPathAndName.
	 */
	private boolean isValidProject() {
		return itsTopFrame.getApp().getDataBase().validate();
	}

	public ProjectInfo getProjectInfo() {
		return itsProjectInfo;
	}
	
	/**
	 * Overwrites the project file with the serialized itsProjectInfo. Failures are printed rather
	 * than thrown, so closing or exiting carries on even when the file cannot be written.
	 */
	private void saveProjectInfo() {
		try {
			String aAdpPrj = itsProjectInfo.getProjectFile();
			ObjectOutputStream aObjectOutputStream = new ObjectOutputStream(new FileOutputStream(aAdpPrj));
			aObjectOutputStream.writeObject(itsProjectInfo);
			aObjectOutputStream.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

	}

	/**
	 * Does not return null. Any failure, such as a missing file, a class rejected by the filter or
	 * a wrong object type, yields a fresh ProjectInfo built from the path and the application
	 * extension.
	 */
	public ProjectInfo readProjectInfo(String theProjectPath) {
		try {
			ObjectInputStream aInputStream = new ObjectInputStream(new FileInputStream(theProjectPath)) {
				// Each class named in the stream must pass isProjectInfoClass before it is loaded;
				// any other class aborts the read with InvalidClassException.
				protected Class<?> resolveClass(ObjectStreamClass theDesc) throws IOException, ClassNotFoundException {
					if (!isProjectInfoClass(theDesc.getName())) {
						throw new InvalidClassException(theDesc.getName(), "Unexpected class in project file");
					}
					return super.resolveClass(theDesc);
				}
			};
			ProjectInfo aProjectInfo = (ProjectInfo) aInputStream.readObject();
			return aProjectInfo;
		} catch (Exception e) {
		    return new ProjectInfo(new File(theProjectPath), PApplication.APP_EXTN);
		}
	}

	/**
	 * Accepts class names that start with java. or com.braderen. once array markers are stripped.
	 * For example, "[[Ljava.lang.String;" loses its brackets and its L and ; wrapper, then passes
	 * as java.lang.String.
	 */
	private static boolean isProjectInfoClass(String theClassName) {
		String aName = theClassName;
		boolean isArray = false;
		while (aName.startsWith("[")) {
			aName = aName.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (aName.startsWith("L") && aName.endsWith(";")) {
				aName = aName.substring(1, aName.length() - 1);
			} else {
				// An array whose element is not an L...; class name passes only when a single type
				// letter is left, as in "[I".
				return aName.length() == 1;
			}
		}
		return aName.startsWith("java.") || aName.startsWith("com.braderen.");
	}

	/**
	 * Runs openProject on a worker thread behind a progress dialog that cannot be cancelled.
	 * Failures are printed, and the dialog is still finished.
	 */
	public void openProjectWithPrgBar() {
		final ProgressBarModel aProgBarModel = new ProgressBarModel();
		final ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("OPEN_PRJ_TITLE"), false);
		aProgBarModel.setMessage(MSGBundle.getValue("OPEN_PRJ_MSG"));
		aDlg.disableCancelBtn();
		Thread aThread = new Thread() {
			public void run() {
				try {
					openProject();
				} catch (Exception theExcep) {
					theExcep.printStackTrace();
				}
				aProgBarModel.setDone();
			}
		};
		aThread.start();
		aDlg.showDlg();
	}

	/**
	 * Saves ProjectInfo, then closes the database for exit. The close runs either behind a
	 * progress dialog on a worker thread or directly, as isOpenPrjWithPrgBar selects.
	 */
	public void exitApplication() throws Exception {
        saveProjectInfo();
        if (isOpenPrjWithPrgBar) {
            final ProgressBarModel aProgBarModel = new ProgressBarModel(1, 10);
            final ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("CLOSE_PRJ_TITLE"), false);
            aDlg.disableCancelBtn();
            aProgBarModel.setMessage(MSGBundle.getValue("CLOSE_PRJ_MSG"));
            Thread aThread = new Thread() {
                public void run() {
                    try {
                        itsTopFrame.getApp().getDataBase();
                        PAppDataBase.getDatabase().closeOnExit();
                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }
                    aProgBarModel.setDone();
                }
            };
            aThread.start();
            aDlg.showDlg();
        } else {
            try {
                itsTopFrame.getApp().getDataBase();
                PAppDataBase.getDatabase().closeOnExit();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    } 
	
	/**
	 * Copies the open project under a new name and opens the copy. Nothing happens when the
	 * current H2 file is missing, the chooser is cancelled, or the name is already taken.
	 */
	public void saveAsProject() {
	    try {
	        // The current database file is looked for at
	        // projectPath/projectName/projectName.h2.db, the folder that also holds the profile
	        // details and lipid quantitation template folders.
	        String aH2File = itsProjectInfo.getProjectPath() + System.getProperty("file.separator") + itsProjectInfo.getProjectName() + System.getProperty("file.separator") + itsProjectInfo.getProjectName() + ".h2.db";
	        final File aLastH2File = new File(aH2File);
	        if (!aLastH2File.exists()) {
	            return;
	        }
	        final File aProfileDetailsDir = new File(itsProjectInfo.getProjectPath() + System.getProperty("file.separator") + itsProjectInfo.getProjectName() + System.getProperty("file.separator") + FileBundle.getValue("PROFILE_DETAILS_FOLDER"));
	        final File lipidQuantitationTemplateDirL = new File(itsProjectInfo.getProjectPath() + System.getProperty("file.separator") + itsProjectInfo.getProjectName() + System.getProperty("file.separator") + FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME"));
	        
	        String[] aExtns = new String[]{PApplication.APP_EXTN};
	        PCustomFileFilter aAdpFileFilter = new PCustomFileFilter(aExtns, itsTopFrame.getApp().DEFAULT_PATH);
	        PFileChooser aFileChooser = itsTopFrame.createFileChooser(0, itsLastVisitedDir);
	        aFileChooser.setDialogTitle(MSGBundle.getValue("TITLE_SAVE_AS_DIALOG"));
	        aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
	        aFileChooser.addChoosableFileFilter(aAdpFileFilter);
	        final int aOption = aFileChooser.showSaveDialog(itsTopFrame);
	        
	        if (aOption == JFileChooser.APPROVE_OPTION){
			    final File aSelOutputFile = aFileChooser.getSelectedFile();
			    String aFileName = aSelOutputFile.getName();
			    // The extension is stripped case-insensitively. With an extension of abc, both
			    // "Copy.abc" and "Copy.ABC" become "Copy", which then names the new folder.
			    if (aFileName.toLowerCase().endsWith("."+PApplication.APP_EXTN.toLowerCase())){
			        aFileName = aFileName.substring(0, aFileName.length() - (PApplication.APP_EXTN.length() + 1));
			    }
			    String aAbsolutePath = aSelOutputFile.getParent() + System.getProperty("file.separator") + aFileName;
			    final File aOutputFile = new File(aAbsolutePath);
			    
			    // Both loops compare case-insensitively against the names in the target folder:
			    // first the bare name, then the name plus the project extension.
			    String aSiblingNames[] = aOutputFile.getParentFile().list();
			    // reject a name already used by a project folder
			    for (int i=0; i<aSiblingNames.length; i++){
			    	if (aFileName.equalsIgnoreCase(aSiblingNames[i])){
						JOptionPane.showMessageDialog(itsTopFrame, aOutputFile.getAbsolutePath()+"."+PApplication.APP_EXTN+MSGBundle.getValue("PRJ_FILE_EXSIST"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				    	return;
			    	}
			    }
			    // reject a name already used by a project file
			    for (int i=0; i<aSiblingNames.length; i++){
			    	if ((aFileName + "." + PApplication.APP_EXTN).equalsIgnoreCase(aSiblingNames[i])){
						JOptionPane.showMessageDialog(itsTopFrame, aOutputFile.getAbsolutePath()+"."+PApplication.APP_EXTN+MSGBundle.getValue("PRJ_FILE_NOT_EXSIST"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				    	return;
			    	}
			    }
			    
			    final String aAbsolutePath1 = aAbsolutePath;
			    final String aH2File1 = aH2File;
			    final String aNewFileName = aFileName;
			    
			    final ProgressBarModel aProgBarModel = new ProgressBarModel();
				ProgressDlg aDlg = new ProgressDlg(itsTopFrame, aProgBarModel, MSGBundle.getValue("OPEN_PRJ_TITLE"), false);
				aProgBarModel.setMessage(MSGBundle.getValue("CLOSE_PRJ_TITLE"));
				aDlg.disableCancelBtn();
				Thread aThread = new Thread() {
					public void run() {
						try {
						    // The current project, with its ProjectInfo saved and its connection
						    // closed, is shut down before its database file is copied.
						    closeProject();
							aProgBarModel.setMessage(MSGBundle.getValue("OPEN_PRJ_MSG"));
						    // Everything below runs only if the new folder was created. If mkdirs
						    // fails, the old project stays closed and nothing is opened.
						    if (aOutputFile.mkdirs()) {
						        if (aProfileDetailsDir.exists())
						            Utility.copyDirectory(aProfileDetailsDir, new File(aAbsolutePath1 + System.getProperty("file.separator") + FileBundle.getValue("PROFILE_DETAILS_FOLDER")));
						        if (lipidQuantitationTemplateDirL.exists())
						            Utility.copyDirectory(lipidQuantitationTemplateDirL, new File(aAbsolutePath1 + System.getProperty("file.separator") + FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME")));
								String aNewH2File = aAbsolutePath1 + System.getProperty("file.separator") + aNewFileName + ".h2.db";
							    BufferedInputStream in = new BufferedInputStream(new FileInputStream(aH2File1));
							    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(aNewH2File));
							    int aRead = -1;
		            
							    // Copies the database one byte at a time into newName.h2.db inside
							    // the new folder.
							    while((aRead = in.read()) != -1)
							        out.write(aRead);
		            
							    in.close();
							    out.close();
			                // Renames the in-memory ProjectInfo and saves it before
			                // openReplacedPrj opens the copy at the new folder path plus the
			                // project extension.
			                itsProjectInfo.setProjectName(aNewFileName);
			                saveProjectInfo();
							openReplacedPrj(aAbsolutePath1 + "." + PApplication.APP_EXTN);
						    }
						} catch (Exception theException) {
							theException.printStackTrace();
						}
						
						aProgBarModel.setDone();
					}
				};
				aThread.start();
				aDlg.showDlg();
	        }
	    } catch (Exception theException) {
	        theException.printStackTrace();
	    }
	}

    /**
     * Opens the project file created by saveAsProject, creating that file if it is absent. If no
     * project counts as open, ProjectInfo is read from the file. Otherwise the current object is
     * kept with only its selected project changed, and a path equal to the open project returns at
     * once.
     */
    private void openReplacedPrj(String theDefaultPath) {
        final File aDefaultPath = new File(theDefaultPath);
		try {
            if (!aDefaultPath.exists()) {
                aDefaultPath.createNewFile();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
            return;
        }
		if (!aDefaultPath.exists()) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            String aMessage = aDefaultPath + "."+ PApplication.APP_EXTN + MSGBundle.getValue("PROFILE_FILE_NOT_FOUND");
            JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        itsLastVisitedDir = aDefaultPath.getParent();
        if (!Database.IS_OPEN_PROJECT) {
            itsProjectInfo = readProjectInfo(aDefaultPath.getAbsolutePath());
            itsProjectInfo.setSelectedProject(aDefaultPath);
        } else {
            String aOpenedPrj = itsProjectInfo.getProjectFile();
            if (aOpenedPrj.equals(aDefaultPath.getAbsolutePath())) {
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            itsProjectInfo.setSelectedProject(aDefaultPath);
        }
        try {
            itsTopFrame.getApp().getDataBase().setDBPathAndName(itsProjectInfo.getDatabasePath(), itsProjectInfo.getDatabaseName());
            // If opening the connection throws, the error is printed and the project is still
            // opened below.
            boolean isValid = isValidProject();
            if (isValid) {
	            try {
	                itsTopFrame.getApp().getDataBase().openConnection();
	            } catch (Exception theException) {
	                theException.printStackTrace();
	            }
                if (isOpenPrjWithPrgBar) {
                    openProjectWithPrgBar();
                } else {
                    openProject();
                }
            } else {
                itsTopFrame.disableAllMenuAndToolBarActions();
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                String aMessage = aDefaultPath + "\n" + PApplication.APP_NAME + " " + MSGBundle.getValue("PROJECT_NOT_FOUND1") + MSGBundle.getValue("PROJECT_NOT_FOUND2");
                JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } catch (Exception theExcep) {
            itsTopFrame.disableAllMenuAndToolBarActions();
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            theExcep.printStackTrace();
            String aMessage = aDefaultPath + "\n" + PApplication.APP_NAME + " "
                    + MSGBundle.getValue("PROJECT_NOT_FOUND1") + MSGBundle.getValue("PROJECT_NOT_FOUND2");
            JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

    }
    
    /**
     * Creates a project at the given path without any dialog. It builds the database folder with
     * its parent folders, the lipid quantitation template folder with default parameters, and a
     * database stamped with the running version, then saves the project file. It replaces
     * itsProjectInfo, returns it, and lets failures propagate to the caller.
     */
    public ProjectInfo createDefaultProject(String theProjectPath) throws Exception {
        File aSelFile = new File(theProjectPath);
        itsProjectInfo = new ProjectInfo(aSelFile, PApplication.APP_EXTN);
        String projectDatabasePathL = itsProjectInfo.getDatabasePath(); 
        File aDBDir = new File(projectDatabasePathL);
        aDBDir.mkdirs();
        String lipidQuantitationTemplateFolderPathL = projectDatabasePathL + System.getProperty("file.separator") + FileBundle.getValue("LIPID_QUANTITATION_TEMPLATE_FOLDER_NAME");
        File lipidQuantitationTemplateDirL = new File(lipidQuantitationTemplateFolderPathL);
        lipidQuantitationTemplateDirL.mkdir();
        itsTopFrame.getLipidQuantitationManager().saveLipidQuantitationLipidSearchDefaultParameters(lipidQuantitationTemplateFolderPathL);
        itsTopFrame.getApp().getDataBase().createDatabase(itsProjectInfo.getDatabasePath(), itsProjectInfo.getDatabaseName(), Float.parseFloat(PApplication.VERSION));
        saveProjectInfo();
        return itsProjectInfo;
    }
}
