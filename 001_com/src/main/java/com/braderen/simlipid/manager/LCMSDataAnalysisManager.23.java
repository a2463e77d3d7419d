package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.PValueDataAnalysis;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager  {
	
	protected TopFrame itsTopFrame;
	private SLProgressBarDlg itsSLProgressBarDlg;
	
	private boolean isSmoothingPerformedOnRow = false;
 	


	/**
	 * Keeps only peaks whose intensity trace has fewer than theLocalMaximaValue local maxima. Rows
	 * left with no peaks are dropped, but their IDs are still used, so row IDs in the result can
	 * have gaps.
	 */
	private  PeakListDetails removePeaksWithLocalMaxima(PeakListDetails thePeaklist,
			int theLocalMaximaValue){
		
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist+"", thePeaklist.getRawDataFiles());
		
		short aLocalMaxFound = 1;
		int aPeakID = 1;
		
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks()){
			
				int[] aScanNumbers = aPeak.getScanNumbers();
				int aNumScans = aScanNumbers.length;
				double[] aIntensityArray = new double[aNumScans];
				LcmsRawData aDataFile  = aPeak.getDataFile(); 
				
				for (int i = 0; i < aNumScans; i++) {
					
					LcmsDataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[i]);
					// A scan with no data point counts as zero intensity, so a gap can create a
					// local maximum on either side of it.
					aIntensityArray[i] = (aDataPoint == null) ? 0 : 
						aDataPoint.getIntensity();
				}
				
				// The first and last scans are compared with their single neighbour; inner scans
				// must be strictly above both neighbours. For example, intensities 1, 3, 2, 4 give
				// two maxima (3 and the trailing 4), so a threshold of 2 drops the peak.
				int aSumOfLocalMaxima = 0;
				for (int i = 0; i < aNumScans; i++) {
					
					if (i == 0) {
						
						if (aIntensityArray[i] > aIntensityArray[i + 1])
							aSumOfLocalMaxima++;
						
					} else if (i == aNumScans - 1) {
						
						if (aIntensityArray[i] > aIntensityArray[i - 1])
							aSumOfLocalMaxima++;
						
					} else {
						
						if ((aIntensityArray[i] > aIntensityArray[i - 1]) && 
								(aIntensityArray[i] > aIntensityArray[i + 1]))
							aSumOfLocalMaxima++;
					}					
				}
				
				// The comparison is strict: a peak with exactly theLocalMaximaValue maxima is
				// removed.
				if (aSumOfLocalMaxima < theLocalMaximaValue) {
					
					aNewRow.addPeak(aDataFile, aPeak);
				}
			}
			if(aNewRow.getPeaks().length >0 ){
				
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
		
	}
	
