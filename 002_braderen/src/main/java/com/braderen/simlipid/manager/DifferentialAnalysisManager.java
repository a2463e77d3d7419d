/*
 * Supports differential analysis by validating numeric text fields and by removing earlier
 * normalization results from a peak list so it can be processed again. Running it on a thread
 * calls showDiffAnalysisPCAPeakList.
 */
package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;

public class DifferentialAnalysisManager implements Runnable {
	
	protected TopFrame itsTopFrame;
	private LCMSModule itsLCMSModule;
	
	/**
	 * @param theTopFrame
	 */
	public DifferentialAnalysisManager(TopFrame theTopFrame) {
		itsTopFrame = theTopFrame;
		itsLCMSModule = new LCMSModule();
	}
	
	/**
	 * @see Runnable
	 */
	public void run() {
		showDiffAnalysisPCAPeakList();
	}
	
	public void showDiffAnalysisPCAPeakList() {
	}
	
	/**
	 * Validates the text of a text field component.
	 * @return true or false.
	 */
	public boolean checkBounds(Component theComponent) {
		boolean aCheck = true;
		Component aComp = theComponent;
		if(aComp instanceof PJTextField) {
			aCheck = ((PJTextField)aComp).validateText();
			try {
				// getValue throws when the value is out of range
				if(!aCheck) {
					if(aComp instanceof IntegerField) ((IntegerField)aComp).getValue();
					if(aComp instanceof FloatField)   ((FloatField)aComp).getValue();
				}
			}catch(TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}
		return aCheck;
	}
	
	/**
	 * Changes the list in place and returns the same instance. Each row loses its normalized
	 * response map, and each of its peaks per raw data file has its normalization result info set
	 * to null; files with no peak in a row are skipped.
	 */
	public PeakListDetails getPeakListForUpdatePCA(PeakListDetails thePeakList) {
		
		for(int aRowIndex = 0; aRowIndex < thePeakList.getNumberOfRows(); aRowIndex++) {
			
			PeakListRowDetails aPeakListRow = thePeakList.getRow(aRowIndex);
			
			aPeakListRow.getLcmsRawDataNormalizedResponseMap().clear();
			
			for(int aPeakIndex=0; aPeakIndex < thePeakList.getRawDataFiles().length; aPeakIndex++) {
				
				LcmsChromatographicPeak aPeak = 
						aPeakListRow.getPeak(thePeakList.getRawDataFile(aPeakIndex));
				
				if(aPeak != null && aPeak.getLcmsNormalizationResultInfo() != null) 
					aPeak.setLcmsNormalizationResultInfo(null);				
			}
			
		}
		
		return thePeakList;
	}
}
