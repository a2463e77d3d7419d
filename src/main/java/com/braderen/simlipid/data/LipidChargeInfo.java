package com.braderen.simlipid.data;

/**
 * 
 * Holds the charge value of one molecule inside a lipid.
 *
 */
public class LipidChargeInfo {
	
	/* It is lipid_No. See LipidInfo.*/
	private int lipidNo;
	
	/* It is molecule no. inside that lipid. See LipidMoleculesInfo.*/
	private int moleculeNo;
	
	/* It is the charge value of that molecule inside lipid. */
	private int chargeValue;
	
	/**
	 * Must match the lipid number of the lipid info record.
	 */
	public void setLipidNo(int lipidNo) {
		this.lipidNo = lipidNo;
	}
	
	public int getLipidNo() {
		return lipidNo;
	}
	
	/**
	 * The molecule number inside that lipid, matching the molecule info record.
	 */
	public void setMoleculeNo(int moleculeNo) {
		this.moleculeNo = moleculeNo;
	}
	
	public int getMoleculeNo() {
		return moleculeNo;
	}
	
	/**
	 * Stored as given, so zero or negative values pass through unchecked.
	 */
	public void setChargeValue(int chargeValue) {
		this.chargeValue = chargeValue;
	}
	
	public int getChargeValue() {
		return chargeValue;
	}
	
	@Override
	public String toString() {
		return " itsLipidNo " + lipidNo
				+ " itsMoleculeNo " + moleculeNo  + " itsChargeValue "+ chargeValue;
	}
	
	
}
