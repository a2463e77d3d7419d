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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Exports different kind of reports and analysis results to local file system.
 */
public class ExportManager  extends AbstractManager{
    
    private TopFrame itsTopFrame;
    private Map itsLipidNoMZIntensityDetailsMap;   
    /**
     * Writes one tab-separated MS/MS report for the given profiles, with one line per matched
     * lipid, and returns true when no profile had any lipid to export. In that case no file is
     * created or written, and the caller is expected to show a message. Columns appear only when
     * their export flag is set, and the header and data rows must list the optional columns in the
     * same order.
     */
    private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(GenerateHtpReportParameters generateHtpReportParameters, List msmsProfileNoList, String reportNameFolderPath, String fileExtension){
        
        boolean isToShowMessageForMsms = true;
        
        try {
            
            String htpFileType = "";
            
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            } 
            
            int maxNoOfLipidsToExport = generateHtpReportParameters.getPredictedStructureValue();
            int count = 1;
            int loopCounter = 0;
            int lipidNo = -1;
            int charge = 0;
            
            boolean isHeadersToWrite = true;
            
            Map lipidNoExportLipidInfoMap = null;
            List lipidNoList = null; 
            
            ExportLipidInfo exportLipidInfo = null;
            LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();

            String composition = "";
            String newComposition = "";
            String adductString = "";
            String chemicalComposition = "";
            String matchedIonString = "";
            String msmsIntensity = "";
            String experimentalMz = "";
            String modeString = "+";
            String ionTypeTempString = "";
            String deltaMassString = "";
            String lipidScoreString = "";
            String parentName = null;
            String previousProfileParentName = "";
            String fileType = "";
            String previousFileType = "";
            String msmsRetentionTime = "";
            String lipidId = "";
            String carbonDoubleBondString = "";
            String profileName = "";
            
            double driftTimeDefaultValue = -1;
            double multiplyerForIntensity = 1.0;
            double maxIntensity = 0;
            double msmsScoreValue = 0;
            double msmsMatchedRiValue = 0;
            
            Vector rowDataVector = null;
            
            // Cells are always tab-separated, whatever file extension was passed in.
            String tabSeparator = new String("\t");
            
            StringReader ionTypeReader = null;
            
            StringBuffer ionTypeStrBuffer = null;
            
            ResultSet msmsDataResultSet = null;
            File reportFile = null;
            BufferedWriter fileWriter = null;
            ProfileParameters defaultParameters = null;
            MSProfileModule msProfileModule = null;
            ProfileData profileData = null;
            // Numbers keep at least one and at most four decimals. For example, 1.23456 becomes
            // "1.2346" and 2 becomes "2.0".
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");
            MsmsSearchParameters msmsDataSearchParameters = null; 
            List profileIntensityList = null;
            List msProfileDataList = null;
            ArrayList ionTypeList = null;
            // The report takes its name from the last path element of the folder. For example,
            // "/data/run1" with ".csv" gives "/data/run1/run1_MSMS.csv".
            String selectedFileName = reportNameFolderPath.substring( reportNameFolderPath.lastIndexOf( System.getProperty("file.separator") ) + 1 );
            // Profiles are written in this sorted order. The blank-line grouping further down
            // compares each profile with the one written before it, so a different order changes
            // where group breaks fall.
            List sortedMsmsProfileNoList = sortMsmsProfileNo(generateHtpReportParameters, msmsProfileNoList);
            Integer profileNo = null;
            String exportFilePath = "";
            
            exportFilePath = reportNameFolderPath + File.separator + selectedFileName + "_MSMS" + fileExtension;
            reportFile = new File(exportFilePath);                
            
            boolean isMSMSAbbreviation = generateHtpReportParameters.getIsToExportMsmsAbbreviation();
            boolean isMSMSRetentionTime = generateHtpReportParameters.getIsToExportMsmsRetentionTime();
            boolean isMSMSExperimentalMByZ = generateHtpReportParameters.getIsToExportMsmsExperimentalMz();
            boolean isMSMSIntensity = generateHtpReportParameters.getIsToExportMsmsIntensity();
            boolean isMSMSNoOfHits = generateHtpReportParameters.getIsToExportMsmsNoOfHits();
            boolean isMSMSDeltaMass = generateHtpReportParameters.getIsToExportMsmsDeltaMass();
            boolean isMSMSLipidScore = generateHtpReportParameters.getIsToExportMsmsLipidScore();
            boolean isMatchedIons = generateHtpReportParameters.getIsToExportMatchedIons();
            boolean isMSMSChemicalComposition = generateHtpReportParameters.getIsToExportMsmsChemicalComposition();
            boolean isMSMSCategory = generateHtpReportParameters.getIsToExportMsmsCategory();
            boolean isMSMSFattyAcylsCarbonBond = generateHtpReportParameters.getIsToExportMsmsCarbonAndDoubleBond();
            boolean isMSMSMainClass = generateHtpReportParameters.getIsToExportMsmsMainClass();
            boolean isMSMSSubClass = generateHtpReportParameters.getIsToExportMsmsSubClass();
            boolean isMSMSNoOfDoubleBonds = generateHtpReportParameters.getIsToExportMsmsNoOfDoubleBond();
            boolean isMSMSNoTripleBonds = generateHtpReportParameters.getIsToExportMsmsNoOfTripleBond();
            boolean isMSMSNoCCDoubleBonds = generateHtpReportParameters.getIsToExportMsmsNoOfCcDoubleBond();
            boolean isMSMSKEGGID = generateHtpReportParameters.getIsToExportMsmsKeggId();
            boolean isMSMSLipidStructure = generateHtpReportParameters.getIsToExportMsmsLipidStructure();
            boolean isDriftTime = generateHtpReportParameters.getIsToExportHtpReportMsmsDriftTime();
            boolean isSimilarityScore = generateHtpReportParameters.getIsToExportHtpReportMsmsSimilarityScore(); 
            boolean isTheoreticalMbyz = generateHtpReportParameters.getIsToExportMsmsTheoreticalMz();
            boolean isMatchedIonIntensitySum = generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported();
            
            
            int matchedIonIntensityType = generateHtpReportParameters.getMatchedIonIntensityType();
            boolean isNameWithoutDb = generateHtpReportParameters.getIsMsMsNameWithoutDb();
            boolean isShortName = generateHtpReportParameters.getIsMsMsShortName();
            int mIndex = -1;
            int intensityType = generateHtpReportParameters.getIntensityType();
   
            // When a filter is unchecked its threshold stays 0 and is passed to the lipid query as
            // 0.
            if(generateHtpReportParameters.getIsMsmsScoreChecked()) {
                msmsScoreValue = generateHtpReportParameters.getMsmsScoreValue();
            }
            
            
            if(generateHtpReportParameters.getIsMsmsMatchedRiChecked()) {
                msmsMatchedRiValue = generateHtpReportParameters.getMsmsMatchedRiValue();
            }  

            
            // This is true only when the selected project tree node is an LCMS analysis node.
            // Otherwise htpFileType stays empty and the precursor intensity column is used.
            boolean isLcmsProfile = htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"));
            
            for(int i=0; i < sortedMsmsProfileNoList.size(); i++){
                
                // Reset for each profile, because the chemical composition and delta mass steps
                // fetch these parameters only when they are null.
                msmsDataSearchParameters = null;
                
                profileNo = (Integer) sortedMsmsProfileNoList.get(i);
                
                // The multiplier goes back to 1.0 for each profile, so dividing by it leaves sums
                // unchanged unless relative intensity was requested.
                multiplyerForIntensity = 1.0;
                
                // Scales intensities against the profile maximum. For example, a maximum of 2000
                // gives a multiplier of 0.05, so a peak of 500 becomes 25 on a 0 to 100 scale.
                if(intensityType == 1 || matchedIonIntensityType == 2){
                    msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo.intValue());
                    profileIntensityList = (List) msProfileDataList.get(1);
                    maxIntensity = ( (Double) Collections.max(profileIntensityList) ).doubleValue();                                               
                    multiplyerForIntensity = 100/maxIntensity;
                    
                }
                
                msProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
                profileData = msProfileModule.getProfileData(profileNo.intValue());
                profileName = profileData.getProfileName();
                parentName = profileData.getParentName();
                fileType = profileData.getFileType();
                //get the no of lipid nos for each profile according to the Top structure number
                lipidNoList = lipidModule.getMinDelMassForSameRankLipidNosList( profileNo.intValue(), maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);  
                                    
                // Profiles with no lipids are skipped before the writer is opened, so the file is
                // created only once some profile has results.
                if(lipidNoList.size() >= 1){
                    isToShowMessageForMsms = false;
                }else{
                    continue;
                }

                
                lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateHtpReportParameters, 2);
                defaultParameters = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo.intValue()); 
                
                itsLipidNoMZIntensityDetailsMap  =  lipidModule.getMZIntensityDetailsForHTPPKLExportMap(profileNo, lipidNoList);                                           
               
                msmsDataResultSet = lipidModule.getMSMSSearchDataResultSetForHTPExport(profileNo.intValue(), lipidNoList, maxNoOfLipidsToExport, getMsmsHtpReportColumnNames(generateHtpReportParameters) );
                
                // The writer is opened once, on the first profile that has lipids, and then shared
                // by all later profiles.
                if(fileWriter == null){
                    fileWriter = new BufferedWriter(new FileWriter(reportFile));                             
                }
                
                // The header is written once. Its optional columns must stay in the same order as
                // the cells written for each row below.
                if(isHeadersToWrite){ 
                    
                    isHeadersToWrite = false;
                    
                    // Every row writes two name cells, so both name headers are always present.
                    fileWriter.write(MenuBundle.getValue("FILE_NAME") + tabSeparator);
                    fileWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparator);
                    fileWriter.write(MenuBundle.getValue("MSLEVEL") + tabSeparator);
                    
                    if(isMSMSRetentionTime){
                        fileWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
                    }
                    
                    if(isMSMSExperimentalMByZ){
                        fileWriter.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);
                    }
                    
                    if(isMSMSIntensity){
                        fileWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);                       
                    }
                    
                    if(isMSMSNoOfHits){
                        fileWriter.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparator);
                    }
                    
                    fileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
                                                                                                                                                                                                                  
                    String cellString = ""; 
                    
                    if(isMSMSChemicalComposition){
                        fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
                    }
                    
                    if(isMSMSAbbreviation){
                        fileWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);
                    }
                    
                    if(isNameWithoutDb){
                        fileWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
                    }
                    
                    if(isShortName){
                        fileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
                    }
                    
                    if(isMSMSFattyAcylsCarbonBond){
                        fileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparator);
                    }
                    
                    if(isMSMSNoOfDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
                    }
                    
                    if(isMSMSNoCCDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparator);
                    }
                    
                    if(isMSMSNoTripleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);
                    }
                    
                    if(isMSMSCategory){
                        fileWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
                    }
                    
                    if(isMSMSMainClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
                    }
                    
                    if(isMSMSSubClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);
                    }
                    
                    fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);                        
                    
                    if(isMSMSKEGGID){
                        fileWriter.write(MenuBundle.getValue("KEGGID") + tabSeparator);
                    }     
                                     
                    if(isMatchedIonIntensitySum){
                        fileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + tabSeparator);
                    }
                    
                    if(isTheoreticalMbyz){
                        fileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
                    }

                    if(isMSMSDeltaMass){
                        fileWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparator);
                    }
                    
                    if(isMSMSLipidScore){
                        fileWriter.write(MenuBundle.getValue("SCORE") + tabSeparator);
                    }
                    
                    if(isMatchedIons){
                        fileWriter.write(MenuBundle.getValue("MATCHED_IONS") + tabSeparator);
                    }  
                    
                    if(isDriftTime){
                        fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparator);
                    }
                    
                    if(isSimilarityScore){
                        fileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + tabSeparator);
                    } 
                }
                   
                // These profile-level cells are built once per profile, each with its trailing
                // tab, and are repeated on every row of that profile.
                int noOfHits = lipidModule.getMSMSTotalNoOfHits(profileNo.intValue());                    
                experimentalMz = "";
                msmsIntensity = "";
                msmsRetentionTime = "";
                
                if(isMSMSExperimentalMByZ){
                    msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo.intValue(), 8);
                    // A precursor m/z of zero or less leaves the cell empty but keeps its tab, so
                    // later columns stay aligned.
                    if(msmsDataSearchParameters.getPrecursorIonMzValue() > 0){
                        experimentalMz +=  decimalFormat.format(msmsDataSearchParameters.getPrecursorIonMzValue()) + tabSeparator;
                    }else{
                        experimentalMz += tabSeparator;
                    }
                    
                }
                
                if(isMSMSIntensity){
                    
                   if(isLcmsProfile){
                        
                        if(defaultParameters.getCidMinimumIsotopeLabelInetnsity() > 0){
                            msmsIntensity +=  decimalFormat.format( defaultParameters.getCidMinimumIsotopeLabelInetnsity() ) + tabSeparator;
                        }else{
                            msmsIntensity += tabSeparator;
                        }
                    }else{
                        if(defaultParameters.getPrecursorIntensity() > 0){
                            msmsIntensity +=  decimalFormat.format( defaultParameters.getPrecursorIntensity()) + tabSeparator;
                        }else{
                            msmsIntensity += tabSeparator;
                        }
                    }
                }
                
                if(isMSMSRetentionTime){
                    
                    // Retention time is stored as text and parsed as a Double. An empty value
                    // gives an empty cell.
                    if(defaultParameters.getRetentionTime().length() > 0){
                        msmsRetentionTime += decimalFormat.format(new Double( defaultParameters.getRetentionTime() ) ) + tabSeparator;
                    }else{
                        msmsRetentionTime += tabSeparator;
                    }       
                                            
                }
                
                // Inserts a blank line between groups. A new group starts when the parent name is
                // missing or empty, or when the parent name or the file type differs from the
                // previous written profile.
                if(i > 0){
                    if(parentName == null || parentName.equals("") ||( !parentName.equals(previousProfileParentName) ||  !fileType.equals(previousFileType)) ){
                        fileWriter.newLine();
                    }
                }
                
                // These are updated only for profiles that reached this point, because profiles
                // without lipids skip the loop earlier.
                previousProfileParentName = parentName;
                previousFileType = fileType;
                
                                
                loopCounter = 0;
                lipidNo = 0;
                charge = 0;
                newComposition = "";
                composition = "";
                modeString = "+"; 
                
                
                // Polarity and charge form the superscript of the ion formula. The parameters
                // fetched here are also reused by the delta mass column.
                if(isMSMSChemicalComposition){
                    
                    if(msmsDataSearchParameters == null){                                                
                        msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo.intValue(), 8);
                    }
                    
                    if(msmsDataSearchParameters != null){
                        modeString = "+"; 
                        if(msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                            modeString = "-";
                        }                    
                        charge = new Integer(msmsDataSearchParameters.getPrecursorIonChargeState()).intValue();
                    }

                }
                
                count = 1;                                                                                                                       
                                                                                           
                // Each row starts with a newline instead of ending with one. The header line
                // therefore ends with a tab, and the file has no trailing newline.
                while(msmsDataResultSet != null && msmsDataResultSet.next()){
                              
                    fileWriter.newLine();
                    
                    // Without a parent, the profile name goes in the first column and the second
                    // is left empty, so the column count stays the same.
                    if(parentName == null){
                        fileWriter.write(profileName + tabSeparator);
                        fileWriter.write(tabSeparator);
                    }else{
                        fileWriter.write(parentName + tabSeparator);                                                            
                        fileWriter.write(profileName + tabSeparator);                         
                    }    
                    
                    fileWriter.write(defaultParameters.getMsLevel() + tabSeparator);
                    
                    if(isMSMSRetentionTime){
                        fileWriter.write(msmsRetentionTime);
                    }
                    
                    if(isMSMSExperimentalMByZ){
                        fileWriter.write(experimentalMz);
                    }  
                    
                    if(isMSMSIntensity){
                        fileWriter.write(msmsIntensity);                       
                    }
                    
                    if(isMSMSNoOfHits){
                        fileWriter.write(noOfHits + tabSeparator);
                    }
                    
                    // RANK comes from the search result set, not from the local count.
                    fileWriter.write(msmsDataResultSet.getInt("RANK") + tabSeparator);
                                                                                      
                    count++;

                    adductString = ""; 
                    lipidNo = msmsDataResultSet.getInt("LIPIDNO"); 
                    
                    // Every LIPIDNO returned by the result set is expected to have an entry in the
                    // map built for this profile's lipid list.
                    exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(new Integer(lipidNo));
                    lipidId = exportLipidInfo.getLipidId();
                                       
                    String cellString = ""; 
                    
                    if(isMSMSChemicalComposition){
                        newComposition = "";                       
                        adductString = msmsDataResultSet.getString("ADDUCT");                       
                        composition = exportLipidInfo.getComposition();
                        
                        if(adductString.length() > 0){
                            // Only the first "M" of the adduct is replaced by the composition. For
                            // example, "[M+H]" with "C40H80NO8P" gives "[C40H80NO8P+H]".
                            newComposition =  adductString.replaceFirst("M", composition);
                        }else{
                            newComposition = composition;
                        }
                        
                        // This is wrapped as HTML so the utility can turn the superscript into
                        // plain text. For example, charge 1 with positive polarity gives a
                        // superscript of "1+".
                        ionTypeTempString = "<html>" + newComposition+ "<sup> " + charge + modeString + "</sup></html>";
                        chemicalComposition = Utility.getFormulaForXLSAndCSVFile(ionTypeTempString);
                        fileWriter.write(chemicalComposition + tabSeparator);
                    }
                    
                    if(isMSMSAbbreviation){
                        fileWriter.write(exportLipidInfo.getAbbreviation() + tabSeparator);
                    }
                    
                    if(isNameWithoutDb){
                        fileWriter.write(exportLipidInfo.getNameWithoutDb() + tabSeparator);
                    }
                    
                    if(isShortName){
                        fileWriter.write(exportLipidInfo.getShortName() + tabSeparator);
                    }
                    
                    if(isMSMSFattyAcylsCarbonBond){
                        carbonDoubleBondString = "";
                        // A count of -1 means the value is absent. Carbon 36 with double bonds -1
                        // gives "36:", and both -1 gives an empty cell, though the tab is still
                        // written.
                        if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1 ){
                            if(exportLipidInfo.getFattyAcylsCarbonCount() > -1){
                                carbonDoubleBondString += exportLipidInfo.getFattyAcylsCarbonCount(); 
                            }

                            carbonDoubleBondString += ":";

                            if(exportLipidInfo.getFattyAcylsDoubleBondCount()  > -1){
                                carbonDoubleBondString += exportLipidInfo.getFattyAcylsDoubleBondCount();  
                            }   
                        }

                        fileWriter.write(carbonDoubleBondString + tabSeparator);
                    }                   

                    if(isMSMSNoOfDoubleBonds){                       
                        fileWriter.write(exportLipidInfo.getTotalDoubleBondCount() + tabSeparator);
                    }
                    
                    if(isMSMSNoCCDoubleBonds){                       
                        fileWriter.write(exportLipidInfo.getTotalCarbonDoubleBondCount() + tabSeparator);
                    }
                    
                    if(isMSMSNoTripleBonds){                       
                        fileWriter.write(exportLipidInfo.getTotalTripleBondCount() + tabSeparator);
                    }                    

                    if(isMSMSCategory){
                        fileWriter.write(exportLipidInfo.getCategory() + tabSeparator);
                    }
                    
                    if(isMSMSMainClass){
                        fileWriter.write(exportLipidInfo.getMainClass() + tabSeparator);
                    }
                    
                    if(isMSMSSubClass){
                        fileWriter.write(exportLipidInfo.getSubClass() + tabSeparator);
                    } 
                    
                    fileWriter.write(lipidId + tabSeparator);
                    
                    if(isMSMSKEGGID){
                        fileWriter.write(exportLipidInfo.getKeggId() + tabSeparator);
                    }            
                    
                    if(isMatchedIonIntensitySum){
                        
                        matchedIonString = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(lipidNo));
                        matchedIonString = decimalFormat.format((msmsDataResultSet.getDouble("SUM_RI")/multiplyerForIntensity)); 
                        
                        // Type 1 writes the raw SUM_RI. Any other type divides SUM_RI by the
                        // multiplier. For example, 50 / 0.05 gives 1000, and with a multiplier of
                        // 1.0 the value is unchanged.
                        if(matchedIonIntensityType == 1){
                            matchedIonString = decimalFormat.format(msmsDataResultSet.getDouble("SUM_RI"));
                        }
                        
                        fileWriter.write(matchedIonString + tabSeparator);
                    }
                    
                    if(isTheoreticalMbyz){
                        fileWriter.write(decimalFormat.format(msmsDataResultSet.getDouble("THEORETICALMBYZ")) + tabSeparator);
                    }                     
                    
                    if(isMSMSDeltaMass){
                        
                        deltaMassString = "";
                        
                        // If the parameters were not fetched earlier, they are fetched here for
                        // the unit and then set back to null. This means the lookup repeats on
                        // each row of the profile.
                        if(msmsDataSearchParameters != null){
                            deltaMassString = decimalFormat.format(msmsDataResultSet.getDouble("DELTAMASS")) + " " + msmsDataSearchParameters.getPrecursorIonUnit();
                        }else{
                            msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam( profileNo.intValue(), 8);
                            deltaMassString = decimalFormat.format(msmsDataResultSet.getDouble("DELTAMASS")) + " " + msmsDataSearchParameters.getPrecursorIonUnit();
                            msmsDataSearchParameters = null;
                        }
                                                                              
                        if(deltaMassString.length() > 0){
                            fileWriter.write(deltaMassString + tabSeparator);
                        }

                    }                   
                    
                    if(isMSMSLipidScore){
                        lipidScoreString = decimalFormat.format(msmsDataResultSet.getDouble("SCORE"));                       
                        fileWriter.write(lipidScoreString + tabSeparator);
                    }
                    
                    if(isMatchedIons){
                        matchedIonString = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(lipidNo));    

                        // Only intensity type 1 rescales the matched ion list by the profile
                        // multiplier. Otherwise the stored text is written as it is.
                        if(intensityType == 1){
                            matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplyerForIntensity);
                        }
                        
                        fileWriter.write(matchedIonString + tabSeparator);
                    } 
                    
                    if(isDriftTime){
                        
                        // Profile type 22 writes the drift value with its decimals removed, and -1
                        // when no value is present. Other types use the decimal format, or write
                        // the default -1 as "-1.0".
                        if(defaultParameters.getScansProfileType() == 22){
                            if(defaultParameters.getDriftTime().length() > 0){
                                fileWriter.write( Utility.formatNumberToRemoveDecimal(new Double( defaultParameters.getDriftTime() ).doubleValue()) + tabSeparator);                                                               
                            }else{
                                fileWriter.write( Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue) + tabSeparator);
                            }
                            
                        }else{
                            if(defaultParameters.getDriftTime().length() > 0){
                                fileWriter.write(decimalFormat.format(new Double( defaultParameters.getDriftTime() ) ) + tabSeparator);
                            }else{                                                                
                                fileWriter.write(driftTimeDefaultValue + tabSeparator);
                            }
                        }                       
                    }  
                    
                    if(isSimilarityScore){
                        fileWriter.write(decimalFormat.format(defaultParameters.getSimilarityScore()) + tabSeparator);
                    } 

                    
                    // This caps the rows per profile at the requested top structure number, in
                    // addition to the limit passed to the query.
                    loopCounter = loopCounter + 1;
                    
                    if(loopCounter == maxNoOfLipidsToExport){
                        break;
                    } 
                    
                }  
                
                
                // The result set is closed and the writer flushed after each profile, so rows from
                // finished profiles are already on disk if a later profile fails.
                if(msmsDataResultSet != null){
                    msmsDataResultSet.close();
                }
                
                fileWriter.flush();
                                                                         
            }
            
            if(fileWriter != null){
                fileWriter.close();   
            }
            
        } 
        catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        
        return isToShowMessageForMsms;
    }     

}
