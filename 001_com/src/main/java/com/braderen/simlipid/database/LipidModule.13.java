package com.braderen.simlipid.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ChartAndFrequencyFilterLipidParameters;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.ProfileDetailsData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class is the data module that provides the requested data informataion to
 * SimLipid software during its functioning.<BR> This class has to be the derived
 * class of {@link com.braderen.product.database.AbstractDataModule}
 *
 */
public class LipidModule extends AbstractDataModule {

    private String itsMSDataSearchResultsSectionName = "";
    private String itsMSMSDataSearchResultsSectionName = "";

    /**
     * This method returns the rows information for MS/MS score filter panel
     *
     * @param int profileNo
     * @param int lipidNo
     * @param FilterLipidsParameters filterLipidsParameters object
     *
     * @return Vector of MS/MS score filter panel rows lipid values
     */
    public Vector getMsmsScoreFilterPanelRowVector(int pProfileNo, int pLipidNo, FilterLipidsParameters pFilterLipidsParameters) {
        Vector lMsmsScoreFilterInfoDataVector = new Vector();
        Vector lMsmsFilterInfoRowVector;
        ResultSet lResultSet = null;

        try {
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", pProfileNo);
            lDataMap.put("#LIPIDNO#", pLipidNo);

            // The section name selects which group of stored queries is used; the placeholders in
            // the data map are then replaced in the fetched query text.
            String lQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "GET_MSMS_SCORE_FILTER_INFO_QRY");
            lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

            // Each result row appends four cells in order: sum of RI, matched peaks, relative
            // intensity, and the yes label, so several rows extend the same single row rather than
            // creating new rows.
            double lSumOfRI = 0.0D;
            lMsmsFilterInfoRowVector = new Vector();
           if (lResultSet != null) {
                while (lResultSet.next()) {
                    lSumOfRI = lResultSet.getDouble("SUM_RI");

                    // A sum of RI of 0 or less is shown as an empty cell.
                    if (lSumOfRI > 0.0D) {
                        lMsmsFilterInfoRowVector.add(new Double(lSumOfRI));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                    // Each column is filled only when its filter is switched on; otherwise it
                    // holds an empty string so the column positions stay fixed.
                    if (pFilterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched()) {
                        lMsmsFilterInfoRowVector.add(new Integer(lResultSet.getInt("MATCHED_PEAKS")));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                    if (pFilterLipidsParameters.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi()) {
                        lMsmsFilterInfoRowVector.add(new Double(lResultSet.getDouble("RELATIVE_INTENSITY")));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                    if (pFilterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched()) {
                        lMsmsFilterInfoRowVector.add(MenuBundle.getValue("YES_LABEL"));
                    }
                    else {
                        lMsmsFilterInfoRowVector.add("");
                    }
                }
            }
            // The returned vector always holds exactly one row vector, empty when the query
            // returned nothing.
            lMsmsScoreFilterInfoDataVector.add(lMsmsFilterInfoRowVector);
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }

        return lMsmsScoreFilterInfoDataVector;
    }


    /**
     * This method returns the ADDUCT name for MS/MS search result
     *
     * @param int profileNo
     * @param int lipidNo
     *
     * @return String ADDUCT name
     */
    public String getAdductNameForMsMsSearchResult(int pProfileNo, int pLipidNo, int pRank) {
        String lAdductName = "";

        String lQuery;
        ResultSet lResultSet = null;

        try {
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", pProfileNo);
            lDataMap.put("#LIPIDNO#", pLipidNo);
            lDataMap.put("#RANK#", pRank);

            lQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ADDUCTNAME_QRY");
            lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);
            if (lResultSet != null) {
                // With several matching rows the adduct of the last row is returned; with none, an
                // empty string.
                while (lResultSet.next()) {
                    lAdductName = lResultSet.getString(1);
                }
            }
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }
        return lAdductName;
    }


    /**
     * This method returns the ADDUCT name from MS/MS search for LC/MS
     *
     * @param int profileNo
     *
     * @return String ADDUCT name
     */
    public String getAdductFromMsmsSearchForLcms(int pProfileNo) {
        String lAdductName = "";

        String lQuery;
        ResultSet lResultSet = null;

        try {
            lQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "GET_ADDUCT_NAME_FOR_SELECTED_SEARCHRESULT_QUERY");
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", new StringBuilder(String.valueOf(pProfileNo)).toString());
            lDataMap.put("#IS_SELECTED_RESULT#", true);

            lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

            if (lResultSet != null) {
                // Only selected results are queried; the last matching row's adduct wins and an
                // empty string means none was found.
                while (lResultSet.next()) {
                    lAdductName = lResultSet.getString("ADDUCT");
                }
            }
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }
        return lAdductName;
    }


