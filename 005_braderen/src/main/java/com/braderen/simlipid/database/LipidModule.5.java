package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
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

/**
 * Data access for lipid data, built on named queries whose #NAME# placeholders are filled by the
 * query manager. SQL failures are printed and never rethrown, so callers get empty or partly
 * filled results instead of an exception.
 */
public class LipidModule extends AbstractDataModule {

    private String itsMSDataSearchResultsSectionName = "";
    private TreeMap itsMSAndMSMSDataMZProfileNoMap;

    /**
     * Get Bonds and No Of Bonds Information
     */
    public List getBondsInfoList(int theLipidNo){
        List aLipidBondsInfoList = new ArrayList();
        try{
            String aGetBondInfoQuery = PAppDataBase.getQueryManager()
                                                .getQuery(itsSectionName,
                                                "GET_BONDSINFO_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", theLipidNo+"");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
            .getQuery(aGetBondInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase()
            .executeQuery(aGetBondInfoQuery);
            LipidBondsInfo aLipidBondsInfo = null;
            while(aRSet.next()){
                aLipidBondsInfo = new LipidBondsInfo();
                aLipidBondsInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
                aLipidBondsInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                aLipidBondsInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                aLipidBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
                aLipidBondsInfoList.add(aLipidBondsInfo);
            }
            if(aRSet != null)aRSet.close();
            return aLipidBondsInfoList;
        }catch(SQLException theSQLException){
            theSQLException.printStackTrace();
        }
        return aLipidBondsInfoList;
    }

    /**
     * Get Charge Information for the given lipid no, keyed by molecule no
     */
    public Map getChargeInfoMap(int theLipidNo){
        HashMap aLipidChargeInfoMap = new HashMap();
        try{
            String aGetBondInfoQuery = PAppDataBase.getQueryManager()
                                                .getQuery(itsSectionName,
                                                "GET_CHARGEINFO_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", theLipidNo+"");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
            .getQuery(aGetBondInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase()
            .executeQuery(aGetBondInfoQuery);
            LipidChargeInfo aLipidChargeInfo = null;
            while(aRSet.next()){
                aLipidChargeInfo = new LipidChargeInfo();
                aLipidChargeInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
                aLipidChargeInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
                aLipidChargeInfo.setChargeValue(aRSet.getInt("VALUE"));
                aLipidChargeInfoMap.put(new Integer(
                                        aLipidChargeInfo.getMoleculeNo()),
                                        aLipidChargeInfo);
            }
            if(aRSet != null)aRSet.close();
            return aLipidChargeInfoMap;
        }catch(SQLException theSQLException){
            theSQLException.printStackTrace();
        }
        return aLipidChargeInfoMap;
    }

    /**
     * Maps each lipid no to its server database version as a Float. A null result set yields an
     * empty map.
     */
    public Map getAllLipidNoServerDBVersionMap(){
        Map aLipidNoServerDBVersionMap = new HashMap();
        String aGetAllLipidNoDBVersionQuery = PAppDataBase.getQueryManager()
                                            .getQuery(itsSectionName,
                                                "GET_ALLLIPIDNO_DBVERSION_QRY");
        ResultSet aRSet = PAppDataBase.getDatabase()
                                            .executeQuery(
                                                aGetAllLipidNoDBVersionQuery);
        if(aRSet != null){
            try {
            while(aRSet.next()){
                aLipidNoServerDBVersionMap.put(new Integer(
                                            aRSet.getInt("LIPIDNO")),
                                            new Float(
                                            aRSet.getFloat("SERVER_DB_VERSION")));
            }
            aRSet.close();
            }catch (SQLException theSQLException) {
                    theSQLException.printStackTrace();
                }
        }
        return aLipidNoServerDBVersionMap;
    }

    /**
     * Removes from the given set every lipid no that the DISTINCT LIPIDNO query returns, and
     * returns that same set object. The caller's set is changed in place, not copied. Iteration
     * runs over a list copy, so removing from the set while looping is allowed.
     */
    public Set getFilteredLipidNoSet(Set theLipidNoSet){
        Set aLipidNoSet = theLipidNoSet;
        List aLipidNoList = new ArrayList(aLipidNoSet);
        // Lipid nos are sent in IN lists of at most 500 values per query.
        int aMaxINQueryValue = 500;
        // One extra pass is always run to pick up the remainder. For example, 1200 ids give 2 and
        // three passes: 0-500, 500-1000 and 1000-1200. With exactly 1000 ids the third pass gets
        // an empty sublist, which the size check below skips.
        int aLoopCounter = aLipidNoList.size()/aMaxINQueryValue;

        try{
            List aList = null;
            String aLipidNoStr = "";
            String aQuery = "";
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aRMap = null;
            ResultSet aRSet = null;

            for(int i=0;i<=aLoopCounter;i++){
                if(((i+1)*aMaxINQueryValue)>aLipidNoList.size()){
                    aList = aLipidNoList.subList(i*aMaxINQueryValue,
                                                aLipidNoList.size());
                }else{
                    aList = aLipidNoList.subList(i*aMaxINQueryValue,
                                            (i+1)*aMaxINQueryValue);
                }
                if(aList.size() > 0){
                    // List.toString gives "[1, 2, 3]". Dropping the brackets leaves "1, 2, 3",
                    // ready to be placed in the IN clause.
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
                    while(aRSet.next()){
                        aLipidNoSet.remove(new Integer(
                                                        aRSet.getInt("LIPIDNO")));
                    }
                    if(aRSet != null)aRSet.close();
                }
            }
            return aLipidNoSet;
        }catch (Exception theEx) {
            theEx.printStackTrace();
        }
        return aLipidNoSet;
    }

    /**
     * This method will get the ms data search result data from db
     * for the given profile no and returns the collected data as vector
     * for the passed file type
     */
    public Vector getMSDataSearchResultDataVectorForExport(int theProfileNo,
                                                String theFileType){
        Vector aDataVector = new Vector();
        try{
            // Keeps at least one decimal and at most four. For example, 5 gives "5.0" and 5.12346
            // gives "5.1235".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);
            // With no search parameters for the profile, an empty vector is returned.
            if (aMSDataSearchParameters != null) {
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                // LCMS peak list exports carry no polarity sign after the charge.
                if (theFileType.equals(MenuBundle
                        .getValue("LCMS_PEAK_LIST")))
                    aModestr = "";

                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_EXPORT_SEARCHRESULTS_QRY");
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                                            .getQuery(aGetSearchResultQuery,
                                                    aRMap);

                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);
                Vector aVector = null;
                int aCharge = 1;
                StringBuffer aAdduct = null;
                String valueL = "";
                while (aRSet.next()) {
                    aVector = new Vector();
                    aVector.add(new Boolean(false));
                    aVector.add(aRSet.getString("LIPIDID"));
                    // The display name falls back from NAMEWITHOUTDB to ABBREVIATION and then to
                    // LIPIDID whenever a value is null or empty.
                    valueL = aRSet.getString("NAMEWITHOUTDB");
                    if (valueL != null && valueL.length() > 0)
                        aVector.add(valueL);
                    else {
                        valueL = aRSet.getString("ABBREVIATION");
                        if (valueL != null && valueL.length() > 0)
                            aVector.add(valueL);
                        else
                            aVector.add(aRSet.getString("LIPIDID"));
                    }
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("MBYZ")));
                    aCharge = aRSet.getInt("CHARGE_STATE");
                    String aAdductStr = aRSet.getString("ADDUCT");
                    String aNewComposition = "";
                    String aComposition = aRSet.getString("COMPOSITION");
                    // The first 'M' in the adduct is replaced by the composition. For example,
                    // adduct "[M+H]" with composition "C2H4" gives "[C2H4+H]". An adduct with no
                    // 'M', or an empty one, leaves the composition unchanged.
                    if (aAdductStr.length() > 0) {
                        int aMIndex = aAdductStr.indexOf('M');
                        if (aMIndex != -1) {
                            aAdduct = new StringBuffer(aAdductStr);
                            aNewComposition = aAdduct.substring(0,
                                    aMIndex)
                                    + aComposition
                                    + aAdduct.substring(aMIndex + 1,
                                            aAdduct.length());
                        } else
                            aNewComposition = aComposition;
                    } else
                        aNewComposition = aComposition;
                    // The charge and polarity appear as an HTML superscript. For example, charge 2
                    // in negative mode gives "2-".
                    aVector.add("<html>" + aNewComposition + "<sup> "
                            + aCharge + aModestr + "</sup></html>");
                    aVector.add(new Integer(aRSet.getInt("LIPIDNO")));

                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")));
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("DELTAMASS")));
                    aVector.add(aRSet.getString("CATEGORY"));
                    aVector.add(new Double(aRSet
                            .getDouble("RETENTION_TIME")));

                    aVector.add(new Double(aRSet.getDouble("DRIFT_TIME")));
                    aDataVector.add(aVector);
                }
                if (aRSet != null)
                    aRSet.close();
                return aDataVector;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Builds one row per search result: m/z, intensity, charge, an empty column and the SELECT_ANY
     * text. It also resets the m/z to profile no map, which this overload leaves empty.
     */
    public Vector getMSDataSearchResultsForCombinedResultsReport(
                                                int theProfileNo){
        Vector aDataVector = new Vector();
        itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
        try{
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            MsSearchParameters aMSDataSearchParameters =
                                getMSDataSearchParam(theProfileNo, 4);
            if(aMSDataSearchParameters != null){
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                String aGetSearchResultQuery = PAppDataBase.getQueryManager()
                .getQuery(itsMSDataSearchResultsSectionName,
                            "GET_MSDATA_SEARCH_RESULTS_QRY");

                String aSelectAnyString = MenuBundle.getValue("SELECT_ANY");
                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo+"");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                                        .getQuery(aGetSearchResultQuery, aMap);
                ResultSet aRSet = PAppDataBase.getDatabase()
                                                .executeQuery(
                                                aGetSearchResultQuery);
                Vector aVector = null;
                while(aRSet.next()){
                    aVector = new Vector();
                    aVector.add(aDecimalFormat.format(aRSet.getDouble(
                    "MBYZ")));
                    aVector.add(aDecimalFormat.format(aRSet.getDouble(
                    "INTENSITY")));
                    aVector.add(aRSet.getInt("CHARGE_STATE")+"");
                    aVector.add("");
                    aVector.add(aSelectAnyString);
                    aDataVector.add(aVector);
                }
                if(aRSet != null)aRSet.close();
                return aDataVector;
            }
        }catch(SQLException theException){
            theException.printStackTrace();
        }
        return aDataVector;
    }


    /**
     * Builds one row per search result for the combined report: m/z, intensity, charge, retention
     * time, and the name of the first profile whose m/z matches, or the SELECT_ANY text. It also
     * rebuilds the m/z to profile no map read by getMSAndMSMSDataMZProfileNoMap. The map argument
     * must hold Integer profile nos mapped to lists with the name at index 0 and a Float m/z at
     * index 1.
     */
    public Vector getMSDataSearchResultsForCombinedResultsReport(
                    int theProfileNo, Map theProfileNoProfileNameMZListMap){
        Vector aDataVector = new Vector();
        // Reset on each call, so the getter only reflects the last report built. Before any call
        // the getter returns null.
        itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
        
        new ExportMSAndMSMSDataResultsParams();
                        
        try{
            // At most four decimals, with no trailing zeros. For example, 5.0 gives "5" and
            // 5.12346 gives "5.1235". Both sides of the match are rounded this way.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            MsSearchParameters aMSDataSearchParameters =
                                getMSDataSearchParam(theProfileNo, 4);
            if (aMSDataSearchParameters != null) {
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                String aGetSearchResultQuery = PAppDataBase.getQueryManager()
                                .getQuery(itsMSDataSearchResultsSectionName,
                                            "GET_MSDATA_SEARCH_RESULTS_QRY");
                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase
                                        .getQueryManager().getQuery(
                                        aGetSearchResultQuery, aMap);
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                                        aGetSearchResultQuery);

                Set aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
                double aMSMByZ = 0;
                Vector aVector = null;
                boolean aIsProfileMatched = false;
                int aProfileNumber = 0;
                float aProfileMByZ = 0;
                Iterator aProfileNoSetIterator = null;
                while (aRSet.next()) {
                    // The m/z is rounded first, so the row text, the map key and the comparison
                    // all use the same value.
                    aMSMByZ = Double.parseDouble(aDecimalFormat
                                            .format(aRSet.getDouble("MBYZ")));
                    aVector = new Vector();
                    aVector.add(new Double(aMSMByZ).toString());
                    aVector.add(new Double(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY"))).toString());
                    aVector.add(new Integer(aRSet.getInt("CHARGE_STATE"))
                            .toString());
                    aVector.add(new Double(aRSet.getDouble("RETENTION_TIME"))
                    .toString());
                    aIsProfileMatched = false;
                    aProfileNoSetIterator = aProfileNoSet.iterator();
                    // match the m/z against each profile's m/z at the format's precision
                    while (aProfileNoSetIterator.hasNext()) {
                        aProfileNumber = ((Integer) aProfileNoSetIterator
                                .next()).intValue();
                        aProfileMByZ = Float
                                .parseFloat(aDecimalFormat
                                        .format(((Float) ((List) theProfileNoProfileNameMZListMap
                                                .get(new Integer(
                                                        aProfileNumber)))
                                                .get(1))));
                        // Counts as a match when the difference of the two rounded values formats
                        // to zero. Only the first matching profile in key set order is used.
                        if (Float.parseFloat(aDecimalFormat
                                .format((aMSMByZ - aProfileMByZ))) == 0) {
                            aVector.add((String) ((List) theProfileNoProfileNameMZListMap
                                    .get(new Integer(aProfileNumber)))
                                    .get(0));
                            // Rows with the same rounded m/z share a key, so a later row
                            // overwrites the profile no of an earlier one.
                            itsMSAndMSMSDataMZProfileNoMap.put(
                                new Double(aMSMByZ).toString(),
                                aProfileNumber);
                            aIsProfileMatched = true;
                            break;
                        }
                    }
                    if (!aIsProfileMatched)
                        aVector.add(MenuBundle.getValue("SELECT_ANY"));
                    aDataVector.add(aVector);
                }
                if (aRSet != null)
                    aRSet.close();
                return aDataVector;
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    public TreeMap getMSAndMSMSDataMZProfileNoMap(){
        return itsMSAndMSMSDataMZProfileNoMap;
    }

}
