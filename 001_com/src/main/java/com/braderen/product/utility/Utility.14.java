package com.braderen.product.utility;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.SonarExtendedDataPoint;
import com.braderen.ms.lcms.utility.CollectionUtils;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.FattyAcylsHeadGroupsInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Utility {
	
	/** It contains reference of the lcms datapoints file reader. */
	private static RandomAccessFile itsDataPointsRaf = null;	
	
	/** Seperator for file. */
	private static String FILE_SEP = System.getProperty("file.separator");
	
	/** Folder path of the LCMS data points file. */
	private static String itsDatapointFileFolderPath = null;
	
	/**
     * Compares the fatty acyl and head group database versions of the client with the server
     * and builds the update message.
     * @param serverConfigURLStr URL of the server configuration
     * @return update message, empty if no update is needed
     */
    public static String checkUpdateForFattyAcylAndHeadgroupTargetMasses(String serverConfigURLStr) {
        
        // A missing or unreadable client info file, or a failed server lookup, makes the
        // comparisons below fail with an exception if null comes back.
        FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoClientObjL = (FattyAcylsHeadGroupsInfo) readObjectFromFile(System.getProperty("user.dir") + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME"));
        FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoServerObjL = getFattyAcylsHeadGroupsInfo(serverConfigURLStr);
        boolean isFattyAcylsUpdateL = false;
        boolean isHeadGroupUpdateL = false;
        String messageL="";
        // An update is flagged whenever the client and server versions differ in either direction,
        // not only when the server's version is newer.
        if (fattyAcylsHeadGroupsInfoClientObjL.getFattyAcylsAddVersion() != fattyAcylsHeadGroupsInfoServerObjL.getFattyAcylsAddVersion()
                || fattyAcylsHeadGroupsInfoClientObjL.getFattyAcylsRemoveVersion() != fattyAcylsHeadGroupsInfoServerObjL.getFattyAcylsRemoveVersion()) {
            isFattyAcylsUpdateL = true;
        }
        if (fattyAcylsHeadGroupsInfoClientObjL.getHeadGroupAddVersion() != fattyAcylsHeadGroupsInfoServerObjL.getHeadGroupAddVersion()
                || fattyAcylsHeadGroupsInfoClientObjL.getHeadGroupRemoveVersion() != fattyAcylsHeadGroupsInfoServerObjL.getHeadGroupRemoveVersion()) {
            isHeadGroupUpdateL = true;
                
        }
        if (isFattyAcylsUpdateL && isHeadGroupUpdateL) {
           messageL = MSGBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_UPDATION_MESSAGE") + "\n\n"+MSGBundle.getValue("TO_UPDATE_THE_CLIENT_GO_TO")+"\n\n"+
                    		"1. "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_HEAD_GROUP_TAGRET_MASSES")+
                    		"\n\n"+"2. "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_FATTY_ACYL_TAGRET_MASSES");
        	
            
        } else if (isFattyAcylsUpdateL) {
        	messageL = MSGBundle.getValue("FATTYACYL_DATABASE_UPDATION_MESSAGE") + "\n\n"+MSGBundle.getValue("TO_UPDATE_THE_CLIENT_GO_TO")+"\n\n"+
        			   "1.  "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_FATTY_ACYL_TAGRET_MASSES");
        } else if (isHeadGroupUpdateL) {
        	messageL = MSGBundle.getValue("HEADGROUP_DATABASE_UPDATION_MESSAGE") +"\n\n"+MSGBundle.getValue("TO_UPDATE_THE_CLIENT_GO_TO")+"\n\n"+
        			   "1.  "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_HEAD_GROUP_TAGRET_MASSES");
           
        }
		return messageL;
    }

	/**
     * This function returns the double value which is formatted upto three decimal places.
     *
     * @param value The double value which is to be formatted.
     * @return returns the double value which is formatted upto three decimal places.
     */
    public static double formatNumberToThreeDecimal(double value) {
        // The number is rounded by formatting it with the default locale and parsing it back. A
        // locale that uses a comma as the decimal separator would make parseDouble throw.
        DecimalFormat decimalFormatL = new DecimalFormat("0.###");
        return (Double.parseDouble(decimalFormatL.format(value)));
    }
    
    /**
     * This function returns the double value which is formatted upto four decimal places.
     *
     * @param value The double value which is to be formatted.
     * @return returns the double value which is formatted upto four decimal places.
     */
    public static double formatNumberToFourDecimal(double value) {
        DecimalFormat decimalFormatL = new DecimalFormat("0.####");
        return (Double.parseDouble(decimalFormatL.format(value)));
    }

    /**
     * This method formats the value with up to five digits after decimal.
     *
     * @param theValue Number which is to be formatted.
     * @return Double value after formatting.
     */
    public static double formatNumberOfDoubleType(double theValue) {
        // The pattern keeps at least one and at most five fraction digits, so 2 becomes "2.0" and
        // 1.234567 becomes 1.23457, using HALF_EVEN rounding.
        DecimalFormat decimalFormatL = new DecimalFormat("0.0####");
        return Double.parseDouble(decimalFormatL.format(theValue));
    }

    /**
     * Rounds to the nearest whole number using HALF_EVEN, so 2.5 gives 2 and 3.5 gives 4. Values
     * outside the int range throw NumberFormatException.
     */
    public static Integer formatNumberToRemoveDecimal(double theValue) {
        DecimalFormat decimalFormatL = new DecimalFormat("0");
        return Integer.parseInt(decimalFormatL.format(theValue));
    }

    
    /**
     * This method makes the moving average based chromatographic peak
     *
     * @param lcmsChromatographicPeak selected LcmsChromatographicPeak
     * @param pointValue number of points used for the moving average
     * @return LcmsChromatographicPeak after applying movinf average.
     */
    public static LcmsChromatographicPeak getChromatogramAfterMovingAverage(LcmsChromatographicPeak lcmsChromatographicPeak, int pointValue) {
        LcmsChromatographicPeak resultPeak = null;
        try {
            
            int[] scanNumbersL = lcmsChromatographicPeak.getScanNumbers();                
            LcmsDataPoint lcmsDataPointL=null;
            int toatlNoOfScansL=scanNumbersL.length;                // total no of scan numbers is calculated
            double[] intensityL = new double[toatlNoOfScansL];                        // an empty double array is initialized
            for (int i = 0; i < toatlNoOfScansL; i++) {                
                
                lcmsDataPointL = lcmsChromatographicPeak.getDataPoint(scanNumbersL[i]);                
                // A scan with no data point counts as zero intensity, so the array stays aligned
                // with scanNumbers and the gap still pulls down the neighbouring averages.
                intensityL[i] = lcmsDataPointL == null ? 0 : lcmsDataPointL.getIntensity();        //intensity is getting of of scan count wise
            }   
            if (intensityL.length > 0) {
                double[] updatedIntensityL = new double[toatlNoOfScansL];
                LcmsRawData dataFileL = lcmsChromatographicPeak.getDataFile();
                LcmsDataPoint[] newDataPointsL = new LcmsDataPoint[toatlNoOfScansL];
                double maxIntensityL = 0;
                int maxScanNumberL = -1;
                LcmsSimpleDataPoint maxPoint = null;                
                LcmsRange intensityRangeL = null;
                LcmsRange dtRange = null;
                double areaL = 0;
                LcmsDataPoint dataPointL = null;
                LcmsDataPoint newDataPointL = null;                
                updatedIntensityL = calculateMovingAverage(intensityL, pointValue);                //  applying moving average with point value
                
                for (int i = 0; i < toatlNoOfScansL; i++) {                    
                    int scanNumberL = scanNumbersL[i];
                    dataPointL = lcmsChromatographicPeak.getDataPoint(scanNumberL);         //get the datapoints
                    double newIntensityL = updatedIntensityL[i];
                    // Scans with no original point, or with no positive averaged intensity, are
                    // left null in newDataPointsL but stay in scanNumbersL. The two arrays
                    // therefore keep the same length and indexing.
                    if (dataPointL == null || newIntensityL <= 0) {
                        continue;
                    }
                    LcmsSimpleDataPoint newPoint = new LcmsSimpleDataPoint(dataPointL.getMz(), newIntensityL, dataPointL.getDriftTime());                    
                    newDataPointsL[i] = newPoint;                    
                    if (newIntensityL > maxIntensityL) {
                        maxIntensityL = newIntensityL;
                        maxScanNumberL = scanNumberL;
                        maxPoint = newPoint;
                    }
                    if (intensityRangeL == null) {
                        intensityRangeL = new LcmsRange(newIntensityL);
                    } else {
                        intensityRangeL.extendRange(newIntensityL);
                    }
                    // The area is the plain sum of the smoothed intensities, with no
                    // retention-time spacing applied.
                    areaL += newIntensityL;
                }
                // If every smoothed intensity is zero or below, no peak is built and null is
                // returned, just as it is after an exception.
                if (maxPoint != null) {        
                    resultPeak = new LcmsSimpleChromatographicPeak(dataFileL, maxPoint.getMz(), lcmsChromatographicPeak.getRt(), maxIntensityL, areaL, scanNumbersL, newDataPointsL,
                            maxScanNumberL, lcmsChromatographicPeak.getMostIntenseFragmentScanNumber(), new LcmsRange(lcmsChromatographicPeak.getRawDataPointsRtRange()),
                            new LcmsRange(lcmsChromatographicPeak.getRawDataPointsMzRange()), intensityRangeL, new LcmsRange(lcmsChromatographicPeak.getRawDataPointsDtRange()), 
                            lcmsChromatographicPeak.getDriftTime(), lcmsChromatographicPeak.getParentRTPeakID(), lcmsChromatographicPeak.getSimilarityScore());
                }
            } else {
                // With no scans there is nothing to smooth, so the input peak is returned
                // unchanged.
                resultPeak = lcmsChromatographicPeak;
            }        
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resultPeak;
    }

    /**
     * This Method is used to calculate the move average.
     * 
     * @param intensity
     * @param pointValue
     * @return 
     */
    public static double[] calculateMovingAverage(double[] intensity, int pointValue){
        double[] updatedIntensityL = new double[intensity.length];
        
        // Averaging is applied only when the window fits inside the array and is positive.
        // Otherwise the input array itself is returned, not a copy, so callers share it.
        if (intensity.length >= pointValue && pointValue > 0) {
            int counterL = -1,nextItreationValueL = -1;
            double sumValueL = 0.0d;
            // This is a forward window. Index i averages intensity[i..i+pointValue-1], so there
            // are length-pointValue+1 averaged values. For example, with length 5 and pointValue
            // 3, indexes 0, 1 and 2 are averaged.
            int loopCounterL = intensity.length - pointValue;

            for (int i = 0; i <= loopCounterL; i++) {
                counterL=0;
                nextItreationValueL=i;
                sumValueL=0.0d;
                for (; counterL < pointValue; counterL++) {
                    sumValueL += intensity[nextItreationValueL];
                    nextItreationValueL++;
                }
                updatedIntensityL[i] = sumValueL / pointValue;						// updating intensity value applying point value
            }
            // The last pointValue-1 entries have no full window ahead of them, so they keep their
            // raw values. In the example above, indexes 3 and 4 are copied unchanged.
            for (int j = loopCounterL+1; j < intensity.length; j++) {
                updatedIntensityL[j] = intensity[j];
            }
        } else {
            updatedIntensityL = intensity;
        }
        return updatedIntensityL;
    }
    
    /**
     * Populates data vector corresponding to mz, vector contains MinMax drift
     * time, max intensity object and all data points having same mz with diff
     * drift time.
     * 
     * @param profileDetailsData
     * @param productIonMzIntensityDtMap
     * @param peaksDriftTimeList
     */
    public static Map<Double, Vector<Object>> getDataVectorCorrespondingToMzFromMsMsData(ProfileDetailsData profileDetailsData,
            Map<Double, ArrayList<Double>> productIonMzIntensityDtMap, List<Double> peaksDriftTimeList) {
        Map<Double, Vector<Object>> mzDriftTimeRangeMapL = new LinkedHashMap<Double, Vector<Object>>();
        List<Double> mzListL = profileDetailsData.getMzList();
        List<Double> driftTimeListL = profileDetailsData.getDriftTimeList();
        List<Double> intensityListL = profileDetailsData.getIntensityList();
        List<List<Integer>> chargeStateListL = profileDetailsData.getChargeList();
        List<Double> similarityScoreListL = profileDetailsData.getSimilarityScoreListL();

        List<SonarExtendedDataPoint> sonarExtendedDataPointListL = new ArrayList<SonarExtendedDataPoint>();
        SonarExtendedDataPoint sonarExtendedDataPointL = null;
        List<SonarExtendedDataPoint> lcmsDataPointListWithUniqueMzL = new ArrayList<SonarExtendedDataPoint>();
        
        if(peaksDriftTimeList==null) {
            for (int i = 0; i < mzListL.size(); i++) {
                sonarExtendedDataPointL = new SonarExtendedDataPoint(mzListL.get(i), intensityListL.get(i), driftTimeListL.get(i), chargeStateListL.get(i), similarityScoreListL.get(i));
                sonarExtendedDataPointListL.add(sonarExtendedDataPointL);
            }
        } else {
            sonarExtendedDataPointListL = prepareDataForProductIon(profileDetailsData,peaksDriftTimeList);
        }
            
        // Sorting by mz puts equal mz values next to each other, which the grouping loop below
        // depends on.
        Collections.sort(sonarExtendedDataPointListL, new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));

        for (int outerIndexL = 0; outerIndexL < sonarExtendedDataPointListL.size(); outerIndexL++) {
            sonarExtendedDataPointL = sonarExtendedDataPointListL.get(outerIndexL);
            double mzL = sonarExtendedDataPointL.getMz();
            // Every mz must be a key in the map with at least one entry, whose first element is
            // used as the reference drift time. Otherwise this throws.
            List<Double> intensityDriftTimeListL = productIonMzIntensityDtMap.get(mzL);
            double driftTimeL = intensityDriftTimeListL.get(0);
            Set<Double> driftTimeListSetL = new LinkedHashSet<>();            
            List<LcmsDataPoint> lcmsDataPointsListL = new ArrayList<>();
            boolean isBreakedL = false;
            int innerIndexL;
            for (innerIndexL = outerIndexL; innerIndexL < sonarExtendedDataPointListL.size(); innerIndexL++) {
                if (mzL == sonarExtendedDataPointListL.get(innerIndexL).getMz()) {
                    driftTimeListSetL.add(sonarExtendedDataPointListL.get(innerIndexL).getDriftTime());
                    lcmsDataPointsListL.add(new LcmsSimpleDataPoint(sonarExtendedDataPointListL.get(innerIndexL).getMz(), sonarExtendedDataPointListL.get(innerIndexL).getIntensity(), sonarExtendedDataPointListL.get(innerIndexL).getDriftTime()));                    
                    // The group is represented by the point whose drift time exactly equals the
                    // reference. If none matches, the representative is the last point from the
                    // previous group, or the first point of this group when it is the first.
                    if (sonarExtendedDataPointListL.get(innerIndexL).getDriftTime() == (driftTimeL)) {
                        sonarExtendedDataPointL = sonarExtendedDataPointListL.get(innerIndexL);
                    }
                } else {
                    isBreakedL = true;
                    break;
                }
            }
            // Skips the outer index past the group just scanned, so each distinct mz is handled
            // only once.
            outerIndexL = innerIndexL - 1;
            if (outerIndexL == (sonarExtendedDataPointListL.size() - 1) || isBreakedL) {
                if (driftTimeListSetL.size() > 0) {
                    Vector minMaxDriftTimeVectorL = new Vector();
                    minMaxDriftTimeVectorL.add(Collections.min(driftTimeListSetL));
                    minMaxDriftTimeVectorL.add(Collections.max(driftTimeListSetL));                
                    Collections.sort(lcmsDataPointsListL,new DataPointSorter(SortingProperty.DT,SortingDirection.Ascending));
                    minMaxDriftTimeVectorL.add(lcmsDataPointsListL);
                    mzDriftTimeRangeMapL.put(mzL, minMaxDriftTimeVectorL);
                }
                lcmsDataPointListWithUniqueMzL.add(sonarExtendedDataPointL);
            }
        }

        // New lists replace the profile's lists, leaving one entry per distinct mz, in ascending
        // mz order.
        mzListL = new ArrayList<Double>();
        driftTimeListL = new ArrayList<Double>();
        intensityListL = new ArrayList<Double>();
        chargeStateListL = new ArrayList<List<Integer>>();
        similarityScoreListL = new ArrayList<Double>();
        
        for (int i = 0; i < lcmsDataPointListWithUniqueMzL.size(); i++) {
            sonarExtendedDataPointL = lcmsDataPointListWithUniqueMzL.get(i);
            mzListL.add(sonarExtendedDataPointL.getMz());
            driftTimeListL.add(sonarExtendedDataPointL.getDriftTime());
            intensityListL.add(sonarExtendedDataPointL.getIntensity());
            chargeStateListL.add(sonarExtendedDataPointL.getChargeState());
            similarityScoreListL.add(sonarExtendedDataPointL.getSimilarityScore());
        }
        profileDetailsData.setMzList(mzListL);
        profileDetailsData.setDriftTimeList(driftTimeListL);
        profileDetailsData.setIntensityList(intensityListL);
        profileDetailsData.setChargeList(chargeStateListL);
        profileDetailsData.setSimilarityScoreListL(similarityScoreListL);

        return mzDriftTimeRangeMapL;
    }

    /**
     * Builds a dense mz by drift-time grid. Every distinct mz gets one point for each peak drift
     * time, with a default charge state of 1, and cells with no input value stay 0.
     */
    private static List<SonarExtendedDataPoint>  prepareDataForProductIon(ProfileDetailsData profileDetailsData, List<Double> peaksDriftTimeList) {
        List<Double> mzListL = profileDetailsData.getMzList();
        List<Double> driftTimeListL = profileDetailsData.getDriftTimeList();
        List<Double> intensityListL = profileDetailsData.getIntensityList();
        List<List<Integer>> chargeStateListL = profileDetailsData.getChargeList();
		List<Double> similarityScoreListL = profileDetailsData.getSimilarityScoreListL();
        
        double[] driftTimeArrayL = CollectionUtils.toDoubleArray(peaksDriftTimeList);
        double[] intensityArrayL=null;
        double[] similarityScoreArrayL=null;

        int mzIndexL, driftTimeIndexL;
        
        DynamicOneDimDoubleArray dynamicMzArrayL = new DynamicOneDimDoubleArray();
        DynamicTwoDimDoubleArray dynamicIntensityArrayL = new DynamicTwoDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicSimilarityScoreArrayL = new DynamicTwoDimDoubleArray();		
		
        for (int i = 0; i < mzListL.size(); i++) {
            double mzL = mzListL.get(i);
            mzIndexL = dynamicMzArrayL.getIndex(mzListL.get(i));
            // If a drift time is not found in peaksDriftTimeList, the index is negative and
            // setValueAt receives it.
            driftTimeIndexL = CollectionUtils.getIndex(driftTimeArrayL, driftTimeListL.get(i));
            if(mzIndexL>=0) {
                // When an mz repeats at the same drift time, the later intensity and score
                // overwrite the earlier ones.
                dynamicIntensityArrayL.setValueAt(mzIndexL, driftTimeIndexL, intensityListL.get(i));
				dynamicSimilarityScoreArrayL.setValueAt(mzIndexL, driftTimeIndexL, similarityScoreListL.get(i));				
            }else{
                dynamicMzArrayL.addElementToArray(mzL);
                intensityArrayL = new double[driftTimeArrayL.length]; 
                dynamicIntensityArrayL.addElementToRow(intensityArrayL);
                dynamicIntensityArrayL.setValueAt(dynamicMzArrayL.getArrayLength()-1, driftTimeIndexL, intensityListL.get(i));
				
				similarityScoreArrayL = new double[driftTimeArrayL.length]; 
                dynamicSimilarityScoreArrayL.addElementToRow(similarityScoreArrayL);
                dynamicSimilarityScoreArrayL.setValueAt(dynamicMzArrayL.getArrayLength()-1, driftTimeIndexL, similarityScoreListL.get(i));					
            }
        }
        
        List<SonarExtendedDataPoint> sonarExtendedDataPointListL = new ArrayList<SonarExtendedDataPoint>();
        SonarExtendedDataPoint sonarExtendedDataPointL=null;
        double[] mzArrayL = dynamicMzArrayL.getArrayData();         
        List<Integer> csListL;
		for(int i=0; i<mzArrayL.length; i++) {
			double mzL = mzArrayL[i];
            intensityArrayL = dynamicIntensityArrayL.getColumnData(i);
			similarityScoreArrayL = dynamicSimilarityScoreArrayL.getColumnData(i);			
			for(int j=0; j<driftTimeArrayL.length; j++) {
                csListL = new ArrayList<>(1);
                csListL.add(1);
				sonarExtendedDataPointL = new SonarExtendedDataPoint(mzL, intensityArrayL[j], driftTimeArrayL[j], csListL, similarityScoreArrayL[j]);
				sonarExtendedDataPointListL.add(sonarExtendedDataPointL);
			}
		}
        
        mzListL = null;
        driftTimeListL = null;
        intensityListL=null;
        chargeStateListL=null;
        similarityScoreListL=null;
        driftTimeArrayL=null;
        mzArrayL=null;
        similarityScoreArrayL=null;
        dynamicMzArrayL=null;
        dynamicIntensityArrayL=null;
        dynamicSimilarityScoreArrayL=null;
        sonarExtendedDataPointL=null;
        
        return sonarExtendedDataPointListL;
    }

    /**
     * Gets the scan data point map.
     * 
     * @param scanCount
     * @param offset
     * @return
     */
    public static LinkedHashMap readScanDataPointMapForUpdateDatabase(int scanCount, long offset) {
        RandomAccessFile dataPointsRafL = null;
        LinkedHashMap<Integer, LcmsDataPoint> scanDataPointMapL = null;
        LcmsDataPoint dataPointL = null;
        ByteBuffer bufferL = null;

        try {
            scanDataPointMapL = new LinkedHashMap<>();

            // Number of bytes to be read: scan number (int), mz and intensity (doubles) per scan.
            int numOfBytesToReadL = scanCount * 20;
            bufferL = ByteBuffer.allocate(numOfBytesToReadL);
            // This uses the shared static reader, so the reader must be opened before this call,
            // and the seek moves the position that other callers of it rely on.
            itsDataPointsRaf.seek(offset);
            // The read may return fewer bytes than requested. Any bytes not filled stay zero and
            // decode as scan 0 with mz 0.0, which then enters the map as a point.
            itsDataPointsRaf.read(bufferL.array(), 0, numOfBytesToReadL);

            for (int i = 0; i < scanCount; i++) {
                // ByteBuffer defaults to big-endian, so the file must store the values in that
                // byte order, in the same int, double, double sequence.
                int scanNumberL = bufferL.getInt();
                double mzL = bufferL.getDouble();
                double intensityL = bufferL.getDouble();
                LcmsSimpleDataPoint point = null;
                // An mz of -1 marks a scan with no data point. That scan is still put into the map
                // with a null value, so the map keeps one key for every scan read.
                if (mzL != -1) {
                    point = new LcmsSimpleDataPoint(mzL, intensityL,-1);
                }
                scanDataPointMapL.put(scanNumberL, point);
            }
       
            return scanDataPointMapL;

        } catch (Exception exception) {
            // On any failure the partly filled map is returned, not null, so callers can get fewer
            // entries than scanCount.
            exception.printStackTrace();
        }
       
        return scanDataPointMapL;
    }

    /**
     * Delete old data point file with temp.
     * @param oldFileName
     * @param newFileName
     */
    public static void deleteOldDataPointFile(String oldFileName, String newFileName) {
        // Both names are resolved against the static folder path. If that path was never set, the
        // string "null" becomes a prefix of the path.
        oldFileName = itsDatapointFileFolderPath + FILE_SEP + oldFileName;
        newFileName = itsDatapointFileFolderPath + FILE_SEP + newFileName;
        File oldFileL = new File(oldFileName);
        File newFileL = new File(newFileName);
        // The old file is deleted before the rename, because on some platforms File.renameTo fails
        // when the target already exists. Both return values are ignored, so a failed rename
        // leaves the old name with no file.
        oldFileL.delete();
        newFileL.renameTo(oldFileL);        
    }
}
