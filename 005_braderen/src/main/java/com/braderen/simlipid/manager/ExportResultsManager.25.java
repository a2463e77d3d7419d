package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.NormalizationCefData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ExportResultsManager {

	/**
	 * Normalizes CEF data against internal standards. The intensity of an
	 * internal standard found more than once is combined according to the
	 * intensity option:
	 * <ul>
	 * <li>1: sum of the intensities</li>
	 * <li>2: average of the intensities</li>
	 * <li>3: highest intensity</li>
	 * </ul>
	 */
	private class GetAndWriteResultsInCefFilePrgBarClass implements Runnable {

		private List resultsNotWriteInFilePathList;

		private boolean isResultExportedForAtLeastOneFile = false;

		private File outputFile = null;

		private BufferedReader bufferedReader = null;

		private BufferedWriter bufferedWriter = null;

		private List fileNameWithNoInternalStandardMatchedList = null;

		private boolean isInternalStandardFileFormatCompatible = false;

		private boolean isTesting = false;

		private int intensityOption = -1;

		private void performInternalStandardNormaliztion(
				List<NormalizationCefData> normalizationCefDataList,
				Map abbreviationAndNormalizationCefDataMap,
				File fileToBeParsed, File outputFolder) {

			try {

				BufferedWriter testFileWriter = null;

				// In testing mode, the intermediate maps and lists are dumped to Test.txt in the
				// output folder. This file is overwritten on every call.
				if (isTesting) {
					testFileWriter = new BufferedWriter(
							new FileWriter(
									outputFolder.getPath()
											+ System
													.getProperty("file.separator")
											+ "Test.txt"));
				}

				String categoryMainSubClassKey = "";

				Map<String, NormalizationCefData> matchedAbbreviationAndNormalizationCefDataMap = new HashMap<String, NormalizationCefData>();

				Map<String, List<NormalizationCefData>> categoryMainClassAndNormalizationCefDataMap = new HashMap<String, List<NormalizationCefData>>();

				List<NormalizationCefData> normalizationCefDataWithInternalStandardList = new ArrayList<NormalizationCefData>();

				List<NormalizationCefData> normalizationCefDataObjectsList = null;

				int normalizationCefDataListSize = normalizationCefDataList
						.size();

				NormalizationCefData normalizationCefData = null;

				NormalizationCefData tempNormalizationCefData = null;

				NormalizationCefData normalizationCefInternalStandardData = null;

				String allString = "All";

				String categoryName = "";

				String keySeparator = "$";

				String mainClass = "";

				String subClass = "";

				double previousRtDifference = -1.0;

				String abbreviation = "";

				List<Double> internalStandardsRetentionTimeList = null;

				List<String> internalStandardNameList = null;

				NormalizationCefDataComparator normalizationCefDataComparator = new NormalizationCefDataComparator();

				int highestIntensity = 0;

				// Collect the matched internal standards, keyed by abbreviation
				for (int k = 0; k < normalizationCefDataListSize; k++) {

					// Work on a clone so the first pass never changes the caller's list. The
					// second pass below writes results into the original entries.
					normalizationCefData = (NormalizationCefData) normalizationCefDataList
							.get(k).clone();

					abbreviation = normalizationCefData.getAbbreviation();

					mainClass = normalizationCefData.getMainClass();

					// Entries with an empty abbreviation cannot be internal standards and are
					// skipped in this pass.
					if (!"".equals(abbreviation)) {

						normalizationCefInternalStandardData = (NormalizationCefData) abbreviationAndNormalizationCefDataMap
								.get(abbreviation);

						// An entry counts as an internal standard only if its abbreviation is in
						// the standards map and its main class matches that standard's main class.
						if (normalizationCefInternalStandardData != null
								&& mainClass
										.equals(normalizationCefInternalStandardData
												.getMainClass())) {

							tempNormalizationCefData = (NormalizationCefData) matchedAbbreviationAndNormalizationCefDataMap
									.get(abbreviation);

							// This abbreviation has been matched before. Each new occurrence folds
							// the running totals of the previous one into itself, and then
							// replaces it in the map.
							if (tempNormalizationCefData != null) {
								normalizationCefData
										.setTotalConcentration(normalizationCefInternalStandardData
												.getConcentration());

								subClass = normalizationCefInternalStandardData
										.getSubClass();

								normalizationCefData
										.setInternalStandardSubClass(subClass);

								normalizationCefData
										.setCategoryName(normalizationCefInternalStandardData
												.getCategoryName());
								internalStandardsRetentionTimeList = new ArrayList<Double>();

								// Keep the retention time of the occurrence with the higher
								// intensity. On a tie, the earlier occurrence is kept.
								if (tempNormalizationCefData.getIntensity() < normalizationCefData
										.getIntensity()) {

									internalStandardsRetentionTimeList
											.add(normalizationCefData
													.getRetentionTime());
								} else {
									internalStandardsRetentionTimeList
											.add(tempNormalizationCefData
													.getRetentionTime());
								}

								normalizationCefData
										.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);

								// With option 1, intensities are summed. For example, three
								// occurrences of 100, 200 and 300 give 600.
								if (intensityOption == 1) {

									normalizationCefData
											.setSumOfIntensity(tempNormalizationCefData
													.getSumOfIntensity()
													+ normalizationCefData
															.getIntensity());
								} else if (intensityOption == 2) {

									// With option 2, the sum and the count are both carried
									// forward. The division into an average happens only after
									// every occurrence has been seen.
									normalizationCefData
											.setAverageCount(tempNormalizationCefData
													.getAverageCount() + 1);

									normalizationCefData
											.setSumOfIntensity(tempNormalizationCefData
													.getSumOfIntensity()
													+ normalizationCefData
															.getIntensity());

								} else if (intensityOption == 3) {

									// With option 3, the running maximum is carried forward. For
									// the intensities 100, 300 and 200 the result is 300.
									if (tempNormalizationCefData
											.getSumOfIntensity() < normalizationCefData
											.getIntensity()) {

										normalizationCefData
												.setSumOfIntensity(normalizationCefData
														.getIntensity());
									} else {

										normalizationCefData
												.setSumOfIntensity(tempNormalizationCefData
														.getSumOfIntensity());
									}
								}

								// The name list is shared with the previous occurrence rather than
								// copied.
								normalizationCefData
										.setInternalStandardNameList(tempNormalizationCefData
												.getInternalStandardNameList());
							} else {

								normalizationCefData
										.setInternalStandardSubClass(normalizationCefInternalStandardData
												.getSubClass());

								normalizationCefData
										.setCategoryName(normalizationCefInternalStandardData
												.getCategoryName());

								normalizationCefData
										.setAverageCount(1);

								normalizationCefData
										.setSumOfIntensity(normalizationCefData
												.getIntensity());

								normalizationCefData
										.setTotalConcentration(normalizationCefInternalStandardData
												.getConcentration());

								internalStandardsRetentionTimeList = new ArrayList<Double>();

								internalStandardsRetentionTimeList
										.add(normalizationCefData
												.getRetentionTime());

								normalizationCefData
										.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);

								internalStandardNameList = new ArrayList<String>();

								internalStandardNameList
										.add(normalizationCefInternalStandardData
												.getAbbreviation());

								normalizationCefData
										.setInternalStandardNameList(internalStandardNameList);
							}

							matchedAbbreviationAndNormalizationCefDataMap.put(
									abbreviation, normalizationCefData);
						}
					}
				}

				if (isTesting) {
					testFileWriter
							.write("\nmatchedAbbreviationAndNormalizationCefDataMapL "
									+ matchedAbbreviationAndNormalizationCefDataMap);
				}

				// Group the matched internal standards by category, main class
				// and sub class
				Iterator mapIterator = matchedAbbreviationAndNormalizationCefDataMap
						.keySet().iterator();

				while (mapIterator.hasNext()) {

					tempNormalizationCefData = (NormalizationCefData) matchedAbbreviationAndNormalizationCefDataMap
							.get(mapIterator.next());

					// Finish the option 2 average here. For example, a sum of 600 over a count of
					// 3 gives 200. A single occurrence already holds its own intensity, so it is
					// left as it is.
					if (tempNormalizationCefData.getAverageCount() > 1
							&& intensityOption == 2) {

						tempNormalizationCefData
								.setSumOfIntensity(tempNormalizationCefData
										.getSumOfIntensity()
										/ tempNormalizationCefData
												.getAverageCount());
					}

					// The grouping key is category, main class and standard sub class joined by
					// "$", for example "C$M$All". The second pass looks up groups with keys built
					// the same way.
					categoryMainSubClassKey = tempNormalizationCefData
							.getCategoryName()
							+ keySeparator
							+ tempNormalizationCefData.getMainClass()
							+ keySeparator
							+ tempNormalizationCefData
									.getInternalStandardSubClass();

					normalizationCefDataObjectsList = (List<NormalizationCefData>) categoryMainClassAndNormalizationCefDataMap
							.get(categoryMainSubClassKey);

					// The flat list and each group receive separate clones, so changing one never
					// changes the other.
					normalizationCefDataWithInternalStandardList
							.add((NormalizationCefData) tempNormalizationCefData
									.clone());

					if (normalizationCefDataObjectsList != null) {

						normalizationCefDataObjectsList
								.add((NormalizationCefData) tempNormalizationCefData
										.clone());

						categoryMainClassAndNormalizationCefDataMap.put(
								categoryMainSubClassKey,
								normalizationCefDataObjectsList);
					} else {

						normalizationCefDataObjectsList = new ArrayList<NormalizationCefData>();

						normalizationCefDataObjectsList
								.add((NormalizationCefData) tempNormalizationCefData
										.clone());

						categoryMainClassAndNormalizationCefDataMap.put(
								categoryMainSubClassKey,
								normalizationCefDataObjectsList);
					}
				}

				if (isTesting) {
					testFileWriter
							.write("\nnormalizationCefDataWithInternalStandardListL "
									+ normalizationCefDataWithInternalStandardList);
					testFileWriter
							.write("\ncategoryMainClassAndNormalizationCefDataMapL "
									+ categoryMainClassAndNormalizationCefDataMap);
				}

				// If no internal standard matched in this file, nothing is normalized or written.
				// The file is only recorded in the no-match list.
				if (normalizationCefDataWithInternalStandardList.size() > 0) {

					// The nearest-retention-time search below stops at the first difference that
					// grows. That early stop relies on this list being sorted by retention time in
					// ascending order.
					Collections
							.sort(
									normalizationCefDataWithInternalStandardList,
									normalizationCefDataComparator);

					String categoryMainAllSubClassKey = "";

					double totalConcentration = 0.0;

					double sumOfIntensity = 0.0;

					for (int k = 0; k < normalizationCefDataListSize; k++) {

						normalizationCefData = normalizationCefDataList.get(k);

						mainClass = normalizationCefData.getMainClass().trim();

						subClass = normalizationCefData.getSubClass();

						// First try the entry's own sub class. If that group does not exist, fall
						// back to the group of standards whose sub class is "All".
						categoryMainSubClassKey = normalizationCefData
								.getCategoryName()
								+ keySeparator
								+ mainClass
								+ keySeparator + subClass;

						categoryMainAllSubClassKey = normalizationCefData
								.getCategoryName()
								+ keySeparator
								+ mainClass
								+ keySeparator + allString;

						// When the entry's main class has a matching standard group, the entry is
						// normalized against every standard in that group at once.
						if (!mainClass.isEmpty()
								&& (categoryMainClassAndNormalizationCefDataMap
										.get(categoryMainSubClassKey) != null || categoryMainClassAndNormalizationCefDataMap
										.get(categoryMainAllSubClassKey) != null)) {

							normalizationCefDataObjectsList = (List<NormalizationCefData>) categoryMainClassAndNormalizationCefDataMap
									.get(categoryMainSubClassKey);

							if (normalizationCefDataObjectsList == null) {

								normalizationCefDataObjectsList = (List<NormalizationCefData>) categoryMainClassAndNormalizationCefDataMap
										.get(categoryMainAllSubClassKey);
							}

							internalStandardsRetentionTimeList = new ArrayList<Double>();

							internalStandardNameList = new ArrayList<String>();

							totalConcentration = 0.0;

							sumOfIntensity = 0.0;

							for (int j = 0; j < normalizationCefDataObjectsList
									.size(); j++) {

								tempNormalizationCefData = normalizationCefDataObjectsList
										.get(j);

								// Concentrations and intensities are summed over the whole group.
								// For example, standards of (conc 5, intensity 120) and (conc 5,
								// intensity 80) give a total concentration of 10 and an intensity
								// sum of 200.
								totalConcentration += tempNormalizationCefData
										.getTotalConcentration();

								sumOfIntensity += tempNormalizationCefData
										.getSumOfIntensity();

								internalStandardsRetentionTimeList
										.addAll(tempNormalizationCefData
												.getInternalStandardsRetentionTimeList());

								internalStandardNameList
										.addAll(tempNormalizationCefData
												.getInternalStandardNameList());
							}

							normalizationCefData
									.setTotalConcentration(totalConcentration);

							normalizationCefData
									.setSumOfIntensity(sumOfIntensity);

							// The normalized intensity is the entry's intensity divided by the
							// group's intensity sum. The relative quantity is that ratio times the
							// total concentration. With an intensity of 50 and the sums above, the
							// results are 0.25 and 2.5.
							normalizationCefData
									.setNormalizedIntensity(normalizationCefData
											.getIntensity()
											/ sumOfIntensity);

							normalizationCefData
									.setRelativeQuantity(normalizationCefData
											.getNormalizedIntensity()
											* totalConcentration);

							normalizationCefData
									.setInternalStandardNameList(internalStandardNameList);

							normalizationCefData
									.setInternalStandardsRetentionTimeList(internalStandardsRetentionTimeList);

							normalizationCefDataObjectsList = null;

							tempNormalizationCefData = null;
						} else {

							// Use the internal standard with the nearest
							// retention time
							double firstRtValue = normalizationCefData
									.getRetentionTime();

							double nextRtValue;

							int index = -1;

							for (int j = 0; j < normalizationCefDataWithInternalStandardList
									.size(); j++) {

								double rtDifference = 0.0;

								tempNormalizationCefData = normalizationCefDataWithInternalStandardList
										.get(j);

								nextRtValue = (Double) tempNormalizationCefData
										.getInternalStandardsRetentionTimeList()
										.get(0);

								rtDifference = Math.abs(nextRtValue
										- firstRtValue);

								// The first standard seeds both the best difference and the best
								// index.
								if (j == 0) {

									previousRtDifference = rtDifference;

									index = 0;
								}

								// Stop as soon as the difference grows. An exact match ends the
								// search at once. On equal differences the earlier standard is
								// kept. For example, an entry at 5.0 with standards at 3.0, 4.8
								// and 6.0 picks 4.8 and stops at 6.0.
								if (rtDifference > previousRtDifference) {

									break;
								} else if (rtDifference == 0.0) {

									index = j;

									break;
								} else if (rtDifference < previousRtDifference) {

									previousRtDifference = rtDifference;

									index = j;
								}
							}

							normalizationCefInternalStandardData = (NormalizationCefData) normalizationCefDataWithInternalStandardList
									.get(index);

							categoryMainSubClassKey = normalizationCefInternalStandardData
									.getCategoryName()
									+ keySeparator
									+ normalizationCefInternalStandardData
											.getMainClass()
									+ keySeparator
									+ normalizationCefInternalStandardData
											.getInternalStandardSubClass();

							// Look up the chosen standard's group again, and copy the totals from
							// the member that has the same abbreviation. The formulas match the
							// group case, but cover only that one standard.
							normalizationCefDataObjectsList = (List<NormalizationCefData>) categoryMainClassAndNormalizationCefDataMap
									.get(categoryMainSubClassKey);

							abbreviation = normalizationCefInternalStandardData
									.getAbbreviation();

							for (int z = 0; z < normalizationCefDataObjectsList
									.size(); z++) {

								tempNormalizationCefData = (NormalizationCefData) normalizationCefDataObjectsList
										.get(z);

								if (abbreviation
										.equals(tempNormalizationCefData
												.getAbbreviation())) {

									normalizationCefData
											.setTotalConcentration(tempNormalizationCefData
													.getTotalConcentration());

									normalizationCefData
											.setSumOfIntensity(tempNormalizationCefData
													.getSumOfIntensity());

									normalizationCefData
											.setInternalStandardNameList(tempNormalizationCefData
													.getInternalStandardNameList());

									normalizationCefData
											.setInternalStandardsRetentionTimeList(tempNormalizationCefData
													.getInternalStandardsRetentionTimeList());

									normalizationCefData
											.setNormalizedIntensity(normalizationCefData
													.getIntensity()
													/ normalizationCefData
															.getSumOfIntensity());

									normalizationCefData
											.setRelativeQuantity(normalizationCefData
													.getNormalizedIntensity()
													* normalizationCefData
															.getTotalConcentration());
									break;
								}
							}
							normalizationCefDataObjectsList = null;

							tempNormalizationCefData = null;
						}
					}

					String fileName = fileToBeParsed.getName();

					// Remove the extension before the suffix is added. For example, "run1.cef"
					// becomes "run1" followed by the suffix.
					fileName = fileName.substring(0,
							fileName.lastIndexOf("."));

					String fileSeparator = System
							.getProperty("file.separator");

					fileName = outputFolder.getPath()
							+ fileSeparator
							+ fileName
							+ FileBundle
									.getValue("NORMALIZED_CEF_FILE_SUFFIX");

					// The normalized CEF file is written from the copy of the input that sits in
					// the output folder, not from the input's own location.
					writeNormalizedCefFile(
                            outputFolder.getPath()
                            + fileSeparator
                            +fileToBeParsed.getName(),
                            fileName
                            + MenuBundle.getValue("DOT_CEF"),
                            normalizationCefDataList);

					writeNormalizedDataXlsxFile(fileName
							+ MenuBundle.getValue("XLSX_EXTENSION"),
							normalizationCefDataList);
					
				} else {

					// Files recorded here produced no normalized output.
					fileNameWithNoInternalStandardMatchedList
							.add(fileToBeParsed.getAbsolutePath());
				}

				if (isTesting) {
					testFileWriter.close();
				}

			} catch (Exception excep) {
				// Any failure ends the normalization of this file. The stack trace is printed and
				// nothing is rethrown.
				excep.printStackTrace();
			}
		}

		/**
		 * Gets the results not write in file path list.
		 * 
		 * @return the results not write in file path list
		 */
		public List getResultsNotWriteInFilePathList() {
			return resultsNotWriteInFilePathList;
		}

		/**
		 * Gets the file name with no internal standard matched list.
		 * 
		 * @return the file name with no internal standard matched list
		 */
		public List getFileNameWithNoInternalStandardMatchedList() {
			return fileNameWithNoInternalStandardMatchedList;
		}

		/**
		 * Gets the checks if is internal standard file format compatible.
		 * 
		 * @return the checks if is internal standard file format compatible
		 */
		public boolean getIsInternalStandardFileFormatCompatible() {
			return isInternalStandardFileFormatCompatible;
		}

		/**
		 * Gets the checks if is result exported for at least one file.
		 * 
		 * @return the checks if is result exported for at least one file
		 */
		public boolean getIsResultExportedForAtLeastOneFile() {
			return isResultExportedForAtLeastOneFile;
		}

		/**
		 * Delete file.
		 */
		public void deleteFile() {
			try {

				// The reader and writer are closed only when both are open.
				if (bufferedReader != null && bufferedWriter != null) {

					bufferedReader.close();

					bufferedWriter.close();
				}

				// The partly written output file is removed. Clearing the reference afterwards
				// makes a second call do nothing.
				if (outputFile != null && outputFile.exists()) {

					outputFile.delete();

					outputFile = null;
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	/**
	 * Collects the retention time and intensity values found in a location tag, as strings, in the
	 * order the tags appear.
	 */
	private List parseRtIntensity(String locationTag) {

		List retentionTimeAndIntensityList = new ArrayList();

		try {

			// The tag is split on whitespace, so each value must be a single token.
			StringTokenizer strTokenizer = new StringTokenizer(locationTag);

			String token = "";

			String rtTag = MenuBundle.getValue("RT_TAG");

			String intensityTag = MenuBundle.getValue("INTENSITY_TAG");

			while (strTokenizer.hasMoreTokens()) {

				token = strTokenizer.nextToken().trim();

				if (token.indexOf(rtTag) != -1) {

					// A retention time token loses its first four characters and its last
					// character. An intensity token loses its first three characters and its last
					// character. For a 10-character retention time token, only characters 4 to 8
					// are kept.
					retentionTimeAndIntensityList.add(token.substring(4, token
							.length() - 1));
				} else if (token.indexOf(intensityTag) != -1) {

					retentionTimeAndIntensityList.add(token.substring(3, token
							.length() - 1));
				}
			}

			return retentionTimeAndIntensityList;

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return retentionTimeAndIntensityList;
	}

	/**
	 * Orders entries by retention time in ascending order, using Double comparison.
	 */
	private class NormalizationCefDataComparator implements Comparator {

		public NormalizationCefDataComparator() {

		}

		public int compare(Object obj1, Object obj2) {

			NormalizationCefData normalizationCefDataOne = (NormalizationCefData) obj1;

			NormalizationCefData normalizationCefDataTwo = (NormalizationCefData) obj2;

			Double firstRetentionTime = new Double(normalizationCefDataOne
					.getRetentionTime());

			Double secondRetentionTime = new Double(normalizationCefDataTwo
					.getRetentionTime());

			return firstRetentionTime.compareTo(secondRetentionTime);
		}
	}

}
