/*
 * Records one bond entry for a lipid: two molecule numbers and a bond count, all ints that start
 * at zero. Nothing here orders the two molecule numbers or checks that they differ.
 */
package com.braderen.simlipid.data;

public class LipidBondsInfo
{
	/* Lipid Number */
    private int itsLipidNo;

    /* Molecule 1 Number */
    private int itsMolecule1;

    /* Molecule 2 Number */
    private int itsMolecule2;

    /* No. Of Bonds */
    private int itsNoOfBonds;

	public void setLipidNo(int theLipidNo)
	{
		itsLipidNo = theLipidNo;
	}

	public int getLipidNo()
	{
		return itsLipidNo;
	}

	public void setMolecule1(int theMolecule1)
	{
		itsMolecule1 = theMolecule1;
	}

	public int getMolecule1()
	{
		return itsMolecule1;
	}

	public void setMolecule2(int theMolecule2)
	{
		itsMolecule2 = theMolecule2;
	}

	public int getMolecule2()
	{
		return itsMolecule2;
	}

	/**
	 * The accessor names add a Value suffix, but they read and write the same bond count field.
	 */
	public void setNoOfBondsValue(int theNoOfBonds)
	{
		itsNoOfBonds = theNoOfBonds;
	}

	public int getNoOfBondsValue()
	{
		return itsNoOfBonds;
	}

	public String toString()
	{
		return " itsLipidNo "+itsLipidNo+" itsMolecule1 "+itsMolecule1+" itsMolecule2 "+itsMolecule2+" itsNoOfBonds "+itsNoOfBonds ;
	}

}
