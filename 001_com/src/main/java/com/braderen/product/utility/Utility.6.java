package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps two profile-details streams open at once, one for LCMS peak detection and one for aligned
 * peaklists. All state is static, so only one profile folder per kind is open at a time and
 * callers share it.
 */
public class Utility {

	private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
	private static RandomAccessFile itsAlignedPeaklistRaf = null;
	private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static Map<Integer, ScanDetails> alignedPeaklistScanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static String itsLCMSProfileDetailsFolderPath = "";
	private static String itsLCMSParentFolderPath = "";
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	private static String itsAlignedPeaklistFileFolderPath = "";
	private static String itsLCMSPeaklistDetectionBaseFileName = null;
	private static String FILE_SEP = System.getProperty("file.separator");
	private static File itsLCMSPeakBaseFileNameFile = null;
	
	/**
	 * Selects which stream writeLCMSProfileDetailsFile appends to. openLCMSProfileDetailsStream
	 * and closeLCMSProfileDetailsStream both change it, so a write must follow the open for the
	 * same mode.
	 */
	public static boolean itsIsPeaklistAlignment = false;
	
	/**
	 * Opens the details file under the given profile folder, creating the folder if needed. It
	 * loads that folder's scan details map and closes any stream of the same kind that was open
	 * before. Exceptions are only printed, so on failure the previous stream and map stay in
	 * place.
	 */
	public static void openLCMSProfileDetailsStream(String theParentProfileName, boolean theIsRANSANAligner) {

		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentProfileName;

		try {
			
			itsLCMSPeakBaseFileNameFile = new File(aCurrentProfileDetailsFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE")); 
			
			// The base file name file is read only outside alignment and only if no base name is
			// cached yet. In every other case the alignment flag is taken from the caller.
			if(itsLCMSPeakBaseFileNameFile.exists() && (!itsIsPeaklistAlignment) && itsLCMSPeaklistDetectionBaseFileName == null) {
				readLCMSPeakBaseFileNameFile();
			} else {
				itsIsPeaklistAlignment = theIsRANSANAligner;
			}

			// A null profile name still updates the alignment flag above, but opens nothing.
			if (theParentProfileName == null)
				return;
			 
			// The requested folder's stream is already open
			if ((!itsIsPeaklistAlignment && aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsLCMSParentFolderPath))
					|| (itsIsPeaklistAlignment && aCurrentProfileDetailsFolderPath
					.equalsIgnoreCase(itsAlignedPeaklistFileFolderPath))) {
				return;
			}
			
			if(itsLCMSPeakBaseFileNameFile.exists())
				readLCMSPeakBaseFileNameFile();
			else
				itsLCMSPeaklistDetectionBaseFileName = null;

			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);

			if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory()) {
				aParentProfileFolderFile.mkdirs();
			}
			
			if (itsIsPeaklistAlignment) {
				
				itsAlignedPeaklistFileFolderPath = aCurrentProfileDetailsFolderPath;
				alignedPeaklistScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				
				if(itsAlignedPeaklistRaf != null) {
					itsAlignedPeaklistRaf.close();
				}
				
				itsAlignedPeaklistRaf =  new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"),READ_WRITE_MODE);
				
				// Aligned output does not use the peak detection base name, so the cached value is
				// cleared after opening.
				itsLCMSPeaklistDetectionBaseFileName = null;

			} else {
				
				itsLCMSParentFolderPath = aCurrentProfileDetailsFolderPath;
				lcmsScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				
				if(itsLCMSProfileDetailsRaf != null) {
					itsLCMSProfileDetailsRaf.close();
				}
				
				itsLCMSProfileDetailsRaf =  new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"),READ_WRITE_MODE);
				
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

	}

	

