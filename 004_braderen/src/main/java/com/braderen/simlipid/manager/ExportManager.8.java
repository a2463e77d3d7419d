package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportProfileDataDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager
{
	private TopFrame                        itsTopFrame;
	
	private String                          itsSelFileName;	
	
	
	public void exportLipidQuantitationPeakListResults(int theProfileNo,                                                    
            ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
             List theSelSNoList,
            String theExportFilePath, 
            String theExportLipidQuantitationFilePath,
            String theExportSelectedParametersNames) 
	{
		try
		{
			String                                          aTabSeparator = new String("\t");
			List                                            aSelSNoList = theSelSNoList;
			String                                          aExportFilePath = theExportFilePath;
			String                                          aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
			ExportLipidQuantitationSearchResultsParam       aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
			LipidQuantitationSearchParameters               aSearchParams = null;
			if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass() || aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
			{
				aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
			}
			File                                            aExportFolder;
			BufferedWriter                                  aFileWriter;
			File                                            aReportFile;
			int                                             aLoopCounter = 0;
			DecimalFormat                                   aDecimalFormat = null;
			String                                          aComposition = "";
			String                                          aChargeMode = "";
			String                                          anAdductStr = "";
			int                                             aMIndex = 0;
			boolean                                         aIsCorrectedIntensitySelected = false;
			boolean                                         aIsTotalAbundanceSelected = false;
			boolean                                         aCorrectedIntensityTotalAbundanceBothSelected = false;
			Map                                             aCorrectedIntensityTotalAbundanceMap = null;
			StringBuffer                                    aColumnsName = null;
			int                                             aSelection = -1;
			
			
			// The folder is taken up to and including the last platform separator; a path without
			// one gives an empty folder path.
			String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			aExportFolder = new File(aExportFolderPath);
			if (!aExportFolder.exists())
			{
				aExportFolder.mkdirs();
			}
			
			    aReportFile = new File(aExportFilePath);
			    // FileWriter throws FileNotFoundException when the target is locked or open
			    // elsewhere, which the first catch reports as an open file.
			    aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
			    								
				// Header cells are written in the same order and under the same flags as the row
				// cells below; both must change together to keep columns aligned.
				if(aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
				{
					aFileWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
				{
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
				{
					String  aErrTolUnit = "";
					if(aSearchParams != null)
					{
						aErrTolUnit = aSearchParams.getErrorToleranceUnit();
					}
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
				{	
					aFileWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
				{	
					aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
				{	
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
				{	
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
				{		
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.isName())
				{	
					aFileWriter.write(MenuBundle.getValue("NAME") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.isShortName())
				{	
					aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.isLipidId())
				{	
					aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				}				
				aFileWriter.newLine();
				
				// Selected rows are fetched in batches of 500
				aLoopCounter = ((aSelSNoList.size())/500);
				List aList = null;
				ResultSet aResultSet = null;
				aDecimalFormat = new DecimalFormat("0.0###");
				String aSelectedSNoString = null;
				
				if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
		    	{
		    		// LIPIDNO is appended because the carbon and double-bond columns are written
		    		// only when LIPIDNO is above -1, so the query must return it whenever that
		    		// option is on.
		    		theExportSelectedParametersNames = theExportSelectedParametersNames + ", LIPIDNO";
		    	}
				
			    aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
			    aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();			
					
				if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected)
				{
					aColumnsName = new StringBuffer("MBYZ,");
					if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected)
					{
						aSelection = 3;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
						aCorrectedIntensityTotalAbundanceBothSelected = true;
					}
					else if(aIsCorrectedIntensitySelected)
					{
						aSelection = 1;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
					}
					else
					{
						aSelection = 2;
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");			
					}				
					// The map is keyed by m/z and each value is a list: index 0 is corrected
					// intensity or total abundance depending on aSelection, and with both selected
					// index 0 is corrected intensity and index 1 is total abundance. aSelection is
					// 1 for corrected intensity, 2 for total abundance and 3 for both, matching
					// the column list built above.
					aCorrectedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(theProfileNo, aSelection, aColumnsName.toString());					
				}
				     
				   
				// The loop runs size/500 + 1 times, so a list of exactly 1000 ids gets a third,
				// empty pass; the size check below skips it, and an empty selection writes only
				// the header row.
				for(int i=0;i<=aLoopCounter; i++)
				{
					if(((i+1)*500) > aSelSNoList.size())
					{
						aList = aSelSNoList.subList(i*500, aSelSNoList.size());
					}
					else
					{
						aList = aSelSNoList.subList(i*500, (i+1)*500);
					}
					
					if(aList.size() > 0)
					{
						aSelectedSNoString = aList.toString();
						// List.toString gives "[a, b, c]"; stripping the brackets leaves a
						// comma-separated id string that the query takes as an IN-style selection.
						aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length()-1);
						
						aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(theProfileNo,theExportSelectedParametersNames,aSelectedSNoString);
						
						if(aResultSet!= null)
						{	
							double aMZ = 0.0;
							while(aResultSet.next())
							{
								aMZ = aResultSet.getDouble("MBYZ");
								
								if(aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
								{
									aFileWriter.write(aDecimalFormat.format(aMZ) + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
								{
									// A theoretical m/z of zero or below is written as an empty
									// cell so that the column count stays aligned with the header.
									if(aResultSet.getDouble("THEORETICALMBYZ") >0)
									{
										aFileWriter.write(aDecimalFormat.format(aResultSet.getDouble("THEORETICALMBYZ")) + aTabSeparator);
									}
									else
									{
										aFileWriter.write(aTabSeparator);			
									}
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
								{	
									// Only positive delta mass values are printed; zero or
									// negative values leave the cell empty.
									if(aResultSet.getDouble("DELTAMASS") >0)
									{
										aFileWriter.write(aDecimalFormat.format(aResultSet.getDouble("DELTAMASS")) + aTabSeparator);
									}
									else
									{
										aFileWriter.write(aTabSeparator);			
									}
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
								{	
									aFileWriter.write(aDecimalFormat.format(aResultSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
								{	
									// The lookup uses the MBYZ double read from this row as the
									// key, so a row whose m/z is not in the map fails here.
									aFileWriter.write(aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMap.get(aMZ)).get(0)) + aTabSeparator);
								}
								if(aCorrectedIntensityTotalAbundanceBothSelected)
								{	
									aFileWriter.write(aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMap.get(aMZ)).get(1)) + aTabSeparator);
								}
								else if(aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
								{
									// With only total abundance selected its value sits at index 0
									// and is written unformatted, unlike the other numeric
									// columns.
									aFileWriter.write(((List)aCorrectedIntensityTotalAbundanceMap.get(aMZ)).get(0) + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
								{	
									aFileWriter.write(aResultSet.getString("MAIN_CLASS") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
								{
									
							        aComposition = aResultSet.getString("COMPOSITION");
								
									// aSearchParams is loaded only when delta mass or chemical
									// formula is selected, and this branch runs only for chemical
									// formula, so it is set here.
									if(aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
									{
										aChargeMode = "+";
									}
									else
									{
										aChargeMode = "-";
									}
									
									anAdductStr = aResultSet.getString("ADDUCT");
									aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
								    //[M+nH]+
									//[M-nH]-
									if(aMIndex != -1)
									{
										// The composition replaces the M in the adduct text and
										// the charge state and polarity sign are appended; for
										// example, with a composition C10H20 and adduct [M+H]+,
										// charge 1 and positive polarity, this gives "[C10H20+H]+
										// 1+". Without an M the bare composition is written.
										aComposition = anAdductStr.substring(0,aMIndex) + aComposition + anAdductStr.substring(aMIndex+1,anAdductStr.length()) + " " + aResultSet.getInt("CHARGE_STATE") + aChargeMode;
									}
																	
									aFileWriter.write(aComposition + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
								{	
									aFileWriter.write(aResultSet.getString("ABBREVIATION") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
								{
									// A LIPIDNO of -1 or below means the row has no lipid, so both
									// the carbon and double-bond cells are left empty to keep the
									// two header columns aligned.
									if(aResultSet.getInt("LIPIDNO") > -1)
									{
										if(aResultSet.getInt("CARBON_COUNT") > -1)
						    			{
											aFileWriter.write(aResultSet.getInt("CARBON_COUNT") + aTabSeparator);
						    			}
										else
										{
											aFileWriter.write(aTabSeparator);											
										}
										
										if(aResultSet.getInt("DOUBLEBOND_COUNT") > -1)
						    			{
											aFileWriter.write(aResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
						    			}
										else
										{
											aFileWriter.write(aTabSeparator);											
										}
									}
									else
									{
										aFileWriter.write(aTabSeparator);
										aFileWriter.write(aTabSeparator);										
									}
								}
								if(aExportLipidQuantitationSearchResultsParam.isName())
								{	
									aFileWriter.write(aResultSet.getString("NAMEWITHOUTDB") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.isShortName())
								{	
									aFileWriter.write(aResultSet.getString("SHORTNAME") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.isLipidId())
								{	
									aFileWriter.write(aResultSet.getString("LIPIDID") + aTabSeparator);
								}								
								aFileWriter.newLine();
							}
							aResultSet.close();
						}	
					}
				}				
				aFileWriter.flush();
				aFileWriter.close();
				// The chosen export options are saved only after the report is fully written and
				// closed, so a failed export leaves the previous options in place.
				writeObjectToFile(aExportLipidQuantitationSearchResultsParam, aExportLipidQuantitationFilePath);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				SiteLauncher.displaySite(aExportFilePath);
		}
		catch(FileNotFoundException theEx)
		{
			// Any other failure is only printed, and the writer is not closed in that case.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	public void exportProfileDataResults(int theProfileNumber)
	{
		try
		{
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean aIsProfileTreeNode = false;
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				isAgilentProfile = false;
				aIsProfileTreeNode = false;
			}
			else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode
					|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode)
			{
				List                                  aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNumber);
				// The first list element is the profile type code and the second is the file type
				// name; both must match before the retention/drift time or vendor-specific options
				// are enabled.
				int                                   aProfileType = (Integer)aProfileTypeInfoList.get(0);
				String                                aFileType = aProfileTypeInfoList.get(1).toString();
				if((aProfileType == 4) && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					isRetentionDriftTimeAvailable =true;
				}
				else if((aProfileType == 15)
						&& aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					isAgilentProfile = true;
				}
				aIsProfileTreeNode = true;
			}
			int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber).getMsLevel();
			if((aMSLevel == 0) || (aMSLevel == 1))
			{
				isNoOfHitsAvailable = true;
				// For MS level 0 or 1, retention/drift time is enabled for non-profile nodes
				// regardless of file type, while profile nodes rely on the file type check above.
				if(!aIsProfileTreeNode)
				{
					isRetentionDriftTimeAvailable = true;
				}
			}	
			String                                aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue(
					"DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
			ExportProfileParam                    aExportProfileParam = (ExportProfileParam)readObjectFromFile(aDataFilePath);
			String                                aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
			ExportProfileDataDlg                  aExportProfileDataDlg = new ExportProfileDataDlg(itsTopFrame, aExportProfileParam,
					isRetentionDriftTimeAvailable, isNoOfHitsAvailable, aHelpFileName, isAgilentProfile, aIsProfileTreeNode, aMSLevel);
			int                                   aOption = aExportProfileDataDlg.showDlg();
			if(aOption == JOptionPane.OK_OPTION)
			{
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, PApplication.APP_TITLE, MenuBundle.getValue(""));
				ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass = new  ExportProfileDataResultsPrgBarClass(
						aSLPrgBarDlg, aExportProfileDataDlg.getExportProfileParam(), theProfileNumber, aDataFilePath, aMSLevel, aIsProfileTreeNode);
				Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);
				// The worker runs through invokeLater on the event thread, queued before the
				// progress dialog is shown, so it starts once that dialog is open.
				SwingUtilities.invokeLater(aProcessThread);
				// The stop and close controls are disabled so the dialog stays up until the export
				// finishes.
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	// Returns 1 when a file was chosen, -1 otherwise
	private int browseFile()
	{				
		String                              aPath = "";
		aPath = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
				+ System.getProperty("file.separator") +
		MenuBundle.getValue("OUTPUT_FOLDER_NAME");		    
		PFileChooser                        aNewFileChooser = new PFileChooser();	    
		aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
		
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION)
		{				
			String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();	
			// Splitting on a backslash separator only; the name part is trimmed and rejoined with
			// its folder.
			String fileNameL = aFileChooserStr.substring(aFileChooserStr
					.lastIndexOf("\\") + 1, aFileChooserStr.length()).trim();
			String folderLocationL = aFileChooserStr.substring(0,
					aFileChooserStr.lastIndexOf("\\") + 1);
			aFileChooserStr = folderLocationL + fileNameL;
			if(!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML")))
			{
				// The HTML extension is forced so the stored base name below never loses a user's
				// own suffix instead of it.
				aFileChooserStr += MenuBundle.getValue("DOT_HTML");
			}
			if(aFileChooserStr.contains("."))
			{
				// itsSelFileName holds the chosen path without its last extension.
				itsSelFileName = aFileChooserStr.substring(0,
						aFileChooserStr.lastIndexOf("."));
			}
			else
			{
				itsSelFileName = aFileChooserStr;
			}
			
			return 1;
		}
		else
		{
			return -1;
		}
	}
	
	private String getHomeDir() 
	{
		String aHomeDirPath = System.getProperty("user.dir");
		
		return aHomeDirPath;
	}
	
	public void search() { }
	
	public void clearResults() { }
	
	public void load() {}
	
	public void delete() {}
	
	public void deleteAll() {}
	
	public void export() {}
}
