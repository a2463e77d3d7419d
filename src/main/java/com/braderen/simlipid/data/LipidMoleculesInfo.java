package com.braderen.simlipid.data;

/**
 * 
 * Holds one molecule of a lipid and its coordinates.
 *
 */
public class LipidMoleculesInfo {
	
	/* It is the lipid_no of that lipid*/
	private int lipidNo;
	/* It is XCoord value of the molecule of the lipid.*/
	private double coordX;
	/* It is YCoord value of the molecule of the lipid.*/
	private double coordY;
	/* It is moleculeAbbreviation value of the molecule of the lipid.*/
	private String moleculeAbbreviation = "";
	/* It is the molecule no inside lipid.*/
	private int moleculeNo;
	
	/**
	 * Ties this molecule to its lipid; the molecule number is unique only within that lipid.
	 */
	public void setLipidNo(int lipidNo) {
		this.lipidNo = lipidNo;
	}
	
	public int getLipidNo() {
		return lipidNo;
	}

	/**
	 * The X and Y coordinates are plain doubles that default to 0, so an unset position cannot be
	 * told apart from the origin.
	 */
	public void setCoordX(double coordX) {
		this.coordX = coordX;
	}
	
	public double getCoordX() {
		return coordX;
	}
	
	public void setCoordY(double coordY) {
		this.coordY = coordY;
	}
	
	public double getCoordY() {
		return coordY;
	}
	
	/**
	 * Starts empty rather than null.
	 */
	public void setMoleculeAbbreviation(String moleculeAbbreviation) {
		this.moleculeAbbreviation = moleculeAbbreviation;
	}
	
	public String getMoleculeAbbreviation() {
		return moleculeAbbreviation;
	}
	
	public void setMoleculeNo(int moleculeNo) {
		this.moleculeNo = moleculeNo;
	}
	
	public int getMoleculeNo() {
		return moleculeNo;
	}
	
	@Override
	public String toString() {
		return " LipidNo " + lipidNo + " MoleculeNo " + moleculeNo
				+ " XCoord " + coordX + " YCoord " + coordY + " MoleculeAbbr "
				+ moleculeAbbreviation;
	}
	
	public void setMoleculeAbbr(String theMoleculeAbbr)
	{
		moleculeAbbreviation = theMoleculeAbbr;
	}

	public String getMoleculeAbbr()
	{
		return moleculeAbbreviation;
	}
	
}
