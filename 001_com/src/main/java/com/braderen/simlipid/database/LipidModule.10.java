package com.braderen.simlipid.database;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads lipid details for report generation and category lookups from the lipid tables.
 */
public class LipidModule extends AbstractDataModule {
    // Builds a LIPIDNO-keyed map of lipid details, reading only the columns the report options ask for
    public Map<Integer, LipidInfo> getLipidNoLipidInfoMapForLCMSGenerateReport(GenerateReportPeakListParam theGenerateReportPeakListParam) {
        Map<Integer, LipidInfo> aLipidNoCarbonDoubleBondStrMap = new LinkedHashMap<Integer, LipidInfo>();
        try {
            boolean aIsCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
            boolean aIsCarbonCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
            boolean aIsDoubleBond = theGenerateReportPeakListParam.getDoubleBondCount();
            boolean aIsTripleBond = theGenerateReportPeakListParam.getTripleBondCount();
            boolean aIsLipidSubClass = theGenerateReportPeakListParam.getLipidSubClass();
            boolean aIsLipidMass = theGenerateReportPeakListParam.getLipidMass();
            boolean aIsLipidKEGGID = theGenerateReportPeakListParam.getLipidKeggId();
            boolean isNameWithoutDbL = theGenerateReportPeakListParam.getIsNameWithoutDb();
            boolean isShortNameL = theGenerateReportPeakListParam.getIsShortName();
            boolean isLipidClassL = theGenerateReportPeakListParam.getLipidClass();
            boolean isCompositionCheckedL = theGenerateReportPeakListParam.getChemicalComposition();
            boolean isLipidAbbreviationL = theGenerateReportPeakListParam.getAbbreviation();
            // option 3: MetaboAnalyst-compatible report
            boolean isMetaboanalystCompatibleReportOptionSelectedL = theGenerateReportPeakListParam.getMsmsLipidOption() == 3;
            String aColumnNamesString = "LIPIDNO";
            // option 1: lipid ID report
            boolean isLipidIdReportOptionSelectedL = theGenerateReportPeakListParam.getMsmsLipidOption() == 1;
            aColumnNamesString += ", LIPIDID";
            if (isLipidClassL) {
                aColumnNamesString += ", MAIN_CLASS";
            }
            // Each column condition here must match its twin in the row loop below; a column
            // selected but not read is ignored, while one read but not selected makes getString
            // throw and stops the loop.
            if (isCompositionCheckedL || isLipidIdReportOptionSelectedL) {
                aColumnNamesString += ",  COMPOSITION";
            }
            if (isLipidAbbreviationL || isMetaboanalystCompatibleReportOptionSelectedL) {
                aColumnNamesString += ",  ABBREVIATION";
            }
            if (aIsCarbonDoubleBond) {
                aColumnNamesString += ", CARBON_COUNT, DOUBLEBOND_COUNT";
            }
            if (aIsCarbonCarbonDoubleBond) {
                aColumnNamesString += ", TOTAL_CARBON_DOUBLEBOND_COUNT";
            }
            if (aIsDoubleBond) {
                aColumnNamesString += ", TOTAL_DOUBLEBOND_COUNT";
            }
            if (aIsTripleBond) {
                aColumnNamesString += ", TOTAL_TRIPLEBOND_COUNT";
            }
            if (aIsLipidKEGGID) {
                aColumnNamesString += ", KEGG_ID";
            }
            if (aIsLipidSubClass) {
                aColumnNamesString += ", SUB_CLASS";
            }
            if (aIsLipidMass) {
                aColumnNamesString += ", MASS";
            }
            if (isNameWithoutDbL || isMetaboanalystCompatibleReportOptionSelectedL) {
                aColumnNamesString += ", NAMEWITHOUTDB";
            }
            if (isShortNameL || isMetaboanalystCompatibleReportOptionSelectedL) {
                aColumnNamesString += ", SHORTNAME";
            }

            List aList = null;
            List aCarbonDoubleBondList = null;
            String aLipidNoStr = "";
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CARBON_DOUBLEBOND_COUNT_QRY");
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aMap = null;
            ResultSet aRSet = null;
            aMap = new HashMap();
            aMap.put("#COLUMNNAMES#", aColumnNamesString);
            // The column list replaces #COLUMNNAMES# in the query text itself, so it is built only
            // from the fixed names above and never from user input.
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRSet != null) {
                while (aRSet.next()) {
                    LipidInfo aLipidInfo = new LipidInfo();
                    // LIPIDID is always selected, and new String(...) throws on a null LIPIDID, so
                    // a row with a null ID ends the loop and the map returned holds only the rows
                    // read before it.
                    aLipidInfo.setLipidID(new String(aRSet.getString("LIPIDID")));
                    if (isLipidClassL) {
                        aLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
                    }
                    if (isCompositionCheckedL || isLipidIdReportOptionSelectedL) {
                        aLipidInfo.setComposition(aRSet.getString("COMPOSITION"));
                    }
                    if (isLipidAbbreviationL || isMetaboanalystCompatibleReportOptionSelectedL) {
                        aLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
                    }
                    if (aIsCarbonDoubleBond) {
                        // getInt returns 0 for SQL NULL, so a missing count shows as 0 rather than
                        // being left unset; the same holds for the other counts and for MASS.
                        aLipidInfo.setCarbonCount(new Integer(aRSet.getInt("CARBON_COUNT")));
                        aLipidInfo.setDoubleBondCount(new Integer(aRSet.getInt("DOUBLEBOND_COUNT")));
                    }
                    if (aIsCarbonCarbonDoubleBond) {
                        aLipidInfo.setTotalCarbonCarbonDoubleBondCount(new Integer(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")));
                    }
                    if (aIsDoubleBond) {
                        aLipidInfo.setTotalDoubleBondCount(new Integer(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")));
                    }
                    if (aIsTripleBond) {
                        aLipidInfo.setTotalTripleBondCount(new Integer(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")));
                    }
                    if (aIsLipidKEGGID) {
                        // Unlike the plain getString calls, new String(...) throws on a null
                        // KEGG_ID or SUB_CLASS, which ends the read and leaves a partial map.
                        aLipidInfo.setKEGGID(new String(aRSet.getString("KEGG_ID")));
                    }
                    if (aIsLipidSubClass) {
                        aLipidInfo.setSubClass(new String(aRSet.getString("SUB_CLASS")));
                    }
                    if (aIsLipidMass) {
                        aLipidInfo.setMass(new Double(aRSet.getDouble("MASS")));
                    }
                    if (isNameWithoutDbL || isMetaboanalystCompatibleReportOptionSelectedL) {
                        aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
                    }
                    if (isShortNameL || isMetaboanalystCompatibleReportOptionSelectedL) {
                        aLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
                    }

                    // Rows are keyed by LIPIDNO in query order, so a repeated LIPIDNO replaces the
                    // earlier LipidInfo but keeps its original place in the LinkedHashMap.
                    aLipidNoCarbonDoubleBondStrMap.put(aRSet.getInt("LIPIDNO"), aLipidInfo);
                }
                aRSet.close();
                // Returning here or falling through below gives the same map; on an exception it
                // holds whatever rows were read before the failure.
                return aLipidNoCarbonDoubleBondStrMap;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aLipidNoCarbonDoubleBondStrMap;
    }

    /**
     * Returns the trimmed CATEGORY of the last matching row, or "" when nothing matches or the
     * lookup fails.
     */
    public String getLipidCategoryNamebyLipidID(String theLipidID) {
        String aCategoryName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_CATEGORY_BY_ID_QRY");
            PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aStmt.setString(1, theLipidID);
            ResultSet aRSet = aStmt.executeQuery();
            if (aRSet != null) {
                while (aRSet.next()) {
                    // If several rows match, each one overwrites the last, so only the final row's
                    // value is kept.
                    aCategoryName = aRSet.getString("CATEGORY");
                }
                if (aStmt != null) {
                    aStmt.close();
                }
                aRSet.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        // A null CATEGORY in the last row makes trim throw here, outside the try block.
        return aCategoryName.trim();
    }

    /**
     * Same lookup as the ID version but keyed by LIPIDNO; it returns "" when nothing matches or
     * the lookup fails.
     */
    public String getLipidCategoryNamebyLipidNo(int theLipidNo) {
        String aCategoryName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_CATEGORY_BY_NO_QRY");
            PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aStmt.setInt(1, theLipidNo);
            ResultSet aRSet = aStmt.executeQuery();
            if (aRSet != null) {
                while (aRSet.next()) {
                    aCategoryName = aRSet.getString("CATEGORY");
                }
                if (aStmt != null) {
                    aStmt.close();
                }
                aRSet.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        // A null CATEGORY in the last row makes trim throw here, outside the try block.
        return aCategoryName.trim();
    }
}
