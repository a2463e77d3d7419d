/*
 * H2 version of Database. setDBPathAndName joins the directory and name into itsDBPath,
 * openConnection builds the JDBC URL from it, and isValidDatabase checks for the matching ".h2.db"
 * file. createDatabase only sets the path; the embedded H2 database file appears when the first
 * connection opens.
 */
package com.braderen.product.database;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

public class H2Database extends Database {
	public H2Database() {
		itsDriver = "org.h2.Driver";
		itsDBUrlPrefix = "jdbc:h2:";
	}

	public H2Database(String theUserName, String thePwd) {
		super(theUserName, thePwd);
		itsDriver = "org.h2.Driver";
		itsDBUrlPrefix = "jdbc:h2:";
	}

	public void openConnection() throws Exception {
		// Uses the stored credentials, which are empty strings unless a constructor or an earlier
		// open set them.
		openConnection(itsUserName, itsPassword);
	}

	public void openConnection(String theUserName, String thePwd) throws Exception {

		itsUserName = theUserName;
		itsPassword = thePwd;
		// For directory "/data" and name "proj" this gives "jdbc:h2:/data/proj" followed by the
		// fixed options.
		String dbUrl = itsDBUrlPrefix + itsDBPath
				+ ";LOG=0;LOCK_MODE=0;UNDO_LOG=0;CACHE_SIZE=1048576;PAGE_SIZE=512";
		// Loading the driver class registers it with DriverManager before the connection is
		// requested.
		Class.forName(itsDriver);
		itsConnection = DriverManager.getConnection(dbUrl, itsUserName, itsPassword);
		// The fatty acyls / head groups database opens and closes while a project stays open.
		if (this != PAppDataBase.getFattyAcylsHeadGroupsDatabase()) {
			IS_OPEN_PROJECT = true;
		}
	}

	public void closeConnection() {
		try {
			itsConnection.close();
			if (this != PAppDataBase.getFattyAcylsHeadGroupsDatabase()) {
				// The flag is reset only when close succeeded, since an exception skips this line.
				IS_OPEN_PROJECT = false;
			}
		} catch (SQLException theExc) {
			theExc.printStackTrace();
		} catch (Exception theExcep) {
			theExcep.printStackTrace();
		}
	}

	public void createDatabase(String theDatabasePath, String theDatabaseName) throws Exception {
		setDBPathAndName(theDatabasePath, theDatabaseName);
	}

	@Override
	public void setDBPathAndName(String theDBPath, String theDBName) {
		itsDBPath = theDBPath;
		itsDBName = theDBName;
		// itsDBPath becomes the full path, for example "/data" and "proj" give "/data/proj".
		itsDBPath = itsDBPath + FILE_SEPARATOR + itsDBName;
	}

	public boolean isValidDatabase() {
		boolean isValid = false;
		// For "/data/proj" this checks for "/data/proj.h2.db".
		String databaseFile = itsDBPath + ".h2.db";
		File f = new File(databaseFile);
		if (f.exists()) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void closeOnExit() throws Exception {
		closeConnection();
	}
}
