package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.PKLFileData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class will parse the PKL File And parsing logic of any PKL File.
 */

public class PKLFileReader extends Parser{
	
	/** The itsMSProfileMap variable of type Map which holds the parsed   
	 * intensity data of MS Profile Parsed from a PKL file.*/
	private Map itsMSProfileMap;

	/** This itsMbyzList variable will have array of mass to charge Vector. 
	 * It consists of collection of mass to Charge values based on which the 
	 * MS Profile Parsed from a PKL file can be generated.*/
	private List itsMbyzList;

	/** This itsIntensityList variable  will have array of Intensity Vector. 
	 *  It consists of collection of Intensity values based on which the 
	 *  MS Profile Parsed from a PKL file can be generated.*/
	private List itsIntensityList;

	/** This itsRetentionTimeList variable  will have array of Retention time Vector */
	private List itsRetentionTimeList;

	/** This itsDriftTimeList variable  will have array of Drift time Vector */
	private List itsDriftTimeList;

	/** This itsChargeStateList variable  will have array of  charge Vector. 
	 *  It consists of collection of charge state values based on which the 
	 *  MS Profile Parsed from a PKL file can be generated.*/
	private List itsChargeStateList;

	/** This itsPreMbyzList variable will have array of mass to charge Vector. 
	 * It consists of precursor mass to Charge values of Precursor Ion Profile
	 * that can be parsed from a PKL file.*/
	private List itsPreMbyzList = new ArrayList();

	/** This itsPreIntensityList variable  will have array of Intensity Vector. 
	 *  It consists of collection of precursor Intensity values  of Precursor 
	 *  Ion Profile that can be parsed from a PKL file.*/
	private List itsPreIntensityList = new ArrayList();

	/** This itsPreChargeStateList variable  will have array of charge Vector.
	 * It consists of collection of precursor charge values  of Precursor 
	 * Ion Profile that can be parsed from a PKL file.*/
	private List itsPreChargeStateList = new ArrayList();

	/** This itsPreRetentionTimeList variable will have array of retention time. */
	private List itsPreRetentionTimeList = new ArrayList();
	
	private List itsPreDriftTimeList = new ArrayList();

	/** The itsFileName variable of type String which holds the name of  
	 * file chosen for parsing.*/
	private String itsFileName;
	
	private int itsNoOfProfilesCanBeLoaded;
	
	private boolean itsIsAnyProfileRemains;
	
	/**
	* Method to parse the PKLFile and generate the MSProfile
	* Function: Parsing logic of PKL File parser
	* 
    * @param theFile. This parameter is nothing but a constructed File from the 
    * path of the file chosen.
    * @return itsMSprofileMap is of type <code>Map</code>
	*/
	public Object parse(File theFile) {
		itsFileName = theFile.getName();
		itsMSProfileMap = new TreeMap();
		readFile(theFile.toString());
		// A missing or unreadable file leaves the m/z and intensity lists null through the catch
		// in readFile, and an empty map means no profile was built; either way the caller gets
		// null instead of a map.
		if((itsMbyzList == null && itsIntensityList == null)
				|| itsMSProfileMap.isEmpty()) {
			itsMSProfileMap = null;
		} else {
			// On success the per-profile lists are dropped, since every built profile already
			// holds its own list objects.
			itsMbyzList = null;
			itsIntensityList = null;
			itsRetentionTimeList = null;
			itsDriftTimeList = null;
			itsChargeStateList = null;
		}
		return itsMSProfileMap;	
	}

