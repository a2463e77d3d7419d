// Part of the search server stand-in (see SearchServer): 2D structures of the lipids.
package searchservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The 2D structure of a lipid (atoms with coordinates, bonds and charges), built from its class
 * rule and chains: a glycerol or sphingoid backbone, the head group of the class, and each chain
 * drawn as a zigzag with its double bonds placed methylene-interrupted from the omega-6/omega-9
 * end. Hydrogens are left implicit, as structure drawings do.
 */
public class Structure
{
	/** An atom: number (from 1), symbol and 2D coordinates. */
	public static class Atom
	{
		public final int no;
		public final String symbol;
		public final double x, y;

		Atom(int theNo, String theSymbol, double theX, double theY)
		{
			no = theNo;
			symbol = theSymbol;
			x = theX;
			y = theY;
		}
	}

	public final List<Atom> atoms = new ArrayList<Atom>();
	/** Bonds as {first atom, second atom, order}. */
	public final List<int[]> bonds = new ArrayList<int[]>();
	/** Charges as {atom, charge}. */
	public final List<int[]> charges = new ArrayList<int[]>();
	/**
	 * The parts a fragment rule names ("chain1".."chain3", "head", "base", "sterol"): their atoms
	 * and the bond (first two numbers) whose cleavage frees them.
	 */
	public final java.util.Map<String, List<Integer>> parts = new java.util.LinkedHashMap<String, List<Integer>>();
	public final java.util.Map<String, int[]> cuts = new java.util.LinkedHashMap<String, int[]>();

	private static final double DX = 0.866, DY = 0.5;

	int atom(String theSymbol, double theX, double theY)
	{
		for (Atom aAtom : atoms)
		{
			if (Math.abs(aAtom.x - theX) < 0.01 && Math.abs(aAtom.y - theY) < 0.01)
				return aAtom.no;
		}
		atoms.add(new Atom(atoms.size() + 1, theSymbol, theX, theY));
		return atoms.size();
	}

	void bond(int theFirst, int theSecond, int theOrder)
	{
		for (int[] aBond : bonds)
		{
			if ((aBond[0] == theFirst && aBond[1] == theSecond) || (aBond[0] == theSecond && aBond[1] == theFirst))
				return;
		}
		bonds.add(new int[] { theFirst, theSecond, theOrder });
	}

	/** A new atom bonded to theFrom. */
	int add(int theFrom, String theSymbol, double theX, double theY, int theOrder)
	{
		int aAtom = atom(theSymbol, theX, theY);
		bond(theFrom, aAtom, theOrder);
		return aAtom;
	}

	Atom get(int theNo)
	{
		return atoms.get(theNo - 1);
	}

	/**
	 * theCarbons carbons in a zigzag from the atom theFrom (excluded) in direction theDir (+1
	 * right, -1 left), first step up or down by theUp, with double bonds counted from carbon
	 * theFirstCarbon (the carbon bonded to theFrom is number theFirstCarbon).
	 */
	int zigzag(int theFrom, int theCarbons, int theDir, boolean theUp, int theFirstCarbon, int theChainLength,
			int theDoubleBonds)
	{
		List<Integer> aPositions = doubleBondPositions(theChainLength, theDoubleBonds);
		int aLast = theFrom;
		Atom aAt = get(theFrom);
		double aX = aAt.x, aY = aAt.y;
		boolean aUp = theUp;
		for (int i = 0; i < theCarbons; i++)
		{
			aX += theDir * DX;
			aY += aUp ? -DY : DY;
			aUp = !aUp;
			int aCarbon = theFirstCarbon + i;
			// The bond into carbon k is double when carbon k-1 starts a double bond.
			int aOrder = aPositions.contains(aCarbon - 1) ? 2 : 1;
			aLast = add(aLast, "C", aX, aY, aOrder);
		}
		return aLast;
	}

	/** Double bond start positions of a chain: omega-9 for one, methylene-interrupted to omega-6 for more. */
	static List<Integer> doubleBondPositions(int theLength, int theDoubleBonds)
	{
		List<Integer> aPositions = new ArrayList<Integer>();
		if (theDoubleBonds == 1)
			aPositions.add(theLength - 9);
		for (int i = 0; i < theDoubleBonds && theDoubleBonds > 1; i++)
			aPositions.add(theLength - 6 - 3 * (theDoubleBonds - 1 - i));
		return aPositions;
	}

