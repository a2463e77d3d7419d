package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingDirection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportManager extends AbstractManager {

	
	private TopFrame topFrame = null;

	
	public void exportMsHighThroughputLipidIdReportInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
			String reportNameFolderPath,String fileExtension,String htpFileType,List msProfileNoList )
	{
	
		
		try
		{
			int exportLipidNo=-1;
			Vector<ExportHtpReportScanResultsInfo> resultsVector=new Vector<ExportHtpReportScanResultsInfo>();
			Vector dataVector=null;
			Map<Double, Integer> mzNoOfHitsMap = new HashMap<Double, Integer>();
			Map lipidNoExportLipidInfoMap=null;
			Iterator<Integer> iterator=msProfileNoList.iterator();
			LipidModule lipidModule=topFrame.getLipidManager().getLipidModule();
			Vector rowDataVector=null;
			
			MSProfileModule profileModule = (MSProfileModule) topFrame.getProfileManager().getProfileModule();

		      Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap =profileModule.getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList,1);

		      Map<Integer,Map<Double,Integer>> profileNoMzNoOfHitsMap=new HashMap<Integer,Map<Double,Integer>>();
		      
		      String profileParameterProfileDataInfoArray[]=null;
		      Set<Integer> lipidNoSet=new HashSet<Integer>();
			
				int profileNo=0;
			while(iterator.hasNext())
			{
				profileNo=iterator.next();
		         profileParameterProfileDataInfoArray = profileNoAndProfileParameterProfileDataInfoMap.get(profileNo);
		         mzNoOfHitsMap = new HashMap<Double, Integer>();
				// A fresh map is passed for each profile; the call fills it with hit counts, and
				// the map is stored per profile number.
				dataVector=lipidModule.getMsDataSearchResultDataVectorForHtpExport(profileNo,fileExtension,generateReportHtpSearchResultsParam,htpFileType,mzNoOfHitsMap,profileParameterProfileDataInfoArray);
				if(mzNoOfHitsMap != null)
					profileNoMzNoOfHitsMap.put(profileNo, mzNoOfHitsMap);
				if(dataVector!=null)
				{
					// Element 0 holds the scan results and element 1 holds the lipid numbers they
					// refer to. Results from all profiles are merged before filtering and sorting.
					resultsVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
					lipidNoSet.addAll((List<Integer>)dataVector.get(1));
		         }
			}
			
			if(lipidNoSet.size()>0)
				lipidNoExportLipidInfoMap=lipidModule.getLipidNoExportLipidInfoMap(new ArrayList(lipidNoSet), generateReportHtpSearchResultsParam, 1);
				
			
			Map<Integer,Double> lipidNoAndRetentionTimeMap=new HashMap<Integer,Double>();
			
			Vector<ExportHtpReportScanResultsInfo> filteredVector=filterResults(resultsVector,generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters(),true,lipidNoAndRetentionTimeMap);
			ExportResultSorter exportResultSorter=new ExportResultSorter(false);
			
			// Any order label other than the ascending one sorts in descending order.
			if (generateReportHtpSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
				exportResultSorter.setDirection(SortingDirection.Ascending);
			else
				exportResultSorter.setDirection(SortingDirection.Descending);
			
			Collections.sort(filteredVector,exportResultSorter);
			
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo=null;
			String profileName="";
			String parentName="";
			String separator="\t";
			
			DecimalFormat decimalFormat=new DecimalFormat("0.0###");
			// The report folder's last path element names the file. For example,
			// ".../reports/run1" gives "run1_MS" followed by the extension, written inside that
			// same folder.
			String selFileName=reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
			String exportFilePath="";
			
			File reportFile=null;
			boolean isAnyMsProfileExist = false;
			ExportLipidInfo exportLipidInfo=null;
			
			
			boolean isMsRetentionTime;
			boolean isMsDriftTime;
			boolean isMsTheoreticalMz;
			boolean isMsIonType;
			boolean isFilterMsLipidsToAvoidRedundancyWithRTRange;
			boolean isForHTPReportLipidIdWise;
			String predictedStructureValue;
			
			isMsRetentionTime=generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
			isMsDriftTime=generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
			isMsTheoreticalMz=generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
			isMsIonType=generateReportHtpSearchResultsParam.getIsToExportMsIonType();
			isFilterMsLipidsToAvoidRedundancyWithRTRange=generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters().getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
			isForHTPReportLipidIdWise=(generateReportHtpSearchResultsParam.getMsLipidOption()==1);
			
			separator=System.getProperty("file.separator");
			
			Map msIndexLipidNoMap=null;
			
			 String previousProfileParentName="";
			
			predictedStructureValue = generateReportHtpSearchResultsParam.getPredictedStructureValue();
			
			boolean isHeadersToWrite=true;
			
			int rowCount=0;
			int colCount=0;
			
			int  index=-1;
			int lipidNoMapIndex=-1;
			
			double driftTimeDefaultValue=-1;
			
			StringReader ionTypeReader=null;
			StringBuffer ionTypeStrBuffer=null;
			ArrayList ionTypeList=null;
			
			
			ProfileParameters profileParameters=null;
			
			
			SXSSFWorkbook workbook=null;
			Sheet sheet=null;
			Row row=null;
			Cell cell=null;
			Hyperlink link=null;
			 boolean isToWriteHeader=true;
			
			
			
		
			 String value = "";
			
			int rowCountPerSheet=Utility.getNumberOfRowsPerSheetInXlsReport();
 
			    exportFilePath= reportNameFolderPath+File.separator+selFileName+ "_MS"+fileExtension;
			    
			   // The streaming workbook keeps only the last 10000 rows in memory and flushes older
			   // rows to temporary storage.
			   workbook = new SXSSFWorkbook(10000);
				   sheet=workbook.createSheet();
				   
				   String fileType = "";
				   String previousFileType = "";
			 for(int i=0;i<filteredVector.size();i++)
			 {
			 
				 
				 
				 exportHtpReportScanResultsInfo=filteredVector.get(i);
				 profileName=exportHtpReportScanResultsInfo.getScanName();
				 parentName=exportHtpReportScanResultsInfo.getFileName();
				 fileType = exportHtpReportScanResultsInfo.getFileType();
				 
				 
				 
				 if(isToWriteHeader)
				 {
					 isToWriteHeader=false;
					 row=sheet.createRow(rowCount++);
				
					 if(isMsRetentionTime)
					 {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
					 }
					 
					 if(isMsDriftTime)
					 {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
					 }
					 
     				cell = row.createCell((short)colCount++);
					 cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
					 if(isMsTheoreticalMz)
					 {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));
					 }
					 
					 cell = row.createCell((short)colCount++);
					 cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
					 
					 // After the header, the first data row is created at once; the check for a
					 // change of file or file type is skipped for i == 0, so that row is used as
					 // it is.
					 row=sheet.createRow(rowCount++);
				 }
				 
				 colCount=0;
				 rowDataVector=null;
				 

				 if(msIndexLipidNoMap!=null)
					 lipidNoMapIndex=msIndexLipidNoMap.size();
			 
					
				 
				  index=-1;
				 profileParameters=null;
				 
				
				 exportLipidNo=exportHtpReportScanResultsInfo.getLipidNo();
				 // lipidNoExportLipidInfoMap is filled only when lipidNoSet is non-empty, but
				 // filteredVector is also empty in that case, so the loop body never runs.
				 exportLipidInfo=(ExportLipidInfo)lipidNoExportLipidInfoMap.get(exportLipidNo);
				 
				 
				 // leave a blank row between results of different files or file types
				 if(i>0 && (parentName==null || parentName==""|| !parentName.equals(previousProfileParentName) || !fileType.equals(previousFileType)))
					 row=sheet.createRow(rowCount++);
				 
				 previousProfileParentName=parentName;
				 previousFileType=fileType;
				 
				 
				 //adding data
				 if(isMsRetentionTime)
				 {
					 // Unboxing assumes filterResults put an entry for every lipid number that
					 // passes the filter; a missing entry throws a NullPointerException, and the
					 // catch below then ends the export with no file written.
					 if(lipidNoAndRetentionTimeMap.get(exportLipidNo)>0)
				     {
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(Double.parseDouble(decimalFormat.format(lipidNoAndRetentionTimeMap.get(exportLipidNo))));
				     }
				     else
					 {
						 cell=row.createCell((short)colCount++);
						 cell.setCellValue("");
					 }
						 
				 }
				 String lipidId=exportLipidInfo.getLipidId();
				 
			
				 //for adding drift time data
				 if(isMsDriftTime)
				 {
					 index++;
					 int vectorIndex=index;
					 double driftTimeStr = exportHtpReportScanResultsInfo.getDriftTime();
					 cell = row.createCell((short)colCount++);
						
					 
					 // For this file type the value is written as a whole number after passing
					 // through Utility.formatNumberToRemoveDecimal; a value that is not positive
					 // becomes -1.
					 if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfo.getFileType()))
					 {
						 if(driftTimeStr>0)
						 cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeStr).intValue());
						 else
						 cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());
					}
					 else
					{
						 // For other file types, 0 means no drift time and is written as -1; any
						 // other value, negative ones included, is written unchanged.
						 if(new Double(driftTimeStr)==0)
						 cell.setCellValue(driftTimeDefaultValue);
						 else							 
						 cell.setCellValue(driftTimeStr);
							 
					}
				 } 
				  String newComposition="";
				 //for adding  formula
				 	 String adduct=exportHtpReportScanResultsInfo.getAdduct();//adding adduct in place of ion name
				 	 int charge=exportHtpReportScanResultsInfo.getChargeState();
				 	
					if(adduct.length()>0)
					 {
				
						// The first 'M' in the adduct is replaced by the lipid composition. For
						// example, adduct "[M+H]" with composition "C40H80NO8P" gives
						// "[C40H80NO8P+H]". With no 'M', or an empty adduct, the composition is
						// left empty and only the charge and polarity remain.
						int mIndex=adduct.indexOf('M');
					 
				   
						if(mIndex!=-1)
						{
							StringBuffer sb=new StringBuffer(adduct);
							newComposition =sb.substring(0, mIndex)+exportLipidInfo.getComposition() +sb.substring(mIndex+1, sb.length());
						}
						else
							newComposition="";
					 }
					 else
						 newComposition="";
				  
					 // The charge and polarity go inside a <sup> tag so that
					 // Utility.getFormulaForXLSAndCSVFile can turn the HTML form into the text
					 // written to the cell.
					 newComposition="<html>"+newComposition+"<sup> "+charge+exportHtpReportScanResultsInfo.getPolarity()+"</sup></html>";
					 String ionType=Utility.getFormulaForXLSAndCSVFile(newComposition);
					 cell = row.createCell((short)colCount++);
					 cell.setCellValue(ionType);
					 
					
					 if(isMsTheoreticalMz)
					 {
						
						 cell = row.createCell((short)colCount++);
						 cell.setCellValue(exportHtpReportScanResultsInfo.getTheoreticalMz());
						 
					 }
					 
		
			
					
					cell = row.createCell((short)colCount++);
					 cell.setCellValue(lipidId);
					 

					 // once the sheet reaches its row limit, continue in a new sheet with a fresh header
					if(rowCount==rowCountPerSheet)
					{
						rowCount=0;
						colCount=0;
						sheet=workbook.createSheet();
						// This row is created before the header is written, and the header then
						// creates another row with its own index, so every sheet after the first
						// starts with one empty row.
						row=sheet.createRow(rowCount++);
						 isToWriteHeader=true;
					}
				 // The next result's row is created ahead of time, so the sheet always ends with
				 // one empty row after the last result.
				 row=sheet.createRow(rowCount++);
				 colCount=0;	
				
			 }
			 
			 
				// The stream is closed only if write succeeds; an exception is printed in the
				// catch below and nothing is rethrown to the caller.
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			workbook = null;
		
			sheet = null;
			
		}	
	
		catch (Exception exe) {
			exe.printStackTrace();
		}
		
	}
	
}
