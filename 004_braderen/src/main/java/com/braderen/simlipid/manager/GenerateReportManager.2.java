package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.report.ReportMSAnnotation;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds the high-throughput HTML report: numbered result pages, an index page linking them, and
 * optional lipid structure images in an image folder beside the pages.
 */
public class GenerateReportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	private Vector itsResultVector;

	private Map itsLipidNoMZIntensityDetailsMap;

	private Map itsLipidNoAbbrMap;

	private Map itsMSIndexLipidNoMap;

	private Map itsMSMSIndexLipidNoMap;

	private Map itsLipidNoExportLipidInfoMap;

	private String itsSelFileName;

	private String itsImgFilePath;

	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;

	/**
	 * Writes the high-throughput search results as paged HTML reports plus an
	 * index page; MS profiles come first, followed by the sorted MS/MS profiles.
	 */
	public void generateHighThroughputReport(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,
			Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension) {

		String aInfoTableString = "<html><body>";

		itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;

		// The last segment of the report folder path also names the report files, e.g.
		// ".../out/Run1" gives "Run1".
		itsSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System
				.getProperty("file.separator")) + 1);

		itsImgFilePath = theReportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");

		String aHTPFileType = "";
		// The peak-list file type is passed to the MS query only when an LC-MS analysis node is
		// selected; otherwise it stays empty.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
		}

		File aImageFolder = new File(itsImgFilePath);

		if (!aImageFolder.exists()) {
			aImageFolder.mkdirs();
		}

		File aReportFile = new File(theReportNameFolderPath + File.separator + itsSelFileName + theFileExtension);

		boolean aIsMSProfilePresent = false;
		boolean aIsMSMSProfilePresent = false;
		boolean isMatchedIonChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();
		boolean isMSLipidStructureChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
		boolean isMSMSLipidStructureChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
		// This is the largest number of lipids exported per MS/MS profile, and it also limits the
		// lipid lists fetched below.
		int aMaxNoOfLipidsToExport = itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue();

		List aProfileNoList = new ArrayList();
		List aMSMSProfileNoList = new ArrayList();

		LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();

		Vector aDataVector = null;

		// separate MS profiles and MS/MS profiles in aProfileNoList and
		// aMSMSProfileNoList
		Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();

		while (aProfileNoIterator.hasNext()) {
			int aProfileNo = (Integer) aProfileNoIterator.next();
			// MS level 0 or 1 marks an MS profile; every other level is treated as MS/MS.
			int aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
			if (aMSLevel == 0 || aMSLevel == 1) {
				aProfileNoList.add(new Integer(aProfileNo));
			} else {
				aMSMSProfileNoList.add(new Integer(aProfileNo));
			}
		}

		if (aProfileNoList.size() > 0) {
			aIsMSProfilePresent = true;
		}

		String aErrTolUnit = "";

		if (aMSMSProfileNoList.size() > 0) {
			aIsMSMSProfilePresent = true;
		}

		// Pages hold MS profiles first, then the sorted MS/MS profiles. Because of this order the
		// MS level changes at most once, so the level-change page break below fires at most once.
		aMSMSProfileNoList = sortHighThroughputMSMSProfiles(aMSMSProfileNoList);

		aProfileNoList.addAll(aMSMSProfileNoList);

		aMSMSProfileNoList = null;

		int aPageNo = 1;

		// Page files are named as the report path without its extension, then "_" and the page
		// number, then the extension. For example, folder "/r/Run1" with ".html" gives
		// "/r/Run1/Run1_1.html".
		String aReportFileToBeExported = aReportFile.toString().substring(0, aReportFile.toString().lastIndexOf("."))
				+ "_" + aPageNo + theFileExtension;

		// Up to 200 rows fit on a page. It drops to 20 when MS/MS profiles are exported with
		// matched ions, because each of those rows carries ion details.
		int aMaxResultsPerPage = 200;

		if (aIsMSMSProfilePresent && isMatchedIonChecked) {
			aMaxResultsPerPage = 20;
		}

		try {

			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aReportFileToBeExported));
			aInfoTableString = aInfoTableString + createHTPPageHeader();
			Map aPageNoProfileNamesListMap = new TreeMap();
			List aUniqueProfileNamesList = new ArrayList();
			List aProfileDataRetentionTimeList = new ArrayList();

			boolean aIsHeadersToWrite = true;
			boolean aIsBlankMSMSRowToWrite = false;
			String aPreviousProfileParentName = "";

			String aProfileName = "";
			String aParentName = "";
			String aFileName = "";
			String aFileType = "";
			String aPreviousFileType = "";
			String aRetentionTime = "";
			int aNoOfRowsToWrite = 1;
			int aNoOfRowsWritten = 0;
			int aStartVal = 0;
			int aEndVal = 0;
			ProfileData aProfileData = null;

			if (aIsMSProfilePresent && isMSLipidStructureChecked) {
				itsMSIndexLipidNoMap = new LinkedHashMap();
			}

			if (aIsMSMSProfilePresent && isMSMSLipidStructureChecked) {
				itsMSMSIndexLipidNoMap = new LinkedHashMap();
			}

			ResultSet aMSMSDataResultSet = null;
			List aLipidNoList = null;
			int aPreviousProfileMSLevel = -1;

			for (int i = 0; i < aProfileNoList.size(); i++) {

				int aProfileNo = (Integer) aProfileNoList.get(i);
				aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileData(aProfileNo);

				aRetentionTime = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getDefaultParameters(aProfileNo).getRetentionTime().trim();
				List aTempProfileDataRetentionTimeList = new ArrayList();
				aProfileName = aProfileData.getProfileName();
				aParentName = aProfileData.getParentName();
				aFileType = aProfileData.getFileType();
				aFileName = "";
				if (aParentName != null && aParentName.length() > 0) {
					aFileName = aProfileName + "(" + aParentName + ")";
				} else {
					aFileName = aProfileName;
				}

				aTempProfileDataRetentionTimeList.add(aProfileData);
				aTempProfileDataRetentionTimeList.add(aRetentionTime);
				boolean aIsDriftTimeAvailable = false;
				if (aProfileData.getProfile_Type() == 4 && aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					aIsDriftTimeAvailable = true;
				}

				int aMSLevel = aProfileData.getMSLevel();
				if (i == 0)
					aPreviousProfileMSLevel = aMSLevel;

				if (aMSLevel == 0 || aMSLevel == 1) {
					aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
							getMSHTPReportColumnNames(aIsDriftTimeAvailable), theFileExtension, aIsDriftTimeAvailable,
							itsGenerateReportHTPSearchResultsParam, aHTPFileType, getMSHTPReportSortOptionsStr());

					if (aDataVector != null) {
						itsResultVector = (Vector) aDataVector.get(0);
						itsLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(
								(List) aDataVector.get(1), itsGenerateReportHTPSearchResultsParam, aMSLevel);
					}
				} else {

					aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo,
							aMaxNoOfLipidsToExport);

					itsLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList,
							itsGenerateReportHTPSearchResultsParam, aMSLevel);

					if (isMatchedIonChecked) {
						itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(
								new Integer(aProfileNo), aLipidNoList);
					}

					itsLipidNoAbbrMap = null;

					if (itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation()) {
						itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);
					}

					aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList,
							aMaxNoOfLipidsToExport, getMSMSHTPReportColumnNames());

					// A blank separator row goes before an MS/MS profile whose parent name or file
					// type differs from the previous one, or whose parent is empty. It is never
					// added directly after freshly written headers.
					if (!aIsHeadersToWrite
							&& (aParentName == null || aParentName == "" || !aParentName.equals(aPreviousProfileParentName)
									|| !aFileType.equals(aPreviousFileType))) {
						aIsBlankMSMSRowToWrite = true;
					} else {
						aIsBlankMSMSRowToWrite = false;
					}

					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;
				}
				if (aMSLevel == 0 || aMSLevel == 1) {
					// An MS profile can add several rows, because several lipids can share the
					// same rank. An MS/MS profile always counts as one row.
					aNoOfRowsToWrite = itsResultVector.size(); // no of rows to
					// export
					// which
					// can be >1
					// cases
					// when at
					// same rank
					// multiple
					// lipids
					// found.
				} else {
					aNoOfRowsToWrite = 1;
				}

				// This profile's rows do not all fit on the current page, so they are written in
				// chunks that fill each page.
				if ((aNoOfRowsWritten + aNoOfRowsToWrite) > aMaxResultsPerPage) {

					if (i == 0) {
						aInfoTableString = aInfoTableString
								+ createHTPPagePrevNextIndexHeaders(false, true, aPageNo, -1, theFileExtension);
					} else {

						// A new page starts only if the current page is exactly full, or if it
						// already has rows and the MS level changed.
						if ((aNoOfRowsWritten == aMaxResultsPerPage)
								|| ((aNoOfRowsWritten > 0) && (aPreviousProfileMSLevel != aMSLevel))) {

							aPageNo++;
							aReportFileToBeExported = aReportFile.toString().substring(0,
									aReportFile.toString().lastIndexOf("."))
									+ "_" + aPageNo + theFileExtension;
							aNoOfRowsWritten = 0;

							// Each new page that holds MS/MS results needs its own column headers
							// and must not begin with a separator row.
							if (aMSLevel != 0 && aMSLevel != 1) {
								aIsHeadersToWrite = true;
								aIsBlankMSMSRowToWrite = false;
							}

							// The finished page is closed before the writer is reopened on the
							// next page file.
							aInfoTableString = aInfoTableString + "</body></html>";
							aBufferedWriter.write(aInfoTableString);
							aBufferedWriter.close();

							aBufferedWriter = new BufferedWriter(new FileWriter(aReportFileToBeExported));
							aInfoTableString = "<html><body>" + createHTPPageHeader();

							if (i == aProfileNoList.size() - 1 && aNoOfRowsToWrite <= aMaxResultsPerPage) {
								aInfoTableString = aInfoTableString
										+ createHTPPagePrevNextIndexHeaders(true, false, aPageNo, -1, theFileExtension);
							} else {
								aInfoTableString = aInfoTableString
										+ createHTPPagePrevNextIndexHeaders(true, true, aPageNo, -1, theFileExtension);
							}
						}
					}

					aStartVal = 0;
					aEndVal = 0;

					while (aEndVal < aNoOfRowsToWrite) {

						// This is the last row index that still fits on the page. For example,
						// with a 200-row limit, 150 rows already written and a start of 0, the end
						// is 49, so a 50-row chunk fills the page.
						aEndVal = aStartVal + aMaxResultsPerPage - 1 - aNoOfRowsWritten;
						if (aEndVal >= aNoOfRowsToWrite) {
							aEndVal = aNoOfRowsToWrite - 1;
						}

						if (aMSLevel != 0 && aMSLevel != 1) {
							aInfoTableString = aInfoTableString
									+ writeMSMSHTPHTMLImageReport(aMaxNoOfLipidsToExport, new File(
											aReportFileToBeExported), aProfileNo, aProfileData, aIsHeadersToWrite,
											aIsBlankMSMSRowToWrite, aErrTolUnit, aMSMSDataResultSet);
							aIsHeadersToWrite = false; // false needed for all
							// MSMS profiles cases.
						} else {
							aInfoTableString = aInfoTableString
									+ writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported),
											aProfileNo, aProfileData, aRetentionTime);
						}

						aNoOfRowsWritten = aNoOfRowsWritten + aEndVal - aStartVal + 1;
						if (!aUniqueProfileNamesList.contains(aFileName)) {
							aUniqueProfileNamesList.add(aFileName);
							aProfileDataRetentionTimeList.add(aTempProfileDataRetentionTimeList);
						}

						// The page is full, so the profiles shown on it are recorded for the
						// index, and fresh lists begin for the next page.
						if (aNoOfRowsWritten == aMaxResultsPerPage) {

							aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileDataRetentionTimeList);
							aUniqueProfileNamesList = new ArrayList();
							aProfileDataRetentionTimeList = new ArrayList();

							// A new page opens only if rows of this profile remain. Otherwise the
							// next profile's checks decide whether to break.
							if (aEndVal < (aNoOfRowsToWrite - 1)) {
								aPageNo++;
								aReportFileToBeExported = aReportFile.toString().substring(0,
										aReportFile.toString().lastIndexOf("."))
										+ "_" + aPageNo + theFileExtension;
								aNoOfRowsWritten = 0;

								if (aMSLevel != 0 && aMSLevel != 1) {
									aIsHeadersToWrite = true;
									aIsBlankMSMSRowToWrite = false;
								}

								aInfoTableString = aInfoTableString + "</body></html>";
								aBufferedWriter.write(aInfoTableString);
								aBufferedWriter.close();

								aBufferedWriter = new BufferedWriter(new FileWriter(aReportFileToBeExported));
								aInfoTableString = "<html><body>" + createHTPPageHeader();

								// The "next" link is left out only when this is the last profile
								// and its remaining rows fit on the new page.
								if (i == aProfileNoList.size() - 1
										&& (aEndVal + aMaxResultsPerPage) >= (aNoOfRowsToWrite - 1)) {
									aInfoTableString = aInfoTableString
											+ createHTPPagePrevNextIndexHeaders(true, false, aPageNo, -1,
													theFileExtension);
								} else {
									aInfoTableString = aInfoTableString
											+ createHTPPagePrevNextIndexHeaders(true, true, aPageNo, -1,
													theFileExtension);
								}

							}
						}
						// The next chunk starts right after the last row written.
						aStartVal = ++aEndVal;
					}

				} else {

					if (i == 0) {
						if (i == aProfileNoList.size() - 1) {
							aInfoTableString = aInfoTableString
									+ createHTPPagePrevNextIndexHeaders(false, false, aPageNo, -1, theFileExtension);
						} else {
							aInfoTableString = aInfoTableString
									+ createHTPPagePrevNextIndexHeaders(false, true, aPageNo, -1, theFileExtension);
						}
					} else {

						// When the results switch from MS to MS/MS, a new page starts even if the
						// current one is not full.
						if ((aNoOfRowsWritten > 0) && (aPreviousProfileMSLevel != aMSLevel)) {

							aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileDataRetentionTimeList);
							aUniqueProfileNamesList = new ArrayList();
							aProfileDataRetentionTimeList = new ArrayList();
							aPageNo++;
							aReportFileToBeExported = aReportFile.toString().substring(0,
									aReportFile.toString().lastIndexOf("."))
									+ "_" + aPageNo + theFileExtension;
							aNoOfRowsWritten = 0;

							if (aMSLevel != 0 && aMSLevel != 1) {
								aIsHeadersToWrite = true;
								aIsBlankMSMSRowToWrite = false;
							}

							aInfoTableString = aInfoTableString + "</body></html>";
							aBufferedWriter.write(aInfoTableString);
							aBufferedWriter.close();

							aInfoTableString = "";

							aBufferedWriter = new BufferedWriter(new FileWriter(aReportFileToBeExported));
							aInfoTableString = "<html><body>" + createHTPPageHeader();

							if (i == aProfileNoList.size() - 1 && aNoOfRowsToWrite <= aMaxResultsPerPage) {
								aInfoTableString = aInfoTableString
										+ createHTPPagePrevNextIndexHeaders(true, false, aPageNo, -1, theFileExtension);
							} else {
								aInfoTableString = aInfoTableString
										+ createHTPPagePrevNextIndexHeaders(true, true, aPageNo, -1, theFileExtension);
							}
						}

					}
					aStartVal = 0;
					// The whole profile fits, so rows 0 to count-1 are written in one go.
					aEndVal = aNoOfRowsToWrite - 1; // decrement by one

					if (aMSLevel != 0 && aMSLevel != 1) {
						aInfoTableString = aInfoTableString
								+ writeMSMSHTPHTMLImageReport(aMaxNoOfLipidsToExport, new File(aReportFileToBeExported),
										aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite,
										aErrTolUnit, aMSMSDataResultSet);
						aIsHeadersToWrite = false; // false needed for all MSMS profiles cases.
					} else {
						aInfoTableString = aInfoTableString
								+ writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported),
										aProfileNo, aProfileData, aRetentionTime);
					}

					aNoOfRowsWritten = aNoOfRowsWritten + aEndVal - aStartVal + 1;
					if (!aUniqueProfileNamesList.contains(aFileName)) {
						aUniqueProfileNamesList.add(aFileName);
						aProfileDataRetentionTimeList.add(aTempProfileDataRetentionTimeList);
					}

					// The profile list is recorded for the index once the page fills or the last
					// profile has been written.
					if (i == aProfileNoList.size() - 1 || (aNoOfRowsWritten == aMaxResultsPerPage)) {
						aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileDataRetentionTimeList);
						aProfileDataRetentionTimeList = new ArrayList();
						aUniqueProfileNamesList = new ArrayList();
					}

				}
				// Each MS/MS profile gets its own result set, so it is closed before the next
				// profile is processed.
				if (aMSMSDataResultSet != null) {
					aMSMSDataResultSet.close();
				}

				aPreviousProfileMSLevel = aMSLevel;
				System.gc();

			}

			// When MS/MS results exist, the last page is closed here. The text is then emptied so
			// the check below does not write it twice.
			if (aIsMSMSProfilePresent) {
				aInfoTableString = aInfoTableString + "</body></html>";
				aBufferedWriter.write(aInfoTableString);
				aBufferedWriter.close();
				aInfoTableString = "";
			}

			// This covers reports with only MS results, whose last page is still open.
			if (aInfoTableString != "") {
				aInfoTableString = aInfoTableString + "</body></html>";
				aBufferedWriter.write(aInfoTableString);
				aBufferedWriter.close();
				aInfoTableString = "";
			}

			// The last page's profiles are recorded only if no earlier step recorded them already.
			if (!aPageNoProfileNamesListMap.containsKey(new Integer(aPageNo))) {
				aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileDataRetentionTimeList);
			}

			// The index page uses the same base name, with the bundle's INDEX label in place of
			// the page number.
			String aIndexPage = aReportFile.toString().substring(0, aReportFile.toString().lastIndexOf("."))
					+ "_" + MenuBundle.getValue("INDEX") + theFileExtension;

			writeHighThroughputReportIndexPage(new File(aIndexPage), aPageNoProfileNamesListMap);

			// These maps were created above only under the same conditions, so these guards must
			// stay in step with those.
			if (aIsMSProfilePresent && isMSLipidStructureChecked) {
				Set aMSLipidNoSet = new HashSet(itsMSIndexLipidNoMap.values());

				ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aMSLipidNoSet,
						itsMSIndexLipidNoMap, isMSLipidStructureChecked, false, false);
				aReportLipids.generateReport();
			}

			if (aIsMSMSProfilePresent && isMSMSLipidStructureChecked) {
				Set aMSMSLipidNoSet = new HashSet(itsMSMSIndexLipidNoMap.values());
				ReportMSMSAnnotation aReportMSMSLipids = new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame,
						aMSMSLipidNoSet, itsMSMSIndexLipidNoMap, isMSMSLipidStructureChecked, false, false);
				aReportMSMSLipids.generateReport();
			}

			itsMSIndexLipidNoMap = null;
			itsMSMSIndexLipidNoMap = null;
			itsLipidNoExportLipidInfoMap = null;

			// If no structure images were written, the empty image folder is removed.
			if (aImageFolder.exists()) {
				// if all Image are deleted then
				// remove directory
				if (aImageFolder.list().length == 0) {
					aImageFolder.delete();
				}
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

	}

}
