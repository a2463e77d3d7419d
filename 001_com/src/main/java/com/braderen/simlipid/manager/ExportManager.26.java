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
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.sql.ResultSet;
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

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Builds spreadsheet and CSV reports from high-throughput MS and MS/MS lipid search results, using
 * the frame's project tree, lipid module and profile module.
 */
public class ExportManager extends AbstractManager
{
    private TopFrame                topFrame;
    /**
     * Writes one row per filtered MS/MS hit into a streamed workbook at
     * "<folder>/<folderName>_MSMS<ext>". Returns true when no row was written and so no file was
     * created, letting the caller show a "nothing exported" message; returns false once any row is
     * written.
     */
    private boolean exportMsmsHighThroughputOnlyLipidIdInXls( GenerateHtpReportParameters generateReportHtpSearchResultsParam, List<Integer> msmsProfileNoList, String reportNameFolderPath ,String fileExtension, boolean isOnlyUniqueLipids )
    {
        GenerateHtpReportParameters generateReportParams = generateReportHtpSearchResultsParam;
        boolean isToShowMessageForMsms = true;
        try
        {
            String htpFileType = "";           
            String fileSeparator = System.getProperty("file.separator");

            Map msmsIndexLipidNoMap = null;
            if((topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode))
            {
                htpFileType = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();                        
            }
            else if( (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) && (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) )
            {
                htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }

            int msmsLevel = 2;

            int maxNoOfLipidsToExport = generateReportParams.getPredictedStructureValue();
            int exportLipidNo = -1;
            boolean isHeadersToWrite = true;
            Map mzNoOfHitsMap = null;

            LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();

            String experimentalMzStr = "";

            double driftTimeDefaultValue = -1.0;
            
            Vector rowDataVector = null;

            StringReader ionTypeReader = null;
            StringBuffer ionTypeStrBuffer = null;
            ArrayList ionTypeList = null;
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");

            String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String exportFilePath = "";
            File reportFile = null;
            SXSSFWorkbook workbook = null;
            int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();           
            Sheet sheet = null;
            Row row = null;
            Cell cell = null;
            ExportLipidInfo exportLipidInfo = null;
            String value = "";

            workbook = null;
            sheet = null;
            // Example: folder "/out/run1" and ".xlsx" give "/out/run1/run1_MSMS.xlsx".
            exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS" + fileExtension;

            int rowCount = 0;
            int colCount = 0;

            boolean isExportMsmsRetentionTime = generateReportParams.getIsToExportMsmsRetentionTime();
            boolean isMsmsChemicalComposition = generateReportParams.getIsToExportMsmsChemicalComposition();
            boolean isMsmsDriftTime = generateReportParams.getIsToExportHtpReportMsmsDriftTime();

            boolean isMsmsTheoreticalMbyzChecked = generateReportParams.getIsToExportMsmsTheoreticalMz();

            int lipidNoListMapIndex = -1;
            ResultSet msmsDataResultSet = null;
            int mindex = -1;
            List lipidNoList = null;

            StringBuffer adduct = null;

            double msmsScoreValue = 0.0;
            double msmsMatchedRiValue = 0.0;

            // When a threshold box is unchecked, its value stays at 0.0 for the search call.
            if(generateReportParams.getIsMsmsScoreChecked())
            {
                msmsScoreValue = generateReportParams.getMsmsScoreValue();
            }

            if(generateReportParams.getIsMsmsMatchedRiChecked())
            {
                msmsMatchedRiValue = generateReportParams.getMsmsMatchedRiValue();
            }

            // Peak-list and DIA profiles count as LC-MS for the search calls below.
            boolean isLcmsProfile = htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType);
            
            List sortedMsmsProfileNoList = msmsProfileNoList;

            Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, msmsLevel);
            
