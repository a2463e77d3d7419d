package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Builds export files for lipid quantitation results; this method writes only the header rows and
 * leaves data rows to other code.
 */
public class ExportManager extends AbstractManager {

     /**
      * Writes the two header rows of the lipid quantitation results report:
      * the profile names in the first row and the column titles in the second,
      * based on the chosen export options and the child profile map.
      */
     private void writeLipidQuantitationResultsReportHeaders(
                        ExportLipidQuantitationParam theExportLipidQuantitationParam,
                        ReportWriter reportWriterObj,
                        Map childProfileNoProfileNameMap)
                        {

                        try
                        {

                             List<List<String>> headersNameListL = new ArrayList<List<String>>();
                             List<String> firstRowHeadersNameListL = new ArrayList<String>();
                             List<String> secondRowHeadersNameListL = new ArrayList<String>();
                             String aTabSeparator = new String("\t");

                             // One entry in the map is one profile, so this count sets how often
                             // the per-replicate title block is repeated in the second row.
                             int noOfraplicatsL = childProfileNoProfileNameMap.size();
                             // Counts the fixed columns to the left of the first profile block.
                             // The first-row profile names are shifted right by this many tabs.
                             int noOftabBeforeFirstRaplicateL = 0;
                             // Counts the columns inside one profile block, which is the gap
                             // between two profile names in the first row. It stays zero when no
                             // per-replicate option is chosen.
                             int noOfTabAfterReplicateL = 0;

                             if (theExportLipidQuantitationParam.getScanName()) {
                                      noOftabBeforeFirstRaplicateL++; // scan name
                             }
                             if (theExportLipidQuantitationParam.getSampleName()) {
                                      noOftabBeforeFirstRaplicateL++; // sample name
                             }
                             if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
                                      noOftabBeforeFirstRaplicateL++; // abbreviation
                             }
                             if (theExportLipidQuantitationParam.getParentIon()) {
                                      noOftabBeforeFirstRaplicateL++; // parent ion
                             }
                             if (theExportLipidQuantitationParam.getProductIon()) {
                                      noOftabBeforeFirstRaplicateL++; // product ion
                             }
                             if (theExportLipidQuantitationParam.getLipidClass()) {
                                      noOftabBeforeFirstRaplicateL++; // LipidClass
                             }
                             if (theExportLipidQuantitationParam.getMBYZ()) {
                                      noOftabBeforeFirstRaplicateL++; // observed m/z
                             }
                             if (theExportLipidQuantitationParam.getInternalStandardName()) {
                                      noOftabBeforeFirstRaplicateL++; // Internal Std Name
                             }
                             if (theExportLipidQuantitationParam.getUnCorrectedIntensity()) {
                                      noOfTabAfterReplicateL++; // Uncorrected intensity
                             }
                             if (theExportLipidQuantitationParam.getCorrectedIntensity()) {
                                      noOfTabAfterReplicateL++; // Corrected intensity
                             }
                             if (theExportLipidQuantitationParam.getTotalAbundance()) {
                                      noOfTabAfterReplicateL++; // TotalAbundance
                             }
                             if (theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
                                      noOftabBeforeFirstRaplicateL++; // Amount of IS
                             }
                             if (theExportLipidQuantitationParam.getNormalizedIntensity()) {
                                      noOfTabAfterReplicateL++; // NormalizedIntensity
                             }
                             if (theExportLipidQuantitationParam.getRelativeQuantity()) {
                                      noOfTabAfterReplicateL++; // Relative Quantity
                             }
                             if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
                                      // Carbon count and double bond count are two separate
                                      // columns, matching the two titles written under the same
                                      // option below.
                                      noOftabBeforeFirstRaplicateL = noOftabBeforeFirstRaplicateL + 2; // (Carbon and Double Bond)
                             }
                             if (theExportLipidQuantitationParam.isName()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isShortName()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isLipidId()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isRelativeIntensity()) {
                                      noOfTabAfterReplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isRelativeTotalAbundance()) {
                                      noOfTabAfterReplicateL++;
                             }