public void setSmoothingPerformedOnRow(boolean theSmoothingPerformedOnRow){
		
		isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;
	}

	/**
	 * This function calculates P value 
	 */
	
	public void calculatePValue(PeakListDetails thePeakList,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("P_VALUE"), MSGBundle
						.getValue("PROCESSING_PROFILES"));
		itsSLProgressBarDlg.disableStopOrCloseButton();
		
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg,thePeakList,theLCMSDataAnalysisParameter);
     	Thread aSearched = new Thread(aCalPValueProgBarClass);
     	aSearched.start();
     	itsSLProgressBarDlg.showSLProgressBarDlg();
     	// Dialog options 1 and 2 end the run: the worker thread is stopped and the status bar is
     	// reset to ready.
     	if (itsSLProgressBarDlg.getOption() == 2 || itsSLProgressBarDlg.getOption() == 1) {
			
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
			
	}
	
	/**
	 * The returned string is always empty, whether or not the analysis succeeds. The worker stores
	 * it as its error message, so no error text is ever reported from here.
	 */
	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg,PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		String aSPValueesultName = "";
		boolean isPValueCalculatedSuccessfully = false;
		
        PeakListDetails aPeakList = thePeakList;
		
		if (aPeakList != null) {
			
			// Samples are grouped by the sample-name-to-peak-list-names map from the PCA
			// parameters.
			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
			getLcmsDifferentialAnalysisPcaParameters().getSampleNameAndPeakListNamesMap();
		 
			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();
			 isPValueCalculatedSuccessfully = aPValueDataAnalysis.performPValueDataAnalysis(aPeakList, aSampleNameAndPeaklistNameMap);
		}
			if(isPValueCalculatedSuccessfully){
				
				// A success message is set on the dialog only when the analysis returns true.
				theSLProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
				return aSPValueesultName = "";
		}
		return aSPValueesultName ;

	}
	
	private class SLCalculatePValueProgressBarClass implements Runnable {
        SLProgressBarDlg aSLProgressBarDlg;
		
        String aErrorMsg = "";
        PeakListDetails itsPeakList;
        LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

		
		public SLCalculatePValueProgressBarClass(
				SLProgressBarDlg theSMProgressBarDlg,
				PeakListDetails thePeakList,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
			
			aSLProgressBarDlg = theSMProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		@Override
		public void run() {
			
			execute();
		}
		
		
		private void execute() {
		
				aSLProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
				aErrorMsg = calculatePValue(aSLProgressBarDlg,itsPeakList,itsLCMSDataAnalysisParameter);
			
				
				// Option 2 skips the completion state, so the dialog is left as the stop path set
				// it.
				if (aSLProgressBarDlg.getOption() == 2)
					return;
				
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

				// When the checkbox is selected the dialog closes itself on completion. Otherwise
				// the user must close it with the re-enabled button.
				if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
						
						aSLProgressBarDlg.dispose();
						itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				
				} else {
					
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
		
		}

		public String getErrorString() {
			
			return aErrorMsg;
		}

	}
	
	
	/**
	 * this method will check if P value Calculation need to be performed.
	 */
	public boolean isToCalculatePvalue(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		boolean isToCalculatePvalue = false;
		LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam.getSampleNameAndPeakListNamesMap();
    	boolean isPerfomNormalization = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsNormalization();
		boolean isDataCentering = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsCenteringOrScaling();
		boolean isTransform = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsTransformation();
		
		if((aSampleNameAndFileNameMap.size() > 1) && (isPerfomNormalization || isDataCentering || isTransform)){
			
			isToCalculatePvalue = true;
		}
	
		return isToCalculatePvalue;
	}
	
	/**
	 * Each input list gets its own related-row map. The result array has the same length and order
	 * as the input.
	 */
	public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(PeakListDetails[] theProcessedPeakLists, 
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		PeakListDetails aFilteredPeakList;
		
		int aPeakListIndex = 0;
		PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[theProcessedPeakLists.length];
		Map<LcmsRawData,Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData,Map>();
		
		for (PeakListDetails aPeakList : theProcessedPeakLists) {

			final Map aRelatedRowIndexMap = new HashMap();
			
			aFilteredPeakList = new LcmsPeakListDetails(aPeakList+"", aPeakList.getRawDataFiles());
				 
		
			aFilteredPeakList  =  getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList,aRelatedRowIndexMap,aPeakList,aDataFileAndPeaksInfoMap,
					theLCMSDataAnalysisParameter);
				
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
			aPeakListIndex++;
			
		}
		
		return aAllProcessedPeakListsForRansacAligner;
	}
	
	/**
	 * Works in two passes over the rows of the first raw data file. The first pass picks, for each
	 * CID, the row of its most intense M+0 peak. The second pass copies only those rows into
	 * thePeakList.
	 */
	public PeakListDetails getFilteredAddctsAndIsotpesPeakList(PeakListDetails thePeakList,
			Map theRelatedRowIndexMap, PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){
		
		/**
		 * Keeps the most intense M+0 peak of each CID as a row; the other peaks of that CID
		 * are recorded against it for later re-insertion.
		 */		
		
		Map<LcmsChromatographicPeak,List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak,List>();
		
		int aCount = -1;
		
		List aCIDList = new ArrayList();
		
		List aAddctList = new ArrayList();
		
		boolean isPeakAdded = false;
		
		
		List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
		
		Map<Integer,Integer> aCIDAndRowIndexMap = new HashMap<Integer,Integer>();
		
		double aTempIntensity=0,aMaxIntensity=0;
		
		
		for(int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++){
			
			LcmsChromatographicPeak peak = theProcessedPeakList.getRow(aRowIndex).getPeak(
					theProcessedPeakList.getRawDataFiles()[0]);
			
			if(peak.getIsotopeLevel().equals("M+0")){
				
			
			aTempIntensity = peak.getHeight(); 
			if(!aCIDList.contains(peak.getCidValue())){
				
				aCIDList.add(peak.getCidValue());
				// The running maximum is reset only when a CID is first seen, so a later row with
				// the same CID must beat the height already stored.
				aMaxIntensity  = 0.0;
			}
			if(aTempIntensity > aMaxIntensity){
				
				aMaxIntensity = aTempIntensity;
				aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
			}
			}
		}
		
		
		aCIDList = new ArrayList();
		
		for(int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++){
			
			final PeakListRowDetails peakListRow = theProcessedPeakList.getRow(aRowIndex);
			
			final int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			// Every other peak of the same CID, whether another M+0 or a higher isotope or adduct,
			// goes into one list per CID. The list is shared by reference with the map entry, so
			// peaks found after the kept row still end up in it.
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
			
			
			int isHighlightColor = 0;
			int aPeakCount = 0;
			
			final LcmsChromatographicPeak peak = peakListRow.getPeak(
					theProcessedPeakList.getRawDataFiles()[0]);
			
			final String aAddctList2  = peak.getLcmsPeakIdentity();
			peak.setBaseFileName(theProcessedPeakList.getName());
			if(peak.getIsotopeLevel().equals("M+0")){
			
				
				// Every M+0 CID was given an entry in the first pass only if its height was above
				// zero.
				int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCidValue());
				if(aPeakRowIndexToBeAdded == aRowIndex){
					
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aPeakCount++;
					
					
					if(!aCIDList.contains(peak.getCidValue())){
						
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					aInputPeakAndOthersPeaksInfoMap.put(peak, aPeaksToBeAddedIntoCIDList);
				}
				else{	 
					if(!aCIDList.contains(peak.getCidValue())){
					
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					aPeaksToBeAddedIntoCIDList.add(peak);
				}
			}else{ 
							if(!aCIDList.contains(peak.getCidValue())){
							
								aCIDList.add(peak.getCidValue());
								aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
							}
							aPeaksToBeAddedIntoCIDList.add(peak);
			}
			if(newRow.getNumberOfPeaks() != 0) {
				
			((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
			theRelatedRowIndexMap.put(
					aCount,
					aParentRowIndex);
			
			thePeakList.addRow(newRow);}

		}
		// The result is stored under the peak list name.
		// addOtherAdductsAndHigherIsotopesPeaksToCIDRow later reads it back by data file name, so
		// the two names must match.
		theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap().put(thePeakList.getName(),aInputPeakAndOthersPeaksInfoMap);
		aCIDAndRowIndexMap = null;
		return thePeakList;
	}
	
	/**
	 * Adds back the peaks recorded against theInputpeak, one new row per peak. IDs start at
	 * thePeakID, and every row shares theParentRowIndex. Each added peak takes the input peak's
	 * CID, so the whole group reports a single CID.
	 */
	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakListDetails theFinalPeakList, int thePeakID,
			final LcmsRawData theRawDataFile, final int theParentRowIndex, final LcmsChromatographicPeak theInputpeak,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){

			
			Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap();
			
			// Nothing is re-inserted unless the CID grouping step has stored its map first.
			if(null == aDataFileAndPeaksAddedIntoCIDInfoMap || aDataFileAndPeaksAddedIntoCIDInfoMap.size() == 0){
				return;
			}
			
			PeakListRowDetails newRow;
			final Map aOthersPeaksToAddInfoMap = (Map)aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getDataFileName());
			Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
		    int aCount = 0;
			while(aMapIterator.hasNext()){
				
				LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak)aMapIterator.next();
				
				// Peaks are matched by equals on the stored key peaks, not by CID.
				if(aKeyPeak.equals(theInputpeak)){
					
					List aPeaksToAddList = (List)aOthersPeaksToAddInfoMap.get(aKeyPeak);
					
					for(int aListIndex =0; aListIndex<aPeaksToAddList.size(); aListIndex++){
						
						
						newRow = new LcmsPeakListRowDetails(thePeakID++);
						LcmsChromatographicPeak aExternalPeak=((LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex));
						aExternalPeak.setCidValue(theInputpeak.getCidValue());
					
						newRow.addPeak(((LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex)).getDataFile(),aExternalPeak );
							((LcmsPeakListRowDetails) newRow).setParentRowIndex(theParentRowIndex);
							theFinalPeakList.addRow(newRow);
							aCount++;
					}
				}
			}
	}


	/**
	 * Keeps peaks whose height is within theCompoundDetectionRange orders of magnitude of the
	 * highest peak in the whole list. The first pass must finish before any filtering because
	 * every peak is measured against that global maximum.
	 */
	private PeakListDetails removePeaksWithCompoundDetectionRange(PeakListDetails thePeaklist, int theCompoundDetectionRange) {
		
PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist+"", thePeaklist.getRawDataFiles());
		
		short aLocalMaxFound = 1;
		// aPeakID keeps counting through the first pass, so rows created in the second pass get
		// IDs after one per input row.
		int aPeakID = 1;
		double aMaxHeight = 0;
		
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks()){
			
			
				if(aPeak.getHeight() > aMaxHeight){
				
					aMaxHeight	 = aPeak.getHeight(); 
				}	
				
			}
		}
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			
			for(LcmsChromatographicPeak aPeak : aRow.getPeaks()){
			
				LcmsRawData aDataFile  = aPeak.getDataFile(); 
			       
			     // keep peaks within the given number of orders of magnitude below the highest peak
			     double aLogValue = Math.log10((aMaxHeight) / (aPeak.getHeight()));
			    // The comparison is strict. With a maximum of 1e6 and a height of 1e3 the log is
			    // 3, so a range of 3 drops the peak and a range of 4 keeps it.
			    if(aLogValue < theCompoundDetectionRange)
			     {
			    
						aNewRow.addPeak(aDataFile, aPeak);
				 }
			}
					if(aNewRow.getPeaks().length >0 ){
						aFilteredAlignedPeakList.addRow(aNewRow);
						}
		}
		
		return aFilteredAlignedPeakList;
	}

	
}
