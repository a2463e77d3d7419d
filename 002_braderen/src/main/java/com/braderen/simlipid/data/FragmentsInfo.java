/*
 * Mutable holder for one fragment: its number, a molecule string and name, mass and m/z, two
 * molecule numbers, several element counts, a type code, an add flag and a list of cleavage
 * positions. Each field is written and read through a plain setter and getter pair, with no checks
 * or derived values, and toString joins most of the fields into one line of text.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class FragmentsInfo {

	private int itsFragmentNo;
	/**
	 * The strings start empty rather than null, so toString prints nothing for an unset name or
	 * molecule string instead of the word null; a setter can still store null.
	 */
	private String itsMoleculeString = "";
	private String itsFragmentName = "";
	private double itsFragmentMass;
	
	private double itsFragmentMZ;
	
	private int itsMolecule1;
	private int itsMolecule2;
	private int itsOxygenNegativeCount;
	private int itsNitrogenPositiveCount;

	private int itsSulphurPositiveCount;
	private int itsOxygenIncludedCount;
	/**
	 * A bare int code; no meanings for its values are defined in this class.
	 */
	private int itsFragmentType;
	// To specify if a particular fragment is to be
	// added to list of fragments
	private boolean isFragmentToBeAdded = false;
	/**
	 * Raw List with untyped elements, null until set, so its getter can return null. The setter
	 * keeps the reference it receives and the getter hands that same reference back, so later
	 * changes a caller makes to the list show through this object.
	 */
	private List itsMoleculeNoCleavagePosList = null;

	public int getFragmentNo() {
		return itsFragmentNo;
	}

	public void setFragmentNo(int theFragmentNo) {
		itsFragmentNo = theFragmentNo;
	}

	public String getMoleculeString() {
		return itsMoleculeString;
	}

	public void setMoleculeString(String theMoleculeString) {
		itsMoleculeString = theMoleculeString;
	}

	public String getFragmentName() {
		return itsFragmentName;
	}

	public void setFragmentName(String theFragmentName) {
		itsFragmentName = theFragmentName;
	}

	public double getFragmentMass() {
		return itsFragmentMass;
	}

	public void setFragmentMass(double theFragmentMass) {
		itsFragmentMass = theFragmentMass;
	}
	
	public double getFragmentMZ() {
		return itsFragmentMZ;
	}

	public void setFragmentMZ(double theFragmentMZ) {
		itsFragmentMZ = theFragmentMZ;
	}

	public int getMolecule1() {
		return itsMolecule1;
	}

	public void setMolecule1(int theMolecule1) {
		itsMolecule1 = theMolecule1;
	}

	public int getMolecule2() {
		return itsMolecule2;
	}

	public void setMolecule2(int theMolecule2) {
		itsMolecule2 = theMolecule2;
	}

	public int getOxygenNegativeCount() {
		return itsOxygenNegativeCount;
	}

	public void setOxygenNegativeCount(int theOxygenNegativeCount) {
		itsOxygenNegativeCount = theOxygenNegativeCount;
	}

	public void setNitrogenPositiveCount(int theNitrogenPositiveCount) {
		itsNitrogenPositiveCount = theNitrogenPositiveCount;
	}

	public int getNitrogenPositiveCount() {
		return itsNitrogenPositiveCount;
	}

	public void setSulphurPositiveCount(int theSulphurPositiveCount) {
		itsSulphurPositiveCount = theSulphurPositiveCount;
	}

	public int getSulphurPositiveCount() {
		return itsSulphurPositiveCount;
	}

	public int getOxygenIncludedCount() {
		return itsOxygenIncludedCount;
	}

	public void setOxygenIncludedCount(int theOxygenIncludedCount) {
		itsOxygenIncludedCount = theOxygenIncludedCount;
	}

	public int getFragmentType() {
		return itsFragmentType;
	}

	public void setFragmentType(int theFragmentType) {
		itsFragmentType = theFragmentType;
	}

	public boolean getIsFragmentToBeAdded() {
		return isFragmentToBeAdded;
	}

	public void setIsFragmentToBeAdded(boolean theFragmentToBeAdded) {
		isFragmentToBeAdded = theFragmentToBeAdded;
	}

	public List getMoleculeNoCleavagePosList() {
		return itsMoleculeNoCleavagePosList;
	}

	public void setMoleculeNoCleavagePosList(List theMoleculeNoCleavagePosList) {
		itsMoleculeNoCleavagePosList = theMoleculeNoCleavagePosList;
	}

	public String toString() {
		// The text starts with a newline, so a series of these prints one per line; itsFragmentMZ
		// and isFragmentToBeAdded are not included, and an unset list prints as null. Some labels
		// have no leading space, so zero counts print as "itsOxygenNegativeCount
		// 0itsNitrogenPositiveCount 0".
		StringBuffer valuesString = new StringBuffer("\nitsMoleculeString ");

		valuesString.append(itsMoleculeString);

		valuesString.append(" itsFragmentName ");
		valuesString.append(itsFragmentName);

		valuesString.append(" itsFragmentMass ");
		valuesString.append(itsFragmentMass);

		valuesString.append(" itsMolecule1 ");
		valuesString.append(itsMolecule1);

		valuesString.append(" itsMolecule2 ");
		valuesString.append(itsMolecule2);

		valuesString.append(" itsFragmentNo ");
		valuesString.append(itsFragmentNo);

		valuesString.append(" itsOxygenNegativeCount ");
		valuesString.append(itsOxygenNegativeCount);

		valuesString.append("itsNitrogenPositiveCount ");
		valuesString.append(itsNitrogenPositiveCount);

		valuesString.append(" itsSulphurPositiveCount ");
		valuesString.append(itsSulphurPositiveCount);

		valuesString.append("itsOxygenIncludeCount ");
		valuesString.append(itsOxygenIncludedCount);

		valuesString.append(" itsFragmentType ");
		valuesString.append(itsFragmentType);

		valuesString.append(" itsMoleculeNoCleavagePos ");
		valuesString.append(itsMoleculeNoCleavagePosList);

		return valuesString.toString();
	}
}
