package com.braderen.simlipid.database;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.AdductType;
import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.AgilentFileData;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfileDetails;
import com.braderen.simlipid.data.AverageProfileInfo;
import com.braderen.simlipid.data.AverageProfileInformation;
import com.braderen.simlipid.data.AverageRTScanNoData;
import com.braderen.simlipid.data.DataBaseSearchParameters;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.DefaultParameter;
import com.braderen.simlipid.data.DifferentialAnalysisPCAParameter;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simlipid.data.HTPProfileDetails;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.LCMSDataAnalysisParameter;
import com.braderen.simlipid.data.LCMSDataAnalysisPeakAlignmentParameter;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.data.LcmsPcaInternalStandardNormalizationData;
import com.braderen.simlipid.data.LcmsPeakAlignmentParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LipidQuantitationFragmentDetails;
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectMSProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.NormalizationAlgorithmParameter;
import com.braderen.simlipid.data.PCAInternalStandardNormalizationData;
import com.braderen.simlipid.data.PeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts stored parameter and data objects from their older classes into the newer classes that
 * replace them, field by field. Collections are rebuilt only where their element or key type also
 * changed: profile info entries, fragment details, chromatographic peak keys, internal standard
 * entries and adduct types. Every other list and map goes to the new setter without conversion.
 */
public class UpdateDataBase {

    /**
     * Maps category name to a map of class name to a list of subclass names, as the casts in the
     * MS and MS/MS branches read it. It must hold an entry for every category those parameters
     * select before getUpdatedObject is called with them. For a missing category the lookup
     * returns null, and reading a class from it throws a NullPointerException.
     */
    private Map categoryClassSubClassNameMap = null;

