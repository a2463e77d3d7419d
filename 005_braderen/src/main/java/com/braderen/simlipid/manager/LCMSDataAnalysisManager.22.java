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

	protected TopFrame itsTopFrame;
	private SLProgressBarDlg itsSLProgressBarDlg;

	/* Calculate P value */

	public void calculatePValue(PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		// The work runs on a separate thread while the dialog is shown; showSLProgressBarDlg is
		// expected to block until closed.
		itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("P_VALUE"),
				MSGBundle.getValue("PROCESSING_PROFILES"));
		// The stop button stays disabled until the worker finishes and re-enables it.
		itsSLProgressBarDlg.disableStopOrCloseButton();
		SLCalculatePValueProgressBarClass aCalPValueProgBarClass = new SLCalculatePValueProgressBarClass(
				itsSLProgressBarDlg, thePeakList, theLCMSDataAnalysisParameter);
		Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSLProgressBarDlg.showSLProgressBarDlg();
		// Options 1 and 2 come from the dialog's stop or close; the worker is then stopped
		// forcibly with the deprecated Thread.stop.
		if (itsSLProgressBarDlg.getOption() == 2
				|| itsSLProgressBarDlg.getOption() == 1) {
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(
					MSGBundle.getValue("READY"));
		}
	}

	public String calculatePValue(SLProgressBarDlg theSLProgressBarDlg,
			PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		PeakListDetails aPeakList = thePeakList;
		if (aPeakList != null) {
			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter
					.getLcmsPeakAlignmentParameters()
					.getLcmsDifferentialAnalysisPcaParameters()
					.getSampleNameAndPeakListNamesMap();
			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();
			boolean isPValueCalculatedSuccessfully = aPValueDataAnalysis
					.performPValueDataAnalysis(aPeakList,
							aSampleNameAndPeaklistNameMap);
			if (isPValueCalculatedSuccessfully) {
				theSLProgressBarDlg.setMessage(MSGBundle
						.getValue("SAVING_PEAKLIST"));
			}

		}

		// Always returns an empty string, so the runnable's error message stays empty.
		return "";

	}

	private class SLCalculatePValueProgressBarClass implements Runnable {
		SLProgressBarDlg aSLProgressBarDlg;
		String aErrorMsg = "";
		PeakListDetails itsPeakList;
		LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

		public SLCalculatePValueProgressBarClass(
				SLProgressBarDlg theSMProgressBarDlg,
				PeakListDetails thePeakList,
				LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
			aSLProgressBarDlg = theSMProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		public void run() {
			execute();
		}

		private void execute() {
			aSLProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
			aErrorMsg = calculatePValue(aSLProgressBarDlg, itsPeakList,
					itsLCMSDataAnalysisParameter);
			// Option 2 means the user stopped the run; the completion message is skipped.
			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			}
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle
					.getValue("COMPLETED"));
			aSLProgressBarDlg
					.setButtonTitle(MenuBundle
							.getValue("CLOSE"));
			// With the checkbox selected the dialog closes on its own; otherwise the user closes
			// it.
			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSLProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}

	/**
	 * This method checks whether there is more than one sample and at least
	 * one of Normalization, Centering or scaling, or Transformation is
	 * selected. Only then is the P value calculation performed.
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
		// Needs at least two sample groups, since a P value compares groups.
		if (aSampleNameAndFileNameMap.size() > 1
				&& (isPerfomNormalization || isDataCentering || isTransform)) {
			isToCalculatePvalue = true;
		}
		return isToCalculatePvalue;
	}

	/**
	 * This method filters out the higher adducts and isotopes and performs
	 * retaining inputpeak with higher intensity in CID values and finally
	 * retains one unique rows with CID
	 * 
	 * @param theProcessedPeakLists
	 */
	public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(
			PeakListDetails[] theProcessedPeakLists,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		// One filtered list per input, in the same order and at the same index.
		PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[theProcessedPeakLists.length];
		Map<LcmsRawData, Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData, Map>();
		int aPeakListIndex = 0;
		for (PeakListDetails aPeakList : theProcessedPeakLists) {
			Map aRelatedRowIndexMap = new HashMap();
			PeakListDetails aFilteredPeakList = new LcmsPeakListDetails(aPeakList
					+ "", aPeakList.getRawDataFiles());
			aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(
					aFilteredPeakList, aRelatedRowIndexMap, aPeakList,
					aDataFileAndPeaksInfoMap, theLCMSDataAnalysisParameter);
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
			aPeakListIndex++;
		}
		return aAllProcessedPeakListsForRansacAligner;
	}

	/**
	 * This method adds to the given peak list, for each CID value, only the
	 * M+0 input peak with the highest intensity, and records the other adducts
	 * and isotopes of that CID against the input peak in the parameters
	 * 
	 * @param thePeakList
	 * @return
	 */
	public PeakListDetails getFilteredAddctsAndIsotpesPeakList(
			PeakListDetails thePeakList, Map theRelatedRowIndexMap,
			PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

		Map<LcmsChromatographicPeak, List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak, List>();
		int aCount = -1;
		List aCIDList = new ArrayList();
		List<LcmsChromatographicPeak> aPeaksSatisfiedCIDList = new ArrayList();
		boolean isPeakAdded = false;
		List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
		Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<Integer, Integer>();
		double aTempIntensity = 0, aMaxIntensity = 0;
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList
				.getNumberOfRows(); aRowIndex++) {
			LcmsChromatographicPeak peak = theProcessedPeakList
					.getRow(aRowIndex).getPeak(
							theProcessedPeakList.getRawDataFiles()[0]);
			// First pass: for each CID, keep the row index of the M+0 peak with the greatest
			// height. The running maximum resets only when a CID is first seen, so this assumes
			// rows of the same CID are contiguous; an interleaved CID would compare against
			// another CID's maximum.
			if (peak.getIsotopeLevel().equals("M+0")) {
				aTempIntensity = peak.getHeight();
				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					aMaxIntensity = 0;
				}
				// Strictly greater, so on equal heights the earliest row of that CID is kept.
				if (aTempIntensity > aMaxIntensity) {
					aMaxIntensity = aTempIntensity;
					aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
				}

			}
		}
		// Second pass reuses the list to track which CIDs have opened a bucket of non-retained
		// peaks.
		aCIDList = new ArrayList();
		for (int aRowIndex = 0; aRowIndex < theProcessedPeakList
				.getNumberOfRows(); aRowIndex++) {
			PeakListRowDetails peakListRow = theProcessedPeakList
					.getRow(aRowIndex);
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow)
					.getParentRowIndex();
			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
			int isHighlightColor = 0;
			int aPeakCount = 0;
			LcmsChromatographicPeak peak = peakListRow
					.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
			peak.getLcmsPeakIdentity();
			peak.setBaseFileName(theProcessedPeakList.getName());
			if (peak.getIsotopeLevel().equals("M+0")) {
				// Safe to unbox only because the first pass stored a row index for every CID that
				// has an M+0 peak; an M+0 peak whose height is zero or below never gets an entry
				// and would throw here.
				int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak
						.getCidValue());
				if (aPeakRowIndexToBeAdded == aRowIndex) {
					newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
					aPeakCount++;
					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						// A new bucket is started only at the first row of a CID; the retained
						// peak and the later adducts and isotopes of that CID all share this one
						// list, so peaks added after this row still end up under the retained
						// peak.
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					// Keyed by peak object in insertion order; the list is filled by reference as
					// later rows of the same CID arrive.
					aInputPeakAndOthersPeaksInfoMap.put(peak,
							aPeaksToBeAddedIntoCIDList);
				} else {
					if (!aCIDList.contains(peak.getCidValue())) {
						aCIDList.add(peak.getCidValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
					}
					aPeaksToBeAddedIntoCIDList.add(peak);

				}

			} else {
				// Every non-M+0 row, and every M+0 row that lost on height, lands in the current
				// CID's bucket instead of the filtered list.
				if (!aCIDList.contains(peak.getCidValue())) {
					aCIDList.add(peak.getCidValue());
					aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
				}
				aPeaksToBeAddedIntoCIDList.add(peak);
			}
			if (newRow.getNumberOfPeaks() != 0) {
				((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);
				thePeakList.addRow(newRow);
			}
		}
		// Stored under the filtered list's name, which is the source list's string form; the later
		// lookup in addOtherAdductsAndHigherIsotopesPeaksToCIDRow uses the raw data file name, so
		// the two must match.
		theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.getDataFileAndPeaksAddedIntoCidInfoMap()
				.put(thePeakList.getName(), aInputPeakAndOthersPeaksInfoMap);
		aCIDAndRowIndexMap = null;
		return thePeakList;
	}

	/**
	 * This method create new rows and adds other higher adducts and isotopes
	 * with same CID value of input peak
	 * 
	 * @param theFinalPeakList
	 * @param thePeakID
	 */
	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(
			PeakListDetails theFinalPeakList, int thePeakID,
			LcmsRawData theRawDataFile, int theParentRowIndex,
			LcmsChromatographicPeak theInputpeak,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter
				.getLcmsPeakAlignmentParameters()
				.getDataFileAndPeaksAddedIntoCidInfoMap();
		if (aDataFileAndPeaksAddedIntoCIDInfoMap == null||aDataFileAndPeaksAddedIntoCIDInfoMap.size()==0) {
			return;
		}

		Map aOthersPeaksToAddInfoMap = (Map) aDataFileAndPeaksAddedIntoCIDInfoMap
				.get(theRawDataFile.getDataFileName());
		// Throws if no entry exists for this data file name while the outer map is non-empty.
		Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
		int aCount = 0;
		while (aMapIterator.hasNext()) {
			LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak) aMapIterator
					.next();
			// Matched by equals on the peak, so the caller must pass the same peak recorded while
			// filtering.
			if (aKeyPeak.equals(theInputpeak)) {
				List aPeaksToAddList = (List) aOthersPeaksToAddInfoMap
						.get(aKeyPeak);
				for (int aListIndex = 0; aListIndex < aPeaksToAddList.size(); aListIndex++) {

					PeakListRowDetails newRow = new LcmsPeakListRowDetails(
							thePeakID++);
					LcmsChromatographicPeak aExternalPeak = (LcmsChromatographicPeak) aPeaksToAddList
							.get(aListIndex);
					// Restored peaks take the input peak's CID, keeping them grouped with the
					// retained row after alignment.
					aExternalPeak.setCidValue(theInputpeak.getCidValue());
					newRow.addPeak(
							((LcmsChromatographicPeak) aPeaksToAddList
									.get(aListIndex)).getDataFile(),
							aExternalPeak);
					((LcmsPeakListRowDetails) newRow)
							.setParentRowIndex(theParentRowIndex);
					theFinalPeakList.addRow(newRow);
					aCount++;
				}
			}
		}
	}

	private PeakListDetails removePeaksWithCompoundDetectionRange(
			PeakListDetails thePeaklist, int theCompoundDetectionRange) {
		PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist
				+ "", thePeaklist.getRawDataFiles());
		short aLocalMaxFound = 1;
		int aPeakID = 1;
		double aMaxHeight = 0;
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				if (aPeak.getHeight() > aMaxHeight) {
					aMaxHeight = aPeak.getHeight();
				}
			}
		}
		for (PeakListRowDetails aRow : thePeaklist.getRows()) {
			PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aPeakID++);
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				LcmsRawData aDataFile = aPeak.getDataFile();
				// keep peaks within the given number of orders of magnitude below the highest peak
				if (Math.log10(aMaxHeight / aPeak.getHeight()) < theCompoundDetectionRange) {
					aNewRow.addPeak(aDataFile, aPeak);
				}
			}
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
	}

}
