package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.gui.LipidQuantitationSearchResultsPanel;
import com.braderen.simlipid.gui.PeakCorrectionDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Starts lipid quantitation runs on a worker thread and keeps the error tolerance, neutral loss
 * formula and selected profile entries in fields that the run reads.
 */
public class LipidQuantitationManager extends AbstractManager implements Runnable 
{ 
	private TopFrame itsTopFrame;
	
	private String itsNeutralLossFormula = "";
	
	private String experimentName = "";
	
	private double itsErrorTolerance;
	
	private LinkedHashMap<Integer, List> profileNoSelectedLipidNoListMap;
	
	/**
	 * Type 1 reads the stored parameters of the experiment named by experimentName. Any other
	 * value works on the rows selected in the active results panel.
	 */
	public void generatePeakListAndPerformIsotopicCorrection(int thePeakListGenerationType)
	{
		// The method starts peak list generation and isotopic correction 
		
		// generation type 1: run on the stored settings of the experiment profile
		if (thePeakListGenerationType == 1)
		{
			String fileSepraratorL = System.getProperty("file.separator");
			//build the path of the stored peak correction parameters
			String filePathL = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSepraratorL + FileBundle.getValue("PROFILE_DETAILS_FOLDER") +  fileSepraratorL + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSepraratorL + experimentName + fileSepraratorL + FileBundle.getValue("PEAK_CORRECTION_PARAMETERS_FILE");
			PeakCorrectionParameters peakCorrectionParametersL = (PeakCorrectionParameters) readObjectFromFile(filePathL);
			
			if(peakCorrectionParametersL.getIsToPerformPeakCorrection())
			{
				// Clear the formula so a formula from an earlier run does not carry over when this
				// run has none.
				itsNeutralLossFormula = "";				
				itsErrorTolerance = peakCorrectionParametersL.getErrorTolerance();
				
				//the formula stays empty unless a detailed neutral loss formula is given
				if(peakCorrectionParametersL.getIsNeutralLossFragment() && peakCorrectionParametersL.getIsToUseDetailedInfoMolecularFormula())
					itsNeutralLossFormula = peakCorrectionParametersL.getChemicalFormula();
				
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_CALCULATION"));			
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, peakCorrectionParametersL, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				// The stop/close button is disabled and the timer started before the worker thread
				// begins.
				aSLProgressBarDlg.disableStopOrCloseButton();		
				aSLProgressBarDlg.getTimer().start();

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_CALCULATION"));	

				// The worker thread starts before the progress dialog is shown, so the work runs
				// while the dialog is displayed.
				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				// option 2: the user stopped the calculation
				if (aSLProgressBarDlg.getOption() == 2)
				{				
					// The option is read after the progress dialog returns. Stopping the thread
					// ends the run early, and the status bar goes back to READY.
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}
			}
			
			else
			{
				//in case of no peak correction perform generate peaklist
				itsNeutralLossFormula = "";
				
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_QUANTITATION"));			
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, peakCorrectionParametersL, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				aSLProgressBarDlg.disableStopOrCloseButton();		
				aSLProgressBarDlg.getTimer().start();

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_QUANTITATION"));	

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}				
			}	
		}
		else
		{
			LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
			List aSelSNOList = aLipidQuantitationSearchResultsPanel.getSelectedSNOList();
			// An empty selection shows an error and returns before any field is changed.
			if (aSelSNOList.size() == 0)
			{				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MZ"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);			
				return;
			}
			int profileNoL = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();	
			// The map is rebuilt on each call, so it holds exactly one entry: the active profile
			// number and its selected rows.
			profileNoSelectedLipidNoListMap = new LinkedHashMap<Integer, List>();
			profileNoSelectedLipidNoListMap.put(profileNoL, aSelSNOList);
			
			if (aLipidQuantitationSearchResultsPanel.isPeakCorrectionRequired())
			{
				String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");							
				// The dialog opens with fresh default parameters, not the stored ones.
				PeakCorrectionDlg aPeakCorrectionDlg = new PeakCorrectionDlg(itsTopFrame, aHelpFileName, 1, new PeakCorrectionParameters());
				
				// any result other than 0 cancels the operation
				if (aPeakCorrectionDlg.showDlg() != 0)
					return;
				
				itsNeutralLossFormula = "";
				
				// In this path, the error tolerance and formula come from the dialog and reach the
				// run only through these fields.
				itsErrorTolerance = aPeakCorrectionDlg.getErrorTolerance();
				
				// Unlike the stored-parameter paths, this uses the formula whenever a neutral loss
				// fragment is chosen, with no detailed-formula check.
				if (aPeakCorrectionDlg.getIsNeutralLossFragment())
				{
					itsNeutralLossFormula = aPeakCorrectionDlg.getChemicalFormula();
				}

				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_CALCULATION"));			
				// Null is passed because the dialog values are already held in the fields above.
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, null, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_CALCULATION"));

				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.getTimer().start();

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}
			}
			
			else
			{				
				itsNeutralLossFormula = "";
				String fileSepraratorL = System.getProperty("file.separator");
				//build the path of the stored peak correction parameters
				String filePathL = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSepraratorL + FileBundle.getValue("PROFILE_DETAILS_FOLDER") +  fileSepraratorL + FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSepraratorL + TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getParent().getParent().toString() + fileSepraratorL + FileBundle.getValue("PEAK_CORRECTION_PARAMETERS_FILE");
				PeakCorrectionParameters peakCorrectionParametersL = (PeakCorrectionParameters) readObjectFromFile(filePathL);
				
				// When the stored parameters do not ask for correction, the error tolerance keeps
				// its previous value, and the run still goes ahead as plain quantitation.
				if(peakCorrectionParametersL.getIsToPerformPeakCorrection())
				{
					itsErrorTolerance = peakCorrectionParametersL.getErrorTolerance();
					
					//the formula stays empty unless a detailed neutral loss formula is given
					if(peakCorrectionParametersL.getIsNeutralLossFragment() && peakCorrectionParametersL.getIsToUseDetailedInfoMolecularFormula())
						itsNeutralLossFormula = peakCorrectionParametersL.getChemicalFormula();
					
					// Mark the panel so that the next call on this panel takes the peak correction
					// dialog path.
					TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().setPeakCorrectionRequired(true);
				}
				
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_PERFORM_LIPID_QUANTITATION_TITLE"), MSGBundle.getValue("PERFORM_QUANTITATION"));			
				IsotopicCorrectionProgressBarClass aLipidQuantitationCorrectionResults = new IsotopicCorrectionProgressBarClass(aSLProgressBarDlg, peakCorrectionParametersL, thePeakListGenerationType);			

				Thread aProcessThread = new Thread(aLipidQuantitationCorrectionResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("PERFORM_QUANTITATION"));

				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.getTimer().start();

				aProcessThread.start();

				aSLProgressBarDlg.showSLProgressBarDlg();

				if (aSLProgressBarDlg.getOption() == 2)
				{				
					aProcessThread.stop();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					return;
				}
			}
		}
	}

}
