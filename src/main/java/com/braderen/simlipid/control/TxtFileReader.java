package com.braderen.simlipid.control;

import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MSProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class is used to parse the content of a Data Text file in the Load Scan process.
 * It reads the M/Z and Intensity values from the file, filters them by the specified
 * ranges and returns them as ProfileDetailsData for further processing in the module.
 */
public class TxtFileReader extends Parser {					

	private int itsMSLevel;
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

	public TxtFileReader() {
	}

	public TxtFileReader(LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, int theMSLevel) {
		itsLoadScansSpecifyRangeParams=theLoadScansSpecifyRangeParams;
		itsMSLevel=theMSLevel;
	}

	@Override
	public Boolean parse(File theFile) {
		return false;
	}
	
	@Override
	public Object parse(File theFile, String theOutputPath){
		return null;
	}

	public ProfileDetailsData parse(File theFile, int theChargeState) {
		return readFile(theFile.toString(), theChargeState);
	}
	/**
	 * File Reading is performed here and it is subjected for further processing.
	 *
	 * @param theFilePath Text file path
	 * @return ProfileDetailsData, or null if no data is left after filtering or the file could not be read
	 */
	private ProfileDetailsData readFile(String theFilePath, int theChargeState) {
		List aMByZList = new ArrayList();
		List aIntensityList = new ArrayList();
		try (BufferedReader aBufferReader = new BufferedReader(new FileReader(theFilePath))) {

			//To check whether the parsed line contains text mass or m/z
			boolean aIsMZorMass = false;
			//To check whether the parsed line contains text intensity
			boolean aIsToContinue = false;
			String aString;
			List aMSProfileObjList = new ArrayList();
			StringTokenizer aStringTokenizer = null;
			MSProfileData aMSprofileDataObj = null;

			while( ( aString = aBufferReader.readLine() ) != null ) {

				// Lines are lowercased only until a header is found, so header matching is
				// case-insensitive while data lines stay as read.
				if(!aIsMZorMass) {
					aString = aString.toLowerCase();
				}
				//To check headers from where m/z and intensity data exists
				if (aString.startsWith("mass")||aString.startsWith("m/z")) {
					aIsMZorMass = true;
					aStringTokenizer = new StringTokenizer(aString);
					//To check whether the parsed line contains text intensity
					while (aStringTokenizer.hasMoreTokens()) {
						if (aStringTokenizer.nextToken().equalsIgnoreCase("Intensity")) {
							aIsToContinue = true;	
						}
					}
				}
				//Actual Data Parsing begins if the MS intensity exist
				else if (aIsToContinue) {
					aStringTokenizer = new StringTokenizer(aString);
					//Parsing the MS data from M/Z and Intensity pairs; an unpaired last token, such as a third column, is skipped
					while (aStringTokenizer.countTokens() >= 2) {
						aMSprofileDataObj = new MSProfileData();
						// Thousands separators are stripped first, so "1,234.5" parses as 1234.5.
						aMSprofileDataObj.setMBYZ(new Double(getFormattedStr(aStringTokenizer.nextToken())));
						aMSprofileDataObj.setIntensity(new Double(getFormattedStr(aStringTokenizer.nextToken())));
						//Collecting MS Data in a List
						aMSProfileObjList.add(aMSprofileDataObj);
					}
				}
			}
			// To write the MS Profiles in the order of M/Z for further inclusion, exclusion and formatting
			MSProfileDataComparator aComparator = new MSProfileDataComparator();
			// Points are sorted by ascending m/z so the stored lists are in m/z order whatever the
			// file order.
			Collections.sort(aMSProfileObjList, aComparator);

			double aMSMByZFromValue = 0.0d;
			double aMSMByZToValue = 0.0d;
			double aMSIntensityValue = 0.0d;
			double aMSMSMByZFromValue = 0.0d;
			double aMSMSMByZToValue = 0.0d;
			double aMSMSIntensityValue = 0.0d;
			boolean aIsMSMByZFilteredByRange = false;
			boolean aIsMSMSMByZFilteredByRange = false;
			
			// Without range parameters no m/z range applies and the intensity minimum stays 0.0,
			// so every point with non-negative intensity is kept.
			if (this.itsLoadScansSpecifyRangeParams != null) {
				aIsMSMByZFilteredByRange = this.itsLoadScansSpecifyRangeParams.getIsMSMByZRange();
				aIsMSMSMByZFilteredByRange = this.itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
				if (aIsMSMByZFilteredByRange) {
					aMSMByZFromValue = this.itsLoadScansSpecifyRangeParams.getMSMByZFromValue();
					aMSMByZToValue = this.itsLoadScansSpecifyRangeParams.getMSMByZToValue();
				}
				if (aIsMSMSMByZFilteredByRange) {
					aMSMSMByZFromValue = this.itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
					aMSMSMByZToValue = this.itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
				}
				if (this.itsLoadScansSpecifyRangeParams.getIsMSIntensity()) {
					aMSIntensityValue = this.itsLoadScansSpecifyRangeParams.getMSIntensityValue();
				}
				if (this.itsLoadScansSpecifyRangeParams.getIsMSMSIntensity()) {
					aMSMSIntensityValue = this.itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();
				}
			}

			List aNoOfHitsList = new ArrayList();
			List aChargeList = new ArrayList();
			List aNewChargeList = new ArrayList();
			aNewChargeList.add(new Integer(theChargeState));
			// MS level 1 uses the MS range and intensity limits; any other level uses the MS/MS
			// ones.
			if (this.itsMSLevel == 1) {
				for (int i=0; i<aMSProfileObjList.size(); i++) {

					MSProfileData aMSProfileDataObj = (MSProfileData)aMSProfileObjList.get(i);
					Double aMByZValue = new Double(aMSProfileDataObj.getMBYZ());
					Double aIntensityValue = new Double(aMSProfileDataObj.getIntensity());

					// Both range bounds are inclusive: with 400 to 900, a point at exactly 900.0
					// is kept.
					if (!aIsMSMByZFilteredByRange || ((aMByZValue >= aMSMByZFromValue) && (aMByZValue <= aMSMByZToValue))) {
						if (aIntensityValue >= aMSIntensityValue) {
							aMByZList.add(aMByZValue);
							aIntensityList.add(aIntensityValue);
							aNoOfHitsList.add(new Integer(0));
							// Every kept point shares the same single-element list holding the
							// requested charge state.
							aChargeList.add(aNewChargeList);
						}
					}
				}
			}
			else {
				for (int i=0; i<aMSProfileObjList.size(); i++) {

					MSProfileData aMSProfileDataObj = (MSProfileData)aMSProfileObjList.get(i);
					Double aMByZValue = new Double(aMSProfileDataObj.getMBYZ());
					Double aIntensityValue = new Double(aMSProfileDataObj.getIntensity());

					if (!aIsMSMSMByZFilteredByRange || ((aMByZValue >= aMSMSMByZFromValue) && (aMByZValue <= aMSMSMByZToValue))) {
						if (aIntensityValue >= aMSMSIntensityValue) {
							aMByZList.add(aMByZValue);
							aIntensityList.add(aIntensityValue);
							aNoOfHitsList.add(new Integer(0));
							aChargeList.add(aNewChargeList);
						}
					}
				}
			}
			ProfileDetailsData aProfileDetails = null;
			// Null is returned when no point passes the filters, the same as on a read error.
			if (aMByZList.size() > 0) {
				aProfileDetails = new ProfileDetailsData();
				aProfileDetails.setMzList(aMByZList);
				aProfileDetails.setIntensityList(aIntensityList);
				aProfileDetails.setChargeList(aChargeList);
				aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
			}
			aMSProfileObjList = new ArrayList();
			return aProfileDetails;
		}
		catch(NoSuchElementException | NumberFormatException ne) {
			aMByZList = null;
			aIntensityList = null;
		}
		catch(IOException e) {
			aMByZList = null;
			aIntensityList = null;
		}
		return null;
	}
	/**
	 * For removing commas in the M/Z and Intensity values
	 *
	 * @param theStr M/Z or Intensity value
	 * @return String
	 */
	private String getFormattedStr(String theStr) {
		String aStr = theStr;
		char[] aCharArray = aStr.toCharArray();
		aStr = new String();
		for (int c=0; c < aCharArray.length; c++) {
			if(aCharArray[c] != ',') {
				aStr = aStr+String.valueOf(aCharArray[c]);
			}
		}
		return aStr;
	}

	/**
	 * for sorting M/Z value in MSProfileData
	 */
	private class MSProfileDataComparator implements Comparator {

		@Override
		public int compare (Object theObj1, Object theObj2) {
			MSProfileData aMSProfileData1 = (MSProfileData)theObj1;
			MSProfileData aMSProfileData2 = (MSProfileData)theObj2;

			Double aFirstMZ = new Double(aMSProfileData1.getMBYZ());
			Double aSecondMZ = new Double(aMSProfileData2.getMBYZ());

			return aFirstMZ.compareTo(aSecondMZ);
		}
	}
}
