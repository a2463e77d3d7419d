package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportManager extends AbstractManager{
	
	private TopFrame topFrame;
	
	/**
	 * Writes the MS/MS high-throughput results to one XLSX workbook. Each scan gets one row, and
	 * its ranked lipids sit side by side on that row, one block of columns per rank. It returns
	 * true when no lipid numbers were collected, so the caller can show a "no results" message. A
	 * FileNotFoundException while writing shows the file-is-open dialog. Any other exception is
	 * printed and the current flag is still returned.
	 */
	@SuppressWarnings("resource")
	private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam,List<Integer> msmsProfileNoList,String reportNameFolderPath,String fileExtension,String imgFilePath,boolean isOnlyUniqueLipids){
		
		// Starts as true, so any exception thrown before the lipid list is built makes the method
		// report "no results".
		boolean isToShowMessageForMsms = true;	
		
		try {
			String htpFileType="";
		
			String fileSep = System.getProperty("file.separator");
			Map msmsIndexLipidNoMap = null;
												
			// The file type comes from the node selected in the project tree. If the node is
			// neither kind checked here, htpFileType stays empty and the export is treated as
			// non-LCMS.
			if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){					
				htpFileType =   ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
            }
            else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
                    && topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))){
				htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
        	}
			
			
			// This is both the number of ranked lipid blocks in the header and the limit passed to
			// the per-profile search query.
			int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
			int exportLipidNo = -1;
	    	
	    	
	    	boolean isHeadersToWrite = true;
	    	    
		     Map mzNoOfHitsMap = null;
		     
		     ProfileData profileData = null;
		     
		     LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
		     String experimentalMzStr = "";
		     double driftTimeDefaultValue = -1;
		     
		     StringReader ionTypeReader = null;
			StringBuffer ionTypeStrBuffer = null;
			ArrayList ionTypeList = null;
		   
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");	    	 	
			
			// Takes the last path segment of the report folder as the base name. For example,
			// ".../reports/run1" gives "run1", and the export becomes "run1_MSMS" plus
			// fileExtension inside that folder.
			String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1, reportNameFolderPath.length());
			
			String exportFilePath = "";
			File reportFile = null;
			SXSSFWorkbook workbook = null;
			// When rowCount reaches this value, a new sheet is started and the headers are written
			// again.
			int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
			Sheet sheet = null;
			Row row = null;
			Cell cell = null;
			
			Hyperlink link = null;
			ExportLipidInfo exportLipidInfo = null;
		
			String value = "";
			String previousProfileParentName = "";
			String previousProfileName = "";
			String fileType = "";
			String previousFileType ="";		 
	    	workbook = null;
	    	sheet = null;
	    	 
	    	exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS"+fileExtension;
		
			int rowCount = 0;
			int colCount = 0;
			
			boolean isMsmsAbbreviation = generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation(); 
			boolean isMsmsRetentionTime = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
			boolean isMsmsExperimentalMz = generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz();
			
			boolean isMsmsIntensity = generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity();
			boolean isMsmsNoOfHits = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits(); 
			boolean isMsmsDeltaMass = generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass();
			boolean isMsmsLipidScore = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore();
			boolean isMatchedIons =  generateReportHtpSearchResultsParam.getIsToExportMatchedIons();
			
			boolean isMsmsChemicalComposition = generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition();	
			boolean isMsmsCategory = generateReportHtpSearchResultsParam.getIsToExportMsmsCategory();
			boolean isMsmsFattyAcylsCarbonBond = generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
			boolean isMsmsMainClass = generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMsmsSubClass = generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMsmsNoOfDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond(); 
			
			boolean isMsmsNoTripleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
			boolean isMsmsNoCcDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMsmsKeggId = generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId();
			boolean isMsmsLipidStructure = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure();
			boolean isMsmsDriftTime = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
			
			boolean isMsmsSimilarityScore = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
			boolean isMsmsTheoreticalMbyzChecked = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();
			
			int intensityType = generateReportHtpSearchResultsParam.getIntensityType();
			int matchedIonIntensityType;
			boolean isMsMsMatchedIonIntensitySum = generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported(); 
			matchedIonIntensityType = generateReportHtpSearchResultsParam.getMatchedIonIntensityType();
			boolean isMsMsNameWithoutDb = generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb();
			boolean isMsMsShortName = generateReportHtpSearchResultsParam.getIsMsMsShortName();

			// The map is only created when structures are exported. Every later use of
			// msmsIndexLipidNoMap is guarded by the same flag.
			if(isMsmsLipidStructure){
			    msmsIndexLipidNoMap = new LinkedHashMap();
			}
			
			int lipidNoMapIndex = -1; 
			int mindex = -1;
			List lipidNoList = null;
			
			StringBuffer adduct = null;

			double multiplyerForIntensity = 1;
			double msmsScoreValue =0d;
			double msmsMatchedRiValue=0d;
			// Unchecked score and relative-intensity filters are passed to the query as 0.
			if (generateReportHtpSearchResultsParam.getIsMsmsScoreChecked()){
				msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();
			}
			
			if (generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked()){
				msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
			}
			// LCMS peak lists and DIA profiles count as LCMS. For these, a change of file type
			// alone does not add a separator row.
			boolean isLcmsProfile = htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType);
			int rankCounter = 1;
			
			Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);
			Set<Integer> lipidNoSet = new HashSet<Integer>();
			
			Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<ExportHtpReportScanResultsInfo>();
			Vector dataVector = null;
			
			Map<Integer,Integer> profileNoAndNoOfHitsMap = lipidModule.getMsmsTotalNoOfHitsMap(msmsProfileNoList);
			
			// Collects the result rows and the lipid numbers of every requested profile. A profile
			// missing from either lookup map passes null to the query.
			for (int i =0 ;i<msmsProfileNoList.size();i++){
			int profileNo = msmsProfileNoList.get(i);	
			
			dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue, profileNoAndProfileParameterProfileDataInfoMap.get(profileNo), profileNoAndNoOfHitsMap.get(profileNo),isLcmsProfile,isOnlyUniqueLipids);

			resultVector.addAll((Vector)dataVector.get(0));
			lipidNoSet.addAll((List<Integer>)dataVector.get(1));
			}
			
			// The set removes lipid numbers that several profiles share. The list order then
			// follows HashSet iteration, not profile order.
			lipidNoList = new ArrayList<Integer>(lipidNoSet);
			if(lipidNoList.size()<1){
				isToShowMessageForMsms = true;
			}
			else{
				isToShowMessageForMsms = false;
			}
			
			Map<Integer,Double> lipidNoAndRetentionTimeMap = new HashMap<Integer,Double>();
			Vector<ExportHtpReportScanResultsInfo> filteredVector = null;
			// Only the unique-lipid export filters and re-sorts the rows, and only that filter
			// fills lipidNoAndRetentionTimeMap. Otherwise the rows keep query order and the map
			// stays empty.
			if(isOnlyUniqueLipids){
				filteredVector = filterResults(resultVector,generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), false,lipidNoAndRetentionTimeMap);
				sortMsMsDataResults(filteredVector,generateReportHtpSearchResultsParam);
			}
			else{
				filteredVector = new Vector<ExportHtpReportScanResultsInfo>(resultVector);
			}

			Map<Integer,ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList,generateReportHtpSearchResultsParam, 2);								
			Map profileNoLipidNoMzIntensityDetailsMap =  lipidModule.getMzIntensityDetailsForExportMap(msmsProfileNoList,lipidNoList);
			
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
			
			String modestr = "+";
			
				// The layout below assumes filteredVector keeps all rows of one scan next to each
				// other, in rank order. A new scan row starts whenever the scan name changes.
				for(int i=0;i<filteredVector.size();i++){
					exportHtpReportScanResultsInfo = filteredVector.get(i);
					
					int profileNo = exportHtpReportScanResultsInfo.getScanNo();
				// Reset for every row, so a profile that is not rescaled divides by 1.
				multiplyerForIntensity = 1;
					Map lipidNoMzIntensityDetailsMap = (TreeMap)profileNoLipidNoMzIntensityDetailsMap.get(profileNo);		    		        	
					
					// scale intensities relative to the profile's highest intensity
					if(intensityType == 1 || matchedIonIntensityType == 2){
						List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo);
						List profileIntensityList = (List) msProfileDataList.get(1);
						double maxIntensity = (Double) Collections.max(profileIntensityList);
						multiplyerForIntensity = (double)100 / maxIntensity;
					}
					profileData = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
					
		        	String profileName = exportHtpReportScanResultsInfo.getScanName();
		        	String parentName = exportHtpReportScanResultsInfo.getFileName();
		        	fileType = exportHtpReportScanResultsInfo.getFileType();
		        	// The workbook is created lazily. If there are no rows, no file is written.
		        	// SXSSF keeps 10000 rows in memory and flushes older ones to disk.
		        	if(workbook==null){
		        	workbook = new SXSSFWorkbook(10000);
		        	sheet = workbook.createSheet();
		        	}
					// The header spans two rows. The first holds the fixed columns and a "rank N"
					// label at the start of each rank block. The second holds the field names
					// inside each block. The number and order of cells per block must match the
					// data cells and the gap-filling loop below, or the columns shift.
					if(isHeadersToWrite){
						isHeadersToWrite = false;
						row = sheet.createRow(rowCount++);
		        		
								 cell = row.createCell((short)colCount++);													
								 cell.setCellValue(MenuBundle.getValue("FILE_NAME"));
								 cell = row.createCell((short)colCount++);
								 cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
								 cell = row.createCell((short)colCount++);
								 cell.setCellValue(MenuBundle.getValue("MSLEVEL"));

				        		 if(isMsmsRetentionTime){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
				        		 }
				        		 if(isMsmsExperimentalMz){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
				        		 }
				        		
				        		 if(isMsmsIntensity){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("INTENSITY"));
				        		 }
									
				        		 if(isMsmsNoOfHits){
						        	cell = row.createCell((short)colCount++);													
									cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
				        		 }
				        		 
				        		 // Creates the empty cells that make up the rest of each rank
				        		 // block, so the next rank label lands at the block's first
				        		 // column.
				        		 for(int j=1; j<=maxNoOfLipidsToExport;j++){
				        			 cell = row.createCell((short)colCount++);													
				        			 cell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL") + j);
								 
				        			 if(isMsmsChemicalComposition){
									 cell = row.createCell((short)colCount++);													
									}
				        			 if(isMsmsAbbreviation){
									 cell = row.createCell((short)colCount++);													
									}
				        			 if (isMsMsNameWithoutDb) {
				 						cell = row.createCell((short)colCount++);													
			 						 }
			         				if (isMsMsShortName) {
			         					cell = row.createCell((short)colCount++);													
				 					}
				        			 if(isMsmsFattyAcylsCarbonBond){
									 cell = row.createCell((short)colCount++);													
									}
				        			 if(isMsmsNoOfDoubleBonds){
									cell = row.createCell((short)colCount++);													
								 	}
				        			 if(isMsmsNoCcDoubleBonds){
									cell =row.createCell((short)colCount++);													
								 	}
				        			 if(isMsmsNoTripleBonds){
									cell = row.createCell((short)colCount++);													
								 	}
				        			 if(isMsmsCategory){
									cell = row.createCell((short)colCount++);													
									}
				        			 if(isMsmsMainClass){
									cell = row.createCell((short)colCount++);													
					        		 }
				        			 
									if(isMsmsSubClass){
										cell = row.createCell((short)colCount++);													
					        		}
				        			
									if(isMsmsKeggId){
										cell = row.createCell((short)colCount++);													
					        		}
									
				        			 if(isMsmsTheoreticalMbyzChecked){
                                            cell = row.createCell((short)colCount++);													
                                    }
				        			 if(isMsmsDeltaMass){
									cell = row.createCell((short)colCount++);													
					        		}
				        			
				        			 if(isMsmsLipidScore){
									cell = row.createCell((short)colCount++);													
					        		}
				        			
									if(isMatchedIons){
										cell = row.createCell((short)colCount++);													
					        		}
									
				        			 if(isMsmsDriftTime){
									cell = row.createCell((short)colCount++);													
					        		 }
				        			
				        			 if(isMsmsSimilarityScore){
									cell = row.createCell((short)colCount++);													
					        		}
				        			
				        			 if(isMsMsMatchedIonIntensitySum){
				        			cell = row.createCell((short)colCount++);													
				        			}
								}
		        		 
						 // Second header row. Its fixed columns are left blank so that only the
						 // block field names show.
						 row = sheet.createRow(rowCount++);
		        		 colCount =0;
						 cell = row.createCell((short)colCount++);													
						 cell = row.createCell((short)colCount++);													
						 cell = row.createCell((short)colCount++);													
				        		
						if(isMsmsRetentionTime){
				        	cell = row.createCell((short)colCount++);													
						}
				        if(isMsmsExperimentalMz){
				        	cell = row.createCell((short)colCount++);													
						}
				        if(isMsmsIntensity){
				        	cell = row.createCell((short)colCount++);													
						}
				        
				        if(isMsmsNoOfHits){
				        	cell = row.createCell((short)colCount++);													
						}
				        
				        String cellString = "";
		        		 
		        		
		        		 for(int j=1; j<=maxNoOfLipidsToExport;j++){
				        
		        		 if(isMsmsChemicalComposition){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		        		 }
		        		 
		        		 if(isMsmsAbbreviation){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("ABBR"));
		        		 }
		        		
						 if (isMsMsNameWithoutDb) {
							  cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("NAME_LBL"));

						 }
        				
						 if (isMsMsShortName) {
                             cell = row.createCell((short)colCount++);													
							 cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
						 }
						 
						 
						 if(isMsmsFattyAcylsCarbonBond){
				        	cell =row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		        		 
		        		 }
		        		 
		        		
						 if(isMsmsNoOfDoubleBonds){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		        		 
		        		 }
		        		 
		        		 
						 
						 if(isMsmsNoCcDoubleBonds){
                             cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		        		 
		        		 }
		        		
						 if(isMsmsNoTripleBonds){
                             cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		        		 }
		        		
						 
						 if(isMsmsCategory){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
		        		 }
		        		 
						 
						 if(isMsmsMainClass){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		        		 }
		        		 
					
						 if(isMsmsSubClass){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		        		 }
		        		 
				        
						// The lipid ID column is always present. Its header reads "view structure"
						// when structure links are exported.
						cell = row.createCell((short)colCount++);													 
						if(isMsmsLipidStructure){
							cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
	        		 	}
						else{
							cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
						}
						if(isMsmsKeggId){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("KEGGID"));
		        		}	
				        
						// This header sits before the theoretical m/z, delta mass, score, matched
						// ions, drift time and similarity columns. In the data row, the
						// matched-ion intensity sum cell is written after KEGG ID in the same
						// place.
						if(isMsMsMatchedIonIntensitySum){ 
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));
		        		}
						
						if(isMsmsTheoreticalMbyzChecked){
                            cell = row.createCell((short)colCount++);													
                            cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));
                        } 
						
						 if(isMsmsDeltaMass){
				        	cell = row.createCell((short)colCount++);													
							cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
		        		 }

						if(isMsmsLipidScore){
                            cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("SCORE"));
		        		 }
						
						
						if(isMatchedIons){
                            cell = row.createCell((short)colCount++);													
 							 cell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));
		        		 }
				        
						if(isMsmsDriftTime){
                            cell = row.createCell((short)colCount++);													
							 cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
		        		 }
						
						if(isMsmsSimilarityScore){
                            cell = row.createCell((short)colCount++);													
							 cell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));
		        		 }
		        		 }
						
				        
				        row = sheet.createRow(rowCount++);
				        colCount =0;
				       } 
					
					// Inserts a blank separator row before a row whose parent file is empty, or
					// whose parent differs from the previous row's parent, or whose file type
					// changed. The file-type check applies to non-LCMS exports only. Nothing is
					// inserted before the first row.
					if(( i > 0) && ((parentName==null || "".equals(parentName)) || !parentName.equals(previousProfileParentName) || !( fileType.equals(previousFileType) || isLcmsProfile))){
						row = sheet.createRow(rowCount++);
					}
					
					previousProfileParentName = parentName;
					previousFileType = fileType;
					
					// A new scan name starts a new row: file name, scan name, MS level and the
					// optional scan-level columns. rankCounter is reset so the lipid blocks start
					// at rank 1.
					if(!previousProfileName.equals(profileName)){ 
						previousProfileName = profileName;
						rankCounter = 1;
						row = sheet.createRow(rowCount++);
						colCount =0;
						 // With no parent name, the scan name goes in the first column and the
						 // second column stays blank.
						 if(parentName == null){
							 cell = row.createCell((short)colCount++);													 
							 cell.setCellValue(profileName);
		                	 cell = row.createCell((short)colCount++);													 
		                 }else{
		                	 cell = row.createCell((short)colCount++);													 
							 cell.setCellValue(parentName);
		                	 cell = row.createCell((short)colCount++);													 
		                	 cell.setCellValue(profileName);
		                 }
		        		 
		        			
		        		    cell = row.createCell((short)colCount++);													 
		                    cell.setCellValue(exportHtpReportScanResultsInfo.getMsLevel());
		                    int lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
		        			if(isMsmsRetentionTime){
		        				cell = row.createCell((short)colCount++);
		        				// Uses the retention time collected by the unique-lipid filter
		        				// when that map has entries. Otherwise it uses the m/z retention
		        				// time, or the scan retention time when the m/z value is 0. If the
		        				// lipid is not in a non-empty map, unboxing throws, and the export
		        				// ends in the generic catch.
		        				if(lipidNoAndRetentionTimeMap != null && lipidNoAndRetentionTimeMap.size()>0){
		        					if (lipidNoAndRetentionTimeMap.get(lipidNo) > 0){
		        						value = decimalFormat.format(lipidNoAndRetentionTimeMap.get(lipidNo));
		        					}
		        				}
		        				else{
		        					if(exportHtpReportScanResultsInfo.getRetentionTimeOfmz() != 0){
			        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfmz());
			        				}
			        				else{
			        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfScan());
			        				}
		        				}
		        				// value is reused from earlier columns and rows and is not
		        				// cleared. If nothing was formatted on this pass, the cell
		        				// receives the previous value.
		        				if(!value.trim().equals("")){
		        					cell.setCellValue(Double.parseDouble(value));
		        				}
		        				else{
		        					cell.setCellValue(value);
		        				}
		        			}
		        			
		        			if(isMsmsExperimentalMz){
		        				cell = row.createCell((short)colCount++);
		        				// A non-positive m/z or intensity leaves the cell blank.
		        				if(exportHtpReportScanResultsInfo.getExperimentalMz()> 0){
		        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getExperimentalMz());
		        					if(!value.trim().equals("")){
		    		        			cell.setCellValue(Double.parseDouble(value));
		    		        		}
		                			else{
		                				cell.setCellValue(value);
		                			}
		        				}
		        				
		        		    }
		                    if(isMsmsIntensity){
                                cell = row.createCell((short)colCount++);
		        				if(exportHtpReportScanResultsInfo.getIntensity()>0){
		        					value = decimalFormat.format(exportHtpReportScanResultsInfo.getIntensity());
		        					if(!value.trim().equals("")){
		    		        			cell.setCellValue(Double.parseDouble(value));
		    		        		}
                					else{
                						cell.setCellValue(value);
                					}
		        				}
		        		 }
		        		    if(isMsmsNoOfHits){
                                cell = row.createCell((short)colCount++);
		        		    	cell.setCellValue(profileNoAndNoOfHitsMap.get(profileNo));
		        		    }
				        }
		        		    int lipidNo = 0;
		        		    int charge = 0;
			        		String newComposition ="";
		        			String composition="";

		        			 // Always true here, because previousProfileName was set to
		        			 // profileName for a new scan above.
		        			 if(previousProfileName.equals(profileName)){
		        			     	if(isMsmsChemicalComposition){
										// Polarity and charge only feed the composition text, for
										// example "<sup> 1+</sup>".
										if(exportHtpReportScanResultsInfo.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
											modestr = "-";
										}else{
											modestr = "+";
										}
										charge = exportHtpReportScanResultsInfo.getChargeState();
									}
										
									// leave empty cells for the ranks missing before this lipid's rank
									while (rankCounter!=exportHtpReportScanResultsInfo.getLipidRank()){
										rankCounter++;
										cell = row.createCell((short)colCount++);
										if(isMsmsChemicalComposition){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsAbbreviation){
											cell = row.createCell((short)colCount++);
										}
										if(isMsMsNameWithoutDb){
											cell = row.createCell((short)colCount++);
										}
										if(isMsMsShortName){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsFattyAcylsCarbonBond){
											cell = row.createCell((short)colCount++);
										}
										
										if(isMsmsNoOfDoubleBonds){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsNoCcDoubleBonds){
						        			cell = row.createCell((short)colCount++);
					        			}
										if(isMsmsNoTripleBonds){
				        					cell = row.createCell((short)colCount++);
				        				}
										if(isMsmsCategory){
											cell = row.createCell((short)colCount++);
										}
										if(isMsmsMainClass){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsSubClass){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsKeggId){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsTheoreticalMbyzChecked){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsDeltaMass){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsLipidScore){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMatchedIons){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsDriftTime){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsmsSimilarityScore){
											cell = row.createCell((short)colCount++);
						        		}
										if(isMsMsMatchedIonIntensitySum){
						        			cell = row.createCell((short)colCount++);
										}
									}
		        		    lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
							// Every exported lipid number must have an entry in this map. A
							// missing entry throws on the next line and is caught by the generic
							// handler.
							exportLipidInfo = lipidNoExportLipidInfoMap.get(lipidNo);										
							
							String lipidId = exportLipidInfo.getLipidId();
							String cellString = "";
								
        					if(isMsmsChemicalComposition){
	        		            cell = row.createCell((short)colCount++);
	        		            newComposition="";
	        					composition = exportLipidInfo.getComposition();
	        					adduct = new StringBuffer(exportHtpReportScanResultsInfo.getAdduct());
	        					String adductStr = adduct.toString();
	        					if (adductStr.length()>0){
	        			
	        					// Replaces the first "M" in the adduct text with the composition.
	        					// An empty adduct leaves the bare composition.
	        					newComposition = adduct.toString().replaceFirst("M", composition);
	        					}else{
	        						newComposition = composition;
	        					}

	        					String ionTypeTempStr = "<html>"+newComposition+"<sup> "+charge+modestr+ "</sup></html>";
	        					String ionType = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStr);
	        					
	    		        		cell.setCellValue(ionType);	
	        				}
	    		        	
	    		            if(isMsmsAbbreviation){
	    		            	
	    		            	cell = row.createCell((short)colCount++);
	    		            	cell.setCellValue(exportLipidInfo.getAbbreviation());
	    		            }
	    		            
							if(isMsMsNameWithoutDb){
                                cell = row.createCell((short)colCount++);
        		            	cell.setCellValue(exportLipidInfo.getNameWithoutDb());
							}
							if(isMsMsShortName){
                                cell = row.createCell((short)colCount++);
        		            	cell.setCellValue(exportLipidInfo.getShortName());
							}
	    		            if(isMsmsFattyAcylsCarbonBond){
		                		String carbonDoubleBondStr = "";
		        			    // Builds "carbons:double bonds" from the fatty acyl counts. -1
		        			    // means unknown, so a missing side is left out, for example "18:"
		        			    // when the double-bond count is -1. If both counts are unknown,
		        			    // the cell is empty.
		        			    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
		        			    	if(exportLipidInfo.getFattyAcylsCarbonCount() > -1){
		        			    		carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
		        			    	}
		        			    	
		        			    	carbonDoubleBondStr += ":";
		        			    	if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
		        			    		carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
		        			    	}
		        			    }
		        			    cell = row.createCell((short)colCount++);
			    		        cell.setCellValue(carbonDoubleBondStr);	    			    	
		    		        }
		    		        
	    		        	if(isMsmsNoOfDoubleBonds){
                                cell = row.createCell((short)colCount++);
		        		        cell.setCellValue(exportLipidInfo.getTotalDoubleBondCount());
	    		            }
		        	        if(isMsmsNoCcDoubleBonds){
                                cell = row.createCell((short)colCount++);
		        		        cell.setCellValue(exportLipidInfo.getTotalCarbonDoubleBondCount());
	    		            }	
		    		        if(isMsmsNoTripleBonds){
                                cell = row.createCell((short)colCount++);
		        		    	cell.setCellValue(exportLipidInfo.getTotalTripleBondCount());
	    		            }
		        		   
		                   	
		        			if(isMsmsCategory){
		                		cell = row.createCell((short)colCount++);
		        		        cell.setCellValue(exportLipidInfo.getCategory());
                            }
	    	        		
	    	        	    if(isMsmsMainClass){
		                    	cell = row.createCell((short)colCount++);
		        			    cell.setCellValue(exportLipidInfo.getMainClass());
                            }
	    		          
		                    if(isMsmsSubClass){
		                    	cell = row.createCell((short)colCount++);
		        			    cell.setCellValue(exportLipidInfo.getSubClass());
                            }
	    		        
		
							cell = row.createCell((short)colCount++);
	    					cell.setCellValue(lipidId);
	    						
								String fileNameStr = "";
			        		
				        		if(isMsmsLipidStructure){
				        		// Lipid number 0 gets no structure link and is not added to the
				        		// image index.
				        		if(lipidNo != 0){
				        		fileNameStr = imgFilePath + System.getProperty("file.separator") +MenuBundle.getValue("LIPID")+lipidNo+ MenuBundle.getValue("JPEG_EXT");
				        		
				        		// Each lipid appears once in the index map. The keys start at -1
				        		// and go up by one for each new lipid.
				        		if(!msmsIndexLipidNoMap.containsValue(lipidNo)){
				        			msmsIndexLipidNoMap.put(new Integer(lipidNoMapIndex), lipidNo);
				        			lipidNoMapIndex++;
						    	}
				        	}
				        	
				        	// link the lipid id cell to the structure image
				        	if(!fileNameStr.equals("")){
			        			CreationHelper helper = workbook.getCreationHelper();
			        			 link = helper.createHyperlink(HyperlinkType.FILE);
			        			File imageFilePath  = new File(imgFilePath+fileSep+MenuBundle.getValue("LIPID")+lipidNo+MenuBundle.getValue("JPEG_EXT"));
			        			link.setAddress(imageFilePath.toURI().toString());
					            cell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink)link);
				        	}
	        				 }

		        			if(isMsmsKeggId){
		        				cell = row.createCell((short)colCount++);
		        				cell.setCellValue(exportLipidInfo.getKeggId());
				        	}
		        			
		        			if(isMsMsMatchedIonIntensitySum){
			    		        cell = row.createCell((short)colCount++);
			        			String matchedIonString = (String) lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
	
			        			// Converts the relative intensity sum back with the profile
			        			// multiplier. Intensity type 1 exports the relative sum unchanged.
			        			// The value read from the map on the line above is overwritten
			        			// before it is used.
			        			matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity() / multiplyerForIntensity);
			        			if(matchedIonIntensityType == 1){
			        				matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity());
			        			}
			        			
			        			if(!matchedIonString.trim().equals("")){
			    		        		cell.setCellValue(Double.parseDouble(matchedIonString));
			        			}
			        			else{
			        				cell.setCellValue(matchedIonString);
			        			}
			    	        }
				        	
				        	if(isMsmsTheoreticalMbyzChecked){
                                cell = row.createCell((short)colCount++);
				        		cell.setCellValue(decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz()));
				        	}
				        	
				        	if(isMsmsDeltaMass){
				        	cellString = "";
				        	String msmsDeltaMass= decimalFormat.format(exportHtpReportScanResultsInfo.getDeltaMass())+" "+exportHtpReportScanResultsInfo.getErrorTolUnit();
				        	// The cell is skipped only when the formatted text is empty, and a
				        	// unit is always appended, so the cell is effectively always created.
				        	if(msmsDeltaMass.length() > 0){
				        		cellString += msmsDeltaMass;
		    	    		}
				        	
				        	if(cellString.length() > 0){
				        		cell = row.createCell((short)colCount++);
				        		cell.setCellValue(cellString);
		    	    		}
				        	}
		    		     
				        	if(isMsmsLipidScore){
			        			cell = row.createCell((short)colCount++);
				        		
				        		String msmsLipidScore= decimalFormat.format(exportHtpReportScanResultsInfo.getLipidScore());
				        		if(!msmsLipidScore.trim().equals("")){
				        			cell.setCellValue(Double.parseDouble(msmsLipidScore));
			        			}
			        			else{
			        				cell.setCellValue(msmsLipidScore);
			        			}
				        	}
		    		     
				        	if(isMatchedIons){
				        		cell = row.createCell((short)colCount++);
			        		   	String matchedIonString = (String) lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
								
								// Matched-ion intensities are converted to relative values only
								// for intensity type 1, using the same multiplier as the sum.
								if(intensityType == 1){
									matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString,multiplyerForIntensity);
								}
								
				        		cell.setCellValue(matchedIonString);
		    		         }
		    		     
				        	if(isMsmsDriftTime){
				        		cell = row.createCell((short)colCount++);
				        		// Quadrupole-bin DIA files export the drift value as a whole
				        		// number. Other files keep up to four decimals. A non-positive
				        		// value is written as -1.
				        		if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType)){
			        				if(exportHtpReportScanResultsInfo.getDriftTime() > 0){
			        					cell.setCellValue(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfo.getDriftTime()).intValue());
			        				}else{
			        					cell.setCellValue(Utility.formatNumberToRemoveDecimal((double)driftTimeDefaultValue).intValue());
			        				}
			        			} else{
			        				if(exportHtpReportScanResultsInfo.getDriftTime() > 0){
			    				    	cell.setCellValue(Double.parseDouble(decimalFormat.format(exportHtpReportScanResultsInfo.getDriftTime())));
			        				}else{
			        					cell.setCellValue(driftTimeDefaultValue);
			        				}
			        			}
				        		 
				        	}
		    		     
				        	if(isMsmsSimilarityScore){
				        		cell = row.createCell((short)colCount++);
				        		cell.setCellValue(Double.parseDouble(decimalFormat.format(exportHtpReportScanResultsInfo.getSimilarityScore())));
				        		 
				        	}
							// Moves to the next expected rank, so the next lipid of the scan
							// either fills the next block or triggers the gap filling.
							rankCounter++;
		        			}
		        			previousProfileName = profileName;
		        		 // The check runs once per result row. A separator row and a new scan row
		        		 // can both be added in a single pass, so rowCount can step past the
		        		 // limit, and then no new sheet is ever started.
		        		 if(rowCount == rowCountPerSheet){
		        			 rowCount = 0;
		        			 colCount = 0;
		        			 sheet = workbook.createSheet();
		        			 isHeadersToWrite = true;
		        		 }
				}
			
			// Passes the distinct lipid numbers and their index map to ReportMSAnnotation, which
			// writes the structure images that the hyperlinks point to.
			if(isMsmsLipidStructure){
				Set msmsLipidNoSet = new HashSet(msmsIndexLipidNoMap.values());
				ReportMSAnnotation reportLipids = new ReportMSAnnotation(imgFilePath, topFrame, msmsLipidNoSet, msmsIndexLipidNoMap,isMsmsLipidStructure,false,false);
				reportLipids.generateReport();
			}
			
			if(workbook != null){
				// A FileNotFoundException here, for example because the file is open in another
				// program, shows the file-is-open dialog. The stream is not closed if write
				// throws.
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			}	
			
		}
		catch(FileNotFoundException exe){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE); 
		}
		
		catch(Exception exe){
			exe.printStackTrace();
		}
		
		return isToShowMessageForMsms;
	}
	
}
