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
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>Manager</code> to handle the export actions
 */
public class ExportManager extends AbstractManager
{
	private TopFrame topFrame;

	/**
	 * function to perform Export Profile data results
	 */
	public void exportProfileDataResults(int profileNumber)
	{
		try 
		{
			boolean isProfileTreeNode = false;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean isAlignePeaklist = false;
			String fileType = "";
			int msLevel = 0;
			
			if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				isAgilentProfile = false;
				isProfileTreeNode = false;
				
				String parentName = "";
				String parentType = "";
				
				// Only a positive profile number is looked up for a parent; if the parent name is
				// empty, the profile is not treated as an aligned peak list.
				if(profileNumber > 0)
				{
					parentName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentName(profileNumber);
					
					if(parentName.length() > 0)
					{
						parentType = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentName);
						
						if(parentType.equals("PeakListType"))
						{
							isAlignePeaklist = true;
						}
					}
				}
				
				ProfileParameters profileParameters=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNumber);
				msLevel=profileParameters.getMsLevel();
				fileType = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
			}
			else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode || 
					topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) 
			{
				List profileTypeInfoList = (((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber));
				// The list must hold the profile type as an Integer at index 0 and the file type
				// at index 1, otherwise the cast or get throws and the export is abandoned in the
				// catch below.
				int profileTreeNodeProfileType = (Integer) profileTypeInfoList.get(0);
				fileType = profileTypeInfoList.get(1).toString();

				// Retention/drift time is offered only when the profile type is 4 and the file
				// type matches the MSE filter name; both must hold.
				if(profileTreeNodeProfileType == 4 && fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					isRetentionDriftTimeAvailable = true;
				}
				else if(profileTreeNodeProfileType == 15 && 
						fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					isAgilentProfile = true;
				}
				
				isProfileTreeNode = true;
				
				ProfileParameters profileParameters=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNumber);
				msLevel=profileParameters.getMsLevel();
			}
			
			// Level 0 or 1 makes the hit count exportable, and for a node that is not a profile
			// tree node it also enables retention/drift time, even when the branch above left it
			// false.
			if((msLevel==0)||(msLevel==1))
			{
				isNoOfHitsAvailable=true;
			
				if(isProfileTreeNode == false)
				{
					isRetentionDriftTimeAvailable = true;
				}
			}
			
			String dataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
			+ System.getProperty("file.separator") + FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
			
			// The saved parameters are read from the working directory's data folder, and the same
			// path is handed to the export task.
			ExportProfileParam exportProfileParam = (ExportProfileParam)readObjectFromFile(dataFilePath);
			String helpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
			
			ExportProfileDataDlg exportProfileDataDlg = new ExportProfileDataDlg(topFrame, exportProfileParam, isRetentionDriftTimeAvailable,isNoOfHitsAvailable ,helpFileName, isAgilentProfile,
					isProfileTreeNode, msLevel, fileType,isAlignePeaklist);
			
			int option = exportProfileDataDlg.showDlg();
	
			// Option 0 means the user confirmed the dialog; any other value leaves without
			// exporting.
			if(option == 0)
			{
				SLProgressBarDlg slPrgBarDlg = new SLProgressBarDlg(topFrame, PApplication.APP_TITLE, MenuBundle.getValue(""));
				
				ExportProfileDataResultsPrgBarClass exportProfileDataResultsPrgBarClass = new ExportProfileDataResultsPrgBarClass(slPrgBarDlg,exportProfileDataDlg.getExportProfileParam(), profileNumber,
						dataFilePath, msLevel, isProfileTreeNode, isAlignePeaklist, fileType);
				
				Thread  processThread =new Thread(exportProfileDataResultsPrgBarClass);						
				// The runnable goes onto the event queue, so it runs on the Swing thread after
				// this method returns and not as a separate thread. The progress dialog is shown
				// below, after the task is queued.
				SwingUtilities.invokeLater(processThread);
				
				// The stop/close button is disabled before the dialog is shown, so the export
				// cannot be cancelled from it.
				slPrgBarDlg.disableStopOrCloseButton();
				slPrgBarDlg.showSLProgressBarDlg();
			}
		}
		catch (Exception exe)
		{
			exe.printStackTrace();
		}
	}
	
	/**
	 * function to browse for an HTML output file
	 * @return selected file path without its extension, or an empty string if cancelled
	 */
	private String browseFile()
	{
		String selFileName = "";
		String path = "";
		
		path = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
		+ System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		PFileChooser newFileChooser = new PFileChooser();
		newFileChooser = topFrame.createFileChooser(1003, path);
		if (newFileChooser.showSaveDialog(topFrame) == JFileChooser.APPROVE_OPTION) 
		{
			String fileChooserPath = newFileChooser.getSelectedFile().toString();
			// The path is split on backslashes only, so the file name is trimmed only when Windows
			// separators are used; with other separators the whole path is kept.
			String fileName = fileChooserPath.substring(fileChooserPath.lastIndexOf("\\")+1, fileChooserPath.length()).trim();
			String folderLocation = fileChooserPath.substring(0, fileChooserPath.lastIndexOf("\\")+1);

			fileChooserPath = folderLocation + fileName;
			if (!fileChooserPath.endsWith(MenuBundle.getValue("DOT_HTML")))
			{
				fileChooserPath += MenuBundle.getValue("DOT_HTML");
			}
			// After the extension is added, the text from the last dot onward is dropped, so the
			// caller always receives a path without an extension. For example, "C:\out\report"
			// becomes "C:\out\report.html" and then "C:\out\report".
			if(fileChooserPath.contains("."))
			{
				selFileName = fileChooserPath.substring(0, fileChooserPath.lastIndexOf("."));
			}
			else
			{
				selFileName = fileChooserPath;
			}
		}
		else
		{
			// Cancelling returns an empty string, which callers can test for.
			selFileName = "";
		}
				
		return selFileName;
	}
	
	/**
	 * function to get  the Home directory
	 * @return the working directory path
	 */
	private String getHomeDir()
	{
		String homeDirPath = System.getProperty("user.dir");
		
		return homeDirPath;
	}
	
	/**
	 * task to perform Profile data results export operation
	 */
	private class ExportProfileDataResultsPrgBarClass implements Runnable
	{
		private SLProgressBarDlg slProgressBarDlg;
		private ExportProfileParam exportProfileParam;
		private int profileNumber;
		private int msLevel;
		private String dataFilePath;
		private boolean isProfileTreeNode;
		private boolean isAlignePeaklist;
		private String fileType;

		/**
		 * Class constructor
		 * @param profileNumber Profile Number
		 */
		public ExportProfileDataResultsPrgBarClass(SLProgressBarDlg slProgressBarDlg, ExportProfileParam exportProfileParam,int profileNumber,
				final String dataFilePath, int msLevel, boolean isProfileTreeNode, boolean isAlignePeaklist, String fileType) 
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.exportProfileParam = exportProfileParam;
			this.profileNumber = profileNumber;
			this.dataFilePath = dataFilePath;
			this.msLevel = msLevel;
			this.isProfileTreeNode = isProfileTreeNode;
			this.isAlignePeaklist = isAlignePeaklist;
			this.fileType = fileType;
		}

	}

	private class ExportMSDataResultsThread implements Runnable
	{
		int profileNumber;
		SLProgressBarDlg slProgressBarDlg;
		
		private boolean isRetentionDriftTimeAvailable;
		
		private ExportMSDataResultsDlg exportMsDataResultsDlg; 
		
		/**
		 * Class constructor
		 * @param slProgressBarDlg Progress dialog
		 * @param profileNumber Profile Number
		 * @param isRetentionDriftTimeAvailable Retention Drift Time availablity flag
		 */
		private ExportMSDataResultsThread(SLProgressBarDlg slProgressBarDlg, int profileNumber, boolean isRetentionDriftTimeAvailable) 
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.profileNumber = profileNumber;
			this.isRetentionDriftTimeAvailable = isRetentionDriftTimeAvailable;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() 
		{
			execute();
			
			// Option 2 returns early, leaving the progress dialog without the completed message or
			// close title.
			if(slProgressBarDlg.getOption() == 2)
			{
				return;
			}
			
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// When the check box is selected, the dialog is disposed and the status bar goes back
			// to ready; otherwise the dialog stays open showing the completed message.
			if(slProgressBarDlg.getIsCheckBoxSelected())
			{
				slProgressBarDlg.dispose();
				topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}			
		}
		
		/**
		 * builds the export dialog from the profile's search results
		 */
		private void execute()
		{
			// The file type is trimmed before it is passed to the search-result lookup.
			String fileType = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(profileNumber).get(1).toString().trim(); 
			
			exportMsDataResultsDlg = new ExportMSDataResultsDlg(topFrame,
					topFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(profileNumber, fileType),
					(ExportParam)readObjectFromFile(getDataFilePath()),
					HelpFileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), isRetentionDriftTimeAvailable);
		}
		
		private ExportMSDataResultsDlg getExportMSDataResultsDlg()
		{
			return exportMsDataResultsDlg;
		}
	}
	
	public void search()
	{
		
	}
	
	public void clearResults()
	{
		
	}

	public void load()
	{
		
	}

	public void delete()
	{
	
	}

	public void deleteAll()
	{
		
	}

	public void export()
	{
		
	}
}
