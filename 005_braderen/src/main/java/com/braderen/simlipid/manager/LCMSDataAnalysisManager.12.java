package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager
{
	protected TopFrame				itsTopFrame;

	public void generateLCMSPeakListSearchResultsReport(String theSelectedPeaklistType)
	{
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
   		// Closing is disabled so the progress dialog stays up while the worker builds the report
   		// dialog.
   		aSLProgressBarDlg.disableStopOrCloseButton();
   		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg,theSelectedPeaklistType);
   		Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
   		aProcessThread.start();
   		aSLProgressBarDlg.showSLProgressBarDlg();
   		// The report dialog is only assigned inside the worker's execute(), so this must run after
   		// the progress dialog returns. Reading it earlier gives null.
   		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
   		int aOption = aGenerateReportPeakListDlg.showDlg();
   		if(aOption == JOptionPane.OK_OPTION)
   		{
   			try
			{
   				GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
   				String aSelFileName = aGenerateReportPeakListParam.getFilePath();
   				//Get Results Vector
				int aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				// An empty result set ends the call silently. No report is written and no message
				// is shown.
				if(aDataVector.size() <= 0)
				{
					return;
				}
				//Now Generate Peak List Report
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));
				GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = new GenerateReportLCMSPeakListThread(aSLProgressBarDlg,aDataVector,aGenerateReportPeakListParam,aSelFileName);
		 		Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
		 		aThread.start();
		 		aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				// This flag is read only after the progress dialog returns.
				if(aGenerateReportLCMSPeakListThread.getIsReportGenerated())
				{
					// The export message is shown for Excel and CSV, and the generic report
					// message for every other format.
					if(aGenerateReportPeakListParam.getFileExtensionType().equals((String)MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals((String)MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						JOptionPane.showMessageDialog(itsTopFrame, (String)MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(itsTopFrame, (String)MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					File aReportFile = new File(aSelFileName);
					// Settings are saved only after a successful report, so the next launch
					// preloads the choices that last worked for this peak list type.
					writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));
					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					System.gc();
				}
				else 
				{
					// The failure message is shown only for Excel and CSV output. Other formats
					// fail with no message.
					if(aGenerateReportPeakListParam.getFileExtensionType().equals((String)MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals((String)MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						JOptionPane.showMessageDialog(itsTopFrame, (String)MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}
			}
   			catch(Exception theException)
   			{
				theException.printStackTrace();
			}
   		}
	}

	private String getLCMSPeakListDataFilePath(String theSelectedPeaklistType)
	{
		// Only the exact string "ProfileType" picks the profile file. Any other value, including
		// an unknown one, uses the aligned peak list file. A null type throws here.
		if (theSelectedPeaklistType.equals("ProfileType"))
		{
			return (System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +  System.getProperty("file.separator") + FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE"));
		}
		else
		{
			return (System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +  System.getProperty("file.separator") + FileBundle.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE"));
		}
	}

	private class GenerateReportLCMSPeakListDialogThread implements Runnable
	{
		private SLProgressBarDlg  		itsSLProgBarDlg;
		private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		private String itsSelectedPeaklistType;

		private GenerateReportLCMSPeakListDialogThread(SLProgressBarDlg theSLProgressBarDlg,String theSelectedPeaklistType)
		{
			this.itsSLProgBarDlg = theSLProgressBarDlg;
			itsSelectedPeaklistType = theSelectedPeaklistType;
		}

		public void run()
		{
			execute();
			// An option of 2 skips the completion message, button retitle and auto-close.
			if(itsSLProgBarDlg.getOption() == 2)
			{
				return;
			}
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the box is checked, the dialog closes itself on completion and the status bar
			// resets. Otherwise the user closes it with the retitled button.
			if(itsSLProgBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		private void execute()
		{
			// Settings are kept per peak list type. A missing or unreadable file gives null here,
			// and the dialog then opens with a default parameter object.
			GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam)readObjectFromFile(LCMSDataAnalysisManager.this.getLCMSPeakListDataFilePath(itsSelectedPeaklistType));
			if(aGenerateReportPeakListParam == null)
			{
				aGenerateReportPeakListParam = new GenerateReportPeakListParam();
			}
			itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame,aGenerateReportPeakListParam,FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"),itsSelectedPeaklistType,true);
		}
		
		private GenerateReportPeakListDlg getGenerateReportPeakListDlg()
		{
			return itsGenerateReportPeakListDlg;
		}
	}
	
	/**
	 * Any failure, such as a missing file, a bad stream or an unknown class, returns null rather
	 * than throwing.
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath)))
		{
	        Object aReadObject = (Object)aIn.readObject();
	        return aReadObject;
		}
		catch(Exception theEx)
		{
			return null;
		}
	}
	
	/**
	 * On any failure the frame and tab cursors go back to default, so a wait cursor does not stay,
	 * and null is returned.
	 */
	private String parseServerConfigFile()
	{
		try
		{
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		}
		catch(Exception se)
		{
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
			return null;
		}
	}
	
	private class GenerateReportLCMSPeakListThread implements Runnable
	{
		private SLProgressBarDlg  		itsSLProgBarDlg;
		private GenerateReportPeakListParam 	itsGenerateReportPeakListParam;
		private Vector 					itsDataVector;
		private String					itsSelFileName;
		/**
		 * This starts as true, so the report counts as generated unless the worker clears this
		 * flag.
		 */
		private boolean					itsIsReportGenerated = true;
		
		private GenerateReportLCMSPeakListThread(SLProgressBarDlg theSLProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam,String theSelFileName)
		{
			this.itsSLProgBarDlg = theSLProgressBarDlg;
			this.itsDataVector = theDataVector;
			this.itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
			this.itsSelFileName = theSelFileName;
		}

		public void run()
		{
			execute();
			if(itsSLProgBarDlg.getOption() == 2)
			{
				return;
			}
			// The bar is switched to finite before the completion text, so the finished state
			// shows a determinate bar.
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
