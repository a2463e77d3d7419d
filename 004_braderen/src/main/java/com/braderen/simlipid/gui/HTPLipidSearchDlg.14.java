package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.control.HTPSearchPrecursorMZAdductXLSFileParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.HTPSearchPrecursorMZAdductInfo;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class HTPLipidSearchDlg extends PAbstractDlg {
	/** The parent application frame. */
	private TopFrame itsTopFrame;
	/** The profile table in which ion species will be matched. */
	private JTable itsProfileTable;
	private LipidParamXMLParser itsLipidParamXMLParser;
	private int itsMSLevelColIndex;
	private int itsPrecursorMZColIndex;
	private int itsIonSpeciesColIndex;
	private int itsRetentionTimeColIndex;

	private int msTotalNoOfSubClasses;
	private int msAndMsmsTotalNoOfSubClasses;
	private Map msCategoryClassSubClassNameMap = null;
	private Map msAndMsmsCategoryClassSubClassNameMap = null;
	private Map msCategoryNameClassIndexMap;
	private Map msAndMsmsCategoryNameClassIndexMap;
	private int msTotalNoOfClasses;
	private int msAndMsmsTotalNoOfClasses;
	private Map msAndMsmsClassSubClassIndexMap = null;
	private Map msClassSubClassIndexMap = null;

	/**
	 * Profile matching task.
	 */
	private class HTPSearchMatchPrecursoMZAdductPrgBar implements Runnable {
		/**
		 * Progress container. Used to track the progress of the task and choose
		 * the appropriate option depending if it has finished normally or it
		 * has been canceled by the user.
		 */
		private SLProgressBarDlg aSLProgressBarDlg;
		private float itsPrecursoMZErrorTolValue;
		private float itsRetentionTimeErrorTolValue;
		private String itsSelectedFilePath;
		private boolean isRetentionTimeToBeMatch;
		private boolean isAnyMatchFound;

		/**
		 * The tolerances are half-widths. Each one is both subtracted from and added to the
		 * profile value to form the search window.
		 */
		public HTPSearchMatchPrecursoMZAdductPrgBar(
				SLProgressBarDlg theSLProgressBarDlg,
				float thePrecursorMZErrorTolValue,
				boolean theIsRetentionTimeToCheck,
				float theRetentionTimeErrorTolValue, String theSelectedFilePath) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsPrecursoMZErrorTolValue = thePrecursorMZErrorTolValue;
			isRetentionTimeToBeMatch = theIsRetentionTimeToCheck;
			itsRetentionTimeErrorTolValue = theRetentionTimeErrorTolValue;
			itsSelectedFilePath = theSelectedFilePath;
		}

		@Override
		public void run() {
			try {
				// Execute method which performs profile matching.
				this.execute();
				// Exit when the option selected is cancel.
				if (aSLProgressBarDlg.getOption() == 2) {
					return;
				}
				// This step is skipped after a cancel, so a cancelled run never shows the
				// completed state.
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				// When the checkbox is ticked, the dialog closes by itself on completion and the
				// status bar returns to ready.
				if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(
							MSGBundle.getValue("READY"));
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				aSLProgressBarDlg.dispose();
			}
		}

		/**
		 * This runs on the worker thread and writes directly into the profile table. The ion
		 * species column is rewritten for every row.
		 */
		public void execute() {
			// Load HTP search MZ adduct data and create a map.
			HTPSearchPrecursorMZAdductXLSFileParser fileParserL = new HTPSearchPrecursorMZAdductXLSFileParser(
					itsLipidParamXMLParser);
			// result map of precursor m/z & object info
			Map precursorMzObjectInfoMapL = fileParserL.parse(new File(
					itsSelectedFilePath));

			if (fileParserL.getErrorSheetsList().size() > 0) {
				// This flag is set even though nothing was matched, so getIsAnyMatchFound reports
				// true after the incompatible-file message has been shown.
				isAnyMatchFound = true;
				if (aSLProgressBarDlg.isVisible()) {
					aSLProgressBarDlg.dispose();
				}
				// The matching is abandoned if the parser reports any error sheet. No table cell
				// has been changed at this point.
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("INCOMPATIBLE_FILE_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// This cache maps a profile precursor m/z to the ion species it matched. It is filled
			// and read only when matching by m/z alone, because in that mode the result depends on
			// m/z alone. Lookups use exact Float equality.
			Map precursorMzAdductMapL = new TreeMap();
			int matchCounterL = 0;
			int msLevelOneL = 1;
			Iterator iteratorL = null;
			float matchDifferenceL = -1;
			float previousMatchDifferenceL = -1;
			HTPSearchPrecursorMZAdductInfo htpSearchPrecursorMzAdductInfoL = null;
			// Perform matching by Precursor m/z & RT values.
			if (isRetentionTimeToBeMatch) {
				// Every row's ion species cell is cleared first, so MS level 1 rows, rows with an
				// empty precursor m/z and rows with no match all end up blank. A non-numeric MS
				// level or m/z throws, and run() catches the exception and closes the progress
				// dialog.
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// Initialize Ion Species Cell
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// Check for MS Level 2 or more.
					if (Integer.parseInt((String) itsProfileTable.getValueAt(i,
							itsMSLevelColIndex)) > msLevelOneL) {
						String profilePrecursorMzStringValueL = (String) itsProfileTable
								.getValueAt(i, itsPrecursorMZColIndex);
						if (!profilePrecursorMzStringValueL.equals("")) {
							float profilePrecursorMzL = Float
									.parseFloat(profilePrecursorMzStringValueL);
							// The window is inclusive at both ends. A profile m/z of 500.0 with
							// tolerance 0.5 accepts 499.5 through 500.5.
							float profilePrecursorMzFromValueL = profilePrecursorMzL
									- itsPrecursoMZErrorTolValue;
							float profilePrecursorMzToValueL = profilePrecursorMzL
									+ itsPrecursoMZErrorTolValue;
							String profileRetentionTimeStringValueL = (String) itsProfileTable
									.getValueAt(i, itsRetentionTimeColIndex);
							if (!profileRetentionTimeStringValueL.equals("")) {
								float profileRetentionTimeL = Float
										.parseFloat(profileRetentionTimeStringValueL);
								iteratorL = precursorMzObjectInfoMapL.keySet()
										.iterator();
								// The retention time window is inclusive, like the m/z window. A
								// time of 12.0 with tolerance 0.2 accepts 11.8 through 12.2.
								float profileRetentionTimeFromValueL = profileRetentionTimeL
										- itsRetentionTimeErrorTolValue;
								float profileRetentionTimeToValueL = profileRetentionTimeL
										+ itsRetentionTimeErrorTolValue;
								// The best distance and the counter are reset for each row, so one
								// row's match never carries over to the next.
								previousMatchDifferenceL = 0;
								matchCounterL = 0;
								while (iteratorL.hasNext()) {
									float mapPrecursorMzL = ((Float) iteratorL
											.next()).floatValue();
									// Keys below the lower bound fail the inner check and are
									// skipped, and the walk continues toward the window.
									if (mapPrecursorMzL <= profilePrecursorMzToValueL) { // check
																							// if
																							// matches
																							// then
																							// enter
										if (profilePrecursorMzFromValueL <= mapPrecursorMzL
												&& mapPrecursorMzL <= profilePrecursorMzToValueL) {
											matchCounterL++;
											matchDifferenceL = Math
													.abs(profilePrecursorMzL
															- mapPrecursorMzL);
											if (matchCounterL == 1) {
												previousMatchDifferenceL = matchDifferenceL;
												// The float is boxed to Float here, so it matches
												// the Float keys read from this map.
												htpSearchPrecursorMzAdductInfoL = (HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
														.get(mapPrecursorMzL);
												// An empty retention time in the file counts as a
												// match on m/z alone, even while retention time
												// matching is on.
												if (!htpSearchPrecursorMzAdductInfoL
														.getRetentionTime()
														.equals("")) {
													// check for retention time.
													float mapPrecursorMzRetentionTimeL = Float
															.parseFloat(htpSearchPrecursorMzAdductInfoL
																	.getRetentionTime());
													if (profileRetentionTimeFromValueL <= mapPrecursorMzRetentionTimeL
															&& mapPrecursorMzRetentionTimeL <= profileRetentionTimeToValueL) {
														isAnyMatchFound = true;
														itsProfileTable
																.setValueAt(
																		htpSearchPrecursorMzAdductInfoL
																				.getMSMSIonSpecies(),
																		i,
																		itsIonSpeciesColIndex);
													} else {
														// Resetting the counter makes the next in-window key
														// count as the first candidate again, so a near m/z
														// whose retention time falls outside the window does
														// not block a later one.
														matchCounterL = 0; // Reset
																			// the
																			// matchCounter
																			// if
																			// retention
																			// time
																			// not
																			// matches
																			// with
																			// the
																			// input.
													}
												} else {
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(
															htpSearchPrecursorMzAdductInfoL
																	.getMSMSIonSpecies(),
															i,
															itsIonSpeciesColIndex);
												}
											} else {
												// Keys are visited in the map's iteration order, and
												// the search stops once the distance stops
												// shrinking, so the nearest key is chosen. With
												// profile m/z 500.0, tolerance 0.5 and keys 499.6,
												// 499.9, 500.2, the distances are 0.4, 0.1 and 0.2,
												// so 499.9 wins and the loop stops at 500.2.
												if (matchDifferenceL < previousMatchDifferenceL) {
													htpSearchPrecursorMzAdductInfoL = (HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
															.get(mapPrecursorMzL);
													if (!htpSearchPrecursorMzAdductInfoL
															.getRetentionTime()
															.equals("")) {
														// check for retention
														// time.
														float mapPrecursorMzRetentionTimeL = Float
																.parseFloat(htpSearchPrecursorMzAdductInfoL
																		.getRetentionTime());
														if (profileRetentionTimeFromValueL <= mapPrecursorMzRetentionTimeL
																&& mapPrecursorMzRetentionTimeL <= profileRetentionTimeToValueL) {
															// The best distance only moves when the retention
															// time also matches, so a closer key whose retention
															// time falls outside the window is ignored.
															previousMatchDifferenceL = matchDifferenceL;
															isAnyMatchFound = true;
															itsProfileTable
																	.setValueAt(
																			htpSearchPrecursorMzAdductInfoL
																					.getMSMSIonSpecies(),
																			i,
																			itsIonSpeciesColIndex);
														}
													} else {
														previousMatchDifferenceL = matchDifferenceL;
														isAnyMatchFound = true;
														itsProfileTable
																.setValueAt(
																		htpSearchPrecursorMzAdductInfoL
																				.getMSMSIonSpecies(),
																		i,
																		itsIonSpeciesColIndex);
													}
												} else {
													break;
												}
											}
										}
									} else {
										// Stopping at the first key above the upper bound gives
										// correct results only if the parser's map yields its keys
										// in ascending m/z order.
										break;
									}
								} // End of While loop.
							} else {
								// A profile row with no retention time falls back to matching on
								// precursor m/z alone, even while retention time matching is on.
								iteratorL = precursorMzObjectInfoMapL.keySet()
										.iterator();
								previousMatchDifferenceL = 0;
								matchCounterL = 0;
								while (iteratorL.hasNext()) {
									float mapPrecursorMzL = ((Float) iteratorL
											.next()).floatValue();
									if (mapPrecursorMzL <= profilePrecursorMzToValueL) { // check
																							// if
																							// matches
																							// then
																							// enter
										if (profilePrecursorMzFromValueL <= mapPrecursorMzL
												&& mapPrecursorMzL <= profilePrecursorMzToValueL) {
											matchCounterL++;
											matchDifferenceL = Math
													.abs(profilePrecursorMzL
															- mapPrecursorMzL);
											if (matchCounterL == 1) {
												previousMatchDifferenceL = matchDifferenceL;
												isAnyMatchFound = true;
												itsProfileTable
														.setValueAt(
																((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																		.get(mapPrecursorMzL))
																		.getMSMSIonSpecies(),
																i,
																itsIonSpeciesColIndex);
											} else {
												if (matchDifferenceL < previousMatchDifferenceL) {
													previousMatchDifferenceL = matchDifferenceL;
													isAnyMatchFound = true;
													itsProfileTable
															.setValueAt(
																	((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																			.get(mapPrecursorMzL))
																			.getMSMSIonSpecies(),
																	i,
																	itsIonSpeciesColIndex);
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								} // End of While loop.
							}// End of Else.
						}// End of If for check for valid Profile Precursor m/z.
					}// End of If for check for MS Level 2 or more.
				}// End of For for each row in profile.
			}// End of ischeck.
			else { // Only Precursor m/z to be matched.
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// Initialize Ion Species Cell
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// Check for MS Level 2 or more.
					if (Integer.parseInt((String) itsProfileTable.getValueAt(i,
							itsMSLevelColIndex)) > msLevelOneL) {
						String profilePrecursorMzStringValueL = (String) itsProfileTable
								.getValueAt(i, itsPrecursorMZColIndex);
						if (!profilePrecursorMzStringValueL.equals("")) {
							float profilePrecursorMzL = Float
									.parseFloat(profilePrecursorMzStringValueL);
							// Search in the map list if the value is
							// earlier found as match then use the same
							// value otherwise perform the match.
							if (precursorMzAdductMapL
									.containsKey(profilePrecursorMzL)) {
								isAnyMatchFound = true;
								itsProfileTable
										.setValueAt(
												precursorMzAdductMapL.get(
														profilePrecursorMzL)
														.toString(), i,
												itsIonSpeciesColIndex);
							} else {
								iteratorL = precursorMzObjectInfoMapL.keySet()
										.iterator();
								float profilePrecursorMzFromValueL = profilePrecursorMzL
										- itsPrecursoMZErrorTolValue;
								float profilePrecursorMzToValueL = profilePrecursorMzL
										+ itsPrecursoMZErrorTolValue;
								previousMatchDifferenceL = 0;
								matchCounterL = 0;
								while (iteratorL.hasNext()) {
									float mapPrecursorMzL = ((Float) iteratorL
											.next()).floatValue();
									if (mapPrecursorMzL <= profilePrecursorMzToValueL) { // check
																							// if
																							// matches
																							// then
																							// enter
										if (profilePrecursorMzFromValueL <= mapPrecursorMzL
												&& mapPrecursorMzL <= profilePrecursorMzToValueL) {
											matchCounterL++;
											matchDifferenceL = Math
													.abs(profilePrecursorMzL
															- mapPrecursorMzL);
											if (matchCounterL == 1) {
												previousMatchDifferenceL = matchDifferenceL;
												isAnyMatchFound = true;
												itsProfileTable
														.setValueAt(
																((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																		.get(mapPrecursorMzL))
																		.getMSMSIonSpecies(),
																i,
																itsIonSpeciesColIndex);
												// The cache entry is overwritten whenever a closer
												// key is found, so it ends up holding the nearest
												// match.
												precursorMzAdductMapL
														.put(
																profilePrecursorMzL,
																(((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																		.get(mapPrecursorMzL))
																		.getMSMSIonSpecies()));
											} else {
												if (matchDifferenceL < previousMatchDifferenceL) {
													previousMatchDifferenceL = matchDifferenceL;
													isAnyMatchFound = true;
													itsProfileTable
															.setValueAt(
																	((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																			.get(mapPrecursorMzL))
																			.getMSMSIonSpecies(),
																	i,
																	itsIonSpeciesColIndex);
													precursorMzAdductMapL
															.put(
																	profilePrecursorMzL,
																	(((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																			.get(mapPrecursorMzL))
																			.getMSMSIonSpecies()));
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								} // End of While loop.
							}
						}
					}
				}
			}// End of Else.
		}

		public boolean getIsAnyMatchFound() {
			return isAnyMatchFound;
		}
	}

	/**
	 * Reads category, class and sub-class information from the data file
	 * for the selected search type and stores it in the dialog's maps.
	 *
	 * @param searchType the mass spectrometry search type
	 */
	private void prepareCategoryClassSubClassInformation(int searchType) {
		/* Create Class and Subclass Map. */
		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObjL = new CategoryClassSubClassXMLParser();
		// The data file path is resolved against the JVM working directory, not the location of
		// the installation.
		String categoryClassSubClassFileNameL = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
		categoryClassSubClassXmlParserObjL.setSearchType(searchType);
		categoryClassSubClassXmlParserObjL.executeParser(categoryClassSubClassFileNameL);

		// Search type 2 fills only the MS and MS/MS fields. Every other value fills only the MS
		// fields, and each call replaces what the earlier one stored for that type.
		if (searchType == 2) {
			msAndMsmsCategoryClassSubClassNameMap = new HashMap();
			// The HashMap created on the line above is discarded here, because the field is
			// replaced by the parser's map.
			msAndMsmsCategoryClassSubClassNameMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassSubClassMap();
			msAndMsmsCategoryNameClassIndexMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassIndexMap();
			msAndMsmsClassSubClassIndexMap = categoryClassSubClassXmlParserObjL
					.getClassSubClassIndexMap();
			msAndMsmsTotalNoOfClasses = categoryClassSubClassXmlParserObjL
					.getNoOfClasses();
			msAndMsmsTotalNoOfSubClasses = categoryClassSubClassXmlParserObjL
					.getNoOfSubClasses();
		} else {
			msCategoryClassSubClassNameMap = new HashMap();
			msCategoryClassSubClassNameMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassSubClassMap();
			msCategoryNameClassIndexMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassIndexMap();
			msClassSubClassIndexMap = categoryClassSubClassXmlParserObjL
					.getClassSubClassIndexMap();
			msTotalNoOfClasses = categoryClassSubClassXmlParserObjL
					.getNoOfClasses();
			msTotalNoOfSubClasses = categoryClassSubClassXmlParserObjL
					.getNoOfSubClasses();
		}
	}
}
