package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;

/**
 * This class is responsible for the differential analysis
 * of peak lists.
 */
public class DifferentialAnalysisManager implements Runnable {

	/**
	 * The TopFrame of the product.
	 */
	protected TopFrame itsTopFrame;
	
	/**
	 * This is the parametrized constructor for DifferentialAnalysisManager class.
	 * 
	 */
	public DifferentialAnalysisManager(TopFrame theTopFrame) {
		// The frame is stored as given and not checked for null.
		itsTopFrame = theTopFrame;
	}
	
	/**
	 * 
	 * The run() method calls the showDiffAnalysisPCAPeakList() method.
	 */
	public void run() {
		// Runs on whatever thread starts this Runnable; showDiffAnalysisPCAPeakList currently has
		// an empty body.
		showDiffAnalysisPCAPeakList();
	}
	
	public void showDiffAnalysisPCAPeakList() {
	}

	/**
	 * Validates the text of a PJTextField component and returns the result.
	 */
	public boolean checkBounds(Component theComponent) {

		boolean aCheck = true;
		Component aComp = theComponent;
		if (aComp instanceof PJTextField) {
			// The result of validateText alone decides the return value; the range checks below
			// only log.
			aCheck = ((PJTextField) aComp).validateText();
			try {
				if (!aCheck) {
					// On failed validation, getValue is called for its range check, so an
					// out-of-range value prints a stack trace instead of being thrown.
					if (aComp instanceof IntegerField)
						((IntegerField) aComp).getValue();
					if (aComp instanceof FloatField)
						((FloatField) aComp).getValue();
				}
			} catch (TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}
		// Components that are not PJTextField always pass.
		return aCheck;
	}
	
	/**
	 * Clears the normalized responses and normalization results of all rows
	 * and peaks of the peak list.
	 */
	 public PeakListDetails getPeakListForUpdatePCA(PeakListDetails thePeakList){

			// The same instance is modified in place and returned, so callers holding the list see
			// the cleared state.
			for(int aRowIndex = 0 ;  aRowIndex<thePeakList.getNumberOfRows(); aRowIndex++){
				
				PeakListRowDetails aPeakListRow = thePeakList.getRow(aRowIndex);
				// Normalized responses are cleared per row before the peaks, so a row with no
				// peaks is still reset.
				aPeakListRow.getLcmsRawDataNormalizedResponseMap().clear();
				for(int aPeakIndex = 0; aPeakIndex < thePeakList.getRawDataFiles().length; aPeakIndex++){

					// A row may have no peak for a raw data file; such gaps are skipped.
					LcmsChromatographicPeak aPeak = aPeakListRow.getPeak(thePeakList.getRawDataFile(aPeakIndex));

					
					if(aPeak!=null) {
						
						if(aPeak.getLcmsNormalizationResultInfo()!=null) {
							aPeak.setLcmsNormalizationResultInfo(null);
						}
											
					}
				}				
			}
			
			return thePeakList ;
		}
}
