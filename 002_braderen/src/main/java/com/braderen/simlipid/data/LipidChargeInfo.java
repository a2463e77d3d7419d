/*
 * Holds the charge of one molecule within one lipid, identified by a lipid number and a molecule
 * number; all three ints read zero until their setters are called.
 */
package com.braderen.simlipid.data;

public class LipidChargeInfo
{
	/* Lipid Number */
    private int itsLipidNo;

    /* Molecule Number */
    private int itsMoleculeNo;

    /* Charge value of molecule */
    private int itsChargeValue;

	public void setLipidNo(int theLipidNo)
	{
		itsLipidNo = theLipidNo;
	}

	public int getLipidNo()
	{
		return itsLipidNo;
	}

	public void setMoleculeNo(int theMoleculeNo)
	{
		itsMoleculeNo = theMoleculeNo;
	}

	public int getMoleculeNo()
	{
		return itsMoleculeNo;
	}

	public void setChargeValue(int theChargeValue)
	{
		itsChargeValue = theChargeValue;
	}

	public int getChargeValue()
	{
		return itsChargeValue;
	}

	/**
	 * Builds a one-line text that uses the raw field names as labels.
	 */
	public String toString()
	{
		return " itsLipidNo "+itsLipidNo+" itsMoleculeNo "+itsMoleculeNo+" itsChargeValue "+itsChargeValue ;
	}

}