    /**
     * This method returns the matched RI for the MS/MS search result of RANK 1
     *
     * @param int profileNo
     *
     * @return String Matched RI of ProfileNo
     */
    public String getMatchedRiOfRankOneLipidForMsmsScan(int pProfileNo) {
        // Returns an empty string when no rank 1 result exists or the query fails.
        String lbatchQuery = PAppDataBase.getQueryManager().getQuery(
                itsMSMSDataSearchResultsSectionName, "GET_MATCHED_RI_QRY");
        String lMatchedRI = "";

        ResultSet lResultSet = null;

        try {
            HashMap lDataMap = new HashMap();
            lDataMap.put("#PROFILENO#", new StringBuilder(String.valueOf(pProfileNo)).toString());
            lDataMap.put("#RANK#", "1");

            lbatchQuery = PAppDataBase.getQueryManager().getQuery(lbatchQuery, lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lbatchQuery);

            // Only the first row is read, and the rank is fixed to 1.
            if ((lResultSet != null) && (lResultSet.next())) {
                lMatchedRI = lResultSet.getString(1);
            }
        }
        catch (Exception lExcep) {
            lExcep.printStackTrace();
        }
        finally {
            try {
                lResultSet.close();
                lResultSet = null;
            }
            catch (Exception lExcep) {
                lExcep.printStackTrace();
            }
        }

        return lMatchedRI;
    }


