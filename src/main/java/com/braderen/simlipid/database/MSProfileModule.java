package com.braderen.simlipid.database;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LoadScanData;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.LoadScanMZXMLData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.PKLFileData;
import com.braderen.simlipid.data.ParentProfileInfo;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The profile module of SimLipid: stores and reads the profiles of a project (MSPROFILEINFO), the
 * peak data of each profile (PROFILEDETAILS) and its default parameters (SEARCHPARAMS, type 1),
 * what an averaged profile was averaged from (AVERAGEPROFILEDETAILS) and the data of each Agilent
 * CEF file loaded (AGILENTFILEINFO).
 * A database search node is a row of MSPROFILEINFO whose message type is
 * IAppParameters.DATABASE_SEARCH, a lipid quantitation node one of message type 2; loaded profiles
 * have message type 0.
 */
public class MSProfileModule extends ProfileModule
{
	/** Parameter type of the default parameters of a profile in SEARCHPARAMS. */
	public static final int DEFAULT_PARAM_TYPE = 1;

	/** Message type of a loaded profile. */
	private static final int PROFILE_MESSAGE_TYPE = 0;

	/** Message type of a lipid quantitation node (experiment, sample or scan). */
	private static final int LQ_NODE_MESSAGE_TYPE = 2;

	/**
	 * Query sections of the peak data and of the parameters; the profile rows use itsSectionName.
	 */
	private static final String DETAILS_SECTION = "PROFILEDETAILS";
	private static final String PARAM_SECTION = "SEARCHPARAMS";

	public MSProfileModule()
	{
		super();
	}

	// ===================== Storing ===================== //

	/**
	 * Stores a profile made in the editor: its row, its peak data and its default parameters.
	 * The profile takes the number after the last one.
	 *
	 * @return the number of the new profile, -1 if it was not stored
	 */
	public int add(ProfileDetailsData theProfileDetails, ProfileParameters theDefaultParameter) throws SQLException
	{
		// The new number follows both the last profile number and the last sort number, so it
		// collides with neither. With profiles up to 12 and sort numbers up to 15, the new profile
		// gets 16.
		int aProfileNo = Math.max(lastProfileNo(), getLastSortProfileNo()) + 1;
		// The editor names no profile: its profile is named after its number, as profile and group.
		theDefaultParameter.setProfileName("Peaklist_" + aProfileNo);
		theDefaultParameter.setRawDataFileName(theDefaultParameter.getProfileName());
		String aFileName = theDefaultParameter.getRawDataFileName();
		// The profile number serves as the file number too. The node number is one past the
		// largest node stored, which need not equal the profile number.
		int aStored = addProfileRow(aProfileNo, theDefaultParameter.getProfileName(), PROFILE_MESSAGE_TYPE,
				theDefaultParameter.getScansProfileType(), getMaxProfileNodeNo() + 1, aProfileNo, 0, aFileName,
				theDefaultParameter.getMsLevel(), "", theDefaultParameter.getSpectrumId(), aFileName,
				theDefaultParameter.getPrecursorMbyZ());
		// Nothing else is written when the row was not stored, so no peak data or parameters exist
		// without a row.
		if (aStored <= 0)
			return -1;
		// An SQL error in the peak data propagates from here, while updateDefaultParamObj only
		// prints its own.
		addProfileDetails(aProfileNo, theProfileDetails);
		updateDefaultParamObj(aProfileNo, theDefaultParameter);
		return aProfileNo;
	}

