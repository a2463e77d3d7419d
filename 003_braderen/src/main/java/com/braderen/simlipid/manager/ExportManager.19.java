package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	/**
	 * Writes the selected columns of each row in dataVector to the file at the parameter's path,
	 * shows a confirmation dialog, then opens the file. Each element of dataVector must itself be
	 * a Vector of Strings.
	 */
	public void exportLipidQuantitationSampleSearchResults(
			ExportLipidQuantitationSampleSearchResultsParam exportLipidQuantSampleSearchResultsParam,
			Vector dataVector) {

		try {

			String tabSeparatorL = new String("\t");
			String exportFilePathL = exportLipidQuantSampleSearchResultsParam
					.getFilePath();

			// The folder is the path up to and including the last separator, e.g. "C:\out\r.csv"
			// gives "C:\out\". A path with no separator gives an empty string, because lastIndexOf
			// returns -1.
			String exportFolderPathL = exportFilePathL.substring(0,
					exportFilePathL.lastIndexOf(System
							.getProperty("file.separator")) + 1);

			File exportFolderL = new File(exportFolderPathL);

			if (!exportFolderL.exists()) {
				exportFolderL.mkdirs();
			}

			new File(exportFilePathL);

			boolean isLipidClassL = exportLipidQuantSampleSearchResultsParam
					.isLipidClass();
			boolean isChemicalFormulaL = exportLipidQuantSampleSearchResultsParam
					.isChemicalFormula();
			boolean isAbbreviationL = exportLipidQuantSampleSearchResultsParam
					.isAbbreviation();
			boolean isCarbonDoubleBondL = exportLipidQuantSampleSearchResultsParam
					.isCarbonDoubleBond();
			boolean isObservedIntensityL = exportLipidQuantSampleSearchResultsParam
					.isObservedIntensity();
			boolean isCorrectedIntensityL = exportLipidQuantSampleSearchResultsParam
					.isCorrectedIntensity();
			boolean isTotalAbundanceL = exportLipidQuantSampleSearchResultsParam
					.isTotalAbundance();
			boolean isNameL = exportLipidQuantSampleSearchResultsParam
					.isName();
			boolean isShortNameL = exportLipidQuantSampleSearchResultsParam
					.isShortName();

			boolean isRelativeQuantityL = exportLipidQuantSampleSearchResultsParam
					.isRelativeQuantity();

			ReportWriter reportWriterObjL = null;

			// A path that contains the CSV extension text anywhere, not only at the end, selects
			// writer kind 2. Any other path selects kind 1.
			if (exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) != -1) {
				reportWriterObjL = ReportWriterFactory.getWriter(
						2, exportFilePathL);
			} else {
				reportWriterObjL = ReportWriterFactory.getWriter(
						1, exportFilePathL);
			}

			// This list holds the same header texts written to the file, each with its trailing
			// tab, so the writer receives exactly the header row it wrote.
			List<String> firstRowHeadersNameListL = new ArrayList<String>();

			// The header order here must match the per-row write order in the loop below.
			// Reordering one without the other misaligns columns.
			if (isAbbreviationL) {
				reportWriterObjL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
			}
			if (isCarbonDoubleBondL) {
				reportWriterObjL.write(MenuBundle.getValue(
						"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue(
						"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
						+ tabSeparatorL);
			}
			
			if (isNameL) {
				reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
			}
			if (isShortNameL) {
				reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
			}
			if (isChemicalFormulaL) {
				reportWriterObjL.write(MenuBundle
						.getValue("CHEMICAL_FORMULA")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CHEMICAL_FORMULA")
						+ tabSeparatorL);
			}
			if (isLipidClassL) {
				reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE")
						+ tabSeparatorL);
			}
			if (isObservedIntensityL) {
				reportWriterObjL.write(MenuBundle
						.getValue("UNCORRECTED_INTENSITY")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("UNCORRECTED_INTENSITY")
						+ tabSeparatorL);
			}
			if (isCorrectedIntensityL) {
				reportWriterObjL.write(MenuBundle
						.getValue("CORRECTED_INTENSITY")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CORRECTED_INTENSITY")
						+ tabSeparatorL);
			}
			if (isTotalAbundanceL) {
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE")
						+ tabSeparatorL);
			}

			if (isRelativeQuantityL) {
				reportWriterObjL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")
						+ tabSeparatorL);
			}

			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			
			headersNameListL.add(firstRowHeadersNameListL);
			
			reportWriterObjL.setHeadersNameList(headersNameListL);
			
			reportWriterObjL.newLine();

			// Positions of the exported values within each row of the data vector
			int abbrColumnIndexL = 13;
			// The exported values sit at consecutive indices 13 to 22 of each row. Any row shorter
			// than the highest index of an enabled column makes get throw, and the generic handler
			// below swallows that error.
			int carbonDoubleBondColumnIndexL = abbrColumnIndexL + 1;
			int nameColumnIndexL = carbonDoubleBondColumnIndexL + 1;
			int shortNameColumnIndexL = nameColumnIndexL + 1;
			int chemicalFormulaColumnIndexL = shortNameColumnIndexL + 1;
			int lipidClassColumnIndexL = chemicalFormulaColumnIndexL + 1;
			int unCorrectedIntensityColumnIndexL = lipidClassColumnIndexL + 1;
			int correctedIntensityColumnIndexL = unCorrectedIntensityColumnIndexL + 1;
			int totalAbundanceColumnIndexL = correctedIntensityColumnIndexL + 1;
			int relativeQuantityColumnIndexL = totalAbundanceColumnIndexL + 1;

			String chemicalFormulaColumnValueL;

			// An empty dataVector produces a file holding only the header line.
			for (int i = 0; i < dataVector.size(); i++) {

				Vector rowDataVectorL = (Vector) dataVector.get(i);

				if (isAbbreviationL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(abbrColumnIndexL)
							+ tabSeparatorL);
				}

				if (isCarbonDoubleBondL) {
					// Only this column is prefixed with a space before its value.
					reportWriterObjL.write(" "
							+ (String) rowDataVectorL
									.get(carbonDoubleBondColumnIndexL)
							+ tabSeparatorL);
				}
				
				if (isNameL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(nameColumnIndexL)
							+ tabSeparatorL);
				}
				if (isShortNameL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(shortNameColumnIndexL)
							+ tabSeparatorL);
				}
				if (isChemicalFormulaL) {

					chemicalFormulaColumnValueL = (String) rowDataVectorL
							.get(chemicalFormulaColumnIndexL);
					// An empty formula still writes a tab, so the following columns keep their
					// positions. A null value would throw here.
					if (!chemicalFormulaColumnValueL.equals("")) {

						// The formula is held as HTML: keep the bracketed part and the superscript text
						String formulaL = chemicalFormulaColumnValueL
								.substring(chemicalFormulaColumnValueL
										.indexOf("["),
										chemicalFormulaColumnValueL
												.indexOf("]") + 1);

						// Both "[" and "]" and both sup tags must be present. If any is missing,
						// indexOf returns -1 and substring throws.
						String powerL = chemicalFormulaColumnValueL
								.substring(
										chemicalFormulaColumnValueL
												.indexOf("<sup>") + 6,
										chemicalFormulaColumnValueL
												.indexOf("</sup>"));
						reportWriterObjL.write(formulaL + " " + powerL
								+ tabSeparatorL);
					} else {
						reportWriterObjL.write(tabSeparatorL);
					}
				}
				if (isLipidClassL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(lipidClassColumnIndexL)
							+ tabSeparatorL);
				}
				if (isObservedIntensityL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(unCorrectedIntensityColumnIndexL)
							+ tabSeparatorL);
				}
				if (isCorrectedIntensityL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(correctedIntensityColumnIndexL)
							+ tabSeparatorL);
				}
				if (isTotalAbundanceL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(totalAbundanceColumnIndexL)
							+ tabSeparatorL);
				}
				if (isRelativeQuantityL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(relativeQuantityColumnIndexL)
							+ tabSeparatorL);
				}

				reportWriterObjL.newLine();
			}

			// Close is reached only when every write succeeds. Any exception skips it, and the
			// confirmation and launch as well.
			reportWriterObjL.close();

			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);

			// The exported file is opened only after the user dismisses the confirmation dialog.
			SiteLauncher.displaySite(exportFilePathL);

		} catch (FileNotFoundException fileNotFoundExceptionObjL) {
			// A FileNotFoundException is reported to the user as the file being open elsewhere.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);

		} catch (Exception exceptionObjL) {
			// All other failures are only printed. No dialog is shown, so the user gets no notice
			// that the export failed.
			exceptionObjL.printStackTrace();
		}

	}
}
