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

public class LipidModule extends AbstractDataModule {

    private String itsMSDataSearchResultsSectionName = "";

    private String itsDataBaseSearchResultsSectionName = "";

    private String itsMSMSDataSearchResultsSectionName = "";

    /**
     * Replaces the stored MS search results of a profile with the given results and the listed
     * noise peaks; returns false only when a SQLException was thrown, by which time some rows may
     * already be written.
     */
    public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList, 
		int theSelProfileNo, Map theLipidInfoMap, MsSearchParameters theMSDataSearchParameters,
		List theNoiseIndexList, ProfileDetailsData theProfileDetails) {

        boolean aIsAddSuccessful = true;

	    try {

            boolean isErrorTolInDalton = false;
            boolean isErrorTolInPPM = false;

            // The unit is compared with the localized menu text, so both flags stay false for any
            // other text and the delta falls to the mDa branch below.
            if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
                isErrorTolInDalton = true;
            }

            if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))){
                isErrorTolInPPM = true;
            }

            // Existing results of the profile are removed first, so calling this again replaces
            // rather than appends; the delete and the inserts run as separate updates, and a
            // failure partway leaves the profile with only some of the new rows.
            deleteMSDataSearchResults(theSelProfileNo); 

	        Iterator aIterator = theMSDataSearchResultList.iterator();

			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName , "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);

			MSDataSearchResults aMSDataSearchResult = null;
            List aList = null;
            List aLipidMZList = null;
                        
			LipidInfo aLipidInfo = null;

            double aExperimentalMByZ = 0.0;
            double aTheoreticalMByZ = 0.0;
            double aDeltaMass = 0.0;

            int aLCMSGroupID = 0;

            // Taken once before the loop, so row indexes continue from the largest stored value;
            // this call comes after the delete above, so the rows of this profile no longer count
            // toward it.
            int index = getMaxIndexValue();

			while (aIterator.hasNext()) {

				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();

				if (aMSDataSearchResult != null) {

					aList = aMSDataSearchResult.getLipidList();
                    aLipidMZList = aMSDataSearchResult.getLipidMZList();

					if(aList.size() > 0){

						for(int i = 0; i < aList.size(); i++){							

							// Keys in the lipid list that have no entry in the map are skipped
							// without writing a row, so a result whose lipids all miss the map
							// leaves no row at all.
							aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList.get(i));
							if(aLipidInfo != null){

								aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
								aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());

                                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                                // The m/z list is read at the same position as the lipid list, so
                                // both lists must be the same length and in the same order; the
                                // value is parsed from its string form and a non-numeric entry
                                // throws NumberFormatException, which the SQLException handler
                                // does not catch.
                                aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());

                                aDeltaMass = 0.0;

                                // delta mass in Da, in ppm, or otherwise in mDa
                                if(isErrorTolInDalton){
                                    aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
                                }else if(isErrorTolInPPM){
                                    // Signed difference scaled by one million over the theoretical
                                    // value, e.g. 500.0100 observed against 500.0000 theoretical
                                    // gives 0.01 * 1000000 / 500 = 20 ppm. A theoretical m/z of
                                    // zero makes this an infinite or NaN value rather than an
                                    // exception.
                                    aDeltaMass = (1*1000000)*(aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
                                }else{
                                    // Any unit other than Da or PPM falls here and is scaled by
                                    // 1000, so 500.0100 against 500.0000 stores 10; the stored
                                    // value is therefore in the unit chosen for the search.
                                    aDeltaMass = (1*1000)*(aExperimentalMByZ - aTheoreticalMByZ);
                                }

								aPStmt.setDouble(3, aTheoreticalMByZ);
								aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
								// Only the magnitude is stored, so whether the observed peak sat
								// above or below the theoretical value is lost.
								aPStmt.setDouble(5, Math.abs(aDeltaMass));
								aPStmt.setString(6, aLipidInfo.getAbbreviation());
								aPStmt.setString(7, aMSDataSearchResult.getAdduct());
								aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
								aPStmt.setInt(9, aLipidInfo.getLipidNo());
								aPStmt.setString(10, aLipidInfo.getLipidID());
								aPStmt.setString(11, aLipidInfo.getComposition());
								aPStmt.setString(12, aLipidInfo.getCategory());
								aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
								aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());

                                aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

                                aPStmt.setInt(15, aLCMSGroupID);
								aPStmt.setString(16, aLipidInfo.getSubClass());
                                aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                                aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                                // The index is only advanced for rows that carry a matched lipid;
                                // unmatched peaks and noise peaks store 0 in this column instead.
                                index= index+1;
                                aPStmt.setInt(19, index);
                                aPStmt.setBoolean(20, false);
								PAppDataBase.getDatabase().executeUpdate(aPStmt);
							}
						}

					}else{

						// A peak with no candidate lipids is still stored once, with zeros and
						// empty strings in every lipid column, so it stays visible in the results.
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());

                        aPStmt.setDouble(3, 0.0);
                        aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
                        aPStmt.setDouble(5, 0.0);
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
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}

				}
                				
			}

            if(theNoiseIndexList.size() > 0){

                List aMByZList = theProfileDetails.getMzList();
				List aIntensityList = theProfileDetails.getIntensityList();
                List aRetentionTimeList = theProfileDetails.getRetentionTimeList();

                int aIndex = -1;

                for(int i=0; i < theNoiseIndexList.size(); i++){

                    // Each noise peak gets its own group id, counting on from the group id of the
                    // last search result written; with no search results written the first noise
                    // group id is 1.
                    aLCMSGroupID++;
                    // Each entry is a position into the profile's m/z, intensity and retention
                    // time lists, all of which must be at least that long.
                    aIndex = (Integer)theNoiseIndexList.get(i);

                    aPStmt.setInt(1, theSelProfileNo);
                    aPStmt.setDouble(2, (Double)aMByZList.get(aIndex));
                    aPStmt.setDouble(3, 0.0);
                    aPStmt.setDouble(4, (Double)aIntensityList.get(aIndex));
                    aPStmt.setDouble(5, 0.0);
                    aPStmt.setString(6, "");
                    aPStmt.setString(7, "");
                    aPStmt.setInt(8, 0);
                    // Lipid number -1 marks a noise row, unlike the 0 used for an unmatched peak.
                    aPStmt.setInt(9, -1);
                    aPStmt.setString(10, "");
                    aPStmt.setString(11, "");
                    aPStmt.setString(12, "");
                    aPStmt.setDouble(13, (Double)aRetentionTimeList.get(aIndex));
                    aPStmt.setDouble(14, 0.0);
                    aPStmt.setInt(15, aLCMSGroupID);
                    aPStmt.setString(16, "");
                    // Isotope level and peak list name come from the last search result read in
                    // the loop, so a non-empty noise list needs at least one search result and the
                    // last one must not be null.
                    aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                    aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                    aPStmt.setInt(19, 0);
                    aPStmt.setBoolean(20, false);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);

                }
            }

			// The statement is only closed on success; when an update throws, the close is
			// skipped.
			if (aPStmt != null) {
				aPStmt.close();	
			}

	    } catch (SQLException theSQLException) {
	        aIsAddSuccessful = false;
	        theSQLException.printStackTrace();
	    }

		return aIsAddSuccessful;

	}

	public void deleteMSDataSearchResults(int theSelProfileNo){

		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName , "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();

		// The profile number is put into the query text by token substitution rather than as a
		// bound parameter.
		aMap.put("#PROFILENO#", ""+theSelProfileNo);
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery , aMap);

		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);

		return;

	}

    /**
     *
     * Adds the given MSMSDataSearchResults list to the database.
     *
     * @param  selProfileNo               the profile no
     * @param  msmsDataSearchResultsList  the msms data search result list
     * @param  nodeType                   1 stores the results unselected without index,
     *                                    2 stores them with their selection and new indexes
     */
    public void addMSMSDataSearchResults(final int selProfileNo,
    		final List msmsDataSearchResultsList,final int nodeType) {

    	try {
    		deleteMSMSDataSearchResults(selProfileNo);

    		final String sddSearchResultQueryL = PAppDataBase.getQueryManager().
    				getQuery(itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
    		final PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(
    				sddSearchResultQueryL);

    		MSMSDataSearchResults searchResultsL = null;

    		// Any node type other than 1 or 2 writes nothing, yet the previous results have
    		// already been deleted above.
    		if (nodeType == 1) {

    			for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {

    				searchResultsL = (MSMSDataSearchResults) msmsDataSearchResultsList.get(i);

    				preparedStmtL.setInt(1, selProfileNo);
    				preparedStmtL.setInt(2, searchResultsL.getLipidRank());
    				preparedStmtL.setDouble(3, (searchResultsL.getLipidScore()));
    				preparedStmtL.setString(4, searchResultsL.getLipidID());
    				preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
    				preparedStmtL.setInt(6, searchResultsL.getLipidNo());
					preparedStmtL.setDouble(7, (searchResultsL.getTheoreticalMByZ()));
    				preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
    				preparedStmtL.setDouble(9, (searchResultsL.getLipidMass()));
    				preparedStmtL.setBoolean(10, false);
                    // Type 1 rows are stored unselected with index -1; type 2 rows keep their
                    // selection flag and get indexes counting up from the current maximum.
                    preparedStmtL.setInt(11, -1);
    				preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
					preparedStmtL.setDouble(13, (searchResultsL.getSumOfRelativeIntensity()));
					preparedStmtL.setDouble(14, (searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon()));
    				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
    			}

    		} else if (nodeType == 2) {

                int indexL = getMaxIndexValueForMSMS();

    			for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {

    				searchResultsL = (MSMSDataSearchResults) msmsDataSearchResultsList.get(i);

    				preparedStmtL.setInt(1, selProfileNo);
    				preparedStmtL.setInt(2, searchResultsL.getLipidRank());
    				preparedStmtL.setDouble(3, (searchResultsL.getLipidScore()));
    				preparedStmtL.setString(4, searchResultsL.getLipidID());
    				preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
    				preparedStmtL.setInt(6, searchResultsL.getLipidNo());
					preparedStmtL.setDouble(7, (searchResultsL.getTheoreticalMByZ()));
    				preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
    				preparedStmtL.setDouble(9, (searchResultsL.getLipidMass()));
                    preparedStmtL.setBoolean(10, searchResultsL.isSelectedResult());
                    indexL = indexL + 1;
                    preparedStmtL.setInt(11, indexL);
    				preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
					preparedStmtL.setDouble(13, (searchResultsL.getSumOfRelativeIntensity()));
					preparedStmtL.setDouble(14, (searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon()));
    				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
    			}
    		}

    		if (preparedStmtL != null) {
    			preparedStmtL.close();
    		}

    	} catch (final SQLException sqlEx) {
    		sqlEx.printStackTrace();
    	}
    }

    /**
     *
     * This method deletes the MSMS data search results of the given profile.
     * @param theSelProfileNo  The profile no
     */
    public void deleteMSMSDataSearchResults(int theSelProfileNo){

		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROFILENO#", ""+theSelProfileNo);

        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery , aMap);       

		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
        
		return;

	}    

    /**
     *
     * This method gets the msms data search result profile result data for the
     * given profile no.
     * @param theProfileNo - the profile no.
     * @return Vector of data  for msms data search result.
     */
    public Vector getMSMSDataSearchResultDataVector(int theProfileNo){

        Vector aDataVector = new Vector();

		try {

            // Shows at least one and at most four decimal places, e.g. 500.0 or 500.1235.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The second argument 8 is passed as shown; when no parameters come back, an empty
            // vector is returned.
            MsmsSearchParameters aMSMSDataSearchParameters = getMSMSDataSearchParam(theProfileNo, 8);
			
			if (aMSMSDataSearchParameters != null) {

                String aModestr = "+" ;
                String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
                if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                    aModestr = "-";
                    aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
                }

                String aStartStr = "";
                String aEndStr = "";
                
                // split the adduct around 'M' so the composition can be placed in between
                if(aAdductStr.length()>0){

                    // Only the first 'M' splits the adduct, e.g. "[M+H]+" gives "[" before and
                    // "+H]+" after the composition; an adduct without 'M' leaves both parts empty
                    // and shows the bare composition.
                    int aMIndex = aAdductStr.indexOf('M');

                    if(aMIndex != -1 ){
                        StringBuffer aAdduct = new StringBuffer(aAdductStr);
                        aStartStr = aAdduct.substring( 0, aMIndex);
                        aEndStr = aAdduct.substring( aMIndex+1, aAdduct.length());
                    }
                }

                String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();		
				aRMap.put("#PROFILENO#", ""+theProfileNo);

		        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery , aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

                // The charge state is parsed from its text form and throws NumberFormatException
                // if it is not an integer, which the handler below does not catch.
                int aCharge = (new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState())).intValue();

                String aNewComposition = "";
                Vector aVector = null;

				while (aRSet.next()) {

                    aNewComposition = "";
                    aVector = new Vector();
                    aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aRSet.getString("LIPIDID"));
                    aNewComposition = aStartStr + aRSet.getString("COMPOSITION") + aEndStr;
                    // The display cell is HTML, with the charge and polarity sign as a
                    // superscript, e.g. "2-".
                    aVector.add("<html>" + aNewComposition.trim() + "<sup> " + aCharge + aModestr + "</sup></html>");
                    // Every row repeats the same precursor m/z taken from the search parameters,
                    // not from the stored row.
                    aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
                    aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));                    
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					aVector.add((new Integer(aRSet.getInt("LIPIDNO"))));

					aDataVector.add(aVector);

                }

				// The result set is closed only when the loop finishes without an exception.
				if (aRSet != null) {
					aRSet.close();
				}                                
			}
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}

		return aDataVector;
	}

    /**
     *
     * Adds the given data base search result list to the database.
     * @param  theDBSearchResultInfoList    The DataBase search result list
     * @param  theProfileNo                 The profile no
     */
	public void addDataBaseSearchResults(List theDBSearchResultInfoList, int theProfileNo){

		try {

			// Previous results of the profile are deleted first, so this call replaces them; a
			// failed insert partway leaves only some of the new rows.
			deleteDataBaseSearchResults(theProfileNo);

			Iterator aIterator = theDBSearchResultInfoList.iterator();

			String aAddDBSearchResultsInfoQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName , "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddDBSearchResultsInfoQuery);

			DataBaseSearchResults aDBSrchResultsInfo = null;

			while (aIterator.hasNext()) {

				aDBSrchResultsInfo = (DataBaseSearchResults) aIterator.next();

				aPStmt.setInt(1,theProfileNo);
				aPStmt.setString(2, aDBSrchResultsInfo.getLipidID());
				aPStmt.setString(3, aDBSrchResultsInfo.getAbbreviation());
				aPStmt.setString(4, aDBSrchResultsInfo.getComposition());
				aPStmt.setDouble(5, aDBSrchResultsInfo.getMass());
				aPStmt.setInt(6, aDBSrchResultsInfo.getLipidNo());
                aPStmt.setString(7, aDBSrchResultsInfo.getCategory());
				aPStmt.setInt(8, aDBSrchResultsInfo.getCarbonCount());
				aPStmt.setInt(9, aDBSrchResultsInfo.getDoubleBondCount());

				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null) {
				aPStmt.close();	
			}		

		}catch (SQLException theSException) {	
			theSException.printStackTrace();
		}
	}

    /**
     *
     * This method deletes the data base search result data for a particular profile
     *
     * @param theSelProfileNo  The profile no
     */
	public void deleteDataBaseSearchResults(int theSelProfileNo){

		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName , "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROFILENO#", ""+theSelProfileNo);

		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);

		return;

	}

    /**
     *
     * This method adds the lipid information to the database.
     */
    public void addLipidInformation(List theLipidInfoList) {

        // The query is read from the inherited section name, unlike the other queries in this
        // class, which use the three section fields here.
        String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName , "ADD_PROPS_QRY");

        try {

            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
            Iterator aIterator = theLipidInfoList.iterator();
            LipidInfo aLipidInfo = null;

			// Every inserted lipid is tagged with the same database version, read once before the
			// loop.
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
                // Synonyms are bound through setObject with the extra argument 2000, as shown.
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

                PAppDataBase.getDatabase().executeUpdate(aPStmt);
            }

            if (aPStmt != null) {
                aPStmt.close();
            }

         }catch (SQLException theEx) {
            theEx.printStackTrace();
        }
    }    

}
