// Part of the search server stand-in (see SearchServer): fragment rules of the MS/MS search.
package searchservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments of a lipid, from rules per class: neutral pieces (the head group acid, each
 * fatty acid, the sphingoid base less water, the sterol less water) and the molecule less each
 * of them and less water. A fragment ion is the piece as the precursor's adduct (the piece's
 * mass plus the adduct's mass), the way the program draws fragment m/z from these masses; the
 * water loss of a glycerolipid takes a proton, as the program reckons it. The MS/MS search scores
 * with these, and the fragment servlets send them.
 */
public class Fragments
{
	/** One fragment: name, neutral formula and mass, the atoms it keeps and the bond cut. */
	public static class Fragment
	{
		public final String name;
		public final String formula;
		public final double mass;
		public final List<Integer> atoms;
		public final int[] cut;
		/** The program's fragment type: 1 for fatty acyls (piece plus adduct), else 0. */
		public final int type;

		Fragment(String theName, String theFormula, List<Integer> theAtoms, int[] theCut, int theType)
		{
			name = theName;
			formula = theFormula;
			mass = Formula.mass(theFormula);
			atoms = theAtoms;
			cut = theCut;
			type = theType;
		}

		/** The fragment ion's m/z from a precursor of theLipid as theAdduct (charge 1). */
		public double mz(Lipid theLipid, AdductTable.Adduct theAdduct)
		{
			if (name.equals(WATER_LOSS) && theLipid.category.startsWith("Glycerolipids"))
				return mass + (theAdduct.charge > 0 && theAdduct.polarity.equals("Negative") ? -Formula.PROTON : Formula.PROTON);
			return mass + theAdduct.shift;
		}

		/** The water loss: the program's "M and M-nH2O" fragments. */
		public boolean isWaterLoss()
		{
			return name.equals(WATER_LOSS);
		}
	}

	public static final String WATER_LOSS = "M-H2O";

	/** The head group acids of the classes with one. */
	static String headFormula(String theRule)
	{
		switch (theRule)
		{
			case "PC": case "LPC": case "SM": return "C5H14NO4P";
			case "PE": return "C2H8NO4P";
			case "PS": return "C3H8NO6P";
			case "PG": return "C3H9O6P";
			case "PI": case "PI-Cer": return "C6H13O9P";
			case "PA": return "H3PO4";
			default: return null;
		}
	}

	static String headName(String theRule)
	{
		switch (theRule)
		{
			case "PC": case "LPC": case "SM": return "Phosphocholine";
			case "PE": return "Phosphoethanolamine";
			case "PS": return "Phosphoserine";
			case "PG": return "Glycerophosphate";
			case "PI": case "PI-Cer": return "Inositol phosphate";
			default: return "Phosphate";
		}
	}

	/** The fatty acid of an acyl chain, e.g. 18:1 gives C18H34O2. */
	static String acidFormula(String theChain)
	{
		int aC = Lipid.chainCarbons(theChain), aD = Lipid.chainDoubleBonds(theChain);
		return "C" + aC + "H" + (2 * aC - 2 * aD) + "O2";
	}

	public static List<Fragment> of(Lipid theLipid)
	{
		Structure aS = Structure.of(theLipid);
		List<Fragment> aFragments = new ArrayList<Fragment>();
		List<Integer> aAll = new ArrayList<Integer>();
		for (Structure.Atom aAtom : aS.atoms)
			aAll.add(aAtom.no);
		int aType = theLipid.rule.equals("FA") ? 1 : 0;
		String aHead = headFormula(theLipid.rule);
		if (aHead != null)
		{
			List<Integer> aAtoms = aS.parts.get("head");
			add(aFragments, headName(theLipid.rule), aHead, aAtoms, aS.cuts.get("head"), aType);
			add(aFragments, "M-" + headName(theLipid.rule), Formula.combine(theLipid.formula, aHead, -1),
					rest(aAll, aAtoms), aS.cuts.get("head"), aType);
		}
		if (theLipid.rule.equals("FA"))
		{
			int aC = Lipid.chainCarbons(theLipid.chains[0]);
			// Atoms 1-3 are the carboxyl group, 4 the first chain carbon.
			add(aFragments, "M-CO2", Formula.combine(theLipid.formula, "CO2", -1), aAll.subList(3, aAll.size()),
					new int[] { 1, 4 }, aType);
			if (aC < 2)
				return aFragments;
		}
		else
		{
			int aChain = 0;
			for (String aChainName : theLipid.chains)
			{
				if (Lipid.isBase(aChainName))
				{
					// The sphingoid base less two waters and less one (d18:1: m/z 264 and 282 as [M+H]+).
					int aC = Lipid.chainCarbons(aChainName);
					String aBase = "C" + aC + "H" + (2 * aC + 3 - 2 * Lipid.chainDoubleBonds(aChainName)) + "NO2";
					add(aFragments, aChainName + " base-2H2O", Formula.combine(aBase, "H4O2", -1), aS.parts.get("base"),
							aS.cuts.get("base"), aType);
					add(aFragments, aChainName + " base-H2O", Formula.combine(aBase, "H2O", -1), aS.parts.get("base"),
							aS.cuts.get("base"), aType);
					continue;
				}
				aChain++;
				List<Integer> aAtoms = aS.parts.get("chain" + aChain);
				String aAcid = acidFormula(aChainName);
				add(aFragments, "FA " + aChainName, aAcid, aAtoms, aS.cuts.get("chain" + aChain), aType);
				if (!theLipid.rule.equals("Cer") && !theLipid.rule.equals("SM") && !theLipid.rule.equals("PI-Cer"))
					add(aFragments, "M-FA " + aChainName, Formula.combine(theLipid.formula, aAcid, -1), rest(aAll, aAtoms),
							aS.cuts.get("chain" + aChain), aType);
			}
		}
		if (theLipid.rule.equals("CE"))
			add(aFragments, "Cholestadiene", "C27H44", aS.parts.get("sterol"), aS.cuts.get("sterol"), aType);
		add(aFragments, WATER_LOSS, Formula.combine(theLipid.formula, "H2O", -1), aAll, new int[] { 0, 0 }, aType);
		return aFragments;
	}

	private static void add(List<Fragment> theFragments, String theName, String theFormula, List<Integer> theAtoms,
			int[] theCut, int theType)
	{
		Fragment aFragment = new Fragment(theName, theFormula, new ArrayList<Integer>(theAtoms), theCut, theType);
		for (Fragment aOther : theFragments)
		{
			if (Math.abs(aOther.mass - aFragment.mass) < 1e-6)
				return;
		}
		theFragments.add(aFragment);
	}

	private static List<Integer> rest(List<Integer> theAll, List<Integer> thePart)
	{
		List<Integer> aRest = new ArrayList<Integer>(theAll);
		aRest.removeAll(thePart);
		return aRest;
	}
}
