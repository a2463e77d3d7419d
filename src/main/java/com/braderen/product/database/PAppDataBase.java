/*
 * Holds one shared QueryManager and two shared Database objects in static fields, set through
 * static setters. The instance methods pass their work to the static main database, so setDatabase
 * must run before any of them. createDatabase creates the database, opens a connection, creates
 * tables through the subclass, then saves the version and OS name through DBModuleFactory's
 * project module. Subclasses supply table creation, updating and copying.
 */
package com.braderen.product.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.gui.TopFrame;

import java.sql.SQLException;

/**
 * This is the main class provide all the database related operations. You can create a new
 * database,open connection to the database and perform all other database operations which are
 * declared as abstract by extending this class.
 */
public abstract class PAppDataBase {

    /**
     * Static, so every subclass and instance shares one value; it stays null until setQuerymanager
     * is called.
     */
    private static QueryManager itsQueryManager;

    /**
     * Target of validate, closeConnection, openConnection and setDBPathAndName; these calls fail
     * if it was never set.
     */
    private static Database itsDatabase;
 
	/**
	 * A second database, independent of itsDatabase; none of the instance methods here use it.
	 */
	private static Database fattyAcylsHeadGroupsDatabase;

    public void createDatabase(String theDbPath, String theDbName, float theVer) throws Exception {
        // Any exception from a step propagates out and skips the steps after it.
        itsDatabase.createDatabase(theDbPath, theDbName);
        itsDatabase.openConnection();
        // Runs after the connection opens, and before the project module saves the version and OS
        // name.
        createTables();
        DBModuleFactory.getProjectModule().saveVersion(theVer);
        DBModuleFactory.getProjectModule().saveOSName(PApplication.itsOS);
    }

    protected abstract void createTables();

    public abstract boolean updateDatabase();

    /**
     * Validates the database
     */
    public boolean validate() {
        return (itsDatabase.isValidDatabase());
    }//~Method       

    public void closeConnection() throws Exception {
        itsDatabase.closeConnection();
    }

    public void setDBPathAndName(String theDBPath, String theName) {
        itsDatabase.setDBPathAndName(theDBPath, theName);
    }

    public void openConnection() throws Exception {
        itsDatabase.openConnection();
    }

    public void openConnection(String theUserName, String thePwd) throws Exception {
        itsDatabase.openConnection(theUserName, thePwd);
    }

    public int getOSName() throws SQLException {
        return 1;
    }

    public float getVersion() throws SQLException {
        // Reads the value that createDatabase stored through the same project module.
        return DBModuleFactory.getProjectModule().getVersion();
    }

    public abstract void copyOldDb(String theOldDbPath, String theNewDbName, float theVer, TopFrame theFrame);

    public static void setQuerymanager(QueryManager theQueryManager) {
        itsQueryManager = theQueryManager;
    }

    public static void setDatabase(Database theDatabase) {
        itsDatabase = theDatabase;
    }

    public static void setFattyAcylsHeadGroupsDatabase(Database theDatabase) {
        fattyAcylsHeadGroupsDatabase = theDatabase;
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
