/*
 * Stores project properties as key/value rows in the PROJECTINFO properties table, with the
 * version under "VERSION" and the OS under "OSNAME". Writes take the ADD or UPDATE query from the
 * query manager and bind parameters on a statement from the main database. Reads fill the
 * IAttribute.APPKEY placeholder with the quoted key, run the query and read the APPVALUE column
 * through the column map at PROPS_TBL_INDEX. All calls need PAppDataBase's query manager and
 * database in place, with an open connection, and the column map set.
 */
package com.braderen.product.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ProjectModule extends AbstractDataModule {

	public static final String VERSION = "VERSION";
	public static final String OS_NAME = "OSNAME";

	public ProjectModule() {
		itsSectionName = "PROJECTINFO";
	}

	@Override
	public void delete(int theSeqNo) {

	}

	public void saveVersion(float theVer) throws SQLException {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
		PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
		aPStmt.setString(1, VERSION);
		// Parameter 1 is the key and parameter 2 the value as text, so 2.5f is stored as "2.5".
		aPStmt.setString(2, theVer + "");
		PAppDataBase.getDatabase().executeUpdate(aPStmt);
	}

	public float getVersion() throws SQLException {
		// Stays 0 when the query returns no row or no result set.
		float aVersion = 0;
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROPS_QRY");
		HashMap aMap = new HashMap();
		// Quoting turns the substituted key into an SQL string literal: 'VERSION'.
		aMap.put(IAttribute.APPKEY, "'" + VERSION + "'");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aRSet != null) {
			if (aRSet.next()) {
				String aStr = aRSet.getString(getColumnName(PROPS_TBL_INDEX, "APPVALUE"));
				// A stored value that is not a number makes this throw NumberFormatException.
				aVersion = Float.parseFloat(aStr);
			}
			aRSet.close();
		}
		return aVersion;
	}

	public void updateVersion(float theVersion) throws SQLException {
		String theQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_PROPS_QRY");
		PreparedStatement thePStmt = PAppDataBase.getDatabase().getPreparedStatement(theQuery);
		// The update binds the value first and the key second, the reverse of the add order.
		thePStmt.setString(1, theVersion + "");
		thePStmt.setString(2, VERSION);
		PAppDataBase.getDatabase().executeUpdate(thePStmt);

	}

	// Save OS name details in Database
	public void saveOSName(int theOSName) throws SQLException {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
		PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
		aPStmt.setString(1, OS_NAME);
		// The OS code is stored as decimal text, so 3 becomes "3".
		aPStmt.setString(2, new Integer(theOSName).toString());
		PAppDataBase.getDatabase().executeUpdate(aPStmt);
	}

	// Get OS name details from Database
	public int getOSName() throws SQLException {
		// With no matching row this stays "", and Integer.parseInt below throws
		// NumberFormatException.
		String aOSName = "";
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put(IAttribute.APPKEY, "'" + OS_NAME + "'");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aRSet != null) {
			if (aRSet.next()) {
				String aStr = aRSet.getString(getColumnName(PROPS_TBL_INDEX, "APPVALUE"));
				aOSName = aStr;
			}
			aRSet.close();
		}
		return Integer.parseInt(aOSName);
	}

}
