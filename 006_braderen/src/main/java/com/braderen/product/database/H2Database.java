/*
 * Opens an H2 database stored at one path built from a directory and a name. setDBPathAndName, or
 * createDatabase, which only calls it, must run before openConnection. openConnection builds the
 * URL from that path, connects and sets IS_OPEN_PROJECT; closeConnection clears the flag.
 */
package com.braderen.product.database;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

public class H2Database extends Database 
{

	public H2Database()
	{
		itsDriver        = "org.h2.Driver";
		itsDBUrlPrefix   = "jdbc:h2:";	
	}
	
	public H2Database( String theUserName, String thePassword)
	{
		super(theUserName,thePassword);
		itsDriver        = "org.h2.Driver";
		itsDBUrlPrefix   = "jdbc:h2:";	
	}
	
	
	@Override
	public void openConnection() throws Exception 
	{
		openConnection( itsUserName, itsPassword);		
	}

	@Override
	public void openConnection(String theUserName, String thePwd) throws Exception 
	{
		itsUserName = theUserName;
		// Stored so that a later no-argument openConnection reuses these credentials.
		itsPassword = thePwd;
		
		// For directory "/data" and name "proj" on a '/' system the URL begins
		// "jdbc:h2:/data/proj;" and then the fixed settings.
		String aDBURL = itsDBUrlPrefix + itsDBPath + ";LOG=0;LOCK_MODE=0;UNDO_LOG=0;CACHE_SIZE=1048576;PAGE_SIZE=512";
		            
		Class.forName(itsDriver);
		
		itsConnection= DriverManager.getConnection(aDBURL, itsUserName, itsPassword);
		IS_OPEN_PROJECT = true;
	}

	@Override
	public void closeConnection() 
	{
		try
		{
			itsConnection.close();
			// If close throws, the flag stays true.
			IS_OPEN_PROJECT = false;
		}
		catch( SQLException theExc)
		{
			theExc.printStackTrace();
		}catch( Exception theExcep)
		{
			theExcep.printStackTrace();
		}
	}

	@Override
	public void createDatabase( String thePath, String theDBName) throws Exception
	{
		setDBPathAndName(thePath,theDBName);
	}
	
	@Override
	public void setDBPathAndName( String theDBPath, String theDBName)
	{
		itsDBPath  = theDBPath;
		itsDBName  = theDBName;
		
		// Each call starts again from the given directory, so repeated calls don't stack names.
		itsDBPath = itsDBPath + FILE_SEPARATOR + itsDBName;
	}
	
	@Override
	public boolean isValidDatabase() 
	{
		// For the example path this checks "/data/proj.h2.db".
		File   aSelFile = new File((itsDBPath + ".h2.db"));
		if (aSelFile.exists())
		{
			return true;
		}
		return false;
	}

	@Override
	public void closeOnExit() throws Exception 
	{
		closeConnection();
	}
	
	@Override
	public void copyOldDB() 
	{
		
	}
	
	
}
