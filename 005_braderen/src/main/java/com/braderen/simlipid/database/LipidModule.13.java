package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.FilterLipidsParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Data module that reads and updates lipid search results in the database.
 * The Class extends {@link AbstractDataModule}.
 */

public class LipidModule extends AbstractDataModule {

	/** The its MS data search results section name. */
	private String itsMSDataSearchResultsSectionName = "";

	/** The its MS/MS data search results section name. */
	private String itsMSMSDataSearchResultsSectionName = "";

	/**
	 * Retrieves vector of row of data displayed in the filter panel above MS/MS search results table
	 *
	 * @param profileNofor the profile no for which to retrieve rows
	 * @param lipidRank the lipid no for which to retrieve rows
	 * @param filterLipidsParameters the filter lipids parameters to set status of filtering
	 * @return filter panel rows vector
	 */
	public Vector getMsmsScoreFilterPanelRowVector(int profileNofor, int lipidRank, FilterLipidsParameters filterLipidsParameters) {
		ResultSet resultSetL = null;
		Vector msmsScoreFilterInfoDataVectorL = new Vector();

		try {
			double sumOfRiL = 0.0;
			HashMap rowDataMapL = new HashMap();

			rowDataMapL.put("#PROFILENO#", profileNofor);
			rowDataMapL.put("#LIPIDNO#", lipidRank);

			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MSMS_SCORE_FILTER_INFO_QRY");
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, rowDataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(qryKeyL);

			Vector msmsFilterInfoRowVectorL = new Vector();

			if (resultSetL != null) {
				// Every result row appends its four cells to the same row vector. Two result rows
				// therefore give one panel row of eight cells, not two rows.
				while (resultSetL.next()) {

					sumOfRiL = resultSetL.getDouble("SUM_RI");

					// A sum of zero or less is shown as a blank cell instead of a number.
					if(sumOfRiL > 0.0) {
						msmsFilterInfoRowVectorL.add(sumOfRiL);
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
					// Each of these filter columns holds a value only while its filter is switched
					// on. Otherwise it holds an empty string, so the four cells keep their column
					// positions.
					if(filterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched()) {
						msmsFilterInfoRowVectorL.add(resultSetL.getInt("MATCHED_PEAKS"));
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
					if(filterLipidsParameters.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi()) {
						msmsFilterInfoRowVectorL.add(resultSetL.getDouble("RELATIVE_INTENSITY"));
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
					if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched()) {
						msmsFilterInfoRowVectorL.add(MenuBundle.getValue("YES_LABEL"));
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
				}
			}
			// The outer vector always holds exactly one row vector, even when the query returns no
			// rows. It stays empty only when an exception is thrown before this line.
			msmsScoreFilterInfoDataVectorL.add(msmsFilterInfoRowVectorL);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// This runs even when the query failed. Any exception from closing is printed and
				// does not reach the caller.
				resultSetL.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return msmsScoreFilterInfoDataVectorL;
	}

	/**
	 *  Retrieves adduct name for MS/MS search result
	 *
	 * @param profileNofor the profile no to retrieve adduct name
	 * @param lipidNo the lipid id to retrieve adduct name
	 * @param rank the rank to retrieve a particular adduct name
	 * @return adduct name for search result
	 */
	public String getAdductNameForMsMsSearchResult(int profileNofor, int lipidNo, int rank) {
		String adductNameL = "";
		ResultSet resultSetL = null;
		try {
			HashMap rowDataMapL = new HashMap();

			rowDataMapL.put("#PROFILENO#", profileNofor);
			rowDataMapL.put("#LIPIDNO#", lipidNo);
			rowDataMapL.put("#RANK#", rank);

			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ADDUCTNAME_QRY");
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, rowDataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(qryKeyL);
			if (resultSetL != null) {
				// If several rows match, the adduct name from the last row wins. With no rows the
				// result stays an empty string.
				while (resultSetL.next()) {
					adductNameL = resultSetL.getString(1);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return adductNameL;
	}

	/**
	 * Gets the adduct name of selected adduct from MS/MS search result table.
	 *
	 * @param profileNo the profile no of scan for which to get adduct name
	 * @return adduct name
	 */
	public String getAdductFromMsmsSearchForLcms(int profileNo) {
		ResultSet resultSetL = null;
		String adductName = "";
		try {
			String selectResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ADDUCT_NAME_FOR_SELECTED_SEARCHRESULT_QUERY");
			HashMap paramValuesHashMapL = new HashMap();
			paramValuesHashMapL.put("#PROFILENO#", profileNo + "");
			// Only the row flagged as the selected result is asked for.
			paramValuesHashMapL.put("#IS_SELECTED_RESULT#", true);
			selectResultQueryL = PAppDataBase.getQueryManager().getQuery(selectResultQueryL, paramValuesHashMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(selectResultQueryL);
			if(resultSetL != null) {
				// If more than one row is flagged, the last one read is returned.
				while(resultSetL.next()) {
					adductName = resultSetL.getString("ADDUCT");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return adductName;
	}

	/**
	 * Gets the matched RI of rank one lipid for MS/MS scan.
	 *
	 * @param profileNofor the profile no for MS/MS scan
	 * @return matched RI of rank one lipid for MS/MS scan
	 */
	public String getMatchedRiOfRankOneLipidForMsmsScan(int profileNofor) {
		ResultSet resultSetL = null;
		String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MATCHED_RI_QRY");
		String matchedRi = "";
		try {
			HashMap rowDataMapL = new HashMap();
			rowDataMapL.put("#PROFILENO#", profileNofor + "");
			// The rank is fixed to "1", so only the top-ranked lipid's value is fetched.
			rowDataMapL.put("#RANK#", "1");
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, rowDataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(qryKeyL);
			if(resultSetL != null) {
				// Only the first row is read. The result stays an empty string when there is no
				// row.
				if(resultSetL.next()) {
					matchedRi = resultSetL.getString(1);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return matchedRi;
	}

	/**
	 * Update database MS/MS search results by setting the adduct name for each search result row.
	 *
	 * @param profileNoAndAdductNameMap the profile no and adduct name map
	 */
	public void updateMsmsSearchResults(Map profileNoAndAdductNameMap) {
		try {
			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ADDUCTVALUE_QRY");

			PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(qryKeyL);

			Iterator profileNoAndAdductNameMapIteratorL = profileNoAndAdductNameMap.keySet().iterator();
			int profileNoL = -1;
			while(profileNoAndAdductNameMapIteratorL.hasNext()) {
				// Keys must be Integer and values String. Any other type throws a
				// ClassCastException, which is caught and ends the loop. Updates already executed
				// stay applied, and the statement is then left unclosed.
				profileNoL = (Integer) profileNoAndAdductNameMapIteratorL.next();
				// Parameter 1 is the adduct name and parameter 2 is the profile no. Swapping them
				// changes which column the query sets.
				preparedStmtL.setString(1, (String) profileNoAndAdductNameMap.get(profileNoL));
				preparedStmtL.setInt(2, profileNoL);
				// One update is run per map entry, so an empty map runs no update.
				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
			}
			if(preparedStmtL != null)
				preparedStmtL.close();
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Sets the drift time of mass spectra in database MS search results to -1.0 for passed profile Nos.
	 *
	 * @param profileNosStringL the profile nos on which to set the drift time value
	 */
	public void updateDriftTimeForMsSearchResults(String profileNosStringL) {
		PreparedStatement preparedStatementL = null;
		try {
			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "UPDATE_DRIFT_TIME_QRY");

			HashMap paramValuesHashMapL = new HashMap();
			// The drift time is passed as the text "-1.0", which is the value every listed profile
			// receives.
			paramValuesHashMapL.put("#DRIFTTIME#", "-1.0");
			// The string is placed into the query text as given. It must already be in the form
			// the query's profile no placeholder expects.
			paramValuesHashMapL.put("#PROFILENO#", profileNosStringL);
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, paramValuesHashMapL);
			PAppDataBase.getDatabase().executeUpdate(qryKeyL);

		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(preparedStatementL != null)
					preparedStatementL.close();
			} catch(Exception ex) {}
		}
	}
}
