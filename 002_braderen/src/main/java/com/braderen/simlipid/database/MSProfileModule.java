package com.braderen.simlipid.database;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The profile module of SimLipid: stores and reads the profiles of a project (MSPROFILEINFO), the
 * peak data of each profile (PROFILEDETAILS) and its default parameters (SEARCHPARAMS, type 1).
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
		int aProfileNo = Math.max(lastProfileNo(), getLastSortProfileNo()) + 1;
		String aFileName = theDefaultParameter.getRawDataFileName();
		int aStored = addProfileRow(aProfileNo, theDefaultParameter.getProfileName(), PROFILE_MESSAGE_TYPE,
				theDefaultParameter.getScansProfileType(), getMaxProfileNodeNo() + 1, aProfileNo, 0, aFileName,
				theDefaultParameter.getMsLevel(), "", theDefaultParameter.getSpectrumId(), aFileName,
				theDefaultParameter.getPrecursorMbyZ());
		if (aStored <= 0)
			return -1;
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
			addProfileRow(theProfileNo, theProfileName, IAppParameters.DATABASE_SEARCH, 0, theProfileNo, theProfileNo,
					0, "", 0, "", 0, "", 0);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Stores an LC-MS peak list node under theParentProfileNo with its parameters; theIsSelected
	 * marks a parent peak list (MS level 1), and theFileType is kept as its parent name.
	 */
	@Override
	public void addLCMSProfileSearchDetails(int theProfileNo, int theParentProfileNo, String theProfileName,
			ProfileParameters theProfileParam, boolean theIsSelected, String theFileType)
	{
		try
		{
			addProfileRow(theProfileNo, theProfileName, PROFILE_MESSAGE_TYPE, 17, theProfileNo, theProfileNo,
					theParentProfileNo, theFileType, theIsSelected ? 1 : 2, theFileType, 0, theFileType, 0);
			if (theProfileParam != null)
				updateDefaultParamObj(theProfileNo, theProfileParam);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Binds and runs ADD_PROPS_PROFILE_LOADING_QRY; the columns not given take their empty value.
	 */
	private int addProfileRow(int theProfileNo, String theProfileName, int theMessageType, int theProfileType,
			int theNodeNo, int theFileNo, int theParentProfileNo, String theParentName, int theMSLevel,
			String theFileType, int theScanNo, String theFileName, float thePrecursorMZ) throws SQLException
	{
		PreparedStatement aPStmt = prepare(itsSectionName, "ADD_PROPS_PROFILE_LOADING_QRY");
		aPStmt.setInt(1, theProfileNo);
		aPStmt.setString(2, theProfileName);
		aPStmt.setInt(3, theMessageType);
		aPStmt.setInt(4, theProfileType);
		aPStmt.setInt(5, theNodeNo);
		aPStmt.setInt(6, 0);
		aPStmt.setInt(7, theFileNo);
		aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
		aPStmt.setInt(9, theParentProfileNo);
		aPStmt.setString(10, theParentName);
		aPStmt.setInt(11, theMSLevel);
		aPStmt.setString(12, theFileType);
		aPStmt.setInt(13, theScanNo);
		aPStmt.setInt(14, theFileNo);
		aPStmt.setString(15, theFileName);
		aPStmt.setString(16, "");
		aPStmt.setInt(17, theProfileNo);
		aPStmt.setInt(18, -1);
		aPStmt.setFloat(19, thePrecursorMZ);
		aPStmt.setString(20, theParentName);
		int aResult = PAppDataBase.getDatabase().executeUpdate(aPStmt);
		aPStmt.close();
		return aResult;
	}

	private void addProfileDetails(int theProfileNo, ProfileDetailsData theProfileDetails) throws SQLException
	{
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
		ProfileDetailsData aStored = getProfileDetailsObject(theProfileNo);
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
			aPStmt.setInt(3, theProfileType);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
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
		return getInt(prepare(itsSectionName, "GET_LAST_PROFILENO_QRY"), 0);
	}

	@Override
	public int getMaxProfileNumber() throws SQLException
	{
		return lastProfileNo();
	}

	public int getLastSortProfileNo() throws SQLException
	{
		return getInt(prepare(itsSectionName, "GET_LAST_SORT_PROFILENO_QRY"), 0);
	}

	@Override
	public int getMaxProfileNodeNo()
	{
		try
		{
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
		PreparedStatement aPStmt = prepare(itsSectionName, "GET_PROFILE_COUNT_QRY");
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
		return aValue == null ? -1 : ((Number) aValue).intValue();
	}

	public float getDBVersion(int theProfileNo)
	{
		Object aValue = getProfileColumn(theProfileNo, "DBVERSION");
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
			ProfileData aProfileData = getProfileData(theProfileNo);
			if (aProfileData != null)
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
	 * retention time, 4 drift time; empty when the profile has no peak data.
	 */
	@Override
	public List getProfileInfo(int theProfileNo)
	{
		List aList = new ArrayList();
		ProfileDetailsData aDetails = getProfileDetailsObject(theProfileNo);
		if (aDetails != null)
		{
			aList.add(aDetails.getMzList());
			aList.add(aDetails.getIntensityList());
			aList.add(aDetails.getChargeList());
			aList.add(aDetails.getRetentionTimeList());
			aList.add(aDetails.getDriftTimeList());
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
	 * Returns a tree node (ProfileTreeNode) for every loaded profile, with its default parameters.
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
			int aParentNo = ((Integer) aParentList.remove(0)).intValue();
			List aChildList = getIntList("GET_CHILD_PROFILENOS_QRY", new Object[] { new Integer(aParentNo) });
			for (int i = 0; i < aChildList.size(); i++)
			{
				Integer aChildNo = (Integer) aChildList.get(i);
				if (aChildNo.intValue() == aParentNo || aResultList.contains(aChildNo))
					continue;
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
		String aStr = aList.toString();
		return aStr.substring(1, aStr.length() - 1);
	}

	/**
	 * Returns for each profile loaded from theParentName a list of its number (Integer), name
	 * (String) and precursor m/z (Float).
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
				List aRow = new ArrayList();
				aRow.add(new Integer(aRSet.getInt("PROFILENO")));
				aRow.add(aRSet.getString("PROFILENAME"));
				aRow.add(new Float(aRSet.getFloat("PRECURSORMZ")));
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
	 * Returns the names of the files that profiles of theFileType were loaded from, sorted.
	 */
	public Set getUniqueFileNameSet(String theFileType)
	{
		return new TreeSet(getStringList("GET_FILE_NAMES_FOR_FILETYPE_QRY", theFileType));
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
		return count("GET_LAST_FILE_PROFILENO_QRY", new Object[] { new Integer(PROFILE_MESSAGE_TYPE) });
	}

	/**
	 * Returns the name of the file that theProfileNo was loaded from.
	 */
	public String getFilName(int theProfileNo)
	{
		return (String) getProfileColumn(theProfileNo, "FILE_NAME");
	}

	// ===================== Helpers ===================== //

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
			if (aRSet.wasNull())
				aValue = theDefault;
		}
		aRSet.close();
		thePStmt.close();
		return aValue;
	}

	private int count(String theQueryName, Object[] theValues)
	{
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			bind(aPStmt, theValues);
			return getInt(aPStmt, 0);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return 0;
		}
	}

	private List getIntList(String theQueryName, Object[] theValues)
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName);
			bind(aPStmt, theValues);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
				aList.add(new Integer(aRSet.getInt(1)));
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