	/**
	 * Reads the file as blocks of one precursor line followed by peak lines, with blocks separated
	 * by blank lines. Child profiles go under keys "2", "3", ... in file order, and once the loop
	 * ends every precursor line read is gathered into one profile under key "1". Any exception
	 * stops parsing, and whatever the map holds at that point stays in it.
	 */
	private void readFile(String theFilePath) {
		BufferedReader aBufferReader = null;
		try {
			itsMbyzList = new ArrayList();
			itsIntensityList = new ArrayList();
			itsRetentionTimeList = new ArrayList();
			itsDriftTimeList = new ArrayList();
			itsChargeStateList = new ArrayList();
			itsPreMbyzList = new ArrayList();
			itsPreIntensityList = new ArrayList();
			itsPreChargeStateList = new ArrayList();
			itsPreRetentionTimeList = new ArrayList();
			itsPreDriftTimeList = new ArrayList();
			boolean aIsProfileEmpty = true;
			/** Holds the precursor ion profile built from all precursor lines.*/
			PKLFileData aPrecursorProfilePKLFileData = new PKLFileData();
			/** Holds the child profile of the current precursor. */
			PKLFileData aChildProfilePKLFileData = new PKLFileData();
			DecimalFormat aChargeStateToIntDecimalFormat = new DecimalFormat("0");
			/** BufferedReader is used to read data from the file chosen.*/
			aBufferReader = new BufferedReader(new FileReader(theFilePath));
			String aReadLine = "";
			String aStr = "";
			boolean aIsPrecursorMZ = true;
			boolean aIsToContinue = false;
			boolean aIsNewLineFirstTime = false;
			Vector aPKLFileDataAndNameVector = null;
			/** aMapKeyCounter is the key of the map to which the MSProfile values to be added.*/
			int aMapKeyCounter = 2;
			List aPrecursorDataList = new ArrayList();
			List aProfileDataList = new ArrayList();
			double aPrecursorMZ = 0.0;
			StringTokenizer aStringTokenizer = null;
			PKLFileDataComparator aPKLFileDataComparator = null;

			// A null line (end of file) still passes through the blank-line branches below, so the
			// last block is stored even when the file has no trailing blank line.
			while(true) {
				aReadLine = aBufferReader.readLine();
				if(aReadLine != null && !aReadLine.trim().equals("")) {
					// A precursor line needs five tokens: m/z, retention time, drift time,
					// intensity and charge. If one is missing, nextToken throws and parsing stops.
					if(aIsPrecursorMZ){
						/* StringTokenizer is used to parse a string into tokens. */
						aStringTokenizer = new StringTokenizer(aReadLine);
						if(aStringTokenizer.hasMoreTokens()) {
							PKLFileData aPrecursorPKLFileData = new PKLFileData();
							aStr = aStringTokenizer.nextToken();
							aPrecursorMZ = Double.parseDouble(aStr);
							aPrecursorPKLFileData.setPrecursorMZ(aPrecursorMZ);
							aChildProfilePKLFileData.setPrecursorMZ(aPrecursorMZ);
							aPrecursorProfilePKLFileData.setPrecursorMZ(aPrecursorMZ);
							aStr = aStringTokenizer.nextToken();
							double aRetentionTime = Double.parseDouble(aStr);
							aChildProfilePKLFileData.setRetentionTime(aRetentionTime);
							aPrecursorProfilePKLFileData.setRetentionTime(aRetentionTime);
							aPrecursorPKLFileData.setRetentionTime(aRetentionTime);
							aStr = aStringTokenizer.nextToken();
							double aDriftTime = Double.parseDouble(aStr);
							aChildProfilePKLFileData.setDriftTime(aDriftTime);
							aPrecursorProfilePKLFileData.setDriftTime(aDriftTime);
							aPrecursorPKLFileData.setDriftTime(aDriftTime);
							aStr = aStringTokenizer.nextToken();
							double aIntensity =Double.parseDouble(aStr);
							aPrecursorPKLFileData.setIntensity(aIntensity);
							aChildProfilePKLFileData.setIntensity(aIntensity);
							aPrecursorProfilePKLFileData.setIntensity(aIntensity);					
							aStr = aStringTokenizer.nextToken();
							// Rounds a decimal charge to a whole number before parseInt, so "2.0"
							// becomes "2".
							aStr = aChargeStateToIntDecimalFormat.format(new Double(aStr));
							int aChargeState = Integer.parseInt(aStr);
							aChildProfilePKLFileData.setChargeState(aChargeState);
							aPrecursorProfilePKLFileData.setChargeState(aChargeState);
							aPrecursorPKLFileData.setChargeState(
									Integer.parseInt(getFormattedStr(aStr)));
							aIsPrecursorMZ = false;
							aIsToContinue = true;
							if(aIsProfileEmpty) {
								aIsProfileEmpty = false;
							}
							aPrecursorDataList.add(aPrecursorPKLFileData);
						}
					} else if(aIsToContinue) {
						aStringTokenizer = new StringTokenizer(aReadLine);
						aStr = aStringTokenizer.nextToken();
						/*Neglecting the peaks in the child profile which is 
						 * greater than the precursor ion peak.*/
						if(Double.parseDouble(getFormattedStr(aStr)) > aPrecursorMZ) {
							continue;
						}
						PKLFileData aProfilePKLFileData = new PKLFileData();
						aProfilePKLFileData.setPrecursorMZ(Double.parseDouble(
								getFormattedStr(aStr)));
						aStr = aStringTokenizer.nextToken();
						aProfilePKLFileData.setRetentionTime(Double.parseDouble(
								getFormattedStr(aStr)));
						aStr = aStringTokenizer.nextToken();
						aProfilePKLFileData.setDriftTime(Double.parseDouble(
								getFormattedStr(aStr)));
						aStr = aStringTokenizer.nextToken();
						aProfilePKLFileData.setIntensity(Double.parseDouble(
								getFormattedStr(aStr)));
						aStr = aStringTokenizer.nextToken();
						String aFormattedIntChargeState = aChargeStateToIntDecimalFormat.format(new Double(aStr));
						aProfilePKLFileData.setChargeState(
								Integer.parseInt(getFormattedStr(aFormattedIntChargeState)));
						if(!aIsNewLineFirstTime) {
							/*The first Time we have reached the new peaks after
							 * getting the precursor data */
							aIsNewLineFirstTime = true;
						}
						aProfileDataList.add(aProfilePKLFileData);
					}
				} else if(aIsNewLineFirstTime) {
					/** We have reached a blank line or the end of file meaning we have a complete profile*/
					aPKLFileDataAndNameVector = new Vector();
					aPKLFileDataComparator =  new PKLFileDataComparator();
					/**Sorting the list of PKLFileData based upon the m/z */
					Collections.sort(aProfileDataList, aPKLFileDataComparator); 
					PKLFileData aPKLFileData = null;
					for(int i = 0; i < aProfileDataList.size(); i++){
						aPKLFileData = (PKLFileData)aProfileDataList.get(i);
						itsMbyzList.add(new Double(aPKLFileData.getPrecursorMZ()));
						itsIntensityList.add(new Double(aPKLFileData.getIntensity()));
						itsChargeStateList.add(new Integer(aPKLFileData.getChargeState()));
						itsRetentionTimeList.add(new Double(aPKLFileData.getRetentionTime()));
						itsDriftTimeList.add(new Double(aPKLFileData.getDriftTime()));
					}	
					aProfileDataList = new ArrayList();
					/** set the sorted lists on the child profile. */
					aChildProfilePKLFileData.setMbyZList(itsMbyzList);
					aChildProfilePKLFileData.setIntensityList(itsIntensityList);
					aChildProfilePKLFileData.setChargeStateList(itsChargeStateList);
					aChildProfilePKLFileData.setRetentionTimeList(itsRetentionTimeList);
					aChildProfilePKLFileData.setDriftTimeList(itsDriftTimeList);
					aPKLFileDataAndNameVector.add(aChildProfilePKLFileData);
					// The label is the file name up to the first "DOT" separator. If the name has
					// no separator, indexOf returns -1 and substring throws, which ends parsing.
					aPKLFileDataAndNameVector.add(itsFileName.substring(0, 
							itsFileName.indexOf(MenuBundle.getValue("DOT"))));
					itsMSProfileMap.put(String.valueOf(aMapKeyCounter), 
							aPKLFileDataAndNameVector);
					aMapKeyCounter++;
					itsMbyzList = new ArrayList();
					itsIntensityList = new ArrayList();
					itsChargeStateList = new ArrayList();
					itsRetentionTimeList = new ArrayList();
					itsDriftTimeList = new ArrayList();
					aChildProfilePKLFileData = new PKLFileData();
					aIsPrecursorMZ = true;
					aIsNewLineFirstTime = false;
				} else if(!aIsPrecursorMZ) {						
					/** Adding the Empty Profile */
					aPKLFileDataAndNameVector = new Vector();
					aChildProfilePKLFileData.setMbyZList(new ArrayList());
					aChildProfilePKLFileData.setIntensityList(new ArrayList());
					aChildProfilePKLFileData.setChargeStateList(new ArrayList());
					aChildProfilePKLFileData.setRetentionTimeList(new ArrayList());
					aChildProfilePKLFileData.setDriftTimeList(new ArrayList());		
					aPKLFileDataAndNameVector.add(aChildProfilePKLFileData);
					aPKLFileDataAndNameVector.add(itsFileName.substring(0, 
							itsFileName.indexOf(MenuBundle.getValue("DOT"))));
					itsMSProfileMap.put(String.valueOf(aMapKeyCounter), 
							aPKLFileDataAndNameVector);
					aMapKeyCounter++;
					aChildProfilePKLFileData = new PKLFileData();
					aIsPrecursorMZ = true;
					aIsNewLineFirstTime = false;
				}
						
				// Stops once the map holds one fewer than the allowed number of profiles, which
				// leaves room for the precursor profile under "1". If the limit was never set, it
				// is 0, the target is -1, and only end of file stops the loop.
				if(aReadLine == null || 		
					itsMSProfileMap.size() == (itsNoOfProfilesCanBeLoaded-1)){
					break;
				}
			}
			
			// A non-null last line means reading stopped at the limit rather than at end of file,
			// so the file may hold more blocks.
			if((itsMSProfileMap.size() == (itsNoOfProfilesCanBeLoaded-1)) && aReadLine != null){
				//need to show warning message
				itsIsAnyProfileRemains = true;
			}
			
			// Holds the precursors of every block read, including those whose peaks were all
			// dropped, sorted by precursor m/z.
			if(!aIsProfileEmpty) {
				aMapKeyCounter = 1;
				aPKLFileDataComparator =  new PKLFileDataComparator();
				/**Sorting the list of PKLFileData based upon 
				 * the m/z value of Precursor Ion*/
				Collections.sort(aPrecursorDataList, aPKLFileDataComparator); 
				PKLFileData aPKLFileData = null;
				for(int i  = 0; i < aPrecursorDataList.size(); i++){
					aPKLFileData = (PKLFileData)aPrecursorDataList.get(i);
					itsPreMbyzList.add(new Double(aPKLFileData.getPrecursorMZ()));
					itsPreIntensityList.add(new Double(aPKLFileData.getIntensity()));
					itsPreChargeStateList.add(new Integer(aPKLFileData.getChargeState()));
					itsPreRetentionTimeList.add(new Double(aPKLFileData.getRetentionTime()));
					itsPreDriftTimeList.add(new Double(aPKLFileData.getDriftTime()));
				}									
				/** set the sorted precursor lists on the precursor profile. */
				aPrecursorProfilePKLFileData.setMbyZList(itsPreMbyzList);
				aPrecursorProfilePKLFileData.setIntensityList(itsPreIntensityList);
				aPrecursorProfilePKLFileData.setChargeStateList(itsPreChargeStateList);
				aPrecursorProfilePKLFileData.setRetentionTimeList(itsPreRetentionTimeList);
				aPrecursorProfilePKLFileData.setDriftTimeList(itsPreDriftTimeList);				
				Vector aPKLFileDataAndNameVector1 = new Vector();
				aPKLFileDataAndNameVector1.add(aPrecursorProfilePKLFileData);
				aPKLFileDataAndNameVector1.add(itsFileName.substring(0, (itsFileName.indexOf(MenuBundle.getValue("DOT")))));
				itsMSProfileMap.put(String.valueOf(aMapKeyCounter), aPKLFileDataAndNameVector1);
			}				
			
			aChildProfilePKLFileData = null;
			PKLFileData aPrecursorPKLFileData = null;
			PKLFileData aPKLFileData = null;
			aStringTokenizer = null;
			aPKLFileDataAndNameVector = null;
		} catch(Exception theEx) {
			itsMbyzList = null;
			itsIntensityList = null;
			itsRetentionTimeList = null;
			itsDriftTimeList = null;
			itsChargeStateList = null;

		} finally {
			if(aBufferReader != null) {
				try {
					aBufferReader.close();
				} catch(Exception theCloseEx) {
				}
			}
		}
	}

