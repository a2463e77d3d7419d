package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {

	//Flag check for smoothing operation
	private boolean isSmoothingPerformedOnRow=false;
	
	//Sets the smoothing flag
	public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow) {
		isSmoothingPerformedOnRow=theSmoothingPerformedOnRow;
	}

	//Removes the rows whose blank peak intensity is not below any sample peak intensity; keeps sample and QC peaks of the other rows
	public PeakListDetails getFilteredBlankPeaksAlignedPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,PeakListDetails theProcessedFilteredPeaklist,Map theRelatedRowIndexMap){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeaklist+"",theProcessedFilteredPeaklist.getRawDataFiles());
		int aCount=-1;
		for(int aPeakListRowIndex=0;aPeakListRowIndex<theProcessedFilteredPeaklist.getNumberOfRows();aPeakListRowIndex++){
			PeakListRowDetails peakListRow=theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
			int aParentRowIndex=((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
			PeakListRowDetails newRow=new LcmsPeakListRowDetails(aPeakListRowIndex);
			int isHighlightColor=0;
			int aPeakCount=0;
			double aBlankIntensityValue=0;
			List aSampleTypeSampleIntensityList=new ArrayList();
			boolean isToRemoveRow=true;
			for(int fileIndex=0;fileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;fileIndex++){
				LcmsChromatographicPeak peak=(LcmsChromatographicPeak)peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
				if(peak!=null){
					if(peak.getSampleType()==0){
						// If a row holds more than one blank peak, the last one met in file order
						// sets the blank height.
						aBlankIntensityValue=peak.getHeight();
					}
					if(peak.getSampleType()==1){
						aSampleTypeSampleIntensityList.add(peak.getHeight());
					}
				}
			}
			//Blank Filtering Operation
			for(int aListIndex=0;aListIndex<aSampleTypeSampleIntensityList.size();aListIndex++){
				// The row is kept as soon as any one sample peak is higher than the blank height,
				// and rows with no sample peaks are always removed.
				if(!(aBlankIntensityValue>=(Double)aSampleTypeSampleIntensityList.get(aListIndex)))
					isToRemoveRow=false;
			}
			//Checking for sampletypes records.
			for(int fileIndex=0;fileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;fileIndex++){
				if(!isToRemoveRow){
					LcmsChromatographicPeak peak=(LcmsChromatographicPeak)peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
					if(peak!=null){
						if ((peak.getSampleType()==1)){
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
							}
						else if (peak.getSampleType()==2){
							aPeakCount++;
							newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex], peak);
						}
					}
				}
			}
			if(newRow.getNumberOfPeaks()!=0){				
				((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);
				// The map ties each new row index to the parent index of its source row, so
				// results can be traced back across filtering steps.
				theRelatedRowIndexMap.put(aCount,aParentRowIndex);
				// Highlight 1 means the row has a peak in every file; 3 means a single peak among
				// more than two files; 2 covers every other case.
				if(aPeakCount==aFilteredAlignedPeakList.getRawDataFiles().length)
					isHighlightColor=1;
				else if((aPeakCount==1) && (aFilteredAlignedPeakList.getRawDataFiles().length>2))				
					isHighlightColor=3;
				else
					isHighlightColor=2;
				newRow.setHightlightColor(isHighlightColor);
				aFilteredAlignedPeakList.addRow(newRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	//It keeps the peaks from the aligned peaklist if they are present QC number of times
	public PeakListDetails getFilteredQCPeaksAlignedPeakListObject(PeakListDetails theProcessedFilteredPeaklist,int theNotObservedQCPeaks){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeaklist+"",theProcessedFilteredPeaklist.getRawDataFiles());
		int aCount=-1;
		for(int aIndex=0;aIndex<theProcessedFilteredPeaklist.getNumberOfRows();aIndex++){
			int aQCPeaksCount=0;
			PeakListRowDetails aPeakListRow=theProcessedFilteredPeaklist.getRow(aIndex);
			
			//Fetching Details:Number of QC Peaks present with respect to sample
			for(int fileIndex=0;fileIndex<aFilteredAlignedPeakList.getRawDataFiles().length;fileIndex++){
				LcmsChromatographicPeak peak=(LcmsChromatographicPeak)aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[fileIndex]);
				if(peak!=null)
					if(peak.getSampleType()==2)
						aQCPeaksCount++;
			}

			//Keeps the row if it has more peaks and at least as many QC peaks as the given count
			if((aPeakListRow.getNumberOfPeaks()>(theNotObservedQCPeaks))){
				if(aQCPeaksCount>=theNotObservedQCPeaks){				
					((LcmsPeakListRowDetails)aPeakListRow).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(aPeakListRow);
				}				
			}			
		}
		return aFilteredAlignedPeakList;
	}

	// This method is used to remove the rows which have same mz and rt based on the mz tolerance and
	// adduct retention tolerance value that it takes from the parameters object.
	//It selects the peak with most intensity from the similar peaks found
	public PeakListDetails getFilteredRowsWithSameMZAndRT(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails theProcessedFilteredPeakList) {
		double aComparedMZValue=theLCMSDataAnalysisParameter.getMzTolerance();
		double aComparedRTValue=theLCMSDataAnalysisParameter.getAdductRetentionTol();					
		PeakListRowDetails[] aSortedRows=theProcessedFilteredPeakList.getRows();
		Arrays.sort(aSortedRows,new PeakListRowSorter(SortingProperty.CRT,SortingDirection.Ascending));
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
		int aCount=-1;
		// The loop bound is re-read on each pass because the list shrinks as grouped rows are
		// removed below.
		for(int aFirstIndex=0;aFirstIndex<theProcessedFilteredPeakList.getNumberOfRows()-1;aFirstIndex++){
			PeakListRowDetails aFirstPeakListRow=theProcessedFilteredPeakList.getRow(aFirstIndex);
			double aFirstMZ=aFirstPeakListRow.getMzCorrespondsToMaximumIntensity();
			double aFirstCorrectedRT=aFirstPeakListRow.getCorrectedRt();

			List aIndexUnderRangeList=new ArrayList();
			aIndexUnderRangeList.add(aFirstIndex);

			//Inserting Peaks into the list where similar peaks persists
			for(int aSecondIndex=aFirstIndex+1;aSecondIndex<theProcessedFilteredPeakList.getNumberOfRows();aSecondIndex++){
				PeakListRowDetails aSecondPeakListRow=theProcessedFilteredPeakList.getRow(aSecondIndex);
				double aSecondMZ=aSecondPeakListRow.getMzCorrespondsToMaximumIntensity();
				double aSecondCorrectedRT=aSecondPeakListRow.getCorrectedRt();
				// Both tolerances are inclusive. For example, with an m/z tolerance of 0.01, rows
				// at 500.000 and 500.010 fall in the same group.
				if (((Math.abs(aFirstMZ-aSecondMZ))<=aComparedMZValue)&&((Math.abs(aFirstCorrectedRT-aSecondCorrectedRT))<=aComparedRTValue))
					aIndexUnderRangeList.add(aSecondIndex);
			}
			double aMaxOfTotalIntensity=0;
			double aTempTotalIntensity=0;
			int aIndexTobeAdded=-1;
			if (aIndexUnderRangeList.size()>0){
				//Comparing the total intensity values of each peaksrow in the aIndexRangeList.
				//It compares the value and takes the value with most intensity.
				for (int aListIndex=0;aListIndex<aIndexUnderRangeList.size();aListIndex++){
					PeakListRowDetails aPeakListRowAtIndex=theProcessedFilteredPeakList.getRow((Integer)aIndexUnderRangeList.get(aListIndex));
					double aTotalIntensity=0;
					LcmsChromatographicPeak aPeak;
					for(int aRowDataFileIndex=0;aRowDataFileIndex<theProcessedFilteredPeakList.getRawDataFiles().length;aRowDataFileIndex++){
						aPeak=(LcmsChromatographicPeak)aPeakListRowAtIndex.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
						if(aPeak!=null)
							aTotalIntensity+=aPeak.getHeight();
					}
					aTempTotalIntensity=aTotalIntensity;
					// The comparison is strict, so a group whose summed heights are all zero adds
					// no row, and on a tie the earlier index wins.
					if(aTempTotalIntensity>aMaxOfTotalIntensity){
						aMaxOfTotalIntensity=aTempTotalIntensity;
						aIndexTobeAdded=(Integer)aIndexUnderRangeList.get(aListIndex);
					}
				}
				//Storing the peak row into new peaklist at aIndexTobeAdded index
				if (aIndexTobeAdded!=-1){				
					((LcmsPeakListRowDetails)theProcessedFilteredPeakList.getRow(aIndexTobeAdded)).setParentRowIndex(++aCount);
					aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
				}
				//Removing the from ProcessedFilteredPeakList PeakListObject which has same mz and rt
				//Once common information is added into the new peaklist
				PeakListDetails aTempPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
				// Every row of the group, including the one kept, is dropped, and the local
				// reference moves to the rebuilt list. Later passes therefore index into the
				// reduced list.
				for(int aRowIndex=0;aRowIndex<theProcessedFilteredPeakList.getNumberOfRows();aRowIndex++){
					if(!(aIndexUnderRangeList.contains(aRowIndex)))
						aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
				}
				theProcessedFilteredPeakList=aTempPeakList;
			}
		}
		aSortedRows=aFilteredAlignedPeakList.getRows();
		// The kept rows are sorted by ID before being returned.
		Arrays.sort(aSortedRows,new PeakListRowSorter(SortingProperty.CID,SortingDirection.Ascending));
		return aFilteredAlignedPeakList;
	}
	
	//It keeps the peaks from the aligned peaklist if they are present observed number of times
	public PeakListDetails getFilteredObservedNoOfPeaksObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,PeakListDetails theProcessedFilteredPeakList){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
		int OvservedNoOfPeaks=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getObservedReplicatesOfSamplesValue();
		for(int aIndex=0;aIndex<theProcessedFilteredPeakList.getNumberOfRows();aIndex++){
			PeakListRowDetails aPeakListRow=theProcessedFilteredPeakList.getRow(aIndex);
			//Condition for decision based on the observed preset value by user
			if(aPeakListRow.getNumberOfPeaks()>=OvservedNoOfPeaks)
				aFilteredAlignedPeakList.addRow(aPeakListRow);
		}
		return aFilteredAlignedPeakList;
	}
	
	//Keeps the rows whose p-value lies strictly inside the configured range
	public PeakListDetails getFilteredPValues(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,PeakListDetails theProcessedFilteredPeakList){
		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(theProcessedFilteredPeakList+"",theProcessedFilteredPeakList.getRawDataFiles());
		double aMinumumRangeValue=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeFromValue();
		double aMaxiumnRangeValue=theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPvalueRangeToValue();
		int aCount=-1;
		for(int aRowIndex=0;aRowIndex<theProcessedFilteredPeakList.getNumberOfRows();aRowIndex++){
			PeakListRowDetails aPeakListRow=theProcessedFilteredPeakList.getRow(aRowIndex);
			double aPValueOfPeakListRow=aPeakListRow.getPvalue();			
			// Both bounds are exclusive, so a p-value equal to either bound is dropped.
			if (aPValueOfPeakListRow>aMinumumRangeValue&&aPValueOfPeakListRow<aMaxiumnRangeValue){
				((LcmsPeakListRowDetails)aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	/* This function performs, if intensity transform parameters are set.
	 * ie. square root or square operation is performed on the intensities of the peaks.
	 */
	private PeakListDetails performIntensityTransformation(PeakListDetails thePeaklist,boolean isSquareRootOperation){

		PeakListDetails aNewPeakList=new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
		int aPeakID=1;
		for(PeakListRowDetails aRow:thePeaklist.getRows()){

			// Row IDs restart at 1 in the new list, so they do not keep the source row IDs.
			PeakListRowDetails aNewRow=new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aChromatographicPeak:aRow.getPeaks()){

				// Extracting intensities for this peak.
				int[] aScanNumbers=aChromatographicPeak.getScanNumbers();
				int aNumScans=aScanNumbers.length;
				double[] aIntensities=new double[aNumScans];
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					LcmsDataPoint aDataPoint=aChromatographicPeak.getDataPoint(aScanNumbers[scanIndex]);
					// A scan with no data point counts as zero intensity, which stays zero under
					// both square root and square.
					aIntensities[scanIndex]=(aDataPoint==null)?0.0:aDataPoint.getIntensity();
				}

				// Prepare transformed intensities.
				double[] aTranformedIntensityArray=prepareTransformedIntensities(aIntensities, isSquareRootOperation);

				/* Computing the max intesity and related scan for this max intensity.
				 * Computing area of the peak
				 * Computing and extending the iniensity range of the peak
				 */

				LcmsRawData aDataFile=aChromatographicPeak.getDataFile();
				LcmsDataPoint[] aNewDataPoints=new LcmsDataPoint[aNumScans];
				double aMaxIntensity=0;
				int aMaxScanNumber=-1;
				LcmsDataPoint aMaxDataPoint=null;
				LcmsRange aIntensityRange=null;
				double aArea=0;
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					int aScanNumber=aScanNumbers[scanIndex];
					LcmsDataPoint aDataPoint=aChromatographicPeak.getDataPoint(aScanNumber);
					double aIntensity=aTranformedIntensityArray[scanIndex];
					// Scans whose transformed intensity is not positive leave a null slot, so they
					// add nothing to the range and count as zero for the next trapezoid.
					if(aDataPoint!=null&&(aIntensity>0.0)){

						double aMZ=aDataPoint.getMz();
						double aRetentionTime=aDataFile.getScan(aScanNumber).getRetentionTime();
						LcmsDataPoint aNewDataPoint=new LcmsSimpleDataPoint(aMZ,aIntensity);
						aNewDataPoints[scanIndex]=aNewDataPoint;
						// Updating max intensity.
						if(aIntensity>aMaxIntensity){

							aMaxIntensity=aIntensity;
							aMaxScanNumber=aScanNumber;
							aMaxDataPoint=aNewDataPoint;
						}
						// Updating intensity range.
						if(aIntensityRange==null){

							aIntensityRange=new LcmsRange(aIntensity);
						}
						else{

							aIntensityRange.extendRange(aIntensity);
						}
						/* Calculating area between previous scan and current scan.
						 * Using trapezoid method for area under the curve...ie. area between this and previous point =
						 * 0.5*(interval)*(sum of ordinates).
						 */
						if(scanIndex!=0){

							LcmsDataPoint aLastDP=aNewDataPoints[scanIndex-1];
							double aLastIntensity=(aLastDP==null)?0.0:aLastDP.getIntensity();
							double aLastRT=aDataFile.getScan(aScanNumbers[scanIndex-1]).getRetentionTime();
							// The square branch multiplies the retention-time interval by 60 and
							// the square-root branch does not. For example, with RT 1.0 to 1.1 and
							// raw heights 4 and 9, the square-root area is 0.1*(2+3)/2 = 0.25.
							if(isSquareRootOperation)
								aArea+=(aRetentionTime-aLastRT)*(aIntensity+aLastIntensity)/2.0;
							else
								aArea+=(aRetentionTime-aLastRT)*60*(aIntensity+aLastIntensity)/2.0;
						}
					}
				}
				// With assertions disabled, the check below is what skips a peak that has no
				// positive intensity. Such a peak is left out of the new row.
				assert aMaxDataPoint!=null;
				if(aMaxScanNumber>=0)
					aNewRow.addPeak(aDataFile,new LcmsSimpleChromatographicPeak(aDataFile,aMaxDataPoint.getMz(),aChromatographicPeak.getRt(),aMaxIntensity,aArea,
							aScanNumbers,aNewDataPoints,aMaxScanNumber,aChromatographicPeak.getMostIntenseFragmentScanNumber(),new LcmsRange(aChromatographicPeak.getRawDataPointsRtRange()),
							new LcmsRange(aChromatographicPeak.getRawDataPointsMzRange()),aIntensityRange));
			}
			aNewPeakList.addRow(aNewRow);
		}
		return aNewPeakList;
	}

	/* Function to tranforming the intensities.
	 * ie:   for e.g. if the transformation method is selected as "square root",
	 *          then each of the intensities are under-goes the square root operation.
	 */
	private double[] prepareTransformedIntensities(double[] theIntensityArray,boolean isSquareRootOperation){

		double[] aTranformedIntensityArray=new double[theIntensityArray.length];
		for(int i=0;i<theIntensityArray.length;i++){

			if(isSquareRootOperation)
				aTranformedIntensityArray[i]=Math.sqrt(theIntensityArray[i]);
			else
				aTranformedIntensityArray[i]=theIntensityArray[i]*theIntensityArray[i];
		}
		return aTranformedIntensityArray;
	}

	/* This function performs, if baseline parameters are set.
	 * ie. It removes the peaks with baseline percentage greater than a given percentage value.
	 */
	private PeakListDetails removePeaksWithBaseline(PeakListDetails thePeaklist,double theBaselinePercentValue){

		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
		int aPeakID=1;
		for(PeakListRowDetails aRow:thePeaklist.getRows()){

			PeakListRowDetails aNewRow=new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aPeak:aRow.getPeaks()){

				/* Computing the baseline percentage.
				 * "((*minimum of first intensity and last intensity* / *peak max intensity*) * 100)"
				 */

				int[] aScanNumbers=aPeak.getScanNumbers();
				int aNumScans=aScanNumbers.length;
				@SuppressWarnings("unused")
				double[] aIntensities=new double[aNumScans];

				//Peak details
				LcmsRawData aDataFile=aPeak.getDataFile();

				// The first and last intensities are the outermost non-zero points, so zero or
				// missing edge scans are skipped. If every scan is zero, both stay 0.
				double aFirstIntensity=0;
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					LcmsDataPoint aDataPoint=aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aFirstIntensity=(aDataPoint==null)?0.0:aDataPoint.getIntensity();
					if(aFirstIntensity>0.0)
						break;
				}
				double aLastIntensity=0;
				for(int scanIndex=(aNumScans-1);scanIndex>=0;scanIndex--){

					LcmsDataPoint aDataPoint=aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity=(aDataPoint==null)?0.0:aDataPoint.getIntensity();

					if(aLastIntensity>0.0)
						break;
				}
				double aPeakIntensity=aPeak.getHeight();
				// A peak whose height is below either edge intensity is dropped without computing
				// the percentage.
				if((aPeakIntensity>=aFirstIntensity)&&(aPeakIntensity>=aLastIntensity)){

					// For example, with a first intensity of 10, a last of 20 and a height of 200,
					// the value is 10*100/200 = 5%, which is kept under a 10% threshold.
					double aFilterValue=((Math.min(aFirstIntensity,aLastIntensity)*100.0)/aPeakIntensity);

					if(aFilterValue<theBaselinePercentValue)
						aNewRow.addPeak(aDataFile,aPeak);
				}
			}
			// Rows left with no peaks are omitted, so the output may have fewer rows than the
			// input.
			if(aNewRow.getPeaks().length>0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}
		return aFilteredAlignedPeakList;
	}

	/* This function performs, if number of local maxima parameters are set.
	 * ie. It removes the peaks for which the peak has more local maxima, specified by the user.
	 */
	private PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist,int theLocalMaximaValue){

		PeakListDetails aFilteredAlignedPeakList=new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
		short aLocalMaxFound=1;
		int aPeakID=1;
		for(PeakListRowDetails aRow:thePeaklist.getRows()){

			PeakListRowDetails aNewRow=new LcmsPeakListRowDetails(aPeakID++);
			for(LcmsChromatographicPeak aPeak:aRow.getPeaks()){

				/* Computing the number of local maxmimas for particular peak
				 * Condition: a) if the peak has single scan, always true.
				 */
				int[] aScanNumbers=aPeak.getScanNumbers();
				int aNumScans=aScanNumbers.length;
				double[] aIntensityArray=new double[aNumScans];
				//Peak Details
				LcmsRawData aDataFile=aPeak.getDataFile();
				for(int scanIndex=0;scanIndex<aNumScans;scanIndex++){

					LcmsDataPoint aDataPoint=aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex]=(aDataPoint==null)?0.0:aDataPoint.getIntensity();
				}
				int aSumOfLocalMaxima=0;
				// An end point counts as a maximum when it exceeds its one neighbour, and plateaus
				// are never counted. For example, [1,5,2,6] gives 2 maxima (indices 1 and 3). A
				// single-scan peak gives 0.
				for (int j=0;j<aNumScans;j++){

					if (j==0){

						if (aNumScans>1&&aIntensityArray[j]>aIntensityArray[j+1])
							aSumOfLocalMaxima+=1;
					}
					else if (j==aNumScans-1){

						if (aIntensityArray[j]>aIntensityArray[j-1])
							aSumOfLocalMaxima+=1;
					}
					else{

						if ((aIntensityArray[j]>aIntensityArray[j-1])&&(aIntensityArray[j]>aIntensityArray[j+1]))
							aSumOfLocalMaxima+=1;
					}
				}
				// The comparison is strict, so a peak with exactly the given number of maxima is
				// removed.
				if (aSumOfLocalMaxima<theLocalMaximaValue)
					aNewRow.addPeak(aDataFile,aPeak);
			}
			if(aNewRow.getPeaks().length>0)
				aFilteredAlignedPeakList.addRow(aNewRow);
		}
		return aFilteredAlignedPeakList;
	}
}
