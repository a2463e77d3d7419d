package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {
	private TopFrame itsTopFrame;

	public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapList,
															HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap,
															ArrayList<String> uniqueSubClassList,
															String exportFilePath,
															boolean isPercentCompositionSelected) {

		DecimalFormat italsDecimalFormat;
		try {

			Iterator<String> fragmentIterator = null;
			// Keeps at least one decimal and at most four. For example, 2 gives "2.0", 1.5 gives
			// "1.5" and 0.123456 gives "0.1235".
			italsDecimalFormat = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;

			String profileNo = "";
			String fragmentName = "";
			String fragmentType = "";
			String tabSeparator = new String("\t");
			// Keeps the trailing separator, so file names can be appended directly. A path without
			// a separator gives an empty folder path.
			String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			String naString = MenuBundle.getValue("NOT_AVAILABLE");
			String noIsSpecified = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantitaionNotPerformed = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolder = new File(exportFolderPath);
			// marker values stored in place of a sum when no internal standard is specified or its intensity is zero
			int noInternalStandardSpecified = -1;
			int internalStandardIntensityZero = -2;
			int counter = 0;
			// Make the file structure for the specified path, if it does not exist
			if (!exportFolder.exists()) {
				exportFolder.mkdirs();
			}

			File reportFile = new File(exportFilePath);
			BufferedWriter fileWriter;
			fileWriter = new BufferedWriter(new FileWriter(reportFile));
			// Five blank cells line up with the five descriptive columns of the rows below, so the
			// class names sit above their values.
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			// Every class gets a running total that starts at 0.0. These totals become the final
			// concentration row.
			int uniqueClassCount = uniqueSubClassList.size();

			for (int i = 0; i < uniqueClassCount; i++) {
				fileWriter.write(uniqueSubClassList.get(i) + tabSeparator);
				concentrationList.add(0.0);
			}

			fileWriter.write(MenuBundle.getValue("COMPOSITION") + tabSeparator);
			fileWriter.newLine();
			fileWriter.write(MenuBundle.getValue("SCAN_TYPE") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("POLARITY") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("TARGET_MASS") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + tabSeparator);
			// Writes one blank per class plus one for the composition column, so the second header
			// row has the same width as the first.
			for (int i = 0; i <= uniqueClassCount; i++) {
				fileWriter.write(" " + tabSeparator);
			}
			fileWriter.newLine();
			ArrayList targetMassList = null;
			LinkedHashMap<String, Double> subClassAbundanceSumMap = null;
			String subClass;
			double composition = 0;
			double sumValue = 0;
			double targetMass;
			double concentrationValue = 0;
			int profileNoCount = fragStringSubClassAbundanceSumMapList.size();

			// The first pass writes the matrix and adds up per-class totals in concentrationList.
			// The percent file later divides by those totals, so this pass must run first.
			for (int j = 0; j < profileNoCount; j++) {
				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				// iterate fragment string of each fragment
				while (fragmentIterator.hasNext()) {
					String fragmentString = fragmentIterator.next();
					// The delimiter string is a set of characters, so the key is split on every
					// '#' and every '$', not on the three-character sequence. Empty tokens between
					// adjacent delimiters are skipped.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
					// length is 1 if the string contain only profile number(in case of picking from tic data)
					int fragLength = fragDetails.countTokens();

					// take out the profile number, fragment type and name from the fragment string
					if (fragLength != 1) {
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					}
					// in case picking from tic data
					else {
						profileNo = fragDetails.nextToken();
						fragmentName = "";
						fragmentType = "";
					}

					targetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
					// Positions in the list are read as 2 = scan type, 0 = polarity and 1 = target
					// mass, matching the header order written above.
					fileWriter.write("" + targetMassList.get(2) + tabSeparator);
					fileWriter.write("" + targetMassList.get(0) + tabSeparator);
					// The target mass goes through its string form, so the list entry may be any
					// object whose text parses as a double.
					targetMass = Double.parseDouble("" + targetMassList.get(1));

					// check if target mass is available then write otherwise put not available in the target mass column
					if (targetMass > 0) {
						fileWriter.write("" + targetMass + tabSeparator);
						fileWriter.write("" + fragmentType + tabSeparator);
						fileWriter.write("" + fragmentName + tabSeparator);
					} else {
						fileWriter.write("" + naString + tabSeparator);
						fileWriter.write("" + naString + tabSeparator);
						fileWriter.write("" + naString + tabSeparator);
					}

					// This value is looked up with the key of the current row, so each row reads
					// only its own class sums.
					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					// iterate all unique lipids categories; those missing for this fragment are written as not available
					for (int i = 0; i < uniqueClassCount; i++) {
						subClass = uniqueSubClassList.get(i);
						if (subClassAbundanceSumMap.containsKey(subClass)) {
							// take out the sum calculated for this lipids category
							sumValue = subClassAbundanceSumMap.get(subClass);
							// take out the previous concentration for this lipids category calculated from other iterations of fragments lists
							concentrationValue = concentrationList.get(i);
							// check if it is first lipids category or not, update composition and concentration with current value
							if (i == 0) {
								// in case of no internal standard specification or no intensity for internal standard condition
								if (sumValue < 0) {
									composition = 0;
									concentrationValue = 0;
								}
								// in case of specified categories with internal standard
								else {
									composition = sumValue;
									// check this concentration is the first or calculated from other iterations of fragments list
									if (counter == 0) {
										concentrationValue = sumValue;
									} else {
										concentrationValue = concentrationValue + sumValue;
									}
								}
							} else {
								// update concentration, composition with sum of previously calculated value and current value
								if (sumValue > 0) {
									// check in case of internal standard mention on other lipids category rather than this category and no internal standard specified for this category
									if (composition < 0) {
										composition = 0;
									}
									if (concentrationValue < 0) {
										concentrationValue = 0;
									}
									composition = composition + sumValue;
									concentrationValue = concentrationValue + sumValue;
								}
							}

							// check if no internal standard is specified for current lipids category
							if (sumValue == noInternalStandardSpecified) {
								fileWriter.write(noIsSpecified + tabSeparator);
							} else if (sumValue == internalStandardIntensityZero) {
								fileWriter.write(quantitaionNotPerformed + tabSeparator);
							} else {
								fileWriter.write(italsDecimalFormat.format(sumValue) + tabSeparator);
							}

							// update the current concentration with calculated earlier or update with new value
							concentrationList.set(i, concentrationValue);
						} else {
							// A class missing for this fragment shows not available here, but 0 in
							// the percent file.
							fileWriter.write("" + naString + tabSeparator);
						}
						counter++;
					}

					// check if composition holds one of the marker values
					if (composition == noInternalStandardSpecified) {
						fileWriter.write(noIsSpecified + tabSeparator);
					} else if (composition == internalStandardIntensityZero) {
						fileWriter.write(quantitaionNotPerformed + tabSeparator);
					} else {
						fileWriter.write(italsDecimalFormat.format(composition) + tabSeparator);
					}
					// set the composition to 0 for the next iteration of fragment ion list
					composition = 0;
					fileWriter.newLine();
				}
			}
			// Four blanks and then the label put the concentration label in the fifth column,
			// directly under the fragment-name header.
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(MenuBundle.getValue("CONCENTRATION") + tabSeparator);

			// write the concentration to the report file
			for (int i = 0; i < uniqueClassCount; i++) {
				concentrationValue = concentrationList.get(i);
				if (concentrationValue == noInternalStandardSpecified) {
					fileWriter.write(noIsSpecified + tabSeparator);
				} else if (concentrationValue == internalStandardIntensityZero) {
					fileWriter.write(quantitaionNotPerformed + tabSeparator);
				} else {
					fileWriter.write(italsDecimalFormat.format(concentrationValue) + tabSeparator);
				}
			}

			fileWriter.write(" " + tabSeparator);
			fileWriter.flush();
			fileWriter.close();

			// in case percent composition export is selected
			if (isPercentCompositionSelected) {
				// get file name from the export file path
				String fileName = exportFilePath.substring(
						exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1,
						exportFilePath.lastIndexOf('.'));
				reportFile = new File(exportFolderPath + fileName + MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME"));
				fileWriter = new BufferedWriter(new FileWriter(reportFile));

				// The percent file has three descriptive columns, so only three leading blanks are
				// written.
				fileWriter.write(" " + tabSeparator);
				fileWriter.write(" " + tabSeparator);
				fileWriter.write(" " + tabSeparator);
				for (int i = 0; i < uniqueClassCount; i++) {
					fileWriter.write(uniqueSubClassList.get(i) + tabSeparator);
				}
				fileWriter.newLine();
				fileWriter.write(MenuBundle.getValue("TARGET_MASS") + tabSeparator);
				fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + tabSeparator);
				fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + tabSeparator);
				fileWriter.newLine();

				for (int j = 0; j < profileNoCount; j++) {
					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					// iterate fragment string of each fragment
					while (fragmentIterator.hasNext()) {
						String fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
						// take out the profile number, fragment type and name from the fragment string
						// length is 1 if the string contain only profile number(in case of picking from tic data)
						int fragLength = fragDetails.countTokens();
						if (fragLength != 1) {
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						}
						// in case of picking from tic data
						else {
							profileNo = fragDetails.nextToken();
							fragmentName = "";
							fragmentType = "";
						}

						targetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
						targetMass = Double.parseDouble("" + targetMassList.get(1));

						if (targetMass > 0) {
							fileWriter.write("" + targetMass + tabSeparator);
							fileWriter.write("" + fragmentType + tabSeparator);
							fileWriter.write("" + fragmentName + tabSeparator);
						} else {
							fileWriter.write("" + naString + tabSeparator);
							fileWriter.write("" + naString + tabSeparator);
							fileWriter.write("" + naString + tabSeparator);
						}

						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for (int i = 0; i < uniqueClassCount; i++) {
							subClass = uniqueSubClassList.get(i);

							if (subClassAbundanceSumMap.containsKey(subClass)) {
								// take out the sum calculated for this lipids category
								sumValue = subClassAbundanceSumMap.get(subClass);
								// take out the total concentration calculated for this lipids category
								concentrationValue = concentrationList.get(i);
								// in case of no internal standard specification or no intensity for internal standard condition
								if (sumValue == noInternalStandardSpecified) {
									fileWriter.write(0 + tabSeparator);
								} else if (sumValue == internalStandardIntensityZero) {
									fileWriter.write(0 + tabSeparator);
								}
								// in case of specified categories with internal standard
								else {
									// Each cell is this fragment's share of the class total from
									// the first pass. For example, a sum of 2.5 with a total of 10
									// writes 25.0.
									fileWriter.write(italsDecimalFormat.format((sumValue / concentrationValue) * 100) + tabSeparator);
								}
							} else {
								fileWriter.write(0 + tabSeparator);
							}
							counter++;
						}
						fileWriter.newLine();
					}
				}
				fileWriter.flush();
				fileWriter.close();
			}
			// With the percent export both files share the folder, so the folder is returned.
			// Otherwise the single report path is returned.
			String path = "";
			if(isPercentCompositionSelected){
				   path = exportFolderPath;
			} else {
				    path =  exportFilePath;
			}
			
			fragmentIterator = null;
			concentrationList = null;
			fragStringSubClassAbundanceSumMap = null;
			fileWriter = null;
			targetMassList = null;
			subClassAbundanceSumMap = null;
			subClass = null;
			reportFile = null;
			italsDecimalFormat = null;
			
			return path;
		} catch (FileNotFoundException fnfe) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string tells the caller the export did not finish.
		return "";
	}
}
