package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.utility.DynamicOneDimDoubleArray;
import com.braderen.product.utility.DynamicOneDimLcmsDataPointArray;
import com.braderen.product.utility.DynamicTwoDimDoubleArray;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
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

public class LCMSDataAnalysisManager{

	
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/**
	 * The map values must use the list layout built in generateMzVsDtData: index 0 is the
	 * drift-time list, index 1 is a double[] row aligned with it, and index 4 is the similarity
	 * score.
	 */
	private ProfileDetailsData createProfileDetailsObject(final Map <Double , ArrayList> mzDtIntensitydataMapL) {
			
	Iterator<Double> mzDtIntensitydataMapIteratorL = mzDtIntensitydataMapL.keySet().iterator();
			
	List dtListL =  new ArrayList<Double>();
	List mzListL =  new ArrayList<Double>();
	List intensityListL =  new ArrayList<Double>();
	List chargeStateListL =  new ArrayList<Integer>();
	List noOfHitsListL =  new ArrayList<Integer>();
	List similarityScoreListL  =  new ArrayList<Double>();
	
	
			while(mzDtIntensitydataMapIteratorL.hasNext()){
				
					double mzL = mzDtIntensitydataMapIteratorL.next();
					List dataListL = mzDtIntensitydataMapL.get(mzL);
					
					double similarityScoreL = (Double)dataListL.get(4);
					
					List driftTimeListL = (List) dataListL.get(0);
					double[]  tempIntensityListL = (double[]) dataListL.get(1);
					List csListL;
					
					for(int j = 0 ; j<driftTimeListL.size() ; j++){
						
						// Only bins with positive intensity become entries. Each entry repeats the
						// m/z and its similarity score, and gets a single charge state of 1 and a
						// hit count of 0.
						if(tempIntensityListL[j] > 0){
						mzListL.add(mzL);
						dtListL.add(driftTimeListL.get(j));
						intensityListL.add(tempIntensityListL[j]);
						similarityScoreListL.add(similarityScoreL);
						noOfHitsListL.add(0);  //put the no. of runs in which the peak is encountered
						
						csListL = new ArrayList<Integer>(1);
						csListL.add(1);
						chargeStateListL.add(csListL);
						}
					}
				}	
			
					
				ProfileDetailsData profileDetailsDataL = new ProfileDetailsData();

				profileDetailsDataL.setChargeList(chargeStateListL);
				profileDetailsDataL.setIntensityList(intensityListL);
				profileDetailsDataL.setNumberOfHitsList(noOfHitsListL);
				profileDetailsDataL.setMzList(mzListL);
				profileDetailsDataL.setDriftTimeList(dtListL);
				profileDetailsDataL.setSimilarityScoreListL(similarityScoreListL);
				
				
				mzDtIntensitydataMapIteratorL = null;
				dtListL =  null;
				mzListL =  null;
				intensityListL =  null;
				chargeStateListL =  null;
				noOfHitsListL =  null;
				similarityScoreListL  =  null;
				List dataListL = null;
				List listL = null;
				List csListL = null;
			return profileDetailsDataL;
			
		}
			
	
	
