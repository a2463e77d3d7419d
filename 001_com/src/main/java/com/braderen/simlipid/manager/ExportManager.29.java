package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Writes the MS scan search results of a high-throughput report as one tab-separated file, with
 * one header line and then one line per result.
 */
public class ExportManager extends AbstractManager {

	private TopFrame topFrame;

	/**
	 * Exporting scan results table to the file.
	 * 
	 */
	private void writeHtpMsSearchResultsInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
			List dataVector, Map lipidNoExportLipidInfoMap, Map selProfileNoMsLevelMap, String reportNameFolderPath,
			String fileExtension, Map lipidNoAndRetentionTimeMap,
			Map<Integer, Map<Double, Integer>> profileNoMzNoOfHitsMap) {

		BufferedWriter fileWriterL = null;

		int profileNoL = 0;
		int msLevelL = 0;
		int lipidNoL = 0;
		double retentionTimeOfMzL = 0d;
		double retentionTimeL = 0d;

		ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;

		String profileNameL = "";
		String parentNameL = "";
		String tabSeparatorL = new String("\t");
		// At least one and at most four decimals, so 3 is written "3.0", 12.5 stays "12.5" and
		// 1.234567 becomes "1.2346".
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		// This takes the last path segment as the base file name. For a folder "/out/run1" and
		// extension ".csv" the file is "/out/run1/run1_MS.csv".
		String selFileNameL = reportNameFolderPath
				.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
		String exportFilePathL = "";
		File reportFileL = null;
		boolean isAnyMsProfileExistL = false;

		ExportLipidInfo exportLipidInfoL = null;

		boolean isMsRetentionTimeL = generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
		boolean isMsDriftTimeL = generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
		boolean isMsMzL = generateReportHtpSearchResultsParam.getIsToExportMsMz();
		boolean isMsTheoreticalMzL = generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
		boolean isMsIntensityL = generateReportHtpSearchResultsParam.getIsToExportMsIntensity();
		boolean isNoOfHitsL = generateReportHtpSearchResultsParam.getIsToExportNoOfHits();
		boolean isMsIonTypeL = generateReportHtpSearchResultsParam.getIsToExportMsIonType();
		boolean isMsAbbreviationL = generateReportHtpSearchResultsParam.getIsToExportMsAbbreviation();
		boolean isMsDeltaMassL = generateReportHtpSearchResultsParam.getIsToExportMsDeltaMass();
		boolean isMsCategoryL = generateReportHtpSearchResultsParam.getIsToExportMsCategory();
		boolean isMsFattyAcylsCarbonBondL = generateReportHtpSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
		boolean isMsMainClassL = generateReportHtpSearchResultsParam.getIsToExportMsMainClass();
		boolean isMsSubClassL = generateReportHtpSearchResultsParam.getIsToExportMsSubClass();
		boolean isMsNoOfDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsNoOfDoubleBond();
		boolean isMsNoTripleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsNoOfTripleBond();

		boolean isMsNoCcDoubleBondsL = generateReportHtpSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
		boolean isMsKeggIdL = generateReportHtpSearchResultsParam.getIsToExportMsKeggId();
		boolean isMsNameWithoutDbL = generateReportHtpSearchResultsParam.getIsMsNameWithoutDb();
		boolean isMsShortNameL = generateReportHtpSearchResultsParam.getIsMsShortName();
		boolean isFilterCheckedL = generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters()
				.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
		topFrame.getLipidManager().getLipidModule();
		// A lipid option of 1 forces the chemical composition column, just as the ion type or the
		// same-lipid-id filter do.
		boolean lipidOptionReportL = (generateReportHtpSearchResultsParam.getMsLipidOption() == 1) ? true : false;

		String previousProfileParentNameL = "";
		String fileTypeL = "";
		String previousFileTypeL = "";

		try {

			double driftTimeDefaultValueL = -1d;

			// The flag starts false, so the writer is always opened here before the header. A
			// FileWriter that cannot open the file, for example because another program holds it,
			// raises the FileNotFoundException handled below.
			if (!isAnyMsProfileExistL) {
				// Exporting to separate file
				exportFilePathL = reportNameFolderPath + File.separator + selFileNameL + "_" + "MS" + fileExtension;
				reportFileL = new File(exportFilePathL);
				fileWriterL = new BufferedWriter(new FileWriter(reportFileL));
				isAnyMsProfileExistL = true;
			}

			// Header columns must stay in exactly the same order and under the same conditions as
			// the values written per row, or the columns shift.
			fileWriterL.write(MenuBundle.getValue("FILE_NAME") + tabSeparatorL);

			fileWriterL.write(MenuBundle.getValue("SCAN_NAME") + tabSeparatorL);

			fileWriterL.write(MenuBundle.getValue("MSLEVEL") + tabSeparatorL);

			if (isMsRetentionTimeL) {
				fileWriterL.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparatorL);
			}
			if (isMsDriftTimeL) {
				fileWriterL.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparatorL);
			}
			if (isMsMzL) {
				fileWriterL.write(MenuBundle.getValue("M_BY_Z") + tabSeparatorL);
			}
			if (isMsIntensityL) {
				fileWriterL.write(MenuBundle.getValue("INTENSITY") + tabSeparatorL);
			}
			if (isNoOfHitsL) {
				fileWriterL.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparatorL);
			}
			// This condition must match the one guarding the composition value in the row loop.
			if (isMsIonTypeL || isFilterCheckedL || lipidOptionReportL) {
				fileWriterL.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparatorL);
			}
			if (isMsTheoreticalMzL) {
				fileWriterL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparatorL);
			}

			if (isMsAbbreviationL) {
				fileWriterL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
			}

			if (isMsNameWithoutDbL) {
				fileWriterL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
			}

			if (isMsShortNameL) {
				fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
			}

			if (isMsFattyAcylsCarbonBondL) {
				fileWriterL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparatorL);
			}
			if (isMsNoOfDoubleBondsL) {
				fileWriterL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparatorL);
			}

			if (isMsNoCcDoubleBondsL) {
				fileWriterL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparatorL);
			}
			if (isMsNoTripleBondsL) {
				fileWriterL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparatorL);
			}
			if (isMsCategoryL) {
				fileWriterL.write(MenuBundle.getValue("LIPID_CAT") + tabSeparatorL);
			}
			if (isMsMainClassL) {
				fileWriterL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparatorL);
			}
			if (isMsSubClassL) {
				fileWriterL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparatorL);
			}
			// The lipid ID column is written unconditionally, so every row needs a lipid entry.
			fileWriterL.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparatorL);

			if (isMsKeggIdL) {
				fileWriterL.write(MenuBundle.getValue("KEGGID") + tabSeparatorL);
			}
			if (isMsDeltaMassL) {
				fileWriterL.write(MenuBundle.getValue("DELTA_MASS") + tabSeparatorL);
			}
			fileWriterL.newLine();

			for (int j = 0; j < dataVector.size(); j++) {

				exportHtpReportScanResultsInfoL = (ExportHtpReportScanResultsInfo) dataVector.get(j);
				profileNoL = ((ExportHtpReportScanResultsInfo) dataVector.get(j)).getScanNo();
				lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();
				// Every scan number in dataVector needs an entry here. A missing one unboxes null
				// and throws, which ends the export through the generic catch.
				msLevelL = ((Integer) selProfileNoMsLevelMap.get(profileNoL)).intValue();
				fileTypeL = exportHtpReportScanResultsInfoL.getFileType();

				if (!isAnyMsProfileExistL) {
					// Exporting to separate file
					exportFilePathL = reportNameFolderPath + File.separator + selFileNameL + "_" + "MS" + fileExtension;
					reportFileL = new File(exportFilePathL);
					fileWriterL = new BufferedWriter(new FileWriter(reportFileL));
					isAnyMsProfileExistL = true;
				}

				profileNameL = exportHtpReportScanResultsInfoL.getScanName();
				parentNameL = exportHtpReportScanResultsInfoL.getFileName();

				// A blank line separates groups of rows. It is inserted when the file name or the
				// file type changes from the previous row, or when the file name is null. The ==
				// "" test compares references, not content.
				if (j > 0) {
					if (parentNameL == null || parentNameL == ""
							|| (!(parentNameL.equals(previousProfileParentNameL)) || !fileTypeL.equals(previousFileTypeL))) {

						fileWriterL.newLine();
					}
				}
				previousProfileParentNameL = parentNameL;
				previousFileTypeL = fileTypeL;

				// With no file name, the scan name goes into the file name column and the scan
				// name column stays empty.
				if (parentNameL == null) {
					fileWriterL.write(profileNameL + tabSeparatorL);
					fileWriterL.write(tabSeparatorL);
				} else {
					fileWriterL.write(parentNameL + tabSeparatorL);
					fileWriterL.write(profileNameL + tabSeparatorL);
				}

				fileWriterL.write(msLevelL + tabSeparatorL);

				// The lipid columns below dereference this entry, so lipidNoExportLipidInfoMap
				// must hold every lipid number in dataVector.
				exportLipidInfoL = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(lipidNoL);

				if (isMsRetentionTimeL) {
					// The retention time comes from the per-lipid map, not from the scan row. A
					// missing entry makes DecimalFormat throw.
					fileWriterL.write(
							decimalFormatL.format(lipidNoAndRetentionTimeMap.get(lipidNoL)) + tabSeparatorL);

				}
				if (isMsDriftTimeL) {
					double driftTimeL = exportHtpReportScanResultsInfoL.getDriftTime();

					// For the DIA RT plus quadrupole m/z file type, the value is written without
					// decimals, and any value of zero or less becomes -1. For other types only an
					// exact 0 becomes -1.0, and other values are written as the raw double.
					if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfoL.getFileType())) {
						if(driftTimeL > 0d) {
							fileWriterL.write(Utility.formatNumberToRemoveDecimal(driftTimeL) + tabSeparatorL);
						}else {
							fileWriterL.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL).toString() + tabSeparatorL);
						}
					}else {
						if (driftTimeL == 0) {
							fileWriterL.write(driftTimeDefaultValueL + tabSeparatorL);
						} else {
							fileWriterL.write(driftTimeL + tabSeparatorL);
						}
					}
				}
				if (isMsMzL) {
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getExperimentalMz()) + tabSeparatorL);
				}

				// Intensity
				if (isMsIntensityL) {
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getIntensity()) + tabSeparatorL);
				}

				if (isNoOfHitsL) {
					// The hit count is looked up by scan number and then by the exact double m/z.
					// An m/z that is absent from the inner map is written as "null", while a
					// missing scan gives an empty cell.
					if (profileNoMzNoOfHitsMap != null
							&& profileNoMzNoOfHitsMap.containsKey(exportHtpReportScanResultsInfoL.getScanNo())) {
						fileWriterL.write(profileNoMzNoOfHitsMap.get(exportHtpReportScanResultsInfoL.getScanNo()).get(exportHtpReportScanResultsInfoL.getExperimentalMz()) + tabSeparatorL);
					} else {
						fileWriterL.write(tabSeparatorL);
					}
				}

				// Print Molecular formula with adducts
				if (isMsIonTypeL || isFilterCheckedL || lipidOptionReportL) {

					String newCompositionL = "";

					String adductStrL = exportHtpReportScanResultsInfoL.getAdduct();
					int chargeStateL = exportHtpReportScanResultsInfoL.getChargeState();

					newCompositionL = "";

					// The composition replaces the first 'M' in the adduct. Adduct "M+H" with
					// composition "C40H80NO8P" gives "C40H80NO8P+H". Without an 'M', or with an
					// empty adduct, only the charge part remains.
					if (adductStrL.length() > 0) {

						int mindexL = adductStrL.indexOf('M');
						if (mindexL != -1) {
							StringBuffer adductL = new StringBuffer(adductStrL);
							newCompositionL = adductL.substring(0, mindexL) + exportLipidInfoL.getComposition()
									+ adductL.substring(mindexL + 1, adductL.length());
						} else
							newCompositionL = "";
					} else
						newCompositionL = "";
					// The charge state and polarity are appended as an HTML superscript, then
					// converted by Utility into the form used in file output.
					newCompositionL = "<html>" + newCompositionL + "<sup> " + chargeStateL
							+ exportHtpReportScanResultsInfoL.getPolarity() + "</sup></html>";

					fileWriterL.write(Utility.getFormulaForXLSAndCSVFile(newCompositionL) + tabSeparatorL);
				}

				if (isMsTheoreticalMzL) {
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getTheoreticalMz()) + tabSeparatorL);
				}

				if (isMsAbbreviationL) {
					fileWriterL.write(exportLipidInfoL.getAbbreviation() + tabSeparatorL);
				}

				if (isMsNameWithoutDbL) {
					fileWriterL.write(exportLipidInfoL.getNameWithoutDb() + tabSeparatorL);
				}

				if (isMsShortNameL) {
					fileWriterL.write(exportLipidInfoL.getShortName() + tabSeparatorL);
				}

				if (isMsFattyAcylsCarbonBondL) {

					String carbonDoubleBondStrL = "";

					// A count of -1 means the value is unknown. Carbon 36 with double bonds 2
					// gives "36:2", and 36 with -1 gives "36:". When both are -1 the cell is
					// empty.
					if ((exportLipidInfoL.getFattyAcylsCarbonCount() > -1)
							|| (exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1)) {
						if (exportLipidInfoL.getFattyAcylsCarbonCount() > -1) {
							carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsCarbonCount();
						}
						carbonDoubleBondStrL += ":";
						if (exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
							carbonDoubleBondStrL += exportLipidInfoL.getFattyAcylsDoubleBondCount();
						}
					}
					fileWriterL.write(carbonDoubleBondStrL + tabSeparatorL);
				}
				if (isMsNoOfDoubleBondsL) {
					fileWriterL.write(exportLipidInfoL.getTotalDoubleBondCount() + tabSeparatorL);
				}
				if (isMsNoCcDoubleBondsL) {
					fileWriterL.write(exportLipidInfoL.getTotalCarbonDoubleBondCount() + tabSeparatorL);
				}
				if (isMsNoTripleBondsL) {
					fileWriterL.write(exportLipidInfoL.getTotalTripleBondCount() + tabSeparatorL);
				}
				if (isMsCategoryL) {
					fileWriterL.write(exportLipidInfoL.getCategory() + tabSeparatorL);
				}
				if (isMsMainClassL) {
					fileWriterL.write(exportLipidInfoL.getMainClass() + tabSeparatorL);
				}
				if (isMsSubClassL) {
					fileWriterL.write(exportLipidInfoL.getSubClass() + tabSeparatorL);
				}
				fileWriterL.write(exportLipidInfoL.getLipidId() + tabSeparatorL);
				if (isMsKeggIdL) {
					fileWriterL.write(exportLipidInfoL.getKeggId() + tabSeparatorL);
				}
				if (isMsDeltaMassL) {
					// The delta mass is followed by its tolerance unit in parentheses, for example
					// "2.5(ppm)".
					fileWriterL.write(decimalFormatL.format(exportHtpReportScanResultsInfoL.getDeltaMass()) + "("
							+ exportHtpReportScanResultsInfoL.getErrorTolUnit() + ")" + tabSeparatorL);
				}
				fileWriterL.newLine();
			}
			// Two blank lines end the table before the writer is closed.
			fileWriterL.newLine();
			fileWriterL.newLine();
			if (isAnyMsProfileExistL) {
				fileWriterL.close();
			}
		} catch (FileNotFoundException theEx) {
			// This reports that the target file cannot be opened for writing, typically because it
			// is open elsewhere.
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

}
