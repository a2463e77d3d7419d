/*
 * Abstract data module for stored profile records. Its constructor sets the inherited
 * itsSectionName to "MSPROFILEINFO". Subclasses implement every operation declared here, including
 * deleting and adding profiles, counting them and finding the highest profile numbers. Other
 * operations read scan lists already loaded for a file, store search details and check file names.
 * Callers depend only on these signatures, so a subclass decides how and where the data is kept.
 */
package com.braderen.product.database;

import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * Abstract class providing set of APIs definition which will do the entire lipid profile related
 * DB operations.
 */
public abstract class ProfileModule extends AbstractDataModule {

    /**
     * Protected and not set here, so it keeps Java's default of 0 unless a subclass or caller
     * assigns it.
     */
    protected int itsAppMode;
     
    public ProfileModule() {
        // Every instance starts with this section name; a subclass constructor may overwrite it
        // after this runs.
        itsSectionName = "MSPROFILEINFO";
    }

    public abstract void delete(int theProfileNo, String theName);

    public abstract void deleteDataBaseSearchNode(int theNodeNo);

    public abstract void add(int theProfileNo);
     
    public abstract int getTotalPrjMSProfiles() throws SQLException;

    public abstract int getMaxProfileNumber() throws SQLException;

    public abstract List getAllProfile();

    public abstract Vector getAllProfileNodesVector();

    public abstract Vector getDataBaseSearchInfo();

    public abstract List getProfileInfo(int theProfileNo);

    public abstract int getMaxProfileNodeNo();

    /**
     * Declares SQLException like getTotalPrjMSProfiles and getMaxProfileNumber, unlike
     * getMaxProfileNodeNo, so callers must handle it.
     */
    public abstract int lastProfileNo() throws SQLException;

    public abstract boolean checkIfFileExists(String theFileName);

    public abstract List getAlreadyLoadedScanNoList(String theFileName);

    /**
     * The three overloads of getAlreadyLoadedScanNoList narrow the lookup by file name alone, by
     * file name and number, or by file name, number and section.
     */
    public abstract List getAlreadyLoadedScanNoList(String theFileName, int theFileNo,
            String theSectionName);

    public abstract List getAlreadyLoadedScanNoList(String theFileName, int theFileNo);

    public abstract List getProfileNameNumberAndPrecursorMZ(String theProfileName);

    public abstract List getProfileNameNumberAndPrecursorMZForTxtAndT2D(String theProfileName);

    public abstract void updateChargeList(int theProfileNo, ProfileDetailsData theDetails);

    public abstract void addDataBaseSearchDetails(int theProfileNo, String theProfileName);

    public abstract ProfileDetailsData getProcessedDataProfileDetails(int theProfileNo);
    
    /**
     * theIsSelected, theParentName and theFileType are stored with the search details for an LCMS
     * profile that belongs under theParentProfileNo.
     */
    public abstract void addLCMSProfileSearchDetails(int theProfileNo, int theParentProfileNo, 
    		String theProfileName, ProfileParameters theProfileParam, boolean theIsSelected, String theParentName,
    		String theFileType);
    
    /**
     * Takes a file name and an extension; subclasses decide how the two are compared.
     */
    public abstract boolean isFileNameAvailableHavingOtherFileType(String theFileName, String theFileExtension);

}//~Class
