package com.braderen.product.gui;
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
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ProjectGUIPanel;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.manager.LipidManager;
import com.braderen.simlipid.manager.ProfileManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TopFrame extends JFrame
{	
	/**
	 * Instance of the App
	 */
	private PApplication itsApp;
	private Action itsCloseProjectAction;
	private Action itsExportAction;
	private Action exportMsAndMsmsDataResultsAction;
	private Action exportMsAndMsmsSetsResultsAction;
	private Action exportProfiledMsSpectraAction;
	private Action exportRtAlignmentMsmsSpectraAction;
	private Action itsGenerateReportAction;
	/**
	 * The currently active internal frame.
	 */
	public static SeqInternalFrame ACTIVE_FRAME;
	/**
	 * Instance of the ProjectGUIPanel class, contains the project tree panel.
	 */
	private ProjectGUIPanel itsProjectGUI = null;
	/**
	 * Instance of StatusBarPanel, contains the Status Bar of the App
	 */
	private StatusBarPanel itsStatusBar;
	/**
	 * Instance of the Profile Manager
	 */
	private ProfileManager itsProfileManager = null;
	/**
	 * Instance of the Lipid Manager
	 */
	private LipidManager itsLipidManager;
	/**
	 * Action to view the chromatogram.
	 */
	private Action itsViewChromatogramAction;
	/**
	 * Action to view the chromatogram overlay.
	 */
	private Action itsViewOverlayAction;
	private Action viewDtChromatogramAction;
	private Action viewOverlayPrecursorAndProductIonsAction;
	private Action viewOverlayDtAction;
	/**
	 * Integer variable to indicate the maximum number of profiles that can
	 * be loaded in an internal frame
	 */
	public static int MAX_PROFILES_LOAD_COUNT;
	
	/**
     * Forwards mouse events on toolbar buttons to mouseEnteredOnToolbarButton() and
     * mouseExitedFromToolbarButton().
     */
	protected class StatusBarListener extends MouseAdapter	
	{
		/**
	     * Called when the mouse moves over a button in any toolbar.
	     *
	     * @param theMouseEvent mouse entered event
	     */
		public void mouseEntered(java.awt.event.MouseEvent theMouseEvent)
		{
			// Both handlers forward to frame methods so every toolbar can share one listener for
			// status bar updates.
			mouseEnteredOnToolbarButton(theMouseEvent);
		}
		/**
	     * Called when the mouse moves out of a button in any toolbar.
	     *
	     * @param theMouseEvent mouse exited event
	     */
		public void mouseExited(java.awt.event.MouseEvent theMouseEvent)
		{
			mouseExitedFromToolbarButton(theMouseEvent);
		}
	}
	
	/**
     * Enables/disables export actions based on the results returned on searching MS1/MSMS database.
     *
     */
	public void updateExportActions()
	{
		// Three cases follow: at least one profile loaded, no profiles loaded but an LC-MS data
		// analysis node selected, and everything else, where every report and export action is
		// disabled.
		if(itsProfileManager.getAllProfilesVctrSize() > 0)
		{
			boolean isResultsExist = false;
			boolean isLCMSDataAnalysisTreeNode = false;
			// -1 marks that no profile number has been taken from the selected node; the search
			// parameter lookups below run only for profile and LC-MS data analysis nodes, which
			// assign a real number first.
			int aProfileNumber = -1;
			int aDataBaseSearchNumber = -1;
			if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			{
				aProfileNumber = ( (ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode() ).getProfileNumber();
				// The parameters are fetched with the fixed arguments 4 and 8; results count as
				// existing when either the MS or the MS/MS lookup returns non-null.
				MsSearchParameters aMSDataSearchParameters = itsLipidManager.getLipidModule().getMSDataSearchParam(aProfileNumber,4);
				MsmsSearchParameters aMSMSDataSearchParameters = itsLipidManager.getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);

				if ( aMSDataSearchParameters != null || aMSMSDataSearchParameters != null)
				{
					isResultsExist = true;
				}
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode)
			{
				// The database search number is read here but not used by any later step of this
				// method.
				aDataBaseSearchNumber = ( (DataBaseSearchTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode() ).getDataBaseSearchNumber();
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				isLCMSDataAnalysisTreeNode = true;
				aProfileNumber = ( (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode() ).getProfileNumber();

				MsSearchParameters aMSDataSearchParameters = itsLipidManager.getLipidModule().getMSDataSearchParam(aProfileNumber,4);
				MsmsSearchParameters aMSMSDataSearchParameters = itsLipidManager.getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);

				if ( aMSDataSearchParameters != null || aMSMSDataSearchParameters != null)
				{
					isResultsExist = true;
				}
			}
			if(isResultsExist)
			{
				int aMSLevel = -1;
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
				{
					aMSLevel = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
				}
				else if(isLCMSDataAnalysisTreeNode)
				{
					aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
				}
				// The profile info list is read by position: index 0 holds the profile type as
				// text and index 1 the file type, so a list with fewer than two entries throws
				// here.
				List aProfileTypeFileTypeList = ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber);
				int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());
				String aFileType = aProfileTypeFileTypeList.get(1).toString();
				aProfileTypeFileTypeList = null;

				// Report and export are enabled together only at MS level 0 or 1 while the active
				// frame's selected tab is the search result tab; the tab is matched by its
				// localized title, so a change to the SEARCH_RESULT bundle value changes this
				// test.
				if( (aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
				{
					itsGenerateReportAction.setEnabled(true);
					itsExportAction.setEnabled(true);

					//Export of MS and MS/MS data results is disabled for averaged files of profile type 14
					// and for LC-MS data analysis nodes.
					if((aProfileType == 14	&& aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) || isLCMSDataAnalysisTreeNode)
					{
						exportMsAndMsmsDataResultsAction.setEnabled(false);
					}
					else
					{
						exportMsAndMsmsDataResultsAction.setEnabled(true);
					}
					exportProfiledMsSpectraAction.setEnabled(true);
					exportRtAlignmentMsmsSpectraAction.setEnabled(true);
				}
				else
				{
					// With no active frame the report action keeps whatever state it had; only
					// export is forced off.
					if(ACTIVE_FRAME != null)
					{
						if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
						{
							itsGenerateReportAction.setEnabled(true);
						}
						else
						{
							itsGenerateReportAction.setEnabled(false);
						}
					}
					itsExportAction.setEnabled(false);

					//Export of MS and MS/MS data results is only possible from the MS profile tab
					// at MS level 0 or 1, and not for LC-MS data analysis nodes.
					if( (aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && !isLCMSDataAnalysisTreeNode )
					{
						exportMsAndMsmsDataResultsAction.setEnabled(true);
					}
					else
					{
						exportMsAndMsmsDataResultsAction.setEnabled(false);
					}
				}
				// Search actions are refreshed only when results exist; when none exist they are
				// left untouched by this branch.
				updateSearchActions();
			}
			else
			{
				itsGenerateReportAction.setEnabled(false);
				// Without saved search parameters, the report can still be generated for a
				// top-level LC-MS data analysis node (parent profile number 0) whose peak list
				// search result table has rows.
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0 && ACTIVE_FRAME != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
				{
					itsGenerateReportAction.setEnabled(true);
				}

				itsExportAction.setEnabled(false);

				exportMsAndMsmsDataResultsAction.setEnabled(false);
			}

			//For a profile node on a search result or profile tab, enable the set and spectra exports.
			if(ACTIVE_FRAME != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode && ( ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE")))  )
			{
				exportMsAndMsmsSetsResultsAction.setEnabled(true);
				exportProfiledMsSpectraAction.setEnabled(true);
				exportRtAlignmentMsmsSpectraAction.setEnabled(true);
			}
			else
			{
				exportMsAndMsmsSetsResultsAction.setEnabled(false);
				exportProfiledMsSpectraAction.setEnabled(false);
				exportRtAlignmentMsmsSpectraAction.setEnabled(false);
				//For a node under the MS data search node, enable the RT alignment MS/MS spectra export.
				if (!(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) && itsProjectGUI.getProjectTreePanel() != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() != null )
				{
					// A node whose parent is the MS data search node is recognized by comparing
					// the parent's text with a bundle value, so it depends on the node's toString
					// matching that label.
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().toString().equals(MenuBundle.getValue("MSDATASEARCH_NODE")))
					{
						exportRtAlignmentMsmsSpectraAction.setEnabled(true);
					}
				}
			}

			// The lipid quantitation checks come last and can only switch export on, never off;
			// they rely on export having been disabled above unless a result condition held.
			if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode)
			{
				// The quantitation node number is reused in the profile number variable to look up
				// the lipid search parameters for that node.
				aProfileNumber = ((LipidQuantitationTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();

				if(ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel() != null && ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable().getRowCount() > 0)
				{
					if(this.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber) != null)
					{
						itsExportAction.setEnabled(true);
					}
				}
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationSampleTreeNode)
			{
				if(ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel() != null && ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel().getTable().getRowCount() > 0)
				{
					itsExportAction.setEnabled(true);
				}
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode)
			{
				if(ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel() != null && ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable().getRowCount() > 0)
				{
					itsExportAction.setEnabled(true);
				}
			}
		}
		else if(itsProfileManager.getAllProfilesVctrSize() == 0 && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			// The enabled close-project action stands in as the sign that a project is open;
			// without it report and export are both disabled.
			if(itsCloseProjectAction.isEnabled())
			{
				int aProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				int aParentProfileNumber =  ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo();
				// A parent profile number of 0 marks a top-level analysis node, whose report
				// depends on the peak list search result table having rows instead of stored
				// search parameters.
				if(aParentProfileNumber == 0)
				{
					if(ACTIVE_FRAME != null)
					{
						if(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
						{
							itsGenerateReportAction.setEnabled(true);
						}
						else
						{
							itsGenerateReportAction.setEnabled(false);
						}
					}
					itsExportAction.setEnabled(false);
					updateSearchActions();
				}
				else
				{
					MsSearchParameters msDataSearchParametersL = itsLipidManager.getLipidModule().getMSDataSearchParam(aProfileNumber,4);
					MsmsSearchParameters msmsDataSearchParametersL = itsLipidManager.getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);

					if ( msDataSearchParametersL == null && msmsDataSearchParametersL == null)
					{
						itsGenerateReportAction.setEnabled(false);
						itsExportAction.setEnabled(false);
					}
					else
					{
						int msLevelL = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();

						if( (msLevelL == 1 || msLevelL == 0) && ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
						{
							itsGenerateReportAction.setEnabled(true);
							itsExportAction.setEnabled(true);
						}
						else
						{
							if(ACTIVE_FRAME != null)
							{
								if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
								{
									itsGenerateReportAction.setEnabled(true);
								}
								else
								{
									itsGenerateReportAction.setEnabled(false);
								}
							}
							itsExportAction.setEnabled(false);
						}
						updateSearchActions();
					}
				}
			}
			else
			{
				itsGenerateReportAction.setEnabled(false);

				itsExportAction.setEnabled(false);
			}
			// With no profiles loaded, the MS and MS/MS data, set and spectra exports are always
			// disabled, whatever the branch above decided.
			exportMsAndMsmsDataResultsAction.setEnabled(false);
			exportMsAndMsmsSetsResultsAction.setEnabled(false);
			exportProfiledMsSpectraAction.setEnabled(false);
			exportRtAlignmentMsmsSpectraAction.setEnabled(false);
		}
		else
		{
			itsGenerateReportAction.setEnabled(false);

			itsExportAction.setEnabled(false);

			exportMsAndMsmsDataResultsAction.setEnabled(false);
			exportMsAndMsmsSetsResultsAction.setEnabled(false);
			exportProfiledMsSpectraAction.setEnabled(false);
			exportRtAlignmentMsmsSpectraAction.setEnabled(false);
		}
	}
	
	/**
	 * Returns the close project action.
	 * @return the close project action.
	 */
	public Action getCloseProjectAction()
	{
		return itsCloseProjectAction;
	}
	/**
	 * Return the action of Export.
	 *
	 * @return action of Export
	 */
	public Action getExportAction()
	{
		return itsExportAction;
	}
	/**
	 * Return the action of GenerateReport.
	 *
	 * @return action of GenerateReport
	 */
	public Action getGenerateReportAction()
	{
		return itsGenerateReportAction;
	}
	/**
     * Returns the action view chromatogram action.
     *
     * @return java.awt.Action
     */
	public Action getViewChromatogramAction()
	{
		return itsViewChromatogramAction;
	}
	/**
     * Returns the dtView chromatogram action.
     *
     * @return java.awt.Action 
     */
	public Action getViewDtChromatogramAction()
	{
		return viewDtChromatogramAction;
	}
	/**
     * Returns the overlay precursor and product ions action.
     *
     * @return java.awt.Action
     */
	public Action getViewOverlayPrecusorAndProductIonsAction()
	{
		return viewOverlayPrecursorAndProductIonsAction;
	}
	
	/**
	 * Returns the overlay action for the dt chromatogram view.
	 */
	public Action getViewDtOverlayAction()
	{
		return viewOverlayDtAction;
	}
	/**
     * Returns the action to view Chromatogram overlay.
     *
     * @return java.awt.Action
     */
	public Action getViewOverlayAction()
	{
		return itsViewOverlayAction;
	}
	/**
	 * Return the action of ExportMSAndMSMSDataResults.
	 *
	 * @return action of ExportMSAndMSMSDataResults
	 */
	public Action getExportMSAndMSMSDataResultsAction()
	{
		return  exportMsAndMsmsDataResultsAction;
	}
	/**
	 * Return the action of ExportMSAndMSMSSetsResultAction.
	 *
	 * @return action of ExportMSAndMSMSSetsResultAction
	 */
	public Action getExportMSAndMSMSSetsResultAction()
	{
		return  exportMsAndMsmsSetsResultsAction;
	}


	/**
     * Displays the message that the feature is deactivated in the demo version.
     *
     */
	public void displayDemoMessage()
	{
		// The dialog is owned by this frame, so it is centred on it and blocks input to it until
		// dismissed.
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_DEMO"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
     * Displays message in  evaluation mode.
     *
     */
	public void displayEvalModeMessage() {
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_EVAL"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	/**
     * Displays a message that the project file version is incompatible.
     *
     */
	public void displayProjectFileIncompatibleMessage()
	{
		JOptionPane.showMessageDialog(this,MSGBundle.getValue("PROJECT_FILE_VERSION_INCOMPATIBLE"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	/**
     * Returns the status bar of the application.
     *
     * @return instance of StatusBarPanel.
     */
	public StatusBarPanel getStatusBar()
	{
		return itsStatusBar;
	}
	/**
	 * Handles the window closing event when the app
	 * is terminated
	 */
	private class AppWindowListener extends WindowAdapter
	{
		/**
		 * Closes the application unless termination is not allowed.
		 * @param theEvent window event
		 */
		public void windowClosing(WindowEvent theEvent)
		{
			// The termination check with argument 0 applies only for the desktop client; other
			// clients close at once.
			if (Utility.isSLDesktopClient())
			{
				if (isAllowedToTerminate(0) == false)
				{
					// Returning here leaves the application open, so the close request is
					// cancelled.
					return;
				}
			}
			itsApp.closeApp();
		}
	}
	/**
	 * Deletes the database version file.
	 */
	public final void deleteDBversionFile()
	{
		// The path is built from the working directory, so the file deleted depends on where the
		// application was started.
		File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("DBVERSION_FILE"));

		if (aFile.exists())
		{
			// The result of delete is ignored; a file that cannot be removed stays without any
			// notice.
			aFile.delete();
		}
	}
	
	/**
	 * Set the maximum profiles load count.
	 */
	public void setMaxProfilesLoadCount()
	{
		// The default is assigned before reading so that any failure below still leaves a usable
		// limit rather than the previous or zero value.
		MAX_PROFILES_LOAD_COUNT = 500000;
		try
		{
			BufferedReader aBufferedReader = new BufferedReader(new FileReader(System.getProperty("user.dir")+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE")));
			// If the file is missing, empty or not a number, the exception is only printed and the
			// default of 500000 set above stays in force; a null first line makes parseInt throw,
			// so it lands in the same path.
			MAX_PROFILES_LOAD_COUNT = Integer.parseInt(aBufferedReader.readLine());
			// The reader is closed only when parsing succeeds; when readLine or parseInt throws,
			// close is skipped.
			aBufferedReader.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Deletes the maximum profiles load count file, which stores the maximum profiles load count field value.
	 */
	public final void deleteMaxProfilesLoadCountFile()
	{
		File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE"));

		if (aFile.exists())
		{
			// As with the database version file, a failed delete is not reported, and the next
			// setMaxProfilesLoadCount call falls back to the default only if the file is really
			// gone.
			aFile.delete();
		}
	}
}
