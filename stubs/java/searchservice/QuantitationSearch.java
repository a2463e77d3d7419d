// Part of the search service stand-in (see SearchServer): the lipid quantitation search.
package searchservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The lipid quantitation search of one node (LipidQuantitationLipidSearchTxtFileBuilder's
 * request), answered as LipidQuantitationSearchResultsXMLParser reads it: one &lt;m v&gt; per
 * requested m/z in order with its hits (&lt;a/&gt;&lt;c/&gt;&lt;lp&gt;&lt;mz&gt;), then the lipid
 * records, each with its ID also as &lt;d&gt; text.
 * <ul>
 * <li>searchtype=FullScanOrPISNLSNotFound: the lipids of the category blocks, as each adduct of
 * the adduct block, within the tolerance (each m/z of the m/z block at each charge of the
 * charge-state block).
 * <li>searchtype=PISNLSFound: per fragment block (name, type FA or HG, category, class,
 * sub-classes, adducts) the m/z are searched again inside &lt;f_info fn ft&gt;, among the lipids of
 * the block's sub-classes that the fragment marks: for FA, a fatty acyl of that name in the fatty
 * acyl table for the sub-class, which the lipid carries as a chain; for HG, a head group of that
 * name in the head group table for the sub-class and adduct.
 * </ul>
 */
public class QuantitationSearch
{
	static String answer(SearchRequest theRequest) throws Exception
	{
		double aTolerance = Double.parseDouble(theRequest.required("errortol"));
		String aUnit = theRequest.required("tolunit");
		List<String> aMzs = theRequest.block("mzstart", "mzend");
		List<String> aCharges = theRequest.block("chargestatestart", "chargestateend");
		if (aMzs.isEmpty() || aCharges.isEmpty())
		{
			throw new IllegalArgumentException("The request has " + aMzs.size() + " m/z and " + aCharges.size() + " charge states");
		}
		Xml aXml = new Xml().open("result");
		Map<Integer, Lipid> aLipids = MsSearch.lipidMap();
		if ("PISNLSFound".equals(theRequest.value("searchtype")))
		{
			for (String[] aFragment : fragments(theRequest.lines()))
			{
				aXml.open("f_info", "fn", aFragment[0], "ft", aFragment[1]);
				Predicate<Lipid> aFilter = fragmentFilter(aFragment);
				List<String> aAdducts = Arrays.asList(aFragment).subList(5, aFragment.length);
				search(aXml, aMzs, aCharges, aAdducts, aTolerance, aUnit, aLipid -> aFilter.test(aLipid) && theRequest.passesOntologyFilter(aLipid), aLipids);
				aXml.close("f_info");
			}
		}
		else
		{
			Set<String> aCategories = theRequest.categories();
			search(aXml, aMzs, aCharges, theRequest.block("adductstart", "adductend"), aTolerance, aUnit,
					aLipid -> SearchRequest.inCategories(aLipid, aCategories) && theRequest.passesOntologyFilter(aLipid), aLipids);
		}
		for (Lipid aLipid : aLipids.values())
		{
			LipidRecord.write(aXml, aLipid, () -> aXml.text("d", aLipid.id));
		}
		return aXml.close("result").toString();
	}

	private static void search(Xml theXml, List<String> theMzs, List<String> theCharges, List<String> theAdducts, double theTolerance,
			String theUnit, Predicate<Lipid> theFilter, Map<Integer, Lipid> theLipids)
	{
		for (int i = 0; i < theMzs.size(); i++)
		{
			String aMz = theMzs.get(i).trim();
			MsSearch.write(theXml, aMz, MsSearch.search(Double.parseDouble(aMz), MsSearch.charges(String.join(",", theCharges)), theAdducts,
					theTolerance, theUnit, theFilter), theLipids);
		}
	}

	/**
	 * The fragment blocks fragmentinfostart= / name / type / category / class / [databasenamesstart=
	 * ... databasenamesend=] / SubClassStart / 'a', 'b' / SubClassEnd / adducts / fragmentinfoend,
	 * each as {name, type, category, class, sub-classes joined by |, adducts...}.
	 */
	static List<String[]> fragments(List<String> theLines)
	{
		List<String[]> aFragments = new ArrayList<>();
		for (int i = 0; i < theLines.size(); i++)
		{
			if (!theLines.get(i).trim().startsWith("fragmentinfostart"))
			{
				continue;
			}
			List<String> aFields = new ArrayList<>(theLines.subList(i + 1, i + 5));
			int j = i + 5;
			if (theLines.get(j).trim().startsWith("databasenamesstart"))
			{
				while (!theLines.get(j).trim().startsWith("databasenamesend"))
				{
					j++;
				}
				j++;
			}
			if (!theLines.get(j).trim().equals("SubClassStart"))
			{
				throw new IllegalArgumentException("The fragment block " + aFields.get(0) + " has no SubClassStart");
			}
			StringBuilder aSubClasses = new StringBuilder();
			for (j++; !theLines.get(j).trim().equals("SubClassEnd"); j++)
			{
				for (String aSub : theLines.get(j).trim().split("',\\s*'"))
				{
					aSubClasses.append(aSubClasses.length() > 0 ? "|" : "").append(aSub.replace("'", "").trim());
				}
			}
			aFields.add(aSubClasses.toString());
			for (j++; !theLines.get(j).trim().startsWith("fragmentinfoend"); j++)
			{
				aFields.add(theLines.get(j).trim());
			}
			for (int k = 0; k < aFields.size(); k++)
			{
				aFields.set(k, aFields.get(k).trim());
			}
			aFragments.add(aFields.toArray(new String[0]));
			i = j;
		}
		return aFragments;
	}

	/** The lipids a fragment block marks (see the class comment). */
	private static Predicate<Lipid> fragmentFilter(String[] theFragment) throws Exception
	{
		List<String> aSubClasses = Arrays.asList(theFragment[4].split("\\|"));
		List<String> aAdducts = Arrays.asList(theFragment).subList(5, theFragment.length);
		List<String> aMarked = new ArrayList<>();
		boolean aIsFattyAcyl = "FA".equals(theFragment[1]);
		for (String[] aRow : FattyAcylHeadGroupTables.rows(aIsFattyAcyl ? "fattyacyls.txt" : "headgroups.txt"))
		{
			if (aIsFattyAcyl && aRow[4].equals(theFragment[0]) && aRow[1].equals(theFragment[2]) && aRow[2].equals(theFragment[3]))
			{
				aMarked.add(aRow[3]);
			}
			if (!aIsFattyAcyl && aRow[4].equals(theFragment[0]) && aRow[1].equals(theFragment[2]) && aRow[2].equals(theFragment[3])
					&& aAdducts.contains(aRow[7]))
			{
				aMarked.addAll(Arrays.asList(aRow[3].split(";")));
			}
		}
		return aLipid -> aLipid.category.equals(theFragment[2]) && aLipid.mainClass.equals(theFragment[3])
				&& aSubClasses.contains(aLipid.subClass) && aMarked.contains(aLipid.subClass)
				&& (!aIsFattyAcyl || Arrays.asList(aLipid.chains).contains(theFragment[0]));
	}
}
