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

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;

    private Map itsLipidNoMZIntensityDetailsMap;

    /**
     * In this method the High-Throughput report for all MS/MS data Search
     * Results is generated, with all lipids of a scan in a single row.
     * 
     * @param aGenerateReportHTPSearchResultsParam contains parameters to form report.
     * @param aMSMSProfileNoList List of all profile nos. for which msms search results will be inserted into report.
     * @param theReportNameFolderPath path of the file to be created.
     * @param theFileExtension extension of the file which will be used to form path of report.
     * @return true if no lipid was exported for any profile.
     */
    private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(
             GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam,
             List aMSMSProfileNoList, String theReportNameFolderPath , String theFileExtension ) {

        // This flag stays true until some profile yields at least one lipid. The return value
        // tells the caller whether to show the "nothing exported" message.
        boolean isToShowMessageForMsmsL = true;
        try {
            int aProfileNo = -1;
            String aLipidID = "";
            String aIonTypeTempStr = "";
            String aProfileName = "";
            String aParentName = "";
            String aFileType = "";
            String aPreviousProfileParentName = "";
            String aPreviousFileType = "";
            String aHTPFileType = "";

            LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }

//Variable to store the records count to be exported.
            int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
//for MSMS results which are to be place in one row;
            int aExportLipidNo = -1;
//Flag is used to see whether headers are to written to the report or not
            boolean aIsHeadersToWrite = true;
            // -1 is written in the drift-time column when a profile has no drift time.
            double driftTimeDefaultValueL = -1;

            StringReader aIonTypeReader = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            // Up to four decimals are kept, with at least one. For example, 12.5 is written as
            // 12.5 and 3 as 3.0.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The report name is the last path segment of the folder path, and the file goes
            // inside that folder. For example, a folder path of /data/run1 with extension .csv
            // gives /data/run1/run1_MSMS.csv.
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String aExportFilePath = "";
            File aReportFile = null;
            BufferedWriter aFileWriter = null;
            ExportLipidInfo aExportLipidInfo = null;
            String aTabSeparator = new String("\t");
            MsmsSearchParameters aMSMSDataSearchParameters = null;
            // Rows follow the order of this sorted list, and the blank-line grouping depends on
            // neighbouring profiles sharing a parent and file type.
            List aSortedMSMSProfileNoList = sortMsmsProfileNo( aGenerateReportHTPSearchResultsParam, aMSMSProfileNoList );
            aExportFilePath = theReportNameFolderPath + File.separator +
                    aSelFileName + "_MSMS" + theFileExtension;

            aReportFile = new File(aExportFilePath);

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
            boolean isMSMSMBZLipidStructureValue = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
            boolean isMsmsDriftTimeL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
            boolean isMsmsSimilarityScoreL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
            boolean isMsmsTheoreticalMbyzCheckedL = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz();
            boolean isMsMsMatchedIonIntensitySumL = aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
            int matchedIonIntensityTypeL = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
            boolean isMsMsNameWithoutDbL = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
            boolean isMsMsShortNameL = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();
            ResultSet aMSMSDataResultSet = null;
            int aMIndex = -1;
            int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
            List aLipidNoList = null;
            double msmsScoreValueL = 0.0;
            double msmsMatchedRiValueL = 0.0;
            // An unchecked filter leaves its threshold at 0.0, which is what the lipid lookup
            // receives.
            if( aGenerateReportHTPSearchResultsParam.getIsMsmsScoreChecked() ){
                msmsScoreValueL = aGenerateReportHTPSearchResultsParam.getMsmsScoreValue();
            }
            if( aGenerateReportHTPSearchResultsParam.getIsMsmsMatchedRiChecked() ){
                msmsMatchedRiValueL = aGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue();
            }
            int rankCounterL = 1;
            String chemicalCompositionL = null;
            // LCMS mode depends only on which project tree node was selected when the report
            // started.
            boolean isLcmsProfileL = aHTPFileType.equals( MenuBundle.getValue("LCMS_PEAK_LIST") );
            for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {
            // Rank counting restarts for each profile, because every profile has its own row of
            // rank blocks.
            rankCounterL = 1;
                aMSMSDataSearchParameters = null;
                // The list holds Integer profile numbers, which are unboxed here.
                aProfileNo = (Integer) aSortedMSMSProfileNoList.get(i);
                double aMultiplyerForIntensity = 1.0d;
                // The maximum profile intensity is read only when relative values are needed:
                // intensity type 1 or matched-ion intensity type 2. The multiplier is 100 divided
                // by that maximum. For example, a maximum of 4000 gives 0.025.
                if (aIntensityType == 1 || matchedIonIntensityTypeL == 2) {
                    List msProfileDataListL = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo( aProfileNo );
                    List profileIntensityListL = (List) msProfileDataListL.get(1);
                    double maxIntensityL = (Double) Collections.max( profileIntensityListL );
                    aMultiplyerForIntensity = 100.0d / maxIntensityL;
                }
                ProfileData aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                aProfileName = aProfileData.getProfileName();
                aParentName = aProfileData.getParentName();
                aFileType = aProfileData.getFileType();
                // At most the configured number of lipid numbers is returned per profile. An empty
                // list means the profile writes no row at all.
                aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport, msmsMatchedRiValueL,
                        msmsScoreValueL);
                if (aLipidNoList.size() >= 1) {
                    isToShowMessageForMsmsL = false;
                    // Export details are looked up by lipid number for each result row. A lipid
                    // number missing from this map would fail at the lipid ID lookup below.
                    Map aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, aGenerateReportHTPSearchResultsParam, 2);
                    ProfileParameters aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    // This field is replaced for each profile and read by the matched-ion columns
                    // while that profile's rows are written.
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport( aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames( aGenerateReportHTPSearchResultsParam ) );
                    // The writer is opened only when a profile first yields lipids. If no profile
                    // has any, no report file is created and the method returns true.
                    if(aFileWriter == null)
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
			        // Headers are written once, before the first data row, using the column flags
			        // shared by all profiles.
			        if (aIsHeadersToWrite) {
                            aIsHeadersToWrite = false;
//write the header row 1
                            aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                            aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
                            aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);
                            if (isMSMSRetentionTime) {
                                aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                            }
                            if (isMSMSExperimentalMByZ) {
                                aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            }
                            if (isMSMSIntensity) {
                                aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            }
                            if (isMSMSNoOfHits) {
                                aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            }

                            // Header row 1 writes one rank label per block, followed by one tab
                            // for each enabled column of that block. The label then sits above the
                            // first column of its block, and row 2 names each column beneath it.
                            for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                                aFileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + j);

                                if ( isMSMSChemicalComposition ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSAbbreviation ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsMsNameWithoutDbL) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsMsShortNameL) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSFattyAcylsCarbonBond) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSNoOfDoubleBonds) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSNoCCDoubleBonds) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSNoTripleBonds) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSCategory ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSMainClass ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSSubClass ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                // This tab is unconditional because the lipid ID column is always
                                // written, in the headers and in every data block.
                                aFileWriter.write(aTabSeparator);

                                if ( isMSMSKEGGID ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsmsTheoreticalMbyzCheckedL){
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSDeltaMass) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSLipidScore) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMatchedIons) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsmsDriftTimeL){
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsmsSimilarityScoreL){
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsMsMatchedIonIntensitySumL){
                                    aFileWriter.write(aTabSeparator);
                                }
                            }

                            aFileWriter.newLine();
