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
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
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

public class ExportManager extends AbstractManager{

    private TopFrame topFrame;
    
    /**
     * This writes MS search results into an xlsx workbook. There is one row per record, the
     * columns are chosen by the export flags in the parameters, and the sheets are split at the
     * configured row count. Every record's lipid number must exist in both lipid maps.
     */
    private void writeHtpMsSearchResultsInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam, Vector<ExportHtpReportScanResultsInfo> dataVector ,Map lipidNoExportLipidInfoMap, String reportNameFolderPath,String fileExtension,String imgFilePath, Map<Integer,Map<Double, Integer>> profileNoMzNoOfHitsMap, Map<Integer,Double> lipidNoAndRetentionTimeMap){
        BufferedWriter theJDKBuffWriter = null;
        int theProfileNo=0;
        int theMSLevel=0;
        int theLipidNo = 0;
        double theMz = 0;
        double theRetentionTime = 0;
        ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
        String theScanName="";
        String theFileName="";
        String separator=new String("\t");
        DecimalFormat decimalFormat = new DecimalFormat("0.0###");
        // This takes the last path segment as the base of the report file name. For example,
        // ".../reports/run1" gives "run1_MS" plus the extension.
        String selFileName=reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
        String exportFilePath="";
        File newReport=null;
        boolean isAnyMSProfileExist=false;
        ExportLipidInfo exportLipidInfo = null;
        boolean isToExportMSRetentionTime=generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
        boolean isToExportMSDriftTime=generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
        boolean isToExportMSMZ=generateReportHtpSearchResultsParam.getIsToExportMsMz();
        boolean isToExportMSTheoraticalMZ=generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
        boolean isToExportMSIntensity=generateReportHtpSearchResultsParam.getIsToExportMsIntensity();
        boolean isToExportMSNoOfHits= generateReportHtpSearchResultsParam.getIsToExportNoOfHits();
        boolean isToExportMSIonType = generateReportHtpSearchResultsParam.getIsToExportMsIonType();
        boolean isToExportMSAbbr = generateReportHtpSearchResultsParam.getIsToExportMsAbbreviation();
        boolean isToExportMSDeltaMass = generateReportHtpSearchResultsParam.getIsToExportMsDeltaMass();
        boolean isToExportMSCategory = generateReportHtpSearchResultsParam.getIsToExportMsCategory();
        boolean isToExportMSFAcarbonAndDoubleBond = generateReportHtpSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
        boolean isToExportMSMainClass= generateReportHtpSearchResultsParam.getIsToExportMsMainClass();
        boolean isToExportMSSubClass= generateReportHtpSearchResultsParam.getIsToExportMsSubClass();
        boolean isToExportMSNoOfDoubleBond= generateReportHtpSearchResultsParam.getIsToExportMsNoOfDoubleBond();
        boolean isToExportMSNoOfTripleBond= generateReportHtpSearchResultsParam.getIsToExportMsNoOfTripleBond();
        boolean isToExportMSNoOfCcDoubleBond= generateReportHtpSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
        boolean isToExportLipidStructure = generateReportHtpSearchResultsParam.getIsToExportMsLipidStructure();
        boolean isToExportMsKeggId      = generateReportHtpSearchResultsParam.getIsToExportMsKeggId();
        boolean isToExportMsNameWithoutDb = generateReportHtpSearchResultsParam.getIsMsNameWithoutDb();
        boolean isToExportMSShortName = generateReportHtpSearchResultsParam.getIsMsShortName();
        boolean isToFilterMSMinDifferentRTs=generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters().getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
        int isLipidModule=topFrame.getLipidManager().getLipidModule();
        boolean isLipidOption = (generateReportHtpSearchResultsParam.getMsLipidOption() == 1)?true:false;
        
        try {
            String appSeperator = System.getProperty("file.separator");
            Map msIndexLipidNoMap = null;
            int predictedStructureValue = generateReportHtpSearchResultsParam.getPredictedStructureValue();
            int lipidIndex = -1;
            boolean theIsFirstRow = true;
            Vector theReportHeaderRow = null;
            Vector rowData=null;
            int rowNum=0;
            int theExportCellNo=0;
            ProfileData pData = null;
            MsSearchParameters mMSDataSearchParameters = null;   
            double driftTimeDefaultValue=-1;
            Vector rowData1 = null;
            StringReader in = null;
            StringBuffer sb = null;
            ArrayList lipidEquPeakList = null;
            ProfileParameters pp = null;
            SXSSFWorkbook  wb = null;
            Sheet   sheet = null;
            Row   row = null;
            Cell  cell = null;
            Hyperlink link=null;
            boolean writeHeader = true;
            String hyperlinkImgName = "";
            int rowsPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
            
            //making an excel report
            
            if(isToExportLipidStructure){
                // A LinkedHashMap keeps insertion order, so the structure report sees lipids in
                // the order they first appear in the sheet.
                msIndexLipidNoMap = new LinkedHashMap<Integer, Integer>();
            }
            
            exportFilePath=reportNameFolderPath+File.separator+selFileName+"_MS"+fileExtension;
            // The streaming workbook keeps only 10000 rows in memory and flushes older ones to
            // temporary storage. Rows above that window can no longer be revisited once they are
            // flushed.
            wb = new SXSSFWorkbook(10000);
            sheet = wb.createSheet();            
            
            String previousProfileParentName="";
            String fileType = "";
            String previousFileType = "";
            for(int samplesHtpRows=0;samplesHtpRows<dataVector.size();samplesHtpRows++){
                exportHtpReportScanResultsInfo = dataVector.get(samplesHtpRows);
                theMSLevel=exportHtpReportScanResultsInfo.getMsLevel();
                theScanName = exportHtpReportScanResultsInfo.getScanName();
                theFileName = exportHtpReportScanResultsInfo.getFileName();
                fileType = exportHtpReportScanResultsInfo.getFileType();
                // The header is written before the first data row and again after each sheet
                // rollover, because the rollover resets writeHeader to true. Header columns must
                // stay in the same order and under the same flags as the data cells below, or
                // values land under the wrong titles.
                if (writeHeader) {
                    writeHeader = false;
                    row = sheet.createRow(rowNum++);
                    int col = 0;
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("FILE_NAME")+": ");
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("SCAN_NAME")+": ");
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("MSLEVEL")+": ");
                    cell = row.createCell((short) col++);
                    cell.setCellValue(MenuBundle.getValue("RETENTION_TIME")+": ");

                    if(isToExportMSDriftTime){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                    }
                    if(isToExportMSMZ){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("M_BY_Z"));//MZ
                    }
                    if(isToExportMSIntensity){
                        cell= row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("INTENSITY"));
                    }
                    if(isToExportMSNoOfHits){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                    }
                    if(isToExportMSIonType){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                    }
                    if(isToExportMSTheoraticalMZ){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));//Theoretical MZ
                    }
                    if(isToExportMSAbbr){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("ABBR"));
                    }
                    if(isToExportMsNameWithoutDb){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                    }
                    if(isToExportMSShortName){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                    }
                    if(isToExportMSFAcarbonAndDoubleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                    }
                    
                    if(isToExportMSNoOfDoubleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));                        
                    }
                    if(isToExportMSNoOfCcDoubleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));                        
                    }
                    
                    if(isToExportMSNoOfTripleBond){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));                        
                    }
                    if(isToExportMSCategory){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                    }
                    
                    if(isToExportMSMainClass){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));                        
                    }
                    if(isToExportMSSubClass){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                    }
                    cell = row.createCell((short) col++);
                    if(isToExportLipidStructure){
                        cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));                        
                    }else{
                        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));                        
                    }
                    if(isToExportMsKeggId){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("KEGGID"));
                    }
                    if(isToExportMSDeltaMass){
                        cell = row.createCell((short) col++);
                        cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));                        
                    }
                    row = sheet.createRow(rowNum++);
                }
                theExportCellNo = 0;
                rowData = null;
                // lipidIndex continues from the current map size, so new keys stay consecutive
                // across records.
                if(msIndexLipidNoMap != null){
                    lipidIndex = msIndexLipidNoMap.size();
                }
                int driftIndex=-1;
                int exportLipidNo=exportHtpReportScanResultsInfo.getLipidNo();
                exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(exportLipidNo);
                // A new row is started when the file name or file type changes from the previous
                // record, or when the name is null or the very same object as the empty literal.
                // Because that second check uses == on the string, other empty strings do not
                // trigger it. Together with the trailing row opened at the end of each record,
                // this leaves one blank line between groups. The first record is skipped by the
                // samplesHtpRows > 0 test.
                if(samplesHtpRows > 0 && (theFileName == null 
                        || theFileName == ""
                        || !theFileName.equals(previousProfileParentName)
                        || !fileType.equals(previousFileType))){
                    row = sheet.createRow(rowNum++);
                }
                previousProfileParentName=theFileName;
                previousFileType = fileType;
                if (theFileName==null) {
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(theScanName);

                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue("");
                } else {
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(theFileName);

                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(theScanName);
                }
                
                cell = row.createCell((short) theExportCellNo++);
                cell.setCellValue(theMSLevel);
                // This unboxes the map value, so every exported lipid number must have a retention
                // time entry. Values of zero or less are written as an empty cell. Positive values
                // are rounded to at most four decimals, for example 12.345678 becomes 12.3457.
                if(lipidNoAndRetentionTimeMap.get(exportLipidNo)>0){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(Double.parseDouble(decimalFormat.format(lipidNoAndRetentionTimeMap.get(exportLipidNo))));
                }else{
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue("");
                }
                String lipidStr = exportLipidInfo.getLipidId();
                if(isToExportMSDriftTime){
                    driftIndex++;
                    int vectorIndex=driftIndex;

                  double driftTime = exportHtpReportScanResultsInfo.getDriftTime();
                    
                   cell = row.createCell((short) theExportCellNo++);
                   // For this file type the drift column holds a whole number, and a missing value
                   // (0 or less) falls back to -1. Other file types write the raw double, with
                   // exactly 0 replaced by -1.
                   if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfo.getFileType())){
                       if(driftTime > 0){
                          cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTime).intValue());
                       }else{
                         cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());
                       }                          
                   }else if(driftTime == 0){
                       cell.setCellValue(driftTimeDefaultValue);  
                   }else{
                       cell.setCellValue(driftTime);  
                   }                        
                }

                if(isToExportMSMZ){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportHtpReportScanResultsInfo.getExperimentalMz());
                }
                if(isToExportMSIntensity){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportHtpReportScanResultsInfo.getIntensity());
                }
                if(isToExportMSNoOfHits){
                    cell = row.createCell((short) theExportCellNo++);
                    // The hit count is looked up by scan number and then by the exact experimental
                    // m/z double. A scan that is present but has no entry for that m/z unboxes
                    // null and aborts the export through the generic catch.
                    if(profileNoMzNoOfHitsMap != null && profileNoMzNoOfHitsMap.containsKey(exportHtpReportScanResultsInfo.getScanNo())){
                        cell.setCellValue(((Integer)profileNoMzNoOfHitsMap.get(exportHtpReportScanResultsInfo.getScanNo()).get(exportHtpReportScanResultsInfo.getExperimentalMz())).intValue());
                    }else{
                        cell.setCellValue("");
                    }
                }
                if(isToExportMSIonType){
                  
                   String newComposition = "";
                   String adductStr = exportHtpReportScanResultsInfo.getAdduct();
                   int chargeState = exportHtpReportScanResultsInfo.getChargeState();
                   // The first 'M' in the adduct is replaced by the lipid composition. For
                   // example, "M+H" with composition C5H10 gives "C5H10+H". An empty adduct, or
                   // one without 'M', leaves only the charge and polarity superscript.
                   if(adductStr.length()>0){
                       int mindex = adductStr.indexOf('M');
                       if(mindex != -1) {
                           StringBuffer adduct = new StringBuffer(adductStr);
                           newComposition = adduct.substring(0,mindex)+exportLipidInfo.getComposition()+adduct.substring(mindex+1,adduct.length());                 
                       }else{
                            newComposition = "";
                       }
                   }else{
                       newComposition = "";
                   }
                   
                   // The HTML markup is built only so that Utility.getFormulaForXLSAndCSVFile can
                   // turn it into the plain text written to the cell.
                   newComposition = "<html>"+newComposition+"<sup> "+ chargeState+exportHtpReportScanResultsInfo.getPolarity()+"</sup></html>";
                   
                   String ionTypeStr = Utility.getFormulaForXLSAndCSVFile(newComposition);
                   cell = row.createCell((short) theExportCellNo++);
                   cell.setCellValue(ionTypeStr);
                }
                if(isToExportMSTheoraticalMZ){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportHtpReportScanResultsInfo.getTheoreticalMz());
                }
                if(isToExportMSAbbr){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getAbbreviation());
                }
                if(isToExportMsNameWithoutDb){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getNameWithoutDb());
                }
                if(isToExportMSShortName){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getShortName());
                }
                if(isToExportMSFAcarbonAndDoubleBond){
                    String lipidFaString = "";
                    
                    // Counts of -1 mean unknown. The colon is kept whenever either count is known,
                    // so 18 and -1 gives "18:", and -1 and 2 gives ":2". If both counts are
                    // unknown, the cell is empty.
                    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() >-1){
                        if(exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                            lipidFaString +=exportLipidInfo.getFattyAcylsCarbonCount();
                        lipidFaString+=":";
                        if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                            lipidFaString +=exportLipidInfo.getFattyAcylsDoubleBondCount();  
                    }                        
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(lipidFaString);
                }
                if(isToExportMSNoOfDoubleBond){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getTotalDoubleBondCount());
                }
                
                if(isToExportMSNoOfCcDoubleBond){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getTotalCarbonDoubleBondCount());
                }
                
                if(isToExportMSNoOfTripleBond){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getTotalTripleBondCount());
                }
                if(isToExportMSCategory){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getCategory());
                }
                if(isToExportMSMainClass){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getMainClass());                    
                    
                }
                if(isToExportMSSubClass){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getSubClass());                    
                }
                // The lipid id column is always written. When structures are exported, this same
                // cell also gets a file hyperlink, so the header text switches to the structure
                // label.
                cell = row.createCell((short) theExportCellNo++);
                cell.setCellValue(lipidStr);
                if(isToExportLipidStructure){
                    String structureFileName = "";
                    // Lipid number 0 gets no image link. Every other number is recorded once in
                    // msIndexLipidNoMap, keyed by the order of first appearance, which then drives
                    // the structure image report.
                    if(exportLipidNo != 0){
                        structureFileName = imgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+exportLipidNo+MenuBundle.getValue("JPEG_EXT");
                        if(!msIndexLipidNoMap.containsValue(exportLipidNo)){
                            msIndexLipidNoMap.put(new Integer(lipidIndex), new Integer(exportLipidNo));
                            lipidIndex++;
                        }
                    }                    
                    if(!structureFileName.equals("")){
                        CreationHelper helper = wb.getCreationHelper();
                        link = helper.createHyperlink(HyperlinkType.FILE);
                        File imageFilePath = new File(imgFilePath+appSeperator+MenuBundle.getValue("LIPID")+exportLipidNo+MenuBundle.getValue("JPEG_EXT"));
                        link.setAddress(imageFilePath.toURI().toString());
                        cell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink)link);
                    }
                }
                if(isToExportMsKeggId){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(exportLipidInfo.getKeggId());                                    
                }
                if(isToExportMSDeltaMass){
                    cell = row.createCell((short) theExportCellNo++);
                    cell.setCellValue(decimalFormat.format(exportHtpReportScanResultsInfo.getDeltaMass())+"("+exportHtpReportScanResultsInfo.getErrorTolUnit()+")");                                        
                }  
                  
                // start a new sheet (with its own header) once the row limit is reached
                if(rowNum==rowsPerSheet){
                    // Rows are counted per sheet, so the limit applies to each sheet separately.
                    // The new sheet's first row (index 0) is created here and then dropped when
                    // the header block creates row 0 again on the next record. The header block
                    // then adds its own blank row after the header.
                    rowNum = 0;
                    theExportCellNo = 0;
                    sheet = wb.createSheet();
                    row = sheet.createRow(rowNum++);                        
                    writeHeader = true;
                }
                // A fresh row is always opened after each record, so every record ends with one
                // empty trailing row ready for the next record. When the next record changes file
                // or file type, a second row is opened, leaving a blank separator line between
                // groups.
                row = sheet.createRow(rowNum++);
                theExportCellNo = 0;
            }

            // The structure images are generated before the workbook is written. A failure here
            // skips writing the file, because the error is caught by the generic handler.
            if(isToExportLipidStructure){     
                Set uniqueDropDownSet = new HashSet(msIndexLipidNoMap.values());              
                ReportMSAnnotation generateReport = new ReportMSAnnotation(imgFilePath,(TopFrame) topFrame,uniqueDropDownSet,msIndexLipidNoMap,isToExportLipidStructure,false,false);               
                generateReport.generateReport();                
            }
        
            // Opening a file that is locked by another program raises FileNotFoundException, which
            // is shown to the user as a "file is open" message. The stream is not closed if the
            // write throws.
            FileOutputStream out11 = new FileOutputStream(exportFilePath);
            wb.write(out11);
            out11.close();
            wb=null;
            sheet = null;

        } catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("FILE_IS_OPEN"), 
                    PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
            
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

}
