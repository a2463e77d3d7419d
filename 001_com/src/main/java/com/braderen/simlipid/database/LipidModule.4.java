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

// LipidModule handles lipid database access: reading lipid and molecule records, building
// result rows for searches, and writing molecule, bond and charge data.
public class LipidModule extends AbstractDataModule
{
	public LipidInfo getLipidInfo(int theLipidNo)
	{
		LipidInfo aLipidInfo = null ;
		
		try
		{
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "GET_LIPIDINFO_QRY") ;

			HashMap aRMap = new HashMap() ;
			// The lipid number is substituted into the query text for the #LIPIDNO# placeholder
			// instead of being bound as a parameter; an int value cannot carry quote characters.
			aRMap.put("#LIPIDNO#", theLipidNo+"") ;
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap) ;

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery) ;

			// If several rows match, each one replaces the object built before, so the last row
			// wins; with no rows, null is returned.
			while(aRSet.next())
			{
				aLipidInfo = new LipidInfo() ;

				aLipidInfo.setLipidNo(aRSet.getInt("LIPIDNO")) ;
				aLipidInfo.setLipidID(aRSet.getString("LIPIDID")) ;
				aLipidInfo.setMass(aRSet.getDouble("MASS")) ;
				aLipidInfo.setSystematicName(aRSet.getString("SYSTEMATIC_NAME")) ;
				aLipidInfo.setCategory(aRSet.getString("CATEGORY")) ;
				aLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS")) ;
				aLipidInfo.setSubClass(aRSet.getString("SUB_CLASS")) ;
				aLipidInfo.setComposition(aRSet.getString("COMPOSITION")) ;
				aLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION")) ;
				aLipidInfo.setPubChemID(aRSet.getString("PUBCHEM_SID")) ;
				aLipidInfo.setInChIKey(aRSet.getString("INCHI_KEY")) ;
				aLipidInfo.setLipidBankID(aRSet.getString("LIPIDBANKID")) ;
				aLipidInfo.setKEGGID(aRSet.getString("KEGG_ID")) ;
				aLipidInfo.setHMDBID(aRSet.getString("HMDB_ID")) ;
				aLipidInfo.setChebiID(aRSet.getString("CHEBI_ID")) ;
				aLipidInfo.setCarbonCount(aRSet.getInt("CARBON_COUNT")) ;
				aLipidInfo.setDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT")) ;
				aLipidInfo.setInChI(aRSet.getString("INCHI")) ;
				aLipidInfo.setSmiles(aRSet.getString("SMILES")) ;
				aLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")) ;
				aLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")) ;
				aLipidInfo.setTotalCarbonCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")) ;
				aLipidInfo.setShortName(aRSet.getString("SHORTNAME")) ;
				aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB")) ;
			}


			// The result set is closed only on the success path; if a getter throws, control skips
			// this close.
			if(aRSet != null)
				aRSet.close() ;
		}
		catch(SQLException theEx)
		{
			// Failures are only printed. The caller receives null or whatever object was built
			// before the error, with no way to tell the two cases apart.
			theEx.printStackTrace() ;
		}

		return aLipidInfo ;
	}


	/**
	 * This method retrieves properties for a particular lipid from the database, for the given lipid number.
	 */
	public Vector getLipidPropertiesForMSDataSearch(int theLipidNo, String theAdduct)
	{
		Vector aDataVector = new Vector() ;

		try
		{
			//-- get the LipidInfo object --
			LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo) ;

			//-- create the RowData vector with lipid properties --
			aDataVector.add(aLipidInfo.getLipidID()) ;
			aDataVector.add(aLipidInfo.getAbbreviation()) ;
			aDataVector.add(aLipidInfo.getNameWithoutDb()) ;
			aDataVector.add(aLipidInfo.getShortName()) ;
			// A count of -1 or less is treated as absent. Either present count produces the
			// colon-joined string, for example 18 and 1 give "18" + COLON_LBL + "1", and 18 with
			// no double-bond count gives "18" + COLON_LBL. If both are absent, an empty cell keeps
			// the column positions aligned.
			if((aLipidInfo.getCarbonCount() > -1)||(aLipidInfo.getDoubleBondCount() > -1))
			{
				String aCarbonDoubleBondString = "" ;
				if(aLipidInfo.getCarbonCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getCarbonCount() ;

				aCarbonDoubleBondString += MenuBundle.getValue("COLON_LBL") ;

				if(aLipidInfo.getDoubleBondCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getDoubleBondCount() ;

				aDataVector.add(aCarbonDoubleBondString) ;
			}
			else
			{
				aDataVector.add("") ;
			}
			aDataVector.add(aLipidInfo.getTotalDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalTripleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getSystematicName()) ;
			aDataVector.add(aLipidInfo.getCategory()) ;
			aDataVector.add(aLipidInfo.getMainClass()) ;
			aDataVector.add(aLipidInfo.getSubClass()) ;
			aDataVector.add(new Double(aLipidInfo.getMass()).toString()) ;

			String aComposition = aLipidInfo.getComposition() ;
			// An empty adduct leaves the composition unchanged; a null adduct throws here, and the
			// broad catch returns the row built so far, which is short by the composition and the
			// cross-reference columns.
			if(theAdduct.length() > 0)
			{
				int aMIndex = theAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER")) ;
				if(aMIndex != -1)
				{
					StringBuffer aAdduct = new StringBuffer(theAdduct) ;
					// The first adduct character matching ADUUCT_M_CHARACTER is replaced by the
					// composition, and only that single character is dropped. Example: with that
					// character being M, adduct "[M+H]+" and composition "C40H80NO8P" give
					// "[C40H80NO8P+H]+". Only the first occurrence is replaced.
					String aNewComposition = aAdduct.substring(0,aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length()) ;
					aDataVector.add(aNewComposition) ;
				}
				else
					aDataVector.add(aComposition) ;
			}
			else
			 aDataVector.add(aComposition) ;

			String aDBStr = "" ;
			// Every identifier getter is dereferenced with length(), so a null value throws and
			// stops the row there; the catch then returns a partial vector. The MS search lists
			// SMILES before CHEBI ID, while the MS/MS and database searches put CHEBI ID before
			// InChI.
			if(aLipidInfo.getLipidatID().length() > 0)
				aDBStr += "LIPIDAT ID("+aLipidInfo.getLipidatID()+"), " ;
			if(aLipidInfo.getPubChemID().length() > 0)
				aDBStr += "PubChem Substance ID("+aLipidInfo.getPubChemID()+"), " ;
			if(aLipidInfo.getInChIKey().length() > 0)
				aDBStr += "InChIKey("+aLipidInfo.getInChIKey()+"), " ;
			if(aLipidInfo.getLipidBankID().length() > 0)
				aDBStr += "LIPIDBANK ID("+aLipidInfo.getLipidBankID()+"), " ;
			if(aLipidInfo.getKEGGID().length() > 0)
				aDBStr += "KEGG ID("+aLipidInfo.getKEGGID()+"), " ;
			if(aLipidInfo.getHMDBID().length() > 0)
				aDBStr += "HMDB ID("+aLipidInfo.getHMDBID()+"), " ;
			if(aLipidInfo.getInChI().length() > 0)
				aDBStr += "InChI("+aLipidInfo.getInChI()+"), " ;
			if(aLipidInfo.getSmiles().length() > 0)
				aDBStr += "SMILES("+aLipidInfo.getSmiles()+"), " ;
			if(aLipidInfo.getChebiID().length() > 0)
				aDBStr += "CHEBI ID("+aLipidInfo.getChebiID()+"), " ;

			if(aDBStr.length() > 0)
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(",")) ;

			aDataVector.add(aDBStr) ;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace() ;
		}

		return aDataVector ;
	}


	/**
	 * This method retrieves properties for a particular lipid from the database, for the given lipid number.
	 */
	public Vector getLipidPropertiesForMSMSDataSearch(int theLipidNo, String theComposition)
	{
		Vector aDataVector = new Vector() ;

		try
		{
			//-- get the LipidInfo object --
			LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo) ;

			//-- create the RowData vector with lipid properties --
			aDataVector.add(aLipidInfo.getLipidID()) ;
			aDataVector.add(aLipidInfo.getAbbreviation()) ;
			aDataVector.add(aLipidInfo.getNameWithoutDb()) ;
			aDataVector.add(aLipidInfo.getShortName()) ;
			if((aLipidInfo.getCarbonCount() > -1)||(aLipidInfo.getDoubleBondCount() > -1))
			{
				String aCarbonDoubleBondString = "" ;
				if(aLipidInfo.getCarbonCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getCarbonCount() ;

				aCarbonDoubleBondString += MenuBundle.getValue("COLON_LBL") ;

				if(aLipidInfo.getDoubleBondCount() > -1)
					aCarbonDoubleBondString += aLipidInfo.getDoubleBondCount() ;

				aDataVector.add(aCarbonDoubleBondString) ;
			}
			else
			{
				aDataVector.add("") ;
			}
			aDataVector.add(aLipidInfo.getTotalDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalTripleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount()+"") ;
			aDataVector.add(aLipidInfo.getSystematicName()) ;
			aDataVector.add(aLipidInfo.getCategory()) ;
			aDataVector.add(aLipidInfo.getMainClass()) ;
			aDataVector.add(aLipidInfo.getSubClass()) ;
			aDataVector.add(new Double(aLipidInfo.getMass()).toString()) ;
			aDataVector.add(theComposition) ;

			String aDBStr = "" ;
			if(aLipidInfo.getLipidatID().length() > 0)
				aDBStr += "LIPIDAT ID("+aLipidInfo.getLipidatID()+"), " ;
			if(aLipidInfo.getPubChemID().length() > 0)
				aDBStr += "PubChem Substance ID("+aLipidInfo.getPubChemID()+"), " ;
			if(aLipidInfo.getInChIKey().length() > 0)
				aDBStr += "InChIKey("+aLipidInfo.getInChIKey()+"), " ;
			if(aLipidInfo.getLipidBankID().length() > 0)
				aDBStr += "LIPIDBANK ID("+aLipidInfo.getLipidBankID()+"), " ;
			if(aLipidInfo.getKEGGID().length() > 0)
				aDBStr += "KEGG ID("+aLipidInfo.getKEGGID()+"), " ;
			if(aLipidInfo.getHMDBID().length() > 0)
				aDBStr += "HMDB ID("+aLipidInfo.getHMDBID()+"), " ;
			if(aLipidInfo.getChebiID().length() > 0)
				aDBStr += "CHEBI ID("+aLipidInfo.getChebiID()+"), " ;
			if(aLipidInfo.getInChI().length() > 0)
				aDBStr += "InChI("+aLipidInfo.getInChI()+"), " ;
			if(aLipidInfo.getSmiles().length() > 0)
				aDBStr += "SMILES("+aLipidInfo.getSmiles()+"), " ;

			if(aDBStr.length() > 0)
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(",")) ;

			aDataVector.add(aDBStr) ;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace() ;
		}

		return aDataVector ;
	}



	/**
	 * This method retrieves properties for a particular lipid from the database, for the given lipid number.
	 */
	public Vector getLipidPropertiesForDataBaseSearch(int theLipidNo)
	{
		Vector aDataVector = new Vector() ;

		try
		{
			//-- get the LipidInfo object --
			LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo) ;

			//-- create the RowData vector with lipid properties --
			aDataVector.add(aLipidInfo.getLipidID()) ;
			aDataVector.add(aLipidInfo.getAbbreviation()) ;
			aDataVector.add(aLipidInfo.getNameWithoutDb()) ;
			aDataVector.add(aLipidInfo.getShortName()) ;
			aDataVector.add(aLipidInfo.getSystematicName()) ;
			aDataVector.add(aLipidInfo.getCategory()) ;
			aDataVector.add(aLipidInfo.getMainClass()) ;
			aDataVector.add(aLipidInfo.getSubClass()) ;
			aDataVector.add(new Double(aLipidInfo.getMass()).toString()) ;
			aDataVector.add(aLipidInfo.getComposition()) ;

			String aDBStr = "" ;
			if(aLipidInfo.getLipidatID().length() > 0)
				aDBStr += "LIPIDAT ID("+aLipidInfo.getLipidatID()+"), " ;
			if(aLipidInfo.getPubChemID().length() > 0)
				aDBStr += "PubChem Substance ID("+aLipidInfo.getPubChemID()+"), " ;
			if(aLipidInfo.getInChIKey().length() > 0)
				aDBStr += "InChIKey("+aLipidInfo.getInChIKey()+"), " ;
			if(aLipidInfo.getLipidBankID().length() > 0)
				aDBStr += "LIPIDBANK ID("+aLipidInfo.getLipidBankID()+"), " ;
			if(aLipidInfo.getKEGGID().length() > 0)
				aDBStr += "KEGG ID("+aLipidInfo.getKEGGID()+"), " ;
			if(aLipidInfo.getHMDBID().length() > 0)
				aDBStr += "HMDB ID("+aLipidInfo.getHMDBID()+"), " ;
			if(aLipidInfo.getChebiID().length() > 0)
				aDBStr += "CHEBI ID("+aLipidInfo.getChebiID()+"), " ;
			if(aLipidInfo.getInChI().length() > 0)
				aDBStr += "InChI("+aLipidInfo.getInChI()+"), " ;
			if(aLipidInfo.getSmiles().length() > 0)
				aDBStr += "SMILES("+aLipidInfo.getSmiles()+"), " ;

			if(aDBStr.length() > 0)
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(",")) ;

			aDataVector.add(aDBStr) ;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace() ;
		}

		return aDataVector ;
	}


	/**
	* @desc This method inserts the MoleculeInfo objects into the database.
	*/
	public void addMoleculeInfo(List theMoleculeInfoList)
	{
		try
		{
			Iterator aIterator = theMoleculeInfoList.iterator() ;
			// One prepared statement is reused for every element, and parameters are reset each
			// pass. Each insert runs on its own call, so a failure partway leaves the earlier rows
			// written and skips the rest.
			String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "ADD_MOLECULE_PROPS_QRY") ;

			//-- create the prepared statement
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMoleculesInfoQuery) ;

			LipidMoleculesInfo aLipidMoleculesInfo = null ;
			while(aIterator.hasNext())
			{
				// Every element must be a LipidMoleculesInfo; any other type throws
				// ClassCastException, which this handler does not catch.
				aLipidMoleculesInfo = (LipidMoleculesInfo)aIterator.next() ;

				aPStmt.setInt(1, aLipidMoleculesInfo.getLipidNo()) ;
				aPStmt.setInt(2, aLipidMoleculesInfo.getMoleculeNo()) ;
				aPStmt.setDouble(3, aLipidMoleculesInfo.getCoordX());
				aPStmt.setDouble(4, aLipidMoleculesInfo.getCoordY());
				aPStmt.setString(5, aLipidMoleculesInfo.getMoleculeAbbreviation()) ;

				PAppDataBase.getDatabase().executeUpdate(aPStmt) ;
			}

			//-- close the PreparedStatement --
			if(aPStmt != null)
				aPStmt.close() ;
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}
	}


	/**
	* @desc This method inserts the LipidBondsInfo objects into the database.
	*/
	public void addBondInfo(List theBondInfoList)
	{
		try
		{
			Iterator aIterator = theBondInfoList.iterator() ;
			String aAddBondsInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "ADD_BONDS_PROPS_QRY") ;

			//-- create the prepared statement
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddBondsInfoQuery) ;

			LipidBondsInfo aLipidBondsInfo = null ;
			while(aIterator.hasNext())
			{
				// Every element must be a LipidBondsInfo. Parameter positions 1 to 4 must match
				// the placeholder order in ADD_BONDS_PROPS_QRY.
				aLipidBondsInfo = (LipidBondsInfo)aIterator.next() ;

				aPStmt.setInt(1, aLipidBondsInfo.getLipidNo()) ;
				aPStmt.setInt(2, aLipidBondsInfo.getMolecule1()) ;
				aPStmt.setInt(3, aLipidBondsInfo.getMolecule2()) ;
				aPStmt.setInt(4, aLipidBondsInfo.getNoOfBondsValue()) ;

				PAppDataBase.getDatabase().executeUpdate(aPStmt) ;
			}

			//-- close the PreparedStatement --
			if(aPStmt != null)
				aPStmt.close() ;
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}
	}


	/**
	* @desc This method inserts the LipidChargeInfo objects into the database.
	*/
	public void addChargeInfo(List theChargeInfoList)
	{
		try
		{
			Iterator aIterator = theChargeInfoList.iterator() ;
			String aAddChargesInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName, "ADD_CHARGE_PROPS_QRY") ;

			//-- create the prepared statement
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddChargesInfoQuery) ;

			LipidChargeInfo aLipidChargeInfo = null ;
			while(aIterator.hasNext())
			{
				// Every element must be a LipidChargeInfo. Parameter positions 1 to 3 must match
				// the placeholder order in ADD_CHARGE_PROPS_QRY.
				aLipidChargeInfo = (LipidChargeInfo)aIterator.next() ;

				aPStmt.setInt(1, aLipidChargeInfo.getLipidNo()) ;
				aPStmt.setInt(2, aLipidChargeInfo.getMoleculeNo()) ;
				aPStmt.setInt(3, aLipidChargeInfo.getChargeValue()) ;

				PAppDataBase.getDatabase().executeUpdate(aPStmt) ;
			}

			//-- close the PreparedStatement --
			if(aPStmt != null)
				aPStmt.close() ;
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}
	}


	/**
	* @desc this method is to get the Molecule Information from the database and returns the vector containing Molecule objects.
	*/
	public Vector getMoleculeInfoVector(int theLipidNo)
	{
		Vector aLipidMoleculesInfoVector = new Vector() ;
		try
		{
			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(this.itsSectionName,"GET_MOLECULEINFO_QRY") ;

			HashMap aRMap = new HashMap() ;
			aRMap.put("#LIPIDNO#", theLipidNo+"") ;
			aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMoleculeInfoQuery, aRMap) ;

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery) ;
			LipidMoleculesInfo aLipidMoleculesInfo = null ;
			while(aRSet.next())
			{
				aLipidMoleculesInfo = new LipidMoleculesInfo() ;
				aLipidMoleculesInfo.setLipidNo(aRSet.getInt("LIPIDNO")) ;
				aLipidMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO")) ;
				aLipidMoleculesInfo.setCoordX(aRSet.getDouble("X_COORD")) ;
				aLipidMoleculesInfo.setCoordY(aRSet.getDouble("Y_COORD")) ;
				aLipidMoleculesInfo.setMoleculeAbbreviation(aRSet.getString("MOLECULE_ABBR")) ;

				// Each row is inserted at index MOLECULE_NO - 1, so molecule numbers must start at
				// 1 and rows must arrive in ascending order without gaps; a row whose index is
				// greater than the current size throws ArrayIndexOutOfBoundsException, which the
				// SQLException handler does not catch. Example: numbers 1, 2, 3 fill slots 0, 1,
				// 2, but 1 then 3 fails on the second row.
				aLipidMoleculesInfoVector.add(aRSet.getInt("MOLECULE_NO")-1, aLipidMoleculesInfo) ;
			}

			if(aRSet != null)
				aRSet.close() ;

		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace() ;
		}

		return aLipidMoleculesInfoVector ;
	}
}