//write the header row 2
                            aFileWriter.write(aTabSeparator);
                            aFileWriter.write(aTabSeparator);
                            aFileWriter.write(aTabSeparator);
                            if (isMSMSRetentionTime) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSExperimentalMByZ) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSIntensity) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSNoOfHits) {
                                aFileWriter.write(aTabSeparator);
                            }
                            String aCellString = "";

                            for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                                if ( isMSMSChemicalComposition ) {
                                    aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                                }
                                if ( isMSMSAbbreviation ) {
                                    aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                                }
                                if (isMsMsNameWithoutDbL) {
                                    aFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                                }
                                if (isMsMsShortNameL) {
                                    aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                                }
                                if (isMSMSFattyAcylsCarbonBond) {
                                    aFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                                }
                                if (isMSMSNoOfDoubleBonds) {
                                    aFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                                }
                                if (isMSMSNoCCDoubleBonds) {
                                    aFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                                }
                                if (isMSMSNoTripleBonds) {
                                    aFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                                }
                                if ( isMSMSCategory ) {
                                    aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                                }
                                if ( isMSMSMainClass ) {
                                    aFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                                }
                                if ( isMSMSSubClass ) {
                                    aFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                                }
                                aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);

                                if ( isMSMSKEGGID ) {
                                    aFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                                }
                                if (isMsMsMatchedIonIntensitySumL) {
                                    aFileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + aTabSeparator);
                                }
                                if (isMsmsTheoreticalMbyzCheckedL) {
                                    aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                                }
                                if (isMSMSDeltaMass) {
                                    aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
                                }
                                if (isMSMSLipidScore) {
                                    aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                                }
                                if (isMatchedIons) {
                                    aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
                                }
                                if (isMsmsDriftTimeL){

                                    aFileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + aTabSeparator );

                                }
                                if (isMsmsSimilarityScoreL){
                                    aFileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + aTabSeparator);
                                }

                            }
                            aFileWriter.newLine();
                        }

                        // A blank line separates groups of rows. It is written before a profile
                        // whose parent name or file type differs from the previous profile's, and
                        // never before the first profile.
                        if ( i > 0 ) {
                            if ( aParentName==null || aParentName=="" || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType) ) {
                                aFileWriter.newLine();
                            }
                        }
                        aPreviousProfileParentName = aParentName;
                        aPreviousFileType = aFileType;
                        // When there is no parent name, the profile name fills the file-name
                        // column and the scan-name column stays empty, so the column count is
                        // unchanged.
                        if ( aParentName == null ) {
                            aFileWriter.write(aProfileName + aTabSeparator);
                            aFileWriter.write(aTabSeparator);
                        }
                        else {
                            aFileWriter.write(aParentName + aTabSeparator);
                            aFileWriter.write(aProfileName + aTabSeparator);
                        }
