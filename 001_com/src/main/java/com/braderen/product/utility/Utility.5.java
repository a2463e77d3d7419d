package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Utility 
{
	private static RandomAccessFile itsProfileDetailsRaf = null ; 
	private static RandomAccessFile itsProfileDetailsOtherDataRaf = null ;
	public static Map<Integer,ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static String itsParentFileFolderPath = "" ;
	private static String itsLipidQuantitationProfileDetailsFolderPath = "" ;
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE"); 
	private static String FILE_SEP = System.getProperty("file.separator");
	private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");

	/**
	 * This method is used to fetch the <code>ScanDetails</code> objects 
	 * stored in the folder specified by the parameter.
	 * 
	 * @param		theParentFolderPath	<code>String</code> that specifies the folder path of the parent.
	 * @return		<code>Map</code> contains the key value pair, where the key
	 * 				is the profileNo and value is the <code>ScanDetails</code>.
	 * */
	private static Map<Integer,ScanDetails> getCurrentFileProfileScanDetailsMap (String theParentFolderPath)
	{
		Map<Integer,ScanDetails> aProfileScanDetailsMap = new HashMap<Integer, ScanDetails>();
		RandomAccessFile aRaf = null ;
		ObjectInputStream aOIS = null ;
		FileInputStream aInputStream = null ;
		File aCurrentFile = new File(theParentFolderPath + System.getProperty("file.separator") + FileBundle.getValue("SCAN_DETAILS_FILE"));
		
		if (!aCurrentFile.exists())
			return aProfileScanDetailsMap ;
		try
		{
			aRaf = new RandomAccessFile (aCurrentFile,FileBundle.getValue("READ_MODE"));
			aInputStream = new FileInputStream(aRaf.getFD());
			aOIS = new ObjectInputStream (aInputStream);
			aProfileScanDetailsMap = (Map <Integer, ScanDetails>)aOIS.readObject() ;
			aInputStream.close();
			aRaf.close();
			aOIS.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aProfileScanDetailsMap;
	}
	
	/** This method writes the profile details to the relevant file path of the
	 * Quantitation profile.
	 * 
	 * @param	theProfileNo				<code>int</code> specifies the profile no.
	 * @param	theProfileDetails			<code>ProfileDetailsData</code> specifies the profile
	 * 										details of the particular profile no.
	 * @param	theProfileType				<code>int</code> specifies the type of profile details.
	 */
	public static void writeLipidQuantitationProfileDetails(int theProfileNo, ProfileDetailsData theProfileDetails, int theProfileType)
	{		
		List aIntensityList = null;
		List aChargeStateList = null;
		List aSubList = null;
		Map aMZChargeStateMap = null;
		ByteBuffer aMZBuffer  = null ;
		ByteBuffer aIntensityChargeStateBuffer = ByteBuffer.allocate(128) ;
		int aTotalSize = 0;
		int aMZNumberOfBytes = 0 ;
		int aChargeStateNumberOfBytes = 0 ;
		int aIntensityChargeStateNumberOfBytes = 0 ;
		long aMZOffSet = -1 ;
		long aIntensityChargeStateOffSet = -1 ;
		
		try
		{
			if (theProfileType == 10)
			{
				aMZBuffer = ByteBuffer.allocate(128);
				aMZChargeStateMap = theProfileDetails.getMzChargeStateMap();
				aTotalSize	= aMZChargeStateMap.size() ;
				aChargeStateNumberOfBytes = aTotalSize  ; // 1 byte for each charge state size of array
				aMZNumberOfBytes = aTotalSize * 8 ; // 8 bytes for each double to store mz.
				
				// The 128-byte default holds 16 m/z doubles; for example 20 entries need 160
				// bytes, so a larger buffer is allocated.
				if(aMZBuffer.capacity() < aMZNumberOfBytes) 
					aMZBuffer = ByteBuffer.allocate(aMZNumberOfBytes);
				else
					aMZBuffer.clear();

				if(aIntensityChargeStateBuffer.capacity() < aChargeStateNumberOfBytes) 
					aIntensityChargeStateBuffer = ByteBuffer.allocate(aChargeStateNumberOfBytes);
				else
					aIntensityChargeStateBuffer.clear();
				// New data is always appended at the current end of the file, so earlier profiles
				// keep their offsets.
				aMZOffSet = itsProfileDetailsRaf.length();
			}
			else
			{
				if (theProfileType != 11)
					return ;
				aChargeStateList   = theProfileDetails.getChargeList();
				aIntensityList  = theProfileDetails.getIntensityList();
				aTotalSize	= aIntensityList.size() ;
				aChargeStateNumberOfBytes = aTotalSize  ; // 1 byte for each charge state size of array
				// Example: 10 peaks take 10 * 8 + 10 = 90 bytes, which fits in the default
				// 128-byte buffer.
				aIntensityChargeStateNumberOfBytes = aTotalSize * 8 + aChargeStateNumberOfBytes ; // 8 bytes for each intensity double, 1 byte for each charge state
				if(aIntensityChargeStateBuffer.capacity() < aIntensityChargeStateNumberOfBytes) 
					aIntensityChargeStateBuffer = ByteBuffer.allocate(aIntensityChargeStateNumberOfBytes);
				else
					aIntensityChargeStateBuffer.clear();
			}
			
			// This end-of-file position becomes the profile's offset in its ScanDetails, which the
			// reader seeks to.
			aIntensityChargeStateOffSet = itsProfileDetailsOtherDataRaf.length();
			ScanDetails aProfileScanDetails = new ScanDetails();
			if (theProfileType == 10)
			{
				// Key order comes from the caller's map; the reader rebuilds a TreeMap, so entries
				// read back sorted by m/z.
				Iterator aMZchargeIT = aMZChargeStateMap.keySet().iterator();
				double aCurrentMZ = 0;
				int aChargeState = 0;
				while(aMZchargeIT.hasNext())
				{
					aCurrentMZ = (Double) aMZchargeIT.next();
					aChargeState = (Integer) aMZChargeStateMap.get(aCurrentMZ);
					aMZBuffer.putDouble(aCurrentMZ);
					// The cast keeps only the low 8 bits, so a charge stored here must lie in
					// -128..127 to read back unchanged.
					aIntensityChargeStateBuffer.put((byte)aChargeState);
				}
				byte [] aMZbyteArray = aMZBuffer.array();
				itsProfileDetailsRaf.seek(aMZOffSet);
				// Only aMZNumberOfBytes bytes are written; the rest of a reused 128-byte array is
				// not written.
				itsProfileDetailsRaf.write(aMZbyteArray,0,aMZNumberOfBytes);
				
				aProfileScanDetails.setSize(aTotalSize);
				
				byte [] aChargeStatebyteArray = aIntensityChargeStateBuffer.array();
				itsProfileDetailsOtherDataRaf.seek(aIntensityChargeStateOffSet);
				itsProfileDetailsOtherDataRaf.write(aChargeStatebyteArray,0,aChargeStateNumberOfBytes);
				
				// This records the length of the whole backing array, which can be larger than the
				// bytes actually written, such as 128 for a short profile.
				aProfileScanDetails.setProfileDetailsBytesToRead(aChargeStatebyteArray.length);				
				aProfileScanDetails.setProfileDetailsOffSet(aIntensityChargeStateOffSet);
			}
			else
			{
				int aCharge = -1 ;
				for (int i = 0 ; i<aTotalSize ;i++)
				{
					aIntensityChargeStateBuffer.putDouble((Double)aIntensityList.get(i));
					// Only the first charge of each sub-list is stored; any further charges for
					// that peak are dropped.
					aSubList = (List)aChargeStateList.get(i);
					aCharge = (Integer)aSubList.get(0);
					aIntensityChargeStateBuffer.put((byte)aCharge);
				}
				
				aProfileScanDetails.setSize(aTotalSize);
				
				byte [] aIntensityChargeStateByteArray = aIntensityChargeStateBuffer.array();
				itsProfileDetailsOtherDataRaf.seek(aIntensityChargeStateOffSet);
				itsProfileDetailsOtherDataRaf.write(aIntensityChargeStateByteArray,0,aIntensityChargeStateNumberOfBytes);
				
				aProfileScanDetails.setProfileDetailsBytesToRead(aIntensityChargeStateByteArray.length);				
				aProfileScanDetails.setProfileDetailsOffSet(aIntensityChargeStateOffSet);
			}
			
			// The entry goes only into the in-memory map; it reaches disk only when the map file
			// is written later.
			scanDetailsMap.put(theProfileNo, aProfileScanDetails);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/** This method reads the profile details to the relevant file path of the
	 * Quantitation profile 
	 * 
	 * @param	theProfileNo		<code>int</code> specifies the profile no.
	 * @param	theParentProfileNo	<code>int</code> specifies the parent profile no.
	 * @param	theProfileType		<code>int</code> specifies the type of profile details.
	 */
	public static ProfileDetailsData readLipidQuantitationProfileDetails(int theProfileNo, int theParentProfileNo, 
			int theProfileType, String theSampleName, String theExperimentName)
	{
		ProfileDetailsData aProfileDetails = null;
		ScanDetails aProfileScanDetails = null;
		
		try
		{
			// This opens the streams and, going by its use here, fills scanDetailsMap for the
			// parent profile, so the lookup below depends on it being called first.
			openProfileDetailsStreamForLipidQuantitaion(String.valueOf(theParentProfileNo), theProfileType, theSampleName, 
					theExperimentName);
			if (scanDetailsMap.get(theProfileNo) != null)
			{
				aProfileScanDetails = (ScanDetails)scanDetailsMap.get(theProfileNo);
				aProfileDetails = new ProfileDetailsData();
				List<Double> aIntensityList = null;
				List<Double> aMByZList = null;
				List<List<Integer>> aChargeStateList = null;
				Map<Double,Integer> aMZChargeStateMap = null;
				int aTotalMZCount = aProfileScanDetails.getSize() ;
				int aChargeStateBytesToRead = -1 ;
				int aMZBytesToRead = -1 ;
				int aIntensityChargeStateBytesToRead = -1 ;
				ByteBuffer aMZBuffer = ByteBuffer.allocate(128);
				ByteBuffer aIntensityChargeStateBuffer = ByteBuffer.allocate(128);
				
				// Example: 50 m/z values need 400 bytes, more than 128, so a 800-byte buffer
				// (twice the need) is allocated.
				aMZBytesToRead = aTotalMZCount * 8 ; // 8 bytes each mz value;
				
				if(aMZBuffer.capacity() < aMZBytesToRead) 
					aMZBuffer = ByteBuffer.allocate(2 * aMZBytesToRead);
				else
					aMZBuffer.clear();
				
				// m/z values are always read from offset 0, not from the stored profile offset, so
				// this gives the first profile's m/z block in that file.
				itsProfileDetailsRaf.seek(0);
				itsProfileDetailsRaf.read(aMZBuffer.array(),0,aMZBytesToRead);
				
				if (theProfileType == 10)
				{
					double aMZ = 0 ;
					int aChargeState = 0 ;
					aMZChargeStateMap = new TreeMap<Double, Integer>();
					
					aChargeStateBytesToRead = aTotalMZCount  ;  // one byte for a charge state;
					
					if(aIntensityChargeStateBuffer.capacity() < aChargeStateBytesToRead) 
						aIntensityChargeStateBuffer = ByteBuffer.allocate(2 * aChargeStateBytesToRead);
					else
						aIntensityChargeStateBuffer.clear();

					itsProfileDetailsOtherDataRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
					itsProfileDetailsOtherDataRaf.read(aIntensityChargeStateBuffer.array(),0,aChargeStateBytesToRead); 
					
					for (int i =0 ; i<aTotalMZCount ; i++)
					{
						aMZ = new Double (aMZBuffer.getDouble());
						// get() returns a signed byte, so charges read back in the range
						// -128..127.
						aChargeState = aIntensityChargeStateBuffer.get();
						aMZChargeStateMap.put(aMZ, aChargeState);
					}	
					aProfileDetails.setMzChargeStateMap(aMZChargeStateMap);
				}
				else
				{
					aMByZList = new ArrayList<Double>();
					aIntensityList = new ArrayList<Double>();
					aChargeStateList = new ArrayList<List<Integer>>();
					List<Integer> aSubList = null;
					// A fresh 128-byte buffer replaces the one allocated above, so the capacity
					// check starts from 128 again.
					aIntensityChargeStateBuffer = ByteBuffer.allocate(128);
					// Each record is 9 bytes, matching the write order: an 8-byte intensity
					// followed by one charge byte.
					aIntensityChargeStateBytesToRead = aTotalMZCount * 8 + aTotalMZCount  ; // one byte for a charge state and 8 bytes for each intensity;
					
					if(aIntensityChargeStateBuffer.capacity() < aIntensityChargeStateBytesToRead) 
						aIntensityChargeStateBuffer = ByteBuffer.allocate(2 * aIntensityChargeStateBytesToRead);
					else
						aIntensityChargeStateBuffer.clear();

					itsProfileDetailsOtherDataRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
					itsProfileDetailsOtherDataRaf.read(aIntensityChargeStateBuffer.array(),0,aIntensityChargeStateBytesToRead); 
					for (int i =0 ; i<aTotalMZCount ; i++)
					{
						aMByZList.add(new Double (aMZBuffer.getDouble()));
						// The intensity double and the charge byte must be read in this order, the
						// same order they were written.
						aIntensityList.add(new Double (aIntensityChargeStateBuffer.getDouble()));
						aSubList = new ArrayList<Integer>();
						aSubList.add((int)aIntensityChargeStateBuffer.get());
						aChargeStateList.add(aSubList);
					}
					
					
					aProfileDetails.setMzList(aMByZList);
					aProfileDetails.setIntensityList(aIntensityList);
					aProfileDetails.setChargeList(aChargeStateList);	
				}
			}
			else
				return null;
		}
		catch(Exception theEx)
		{
			// On an exception the partially filled ProfileDetailsData, or null if none was created
			// yet, is returned.
			theEx.printStackTrace();
		}
		return aProfileDetails;
	}
	
	/** 
	* This method creates the NoOfHitsList file for ProfileDetails based on the profile type passed.
	* 
	* @param	theNoOfHitsList	<code>List</code> contains no of hits for the corresponding m/z values.
	* @param	theProfileNo	<code>int</code> contains the profile no of particular profile for which No of Hits file is created.
	* @param	theProfileType	<code>int</code> specifies the profile type (i.e LCMS Profile or TreeProfile).
	*/
	public static void writeNoOfHitsListFile(List<Integer> theNoOfHitsList,int theProfileNo,int theProfileType)
	{
		List<Integer> aNoOfHitsList = null ;
		ByteBuffer aBuffer = ByteBuffer.allocate(128) ;
		RandomAccessFile aRAF = null ;
		File aScanFile = null ;
		String aParentFolderPath = "";
		int aTotalSize = 0 ;
		int aNumberOfBytesToWrite = 0 ;
		
		try
		{
			// Profile type 17 writes into the aligned peaklist folder or the LCMS parent folder,
			// chosen by itsIsPeaklistAlignment; all other types use itsParentFileFolderPath.
			if (theProfileType == 17)
			{
				if(itsIsPeaklistAlignment)
					aParentFolderPath = itsAlignedPeaklistFileFolderPath ;
				else
					aParentFolderPath = itsLCMSParentFolderPath ;
			}
			else
				aParentFolderPath = itsParentFileFolderPath ;
			
			aScanFile = new File(aParentFolderPath + System.getProperty("file.separator") + theProfileNo + "_"+ FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
			
			// Any old file is removed first so a shorter list leaves no trailing data from an
			// earlier write.
			if(aScanFile.exists())
				aScanFile.delete() ;
			
			aNoOfHitsList = (List<Integer>)theNoOfHitsList ;
			aTotalSize = aNoOfHitsList.size() ;
			// Each hit count is a 4-byte int; 40 counts need 160 bytes, so the 128-byte buffer is
			// replaced.
			aNumberOfBytesToWrite = aTotalSize * 4 ;
			aRAF = new RandomAccessFile(aScanFile,READ_WRITE_MODE);
			
			if(aBuffer.capacity() < aNumberOfBytesToWrite) 
				aBuffer = ByteBuffer.allocate( aNumberOfBytesToWrite);
			else
				aBuffer.clear();
			
			for( int i = 0 ; i < aTotalSize; i++)
			{
				aBuffer.putInt( aNoOfHitsList.get(i)); 
			}
			aRAF.seek(0);
			aRAF.write(aBuffer.array(),0,aNumberOfBytesToWrite);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		try
		{	if(aRAF != null)
				aRAF.close();
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	/** This method is used to create Charge State file of
	 * the profile.
	 * 
	 * @param	theChargeStateList		<code>List</code> that contains the charge state
	 * 									of all profile.
	 * @param		theProfileNo				<code>int</code> specifies the profile no
	 * 									for which charge state is calculated.
	 */
	public static void writeChargeStateListFile(List<List<Integer>> theChargeStateList,int theProfileNo)
	{
		List<Integer> aSubList = null ;
		ByteBuffer aBuffer = ByteBuffer.allocate(16) ;
		RandomAccessFile aRAF = null ;
		try
		{
			// The file holds one record per peak: a length byte followed by that many charge
			// bytes.
			File aScanFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") + theProfileNo + "_"+ FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			
			if(aScanFile.exists())
				aScanFile.delete() ;
			int aTotalSize = theChargeStateList.size() ;
			int aNumberOfBytesToWrite = 0 ;
			int aCharge = 0 ;
			byte aChargeListSize = 0 ;
			aRAF = new RandomAccessFile(aScanFile,READ_WRITE_MODE);
			aRAF.seek(0);
			for( int i = 0 ; i < aTotalSize; i++)
			{
				aSubList = theChargeStateList.get(i) ;
				// A sub-list longer than 127 entries wraps to a negative byte, and the 16-byte
				// buffer holds at most 15 charges per record before put overflows.
				aChargeListSize = (byte)aSubList.size();
				aBuffer.put( aChargeListSize); 
				for (int aChargeState : aSubList)
				{
					aCharge = aChargeState ;
					aBuffer.put( (byte)aCharge);
				}
				// Example: charges [2, 3] are written as 3 bytes: 2, 2, 3.
				aNumberOfBytesToWrite = aChargeListSize + 1 ;
				aRAF.write(aBuffer.array(),0,aNumberOfBytesToWrite);
				aBuffer.clear();
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		try
		{	
			if(aRAF != null)
				aRAF.close();
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	/** This method fetches the charge list from the charge state profile
	 * details file for the particular profile no. which are shown in the 
	 * lipid quantitation tree file.
	 * 
	 * @param	theChargeStateScanFile 		<code>File</code> contains details of charge states for profile nos
	 * 												with profile details
	 * @param	theTotalMZCount			<code>int</code> specifies the total m/z values of the profile.
	 */
	private static List<ArrayList<Integer>> getChargeStateListFromFile (File theChargeStateScanFile, int theTotalMZCount)
	{
		RandomAccessFile aRAF = null;
		List<ArrayList<Integer>> aChargeList = new ArrayList<ArrayList<Integer>>() ;
		ArrayList<Integer> aSubChargeList = null ;
		try
		{
			if(!theChargeStateScanFile.exists())
			{
				return null;
			}
			// Opened in read-write mode even though it is only read, so a missing or read-only
			// file fails here.
			aRAF = new RandomAccessFile(theChargeStateScanFile,READ_WRITE_MODE);
			int aTotalMZCount 			= theTotalMZCount; 
			int aNumberOfBytesToRead = (int)aRAF.length();
			ByteBuffer aBuffer = ByteBuffer.allocate(aNumberOfBytesToRead);
			aRAF.seek(0);
			aRAF.read(aBuffer.array(),0,aNumberOfBytesToRead);
			byte aChargeListSize = 0 ;
			// The record count comes from theTotalMZCount, not from the file length; if the count
			// exceeds the stored records, get() throws and the method returns null.
			for(int i = 0 ; i < aTotalMZCount ; i++)
			{
				aChargeListSize = aBuffer.get() ;
				aSubChargeList = new ArrayList<Integer>();
				for(byte j = 0 ; j < aChargeListSize ; j++)
				{
					aSubChargeList.add((int)aBuffer.get());
				}
				aChargeList.add(aSubChargeList);
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			// On failure the file is not closed here, because the close step below is skipped by
			// this return.
			return null;
		}
		try
		{
			if(aRAF != null)
				aRAF.close();
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
		return aChargeList;
	}
	
	/*********************************************************************************************/
//=========================Methods For Deletion=====================================================//                 
	private static String itsLCMSProfileDetailsFolderPath = "" ;
	private static File itsLCMSPeakBaseFileNameFile = null;
	private static String itsLCMSParentFolderPath = "";
	private static String itsAlignedPeaklistFileFolderPath = "";
	public static boolean itsIsPeaklistAlignment = false ;
	private static RandomAccessFile itsAlignedPeaklistRaf = null;
	private static RandomAccessFile itsLCMSProfileDetailsRaf = null ;
	
	/** 
	 * This method removes the LCMS profile details for the particular profile no. passed.
	 * 
	 * @param	theProfileNo	<code>int</code> specifies the profile no.
	 */
	public static void deleteLCMSProfileDetails(int theProfileNo)
	{
		try
		{
			String aParentFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theProfileNo;
			itsLCMSPeakBaseFileNameFile = new File( aParentFolderPath + FILE_SEP + FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			// This call sets itsIsPeaklistAlignment, which decides which of the two cached streams
			// is closed below.
			readLCMSPeakBaseFileNameFile();
			if(itsIsPeaklistAlignment)
			{
				// The cached stream is closed before the folder is deleted, because an open file
				// inside it can block the delete.
				if(itsAlignedPeaklistRaf != null)
				{
					itsAlignedPeaklistRaf.close() ;
					itsAlignedPeaklistRaf = null ;
				}
				itsAlignedPeaklistFileFolderPath = "" ;
			}
			else
			{
				if(itsLCMSProfileDetailsRaf != null)
				{
					itsLCMSProfileDetailsRaf.close() ;
					itsLCMSProfileDetailsRaf = null ;
				}
				itsLCMSParentFolderPath = "" ;
			}
			deleteProfileDetailsFolder (aParentFolderPath);
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}

	private static String itsMSandMSMSProfileDetailsFolderPath = ""; 
	public static boolean isProfileScanDetailsMapEmpty = false;
	private static String itsPreviousParentFileFolderPath = "";

	/** 
	 * This method removes all profile details and charge state file list details related to a 
	 * particular profile no. 
	 * 
	 * @param	theProfileNo	<code>int</code> specifies the profile no.
	 * @param	theParentName	<code>String</code> specifies the parent name.
	 */
	public static void deleteMSProfileNodeProfileDetails(int theProfileNo, String theParentName)
	{
		String aParentFolderPath = "" ;
		if(theParentName == null || theParentName.equals(""))
			return ;
		aParentFolderPath = itsMSandMSMSProfileDetailsFolderPath + FILE_SEP + theParentName ;

		// The scan-details map is reloaded from disk only when the parent folder changes, so
		// repeated deletes under one parent share one in-memory map.
		if(!aParentFolderPath.equals(itsParentFileFolderPath) )
		{
			itsParentFileFolderPath = aParentFolderPath ;
			scanDetailsMap = getCurrentFileProfileScanDetailsMap(itsParentFileFolderPath);
		}
		scanDetailsMap.remove((int)theProfileNo);
		
		// An emptied map records its folder so updateProfileScanDetailsMapFile can later remove
		// the whole folder.
		if(scanDetailsMap.size() == 0)
		{
			itsPreviousParentFileFolderPath = itsParentFileFolderPath;
			isProfileScanDetailsMapEmpty = true;
		}
		deleteNoOfHitsAndChargeStateFile(theProfileNo);
	}

	/** 
	 * This method removes profile details of the parent node, if the children of parent node and parent node itself is deleted.
	 *  
	 */
	public static void updateProfileScanDetailsMapFile()
	{
		try
		{
			// An empty map means no profiles remain, so the folder is deleted instead of writing
			// an empty map file.
			if(scanDetailsMap.isEmpty() || isProfileScanDetailsMapEmpty)
			{
				if (itsProfileDetailsRaf != null)
				{
					itsProfileDetailsRaf.close();
					itsProfileDetailsRaf = null ;
				}
				if(!itsPreviousParentFileFolderPath.equals(""))
				{
					deleteProfileDetailsFolder(itsPreviousParentFileFolderPath);
					// The flag is cleared only when a folder path was recorded; otherwise it stays
					// set for the next call.
					isProfileScanDetailsMapEmpty = false;
				}
			}
			else
			{
				writeProfileScanDetailsMapFile(scanDetailsMap,itsParentFileFolderPath);
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
		// Clearing the path forces deleteMSProfileNodeProfileDetails to reload the map from disk
		// on its next call.
		itsParentFileFolderPath = "" ;
	}

	/** 
	 * This method removes the lipid quantitation profile details for the particular profile no. passed.
	 * 
	 * @param	theProfileNo	<code>int</code> specifies the profile no.
	 */
	public static void deleteLipidQuantitationProfileDetails(int theProfileNo)
	{
		String aParentFolderPath = itsLipidQuantitationProfileDetailsFolderPath + FILE_SEP + theProfileNo ;
		try
		{
			// Both streams are closed and set to null before deletion so no open file blocks the
			// delete and later calls do not reuse a closed stream.
			if (itsProfileDetailsRaf != null) 
			{
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}
			if (itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			deleteProfileDetailsFolder(aParentFolderPath);
			itsParentFileFolderPath = "" ;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
	}

	/** 
	 * This method removes the profile details folder passed as parameter.
	 * 
	 * @param	theParentFolderPath	<code>String</code> specifies the path of profile details folder to be deleted.
	 */
	public static void deleteProfileDetailsFolder(String theParentFolderPath)
	{
		File aParentFolder = new File (theParentFolderPath) ;
		
		try
		{
			if (aParentFolder.isDirectory())
			{
				// Children are removed first because File.delete fails on a non-empty directory.
				for (File aCurrentFile : aParentFolder.listFiles())
				{
					deleteProfileDetailsFolder (aCurrentFile.getAbsolutePath());
				}
			}
			try 
			{
				// A path that is already gone is skipped silently; a failed delete is only
				// reported to stderr, and deletion continues.
				if ( aParentFolder.exists() && !aParentFolder.delete())
				{
					throw new IOException ("Utility.deleteProfileDetailsFolder " + ": Cannot delete File " + aParentFolder.getAbsolutePath());
				}
			}	
			catch (IOException theEx) 
			{
				System.err.println(theEx.getMessage());
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
	}
}
