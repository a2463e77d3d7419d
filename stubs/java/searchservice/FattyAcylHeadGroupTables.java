// Part of the search service stand-in (see SearchServer): the fatty acyl and head group target
// mass tables that the maker's server keeps, kept here as data (fattyacyls.txt, headgroups.txt).
package searchservice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fatty acyl and head group tables of the stand-in search server, read from the text files
 * beside this class (DataFiles). Every mass the program receives is
 * computed here from the row's formula and the adduct shifts. The tables carry an add version, a
 * remove version and the highest serial number, which the program compares with its own.
 */
public class FattyAcylHeadGroupTables
{
	/** Versions of the tables as the server hands them out. */
	public static final float ADD_VERSION = 2.0f;
	public static final float REMOVE_VERSION = 2.0f;

	static final double PROTON = Formula.PROTON, ELECTRON = 0.00054858, LITHIUM = 7.01600405;

	/** Monoisotopic mass of a formula such as C16H32O2. */
	public static double mass(String theFormula)
	{
		return Formula.mass(theFormula);
	}

	/** The rows of one of the table files (tab-separated, # comments). */
	public static List<String[]> rows(String theFileName)
	{
		return DataFiles.rows(theFileName);
	}

	/**
	 * The target masses of a fatty acyl of neutral mass M under the element names the program
	 * reads: the free acid's ions, its water and ammonia losses, and M - H with each adduct.
	 */
	public static Map<String, Double> fattyAcylMasses(double M)
	{
		double aH = mass("H"), aH2O = mass("H2O"), aNH3 = mass("NH3"), aNH = mass("NH");
		double aNH4 = mass("NH4") - ELECTRON, aNa = mass("Na") - ELECTRON, aK = mass("K") - ELECTRON;
		double aLi = LITHIUM - ELECTRON, aPip = mass("C5H12N") - ELECTRON, aCH3Cl = mass("CH3Cl");
		Map<String, Double> aMasses = new LinkedHashMap<>();
		aMasses.put("pos", M + PROTON);
		aMasses.put("neg", M - PROTON);
		aMasses.put("mh20", M - aH2O);
		aMasses.put("mh", M - aH);
		aMasses.put("ph", M + PROTON);
		aMasses.put("mph", M - aH2O + PROTON);
		aMasses.put("mnh3", M - aNH3);
		aMasses.put("mnh", M - aNH);
		aMasses.put("mc2h4o", M - aH2O + mass("C2H4O"));
		aMasses.put("phmh", M + PROTON - aH);
		aMasses.put("pnh3mh", M + aNH4 - aH);
		aMasses.put("pnamh", M + aNa - aH);
		aMasses.put("pc5h12nmh", M + aPip - aH);
		aMasses.put("plimh", M + aLi - aH);
		aMasses.put("pkmh", M + aK - aH);
		aMasses.put("pch3pcl", M + aCH3Cl);
		aMasses.put("pch3mh20", M + aCH3Cl - aH2O);
		aMasses.put("mh20pk", M - aH2O + aK - aH);
		aMasses.put("mh20pli", M - aH2O + aLi - aH);
		aMasses.put("mh20pc5h12n", M - aH2O + aPip - aH);
		aMasses.put("mh20pna", M - aH2O + aNa - aH);
		aMasses.put("mh20pnh3", M - aH2O + aNH4 - aH);
		return aMasses;
	}

	/** The m/z or neutral mass of a head group row (see headgroups.txt). */
	public static double headGroupMass(String[] theRow)
	{
		double aMass = mass(theRow[6]);
		if (theRow[5].equalsIgnoreCase("Fragment"))
		{
			aMass += theRow[8].equalsIgnoreCase("Positive") ? -ELECTRON : ELECTRON;
		}
		return aMass;
	}

	static String format(double theValue)
	{
		return String.format(java.util.Locale.ROOT, "%.4f", theValue);
	}

	static String xml(String theText)
	{
		return theText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The rows the program asks for: all of them when its remove version is not the server's
	 * (it then drops its own rows first), else only those above its highest serial number.
	 */
	static boolean isAsked(Map<String, String> theParams, int theSerialNo)
	{
		float aRemoveVersion = Float.parseFloat(theParams.getOrDefault("RemoveVersion", "0"));
		int aMaxSNo = (int) Float.parseFloat(theParams.getOrDefault("MaxSNo", "0"));
		return aRemoveVersion != REMOVE_VERSION || theSerialNo > aMaxSNo;
	}

	static int maxSerialNo(List<String[]> theRows)
	{
		int aMax = 0;
		for (String[] aRow : theRows)
		{
			aMax = Math.max(aMax, Integer.parseInt(aRow[0].trim()));
		}
		return aMax;
	}
}
