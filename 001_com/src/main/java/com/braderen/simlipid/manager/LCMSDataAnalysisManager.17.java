package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.table.TableRowSorter;

/**
 * Manages LC-MS data analysis.
 */
public class LCMSDataAnalysisManager {

    protected TopFrame itsTopFrame;
    private LCMSModule itsLCMSModule;

    /*
     For creating a data vector from selected peaks of all peaklists.
     */
    private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakListDetails thePeakList,
            String theHTMLFolderPath, boolean isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam,
            Map theUniqueLipidsListPerPeaklistMap, Set theLipidNoSet) {
        Vector aCustomizedDataVector = new Vector();
        Vector aSingleRowDataVector = null;
        StringReader aStringReader = null;
        String aFileNameStr = "";
        String aImageFolderName = "";
        File aImageFile = null;
        Integer aLipidNo = null;
        ArrayList aCompositionList = null;
        PeakListRowDetails aPeakListRow = null;
        LcmsChromatographicPeak aPeak = null;
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        String aPeakListType = theGenerateReportPeakListParam.getSelectedPeaklistType();

        int peakListFileNameColNumberL = 0;
        int identifiedCompoundColNumberL = 8;
        // the peaklist file name column depends on the peaklist type
        if (aPeakListType.equals("PeakListType")) {
            peakListFileNameColNumberL = 31;
        } else {
            peakListFileNameColNumberL = 30;
        }

        LipidInfo lipidInfoL = null;

        //Adding only selected peaklist rows to report.
        for (int i = 0; i < theDataVector.size(); i++) {
            aSingleRowDataVector = new Vector();
            aSingleRowDataVector = (Vector) theDataVector.get(i);
            String aPeaklistFileName = aSingleRowDataVector.get(peakListFileNameColNumberL).toString();
            String aLipidID = aSingleRowDataVector.get(identifiedCompoundColNumberL).toString();
            boolean isAdded = false;
            // Rows are kept only if their peaklist name is among the selected names, and they keep
            // their input order.
            if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName)) {
                boolean isToReportThisLipid = true;
                //pick only the unique lipids corresponding to that peaklist
                if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()
                        && theUniqueLipidsListPerPeaklistMap != null && !theUniqueLipidsListPerPeaklistMap.isEmpty()) {
                    if (theUniqueLipidsListPerPeaklistMap.containsKey(aPeaklistFileName)) {
                        List aUniqueLipidList = (List) theUniqueLipidsListPerPeaklistMap.get(aPeaklistFileName);
                        if (aUniqueLipidList != null && aUniqueLipidList.contains(aLipidID)) {
                            isToReportThisLipid = true;
                        } else {
                            isToReportThisLipid = false;
                        }
                    } else {
                        isToReportThisLipid = false;
                    }
                }
                if (isToReportThisLipid) {
                    aCustomizedDataVector.add(aSingleRowDataVector);
                    isAdded = true;
                }
            }
        }
        // Sorting happens only when sorting is requested and the MS/MS lipid option equals 3.
        // Otherwise rows keep their filtered order.
        boolean isMetaboanalystCompatibleReportOptionSelectedL = theGenerateReportPeakListParam.getMsmsLipidOption() == 3;
        //Sorting, only when requested and the Metaboanalyst compatible option is selected.
        if (theGenerateReportPeakListParam.getIsToSortResults() && isMetaboanalystCompatibleReportOptionSelectedL) {
            try {
                int aFirstSortColumnIndex = -1;
                int aSecondSortColumnIndex = -1;
                String aSortByStr = theGenerateReportPeakListParam.getSortByString();
                String aThenByStr = theGenerateReportPeakListParam.getThenByString();

                //map the selected label to the column index of the data vector
                if (aSortByStr != null && aSortByStr.trim().length() > 0) {
                    if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        aFirstSortColumnIndex = 3;
                    } else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        aFirstSortColumnIndex = 1;
                    } else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        aFirstSortColumnIndex = 11;
                    } else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        aFirstSortColumnIndex = 13;
                    } else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY"))) {
                        aFirstSortColumnIndex = 40;
                    } else if (aSortByStr.equals(MenuBundle.getValue("AREA"))) {
                        aFirstSortColumnIndex = 41;
                    } else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        aFirstSortColumnIndex = 33;
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(aSortByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aSortByStr)
                            || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aSortByStr)) {
                        aFirstSortColumnIndex = 2;
                    }
                }
                // The second key is ignored when it is the placeholder label or the same as the
                // first key, and it stays -1 when it matches no label. If the first key matches no
                // label, no sorting happens at all, whatever the second key is.
                if (aThenByStr != null && aThenByStr.trim().length() > 0 && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) && !aThenByStr.equals(aSortByStr)) {
                    if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        aSecondSortColumnIndex = 3;
                    } else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        aSecondSortColumnIndex = 1;
                    } else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        aSecondSortColumnIndex = 11;
                    } else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        aSecondSortColumnIndex = 13;
                    } else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY"))) {
                        aSecondSortColumnIndex = 40;
                    } else if (aThenByStr.equals(MenuBundle.getValue("AREA"))) {
                        aSecondSortColumnIndex = 41;
                    } else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        aSecondSortColumnIndex = 33;
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(aThenByStr) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(aThenByStr)
                            || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(aThenByStr)) {
                        aSecondSortColumnIndex = 2;
                    }
                }
                if (aFirstSortColumnIndex != -1) {
                    aCustomizedDataVector = Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aCustomizedDataVector;
    }

    /**
     * Builds, for each peaklist in theDataVector, the list of lipid IDs that
     * are not found in any other peaklist.
     *
     * @param theDataVector report rows of all the peaklists
     * @return Map consisting of unique lipidID per peaklist
     */
    private Map getUniqueLipidsListPerPeaklistMap(Vector theDataVector) {
        Map aAllLipidListPerPeaklistMap = new LinkedHashMap();
        Map aUniqueLipidListPerPeaklistMap = new LinkedHashMap();
        try {
            //Developing all lipid list per peaklist
            for (int i = 0; i < theDataVector.size(); i++) {
                Vector aRowVector = (Vector) theDataVector.get(i);
                // This reads the file name from column 31 whatever the peaklist type, while the
                // report filter uses column 30 or 31 depending on type. Rows whose name column
                // differs between the two are grouped under a different key than the one the
                // filter looks up.
                String aPeakListFileName = aRowVector.get(31).toString();
                String aLipidID = aRowVector.get(8).toString();
                //if map contains the peaklist then add the lipid ID to its list
                if (aAllLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    List aLipidIDList = (List) aAllLipidListPerPeaklistMap.get(aPeakListFileName);
                    aLipidIDList.add(aLipidID);
                } else {
                    List aLipidIDList = new ArrayList();
                    aLipidIDList.add(aLipidID);
                    aAllLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
                }
            }

            //Developing unique lipid list per peaklist
            for (int i = 0; i < theDataVector.size(); i++) {
                Vector aRowVector = (Vector) theDataVector.get(i);
                String aPeakListFileName = aRowVector.get(31).toString();
                String aLipidID = aRowVector.get(8).toString();
                //if map contains the peaklist then check whether this lipid is present in other peaklist also, if absent then add.
                if (aUniqueLipidListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID,
                            aAllLipidListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aLipidIDList = (List) aUniqueLipidListPerPeaklistMap.get(aPeakListFileName);
                        aLipidIDList.add(aLipidID);
                    }
                } //if aUniqueLipidListPerPeaklistMap does not contain the peaklist name than add lipid if it is not available in other
                //peaklist
                else {
                    boolean isUniqueForThisPeaklist = isUniqueLipidIDForPeaklist(aPeakListFileName, aLipidID,
                            aAllLipidListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aLipidIDList = new ArrayList();
                        aLipidIDList.add(aLipidID);
                        aUniqueLipidListPerPeaklistMap.put(aPeakListFileName, aLipidIDList);
                    }
                }
            }
            return aUniqueLipidListPerPeaklistMap;
        } catch (Exception exe) {
            // On failure, the partly built map is returned rather than null.
            exe.printStackTrace();
        }
        return aUniqueLipidListPerPeaklistMap;
    }

    /**
     * Check whether the lipid ID is unique for a particular peaklist
     *
     * @param thePeaklistName - peaklist name
     * @param theLipidID - lipid id
     * @param theAllLipidListPerPeaklistMap - lipid ID list per peaklist
     * @return true if lipid id is unique to peaklist else false
     */
    private boolean isUniqueLipidIDForPeaklist(String thePeaklistName, String theLipidID, Map theAllLipidListPerPeaklistMap) {
        boolean isUnique = true;
        try {
            Iterator aIterator = theAllLipidListPerPeaklistMap.keySet().iterator();
            while (aIterator.hasNext()) {
                String aFileName = aIterator.next().toString();
                // The current peaklist is skipped so that a lipid repeated within its own peaklist
                // stays unique. With an empty or single-entry map the result is always true.
                if (aFileName.equals(thePeaklistName)) {
                    continue;
                } else if (!theAllLipidListPerPeaklistMap.containsKey(aFileName)) {
                    continue;
                } else {
                    List aMetIDList = (List) theAllLipidListPerPeaklistMap.get(aFileName);
                    if (aMetIDList != null && aMetIDList.contains(theLipidID)) {
                        isUnique = false;
                        break;
                    }
                }
            }
            return isUnique;
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        return isUnique;
    }

    /**
     * this method will update no. of hits on peaklist panel.
     * @param theProfileNo profile number
     * @param cIdProfileNoSet CID profile numbers
     * @param profileNoDefaultParamMap parameters per profile number
     */
    public void updateNoOfHitsOnPeakListPanel(int theProfileNo, Set cIdProfileNoSet,
            Map<Integer, ProfileParameters> profileNoDefaultParamMap) {
        try {
            List aCIDProfileNoList = new ArrayList(cIdProfileNoSet);
            int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);  // get parent peak list for profile no.
            PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID); // get LCMS peak list object.

            if (aPeakList != null) {
                Map aFileNameRawDataFileObjMap = new LinkedHashMap();   //stores file name and RawDataFile Objects
                LcmsRawData aRawDataFile = null;
                // Raw data files are keyed by their data file name, so that base file names from
                // profile details can find them. When two files have the same name, the later one
                // replaces the earlier.
                for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
                    aRawDataFile = aPeakList.getRawDataFiles()[i];
                    aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
                }

                int aCIDProfileNo = 0;
                String aBaseFileName = "";
                ProfileDetailsData aProfileDetails = null;
                aRawDataFile = null;
                LcmsChromatographicPeak aPeak = null;
                for (int i = 0; i < aCIDProfileNoList.size(); i++) {
                    aCIDProfileNo = (Integer) aCIDProfileNoList.get(i);
                    // get profileDetails corresponding to profile no 
                    aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForLCMS(aCIDProfileNo, null, false, profileNoDefaultParamMap.get(aCIDProfileNo));
                    List aRowIndexList = aProfileDetails.getRowIndexList();  // index of selcted rows
                    List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();  //no of hits for each row of aRowIndexList 
                    List aBaseFileNameList = aProfileDetails.getBaseFileNameList(); // base file name of each selected peaks

                    // The row index, hit count and base file name lists are read in parallel by
                    // position, so they must be the same length and in the same order. A base file
                    // name with no matching raw data file yields a null lookup, and the null is
                    // passed to getPeak unchanged.
                    for (int j = 0; j < aRowIndexList.size(); j++) {
                        aBaseFileName = (String) aBaseFileNameList.get(j);
                        aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap.get(aBaseFileName);
                        aPeak = aPeakList.getRow((Integer) aRowIndexList.get(j)).getPeak(aRawDataFile); // get peak
                        if (aPeak != null) {
                            aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                    }
                    // The first selected row of the profile gets the largest hit count among all
                    // its selected peaks. This throws when the profile has no selected rows,
                    // because get(0) and Collections.max both fail on an empty list. The outer
                    // catch then stops the remaining profiles, and the peak list is not saved.
                    aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHitsCorrespondsToMaxIntensity((Integer) Collections.max(aNoOfHitsList));
                }

                if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {
                    LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode());
                    // The table is rebuilt only when the selected tree node shows this same
                    // profile, so views of other profiles are left unchanged.
                    if (aLcmsDataAnalysisTreeNode.getProfileNumber() == theProfileNo) {
                        LCMSTableModel pkTableModel = new LCMSTableModel(aPeakList, 0);
                        //update table
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(pkTableModel);
                        TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<>(pkTableModel));
                        pkTableModel.fireTableDataChanged();
                    }
                }

                // The updated peak list is saved whether or not the table was refreshed. Any
                // exception before this point skips both the save and the MS search column update.
                itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
                itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);
                aPeakList = null;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Picks one row per group of rows with the same CID and MS/MS search
     * status: the one with the highest probability score for MS/MS searched
     * rows, otherwise the one with the lowest delta mass.
     * <p>Note:-Working only for aligned peak list</p>
     *
     * @param theDataVector rows of the aligned peak list
     */
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector) {
        int aCIDCloumnIndex = 0;
        int aDeltaMassColumndIndex = 3;
        int aProbablityScoreColumndIndex = 7;
        int aMSMSMSearchStatusColumndIndex = 12;
        //Sorted on CID
        Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
        Vector aFinalDataVector = new Vector();

        for (int i = 0; i < aSortedOnCIDVector.size(); i++) {
            //picking first Row as starting row
            int aFinalRowToPickIndex = i;
            Vector aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
            int j = 0;
            //comparing upcomming Row with current row
            for (j = i + 1; j < aSortedOnCIDVector.size(); j++) {
                Vector aCurrentRow = (Vector) aSortedOnCIDVector.get(j);
                int aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
                int aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                boolean aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
                boolean aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);

                //Stop when the CID or the MS/MS search status changes
                if ((aCurrentRowCID != aFinalRowToPickCID) || (aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus)) {
                    break;
                } else {
                    //Comparing probability score or delta values:
                    //higher probability score or lower delta mass is considered as the best row.
                    if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("" + true)) {
                        //Comparing probability values
                        if ((Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()))
                                > (Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString()))) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    } else {
                        //Delta
                        double aCurrentRowDeltaMass = (Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString()));
                        double aFinalRowToPickDeltaMass = (Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString()));
                        if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    }

                }//else
            }
            // Resume the outer loop at the first row of the next group: j stops either at a row
            // whose CID or MS/MS search status differs, or at size(), and the loop's i++ brings i
            // back to j. For example, sorted CIDs 5,5,5,7 give j = 3 for the first group, so i
            // becomes 2, then 3, and the CID 7 row starts a new group. Each group therefore adds
            // exactly one row.
            i = j - 1;

            //adding best row
            aFinalDataVector.add(aFinalRowToPick);
        }

        //returning final data vector of the aligned peak list
        return aFinalDataVector;
    }
}
