/*
 * Records a bond between two molecule numbers inside the lipid given by lipidNo, with an integer
 * bond count; every field starts at 0 and setters store values unchecked.
 */
package com.braderen.simlipid.data;

public class LipidBondsInfo {
	private int lipidNo;
	private int molecule1;
	private int molecule2;
	private int noOfBondsValue;
	
	public void setLipidNo(int lipidNo) {
		this.lipidNo = lipidNo;
	}
	
	public int getLipidNo() {
		return lipidNo;
	}
	
	public void setMolecule1(int molecule1) {
		this.molecule1 = molecule1;
	}
	
	public int getMolecule1() {
		return molecule1;
	}
	
	public void setMolecule2(int molecule2) {
		this.molecule2 = molecule2;
	}
	
	public int getMolecule2() {
		return molecule2;
	}
	
	public void setNoOfBondsValue(int noOfBondsValue) {
		this.noOfBondsValue = noOfBondsValue;
	}
	
	public int getNoOfBondsValue() {
		return noOfBondsValue;
	}
	
	@Override
	public String toString() {
		// Output starts with a space and uses "its"-prefixed labels, e.g. " itsLipidNo 1
		// itsMolecule1 2 itsMolecule2 3 itsNoOfBonds 1".
		return " itsLipidNo " + lipidNo
				+ " itsMolecule1 " + molecule1 + " itsMolecule2 " + molecule2
				+ " itsNoOfBonds " + noOfBondsValue ;
	}
}
