package com.braderen.product.utility;
import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility {

	/**
	 * The two files below are static, so only one profile folder is open at a time across the
	 * whole class; opening another closes both.
	 */
	private static RandomAccessFile	itsProfileDetailsRaf				= null;
	private static RandomAccessFile	itsProfileDetailsOtherDataRaf		= null;
	/**
	 * Holds one entry per profile number for the open folder, replaced wholesale whenever a
	 * different folder is opened.
	 */
	public static Map<Integer, ScanDetails>	scanDetailsMap				= new HashMap<Integer, ScanDetails>();

	private static String			itsParentFileFolderPath				= "";
	private static String			itsLipidQuantitationProfileDetailsFolderPath	= "";
	private static String			READ_WRITE_MODE					= FileBundle.getValue("READ_WRITE_MODE");

	/**
	 * Opens the profile details files of the given profile for writing.
	 * Creates the profile folder if it does not exist yet.
	 * 
	 */

	public static void openProfileDetailsStreamForLipidQuantitaion(String theParentProfileName, int theProfileType, String theSampleName,
			String theExperimentName)
	{
		try
		{
			String aFileSep = System.getProperty("file.separator");
			String aCurrentProfileDetailsFolderPath = "";
			if (theParentProfileName == null)
			{
				return;
			}
			else
			{
				aCurrentProfileDetailsFolderPath = itsLipidQuantitationProfileDetailsFolderPath + aFileSep + theExperimentName + aFileSep
						+ theSampleName + aFileSep + theParentProfileName;
				// Reopening the folder that is already open returns early and keeps the current
				// files and map; the comparison ignores case.
				if (aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath))
				{
					return;
				}
				// The path is recorded before the files are opened, so a failure below still makes
				// the next call with the same path return early.
				itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
			}
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory())
			{
				aParentProfileFolderFile.mkdirs();
			}

			// The map is loaded from the folder before the files are reopened, so it matches the
			// new folder.
			scanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
			if (itsProfileDetailsRaf != null)
			{
				itsProfileDetailsRaf.close();
			}

			// Holds mz, intensity, charge and related per-point data; each profile is appended to
			// the end and located through scanDetailsMap.
			itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep
					+ FileBundle.getValue("MZ_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
			// For data other than MZ and intensity, we are storing it in another file for each profile.
			if (itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
			}

			itsProfileDetailsOtherDataRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep
					+ FileBundle.getValue("INTENSITY_CS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);

		}
		catch (IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Appends one profile record to the open details file and records its offset and length in
	 * scanDetailsMap under theProfileNo.
	 */
	public static void writeMSandMSMSProfileDetails(int theProfileNo, ProfileDetailsData theProfileDetails,
						int theProfileType,	int theChargeStateCount, int theExtraBytes)
	{
		List aMByZList = null;
		List aIntensityList = null;
		List aRetentionTimeList = null;
		List aDriftTimeList = null;
		List aCEFAdductList = null;
		List aIonTypeList = null;
		List<ArrayList<Integer>> aChargeList = null;
		List<Integer> aSubList=null;
		
		ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);

		String aAdduct = "";
		String aIonType = "";
		
		ScanDetails scanDetailsL = null;

		try
		{
			// Get the MZList, intensity list and the charge state list. 
			aMByZList = theProfileDetails.getMzList();
			aIntensityList = theProfileDetails.getIntensityList();
			aRetentionTimeList = theProfileDetails.getRetentionTimeList();
			
			// Drift times are read only for types 16, 22 and 23; for other types the drift-time
			// bytes are never counted.
			if(theProfileType == 22
					|| theProfileType == 23
					||theProfileType == 16){
				aDriftTimeList = theProfileDetails.getDriftTimeList();	
			}
						
			aCEFAdductList = theProfileDetails.getCefAdductList();
			aIonTypeList = theProfileDetails.getIonTypeList();
			aChargeList = theProfileDetails.getChargeList();
			
			boolean isAgilentCEFAdductAvailable = false;
			boolean isRetentionTimeAvailable = false;
			boolean isDriftTimeAvailable = false;
			
			if(aCEFAdductList!=null && !aCEFAdductList.isEmpty()){
				isAgilentCEFAdductAvailable = true;
			}
			
			if(aRetentionTimeList!=null && !aRetentionTimeList.isEmpty()){
				isRetentionTimeAvailable = true;
			}
			
			if(aDriftTimeList!=null && !aDriftTimeList.isEmpty()){
				isDriftTimeAvailable = true;
			}
			
			// Records are appended, so the current file length is the new record's offset.
			long aProfileDetailsOffSet = itsProfileDetailsRaf.length();
			
			// Core data: 8 bytes for mz and 8 bytes for intensity per point,
			// plus 1 byte per charge state and 1 byte per charge list size.
			int aTotalMZCount = aMByZList.size(); 
			// The base size counts 16 bytes per point, one size byte per point and one byte per
			// charge. For example, 3 points with 4 charges in total give 3*16 + (4 + 3) = 55
			// bytes; a retention-time list adds 3*8 = 24.
			int aProfileDetailsNoOfBytes = aTotalMZCount*16 + (theChargeStateCount + aTotalMZCount);	
			if(isRetentionTimeAvailable){
				aProfileDetailsNoOfBytes+=aTotalMZCount*8;	
			}
			
			if(isDriftTimeAvailable){
				aProfileDetailsNoOfBytes+=aTotalMZCount*8;
			}
			
			// theExtraBytes must already cover the ion-type and adduct characters; the extra point
			// counts are their per-point length bytes, and the 2 adds room for the leading flag
			// byte.
			if(theExtraBytes > 0)
			{
				if(isAgilentCEFAdductAvailable){
					aProfileDetailsNoOfBytes = aProfileDetailsNoOfBytes + theExtraBytes + 2*aTotalMZCount + 2;	
				}
				else{
					aProfileDetailsNoOfBytes = aProfileDetailsNoOfBytes + theExtraBytes + aTotalMZCount + 2;
				}
			}

			byte aAdductLen = 0; 
			byte aChargeListSize = 0;
			byte aIonTypeLength = 0;
			
			if(aProfileDetailsBuffer.capacity() < aProfileDetailsNoOfBytes) //if memory is less than required
			{							
				aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsNoOfBytes);
			}
			else{
				aProfileDetailsBuffer.clear();
			}			
						
			// Type 16 uses this layout only when both time lists are present; otherwise it falls
			// through to the plain mz, intensity and charge layout.
			if(theProfileType==16 && isRetentionTimeAvailable && isDriftTimeAvailable){
				for(int i=0;i<aTotalMZCount;i++){
	    		   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
	    	       aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());

	    	       aSubList = aChargeList.get(i);
	    	       
	    	       // The charge count and each charge are stored as single bytes, so values above
	    	       // 127 wrap around.
	    	       aChargeListSize = (byte)aSubList.size(); 

	    	       aProfileDetailsBuffer.put(aChargeListSize); //1byte
		    		  	       
	   	       	for (int aCharge : aSubList) {
	   	       		aProfileDetailsBuffer.put((byte)aCharge);	
	   	       }
	   	       
	   	       	aProfileDetailsBuffer.putDouble(((Double)aRetentionTimeList.get(i)).doubleValue());
	   	    	aProfileDetailsBuffer.putDouble(((Double)aDriftTimeList.get(i)).doubleValue());	   	       
				}			
			}	
		    else if(theProfileType==15){				
		    	if(isAgilentCEFAdductAvailable){
		    		// A leading flag of 1 tells readers that each point ends with an adduct
		    		// string; 2 means it does not.
		    		aProfileDetailsBuffer.put((byte)1); //1byte
		    		
		    		for(int i=0;i<aTotalMZCount;i++){
		    		   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aRetentionTimeList.get(i)).doubleValue());
		    	     
		    	       aSubList = aChargeList.get(i);
		    	       aChargeListSize = (byte)aSubList.size(); 

		    	       aProfileDetailsBuffer.put(aChargeListSize); //1byte
			    		  	       
		   	       	for (int aCharge : aSubList) {
		   	       		aProfileDetailsBuffer.put((byte)aCharge);	
		   	       }
		    		   
		    	    aIonType = (String)aIonTypeList.get(i);
	   	  		    // The stored length is the character count, and that many bytes of the encoded
	   	  		    // string are written after it.
	   	  		    aIonTypeLength = (byte)aIonType.length();
	   	  		   
	   	  		    aProfileDetailsBuffer.put(aIonTypeLength);
	   	  		    
	   	  		if(aIonTypeLength > 0)
	   	  			aProfileDetailsBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
	   			    
				   	aAdduct = (String)aCEFAdductList.get(i);
				   	aAdductLen = (byte)aAdduct.length();
				   	
				   	aProfileDetailsBuffer.put(aAdductLen);
				   	
				   	if(aAdductLen > 0)
				   		aProfileDetailsBuffer.put(aAdduct.getBytes(), 0, aAdductLen);		    		   
		    		}
		    	}
		    	else{
		    		aProfileDetailsBuffer.put((byte)2); //1byte
		    		
		    		for(int i=0;i<aTotalMZCount;i++){
		    		   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aRetentionTimeList.get(i)).doubleValue());
		    	   
		    	       aSubList = aChargeList.get(i);
		    	       aChargeListSize = (byte)aSubList.size(); 

		    	       aProfileDetailsBuffer.put(aChargeListSize); //1byte
			    		  	       
		   	       	for (int aCharge : aSubList) {
		   	       		aProfileDetailsBuffer.put((byte)aCharge);	
		   	       }
		    		   
			    	aIonType = (String)aIonTypeList.get(i);
	   	  		    aIonTypeLength = (byte)aIonType.length();
	   	  		   
	   	  		    aProfileDetailsBuffer.put(aIonTypeLength);
	   	  		    
	   	  		if(aIonTypeLength > 0)
	   	  			aProfileDetailsBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
	   	  
		    		}
		    	}		    	   	  
			}	    	
		    else if(theProfileType == 22 
		    					|| theProfileType==23){
		    	
		    	for(int i=0;i<aTotalMZCount;i++){
		    	   // For types 22 and 23 the drift time comes before mz and intensity, unlike the
		    	   // other layouts.
		    	   aProfileDetailsBuffer.putDouble(((Double)aDriftTimeList.get(i)).doubleValue());
		    	   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
		    	   aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
		    	     
		    	   aSubList = aChargeList.get(i);
		    	   aChargeListSize = (byte)aSubList.size(); 

		    	   aProfileDetailsBuffer.put(aChargeListSize);

		   	       	for (int aCharge : aSubList) {
		   	       		aProfileDetailsBuffer.put((byte)aCharge);	
		   	       }
		     	}	    			    				    		
		    }	    
		    else{
				for(int i=0;i<aTotalMZCount;i++){
				   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
				   aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
				     
				   aSubList = aChargeList.get(i);
				   aChargeListSize = (byte)aSubList.size();
				   
				   aProfileDetailsBuffer.put(aChargeListSize);

				   for (int aCharge : aSubList) {
					   aProfileDetailsBuffer.put((byte)aCharge);	
				  }
				}
			}
		    
		    // The point count is stored so readers know how many entries to parse from the record.
		    scanDetailsL = new ScanDetails();
		    scanDetailsL.setSize(aTotalMZCount);
		    
		    byte[] aProfileDetailsBufferArray = aProfileDetailsBuffer.array();	
		    itsProfileDetailsRaf.seek(aProfileDetailsOffSet);
		    itsProfileDetailsRaf.write(aProfileDetailsBufferArray);
		    
		    scanDetailsL.setProfileDetailsOffSet(aProfileDetailsOffSet);
			// Readers use this byte count, not the length of the buffer array.
			scanDetailsL.setProfileDetailsBytesToRead(aProfileDetailsNoOfBytes);
						
			aProfileDetailsBuffer.clear();
			
			// A second write for the same profile number replaces the earlier map entry, while the
			// earlier bytes stay in the file.
			scanDetailsMap.put(theProfileNo, scanDetailsL);	
							
		} catch (Exception theEx) {
			// Errors are only printed; if the write fails, the map is not updated for this
			// profile.
			theEx.printStackTrace();
		}					
	}
}
