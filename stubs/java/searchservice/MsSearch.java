// Part of the search server stand-in (see SearchServer): the MS search.
package searchservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * MS search: for each measured m/z and charge state, the lipids whose m/z as one of the adducts
 * lies within the tolerance. Used by MSDataSearchServlet and by the HTP searches per profile.
 */
public class MsSearch
{
	/** The lipids found for one m/z as one adduct at one charge state, with their m/z. */
	public static class Hit
	{
		public final AdductTable.Adduct adduct;
		/** The adduct as the request named it, echoed in the answer. */
		public final String adductName;
		public final int charge;
		public final List<Lipid> lipids = new ArrayList<Lipid>();
		public final List<Double> mzs = new ArrayList<Double>();

		Hit(AdductTable.Adduct theAdduct, String theAdductName, int theCharge)
		{
			adduct = theAdduct;
			adductName = theAdductName;
			charge = theCharge;
		}
	}

	/**
	 * The hits of one measured m/z: for each adduct name and charge state, the lipids passing
	 * theFilter whose adduct m/z is within theTolerance (in theUnit: Da, mDa or ppm) of theMz.
	 */
	public static List<Hit> search(double theMz, int[] theCharges, List<String> theAdducts, double theTolerance,
			String theUnit, Predicate<Lipid> theFilter)
	{
		List<Hit> aHits = new ArrayList<Hit>();
		double aTolerance = SearchRequest.toleranceDa(theTolerance, theUnit, theMz);
		for (String aName : theAdducts)
		{
			AdductTable.Adduct aAdduct = AdductTable.find(aName);
			if (aAdduct == null)
				throw new IllegalArgumentException("Unknown adduct " + aName);
			for (int aCharge : theCharges)
			{
				Hit aHit = new Hit(aAdduct, aName, aCharge);
				for (Lipid aLipid : LipidTable.all())
				{
					double aLipidMz = aAdduct.mz(aLipid.mass, aCharge);
					if (Math.abs(aLipidMz - theMz) <= aTolerance && theFilter.test(aLipid))
					{
						aHit.lipids.add(aLipid);
						aHit.mzs.add(aLipidMz);
					}
				}
				if (!aHit.lipids.isEmpty())
					aHits.add(aHit);
			}
		}
		return aHits;
	}

	/** The charge states of a request line such as "1" or "1,2". */
	public static int[] charges(String theLine)
	{
		String[] aParts = theLine.trim().split(",");
		int[] aCharges = new int[aParts.length];
		for (int i = 0; i < aParts.length; i++)
			aCharges[i] = Integer.parseInt(aParts[i].trim());
		return aCharges;
	}

	/**
	 * One <m v="mz"> element: per hit <a v/><c v/><lp>numbers</lp><mz>m/z values</mz> (lp before
	 * mz: the closing mz makes the program's result row); no hit gives an empty m element, the
	 * "no hit" row. theLipids collects the lipids named, for their records.
	 */
	public static void write(Xml theXml, String theMz, List<Hit> theHits, Map<Integer, Lipid> theLipids)
	{
		theXml.open("m", "v", theMz);
		for (Hit aHit : theHits)
		{
			StringBuilder aNos = new StringBuilder(), aMzs = new StringBuilder();
			for (int i = 0; i < aHit.lipids.size(); i++)
			{
				aNos.append(i > 0 ? "," : "").append(aHit.lipids.get(i).no);
				aMzs.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "%.4f", aHit.mzs.get(i)));
				theLipids.put(aHit.lipids.get(i).no, aHit.lipids.get(i));
			}
			theXml.empty("a", "v", aHit.adductName).empty("c", "v", String.valueOf(aHit.charge));
			theXml.text("lp", aNos).text("mz", aMzs);
		}
		theXml.close("m");
	}

	/** A new map for write()'s lipids, in the order they are first named. */
	public static Map<Integer, Lipid> lipidMap()
	{
		return new LinkedHashMap<Integer, Lipid>();
	}
}
