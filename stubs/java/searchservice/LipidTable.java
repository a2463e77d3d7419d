// Part of the search server stand-in (see SearchServer): the lipid table, lipids.txt.
package searchservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The lipids the stand-in searches (lipids.txt), in file order and by lipid number. */
public class LipidTable
{
	/** The database version the startup call reports; the program keeps lipids per version. */
	public static final String VERSION = "3.4";

	private static Map<Integer, Lipid> itsLipids;

	public static synchronized Map<Integer, Lipid> byNo()
	{
		if (itsLipids == null)
		{
			Map<Integer, Lipid> aLipids = new LinkedHashMap<Integer, Lipid>();
			for (String[] aFields : DataFiles.rows("lipids.txt"))
			{
				Lipid aLipid = new Lipid(aFields);
				aLipids.put(aLipid.no, aLipid);
			}
			itsLipids = Collections.unmodifiableMap(aLipids);
		}
		return itsLipids;
	}

	public static List<Lipid> all()
	{
		return new ArrayList<Lipid>(byNo().values());
	}

	public static Lipid get(int theNo)
	{
		return byNo().get(theNo);
	}
}
