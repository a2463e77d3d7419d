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

public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;

    /**
     * Gathers the display row data for a selected MS/MS search result, matched against
     * the parent peak list and the CID profile details.
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo, int theParentProfileNo, int theMSMSCidProfNo, String theFileType) {
        int aParentPeakListID;
        int aPeakListRowIndex = -1;
        int aRowIndex = -1;
        int aMIndex = -1;
        Vector aDataVector = new Vector();
        String aAdductStr = "", aStartStr = "", aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LcmsRawData aRawDataFile = null;
        // Keeps at least one and at most four decimals: 5 becomes "5.0", 12.3 becomes "12.3", and
        // 1.234567 becomes "1.2346".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        aParentPeakListID = 0;
        PeakListDetails aPeakList = null;
        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        }
        
        Map aLipidNoAbbrClassMap= itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
        
        boolean isSelected = true;
        
        // Index the peak list's raw data files by file name so the base file names stored in the
        // CID profile can be resolved to raw data objects. If two files share a name, the later
        // one replaces the earlier one.
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = (LcmsRawData) aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put((aRawDataFile.getDataFileName()), aRawDataFile);
            aRawDataFile = null;
        }
        ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        List aRowIndexList = aProfileDetails.getRowIndexList();
        List aMByZList = aProfileDetails.getMzList();
        List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMsmsDataFileCountList();
        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
        // The profile lists are parallel, so index i selects the same entry from each of them. The
        // m/z list alone sets how many entries are visited.
        for (int i = 0; i < aMByZList.size(); i++) {
            int aMatchedMSMSDataFileCount = (int) aMatchedMSMSDataFileCountList.get(i);
            // Only entries with at least one matched MS/MS data file can carry child profiles, so
            // all other entries are passed over.
            if (aMatchedMSMSDataFileCount > 0) {
                String aBaseFileName = (String) aBaseFileNameList.get(i);
                aRowIndex = (int) aRowIndexList.get(i);
                LcmsRawData aRawDataFile1 = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                // The stored row index and resolved raw file together pick the chromatographic
                // peak whose child profile numbers are checked.
                LcmsChromatographicPeak aPeak = (LcmsChromatographicPeak) aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
                List aParticularMZChildList = aPeak.getChildProfileNoList();
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        int aMSMSProfileNo = (int) aParticularMZChildList.get(j);
                        // Only a child profile equal to the requested MS/MS profile adds data.
                        // Each such match runs the query again and appends another full row.
                        if (aMSMSProfileNo == theMSMSProfileNo) {
                            try {
                                ResultSet aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo, isSelected);
                                // Only the first result row is read.
                                if (aRs.next()) {
                                    // Each match appends 18 values in this fixed order. Callers
                                    // read the vector as consecutive groups of 18 in this order,
                                    // so adding, removing or reordering a value shifts every later
                                    // column.
                                    aDataVector.add(aPeak.getCidValue());
                                    aDataVector.add(aDecimalFormat.format((Double) aRetentionTimeList.get(i)));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                                    int aLipidNo = aRs.getInt("LIPIDNO");
                                    String aComosition=aRs.getString("COMPOSITION");
                                    // The int lipid number is autoboxed to Integer for the lookup,
                                    // so the map's keys must be Integers to match.
                                    LipidAbbrClassInfo aLipidAbbrClassInfo=(LipidAbbrClassInfo)aLipidNoAbbrClassMap.get(aLipidNo);
                                    aDataVector.add(aLipidAbbrClassInfo.getMainClass());
                                    aDataVector.add(aLipidAbbrClassInfo.getAbbreviation());
                                    aDataVector.add(aComosition);
                                    
                                    
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SUM_RI")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                                   
                                    
                                    
                                    aDataVector.add(aRs.getString("LIPIDID"));
                                    aDataVector.add(aLipidNo);
                                    aDataVector.add(theMSMSProfileNo);
                                    // Every appended row carries the constant true flag.
                                    aDataVector.add(Boolean.valueOf(true));
                                    aDataVector.add(aRowIndex);
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));
                                    aDataVector.add(aRs.getInt("INDEX_VALUE"));
                                    aDataVector.add(aRs.getString("NAMEWITHOUTDB"));
                                    aRs.close();

                                }
                            } catch (Exception theException) {

                                theException.printStackTrace();
                            }
                        }                      
                    }
                }
            }
        }
       
        // Returns an empty vector when no peak links to the requested MS/MS profile.
        return aDataVector;
    } 
}
