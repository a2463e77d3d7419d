/*
 * Reads, writes and deletes the fragment rows stored for each lipid number, and turns them into
 * display rows with computed m/z values. Every database access fetches a named query from the
 * query manager under one of two section keys set in the constructor, fills the #LIPIDNO#
 * placeholder (and #FRAGMENTNO# or #HEAD_GROUP_NO# where used) by text substitution, and runs it
 * through the shared database object. The plain readers map each result row onto a FragmentsInfo.
 * getFragmentsInfoVector picks a query by category and adduct, computes each fragment's m/z with
 * category rules, rewrites names, filters rows by ion mode and adduct, and emits rounded row
 * vectors. Sphingolipid head-group variable lists live under the second section key:
 * addSPFragmentVariablesInfo writes them and getSPHeadGroupNoMoleculeNosMap reads them back for
 * the sphingolipid filter. Most methods catch failures, print or drop them, and return what they
 * had built so far.
 */
package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.data.FragmentsInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Both section names are keys under which the query manager looks up query text, so each string
 * has to match a section the query manager holds; fragment-table queries use itsSectionName and
 * the head-group queries use itsSPSectionName.
 */
public class FragmentModule extends AbstractDataModule {

    //***********************Constructor********************//
    public FragmentModule() {
        // itsSectionName is not declared in this class and comes from AbstractDataModule; every
        // fragment-table query here, including the inserts and deletes, is looked up under this
        // key.
        itsSectionName = "FRAGMENTINFO";
        // Only the four head-group methods at the end of the class read this key:
        // getSPHeadGroupNoMoleculeNosMap, addSPFragmentVariablesInfo, getSPFragmentsVariables and
        // deleteSPFragmentsInformation.
        itsSPSectionName = "SPFRAGMENTINFO";
    }

