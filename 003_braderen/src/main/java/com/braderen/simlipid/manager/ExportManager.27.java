package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportManager extends AbstractManager
{

	private TopFrame itsTopFrame;
	
	
	
	/**
	 * This method is used to write the MSMS report column headers into the given row, as selected in the report parameters.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param hssfSheet
	 * @param hssfRow
	 */
	private void writeMsmsHeaderForEachLipidInIndividualRowInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam, Sheet hssfSheet, Row hssfRow)
	{
		// Header columns must stay in the same order and under the same conditions as the data
		// columns written for each row, or values land under the wrong headings. The file name,
		// scan name, MS level, rank and lipid ID columns are always written.
		Cell cell = null;
		int colCount = 0;
		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("FILE_NAME"));
		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("MSLEVEL"));
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("INTENSITY"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
		}

		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL"));

		if(generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("ABBR"));
		}
		if(generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
		}
		if(generateReportHtpSearchResultsParam.getIsMsMsShortName())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
		}

		if(generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsCategory())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		}
        
		// This column is always present; only its label changes, naming a structure view when
		// lipid structure export is on and the lipid ID otherwise.
		cell = hssfRow.createCell((short)colCount++);
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure())
			cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		else
			cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("KEGGID"));
		}

		if(generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported())
		{

			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("SCORE"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMatchedIons())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));
		}

	}

	
	/**
	 * This method is used to write only lipid IDs report in csv format for MSMS data.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param msmsProfileNoList
	 * @param reportNameFolderPath
	 * @return
	 */
	private boolean exportMsmsHighThroughputOnlyLipidIdInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList,	String reportNameFolderPath)
	{
		boolean isToShowMessageForMsms = true;
		try
		{
			int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
			LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
			// The report file takes the last folder name of the path, e.g. ".../Run1" gives
			// "Run1_MSMS" plus the extension inside that folder.
			String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);

			String exportFilePath = "";
			File reportFile = null;

			exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS" + MenuBundle.getValue("DOT_CSV");

			reportFile = new File(exportFilePath);

			// The CSV file is created or truncated before any profile is queried, so an existing
			// report of the same name is overwritten even when nothing is exported.
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(reportFile));
			
			ResultSet msmsDataResultSet = null;

			List lipidNoList = null;
			double msmsScoreValue = 0.0;
			double msmsMatchedRiValue = 0.0;

			// A filter left unchecked passes 0.0 as its threshold.
			if(generateReportHtpSearchResultsParam.getIsMsmsScoreChecked())
				msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();

			if(generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked())
				msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
			boolean isToWriteHeader = true;
			Set lipidIdSet = new HashSet();
			for(int i = 0; i < msmsProfileNoList.size(); i++)
			{
				int profileNo = ((Integer) msmsProfileNoList.get(i)).intValue();

				lipidNoList = lipidModule.getMinDelMassForSameRankLipidNosList(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);

				if(lipidNoList.size() >= 1)
				{
					// Returns true only when no profile had any lipid after filtering, so the
					// caller can show a no-data message; an exception also leaves the value as set
					// so far.
					isToShowMessageForMsms = false;

					msmsDataResultSet = lipidModule.getMSMSSearchDataResultSetForHTPExport(profileNo, lipidNoList, maxNoOfLipidsToExport, getMsmsHtpReportColumnNames(generateReportHtpSearchResultsParam));
					
					// The header is written once, before the first profile that has matches; if no
					// profile qualifies the file is still created but left empty.
					if(isToWriteHeader)
					{
						isToWriteHeader = false;
						fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL"));
					}
					int loopCounter = 0;
					if(msmsDataResultSet!=null)
					{
						while(msmsDataResultSet.next())
						{
							String lipidId = msmsDataResultSet.getString("LIPIDID");
							// Same de-duplication and per-profile cap as the Xls export: a
							// repeated ID is skipped but still counts toward
							// maxNoOfLipidsToExport.
							if(lipidIdSet.add(lipidId))
							{
								fileWriter.newLine();
								fileWriter.write(lipidId);
							}
							
							if(++loopCounter == maxNoOfLipidsToExport)
								break;
						}
						msmsDataResultSet.close();
					}
					fileWriter.flush();
				}
			}

			fileWriter.close();
			lipidIdSet = null;

		}
		catch(FileNotFoundException fileNotFoundExc)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception exception)
		{
			// Other failures, including SQL errors, are only printed; the writer is not closed on
			// that path.
			exception.printStackTrace();
		}

		return isToShowMessageForMsms;
	}

	/**
	 * This method is used to write only lipid IDs report in Xls/Xlsx format for MSMS search.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param msmsProfileNoList
	 * @param reportNameFolderPath
	 * @param fileExtension
	 * @return
	 */
	@SuppressWarnings("resource")
	private boolean exportMsmsHighThroughputOnlyLipidIdInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList, String reportNameFolderPath, String fileExtension)
	{
		GenerateHtpReportParameters reportParam = generateReportHtpSearchResultsParam;
		boolean isToShowMessageForMsms = true;
		try
		{
			int maxNoOfLipidsToExport = reportParam.getPredictedStructureValue();
			boolean isHeadersToWrite = true;
			LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
			String lipidId = "";
			String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);

			String exportFilePath = "";
			File reportFile = null;

		    SXSSFWorkbook workbook = null;
		    int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
		    Sheet sheet = null;
		    Row row = null;
		    Cell cell = null;
		    workbook = null;
		    sheet = null;

			exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS" + fileExtension;

			ResultSet msmsDataResultSet = null;

			List lipidNoList = null;
			double msmsScoreValue = 0.0;
			double msmsMatchedRiValue = 0.0;

			int rowCount = 0;
			int colCount = 0;
			if(reportParam.getIsMsmsScoreChecked())
				msmsScoreValue = reportParam.getMsmsScoreValue();

			if(reportParam.getIsMsmsMatchedRiChecked())
				msmsMatchedRiValue = reportParam.getMsmsMatchedRiValue();
			Set lipidIdSet = new HashSet();
			for(int i = 0; i < msmsProfileNoList.size(); i++)
			{
				int profileNo = ((Integer) msmsProfileNoList.get(i)).intValue();

				lipidNoList = lipidModule.getMinDelMassForSameRankLipidNosList(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);

				if(lipidNoList.size() >= 1)
				{
					isToShowMessageForMsms = false;

					msmsDataResultSet = lipidModule.getMSMSSearchDataResultSetForHTPExport(profileNo, lipidNoList, maxNoOfLipidsToExport, getMsmsHtpReportColumnNames(reportParam));
					
					if(workbook == null)
					{
				      // Streaming workbook keeps 10000 rows in memory and flushes older ones to
				      // temporary storage. It is created only when some profile has matches, so no
				      // file is written when nothing qualifies.
				      workbook = new SXSSFWorkbook(10000);
				      sheet = workbook.createSheet();
					}
				
					// A new sheet is started before the header when the previous profile filled
					// the current one exactly, so no sheet exceeds rowCountPerSheet rows including
					// its header.
					if(rowCount == rowCountPerSheet)
					{
						rowCount = 0;
						sheet = workbook.createSheet();
						isHeadersToWrite = true;
					}
					if(isHeadersToWrite)
					{
						isHeadersToWrite = false;
						colCount = 0;
				        row = sheet.createRow(rowCount++);
				        cell = row.createCell((short)colCount++);
				        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
					}
					
					int loopCounter = 0;
					if(msmsDataResultSet!=null)
					{
						while(msmsDataResultSet.next())
						{
							// A full sheet is also checked inside the row loop, because one
							// profile's result set can cross the per-sheet limit; the new sheet
							// gets its own header row, which counts toward the limit.
							if(rowCount == rowCountPerSheet)
							{
								rowCount = 0;
								sheet = workbook.createSheet();
						        row = sheet.createRow(rowCount++);
						        cell = row.createCell((short) 0);
						        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
							}
							colCount =0;
							lipidId = msmsDataResultSet.getString("LIPIDID");
							// Lipid IDs are unique across all profiles in the file; a repeated ID
							// writes no row but still counts toward maxNoOfLipidsToExport for this
							// profile.
							if(lipidIdSet.add(lipidId))
							{
						        row = sheet.createRow(rowCount++);
						        cell = row.createCell((short) colCount++);
						        cell.setCellValue((String) lipidId);
							}
							
							// At most maxNoOfLipidsToExport result rows are read per profile,
							// duplicates included; if the value is zero or negative the counter
							// never matches and every row is read.
							if(++loopCounter == maxNoOfLipidsToExport)
								break;
						}
						msmsDataResultSet.close();
					}
				}
			}
			
			// The file is opened only after all rows are built; FileNotFoundException here, e.g.
			// when the file is open elsewhere, shows the FILE_IS_OPEN message.
			if(workbook!=null)
			{
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			}

		}
		catch(FileNotFoundException fileNotFoundException)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		return isToShowMessageForMsms;
	}

	/**
	 * Orders the MSMS profile numbers: consecutive profiles with the same parent name and file type
	 * are sorted as a group with ProfileComparator, other profiles keep their position.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param msmsProfileNoList
	 * @return
	 */
	private List sortMsmsProfileNo(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList)
	{
		List sortedMsmsProfileNoList = new ArrayList();

		ProfileData profileData = null;
		String profileParentName = "", fileType = "";
		String previousProfileParentName = "";
		String previousFileType ="";

		ProfileParameters profileParameters = null;

		GenerateReportProfileData generateReportProfileData = null;
		List generateReportProfileDataList = new ArrayList();
		MsmsSearchParameters msmsDataSearchParameters = null;

		for(int i = 0; i < msmsProfileNoList.size(); i++)
		{
			int profileNo = ((Integer) msmsProfileNoList.get(i)).intValue();
			
			profileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);

			// The return value is ignored.
			profileData.getProfileName();
			profileParentName = profileData.getParentName();
			fileType = profileData.getFileType();
			
			profileParameters = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);

			generateReportProfileData = new GenerateReportProfileData();
			generateReportProfileData.setPrecursorIntensity(profileParameters.getPrecursorIntensity());
			generateReportProfileData.setRetentionTime(profileParameters.getRetentionTime());
			generateReportProfileData.setProfileNo(profileNo);
			// parseDouble throws if the drift time string is null or not numeric, which aborts the
			// whole sort.
			generateReportProfileData.setDriftTime(Double.parseDouble(profileParameters.getDriftTime()));

			msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo, 8);
			generateReportProfileData.setPrecursorMByZ(msmsDataSearchParameters.getPrecursorIonMzValue());

			if(profileParentName != null && !profileParentName.equals(""))
			{
				if(previousProfileParentName.equals(profileParentName) && previousFileType.equals(fileType))
				{
					generateReportProfileDataList.add(generateReportProfileData);
				}
				else
				{
					if(generateReportProfileDataList.size() > 0)
					{
						// When the parent name or file type changes, the group collected so far is
						// sorted with ProfileComparator and flushed before the current profile
						// starts a new group; grouping is by adjacency only, so two runs of the
						// same parent split by another profile are sorted separately.
						Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

						for(int j = 0; j < generateReportProfileDataList.size(); j++)
						{
							sortedMsmsProfileNoList.add(new Integer(((GenerateReportProfileData) generateReportProfileDataList.get(j)).getProfileNo()));


							if(j == generateReportProfileDataList.size() - 1)
								generateReportProfileDataList = new ArrayList();
						}
					}
					generateReportProfileDataList.add(generateReportProfileData);
				}
			}
			else
			{
				// A profile with a null or empty parent name closes any open group and is placed
				// at once in its original position, unsorted.
				if(generateReportProfileDataList.size() > 0)
				{
					Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

					for(int j = 0; j < generateReportProfileDataList.size(); j++)
					{
						sortedMsmsProfileNoList.add(new Integer(((GenerateReportProfileData) generateReportProfileDataList.get(j)).getProfileNo()));


						if(j == generateReportProfileDataList.size() - 1)
							generateReportProfileDataList = new ArrayList();
					}
				}
				sortedMsmsProfileNoList.add(new Integer(profileNo));
			}

			// On the last element the open group is flushed, since no later profile will trigger
			// the change-of-group branch; without this the trailing group would be dropped from
			// the result.
			if(i == msmsProfileNoList.size() - 1)
			{
				if(profileParentName != null && !profileParentName.equals(""))
				{
					if(generateReportProfileDataList.size() > 0)
					{
						Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

						for(int j = 0; j < generateReportProfileDataList.size(); j++)
						{
							sortedMsmsProfileNoList.add(new Integer(((GenerateReportProfileData) generateReportProfileDataList.get(j)).getProfileNo()));
						}
					}
				}
			}
			// A null parent name is stored as "" so the equals call on the next iteration cannot
			// throw; fileType is stored as is, so a null file type here makes the next equals call
			// throw.
			if(profileParentName != null)
				previousProfileParentName = profileParentName;
			else
				previousProfileParentName = "";
			previousFileType = fileType;
		}

		return sortedMsmsProfileNoList;
	}
}
