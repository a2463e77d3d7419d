package com.braderen.simlipid.database;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class LipidModule extends AbstractDataModule {
    // String for MSDataSearchResults_query section name
    private String itsMSDataSearchResultsSectionName = "";

    public List getBondsInfoList(int theLipidNo) {

        List aLipidBondsInfoList = new ArrayList();

        try {

            // Get GET_BONDSINFO_QRY query
            String aGetBondInfoQuery = PAppDataBase
                    .getQueryManager().getQuery(itsSectionName,
                            "GET_BONDSINFO_QRY");

            // Create parameter map
            HashMap aRMap = new HashMap();

            // Lipid Number attribute
            String aLipidNoAttribute = "#LIPIDNO#";

            // The number is substituted as text into the query template in place of the #LIPIDNO#
            // token.
            aRMap.put(aLipidNoAttribute, theLipidNo + "");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
                    .getQuery(aGetBondInfoQuery, aRMap);

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                    aGetBondInfoQuery);

            LipidBondsInfo aLipidBondsInfo = null;

            // Each row becomes one bond entry. Order follows the query, and no rows give an empty
            // list.
            while (aRSet.next()) {
                aLipidBondsInfo = new LipidBondsInfo();
                aLipidBondsInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
                aLipidBondsInfo.setMolecule1(aRSet
                        .getInt("MOLECULE1"));
                aLipidBondsInfo.setMolecule2(aRSet
                        .getInt("MOLECULE2"));
                aLipidBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
                aLipidBondsInfoList.add(aLipidBondsInfo);
            }
            // On an SQLException the result set is left open, and the method returns whatever rows
            // were read before the failure.
            if (aRSet != null) {
                aRSet.close();
            }
            return aLipidBondsInfoList;
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aLipidBondsInfoList;
    }

    public Map getChargeInfoMap(int theLipidNo) {

        HashMap aLipidChargeInfoMap = new HashMap();

        try {

            // Get GET_CHARGEINFO_QRY query
            String aGetBondInfoQuery = PAppDataBase
                    .getQueryManager().getQuery(itsSectionName,
                            "GET_CHARGEINFO_QRY");

            // Create parameter map
            HashMap aRMap = new HashMap();

            // Lipid Number attribute
            String aLipidNoAttribute = "#LIPIDNO#";

            aRMap.put(aLipidNoAttribute, theLipidNo + "");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
                    .getQuery(aGetBondInfoQuery, aRMap);

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                    aGetBondInfoQuery);

            LipidChargeInfo aLipidChargeInfo = null;

            while (aRSet.next()) {
                aLipidChargeInfo = new LipidChargeInfo();
                aLipidChargeInfo.setLipidNo(aRSet
                        .getInt("LIPIDNO"));
                aLipidChargeInfo.setMoleculeNo(aRSet
                        .getInt("MOLECULE_NO"));
                aLipidChargeInfo.setChargeValue(aRSet.getInt("VALUE"));
                // The map is keyed by molecule number only, so when several rows share a molecule
                // number, the last row wins.
                aLipidChargeInfoMap.put(
                        new Integer(aLipidChargeInfo.getMoleculeNo()),
                        aLipidChargeInfo);
            }
            if (aRSet != null) {
                aRSet.close();
            }
            return aLipidChargeInfoMap;
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aLipidChargeInfoMap;
    }

    /***
     * This method is used to get the map of every LipidNo to its
     * ServerDBVersion.
     *
     * @return a map containing LipidNo and its ServerDBVersion
     */
    public Map getAllLipidNoServerDBVersionMap() {
        Map aLipidNoServerDBVersionMap = new HashMap();

        // Get GET_ALLLIPIDNO_DBVERSION_QRY query
        String aGetAllLipidNoDBVersionQuery = PAppDataBase.getQueryManager()
                .getQuery(itsSectionName,
                        "GET_ALLLIPIDNO_DBVERSION_QRY");

        // Retrieving data from database
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                aGetAllLipidNoDBVersionQuery);
        // A null result set gives an empty map rather than an exception.
        if (aRSet != null) {
            try {
                while (aRSet.next()) {
                    // Keys are LIPIDNO as Integer and values are the server version as Float. A
                    // repeated LIPIDNO keeps the last row's version.
                    aLipidNoServerDBVersionMap.put(new Integer(aRSet
                            .getInt("LIPIDNO")), new Float(aRSet
                            .getFloat("SERVER_DB_VERSION")));
                }
                aRSet.close();
                return aLipidNoServerDBVersionMap;
            } catch (SQLException theSQLException) {
                theSQLException.printStackTrace();
            }
        }
        return aLipidNoServerDBVersionMap;
    }

    /**
     * This method removes from the given set every LipidNo that the
     * molecule info query returns, querying in batches of 500.
     *
     * @param theLipidNoSet the set of LipidNo to filter; it is changed in place
     * @return the filtered set of LipidNo
     */
    public Set getFilteredLipidNoSet(Set theLipidNoSet) {
        // This is not a copy. Every later remove acts on the set passed in, and the same object is
        // returned.
        Set aLipidNoSet = theLipidNoSet;
        List aLipidNoList = new ArrayList(aLipidNoSet);

        int aMaxINQueryValue = 500;
        int aLoopCounter = (aLipidNoList.size() / aMaxINQueryValue);

        try {
            List aList = null;
            String aLipidNoStr = "";
            String aQuery = "";
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aRMap = null;
            ResultSet aRSet = null;

            // The loop runs size/500 + 1 times, so an exact multiple of 500 ends with an empty
            // sublist, which the size check below skips. For example, 1000 ids give batches 0–499,
            // 500–999 and an empty third one. An empty input set sends no query at all.
            for (int i = 0; i <= aLoopCounter; i++) {
                // Get sublist
                if ((i + 1) * aMaxINQueryValue > aLipidNoList.size()) {
                    aList = aLipidNoList.subList(i * aMaxINQueryValue,
                            aLipidNoList.size());
                } else {
                    aList = aLipidNoList.subList(i * aMaxINQueryValue,
                            (i + 1) * aMaxINQueryValue);
                }

                // Get lipidno in a string
                if (aList.size() > 0) {

                    // List.toString gives "[a, b, c]". Stripping the brackets leaves "a, b, c",
                    // which is substituted for #LIPIDNO#, presumably inside an IN list. Each batch
                    // is capped at 500 ids to keep that list bounded.
                    aLipidNoStr = aList.toString();
                    aLipidNoStr = aLipidNoStr.substring(1,
                            aLipidNoStr.length() - 1);
                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName,
                            "GET_DISTINCT_LIPIDNO_FROM_MOLECULEINFO_QRY");

                    aRMap = new HashMap();
                    aRMap.put(aLipidNoAttribute, aLipidNoStr);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,
                            aRMap);
                    aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

                    while (aRSet.next()) {
                        // Removal happens on the caller's own set, so the caller sees it changed
                        // even when an exception ends the loop partway through. Ids removed in
                        // earlier batches stay removed.
                        aLipidNoSet.remove(new Integer(aRSet
                                .getInt("LIPIDNO")));
                    }
                    if (aRSet != null) {
                        aRSet.close();
                    }
                }
            }

            return aLipidNoSet;
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

        return aLipidNoSet;
    }

    /***
     * This method fetches data from MS Search Results table for export.
     *
     * @param theProfileNo Id of the profile
     * @param theFileType not used
     *
     * @return Vector vector of the data
     */
    public Vector getMSDataSearchResultDataVectorForExport(int theProfileNo,
            String theFileType) {
        Vector aDataVector = new Vector();

        try {
            // "0.0###" always keeps at least one decimal and at most four. For example, 5 becomes
            // "5.0" and 5.123456 becomes "5.1235".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);

            // When there are no search parameters for the profile, no query runs and an empty
            // vector is returned.
            if (aMSDataSearchParameters != null) {
                LipidParamXMLParser aLipidParamXmlParser = new LipidParamXMLParser();
                // The ion lists are read from the lipid parameter file under the working
                // directory's data folder, and this happens on every call, before any row is read.
                aLipidParamXmlParser.executeParser(System
                        .getProperty("user.dir")
                        + System.getProperty("file.separator")
                        + MenuBundle.getValue("DATA_FILES_FOLDER")
                        + System.getProperty("file.separator")
                        + FileBundle.getValue("LIPID_PARAMS_FILE"));
                List<String> aPositiveAdductList = aLipidParamXmlParser
                        .getPositiveIonList();
                List<String> aNegativeAdductList = aLipidParamXmlParser
                        .getNegativeIonList();

                // Variable for storing the mode value
                String aModestr = "";

                // Query to get all search result from MS Data Search
                // Results table
                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_EXPORT_SEARCHRESULTS_QRY");

                // Variables for fetching search result detail
                ResultSet aRSet = null;
                Vector aVector = null;
                int aCharge = 1;
                StringBuffer aAdduct = null;
                String aValue = "";

                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                        .getQuery(aGetSearchResultQuery, aRMap);
                // Fetch search result
                aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);

                String aAdductStr = "";
                String aComposition = "";
                // Storing data in DataVector
                String aNewComposition = "";
                int aMIndex;

                // Loop for getting data from database
                while (aRSet.next()) {
                    // The column order is fixed by position: a checkbox, id, name, m/z, formula,
                    // lipid no, intensity, delta mass, category, retention time, then drift time.
                    // Consumers index into it, so reordering these adds shifts columns.
                    aVector = new Vector();
                    // Setting checkbox for table
                    aVector.add(new Boolean(false));
                    // Setting Lipid ID for table
                    aVector.add(aRSet.getString("LIPIDID"));

                    // Setting Lipid Name for list
                    aValue = aRSet
                            .getString("NAMEWITHOUTDB");
                    // The display name falls back in order: NAMEWITHOUTDB, then ABBREVIATION, then
                    // LIPIDID. Null and empty values are both treated as missing.
                    if (null != aValue && aValue.length() > 0) {
                        aVector.add(aValue);
                    } else {
                        aValue = aRSet
                                .getString("ABBREVIATION");
                        if (null != aValue && aValue.length() > 0) {
                            aVector.add(aValue);
                        } else {
                            aVector.add(aRSet
                                    .getString("LIPIDID"));
                        }
                    }
                    // Setting Mby Z
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("MBYZ")));

                    aCharge = aRSet.getInt("CHARGE_STATE");
                    aAdductStr = aRSet.getString("ADDUCT");
                    aNewComposition = "";
                    aComposition = aRSet
                            .getString("COMPOSITION");
                    // The adduct's first 'M' is replaced by the composition. For example, adduct
                    // "[M+H]" with composition "C42H82NO8P" gives "[C42H82NO8P+H]". A null ADDUCT
                    // column throws a NullPointerException here.
                    if (aAdductStr.length() > 0) {
                        aMIndex = aAdductStr
                                .indexOf('M');
                        // The sign is set only inside this branch. A row whose adduct is empty or
                        // has no 'M' reuses the sign from the previous row, or "" on the first
                        // row.
                        if (aMIndex != -1) {
                            // get polarity
                            if (Utility
                                    .getPolarityByAdduct(
                                            aPositiveAdductList,
                                            aNegativeAdductList,
                                            aAdductStr)
                                    .equals(
                                            MenuBundle
                                                    .getValue("POSITIVE"))) {
                                aModestr = "+";
                            } else {
                                aModestr = "-";
                            }

                            // Replace the M of the adduct by the composition
                            aAdduct = new StringBuffer(aAdductStr);
                            // aNewComposition is reset to "" for every row before this append, so
                            // results from earlier rows never carry over.
                            aNewComposition += aAdduct.substring(0, aMIndex)
                                    + aComposition
                                    + aAdduct.substring(aMIndex + 1,
                                            aAdduct.length());
                        } else {
                            aNewComposition = aComposition;
                        }
                    } else {
                        aNewComposition = aComposition;
                    }
                    // The formula is wrapped in HTML so a Swing table can render the charge and
                    // sign as a superscript, for example "C42H82NO8P<sup> 1+</sup>".
                    aVector.add("<html>" + aNewComposition + "<sup> "
                            + aCharge + aModestr + "</sup></html>");

                    // Setting Lipid No for table
                    aVector.add(new Integer(aRSet
                            .getInt("LIPIDNO")));

                    // Setting Intensity for table
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")));

                    // Setting delta Mass for table
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("DELTAMASS")));

                    // Setting Lipid Category for table
                    aVector.add(aRSet
                            .getString("CATEGORY"));

                    aVector.add(new Double(aRSet
                            .getDouble("RETENTION_TIME")));
                    aVector.add(new Double(aRSet
                            .getDouble("DRIFT_TIME")));

                    // Adding the search result detail to data vector
                    aDataVector.add(aVector);
                }
                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }
    /***
     * This method fetches data from MS Search Results table for the combined
     * results report
     *
     * @param theProfileNo Id of the profile
     * @param msAndMsmsDataMzProfileNoMap not used
     *
     * @return Vector vector of the data
     */

    public Vector getMSDataSearchResultsForCombinedResultsReport(int theProfileNo,
            TreeMap msAndMsmsDataMzProfileNoMap) {
        Vector aDataVector = new Vector();

        try {
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);

            if (aMSDataSearchParameters != null) {
                // Variable for storing the mode value
                String aModestr = "+";

                // The sign comes from the profile's search polarity. Only the NEGATIVE label gives
                // "-"; any other value gives "+".
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }

                // Query to get all search result from MS Data Search Results
                // table
                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_MSDATA_SEARCH_RESULTS_QRY");
                String aSelectAnyString = MenuBundle
                                .getValue("SELECT_ANY");
                // Variables for fetching search result detail
                ResultSet aRSet = null;
                Vector aVector = null;

                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                        .getQuery(aGetSearchResultQuery, aMap);
                // Fetch search result
                aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);

                // Loop for getting data from database
                while (aRSet.next()) {
                    aVector = new Vector();
                    // Setting Mby Z
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("MBYZ")));
                    // Setting Intensity for list
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")));
                    // Set the charge
                    aVector.add(aRSet.getInt("CHARGE_STATE")
                            + "");
                    // The empty fourth column and the SELECT_ANY label keep these rows shaped like
                    // the matched variant's rows, which have retention time and a profile column
                    // there.
                    aVector.add("");
                    aVector.add(aSelectAnyString);
                    // Adding the search result detail to data vector
                    aDataVector.add(aVector);
                }
                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    /***
     * This method fetches data from MS Search Results table for the combined
     * results report and matches each m/z to a profile
     *
     * @param theProfileNo Id of the profile
     * @param theProfileNoProfileNameMZListMap map of profile number to a list
     *            holding the profile name and its m/z
     * @param msAndMsmsDataMzProfileNoMap filled with each matched m/z and its
     *            profile number
     *
     * @return Vector vector of the data
     */

    public Vector getMSDataSearchResultsForCombinedResultsReport(int theProfileNo,
            Map theProfileNoProfileNameMZListMap, TreeMap msAndMsmsDataMzProfileNoMap) {
        Vector aDataVector = new Vector();
        new ExportMSAndMSMSDataResultsParams();
        try {
            // "0.####" drops trailing zeros, so values round-trip through parsing. For example,
            // 760.5 becomes "760.5", not "760.5000".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);

            if (aMSDataSearchParameters != null) {
                // Variable for storing the mode value
                String aModestr = "+";

                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }

                // Query to get all search result from MS Data Search Results
                // table
                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_MSDATA_SEARCH_RESULTS_QRY");
                // Variables for fetching search result detail
                ResultSet aRSet = null;
                Vector aVector = null;

                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                        .getQuery(aGetSearchResultQuery, aMap);
                // Fetch search result
                aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);

                boolean aIsProfileMatched = true;
                Set aProfileNoSet = null;
                Iterator aProfileNoSetIterator = null;
                int aProfileNumber = 0;
                float aProfileMByZ = 0;
                aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
                double aMSMByZ = 0.0;

                // Loop for getting data from database
                while (aRSet.next()) {
                    // The m/z is rounded through "0.####" and parsed back, so the value compared,
                    // shown and used as the map key has at most four decimals. For example
                    // 760.585049 becomes 760.585. DecimalFormat follows the default locale; where
                    // that locale uses a decimal comma, parseDouble will throw here.
                    aMSMByZ = Double.parseDouble(aDecimalFormat
                            .format(aRSet.getDouble("MBYZ")));
                    aVector = new Vector();
                    // Setting Mby Z
                    aVector.add(new Double(aMSMByZ).toString());
                    // Setting Intensity for list
                    aVector.add((new Double(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")))).toString());
                    // Set the charge
                    aVector.add(aRSet.getInt("CHARGE_STATE")
                            + "");
                    aVector.add(aRSet.getDouble("RETENTION_TIME")
                            + "");

                    // The flag is reset for each row. Without this reset, a match on an earlier
                    // row would stop an unmatched row from getting SELECT_ANY.
                    aIsProfileMatched = false;
                    aProfileNoSetIterator = aProfileNoSet.iterator();
                    while (aProfileNoSetIterator.hasNext()) {
                        aProfileNumber = ((Integer) aProfileNoSetIterator
                                .next()).intValue();
                        // The profile list must hold its m/z at index 1 as a Float and its name at
                        // index 0 as a String. Any other layout fails with a ClassCastException,
                        // which the SQLException handler does not catch.
                        aProfileMByZ = Float
                                .parseFloat(aDecimalFormat
                                        .format((((Float) ((List) theProfileNoProfileNameMZListMap
                                                .get(new Integer(
                                                        aProfileNumber)))
                                                .get(1)).floatValue())));

                        // Two m/z values match when their difference, rounded to at most four
                        // decimals, is zero. For example 760.58504 and 760.58497 differ by
                        // 0.00007, which formats to "0", so they match. Only the first matching
                        // profile in key-set iteration order is used, because of the break below.
                        if (Float
                                .parseFloat(aDecimalFormat
                                        .format(aMSMByZ - aProfileMByZ)) == 0) {
                            aVector
                                    .add((String) ((List) theProfileNoProfileNameMZListMap
                                            .get(new Integer(aProfileNumber)))
                                            .get(0));

                            // The key is the rounded m/z as text, so two rows with the same
                            // rounded m/z share one entry, and the later row's profile number
                            // replaces the earlier one.
                            msAndMsmsDataMzProfileNoMap.put(new Double(aMSMByZ).toString(),
                                    aProfileNumber);
                            aIsProfileMatched = true;
                            break;
                        }
                    }
                    // Rows with no profile within tolerance get the SELECT_ANY label in the last
                    // column, so every row has the same number of columns.
                    if (!aIsProfileMatched) {
                        aVector.add(MenuBundle
                                .getValue("SELECT_ANY"));
                    }

                    // Adding the search result detail to data vector
                    aDataVector.add(aVector);
                }

                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aDataVector;
    }

}
