// Part of the search server stand-in (see SearchServer): one lipid of the table.
package searchservice;

/**
 * One lipid of lipids.txt. Mass, carbon and double-bond counts and the names are computed from
 * the formula and the chains; the class rule (PC, PE, TG, Cer, ...) picks the fragment and
 * structure rules.
 */
public class Lipid
{
	public final int no;
	public final String id;
	public final String rule;
	/** The chains as written, e.g. {"16:0", "18:1"}; a sphingoid base is written "d18:1". */
	public final String[] chains;
	public final String formula;
	public final String category;
	public final String mainClass;
	public final String subClass;
	public final double mass;
	public final int carbons;
	public final int doubleBonds;

	public Lipid(String[] theFields)
	{
		no = Integer.parseInt(theFields[0]);
		id = theFields[1];
		rule = theFields[2];
		chains = theFields[3].split("/");
		formula = theFields[4];
		category = theFields[5];
		mainClass = theFields[6];
		subClass = theFields[7];
		mass = Formula.mass(formula);
		int aCarbons = 0, aDoubleBonds = 0;
		for (String aChain : chains)
		{
			aCarbons += chainCarbons(aChain);
			aDoubleBonds += chainDoubleBonds(aChain);
		}
		carbons = aCarbons;
		doubleBonds = aDoubleBonds;
	}

	public static int chainCarbons(String theChain)
	{
		return Integer.parseInt(theChain.replace("d", "").split(":")[0]);
	}

	public static int chainDoubleBonds(String theChain)
	{
		return Integer.parseInt(theChain.split(":")[1]);
	}

	/** A sphingoid base (d18:1) rather than an acyl chain. */
	public static boolean isBase(String theChain)
	{
		return theChain.startsWith("d");
	}

	/** Abbreviation with the chains, e.g. PC(16:0/18:1). */
	public String abbreviation()
	{
		return rule + "(" + String.join("/", chains) + ")";
	}

	/** Sum composition, e.g. PC 34:1. */
	public String shortName()
	{
		return rule + " " + carbons + ":" + doubleBonds;
	}

	/** The ontology filters of the request (allEven, allOdd, atleastOneEven, atleastOneOdd) on the acyl chains. */
	public boolean passes(boolean theAllEven, boolean theAllOdd, boolean theOneEven, boolean theOneOdd)
	{
		int aEven = 0, aOdd = 0;
		for (String aChain : chains)
		{
			if (isBase(aChain))
				continue;
			if (chainCarbons(aChain) % 2 == 0)
				aEven++;
			else
				aOdd++;
		}
		return (!theAllEven || aOdd == 0) && (!theAllOdd || aEven == 0) && (!theOneEven || aEven > 0)
				&& (!theOneOdd || aOdd > 0);
	}
}
