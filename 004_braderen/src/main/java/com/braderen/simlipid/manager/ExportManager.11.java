package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Builds Excel (HSSF) exports of high-throughput lipid search results. MS-level profiles go to one
 * workbook and MS/MS profiles to another, each written next to the report folder.
 */
public class ExportManager extends AbstractManager
{
    private TopFrame itsTopFrame;
    private String itsImgFilePath;    
    
    private Map itsLipidNoMZIntensityDetailsMap;
    private Map itsLipidNoAbbrMap;
    
    /**
     * Splits the selected profiles by MS level. Levels 0 and 1 are written straight into the "_MS"
     * workbook as they are met. All other levels are collected, reordered and written afterwards
     * into the "_MSMS" workbook. Lipid structure images are produced for every lipid number linked
     * from either sheet. A FileNotFoundException from opening an output stream is reported to the
     * user as a file-in-use message; any other exception is only printed, so a partly built
     * workbook is dropped without notice.
     */
    public void exportHighThroughputResultsInXLS(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, 
                                                        Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension)
    {	        
        try
        {
            String aHTPFileType = "";
            String aFileSep = System.getProperty("file.separator");
            Map aMSIndexLipidNoMap= null;            
            Map aMSMSIndexLipidNoMap = null;
             
            //if lipid structure is selected then create and get the folder path for lipid structure images.
            if(theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure() ||
               theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure())
            {
                // The images folder sits inside the report folder and is shared by both workbooks.
                // It is created only when structures are exported for either level.
                itsImgFilePath = theReportNameFolderPath+File.separator+MenuBundle.getValue("IMAGES_FOLDER_NAME");
                File aImageFolder = new File(itsImgFilePath);
                if(!aImageFolder.exists())
                {
                    aImageFolder.mkdirs();
                }
            }
            
            // The peak-list file type is set only when an LC-MS analysis node is selected.
            // Otherwise an empty string is passed to the MS query.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
            {
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }            
                
            int aMaxNoOfLipidsToExport = theGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
            int aExportLipidNo = -1;
            boolean aIsHeadersToWrite = true;
            Vector aResultsVector = null;
            Vector aDataVector= null;
            List aMSMSProfileNoList = new ArrayList();
            int aRowCount = 0;
            int aColCount = 0;
            //Next free index in the lipid no map
            int aLipidNoMapIndex = -1;
            boolean aIsDriftTimeAvailable = false;
            Map aMByZNoOfHitsMap = null;
            Map aLipidNoExportLipidInfoMap = null; 
            boolean isMSRetentionTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
            boolean isMSDriftTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
            boolean isMSMByZ = theGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
            boolean isMSIntensity = theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
            boolean isNoOfHits = theGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
            boolean isMSIonType = theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
            boolean isMSAbbreviation = theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
            boolean isMSDeltaMass = theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
            boolean isMSCategory = theGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
            boolean isMSFattyAcylsCarbonBond = theGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
            boolean isMSMainClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
            boolean isMSSubClass =theGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
            boolean isMSNoOfDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
            boolean isMSNoTripleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
            boolean isMSNoCCDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
            boolean isMSKEGGID = theGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();
            boolean isMSLipidStructure = theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
            ProfileData aProfileData = null;
            Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
            MsSearchParameters aMSDataSearchParameters = null;
            String aExperimentalMZStr = "";
            Vector aRowDataVector = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            ProfileParameters aDefaultParameter = null;            
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");            
            // The last path segment of the report folder becomes the base of the file names. For
            // example, folder ".../Run1" with extension ".xls" gives "Run1_MS.xls" and
            // "Run1_MSMS.xls" inside that folder.
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
            String aExportFilePath = "";            
            HSSFWorkbook aWorkbook = null;
            HSSFSheet aSheet = null;
            HSSFRow aRow = null;
            HSSFCell aCell = null;
            HSSFHyperlink aLink = null;
            boolean isAnyMSProfileExist = false;
            ExportLipidInfo aExportLipidInfo = null;
            
            //This is to get the order by string for MS HTP report
            String aMSOrderByStr = getMSHTPReportSortOptionsStr(theGenerateReportHTPSearchResultsParam);
            
            if(isMSLipidStructure)
            {
                aMSIndexLipidNoMap = new LinkedHashMap();
            }
                        
			// Profiles are visited in the map's key iteration order. The MS sheet therefore
			// follows whatever ordering the caller's map type gives.
			while (aProfileNoIterator.hasNext()) 
            {
				int aProfileNo = ((Integer) aProfileNoIterator.next()).intValue();
				int aMSLevel = ((Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo))).intValue();
				// Only MS levels 0 and 1 go to the MS workbook. Any other level is deferred to the
				// MS/MS pass.
				if((aMSLevel == 0) || (aMSLevel == 1))
                {
                    //If a MS file has atleast one MS profile then,
                    //Workbook is created and sheet for current profile is created
                    if(!isAnyMSProfileExist)
                    {
                        aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MS" + theFileExtension ; 
                        aWorkbook = new HSSFWorkbook();
                        aSheet = aWorkbook.createSheet();
                        
                        isAnyMSProfileExist = true;
                    }
                    
                    aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    
                    //Prints the file name as title, and the scan name too when the profile has a parent
                    if(aParentName == null )
                    {
                        aRow = aSheet.createRow(aRowCount++);
         	            aCell = aRow.createCell((short) aColCount++);
         	            aCell.setCellValue(MenuBundle.getValue("FILE_NAME")+": ");
                        aCell = aRow.createCell((short) aColCount++);
         	            aCell.setCellValue(aProfileName);
                    }
                    else
                    {
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME")+": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aParentName);

                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME")+": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
         	        aCell.setCellValue(MenuBundle.getValue("MSLEVEL")+": ");
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aMSLevel);
                    
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
         	        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME")+": ");                    
                    // An empty retention time leaves only the label in that row. A non-empty but
                    // non-numeric value throws.
                    if( (aDefaultParameter.getRetentionTime()).length() > 0)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                    }
                    
                    aRow = aSheet.createRow(aRowCount++);
                    // Leaves one blank row, then takes a fresh row for the column headers below.
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aIsDriftTimeAvailable = false;
                    //Whether drift time is available
                    if((aProfileData.getProfile_Type() == 4) && (aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
                    {
                        aIsDriftTimeAvailable = true;
                    }                 
                    
                    //Gets the MS data result from result table 
                    aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo, 
                                                                            getMSHTPReportColumnNames(aIsDriftTimeAvailable, theGenerateReportHTPSearchResultsParam), 
                                                                            theFileExtension,aIsDriftTimeAvailable, theGenerateReportHTPSearchResultsParam, aHTPFileType, aMSOrderByStr);
                    
                    // A null data vector leaves the result vector from the previous profile, or
                    // null for the first one, in place for the loop below.
                    if(aDataVector != null)
                    {
                        aResultsVector = (Vector)aDataVector.get(0);
                        aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap((List)aDataVector.get(1), theGenerateReportHTPSearchResultsParam, aMSLevel);
                    }
                    
                    //Creates the column header for result table
                    if(isMSRetentionTime)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                    }

                    // Is DriftTime Available
                    if(aIsDriftTimeAvailable && isMSDriftTime)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DRIFT_TIME"));
                    }
                    
