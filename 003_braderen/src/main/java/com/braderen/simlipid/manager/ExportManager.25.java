package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportManager extends AbstractManager{
	private TopFrame itsTopFrame;
	private String itsImgFilePath;
	private Map itsLipidNoMZIntensityDetailsMap;

	private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(
			GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, List aMSMSProfileNoList,
			String theReportNameFolderPath, String theFileExtension) {
		GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		boolean isToShowMessage = true;
		try {
			boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
			boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
			boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
			boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
			boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();
			boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();
			boolean isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();
			boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();
			boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();
			boolean isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
			boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam
					.getIsToExportMsmsCarbonAndDoubleBond();
			boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
			boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
			boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
			boolean isMSMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
			boolean isMsmsDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
			boolean isMsmsSimilarityScore = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
			boolean isMsmsTheoreticalMbyzChecked = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz();
			int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
			boolean isMsMsMatchedIonIntensitySum = aGenerateReportHTPSearchResultsParam
			.getIsMatchedIonIntensitySumToBeExported();
			int matchedIonIntensityType = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
	        boolean isMsMsNameWithoutDb = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
	        boolean isMsMsShortName = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();
	        			
			Map aMSMSIndexLipidNoMap = null;
			
			if (isMSMSLipidStructure) {
				aMSMSIndexLipidNoMap = new LinkedHashMap();
			}
			int aLipidNoMapIndex = -1;
			
			ArrayList aIonTypeList = null;
			Map aMbyZNoOfHitsMap = null;
			
			Map aLipidNoExportLipidInfoMap = null;
			
			String aHTPFileType = "";
			String aFileSep = System.getProperty("file.separator");
			ResultSet aMSMSDataResultSet = null;
			int aMIndex = -1;
			List aLipidNoList = null;
			StringBuffer aAdduct = null;
			double msmsScoreValue = 0;
			double msmsMatchedRiValue = 0;
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsScoreChecked()) {
				msmsScoreValue = aGenerateReportHTPSearchResultsParam.getMsmsScoreValue();
			}
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiValue = aGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue();
			}
			
			// The profile is treated as an LCMS peak list only when the selected project-tree node
			// is an LCMS analysis node. This choice decides which intensity is exported.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
			}
			boolean isLcmsProfile = aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"));
			
			int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
			int aExportLipidNo = -1;
			boolean aIsHeadersToWrite = true;
			int aRowCount = 0;
			int aColCount = 0;
			LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
			ProfileParameters aDefaultParameter = null;
			ExportLipidInfo aExportLipidInfo = null;
			double driftTimeDefaultValue = -1.0;
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			// The report file is named after the last segment of the folder path. For example, a
			// folder ".../Run1" with extension ".xlsx" gives ".../Run1/Run1_MSMS.xlsx".
			String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath
					.lastIndexOf(System.getProperty("file.separator")) + 1);
			String aExportFilePath = "";
			File aReportFile = null;
			SXSSFWorkbook aWorkbook = null;
			Sheet aSheet = null;
			Row aRow = null;
			Cell aCell = null;
			int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
			Hyperlink aLink = null;
			String aPreviousProfileParentName = "";
			String aFileType = "";
			String aPreviousFileType = "";
			StringReader aIonTypeReader = null;
			StringBuffer aIonTypeStrBuffer = null;

			aWorkbook = null;
			aSheet = null;
						
			// Profiles are processed in the order given by sortMsmsProfileNo, and that order
			// decides both row order and where blank separator rows fall.
			List aSortedMSMSProfileNoList = sortMsmsProfileNo(aGenerateReportHTPSearchResultsParam, aMSMSProfileNoList);
			
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;

			aRowCount = 0;
			aColCount = 0;
			
			double multiplyerForIntensity = 1.0;
			int rankCounter = 1;
			
			for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {
				rankCounter = 1;
				aMSMSDataSearchParameters = null;
				int aProfileNo = ((Integer) aSortedMSMSProfileNoList.get(i)).intValue();
				
				// scale factor that turns intensities into percent of the profile's maximum
				multiplyerForIntensity = 1.0;
                // Intensities are reported relative to the profile's largest intensity when either
                // the intensity type is 1 or the matched-ion intensity type is 2. In that case the
                // scale factor is 100 divided by the maximum, so a maximum of 2500 gives 0.04.
                // Otherwise the factor stays 1.0 and values pass through unchanged.
                if(aIntensityType == 1 || matchedIonIntensityType == 2){

				List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
				List aProfileIntensityList = (List) aMSProfileDataList.get(1);
				double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
				multiplyerForIntensity = 100 / aMaxIntensity;
                }
				ProfileData aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileData(aProfileNo);
				String aProfileName = aProfileData.getProfileName();
				String aParentName = aProfileData.getParentName();

				aFileType = aProfileData.getFileType();
				
				aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo,
						aMaxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);
				
				// The workbook is created only when some profile has at least one lipid. If no
				// profile has any, no file is written and the method returns true.
				if (aLipidNoList.size() >= 1) {
					isToShowMessage = false;
					if (aWorkbook == null) {
						// The streaming workbook keeps a window of 10000 rows in memory and
						// flushes older rows to temporary storage, so rows written earlier cannot
						// be revisited.
						aWorkbook = new SXSSFWorkbook(10000);
						aSheet = aWorkbook.createSheet();
					}
					
					aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList,
							aGenerateReportHTPSearchResultsParam,2); 
					
					aDefaultParameter = ((MSProfileModule) itsTopFrame
							.getProfileManager()
							.getProfileModule()).getDefaultParameters(aProfileNo);
					itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
					
					aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, 
							   aMaxNoOfLipidsToExport,  
							   getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));

				
					// Headers take two rows. The first row holds the fixed columns plus one rank
					// label per rank block. The second row holds the per-rank column titles. The
					// fixed-column cells in the second row are left blank.
					if (aIsHeadersToWrite) {
						aIsHeadersToWrite = false;
						aRow = aSheet.createRow(aRowCount++);
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(MenuBundle.getValue("FILE_NAME"));

						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(MenuBundle.getValue("MSLEVEL"));
						if (isMSMSRetentionTime) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

						}
						if (isMSMSExperimentalMByZ) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));

						}
						if (isMSMSIntensity) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("INTENSITY"));

						}
						if (isMSMSNoOfHits) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));

						}
						// first header row: one rank label followed by empty cells spanning that rank's columns
						for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {

							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL") + j);
						    
							if (isMSMSChemicalComposition) {
								aCell = aRow.createCell((short) aColCount++);
							}

							if (isMSMSAbbreviation) {
								aCell = aRow.createCell((short) aColCount++);
							}
                            if(isMsMsNameWithoutDb){
                                aCell = aRow.createCell((short) aColCount++);    
                            }
                            if(isMsMsShortName){
                                aCell = aRow.createCell((short) aColCount++);    
                            }
							
							if (isMSMSFattyAcylsCarbonBond) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSNoOfDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSNoCCDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSNoTripleBonds) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSCategory) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSMainClass) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSSubClass) {
								aCell = aRow.createCell((short) aColCount++);

							}
							
							if (isMsmsTheoreticalMbyzChecked) {
								aCell = aRow.createCell((short) aColCount++);

							}

							if (isMSMSKEGGID) {
								aCell = aRow.createCell((short) aColCount++);
							}
							
							if (isMSMSDeltaMass) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSLipidScore) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMatchedIons) {
								aCell = aRow.createCell((short) aColCount++);

							}

							if (isMsmsDriftTime) {
								aCell = aRow.createCell((short) aColCount++);

							}
							
							if (isMsmsSimilarityScore) {
								aCell = aRow.createCell((short) aColCount++);

							}
							
							if (isMsMsMatchedIonIntensitySum) {

								aCell = aRow.createCell((short) aColCount++);
							}
						}
						// These blank cells line up the second header row with the fixed columns
						// written above. They must follow the same optional flags in the same
						// order.
						aRow = aSheet.createRow(aRowCount++);
						aColCount = 0;

						aCell = aRow.createCell((short) aColCount++);

						aCell = aRow.createCell((short) aColCount++);
						aCell = aRow.createCell((short) aColCount++);
						if (isMSMSRetentionTime) {
							aCell = aRow.createCell((short) aColCount++);

						}
						if (isMSMSExperimentalMByZ) {
							aCell = aRow.createCell((short) aColCount++);

						}
						if (isMSMSIntensity) {
							aCell = aRow.createCell((short) aColCount++);

						}
						if (isMSMSNoOfHits) {
							aCell = aRow.createCell((short) aColCount++);

						}

						// second header row: column titles for every rank
						for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
							String aCellString = "";
							if (isMSMSChemicalComposition) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
							}
							if (isMSMSAbbreviation) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("ABBR"));
							}
                            if(isMsMsNameWithoutDb){
                                aCell = aRow.createCell((short) aColCount++);    
                                aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                            }
                            if(isMsMsShortName){
                                aCell = aRow.createCell((short) aColCount++);    
                                aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                            }
							
							if (isMSMSFattyAcylsCarbonBond) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));

							}
							if (isMSMSNoOfDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));

							}
							if (isMSMSNoCCDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));

							}
							if (isMSMSNoTripleBonds) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));

							}
							if (isMSMSCategory) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));

							}
							if (isMSMSMainClass) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));

							}
							if (isMSMSSubClass) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));

							}
							aCell = aRow.createCell((short) aColCount++);
							if (isMSMSLipidStructure) {
								aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
							} else {
								aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
							}
							if (isMSMSKEGGID) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("KEGGID"));
							}
							
							if (isMsMsMatchedIonIntensitySum) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));

							}

							if (isMsmsTheoreticalMbyzChecked) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));

							}
							
							if (isMSMSDeltaMass) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));

							}
							if (isMSMSLipidScore) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("SCORE"));

							}
							if (isMatchedIons) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));

							}
							
							if (isMsmsDriftTime) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));

							}
							
							if (isMsmsSimilarityScore) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));

							}
							
						}
						aRow = aSheet.createRow(aRowCount++);
						aColCount = 0;
					}
					
					// A blank row separates consecutive scans that come from different parent
					// files or different file types. A null or empty parent name always counts as
					// a change. No separator is written before the first profile.
					if (i > 0) {
						// blank row between scans of different files or file types
						if (aParentName == null || aParentName.isEmpty()
								|| !aParentName.equals(aPreviousProfileParentName) 
								|| !aFileType.equals(aPreviousFileType) ) {
							aRow = aSheet.createRow(aRowCount++);
						}
					}
					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;

					// A scan without a parent puts its own name in the file column and leaves the
					// scan-name column empty. This keeps the column count identical either way.
					if (aParentName == null) {
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aProfileName);
						aCell = aRow.createCell((short) aColCount++);

					} else {
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aParentName);
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aProfileName);
					}
					aCell = aRow.createCell((short) aColCount++);
					aCell.setCellValue(aDefaultParameter.getMsLevel());
					if (isMSMSRetentionTime) {
						aCell = aRow.createCell((short) aColCount++);
						if (aDefaultParameter.getRetentionTime().length() > 0) {
							// The "0.0###" format keeps at least one and at most four decimals, so
							// 12.345678 becomes "12.3457". The result is parsed back so the cell
							// holds a number, not text.
							String valueL = aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()));
							if(!valueL.trim().equals("")){
								aCell.setCellValue(Double.parseDouble(valueL));
							}
							else {
								aCell.setCellValue(valueL);
							}
						}
					}
					if (isMSMSExperimentalMByZ) {
						
						// The search parameters are read only when a column needs them. They are
						// kept for the chemical-composition block that follows, so they are not
						// fetched again for the same profile.
						aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
								.getMSMSDataSearchParam(aProfileNo, 8);
						
						aCell = aRow.createCell((short) aColCount++);
						// A precursor m/z of 0 or less leaves the cell empty, while the column is
						// still reserved.
						if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0){
						String valueL = aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue());
						if(!valueL.trim().equals("")){
							aCell.setCellValue(Double.parseDouble(valueL));
						}
						else {
							aCell.setCellValue(valueL);
						}
					}
					}
					if (isMSMSIntensity) {
						aCell = aRow.createCell((short) aColCount++);
						// LCMS peak lists export the CID minimum isotope-label intensity. Other
						// profiles export the precursor intensity. A value of 0 or less leaves the
						// cell empty.
						if (isLcmsProfile) {
							if (aDefaultParameter.getCidMinimumIsotopeLabelInetnsity() > 0) {
								String valueL = aDecimalFormat.format(aDefaultParameter
										.getCidMinimumIsotopeLabelInetnsity());
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(Double.parseDouble(valueL));
								} else {
									aCell.setCellValue(valueL);
								}
							}
						} else {
							if (aDefaultParameter.getPrecursorIntensity() > 0) {
								String valueL = aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity());
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(Double.parseDouble(valueL));
								} else {
									aCell.setCellValue(valueL);
								}
							}
						}
					}
					if (isMSMSNoOfHits) {
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aLipidModule.getMSMSTotalNoOfHits(aProfileNo));
					}
					int aLoopCounter = 0;
					int aLipidNo = 0;
					int aCharge = 0;
					String aNewComposition = "";
					String aComposition = "";
					String aModestr = "+";
					String aAdductStr = "";
					if(isMSMSChemicalComposition){
					if (aMSMSDataSearchParameters == null) {
						aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
								.getMSMSDataSearchParam(aProfileNo, 8);
					}
					if (aMSMSDataSearchParameters != null) {
						// The charge sign follows the precursor polarity. It is used with the
						// charge state to write the ion superscript, for example "1+" or "1-".
						if((aMSMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("NEGATIVE"))) {
							aModestr = "-";
						}else{
							aModestr = "+";
						}
						aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
					}
					}
					if (aMSMSDataResultSet != null) {
						while (aMSMSDataResultSet.next()) {
							// leave empty cells for ranks that have no result
							while (rankCounter != aMSMSDataResultSet.getInt("RANK")) {
								rankCounter = rankCounter + 1;
								aCell = aRow.createCell((short) aColCount++);
								if (isMSMSChemicalComposition) { 
									aCell = aRow.createCell((short) aColCount++);
								}
								if (isMSMSAbbreviation) {
									aCell = aRow.createCell((short) aColCount++);
								}
								if(isMsMsNameWithoutDb){
	                                aCell = aRow.createCell((short) aColCount++);    
	                            }
	                            if(isMsMsShortName){
	                                aCell = aRow.createCell((short) aColCount++);
	                            }
								if (isMSMSFattyAcylsCarbonBond) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSNoOfDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSNoCCDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSNoTripleBonds) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSCategory) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSMainClass) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSSubClass) {
									aCell = aRow.createCell((short) aColCount++);

								}
	
								if (isMSMSKEGGID) {
									aCell = aRow.createCell((short) aColCount++);
								}				
	
								if (isMsmsTheoreticalMbyzChecked) {
							
									aCell = aRow.createCell((short) aColCount++);

								}
								
								
								if (isMSMSDeltaMass) {

									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSLipidScore) {

									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMatchedIons) {
									aCell = aRow.createCell((short) aColCount++);
								}

								if (isMsmsDriftTime) {
									aCell = aRow.createCell((short) aColCount++);
								}
								
								if (isMsmsSimilarityScore) {
									aCell = aRow.createCell((short) aColCount++);
								}
								if (isMsMsMatchedIonIntensitySum) {

									aCell = aRow.createCell((short) aColCount++);
								}
							}
							
								aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");
								aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
								String aLipidID = aExportLipidInfo.getLipidId();
								String aCellString = "";
								if (isMSMSChemicalComposition) {							
									aNewComposition = "";
									aComposition = aExportLipidInfo.getComposition();									
									aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
									if (aAdductStr.length() > 0) {
										// The first "M" in the adduct string is replaced by the
										// lipid's composition. An empty adduct leaves the
										// composition as it is.
										aNewComposition = aAdductStr.replaceFirst("M", aComposition);
									} else {
										aNewComposition = aComposition;
									}
									
									// The formula is built as HTML with a superscript charge, then
									// converted to the plain form used in XLS and CSV output.
									String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> "
											+ aCharge + aModestr + "</sup></html>";

									aIonTypeTempStr = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);

									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aIonTypeTempStr.toString());
								}
								if (isMSMSAbbreviation) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getAbbreviation());
								}
	                            if(isMsMsNameWithoutDb){
	                                aCell = aRow.createCell((short) aColCount++);    
	                                aCell.setCellValue(aExportLipidInfo.getNameWithoutDb());
	                            }
	                            if(isMsMsShortName){
	                                aCell = aRow.createCell((short) aColCount++);    
	                                aCell.setCellValue(aExportLipidInfo.getShortName());
	                            }
								if (isMSMSFattyAcylsCarbonBond) {
									String carbonDoubleBondStrL = "";
									// A count of -1 means the value is absent. If one of the two
									// counts is present, the missing side is left empty: carbon 18
									// with no double-bond count gives "18:". If both are absent,
									// the cell is empty.
									if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
										if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
											carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsCarbonCount();
										}
										carbonDoubleBondStrL += ":";
										if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
											carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsDoubleBondCount();
										}
									}
									 aCell = aRow.createCell((short) aColCount++);
					                 aCell.setCellValue(carbonDoubleBondStrL);

								}
								if (isMSMSNoOfDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
								}
								if (isMSMSNoCCDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
								}						
								if (isMSMSNoTripleBonds) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());

								}
								if (isMSMSCategory) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getCategory());
								}
								if (isMSMSMainClass) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getMainClass());
								}

								if (isMSMSSubClass) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getSubClass());
								}


								// The lipid ID is always written. When structures are exported,
								// this same cell also carries the hyperlink to the structure
								// image.
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(aLipidID);
								
								if (isMSMSLipidStructure) {
									String fileNameStrL = "";
									if (aLipidNo != 0) {
										fileNameStrL = itsImgFilePath + System.getProperty("file.separator")
												+ MenuBundle.getValue("LIPID") + aLipidNo
												+ MenuBundle.getValue("JPEG_EXT");
										
										// Each lipid number is added only once, so the structure
										// report gets one image per lipid even if the lipid
										// appears in several scans. The map keys start at -1 and
										// increase in insertion order.
										if (!aMSMSIndexLipidNoMap.containsValue(aLipidNo)) {
											aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
											++aLipidNoMapIndex;
										}
									}
									// link the lipid ID cell to the structure image
									if (!(fileNameStrL.equals(""))) {
										
										CreationHelper helper = aWorkbook.getCreationHelper();
										// The link is a file hyperlink to the JPEG built from the
										// image folder and the lipid number. The path is converted
										// to a URI so spreadsheet software can open it.
										aLink = helper.createHyperlink(HyperlinkType.FILE);
										File imageFilePathL = new File(itsImgFilePath + aFileSep
												+ MenuBundle.getValue("LIPID") + aLipidNo
										+ MenuBundle.getValue("JPEG_EXT"));
										aLink.setAddress(imageFilePathL.toURI().toString());
										aCell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) aLink);
										
									}									
								}

								if (isMSMSKEGGID) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getKeggId());
								}

								if (isMsMsMatchedIonIntensitySum) {
									aCell = aRow.createCell((short) aColCount++);
									
									String matchedIonStringL = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
									// The summed intensity is divided by the scale factor computed
									// for this profile. A matched-ion intensity type of 1
									// overrides this and writes the absolute sum instead.
									matchedIonStringL = aDecimalFormat.format((aMSMSDataResultSet.getDouble("SUM_RI") / multiplyerForIntensity));
									if(matchedIonIntensityType == 1){//Absolute							
									matchedIonStringL = aDecimalFormat.format((aMSMSDataResultSet.getDouble("SUM_RI") ));
									}
									if (!matchedIonStringL.trim().equals("")) {
		                                 aCell.setCellValue(Double.parseDouble(matchedIonStringL));
		                              }
									else {
										aCell.setCellValue(matchedIonStringL);
	                                  }
								}

								if (isMsmsTheoreticalMbyzChecked) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aDecimalFormat.format(aMSMSDataResultSet
											.getDouble("THEORETICALMBYZ")));

								}
								// The delta mass is written as text: the formatted value, a space,
								// and the precursor unit of this profile.
								if (isMSMSDeltaMass) {
									aCellString = "";
									String aMSMSDeltaMass;
									if (aMSMSDataSearchParameters != null) {
										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet
												.getDouble("DELTAMASS"))
												+ " "
												+ aMSMSDataSearchParameters.getPrecursorIonUnit();
									} else {
										// The parameters are fetched only to read the unit, then
										// reset to null below. This keeps the per-profile state
										// the same as when nothing was fetched.
										aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
												.getMSMSDataSearchParam(aProfileNo, 8);	
						

										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet
												.getDouble("DELTAMASS"))
												+ " "
												+ aMSMSDataSearchParameters.getPrecursorIonUnit();
										aMSMSDataSearchParameters = null;
									}

									if (aMSMSDeltaMass.length() > 0) {
										aCellString += aMSMSDeltaMass;
									}
									if (aCellString.length() > 0) {
										aCell = aRow.createCell((short) aColCount++);
										aCell.setCellValue(aCellString);
									}
								}
								if (isMSMSLipidScore) {
									aCell = aRow.createCell((short) aColCount++);
									String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet
											.getDouble("SCORE"));
									if (!aMSMSLipidScore.trim().equals("")) {
										aCell.setCellValue(Double.parseDouble(aMSMSLipidScore));
									} else {
										aCell.setCellValue(aMSMSLipidScore);
									}
								}


								if (isMatchedIons) {
									aCell = aRow.createCell((short) aColCount++);
									
									String matchedIonStringL = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
									// An intensity type of 1 rewrites each matched-ion intensity
									// using the same per-profile scale factor as the other
									// relative values.
									if(aIntensityType == 1){
										matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensity);
									}
									aCell.setCellValue(matchedIonStringL);

								}
								
								if (isMsmsDriftTime) {
									aCell = aRow.createCell((short) aColCount++);
									// Profiles of type 22 report drift time as a whole number.
									// Other profiles use the four-decimal format. A missing drift
									// time is written as -1.
									if (aDefaultParameter.getScansProfileType() == 22 ) {
										if (aDefaultParameter.getDriftTime().length() > 0) {
											aCell.setCellValue(Utility.formatNumberToRemoveDecimal(
													new Double(aDefaultParameter.getDriftTime()).doubleValue()).intValue());
										} else {
											aCell.setCellValue(Utility.formatNumberToRemoveDecimal(
													driftTimeDefaultValue).intValue());
										}
									} else {
										if (aDefaultParameter.getDriftTime().length() > 0) {
											aCell.setCellValue(Double.parseDouble(
													aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime()))));
										} else {
											aCell.setCellValue(driftTimeDefaultValue);
										}
									}
								}
								
								if (isMsmsSimilarityScore) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(aDefaultParameter.getSimilarityScore())));

								}
								
								// rankCounter moves past the rank just written, so the gap-filling
								// loop compares against the next expected rank.
								aLoopCounter++;
								rankCounter=rankCounter+1;
								// At most aMaxNoOfLipidsToExport results are written per scan,
								// which matches the number of rank blocks in the header. Any rows
								// left in the result set are ignored.
								if (aLoopCounter == aMaxNoOfLipidsToExport) {
									break;
								}
							}
						aMSMSDataResultSet.close();
					}
						
						
					// start a new sheet once the current one is full
					if (aRowCount == rowCountPerSheet){ 
						aRowCount = 0;
						aColCount = 0;
						aSheet = aWorkbook.createSheet();
						aIsHeadersToWrite = true;
					}
					
					// This row is created ahead of time for the next profile. The header block and
					// the sheet rollover both leave aRow pointing at an empty row with the column
					// counter reset to 0.
					aRow = aSheet.createRow(aRowCount++);
					aColCount = 0;	
			

				
			}
				}
			// The structure report runs after all scans. It uses the set of distinct lipid numbers
			// collected while writing the links.
			if (isMSMSLipidStructure) {
				Set msmsLipidNoSet = new HashSet(aMSMSIndexLipidNoMap.values());
				ReportMSAnnotation reportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, msmsLipidNoSet,
						aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
				reportLipids.generateReport();
			}
			// Nothing is written when no profile produced results, so a file from an earlier run
			// at the same path is left untouched.
			if(aWorkbook != null){
				FileOutputStream out = new FileOutputStream(aExportFilePath);
				aWorkbook.write(out);
				out.close();
			}
			
			return isToShowMessage;
		} catch (FileNotFoundException theEx) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return isToShowMessage;
	}
}
