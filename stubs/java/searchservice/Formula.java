// Part of the search server stand-in (see SearchServer): monoisotopic masses from formulas.
package searchservice;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Element counts and monoisotopic mass of a molecular formula such as C42H82NO8P. */
public class Formula
{
	public static final double PROTON = 1.007276;

	private static final Map<String, Double> MASSES = new LinkedHashMap<String, Double>();
	static
	{
		MASSES.put("C", 12.0);
		MASSES.put("H", 1.0078250319);
		MASSES.put("N", 14.0030740052);
		MASSES.put("O", 15.9949146221);
		MASSES.put("P", 30.97376151);
		MASSES.put("S", 31.97207069);
		MASSES.put("Na", 22.98976966);
		MASSES.put("K", 38.9637069);
		MASSES.put("Cl", 34.96885271);
	}

	private static final Pattern ELEMENT = Pattern.compile("([A-Z][a-z]?)(\\d*)");

	/** Element counts in the order they stand; an unknown element throws. */
	public static Map<String, Integer> counts(String theFormula)
	{
		Map<String, Integer> aCounts = new LinkedHashMap<String, Integer>();
		Matcher aMatcher = ELEMENT.matcher(theFormula.trim());
		int aEnd = 0;
		while (aMatcher.find())
		{
			if (aMatcher.start() != aEnd || !MASSES.containsKey(aMatcher.group(1)))
				throw new IllegalArgumentException("Unknown formula " + theFormula);
			int aCount = aMatcher.group(2).length() == 0 ? 1 : Integer.parseInt(aMatcher.group(2));
			aCounts.merge(aMatcher.group(1), aCount, Integer::sum);
			aEnd = aMatcher.end();
		}
		if (aEnd != theFormula.trim().length())
			throw new IllegalArgumentException("Unknown formula " + theFormula);
		return aCounts;
	}

	public static double mass(String theFormula)
	{
		double aMass = 0;
		for (Map.Entry<String, Integer> aEntry : counts(theFormula).entrySet())
			aMass += MASSES.get(aEntry.getKey()) * aEntry.getValue();
		return aMass;
	}

	/** Formula of theFormula plus (theSign 1) or minus (theSign -1) thePart. */
	public static String combine(String theFormula, String thePart, int theSign)
	{
		Map<String, Integer> aCounts = counts(theFormula);
		for (Map.Entry<String, Integer> aEntry : counts(thePart).entrySet())
			aCounts.merge(aEntry.getKey(), theSign * aEntry.getValue(), Integer::sum);
		StringBuilder aOut = new StringBuilder();
		for (String aElement : MASSES.keySet())
		{
			Integer aCount = aCounts.get(aElement);
			if (aCount != null && aCount > 0)
				aOut.append(aElement).append(aCount == 1 ? "" : String.valueOf(aCount));
		}
		return aOut.toString();
	}
}
