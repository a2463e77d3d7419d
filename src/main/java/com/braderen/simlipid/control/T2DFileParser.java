package com.braderen.simlipid.control;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.proteomecommons.io.GenericPeakList;
import org.proteomecommons.io.Peak;
import org.proteomecommons.io.PeakList;
import org.proteomecommons.io.t2d.T2DPeakList;
import org.proteomecommons.io.util.ConvertPeakList;

/** 
 * This class will parse the T2D file parsing of profile data  file
   which will serve as a component of PeakList.
 */

public class T2DFileParser extends Parser{
	
	/** The peak list read from the T2D file. */
	private PeakList itsPeakList;

	/** This itsProfileMap will Map that holds the intensity data of MS Profile
	 *  parsed from any T2D file.*/
	private Map itsProfileMap;

	/** The file chosen for parsing.*/
	private File itsT2DFile;
	
	/** 
	 * Method to parse the T2D file and generate the MSProfile
	 * 
	 * @param theT2DFile. This parameter is nothing but a constructed File from the 
	 * path of the file chosen.
	 * @return Object is of type <code>Map</code>
	 */
	public Object parse(File theT2DFile) {
		try{
			ConvertPeakList aConverter = new ConvertPeakList();
			itsT2DFile = theT2DFile;
			itsPeakList = aConverter.convertPeakList(itsT2DFile.toString());
			makeProfileMap();
		}catch(Exception theException){
			theException.printStackTrace();
			itsProfileMap = null;
		}	
		// If conversion fails, null is returned.
		return itsProfileMap;
	}
	
	/**
	 * Returns the fourth default calibration constant, or -1 when no peak list is found or any
	 * error occurs. The value is a boxed Double.
	 */
	public Object parsePrecursorMZ(File theT2DFile) {
		double aPreCursorIonMZ = -1;
		try {
			ConvertPeakList aConverter = new ConvertPeakList();
			itsT2DFile = theT2DFile;
			itsPeakList = aConverter.getPrecursorMZ(new String[]{itsT2DFile.toString()});	
			if(itsPeakList != null){
				aPreCursorIonMZ =((T2DPeakList)itsPeakList).getDefaultCalibrationConstants()[3];			
			}
		}catch(Exception theException){
			theException.printStackTrace();
		}	
		
		return aPreCursorIonMZ;
	}

	/** 
	 * This getProfileMap() returns the map of profiles as a result of parsed file.
	 * @return ProfileMap.
	 */	
	public Map getProfileMap(){
		return itsProfileMap;
	}
	
	private void makeProfileMap() {
		List aPeaksList = ((GenericPeakList)itsPeakList).getPeaksAsList();
		Peak aPeak = null;
		List aMassToChargeList = new ArrayList();
		List aIntensityList = new ArrayList();
		// Takes the precursor m/z from the fourth calibration constant, the same index used in
		// parsePrecursorMZ.
		double aPreCursorIonMZ = ((T2DPeakList)itsPeakList).getDefaultCalibrationConstants()[3];
		for(int i=0;i<aPeaksList.size(); i++){
			aPeak = (Peak)aPeaksList.get(i);		
			aMassToChargeList.add(new Double(aPeak.getMassOverCharge()));
			aIntensityList.add(new Double(aPeak.getIntensity()));
		}
		
		// The two lists grow in step, so this check always passes.
		if(aMassToChargeList.size() != aIntensityList.size()) {
			return;
		}
			
		/** The vector also carries the file name so it can be used as a label. */
		Vector aMassToChargeAndIntensityVctr = new Vector(); 
		aMassToChargeAndIntensityVctr.add(aMassToChargeList);
		aMassToChargeAndIntensityVctr.add(aIntensityList);		
		aMassToChargeAndIntensityVctr.add(itsT2DFile.getName());		
		aMassToChargeAndIntensityVctr.add(new Double(aPreCursorIonMZ));		
		
		itsProfileMap = new HashMap(1);
		if((aMassToChargeList != null) && (aIntensityList != null)) {
			itsProfileMap.put("1", aMassToChargeAndIntensityVctr);
		}
	}
	
	/**
	* Not supported; always returns null.
	*/
	public Object parse(File theFile, String theOutputPath) {
		return null;
	}
}
