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
 * Writes the two header rows of the report. Each cell goes both to the writer and to a parallel
 * list, so the file output and setHeadersNameList always hold the same cells in the same order.
 */
public class ExportManager extends AbstractManager {

	/**
	 * Writes the two header rows of the lipid quantitation results report, for
	 * Excel and text formats: the replicate profile names in the first row and
	 * the column titles in the second. Both rows are also handed to the
	 * ReportWriter as the header name list.
	 */
	private void writeLipidQuantitationResultsReportHeaders(ExportLipidQuantitationParam exportLipidQuantitationParam, ReportWriter reportWriterObj,
			Map childProfileNoProfileNameMap) {

		try {
			List<String> firstRowHeadersNameListL = new ArrayList();
			List<String> secondRowHeadersNameListL = new ArrayList();
			String tabSeparatorL = new String("\t");
			// The number of replicates is the map size. It sets how many replicate names the first
			// row holds and how often the per-replicate labels repeat in the second row.
			int noOfraplicatsL = childProfileNoProfileNameMap.size();
			// Counts the columns written once per row, before the first replicate. Only the count
			// matters here, so these checks may run in any order, while the second row fixes the
			// actual column order.
			int noOftabBeforeFirstRaplicateL = 0;
			// Counts the columns repeated for every replicate. It must match the set of labels
			// written inside the replicate loop of the second row.
			int noOfTabAfterReplicateL = 0;
			if (exportLipidQuantitationParam.getScanName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getSampleName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getLipidAbbreviation()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getParentIon()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getProductIon()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getLipidClass()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getMBYZ()) {
				noOftabBeforeFirstRaplicateL++;

			}
			if (exportLipidQuantitationParam.getInternalStandardName()) {
				noOftabBeforeFirstRaplicateL++;
			}

			if (exportLipidQuantitationParam.getUnCorrectedIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getCorrectedIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getTotalAbundance()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getAmountOfInternalStandard()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.getNormalizedIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getRelativeQuantity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.getCarbonDoubleBondCount()) {
				// Carbon count and double bond count are two separate columns, so this option adds
				// two.
				noOftabBeforeFirstRaplicateL++;
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isShortName()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isLipidId()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgCorrectedIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgNormalizedIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgRelativeIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgRelativeQuantity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgTotalAbundance()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
				noOftabBeforeFirstRaplicateL++;
			}
			if (exportLipidQuantitationParam.isRelativeIntensity()) {
				noOfTabAfterReplicateL++;
			}
			if (exportLipidQuantitationParam.isRelativeTotalAbundance()) {
				noOfTabAfterReplicateL++;
			}

			// The first row is written only when at least one per-replicate column is selected.
			// Otherwise the first row is empty, and its list stays empty.
			if (noOfTabAfterReplicateL != 0) {
				// The TreeMap orders replicates by ascending profile number. The names in the
				// first row then follow the same order as the repeated label groups in the second
				// row.
				TreeMap<Integer, String> sortedChildProfileNoProfileNameMapL = new TreeMap(childProfileNoProfileNameMap);
				List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));
				// For Excel, one fewer tab goes between replicate names. For example, with 3
				// per-replicate columns, Excel gets 2 tabs between names and text gets 3.
				if (exportLipidQuantitationParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					noOfTabAfterReplicateL--;
				}
				// These leading tabs shift the first replicate name above its first per-replicate
				// column. Each tab is also recorded as its own entry in the header list.
				for (int i = 0; i < noOftabBeforeFirstRaplicateL; i++) {
					reportWriterObj.write(tabSeparatorL);
					firstRowHeadersNameListL.add(tabSeparatorL);
				}
				// With per-replicate columns selected but an empty map, get(0) throws. The catch
				// block below then prints the error, and the header list and the closing newline
				// are skipped.
				reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));
				firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));

				// The first name was written before this loop. Each later name is preceded by the
				// gap that spans the previous replicate's columns.
				for (int i = 1; i < profileNoListL.size(); i++) {
					if (noOfTabAfterReplicateL >= 0) {
						for (int j = 0; j < noOfTabAfterReplicateL; j++) {
							reportWriterObj.write(tabSeparatorL);
							firstRowHeadersNameListL.add(tabSeparatorL);

						}
					}
					reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
					firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
				}
			}
			// Ends the first row. This runs even when the first row was skipped, so the column
			// titles are always on the second line.
			reportWriterObj.newLine();
			if (exportLipidQuantitationParam.getSampleName()) {
				// Every label carries its own trailing tab, so the second row ends with a tab
				// after its last cell.
				reportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SAMPLE_NAME") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getLipidAbbreviation()) {
				reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getParentIon()) {
				reportWriterObj.write(MenuBundle.getValue("PARENT_ION") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PARENT_ION") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getProductIon()) {
				reportWriterObj.write(MenuBundle.getValue("PRODUCT_ION") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PRODUCT_ION") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getLipidClass()) {
				reportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isName()) {
				reportWriterObj.write(MenuBundle.getValue("NAME") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NAME") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isShortName()) {
				reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isLipidId()) {
				reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getMBYZ()) {
				reportWriterObj.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + tabSeparatorL);

			}
			if (exportLipidQuantitationParam.getInternalStandardName()) {
				reportWriterObj.write(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.getAmountOfInternalStandard()) {
				reportWriterObj.write(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + tabSeparatorL);
			}
			// Two titles are written here, matching the two columns counted for this option above.
			if (exportLipidQuantitationParam.getCarbonDoubleBondCount()) {
				reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
				reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + tabSeparatorL);

			}
			if (exportLipidQuantitationParam.isAvgCorrectedIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgTotalAbundance()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgNormalizedIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
			}

			if (exportLipidQuantitationParam.isAvgRelativeQuantity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgRelativeIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + tabSeparatorL);
			}
			if (exportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
				reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + tabSeparatorL);
			}
			// The per-replicate labels repeat once per replicate, in the same order for every
			// replicate. This order must stay in line with the value columns written for each
			// replicate.
			for (int i = 0; i < noOfraplicatsL; i++) {
				if (exportLipidQuantitationParam.getUnCorrectedIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getCorrectedIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getTotalAbundance()) {
					reportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getNormalizedIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.getRelativeQuantity()) {
					reportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.isRelativeIntensity()) {
					reportWriterObj.write(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + tabSeparatorL);
				}
				if (exportLipidQuantitationParam.isRelativeTotalAbundance()) {
					reportWriterObj.write(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + tabSeparatorL);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + tabSeparatorL);
				}
			}
			// The header list holds the first-row cells at index 0 and the second-row cells at
			// index 1.
			List<List<String>> headersNameListL = new ArrayList();
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			reportWriterObj.setHeadersNameList(headersNameListL);
			reportWriterObj.newLine();
		} catch (Exception ioException) {
			// Any failure while writing headers is only printed and not rethrown, so the caller
			// continues with headers that may be partly written.
			ioException.printStackTrace();
		}
	}
}