            Set<Integer> lipidNoSet = new HashSet<>();
            Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<>(); 
            Vector dataVector = null;
            int profileNo;
            for(int i = 0; i < msmsProfileNoList.size(); i++)
            {
                profileNo = msmsProfileNoList.get(i);

                dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue, profileNoAndProfileParameterProfileDataInfoMap.get(profileNo), 0, isLcmsProfile, isOnlyUniqueLipids);
                // Element 0 holds the hit rows and element 1 holds their lipid numbers. The set
                // removes duplicate lipids across profiles before their details are fetched once.
                resultVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
                lipidNoSet.addAll((List<Integer>)dataVector.get(1));
            }
            
            lipidNoList = new ArrayList<>(lipidNoSet);
            Map<Integer, Double> lipidNoAndRetentionTimeMap = new HashMap<>();
            // filterResults also fills lipidNoAndRetentionTimeMap, which supplies the
            // retention-time column.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(resultVector, generateReportParams.getGenerateMsMsHtpReportFilterParameters(), false, lipidNoAndRetentionTimeMap);

            sortMsMsDataResults(filteredVector, generateReportParams);

            Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateReportHtpSearchResultsParam, msmsLevel);
                
            ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;

            int scanNo = -1;
            int msLevel = -1;

            for(int i = 0; i < filteredVector.size(); i++)
            {
                exportHtpReportScanResultsInfo = filteredVector.get(i);
                scanNo = (exportHtpReportScanResultsInfo.getScanNo());

                // lipidNoList holds every lipid from every profile, so this check is the same for
                // each row.
                if(lipidNoList.size() >= 1)
                {
                    isToShowMessageForMsms = false;

                    if(workbook == null)
                    {
                        // The streaming workbook keeps only a window of 10000 rows in memory and
                        // flushes older rows to temporary storage. It is created lazily, so no
                        // file is written when nothing passes the filters.
                        workbook = new SXSSFWorkbook(10000);
                        sheet = workbook.createSheet();
                    }

                    // Starts a new sheet when the per-sheet row limit is reached. The header is
                    // rewritten so each sheet stands alone.
                    if(rowCount == (rowCountPerSheet))
                    {
                        rowCount = 0;
                        sheet = workbook.createSheet();
                        isHeadersToWrite = true;
                    }

                    //Write header details
                    if(isHeadersToWrite)
                    {
                        isHeadersToWrite = false;

                        row = sheet.createRow(rowCount++);

                        writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportParams, sheet, row, true);

                    }

                    msLevel = exportHtpReportScanResultsInfo.getMsLevel();

                    int lipidNo = 0;
                    int charge = 0;
                    String newComposition = "";
                    String composition = "";
                    String modestr = "+";

                    String adductStr = "";

                    if(exportHtpReportScanResultsInfo.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    {
                        modestr = "-";
                    }
                    else
                    {
                        modestr = "+";
                    }

                    charge = exportHtpReportScanResultsInfo.getChargeState();

                    // Repeats the sheet rollover after the header write. This covers a header that
                    // itself filled the sheet.
                    if(rowCount == (rowCountPerSheet))
                    {
                        rowCount = 0;
                        sheet = workbook.createSheet();

                        row = sheet.createRow(rowCount++);

                        writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportParams, sheet, row, true);
                    }

                    row = sheet.createRow(rowCount++);                        
                    colCount = 0;
                    lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
                    
                    if(isExportMsmsRetentionTime)
                    {
                        cell = row.createCell((short)colCount++);

                        // The retention time comes from the map filled by filterResults. Zero or
                        // negative times leave the cell empty.
                        if(lipidNoAndRetentionTimeMap.get(lipidNo) > 0.000)
                        {
                            // DecimalFormat "0.0###" keeps 1 to 4 decimals, e.g. 12.345678 becomes
                            // "12.3457". The value is parsed back so the cell holds a number, not
                            // text.
                            value = decimalFormat.format(lipidNoAndRetentionTimeMap.get(lipidNo));

                            if(!value.trim().equals(""))
                            {
                                cell.setCellValue(Double.parseDouble(value));
                            }
                            else
                            {
                                cell.setCellValue(value);
                            }
                        }
                    }

                    // Every lipid number in the filtered hits is expected to come from
                    // lipidNoList, which built this map.
                    exportLipidInfo = lipidNoExportLipidInfoMap.get(lipidNo);

                    String lipidId = exportLipidInfo.getLipidId();
                    String cellString = "";
                    newComposition = "";
                    composition = exportLipidInfo.getComposition();

                    adductStr = exportHtpReportScanResultsInfo.getAdduct();
                    
                    if(adductStr.length() > 0)
                    {
                        // The adduct uses "M" as a placeholder for the molecule. For example,
                        // "M+H" with composition "C10H20" gives "C10H20+H". replaceFirst treats
                        // its first argument as a regex and its replacement as a pattern, so '$'
                        // or '\' in the composition would be interpreted.
                        newComposition = adductStr.replaceFirst("M", composition);

                    }
                    else
                    {
                        newComposition = composition;
                    }

                    // Builds an HTML ion label with the charge and sign as a superscript, e.g.
                    // charge 1 and "-" gives "<sup> 1-</sup>". It is then converted to a plain
                    // form for the cell.
                    String ionTypeTempStr = "<html>" + newComposition + "<sup> " + charge + modestr + "</sup></html>";
                    String ionType = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStr);
                    cell = row.createCell((short)colCount++);
                    cell.setCellValue(ionType);            
                    
                    cell = row.createCell((short)colCount++);                        
                    cell.setCellValue(lipidId);

                    if(isMsmsTheoreticalMbyzChecked)
                    {
                        cell = row.createCell((short)colCount++);                        
                        cell.setCellValue(decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz()));
                    }

                    if(isMsmsDriftTime)
                    {
                        cell = row.createCell((short)colCount++);

                        // For the DIA RT plus quad m/z type, drift time is written as a whole
                        // number, and -1 marks a missing value. Other types keep up to 4 decimals.
                        if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfo.getFileType()))
                        {
                            if(exportHtpReportScanResultsInfo.getDriftTime() > 0.000)
                            {
                                cell.setCellValue(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfo.getDriftTime()).intValue());
                            }
                            else
                            {
                                cell.setCellValue(Utility.formatNumberToRemoveDecimal((double)driftTimeDefaultValue).intValue());
                            }
                        }
                        else
                        {
                            if(exportHtpReportScanResultsInfo.getDriftTime() > 0.000)
                            {
                                cell.setCellValue(Double.parseDouble(decimalFormat.format(exportHtpReportScanResultsInfo.getDriftTime())));
                            }
                            else
                            {
                                cell.setCellValue(driftTimeDefaultValue);
                            }
                        }

                    }                    
                } 
            }

            if(workbook != null)
            {
                // The file is written only after all rows exist, so an error part way through
                // leaves no partial file.
                FileOutputStream out = new FileOutputStream(exportFilePath);
                workbook.write(out);
                out.close();            
            }
        }
        catch(FileNotFoundException theEx)
        {
            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }

        return isToShowMessageForMsms;
    }

    
    /**
     * Reorders profile numbers so that each run of consecutive profiles sharing a non-empty parent
     * name is sorted by the user's MS/MS sort options. For LC-MS profiles the file type is
     * ignored; otherwise it must also match. Profiles without a parent keep their place. Example:
     * [A1, A2, X, B1] with parents A, A, none, B gives sorted(A1, A2), X, B1.
     */
    private List sortMsmsProfileNo( GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList, boolean isLcmsProfile )
    {
        List sortedMsmsProfileNoList = new ArrayList();

        int profileNo;
        ProfileData profileData = null;
        String profileName = "";
        String fileType = "";
        String previousProfileParentName = "";
        String previousFileType = ""; 
        ProfileParameters profileParameters = null;
        GenerateReportProfileData generateReportProfileData = null;
        List generateReportProfileDataList = new ArrayList();
        MsmsSearchParameters msmsDataSearchParameters = null;
        
        for(int i = 0; i < msmsProfileNoList.size(); i++)
        {
            profileNo = (Integer)msmsProfileNoList.get(i);
            
            profileData = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
            
            profileName = profileData.getProfileName();
            String parentName = profileData.getParentName();
            fileType = profileData.getFileType();            

            profileParameters = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);                

            generateReportProfileData = new GenerateReportProfileData();
            generateReportProfileData.setPrecursorIntensity(profileParameters.getPrecursorIntensity());
            generateReportProfileData.setRetentionTime(profileParameters.getRetentionTime());
            generateReportProfileData.setProfileNo(profileNo);
            // The drift time is held as a string here, and parseDouble throws if it is not
            // numeric.
            generateReportProfileData.setDriftTime(Double.parseDouble(profileParameters.getDriftTime()));

            msmsDataSearchParameters = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo, 8);
            generateReportProfileData.setPrecursorMByZ(msmsDataSearchParameters.getPrecursorIonMzValue());

            if(parentName != null && !parentName.equals(""))
            {
                // Extends the current group only when this profile continues the previous one's
                // parent and type. Any break flushes the group first, so groups never merge across
                // gaps.
                if(previousProfileParentName.equals(parentName) && (previousFileType.equals(fileType) || isLcmsProfile))
                {
                    generateReportProfileDataList.add(generateReportProfileData);

                }
                else
                {
                    if(generateReportProfileDataList.size() > 0)
                    {
                        Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));
                        for(int j = 0; j < generateReportProfileDataList.size(); j++)
                        {
                            sortedMsmsProfileNoList.add(((GenerateReportProfileData)generateReportProfileDataList.get(j)).getProfileNo());

                            // Clears the group once its last entry is copied. The loop then sees
                            // size 0 and stops.
                            if(j == (generateReportProfileDataList.size() - 1))
                            {
                                generateReportProfileDataList = new ArrayList();
                            }
                        }
                    }

                    generateReportProfileDataList.add(generateReportProfileData);
                }
            }
            else
            {
                if(generateReportProfileDataList.size() > 0)
                {
                    Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));
                    for(int j = 0; j < generateReportProfileDataList.size(); j++)
                    {
                        sortedMsmsProfileNoList.add(((GenerateReportProfileData)generateReportProfileDataList.get(j)).getProfileNo());

                        if(j == (generateReportProfileDataList.size() - 1))
                        {
                            generateReportProfileDataList = new ArrayList();
                        }
                    }
                }

                sortedMsmsProfileNoList.add(profileNo);
            }

            // The final profile may still be holding an unflushed group, so it is sorted and
            // appended here.
            if(i == (msmsProfileNoList.size() - 1))
            {
                if(parentName != null && !parentName.equals(""))
                {
                    if(generateReportProfileDataList.size() > 0)
                    {
                        Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

                        for(int j = 0; j < generateReportProfileDataList.size(); j++)
                        {
                            sortedMsmsProfileNoList.add(((GenerateReportProfileData)generateReportProfileDataList.get(j)).getProfileNo());
                        }
                    }
                }
            }

            // A null parent is stored as "" so the equals call above never runs on null.
            if(parentName != null)
            {
                previousProfileParentName = parentName;
            }
            else
            {
                previousProfileParentName = "";
            }

            previousFileType = fileType;
        }

        return sortedMsmsProfileNoList;
    }
    
    /**
     * Collects MS-level search hits for each profile, filters and sorts them, and then writes them
     * to CSV through writeHtpMsSearchResultsInCsv.
     */
    public void exportMsHighThroughputDetailedReportInCsv( GenerateHtpReportParameters generateReportHtpSearchResultsParam, Map selProfileNoMsLevelMap, String reportNameFolderPath, String fileExtension, String htpFileType, List<Integer> msProfileNoList )
    {
        GenerateHtpReportParameters generateReportParams = generateReportHtpSearchResultsParam;
        boolean isToShowMessageForMsms = false;
        
        try
        {
            int msLevel = 1;
            int exportLipidNo = -1;
            Vector<ExportHtpReportScanResultsInfo> resultsVector = new Vector<>();
            Vector dataVector = null;
            // A single map instance is passed to every profile's search. As a result, each entry
            // in profileNoMzNoOfHitsMap points to this same map.
            Map<Double, Integer> mzNoOfHitsMap = new HashMap<>();            
            Map lipidNoExportLipidInfoMap = null;
            
            Iterator<Integer> profileNoIterator = msProfileNoList.iterator();

            LipidModule lipidModule = topFrame.getLipidManager().getLipidModule();
            Vector rowDataVector = null;

            Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList, msLevel);
            Map<Integer, Map<Double, Integer>> profileNoMzNoOfHitsMap = new HashMap<>();

            String retentionTime = "";
            String[] profileParameterProfileDataInfoArray = null;
            Set<Integer> lipidNoSet = new HashSet<>();
            int profileNo;
            while(profileNoIterator.hasNext())
            {
                profileNo = profileNoIterator.next();
                
                profileParameterProfileDataInfoArray = profileNoAndProfileParameterProfileDataInfoMap.get(profileNo);
                
                dataVector = lipidModule.getMsDataSearchResultDataVectorForHtpExport(profileNo, fileExtension, generateReportParams, htpFileType, mzNoOfHitsMap, profileParameterProfileDataInfoArray);

                if(mzNoOfHitsMap != null)
                {
                    profileNoMzNoOfHitsMap.put(profileNo, mzNoOfHitsMap);
                }                

                // Profiles with no search result return null and are skipped.
                if(dataVector != null)
                {
                    resultsVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
                    lipidNoSet.addAll((List<Integer>)dataVector.get(1));
                }
            }
            
            // When no lipid was found, lipidNoExportLipidInfoMap stays null and is passed on as
            // null.
            if(lipidNoSet.size() > 0)
            {
                lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(new ArrayList<>(lipidNoSet), generateReportParams, msLevel);
            }

            Map<Integer, Double> lipidNoAndRetentionTimeMap = new HashMap<>();
            // Passing true selects MS-level filtering, and the retention-time map is filled for
            // the CSV writer.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(resultsVector, generateReportParams.generateMsHtpReportFilterParameters(), true, lipidNoAndRetentionTimeMap);

            sortMsDataResults(filteredVector, generateReportParams);

            writeHtpMsSearchResultsInCsv(generateReportParams, filteredVector, lipidNoExportLipidInfoMap, selProfileNoMsLevelMap, reportNameFolderPath, fileExtension, lipidNoAndRetentionTimeMap, profileNoMzNoOfHitsMap);

        
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
    }

    
}
