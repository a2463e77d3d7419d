/*
 * Stores and reads HTP run data using SQL text looked up by section and key from the shared query
 * manager. Values are either bound through prepared statements or substituted as text into
 * placeholders such as #PROCESSID#, and then run on the shared database. A run is registered by
 * addHTPInfo, which takes the next process ID from getMaxHTPProcessID. Search parameters, profile
 * details and matched m/z intensity rows are then stored against profile numbers; the
 * profile-detail and m/z adds first delete that profile's earlier rows. List lookups and deletes
 * split their input into chunks of 500 or 15, and SQL errors are printed rather than thrown.
 */
package com.braderen.simlipid.database;

import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.HTPMatchedMZIntensityInfo;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This Class is used for retrieving/update Property data for HTP
 */
public class HTPModule extends AbstractDataModule
{

	/**
	 * Section names select which group of queries the query manager answers from; this one holds
	 * the search-parameter SQL, while itsHTPSectionName holds the HTP run, profile-detail and m/z
	 * queries.
	 */
	private String itsParamSectionName = "";
	private String itsHTPSectionName = "";

	public HTPModule()
	{
		itsParamSectionName = "SEARCHPARAMS";
		itsHTPSectionName = "HTPINFO";
		// itsSectionName is inherited from AbstractDataModule; here it points the lipid lookup in
		// getLipidNoHTPInfoMap at the lipid info queries.
		itsSectionName = "LIPIDINFO";
	}

