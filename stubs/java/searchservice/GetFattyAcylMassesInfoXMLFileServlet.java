// Part of the search service stand-in (see SearchServer): GetFattyAcylMassesInfoXMLFileServlet.
package searchservice;

import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the server's GetFattyAcylMassesInfoXMLFileServlet: GET ?AddVersion=&RemoveVersion=
 * &MaxSNo= gives, gzipped, the versions and the fatty acyls the program lacks (all of them when
 * its remove version is not the server's), each with its target masses computed from its formula,
 * as FAMassesInfoXMLParser reads them (compact XML, no whitespace between elements).
 */
public class GetFattyAcylMassesInfoXMLFileServlet implements HttpHandler
{
	public void handle(HttpExchange theExchange)
	{
		try
		{
			Map<String, String> aParams = SearchServer.query(theExchange);
			List<String[]> aRows = FattyAcylHeadGroupTables.rows("fattyacyls.txt");
			StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FattyAcylInfo>");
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
				aXml.append("<f_info><sno>").append(aSerialNo).append("</sno>");
				aXml.append("<c>").append(FattyAcylHeadGroupTables.xml(aRow[1])).append("</c>");
				aXml.append("<mc>").append(FattyAcylHeadGroupTables.xml(aRow[2])).append("</mc>");
				aXml.append("<sc>").append(FattyAcylHeadGroupTables.xml(aRow[3])).append("</sc>");
				aXml.append("<n>").append(FattyAcylHeadGroupTables.xml(aRow[4])).append("</n>");
				if (aRow[5].length() > 0)
				{
					aXml.append("<m>").append(FattyAcylHeadGroupTables.xml(aRow[5])).append("</m>");
				}
				aXml.append("<f>").append(aRow[6]).append("</f>");
				aXml.append("<x>").append(FattyAcylHeadGroupTables.xml(aRow[7])).append("</x>");
				for (Map.Entry<String, Double> aMass : FattyAcylHeadGroupTables.fattyAcylMasses(FattyAcylHeadGroupTables.mass(aRow[6])).entrySet())
				{
					aXml.append('<').append(aMass.getKey()).append('>').append(FattyAcylHeadGroupTables.format(aMass.getValue()))
							.append("</").append(aMass.getKey()).append('>');
				}
				aXml.append("</f_info>");
			}
			aXml.append("</FattyAcylInfo>");
			SearchServer.sendGzip(theExchange, aXml.toString());
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			theExchange.close();
		}
	}
}
