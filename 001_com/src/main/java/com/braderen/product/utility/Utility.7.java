package com.braderen.product.utility;
import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility {
	
	private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
	private static RandomAccessFile itsAlignedPeaklistRaf = null;
	
	private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static Map<Integer, ScanDetails> alignedPeaklistScanDetailsMap = new HashMap<Integer, ScanDetails>();
	
	private static String itsLCMSParentFolderPath = "";
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	private static String itsAlignedPeaklistFileFolderPath = "";
	private static String itsLCMSPeaklistDetectionBaseFileName = null;
	
	private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
	
	public static boolean itsIsPeaklistAlignment = false;

	
	public static ProfileDetailsData readLCMSProfileDetails(int theProfileNo, String theParentProfileName , int profileType, boolean isCompleteDataNeeded, Map<Double, ArrayList<Double>> productIonMzIntensityDtMap){
		
		ProfileDetailsData aProfileDetails =null;
		ScanDetails aProfileScanDetails = null;
		
		try {
			
			//Open RAF stream
			openLCMSProfileDetailsStream(theParentProfileName.trim() , itsIsPeaklistAlignment);
			
			// The two modes keep separate offset maps and separate open files, so the flag must
			// match the one passed when the stream was opened above or the offset will index the
			// wrong file.
			if(itsIsPeaklistAlignment){
				aProfileScanDetails = alignedPeaklistScanDetailsMap.get(theProfileNo);
			}else{
				aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
			}
			
			// A profile number with no stored scan details yields null rather than an empty
			// result.
			if(aProfileScanDetails == null){
				return null;
			}
			//Create list elements
			List<Double> aMByZList = new ArrayList<Double>();
			List<Double> driftTimeListL = null;
			List similarityScoreListL  = null;
			driftTimeListL = new ArrayList<Double>();
			similarityScoreListL = new ArrayList<Double>();
			List<Double> aIntensityList = new ArrayList<Double>();
			List<List<Integer>> aChargeStateList = new ArrayList<List<Integer>>();
			List<Integer> aMatchMSMSCountList = null;
			List<Integer> aRowIndexList = null;
			List<Integer> aSubChargeList = new ArrayList<Integer>();
			List<Integer> aNoOfHitsList = new ArrayList<Integer>();
			List<String> aCEFAdductList = null;
			List<String> aIonTypeList = null;
			List<String> aIsotopicLevelList = null;
			List<String> aBaseFileNameList = null;
			List<Double> aRetentionTimeList = null;
			
			int aTotalMZCount = aProfileScanDetails.getSize();
			int aNumOfBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			int j=0, aCEFAdductLength = 0, aChargeListSize = 0, aIonTypeLength = 0 , aIsotopicLevelLength = 0;
			short aBaseFileNameLength = 0;
			byte aMSLevel = 0;
			
			String aCEFAdduct ="";
			String aIonType ="";
			String aBaseFileName ="";
			String aIsotopicLevel = "";
			
			
			ByteBuffer aBuffer = ByteBuffer.allocate(128);
			
			File aNoOfHitsFile = null;
			
			// The default 128-byte buffer is replaced by one twice the record size when the record
			// is larger, so a record of 200 bytes gets a 400-byte buffer; only the first
			// aNumOfBytesToRead bytes are filled from the file.
			if(aBuffer.capacity() < aNumOfBytesToRead){
				aBuffer = ByteBuffer.allocate(aNumOfBytesToRead * 2);
			}else{
				// Clearing resets the position to zero so the first get() reads the MS level byte
				// at the start of the record.
				aBuffer.clear();
			}
			
			if(itsIsPeaklistAlignment){
				itsAlignedPeaklistRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				// The read starts at the record's stored offset; the count read is not checked, so
				// a short read leaves the rest of the buffer as zeros and later fields decode from
				// those zeros.
				itsAlignedPeaklistRaf.read(aBuffer.array(), 0, aNumOfBytesToRead);	
				// The hits file is named by profile number beside the aligned peaklist data; when
				// it exists, each peak's hit count comes from it, otherwise every peak gets a hit
				// count of 0.
				aNoOfHitsFile = new File( itsAlignedPeaklistFileFolderPath + System.getProperty("file.separator")+ theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+ DOT_SCAN);
				
			}else{
				itsLCMSProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				itsLCMSProfileDetailsRaf.read(aBuffer.array(), 0, aNumOfBytesToRead);	
				aNoOfHitsFile = new File(itsLCMSParentFolderPath+ System.getProperty("file.separator")+ theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+ DOT_SCAN);	
			}
			
			byte aIonTypeByteArray[] =null;
			byte aCEFAdductByteArray[] = null;
			byte aIsotopicLevelArray[] =null;
			byte aBaseFileNameByteArray[] = null;
			
			aProfileDetails = new ProfileDetailsData(); 
			
			//The first byte of the record holds the MS level
			aMSLevel = aBuffer.get(); 
			
			if(aMSLevel == 1){
				
				driftTimeListL = new ArrayList<Double>();
				aRetentionTimeList = new ArrayList<Double>();
				aIonTypeList = new ArrayList<String>();
				aCEFAdductList = new ArrayList<String>();
				aIsotopicLevelList  = new ArrayList<String>();
				aRowIndexList = new ArrayList<Integer>();
				aBaseFileNameList = new ArrayList<String>();
				aMatchMSMSCountList = new ArrayList<Integer>();
				
				if(!aNoOfHitsFile.exists()){
					
					if(itsIsPeaklistAlignment){
						
							
						for (int i = 0; i < aTotalMZCount; i++) {
							
							// Profile types 22 and 23 store a drift time and a similarity score
							// before the m/z value; other types store neither, so placeholders of
							// -1 and 0 are added to keep all lists the same length.
							if(profileType == 22|| profileType == 23){
					        	driftTimeListL.add(new Double(aBuffer.getDouble()));
					        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
					        }else{
					        	driftTimeListL.add(new Double(-1));
								similarityScoreListL.add(new Double(0));
					        }
							
							aMByZList.add(new Double(aBuffer.getDouble()));
							aIntensityList.add(new Double(aBuffer.getDouble()));
							
							// Charge counts and charge values are single signed bytes, so a count
							// above 127 reads as negative and the loop adds no charges.
							aChargeListSize = (int)aBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int)aBuffer.get());
							}

							aChargeStateList.add(aSubChargeList);
							aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
							aRowIndexList.add(new Integer(aBuffer.getInt()));
							
							// Text fields are stored as a one-byte length followed by that many
							// bytes, decoded with the platform default charset; a length of 0
							// stores the empty string.
							aIonTypeLength = aBuffer.get();
								
							if(aIonTypeLength>0){
									
								aIonTypeByteArray = new byte[aIonTypeLength];
								
								for(j=0;j<aIonTypeLength;j++){
									
									aIonTypeByteArray[j] = aBuffer.get();
								}
									
								// The holder variable is reset to "" after each add so a zero
								// length on the next peak does not repeat this peak's text.
								aIonType = new String(aIonTypeByteArray);
								
							}
							
							aIonTypeList.add(aIonType);
							aIonType ="";
						
							
						
							aCEFAdductLength = aBuffer.get();
									
							if(aCEFAdductLength >0){
								
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								
								for(j=0;j<aCEFAdductLength;j++){
									
									aCEFAdductByteArray[j] = aBuffer.get();
								}
								
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct="";
								
							
							// In aligned data a length of -1 marks an absent isotope label and
							// stores null in the list instead of an empty string.
							aIsotopicLevelLength = aBuffer.get();
							
							if(aIsotopicLevelLength >0){
							
								aIsotopicLevelArray = new byte[aIsotopicLevelLength];
							
								for(j =0; j< aIsotopicLevelLength ; j++){
									
									aIsotopicLevelArray[j] = aBuffer.get();
								}
								
								aIsotopicLevel = new String(aIsotopicLevelArray);
							}else if(aIsotopicLevelLength == -1){
								
								aIsotopicLevel = null;
							}
							
							aIsotopicLevelList.add(aIsotopicLevel);
							aIsotopicLevel ="";

							aNoOfHitsList.add(new Integer(0));
					
							//Read Base File Names For Data-Sets
							aBaseFileNameLength = aBuffer.getShort();
								
							aBaseFileNameByteArray = new byte[aBaseFileNameLength];
								
								for(short k=0;k<aBaseFileNameLength;k++){
									
									aBaseFileNameByteArray[k] = aBuffer.get();
								}
								
								aBaseFileName = new String(aBaseFileNameByteArray);
								
							aBaseFileNameList.add(aBaseFileName);
							aBaseFileName = "";
							//Read matched MS/MS Count
							aMatchMSMSCountList.add((int)aBuffer.getShort());
						}
						
					}else{
						// Non-aligned data has a single source, so every peak gets the same base
						// file name set for peak detection.
						aBaseFileName = itsLCMSPeaklistDetectionBaseFileName;
						for (int i = 0; i < aTotalMZCount; i++) {
							if(profileType == 22|| profileType == 23){
					        	driftTimeListL.add(new Double(aBuffer.getDouble()));
					        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
					        }else{
					        	driftTimeListL.add(new Double(-1));
								similarityScoreListL.add(new Double(0));
					        }
							aMByZList.add(new Double(aBuffer.getDouble()));
							aIntensityList.add(new Double(aBuffer.getDouble()));
							
							aChargeListSize = (int)aBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int)aBuffer.get());
							}

							aChargeStateList.add(aSubChargeList);
							aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
							aRowIndexList.add(new Integer(aBuffer.getInt()));
							
							aIonTypeLength = aBuffer.get();
								
							if(aIonTypeLength>0){
									
								aIonTypeByteArray = new byte[aIonTypeLength];
								
								for(j=0;j<aIonTypeLength;j++){
									
									aIonTypeByteArray[j] = aBuffer.get();
								}
									
								aIonType = new String(aIonTypeByteArray);
								
							}
							
							aIonTypeList.add(aIonType);
							aIonType ="";
						
							
						
							aCEFAdductLength = aBuffer.get();
									
							if(aCEFAdductLength >0){
								
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								
								for(j=0;j<aCEFAdductLength;j++){
									
									aCEFAdductByteArray[j] = aBuffer.get();
								}
								
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct="";
								
							
							aIsotopicLevelLength = aBuffer.get();
							
							if(aIsotopicLevelLength >0){
							
								aIsotopicLevelArray = new byte[aIsotopicLevelLength];
							
								for(j =0; j< aIsotopicLevelLength ; j++){
									
									aIsotopicLevelArray[j] = aBuffer.get();
								}
								
								aIsotopicLevel = new String(aIsotopicLevelArray);
							}
							
							aIsotopicLevelList.add(aIsotopicLevel);
							aIsotopicLevel ="";

							//Read matched MS/MS Count
							aMatchMSMSCountList.add((int)aBuffer.getShort());
							aNoOfHitsList.add(new Integer(0));
							aBaseFileNameList.add(aBaseFileName);
						}
					}
					
				}else{
					//If File Exists
					
					 RandomAccessFile aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile,READ_WRITE_MODE);
				     int aNoOfHitsBytes = (int)aNoOfHitsRAF.length();
				     
					 ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
				      
				     aNoOfHitsRAF.seek(0);
				     aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);	
				     
				     if(itsIsPeaklistAlignment){
				    	 
				    	 for (int i = 0; i < aTotalMZCount; i++) {
				    		 
				    		 if(profileType == 22|| profileType == 23){
				    			 driftTimeListL.add(new Double(aBuffer.getDouble()));
				    			 similarityScoreListL.add(new Double(aBuffer.getDouble()));
						        }else{
						        	driftTimeListL.add(new Double(-1));
									similarityScoreListL.add(new Double(0));
						        }
				    		 
				    		 aMByZList.add(new Double(aBuffer.getDouble()));
							 aIntensityList.add(new Double(aBuffer.getDouble()));
							 
							 aChargeListSize = (int)aBuffer.get();
							 aSubChargeList = new ArrayList<Integer>();
								
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int)aBuffer.get());
							}

							aChargeStateList.add(aSubChargeList);
							aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
							aRowIndexList.add(new Integer(aBuffer.getInt()));
								
							aIonTypeLength = aBuffer.get();
									
							if(aIonTypeLength>0){
										
								aIonTypeByteArray = new byte[aIonTypeLength];
									
								for(j=0;j<aIonTypeLength;j++){
										
									aIonTypeByteArray[j] = aBuffer.get();
								}
										
								aIonType = new String(aIonTypeByteArray);
								
							}
								
							aIonTypeList.add(aIonType);
							aIonType ="";
							
							
							aCEFAdductLength = aBuffer.get();
									
							if(aCEFAdductLength >0){
								
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								
								for(j=0;j<aCEFAdductLength;j++){
									
									aCEFAdductByteArray[j] = aBuffer.get();
								}
								
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct="";
								
							
							aIsotopicLevelLength = aBuffer.get();
							
							if(aIsotopicLevelLength >0){
							
								aIsotopicLevelArray = new byte[aIsotopicLevelLength];
							
								for(j =0; j< aIsotopicLevelLength ; j++){
									
									aIsotopicLevelArray[j] = aBuffer.get();
								}
								
								aIsotopicLevel = new String(aIsotopicLevelArray);
							}else if(aIsotopicLevelLength == -1){
								
								aIsotopicLevel = null;
							}
							
							aIsotopicLevelList.add(aIsotopicLevel);
							aIsotopicLevel ="";
							
							
								
							//Read Base File Names For Data-Sets
							aBaseFileNameLength = aBuffer.getShort();
								
								aBaseFileNameByteArray = new byte[aBaseFileNameLength];
								
									for(short k=0;k<aBaseFileNameLength;k++){
										
										aBaseFileNameByteArray[k] = aBuffer.get();
									}
									
									aBaseFileName = new String(aBaseFileNameByteArray);
								
							aBaseFileNameList.add(aBaseFileName);
							aBaseFileName = "";
							//Read matched MS/MS Count
							aMatchMSMSCountList.add((int)aBuffer.getShort());
							// Each peak consumes the next integer from the hits buffer, so the
							// file must contain at least one integer per peak or the read fails
							// and the whole method falls through to the catch.
							aNoOfHitsList.add(new Integer(aNoOfHitsBuffer.getInt()));
							
				         }
				      }else{
				    	  
				    	  aBaseFileName = itsLCMSPeaklistDetectionBaseFileName;
							for (int i = 0; i < aTotalMZCount; i++) {
								
								if(profileType == 22|| profileType == 23){
					        		driftTimeListL.add(new Double(aBuffer.getDouble()));
					        		similarityScoreListL.add(new Double(aBuffer.getDouble()));
					        	}else{
					        		driftTimeListL.add(new Double(-1));
									similarityScoreListL.add(new Double(0));
					        	}
								aMByZList.add(new Double(aBuffer.getDouble()));
								aIntensityList.add(new Double(aBuffer.getDouble()));
								
								aChargeListSize = (int)aBuffer.get();
								aSubChargeList = new ArrayList<Integer>();
								
								for (j = 0; j < aChargeListSize; j++) {
									aSubChargeList.add((int)aBuffer.get());
								}

								aChargeStateList.add(aSubChargeList);
								aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
								aRowIndexList.add(new Integer(aBuffer.getInt()));
								
								aIonTypeLength = aBuffer.get();
									
								if(aIonTypeLength>0){
										
									aIonTypeByteArray = new byte[aIonTypeLength];
									
									for(j=0;j<aIonTypeLength;j++){
										
										aIonTypeByteArray[j] = aBuffer.get();
									}
										
									aIonType = new String(aIonTypeByteArray);
									
								}
								
								aIonTypeList.add(aIonType);
								aIonType ="";
							
								
							
								aCEFAdductLength = aBuffer.get();
										
								if(aCEFAdductLength >0){
									
									aCEFAdductByteArray = new byte[aCEFAdductLength];
									
									for(j=0;j<aCEFAdductLength;j++){
										
										aCEFAdductByteArray[j] = aBuffer.get();
									}
									
									aCEFAdduct = new String(aCEFAdductByteArray);
								}
								
								aCEFAdductList.add(aCEFAdduct);
								aCEFAdduct="";
									
								
								aIsotopicLevelLength = aBuffer.get();
								
								if(aIsotopicLevelLength >0){
								
									aIsotopicLevelArray = new byte[aIsotopicLevelLength];
								
									for(j =0; j< aIsotopicLevelLength ; j++){
										
										aIsotopicLevelArray[j] = aBuffer.get();
									}
									
									aIsotopicLevel = new String(aIsotopicLevelArray);
								}
								
								aIsotopicLevelList.add(aIsotopicLevel);
								aIsotopicLevel ="";
								
								//Read matched MS/MS Count
								aMatchMSMSCountList.add((int)aBuffer.getShort());
								aNoOfHitsList.add(new Integer(aNoOfHitsBuffer.getInt()));
								aBaseFileNameList.add(aBaseFileName);
							}
				      }
				  	
				      // The hits file is closed only on the normal path; an exception while
				      // parsing skips this close.
				      if(aNoOfHitsRAF != null){
				    	  aNoOfHitsRAF.close();
				    	  aNoOfHitsRAF = null;
				      }
				      
				      aNoOfHitsBuffer.clear();
				}
			}else if(aMSLevel == 0){
				
				// MS level 0 records carry no matched MS/MS counts, so that list stays null and is
				// not set on the result.
				aMatchMSMSCountList = null;
				aRetentionTimeList = new ArrayList<Double>();
				aIonTypeList = new ArrayList<String>();
				aCEFAdductList = new ArrayList<String>();
				aIsotopicLevelList  = new ArrayList<String>();
				aRowIndexList = new ArrayList<Integer>();
				aBaseFileNameList = new ArrayList<String>();
				
				if(itsIsPeaklistAlignment){

					for (int i = 0; i < aTotalMZCount; i++) {
						
						
						if(profileType == 22|| profileType == 23){
				        	driftTimeListL.add(new Double(aBuffer.getDouble()));
				        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
				        }else{
				        	driftTimeListL.add(new Double(-1));
				        	similarityScoreListL.add(new Double(0));
				        }
						aMByZList.add(new Double(aBuffer.getDouble()));
						aIntensityList.add(new Double(aBuffer.getDouble()));
						
						aChargeListSize = (int)aBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						
						for (j = 0; j < aChargeListSize; j++) {
							aSubChargeList.add((int)aBuffer.get());
						}

						aChargeStateList.add(aSubChargeList);
						aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
						aRowIndexList.add(new Integer(aBuffer.getInt()));

						aIonTypeLength = aBuffer.get();
							
						if(aIonTypeLength>0){
								
							aIonTypeByteArray = new byte[aIonTypeLength];
							
							for(j=0;j<aIonTypeLength;j++){
								
								aIonTypeByteArray[j] = aBuffer.get();
							}
								
							aIonType = new String(aIonTypeByteArray);
							
						}
						
						aIonTypeList.add(aIonType);
						aIonType ="";
						
						aCEFAdductLength = aBuffer.get();
								
						if(aCEFAdductLength >0){
							
							aCEFAdductByteArray = new byte[aCEFAdductLength];
							
							for(j=0;j<aCEFAdductLength;j++){
								
								aCEFAdductByteArray[j] = aBuffer.get();
							}
							
							aCEFAdduct = new String(aCEFAdductByteArray);
						}
						
						aCEFAdductList.add(aCEFAdduct);
						aCEFAdduct="";
							
						
						aIsotopicLevelLength = aBuffer.get();
						
						if(aIsotopicLevelLength >0){
						
							aIsotopicLevelArray = new byte[aIsotopicLevelLength];
						
							for(j =0; j< aIsotopicLevelLength ; j++){
								
								aIsotopicLevelArray[j] = aBuffer.get();
							}
							
							aIsotopicLevel = new String(aIsotopicLevelArray);
						}
						
						aIsotopicLevelList.add(aIsotopicLevel);
						aIsotopicLevel ="";
						aNoOfHitsList.add(new Integer(0));

						//Read Base File Names For Data-Sets
						aBaseFileNameLength = aBuffer.getShort();
							
						
						// Unlike MS level 1, a zero-length base file name here leaves the previous
						// value, which was reset to "", so the empty string is stored.
						if(aBaseFileNameLength >0){
							
							aBaseFileNameByteArray = new byte[aBaseFileNameLength];
							
								for(j=0;j<aBaseFileNameLength;j++){
									
									aBaseFileNameByteArray[j] = aBuffer.get();
								}
								
								aBaseFileName = new String(aBaseFileNameByteArray);
						}
							
						aBaseFileNameList.add(aBaseFileName);
						aBaseFileName = "";
					}
				} else {
					for (int i = 0; i < aTotalMZCount; i++) {
						if(profileType == 22 || profileType == 23){
				        	driftTimeListL.add(new Double(aBuffer.getDouble()));
				        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
				        }else{
				        	driftTimeListL.add(new Double(-1));
				        	similarityScoreListL.add(new Double(0));
				        }
						aMByZList.add(new Double(aBuffer.getDouble()));
						aIntensityList.add(new Double(aBuffer.getDouble()));
						
						aChargeListSize = (int)aBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						
						for (j = 0; j < aChargeListSize; j++) {
							aSubChargeList.add((int)aBuffer.get());
						}

						aChargeStateList.add(aSubChargeList);
						aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
						aRowIndexList.add(new Integer(aBuffer.getInt()));

						aIonTypeLength = aBuffer.get();
							
						if(aIonTypeLength>0){
								
							aIonTypeByteArray = new byte[aIonTypeLength];
							
							for(j=0;j<aIonTypeLength;j++){
								
								aIonTypeByteArray[j] = aBuffer.get();
							}
								
							aIonType = new String(aIonTypeByteArray);
							
						}
						
						aIonTypeList.add(aIonType);
						aIonType ="";
						
						aCEFAdductLength = aBuffer.get();
								
						if(aCEFAdductLength >0){
							
							aCEFAdductByteArray = new byte[aCEFAdductLength];
							
							for(j=0;j<aCEFAdductLength;j++){
								
								aCEFAdductByteArray[j] = aBuffer.get();
							}
							
							aCEFAdduct = new String(aCEFAdductByteArray);
						}
						
						aCEFAdductList.add(aCEFAdduct);
						aCEFAdduct="";
							
						
						aIsotopicLevelLength = aBuffer.get();
						
						if(aIsotopicLevelLength >0){
						
							aIsotopicLevelArray = new byte[aIsotopicLevelLength];
						
							for(j =0; j< aIsotopicLevelLength ; j++){
								
								aIsotopicLevelArray[j] = aBuffer.get();
							}
							
							aIsotopicLevel = new String(aIsotopicLevelArray);
						}
						
						aIsotopicLevelList.add(aIsotopicLevel);
						aIsotopicLevel ="";
						aNoOfHitsList.add(new Integer(0));
						// Non-aligned MS level 0 data stores no base file name, so null is added
						// to keep the list aligned with the peaks.
						aBaseFileNameList.add(null);
					}
				}
			} else {
				// Records with any other MS level hold only the numeric fields and charges;
				// retention time, row index and text lists stay null.
				for (int i = 0; i < aTotalMZCount; i++) {
					if(profileType == 22|| profileType == 23){
			        	driftTimeListL.add(new Double(aBuffer.getDouble()));
			        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
			        }else{
			        	driftTimeListL.add(new Double(-1));
			        	similarityScoreListL.add(new Double(0));
			        }
					aMByZList.add(new Double(aBuffer.getDouble()));
					aIntensityList.add(new Double(aBuffer.getDouble()));
					
					aChargeListSize = (int)aBuffer.get();
					aSubChargeList = new ArrayList<Integer>();
					
					for (j = 0; j < aChargeListSize; j++) {
						aSubChargeList.add((int)aBuffer.get());
					}
					aChargeStateList.add(aSubChargeList);
					aNoOfHitsList.add(new Integer(0));
				}
			}
			
			aProfileDetails.setMzList(aMByZList);
			aProfileDetails.setDriftTimeList(driftTimeListL);
			aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
			aProfileDetails.setIntensityList(aIntensityList);
			aProfileDetails.setChargeList(aChargeStateList);
			aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
		
			// Ion mobility product ion data is converted to the profile layout only for MS levels
			// above 1, when a summary view is requested and the map holds entries.
			if((profileType == 22|| profileType== 23) && aMSLevel > 1 && !isCompleteDataNeeded && productIonMzIntensityDtMap!=null && productIonMzIntensityDtMap.size()>0){
				
				/*Convert the ion mobility MS/MS data into the profile details format used for rendering*/
				
				getDataVectorCorrespondingToMzFromMsMsData(aProfileDetails,productIonMzIntensityDtMap,null);
				
			}
			
			// The per-peak text and index lists are set only for MS levels 0 and 1, the only
			// layouts that contain them.
			if(aMSLevel==0 || aMSLevel==1){
				aProfileDetails.setRowIndexList(aRowIndexList);
				aProfileDetails.setIonTypeList(aIonTypeList);
				aProfileDetails.setCefAdductList(aCEFAdductList);
				aProfileDetails.setBaseFileNameList(aBaseFileNameList);
				aProfileDetails.setIsotopeLabelList(aIsotopicLevelList);
				aProfileDetails.setRetentionTimeList(aRetentionTimeList);
			
				if(aMSLevel==1){
					aProfileDetails.setMatchedMsmsDataFileCountList(aMatchMSMSCountList);
				}
			}
			
		} catch (Exception theException) {
			theException.printStackTrace();

		}
		
		return aProfileDetails;
	}

}
