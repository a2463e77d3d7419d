/*
 * Wraps a native .dll library, loaded from NativeLib under the working directory, that reads a
 * Bruker data file and writes text output. Each public call loads the library, builds the output
 * path from the prefix plus the given name and ".txt", then calls the native routine.
 */
package com.braderen.simlipid.utility;

public class ParseBrukerFile {
	
	
	/**
	 * Read when the object is built; loadDLL resolves NativeLib relative to it, so the program
	 * must run from the folder that holds NativeLib.
	 */
	private String itsPath = System.getProperty("user.dir");
	private String itsFileSep = System.getProperty("file.separator");
	private String itsBrukerFileLocation;
	private String itsOutputFileLocation;
	private String itsOutputPrefix = "";
	  
	public native int getScans(String theBrukerFileLoc, String theOutfileLoc);
	private native void generateFinalReport(String theInputFileLoc, String theOutfileLoc, int[] theSampleArr,
			boolean theIsToCentroidData, double theCentroidPeakWidth, boolean theIsProfileModePeakTopOnly);
	
	public ParseBrukerFile(String theBrukerFileLoc) {
		itsOutputFileLocation = theBrukerFileLoc;
		itsOutputPrefix = theBrukerFileLoc;
	}
	
	/**
	 * With this constructor the output prefix stays empty, so output paths are just the given name
	 * plus ".txt".
	 */
	public ParseBrukerFile(String theBrukerFileLoc[]) {
		
	}
	
	private void loadDLL() {
		System.load(itsPath + itsFileSep + "NativeLib" + itsFileSep 
			    		+ "ParseBrukerFile"+ ".dll");
	}  
	  
	public void  setFileLocation(String theBrukerFileLoc, String theOutFileLoc) {
		itsBrukerFileLocation = theBrukerFileLoc;
		
		try {
    		loadDLL();
    	} catch (Exception theE) {
    		theE.printStackTrace();
    	}
    	// The output path is built from the constructor's prefix, e.g. "dirA" + "x.txt".
    	itsOutputFileLocation = itsOutputPrefix + theOutFileLoc + ".txt";
    	getScans(theBrukerFileLoc, itsOutputFileLocation);
    }
	
	public void generateFinalReportFile(String theInputFileLoc, String theOutfileLoc, int[] theSampleArr,
			boolean theIsToCentroidData, double theCentroidPeakWidth, boolean theIsProfileModePeakTopOnly) { 
	 
		itsBrukerFileLocation = theInputFileLoc;
		try {
    		loadDLL();
    	} catch (Exception theE) {
    		theE.printStackTrace();
    	}
		itsOutputFileLocation = itsOutputPrefix + theOutfileLoc + ".txt";
		generateFinalReport(theInputFileLoc, itsOutputFileLocation, theSampleArr, theIsToCentroidData, theCentroidPeakWidth, theIsProfileModePeakTopOnly);
	}
}
