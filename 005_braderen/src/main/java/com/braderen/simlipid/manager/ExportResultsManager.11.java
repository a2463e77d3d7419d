package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ExportResultsManager
{
	private TopFrame 							itsTopFrame;

	private class ExportProfiledMSSpectraThread implements Runnable
	{
		/**
		 * Starts true and is cleared only when writing data rows fails; a failure while writing
		 * the headers is printed but leaves this true.
		 */
		private boolean aIsReportGenerated = true;
		
		private boolean isIntensityChecked;
		private boolean isRetentionTimeChecked;
		private boolean isDriftTimeChecked;
		private boolean isCompositionChecked;
		private boolean isDeltaMassChecked;
		private boolean isAbbreviationChecked;
		private boolean isCategoryChecked;
		private boolean isCarbonDoubleBondChecked;
		private boolean isNameWithoutDbChecked;
		private boolean isShortNameChecked;	
		
		/**
		 * Writes two header rows. The first row puts each profile's file name over that profile's
		 * first column. The second row labels every column. Each write is also added to a list, so
		 * the lists passed to setHeadersNameList hold the same cells, in the same order, as the
		 * written text.
		 */
		private void writeCombinedMZProfilesReportCSVXLSHeaders( ReportWriter reportWriterObj, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray)
		{
			try
			{
				String aHeaderString = "";
				String aTabSeperator = "\t";
				String aProfileName = "";
				String aParentName = "";
				String aFileName = "";
				boolean aIsFileNameWritten = false;
				MsSearchParameters aMSDataSearchParameters = null;
				
				List<List<String>> headersNameListL = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameListL = new ArrayList<String>();
				List<String> secondRowHeadersNameListL = new ArrayList<String>();
				
				//Write File Names Headers
				reportWriterObj.write(aTabSeperator);
				firstRowHeadersNameListL.add(aTabSeperator);
				
				for(int i = 0; i < theSelectedProfileNoList.size(); i++)
				{
					// The list holds Integer profile numbers; any other element type fails this
					// cast and ends the header write in the catch.
					int aProfileNo = (Integer)theSelectedProfileNoList.get(i);
					
					aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
					aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
	
					// The file name is the profile name alone, or "name(parent)" when there is a
					// parent, for example "Run1(Batch)".
					if(aParentName == null)
					{
						aFileName= aProfileName;
					}
					else if(aParentName != null)
					{
						aFileName = aProfileName + "(" + aParentName + ")";
					}
					
					// Reset for each profile so that only one cell in that profile's block of
					// first-row columns carries the file name.
					aIsFileNameWritten = false;
									
					// The flag array is indexed in step with the selected profile list and must be
					// at least as long as that list.
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
					{
						reportWriterObj.write(aFileName+aTabSeperator);

						firstRowHeadersNameListL.add(aFileName+aTabSeperator);
						aIsFileNameWritten = true;
					}
					
					//Write Abbreviation, Category Columns
					if(isAbbreviationChecked || isCategoryChecked)
					{
						if(aIsFileNameWritten == false)
						{
							reportWriterObj.write(aFileName+aTabSeperator);
							firstRowHeadersNameListL.add(aFileName+aTabSeperator);
							aIsFileNameWritten = true;
						}
						else 
						{
							reportWriterObj.write(aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
						}
					}
											
					//Write Name Column
					if(isNameWithoutDbChecked)
					{
						reportWriterObj.write(aTabSeperator);
						firstRowHeadersNameListL.add(aTabSeperator);
					}
					
					//Write Short Name Column
					if(isShortNameChecked)
					{
						reportWriterObj.write(aTabSeperator);
						firstRowHeadersNameListL.add(aTabSeperator);
					}
					
					//Write C:DB Columns
					if(isCarbonDoubleBondChecked)
					{
						if(aIsFileNameWritten == false)
						{
							reportWriterObj.write(aFileName+aTabSeperator);
							reportWriterObj.write(aTabSeperator);
							firstRowHeadersNameListL.add(aFileName+aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
							aIsFileNameWritten = true;
						}
						else 
						{
							reportWriterObj.write(aTabSeperator);
							reportWriterObj.write(aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
							firstRowHeadersNameListL.add(aTabSeperator);
						}
					}
						
					// This cell carries the file name when no earlier optional column took it, so
					// every profile block shows the name exactly once.
					if(aIsFileNameWritten == false)
					{
						reportWriterObj.write(aFileName+aTabSeperator);
						firstRowHeadersNameListL.add(aFileName+aTabSeperator);
						aIsFileNameWritten = true;
					}
					else
					{
						reportWriterObj.write(aTabSeperator);
						firstRowHeadersNameListL.add(aTabSeperator);
					}
					
					//Write Intensity Column
					reportWriterObj.write(aTabSeperator);
					firstRowHeadersNameListL.add(aTabSeperator);
				}
				
				reportWriterObj.newLine();
				
				// The second row starts with the m/z label to match the m/z value at the start of
				// each data row.
				reportWriterObj.write(MenuBundle.getValue("M_BY_Z")+aTabSeperator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z")+aTabSeperator);
					
				for(int i = 0; i < theSelectedProfileNoList.size(); i++)
				{
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
					{
						aHeaderString = "";
						
						if(isRetentionTimeChecked)
						{
							aHeaderString += MenuBundle.getValue("RETENTION_TIME");
						}
						if(isDriftTimeChecked)
						{
							if(aHeaderString.length() > 0)
							{
								aHeaderString += " / ";
							}
							
							aHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}
						
						reportWriterObj.write(aHeaderString+aTabSeperator);
						secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
					}
					
					//Write Abbreviation / Category Column Header
					if(isAbbreviationChecked || isCategoryChecked)
					{
						aHeaderString = "";
						
						if(isAbbreviationChecked)
						{
							aHeaderString += MenuBundle.getValue("ABBR");
						}
						if(isCategoryChecked)
						{
							if(aHeaderString.length() > 0)
							{
								aHeaderString += " / ";
							}
							
							aHeaderString += MenuBundle.getValue("LIPID_CAT");
						}
						
						reportWriterObj.write(aHeaderString+aTabSeperator);
						secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
					}
						
					if(isNameWithoutDbChecked)
					{
						reportWriterObj.write(MenuBundle.getValue("NAME_LBL")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL")+aTabSeperator);
					}
					
					if(isShortNameChecked)
					{
						reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);
					}
					
					//Write Number Of Carbon / Number Of Double Bond Column Header
					if(isCarbonDoubleBondChecked)
					{
						reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
						reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
						secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
					}
					
					//Write Chemical Composition / Delta Mass Column Header
					if(isCompositionChecked || isDeltaMassChecked)
					{
						aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
						
						if(isDeltaMassChecked)
						{
							// When no search parameters come back, the unit is left empty and the
							// header reads "(...)" with nothing inside.
							aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam((Integer)theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							
							if(aMSDataSearchParameters != null)
							{
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							}
							
							aHeaderString += " / " + MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")";
						}
						
						reportWriterObj.write(aHeaderString+aTabSeperator);
						secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
					}
					
					//Write Intensity Column Header
					reportWriterObj.write(MenuBundle.getValue("INTENSITY")+aTabSeperator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")+aTabSeperator);
				}
				
				headersNameListL.add(firstRowHeadersNameListL);
				headersNameListL.add(secondRowHeadersNameListL);
				
				reportWriterObj.setHeadersNameList(headersNameListL);
				
				reportWriterObj.newLine();
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		/**
		 * Writes theMaxSize lines for one m/z. Line i holds the i-th row of every profile, and
		 * each line repeats the m/z value. A profile with fewer rows, or with no rows (a null
		 * entry), gets empty cells so the later profiles' columns stay aligned.
		 */
		private void writeCombinedMZProfilesReportCSVXLSData( ReportWriter reportWriterObj, Double theMZ, List theRowDataVectorsList, int theMaxSize,	boolean[] theIsWatersMSEProfileArray)
		{
			String aDataString = "";
			String aTabSeperator = "\t";

			// Keeps at least one decimal and at most four. For example, 500 becomes "500.0" and
			// 301.123456 becomes "301.1235".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			try
			{
				for(int i = 0; i < theMaxSize; i ++)
				{
					reportWriterObj.write( aDecimalFormat.format(theMZ) + aTabSeperator);
					
					for(int j = 0; j < theRowDataVectorsList.size(); j ++)
					{
						// A null entry means this profile has no rows at this m/z.
						Vector aVectorOfVector = (Vector) theRowDataVectorsList.get(j);
						if(aVectorOfVector == null)
						{
							// The branch must write the same set of cells as the filled branch
							// below; otherwise later profiles shift left.
							if(theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) //j is ProfileIndex
							{	
								reportWriterObj.write(""+aTabSeperator);
							}
	
							//Write Abbreviation, Category Columns
							if(isAbbreviationChecked || isCategoryChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Name Column
							if(isNameWithoutDbChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Short Name Column
							if(isShortNameChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write C:DB Columns
							if(isCarbonDoubleBondChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//for Intensity Column
							reportWriterObj.write(""+aTabSeperator);
							
							//for Chemical Composition / Delta Mass
							reportWriterObj.write(""+aTabSeperator);
							
							// Skips the size check below, which would fail on a null vector.
							continue;
						}
						
						// A profile with fewer rows than theMaxSize is padded with blanks for the
						// remaining lines.
						if(aVectorOfVector.size() > i)
						{
							// Each row vector is read by fixed positions: 0 retention time, 1
							// drift time, 2 abbreviation, 3 category, 4 and 5 carbon and
							// double-bond counts, 6 composition, 8 delta mass, 11 intensity, 12
							// name and 13 short name.
							Vector aRowVector = (Vector) aVectorOfVector.get(i);

							if(theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) //j is ProfileIndex
							{
								aDataString = "";
								
								if(isRetentionTimeChecked)
								{
									if(aRowVector.get(0).toString().length() > 0)
									{
										// A retention time of zero is written as an empty cell.
										// Non-numeric text throws here and marks the report as
										// failed.
										if(new Double(aRowVector.get(0).toString()) == 0) 
										{
											aDataString += "";
										}
										else 
										{
										aDataString += aRowVector.get(0).toString();
									}
									}
									else
									{
										aDataString += "";
									}
								}
								if(isDriftTimeChecked)
								{
									// Inserts " / " only when a retention time was written first,
									// so a lone drift time carries no leading separator.
									if(aDataString.length() > 0)
									{
										aDataString += " / ";
									}
									
									if(aRowVector.get(1).toString().length() > 0)
									{
										if(new Double(aRowVector.get(1).toString()) == 0)
										{
											aDataString += " ";
										}
										else
										{
										aDataString += aRowVector.get(1).toString();
									}
									}
									else
									{
										aDataString += "";
									}
								}
								
								reportWriterObj.write(aDataString+aTabSeperator);
							}
							
							//Write Abbreviation, Category Columns
							if(isAbbreviationChecked || isCategoryChecked)
							{
								aDataString = "";
								
								if(isAbbreviationChecked)
								{
									aDataString += aRowVector.get(2).toString();
								}
								if(isCategoryChecked)
								{
									if(aDataString.length() > 0)
									{
										aDataString += " / ";
									}
									
									aDataString += aRowVector.get(3).toString();
								}
								
								reportWriterObj.write(aDataString+aTabSeperator);
							}
							
							//Write Name Column
							if(isNameWithoutDbChecked)
							{
								reportWriterObj.write((aRowVector.get(12).toString())+aTabSeperator);
							}
							
							//Write Short Name Column
							if(isShortNameChecked)
							{
								reportWriterObj.write((aRowVector.get(13).toString())+aTabSeperator);
							}
							
							//Write C:DB Columns
							if(isCarbonDoubleBondChecked)
							{
								// Values of -1 or lower stand for an unknown count and are written
								// blank. The element must be a String holding an integer; anything
								// else throws and marks the report as failed.
								if(Integer.parseInt((String)aRowVector.get(4)) > -1)
								{
									reportWriterObj.write((aRowVector.get(4).toString())+aTabSeperator);
								}
								else
								{
									reportWriterObj.write(""+aTabSeperator);
								}
								
								if(Integer.parseInt((String)aRowVector.get(5)) > -1)
								{
									reportWriterObj.write((aRowVector.get(5).toString())+aTabSeperator);
								}
								else
								{
									reportWriterObj.write(""+aTabSeperator);
								}
							}
							
							//Write Composition / Delta Mass Column
							if(isCompositionChecked || isDeltaMassChecked)
							{
								aDataString = "";
								
								if(isCompositionChecked)
								{
									aDataString += aRowVector.get(6).toString();
								}
								if(isDeltaMassChecked)
								{
									if(aDataString.length() > 0)
									{
										aDataString += " / ";
									}
									
									aDataString += aRowVector.get(8).toString();
								}
								
								reportWriterObj.write(aDataString+aTabSeperator);
							}
							
							if(isIntensityChecked)
							{
								reportWriterObj.write((aRowVector.get(11).toString())+aTabSeperator);
							}
						}
						else //this profile has no row at this index
						{	
							if(theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked))
							{	
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Abbreviation, Category Columns
							if(isAbbreviationChecked || isCategoryChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Name Column
							if(isNameWithoutDbChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write Short Name Column
							if(isShortNameChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
							}
							
							//Write C:DB Columns
							if(isCarbonDoubleBondChecked)
							{
								reportWriterObj.write(""+aTabSeperator);
								reportWriterObj.write(""+aTabSeperator);
							}
							
							reportWriterObj.write(""+aTabSeperator);						
							reportWriterObj.write(""+aTabSeperator);
						}
					}								
					reportWriterObj.newLine();
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				// A failure partway through leaves the lines already written in place; callers
				// must check isReportGeneratedSuccessfully rather than the file itself.
				aIsReportGenerated = false;
			}
		}
		
		public boolean isReportGeneratedSuccessfully()
		{
			return aIsReportGenerated;
		}
	}
	
	private class ExportMSAndMSMSSetResultsThread implements Runnable
	{
		SLProgressBarDlg			aSLProgressBarDlg;
		ExportResultsParameters	aExportSearchResultsParam;
		File						aReportFile;
		StringBuffer				aNoResultsMatchedStrBuffer;
		boolean						aIsResultsMatched;
		List                        aExportMSAndMSMSSetsDataObjectList;
		boolean						aIsReportGenerated = true;
			
		/**
		 * The dialog is made modal here, before the thread runs, so the user cannot use the frame
		 * while the export is in progress.
		 */
		public ExportMSAndMSMSSetResultsThread(SLProgressBarDlg theDownLoadPrgDlg, ExportResultsParameters theExportSearchResultsParam, File theReportFile, List theExportMSAndMSMSSetsDataObjectList)
		{
			aSLProgressBarDlg = theDownLoadPrgDlg;
			aSLProgressBarDlg.setModal(true);
			aExportSearchResultsParam = theExportSearchResultsParam;
			aReportFile = theReportFile;
			aIsResultsMatched = false;
			aNoResultsMatchedStrBuffer = new StringBuffer( "");
			aExportMSAndMSMSSetsDataObjectList = theExportMSAndMSMSSetsDataObjectList;
		}

		@Override
		public void run()
		{
			// The completion steps below run only after execute returns, so the dialog shows
			// "completed" only once the work has finished.
			execute();
			// When the option is 2, the run stops here: the dialog is not switched to its finished
			// state and the status bar is left unchanged.
			if(aSLProgressBarDlg.getOption() == 2)
			{
				//Cancel Case
				return;
			}
			
			// Switches the progress bar to a finite display and relabels the button as Close, so
			// the user closes the dialog to confirm completion.
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// When the check box is selected, the dialog closes automatically and the status bar
			// is reset to ready. Otherwise the dialog stays open until the user closes it.
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
			{
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
	}
	
}
