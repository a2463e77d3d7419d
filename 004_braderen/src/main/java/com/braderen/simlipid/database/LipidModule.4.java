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

/**
 * Data-access module for lipid records: reads one lipid and its molecule layout, formats rows for
 * search results, and inserts molecule, bond and charge rows. SQL text comes from the query
 * manager under itsSectionName, and SQL errors are printed rather than thrown.
 */
public class LipidModule extends AbstractDataModule {

	/**
	 * Returns the last row of the query, or null when there are no rows or an SQLException occurs.
	 * The lipid number is substituted into the query text for #LIPIDNO#, not bound as a parameter.
	 */
	public LipidInfo getLipidInfo(int theLipidNo) {
		LipidInfo aLipidInfo = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "GET_LIPIDINFO_QRY");

			HashMap aRMap = new HashMap();
			aRMap.put("#LIPIDNO#", theLipidNo + "");
			aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(aGetSearchResultQuery, aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
					aGetSearchResultQuery);

			// If the query returns several rows, each one replaces the previous object, so only
			// the last row is kept.
			while (aRSet.next()) {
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

				aLipidInfo.setTotalDoubleBondCount(aRSet
						.getInt("TOTAL_DOUBLEBOND_COUNT"));
				aLipidInfo.setTotalTripleBondCount(aRSet
						.getInt("TOTAL_TRIPLEBOND_COUNT"));
				aLipidInfo
						.setTotalCarbonCarbonDoubleBondCount(aRSet
								.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
			// When executeQuery or next() throws, the close below is skipped and the result set
			// stays open.
			return aLipidInfo;
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aLipidInfo;
	}

	public Vector getLipidPropertiesForMSDataSearch(int theLipidNo,
			String theAdduct) {

		Vector aDataVector = new Vector();
		try {

			// getLipidInfo returns null for an unknown lipid number or on SQL failure. In that
			// case the next line throws, the exception is caught, and an empty Vector is returned.
			// Callers should expect either a full row or an empty one.
			LipidInfo aLipidInfo = getLipidInfo(theLipidNo);
			aDataVector.add(aLipidInfo.getLipidID());
			aDataVector.add(aLipidInfo.getAbbreviation());

			// The -1 comparisons mean a count of -1 or lower is left out. "C:D" is produced when
			// at least one count is present, e.g. 16 and 1 give "16:1", 16 and -1 give "16:". If
			// both are below zero, an empty cell is added so the column positions stay the same.
			if (aLipidInfo.getCarbonCount() > -1
					|| aLipidInfo.getDoubleBondCount() > -1) {
				String aCarbonDoubleBondString = "";
				if (aLipidInfo.getCarbonCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getCarbonCount();
				}
				aCarbonDoubleBondString = aCarbonDoubleBondString
						+ MenuBundle.getValue("COLON_LBL");

				if (aLipidInfo.getDoubleBondCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getDoubleBondCount();
				}
				aDataVector.add(aCarbonDoubleBondString);
			} else {
				aDataVector.add("");
			}

			aDataVector.add(aLipidInfo.getTotalDoubleBondCount() + "");
			aDataVector.add(aLipidInfo.getTotalTripleBondCount() + "");
			aDataVector
					.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount() + "");

			aDataVector.add(aLipidInfo.getSystematicName());
			aDataVector.add(aLipidInfo.getCategory());
			aDataVector.add(aLipidInfo.getMainClass());
			aDataVector.add(aLipidInfo.getSubClass());

			aDataVector.add(new Double(aLipidInfo.getMass()).toString());
			String aComposition = aLipidInfo.getComposition();
			// theAdduct must be non-null. A null value raises NullPointerException, which the
			// catch below swallows, so the returned row stops after the mass column.
			if (theAdduct.length() > 0) {
				// Replace the molecule placeholder character in the adduct with the composition
				int aMIndex = theAdduct.indexOf(MenuBundle
						.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1) {
					StringBuffer aAdduct = new StringBuffer(theAdduct);
					// Only the single character at aMIndex is replaced. For example, adduct
					// "[M+H]+" with the placeholder at index 1 and composition "C40H80NO8P" gives
					// "[C40H80NO8P+H]+". This assumes the placeholder value is exactly one
					// character long.
					String aNewComposition = aAdduct.substring(0, aMIndex)
							+ aComposition
							+ aAdduct.substring(aMIndex + 1, aAdduct.length());
					aDataVector.add(aNewComposition);
				} else {
					aDataVector.add(aComposition);
				}
			} else {
				aDataVector.add(aComposition);
			}

			// Identifier getters are assumed non-null here; a null value ends the row early
			// through the caught exception. Identifiers are listed in a fixed order, and it
			// differs from the order used by the other two search methods (here CHEBI ID comes
			// last).
			String aDBStr = "";
			if (aLipidInfo.getLipidatID().length() > 0) {
				aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID()
						+ "), ";
			}
			if (aLipidInfo.getPubChemID().length() > 0) {
				aDBStr = aDBStr + "PubChem Substance ID("
						+ aLipidInfo.getPubChemID() + "), ";
			}
			if (aLipidInfo.getInChIKey().length() > 0) {
				aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey()
						+ "), ";
			}
			if (aLipidInfo.getLipidBankID().length() > 0) {
				aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID()
						+ "), ";
			}

			if (aLipidInfo.getKEGGID().length() > 0) {
				aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
			}

			if (aLipidInfo.getHMDBID().length() > 0) {
				aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
			}

			if (aLipidInfo.getInChI().length() > 0) {
				aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
			}

			if (aLipidInfo.getSmiles().length() > 0) {
				aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
			}

			if (aLipidInfo.getChebiID().length() > 0) {
				aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
			}
			if (aDBStr.length() > 0) {
				// Cuts at the last comma, which removes the trailing ", " added by the final
				// identifier. If that last value itself contains a comma (InChI and SMILES can),
				// the cut lands inside it instead.
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
			}
			aDataVector.add(aDBStr);

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Same column layout as the MS search, except that the composition cell is the caller's
	 * theComposition value instead of one derived from an adduct.
	 */
	public Vector getLipidPropertiesForMSMSDataSearch(int theLipidNo,
			String theComposition) {

		Vector aDataVector = new Vector();
		try {

			LipidInfo aLipidInfo = getLipidInfo(theLipidNo);

			aDataVector.add(aLipidInfo.getLipidID());
			aDataVector.add(aLipidInfo.getAbbreviation());

			if (aLipidInfo.getCarbonCount() > -1
					|| aLipidInfo.getDoubleBondCount() > -1) {
				String aCarbonDoubleBondString = "";
				if (aLipidInfo.getCarbonCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getCarbonCount();
				}
				aCarbonDoubleBondString = aCarbonDoubleBondString
						+ MenuBundle.getValue("COLON_LBL");

				if (aLipidInfo.getDoubleBondCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getDoubleBondCount();
				}
				aDataVector.add(aCarbonDoubleBondString);
			} else {
				aDataVector.add("");
			}

			aDataVector.add(aLipidInfo.getTotalDoubleBondCount() + "");
			aDataVector.add(aLipidInfo.getTotalTripleBondCount() + "");
			aDataVector
					.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount() + "");

			aDataVector.add(aLipidInfo.getSystematicName());
			aDataVector.add(aLipidInfo.getCategory());
			aDataVector.add(aLipidInfo.getMainClass());
			aDataVector.add(aLipidInfo.getSubClass());

			aDataVector.add(new Double(aLipidInfo.getMass()).toString());
			aDataVector.add(theComposition);
			String aDBStr = "";
			if (aLipidInfo.getLipidatID().length() > 0) {
				aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID()
						+ "), ";
			}
			if (aLipidInfo.getPubChemID().length() > 0) {
				aDBStr = aDBStr + "PubChem Substance ID("
						+ aLipidInfo.getPubChemID() + "), ";
			}
			if (aLipidInfo.getInChIKey().length() > 0) {
				aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey()
						+ "), ";
			}
			if (aLipidInfo.getLipidBankID().length() > 0) {
				aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID()
						+ "), ";
			}
			if (aLipidInfo.getKEGGID().length() > 0) {
				aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
			}
			if (aLipidInfo.getHMDBID().length() > 0) {
				aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
			}
			if (aLipidInfo.getChebiID().length() > 0) {
				aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
			}
			if (aLipidInfo.getInChI().length() > 0) {
				aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
			}
			if (aLipidInfo.getSmiles().length() > 0) {
				aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
			}
			if (aDBStr.length() > 0) {
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
			}
			aDataVector.add(aDBStr);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Shorter row with no carbon:double-bond column and no bond-count columns, so column indexes
	 * differ from the other two search layouts.
	 */
	public Vector getLipidPropertiesForDataBaseSearch(int theLipidNo) {
		Vector aDataVector = new Vector();
		try {

			LipidInfo aLipidInfo = getLipidInfo(theLipidNo);
			aDataVector.add(aLipidInfo.getLipidID());
			aDataVector.add(aLipidInfo.getAbbreviation());
			aDataVector.add(aLipidInfo.getSystematicName());
			aDataVector.add(aLipidInfo.getCategory());
			aDataVector.add(aLipidInfo.getMainClass());
			aDataVector.add(aLipidInfo.getSubClass());

			aDataVector.add(new Double(aLipidInfo.getMass()).toString());
			aDataVector.add(aLipidInfo.getComposition());
			String aDBStr = "";
			if (aLipidInfo.getLipidatID().length() > 0) {
				aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID()
						+ "), ";
			}
			if (aLipidInfo.getPubChemID().length() > 0) {
				aDBStr = aDBStr + "PubChem Substance ID("
						+ aLipidInfo.getPubChemID() + "), ";
			}
			if (aLipidInfo.getInChIKey().length() > 0) {
				aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey()
						+ "), ";
			}
			if (aLipidInfo.getLipidBankID().length() > 0) {
				aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID()
						+ "), ";
			}
			if (aLipidInfo.getKEGGID().length() > 0) {
				aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
			}
			if (aLipidInfo.getHMDBID().length() > 0) {
				aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
			}
			if (aLipidInfo.getChebiID().length() > 0) {
				aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
			}
			if (aLipidInfo.getInChI().length() > 0) {
				aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
			}
			if (aLipidInfo.getSmiles().length() > 0) {
				aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
			}
			if (aDBStr.length() > 0) {
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
			}
			aDataVector.add(aDBStr);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Binds the five parameters for each list element and executes one update per element through
	 * a single prepared statement. Every element must be a LipidMoleculesInfo, or a
	 * ClassCastException is thrown. A failure partway through leaves the earlier inserts in place
	 * and the statement unclosed. An empty list executes nothing.
	 */
	public void addMoleculeInfo(List theMoleculeInfoList) {
		try {
			Iterator aIterator = theMoleculeInfoList.iterator();
			String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "ADD_MOLECULE_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aAddMoleculesInfoQuery);
			LipidMoleculesInfo aLipidMoleculesInfo = null;
			while (aIterator.hasNext()) {
				aLipidMoleculesInfo = (LipidMoleculesInfo) aIterator.next();
				aPStmt.setInt(1, aLipidMoleculesInfo.getLipidNo());
				aPStmt.setInt(2, aLipidMoleculesInfo.getMoleculeNo());
				aPStmt.setDouble(3, aLipidMoleculesInfo.getXCoord());
				aPStmt.setDouble(4, aLipidMoleculesInfo.getYCoord());
				aPStmt.setString(5, aLipidMoleculesInfo.getMoleculeAbbr());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) {
				aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	/**
	 * Same pattern as addMoleculeInfo. Each LipidBondsInfo element supplies the lipid number, both
	 * molecule numbers and the bond count.
	 */
	public void addBondInfo(List theBondInfoList) {
		try {
			Iterator aIterator = theBondInfoList.iterator();
			String aAddBondsInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "ADD_BONDS_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aAddBondsInfoQuery);
			LipidBondsInfo aLipidBondsInfo = null;
			while (aIterator.hasNext()) {
				aLipidBondsInfo = (LipidBondsInfo) aIterator.next();
				aPStmt.setInt(1, aLipidBondsInfo.getLipidNo());
				aPStmt.setInt(2, aLipidBondsInfo.getMolecule1());
				aPStmt.setInt(3, aLipidBondsInfo.getMolecule2());
				aPStmt.setInt(4, aLipidBondsInfo.getNoOfBondsValue());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) {
				aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	/**
	 * Same pattern as addMoleculeInfo. Each LipidChargeInfo element supplies the lipid number, the
	 * molecule number and the charge.
	 */
	public void addChargeInfo(List theChargeInfoList) {
		try {
			Iterator aIterator = theChargeInfoList.iterator();

			String aAddChargesInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "ADD_CHARGE_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aAddChargesInfoQuery);
			LipidChargeInfo aLipidChargeInfo = null;
			while (aIterator.hasNext()) {
				aLipidChargeInfo = (LipidChargeInfo) aIterator.next();
				aPStmt.setInt(1, aLipidChargeInfo.getLipidNo());
				aPStmt.setInt(2, aLipidChargeInfo.getMoleculeNo());
				aPStmt.setInt(3, aLipidChargeInfo.getChargeValue());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null) {
				aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	/**
	 * Returns the molecules of one lipid in molecule-number order. The Vector is empty when there
	 * are no rows, and it is partly filled if an SQLException stops the read.
	 */
	public Vector getMoleculeInfoVector(int theLipidNo) {
		Vector aLipidMoleculesInfoVector = new Vector();
		try {
			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "GET_MOLECULEINFO_QRY");

			HashMap aRMap = new HashMap();
			aRMap.put("#LIPIDNO#", theLipidNo + "");
			aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(
					aGetMoleculeInfoQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
					aGetMoleculeInfoQuery);
			LipidMoleculesInfo aLipidMoleculesInfo = null;
			while (aRSet.next()) {
				aLipidMoleculesInfo = new LipidMoleculesInfo();
				aLipidMoleculesInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
				aLipidMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
				aLipidMoleculesInfo.setXCoord(aRSet.getDouble("X_COORD"));
				aLipidMoleculesInfo.setYCoord(aRSet.getDouble("Y_COORD"));
				aLipidMoleculesInfo.setMoleculeAbbr(aRSet
						.getString("MOLECULE_ABBR"));
				// Molecule numbers are 1-based; store each at its zero-based position
				aLipidMoleculesInfoVector.add(
						aRSet.getInt("MOLECULE_NO") - 1,
						aLipidMoleculesInfo);
			}

			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aLipidMoleculesInfoVector;
	}

}
