package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager
{
	protected TopFrame itsTopFrame;

	/**
	 * Runs two stages, each behind a progress dialog: load the report options dialog, then
	 * generate the report with the options the user confirms. The chosen options are saved per
	 * peak list type.
	 */
	public void generateLCMSPeakListSearchResultsReport(String theSelectedPeaklistType)
	{
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));

		// Stop is disabled because the options dialog field is only filled once the worker has
		// finished execute().
		aSLProgressBarDlg.disableStopOrCloseButton();
			
		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg, theSelectedPeaklistType);
		
		Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
		
		aProcessThread.start();
		
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		// This is null if the progress dialog returns before the worker has run execute().
		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		
		int aOption = aGenerateReportPeakListDlg.showDlg();
		
		if(aOption == JOptionPane.OK_OPTION)
		{
			try{
				
				GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
				
				String aSelFileName = aGenerateReportPeakListParam.getFilePath();
				
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));	
				
				GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = new GenerateReportLCMSPeakListThread(aSLProgressBarDlg ,aGenerateReportPeakListParam, aSelFileName);
				
				Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
				
			    aThread.start();
					
				aSLProgressBarDlg.disableStopOrCloseButton();
				
				aSLProgressBarDlg.showSLProgressBarDlg();			    
				
				// The flag starts true, so it reads false only if the worker cleared it.
				if(aGenerateReportLCMSPeakListThread.getIsReportGenerated())
				{
					//Report generated successfully
					
			   	if(aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			   	{
			   		JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			    }
				else
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,  JOptionPane.INFORMATION_MESSAGE);
				}
						
				File aReportFile = new File(aSelFileName);	
				// Options are saved only after a successful report. The next run reads this same
				// path to prefill the dialog.
				Utility.writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
				System.gc();
			}
			//Report not generated
			else if(aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			{
		   		JOptionPane.showMessageDialog(itsTopFrame, aGenerateReportLCMSPeakListThread.getMessage(), PApplication.APP_TITLE,  JOptionPane.ERROR_MESSAGE);
		   	}
									    
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}

}

	/**
	 * Only "ProfileType" maps to the profile file. Any other value, aligned or not, maps to the
	 * aligned file. A null type throws here.
	 */
	private String getLCMSPeakListDataFilePath(String theSelectedPeaklistType)
	{
		if(theSelectedPeaklistType.equals("ProfileType"))
		{
			return System.getProperty( "user.dir" )+
			System.getProperty( "file.separator" )+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty( "file.separator" )+FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
		}
		else
		{
			return System.getProperty( "user.dir" )+
			System.getProperty( "file.separator" )+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty( "file.separator" )+FileBundle.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE");
		}
	}
	
	/**
	 * Builds the options dialog off the calling thread while the progress dialog is shown.
	 */
	private class GenerateReportLCMSPeakListDialogThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgBarDlg;
		private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		private String itsSelectedPeaklistType;
		
		
		private GenerateReportLCMSPeakListDialogThread(SLProgressBarDlg theSLProgressBarDlg, String theSelectedPeaklistType)
		{
			itsSLProgBarDlg = theSLProgressBarDlg;	
			itsSelectedPeaklistType = theSelectedPeaklistType;		
		}
		
		public void run()
		{
			execute();
			
			//If user pressed the cancel button and the process had been canceled
			if(itsSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
			
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the user's checkbox is ticked, the progress dialog closes itself on completion
			// and the status bar returns to ready.
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			
		}
				
		private void execute()
		{
			// Reads the options saved by the last successful report for this peak list type.
			GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) Utility.readObjectFromFile(getLCMSPeakListDataFilePath(itsSelectedPeaklistType));
			// With no saved options, the dialog opens with the defaults of a new parameter object.
			if(aGenerateReportPeakListParam == null)
			{
				aGenerateReportPeakListParam = new GenerateReportPeakListParam();
			}

			itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);	
		}
		
		private GenerateReportPeakListDlg getGenerateReportPeakListDlg()
		{
			return itsGenerateReportPeakListDlg;
		}
	}
	
//	Method to parse SimLipid Server config file 
	private String parseServerConfigFile() 
	{

		try 
		{
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
			
		} catch (Exception se) 
		{

			//Change the cursor to Default cursor.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Generates the report in the background. It records success and an error message for the
	 * caller to read after the progress dialog returns.
	 */
	private class GenerateReportLCMSPeakListThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgBarDlg;
		private GenerateReportPeakListParam itsGenerateReportPeakListParam;
		private Vector itsDataVector;
		private String itsSelFileName;
		/**
		 * Starts true so that only an explicit failure clears it.
		 */
		private boolean itsIsReportGenerated = true;
		/**
		 * Shown to the user only for failed Excel or CSV exports.
		 */
		private String message = "";
		
		private GenerateReportLCMSPeakListThread(SLProgressBarDlg theSLProgressBarDlg, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName)
		{
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
			itsSelFileName = theSelFileName;
		}
		
		
		public void run()
		{
			execute();
			
			//If user pressed the cancel button and the process had been canceled
			if(itsSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
			
			// Switches the bar to finite before it is marked completed.
			itsSLProgBarDlg.setProgressBarFinite();
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}			
		}
	}
}
