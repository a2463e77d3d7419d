package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simlipid.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simlipid.gui.NormalizationAlgorithmDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Runs the LC-MS peak list filtering steps and the dialogs for normalization parameters and sample
 * name editing, using the shared top frame and analysis parameters.
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	/**
	 * This method is used to get the row filtered indexes of the peak list
	 * 
	 * @param ...
	 *            'thePeakListSelectedIndexSet' is used to store the row index
	 *            which has been selected.
	 * @param ...
	 *            'thePeakList' is PeakListDetails whose rows are read for the
	 *            selected row indexes.
	 * @param ...
	 *            'theLCMSDataAnalysisParameter' is
	 *            LcmsDataAnalysisParameters which is used to store the
	 *            filteration parameters.
	 * @param ...
	 *            'theParentPeaklistType' is String to store the type of aligned
	 *            or processed peak list.
	 * @param ...
	 *            'isCalledFromCreatePeakList' is boolean to store the boolean
	 *            value whether called from create new peak list or aligned peak
	 *            list.
	 * @return the filtered row indexes, or null when the higher isotope filter
	 *         is on and no M+0 peak is found.
	 */
	public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList,
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType,
			boolean isCalledFromCreatePeakList) {

		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
		Set aFinalFilterRowIndexSet = new TreeSet();
		List aAllHigherIsotopeList = new ArrayList();

		if (theParentPeaklistType.equals("PeakListType")) {

			// Filter those rows who have been aligned for current peak list ,
			// provided option is checked (Filter All Unaligned Peaks)
			if (theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()) {
				Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();

				while (aSelectedRowIndexSetIterator.hasNext()) {
					aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
					aPeakListRow = thePeakList.getRow(aNewRow);

					// Only rows holding more than one peak are kept, so a feature seen in a single
					// file is dropped as unaligned.
					if (aPeakListRow.getNumberOfPeaks() > 1) {

						// getParentRowIndex will provide the parent row index
						// of the feature for a row number in the peak list
						if (isCalledFromCreatePeakList) {
							// From create-peak-list the row's parent row index is collected
							// instead of its own index, so the result refers to rows of the parent
							// list.
							aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails) aPeakListRow).getParentRowIndex());
						} else {
							aFilterAllUnAlignedRowIndexSet.add(aNewRow);
						}
					}
				}
				aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
			} else {
				// The caller's set object itself is returned here, not a copy, so later changes to
				// the result also change the input set.
				aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
			}

		} else if (theParentPeaklistType.equals("ProfileType")) {
			// For any other parent type neither branch runs and the empty TreeSet is returned.
			aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
		}

		// When the adduct or higher isotope filter is checked, collect the
		// isotope levels of the peaks in the selected rows and make sure at
		// least one M+0 peak is present
		if (theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
			Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();

			while (aSelectedRowIndexSetIterator.hasNext()) {
				aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
				aPeakListRow = thePeakList.getRow(aNewRow);

				// extracts the peak from each selected row in the peak list
				// for the peak also collects the Isotope label provided
				// isIsotope is checked
				for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
					LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

					// Isotope levels are gathered only when the higher isotope filter is on, so
					// with only the adduct filter the list stays empty and the check below is
					// skipped.
					if (peak != null && theLCMSDataAnalysisParameter.getIsAllHigherIsotopes() && peak.getIsotopeLevel() != null) {
						aAllHigherIsotopeList.add(peak.getIsotopeLevel());
					}
				}
			}

			if (theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {

				// A single "M+0" peak anywhere in the selected rows is enough to pass; the check
				// is over all rows together, not per row.
				if (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0")) {

					// The message is shown only on the create-peak-list path; the fresh aligned
					// path gets null silently.
					if (isCalledFromCreatePeakList) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.OK_OPTION);
					}
					return null;
				}
				return aFinalFilterRowIndexSet;
			}
		}
		return aFinalFilterRowIndexSet;
	}

	// ..........................................................

	// Method provides the final peak list object

	/**
	 * 
	 * This method is used to get the peak list object which has been filtered.
	 * 
	 * @param ...
	 *            'theLCMSDataAnalysisParameter' is
	 *            LcmsDataAnalysisParameters which is used to store the
	 *            properties specified for creating the new peak list.
	 * @param ...
	 *            'thePeakList' is Peak List Details which is the filtered peak
	 *            list.
	 * @param ...
	 *            'theRelatedRowIndexMap' is Map used to store the related row
	 *            index of the final filtered aligned peak list. The parent
	 *            aligned list and the new peak list are linked using the above
	 *            map.
	 * @param ...
	 *            'thePeakListParentType' is String which is the parent type as
	 *            'PeakListType' or 'ProfileType'.
	 * @param ...
	 *            'isCalledFromCreatePeakList' is boolean value tells whether
	 *            the filtered peak is came from create new peak list or aligned
	 *            peak list.
	 * @param ...
	 *            'thePeakListSelectedIndexSet' contains all the row indexes
	 *            which are filtered from source peak list
	 * @param ...
	 *            'theParentPeakList' is parent peak list from which row
	 *            specified in thePeakListSelectedIndexSet are used to create
	 *            new Peak list
	 * @return returns the final peak list based on all the input parameters.
	 */
	public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
			PeakListDetails thePeakList, Map theRelatedRowIndexMap, String thePeakListParentType, boolean isCalledFromCreatePeakList,
			Set thePeakListSelectedIndexSet, PeakListDetails theParentPeakList) {

		boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();
		// Starts at -1 so the first kept row gets index 0; the count goes up only for rows that
		// keep at least one peak, giving new rows dense indexes 0, 1, 2 and so on.
		int aCount = -1;

		int aPeakCount;
		Iterator aIterator = thePeakListSelectedIndexSet.iterator();

		// iterate over each row selected from the source peak list
		while (aIterator.hasNext()) {

			// Goes through toString so any element type whose text is an integer is accepted.
			int aMByZRowIndex = new Integer(aIterator.next().toString());
			PeakListRowDetails peakListRow = theParentPeakList.getRow(aMByZRowIndex);
			// Read before the new row is built, because the map below links each new row index to
			// this parent index of the source row.
			int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			PeakListRowDetails newRow = new LcmsPeakListRowDetails(aMByZRowIndex);

			int isHighlightColor = 0;
			aPeakCount = 0;
			// Create a new rows based on filter options selected by the user.
			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

				if (peak != null) {
					// These setters change the peak object taken from the source row, and the same
					// object is added to the new row.
					peak.setNoOfHits(0);
					peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getDataFileName());
					// With neither filter on, every non-null peak is copied over.
					if (!isFilterAllHigherIsotopes && !isFilterAllAdduct) {
						aPeakCount = aPeakCount + 1;
						newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
					} else {
						LcmsPeakIdentity aIdentity = peak.getLcmsPeakIdentity();
						if (aIdentity != null) {
							// Both filters on: a peak is kept only if its isotope level is "M+0"
							// and its identity name, trimmed, is "[M+H]" or "[M-H]".
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0")) && isFilterAllAdduct
										&& ((aIdentity.getName().trim().equals("[M+H]"))
										|| (aIdentity.getName().trim().equals("[M-H]")))) {

									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount = aPeakCount + 1;
								}
							} else if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0"))
									|| ((isFilterAllAdduct) && ((aIdentity.getName().trim().equals("[M+H]")) || (aIdentity.getName()
											.trim().equals("[M-H]"))))) {
								newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
								aPeakCount = aPeakCount + 1;
							}
						} else {
							// Peak with no identity and both filters on: only the "M+0" check
							// decides, since there is no name to test.
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0")) && isFilterAllAdduct) {

									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount = aPeakCount + 1;
								}
							} else if (isFilterAllHigherIsotopes && (peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct)) {
								newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
								aPeakCount = aPeakCount + 1;
							}
						}
					}
				}
			}

			if (thePeakListParentType.equals("PeakListType")) {
				if (newRow.getNumberOfPeaks() != 0) {
					// Rows left with no peaks after filtering are skipped and take no index.
					++aCount;
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(aCount);

					theRelatedRowIndexMap.put(aCount, aParentRowIndex);

					// Highlight code: 1 when every file has a peak, 3 when only one peak is kept
					// out of more than two files, 2 otherwise. With 4 files, 4 peaks give 1, 1
					// peak gives 3 and 2 peaks give 2; with 2 files, 1 peak gives 2.
					if (aPeakCount == thePeakList.getRawDataFiles().length) {
						isHighlightColor = 1;
					} else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}
					newRow.setHightlightColor(isHighlightColor);
					newRow.setPvalue(peakListRow.getPvalue());
					thePeakList.addRow(newRow);
				}

			} else if (thePeakListParentType.equals("ProfileType")) {
				// Same steps as the peak-list branch; only the order of the p-value and highlight
				// setters differs.
				if (newRow.getNumberOfPeaks() != 0) {

					++aCount;
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(aCount);

					theRelatedRowIndexMap.put(aCount, aParentRowIndex);

					if (aPeakCount == thePeakList.getRawDataFiles().length) {
						isHighlightColor = 1;
					} else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}
					newRow.setPvalue(peakListRow.getPvalue());
					newRow.setHightlightColor(isHighlightColor);
					thePeakList.addRow(newRow);
				}
			}
		}

		return thePeakList;
	}

	// ................................................................................

	/**
	 * 
	 * This method is used to prepare the row index set for the peak list.
	 * 
	 * @param ...
	 *            'thePeakList' is the PeakListDetails object.
	 * @return returns the row indexes of the given peak list.
	 */
	public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) {

		// Holds every index 0 to rows-1, in ascending order.
		Set aRowIndexSet = new TreeSet();
		for (int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++) {
			aRowIndexSet.add(aIndex);
		}
		return aRowIndexSet;
	}

	// .......................................................................................

	/**
	 * 
	 * This method is used to get the filtered peak list object for freshly
	 * aligned peak list created.
	 * 
	 * @param ...
	 *            'theProcessedPeakList' is the intermediate peak list.
	 * @return the final filtered peak list, or null when no rows remain
	 */
	public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(PeakListDetails theProcessedPeakList) {

		Set aPeakListRowsSet = prepareRowIndexSetForPeakList(theProcessedPeakList);
		String aParentPeaklistType = "PeakListType";

		// Passing false keeps each row's own index, and getFilteredPeakListObject then reads the
		// rows back from the same processed list.
		Set aFilteredRowIndexSet = getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter,
				aParentPeaklistType, false);

		if (aFilteredRowIndexSet != null && aFilteredRowIndexSet.size() > 0) {
			PeakListDetails aFilteredAlignedPeakList;
			LcmsRawData[] aRawDataFile = theProcessedPeakList.getRawDataFiles();
			Map aRelatedRowIndexMap = new HashMap();

			// The new list's name is the string form of the processed list object.
			aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedPeakList + "", aRawDataFile);

			// The call passes true for create-peak-list, so the isotope and adduct rules are
			// applied while rows are copied.
			aFilteredAlignedPeakList = getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList,
					aRelatedRowIndexMap, aParentPeaklistType, true, aFilteredRowIndexSet, theProcessedPeakList);

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
				aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()) {

				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakListNameAndSampleTypeMap();

				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				String aPeaklistName;
				byte aSampleType;
				List aSampleSampleTypePeakListNameList = new ArrayList();
				while (aMapIterator.hasNext()) {
					aPeaklistName = (String) aMapIterator.next();
					aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Sample type 1 marks a sample list. The blank filter runs only when at least
					// one exists.
					if (aSampleType == 1) {
						aSampleSampleTypePeakListNameList.add(aPeaklistName);
					}
				}

				if (aSampleSampleTypePeakListNameList.size() > 0) {
					aFilteredAlignedPeakList = getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter,
							aFilteredAlignedPeakList, aRelatedRowIndexMap);
				}
			}

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()) {
				aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample()) {
				int aNotObservedQCPeaks = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakNotObservedInQcSampleValue();

				int aQCSampleCount = 0;
				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				String aPeaklistName;
				byte aSampleType;
				while (aMapIterator.hasNext()) {
					aPeaklistName = (String) aMapIterator.next();
					aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Sample type 2 marks a QC list and is only counted here.
					if (aSampleType == 2) {
						aQCSampleCount = aQCSampleCount + 1;
					}
				}

				// The threshold is capped at the number of QC lists: with 3 QC lists and a value
				// of 5, 3 is used. With no QC lists the filter is skipped.
				if (aQCSampleCount > 0 && aQCSampleCount >= aNotObservedQCPeaks) {
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				} else if (aQCSampleCount != 0 && aNotObservedQCPeaks > aQCSampleCount) {
					aNotObservedQCPeaks = aQCSampleCount;
					aFilteredAlignedPeakList = getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
			}

			// A null check is kept because the filter steps above may give back null.
			if (aFilteredAlignedPeakList != null) {

				if (aFilteredAlignedPeakList.getNumberOfRows() > 0) {
					for (int aRowIndex = 0; aRowIndex < aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++) {

						PeakListRowDetails aPeakListRow = aFilteredAlignedPeakList.getRow(aRowIndex);
						if (aPeakListRow != null) {
							for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {
								LcmsChromatographicPeak peak = aPeakListRow
										.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);

								if (peak != null) {
									// CIDs are 1-based row positions in the final list, so the
									// maximum CID equals the row count.
									peak.setCidValue(aRowIndex + 1);
								}
							}
						}
					}
					aFilteredAlignedPeakList.setMaxCidNumber(aFilteredAlignedPeakList.getNumberOfRows());
					return aFilteredAlignedPeakList;
				} else {
					return null;
				}
			} else {
				return null;
			}

		} else {
			return null;
		}
	}

	// ..........................................................................................

	/**
	 * Shows the Normalization Algorithms Parameter dialog and, when OK is
	 * pressed, stores the chosen NormalizationAlgorithmParameter.
	 */
	public void showNormalizationAlgorithmDlg() {

		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(itsTopFrame,
				itsLCMSDataAnalysisParameter, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"), true);

		// A result of 0 means OK. On cancel the stored parameters stay as they were, but the
		// status bar is still reset.
		if (aNormalizationAlgorithmDlg.showDlg() == 0) // OK Button is Pressed
		{
			int aNormalizeTechnique = -1;
			// get the properties of Normalization Algorithm Parameter
			LcmsNormalizationAlgorithmParameters aNormalizationAlgorithmParameter = aNormalizationAlgorithmDlg
					.getNormalizationAlgorithmParameter();
			// Replaces the normalization parameters held in the differential analysis PCA
			// parameters of the shared analysis parameters.
			itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
					.setLcmsNormalizationAlgorithmParameters(aNormalizationAlgorithmParameter);
			aNormalizationAlgorithmDlg.dispose();
		}
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	// Validates the text of a field; for an invalid numeric field, reading the
	// value reports the range error
	public boolean checkBounds(Component theComponent) {
		boolean aCheck = true;

		Component aComp = theComponent;
		if (aComp instanceof PJTextField) {
			// Fields that are not PJTextField always count as valid.
			aCheck = ((PJTextField) aComp).validateText();
			try {
				if (!aCheck) {
					// getValue is called only for its side effect: on an out-of-range value it
					// throws TKOutOfRangeException, which is printed. The result is still false.
					if (aComp instanceof IntegerField) {
						((IntegerField) aComp).getValue();
					}
					if (aComp instanceof FloatField) {
						((FloatField) aComp).getValue();
					}
				}
			} catch (TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}
		return aCheck;
	}

	// ..............................................................................

	/**
	 * The method is used to update the sample name ,desc and amountOfSample
	 * populated in LCMSDataAnalysisPeakAlignment Dialog
	 * 
	 * @param ...
	 *            'theDlg' is the instance of
	 *            LCMSDataAnalysisPeakAlignmentDlg class
	 */
	public void OpenEditSampleNameAndDescDlg(LCMSDataAnalysisPeakAlignmentDlg theDlg, ArrayList theSampleNameList, ArrayList theDescList,
			Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap) {

		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame, theSampleNameList,
				theDescList, theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);

		int aOption = aEditSampleNameAndDescDlg.showDlg();

		if (aOption == JOptionPane.OK_OPTION) {
			String aSName;
			float aAmountOfSample;
			// Copy the edited sample names, descriptions and amounts back to
			// the peak alignment dialog

			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());

			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());

			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());

			// update the sample name list combo box of the peak List panel
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());

			// Restores the combo selection saved before the model was rebuilt, so the selected
			// item below is read after the refresh.
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());

			aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			// A sample with no entry in the amount map defaults to an amount of 1.
			aAmountOfSample = 1;

			List<String> aSampleNameKeysList = new ArrayList(theDlg.getAddedSampleNameAmountNumberMap().keySet());

			if (aSampleNameKeysList.contains(aSName)) {
				aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			}

			theDlg.getAmountOfSampleTxtField().setText(aAmountOfSample + "");
			JTable aTempTable = theDlg.getSelectedPeakListTable();

			// refresh the sample name, description and amount of sample
			// columns of each row of the table
			int aTableTotalRows = aTempTable.getRowCount();
			String aSampleName, aDescription;

			float aAmountOfSample2;
			int aSelectedIndex = 0;

			for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {

				// The current-index lists run parallel to the table rows, so each must hold at
				// least as many entries as the table has rows.
				int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
				int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());

				aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
				aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();

				// Columns 2, 3 and 4 hold the sample name, the description and the amount.
				theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
				theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);
				if (aSampleNameKeysList.contains(aSampleName)) {
					aAmountOfSample2 = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString());
					theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample2, aIndex, 4);
				} else {
					theDlg.getSelectedPeakListTable().setValueAt(1f, aIndex, 4);
				}

				// The model refresh and the renderer reset run once for each row, inside the loop.
				theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
				theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
				aSelectedIndex = aSelectedIndex + 1;

			}
			DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(JLabel.CENTER);
			// Re-applied after the loop so the amount column ends centred with width 60.
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);

			// While the sample name combo is disabled, the amount field and add button stay
			// disabled too.
			if (!theDlg.getSampleNameComboOfPnl().isEnabled()) {
				theDlg.getAmountOfSampleTxtField().setEnabled(false);
				theDlg.getPeakListAddButton().setEnabled(false);
			}

			aEditSampleNameAndDescDlg.dispose();
		} else {
			return;
		}
	}

}
