package com.braderen.simlipid.database;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.peakpicking.data.LcmsSameRangePeak;
import com.braderen.ms.lcms.peakpicking.data.SameRangePeak;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationFragmentDetails;
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.NormalizationResultInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts stored objects of older types into their current types, and rewrites lipid quantitation
 * template params files in place.
 */
public class UpdateDataBase {

    /**
     * Builds a new LcmsSameRangePeak from an older SameRangePeak, returning null for null input.
     * Nested objects are converted only when present; absent ones stay at the new object's
     * defaults.
     */
    private LcmsSameRangePeak getUpdatedSameRangePeakObject(SameRangePeak sameRangePeakObj) {
        LcmsSameRangePeak newSameRangePeakObj = null;
        if (sameRangePeakObj != null) {
            newSameRangePeakObj = new LcmsSameRangePeak();

            LCMSRawDataFile lcmsRawDatafileObj = sameRangePeakObj.getDataFile();
            if (lcmsRawDatafileObj != null) {
                newSameRangePeakObj.setDataFile(getUpdatedLcmsRawDataFileObject(lcmsRawDatafileObj));
            }

            newSameRangePeakObj.setMz(sameRangePeakObj.getMZ());
            newSameRangePeakObj.setRt(sameRangePeakObj.getRT());
            newSameRangePeakObj.setHeight(sameRangePeakObj.getHeight());
            newSameRangePeakObj.setArea(sameRangePeakObj.getArea());

            Range range = sameRangePeakObj.getRawDataPointsRTRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsRtRange(getUpdatedRangeObject(range));
            }

            range = sameRangePeakObj.getRawDataPointsMZRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsMzRange(getUpdatedRangeObject(range));
            }