	/**
	 * Strips thousands separators, so "1,234.5" becomes "1234.5".
	 */
	private String getFormattedStr(String theStr) {
		String aStr = theStr;
		char[] aCharArray = aStr.toCharArray();
		aStr = new String();
		for(int c=0; c < aCharArray.length; c++) {
			if(aCharArray[c] != ',') {
				aStr = aStr + aCharArray[c];
			}
		}
		return aStr;
	}
	
	/**
	 * Orders entries by precursor m/z ascending, comparing with Double.compareTo.
	 */
	private class PKLFileDataComparator implements Comparator {
		public int compare(Object theObj1, Object theObj2) {
			PKLFileData aPKLFileData1 = (PKLFileData)theObj1;
			PKLFileData aPKLFileData2 = (PKLFileData)theObj2;
			
            Double aFirstMZ = new Double(aPKLFileData1.getPrecursorMZ());
            Double aSecondMZ = new Double(aPKLFileData2.getPrecursorMZ());

			return aFirstMZ.compareTo(aSecondMZ);			
		}
	}
	
	/**
	* Not supported; always returns null.
	*/
	public Object parse(File theFile, String theOutputPath) {
		return null;
	}
	
	/**
	 * Values of 1 or less make the stop condition unreachable, so the whole file is read.
	 */
	public void setNoOfProfilesCanBeLoaded(int theNoOfProfilesCanBeLoaded){
		itsNoOfProfilesCanBeLoaded = theNoOfProfilesCanBeLoaded;
	}
	
	/**
	 * Set only when reading stops at the profile limit before end of file. It is never reset, so
	 * it carries over when the same reader is reused.
	 */
	public boolean getIsAnyProfileRemaining(){
		return itsIsAnyProfileRemains;
	}
}
