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
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * This class manages the Export I/O
 */
public class ExportManager extends AbstractManager {




    /** The topFrame */
    private TopFrame topFrame;



	
	/**
	 * Write Header For High Throughput Search Results 
	 * @param generateReportHtpSearchResultsParam
	 * @param hssfSheet
	 * @param hssfRow 
	 */
	private void writeMsmsHeaderForEachLipidInIndividualRowInXls( GenerateHtpReportParameters generateReportHtpSearchResultsParam , Sheet hssfSheet , Row hssfRow, boolean onlyLipidId) {
        // Column order here must match the order in which the row writer fills cells. With
        // onlyLipidId set, this header matches the one written to the tab-separated file: optional
        // retention time, composition, lipid id, optional theoretical m/z, optional drift time.
        Cell hssfCell = null;
        int colCount = 0;
        if( onlyLipidId ) {
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "RETENTION_TIME" ));
            }
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(MenuBundle.getValue( "CHEMICAL_COMPOSITION"));
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(MenuBundle.getValue( "LIPID_ID_LBL"));
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "THEORETICAL_MBYZ" ));
            }
            if( generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime()) {
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME" ));
            }

        } else {
            // Without onlyLipidId, the file name, scan name, MS level and rank columns are always
            // written. Every other column depends on its own export flag.
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(  MenuBundle.getValue("FILE_NAME") );
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue( MenuBundle.getValue("SCAN_NAME") );
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue(  MenuBundle.getValue("MSLEVEL") );

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "RETENTION_TIME" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue("M_BY_Z") );
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue("INTENSITY") );
            }                
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "NO_OF_HITS" ));
            }
            hssfCell = hssfRow.createCell((short)colCount++);
            hssfCell.setCellValue( MenuBundle.getValue( "LIPID_RANK_LABEL" ));

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "CHEMICAL_COMPOSITION" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "ABBR" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "NAME_LBL" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsMsMsShortName()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue("SHORT_NAME_LBL") );
            }            

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "CARBON_DOUBLEBOND_FATTY_ACYLS" ));
            }

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(  MenuBundle.getValue( "TOTAL_DOUBLEBOND_COUNT" ) );
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue(    MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
            }	
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") );
            }

            if(generateReportHtpSearchResultsParam.getIsToExportMsmsCategory()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "LIPID_CAT" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "LIPIDINFO_MAIN_CLASS" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "LIPIDINFO_SUB_CLASS" ));
            }
            
            // This column is always created, so later columns keep their position. Only its label
            // depends on the structure flag.
            hssfCell = hssfRow.createCell((short)colCount++);
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure()){
                hssfCell.setCellValue( MenuBundle.getValue( "VIEW_LIPID_STRUCTURE" ));
            }else{
                hssfCell.setCellValue( MenuBundle.getValue( "LIPID_ID_LBL" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "KEGGID" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "MATCHED_ION_INTENSITY_SUM" ));
            }
            
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "THEORETICAL_MBYZ" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "DELTA_MASS" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "SCORE" ));
            }
            if( generateReportHtpSearchResultsParam.getIsToExportMatchedIons() ) {
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "MATCHED_IONS" ));
            }

            if( generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime()) {
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME" ));
            }
            if(generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore()){
                hssfCell = hssfRow.createCell((short)colCount++);
                hssfCell.setCellValue( MenuBundle.getValue( "SIMILARITY_SCORE" ));
            }


        }
    }

	/*
	 * Writes the MSMS lipid id report as a tab separated file.
	 * Returns true when no rows were written, so that a message is to be shown.
	 */
	private boolean exportMsmsHighThroughputOnlyLipidIdInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
            List<Integer> msmsProfileNoList,String reportNameFolderPath,String fileExtension , boolean isOnlyUniqueLipids) {
        
		
            boolean isToShowMessageForMsms = true;
	
        try{
            String htpFileType="";
            // The file type comes from the node selected in the project tree. The LC-MS data
            // analysis node itself counts as an LC-MS peak list, and any other node leaves the
            // type empty.
            if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
                htpFileType=((LCMSDataAnalysisTreeNode)(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())).getFileType();
            }
            else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode){
                if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))){
                    //For MSMS Scan in LCMSDataAnalysis Node
                    htpFileType=MenuBundle.getValue("LCMS_PEAK_LIST");
                }
            }

            // This limit on how many lipids to export is passed into the search for each profile.
            int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
            int exportLipidNo = -1;  
            boolean isHeadersToWrite = true;
            LipidModule lipidModule=topFrame.getLipidManager().getLipidModule();
            double driftTimeDefaultValue = -1;
            
            String tabSeparator = new String( "\t" );
            StringReader ionTypeReader = null;
            StringBuffer ionTypeStrBuffer = null; 
            ArrayList ionTypeList = null;
            // The format keeps one to four decimals, for example 5 gives "5.0" and 0.123456 gives
            // "0.1235".
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");
            // This is the last path segment of the report folder. For a folder "/out/run1" with
            // extension ".txt", line 247 builds "/out/run1/run1_MSMS.txt".
            String selFileName = reportNameFolderPath.substring( reportNameFolderPath.lastIndexOf( System.getProperty("file.separator") ) + 1 );   

            String exportFilePath = "";
            File reportFile = null;
            BufferedWriter fileWriter = null;
            ExportLipidInfo exportLipidInfo = null;
            String previousProfileParentName = "";
            String fileType = "";
            String previousFileType = "";
            
            exportFilePath = reportNameFolderPath + File.separator  + selFileName + "_MSMS" + fileExtension;
            reportFile = new File( exportFilePath );
                
            boolean isMsmsRetentionTime = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
            boolean isMsmsDriftTime = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
            boolean isMsmsTheoreticalMbyzChecked = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();

            int mindex=-1;
            List lipidNoList = null;
            double msmsScoreValue = 0;
            double msmsMatchedRiValue = 0;
            // Each threshold stays 0 unless its option is checked.
            if( generateReportHtpSearchResultsParam.getIsMsmsScoreChecked() ) {
                msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();
            }
            if( generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked() ) {
                msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
            }
            // For LC-MS profiles, including DIA profiles, a change of file type alone does not
            // start a new block of rows.
            boolean isLcmsProfile =(htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType));

            List sortedMSsmsProfileNoList = msmsProfileNoList;
            // Profile parameters are fetched once for all profile numbers, so the loop only looks
            // them up by profile number.
            Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)(topFrame.getProfileManager().getProfileModule())).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);
            
            Set<Integer> lipidNoSet = new HashSet<>();
            Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<>();
            Vector dataVector = null;
            for(int i=0 ; i< msmsProfileNoList.size() ; i++ ) {
                int profileNo = msmsProfileNoList.get(i);
                dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue,
                        profileNoAndProfileParameterProfileDataInfoMap.get(profileNo), 0, isLcmsProfile,isOnlyUniqueLipids);

                // Element 0 holds the scan results and element 1 holds the lipid numbers found.
                // The set merges numbers that appear in more than one profile.
                resultVector.addAll((Vector) dataVector.get(0));
                lipidNoSet.addAll((List) dataVector.get(1));
            }
            lipidNoList = new ArrayList<>(lipidNoSet);
            Map<Integer, Double> lipidNoAndRetentionTimeMap= new HashMap<>();
            // Besides returning the kept rows, this call fills lipidNoAndRetentionTimeMap. The
            // retention time column read at line 335 depends on it, so it must run before the rows
            // are written.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(resultVector, generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), false,lipidNoAndRetentionTimeMap );
            // Rows are sorted before writing because the blank-line grouping at line 314 only
            // compares each row with the one before it.
            sortMsMsDataResults( filteredVector ,generateReportHtpSearchResultsParam);
            Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateReportHtpSearchResultsParam, 2);
            String msmsRetnetionTime = "";
            ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
            if( fileWriter == null ) {
                // FileWriter replaces any existing file at this path. A file locked by another
                // program shows up as a FileNotFoundException.
                fileWriter = new BufferedWriter( new FileWriter( reportFile ) );
            }
            for(int i=0; i < filteredVector.size(); i++ ) {
                msmsRetnetionTime="";
                exportHtpReportScanResultsInfo = filteredVector.get(i);
                String adductStr = "";
                int scanNo = exportHtpReportScanResultsInfo.getScanNo();
                String scanName = exportHtpReportScanResultsInfo.getScanName();
                String parentName = exportHtpReportScanResultsInfo.getFileName();
                fileType = exportHtpReportScanResultsInfo.getFileType();
                // Rows are written only when at least one lipid number was collected. Clearing the
                // flag tells the caller that the report is not empty.
                if (lipidNoList.size() >= 1) {
                    isToShowMessageForMsms =false;
                    // The header is written once, before the first row, and is not ended with a
                    // newline. The newline at line 332 that starts each row also ends the header
                    // line.
                    if( isHeadersToWrite ) { 
                        isHeadersToWrite = false;
                        if(isMsmsRetentionTime){
                            fileWriter.write( MenuBundle.getValue("RETENTION_TIME") +  tabSeparator  );
                        }
                        fileWriter.write( MenuBundle.getValue("CHEMICAL_COMPOSITION") +  tabSeparator  );
                        fileWriter.write( MenuBundle.getValue("LIPID_ID_LBL") +  tabSeparator  );
                        if(isMsmsTheoreticalMbyzChecked){
                            fileWriter.write( MenuBundle.getValue("THEORETICAL_MBYZ") +  tabSeparator  );
                        }
                        if( isMsmsDriftTime ) {
                            fileWriter.write( MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") +  tabSeparator  );
                        }
                    }
                    // A blank line separates blocks of rows. A block ends when the parent file
                    // name changes or is missing, or, for profiles other than LC-MS, when the file
                    // type changes. The check i > 0 keeps a blank line from appearing right after
                    // the header.
                    if( i > 0 && 
                        ( parentName == null || parentName == "" || !parentName.equals( previousProfileParentName ) || 
                            ( !fileType.equals( previousFileType ) && !isLcmsProfile ) ) ) {
                        fileWriter.newLine();                        
                    }
                    previousProfileParentName = parentName;
                    previousFileType = fileType;
                    int lipidNo = 0;
                    int charge = 0;
                    String newComposition = "";
                    String composition = "";
                    String modestr="+";
                    modestr="+";

                    // Only the negative polarity label gives "-". Every other polarity is written
                    // as "+".
                    if( exportHtpReportScanResultsInfo.getPolarity().equals( MenuBundle.getValue("NEGATIVE") ) ) {
                        modestr="-";
                    }
                    charge= exportHtpReportScanResultsInfo.getChargeState();
                    fileWriter.newLine();  
                    lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
                    if( isMsmsRetentionTime ) {
                        // A retention time of zero or less gives an empty cell, that is, only the
                        // tab, so the columns stay aligned.
                        if ( lipidNoAndRetentionTimeMap.get( lipidNo ) > 0.0 ) {
                            msmsRetnetionTime = msmsRetnetionTime + decimalFormat.format( lipidNoAndRetentionTimeMap.get( lipidNo ) ) + tabSeparator;
                        }else{
                            msmsRetnetionTime = msmsRetnetionTime + tabSeparator;
                        }
                        fileWriter.write(msmsRetnetionTime);
                    }
                    exportLipidInfo = lipidNoExportLipidInfoMap.get( lipidNo );
                    String lipidId1 = exportLipidInfo.getLipidId();
                    newComposition = "";
                    adductStr = exportHtpReportScanResultsInfo.getAdduct();
                    composition = exportLipidInfo.getComposition();
                    if(adductStr.length()>0){
                        // The first "M" in the adduct is replaced by the lipid composition. For
                        // example, adduct "[M+H]" with composition "C6H12O6" becomes
                        // "[C6H12O6+H]". An empty adduct keeps the plain composition.
                        newComposition = adductStr.replaceFirst("M", composition);
                    }else{
                        newComposition = composition;
                    }
                    // The charge and sign are wrapped as an HTML superscript, for example charge 1
                    // in negative mode gives "<sup> 1-</sup>". The utility then turns this markup
                    // into plain formula text for the file.
                    String ionTypeTempStr = "<html>" + newComposition + "<sup> " + charge + modestr + "</sup></html>";
                    String chemicalComposition = Utility.getFormulaForXLSAndCSVFile( ionTypeTempStr );
                    fileWriter.write( chemicalComposition + tabSeparator );
                    fileWriter.write( lipidId1 + tabSeparator  );
                    if(isMsmsTheoreticalMbyzChecked){
                        fileWriter.write( decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz()) + tabSeparator  );
                    }
                    if( isMsmsDriftTime ) {
                        // For the RT plus quadrupole m/z file type, the value is a quadrupole
                        // position bin, so it is written without decimals. Other types use the
                        // decimal format.
                        if( MenuBundle.getValue( "LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE" ).equals( fileType ) ) {
                            if( exportHtpReportScanResultsInfo.getDriftTime() > 0.0 ) {
                                fileWriter.write( Utility.formatNumberToRemoveDecimal( new Double( exportHtpReportScanResultsInfo.getDriftTime() ) ) + tabSeparator );
                            }
                            else {
                                fileWriter.write( Utility.formatNumberToRemoveDecimal( driftTimeDefaultValue ) + tabSeparator );
                            }
                        }
                        else {
                            if( exportHtpReportScanResultsInfo.getDriftTime() > 0.0 ) {
                                fileWriter.write( decimalFormat.format( new Double( exportHtpReportScanResultsInfo.getDriftTime() ) ) +  tabSeparator );
                            }
                            else {
                                // A missing drift time here is written as the default value
                                // concatenated as a double, which gives "-1.0" rather than a
                                // formatted number.
                                fileWriter.write( driftTimeDefaultValue + tabSeparator );
                            }
                        }
                    }
                    // Each row is flushed as it is written, so rows written before an exception
                    // stay in the file.
                    fileWriter.flush();
                }
            }
            if( fileWriter != null ) {
                fileWriter.close();
            }
        }catch( FileNotFoundException theEx ) {
            // A file that cannot be opened for writing gets a "file is open" message. Any other
            // exception is only printed, and the return value still reflects whether rows were
            // reached.
            JOptionPane.showMessageDialog( topFrame, MSGBundle.getValue("FILE_IS_OPEN") , PApplication.APP_TITLE , JOptionPane.ERROR_MESSAGE );
        }catch( Exception theEx ) {
            theEx.printStackTrace();
        }
        return isToShowMessageForMsms;
    }

    
}