            range = sameRangePeakObj.getRawDataPointsIntensityRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsIntensityRange(getUpdatedRangeObject(range));
            }

            range = sameRangePeakObj.getRawDataPointsAreaRange();
            if (range != null) {
                newSameRangePeakObj.setRawDataPointsAreaRange(getUpdatedRangeObject(range));
            }

            newSameRangePeakObj.setScanCount(sameRangePeakObj.getScanCount());
            newSameRangePeakObj.setMostIntenseFragmentScanNumber(sameRangePeakObj.getMostIntenseFragmentScanNumber());
            newSameRangePeakObj.setRepresentativeScanNumber(sameRangePeakObj.getRepresentativeScanNumber());
            newSameRangePeakObj.setCharge(sameRangePeakObj.getCharge());
            newSameRangePeakObj.setMatchedMsmsDataFileCount(sameRangePeakObj.getMatchedMSMSDataFileCount());
            newSameRangePeakObj.setNoOfHits(sameRangePeakObj.getNoOfHits());
            newSameRangePeakObj.setIsotopeLevel(sameRangePeakObj.getIsotopeLevel());
            newSameRangePeakObj.setBaseFileName(sameRangePeakObj.getBaseFileName());
            PeakIdentity peakIdentity = sameRangePeakObj.getPeakIdentity();
            if (peakIdentity != null) {
                // The identity is assumed to be a SimplePeakIdentity; any other PeakIdentity type
                // throws ClassCastException here.
                newSameRangePeakObj.setLcmsPeakIdentity(getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentity));
            }

            newSameRangePeakObj.setChildProfileNoList(sameRangePeakObj.getChildProfileNoList());
            NormalizationResultInfo normalizationResultInfoObj = sameRangePeakObj.getNormalizationResultInfo();
            if (normalizationResultInfoObj != null) {
                newSameRangePeakObj.setLcmsNormalizationResultInfo(getUpdatedNormalizationResultInfo(normalizationResultInfoObj));
            }

            newSameRangePeakObj.setStartValue(sameRangePeakObj.getStartValue());
            newSameRangePeakObj.setEndValue(sameRangePeakObj.getEndValue());
            newSameRangePeakObj.setCidValue(sameRangePeakObj.getCIDValue());
            newSameRangePeakObj.setBaseMzForMsmsPrecursor(sameRangePeakObj.getBaseMzForMSMSPrecursor());
            newSameRangePeakObj.setOffset(sameRangePeakObj.getOffset());

            newSameRangePeakObj.setSampleType(sameRangePeakObj.getSampleType());
            newSameRangePeakObj.setPeakDetectedType(sameRangePeakObj.getPeakDetectedType());
        }

        return newSameRangePeakObj;
    }

    /**
     * Walks fileObj recursively and converts positive and negative mode params files from
     * LipidQuantitationLipidSearchParameters to LipidQuantitationSearchParameters. The converted
     * file is written beside the input; outputFileObj only follows the walk into subfolders.
     */
    public void updateLipidQuantitationTemplateFoler(File fileObj, File outputFileObj) {
        try {
            if (fileObj.isDirectory()) {
                // list() returns null if the directory cannot be read; the loop then throws, and
                // the catch below ends this directory level only.
                String[] fileNamesList = fileObj.list();
                for (String fileName : fileNamesList) {
                    File inputFile = new File(fileObj, fileName);
                    File outputFile = new File(outputFileObj, fileName);
                    // Each recursive call has its own try/catch, so a failure on one file is
                    // printed and its siblings are still processed.
                    updateLipidQuantitationTemplateFoler(inputFile, outputFile);
                }
            } else {
                // Files matching neither params file name are left untouched.
                String fileName = fileObj.getName();
                if (fileName.equals(FileBundle.getValue("LIPID_QUANTITATION_POSITIVE_MODE_PARAMS_FILE"))) {
                    LipidQuantitationLipidSearchParameters lipidQuantitationLipidSearchParametersObj = (LipidQuantitationLipidSearchParameters) readObjectFromFile(fileObj.getPath());

                    // Update the old object to the new one
                    LipidQuantitationSearchParameters lipidQuantitationSearchParametersObj = new LipidQuantitationSearchParameters();
                    lipidQuantitationSearchParametersObj.setAdductList(lipidQuantitationLipidSearchParametersObj.getAdductList());
                    lipidQuantitationSearchParametersObj.setCategoryClassMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassMap());
                    lipidQuantitationSearchParametersObj.setCategoryClassSubClassNameMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassSubClassNameMap());
                    lipidQuantitationSearchParametersObj.setChargeStateList(lipidQuantitationLipidSearchParametersObj.getChargeStateList());
                    lipidQuantitationSearchParametersObj.setDatabaseNamesString(lipidQuantitationLipidSearchParametersObj.getDatabaseNamesString());
                    lipidQuantitationSearchParametersObj.setDetailedInfoStatus(lipidQuantitationLipidSearchParametersObj.getDetailedInfoStatus());
                    lipidQuantitationSearchParametersObj.setErrorTolerance(lipidQuantitationLipidSearchParametersObj.getErrorTolerance());
                    lipidQuantitationSearchParametersObj.setErrorToleranceUnit(lipidQuantitationLipidSearchParametersObj.getErrorToleranceUnit());
                    // Filter settings are not carried over from the old object; every converted
                    // template starts with a fresh FilterLipidsParameters.
                    lipidQuantitationSearchParametersObj.setFilterLipidsParameters(new FilterLipidsParameters());
                    lipidQuantitationSearchParametersObj.setIsNeutralLossFragmentFormula(lipidQuantitationLipidSearchParametersObj.getIsNeutralLossFragmentFormula());
                    lipidQuantitationSearchParametersObj.setIsPeakCorrectionPerformed(lipidQuantitationLipidSearchParametersObj.getIsPeakCorrectionPerformed());
                    lipidQuantitationSearchParametersObj.setMinDeltaMassFormula(lipidQuantitationLipidSearchParametersObj.getMinDeltaMassFormula());
                    lipidQuantitationSearchParametersObj.setNeutralLossFormula(lipidQuantitationLipidSearchParametersObj.getNeutralLossFormula());
                    lipidQuantitationSearchParametersObj.setNoOfFaThatHaveAllAdducts(lipidQuantitationLipidSearchParametersObj.getNoOfFAThatHaveAllAdducts());
                    lipidQuantitationSearchParametersObj.setPolarity(lipidQuantitationLipidSearchParametersObj.getPolarity());
                    List selectedFragmentList = lipidQuantitationLipidSearchParametersObj.getSelectedFragmentsList();
                    // A missing fragment list in the old object becomes an empty list, never null,
                    // in the new one.
                    List newSelectedFragmentList = new ArrayList<>();
                    if (selectedFragmentList != null) {
                        int size = selectedFragmentList.size();
                        for (int i = 0; i < size; i++) {
                            // Each element must be a LipidQuantitationFragmentDetails, or the cast
                            // throws and this file is left unconverted; category and sub class
                            // move to the differently named fields of the new type.
                            LipidQuantitationFragmentDetails lipidQuantitationFragmentDetailsObj = (LipidQuantitationFragmentDetails) selectedFragmentList.get(i);
                            LipidQuantitationFragmentsInfo lipidQuantitationFragmentsInfoObj = new LipidQuantitationFragmentsInfo();
                            lipidQuantitationFragmentsInfoObj.setAdducts(lipidQuantitationFragmentDetailsObj.getAdducts());
                            lipidQuantitationFragmentsInfoObj.setCategoryName(lipidQuantitationFragmentDetailsObj.getCategory());
                            lipidQuantitationFragmentsInfoObj.setClassName(lipidQuantitationFragmentDetailsObj.getClassName());
                            lipidQuantitationFragmentsInfoObj.setDatabaseName(lipidQuantitationFragmentDetailsObj.getDatabaseName());
                            lipidQuantitationFragmentsInfoObj.setFragmentName(lipidQuantitationFragmentDetailsObj.getFragmentName());
                            lipidQuantitationFragmentsInfoObj.setFragmentType(lipidQuantitationFragmentDetailsObj.getFragmentType());
                            lipidQuantitationFragmentsInfoObj.setSubClassName(lipidQuantitationFragmentDetailsObj.getSubClass());
                            newSelectedFragmentList.add(lipidQuantitationFragmentsInfoObj);
                        }
                    }
                    lipidQuantitationSearchParametersObj.setSelectedFragmentsList(newSelectedFragmentList);
                    lipidQuantitationSearchParametersObj.setTargetMass(lipidQuantitationLipidSearchParametersObj.getTargetMass());
                    lipidQuantitationSearchParametersObj.setTemplateAdductsList(lipidQuantitationLipidSearchParametersObj.getTemplateAdductsList());
                    lipidQuantitationSearchParametersObj.setTemplateName(lipidQuantitationLipidSearchParametersObj.getTemplateName());
                    lipidQuantitationSearchParametersObj.setTotalNoOfAdducts(lipidQuantitationLipidSearchParametersObj.getTotalNoOfAdducts());

                    // Delete the Old Object
                    if (fileObj.exists()) {
                        fileObj.delete();
                    }

                    // Create the new file and put the updated object
                    File newLipidQuantitationPositiveModeParamsFileObj = new File(fileObj.getParentFile() + "/" + FileBundle.getValue("LIPID_QUANTITATION_POS_MODE_PARAMS_FILE"));
                    // createNewFile returns false and changes nothing if a file of that name
                    // already exists; its result is not checked.
                    newLipidQuantitationPositiveModeParamsFileObj.createNewFile();
                    writeObjectToFile(lipidQuantitationSearchParametersObj, newLipidQuantitationPositiveModeParamsFileObj.getPath());
                } else if (fileName.equals(FileBundle.getValue("LIPID_QUANTITATION_NEGATIVE_MODE_PARAMS_FILE"))) {
                    // This branch repeats the positive mode conversion field for field; a change
                    // to one must be made to the other.
                    LipidQuantitationLipidSearchParameters lipidQuantitationLipidSearchParametersObj = (LipidQuantitationLipidSearchParameters) readObjectFromFile(fileObj.getPath());

                    // Update the old object to the new one
                    LipidQuantitationSearchParameters lipidQuantitationSearchParametersObj = new LipidQuantitationSearchParameters();
                    lipidQuantitationSearchParametersObj.setAdductList(lipidQuantitationLipidSearchParametersObj.getAdductList());
                    lipidQuantitationSearchParametersObj.setCategoryClassMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassMap());
                    lipidQuantitationSearchParametersObj.setCategoryClassSubClassNameMap(lipidQuantitationLipidSearchParametersObj.getCategoryClassSubClassNameMap());
                    lipidQuantitationSearchParametersObj.setChargeStateList(lipidQuantitationLipidSearchParametersObj.getChargeStateList());
                    lipidQuantitationSearchParametersObj.setDatabaseNamesString(lipidQuantitationLipidSearchParametersObj.getDatabaseNamesString());
                    lipidQuantitationSearchParametersObj.setDetailedInfoStatus(lipidQuantitationLipidSearchParametersObj.getDetailedInfoStatus());
                    lipidQuantitationSearchParametersObj.setErrorTolerance(lipidQuantitationLipidSearchParametersObj.getErrorTolerance());
                    lipidQuantitationSearchParametersObj.setErrorToleranceUnit(lipidQuantitationLipidSearchParametersObj.getErrorToleranceUnit());
                    lipidQuantitationSearchParametersObj.setFilterLipidsParameters(new FilterLipidsParameters());
                    lipidQuantitationSearchParametersObj.setIsNeutralLossFragmentFormula(lipidQuantitationLipidSearchParametersObj.getIsNeutralLossFragmentFormula());
                    lipidQuantitationSearchParametersObj.setIsPeakCorrectionPerformed(lipidQuantitationLipidSearchParametersObj.getIsPeakCorrectionPerformed());
                    lipidQuantitationSearchParametersObj.setMinDeltaMassFormula(lipidQuantitationLipidSearchParametersObj.getMinDeltaMassFormula());
                    lipidQuantitationSearchParametersObj.setNeutralLossFormula(lipidQuantitationLipidSearchParametersObj.getNeutralLossFormula());
                    lipidQuantitationSearchParametersObj.setNoOfFaThatHaveAllAdducts(lipidQuantitationLipidSearchParametersObj.getNoOfFAThatHaveAllAdducts());
                    lipidQuantitationSearchParametersObj.setPolarity(lipidQuantitationLipidSearchParametersObj.getPolarity());
                    List selectedFragmentList = lipidQuantitationLipidSearchParametersObj.getSelectedFragmentsList();
                    List newSelectedFragmentList = new ArrayList<>();
                    if (selectedFragmentList != null) {
                        int size = selectedFragmentList.size();
                        for (int i = 0; i < size; i++) {
                            LipidQuantitationFragmentDetails lipidQuantitationFragmentDetailsObj = (LipidQuantitationFragmentDetails) selectedFragmentList.get(i);
                            LipidQuantitationFragmentsInfo lipidQuantitationFragmentsInfoObj = new LipidQuantitationFragmentsInfo();
                            lipidQuantitationFragmentsInfoObj.setAdducts(lipidQuantitationFragmentDetailsObj.getAdducts());
                            lipidQuantitationFragmentsInfoObj.setCategoryName(lipidQuantitationFragmentDetailsObj.getCategory());
                            lipidQuantitationFragmentsInfoObj.setClassName(lipidQuantitationFragmentDetailsObj.getClassName());
                            lipidQuantitationFragmentsInfoObj.setDatabaseName(lipidQuantitationFragmentDetailsObj.getDatabaseName());
                            lipidQuantitationFragmentsInfoObj.setFragmentName(lipidQuantitationFragmentDetailsObj.getFragmentName());
                            lipidQuantitationFragmentsInfoObj.setFragmentType(lipidQuantitationFragmentDetailsObj.getFragmentType());
                            lipidQuantitationFragmentsInfoObj.setSubClassName(lipidQuantitationFragmentDetailsObj.getSubClass());
                            newSelectedFragmentList.add(lipidQuantitationFragmentsInfoObj);
                        }
                    }
                    lipidQuantitationSearchParametersObj.setSelectedFragmentsList(newSelectedFragmentList);
                    lipidQuantitationSearchParametersObj.setTargetMass(lipidQuantitationLipidSearchParametersObj.getTargetMass());
                    lipidQuantitationSearchParametersObj.setTemplateAdductsList(lipidQuantitationLipidSearchParametersObj.getTemplateAdductsList());
                    lipidQuantitationSearchParametersObj.setTemplateName(lipidQuantitationLipidSearchParametersObj.getTemplateName());
                    lipidQuantitationSearchParametersObj.setTotalNoOfAdducts(lipidQuantitationLipidSearchParametersObj.getTotalNoOfAdducts());

                    // Delete the Old Object
                    if (fileObj.exists()) {
                        fileObj.delete();
                    }

                    // Create the new file and put the updated object
                    File newLipidQuantitationNegativeModeParamsFileObj = new File(fileObj.getParentFile() + "/" + FileBundle.getValue("LIPID_QUANTITATION_NEG_MODE_PARAMS_FILE"));
                    newLipidQuantitationNegativeModeParamsFileObj.createNewFile();
                    writeObjectToFile(lipidQuantitationSearchParametersObj, newLipidQuantitationNegativeModeParamsFileObj.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
