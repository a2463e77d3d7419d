package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Internal frame that builds the row vectors and column-name vectors for its peak list and search
 * result tables. Each row vector starts with a 1-based serial number, and the row order follows
 * the order of the m/z list.
 */
public class SeqInternalFrame extends JInternalFrame {

    /** The lipid quantitation tree node. */
    private LipidQuantitationTreeNode itsLipidQuantitationTreeNode;

    /** The LCMS data analysis tree node. */
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

    /** The top frame. */
    private TopFrame itsTopFrame;

    /**
     * returns the row data to display in the MS profile peak list panel with post process
     * information.
     * 
     * @return the data row vector
     */
    private Vector getLCMSDataAnalysisMSProfileDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = null;

        ProfileDetailsData aProfileDetails = null;

        int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
        aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager()
                .getProfileModule()).getProfileDetailsObject(aProfileNo);

        List aMByZList = aProfileDetails.getMzList();
        List aIntensityList = aProfileDetails.getIntensityList();
        List aChargeStateList = aProfileDetails.getChargeList();
        List aRowIndexList = aProfileDetails.getRowIndexList();

        // Only the m/z and intensity lists are required. Without either one the table gets no
        // rows. The intensity, charge, hits and row index lists are read by index without a size
        // check, so each must have at least one entry per m/z value.
        if ((aMByZList == null) || (aIntensityList == null)) {
            return aDataRowVector;
        }

        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
        List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
        List aIonTypeList = aProfileDetails.getIonTypeList();
        List aMatchedMSMSDataFileCountList = aProfileDetails
                .getMatchedMsmsDataFileCountList();
        List aIsotopeLabelList = aProfileDetails
                .getIsotopeLabelList();
        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        String aIonType = "";
        boolean aIsIonTypeAvailable = false;

        if ((aIonTypeList != null) && (aIonTypeList.size() == aMByZList.size())) {
            aIsIonTypeAvailable = true;
        }

        // optional columns are shown only when they have one entry per peak
        boolean aIsRTAvailable = false;
        boolean aIsMatchedMSMSDataFileCountAvailable = false;
        boolean aIsIsotopeLabelAvailable = false;
        boolean aIsBaseFileNameAvailable = false;

        if ((aRetentionTimeList != null)
                && (aRetentionTimeList.size() == aMByZList.size())) {
            aIsRTAvailable = true;
        }

        if ((aMatchedMSMSDataFileCountList != null)
                && (aMatchedMSMSDataFileCountList.size() == aMByZList.size())) {
            aIsMatchedMSMSDataFileCountAvailable = true;
        }

        if ((aIsotopeLabelList != null)
                && (aIsotopeLabelList.size() == aMByZList.size())) {
            aIsIsotopeLabelAvailable = true;
        }

        if ((aBaseFileNameList != null)
                && (aBaseFileNameList.size() == aMByZList.size())) {
            aIsBaseFileNameAvailable = true;
        }

        // Shows at least one and at most four decimal places, so 500 shows as "500.0" and
        // 123.456789 as "123.4568".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        for (int i = 0; i < aMByZList.size(); i++) {
            aTempDataVector = new Vector();
            // Cell order is: serial, m/z, retention time, base file name, ion type, intensity,
            // charge, hits, matched MSMS file count, isotope label, row index. An unavailable
            // optional column still takes a "" cell, so every row has the same width.
            aTempDataVector.add(new Integer(i + 1));
            aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));

            if (aIsRTAvailable) {
                aTempDataVector.add(aDecimalFormat
                        .format(aRetentionTimeList.get(i)));
            } else {
                aTempDataVector.add("");
            }
            if (aIsBaseFileNameAvailable) {
                aTempDataVector.add(aBaseFileNameList.get(i));
            } else {
                aTempDataVector.add("");
            }
            // An ion type equal to the NOT_AVAILABLE bundle text is shown as a blank cell, not as
            // that text.
            if (aIsIonTypeAvailable) {
                aIonType = (String) aIonTypeList.get(i);

                if (aIonType.equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                    aTempDataVector.add("");
                } else {
                    aTempDataVector.add(aIonType);
                }
            } else {
                aTempDataVector.add("");
            }

            aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));

            ArrayList aList = (ArrayList) (aChargeStateList.get(i));
            String aChargeStr = "";

            for (int j = 0; j < aList.size(); j++) {
                aChargeStr = aChargeStr + aList.get(j) + ", ";
            }

            // The loop leaves a trailing ", ". Trim drops the space and substring drops the comma,
            // so [1, 2] becomes "1, 2, ", then "1, 2,", then "1, 2". An empty charge list stays
            // "".
            aChargeStr = aChargeStr.trim();
            if (aChargeStr.length() > 0) {
                aChargeStr = aChargeStr
                        .substring(0, aChargeStr.length() - 1);
            }

            aTempDataVector.add(aChargeStr);

            aTempDataVector.add(aNoOfHitsList.get(i));

            if (aIsMatchedMSMSDataFileCountAvailable) {
                aTempDataVector
                        .add(aMatchedMSMSDataFileCountList.get(i));
            } else {
                aTempDataVector.add("");
            }
            if (aIsIsotopeLabelAvailable) {
                aTempDataVector.add(aIsotopeLabelList.get(i));
            } else {
                aTempDataVector.add("");
            }

            aTempDataVector.add(aRowIndexList.get(i));
            aDataRowVector.add(aTempDataVector);
        }

        aTempDataVector = null;
        aMByZList = null;
        aIntensityList = null;
        aChargeStateList = null;
        aNoOfHitsList = null;
        aIonTypeList = null;
        aMatchedMSMSDataFileCountList = null;
        aIsotopeLabelList = null;

        return aDataRowVector;
    }

    /**
     * returns the row data to display in the MSMS profile peak list panel.
     * 
     * @return the data row vector
     */
    private Vector getLCMSDataAnalysisMSMSProfileDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = null;

        int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();

        List aProfileInfoList = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileInfo(aProfileNo);

        // The profile info list holds m/z values at index 0, intensities at 1 and charge lists at
        // 2. The intensity and charge lists must be at least as long as the m/z list.
        List aMByZList = (List) (aProfileInfoList.get(0));
        List aIntensityList = (List) (aProfileInfoList.get(1));
        List aChargeStateList = (List) (aProfileInfoList.get(2));

        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        for (int i = 0; i < aMByZList.size(); i++) {
            aTempDataVector = new Vector();
            aTempDataVector.add(new Integer(i + 1));
            aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
            aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));

            ArrayList aList = (ArrayList) (aChargeStateList.get(i));
            String aChargeStr = "";

            for (int j = 0; j < aList.size(); j++) {
                aChargeStr = aChargeStr + aList.get(j) + ", ";
            }

            aChargeStr = aChargeStr.trim();
            if (aChargeStr.length() > 0) {
                aChargeStr = aChargeStr
                        .substring(0, aChargeStr.length() - 1);
            }

            aTempDataVector.add(aChargeStr);
            aDataRowVector.add(aTempDataVector);
        }

        aTempDataVector = null;
        aProfileInfoList = null;
        aMByZList = null;
        aIntensityList = null;
        aChargeStateList = null;

        return aDataRowVector;
    }

    /**
     * returns the row data to be set in LipidQuantitationProfilePanel.
     * 
     * @return the data row vector
     */
    private Vector getLipidQuantitationProfilePanelDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = new Vector();
        Vector aProfileVector = itsTopFrame.getProfileManager()
                .getAllProcessedDataProfileTreeVector();

        // The sample is the parent name of the quantitation node, and the experiment is the node
        // two levels above its parent.
        String aSampleName = itsLipidQuantitationTreeNode.getParentName();
        String aExperimentName = itsLipidQuantitationTreeNode.getParent()
                .getParent().toString();
        DefaultMutableTreeNode aSelectedLipidQuantitationNode = null;
        ProcessedDataProfileTreeNode aProfileNode = null;

        /*
         * get all the processed data profile nodes corresponding to particular
         * lipid quantitation node and add to aProfileNoList
         */
        List aProfileNoList = new ArrayList();

        // Collects, in the order of the processed profile vector, the numbers of every processed
        // profile whose parent profile number equals this quantitation node's number.
        for (int j = 0; j < aProfileVector.size(); j++) {
            aSelectedLipidQuantitationNode = itsLipidQuantitationTreeNode;
            aProfileNode = (ProcessedDataProfileTreeNode) aProfileVector
                    .get(j);

            if ((aProfileNode != null)
                    && (aSelectedLipidQuantitationNode != null)
                    && (aProfileNode.getParentProfileNo() == itsLipidQuantitationTreeNode
                            .getLipidQuantitationNodeNumber())) {
                aProfileNoList.add(new Integer(aProfileNode
                        .getProcessedDataProfileNumber()));
            }
        }

        // With no matching processed profile the result is an empty vector.
        if (aProfileNoList.size() > 0) {
            List aProfileInfoList = null;
            List aMByZList = null;
            List aIntensityList = null;
            List aTempIntensityList = null;
            Double aIntensity = new Double(0.0);
            // The first matching profile is read once to take the m/z column, then read again in
            // the loop below for its intensities.
            int aProfileNo = Integer.parseInt(aProfileNoList.get(0)
                    .toString());
            itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();

            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            aProfileInfoList = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getProfileInfoForLipidQuantitaion(aProfileNo, aSampleName,
                            aExperimentName);

            // the m/z values are taken from the first profile
            aMByZList = (List) (aProfileInfoList.get(0));
            aIntensityList = new ArrayList();

            // Holds one intensity list per matching profile, in collection order. Each list must
            // have at least as many entries as the first profile's m/z list, and its entries must
            // be Double.
            for (int i = 0; i < aProfileNoList.size(); i++) {
                aProfileNo = Integer.parseInt(aProfileNoList.get(i)
                        .toString());
                aProfileInfoList = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getProfileInfoForLipidQuantitaion(aProfileNo,
                                aSampleName, aExperimentName);
                aTempIntensityList = (List) (aProfileInfoList.get(1));
                aIntensityList.add(aTempIntensityList);
            }

            int aIntensityListSize = aIntensityList.size();

            for (int i = 0; i < aMByZList.size(); i++) {
                aIntensity = new Double(0.0);
                aTempDataVector = new Vector();
                aTempDataVector.add(new Integer(i + 1));
                aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));

                // Adds one intensity cell per profile, so a row is serial, m/z, then one cell for
                // each profile. With three profiles each row has five cells.
                for (int j = 0; j < aIntensityListSize; j++) {
                    aIntensity = (Double) (((List) aIntensityList.get(j))
                            .get(i));
                    aTempDataVector.add(aDecimalFormat.format(aIntensity));
                }

                aDataRowVector.add(aTempDataVector);
            }

            aProfileInfoList = null;
            aMByZList = null;
            aIntensityList = null;
            aTempIntensityList = null;

            return aDataRowVector;
        } else {
            return aDataRowVector;
        }
    }

    /**
     * returns the row data to display in the processed data profile peak list panel.
     * 
     * @return the data row vector
     */
    private Vector getProcessedDataProfileDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = null;
        // Reads the node currently selected in the project tree, not the field nodes. The
        // selection must be a ProcessedDataProfileTreeNode, or the cast fails.
        ProcessedDataProfileTreeNode aSelectedNode = (ProcessedDataProfileTreeNode) itsTopFrame
                .getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
        int aProfileNo = aSelectedNode.getProcessedDataProfileNumber();

        // The sample is the selected node's grandparent and the experiment its great-grandparent.
        String aSampleName = aSelectedNode.getParent().getParent().toString();
        String aExperimentName = aSelectedNode.getParent().getParent()
                .getParent().toString();

        List aProfileInfoList = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileInfoForLipidQuantitaion(aProfileNo, aSampleName,
                        aExperimentName);

        List aMByZList = (List) (aProfileInfoList.get(0));
        List aIntensityList = (List) (aProfileInfoList.get(1));
        List aChargeStateList = (List) (aProfileInfoList.get(2));

        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        for (int i = 0; i < aMByZList.size(); i++) {
            aTempDataVector = new Vector();
            aTempDataVector.add(new Integer(i + 1));
            aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
            aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));

            ArrayList aList = (ArrayList) (aChargeStateList.get(i));
            String aChargeStr = "";

            for (int j = 0; j < aList.size(); j++) {
                aChargeStr = aChargeStr + aList.get(j) + ", ";
            }

            aChargeStr = aChargeStr.trim();
            if (aChargeStr.length() > 0) {
                aChargeStr = aChargeStr
                        .substring(0, aChargeStr.length() - 1);
            }

            aTempDataVector.add(aChargeStr);

            aDataRowVector.add(aTempDataVector);
        }
        return aDataRowVector;
    }

    /**
     * returns the vector containing column names for search results table for
     * lipid quantitation panel.
     * 
     * @param theErrorTolUnit
     *            the error tol unit
     * @param theProcessedDataParamType
     *            the processed data param type
     * @return the vector
     */
    private Vector getLipidQuantitationSearchResultsColNameVector(
            String theErrorTolUnit, int theProcessedDataParamType) {
        Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("OBS_MBYZ"));
        aColNameVector.add(MenuBundle.getValue("THEO_MBYZ"));

        // A blank or whitespace-only unit gives the plain delta mass header. Otherwise the unit is
        // appended untrimmed in parentheses, so "ppm" gives the DELTA_MASS text followed by
        // "(ppm)".
        if (theErrorTolUnit.trim().length() == 0) {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        } else {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS") + "("
                    + theErrorTolUnit + ")");
        }

        aColNameVector.add(MenuBundle.getValue("OBS_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("CORR_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
        // Only parameter type 14 gets the extra intensity column, placed after total abundance.
        // This shifts every later column by one.
        if (theProcessedDataParamType == 14) {
            aColNameVector.add(MenuBundle.getValue("INTENSITY"));
        }
        aColNameVector.add(MenuBundle.getValue("FORMULA_LABEL"));
        aColNameVector.add(MenuBundle.getValue("CLASS"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector
                .add(MenuBundle.getValue("CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("SHORT_NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
        aColNameVector.add(MenuBundle.getValue("SELECT"));

        return aColNameVector;
    }

    /**
     * returns the vector containing column names for Peak List table.
     * 
     * @param theErrorTolUnit
     *            the error tol unit
     * @return the vector
     */
    private Vector getLipidQuantitationPeakListColNameVector(
            String theErrorTolUnit) {
        Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("OBS_MBYZ"));
        aColNameVector.add(MenuBundle.getValue("THEO_MBYZ"));

        // Same rule as in the search results header: the unit is appended untrimmed in parentheses
        // only when it is not blank.
        if (theErrorTolUnit.trim().length() == 0) {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        } else {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS") + "("
                    + theErrorTolUnit + ")");
        }

        aColNameVector.add(MenuBundle.getValue("OBS_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("CORR_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
        aColNameVector.add(MenuBundle.getValue("FORMULA_LABEL"));
        aColNameVector.add(MenuBundle.getValue("CLASS"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector
                .add(MenuBundle.getValue("CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("SHORT_NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
        aColNameVector.add(MenuBundle.getValue("TYPE"));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));

        return aColNameVector;
    }

    /**
     * returns the Vector of column names for the lipid quantitation MS peak list table.
     * 
     * @param theIsPeakCorrectionPerformed
     *            the is peak correction performed
     * @param theIsNeutralLossFragmentFormula
     *            the is neutral loss fragment formula
     * @param theErrorTolUnit
     *            the error tol unit
     * @return the column name vector
     */
    private Vector getLipidQuantitationMSPeakListColNameVector(
            boolean theIsPeakCorrectionPerformed,
            boolean theIsNeutralLossFragmentFormula, String theErrorTolUnit) {
        Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));

        // Unlike the other header builders, this one trims the unit before appending it.
        if (theErrorTolUnit.trim().length() == 0) {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        } else {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS") + "("
                    + theErrorTolUnit.trim() + ")");
        }

        // Peak correction replaces the single intensity column with uncorrected and corrected
        // columns, and a neutral loss formula replaces the chemical formula column with parent and
        // product ion columns. The header therefore has 12, 13 or 14 columns.
        if (theIsPeakCorrectionPerformed) {
            aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
            aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));
        } else {
            aColNameVector.add(MenuBundle.getValue("INTENSITY"));
        }

        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));

        if (theIsNeutralLossFragmentFormula) {
            aColNameVector.add(MenuBundle.getValue("PARENT_ION"));
            aColNameVector.add(MenuBundle.getValue("PRODUCT_ION"));
        } else {
            aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        }

        aColNameVector.add(MenuBundle
                .getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("SELET_MSMS_DATA"));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));

        return aColNameVector;
    }
}