	/**
	 * Writes the scan details map of the chosen kind to its folder, then closes both streams. A
	 * folder whose details file is still empty (length 0) is deleted, so no profile folder is left
	 * behind without data. The alignment flag and base name are reset for the next open.
	 */
	public static void closeLCMSProfileDetailsStream(boolean theIsAlignedPeaklist) {
		
		long aLCMSFileLength = 0;
		
		try {
			if(theIsAlignedPeaklist) {
				writeProfileScanDetailsMapFile(alignedPeaklistScanDetailsMap, itsAlignedPeaklistFileFolderPath);
				itsIsPeaklistAlignment = true;
				// When closing an aligned peaklist, the base file name file is checked in the
				// aligned folder rather than the LCMS one.
				itsLCMSPeakBaseFileNameFile = new File(itsAlignedPeaklistFileFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE")); 
			} else {
				writeProfileScanDetailsMapFile(lcmsScanDetailsMap, itsLCMSParentFolderPath);
			}
			
			// This throws NullPointerException if no open call has set the file first. Only
			// IOException is caught here, so that exception reaches the caller.
			if(!itsLCMSPeakBaseFileNameFile.exists())
				writeLCMSPeakbaseFileNameFile();
			
			if (itsLCMSProfileDetailsRaf != null) {
				aLCMSFileLength = itsLCMSProfileDetailsRaf.length();
				itsLCMSProfileDetailsRaf.close();
				itsLCMSProfileDetailsRaf = null;
				// The length is taken before close because the folder is deleted only when nothing
				// was ever written to it.
				if(!itsLCMSParentFolderPath.equals("") && aLCMSFileLength == 0)
					Utility.deleteProfileDetailsFolder(itsLCMSParentFolderPath);
				itsLCMSParentFolderPath = "";
			}
			if(itsAlignedPeaklistRaf != null) {
				aLCMSFileLength = itsAlignedPeaklistRaf.length();
				itsAlignedPeaklistRaf.close();
				itsAlignedPeaklistRaf = null;
				if(!itsAlignedPeaklistFileFolderPath.equals("") && aLCMSFileLength == 0)
					Utility.deleteProfileDetailsFolder(itsAlignedPeaklistFileFolderPath);
				itsAlignedPeaklistFileFolderPath = "";
			}
			itsLCMSPeakBaseFileNameFile = null;
			itsIsPeaklistAlignment = false;
			itsLCMSPeaklistDetectionBaseFileName = null;
		} catch (IOException theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Appends one profile record at the end of the currently selected stream. It stores the
	 * record's offset, its byte count and the point count in the scan details map under
	 * theProfileNo. A later put with the same profile number replaces the old entry, but the older
	 * bytes stay in the file.
	 */
	public static void writeLCMSProfileDetailsFile(	int theProfileNo , 
													ProfileDetailsData theProfileDetails, 
													int theMSLevel, 
													int theExtraBytes, 
													int profileType) {
		List<Double> aMByZList 				= null;
		List<Double> aIntensityList 		= null;
		List<Double> aRetentionTimeList 	= null;
		List<Integer> aRowIndexList 		= null;
		List<Integer> aMatchedMSMSDataFileCountList = null;
		List<Integer> aSubChargeList 		= null;
		List<Integer> aProductIonChargeList = null;
		List<List<Integer>> aChargeStateList = null;
		List<String> aBaseFileNameList 		= null;
		List<String> aCEFAdductList 		= null;  
		List<String> aIonTypeList 			= null;
		List<String> aIsotopicLevelList 	= null;

		ByteBuffer aBuffer = ByteBuffer.allocate(128);

		String aIonType 		= "";
		String aCEFAdduct 		= "";
		String aBaseFileName 	= "";
		String aIsotopicLevel 	= "";
		
		ScanDetails aProfileScanDetails = null;
		
		List driftTimeListL = null;
		List similarityScoreListL = null;  
		
		// Profile types 22 and 23 carry drift time data
		if(profileType == 22 || profileType == 23)
		{
			driftTimeListL = theProfileDetails.getDriftTimeList();
			similarityScoreListL = theProfileDetails.getSimilarityScoreListL();
		 }

		try {
			
			aMByZList 		= theProfileDetails.getMzList();
			aIntensityList 	= theProfileDetails.getIntensityList();
			aChargeStateList = theProfileDetails.getChargeList();
			int aTotalSize 	= aMByZList.size();
			
			int aNumOfBytes = 0;
			byte aChargeListSize = 0;
			byte aIonTypeLength = 0;
			byte aCEFAdductLength = 0;
			byte aIsotopicLevelLength = 0;
			short aBaseFileNameLength = 0;

			if (theMSLevel == 1 || theMSLevel == 0) {

				// Per point there are 8 bytes each for m/z and intensity and 1 byte for the charge
				// count, plus 2 bytes and theExtraBytes per record. For example, 10 points give
				// 160 + 10 + 2 = 172 bytes, plus theExtraBytes. The charge values themselves and
				// the string bytes are not counted here, so the caller must cover them through
				// theExtraBytes.
				aNumOfBytes = aNumOfBytes + ((aTotalSize * 8 * 2) + (aTotalSize)+ 2) + theExtraBytes;
				if(profileType == 22 || profileType == 23)
				{
				 aNumOfBytes = aNumOfBytes + (aTotalSize*8);
				 aNumOfBytes = aNumOfBytes + (aTotalSize*8);
				}
				aRetentionTimeList 	= theProfileDetails.getRetentionTimeList();
				aCEFAdductList 		= theProfileDetails.getCefAdductList();
				aIonTypeList 		= theProfileDetails.getIonTypeList();
				aBaseFileNameList 	= theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList 	= theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMsmsDataFileCountList();
				aRowIndexList 		= theProfileDetails.getRowIndexList();

				// RT list | ion type, adduct and isotopic label lengths | row index list
				aNumOfBytes = aNumOfBytes + (aTotalSize * 8) 
										  + (aTotalSize * 3)
										  + (aTotalSize * 4);

			} else {
				aNumOfBytes = aNumOfBytes + theExtraBytes;
			}
			// This covers the record-type byte written first. The two short-valued fields are
			// added per branch below.
			aNumOfBytes += 2;

			// The record is always appended at the current end of file, and readers locate it
			// through this offset.
			long aOffSet = 0;
			if (itsIsPeaklistAlignment) {
				aOffSet = itsAlignedPeaklistRaf.length();
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
			}

			// write MZ/Z List here
			if (theMSLevel == 0) {
				if (itsIsPeaklistAlignment) {
					aNumOfBytes += (aTotalSize*2);
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 0);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						// Counts and lengths are cast to byte or short, so a charge list or string
						// longer than 127 (or 32767) wraps and corrupts the record. A string
						// length counts chars, while getBytes uses the platform charset, so
						// non-single-byte characters misalign the field.
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							// Writing -1 as the length marks a null label, so readers can tell it
							// apart from an empty one (0).
							aBuffer.put((byte) -1);
						}
						
						aBaseFileName = aBaseFileNameList.get(i);
						if(aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if(aBaseFileNameLength > 0)
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
						} else {
							aBuffer.putShort((short) -1);
						}
					}

				} else {
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 0);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
					}
				}

			} else if (theMSLevel == 1) {
				aNumOfBytes += (aTotalSize * 2);
				if (itsIsPeaklistAlignment) {
					aNumOfBytes += (aTotalSize * 2);
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
						
						aBaseFileName = aBaseFileNameList.get(i);
						if(aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if(aBaseFileNameLength > 0)
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
						} else {
							aBuffer.putShort((short) -1);
						}
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
					}

				} else {
					// The first record written without alignment fixes the base file name kept for
					// this stream. This throws if the base name list is empty.
					if(itsLCMSPeaklistDetectionBaseFileName == null)
						itsLCMSPeaklistDetectionBaseFileName = aBaseFileNameList.get(0);
					
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) (aSubChargeList.size());
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
						
