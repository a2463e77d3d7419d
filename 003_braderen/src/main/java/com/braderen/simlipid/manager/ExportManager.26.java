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
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Class contains methods to export reports.
 */
public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;
	private String itsImgFilePath;
	private Map itsLipidNoMZIntensityDetailsMap;

	/**
	 * This method generates the xls report for MSMS top matched results, one lipid per row.
	 * @param theGenerateReportHTPSearchResultsParam
	 * @param aMSMSProfileNoList
	 * @param theReportNameFolderPath
	 * @param theFileExtension
	 * @return true if no profile had a matched lipid
	 */
	private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,
			List aMSMSProfileNoList,
			String theReportNameFolderPath,
			String theFileExtension) {
		GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		boolean isToShowMessageForMsmsL = true;
		try {
			String aHTPFileType = "";
			String aFileSep = System.getProperty("file.separator");

			Map aMSMSIndexLipidNoMap = null;

			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
			}

			int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
			int aExportLipidNo = -1;
			boolean aIsHeadersToWrite = true;

			int aRowCount = 0;
			int aColCount = 0;
			int aLipidNoMapIndex = -1;

			Map aMByZNoOfHitsMap = null;
			Map aLipidNoExportLipidInfoMap = null;

			ProfileData aProfileData = null;
			LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();

			String aExperimentalMZStr = "";
			double driftTimeDefaultValueL = -1;
			Vector aRowDataVector = null;
			StringReader aIonTypeReader = null;
			StringBuffer aIonTypeStrBuffer = null;
			ArrayList aIonTypeList = null;
			ProfileParameters aDefaultParameter = null;
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			// The last segment of the folder path becomes the file name, so "/out/run1" gives
			// "/out/run1/run1_MSMS" plus the extension.
			String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
			String aExportFilePath = "";
			File aReportFile = null;
			SXSSFWorkbook aWorkbook = null;
			int rowCountPerSheetL = Utility.getNumberOfRowsPerSheetInXlsReport();
			Sheet aSheet = null;
			Row aRow = null;
			Cell aCell = null;
			Hyperlink aLink = null;
			ExportLipidInfo aExportLipidInfo = null;
			String valueL = "";
			String aPreviousProfileParentName = "";
			String aFileType = "";
			String aPreviousFileType = "";

			aWorkbook = null;
			aSheet = null;
			MsmsSearchParameters aMSMSDataSearchParameters = null;

			// Rows follow the sorted profile order, and the blank separator rows below depend on
			// that order.
			List aSortedMSMSProfileNoList = sortMsmsProfileNo(aGenerateReportHTPSearchResultsParam, aMSMSProfileNoList);


			aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;
			aRowCount = 0;
			aColCount = 0;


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
			boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
			boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
			boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
			boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
			boolean isMSMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
			boolean isMsmsDriftTimeL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
			boolean isMsmsSimilarityScoreL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();


			boolean isMsmsTheoreticalMbyzCheckedL = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz();

			//Export Matched Ion Intensity Options
			int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
			boolean isMsMsMatchedIonIntensitySumL = aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
			int matchedIonIntensityTypeL = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
			boolean isMsMsNameWithoutDbL = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
			boolean isMsMsShortNameL = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();


			if (isMSMSLipidStructure) {
				aMSMSIndexLipidNoMap = new LinkedHashMap();
			}

			aLipidNoMapIndex = -1;
			ResultSet aMSMSDataResultSet = null;
			int aMIndex = -1;
			List aLipidNoList = null;
			StringBuffer aAdduct = null;

			double msmsScoreValueL = 0.0;
			double msmsMatchedRiValueL = 0.0;
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsScoreChecked()) {
				msmsScoreValueL = aGenerateReportHTPSearchResultsParam.getMsmsScoreValue();
			}
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiValueL = aGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue();
			}
			boolean isLcmsProfileL = aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"));
			for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {

				aMSMSDataSearchParameters = null;
				int aProfileNo = (int) aSortedMSMSProfileNoList.get(i);

				double multiplyerForIntensityL = 1.0;
				// The scale factor makes the profile's highest intensity equal 100. For example, a
				// maximum of 2000 gives 100 / 2000 = 0.05. Only relative intensity (type 1) or
				// matched-ion type 2 needs it; otherwise it stays 1.0.
				if (aIntensityType == 1 || matchedIonIntensityTypeL == 2) {
					// Index 1 of the profile info list is read as the intensity list.
					// Collections.max throws on an empty list, and that exception ends up in the
					// generic catch.
					List msProfileDataListL = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
					List profileIntensityListL = (List) msProfileDataListL.get(1);
					double maxIntensityL = (double) Collections.max(profileIntensityListL);
					multiplyerForIntensityL = 100.0 / maxIntensityL;
				}

				aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);

				String aProfileName = aProfileData.getProfileName();
				String aParentName = aProfileData.getParentName();
				aFileType = aProfileData.getFileType();

				// Only lipids that pass the score and matched RI thresholds are returned. Each
				// threshold stays 0.0 when its option is unchecked.
				aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport, msmsMatchedRiValueL, msmsScoreValueL);

				// Profiles without a matched lipid add no rows. One profile with matches is enough
				// to flip the return value to false.
				if (aLipidNoList.size() < 1) { // no compound
					continue;
				} else {
					isToShowMessageForMsmsL = false;
				}

				aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, aGenerateReportHTPSearchResultsParam, 2);

				aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

				itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
				aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList,
						aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));

				// The workbook is created lazily, so no file is written when no profile has a
				// match. The SXSSF window keeps 10000 rows in memory and flushes older rows to
				// temporary storage.
				if (aWorkbook == null) {
					aWorkbook = new SXSSFWorkbook(10000);
					aSheet = aWorkbook.createSheet();
				}

				// When the per-sheet row limit is reached, a new sheet is started and the header
				// is written again, so every sheet is readable on its own.
				if (aRowCount == rowCountPerSheetL) {
					aRowCount = 0;
					aSheet = aWorkbook.createSheet();
					aIsHeadersToWrite = true;
				}

				if (aIsHeadersToWrite) {
					aIsHeadersToWrite = false;
					aRow = aSheet.createRow(aRowCount++);
					writeMsmsHeaderForEachLipidInIndividualRowInXls(aGenerateReportHTPSearchResultsParam, aSheet, aRow);
				}

				int noOfHitsL = aLipidModule.getMSMSTotalNoOfHits(aProfileNo);

				// A blank row separates consecutive profiles. It is left out only when both share
				// the same non-empty parent name and the same file type.
				if (i > 0) {
					if (aParentName == null || aParentName.isEmpty() || !(aParentName.equals(aPreviousProfileParentName))
							|| !(aFileType.equals(aPreviousFileType))) {
						aRow = aSheet.createRow(aRowCount++);
					}
				}
				// These are updated on every profile, including skipped-ahead ones that produced
				// rows, so the comparison always uses the previous written profile.
				aPreviousProfileParentName = aParentName;
				aPreviousFileType = aFileType;
				int msLevelL = aDefaultParameter.getMsLevel();
				// The search parameters are fetched here unconditionally. The null check under the
				// composition option only acts if this call returned null.
				aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);

				int aLoopCounter = 0;
				int aLipidNo = 0;
				int aCharge = 0;
				String aNewComposition = "";
				String aComposition = "";
				String aModestr = "+";
				String aAdductStr = "";

				// Polarity and charge are used only in the composition superscript. Without
				// parameters they stay "+" and 0.
				if (isMSMSChemicalComposition) {
					if (aMSMSDataSearchParameters == null) {
						aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
					}

					if (aMSMSDataSearchParameters != null) {
						if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							aModestr = "-";
						} else {
							aModestr = "+";
						}
						aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
					}

				}
				if (aMSMSDataResultSet != null) {

					while (aMSMSDataResultSet.next()) {

						// The same sheet rollover is repeated inside the row loop, because a
						// single profile can produce enough rows to cross the limit.
						if (aRowCount == rowCountPerSheetL) {
							aRowCount = 0;
							aSheet = aWorkbook.createSheet();
							aRow = aSheet.createRow(aRowCount++);
							writeMsmsHeaderForEachLipidInIndividualRowInXls(aGenerateReportHTPSearchResultsParam, aSheet, aRow);
						}
						aRow = aSheet.createRow(aRowCount++);
						aColCount = 0;
						// With no parent name, the profile name takes the first column and the
						// second cell is left empty. This keeps later columns under the same
						// headers as rows that have a parent.
						if (aParentName == null) {
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(aProfileName);
							aCell = aRow.createCell(((short) aColCount++));
						} else {
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(aParentName);
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(aProfileName);
						}

						//MS level
						aCell = aRow.createCell(((short) aColCount++));
						aCell.setCellValue(msLevelL);

						if (isMSMSRetentionTime) {
							aCell = aRow.createCell(((short) aColCount++));
							if (aDefaultParameter.getRetentionTime().length() > 0) {
								// Values are formatted with "0.0###" and parsed back to a double,
								// so the cell stays numeric while being rounded to 1–4 decimals.
								// For example, 12.345678 is written as 12.3457.
								valueL = aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()));
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(new Double(valueL).doubleValue());
								} else {
									aCell.setCellValue(valueL);
								}
							}
						}


						if (isMSMSExperimentalMByZ) {
							aCell = aRow.createCell(((short) aColCount++));
							// A precursor m/z of zero or less leaves the cell created but empty,
							// so the columns stay aligned.
							if ((aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0.0f)) {
								valueL = aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue());
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(new Double(valueL).doubleValue());
								} else {
									aCell.setCellValue(valueL);
								}
							}


						}

						//Intensity


						if (isMSMSIntensity) {
							aCell = aRow.createCell(((short) aColCount++));
							// LCMS peak-list profiles take their intensity from the CID minimum
							// isotope label value, and other profiles take the precursor
							// intensity.
							if (isLcmsProfileL) {
								if ((aDefaultParameter.getCidMinimumIsotopeLabelInetnsity() > 0.0)) {
									valueL = aDecimalFormat.format(aDefaultParameter.getCidMinimumIsotopeLabelInetnsity());
									if (!valueL.trim().equals("")) {
										aCell.setCellValue(new Double(valueL).doubleValue());
									} else {
										aCell.setCellValue(valueL);
									}
								}
							} else {
								if ((aDefaultParameter.getPrecursorIntensity() > 0.0f)) {
									valueL = aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity());
									if (!valueL.trim().equals("")) {
										aCell.setCellValue(new Double(valueL).doubleValue());
									} else {
										aCell.setCellValue(valueL);
									}
								}
							}
						}


						//No. of hits
						if ((isMSMSNoOfHits)) {
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(noOfHitsL);
						}
						// The rank column is always written, whatever the options are.
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aMSMSDataResultSet.getInt("RANK"));
						aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");; //lipid No.
						// Every LIPIDNO in the result set is expected to be present in the info
						// map built from the same lipid list.
						aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
						String aLipidID = aExportLipidInfo.getLipidId(); //lipid id

						String aCellString = "";
						if (isMSMSChemicalComposition) { //Composition
							aNewComposition = "";
							aComposition = aExportLipidInfo.getComposition();
							aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
							if (aAdductStr.length() > 0) {
								// Only the first "M" of the adduct is replaced by the composition.
								// For example, adduct "M+H" with composition "C5H10" gives
								// "C5H10+H".
								aNewComposition = aAdductStr.replaceFirst("M", aComposition);
							} else {
								aNewComposition = aComposition;
							}
							// The HTML superscript form is built first and then converted by the
							// utility into the text used in the spreadsheet.
							String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
							String ionTypeL = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);

							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(ionTypeL);
						}


						if (isMSMSAbbreviation) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getAbbreviation());
						}

						if (isMsMsNameWithoutDbL) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getNameWithoutDb());
						}

						if (isMsMsShortNameL) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getShortName());
						}

						if (isMSMSFattyAcylsCarbonBond) { // Fatty acyls
							String carbonDoubleBondStrL = "";
							// Carbon and double bond counts become "carbon:bonds". For example, 18
							// and 2 give "18:2", and a missing carbon count (-1) with 2 bonds
							// gives ":2". If both are -1, the cell is empty.
							if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
								if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) { //carbon count
									carbonDoubleBondStrL = carbonDoubleBondStrL + aExportLipidInfo.getFattyAcylsCarbonCount();
								}
								carbonDoubleBondStrL = carbonDoubleBondStrL + ":";

								if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) { //double bond  count
									carbonDoubleBondStrL = carbonDoubleBondStrL + aExportLipidInfo.getFattyAcylsDoubleBondCount();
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

						//Category of lipid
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

						//Lipid ID
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aLipidID);

						// No new column is added here. The hyperlink goes onto the lipid ID cell
						// that aCell still refers to.
						if (isMSMSLipidStructure) {

							String fileNameStrL = "";

							// Lipid number 0 gets no image link and is not recorded for the
							// structure report.
							if (aLipidNo != 0) {
								fileNameStrL = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
								// Each lipid is recorded once, no matter how many profiles match
								// it. Keys start at -1, so the first unique lipid is stored under
								// -1.
								if (!aMSMSIndexLipidNoMap.containsValue(aLipidNo)) {
									aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
									aLipidNoMapIndex++;
								}
							}

							// link the lipid ID cell to the structure image
							if (!fileNameStrL.equals("")) {
								CreationHelper helper = aWorkbook.getCreationHelper();
								aLink = helper.createHyperlink(HyperlinkType.FILE);

								File imageFilePathL = new File(itsImgFilePath + aFileSep + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT"));
								aLink.setAddress(imageFilePathL.toURI().toString());
								aCell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) aLink);
							}

						}

						if (isMSMSKEGGID) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getKeggId());
						}

						if (isMsMsMatchedIonIntensitySumL) {
							aCell = aRow.createCell((short) aColCount++);
							String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
							// The raw SUM_RI is used for type 1. Other types divide it by the
							// scale factor; with a factor of 0.05, a sum of 40 is written as 800.
							matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI") / multiplyerForIntensityL);
							if (matchedIonIntensityTypeL == 1) {
								matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI"));
							}
							if (!matchedIonStringL.trim().equals("")) {
								aCell.setCellValue(new Double(matchedIonStringL).doubleValue());
							} else {
								aCell.setCellValue(matchedIonStringL);
							}
						}

						if (isMsmsTheoreticalMbyzCheckedL) {
							aCell = aRow.createCell((short) aColCount++);
							// The theoretical m/z is written as formatted text, unlike the other
							// numeric columns.
							aCell.setCellValue(aDecimalFormat.format(aMSMSDataResultSet.getDouble("THEORETICALMBYZ")));
						}

						//Delta Mass
						if ((isMSMSDeltaMass)) {
							aCellString = "";
							String aMSMSDeltaMass;
							if (aMSMSDataSearchParameters != null) {
								aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
							} else {
								// Parameters fetched only for this cell are reset to null
								// afterwards, so every row that reaches this branch fetches them
								// again.
								aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
								aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
								aMSMSDataSearchParameters = null;
							}

							if (aMSMSDeltaMass.length() > 0) {
								aCellString = aCellString + aMSMSDeltaMass;
							}
							// The delta mass cell is created only when the text is non-empty, so
							// this column is the one place where a row could come out shorter.
							if (aCellString.length() > 0) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(aCellString);
							}
						}


						if ((isMSMSLipidScore)) { //Score

							aCell = aRow.createCell(((short) aColCount++));
							String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));

							if (!aMSMSLipidScore.trim().equals("")) {
								aCell.setCellValue(new Double(aMSMSLipidScore).doubleValue());
							} else {
								aCell.setCellValue(aMSMSLipidScore);
							}
						}

						if ((isMatchedIons)) { //Matched ions
							aCell = aRow.createCell((short) aColCount++);
							String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
							if (aIntensityType == 1) { //is relative
								// The matched ions text is rescaled by the same factor that is
								// used for the intensity sum.
								matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensityL);
							}
							aCell.setCellValue(matchedIonStringL);
						}

						if (isMsmsDriftTimeL) { //Drift Time
							aCell = aRow.createCell((short) aColCount++);
							// For scans profile type 22, drift time is written as a whole number.
							// When the drift time is empty, the default value -1 is written.
							if (aDefaultParameter.getScansProfileType() == 22) {
								if (aDefaultParameter.getDriftTime().length() > 0) {
									aCell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime()).doubleValue()).intValue());
								} else {
									aCell.setCellValue(Utility.formatNumberToRemoveDecimal(Double.valueOf(driftTimeDefaultValueL).doubleValue()).intValue());
								}
							} else {
								if (aDefaultParameter.getDriftTime().length() > 0) {
									aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime()))));
								} else {
									aCell.setCellValue(driftTimeDefaultValueL);
								}
							}
						}

						if (isMsmsSimilarityScoreL) { //msms ions similarity score
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(aDefaultParameter.getSimilarityScore())));
						}

						aLoopCounter++;
						// A profile contributes at most the configured number of lipids, even if
						// the result set holds more rows.
						if (aLoopCounter == aMaxNoOfLipidsToExport)
							break; // no need to move further, last rank
					}
					// Each profile's result set is closed before the next one is opened. If an
					// exception occurs, the close is skipped.
					aMSMSDataResultSet.close();

				}
			}

			// The structure report is generated once, after all profiles, using the distinct lipid
			// numbers collected above.
			if (isMSMSLipidStructure) {
				Set msmsLipidNoSetL = new HashSet(aMSMSIndexLipidNoMap.values());
				ReportMSAnnotation reportLipidsL = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, msmsLipidNoSetL, aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
				reportLipidsL.generateReport();
			}
			if (aWorkbook != null) {
				// The workbook is written only after every profile has been processed, so a
				// failure partway through leaves no file.
				FileOutputStream out = new FileOutputStream(aExportFilePath);
				aWorkbook.write(out);
				out.close();
			}
			return isToShowMessageForMsmsL;
		} catch (FileNotFoundException theEx) {
			// FileNotFoundException is taken to mean the target file is open in another program.
			// The flag collected so far is still returned.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			// Other failures are only printed, and the method returns whatever the flag held at
			// that moment.
			theEx.printStackTrace();
		}
		return isToShowMessageForMsmsL;
	}

}
