package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.InternalStandardData;
import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExportManager extends AbstractManager {

	/**
	 * This variable holds the instance of TopFrame.
	 */
	private TopFrame itsTopFrame;

	/**
	 * Writes the lipid quantitation results, row by row, as tab-separated text.
	 * Consecutive result rows are taken as the replicates of one lipid.
	 */
	private void writeLipidQuantitationResultsReport(ResultSet theResultSet,
			ExportLipidQuantitationParam theExportLipidQuantitationParam, int theProfileNumber,
			BufferedWriter theFileWriter, int noOfReplicates) {

		try {

			String aTabSeparator = new String("\t");
			// Prints at least one and at most four decimals. Example: 12 becomes 12.0 and 1.234567
			// becomes 1.2346.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			InternalStandardData aInternalStandardData = null;
			int aLoopCounter = 0;

			while (theResultSet.next()) {

				// This is reset on every row so one lipid's internal standard never carries over
				// to the next row.
				aInternalStandardData = null;

				// write the Sample name
				if (theExportLipidQuantitationParam.getSampleName()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("SAMPLE_NAME"))
							.append(aTabSeparator).toString());
				}

				// write the lipid abbreviation
				if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("ABBREVIATION"))
							.append(aTabSeparator).toString());
				}

				// write ParentIon
				if (theExportLipidQuantitationParam.getParentIon()) {
					String aFinalComposition = "";
					String aComposition = theResultSet.getString("COMPOSITION");

					// The composition is passed through the formula helper before writing, unlike
					// the product composition, which is written as read.
					aFinalComposition = Utility.getFormulaForXLSAndCSVFile(aComposition);
					theFileWriter.write(new StringBuilder().append(aFinalComposition).append(aTabSeparator).toString());
				}

				// write ProductIon
				if (theExportLipidQuantitationParam.getProductIon()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("PRODUCTCOMPOSITION"))
							.append(aTabSeparator).toString());

				}

				// write the lipid class
				if (theExportLipidQuantitationParam.getLipidClass()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("MAIN_CLASS"))
							.append(aTabSeparator).toString());
				}

				// write the Name
				if (theExportLipidQuantitationParam.isName()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("NAMEWITHOUTDB"))
							.append(aTabSeparator).toString());
				}

				// write the short name
				if (theExportLipidQuantitationParam.isShortName()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("SHORTNAME"))
							.append(aTabSeparator).toString());
				}

				// write the LipidId
				if (theExportLipidQuantitationParam.isLipidId()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("LIPIDID"))
							.append(aTabSeparator).toString());
				}

				// write the m/z
				if (theExportLipidQuantitationParam.getMBYZ()) {
					// The m/z is written with the same four-decimal format as the computed values.
					theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(theResultSet.getDouble("MBYZ")))
							.append(aTabSeparator).toString());

				}

				// Get the map of lipid class as key and internal standard data as value
				// Set the internal Standard data which is added for specific lipid class

				if (theExportLipidQuantitationParam.getInternalStandardName()
						|| theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
					// The map is looked up anew on every row, keyed by the MAIN_CLASS value. A
					// class with no entry gives null, and the internal standard cells are then
					// left empty.
					Map aInternalStandardClassAndDataObjMap = itsTopFrame.getLipidQuantitationManager()
							.getLipidQuantitationModule()
							.getInternalStandardClassAndInternalStandardDataObjectMap(theProfileNumber);
                    aInternalStandardData=(InternalStandardData)aInternalStandardClassAndDataObjMap
                                                             .get(theResultSet.getString("MAIN_CLASS"));
                    
				}

				// write the InternalStandardName
				if (theExportLipidQuantitationParam.getInternalStandardName()) {
					// An empty cell still gets its tab so the later columns stay aligned with the
					// header.
					if (aInternalStandardData != null)
						theFileWriter.write(new StringBuilder().append(aInternalStandardData.getName())
								.append(aTabSeparator).toString());
					else
						theFileWriter.write(aTabSeparator);
				}

				// write the Amount of InternalStandard
				if (theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
					if (aInternalStandardData != null)
						theFileWriter.write(new StringBuilder().append(
								aDecimalFormat.format(aInternalStandardData.getAmount())).append(aTabSeparator)
								.toString());
					else
						theFileWriter.write(aTabSeparator);
				}

				// write the carbon double bond count
				if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
					// A negative count is written as an empty cell but keeps its tab.
					if (theResultSet.getInt("CARBON_COUNT") > -1) {
						theFileWriter.write(new StringBuilder().append(theResultSet.getInt("CARBON_COUNT"))
								.append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
					if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
						theFileWriter.write(new StringBuilder().append(theResultSet.getInt("DOUBLEBOND_COUNT"))
								.append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				// marker values stored in place of a result
				int quantitationNotPerformedL = -2;
				int noIsSpecifiedL = -1;
				double avgUncorrectedIntensityL = 0d;
				double avgCorrectedIntensityL = 0d;
				double avgTotalAbundanceL = 0d;
				double avgNormalizedIntensityL = 0d;
				double avgRelativeQuantityL = 0d;
				double avgRelativeIntensityL = 0d;
				double avgRelativeTotalAbundanceL = 0d;
				double aValueL = 0d;

				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;

				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();

				// Each pass consumes one cursor row, so the outer loop jumps noOfReplicates rows
				// per printed line. Example: 6 rows with noOfReplicates 3 give 2 lines. The result
				// set must be ordered so a lipid's replicates sit together.
				for (int i = 0; i < noOfReplicates; i++) {

					// Every replicate list always gets seven entries in fixed order: uncorrected,
					// corrected, total abundance, normalized, relative quantity, relative
					// intensity, relative total abundance. The second loop reads them by index 0
					// to 6, so the order here and the indexes there must change together.
					raplicateInfoListL = new ArrayList();
					if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()
							|| theExportLipidQuantitationParam.getUnCorrectedIntensity()) {

						aValueL = theResultSet.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
							// Negative values are the markers -1 and -2, so they are left out of
							// the sum and do not set the flag. Zero counts and sets it.
							if (aValueL >= 0) {
								avgUncorrectedIntensityL = avgUncorrectedIntensityL + aValueL;
								isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						// A 0.0 placeholder keeps the later indexes in place when this measure is
						// not exported.
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()
							|| theExportLipidQuantitationParam.getCorrectedIntensity()) {

						aValueL = theResultSet.getDouble("CORRECTED_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
							if (aValueL >= 0) {
								avgCorrectedIntensityL = avgCorrectedIntensityL + aValueL;
								isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgTotalAbundance()
							|| theExportLipidQuantitationParam.getTotalAbundance()) {
						aValueL = theResultSet.getDouble("TOTAL_ABUNDANCE");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
							if (aValueL >= 0) {
								avgTotalAbundanceL = avgTotalAbundanceL + aValueL;
								isAtleastOneTotalAbundanceGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()
							|| theExportLipidQuantitationParam.getNormalizedIntensity()) {

						aValueL = theResultSet.getDouble("NORMALIZED_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));

						if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
							if (aValueL >= 0) {
								avgNormalizedIntensityL = avgNormalizedIntensityL + aValueL;
								isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgRelativeQuantity()
							|| theExportLipidQuantitationParam.getRelativeQuantity()) {
						aValueL = theResultSet.getDouble("RELATIVE_QUANTITY");
						raplicateInfoListL.add(new Double(aValueL));

						if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
							if (aValueL >= 0) {
								avgRelativeQuantityL = avgRelativeQuantityL + aValueL;
								isAtleastOneRelativeQuantityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgRelativeIntensity()
							|| theExportLipidQuantitationParam.isRelativeIntensity()) {
						aValueL = theResultSet.getDouble("RELATIVE_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
							if (aValueL >= 0) {
								avgRelativeIntensityL = avgRelativeIntensityL + aValueL;
								isAtleastOneRelativeIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()
							|| theExportLipidQuantitationParam.isRelativeTotalAbundance()) {

						aValueL = theResultSet.getDouble("RELATIVE_TOTAL_ABUNDANCE");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
							if (aValueL >= 0) {
								avgRelativeTotalAbundanceL = avgRelativeTotalAbundanceL + aValueL;
								isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					allRaplicatesInfoListL.add(raplicateInfoListL);
					// The outer while already advanced onto the first replicate, so only
					// noOfReplicates - 1 further moves happen here. The return value is not
					// checked, so a short final group rereads its last row for the missing
					// replicates.
					if (i < (noOfReplicates - 1))
						theResultSet.next();
				}// end of inner for loop

				if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
					if (isAtleastOneUncorrectedIntensityGreaterThanZeroL) {
						// The sum covers only non-negative replicates but is divided by all of
						// them. Example: values 10, -1, 20 over 3 replicates give 30 / 3 = 10.0.
						// If no replicate is non-negative, the cell is left empty.
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgUncorrectedIntensityL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
					if (isAtleastOneCorrectedIntensityGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgCorrectedIntensityL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
					if (isAtleastOneTotalAbundanceGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgTotalAbundanceL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
					if (isAtleastOneNormalizedIntensityGreaterThanZeroL) {

						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(avgNormalizedIntensityL
								/ noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
					if (isAtleastOneRelativeQuantityGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgRelativeQuantityL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
					if (isAtleastOneRelativeIntensityGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(avgRelativeIntensityL
								/ noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
					if (isAtleastOneRelativeTotalAbundanceGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(avgRelativeTotalAbundanceL
								/ noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				// Messages are read once per line, before the replicate loop.
				String noIsSpecifiedMsgL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				String quantitationNotPerformedMsgL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");

				// After all the averages, each replicate's chosen columns are written in turn.
				// Example: 3 replicates with 2 columns each add 6 cells after the averages.
				for (int i = 0; i < noOfReplicates; i++) {
					raplicateInfoListL = (List) allRaplicatesInfoListL.get(i);
					if (theExportLipidQuantitationParam.getUnCorrectedIntensity()) {

						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(raplicateInfoListL.get(0)))
								.append(aTabSeparator).toString());
					}

					if (theExportLipidQuantitationParam.getCorrectedIntensity()) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(raplicateInfoListL.get(1)))
								.append(aTabSeparator).toString());
					}

					if (theExportLipidQuantitationParam.getTotalAbundance()) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(raplicateInfoListL.get(2)))
								.append(aTabSeparator).toString());
					}

					if (theExportLipidQuantitationParam.getNormalizedIntensity()) {
						double aNormalizedIntesity = ((Double) raplicateInfoListL.get(3)).doubleValue();
						// Normalized and relative columns can hold the markers, so they print a
						// message instead of a number. The three raw intensity columns are
						// formatted as numbers even when they hold a marker.
						if (aNormalizedIntesity == noIsSpecifiedL) {
							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (aNormalizedIntesity == quantitationNotPerformedL) {
							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(aNormalizedIntesity))
									.append(aTabSeparator).toString());
						}
					}

					if (theExportLipidQuantitationParam.getRelativeQuantity()) {
						double relativeQuantityL = ((Double) raplicateInfoListL.get(4)).doubleValue();
						if (relativeQuantityL == noIsSpecifiedL) {
							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (relativeQuantityL == quantitationNotPerformedL) {
							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(relativeQuantityL))
									.append(aTabSeparator).toString());
						}
					}

					if (theExportLipidQuantitationParam.isRelativeIntensity()) {
						double relativeIntensityL = ((Double) raplicateInfoListL.get(5)).doubleValue();
						if (relativeIntensityL == noIsSpecifiedL) {
							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (relativeIntensityL == quantitationNotPerformedL) {

							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(relativeIntensityL))
									.append(aTabSeparator).toString());
						}
					}

					if (theExportLipidQuantitationParam.isRelativeTotalAbundance()) {
						double relativeTotalAbundance = ((Double) raplicateInfoListL.get(6)).doubleValue();
						if (relativeTotalAbundance == noIsSpecifiedL) {

							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (relativeTotalAbundance == quantitationNotPerformedL) {
							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(
									aDecimalFormat.format(relativeTotalAbundance)).append(aTabSeparator).toString());
						}
					}

				}
				// Every cell ends with a tab, so each line carries a trailing tab before the
				// newline.
				theFileWriter.newLine(); // write the end of the line
				aLoopCounter++;
			}// end of while loop
			// write the end of report
			if (aLoopCounter > 0)
				theFileWriter.newLine();
			return;
		}
		catch (Exception theException) {
			// Any SQL or I/O failure is only printed, and the caller is not told. Lines already
			// written stay in the writer, and the current line may be partial.
			theException.printStackTrace();

		}

	}// end of writeLipidQuantitationResultsReport
}