						// The match count is written only when the list lines up with the points;
						// otherwise 0 is written, so each point always takes a 2-byte slot.
						if(aMatchedMSMSDataFileCountList != null && aMatchedMSMSDataFileCountList.size() == aMByZList.size())
							aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						else
							aBuffer.putShort((short) 0);

					}

				}
			} else {
				if (aBuffer.capacity() < aNumOfBytes) {
					aBuffer = ByteBuffer.allocate(aNumOfBytes);
				} else {
					aBuffer.clear();
				}
				aBuffer.put((byte) 2);
				for (int i = 0; i < aTotalSize; i++) {
					
					if(profileType == 22 || profileType == 23)
					{
					
					 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
				     aBuffer.putDouble(aVal);
					
					aVal = ((Double)similarityScoreListL.get(i)).doubleValue();
					
					aBuffer.putDouble(aVal);
					}
					// MZList
					aBuffer.putDouble(aMByZList.get(i));

					// Intensity
					aBuffer.putDouble(aIntensityList.get(i));

					// Charge
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) (aSubChargeList.size());
					aBuffer.put(aChargeListSize);
					for (int aCharge: aSubChargeList) {
						aBuffer.put((byte) aCharge);
					}
				}
			}

			// The array is the whole backing buffer, so its length can exceed aNumOfBytes. Only
			// aNumOfBytes bytes reach the file, while the map records the array length as the
			// bytes to read.
			byte[] aLCMSDataArray = aBuffer.array();
			
			aProfileScanDetails = new ScanDetails();
			aProfileScanDetails.setSize(aTotalSize);
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aLCMSDataArray.length);

			if(itsIsPeaklistAlignment) {
				
				// If the buffer overflows, put throws before this point, so no partial record is
				// written and the map is left unchanged.
				itsAlignedPeaklistRaf.seek(aOffSet);
				itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aNumOfBytes);
				alignedPeaklistScanDetailsMap.put(theProfileNo, aProfileScanDetails);
			}
			else
			{
				itsLCMSProfileDetailsRaf.seek(aOffSet);
				itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aNumOfBytes);
				lcmsScanDetailsMap.put(theProfileNo, aProfileScanDetails);
				
			}
			aBuffer.clear();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

	}
 
	
}
