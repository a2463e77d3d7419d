package com.braderen.product.utility;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility {

	// Random access instance for LCMS profile details file
	private static RandomAccessFile itsLCMSProfileDetailsRaf = null;// store INSTANCE of RAF for LCMS File.
	private static RandomAccessFile itsAlignedPeaklistRaf = null;// store INSTANCE of RAF for aligned peaklist File.
	private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<Integer, ScanDetails>();// LCMS File
																										// ScanDetailsMap,It
																										// Stores
																										// OffSet and
																										// BytesToRead.
	private static Map<Integer, ScanDetails> alignedPeaklistScanDetailsMap = new HashMap<Integer, ScanDetails>();// Aligned
																													// peaklist
																													// ScanDetailsMap,
																													// It
																													// Stores
																													// OffSet
																													// and
																													// BytesToRead.
	private static String itsLCMSProfileDetailsFolderPath = "";// Store's the folder path of
																// LCMS profile details.
	private static String itsLCMSParentFolderPath = "";// Store's Profile Folder Path.
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");// Store's the value of
																					// READ_WRITE_MODE .
	private static String itsAlignedPeaklistFileFolderPath = "";// Store's the path of Aligned Peaklist File Folder Path
	private static String itsLCMSPeaklistDetectionBaseFileName = null;// Store's BaseFileName of Peaklist.
	private static String FILE_SEP = System.getProperty("file.separator");// Store's value of file.separator
	private static File itsLCMSPeakBaseFileNameFile = null;// peakBaseFileNameFile created .
	public static boolean itsIsPeaklistAlignment = false;// It is Alignment or not?

	/****************************************************************************************************************************
	 * Description......: Opens the profile details file of the given parent profile for update. Before switching,
	 * the scan details map and the peak base file name file of the previously opened profile are written.
	 * 
	 * @param theParentProfileName Name of the parent profile folder
	 * @param theIsRANSANAligner   true if the aligned peaklist file is to be opened
	 ******************************************************************************************************************************/
	public static void openLCMSProfileDetailsStreamForUpdate(String theParentProfileName, boolean theIsRANSANAligner) {
		// The folder path is built before the checks below, so it is compared case-insensitively
		// with whichever profile folder is currently open.
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentProfileName;
		try {
			// The previous mode is kept because the save step below must write the map and folder
			// of the profile being left, not the one being opened.
			boolean itsIsPreviousPeaklistAlignmentValue = itsIsPeaklistAlignment;
			// The mode flag is updated before the early return, so it holds the requested mode
			// even when the folder is already open and nothing else changes.
			itsIsPeaklistAlignment = theIsRANSANAligner;
			// Nothing to do if the requested profile folder is already open
			if (theParentProfileName == null || !itsIsPeaklistAlignment
					&& aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsLCMSParentFolderPath)
					|| itsIsPeaklistAlignment
					&& aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsAlignedPeaklistFileFolderPath)) {
				return;
			}
			// Save the scan details of the previously opened profile
			if (itsIsPreviousPeaklistAlignmentValue) {
				writeProfileScanDetailsMapFile(alignedPeaklistScanDetailsMap, itsAlignedPeaklistFileFolderPath);
				itsLCMSPeakBaseFileNameFile = new File(itsAlignedPeaklistFileFolderPath + FILE_SEP
						+ FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			} else {
				writeProfileScanDetailsMapFile(lcmsScanDetailsMap, itsLCMSParentFolderPath);
				itsLCMSPeakBaseFileNameFile = new File(itsLCMSParentFolderPath + FILE_SEP
						+ FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			}
			BufferedWriter aWriter = null;
			try {
				// An aligned profile only records the aligned flag. An empty folder path means no
				// profile of that kind has been opened yet, so nothing is written.
				if (itsIsPreviousPeaklistAlignmentValue && !itsAlignedPeaklistFileFolderPath.equals("")) {
					aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
					aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY") + Boolean.toString(true));
					aWriter.flush();
					aWriter.close();
				} else if (!itsLCMSParentFolderPath.equals("")) {
					aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
					// A detection profile also records the base file name taken from its first
					// level-1 record. That name is null if no such record was written.
					aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY") + Boolean.toString(false) + "\n");
					aWriter.write(MenuBundle.getValue("BASE_FILE_NAME_KEY") + itsLCMSPeaklistDetectionBaseFileName);
					aWriter.flush();
					aWriter.close();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			// The next folder's base file name file is prepared here, and its base name is reset
			// so the next level-1 write takes it again from its own data.
			itsLCMSPeakBaseFileNameFile = new File(aCurrentProfileDetailsFolderPath + FILE_SEP
					+ FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			itsLCMSPeaklistDetectionBaseFileName = null;
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory()) {
				// The folder is created before the random access file is opened, because opening
				// it in the configured mode needs an existing parent directory.
				aParentProfileFolderFile.mkdirs();
			}
			// Open the profile details file of the requested profile
			if (itsIsPeaklistAlignment) {
				itsAlignedPeaklistFileFolderPath = aCurrentProfileDetailsFolderPath;
				// The map is loaded from the new folder so that further writes extend the entries
				// already stored there.
				alignedPeaklistScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				// The previous file of the same kind is closed before it is replaced. Files of the
				// other kind stay open.
				if (itsAlignedPeaklistRaf != null) {
					itsAlignedPeaklistRaf.close();
				}
				itsAlignedPeaklistRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP
						+ FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
				itsLCMSPeaklistDetectionBaseFileName = null;
			} else {
				itsLCMSParentFolderPath = aCurrentProfileDetailsFolderPath;
				lcmsScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				if (itsLCMSProfileDetailsRaf != null) {
					itsLCMSProfileDetailsRaf.close();
				}
				itsLCMSProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP
						+ FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/****************************************************************************************************************************
	 * Description......: Writes the LCMS profile details for Align data.
	 * 
	 * @param theProfileNo      Profile no. of the scan in the profile cache file
	 * @param theProfileDetails Profile details object to be written in the cache
	 *                          file
	 * @param theMSLevel        MS level of the scan
	 ******************************************************************************************************************************/
	public static void writeLCMSProfileDetailsFileForUpdate(int theProfileNo, ProfileDetailsData theProfileDetails,
			int theMSLevel) {
		List<Double> aMByZList = null;// Stores Mz List List
		List<Double> aIntensityList = null;// Stores Intensities List
		List<Double> aRetentionTimeList = null;// Stores RetentionTime List
		List<Integer> aRowIndexList = null;// Stores RowIndexes List
		List<Integer> aMatchedMSMSDataFileCountList = null;// Stores matchedMSMSDataFileCount List
		List<Integer> aSubChargeList = null;// Store's SubList of ChargeList
		List<List<Integer>> aChargeStateList = null;// Stores ChargeState List
		List<String> aBaseFileNameList = null;// Stores BaseFileName List
		List<String> aCEFAdductList = null;// Stores cefAdduct List
		List<String> aIonTypeList = null;// Stores IonList
		List<String> aIsotopicLevelList = null;// Stores Levels List
		ByteBuffer aBuffer = ByteBuffer.allocate(512);
		String aIonType = ""; // Stores ION type.
		String aCEFAdduct = "";// Stores CEFADDUCT.
		String aBaseFileName = "";// Stores Base File Name.
		String aIsotopicLevel = "";// Stores Isotopic Level.
		ScanDetails aProfileScanDetails = null;// Store's ProfileDataPoint. i.e OffSet & BytetoRead.
		try {

			aMByZList = theProfileDetails.getMzList();// Get's The MzList
			aIntensityList = theProfileDetails.getIntensityList();// Get's The IntensityList
			aChargeStateList = theProfileDetails.getChargeList();// Get's The Chargestate list
			int aTotalSize = aMByZList.size();
			int aMZIntensityPairNoOfBytes = 0;// It stores No of bytes required
			int aProfileDetailsTotalBytesWritten = 0;// It stores total no of Bytes written.
			byte aChargeListSize = 0;// It stores Size of the ChargeList.
			byte aIonTypeLength = 0;// It stores Ion Length.
			byte aCEFAdductLength = 0;// It stores cefAdduct Length.
			byte aIsotopicLevelLength = 0;// It stores IsotopicLevel Length.
			short aBaseFileNameLength = 0;// It stores BaseFileName Length.
			if (theMSLevel == 1 || theMSLevel == 0) {
				aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				aCEFAdductList = theProfileDetails.getCefAdductList();
				aIonTypeList = theProfileDetails.getIonTypeList();
				aBaseFileNameList = theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList = theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMsmsDataFileCountList();
				aRowIndexList = theProfileDetails.getRowIndexList();
			}
			long aOffSet = 0;

			if (itsIsPeaklistAlignment) {
				// Records are always appended. The offset is the file length before this write,
				// and it becomes the start stored in the scan details.
				aOffSet = itsAlignedPeaklistRaf.length();
				itsAlignedPeaklistRaf.seek(aOffSet);
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
				itsLCMSProfileDetailsRaf.seek(aOffSet);
			}

			byte[] aLCMSDataArray = null;
			// Each record written here starts with one level tag byte (0, 1 or 2). The counter is
			// raised once before the loop, so only the first chunk carries the tag.
			if (theMSLevel == 0) {

				// In a level 0 record, the tag counts only for the first chunk, because the
				// counter is reset to 0 after each chunk is written.
				aMZIntensityPairNoOfBytes++;
				aBuffer.put((byte) 0);
				for (int i = 0; i < aTotalSize; i++) {
					aBuffer.putDouble(aMByZList.get(i));
					aBuffer.putDouble(aIntensityList.get(i));
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					aBuffer.put(aChargeListSize);
					for (int aCharge : aSubChargeList) {
						aBuffer.put((byte) aCharge);
					}
					aBuffer.putDouble(aRetentionTimeList.get(i));
					aBuffer.putInt(aRowIndexList.get(i));
					aIonType = aIonTypeList.get(i);
					aIonTypeLength = (byte) aIonType.length();
					aBuffer.put(aIonTypeLength);
					if (aIonTypeLength > 0) {
						aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
					}
					aCEFAdduct = aCEFAdductList.get(i);
					aCEFAdductLength = (byte) aCEFAdduct.length();
					aBuffer.put(aCEFAdductLength);
					if (aCEFAdductLength > 0) {
						aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
					}
					aIsotopicLevel = aIsotopicLevelList.get(i);
					// A null isotopic level is stored as a length byte of -1 with no characters,
					// so it adds no content bytes to the count.
					if (aIsotopicLevel != null) {
						aIsotopicLevelLength = (byte) aIsotopicLevel.length();
						aBuffer.put(aIsotopicLevelLength);
						if (aIsotopicLevelLength > 0) {
							aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						}
					} else {
						aIsotopicLevelLength = 0;
						aBuffer.put((byte) -1);
					}

					// The count is three doubles (24), the row index int (4), the content bytes,
					// and four length bytes (4). For example, the first chunk with two charges,
					// ion type "M", an empty adduct and a null isotopic level is 1+24+4+2+1+0+0+4
					// = 36.
					aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 24 + 4 + aChargeListSize + aIonTypeLength
							+ aCEFAdductLength + aIsotopicLevelLength + 4;

					aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
					// Only the counted bytes of the shared backing array are written. The buffer
					// is cleared after each chunk so the next chunk starts at index 0.
					aLCMSDataArray = aBuffer.array();
					if (itsIsPeaklistAlignment) {
						itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					} else {
						itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					}
					aMZIntensityPairNoOfBytes = 0;
					aBuffer.clear();
				}
			} else if (theMSLevel == 1) {
				// An aligned level-1 record also stores a base file name per chunk, with a
				// two-byte length where -1 means null.
				if (itsIsPeaklistAlignment) {
					aMZIntensityPairNoOfBytes++;
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						aBuffer.putDouble(aMByZList.get(i));
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge : aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if (aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if (aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if (aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if (aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aIsotopicLevelLength = 0;
							aBuffer.put((byte) -1);
						}
						aBaseFileName = aBaseFileNameList.get(i);
						if (aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if (aBaseFileNameLength > 0) {
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
							}
						} else {
							aBaseFileNameLength = 0;
							aBuffer.putShort((short) -1);
						}
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						// The count is 24, 4, and 2 for the matched MS/MS count short, plus the
						// content bytes, plus 6 for the four length bytes and the two-byte base
						// name length.
						aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 24 + 4 + 2 + aChargeListSize
								+ aIonTypeLength + aBaseFileNameLength + aCEFAdductLength + aIsotopicLevelLength + 6;

						aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
						aLCMSDataArray = aBuffer.array();
						itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
						aMZIntensityPairNoOfBytes = 0;
						aBuffer.clear();
					}
				} else {
					// In detection mode, the base file name is not stored per chunk. It is taken
					// once from the first entry and later written to the base file name file when
					// the profile is switched.
					if (itsLCMSPeaklistDetectionBaseFileName == null) {
						itsLCMSPeaklistDetectionBaseFileName = aBaseFileNameList.get(0);
					}
					aMZIntensityPairNoOfBytes++;
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						aBuffer.putDouble(aMByZList.get(i));
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge : aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if (aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if (aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if (aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if (aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aIsotopicLevelLength = 0;
							aBuffer.put((byte) -1);
						}
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						// This is the same as the aligned count but without the base name, so only
						// the four length bytes are added (4).
						aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 24 + 4 + 2 + aChargeListSize
								+ aIonTypeLength + aCEFAdductLength + aIsotopicLevelLength + 4;

						aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
						aLCMSDataArray = aBuffer.array();
						itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
						aMZIntensityPairNoOfBytes = 0;
						aBuffer.clear();
					}
				}
			} else {
				// An MS level above 1 stores only m/z, intensity and charges. Each chunk takes 16
				// bytes, plus 1 for the charge count and 1 per charge. For example, one charge
				// gives 18, or 19 with the tag.
				aMZIntensityPairNoOfBytes++;// 1
				aBuffer.put((byte) 2);// 1
				for (int i = 0; i < aTotalSize; i++) {
					aBuffer.putDouble(aMByZList.get(i));// 8+8=16
					aBuffer.putDouble(aIntensityList.get(i));
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					aBuffer.put(aChargeListSize);// 1
					for (int aCharge : aSubChargeList) {
						aBuffer.put((byte) aCharge);// 1*(size)
					}
					aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 16 + aChargeListSize + 1;
					aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
					aLCMSDataArray = aBuffer.array();
					if (itsIsPeaklistAlignment) {
						itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					} else {
						itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					}
					aMZIntensityPairNoOfBytes = 0;
					aBuffer.clear();
				}
			}

			// The scan details record the number of pairs, the start offset and the total bytes,
			// so that one read can get the whole profile back. An existing entry for the same
			// profile number is replaced, and the earlier bytes stay in the file.
			aProfileScanDetails = new ScanDetails();
			aProfileScanDetails.setSize(aTotalSize);
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aProfileDetailsTotalBytesWritten);
			if (itsIsPeaklistAlignment) {
				alignedPeaklistScanDetailsMap.put(theProfileNo, aProfileScanDetails);
			} else {
				lcmsScanDetailsMap.put(theProfileNo, aProfileScanDetails);
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/*****************************************************************************************************************************
	 * Description......: Recursive function, copies the content of source directory to destination directory.
	 * 
	 * @param theInputDir  Source location
	 * @param theOutputDir Destination location
	 ****************************************************************************************************************************/

	public static void copyDirectory(File theInputDir, File theOutputDir) {
		try {
			// Directories are walked recursively and plain files are copied. Only the last level
			// of the output directory is created, so its parent must already exist.
			if (theInputDir.isDirectory()) {
				if (!theOutputDir.exists()) {
					theOutputDir.mkdir();
				}
				String[] aFileList = theInputDir.list();
				for (String aFile : aFileList) {
					copyDirectory(new File(theInputDir, aFile), new File(theOutputDir, aFile));
				}
			} else {
				// Any failure is printed and the rest is left as is. A copy that fails partway can
				// leave some files and folders already copied.
				CopyFile(theInputDir, theOutputDir);
			}
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/*****************************************************************************************************************************
	 * Description......: Copies a file from source file location to destination
	 * 
	 * @param theInputFile   Input file object
	 * @param theOutputFile  Output file object
	 * 
	 ******************************************************************************************************************************/

	public static void CopyFile(File theInputFile, File theOutputFile) throws Exception {
		// Both streams are opened before copying. If the output cannot be opened, the exception is
		// passed to the caller.
		FileInputStream aInputStream = new FileInputStream(theInputFile);
		FileOutputStream aOutputStream = new FileOutputStream(theOutputFile);
		byte[] aBuf = new byte[1024];
		int i = 0;
		// The file is copied in 1024-byte blocks, and each block writes only the number of bytes
		// actually read.
		while ((i = aInputStream.read(aBuf)) != -1) {
			aOutputStream.write(aBuf, 0, i);
		}
		aInputStream.close();
		aOutputStream.close();

	}

	/*****************************************************************************************************************************
	 * Description......: Writes the ChromatogramInformation object details in a cache file
	 * 
	 * @param chromatogramInformation Chromatogram information object
	 * @param theParentFolderPath     Parent folder path of the profile cache file
	 * 
	 ******************************************************************************************************************************/

	public static void writeChromatogramInfoFile(ChromatogramInformation chromatogramInformation,
			String theParentFolderPath) {

		try {
			// Nothing is written for an empty folder path, a null object, or a negative maximum
			// intensity or ion current. An existing cache file is then left unchanged.
			if (theParentFolderPath.equals("") || chromatogramInformation == null
					|| chromatogramInformation.getMaxBasePeakIntensity() < 0
					|| chromatogramInformation.getMaxTotalIonCurrent() < 0) {
				return;
			}
			// Get the file object of the cache file to be written
			File aFile = new File(theParentFolderPath + System.getProperty("file.separator")
					+ FileBundle.getValue("CHROMATOGRAM_INFORMATION_FILE"));

			// Writing the object details in the file
			FileOutputStream aOutputStream = new FileOutputStream(aFile);
			// The object is written with standard Java serialization, so ChromatogramInformation
			// must be serializable for this to succeed.
			ObjectOutputStream aOOS = new ObjectOutputStream(aOutputStream);
			aOOS.writeObject(chromatogramInformation);
			aOOS.flush();

			// Close stream
			aOutputStream.close();
			aOOS.close();

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
}
