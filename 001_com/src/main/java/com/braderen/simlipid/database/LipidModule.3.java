package com.braderen.simlipid.database;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Data module for lipid profiles: deletes per-lipid charge and molecular species rows, and builds
 * row vectors for the MS data search, MS annotation and database search result tables.
 */
public class LipidModule extends AbstractDataModule {

	private String itsMSDataSearchResultsSectionName = "";
	
	private String itsDataBaseSearchResultsSectionName = "";

	/**
	 * Binds and executes delete query, in batches of 15, to delete charge information for the selected Lipids
	 * 
	 * @param theLipidNoList
	 * 			contain the LIPIDNO's of the selected Lipids
	 */
	public void deleteChargeInformation(List theLipidNoList) {
		int aMaxInQueryValueForDeleteAndUpdate = 15;
		int aLoopCounter = theLipidNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
		List aList = null;
		String aLipidNoStr = "";
		String aDelProfResQuery = "";
		String aLipidNoAttribute = "#LIPIDNO#";
		HashMap aMap = null;

		// The loop runs size/15 + 1 times, so a list of exactly 15 (or any multiple of 15) ids
		// makes a last pass with an empty sublist, which the size check below skips. Example: 31
		// ids give batches of 15, 15 and 1; 30 ids give 15, 15 and an empty one.
		for (int i = 0; i <= aLoopCounter; i++) {

			// The last batch is cut at the list end so subList never gets an end index past
			// size().
			if (((i + 1) * aMaxInQueryValueForDeleteAndUpdate) > theLipidNoList.size()) {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate), theLipidNoList.size());
			} else {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate),
						((i + 1) * aMaxInQueryValueForDeleteAndUpdate));
			}
			if (aList.size() > 0) {
				// List.toString gives "[a, b, c]"; dropping the brackets leaves "a, b, c", which
				// replaces #LIPIDNO# in the query text. This needs each element's toString to be
				// the bare LIPIDNO.
				aLipidNoStr = aList.toString();
				aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_CHARGEINFO_QRY");
				aMap = new HashMap();
				aMap.put(aLipidNoAttribute, aLipidNoStr);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
			}
		}
	}

	/**
	 * Binds and executes delete query, in batches of 15, to delete molecular species details for the selected Lipids
	 * 
	 * @param theLipidNoList
	 * 			contain the LIPIDNO's of the selected Lipids
	 */

	public void deleteMoleculesInformation(List theLipidNoList) {
		int aMaxInQueryValueForDeleteAndUpdate = 15;
		int aLoopCounter = theLipidNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
		List aList = null;
		String aLipidNoStr = "";
		String aDelProfResQuery = "";
		String aLipidNoAttribute = "#LIPIDNO#";

		HashMap aMap = null;

		// Same batching as deleteChargeInformation: size/15 + 1 passes, with an empty last batch
		// skipped when the size is a multiple of 15.
		for (int i = 0; i <= aLoopCounter; i++) {

			if (((i + 1) * aMaxInQueryValueForDeleteAndUpdate) > theLipidNoList.size()) {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate), theLipidNoList.size());
			} else {
				aList = theLipidNoList.subList((i * aMaxInQueryValueForDeleteAndUpdate),
						((i + 1) * aMaxInQueryValueForDeleteAndUpdate));
			}
			if (aList.size() > 0) {
				// The bracketless toString of the batch becomes the #LIPIDNO# value, for example
				// "4, 9, 12".
				aLipidNoStr = aList.toString();
				aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_MOLECULESINFO_QRY");
				aMap = new HashMap();
				aMap.put(aLipidNoAttribute, aLipidNoStr);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
			}
		}
	}

	/**
	 * Forms the vector to display records in the MS data Search Results Table
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name of which MS
	 *            data Result records need to be retrieved
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of records corresponding
	 *         to MS data search results table
	 */
	public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
		Vector aDataVector = new Vector();
		try {

			boolean isMSEFile = false;
			// Only the MSE file type adds the retention time and drift time columns to each row.
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				isMSEFile = true;
			}
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			// A null search parameter record for this profile leaves the result vector empty; rows
			// are read only when one exists.
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
				// The adduct ion lists are read from the lipid parameter file under the working
				// directory's data folder. Every row needs them to pick the charge sign from its
				// adduct.
				lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));

				List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
				List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				while (aRSet.next()) {
					// Collect MS data Search results rows one by one
					aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, isMSEFile, theFileType,
							positiveAdductListL, negativeAdductListL));

				}
				// The result set is closed only on the normal path; an SQLException from next() or
				// a row read skips this close.
				if (aRSet != null) {
					aRSet.close();
				}
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms the vector to display records in the Distinct MZ Search Results table
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name of which MS
	 *            data Result records need to be retrieved
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of records corresponding
	 *         to Distinct M/Z table
	 */

	public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
		Vector aDataVector = new Vector();
		try {
			List aUniqueMZList = new ArrayList();
			boolean isMSEFile = false;
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				isMSEFile = true;
			}

			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				// aModestr is set here but never used to build rows; the row sign comes from
				// getMSDataSearchResultsRowVector.
				if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-";
				}

				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
						|| Utility.getIsDiaLipidProfile(theFileType)) {
					aModestr = "";
				}
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				double aMByZ = 0.0;
				LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
				lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));
				List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
				List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

				while (aRSet.next()) {
					aMByZ = aRSet.getDouble("MBYZ");
					// Distinctness is exact double equality on MBYZ, so values that differ only
					// past the stored precision count as separate rows. Only the first row per
					// MBYZ in query order is kept, so the kept row depends on the query's
					// ordering.
					if (!aUniqueMZList.contains(aMByZ)) {
						// Allows only the first record of each Distinct MZ to be collected in
						// to vector
						aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, isMSEFile, theFileType,
								positiveAdductListL, negativeAdductListL));
						// The value is boxed the same way as for the contains check above, so
						// Double.equals matches repeats.
						aUniqueMZList.add(Double.valueOf(aMByZ));
					}

				}
				if (aRSet != null) {
					aRSet.close();
				}
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
				aUniqueMZList = null;
			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms the vector to display records in the Distinct Chemical formula
	 * table
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name of which MS
	 *            Result records need to be retrieved
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of records corresponding
	 *         to MS data Distinct Chemical formula table
	 */

	public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType) {

		Vector aDataVector = new Vector();
		try {

			List aUniqueChemicalFormulaList = new ArrayList();
			boolean isMSEFile = false;
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				isMSEFile = true;
			}
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				String aChemicalFormula = "";
				LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
				lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator")
						+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));

				List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
				List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();

				while (aRSet.next()) {
					aChemicalFormula = aRSet.getString("COMPOSITION");

					// Only the first row per COMPOSITION string in query order is kept. Matching
					// is exact and case-sensitive.
					if (!aUniqueChemicalFormulaList.contains(aChemicalFormula)) {
						// Allows only the first record of each Distinct Chemical formula
						// to be collected in to vector
						aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, isMSEFile, theFileType,
								positiveAdductListL, negativeAdductListL));
						aUniqueChemicalFormulaList.add(aChemicalFormula);
					}
				}
				if (aRSet != null) {
					aRSet.close();
				}
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
				aUniqueChemicalFormulaList = null;
			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms each row vector to display collection of records in the MS data
	 * Search Results Table
	 * 
	 * @param theRSet
	 *            contain result set corresponding to MS data Result records
	 * @return aVector Vector contain a list of records corresponding to MS data
	 *         Result table
	 * @throws SQLException
	 */
	public Vector getMSDataSearchResultsRowVector(ResultSet theRSet, DecimalFormat theDecimalFormat,
			boolean theIsMSEFile, String theFileType, List<String> positiveAdductList, List<String> negativeAdductList)
			throws SQLException {
		// With LCMS peak list or DIA data, and with a non-empty adduct lacking the M character,
		// the sign stays empty and the superscript shows only the charge.
		String modestrL = "";
		Vector aVector = new Vector();
		boolean isLcmsDataL = false;
		// LCMS and DIA rows get a leading selection flag column and a trailing INDEX_VALUE column,
		// so the column count differs by file type.
		if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
				|| Utility.getIsDiaLipidProfile(theFileType)) {
			aVector.add(new Boolean(theRSet.getBoolean("IS_SELECTED_RESULT")));
			isLcmsDataL = true;
		}
		aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));
		aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));
		aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));
		aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));

		if (theIsMSEFile) {
			aVector.add(theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME")));
			aVector.add(theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME")));
		}

		aVector.add(theRSet.getString("SUB_CLASS"));

		// Name fallback order: NAMEWITHOUTDB, then ABBREVIATION, then LIPIDID. Empty strings
		// trigger the fallback; a null column value would throw at length().
		String valueL = (String) theRSet.getString("NAMEWITHOUTDB");
		if (valueL.length() != 0) {
			aVector.add(valueL);

		} else {
			valueL = (String) theRSet.getString("ABBREVIATION");
			if (valueL.length() != 0) {
				aVector.add(valueL);
			} else {
				aVector.add(theRSet.getString("LIPIDID"));
			}
		}

		int aCharge = theRSet.getInt("CHARGE_STATE");
		String aAdductStr = theRSet.getString("ADDUCT");
		String aNewComposition = "";

		// The adduct is a template where the M character stands for the molecule. For example,
		// with "[M+H]" and composition "C5H10", the result is "[C5H10+H]". Only the first M is
		// replaced. A null ADDUCT would throw here.
		if (aAdductStr.length() > 0) {
			int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
			if (aMIndex != -1) {
				if (!isLcmsDataL) {
					// For non-LCMS data the sign comes from which configured ion list holds the
					// adduct; anything not resolved as POSITIVE is shown as "-".
					if (Utility.getPolarityByAdduct(positiveAdductList, negativeAdductList, aAdductStr)
							.equals(MenuBundle.getValue("POSITIVE"))) {
						modestrL = "+";
					} else {

						modestrL = "-";
					}
				}

				StringBuffer aAdduct = new StringBuffer(aAdductStr);
				aNewComposition = aAdduct.substring(0, aMIndex) + theRSet.getString("COMPOSITION")
						+ aAdduct.substring(aMIndex + 1, aAdduct.length());
				aAdduct = null;
			} else {
				aNewComposition = theRSet.getString("COMPOSITION");
			}
		} else {
			aNewComposition = theRSet.getString("COMPOSITION");
		}
		// The composition and charge are wrapped in HTML so the table cell renders the charge and
		// sign as a superscript, for example "<html>C5H10<sup> 1+</sup></html>".
		aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + modestrL + "</sup></html>");
		aVector.add(new Integer(theRSet.getInt("LIPIDNO")));
		// A constant 0 column follows LIPIDNO in every row.
		aVector.add(new Integer(0));
		if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(theFileType)) {
			aVector.add(new Integer(theRSet.getInt("INDEX_VALUE")));
		}
		return aVector;
	}

	/**
	 * Forms the vector of MS annotation rows; rows without a matched lipid
	 * (LIPIDNO not positive) get empty name and composition columns
	 * 
	 * @param theProfileNo
	 *            contain profile no of corresponding Profile name
	 * @param theFileType
	 *            fileType of the input data
	 * @return Vector contain a list of MS annotation records
	 */
	public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType) {
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try {
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				// In this table the sign comes from the profile's search polarity rather than each
				// adduct, and it is blank for LCMS peak list and DIA data.
				if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-";
				}

				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))
						|| Utility.getIsDiaLipidProfile(theFileType)) {
					aModestr = "";
				}
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				int aSNoCount = 1;
				int aLipidNo = 1;
				int aCharge = 1;
				Vector aVector = null;
				while (aRSet.next()) {
					aLipidNo = aRSet.getInt("LIPIDNO");
					// Rows without a matched lipid keep their m/z, intensity and times. Name,
					// LIPIDNO and composition become "" or 0, and the adduct cell is blank when
					// the charge is not positive. Both branches keep the same column order.
					if (aLipidNo > 0) {
						aVector = new Vector();
						// The serial number counts every row, matched or not, starting at 1.
						aVector.add(new Integer(aSNoCount));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
						String valueL = (String) aRSet.getString("NAMEWITHOUTDB");
						if (valueL.length() != 0) {
							aVector.add(valueL);
						} else {
							valueL = (String) aRSet.getString("ABBREVIATION");
							if (valueL.length() != 0) {
								aVector.add(valueL);
							} else {
								aVector.add(aRSet.getString("LIPIDID"));
							}
						}
						aCharge = aRSet.getInt("CHARGE_STATE");

						aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>");
						aVector.add(new Boolean(false));
						aVector.add(new Integer(aLipidNo));
						aVector.add(aRSet.getString("COMPOSITION"));
						aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
						aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
						aDataVector.add(aVector);
						aSNoCount++;
					} else {
						aVector = new Vector();
						aVector.add(new Integer(aSNoCount));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
						aVector.add("");
						aCharge = aRSet.getInt("CHARGE_STATE");
						if (aCharge > 0) {
							aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr
									+ "</sup></html>");
						} else {
							aVector.add("");
						}
						aVector.add(new Boolean(false));
						aVector.add(new Integer(0));
						aVector.add("");
						aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
						aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
						aDataVector.add(aVector);
						aSNoCount++;
					}

				}
				if (aRSet != null) {
					aRSet.close();
				}

			}

		} catch (java.sql.SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Forms the vector to display records in the Database search results table
	 * 
	 * @param profileNo
	 *            contain profile no of corresponding Profile name
	 * @return dataVector Vector contain a list of records corresponding to
	 *         database search results table
	 */
	public Vector getDataBaseSearchResultsDataVector(int profileNo) {

		Vector dataVectorL = new Vector();

		try {
			// A null database search parameter record for this profile leaves the result vector
			// empty.
			DbSearchParameters dataBaseSearchParametersL = getDatabaseSearchParam(profileNo, 5);
			if (dataBaseSearchParametersL != null) {

				String getSearchResultQueryL = PAppDataBase.getQueryManager()
						.getQuery(itsDataBaseSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");

				HashMap dataMapL = new HashMap();
				dataMapL.put("#PROFILENO#", profileNo + "");
				getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,
						dataMapL);

				ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
				Vector vectorL = null;
				int carbonCountL = 0;
				int doubleBondCountL = 0;

				while (resultSetL.next()) {

					vectorL = new Vector();

					vectorL.add(resultSetL.getString("MASS"));
					vectorL.add(resultSetL.getString("LIPIDID"));
					carbonCountL = resultSetL.getInt("CARBON_COUNT");

					// A negative carbon or double-bond count is shown as an empty cell instead of
					// the number.
					if (carbonCountL >= 0) {
						vectorL.add(carbonCountL + "");
					} else {
						vectorL.add("");
					}

					doubleBondCountL = resultSetL.getInt("DOUBLEBOND_COUNT");

					if (doubleBondCountL >= 0) {
						vectorL.add(doubleBondCountL + "");
					} else {
						vectorL.add("");
					}

					vectorL.add(resultSetL.getString("COMPOSITION"));
					vectorL.add(resultSetL.getString("ABBREVIATION"));
					vectorL.add(resultSetL.getString("CATEGORY"));
					// LIPIDNO is read as a string here, unlike the Integer used in the MS tables.
					vectorL.add(resultSetL.getString("LIPIDNO"));

					dataVectorL.add(vectorL);
				}
				if (resultSetL != null) {
					resultSetL.close();
				}
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		return dataVectorL;
	}
}