    //************Add FragmentsInfo**************//
    public void addFragmentsInfo(List theFragmentsInfoList, int theLipidNo) {
        // Stores one row per FragmentsInfo for the given lipid through a single prepared insert;
        // every element of theFragmentsInfoList is cast to FragmentsInfo, so the list has to hold
        // only those. The stored FRAGMENTNO comes from the list position, not from any fragment
        // number already set on the objects.
        try {
            // The existence check goes through getFragmentsInfoList, so "already stored" means
            // GET_FRAGMENTINFO_QRY returns at least one row; if that read fails it hands back an
            // empty list and the insert goes ahead.
            List aFragmentInfoList = getFragmentsInfoList(theLipidNo);
            // Fragments are inserted only when the lipid has none stored yet, so a second call for
            // the same lipid adds nothing and leaves the rows already stored as they are.
            if (aFragmentInfoList.size() <= 0) {
                Iterator aIterator = theFragmentsInfoList.iterator();
                // The thirteen parameters bound below are set by position, so their order has to
                // match the placeholders in the ADD_PROPS_QRY text of this section.
                String aAddFragmentsInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddFragmentsInfoQuery);
                int aCounter = 1;
                FragmentsInfo aFragmentsInfo = null;
                while (aIterator.hasNext()) {
                    aFragmentsInfo = (FragmentsInfo) aIterator.next();
                    // The lipid number is rebound on each pass together with the other twelve
                    // values, since every pass overwrites all parameters before executing.
                    aPStmt.setInt(1, theLipidNo);
                    // Fragment numbers are given in list order starting at 1 for each lipid, and
                    // the same statement is reused for every row.
                    aPStmt.setInt(2, aCounter);
                    aPStmt.setString(3, aFragmentsInfo.getFragmentName());
                    aPStmt.setDouble(4, aFragmentsInfo.getFragmentMass());
                    aPStmt.setInt(5, aFragmentsInfo.getMolecule1());
                    aPStmt.setInt(6, aFragmentsInfo.getMolecule2());
                    // The molecule string is written as a Java object and read back by the getters
                    // with getObject(...).toString(), so whatever is stored here has to come back
                    // as its text form.
                    aPStmt.setObject(7, aFragmentsInfo.getMoleculeString(), Types.JAVA_OBJECT);
                    aPStmt.setInt(8, aFragmentsInfo.getOxygenNegativeCount());
                    aPStmt.setInt(9, aFragmentsInfo.getNitrogenPositiveCount());
                    aPStmt.setInt(10, aFragmentsInfo.getSulphurPositiveCount());
                    aPStmt.setInt(11, aFragmentsInfo.getOxygenIncludedCount());
                    aPStmt.setInt(12, aFragmentsInfo.getFragmentType());
                    // The cleavage-position list is stored as an object and cast back to List when
                    // read, so the readers expect a List in this column.
                    aPStmt.setObject(13, aFragmentsInfo.getMoleculeNoCleavagePosList());
                    // Each row is executed as soon as its parameters are bound, so one prepared
                    // statement serves the whole list and the number of inserts equals the list
                    // size.
                    PAppDataBase.getDatabase().executeUpdate(aPStmt);
                    aCounter++;
                }
                if (aPStmt != null) {
                    aPStmt.close();
                }
            }
        } catch (SQLException theSQLException) {
            // The failure is printed and not rethrown; rows inserted before it stay stored, and
            // the caller gets no signal that the list was only partly written.
            theSQLException.printStackTrace();
        }
    }

    //************Get Fragments Info List**************//
    public List getFragmentsInfoList(int theLipidNo) {
        // Returns every fragment row for the lipid in the order the query yields them, one new
        // FragmentsInfo per row. The list is empty when the lipid has no rows, when the result set
        // is null, or when an SQLException comes before the first row; after a failure mid-read it
        // holds the rows mapped so far.
        List aFragmentsInfoList = new ArrayList();
        try {
            String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTINFO_QRY");
            HashMap aRMap = new HashMap();
            // The lipid number goes in as text; the second getQuery call takes the query text and
            // this map and returns the query with #LIPIDNO# filled in, and the same pattern is
            // used by every reader in this class.
            aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
            aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);
            // A null result set skips the mapping, and the method falls through to return the
            // empty list.
            if (aRSet != null) {
                FragmentsInfo aFragmentInfo = null;
                while (aRSet.next()) {
                    aFragmentInfo = new FragmentsInfo();
                    aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
                    aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
                    aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
                    aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                    aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                    // A null MOLECULENOLIST would throw NullPointerException here, which the
                    // SQLException handler does not catch.
                    aFragmentInfo.setMoleculeString(aRSet.getObject("MOLECULENOLIST").toString());
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
                    aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
                    aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
                    aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
                    // FRAGMENTTYPE is set a second time with the same value.
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setMoleculeNoCleavagePosList((List) aRSet.getObject("MOLECULE_NO_CLEAVAGE_POS_LIST"));
                    aFragmentsInfoList.add(aFragmentInfo);
                }
                aRSet.close();
                return aFragmentsInfoList;
            }
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aFragmentsInfoList;
    }

    //************Get FA Fragments Info List**************//
    public List getFAFragmentsInfoList(int theLipidNo, String theAdductName, boolean theIsPositivePolarity) {
        // Maps rows exactly as getFragmentsInfoList does, but the query depends on polarity and
        // adduct: negative polarity and the positive hydrogen adduct both use
        // GET_FA_FRAGMENTINFO_QRY, and every other positive adduct uses
        // GET_FA_FRAGMENTINFO_FOR_POSITIVE_ADDUCT_QRY.
        List aFragmentsInfoList = new ArrayList();
        try {
            String aGetFrgamentInfoQuery = "";

            if (theIsPositivePolarity) {
                // The adduct name is compared with both the plain and the bracketed bundle labels,
                // so either spelling selects the hydrogen query; equals is called on
                // theAdductName, so it has to be non-null.
                if (theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                    aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTINFO_QRY");
                } else {
                    aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTINFO_FOR_POSITIVE_ADDUCT_QRY");
                }
            } else {
                aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTINFO_QRY");
            }

            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
            aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);
            if (aRSet != null) {
                FragmentsInfo aFragmentInfo = null;
                while (aRSet.next()) {
                    // Rows are mapped exactly as in getFragmentsInfoList, so both FA queries have
                    // to return the same column names as the general query.
                    aFragmentInfo = new FragmentsInfo();
                    aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
                    aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
                    aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
                    aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                    aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                    aFragmentInfo.setMoleculeString(aRSet.getObject("MOLECULENOLIST").toString());
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
                    aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
                    aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
                    aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setMoleculeNoCleavagePosList((List) aRSet.getObject("MOLECULE_NO_CLEAVAGE_POS_LIST"));
                    aFragmentsInfoList.add(aFragmentInfo);
                }
                aRSet.close();
                return aFragmentsInfoList;
            }
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aFragmentsInfoList;
    }

    //************Get ST Fragments Info List**************//
    public List getSTFragmentsInfoList(int theLipidNo) {
        // Same mapping as getFragmentsInfoList, with GET_ST_FRAGMENTINFO_QRY as the query; the
        // list is empty when the query finds nothing or fails before the first row.
        List aFragmentsInfoList = new ArrayList();
        try {
            String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ST_FRAGMENTINFO_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
            aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);
            if (aRSet != null) {
                FragmentsInfo aFragmentInfo = null;
                while (aRSet.next()) {
                    aFragmentInfo = new FragmentsInfo();
                    aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
                    aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
                    aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
                    aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                    aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                    aFragmentInfo.setMoleculeString(aRSet.getObject("MOLECULENOLIST").toString());
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
                    aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
                    aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
                    aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setMoleculeNoCleavagePosList((List) aRSet.getObject("MOLECULE_NO_CLEAVAGE_POS_LIST"));
                    aFragmentsInfoList.add(aFragmentInfo);
                }
                aRSet.close();
                return aFragmentsInfoList;
            }
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aFragmentsInfoList;
    }

    //************get Fragments Info Vector**************//
    public Vector getFragmentsInfoVector(int theLipidNo, double theHydrogenMass, double theMethylMass, double theAdductMass, String theAdductName, boolean IsPhosphoOrPhosphoSulphoCholineLipid, String theLipidID, boolean theIsPositiveIonMode, String theNewAdductNameForGLOrGP, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsPhosphoOrPhosphoSulphoCholineLipidForGP, boolean theIsPCMainClassLipid, boolean isCCFragInFattyAcidChainOfGPGL, String theCategoryName,
            String subClassName, String abbreviation, String classNameL) {
        // Builds the table rows shown for one lipid's fragments under a given adduct and ion mode.
        // It picks a query from category and adduct, then for each row computes an m/z with the
        // formula of the first matching category branch, rewrites the name for some fragment
        // types, decides by ion mode, adduct and type whether to keep the row, and adds each kept
        // row as a five-element vector. Any exception ends the build and returns the rows added
        // until then, so a failure shows up as a shorter table.
        Vector aDataVector = new Vector();
        try {
            int XiINDEX = 0;
            int XkINDEX = 2;
            // At most one of these two becomes true, and only for glycerophospholipids of the PC
            // main class; the GP default formulas and the fallback formulas then add or take away
            // one hydrogen mass.
            boolean aIsAdditionOfHydrogenRequired = false;
            boolean aIsSubtractionOfHydrogenRequired = false;
            // Used only to pick the negative-mode ceramide formulas and the S/T name swap in the
            // sphingolipid paths; classNameL is compared untrimmed, while the category name is
            // trimmed.
            boolean isCeramidesClassL = classNameL.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL"));
            // theFragmentParamXMLParser is read only inside this test, so it can be null for any
            // category other than glycerophospholipids and for lipids outside the PC main class.
            if (theCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) && theIsPCMainClassLipid) {

                // The add list is checked first, so an adduct that is in both lists is treated as
                // an addition.
                if (theFragmentParamXMLParser.getPCHydrogenAddList() != null && theFragmentParamXMLParser.getPCHydrogenAddList().contains(theAdductName)) {
                    aIsAdditionOfHydrogenRequired = true;
                } else if (theFragmentParamXMLParser.getPCHydrogenSubtractList() != null && theFragmentParamXMLParser.getPCHydrogenSubtractList().contains(theAdductName)) {
                    aIsSubtractionOfHydrogenRequired = true;
                }
            }
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

            // The flags below are fixed once per call from the adduct, category, class and sub
            // class, and every row in the loop reads the same values.
            boolean isPositiveHydrogenAdduct = false;
            boolean isPositiveAmmoniumAdduct = false;
            boolean isNegativeHydrogenAdduct = false;
            boolean aIsFattyAcylsLipid = false;
            boolean aIsSterolLipid = false;
            boolean isSMSubClassL = false;
            boolean isWaxMonoEsterSubClassL = false;
            boolean isCholesterolAndDerivativesSubClassL = false;
            boolean isSterlEstersSubClassL = false;

            // At most one of the three adduct flags is set; an adduct matching none of the six
            // labels leaves all three false, and the formulas then take their generic path for it.
            if (theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {

                isPositiveHydrogenAdduct = true;

            } else if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))) {

                isPositiveAmmoniumAdduct = true;

            } else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {

                isNegativeHydrogenAdduct = true;
            }

            // Fatty acyls need an exact match after trimming, while sterols only need the category
            // to start with the sterol label; the sterol test sits in the else branch, so at most
            // one of the two flags is set.
            if (theCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))) {

                aIsFattyAcylsLipid = true;

            } else if (theCategoryName.trim().startsWith(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))) {

                aIsSterolLipid = true;
            }

            // The SM flag also needs the exact SM sub class; the wax monoester flag is checked
            // only when the class is not SM and the lipid is a fatty acyl in the fatty esters
            // class.
            if (classNameL.equals(MenuBundle.getValue("SM_MAIN_CLASS"))) {

                isSMSubClassL = subClassName.equals(MenuBundle.getValue("SM_SUB_CLASS"));

            } else if (aIsFattyAcylsLipid && classNameL.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS"))) {

                isWaxMonoEsterSubClassL = subClassName.equals(MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
            }

            // Both sterol sub-class flags are read from the same sub-class name and are used by
            // the sterol m/z utility, the ammonium renaming and the sterol filter.
            if (aIsSterolLipid && classNameL.equals(MenuBundle.getValue("STEROLS_CLASS"))) {
                isCholesterolAndDerivativesSubClassL = subClassName.equals(MenuBundle.getValue("CHOLESTEROL_AND_DERIVATIVES_SUB_CLASS"));
                isSterlEstersSubClassL = subClassName.equals(MenuBundle.getValue("STERYL_ESTERS_SUB_CLASS"));
            }

            String aGetFragmentInfoQuery = "";
            // The fragment query depends on category and adduct: fatty acyls with [M+H] or [M−H],
            // other positive fatty-acyl adducts, sterols without ammonium, and then everything
            // else.
            if (aIsFattyAcylsLipid && (isPositiveHydrogenAdduct || isNegativeHydrogenAdduct)) {
                // This choice differs from getFAFragmentsInfoList: a fatty acyl in negative mode
                // with an adduct other than the negative hydrogen one fails the first two tests
                // and uses GET_FRAGMENTINFO_QRY. A sterol with the ammonium adduct also gets that
                // general query.
                aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTINFO_QRY");
            } else if (aIsFattyAcylsLipid && theIsPositiveIonMode) {
                aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTINFO_FOR_POSITIVE_ADDUCT_QRY");
            } else if (aIsSterolLipid && !isPositiveAmmoniumAdduct) {
                aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ST_FRAGMENTINFO_QRY");
            } else {
                aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTINFO_QRY");
            }
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
            aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFragmentInfoQuery, aRMap);
            // If the result set is null, the whole loop is skipped and the empty vector is
            // returned.
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFragmentInfoQuery);

            double aFragmentMZ = -1;
            // Holds the m/z of the row named MASS_ABBREVIATION and carries across rows; the
            // glycerolipid branch, the first sphingolipid branch and the choline formulas without
            // included oxygen update it, and methyl rows subtract from it.
            double aMFragmentMZ = 0;
            String aFragmentName = "";
            // Maps head-group number to that group's variable-number list; the sphingolipid
            // keep-or-drop test compares MOLECULE1 and MOLECULE2 against these lists.
            Map aHeadGroupNoSPFragmentVariableListMap = null;
            double aFAAdductMass = 0.0;

            double PHOSPHO_COLINE_MASS = 184.0738;
            double PHOSPHO_COLINE_WATER_LOSS_MASS = 166.0633;

            int aFragmentCounter = 1;
            // These hold the current row's columns and are overwritten at the top of every loop
            // pass before any branch reads them.
            int aOxygenNegativeCount = 0;
            int aNitrogenPositiveCount = 0;
            int aSulphurPositiveCount = 0;
            int aOxygenIncludedCount = 0;
            int aMolecule1 = 0;
            int aMolecule2 = 0;
            int aFragmentType = 0;
            if (theCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))) {
                // The head-group map is loaded only for sphingolipids; it stays null otherwise,
                // and the SP filter checks for that.
                aHeadGroupNoSPFragmentVariableListMap = getSPHeadGroupNoMoleculeNosMap(theLipidNo);
            }

            // Fatty acyl adduct mass takes the sign of the ion mode
            if (theIsPositiveIonMode) {
                // Example: with hydrogen mass H, positive mode gives +H and negative mode −H; only
                // the fatty-acyl utility calls receive this signed value, while the other formulas
                // use theAdductMass and theHydrogenMass directly.
                aFAAdductMass = theHydrogenMass;
            } else {
                aFAAdductMass = -theHydrogenMass;
            }
            if (aRSet != null) {
                // The bundle labels are fetched once per call, before the row loop, and compared
                // inside it with names, categories, adducts and sub classes.
                String aGlyceroLipidsCategoryString = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
                String aPlusSignString = MenuBundle.getValue("PLUS_SIGN");
                String aMinusSignString = MenuBundle.getValue("MINUS_SIGN");
                String aSphingoLipidCategoryString = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
                String aMethylFragmentName = MenuBundle.getValue("METHYL_FRAGMENT_NAME");
                String aGlyceroPhosphoLipidsCategortString = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
                String aNegativeHydrogenAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT");
                String aNegativeHydrogenAdductWithBrackets = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
                String aPositivePiperidineAdductWithBrackets = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS");
                String aPositivePiperidineAdduct = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT");
                String aHydrogenMoleculeNotation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");
                String MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION");
                String MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");
                String NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION");

                // These two PC sub-class labels decide which fragment type gets the P-prefixed,
                // carbon-plus-one name in the GP renaming block.
                String PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES");
                String PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES");
                String PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME");
                String cooSubStringL = MenuBundle.getValue("COO");
                // Scratch values for the PC renaming; each rename assigns them before reading
                // them, so a value left from an earlier row is never used.
                String carbonCountStringL = "";
                String colonLabelL = MenuBundle.getValue("COLON_LBL");

                String ZALKENYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES");
                String PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O");

                String spUFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME");
                String spVFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME");
                String spPFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME");
                String spSFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME");
                String spTFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME");
                String aPhosphoCholineString = MenuBundle.getValue("PHOSPHOCHOLINE");
                String aWaterLossString = MenuBundle.getValue("H2O");

                String aCarnitineLipidsCategoryString = MenuBundle.getValue("CARNITINE_CATEGORY_NAME");
                String aCarnitineM_MINUS_FragmentString = MenuBundle.getValue("MASS_ABBREVIATION_MINUS_44");

                // These numbers are compared with the FRAGMENTTYPE column, so they only have to
                // agree with the type codes stored in the fragment rows.
                int aGLRCOOHFragmentType4 = 4;
                int aGLNegativeRCOOHFragmentType5 = 5;
                int aGLRCDoubleBondOFragmentType6 = 6;

                int aGPC5O3C1O2OxygenIncludedFragmentType8 = 8;
                int aGPC5O3C1O2OxygenExcludedFragmentType9 = 9;
                int aGPC7O5HGNLFragmentType11 = 11;

                // Unlike the other codes, this one is compared with MOLECULE2, not FRAGMENTTYPE,
                // in the sphingolipid filter.
                int aSPFragmentNType = -3;

                int GP_C5O3C1O2_OXYGEN_EXCLUDED_NEGATIVE_IONMODE_FRAGMENT_TYPE_12 = 12;
                int GP_C7O5_HG_ADDITIONAL_FRAGMENT_TYPE_13 = 13;
                int GL_RCOOH_ADDITIONAL_FRAGMENT_TYPE_14 = 14;
                int GL_NEGATIVE_RCOOH_ADDITIONAL_FRAGMENT_TYPE_15 = 15;

                int GP_LOSS_153_FRAGMENT_TYPE_26 = 26;
                int GP_LOSS_195_FRAGMENT_TYPE_27 = 27;
                int GP_LOSS_227_FRAGMENT_TYPE_28 = 28;
                int GP_LOSS_DOUBLE_FATTY_ACID_FRAGMENT_TYPE_29 = 29;
                int GL_G_FRAGMENT_TYPE_30 = 30;
                int GL_J_FRAGMENT_TYPE_31 = 31;
                int GP_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_32 = 32;
                int GL_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_33 = 33;
                // Carnitine fragment types
                int CR_M_MINUS_CH3_FRAGMENTS_TYPE_34 = 34;
                int CR_M_MINUS_44_FRAGMENTS_TYPE_35 = 35;

                int GP_SN2_FRAGMENT_TYPE_36 = 36;
                int GP_SN2_H20_FRAGMENT_TYPE_37 = 37;
                int GP_LPA_FRAGMENT_TYPE_38 = 38;
                int GP_LPA_SN1_FRAGMENT_TYPE_39 = 39;

                int carbonCountL = 0;

                int gpC4O3xygenIncludedFragmentType10L = 10;
                int gpC3O2OxygenIncludedFragmentType40L = 40;
                int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
                int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;
                int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
                int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;
                int SP_SM_FRAGMENT_TYPE_45 = 45;

                // Wax/Monoesters fragment types
                int faWaxMonoestersFragmentType46L = 46;
                int faWaxMonoestersFragmentType47L = 47;
                int faWaxMonoestersFragmentType48L = 48;
                int faWaxMonoestersFragmentType49L = 49;
                int faWaxMonoestersFragmentType50L = 50;
                int faWaxMonoestersFragmentType51L = 51;

                int fragmentType0L = 0;

                // Each pass works in three stages in a fixed order: one category branch sets
                // aFragmentMZ and may rename, the GP block then renames certain types, and the
                // keep-or-drop block may rename again before adding the row. Each stage sees the
                // name the stage before produced.
                while (aRSet.next()) {
                    aFragmentName = aRSet.getString("NAME");
                    double aFragmentMass = aRSet.getDouble("MASS");
                    aOxygenNegativeCount = aRSet.getInt("OXYGEN_NEGATIVE_COUNT");
                    aNitrogenPositiveCount = aRSet.getInt("NITROGEN_POSITIVE_COUNT");
                    aSulphurPositiveCount = aRSet.getInt("SULPHUR_POSITIVE_COUNT");
                    aOxygenIncludedCount = aRSet.getInt("OXYGEN_INCLUDED");
                    aMolecule2 = aRSet.getInt("MOLECULE2");
                    aMolecule1 = aRSet.getInt("MOLECULE1");
                    aFragmentType = aRSet.getInt("FRAGMENTTYPE");
                    // Category branches are tried in order and only the first match computes the
                    // m/z: glycerolipids, fatty acyls, sterols, three sphingolipid cases,
                    // glycerophospholipids, carnitines, then a fallback.
                    if (theCategoryName.trim().equals(aGlyceroLipidsCategoryString)) {
                        if (aFragmentName.trim().equals(aMethylFragmentName) && aOxygenIncludedCount == 0 && aFragmentType == 0) {
                            // The methyl fragment is derived from the M fragment's m/z, which is
                            // set further down when a row named MASS_ABBREVIATION is read. It
                            // therefore depends on row order; before any M row, aMFragmentMZ is 0
                            // and the result is negative, so the fragment is dropped.
                            aFragmentMZ = aMFragmentMZ - theMethylMass - theAdductMass;
                        } else {
                            // Every other glycerolipid row gets its m/z from the utility, which
                            // receives the row's atom counts, its type and the two positive adduct
                            // flags.
                            aFragmentMZ = Utility.calculateFragmentMZForGL(aFragmentName, aFragmentMass, theAdductMass, theHydrogenMass, aOxygenNegativeCount, aNitrogenPositiveCount, aSulphurPositiveCount, aOxygenIncludedCount,
                                    isPositiveAmmoniumAdduct, isPositiveHydrogenAdduct, aFragmentType);
                        }

                        // Records the M fragment's m/z for later methyl rows.
                        if (aFragmentName.trim().equals(MASS_ABBREVIATION)) {
                            aMFragmentMZ = aFragmentMZ;
                        }
                        // A blank new adduct name leaves type 4 and 5 names unchanged; otherwise
                        // type 4 appends the PLUS_SIGN label and type 5 the MINUS_SIGN label, each
                        // followed by the new adduct name.
                        if (theNewAdductNameForGLOrGP.trim().length() > 0) {
                            if (aFragmentType == aGLRCOOHFragmentType4) {
                                aFragmentName = new StringBuilder().append(aFragmentName).append(aPlusSignString).append(theNewAdductNameForGLOrGP).toString();
                            } else if (aFragmentType == aGLNegativeRCOOHFragmentType5) {
                                aFragmentName = new StringBuilder().append(aFragmentName).append(aMinusSignString).append(theNewAdductNameForGLOrGP).toString();
                            }
                        }
                        if (aFragmentType == aGLRCDoubleBondOFragmentType6) {
                            // Puts the last character of the name in superscript using HTML
                            // markup. An empty name would throw here, and the exception is caught
                            // by the outer handler, which ends the whole build.
                            int aIndex = aFragmentName.length() - 1;
                            aFragmentName = new StringBuilder().append("<html>").append(aFragmentName.substring(0, aIndex)).append("<sup>").append(aFragmentName.substring(aIndex, aIndex + 1)).append("</sup></html>").toString();
                        }

                    } else if (aIsFattyAcylsLipid) {
                        // Within fatty acyls only the wax monoester sub class has its own rules;
                        // any other fatty-acyl row, and wax rows of unlisted types, use the
                        // fatty-acyl utility with the signed hydrogen mass.
                        if (isWaxMonoEsterSubClassL) {
                            if (aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType47L || aFragmentType == faWaxMonoestersFragmentType48L || aFragmentType == faWaxMonoestersFragmentType49L || aFragmentType == faWaxMonoestersFragmentType50L) {

                                // Types 46 to 50 take the stored mass as the m/z, with no adduct
                                // or hydrogen term.
                                aFragmentMZ = aFragmentMass;

                            } else if (aFragmentType == faWaxMonoestersFragmentType51L) {

                                if (theAdductName.contains("[")) {
                                    // For a name such as "[M+Na]+", the text between the brackets,
                                    // "M+Na", becomes the fragment name. A '[' with no ']' makes
                                    // substring throw.
                                    aFragmentName = theAdductName.substring(theAdductName.indexOf('[') + 1, theAdductName.indexOf(']'));
                                } else {
                                    aFragmentName = theAdductName;

                                }
                                // Example: a stored mass of 400.0 with an adduct mass of 23.0
                                // gives an m/z of 423.0 for the type 51 row.
                                aFragmentMZ = aFragmentMass + theAdductMass;
                            } else {
                                aFragmentMZ = Utility.calculateFragmentMZForFA(aFragmentType, aFragmentMass, theAdductMass, aFAAdductMass);
                            }

                        } else {
                            aFragmentMZ = Utility.calculateFragmentMZForFA(aFragmentType, aFragmentMass, theAdductMass, aFAAdductMass);
                        }
                    } else if (aIsSterolLipid) {
                        // The utility also takes the sub-class flags, so the same fragment type
                        // can get a different m/z for cholesterol and derivatives or steryl
                        // esters.
                        aFragmentMZ = Utility.calculateFragmentMZForST(aFragmentType, aFragmentMass, theAdductMass, theHydrogenMass, isPositiveAmmoniumAdduct, isNegativeHydrogenAdduct, isCholesterolAndDerivativesSubClassL, isSterlEstersSubClassL);

                        // Ammonium renaming wraps the name in HTML with a superscript plus: types
                        // 24 and 25 append the hydrogen-molecule notation, and type 0 rows append
                        // the NH4 notation unless they are the methyl or double-water-loss rows or
                        // belong to the two named sterol sub classes.
                        if (isPositiveAmmoniumAdduct) {
                            if (aFragmentType == 24 || aFragmentType == 25) {

                                aFragmentName = new StringBuilder().append("<html>").append(aFragmentName).append(aPlusSignString).append(aHydrogenMoleculeNotation).append("<sup>").append(aPlusSignString).append("</sup></html>").toString();

                            } else if (aFragmentType == 0 && !aFragmentName.equals(aMethylFragmentName) && !aFragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS) && !isCholesterolAndDerivativesSubClassL && !isSterlEstersSubClassL ) {

                                aFragmentName = new StringBuilder().append("<html>").append(aFragmentName).append(aPlusSignString).append(NH4_NOTATION).append("<sup>").append(aPlusSignString).append("</sup></html>").toString();
                            }
                        }

                        // Precursor ion fragment takes the adduct name
                        if (aFragmentType == 53) {
                            // For an adduct name such as "[M+NH4]+" the precursor row is named
                            // "M+NH4"; type 53 is none of the ammonium-renamed types above, so its
                            // stored name is what gets replaced.
                            if (theAdductName.contains("[")) {
                                aFragmentName = theAdductName.substring(theAdductName.indexOf('[') + 1, theAdductName.indexOf(']'));
                            } else {
                                aFragmentName = theAdductName;

                            }
                        }
                    } else if (theCategoryName.trim().equals(aSphingoLipidCategoryString) && aOxygenIncludedCount == 0 && !aFragmentName.equals(aMethylFragmentName)) {

                        // The enclosing branch takes only sphingolipid rows with no included
                        // oxygen that are not the methyl row; other sphingolipid rows go on to the
                        // two SM cases and, if those miss, to the fallback formulas.
                        if (isCeramidesClassL && !theIsPositiveIonMode) {
                            // The U test is a prefix match on the untrimmed name, while V and P
                            // need an exact match after trimming.
                            if (aFragmentName.startsWith(spUFragmentNameL)) {

                                aFragmentMZ = aFragmentMass;

                            } else if (aFragmentName.trim().equals(spVFragmentNameL)) {

                                // The V fragment shifts down by two hydrogen masses; the change is
                                // made to aFragmentMass itself, so the mass column also shows the
                                // shifted value.
                                aFragmentMass = aFragmentMass - (2 * theHydrogenMass);

                                aFragmentMZ = aFragmentMass;

                            } else if (aFragmentName.trim().equals(spPFragmentNameL)) {

                                // Example: with stored mass m, adduct mass A and hydrogen mass H,
                                // the P fragment is m + A − H.
                                aFragmentMZ = aFragmentMass + theAdductMass - theHydrogenMass;

                            } else {
                                // Every other negative-mode ceramide row, like every row of the
                                // else branch below, is the stored mass plus the adduct mass.
                                aFragmentMZ = aFragmentMass + theAdductMass;
                            }
                            //for other Sp with positive and negative ion modes  
                        } else {

                            aFragmentMZ = aFragmentMass + theAdductMass;

                        }

                        if (aFragmentName.trim().equals(MASS_ABBREVIATION)) {
                            aMFragmentMZ = aFragmentMZ;
                        }
                    } else if (theCategoryName.trim().equals(aSphingoLipidCategoryString) && isSMSubClassL && theIsPositiveIonMode && aFragmentType == SP_SM_FRAGMENT_TYPE_45) {

                        // Reached only by sphingolipid rows the branch above skipped, that is rows
                        // with included oxygen or the methyl name, so SM type 45 rows without
                        // included oxygen were already handled there.
                        aFragmentMZ = aFragmentMass + theAdductMass;

                    } else if (theCategoryName.trim().equals(aSphingoLipidCategoryString) && isSMSubClassL && (aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 || aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)) {

                        // SM types 43 and 44 take the stored mass in either ion mode; the
                        // positive-mode type 45 test above is tried first.
                        aFragmentMZ = aFragmentMass;

                    } else if (theCategoryName.trim().equals(aGlyceroPhosphoLipidsCategortString)) {

                        // Glycerophospholipid types are tested in sequence and the first match
                        // wins; a type whose own test fails, such as type 8 under an adduct other
                        // than ammonium or the choline negative hydrogen case, falls through to
                        // the later tests and can reach the default formulas at the end. Example
                        // for this case: type 8 with ammonium gives m + H, with no adduct term.
                        if (aFragmentType == aGPC5O3C1O2OxygenIncludedFragmentType8 && isPositiveAmmoniumAdduct) {
                            aFragmentMZ = aFragmentMass + theHydrogenMass;

                        } else if (aFragmentType == aGPC5O3C1O2OxygenIncludedFragmentType8 && (theAdductName.trim().equals(aNegativeHydrogenAdduct) || theAdductName.trim().equals(aNegativeHydrogenAdductWithBrackets)) && theIsPhosphoOrPhosphoSulphoCholineLipidForGP) {

                            // Type 8 keeps the stored mass only for the trimmed negative hydrogen
                            // adduct and only when theIsPhosphoOrPhosphoSulphoCholineLipidForGP is
                            // set, a flag separate from the IsPhosphoOrPhosphoSulphoCholineLipid
                            // used in the default formulas.
                            aFragmentMZ = aFragmentMass;

                        } else if (aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 && !theIsPositiveIonMode) {
                            // Types 41 and 42 keep the stored mass only in negative mode; in
                            // positive mode they continue down the chain, and the filter later
                            // drops them in that mode.
                            aFragmentMZ = aFragmentMass;
                        } else if (aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 && !theIsPositiveIonMode) {
                            aFragmentMZ = aFragmentMass;
                        } else if (aFragmentType == aGPC5O3C1O2OxygenExcludedFragmentType9 || aFragmentType == GP_LOSS_153_FRAGMENT_TYPE_26 || aFragmentType == GP_LOSS_195_FRAGMENT_TYPE_27 || aFragmentType == GP_LOSS_227_FRAGMENT_TYPE_28) {

                            // Types 9, 26, 27 and 28 take the stored mass whatever the adduct or
                            // mode; the filter later decides by mode whether they are kept.
                            aFragmentMZ = aFragmentMass;

                        } else if (aFragmentType == GP_LOSS_DOUBLE_FATTY_ACID_FRAGMENT_TYPE_29) {
                            // Type 29 is the stored mass plus the adduct mass, and type 32 just
                            // below is the same less one hydrogen mass.
                            aFragmentMZ = aFragmentMass + theAdductMass;
                        } else if (aFragmentType == GP_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_32) {
                            aFragmentMZ = aFragmentMass + theAdductMass - theHydrogenMass;
                        } else if (aOxygenIncludedCount == 0 && !aFragmentName.equals(aMethylFragmentName) && (aNitrogenPositiveCount > 0 || aOxygenNegativeCount > 0 || aOxygenIncludedCount > 0)
                                && (isPositiveAmmoniumAdduct || theAdductName.trim().equals(aPositivePiperidineAdductWithBrackets) || theAdductName.trim().equals(aPositivePiperidineAdduct)
                                )
                                ) {

                            // Reached by non-methyl rows with no included oxygen that carry an N+
                            // or O− count, under the ammonium adduct or either piperidine label;
                            // ammonium adds the adduct mass and piperidine adds the adduct mass
                            // plus one hydrogen mass.
                            if (isPositiveAmmoniumAdduct) {

                                aFragmentMZ = aFragmentMass + theAdductMass;

                            } else {

                                aFragmentMZ = aFragmentMass + theAdductMass + theHydrogenMass;

                            }
                        } else if (aFragmentType == GP_C5O3C1O2_OXYGEN_EXCLUDED_NEGATIVE_IONMODE_FRAGMENT_TYPE_12 && !theIsPositiveIonMode && !isNegativeHydrogenAdduct) {

                            // Example: with OXYGEN_INCLUDED 2, one hydrogen mass is added in net
                            // (2 − 1).
                            aFragmentMZ = aFragmentMass + (aOxygenIncludedCount * theHydrogenMass) - theHydrogenMass;

                        } else if (aFragmentType == GP_C7O5_HG_ADDITIONAL_FRAGMENT_TYPE_13) {
                            // Type 13 adds two hydrogen masses for PC main-class lipids and one
                            // otherwise; example: stored mass m and hydrogen mass H give m + 2H
                            // for PC and m + H for the rest.
                            if (theIsPCMainClassLipid) {
                                aFragmentMZ = aFragmentMass + (2 * theHydrogenMass);
                            } else {
                                aFragmentMZ = aFragmentMass + theHydrogenMass;
                            }
                        } else if (aFragmentType == GP_SN2_FRAGMENT_TYPE_36) {
                            // The sn2 type adds one hydrogen mass, the LPA type below takes one
                            // away, and the water-loss sn2 and the LPA sn1 types keep the stored
                            // mass.
                            aFragmentMZ = aFragmentMass + theHydrogenMass;

                        } else if (aFragmentType == GP_SN2_H20_FRAGMENT_TYPE_37) {
                            aFragmentMZ = aFragmentMass;
                        } else if (aFragmentType == GP_LPA_FRAGMENT_TYPE_38) {
                            aFragmentMZ = aFragmentMass - theHydrogenMass;
                        } else if (aFragmentType == GP_LPA_SN1_FRAGMENT_TYPE_39) {
                            aFragmentMZ = aFragmentMass;
                        } else {
                            // aD1 drops the adduct term for [M+H]-type adducts on rows with N+ or
                            // S+. aD2 takes one hydrogen away for ammonium with O−. aD3 marks a
                            // row with O− at all.
                            int aD1 = 1;
                            int aD2 = 0;
                            int aD3 = 0;
                            if (isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)) {
                                aD1 = 0;
                            }
                            if (isPositiveAmmoniumAdduct && aOxygenNegativeCount > 0) {
                                aD2 = 1;
                            }
                            if (aOxygenNegativeCount > 0) {
                                aD3 = 1;
                            }

                            // IsPhosphoOrPhosphoSulphoCholineLipid chooses between the choline
                            // formulas, which subtract a hydrogen or methyl mass, and the general
                            // formula below, which adds the adduct mass scaled by aD1 and
                            // subtracts a hydrogen mass when aD2 is set.
                            if (IsPhosphoOrPhosphoSulphoCholineLipid) {

                                if (aOxygenIncludedCount == 0) {
                                    if (aFragmentName.equals(aMethylFragmentName)) {
                                        // Methyl rows here take the M m/z recorded by an earlier
                                        // row minus the methyl and adduct masses, the same
                                        // derivation as in the glycerolipid branch.
                                        aFragmentMZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                    } else {

                                        // Example: with O− count 1, aD1 = 1 and adduct mass A, m/z
                                        // = mass + H + A − H = mass + A.
                                        aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aD1 * theAdductMass) - theHydrogenMass;
                                    }
                                    // The PC hydrogen adjustment fixed at the start of the method
                                    // applies to every formula below in this block.
                                    if (aIsAdditionOfHydrogenRequired) {

                                        aFragmentMZ += theHydrogenMass;
                                    } else if (aIsSubtractionOfHydrogenRequired) {
                                        aFragmentMZ -= theHydrogenMass;
                                    }

                                    // Among the GP formulas only this choline path without
                                    // included oxygen records M, so an M row computed by any other
                                    // GP formula leaves the earlier value in place.
                                    if (aFragmentName.trim().equals(MASS_ABBREVIATION)) {
                                        aMFragmentMZ = aFragmentMZ;
                                    }
                                   //choose else part when O, N or S are included to specific atoms
                                } else {
                                    if (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0) {
                                        // Example: with N+ present, O− count 1 and included oxygen
                                        // 2, aD3 is 1 and the m/z is m + H + 2H − methyl − H, that
                                        // is m + 2H − methyl; no adduct term enters this path.
                                        aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) - theMethylMass - (aD3 * theHydrogenMass);
                                    } else {
                                        // Example: O− count 0 and included oxygen 1 give m + H −
                                        // H, the stored mass itself.
                                        aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) - theHydrogenMass;
                                    }
                                    if (aIsAdditionOfHydrogenRequired) {

                                        aFragmentMZ += theHydrogenMass;
                                    } else if (aIsSubtractionOfHydrogenRequired) {
                                        aFragmentMZ -= theHydrogenMass;
                                    }
                                }
                            } else {

                                // Example: for the positive hydrogen adduct on a row with N+ and
                                // no oxygen counts, aD1 is 0 and the m/z is the stored mass; for
                                // ammonium with O− count 1 and no included oxygen it is m + H + A
                                // − H, that is m + A.
                                aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) + (aD1 * theAdductMass) - (aD2 * theHydrogenMass);
                                if (aIsAdditionOfHydrogenRequired) {
                                    aFragmentMZ += theHydrogenMass;

                                } else if (aIsSubtractionOfHydrogenRequired) {
                                    aFragmentMZ -= theHydrogenMass;
                                }
                            }
                        }
                    }
                    else if (theCategoryName.trim().equals(aCarnitineLipidsCategoryString)) {

                        // Carnitine rows add the adduct mass to the stored mass for every type;
                        // the filter then drops types 34 and 35 in positive mode.
                        aFragmentMZ = aFragmentMass + theAdductMass;

                    } else {
                        // This fallback repeats the GP default formulas for the categories not
                        // matched above.
                        int aD1 = 1;
                        int aD2 = 0;
                        int aD3 = 0;
                        // Sphingolipid rows that missed all three sphingolipid branches also land
                        // here, so they get these formulas rather than the sphingolipid ones.
                        if (isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)) {
                            aD1 = 0;
                        }
                        if (isPositiveAmmoniumAdduct && aOxygenNegativeCount > 0) {
                            aD2 = 1;
                        }
                        if (aOxygenNegativeCount > 0) {
                            aD3 = 1;
                        }

                        if (IsPhosphoOrPhosphoSulphoCholineLipid) {

                            if (aOxygenIncludedCount == 0) {
                                if (aFragmentName.equals(aMethylFragmentName)) {
                                    aFragmentMZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                } else {
                                    aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aD1 * theAdductMass) - theHydrogenMass;

                                }
                                if (aIsAdditionOfHydrogenRequired) {

                                    aFragmentMZ += theHydrogenMass;
                                } else if (aIsSubtractionOfHydrogenRequired) {
                                    aFragmentMZ -= theHydrogenMass;
                                }
                                // As in the GP branch, only this choline path without included
                                // oxygen updates the recorded M value.
                                if (aFragmentName.trim().equals(MASS_ABBREVIATION)) {
                                    aMFragmentMZ = aFragmentMZ;
                                }
                                //choose else part when O, N or S are included to specific atoms
                            } else {
                                if (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0) {
                                    aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) - theMethylMass - (aD3 * theHydrogenMass);
                                } else {
                                    aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) - theHydrogenMass;
                                }
                                if (aIsAdditionOfHydrogenRequired) {
                                    aFragmentMZ += theHydrogenMass;

                                } else if (aIsSubtractionOfHydrogenRequired) {
                                    aFragmentMZ -= theHydrogenMass;
                                }
                            }
                        } else {
                            aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) + (aD1 * theAdductMass) - (aD2 * theHydrogenMass);
                            if (aIsAdditionOfHydrogenRequired) {
                                aFragmentMZ += theHydrogenMass;

                            } else if (aIsSubtractionOfHydrogenRequired) {
                                aFragmentMZ -= theHydrogenMass;
                            }
                        }

                    }
                    // The GP renaming runs for every GP row after its m/z is set, and for PC
                    // lipids of types 10, 40 and 1Z-alkenyl rows it can replace that m/z with the
                    // stored mass.
                    if (theCategoryName.trim().equals(aGlyceroPhosphoLipidsCategortString)) {

                        // For types 8 and 11 the ammonium adduct appends the MINUS_SIGN label and
                        // the new adduct name even when that name is blank; other adducts append
                        // the PLUS_SIGN label and the name only when it is not blank.
                        if (aFragmentType == aGPC5O3C1O2OxygenIncludedFragmentType8 || aFragmentType == aGPC7O5HGNLFragmentType11) {

                            if (isPositiveAmmoniumAdduct) {
                                aFragmentName = new StringBuilder().append(aFragmentName).append(aMinusSignString).append(theNewAdductNameForGLOrGP).toString();

                            } else if (theNewAdductNameForGLOrGP.trim().length() > 0) {

                                aFragmentName = new StringBuilder().append(aFragmentName).append(aPlusSignString).append(theNewAdductNameForGLOrGP).toString();

                            }

                        } else if (aFragmentType == aGPC5O3C1O2OxygenExcludedFragmentType9 || aFragmentType == gpC4O3xygenIncludedFragmentType10L || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42) {

                            // PC main-class lipids may get a rebuilt carbon-count name; every
                            // other GP lipid of types 9, 10, 40 and 42 gets the last character of
                            // its name put in superscript, as with glycerolipid type 6.
                            if (theIsPCMainClassLipid) {

                                // && binds tighter than ||, so the test reads as type 10 with the
                                // first alkenyl sub class, or type 40 with the second.
                                if (gpC4O3xygenIncludedFragmentType10L == aFragmentType && subClassName.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES) || gpC3O2OxygenIncludedFragmentType40L == aFragmentType && subClassName.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES)) {

                                    // Expects a name such as "18:1 COO..." with COO and a colon in
                                    // it. The text before COO is split into carbon count and
                                    // double-bond count; the carbon count goes up by one and a
                                    // non-zero double-bond count goes down by one, so "18:1"
                                    // becomes P-prefixed "19:0". If either marker is missing,
                                    // indexOf gives -1 and substring throws.
                                    aFragmentName = aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                    int colonIndexL = aFragmentName.indexOf(":");

                                    // Fragment carbon count plus one
                                    carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                    carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                    String subStringL = aFragmentName.substring(colonIndexL + 1, aFragmentName.length()).trim();

                                    int doubleBondCountL = Integer.parseInt(subStringL);

                                    if (doubleBondCountL != 0) {
                                        doubleBondCountL--;
                                    }

                                    aFragmentName = new StringBuilder().append(PC_FRAGMENT_NAME_P).append(carbonCountL).append(colonLabelL).append(doubleBondCountL).toString();

                                    // The m/z computed earlier is replaced by the stored mass for
                                    // these renamed rows.
                                    aFragmentMZ = aFragmentMass;

                                }
                                else {
                                    // Rows that fail the test above are renamed only for the
                                    // 1Z-alkenyl sub class, and only from the prefix found in the
                                    // lipid abbreviation; any other PC sub class leaves name and
                                    // m/z unchanged.
                                    if (subClassName.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES)) {

                                        // Renaming applies only when the lipid abbreviation has a
                                        // colon and shows the O or P prefix after "("; otherwise
                                        // the name and m/z are left as they are.
                                        int colonIndexL = abbreviation.indexOf(":");

                                        if (colonIndexL >= 0) {

                                            // The O prefix is tested before the P prefix, so an
                                            // abbreviation containing both takes the O rename.
                                            // Example: a name whose part before COO is 16:0
                                            // becomes the O label, 17, the colon label and 0.
                                            if (abbreviation.contains(new StringBuilder().append("(").append(PC_FRAGMENT_NAME_O).toString())) {

                                                aFragmentName = aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                colonIndexL = aFragmentName.indexOf(":");
                                                carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                String subStringL = aFragmentName.substring(colonIndexL + 1, aFragmentName.length()).trim();
                                                // Unlike the P forms, the O form keeps the
                                                // double-bond count and only adds one carbon.
                                                int doubleBondCountL = Integer.parseInt(subStringL);

                                                aFragmentName = new StringBuilder().append(PC_FRAGMENT_NAME_O).append(carbonCountL).append(colonLabelL).append(doubleBondCountL).toString();
                                                aFragmentMZ = aFragmentMass;

                                            } else if (abbreviation.contains(new StringBuilder().append("(").append(PC_FRAGMENT_NAME_P).toString())) {

                                                aFragmentName = aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                colonIndexL = aFragmentName.indexOf(":");

                                                carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                String subStringL = aFragmentName.substring(colonIndexL + 1, aFragmentName.length()).trim();

                                                int doubleBondCountL = Integer.parseInt(subStringL);

                                                // The P form drops one double bond when the count is
                                                // above zero, so 20:0 becomes the P label with 21
                                                // and 0, and 20:2 becomes 21 and 1.
                                                if (doubleBondCountL > 0) {
                                                    doubleBondCountL--;
                                                }

                                                aFragmentName = new StringBuilder().append(PC_FRAGMENT_NAME_P).append(carbonCountL).append(colonLabelL).append(doubleBondCountL).toString();
                                                aFragmentMZ = aFragmentMass;
                                            }

                                        }

                                    }
                                }

                            } else {
                                // These non-PC rows keep the m/z computed earlier; only the
                                // display name changes.
                                int aIndex = aFragmentName.length() - 1;
                                aFragmentName = new StringBuilder().append("<html>").append(aFragmentName.substring(0, aIndex)).append("<sup>").append(aFragmentName.substring(aIndex, aIndex + 1)).append("</sup></html>").toString();
                            }
                        }
                    }

                    // Fragments with a negative m/z are dropped. aFragmentMZ carries over from the
                    // row before when no branch sets it, and it starts at -1 so that nothing is
                    // emitted before a value is computed.
                    if (aFragmentMZ >= 0) {
                        boolean isFragmentToBeAdded = false;

                        // The methyl rule is checked before any category rule, so in every
                        // category a methyl-named type 0 row with no included oxygen is kept only
                        // when IsPhosphoOrPhosphoSulphoCholineLipid is set.
                        if (aFragmentName.equals(aMethylFragmentName) && aOxygenIncludedCount == 0 && aFragmentType == 0) {
                            if (IsPhosphoOrPhosphoSulphoCholineLipid) {
                                isFragmentToBeAdded = true;
                            } else {
                                isFragmentToBeAdded = false;
                            }
                        } else if (theCategoryName.trim().equals(aSphingoLipidCategoryString)) {

                            // Negative mode ceramides swap the S and T fragment names
                            if (isCeramidesClassL && !theIsPositiveIonMode) {

                                // The swap compares trimmed names and stores the bundle label
                                // itself, so any surrounding spaces in the stored name are
                                // dropped.
                                if (aFragmentName.trim().equals(spSFragmentNameL)) {

                                    aFragmentName = spTFragmentNameL;

                                } else if (aFragmentName.trim().equals(spTFragmentNameL)) {

                                    aFragmentName = spSFragmentNameL;
                                }

                            }
                            // SP fragments whose MOLECULE2 is -3 are kept only in positive mode.
                            if (aMolecule2 == aSPFragmentNType) {
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }

                            } else if (isSMSubClassL && aFragmentType == SP_SM_FRAGMENT_TYPE_45) {
                                // SM type 45 follows the same positive-only rule as the MOLECULE2
                                // code above, which matches the only mode in which its own m/z
                                // branch applies.
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }
                            } else if (aOxygenIncludedCount == 0 && aMolecule2 > 0 && aHeadGroupNoSPFragmentVariableListMap != null && aHeadGroupNoSPFragmentVariableListMap.size() > 0) {
                                // The head-group test runs only for rows with no included oxygen
                                // and a positive MOLECULE2, and only when the map loaded at the
                                // start has entries; with an empty map such rows go to the final
                                // else and are kept.
                                Iterator aIterator = aHeadGroupNoSPFragmentVariableListMap.keySet().iterator();
                                boolean aIsUFragment = false;
                                while (aIterator.hasNext()) {
                                    List aVariableNoList = (List) aHeadGroupNoSPFragmentVariableListMap.get(aIterator.next());
                                    // A fragment counts as a head-group fragment when MOLECULE1
                                    // matches element 2 and MOLECULE2 matches element 0 of some
                                    // head group's variable list. Each list must therefore hold at
                                    // least three entries that parse as integers.
                                    if (aMolecule1 == Integer.parseInt(aVariableNoList.get(2).toString()) && aMolecule2 == Integer.parseInt(aVariableNoList.get(0).toString())) {
                                        aIsUFragment = true;
                                        break;
                                    }
                                }
                                // Head-group fragments are kept only in negative mode; every other
                                // SP fragment that reaches this branch is kept in both modes.
                                if (aIsUFragment) {
                                    if (!theIsPositiveIonMode) {
                                        isFragmentToBeAdded = true;
                                    } else {
                                        isFragmentToBeAdded = false;
                                    }
                                } else {
                                    isFragmentToBeAdded = true;
                                }
                            } else {
                                isFragmentToBeAdded = true;
                            }
                        } else if (theCategoryName.trim().startsWith(aGlyceroPhosphoLipidsCategortString)) {
                            // Glycerophospholipids and glycerolipids are matched in this filter
                            // with startsWith, while the m/z branches use equals, so a category
                            // that only begins with one of these labels gets the fallback m/z but
                            // these rules. Here types 9 and 29 are kept only in positive mode, and
                            // type 32 only in positive mode with isCCFragInFattyAcidChainOfGPGL
                            // set.
                            if (aFragmentType == aGPC5O3C1O2OxygenExcludedFragmentType9 || aFragmentType == GP_LOSS_DOUBLE_FATTY_ACID_FRAGMENT_TYPE_29) {
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }
                            } else if (aFragmentType == GP_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_32) {
                                if (theIsPositiveIonMode && isCCFragInFattyAcidChainOfGPGL) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }
                            } else if (aFragmentType == GP_LOSS_153_FRAGMENT_TYPE_26 || aFragmentType == GP_LOSS_195_FRAGMENT_TYPE_27 || aFragmentType == GP_LOSS_227_FRAGMENT_TYPE_28) {
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = false;
                                } else {
                                    isFragmentToBeAdded = true;
                                }
                            }
                            else if (aFragmentType == GP_C5O3C1O2_OXYGEN_EXCLUDED_NEGATIVE_IONMODE_FRAGMENT_TYPE_12) {
                                // Type 12 is kept only in negative mode for adducts other than the
                                // negative hydrogen one, the same case in which its own m/z
                                // formula is applied.
                                if (theIsPositiveIonMode || isNegativeHydrogenAdduct) {
                                    isFragmentToBeAdded = false;
                                } else {
                                    isFragmentToBeAdded = true;
                                }

                            } else if (aFragmentType == gpC4O3xygenIncludedFragmentType10L || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42) {
                                // Types 10, 40 and 42, like 26 to 28, 38, 39 and 41, are kept only
                                // in negative mode; types 36 and 37 only in positive mode; any GP
                                // type not listed is kept.
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = false;
                                } else {
                                    isFragmentToBeAdded = true;
                                }
                            } else if (aFragmentType == GP_C7O5_HG_ADDITIONAL_FRAGMENT_TYPE_13) {

                                // Type 13 is kept only for positive adducts other than [M+H], and
                                // "+H2"-style notation is added to the name only in that case.
                                if (theIsPositiveIonMode && !isPositiveHydrogenAdduct) {

                                    isFragmentToBeAdded = true;

                                    aFragmentName = new StringBuilder().append(aFragmentName).append(aPlusSignString).append(aHydrogenMoleculeNotation).toString();

                                } else {

                                    isFragmentToBeAdded = false;
                                }

                            } else if (aFragmentType == GP_SN2_FRAGMENT_TYPE_36 || aFragmentType == GP_SN2_H20_FRAGMENT_TYPE_37) {
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }
                            } else if (aFragmentType == GP_LPA_FRAGMENT_TYPE_38 || aFragmentType == GP_LPA_SN1_FRAGMENT_TYPE_39) {
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = false;
                                } else {
                                    isFragmentToBeAdded = true;
                                }
                            }else if (aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41) {
                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = false;
                                } else {
                                    isFragmentToBeAdded = true;
                                }
                            } else {
                                isFragmentToBeAdded = true;
                            }
                        } else if (theCategoryName.trim().startsWith(aGlyceroLipidsCategoryString)) {

                            // Glycerolipid types 6, 30 and 31 are kept only in positive mode and
                            // type 33 only in positive mode with isCCFragInFattyAcidChainOfGPGL
                            // set; unlisted types are kept.
                            if (aFragmentType == aGLRCDoubleBondOFragmentType6 || aFragmentType == GL_G_FRAGMENT_TYPE_30 || aFragmentType == GL_J_FRAGMENT_TYPE_31) {

                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }
                            } else if (aFragmentType == GL_R_CHAIN_C_SINGLEBOND_C_FRAGMENT_TYPE_33) {
                                if (theIsPositiveIonMode && isCCFragInFattyAcidChainOfGPGL) {
                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }
                            }
                            else if (aFragmentType == GL_RCOOH_ADDITIONAL_FRAGMENT_TYPE_14 || aFragmentType == GL_NEGATIVE_RCOOH_ADDITIONAL_FRAGMENT_TYPE_15) {

                                // Types 14 and 15 follow the same rule as GP type 13, except that
                                // the hydrogen notation is joined with a minus sign.
                                if (theIsPositiveIonMode && !isPositiveHydrogenAdduct) {

                                    isFragmentToBeAdded = true;
                                    aFragmentName = new StringBuilder().append(aFragmentName).append(aMinusSignString).append(aHydrogenMoleculeNotation).toString();

                                } else {
                                    isFragmentToBeAdded = false;

                                }
                            } else {
                                isFragmentToBeAdded = true;
                            }
                        } else if (theCategoryName.trim().equals(aCarnitineLipidsCategoryString)) {

                            // Types 34 and 35 are kept only in negative mode; every other
                            // carnitine row is kept.
                            if (aFragmentType == CR_M_MINUS_CH3_FRAGMENTS_TYPE_34 || aFragmentType == CR_M_MINUS_44_FRAGMENTS_TYPE_35) {

                                if (theIsPositiveIonMode) {
                                    isFragmentToBeAdded = false;
                                } else {
                                    isFragmentToBeAdded = true;
                                }

                            } else {
                                isFragmentToBeAdded = true;
                            }
                        }
                        else if (aIsFattyAcylsLipid && isWaxMonoEsterSubClassL) {
                            // These rules apply only when the wax monoester flag is set; other
                            // fatty acyls fall to the final else and keep every row with a
                            // non-negative m/z.
                            if (theIsPositiveIonMode) {
                                // Wax monoester fragments are all dropped in negative mode. In
                                // positive mode, type 47 needs an ammonium adduct, type 51 needs
                                // any adduct other than [M+H], and types 46, 48–50 and 0 are
                                // always kept.
                                if (aFragmentType == faWaxMonoestersFragmentType47L && (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))) {

                                    isFragmentToBeAdded = true;
                                } else if (aFragmentType == faWaxMonoestersFragmentType51L && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {

                                    isFragmentToBeAdded = true;
                                } else if (aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType48L || aFragmentType == faWaxMonoestersFragmentType49L || aFragmentType == faWaxMonoestersFragmentType50L || aFragmentType == fragmentType0L) {

                                    isFragmentToBeAdded = true;
                                } else {
                                    isFragmentToBeAdded = false;
                                }

                            } else {
                                isFragmentToBeAdded = false;
                            }
                        } else if (aIsSterolLipid) {
                            // Sterol filtering is checked in order: the first rule that matches
                            // decides whether the fragment is kept.
                            if ((isSterlEstersSubClassL || isCholesterolAndDerivativesSubClassL) && aFragmentType == 53 && isPositiveHydrogenAdduct) {
                                isFragmentToBeAdded = false;
                            } else if (aFragmentType == 56 && isPositiveHydrogenAdduct) {
                                isFragmentToBeAdded = false;
                            } else if (isSterlEstersSubClassL && !isPositiveHydrogenAdduct && !isPositiveAmmoniumAdduct) {
                                isFragmentToBeAdded = false;

                            } else if (isCholesterolAndDerivativesSubClassL && !theIsPositiveIonMode) {
                                isFragmentToBeAdded = false;
                            } else {
                                // Taken together, type 56 is dropped under the positive hydrogen
                                // adduct in every sterol sub class, steryl esters keep rows only
                                // under the positive hydrogen or ammonium adduct, and cholesterol
                                // and derivatives keep rows only in positive mode.
                                isFragmentToBeAdded = true;
                            }
                        } else {
                            // Categories with no filter of their own keep every row whose m/z is
                            // not negative.
                            isFragmentToBeAdded = true;
                        }

                        // Each row vector has five entries in this order: display counter, name
                        // (possibly HTML), rounded m/z, rounded mass after any V shift, and
                        // FRAGMENTNO; anything reading these rows relies on those positions.
                        if (isFragmentToBeAdded) {
                            Vector aSubDataVector = new Vector();
                            // The display counter counts only fragments that are kept, so it can
                            // differ from FRAGMENTNO, which is stored as the last column.
                            aSubDataVector.add(Integer.valueOf(aFragmentCounter++));
                            aSubDataVector.add(aFragmentName);
                            // m/z and mass are rounded to at most four decimals by "0.####" and
                            // parsed back, so 184.07382 becomes 184.0738. This relies on the
                            // default locale using '.' as the decimal mark, or the parse fails.
                            aSubDataVector.add(Double.valueOf(Double.parseDouble(aDecimalFormat.format(aFragmentMZ))));
                            aSubDataVector.add(Double.valueOf(Double.parseDouble(aDecimalFormat.format(aFragmentMass))));
                            // FRAGMENTNO is read from the current row when the vector is built, so
                            // it links the display row back to the stored fragment.
                            aSubDataVector.add(Integer.valueOf(aRSet.getInt("FRAGMENTNO")));
                            aDataVector.add(aSubDataVector);
                        }
                    }
                }
                aRSet.close();
                return aDataVector;
            }
        } catch (Exception thException) {
            // Catching Exception rather than SQLException also covers number-format and index
            // errors from the renaming code and cast errors from the head-group lists; the rows
            // added before the failure are returned.
            thException.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Returns the fragment of a lipid with the given fragment number, filling both placeholders of
     * GET_FRAGMENT_QRY; unlike the list readers it creates one FragmentsInfo up front and
     * overwrites its fields for each row.
     */
    public FragmentsInfo getFragmentsInfoList(int theLipidNo, int theFragmentNo) {
        FragmentsInfo aFragmentInfo = new FragmentsInfo();
        try {
            String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENT_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
            aRMap.put("#FRAGMENTNO#", String.valueOf(theFragmentNo));
            aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);
            if (aRSet != null) {
                // If several rows match, the last one wins. When none match, a blank FragmentsInfo
                // is returned, never null.
                while (aRSet.next()) {
                    aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
                    aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
                    aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
                    aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                    aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                    aFragmentInfo.setMoleculeString(aRSet.getObject("MOLECULENOLIST").toString());
                    aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
                    aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
                    aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
                    aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
                    aFragmentInfo.setMoleculeNoCleavagePosList((List) aRSet.getObject("MOLECULE_NO_CLEAVAGE_POS_LIST"));
                }
                aRSet.close();
                return aFragmentInfo;
            }
        } catch (SQLException theSQLException) {
            theSQLException.printStackTrace();
        }
        return aFragmentInfo;
    }

    /**
     * Checks the given lipid numbers against GET_LIPIDNO_QRY in bounded IN-list chunks and returns
     * the same set, reduced to the numbers the query did not report.
     */
    public Set getFilteredLipidNoSet(Set theLipidNoSet) {
        // The set is copied into a list because subList needs an index range; the chunks follow
        // the set's iteration order.
        List aLipidNoList = new ArrayList(theLipidNoSet);
        try {
            int aMaxINQueryValue = 500;
            // Lipid numbers are queried in chunks of at most 500 so each IN list stays bounded;
            // the loop runs size/500 + 1 times, so 1000 ids give three passes and the last one is
            // an empty sublist that the size check skips.
            int aLoopCounter = aLipidNoList.size() / aMaxINQueryValue;
            List aList = null;
            String aLipidNoStr = "", aGetLipidNoQuery = "";
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aRMap = null;
            for (int i = 0; i <= aLoopCounter; i++) {
                // Example: 1200 numbers give aLoopCounter 2; passes 0 and 1 take [0, 500) and
                // [500, 1000), and pass 2, where 1500 exceeds 1200, takes [1000, 1200).
                if ((i + 1) * aMaxINQueryValue > aLipidNoList.size()) {
                    aList = aLipidNoList.subList(i * aMaxINQueryValue, aLipidNoList.size());
                } else {
                    aList = aLipidNoList.subList(i * aMaxINQueryValue, (i + 1) * aMaxINQueryValue);
                }
                if (aList.size() > 0) {
                    aLipidNoStr = aList.toString();
                    // List.toString yields "[3, 7, 9]"; stripping the brackets leaves "3, 7, 9",
                    // which is put into the query where #LIPIDNO# appears.
                    aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
                    aGetLipidNoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPIDNO_QRY");
                    aRMap = new HashMap();
                    aRMap.put(aLipidNoAttribute, aLipidNoStr);
                    aGetLipidNoQuery = PAppDataBase.getQueryManager().getQuery(aGetLipidNoQuery, aRMap);
                    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetLipidNoQuery);
                    if (aRSet != null) {
                        // The removal uses a new Integer, so it matches only if the set holds
                        // Integer elements; numbers held as another type, such as Long, are left
                        // in the set.
                        while (aRSet.next()) {
                            // Every lipid number the query returns is removed, so the result holds
                            // only the numbers that were not found. The caller's own set is
                            // changed in place and returned, not a copy.
                            theLipidNoSet.remove(new Integer(aRSet.getInt("LIPIDNO")));
                        }
                        aRSet.close();
                    }
                }
            }
            return theLipidNoSet;
        } catch (Exception e) {
            // On any exception the set is returned in whatever state the removals had reached, so
            // some found numbers may still be in it.
            return theLipidNoSet;
        }
    }

    /**
     * Runs GET_COUNT_FRAGMENTNO_QRY for the lipid and returns the int in the first column of its
     * last row. The query is built and run before the try, so only failures while reading the rows
     * are caught.
     */
    public int getFragmentCount(int theLipidNo) {
        int aFragmentCount = 0;
        String aGetFragmentCountQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_COUNT_FRAGMENTNO_QRY");
        HashMap aRMap = new HashMap();
        aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
        aGetFragmentCountQuery = PAppDataBase.getQueryManager().getQuery(aGetFragmentCountQuery, aRMap);
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFragmentCountQuery);
        try {
            if (aRSet != null) {
                // Only the last row's first column is kept; 0 is returned when there are no rows
                // or on failure.
                while (aRSet.next()) {
                    aFragmentCount = aRSet.getInt(1);
                }
                aRSet.close();
                return aFragmentCount;
            }
        } catch (Exception e) {
            return aFragmentCount;
        }
        return aFragmentCount;
    }

    public void delete(int theSeqNo) {
    }

    /**
     * Deletes the fragment rows of every lipid number in the list with DELETE_FRAGMENTSINFO_QRY;
     * there is no try block, so if a later chunk fails, the chunks already run stay deleted.
     */
    public void deleteFragmentsInformation(List theLipidNoList) {
        int aMaxInQueryValueForDeleteAndUpdate = 15;
        // Deletes run in chunks of 15 lipid numbers; 31 ids give passes of 15, 15 and 1, and an
        // exact multiple such as 30 ends with an empty pass that is skipped.
        int aLoopCounter = theLipidNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
        List aList = null;
        String aLipidNoStr = "", aDelProfResQuery = "";
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap = null;
        for (int i = 0; i <= aLoopCounter; i++) {
            if ((i + 1) * aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()) {
                aList = theLipidNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            } else {
                aList = theLipidNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i + 1) * aMaxInQueryValueForDeleteAndUpdate);
            }
            if (aList.size() > 0) {
                // Example: a chunk holding 4, 8 and 15 becomes the text "4, 8, 15", which replaces
                // #LIPIDNO# in the delete query.
                aLipidNoStr = aList.toString();
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_FRAGMENTSINFO_QRY");
                aMap = new HashMap();
                aMap.put(aLipidNoAttribute, aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
    }

    /**
     * Section key for the head-group queries; the constructor sets it before any method can read
     * it.
     */
    private String itsSPSectionName;

    /**
     * Reads a lighter FragmentsInfo per row for a lipid: number, name, mass, atom counts,
     * molecules and type, without the molecule string or cleavage list. With filtering off, or for
     * categories other than fatty acyls and sterols, it uses GET_FRAGMENTNO_NAME_QRY; the sterol
     * test here needs an exact match, unlike the startsWith test in getFragmentsInfoVector.
     */
    public List getFragmentsNoNameList(int theLipidNo, String theLipidID, boolean theIsFilterationRequired, boolean theIsPositiveIonMode, boolean theIsPostiveHydrogenAdduct, String theCategoryName) {
        List aFragmentsInfoList = new ArrayList();
        String aGetFragmentInfoQuery = "";

        if (theIsFilterationRequired) {
            if (theCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))) {
                // Fatty acyls use the positive-adduct query only in positive mode with an adduct
                // other than the positive hydrogen one; every other fatty-acyl case uses
                // GET_FA_FRAGMENTNO_NAME_QRY.
                if (theIsPositiveIonMode && !theIsPostiveHydrogenAdduct) {
                    aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTNO_NAME_FOR_POSITIVE_ADDUCT_QRY");
                } else {
                    aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FA_FRAGMENTNO_NAME_QRY");
                }

            } else if (theCategoryName.trim().equals(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))) {
                aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ST_FRAGMENTNO_NAME_QRY");
            } else {
                aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTNO_NAME_QRY");
            }
        } else {
            aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTNO_NAME_QRY");
        }

        HashMap aRMap = new HashMap();
        aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
        aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFragmentInfoQuery, aRMap);
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFragmentInfoQuery);

        try {
            if (aRSet != null) {
                while (aRSet.next()) {
                    FragmentsInfo aFragmentInfo = new FragmentsInfo();

                    aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
                    aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
                    aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));

                    aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
                    aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
                    aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
                    aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
                    aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                    aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                    aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));

                    aFragmentsInfoList.add(aFragmentInfo);
                }
                aRSet.close();
                return aFragmentsInfoList;
            }
        } catch (SQLException e) {
            return aFragmentsInfoList;
        }
        return aFragmentsInfoList;
    }

    /**
     * Builds a map from HEAD_GROUP_NO to the list Utility.parseStringToList makes from that row's
     * VARIABLES_NO_LIST; getFragmentsInfoVector reads elements 0 and 2 of each list in its
     * sphingolipid filter. Any failure is printed and the map built so far is returned.
     */
    public Map getSPHeadGroupNoMoleculeNosMap(int theLipidNo) {
        Map aSPHeadGroupNoMoleculeNosMap = new HashMap();
        List aSPVariablesMoleculeNoList = new ArrayList();
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsSPSectionName, "GET_HEAD_GROUP_NO_MOLECULE_NO_QRY");
        HashMap aRMap = new HashMap();
        aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);

        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
        try {
            if (aRSet != null) {
                while (aRSet.next()) {
                    aSPVariablesMoleculeNoList = Utility.parseStringToList(aRSet.getObject("VARIABLES_NO_LIST").toString());
                    // The map is keyed by HEAD_GROUP_NO; a repeated head group keeps only the list
                    // from its last row.
                    aSPHeadGroupNoMoleculeNosMap.put(aRSet.getInt("HEAD_GROUP_NO"), aSPVariablesMoleculeNoList);
                }
                aRSet.close();
                return aSPHeadGroupNoMoleculeNosMap;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aSPHeadGroupNoMoleculeNosMap;
    }

    /**
     * Inserts one row per string in the list for the lipid through this section's ADD_PROPS_QRY,
     * numbering them from 1; unlike addFragmentsInfo it does not check for rows already stored, so
     * each call inserts the whole list again.
     */
    public void addSPFragmentVariablesInfo(List theFragmentVariablesInfoList, int theLipidNo) {
        try {
            Iterator aIterator = theFragmentVariablesInfoList.iterator();
            String aAddFragmentVariablesInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSPSectionName, "ADD_PROPS_QRY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddFragmentVariablesInfoQuery);
            int aCounter = 1;
            while (aIterator.hasNext()) {
                aPStmt.setInt(1, theLipidNo);
                // Entries are numbered from 1 in list order, and every element must be a String or
                // the cast fails.
                aPStmt.setInt(2, aCounter);
                aPStmt.setObject(3, (String) aIterator.next(), Types.JAVA_OBJECT);
                PAppDataBase.getDatabase().executeUpdate(aPStmt);
                aCounter++;
            }
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Returns the VARIABLES_NO_LIST text of one head group of a lipid, the same text that
     * getSPHeadGroupNoMoleculeNosMap parses into a list.
     */
    public String getSPFragmentsVariables(int theLipidNo, int theHeadGroupNo) {
        String aSPVariablesMoleculeNoString = "";
        String aGetSPFragmentVariablesQuery = PAppDataBase.getQueryManager().getQuery(itsSPSectionName, "GET_SPVARIABLES_LIST_QRY");
        HashMap aRMap = new HashMap();
        aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
        aRMap.put("#HEAD_GROUP_NO#", String.valueOf(theHeadGroupNo));
        aGetSPFragmentVariablesQuery = PAppDataBase.getQueryManager().getQuery(aGetSPFragmentVariablesQuery, aRMap);
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSPFragmentVariablesQuery);
        try {
            if (aRSet != null) {
                // The last matching row's list string is returned, and an empty string when
                // nothing matches.
                while (aRSet.next()) {
                    aSPVariablesMoleculeNoString = aRSet.getObject("VARIABLES_NO_LIST").toString();
                }
                aRSet.close();
                return aSPVariablesMoleculeNoString;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aSPVariablesMoleculeNoString;
    }

    /**
     * Removes the head-group variable rows of the listed lipids; it touches only this section's
     * table, so clearing both tables for a lipid takes a call to this method and to
     * deleteFragmentsInformation.
     */
    public void deleteSPFragmentsInformation(List theLipidNoList) {
        int aMaxInQueryValueForDeleteAndUpdate = 15;
        // Same chunking of 15 as deleteFragmentsInformation, but run against the SP section's
        // delete query.
        int aLoopCounter = theLipidNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
        List aList = null;
        String aLipidNoStr = "", aDelProfResQuery = "";
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap = null;
        for (int i = 0; i <= aLoopCounter; i++) {
            if ((i + 1) * aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()) {
                aList = theLipidNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            } else {
                aList = theLipidNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i + 1) * aMaxInQueryValueForDeleteAndUpdate);
            }
            if (aList.size() > 0) {
                aLipidNoStr = aList.toString();
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSPSectionName, "DELETE_SPFRAGMENTSINFO_QRY");
                aMap = new HashMap();
                aMap.put(aLipidNoAttribute, aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
    }
}