	/** Ester or amide acyl chain on the atom theFrom (O or N): carbonyl, =O, then the chain. */
	void acyl(int theFrom, String theChain, int theDir, boolean theUp)
	{
		int aMark = atoms.size();
		int aCarbons = Lipid.chainCarbons(theChain);
		Atom aAt = get(theFrom);
		double aX = aAt.x + theDir * DX, aY = aAt.y + (theUp ? -DY : DY);
		int aCarbonyl = add(theFrom, "C", aX, aY, 1);
		add(aCarbonyl, "O", aX, aY + (theUp ? -1 : 1), 2);
		zigzag(aCarbonyl, aCarbons - 1, theDir, !theUp, 2, aCarbons, Lipid.chainDoubleBonds(theChain));
		// An ester chain leaves as the acid with its ester oxygen; an amide chain leaves at N-C.
		String aName = "chain" + (parts.keySet().stream().filter(k -> k.startsWith("chain")).count() + 1);
		List<Integer> aAtoms = new ArrayList<Integer>();
		int[] aCut = { theFrom, aCarbonyl };
		if (get(theFrom).symbol.equals("O"))
		{
			aAtoms.add(theFrom);
			for (int[] aBond : bonds)
			{
				if (aBond[0] != aCarbonyl && aBond[1] == theFrom)
					aCut = new int[] { aBond[0], theFrom };
			}
		}
		for (int i = aMark + 1; i <= atoms.size(); i++)
			aAtoms.add(i);
		parts.put(aName, aAtoms);
		cuts.put(aName, aCut);
	}

	/** Records the atoms made since theMark as part theName, freed by cutting theFirst-theSecond. */
	void part(String theName, int theMark, int theFirst, int theSecond, int... theMore)
	{
		List<Integer> aAtoms = new ArrayList<Integer>();
		for (int aAtom : theMore)
			aAtoms.add(aAtom);
		for (int i = theMark + 1; i <= atoms.size(); i++)
			aAtoms.add(i);
		parts.put(theName, aAtoms);
		cuts.put(theName, new int[] { theFirst, theSecond });
	}

	/** The structure of theLipid. */
	public static Structure of(Lipid theLipid)
	{
		Structure aS = new Structure();
		String aRule = theLipid.rule;
		String[] aChains = theLipid.chains;
		if (aRule.equals("FA"))
		{
			int aCarboxyl = aS.atom("C", 0, 0);
			aS.add(aCarboxyl, "O", 0, -1, 2);
			aS.add(aCarboxyl, "O", -DX, DY, 1);
			int aCarbons = Lipid.chainCarbons(aChains[0]);
			aS.zigzag(aCarboxyl, aCarbons - 1, 1, false, 2, aCarbons, Lipid.chainDoubleBonds(aChains[0]));
		}
		else if (aRule.equals("CE"))
		{
			int aOxygen = aS.sterol();
			aS.acyl(aOxygen, aChains[0], -1, false);
		}
		else if (aRule.equals("Cer") || aRule.equals("SM") || aRule.equals("PI-Cer"))
		{
			// Sphingoid base: C1 (head), C2 (amide N), C3 (OH), C4=C5, chain to the right.
			int aBaseMark = aS.atoms.size();
			int aC1 = aS.atom("C", 0, 0);
			int aC2 = aS.add(aC1, "C", DX, DY, 1);
			int aC3 = aS.add(aC2, "C", 2 * DX, 0, 1);
			aS.add(aC3, "O", 2 * DX, -1, 1);
			int aBase = Lipid.chainCarbons(aChains[0]);
			int aC4 = aS.add(aC3, "C", 3 * DX, DY, 1);
			int aC5 = aS.add(aC4, "C", 4 * DX, 0, 2);
			aS.zigzag(aC5, aBase - 5, 1, false, 6, aBase, 0);
			int aN = aS.add(aC2, "N", DX, DY + 1, 1);
			aS.part("base", aBaseMark, aN, aN + 1);
			aS.acyl(aN, aChains[1], 1, false);
			int aO = aS.add(aC1, "O", -DX, DY, 1);
			aS.head(aO, aRule);
		}
		else
		{
			// Glycerol: sn-1 and sn-2 chains to the right, sn-3 head group (or third chain).
			int aC1 = aS.atom("C", 0, 0);
			int aC2 = aS.add(aC1, "C", 0, 2, 1);
			int aC3 = aS.add(aC2, "C", 0, 4, 1);
			int aO1 = aS.add(aC1, "O", DX, -DY, 1);
			int aO2 = aS.add(aC2, "O", DX, 2 - DY, 1);
			int aO3 = aS.add(aC3, "O", -DX, 4 + DY, 1);
			aS.acyl(aO1, aChains[0], 1, false);
			if (aChains.length > 1)
				aS.acyl(aO2, aChains[1], 1, false);
			if (aChains.length > 2)
				aS.acyl(aO3, aChains[2], -1, false);
			else if (!aRule.equals("DG"))
				aS.head(aO3, aRule);
		}
		return aS;
	}

