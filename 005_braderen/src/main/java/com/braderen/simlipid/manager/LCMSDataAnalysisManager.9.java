package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.AverageSonarScans;
import com.braderen.product.utility.DynamicOneDimDoubleArray;
import com.braderen.product.utility.DynamicOneDimLcmsDataPointArray;
import com.braderen.product.utility.DynamicTwoDimDoubleArray;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math.stat.correlation.PearsonsCorrelation;

/**
 * 
 * Performs the task of rb analysis operation 
 *
 */

public class LCMSDataAnalysisManager {

	/*
	 * ############################################################################
	 * ## 									VARIABLE DECLARATION									## 
	 * ############################################################################  
	 */
	// Top Frame
	protected TopFrame itsTopFrame;
	// Lcms data analysis parameters
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/*
	 * ############################################################################
	 * ## 							PRIVATE METHODS SECTION===Start				##
	 * ############################################################################  
	 */

	/**
	 * Generate mz versus dt data with respect to scan no 
	 * @param dataPoints -- data points
	 * @param dtList -- list of drift time values
	 * @param peakDataPoints 
	 * @param dtRange
	 * @param peakHeight
	 * 
	 */
	private ArrayList generateMzVsDtData(LcmsDataPoint[] dataPoints, List<Double> dtList, LcmsDataPoint[] peakDataPoints,
			LcmsRange dtRange, double peakHeight) {
		
		// Initialize peak detection and picking sonar product ions parameters reference
		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParameters =
			 itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();

		// Decimal format to format drift time
		DecimalFormat driftTimeDecimalFormat = IAppParameters.DT_DECIMAL_FORMAT;
		// # Initialize DS for storing m/z vs dt with respect to scan no:
		// 	1. m/z as key
		// 	2. ArrayList as containing following values
		// 		a. dt list
		// 		b. intensity list (contains intensity values corresponding to dt values)
		//		c. max dt for m/z
		//		d. max intensity
		//		e. similarity score
		Map<Double, ArrayList> mzDtIntensitydataMap = new LinkedHashMap<Double, ArrayList>();
		// Parameters related to smoothing of chromotogram
		boolean isToSmoothChromotogram = sonarProductIonsParameters.getIsSmoothChromatogramChecked();
		int minAveragePoints = sonarProductIonsParameters.getSmoothChromatogramValue();
		// -------------Declaration of necessary variables related to data analysis
		double maxDt = 0.0d; // max intensity dt
		double maxIntensity = 0.0d; // max intensity
		double previousMz = 0.0d; // Variable holds the previous mz
		// Array holds the intensities from peaks list
		double peaksIntensityListToBeUpdatedArray[] = new double[dtList.size()];
		int dpSize = peakDataPoints.length;
		
		// Variable to calculate min max and max raw dt range with respect to scan no
		double maxIntensityDtForMsMsScan = 0.0d;
		double minDtForMsMsScan = 0.0d;
		double maxDtForMsMsScan = 0.0d;
		// Variables to set new dt range
		double newDtRangeStart = 0.0d;
		double newDtRangeEnd = 0.0d;
		// Extract dt range from range
		double dtStartRange = Double.parseDouble(driftTimeDecimalFormat.format(dtRange.getMinimum()));
		double dtEndRange = Double.parseDouble(driftTimeDecimalFormat.format(dtRange.getMaximum()));
		double mzHeight = 0.0d; // m/z intensity
    	
		// If the rounded end bound is not in dtList this is -1, and the rightward extension of
		// each XIC is skipped.
		int dtEndIndex = dtList.indexOf(dtEndRange);
    	int dtStartIndex = dtList.indexOf(dtStartRange);
    	
    	// Variable to  hold the max intensity of the xic's with respect to scan no
    	// This value is used to set the intensity threshold value
    	double maxIntensityForMsMsScan = 0.0d;
    	// Variable to store the max similarity score with to scan no
    	double maxSimilarityScoreForMsMs = 0.0d;
    	
    	Map<Double, ArrayList<Double>> productIonMzIntensityDtMap = new HashMap<Double, ArrayList<Double>>();
    	
    	// # Create the array which holds original peak intensities
		for(int i=0;i<dpSize;i++) {
			LcmsDataPoint dataPoint = peakDataPoints[i];
			double intensity = dataPoint.getIntensity();
			// Rounded the same way as the range bounds so that the indexOf lookup below can find
			// the entry in dtList.
			double dt = Double.parseDouble(driftTimeDecimalFormat.format(dataPoint.getDriftTime()));
			try {
				// Peak intensities are scaled by peakHeight; for example 500 with a peakHeight of
				// 1000 gives 0.5. A drift time missing from dtList gives index -1, which throws;
				// the error is logged and that slot stays 0.
				peaksIntensityListToBeUpdatedArray[dtList.indexOf(dt)] = intensity/peakHeight;
			} catch (Exception e) {
				System.err.println("Dt index: " + dtList.indexOf(dt));
			}
			
		}
		double[] normalizedPeakIntensity = peaksIntensityListToBeUpdatedArray;
		dpSize = dataPoints.length;
		// # Create required local DS's for storing the m/z values corresponding
		// scan no
		DynamicOneDimDoubleArray dynamicArrayForMz = new DynamicOneDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicArrayForIntensity = new DynamicTwoDimDoubleArray();
		DynamicOneDimLcmsDataPointArray dynamicLcmsDataPointOneDimensionalArray = new DynamicOneDimLcmsDataPointArray();
		
		double[][] indexIntesityArray = null;
		LcmsDataPoint[] consideredDataPointList = new LcmsDataPoint[dpSize];
		
		double[] intensityListToBeUpdatedArray = null;
		// # Store the data points in data structure in mz wise with its
		// corresponding intensities
		for(int i=0;i<dpSize;i++) {
			// Get data point for associated data point index
			LcmsDataPoint dataPoint = dataPoints[i];
			double mz = dataPoint.getMz();
			double intensity = dataPoint.getIntensity();
			double dt = dataPoint.getDriftTime();
			// Points are grouped into one XIC row only by an exact match of the m/z value. A later
			// point with the same m/z and drift time overwrites the earlier intensity.
			int mzValueIndex = dynamicArrayForMz.getIndex(mz);
			if(mzValueIndex >= 0) { // # m/z already exists
				// Put intensity for respective scan no
				indexIntesityArray[mzValueIndex][dtList.indexOf(dt)] = intensity;
			}
			else { // mz value is not present
				dynamicArrayForMz.addElementToArray(mz);
				dynamicLcmsDataPointOneDimensionalArray.addObjectToArray(dataPoint);
				intensityListToBeUpdatedArray = new double[dtList.size()];
				// addElementToRow hands back the current two-dimensional array, so the reference
				// is refreshed on every new row. Row n lines up with m/z n in dynamicArrayForMz
				// and with data point n in lcmsDataPointsArray.
				indexIntesityArray = dynamicArrayForIntensity.addElementToRow(intensityListToBeUpdatedArray);
				// Put intensity for respective scan no
				indexIntesityArray[dynamicArrayForMz.getArrayLength()-1][dtList.indexOf(dt)] = intensity;
			}
		}
		LcmsDataPoint lcmsDataPoint = null;

		// Holds the first data point seen for each m/z, in the same order as the intensity rows.
		LcmsDataPoint[] lcmsDataPointsArray = dynamicLcmsDataPointOneDimensionalArray.getArrayData();
		// # Preprocess the data points:
		// 		1. Remove nulls at end of xic(mz chromatogram) and  
		// 		2. check the similarity between the reference xic and original xic
		int mzArrayLength = dynamicArrayForMz.getArrayLength();
		for(int mzIndex=0;mzIndex<mzArrayLength;mzIndex++)	{
			int index = 0; // initial array index for refined xic
			int subIndex = 0;
			mzHeight = 0.0d; // m/z height
			double mzDt = 0.0d;
			// The range is reset for every m/z so that one XIC's widening does not carry over to
			// the next.
			newDtRangeStart = dtStartRange;
			newDtRangeEnd = dtEndRange;
			boolean isSimilerXic = false; // performs the xic similarity
			intensityListToBeUpdatedArray = indexIntesityArray[mzIndex];
			lcmsDataPoint = lcmsDataPointsArray[mzIndex];
			previousMz = lcmsDataPoint.getMz(); // Get the mz from the data point
			// maxDt and maxIntensity come from the first data point seen for this m/z, not from
			// the maximum of its XIC.
			maxDt = lcmsDataPoint.getDriftTime();
			maxIntensity = lcmsDataPoint.getIntensity(); //Get the intensity 
			
    		int listSize = dtList.size(); // entire dt list size
    		// extract dt upto non null element from end drift point dt value to right 
    		if(dtEndIndex >= 0) { // only consider dtEndIndex if >= 0
    			// Widens the end of the range to the right while intensities stay positive, and
    			// stops at the first zero. For example, with dtList [1.0, 1.1, 1.2, 1.3], an end
    			// index of 1 and intensities [0, 5, 3, 0], the new end becomes 1.2.
    			for(int k=dtEndIndex; k < listSize; k++) {
            		double intensity = intensityListToBeUpdatedArray[k];
            		if(intensity > 0) {
            			newDtRangeEnd = dtList.get(k);
            		} else {
            			break;
            		}
            	}	
    		}
    		
    		// extract dt upto non null element from first drift point dt value to left 
    		if(dtStartIndex >= 0) { // only consider dtStartIndex if >= 0
    			// Widens the start of the range to the left in the same way, stopping at the first
    			// non-positive intensity.
    			for(int k=dtStartIndex; k >= 0; k--) {
            		double intensity = intensityListToBeUpdatedArray[k];
            		if(intensity > 0) {
            			newDtRangeStart = dtList.get(k);
            		} else {
            			break;
            		}
            	}
    		}
    		

    		// reinitialize
    		double[] intensityArray = new double[listSize];
    		double[] peaksIntensityArray = new double[listSize];
    		double[] dtListInRange = new double[listSize];
			for(int i=0;i<listSize;i++) {
				double dt = dtList.get(i);
				// Both bounds are inclusive. Raw and peak intensities are copied at the same
				// positions so that the two arrays stay paired for the correlation.
				if (dt >= newDtRangeStart && dt <= newDtRangeEnd) {
					dtListInRange[subIndex] = dt;
					intensityArray[subIndex] = intensityListToBeUpdatedArray[i];
					// Intensity of peak, normalized between 0 and 1
					peaksIntensityArray[subIndex] = normalizedPeakIntensity[i];
					subIndex++;
				}
			}
			
			// Extract data from array
			intensityArray = Arrays.copyOfRange(intensityArray, 0, subIndex);
			// Extract data from array
			dtListInRange = Arrays.copyOfRange(dtListInRange, 0, subIndex);
			// Extract data from array			
			peaksIntensityArray = Arrays.copyOfRange(peaksIntensityArray, 0, subIndex);
			
			// The length is taken again after trimming.
			listSize = peaksIntensityArray.length;

			if(isToSmoothChromotogram) {
				// Perform smoothing of chromotogram using moving average
				intensityArray = Utility.calculateMovingAverage(intensityArray, minAveragePoints);
			}

			// update the intensity to be array list
			listSize = intensityArray.length;

			for(int i=0;i<listSize;i++) {
				double intensity = intensityArray[i];
				if(mzHeight < intensity) {
					mzHeight = intensity;
					mzDt = dtListInRange[i];
				}
				// index of dt range array in dt list array
				intensityListToBeUpdatedArray[dtList.indexOf(dtListInRange[i])] = intensityArray[i];
		    }

			// The result holds the Boolean verdict at index 0 and the Double score at index 1.
			List similarityScoreInfoList = isSimilerXic(mzHeight, intensityArray, peaksIntensityArray);
			isSimilerXic = (boolean) similarityScoreInfoList.get(0);
			
			if(isSimilerXic) {
				double similarityScore = (double) similarityScoreInfoList.get(1);
				
				// The element order (dt list, intensity row, dt, intensity, score) is relied on by
				// the threshold pass below, which reads index 3.
				ArrayList dataList = new ArrayList(5);
				dataList.add(dtList);
				dataList.add(intensityListToBeUpdatedArray);
				dataList.add(maxDt);
				dataList.add(maxIntensity);
				dataList.add(similarityScore);
				// Get the max similarity score for each scanNo
				if(maxSimilarityScoreForMsMs < similarityScore) {
					maxSimilarityScoreForMsMs = similarityScore;
				}
				// Get the max intensity for each scan no
				if(maxIntensityForMsMsScan < maxIntensity) {
					maxIntensityForMsMsScan = maxIntensity;
				}
				// Get the max intensity dt for each scan no
				if(maxIntensityDtForMsMsScan < maxDt) {
					maxIntensityDtForMsMsScan = maxDt;
				}
				// Get the min dt for each scan no
				if(minDtForMsMsScan == 0) {
					minDtForMsMsScan = maxDt;
				}
				else {
					if(minDtForMsMsScan > maxDt) {
						minDtForMsMsScan = maxDt;
					}
				}
				// Get the max dt for each scan no
				if(maxDtForMsMsScan == 0) {
					maxDtForMsMsScan = maxDt;
				}
				else {
					if(maxDtForMsMsScan < maxDt) {
						maxDtForMsMsScan = maxDt;
					}
				}
				
				// The LinkedHashMap keeps the m/z keys in the order they were first seen in
				// dataPoints.
				mzDtIntensitydataMap.put(previousMz, dataList);
				
				ArrayList<Double> intensityDtList = new ArrayList<Double>(2);
				intensityDtList.add(mzDt);
				intensityDtList.add(mzHeight);
				productIonMzIntensityDtMap.put(previousMz, intensityDtList); 
			}
			dataPoints = consideredDataPointList;
			dpSize = index;
			consideredDataPointList = null;
			intensityArray = null;
			ArrayList dataList = null;
			dtListInRange = null;
			peaksIntensityArray = null;
			similarityScoreInfoList = null;
			ArrayList<Double> intensityDtList = null;
		}
		
		
		// Remove the data points whose max intensity is less than the threshold intensity value
		
		// Check threshold intensity option is intensity absolute or intensity relative
		boolean isRelativeIntensitySeletced = false;
		
		// Option value 1 selects thresholding relative to the highest accepted intensity; any
		// other value is treated as absolute.
		if(sonarProductIonsParameters.getThresholdIntensityOption() == 1) {
			//From peak base present
			isRelativeIntensitySeletced = true;
		}
		// Keys are collected first and removed after the loop, so the map is never changed while
		// its iterator is in use.
		Set<Double> keysToBeRemovedSet = new HashSet<Double>();
		double thresholdIntensity = sonarProductIonsParameters.getThresholdIntensityValue();
		// Remove the key entry from mzDtIntensitydataMap for considered scan no if the max intensity value
		// for the respective mz is less than threshold intensity entered
		Iterator keyIterator = mzDtIntensitydataMap.keySet().iterator();
		
		while(keyIterator.hasNext()) {
			double mz =  (double) keyIterator.next();
			ArrayList dataList = mzDtIntensitydataMap.get(mz);
			double intensity = (double) dataList.get(3);
			if (isRelativeIntensitySeletced) {
				// Relative intensity is expressed as a percentage. For example, 200 against a
				// maximum of 800 gives 25, which is then compared with the threshold. When no XIC
				// is accepted the map is empty and this line never runs.
				if (((100 * intensity)/maxIntensityForMsMsScan) < thresholdIntensity) {
					keysToBeRemovedSet.add(mz);
				}
			} 
			else {
				if (intensity < thresholdIntensity) {
					keysToBeRemovedSet.add(mz);
				}
			}
		}
		
		// Remove the key
		mzDtIntensitydataMap.keySet().removeAll(keysToBeRemovedSet);
		normalizedPeakIntensity = null;
		// Set minimum, maximum and max intensity drift time values corresponding to the mz to be displayed
		// in Drift time vs intensity graph while loading a sonar file
		// Create list to store values to returned to caller
		// 1. mzDtIntensitydata Map created
		// 2. minimum drift time corresponding to the m/z whose intensity is max
		// 3. maximum drift time corresponding to the m/z whose intensity is max
		// 4. max dt
		// 5. Max similarity score
		// 6. mz vs intensity-dt data map
		ArrayList dataList = new ArrayList(6);
		// The result order is fixed: the map, the minimum dt, the maximum-intensity dt, the
		// maximum dt, the best similarity score, and the m/z to [apex dt, apex height] map.
		dataList.add(mzDtIntensitydataMap);
		dataList.add(minDtForMsMsScan);
		dataList.add(maxIntensityDtForMsMsScan);
		dataList.add(maxDtForMsMsScan);
		dataList.add(maxSimilarityScoreForMsMs);
		dataList.add(productIonMzIntensityDtMap);
		
		// Nullify the DS
		dynamicArrayForMz = null;
		dynamicArrayForIntensity = null;
		dynamicLcmsDataPointOneDimensionalArray = null;
		return dataList;
	}
	
