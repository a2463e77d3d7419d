// Part of the search service stand-in (see SearchServer): GetFattyAcylsHeadGroupInfoServlet.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the server's GetFattyAcylsHeadGroupInfoServlet: the versions and highest serial
 * numbers of the fatty acyl and head group tables, one KEY=value line each, which the program
 * compares with the ones it keeps (Utility.getFattyAcylsHeadGroupsInfo).
 */
public class GetFattyAcylsHeadGroupInfoServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		try
		{
			String aText = "MAX_FATTY_ACYLS_SERIAL_NO=" + FattyAcylHeadGroupTables.maxSerialNo(FattyAcylHeadGroupTables.rows("fattyacyls.txt"))
					+ "\nMAX_HEAD_GROUP_SERIAL_NO=" + FattyAcylHeadGroupTables.maxSerialNo(FattyAcylHeadGroupTables.rows("headgroups.txt"))
					+ "\nFATTY_ACYLS_ADD_VERSION=" + FattyAcylHeadGroupTables.ADD_VERSION
					+ "\nFATTY_ACYLS_REMOVE_VERSION=" + FattyAcylHeadGroupTables.REMOVE_VERSION
					+ "\nHEAD_GROUP_ADD_VERSION=" + FattyAcylHeadGroupTables.ADD_VERSION
					+ "\nHEAD_GROUP_REMOVE_VERSION=" + FattyAcylHeadGroupTables.REMOVE_VERSION + "\n";
			SearchServer.send(theExchange, aText.getBytes("UTF-8"));
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			theExchange.close();
		}
	}
}