	/** The phosphate head group of theRule on the oxygen theO, drawn to the left. */
	void head(int theO, String theRule)
	{
		if (theRule.equals("Cer") || theRule.equals("DG"))
			return;
		int aMark = atoms.size();
		int aFrom = -1;
		for (int[] aBond : bonds)
		{
			if (aBond[1] == theO)
				aFrom = aBond[0];
		}
		Atom aAt = get(theO);
		double aX = aAt.x - 1, aY = aAt.y;
		int aP = add(theO, "P", aX, aY, 1);
		add(aP, "O", aX, aY - 1, 2);
		int aOH = add(aP, "O", aX, aY + 1, 1);
		int aO = add(aP, "O", aX - 1, aY, 1);
		double aHx = aX - 1, aHy = aY;
		if (theRule.equals("PC") || theRule.equals("LPC") || theRule.equals("SM"))
		{
			int aCa = add(aO, "C", aHx - DX, aHy + DY, 1);
			int aCb = add(aCa, "C", aHx - 2 * DX, aHy, 1);
			int aN = add(aCb, "N", aHx - 3 * DX, aHy + DY, 1);
			add(aN, "C", aHx - 3 * DX, aHy + DY + 1, 1);
			add(aN, "C", aHx - 4 * DX, aHy, 1);
			add(aN, "C", aHx - 2 * DX, aHy + 2 * DY + 1, 1);
			charges.add(new int[] { aN, 1 });
			charges.add(new int[] { aOH, -1 });
		}
		else if (theRule.equals("PE"))
		{
			int aCa = add(aO, "C", aHx - DX, aHy + DY, 1);
			int aCb = add(aCa, "C", aHx - 2 * DX, aHy, 1);
			add(aCb, "N", aHx - 3 * DX, aHy + DY, 1);
		}
		else if (theRule.equals("PS"))
		{
			int aCa = add(aO, "C", aHx - DX, aHy + DY, 1);
			int aCb = add(aCa, "C", aHx - 2 * DX, aHy, 1);
			add(aCb, "N", aHx - 2 * DX, aHy - 1, 1);
			int aCc = add(aCb, "C", aHx - 3 * DX, aHy + DY, 1);
			add(aCc, "O", aHx - 3 * DX, aHy + DY + 1, 2);
			add(aCc, "O", aHx - 4 * DX, aHy, 1);
		}
		else if (theRule.equals("PG"))
		{
			int aCa = add(aO, "C", aHx - DX, aHy + DY, 1);
			int aCb = add(aCa, "C", aHx - 2 * DX, aHy, 1);
			add(aCb, "O", aHx - 2 * DX, aHy - 1, 1);
			int aCc = add(aCb, "C", aHx - 3 * DX, aHy + DY, 1);
			add(aCc, "O", aHx - 4 * DX, aHy, 1);
		}
		else if (theRule.equals("PI") || theRule.equals("PI-Cer"))
		{
			// Inositol: a hexagon to the left of the phosphate oxygen, an OH on each other carbon.
			double aCx = aHx - DX - 1, aCy = aHy + DY;
			int aFirst = -1, aPrevious = -1;
			for (int k = 0; k < 6; k++)
			{
				double aAngle = Math.toRadians(-30 + 60 * k);
				double aX2 = aCx + Math.cos(aAngle), aY2 = aCy + Math.sin(aAngle);
				int aC = k == 0 ? add(aO, "C", aX2, aY2, 1) : add(aPrevious, "C", aX2, aY2, 1);
				if (k == 0)
					aFirst = aC;
				else
					add(aC, "O", aCx + 2 * Math.cos(aAngle), aCy + 2 * Math.sin(aAngle), 1);
				aPrevious = aC;
			}
			bond(aPrevious, aFirst, 1);
		}
		part("head", aMark, aFrom, theO, theO);
	}

