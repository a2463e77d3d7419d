package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility
{
	private static RandomAccessFile itsProfileDetailsRaf = null, itsProfileDetailsOtherDataRaf = null;	
	/**
	 * Shared across all callers and keyed by profile number. readMSandMSMSProfileDetails looks
	 * entries up here after opening the stream.
	 */
	public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static String itsMSandMSMSProfileDetailsFolderPath = "", 
						  itsParentFileFolderPath = "", 
						  itsLipidQuantitationProfileDetailsFolderPath="",
						  itsLCMSProfileDetailsFolderPath="";
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE"), DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION"),itsDatapointFileFolderPath;
	public static ChromatogramInformation chromatogramInformation = new ChromatogramInformation();
	
	/**
	 * Decodes one profile's peak records from the open profile details file into a
	 * ProfileDetailsData. Returns null when no ScanDetails exists for theProfileNo. If any
	 * exception is thrown, it prints the trace and returns whatever object was built so far,
	 * possibly with no lists set.
	 */
	public static ProfileDetailsData readMSandMSMSProfileDetails(int theProfileNo, String theParentName, int theProfileType)
	{
		ProfileDetailsData aProfileDetailsObj = null;
		int aTotalMZCount = 0, aNoOfHitsFileSize =0, aMSLevel = -1;
		List<Double> aIntensityList = null, aMByZList = null, aDriftTimeList = null, aRetentionTimeList = null;
		List<String> aIonTypeList = null, aCEFAdductList = null;
		ByteBuffer aProfileDetailsBuffer = null;
		List<ArrayList<Integer>> aChargeList = null;
		ArrayList<Integer> aSubChargeList = null, aNoOfHitsList = null;
		byte byteIndex = 0;
		int LIST_INITIAL_SIZE = 128;
		boolean isAgilent = false, isWaters = false, isMSLevelOne = false;
		byte aCEFAdductLength = 0, aChargeListSize = 0, aIonTypeLength = 0;
		byte[] aCEFAdductByteArray = null, aIonTypeByteArray = null;
		String aCEFAdduct = "", aIonType = "";
		int aProfileDetailsBytesToRead = 0;
		RandomAccessFile aNoOfHitsRAF = null;
		ScanDetails scanDetailsL = null;
		try
		{
			Utility.openProfileDetailsStream(theParentName,theProfileType);
			if(scanDetailsMap.get(theProfileNo) == null)
					return null;			
			scanDetailsL = scanDetailsMap.get(theProfileNo);
			aProfileDetailsObj = new ProfileDetailsData();
			aMByZList = new ArrayList<Double>(LIST_INITIAL_SIZE);
			aIntensityList = new ArrayList<Double>(LIST_INITIAL_SIZE);
			aChargeList = new ArrayList<ArrayList<Integer>>(LIST_INITIAL_SIZE);
			aNoOfHitsList = new ArrayList<Integer>(LIST_INITIAL_SIZE);
			aTotalMZCount = scanDetailsL.getSize();
			aProfileDetailsBytesToRead = scanDetailsL.getProfileDetailsBytesToRead();
			aProfileDetailsBuffer = ByteBuffer.allocate(LIST_INITIAL_SIZE);
			// Reads below 128 bytes reuse the default buffer. Larger reads get twice the requested
			// size. Both cases leave position 0, so the first get starts at the record's first
			// byte.
			if(aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead)
				aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
			else
				aProfileDetailsBuffer.clear();
			itsProfileDetailsRaf.seek(scanDetailsL.getProfileDetailsOffSet());
			// This reads into the backing array and leaves the buffer position at 0. The relative
			// gets below therefore walk the record from its start, big-endian as ByteBuffer
			// defaults.
			itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
			// This file holds one int per m/z entry, in the same order as the profile record. When
			// it is absent, every entry gets 0 hits, so all lists stay aligned by index.
			File aNoOfHitsFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") +  
							             theProfileNo + "_" + FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN );
			if(aNoOfHitsFile.exists() == true)
			{
				aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile,READ_WRITE_MODE);
				aNoOfHitsFileSize = (int)aNoOfHitsRAF.length();
				ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsFileSize);
				aNoOfHitsRAF.seek(0);
				aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsFileSize);
				// Field order per entry: m/z, intensity, charge count byte, that many charge
				// bytes, retention time, drift time. It must match the writer byte for byte, or
				// every later entry is misread.
				if(theProfileType == 16) // Waters Profile
				{
					isWaters =true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aDriftTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
					}
				}
				else if(theProfileType == 15) // Agilent Profile
				{
					isAgilent = true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aIonTypeList = new ArrayList<String>(LIST_INITIAL_SIZE);
					// In this layout a single MS level byte precedes all entries. Level 1 entries
					// also carry a CEF adduct string after the ion type.
					aMSLevel = aProfileDetailsBuffer.get();
					if(aMSLevel == 1) // MS LEVEL ONE
					{
						isMSLevelOne = true;
						aCEFAdductList = new ArrayList<String>(LIST_INITIAL_SIZE);
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							// String lengths and charge counts are signed bytes. A value of 128 or
							// more reads as negative, so the loop is skipped and no bytes are
							// consumed.
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength;byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							// Resetting to "" makes an entry with a zero length store an empty
							// string instead of the previous entry's ion type.
							aIonType = "";
							aCEFAdductLength = aProfileDetailsBuffer.get();
							if(aCEFAdductLength > 0)
							{
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								for(byteIndex = 0; byteIndex < aCEFAdductLength; byteIndex++)
									aCEFAdductByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							aCEFAdductList.add(aCEFAdduct);
							// Resetting to "" keeps a zero-length adduct from inheriting the
							// previous entry's value.
							aCEFAdduct = "";
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
					}
					else // other MS levels
					{
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength;byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
					}
				}
				else if(theProfileType == 22 || theProfileType == 23) // profiles with drift time
				{
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					double aMZTemp = 0;
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;;
					for(int i=0;i<aTotalMZCount;i++)
					{
						aDriftTimeList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aMZTemp = Double.parseDouble(decimalFormatL.format(aProfileDetailsBuffer.getDouble()));
						aMByZList.add(new Double(aMZTemp));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
					}
				}
				else
				{
					// Default layout: m/z, intensity, charge count byte, then the charges. No
					// retention time, drift time or strings follow.
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
					}
				}
				// This closes the hits file for this read only. The shared profile details streams
				// stay open.
				if(aNoOfHitsRAF != null)
				{
					aNoOfHitsRAF.close();
					aNoOfHitsRAF = null;
				}
				aNoOfHitsBuffer.clear();
			}
			else
			{
				if(theProfileType == 16) // Waters Profile
				{
					isWaters =true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aDriftTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aNoOfHitsList.add(0);
					}
				}
				else if(theProfileType == 15) // Agilent Profile
				{
					isAgilent =true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aIonTypeList = new ArrayList<String>(LIST_INITIAL_SIZE);
					aMSLevel = aProfileDetailsBuffer.get();
					if(aMSLevel == 1) // MS LEVEL ONE
					{
						isMSLevelOne = true;
						aCEFAdductList = new ArrayList<String>(LIST_INITIAL_SIZE);
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength;byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aCEFAdductLength = aProfileDetailsBuffer.get();
							if(aCEFAdductLength > 0)
							{
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								for(byteIndex = 0; byteIndex < aCEFAdductLength; byteIndex++)
									aCEFAdductByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct = "";
							aNoOfHitsList.add(0);
						}
					}
					else // other MS levels
					{
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength; byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aNoOfHitsList.add(0);
						}
					}
				}
				else if(theProfileType == 22 || theProfileType == 23) // profiles with drift time
				{
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					double aMZTemp = 0;
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;;
					for(int i=0;i<aTotalMZCount;i++)
					{
						aDriftTimeList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aMZTemp = Double.parseDouble(decimalFormatL.format(aProfileDetailsBuffer.getDouble()));
						aMByZList.add(new Double(aMZTemp));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(0);
					}
				}
				else
				{
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(0);
					}
				}		
			}
			File aChargeStateScanFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") + theProfileNo + "_"+
												FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			// When a charge state file exists for the profile, its charges replace the ones just
			// parsed from the record, read for aTotalMZCount entries.
			if(aChargeStateScanFile.exists())
			{
				aChargeList = getChargeStateListFromFile(aChargeStateScanFile,aTotalMZCount);
			}
			aProfileDetailsObj.setMzList(aMByZList);
			aProfileDetailsObj.setIntensityList(aIntensityList);
			aProfileDetailsObj.setChargeList(aChargeList);
			aProfileDetailsObj.setNumberOfHitsList(aNoOfHitsList);
			// Only the lists filled for the matched profile type are set. All other lists on the
			// result are left untouched.
			if(isWaters)
			{
				aProfileDetailsObj.setRetentionTimeList(aRetentionTimeList);
				aProfileDetailsObj.setDriftTimeList(aDriftTimeList);
			}
			else if(isAgilent)
			{
				aProfileDetailsObj.setRetentionTimeList(aRetentionTimeList);
				if(isMSLevelOne)
					aProfileDetailsObj.setCefAdductList(aCEFAdductList);
				aProfileDetailsObj.setIonTypeList(aIonTypeList);
			}
			else if(theProfileType == 22 || theProfileType == 23)
			{
				aProfileDetailsObj.setDriftTimeList(aDriftTimeList);
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aProfileDetailsObj;	 	 
	}
	
	/**
	 * Persists the scan details map and chromatogram information before closing the streams. After
	 * this, the parent path is empty and chromatogramInformation is null until a stream is opened
	 * again.
	 */
	public static void closeProfileDetailsStream()
	{
		writeProfileScanDetailsMapFile(scanDetailsMap, itsParentFileFolderPath);
		writeChromatogramInfoFile(chromatogramInformation, itsParentFileFolderPath);				
		long aMZFileLength = 0;
		try
		{
			if(itsProfileDetailsRaf != null)
			{
				// The length is taken before close because the handle cannot be queried
				// afterwards. A zero-length details file means nothing was written, so its folder
				// is removed.
				aMZFileLength = itsProfileDetailsRaf.length();
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}	
			if(itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			if(itsParentFileFolderPath.equals("") == false && aMZFileLength == 0)
				deleteProfileDetailsFolder(itsParentFileFolderPath);
			// Clearing the path makes later map writes return early instead of writing into a
			// closed or deleted folder.
			itsParentFileFolderPath = "";
			// Callers reading chromatogramInformation after close get null.
			chromatogramInformation = null;
		}
		catch(IOException theEx)
		{
			theEx.printStackTrace();
		}
	}		
	
	/**
	 * Same as closeProfileDetailsStream, but chromatogram information is not written. It is still
	 * cleared to null.
	 */
	public static void closeLipidQuantitationProfileDetailsStream()
	{
		writeProfileScanDetailsMapFile(scanDetailsMap, itsParentFileFolderPath);
		long aMZFileLength = 0;
		try
		{
			if(itsProfileDetailsRaf != null)
			{
				aMZFileLength = itsProfileDetailsRaf.length();
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}	
			if(itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			if(itsParentFileFolderPath.equals("") == false && aMZFileLength == 0)
				deleteProfileDetailsFolder(itsParentFileFolderPath);
			itsParentFileFolderPath = "";
			chromatogramInformation = null;
		}
		catch(IOException theEx)
		{
			theEx.printStackTrace();
		}
	}	
	
	/**
	 * theDatabaseFolderPath is concatenated without a separator, so it must already end with one.
	 * For example, with "db" + separator, each folder resolves to "db" + separator + the profile
	 * details folder + separator + the subfolder name.
	 */
	public static void setProfileDetailsFolderPath(String theDatabaseFolderPath)
	{
		String aProfileDetailsFolderPath = FileBundle.getValue("PROFILE_DETAILS_FOLDER") + System.getProperty("file.separator");
		itsMSandMSMSProfileDetailsFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("MS_AND_MSMS_FOLDER");	
		itsLipidQuantitationProfileDetailsFolderPath=theDatabaseFolderPath+aProfileDetailsFolderPath+FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER");
		itsLCMSProfileDetailsFolderPath=theDatabaseFolderPath+aProfileDetailsFolderPath+FileBundle.getValue("LCMS_FOLDER");	
		itsDatapointFileFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath+FileBundle.getValue("DATAPOINT_FOLDER");
	}

	/**
	 * Serializes the whole map, overwriting any existing scan details file. Nothing is written
	 * when the folder path is empty or the map has no entries. ScanDetails must be Serializable or
	 * writeObject throws, and that is only printed.
	 */
	private static void writeProfileScanDetailsMapFile(Map<Integer,ScanDetails> theProfileScanDetailsMap, String theParentFolderPath)
	{
		try
		{
			if(theParentFolderPath.equals("") || theProfileScanDetailsMap.isEmpty() == true)
				return;
			File aFile = new File(theParentFolderPath 
								  + System.getProperty("file.separator") + FileBundle.getValue("SCAN_DETAILS_FILE"));
			FileOutputStream aOutputStream = new FileOutputStream(aFile);
			ObjectOutputStream aOOS = new ObjectOutputStream(aOutputStream);
			aOOS.writeObject(theProfileScanDetailsMap);
			// Flush before close so buffered object data reaches the file.
			aOOS.flush();
			aOutputStream.close();
			aOOS.close();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
}
