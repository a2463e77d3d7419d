/*
 * Normalizes a peak list with the PCA normalization settings and stores it back on the
 * differential analysis parameters. Unless the list is for peak alignment, it is first swapped for
 * the one the frame's differential analysis manager returns. Internal-standard normalization first
 * needs at least one matching standard, and PCANormalizationDataAnalysis then normalizes the list.
 * That same list object is stored as the normalized peak list, and callers read getProceedStatus
 * to learn whether the standard check stopped the run.
 */
package com.braderen.simlipid.utility;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.PCANormalizationDataAnalysis;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.data.LcmsPcaInternalStandardNormalizationData;
import com.braderen.simlipid.database.LCMSModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass{

	private int itsProfileNo;
	
	/**
	 * Starts true and becomes false only when the internal-standard check finds no match; nothing
	 * here sets it back to true.
	 */
	private boolean itsProceedStatus=true;
	
	private LCMSModule itsLCMSModule;
	private LcmsDifferentialAnalysisPcaParameters itsDiffAnalysisParameter;
	
	private TopFrame itsTopFrame;
	
	private PeakListDetails itsPeakList;
	
	/**
	 * True when the peak list comes from peak alignment and is used as given, instead of being
	 * fetched from the differential analysis manager.
	 */
	private boolean isForPeakAlignment;
	
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/**
	 * Reads the PCA parameters through the peak alignment parameters at construction, so those
	 * nested objects must already be set.
	 */
	public UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,TopFrame theTopFrame,PeakListDetails thePeakList, boolean theIsForPeakAlignment){
		
		itsTopFrame = theTopFrame;
		itsDiffAnalysisParameter = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
		isForPeakAlignment = theIsForPeakAlignment;
		itsPeakList = thePeakList;
		itsLCMSDataAnalysisParameter=theLCMSDataAnalysisParameter;
	}
	
	public void performNormalization(){
		update();
	}
	private void update(){

		try{
			PeakListDetails aPeakList = null;
				aPeakList = itsPeakList;
			
			if(!isForPeakAlignment){
				aPeakList = itsTopFrame.getDifferentialAnalysisManager().getPeakListForUpdatePCA(aPeakList);
			}
			
			// A null list from the manager skips normalization and leaves the proceed status
			// unchanged.
			if(aPeakList != null){
				PCANormalizationDataAnalysis aNormalizationDataAnalysis 
					= new PCANormalizationDataAnalysis(itsDiffAnalysisParameter.getResponseType(), itsTopFrame);// responseType is passed to denote positive or negative ionization
				// Defaults to true, so every technique other than internal standards normalizes
				// without a check.
				boolean isPerfomNormalization = true;
				// 101 denotes normalization using internal standards
				if(itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getNormalizationTechnique() == 101){
					
					isPerfomNormalization = isPerformNormalizationUsingIS(aPeakList);
				}
				
				
				if(isPerfomNormalization){
					// Performs normalization of peaks
					aNormalizationDataAnalysis.performNormalization(aPeakList,
													 			    itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters(),itsLCMSDataAnalysisParameter);
					
					if(itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getNormalizationTechnique() == 101){
						List<LcmsPcaInternalStandardNormalizationData> aDataList=itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getLcmsPcaInternalStandardNormalizationDataList();
						
						// keep only the internal standards present in the id and index map
						List<LcmsPcaInternalStandardNormalizationData> aSelectedISDataList=new ArrayList<LcmsPcaInternalStandardNormalizationData>();
						for(int i=0;i<aDataList.size();i++){
							if(itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getInternalStandardIdAndIndexMap().containsKey(aDataList.get(i).getInternalStandardId())){
								aSelectedISDataList.add(aDataList.get(i));
							}
						}
						// Replaces the parameter's list with a new one, so the filtering only
						// takes effect after performNormalization has been given the full list.
						itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().setLcmsPcaInternalStandardNormalizationDataList(aSelectedISDataList);
					}
					// this peak list sent from topframe differential analysis manager, or from peakalignmanager
					// is updated with normalized peaks and is sent back to set into the topframe
					itsDiffAnalysisParameter.setNormalizedPeakList(aPeakList);
				}
				
			}
			
		}catch(Exception theException){
			// Any exception is printed and swallowed, so the normalized peak list is not set and
			// getProceedStatus keeps its earlier value.
			theException.printStackTrace();
		}
	
	}	

	/**
	 * Matches each internal standard to peak rows. A row matches when its corrected RT and its m/z
	 * at maximum intensity both lie within the inclusive tolerances. For example, standard m/z
	 * 500.00 with tolerance 0.01 and RT 5.0 with tolerance 0.2 keeps a row at m/z 500.008 and RT
	 * 5.15, but drops one at RT 5.25. Returns true if any standard matched any row. With no match,
	 * or with no standards at all, it shows an error dialog and clears the proceed status.
	 */
	private boolean isPerformNormalizationUsingIS(PeakListDetails thePeakList) {
		List<LcmsPcaInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList =
			itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getLcmsPcaInternalStandardNormalizationDataList();
		PeakListRowDetails[] aPeakListRows = thePeakList.getRows();

		// Map <internal standard id, filtered peak list row index>
		Map<String,List<Integer>> aInternalStandardIDAndFilteredPeakListRowIndexMap = new LinkedHashMap<String, List<Integer>>();

		// For each internal standard, filtering peak rows based on average m/z and RT of Internal Standard
		for(int j = 0; j < aPCAInternalStandardNormalizationDataList.size(); j++) {			
			List<Integer> aFilteredRTAndMZPeakListRowIndexList = new ArrayList<Integer>();
			for(int i = 0; i < aPeakListRows.length; i++) {
				PeakListRowDetails peakListRow = aPeakListRows[i];

				double aAverageMZ = peakListRow.getMzCorrespondsToMaximumIntensity();
				double aCorrectedRT = peakListRow.getCorrectedRt();
				double aMZTolerance = itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getMassTolerance();
				double aRTTolerance = itsDiffAnalysisParameter.getLcmsNormalizationAlgorithmParameters().getRtTolerance();

				double aMZOfInternalStandard = 
						aPCAInternalStandardNormalizationDataList.get(j).getInternalStandardMzValue();
				double aRetentionTimeOfInternalStandard = 
						aPCAInternalStandardNormalizationDataList.get(j).getRetentionTime();

				if(aCorrectedRT >= aRetentionTimeOfInternalStandard - aRTTolerance && 
						aCorrectedRT <= aRetentionTimeOfInternalStandard + aRTTolerance ) {

					if(aAverageMZ >= aMZOfInternalStandard - aMZTolerance &&
							aAverageMZ <= aMZOfInternalStandard + aMZTolerance) {

						// filtering peaks on Average m/z and RT of Internal Standards
						aFilteredRTAndMZPeakListRowIndexList.add(i);
					}
				}
			}
			String aInternalStandardID = aPCAInternalStandardNormalizationDataList.get(j).getInternalStandardId();
			// Keyed by standard id, so a repeated id keeps only the last standard's matches.
			aInternalStandardIDAndFilteredPeakListRowIndexMap.put(aInternalStandardID, aFilteredRTAndMZPeakListRowIndexList);
		}

		boolean isISFound = false;
		for(Map.Entry<String, List<Integer>> entry : aInternalStandardIDAndFilteredPeakListRowIndexMap.entrySet()){
			if(!(entry.getValue().isEmpty())){
				isISFound = true;
				break;
			}
		}
		
		if(!isISFound){
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NORMALIZATION_IS_NOT_MARKED_CONFIRM_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			itsProceedStatus = false;
			return false;
		}
		
		return true;
	}

	public boolean getProceedStatus(){
		
		return itsProceedStatus;
	}
	
}
