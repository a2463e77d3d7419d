/*
 * Defines the data module for the "MSPROFILEINFO" section, which subclasses must implement. It
 * covers adding and deleting profiles, counting them and finding the highest numbers, listing
 * already loaded scan numbers by file, profile and parameter type, and recording database-search
 * and LC-MS search details. The constructor fills the section name that AbstractDataModule
 * requires of each module.
 */
package com.braderen.product.database;

import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public abstract class ProfileModule extends AbstractDataModule {
	/**
	 * Not assigned here; its value is left to subclasses.
	 */
	protected int itsAppMode;

	public ProfileModule() {
		itsSectionName = "MSPROFILEINFO";
	}

	public abstract void delete(int profileNo, String fileName);

	public abstract void deleteDataBaseSearchNode(int profileNo);

	public abstract void add(int profileNo);

	public abstract int getTotalPrjMSProfiles() throws SQLException;

	public abstract int getMaxProfileNumber() throws SQLException;

	public abstract List getAllProfile();

	public abstract Vector getAllProfileNodesVector();

	public abstract Vector getDataBaseSearchInfo();

	public abstract List getProfileInfo(int aProfileNo);

	public abstract int getMaxProfileNodeNo();

	public abstract int lastProfileNo() throws SQLException;

	public abstract boolean checkIfFileExists(String aFileName);

	public abstract List getAlreadyLoadedScanNoList(String aFileName);

	/**
	 * The three scan-number overloads narrow the lookup step by step: by file only, then by
	 * profile as well, then also by parameter type.
	 */
	public abstract List getAlreadyLoadedScanNoList(String aFileName, int aProfileNo, String aParamType);

	public abstract List getAlreadyLoadedScanNoList(String aFileName, int aProfileNo);

	public abstract List getProfileNameNumberAndPrecursorMZ(String aString);

	public abstract List getProfileNameNumberAndPrecursorMZForTxtAndT2D(String aData);

	public abstract void updateChargeList(int aProfileNo, ProfileDetailsData aData);

	public abstract void addDataBaseSearchDetails(int aProfileNo, String aProfileName);

	public abstract ProfileDetailsData getProcessedDataProfileDetails(int aProfileNumber);

	/**
	 * Besides the profile and file numbers, it takes the search parameters, whether MS/MS
	 * selection was used and the base file name to record.
	 */
	public abstract void addLCMSProfileSearchDetails(int aProfileNo, int aFileNo, String aProfileName, ProfileParameters aParams,
			boolean isMSMSSelection, String aBaseFileName);
}
