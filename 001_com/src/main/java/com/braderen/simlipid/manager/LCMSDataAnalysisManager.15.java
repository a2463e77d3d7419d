package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;

    /**
     * Retrive the data for selected result for lipids from MS/MS file in MS/MS
     * search tree
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo,
                                                         int theParentProfileNo,
                                                         int theMSMSCidProfNo,
                                                         String theFileType) {

        int aPeakListRowIndex = -1;
        int aRowIndex = -1;
        int aMIndex = -1;
        ProfileDetailsData aProfileDetails;
        List aBaseFileNameList;
        List aRowIndexList;
        List aMByZList;
        List aMatchedMSMSDataFileCountList;
        List aRetentionTimeList;
        LcmsRawData aRawDataFile1 = null;
        List aParticularMZChildList;
        int aMatchedMSMSDataFileCount = 0;
        int aMSMSProfileNo = 0;
        Vector aDataVector = new Vector();
        String aAdductStr = "";
        String aStartStr = "";
        String aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LcmsRawData aRawDataFile = null;
        LcmsChromatographicPeak aPeak;
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        ResultSet aRs;
        LipidAbbrClassInfo aLipidAbbrClassInfo;
        String aComosition;
        String aBaseFileName;
        int aLipidNo;
        int aParentPeakListID = 0;
        PeakListDetails aPeakList = null;

        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
                || Utility.getIsDiaLipidProfile(theFileType)) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        }
        Map aLipidNoAbbrClassMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
        boolean isSelected = true;
        // aPeakList is only assigned when theFileType is the LCMS peak list type or a DIA lipid
        // profile; for any other type it is still null here and this loop throws a
        // NullPointerException.
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            // Keyed by data file name so that the base file names stored in the CID profile
            // details can be resolved back to the raw data objects of this peak list.
            aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
            aRawDataFile = null;
        }

        aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                .getProfileDetailsObject(theMSMSCidProfNo);
        aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        aRowIndexList = aProfileDetails.getRowIndexList();
        aMByZList = aProfileDetails.getMzList();
        aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMsmsDataFileCountList();
        aRetentionTimeList = aProfileDetails.getRetentionTimeList();

        // The profile detail lists are parallel: index i in the m/z, base file name, row index,
        // matched count and retention time lists all describe the same entry.
        for (int i = 0; i < aMByZList.size(); i++) {
            aMatchedMSMSDataFileCount = (Integer) aMatchedMSMSDataFileCountList.get(i);
            // Entries with no matched MS/MS data file cannot have a child MS/MS profile, so they
            // are skipped before the peak lookup.
            if (aMatchedMSMSDataFileCount > 0) {
                aBaseFileName = (String) aBaseFileNameList.get(i);
                aRowIndex = ((Integer) aRowIndexList.get(i)).intValue();
                // A base file name that is not in this peak list gives null here, and the peak is
                // then looked up with a null raw data file.
                aRawDataFile1 = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                aPeak = aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
                aParticularMZChildList = aPeak.getChildProfileNoList();
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        aMSMSProfileNo = ((Integer) aParticularMZChildList.get(j)).intValue();
                        // Search for current node
                        if (aMSMSProfileNo == theMSMSProfileNo) {
                            try {
                                // Only the first row of the result set is used, so at most one
                                // record is appended for each matching child.
                                aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(
                                        theMSMSProfileNo, isSelected);
                                if (aRs.next()) {

                                    // The order of the adds is the column order expected by the
                                    // consumer of the vector; inserting, removing or reordering an
                                    // add shifts every later column. For example, the lipid number
                                    // is element 10 and the MS/MS profile number element 11.
                                    aDataVector.add(aPeak.getCidValue());
                                    aDataVector.add(aDecimalFormat.format(((Double) aRetentionTimeList
                                            .get(i)).doubleValue()));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                                    aLipidNo = aRs.getInt("LIPIDNO");
                                    // The LIPIDNO from the result must be present in the lipid
                                    // map; a missing entry leaves aLipidAbbrClassInfo null and the
                                    // getters below throw, which the catch turns into a stack
                                    // trace.
                                    aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
                                            .get(Integer.valueOf(aLipidNo));
                                    aComosition = ((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getComposition();
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getMainClass());
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getAbbreviation());
                                    aDataVector.add(aComosition);
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SUM_RI")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getLipidId());
                                    aDataVector.add(Integer.valueOf(aLipidNo));
                                    aDataVector.add(Integer.valueOf(theMSMSProfileNo));
                                    // Marks the row as the selected result, consistent with
                                    // isSelected being passed to the query.
                                    aDataVector.add(true);

                                    aDataVector.add(aRowIndex);
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));

                                    aDataVector.add(aRs.getInt("INDEX_VALUE"));
                                    aDataVector.add(((LipidAbbrClassInfo) aLipidAbbrClassInfo)
                                            .getNameWithoutDb());

                                }
                                // Skipped when an exception is thrown above, in which case the
                                // result set is left open.
                                aRs.close();
                            } catch (Exception theException) {

                                theException.printStackTrace();

                            }
                        }
                    }
                }

            }

        }
        // Empty when no child profile matches theMSMSProfileNo; when more than one peak has it as
        // a child, the rows are concatenated into this single flat vector.
        return aDataVector;
    }


    private class GenerateReportLCMSPeakListThread implements Runnable {

        private boolean itsIsReportGenerated = true;
        private String message = "";

        private boolean getIsReportGenerated() {

            return itsIsReportGenerated;

        }

        public String getMessage() {

            return message;

        }

    }

}
