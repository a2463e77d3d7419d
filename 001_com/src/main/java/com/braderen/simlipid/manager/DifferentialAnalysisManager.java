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
 * This class is used to manage the differential analysis task.
 */
public class DifferentialAnalysisManager implements Runnable {

	protected TopFrame topFrame;

	/**
	 * Creates a new instance of DifferentialAnalysisManager.
	 * 
	 * @param topFrame
	 *            TopFrame
	 */
	public DifferentialAnalysisManager(TopFrame topFrame) {
		this.topFrame = topFrame;
	}

	/**
	 * This method overrides the default run() behavior.
	 */
	
	public void run() {

		showDiffAnalysisPCAPeakList();
	}
	
	/**
	 * Displays the Differential Analysis PCA Result Peak List
	 */
	public void showDiffAnalysisPCAPeakList() {
		
	}

	/**
	 * This method will check the "value" entered by the user is validated or
	 * not.
	 * 
	 * @param component component to check
	 * @see PJTextField
	 * @return boolean value
	 */
	public boolean checkBounds(Component component) {
		// Returns the result of validateText for PJTextField components and true for all other
		// components.
		boolean checkL = true;
		Component compL = component;
		if (compL instanceof PJTextField) {
			/* If NumericField Component */
			checkL = ((PJTextField) compL).validateText();
			try {
				// After a failed validation, getValue is called so an out-of-range value raises
				// TKOutOfRangeException. The exception is printed, and the return value stays
				// false.
				if (!checkL) {
					if (compL instanceof IntegerField) {
						((IntegerField) compL).getValue();
					}
					if (compL instanceof FloatField) {
						((FloatField) compL).getValue();
					}
				}
			} catch (TKOutOfRangeException tkExcep) {
				tkExcep.printStackTrace();
			}
		}
		return checkL;
	}

	/**
	 * This method returns PeakListDetails for update PCA analysis result for lipid quantization peak list.
	 */
	public PeakListDetails getPeakListForUpdatePCA(PeakListDetails peakList) {

		for (int rowIndexL = 0; rowIndexL < peakList.getNumberOfRows(); rowIndexL++) {
			PeakListRowDetails peakListRowL = peakList.getRow(rowIndexL);

			// Clear LCMS Variance Based Normalized Response 
			peakListRowL.getLcmsRawDataNormalizedResponseMap().clear();

			for (int peakIndexL = 0; peakIndexL < peakList.getRawDataFiles().length; peakIndexL++) {

				LcmsChromatographicPeak peakL = peakListRowL.getPeak(peakList.getRawDataFile(peakIndexL));
				// A row may have no peak for a raw data file, so null peaks are skipped.
				if (peakL != null && peakL.getLcmsNormalizationResultInfo() != null) {
					peakL.setLcmsNormalizationResultInfo(null);
				}
			}
		}
		return peakList;
	}
}