	/**
	 * Stores an empty profile row under theProfileNo, with no name, type or file.
	 */
	@Override
	public void add(int theProfileNo)
	{
		try
		{
			// The node number is one past the largest stored and the file number is the profile
			// number; every other column takes its empty value.
			addProfileRow(theProfileNo, "", PROFILE_MESSAGE_TYPE, 0, getMaxProfileNodeNo() + 1, theProfileNo, 0,
					"", 0, "", 0, "", 0);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Stores a database search node named theProfileName under number theProfileNo.
	 */
	@Override
	public void addDataBaseSearchDetails(int theProfileNo, String theProfileName)
	{
		try
		{
			// A search node takes its own number as node and file number, with no parent.
			addProfileRow(theProfileNo, theProfileName, IAppParameters.DATABASE_SEARCH, 0, theProfileNo, theProfileNo,
					0, "", 0, "", 0, "", 0);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Stores an LC-MS peak list node under theParentProfileNo with its parameters and their MS
	 * level (a profile without parameters: 1 for a parent peak list, theIsSelected, else 2),
	 * theParentName and theFileType name its data.
	 */
	@Override
	public void addLCMSProfileSearchDetails(int theProfileNo, int theParentProfileNo, String theProfileName,
			ProfileParameters theProfileParam, boolean theIsSelected, String theParentName, String theFileType)
	{
		try
		{
			// Node and file number both follow the profile number, and the parent name is stored
			// both as parent name and as file name.
			addProfileRow(theProfileNo, theProfileName, PROFILE_MESSAGE_TYPE, LCMS_PEAKLIST_TYPE, theProfileNo, theProfileNo,
					theParentProfileNo, theParentName, theProfileParam != null ? theProfileParam.getMsLevel() : theIsSelected ? 1 : 2, theFileType, 0, theParentName, 0);
			// Without parameters only the row is stored, so getDefaultParameters returns null for
			// this profile.
			if (theProfileParam != null)
				updateDefaultParamObj(theProfileNo, theProfileParam);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Writes the peaks of the LC-MS profile theProfileNo (one per peak list row: m/z, intensity,
	 * charge states, hits, ion type, adduct, retention and drift time, matched MS/MS files,
	 * isotope label, base file and row index) to the LC-MS profile details file at theMSLevel;
	 * theExtraBytes cover its text columns and theProfileType 22 or 23 keeps the drift times.
	 */
	public void addLCMSProfileDetails(int theProfileNo, List theDriftTimeList, List theMzList, List theIntensityList,
			List theChargeStateList, List theNoOfHitsList, List theIonTypeList, List theCEFAdductList,
			List theRetentionTimeList, List theMatchedMSMSDataFileCountList, List theIsotopeLabelList,
			List theBaseFileNameList, List theRowIndexList, int theExtraBytes, int theMSLevel, int theProfileType)
	{
		ProfileDetailsData aDetails = new ProfileDetailsData();
		aDetails.setMzList(theMzList);
		aDetails.setDriftTimeList(theDriftTimeList);
		aDetails.setIntensityList(theIntensityList);
		aDetails.setChargeList(theChargeStateList);
		aDetails.setNumberOfHitsList(theNoOfHitsList);
		aDetails.setIonTypeList(theIonTypeList);
		aDetails.setCefAdductList(theCEFAdductList);
		aDetails.setRetentionTimeList(theRetentionTimeList);
		aDetails.setMatchedMsmsDataFileCountList(theMatchedMSMSDataFileCountList);
		aDetails.setIsotopeLabelList(theIsotopeLabelList);
		aDetails.setBaseFileNameList(theBaseFileNameList);
		aDetails.setRowIndexList(theRowIndexList);
		Utility.writeLCMSProfileDetailsFile(theProfileNo, aDetails, theMSLevel, theExtraBytes, theProfileType);
	}

	/**
	 * Binds and runs ADD_PROPS_PROFILE_LOADING_QRY; the columns not given take their empty value.
	 */
	private int addProfileRow(int theProfileNo, String theProfileName, int theMessageType, int theProfileType,
			int theNodeNo, int theFileNo, int theParentProfileNo, String theParentName, int theMSLevel,
			String theFileType, int theScanNo, String theFileName, float thePrecursorMZ) throws SQLException
	{
		// The query has 20 placeholders. bindScanColumns sets 1, 2, 9, 11, 13, 17, 18 and 19, and
		// this method sets the rest. A column added to the query must be bound in one of the two,
		// and in storeScan where a loader statement is reused.
		PreparedStatement aPStmt = prepare(itsSectionName, "ADD_PROPS_PROFILE_LOADING_QRY");
		bindScanColumns(aPStmt, theProfileNo, theProfileName, theParentProfileNo, theMSLevel, theScanNo, thePrecursorMZ);
		aPStmt.setInt(3, theMessageType);
		aPStmt.setInt(4, theProfileType);
		aPStmt.setInt(5, theNodeNo);
		// This path always stores 0 in column 6.
		aPStmt.setInt(6, 0);
		aPStmt.setInt(7, theFileNo);
		// Every row stored here carries the server database version in use.
		aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
		aPStmt.setString(10, theParentName);
		aPStmt.setString(12, theFileType);
		// The file number goes into both column 7 and column 14.
		aPStmt.setInt(14, theFileNo);
		aPStmt.setString(15, theFileName);
		aPStmt.setString(16, "");
		// The parent name goes into both column 10 and column 20, and storeScan rebinds the two
		// together.
		aPStmt.setString(20, theParentName);
		// Returns the update count, which callers treat as not stored when it is 0 or less.
		int aResult = PAppDataBase.getDatabase().executeUpdate(aPStmt);
		aPStmt.close();
		return aResult;
	}

	/**
	 * Binds the columns of ADD_PROPS_PROFILE_LOADING_QRY that differ from scan to scan of a file.
	 */
	private static void bindScanColumns(PreparedStatement thePStmt, int theProfileNo, String theProfileName,
			int theParentProfileNo, int theMSLevel, int theScanNo, float thePrecursorMZ) throws SQLException
	{
		// These columns change from scan to scan. Loaders that reuse one statement for a whole
		// file have them rebound once per scan.
		thePStmt.setInt(1, theProfileNo);
		thePStmt.setString(2, theProfileName);
		thePStmt.setInt(9, theParentProfileNo);
		thePStmt.setInt(11, theMSLevel);
		thePStmt.setInt(13, theScanNo);
		// Column 17 takes the profile number, as column 1 does.
		thePStmt.setInt(17, theProfileNo);
		// Rows stored through this module always hold -1 in column 18.
		thePStmt.setInt(18, -1);
		thePStmt.setFloat(19, thePrecursorMZ);
	}

	private void addProfileDetails(int theProfileNo, ProfileDetailsData theProfileDetails) throws SQLException
	{
		// The whole ProfileDetailsData goes into column 2 as a single object, one details row per
		// call.
		PreparedStatement aPStmt = prepare(DETAILS_SECTION, "ADD_PROPS_QRY");
		aPStmt.setInt(1, theProfileNo);
		aPStmt.setObject(2, theProfileDetails);
		PAppDataBase.getDatabase().executeUpdate(aPStmt);
		aPStmt.close();
	}

	/**
	 * Stores theProfileDetails as the peak data of theProfileNo, replacing what it had.
	 */
	public void updateProfileDetailsObject(int theProfileNo, ProfileDetailsData theProfileDetails)
	{
		try
		{
			// This updates first and inserts only when no row was touched, so each profile keeps a
			// single details row.
			PreparedStatement aPStmt = prepare(DETAILS_SECTION, "UPDATE_PROPS_QRY");
			aPStmt.setObject(1, theProfileDetails);
			aPStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
			if (aUpdate == 0)
				addProfileDetails(theProfileNo, theProfileDetails);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Stores the charge states of theDetails as those of theProfileNo.
	 */
	@Override
	public void updateChargeList(int theProfileNo, ProfileDetailsData theDetails)
	{
		// Only the charge list changes; the other stored peak lists stay as they were.
		ProfileDetailsData aStored = getProfileDetailsObject(theProfileNo);
		// With no stored details, theDetails is stored whole rather than just its charges.
		if (aStored == null)
			aStored = theDetails;
		else
			aStored.setChargeList(theDetails.getChargeList());
		updateProfileDetailsObject(theProfileNo, aStored);
	}

	/**
	 * Stores theDefaultParameter as the default parameters of theProfileNo (update, else add).
	 */
	public void updateDefaultParamObj(int theProfileNo, ProfileParameters theDefaultParameter)
	{
		try
		{
			// This updates first and inserts when no row matched, so each profile has one default
			// parameter row of DEFAULT_PARAM_TYPE.
			PreparedStatement aPStmt = prepare(PARAM_SECTION, "UPDATE_PROPS_QRY");
			aPStmt.setObject(1, theDefaultParameter);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, DEFAULT_PARAM_TYPE);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
			if (aUpdate == 0)
			{
				aPStmt = prepare(PARAM_SECTION, "ADD_PROPS_QRY");
				aPStmt.setInt(1, theProfileNo);
				aPStmt.setInt(2, DEFAULT_PARAM_TYPE);
				aPStmt.setObject(3, theDefaultParameter);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				aPStmt.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * The search type is bound first and the profile number second, as updateColumn binds them.
	 */
	public void updateMSProfileInfoSearchType(int theProfileNo, int theSearchType)
	{
		updateColumn("UPDATE_SEARCHTYPE_QRY", theSearchType, theProfileNo);
	}

	/**
	 * Marks theProfileNo as searched against the lipid database of the server version in use.
	 */
	public void updateDBVersion(int theProfileNo)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "UPDATE_DBVERSION_QRY");
			aPStmt.setFloat(1, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(2, theProfileNo);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Renames theProfileNo to theProfileName, in its row and in its default parameters.
	 */
	public void updateProfileName(int theProfileNo, String theProfileName, int theProfileType)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "UPDATE_PROFILENAME_QRY");
			aPStmt.setString(1, theProfileName);
			aPStmt.setInt(2, theProfileNo);
			// Only the row of theProfileNo that has theProfileType is renamed.
			aPStmt.setInt(3, theProfileType);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		// The parameters are renamed even when the row update failed, since that exception is only
		// printed.
		ProfileParameters aParams = getDefaultParameters(theProfileNo);
		if (aParams != null)
		{
			aParams.setProfileName(theProfileName);
			updateDefaultParamObj(theProfileNo, aParams);
		}
	}

	// ===================== Deleting ===================== //

	/**
	 * Deletes the row and the peak data of theProfileNo.
	 */
	@Override
	public void delete(int theProfileNo)
	{
		// The parameters stay; deleteSearchParameters removes them separately.
		deleteByProfileNo(itsSectionName, "DELETE_PROPS_QRY", theProfileNo);
		deleteByProfileNo(DETAILS_SECTION, "DELETE_PROPS_QRY", theProfileNo);
	}

	@Override
	public void delete(int theProfileNo, String theName)
	{
		delete(theProfileNo);
	}

	@Override
	public void deleteDataBaseSearchNode(int theNodeNo)
	{
		delete(theNodeNo);
	}

	/**
	 * Deletes every parameter set (default and search parameters) of theProfileNo.
	 */
	public void deleteSearchParameters(int theProfileNo)
	{
		deleteByProfileNo(PARAM_SECTION, "DELETE_PROFILE_PARAMS_QRY", theProfileNo);
	}

	private void deleteByProfileNo(String theSection, String theQueryName, int theProfileNo)
	{
		try
		{
			PreparedStatement aPStmt = prepare(theSection, theQueryName);
			aPStmt.setInt(1, theProfileNo);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	// ===================== Numbers ===================== //

	@Override
	public int lastProfileNo() throws SQLException
	{
		// Returns 0 when no profile is stored yet or the maximum is NULL.
		return getInt(prepare(itsSectionName, "GET_LAST_PROFILENO_QRY"), 0);
	}

	@Override
	public int getMaxProfileNumber() throws SQLException
	{
		return lastProfileNo();
	}

	/**
	 * Sort numbers can run ahead of profile numbers, which is why new numbers take the larger of
	 * the two.
	 */
	public int getLastSortProfileNo() throws SQLException
	{
		return getInt(prepare(itsSectionName, "GET_LAST_SORT_PROFILENO_QRY"), 0);
	}

	@Override
	public int getMaxProfileNodeNo()
	{
		try
		{
			// An error counts as 0, so a caller adding one gets node number 1.
			return getInt(prepare(itsSectionName, "GET_MAX_NODENO_QRY"), 0);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return 0;
		}
	}

	@Override
	public int getTotalPrjMSProfiles() throws SQLException
	{
		// No open project: its database is closed and counts no profiles.
		if (PAppDataBase.getDatabase().getConnection().isClosed())
			return 0;
		PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILE_COUNT_QRY");
		// Only loaded profiles (message type 0) are counted; search nodes and lipid quantitation
		// nodes are not.
		aPStmt.setInt(1, PROFILE_MESSAGE_TYPE);
		return getInt(aPStmt, 0);
	}

	/**
	 * Returns the file number that theFileName was loaded under as a profile of theProfileType, -1
	 * if it was not loaded.
	 */
	public int getFileNo(String theFileName, int theProfileType)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_FILENO_QRY");
			aPStmt.setString(1, theFileName);
			aPStmt.setInt(2, theProfileType);
			// Returns -1 both for no matching row and for a NULL file number.
			return getInt(aPStmt, -1);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return -1;
		}
	}

	/**
	 * As getFileNo(String, int), for the profiles of theFileType only.
	 */
	public int getFileNo(String theFileName, int theProfileType, String theFileType)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_FILENO_FOR_FILETYPE_QRY");
			aPStmt.setString(1, theFileName);
			aPStmt.setInt(2, theProfileType);
			aPStmt.setString(3, theFileType);
			return getInt(aPStmt, -1);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return -1;
		}
	}

	public int getProfileNoByProfileName(String theProfileName, int theProfileType)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILENO_BY_NAME_QRY");
			aPStmt.setString(1, theProfileName);
			aPStmt.setInt(2, theProfileType);
			return getInt(aPStmt, -1);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return -1;
		}
	}

	// ===================== One profile ===================== //

	/**
	 * Returns the row of theProfileNo, or null when there is none.
	 */
	public ProfileData getProfileData(int theProfileNo)
	{
		ProfileData aProfileData = null;
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILE_QRY");
			aPStmt.setInt(1, theProfileNo);
			ResultSet aRSet = aPStmt.executeQuery();
			if (aRSet.next())
			{
				aProfileData = new ProfileData(aRSet.getInt("PROFILENO"), aRSet.getString("PROFILENAME"),
						aRSet.getInt("PARENTPROFILENO"), aRSet.getInt("FILENO"), aRSet.getInt("PROFILETYPE"),
						aRSet.getString("PARENT_NAME"));
				aProfileData.setFileType(aRSet.getString("FILETYPE"));
				aProfileData.setMSLevel(aRSet.getInt("MS_LEVEL"));
				aProfileData.setSortParentName(aRSet.getString("SORT_PARENT_NAME"));
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aProfileData;
	}

	public String getProfileName(int theProfileNo)
	{
		return (String) getProfileColumn(theProfileNo, "PROFILENAME");
	}

	public String getParentName(int theProfileNo)
	{
		return (String) getProfileColumn(theProfileNo, "PARENT_NAME");
	}

	public String getFileType(int theProfileNo)
	{
		return (String) getProfileColumn(theProfileNo, "FILETYPE");
	}

	/**
	 * Returns the parent profile number of theProfileNo, 0 for a profile without parent and -1 when
	 * there is no such profile.
	 */
	public int getParentProfileNo(int theProfileNo)
	{
		Object aValue = getProfileColumn(theProfileNo, "PARENTPROFILENO");
		// getObject yields null both for a missing row and for a NULL column, and both give -1.
		return aValue == null ? -1 : ((Number) aValue).intValue();
	}

	public int getScanNo(int theProfileNo)
	{
		Object aValue = getProfileColumn(theProfileNo, "SCANNO");
		return aValue == null ? -1 : ((Number) aValue).intValue();
	}

	/**
	 * Returns the search type of theProfileNo; -1 until it is searched.
	 */
	public int getProfileSearchType(int theProfileNo)
	{
		Object aValue = getProfileColumn(theProfileNo, "SEARCHTYPE");
		// Callers treat a value above 0 as searched, so both -1 and 0 mean not searched.
		return aValue == null ? -1 : ((Number) aValue).intValue();
	}

	public float getDBVersion(int theProfileNo)
	{
		Object aValue = getProfileColumn(theProfileNo, "DBVERSION");
		// Returns 0 both when the profile is unknown and when no version is stored.
		return aValue == null ? 0 : ((Number) aValue).floatValue();
	}

	/**
	 * Returns the profile type (Integer) and the file type (String) of theProfileNo; empty when
	 * there is no such profile.
	 */
	public List getProfileTypeInfoList(int theProfileNo)
	{
		List aList = new ArrayList();
		ProfileData aProfileData = getProfileData(theProfileNo);
		if (aProfileData != null)
		{
			// The list holds either two items or none.
			aList.add(new Integer(aProfileData.getProfile_Type()));
			aList.add(aProfileData.getFileType());
		}
		return aList;
	}

	/**
	 * Returns the default parameters of theProfileNo, or null when none were stored.
	 */
	public ProfileParameters getDefaultParameters(int theProfileNo)
	{
		ProfileParameters aParams = null;
		try
		{
			PreparedStatement aPStmt = prepare(PARAM_SECTION, "GET_PROFILE_PARAM_QRY");
			aPStmt.setInt(1, theProfileNo);
			aPStmt.setInt(2, DEFAULT_PARAM_TYPE);
			ResultSet aRSet = aPStmt.executeQuery();
			// Only the first row of the default parameter type is read.
			if (aRSet.next())
				aParams = (ProfileParameters) aRSet.getObject(1);
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aParams;
	}

	/**
	 * Returns the peak data of theProfileNo: the stored details, else those written to the profile
	 * details file of its parent; null when there are none.
	 */
	public ProfileDetailsData getProfileDetailsObject(int theProfileNo)
	{
		ProfileDetailsData aDetails = null;
		try
		{
			PreparedStatement aPStmt = prepare(DETAILS_SECTION, "GET_PROPS_QRY");
			aPStmt.setInt(1, theProfileNo);
			ResultSet aRSet = aPStmt.executeQuery();
			if (aRSet.next())
				aDetails = (ProfileDetailsData) aRSet.getObject(1);
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		if (aDetails == null)
		{
			// The details files are read only when the table holds no details row for the profile.
			ProfileData aProfileData = getProfileData(theProfileNo);
			// An LC-MS peak list node keeps its peaks in the folder of its peak list's profile.
			if (aProfileData != null && aProfileData.getProfile_Type() == LCMS_PEAKLIST_TYPE)
				aDetails = Utility.readLCMSProfileDetails(theProfileNo, String.valueOf(getProfileNoByProfileName(
						aProfileData.getParentName(), LCMS_PEAKLIST_TYPE)), getDefaultParameters(theProfileNo) != null
						? getDefaultParameters(theProfileNo).getScansProfileType() : aProfileData.getProfile_Type());
			else if (aProfileData != null)
				aDetails = Utility.readMSandMSMSProfileDetails(theProfileNo, aProfileData.getParentName(),
						aProfileData.getProfile_Type());
		}
		return aDetails;
	}

	@Override
	public ProfileDetailsData getProcessedDataProfileDetails(int theProfileNo)
	{
		return getProfileDetailsObject(theProfileNo);
	}

	/**
	 * Returns the peak data of theProfileNo as lists: 0 m/z, 1 intensity, 2 charge states, 3
	 * retention time, 4 drift time, 5 number of hits, 6 ion type, 7 isotope label, 8 peak list
	 * (base file) name; empty when the profile has no peak data.
	 */
	@Override
	public List getProfileInfo(int theProfileNo)
	{
		// These positions are fixed, because getMzIntensityProfileInfo and getProfileDataVector
		// read items 0 to 4 by index.
		List aList = new ArrayList();
		ProfileDetailsData aDetails = getProfileDetailsObject(theProfileNo);
		if (aDetails != null)
		{
			aList.add(aDetails.getMzList());
			aList.add(aDetails.getIntensityList());
			aList.add(aDetails.getChargeList());
			aList.add(aDetails.getRetentionTimeList());
			aList.add(aDetails.getDriftTimeList());
			aList.add(aDetails.getNumberOfHitsList());
			aList.add(aDetails.getIonTypeList());
			aList.add(aDetails.getIsotopeLabelList());
			aList.add(aDetails.getBaseFileNameList());
		}
		return aList;
	}

	// ===================== Several profiles ===================== //

	/**
	 * Returns the rows of all loaded profiles as ProfileData, by profile number.
	 */
	@Override
	public List getAllProfile()
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILES_OF_MESSAGETYPE_QRY");
			aPStmt.setInt(1, PROFILE_MESSAGE_TYPE);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
			{
				ProfileData aProfileData = new ProfileData(aRSet.getInt("PROFILENO"), aRSet.getString("PROFILENAME"),
						aRSet.getInt("PARENTPROFILENO"), aRSet.getInt("FILENO"), aRSet.getInt("PROFILETYPE"),
						aRSet.getString("PARENT_NAME"));
				aProfileData.setFileType(aRSet.getString("FILETYPE"));
				aProfileData.setMSLevel(aRSet.getInt("MS_LEVEL"));
				aList.add(aProfileData);
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	/**
	 * Returns a tree node (ProfileTreeNode) for every loaded profile, with its default parameters;
	 * LC-MS peak lists are listed apart (getLCMSDataAnalysisTreeNodeList).
	 */
	public List getLoadProfileTreeNodeList()
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILES_OF_MESSAGETYPE_QRY");
			aPStmt.setInt(1, PROFILE_MESSAGE_TYPE);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
			{
				// LC-MS peak lists are left out here; getLCMSDataAnalysisTreeNodeList lists them.
				if (aRSet.getInt("PROFILETYPE") == LCMS_PEAKLIST_TYPE)
					continue;
				ProfileTreeNode aNode = new ProfileTreeNode(aRSet.getInt("PROFILENO"), aRSet.getString("PROFILENAME"),
						aRSet.getInt("PARENTPROFILENO"), aRSet.getInt("FILENO"), aRSet.getInt("PROFILETYPE"),
						aRSet.getInt("SEARCHTYPE"));
				aNode.setParentName(aRSet.getString("PARENT_NAME"));
				aList.add(aNode);
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		// The parameters are read only after the row cursor is closed, each through its own query.
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileTreeNode aNode = (ProfileTreeNode) aList.get(i);
			aNode.setDefaultParamObj(getDefaultParameters(aNode.getProfileNumber()));
		}
		return aList;
	}

	@Override
	public Vector getAllProfileNodesVector()
	{
		return new Vector(getLoadProfileTreeNodeList());
	}

	/**
	 * Returns a tree node (DataBaseSearchTreeNode) for every database search node.
	 */
	@Override
	public Vector getDataBaseSearchInfo()
	{
		Vector aVector = new Vector();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILES_OF_MESSAGETYPE_QRY");
			aPStmt.setInt(1, IAppParameters.DATABASE_SEARCH);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
				aVector.add(new DataBaseSearchTreeNode(aRSet.getInt("PROFILENO"), aRSet.getString("PROFILENAME")));
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aVector;
	}

	public List getChildProfileNoList(int theParentProfileNo)
	{
		return getIntList("GET_CHILD_PROFILENOS_QRY", new Object[] { new Integer(theParentProfileNo) });
	}

	/**
	 * Returns the numbers of the profiles of theProfileType below theParentProfileNo, at any depth.
	 */
	public List getAllChildProfileNoList(int theParentProfileNo, int theProfileType)
	{
		List aResultList = new ArrayList();
		List aParentList = new ArrayList();
		aParentList.add(new Integer(theParentProfileNo));
		while (!aParentList.isEmpty())
		{
			// The walk is breadth first, taking parents in the order they were found.
			int aParentNo = ((Integer) aParentList.remove(0)).intValue();
			List aChildList = getIntList("GET_CHILD_PROFILENOS_QRY", new Object[] { new Integer(aParentNo) });
			for (int i = 0; i < aChildList.size(); i++)
			{
				Integer aChildNo = (Integer) aChildList.get(i);
				// A row that names itself as parent, or a child already counted, is skipped and
				// not queued again.
				if (aChildNo.intValue() == aParentNo || aResultList.contains(aChildNo))
					continue;
				// Every child is queued whatever its type, so profiles of theProfileType below a
				// child of another type are still found.
				Object aType = getProfileColumn(aChildNo.intValue(), "PROFILETYPE");
				if (aType != null && ((Number) aType).intValue() == theProfileType)
					aResultList.add(aChildNo);
				aParentList.add(aChildNo);
			}
		}
		return aResultList;
	}

	/**
	 * Returns the numbers of the profiles loaded from theParentName as theFileType.
	 */
	public List getProfileNoList(String theParentName, String theFileType)
	{
		return getIntList("GET_PROFILENOS_FOR_PARENT_QRY", new Object[] { theParentName, theFileType });
	}

	/**
	 * Returns the profile numbers of theProfileType joined by commas, as an IN list.
	 */
	public String getProfileNosStringForProfileType(int theProfileType)
	{
		List aList = getIntList("GET_PROFILENOS_FOR_TYPE_QRY", new Object[] { new Integer(theProfileType) });
		// For [3, 7, 9] the list prints as "[3, 7, 9]" and the brackets are cut off, giving "3, 7,
		// 9". With no profile of the type the result is "".
		String aStr = aList.toString();
		return aStr.substring(1, aStr.length() - 1);
	}

	/**
	 * Returns for each profile loaded from theParentName a list of its number (Integer), name
	 * (String), precursor m/z (Float), polarity, scan type and Waters function type (String, from
	 * its default parameters) and profile type (Integer).
	 */
	@Override
	public List getProfileNameNumberAndPrecursorMZ(String theParentName)
	{
		return getNameNumberAndPrecursorMZ("GET_PROFILE_NAME_NO_PRECURSOR_QRY", theParentName);
	}

	/**
	 * As getProfileNameNumberAndPrecursorMZ, for text and T2D profiles, which are grouped under
	 * their sort parent name.
	 */
	@Override
	public List getProfileNameNumberAndPrecursorMZForTxtAndT2D(String theParentName)
	{
		return getNameNumberAndPrecursorMZ("GET_SORT_PROFILE_NAME_NO_PRECURSOR_QRY", theParentName);
	}

	private List getNameNumberAndPrecursorMZ(String theQueryName, String theParentName)
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			aPStmt.setString(1, theParentName);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
			{
				// Row layout: 0 number, 1 name, 2 precursor m/z, 3 polarity, 4 scan type, 5 Waters
				// function type, 6 profile type. The three parameter strings are "" when the
				// profile has no parameters.
				List aRow = new ArrayList();
				aRow.add(new Integer(aRSet.getInt("PROFILENO")));
				aRow.add(aRSet.getString("PROFILENAME"));
				aRow.add(new Float(aRSet.getFloat("PRECURSORMZ")));
				ProfileParameters aParams = getDefaultParameters(aRSet.getInt("PROFILENO"));
				aRow.add(aParams == null ? "" : aParams.getPolarity());
				aRow.add(aParams == null ? "" : aParams.getLcdScanType());
				aRow.add(aParams == null ? "" : aParams.getWaterQqQFilesFunctionType());
				aRow.add(new Integer(aRSet.getInt("PROFILETYPE")));
				aList.add(aRow);
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	/**
	 * Returns the numbers of all profiles of theFileType.
	 */
	public List getAllProfileNoList(String theFileType)
	{
		return getIntList("GET_PROFILENOS_FOR_FILETYPE_QRY", new Object[] { theFileType });
	}

	/**
	 * Returns the child profiles of theParentProfileNo that are of theProfileType, number to name,
	 * by number.
	 */
	public Map getChildProfileNoProfileNameMap(int theParentProfileNo, int theProfileType)
	{
		Map aMap = new LinkedHashMap();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_CHILD_PROFILES_OF_TYPE_QRY");
			aPStmt.setInt(1, theParentProfileNo);
			aPStmt.setInt(2, theProfileType);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
				aMap.put(new Integer(aRSet.getInt("PROFILENO")), aRSet.getString("PROFILENAME"));
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aMap;
	}

	/**
	 * Returns the default parameters of each profile of theProfileNoList, number to parameters.
	 */
	public Map getProfileNoDefaultParameterMap(List theProfileNoList)
	{
		Map aMap = new LinkedHashMap();
		for (int i = 0; i < theProfileNoList.size(); i++)
		{
			Integer aProfileNo = (Integer) theProfileNoList.get(i);
			// A profile without parameters is still kept, with a null value.
			aMap.put(aProfileNo, getDefaultParameters(aProfileNo.intValue()));
		}
		return aMap;
	}

	/**
	 * As getProfileNoDefaultParameterMap, for the MS/MS profiles (MS level above 1) only.
	 */
	public Map getMSMSProfileNoDefaultParameterMap(List theProfileNoList)
	{
		Map aMap = new LinkedHashMap();
		for (int i = 0; i < theProfileNoList.size(); i++)
		{
			Integer aProfileNo = (Integer) theProfileNoList.get(i);
			ProfileData aProfileData = getProfileData(aProfileNo.intValue());
			// This selects by the MS level of the row, not by that of the parameters.
			if (aProfileData != null && aProfileData.getMSLevel() > 1)
				aMap.put(aProfileNo, getDefaultParameters(aProfileNo.intValue()));
		}
		return aMap;
	}

	/**
	 * Returns the parent names of the profiles of theFileType, sorted.
	 */
	public Set getParentNameSet(String theFileType)
	{
		return new TreeSet(getStringList("GET_PARENT_NAMES_FOR_FILETYPE_QRY", theFileType));
	}

	/**
	 * Returns the names of the files that profiles of theProfileType (the choice of
	 * LipidQuantitationSelectProfileTypeDlg) were loaded from, sorted.
	 */
	public Set getUniqueFileNameSet(String theProfileType)
	{
		Set aSet = new TreeSet();
		for (Object aFileType : getFileTypesOfProfileType(theProfileType))
			aSet.addAll(getStringList("GET_FILE_NAMES_FOR_FILETYPE_QRY", (String) aFileType));
		return aSet;
	}

	/**
	 * The file types that theProfileType of LipidQuantitationSelectProfileTypeDlg takes in: the
	 * average files, or every loaded file type.
	 */
	private List getFileTypesOfProfileType(String theProfileType)
	{
		// This compares with the localized menu text, so the choice must be passed exactly as the
		// dialog shows it.
		if (theProfileType.equals(MenuBundle.getValue("ONLY_AVERAGE_PROFILE")))
			return Arrays.asList(MenuBundle.getValue("AVERAGE_FILES"));
		return getLoadedFileTypesList();
	}

	public int getParentNameProfilesCount(String theParentName, String theFileType)
	{
		return count("GET_PARENT_PROFILE_COUNT_QRY", new Object[] { theParentName, theFileType });
	}

	private List getStringList(String theQueryName, String theValue)
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			aPStmt.setString(1, theValue);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
				aList.add(aRSet.getString(1));
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	// ===================== Files and names ===================== //

	@Override
	public boolean checkIfFileExists(String theFileName)
	{
		return count("GET_FILE_PROFILE_COUNT_QRY", new Object[] { theFileName }) > 0;
	}

	@Override
	public List getAlreadyLoadedScanNoList(String theFileName)
	{
		return getIntList("GET_LOADED_SCANNOS_QRY", new Object[] { theFileName });
	}

	/**
	 * Returns the scan numbers already loaded from theFileName as profiles of theProfileType.
	 */
	@Override
	public List getAlreadyLoadedScanNoList(String theFileName, int theProfileType)
	{
		return getIntList("GET_LOADED_SCANNOS_FOR_TYPE_QRY", new Object[] { theFileName, new Integer(theProfileType) });
	}

	/**
	 * As getAlreadyLoadedScanNoList(String, int), for the profiles of theFileType only.
	 */
	@Override
	public List getAlreadyLoadedScanNoList(String theFileName, int theProfileType, String theFileType)
	{
		return getIntList("GET_LOADED_SCANNOS_FOR_FILETYPE_QRY",
				new Object[] { theFileName, new Integer(theProfileType), theFileType });
	}

	@Override
	public boolean isFileNameAvailableHavingOtherFileType(String theFileName, String theFileType)
	{
		return count("GET_OTHER_FILETYPE_COUNT_QRY", new Object[] { theFileName, theFileType }) > 0;
	}

	/**
	 * Tells whether no profile of theProfileType is named theProfileName yet.
	 */
	public boolean isNameUnique(String theProfileName, int theProfileType)
	{
		return count("GET_NAME_COUNT_QRY", new Object[] { theProfileName, new Integer(theProfileType) }) == 0;
	}

	public boolean isProfileOfTypeExists(int theProfileType, String theFileType)
	{
		return count("GET_TYPE_FILETYPE_COUNT_QRY", new Object[] { new Integer(theProfileType), theFileType }) > 0;
	}

	public int getFileTypeProfilesCount(String theFileType)
	{
		return count("GET_FILETYPE_COUNT_QRY", new Object[] { theFileType });
	}

	/**
	 * Returns the distinct file types of the loaded profiles.
	 */
	public List getLoadedFileTypesList()
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_LOADED_FILETYPES_QRY");
			aPStmt.setInt(1, PROFILE_MESSAGE_TYPE);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
				aList.add(aRSet.getString(1));
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	// ===================== Lipid quantitation nodes ===================== //

	/** Profile types of the lipid quantitation nodes: experiment, its samples and their scans. */
	private static final int LQ_EXPERIMENT_TYPE = 19, LQ_SAMPLE_TYPE = 20, LQ_SCAN_TYPE = 10;

	/**
	 * Stores the lipid quantitation experiment node theNodeNo named theExperimentName under the
	 * tree node theParentName.
	 */
	public void addLipidQuantitationExpreimentNodeDetails(int theNodeNo, String theExperimentName, String theParentName)
	{
		// An experiment has no parent node (0) and hangs under its tree node by name only.
		addNode(theNodeNo, theExperimentName, LQ_EXPERIMENT_TYPE, 0, theParentName);
	}

	public void addLipidQuantitationSampleNodeDetails(int theNodeNo, String theSampleName, String theExperimentName,
			int theExperimentNodeNo)
	{
		addNode(theNodeNo, theSampleName, LQ_SAMPLE_TYPE, theExperimentNodeNo, theExperimentName);
	}

	public void addLipidQuantitationNodeDetails(int theNodeNo, String theNodeName, String theSampleName, int theSampleNodeNo)
	{
		addNode(theNodeNo, theNodeName, LQ_SCAN_TYPE, theSampleNodeNo, theSampleName);
	}

	/**
	 * Tells whether no lipid quantitation experiment is named theExperimentName yet.
	 */
	public boolean isExperimnetNameUnique(String theExperimentName)
	{
		return isNameUnique(theExperimentName, LQ_EXPERIMENT_TYPE);
	}

	/**
	 * The node number serves as both node and file number; MS level, scan, precursor and file name
	 * stay empty.
	 */
	private void addNode(int theNodeNo, String theName, int theProfileType, int theParentNo, String theParentName)
	{
		try
		{
			addProfileRow(theNodeNo, theName, LQ_NODE_MESSAGE_TYPE, theProfileType, theNodeNo, theNodeNo, theParentNo,
					theParentName, 0, "", 0, "", 0);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	// ===================== HTP search ===================== //

	/**
	 * Runs thePStmt (UPDATE_SEARCH_TYPE_DB_VERSION_QRY with the search type and server version
	 * already bound) for theProfileNo.
	 */
	public void updateSearchTypeDBVersion(int theProfileNo, PreparedStatement thePStmt)
	{
		try
		{
			// Only placeholder 3 is bound here and the statement is not closed, so the caller can
			// reuse one statement for many profiles.
			thePStmt.setInt(3, theProfileNo);
			PAppDataBase.getDatabase().executeUpdate(thePStmt);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Marks the profiles of theProfileNoList as taking part in the HTP search theProcessID.
	 */
	public void updateHTPProcessID(List theProfileNoList, int theProcessID)
	{
		for (int i = 0; i < theProfileNoList.size(); i++)
			updateColumn("UPDATE_HTP_PROCESSID_QRY", theProcessID, ((Integer) theProfileNoList.get(i)).intValue());
	}

	/**
	 * Releases the profiles of the HTP search theProcessID.
	 */
	public void setHTPProcessIDValueToDefault(int theProcessID)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "RESET_HTP_PROCESSID_QRY");
			// A single statement releases every profile of theProcessID.
			aPStmt.setInt(1, theProcessID);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Returns the HTP searches that still hold profiles.
	 */
	public List getUniqueHTPProcessID()
	{
		return getIntList("GET_HTP_PROCESSIDS_QRY", new Object[0]);
	}

	/**
	 * Returns the profiles that an HTP search holds.
	 */
	public List getHTPInProgressProfileNoList()
	{
		return getIntList("GET_HTP_PROFILENOS_QRY", new Object[0]);
	}

	/**
	 * Returns the profiles of the HTP search theProcessID and puts the MS level (Integer) of each
	 * in theProfileNoMSLevelMap.
	 */
	public List getProfileNoListForHTPProcessID(int theProcessID, Map theProfileNoMSLevelMap)
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILENO_MSLEVEL_FOR_PROCESSID_QRY");
			aPStmt.setInt(1, theProcessID);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
			{
				Integer aProfileNo = new Integer(aRSet.getInt("PROFILENO"));
				aList.add(aProfileNo);
				theProfileNoMSLevelMap.put(aProfileNo, new Integer(aRSet.getInt("MS_LEVEL")));
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	/**
	 * Returns the number of the last profile loaded from a file, 0 when there is none.
	 */
	public int getLastFileProfileNo()
	{
		// Reads the int through count, so the result is 0 also when the query fails.
		return count("GET_LAST_FILE_PROFILENO_QRY", new Object[] { new Integer(PROFILE_MESSAGE_TYPE) });
	}

	/**
	 * Returns the name of the file that theProfileNo was loaded from.
	 */
	public String getFilName(int theProfileNo)
	{
		return (String) getProfileColumn(theProfileNo, "FILE_NAME");
	}

	// ===================== Loading scans ===================== //

	/**
	 * Profile type of text, spreadsheet and editor profiles (told apart by their file type), and
	 * of processed data nodes.
	 */
	private static final int TEXT_PROFILE_TYPE = 0, PROCESSED_DATA_TYPE = 11;

	/** Peaks below this percentage of the highest peak are left out of text, xls, T2D and PKL profiles. */
	private float itsRelIntensity;

	/** The main window of the project this module stores into. */
	private TopFrame itsTopFrame;

	public MSProfileModule(TopFrame theTopFrame)
	{
		this();
		itsTopFrame = theTopFrame;
	}

	public void setRelIntensity(float theRelIntensity)
	{
		// This is a percentage of the highest peak; 0 keeps every peak.
		itsRelIntensity = theRelIntensity;
	}

	/**
	 * Stores one scan as profile theProfileNo: its row (through thePStmt when given, else a new
	 * statement), its peak data and its default parameters. The node and sort numbers follow the
	 * profile number.
	 *
	 * @return true when the row was stored
	 */
	private boolean storeScan(PreparedStatement thePStmt, int theProfileNo, int theProfileType, int theFileNo,
			int theParentProfileNo, String theParentName, String theFileType, String theFileName,
			ProfileParameters theParams, ProfileDetailsData theDetails)
	{
		try
		{
			// This changes the caller's theParams in place. Afterwards the object carries
			// theProfileType as its scans profile type, which getProfileDetailsObject reads back
			// for LC-MS nodes.
			theParams.setScansProfileType(theProfileType);
			// A raw data file name that is already set is kept; only a null or empty one takes
			// theFileName.
			if (theFileName != null && (theParams.getRawDataFileName() == null
					|| theParams.getRawDataFileName().length() == 0))
				theParams.setRawDataFileName(theFileName);
			int aStored;
			// Without a loader statement every column is bound afresh, and the profile number
			// serves as the node number.
			if (thePStmt == null)
				aStored = addProfileRow(theProfileNo, theParams.getProfileName(), PROFILE_MESSAGE_TYPE, theProfileType,
						theProfileNo, theFileNo, theParentProfileNo, theParentName, theParams.getMsLevel(), theFileType,
						theParams.getSpectrumId(), theFileName, theParams.getPrecursorMbyZ());
			else
			{
				// The loader has bound the columns that hold for the whole file; the file columns
				// are bound here only when given.
				bindScanColumns(thePStmt, theProfileNo, theParams.getProfileName(), theParentProfileNo,
						theParams.getMsLevel(), theParams.getSpectrumId(), theParams.getPrecursorMbyZ());
				// With a null file name, the values the loader bound to columns 10, 15 and 20 stay
				// as they are.
				if (theFileName != null)
				{
					thePStmt.setString(10, theParentName);
					thePStmt.setString(15, theFileName);
					thePStmt.setString(20, theParentName);
				}
				// With no file number (0 or less), the loader's node and file numbers in columns
				// 5, 7 and 14 stay as bound. That is why addAgilentData sets column 5 itself.
				if (theFileNo > 0)
				{
					thePStmt.setInt(5, theProfileNo);
					thePStmt.setInt(7, theFileNo);
					thePStmt.setInt(14, theFileNo);
				}
				aStored = PAppDataBase.getDatabase().executeUpdate(thePStmt);
			}
			// When the row was not stored, neither peak data nor parameters are written.
			if (aStored <= 0)
				return false;
			// Null details store just the row and the parameters.
			if (theDetails != null)
				addProfileDetails(theProfileNo, theDetails);
			updateDefaultParamObj(theProfileNo, theParams);
			return true;
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			// An SQL error counts as not stored, even though the row may already be in.
			return false;
		}
	}

	/**
	 * Makes the default parameters of a scan from its file data theScanData (may be null).
	 */
	private ProfileParameters makeParams(String theProfileName, int theScanNo, ScanData theScanData, int theIonMode,
			double theBasePeakIntensity, double theTotalIonCurrent, int thePeakCount)
	{
		ProfileParameters aParams = new ProfileParameters();
		aParams.setProfileName(theProfileName);
		aParams.setSpectrumId(theScanNo);
		aParams.setIonMode(theIonMode);
		aParams.setBasePeakIntensity(theBasePeakIntensity);
		aParams.setTotalIonCurrent(theTotalIonCurrent);
		aParams.setPeakCount(thePeakCount);
		// The MS level is 1 unless theScanData gives another.
		aParams.setMsLevel(1);
		if (theScanData != null)
		{
			aParams.setMsLevel(theScanData.getMSLevel());
			aParams.setPrecursorMbyZ((float) theScanData.getPrecursorMZ());
			aParams.setPrecursorIntensity((float) theScanData.getPrecursorIntensity());
			aParams.setChargeStateList(theScanData.getChargeStateList());
			aParams.setChargeState(theScanData.getDefaultChargeState());
			// Retention and drift times are stored as strings, "" when the scan has none.
			aParams.setRetentionTime(theScanData.getRetentionTime() == null ? "" : theScanData.getRetentionTime());
			aParams.setDriftTime(theScanData.getDriftTime() == null ? "" : theScanData.getDriftTime());
			aParams.setRetentionTimeUnit(theScanData.getRetentionTimeUnit());
			aParams.setDriftTimeUnit(theScanData.getDriftTimeUnit());
			aParams.setSpectrumType(theScanData.getSpectrumType());
		}
		return aParams;
	}

	/**
	 * Sets the m/z and intensity lists of theDetails (a new one when null) and, where it has none,
	 * the charge states as the readers read them, a list a peak: the charge of theChargeList (one a
	 * peak, or one for the scan), 1 where it gives none or 0.
	 */
	private ProfileDetailsData makeDetails(ProfileDetailsData theDetails, List theMzList, List theIntensityList,
			List theChargeList)
	{
		// When theDetails is given, that same object is filled in and returned.
		ProfileDetailsData aDetails = theDetails == null ? new ProfileDetailsData() : theDetails;
		// Peaks already in theDetails win over theMzList and theIntensityList.
		if (aDetails.getMzList() == null || aDetails.getMzList().isEmpty())
		{
			aDetails.setMzList(theMzList);
			aDetails.setIntensityList(theIntensityList);
		}
		// The charge list is rebuilt whenever it lacks exactly one entry per m/z, so a short or
		// missing list never leaves peaks without charges.
		if (aDetails.getChargeList() == null || aDetails.getChargeList().size() != aDetails.getMzList().size())
		{
			List aChargeList = new ArrayList();
			for (int i = 0; i < aDetails.getMzList().size(); i++)
			{
				// With one charge per peak, peak i takes the i-th charge; with any other length,
				// every peak takes the first. Values are parsed from their text, so strings and
				// numbers both work, but a non-numeric one throws NumberFormatException.
				int aCharge = theChargeList == null || theChargeList.isEmpty() ? 0 : Integer.parseInt(String.valueOf(
						theChargeList.get(theChargeList.size() == aDetails.getMzList().size() ? i : 0)).trim());
				// Each peak gets a one-entry charge list, with 1 in place of 0 or a negative
				// value. For 3 peaks, ["2"] gives [[2], [2], [2]] and ["1", "0", "3"] gives [[1],
				// [1], [3]].
				aChargeList.add(new ArrayList(Arrays.asList(new Integer[] { new Integer(aCharge > 0 ? aCharge : 1) })));
			}
			aDetails.setChargeList(aChargeList);
		}
		return aDetails;
	}

	/**
	 * Stores a scan of a Bruker file (FID or XML) under number theLastProfileNo + 1.
	 *
	 * @return the number stored, -1 when it was not
	 */
	public int addBrukerData(LoadScanMZIntensityData theData, ScanData theScanData, String theFileName,
			String theParentName, boolean theIsFidFile, int theLastProfileNo, int theLastFileNo,
			ProfileDetailsData theDetails, int theSpectrumType, int theChargeStateCount, int theScanNoForFID)
	{
		// The caller passes the last number used, and this scan takes the next one.
		int aProfileNo = theLastProfileNo + 1;
		// An FID file takes the scan number the caller counts, an XML file the one in its data.
		int aScanNo = theIsFidFile ? theScanNoForFID : theData.getScanNo();
		ProfileParameters aParams = makeParams(theParentName + "_" + aScanNo, aScanNo, theScanData,
				theData.getIonMode(), theData.getBasePeakIntensity(), theData.getTotalIonCurrent(), theData.getPeaksCount());
		aParams.setSpectrumType(theSpectrumType);
		aParams.setBasePeakMbyZ(theData.getBasePeakMZ());
		// An MS/MS scan hangs under the profile of its parent spectrum in the same file. The -1
		// for a parent not yet loaded becomes 0, meaning no parent, through Math.max.
		int aParentNo = theScanData != null && theScanData.getParentSpecID() > 0
				? getParentProfileNo(theScanData.getParentSpecID(), theFileName, BRUKER_PROFILE_TYPE, null) : 0;
		return storeScan(null, aProfileNo, BRUKER_PROFILE_TYPE, theLastFileNo + 1, Math.max(aParentNo, 0),
				theParentName, theIsFidFile ? "FID" : "XML", theFileName, aParams,
				makeDetails(theDetails, theData.getMbyZList(), theData.getIntensityList(), null)) ? aProfileNo : -1;
	}

	/** Profile type of the scans of Bruker files. */
	private static final int BRUKER_PROFILE_TYPE = 5;

	/**
	 * Returns the number of the profile loaded from scan theParentScanNo of theFileName as
	 * theProfileType (of theFileType when not null), -1 when it was not loaded.
	 */
	public int getParentProfileNo(int theParentScanNo, String theFileName, int theProfileType, String theFileType)
	{
		return count(theFileType == null ? "GET_PROFILENO_FOR_SCAN_QRY" : "GET_PROFILENO_FOR_SCAN_FILETYPE_QRY",
				theFileType == null ? new Object[] { theFileName, new Integer(theProfileType), new Integer(theParentScanNo) }
						: new Object[] { theFileName, new Integer(theProfileType), new Integer(theParentScanNo), theFileType },
				-1);
	}

	/**
	 * Stores scan theSpectrumID of an mzData file under number theLastProfileNo + 1.
	 */
	public int addMZData(Integer theSpectrumID, int theLastProfileNo, LoadScanData theData, ScanData theScanData,
			SLProgressBarDlg theProgressBar, String theFileName, PreparedStatement theProfilePStmt,
			PreparedStatement theDetailsPStmt, ProfileDetailsData theDetails, int theChargeStateCount)
	{
		int aProfileNo = theLastProfileNo + 1;
		ProfileParameters aParams = makeParams(theFileName + "_" + theSpectrumID, theSpectrumID.intValue(), theScanData,
				theData.getIonMode(), theData.getBasePeakIntensity(), theData.getTotalIonCurrent(),
				theData.getMbyZList().size());
		// File number 0 keeps the loader's columns 5, 7 and 14. Because a file name is given,
		// columns 10, 15 and 20 are rebound to it.
		return storeScan(theProfilePStmt, aProfileNo, MZDATA_PROFILE_TYPE, 0,
				0, theFileName, null, theFileName, aParams,
				makeDetails(theDetails, theData.getMbyZList(), theData.getIntensityList(), null)) ? aProfileNo : -1;
	}

	/**
	 * Stores scan theSpectrumID of an mzXML file under number theLastProfileNo + 1.
	 */
	public int addMzXML(Integer theSpectrumID, LoadScanMZXMLData theData, ScanData theScanData,
			SLProgressBarDlg theProgressBar, String theFileName, int theLastProfileNo, PreparedStatement theProfilePStmt,
			PreparedStatement theDetailsPStmt, ProfileDetailsData theDetails, int theChargeStateCount)
	{
		int aProfileNo = theLastProfileNo + 1;
		ProfileParameters aParams = makeParams(theFileName + "_" + theSpectrumID, theSpectrumID.intValue(), theScanData,
				theData.getIonMode(), theData.getBasePeakIntensity(), theData.getTotalIonCurrent(), theData.getPeaksCount());
		aParams.setBasePeakMbyZ(theData.getBasePeakMZ());
		return storeScan(theProfilePStmt, aProfileNo, MZXML_PROFILE_TYPE, 0,
				0, theFileName, null, theFileName, aParams,
				makeDetails(theDetails, theData.getMbyZList(), theData.getIntensityList(), null)) ? aProfileNo : -1;
	}

	/** Profile types of the scans of mzData, mzXML and Thermo RAW files. */
	private static final int MZDATA_PROFILE_TYPE = 2, MZXML_PROFILE_TYPE = 2, THERMO_PROFILE_TYPE = 13;

	/**
	 * Stores scan theScanNo of a Thermo RAW file under number theLastProfileNo + 1; theCorrection
	 * (may be null) holds the isotopic cluster of the precursor.
	 */
	public boolean addThermoData(Integer theScanNo, LoadScanMZIntensityData theData, ScanData theScanData,
			SLProgressBarDlg theProgressBar, int theLastProfileNo, PreparedStatement thePStmt,
			ProfileDetailsData theDetails, int theSpectrumType, int theChargeStateCount,
			MonoisotopeCorrectionInfo theCorrection)
	{
		// The correction's charge state replaces the one from theScanData when given.
		ProfileParameters aParams = makeParams("Scan_" + theScanNo, theScanNo.intValue(), theScanData,
				theData.getIonMode(), theData.getBasePeakIntensity(), theData.getTotalIonCurrent(), theData.getPeaksCount());
		aParams.setSpectrumType(theSpectrumType);
		if (theCorrection != null)
			aParams.setChargeState(theCorrection.getChargeState());
		// The file columns were bound by the loader, which has advanced theLastProfileNo to this
		// scan's profile number.
		return storeScan(thePStmt, theLastProfileNo, THERMO_PROFILE_TYPE, 0, 0, null, null, null, aParams,
				makeDetails(theDetails, theData.getMbyZList(), theData.getIntensityList(), null));
	}

	/**
	 * Stores a scan given as a vector of the loaders (0 m/z list, 1 intensity list, 2 name, 3 MS
	 * level, 4 precursor m/z, 5 charge state, 6 retention time, 7 scan number; then for Shimadzu
	 * files segment, event, centroid flag, polarity and instrument, for Waters files function,
	 * centroid flag and polarity) under theProfileNo.
	 *
	 * @return the messages for the log: empty when the scan was stored
	 */
	private List addVectorScan(Vector theVector, String theFileName, String theParentName, int theProfileType,
			int theProfileNo, int theFileNo, String theFileType, PreparedStatement thePStmt, ScanData theScanData,
			MonoisotopeCorrectionInfo theCorrection)
	{
		List aMsgList = new ArrayList();
		List aMzList = (List) theVector.get(0);
		// A Waters SONAR or HDMSE scan (22, 23) comes without its peaks: the converter has written
		// them to the profile details file of its run, read from there.
		boolean aIsSonar = theProfileType == 22 || theProfileType == 23;
		// Any other scan without peaks is reported under its vector name and not stored.
		if (!aIsSonar && (aMzList == null || aMzList.isEmpty()))
		{
			aMsgList.add(theVector.get(2) + ": no peaks");
			return aMsgList;
		}
		// The scan number comes from index 7, or 0 when it is missing or not a number.
		int aScanNo = vectorInt(theVector, 7, 0);
		ProfileParameters aParams = makeParams(String.valueOf(theVector.get(2)), aScanNo, theScanData, 0, 0, 0,
				aMzList.size());
		// An MS level at 3 overrides the one from theScanData; without it, theScanData's level (or
		// 1) stays.
		aParams.setMsLevel(vectorInt(theVector, 3, aParams.getMsLevel()));
		if (theProfileType == LCD_PROFILE_TYPE && theVector.size() > 15)
		{
			// Shimadzu scans carry their base peak intensity (14) and total ion current (15),
			// which the averaging after loading filters and orders them by.
			aParams.setBasePeakIntensity(((Number) theVector.get(14)).doubleValue());
			aParams.setTotalIonCurrent(((Number) theVector.get(15)).doubleValue());
		}
		if (aIsSonar)
		{
			// and SONAR and HDMSE scans theirs at 13 and 14, which their chromatograms draw
			aParams.setBasePeakIntensity(((Number) theVector.get(13)).doubleValue());
			aParams.setTotalIonCurrent(((Number) theVector.get(14)).doubleValue());
		}
		// A precursor at 4 is used only when numeric; otherwise the value from theScanData stays.
		if (theVector.size() > 4 && theVector.get(4) instanceof Number)
			aParams.setPrecursorMbyZ(((Number) theVector.get(4)).floatValue());
		// The correction's charge state wins over the one at index 5.
		aParams.setChargeState(theCorrection != null ? theCorrection.getChargeState() : vectorInt(theVector, 5, 0));
		if (theVector.size() > 6 && theVector.get(6) != null)
			aParams.setRetentionTime(theVector.get(6).toString());
		// Index 8 fills both segment and function number, because the Shimadzu and Waters layouts
		// share that slot. getLoadedScansByGroup reads the segment for one layout and the function
		// for the other.
		aParams.setSegmentNo(vectorInt(theVector, 8, 0));
		aParams.setFunctionNo(vectorInt(theVector, 8, 0));
		// Index 9 likewise fills the event number.
		aParams.setEventNo(vectorInt(theVector, 9, 0));
		if (theProfileType == WIFF_PROFILE_TYPE)
		{
			// For Wiff scans, 8 and 9 hold the cycle and experiment numbers instead.
			aParams.setCycleNo(vectorInt(theVector, 8, 0));
			aParams.setExperimentNo(vectorInt(theVector, 9, 0));
		}
		// A Boolean at 10 (the Shimadzu layout) is tried before one at 9 (the Waters layout); the
		// types tell the two layouts apart.
		if (theVector.size() > 10 && theVector.get(10) instanceof Boolean)
			aParams.setIsCentroidedData(((Boolean) theVector.get(10)).booleanValue());
		else if (theVector.size() > 9 && theVector.get(9) instanceof Boolean)
			aParams.setIsCentroidedData(((Boolean) theVector.get(9)).booleanValue());
		// A string at 11 with a thirteenth item marks the Shimadzu layout, giving polarity and
		// instrument. Otherwise a string at 10 is the Waters polarity.
		if (theVector.size() > 12 && theVector.get(11) instanceof String)
		{
			aParams.setPolarity((String) theVector.get(11));
			aParams.setInstrumentType(String.valueOf(theVector.get(12)));
		}
		else if (theVector.size() > 10 && theVector.get(10) instanceof String)
			aParams.setPolarity((String) theVector.get(10));
		aParams.setRawDataFileName(theFileName);
		// SONAR and HDMSE scans store no details row, because their peaks come from the details
		// file.
		if (!storeScan(thePStmt, theProfileNo, theProfileType, theFileNo, 0, theParentName, theFileType, theFileName,
				aParams, aIsSonar ? null : makeDetails(null, aMzList, (List) theVector.get(1), null)))
			aMsgList.add(theVector.get(2) + ": not stored");
		return aMsgList;
	}

	private static int vectorInt(Vector theVector, int theIndex, int theDefault)
	{
		// Returns theDefault when the vector is too short or the slot holds no number.
		return theVector.size() > theIndex && theVector.get(theIndex) instanceof Number
				? ((Number) theVector.get(theIndex)).intValue() : theDefault;
	}

	/**
	 * Stores a scan of a Shimadzu LCD (or QTOF .mz) file under theLastProfileNo + 1; thePStmt holds
	 * the columns the loader bound for the file.
	 */
	public List addLcdData(Vector theVector, String theEventFileName, int theLastProfileNo, int theFileNo,
			int theMaxNodeNo, String theFileName, boolean theIsQtofFile, PreparedStatement thePStmt,
			MonoisotopeCorrectionInfo theCorrection)
	{
		return addVectorScan(theVector, theFileName, theEventFileName, LCD_PROFILE_TYPE, theLastProfileNo + 1,
				theFileNo, null, thePStmt, null, theCorrection);
	}

	/** Profile type of the scans of Shimadzu LCD files. */
	private static final int LCD_PROFILE_TYPE = 18;

	/**
	 * Stores a scan of a sample of a Wiff file theFileName under theLastProfileNo + 1, with the
	 * cycle (8) and experiment (9) numbers of the vector; theSampleFileName names its sample
	 * (&lt;file&gt;_Sample&lt;n&gt;) and thePStmt holds the columns the loader bound for the file.
	 */
	public List addWiffData(Vector theVector, String theSampleFileName, int theLastProfileNo, int theFileNo,
			String theFileName, PreparedStatement thePStmt)
	{
		return addVectorScan(theVector, theFileName, theSampleFileName, WIFF_PROFILE_TYPE, theLastProfileNo + 1,
				theFileNo, null, thePStmt, null, null);
	}

	/** Profile type of the scans of Wiff files. */
	private static final int WIFF_PROFILE_TYPE = 12;

	/**
	 * Stores a scan of a function of a Waters RAW file under theLastProfileNo + 1.
	 */
	public List addWatersRawData(Vector theVector, String theFunctionFileName, int theProfileType, int theLastProfileNo,
			int theFileNo, int theMaxNodeNo, String theFileType, String theFileName, int theMzCount,
			MonoisotopeCorrectionInfo theCorrection)
	{
		return addVectorScan(theVector, theFileName, theFunctionFileName, theProfileType, theLastProfileNo + 1,
				theFileNo, theFileType, null, null, theCorrection);
	}

	/**
	 * Stores a scan of a Bruker MGF file under theLastProfileNo + 1, its file theFileName its parent.
	 */
	public List addBrukerMgfInformation(Vector<Object> theVector, String theFileName, int theProfileType,
			int theLastProfileNo, int theFileNo, int theMaxNodeNo, ScanData theScanData)
	{
		// The file name serves as both parent name and file name.
		return addVectorScan(theVector, theFileName, theFileName, theProfileType,
				theLastProfileNo + 1, theFileNo, MenuBundle.getValue("BRUKER_FILE_TYPE_MGF"), null, theScanData, null);
	}

	/**
	 * Stores a compound scan of an Agilent CEF file as profile theProfileNo; thePStmt holds the
	 * columns the loader bound for the file.
	 */
	public boolean addAgilentData(int theProfileNo, int theScanNo, String theFileName, ProfileParameters theParams,
			ProfileDetailsData theDetails, PreparedStatement thePStmt, PreparedStatement theDetailsPStmt,
			PreparedStatement theParamPStmt, int theChargeStateCount, int theByteCount)
	{
		// The scan number is set on the caller's parameters before they are stored.
		theParams.setSpectrumId(theScanNo);
		try
		{
			// storeScan is passed file number 0 and so leaves column 5 alone; the node number is
			// set here to the profile number.
			thePStmt.setInt(5, theProfileNo);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return false;
		}
		return storeScan(thePStmt, theProfileNo, AGILENT_PROFILE_TYPE, 0, 0, theFileName, null, theFileName, theParams,
				theDetails);
	}

	/** Profile type of the compounds of Agilent CEF files. */
	private static final int AGILENT_PROFILE_TYPE = 15;

	/**
	 * Stores a profile read from a text file (theVector: 0 m/z, 1 intensity, 2 name, then the
	 * precursor m/z, charge state and MS level) after theProfileNo, with theDetails when given.
	 *
	 * @return the number stored, -1 when it was not stored
	 */
	public int addText(Vector theVector, int theProfileNo, ProfileDetailsData theDetails)
	{
		// The charge list is the single item at 4, so that one charge goes to every peak. The
		// vector needs at least 5 items or subList throws.
		return addTextProfile(theVector, theProfileNo + 1, TEXT_PROFILE_TYPE, MenuBundle.getValue("TXT_FILES"),
				String.valueOf(theVector.get(2)), String.valueOf(theVector.get(2)), theDetails, theVector.subList(4, 5));
	}

	/**
	 * Stores the profile of theProfileMap (key "1": its peaks, or the T2D file to read them from)
	 * of theFileFormat after theProfileNo, when its precursor m/z is in the range of theRangeParams.
	 */
	public int addT2D(Map theProfileMap, int theProfileNo, int theFileFormat, LoadScansSpecifyRangeParams theRangeParams)
	{
		Vector aVector = (Vector) theProfileMap.get("1");
		// A File at 3, in place of a precursor, means the peaks are still to be read from that T2D
		// file.
		if (aVector != null && aVector.size() > 3 && aVector.get(3) instanceof File)
		{
			// The peaks of a T2D file are read from it here, under the name the loader gave.
			Map aParsedMap = (Map) new T2DFileParser().parse((File) aVector.get(3));
			Vector aParsed = aParsedMap == null ? null : (Vector) aParsedMap.get("1");
			if (aParsed != null)
				aParsed.set(2, aVector.get(2));
			// A parse that yields no profile leaves aVector null, and nothing is stored.
			aVector = aParsed;
		}
		if (aVector == null)
			return -1;
		// Only a numeric precursor at 3 is checked. The bounds are inclusive, and a profile
		// outside them is not stored (-1).
		if (theRangeParams != null && theRangeParams.getIsPrecursorMByZ() && aVector.size() > 3
				&& aVector.get(3) instanceof Number)
		{
			float aPrecursor = ((Number) aVector.get(3)).floatValue();
			if (aPrecursor < theRangeParams.getPrecursorMByZFromValue() || aPrecursor > theRangeParams.getPrecursorMByZToValue())
				return -1;
		}
		return addTextProfile(aVector, theProfileNo + 1, theFileFormat, MenuBundle.getValue("T2D_FILES"),
				String.valueOf(aVector.get(2)), String.valueOf(aVector.get(2)), null,
				aVector.size() > 4 ? aVector.subList(4, 5) : null);
	}

	/**
	 * Stores the profiles of theProfileMap (sheet number to list of XlsData, as XlsFileReader
	 * reads them) of spreadsheet theFileName, each under its file and sheet name.
	 *
	 * @return the numbers stored
	 */
	public List addXls(Map theProfileMap, String theFileName)
	{
		List aProfileNoList = new ArrayList();
		int aProfileNo = -1;
		try
		{
			// Numbering starts after the larger of the last profile number and the last sort
			// number, as in add.
			aProfileNo = Math.max(lastProfileNo(), getLastSortProfileNo());
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return aProfileNoList;
		}
		// The TreeMap orders the sheets by key before they are numbered.
		Iterator aIt = new TreeMap(theProfileMap).values().iterator();
		while (aIt.hasNext())
		{
			List aXlsDataList = (List) aIt.next();
			for (int i = 0; i < aXlsDataList.size(); i++)
			{
				XlsData aXlsData = (XlsData) aXlsDataList.get(i);
				// The vector follows the layout addTextProfile reads: 3 the precursor as a Float,
				// 4 the first charge as text, 5 the MS level as an Integer of at least 1. The
				// charge list must not be empty.
				Vector aVector = new Vector(Arrays.asList(new Object[] { aXlsData.getMbyZList(), aXlsData.getIntensityList(),
						aXlsData.getProfileName(), new Float(aXlsData.getPrecursorMbyZ()), String.valueOf(aXlsData.getChargeList().get(0)),
						new Integer(Math.max(aXlsData.getMSLevel(), 1)) }));
				if (addTextProfile(aVector, aProfileNo + 1, TEXT_PROFILE_TYPE, MenuBundle.getValue("XLS_FILES_EXPORT"),
						aXlsData.getFileName(), aXlsData.getSheetName(), null, aXlsData.getChargeList()) > 0)
					aProfileNoList.add(new Integer(++aProfileNo));
			}
		}
		return aProfileNoList;
	}

	/**
	 * Stores the profiles of theProfileMap (key order) read from a PKL file of theFileFormat after
	 * theLastProfileNo. Each entry is a vector: 0 its PKLFileData, 1 its name, then as the loading
	 * table gives them the original precursor m/z and charge, the modified ones and the MS level.
	 * The first entry without an MS level is the precursor profile (theIsPrecursor), the others
	 * its MS/MS profiles; an MS/MS precursor m/z that comes twice goes to theRejectedPrecursorList.
	 * theRowNo is the row of the loading table.
	 *
	 * @return the last number stored, -1 when none was
	 */
	public int addPKLData(Map theProfileMap, int theFileFormat, boolean theIsPrecursor, int theLastProfileNo,
			List theRejectedPrecursorList, int theRowNo)
	{
		// aParentNo stays 0 until the first MS profile is stored.
		int aProfileNo = theLastProfileNo, aParentNo = 0;
		List aPrecursorList = new ArrayList();
		Iterator aIt = new TreeMap(theProfileMap).values().iterator();
		while (aIt.hasNext())
		{
			Vector aVector = (Vector) aIt.next();
			PKLFileData aData = (PKLFileData) aVector.get(0);
			// Without an MS level at 6, the profile is level 1 when theIsPrecursor holds and no
			// precursor has been stored yet; every other profile is level 2.
			int aMSLevel = vectorInt(aVector, 6, theIsPrecursor && aParentNo == 0 ? 1 : 2);
			// A positive modified precursor at 4 replaces the one read from the file.
			double aPrecursor = aVector.size() > 4 && ((Number) aVector.get(4)).doubleValue() > 0
					? ((Number) aVector.get(4)).doubleValue() : aData.getPrecursorMZ();
			// Precursors are compared as exact doubles. An MS/MS precursor equal to any earlier
			// one of this map, including the MS profile's own, is rejected.
			if (aMSLevel >= 2 && aPrecursorList.contains(new Double(aPrecursor)))
			{
				theRejectedPrecursorList.add(new Double(aPrecursor));
				continue;
			}
			// The precursor is remembered before storing, so it counts against later entries even
			// when its own store fails.
			aPrecursorList.add(new Double(aPrecursor));
			ProfileParameters aParams = makeParams(String.valueOf(aVector.get(1)), 0, null, 0, aData.getIntensity(), 0,
					aData.getMbyZList().size());
			aParams.setMsLevel(aMSLevel);
			aParams.setPrecursorMbyZ((float) aPrecursor);
			// The modified charge at 5 replaces the file's and must parse as an integer.
			aParams.setChargeState(aVector.size() > 5 ? Integer.parseInt(aVector.get(5).toString().trim()) : aData.getChargeState());
			aParams.setRetentionTime(String.valueOf(aData.getRetentionTime()));
			ProfileDetailsData aDetails = makeDetails(null, aData.getMbyZList(), aData.getIntensityList(),
					aData.getChargeStateList());
			aDetails.setRetentionTimeList(aData.getRetentionTimeList());
			aDetails.setDriftTimeList(aData.getDriftTimeList());
			// All profiles of the map share file number theLastProfileNo + 1. The MS/MS profiles
			// hang under the first stored MS profile.
			if (!storeScan(null, aProfileNo + 1, theFileFormat, theLastProfileNo + 1, aMSLevel >= 2 ? aParentNo : 0,
					String.valueOf(aVector.get(1)), MenuBundle.getValue("MSE_FILE_FILTER_NAME"), String.valueOf(aVector.get(1)),
					aParams, aDetails))
				continue;
			// Numbers advance only for stored profiles, so a failed store leaves no gap.
			aProfileNo++;
			if (aMSLevel < 2 && aParentNo == 0)
				aParentNo = aProfileNo;
		}
		// Returns -1 when nothing was stored, else the last number: with theLastProfileNo 40 and
		// three profiles stored, the result is 43.
		return aProfileNo == theLastProfileNo ? -1 : aProfileNo;
	}

	/**
	 * Stores a text-like profile (text, spreadsheet, T2D) under theParentName and
	 * theSortParentName (the sheet of a spreadsheet), with the charge states of theChargeList; peaks
	 * below the relative intensity set are left out.
	 */
	private int addTextProfile(Vector theVector, int theProfileNo, int theProfileType, String theFileType,
			String theParentName, String theSortParentName, ProfileDetailsData theDetails, List theChargeList)
	{
		List aMzList = new ArrayList(), aIntensityList = new ArrayList(), aChargeList = new ArrayList();
		// The peaks of theDetails, when given (the text loader empties those of theVector).
		List aAllMz = (List) (theDetails != null ? theDetails.getMzList() : theVector.get(0));
		List aAllIntensity = (List) (theDetails != null ? theDetails.getIntensityList() : theVector.get(1));
		double aMax = 0;
		// The highest intensity is the reference for the relative filter.
		for (int i = 0; i < aAllIntensity.size(); i++)
			aMax = Math.max(aMax, ((Number) aAllIntensity.get(i)).doubleValue());
		// A peak stays when intensity * 100 >= highest * itsRelIntensity, that is at least
		// itsRelIntensity percent of the highest. With 2000 as the highest and 5 set, peaks of 100
		// and above stay. A setting of 0 keeps every peak, as does a profile whose intensities are
		// all 0.
		for (int i = 0; i < aAllMz.size(); i++)
			if (((Number) aAllIntensity.get(i)).doubleValue() * 100 >= aMax * itsRelIntensity)
			{
				aMzList.add(aAllMz.get(i));
				aIntensityList.add(aAllIntensity.get(i));
				// Charges are filtered along with their peaks only when there is one charge per
				// peak. Otherwise the list is passed on unfiltered.
				if (theChargeList != null && theChargeList.size() == aAllMz.size())
					aChargeList.add(theChargeList.get(i));
			}
		// The highest intensity before filtering becomes the base peak intensity, while the peak
		// count is taken after filtering.
		ProfileParameters aParams = makeParams(String.valueOf(theVector.get(2)), 0, null, 0, aMax, 0, aMzList.size());
		// 3 and 4 hold the precursor m/z and charge of the loading table; the file's follow them
		for (int i = 3; i < theVector.size(); i++)
		{
			Object aValue = theVector.get(i);
			// Only a Double or Float at 3 is a precursor, and only a positive charge string at 4
			// is a charge. Any Integer from 3 on is taken as the MS level, and the last one wins.
			if (i == 3 && (aValue instanceof Double || aValue instanceof Float))
				aParams.setPrecursorMbyZ(((Number) aValue).floatValue());
			else if (i == 4 && aValue instanceof String && Integer.parseInt(((String) aValue).trim()) > 0)
				aParams.setChargeState(Integer.parseInt(((String) aValue).trim()));
			else if (aValue instanceof Integer)
				aParams.setMsLevel(((Integer) aValue).intValue());
		}
		ProfileDetailsData aDetails = theDetails;
		// Details whose peak count differs from the filtered peaks are dropped, so their other
		// lists cannot be stored out of step. makeDetails then builds new ones from the filtered
		// lists.
		if (aDetails != null && aDetails.getMzList() != null && aDetails.getMzList().size() != aMzList.size())
			aDetails = null;
		// The profile number doubles as file number, and the parent name doubles as file name.
		if (!storeScan(null, theProfileNo, theProfileType, theProfileNo, 0, theParentName, theFileType,
				theParentName, aParams, makeDetails(aDetails, aMzList, aIntensityList,
						theChargeList != null && theChargeList.size() == aAllMz.size() ? aChargeList : theChargeList)))
			return -1;
		// The sort parent name is written by a second update after the row, so a profile that
		// failed to store gets none.
		updateProfileColumn("UPDATE_SORT_PARENT_NAME_QRY", theSortParentName, theProfileNo);
		return theProfileNo;
	}

	// ===================== Agilent files and averaged profiles ===================== //

	/**
	 * Stores theFileData (path and compound scans) of the Agilent CEF file theFileName.
	 */
	public void addAgilentFileInfo(String theFileName, AgilentCefWriterData theFileData)
	{
		// This adds a row without checking for an existing one; updateAgilentFileDataObject is the
		// call that replaces one.
		update(itsSectionName, "ADD_AGILENTFILEDATA_OBJECT_QRY", new Object[] { theFileName, theFileData });
	}

	public void updateAgilentFileDataObject(String theFileName, AgilentCefWriterData theFileData)
	{
		update(itsSectionName, "UPDATE_AGILENTFILEDATA_OBJECT_QRY", new Object[] { theFileData, theFileName });
	}

	public void deleteAgilentFileInfo(String theFileName)
	{
		update(itsSectionName, "DELETE_AGILENTFILEDATA_OBJECT_QRY", new Object[] { theFileName });
	}

	/**
	 * Returns the data stored for the Agilent CEF file theFileName, null when there is none.
	 */
	public AgilentCefWriterData getAgilentFileDataObject(String theFileName)
	{
		return (AgilentCefWriterData) getObject(prepare(itsSectionName, "GET_AGILENTFILEDATA_OBJECT_QRY"),
				new Object[] { theFileName });
	}

	/**
	 * As getAgilentFileDataObject, through theQuery (GET_AGILENTFILEDATA_OBJECT_QRY) of the caller.
	 */
	public AgilentCefWriterData getAgilentFileDataObjectForExport(String theFileName, String theQuery)
	{
		// The caller's query text is prepared here, and getObject closes the statement.
		return (AgilentCefWriterData) getObject(PAppDataBase.getDatabase().getPreparedStatement(theQuery),
				new Object[] { theFileName });
	}

	/**
	 * Returns a row (as getSearchedProfilesParentNamesVector) for each Agilent CEF file whose
	 * compounds were searched.
	 */
	public Vector getCEFParentNamesVector()
	{
		return getNameRows(getStringList("GET_SEARCHED_PARENT_NAMES_FOR_FILETYPE_QRY",
				MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")));
	}

	/**
	 * Stores an averaged profile as theProfileNo under theParentName: its peaks (m/z, averaged
	 * intensity, charge state, number of hits) and theParams.
	 *
	 * @return true when it was stored
	 */
	public boolean addAveragePeakListData(List theMzList, List theIntensityList, List theChargeList, List theNoOfHitsList,
			ProfileParameters theParams, String theParentName, int theProfileNo, String thePrecursorMZ,
			String thePrecursorRT, String theFileName)
	{
		ProfileDetailsData aDetails = new ProfileDetailsData();
		aDetails.setMzList(theMzList);
		aDetails.setIntensityList(theIntensityList);
		aDetails.setChargeList(theChargeList);
		aDetails.setNumberOfHitsList(theNoOfHitsList);
		// An empty precursor leaves the parameters' own value.
		if (thePrecursorMZ.length() > 0)
			theParams.setPrecursorMbyZ(thePrecursorMZ);
		// For example, parent "RunA", precursor "760.5", retention time "12.3" and number 42 give
		// "RunA_760.5_12.3_42"; without precursor and time the name is "RunA_42". thePrecursorMZ
		// must not be null.
		theParams.setProfileName(theParentName + (thePrecursorMZ.length() > 0 ? "_" + thePrecursorMZ : "")
				+ (thePrecursorRT != null && thePrecursorRT.length() > 0 ? "_" + thePrecursorRT : "") + "_" + theProfileNo);
		theParams.setPeakCount(theMzList.size());
		// The profile number also serves as the file number. The average file type is the one
		// getFileTypesOfProfileType selects for averaged profiles.
		return storeScan(null, theProfileNo, AVERAGE_PROFILE_TYPE, theProfileNo, 0, theParentName,
				MenuBundle.getValue("AVERAGE_FILES"), theFileName, theParams, aDetails);
	}

	/** Profile type of averaged profiles. */
	private static final int AVERAGE_PROFILE_TYPE = 16;

	/**
	 * Stores what theProfileNo was averaged from: its profile data and its scan numbers and
	 * retention times.
	 */
	public void addAverageProfileDetails(int theProfileNo, AverageProfileData theProfileData, AverageData theAverageData)
	{
		// Deleting first keeps one row per averaged profile.
		deleteAverageProfileDetails(theProfileNo);
		update(itsSectionName, "ADD_AVERAGE_PROFILE_DETAILS_QRY",
				new Object[] { new Integer(theProfileNo), theProfileData, theAverageData });
	}

	public AverageProfileData getAverageProfileDetails(int theProfileNo)
	{
		return (AverageProfileData) getObject(prepare(itsSectionName, "GET_AVERAGE_PROFILE_DETAILS_QRY"),
				new Object[] { new Integer(theProfileNo) });
	}

	public AverageData getAverageRTScanNoData(int theProfileNo)
	{
		return (AverageData) getObject(prepare(itsSectionName, "GET_AVERAGE_RT_SCANNO_DATA_QRY"),
				new Object[] { new Integer(theProfileNo) });
	}

	public void deleteAverageProfileDetails(int theProfileNo)
	{
		update(itsSectionName, "DELETE_AVERAGE_PROFILE_DETAILS_QRY", new Object[] { new Integer(theProfileNo) });
	}

	/**
	 * Returns the number (column 1) and default parameters (column 2, DEFAULTPARAM) of the
	 * averaged profiles of theParentName.
	 */
	public ResultSet getAverageProfileNoDefaultParamResultSet(String theParentName, String theFileType)
	{
		return query("GET_PROFILENO_DEFAULTPARAM_FOR_PARENT_QRY", new Object[] { theParentName, theFileType });
	}

	// ===================== Processed data and lipid quantitation ===================== //

	/**
	 * Stores the processed data node theNodeNo named theProfileName (of sample theSampleName)
	 * under the lipid quantitation node theLQNodeNo named theLQNodeName.
	 */
	public void addProcessedDataProfileNodeDetails(int theNodeNo, String theProfileName, int theLQNodeNo,
			String theLQNodeName, ProfileParameters theParams, String theSampleName)
	{
		try
		{
			// For a processed node the sample name goes into PARENT_NAME and the lipid
			// quantitation node name into FILETYPE, where makeProcessedNode reads them back.
			addProfileRow(theNodeNo, theProfileName, LQ_NODE_MESSAGE_TYPE, PROCESSED_DATA_TYPE, theNodeNo, theNodeNo,
					theLQNodeNo, theSampleName, theParams == null ? 0 : theParams.getMsLevel(), theLQNodeName,
					0, "", theParams == null ? 0 : theParams.getPrecursorMbyZ());
			if (theParams != null)
				updateDefaultParamObj(theNodeNo, theParams);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Stores theDetails as the peak data of the processed node theNodeNo, of theProfileType, and
	 * writes them to the quantitation profile details files the caller opened (which keeps their
	 * folder, where the node's average observed intensities go).
	 */
	public void addProcessedDataProfileDetails(int theNodeNo, ProfileDetailsData theDetails, int theProfileType)
	{
		// The peak data go both into the table and into the lipid quantitation files; a table
		// error does not stop the file write.
		updateProfileDetailsObject(theNodeNo, theDetails);
		Utility.writeLipidQuantitationProfileDetails(theNodeNo, theDetails, theProfileType);
	}

	/**
	 * Returns the peak data of the processed node theNodeNo of theSampleName in
	 * theExperimentName.
	 */
	public ProfileDetailsData getProcessedDataProfileDetailsForLipidQuantitation(int theNodeNo, String theSampleName,
			String theExperimentName)
	{
		return getProfileDetailsObject(theNodeNo);
	}

	/**
	 * As getProfileInfo, for the processed node theNodeNo of theSampleName in theExperimentName.
	 */
	public List getProfileInfoForLipidQuantitaion(int theNodeNo, String theSampleName, String theExperimentName)
	{
		return getProfileInfo(theNodeNo);
	}

	/**
	 * Returns the child nodes of theParentNodeNo of theProfileType: number to sample name.
	 */
	public Map getChildProfileNoSampleNameMap(int theParentNodeNo, int theProfileType)
	{
		Map aMap = new LinkedHashMap();
		List aList = getProfileDataList("GET_CHILD_PROFILES_OF_TYPE_QRY",
				new Object[] { new Integer(theParentNodeNo), new Integer(theProfileType) });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			// PARENT_NAME holds the sample name of a processed node.
			aMap.put(new Integer(aData.getProfileNo()), aData.getParentName());
		}
		return aMap;
	}

	/**
	 * Returns a tree node for each processed data node under the lipid quantitation node
	 * theLQNodeNo (of theProfileType).
	 */
	public Vector getProcessedDataNodeVectorForSelectedLipidQuantitationNode(int theLQNodeNo, int theProfileType)
	{
		Vector aVector = new Vector();
		List aList = getProfileDataList("GET_CHILD_PROFILES_OF_TYPE_QRY",
				new Object[] { new Integer(theLQNodeNo), new Integer(theProfileType) });
		for (int i = 0; i < aList.size(); i++)
			aVector.add(makeProcessedNode((ProfileData) aList.get(i)));
		return aVector;
	}

	private ProcessedDataProfileTreeNode makeProcessedNode(ProfileData theData)
	{
		ProcessedDataProfileTreeNode aNode = new ProcessedDataProfileTreeNode(theData.getProfileNo(),
				theData.getProfileName());
		aNode.setSampleName(theData.getParentName());
		// FILETYPE holds the name of the lipid quantitation node this node was stored under.
		aNode.setParentName(theData.getFileType());
		aNode.setParentProfileNo(theData.getParent_profileno());
		return aNode;
	}

	/**
	 * Returns a tree node for every processed data node of the project.
	 */
	public Vector getProcessedDataProfileTreeInfo()
	{
		Vector aVector = new Vector();
		List aList = getProfileDataList("GET_PROFILES_OF_TYPE_QRY", new Object[] { new Integer(PROCESSED_DATA_TYPE) });
		for (int i = 0; i < aList.size(); i++)
			aVector.add(makeProcessedNode((ProfileData) aList.get(i)));
		return aVector;
	}

	/**
	 * Returns the lipid quantitation nodes of the project as four maps, node number to its
	 * ProfileData, in order of number: the experiments, their samples, the scan nodes of the
	 * samples and the processed data nodes.
	 */
	public List getLipidQuantitationNodeProcessedDataNodesMap()
	{
		List aListOfMaps = new ArrayList();
		// The maps are added in the order of this array, and callers read them by position.
		int[] aTypes = { LQ_EXPERIMENT_TYPE, LQ_SAMPLE_TYPE, LQ_SCAN_TYPE, PROCESSED_DATA_TYPE };
		for (int i = 0; i < aTypes.length; i++)
		{
			Map aMap = new LinkedHashMap();
			List aList = getProfileDataList("GET_PROFILES_OF_TYPE_QRY", new Object[] { new Integer(aTypes[i]) });
			for (int j = 0; j < aList.size(); j++)
				aMap.put(new Integer(((ProfileData) aList.get(j)).getProfileNo()), aList.get(j));
			aListOfMaps.add(aMap);
		}
		return aListOfMaps;
	}

	/**
	 * Deletes the lipid quantitation node theNodeNo and every node below it, with their data.
	 */
	public void deleteLipidQuantitationAllProfileInfo(int theNodeNo)
	{
		// Descendants are gathered before anything is deleted, so removing a parent row cannot
		// hide its children from the walk.
		List aNodeList = getAllChildProfileNoList(theNodeNo);
		// The node itself goes last, after its descendants.
		aNodeList.add(new Integer(theNodeNo));
		for (int i = 0; i < aNodeList.size(); i++)
		{
			int aNodeNo = ((Integer) aNodeList.get(i)).intValue();
			delete(aNodeNo);
			// Unlike delete, this removes the parameters as well.
			deleteSearchParameters(aNodeNo);
		}
	}

	/**
	 * Deletes the nodes theNodeNoList (samples, replicates, scans) of the experiment
	 * theExperimentNodeNo with all below them; the experiment goes too once it has no node left.
	 */
	public void deleteExperimentSampleReplicateAndScanNode(List<Integer> theNodeNoList, int theExperimentNodeNo)
	{
		for (int i = 0; i < theNodeNoList.size(); i++)
			deleteLipidQuantitationAllProfileInfo(theNodeNoList.get(i).intValue());
		// Only direct children are checked; the experiment is deleted once none is left.
		if (getChildProfileNoList(theExperimentNodeNo).isEmpty())
			deleteLipidQuantitationAllProfileInfo(theExperimentNodeNo);
	}

	/**
	 * Returns the numbers of the nodes below theNodeNo that were searched.
	 */
	public List getsearchStatusForAllChild(int theNodeNo)
	{
		List aList = new ArrayList();
		List aChildList = getAllChildProfileNoList(theNodeNo);
		for (int i = 0; i < aChildList.size(); i++)
			if (getProfileSearchType(((Integer) aChildList.get(i)).intValue()) > 0)
				aList.add(aChildList.get(i));
		return aList;
	}

	/**
	 * Tells whether the lipid quantitation node theNodeNo, or a node below it, holds search results.
	 */
	public boolean isHTPResultsLoaded(int theNodeNo)
	{
		return getProfileSearchType(theNodeNo) > 0 || !getsearchStatusForAllChild(theNodeNo).isEmpty();
	}

	/**
	 * Returns the numbers of every node below theNodeNo, at any depth.
	 */
	private List getAllChildProfileNoList(int theNodeNo)
	{
		List aResultList = new ArrayList();
		List aParentList = new ArrayList();
		aParentList.add(new Integer(theNodeNo));
		while (!aParentList.isEmpty())
		{
			List aChildList = getChildProfileNoList(((Integer) aParentList.remove(0)).intValue());
			for (int i = 0; i < aChildList.size(); i++)
				if (!aResultList.contains(aChildList.get(i)) && ((Integer) aChildList.get(i)).intValue() != theNodeNo)
				{
					aResultList.add(aChildList.get(i));
					aParentList.add(aChildList.get(i));
				}
		}
		return aResultList;
	}

	/**
	 * Sets the sort number of theProfileNo to theSortProfileNo.
	 */
	public void updateSortProFileNo(int theProfileNo, int theSortProfileNo)
	{
		updateColumn("UPDATE_SORT_PROFILENO_QRY", theSortProfileNo, theProfileNo);
	}

	// ===================== Reading for views, loaders and exports ===================== //

	/**
	 * Returns the parent name of theProfileNo, the name of the folder its peak data files are kept
	 * in.
	 */
	public String fetchParentFolderNameForDeleting(int theProfileNo)
	{
		return getParentName(theProfileNo);
	}

	public ProfileDetailsData fetchProfileDetails(Integer theProfileNo, boolean theIsCompleteDataNeeded)
	{
		return getProfileDetailsObject(theProfileNo.intValue());
	}

	/**
	 * Returns the peak data of theProfileNo (theParams, its default parameters, are not needed to
	 * read them).
	 */
	public ProfileDetailsData fetchProfileDetails(int theProfileNo, boolean theIsCompleteDataNeeded, ProfileParameters theParams)
	{
		return getProfileDetailsObject(theProfileNo);
	}

	public ProfileDetailsData fetchProfileDetailsForLCMS(int theProfileNo, String theParentName,
			boolean theIsCompleteDataNeeded, ProfileParameters theParams)
	{
		return getProfileDetailsObject(theProfileNo);
	}

	/**
	 * Returns 2 when theProfileNo has no peaks (no product ions to search), else 1.
	 */
	public int getProcessNo(int theProfileNo)
	{
		ProfileDetailsData aDetails = getProfileDetailsObject(theProfileNo);
		// Returns 2 when there are no details or no m/z values, else 1.
		return aDetails == null || aDetails.getMzList() == null || aDetails.getMzList().isEmpty() ? 2 : 1;
	}

	/**
	 * Returns the m/z, intensity and drift time lists of theProfileNo.
	 */
	public List getMzIntensityProfileInfo(Integer theProfileNo)
	{
		List aList = getProfileInfo(theProfileNo.intValue());
		// Picks m/z (0), intensity (1) and drift time (4) from the getProfileInfo layout.
		return aList.isEmpty() ? aList : new ArrayList(Arrays.asList(aList.get(0), aList.get(1), aList.get(4)));
	}

	/**
	 * Returns the scan number of theProfileNo and that of its parent profile (0 without parent).
	 */
	public List getScanAndParentScanForProfile(Integer theProfileNo)
	{
		List aList = new ArrayList();
		aList.add(new Integer(getScanNo(theProfileNo.intValue())));
		int aParentNo = getParentProfileNo(theProfileNo.intValue());
		// Gives 0 when the profile has no parent; an unknown profile gives -1 for its own scan.
		aList.add(new Integer(aParentNo > 0 ? getScanNo(aParentNo) : 0));
		return aList;
	}

	/**
	 * Returns the rows of the peak table of theProfileNo in the columns of MSProfilePanel:
	 * serial number, (quadrupole bin or drift time for Waters SONAR and HDMSE files,) m/z,
	 * (retention and drift time when theIsRTDTAvailable, or retention time and ion type of an
	 * Agilent profile,) intensity, charge state, and the number of hits for MS profiles.
	 * theInfoList (as getProfileInfo) is read when given, else the stored peak data.
	 */
	public Vector getProfileDataVector(List theInfoList, int theProfileNo, int theMSLevel, boolean theIsRTDTAvailable,
			boolean theIsAgilentProfile, String theFileType)
	{
		Vector aVector = new Vector();
		// The stored details are read even when theInfoList is given, for the ion types and the
		// numbers of hits.
		ProfileDetailsData aDetails = getProfileDetailsObject(theProfileNo);
		List aInfoList = theInfoList == null || theInfoList.isEmpty() ? getProfileInfo(theProfileNo) : theInfoList;
		if (aInfoList.isEmpty())
			return aVector;
		// File types are compared with the localized menu texts.
		boolean aIsDriftColumn = theFileType != null && (theFileType.equals(MenuBundle.getValue("WATERS_SONAR_FILES"))
				|| theFileType.equals(MenuBundle.getValue("WATERS_HDMSE_FILES")));
		List aMzList = (List) aInfoList.get(0);
		for (int i = 0; i < aMzList.size(); i++)
		{
			Vector aRow = new Vector();
			aRow.add(new Integer(i + 1));
			// A SONAR profile of MS level 1 without retention data gives rows such as [1, drift
			// time, m/z, intensity, charges, hits].
			if (aIsDriftColumn)
				aRow.add(valueAt((List) aInfoList.get(4), i));
			aRow.add(aMzList.get(i));
			if (theIsRTDTAvailable || theIsAgilentProfile)
			{
				aRow.add(valueAt((List) aInfoList.get(3), i));
				// With retention and drift data this column is the drift time; for an Agilent
				// profile it is the ion type from the stored details.
				aRow.add(valueAt(theIsRTDTAvailable ? (List) aInfoList.get(4) : aDetails == null ? null : aDetails.getIonTypeList(), i));
			}
			aRow.add(valueAt((List) aInfoList.get(1), i));
			aRow.add(valueAt((List) aInfoList.get(2), i));
			// The hits column is added only for MS level 1 or below.
			if (theMSLevel <= 1)
				aRow.add(valueAt(aDetails == null ? null : aDetails.getNumberOfHitsList(), i));
			aVector.add(aRow);
		}
		return aVector;
	}

	public Vector getProfileDataVector(List theInfoList, int theProfileNo, int theMSLevel, boolean theIsRTDTAvailable,
			boolean theIsAgilentProfile)
	{
		return getProfileDataVector(theInfoList, theProfileNo, theMSLevel, theIsRTDTAvailable, theIsAgilentProfile, null);
	}

	private static Object valueAt(List theList, int theIndex)
	{
		// A missing or short list gives "", so every row has all its columns.
		return theList != null && theIndex < theList.size() ? theList.get(theIndex) : "";
	}

	/**
	 * Returns the searched profiles of theSearchType (1 MS, 2 MS/MS) as ProfileData.
	 */
	public List getProfileDetails(int theSearchType)
	{
		return getProfileDataList("GET_PROFILES_OF_SEARCHTYPE_QRY", new Object[] { new Integer(theSearchType) });
	}

	/**
	 * Returns the numbers of the profiles named (or loaded from) theName.
	 */
	public List getProfileNo(String theName)
	{
		return getIntList("GET_PROFILENOS_FOR_NAME_QRY", new Object[] { theName, theName });
	}

	/**
	 * Returns the profiles of theParentName (sheet theSheetName) of theProfileType.
	 */
	public List getProfileNoList(String theParentName, String theSheetName, int theProfileType)
	{
		return getIntList("GET_PROFILENOS_FOR_PARENT_TYPE_QRY",
				new Object[] { theParentName, theSheetName, new Integer(theProfileType) });
	}

	public int getFirstProfileNodeOfSelectedProfile(String theParentName)
	{
		return count("GET_FIRST_PROFILENO_FOR_PARENT_QRY", new Object[] { theParentName }, -1);
	}

	public int getTotalProfilesLoaded()
	{
		try
		{
			return getTotalPrjMSProfiles();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns for each profile of theProfileNoList its name and parent name.
	 */
	public Map getProfileNameParentNameForProfileNoMap(List theProfileNoList)
	{
		Map aMap = new LinkedHashMap();
		for (int i = 0; i < theProfileNoList.size(); i++)
		{
			ProfileData aData = getProfileData(((Integer) theProfileNoList.get(i)).intValue());
			if (aData != null)
			{
				List aList = new ArrayList();
				aList.add(aData.getProfileName());
				aList.add(aData.getParentName());
				aMap.put(theProfileNoList.get(i), aList);
			}
		}
		return aMap;
	}

	/**
	 * Returns for each profile of theProfileNoList of MS level theMSLevel its name, parent name,
	 * precursor m/z and retention time.
	 */
	public Map<Integer, String[]> getProfileNoProfileParameterProfileDataInfoMap(List theProfileNoList, int theMSLevel)
	{
		Map<Integer, String[]> aMap = new LinkedHashMap<Integer, String[]>();
		for (int i = 0; i < theProfileNoList.size(); i++)
		{
			Integer aProfileNo = (Integer) theProfileNoList.get(i);
			ProfileData aData = getProfileData(aProfileNo.intValue());
			ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
			if (aData != null && aParams != null && (aParams.getMsLevel() >= 2) == (theMSLevel >= 2))
				aMap.put(aProfileNo, new String[] { aData.getProfileName(), aData.getParentName(),
						String.valueOf(aParams.getPrecursorMbyZ()), aParams.getRetentionTime() });
		}
		return aMap;
	}

	/**
	 * Returns the MS/MS profiles of theProfileNoList (number to ProfileData) and puts their
	 * default parameters in theParamMap.
	 */
	public Map<Integer, ProfileData> getMsmsProfileDataMap(List theProfileNoList, Map<Integer, ProfileParameters> theParamMap)
	{
		Map<Integer, ProfileData> aMap = new LinkedHashMap<Integer, ProfileData>();
		for (int i = 0; i < theProfileNoList.size(); i++)
		{
			Integer aProfileNo = (Integer) theProfileNoList.get(i);
			ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
			if (aParams != null && aParams.getMsLevel() >= 2)
			{
				aMap.put(aProfileNo, getProfileData(aProfileNo.intValue()));
				theParamMap.put(aProfileNo, aParams);
			}
		}
		return aMap;
	}

	/**
	 * Returns the default parameters of the MS/MS profiles of theParentName loaded as
	 * theFileType, by number.
	 */
	public Map getMSMSProfileNoDefaultParamMap(String theParentName, String theFileType)
	{
		return getMSMSProfileNoDefaultParameterMap(getProfileNoList(theParentName, theFileType));
	}

	/**
	 * Returns number (column 1) and default parameters (column 2) of the MS/MS profiles of
	 * theParentName loaded as theFileType.
	 */
	public ResultSet getMSMSProfileNoDefaultParamResultSet(String theParentName, String theFileType)
	{
		return query("GET_MSMS_PROFILENO_DEFAULTPARAM_FOR_PARENT_QRY", new Object[] { theParentName, theFileType });
	}

	/**
	 * Returns number (column 1, PROFILENO) and default parameters (column 2, DEFAULTPARAM) of
	 * the profiles of theParentName loaded as theFileType.
	 */
	public ResultSet getProfileNoDefaultParameterResultSet(String theParentName, String theFileType)
	{
		return query("GET_PROFILENO_DEFAULTPARAM_FOR_PARENT_QRY", new Object[] { theParentName, theFileType });
	}

	public ResultSet getProfileNoDefaultParameterToDelResultSet(String theParentName, String theFileType)
	{
		return getProfileNoDefaultParameterResultSet(theParentName, theFileType);
	}

	/**
	 * Returns default parameters (column 1), number (2), scan number (3) and search type (4) of the
	 * profiles of theParentName of theFileType and theProfileType.
	 */
	public ResultSet getAllScansInfoforParent(String theParentName, String theFileType, int theProfileType)
	{
		return query("GET_SCANS_INFO_FOR_PARENT_QRY", new Object[] { theParentName, theFileType, new Integer(theProfileType) });
	}

	/**
	 * Returns number (column 1) and default parameters (DEFAULTPARAM) of the profiles loaded from
	 * the raw data file theFileName.
	 */
	public ResultSet getAllRawDataProfileNo(String theFileName)
	{
		return query("GET_PROFILENO_DEFAULTPARAM_FOR_FILE_QRY", new Object[] { theFileName });
	}

	/**
	 * Returns search type (SEARCH_TYPE), HTP search (HTP_PROCESSID) and MS level (MSLEVEL) of
	 * theProfileNo.
	 */
	public ResultSet getProfileToDeleteInfoResultSet(int theProfileNo)
	{
		return query("GET_PROFILE_TO_DELETE_INFO_QRY", new Object[] { new Integer(theProfileNo) });
	}

	/**
	 * Returns number, scan number and search type (columns 1-3) and default parameters
	 * (DEFAULTPARAM) of the profiles of theFileName loaded as theFileType, through theQuery
	 * (GET_SCAN_INFO_QRY).
	 */
	public ResultSet getScanInfoResultSet(String theFileName, String theFileType, String theQuery)
	{
		return query(PAppDataBase.getDatabase().getPreparedStatement(theQuery), new Object[] { theFileName, theFileType });
	}

	/**
	 * Returns the MS search result of theProfileNo with the least mass difference, through
	 * theQuery (GET_EXPORT_CEF_SEARCH_RESULTS_QRY of MSDATASEARCHRESULTS).
	 */
	public ResultSet getMinDeltaMassMSSearchResults(int theProfileNo, String theQuery)
	{
		return query(PAppDataBase.getDatabase().getPreparedStatement(theQuery), new Object[] { new Integer(theProfileNo) });
	}

	/**
	 * Returns the MS/MS search result of theProfileNo with the highest score, through theQuery
	 * (GET_EXPORT_CEF_SEARCH_RESULTS_QRY of MSMSDATASEARCHRESULTS).
	 */
	public ResultSet getMaxScoreMSMSSearchResults(int theProfileNo, String theQuery)
	{
		return getMinDeltaMassMSSearchResults(theProfileNo, theQuery);
	}

	// ===================== Parents, files and already loaded scans ===================== //

	/**
	 * Returns the last file number and the last scan number that theFileName was loaded with as
	 * theProfileType of theFileType; empty when it was not loaded.
	 */
	public ArrayList getFileNoScanNoList(String theFileName, int theProfileType, String theFileType)
	{
		ArrayList aList = new ArrayList();
		int aFileNo = getFileNo(theFileName, theProfileType, theFileType);
		if (aFileNo > 0)
		{
			aList.add(new Integer(aFileNo));
			List aScanList = getAlreadyLoadedScanNoList(theFileName, theProfileType, theFileType);
			// The last scan is the last one in the order the query returns them, or 0 when none
			// was found.
			aList.add(aScanList.isEmpty() ? new Integer(0) : aScanList.get(aScanList.size() - 1));
		}
		return aList;
	}

	/**
	 * Returns the scans already loaded from theFileName, parent name to list of scan numbers, for
	 * the profiles of theFileType.
	 */
	public Map getFileParentNameAlreadySelectedScanNoListMapForFid(String theFileName, String theFileType)
	{
		Map aMap = new LinkedHashMap();
		List aList = getProfileDataList("GET_PROFILES_FOR_FILE_FILETYPE_QRY", new Object[] { theFileName, theFileType });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			listIn(aMap, aData.getParentName()).add(new Integer(getScanNo(aData.getProfileNo())));
		}
		return aMap;
	}

	/**
	 * Returns the scans already loaded from the Shimadzu file theFileName: event number (of
	 * theEventSet) to list of scan numbers.
	 */
	public Map getAlreadyLoadedScansForLcd(String theFileName, Set theEventSet)
	{
		return getLoadedScansByGroup(theFileName, theEventSet, 0);
	}

	/**
	 * Returns the scans already loaded from the Wiff file theFileName: sample number of
	 * theSampleSet to list of scan numbers.
	 */
	public Map getAlreadyLoadedScansForWiff(String theFileName, Set theSampleSet)
	{
		return getLoadedScansByGroup(theFileName, theSampleSet, 1);
	}

	/**
	 * Returns the scans already loaded from the Waters file theFileName (theFileType): function
	 * number of theFunctionSet to list of scan numbers.
	 */
	public Map getAlreadyLoadedScansForWatersRaw(String theFileName, Set theFunctionSet, String theFileType,
			Map theFunctionMap)
	{
		return getLoadedScansByGroup(theFileName, theFunctionSet, 2);
	}

	/**
	 * Groups the scan numbers loaded from theFileName by the segment and event (0) or function (2)
	 * in their default parameters, or by the sample their Wiff sample name ends with (1), for the
	 * keys of theKeySet.
	 */
	private Map getLoadedScansByGroup(String theFileName, Set theKeySet, int theGroup)
	{
		Map aMap = new LinkedHashMap();
		Iterator aIt = theKeySet.iterator();
		while (aIt.hasNext())
			aMap.put(aIt.next(), new ArrayList());
		List aList = getIntList("GET_PROFILENOS_FOR_FILE_QRY", new Object[] { theFileName });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileParameters aParams = getDefaultParameters(((Integer) aList.get(i)).intValue());
			if (aParams == null)
				continue;
			// The keys as the file parsers name them: "Seg1_Evt2", the sample number, "Function3".
			String aGroup = theGroup == 0 ? "Seg" + aParams.getSegmentNo() + "_Evt" + aParams.getEventNo()
					: theGroup == 1 ? getWiffSampleKey(getParentName(((Integer) aList.get(i)).intValue()))
							: MenuBundle.getValue("FUNCTION") + aParams.getFunctionNo();
			aIt = theKeySet.iterator();
			while (aIt.hasNext())
			{
				Object aKey = aIt.next();
				// Keys are compared as text, so Integer sample numbers match the string keys. A
				// scan whose group matches no key is not listed.
				if (aKey.toString().equals(aGroup))
					((List) aMap.get(aKey)).add(new Integer(aParams.getSpectrumId()));
			}
		}
		return aMap;
	}

	/**
	 * Returns the sample key of a Wiff scan stored under theSampleFileName (&lt;file&gt;_Sample&lt;n&gt;,
	 * n counted from one as the Wiff loader names its samples): n - 1; "" for other names.
	 */
	private static String getWiffSampleKey(String theSampleFileName)
	{
		// The separator comes from the menu texts, so it follows the names the loader gave.
		String aUnderscoreSample = MenuBundle.getValue("UNDERSCORE_SAMPLE");
		int aIndex = theSampleFileName == null ? -1 : theSampleFileName.lastIndexOf(aUnderscoreSample);
		if (aIndex < 0)
			return "";
		String aSampleNo = theSampleFileName.substring(aIndex + aUnderscoreSample.length());
		// Samples counted from 1 give key n - 1, so a name ending in sample 3 gives "2". A tail
		// that is not all digits gives "".
		return aSampleNo.matches("[0-9]+") ? String.valueOf(Integer.parseInt(aSampleNo) - 1) : "";
	}

	private static List listIn(Map theMap, Object theKey)
	{
		List aList = (List) theMap.get(theKey);
		// The list is created on first use, so grouping needs no pre-filled keys.
		if (aList == null)
			theMap.put(theKey, aList = new ArrayList());
		return aList;
	}

	/**
	 * Returns parent name to list of profile numbers for the profiles of theFileType.
	 */
	public Map getParentNameProfilesNoListMap(String theFileType)
	{
		return getParentNameProfileNosMap(getProfileDataList("GET_PROFILES_FOR_FILETYPE_QRY", new Object[] { theFileType }), false);
	}

	/**
	 * As getParentNameProfilesNoListMap, by sort parent name, for text and spreadsheet profiles.
	 */
	public Map getParentNameProfilesNoListTxtXlsMap(String theFileType)
	{
		return getParentNameProfileNosMap(getProfileDataList("GET_PROFILES_FOR_FILETYPE_QRY", new Object[] { theFileType }), true);
	}

	public Map getParentNameProfilesNoListT2DMap()
	{
		return getParentNameProfilesNoListTxtXlsMap(MenuBundle.getValue("T2D_FILES"));
	}

	private static Map getParentNameProfileNosMap(List theProfileDataList, boolean theIsSortParent)
	{
		// The TreeMap sorts the groups by name.
		Map aMap = new TreeMap();
		for (int i = 0; i < theProfileDataList.size(); i++)
		{
			ProfileData aData = (ProfileData) theProfileDataList.get(i);
			listIn(aMap, theIsSortParent ? aData.getSortParentName() : aData.getParentName()).add(new Integer(aData.getProfileNo()));
		}
		return aMap;
	}

	/**
	 * Returns the sort parent names of the profiles of theFileType; the numbers of those without
	 * one go to theNoParentProfileNoList.
	 */
	public Set getTxtXlsParentNameSet(String theFileType, List theNoParentProfileNoList)
	{
		Set aSet = new TreeSet();
		List aList = getProfileDataList("GET_PROFILES_FOR_FILETYPE_QRY", new Object[] { theFileType });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			// Both null and "" count as having no sort parent.
			if (aData.getSortParentName() == null || aData.getSortParentName().length() == 0)
				theNoParentProfileNoList.add(new Integer(aData.getProfileNo()));
			else
				aSet.add(aData.getSortParentName());
		}
		return aSet;
	}

	public Set getT2DProfileNameSet()
	{
		return getTxtXlsParentNameSet(MenuBundle.getValue("T2D_FILES"), new ArrayList());
	}

	public boolean isT2DProfileNameUnique(String theProfileName)
	{
		return count("GET_NAME_FILETYPE_COUNT_QRY", new Object[] { theProfileName, MenuBundle.getValue("T2D_FILES") }, 0) == 0;
	}

	public boolean isSortedXLSProfileNameUnique(String theProfileName)
	{
		return count("GET_NAME_FILETYPE_COUNT_QRY", new Object[] { theProfileName, MenuBundle.getValue("XLS_FILES_EXPORT") }, 0) == 0;
	}

	/**
	 * Returns the profiles of the text, spreadsheet and editor profiles.
	 */
	public List getAllTxtXlsManualProfileNoList()
	{
		return getIntList("GET_TXT_XLS_MANUAL_PROFILENOS_QRY", new Object[] { new Integer(PROFILE_MESSAGE_TYPE),
				new Integer(TEXT_PROFILE_TYPE) });
	}

	/**
	 * Returns the PKL (MSE) profiles that are precursors, that is without parent.
	 */
	public List getPKLPrecursorProfileNoList()
	{
		return getIntList("GET_PRECURSOR_PROFILENOS_FOR_FILETYPE_QRY", new Object[] { MenuBundle.getValue("MSE_FILE_FILTER_NAME") });
	}

	/**
	 * Returns raw data parent name to the number of its first profile, for the files loaded as
	 * scans (those with scan numbers: Thermo, Waters, Shimadzu, Agilent, mzXML ...).
	 */
	public Map getRawParentNameProfileNoMap()
	{
		Map aMap = new TreeMap();
		List aList = getProfileDataList("GET_PROFILES_OF_MESSAGETYPE_QRY", new Object[] { new Integer(PROFILE_MESSAGE_TYPE) });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			// A scan number above 0 marks a profile loaded as a scan. For each parent, the first
			// profile in query order is kept.
			if (getScanNo(aData.getProfileNo()) > 0 && aData.getProfile_Type() != LCMS_PEAKLIST_TYPE
					&& !aMap.containsKey(aData.getParentName()))
				aMap.put(aData.getParentName(), new Integer(aData.getProfileNo()));
		}
		return aMap;
	}

	/** Profile type of LC-MS peak lists. */
	private static final int LCMS_PEAKLIST_TYPE = 17;

	/**
	 * Returns raw data parent name to the number of its first profile, for the raw data that
	 * peak detection thePeakDetectionType takes: 1 mzData, mzXML and Thermo RAW files, 2 Waters
	 * SONAR, 3 Waters HDMSE, 4 Waters MSE files.
	 */
	public Map getLCMSParentNameProfileNoMap(int thePeakDetectionType)
	{
		// Any value other than 1, 2 or 3 selects Waters MSE files.
		String[] aKeys = thePeakDetectionType == 1 ? new String[] { "MZDATA_FILE_TYPE", "MZXML", "THERMO_RAW_FILES" }
				: thePeakDetectionType == 2 ? new String[] { "WATERS_SONAR_FILES" }
						: thePeakDetectionType == 3 ? new String[] { "WATERS_HDMSE_FILES" } : new String[] { "WATERS_MSE_FILES" };
		Map aMap = new TreeMap();
		for (int i = 0; i < aKeys.length; i++)
		{
			List aList = getProfileDataList("GET_PROFILES_FOR_FILETYPE_QRY", new Object[] { MenuBundle.getValue(aKeys[i]) });
			for (int j = 0; j < aList.size(); j++)
			{
				ProfileData aData = (ProfileData) aList.get(j);
				// For each parent, the first profile in query order is kept, also across the three
				// file types of type 1.
				if (!aMap.containsKey(aData.getParentName()))
					aMap.put(aData.getParentName(), new Integer(aData.getProfileNo()));
			}
		}
		return aMap;
	}

	/**
	 * Tells whether any mzData, mzXML or Thermo raw profile is loaded, the data LC-MS peak
	 * detection works on.
	 */
	public boolean isMZXmlMZDataThermoProfilesLoaded()
	{
		return !getLCMSParentNameProfileNoMap(1).isEmpty();
	}


	/**
	 * Returns a tree node, with its default parameters, for every LC-MS peak list node (peak lists
	 * without parent peak list).
	 */
	public List getLCMSDataAnalysisTreeNodeList()
	{
		List aNodeList = new ArrayList();
		List aList = getProfileDataList("GET_PROFILES_OF_TYPE_QRY", new Object[] { new Integer(LCMS_PEAKLIST_TYPE) });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			LCMSDataAnalysisTreeNode aNode = new LCMSDataAnalysisTreeNode(aData.getProfileNo(), aData.getProfileName());
			aNode.setProfileNumber(aData.getProfileNo());
			aNode.setParentName(aData.getParentName());
			aNode.setParentProfileNo(aData.getParent_profileno());
			aNode.setSearchType(getProfileSearchType(aData.getProfileNo()));
			aNode.setDefaultParamObj(getDefaultParameters(aData.getProfileNo()));
			aNodeList.add(aNode);
		}
		return aNodeList;
	}

	/**
	 * Returns the lipid quantitation nodes (experiments, samples and scan nodes) as ProfileData.
	 */
	public Vector getIsotopicRatioDistTreeInfo()
	{
		return new Vector(getProfileDataList("GET_PROFILES_OF_MESSAGETYPE_QRY", new Object[] { new Integer(LQ_NODE_MESSAGE_TYPE) }));
	}

	/**
	 * Returns three items about the profiles of theProfileType (the choice of
	 * LipidQuantitationSelectProfileTypeDlg) loaded from theFileName: 0 a Vector of their parent
	 * names, 1 parent name to number of profiles, 2 theFileName to the list of those parent names.
	 */
	public List getListOfUniqueParentName(String theProfileType, String theFileName)
	{
		// The TreeMap sorts the parent names, and counts add up over all the file types.
		Map aCountMap = new TreeMap();
		List aFileTypes = getFileTypesOfProfileType(theProfileType);
		for (int i = 0; i < aFileTypes.size(); i++)
		{
			List aProfiles = getProfileDataList("GET_PROFILES_FOR_FILE_FILETYPE_QRY", new Object[] { theFileName, aFileTypes.get(i) });
			for (int j = 0; j < aProfiles.size(); j++)
			{
				String aParentName = ((ProfileData) aProfiles.get(j)).getParentName();
				Integer aCount = (Integer) aCountMap.get(aParentName);
				aCountMap.put(aParentName, new Integer(aCount == null ? 1 : aCount.intValue() + 1));
			}
		}
		Map aChildMap = new HashMap();
		aChildMap.put(theFileName, new Vector(aCountMap.keySet()));
		List aList = new ArrayList();
		aList.add(new Vector(aCountMap.keySet()));
		aList.add(aCountMap);
		aList.add(aChildMap);
		return aList;
	}

	/**
	 * Tells whether a profile of parent theParentName and of theProfileType was searched.
	 */
	public boolean isSearchResultExistForParent(String theParentName, int theProfileType)
	{
		return count("GET_SEARCHED_COUNT_FOR_PARENT_TYPE_QRY", new Object[] { theParentName, new Integer(theProfileType) }, 0) > 0;
	}

	// ===================== Searched profiles ===================== //

	/**
	 * Returns, for the profiles of theParentName (theFileType), each searched MS profile with the
	 * list of its searched MS/MS child profiles. The searched profiles go to theSearchedList, their
	 * default parameters to theParamMap, and the MS profiles with searched children to theCIDSet
	 * (when not null).
	 */
	public Map getSearchedChildProfileNoMap(String theParentName, String theFileType, List theSearchedList,
			Map<Integer, ProfileParameters> theParamMap, Set theCIDSet)
	{
		Map aMap = new TreeMap();
		List aProfileList = getProfileNoList(theParentName, theFileType);
		for (int i = 0; i < aProfileList.size(); i++)
		{
			Integer aProfileNo = (Integer) aProfileList.get(i);
			// Unsearched profiles (search type 0 or -1) are left out of every output.
			if (getProfileSearchType(aProfileNo.intValue()) <= 0)
				continue;
			ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
			theSearchedList.add(aProfileNo);
			theParamMap.put(aProfileNo, aParams);
			int aParentNo = getParentProfileNo(aProfileNo.intValue());
			// An MS/MS profile with a parent goes into its parent's list, which may be created
			// before the parent itself is reached.
			if (aParams != null && aParams.getMsLevel() >= 2 && aParentNo > 0)
			{
				listIn(aMap, new Integer(aParentNo)).add(aProfileNo);
				if (theCIDSet != null)
					theCIDSet.add(new Integer(aParentNo));
			}
			else if (!aMap.containsKey(aProfileNo))
				aMap.put(aProfileNo, new ArrayList());
		}
		return aMap;
	}

	/**
	 * Returns each of theCIDProfileNoSet with the list of its child profiles.
	 */
	public Map<Integer, List<Integer>> getCidProfileNoAndChildProfileNumbersMap(Set<Integer> theCIDProfileNoSet)
	{
		Map<Integer, List<Integer>> aMap = new TreeMap<Integer, List<Integer>>();
		for (Integer aProfileNo : theCIDProfileNoSet)
		{
			List aChildList = getChildProfileNoList(aProfileNo.intValue());
			// Profiles without children are left out.
			if (!aChildList.isEmpty())
				aMap.put(aProfileNo, aChildList);
		}
		return aMap;
	}

	/**
	 * Returns for each CID (scan number) of theCIDList the number of the child profile of the
	 * peak list theParentNo with that scan number.
	 */
	public HashMap<Integer, Integer> getProfileNoForCID(int theParentNo, List<Integer> theCIDList)
	{
		HashMap<Integer, Integer> aMap = new HashMap<Integer, Integer>();
		List aChildList = getChildProfileNoList(theParentNo);
		for (int i = 0; i < aChildList.size(); i++)
		{
			Integer aScanNo = new Integer(getScanNo(((Integer) aChildList.get(i)).intValue()));
			// When two children share a scan number, the later one is kept.
			if (theCIDList.contains(aScanNo))
				aMap.put(aScanNo, (Integer) aChildList.get(i));
		}
		return aMap;
	}

	/**
	 * Returns the MS/MS scans of the run of the profile theParentNo (its first scan) in the order of
	 * their retention times: retention time (Double) to a list of its profile number (Integer) and
	 * precursor m/z (Float), as matchMSMSProfiles of LCMSDataAnalysisManager reads them.
	 */
	public Map<Double, List> getMSMSRetentionTimeAndProfileNoPreMZListMap(int theParentNo)
	{
		Map<Double, List> aMap = new TreeMap<Double, List>();
		List aChildList = getIntList("GET_PROFILENOS_FOR_PARENT_NAME_QRY", new Object[] { getParentName(theParentNo) });
		for (int i = 0; i < aChildList.size(); i++)
		{
			Integer aProfileNo = (Integer) aChildList.get(i);
			ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
			if (aParams == null || aParams.getMsLevel() < 2)
				continue;
			String aRT = aParams.getRetentionTime();
			// An empty retention time counts as 0. Two scans with the same time keep only the
			// later, and a non-numeric time throws NumberFormatException.
			aMap.put(new Double(aRT == null || aRT.trim().length() == 0 ? 0 : Double.parseDouble(aRT)),
					new ArrayList(Arrays.asList(new Object[] { aProfileNo, new Float(aParams.getPrecursorMbyZ()) })));
		}
		return aMap;
	}

	/**
	 * Returns the searched MS/MS profiles of theParentName (theFileType): number to a list of
	 * name and precursor m/z. With theIsChildOnly, only the children of theProfileNo, when it has
	 * any (the MS/MS scans of an mzXML file stand beside its MS scans, under the file).
	 */
	public Map getMSMSSearchedProfileNosProfileNameMap(int theProfileNo, String theParentName, String theFileType,
			boolean theIsChildOnly)
	{
		Map aMap = new LinkedHashMap();
		List aList = theIsChildOnly && theProfileNo > 0 ? getChildProfileNoList(theProfileNo) : new ArrayList();
		// With no children, or without theIsChildOnly, all profiles of the parent are taken.
		if (aList.isEmpty())
			aList = getProfileNoList(theParentName, theFileType);
		for (int i = 0; i < aList.size(); i++)
		{
			Integer aProfileNo = (Integer) aList.get(i);
			ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
			if (aParams != null && aParams.getMsLevel() >= 2 && getProfileSearchType(aProfileNo.intValue()) > 0)
			{
				List aNameMZList = new ArrayList();
				aNameMZList.add(getProfileName(aProfileNo.intValue()));
				aNameMZList.add(new Float(aParams.getPrecursorMbyZ()));
				aMap.put(aProfileNo, aNameMZList);
			}
		}
		return aMap;
	}

	/**
	 * Returns the searched profiles of theFileName (parent theParentName) for the charts: their
	 * numbers under the search type (MS search for MS scans, MS/MS search for the others), as
	 * getFilteredLipidListForCharts reads them; with theIsDetailsNeeded their peak data go to
	 * theDetailsMap. With theIsParentOnly only the children of theProfileNo (or itself when it has
	 * none) are taken.
	 */
	public Map getSearchedProfilesNumbersMapForCharts(String theFileName, String theParentName, boolean theIsDetailsNeeded,
			Map<Integer, ProfileDetailsData> theDetailsMap, boolean theIsParentOnly, int theProfileNo)
	{
		Map aMap = new LinkedHashMap();
		aMap.put(MenuBundle.getValue("MS_SEARCH_TYPE"), new ArrayList());
		aMap.put(MenuBundle.getValue("MSMS_SEARCH_TYPE"), new ArrayList());
		List aList = theIsParentOnly ? getChildProfileNoList(theProfileNo) : getIntList("GET_PROFILENOS_FOR_NAME_QRY",
				new Object[] { theFileName, theParentName });
		// When no profile is found, theProfileNo itself is tried.
		if (aList.isEmpty())
			aList.add(new Integer(theProfileNo));
		for (int i = 0; i < aList.size(); i++)
		{
			Integer aProfileNo = (Integer) aList.get(i);
			if (getProfileSearchType(aProfileNo.intValue()) <= 0)
				continue;
			ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
			((List) aMap.get(MenuBundle.getValue(aParams != null && aParams.getMsLevel() >= 2 ? "MSMS_SEARCH_TYPE" : "MS_SEARCH_TYPE"))).add(aProfileNo);
			if (theIsDetailsNeeded)
				theDetailsMap.put(aProfileNo, getProfileDetailsObject(aProfileNo.intValue()));
		}
		return aMap;
	}

	/**
	 * Returns a row (serial number, parent name, Boolean selected, Boolean true: the name is a
	 * parent name) for each parent of searched profiles (not LC-MS peak lists), by name.
	 */
	public Vector getSearchedProfilesParentNamesVector()
	{
		return getNameRows(getStringList("GET_SEARCHED_PARENT_NAMES_QRY", String.valueOf(LCMS_PEAKLIST_TYPE)));
	}

	/**
	 * As getSearchedProfilesParentNamesVector, for the searched LC-MS peak lists.
	 */
	public Vector getSearchedProfilesParentNamesVectorForLCMS()
	{
		return getNameRows(getStringList("GET_SEARCHED_LCMS_PARENT_NAMES_QRY", String.valueOf(LCMS_PEAKLIST_TYPE)));
	}

	private static Vector getNameRows(List theNameList)
	{
		Vector aVector = new Vector();
		// The TreeSet removes duplicate names and sorts them, and serial numbers from 1 follow
		// that order.
		Iterator aIt = new TreeSet(theNameList).iterator();
		while (aIt.hasNext())
			aVector.add(new Vector(Arrays.asList(new Object[] { new Integer(aVector.size() + 1), aIt.next(), Boolean.FALSE,
					Boolean.TRUE })));
		return aVector;
	}

	/**
	 * Returns a row (number, name, parent name, MS level, precursor m/z, retention time) for each
	 * searched profile of the parents theSerialNoParentInfoMap holds (ParentProfileInfo values).
	 */
	public Vector getSearchedProfilesDetailsVector(Map theSerialNoParentInfoMap)
	{
		return getParentProfileRows(theSerialNoParentInfoMap, null, null, true, false, false);
	}

	public Vector getSearchedProfilesDetailsVectorforLCMS(Map theSerialNoParentInfoMap)
	{
		return getParentProfileRows(theSerialNoParentInfoMap, null, null, true, true, false);
	}

	/**
	 * Returns the rows of the profiles of the parents of theParentInfoMap (searched ones only
	 * when theIsSearchedOnly) that fall in theRangeParams, in the columns of the HTP selection
	 * tables: serial number, parent name, profile name, MS level, precursor m/z, (ion species,)
	 * precursor intensity, retention time, charge state, selected, profile number, search type.
	 * Counts the MS (item 0) and MS/MS (item 1) profiles in theMSLevelCounterList.
	 */
	private Vector getParentProfileRows(Map theParentInfoMap, HTPSelectProfilesSpecifyRangeParams theRangeParams,
			List theMSLevelCounterList, boolean theIsSearchedOnly, boolean theIsLCMS, boolean theIsIonSpeciesColumn)
	{
		Vector aVector = new Vector();
		Iterator aIt = theParentInfoMap.values().iterator();
		while (aIt.hasNext())
		{
			ParentProfileInfo aInfo = (ParentProfileInfo) aIt.next();
			// A selection names a parent, or else a single profile; for LC-MS it names a peak list,
			// whose compounds hold their MS/MS scans.
			String aName = aInfo.getParentName() != null ? aInfo.getParentName() : aInfo.getProfileName();
			// LC-MS rows come from every descendant of type 17 of the named peak list.
			List aList = theIsLCMS ? getAllChildProfileNoList(getProfileNoByProfileName(aName, LCMS_PEAKLIST_TYPE), LCMS_PEAKLIST_TYPE)
					: aInfo.getParentName() != null ? getIntList("GET_PROFILENOS_FOR_PARENT_NAME_QRY", new Object[] { aName })
							: getIntList("GET_PROFILENOS_FOR_NAME_QRY", new Object[] { aName, aName });
			for (int i = 0; i < aList.size(); i++)
			{
				Integer aProfileNo = (Integer) aList.get(i);
				if (theIsSearchedOnly && getProfileSearchType(aProfileNo.intValue()) <= 0)
					continue;
				ProfileParameters aParams = getDefaultParameters(aProfileNo.intValue());
				if (aParams == null || !isInRange(aParams, theRangeParams))
					continue;
				Vector aRow = new Vector();
				aRow.add(new Integer(aVector.size() + 1));
				aRow.add(aName);
				aRow.add(aParams.getProfileName());
				aRow.add(String.valueOf(aParams.getMsLevel()));
				// Precursor m/z and precursor intensity are shown for MS/MS profiles only; MS rows
				// get "".
				aRow.add(aParams.getMsLevel() >= 2 ? String.valueOf(aParams.getPrecursorMbyZ()) : "");
				if (theIsIonSpeciesColumn)
					aRow.add("");
				aRow.add(aParams.getMsLevel() >= 2 ? String.valueOf(aParams.getPrecursorIntensity()) : "");
				aRow.add(aParams.getRetentionTime());
				aRow.add(String.valueOf(aParams.getChargeState()));
				aRow.add(Boolean.FALSE);
				aRow.add(aProfileNo);
				aRow.add(new Integer(getProfileSearchType(aProfileNo.intValue())));
				aVector.add(aRow);
				if (theMSLevelCounterList != null)
				{
					int aIndex = aParams.getMsLevel() >= 2 ? 1 : 0;
					// The counter list must hold Integers at positions 0 and 1.
					theMSLevelCounterList.set(aIndex, new Integer(((Integer) theMSLevelCounterList.get(aIndex)).intValue() + 1));
				}
			}
		}
		return aVector;
	}

	private static boolean isInRange(ProfileParameters theParams, HTPSelectProfilesSpecifyRangeParams theRange)
	{
		if (theRange == null)
			return true;
		// MS level 1 keeps MS profiles only and 2 keeps MS/MS only; any other value keeps both.
		if (theRange.getMSLevelToBeLoaded() == 1 && theParams.getMsLevel() >= 2
				|| theRange.getMSLevelToBeLoaded() == 2 && theParams.getMsLevel() < 2)
			return false;
		// The precursor range limits MS/MS profiles only, with inclusive bounds.
		if (theRange.getIsPrecursorMByZ() && theParams.getMsLevel() >= 2 && (theParams.getPrecursorMbyZ() < theRange
				.getPrecursorMByZFromValue() || theParams.getPrecursorMbyZ() > theRange.getPrecursorMByZToValue()))
			return false;
		if (theRange.getIsScanNo() && (theParams.getSpectrumId() < theRange.getScanNoFromValue()
				|| theParams.getSpectrumId() > theRange.getScanNoToValue()))
			return false;
		String aRT = theParams.getRetentionTime();
		// A profile without a retention time passes the time range; a non-numeric time throws
		// NumberFormatException.
		if (theRange.getIsRetentionTime() && aRT != null && aRT.trim().length() > 0)
		{
			double aValue = Double.parseDouble(aRT);
			return aValue >= theRange.getRetentionTimeFromValue() && aValue <= theRange.getRetentionTimeToValue();
		}
		return true;
	}

	// ===================== HTP selection ===================== //

	/**
	 * Returns a row (serial number, parent name, number of profiles, Boolean selected, Boolean
	 * true: the name is a parent name) for each parent of the
	 * profiles of the file types the HTP search theHTPSearchType takes (3: MS data files, 5: all).
	 */
	public Vector getParentNameCountDataVectorForHTP(int theHTPSearchType)
	{
		return getParentCountRows(getProfileDataList("GET_PROFILES_OF_MESSAGETYPE_QRY",
				new Object[] { new Integer(PROFILE_MESSAGE_TYPE) }), theHTPSearchType == 3 ? LCMS_PEAKLIST_TYPE : -1);
	}

	public Vector getParentNameProfileCountVectorForHTP(String theFileType, int theProfileType)
	{
		List aList = getProfileDataList("GET_PROFILES_FOR_FILETYPE_QRY", new Object[] { theFileType });
		List aTypeList = new ArrayList();
		for (int i = 0; i < aList.size(); i++)
			if (((ProfileData) aList.get(i)).getProfile_Type() == theProfileType)
				aTypeList.add(aList.get(i));
		return getParentCountRows(aTypeList, -1);
	}

	/**
	 * Returns a row as getParentNameCountDataVectorForHTP for each LC-MS peak list that holds
	 * profiles: its name and the number of its profiles.
	 */
	public Vector getParentNameProfileCountVectorForHTPForLCMS()
	{
		Vector aVector = new Vector();
		List aList = getProfileDataList("GET_PROFILES_OF_TYPE_QRY", new Object[] { new Integer(LCMS_PEAKLIST_TYPE) });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			int aCount = getChildProfileNoList(aData.getProfileNo()).size();
			// A compound holding MS/MS scans is no peak list.
			if (aCount > 0 && aData.getParent_profileno() == 0)
				aVector.add(new Vector(Arrays.asList(new Object[] { new Integer(aVector.size() + 1), aData.getProfileName(),
						new Integer(aCount), Boolean.FALSE, Boolean.TRUE })));
		}
		return aVector;
	}

	private static Vector getParentCountRows(List theProfileDataList, int theLeftOutType)
	{
		Map aCountMap = new TreeMap();
		for (int i = 0; i < theProfileDataList.size(); i++)
		{
			ProfileData aData = (ProfileData) theProfileDataList.get(i);
			// Profiles of theLeftOutType are not counted; callers pass -1 to count them all.
			if (aData.getProfile_Type() != theLeftOutType)
				listIn(aCountMap, aData.getParentName()).add(new Integer(aData.getProfileNo()));
		}
		Vector aVector = new Vector();
		Iterator aIt = aCountMap.keySet().iterator();
		while (aIt.hasNext())
		{
			Object aParentName = aIt.next();
			Vector aRow = new Vector();
			aRow.add(new Integer(aVector.size() + 1));
			aRow.add(aParentName);
			aRow.add(new Integer(((List) aCountMap.get(aParentName)).size()));
			aRow.add(Boolean.FALSE);
			aRow.add(Boolean.TRUE);
			aVector.add(aRow);
		}
		return aVector;
	}

	public Vector getOthersProfileParentInfoForHTP(Map theSerialNoParentInfoMap, HTPSelectProfilesSpecifyRangeParams theRangeParams,
			List theMSLevelCounterList, int theHTPSearchType)
	{
		return getParentProfileRows(theSerialNoParentInfoMap, theRangeParams, theMSLevelCounterList, false, false,
				!isAgilentHTPSearch(theHTPSearchType));
	}

	public Vector getOthersProfileParentInfoForHTPForLCMS(Map theSerialNoParentInfoMap,
			HTPSelectProfilesSpecifyRangeParams theRangeParams, List theMSLevelCounterList, int theHTPSearchType)
	{
		return getParentProfileRows(theSerialNoParentInfoMap, theRangeParams, theMSLevelCounterList, false, true, true);
	}

	/**
	 * Tells whether theHTPSearchType is the search of Agilent CEF compounds (not 3, 5: MS data
	 * files, 4: LC-MS peak lists, 6: MGF files), whose table has no ion species column.
	 */
	private static boolean isAgilentHTPSearch(int theHTPSearchType)
	{
		// Types 3 to 6 are the searches with an ion species column; every other type counts as
		// Agilent.
		return theHTPSearchType < 3 || theHTPSearchType > 6;
	}

	/**
	 * Returns the rows of the Waters profiles for the HTP search.
	 */
	public Vector getWaterProfileParentInfoForHTP(List theMSLevelCounterList)
	{
		// Integer.MAX_VALUE sets no limit on the rows.
		return getProfileRowsOfTypes(new int[] { WATERS_PROFILE_TYPE }, Integer.MAX_VALUE, theMSLevelCounterList);
	}

	/** Profile type of the scans of Waters RAW files. */
	private static final int WATERS_PROFILE_TYPE = 21;

	/**
	 * Returns the rows of at most theMaxCount profiles of theProfileType for the HTP search.
	 */
	public Vector getProfileParentInfoForHTP(int theProfileType, int theMaxCount, List theMSLevelCounterList)
	{
		return getProfileRowsOfTypes(new int[] { theProfileType }, theMaxCount, theMSLevelCounterList);
	}

	private Vector getProfileRowsOfTypes(int[] theProfileTypes, int theMaxCount, List theMSLevelCounterList)
	{
		Map aParentMap = new LinkedHashMap();
		for (int i = 0; i < theProfileTypes.length; i++)
		{
			List aList = getProfileDataList("GET_PROFILES_OF_TYPE_QRY", new Object[] { new Integer(theProfileTypes[i]) });
			for (int j = 0; j < aList.size(); j++)
			{
				ProfileData aData = (ProfileData) aList.get(j);
				// The first profile of each parent gives the parent its entry.
				if (!aParentMap.containsKey(aData.getParentName()))
				{
					ParentProfileInfo aInfo = new ParentProfileInfo();
					aInfo.setParentName(aData.getParentName());
					aInfo.setProfileName(aData.getProfileName());
					aParentMap.put(aData.getParentName(), aInfo);
				}
			}
		}
		Vector aVector = getParentProfileRows(aParentMap, null, theMSLevelCounterList, false, false, true);
		// Surplus rows are dropped from the end, keeping the first theMaxCount.
		while (aVector.size() > theMaxCount)
			aVector.remove(aVector.size() - 1);
		return aVector;
	}

	/**
	 * Returns random number to (HTP search to list of its profile numbers) for the HTP searches of
	 * theProcessIDRandomNoMap, leaving out the profiles theProcessIDRejectedMap rejects; the names
	 * of the profiles go to theProfileNoNameMap.
	 */
	public Map getHTPRandomNoProcessIDProfileNoListMap(Map theProcessIDRandomNoMap, Map theProcessIDRejectedMap,
			Map theProfileNoNameMap)
	{
		Map aMap = new LinkedHashMap();
		Iterator aIt = theProcessIDRandomNoMap.keySet().iterator();
		while (aIt.hasNext())
		{
			Object aProcessID = aIt.next();
			List aList = getProfileNoListForHTPProcessID(((Number) aProcessID).intValue(), new HashMap());
			List aRejectedList = (List) theProcessIDRejectedMap.get(aProcessID);
			if (aRejectedList != null)
				aList.removeAll(aRejectedList);
			for (int i = 0; i < aList.size(); i++)
				theProfileNoNameMap.put(aList.get(i), getProfileName(((Integer) aList.get(i)).intValue()));
			Map aProcessMap = (Map) aMap.get(theProcessIDRandomNoMap.get(aProcessID));
			// HTP searches that share a random number are grouped under it.
			if (aProcessMap == null)
				aMap.put(theProcessIDRandomNoMap.get(aProcessID), aProcessMap = new LinkedHashMap());
			aProcessMap.put(aProcessID, aList);
		}
		return aMap;
	}

	// ===================== Retention time alignment, sorting and copying ===================== //

	/**
	 * Returns the parent names of the searched profiles of theFileType and theProfileType; the
	 * names of those without parent go to theNoParentNameList.
	 */
	public List getRetentionTimeAlignmentParentNamesList(String theFileType, int theProfileType, List theNoParentNameList)
	{
		Set aSet = new TreeSet();
		List aList = getProfileDataList("GET_PROFILES_FOR_FILETYPE_QRY", new Object[] { theFileType });
		for (int i = 0; i < aList.size(); i++)
		{
			ProfileData aData = (ProfileData) aList.get(i);
			if (getProfileSearchType(aData.getProfileNo()) <= 0)
				continue;
			if (aData.getParentName() == null || aData.getParentName().length() == 0)
				theNoParentNameList.add(aData.getProfileName());
			else
				aSet.add(aData.getParentName());
		}
		return new ArrayList(aSet);
	}

	/**
	 * Returns for the MS/MS profiles of the parents theFirstParent and theSecondParent
	 * (theFileType, theProfileType) a map of retention time to the default parameters with that
	 * time, within theTolerance of each other, each with its profile number as peak count; the
	 * profile numbers go to theProfileNoList.
	 */
	public Map getRetentionTimeDefaultParameterObjListMap(String theFirstParent, String theSecondParent, String theFileType,
			int theProfileType, List theProfileNoList, double theTolerance)
	{
		Map aMap = new TreeMap();
		String[] aParents = { theFirstParent, theSecondParent };
		for (int p = 0; p < aParents.length; p++)
		{
			List aList = getProfileNoList(aParents[p], theFileType);
			for (int i = 0; i < aList.size(); i++)
			{
				ProfileParameters aParams = getDefaultParameters(((Integer) aList.get(i)).intValue());
				if (aParams == null || aParams.getMsLevel() < 2 || aParams.getRetentionTime().trim().length() == 0)
					continue;
				// The alignment dialog reads each scan's profile number from its peak count.
				aParams.setPeakCount(((Integer) aList.get(i)).intValue());
				// A non-numeric retention time throws NumberFormatException.
				Double aRT = Double.valueOf(aParams.getRetentionTime());
				Object aKey = aRT;
				// The retention time joins the last existing key within theTolerance in ascending
				// order, or else starts a key of its own. With keys 10.0 and 10.15 and a tolerance
				// of 0.1, the time 10.08 joins 10.15. Keys never move, so members of one group can
				// lie up to twice theTolerance apart.
				Iterator aIt = aMap.keySet().iterator();
				while (aIt.hasNext())
				{
					Double aOther = (Double) aIt.next();
					if (Math.abs(aOther.doubleValue() - aRT.doubleValue()) <= theTolerance)
						aKey = aOther;
				}
				listIn(aMap, aKey).add(aParams);
				theProfileNoList.add(aList.get(i));
			}
		}
		return aMap;
	}

	public int getMinimunSortFileNo(List theProfileNoList)
	{
		// Integer.MAX_VALUE is also the default for a profile without a sort file number, so such
		// profiles never lower the minimum. A list with no numbers gives 0.
		int aMin = Integer.MAX_VALUE;
		for (int i = 0; i < theProfileNoList.size(); i++)
			aMin = Math.min(aMin, count("GET_SORT_FILENO_QRY", new Object[] { theProfileNoList.get(i) }, Integer.MAX_VALUE));
		return aMin == Integer.MAX_VALUE ? 0 : aMin;
	}

	public void updateTXTXLSSortFileNo(List theProfileNoList, int theSortFileNo)
	{
		for (int i = 0; i < theProfileNoList.size(); i++)
			updateColumn("UPDATE_SORT_FILENO_QRY", theSortFileNo, ((Integer) theProfileNoList.get(i)).intValue());
	}

	public List getSortProfileNoList(List theProfileNoList)
	{
		List aList = new ArrayList();
		// Gives 0 for a profile without a sort number.
		for (int i = 0; i < theProfileNoList.size(); i++)
			aList.add(new Integer(count("GET_SORT_PROFILENO_QRY", new Object[] { theProfileNoList.get(i) }, 0)));
		return aList;
	}

	/**
	 * Returns sort number to profile number for the profiles of sort file theSortFileNo from sort
	 * number theSortProfileNo on.
	 */
	public Map getTXTXLSOriginalSortedProfileNoMap(int theSortFileNo, int theSortProfileNo)
	{
		Map aMap = new TreeMap();
		try
		{
			ResultSet aRSet = query("GET_SORTED_PROFILENOS_QRY", new Object[] { new Integer(theSortFileNo), new Integer(theSortProfileNo) });
			while (aRSet.next())
				aMap.put(new Integer(aRSet.getInt("SORT_PROFILENO")), new Integer(aRSet.getInt("PROFILENO")));
			// Closing the statement also closes its result set.
			aRSet.getStatement().close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aMap;
	}

	/**
	 * Gives each profile (value) of theSortedProfileNoMap its sort number (key).
	 */
	public void updateSortFileNoAndSortProfileNO(Map theSortedProfileNoMap)
	{
		Iterator aIt = theSortedProfileNoMap.keySet().iterator();
		while (aIt.hasNext())
		{
			Object aSortNo = aIt.next();
			// Keys are sort numbers and values are profile numbers.
			updateSortProFileNo(((Number) theSortedProfileNoMap.get(aSortNo)).intValue(), ((Number) aSortNo).intValue());
		}
	}

	public void updateTxtXLSSortFileNoAndSortProfileNO(Map theSortedProfileNoMap)
	{
		updateSortFileNoAndSortProfileNO(theSortedProfileNoMap);
	}

	/**
	 * Copies the CID profile theCIDProfileNo (row, peak data, default parameters) as node
	 * theNodeNo under the peak list theParentNo named theParentName, of theProfileType and
	 * theFileType.
	 */
	public void copyCIDProfileForFilterPeaklistLCMSDataAnalysis(int theCIDProfileNo, int theNodeNo, int theParentNo,
			String theParentName, int theProfileType, String theFileType)
	{
		ProfileParameters aParams = getDefaultParameters(theCIDProfileNo);
		// Nothing is copied when the profile or its parameters are missing.
		if (getProfileData(theCIDProfileNo) == null || aParams == null)
			return;
		// The copy gets the node number as its profile, node and file number.
		storeScan(null, theNodeNo, theProfileType, theNodeNo, theParentNo, theParentName, theFileType,
				getFilName(theCIDProfileNo), aParams, getProfileDetailsObject(theCIDProfileNo));
	}

	/**
	 * Copies the MS/MS profile theMSMSProfileNo (row, peak data, default parameters) as node
	 * theNodeNo of theProfileType under the LC-MS node theParentNo named theParentName. Unless
	 * theIsOwnParameters, the copy takes the ion mode, precursor m/z, raw data file and charge of
	 * the LC-MS peak it was matched to.
	 */
	public void copyMSMSProfileForLCMSDataAnalysis(int theMSMSProfileNo, int theNodeNo, int theParentNo, String theParentName,
			int theIonMode, String theAdduct, boolean theIsOwnParameters, double thePrecursorMz, String theRawDataFileName,
			int theProfileType, String theFileType, int theCharge)
	{
		ProfileParameters aParams = getDefaultParameters(theMSMSProfileNo);
		if (aParams == null)
			return;
		copyMSMSProfileForDTLCMSDataAnalysis(theMSMSProfileNo, theNodeNo, theParentNo, theParentName, theIonMode, theAdduct,
				theIsOwnParameters, thePrecursorMz, theRawDataFileName, theProfileType, theFileType, theCharge, aParams);
	}

	/**
	 * Stores node theNodeNo of theProfileType under the LC-MS node theParentNo with theParams and
	 * the peak data of theProfileNo (none while that profile is not stored yet: the caller writes
	 * the drift time data itself). Unless theIsOwnParameters, the node takes the ion mode,
	 * precursor m/z, raw data file and charge of its LC-MS peak.
	 */
	public void copyMSMSProfileForDTLCMSDataAnalysis(int theProfileNo, int theNodeNo, int theParentNo, String theParentName,
			int theIonMode, String theAdduct, boolean theIsOwnParameters, double thePrecursorMz, String theRawDataFileName,
			int theProfileType, String theFileType, int theCharge, ProfileParameters theParams)
	{
		String aFileName = getFilName(theProfileNo);
		if (!theIsOwnParameters)
		{
			// The caller's theParams object is changed in place.
			theParams.setIonMode(theIonMode);
			theParams.setPrecursorMbyZ((float) thePrecursorMz);
			theParams.setRawDataFileName(theRawDataFileName);
			theParams.setChargeState(theCharge);
			// The copy's file name follows the raw data file it was matched to.
			aFileName = theRawDataFileName;
		}
		storeScan(null, theNodeNo, theProfileType, theNodeNo, theParentNo, theParentName, theFileType, aFileName, theParams,
				theProfileNo == theNodeNo ? null : getProfileDetailsObject(theProfileNo));
	}

	/**
	 * Returns the child profiles of theProfileNo that have been searched.
	 */
	public List getAllMSSearchedChildProfileNoList(int theProfileNo)
	{
		List aList = new ArrayList();
		List aChildList = getChildProfileNoList(theProfileNo);
		for (int i = 0; i < aChildList.size(); i++)
		{
			if (getProfileSearchType(((Number) aChildList.get(i)).intValue()) > 0)
				aList.add(aChildList.get(i));
		}
		return aList;
	}

	// ===================== Helpers ===================== //

	private int count(String theQueryName, Object[] theValues, int theDefault)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			bind(aPStmt, theValues);
			// count returns the first int of any query, not only counts, and gives theDefault on
			// SQL errors too.
			return getInt(aPStmt, theDefault);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return theDefault;
		}
	}

	/**
	 * Runs theQueryName of the profile section with theValues; the caller reads and closes the
	 * ResultSet. Null when the query fails.
	 */
	private ResultSet query(String theQueryName, Object[] theValues)
	{
		return query(prepare(itsSectionName, theQueryName), theValues);
	}

	private ResultSet query(PreparedStatement thePStmt, Object[] theValues)
	{
		try
		{
			bind(thePStmt, theValues);
			// The caller must close the statement of the returned ResultSet; getProfileDataList
			// does so through getStatement.
			return thePStmt.executeQuery();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs thePStmt with theValues and returns the object in the first column of its first row,
	 * null when there is none.
	 */
	private Object getObject(PreparedStatement thePStmt, Object[] theValues)
	{
		Object aValue = null;
		try
		{
			ResultSet aRSet = query(thePStmt, theValues);
			if (aRSet != null && aRSet.next())
				aValue = aRSet.getObject(1);
			// Closing the statement also closes the result set read above.
			thePStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aValue;
	}

	private void update(String theSection, String theQueryName, Object[] theValues)
	{
		try
		{
			PreparedStatement aPStmt = prepare(theSection, theQueryName);
			bind(aPStmt, theValues);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	private void updateProfileColumn(String theQueryName, String theValue, int theProfileNo)
	{
		update(itsSectionName, theQueryName, new Object[] { theValue, new Integer(theProfileNo) });
	}

	/**
	 * Returns the rows (SELECT *) of theQueryName with theValues as ProfileData.
	 */
	private List getProfileDataList(String theQueryName, Object[] theValues)
	{
		List aList = new ArrayList();
		try
		{
			ResultSet aRSet = query(theQueryName, theValues);
			// A failed query gives null, and with it an empty list.
			while (aRSet != null && aRSet.next())
			{
				ProfileData aProfileData = new ProfileData(aRSet.getInt("PROFILENO"), aRSet.getString("PROFILENAME"),
						aRSet.getInt("PARENTPROFILENO"), aRSet.getInt("FILENO"), aRSet.getInt("PROFILETYPE"),
						aRSet.getString("PARENT_NAME"));
				aProfileData.setFileType(aRSet.getString("FILETYPE"));
				aProfileData.setMSLevel(aRSet.getInt("MS_LEVEL"));
				aProfileData.setSortParentName(aRSet.getString("SORT_PARENT_NAME"));
				aList.add(aProfileData);
			}
			if (aRSet != null)
				aRSet.getStatement().close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}


	private PreparedStatement prepare(String theSection, String theQueryName)
	{
		return PAppDataBase.getDatabase().getPreparedStatement(
				PAppDataBase.getQueryManager().getQuery(theSection, theQueryName));
	}

	private void bind(PreparedStatement thePStmt, Object[] theValues) throws SQLException
	{
		for (int i = 0; i < theValues.length; i++)
			thePStmt.setObject(i + 1, theValues[i]);
	}

	/**
	 * Runs thePStmt and returns the int of its first row, theDefault when it has none or it is
	 * NULL.
	 */
	private int getInt(PreparedStatement thePStmt, int theDefault) throws SQLException
	{
		int aValue = theDefault;
		ResultSet aRSet = thePStmt.executeQuery();
		if (aRSet.next())
		{
			aValue = aRSet.getInt(1);
			// wasNull tells a NULL apart from a stored 0.
			if (aRSet.wasNull())
				aValue = theDefault;
		}
		aRSet.close();
		// The statement is closed here, so callers cannot reuse it.
		thePStmt.close();
		return aValue;
	}

	private int count(String theQueryName, Object[] theValues)
	{
		return count(theQueryName, theValues, 0);
	}

	private List getIntList(String theQueryName, Object[] theValues)
	{
		List aList = new ArrayList();
		try
		{
			if (PAppDataBase.getDatabase().getConnection().isClosed())  // a closed project's database holds none
				return aList;
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			bind(aPStmt, theValues);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
				aList.add(new Integer(aRSet.getInt(1)));
			aRSet.close();
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	/**
	 * Returns theColumn of the row of theProfileNo, null when there is no such row.
	 */
	private Object getProfileColumn(int theProfileNo, String theColumn)
	{
		Object aValue = null;
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILE_QRY");
			aPStmt.setInt(1, theProfileNo);
			ResultSet aRSet = aPStmt.executeQuery();
			// Only the first row is read. A missing row and a NULL column both give null.
			if (aRSet.next())
				aValue = aRSet.getObject(theColumn);
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aValue;
	}

	private void updateColumn(String theQueryName, int theValue, int theProfileNo)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			aPStmt.setInt(1, theValue);
			aPStmt.setInt(2, theProfileNo);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}
}
