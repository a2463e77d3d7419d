// Part of the search server stand-in (see SearchServer): the category tree startup calls.
package searchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The categories, classes and subclasses of the lipid table, gzipped, in the form of
 * Data/CategoryClassSubClass.xml, which the program replaces with it.
 */
public class GetCategoryClassSubClassXMLFileServlet implements HttpHandler
{
	@Override
	public void handle(HttpExchange theExchange) throws IOException
	{
		SearchServer.sendGzip(theExchange, tree(true));
	}

	/** The table's category tree, with subclasses when theSubClasses (else Data/CategoryClass.xml's form). */
	static String tree(boolean theSubClasses)
	{
		Map<String, Map<String, Set<String>>> aTree = new LinkedHashMap<String, Map<String, Set<String>>>();
		for (Lipid aLipid : LipidTable.all())
			aTree.computeIfAbsent(aLipid.category, k -> new LinkedHashMap<String, Set<String>>())
					.computeIfAbsent(aLipid.mainClass, k -> new LinkedHashSet<String>()).add(aLipid.subClass);
		String aRoot = theSubClasses ? "CATEGORY_CLASS_SUBCLASS" : "CATEGORY_CLASS";
		Xml aXml = new Xml().open(aRoot);
		for (Map.Entry<String, Map<String, Set<String>>> aCategory : aTree.entrySet())
		{
			aXml.open("CATEGORY", "NAME", aCategory.getKey());
			for (Map.Entry<String, Set<String>> aClass : aCategory.getValue().entrySet())
			{
				if (!theSubClasses)
				{
					aXml.empty("CLASS", "NAME", aClass.getKey());
					continue;
				}
				aXml.open("CLASS", "NAME", aClass.getKey());
				for (String aSubClass : aClass.getValue())
					aXml.empty("SUBCLASS", "NAME", aSubClass);
				aXml.close("CLASS");
			}
			aXml.close("CATEGORY");
		}
		return aXml.close(aRoot).toString();
	}
}
