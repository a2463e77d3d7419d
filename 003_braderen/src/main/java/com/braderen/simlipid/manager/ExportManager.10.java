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

public class ExportManager extends AbstractManager
{

	/**
	 * Writes the two header rows of the lipid quantitation report and also hands both rows to the
	 * writer via setHeadersNameList. The first row holds replicate profile names and the second
	 * holds column titles. Row 1 is only filled in when at least one per-replicate column is
	 * selected.
	 */
	private void writeLipidQuantitationResultsReportHeaders(ExportLipidQuantitationParam aExportLipidQuantitationParam, ReportWriter aReportWriterObj, Map aChildProfileNoProfileNameMap)
	{
		try
		{
			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL = new ArrayList<String>();
			List<String> secondRowHeadersNameListL = new ArrayList<String>();

			String aTabSeparator = new String("\t");

			int noOfraplicatsL = aChildProfileNoProfileNameMap.size();

			// Counts the columns written before the first replicate group. Each flag here must
			// match a title written in the second row, or the profile names in row 1 will sit over
			// the wrong columns.
			int noOftabBeforeFirstRaplicateL = 0;
			// Counts the columns repeated for each replicate. This is the width of one replicate
			// group.
			int noOfTabAfterReplicateL = 0;

			if(aExportLipidQuantitationParam.getScanName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getSampleName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getLipidAbbreviation())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getParentIon())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getProductIon())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getLipidClass())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getMBYZ())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getInternalStandardName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getUnCorrectedIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getCorrectedIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getTotalAbundance())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getAmountOfInternalStandard())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getNormalizedIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getRelativeQuantity())
				noOfTabAfterReplicateL++;
			// Carbon and double bond counts are two separate columns (see the second row), so this
			// flag adds 2.
			if(aExportLipidQuantitationParam.getCarbonDoubleBondCount())
				noOftabBeforeFirstRaplicateL += 2;
			if(aExportLipidQuantitationParam.isName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isShortName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isLipidId())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgCorrectedIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgNormalizedIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgRelativeIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgRelativeQuantity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgTotalAbundance())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isRelativeIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.isRelativeTotalAbundance())
				noOfTabAfterReplicateL++;

			// First header row: replicate profile names, each placed above its group of per-replicate columns
			if(noOfTabAfterReplicateL != 0)
			{
				// The TreeMap orders the entries by profile number, so names come out in ascending
				// number order. Position i in the list is the i-th replicate group.
				TreeMap<Integer, String> sortedChildProfileNoProfileNameMapL = new TreeMap<Integer, String>(aChildProfileNoProfileNameMap);
				// sorting child profile numbers
				List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));

				// For the Excel export type, one fewer tab is written between profile names. This
				// shifts each later name one column left compared with the other file types.
				if(aExportLipidQuantitationParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
					noOfTabAfterReplicateL--;

				// Pads past the leading columns so the first profile name lands above its group.
				// For example, with 3 leading and 2 per-replicate columns (non-Excel), the row
				// reads tab tab tab Name1 tab tab Name2. The names fall at columns 3 and 5
				// (0-based).
				for(int i = 0; i < noOftabBeforeFirstRaplicateL; i++)
				{
					aReportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				// The map must hold at least one entry here. An empty map with per-replicate
				// columns selected throws at get(0). The catch below then prints the stack trace
				// and leaves both rows unfinished.
				aReportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));
				firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));

				// Each later name is preceded by one group width of tabs, so name i starts i group
				// widths after the first.
				for(int i = 1; i < profileNoListL.size(); i++)
				{
					if(noOfTabAfterReplicateL >= 0)
					{
						for(int j = 0; j < noOfTabAfterReplicateL; j++)
						{
							aReportWriterObj.write(aTabSeparator);
							firstRowHeadersNameListL.add(aTabSeparator);
						}
					}

					aReportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
					firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
				}
			}

			// Ends row 1 even when it was left empty. The column titles therefore always start on
			// the second line.
			aReportWriterObj.newLine();

			// Second header row: column titles
			if(aExportLipidQuantitationParam.getSampleName())
			{
				aReportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getLipidAbbreviation())
			{
				aReportWriterObj.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getParentIon())
			{
				aReportWriterObj.write(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getProductIon())
			{
				aReportWriterObj.write(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getLipidClass())
			{
				aReportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isName())
			{
				aReportWriterObj.write(MenuBundle.getValue("NAME") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isShortName())
			{
				aReportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isLipidId())
			{
				aReportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getMBYZ())
			{
				aReportWriterObj.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getInternalStandardName())
			{
				aReportWriterObj.write(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getAmountOfInternalStandard())
			{
				aReportWriterObj.write(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
			}
			// Two titles for the single carbon/double bond flag, which is why it counted 2 above.
			if(aExportLipidQuantitationParam.getCarbonDoubleBondCount())
			{
				aReportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
				aReportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgCorrectedIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgTotalAbundance())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgNormalizedIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgRelativeQuantity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgRelativeIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
			}

			// Repeats the per-replicate titles once for each map entry. The number of groups
			// equals the number of profile names in row 1, and the titles appear in the same order
			// in every group.
			for(int i = 0; i < noOfraplicatsL; i++)
			{
				if(aExportLipidQuantitationParam.getUnCorrectedIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getCorrectedIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getTotalAbundance())
				{
					aReportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getNormalizedIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getRelativeQuantity())
				{
					aReportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.isRelativeIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.isRelativeTotalAbundance())
				{
					aReportWriterObj.write(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
				}
			}

			// Row order matters: index 0 is the profile-name row and index 1 is the column-title
			// row.
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			aReportWriterObj.setHeadersNameList(headersNameListL);

			// Ends the title row, so data rows begin on the next line.
			aReportWriterObj.newLine();
		}
		catch(Exception theIOException)
		{
			// Failures are only printed; the caller is not told, and output written before the
			// failure stays in the report.
			theIOException.printStackTrace();
		}

	}
}
