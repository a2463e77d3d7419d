// Part of the search server stand-in (see SearchServer): reads its data files.
package searchservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's tab-separated data files (lipids.txt, adducts.txt), read from the class path
 * (target/classes after `mvn compile`) or else from stubs/java/searchservice under the working
 * folder. Lines starting with # and blank lines are skipped.
 */
public class DataFiles
{
	public static List<String[]> rows(String theName)
	{
		try (InputStream aIn = open(theName))
		{
			List<String[]> aRows = new ArrayList<String[]>();
			BufferedReader aReader = new BufferedReader(new InputStreamReader(aIn, StandardCharsets.UTF_8));
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				if (aLine.trim().length() > 0 && !aLine.startsWith("#"))
					aRows.add(aLine.split("\t"));
			}
			return aRows;
		}
		catch (Exception theException)
		{
			throw new IllegalStateException("Cannot read " + theName + ": " + theException, theException);
		}
	}

	private static InputStream open(String theName) throws Exception
	{
		InputStream aIn = DataFiles.class.getResourceAsStream(theName);
		if (aIn != null)
			return aIn;
		return new FileInputStream(new File("stubs/java/searchservice", theName));
	}
}
