package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.InternalStandardData;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame = null;

	/* -------------------- LIPID QUANTITATION -------------------- */

	/**
	 * Writes one report line per lipid. Each lipid spans noOfReplicates
	 * consecutive rows of the result set, one row per replicate.
	 */
	private void writeLipidQuantitationResultsReport(ResultSet theResultSet,
			ExportLipidQuantitationParam theExportLipidQuantitationParam,
			int theProfileNumber, ReportWriter reportWriterObj,
			int noOfReplicates) {
		try {

			String aTabSeparator = new String("\t");

			// Values print with at least one and at most four decimals, for example 2 as 2.0 and
			// 1.234567 as 1.2346.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			InternalStandardData aInternalStandardData = null;

			int aLoopCounter = 0;

			while (theResultSet.next()) {

				// Reset so a standard found for the previous lipid is never written for this one
				// when the lookup is skipped.
				aInternalStandardData = null;

				if (theExportLipidQuantitationParam.getSampleName()) {
					reportWriterObj.write(theResultSet
							.getString("SAMPLE_NAME")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
					reportWriterObj.write(theResultSet
							.getString("ABBREVIATION")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getParentIon()) {
					String aFinalComposition = "";

					String aComposition = theResultSet
							.getString("COMPOSITION");

					// The composition is converted to the form used in spreadsheet and CSV output
					// before writing.
					aFinalComposition = Utility
							.getFormulaForXLSAndCSVFile(aComposition);

					reportWriterObj.write(aFinalComposition + aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getProductIon()) {
					reportWriterObj.write(theResultSet
							.getString("PRODUCTCOMPOSITION")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getLipidClass()) {
					reportWriterObj.write(theResultSet
							.getString("MAIN_CLASS")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.isName()) {
					reportWriterObj.write(theResultSet
							.getString("NAMEWITHOUTDB")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.isShortName()) {
					reportWriterObj.write(theResultSet
							.getString("SHORTNAME")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.isLipidId()) {
					reportWriterObj.write(theResultSet
							.getString("LIPIDID")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getMBYZ()) {
					reportWriterObj.write(aDecimalFormat
							.format(theResultSet.getDouble("MBYZ"))
							+ aTabSeparator);
				}

				// The internal standard is looked up by the lipid's main class for the given
				// profile; a class with no entry leaves aInternalStandardData null and writes an
				// empty cell.
				if (theExportLipidQuantitationParam.getInternalStandardName()
						|| theExportLipidQuantitationParam
								.getAmountOfInternalStandard()) {
					// The map is fetched again for every lipid row because the lookup sits inside
					// the row loop.
					Map aInternalStandardClassAndDataObjMap = itsTopFrame
							.getLipidQuantitationManager()
							.getLipidQuantitationModule()
							.getInternalStandardClassAndInternalStandardDataObjectMap(
									theProfileNumber);

					aInternalStandardData = (InternalStandardData) aInternalStandardClassAndDataObjMap
							.get(theResultSet
									.getString("MAIN_CLASS"));

				}

				if (theExportLipidQuantitationParam.getInternalStandardName()) {
					if (aInternalStandardData != null) {
						reportWriterObj.write(aInternalStandardData.getName()
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				if (theExportLipidQuantitationParam
						.getAmountOfInternalStandard()) {
					if (aInternalStandardData != null) {
						reportWriterObj.write(aDecimalFormat
								.format(aInternalStandardData.getAmount())
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
					// Counts below zero mean no value; both cells are still written as empty so
					// the following columns stay aligned.
					if (theResultSet.getInt("CARBON_COUNT") > -1) {
						reportWriterObj.write(theResultSet
								.getInt("CARBON_COUNT")
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}

					if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
						reportWriterObj.write(theResultSet
								.getInt("DOUBLEBOND_COUNT")
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				// Sentinel codes stored in the normalized and relative columns; they are compared
				// against doubles below and printed as messages instead of numbers.
				int quantitationNotPerformedL = -2;
				int noIsSpecifiedL = -1;
				double avgUncorrectedIntensityL = 0.0d;
				double avgCorrectedIntensityL = 0.0d;
				double avgTotalAbundanceL = 0.0d;
				double avgNormalizedIntensityL = 0.0d;
				double avgRelativeQuantityL = 0.0d;
				double avgRelativeIntensityL = 0.0d;
				double avgRelativeTotalAbundanceL = 0.0d;
				double aValueL = 0.0000d;

				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;

				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();

				// Each pass consumes one result-set row per replicate, so rows must be ordered
				// with all noOfReplicates rows of one lipid adjacent; a missing row shifts every
				// later lipid onto the wrong rows.
				for (int i = 0; i < noOfReplicates; i++) {
					raplicateInfoListL = new ArrayList();

					// Un-Corrected Intensity
					if (theExportLipidQuantitationParam
							.isAvgUnCorrectedIntensity()
							|| theExportLipidQuantitationParam
									.getUnCorrectedIntensity()) {
						aValueL = theResultSet
								.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgUnCorrectedIntensity()) {
							// A value of zero counts, so the flag means "at least one non-negative
							// value", not strictly greater than zero; negative values are the
							// sentinels -1 and -2 and are left out of the sum.
							if (aValueL >= 0) {
								avgUncorrectedIntensityL += aValueL;
								isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						// A placeholder 0 keeps every metric at a fixed index (0 = uncorrected up
						// to 6 = relative total abundance), which the second loop relies on when
						// reading by position.
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Un-Corrected Intensity.

					// Corrected Intensity
					if (theExportLipidQuantitationParam
							.isAvgCorrectedIntensity()
							|| theExportLipidQuantitationParam
									.getCorrectedIntensity()) {

						aValueL = theResultSet
								.getDouble("CORRECTED_INTENSITY");

						raplicateInfoListL.add(aValueL);

						if (theExportLipidQuantitationParam
								.isAvgCorrectedIntensity()) {
							if (aValueL >= 0) {
								avgCorrectedIntensityL += aValueL;
								isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Corrected Intensity

					// Total Abundance
					if (theExportLipidQuantitationParam.isAvgTotalAbundance()
							|| theExportLipidQuantitationParam
									.getTotalAbundance()) {
						aValueL = theResultSet
								.getDouble("TOTAL_ABUNDANCE");

						raplicateInfoListL.add(aValueL);

						if (theExportLipidQuantitationParam
								.isAvgTotalAbundance()) {
							if (aValueL >= 0) {
								avgTotalAbundanceL += aValueL;
								isAtleastOneTotalAbundanceGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Total Abundance

					// Normalized Intensity
					if (theExportLipidQuantitationParam
							.isAvgNormalizedIntensity()
							|| theExportLipidQuantitationParam
									.getNormalizedIntensity()) {
						aValueL = theResultSet
								.getDouble("NORMALIZED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgNormalizedIntensity()) {
							if (aValueL >= 0) {
								avgNormalizedIntensityL += aValueL;
								isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Normalized Intensity

					// Relative Quantity
					if (theExportLipidQuantitationParam
							.isAvgRelativeQuantity()
							|| theExportLipidQuantitationParam
									.getRelativeQuantity()) {
						aValueL = theResultSet
								.getDouble("RELATIVE_QUANTITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgRelativeQuantity()) {
							if (aValueL >= 0) {
								avgRelativeQuantityL += aValueL;
								isAtleastOneRelativeQuantityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Relative Quantity

					// Relative Intensity
					if (theExportLipidQuantitationParam
							.isAvgRelativeIntensity()
							|| theExportLipidQuantitationParam
									.isRelativeIntensity()) {
						aValueL = theResultSet
								.getDouble("RELATIVE_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgRelativeIntensity()) {
							if (aValueL >= 0) {
								avgRelativeIntensityL += aValueL;
								isAtleastOneRelativeIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Relative Intensity

					// Relative Total Abundance
					if (theExportLipidQuantitationParam
							.isAvgRelativeTotalAbundance()
							|| theExportLipidQuantitationParam
									.isRelativeTotalAbundance()) {
						aValueL = theResultSet
								.getDouble("RELATIVE_TOTAL_ABUNDANCE");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgRelativeTotalAbundance()) {
							if (aValueL >= 0) {
								avgRelativeTotalAbundanceL += aValueL;
								isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Relative Total Abundance

					allRaplicatesInfoListL.add(raplicateInfoListL);

					// The outer while already advanced to the first replicate row, so only
					// noOfReplicates - 1 further next() calls are made here; the return value is
					// ignored, so a short final group re-reads the current row.
					if (i < noOfReplicates - 1)
						theResultSet.next();
				}

				// Write average results in the report.
				if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
					if (isAtleastOneUncorrectedIntensityGreaterThanZeroL) {
						// The sum is divided by all replicates, including those skipped as
						// negative, so with 10, 20 and -1 the average is 30 / 3 = 10, not 15.
						reportWriterObj
								.write(aDecimalFormat
										.format((avgUncorrectedIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						// An empty cell keeps the column aligned when every replicate held a
						// sentinel.
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
					if (isAtleastOneCorrectedIntensityGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgCorrectedIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
					if (isAtleastOneTotalAbundanceGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgTotalAbundanceL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
					if (isAtleastOneNormalizedIntensityGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgNormalizedIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
					if (isAtleastOneRelativeQuantityGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgRelativeQuantityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
					if (isAtleastOneRelativeIntensityGreaterThanZeroL) {
						reportWriterObj
								.write(
										aDecimalFormat
										.format((avgRelativeIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam
						.isAvgRelativeTotalAbundance()) {
					if (isAtleastOneRelativeTotalAbundanceGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgRelativeTotalAbundanceL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				// Now write individual results.
				String noIsSpecifiedMsgL = MSGBundle
						.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				
				String quantitationNotPerformedMsgL = MSGBundle
						.getValue("QUANTITATION_NOT_PERFORM");
				
				// Column order is grouped by replicate: all selected per-replicate metrics for
				// replicate 1, then replicate 2, so the header must follow the same nesting.
				for (int i = 0; i < noOfReplicates; i++) {
					raplicateInfoListL = (List) allRaplicatesInfoListL.get(i);

					if (theExportLipidQuantitationParam
							.getUnCorrectedIntensity()) {
						// Uncorrected, corrected and total abundance have no sentinel check, so a
						// negative stored value is printed as a number.
						reportWriterObj.write(aDecimalFormat
								.format((Double) raplicateInfoListL.get(0))
								+ aTabSeparator);
					}
					if (theExportLipidQuantitationParam
							.getCorrectedIntensity()) {
						reportWriterObj.write(aDecimalFormat
								.format((Double) raplicateInfoListL.get(1))
								+ aTabSeparator);
					}
					if (theExportLipidQuantitationParam.getTotalAbundance()) {
						reportWriterObj.write(aDecimalFormat
								.format((Double) raplicateInfoListL.get(2))
								+ aTabSeparator);
					}
					if (theExportLipidQuantitationParam
							.getNormalizedIntensity()) {
						double aNormalizedIntesity = (Double) raplicateInfoListL
								.get(3);
						// Exact equality works here because -1 and -2 are stored as whole numbers
						// and convert to double without rounding.
						if (aNormalizedIntesity == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (aNormalizedIntesity == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(aNormalizedIntesity)
									+ aTabSeparator);
						}
					}

					if (theExportLipidQuantitationParam.getRelativeQuantity()) {
						double relativeQuantityL = (Double) raplicateInfoListL
								.get(4);
						if (relativeQuantityL == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (relativeQuantityL == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(relativeQuantityL)
									+ aTabSeparator);
						}
					}
					if (theExportLipidQuantitationParam.isRelativeIntensity()) {
						double relativeIntensityL = (Double) raplicateInfoListL
								.get(5);
						if (relativeIntensityL == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (relativeIntensityL == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(relativeIntensityL)
									+ aTabSeparator);
						}
					}
					if (theExportLipidQuantitationParam
							.isRelativeTotalAbundance()) {
						double relativeTotalAbundance = (Double) raplicateInfoListL
								.get(6);
						if (relativeTotalAbundance == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (relativeTotalAbundance == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(relativeTotalAbundance)
									+ aTabSeparator);
						}
					}

				}

				// Every cell ends in a tab, so each line carries a trailing tab before the line
				// break.
				reportWriterObj.newLine();

				aLoopCounter++;
			}

			// An extra blank line follows the block only when at least one lipid was written.
			if (aLoopCounter > 0)
				reportWriterObj.newLine();
			
		} catch (Exception theException) {
			// Any database or write failure ends the report at that point, leaving lines already
			// written in place; the exception is printed and not passed to the caller.
			theException.printStackTrace();
		}
	}
	
}
