package com.braderen.sl.database;

import com.braderen.sl.data.FileBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.resources.SLResourceBundle;
import com.braderen.sl.utility.UtilityMT;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * this class implements singleton design pattern
 * this class is used to manage the connections its pool 
 * for database access
 */
public class DBConnectionManager 
{
    private Vector itsConnectionVector; // vector Container for connection pool 
    private int itsMaxConnection; // max number of connections in a pool
    private static DBConnectionManager itsDBConnectionManager;

	private DBConnectionManager()
	{
		// A limit of one means the pool holds at most a single connection, so a second
		// getConnection before a release gets null.
		itsMaxConnection=1;
		itsConnectionVector=new Vector();
		init();
	}

	/**
	 * getConnection-returns db connection from pool.
	 * @return Connection
	 */
	public Connection getConnection()
	{
	    Connection aConnection=null;

		if(itsConnectionVector.size()>0)
		{
			// Connections are handed out from the head of the vector and removed, so each one has
			// only one holder until it is released.
			aConnection =(Connection)itsConnectionVector.get(0);
			itsConnectionVector.removeElementAt(0);
		}
		else
		{
			// On an empty pool the caller receives null and must check for it before use.
			System.out.println(" Connection not Available----------------------");
		}
		return aConnection;
	}

	/**
	 * releaseConnection-returns connection to the pool,
	 * unless the pool is already full.
	 * @param theConnection-Connection
	 */
	public void releaseConnection(Connection theConnection)
	{
		// A release beyond the limit is logged and dropped; the connection stays with the caller
		// and is not closed here.
		if(itsConnectionVector.size()<itsMaxConnection)
		{
			itsConnectionVector.add(theConnection);
		}
		else
			System.out.println(" Can't submit the connection------>"+itsConnectionVector.size());		

	}

	/**
	 *Method which creates the connection.
	 */
	private void init()
	{
	    // The settings path comes from the bundled desktop configuration file, or otherwise from
	    // the path stored in Path.dat under the data folder.
	    String aPath=System.getProperty("user.dir") +
	                 System.getProperty("file.separator") +
	                 FileBundleMT.getValue("DATA_FILES_FOLDER") +
	                 System.getProperty("file.separator") + "Path.dat";
	    
        String aSettingsFilePath = "";
        if(UtilityMT.IS_SLIntegratedDesktop_CLIENT)
            aSettingsFilePath = System.getProperty("user.dir") +
                                System.getProperty("file.separator") + 
                                "DATA" + System.getProperty("file.separator") + 
                                SLResourceBundle.RES_FILE.getString("SL.CONFIGURATION.FILE");
        else
            aSettingsFilePath = UtilityMT.readSettingsPath(aPath);
    
        PreferenceInfo aPreferenceInfo  = UtilityMT.readPreference(aSettingsFilePath);
		ResourceBundle aDBBundle = ResourceBundle.getBundle("com.braderen.sl.resources.SimLipid_DB");
        StringBuffer aDBURL = new StringBuffer("jdbc:postgresql://localhost:");
		String aUserName = aPreferenceInfo.getUserName();
        String aPassword = aPreferenceInfo.getPassword();
        String aDatabase = aDBBundle.getString("Database.Name");
        String aPortNo = aPreferenceInfo.getDatabasePort();
        // The URL takes the form localhost, then the port from preferences, then the database name
        // from the bundle.
        aDBURL = aDBURL.append(aPortNo+"/");
		String aBaseURL = aDBURL.append(aDatabase).toString();
		aDBURL = aDBURL.append("?user="+aUserName+"&password="+aPassword);
        // the password is masked in the log output
        System.out.println("aDBURL.toString() "+aDBURL.substring(0, aDBURL.lastIndexOf("&password="))+"&password=****");
		String aDriver = aDBBundle.getString("driver");
		
		Connection aConnection = null;
		try
		{
			// Any failure stops the loop and is only printed, which leaves the pool with fewer
			// connections, possibly none.
			for(int i=0; i<itsMaxConnection; i++)
			{
                Class.forName(aDriver);
				aConnection = DriverManager.getConnection(aBaseURL, aUserName, aPassword);
                itsConnectionVector.add(aConnection);
            }   
        }   
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
    }

	/**
	 * Called to re-initialize the Connection object.
	 * To be used, if there is no Connection obj created or he old connection 
	 * object has expired.
	 */
	public void reinitialize()
	{
		// Connections still in the old vector are dropped without being closed.
		itsConnectionVector = new Vector();
		init();
	}

	/**
	 * Return the singleton DBConnectionManager object
	 * @return obj DBConnection Manager object
	 */
	public static DBConnectionManager getInstance()
	{
		// The instance is created lazily on first use, and creating it opens the pool's
		// connections.
		if(itsDBConnectionManager==null)
			itsDBConnectionManager=new DBConnectionManager();

		return itsDBConnectionManager;
	}
}