	/**
	 * This method returns a maximum processID
	 * @return int theProcessID
	 */
	private int getMaxHTPProcessID()
	{
		// Stays 0 when the result set is null, has no rows, or the query throws, so addHTPInfo
		// then hands out ID 1.
		int aProcessID = 0;

		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "GET_MAX_PROCESSID_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null)
			{
				// Each row overwrites the value, so if several rows came back the last row's first
				// column would win.
				while (aRSet.next())
				{
					aProcessID = aRSet.getInt(1);
				}

				aRSet.close();
			}

		}

		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aProcessID;
	}

	/**
	 * This method is used to add htpInfo to database
	 *
	 * @param theRandomNo
	 * @param theReportParam
	 * @return int aProcessID
	 */
	public int addHTPInfo(String theRandomNo, GenerateHtpReportParameters theReportParam)
	{
		// The ID is assigned before the insert runs, so if the insert throws, the caller still
		// gets the ID that was attempted rather than 0.
		int aProcessID = 0;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			aProcessID = getMaxHTPProcessID();
			// The new ID is the current maximum plus one, e.g. a stored maximum of 41 gives 42;
			// the read and the insert are separate statements.
			aProcessID++;

			aPStmt.setInt(1, aProcessID);
			aPStmt.setString(2, theRandomNo);
			// The whole report parameter object is bound in one column with setObject.
			aPStmt.setObject(3, theReportParam);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			if (aPStmt != null)
			{
				aPStmt.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aProcessID;
	}

	/**
	 * this method is used to add msDataSearchParameters and
	 * msmsDataSearchParameters to database
	 *
	 * @param theMSMSProfileNoSearchParamMap
	 * @param msProfileNoSearchParamMap
	 */
	public void addHTPSearchParam(Map theMSMSProfileNoSearchParamMap, Map<Integer, MsSearchParameters> msProfileNoSearchParamMap)
	{
		try
		{
			int aMSProfileNo = 0;
			// Type code 12 marks MS search parameters and 13 below marks MS/MS ones;
			// deleteHTPSearchParam removes rows of both codes through the literal "12,13".
			int aHTPMSDataSearchParamType = 12;
			String aQuery = "";
			PreparedStatement aPStmt  = null;
			MsSearchParameters msDataSearchParametersL = null;

			Iterator<Integer> msSearchParameterMapIteratorL = msProfileNoSearchParamMap.keySet().iterator();
			while(msSearchParameterMapIteratorL.hasNext()) {
				aMSProfileNo = msSearchParameterMapIteratorL.next();
				msDataSearchParametersL = msProfileNoSearchParamMap.get(aMSProfileNo);

				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"UPDATE_PROPS_QRY");
				// The statement is prepared and closed once per profile, not reused across the
				// loop.
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

				// The update binds object, profile number, type; the insert below binds profile
				// number, type, object, so the two SQL texts take their placeholders in different
				// orders.
				aPStmt.setObject(1, msDataSearchParametersL);
				aPStmt.setInt(2, aMSProfileNo);
				aPStmt.setInt(3, aHTPMSDataSearchParamType);
				// The returned row count decides between update and insert, so calling again with
				// the same profile number and type replaces the stored object instead of adding a
				// second row.
				int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);

				if (aPStmt != null) {
					aPStmt.close();
				}

				// Nothing updated, so the parameters are inserted instead
				if (aUpdate == 0) {
					aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"ADD_PROPS_QRY");
					aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
					aPStmt.setInt(1, aMSProfileNo);
					aPStmt.setInt(2, aHTPMSDataSearchParamType);
					aPStmt.setObject(3, msDataSearchParametersL);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					if (aPStmt != null) {
						aPStmt.close();
					}
				}
			}

			MsmsSearchParameters aMSMSDataSearchParameters = null;
			int aMSMSProfileNo = 0;
			int aHTPMSMSDataSearchParamType = 13;
			// The MS/MS map is raw, so each key is printed and parsed back into an int; a key
			// whose text is not an integer throws NumberFormatException, which the SQLException
			// catch below does not handle.
			Iterator aKeySetIterator = theMSMSProfileNoSearchParamMap.keySet().iterator();

			while(aKeySetIterator.hasNext())
			{
				aMSMSProfileNo = new Integer(aKeySetIterator.next().toString());
				// The parsed int is boxed back to Integer for the lookup, so a value is found only
				// when the map's keys are Integers.
				aMSMSDataSearchParameters = (MsmsSearchParameters)theMSMSProfileNoSearchParamMap.get(aMSMSProfileNo);

				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"UPDATE_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

				aPStmt.setObject(1,aMSMSDataSearchParameters);
				aPStmt.setInt(2,aMSMSProfileNo);
				aPStmt.setInt(3,aHTPMSMSDataSearchParamType);
				int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);

				if(aPStmt != null) {
					aPStmt.close();
				}

				if(aUpdate == 0) {
					aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,"ADD_PROPS_QRY");
					aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
					aPStmt.setInt(1, aMSMSProfileNo);
					aPStmt.setInt(2, aHTPMSMSDataSearchParamType);
					aPStmt.setObject(3, aMSMSDataSearchParameters);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					if (aPStmt != null) {
						aPStmt.close();
					}
				}
			}
		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}
	}

	/**
	 * This method does nothing for HTP data
	 *
	 * @param theSeqNo
	 */
	public void delete(int theSeqNo) {
	}

	/**
	 * This method is used to return list of informations of HTP
	 *
	 * @param theProcessID
	 * @return List aHTPInfoList
	 */
	public List getHTPInfo(int theProcessID)
	{
		// Each row adds two entries, RANDOMNO then REPORTPARAM, so the first row's pair sits at
		// indexes 0 and 1 and callers must read by position.
		List aHTPInfoList = new ArrayList();

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "GET_PROPS_QRY");
			HashMap aMap = new HashMap();
			// The process ID is substituted into the SQL text rather than bound as a parameter.
			aMap.put("#PROCESSID#",theProcessID);

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				while(aRS.next()) {
					aHTPInfoList.add(aRS.getString("RANDOMNO"));
					aHTPInfoList.add(aRS.getObject("REPORTPARAM"));
				}

				aRS.close();
			}

		} catch(SQLException theException) {
			// On error the pairs collected so far are dropped and an empty list is returned.
			aHTPInfoList = new ArrayList();
			theException.printStackTrace();
		}

		return aHTPInfoList;
	}

	/**
	 * this method is used to return a Map, where Mapping between Lipid No to
	 * HTP LipidInfo
	 *
	 * @param theLipidNoList
	 * @return Map aLipidNoHTPInfoMap
	 */
	public Map getLipidNoHTPInfoMap(List theLipidNoList)
	{

		int aMaxInqueryValue = 500;
		// Splits the lipid numbers into IN lists of at most 500. For 1200 numbers the counter is
		// 2, so the loop covers 0–500, 500–1000 and 1000–1200. For exactly 1000 it also reaches
		// subList(1000,1000), which is empty and skipped below. An empty input makes one empty
		// sublist and runs no query.
		int aLoopCounter = theLipidNoList.size()/aMaxInqueryValue;
		Map aLipidNoHTPInfoMap=new HashMap();

		try
		{
			List aList = null;
			String aLipidNoStr = "";
			String aGetSearchResultQuery = "";
			String aLipidNoAttribute="#LIPIDNO#";
			HashMap aRMap = null;
			ResultSet aRSet = null;
			HTPLipidInfo aHTPLipidInfo = null;
			int aLipidNo = 0;

			for(int i = 0; i<=aLoopCounter; i++)
			{
				if((i+1)*aMaxInqueryValue>theLipidNoList.size())
				{
					aList=theLipidNoList.subList(i*aMaxInqueryValue,theLipidNoList.size());
				}
				else
				{
					aList=theLipidNoList.subList(i*aMaxInqueryValue,(i+1)*aMaxInqueryValue);
				}

				if(aList.size()>0)
				{
					// Strip the brackets of the list text to get a comma separated IN list
					aLipidNoStr= aList.toString();
					// For example "[3, 7, 9]" becomes "3, 7, 9", which replaces #LIPIDNO# in the
					// query text.
					aLipidNoStr=aLipidNoStr.substring(1,aLipidNoStr.length()-1);

					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPIDINFO_FOR_HTP_QRY");
					aRMap = new HashMap();
					aRMap.put(aLipidNoAttribute,aLipidNoStr);
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);

					aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
					if(aRSet != null)
					{
						while(aRSet.next())
						{
							aHTPLipidInfo=new HTPLipidInfo();
							aLipidNo = aRSet.getInt("LIPIDNO");

							aHTPLipidInfo.setLipidNo(aLipidNo);
							aHTPLipidInfo.setLipidID(aRSet.getString("LIPIDID"));
							aHTPLipidInfo.setCategory(aRSet.getString("CATEGORY"));
							aHTPLipidInfo.setComposition(aRSet.getString("COMPOSITION"));
							aHTPLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
							aHTPLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							aHTPLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));

							// Keys are the boxed lipid numbers; if two rows share a number, the
							// later row replaces the earlier one.
							aLipidNoHTPInfoMap.put(aLipidNo, aHTPLipidInfo);

						}

						aRSet.close();
					}
				}

			}

		}
		catch(SQLException theException)
		{
			// An error in a later chunk still returns the entries gathered from earlier chunks.
			theException.printStackTrace();
		}

		return aLipidNoHTPInfoMap;

	}

	/**
	 * This method is used to delete HTPSearchParams instances
	 *
	 * @param theProfileNoList
	 */
	public void deleteHTPSearchParam(List theProfileNoList)
	{
		int aMaxInQueryValueForDeleteAndUpdate=15;
		// Same chunking as getLipidNoHTPInfoMap but 15 per statement, e.g. 40 profile numbers give
		// three deletes of 15, 15 and 10.
		int aLoopCounter = (theProfileNoList.size()/aMaxInQueryValueForDeleteAndUpdate);
		// Both parameter type codes written by addHTPSearchParam are removed together for each
		// profile.
		String aHTPSearchParamType = "12,13";
		List aList = null;
		String aProfileNoStr = "";
		String aQuery ="";
		String aProfileNoAttribute = "#PROFILENO#";
		String aParamTypeAttribute = "#PARAMTYPE#";
		HashMap aMap = null;

		for(int i = 0; i<=aLoopCounter; i++)
		{
			if(((i+1)*aMaxInQueryValueForDeleteAndUpdate) > theProfileNoList.size())
			{
				aList=theProfileNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate,theProfileNoList.size());
			}
			else
			{
				aList=theProfileNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate,(i+1)*aMaxInQueryValueForDeleteAndUpdate);
			}

			if(aList.size() > 0)
			{
				aProfileNoStr = aList.toString();
				aProfileNoStr = aProfileNoStr.substring(1,aProfileNoStr.length()-1);

				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_HTP_SRCH_PARAM_QRY");
				aMap = new HashMap();
				aMap.put(aProfileNoAttribute, aProfileNoStr);
				aMap.put(aParamTypeAttribute, aHTPSearchParamType);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

				// This string form of executeUpdate is called outside any try block, so it
				// declares no checked exception.
				PAppDataBase.getDatabase().executeUpdate(aQuery);
			}
		}


	}

	/**
	 * This method is used to save HTP profile details
	 *
	 * @param theProfileNo
	 * @param theHTPProfileDetails
	 * @param theProcessID
	 * @param theMSLevel
	 */
	public void addHTPProfileDetails(int theProfileNo, HtpProfileDetailsData theHTPProfileDetails, int theProcessID, int theMSLevel)
	{
		try
		{
			// Deleting first leaves at most the one new details row per profile from this method,
			// so a repeat call replaces rather than adds.
			deleteHTPProfileDetailsByProfileNo(theProfileNo);

			String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "ADD_HTP_PROFILEDETAILS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// Binding order is profile number, details object, process ID, MS level, matching the
			// positions in ADD_HTP_PROFILEDETAILS_QRY.
			aPStmt.setInt(1, theProfileNo);
			aPStmt.setObject(2, theHTPProfileDetails);
			aPStmt.setInt(3, theProcessID);
			aPStmt.setInt(4, theMSLevel);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			if (aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * This method is used to delete HTP profile details using profileNo
	 *
	 * @param theProfileNo
	 */
	public void deleteHTPProfileDetailsByProfileNo(int theProfileNo)
	{
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName,
				"DELETE_HTP_PROFILEDETAILS_BY_PROFILENO_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROFILENO#", theProfileNo);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		// The profile number is substituted as text, so the delete runs without a prepared
		// statement.
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	/**
	 * This method is used to delete HTP profile details using processID
	 *
	 * @param theProcessID
	 */
	public void deleteHTPProfileDetailsByProcessID(int theProcessID)
	{
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName,
				"DELETE_HTP_PROFILEDETAILS_BY_PROCESSID_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROCESSID#", theProcessID);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	/**
	 * This method is used to delete HTP profile details using list of ProfileNo
	 *
	 * @param theProfileNoList
	 */
	public void deleteHTPProfileDetails(List theProfileNoList)
	{
		int aMaxInQueryValueForDeleteAndUpdate = 15;
		// Chunks of 15 profile numbers, built the same way as in deleteHTPSearchParam.
		int aLoopCounter = (theProfileNoList.size() / aMaxInQueryValueForDeleteAndUpdate);
		List aList = null;
		String aProfileNoStr = "";
		String aQuery = "";
		String aProfileNoAttribute = "#PROFILENO#";
		HashMap aMap = null;

		for (int i = 0; i <= aLoopCounter; i++)
		{
			if (((i + 1) * aMaxInQueryValueForDeleteAndUpdate) > theProfileNoList.size())
			{
				aList = theProfileNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theProfileNoList.size());
			}
			else
			{
				aList = theProfileNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate,
						(i+1) * aMaxInQueryValueForDeleteAndUpdate);
			}

			if(aList.size() > 0)
			{
				aProfileNoStr = aList.toString();
				aProfileNoStr = aProfileNoStr.substring(1, aProfileNoStr.length() - 1);
				aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName,
						"DELETE_HTP_PROFILEDETAILS_BY_PROCESSNO_INQRY");
				aMap = new HashMap();
				aMap.put(aProfileNoAttribute, aProfileNoStr);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				PAppDataBase.getDatabase().executeUpdate(aQuery);
			}
		}
	}

	/**
	 * this method returns HTPProfileDetails from database for the selected
	 * profileNo
	 *
	 * @param theProfileNo
	 * @param theQuery
	 * @return HTPProfileDetailsData aHTPProfileDetails
	 */
	public HtpProfileDetailsData getHTPProfileDetails(int theProfileNo, String theQuery)
	{
		// Stays null when nothing matches or an error occurs; if several rows match, the last
		// row's object is returned.
		HtpProfileDetailsData aHTPProfileDetails = null;

		try {

			// The caller supplies the SQL text itself, which needs a #PROFILENO# placeholder for
			// the profile number to be filled in.
			String aQuery = theQuery;
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo);

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				while (aRS.next()) {
					// A ClassCastException here is caught by the broad catch below, leaving any
					// earlier row's value or null.
					aHTPProfileDetails = (HtpProfileDetailsData) aRS.getObject("DETAILS_OBJECT");
				}

				aRS.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aHTPProfileDetails;
	}

	/**
	 * This method is used to return Map of list of MSLevelRejectedProfileNo
	 *
	 * @param theHTPProcessID
	 * @param theMSLevelsStr
	 * @return Map aMSLevelRejectedProfileNoListMap
	 */
	public Map getMSLevelRejectedProfileNoListMap(int theHTPProcessID, String theMSLevelsStr)
	{
		// When no exception occurs, keys 1, 2 and 3 are always present, even with empty lists, and
		// key 4 only for SLEE clients; an exception before the puts returns an empty map.
		Map aMSLevelRejectedProfileNoListMap = new HashMap();

		try
		{
			final int aMSLevelOne = 1;
			final int aMSLevelTwo = 2;
			List aRejectedProfileNoForValueIntensityList = new ArrayList();
			List aRejectedProfileNoForPrecursorMZList = new ArrayList();
			List aRejectedProfileNoForCEFMZAdductList = new ArrayList();
			List aRejectedProfileNoForRTDTList = new ArrayList();
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "GET_HTP_PROFILENO_MSLEVEL_QRY");
			HashMap aMap = new HashMap();
			ResultSet aRS = null;

			aMap.put("#HTP_PROCESSID#", theHTPProcessID);
			// The levels string is substituted as raw text, e.g. "1, 2, 3" as
			// getProcessIDRejectedProfileNoListMap uses.
			aMap.put("#MS_LEVEL#", theMSLevelsStr);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRS != null) {
				while (aRS.next()) {
					// Rows are routed by MS_LEVEL: 1 and 2 to their own lists, 4 to the RT/DT list
					// only for SLEE clients, and every other level to key 3. A non-SLEE row at
					// level 4 therefore lands under key 3. Column 1 is taken as the profile
					// number.
					if (aRS.getInt("MS_LEVEL") == aMSLevelOne) {
						aRejectedProfileNoForValueIntensityList.add(new Integer(aRS.getInt(1)));
					} else if (aRS.getInt("MS_LEVEL") == aMSLevelTwo) {
						aRejectedProfileNoForPrecursorMZList.add(new Integer(aRS.getInt(1)));
					} else if (Utility.isSLEEClient() && aRS.getInt("MS_LEVEL") == 4) {
						aRejectedProfileNoForRTDTList.add(new Integer(aRS.getInt(1)));
					} else {
						aRejectedProfileNoForCEFMZAdductList.add(new Integer(aRS.getInt(1)));
					}
				}

				aRS.close();
			}

			aMSLevelRejectedProfileNoListMap.put(new Integer(aMSLevelOne), aRejectedProfileNoForValueIntensityList);
			aMSLevelRejectedProfileNoListMap.put(new Integer(aMSLevelTwo), aRejectedProfileNoForPrecursorMZList);
			aMSLevelRejectedProfileNoListMap.put(new Integer(3), aRejectedProfileNoForCEFMZAdductList);
			if (Utility.isSLEEClient()) {
				aMSLevelRejectedProfileNoListMap.put(new Integer(4), aRejectedProfileNoForRTDTList);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}

		return aMSLevelRejectedProfileNoListMap;

	}

	/**
	 * This method is used to add MSMS profile m/z intensity details for the
	 * selected MSMS profile number to database
	 *
	 * @param theSelProfileNo
	 * @param theMatchedMZIntensityList
	 */
	public void addMSMSHTPMatchedMZIntensityData(int theSelProfileNo, List theMatchedMZIntensityList)
	{
		try
		{
			// Earlier rows for this profile are removed first, so the given list replaces them.
			deleteMSMSHTPMatchedMZIntensityData(theSelProfileNo);

			String aAddSearchResultQuery = PAppDataBase.getQueryManager().
			getQuery(itsHTPSectionName, "ADD_HTP_MZ_INTENSITYDETAILS_QRY");
			// One prepared statement is reused for every item, with its four parameters
			// overwritten on each pass.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			HTPMatchedMZIntensityInfo aHTPMatchedMZIntensityInfo = null;

			for (int i = 0; i < theMatchedMZIntensityList.size(); i++)
			{
				aHTPMatchedMZIntensityInfo = (HTPMatchedMZIntensityInfo) theMatchedMZIntensityList.get(i);

				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, aHTPMatchedMZIntensityInfo.getLipidNo());
				aPStmt.setInt(3, aHTPMatchedMZIntensityInfo.getLipidRank());
				aPStmt.setObject(4, aHTPMatchedMZIntensityInfo.getMZIntensityStr(), 2000);

				// Each item is executed on its own; if one fails, the earlier items stay inserted
				// after the delete, and the rest are skipped.
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
	}

	/**
	 * This method is used to delete MSMS HTP profile m/z intensity details for
	 * the selected MSMS profile number
	 *
	 * @param theSelProfileNo
	 */
	public void deleteMSMSHTPMatchedMZIntensityData(int theSelProfileNo)
	{
		try
		{
			String aDeleteSearchResultQuery = PAppDataBase.getQueryManager().
			getQuery(itsHTPSectionName, "DELETE_HTP_MZ_INTENSITYDETAILS_QRY");
			HashMap aMap = new HashMap();

			aMap.put("#PROFILENO#", theSelProfileNo);
			aDeleteSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aDeleteSearchResultQuery, aMap);
			PAppDataBase.getDatabase().executeUpdate(aDeleteSearchResultQuery);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}

	/**
	 * This method is used to return ProcessIDRandomNoMap using list of processID
	 *
	 * @param theProcessIDList
	 * @return Map aProcessIDRandomNoMap
	 */
	public Map getProcessIDRandomNoMap(List theProcessIDList)
	{
		// A LinkedHashMap keeps entries in the order the rows came back, chunk by chunk.
		Map aProcessIDRandomNoMap = new LinkedHashMap();
		int aMaxINQueryValue=500;
		// Chunks of 500 process IDs, built as in getLipidNoHTPInfoMap.
		int aLoopCounter = theProcessIDList.size()/aMaxINQueryValue;
		try
		{
			List aList = null;
			String aProcessIDStr = "";
			String aQuery="";
			String aProcessIDAttribute = "#PROCESSID#";
			HashMap aRMap = null;
			ResultSet aRSet = null;

			for(int i = 0; i<=aLoopCounter; i++)
			{
				if((i+1)*aMaxINQueryValue>theProcessIDList.size())
				{
					aList=theProcessIDList.subList(i*aMaxINQueryValue,theProcessIDList.size());
				}
				else
				{
					aList=theProcessIDList.subList(i*aMaxINQueryValue,(i+1)*aMaxINQueryValue);
				}

				if(aList.size()>0)
				{
					aProcessIDStr= aList.toString();
					aProcessIDStr=aProcessIDStr.substring(1,aProcessIDStr.length()-1);

					aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "GET_PROCESSID_RANDOMNO_QRY");
					aRMap = new HashMap();
					aRMap.put(aProcessIDAttribute,aProcessIDStr);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aRMap );

					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRSet != null)
					{
						while(aRSet.next())
						{
							aProcessIDRandomNoMap.put(aRSet.getInt("PROCESSID"), aRSet.getString("RANDOMNO"));
						}

						aRSet.close();
					}
					aRSet = null;
				}
			}

		}
		catch(SQLException theException)
		{
			theException.printStackTrace();
		}

		return aProcessIDRandomNoMap;
	}

	/**
	 * this method is used to return map for processID and rejectedProfileNo, if
	 * search manager rejects any search from the searchList
	 *
	 * @param theProcessIDList
	 * @return Map aProcessIDRejectedProfileNoListMap
	 */
	public Map getProcessIDRejectedProfileNoListMap(List theProcessIDList)
	{
		// Insertion order follows theProcessIDList; process IDs with no matching rows are left out
		// rather than mapped to an empty list.
		Map aProcessIDRejectedProfileNoListMap=new LinkedHashMap();
		List aRejectedProfileNoList = null;
		String aQuery = "";
		// Levels 1 to 3 are substituted as text into #MS_LEVEL#.
		String aMSLevelsStr = "1, 2, 3";
		String aHTPProcessIDAttribute="#HTP_PROCESSID#";
		String aMSLevelAttribute = "#MS_LEVEL#";
		HashMap aRMap = null;
		ResultSet aRSet = null;
		int aProcessID = -1;

		for(int i = 0; i<theProcessIDList.size(); i++)
		{
			// The try is inside the loop, so a SQL failure for one process ID is printed and the
			// loop goes on to the next.
			try
			{
				aRejectedProfileNoList = new ArrayList();
				// Elements must be Integers; any other type throws ClassCastException, which this
				// catch does not handle.
				aProcessID = (Integer)theProcessIDList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(itsHTPSectionName, "GET_HTP_PROFILENO_QRY");
				aRMap = new HashMap();
				aRMap.put(aHTPProcessIDAttribute, aProcessID);
				aRMap.put(aMSLevelAttribute,aMSLevelsStr);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);

				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet != null)
				{
					while(aRSet.next())
					{
						aRejectedProfileNoList.add(Integer.valueOf(aRSet.getInt("PROFILENO")));
					}

					aRSet.close();
				}

				if(aRejectedProfileNoList.size()>0)
				{
					// If the same process ID appears twice in the input, the second query's list
					// replaces the first.
					aProcessIDRejectedProfileNoListMap.put(aProcessID, aRejectedProfileNoList);
				}

				aRejectedProfileNoList=null;

			}
			catch(SQLException theException)
			{
				theException.printStackTrace();
			}
		}

		return aProcessIDRejectedProfileNoListMap;
	}
}
