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
 * This class is used to do perform operations related to LCMS data analysis of raw programs
 *
 * 
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	/**
	 * This method creates a {@link ProfileDetailsData} object and returns the object. 
	 * The object contains information about mz, dt and intensity
	 * which can be used while performing some other calculations.
	 * Only points with a positive intensity are added.
	 *  
	 * @param mzDtIntensitydataMapA A Map of m/z vs a data list holding the drift time list, the intensity array and the similarity score
	 * @return The method returns an object of the class {@link ProfileDetailsData}
	 *  
	 */
	private ProfileDetailsData createProfileDetailsObject(Map<Double, ArrayList> mzDtIntensitydataMapA) {	 
		 Iterator<Double> mzDtIntensitydataMapIteratorL = mzDtIntensitydataMapA.keySet().iterator();
		 List dtListL = new ArrayList();
		 List mzListL = new ArrayList();
		 List intensityListL = new ArrayList();
		 List chargeStateListL = new ArrayList();
		 List noOfHitsListL=new ArrayList();
		 List similarityScoreListL=new ArrayList();
		 
		 while(mzDtIntensitydataMapIteratorL.hasNext())
		 {
			 double mzL=mzDtIntensitydataMapIteratorL.next();
			 List dataListL=(List)mzDtIntensitydataMapA.get(mzL);
			 
			 // Index 4 of the data list holds the similarity score. Index 1 holds the intensity
			 // array, which runs parallel to the drift time list at index 0.
			 double similarityScoreL=(double)dataListL.get(4);
			 
			 List driftTimeListL=(List)dataListL.get(0);
			 double[] tempIntensityListL=(double[])dataListL.get(1);
			 
			 for (int j = 0; j < driftTimeListL.size(); j++) {

					// Zero intensities are skipped, so all six lists stay parallel, with one entry
					// per positive point.
					if(tempIntensityListL[j]>0)
					{
						mzListL.add(mzL);
						dtListL.add(driftTimeListL.get(j));
						intensityListL.add(tempIntensityListL[j]);
						similarityScoreListL.add(similarityScoreL);
						// Every point gets 0 hits and a charge list holding only 1.
						noOfHitsListL.add(0);
						List csListL=new ArrayList(1);
						csListL.add(1);
						chargeStateListL.add(csListL);
					}
					
				}
			 
		 }//end of while(mzDtIntensitydataMapIteratorL.hasNext())
		 
		 ProfileDetailsData profileDetailsDataL=new  ProfileDetailsData();
		
		 profileDetailsDataL.setChargeList(chargeStateListL);
		 profileDetailsDataL.setIntensityList(intensityListL);
		 profileDetailsDataL.setNumberOfHitsList(noOfHitsListL);
		 profileDetailsDataL.setMzList(mzListL);
		 profileDetailsDataL.setDriftTimeList(dtListL);
		 profileDetailsDataL.setSimilarityScoreListL(similarityScoreListL);
		 
		 mzDtIntensitydataMapIteratorL=null;
		 dtListL=null;
		 mzListL=null;
		 intensityListL=null;
		 chargeStateListL=null;
		 noOfHitsListL=null;
		 similarityScoreListL=null;
		 	
			return profileDetailsDataL;
	}
	
	

	/**
	 * Builds the m/z vs drift time intensity data of the product ions whose xic is similar to the peak xic.
	 * 
	 * @param lcmsDataPointArrayA data points of the product ions
	 * @param overAllCommonDtListA common drift time list
	 * @param peakDataPointArrayA data points of the peak xic
	 * @param chromatographyDtRangeA drift time range of the peak
	 * @param maxXicPeakHeightA height used to normalize the peak xic
	 * @return list holding the m/z data map, the minimum drift time, the maximum intensity drift time, the maximum drift time,
	 *         the maximum similarity score and the product ion m/z vs drift time and height map
	 */
	private ArrayList generateMzVsDtData(LcmsDataPoint[] lcmsDataPointArrayA,List<Double> overAllCommonDtListA,LcmsDataPoint[] peakDataPointArrayA,LcmsRange chromatographyDtRangeA,double maxXicPeakHeightA) {	
		
		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
		
		DecimalFormat driftTimeDecimalFormatL=IAppParameters.DT_DECIMAL_FORMAT;
		
		Map<Double, ArrayList> mzDtIntensitydataMapL=new LinkedHashMap<Double, ArrayList>();
		
		boolean isToSmoothChromotogram=sonarProductIonsParametersL.getIsSmoothChromatogramChecked();
		int minAveragePointsL=sonarProductIonsParametersL.getSmoothChromatogramValue();
		
		double maxDtL=0, maxIntensityL=0, previousMzL=0.0;
		
        double[] peaksIntensityListToBeUpdatedArrayL =new double[overAllCommonDtListA.size()];
        
        int dpSizeL=peakDataPointArrayA.length;
        
        double maxIntensityDtForMsMsScanL=0;
        double minDtForMsMsScanL=0d;
        double maxDtForMsMsScanL=0d;
        double newDtRangeStartL=0d;
        double newDtRangeEndL=0d;
        
        // The range ends go through the drift time format so they compare equal to the entries of
        // the common drift time list. If an end is not in the list, indexOf gives -1 and the range
        // is not extended on that side.
        double dtStartRangeL=Double.parseDouble(driftTimeDecimalFormatL.format(chromatographyDtRangeA.getMinimum()));
		double dtEndRangeL=Double.parseDouble(driftTimeDecimalFormatL.format(chromatographyDtRangeA.getMaximum()));
	
		double  mzHeightL=0.0; 
		
		int dtEndIndexL=overAllCommonDtListA.indexOf(dtEndRangeL);
	    int dtStartIndexL=overAllCommonDtListA.indexOf(dtStartRangeL);
        
        double maxIntensityForMsMsScanL=0.0;
        double maxSimilarityScoreForMsMsL=0;
        
        Map<Double, ArrayList<Double>> productIonMzIntensityDtMapL=new HashMap<Double, ArrayList<Double>>();
		
        for(int i=0;i<dpSizeL;i++){
        	LcmsDataPoint dataPointL=peakDataPointArrayA[i];
        	double intensityL=dataPointL.getIntensity();
			double dtL=Double.parseDouble(driftTimeDecimalFormatL.format(dataPointL.getDriftTime()));
			
			try {
				// Each peak point is scaled by the peak height, so the peak xic is compared by
				// shape. A drift time missing from the common list gives index -1, and the write
				// throws. The exception is only logged, so that point stays 0 and the loop goes
				// on.
				peaksIntensityListToBeUpdatedArrayL[overAllCommonDtListA.indexOf(dtL)]=intensityL/maxXicPeakHeightA;
				
				}
				 catch (Exception e) {
				 System.err.println("Dt index: "+overAllCommonDtListA.indexOf(dtL));
		      }
			
        }//(int i=0;i<dpSizeL;i++)
        
		// This is the same array, not a copy. Later reads see the normalized peak values.
		double[] normalizedPeakIntensityL=peaksIntensityListToBeUpdatedArrayL;

		
		dpSizeL=lcmsDataPointArrayA.length;
		
		DynamicOneDimDoubleArray dynamicArrayForMzL=new DynamicOneDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicArrayForIntensityL=new DynamicTwoDimDoubleArray();
		DynamicOneDimLcmsDataPointArray dynamicLcmsDataPointOneDimensionalArrayL=new DynamicOneDimLcmsDataPointArray();
		
		double[][] indexIntesityArrayL=null;
		LcmsDataPoint[] consideredDataPointListL=new LcmsDataPoint[dpSizeL];
		double[] intensityListToBeUpdatedArrayL = null;
		
		for(int i=0;i<dpSizeL;i++){
			LcmsDataPoint dataPointL=lcmsDataPointArrayA[i];
			
			double mzL=dataPointL.getMz();
			double intensityL=dataPointL.getIntensity();
			double dtL=dataPointL.getDriftTime();
			
			// Each distinct m/z gets one row of intensities, indexed the same way as the common
			// drift time list. A repeated m/z writes into its existing row, and a later point at
			// the same drift time overwrites the earlier value.
			int mzValueIndexL=dynamicArrayForMzL.getIndex(mzL);
			if(mzValueIndexL>-1){
				indexIntesityArrayL[mzValueIndexL][overAllCommonDtListA.indexOf(dtL)]=intensityL;
			}
			else{
				dynamicArrayForMzL.addElementToArray(mzL);
				dynamicLcmsDataPointOneDimensionalArrayL.addObjectToArray(dataPointL);
				intensityListToBeUpdatedArrayL = new double[overAllCommonDtListA.size()];
				// A new zero-filled row is added for the first point of each m/z. The row index
				// equals the m/z index in dynamicArrayForMzL, and the data point index in the
				// point array.
				indexIntesityArrayL=dynamicArrayForIntensityL.addElementToRow(intensityListToBeUpdatedArrayL);
				indexIntesityArrayL[dynamicArrayForMzL.getArrayLength()-1][overAllCommonDtListA.indexOf(dtL)]=intensityL;
			}
			
		}//end of for(int i=0;i<dpSize;i++){
		
		 LcmsDataPoint lcmsDataPointL=null;
		 LcmsDataPoint[] lcmsDataPointsArrayL=dynamicLcmsDataPointOneDimensionalArrayL.getArrayData();
		 int mzArrayLengthL=dynamicArrayForMzL.getArrayLength();
		 
		 for(int mzIndexL=0;mzIndexL<mzArrayLengthL;mzIndexL++){
			 int indexL=0;
			 int subIndexL=0;
			 mzHeightL=0.0; 
			 double mzDtL=0.0;
			 newDtRangeStartL=dtStartRangeL;
			 newDtRangeEndL=dtEndRangeL;
			 
			 boolean isSimilerXicL=false;
			 
		     intensityListToBeUpdatedArrayL=indexIntesityArrayL[mzIndexL];
			 
			 lcmsDataPointL=lcmsDataPointsArrayL[mzIndexL];
				
				// The drift time and intensity come from the first data point seen for this m/z,
				// not from the maximum of the row.
				previousMzL=lcmsDataPointL.getMz();
				maxDtL=lcmsDataPointL.getDriftTime();
				maxIntensityL=lcmsDataPointL.getIntensity();
				
				int listSizeL=overAllCommonDtListA.size();
				
			// Extend the drift time range to both sides as long as the intensity stays positive
			if(dtEndIndexL>=0){
				// The end of the range is pushed right over consecutive positive intensities and
				// stops at the first zero. For example, if the row is 0,5,7,3,0 and the end index
				// is 2, the end moves to the drift time at index 3.
				for(int k=dtEndIndexL;k<listSizeL;k++){
					double intensityTempL=intensityListToBeUpdatedArrayL[k];
					if(intensityTempL>0){
						newDtRangeEndL=overAllCommonDtListA.get(k);
					}
					else{
						break;
					}
				}
			}//end of if(dtEndIndexL>=0){
			
			if(dtStartIndexL>=0){//Start less than the peak range
				
				// This mirrors the loop above, walking left from the start index while the
				// intensity stays positive.
				for(int k=dtStartIndexL;k>=0;k--){
					
					double intensityTempL=intensityListToBeUpdatedArrayL[k];
					if(intensityTempL>0){
						newDtRangeStartL=overAllCommonDtListA.get(k);
					}
					else{
						break;
					}
				
				}//end of for(int k=dtStartIndexL;k>=0;k--){
				
			}//end of if(dtStartIndexL>=0){
			
			
			double[] intensityArrayL=new double[listSizeL];
			double[] peaksIntensityInRangeL=new double[listSizeL];
			double[] dtListInRangeL=new double[listSizeL];
			
			for(int i=0;i<listSizeL;i++){
				double dtTempL=overAllCommonDtListA.get(i);
				
				// Both ends of the range are inclusive. The kept points are packed from index 0,
				// and subIndexL counts them.
				if(dtTempL<newDtRangeStartL || dtTempL>newDtRangeEndL){
					continue;
				}
				dtListInRangeL[subIndexL]=dtTempL;
				intensityArrayL[subIndexL]=intensityListToBeUpdatedArrayL[i];
				peaksIntensityInRangeL[subIndexL]=normalizedPeakIntensityL[i];
				subIndexL++;
			}
			
			intensityArrayL = Arrays.copyOfRange(intensityArrayL, 0, subIndexL);
			dtListInRangeL = Arrays.copyOfRange(dtListInRangeL, 0, subIndexL);
			peaksIntensityInRangeL = Arrays.copyOfRange(peaksIntensityInRangeL, 0, subIndexL);
			
			listSizeL=peaksIntensityInRangeL.length;
			
			if(isToSmoothChromotogram==true){
				// The length is re-read after this step, so the loops below use the smoothed
				// array's own size.
				intensityArrayL=Utility.calculateMovingAverage(intensityArrayL,minAveragePointsL);
			}//end of if(isToSmoothChromotogram==true){
			
			listSizeL=intensityArrayL.length;
			
			for(int i=0;i<listSizeL;i++){
				double intensityL=intensityArrayL[i];
				
				if (mzHeightL<intensityL) {
					mzHeightL=intensityL;
					mzDtL=dtListInRangeL[i];
				}
				
				// Smoothed values are written back into the full row, so the row holds smoothed
				// values inside the range and raw values outside it. mzHeightL and mzDtL keep the
				// first highest smoothed point.
				intensityListToBeUpdatedArrayL[overAllCommonDtListA.indexOf(dtListInRangeL[i])]=intensityArrayL[i];
			}
			
			
			
			// The result holds whether the xic is valid at index 0 and its score at index 1.
			List similarityScoreInfoListL=isSimilerXic(mzHeightL,intensityArrayL,peaksIntensityInRangeL);
			isSimilerXicL=(boolean) similarityScoreInfoListL.get(0);
			
			if(isSimilerXicL){//Profile data should be added only for similar xics
				
				double similarityScoreL=(double)similarityScoreInfoListL.get(1);
				
				ArrayList dataListL=new ArrayList(5);
				// Entry order is the drift time list, the intensity row, the drift time, the
				// intensity and the score. createProfileDetailsObject reads indices 0, 1 and 4,
				// and the threshold filter below reads index 3.
				dataListL.add(overAllCommonDtListA);
				dataListL.add(intensityListToBeUpdatedArrayL);
				dataListL.add(maxDtL);
				dataListL.add(maxIntensityL);
				dataListL.add(similarityScoreL);
				
				if(maxSimilarityScoreForMsMsL<similarityScoreL){
					maxSimilarityScoreForMsMsL=similarityScoreL;
				}
				
				if(maxIntensityForMsMsScanL<maxIntensityL){
					maxIntensityForMsMsScanL=maxIntensityL;
				}
				
				if(maxIntensityDtForMsMsScanL<maxDtL){
					
					maxIntensityDtForMsMsScanL=maxDtL;
				}
				
				// A value of 0 means unset here, so the first similar ion sets both the minimum
				// and the maximum.
				if(minDtForMsMsScanL==0){
					minDtForMsMsScanL=maxDtL;
				}
				else if(minDtForMsMsScanL>maxDtL){
					minDtForMsMsScanL=maxDtL;
				}
				
				if(maxDtForMsMsScanL==0){
					maxDtForMsMsScanL=maxDtL;
				}
				else if(maxDtForMsMsScanL<maxDtL){
					maxDtForMsMsScanL=maxDtL;
				}
				
				// Keys are m/z values in order of first appearance, because the map is a
				// LinkedHashMap.
				mzDtIntensitydataMapL.put(previousMzL, dataListL);
				
				ArrayList<Double> intensityDtListL=new ArrayList<Double>(2);
				intensityDtListL.add(mzDtL);
				intensityDtListL.add(mzHeightL);
				
				productIonMzIntensityDtMapL.put(previousMzL, intensityDtListL);
				
				
			}
		 
			lcmsDataPointArrayA=consideredDataPointListL;
			dpSizeL=indexL;
			 consideredDataPointListL=null;
			 intensityArrayL=null;
			 ArrayList dataListL=null;
			 dtListInRangeL=null;
			 peaksIntensityInRangeL=null;

			 similarityScoreInfoListL=null;
			 ArrayList<Double> intensityDtListL=null;
		 }//end of for(int mzIndexL=0;mzIndexL<mzArrayLength;mzIndexL++){
		
		 boolean isRelativeIntensitySeletcedL=false;
		 
		 // Option 1 means the threshold is a percentage of the largest intensity among the similar
		 // ions.
		 if(sonarProductIonsParametersL.getThresholdIntensityOption()==1){//Relative intensity
			 isRelativeIntensitySeletcedL=true;
		 }
		 
		 Set<Double> keysToBeRemovedSetL=new HashSet<Double>();
		 double thresholdIntensityL=sonarProductIonsParametersL.getThresholdIntensityValue();
			
			Iterator keyIteratorL=mzDtIntensitydataMapL.keySet().iterator();
			while(keyIteratorL.hasNext()){
				double mzL=(double)keyIteratorL.next();
				
				ArrayList dataListL=mzDtIntensitydataMapL.get(mzL);
				double intensityL=(double)dataListL.get(3);
				
				if(isRelativeIntensitySeletcedL==true){
					// For example, with a maximum of 2000, an ion of 100 is 5 percent and is
					// removed when the threshold is 10. The map is empty when no ion was similar,
					// so the division never runs then.
					if(intensityL*100/maxIntensityForMsMsScanL<thresholdIntensityL){
						keysToBeRemovedSetL.add(mzL);
					}
				}
				else{
					if(intensityL<thresholdIntensityL){
						keysToBeRemovedSetL.add(mzL);
					}
				}
				
				
			}
		 
		// Keys are collected first and removed afterwards, so the map is not changed while its key
		// iterator is in use.
		mzDtIntensitydataMapL.keySet().removeAll(keysToBeRemovedSetL);
		
		normalizedPeakIntensityL=null;
		
		// Entry order is the m/z map, the minimum drift time, the maximum intensity drift time,
		// the maximum drift time, the maximum score and the height map. The height map is not
		// filtered by the intensity threshold.
		ArrayList dataListL=new ArrayList(6);
		dataListL.add(mzDtIntensitydataMapL);
		dataListL.add(minDtForMsMsScanL);
		dataListL.add(maxIntensityDtForMsMsScanL);
		dataListL.add(maxDtForMsMsScanL);
		dataListL.add(maxSimilarityScoreForMsMsL);
		dataListL.add(productIonMzIntensityDtMapL);
		
		 dynamicArrayForMzL=null;
		 dynamicArrayForIntensityL=null;
		 dynamicLcmsDataPointOneDimensionalArrayL=null;
		
		return dataListL;

	}//end of private ArrayList generateMzVsDtData(...){


	

	/**
	 * Calculates similarity score of an xic peak with the master xic
	 * 
	 * @param xicPeakHeightA height of the xic peak
	 * @param xicIntensityListA intensities of the xic
	 * @param consensusXicIntensityListA normalized intensities of the master xic
	 * @return list holding whether the xic is valid and its similarity score
	 */
	private List isSimilerXic(double xicPeakHeightA, double[] xicIntensityListA, double[] consensusXicIntensityListA) {


		LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL=itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();

		int scanCountL = xicIntensityListA.length;
		boolean isValidXicL = false;
		
		double thresholdSimilarityL=sonarProductIonsParametersL.getMinimumSimilarityScoreValue();
		boolean isSimilarityChecked=sonarProductIonsParametersL.getIsMinimumSimilarityScoreChecked();

		// The threshold is given as a percentage, so 80 becomes 0.8 to compare with the score.
		double similarityL=thresholdSimilarityL/100.0;
		double similarityScoreL=0.0;
		
		// An xic with no positive height is never valid and its score stays 0.
		if(xicPeakHeightA>0){
			
			if(isSimilarityChecked==true){//Minimum Similarity Score checked

				double[] normalizedXicIntensityListL=new double[scanCountL];
				for (int i = 0; i < scanCountL; i++) {
					normalizedXicIntensityListL[i]= xicIntensityListA[i]/xicPeakHeightA;					
				}//end of (int i = 0; i < scanCount; i++)

				PearsonsCorrelation pc=new PearsonsCorrelation();

				if(scanCountL==0){
					similarityScoreL=0.0;
				}
				else if(scanCountL==1){
					// With a single point the score is the absolute difference of the two
					// normalized values, not a correlation.
					similarityScoreL=Math.abs(normalizedXicIntensityListL[0]-consensusXicIntensityListA[0]);
				}
				else{
					// The absolute value makes a strong negative correlation pass the threshold as
					// well.
					similarityScoreL=Math.abs(pc.correlation(consensusXicIntensityListA,normalizedXicIntensityListL));
				}
				

				if (similarityScoreL>=similarityL) {
					isValidXicL = true;
				}
				
				pc=null;
				normalizedXicIntensityListL=null;
			}
			else{
				// When the similarity check is off, any xic with a positive height is valid, and
				// its reported score is 0.
				isValidXicL = true;
			}
			
			
		}


		List similiarityScoreInfoListL=new ArrayList(2);
		similiarityScoreInfoListL.add(isValidXicL);
		similiarityScoreInfoListL.add(similarityScoreL);
		return similiarityScoreInfoListL;
	}//end of private List isSimilerXic(double xicPeakHeightA, double[] xicIntensityListA, double[] consensusXicIntensityListA) {
	
	
	
	/**
	 * Reads and averages the MS/MS data points of the given scans below the given m/z.
	 * 
	 * @param scanNosListA scan numbers
	 * @param parentMzA only data points with a smaller m/z are considered
	 * @param xicDtRangeA drift time range used for the base peak intensity
	 * @return list holding the averaged data points, the profile type and the spectrum ids; empty if no data point was found
	 */
	private List getDataPoints(ArrayList<Integer> scanNosListA,double parentMzA,LcmsRange xicDtRangeA){
		
		int numScansL=scanNosListA.size();
	
		// The folder and profile type come from the first scan, so scanNosListA must not be empty,
		// or get(0) throws.
		String peakListFolderNameL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(scanNosListA.get(0));
		int profileTypeL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(scanNosListA.get(0)).getProfile_Type();
		List<Double> dtListL=null;
		ArrayList<Integer> spectrumIdListL=new ArrayList<Integer>();
		
		int msLevelTwoL=2;
				
		
		List<LcmsDataPoint> consideredDataPointListL=new ArrayList();
		
		double basePeakIntensityWithinDtRangeL=0.0;
		DecimalFormat driftTimeDecimalFormatL=IAppParameters.DT_DECIMAL_FORMAT;
		
		for(int i=0;i<numScansL;i++){
			
			int scanNumberL=scanNosListA.get(i);
			
			ProfileParameters defaultParameterL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(scanNumberL);
			
			// Only MS level 2 scans add spectrum ids and data points.
			if(defaultParameterL.getMsLevel()==msLevelTwoL){
				
				 spectrumIdListL.add(defaultParameterL.getSpectrumId());
				
				ProfileDetailsData profileDetailsL=Utility.readRAWDataProfileDetails(scanNumberL, peakListFolderNameL, profileTypeL);
				
				List<Double> mzListL=profileDetailsL.getMzList();
				List<Double> intensityListL=profileDetailsL.getIntensityList();
				dtListL=profileDetailsL.getDriftTimeList();
				
				//Right now same profile type is accepted
				
				int listSizeL=mzListL.size();
				
				for(int j=0;j<listSizeL;j++){
					
					double mzL=mzListL.get(j);
					//Removing values beyond parent mass in case of MS/MS scans
					double dtL=dtListL.get(j);
					
					// Only points below the parent m/z are kept.
					if(mzL>=parentMzA){
						continue;
					}
					
					LcmsDataPoint lcmsDataPointL=new LcmsSimpleDataPoint(mzL,intensityListL.get(j),
							Double.parseDouble(driftTimeDecimalFormatL.format(dtL)));
					
					consideredDataPointListL.add(lcmsDataPointL);
					
					// Every kept point is averaged, but only points inside the inclusive drift
					// time range count toward the base peak intensity.
					if(dtL>=xicDtRangeA.getMinimum() && dtL<=xicDtRangeA.getMaximum()){
						if(lcmsDataPointL.getIntensity()>basePeakIntensityWithinDtRangeL){
							basePeakIntensityWithinDtRangeL=lcmsDataPointL.getIntensity();
						}
					}
					
				}//end of for(int j=0;j<listSize;j++){
				
				profileDetailsL=null;
				mzListL=null;
				intensityListL=null;
				dtListL=null;
				
				LcmsDataPoint lcmsDataPointL=null;
				defaultParameterL=null;
			}//end of if(defaultParameterL.getMsLevel()==msLevelTwo){
		
					
		}//end of for(int i=0;i<numScans;i++){
		
		
		
		boolean isThresholdRelativeIntensityL=false;
		
		if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityOption()==1){
			isThresholdRelativeIntensityL=true;
		}
		
		
		List dataListL=new ArrayList(3);
		
		// When no MS/MS point was found, the list is returned empty, so callers must check its
		// size before reading indices 0 to 2.
		if(consideredDataPointListL.size()>0){//In case of ms only scans consideredDataPointList.size() is 0
			
			boolean isFullWidthHalfMassL=true;
			
			boolean isAveragingForProductIonL=true;
			
			AverageSonarScans averageSonarScansL=new AverageSonarScans(consideredDataPointListL, isFullWidthHalfMassL, 
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getMultipleMzPointsWithinRoundoffLimits(),
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzToleranceUnit(),itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),
					isThresholdRelativeIntensityL,
					itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters().getThresholdIntensityValue());
					
					averageSonarScansL.setAveragingInformationForProductIon(isAveragingForProductIonL,basePeakIntensityWithinDtRangeL);
					averageSonarScansL.performAveraging();
			
					consideredDataPointListL=averageSonarScansL.getAveragedDataList();
				
			// The array is of type LcmsSimpleDataPoint, so the averaged list must hold only that
			// type, or toArray throws.
			LcmsDataPoint[]mzPeaksL=consideredDataPointListL.toArray(new LcmsSimpleDataPoint[consideredDataPointListL.size()]);

			
			consideredDataPointListL=null;
			averageSonarScansL=null;

			dataListL.add(mzPeaksL);
			dataListL.add(profileTypeL);
			dataListL.add(spectrumIdListL);

		}//end of if(consideredDataPointList.size()>0){

		
		return dataListL;
	}//end of private List getDataPoints(ArrayList<Integer> scanNosListA,double parentMzA,LcmsRange xicDtRangeA){

}//end of public class LCMSDataAnalysisManager {
