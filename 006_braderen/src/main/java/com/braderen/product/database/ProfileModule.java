/*
 * Declares the storage operations for spectrum profiles: numbering and listing them, recording
 * database-search and LC-MS search details per profile, tracking which scan numbers of a file are
 * already loaded, and updating charge lists. The constructor fixes the section name to
 * "MSPROFILEINFO" for every subclass.
 */
package com.braderen.product.database;

import com.braderen.simlipid.data.DefaultParameter;
import com.braderen.simlipid.data.ProfileDetails;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public abstract class ProfileModule  extends AbstractDataModule
{	
	
	/**
	 * Not assigned in this class.
	 */
	protected int itsAppMode;


	public ProfileModule()
	{
		itsSectionName = "MSPROFILEINFO";
	}

	public abstract void delete(int theProfileNo, String theSearchName);
	public abstract void deleteDataBaseSearchNode(int theChildNodeNo);
	public abstract void add(int theProfileNo);

	/**
	 * Only these counting methods and lastProfileNo declare SQLException, so callers must handle
	 * it; the other operations declare no checked exception.
	 */
	public abstract int getTotalPrjMSProfiles() throws SQLException;
	public abstract int getMaxProfileNumber() throws SQLException ;
	public abstract List getAllProfile();
	public abstract Vector getAllProfileNodesVector();
	public abstract Vector getDataBaseSearchInfo();
	public abstract List getProfileInfo(int theProfileNo);
	public abstract int getMaxProfileNodeNo();
	public abstract int lastProfileNo() throws SQLException ;
	public abstract boolean checkIfFileExists(String theFilePath);
	/**
	 * The three overloads narrow the lookup by file alone, by file and profile number, or by file,
	 * profile number and search name.
	 */
	public abstract List getAlreadyLoadedScanNoList(String theFilePath);
	public abstract List getAlreadyLoadedScanNoList(String theFilePath,int theProfileNo,String theSearchName);
	public abstract List getAlreadyLoadedScanNoList(String theFilePath,int theProfileNo);
	public abstract List getProfileNameNumberAndPrecursorMZ(String theFileName);	
	public abstract List getProfileNameNumberAndPrecursorMZForTxtAndT2D(String theFileName);	
	public abstract void updateChargeList(int theProfileNo,ProfileDetails theProfileDetails);
	public abstract void addDataBaseSearchDetails(int theProfileNo, String theSearchName);
	public abstract ProfileDetails getProcessedDataProfileDetails(int theProfileNo);
	public abstract void addLCMSProfileSearchDetails(int profileNo, int parseSettingNo, String name, DefaultParameter usedParam, boolean isCheckedChargeState, String filePathName);

}
