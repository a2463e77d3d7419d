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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Writes high throughput search reports to tab-separated files. It relies on itsTopFrame for the
 * selected project node, the profile and lipid modules, and as the parent of error dialogs.
 */
public class ExportManager extends AbstractManager {
    private TopFrame itsTopFrame;

    /**
     * Method to export the MS high throughput search results as a tab separated file named
     * <report folder name>_MS<theFileExtension> inside the report folder. MS/MS profiles are
     * collected and handed on to the MS/MS exporters.
     * @param theGenerateReportHTPSearchResultsParam
     * @param theSelProfileNoMSLevelMap
     * @param theReportNameFolderPath
     * @param theFileExtension
     * @return boolean
     **/
    public boolean exportHighThroughputResultsInCSV(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension){
    	File reportFile = null;
    	int exportLipidNo = -1;
    	String exportFilePath = "";
        String tabSeparator = new String("\t");
        boolean isAnyMSProfileExist = false;
        boolean isHeadersToWrite = true;
        boolean result = false;
        String experimentalMzStr = "";
        // -1 is written in place of a missing drift time.
        double driftTimeDefaultValue = -1.0;
        int profileNo = -1;
        int msLevel =1;
        BufferedWriter fileWriter = null;
        Vector resultsVector = null;
        Vector dataVector = null;
        Vector rowDataVector = null;
        List msmsProfileNoList = new ArrayList();
        ProfileData profileData = null;
        Map mByZNoOfHitsMap = null;
        ProfileParameters defaultParameter = null;
        GenerateHtpReportParameters generateReportParam = theGenerateReportHTPSearchResultsParam;
        MsSearchParameters msDataSearchParameters = null;
        String  htpFileType = "";
        
        Map lipidNoExportLipidInfoMap = null;
        ExportLipidInfo exportLipidInfo = null;
        
        try{
            String fileType = "";
            String previousFileType = "";
            String previousProfileParentName = "";
            // The peak-list file type is passed to the query only when the selected project node
            // is an LC-MS analysis node; otherwise it stays empty.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            	htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }
            generateReportParam.getPredictedStructureValue();
            boolean isMSRetentionTime = generateReportParam.getIsToExportMsRetentionTime();
            boolean isMSDriftTime = generateReportParam.getIsToExportMsDriftTime();
            boolean isMSMByZ = generateReportParam.getIsToExportMsMz();
            boolean isMSIntensity = generateReportParam.getIsToExportMsIntensity();
            boolean isNoOfHits = generateReportParam.getIsToExportNoOfHits();
            boolean isMSIonType = generateReportParam.getIsToExportMsIonType();
            boolean isMSAbbreviation = generateReportParam.getIsToExportMsAbbreviation();
            boolean isMSDeltaMass = generateReportParam.getIsToExportMsDeltaMass();
            boolean isMSCategory = generateReportParam.getIsToExportMsCategory();
            boolean isMSFattyAcylsCarbonBond = generateReportParam.getIsToExportMsCarbonAndDoubleBond();
            boolean isMSMainClass = generateReportParam.getIsToExportMsMainClass();
            boolean isMSSubClass = generateReportParam.getIsToExportMsSubClass();
            boolean isMSNoOfDoubleBonds = generateReportParam.getIsToExportMsNoOfDoubleBond();
            boolean isMSNoTripleBonds = generateReportParam.getIsToExportMsNoOfTripleBond();
            boolean isMSNoCCDoubleBonds = generateReportParam.getIsToExportMsNoOfCcDoubleBond();
            boolean isMSKEGGID = generateReportParam.getIsToExportMsKeggId();
            boolean isMsNameWithoutDb = generateReportParam.getIsMsNameWithoutDb();
            boolean isMsShortName = generateReportParam.getIsMsShortName();
            Iterator profileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
            // The last path segment of the report folder names the file. For example, "/out/run1"
            // with ".csv" gives "/out/run1/run1_MS.csv".
            String selFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1 );
            // The sort clause is computed once and used for every MS profile.
            String msOrderByStr = getMSHTPReportSortOptionsStr(generateReportParam);
            
            while(profileNoIterator.hasNext()){
            	profileNo = ((Integer)profileNoIterator.next()).intValue();
                msLevel = ((Integer) theSelProfileNoMSLevelMap.get(new Integer(profileNo))).intValue();
                // MS levels 0 and 1 are written to the shared MS file here. Every other level is
                // only collected and handed to an MS/MS exporter after the loop.
                if(msLevel == 0 || msLevel == 1){
                    // The file is created only on the first MS profile, so a selection with no MS
                    // profile creates no MS file. All MS profiles then append to the same writer.
                    if(!isAnyMSProfileExist){
                        exportFilePath = theReportNameFolderPath + File.separator+ selFileName + "_MS" + theFileExtension;
                        reportFile = new File(exportFilePath);
                        fileWriter = new BufferedWriter(new FileWriter(reportFile));
                        isAnyMSProfileExist = true;
                    }
                    defaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
                    profileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
                    String profileName    = profileData.getProfileName();
                    String parentName    = profileData.getParentName();
                    // A profile with a parent is a scan inside a file, so both the file name and
                    // the scan name are written. Otherwise only the profile name is written.
                    if(parentName == null){
                        fileWriter.write(MenuBundle.getValue("FILE_NAME") +": "+tabSeparator+profileName);
                        fileWriter.newLine();
                    }else{
                        fileWriter.write(MenuBundle.getValue("FILE_NAME") +": "+tabSeparator+parentName);
                        fileWriter.newLine();
                        fileWriter.write(MenuBundle.getValue("SCAN_NAME") +": "+tabSeparator+profileName);
                        fileWriter.newLine();
                    }
                    fileWriter.write(MenuBundle.getValue("MSLEVEL") +": "+tabSeparator+msLevel);
                    fileWriter.newLine();
                    
                    // When the profile has no retention time, the label is still written with no
                    // value so every block keeps the same header lines.
                    if(defaultParameter.getRetentionTime().length()>0) {
                    	// With the pattern "0.0###", 12.5 prints as "12.5" and 3 prints as "3.0",
                    	// keeping at most four decimals.
                    	DecimalFormat decimalFormat = new DecimalFormat("0.0###");
                       fileWriter.write(MenuBundle.getValue("RETENTION_TIME") +": "+tabSeparator+decimalFormat.format(new java.lang.Double(defaultParameter.getRetentionTime())));
                    }else {
                    	fileWriter.write(MenuBundle.getValue("RETENTION_TIME") +": ");
                    }
                                    
                    fileWriter.newLine();
                    // A blank line separates the profile header lines from the column header row.
                    fileWriter.newLine();
                	dataVector = lipidModule.getMSDataHTPSearchResultDataVectorForExport(profileNo,  getMSHTPReportColumnNames(generateReportParam), theFileExtension, generateReportParam, htpFileType, msOrderByStr);
                    if(dataVector != null) {
                        resultsVector = (Vector) dataVector.get(0);
                        lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap((List)dataVector.get(1), generateReportParam, msLevel);
                    }
                    
                    // The header order here must match the write order of the data cells below.
                    // Every cell, including the last one, is followed by a tab.
                    if(isMSRetentionTime){
                        fileWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
                    }
                    if(isMSDriftTime){
                        fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")+tabSeparator);
                    }
                    if(isMSMByZ){
                        fileWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
                    }
                    if(isMSIntensity){
                        fileWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
                    }
                    if(isNoOfHits){
                        fileWriter.write(MenuBundle.getValue("NO_OF_HITS")+tabSeparator);
                    }
                    if(isMSIonType){
                        fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparator);
                    }
                    if(isMSAbbreviation){
                        fileWriter.write(MenuBundle.getValue("ABBR")+tabSeparator);
                    }
                     if(isMsNameWithoutDb){
                        fileWriter.write(MenuBundle.getValue("NAME_LBL")+tabSeparator);
                    }
                    if(isMsShortName){
                        fileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
                    }
                   
                    if(isMSFattyAcylsCarbonBond){
                        fileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+tabSeparator);
                    }
                    if(isMSNoOfDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+tabSeparator);
                    }
                    if(isMSNoCCDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+tabSeparator);
                    }
                    if(isMSNoTripleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+tabSeparator);
                    }
                    if(isMSCategory){
                        fileWriter.write(MenuBundle.getValue("LIPID_CAT")+tabSeparator);
                    }
                    
                    if(isMSMainClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+tabSeparator);
                    }
                    if(isMSSubClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+tabSeparator);
                    }
                    // The lipid ID column is written unconditionally, between the class columns
                    // and the KEGG ID.
                    fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
                    if(isMSKEGGID){
                        fileWriter.write(MenuBundle.getValue("KEGGID")+tabSeparator);
                    }
                    // The error tolerance unit is shown in brackets. It is empty when no search
                    // parameters are found, giving "(...)" with nothing inside.
                    if(isMSDeltaMass){
                        msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);
                        String errTolUnit = "";
                        if(msDataSearchParameters != null) {
                        	errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
                        }
                        fileWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
                    }
                    fileWriter.newLine();
                    // The hit-count map is fetched after the profile's search results are queried.
                    mByZNoOfHitsMap = lipidModule.getMByZNoOfHitsMap();
                    rowDataVector = null;
                    // Value columns in the row are consumed in the order m/z, retention time,
                    // drift time, intensity, ion type, delta mass. Only enabled columns are
                    // present, so adding or reordering a column here needs the same change in
                    // getMSHTPReportColumnNames.
                    for(int j = 0; j< resultsVector.size();j++){
                    	int vectorIndex = -1;
                        rowDataVector = (Vector)resultsVector.get(j);
                        // The last element of each row is the lipid number, which keys the
                        // ExportLipidInfo map built from the second element of dataVector. The
                        // columns before it are read in a fixed order by vectorIndex.
                        exportLipidNo = ((Integer)rowDataVector.get(rowDataVector.size()-1)).intValue();
                        exportLipidInfo   = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(exportLipidNo);
                        String lipidId = exportLipidInfo.getLipidId();
                        
                        // m/z is taken from the row whenever either the m/z column or the hit
                        // count is wanted, because the hit-count map is keyed by this m/z string.
                        // It is read before retention time even though it is written after drift
                        // time, so the order of reads here must match the column order returned by
                        // the query, not the header order.
                        if(isMSMByZ || isNoOfHits){
                        	vectorIndex = vectorIndex + 1;
                        	experimentalMzStr = rowDataVector.get(vectorIndex).toString();
                        }
                        if(isMSRetentionTime){
                        	vectorIndex = vectorIndex + 1;
                            String retentionTimeStr = rowDataVector.get(vectorIndex).toString();
                            // A retention time of zero is written as a blank cell rather than "0".
                            if(new Double(retentionTimeStr).doubleValue() == 0) {
                            	fileWriter.write(" "+tabSeparator);
                            }else {
                            	fileWriter.write(retentionTimeStr+tabSeparator);
                            }
                        }
                        
                        if(isMSDriftTime){
                        	vectorIndex = vectorIndex + 1;
                            String driftTimeStr = rowDataVector.get(vectorIndex).toString();
                            // For scans profile type 22 the drift value is written with its
                            // decimals removed, and a value that is not positive is replaced by
                            // the default of -1. For other types only an exact zero is replaced,
                            // and it is written as "-1.0" because the double is concatenated
                            // directly.
                            if(defaultParameter.getScansProfileType() == 22){
                                if(new Double(driftTimeStr).doubleValue() > 0){
                                    fileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(rowDataVector.get(vectorIndex).toString()).doubleValue()).toString()+tabSeparator);
                                }else{
                                    fileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).toString()+tabSeparator);
                                }
                            }else{
                                if(new Double(driftTimeStr).doubleValue() == 0) {
                                	fileWriter.write(driftTimeDefaultValue+tabSeparator);
                                }else{
                                	fileWriter.write(driftTimeStr+tabSeparator);
                                }
                            }
                        }
                        
                        if(isMSMByZ){
                            fileWriter.write(experimentalMzStr+tabSeparator);
                        }
                        if(isMSIntensity){
                        	vectorIndex = vectorIndex + 1;
                            fileWriter.write(rowDataVector.get(vectorIndex).toString()+tabSeparator);
                        }
                        if(isNoOfHits){
                            // Looks up the hit count with the exact m/z string read above, so the
                            // key must be formatted the same way as in the map from
                            // getMByZNoOfHitsMap.
                            fileWriter.write(mByZNoOfHitsMap.get(experimentalMzStr).toString()+tabSeparator);
                        }
                        if(isMSIonType){
                            String newComposition = "";
                            vectorIndex = vectorIndex + 1;
                            String ionTypeString = rowDataVector.get(vectorIndex).toString();
                            String ionTypeTempStr = new String(ionTypeString);
                            // The lipid composition is spliced in just before the first '+'. For
                            // example, ion type "[M+H]" with composition "C16H32O2" gives
                            // "[MC16H32O2+H]". With no '+' or an empty ion type, the formula is
                            // built from an empty string.
                            if(ionTypeTempStr.length() > 0){
                                int mIndex = ionTypeTempStr.indexOf('+');
                                if(mIndex != -1){
                                    StringBuffer adduct = new StringBuffer(ionTypeTempStr);
                                    newComposition = new StringBuilder(String.valueOf(ionTypeTempStr.substring(0, mIndex))).append(exportLipidInfo.getComposition()).append(ionTypeTempStr.substring(mIndex, adduct.length())).toString();
                                }
                            }
                            String ionType = Utility.getFormulaForXLSAndCSVFile(newComposition);
                            fileWriter.write(ionType+tabSeparator);
                        }
                        if(isMSAbbreviation){
                            fileWriter.write(exportLipidInfo.getAbbreviation()+tabSeparator);
                        }
                         if(isMsNameWithoutDb){
                            fileWriter.write(exportLipidInfo.getNameWithoutDb()+tabSeparator);
                        }
                        if(isMsShortName){
                            fileWriter.write(exportLipidInfo.getShortName()+tabSeparator);
                        }
                        if(isMSFattyAcylsCarbonBond){
                            String carbonDoubleBondStr = "";
                            // A count of -1 means the value is absent. Carbon 16 and double bond 1
                            // gives "16:1", carbon 16 and double bond -1 gives "16:", and both -1
                            // leave the cell empty.
                            if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                            	if(exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                                	carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                }
                            	carbonDoubleBondStr = carbonDoubleBondStr + ":";
                            	if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                	carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                            }
                            fileWriter.write(carbonDoubleBondStr+tabSeparator);
                        }
                        if(isMSNoOfDoubleBonds){
                            fileWriter.write(exportLipidInfo.getTotalDoubleBondCount()+tabSeparator);
                        }
                        if(isMSNoCCDoubleBonds){
                            fileWriter.write(exportLipidInfo.getTotalCarbonDoubleBondCount()+tabSeparator);
                        }
                        if(isMSNoTripleBonds){
                            fileWriter.write(exportLipidInfo.getTotalTripleBondCount()+tabSeparator);
                        }
                        if(isMSCategory){
                            fileWriter.write(exportLipidInfo.getCategory()+tabSeparator);
                        }
                        if(isMSMainClass){
                            fileWriter.write(exportLipidInfo.getMainClass()+tabSeparator);
                        }
                        if(isMSSubClass){
                            fileWriter.write(exportLipidInfo.getSubClass()+tabSeparator);
                        }
                        fileWriter.write(lipidId+tabSeparator);
                        if(isMSKEGGID){
                            fileWriter.write(exportLipidInfo.getKeggId()+tabSeparator);
                        }
                        if(isMSDeltaMass) {
                        	// Delta mass is always the last value column consumed from the row.
                        	fileWriter.write(rowDataVector.get(++vectorIndex)+tabSeparator);
                        }
                        fileWriter.newLine();
                    } // End of for loop
                    // Two blank lines end each profile's block before the next profile starts.
                    fileWriter.newLine();
                    fileWriter.newLine();
                }else{
                	// For MSMS Data
                	msmsProfileNoList.add(new Integer(profileNo));
                }
            } // End of while loop
            
            // The writer exists only if an MS profile was seen, so it is closed only in that case.
            if(isAnyMSProfileExist){
                fileWriter.close();
            }
            
            // result is set only by an MS/MS exporter, so a selection holding only MS profiles
            // returns false even when the MS file was written.
            if(msmsProfileNoList.size()>0) {
            	
	            // The lipid option and layout type choose between one row per scan, one row per
	            // lipid, or an export of lipid IDs only. The IDs-only export takes no file
	            // extension.
	            if(generateReportParam.getMsmsLipidOption() == 2)
	        	{
	            	
	        		if(generateReportParam.getMsmsReportLayoutType() == 1) {
	        			
	        			result = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(generateReportParam, msmsProfileNoList, theReportNameFolderPath, theFileExtension);
	        		
	        		}else { 
	        			 // EACH_LIPID_IN_INDIVIDUAL_ROW
	        			
	        			result =  exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(generateReportParam, msmsProfileNoList, theReportNameFolderPath, theFileExtension);
	        		
	        		}
	        	}else {
	        		result = exportMsmsHighThroughputOnlyLipidIdInCsv(generateReportParam, msmsProfileNoList, theReportNameFolderPath);
	        	}
            }
        }catch(java.io.FileNotFoundException theEx) {
        	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }catch(Exception theEx){
            theEx.printStackTrace();
        }
            
        return result;
    }

    
    
}
