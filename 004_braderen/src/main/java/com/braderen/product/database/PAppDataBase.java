/*
 * Keeps the main database, the query manager and the fatty acyls / head group database in static
 * fields that the static setters fill. Its instance methods pass connection, path and validation
 * calls on to the main database. Subclasses supply table creation, updating and copying of an old
 * database. createDatabase works only after setDatabase and setQuerymanager have run, because it
 * opens the connection, builds the tables and then stores the version and OS through the project
 * module, which reads these same static fields.
 */
package com.braderen.product.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.gui.TopFrame;

import java.sql.SQLException;

public abstract class PAppDataBase {
	private static QueryManager itsQueryManager;

	// Main Database
	private static Database itsDatabase;
	// Database of Fatty Acyls Head group
	private static Database fattyAcylsHeadGroupsDatabase;

	public void createDatabase(String aDBPath, String aDBName, float aVer) throws Exception {
		// The path must be set and the connection open before createTables and the project module
		// writes, since all of them run SQL on that connection.
		itsDatabase.createDatabase(aDBPath, aDBName);
		itsDatabase.openConnection();
		createTables();
		// Version and OS are stored as separate property rows through the shared project module,
		// which writes to the database held in itsDatabase.
		DBModuleFactory.getProjectModule().saveVersion(aVer);
		DBModuleFactory.getProjectModule().saveOSName(PApplication.itsOS);
	}

	protected abstract void createTables();

	public abstract boolean updateDatabase();

	public boolean validate() {
		return itsDatabase.isValidDatabase();
	}

	public void closeConnection() throws Exception {
		itsDatabase.closeConnection();
	}

	public void setDBPathAndName(String aDBPath, String aName) {
		itsDatabase.setDBPathAndName(aDBPath, aName);
	}

	public void openConnection() throws Exception {
		itsDatabase.openConnection();
	}

	public void openConnection(String aUserName, String aPwd) throws Exception {
		itsDatabase.openConnection(aUserName, aPwd);
	}

	public int getOSName() throws SQLException {
		return Database.FIRST;
	}

	public float getVersion() throws SQLException {
		return DBModuleFactory.getProjectModule().getVersion();
	}

	public abstract void copyOldDB(String aOldDBPath, String aNewDbPath, float aVer, TopFrame aTopFrame);

	// ===================Static Method====================//
	public static void setQuerymanager(QueryManager aQueryManager) {
		itsQueryManager = aQueryManager;
	}

	public static void setDatabase(Database aDatabase) {
		itsDatabase = aDatabase;
	}

	public static void setFattyAcylsHeadGroupsDatabase(Database aDatabase) {
		fattyAcylsHeadGroupsDatabase = aDatabase;
	}

	public static QueryManager getQueryManager() {
		return itsQueryManager;
	}

	public static Database getDatabase() {
		return itsDatabase;
	}

	public static Database getFattyAcylsHeadGroupsDatabase() {
		return fattyAcylsHeadGroupsDatabase;
	}

}
