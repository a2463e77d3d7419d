package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

/** This class is responsible for exporting results.
*/
public class ExportResultsManager
{
	private TopFrame itsTopFrame;
	private Vector itsResultVector;
	
	private class ExportMSAndMSMSDataResultsThread implements Runnable
	{
		/**
		 * Writes a two-line header followed by one tab-separated line per result row, and returns
		 * false on any exception. The first header line fills one empty cell per enabled MS
		 * column, so "PRECURSORS_MS" and "PRODUCT_IONS_MSMS" line up over their column groups.
		 * Retention and drift time are included only for the MSE file type, in both the header and
		 * the rows.
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, String theFileType)
		{
			File aReportFile = null;
			String aTabSeparator = new String("\t");
			String aExportFilePath = theExportMSAndMSMSDataResultsParams.getFilePath();
			
			try
			{
				// Keeps everything up to and including the last platform separator, so the folder
				// can be created before the file is opened. A path with no separator gives an
				// empty folder path.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);
				
				if(!aExportFolder.exists())
					aExportFolder.mkdirs();
				
				aReportFile = new File(aExportFilePath);
				
				BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
				
				// PRECURSORS_MS
				aFileWriter.write(MenuBundle.getValue("PRECURSORS_MS"));
				
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
					aFileWriter.write(aTabSeparator);
				
				// INTENSITY
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
					aFileWriter.write(aTabSeparator);
				
				// CHARGE_STATE_LBL
				if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
					aFileWriter.write(aTabSeparator);
				
				// MSE_FILE_FILTER_NAME
				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					// RETENTION_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aFileWriter.write(aTabSeparator);
					
					// DRIFT_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aFileWriter.write(aTabSeparator);
					
				}
				
				// This extra tab matches the always-present hit-count cell in the second header
				// line, which is how the MS/MS label ends up over the product-ion columns.
				aFileWriter.write(aTabSeparator);
				
				// PRODUCT_IONS_MSMS
				aFileWriter.write(MenuBundle.getValue("PRODUCT_IONS_MSMS") + aTabSeparator);
				aFileWriter.newLine();
				
				// EXPERIMENTAL_MBYZ
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
				{
					aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				
				// INTENSITY
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}
				
				// CHARGE_STATE_LBL
				if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
				{
					aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
				}
				
				// MSE_FILE_FILTER_NAME
				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					// RETENTION_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					
					// DRIFT_TIME
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}
				
				// TOTAL_NO_OF_HITS
				aFileWriter.write(MenuBundle.getValue("TOTAL_NO_OF_HITS") + aTabSeparator);
				aFileWriter.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME") + aTabSeparator);
				
				// LIPID_RANK_LABEL
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
				{
					aFileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + aTabSeparator);
				}
				
				// LIPID_SCORE_LABEL
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
				{
					aFileWriter.write(MenuBundle.getValue("LIPID_SCORE_LABEL") + aTabSeparator);
				}
				
				// LIPID_ID_LBL
				aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				
				// THEORETICAL_MBYZ
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
				{
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				
				// LIPID_CAT
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
				{
					aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}
				
				// ABBR
				if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				
				// CHEMICAL_COMPOSITION
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
				{
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				
				// Both labels are written under a single flag, matching the two Integers read per
				// row below.
				if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
				{
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}
				
				aFileWriter.newLine();
				
				double aMByZ = 0;
				double aPreviousMByZ = 0;
				Map aMByZNoOfHitsMap = itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();
				
				//If results are not empty
				if(itsResultVector.size() != 0)
				{
					// Retrieve each Vector element and write it to file
					for(int i = 0; i < itsResultVector.size(); i++)
					{
						int aVectorElementCounter = 0;
						Vector aVector = (Vector)itsResultVector.get(i);
						// Each row Vector is read positionally. Element 0 is always the
						// experimental m/z, even when that column is not exported. Every later
						// element is consumed only when its column flag is set, so the row must be
						// built with the same flags and in the same order as this reader. One
						// mismatch shifts every following column or ends in a cast exception.
						aMByZ = ((Double)aVector.get(aVectorElementCounter++)).doubleValue();
						
						// Rows are assumed to arrive grouped by m/z. A blank line is inserted only
						// when the m/z differs from the row before, so each m/z group forms one
						// block. A value that reappears after a different one starts a new block
						// and repeats its hit count.
						if(i != 0 && aMByZ != aPreviousMByZ)
						{
							aFileWriter.newLine();
						}
						
						// EXPERIMENTAL_MBYZ
						if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
						{
							aFileWriter.write(aMByZ + aTabSeparator);
						}
						
						// INTENSITY
						if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
						{
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						
						// CHARGE_STATE_LBL
						if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
						{
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
						}
						
						// MSE_FILE_FILTER_NAME
						if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
						{
							// RETENTION_TIME
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							//DRIFT_TIME
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
						}
						
						// The total number of hits is written only on the first row of each m/z value
						if(i != 0 && aMByZ == aPreviousMByZ)
						{
							// TOTAL_NO_OF_HITS
							aFileWriter.write(aTabSeparator);
						}
						else
						{
							// The key is boxed as a Double to match the map's keys, which are
							// compared by Double.equals. For example, an m/z of 500.25 with 3 hits
							// writes "3" on the first row of its block and an empty cell on the
							// rest.
							aFileWriter.write(aMByZNoOfHitsMap.get(new Double(aMByZ)) + aTabSeparator);
							aPreviousMByZ = aMByZ;
						}
						
						// LIPID_RANK_LABEL, LIPID_SCORE_LABEL, LIPID_ID_LBL, THEORETICAL_MBYZ, LIPID_CAT, ABBR, CHEMICAL_COMPOSITION
						if(((Integer)aMByZNoOfHitsMap.get(new Double(aMByZ))).intValue() > 0)
						{
							// PROFILE_NAME_SCAN_NAME
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							
							// LIPID_RANK_LABEL
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// LIPID_SCORE_LABEL
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// LIPID_ID_LBL
							aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							
							// THEORETICAL_MBYZ
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// LIPID_CAT
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// ABBR
							if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
							{
								aFileWriter.write(aVector.get(aVectorElementCounter++) + aTabSeparator);
							}
							
							// CHEMICAL_COMPOSITION
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
							{
								String aString = aVector.get(aVectorElementCounter++).toString();
								String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aString);
								aFileWriter.write(aChemicalComposition + aTabSeparator);
							}
							
						}
						
						// The carbon and double-bond counts sit after the optional lipid fields
						// and are read even for zero-hit rows. Each vector must therefore always
						// end with these two Integers when the flag is on.
						if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
						{
							int aCount = ((Integer)aVector.get(aVectorElementCounter++)).intValue();
							
							// A negative count marks "not applicable" and is written as an empty
							// cell, so the column stays aligned. For example, 18 writes "18" and
							// -1 writes nothing before the tab.
							if(aCount > -1)
							{
								aFileWriter.write(aCount + aTabSeparator);
							}
							else
							{
								aFileWriter.write(aTabSeparator);
							}
							
							aCount = ((Integer)aVector.get(aVectorElementCounter++)).intValue();
							
							if(aCount > -1)
							{
								aFileWriter.write(aCount + aTabSeparator);
							}
							else
							{
								aFileWriter.write(aTabSeparator);
							}
						}
						
						aFileWriter.newLine();
					}
					
				}
				//if results are empty
				else
				{
					// With no results the header is still written, followed by a single message
					// line, and the call still returns true.
					aFileWriter.newLine();
					aFileWriter.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}
				
				// The writer is closed only on the success path; if an exception is thrown, it
				// stays open until collected.
				aFileWriter.flush();
				aFileWriter.close();
				
				return true;
			}
			catch(Exception theEx)
			{
				return false;
			}
		}
	}
	
	private void writeObjectToFile(Object theObject, String theFilePath)
	{
		try
		{
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file does not exist or cannot be deserialized. The stream is not
	 * closed here.
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		Object aReadObject = null;
		File aObjectFile = new File(theFilePath);
		
		if(aObjectFile.exists())
		{
			try
			{
				ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
				aReadObject = aIn.readObject();
			}
			catch(Exception theEx)
			{
			}
			
			return aReadObject;
		}
		
		return null;
	}
	
	public void exportMSAndMSMSSetsResults()
	{
		// Settings from the last successful export are saved to this file, under the working
		// directory's data folder.
		String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");
		
		SLProgressBarDlg aSLProgressBarDlg;
		aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		
		ExportMSAndMSMSSetsResultsDialogThread aExportMSAndMSMSSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(aSLProgressBarDlg, aDataFilePath);
		Thread aProcessThread = new Thread(aExportMSAndMSMSSetsResultsDialogThread);
		aProcessThread.start();
		// The progress dialog is shown after the thread starts. The dialog it opens is read only
		// after the progress dialog returns, so the code relies on the worker closing that dialog
		// once it is done.
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		ExportMSAndMSMSSetResultsDlg aExportMSAndMSMSSetResultsDlg = aExportMSAndMSMSSetsResultsDialogThread.getExportMSAndMSMSSetResultsDlg();
		
		// A null dialog is reported as no search results being available.
		if(aExportMSAndMSMSSetResultsDlg == null)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Zero is taken as confirmation; any other value leaves without exporting.
		if(aExportMSAndMSMSSetResultsDlg.showDlg() == 0)
		{
			try
			{
				ExportResultsParameters aExportSearchResultsParam = aExportMSAndMSMSSetResultsDlg.getExportMSAndMSMSSetResultsParameter();
				File aReportFile = new File(aExportSearchResultsParam.getFilePath());
				
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
				
				ExportMSAndMSMSSetResultsThread aExportMSAndMSMSSetResultsThread = new ExportMSAndMSMSSetResultsThread(aSLProgressBarDlg, aExportSearchResultsParam, aReportFile, aExportMSAndMSMSSetResultsDlg.getSelectedSetsDataObjectList());
				aProcessThread = new Thread(aExportMSAndMSMSSetResultsThread);
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
				aProcessThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				aSLProgressBarDlg.showSLProgressBarDlg();
				
				// For Excel and CSV, a report that was not generated is reported as the file being
				// open, since the writer could not replace it.
				if((aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || (aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
				{
					if(!aExportMSAndMSMSSetResultsThread.getIsReportGenerated())
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				String aNoResultsMatchedString = aExportMSAndMSMSSetResultsThread.getNoResultsMatchedString().trim();
				
				if(aExportMSAndMSMSSetResultsThread.getIsResultsMatched())
				{
					if((aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || (aExportSearchResultsParam.getFileExtensionType()).equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}

					// Unmatched sets are listed in the log even on success, after the export
					// message.
					if(aNoResultsMatchedString.length() > 0)
					{
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
						aViewLog.showLog(false);
					}

					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					// Parameters are saved only after a successful matched export, so a failed or
					// empty run never changes the stored defaults.
					writeObjectToFile(aExportSearchResultsParam, aDataFilePath);
					
					return;
				}
				else
				{
					if(aNoResultsMatchedString.length() > 0)
					{
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH") + "\n" + aNoResultsMatchedString);
						aViewLog.showLog(false);
					}
					
					return;
				}
			}
			catch(Exception theEx)
			{
				theEx.printStackTrace();
			}
		}
	}
	
}