	private ProfileDetailsData createProfileDetailsObject(final LcmsDataPoint[] lcmsDataPoints) {
		
		List mzListL =  new ArrayList<Double>();
		List intensityListL =  new ArrayList<Double>();
		List chargeStateListL =  new ArrayList<Integer>();
		List noOfHitsListL =  new ArrayList<Integer>();
		
		LcmsDataPoint lcmsDataPointL = null;
		
		int lengthL = lcmsDataPoints.length;
		for(int i = 0 ; i<lengthL ; i++){
			
				lcmsDataPointL = lcmsDataPoints[i];
				// Points whose intensity is 0 or less are skipped. The other lists are only
				// appended to when this check passes, so they stay aligned by index.
				if(lcmsDataPointL.getIntensity()>0){
				mzListL.add(lcmsDataPointL.getMz());
				intensityListL.add(lcmsDataPointL.getIntensity());
				noOfHitsListL.add(0);  //put the no. of runs in which the peak is encountered
				
				List csListL = new ArrayList<Integer>(1);
				csListL.add(1);
				chargeStateListL.add(csListL);
				}
			}	
		
				
			ProfileDetailsData profileDetailsDataL = new ProfileDetailsData();

			profileDetailsDataL.setChargeList(chargeStateListL);
			profileDetailsDataL.setIntensityList(intensityListL);
			profileDetailsDataL.setNumberOfHitsList(noOfHitsListL);
			profileDetailsDataL.setMzList(mzListL);
			
			mzListL =  null;
			intensityListL =  null;
			chargeStateListL =  null;
			noOfHitsListL =  null;
			List csListL = null;
			lcmsDataPointL = null;
			
			return profileDetailsDataL;
			
		}
	
	
	private ArrayList generateMzVsDtData(final LcmsDataPoint[] dataPoints,
			final List<Double> dtList,
			final LcmsDataPoint[] peakDataPoints,final LcmsRange dtRange,
			final double peakHeight){

		final LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = itsLCMSDataAnalysisParameter.
				getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
		
		final DecimalFormat driftTimeDecimalFormatL = IAppParameters.DT_DECIMAL_FORMAT;
		

		Map <Double, ArrayList>  mzDtIntensitydataMapL = new LinkedHashMap<Double, ArrayList>();
		
		int dtListSizeL = dtList.size();
		
		double maxDtL = 0;
		double maxIntensityL = 0;
		double previousMzL = 0.0;
		double[] peaksIntensityListToBeUpdatedArrayL = new double[dtListSizeL];
		
		int dpSizeL = peakDataPoints.length;
		
		
		double maxIntensityDtForMsMsScanL = 0;
		double minDtForMsMsScanL = 0;
		double maxDtForMsMsScanL = 0;
		double newDtRangeStartL = 0;
		double newDtRangeEndL = 0;
		double dtStartRangeL = Double.parseDouble(driftTimeDecimalFormatL.format(dtRange.getMinimum()));
		double dtEndRangeL = Double.parseDouble(driftTimeDecimalFormatL.format(dtRange.getMaximum()));

		
		double mzHeightL = 0.0;
		// These lookups need exact equality. That only works because both bounds were rounded with
		// DT_DECIMAL_FORMAT, the same format used for the dtList values they are matched against.
		int dtEndIndexL = dtList.indexOf(dtEndRangeL);
		int dtStartIndexL = dtList.indexOf(dtStartRangeL);
		ArrayList <Double> intensityDtListL;
		
		double maxIntensityForMsMsScanL = 0;
		double maxSimilarityScoreForMsMsL = 0;

		Map <Double, ArrayList<Double> >  productIonMzIntensityDtMapL = new HashMap <Double, ArrayList<Double>> ();
		
		double intensityL;
		double dtL;
		
		
		int i;
		for(i=0 ; i<dpSizeL; i++){

			LcmsDataPoint dataPointL = peakDataPoints[i];
			intensityL = dataPointL.getIntensity();
			dtL = dataPointL.getDriftTime();
			
			// The drift time is rounded the same way before the lookup, so that indexOf can match
			// a dtList entry. If there is no match, the index is -1 and the write throws. The
			// catch only logs that point and goes on.
			dtL = Double.parseDouble(driftTimeDecimalFormatL.format(dtL));
			
		try	{
			
			   // Each peak intensity is divided by peakHeight, so a point with the peak's own
			   // height gives 1.0. For example, 500 / 2000 gives 0.25. Bins with no peak point
			   // stay 0.
			   peaksIntensityListToBeUpdatedArrayL[dtList.indexOf(dtL)] = (intensityL)/peakHeight;
		}
		catch(Exception exception){
			
			System.err.println("Dt index: "+dtList.indexOf(dtL));
		}
		
		
			
		}
		
		final double[] normalizedPeakIntensityL = peaksIntensityListToBeUpdatedArrayL;
		ArrayList dataListL = null;
		
		
		//To be used to calculate the average points for noise reduction. 
		final boolean isToSmoothChromotogram =  sonarProductIonsParametersL.getIsSmoothChromatogramChecked();
		final int minAveragePtsL  =  sonarProductIonsParametersL.getSmoothChromatogramValue();
		
		dpSizeL = dataPoints.length;
		
		double mzL;
		double[] intensityArrayL;
		double[] peaksIntensityInRangeL;
		double[] dtListInRangeL;
		LcmsDataPoint[] consideredDataPointListL;
		List similarityScoreInfoListL;
		
		DynamicOneDimDoubleArray dynamicArrayForMzL = new DynamicOneDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicArrayForIntensityL = new DynamicTwoDimDoubleArray();
		DynamicOneDimLcmsDataPointArray dynamicLcmsDataPointOneDimensionalArrayL = new DynamicOneDimLcmsDataPointArray();

		double[][] indexIntesityArrayL = null;
		LcmsDataPoint[] lcmsDataPointsArrayL;

		int indexL;
		int subIndexL;
		double mzDtL;

		boolean isSimilerXicL;

		
		
		 consideredDataPointListL = new LcmsDataPoint[dpSizeL];

		 double[] intensityListToBeUpdatedArrayL = null;
		 for( i=0 ; i<dpSizeL; i++){
			 
			 LcmsDataPoint dataPointL = dataPoints[i];
			  mzL = dataPointL.getMz();
			  intensityL = dataPointL.getIntensity();
			  dtL = dataPointL.getDriftTime();
			 
			 
			 // Intensities are gathered in one row per distinct m/z, with one column per dtList
			 // bin. The data point stored for a row is only the first one seen for that m/z. Later
			 // points with the same m/z only fill in intensity cells, and a later point in the
			 // same bin overwrites the earlier one.
			 int mzValueIndexL = dynamicArrayForMzL.getIndex(mzL);
 
			 if(mzValueIndexL>=0){
				 
				 indexIntesityArrayL[mzValueIndexL][dtList.indexOf(dtL)] = intensityL;  
				 
			 }
			 else{
			dynamicArrayForMzL.addElementToArray(mzL);
	    
			dynamicLcmsDataPointOneDimensionalArrayL.addObjectToArray(dataPointL); 
	
	
			 intensityListToBeUpdatedArrayL = new double[dtList.size()];
			 indexIntesityArrayL = dynamicArrayForIntensityL.addElementToRow(intensityListToBeUpdatedArrayL);
			 indexIntesityArrayL[dynamicArrayForMzL.getArrayLength() - 1][dtList.indexOf(dtL)] = intensityL;
			 }
		}
		
	
		
		LcmsDataPoint lcmsDataPointL = null;
		
		lcmsDataPointsArrayL = dynamicLcmsDataPointOneDimensionalArrayL.getArrayData();
		
		int mzArrayLengthL  = dynamicArrayForMzL.getArrayLength();
		
		for(int mzIndexL = 0;mzIndexL < mzArrayLengthL;mzIndexL++){
			
			indexL = 0 ;
			subIndexL = 0;
			mzHeightL= 0.0;
			mzDtL  = 0.0;
			newDtRangeStartL = dtStartRangeL;
			newDtRangeEndL = dtEndRangeL;
			isSimilerXicL = false;
		
			// This row is the same array that is kept in the row table and later stored in the
			// result map. The writes below change it in place.
			intensityListToBeUpdatedArrayL = indexIntesityArrayL[mzIndexL];
			lcmsDataPointL = lcmsDataPointsArrayL[mzIndexL];

			 // maxDtL and maxIntensityL come from the first data point seen for this m/z. They are
			 // not a maximum over the row.
			 previousMzL = lcmsDataPointL.getMz();
			 maxDtL = lcmsDataPointL.getDriftTime();
			 maxIntensityL = lcmsDataPointL.getIntensity();

			 
			 intensityArrayL = null;
			 peaksIntensityInRangeL = null;
			 dtListInRangeL = null;
			 intensityDtListL  =  null;
			 similarityScoreInfoListL = null;
			 dataListL = null;
			 consideredDataPointListL = null;
			  
			 dtListSizeL =  dtList.size();
				
			//expanding the range till neighbouring intensities are greater then 0 but not more than left and right extermities
			
			 if(dtEndIndexL >= 0){
			for(int k = dtEndIndexL; k < dtListSizeL && intensityListToBeUpdatedArrayL[k] > 0; k++){
			newDtRangeEndL = dtList.get(k);
			
			}
			 }
			
			if(dtStartIndexL >= 0){
			for(int k = dtStartIndexL; k >= 0 && intensityListToBeUpdatedArrayL[k] > 0; k--){
			newDtRangeStartL = dtList.get(k);
			
			}
			}
			
		
			
			intensityArrayL = new double[dtListSizeL];
			peaksIntensityInRangeL = new double[dtListSizeL];
			dtListInRangeL = new double[dtListSizeL];
			
			 for(i=0 ; i<dtListSizeL; i++){
				
					 dtL = dtList.get(i);
			 
					if(!(dtL<newDtRangeStartL || dtL>newDtRangeEndL)){
					dtListInRangeL[subIndexL]  = dtL;
					intensityArrayL[subIndexL] = intensityListToBeUpdatedArrayL[i];
					peaksIntensityInRangeL[subIndexL] = normalizedPeakIntensityL[i];
					

					subIndexL++;}
			
			 }
			

			 // The three arrays are cut to the number of in-range bins. Because they were filled
			 // by the same index, they stay the same length and line up bin for bin.
			 intensityArrayL = Arrays.copyOfRange(intensityArrayL, 0, subIndexL);
			 dtListInRangeL = Arrays.copyOfRange(dtListInRangeL, 0, subIndexL);
			 peaksIntensityInRangeL = Arrays.copyOfRange(peaksIntensityInRangeL, 0, subIndexL);
			 
             // i need to update the array of same length as the intensity list , because the list will be used to find the index of a intensity, which will be used to retrieve the dt
			 dtListSizeL  = peaksIntensityInRangeL.length;

			 if(isToSmoothChromotogram){
				 
			 // The smoothing is applied only to the in-range intensities. The result is used below
			 // with the same indices as dtListInRangeL, so it must have the same length.
			 intensityArrayL = Utility.calculateMovingAverage(intensityArrayL , minAveragePtsL);
			 
			 
			 }
			 
			 dtListSizeL = intensityArrayL.length;
			 
			 for(i  = 0; i<dtListSizeL; i++){
				 
			     intensityL = intensityArrayL[i];
				 
				 // mzHeightL keeps the first highest smoothed intensity and its drift time. If
				 // every value is 0 or less, mzHeightL stays 0 and isSimilerXic rejects the row.
				 if(mzHeightL < intensityL){
					 
					  mzHeightL = intensityL;
					  mzDtL = dtListInRangeL[i];	  
				 }
				 // The smoothed values are written back into the full-length row at their dtList
				 // positions. Bins outside the range keep their raw values.
				 intensityListToBeUpdatedArrayL[dtList.indexOf(dtListInRangeL[i])] = intensityArrayL[i];
			 }
			 
			   similarityScoreInfoListL =  isSimilerXic(mzHeightL,intensityArrayL,peaksIntensityInRangeL);
			   isSimilerXicL  =  (Boolean) similarityScoreInfoListL.get(0);
			 
			   if(isSimilerXicL){
				   
				   final double similarityScoreL = (Double) similarityScoreInfoListL.get(1);
 
			
					 // The order of this list is a fixed contract. It is read back by index: 0 is
					 // dtList, 1 is the row, 2 is the drift time, 3 is the intensity and 4 is the
					 // similarity score. createProfileDetailsObject and the threshold filter both
					 // depend on these positions.
					 dataListL = new ArrayList<Double>(5);
					 dataListL.add(dtList);
					 dataListL.add(intensityListToBeUpdatedArrayL);
					 dataListL.add(maxDtL);
					 dataListL.add(maxIntensityL);
					 dataListL.add(similarityScoreL);
			

					 // for same mz value in sonar there will more than one data set , in that case this values will get updated due to new dataset but i want to find the max value in
					 //all the dataset  
					 if(maxSimilarityScoreForMsMsL <  similarityScoreL){
						 
						 maxSimilarityScoreForMsMsL = similarityScoreL;
						 
					 }
					 
					 
					 if(maxIntensityForMsMsScanL<maxIntensityL){
						 
						 maxIntensityForMsMsScanL = maxIntensityL;
					 }
					 		
					 if(maxIntensityDtForMsMsScanL<maxDtL){
						 
						 maxIntensityDtForMsMsScanL = maxDtL;
					 }
					 
					 // 0 is used as "not set yet". A real drift time of 0 would therefore be
					 // replaced by the next value.
					 if(minDtForMsMsScanL == 0){
						 
						 minDtForMsMsScanL = maxDtL;
					 }
					 else if(minDtForMsMsScanL > maxDtL){
						 
						 minDtForMsMsScanL = maxDtL;
					 }
					 
					 if(maxDtForMsMsScanL == 0){
						 
						 maxDtForMsMsScanL = maxDtL;
					 }
					 else if(maxDtForMsMsScanL < maxDtL){
						 
						 maxDtForMsMsScanL = maxDtL;
					 }
					 
					 
					 // The key is the m/z itself. A row whose m/z is already a key replaces the
					 // earlier entry, but the running maxima above still include the earlier one.
					 mzDtIntensitydataMapL.put(previousMzL,dataListL);
					 
					 intensityDtListL = new ArrayList(2);
					 
					 	 intensityDtListL.add(mzDtL);
						 intensityDtListL.add(mzHeightL);
						 
					 productIonMzIntensityDtMapL.put(previousMzL, intensityDtListL);
			   }
			   
			   
		}
		
		 consideredDataPointListL = null;
		 intensityArrayL = null;
		 dataListL = null;
		 dtListInRangeL = null;
		 peaksIntensityInRangeL = null;
		 similarityScoreInfoListL = null;
		 intensityDtListL  =  null;
		
				
		// here I am going to apply new filters, which are specified thresh intensity with option relative or absolute to be taken up while doing smoothening and remove the peaks from mzDtdata map
		

		 //0 represent option absolute and 1 represent option relative
		 
		 int thresholdIntensityOptionL = sonarProductIonsParametersL.getThresholdIntensityOption();
		 boolean isRelativeIntensitySeletcedL =  false;
		 
		 if(thresholdIntensityOptionL == 1){
			 
			 isRelativeIntensitySeletcedL =  true;
		 }
		 
		 double thresholdIntensityL;
		 Set<Double> keysToBeRemovedSetL = new HashSet<Double>(); 
		 thresholdIntensityL =  sonarProductIonsParametersL.getThresholdIntensityValue();
		 
		 Set  mzListKeysSetL = mzDtIntensitydataMapL.keySet();   //Get All keys of mzDtmap
		 Iterator keyIteratorL =  mzListKeysSetL.iterator();
		 
		 while(keyIteratorL.hasNext()){
			 
				mzL = (Double)keyIteratorL.next();
				dataListL = mzDtIntensitydataMapL.get(mzL);
				
				intensityL = (Double)dataListL.get(3); //3 represent maximum intensity
				
				if(isRelativeIntensitySeletcedL){
				
				// In relative mode, each intensity is turned into a percentage of the largest one
				// kept. For example, 300 against a maximum of 1200 is 25%, so it is removed when
				// the threshold is 30. If no row was kept, the loop body never runs.
				if((100*intensityL)/maxIntensityForMsMsScanL < thresholdIntensityL){
					
					keysToBeRemovedSetL.add(mzL);;
				}
}				else{
					
					if(intensityL < thresholdIntensityL){
						
						keysToBeRemovedSetL.add(mzL);;
					}
				}
	
		 }
		 
		 mzListKeysSetL = mzDtIntensitydataMapL.keySet();   //Get All keys of mzDtmap
		 // Removing from the keySet view also removes the entries from the map. The maxima and the
		 // product-ion map still include the removed m/z values.
		 mzListKeysSetL.removeAll(keysToBeRemovedSetL);
		

		keysToBeRemovedSetL = null;
		mzListKeysSetL = null;

		// This is the result layout by index: 0 is the m/z map, then the minimum drift time, the
		// highest drift time, the maximum drift time, the maximum similarity, and last the
		// product-ion map of m/z to [drift time, height].
		dataListL = new ArrayList<>(6);
		dataListL.add(mzDtIntensitydataMapL);
		dataListL.add(minDtForMsMsScanL);
		dataListL.add(maxIntensityDtForMsMsScanL);
		dataListL.add(maxDtForMsMsScanL);
		dataListL.add(maxSimilarityScoreForMsMsL);
		dataListL.add(productIonMzIntensityDtMapL);

		dynamicArrayForMzL = null;
		dynamicArrayForIntensityL = null;
		dynamicLcmsDataPointOneDimensionalArrayL = null;
		
		return dataListL;
	}
	

