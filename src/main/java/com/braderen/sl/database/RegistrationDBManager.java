/*
 * Reads and writes a registration record in one table through connections borrowed from the
 * DBConnectionManager pool. getRegistrationKey returns the COL86 value of the first row, or an
 * empty string when no row comes back or the query fails. updateRegistrationInfo looks up the row
 * whose COL86 equals the registration number. If it finds one, it updates that row's COL87 with
 * the parsed expiry date; otherwise it inserts a new row of number, date and mode. Each method
 * takes a pooled connection first and hands it back before it returns, so the next caller can take
 * it.
 */
package com.braderen.sl.database;

import com.braderen.sl.data.RegistrationInfo;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * <p>Title: Database Utility Definitions</p>
 * <p>Description: Contains the API for Database utility operations
 * </p>
 *
 */
public class RegistrationDBManager
{
	public RegistrationDBManager() 
    {
    }

    public String getRegistrationKey()
    {
        Connection aCon = DBConnectionManager.getInstance().getConnection();
        String aRegKey = "";
		try
		{
			String aQuery = new String("SELECT * FROM RNTAONAGYGRNJ");
			PreparedStatement aPreparedStatement = aCon.prepareStatement(aQuery);
			ResultSet rs = aPreparedStatement.executeQuery();
			// Only the first row returned is read; any further rows are ignored.
			if (rs.next())
			{
				aRegKey = rs.getString("COL86");
			}
		}
		catch (Exception e)
		{
            e.printStackTrace();
		}
        
		// Sits after the catch, so the connection goes back to the pool even when the query
		// throws.
		DBConnectionManager.getInstance().releaseConnection(aCon);
		return aRegKey;
    }

    public int updateRegistrationInfo(RegistrationInfo theRegistrationInfo)
    {
        Connection aCon = DBConnectionManager.getInstance().getConnection();
        // Holds the row count from executeUpdate; it stays 0 if the lookup, date parsing or
        // statement fails.
        int aSuccess = 0;
		ResultSet aRs = null;
        PreparedStatement aPreparedStatement = null;
        try
        {
            String aQuery = "SELECT * FROM RNTAONAGYGRNJ WHERE COL86 = ?";
            aPreparedStatement = aCon.prepareStatement(aQuery);
            aPreparedStatement.setString(1,theRegistrationInfo.getRegistrationNum());
            aRs = aPreparedStatement.executeQuery();
            if (aRs.next())
            {
                aQuery = new String("UPDATE RNTAONAGYGRNJ SET COL87 = ? WHERE COL86 = ?");
                aPreparedStatement = aCon.prepareStatement(aQuery);
                // expiry date is given as year-month-day
                String aExpirtDate = theRegistrationInfo.getRegExpiryDate();
                // The tokenizer needs three dash-separated integers; with fewer, nextToken throws
                // NoSuchElementException, and a non-number makes parseInt throw. The catch below
                // takes either, leaving the result at 0.
                StringTokenizer aST = new StringTokenizer(aExpirtDate ,"-");
                int aYear = Integer.parseInt(aST.nextToken());
                int aMonth = Integer.parseInt(aST.nextToken());
                int aDate = Integer.parseInt(aST.nextToken());
                // This Date constructor counts years from 1900 and months from zero, so year 2000
                // gives 100 and month 1 gives 0.
                java.sql.Date aSubscriptionDate = new java.sql.Date((aYear-1900) , (aMonth-1) , aDate);
                aPreparedStatement.setDate(1,aSubscriptionDate);
                aPreparedStatement.setString(2,theRegistrationInfo.getRegistrationNum());
                aSuccess = aPreparedStatement.executeUpdate();
            }
            else
            {
                // The three parameters fill the table's columns by position: registration number,
                // expiry date, then mode.
                aQuery = new String("INSERT INTO RNTAONAGYGRNJ VALUES(?, ?, ?)");
                aPreparedStatement = aCon.prepareStatement(aQuery);
                aPreparedStatement.setString(1,theRegistrationInfo.getRegistrationNum());
                String aExpirtDate = theRegistrationInfo.getRegExpiryDate();
                StringTokenizer aST = new StringTokenizer(aExpirtDate ,"-");
                int aYear = Integer.parseInt(aST.nextToken());
                int aMonth = Integer.parseInt(aST.nextToken());
                int aDate = Integer.parseInt(aST.nextToken());
                java.sql.Date aSubscriptionDate = new java.sql.Date((aYear-1900) , (aMonth-1) , aDate);
                aPreparedStatement.setDate(2,aSubscriptionDate);
                aPreparedStatement.setInt(3,theRegistrationInfo.getRegMode());
                aSuccess = aPreparedStatement.executeUpdate();
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        finally
        {
            try
            {
                DBConnectionManager.getInstance().releaseConnection(aCon);
                if(aRs != null)
                    aRs.close();
                if(aPreparedStatement != null)
                    aPreparedStatement.close();
                // Returning inside finally hands back aSuccess even after an exception above; the
                // return below is reached only if closing throws SQLException.
                return aSuccess;
            }
            catch (SQLException theSqlException)
            {
                theSqlException.printStackTrace();
            }
        }
        return aSuccess;
    }

}
