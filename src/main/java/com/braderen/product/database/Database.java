/*
 * Base JDBC wrapper. Subclasses open the connection into itsConnection, and the helper methods run
 * SQL on it. The helpers catch SQLException, print it, and return -1 or null instead of throwing,
 * so callers have to check those results.
 */
package com.braderen.product.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class Database {

	protected Connection itsConnection;
	protected String itsDBUrlPrefix = "";
	protected String itsDriver = "";
	protected String itsUserName = "";
	protected String itsPassword = "";
	protected String itsDBPath;
	protected String itsDBName;
	/**
	 * Static, so it reflects the last connection opened or closed by any Database instance but the
	 * fatty acyls / head groups database.
	 */
	public static boolean IS_OPEN_PROJECT = false;
	/**
	 * Subclasses use this to join a directory and a database name into one path.
	 */
	protected final String FILE_SEPARATOR = System.getProperty("file.separator");

	public static final int FIRST = 1;
	protected String itsPrevOS = null;
	protected String itsPrevVer = null;
	
	public Database() {
	}

	public Database(String theUserName, String thePassword) {
		itsUserName = theUserName;
		itsPassword = thePassword;
	}

	public abstract void openConnection() throws Exception;

	public abstract void openConnection(String theUserName, String thePwd) throws Exception;

	public abstract void closeConnection() throws Exception;

	public abstract void closeOnExit() throws Exception;

	public abstract boolean isValidDatabase();

	public abstract void setDBPathAndName(String theDBPath, String theDBName);

	public abstract void createDatabase(String theDBPath, String theDBName) throws Exception;

	public int executeUpdate(String sql) {
		// -1 marks a failure, which keeps it apart from a successful update that touched 0 rows.
		int resultL = -1;
		try {
			Statement statementL = itsConnection.createStatement();
			resultL = statementL.executeUpdate(sql);
			statementL.close();
		} catch (SQLException sqlExcp) {
			sqlExcp.printStackTrace();
		}
		return resultL;
	}

	public int executeUpdate(PreparedStatement thePreparedStm) {
		// The prepared statement stays open here; it belongs to the caller.
		int resultL = -1;
		try {
			resultL = thePreparedStm.executeUpdate();
		} catch (SQLException sqlExcp) {
			sqlExcp.printStackTrace();
		}
		return resultL;
	}

	public PreparedStatement getPreparedStatement(String theSqlQuery) {
		PreparedStatement localPStmt;
		try {
			localPStmt = itsConnection.prepareStatement(theSqlQuery);
			return localPStmt;
		} catch (SQLException excep) {
			excep.printStackTrace();
			// null tells the caller that preparing the statement failed.
			return null;
		}
	}

	public ResultSet executeQuery(String sqlQuery) {
		ResultSet resultSetL = null;
		try {
			// An empty query is not run and null is returned.
			if (sqlQuery.length() > 0) {
				// The statement is left open because, under JDBC, closing it would also close the
				// ResultSet returned to the caller.
				Statement st = itsConnection.createStatement();
				resultSetL = st.executeQuery(sqlQuery);
			}
		} catch (Exception excep) {
			excep.printStackTrace();
		}
		return resultSetL;
	}

	public Connection getConnection() {
		return itsConnection;
	}
}
