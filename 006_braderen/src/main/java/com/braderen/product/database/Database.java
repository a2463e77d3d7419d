/*
 * Holds the JDBC connection and login settings behind every concrete database, and runs SQL over
 * that connection. Subclasses supply the driver and URL prefix and implement opening, closing and
 * locating the store. The helpers here use itsConnection, so openConnection must have succeeded
 * first. SQL errors are printed, not thrown, and reach the caller as -1 from the update methods or
 * null from the query and prepare methods.
 */
package com.braderen.product.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class Database 
{
	protected String itsPrevOS = null;
	protected String itsPrevVer = null;
	protected String itsDBUrlPrefix = "";
	protected String itsDriver = "";
	protected String itsUserName = "";
	protected String itsPassword = ""; 
	protected final String FILE_SEPARATOR = System.getProperty( "file.separator" );
	public static final int FIRST = 1;
	
	protected String itsDBPath;
	protected String itsDBName;
	protected Connection itsConnection;
	
	/**
	 * Static, so every instance sees one flag; H2Database sets it on open and clears it on close.
	 */
	public static boolean IS_OPEN_PROJECT = false;
	
	public Database()
	{
		
	}
	
	public Database( String theUserName, String thePassword)
	{
		itsUserName = theUserName;
		itsPassword = thePassword;
	}
	
	public abstract void openConnection() throws Exception; 
	public abstract void openConnection( String theUserName, String thePassword) throws Exception;
	public abstract void closeConnection() throws Exception;
	public abstract void closeOnExit() throws Exception;
	public abstract boolean isValidDatabase();
	public abstract void setDBPathAndName( String theDBPath, String theDBName);
	public abstract void copyOldDB();
	public abstract void createDatabase( String thePath, String theDBName) throws Exception;
		
	/**
	 * Returns the affected row count, or -1 when the statement fails, which no real count can be.
	 */
	public int executeUpdate(String theSql)
	{
		int aResult = -1 ;
		try
		{
			Statement aStmt = itsConnection.createStatement();
			aResult = aStmt.executeUpdate(theSql);
			aStmt.close();
		}
		catch(SQLException theSQLExcp)
		{
			theSQLExcp.printStackTrace();
		}
		
		return aResult;
	}
	
	/**
	 * The caller keeps the statement: it is not closed here, so it can run again with new
	 * parameters.
	 */
	public int executeUpdate(PreparedStatement thePreparedStm) 
	{
		int  aResult = -1;
		try 
		{
			aResult = thePreparedStm.executeUpdate();
		}
		catch (SQLException theSQLExcp) 
		{
			theSQLExcp.printStackTrace();
		}
		
		return aResult;
	}
	
	/**
	 * A null return means preparing failed and the trace is already printed.
	 */
	public PreparedStatement getPreparedStatement(String theQuery)
	{
		try 
		{
			return itsConnection.prepareStatement(theQuery);
		}
		catch (SQLException theExcep) 
		{
			theExcep.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Any exception is printed and null returned, so a null result can mean a failed query as
	 * well as no connection; the printed trace tells which.
	 */
	public ResultSet executeQuery(String theSql)
	{
		ResultSet aRs = null; 
		try
		{
		    // The statement stays open because closing it would also close the returned result
		    // set.
		    Statement aStmt = itsConnection.createStatement();
			aRs = aStmt.executeQuery(theSql);
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		return aRs;
	}
	 
	public Connection getConnection()
	{
		return itsConnection;
	}
}
