// Part of the search server stand-in (see SearchServer): structure and fragment answers.
package searchservice;

import java.util.Locale;

/** Writes a lipid's structure (mi, bi, cinfo) and fragments (fi) as the program's parsers read them. */
public class StructureXml
{
	/** <mi><l><no/><x/><y/><q/></l>...</mi><bi><v><w/><z/><t/></v>...</bi><cinfo><z><no/><v/></z>...</cinfo> */
	public static void writeStructure(Xml theXml, Lipid theLipid)
	{
		Structure aS = Structure.of(theLipid);
		theXml.open("mi");
		for (Structure.Atom aAtom : aS.atoms)
		{
			theXml.open("l").text("no", aAtom.no).text("x", String.format(Locale.ROOT, "%.3f", aAtom.x))
					.text("y", String.format(Locale.ROOT, "%.3f", aAtom.y)).text("q", aAtom.symbol).close("l");
		}
		theXml.close("mi").open("bi");
		for (int[] aBond : aS.bonds)
			theXml.open("v").text("w", aBond[0]).text("z", aBond[1]).text("t", aBond[2]).close("v");
		theXml.close("bi").open("cinfo");
		for (int[] aCharge : aS.charges)
			theXml.open("z").text("no", aCharge[0]).text("v", aCharge[1]).close("z");
		theXml.close("cinfo");
	}

	/**
	 * <fi LipidNo="n"> with one element per fragment: neutral mass m, name n, the cut bond's
	 * atoms m1 and m2, the atoms kept ml, the charged atom counts (none: the piece takes the
	 * adduct), oi, the type ft and the cut bonds mp.
	 */
	public static void writeFragments(Xml theXml, Lipid theLipid)
	{
		theXml.open("fi", "LipidNo", String.valueOf(theLipid.no));
		for (Fragments.Fragment aFragment : Fragments.of(theLipid))
		{
			StringBuilder aAtoms = new StringBuilder();
			for (int aAtom : aFragment.atoms)
				aAtoms.append(aAtoms.length() > 0 ? "," : "").append(aAtom);
			theXml.open("fr").text("m", String.format(Locale.ROOT, "%.4f", aFragment.mass)).text("n", aFragment.name)
					.text("m1", aFragment.cut[0]).text("m2", aFragment.cut[1]).text("ml", aAtoms)
					.text("onc", 0).text("npc", 0).text("spc", 0).text("oi", 0).text("ft", aFragment.type)
					.text("mp", aFragment.cut[0] + "," + aFragment.cut[1]).close("fr");
		}
		theXml.close("fi");
	}

	/** The lipid of a request's lipid number; an unknown one throws with the number. */
	public static Lipid lipid(String theNo)
	{
		Lipid aLipid = theNo == null ? null : LipidTable.get(Integer.parseInt(theNo.trim()));
		if (aLipid == null)
			throw new IllegalArgumentException("No lipid number " + theNo);
		return aLipid;
	}
}