	/**
	 * Check for similarity between original xic and reference xic for rb
	 * @param scanIntensityArray -- scan intensity array
	 * @param peaksIntensityArray -- peaks intensity array
	 * @return
	 */
	private List isSimilerXic(double scanIntensity, double[] scanIntensityArray, double[] peaksIntensityArray) {
		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParameters =
				 itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
        // The scan and peak arrays are expected to have the same length, since both are filled at
        // the same indices by the caller.
        int scanCount = scanIntensityArray.length; // Get the length of the reference array
        boolean isValidXic = false;
		// Get the minimum similarity score value 
        double thresholdSimilarity = sonarProductIonsParameters.getMinimumSimilarityScoreValue();
        // Check whether similarity is checked or not
        boolean isSimilarityChecked = sonarProductIonsParameters.getIsMinimumSimilarityScoreChecked();
        // Normalize threshold similarity score in terms of 0 - 1 bases
        // 98 will be considers as 0.98
        double similarity = thresholdSimilarity / 100;
        // Variable holds the similarity score calculated
        double similarityScore = 0.0d;
        // An XIC whose height is not positive is always rejected, and it gets a score of 0.
        if(scanIntensity > 0) {
			if(isSimilarityChecked) {
				double[] normalizedScanIntensity = new double[scanCount];
				for(int i=0;i<scanCount;i++) {
					// Scales the XIC to 0..1 by its height so that it matches the peak
					// intensities, which are normalized by the peak height.
					normalizedScanIntensity[i] = scanIntensityArray[i]/scanIntensity;
				}
				PearsonsCorrelation pc = new PearsonsCorrelation();
				if(scanCount == 0) {
					similarityScore = 0;
				}
				else if(scanCount == 1) {
					// Much more easier to calculate
					similarityScore = Math.abs(normalizedScanIntensity[0] - peaksIntensityArray[0]);
				}
				else {
					// Because the absolute correlation is used, a strongly anti-correlated XIC
					// passes as well as a correlated one.
					similarityScore = Math.abs(pc.correlation(peaksIntensityArray, normalizedScanIntensity));
				}
				// The threshold is a percentage scaled to 0..1; for example, 98 becomes 0.98.
				if(similarityScore >= similarity) {
					isValidXic = true;
				}
				pc = null;
				normalizedScanIntensity = null;
			}
			else {
				// With the similarity check off, any XIC with a positive height is accepted, and
				// its score stays 0.
				isValidXic = true;
			}
        }
        List similiarityScoreInfoList = new ArrayList(2);
        similiarityScoreInfoList.add(isValidXic);
        similiarityScoreInfoList.add(similarityScore);
        
        return similiarityScoreInfoList;
	}
	/*
	 * ############################################################################
	 * ## 									PRIVATE METHODS SECTION===END				##
	 * ############################################################################  
	 */
	
