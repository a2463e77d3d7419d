package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.DataBaseSearchResults;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Persists lipid search data for a profile: MS search results, MS/MS search results, database
 * search results and the lipid information rows. Each kind of result uses its own query-manager
 * section, and queries are looked up by section name plus key.
 */
public class LipidModule extends AbstractDataModule {

        /**
         * Section names select which block of queries the query manager returns for each result
         * table. The MS, database-search and MS/MS methods all read their queries through these
         * three fields.
         */
        private String itsMSDataSearchResultsSectionName = "";
        private String itsDataBaseSearchResultsSectionName = "";
        private String itsMSMSDataSearchResultsSectionName = "";

        /**
	 * This method is used to add all the MS/LC-MS Data Analysis MS
	 * Search results into database.
	 * 
	 * @param theMSDataSearchResultList :
	 *            MS search results
	 * @param theSelProfileNo :
	 *            Selected profile no
     * @param theLipidInfoMap :
     *            map containing the lipid details against the lipid_no.
	 * @return true : search result added successfully <br>
	 *         false : unable to add the search result into database
	 */
        public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList,
			int theSelProfileNo, Map theLipidInfoMap, MsSearchParameters theMSDataSearchParameters,
                        List theNoiseIndexList, ProfileDetailsData theProfileDetails) {
		boolean aIsAddSuccessful = true;
		try {
                    boolean isErrorTolInDalton = false;
                    boolean isErrorTolInPPM = false;

                    // The unit decides how the delta mass is computed further down. If the unit
                    // matches neither the Da nor the PPM label, the third formula is used.
                    if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                        isErrorTolInDalton = true;
                    }
                    if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))) {
                        isErrorTolInPPM = true;
                    }

                    // Existing rows for this profile are removed before inserting, so saving again
                    // replaces the profile's results rather than appending to them. The delete is
                    // already done before any insert can fail.
                    deleteMSDataSearchResults(theSelProfileNo);
                    Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase
					.getQueryManager().getQuery(
							this.itsMSDataSearchResultsSectionName,
							"ADD_PROPS_QRY");
			
			PreparedStatement aPStmt = PAppDataBase
					.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
                        List aLipidMZList = null;
			LipidInfo aLipidInfo = null;
                        double aExperimentalMByZ = 0.00;
                        double aTheoreticalMByZ = 0.00;
                        double aDeltaMass = 0.00;
                        int aLCMSGroupID = 0;
                        // Row indexes continue from the current maximum, so matched rows get
                        // indexes that do not collide with rows already stored. Only matched lipid
                        // rows advance it; placeholder and noise rows store 0 instead.
                        int index = getMaxIndexValue();
			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator
						.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
                                        aLipidMZList = aMSDataSearchResult.getLipidMZList();
					// A result with no candidate lipids still gets one row, in the else branch, so
					// every peak stays visible.
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							// The lipid list holds keys into theLipidInfoMap. A key with no entry
							// in the map is skipped without a row, so a result can end up with
							// fewer rows than candidates, or none.
							aLipidInfo = (LipidInfo) theLipidInfoMap
									.get(aList.get(i));
							if (aLipidInfo != null) {
								aPStmt.setInt(1, aMSDataSearchResult
										.getProfileNo());
								aPStmt.setDouble(2, aMSDataSearchResult
										.getMByZValue());

                                                                aExperimentalMByZ = aMSDataSearchResult
										.getMByZValue();
                                                                // The m/z list is read at the same position i as the
                                                                // lipid list, so both lists must have the same
                                                                // length and order.
                                                                aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
                                                                aDeltaMass = 0.00;
                                                                // Worked numbers: experimental 760.585 and
                                                                // theoretical 760.580 give 0.005 in Da, about 6.57
                                                                // in ppm (1e6 * 0.005 / 760.58), and 5.0 with the
                                                                // 1000x factor.
                                                                if(isErrorTolInDalton) {
                                                                    aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
                                                                } else if(isErrorTolInPPM) {
                                                                    aDeltaMass = 1000000.00 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
                                                                } else {
                                                                    aDeltaMass = 1000.00 * (aExperimentalMByZ - aTheoreticalMByZ);
                                                                }

                                                                aPStmt.setDouble(3, aTheoreticalMByZ);

								aPStmt.setDouble(4, aMSDataSearchResult
										.getIntensity());
								// Only the magnitude is stored, so whether the peak was above or
								// below the theoretical value is not kept.
								aPStmt.setDouble(5, Math.abs(aDeltaMass));
								aPStmt.setString(6, aLipidInfo
										.getAbbreviation());
								aPStmt.setString(7, aMSDataSearchResult
										.getAdduct());
								aPStmt.setInt(8, aMSDataSearchResult
										.getChargeState());
								aPStmt.setInt(9, aLipidInfo.getLipidNo());
								aPStmt.setString(10, aLipidInfo.getLipidID());
								aPStmt.setString(11, aLipidInfo
										.getComposition());
								aPStmt.setString(12, aLipidInfo.getCategory());
								aPStmt.setDouble(13, aMSDataSearchResult
										.getRetentionTime());
								aPStmt.setDouble(14, aMSDataSearchResult
										.getDriftTime());
                                                                aLCMSGroupID = aMSDataSearchResult
                                                                                .getLCMSGroupID();
								aPStmt.setInt(15, aLCMSGroupID);
								aPStmt.setString(16, aLipidInfo
										.getSubClass());
                                                                aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                                                                aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                                                                // Pre-incremented, so the first new row gets max +
                                                                // 1.
                                                                index = index + 1;
                                                                aPStmt.setInt(19, index);
                                                                aPStmt.setBoolean(20, false);
                                                                aPStmt.setString(21, aLipidInfo.getNameWithoutDb());
								PAppDataBase.getDatabase()
										.executeUpdate(aPStmt);
							}
						}
					}
					else {
                                                // Placeholder row for a peak without candidates:
                                                // lipid number 0, empty identifiers and zero
                                                // theoretical m/z and delta mass.
                                                aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
                                                aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
                                                aPStmt.setDouble(3, 0.00);
                                                aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
                                                aPStmt.setDouble(5, 0.00);
                                                aPStmt.setString(6, "");
                                                aPStmt.setString(7, aMSDataSearchResult.getAdduct());
                                                aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
                                                aPStmt.setInt(9, 0);
                                                aPStmt.setString(10, "");
                                                aPStmt.setString(11, "");
                                                aPStmt.setString(12, "");
                                                aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
                                                aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());
                                                aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
                                                aPStmt.setInt(15, aLCMSGroupID);
                                                aPStmt.setString(16, "");
                                                aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                                                aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                                                aPStmt.setInt(19, 0);
                                                aPStmt.setBoolean(20, false);
                                                aPStmt.setString(21, "");
                                                PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}
				}
			}
                        // Noise peaks are stored as extra rows. They are told apart from unmatched
                        // peaks by lipid number -1 instead of 0.
                        if(theNoiseIndexList.size() > 0) {
                            // The m/z, intensity and retention time lists are parallel. Each noise
                            // index selects the same position in all three.
                            List aMByZList = theProfileDetails.getMzList();
                            List aIntensityList = theProfileDetails.getIntensityList();
                            List aRetentionTimeList = theProfileDetails.getRetentionTimeList();

                            int aIndex = -1;

                            for (int i = 0; i < theNoiseIndexList.size(); i++) {
                                // Noise group ids continue on from the group id of the last result
                                // row written, so each noise peak gets its own group after the
                                // real groups. If no row was written, numbering starts at 1.
                                aLCMSGroupID = aLCMSGroupID + 1;

                                aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();

                                aPStmt.setInt(1, theSelProfileNo);
                                aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
                                aPStmt.setDouble(3, 0.00);
                                aPStmt.setDouble(4, ((Double)aIntensityList.get(aIndex)).doubleValue());
                                aPStmt.setDouble(5, 0.00);
                                aPStmt.setString(6, "");
                                aPStmt.setString(7, "");
                                aPStmt.setInt(8,0);
                                aPStmt.setInt(9, -1);
                                aPStmt.setString(10, "");
                                aPStmt.setString(11, "");
                                aPStmt.setString(12, "");
                                aPStmt.setDouble(13, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
                                aPStmt.setDouble(14, 0.00);
                                aPStmt.setInt(15, aLCMSGroupID);
                                aPStmt.setString(16, "");
                                // Isotope level and peak list name come from the last result
                                // object reached in the loop above.
                                aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                                aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                                aPStmt.setInt(19, 0);
                                aPStmt.setBoolean(20, false);
                                aPStmt.setString(21, "");
                                PAppDataBase.getDatabase().executeUpdate(aPStmt);
                            }
                        }
			if (aPStmt != null) {
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) {
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

        /**
	 * This method is used to delete MSDataSearch results based on the profile_no
	 * 
	 * @param theSelProfileNo :
	 *            Selected profile no
	 */
        public void deleteMSDataSearchResults(int theSelProfileNo) {
            String aDelProfResQuery = PAppDataBase.getQueryManager()
                    .getQuery(this.itsMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
            HashMap aMap = new HashMap();
            // The profile number is put into the query text through the #PROFILENO# placeholder,
            // not bound as a parameter.
            aMap.put("#PROFILENO#", theSelProfileNo + "");
            aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(
                    aDelProfResQuery, aMap);
            PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
        }

         /**
	 * This method is used to add all the MSMS Data Analysis MS
	 * Search results into database.
	 *
	 * @param selProfileNo :
	 *            Selected profile no
	 */
        public void addMSMSDataSearchResults(int selProfileNo, List msmsDataSearchResultsList, int nodeType) {
            try {
                deleteMSMSDataSearchResults(selProfileNo);

                String sddSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(
                        this.itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
                PreparedStatement preparedStmtL =
                        PAppDataBase.getDatabase().getPreparedStatement(sddSearchResultQueryL);

                MSMSDataSearchResults searchResultsL = null;
                if(nodeType == 1) {
                    for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {
                        searchResultsL = (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);
                        preparedStmtL.setInt(1, selProfileNo);
                        preparedStmtL.setInt(2, searchResultsL.getLipidRank());
                        preparedStmtL.setDouble(3, searchResultsL.getLipidScore());
                        preparedStmtL.setString(4, searchResultsL.getLipidID());
                        preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
                        preparedStmtL.setInt(6, searchResultsL.getLipidNo());
                        preparedStmtL.setDouble(7, searchResultsL.getTheoreticalMByZ());
                        preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
                        preparedStmtL.setDouble(9, searchResultsL.getLipidMass());
                        preparedStmtL.setBoolean(10, false);
                        preparedStmtL.setInt(11, -1);
                        preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
                        preparedStmtL.setDouble(13, searchResultsL.getSumOfRelativeIntensity());
                        preparedStmtL.setDouble(14, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
                        preparedStmtL.setString(15, searchResultsL.getAdductName());
                        preparedStmtL.setString(16, searchResultsL.getAbbreviation());
                        preparedStmtL.setString(17, searchResultsL.getNameWithoutDb());
                        PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
                    }
                } else if(nodeType == 2) {
                    // As in the MS save, indexes continue from the current stored maximum, and the
                    // first row gets max + 1.
                    int indexL = getMaxIndexValueForMSMS();
                    for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {
                        searchResultsL = (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);
                        preparedStmtL.setInt(1, selProfileNo);
                        preparedStmtL.setInt(2, searchResultsL.getLipidRank());
                        preparedStmtL.setDouble(3, searchResultsL.getLipidScore());
                        preparedStmtL.setString(4, searchResultsL.getLipidID());
                        preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
                        preparedStmtL.setInt(6, searchResultsL.getLipidNo());
                        preparedStmtL.setDouble(7, searchResultsL.getTheoreticalMByZ());
                        preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
                        preparedStmtL.setDouble(9, searchResultsL.getLipidMass());
                        preparedStmtL.setBoolean(10, searchResultsL.isSelectedResult());
                        indexL = indexL + 1;
                        preparedStmtL.setInt(11, indexL);
                        preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
                        preparedStmtL.setDouble(13, searchResultsL.getSumOfRelativeIntensity());
                        preparedStmtL.setDouble(14, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
                        preparedStmtL.setString(15, searchResultsL.getAdductName());
                        preparedStmtL.setString(16, searchResultsL.getAbbreviation());
                        preparedStmtL.setString(17, searchResultsL.getNameWithoutDb());
                        PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
                    }
                }

                if (preparedStmtL != null) {
                    preparedStmtL.close();
                }
            }
            catch (SQLException sqlEx) {
                // Errors are only printed. Callers get no signal, and the delete may already have
                // happened.
                sqlEx.printStackTrace();
            }
        }

        /**
	 * This method is used to delete MSMSDataSearch results based on the profile_no
	 *
	 * @param theSelProfileNo :
	 *            Selected profile no
	 */
        public void deleteMSMSDataSearchResults(int theSelProfileNo) {
            String aDelProfResQuery = PAppDataBase.getQueryManager()
                    .getQuery(this.itsMSMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theSelProfileNo + "");
            aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(
                    aDelProfResQuery, aMap);
            PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
        }

        /**
	 * This method is used to get all the MSMSDataSearch result details
	 *
	 * @param profileNo :
     *            Selected profileNo
	 * @return Vector contains search result data vector
	 */
        public Vector getMSMSDataSearchResultDataVector(int profileNo) {
            Vector dataVectorL = new Vector();
            try {
                DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
                MsmsSearchParameters msmsDataSearchParametersL = getMSMSDataSearchParam(profileNo, 8);
                if(msmsDataSearchParametersL != null) {
                    String modestrL = "";
                    // Only the NEGATIVE polarity label gives "-". Every other value, including
                    // unknown ones, gives "+".
                    if(msmsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                        modestrL = "-";
                    } else
                    {
                        modestrL = "+";
                    }
                    String adductStrL = "";
                    String getSearchResultQueryL = PAppDataBase.getQueryManager().
                            getQuery(this.itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
                    HashMap dataMapL = new HashMap();
                    dataMapL.put("#PROFILENO#", profileNo + "");
                    getSearchResultQueryL = PAppDataBase.getQueryManager().
                            getQuery(getSearchResultQueryL, dataMapL);

                    ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
                    // The precursor charge state is shown on every row, whatever the row's own
                    // adduct.
                    int chargeStateL = new Integer(msmsDataSearchParametersL.getPrecursorIonChargeState());
                    String compositionL = "";
                    Vector vectorL = null;
                    while(resultSetL.next()) {
                        adductStrL = resultSetL.getString("ADDUCT");
                        compositionL = resultSetL.getString("COMPOSITION");
                        // The first "M" in the adduct is replaced by the composition. For example,
                        // adduct "[M+H]" with composition C40H80NO8P becomes "[C40H80NO8P+H]". An
                        // empty adduct leaves the plain composition.
                        if(adductStrL.length() > 0) {
                            compositionL = adductStrL.replaceFirst("M", compositionL);
                        }
                        vectorL = new Vector();
                        vectorL.add(new Integer(resultSetL.getInt("RANK")).toString());
                        vectorL.add(resultSetL.getString("LIPIDID"));
                        // HTML so the table renders the charge as a superscript, for example "1+"
                        // after the formula.
                        vectorL.add("<html>" + compositionL.trim() +
                                "<sup> " + chargeStateL + modestrL + "</sup></html>");
                        // The precursor m/z comes from the search parameters, so it is the same on
                        // every row. Numbers use at least one and at most four decimals, for
                        // example 760.5 or 760.5851.
                        vectorL.add(decimalFormatL.format(msmsDataSearchParametersL.getPrecursorIonMzValue()));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));
                        // The column order here is what readers of this vector index by. Unlike
                        // the other cells, the lipid number is added as an Integer, not a String.
                        vectorL.add(resultSetL.getInt("LIPIDNO"));
                        dataVectorL.add(vectorL);
                    }
                    if(resultSetL != null) {
                        resultSetL.close();
                    }
                }
            }
            catch (SQLException exception) {
                exception.printStackTrace();
            }
            return dataVectorL;
        }

        /**
         * This method is used to add all the database Search results info
         * into database.
         * @param dbSearchResultInfoList :database Search results info list
         * @param profileNo :profile No
         */
        public void addDataBaseSearchResults(List dbSearchResultInfoList, int profileNo) {
            try {
                deleteDataBaseSearchResults(profileNo);
                Iterator iteratorL = dbSearchResultInfoList.iterator();
                String addDbSearchResultsInfoQueryL = PAppDataBase.getQueryManager()
                        .getQuery(this.itsDataBaseSearchResultsSectionName, "ADD_PROPS_QRY");
                PreparedStatement preparedStmtL =
                        PAppDataBase.getDatabase().getPreparedStatement(
                        addDbSearchResultsInfoQueryL);
                DataBaseSearchResults dbSrchResultsInfoL = null;
                while (iteratorL.hasNext()) {
                    dbSrchResultsInfoL = (DataBaseSearchResults) iteratorL.next();
                    preparedStmtL.setInt(1, profileNo);
                    preparedStmtL.setString(2, dbSrchResultsInfoL.getLipidId());
                    preparedStmtL.setString(3, dbSrchResultsInfoL.getAbbreviation());
                    preparedStmtL.setString(4, dbSrchResultsInfoL.getComposition());
                    preparedStmtL.setDouble(5, dbSrchResultsInfoL.getMass());
                    preparedStmtL.setInt(6, dbSrchResultsInfoL.getLipidNo());
                    preparedStmtL.setString(7, dbSrchResultsInfoL.getCategory());
                    preparedStmtL.setInt(8, dbSrchResultsInfoL.getCarbonCount());
                    preparedStmtL.setInt(9, dbSrchResultsInfoL.getDoubleBondCount());
                    // One insert per entry. An empty list still deletes the old rows and leaves
                    // none.
                    PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
                }
                if (preparedStmtL != null) {
                    preparedStmtL.close();
                }
            }
            catch (SQLException sqlException) {
                sqlException.printStackTrace();
            }
        }

        /**
	 * This method is used to delete DatabaseSearch results based on the profile_no
	 *
	 * @param selProfileNo :
	 *            Selected profile no
	 */
        public void deleteDataBaseSearchResults(int selProfileNo) {
            String delProfResQueryL = PAppDataBase.getQueryManager()
                    .getQuery(this.itsDataBaseSearchResultsSectionName, "DELETE_PROPS_QRY");
            HashMap dataMapL = new HashMap();
            dataMapL.put("#PROFILENO#", selProfileNo + "");
            delProfResQueryL = PAppDataBase.getQueryManager().getQuery(
                    delProfResQueryL, dataMapL);
            PAppDataBase.getDatabase().executeUpdate(delProfResQueryL);
        }

        /**
	 * This method is used to add all the lipid_information into database.
	 * 
	 * @param theLipidInfoList : lipid information list.
	 */
	public void addLipidInformation(List theLipidInfoList) {
		
		String aAddSearchResultQuery = PAppDataBase
				.getQueryManager().getQuery(this.itsSectionName, "ADD_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase
					.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			Iterator aIterator = theLipidInfoList.iterator();
			LipidInfo aLipidInfo = null;

                        // Read once so every row in this batch is stamped with the same server
                        // database version.
                        float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;

			
			while (aIterator.hasNext()) {
				aLipidInfo = (LipidInfo) aIterator.next();
				aPStmt.setInt(1, aLipidInfo.getLipidNo());
                                aPStmt.setString(2, aLipidInfo.getLipidID());
                                aPStmt.setString(3, aLipidInfo.getAbbreviation());
                                aPStmt.setString(4, aLipidInfo.getSystematicName());
                                aPStmt.setString(5, aLipidInfo.getCategory());
                                aPStmt.setString(6, aLipidInfo.getMainClass());
                                aPStmt.setString(7, aLipidInfo.getSubClass());
                                aPStmt.setDouble(8, aLipidInfo.getMass());
                                aPStmt.setString(9, aLipidInfo.getComposition());
                                // 2000 is java.sql.Types.JAVA_OBJECT, so synonyms are passed
                                // through as an object rather than converted to text here.
                                aPStmt.setObject(10, aLipidInfo.getSynonyms(), 2000);
                                aPStmt.setString(11, aLipidInfo.getPubChemID());
                                aPStmt.setString(12, aLipidInfo.getInChIKey());
                                aPStmt.setString(13, aLipidInfo.getLipidBankID());
                                aPStmt.setString(14, aLipidInfo.getKEGGID());
                                aPStmt.setString(15, aLipidInfo.getHMDBID());
                                aPStmt.setString(16, aLipidInfo.getChebiID());
                                aPStmt.setString(17, aLipidInfo.getLipidatID());
                                aPStmt.setInt(18, aLipidInfo.getOxygenNegativeCount());
                                aPStmt.setInt(19, aLipidInfo.getNitrogenPositiveCount());
                                aPStmt.setInt(20, aLipidInfo.getSulphurPositiveCount());

                                aPStmt.setFloat(21, aServerDBVersion);

                                aPStmt.setInt(22, aLipidInfo.getCarbonCount());
                                aPStmt.setInt(23, aLipidInfo.getDoubleBondCount());
                                aPStmt.setString(24, aLipidInfo.getInChI());
                                aPStmt.setString(25, aLipidInfo.getSmiles());
                                aPStmt.setInt(26, aLipidInfo.getTotalDoubleBondCount());
                                aPStmt.setInt(27, aLipidInfo.getTotalTripleBondCount());
                                aPStmt.setInt(28, aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
                                aPStmt.setString(29, aLipidInfo.getShortName());
                                aPStmt.setString(30, aLipidInfo.getNameWithoutDb());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) {
				aPStmt.close();
			}
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}

    }
