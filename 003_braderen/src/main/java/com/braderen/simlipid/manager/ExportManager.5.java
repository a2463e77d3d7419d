package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {
	private TopFrame itsTopFrame;

	// write lipid quantitation search results to the file
	public void exportLipidQuantitationSearchResults(int theProfileNo,
			ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
			List theSelSNoList, String theExportFilePath,
                        String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {
		try {
			String aTabSeparator = new String("\t");
			List aSelSNoList = theSelSNoList;
			String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
			ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
			LipidQuantitationSearchParameters aSearchParams = null;
			// Search parameters are loaded only for delta mass and chemical formula, the two
			// columns that need the error tolerance unit or the polarity; for all other options
			// aSearchParams stays null.
			if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()
					|| aExportLipidQuantitationSearchResultsParam
							.getIsChemicalFormula()) {
				aSearchParams = itsTopFrame.getLipidQuantitationManager()
						.getLipidQuantitationModule()
						.getLipidQuantitationLipidSearchParam(theProfileNo);
			}
			String aExportFilePath = theExportFilePath;
			// The folder part is everything up to and including the last platform separator; with
			// no separator in the path this is an empty string.
			String aExportFolderPath = aExportFilePath.substring(0,
					aExportFilePath.lastIndexOf(System
							.getProperty("file.separator")) + 1);
			File aExportFolder = new File(aExportFolderPath);
			if (!aExportFolder.exists()) {
				aExportFolder.mkdirs();
			}
			File aExportFile = new File(aExportFilePath);
			ReportWriter reportWriterObjL = null;
			// The writer type is chosen by whether the path contains the CSV extension anywhere,
			// not only at the end; type 2 is used when it does, type 1 otherwise.
			if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
				reportWriterObjL = ReportWriterFactory.getWriter(
						1, aExportFilePath);
			else
				reportWriterObjL = ReportWriterFactory.getWriter(
						2, aExportFilePath);

			// Each header is written to the output and also kept in this list, in the same order,
			// so the writer receives the header row as well; the two must stay in step.
			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL = new ArrayList<String>();

			if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
				reportWriterObjL.write(MenuBundle.getValue("OBSERVED_MZ_LBL")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
			}

			if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
				reportWriterObjL.write(MenuBundle.getValue("THEORETICAL_MBYZ")
						+ aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle
						.getValue("THEORETICAL_MBYZ") + aTabSeparator);
			}

			if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
				String aErrTolUnit = "";
				if (aSearchParams != null)
					aErrTolUnit = aSearchParams.getErrorToleranceUnit();
				reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS") + "("
						+ aErrTolUnit + ")" + aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle
						.getValue("DELTA_MASS")
						+ "("
						+ aErrTolUnit
						+ ")"
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.getIsIntensity()) {
				reportWriterObjL.write(MenuBundle.getValue("INTENSITY")
						+ aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsObservedIntensity()) {
				reportWriterObjL.write(MenuBundle
						.getValue("OBSERVED_INTENSITY") + aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle
						.getValue("OBSERVED_INTENSITY") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsCorrectedIntensity()) {
				reportWriterObjL.write(MenuBundle
						.getValue("CORRECTED_INTENSITY") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CORRECTED_INTENSITY") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsTotalAbundance()) {
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
				reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsChemicalFormula()) {
				reportWriterObjL.write(MenuBundle
						.getValue("CHEMICAL_FORMULA") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CHEMICAL_FORMULA") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
				reportWriterObjL
						.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsCarbonDoubleBond()) {
				reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_CARBON")
						+ aTabSeparator);
				reportWriterObjL.write(MenuBundle
						.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("NUMBER_OF_CARBON") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.isName()) {
				reportWriterObjL
						.write(MenuBundle.getValue("NAME") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("NAME")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
				reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("SHORT_NAME_LBL") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
				reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("LIPID_ID_LBL") + aTabSeparator);
			}
			
			// The headers form a single row, given to the writer before the first data line.
			headersNameListL.add(firstRowHeadersNameListL);
			reportWriterObjL.setHeadersNameList(headersNameListL);
			reportWriterObjL.newLine();

			int aLoopCounter = aSelSNoList.size() / 500;
			List aList = null;
			ResultSet aRSet = null;
			double aMZ;
			// Prints at least one and at most four decimal places, e.g. 512.3 becomes "512.3" and
			// 512.34567 becomes "512.3457".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			String aComposition = "";
			String aChargeMode = "";
			String anAdductStr = "";
			int aMIndex = 0;
			// Carbon and double bond columns are written only when LIPIDNO is above -1, so LIPIDNO
			// is added to the requested column names for the query whenever that option is on.
			if (aExportLipidQuantitationSearchResultsParam
					.getIsCarbonDoubleBond())
				theExportSelectedParametersNames = theExportSelectedParametersNames
						+ ", " + "LIPIDNO";
			boolean aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam
					.getIsCorrectedIntensity();
			boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam
					.getIsTotalAbundance();
			boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
			int aSelection = -1;
			// aSelection and aColumnsName record which of corrected intensity and total abundance
			// were chosen (1, 2, or 3 for both); they are not used further in this method.
			if (aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
				StringBuffer aColumnsName = new StringBuffer("MBYZ,");
				if (aIsCorrectedIntensitySelected
						&& aIsTotalAbundanceSelected) {
					aSelection = 3;
					aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
					aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
					aCorrectedIntensityTotalAbundanceBothSelected = true;
				} else if (aIsCorrectedIntensitySelected) {
					aSelection = 1;
					aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
				} else {
					aSelection = 2;
					aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
				}
			}
			// The list is sent in chunks of 500 serial numbers per query; the loop runs size/500 +
			// 1 times, so when the size is an exact multiple of 500 the last chunk is empty and is
			// skipped by the size check below. Example: 1000 rows give chunks 0-499, 500-999 and
			// an empty one.
			for (int i = 0; i <= aLoopCounter; i++) {
				if (((i + 1) * 500) > aSelSNoList.size())
					aList = aSelSNoList.subList(i * 500, aSelSNoList.size());
				else
					aList = aSelSNoList.subList(i * 500, (i + 1) * 500);
				if (aList.size() > 0) {
					// List.toString() yields "[a, b, c]"; stripping the brackets leaves "a, b, c",
					// which is passed on as the selection of serial numbers for this chunk.
					String aSelectedSNoString = aList.toString();
					aSelectedSNoString = aSelectedSNoString.substring(1,
							aSelectedSNoString.length() - 1);
					aRSet = itsTopFrame.getLipidQuantitationManager()
							.getLipidQuantitationModule()
							.getExportLipidQuantitationSelRowsVector(
									theProfileNo,
									theExportSelectedParametersNames,
									aSelectedSNoString);
					if (aRSet != null) {
						aMZ = 0;
						while (aRSet.next()) {
							aMZ = aRSet.getDouble("MBYZ");
							if (aExportLipidQuantitationSearchResultsParam
									.getIsExperimentalMz()) {
								reportWriterObjL.write(aDecimalFormat
										.format(aMZ) + aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsTheoreticalMz()) {
								// Values of zero or below are written as empty cells so that the
								// columns stay aligned; the same rule applies to delta mass,
								// intensity, corrected intensity and total abundance below.
								if (aRSet.getDouble("THEORETICALMBYZ") > 0) {
									reportWriterObjL
											.write(aDecimalFormat
													.format(aRSet
															.getDouble("THEORETICALMBYZ"))
													+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsDeltaMass()) {
								if (aRSet.getDouble("DELTAMASS") > 0) {
									reportWriterObjL.write(aDecimalFormat
											.format(aRSet
													.getDouble("DELTAMASS"))
											+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsIntensity()) {
								if (aRSet.getDouble("INTENSITY") > 0) {
									reportWriterObjL
											.write(aDecimalFormat.format(aRSet
													.getDouble("INTENSITY"))
													+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsObservedIntensity()) {
								// Observed intensity is written as it is, zero included.
								reportWriterObjL
										.write(aDecimalFormat.format(aRSet
												.getDouble("OBSERVED_INTENSITY"))
												+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsCorrectedIntensity()) {
								double correctedIntensityL = aRSet
										.getDouble("CORRECTED_INTENSITY");
								if (correctedIntensityL > 0) {
									reportWriterObjL.write(aDecimalFormat
											.format(correctedIntensityL)
											+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsTotalAbundance()) {
								double totalAbundanceL = aRSet
										.getDouble("TOTAL_ABUNDANCE");
								if (totalAbundanceL > 0) {
									reportWriterObjL.write(aDecimalFormat
											.format(totalAbundanceL)
											+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsLipidClass()) {
								reportWriterObjL.write(aRSet
										.getString("MAIN_CLASS")
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsChemicalFormula()) {
								aComposition = aRSet.getString("COMPOSITION");
								// aSearchParams is non-null here because chemical formula being
								// selected was one of the conditions for loading it above.
								if (aSearchParams.getPolarity().equals(
										MenuBundle.getValue("POSITIVE")))
									aChargeMode = "+";
								else
									aChargeMode = "-";
								anAdductStr = aRSet.getString("ADDUCT");
								// When the adduct holds the M placeholder, the composition is put
								// in its place and the charge state and sign are appended;
								// otherwise the bare composition is written.
								aMIndex = anAdductStr
										.indexOf(MenuBundle
												.getValue("ADUUCT_M_CHARACTER"));
								if (aMIndex != -1) {
									aComposition = anAdductStr.substring(0,
											aMIndex)
											+ aComposition
											+ anAdductStr.substring(     
													aMIndex + 1,
													anAdductStr.length())
											+ " "
											+ aRSet.getInt("CHARGE_STATE")
											+ aChargeMode;
								}
								reportWriterObjL.write(aComposition
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsAbbreviation())
								reportWriterObjL.write(aRSet
										.getString("ABBREVIATION")
										+ aTabSeparator);
							if (aExportLipidQuantitationSearchResultsParam
									.getIsCarbonDoubleBond()) {
								// A LIPIDNO of -1 or below writes two empty cells, one for carbon
								// count and one for double bond count, so the row keeps its column
								// count.
								if (aRSet.getInt("LIPIDNO") > -1) {
									if (aRSet.getInt("CARBON_COUNT") > -1)
										reportWriterObjL.write(aRSet
												.getInt("CARBON_COUNT")
												+ aTabSeparator);
									else
										reportWriterObjL.write(aTabSeparator);
									if (aRSet.getInt("DOUBLEBOND_COUNT") > -1)
										reportWriterObjL.write(aRSet
												.getInt("DOUBLEBOND_COUNT")
												+ aTabSeparator);
									else
										reportWriterObjL.write(aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
									reportWriterObjL.write(aTabSeparator);
								}
							}

							if (aExportLipidQuantitationSearchResultsParam
									.isName()) {
								reportWriterObjL.write(aRSet
										.getString("NAMEWITHOUTDB")
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.isShortName()) {
								reportWriterObjL.write(aRSet
										.getString("SHORTNAME")
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.isLipidId()) {
								reportWriterObjL.write(aRSet.getString("LIPIDID")+aTabSeparator);
							}
							reportWriterObjL.newLine();
						}// while(aRSet.next()) ends here
						aRSet.close();
					}// if(aRSet != null) ends here
				}
			}// for(int i = 0; i <= aLoopCounter; i++) ends here
			// The writer is closed before the settings are saved and the file is opened, so the
			// report is complete on disk when it is shown.
			reportWriterObjL.close();
			// The chosen export options are saved by serialization so they can be read back later.
			writeObjectToFile(aExportLipidQuantitationSearchResultsParam,
					aExportLipidQuantitationFilePath);
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(aExportFilePath);
		} catch (FileNotFoundException theEx) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Builds the path of the export dialog file in the data files folder under the working
	 * directory.
	 */
	private String getDataFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_DIALOG_FILE");
		return aDataFilePath;
	}

	/**
	 * Same as above, for the file that keeps the highlighted MS results.
	 */
	private String getExportMSDataHighlightedResultsFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE");
		return aDataFilePath;
	}

	// write the object to the file
	private void writeObjectToFile(Object theObject, String theFilePath) {
		try {
			// If writing fails the error is printed and the stream is left unclosed; the caller
			// gets no signal.
			ObjectOutputStream aOut = new ObjectOutputStream(
					new java.io.FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	// read the object from the file
	private Object readObjectFromFile(String theFilePath) {
		try {
			ObjectInputStream aIn = new ObjectInputStream(
					new java.io.FileInputStream(theFilePath));
			// Any failure, including a missing file or an unknown class, returns null, so callers
			// must handle null. The stream is not closed here.
			Object aReadObject = (Object) aIn.readObject();

			return aReadObject;
		} catch (Exception theEx) {
			return null;
		}
	}
}
