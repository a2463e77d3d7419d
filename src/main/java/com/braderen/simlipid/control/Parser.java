package com.braderen.simlipid.control;

import com.braderen.product.database.ProfileModule;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** This Parser is an abstract class. 	
 This class will serve as an interface from the controller and the corresponding 
 parsers can be called based upon the file type of profile required to be parsed.*/

public abstract class Parser {
	/** 
	 * Method to parse the profile data file.
	 * 
	 * @param theFile. Can be any profile data file(MSP, PEP.XML, RAW or PKL file) 
	 * chosen from the AddMapFrame. 
	 * @return Object.
	 * 
	 */
	public abstract Object parse(File theFile);
	
	/** Default implementation returns an empty map. */
	public Map parse(File theFile, List theAlreadyLoadedScanNoList){
		// Readers that support skipping already loaded scans override this method.
		return new HashMap();
	}
	
	/** 
	 * Method to parse the profile data file.
	 * 
	 * @param theFile. Can be any profile data file(MSP, PEP.XML, RAW or PKL file) 
	 * chosen from the AddMapFrame. 
	 * @return Object.
	 * 
	 */
	public abstract Object parse(File theFile, String theOutputPath);

	/** 
	 * Shows the parser output; does nothing by default.
	 */
	public void showOutput(){
		return;
	}
	/**
	 * Empty by default; readers that need a profile module override it.
	 */
	public void setProfileModule(ProfileModule theProfileModule){
	}
}
