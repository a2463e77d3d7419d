// Part of the search service stand-in (see SearchServer): GetHeadGroupMassesInfoXMLFileServlet.
package searchservice;

import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the server's GetHeadGroupMassesInfoXMLFileServlet: GET ?AddVersion=&RemoveVersion=
 * &MaxSNo= gives, gzipped, the versions and the head groups the program lacks, each with its
 * sub-classes, fragment type, adducts, polarity, group number and its mass computed from its
 * formula, as HGMassesInfoXMLParser reads them.
 */
public class GetHeadGroupMassesInfoXMLFileServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		try
		{
			Map<String, String> aParams = SearchServer.query(theExchange);
			List<String[]> aRows = FattyAcylHeadGroupTables.rows("headgroups.txt");
			StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HeadGroupInfo>");
			aXml.append("<AddVersion v=\"").append(FattyAcylHeadGroupTables.ADD_VERSION).append("\"/>");
			aXml.append("<RemoveVersion v=\"").append(FattyAcylHeadGroupTables.REMOVE_VERSION).append("\"/>");
			aXml.append("<MaxSNo v=\"").append(FattyAcylHeadGroupTables.maxSerialNo(aRows)).append("\"/>");
			for (String[] aRow : aRows)
			{
				int aSerialNo = Integer.parseInt(aRow[0].trim());
				if (!FattyAcylHeadGroupTables.isAsked(aParams, aSerialNo))
				{
					continue;
				}
				aXml.append("<hg_info><sno>").append(aSerialNo).append("</sno>");
				aXml.append("<c>").append(FattyAcylHeadGroupTables.xml(aRow[1])).append("</c>");
				aXml.append("<mc>").append(FattyAcylHeadGroupTables.xml(aRow[2])).append("</mc>");
				for (String aSubClass : aRow[3].split(";"))
				{
					aXml.append("<sc>").append(FattyAcylHeadGroupTables.xml(aSubClass)).append("</sc>");
				}
				aXml.append("<n>").append(FattyAcylHeadGroupTables.xml(aRow[4])).append("</n>");
				aXml.append("<m>").append(FattyAcylHeadGroupTables.format(FattyAcylHeadGroupTables.headGroupMass(aRow))).append("</m>");
				aXml.append("<ft>").append(aRow[5]).append("</ft>");
				aXml.append("<f>").append(aRow[6]).append("</f>");
				aXml.append("<a>").append(aRow[7]).append("</a>");
				aXml.append("<p>").append(aRow[8]).append("</p>");
				aXml.append("<gn>").append(aRow[9]).append("</gn>");
				aXml.append("</hg_info>");
			}
			aXml.append("</HeadGroupInfo>");
			SearchServer.sendGzip(theExchange, aXml.toString());
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			theExchange.close();
		}
	}
}
