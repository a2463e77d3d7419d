package com.braderen.simlipid.drawing.data;

/**
 * The position at which a molecule (atom) of a lipid structure is drawn after the structure has
 * been moved or scaled on the drawing panel.
 */
public class ChangedLipidCoordinates
{
	private int itsMoleculeNo;
	private String itsMoleculeAbbreviation;
	private int itsChangedX;
	private int itsChangedY;

	/**
	 * Values are final panel pixels after offset, scaling and flip; the panel stores each instance
	 * at index moleculeNo - 1.
	 */
	public ChangedLipidCoordinates(int theMoleculeNo, String theMoleculeAbbreviation, int theChangedX,
			int theChangedY)
	{
		itsMoleculeNo = theMoleculeNo;
		itsMoleculeAbbreviation = theMoleculeAbbreviation;
		itsChangedX = theChangedX;
		itsChangedY = theChangedY;
	}

	public int getMoleculeNo()
	{
		return itsMoleculeNo;
	}

	public int getChangedX()
	{
		return itsChangedX;
	}

	public int getChangedY()
	{
		return itsChangedY;
	}
}