//ms level
                        aFileWriter.write(aDefaultParameter.getMsLevel() + aTabSeparator);

                        if(isMSMSRetentionTime){
                            // An empty retention time string gives an empty cell. Otherwise the
                            // string is parsed as a double and formatted with up to four decimals.
                            if(aDefaultParameter.getRetentionTime().length() > 0){
                                aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()))
                                        + aTabSeparator);
                            } else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (isMSMSExperimentalMByZ) {
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                            // A precursor m/z of zero or below is written as an empty cell.
                            if (aMSMSDataSearchParameters.getPrecursorIonMzValue()>0) {
                                aFileWriter.write(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()) + aTabSeparator);
                            }
                            else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (isMSMSIntensity) {
                            // For LCMS profiles the intensity column is taken from a different
                            // parameter. A value of zero or below gives an empty cell in both
                            // cases.
                            if ( isLcmsProfileL ) {
                                if (aDefaultParameter.getCidMinimumIsotopeLabelInetnsity()>0) {
                                aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getCidMinimumIsotopeLabelInetnsity()) + aTabSeparator);
                            }
                                else {
                                    aFileWriter.write(aTabSeparator);
                                }
                            }
                            else if (aDefaultParameter.getPrecursorIntensity() > 0) {
                                aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
                                }
                            else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (isMSMSNoOfHits) {
                            aFileWriter.write(aLipidModule.getMSMSTotalNoOfHits(aProfileNo) + aTabSeparator);
                        }
                        int aLoopCounter = 0;

                        int aLipidNo = 0;
                        int aCharge = 0;
                        String aNewComposition = "";
                        String aComposition = "";
                        String aModestr = "+";
                        if ( isMSMSChemicalComposition ) {
                                // Search parameters are fetched at most once per profile here and
                                // reused by the delta mass column.
                                if ( aMSMSDataSearchParameters == null ) {
                                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                }
                            if ( aMSMSDataSearchParameters != null ) {
                                aModestr = "+";
                                // Polarity becomes the trailing sign of the charge. For example,
                                // charge 1 in negative mode is written as 1-.
                                if ( aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) ) {
                                    aModestr = "-";
                                }
                                aCharge = new Integer( aMSMSDataSearchParameters.getPrecursorIonChargeState() ).intValue();
                            }
                        }

                        if (aMSMSDataResultSet != null) {
                            while (aMSMSDataResultSet.next()) {
                                String aAdductStr = "";
                                aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");
                                aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                                // The lipid ID is read from the export info for every row, because
                                // the ID column is always written.
                                aLipidID = aExportLipidInfo.getLipidId();
                                String aCellString = "";
                                // leave empty cells for the ranks that have no hit
                                while ( rankCounterL != aMSMSDataResultSet.getInt("RANK") ) {
                                    rankCounterL += 1;
                                    if ( isMSMSChemicalComposition ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSAbbreviation ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMsMsNameWithoutDbL ){
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMsMsShortNameL ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSFattyAcylsCarbonBond ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSNoOfDoubleBonds ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSNoCCDoubleBonds ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMSMSNoTripleBonds) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSCategory ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSMainClass ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSSubClass ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    // This padding tab stands for the lipid ID column, which is
                                    // always present, so an empty rank has the same width as a
                                    // filled one.
                                    aFileWriter.write(aTabSeparator);

                                    if ( isMSMSKEGGID ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                     if (isMsmsTheoreticalMbyzCheckedL){
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMSMSDeltaMass) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMSMSLipidScore) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMatchedIons) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMsmsDriftTimeL) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMsmsSimilarityScoreL) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMsMsMatchedIonIntensitySumL){
                                        aFileWriter.write(aTabSeparator);
                                    }
                                }
                                if (isMSMSChemicalComposition) {
                                    aNewComposition = "";
//get the adduct string to add with composition
                                    aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
                                    aComposition = aExportLipidInfo.getComposition();
                                    if ( aAdductStr.length()>0 ) {
                                        // The first "M" in the adduct is replaced by the
                                        // composition. For example, an adduct "[M+H]" with
                                        // composition C2H6O gives "[C2H6O+H]". An empty adduct
                                        // uses the composition alone.
                                        aNewComposition = aAdductStr.replaceFirst("M",aComposition);
                                    }
                                    else {
                                        aNewComposition = aComposition;
                                    }
                                    // The composition is wrapped as HTML with the charge in
                                    // superscript and then converted for plain-text output.
                                    aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                    chemicalCompositionL = Utility.getFormulaForXLSAndCSVFile( aIonTypeTempStr );
                                    aFileWriter.write(chemicalCompositionL + aTabSeparator);
                                }
                                if ( isMSMSAbbreviation ) {
                                    aFileWriter.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
                                }
                                if ( isMsMsNameWithoutDbL ) {
                                    aFileWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                                }
                                if ( isMsMsShortNameL ) {
                                    aFileWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
                                }
                                if ( isMSMSFattyAcylsCarbonBond ) {
                                    String carbonDoubleBondStrL = "";
                                    // Fatty acyl counts of -1 mean the value is absent. For
                                    // example, 34 and 1 give "34:1", and a carbon count alone
                                    // gives "34:". When both counts are absent, the cell is empty.
                                    if ( aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1 ) {
                                        if ( aExportLipidInfo.getFattyAcylsCarbonCount()>-1 ) {
                                            carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsCarbonCount();
                                        }
                                        carbonDoubleBondStrL += ":";
                                        if ( aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1 ) {
                                            carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                        }
                                    }
									aFileWriter.write(carbonDoubleBondStrL + aTabSeparator);
                                    }
                                if ( isMSMSNoOfDoubleBonds ) {
                                    aFileWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                                }
                                if ( isMSMSNoCCDoubleBonds ) {
                                    aFileWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                                }
                                if (isMSMSNoTripleBonds) {
                                    aFileWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                                }
                                if ( isMSMSCategory ) {
                                    aFileWriter.write(aExportLipidInfo.getCategory() + aTabSeparator);
                                }
                                if ( isMSMSMainClass ) {
                                    aFileWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                                }
                                if ( isMSMSSubClass ) {
                                    aFileWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                                }
                                aFileWriter.write(aLipidID + aTabSeparator);

                                if ( isMSMSKEGGID ) {
                                    aFileWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                                }
                                if (isMsMsMatchedIonIntensitySumL) {
                                    String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                    // By default SUM_RI is divided by the multiplier. With a
                                    // multiplier of 0.025, a sum of 50 is written as 2000.
                                    matchedIonStringL = aDecimalFormat.format( aMSMSDataResultSet.getDouble("SUM_RI")/aMultiplyerForIntensity );
                                    // Matched-ion intensity type 1 writes SUM_RI unchanged and
                                    // overrides the value computed above.
                                    if ( matchedIonIntensityTypeL==1 ) {
                                        matchedIonStringL = aDecimalFormat.format( aMSMSDataResultSet.getDouble("SUM_RI") );
                                    }
                                    aFileWriter.write( matchedIonStringL + aTabSeparator );
                                }
                                if (isMsmsTheoreticalMbyzCheckedL){
                                    aFileWriter.write( aDecimalFormat.format(aMSMSDataResultSet.getDouble("THEORETICALMBYZ")) + aTabSeparator );
                                }
                                if (isMSMSDeltaMass) {
                                    String aMSMSDeltaMass = "";
                                    if ( aMSMSDataSearchParameters != null ) {
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " "
                                        + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                    } else {
                                        // When no search parameters were loaded, they are fetched
                                        // only to read the unit and then reset to null, so the
                                        // state left for later rows is unchanged.
                                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " "
                                        + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                        aMSMSDataSearchParameters = null;
                                    }
                                    if (aMSMSDeltaMass.length() > 0) {
                                        aFileWriter.write(aMSMSDeltaMass + aTabSeparator);
                                    }
                                }
                                if (isMSMSLipidScore) {
                                    String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
                                    aFileWriter.write(aMSMSLipidScore + aTabSeparator);
                                }
                                if (isMatchedIons) {
                                    String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                    // Only intensity type 1 rescales the matched-ion string with
                                    // the profile multiplier. Otherwise the stored string is
                                    // written as is.
                                    if ( aIntensityType == 1 ) {
                                        matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative( matchedIonStringL, aMultiplyerForIntensity );
                                    }
                                    aFileWriter.write( matchedIonStringL + aTabSeparator );
                                }
                                if (isMsmsDriftTimeL){
                                    // Profiles of scan type 22 write drift time without decimals.
                                    // Other types use the shared decimal format. A missing drift
                                    // time writes -1.
                                    if ( aDefaultParameter.getScansProfileType() == 22 ) {
                                        if (aDefaultParameter.getDriftTime().length() > 0) {
                                            aFileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime()).doubleValue()) + aTabSeparator);
                                        } else {
                                            aFileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + aTabSeparator);
                                        }
                                    } else {
                                        if (aDefaultParameter.getDriftTime().length() > 0) {
                                            aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime())) + aTabSeparator);
                                        } else {
                                            aFileWriter.write(driftTimeDefaultValueL + aTabSeparator);
                                        }
                                    }
                                }
                                if (isMsmsSimilarityScoreL){
                                    aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getSimilarityScore()) + aTabSeparator);
                                }
                                aLoopCounter++;
                                rankCounterL += 1;
                                // Output stops after the configured number of lipids, even if the
                                // result set holds more rows.
                                if(aLoopCounter == aMaxNoOfLipidsToExport){
                                    break;
                                }
                            }
                            // The result set is closed after each profile, because a new one is
                            // created for the next profile.
                            aMSMSDataResultSet.close();
                        }

                        // Each profile's row ends here and is flushed, so rows already written
                        // persist even if a later profile fails.
                        aFileWriter.newLine();
                        aFileWriter.flush();
                    }
                }
                if(aFileWriter != null){
                    aFileWriter.close();
                }
            } catch (FileNotFoundException theEx) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
            return isToShowMessageForMsmsL;
        }

}
