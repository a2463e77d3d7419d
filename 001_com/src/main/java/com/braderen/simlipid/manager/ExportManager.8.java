package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
	{	
		private TopFrame topFrame;
		
		/**
		 * Exports the active lipid quantitation node's results to a file chosen in the dialog,
		 * either one block per sample or all samples combined. Nothing is written when the dialog
		 * is not confirmed with OK.
		 */
		public void exportLipidQuantitationResults()
			{
				final String homeDirPath = System.getProperty("user.dir");
				String dataFilePath = homeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE");
			
				// Reads the options saved by the last successful export from the data folder under
				// the working directory.
				ExportLipidQuantitationParam exportLipidQuantitationParam = (ExportLipidQuantitationParam) this.readObjectFromFile(dataFilePath);

				LipidQuantitationTreeNode treeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
				final int profileNumber = treeNode.getLipidQuantitationNodeNumber();
				
				Vector resultVector = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(profileNumber);
				
				final String helpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_EXPORT_RESULT_HELP_FILE");
				
				LipidQuantitationSearchParameters lipidSearchParam = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNumber);
				boolean isNeutralLossFragmentFormula = lipidSearchParam.getIsNeutralLossFragmentFormula();
				boolean isPeakCorrectionPerformed = lipidSearchParam.getIsPeakCorrectionPerformed();
				
				boolean isInternalStandardUsed = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(profileNumber);		
				
				ExportLipidQuantitationResultsDlg exportDlg = new ExportLipidQuantitationResultsDlg(topFrame, resultVector, exportLipidQuantitationParam, helpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
				int option = exportDlg.showDlg();
					
				File reportFile = null;
				
				if(option == JOptionPane.OK_OPTION)
					{
						exportLipidQuantitationParam = exportDlg.getExportLipidQuantitationParam();
						String exportFilePath = exportDlg.getExportFilePath();
						Map sampleNameProfileNoListMap = exportDlg.getSampleNameProfileNoListMap();
					  	
						try
							{
								// Keep the trailing separator in the folder path. When the path
								// holds no separator, lastIndexOf returns -1 and the folder path
								// is empty.
								String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
								
								File exportFolder = new File(exportFolderPath);
								if(!exportFolder.exists())
									{
										exportFolder.mkdirs();
									}					 
							 
								reportFile = new File(exportFilePath);
								
								ReportWriter reportWriterObj = null;
									
								// The writer kind depends on whether the CSV extension text
								// appears anywhere in the path, not only at its end. Paths without
								// it get writer kind 1.
								if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
									{						
										reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);
									}
								else
									{
										reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);
									}	
								
					 			List selSampleNameList = exportDlg.getSelectedSampleNamesList();
								
					 			String exportLipidQuantitationColumnNames = this.getExportLipidQuantitationColumnNames(exportLipidQuantitationParam);
					 			
					 			// Each SQL ordering ends with PROFILENO, so rows keep a stable
					 			// order within equal m/z and class values. The "SAMPLE_NAME, "
					 			// prefix depends on one of the then-by branches below to complete
					 			// the list.
					 			String orderByString = "";
					 			
								if(exportDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
									{
										orderByString += "SAMPLE_NAME, ";
									}		
								if(exportDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL")))
									{
										orderByString += "MBYZ, ";	
										orderByString += "MAIN_CLASS, ";									
										orderByString += "PROFILENO";		
									}
								else if(exportDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE")))
									{
										orderByString += "MAIN_CLASS, ";		
										orderByString += "MBYZ, ";		
										orderByString += "PROFILENO";		
									}
								
					 			if(exportDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
									{
										for(int i = 0; i < selSampleNameList.size(); i++)
											{
												// lipid quantitation sample wise export results sql
												ResultSet resultSet;
												
												// The query differs depending on whether an internal
												// standard was used for this profile.
												if(!isInternalStandardUsed)
													resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(profileNumber, selSampleNameList.get(i).toString(), exportLipidQuantitationColumnNames, orderByString);
												else 
													resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(profileNumber, selSampleNameList.get(i).toString(), exportLipidQuantitationColumnNames, orderByString);
												
												Map childProfileNoProfileNameMap = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(profileNumber, 11);
												
												// The neutral loss line and the column headers are
												// written only once, before the first sample. Rows
												// for every later sample follow under the same
												// header.
												if(i == 0)
													{
														LipidQuantitationSearchParameters searchParams = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNumber);
														String neutralLossFormula = searchParams.getNeutralLossFormula();
														
														if(neutralLossFormula.length() > 0)
															{
																reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
																reportWriterObj.write(neutralLossFormula);
																reportWriterObj.newLine();
																reportWriterObj.newLine();
															}
														
														this.writeLipidQuantitationResultsReportHeaders(exportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
													}
												
												if(resultSet != null)
													{
														// In sample-wise mode the child profile count is
														// passed so the report can lay out per-child values.
														// In combined mode below, 0 is passed and the header
														// map is null.
														this.writeLipidQuantitationResultsReport(resultSet, exportLipidQuantitationParam, profileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
														
														resultSet.close();
													}
											}
									}
								else if(exportDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES")))
									{
										String finalProfileNosStr = "";
										
										for(int i = 0; i < selSampleNameList.size(); i++)
											{
												String selectedSampleName = selSampleNameList.get(i).toString();
												List profileNoList = (List) sampleNameProfileNoListMap.get(selectedSampleName);
												String tempProfileNosStr = profileNoList.toString();
												// List.toString renders as "[3, 7]"; dropping the
												// first and last characters leaves "3, 7" so the
												// lists can be joined into one comma separated list
												// of profile numbers.
												tempProfileNosStr = tempProfileNosStr.substring(1, tempProfileNosStr.length() - 1);
												finalProfileNosStr += tempProfileNosStr + ", ";
											}
									
										// Remove the ", " added after the last sample's numbers,
										// e.g. "3, 7, 9, " becomes "3, 7, 9".
										finalProfileNosStr = finalProfileNosStr.substring(0, finalProfileNosStr.length() - 2);
										
										// lipid quantitation combined samples export results sql
										ResultSet resultSet;
										
										if(!isInternalStandardUsed)
											resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(profileNumber, finalProfileNosStr, exportLipidQuantitationColumnNames, orderByString);
										else
											resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(profileNumber, finalProfileNosStr, exportLipidQuantitationColumnNames, orderByString);
										
										LipidQuantitationSearchParameters searchParams = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNumber);
										String neutralLossFormula = searchParams.getNeutralLossFormula();
										
										if(neutralLossFormula.length() > 0)
											{
												reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
												reportWriterObj.write(neutralLossFormula);
												reportWriterObj.newLine();
												reportWriterObj.newLine();
											}
										
										// Combined mode runs one query over all selected profile
										// numbers, so the header is written exactly once.
										this.writeLipidQuantitationResultsReportHeaders(exportLipidQuantitationParam, reportWriterObj, null);
										
										if(resultSet != null)
											{
												this.writeLipidQuantitationResultsReport(resultSet, exportLipidQuantitationParam, profileNumber, reportWriterObj, 0);
												
												resultSet.close();
											}
									}
											
								// The writer must be closed before the file is opened in the
								// external viewer below.
								reportWriterObj.close();
								
								// The chosen options are saved only after the report is written,
								// so the next export dialog starts from them. They are not saved
								// if an exception aborts the export.
								writeObjectToFile(exportLipidQuantitationParam, dataFilePath);
			
								JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);		
								SiteLauncher.displaySite(exportFilePath);				
							}
					  	catch (FileNotFoundException exe)
					  		{
					  			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					  		}
					  	catch(Exception exe)
					  		{
					  			exe.printStackTrace();
					  		}
					}
			}
		
		
		/**
		 * Builds the comma separated column list for the export query from the chosen options. A
		 * column is included when either its per-row or its averaged variant is chosen, because
		 * both are computed from the same stored column.
		 */
		private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam exportLipidQuantitationParam)
			{
				StringBuffer columnNamesStrBuffer = new StringBuffer("");
				columnNamesStrBuffer.append("PROFILENO, ");
				
				if(exportLipidQuantitationParam.getSampleName())
					{
						columnNamesStrBuffer.append("SAMPLE_NAME, ");
					}
				
				if(exportLipidQuantitationParam.getLipidAbbreviation())
					{
						columnNamesStrBuffer.append("ABBREVIATION, ");
					}
				
				if(exportLipidQuantitationParam.getParentIon())
					{
						columnNamesStrBuffer.append("COMPOSITION, ");
					}
				
				if(exportLipidQuantitationParam.getProductIon())
					{
						columnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");
					}
				
				// MAIN_CLASS is fetched not only for the class output but also when the internal
				// standard name or amount is chosen.
				if(exportLipidQuantitationParam.getLipidClass() || exportLipidQuantitationParam.getInternalStandardName() || exportLipidQuantitationParam.getAmountOfInternalStandard())
					{
						columnNamesStrBuffer.append("MAIN_CLASS, ");
					}
				
				if(exportLipidQuantitationParam.getMBYZ())
					{
						columnNamesStrBuffer.append("MBYZ, ");
					}
				
				if(exportLipidQuantitationParam.getUnCorrectedIntensity() || exportLipidQuantitationParam.isAvgUnCorrectedIntensity())
					{
						columnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
					}
				
				if(exportLipidQuantitationParam.getCorrectedIntensity() || exportLipidQuantitationParam.isAvgCorrectedIntensity())
					{
						columnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
					}
				
				if(exportLipidQuantitationParam.getTotalAbundance() || exportLipidQuantitationParam.isAvgTotalAbundance())
					{
						columnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
					}
				
				// NORMALIZED_INTENSITY is fetched whenever relative quantity is chosen, so
				// RELATIVE_QUANTITY never appears in the list without it.
				if(exportLipidQuantitationParam.getNormalizedIntensity() || exportLipidQuantitationParam.getRelativeQuantity() || exportLipidQuantitationParam.isAvgNormalizedIntensity() || exportLipidQuantitationParam.isAvgRelativeQuantity())
					{
						columnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");
						
						if(exportLipidQuantitationParam.getRelativeQuantity() || exportLipidQuantitationParam.isAvgRelativeQuantity())
						{
							columnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
						}
					}
				
				if(exportLipidQuantitationParam.getCarbonDoubleBondCount())
					{
						columnNamesStrBuffer.append("CARBON_COUNT, ");
						columnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
					}
				
				if(exportLipidQuantitationParam.isName())
					{
						columnNamesStrBuffer.append("NAMEWITHOUTDB, ");
					}
				
				if(exportLipidQuantitationParam.isShortName())
					{
						columnNamesStrBuffer.append("SHORTNAME, ");
					}
				
				if(exportLipidQuantitationParam.isLipidId())
					{
						columnNamesStrBuffer.append("LIPIDID, ");
					}
				
				if(exportLipidQuantitationParam.isRelativeIntensity() || exportLipidQuantitationParam.isAvgRelativeIntensity())
					{
						columnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
					}
				
				if(exportLipidQuantitationParam.isRelativeTotalAbundance() || exportLipidQuantitationParam.isAvgRelativeTotalAbundance())
					{
						columnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
					}
				
				// Strip the trailing ", " left by the last appended column, e.g. "PROFILENO, MBYZ,
				// " becomes "PROFILENO, MBYZ". PROFILENO is always appended first, so the buffer
				// is never shorter than two characters here.
				columnNamesStrBuffer.delete(columnNamesStrBuffer.length() - 2, columnNamesStrBuffer.length());
				
				return columnNamesStrBuffer.toString();
			}
		
	}
