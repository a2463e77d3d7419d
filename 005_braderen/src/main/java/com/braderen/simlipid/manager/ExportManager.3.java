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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Writes high-throughput search results as tab-separated report files: one file for MS level
 * profiles and one for MSMS profiles.
 */
public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;
    private Map itsLipidNoMZIntensityDetailsMap;
    private Map itsLipidNoAbbrMap;

    /**
     * Each profile number in theSelProfileNoMSLevelMap is routed by its MS level. Levels 0 and 1
     * go to "<folder>/<name>_MS<ext>", all others to "<folder>/<name>_MSMS<ext>". A file is only
     * created if at least one profile of its kind is selected. A FileNotFoundException shows the
     * file-open message, and any other exception is printed and the export stops.
     */
    public void exportHighThroughputResultsInCSV(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension) {

        String aTabSeparator = new String("\t");
        File aReportFile = null;
        BufferedWriter aFileWriter = null;
        GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
        LipidModule aLipidModule=null;
        try {
            String aHTPFileType = "";
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }
            int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
            int aExportLipidNo = -1, aLoopCounter;
            boolean aIsHeadersToWrite = true;
            Vector aResultsVector = null, aDataVector = null,
                    aRowDataVector = null;
            List aMSMSProfileNoList = new ArrayList();
            Map aMByZNoOfHitsMap = null, aLipidNoExportLipidInfoMap = null;

            boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime(), isMSDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime(), isMSMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsMz(), isMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity(), isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits(), isMSIonType = aGenerateReportHTPSearchResultsParam.getIsToExportMsIonType(), isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation(), isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass(), isMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsCategory(), isMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond(), isMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass(), isMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass(), isMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond(), isMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond(), isMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond(), isMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId(),isMsNameWithoutDbL=aGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb(),isMsShortNameL=aGenerateReportHTPSearchResultsParam.getIsMsShortName();


            ProfileData aProfileData = null;
            Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            aLipidModule=itsTopFrame.getLipidManager().getLipidModule();
            MsSearchParameters aMSDataSearchParameters = null;
            String aExperimentalMZStr = "";
            double driftTimeDefaultValueL=-1;
            StringReader aIonTypeReader = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            ProfileParameters aDefaultParameter = null;
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The report base name is the last path segment of the folder. For example,
            // "/data/run1" gives "run1", and the MS file becomes "/data/run1/run1_MS.csv".
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1), aExportFilePath = "";
            boolean isAnyMSProfileExist = false;
            int aProfileNo = 0, aMSLevel = 0, aRowCounter;
            ExportLipidInfo aExportLipidInfo = null;
            String aMSOrderByStr = getMSHTPReportSortOptionsStr(aGenerateReportHTPSearchResultsParam);
            while (aProfileNoIterator.hasNext()) {
                aProfileNo = (Integer) aProfileNoIterator.next();
                aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
                // MS profiles are written immediately. The others are collected in
                // aMSMSProfileNoList and written after the MS file is closed.
                if (aMSLevel == 0 || aMSLevel == 1) { // MS level profiles
                    // The MS file is opened only once, on the first MS profile. Every later MS
                    // profile is appended to the same file as its own block.
                    if (!isAnyMSProfileExist) { // MS Report file is not created
                        aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MS" + theFileExtension;
                        aReportFile = new File(aExportFilePath);
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                        isAnyMSProfileExist = true;
                    }
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName(), aParentName = aProfileData.getParentName();
                    // A profile without a parent is written as a file by itself. A profile with a
                    // parent gets the parent as the file name and its own name as the scan name.
                    if (aParentName == null) {
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aProfileName);
                        aFileWriter.newLine();
                    } else {
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aParentName);
                        aFileWriter.newLine();
                        aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + ": " + aTabSeparator + aProfileName);
                        aFileWriter.newLine();
                    }
                    aFileWriter.write(MenuBundle.getValue("MSLEVEL") + ": " + aTabSeparator + aMSLevel);
                    aFileWriter.newLine();

                    // An empty retention time writes only the label, so the block header keeps the
                    // same number of lines.
                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + ": " + aTabSeparator + aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                    } else {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + ": ");

                    }
                    aFileWriter.newLine();

                    aFileWriter.newLine();

                    // The returned vector holds the row vectors at index 0 and the lipid numbers
                    // of those rows at index 1. The lipid numbers are used to look up the
                    // per-lipid details that are written below.
                    aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo, getMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam), theFileExtension, aGenerateReportHTPSearchResultsParam, aHTPFileType, aMSOrderByStr);

                    if (aDataVector != null) {
                        aResultsVector = (Vector) aDataVector.get(0);
                        aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap((List) aDataVector.get(1), aGenerateReportHTPSearchResultsParam, aMSLevel);
                    }

                    // This header order must match the write order of the row loop below, not the
                    // order of the values inside each row vector. The lipid ID column always
                    // appears, after the subclass column.
                    if (isMSRetentionTime) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (isMSDriftTime) {
                        aFileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + aTabSeparator);
                    }
                    if (isMSMByZ) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    if (isMSIntensity) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if (isNoOfHits) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                    }
                    if (isMSIonType) {
                        aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                    }
                    if (isMSAbbreviation) {
                        aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                    }
                    if(isMsNameWithoutDbL){
                        aFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                    }
                    if(isMsShortNameL){
                        aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                    }
                    if (isMSFattyAcylsCarbonBond) {
                        aFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                    }
                    if (isMSNoOfDoubleBonds) {
                        aFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                    }
                    if (isMSNoCCDoubleBonds) {
                        aFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                    }
                    if (isMSNoTripleBonds) {
                        aFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                    }
                    if (isMSCategory) {
                        aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                    }
                    if (isMSMainClass) {
                        aFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                    }
                    if (isMSSubClass) {
                        aFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                    }
                    aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                    if (isMSKEGGID) {
                        aFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                    }
                    if (isMSDeltaMass) {
                        // The delta mass header includes the error tolerance unit of the profile's
                        // search parameters. If there are no parameters, the unit is left empty,
                        // giving "(" + "" + ")".
                        aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null) {
                            aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                        }
                        aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                    }
                    aFileWriter.newLine();
                    aMByZNoOfHitsMap = aLipidModule.getMByZNoOfHitsMap();
                    aRowDataVector = null;
                    int aVectorIndex = 0;
                    // Values in a row vector are read in the order produced for
                    // getMSHTPReportColumnNames: lipid ID first, then one entry per enabled
                    // option. The lipid number is last. Each enabled option must advance
                    // aVectorIndex exactly once, or every later column shifts.
                    for (aRowCounter = 0; aRowCounter < aResultsVector.size(); aRowCounter++) {
                        // The index starts at -1 so that the first increment points at the lipid
                        // ID at position 0.
                        aVectorIndex = -1;
                        aRowDataVector = (Vector) aResultsVector.get(aRowCounter);
                        aVectorIndex++;
                        String aLipidID = aRowDataVector.get(aVectorIndex).toString();
                        // The last element of each row holds the lipid number
                        aExportLipidNo= (Integer) aRowDataVector.get(aRowDataVector.size()-1);
                        aExportLipidInfo=(ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aExportLipidNo);

                        // The m/z value is read when either m/z or number of hits is exported,
                        // because the hit count is looked up by the m/z string. It is read here
                        // but written after retention time and drift time, to follow the header
                        // order.
                        if (isMSMByZ || isNoOfHits) {
                            aVectorIndex++;
                            aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
                        }
                        if (isMSRetentionTime) {
                            aVectorIndex++;
                            String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            // A retention time of zero is written as a single space, so the column
                            // shows blank rather than 0.
                            if (new Double(aRetentionTimeStr) == 0) {
                                aFileWriter.write(" " + aTabSeparator);
                            } else {
                                aFileWriter.write(aRetentionTimeStr + aTabSeparator);
                            }
                        }

                        if (isMSDriftTime) {
                            aVectorIndex++;
                            String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            // For scans profile type 22, the drift time is written with the
                            // decimals removed. A value that is not positive is replaced by the
                            // default -1. For other types, only an exact zero is replaced by -1,
                            // and other values are written as stored.
                            if(aDefaultParameter.getScansProfileType()==22){
                                if(new Double(aDriftTimeStr)>0.0){
                                    aFileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(aRowDataVector.get(aVectorIndex).toString()))+ aTabSeparator);
                                }else{
                                    aFileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + aTabSeparator);
                                }
                            }else{
                                if (new Double(aDriftTimeStr) == 0) {
                                    aFileWriter.write(driftTimeDefaultValueL + aTabSeparator);
                                } else {
                                    aFileWriter.write(aDriftTimeStr + aTabSeparator);
                                }
                            }
                        }

                        if (isMSMByZ) {
                            aFileWriter.write(aExperimentalMZStr + aTabSeparator);
                        }

                        // The intensity column is read only when it is enabled. Nothing is written
                        // when it is disabled, so the column count stays in step with the header.
                        String aIntensityValue = "";
                        if (isMSIntensity) {
                            aVectorIndex++;
                            aIntensityValue = aRowDataVector.get(aVectorIndex).toString();
                            aFileWriter.write(aIntensityValue + aTabSeparator);
                        }
                        if (isNoOfHits) {
                            // The hit count is looked up by the exact m/z string read above. The
                            // string must match the map key text, not just the numeric value.
                            aFileWriter.write(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString() + aTabSeparator);
                        }

                        if (isMSIonType) {
                            aVectorIndex++;
                            String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
                            String aIonTypeTempStr = new String(aIonTypeString);
                            // The ion type is converted from its stored form into a plain formula
                            // for the CSV and XLS output.
                            String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);
                            aFileWriter.write(aIonType + aTabSeparator);
                        }

                        // The abbreviation, name without double bond and short name come from the
                        // row vector in this order. Each one uses one row position.
                        if (isMSAbbreviation) {
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }
                        if(isMsNameWithoutDbL){
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }
                        if(isMsShortNameL){
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }

                        // Carbon and double bond counts are combined as "C:DB". For example, 34
                        // and 1 give "34:1". If only the carbon count is known, this gives "34:",
                        // and if only the double bond count is known, ":1". A count of -1 means
                        // unknown. If both are unknown, the cell is empty.
                        if (isMSFattyAcylsCarbonBond) {
                            String aCarbonDoubleBondStr="";
                            if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1){
                                if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsCarbonCount();
                                aCarbonDoubleBondStr+=":";
                                if(aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsDoubleBondCount();
                            }
                            aFileWriter.write(aCarbonDoubleBondStr + aTabSeparator);
                        }
                        // The counts, category and classes below come from the ExportLipidInfo of
                        // the row's lipid number, not from the row vector, so they do not advance
                        // aVectorIndex.
                        if (isMSNoOfDoubleBonds) {
                            aFileWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                        }
                        if (isMSNoCCDoubleBonds) {
                            aFileWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                        }
                        if (isMSNoTripleBonds) {
                            aFileWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                        }
                        if (isMSCategory) {
                            aFileWriter.write(aExportLipidInfo.getCategory() + aTabSeparator);
                        }

                        if (isMSMainClass) {
                            aFileWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                        }

                        if (isMSSubClass) {
                            aFileWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                        }
                        aFileWriter.write(aLipidID + aTabSeparator);

                        if (isMSKEGGID) {
                            aFileWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                        }
                        // Delta mass is the last value read from the row vector.
                        if (isMSDeltaMass) {
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }
                        aFileWriter.newLine();
                    }
                    // Two blank lines separate one profile's block from the next in the MS file.
                    aFileWriter.newLine();
                    aFileWriter.newLine();
                } else {
                    aMSMSProfileNoList.add(new Integer(aProfileNo));
                }
            }
            // The writer exists only if an MS profile was seen, so it is closed only then.
            if (isAnyMSProfileExist) {
                aFileWriter.close();
            }
            // Write MSMS result
            String aPreviousProfileParentName = "",aFileType="",aPreviousFileType="";

            // This builds the MSMS write order. Consecutive profiles with the same parent name and
            // file type form a group, and each group is sorted with ProfileComparator by the
            // chosen sort-by, then-by and order options. A profile without a parent ends any
            // pending group and keeps its own position. Grouping only joins neighbours in the
            // selection map's iteration order.
            if (aMSMSProfileNoList.size() > 0) {
                GenerateReportProfileData aGenerateReportProfileData = null;
                List aSortedMSMSProfileNoList = new ArrayList(), aGenerateReportProfileDataList = new ArrayList();
                MsmsSearchParameters aMSMSDataSearchParameters = null;
                for (int i = 0; i < aMSMSProfileNoList.size(); i++) {
                    aProfileNo = (Integer) aMSMSProfileNoList.get(i);
                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType=aProfileData.getFileType();
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aGenerateReportProfileData = new GenerateReportProfileData();
                    // Only the fields the comparator can sort on are copied: precursor intensity,
                    // retention time, precursor m/z and drift time, together with the profile
                    // number.
                    aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
                    aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
                    aGenerateReportProfileData.setProfileNo(aProfileNo);
                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                    aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());
                    // The drift time string is parsed here. An empty or non-numeric drift time
                    // throws, and the export is aborted through the generic catch.
                    aGenerateReportProfileData.setDriftTime(Double.parseDouble(aDefaultParameter.getDriftTime()));

                    if (aParentName != null && !aParentName.equals("")) {
                        // The profile has the same parent and file type as the previous one, so it
                        // joins the current group unsorted for now.
                        if (aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType)) { // Add to the current group
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        } else { // Sort the profiles based on user preference
                            // Sort based on sort by and then by
                            if (aGenerateReportProfileDataList.size() > 0) {
                                // A new group starts here. The finished group is sorted and its
                                // profile numbers are appended, then the list is replaced with a
                                // new, empty list before the current profile is added.
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                    if (j == aGenerateReportProfileDataList.size() - 1) {
                                        aGenerateReportProfileDataList = new ArrayList();
                                    }
                                }
                            }
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }
                    } else {
                        // Sort the profiles based on user preference
                        // Sort based on sort by and then by

                        if (aGenerateReportProfileDataList.size() > 0) {
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                if (j == aGenerateReportProfileDataList.size() - 1) {
                                    aGenerateReportProfileDataList = new ArrayList();
                                }
                            }
                        }
                        aSortedMSMSProfileNoList.add(aProfileNo);
                    }
                    // After the last profile, a group that is still pending is sorted and emitted.
                    // Without this step, the trailing group would be missing from the MSMS file.
                    if (i == aMSMSProfileNoList.size() - 1) {
                        if (aParentName != null && !aParentName.equals("")) {
                            // sort
                            if (aGenerateReportProfileDataList.size() > 0) {
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                }
                            }
                        }
                    }
                    // A null parent is stored as "" so the equals comparison on the next profile
                    // never receives null.
                    if(aParentName != null){
                        aPreviousProfileParentName = aParentName;
                    }else{
                        aPreviousProfileParentName="";
                    }
                    aPreviousFileType = aFileType;
                }

                aGenerateReportProfileDataList = null;
                aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;
                aReportFile = new File(aExportFilePath);
                aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation(), isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime(), isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz(), isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity(), isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits(), isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass(), isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore(), isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons(), isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition(), isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory(), isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond(), isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass(), isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass(), isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond(), isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond(), isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond(), isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId(),isMsmsDriftTimeL=aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime(),isMsmsSimilarityScoreL=aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore(),isMsMsMatchedIonIntensitySumL=aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();

                int matchedIonIntensityTypeL = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();

                boolean isMsMsNameWithoutDbL=aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb(),isMsMsShortNameL=aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();
                ResultSet aMSMSDataResultSet = null;
                String aMatchedIonString = "", aAdductStr = "", aComposition = "", aNewComposition = "";
                int aMIndex = -1,aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
                List aLipidNoList = null;
                // Profiles are written in the sorted order built above, one line per profile, with
                // up to aMaxNoOfLipidsToExport lipids side by side on that line.
                for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {

                    aMSMSDataSearchParameters = null;
                    aProfileNo = (Integer) aSortedMSMSProfileNoList.get(i);
                    double aMultiplyerForIntensity = 1.0;
                    // For relative intensity, or matched-ion intensity type 2, the multiplier
                    // scales the profile's highest intensity to 100. For example, a maximum of
                    // 5000 gives 100/5000 = 0.02. A maximum of zero makes the multiplier infinite.
                    if(aIntensityType==1 || matchedIonIntensityTypeL == 2){
                        List aMSProfileDataList=itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                        List aProfileIntensityList = (List) aMSProfileDataList.get(1);
                        //Getting the max intensity to normalize
                        double aMaxIntensity=(Double) Collections.max(aProfileIntensityList);
                        aMultiplyerForIntensity=(double)100/aMaxIntensity;
                    }

                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName(), aParentName = aProfileData.getParentName();
                    aFileType=aProfileData.getFileType();
                    // The lipid numbers for this profile are limited to aMaxNoOfLipidsToExport.
                    // The same list drives the per-lipid info, the matched ion details, the
                    // abbreviations and the result set, so that they all refer to the same lipids.
                    aLipidNoList=aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo,aMaxNoOfLipidsToExport);
                    aLipidNoExportLipidInfoMap=aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList,aGenerateReportHTPSearchResultsParam,2);
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    // The map is reset for each profile so that abbreviations from a previous
                    // profile are never reused.
                    itsLipidNoAbbrMap = null;
                    if (isMSMSAbbreviation) {
                        itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);
                    }

                    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));
                    // The header is written only once, before the first profile, as two rows. The
                    // first row holds the fixed column labels and one "rank N" label per lipid.
                    // The second row holds the column names repeated for each rank.
                    if (aIsHeadersToWrite) {
                        aIsHeadersToWrite = false;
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
                        // After each rank label, one tab is written per column in that rank group.
                        // This includes the always-present lipid ID tab, so the next rank label
                        // lines up over its own group. Any column added to the second header row
                        // or the data rows needs a tab here too.
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                            aFileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + j);
                            if (isMSMSChemicalComposition) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSAbbreviation) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if(isMsMsNameWithoutDbL){
                                aFileWriter.write(aTabSeparator);
                            }
                            if(isMsMsShortNameL){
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
                            if (isMSMSCategory) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSMainClass) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSSubClass) {
                                aFileWriter.write(aTabSeparator);
                            }
                            aFileWriter.write(aTabSeparator);
                            if (isMSMSKEGGID) {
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
                            if (isMsMsMatchedIonIntensitySumL) {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        aFileWriter.newLine();
                        // These three tabs skip the file name, scan name and MS level columns, so
                        // the second header row starts under the first rank group.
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
                            if (isMSMSChemicalComposition) {
                                aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                            }
                            if (isMSMSAbbreviation) {
                                aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                            }
                            if(isMsMsNameWithoutDbL){
                                aFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                            }
                            if(isMsMsShortNameL){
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
                            if (isMSMSCategory) {
                                aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                            }
                            if (isMSMSMainClass) {
                                aFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                            }
                            if (isMSMSSubClass) {
                                aFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                            }

                            aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);

                            if (isMSMSKEGGID) {
                                aFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                            }
                            // The matched ion intensity sum header sits before delta mass, in the
                            // same place the data rows write it. In the first header row, its tab
                            // is counted last, which only affects the count per group, not the
                            // position.
                            if (isMsMsMatchedIonIntensitySumL) {
                                aFileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + aTabSeparator);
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

                            if (isMsmsDriftTimeL) {
                                aFileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + aTabSeparator);
                            }
                            if (isMsmsSimilarityScoreL) {
                                aFileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + aTabSeparator);
                            }
                        }
                        aFileWriter.newLine();
                    }
                    // A blank line is written before a profile that starts a new group: one with
                    // no parent, a different parent or a different file type. Scans of the same
                    // parent stay on adjacent lines.
                    if (i > 0) {
                        if (aParentName == null || "".equals(aParentName) || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType)) {
                            aFileWriter.newLine();
                        }
                    }
                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                    // Without a parent, the profile name fills the file name column and the scan
                    // name column is left empty.
                    if (aParentName == null) {
                        aFileWriter.write(aProfileName + aTabSeparator);
                        aFileWriter.write(aTabSeparator);
                    } else {
                        aFileWriter.write(aParentName + aTabSeparator);
                        aFileWriter.write(aProfileName + aTabSeparator);
                    }
                    aFileWriter.write(aDefaultParameter.getMsLevel() + aTabSeparator);
                    if (isMSMSRetentionTime) {
                        if (aDefaultParameter.getRetentionTime().length() > 0) {
                            aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())) + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }
                    if (isMSMSExperimentalMByZ) {
                        // The precursor m/z is written only when it is positive, otherwise the
                        // cell is blank. The search parameters fetched here are reused for the
                        // chemical composition below.
                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                        if (aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0) {
                            aFileWriter.write(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()) + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }

                    if (isMSMSIntensity) {
                        if (aDefaultParameter.getPrecursorIntensity() > 0) {
                            aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }
                    if (isMSMSNoOfHits) {
                        aFileWriter.write(aLipidModule.getMSMSTotalNoOfHits(aProfileNo) + aTabSeparator);
                    }
                    aLoopCounter = 0;
                    int aLipidNo=0,aCharge=0;
                    String aModestr;
                    aNewComposition = "";
                    aComposition = "";
                    aModestr = "+";
                    if (isMSMSChemicalComposition) {
                        // The parameters are fetched only if the m/z step above did not fetch them
                        // already. If they are missing, the composition uses the defaults "+" and
                        // charge 0.
                        if(aMSMSDataSearchParameters == null){
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                        }
                        if (aMSMSDataSearchParameters != null) {
                            aModestr = "+";
                            if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                                aModestr = "-";
                            }
                            // Charge and polarity become a superscript suffix. For example, charge
                            // 2 with negative polarity gives "<sup> 2-</sup>".
                            aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                        }
                    }
                    if (aMSMSDataResultSet != null) {
                        String aLipidID="";
                        // Each result row is one ranked lipid, and its columns are written in the
                        // same order as the second header row.
                        while (aMSMSDataResultSet.next()) {
                            aAdductStr = "";
                            aLipidID=aMSMSDataResultSet.getString("LIPIDID");
                            aLipidNo=aMSMSDataResultSet.getInt("LIPIDNO");
                            aExportLipidInfo=(ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                            String aCellString = "";
                            if (isMSMSChemicalComposition) {
                                aNewComposition = "";
                                aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
                                aComposition = aMSMSDataResultSet.getString("COMPOSITION");
                                if (aAdductStr.length() > 0) {
                                    // The adduct's first "M" is replaced by the composition. For
                                    // example, "M+H" with "C10H20" gives "C10H20+H". An empty
                                    // adduct leaves the bare composition.
                                    aNewComposition = aAdductStr.replaceFirst("M", aComposition);
                                } else {
                                    aNewComposition = aComposition;
                                }
                                String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);
                                aFileWriter.write(aChemicalComposition + aTabSeparator);
                            }
                            if (isMSMSAbbreviation) {
                                // The abbreviation is looked up by lipid number, and a lipid
                                // missing from the map writes the text "null".
                                aFileWriter.write(itsLipidNoAbbrMap.get(new Integer(aLipidNo)) + aTabSeparator);
                            }
                            if(isMsMsNameWithoutDbL){
                                aFileWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                            }
                            if(isMsMsShortNameL){
                                aFileWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
                            }

                            if (isMSMSFattyAcylsCarbonBond) {
                                String aCarbonDoubleBondStr="";
                                if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1){
                                    if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsCarbonCount();
                                    aCarbonDoubleBondStr+=":";
                                    if(aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                                aFileWriter.write(aCarbonDoubleBondStr + aTabSeparator);
                            }
                            if (isMSMSNoOfDoubleBonds) {
                                aFileWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                            }
                            if (isMSMSNoCCDoubleBonds) {
                                aFileWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                            }
                            if (isMSMSNoTripleBonds) {
                                aFileWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                            }
                            if (isMSMSCategory) {
                                aFileWriter.write(aExportLipidInfo.getCategory() + aTabSeparator);
                            }
                            if (isMSMSMainClass) {
                                aFileWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                            }
                            if (isMSMSSubClass) {
                                aFileWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                            }
                            aFileWriter.write(aLipidID + aTabSeparator);
                            if (isMSMSKEGGID) {
                                aFileWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                            }
                            if (isMsMsMatchedIonIntensitySumL) {
                                String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // By default, the sum is divided by the intensity multiplier. With
                                // a multiplier of 0.02, a sum of 10 becomes 500. For matched-ion
                                // intensity type 1, the raw sum is written.
                                matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI")/aMultiplyerForIntensity);
                                if(matchedIonIntensityTypeL == 1)matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI"));
                                aFileWriter.write(matchedIonStringL + aTabSeparator);
                            }
                            if (isMSMSDeltaMass) {
                                String aMSMSDeltaMass;
                                // The delta mass is followed by the precursor ion unit. When the
                                // parameters were not fetched earlier, they are fetched for this
                                // row and cleared afterwards, so the checks above still see null
                                // on the next row.
                                if(aMSMSDataSearchParameters != null){
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                }else{
                                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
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
                                aMatchedIonString = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // Only for intensity type 1 is the matched ion text rescaled with
                                // the profile multiplier. Otherwise, it is written as stored.
                                if (aIntensityType == 1) {
                                    aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
                                }
                                aFileWriter.write(aMatchedIonString + aTabSeparator);
                            }
                            if (isMsmsDriftTimeL) {
                                // Drift time follows the same rules as in the MS file. Type 22 is
                                // written without decimals, and an empty value becomes -1.
                                if(aDefaultParameter.getScansProfileType()==22){
                                    if(aDefaultParameter.getDriftTime().length() > 0){
                                        aFileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime())) + aTabSeparator);
                                    }else{
                                        aFileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + aTabSeparator);
                                    }
                                }else{
                                    if (aDefaultParameter.getDriftTime().length() > 0) {
                                        aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime())) + aTabSeparator);

                                    } else {
                                        aFileWriter.write(driftTimeDefaultValueL + aTabSeparator);
                                    }
                                }
                            }
                            if (isMsmsSimilarityScoreL) {
                                aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getSimilarityScore()) + aTabSeparator);
                            }
                            aLoopCounter++;

                            // Rows are capped at aMaxNoOfLipidsToExport, so a profile never has
                            // more lipid groups than the header announces. It can have fewer.
                            if (aLoopCounter == aMaxNoOfLipidsToExport) {
                                break;
                            }
                        }
                        aMSMSDataResultSet.close();
                    }
                    // Each profile ends its own line and is flushed before the next profile is
                    // queried.
                    aFileWriter.newLine();
                    aFileWriter.flush();
                }
                aFileWriter.close();
            }
        } catch (FileNotFoundException theEx) {
            // A FileNotFoundException comes from opening a report file, for example when it is
            // locked by another program. The user is shown the file-open message.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }
}