                    if(isMSMByZ)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                    }
                    
                    if(isMSIntensity)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                    }
                    
                    if(isNoOfHits)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                    }
                    
                    if(isMSIonType)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                    }

                    if(isMSAbbreviation)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("ABBR"));
                    }
                    
                    if(isMSFattyAcylsCarbonBond)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                    }

                    if(isMSNoOfDoubleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                    }

                    if(isMSNoCCDoubleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }
                    
                    if(isMSNoTripleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                    }
                    
                    if(isMSCategory)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                    }       
                    
                    if(isMSMainClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                    }                    
                    
                    if(isMSSubClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                    }
                    
                    // The lipid ID column is always present. Its header reads "view structure"
                    // instead when structures are linked.
                    aCell = aRow.createCell((short) aColCount++);
                    
                    if(isMSLipidStructure)
                    {
                        aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                    }
                    else
                    {
                        aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                    }
                    
                    if(isMSKEGGID)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                    }
                    
                    if(isMSDeltaMass)
                    {
                        // The delta mass unit comes from the stored MS search parameters, fetched
                        // with type 4. Without them the header shows empty parentheses.
                        aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null)
                        {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                        }
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")");
                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount=0;
                    aMByZNoOfHitsMap = aLipidModule.getMByZNoOfHitsMap();
                    aRowDataVector = null;

                    if(aMSIndexLipidNoMap != null)
                    {
                        // Image map indices carry on from the current map size, so new entries
                        // never overwrite earlier ones.
                        aLipidNoMapIndex = aMSIndexLipidNoMap.size();
                    }

                    //Write results in Excel sheet
                    for(int j=0;j<aResultsVector.size();j++)
                    {
                        int aVectorIndex = -1;
                        aRowDataVector = (Vector)aResultsVector.get(j);
                        //Read lipid id first
                        aVectorIndex++;
                        String aLipidID = aRowDataVector.get(aVectorIndex).toString();

                        //Last value of the row is the lipid no
                        aExportLipidNo = ((Integer)aRowDataVector.get(aRowDataVector.size()-1)).intValue();
                        aExportLipidInfo = (ExportLipidInfo)aLipidNoExportLipidInfoMap.get(aExportLipidNo);
                        // The m/z value is read whenever either m/z or number of hits is exported,
                        // because hits are looked up by the m/z string. It is read even when the
                        // m/z column itself is not written.
                        if (isMSMByZ || isNoOfHits)
                        {
                            aVectorIndex++;
                            aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
                        }

                        // Retention time is stored after m/z in the row vector but appears before
                        // it in the sheet. That is why m/z is read into a variable first and
                        // written later.
                        if(isMSRetentionTime)
                        {
                             aVectorIndex++;
                            String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);
                            // A retention time of exactly 0 is shown as a blank cell rather than
                            // "0". A non-numeric string throws NumberFormatException.
                            if(new Double(aRetentionTimeStr).doubleValue() == 0.0)
                            {
                                aCell.setCellValue(" ");
                            }
                            else
                            {
                                aCell.setCellValue(aRetentionTimeStr);
                            }
                        }

                        if(aIsDriftTimeAvailable && isMSDriftTime)
                        {
                            aVectorIndex++;
                            String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);

                            if(new Double(aDriftTimeStr).doubleValue() == 0.0)
                            {
                                aCell.setCellValue(" ");
                            }
                            else
                            {
                                aCell.setCellValue(aDriftTimeStr);
                            }
                        }

                        if(isMSMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExperimentalMZStr);
                        }
                        
                        if(isMSIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }
                        
                        if(isNoOfHits)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            // Looks up the hit count by the exact m/z string taken from the row. A
                            // string formatted differently from the map key gives null here, and
                            // the call on it throws.
                            aCell.setCellValue(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString());
                        }
                        
                        if(isMSIonType)
                        {                            
                            aVectorIndex++;
                            String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
                            String aIonTypeTempStr = new String(aIonTypeString);
                            String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);                            
                            
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aIonType);                            
                        }
                        
                        if(isMSAbbreviation)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }
                        
                        if(isMSFattyAcylsCarbonBond)
                        { 
                            String aCarbonDoubleBondStr = "";

                             // Builds the "carbons:double bonds" text, where -1 means unknown.
                             // Carbon 18 and bonds 1 give "18:1". Carbon 18 with unknown bonds
                             // gives "18:". Both unknown gives an empty cell.
                             if((aExportLipidInfo.getFattyAcylsCarbonCount()>-1) || (aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1))
                             {   
                                 if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                      aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();
                           
                                 aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
                                           
                                 if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                      aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();                                                                                                                   
                             }
                             
                             aCell = aRow.createCell((short) aColCount++);
                             aCell.setCellValue(aCarbonDoubleBondStr);
                        }
                        
                        if(isMSNoOfDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                        }

                        if(isMSNoCCDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                        }

                        if(isMSNoTripleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                        }

                        if(isMSCategory)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getCategory());
                        }

                        if(isMSMainClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getMainClass());
                        }

                        if(isMSSubClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getSubClass());
                        }
                       
                         aCell = aRow.createCell((short) aColCount++);          
                         aCell.setCellValue(aLipidID);
                        
                        if(isMSLipidStructure)
                        {                                
                            String aFileNameStr = "";

                            //To get the lipid structure image if the lipid no is not 0
                            if (aExportLipidNo != 0)
                            {
                                aFileNameStr = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aExportLipidNo+MenuBundle.getValue("JPEG_EXT");

                                //If map does not contain current image then put the default index as key & value as the lipid no
                                if(!aMSIndexLipidNoMap.containsValue(aExportLipidNo))
                                {                                
                                    aMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aExportLipidNo));
                                    aLipidNoMapIndex++;
                                }
                            }               

                            if(!aFileNameStr.equals(""))
                            {
                                // The hyperlink points to the image file by absolute "file:" path.
                                // For lipid 12 this is the images folder plus the LIPID prefix,
                                // "12" and the JPEG extension. The link only resolves once
                                // generateReport below has written that file.
                                aLink = new HSSFHyperlink(1);
                                aLink.setAddress("file:"+itsImgFilePath+aFileSep+MenuBundle.getValue("LIPID")+aExportLipidNo+MenuBundle.getValue("JPEG_EXT"));                                    
                                aCell.setHyperlink(aLink);
                            }                                                    
                        }        
                        
                        if(isMSKEGGID)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getKEGGID());
                        }                        
                        
                        if(isMSDeltaMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }
                        //If row count becomes 65535 then the data is continued on a new sheet
                        if(aRowCount == 65535)
                        {
                            aRowCount = 0;
                            aColCount = 0;
                            aSheet = aWorkbook.createSheet();
                            aRow = aSheet.createRow(aRowCount++);

                            if(isMSRetentionTime)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                            }

                            //Is DriftTime Available
                            if(aIsDriftTimeAvailable && isMSDriftTime)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DRIFT_TIME"));
                            }

                            if(isMSMByZ)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                            }

                            if(isMSIntensity)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                            }

                            if(isNoOfHits)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                            }
                            
                            if(isMSIonType)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                            if(isMSAbbreviation)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));
                            }
                            
                            if(isMSFattyAcylsCarbonBond)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                            }
                            
                            if(isMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                            }
                            
                            if(isMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                            }
                            
                            if(isMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                            }

                            if(isMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                            } 
                            
                            if(isMSMainClass)
                            { 
                                aCell = aRow.createCell((short) aColCount++);        
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                            }
                            
                            if(isMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);         
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                            }
                            
                            aCell = aRow.createCell((short) aColCount++); 
                            
                            if(isMSLipidStructure)
                            {
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            }
                            else
                            {
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                            }
                            
                            if(isMSKEGGID)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                            }

                            if(isMSDeltaMass)
                            {
                                aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                                String aErrTolUnit = "";
                                if (aMSDataSearchParameters != null)
                                {
                                        aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                                }
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")");
                            }
                        }
                        
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }
                    //Skip one row in excel sheet after adding the details of particular profile
                    aRow = aSheet.createRow(aRowCount++);
                }//end of if
                else
                {
                    aMSMSProfileNoList.add(new Integer(aProfileNo));
                }
			}//end of while
            
            //Writes the lipid structure images in the image folder
            if(isMSLipidStructure)
            {
                Set aMSLipidNoSet = new HashSet(aMSIndexLipidNoMap.values());
                
                // Writes one structure image for each distinct lipid number collected from the MS
                // sheets into the images folder. The folder was created at the start.
                ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath,itsTopFrame, aMSLipidNoSet, aMSIndexLipidNoMap, isMSLipidStructure, false, false);
                aReportLipids.generateReport();  
            }
            
            //Write the output in the file.
            if(isAnyMSProfileExist)
            {
                // The MS workbook is saved before the MS/MS pass begins, so a later failure still
                // leaves the "_MS" file on disk.
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();            
            }
             
            // *************************MSMS HTP Export***********************                          
            String aPreviousProfileParentName = "";
            String aFileType = "";
            String aPreviousFileType = "";
            int aProfileNo = -1;
            aWorkbook = null;
            aSheet = null;
            if(aMSMSProfileNoList.size() > 0)
            {    
                GenerateReportProfileData aGenerateReportProfileData = null;
                List aSortedMSMSProfileNoList = new ArrayList();
                List aGenerateReportProfileDataList = new ArrayList();
                MsmsSearchParameters aMSMSDataSearchParameters = null;                
                for(int i=0;i<aMSMSProfileNoList.size();i++)
                {  
                    aProfileNo = ((Integer)aMSMSProfileNoList.get(i)).intValue();                
                    aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();
                    aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);        
                    
                    aGenerateReportProfileData = new GenerateReportProfileData();
                    aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
                    aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
                    aGenerateReportProfileData.setProfileNo(aProfileNo);
                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                    // This fetch assumes MS/MS search parameters exist for every profile. A
                    // missing entry throws, which stops the export.
                    aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());
                    
                    // A profile without a parent keeps its place. Any pending group of child
                    // profiles is sorted and flushed first, so it stays ahead of this profile.
                    if(aParentName == null || aParentName.equals("") )
                    {                                                
                        //If parent is not available and previous one is available then last report data will also come in parent loop in list. so need to do here. 
                        if(aGenerateReportProfileDataList.size() > 0)
                        {                        
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(theGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), theGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), theGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            for(int j=0;j<aGenerateReportProfileDataList.size();j++)
                            {
                                aSortedMSMSProfileNoList.add(new Integer(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo()));     
                                // Replacing the list on the last pass also ends the loop, because
                                // the new list is empty. Later children start a fresh group.
                                if(j == aGenerateReportProfileDataList.size() -1)
                                    aGenerateReportProfileDataList = new ArrayList();
                                
                            }
                        }                        
                        aSortedMSMSProfileNoList.add(new Integer(aProfileNo));
                    }else{
                        //If previous parent name is not equal to current parent name then sort the Profile Data list
                        if(aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType))
                        {
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }else{
                            if(aGenerateReportProfileDataList.size() > 0)
                            {   
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(theGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), theGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), theGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                
                                for(int j=0;j<aGenerateReportProfileDataList.size();j++)
                                {
                                    aSortedMSMSProfileNoList.add(new Integer(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo()));     
                                    
                                     if(j == aGenerateReportProfileDataList.size() -1)
                                        aGenerateReportProfileDataList = new ArrayList();
                                }
                                
                            }
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }
                    }

                    //If the Profile Data list is completed then sort it
                    if( ( i == aMSMSProfileNoList.size() - 1 ) && ( aParentName != null && !aParentName.equals(""))  )
                    {
                        if(aGenerateReportProfileDataList.size() > 0)
                        {                        
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(theGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), theGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), theGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            
                            for(int j=0;j<aGenerateReportProfileDataList.size();j++){
                                aSortedMSMSProfileNoList.add(new Integer(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo()));                                                
                            }
                        }
                    }

                    // A null parent is recorded as "" so the equals checks on the next profile
                    // cannot fail on null.
                    if(aParentName != null)
                    {
                        aPreviousProfileParentName = aParentName;
                    }
                    else
                    {
                        aPreviousProfileParentName = "";
                    }
                    
                    aPreviousFileType = aFileType;
                }
                aGenerateReportProfileDataList = null;
                                                
                aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension ; 
                aWorkbook = new HSSFWorkbook();
                aSheet = aWorkbook.createSheet();
                aRowCount = 0;
                aColCount = 0;
                boolean isMSMSAbbreviation = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
                boolean isMSMSRetentionTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
                boolean isMSMSExperimentalMByZ = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
                boolean isMSMSIntensity = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
                boolean isMSMSNoOfHits = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();             
                boolean isMSMSDeltaMass = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();            
                boolean isMSMSLipidScore = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();             
                boolean isMatchedIons = theGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();             
                boolean isMSMSChemicalComposition = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();             
                boolean isMSMSCategory = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
                boolean isMSMSFattyAcylsCarbonBond = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
                boolean isMSMSMainClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
                boolean isMSMSSubClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
                boolean isMSMSNoOfDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
                boolean isMSMSNoTripleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
                boolean isMSMSNoCCDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
                boolean isMSMSKEGGID = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
                boolean isMSMSLipidStructure = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
                
                int aIntensityType = theGenerateReportHTPSearchResultsParam.getIntensityType();                
                
                if(isMSMSLipidStructure)
                {
                    aMSMSIndexLipidNoMap = new LinkedHashMap();
                }                
                
                // Reset because the MS pass left its own running index here.
                aLipidNoMapIndex = -1;
                ResultSet aMSMSDataResultSet = null;
                int aMIndex = -1;
                List aLipidNoList = null;
                StringBuffer aAdduct = null;
                
                if(aMSIndexLipidNoMap != null)
                {
                    // The MS/MS image map starts its indices after the count of MS entries.
                    // Indices therefore do not overlap between the two maps, even though each map
                    // is passed to its own image report.
                    aLipidNoMapIndex = aMSIndexLipidNoMap.size();
                }
                            
                
                for(int i=0;i<aSortedMSMSProfileNoList.size();i++) 
                {
                    aMSMSDataSearchParameters = null;
                    aProfileNo = ((Integer)aSortedMSMSProfileNoList.get(i)).intValue();                
                    
                    //Calculate the maximum intensity in the profile and get multiplyer value
                   
                    double aMultiplyerForIntensity = 1;
                    if(aIntensityType == 1)
                    {
                        List aMSProfileDataList = 
                        itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                        List aProfileIntensityList = (List)aMSProfileDataList.get(1);
                        double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);   
                        // Scales matched-ion intensities to percent of the profile's largest
                        // intensity. For example, a maximum of 2000 gives a multiplier of 0.05, so
                        // an intensity of 500 becomes 25. Collections.max throws on an empty
                        // intensity list, and that aborts the whole export through the generic
                        // catch.
                        aMultiplyerForIntensity = (100/aMaxIntensity);
                    }

                    aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();
                                        
                    // Limits the lipids to the configured number per profile. The ExportLipidInfo
                    // and matched-ion maps are built only for these lipids.
                    aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport);
                    aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, theGenerateReportHTPSearchResultsParam, 2);
                    
                    aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    // Cleared for every profile so abbreviations from a previous profile are never
                    // reused.
                    itsLipidNoAbbrMap = null;
                    
                    if(isMSMSAbbreviation)
                    {
                        itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);
                    }                                        
                                        
				    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMSMSHTPReportColumnNames(theGenerateReportHTPSearchResultsParam));
                                                                             
                    // The two header rows of the MS/MS sheet are written once per sheet. The flag
                    // is cleared at once so later profiles only add data rows.
                    if(aIsHeadersToWrite)
                    {
                        aIsHeadersToWrite = false;
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));                      

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("MSLEVEL"));                 

                       if(isMSMSRetentionTime)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));                 
                        }
                        
                        if(isMSMSExperimentalMByZ)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));                 
                            }
                                               
                        
                        if(isMSMSIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY"));                                             
                        }
                        
                        if(isMSMSNoOfHits)
                        {
                            aCell = aRow.createCell((short) aColCount++);                         
                            aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));                                             
                        }
                        
                        // Each rank from 1 to the maximum number of lipids gets one block of
                        // columns. The first header row labels only the block's first cell. Empty
                        // cells are created for the remaining columns so that the subheader row
                        // and the data rows line up. The per-flag cell count here must match both
                        // the subheader loop and the data loop.
                        for(int j=1;j<=aMaxNoOfLipidsToExport;j++) 
                        {
                            aCell = aRow.createCell((short) aColCount++);                         
                            aCell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL")+j);
                            
                           if(isMSMSChemicalComposition)
                            {          
                                aCell = aRow.createCell((short) aColCount++);                                                     
                            }
                            
                            if(isMSMSAbbreviation)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                                  
                            }
                            if(isMSMSFattyAcylsCarbonBond)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                 
                            }
                            if(isMSMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                   
                            }
                            
                            if(isMSMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                   
                            }

                            if(isMSMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                   
                            }
                            if(isMSMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                                  
                            }
                            if(isMSMSMainClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                                  
                            }
                            if(isMSMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                            }

                            aCell = aRow.createCell((short) aColCount++); 

                            if(isMSMSKEGGID)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                            }

                            if(isMSMSDeltaMass || isMSMSLipidScore)
                            {
                               aCell = aRow.createCell((short) aColCount++);
                            }                              
                         
                            if(isMatchedIons)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                  
                            }
                        }
                        
                        //Create a next row for subheads                           
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                        aCell = aRow.createCell((short) aColCount++);  
                        aCell = aRow.createCell((short) aColCount++);
                        aCell = aRow.createCell((short) aColCount++);
                       
                        if(isMSMSRetentionTime)
                        {
                            aCell = aRow.createCell((short) aColCount++);                            
                        }
                        
                        if(isMSMSExperimentalMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);                            
                        }
                        
                        if(isMSMSIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                           
                        }
                        
                        if(isMSMSNoOfHits)
                        {
                            aCell = aRow.createCell((short) aColCount++);                         
                        }
                        
                        String aCellString = "";
                        for(int j=1;j<=aMaxNoOfLipidsToExport;j++) 
                        {                             
                            if(isMSMSChemicalComposition)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));                                 
                            }
                            
                            if(isMSMSAbbreviation)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));                                     
                            }
                            
                            if(isMSMSFattyAcylsCarbonBond)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));                                 
                            }
                            
                            if(isMSMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));                                 
                            }

                            if(isMSMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));                                 
                            }                            
                            
                            if(isMSMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));                                 
                            }                            
                            
                            if(isMSMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));                                 
                            }                            
                            
                            if(isMSMSMainClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));                               
                            }
                            
                            if(isMSMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));                                 
                            }
                           
                            aCell = aRow.createCell((short) aColCount++); 
                            
                            if(isMSMSLipidStructure)
                            {
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            }
                            else
                            {
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                            }
                            
                            if(isMSMSKEGGID)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));                                 
                            }
                          
                            // Delta mass and score share one column, joined by " / " when both are
                            // chosen, for example "Delta Mass / Score". The data rows use the same
                            // joining.
                            if(isMSMSDeltaMass || isMSMSLipidScore)
                            {
                                aCellString = "";
                                
                                if(isMSMSDeltaMass)
                                {
                                    aCellString += MenuBundle.getValue("DELTA_MASS");
                                }
                                
                                if(isMSMSLipidScore)
                                {
                                    if (aCellString.length()>0)
                                        aCellString += " / ";
                                    
                                    aCellString += MenuBundle.getValue("SCORE");
                                }
                                
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aCellString);
                            }                            
                            
                            if(isMatchedIons)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));                                 
                            }
                        }                            
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }

                    //If current profile parent is not same as previous then, it will create a new row
                    if(i > 0)
                    {
                        //Gives a space after parent profile result data
                        if(aParentName == null || aParentName.equals("") || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType) )
                        {
                            aRow = aSheet.createRow(aRowCount++);
                        } 
                    }


                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                                        
                    // Without a parent the name goes in the file column and the scan column is
                    // left empty. This keeps the MS-level column under its header.
                    if(aParentName == null )
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                        aCell = aRow.createCell((short) aColCount++);
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aParentName);

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                    }  
                
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aDefaultParameter.getMsLevel());
                    
                    if(isMSMSRetentionTime)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        
                        if(aDefaultParameter.getRetentionTime().length() > 0)
                        {
                            aCell.setCellValue(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                        }
                    }
                    
                    if(isMSMSExperimentalMByZ)
                    {
                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);                        
                        aCell = aRow.createCell((short) aColCount++);
                                               
                        // A precursor m/z of 0 or less leaves the cell empty.
                        if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
                        {                        
                            aCell.setCellValue(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));                            
                        }
                    }
                    
                    if(isMSMSIntensity)
                    {
                        aCell = aRow.createCell((short) aColCount++);
             
                        // A precursor intensity of 0 or less leaves the cell empty.
                        if(aDefaultParameter.getPrecursorIntensity() > 0)
                        {
                            aCell.setCellValue(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()));
                        }
                    }                    
                    
                    if(isMSMSNoOfHits)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aLipidModule.getMSMSTotalNoOfHits(aProfileNo));
                    }                    
                    
                    int aLoopCounter = 0;
                    int aLipidNo = 0;
                    int aCharge = 0;
                    String aNewComposition = "";
                    String aComposition = "";
                    // Positive mode and its adduct are the defaults. Negative polarity switches
                    // both the sign and the adduct.
                    String aModestr = "+";
                    String aAdductStr = "";
                    
                    if(isMSMSChemicalComposition)
                    {      
                        // Reuses the parameters if the m/z column already fetched them for this
                        // profile.
                        if(aMSMSDataSearchParameters == null)
                        {
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);                        
                        }
                        
                        if(aMSMSDataSearchParameters != null)
                        {
                            aModestr = "+";
                            aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
                            if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                            {
                                aModestr = "-";
                                aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
                            }                               
                            aCharge=new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
                        }
                      
                    }
                    
                     if(aMSMSDataResultSet != null)
                     {                    
                        while(aMSMSDataResultSet.next()) 
                        {
                            String aLipidID = aMSMSDataResultSet.getString("LIPIDID"); 
                            aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");                             
                            
                            aExportLipidInfo = (ExportLipidInfo)aLipidNoExportLipidInfoMap.get(aLipidNo);
                            String aCellString = "";
                            
                            if(isMSMSChemicalComposition)
                            {
                                aNewComposition = "";
                                aComposition = aMSMSDataResultSet.getString("COMPOSITION");

                                if(aAdductStr.length()>0){
                                    aMIndex = aAdductStr.indexOf('M');
                                    if(aMIndex != -1){
                                        aAdduct = new StringBuffer(aAdductStr);
                                        // Substitutes the lipid composition for the first 'M' in
                                        // the adduct text and keeps the rest around it. For
                                        // example, adduct "[M+H]" with composition "C40H80NO8P"
                                        // becomes "[C40H80NO8P+H]". Without an 'M', or with an
                                        // empty adduct, the bare composition is used.
                                        aNewComposition = aAdduct.substring(0,aMIndex)+aComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
                                    }
                                    else{
                                        aNewComposition = aComposition;
                                    }                                    
                                }
                                else{
                                    aNewComposition = aComposition;
                                }
                                
                                // Wraps the composition in the same HTML superscript form the MS
                                // side stores, so one formatter serves both. A charge of 1 in
                                // negative mode gives "<sup> 1-</sup>".
                                String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr); 
                             
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aIonType);                                
                            }                            
                            
                            if(isMSMSAbbreviation)
                            {                                
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(itsLipidNoAbbrMap.get(new Integer(aLipidNo)).toString());
                            }
                            
                            if(isMSMSFattyAcylsCarbonBond)
                            {                                                  
                                String aCarbonDoubleBondStr = "";

                                // Same "carbons:double bonds" rule as the MS sheet: -1 parts are
                                // omitted, and both unknown leaves the cell empty.
                                if( (aExportLipidInfo.getFattyAcylsCarbonCount()>-1) || 
                                        (aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1))
                                {   
                                    if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                         aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();

                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";

                                    if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                         aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();                                                                                                                   
                                }

                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aCarbonDoubleBondStr);
                            }
                            
                            if(isMSMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                            }

                            if(isMSMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                            }
                            if(isMSMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                            }
                            if(isMSMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getCategory());                               
                            }
                            
                            if(isMSMSMainClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getMainClass());
                            }
                            
                           if(isMSMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getSubClass());                               
                            }                                                        

                            aCell = aRow.createCell((short) aColCount++);           
                            aCell.setCellValue(aLipidID);
                            
                            if(isMSMSLipidStructure)
                            { 
                                String aFileNameStr = "";
                         
                                //To get lipid structure images from profile
                                if (aLipidNo != 0)
                                {
                                    aFileNameStr = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo
                                    +MenuBundle.getValue("JPEG_EXT");
                                    
                                    // Each lipid number goes into the MS/MS image map only once,
                                    // as on the MS side.
                                    if(!aMSMSIndexLipidNoMap.containsValue(aLipidNo))
                                    {
                                        aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
                                        aLipidNoMapIndex++;
                                    }
                                }
                        
                                if(!aFileNameStr.equals(""))
                                {
                                    aLink = new HSSFHyperlink(1);
                                    aLink.setAddress("file:"+itsImgFilePath+aFileSep+MenuBundle.getValue("LIPID")+aLipidNo+MenuBundle.getValue("JPEG_EXT"));                                    
                                    aCell.setHyperlink(aLink);
                                }                      
                            }
                            
                            if(isMSMSKEGGID)
                            {                                
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getKEGGID());                                 
                            }                            

                            //If results with delta mass or score is selected or both are selected export the details in same cell
                            if(isMSMSDeltaMass || isMSMSLipidScore)
                            {
                                aCellString = "";
                                
                                if(isMSMSDeltaMass)
                                {
                                    String aMSMSDeltaMass = "";
                                    if (aMSMSDataSearchParameters != null)
                                    {
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS"))+" "+aMSMSDataSearchParameters.getPrecursorIonUnit();     
                                    }
                                    else
                                    {
                                        aMSMSDataSearchParameters = 
                                        itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS"))+" "+aMSMSDataSearchParameters.getPrecursorIonUnit();
                                        // Cleared again after a one-off fetch, so that parameters
                                        // are never taken to be loaded when they came only from
                                        // this fallback path.
                                        aMSMSDataSearchParameters = null;
                                    }
                                    if(aMSMSDeltaMass.length() > 0)
                                    {
                                        aCellString += aMSMSDeltaMass;
                                    }
                                }
                                
                                if(isMSMSLipidScore)
                                {
                                    String aMSMSLipidScore = "";
                                    aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));

                                    if(aMSMSLipidScore.length() > 0)
                                    {
                                        if (aCellString.length()>0)
                                            aCellString += " / ";                                            
                                        
                                        aCellString += aMSMSLipidScore;
                                    }
                                }
                                
                                // The delta mass / score cell is created only when there is text
                                // for it. Because DecimalFormat always yields digits, the cell is
                                // in practice present whenever either flag is set, which keeps the
                                // rank blocks aligned.
                                if(aCellString.length() > 0)
                                {                                
                                    aCell = aRow.createCell((short) aColCount++);
                                    aCell.setCellValue(aCellString);
                                }
                            }
                            
                            if(isMatchedIons)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                String aMatchedIonString = (String) itsLipidNoMZIntensityDetailsMap.
                                get(new Integer(aLipidNo));
                                // In relative mode the matched-ion intensities are rescaled with
                                // the multiplier worked out above, so 500 at a maximum of 2000
                                // becomes 25.
                                if( aIntensityType == 1){
                                    aMatchedIonString = 
                                    Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
                                }
                                aCell.setCellValue(aMatchedIonString);
                            }

                            // Stops after the configured number of lipids, so a profile never
                            // writes more rank blocks than the header has. Fewer results simply
                            // leave later blocks empty.
                            if(++aLoopCounter == aMaxNoOfLipidsToExport)
                                break;                            
                        }
                        // The result set is closed after each profile. An exception thrown before
                        // this point leaves it open.
                        aMSMSDataResultSet.close();                        
                     }
                        
                    // The MS/MS sheet is checked for the row limit only once per profile, that is
                    // after each full result row. The header flag is raised again so the next
                    // profile writes both header rows on the new sheet first.
                    if(aRowCount == 65535)
                    {
                        aRowCount = 0;
                        aColCount=0;
                        aSheet = aWorkbook.createSheet();
                        aIsHeadersToWrite = true;
                    }
                    
                    // Each profile takes one sheet row. All its lipids extend that row to the
                    // right, rank by rank.
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                }
                
                //Writes the lipid structure images in the image folder
                if(isMSMSLipidStructure)
                {
                    Set aMSMSLipidNoSet = new HashSet(aMSMSIndexLipidNoMap.values());
                    
                    // Same image generation for the lipid numbers linked from the MS/MS sheet.
                    ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath,itsTopFrame,aMSMSLipidNoSet, aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
                    aReportLipids.generateReport();  
                }
        
                //Write the output in the file.
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();
            }
        }
        catch (FileNotFoundException theEx)
        {
            // The output file being open in another program shows up as FileNotFoundException, so
            // the user gets a file-in-use message.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);			
        }
        catch (Exception theEx)
        {
            theEx.printStackTrace();
        }		
    }   
}
