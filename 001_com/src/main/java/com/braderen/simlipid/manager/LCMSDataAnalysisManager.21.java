package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.HelpFileBundle;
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
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Turns LC-MS peak-alignment settings into filtered peak lists, opens the related dialogs and
 * pushes dialog results back into the peak alignment dialog. itsLCMSDataAnalysisParameter is never
 * assigned here, so it must be set before any method that reads it runs.
 */
public class LCMSDataAnalysisManager { 

  protected TopFrame itsTopFrame;
  private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

  /**
     * Returns the filtered PeakListDetail object.
     * @param theLCMSDataAnalysisParameter LcmsDataAnalysisParameter
     * @param thePeakList PeakListDetails
     * @param theRelatedRowIndexMap Map
     * @param thePeakListParentType String
     * @param isCalledFromCreatePeakList boolean
     * @param thePeakListSelectedIndexSet Set
     * @param theParentPeakList PeakListDetails
     * @return PeakListDetails
     */
  public PeakListDetails getFilteredPeakListObject(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
      PeakListDetails thePeakList, Map theRelatedRowIndexMap,
      String thePeakListParentType,
      boolean isCalledFromCreatePeakList,
      Set thePeakListSelectedIndexSet, PeakListDetails theParentPeakList) {
    // Rows that keep at least one peak are numbered from 0 in the order the selected-index set
    // iterates. theRelatedRowIndexMap maps each new index to the source row's parent index.
    int aCount = -1;
    boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.
        getIsAllHigherIsotopes();
    boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();
    // Each element's toString() must parse as an int row index of theParentPeakList. A non-numeric
    // element throws NumberFormatException.
    Iterator aIterator = thePeakListSelectedIndexSet.iterator();
    while (aIterator.hasNext()) {
      int aMByZRowIndex = new Integer(aIterator.next().toString()).intValue();
      PeakListRowDetails peakListRow = theParentPeakList.getRow(aMByZRowIndex);
      LcmsPeakIdentity aIdentity;
      int aParentRowIndex = ( (LcmsPeakListRowDetails) peakListRow).
          getParentRowIndex();
      LcmsPeakListRowDetails newRow = new LcmsPeakListRowDetails(
          aMByZRowIndex);
      int isHighlightColor = 0;
      LcmsChromatographicPeak peak;
      int aPeakCount = 0;
      // Peaks are matched through thePeakList's raw data files, so only files present in the
      // target list are copied. A file missing from the parent row gives a null peak, which is
      // skipped.
      for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
        peak = (LcmsChromatographicPeak) peakListRow.getPeak(thePeakList.
            getRawDataFiles()[i]);
        if (peak != null) {
          // The hit count is reset to 0 and the base file name is set on the shared peak object
          // itself, not on a copy, so these changes also show in theParentPeakList.
          peak.setNoOfHits(0);
          peak.setBaseFileName(thePeakList.getRawDataFiles()[i].
                               getDataFileName());
          if (!isFilterAllHigherIsotopes && !isFilterAllAdduct) {
            aPeakCount++;
            newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
          }
          else {
            aIdentity = peak.getLcmsPeakIdentity();
            if (aIdentity != null) {
              if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
                // With both filters on, a peak is kept only if it is at isotope level "M+0" and
                // its identity name, trimmed, is exactly "[M+H]" or "[M-H]". The outer flag test
                // is repeated here and is always true inside this branch.
                if (isFilterAllHigherIsotopes &&
                    peak.getIsotopeLevel().equals("M+0") &&
                    isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]")
                                          ||
                                          aIdentity.getName().trim().equals("[M-H]"))
                    ) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
              else {
                // With exactly one filter on, only that filter's test applies. If only the adduct
                // filter is set, the isotope level is ignored, and the reverse holds when only the
                // isotope filter is set.
                if ( (isFilterAllHigherIsotopes &&
                      peak.getIsotopeLevel().equals("M+0")) ||
                    (isFilterAllAdduct && (aIdentity.getName().trim().equals(
                                               "[M+H]") ||
                                           aIdentity.getName().trim().equals(
                                               "[M-H]")))
                    ) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
            }
            else {
              // A peak with no identity cannot be tested by adduct name. With both filters on it
              // is kept only when its isotope level is "M+0".
              if (isFilterAllHigherIsotopes && isFilterAllAdduct) {
                if (isFilterAllHigherIsotopes &&
                    peak.getIsotopeLevel().equals("M+0") &&
                    isFilterAllAdduct) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
              else {
                // If only the adduct filter is set, a peak with no identity always passes, because
                // the adduct test is skipped.
                if ( (isFilterAllHigherIsotopes &&
                      peak.getIsotopeLevel().equals("M+0")) ||
                    (isFilterAllAdduct)) {
                  newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                  aPeakCount++;
                }
              }
            }
          }
        }
      }
      // Any parent type other than "PeakListType" or "ProfileType" adds no rows, and the list is
      // returned unchanged. The two branches do the same work, differing only in the order of the
      // setters.
      if (thePeakListParentType.equals(
          "PeakListType")) {
        // Rows left with no peaks after filtering are dropped and take no index, which keeps the
        // new row indexes contiguous.
        if (newRow.getNumberOfPeaks() != 0) {
          ( (LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
          theRelatedRowIndexMap.put(aCount, aParentRowIndex);
          // Highlight codes: 1 means the row has a peak in every raw file. 3 means it has a peak
          // in only one file when there are more than two files. 2 covers everything else. For
          // example, with 3 files: 3 peaks gives 1, 1 peak gives 3, and 2 peaks gives 2. With 2
          // files, a single peak gives 2.
          if (aPeakCount == thePeakList.getRawDataFiles().length) {
            isHighlightColor = 1;
          }
          else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
            isHighlightColor = 3;
          }
          else {
            isHighlightColor = 2;
          }
          newRow.setHightlightColor(isHighlightColor);
          newRow.setPvalue(peakListRow.getPvalue());
          thePeakList.addRow(newRow);
        }
      }
      else if (thePeakListParentType.equals(
          "ProfileType")) {
        if (newRow.getNumberOfPeaks() != 0) {
          ( (LcmsPeakListRowDetails) newRow).setParentRowIndex(++aCount);
          theRelatedRowIndexMap.put(aCount, aParentRowIndex);
          if (aPeakCount == thePeakList.getRawDataFiles().length) {
            isHighlightColor = 1;
          }
          else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2) {
            isHighlightColor = 3;
          }
          else {
            isHighlightColor = 2;
          }
          newRow.setPvalue(peakListRow.getPvalue());
          newRow.setHightlightColor(isHighlightColor);
          thePeakList.addRow(newRow);
        }
      }
    }
    // thePeakList is changed in place, and the same reference is returned.
    return thePeakList;
  }

    /**
     * Returns the Set of rows for the input peak list
     * @param thePeakList PeakListDetails
     * @return Set
     */
    public Set prepareRowIndexSetForPeakList(PeakListDetails thePeakList) {
        // A TreeSet holds the indexes in ascending order, from 0 to rows minus 1. An empty list
        // gives an empty set.
        Set aRowIndexSet = new TreeSet();
        for (int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++) {
            aRowIndexSet.add(aIndex);
        }
        return aRowIndexSet;
    }

    /**
     * Returns the fresh filtered PeakListDetail Object for Aligned peaklist.
     * @param theProcessedPeakList PeakListDetail
     * @return PeakListDetails
     */
    public PeakListDetails getFilteredPeakListOjectForFreshAlignedPeaklist(
            PeakListDetails theProcessedPeakList) {
        Set aPeakListRowsSet = prepareRowIndexSetForPeakList(
                theProcessedPeakList);
        String aParentPeaklistType = "PeakListType";
        Set aFilteredRowIndexSet = getPeakListFilteredIndexes(
                aPeakListRowsSet, theProcessedPeakList,
                itsLCMSDataAnalysisParameter, aParentPeaklistType, false);
        if (aFilteredRowIndexSet != null && aFilteredRowIndexSet.size() > 0) {
            LcmsChromatographicPeak peak = null;
            LcmsRawData[] aRawDataFile = theProcessedPeakList.getRawDataFiles();
            Map aRelatedRowIndexMap = new HashMap();
            PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(
                    theProcessedPeakList + "", aRawDataFile);
            aFilteredAlignedPeakList = getFilteredPeakListObject(
                    itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList,
                    aRelatedRowIndexMap,
                    aParentPeaklistType, true, aFilteredRowIndexSet,
                    theProcessedPeakList);
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsRemoveRowsWithSameMByZAndRt()) {
                aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(
                        itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
            }
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsPeakObservedInBlank()) {
                Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.
                        getLcmsPeakAlignmentParameters().
                        getPeakListNameAndSampleTypeMap();
                Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().
                        iterator();
                String aPeaklistName = null;
                byte aSampleType = -1;
                List aSampleSampleTypePeakListNameList = new ArrayList();
                int blankTypeCountL = 0;
                while (aMapIterator.hasNext()) {
                    aPeaklistName = (String) aMapIterator.next();
                    // Every map value must be a Byte. Any other type throws ClassCastException.
                    aSampleType = ( (Byte) aPeakListNameSampleTypeMap.get(
                            aPeaklistName)).
                            byteValue();
                    // 1 = sample, 0 = blank
                    if (aSampleType == 1) {
                        aSampleSampleTypePeakListNameList.add(aPeaklistName);
                    }
                    if (aSampleType == 0) {
                        blankTypeCountL++;
                    }
                }
                // The blank filter runs only when the map has at least one blank (0) and at least
                // one sample (1). Otherwise subtracting blanks has nothing to compare against.
                if (blankTypeCountL > 0 &&
                    aSampleSampleTypePeakListNameList.size() > 0) {
                    aFilteredAlignedPeakList =
                            getFilteredBlankPeaksAlignedPeakListObject(
                            itsLCMSDataAnalysisParameter,
                            aFilteredAlignedPeakList, aRelatedRowIndexMap);
                }
            }
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsObservedReplicatesOfSamples()) {
                aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(
                        itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);

            }
            if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getIsPeakNotObservedInQcSample()) {
                int aNotObservedQCPeaks = itsLCMSDataAnalysisParameter.
                        getLcmsPeakAlignmentParameters().
                        getPeakNotObservedInQcSampleValue();
                int aQCSampleCount = 0;
                Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.
                        getLcmsPeakAlignmentParameters().
                        getPeakListNameAndSampleTypeMap();
                Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().
                        iterator();
                String aPeaklistName = null;
                byte aSampleType = -1;
                while (aMapIterator.hasNext()) {
                    aPeaklistName = (String) aMapIterator.next();
                    aSampleType = ( (Byte) aPeakListNameSampleTypeMap.get(
                            aPeaklistName)).
                            byteValue();
                    // 2 = QC sample
                    if (aSampleType == 2) {
                        aQCSampleCount++;
                    }
                }
                // When the configured QC threshold is greater than the number of QC runs, it is
                // capped at that number. For example, a threshold of 5 with 3 QC runs filters with
                // 3. When there are no QC runs, the filter is skipped.
                if (aQCSampleCount > 0 && aQCSampleCount >= aNotObservedQCPeaks) {
                    aFilteredAlignedPeakList =
                            getFilteredQCPeaksAlignedPeakListObject(
                            aFilteredAlignedPeakList, aNotObservedQCPeaks);
                }
                else if (aQCSampleCount != 0 &&
                         aNotObservedQCPeaks > aQCSampleCount) {
                    aNotObservedQCPeaks = aQCSampleCount;
                    aFilteredAlignedPeakList =
                            getFilteredQCPeaksAlignedPeakListObject(
                            aFilteredAlignedPeakList, aNotObservedQCPeaks);
                }
            }
            /* Set the compound ID number of each peak from its row index */
            if (aFilteredAlignedPeakList != null) {
              // Compound IDs are 1-based row positions counted after all filtering. For example,
              // row 0 gets CID 1. The max CID is set to the row count, so IDs run from 1 to the
              // max with no gaps.
              int aRowIndex = -1;
                PeakListRowDetails aPeakListRow = null;
                if (aFilteredAlignedPeakList.getNumberOfRows() > 0) {
                    for (aRowIndex = 0; aRowIndex <
                         aFilteredAlignedPeakList.getNumberOfRows(); aRowIndex++) {
                        aPeakListRow = aFilteredAlignedPeakList.getRow(
                                aRowIndex);
                        if (aPeakListRow != null) {
                            for (int i = 0; i <
                                 aFilteredAlignedPeakList.getRawDataFiles().
                                 length; i++) {
                                peak = (LcmsChromatographicPeak) aPeakListRow.
                                       getPeak(aFilteredAlignedPeakList.
                                        getRawDataFiles()[i]);
                                if (peak != null) {
                                  peak.setCidValue(aRowIndex+1);
                                }

                            }
                        }
                    }
                    aFilteredAlignedPeakList.setMaxCidNumber(
                            aFilteredAlignedPeakList.getNumberOfRows());
                    return aFilteredAlignedPeakList;
                }
                else {
                  return null;
                }
            }
            else {
              return null;
            }
        }
        else {
            return null;
        }
    }

    public void showNormalizationAlgorithmDlg() {
        NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new
            NormalizationAlgorithmDlg(
                (TopFrame) itsTopFrame, itsLCMSDataAnalysisParameter,HelpFileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"),
                true);
        // Only an option value of 0 stores the chosen normalization parameters and disposes the
        // dialog. On any other value the dialog is not disposed here. In both cases the status bar
        // is reset to the ready message.
        if (aNormalizationAlgorithmDlg.showDlg() == 0) {
            int aNormalizeTechnique = -1;
            LcmsNormalizationAlgorithmParameters
                aNormalizationAlgorithmParameter =
                aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
            itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
                getLcmsDifferentialAnalysisPcaParameters().
                setLcmsNormalizationAlgorithmParameters(
                    aNormalizationAlgorithmParameter);
            aNormalizationAlgorithmDlg.dispose();
        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * Validates the text of the given field and returns whether it is valid.
     *
     * @param theComponent Component
     * @return boolean
     */
    public boolean checkBounds(Component theComponent) {
        Component aComp = theComponent;
        boolean aCheck = true;
        if (aComp instanceof PJTextField) {
            // The result is whatever validateText() returns. When it is false, getValue() is
            // called only to raise and print a TKOutOfRangeException, and its return value is not
            // used. Components that are not PJTextField always count as valid.
            aCheck = ( (PJTextField) aComp).validateText();
            try {
                if (!aCheck){
                   if(aComp instanceof IntegerField){
                     ( (IntegerField) aComp).getValue();
                   }
                   if (aComp instanceof FloatField) {
                     ( (FloatField) aComp).getValue();
                       }
                }
            }
            catch (TKOutOfRangeException theTKExcep) {
                theTKExcep.printStackTrace();

            }
        }
        return aCheck;
    }

    /**
     * Opens the Edit Sample Name and Description Dialog
     *
     * @param theLCMSDataAnalysisPeakAlignmentDlg LCMSDataAnalysisPeakAlignmentDlg
     * @param theSampleNameList ArrayList
     * @param theDescList ArrayList
     * @param theAddedSampleNameAmountNumberMap Map
     * @param theSampleNameDescriptionMap Map
     */
    public void OpenEditSampleNameAndDescDlg(
        LCMSDataAnalysisPeakAlignmentDlg theLCMSDataAnalysisPeakAlignmentDlg,
        ArrayList theSampleNameList, ArrayList theDescList,
        Map theAddedSampleNameAmountNumberMap,
        Map<String, Integer> theSampleNameDescriptionMap) {
        EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new
            EditSampleNameAndDescPCADlg(
                (TopFrame) itsTopFrame, theSampleNameList, theDescList,
                theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);
        int aOption = aEditSampleNameAndDescDlg.showDlg();
        // The order here matters. The sample names and the combo model are updated before the
        // selection is restored, and the selected combo item is then read. Its amount comes from
        // the map, defaulting to 1.0 when that name has no entry.
        if (aOption == 0) {
            theLCMSDataAnalysisPeakAlignmentDlg.updateSampleColorMap(
                aEditSampleNameAndDescDlg.getSampleNameList());
            theLCMSDataAnalysisPeakAlignmentDlg.setSampleNameList(
                aEditSampleNameAndDescDlg.getSampleNameList());
            theLCMSDataAnalysisPeakAlignmentDlg.setDescriptionList(
                aEditSampleNameAndDescDlg.getDescList());
            theLCMSDataAnalysisPeakAlignmentDlg.
                setAddedSampleNameAmountNumberMap(
                    aEditSampleNameAndDescDlg.
                    getAddedSampleNameAmountNumberMap());
            theLCMSDataAnalysisPeakAlignmentDlg.setSampleNameDescriptionMap(
                    aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
            theLCMSDataAnalysisPeakAlignmentDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
            theLCMSDataAnalysisPeakAlignmentDlg.updateSamapleNameComboModel(theLCMSDataAnalysisPeakAlignmentDlg.getSampleNameListOfPnl());
            theLCMSDataAnalysisPeakAlignmentDlg.getSampleNameComboOfPnl().setSelectedIndex(theLCMSDataAnalysisPeakAlignmentDlg.getSelSNameIndexOfPnlCombo());

            String aSName = theLCMSDataAnalysisPeakAlignmentDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
            float aAmount = 1.0f;
            List<String> aSampleNameKeysList = new ArrayList<String>(theLCMSDataAnalysisPeakAlignmentDlg.
                getAddedSampleNameAmountNumberMap().keySet());
            if (aSampleNameKeysList.contains(aSName)) {
                aAmount = Float.parseFloat(theLCMSDataAnalysisPeakAlignmentDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
            }
            theLCMSDataAnalysisPeakAlignmentDlg.getAmountOfSampleTxtField().setText(aAmount + "");

            JTable aTempTable = theLCMSDataAnalysisPeakAlignmentDlg.
                getSelectedPeakListTable();
            int aTableTotalRows = aTempTable.getRowCount();

            int aSelectedIndex = 0;
            // The current-selection index lists are read at the same position as each table row,
            // so each needs at least as many entries as the table has rows. Column 2 holds the
            // sample name, column 3 the description and column 4 the amount, with 1 as the
            // default.
            for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {
                int aCurrentSNameIndex = Integer.parseInt(
                    theLCMSDataAnalysisPeakAlignmentDlg.getCurrentSelSNameIndexList().
                    get(aSelectedIndex).toString());
                int aCurrentDescIndex = Integer.parseInt(
                    theLCMSDataAnalysisPeakAlignmentDlg.getCurrentSelDescIndexList().
                    get(aSelectedIndex).
                    toString());
                String aSampleName = theLCMSDataAnalysisPeakAlignmentDlg.
                                     getSampleNameList
                                     ().get(aCurrentSNameIndex).toString();
                String aDescription = theLCMSDataAnalysisPeakAlignmentDlg.
                                      getDescriptionList
                                      ().get(aCurrentDescIndex).toString();
                theLCMSDataAnalysisPeakAlignmentDlg.
                    getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
                theLCMSDataAnalysisPeakAlignmentDlg.
                    getSelectedPeakListTable().setValueAt(aDescription, aIndex,
                    3);
                    if (aSampleNameKeysList.contains(aSampleName)) {
                        float aAmountOfSample = Float.parseFloat(theLCMSDataAnalysisPeakAlignmentDlg.
                            getAddedSampleNameAmountNumberMap().get(aSampleName)
                            .toString());
                        theLCMSDataAnalysisPeakAlignmentDlg.
                            getSelectedPeakListTable().setValueAt(
                                aAmountOfSample, aIndex, 4);
                    }
                    else {
                        theLCMSDataAnalysisPeakAlignmentDlg.
                            getSelectedPeakListTable().setValueAt(1f, aIndex, 4);
                    }
                // The model is refreshed and the editors reset once per row. After the loop,
                // column 4 is centered and given a preferred width of 60.
                theLCMSDataAnalysisPeakAlignmentDlg.getPeakListDefaultTableModel().fireTableDataChanged();
                theLCMSDataAnalysisPeakAlignmentDlg.setColsEditorAndRendrer(theLCMSDataAnalysisPeakAlignmentDlg.
                    getSelectedPeakListTable());
                aSelectedIndex++;
            }
            DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
            aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            theLCMSDataAnalysisPeakAlignmentDlg.getSelectedPeakListTable().
                getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
            theLCMSDataAnalysisPeakAlignmentDlg.getSelectedPeakListTable().
                getColumnModel().getColumn(4).setPreferredWidth(60);

            // When the sample-name combo is disabled, the amount field and the add button are
            // disabled along with it.
            if (!theLCMSDataAnalysisPeakAlignmentDlg.
                getSampleNameComboOfPnl().isEnabled()) {
                theLCMSDataAnalysisPeakAlignmentDlg.getAmountOfSampleTxtField().
                    setEnabled(false);
                theLCMSDataAnalysisPeakAlignmentDlg.getPeakListAddButton().
                    setEnabled(false);
            }
            aEditSampleNameAndDescDlg.dispose();
        }
    }
}