	/*
	 * ############################################################################
	 * ## 									BUSSINESS METHODS SECTION===START			##
	 * ############################################################################  
	 */
	/**
	 * Get data points
	 * @param scanNosList
	 * @param mz
	 * @param driftTimeRange
	 * @return 
	 */
	private List getDataPoints(ArrayList<Integer> scanNosList, double mz, LcmsRange driftTimeRange) {
		
		// Get scan nos list
		int numScans = scanNosList.size(); 
		// Get the peak list folder name
		String peakListFolderName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				fetchParentFolderNameForDeleting(scanNosList.get(0));
		
		// The profile type and the folder are taken from the first scan only, so an empty scan
		// list makes get(0) throw.
		int profileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getProfileData(scanNosList.get(0)).getProfile_Type();
		
		List<Double> dtList = null;
		// Create a list of spectrum ids corresponding to the peak list
		ArrayList<Integer> spectrumIdList = new ArrayList<Integer>();
		// mslevel
		int msLevelTwo = 2;
		// Consider this data points for performing the necessary operation
		List <LcmsDataPoint>  consideredDataPointList = new ArrayList<LcmsDataPoint>();
		// Holds the base peak intensity for the given non null dt range
		double basePeakIntensityWithinDtRange = 0;
		// Decimal format to format drift time
		DecimalFormat driftTimeDecimalFormat = IAppParameters.DT_DECIMAL_FORMAT;
		// Iterate till no of scans
		for(int i = 0;i < numScans;i++) {
			
			// Get the scan no
			int scanNo = scanNosList.get(i);
			
			// Get the default parameters for the scan no
			ProfileParameters defaultParameter = ((MSProfileModule)itsTopFrame.
					getProfileManager().getProfileModule()).getDefaultParameters(scanNo);
			// Ms level
			if(defaultParameter.getMsLevel() == msLevelTwo) {
				// Add into Array list of spectrum ids
				spectrumIdList.add(defaultParameter.getSpectrumId());
				// Get the profile details for the scan no
				ProfileDetailsData  profileDetails = Utility.readRAWDataProfileDetails(scanNo,
		    			peakListFolderName,profileType);

				// Get the profile details attributes 
				// m/z list
				List<Double> mzList = profileDetails.getMzList();
				// Intensity list
				List<Double> intensityList = profileDetails.getIntensityList();
				// Drift time list
				dtList = profileDetails.getDriftTimeList();
				// Get the list size of mz
				int listSize = mzList.size();
				
				// Only points with an m/z strictly below the given m/z are kept. Points from all
				// MS level 2 scans are pooled into one list.
				for(int j=0;j<listSize;j++) {
					double mzValue = mzList.get(j);
					double dt = dtList.get(j);
					if(mzValue < mz) {
						LcmsDataPoint lcmsDataPoint = new LcmsSimpleDataPoint(mzValue, intensityList.get(j),
								Double.parseDouble(driftTimeDecimalFormat.format(dt)));
						consideredDataPointList.add(lcmsDataPoint);
						// # Check the intensity of the data point is greater than the base intensity within the given dt range
						if((dt >= driftTimeRange.getMinimum() && dt <= driftTimeRange.getMaximum())
								&& lcmsDataPoint.getIntensity() > basePeakIntensityWithinDtRange)	{
							basePeakIntensityWithinDtRange = lcmsDataPoint.getIntensity();
						}
					}
				}
				profileDetails = null;
				mzList = null;
				intensityList = null;
				dtList = null;
				LcmsDataPoint lcmsDataPoint = null;
			}
			defaultParameter = null;
		}
		// ******* Threshold intensity based on absolute(absolute) or relative(relative) instensities 
		// If threshold intensity option is relative then perform the intensity related operations which
		// are with respect to the max intensity
		// Check whether threshold intensity option selected in the file is based on relative intensity
		// If threshold option is set to be relative i.e 1
		boolean isThresholdRelativeIntensity = false;
		// Option value 1 means the threshold is relative; this flag is passed to the averaging
		// step.
		if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
				getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityOption() == 1) {
			isThresholdRelativeIntensity = true;
		}
		List dataList = new ArrayList(3);
		// When no points qualify, an empty list is returned, so callers must check its size before
		// reading its elements.
		if(consideredDataPointList.size() > 0) {
			boolean isFullWidthHalfMass = true;
			boolean isAveragingForProductIon = true;
			AverageSonarScans averageSonarScans = new AverageSonarScans(consideredDataPointList, isFullWidthHalfMass,
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getLcmsPeakDetectionAndPickingProductIonsParameters().getMultipleMzPointsWithinRoundoffLimits(),
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getAdductMzToleranceUnit(), itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getAdductMzTolerance(), isThresholdRelativeIntensity,
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
					getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityValue());
			// Set parameters for averaging
			averageSonarScans.setAveragingInformationForProductIon(isAveragingForProductIon, 
					basePeakIntensityWithinDtRange);
			// To merge the peaks within the roundoff limits and subtract the threshold window value from the
			// resultant peak data and merge mz data points within the roundoff limits without performing 
			// intensity thresholding based on the type of threshold intensity selected(relative or absolute)
			averageSonarScans.performAveraging();
			// Retrieve the averaged data list
			consideredDataPointList = averageSonarScans.getAveragedDataList();
			
			// Convert list to array
			LcmsDataPoint[] mzPeaks = consideredDataPointList.toArray(new LcmsSimpleDataPoint[consideredDataPointList.size()]);
			consideredDataPointList = null;
			averageSonarScans = null;
			// Add data points to data list
			dataList.add(mzPeaks);
			// Add profile type(centroid or profile)
			dataList.add(profileType);
			// The result order is: the averaged points, the profile type, and the spectrum ids of
			// the MS level 2 scans.
			dataList.add(spectrumIdList);
		}
		return dataList;
	}

}
