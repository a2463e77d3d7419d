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
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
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
 * Exports search results to report files.
 */
public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	private String itsImgFilePath;

	/**
	 * Export High Throughput Results As XLS
	 * @param theGenerateReportHTPSearchResultsParam 
	 * @param theSelProfileNoMSLevelMap 
	 * @param theReportNameFolderPath 
	 * @param theFileExtension 
	 * @return whether a message about the MS/MS export is to be shown
	 */
	public boolean exportHighThroughputResultsInXLS(
			GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension)
	{
		// Only the lipid-ID-only MS/MS export sets this flag. When the MS/MS lipid option is 2,
		// the method returns that export's result directly.
		boolean isToShowMessageForMsmsL = false;
		try
		{
			String htpFileType = "";
			String fileSep = System.getProperty("file.separator");
			Map msIndexLipidNoMap = null;
			Map msmsIndexLipidNoMap = null;
			
			if(theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure() || theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure())
			{
				// The images folder is created when structures are exported at either MS or MS/MS
				// level, so the MS/MS exports can use itsImgFilePath too.
				itsImgFilePath = theReportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");
				File imageFolder = new File(itsImgFilePath);
				if (!imageFolder.exists())
					imageFolder.mkdirs();
			}
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
				htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");

			theGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
						
			int exportLipidNo = -1;
			boolean isHeadersToWrite = true;
			Vector resultsVector = null;
			Vector dataVector = null;
			List msmsProfileNoList = new ArrayList();
			int rowCount = 0;
			int colCount = 0;
			int lipidNoMapIndex = -1;
			
			Map mByZNoOfHitsMap = null;
			Map lipidNoExportLipidInfoMap = null;
			
			boolean isMSRetentionTime;
			boolean isMSDriftTime;
			boolean isMSMByZ;
			boolean isMSIntensity;
			boolean isNoOfHits;
			boolean isMSIonType;
			boolean isMSAbbreviation;
			boolean isMSDeltaMass;
			boolean isMSCategory;
			boolean isMSFattyAcylsCarbonBond;
			boolean isMSMainClass;
			boolean isMSSubClass;
			boolean isMSNoOfDoubleBonds;
			boolean isMSNoTripleBonds;
			boolean isMSNoCCDoubleBonds;
			boolean isMSKEGGID;
			boolean isMSLipidStructure;
			boolean isMsNameWithoutDb;
			boolean isMsShortName;
		
			isMSRetentionTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
			isMSDriftTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
			isMSMByZ = theGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
			isMSIntensity = theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
			isNoOfHits = theGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
			isMSIonType = theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
			isMSAbbreviation = theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
			isMSDeltaMass = theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
			isMSCategory = theGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
			isMSFattyAcylsCarbonBond = theGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
			isMSMainClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
			isMSSubClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
			isMSNoOfDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
			isMSNoTripleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
			isMSNoCCDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
			isMSKEGGID = theGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();
			isMSLipidStructure = theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
			isMsNameWithoutDb = theGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb();
			isMsShortName = theGenerateReportHTPSearchResultsParam.getIsMsShortName();

			// Read elements of the Search Results HashMap and write them into
			// the file
			ProfileData profileData = null;
			Iterator profileNoIterator = theSelProfileNoMSLevelMap.keySet()
					.iterator();
			LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
			MsSearchParameters msDataSearchParameters = null;
		
			String experimentalMzStr = "";
			double driftTimeDefaultValue = -1.0;
			
			Vector rowDataVector = null;
			StringReader ionTypeReader = null;
			StringBuffer ionTypeStrBuffer = null;
			ArrayList ionTypeList = null;
			ProfileParameters defaultParameter = null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			
			// The last path segment of the report folder becomes the file name prefix. For
			// example, ".../Run1" gives "Run1_MS" plus the extension.
			String selFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
			String exportFilePath = "";
			File reportFile = null;
			SXSSFWorkbook workbook = null;
			Sheet sheet = null;
			Row row = null;
			Cell cell = null;
			Hyperlink link = null;
			boolean isAnyMSProfileExist = false;
			ExportLipidInfo exportLipidInfo = null;
			String msOrderByStr = getMSHTPReportSortOptionsStr(theGenerateReportHTPSearchResultsParam);
			String value = "";
			
			// The maximum number of rows per sheet, counting the header row of continuation
			// sheets.
			int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
			if(isMSLipidStructure)
				msIndexLipidNoMap = new LinkedHashMap();
			
			while (profileNoIterator.hasNext())
			{
				int profileNo = ((Integer) profileNoIterator.next()).intValue();
				int msLevel = ((Integer)theSelProfileNoMSLevelMap.get(new Integer(profileNo))).intValue();
				
				// Profiles at MS level 0 or 1 go to the shared MS workbook. Every other level is
				// collected and exported after the MS file has been written.
				if(msLevel == 0 || msLevel == 1)
				{
					// The workbook and target path are created once, on the first MS profile, so
					// all MS profiles share one file. If there are none, no MS file is written.
					if(!isAnyMSProfileExist)
					{
						exportFilePath = theReportNameFolderPath + File.separator + selFileName + "_MS" + theFileExtension;
						// Streaming workbook that keeps at most 10000 rows in memory and flushes
						// older rows to temporary storage.
						workbook = new SXSSFWorkbook(10000);
						sheet = workbook.createSheet();
						isAnyMSProfileExist = true;
					}
						
						defaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
						profileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
						String profileName = profileData.getProfileName();
						String parentName = profileData.getParentName();
						
						// A profile without a parent gets one file-name line. A scan with a parent
						// gets the parent file name followed by a scan-name line.
						if(parentName == null)
						{
							row = sheet.createRow(rowCount++);
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
							cell = row.createCell((short) colCount++);
							cell.setCellValue(profileName);
						}
						else
						{
							row = sheet.createRow(rowCount++);
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
							cell = row.createCell((short) colCount++);
							cell.setCellValue(parentName);
							
							row = sheet.createRow(rowCount++);
							colCount=0;
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("SCAN_NAME") + ": ");
							cell = row.createCell((short) colCount++);
							cell.setCellValue(profileName);
						}
						
						row = sheet.createRow(rowCount++);
						colCount=0;
						cell = row.createCell((short) colCount++);
						cell.setCellValue(MenuBundle.getValue("MSLEVEL") + ": ");
						cell = row.createCell((short) colCount++);
						cell.setCellValue(msLevel);
						
						row = sheet.createRow(rowCount++);
						colCount=0;
						cell = row.createCell((short) colCount++);
						cell.setCellValue(MenuBundle.getValue("RETENTION_TIME") + ": ");
						// The retention time value cell is added only when the default parameters
						// hold a non-empty retention time. The text must parse as a number.
						if (defaultParameter.getRetentionTime().length() > 0){
							cell = row.createCell((short) colCount++);
							cell.setCellValue(decimalFormat.format(new Double(defaultParameter.getRetentionTime())));
						}

						// One blank spacer row, then the header row, which the following cells
						// fill.
						row = sheet.createRow(rowCount++);
						row = sheet.createRow(rowCount++);
						colCount=0;
						// Element 0 of the returned vector is the list of result rows. Element 1
						// is the list used to build the lipid-number-to-export-info map.
						dataVector = lipidModule.getMSDataHTPSearchResultDataVectorForExport(
										profileNo, getMSHTPReportColumnNames(theGenerateReportHTPSearchResultsParam), theFileExtension, theGenerateReportHTPSearchResultsParam, htpFileType, msOrderByStr);
						
						if (dataVector != null) {
							resultsVector = (Vector) dataVector.get(0);
							lipidNoExportLipidInfoMap = lipidModule
									.getLipidNoExportLipidInfoMap((List) dataVector.get(1),
											theGenerateReportHTPSearchResultsParam,msLevel);
						}
						
						if (isMSRetentionTime)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
						}
						if (isMSDriftTime)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
						}

						if (isMSMByZ)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
						}
						if (isMSIntensity)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("INTENSITY"));
						}
						if (isNoOfHits)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
						}
						if (isMSIonType)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
						}
						if (isMSAbbreviation)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("ABBR"));
						}
						
						if (isMsNameWithoutDb)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
						}
						
						if (isMsShortName)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
						}
						
						if (isMSFattyAcylsCarbonBond)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
						}
						if (isMSNoOfDoubleBonds)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
						}
						if (isMSNoCCDoubleBonds)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
						}
						if (isMSNoTripleBonds)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
						}
						if (isMSCategory)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
						}
						if (isMSMainClass)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
						}
						if (isMSSubClass)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
						}
						cell = row.createCell((short) colCount++);
						if (isMSLipidStructure)
						{
							cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
						}
						else
						{
							cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
						}
						if (isMSKEGGID)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("KEGGID"));
						}
						if (isMSDeltaMass)
						{
							// Search parameters of type 4 supply the error tolerance unit shown in
							// the delta mass header. If none are stored, the unit is empty.
							msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);
							String errTolUnit = "";
							if (msDataSearchParameters != null)
								errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
							
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")");
						}
						// The first data row is created in advance. Each iteration fills the
						// current row and then creates the next one, which leaves an empty row
						// after the last result.
						row = sheet.createRow(rowCount++);
						colCount=0;
						mByZNoOfHitsMap = lipidModule.getMByZNoOfHitsMap();
						
						rowDataVector = null;
						// The structure index continues from the entries already added by earlier
						// profiles.
						if (msIndexLipidNoMap != null) lipidNoMapIndex = msIndexLipidNoMap.size();
						for (int j = 0; j < resultsVector.size(); j++)
						{
							// Values in rowDataVector are read in a fixed order: m/z, retention
							// time, drift time, intensity, ion type, delta mass. Each is read only
							// if its column is exported. This order must match the columns
							// requested from getMSHTPReportColumnNames, or cells are shifted.
							int vectorIndex = -1;
							rowDataVector = (Vector) resultsVector.get(j);

							// The last element of each result row is the lipid number, used to
							// look up the per-lipid export details.
							exportLipidNo = ((Integer) rowDataVector.get(rowDataVector.size() - 1)).intValue();
							exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(exportLipidNo);
							
							String lipidId = exportLipidInfo.getLipidId();
							// The m/z value is read when either m/z or the hit count is exported,
							// because the hit count is looked up by this m/z string.
							if(isMSMByZ || isNoOfHits){
								vectorIndex++;
								experimentalMzStr = rowDataVector.get(vectorIndex).toString();
							 }
							
							 if (isMSRetentionTime)
							 {
								vectorIndex++;
								String retentionTimeStr = rowDataVector.get(vectorIndex).toString();
								cell = row.createCell((short) colCount++);
								// A retention time of zero is written as a blank cell instead of
								// 0.
								if (new Double(retentionTimeStr).doubleValue() == 0.0){
									cell.setCellValue(" ");
								}
								else{
									cell.setCellValue(Double.parseDouble(retentionTimeStr));
								}
							 }
							 if (isMSDriftTime)
							 {
								 	vectorIndex++;
								 	int driftIndex = vectorIndex;
								 	String driftTimeStr = rowDataVector.get(driftIndex).toString();
								 	cell = row.createCell((short) colCount++);
								 	// For scans profile type 22, drift values are written as whole
								 	// numbers, and non-positive values become -1. For other types
								 	// only an exact zero is replaced by -1.
								 	if (defaultParameter.getScansProfileType() == 22){
								 		if(new Double(driftTimeStr) > 0.0){
								 			cell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(rowDataVector.get(driftIndex).toString()).doubleValue()).intValue());
								 		}else{
								 			cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());
								 		}
								 		
								 	}else{
										if (new Double(driftTimeStr).doubleValue() == 0.0)
										{
											cell.setCellValue(driftTimeDefaultValue);
										}
										else
										{
											cell.setCellValue(Double.parseDouble(driftTimeStr));
										}
								 	}
							 }
							 			
							if (isMSMByZ)
							{
								cell = row.createCell((short) colCount++);	
								if (!(experimentalMzStr.trim().equals("")))
								{
									cell.setCellValue(Double.parseDouble(experimentalMzStr));	
								}
								else
								{	
									cell.setCellValue(experimentalMzStr);		
								}
							}
							if (isMSIntensity)
							{
								cell = row.createCell((short) colCount++);
								vectorIndex++;
								value = rowDataVector.get(vectorIndex).toString();
								if (!(value.trim().equals("")))
								{
									cell.setCellValue(Double.parseDouble(value));	
								}
								else
								{	
									cell.setCellValue(value);		
								}
							}
							if(isNoOfHits)
							{
								cell = row.createCell((short) colCount++);
								// The hit count is keyed by the exact m/z string taken from the
								// result row.
								value = mByZNoOfHitsMap.get(experimentalMzStr).toString();
								if (!(value.trim().equals("")))
								{
									cell.setCellValue(Integer.parseInt(value));
								}
								else
								{
									cell.setCellValue(value);		
								}
							}
							
							if(isMSIonType)
							{
								String newComposition = "";
								vectorIndex++;
								String ionTypeString = rowDataVector.get(vectorIndex).toString();
								String ionTypeTempStr = new String(ionTypeString);
								if (ionTypeTempStr.length() > 0)
								{
									// The lipid composition is inserted just before the first '+'
									// of the ion type. For example, "[M+H]+" with composition
									// "C6H12" becomes "[MC6H12+H]+". If there is no '+', or the
									// ion type is empty, the composition stays empty.
									int mIndex = ionTypeTempStr.indexOf('+');
									if (mIndex != -1)
									{
										StringBuffer adduct = new StringBuffer(ionTypeTempStr);
										newComposition = ionTypeTempStr.substring(0,mIndex)+exportLipidInfo.getComposition()+ionTypeTempStr.substring(mIndex,adduct.length());
									}
								}	
								String ionType = Utility.getFormulaForXLSAndCSVFile(newComposition);
								cell = row.createCell((short) colCount++);	
								cell.setCellValue(ionType);
							}
							
							if (isMSAbbreviation)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getAbbreviation());
							}
							if (isMsNameWithoutDb)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getNameWithoutDb());
							}
							if (isMsShortName)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getShortName());
							}
							if (isMSFattyAcylsCarbonBond)
							{
								String carbonDoubleBondStr = "";
								// A count of -1 means the value is absent. Carbon 16 with double
								// bonds -1 gives "16:". Carbon -1 with double bonds 2 gives ":2".
								// Both -1 give an empty cell.
								if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
								{
									if (exportLipidInfo.getFattyAcylsCarbonCount() > -1)
										carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
									carbonDoubleBondStr += ":";
									if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
										carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
								}
								cell = row.createCell((short) colCount++);
								cell.setCellValue(carbonDoubleBondStr);
							}
							if (isMSNoOfDoubleBonds)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getTotalDoubleBondCount());
							}
							if (isMSNoCCDoubleBonds)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getTotalCarbonDoubleBondCount());
							}
							if (isMSNoTripleBonds)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getTotalTripleBondCount());
							}
							if (isMSCategory)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getCategory());
							}
							if (isMSMainClass)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getMainClass());
							}
							if (isMSSubClass)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getSubClass());
							}
							
							// The lipid ID cell is always written. Its header reads as a structure
							// link or a plain ID depending on isMSLipidStructure, and the same
							// cell carries the image hyperlink.
							cell = row.createCell((short) colCount++);
							cell.setCellValue(lipidId);
							
							if (isMSLipidStructure)
							{
								String fileNameStr = "";
								// Lipid number 0 gets neither an image link nor an entry in the
								// structure map.
								if (exportLipidNo != 0)
								{
									fileNameStr = itsImgFilePath + System.getProperty("file.separator")
													+ MenuBundle.getValue("LIPID") + exportLipidNo + MenuBundle.getValue("JPEG_EXT");
									
									// msIndexLipidNoMap maps a running index to a lipid number, in
									// insertion order and with each lipid number at most once. The
									// index continues from the map size across profiles, so images
									// are generated once per lipid.
									if(!msIndexLipidNoMap.containsValue(exportLipidNo))
									{
										msIndexLipidNoMap.put(new Integer(lipidNoMapIndex), new Integer(exportLipidNo));
										lipidNoMapIndex++;
									}
								}
								if(!fileNameStr.equals(""))
								{
									CreationHelper helper = workbook.getCreationHelper();
									link = helper.createHyperlink(HyperlinkType.FILE);
									File imageFilePath = new File(itsImgFilePath+fileSep+MenuBundle.getValue("LIPID")+exportLipidNo+MenuBundle.getValue("JPEG_EXT"));
									// The link is a file URI into the images folder. It points to
									// images that are generated after the whole loop.
									link.setAddress(imageFilePath.toURI().toString());
									cell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) link);	
								}
							}
							if (isMSKEGGID)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getKeggId());
							}
							if (isMSDeltaMass)
							{
								cell = row.createCell((short) colCount++);
								vectorIndex++;
								value = rowDataVector.get(vectorIndex).toString();
								if (!(value.trim().equals("")))
								{
									cell.setCellValue(Double.parseDouble(value));
								}
								else
								{	
									cell.setCellValue(value);		
								}
							}
							
							// When a sheet reaches the configured row count, a new sheet is
							// started that repeats only the column header row, not the file name,
							// MS level or retention time lines. The check runs after a data row is
							// filled and before the next row is created.
							if(rowCount == rowCountPerSheet)
							{
								rowCount = 0;
								colCount=0;
								sheet = workbook.createSheet();
								
								row = sheet.createRow(rowCount++);
								
								if (isMSRetentionTime)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
								}
								if (isMSDriftTime)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
								}

								if (isMSMByZ)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
								}
								if (isMSIntensity)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("INTENSITY"));
								}
								if (isNoOfHits)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
								}
								if (isMSIonType)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
								}
								if (isMSAbbreviation)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("ABBR"));
								}
								if (isMsNameWithoutDb)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
								}
								if (isMsShortName)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
								}
								if (isMSFattyAcylsCarbonBond)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
								}
								if (isMSNoOfDoubleBonds)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
								}
								if (isMSNoCCDoubleBonds)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
								}
								if (isMSNoTripleBonds)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
								}
								if (isMSCategory)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
								}
								if (isMSMainClass)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
								}
								if (isMSSubClass)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
								}
								cell = row.createCell((short) colCount++);
								if (isMSLipidStructure)
								{
									cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
								}
								else
								{
									cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
								}
								if (isMSKEGGID)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("KEGGID"));
								}
								if (isMSDeltaMass)
								{
									// The repeated header must list the same columns in the same
									// order as the first header so that later rows line up.
									msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);
									String errTolUnit = "";
									if (msDataSearchParameters != null)
										errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")");
								}
							}

							row = sheet.createRow(rowCount++);
							 colCount = 0;
						} // for rows
						 
						 // An extra blank row separates this profile's block from the next.
						 row = sheet.createRow(rowCount++);
				}
				else
				{
					msmsProfileNoList.add(new Integer(profileNo));
				}
			} // for profiles
			
			// Structure images are generated once, after all profiles, from the unique lipid
			// numbers gathered across every MS profile.
			if (isMSLipidStructure)	
			{
				Set msLipidNoSet = new HashSet(msIndexLipidNoMap.values());
				ReportMSAnnotation reportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, msLipidNoSet, msIndexLipidNoMap, isMSLipidStructure, false, false);
				reportLipids.generateReport();
			}
					
			// The file is written only if at least one MS profile was exported. Writing happens
			// after image generation.
			if(isAnyMSProfileExist)
			{
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			}
			workbook = null;
			sheet = null;
			
			// MS/MS profiles are exported to separate files, using a layout chosen by the MS/MS
			// lipid option and the report layout type.
			if(msmsProfileNoList.size() > 0)
			{
				if(theGenerateReportHTPSearchResultsParam.getMsmsLipidOption() == 2)
				{
					// Layout type 1 puts all lipids of a scan in one row. Any other layout gives
					// each lipid its own row.
					if(theGenerateReportHTPSearchResultsParam.getMsmsReportLayoutType() == 1)
						return exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(theGenerateReportHTPSearchResultsParam,
							msmsProfileNoList, theReportNameFolderPath, theFileExtension);
					
					return exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(theGenerateReportHTPSearchResultsParam,
							msmsProfileNoList, theReportNameFolderPath, theFileExtension);
				}
				else
					isToShowMessageForMsmsL = exportMsmsHighThroughputOnlyLipidIdInXls(theGenerateReportHTPSearchResultsParam,
							msmsProfileNoList, theReportNameFolderPath, theFileExtension);
			}
		}
		catch (FileNotFoundException theEx)
		{
			JOptionPane.showMessageDialog(itsTopFrame,
					MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					0);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
		return isToShowMessageForMsmsL;
	}

}