                             // first header row: profile names
                             if (noOfTabAfterReplicateL != 0) {
                                      // The TreeMap orders profiles by ascending number, so the
                                      // first-row names follow key order and not the caller's map
                                      // order. The keys must be Integer. Any other key type fails
                                      // here, and the failure ends in the catch below.
                                      TreeMap<Integer, String> sortedChildProfileNoProfileNameMapL = new TreeMap<Integer, String>(
                                                               childProfileNoProfileNameMap);
                                      // Copies the sorted keys into a list so profiles can be read
                                      // by position. At least one profile is needed, because
                                      // get(0) below throws on an empty map.
                                      List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));
                                      // for Excel one tab fewer is written between profiles
                                      if (theExportLipidQuantitationParam.getFileExtensionType()
                                                               .equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                                               noOfTabAfterReplicateL = noOfTabAfterReplicateL - 1;
                                      }

                                      // With, say, sample name and abbreviation chosen, two tabs
                                      // are written, so the first profile name lands in the third
                                      // column.
                                      for (int i = 0; i < noOftabBeforeFirstRaplicateL; i++) {
                                               reportWriterObj.write(aTabSeparator);
                                               firstRowHeadersNameListL.add(aTabSeparator);
                                      }
                                      // The first name is written with no leading gap; each later
                                      // name is preceded by the per-profile gap.
                                      reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0))); // first profile
                                      firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));

                                      for (int i = 1; i < profileNoListL.size(); i++) {
                                               // Only the Excel decrement lowers this count, and
                                               // only from a non-zero value, so it cannot be
                                               // negative here.
                                               if (noOfTabAfterReplicateL >= 0) {
                                                        for (int j = 0; j < noOfTabAfterReplicateL; j++) {
                                                                 reportWriterObj.write(aTabSeparator);
                                                                 // Every tab is stored as its own entry, so the
                                                                 // stored first row mirrors the written cells one by
                                                                 // one.
                                                                 firstRowHeadersNameListL.add(aTabSeparator);
                                                        }
                                               }
                                               reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
                                               firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL
                                                                        .get(profileNoListL.get(i)));

                                      }
                             }

                             // Ends the first row. This runs even when the profile names were
                             // skipped above.
                             reportWriterObj.newLine();

                             // second header row: column titles

                             if (theExportLipidQuantitationParam.getSampleName()) {
                                      // Titles follow this order, not the order of the counting
                                      // checks above. Column order in the data rows must match
                                      // this sequence.
                                      reportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
                                      reportWriterObj.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getParentIon()) {
                                      reportWriterObj.write(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getProductIon()) {
                                      reportWriterObj.write(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getLipidClass()) {
                                      reportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.isName()) {
                                      reportWriterObj.write(MenuBundle.getValue("NAME") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isShortName()) {
                                      reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isLipidId()) {
                                      reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getMBYZ()) {
                                      reportWriterObj.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getInternalStandardName()) {
                                      reportWriterObj.write(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
                                      reportWriterObj.write(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
                             }

                             // Writes the two titles that account for the two columns counted for
                             // this option.
                             if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
                                      reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                                      reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                             }

                             // The average columns are fixed columns, counted before the first
                             // profile, so they appear once and not per profile.
                             if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL")
                                                               + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL")
                                                               + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL")
                                                               + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL
                                                               .add(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                             }

                             // per-replicate columns, repeated once for each profile
                             for (int i = 0; i < noOfraplicatsL; i++) {

                                      // Titles in each block follow this fixed order, which the
                                      // per-profile data must follow as well.
                                      if (theExportLipidQuantitationParam.getUnCorrectedIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getCorrectedIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getTotalAbundance()) {
                                               reportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getNormalizedIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getRelativeQuantity()) {
                                               reportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.isRelativeIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
                                               secondRowHeadersNameListL
                                                                        .add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.isRelativeTotalAbundance()) {
                                               reportWriterObj.write(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
                                               secondRowHeadersNameListL
                                                                        .add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
                                      }

                             }

                             // The first row is stored before the second, which is the order the
                             // writer receives them.
                             headersNameListL.add(firstRowHeadersNameListL);
                             headersNameListL.add(secondRowHeadersNameListL);

                             // Passes both header rows to the writer as lists of cells, alongside
                             // the text already written.
                             reportWriterObj.setHeadersNameList(headersNameListL);

                             // Ends the second row, so data rows start on a fresh line.
                             reportWriterObj.newLine();

                        }
                        catch (Exception theIOException)
                           {
                               theIOException.printStackTrace();
                           }
                   }
}
