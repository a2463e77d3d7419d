/*
 * Places one molecule of a lipid at an X and Y coordinate under an abbreviation. It carries the
 * same pair of int keys as LipidChargeInfo: a lipid number and a molecule number.
 */
package com.braderen.simlipid.data;

public class LipidMoleculesInfo
{
	/* Lipid Number */
    private int itsLipidNo;
    
    /* X - Coordinate Value */
    private double itsXCoord;
    

    /* Y - Coordinate Value */
    private double itsYCoord;
    
    /* Abbreviation of the molecule */
    private String itsMoleculeAbbr = "";

    /* Molecule Number */
    private int itsMoleculeNo;

	public void setLipidNo(int theLipidNo)
	{
		itsLipidNo = theLipidNo;
	}

	public int getLipidNo()
	{
		return itsLipidNo;
	}
	
	/**
	 * Coordinates are doubles with no unit or range enforced; both read 0.0 until set.
	 */
	public void setXCoord(double theXCoord)
	{
		itsXCoord = theXCoord;
	}

	public double getXCoord()
	{
		return itsXCoord;
	}

	public void setYCoord(double theYCoord)
	{
		itsYCoord = theYCoord;
	}

	public double getYCoord()
	{
		return itsYCoord;
	}
	
	public void setMoleculeAbbr(String theMoleculeAbbr)
	{
		itsMoleculeAbbr = theMoleculeAbbr;
	}

	public String getMoleculeAbbr()
	{
		return itsMoleculeAbbr;
	}

	public void setMoleculeNo(int theMoleculeNo)
	{
		itsMoleculeNo = theMoleculeNo;
	}

	public int getMoleculeNo()
	{
		return itsMoleculeNo;
	}

	public String toString()
	{
		return " LipidNo "+itsLipidNo+" MoleculeNo "+itsMoleculeNo+" XCoord "+itsXCoord+" YCoord "+itsYCoord+" MoleculeAbbr "+itsMoleculeAbbr ;
	}
}
