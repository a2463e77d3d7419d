package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Turns a stored MS/MS search result into one flat row of display values for a selected child
 * profile.
 */
public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;

    /**
     * Returns an empty Vector when no peak lists theMSMSProfileNo as a child or the search returns
     * no row.
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo, int theParentProfileNo, int theMSMSCidProfNo, String theFileType) {
        int aPeakListRowIndex = -1;
        int aRowIndex = -1;
        int aMIndex = -1;
        Vector aDataVector = new Vector();
        String aAdductStr = "";
        String aStartStr = "";
        String aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LcmsRawData aRawDataFile = null;
        // Keeps at least one decimal and at most four, so 5 gives "5.0" and 12.345678 gives
        // "12.3457".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        int aParentPeakListID = 0;
        PeakListDetails aPeakList = null;
        // aPeakList is set only for the peak-list file type, and the loop at 51 reads it
        // unconditionally.
        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        }

        // loading only selected result from MSMS search result for this m/z and peak list row id.
        int aMSMSProfileNo = 0;

        // getting map containing lipid no to abbr class info..
        Map aLipidNoAbbrClassMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();


        // Asks the search for the result flagged as selected only.
        boolean isSelected = true;

        // gathering all base files of the peak list by file name...
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
            aRawDataFile = null;
        }



        // based on the MS/ProfileDetailsData object, gather row index and then peak list... based on peak list... get child object...
        ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        List aRowIndexList = aProfileDetails.getRowIndexList();
        List aMByZList = aProfileDetails.getMzList();
        List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMsmsDataFileCountList();
        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();

        // The profile lists are parallel: index i in each describes the same m/z entry, so they
        // must be at least as long as the m/z list.
        for (int i = 0; i < aMByZList.size(); i++) {
            int aMatchedMSMSDataFileCount = ((Integer) aMatchedMSMSDataFileCountList.get(i)).intValue();
            // Entries with no matched MS/MS data files have no child profiles to search.
            if (aMatchedMSMSDataFileCount > 0) {
                String aBaseFileName = (String) aBaseFileNameList.get(i);
                aRowIndex = ((Integer) aRowIndexList.get(i)).intValue();
                // A base file name missing from the peak list gives null here, which then goes to
                // getPeak.
                LcmsRawData aBaseRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                LcmsChromatographicPeak aPeak = aPeakList.getRow(aRowIndex).getPeak(aBaseRawDataFile);
                List aParticularMZChildList = aPeak.getChildProfileNoList();
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        aMSMSProfileNo = ((Integer) aParticularMZChildList.get(j)).intValue();
                        // Every matching child appends a full set of values to the same vector, so
                        // two matches give one vector twice as long.
                        if (aMSMSProfileNo == theMSMSProfileNo) {
                            try {
                                ResultSet aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo, isSelected);
                                // Only the first row of the result is read.
                                if (aRs.next()) {
                                    // Each match appends 17 values in this fixed order; anything
                                    // reading the vector by position depends on it.
                                    aDataVector.add(Integer.valueOf(aPeak.getCidValue()));
                                    aDataVector.add(aDecimalFormat.format((Double) aRetentionTimeList.get(i)));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                                    int aLipidNo = aRs.getInt("LIPIDNO");
                                    // aLipidNo is boxed to Integer for the lookup; an unknown
                                    // lipid number gives null here.
                                    LipidAbbrClassInfo aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap.get(aLipidNo);
                                    String aComosition = aLipidAbbrClassInfo.getComposition();
                                    aDataVector.add(aLipidAbbrClassInfo.getMainClass());
                                    aDataVector.add(aLipidAbbrClassInfo.getAbbreviation());
                                    aDataVector.add(aComosition);
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SUM_RI")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                                    aDataVector.add(aLipidAbbrClassInfo.getLipidId());
                                    aDataVector.add(Integer.valueOf(aLipidNo));
                                    aDataVector.add(Integer.valueOf(theMSMSProfileNo));
                                    // Marks the row as selected, matching the isSelected flag
                                    // passed to the search.
                                    aDataVector.add(Boolean.valueOf(true));
                                    aDataVector.add(Integer.valueOf(aRowIndex));
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));
                                    aDataVector.add(Integer.valueOf(aRs.getInt("INDEX_VALUE")));
                                    aDataVector.add(aLipidAbbrClassInfo.getNameWithoutDb());
                                    aRs.close();
                                }
                            } catch (Exception theException) {
                                // Any failure is only printed, so values appended before it stay
                                // in the vector and the loop goes on.
                                theException.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return aDataVector;
    }

}
