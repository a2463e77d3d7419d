package com.braderen.product.utility;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsDisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakList;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanDetails;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility
{
	private static RandomAccessFile itsProfileDetailsRaf = null;

	public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static String itsParentFileFolderPath="";
	private static String itsLCMSProfileDetailsFolderPath="";
	private static String READ_WRITE_MODE=FileBundle.getValue("READ_WRITE_MODE");
	private static String FILE_SEP = System.getProperty("file.separator");
	private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
	public static ByteBuffer itsProfileDetailsBuffer = ByteBuffer.allocate(128);
	
	/**
	 * Builds a display copy of the peak list, one display row per row in the same order. Every row
	 * is cast to LcmsPeakListRowDetails, so a row of any other type throws ClassCastException.
	 */
	public static LcmsDisplaySimplePeakList getDisplaySimplePeakList(
			PeakListDetails theSimplePeakList)
	{
		long currentTimeMillis = System.currentTimeMillis();
		PeakListRowDetails[] aPeakListRows = theSimplePeakList.getRows();
		LcmsDisplaySimplePeakList aDisplaySimplePeakList= new LcmsDisplaySimplePeakList(theSimplePeakList.getName(), theSimplePeakList.getRawDataFiles());
		for(int i=0;i<aPeakListRows.length ;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			LcmsDisplaySimplePeakListRow aDisplayPeakListRow = new LcmsDisplaySimplePeakListRow(peakListRow.getId());
			aDisplayPeakListRow.setHightlightColor(peakListRow.getHightlightColor());
			aDisplayPeakListRow.setCidValue(peakListRow.getCidValue());
			aDisplayPeakListRow.setMaxFoldChangeCorrespondsToMaxIntensity(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity());
			aDisplayPeakListRow.setMzRange(((LcmsPeakListRowDetails)peakListRow).getMzRange());
			aDisplayPeakListRow.setRtRange(((LcmsPeakListRowDetails)peakListRow).getRtRange());
			aDisplayPeakListRow.setPvalue(((LcmsPeakListRowDetails)peakListRow).getPvalue());
			aDisplayPeakListRow.setLcmsRawDataNormalizedResponseMap(((LcmsPeakListRowDetails)peakListRow).getLcmsRawDataNormalizedResponseMap());
			
			for(int k=0; k<theSimplePeakList.getRawDataFiles().length; k++)
			{
				LcmsChromatographicPeak aPeak = peakListRow.getPeak(theSimplePeakList.getRawDataFiles()[k]);
				// A raw data file with no peak in this row adds no entry, so a display row can
				// hold fewer peaks than there are files.
				if(aPeak != null){
					LcmsDisplaySimpleChromatographicPeak aDisplaySimpleChromatographicPeak = new LcmsDisplaySimpleChromatographicPeak(aPeak);
					aDisplaySimpleChromatographicPeak.setCidValue(aPeak.getCidValue());
					aDisplaySimpleChromatographicPeak.setCharge(aPeak.getCharge());
					aDisplaySimpleChromatographicPeak.setIsotopeLevel(aPeak.getIsotopeLevel());
					aDisplaySimpleChromatographicPeak.setLcmsPeakIdentity(aPeak.getLcmsPeakIdentity());
					aDisplaySimpleChromatographicPeak.setMatchedMsmsDataFileCount(aPeak.getMatchedMsmsDataFileCount());
					aDisplaySimpleChromatographicPeak.setNoOfHits(aPeak.getNoOfHits());
					aDisplaySimpleChromatographicPeak.setScanCount(aPeak.getScanCount());
					aDisplaySimpleChromatographicPeak.setOffset(aPeak.getOffset());
					aDisplaySimpleChromatographicPeak.setLcmsNormalizationResultInfo(aPeak.getLcmsNormalizationResultInfo());
					aDisplaySimpleChromatographicPeak.setChildProfileNoList(aPeak.getChildProfileNoList());
					// Only the minimum and maximum of the raw data point RT range are kept, not
					// the range object itself.
					aDisplaySimpleChromatographicPeak.setMaxRtRange(aPeak.getRawDataPointsRtRange().getMaximum());
					aDisplaySimpleChromatographicPeak.setMinRtRange(aPeak.getRawDataPointsRtRange().getMinimum());
					aDisplaySimpleChromatographicPeak.setPeakDetectedType(aPeak.getPeakDetectedType());
					aDisplayPeakListRow.addPeak(theSimplePeakList.getRawDataFiles()[k], aDisplaySimpleChromatographicPeak);
				}
			}
			aDisplaySimplePeakList.addRow(aDisplayPeakListRow);
		}
		currentTimeMillis=System.currentTimeMillis();
		return aDisplaySimplePeakList;
	}
	
	/**
	 * Returns the most intense point whose m/z lies in the half-open range [minimum, maximum) of
	 * one profile, or null when the profile is not in scanDetailsMap or no point falls in range.
	 * It reads through itsProfileDetailsRaf, which this method never opens, so
	 * openProfileDetailsStream must have run for the right folder and type first.
	 */
	public static LcmsDataPoint readMzIntensiityRAWDataProfileDetails(int theProfileNo,int theProfileType,LcmsRange theMzRange) {

		ScanDetails aProfileScanDetails = null;
		double aFinalMz = -1;
		double aFinalIntensity = -1;
		double aRetentionTime=0.0d;
		int aStartIndex=-1;
		int aEndIndex =-1;
		byte j=0;
		byte aChargeListSize = 0;
		double aMz=0.0d;
		double aIntensity =0.0d;
		LcmsSimpleDataPoint point=null;
		try {
			if(scanDetailsMap.get(theProfileNo) == null)
				return null;
			aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			int aTotalMZCount = aProfileScanDetails.getSize();
			int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			// The buffer is twice the record size, but only the first aProfileDetailsBytesToRead
			// bytes are filled. A fresh buffer starts at position 0, so the reads below begin at
			// the profile's first record.
			itsProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead *2);
			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(itsProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
				
				File aNoOfHitsFile = new File(itsParentFileFolderPath+FILE_SEP+theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
				if(aNoOfHitsFile.exists()){
					RandomAccessFile aNoOfHitsRAF  = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
					int aNoOfHitsBytes = (int)aNoOfHitsRAF.length();
					ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
					aNoOfHitsRAF.seek(0);
					aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);
					for (int i = 0; i < aTotalMZCount; i++) 
					{
						// Each record is an m/z double, an intensity double, a charge-count byte
						// and that many charge bytes. The charge bytes are skipped here only to
						// reach the next record.
						aMz = new Double(itsProfileDetailsBuffer.getDouble());
						aIntensity = new Double(itsProfileDetailsBuffer.getDouble());
						aChargeListSize = itsProfileDetailsBuffer.get();
						for (j = 0; j < aChargeListSize; j++) {
							itsProfileDetailsBuffer.get();
						}
						// Records after the first one with m/z above the maximum are never
						// examined. An m/z equal to the maximum does not stop the loop but is also
						// outside the range.
						if(aMz>theMzRange.getMaximum())
						{
							break;
						}
						if(aStartIndex==-1 && (theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()))
						{
							aStartIndex=i;
							aEndIndex=i;
							// With >=, a later point of equal intensity replaces an earlier one.
							// Because aFinalIntensity starts at -1, the first in-range point
							// always wins the first comparison.
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
								
							}
							
						}
						
						if((theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()) && aEndIndex!=-1)
						{
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
							}
						}

					}
					
					if (aNoOfHitsRAF != null) {
					
						aNoOfHitsRAF.close();
						aNoOfHitsRAF = null;
					}
					aNoOfHitsBuffer.clear();
				}else{
					for (int i = 0; i < aTotalMZCount; i++) 
					{
						aMz = new Double(itsProfileDetailsBuffer.getDouble());
						aIntensity = new Double(itsProfileDetailsBuffer.getDouble());
						aChargeListSize = itsProfileDetailsBuffer.get();
						for (j = 0; j < aChargeListSize; j++) {
							itsProfileDetailsBuffer.get();
						}
						if(aMz>theMzRange.getMaximum())
						{
							break;
						}
						if(aStartIndex==-1 && (theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()))
						{
							aStartIndex=i;
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
								
							}
							
						}
						
						if((theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()) && aEndIndex!=-1)
						{
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
							}
						}
						
					}
				}
				
			
			// If no point fell in range, aFinalIntensity is still -1 and null is returned.
			if(aFinalIntensity > -1) 
			{
				point = new LcmsSimpleDataPoint(aFinalMz, aFinalIntensity);
			}
			
			itsProfileDetailsBuffer.clear();
			
		}
		catch (Exception theException) {
			theException.printStackTrace();
		}
		
		return point;
	}
	
	/**
	 * This function is used to read a file using java serialization api
	 *
	 * @throws IOException
	 */
	public static PeakListDetails readPeakListObjectFromFile(int thePeakListID,String theLCMSFolderName) throws IOException
	{
		// The path is the LCMS profile folder, the given subfolder, then the peak list id directly
		// followed by the configured file suffix. Returns null when the file is missing or cannot
		// be read as a PeakListDetails.
		String aCurrentProfileDetailsFolderPath= itsLCMSProfileDetailsFolderPath +FILE_SEP+ theLCMSFolderName+FILE_SEP+thePeakListID+FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE");
		File aFile= new File(aCurrentProfileDetailsFolderPath);
		PeakListDetails aPeakList=null;
		if(aFile.exists()){
			try
			{
				FileInputStream aFileInputStream = new FileInputStream(aCurrentProfileDetailsFolderPath);
				ObjectInputStream aObjectInputStream = new ObjectInputStream(aFileInputStream);
				aPeakList = (PeakListDetails) aObjectInputStream.readObject();
				aFileInputStream.close();
				aObjectInputStream.close();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return aPeakList;
	}
	
	/**
	 * This function is used to read display simple peaklist object
	 *
	 * @param thePeakListID
	 * @param theLCMSFolderName
	 * @throws IOException
	 */
	
	public static PeakListDetails readPeakListObjectForPCAFromFile(int thePeakListID,String theLCMSFolderName) throws IOException
	{
		// Same as readPeakListObjectFromFile, but it uses the display object file suffix. A
		// missing or unreadable file gives null.
		String aCurrentProfileDetailsFolderPath= itsLCMSProfileDetailsFolderPath +FILE_SEP+ theLCMSFolderName+FILE_SEP+thePeakListID+FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
		File aFile= new File(aCurrentProfileDetailsFolderPath);
		PeakListDetails aPeakList = null;
		if(aFile.exists()){
			try
			{
				FileInputStream aFileInputStream = new FileInputStream(aCurrentProfileDetailsFolderPath);
				ObjectInputStream aObjectInputStream = new ObjectInputStream(aFileInputStream);
				aPeakList = (PeakListDetails) aObjectInputStream.readObject();
				aFileInputStream.close();
				aObjectInputStream.close();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return aPeakList;
	 }
	
	/**
	 * Non-positive input returns 0 instead of NaN or negative infinity. For example, 8 gives 3.
	 */
	public static double getLog2Value(double theValue) 
	{
		double aLog2Value=0;
		
		try 
		{
			if (theValue > 0)
				aLog2Value = Math.log(theValue) / Math.log(2);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return aLog2Value;
	}
	
	
	/**
	 * Non-positive input returns 0, so a negative value does not yield NaN.
	 */
	public static double getSquareRootValue(double theValue) 
	{
		double aSquareRootValue = 0;

		try 
		{
			if (theValue > 0)
				aSquareRootValue = Math.sqrt(theValue);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return aSquareRootValue;
	}
	
	/**
	 * Sorts the caller's list in place. For [3, 1, 2, 4], sorting gives 1, 2, 3, 4, the middle
	 * index is 2, and the result is (3 + 2) / 2 = 2.5. An empty list throws inside the try, which
	 * is caught, and 0 is returned.
	 */
	public static double getMedianValue(List<Double> theList)
	{
		Collections.sort(theList);
		double aMedianValue = 0;
		int aMiddle = theList.size() / 2;

		try
		{
			if (theList.size() % 2 == 0)
			{
				double aMedian1 = theList.get(aMiddle);
				double aMedian2 = theList.get(aMiddle - 1);
				aMedianValue = (aMedian1 + aMedian2) / 2d;
			}
			else
			{
				aMedianValue = theList.get(aMiddle);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return aMedianValue;
	}
	
	/**
	 * Returns null when theProfileNo is not in scanDetailsMap. If an exception is thrown after the
	 * object is created, the object is returned without its lists set.
	 */
	public static ProfileDetailsData readRAWDataProfileDetails(int theProfileNo,String theFolderName,int theProfileType) {
			
			ProfileDetailsData aProfileDetailsObj = null;
			ScanDetails aProfileScanDetails= null;
			List<Double> aMByZList = null;
			List<Double> driftTimeListL = null;
			List<Double> aIntensityList = null;
			List<ArrayList<Integer>> aChargeList = null;
			ArrayList<Integer> aSubChargeList = null;
			ArrayList<Integer> aNoOfHitsList = null;
		try {
			// This opens the shared itsProfileDetailsRaf that both readers seek on, so it must
			// come before the seek below.
			openProfileDetailsStream(theFolderName, theProfileType);
			if(scanDetailsMap.get(theProfileNo) == null)
				return null;
			aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			aProfileDetailsObj = new ProfileDetailsData();
			aMByZList = new ArrayList<Double>();
			aIntensityList = new ArrayList<Double>();
			aChargeList = new ArrayList<ArrayList<Integer>>();
			aSubChargeList = null;
			aNoOfHitsList = new ArrayList<Integer>();
			
			int aTotalMZCount = aProfileScanDetails.getSize();
			int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			byte j=0;
			byte aChargeListSize = 0;
			
			// With a 128-byte start, any profile larger than that gets a buffer of twice its byte
			// count. A smaller one reuses this buffer after clear() resets its position to 0.
			ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);
				if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead) {
					aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
				} else {
					aProfileDetailsBuffer.clear();
				}
			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
				
				File aNoOfHitsFile = new File(itsParentFileFolderPath+FILE_SEP+theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
				if(aNoOfHitsFile.exists()) {
					RandomAccessFile aNoOfHitsRAF  = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
					int aNoOfHitsBytes = (int)aNoOfHitsRAF.length();
					ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
					aNoOfHitsRAF.seek(0);
					aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);
					// profile types 22 and 23 store a drift time before each m/z value
					if(theProfileType != 22 && theProfileType != 23){
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							// The hits file holds one int per record, read in the same order as
							// the records.
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
						
					} else {
						driftTimeListL = new ArrayList<Double>();
						DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							// Drift time and m/z are rounded through MZ_DT_DECIMAL_FORMAT and
							// parsed back, so their precision follows that format. Intensity is
							// kept unrounded.
							driftTimeListL.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
					}
					if (aNoOfHitsRAF != null) {
					
						aNoOfHitsRAF.close();
						aNoOfHitsRAF = null;
					}
					aNoOfHitsBuffer.clear();
				}else{
					if(theProfileType != 22 && theProfileType != 23){
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							// Without a hits file, every record gets a hit count of 0, so the list
							// length still equals aTotalMZCount.
							aNoOfHitsList.add(new Integer(0));
						}
					} else {
						driftTimeListL = new ArrayList<Double>();
						DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
						
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							driftTimeListL.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							aNoOfHitsList.add(new Integer(0));
						}
					}
						
				}
			
				File aChargeStateScanFile = new File(itsParentFileFolderPath +System.getProperty("file.separator") + theProfileNo + "_" + FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			
			// When a charge-state file exists, its lists replace the charges read from the profile
			// records.
			if(aChargeStateScanFile.exists()) {
				aChargeList = getChargeStateListFromFile(aChargeStateScanFile, aTotalMZCount);
			}
			
			aProfileDetailsObj.setMzList(aMByZList);
			// Only these types set a drift time list; for others driftTimeListL stays null and is
			// not passed on.
			if(theProfileType == 22 || theProfileType == 23){
				aProfileDetailsObj.setDriftTimeList(driftTimeListL);
			}
			aProfileDetailsObj.setIntensityList(aIntensityList);
			aProfileDetailsObj.setChargeList(aChargeList);
			aProfileDetailsObj.setNumberOfHitsList(aNoOfHitsList);
		}
		catch (Exception theException) {
			theException.printStackTrace();
		}
		
		aMByZList = null;
		aIntensityList = null;
		aChargeList = null;
		aNoOfHitsList = null;
		driftTimeListL = null;
		
		return aProfileDetailsObj;
	}

}
