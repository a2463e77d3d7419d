/*
 * Holds six settings for fatty acyls and head groups: two integer serial-number ceilings and four
 * float add and remove version numbers, each read and replaced through a plain getter and setter
 * with no checks. The class is serializable, and main seeds a data file by writing a
 * default-constructed instance through Utility.writeObjectToFile, so the field initializers are
 * exactly what that file receives.
 */
package com.braderen.simlipid.data;

import com.braderen.product.utility.Utility;

import java.io.Serializable;

public class FattyAcylsHeadGroupsInfo implements Serializable{

	/**
	 * Fixed UID so Java deserialization keeps accepting a stored file after compatible edits to
	 * the class; changing it makes older stored instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2240403665635406528L;

	/**
	 * Package-private defaults that every new instance starts with and that main writes out; the
	 * setters accept any int, including negative values.
	 */
	int maxFattyAcylsSerialNo = 1341;
	int maxHeadGroupSerialNo = 269;
	
	/**
	 * The four version numbers start at 1.0 and are independent of one another; nothing here
	 * increments them or links an add version to its remove version.
	 */
	float fattyAcylsAddVersion = 1.0f;
	float fattyAcylsRemoveVersion = 1.0f;

	float headGroupAddVersion = 1.0f;
	float headGroupRemoveVersion = 1.0f;



	public int getMaxFattyAcylsSerialNo() {
		return maxFattyAcylsSerialNo;
	}

	public void setMaxFattyAcylsSerialNo(int maxFattyAcylsSerialNo) {
		this.maxFattyAcylsSerialNo = maxFattyAcylsSerialNo;
	}

	public int getMaxHeadGroupSerialNo() {
		return maxHeadGroupSerialNo;
	}

	public void setMaxHeadGroupSerialNo(int maxHeadGroupSerialNo) {
		this.maxHeadGroupSerialNo = maxHeadGroupSerialNo;
	}

	public float getFattyAcylsAddVersion() {
		return fattyAcylsAddVersion;
	}

	public void setFattyAcylsAddVersion(float fattyAcylsAddVersion) {
		this.fattyAcylsAddVersion = fattyAcylsAddVersion;
	}

	public float getFattyAcylsRemoveVersion() {
		return fattyAcylsRemoveVersion;
	}

	public void setFattyAcylsRemoveVersion(float fattyAcylsRemoveVersion) {
		this.fattyAcylsRemoveVersion = fattyAcylsRemoveVersion;
	}

	

	public float getHeadGroupAddVersion() {
		return headGroupAddVersion;
	}

	public void setHeadGroupAddVersion(float headGroupAddVersion) {
		this.headGroupAddVersion = headGroupAddVersion;
	}

	public float getHeadGroupRemoveVersion() {
		return headGroupRemoveVersion;
	}

	public void setHeadGroupRemoveVersion(float headGroupRemoveVersion) {
		this.headGroupRemoveVersion = headGroupRemoveVersion;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Lists the six instance fields in declaration order; the static UID is left out.
	 */
	@Override
	public String toString() {
	
		return "maxFattyAcylsSerialNo = " + maxFattyAcylsSerialNo +
				", maxHeadGroupSerialNo = " + maxHeadGroupSerialNo +
				
				", fattyAcylsAddVersion = " + fattyAcylsAddVersion +
				", fattyAcylsRemoveVersion = " + fattyAcylsRemoveVersion +
				
				", headGroupAddVersion = " + headGroupAddVersion + 
				", headGroupRemoveVersion = " + headGroupRemoveVersion;
	} 
	
	/**
	 * The path is built from a fixed Windows-style directory, the class name and the .dat suffix,
	 * and the message is printed once the write call returns.
	 */
	public static void main(String[] args){
		
		String filePathL = "E:\\SLClient\\Data\\" + "FattyAcylsHeadGroupsInfo" + ".dat";
		
		FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoL = new FattyAcylsHeadGroupsInfo();
		
		Utility.writeObjectToFile(fattyAcylsHeadGroupsInfoL, filePathL);
		
		System.out.println("File FattyAcylsHeadGroupsInfo.dat is created successfully.");
	}
}