	//This method check whether provided is similer to peaks intensity
	
		private List isSimilerXic(double scanIntensity,double[] scanIntensityArray,double[] peaksIntensityArray)   {		

				
				LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = 
						itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters(
								).getLcmsPeakDetectionAndPickingProductIonsParameters();
				
				int scanCountL = scanIntensityArray.length;
				
				double[] normalizedScanIntensityL;
				PearsonsCorrelation pc = null;
				boolean isValidXicL = false;

				double thresholdSimilarityL = sonarProductIonsParametersL.getMinimumSimilarityScoreValue();
				boolean isSimilarityChecked = sonarProductIonsParametersL.getIsMinimumSimilarityScoreChecked();
				
	
				// The threshold is set as a percentage, so 80 becomes 0.8 before it is compared
				// with the score.
				double similarityL = thresholdSimilarityL/100;
				   double similarityScoreL = 0.0;

				// A row whose maximum is 0 or less is always invalid, and its score stays 0. When
				// the similarity check is off, any positive row is valid, with a score of 0.
				if(scanIntensity>0){  //maximum intensity is greater then 0

				    if(isSimilarityChecked){

				normalizedScanIntensityL = new double[scanCountL];

				for(int i= 0 ; i<scanCountL ;i++){
					normalizedScanIntensityL[i] = scanIntensityArray[i]/scanIntensity;
				}
				 pc = new PearsonsCorrelation();
				 
				if (scanCountL == 0) {
					similarityScoreL = 0;
					}
					else if (scanCountL == 1) {
					// With a single bin, correlation cannot be computed. The score is then the
					// absolute difference between the two values, so a larger difference gives a
					// higher score.
					similarityScoreL = Math.abs(normalizedScanIntensityL[0] - peaksIntensityArray[0]);
					} else {
					// The absolute value means a profile that is the mirror image of the peak
					// counts as similar. Both arrays have the same length because they were cut
					// from the same in-range bins.
					similarityScoreL = Math.abs(pc.correlation(peaksIntensityArray, normalizedScanIntensityL));
					}
			
				
				if(similarityScoreL>=similarityL){
					
					isValidXicL =  true;
				}

				pc  =  null;
				normalizedScanIntensityL = null;
				
				    }

				    else{
				    
				    	isValidXicL =  true;
				    }
				}

				List similiarityScoreInfoListL =  new ArrayList<Object>(2);
				similiarityScoreInfoListL.add(isValidXicL);
				similiarityScoreInfoListL.add(similarityScoreL);
				return similiarityScoreInfoListL;
		}
	
		
}
