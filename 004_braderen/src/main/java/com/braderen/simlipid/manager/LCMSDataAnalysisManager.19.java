package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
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

public class LCMSDataAnalysisManager {

	protected TopFrame			itsTopFrame;
	private SLProgressBarDlg	itsSLProgressBarDlg;

	/**
	 * Method to run PValue analysis with progress bar
	 * 
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 */
	public void calculatePValue(
			PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle
				.getValue("P_VALUE"), MSGBundle.getValue(
				"PROCESSING_PROFILES"));

		// The stop or close button stays disabled until the worker finishes, which re-enables it
		// or disposes the dialog.
		itsSLProgressBarDlg.disableStopOrCloseButton();
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg, thePeakList,
				theLCMSDataAnalysisParameter);

		Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		// Options 1 and 2 are the stop and close choices on the dialog. In those cases the worker
		// thread is halted and the status bar is reset to ready.
		if (itsSLProgressBarDlg.getOption() == 2
				|| itsSLProgressBarDlg.getOption() == 1) {

			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

	/**
	 * Method to Run CalculatePValue
	 * 
	 * @param theSLProgressBarDlg
	 * @param thePeakList
	 * @param theLCMSDataAnalysisParameter
	 * 
	 * @return String
	 */
	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg,
			PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		PeakListDetails aPeakList = null;
		if (thePeakList != null) {
			aPeakList = thePeakList;
		} else {
			// A null peak list runs no analysis and returns the same empty string as a completed
			// run.
			return "";
		}

		Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getLcmsDifferentialAnalysisPcaParameters()
				.getSampleNameAndPeakListNamesMap();

		PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();

		boolean isPValueCalculatedSuccessfully = aPValueDataAnalysis
				.performPValueDataAnalysis(aPeakList,
						aSampleNameAndPeaklistNameMap);

		if (isPValueCalculatedSuccessfully) {
			// The saving message is shown only when the analysis reports success.
			theSLProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
		}

		return "";
	}

	/**
	 * Runnable class to run PValue with progress bar
	 */
	private class SLCalculatePValueProgressBarClass implements Runnable {

		SLProgressBarDlg					aSLProgressBarDlg;
		String								aErrorMsg	= "";
		PeakListDetails						itsPeakList;
		LcmsDataAnalysisParameters	itsLCMSDataAnalysisParameter;

		/**
		 * Constructor to SLCalculatePValueProgressBarClass
		 * 
		 * @param theSLProgressBarDlg
		 * @param thePeakList
		 * @param theLCMSDataAnalysisParameter
		 */
		public SLCalculatePValueProgressBarClass(
				SLProgressBarDlg theSLProgressBarDlg,
				PeakListDetails thePeakList,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		public void run() {
			execute();
		}

		/**
		 * Method to run SLCalculatePValueProgressBarClass
		 */
		private void execute() {

			aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			aErrorMsg = calculatePValue(aSLProgressBarDlg, itsPeakList,
					itsLCMSDataAnalysisParameter);

			// When the dialog was stopped (option 2), the completion message and close button are
			// skipped.
			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			} else {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

				// When the checkbox is selected the dialog closes by itself on completion.
				// Otherwise it waits for the user to press Close.
				if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				} else {
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}

		/**
		 * Method to ErrorMessage
		 * 
		 * @return String
		 */
		public String getErrorString() {
			return aErrorMsg;
		}
	}

	/**
	 * Method to isToCalculatePPvalue
	 * 
	 * @param theLCMSDataAnalysisParameter
	 * 
	 * @return boolean
	 */
	public boolean isToCalculatePvalue(
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		boolean isToCalculatePvalue = false;

		LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getLcmsDifferentialAnalysisPcaParameters();

		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam
				.getSampleNameAndPeakListNamesMap();

		boolean isPerfomNormalization = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters().getIsNormalization();

		boolean isDataCentering = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters()
				.getIsCenteringOrScaling();

		boolean isTransform = aDiffPCAParam
				.getLcmsNormalizationAlgorithmParameters().getIsTransformation();

		// A p-value needs more than one sample group and at least one of normalization, centering
		// or scaling, or transformation enabled.
		if (aSampleNameAndFileNameMap.size() > 1
				&& (isPerfomNormalization || isDataCentering || isTransform)) {
			isToCalculatePvalue = true;
		}
		return isToCalculatePvalue;
	}

	/**
	 * <pre>
	 *  Adduct peaks will be arranged in row
	 *  Each group of CID will be displayed in each row
	 * </pre>
	 * 
	 * @param theProcessedPeakLists
	 * @param theLCMSDataAnalysisParameter
	 * @return
	 */
	public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(
			PeakListDetails[] theProcessedPeakLists,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		// The output array has the same length and order as the input, with one filtered list per
		// processed list.
		PeakListDetails aAllProcessedPeakListsForRansacAligner[] = new PeakListDetails[theProcessedPeakLists.length];
		Map<LcmsRawData, Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData, Map>();
		int aPeakListIndex = 0;
		for (PeakListDetails aPeakList : theProcessedPeakLists) {
			Map aRelatedRowIndexMap = new HashMap();
			PeakListDetails aFilteredPeakList = new LcmsPeakListDetails("" + aPeakList, aPeakList.getRawDataFiles());

			aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList, aRelatedRowIndexMap, aPeakList, aDataFileAndPeaksInfoMap, theLCMSDataAnalysisParameter);
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
			aPeakListIndex++;
		}
		return aAllProcessedPeakListsForRansacAligner;
	}

	public PeakListDetails getFilteredAddctsAndIsotpesPeakList(PeakListDetails thePeakList, Map theRelatedRowIndexMap, PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		Map<LcmsChromatographicPeak, List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak, List>();

		int aCount = -1;
		List aCIDList = new ArrayList();
		List aOtherPeaksInfoList = new ArrayList();
		boolean isPeakAdded = false;
		List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
		Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<Integer, Integer>();
		double aTempIntensity = 0;
		double aMaxIntensity = 0;
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++) {

			// Only the first raw data file of the list is read, so each processed list is treated
			// as holding a single file.
			LcmsChromatographicPeak peak = (LcmsChromatographicPeak) theProcessedPeakList.getRow(aRowIndex).getPeak(theProcessedPeakList.getRawDataFiles()[0]);

			// Find the row of the most intense M+0 peak of each CID
			if (peak.getIsotopeLevel().equals("M+0")) {
				aTempIntensity = peak.getHeight();

				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					// The running maximum restarts only when a CID is first seen, so later rows of
					// that CID are compared against the height kept so far.
					aMaxIntensity = 0;
				}

				if (aTempIntensity > aMaxIntensity) {
					aMaxIntensity = aTempIntensity;
					aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
				}
			}
		}
		aCIDList = new ArrayList();
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList.getNumberOfRows(); aRowIndex++) {

			PeakListRowDetails peakListRow = theProcessedPeakList.getRow(aRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
			int isHighlightColor = 0;
			int aPeakCount = 0;
			LcmsChromatographicPeak peak = (LcmsChromatographicPeak) peakListRow.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
			peak.getLcmsPeakIdentity();
			peak.setBaseFileName(theProcessedPeakList.getName());

			// Obtain other peaks of same CID as input peak
			if (peak.getIsotopeLevel().equals("M+0")) {
				// Every M+0 CID seen in the first pass should have an entry here holding the row
				// of its tallest M+0 peak. Only that row is copied into the filtered list; the
				// CID's other rows are held back.
				int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCidValue());

				// Add data point with maximum intensity
				if (aPeakRowIndexToBeAdded == aRowIndex) {
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aPeakCount++;

					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						// All non-selected peaks of one CID share one list, created the first time
						// that CID appears in any branch. The map stores a reference to that list,
						// so peaks appended after the put still reach the selected peak's entry.
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					// The selected peak is the key under which its CID's held-back peaks are later
					// fetched by addOtherAdductsAndHigherIsotopesPeaksToCIDRow.
					aInputPeakAndOthersPeaksInfoMap.put(peak, aPeaksToBeAddedIntoCIDList);
				} // Keep all other data points of same CID out of the row
				else {
					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}

					aPeaksToBeAddedIntoCIDList.add(peak);
				}

			} // Storing the other peaks of same CID with input peak
			else {
				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
				}

				aPeaksToBeAddedIntoCIDList.add(peak);
			}

			// Add the row only if it holds a peak
			if (newRow.getNumberOfPeaks() != 0) {
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);

				thePeakList.addRow(newRow);
			}
		}

		// This stores the map under the filtered list's name. The reader looks it up by the raw
		// data file's name, so peaks are restored only when the two names match.
		theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap().put(thePeakList.getName(), aInputPeakAndOthersPeaksInfoMap);

		// Clean up
		aCIDAndRowIndexMap = null;

		return thePeakList;
	}

	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakListDetails theFinalPeakList, int thePeakID, LcmsRawData theRawDataFile, int theParentRowIndex, LcmsChromatographicPeak theInputpeak, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap();

		if (aDataFileAndPeaksAddedIntoCIDInfoMap == null || aDataFileAndPeaksAddedIntoCIDInfoMap.size() == 0) {
			return;
		}

		// The key is the data file name, matching the name used when the map was stored by
		// getFilteredAddctsAndIsotpesPeakList.
		Map aOthersPeaksToAddInfoMap = (Map) aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getDataFileName());
		Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
		int aCount = 0;
		while (aMapIterator.hasNext()) {

			LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak) aMapIterator.next();

			if (aKeyPeak.equals(theInputpeak)) {
				List aPeaksToAddList = (List) aOthersPeaksToAddInfoMap.get(aKeyPeak);

				for (int aListIndex = 0; aListIndex < aPeaksToAddList.size(); aListIndex++) {
					// Rows get consecutive IDs starting at thePeakID. Only the local copy is
					// advanced, so the caller's counter does not move.
					PeakListRowDetails newRow = new LcmsPeakListRowDetails(thePeakID++);

					LcmsChromatographicPeak aExternalPeak = ((LcmsChromatographicPeak) aPeaksToAddList.get(aListIndex));
					// A held-back peak takes the CID of the input peak, so it stays grouped with
					// that peak's row after alignment.
					aExternalPeak.setCidValue(theInputpeak.getCidValue());
					newRow.addPeak(((LcmsChromatographicPeak) aPeaksToAddList.get(aListIndex)).getDataFile(), aExternalPeak);
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(theParentRowIndex);
					theFinalPeakList.addRow(newRow);
					aCount++;
				}
			}

		}
	}

	/**
	 * This method helps to remove peaks based on specific compound detection range (log10)
	 * 
	 * @param thePeaklist
	 * @param theCompoundDetectionRange
	 * @return
	 */
	private PeakListDetails removePeaksWithCompoundDetectionRange(PeakListDetails thePeaklist, int theCompoundDetectionRange) {

		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails("" + thePeaklist, thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		int aPeakID = 1;
		double aMaxHeight = 0;
		// The first pass only finds the tallest peak across all rows. The filter below needs that
		// maximum before it can rate any peak.
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);

			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {

				// Find the maximum peak height over all rows
				if (aPeak.getHeight() > aMaxHeight) {
					aMaxHeight = aPeak.getHeight();
				}
			}
		}

		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);

			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				LcmsRawData aDataFile = aPeak.getDataFile();

				// Keep the peak if log10(max height / peak height) is below the detection range
				double aLog10Height = Math.log10(aMaxHeight / aPeak.getHeight());

				if (aLog10Height < theCompoundDetectionRange) {

					aNewRow.addPeak(aDataFile, aPeak);
				}
			}

			// Add the new row if and only if it has peaks
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}

		return aFilteredAlignedPeakList;
	}

}