	/** Cholesterol's ring system (three hexagons and a pentagon) and side chain; returns its 3-O. */
	int sterol()
	{
		double[][] aCentres = { { 0, 0 }, { 2 * DX, 0 }, { 3 * DX, -1.5 } };
		int[][] aRings = new int[3][6];
		for (int r = 0; r < 3; r++)
		{
			for (int k = 0; k < 6; k++)
			{
				double aAngle = Math.toRadians(30 + 60 * k);
				aRings[r][k] = atom("C", aCentres[r][0] + Math.cos(aAngle), aCentres[r][1] + Math.sin(aAngle));
			}
			for (int k = 0; k < 6; k++)
				bond(aRings[r][k], aRings[r][(k + 1) % 6], 1);
		}
		// The 5,6 double bond in ring B.
		bonds.removeIf(b -> (b[0] == aRings[1][3] && b[1] == aRings[1][4]));
		bond(aRings[1][3], aRings[1][4], 2);
		// Ring D: a pentagon on ring C's right edge (vertices 0 and 5 of ring C).
		Atom aA = get(aRings[2][0]), aB = get(aRings[2][5]);
		double aMx = (aA.x + aB.x) / 2 + 1.1, aMy = (aA.y + aB.y) / 2;
		int aD1 = add(aRings[2][0], "C", aMx - 0.2, aA.y + 0.4, 1);
		int aD2 = add(aD1, "C", aMx + 0.3, aMy - 0.3, 1);
		int aD3 = add(aRings[2][5], "C", aMx - 0.3, aB.y - 0.6, 1);
		bond(aD2, aD3, 1);
		// Methyls at C10 and C13 (the ring fusions), side chain from C17.
		add(aRings[1][2], "C", get(aRings[1][2]).x, get(aRings[1][2]).y + 1, 1);
		add(aRings[2][0], "C", get(aRings[2][0]).x + 0.2, get(aRings[2][0]).y + 1, 1);
		int aC20 = add(aD1, "C", aMx + 0.5, aA.y + 1.2, 1);
		add(aC20, "C", aMx + 0.3, aA.y + 2.2, 1);
		int aEnd = zigzag(aC20, 4, 1, true, 22, 30, 0);
		add(aEnd, "C", get(aEnd).x, get(aEnd).y + 1, 1);
		add(aEnd, "C", get(aEnd).x + DX, get(aEnd).y - DY, 1);
		// The 3-O on ring A's lower left.
		int aO = add(aRings[0][3], "O", get(aRings[0][3]).x - DX, get(aRings[0][3]).y + DY, 1);
		part("sterol", 0, aRings[0][3], aO);
		parts.get("sterol").remove(Integer.valueOf(aO));
		return aO;
	}

	/** Atoms of theSymbol carrying theCharge. */
	public int chargeCount(String theSymbol, int theCharge)
	{
		int aCount = 0;
		for (int[] aCharge : charges)
		{
			if (aCharge[1] == theCharge && get(aCharge[0]).symbol.equals(theSymbol))
				aCount++;
		}
		return aCount;
	}

	/** Bonds of theOrder, only those between two carbons when theCarbonOnly. */
	public int bondCount(int theOrder, boolean theCarbonOnly)
	{
		int aCount = 0;
		for (int[] aBond : bonds)
		{
			if (aBond[2] == theOrder && (!theCarbonOnly || (get(aBond[0]).symbol.equals("C") && get(aBond[1]).symbol.equals("C"))))
				aCount++;
		}
		return aCount;
	}
}
