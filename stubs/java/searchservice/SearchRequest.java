// Part of the search server stand-in (see SearchServer): reads the program's text requests.
package searchservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A text request as the program's request builders write it: key=value lines, an ontology
 * filter block, an adduct block, category blocks (CategoryStart= / ClassStart= /
 * SubClassStart= ... SubClassEnd / ClassEnd / CategoryEnd) and an m/z block.
 */
public class SearchRequest
{
	private final List<String> itsLines;

	public SearchRequest(String theText)
	{
		itsLines = new ArrayList<String>(Arrays.asList(theText.replace("\r", "").split("\n")));
	}

	public List<String> lines()
	{
		return itsLines;
	}

	/** The value of the first line "theKey=value" (spaces before '=' allowed), or null. */
	public String value(String theKey)
	{
		int aIndex = indexOfKey(theKey, 0);
		return aIndex < 0 ? null : itsLines.get(aIndex).substring(itsLines.get(aIndex).indexOf('=') + 1).trim();
	}

	/** The value of theKey, which must be there. */
	public String required(String theKey)
	{
		String aValue = value(theKey);
		if (aValue == null || aValue.length() == 0)
			throw new IllegalArgumentException("The request has no " + theKey);
		return aValue;
	}

	private int indexOfKey(String theKey, int theFrom)
	{
		for (int i = theFrom; i < itsLines.size(); i++)
		{
			String aLine = itsLines.get(i);
			int aEq = aLine.indexOf('=');
			if (aEq > 0 && aLine.substring(0, aEq).trim().equals(theKey))
				return i;
		}
		return -1;
	}

	/** A flag line "theKey=TRUE". */
	public boolean flag(String theKey)
	{
		return "TRUE".equalsIgnoreCase(value(theKey));
	}

	/** The lines between the line "theStart=" and the line theEnd (an empty list if absent). */
	public List<String> block(String theStart, String theEnd)
	{
		List<String> aBlock = new ArrayList<String>();
		int aStart = indexOfKey(theStart, 0);
		if (aStart < 0)
			return aBlock;
		for (int i = aStart + 1; i < itsLines.size(); i++)
		{
			String aLine = itsLines.get(i).trim();
			if (aLine.equals(theEnd) || aLine.equals(theEnd + "="))
				return aBlock;
			aBlock.add(itsLines.get(i));
		}
		throw new IllegalArgumentException("The request has no " + theEnd);
	}

	/** The ontology filter flags of the block ontologyFilterStart= ... ontologyFilterEnd=. */
	public boolean passesOntologyFilter(Lipid theLipid)
	{
		List<String> aBlock = block("ontologyFilterStart", "ontologyFilterEnd");
		Set<String> aFlags = new HashSet<String>();
		for (String aLine : aBlock)
		{
			if (aLine.trim().toUpperCase().endsWith("=TRUE"))
				aFlags.add(aLine.substring(0, aLine.indexOf('=')).trim());
		}
		return theLipid.passes(aFlags.contains("allEven"), aFlags.contains("allOdd"),
				aFlags.contains("atleastOneEven"), aFlags.contains("atleastOneOdd"));
	}

	/**
	 * The category blocks as "category|class|subclass" keys: a class sent with no subclass
	 * stands for all its subclasses, a category with no class for all its classes. Null when
	 * the request names no category (every lipid passes).
	 */
	public Set<String> categories()
	{
		Set<String> aKeys = new HashSet<String>();
		String aCategory = null, aClass = null;
		boolean aSubClasses = false, aAnyClass = false, aAnySubClass = false;
		for (int i = 0; i < itsLines.size(); i++)
		{
			String aLine = itsLines.get(i).trim();
			if (aLine.endsWith("=") && !aLine.startsWith("'"))
				aLine = aLine.substring(0, aLine.length() - 1);
			if (aLine.equals("CategoryStart") && i + 1 < itsLines.size())
			{
				aCategory = itsLines.get(++i).trim();
				aAnyClass = false;
			}
			else if (aLine.equals("ClassStart") && aCategory != null && i + 1 < itsLines.size())
			{
				aClass = itsLines.get(++i).trim();
				aAnyClass = true;
				aAnySubClass = false;
			}
			else if (aLine.equals("SubClassStart"))
				aSubClasses = true;
			else if (aLine.equals("SubClassEnd"))
				aSubClasses = false;
			else if (aLine.equals("ClassEnd"))
			{
				if (!aAnySubClass)
					aKeys.add(aCategory + "|" + aClass + "|");
				aClass = null;
			}
			else if (aLine.equals("CategoryEnd"))
			{
				if (!aAnyClass)
					aKeys.add(aCategory + "||");
				aCategory = null;
			}
			else if (aSubClasses && aClass != null && aLine.length() > 0)
			{
				// The quantitation requests write one line of quoted names: 'A', 'B'.
				for (String aSub : aLine.split("',\\s*'"))
					aKeys.add(aCategory + "|" + aClass + "|" + aSub.replace("'", "").trim());
				aAnySubClass = true;
			}
		}
		return aKeys.isEmpty() ? null : aKeys;
	}

	/** Whether theLipid is in theCategories (from categories()). */
	public static boolean inCategories(Lipid theLipid, Set<String> theCategories)
	{
		return theCategories == null
				|| theCategories.contains(theLipid.category + "|" + theLipid.mainClass + "|" + theLipid.subClass)
				|| theCategories.contains(theLipid.category + "|" + theLipid.mainClass + "|")
				|| theCategories.contains(theLipid.category + "||");
	}

	/** Tolerance theTolerance in theUnit (Da, mDa or ppm) around theMz, in Da. */
	public static double toleranceDa(double theTolerance, String theUnit, double theMz)
	{
		if ("mDa".equalsIgnoreCase(theUnit))
			return theTolerance / 1000.0;
		if ("ppm".equalsIgnoreCase(theUnit))
			return theTolerance * theMz / 1e6;
		if ("Da".equalsIgnoreCase(theUnit))
			return theTolerance;
		throw new IllegalArgumentException("Unknown tolerance unit " + theUnit);
	}
}