    /**
     * This method updates the ADDUTC Value to MS/MS search result for the profileno
     *
     * @param Map containing profileno and adductvalue
     */
    public void updateMsmsSearchResults(Map pProfileNoAndAdductNameMap) {
        String lQuery = "";
        PreparedStatement lPreparedStmt;
        try
        {
            lQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "UPDATE_ADDUCTVALUE_QRY");

            lPreparedStmt = PAppDataBase.getDatabase().getPreparedStatement(lQuery);

            // Keys must be Integer profile numbers and values String adduct names; each entry runs
            // one update with the adduct as parameter 1 and the profile number as parameter 2.
            Iterator iter = pProfileNoAndAdductNameMap.keySet().iterator();
            int lProfileNo = -1;
            while(iter.hasNext()){
                lProfileNo = ((Integer)iter.next()).intValue();
                lPreparedStmt.setString(1,(String) pProfileNoAndAdductNameMap.get(lProfileNo));
                lPreparedStmt.setInt(2,lProfileNo);

                PAppDataBase.getDatabase().executeUpdate(lPreparedStmt);
            }
            if(lPreparedStmt != null){
                lPreparedStmt.close();
            }
        }
        catch (Exception lExcep)
        {
            lExcep.printStackTrace();
        }

    }

    /**
     * This method updates the drift time to MS search result for the profileno
     *
     * @param String containing profileNo
     */
    public void updateDriftTimeForMsSearchResults(String pProfileNos) {
        String lQuery = "";
        PreparedStatement lPreparedStmt = null;
        try {
            lQuery = PAppDataBase.getQueryManager().getQuery(
                itsMSDataSearchResultsSectionName, "UPDATE_DRIFT_TIME_QRY");

            HashMap lDataMap = new HashMap();
            // Writes a drift time of -1.0 for every profile in pProfileNos, which is placed in the
            // query as given, so it may hold a comma-separated list.
            lDataMap.put("#DRIFTTIME#","-1.0");
            lDataMap.put("#PROFILENO#", pProfileNos);

            PAppDataBase.getDatabase().executeUpdate(PAppDataBase.getQueryManager().getQuery(
                lQuery, lDataMap));
        }
        catch (Exception lException) {
            lException.printStackTrace();
        }
        finally {
            try {
                if (lPreparedStmt != null) {
                    lPreparedStmt.close();
                }
            }
            catch (Exception lExcep) {}
        }
    }

    /**
     * This method returns the MS/MS search results of passing profile nos
     *
     * @param List containing profileNos
     *
     * @return Map of profileNo to list of MSMSDataSearchResults objects
     */
    public Map getProfileNoMsMsDataSearchResultsObjListMap(List pProfileNoList,
            double pMinSumOfRI, double pMinScoreCutOff, int pMaxNoOfLipids) {
        // Returns a map from profile number to its list of MSMSDataSearchResults; it is empty when
        // the query yields no rows or an SQLException occurs.
        Map lProfileNoMsMsDataSearchResultsObjListMap = new HashMap();
        MSMSDataSearchResults lMSMSDataSearchResults = null;

        try {
            HashMap lDataMap = new HashMap();

            String lProfileNoStr = pProfileNoList.toString();
            // Strips the brackets from List.toString, e.g. [3, 7] becomes "3, 7", so the profile
            // numbers can be placed in the query as a comma-separated list.
            lProfileNoStr = lProfileNoStr.substring(1, lProfileNoStr.length() - 1);

            lDataMap.put("#PROFILENO#",lProfileNoStr);
            lDataMap.put("#SUM_RI#", pMinSumOfRI);
            lDataMap.put("#SCORE#", pMinScoreCutOff);

            String lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULT_FOR_PROFILENO_QRY");

            lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(lSearchResultQuery,lDataMap);

            ResultSet lResultSet = PAppDataBase.getDatabase().executeQuery(lSearchResultQuery);

            List lMsMsDataSearchResultsObjList = null;
            int lProfileNo = 0, lLipidNo1 = 0, lCount = 0;

            // Make sure that one lipidno is added only once
            Set lLipidNoSet = new HashSet();

            // pMaxNoOfLipids limits the number of distinct lipids over all profiles together, not
            // per profile; rows are taken in the order the query returns them.
            while ((lResultSet.next()) && (lCount < pMaxNoOfLipids)) {
                lLipidNo1 = lResultSet.getInt("LIPIDNO");

                // Only the first row seen for a lipid number is kept; later rows for the same
                // lipid, even under another profile, are dropped and do not count toward the
                // limit.
                if (lLipidNoSet.add(lLipidNo1)) {
                    lCount++;
                    lProfileNo = lResultSet.getInt("PROFILENO");

                    lMSMSDataSearchResults = new MSMSDataSearchResults();

                    lMSMSDataSearchResults.setLipidRank(lResultSet.getInt("RANK"));
                    lMSMSDataSearchResults.setLipidScore(lResultSet.getDouble("SCORE"));
                    lMSMSDataSearchResults.setLipidNo(lResultSet.getInt("LIPIDNO"));
                    lMSMSDataSearchResults.setTheoreticalMByZ(lResultSet.getDouble("THEORETICALMBYZ"));
                    lMSMSDataSearchResults.setDeltaMass(lResultSet.getDouble("DELTAMASS"));
                    lMSMSDataSearchResults.setAdductName(lResultSet.getString("ADDUCT"));
                    lMSMSDataSearchResults.setSumOfRelativeIntensity(lResultSet.getDouble("SUM_RI"));
                    lMSMSDataSearchResults.setLipidNo(lLipidNo1);

                    // Groups results by profile number, keeping the row order within each
                    // profile's list.
                    if (lProfileNoMsMsDataSearchResultsObjListMap.containsKey(lProfileNo)) {
                        lMsMsDataSearchResultsObjList = (List) lProfileNoMsMsDataSearchResultsObjListMap.get(lProfileNo);
                        lMsMsDataSearchResultsObjList.add(lMSMSDataSearchResults);
                    }
                    else {
                        lMsMsDataSearchResultsObjList = new ArrayList();
                        lMsMsDataSearchResultsObjList.add(lMSMSDataSearchResults);
                    }
                    lProfileNoMsMsDataSearchResultsObjListMap.put(lProfileNo, lMsMsDataSearchResultsObjList);
                }
            }
            if (lResultSet != null) {
                lResultSet.close();
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return lProfileNoMsMsDataSearchResultsObjListMap;
    }

    /**
     * This method returns result set of Minimum Deltamass associated with the
     * profileno for the search result.
     *
     * @param int profileno
     *
     * @return ResultSet of the minimum deltamass search result
     */
    public ResultSet getMinimumDeltaMassMsSearchResult(int pProfileNo) {
        // The caller receives the open result set and is responsible for closing it; null is
        // returned if the query could not be built or run.
        ResultSet lResultSet = null;
        try {
            String lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
                    itsMSDataSearchResultsSectionName, "GET_MIN_DELTAMASS_SEARCHRESULTS_FOR_LCMS_QRY");

            HashMap lDataMap = new HashMap();
            // The profile number is passed as text because the query manager substitutes it into
            // the query string.
            lDataMap.put("#PROFILENO#", new StringBuilder(String.valueOf(pProfileNo)).toString());

            lSearchResultQuery = PAppDataBase.getQueryManager().getQuery(lSearchResultQuery,lDataMap);

            lResultSet = PAppDataBase.getDatabase().executeQuery(lSearchResultQuery);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return lResultSet;
    }

    /**
     * This method returns the filtered lipid list for the charts for the
     * selected nodes
     *
     * @param Map searchTypePorfileNoListMap
     * @param ChartAndFrequencyFilterLipidParameters object
     *
     *
     * @return List of lipids
     */
    public List<Integer> getFilteredLipidListForCharts(Map<String, List<Integer>> pSearchTypePorfileNoListMap,
            ChartAndFrequencyFilterLipidParameters pChartAndFrequencyFilterLipidParametersObj,
            Map<Integer, ProfileDetailsData> pProfileNoProfileDetailsMap, boolean pIsRawData) {

        String lQuery;
        int lLipidNo = 0;
        int lProfileNo;
        HashMap lHashMap = null;
        List lFilteredLipidNoList = new ArrayList();
        ResultSet lResultSet = null;
        // Both search type lists must be present in the map; the labels from MenuBundle are the
        // keys.
        List<Integer> lProfileNoNameListForMsSearchedNode = pSearchTypePorfileNoListMap.get(MenuBundle.getValue("MS_SEARCH_TYPE"));
        List<Integer> lProfileNoNameListForMsMsSearchedNode = pSearchTypePorfileNoListMap.get(MenuBundle.getValue("MSMS_SEARCH_TYPE"));

        // MS results are included through a different flag for raw data than for peak lists and
        // aligned peak lists, and only when the MS search type has profiles.
        if ((((pIsRawData) && (pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResults())) ||
                ((!pIsRawData) && (pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResultsForPeaklistAndAlignPeaklist())))
                &&
                (lProfileNoNameListForMsSearchedNode.size() > 0)
                ) {

            List lNewMbyZList = null;
            double lPercentageValue = pChartAndFrequencyFilterLipidParametersObj.getRelativeIntensityValue();
            int lNoOfTopPeaks = pChartAndFrequencyFilterLipidParametersObj.getNoOfTopPeaksValue();

            for (int count = 0; count < lProfileNoNameListForMsSearchedNode.size(); count++) {

                lProfileNo = lProfileNoNameListForMsSearchedNode.get(count);
                double lMinIntensity = 0.0D;

                // Peak filtering only applies to raw data; otherwise lNewMbyZList stays null and
                // is passed as null to the MS search result filter.
                if ((pIsRawData) &&
                        ((pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()) ||
                        (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()))) {

                    // The profile must have an entry in pProfileNoProfileDetailsMap, and its m/z
                    // and intensity lists are read as parallel lists of Double of the same length.
                    ProfileDetailsData lProfileDetailsOBj = pProfileNoProfileDetailsMap.get(lProfileNo);
                    lNewMbyZList = new ArrayList();

                    List lMbyZList = lProfileDetailsOBj.getMzList();
                    List lIntensityList = lProfileDetailsOBj.getIntensityList();
                    if(pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()){
                        List lIntValueList = new ArrayList(lIntensityList);
                        // Sorted ascending on a copy so the last element is the maximum and the
                        // profile's own intensity list keeps its order, which is needed to pair it
                        // with the m/z list by index.
                        Collections.sort(lIntValueList);
                        float lMaxIntensity = Float.parseFloat(lIntValueList.get(lIntValueList.size() - 1).toString());

                        // Threshold as a percentage of the profile's highest intensity, e.g. 20
                        // percent of a maximum of 5000 gives 1000.
                        lMinIntensity = (lPercentageValue / 100.0D) * lMaxIntensity;

                        lIntValueList = null;

                        // When top-peak filtering is also on, the threshold is applied inside that
                        // block instead, so the m/z list is not filled twice.
                        if ((!pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks())) {
                            for (int count1 = 0; count1 < lMbyZList.size(); count1++) {
                                if ((Double) lIntensityList.get(count1) >= lMinIntensity) {
                                    lNewMbyZList.add((Double)lMbyZList.get(count1));
                                }
                            }
                        }
                    }


                    if (((pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()))) {
                        Map<Double,Double> lMzIntensityMap = new HashMap();
                        for (int count1 = 0; count1 < lMbyZList.size(); count1++) {
                            lMzIntensityMap.put((Double)lMbyZList.get(count1),(Double) lIntensityList.get(count1));
                        }

                        // Sorted by descending intensity
                        Map<Double,Double> lMzInsensitySortedMap = new TreeMap(new MzIntensityComparator(lMzIntensityMap));
                        lMzInsensitySortedMap.putAll(lMzIntensityMap);

                        // The outer loop body runs only once because of the trailing break; count1
                        // counts accepted peaks. With lNoOfTopPeaks = 3 and intensities 900, 500,
                        // 400, 100, the m/z values of 900, 500 and 400 are taken. If lNoOfTopPeaks
                        // is 0 or less, count1 never equals it, so every peak at or above
                        // lMinIntensity is taken.
                        for ( int count1 = 0;count1<lMzIntensityMap.size(); count1++) {
                            for (Map.Entry<Double,Double> lEntrySet : lMzInsensitySortedMap.entrySet()) {
                                // lMinIntensity is still 0 unless the relative intensity filter is
                                // also on, so with both filters the top N are chosen only among
                                // peaks that pass the intensity threshold.
                                if(lEntrySet.getValue() >= lMinIntensity){
                                    lNewMbyZList.add(lEntrySet.getKey());
                                    count1++;
                                    if (count1 == lNoOfTopPeaks) {
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }

                }
                // Appends the lipid numbers for this profile to lFilteredLipidNoList, which is
                // shared with the MS/MS section below.
                getfilteredMsDataSearchResultsLipidNoList(lProfileNo, pChartAndFrequencyFilterLipidParametersObj,lNewMbyZList, pIsRawData,lFilteredLipidNoList);
            }
        }

        // The MS/MS section runs for non-raw data regardless of the include flag; for raw data
        // only when MS/MS results are included.
        if (((pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsmsDataResults()) || (!pIsRawData))) {

            // Thresholds stay 0 when the matching filter is off, so the query is run with no
            // effective cut-off for that criterion.
            double lMsmsMatchedRIValue = 0.0D;
            double lMsmsScoreValue = 0.0D;

            if (lProfileNoNameListForMsMsSearchedNode.size() > 0) {


                if (pIsRawData) {
                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByMatchedRiForMsmsDataResults()) {
                        lMsmsMatchedRIValue = (double) pChartAndFrequencyFilterLipidParametersObj.getMsmsDataResultsMatchedRiValue();
                    }

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByScoreForMsmsDataResults()) {
                        lMsmsScoreValue = (double) pChartAndFrequencyFilterLipidParametersObj.getMsmsDataResultsScoreValue();
                    }
                }
                else {

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist()) {
                        lMsmsMatchedRIValue = (double) pChartAndFrequencyFilterLipidParametersObj.getPeaklistAndAlignPeaklistMatchedRiValue();
                    }

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist()) {
                        lMsmsScoreValue = pChartAndFrequencyFilterLipidParametersObj.getPeaklistAndAlignPeaklistScoreValue();
                    }
                }

                for (int count = 0; count < lProfileNoNameListForMsMsSearchedNode.size(); count++) {

                    // The query is fetched and filled anew for each profile because the
                    // substitution replaces the placeholders in the returned string.
                    lQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
                            "GET_CHARTS_SEARCHRESULTS_QRY");
                    lHashMap = new HashMap();
                    lHashMap.put("#PROFILENO#", lProfileNoNameListForMsMsSearchedNode.get(count).toString());
                    // Thresholds are converted to text for substitution, e.g. 0.0 becomes "0.0".
                    lHashMap.put("#SUM_RI#", new StringBuilder(String.valueOf(lMsmsMatchedRIValue)).toString());
                    lHashMap.put("#SCORE#", new StringBuilder(String.valueOf(lMsmsScoreValue)).toString());
                    lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lHashMap);
                    lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

                    if (lResultSet != null) {
                        try {
                            while (lResultSet.next()) {
                                lLipidNo = lResultSet.getInt("LIPIDNO");
                                // Lipid numbers already collected from MS results or earlier
                                // profiles are skipped, as are numbers of 0 or less, so the
                                // returned list holds each positive lipid number once in
                                // first-seen order.
                                if ((!lFilteredLipidNoList.contains(lLipidNo)) && (lLipidNo > 0)) {
                                    lFilteredLipidNoList.add(lLipidNo);
                                }
                            }
                            lResultSet.close();
                        }
                        catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        return lFilteredLipidNoList;
    }

    /**
     * Comparator over m/z values that orders them by their intensity in the supplied map rather
     * than by the m/z value itself.
     */
    private class MzIntensityComparator implements Comparator<Double> {

        private Map<Double,Double> mzIntensityMap;

        public MzIntensityComparator(Map<Double,Double> lMzIntensityMap){
            this.mzIntensityMap = lMzIntensityMap;
        }

        @Override
        public int compare(Double lIntensityValue1,
                Double lIntensityValue2) {
            // Sorts m/z keys by descending intensity looked up in the map, so every key compared
            // must be present in mzIntensityMap. Ties on intensity fall back to ascending m/z, and
            // the comparator never returns 0, so the TreeMap never merges two distinct m/z values
            // with equal intensity into one entry.
            if (mzIntensityMap.get(lIntensityValue1) > mzIntensityMap.get(lIntensityValue2)) {
                return -1;
            }
            else if (mzIntensityMap.get(lIntensityValue1) < mzIntensityMap.get(lIntensityValue2)) {
                return 1;
            }
            else {
                if (lIntensityValue1 < lIntensityValue2) {
                    return -1;
                }
                else {
                    return 1;
                }
            }
        }
    }

}
