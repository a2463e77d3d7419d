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

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList) {
		int aNewRow = 0;
		PeakListRowDetails aPeakListRow = null;
		Set<Integer> aFilterAllUnAlignedRowIndexSet = new TreeSet<Integer>();
		Set<Integer> aFinalFilterRowIndexSet = new TreeSet<Integer>();
		List aAllHigherIsotopeList = new ArrayList();

		if (theParentPeaklistType.equals("PeakListType")) {
			if (theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()) {
				Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();
				while (aSelectedRowIndexSetIterator.hasNext()) {
					aNewRow = (Integer) aSelectedRowIndexSetIterator.next();
					
					aPeakListRow = thePeakList.getRow(aNewRow);
					
					// A row with only one peak is dropped when the unaligned filter is on. In the
					// create path the row's parent index is stored instead of its own index.
					if (aPeakListRow.getNumberOfPeaks() > 1) {
						if (isCalledFromCreatePeakList) {
							aFilterAllUnAlignedRowIndexSet.add(((LcmsPeakListRowDetails) (aPeakListRow)).getParentRowIndex());
						} else {
							aFilterAllUnAlignedRowIndexSet.add(aNewRow);
						}
					}
				}
				aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
			} else {
				aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
			}
		} else if (theParentPeaklistType.equals("ProfileType")) {
			aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
		}
		
		if (theLCMSDataAnalysisParameter.getIsAllAdduct() || theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
			Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();
			
			while (aSelectedRowIndexSetIterator.hasNext()) {
				aNewRow = (Integer) aSelectedRowIndexSetIterator.next();

				aPeakListRow = thePeakList.getRow(aNewRow);

				for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
					LcmsChromatographicPeak peak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

					if (peak != null && theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
						if (peak.getIsotopeLevel() != null) {
							aAllHigherIsotopeList.add(peak.getIsotopeLevel());
						}
					}
				}
			}
			
			if (theLCMSDataAnalysisParameter.getIsAllHigherIsotopes()) {
				// With the isotope filter on, at least one peak in the selected rows must be at
				// level "M+0", or null is returned. The caller treats null the same as an empty
				// result. The dialog is shown only on the create-peak-list path.
				if (aAllHigherIsotopeList.size() == 0 || !aAllHigherIsotopeList.contains("M+0")) {
					if (isCalledFromCreatePeakList) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}
			}
			return aFinalFilterRowIndexSet;
		}
		return aFinalFilterRowIndexSet;
	}
	
	public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, PeakListDetails thePeakList, Map theRelatedRowIndexMap, String thePeakListParentType, boolean isCalledFromCreatePeakList, Set thePeakListSelectedIndexSet, PeakListDetails theParentPeakList) {
		boolean isFilterAllHigherIsotopes				= theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();
		boolean isFilterAllAdduct						= theLCMSDataAnalysisParameter.getIsAllAdduct();

		// Starts at -1 so the first kept row gets parent index 0. The numbers follow the order of
		// kept rows and skip rows that end up with no peaks.
		int aCount		 								= -1;

		Iterator aIterator								= thePeakListSelectedIndexSet.iterator();

		while (aIterator.hasNext()) {
			int aMByZRowIndex							= new Integer(aIterator.next().toString());

			// Rows are read from the parent list. thePeakList is the target that collects the new
			// rows, and its raw files decide which columns are scanned.
			PeakListRowDetails peakListRow				= theParentPeakList.getRow(aMByZRowIndex);

			int aParentRowIndex							= ((LcmsPeakListRowDetails) peakListRow).getParentRowIndex();

			// The new row is built with the source index, and its parent index is replaced below
			// once it is kept.
			PeakListRowDetails newRow					= new LcmsPeakListRowDetails(aMByZRowIndex);

			int isHighlightColor						= 0;
			
			int aPeakCount								= 0;

			for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
				LcmsChromatographicPeak peak			= peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

				if (peak != null) {
					// Resets the hit count and stamps each peak with its file name. This changes
					// the peak objects shared with the parent list, not copies of them.
					peak.setNoOfHits(0);

                    peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getDataFileName());
					
					if (!isFilterAllHigherIsotopes && !isFilterAllAdduct) {
						aPeakCount++;
						newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
					} else {
						LcmsPeakIdentity aIdentity			= peak.getLcmsPeakIdentity();

						if (aIdentity != null) {
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								// Both filters are on here, so a peak is kept only if it is at
								// isotope level "M+0" and its identity name, trimmed, is exactly
								// "[M+H]" or "[M-H]". This line assumes getIsotopeLevel() is
								// non-null for every peak that reaches it.
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]")))) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							} else {
								// Only one filter is on, so whichever one is active decides alone.
								// The isotope test calls getIsotopeLevel().equals and so needs a
								// non-null level when the isotope filter is on.
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]")))) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							}
						} else {
							if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
								// With no identity the adduct test cannot be checked, so the
								// adduct flag counts as passed and only the "M+0" isotope level
								// decides.
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && (isFilterAllAdduct)) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							} else {
								// With no identity and only the adduct filter on, every peak is
								// kept. With only the isotope filter on, it still needs "M+0".
								if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct)) {
									newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
									aPeakCount++;
								}
							}
						}
					}
				}
			}

			
			if (thePeakListParentType.equals("PeakListType")) {
				if (newRow.getNumberOfPeaks() != 0) {
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);

					// Maps the new row number to the parent row index of the source row, so later
					// filters can trace a row back. For example, if source rows 4 and 9 are kept,
					// the map holds 0 -> parent(4) and 1 -> parent(9).
					theRelatedRowIndexMap.put(aCount, aParentRowIndex);

					// 1: peak in every file, 3: single peak among more than two files, 2: otherwise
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

				if (newRow.getNumberOfPeaks()	!= 0) {
					((LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
					 theRelatedRowIndexMap.put(aCount, aParentRowIndex);	
                    
					if (aPeakCount == thePeakList.getRawDataFiles().length)
						isHighlightColor = 1;
				    else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) 
						isHighlightColor = 3;
					else 
						isHighlightColor = 2;
					
					newRow.setPvalue(peakListRow.getPvalue());
					newRow.setHightlightColor(isHighlightColor);
					thePeakList.addRow(newRow);
				}				
			}
		}
		return thePeakList;
	}	
	
	/**
	 * Prepare set of indexes from PeakList
	 *
	 * @param thePeakList
	 * @return Set
	 */
	public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) {
		Set aRowIndexSet					= new TreeSet();

		for (int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++) {
			aRowIndexSet.add(aIndex);
		}

		return aRowIndexSet;
	}
	
	/**
	 * Get filtered PeakList for fresh aligned PeakList
	 *
	 * @param theProcessedPeakList
	 * @return PeakListDetails
	 */
	public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(PeakListDetails theProcessedPeakList) 
	{
		Set aPeakListRowsSet			= prepareRowIndexSetForPeakList(theProcessedPeakList);

		String aParentPeaklistType		= "PeakListType";

		// Passing false means the unaligned filter keeps source row indexes, so
		// getFilteredPeakListObject can read them straight from the processed list.
		Set aFilteredRowIndexSet		= getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter, aParentPeaklistType, false);

		if (aFilteredRowIndexSet != null && aFilteredRowIndexSet.size() > 0) {
			LcmsRawData[] aRawDataFile		= theProcessedPeakList.getRawDataFiles();

			Map aRelatedRowIndexMap				= new HashMap();

			PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(theProcessedPeakList + "", aRawDataFile);

			// Passing true here only affects the empty-result dialog in
			// getPeakListFilteredIndexes. This method itself does not branch on it.
			aFilteredAlignedPeakList		= getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap, aParentPeaklistType, true, aFilteredRowIndexSet, theProcessedPeakList);

			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
				aFilteredAlignedPeakList	= getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			}
						

			// The blank-peak filter runs only when at least one peak list has sample type 1. It
			// uses the row map built above, so it must run after getFilteredPeakListObject.
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()) {
				Map aPeakListNameSampleTypeMap		= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator			= aPeakListNameSampleTypeMap.keySet().iterator();
				List aSampleSampleTypePeakListNameList=  new ArrayList();
				while(aMapIterator.hasNext()){
					String aPeaklistName		= (String) aMapIterator.next();
					// Map values are expected to be Byte. Any other type would cause a
					// ClassCastException.
					byte aSampleType			= (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					if(aSampleType == 1)
						aSampleSampleTypePeakListNameList.add(aPeaklistName);
				}

				if(aSampleSampleTypePeakListNameList.size() > 0) {
					aFilteredAlignedPeakList		= getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap);
				} 
			}

			
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()) {
				aFilteredAlignedPeakList		= getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			} 
			
			/*
			 * Condition to check observed in QC Sample
			 */
			if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample()) {
				int aNotObservedQCPeaks				= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakNotObservedInQcSampleValue();
				int aQCSampleCount					= 0;

				Map aPeakListNameSampleTypeMap		= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();

				Iterator aMapIterator					= aPeakListNameSampleTypeMap.keySet().iterator();

				while(aMapIterator.hasNext()){
					String aPeaklistName			= (String) aMapIterator.next();

					byte aSampleType				= (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);

					if(aSampleType == 2){
						aQCSampleCount++;
					}
				}

				// The required QC count is capped at the number of QC samples. For example, asking
				// for 5 with 3 QC samples filters with 3. With no QC samples this step is skipped.
				if (aQCSampleCount > 0 && aQCSampleCount >= aNotObservedQCPeaks) {
					aFilteredAlignedPeakList	= getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				} else if (aQCSampleCount != 0 && aNotObservedQCPeaks > aQCSampleCount) {
					aNotObservedQCPeaks			= aQCSampleCount;
					
					aFilteredAlignedPeakList	= getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
				}
			}

			if (aFilteredAlignedPeakList != null) {
				if (aFilteredAlignedPeakList.getNumberOfRows() > 0) {
					// After all filters, each peak's CID is its row number counted from 1. The
					// maximum CID therefore equals the final row count.
					for (int aRowIndex = 0; aRowIndex < aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++) {
						PeakListRowDetails aPeakListRow 	= aFilteredAlignedPeakList.getRow(aRowIndex);	

						if (aPeakListRow != null) {
							for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {
								LcmsChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
								if (peak != null) {
									peak.setCidValue(aRowIndex + 1);
								}
							}
						}
					}
					aFilteredAlignedPeakList.setMaxCidNumber(aFilteredAlignedPeakList.getNumberOfRows());
					return aFilteredAlignedPeakList;
				} else {
					// An empty or null result is returned as null, not as an empty list.
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Show NormalizationType Dialog
	 *
	 */
	public void showNormalizationAlgorithmDlg() {
		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg	= new NormalizationAlgorithmDlg(itsTopFrame, itsLCMSDataAnalysisParameter, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"), true);

		int aSelectedOption										= aNormalizationAlgorithmDlg.showDlg();
		
		if (aSelectedOption == JOptionPane.OK_OPTION) {
			int aNormalizeTechnique = -1;
			LcmsNormalizationAlgorithmParameters aNormalizationAlgorithmParameter = aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();

			itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setLcmsNormalizationAlgorithmParameters(aNormalizationAlgorithmParameter);

			aNormalizationAlgorithmDlg.dispose();
		}
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	
	/**
	 * Check whether the entered value in a given PJTextField is valid
	 *
	 * @param theComponent			PJTextField
	 * @return boolean
	 */
	public boolean checkBounds(Component theComponent) {
		boolean aCheck			= true;

		Component aComp			= theComponent;

		if (aComp instanceof PJTextField) {
			// Returns the result of validateText. When it fails, getValue is called only to
			// trigger and print the out-of-range exception, and its value is thrown away.
			aCheck				= ((PJTextField) aComp).validateText();

			try {
				if (!aCheck) {
					if (aComp instanceof IntegerField)
						((IntegerField) aComp).getValue();
					if (aComp instanceof FloatField)
						((FloatField) aComp).getValue();
				}
			} catch (TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}

		return aCheck;
	}
	
	public void OpenEditSampleNameAndDescDlg(LCMSDataAnalysisPeakAlignmentDlg theDlg , ArrayList theSampleNameList, ArrayList theDescList, Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap){
		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame, theSampleNameList, theDescList, theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);
		int aOption = aEditSampleNameAndDescDlg.showDlg();
		if (aOption == JOptionPane.OK_OPTION) {
			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());

			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList() );
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());

			// The amount defaults to 1 when the selected sample name has no amount entry in the
			// map.
			String aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			float aAmount = 1;
			List<String> aSampleNameKeysList = new ArrayList<String> (theDlg.getAddedSampleNameAmountNumberMap().keySet());
			if (aSampleNameKeysList.contains(aSName)) {
				aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			}
			theDlg.getAmountOfSampleTxtField().setText(aAmount + "");
			
			
			JTable aTempTable = theDlg.getSelectedPeakListTable();
			int aTableTotalRows = aTempTable.getRowCount();
			int aSelectedIndex = 0;
			for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {
				// The per-row index lists are read in step with the table rows and must have at
				// least as many entries as the table has rows.
				int aCurrentSNameIndex =  Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
				int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());

				String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
				String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();

				// columns: 2 = sample name, 3 = description, 4 = amount
				theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
				theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);

				if (aSampleNameKeysList.contains(aSampleName)) {
					float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString());
					theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample, aIndex, 4);
				} else {
					theDlg.getSelectedPeakListTable().setValueAt(1f, aIndex, 4);
				}

				theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
				theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
				aSelectedIndex++;
			}
			
			DefaultTableCellRenderer aCenterRenderer	= new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);

			// Column 4 holds the amount, and it is centered and narrowed after every row has been
			// rewritten.
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);
			
			// When the sample-name combo is disabled, the amount field and the add button are
			// disabled with it.
			if(!theDlg.getSampleNameComboOfPnl().isEnabled()){
				theDlg.getAmountOfSampleTxtField().setEnabled(false);
				theDlg.getPeakListAddButton().setEnabled(false);

			}
			aEditSampleNameAndDescDlg.dispose();
		}
	}
}
