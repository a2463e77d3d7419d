package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Writes lipid quantitation export files. The column flags in ExportLipidQuantitationParam decide
 * both header rows.
 */
public class ExportManager extends AbstractManager {

	/**
	 * Write Lipid Quantitation Report Headers to file
	 * @param  theExportLipidQuantitationParam : Lipid Quantitation Report Headers Info
	 * @param  theFileWriter : file write object
	 * @param  childProfileNoProfileNameMap : replicate profile number to profile name
	 */
	private void writeLipidQuantitationResultsReportHeaders(
			final ExportLipidQuantitationParam theExportLipidQuantitationParam,
			final BufferedWriter theFileWriter,
			final Map childProfileNoProfileNameMap
)
	{
		try{

			final String aTabSeparator = new String("\t");
			final int noOfraplicatsL = childProfileNoProfileNameMap.size();
			// The first counter is the number of fixed columns before the first replicate group.
			// The second is the number of columns in one replicate group. Each flag must add to
			// the counter matching where its label is written in row two, or the names in row one
			// shift.
			int noOftabBeforeFirstRaplicateL = 0, noOfTabAfterReplicateL =0;

			if(theExportLipidQuantitationParam.getScanName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getSampleName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getLipidAbbreviation())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getParentIon())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getProductIon())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getLipidClass())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getMBYZ())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getInternalStandardName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getUnCorrectedIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getCorrectedIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getTotalAbundance())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getAmountOfInternalStandard())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getNormalizedIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getRelativeQuantity())
				++noOfTabAfterReplicateL;
			// Carbon and double-bond counts take two columns, so this adds 2.
			if(theExportLipidQuantitationParam.getCarbonDoubleBondCount())
				noOftabBeforeFirstRaplicateL += 2;
			if(theExportLipidQuantitationParam.isName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isShortName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isLipidId())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgCorrectedIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgNormalizedIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgRelativeIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgRelativeQuantity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgTotalAbundance())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isRelativeIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.isRelativeTotalAbundance())
				++noOfTabAfterReplicateL;


			// With no per-replicate columns, no replicate names are written and row one is an
			// empty line.
			if(noOfTabAfterReplicateL != 0)
			{
				// TreeMap orders replicates by ascending profile number, so the keys must be
				// mutually comparable. This order must match the data rows, which repeat the
				// per-replicate group once per replicate.
				Map sortedChildProfileNoProfileNameMapL = new TreeMap(childProfileNoProfileNameMap);
				List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));
				// Row one puts each replicate name above the first column of its group. For
				// example, with 3 leading columns, 2 per-replicate columns and replicates {2:"B",
				// 1:"A"}, the row is "\t\t\tA\t\tB".
				for(int i = 0; i < noOftabBeforeFirstRaplicateL; ++i)
					theFileWriter.write(aTabSeparator);
				// Precondition: the map must be non-empty whenever any per-replicate column is
				// selected. Otherwise get(0) throws IndexOutOfBoundsException, which the
				// IOException handler does not catch.
				theFileWriter.write((String)(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0))));
				for(int i = 1; i < profileNoListL.size(); ++i)
				{
					// The gap between consecutive replicate names equals the width of one
					// replicate's column group. A name followed by this many tabs lands on the
					// next group's first column.
					for(int j = 0; j < noOfTabAfterReplicateL; ++j)
						theFileWriter.write(aTabSeparator);
					theFileWriter.write((String)(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i))));
				}
			}
			// Ends row one. The column-label row starts here.
			theFileWriter.newLine();

			// Every label is followed by a tab, so row two ends with a trailing tab.
			if(theExportLipidQuantitationParam.getSampleName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SAMPLE_NAME"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getLipidAbbreviation())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("ABBR"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getParentIon())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PARENT_ION"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getProductIon())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PRODUCT_ION"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getLipidClass())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CLASS_TITLE"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NAME"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isShortName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SHORT_NAME_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isLipidId())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("LIPID_ID_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getMBYZ())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("OBSERVED_MZ_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getInternalStandardName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getAmountOfInternalStandard())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AMOUNT_OF_IS_LBL"))).append(aTabSeparator).toString());
			// Two labels are written here, matching the 2 counted above.
			if(theExportLipidQuantitationParam.getCarbonDoubleBondCount())
			{
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_CARBON"))).append(aTabSeparator).toString());
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"))).append(aTabSeparator).toString());
			}
			if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgCorrectedIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgTotalAbundance())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgNormalizedIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgRelativeQuantity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgRelativeIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL"))).append(aTabSeparator).toString());

			// The per-replicate label group is repeated once per replicate, in the same order as
			// in the counting above. With 3 replicates and 2 flags set, this writes 6 labels.
			for(int i = 0; i < noOfraplicatsL; ++i)
			{
				if(theExportLipidQuantitationParam.getUnCorrectedIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("UNCORRECTED_INTENSITY"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getCorrectedIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CORRECTED_INTENSITY"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getTotalAbundance())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TOTAL_ABUNDANCE"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getNormalizedIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getRelativeQuantity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.isRelativeIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.isRelativeTotalAbundance())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE"))).append(aTabSeparator).toString());
			}
			theFileWriter.newLine();

		}catch(final IOException theIOException){
			theIOException.printStackTrace();
		}
	}
}
