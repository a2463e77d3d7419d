// Part of the search server stand-in (see SearchServer): the adduct table, adducts.txt.
package searchservice;

import java.util.LinkedHashMap;
import java.util.Map;

/** The adducts the stand-in knows (adducts.txt) and the m/z of a lipid as each of them. */
public class AdductTable
{
	/** One adduct: the mass added per unit charge, the molecules in the ion, charge, polarity. */
	public static class Adduct
	{
		public final String name;
		public final double shift;
		public final int molecules;
		public final int charge;
		public final String polarity;

		Adduct(String theName, double theShift, int theMolecules, int theCharge, String thePolarity)
		{
			name = theName;
			shift = theShift;
			molecules = theMolecules;
			charge = theCharge;
			polarity = thePolarity;
		}

		/** m/z of a molecule of theMass as this adduct at theChargeState (1 for the adduct's own). */
		public double mz(double theMass, int theChargeState)
		{
			int aCharge = charge * theChargeState;
			return (molecules * theMass + aCharge * shift) / aCharge;
		}
	}

	private static Map<String, Adduct> itsAdducts;

	public static synchronized Map<String, Adduct> all()
	{
		if (itsAdducts == null)
		{
			Map<String, Adduct> aAdducts = new LinkedHashMap<String, Adduct>();
			for (String[] aFields : DataFiles.rows("adducts.txt"))
				aAdducts.put(aFields[0], new Adduct(aFields[0], Double.parseDouble(aFields[1]),
						Integer.parseInt(aFields[2]), Integer.parseInt(aFields[3]), aFields[4]));
			itsAdducts = aAdducts;
		}
		return itsAdducts;
	}

	/** The adduct of a name as the program sends it: "M+H", "[M+H]" or "[M+H]+"; null if unknown. */
	public static Adduct find(String theName)
	{
		String aName = theName.trim();
		if (aName.startsWith("[") && aName.indexOf(']') > 0)
			aName = aName.substring(1, aName.indexOf(']'));
		return all().get(aName);
	}
}
