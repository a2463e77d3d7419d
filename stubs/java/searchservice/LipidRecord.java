// Part of the search server stand-in (see SearchServer): the lipid record of every answer.
package searchservice;

/** Writes the lipid record <lpn n="number" d="ID">...</lpn> the program's parsers read. */
public class LipidRecord
{
	/** The record's fields; theExtra (e.g. MS/MS rank and score) go first inside the record. */
	public static void write(Xml theXml, Lipid theLipid, Runnable theExtra)
	{
		theXml.open("lpn", "n", String.valueOf(theLipid.no), "d", theLipid.id);
		if (theExtra != null)
			theExtra.run();
		theXml.text("s", String.format(java.util.Locale.ROOT, "%.4f", theLipid.mass));
		theXml.text("o", theLipid.abbreviation());
		theXml.text("f", theLipid.formula);
		theXml.text("t", theLipid.category);
		theXml.text("i", theLipid.mainClass);
		theXml.text("u", theLipid.subClass);
		theXml.text("r", theLipid.carbons);
		theXml.text("b", theLipid.doubleBonds);
		theXml.text("sn", theLipid.shortName());
		theXml.text("nd", theLipid.abbreviation());
		Structure aStructure = Structure.of(theLipid);
		theXml.text("onc", aStructure.chargeCount("O", -1));
		theXml.text("npc", aStructure.chargeCount("N", 1));
		theXml.text("spc", aStructure.chargeCount("S", 1));
		theXml.text("dc", aStructure.bondCount(2, false));
		theXml.text("tc", aStructure.bondCount(3, false));
		theXml.text("cc", aStructure.bondCount(2, true));
		theXml.close("lpn");
	}
}