    // Copies the values of an older parameter object into its newer type and returns the copy,
    // or returns the input unchanged when its type is not handled here.
    private Object getUpdatedObject(Object oldObject) {
        // Every handled branch assigns this, and the final else covers everything else. So it
        // stays null only when the input itself was null.
        Object newObject = null;
        if(oldObject instanceof DefaultParameter) {
            DefaultParameter defaultParameter = (DefaultParameter)oldObject;
            ProfileParameters profileParameters = new ProfileParameters();
            profileParameters.setBasePeakIntensity(defaultParameter.getBasePeakIntensity());
            profileParameters.setBasePeakMbyZ(defaultParameter.getBasePeakMbyZ());
            profileParameters.setCefMsmsIonType(defaultParameter.getCEFMSMSIonType());
            profileParameters.setCeValue(defaultParameter.getCeValue());
            profileParameters.setChargeState(defaultParameter.getSelChargeState());
            profileParameters.setChargeStateList(defaultParameter.getChargeList());
            profileParameters.setCycleNo(defaultParameter.getCycleNo());
            profileParameters.setDriftTime(defaultParameter.getDriftTime());
            profileParameters.setDriftTimeUnit(defaultParameter.getDriftTimeUnit());
            profileParameters.setEventNo(defaultParameter.getEventNo());
            profileParameters.setExperimentNo(defaultParameter.getExperimentNo());
            profileParameters.setFunctionNo(defaultParameter.getFunctionNo());
            profileParameters.setInstrumentType(defaultParameter.getInstrumentType());
            profileParameters.setIonMode(defaultParameter.getIonMode());
            profileParameters.setIsCentroidedData(defaultParameter.isCentroidedData());
            profileParameters.setLcdScanType(defaultParameter.getLcdScanType());
            profileParameters.setMsLevel(defaultParameter.getMSLevel());
            profileParameters.setPeakCount(defaultParameter.getPeakCount());
            profileParameters.setPolarity(defaultParameter.getPolarity());
            profileParameters.setPrecursorIntensity(defaultParameter.getPrecursorIntensity());
            profileParameters.setPrecursorMbyZ(defaultParameter.getPrecursorMbyZ());
            profileParameters.setProfileName(defaultParameter.getProfileName());
            profileParameters.setRawDataFileName(defaultParameter.getRawDataFileName());
            profileParameters.setRetentionTime(defaultParameter.getRetentionTime());
            profileParameters.setRetentionTimeUnit(defaultParameter.getRetentionTimeUnit());
            profileParameters.setSegmentNo(defaultParameter.getSegmentNo());
            profileParameters.setSpectrumId(defaultParameter.getSpectrumId());
            profileParameters.setSpectrumType(defaultParameter.getSpectrumType());
            profileParameters.setWatersXlsFuncValue(defaultParameter.getWatersXlsFuncValue());
            profileParameters.setTotalIonCurrent(defaultParameter.getTotalIonCurrent());
            profileParameters.setWaterQqQFilesFunctionType(defaultParameter.getWaterQqQFilesFunctionType());
            newObject = profileParameters;

        } else if(oldObject instanceof MSDataSearchParameters) {
            MSDataSearchParameters msDataSearchParameters = (MSDataSearchParameters)oldObject;
            MsSearchParameters msSearchParameters = new MsSearchParameters();
            msSearchParameters.setAdductList(msDataSearchParameters.getAdductList());

            // The old object keeps only the selected class names per category, while the new one
            // needs category to class to subclasses. The subclass lists come from
            // categoryClassSubClassNameMap, not from the old object, and only the selected classes
            // are kept. For example, selected {"A": ["x", "y"]} with {"A": {"x": L1, "y": L2, "z":
            // L3}} in the field gives {"A": {"x": L1, "y": L2}}. The category-to-class map and
            // each of its class lists must be non-null.
            Map categoryClassMap = msDataSearchParameters.getCategoryClassMap();
            Object[] categoryNameArray = null;
            // Categories are taken from a snapshot of the key set, in the old map's iteration
            // order.
            categoryNameArray = categoryClassMap.keySet().toArray();
            String categoryName = "";
            String className = "";
            List classNameList = null;
            Map newCategoryClassSubClassNameMap = new HashMap();
            Map classSubclassNameMap = null;
            Map selectedClassSubclassNameMap = null;
            for(int i = 0; i<categoryNameArray.length; i++) {
                categoryName = (String)categoryNameArray[i];
                classNameList = (List)categoryClassMap.get(categoryName);
                classSubclassNameMap = (Map)categoryClassSubClassNameMap.get(categoryName);
                // The LinkedHashMap keeps classes in the order of the selected class list. The
                // outer HashMap does not keep category order.
                selectedClassSubclassNameMap = new LinkedHashMap();
                for(int j = 0; j<classNameList.size(); j++) {
                    className = (String)classNameList.get(j);
                    // A selected class with no entry in its category's subclass map is still kept,
                    // with a null subclass list.
                    selectedClassSubclassNameMap.put(className, (List)classSubclassNameMap.get(className));
                }
                newCategoryClassSubClassNameMap.put(categoryName,selectedClassSubclassNameMap);
            }

            msSearchParameters.setCategoryClassSubClassMap(newCategoryClassSubClassNameMap);
            msSearchParameters.setDatabaseNamesList(msDataSearchParameters.getDatabaseNamesList());
            msSearchParameters.setDriftTimeValue(msDataSearchParameters.getDriftTimeValue());
            msSearchParameters.setDtParamType(msDataSearchParameters.getDTParamType());
            msSearchParameters.setErrorTolerance(msDataSearchParameters.getErrorTolerance());
            msSearchParameters.setErrorToleranceDefaultMda(msDataSearchParameters.getErrorToleranceDefault_MDA());
            msSearchParameters.setErrorToleranceDefaultPpm(msDataSearchParameters.getErrorToleranceDefault_PPM());
            msSearchParameters.setErrorToleranceUnit(msDataSearchParameters.getErrorToleranceUnit());
            // This always gets a fresh default filter object, and no filter settings are read from
            // the old parameters. The same holds for the MS/MS, lipid quantitation search and
            // profile selection branches below.
            msSearchParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            msSearchParameters.setIsCefSpecifiedIonBasedSearch(msDataSearchParameters.getIsCEFSpecifiedIonBasedSearch());
            msSearchParameters.setIsMzRangeChecked(msDataSearchParameters.getIsMZRangeToBeCheck());
            msSearchParameters.setIsThresholdRelativeIntensity(msDataSearchParameters.getIsThresholdRelativeIntensity());
            msSearchParameters.setMaximumMzRangeValue(msDataSearchParameters.getMaximumMZRangeValue());
            msSearchParameters.setMinimumMzRangeValue(msDataSearchParameters.getMinimumMZRangeValue());
            msSearchParameters.setPolarity(msDataSearchParameters.getPolarity());
            msSearchParameters.setRetentionTimeValue(msDataSearchParameters.getRetentionTimeValue());
            msSearchParameters.setRtParamType(msDataSearchParameters.getRTParamType());
            msSearchParameters.setTemplateName(msDataSearchParameters.getTemplateName());
            msSearchParameters.setThresholdValue(msDataSearchParameters.getThresholdValue());

            newObject = msSearchParameters;
        } else if (oldObject instanceof MSMSDataSearchParameters) {
            MSMSDataSearchParameters msmsDataSearchParameters = (MSMSDataSearchParameters)oldObject;
            MsmsSearchParameters msmsSearchParameters = new MsmsSearchParameters();

            // Same category, class and subclass rebuild as in the MS branch, with the same
            // preconditions on categoryClassSubClassNameMap. The two copies have to be changed
            // together.
            Map categoryClassMap = msmsDataSearchParameters.getCategoryClassMap();
            Object[] categoryNameArray = null;
            categoryNameArray = categoryClassMap.keySet().toArray();
            String categoryName = "";
            String className = "";
            List classNameList = null;
            Map newCategoryClassSubClassNameMap = new HashMap();
            Map classSubclassNameMap = null;
            Map selectedClassSubclassNameMap = null;
            for(int i = 0; i<categoryNameArray.length; i++) {
                categoryName = (String)categoryNameArray[i];
                classNameList = (List)categoryClassMap.get(categoryName);
                classSubclassNameMap = (Map)categoryClassSubClassNameMap.get(categoryName);
                selectedClassSubclassNameMap = new LinkedHashMap();
                for(int j = 0; j<classNameList.size(); j++) {
                    className = (String)classNameList.get(j);
                    selectedClassSubclassNameMap.put(className, (List)classSubclassNameMap.get(className));
                }
                newCategoryClassSubClassNameMap.put(categoryName,selectedClassSubclassNameMap);
            }

            msmsSearchParameters.setCategoryClassSubClassMap(newCategoryClassSubClassNameMap);
            msmsSearchParameters.setDatabaseNamesList(msmsDataSearchParameters.getDatabaseNamesList());
            msmsSearchParameters.setDriftTimeValue(msmsDataSearchParameters.getDriftTimeValue());
            msmsSearchParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            msmsSearchParameters.setIsCcFragInFattyAcidChainOfGpGl(msmsDataSearchParameters.isCCFragInFattyAcidChainOfGPGL());
            msmsSearchParameters.setIsCefSpecifiedIonBasedSearch(msmsDataSearchParameters.getIsCEFSpecifiedIonBasedSearch());
            msmsSearchParameters.setIsDriftTimeChecked(msmsDataSearchParameters.getIsDriftTimeChecked());
            msmsSearchParameters.setIsMzLessThanEqualPrecursorMz(msmsDataSearchParameters.getIsMZLessThanEqualToPrecursorMz());
            msmsSearchParameters.setIsRetentionTimeChecked(msmsDataSearchParameters.getIsRetentionTimeChecked());
            msmsSearchParameters.setIsThresholdRelativeIntensity(msmsDataSearchParameters.getIsThresholdRelativeIntensity());
            msmsSearchParameters.setMsmsErrorToleranceDefaultMda(msmsDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
            msmsSearchParameters.setMsmsErrorToleranceDefaultPpm(msmsDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
            msmsSearchParameters.setMsmsErrTolUnit(msmsDataSearchParameters.getMSMSErrTolUnit());
            msmsSearchParameters.setMsmsErrTolValue(msmsDataSearchParameters.getMSMSErrTolValue());
            msmsSearchParameters.setNegativeModeValue(msmsDataSearchParameters.getNegativeModeValue());
            msmsSearchParameters.setPolarity(msmsDataSearchParameters.getPolarity());
            msmsSearchParameters.setPositiveModeValue(msmsDataSearchParameters.getPositiveModeValue());
            msmsSearchParameters.setPrecursorIonChargeState(msmsDataSearchParameters.getPrecursorIonChargeState());
            msmsSearchParameters.setPrecursorIonErrTolValue(msmsDataSearchParameters.getPrecursorIonErrTolValue());
            msmsSearchParameters.setPrecursorIonErrTolValueDefaultMda(msmsDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
            msmsSearchParameters.setPrecursorIonErrTolValueDefaultPpm(msmsDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());
            msmsSearchParameters.setPrecursorIonMzValue(msmsDataSearchParameters.getPrecursorIonMzValue());
            msmsSearchParameters.setPrecursorIonUnit(msmsDataSearchParameters.getPrecursorIonUnit());
            msmsSearchParameters.setRetentionTimeValue(msmsDataSearchParameters.getRetentionTimeValue());
            msmsSearchParameters.setTemplateName(msmsDataSearchParameters.getTemplateName());
            msmsSearchParameters.setThresholdIntensityValue(msmsDataSearchParameters.getThresholdIntensityValue());

            newObject = msmsSearchParameters;
        } else if(oldObject instanceof DataBaseSearchParameters) {
            DataBaseSearchParameters dataBaseSearchParameters = (DataBaseSearchParameters)oldObject;
            DbSearchParameters dbSearchParameters = new DbSearchParameters();
            dbSearchParameters.setDatabaseNamesList(dataBaseSearchParameters.getDatabaseNamesList());
            dbSearchParameters.setMass(dataBaseSearchParameters.getMass());
            dbSearchParameters.setMassSearchType(dataBaseSearchParameters.getMassSearchType());
            dbSearchParameters.setMassTolerance(dataBaseSearchParameters.getMassTolerance());
            dbSearchParameters.setSearchType(dataBaseSearchParameters.getSearchType());
            dbSearchParameters.setSearchValue(dataBaseSearchParameters.getSearchValue());
            dbSearchParameters.setTotalNoOfFromCarbons(dataBaseSearchParameters.getTotalNoOfFromCarbons());
            dbSearchParameters.setTotalNoOfFromDoubleBonds(dataBaseSearchParameters.getTotalNoOfFromDoubleBonds());
            dbSearchParameters.setTotalNoOfToCarbons(dataBaseSearchParameters.getTotalNoOfToCarbons());
            dbSearchParameters.setTotalNoOfToDoubleBonds(dataBaseSearchParameters.getTotalNoOfToDoubleBonds());

            newObject = dbSearchParameters;
        } else if(oldObject instanceof AgilentFileData) {
            AgilentFileData agilentFileData = (AgilentFileData)oldObject;
            AgilentCefWriterData agilentCefWriterData = new AgilentCefWriterData();
            agilentCefWriterData.setCompoundNoScanNosListMap(agilentFileData.getCompoundNoScanNosListMap());
            agilentCefWriterData.setPath(agilentFileData.getPath());

            newObject = agilentCefWriterData;
        } else if(oldObject instanceof AverageProfileDetails) {
            AverageProfileDetails averageProfileDetails = (AverageProfileDetails)oldObject;
            AverageProfileData averageProfileData = new AverageProfileData();
            // A null info list stays null in the new object rather than becoming an empty list.
            // listSize then stays 0, so the loop below is skipped.
            List oldAverageProfileInfoList = averageProfileDetails.getAverageProfileInfoList();
            List newAverageProfileInfoList = null;
            int listSize = 0;
            if(oldAverageProfileInfoList != null) {
                listSize = oldAverageProfileInfoList.size();
                newAverageProfileInfoList =new ArrayList();
            }
            // Entries must be non-null AverageProfileInfo objects, since each is cast and read
            // without a check.
            for(int i=0; i<listSize; i++) {
                AverageProfileInfo averageProfileInfo = (AverageProfileInfo)oldAverageProfileInfoList.get(i);
                AverageProfileInformation averageProfileInformation = new AverageProfileInformation();
                // Only retention time, scan name and scan number carry over to each new entry.
                averageProfileInformation.setRetentionTime(averageProfileInfo.getRetentionTime());
                averageProfileInformation.setScanName(averageProfileInfo.getScanName());
                averageProfileInformation.setScanNo(averageProfileInfo.getScanNo());
                newAverageProfileInfoList.add(averageProfileInformation);
            }
            averageProfileData.setAverageProfileInfoList(newAverageProfileInfoList);
            averageProfileData.setMsLevel(averageProfileDetails.getMSLevel());
            averageProfileData.setProfileName(averageProfileDetails.getProfileName());
            averageProfileData.setProfileRetentionTimeUnit(averageProfileDetails.getProfileRetentionTimeUnit());

            newObject = averageProfileData;

        } else if(oldObject instanceof AverageRTScanNoData) {
            AverageRTScanNoData averageRtScanNoData = (AverageRTScanNoData)oldObject;
            AverageData averageData = new AverageData();
            averageData.setMaxRetentionTime(averageRtScanNoData.getMaxRetentionTime());
            averageData.setMaxScanNo(averageRtScanNoData.getMaxScanNo());
            averageData.setMinRetentionTime(averageRtScanNoData.getMinRetentionTime());
            averageData.setMinScanNo(averageRtScanNoData.getMinScanNo());
            averageData.setScanNoList(averageRtScanNoData.getScanNoList());

            newObject = averageData;
        } else if(oldObject instanceof HTPProfileDetails) {
            HTPProfileDetails htpProfileDetails = (HTPProfileDetails)oldObject;
            HtpProfileDetailsData htpProfileDetailsData = new HtpProfileDetailsData();
            htpProfileDetailsData.setBaseFileNameList(htpProfileDetails.getBaseFileNameList());
            htpProfileDetailsData.setCefAdductList(htpProfileDetails.getCEFAdductList());
            htpProfileDetailsData.setChargeList(htpProfileDetails.getChargeList());
            htpProfileDetailsData.setDriftTimeList(htpProfileDetails.getDriftTimeList());
            htpProfileDetailsData.setIntensityList(htpProfileDetails.getIntensityList());
            htpProfileDetailsData.setIonTypeList(htpProfileDetails.getIonTypeList());
            htpProfileDetailsData.setIsotopeLabelList(htpProfileDetails.getIsotopeLabelList());
            htpProfileDetailsData.setMatchedMsmsDataFileCountList(htpProfileDetails.getMatchedMSMSDataFileCountList());
            htpProfileDetailsData.setMzList(htpProfileDetails.getMByZList());
            htpProfileDetailsData.setNoiseMByZIndexList(htpProfileDetails.getNoiseMByZIndexList());
            htpProfileDetailsData.setMzChargeStateMap(htpProfileDetails.getMZChargeStateMap());
            htpProfileDetailsData.setNumberOfHitsList(htpProfileDetails.getNoOfHitsList());
            htpProfileDetailsData.setRetentionTimeList(htpProfileDetails.getRetentionTimeList());
            htpProfileDetailsData.setRowIndexList(htpProfileDetails.getRowIndexList());

            newObject = htpProfileDetailsData;
        } else if(oldObject instanceof LipidQuantitationLipidSearchParameters) {
            LipidQuantitationLipidSearchParameters lipidQuantitationLipidSearchParameters = (LipidQuantitationLipidSearchParameters)oldObject;
            LipidQuantitationSearchParameters lipidQuantitationSearchParameters = new LipidQuantitationSearchParameters();
            lipidQuantitationSearchParameters.setAdductList(lipidQuantitationLipidSearchParameters.getAdductList());
            lipidQuantitationSearchParameters.setCategoryClassMap(lipidQuantitationLipidSearchParameters.getCategoryClassMap());
            lipidQuantitationSearchParameters.setCategoryClassSubClassNameMap(lipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
            lipidQuantitationSearchParameters.setChargeStateList(lipidQuantitationLipidSearchParameters.getChargeStateList());
            lipidQuantitationSearchParameters.setDatabaseNamesString(lipidQuantitationLipidSearchParameters.getDatabaseNamesString());
            lipidQuantitationSearchParameters.setDetailedInfoStatus(lipidQuantitationLipidSearchParameters.getDetailedInfoStatus());
            lipidQuantitationSearchParameters.setErrorTolerance(lipidQuantitationLipidSearchParameters.getErrorTolerance());
            lipidQuantitationSearchParameters.setErrorToleranceUnit(lipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
            lipidQuantitationSearchParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            lipidQuantitationSearchParameters.setIsNeutralLossFragmentFormula(lipidQuantitationLipidSearchParameters.getIsNeutralLossFragmentFormula());
            lipidQuantitationSearchParameters.setIsPeakCorrectionPerformed(lipidQuantitationLipidSearchParameters.getIsPeakCorrectionPerformed());
            lipidQuantitationSearchParameters.setMinDeltaMassFormula(lipidQuantitationLipidSearchParameters.getMinDeltaMassFormula());
            lipidQuantitationSearchParameters.setNeutralLossFormula(lipidQuantitationLipidSearchParameters.getNeutralLossFormula());
            lipidQuantitationSearchParameters.setNoOfFaThatHaveAllAdducts(lipidQuantitationLipidSearchParameters.getNoOfFAThatHaveAllAdducts());
            lipidQuantitationSearchParameters.setPolarity(lipidQuantitationLipidSearchParameters.getPolarity());
            // Same null handling as the average profile list: a null fragment list stays null.
            // Every entry must be a non-null LipidQuantitationFragmentDetails.
            List oldSelectedFragmentList = lipidQuantitationLipidSearchParameters.getSelectedFragmentsList();
            List newSelectedFragmentList = null;
            int listSize = 0;
            if(oldSelectedFragmentList != null) {
                listSize = oldSelectedFragmentList.size();
                newSelectedFragmentList = new ArrayList();
            }
            for(int i=0; i<listSize; i++) {
                LipidQuantitationFragmentDetails lipidQuantitationFragmentDetails = (LipidQuantitationFragmentDetails)oldSelectedFragmentList.get(i);
                LipidQuantitationFragmentsInfo lipidQuantitationFragmentsInfo = new LipidQuantitationFragmentsInfo();
                lipidQuantitationFragmentsInfo.setAdducts(lipidQuantitationFragmentDetails.getAdducts());
                // The old category and subclass getters feed the renamed category name and
                // subclass name setters.
                lipidQuantitationFragmentsInfo.setCategoryName(lipidQuantitationFragmentDetails.getCategory());
                lipidQuantitationFragmentsInfo.setClassName(lipidQuantitationFragmentDetails.getClassName());
                lipidQuantitationFragmentsInfo.setDatabaseName(lipidQuantitationFragmentDetails.getDatabaseName());
                lipidQuantitationFragmentsInfo.setFragmentName(lipidQuantitationFragmentDetails.getFragmentName());
                lipidQuantitationFragmentsInfo.setFragmentType(lipidQuantitationFragmentDetails.getFragmentType());
                lipidQuantitationFragmentsInfo.setSubClassName(lipidQuantitationFragmentDetails.getSubClass());
                newSelectedFragmentList.add(lipidQuantitationFragmentsInfo);
            }
            lipidQuantitationSearchParameters.setSelectedFragmentsList(newSelectedFragmentList);
            lipidQuantitationSearchParameters.setTargetMass(lipidQuantitationLipidSearchParameters.getTargetMass());
            lipidQuantitationSearchParameters.setTemplateAdductsList(lipidQuantitationLipidSearchParameters.getTemplateAdductsList());
            lipidQuantitationSearchParameters.setTemplateName(lipidQuantitationLipidSearchParameters.getTemplateName());
            lipidQuantitationSearchParameters.setTotalNoOfAdducts(lipidQuantitationLipidSearchParameters.getTotalNoOfAdducts());

            newObject = lipidQuantitationSearchParameters;
        } else if(oldObject instanceof LipidQuantitationSelectMSProfilesParameters) {
            LipidQuantitationSelectMSProfilesParameters lipidQuantitationSelectMsProfilesParameters = (LipidQuantitationSelectMSProfilesParameters)oldObject;
            LipidQuantitationSelectProfilesParameters lipidQuantitationSelectProfilesParameters = new LipidQuantitationSelectProfilesParameters();
            lipidQuantitationSelectProfilesParameters.setCentroidWithPeakWidth(lipidQuantitationSelectMsProfilesParameters.getCentroidWithPeakWidth());
            lipidQuantitationSelectProfilesParameters.setDataPreprocessingType(lipidQuantitationSelectMsProfilesParameters.getDataPreprocessingType());
            lipidQuantitationSelectProfilesParameters.setFilterLipidsParameters(new FilterLipidsParameters());
            lipidQuantitationSelectProfilesParameters.setIsPeaksFromAllSamplesChacked(lipidQuantitationSelectMsProfilesParameters.getIsPeaksFromAllSamplesChacked());
            lipidQuantitationSelectProfilesParameters.setIsThresholdRelativeIntensity(lipidQuantitationSelectMsProfilesParameters.getIsThresholdRelativeIntensity());
            lipidQuantitationSelectProfilesParameters.setExperimnetName(lipidQuantitationSelectMsProfilesParameters.getExperimnetName());
            lipidQuantitationSelectProfilesParameters.setIsAverageIntensity(lipidQuantitationSelectMsProfilesParameters.getIsAverageIntensity());
            lipidQuantitationSelectProfilesParameters.setMzPrecisionUptoDecimalPoints(lipidQuantitationSelectMsProfilesParameters.getMZPrecisionUptoDecimalPoints());
            lipidQuantitationSelectProfilesParameters.setOriginalMsFileType(lipidQuantitationSelectMsProfilesParameters.getOriginalMSFileType());
            lipidQuantitationSelectProfilesParameters.setOriginalMsProfileNo(lipidQuantitationSelectMsProfilesParameters.getOriginalMSProfileNo());
            lipidQuantitationSelectProfilesParameters.setOriginalMsProfileParentName(lipidQuantitationSelectMsProfilesParameters.getOriginalMSProfileParentName());
            lipidQuantitationSelectProfilesParameters.setProfileNoSampleNameMap(lipidQuantitationSelectMsProfilesParameters.getProfileNoSampleNameMap());
            lipidQuantitationSelectProfilesParameters.setThresholdValue(lipidQuantitationSelectMsProfilesParameters.getThresholdValue());

            newObject = lipidQuantitationSelectProfilesParameters;
        } else if(oldObject instanceof GenerateReportHTPSearchResultsParam) {
            GenerateReportHTPSearchResultsParam generateReportHtpSearchResultsParam = (GenerateReportHTPSearchResultsParam)oldObject;
            GenerateHtpReportParameters generateHtpReportParameters = new GenerateHtpReportParameters();
            generateHtpReportParameters.setFileExtensionType(generateReportHtpSearchResultsParam.getFileExtensionType());
            generateHtpReportParameters.setFilePath(generateReportHtpSearchResultsParam.getFilePath());
            generateHtpReportParameters.setIntensityType(generateReportHtpSearchResultsParam.getIntensityType());
            // Getter and setter names differ between the two report types, so pairings go by
            // field, not by name. getIsNoOfHits feeds setIsToExportNoOfHits, while
            // getIsMSMSNoOfHits feeds setIsToExportMsmsNoOfHits further down. Keep these two apart
            // when editing.
            generateHtpReportParameters.setIsToExportNoOfHits(generateReportHtpSearchResultsParam.getIsNoOfHits());
            generateHtpReportParameters.setIsToExportMsIonType(generateReportHtpSearchResultsParam.getMSIonType());
            generateHtpReportParameters.setIsToExportMatchedIons(generateReportHtpSearchResultsParam.getIsMatchedIons());
            generateHtpReportParameters.setIsToExportMsAbbreviation(generateReportHtpSearchResultsParam.getMSAbbreviation());
            generateHtpReportParameters.setIsToExportMsCarbonAndDoubleBond(generateReportHtpSearchResultsParam.getMSCarbonAndDoubleBond());
            generateHtpReportParameters.setIsToExportMsCategory(generateReportHtpSearchResultsParam.getMSCategory());
            generateHtpReportParameters.setIsToExportMsDeltaMass(generateReportHtpSearchResultsParam.getMSDeltaMass());
            generateHtpReportParameters.setIsToExportMsDriftTime(generateReportHtpSearchResultsParam.getMSDriftTime());
            generateHtpReportParameters.setIsToExportMsIntensity(generateReportHtpSearchResultsParam.getMSIntensity());
            generateHtpReportParameters.setIsToExportMsKeggId(generateReportHtpSearchResultsParam.getMSKEGGId());
            generateHtpReportParameters.setIsToExportMsLipidStructure(generateReportHtpSearchResultsParam.getMSLipidStructure());
            generateHtpReportParameters.setIsToExportMsMainClass(generateReportHtpSearchResultsParam.getMSMainClass());
            generateHtpReportParameters.setIsToExportMsmsAbbreviation(generateReportHtpSearchResultsParam.getMSMSAbbreviation());
            generateHtpReportParameters.setIsToExportMsmsCarbonAndDoubleBond(generateReportHtpSearchResultsParam.getMSMSCarbonAndDoubleBond());
            generateHtpReportParameters.setIsToExportMsmsCategory(generateReportHtpSearchResultsParam.getMSMSCategory());
            generateHtpReportParameters.setIsToExportMsmsChemicalComposition(generateReportHtpSearchResultsParam.getMSMSChemicalComposition());
            generateHtpReportParameters.setIsToExportMsmsDeltaMass(generateReportHtpSearchResultsParam.getMSMSDeltaMass());
            generateHtpReportParameters.setIsToExportMsmsExperimentalMz(generateReportHtpSearchResultsParam.getMSMSExperimentalMByZ());
            generateHtpReportParameters.setIsToExportMsmsIntensity(generateReportHtpSearchResultsParam.getMSMSIntensity());
            generateHtpReportParameters.setIsToExportMsmsKeggId(generateReportHtpSearchResultsParam.getMSMSKEGGId());
            generateHtpReportParameters.setIsToExportMsmsLipidRank(generateReportHtpSearchResultsParam.getMSMSLipidRank());
            generateHtpReportParameters.setIsToExportMsmsLipidScore(generateReportHtpSearchResultsParam.getMSMSLipidScore());
            generateHtpReportParameters.setIsToExportMsmsLipidStructure(generateReportHtpSearchResultsParam.getMSMSLipidStructure());
            generateHtpReportParameters.setIsToExportMsmsMainClass(generateReportHtpSearchResultsParam.getMSMSMainClass());
            generateHtpReportParameters.setIsToExportMsmsNoOfCcDoubleBond(generateReportHtpSearchResultsParam.getMSMSNoOfCCDoubleBond());
            generateHtpReportParameters.setIsToExportMsmsNoOfDoubleBond(generateReportHtpSearchResultsParam.getMSMSNoOfDoubleBond());
            generateHtpReportParameters.setIsToExportMsmsNoOfHits(generateReportHtpSearchResultsParam.getIsMSMSNoOfHits());
            generateHtpReportParameters.setIsToExportMsmsNoOfTripleBond(generateReportHtpSearchResultsParam.getMSMSNoOfTripleBond());
            generateHtpReportParameters.setIsToExportMsmsRetentionTime(generateReportHtpSearchResultsParam.getMSMSRetentionTime());
            generateHtpReportParameters.setIsToExportMsmsSubClass(generateReportHtpSearchResultsParam.getMSMSSubClass());
            generateHtpReportParameters.setIsToExportMsmsTheoreticalMz(generateReportHtpSearchResultsParam.getMSMSTheoreticalMByZ());
            generateHtpReportParameters.setIsToExportMsMz(generateReportHtpSearchResultsParam.getMSMByZ());
            generateHtpReportParameters.setIsToExportMsNoOfCcDoubleBond(generateReportHtpSearchResultsParam.getMSNoOfCCDoubleBond());
            generateHtpReportParameters.setIsToExportMsNoOfDoubleBond(generateReportHtpSearchResultsParam.getMSNoOfDoubleBond());
            generateHtpReportParameters.setIsToExportMsNoOfTripleBond(generateReportHtpSearchResultsParam.getMSNoOfTripleBond());
            generateHtpReportParameters.setIsToExportMsRetentionTime(generateReportHtpSearchResultsParam.getMSRetentionTime());
            generateHtpReportParameters.setIsToExportMsSubClass(generateReportHtpSearchResultsParam.getMSSubClass());
            generateHtpReportParameters.setIsWatersProfilesHtp(generateReportHtpSearchResultsParam.getIsWatersProfilesHTP());
            generateHtpReportParameters.setMatchedLipidsValue(generateReportHtpSearchResultsParam.getMatchedLipidsValue());
            generateHtpReportParameters.setMsmsOrder(generateReportHtpSearchResultsParam.getMSMSOrder());
            generateHtpReportParameters.setMsmsSortByOption(generateReportHtpSearchResultsParam.getMSMSSortByOption());
            generateHtpReportParameters.setMsmsThenByOption(generateReportHtpSearchResultsParam.getMSMSThenByOption());
            generateHtpReportParameters.setMsOrder(generateReportHtpSearchResultsParam.getMSOrder());
            generateHtpReportParameters.setMsSortByOption(generateReportHtpSearchResultsParam.getMSSortByOption());
            generateHtpReportParameters.setMsThenByOption(generateReportHtpSearchResultsParam.getMSThenByOption());
            generateHtpReportParameters.setPredictedStructureValue(generateReportHtpSearchResultsParam.getPredictedStructureValue());

            newObject = generateHtpReportParameters;
        } else if(oldObject instanceof LCMSDataAnalysisParameter) {
            LCMSDataAnalysisParameter oldLcmsDataAnalysisParameter = (LCMSDataAnalysisParameter)oldObject;
            LcmsDataAnalysisParameters newLcmsDataAnalysisParameters = new LcmsDataAnalysisParameters();
            newLcmsDataAnalysisParameters.setAdductRetentionTol(oldLcmsDataAnalysisParameter.getAdductRetentionTol());
            newLcmsDataAnalysisParameters.setDeconvoluteAlgo(oldLcmsDataAnalysisParameter.getDeconvoluteAlgo());
            newLcmsDataAnalysisParameters.setDeconvoluteBaseLineLevel(oldLcmsDataAnalysisParameter.getDeconvoluteBaseLineLevel());
            newLcmsDataAnalysisParameters.setDeconvoluteMaxPeak(oldLcmsDataAnalysisParameter.getDeconvoluteMaxPeak());
            newLcmsDataAnalysisParameters.setDeconvoluteMinimumHeight(oldLcmsDataAnalysisParameter.getDeconvoluteMinimumHeight());
            newLcmsDataAnalysisParameters.setDeconvoluteMinPeak(oldLcmsDataAnalysisParameter.getDeconvoluteMinPeak());
            newLcmsDataAnalysisParameters.setErrorTolerance(oldLcmsDataAnalysisParameter.getErrorTolerance());
            newLcmsDataAnalysisParameters.setErrorToleranceDefaultMda(oldLcmsDataAnalysisParameter.getErrorToleranceDefault_MDA());
            newLcmsDataAnalysisParameters.setErrorToleranceDefaultPpm(oldLcmsDataAnalysisParameter.getErrorToleranceDefault_PPM());
            newLcmsDataAnalysisParameters.setErrorToleranceUnit(oldLcmsDataAnalysisParameter.getErrorToleranceUnit());
            newLcmsDataAnalysisParameters.setIonMode(oldLcmsDataAnalysisParameter.getIonMode());
            newLcmsDataAnalysisParameters.setIsAdductRetentionAbsoluteValue(oldLcmsDataAnalysisParameter.isAdductRetentionAbsoluteValue());
            newLcmsDataAnalysisParameters.setIsAllAdduct(oldLcmsDataAnalysisParameter.isAllAdduct());
            newLcmsDataAnalysisParameters.setIsAllHigherIsotopes(oldLcmsDataAnalysisParameter.isAllHigherIsotopes());
            newLcmsDataAnalysisParameters.setIsDeisotopePeaks(oldLcmsDataAnalysisParameter.isDeisotopePeaks());
            newLcmsDataAnalysisParameters.setIsotopeCharge(oldLcmsDataAnalysisParameter.getIsotopeCharge());
            newLcmsDataAnalysisParameters.setIsPeakAlignment(oldLcmsDataAnalysisParameter.isPeakAlignment());
            newLcmsDataAnalysisParameters.setIsPeakListSelected(oldLcmsDataAnalysisParameter.isPeakListSelected());
            newLcmsDataAnalysisParameters.setMsLevel(oldLcmsDataAnalysisParameter.getMsLevel());
            newLcmsDataAnalysisParameters.setMzTolerance(oldLcmsDataAnalysisParameter.getMzTolerance());
            newLcmsDataAnalysisParameters.setPpmTolerance(oldLcmsDataAnalysisParameter.getPpmTolerance());
            newLcmsDataAnalysisParameters.setSampleName(oldLcmsDataAnalysisParameter.getSampleName());
            newLcmsDataAnalysisParameters.setSmoothFilterWidth(oldLcmsDataAnalysisParameter.getSmoothFilterWidth());

            // Inside this block the PCA part, and within it the normalization part, are nested
            // optional pieces. Each is converted only when present.
            LCMSDataAnalysisPeakAlignmentParameter oldLcmsDataAnalysisPeakAlignmentParameter = oldLcmsDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
            if(oldLcmsDataAnalysisPeakAlignmentParameter != null) {
                LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters = new LcmsPeakAlignmentParameters();
                lcmsPeakAlignmentParameters.setAddedSampleNameAmountNumberMap(oldLcmsDataAnalysisPeakAlignmentParameter.getAddedSampleNameAmountNumberMap());
                lcmsPeakAlignmentParameters.setAlignedPeaklistName(oldLcmsDataAnalysisPeakAlignmentParameter.getAlignedPeaklistName());
                lcmsPeakAlignmentParameters.setBlankTypePeakListNameList(oldLcmsDataAnalysisPeakAlignmentParameter.getBlankTypePeakListNameList());
                lcmsPeakAlignmentParameters.setIsAlignByAdductRetainingCompounds(oldLcmsDataAnalysisPeakAlignmentParameter.isAlignByAdductRetainingCompounds());
                lcmsPeakAlignmentParameters.setIsAllUnalignedPeak(oldLcmsDataAnalysisPeakAlignmentParameter.isAllUnalignedPeak());
                lcmsPeakAlignmentParameters.setIsGaleShapelyAlgorithm(oldLcmsDataAnalysisPeakAlignmentParameter.isGaleShapelyAlgorithm());
                lcmsPeakAlignmentParameters.setIsObseredSamples(oldLcmsDataAnalysisPeakAlignmentParameter.isObseredSamples());
                lcmsPeakAlignmentParameters.setIsObservedReplicatesOfSamples(oldLcmsDataAnalysisPeakAlignmentParameter.isObservedReplicatesOfSamples());
                lcmsPeakAlignmentParameters.setIsPeakNotObservedInQcSample(oldLcmsDataAnalysisPeakAlignmentParameter.isPeakNotObservedInQCSample());
                lcmsPeakAlignmentParameters.setIsPeakObservedInBlank(oldLcmsDataAnalysisPeakAlignmentParameter.isPeakObservedInBlank());
                lcmsPeakAlignmentParameters.setIsPvalueRangeSelected(oldLcmsDataAnalysisPeakAlignmentParameter.isPValueRangeSelected());
                lcmsPeakAlignmentParameters.setIsRansacAlgorithm(oldLcmsDataAnalysisPeakAlignmentParameter.isRansacAlgorithm());
                lcmsPeakAlignmentParameters.setIsRansacWithGapFilling(oldLcmsDataAnalysisPeakAlignmentParameter.isRANSACWithGapFilling());
                lcmsPeakAlignmentParameters.setIsRemoveRowsWithSameMByZAndRt(oldLcmsDataAnalysisPeakAlignmentParameter.isRemoveRowsWithSameMBYZAndRT());
                lcmsPeakAlignmentParameters.setObseredSamplesValue(oldLcmsDataAnalysisPeakAlignmentParameter.getObseredSamplesValue());
                lcmsPeakAlignmentParameters.setPeakListNameAndSampleTypeMap(oldLcmsDataAnalysisPeakAlignmentParameter.getPeakListNameAndSampleTypeMap());
                lcmsPeakAlignmentParameters.setPeakNotObservedInQcSampleValue(oldLcmsDataAnalysisPeakAlignmentParameter.getPeakNotObservedInQCSampleValue());
                lcmsPeakAlignmentParameters.setPvalueRangeFromValue(oldLcmsDataAnalysisPeakAlignmentParameter.getPValueRangeFromValue());
                lcmsPeakAlignmentParameters.setPvalueRangeToValue(oldLcmsDataAnalysisPeakAlignmentParameter.getPValueRangeToValue());
                lcmsPeakAlignmentParameters.setRetentionTimeAfterCorrection(oldLcmsDataAnalysisPeakAlignmentParameter.getRetentionTimeAfterCorrection());
                lcmsPeakAlignmentParameters.setRetentionTimeBeforeCorrection(oldLcmsDataAnalysisPeakAlignmentParameter.getRetentionTimeBeforeCorrection());
                lcmsPeakAlignmentParameters.setSelectedPeakListNameList(oldLcmsDataAnalysisPeakAlignmentParameter.getSelectedPeakListNames());
                lcmsPeakAlignmentParameters.setObservedReplicatesOfSamplesValue(oldLcmsDataAnalysisPeakAlignmentParameter.isObservedReplicatesOfSamplesValue());

                // The new map starts empty, so a null or empty old map gives an empty map on the
                // new parameters, never null.
                Map oldDataFileAndPeaksAddedIntoCidInfoMap = oldLcmsDataAnalysisPeakAlignmentParameter.getDataFileAndPeaksAddedIntoCIDInfoMap();
                Map newDataFileAndPeaksAddedIntoCidInfoMap = new HashMap();
                if(oldDataFileAndPeaksAddedIntoCidInfoMap != null && oldDataFileAndPeaksAddedIntoCidInfoMap.size() > 0) {
                    newDataFileAndPeaksAddedIntoCidInfoMap = new HashMap();
                    Iterator mapIterator = oldDataFileAndPeaksAddedIntoCidInfoMap.keySet().iterator();
                    Map inputPeakAndOthersPeaksInfoMap = null;
                    Map newMap = new HashMap();
                    String peakListName = "";
                    List adductListOld = null;
                    while (mapIterator.hasNext()) {
                        // Peak list names are kept as keys. A name whose inner map is null keeps a
                        // null value in the new map.
                        peakListName = (String)mapIterator.next();
                        inputPeakAndOthersPeaksInfoMap = (Map)oldDataFileAndPeaksAddedIntoCidInfoMap.get(peakListName);
                        if(inputPeakAndOthersPeaksInfoMap != null) {
                            newMap = new HashMap();
                            Iterator inputPeakAndOthersPeaksInfoMapIterator = inputPeakAndOthersPeaksInfoMap.keySet().iterator();
                            while (inputPeakAndOthersPeaksInfoMapIterator.hasNext()) {
                                // Each peak key is replaced by the result of
                                // getUpdatesChromatographicPeakObject, while its adduct list is
                                // kept as it is, nulls included. The adduct lists are not
                                // converted to LcmsAdductType here. If two converted peaks are
                                // equal as map keys, only one entry survives, holding the list of
                                // whichever came later in iteration.
                                ChromatographicPeak peak = (ChromatographicPeak)inputPeakAndOthersPeaksInfoMapIterator.next();
                                LcmsChromatographicPeak newPeak = getUpdatesChromatographicPeakObject(peak);
                                adductListOld =  (List)inputPeakAndOthersPeaksInfoMap.get(peak);
                                if(adductListOld != null) {
                                    newMap.put(newPeak, adductListOld);
                                }else{
                                    newMap.put(newPeak, null);
                                }
                            }
                            newDataFileAndPeaksAddedIntoCidInfoMap.put(peakListName, newMap);
                        }else{
                            newDataFileAndPeaksAddedIntoCidInfoMap.put(peakListName, null);
                        }
                    }
                }
                // This is set even when the old map was null or empty, so the new alignment
                // parameters always carry a non-null map.
                lcmsPeakAlignmentParameters.setDataFileAndPeaksAddedIntoCidInfoMap(newDataFileAndPeaksAddedIntoCidInfoMap);

                DifferentialAnalysisPCAParameter oldDifferentialAnalysisPcaParameter = oldLcmsDataAnalysisPeakAlignmentParameter.getDifferentialAnalysisPCAParameter();
                if(oldDifferentialAnalysisPcaParameter != null) {
                    LcmsDifferentialAnalysisPcaParameters lcmsDifferentialAnalysisPcaParameters = new LcmsDifferentialAnalysisPcaParameters();
                    lcmsDifferentialAnalysisPcaParameters.setPeakListNoSampleNameMap(oldDifferentialAnalysisPcaParameter.getPeakListNoSampleNameMap());
                    lcmsDifferentialAnalysisPcaParameters.setBasePeakListNameNumberMap(oldDifferentialAnalysisPcaParameter.getBasePeakListNameNumberMap());
                    lcmsDifferentialAnalysisPcaParameters.setFileNameAndAmountOfSampleMap(oldDifferentialAnalysisPcaParameter.getFileNameAndAmountOfSampleMap());
                    lcmsDifferentialAnalysisPcaParameters.setIsCorrelationLoadingEllipseVisible(oldDifferentialAnalysisPcaParameter.getCorrelationLoadingEllipseVisible());
                    lcmsDifferentialAnalysisPcaParameters.setIsMeanCentredOptionSelected(oldDifferentialAnalysisPcaParameter.getMeanCentredOptionSelected());
                    lcmsDifferentialAnalysisPcaParameters.setIsOnlyNormalizationPerformed(oldDifferentialAnalysisPcaParameter.isOnlyNormalizationPerformed());
                    lcmsDifferentialAnalysisPcaParameters.setIsRansacWithGapFilling(oldDifferentialAnalysisPcaParameter.isRANSACWithGapFilling());
                    lcmsDifferentialAnalysisPcaParameters.setResponseType(oldDifferentialAnalysisPcaParameter.getResponseType());
                    lcmsDifferentialAnalysisPcaParameters.setSampleNameAndPeakListNamesMap(oldDifferentialAnalysisPcaParameter.getSampleNameAndPeakListNamesMap());
                    lcmsDifferentialAnalysisPcaParameters.setSampleNameDescriptionMap(oldDifferentialAnalysisPcaParameter.getSampleNameDescriptionMap());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistFileNameList(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistFileNameList());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistId(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistID());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistIndexList(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistIndexList());
                    lcmsDifferentialAnalysisPcaParameters.setSelectedPeaklistName(oldDifferentialAnalysisPcaParameter.getSelectedPeaklistName());

                    // Normalization settings exist on the new PCA parameters only when the old
                    // ones had them. Without them the PCA object is still attached below.
                    NormalizationAlgorithmParameter oldNormalizationAlgorithmParameter = oldDifferentialAnalysisPcaParameter.getNormalizationAlgorithmParameter();
                    if(oldNormalizationAlgorithmParameter != null) {
                        LcmsNormalizationAlgorithmParameters lcmsNormalizationAlgorithmParameters = new LcmsNormalizationAlgorithmParameters();
                        lcmsNormalizationAlgorithmParameters.setBaseFileNameNormalizationFactorMap(oldNormalizationAlgorithmParameter.getBaseFileNameNormalizationFactorMap());
                        lcmsNormalizationAlgorithmParameters.setDataCenteringOrScaling(oldNormalizationAlgorithmParameter.getDataCenteringOrScaling());
                        lcmsNormalizationAlgorithmParameters.setDataTransformation(oldNormalizationAlgorithmParameter.getDataTransformation());
                        lcmsNormalizationAlgorithmParameters.setFileNameWithInternalStandardAndNormFactorMap(oldNormalizationAlgorithmParameter.getFileNameWithInternalStandardAndNormFactorMap());
                        lcmsNormalizationAlgorithmParameters.setInternalStandardIdAndIndexMap(oldNormalizationAlgorithmParameter.getInternalStandardIDAndIndexMap());
                        lcmsNormalizationAlgorithmParameters.setIsCenteringOrScaling(oldNormalizationAlgorithmParameter.isCenteringOrScaling());
                        lcmsNormalizationAlgorithmParameters.setIsNormalization(oldNormalizationAlgorithmParameter.isNormalization());
                        lcmsNormalizationAlgorithmParameters.setIsReplacePcaSearchResultsWithIsResults(oldNormalizationAlgorithmParameter.isReplacePCASearchResultsWithISResults());
                        lcmsNormalizationAlgorithmParameters.setIsTransformation(oldNormalizationAlgorithmParameter.isTransformation());
                        lcmsNormalizationAlgorithmParameters.setMassTolerance(oldNormalizationAlgorithmParameter.getMassTolerance());
                        lcmsNormalizationAlgorithmParameters.setNormalizationTechnique(oldNormalizationAlgorithmParameter.getNormalizationTechnique());
                        lcmsNormalizationAlgorithmParameters.setRtTolerance(oldNormalizationAlgorithmParameter.getRTTolerance());
                        lcmsNormalizationAlgorithmParameters.setSelectedReferenceSampleName(oldNormalizationAlgorithmParameter.getSelectedReferenceSampleName());

                        // A null internal standard list leaves the new list unset. Null entries
                        // are skipped, so the new list can be shorter. For example, [a, null, b]
                        // becomes a two-entry list built from a and b.
                        List<PCAInternalStandardNormalizationData> pcaInternalStandardNormalizationDataList = oldNormalizationAlgorithmParameter.getPCAInternalStandardNormalizationDataList();
                        if(pcaInternalStandardNormalizationDataList != null) {
                            int listSize = pcaInternalStandardNormalizationDataList.size();
                            PCAInternalStandardNormalizationData oldPcaInternalStandardNormalizationData = null;
                            List<LcmsPcaInternalStandardNormalizationData> lcmsPcaIsNormalizationDataList = new ArrayList<>();
                            for(int i=0; i<listSize; i++) {
                                oldPcaInternalStandardNormalizationData = pcaInternalStandardNormalizationDataList.get(i);
                                if(oldPcaInternalStandardNormalizationData != null) {
                                    LcmsPcaInternalStandardNormalizationData lcmsPcaInternalStandardNormalizationData = new LcmsPcaInternalStandardNormalizationData();
                                    lcmsPcaInternalStandardNormalizationData.setChemicalTaxonomyMapForCalibration(oldPcaInternalStandardNormalizationData.getChemicalTaxonomyMapForCalibration());
                                    lcmsPcaInternalStandardNormalizationData.setInternalStandardAmount(oldPcaInternalStandardNormalizationData.getInternalStandardAmount());
                                    lcmsPcaInternalStandardNormalizationData.setInternalStandardId(oldPcaInternalStandardNormalizationData.getInternalStandardID());
                                    lcmsPcaInternalStandardNormalizationData.setInternalStandardMzValue(oldPcaInternalStandardNormalizationData.getInternalStandardMZValue());
                                    lcmsPcaInternalStandardNormalizationData.setMetaboliteClass(oldPcaInternalStandardNormalizationData.getMetaboliteClass());
                                    lcmsPcaInternalStandardNormalizationData.setMetaboliteSubClass(oldPcaInternalStandardNormalizationData.getMetaboliteSubClass());
                                    lcmsPcaInternalStandardNormalizationData.setRetentionTime(oldPcaInternalStandardNormalizationData.getRetentionTime());
                                    lcmsPcaIsNormalizationDataList.add(lcmsPcaInternalStandardNormalizationData);
                                }
                            }
                            // The converted list is set only inside the null check. An old null
                            // list never becomes an empty one.
                            lcmsNormalizationAlgorithmParameters.setLcmsPcaInternalStandardNormalizationDataList(lcmsPcaIsNormalizationDataList);
                        }

                        lcmsDifferentialAnalysisPcaParameters.setLcmsNormalizationAlgorithmParameters(lcmsNormalizationAlgorithmParameters);
                    }
                    lcmsPeakAlignmentParameters.setLcmsDifferentialAnalysisPcaParameters(lcmsDifferentialAnalysisPcaParameters);
                }
                // The alignment part is attached only after its CID map and optional PCA part are
                // filled in.
                newLcmsDataAnalysisParameters.setLcmsPeakAlignmentParameters(lcmsPeakAlignmentParameters);
            }

            PeakDetectionAndPickingParameters oldPeakDetectionAndPickingParameters = oldLcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters();
            if(oldPeakDetectionAndPickingParameters != null) {
                LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters = new LcmsPeakDetectionAndPickingParameters();
                lcmsPeakDetectionAndPickingParameters.setAdductMzTolerance(oldPeakDetectionAndPickingParameters.getAdductMZTolerance());
                lcmsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(oldPeakDetectionAndPickingParameters.getAdductMZToleranceUnit());
                lcmsPeakDetectionAndPickingParameters.setAdductRetentionTol(oldPeakDetectionAndPickingParameters.getAdductRetentionTol());
                lcmsPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(oldPeakDetectionAndPickingParameters.getDeconvoluteIsomersType());
                lcmsPeakDetectionAndPickingParameters.setFtmsMassResolution(oldPeakDetectionAndPickingParameters.getFTMSMassResolution());
                lcmsPeakDetectionAndPickingParameters.setFtmsPeakModel(oldPeakDetectionAndPickingParameters.getFTMSPeakModel());
                lcmsPeakDetectionAndPickingParameters.setFtmsSuffix(oldPeakDetectionAndPickingParameters.getFTMSSuffix());
                lcmsPeakDetectionAndPickingParameters.setIonMode(oldPeakDetectionAndPickingParameters.getIonMode());
                lcmsPeakDetectionAndPickingParameters.setIsAdductRetentionAbsoluteValue(oldPeakDetectionAndPickingParameters.isAdductRetentionAbsoluteValue());
                lcmsPeakDetectionAndPickingParameters.setIsChrmatogramWithAdductSearch(oldPeakDetectionAndPickingParameters.isChrmatogramWithAdductSearch());
                lcmsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(oldPeakDetectionAndPickingParameters.getDeconvoluteIsomersTypeSeleted());
                lcmsPeakDetectionAndPickingParameters.setIsDeisotopePeaks(oldPeakDetectionAndPickingParameters.isDeisotopePeaks());
                lcmsPeakDetectionAndPickingParameters.setIsFtmsShoulderPeakFilter(oldPeakDetectionAndPickingParameters.isFTMSShoulderPeakFilter());
                lcmsPeakDetectionAndPickingParameters.setIsMaxFoldDiffChecked(oldPeakDetectionAndPickingParameters.isMaxFoldDiffChecked());
                lcmsPeakDetectionAndPickingParameters.setIsotopeCharge(oldPeakDetectionAndPickingParameters.getIsotopeCharge());
                lcmsPeakDetectionAndPickingParameters.setIsRemovePeakWithBaseLineChecked(oldPeakDetectionAndPickingParameters.isRemovePeakWithBaseLineChecked());
                lcmsPeakDetectionAndPickingParameters.setIsRemovePeakWithLocalMaximaChecked(oldPeakDetectionAndPickingParameters.isRemovePeakWithLocalMaximaChecked());
                lcmsPeakDetectionAndPickingParameters.setIsToSmooth(oldPeakDetectionAndPickingParameters.getIsToSmooth());
                lcmsPeakDetectionAndPickingParameters.setMassDetector(oldPeakDetectionAndPickingParameters.getMassDetector());
                lcmsPeakDetectionAndPickingParameters.setMassListName(oldPeakDetectionAndPickingParameters.getMassListName());
                lcmsPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(oldPeakDetectionAndPickingParameters.getMaximumFoldDiffOfHighAndLowPeak());
                lcmsPeakDetectionAndPickingParameters.setMaxPeakDuration(oldPeakDetectionAndPickingParameters.getMaxPeakDuration());
                lcmsPeakDetectionAndPickingParameters.setMinimumHeight(oldPeakDetectionAndPickingParameters.getMinimumHeight());
                lcmsPeakDetectionAndPickingParameters.setMinimumHeightWrtBasePeakOfXic(oldPeakDetectionAndPickingParameters.getMinimumHeight_WRT_Base_Peak_Of_XIC());
                lcmsPeakDetectionAndPickingParameters.setMinTimeSpan(oldPeakDetectionAndPickingParameters.getMinTimeSpan());
                lcmsPeakDetectionAndPickingParameters.setNoiseLevel(oldPeakDetectionAndPickingParameters.getNoiseLevel());
                lcmsPeakDetectionAndPickingParameters.setProfileName(oldPeakDetectionAndPickingParameters.getProfileName());
                lcmsPeakDetectionAndPickingParameters.setProfileNoSampleNameMap(oldPeakDetectionAndPickingParameters.getProfileNoSampleNameMap());
                lcmsPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(oldPeakDetectionAndPickingParameters.getRemovePeakWithBaseLineValue());
                lcmsPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(oldPeakDetectionAndPickingParameters.getRemovePeakWithLocalMaximaValue());
                lcmsPeakDetectionAndPickingParameters.setSelectedProfileName(oldPeakDetectionAndPickingParameters.getSelectedProfileName());
                lcmsPeakDetectionAndPickingParameters.setSuffix(oldPeakDetectionAndPickingParameters.getSuffix());

                // A null adduct list leaves the new one unset. Entries must be non-null AdductType
                // objects. Each becomes a new LcmsAdductType with the same charge state,
                // multiple-adduct flag, mass difference, mass type prefix and name.
                List<AdductType> adductTypeList=  oldPeakDetectionAndPickingParameters.getAdductList();
                if(adductTypeList != null) {
                    int size = adductTypeList.size();
                    AdductType adductTypeObj = null;
                    ArrayList<LcmsAdductType> newAdductTypeList = new ArrayList<LcmsAdductType>();
                    LcmsAdductType lcmsAdductType = null;
                    for (int i = 0; i < size; i++) {
                        adductTypeObj = adductTypeList.get(i);
                        lcmsAdductType = new LcmsAdductType();
                        lcmsAdductType.setChargeState(adductTypeObj.getChargestate());
                        lcmsAdductType.setIsMultipleAdduct(adductTypeObj.isMultipleAdduct());
                        lcmsAdductType.setMassDifference(adductTypeObj.getMassDifference());
                        lcmsAdductType.setMassTypePrefix(adductTypeObj.getMassTypePrefix());
                        lcmsAdductType.setName(adductTypeObj.getName());
                        newAdductTypeList.add(lcmsAdductType);
                    }
                    lcmsPeakDetectionAndPickingParameters.setAdductList(newAdductTypeList);
                }

                // Outer keys are strings and inner keys are integers. Each inner list of
                // AdductType becomes a list of LcmsAdductType, built the same way as the flat list
                // above. For example, {"P": {1: [a, b], 2: [c]}} becomes {"P": {1: [a', b'], 2:
                // [c']}}. Every inner map and inner list must be non-null, since both are read
                // without a check.
                Map oldAdductListMap = oldPeakDetectionAndPickingParameters.getAdductListMap();
                if(oldAdductListMap != null) {
                    Object[] keyArray = null;
                    int oldValueMapKey;
                    Object[] oldValueMapkeyArray = null;
                    keyArray = oldAdductListMap.keySet().toArray();
                    String keyName = "";
                    AdductType adductTypeObj = null;
                    ArrayList<LcmsAdductType> newAdductTypeList = new ArrayList<LcmsAdductType>();
                    LcmsAdductType lcmsAdductType = null;
                    // Neither level keeps the old map's key order, because both new maps are
                    // HashMaps.
                    Map<String, Map<LcmsAdductType,List>> newAdductListMap = new HashMap<String, Map<LcmsAdductType,List>>();
                    Map oldValueMap = null;
                    Map newValueMap = null;
                    for (int i = 0; i < keyArray.length; i++) {
                        keyName = (String)keyArray[i];
                        oldValueMap = (Map)oldAdductListMap.get(keyName);
                        oldValueMapkeyArray = oldValueMap.keySet().toArray();
                        newValueMap = new HashMap<>();
                        for(int j=0; j<oldValueMapkeyArray.length; j++) {
                            // The cast unboxes the key, so a key that is not an Integer fails with
                            // a ClassCastException. get then boxes it back to an Integer, which
                            // finds the original entry.
                            oldValueMapKey = (int)oldValueMapkeyArray[j];
                            // This reuses adductTypeList from the flat list conversion above,
                            // which is finished by this point. Entries of this raw list are cast
                            // to AdductType when read.
                            adductTypeList=  (List)oldValueMap.get(oldValueMapKey);
                            // each key gets its own converted list
                            newAdductTypeList = new ArrayList<LcmsAdductType>();
                            int size = adductTypeList.size();
                            for (int k = 0; k < size; k++) {
                                adductTypeObj = adductTypeList.get(k);
                                lcmsAdductType = new LcmsAdductType();
                                lcmsAdductType.setChargeState(adductTypeObj.getChargestate());
                                lcmsAdductType.setIsMultipleAdduct(adductTypeObj.isMultipleAdduct());
                                lcmsAdductType.setMassDifference(adductTypeObj.getMassDifference());
                                lcmsAdductType.setMassTypePrefix(adductTypeObj.getMassTypePrefix());
                                lcmsAdductType.setName(adductTypeObj.getName());
                                newAdductTypeList.add(lcmsAdductType);
                            }
                            newValueMap.put(oldValueMapKey, newAdductTypeList);
                        }
                        newAdductListMap.put(keyName, newValueMap);
                    }
                    lcmsPeakDetectionAndPickingParameters.setAdductListMap(newAdductListMap);
                }
                // Peak detection parameters are attached only after both adduct collections have
                // been converted.
                newLcmsDataAnalysisParameters.setLcmsPeakDetectionAndPickingParameters(lcmsPeakDetectionAndPickingParameters);
            }
            newObject = newLcmsDataAnalysisParameters;
        } else {
            // Types not matched above are returned as they are. A null input matches no instanceof
            // check, lands here and returns null.
            newObject = oldObject;
        }
        return newObject;
    }
}
