package com.braderen.sl.manager;

import com.braderen.sl.data.RegistrationInfo;
import com.braderen.sl.database.RegistrationDBManager;

/**
 * This class is responsible for controlling the operations of registration.
 * Operations such as retrieving the registration key and updating the 
 * registration info are controlled by this class. 
 * 
 */
public class RegistrationManagerMT 
{
	/**
	 * Each manager creates its own database manager, which is not shared with other instances.
	 */
	private RegistrationDBManager itsRegDBManager = new RegistrationDBManager();  
	
	/**
	 * It returns the registration key from the registration database manager.
	 *  
	 * @return registration key
	 */
	public String getRegistrationKey()
	{
		// Only delegates, so null or empty handling is whatever the database manager returns.
		return itsRegDBManager.getRegistrationKey();
	}
	
	/**
	 * It updates the registration info.
	 * 
	 * @param theRegistrationInfo contains the registration info.
	 * @return the result of the update from the registration database manager
	 */
	public int updateRegistrationInfo(RegistrationInfo theRegistrationInfo)
	{
		// The returned int is passed through unchanged; its meaning is defined by the database
		// manager.
		return itsRegDBManager.updateRegistrationInfo(theRegistrationInfo);
	}
}
