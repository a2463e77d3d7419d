package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/************************************************************************************************************************/
/** Database class - handles the lipid structure related data in the database(s).
 *  This class specifies methods to handle the lipid structure related data in the datbases. The data includes:
 * <ul>
 * <li> Lipid Information, heper methods to handle the following:
 *       <ul>
 *       <li> Retrieves the structure information from ABC_ MetadataDB database based on the given lipid number.
 *       </ul>
 * <li> Lipid Molecule(s) Information, helper methods to handle the following:
 *       <ul>
 *       <li> Adds the lipid structure information to ABC_ MetadataDB molecule table.</li>
 *       <li> Retrieves molecule information from ABC_ MetadataDB based on the given lipid number</li>
 *       </ul>
 * <li> Lipid Bond(s) Information, helper methods to handle the following:
 *       <ul>
 *       <li> Adds the lipid structure information to ABC_ MetadataDB bonds table.</li>
 *       </ul>
 * <li> Lipid Charge(s) Information, helper methods to handle the following:
 *       <ul>
 *       <li> Adds the lipid structure information to ABC_ MetadataDB charge table.</li>
 *       </ul>
 * </ul>
 */
public class LipidModule extends AbstractDataModule
{

  /** Retrieves the Lipid information from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [LipidInfo] LipidInformation with given Lipid number.
   */
  public LipidInfo getLipidInfo(int theLipidNo)
  {
    String aGetSearchResultQuery = null;
    ResultSet aRSet = null;
    HashMap aRMap = null;
    LipidInfo aLipidInfo = null;
    try
    {
      aGetSearchResultQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "GET_LIPIDINFO_QRY");
      aRMap = new HashMap();
      // The lipid number is put into the query by text substitution of the #LIPIDNO# token.
      // Because it is an int, only digits and a possible minus sign can appear in the query.
      aRMap.put("#LIPIDNO#", new StringBuilder(String.valueOf(theLipidNo)).toString());

      aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

      // If no row matches, aLipidInfo stays null and null is returned. If several rows match, each
      // one replaces the last, so only the final row is returned.
      while (aRSet.next())
      {
        aLipidInfo = new LipidInfo();
        aLipidInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
        aLipidInfo.setLipidID(aRSet.getString("LIPIDID"));
        aLipidInfo.setMass(aRSet.getDouble("MASS"));
        aLipidInfo.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
        aLipidInfo.setCategory(aRSet.getString("CATEGORY"));
        aLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
        aLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
        aLipidInfo.setComposition(aRSet.getString("COMPOSITION"));

        aLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
        aLipidInfo.setPubChemID(aRSet.getString("PUBCHEM_SID"));
        aLipidInfo.setInChIKey(aRSet.getString("INCHI_KEY"));
        aLipidInfo.setLipidBankID(aRSet.getString("LIPIDBANKID"));
        aLipidInfo.setKEGGID(aRSet.getString("KEGG_ID"));
        aLipidInfo.setHMDBID(aRSet.getString("HMDB_ID"));
        aLipidInfo.setChebiID(aRSet.getString("CHEBI_ID"));
        aLipidInfo.setCarbonCount(aRSet.getInt("CARBON_COUNT"));
        aLipidInfo.setDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
        aLipidInfo.setInChI(aRSet.getString("INCHI"));
        aLipidInfo.setSmiles(aRSet.getString("SMILES"));
        aLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
        aLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
        aLipidInfo.setTotalCarbonCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
        aLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
        aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));

      }

      // The result set is closed only on the normal path. When next() or a getter throws, the
      // method skips this close and returns whatever was built before the failure.
      if (aRSet != null)
      {
        aRSet.close();
      }
    }
    catch (SQLException theEx)
    {
      // SQL errors are printed and not rethrown, so callers cannot tell a failed lookup from a
      // missing lipid; both can return null.
      theEx.printStackTrace();
    }
    return aLipidInfo;
  }

  /** Retrieves the Lipid information for MS Data Search from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [Vector of string] LipidInformation with given Lipid number.
   */
  public Vector getLipidPropertiesForMSDataSearch(int theLipidNo, String theAdduct)
  {
    // Cells are added in a fixed order: ID, abbreviation, name without double-bond positions,
    // short name, carbon:double bonds, the three bond totals, systematic name, category, main
    // class, sub class, mass, composition, and the joined identifier text. Consumers read the
    // cells by position, so the order must be kept.
    Vector aDataVector = new Vector();
    try
    {
      // A null result from getLipidInfo fails on the first getter below. That exception is caught,
      // which leaves the returned vector empty. Any other failure part way through returns a
      // vector that holds only the cells added so far.
      LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo);

      aDataVector.add(aLipidInfo.getLipidID()); // lipidid
      aDataVector.add(aLipidInfo.getAbbreviation()); // abbreviation
      aDataVector.add(aLipidInfo.getNameWithoutDb()); //name without db pos
      aDataVector.add(aLipidInfo.getShortName()); // short name
      // The carbon:double-bond cell is left empty only when both counts are negative. When just
      // one is negative, that side is left blank around the colon label, so a missing double-bond
      // count gives "18:" for 18 carbons.
      if (aLipidInfo.getCarbonCount() > -1 || aLipidInfo.getDoubleBondCount() > -1)
      {
        String aCarbonDoubleBondString = "";
        if (aLipidInfo.getCarbonCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getCarbonCount();
        }
        aCarbonDoubleBondString = aCarbonDoubleBondString + MenuBundle.getValue("COLON_LBL");
        if (aLipidInfo.getDoubleBondCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getDoubleBondCount();
        }
        aDataVector.add(aCarbonDoubleBondString); //Carbon:Double Bonds
      }
      else
      {
        aDataVector.add(""); //Carbon:Double Bonds
      }
      aDataVector.add(new StringBuilder(String.valueOf(aLipidInfo.getTotalDoubleBondCount())).toString());
      aDataVector.add(new StringBuilder(String.valueOf(aLipidInfo.getTotalTripleBondCount())).toString());
      aDataVector.add(new StringBuilder(String.valueOf(aLipidInfo.getTotalCarbonCarbonDoubleBondCount())).toString());
      aDataVector.add(aLipidInfo.getSystematicName()); // Systematic Name
      aDataVector.add(aLipidInfo.getCategory()); // category

      aDataVector.add(aLipidInfo.getMainClass()); // main class
      aDataVector.add(aLipidInfo.getSubClass()); // sub class
      // The mass is written through Double.toString, so large or small values may appear in
      // exponent form, for example "1.0E-4".
      aDataVector.add(new Double(aLipidInfo.getMass()).toString()); // mass

      String aComposition = aLipidInfo.getComposition();
      // When the adduct is non-empty, the first occurrence of the M character is replaced by the
      // lipid composition. For example, with M as the character, adduct "[M+H]+" and composition
      // "C37H64O5" give "[C37H64O5+H]+". Only one character is dropped after aMIndex, so the
      // marker must be a single character. A later M is left as it is, and an adduct without the
      // marker falls back to the plain composition.
      if (theAdduct.length() > 0)
      {
        int aMIndex = theAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
        if (aMIndex != -1)
        {
          StringBuffer aAdduct = new StringBuffer(theAdduct);
          String aNewComposition = aAdduct.substring(0, aMIndex) + aComposition
              + aAdduct.substring(aMIndex + 1, aAdduct.length());
          aDataVector.add(aNewComposition);
        }
        else
        {
          aDataVector.add(aComposition);
        }
      }
      else
      {
        aDataVector.add(aComposition); // composition
      }
      // Each identifier is appended only when it is non-empty, written as "LABEL(value), ". The
      // identifier getters must not return null, because .length() is called on each of them.
      String aDBStr = "";
      if (aLipidInfo.getLipidatID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID() + "), ";
      }
      if (aLipidInfo.getPubChemID().length() > 0)
      {
        aDBStr = aDBStr + "PubChem Substance ID(" + aLipidInfo.getPubChemID() + "), ";
      }
      if (aLipidInfo.getInChIKey().length() > 0)
      {
        aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey() + "), ";
      }
      if (aLipidInfo.getLipidBankID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID() + "), ";
      }
      if (aLipidInfo.getKEGGID().length() > 0)
      {
        aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
      }
      if (aLipidInfo.getHMDBID().length() > 0)
      {
        aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
      }

      if (aLipidInfo.getInChI().length() > 0)
      {
        aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
      }
      if (aLipidInfo.getSmiles().length() > 0)
      {
        aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
      }
      if (aLipidInfo.getChebiID().length() > 0)
      {
        aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
      }
      if (aDBStr.length() > 0)
      {
        // Cuts the text at the last comma, which removes the trailing ", " added by the final
        // identifier. If that identifier itself contains a comma, the part after it is cut as
        // well.
        aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
      }
      aDataVector.add(aDBStr);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /** Retrieves the Lipid information for MSMS Data Search from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [Vector of string] LipidInformation with given Lipid number.
   */
  public Vector getLipidPropertiesForMSMSDataSearch(int theLipidNo, String theComposition)
  {
    // Uses the same cell order as the MS search, except that the composition is taken from the
    // caller as given and CHEBI ID comes before InChI and SMILES in the identifier text.
    Vector aDataVector = new Vector();
    try
    {

      LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo);

      aDataVector.add(aLipidInfo.getLipidID()); // lipidid
      aDataVector.add(aLipidInfo.getAbbreviation()); // abbreviation
      aDataVector.add(aLipidInfo.getNameWithoutDb()); //name without db pos
      aDataVector.add(aLipidInfo.getShortName()); // short name

      if (aLipidInfo.getCarbonCount() > -1 || aLipidInfo.getDoubleBondCount() > -1)
      {
        String aCarbonDoubleBondString = "";
        if (aLipidInfo.getCarbonCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getCarbonCount();
        }
        aCarbonDoubleBondString = aCarbonDoubleBondString + MenuBundle.getValue("COLON_LBL");
        if (aLipidInfo.getDoubleBondCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getDoubleBondCount();
        }
        aDataVector.add(aCarbonDoubleBondString); //Carbon:Double Bonds
      }
      else
      {
        aDataVector.add("");
      }
      aDataVector.add(new StringBuilder(String.valueOf(aLipidInfo.getTotalDoubleBondCount())).toString());
      aDataVector.add(new StringBuilder(String.valueOf(aLipidInfo.getTotalTripleBondCount())).toString());
      aDataVector.add(new StringBuilder(String.valueOf(aLipidInfo.getTotalCarbonCarbonDoubleBondCount())).toString());
      aDataVector.add(aLipidInfo.getSystematicName()); // Systematic Name
      aDataVector.add(aLipidInfo.getCategory()); // category

      aDataVector.add(aLipidInfo.getMainClass()); // main class
      aDataVector.add(aLipidInfo.getSubClass()); // sub class
      aDataVector.add(new Double(aLipidInfo.getMass()).toString()); // mass

      aDataVector.add(theComposition); // composition

      String aDBStr = "";
      if (aLipidInfo.getLipidatID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID() + "), ";
      }
      if (aLipidInfo.getPubChemID().length() > 0)
      {
        aDBStr = aDBStr + "PubChem Substance ID(" + aLipidInfo.getPubChemID() + "), ";
      }
      if (aLipidInfo.getInChIKey().length() > 0)
      {
        aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey() + "), ";
      }
      if (aLipidInfo.getLipidBankID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID() + "), ";
      }
      if (aLipidInfo.getKEGGID().length() > 0)
      {
        aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
      }
      if (aLipidInfo.getHMDBID().length() > 0)
      {
        aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
      }
      if (aLipidInfo.getChebiID().length() > 0)
      {
        aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
      }
      if (aLipidInfo.getInChI().length() > 0)
      {
        aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
      }
      if (aLipidInfo.getSmiles().length() > 0)
      {
        aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
      }

      if (aDBStr.length() > 0)
      {
        aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
      }
      aDataVector.add(aDBStr);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /** Retrieves the Lipid information for Data Base Search from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [Vector of string] LipidInformation with given Lipid number.
   */
  public Vector getLipidPropertiesForDataBaseSearch(int theLipidNo)
  {
    // This form has no carbon:double-bond cell and no bond-total cells, so the identifier text is
    // the eleventh cell and not the fifteenth.
    Vector aDataVector = new Vector();
    try
    {
      LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo);

      aDataVector.add(aLipidInfo.getLipidID()); // lipidid
      aDataVector.add(aLipidInfo.getAbbreviation()); // abbreviation
      aDataVector.add(aLipidInfo.getNameWithoutDb()); //name without db pos
      aDataVector.add(aLipidInfo.getShortName()); // short name
      aDataVector.add(aLipidInfo.getSystematicName()); // Systematic Name
      aDataVector.add(aLipidInfo.getCategory()); // category

      aDataVector.add(aLipidInfo.getMainClass()); // main class
      aDataVector.add(aLipidInfo.getSubClass()); // sub class
      aDataVector.add(new Double(aLipidInfo.getMass()).toString()); // mass
      aDataVector.add(aLipidInfo.getComposition()); // composition
      String aDBStr = "";
      if (aLipidInfo.getLipidatID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID() + "), ";
      }
      if (aLipidInfo.getPubChemID().length() > 0)
      {
        aDBStr = aDBStr + "PubChem Substance ID(" + aLipidInfo.getPubChemID() + "), ";
      }
      if (aLipidInfo.getInChIKey().length() > 0)
      {
        aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey() + "), ";
      }
      if (aLipidInfo.getLipidBankID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID() + "), ";
      }
      if (aLipidInfo.getKEGGID().length() > 0)
      {
        aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
      }
      if (aLipidInfo.getHMDBID().length() > 0)
      {
        aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
      }
      if (aLipidInfo.getChebiID().length() > 0)
      {
        aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
      }
      if (aLipidInfo.getInChI().length() > 0)
      {
        aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
      }
      if (aLipidInfo.getSmiles().length() > 0)
      {
        aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
      }

      if (aDBStr.length() > 0)
      {
        aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
      }
      aDataVector.add(aDBStr);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /** Adds the molecule info to the database.
   * @param theMoleculeInfoList List<LipidMoleculesInfo> Molecule List.Information of the molecule
   */
  public void addMoleculeInfo(List theMoleculeInfoList)
  {
    try
    {
      // A null list throws NullPointerException here, and that is not caught. An empty list still
      // prepares the statement and closes it without running any update.
      Iterator aIterator = theMoleculeInfoList.iterator();

      String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "ADD_MOLECULE_PROPS_QRY");

      // One prepared statement is reused for every element, and each row is run by a separate
      // executeUpdate call. The parameters are set in the order lipid number, molecule number, x,
      // y, abbreviation, which must match the placeholder order in ADD_MOLECULE_PROPS_QRY.
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMoleculesInfoQuery);
      LipidMoleculesInfo aLipidMoleculesInfo = null;

      while (aIterator.hasNext())
      {
        // Every element must be a LipidMoleculesInfo. Any other type throws ClassCastException,
        // which is not caught.
        aLipidMoleculesInfo = (LipidMoleculesInfo) aIterator.next();
        aPStmt.setInt(1, aLipidMoleculesInfo.getLipidNo());
        aPStmt.setInt(2, aLipidMoleculesInfo.getMoleculeNo());
        aPStmt.setDouble(3, aLipidMoleculesInfo.getCoordX());
        aPStmt.setDouble(4, aLipidMoleculesInfo.getCoordY());
        aPStmt.setString(5, aLipidMoleculesInfo.getMoleculeAbbreviation());
        // When an update fails, the loop stops at that element, rows already written stay written,
        // and the statement is not closed.
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
      }
      if (aPStmt != null)
      {
        aPStmt.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }

  /** Adds the bond info to the database.
   * @param theBondInfoList List<LipidBondsInfo> BondList.Information of the Bond
   */
  public void addBondInfo(List theBondInfoList)
  {
    try
    {
      Iterator aIterator = theBondInfoList.iterator();

      String aAddBondsInfoQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "ADD_BONDS_PROPS_QRY");

      // The parameters are the lipid number, the two molecule numbers and the bond count, in that
      // order, and they must match the placeholder order in ADD_BONDS_PROPS_QRY. A failure part
      // way through leaves the earlier rows inserted.
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddBondsInfoQuery);
      LipidBondsInfo aLipidBondsInfo = null;

      while (aIterator.hasNext())
      {
        aLipidBondsInfo = (LipidBondsInfo) aIterator.next();
        aPStmt.setInt(1, aLipidBondsInfo.getLipidNo());
        aPStmt.setInt(2, aLipidBondsInfo.getMolecule1());
        aPStmt.setInt(3, aLipidBondsInfo.getMolecule2());
        aPStmt.setInt(4, aLipidBondsInfo.getNoOfBondsValue());
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
      }
      if (aPStmt != null)
      {
        aPStmt.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }

  /** Adds the charge info to the database.
   * @param theChargeInfoList List<LipidChargeInfo> Of the Charge
   */
  public void addChargeInfo(List theChargeInfoList)
  {
    try
    {
      Iterator aIterator = theChargeInfoList.iterator();

      String aAddChargesInfoQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "ADD_CHARGE_PROPS_QRY");

      // The parameters are the lipid number, the molecule number and the charge, in that order,
      // and they must match the placeholder order in ADD_CHARGE_PROPS_QRY. A failure part way
      // through leaves the earlier rows inserted.
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddChargesInfoQuery);
      LipidChargeInfo aLipidChargeInfo = null;

      while (aIterator.hasNext())
      {
        aLipidChargeInfo = (LipidChargeInfo) aIterator.next();
        aPStmt.setInt(1, aLipidChargeInfo.getLipidNo());
        aPStmt.setInt(2, aLipidChargeInfo.getMoleculeNo());
        aPStmt.setInt(3, aLipidChargeInfo.getChargeValue());
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
      }
      if (aPStmt != null)
      {
        aPStmt.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }

  /** Retrieves the Lipid Molecule(s) Information (molecule no, abbreviation, coordinates i.e, x and y) from the database based on Lipid number.
   * @param theLipidNo [int] is the Lipid number for which the Lipid Molecule Information to be obtained.[firstParam]
   * @return [Vector] Molecule list of the given lipid number.
   */
  public Vector getMoleculeInfoVector(int theLipidNo)
  {
    ResultSet aRSet = null;
    HashMap aRMap = null;
    String aGetMoleculeInfoQuery = null;
    Vector aLipidMoleculesInfoVector = new Vector();

    try
    {
      aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MOLECULEINFO_QRY");
      aRMap = new HashMap();
      aRMap.put("#LIPIDNO#", new StringBuilder(String.valueOf(theLipidNo)).toString());
      aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMoleculeInfoQuery, aRMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery);
      LipidMoleculesInfo aLipidMoleculesInfo = null;
      while (aRSet.next())
      {
        aLipidMoleculesInfo = new LipidMoleculesInfo();
        aLipidMoleculesInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
        aLipidMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
        aLipidMoleculesInfo.setCoordX(aRSet.getDouble("X_COORD"));
        aLipidMoleculesInfo.setCoordY(aRSet.getDouble("Y_COORD"));
        aLipidMoleculesInfo.setMoleculeAbbreviation(aRSet.getString("MOLECULE_ABBR"));
        // Each row is stored at index MOLECULE_NO - 1, so molecule numbers are expected to start
        // at 1. Vector.add(index, element) throws ArrayIndexOutOfBoundsException when the index
        // exceeds the current size, so the rows must come back in ascending molecule order with no
        // gaps. For example, molecules 1, 2, 3 fill indexes 0, 1, 2, but a first row with molecule
        // 2 fails. A duplicate number shifts the earlier entry up by one rather than replacing it.
        // That exception is not an SQLException, so it is not caught here and reaches the caller.
        aLipidMoleculesInfoVector.add(aRSet.getInt("MOLECULE_NO") - 1, aLipidMoleculesInfo);
      }

      if (aRSet != null)
      {
        aRSet.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
    return aLipidMoleculesInfoVector;
  }

}
