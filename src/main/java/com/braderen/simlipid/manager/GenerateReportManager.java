package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.TreeMap;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.text.DecimalFormat;
import java.util.Collections;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import java.io.StringReader;
import com.braderen.product.utility.Utility;
import java.awt.Color;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.gui.GenerateReportMSMSDataResultsDlg;
import java.util.HashMap;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.report.ReportLipidQuantitationAnnotation;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import java.util.Comparator;
import com.braderen.ms.lcms.control.LcmsRawData;

public class GenerateReportManager extends AbstractManager {
   /** The top frame instance */
   private TopFrame itsTopFrame = null;

   private Vector itsResultVector = null;
	private Vector itsDataVector;	
	private Map itsSelRowMap;
	private Map itsLipidNoMZIntensityDetailsMap;
	private Map itsLipidNoAbbrMap;

   private Map itsMSIndexLipidNoMap = null;
	private Map itsMSMSIndexLipidNoMap;

   private Map itsLipidNoExportLipidInfoMap = null;
	
	private String itsSelFileName;

	private String itsImgFilePath							= null;

	private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters = null;
	private ExportMSDataHighlightedResultsParam itsExportMSDataHighlightedResultsParam;

   /** The instance of generate report parameters. */
   private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam = null;
	private int itsRowCounter;

	
	public GenerateReportManager(TopFrame theTopFrame) {
		super(theTopFrame);
		
		itsTopFrame = theTopFrame;
	}

	public void generateMSDataSearchResultsReport() {
		int aProfileNumber = -1;
		// The profile number comes from whichever tree node is active: a selected profile node, or
		// otherwise the LC-MS data analysis node of the active frame.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		} else {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}

		boolean isRetentionDriftTimeAvailable = false;
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);
		// Retention and drift time columns are shown only when the profile type code is 4 and its
		// filter name matches the MSE file filter; any other profile omits them from the report.
		if((((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) && (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
			isRetentionDriftTimeAvailable = true;
		}

		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		aSLProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSDataResultsThread aGenerateReportMSDataResultsThread = new GenerateReportMSDataResultsThread(aSLProgressBarDlg, aProfileNumber, isRetentionDriftTimeAvailable);
		Thread aProcessThread = new Thread(aGenerateReportMSDataResultsThread);
		aProcessThread.start();
		// This call is expected to block until the worker thread closes the dialog; the results
		// dialog read next is created by that thread, so reading it earlier could find it not yet
		// built.
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		GenerateReportMSDataResultsDlg aGenerateReportMSDataResultsDlg = aGenerateReportMSDataResultsThread.getGenerateReportMSDataResultsDlg();
		int aOption = aGenerateReportMSDataResultsDlg.showDlg();

		File aReportFile = null;

		if(aOption == JOptionPane.OK_OPTION) {
			itsSelFileName = aGenerateReportMSDataResultsDlg.getReportFilePath();

			// A missing HTML extension is appended so the written file and the launched page share
			// one name; a name that already ends with it is left unchanged.
			if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
				itsSelFileName += MenuBundle.getValue("DOT_HTML");
			}

			// The suffix step above guarantees a dot, so this branch always strips the ".html"
			// ending, giving the base path for report images, e.g. "out/report.html" becomes
			// "out/report".
			if(itsSelFileName.contains(".")) {
				itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
			} else {
				itsImgFilePath = itsSelFileName;
			}

			GenerateReportParam aGenerateReportParam = aGenerateReportMSDataResultsDlg.getGenerateReportParam();

			boolean aIsImageToBeCreated = aGenerateReportParam.getLipidStructure();
			boolean aIsSpectrumToBeCreated = aGenerateReportParam.getMassSpectrum();

			ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aGenerateReportMSDataResultsDlg.getSelectedLipidNoSet(), aGenerateReportMSDataResultsDlg.getSelectedRowNoLipidNoMap(), aIsImageToBeCreated, aIsSpectrumToBeCreated, true);
			boolean isReoprtToBeGenerated = aReportLipids.generateReport();

			try {
				// Nothing is written, saved or launched when the annotation step reports failure,
				// and no message is shown in that case.
				if(isReoprtToBeGenerated) {
					aReportFile = new File(itsSelFileName);
					writeMSHTMLImageReport(aReportFile, isRetentionDriftTimeAvailable, aGenerateReportMSDataResultsDlg.getTableModel().getDataVector(), aGenerateReportMSDataResultsDlg.getSelectedRowNoLipidNoMap(), aGenerateReportParam);  // selected row No.
					// The chosen report settings are saved after the HTML is written, so a failure
					// while writing leaves the previous settings in place.
					writeObjectToFile(aGenerateReportParam, getMSDataFilePath());
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
				}

				// This runs only when no exception occurred; a failure skips it and is only
				// printed, so the user sees no error dialog.
				System.gc();
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	
	/**
	 * This method export MS data highlighted search results
	 * 
	 * @param theExportMSDataHighlightedResultsParam
	 * @param theProfileNo
	 * @param theResultVector
	 * @param theDataVector
	 * @param theExportMSDataHighlightedResultsFilePath
	 * @param theSelFileName
	 * @param theIsRetentionDriftTimeAvailable
	 */
	public void exportMSDataHighlightedSearchResults(ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam, int theProfileNo, Vector theResultVector, Vector theDataVector, String theExportMSDataHighlightedResultsFilePath, String theSelFileName, boolean theIsRetentionDriftTimeAvailable) {
		itsSelFileName = theSelFileName;
		
		if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			itsSelFileName += MenuBundle.getValue("DOT_HTML");
		}

		if(itsSelFileName.contains(".")) {
			itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
		} else {
			itsImgFilePath = itsSelFileName;
		}

		itsResultVector = theResultVector;
		itsDataVector = theDataVector;
		
		itsSelRowMap = new LinkedHashMap();
		Set aLipidNoSet = new HashSet();

		// Rows are walked by result count while read from the data vector, so both vectors must
		// have at least that many entries. Column 0 holds the selection flag and column 5 the
		// lipid number.
		for(int i = 0; i < theResultVector.size(); i++) {
			Vector aRowDataVector = (Vector) itsDataVector.get(i);

			if(((Boolean) aRowDataVector.get(0)).booleanValue()) {  // selected row No.
				// The map keeps row order, keyed by row index; the lipid set drops duplicates when
				// several rows share one lipid.
				itsSelRowMap.put(new Integer(i), aRowDataVector.get(5));
				aLipidNoSet.add(aRowDataVector.get(5));  // selected lipid No.
			}
		}
		
		itsLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(new ArrayList(aLipidNoSet), theExportMSDataHighlightedResultsParam, 1);
		itsExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;

		boolean aIsImageToBeCreated = itsExportMSDataHighlightedResultsParam.getLipidStructure();
		// Spectra are never drawn for a highlighted results export; only structure images follow
		// the parameter.
		boolean aIsSpectrumToBeCreated = false;
		
		ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap, aIsImageToBeCreated, aIsSpectrumToBeCreated, true);
		boolean isReoprtToBeGenerated = aReportLipids.generateReport();

		try {
			if(isReoprtToBeGenerated) {
				File aReportFile = new File(itsSelFileName);
				writeMSHighlightedResultsHTMLImageReport(aReportFile, theIsRetentionDriftTimeAvailable);
				writeObjectToFile(itsExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			}

			System.gc();
		} catch(Exception theEx) {
			theEx.printStackTrace();
			
			//Setting back to null.
			itsLipidNoExportLipidInfoMap = null;
		}
	}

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
	
	
	/**
	 * Sort HighThroughput Profiles
	 * @param theMSMSProfileNoList List of MS/MS profile no
	 * @return List of sorted profile nos list separated
	 */
	private List sortHighThroughputMSMSProfiles(List theMSMSProfileNoList){
		//profile data - precursor m/z, precursor intensity, retention time, profile no
		GenerateReportProfileData aGenerateReportProfileData = null;
		
		//sorted MS/MS profile no list
		List aSortedMSMSProfileNoList = new ArrayList();
		//profile data list
		List aGenerateReportProfileDataList = new ArrayList();			
		//msms search parameter
		MsmsSearchParameters aMSMSDataSearchParameters = null;
		
		String aParentName = "";
		String aPreviousProfileParentName = "";
		String aProfileName = "";
		String aFileType = "";
		String aPreviousFileType = "";
		
		//profile data
		ProfileData aProfileData = null;
		//profile parameters
		ProfileParameters aDefaultParameter = null;
		
		int aProfileNo;
		
		// Each profile with a parent name is held in the pending group. The group is sorted and
		// written out when the parent or file type changes, when a profile without a parent
		// arrives, or at the last element.
		for(int i = 0; i < theMSMSProfileNoList.size(); i++){
			aProfileNo = ((Integer)theMSMSProfileNoList.get(i)).intValue();
			aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
			aProfileName = aProfileData.getProfileName();
			aParentName = aProfileData.getParentName();
			aFileType = aProfileData.getFileType();
			aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
			
			aGenerateReportProfileData = new GenerateReportProfileData(); //create profile data bean class objects
			aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
			aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
			aGenerateReportProfileData.setProfileNo(aProfileNo);
			// The precursor m/z comes from the MS/MS search parameters, not from the profile
			// defaults, so the comparator can sort on it together with intensity and retention
			// time.
			aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
			aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());
			
			if(aParentName!=null && !aParentName.equals("")){
				// A profile joins the pending group only if both its parent name and file type
				// match the previous profile. The same parent name with a different file type
				// starts a new group.
				if(aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType)){
					aGenerateReportProfileDataList.add(aGenerateReportProfileData);
				}else{					
					if(aGenerateReportProfileDataList.size() > 0){
						// Sorting uses the MS/MS sort-by, then-by and order options, not the MS
						// ones.
						Collections.sort(aGenerateReportProfileDataList, 
							new ProfileComparator(itsGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsOrder()));
						//add sorted profile list in the main list after sorting
						for(int j = 0; j < aGenerateReportProfileDataList.size(); j++){
							aSortedMSMSProfileNoList.add(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo());
							// The list is replaced after its last element has been read. The loop
							// condition then sees size 0 and stops, so no profile is written
							// twice.
							if(j == aGenerateReportProfileDataList.size()-1){
								aGenerateReportProfileDataList = new ArrayList();
							}
						}
					}
					// The profile that ended the old group starts the next one.
					aGenerateReportProfileDataList.add(aGenerateReportProfileData);
				}
			}else{								
				if(aGenerateReportProfileDataList.size() > 0){
					Collections.sort(aGenerateReportProfileDataList, 
						new ProfileComparator(itsGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsOrder()));
					//add sorted profile list in the main list after sorting
					for(int j = 0; j < aGenerateReportProfileDataList.size(); j++){
						aSortedMSMSProfileNoList.add(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo());
						if(j == aGenerateReportProfileDataList.size()-1){
							aGenerateReportProfileDataList = new ArrayList();
						}
					}						
				}
				// The pending group is written out before this profile, so the output keeps the
				// order of the input around profiles without a parent name.
				aSortedMSMSProfileNoList.add(new Integer(aProfileNo)); //add profile no  in the main list without sorting
			}
			
			// The last group has no later profile to close it, so it is written out here. If the
			// last profile has no parent name, it was already written out above.
			if(i == theMSMSProfileNoList.size()-1 && (aParentName!=null && !aParentName.equals("")) && aGenerateReportProfileDataList.size() > 0){
				Collections.sort(aGenerateReportProfileDataList, 
					new ProfileComparator(itsGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsOrder()));
				//add sorted profile list in the main list after sorting
				for(int j = 0; j < aGenerateReportProfileDataList.size(); j++){
					aSortedMSMSProfileNoList.add(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo());
				}
			}
			
			// A null parent name is stored as "" so that equals() on the next pass cannot fail.
			if(aParentName!=null)
				aPreviousProfileParentName = aParentName;
			else
				aPreviousProfileParentName = "";
			aPreviousFileType = aFileType;		
		}
		
	
		return aSortedMSMSProfileNoList;
	}
	
	
	/**
	 * Get MS Column names - SQL
	 * @param theIsDriftTimeAvailable - whether drift time is available
	 * @return MS Column names - SQL
	 */
	private String getMSHTPReportColumnNames(boolean theIsDriftTimeAvailable){
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		
		aColumnNamesStrBuffer.append("LIPIDID, ");
		aColumnNamesStrBuffer.append("MBYZ, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime())
			aColumnNamesStrBuffer.append("RETENTION_TIME, ");
		// DRIFT_TIME is added only when the data has drift time and the user chose to export it.
		if(theIsDriftTimeAvailable && itsGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime())
			aColumnNamesStrBuffer.append("DRIFT_TIME, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity())
			aColumnNamesStrBuffer.append("INTENSITY, ");
		// Ion type adds three columns: COMPOSITION, CHARGE_STATE and ADDUCT.
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()){
			aColumnNamesStrBuffer.append("COMPOSITION, ");
			aColumnNamesStrBuffer.append("CHARGE_STATE, ");
			aColumnNamesStrBuffer.append("ADDUCT, ");
		}
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation())
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass())
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		//remove the trailing separator
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length()-2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}
	
	
	/**
	 * Gets HTP report sort options - SQL
	 * @return HTP report sort options - SQL
	 */
	private String getMSHTPReportSortOptionsStr(){
		// Any order label other than the localized ascending label gives DESC. The same direction
		// is used for both sort keys.
		String aOrderString = "DESC";
		
		if(itsGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
			aOrderString = "ASC";
		
		// Options are matched to localized menu labels, not to column names. Each primary key ends
		// with a comma so that a then-by key can follow. Example: " ORDER BY MBYZ DESC,INTENSITY
		// DESC".
		StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");
		if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString + ",");
		else if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString + ",");
		else if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString + ",");
		else if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS")))
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString + ",");
		
		// With no then-by key, the trailing comma is removed. Example: " ORDER BY MBYZ ASC".
		if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY")))
			aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length()-1, aSortOptionsStrBuffer.length())	;														
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString);
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString);
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString);
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS")))
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString);
		
		return aSortOptionsStrBuffer.toString();
	}
	
	
	/**
	 * Get MS/MS Column names - SQL 
	 * @return MS/MS Column names - SQL 
	 */
	private String getMSMSHTPReportColumnNames(){
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		
		aColumnNamesStrBuffer.append("LIPIDID, ");
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition())
			aColumnNamesStrBuffer.append("COMPOSITION, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass())
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore())
			aColumnNamesStrBuffer.append("SCORE, ");
		//remove the trailing separator
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length()-2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}
	
	
	/**
	 * Create report HTP page headers - previous and next link
	 * @param thePrevLink - boolean - Previous link
	 * @param theNextLink - boolean - Next link
	 * @param thePageNo - page no
	 * @param theHTPProcessID - HTP process id, -1 for links based on the selected file name
	 * @param theFileExtension -  file extension
	 * @return HTML String - for page headers
	 * @throws Exception
	 */
	private String createHTPPagePrevNextIndexHeaders(boolean thePrevLink, boolean theNextLink, int thePageNo, int theHTPProcessID, String theFileExtension) throws Exception{
		String aCellString = "";
		String aHrefLink = "";
		
		String aPrevNextIndexTable = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'><tr>";
		
		if(thePrevLink){
			// Page files are named <base>_<page><ext>. The base is the selected file name when the
			// process id is -1, and otherwise the HTP folder label plus the process id. Example:
			// on page 3, Previous points to base_2.
			if(theHTPProcessID == -1) 
				aHrefLink ="./" + itsSelFileName + "_" + (thePageNo - 1)+theFileExtension;
			else
				aHrefLink ="./" + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") +"_"+theHTPProcessID+"_"+(thePageNo-1) + theFileExtension;
			aCellString = "<th border='0.5' width='60'><a href='" + aHrefLink  + "'>" + MenuBundle.getValue("PREVIOUS") + "</a></th>";
		}
		
		aCellString += "<th border='0.5' align='Right' width='320'><div>" + MenuBundle.getValue("PAGE_NO") + ":- " + (thePageNo) + "(</a></th>";
		
		// The index link always appears and uses the same naming base as the page links.
		if(theHTPProcessID == -1)
			aHrefLink = "./" + itsSelFileName + "_" + MenuBundle.getValue("INDEX")+theFileExtension;
		else
			aHrefLink = "./" + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") +"_"+theHTPProcessID+"_"+MenuBundle.getValue("INDEX") + theFileExtension;
		aCellString += "<th border='0.5' width='75' align='Left'><a href='" + aHrefLink  + "'>" + MenuBundle.getValue("INDEX_PAGE") + "</a></th>";
		aCellString += "<th border='0.5' align='Left'><div>)</div></th>";

		if(theNextLink){
			if(theHTPProcessID == -1)
				aHrefLink ="./" + itsSelFileName + "_" + (thePageNo+1)+theFileExtension;
			else
				aHrefLink ="./" + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") +"_"+theHTPProcessID+"_"+(thePageNo+1) + theFileExtension;;
			aCellString += "<th border='0.5' width='60'><a href='" + aHrefLink  + "' >" + MenuBundle.getValue("NEXT") + "</a></th>";
		}else{
			// With no next page, an empty cell keeps the column layout the same.
			aCellString += "<th border='0.5' width='60'>&nbsp;</th>";
		}
		
		aPrevNextIndexTable += aCellString +"</tr></table></br>";
		
		return aPrevNextIndexTable;
	}
	
	
	/**
	 * Create HTP page header - HTP processing
	 * @return HTP page header
	 * @throws Exception
	 */
	private String createHTPPageHeader() throws Exception{
		return "<table width= '100.0%' align = 'Center' cellpadding = '0.0' cellspacing = '5.0' border = '0.0'><tr><th border = '0.5'><div> " + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table><br/>";
	}
	
	
	/**
	 * Write HTP report project index page - HTP processing
	 * @param theIndexFile - Index file object
	 * @param thePageNoProfileNamesListMap - Map - Key(Page No), Vals(List of [profile data, retention time] lists)
	 */
	private void writeHighThroughputReportIndexPage(File theIndexFile, Map thePageNoProfileNamesListMap){
		// Any failure is only printed, so the caller is never told whether the index file was
		// written.
		try{
			String aCellString = "";
			
			String aInfoTableString = "<html><body>";

			aInfoTableString += createHTPPageHeader();
			
			String aIndexLabelTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
			aCellString = "<th border='0.5'><div>" + MenuBundle.getValue("INDEX_PAGE") + "</div></th>";
			
			aIndexLabelTableString += aCellString + "</tr></table><br/>";
			aInfoTableString += aIndexLabelTableString;
			
			// aCellString starts with the column header row, and every page row is appended to it.
			// The header is written once, in front of all rows.
			aCellString = "<tr><th border='0.5'><div>" + MenuBundle.getValue("PAGE_NO") + "</div></th>";
			aCellString += "<th border='0.5'><div>" + MenuBundle.getValue("FILE_NAME") + "</div></th>";
			aCellString += "<th border='0.5'><div>" + MenuBundle.getValue("PROFILE_NAME") + "</div></th>";
			aCellString += "<th border='0.5'><div>" + MenuBundle.getValue("RETENTION_TIME") +"</div></th></tr>";

			// Pages appear in the map's key iteration order, so a sorted map is needed for
			// ascending page numbers.
			Iterator aPageNoSetIterator = thePageNoProfileNamesListMap.keySet().iterator();
			Integer aPageNo = null;
			List aProfileDataRetentionTimeList = null;
			// Retention times get at least one and at most four decimals. Example: 12.345678
			// becomes 12.3457, and 5 becomes 5.0.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			aInfoTableString += "<table width='60.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
			while(aPageNoSetIterator.hasNext()){
				aPageNo = (Integer)aPageNoSetIterator.next();
				aProfileDataRetentionTimeList = (List)thePageNoProfileNamesListMap.get(aPageNo);
				
				for(int i = 0; i <  aProfileDataRetentionTimeList.size(); i++){
					aCellString += "<tr>"; 
					// Links always use the selected file name and the DOT_HTML extension, whatever
					// the HTP process id.
					aCellString += "<td border='0.5' align='Center' width='70'><a href= '"  + "./" + itsSelFileName + "_" + aPageNo + MenuBundle.getValue("DOT_HTML") + "' > " + aPageNo + " </a></td>";
					// Each entry is a two-element list: element 0 is the ProfileData and element 1
					// is the retention time.
					ProfileData aProfileData = (ProfileData) (((List)aProfileDataRetentionTimeList.get(i))).get(0);
					// A profile with a parent shows the parent under file name and the profile
					// under profile name. Otherwise the profile name fills the file column and the
					// profile column is left blank.
					if(aProfileData.getParentName() != null && aProfileData.getParentName().length() > 0){
						aCellString += "<td border='0.5'> <div> " + aProfileData.getParentName() + " </div></td>";
						aCellString += "<td border='0.5'> <div> " + aProfileData.getProfileName() + " </div></td>";
					}
					else {
						aCellString += "<td border='0.5'> <div> " + aProfileData.getProfileName() + " </div></td>";
						aCellString += "<td border='0.5'>&nbsp</td>";
					}

					// An empty retention time is written as is, because parsing "" as a Double
					// would throw.
					if(((List)aProfileDataRetentionTimeList.get(i)).get(1).toString().length() > 0)
						aCellString += "<td border = '0.5'><div>" + aDecimalFormat.format(new Double((((List)aProfileDataRetentionTimeList.get(i))).get(1).toString().trim())) + "</div></td>"; 
					else	
						aCellString += "<td border = '0.5'><div>" + (((List)aProfileDataRetentionTimeList.get(i))).get(1).toString() + "</div></td>";

					aCellString += "</tr>";
				}
			}
			aInfoTableString += aCellString + "</body></html>";
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theIndexFile));
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();
			
		}
		catch(Exception theEx){
			theEx.printStackTrace();
		}
	}

   /**
    * Generate the MS/HTP Image report in the HTML
    * @param theStartVal start value
    * @param theEndVal end value
    * @param theReportFile report file
    * @param theProfileNo profile no.
    * @param theProfileData profile data
    * @param theRetentionTime Result retention time
    * @return the HTML tables of the report as string
    */
   private String writeMSHTPHTMLImageReport(int theStartVal, int theEndVal, File theReportFile, int theProfileNo,
      ProfileData theProfileData, String theRetentionTime)
   {
      boolean isDriftTimeAvailable = false;

      boolean isMSRetentionTimeChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
      boolean isMSDriftTimeChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
      boolean isMSMByZChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
      boolean isMSIntensityChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
      boolean isNoOfHitsChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
      boolean isMSIonTypeChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
      boolean isMSAbbreviationChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
      boolean isMSLipidStructureChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
      boolean isMSDeltaMassChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
      boolean isMSCategory = itsGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
      boolean isMSFattyAcylsCarbonBond = itsGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
      boolean isMSMainClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
      boolean isMSSubClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
      boolean isMSNoOfDoubleBonds = itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
      boolean isMSNoTripleBonds = itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
      boolean isMSNoCCDoubleBonds = itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
      boolean isMSKEGGID = itsGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();

      DecimalFormat decimalFormat = new DecimalFormat("0.0###");

      String cellString = "<th border='0.5' align='Left'>";
      String hrefLink = "";
      String fileNameScanNameTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'><tr>";
      String infoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

      // Drift time exists only for profile type 4 loaded from an MSE file. Both the header and row
      // loops test this flag, so the column is added or left out in both places together.
      if (theProfileData.getProfile_Type() == 4
            && theProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
      {
         isDriftTimeAvailable = true;
      }

      if (!theReportFile.exists())
      {
         theReportFile = new File(theReportFile.toString());
      }

      try
      {
         String profileName = theProfileData.getProfileName();
         String parentName = theProfileData.getParentName();
         int counter = 0;
         if (parentName == null)
         {
            cellString += "<div>" + MenuBundle.getValue("FILE_NAME") + ": " + profileName
                  + "</div>";
         }
         else
         {
            cellString += "<div>" + MenuBundle.getValue("FILE_NAME") + ": " + parentName
                  + "</div>" + "<div>" + MenuBundle.getValue("SCAN_NAME")
                  + ": " + profileName + "</div>";
         }

         cellString += "<div>" + MenuBundle.getValue("MSLEVEL") + ": "
               + theProfileData.getMSLevel() + "</div>";
         // A non-empty retention time is trimmed and written with 1 to 4 decimals, so "12.345678"
         // becomes "12.3457" and "5" becomes "5.0". An empty value is written as is.
         if (theRetentionTime.length() > 0)
         {
            // Retention time with up to four decimals
            cellString += "<div>" + MenuBundle.getValue("RETENTION_TIME") + ": "
                  + decimalFormat.format(new Double(theRetentionTime.trim())) + "</div>";
         }
         else
         {
            cellString += "<div>" + MenuBundle.getValue("RETENTION_TIME") + ": "
                  + theRetentionTime + "</div>";
         }

         // The file, scan and retention header table is closed here, and cellString is reset to
         // collect the column headers and then the data rows.
         fileNameScanNameTableString = fileNameScanNameTableString + cellString + "</tr></table>";
         cellString = "";

         // The header order below must match the cell order in the row loop, or values land under
         // the wrong headers.
         if (isMSRetentionTimeChecked)
         {
            cellString += "<th border='0.5' bgcolor=#00ffff align='Center' width='110' nowrap='true'><div>"
                  + MenuBundle.getValue("RETENTION_TIME") + "</div>" + "</th>";
         }
         // isDriftTimeAvailable true only for MSE file
         if (isDriftTimeAvailable && isMSDriftTimeChecked)
         {
            cellString += "<th border='0.5' bgcolor=#00ffff align='Center' width='110' nowrap='true'><div>"
                  + MenuBundle.getValue("DRIFT_TIME") + "</div>" + "</th>";
         }
         if (isMSMByZChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("M_BY_Z") + "</div>" + "</th>";
         }
         if (isMSIntensityChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("INTENSITY") + "</div>" + "</th>";
         }
         if (isNoOfHitsChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("NO_OF_HITS") + "</div>" + "</th>";
         }

         if (isMSIonTypeChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='110' nowrap='true'><div>"
                  + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div>" + "</th>";
         }
         if (isMSAbbreviationChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("ABBR") + "</div>" + "</th>";
         }
         if (isMSFattyAcylsCarbonBond)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div>" + "</th>";
         }
         if (isMSNoOfDoubleBonds)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div>" + "</th>";
         }
         if (isMSNoCCDoubleBonds)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div>" + "</th>";
         }
         if (isMSNoTripleBonds)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div>" + "</th>";
         }
         if (isMSCategory)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPID_CAT") + "</div>" + "</th>";
         }
         if (isMSMainClass)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div>" + "</th>";
         }
         if (isMSSubClass)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div>" + "</th>";
         }

         // The plain lipid ID column and the linked structure column exclude each other. In the
         // structure column, the ID is the link text.
         if (!isMSLipidStructureChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPID_ID_LBL") + "</div>" + "</th>";
         }
         if (isMSKEGGID)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("KEGGID") + "</div>" + "</th>";
         }
         if (isMSDeltaMassChecked)
         {
            // The delta mass header shows the error tolerance unit from the search parameters. If
            // there are none, the brackets stay empty.
            MsSearchParameters msDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                  .getMSDataSearchParam(theProfileNo, 4);
            String errTolUnit = "";
            if (msDataSearchParameters != null)
            {
               errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
            }
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' nowrap='true'><div>"
                  + MenuBundle.getValue("DELTA_MASS_HTML") + "(" + errTolUnit + ")" + "</div>"
                  + "</th>";
         }
         if (isMSLipidStructureChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center'><div>"
                  + MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "</div>" + "</th>";
         }

         Vector tempRow = null;
         String experimentalMZStr = "";
         String retentionTimeStr = "";
         String driftTimeStr = "";

         ArrayList ionTypeList = null;
         StringReader ionTypeReader = null;

         String lipidID = "";
         String ionTypeString = "";
         String ionTypeTempStr = "";
         String fileNameStr = "";
         String imageFolderName = "";
         int lipidNo = -1;
         int lipidNoMapIndex = -1;

         File imageFile = null;

         ExportLipidInfo exportLipidInfo = null;
         Map mByZNoOfHitsMap = itsTopFrame.getLipidManager().getLipidModule().getMByZNoOfHitsMap();

         if (itsMSIndexLipidNoMap != null)
         {
            // New lipids are appended to the index map with keys continuing from its current size,
            // so keys 0..n-1 stay dense. With three entries the next lipid gets key 3.
            lipidNoMapIndex = itsMSIndexLipidNoMap.size();
         }

         // Both bounds are inclusive indexes into itsResultVector. Rows with no lipid-info columns
         // may still be read when counter is unused.
         for (int i = theStartVal; i <= theEndVal; i++)
         {
            counter++;
            int vectorIndex = -1;
            // Each result row is read positionally: vectorIndex starts at -1 and every
            // ++vectorIndex takes the next column. Columns exist in the row only for the options
            // that were exported, so the pre-increments below must follow the same option order as
            // the row was built in. Reordering or adding one shifts every later read.
            tempRow = (Vector) itsResultVector.get(i);
            // The last element of a result row is the lipid number
            lipidNo = (Integer) tempRow.get(tempRow.size() - 1);
            // exportLipidInfo is used without a null check by every lipid-info column below. A
            // lipid number absent from the map makes those columns throw.
            exportLipidInfo = (ExportLipidInfo) itsLipidNoExportLipidInfoMap.get(lipidNo);
            cellString += "<tr>";

            lipidID = tempRow.get(++vectorIndex).toString();
            if (isMSMByZChecked || isNoOfHitsChecked)
            {
               // The m/z value is read when either m/z or number of hits is exported, because the
               // hits lookup below is keyed by this string even when the m/z column itself is not
               // shown.
               experimentalMZStr = tempRow.get(++vectorIndex).toString();
            }
            if (isMSRetentionTimeChecked)
            {
               retentionTimeStr = tempRow.get(++vectorIndex).toString();
               // A zero retention time is shown as an empty cell rather than "0". A non-numeric
               // value throws NumberFormatException and ends the report early through the catch.
               if (new Double(retentionTimeStr) == 0.0)
               {
                  cellString += "<td>&nbsp;</td>";
               }
               else
               {
                  cellString += "<td valign='Top'>" + "<div>" + retentionTimeStr + " "
                        + "</div>" + "</td>";
               }
            }
            if (isDriftTimeAvailable && isMSDriftTimeChecked)
            {
               driftTimeStr = tempRow.get(++vectorIndex).toString();
               if (new Double(driftTimeStr) == 0.0)
               {
                  cellString += "<td>&nbsp;</td>";
               }
               else
               {
                  cellString += "<td valign='Top'>" + "<div>" + driftTimeStr + " "
                        + "</div>" + "</td>";
               }
            }
            if (isMSMByZChecked)
            {
               cellString += "<td valign='Top'>" + "<div>" + experimentalMZStr + " "
                     + "</div>" + "</td>";
            }
            if (isMSIntensityChecked)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + tempRow.get(++vectorIndex).toString() + " " + "</div>" + "</td>";
            }
            if (isNoOfHitsChecked)
            {
               // The hits count is looked up by the exact m/z text from the row, so the key must
               // match the map's key character for character. A missing key throws here, and the
               // catch then returns only the empty table start.
               cellString += "<td valign='Top'>" + "<div>"
                     + mByZNoOfHitsMap.get(experimentalMZStr).toString() + " " + "</div>" + "</td>";
            }

            if (isMSIonTypeChecked)
            {
               ionTypeString = tempRow.get(++vectorIndex).toString();

               // This compares references, not contents, so an empty string built at runtime still
               // takes the first branch and yields a cell with just a space.
               if (ionTypeString != "")
               {
                  cellString += "<td valign='Top' nowrap='true'>" + "<div>" + ionTypeString
                        + " " + "</div>"
                        + "</td>";
               }
               else
               {
                  cellString += "<td>&nbsp;</td>";
               }
            }
            if (isMSAbbreviationChecked)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + tempRow.get(++vectorIndex).toString() + "</div>" + "</td>";
            }
            if (isMSFattyAcylsCarbonBond)
            {
               String carbonDoubleBondStr = "";
               // Counts of -1 mean unknown. With carbons 18 and double bonds 2 the cell reads
               // "18:2". With only carbons 18 known it reads "18:". With both unknown the cell
               // stays empty.
               if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
               {
                  if (exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                  {
                     carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
                  }
                  carbonDoubleBondStr += ":";
                  if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                  {
                     carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
                  }
               }
               cellString += "<td valign='Top'>" + "<div>" + carbonDoubleBondStr
                     + "</div>"
                     + "</td>";
            }
            if (isMSNoOfDoubleBonds)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getTotalDoubleBondCount() + "</div>" + "</td>";
            }
            if (isMSNoCCDoubleBonds)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div>" + "</td>";
            }
            if (isMSNoTripleBonds)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getTotalTripleBondCount() + "</div>"
                     + "</td>";
            }
            if (isMSCategory)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getCategory() + "</div>"
                     + "</td>";
            }
            if (isMSMainClass)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getMainClass() + "</div>"
                     + "</td>";
            }
            if (isMSSubClass)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getSubClass() + "</div>"
                     + "</td>";
            }

            if (!isMSLipidStructureChecked)
            {
               cellString += "<td valign='Top'>" + "<div>" + lipidID + "</div>"
                     + "</td>";
            }
            if (isMSKEGGID)
            {
               cellString += "<td valign='Top'>" + "<div>" + exportLipidInfo.getKEGGID() + "</div>"
                     + "</td>";
            }
            if (isMSDeltaMassChecked)
            {
               cellString += "<td valign='Top'>" + "<div>" + tempRow.get(++vectorIndex).toString()
                     + "</div>" + "</td>";
            }
            if (isMSLipidStructureChecked)
            {
               // Build the image file name and record lipids not yet in the index map
               fileNameStr = "";
               // Lipid number 0 has no structure image, so its row gets an empty cell instead of a
               // link.
               if (lipidNo != 0)
               {
                  fileNameStr =
                        itsImgFilePath
                              + System.getProperty("file.separator")
                              + MenuBundle.getValue("LIPID")
                              + lipidNo
                              + MenuBundle.getValue("JPEG_EXT");

                  // Each lipid number is recorded at most once, however many rows share it. This
                  // needs itsMSIndexLipidNoMap to be non-null whenever the structure column is
                  // exported.
                  if (!itsMSIndexLipidNoMap.containsValue(lipidNo))
                  {
                     itsMSIndexLipidNoMap.put(new Integer(lipidNoMapIndex), new Integer(lipidNo));
                     lipidNoMapIndex++;
                  }
               }
               if (!fileNameStr.equals(""))
               {
                  imageFile = new File(fileNameStr);
                  // Only the image folder's own name is used, so the link works while that folder
                  // sits next to the HTML report.
                  imageFolderName = imageFile.getParentFile().getName();
                  // Relative path from the html report to the image folder
                  hrefLink = "./" +
                        imageFolderName
                              + "/"
                              + MenuBundle.getValue("LIPID")
                              + lipidNo
                              + MenuBundle.getValue("JPEG_EXT");
                  cellString +=
                        "<td valign='Top'>"
                              + "<a href=" + hrefLink + " target='_blank'>"
                              + lipidID + "</a>" + "</td>";
               }
               else
               {
                  cellString += "<td valign='Top'></td>";
               }
               // The row is closed only inside the structure branch. When the structure column is
               // not exported, rows are not given a closing </tr>.
               cellString += "</tr>";
            }
         }
         // The header table goes first, then the data table with its headers and rows, followed by
         // spacing for the next block.
         infoTableString = fileNameScanNameTableString + infoTableString + cellString
               + "</table>" + "<br/><br/><br/>";
         return infoTableString;
      }
      catch (Exception ex)
      {
         // On any failure the exception is printed and the returned string is the result table's
         // opening markup alone, without the header table or rows.
         ex.printStackTrace();
      }
      return infoTableString;
   }	
	
	/**
	 * Write MS/MS data in HTP search result.
	 * 
	 * @return the HTML table fragment for the given profile
	 */
	private String writeMSMSHTPHTMLImageReport(
	int theMaxNoOfLipidsToExport, File theReportFile, 	int theProfileNo,
	ProfileData theProfileData, final boolean theIsHeadersToWrite, 
	final boolean theIsBlankMSMSRowToWrite, String theErrTolUnit, ResultSet theMSMSDataResultSet)
	{
		String aCellString = "";
		String aHrefLink = "";
		String aLabelString = "";
		String aInfoTableString = "";
		if(!theReportFile.exists()) theReportFile = new File(
		theReportFile.toString());
	
		try
		{	
			String aProfileName = theProfileData.getProfileName();
			String aParentName = theProfileData.getParentName();		
			ProfileParameters aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().
			getProfileModule()).getDefaultParameters(theProfileNo);
			int aColumnCounter = -1;
			int aIntensityType = itsGenerateReportHTPSearchResultsParam.getIntensityType();
			boolean aIsMSMSRetentionTimeChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();	
			boolean aIsMSMSExperimentalMByZChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
			boolean aIsMSMSIntensityChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();	
			boolean aIsNoOfHitsChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();	
			boolean aIsMSMSChemicalCompositionChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();	
			boolean aIsMSMSAbbreviationChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();	
			boolean aIsMSMSDeltaMassChecked = 	
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();	
			boolean aIsMSMSLipidScoreChecked = 	
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();	
			boolean aIsMatchedIonChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();	
			boolean aIsMSMSLipidStructureChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();	
			boolean isMSMSCategory = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsCategory();
			boolean isMSMSFattyAcylsCarbonBond = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();	
			boolean isMSMSMainClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMSMSSubClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMSMSNoOfDoubleBonds = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsNoOfDoubleBond();
			boolean isMSMSNoTripleBonds = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsNoOfTripleBond();		
			boolean isMSMSNoCCDoubleBonds = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMSMSKEGGID = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
			
			// A multiplier of 1 leaves intensities absolute when the intensity type is not
			// relative.
			double aMultiplyerForIntensity = 1;
			//relative intensity: scale to the maximum profile intensity
			if(aIntensityType == 1)
			{
				List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().
				getProfileInfo(theProfileNo); 
				List aProfileIntensityList = (List) aMSProfileDataList.get(1);			
				double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);	
				// Relative mode scales every matched-ion intensity so the profile maximum becomes
				// 100, e.g. a maximum of 2000 gives a multiplier of 0.05. An empty intensity list
				// makes Collections.max throw, and the catch below then returns the partial table.
				aMultiplyerForIntensity = 100/aMaxIntensity;			
			}
		
			// Only the first block opens the table and writes the two header rows; later calls
			// return just a row that is appended to the same table.
			if(theIsHeadersToWrite)
			{
				aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
				//write MSMS headers
				itsRowCounter = 1;
				int aNoOfColumnForLipidRank = 0;			
				new Color(0, 255, 255);	
		
				//file name
				aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
				MenuBundle.getValue("FILE_NAME") + " </div></td>";
		
				//scan name
				aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
				MenuBundle.getValue("SCAN_NAME") + " </div></td>";
		
				//MS Level
				aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
				MenuBundle.getValue("MSLEVEL") + " </div></td>";
		
				//Retention Time
				if(aIsMSMSRetentionTimeChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("RETENTION_TIME") + " </div></td>";		
				}
		
				//M/Z
				if(aIsMSMSExperimentalMByZChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("M_BY_Z") + " </div></td>";
				}		
		
				//Intensity
				if(aIsMSMSIntensityChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("INTENSITY") + " </div></td>";		
				}
		
				//No of Hits
				if(aIsNoOfHitsChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("NO_OF_HITS") + " </div></td>";		
				}
		
				if(aIsMSMSChemicalCompositionChecked)
				aNoOfColumnForLipidRank++;
				if(aIsMSMSAbbreviationChecked)
				aNoOfColumnForLipidRank++;
				// Delta mass and score share one cell per rank, so either flag adds only one
				// column.
				if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
				aNoOfColumnForLipidRank++;
				if(aIsMatchedIonChecked)
				aNoOfColumnForLipidRank++;
				if(isMSMSFattyAcylsCarbonBond)
				aNoOfColumnForLipidRank++;
				if(isMSMSNoOfDoubleBonds)
				aNoOfColumnForLipidRank++;	
				if(isMSMSNoCCDoubleBonds)
				aNoOfColumnForLipidRank++;	
				if(isMSMSNoTripleBonds)
				aNoOfColumnForLipidRank++;	
				if(isMSMSCategory)
				aNoOfColumnForLipidRank++;
				if(isMSMSMainClass)
				aNoOfColumnForLipidRank++;
				if(isMSMSSubClass)
				aNoOfColumnForLipidRank++;
				//lipid ID or lipid structure column, one of them is always written
				aNoOfColumnForLipidRank++;
				if(isMSMSKEGGID)
				aNoOfColumnForLipidRank++;
		
				for(int i = 1; i<= theMaxNoOfLipidsToExport; i++)
				{
					// Each rank header spans all the sub-columns counted above, so this count must
					// match the sub-header cells written per rank below and the data cells written
					// per lipid.
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' colspan=' " +
					aNoOfColumnForLipidRank + " '><div> " + 
					MenuBundle.getValue("LIPID_RANK_LABEL") + i + " </div></td>";		
					aColumnCounter = aColumnCounter + aNoOfColumnForLipidRank - 1;
				}
		
				aCellString = aCellString + "</tr><tr>";	
		
				aColumnCounter = -1;	
				aColumnCounter++;//for file name
				aColumnCounter++;//for scan name
				aColumnCounter++;//for MSLevel				
				if(aIsMSMSRetentionTimeChecked)
				aColumnCounter++;
				if(aIsMSMSExperimentalMByZChecked)
				aColumnCounter++;
				if(aIsMSMSIntensityChecked)
				aColumnCounter++;
				if(aIsNoOfHitsChecked)
				aColumnCounter++;
		
				for(int i = 1; i<= theMaxNoOfLipidsToExport; i++)
				{
					if(aIsMSMSChemicalCompositionChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
					}
		
					if(aIsMSMSAbbreviationChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("ABBR") + "</div></th>";	
					}
			
					if(isMSMSFattyAcylsCarbonBond)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";	
					}
			
					if(isMSMSNoOfDoubleBonds)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div></th>";	
					}
			
					if(isMSMSNoCCDoubleBonds)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div></th>";	
					}
					
					if(isMSMSNoTripleBonds)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div></th>";	
					}
			
					if(isMSMSCategory)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPID_CAT") + "</div></th>";	
					}
			
					if(isMSMSMainClass)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div></th>";	
					}
			 
					if(isMSMSSubClass)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div></th>";	
					}
			 
					if(!aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";	
					}
			 
					if(isMSMSKEGGID)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("KEGGID") + "</div></th>";	
					}
				
					if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
					{
						aLabelString = "";
						if(aIsMSMSDeltaMassChecked)
						{
							if(theErrTolUnit.length() > 0)
							{
								aLabelString = aLabelString + MenuBundle.getValue("DELTA_MASS_HTML") + 
								"(" + theErrTolUnit + ")";
							}
							else
							{
								aLabelString = aLabelString + MenuBundle.getValue("DELTA_MASS_HTML");
							}
						} 
				
						if(aIsMSMSLipidScoreChecked)
						{
							if(aLabelString.length() > 0)
							{
								aLabelString = aLabelString + " / ";
							}
							aLabelString =  aLabelString + MenuBundle.getValue("SCORE"); 			 
						}			
						
						// The header is wider and may wrap when no error tolerance unit is given,
						// because the unit is then printed in every data cell instead of once
						// here.
						if(theErrTolUnit.length() <= 0)
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='120' nowrap='false'><div> " + 
						aLabelString + " </div></th>";
						else
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='100' nowrap='true'><div> " + 
						aLabelString + " </div></th>";
					}		  
			   
					if(aIsMatchedIonChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("MATCHED_IONS") + "</div></th>";	
					}
		
					if(aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "</div></th>";	
					}
				}				 
			}
			else
			{
				aInfoTableString = "<tr>";
			}					
			aCellString = aCellString + "</tr>";		  
			itsRowCounter++;
			aColumnCounter = -1;
		
			// Values get at least one and at most four decimals, e.g. 12.345678 prints as
			// "12.3457" and 5 as "5.0".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		
			if(theIsBlankMSMSRowToWrite)
			{
				aCellString = aCellString + "<tr><td align='Center' width ='100'>&nbsp;</td></tr>";	
			}
		
			itsRowCounter++;
			aColumnCounter = -1;		
			aCellString = aCellString + "<tr>";
		
			//file name
			if(aParentName == null)
			{
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
				aProfileName + "</div></td>";
				aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";				
			}
			else
			{
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
				aParentName + "</div></td>";  
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
				aProfileName + "</div></td>"; 
			}
		
			//ms level
			aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
			aDefaultParameter.getMsLevel() + "</div></td>"; 
		
			//ret time
			if(aIsMSMSRetentionTimeChecked)
			{
				// A non-empty retention time string is parsed as a number; an unparsable string
				// throws and ends the table early through the catch below.
				if(aDefaultParameter.getRetentionTime().length() > 0)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aDecimalFormat.format((new Double(aDefaultParameter.getRetentionTime()))) + "</div></td>"; 					
				}
				else
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
				}
			}
		
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			//precursor m/z
			if(aIsMSMSExperimentalMByZChecked)
			{
				// With an error tolerance unit, the precursor m/z comes from the profile defaults;
				// a value of zero or less prints as a blank cell.
				if(theErrTolUnit.length() > 0)
				{
					if(aDefaultParameter.getPrecursorMbyZ() > 0)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
						aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()) + "</div></td>";
					}
					else
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
				else
				{
					// Without an error tolerance unit, the precursor m/z comes from the MS/MS
					// search parameters rather than from the profile defaults. The result is kept
					// so the composition and delta mass steps below can reuse it.
					aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
					.getMSMSDataSearchParam(theProfileNo, 8);
					if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
						aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()) + 
						"</div></td>";
					}
					else
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
			}
			
			//precursor intensity
			if(aIsMSMSIntensityChecked)
			{
				if(aDefaultParameter.getPrecursorIntensity() > 0)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + "</div></td>"; 					
				}
				else
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
				}
			}
		
			if(aIsNoOfHitsChecked)
			{
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
				itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(theProfileNo) + 
				"</div></td>";  
			}
		
			int aLoopCounter = 0;		
			int aLipidNoMapIndex = -1;
			int aLipidNo = 0;
			int aCharge = 0;
			int aCommaIndex = -1;
			// New entries continue from the current map size, so indexes keep increasing across
			// calls instead of overwriting earlier entries.
			if(itsMSMSIndexLipidNoMap != null)
			aLipidNoMapIndex = itsMSMSIndexLipidNoMap.size();
			String aNewComposition = "";
			String aComposition = "";
			String aModestr = "+";	
			String aAdductStr = "";		
			StringReader aIonTypeReader = null;
			ArrayList aIonTypeList = null;
			File aImageFile = null;
			ExportLipidInfo aExportLipidInfo = null;		
		
			//adduct, polarity and charge for the ion type label
			if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition())
			{
				if(aMSMSDataSearchParameters == null)
				{
					aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
					.getMSMSDataSearchParam(theProfileNo, 8);
				}
				if(aMSMSDataSearchParameters != null)
				{
					aModestr = "+";
					aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
					// The polarity is compared with the localized "negative" label. Any other
					// value keeps the positive sign and the positive-mode adduct.
					if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					{
						aModestr = "-";
						aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
					}
					// The charge is parsed from a string, and a non-numeric charge throws into the
					// catch below.
					aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				}
			}
			
			int aMIndex = -1;
			StringBuffer aAdductStringBuffer = null;
				
			//loop through the lipids, at most theMaxNoOfLipidsToExport
			while(theMSMSDataResultSet.next())
			{	
				String aLipidID = theMSMSDataResultSet.getString("LIPIDID");		
					
				aLipidNo = theMSMSDataResultSet.getInt("LIPIDNO");
				// When any per-lipid info column is enabled, the map must hold an entry for every
				// lipid number in the result set.
				aExportLipidInfo = (ExportLipidInfo)itsLipidNoExportLipidInfoMap.get(aLipidNo);
				
				aLabelString = "";		
				if(aIsMSMSChemicalCompositionChecked)
				{
					aNewComposition = "";
					aComposition = theMSMSDataResultSet.getString("COMPOSITION");
					if(aAdductStr.length() > 0)
					{
						//replace the 'M' in the adduct with the composition
						aMIndex = aAdductStr.indexOf('M');
						if(aMIndex != -1)
						{
							aAdductStringBuffer = new StringBuffer(aAdductStr);				
							aNewComposition = aAdductStringBuffer.substring(0, aMIndex) + 
							aComposition + aAdductStringBuffer.substring(aMIndex + 1, 
							aAdductStringBuffer.length());
						}
						else
						{
							aNewComposition = aComposition;
						}
					}
					else
					{
						aNewComposition = aComposition;
					}
			
					String aIonTypeTempStr = aNewComposition + "<sup>" + aCharge + 
					aModestr + "</sup>";
			 
					if(aIonTypeTempStr != "")
					{
						aLabelString = aLabelString + aIonTypeTempStr;
					}
					// When the label has a comma, its first and last characters and the comma
					// itself are dropped, e.g. "[A,B]" becomes "AB".
					aCommaIndex = aLabelString.indexOf(',');
					if(aCommaIndex != -1)
					{
						aLabelString = aLabelString.substring(1, aCommaIndex) + 
						aLabelString.substring(aCommaIndex + 1, aLabelString.length() -1);
					}
					aCellString = aCellString + "<td border='0.5' valign='Top' nowrap='true'><div>" + 
					aLabelString + "</div></td>";
				}
		
				if(aIsMSMSAbbreviationChecked)
				{
					// The abbreviation map must hold every lipid number returned, or toString
					// fails and the rest of the table is lost.
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					itsLipidNoAbbrMap.get(new Integer(aLipidNo)).toString() + 
					"</div></td>";
				}			
		
				if(isMSMSFattyAcylsCarbonBond)
				{
					String aCarbonDoubleBondStr = "";       
					// A count of -1 means unknown. For example, 18 carbons and 1 double bond give
					// "18:1", an unknown carbon count with 2 double bonds gives ":2", and both
					// unknown give an empty cell.
					if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || 
					aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1 )
					{
						if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1 )
						aCarbonDoubleBondStr = aCarbonDoubleBondStr + 
						aExportLipidInfo.getFattyAcylsCarbonCount();
				    
						aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
						if( aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1 )
						aCarbonDoubleBondStr = aCarbonDoubleBondStr + 
						aExportLipidInfo.getFattyAcylsDoubleBondCount();
					}
			           
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
					aCarbonDoubleBondStr + "</div></td>";
				}	       
		
				if(isMSMSNoOfDoubleBonds)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
					aExportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
				}				   
		
				if(isMSMSNoCCDoubleBonds)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
				}	
		
				if(isMSMSNoTripleBonds)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getTotalTripleBondCount() + "</div></td>";
				}	           	           
								
				if(isMSMSCategory)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getCategory() + "</div></td>"; 	
				}
		
				if(isMSMSMainClass)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getMainClass() + "</div></td>"; 	
				}
				
				if(isMSMSSubClass)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getSubClass() + "</div></td>"; 	
				}
				
				if(!aIsMSMSLipidStructureChecked)
				{	
					aCellString = aCellString + "<td border='0.5' valign='Top' nowrap='true'><div>" + 
					aLipidID + "</div></td>";  
				}				
				
				if(isMSMSKEGGID)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getKEGGID() + "</div></td>"; 	
				}
				
				if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
				{
					aLabelString = "";	
					if(aIsMSMSDeltaMassChecked)
					{
						String aMSMSDeltaMass = null;
						// With a unit, the unit is already in the header, so the value is bare.
						// Otherwise the search parameter unit is appended to each value, e.g.
						// "0.0021 Da".
						if(theErrTolUnit.length() > 0)
						{
							aMSMSDeltaMass = aDecimalFormat.format(theMSMSDataResultSet.getDouble("DELTAMASS"));
						}
						else if(aMSMSDataSearchParameters != null)
						{					    
							aMSMSDeltaMass = aDecimalFormat.format(theMSMSDataResultSet.
							getDouble("DELTAMASS")) + " "  + 
							aMSMSDataSearchParameters.getPrecursorIonUnit();				   
						}
						else
						{
							// The parameters are fetched only for this cell and reset afterwards,
							// so the next lipid fetches them again and the null check above keeps
							// taking this branch.
							aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().
							getMSMSDataSearchParam(theProfileNo, 8);
							aMSMSDeltaMass = aDecimalFormat.format(theMSMSDataResultSet.getDouble
							("DELTAMASS")) + " " + 
							aMSMSDataSearchParameters.getPrecursorIonUnit();
							aMSMSDataSearchParameters = null;
						}	 
				 
						if(aMSMSDeltaMass.length() > 0)
						{
							aLabelString = aLabelString + aMSMSDeltaMass;
						}
					}			
			    
					if(aIsMSMSLipidScoreChecked)
					{
						String aMSMSLipidScore = aDecimalFormat.format(theMSMSDataResultSet.getDouble("SCORE"));			  
						if(aMSMSLipidScore.length() > 0)
						{
						    if(aLabelString.length() > 0)
						    {
						    	// Delta mass and score share one cell, separated by a blank line.
						    	aLabelString = aLabelString + "<br/><br/>";
						    }
						    aLabelString =  aLabelString + aMSMSLipidScore;			
						}
					} 
			
					if(theErrTolUnit.length() <= 0)
					aCellString = aCellString + "<td border='0.5' valign='Top' width='120' nowrap='true'><div>" + 
					aLabelString + "</div></td>";
					else
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aLabelString + "</div></td>";	
				}
		  
				if(aIsMatchedIonChecked)
				{
					String aMatchedIonString = 
					(String)itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
					if(aIntensityType == 1)
					{
						// In relative mode, the intensities in the matched-ion text are rescaled
						// with the same multiplier as the profile.
						aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative
						(aMatchedIonString, aMultiplyerForIntensity);
					}				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aMatchedIonString + "</div></td>";
				}
			
				if(aIsMSMSLipidStructureChecked)
				{
					String aFileName = "";
					// Lipid number 0 gets no image, so its structure cell stays blank.
					if(aLipidNo!=0)
					{
						aFileName = itsImgFilePath + System.getProperty("file.separator") + 
						MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						// Each lipid number is recorded only once, no matter how many rows or
						// profiles contain it.
						if(!itsMSMSIndexLipidNoMap.containsValue(aLipidNo))
						{
							itsMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), 
							new Integer(aLipidNo));
							aLipidNoMapIndex++;
						} 
					}
		  
					aImageFile = new File(aFileName);
					if(!aFileName.equals(""))
					{
						String aImageFolderName = aImageFile.getParentFile().getName();
						// The link is relative to the image folder's own name, so it resolves only
						// if the report file sits next to that folder.
						aHrefLink = "./" + aImageFolderName + "/" + 
						MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT"); 
						aCellString = aCellString + "<td border='0.5' valign='Top'><a href=" + 
						aHrefLink + " target='_blank'>" + aLipidID + "</a></td>";
					}
					else
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}	
				}
				
				// Only the first theMaxNoOfLipidsToExport rows are used; later rows in the result
				// set are left unread.
				if(++aLoopCounter == theMaxNoOfLipidsToExport )
				{
					break;
				}
			}
			//fill the remaining lipid rank columns with blank cells
			if(aLoopCounter<theMaxNoOfLipidsToExport)
			{
				for(int k=0; k<(theMaxNoOfLipidsToExport - aLoopCounter); k++)
				{
					if(aIsMSMSChemicalCompositionChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(aIsMSMSAbbreviationChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(!aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}  			    
					if(aIsMatchedIonChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSFattyAcylsCarbonBond)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSNoOfDoubleBonds)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSNoCCDoubleBonds)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSNoTripleBonds)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSCategory)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSMainClass)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSSubClass)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSKEGGID)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
			}		
			// The row is closed here, and the returned fragment always ends with "</html>",
			// whether or not headers were written.
			aInfoTableString += aCellString + "</tr></html>";		
			return aInfoTableString;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aInfoTableString;	
	}

    /**
     * Method to generate an HTML report containing search results and
     * optional png files for identified lipid structures and fragmentation.
     * Depending upon the user input (i.e. user selections in dialog)
     * image file paths are embedded in HTML.
     *
     */
    public void generateMSMSDataSearchResultsReport() {
        //Determine the profile number for which MSMS results are exported
        int aProfileNumber = -1;

        // When a profile node is selected, the profile number comes from the active profile node.
        // Otherwise it comes from the active LC-MS analysis node. Either way the profile number is
        // read from TopFrame.ACTIVE_FRAME, not from the selected node itself.
        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        } else {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()
                    .getProfileNumber();
        }

        SLProgressBarDlg aSLProgressBarDlg =
                new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                        MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));

        // The stop and close buttons are disabled so the user cannot dismiss the progress dialog
        // before the results dialog exists.
        aSLProgressBarDlg.disableStopOrCloseButton();

        GenerateReportMSMSDataResultsThread aGenerateReportMSMSDataResultsThread =
                new GenerateReportMSMSDataResultsThread(aSLProgressBarDlg, aProfileNumber);

        Thread aProcessThread = new Thread(aGenerateReportMSMSDataResultsThread);

        aProcessThread.start();

        // The dialog must be constructed by the worker thread before showDlg() is used below. The
        // code relies on showSLProgressBarDlg() returning only once that thread has finished and
        // closed the progress dialog.
        aSLProgressBarDlg.showSLProgressBarDlg();

        GenerateReportMSMSDataResultsDlg aGenerateReportMSMSDataResultsDlg = aGenerateReportMSMSDataResultsThread.getGenerateReportMSMSDataResultsDlg();


        //Show the dialog
        int aOption = aGenerateReportMSMSDataResultsDlg.showDlg();

        File aReportFile = null;
        //Check for user response, process only if user clicks on "OK"
        //button
        if (aOption == JOptionPane.OK_OPTION) {
            //Get the report file path from the dialog
            itsSelFileName = aGenerateReportMSMSDataResultsDlg.getReportFilePath();

            // The .html extension is forced so the image base path derived below always has an
            // extension to strip.
            if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                //We need to modify the file extension
                itsSelFileName += MenuBundle.getValue("DOT_HTML");
            }

            //Base name for image files is the report file name without its extension.
            if (itsSelFileName.contains(".")) {
                // This strips the last extension, so a report named "run1.html" gives the image
                // base path "run1". A dot inside a folder name is also treated as an extension
                // when the file name itself has none.
                itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
            } else {
                itsImgFilePath = itsSelFileName;
            }

            //TODO : Replace table data vector with map
            itsDataVector = ((PDefaultTableModel)aGenerateReportMSMSDataResultsDlg.getTable().getModel()).getDataVector();

            // A LinkedHashMap keeps the selected rows in table display order, so the report lists
            // lipids in the order shown.
            itsSelRowMap = new LinkedHashMap();
            // A set collapses duplicate lipid identifiers that appear on several selected rows.
            Set aLipidNoSet = new HashSet();
            //Iterate through the table model rows to collect the selected lipids in display order
            for (int i = 0; i < itsDataVector.size(); i++) {
                Vector aRowDataVector = (Vector)itsDataVector.get(i);

                //Check for row selection checkbox
                if (((Boolean)aRowDataVector.get(0)).booleanValue()) {
                    // Column 0 of each row holds the selection checkbox as a Boolean, and column 4
                    // holds the lipid identifier. The row index is the map key.
                    itsSelRowMap.put(new Integer(i), aRowDataVector.get(4));
                    aLipidNoSet.add(aRowDataVector.get(4));
                }
            }

            itsGenerateReportMSMSDataParameters = aGenerateReportMSMSDataResultsDlg.getGenerateReportMSMSDataParam();
            boolean aIsLipidStructureToBeCreated = itsGenerateReportMSMSDataParameters.getIsLipidStructure();
            boolean aIsFragmentsToBeCreated = itsGenerateReportMSMSDataParameters.getIsLipidFragment();

            //Prepare input parameters for fragment generation
            double aAdductMass = 0.0;
            // These defaults stay in place when fragments are not requested, and they are still
            // passed to the HTML writer.
            double aHydrogenMass = 0.0;
            double aMethylMass = 0.0;
            String aIonMode = "";
            String aAdductName = "";
            String aNewAdductNameForGL = "";
            String aNewAdductNameForGP = "";
            FragmentParamXMLParser aFragmentParamXMLParser = null;

            if (aIsFragmentsToBeCreated) {
                MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                        .getMSMSDataSearchParam(aProfileNumber, 8);

                //Get ion name-mass details
                String aLipidParamFileName = System.getProperty("user.dir")
                        + System.getProperty("file.separator")
                        + MenuBundle.getValue("DATA_FILES_FOLDER")
                        + System.getProperty("file.separator")
                        + FileBundle.getValue("LIPID_PARAMS_FILE");
                LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
                aLipidParamXMLParser.executeParser(aLipidParamFileName);
                Map aIONMassMap = aLipidParamXMLParser.getIonMassMap();
                Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();

                Map aNewIONMassMap = new HashMap();
                Set aIonNameSet = aIONMassMap.keySet();

                Iterator aIt = aIonNameSet.iterator();
                while (aIt.hasNext()) {
                    String aIonName = (String)aIt.next();
                    String aIonMass = (String)aIONMassMap.get(aIonName);
                    String aNewIonName = "[" + aIonName
                            + "]";
                    aNewIONMassMap.put(aNewIonName, aIonMass);
                }
                aIONMassMap.putAll(aNewIONMassMap);

                //Determine adduct mass
                aIonMode = aMSMSDataSearchParameters.getPolarity();
                // Polarity picks which adduct setting applies. Any polarity other than positive is
                // treated as negative.
                if (aIonMode.equals(MenuBundle.getValue("POSITIVE"))) {
                    //Positive : Adduct
                    aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();

                } else {
                    //Negative : Adduct
                    aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
                }

                //Load fragment parameter file
                String aFragmentParamFileName = System.getProperty("user.dir") +
                        System.getProperty("file.separator")
                        + MenuBundle.getValue("DATA_FILES_FOLDER")
                        + System.getProperty("file.separator")
                        + FileBundle.getValue("FRAGMENT_PARAMS_FILE");
                aFragmentParamXMLParser = new FragmentParamXMLParser();
                aFragmentParamXMLParser.executeParser(aFragmentParamFileName);

                //Get fragment adduct names
                Map aGLFragmentAdductNameMap = aFragmentParamXMLParser.getGLFragmentAdductNameMap();
                // The GL fragment adduct names get the same bracket aliasing as the ion masses.
                // When the adduct has no entry, the GL name stays empty rather than failing.
                Map aNewGLFragmentAdductNameMap = new HashMap();
                aIt = aGLFragmentAdductNameMap.keySet().iterator();
                while (aIt.hasNext()) {
                    String aIonName = (String)aIt.next();
                    String aNewIonName = "[" + aIonName
                            + "]";
                    aNewGLFragmentAdductNameMap.put(aNewIonName, (String)aGLFragmentAdductNameMap.get(aIonName));
                }
                aGLFragmentAdductNameMap.putAll(aNewGLFragmentAdductNameMap);

                if (aGLFragmentAdductNameMap.containsKey(aAdductName)) {
                    aNewAdductNameForGL = aGLFragmentAdductNameMap.get(aAdductName).toString();
                }

                Map aGPFragmentAdductNameMap = aFragmentParamXMLParser.getGPFragmentAdductNameMap();
                // The GP fragment adduct names get the same bracket aliasing. When the adduct has
                // no entry, the GP name stays empty.
                Map aNewGPFragmentAdductNameMap = new HashMap();
                aIt = aGPFragmentAdductNameMap.keySet().iterator();
                while (aIt.hasNext()) {
                    String aIonName = (String)aIt.next();
                    String aNewIonName = "[" + aIonName
                            + "]";
                    aNewGPFragmentAdductNameMap.put(aNewIonName, (String)aGPFragmentAdductNameMap.get(aIonName));
                }
                aGPFragmentAdductNameMap.putAll(aNewGPFragmentAdductNameMap);

                if (aGPFragmentAdductNameMap.containsKey(aAdductName)) {
                    aNewAdductNameForGP = aGPFragmentAdductNameMap.get(aAdductName).toString();
                }

                // The adduct name must be a key of the ion mass map, in plain or bracketed form. A
                // missing key makes get() return null and toString() throw, which escapes this
                // method because it lies outside the try block below.
                aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
                aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
                // The methyl mass is taken as an absolute value, so a methyl entry stored with a
                // negative sign still yields a positive mass.
                aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
            }

            ReportMSMSAnnotation aReportMSMSLipids =
                    new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap,
                            aIsLipidStructureToBeCreated, aIsFragmentsToBeCreated, true);
            // The HTML report and the saved parameters are written only when the annotation step
            // reports that it produced something.
            boolean isReportToBeGenerated = aReportMSMSLipids.generateReport();

            //Write the report and save the report parameters
            try {

                if (isReportToBeGenerated) {
                    aReportFile = new File(itsSelFileName);

                    writeMSMSHTMLImageReport(aReportFile, aAdductName, aAdductMass, aHydrogenMass,
                            aMethylMass, aIonMode, aNewAdductNameForGL,
                            aNewAdductNameForGP, aFragmentParamXMLParser);
                    // The dialog settings are saved only after the HTML has been written
                    // successfully, so a failed write leaves the previous settings in place.
                    writeObjectToFile(itsGenerateReportMSMSDataParameters, getMSMSDataFilePath());

                    JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                }
                System.gc();
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }

        }

    }

	/**
	 * Method To Write The HTML Report With Lipid Images For MS Data.
	 * @param theReportFile Report file
	 * @param theIsRetentionDriftTimeAvailable isRetentionDriftTimeAvailable
	 * @param theDataVector Data Vector
	 * @param theSelectedRowNoLipidNoMap Selected row number to LipidNo map
	 * @param theGenerateReportParam GenerateReportParamPojo
	 */
	private void writeMSHTMLImageReport(File theReportFile, boolean theIsRetentionDriftTimeAvailable, Vector theDataVector, Map theSelectedRowNoLipidNoMap, GenerateReportParam theGenerateReportParam)
	{
		if(!theReportFile.exists())
		{
			theReportFile = new File(theReportFile.toString());
		}

		// The image folder is the report path without its extension, e.g. "/out/report.html" gives
		// "/out/report". A name with no '.' makes lastIndexOf return -1 and substring throw; the
		// outer catch then prints it and no file is written.
		String aHTMLFolderPath = theReportFile.getPath().substring(0,theReportFile.getPath().lastIndexOf('.'));

		String aCellString = "";
		// Image src values are relative to the report file, e.g. "report/", so the HTML and its
		// image folder must stay side by side when moved.
		String aRelativePath = theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(
				MenuBundle.getValue("DOT")))+"/";
		String aInfoTableString= "<html><body>";

		Vector aVector = null;
		String aString = "";
		String aTempStr = "";

		boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;			

		try
		{	
			/**
			 * Creating the folder having all the images
			 */
			File aHTMLFolder = new File(aHTMLFolderPath);
			if(!aHTMLFolder.exists())
			{
				aHTMLFolder.mkdirs();
			}

			// FileWriter creates or truncates the report here, before any content is built.
			// Whatever the build step below reaches is what ends up in the file.
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));

			// Any exception while building the HTML is only printed. The string built so far is
			// still written below, so a failure mid-table leaves a truncated report rather than
			// none.
			try
			{							
				// With a null selection map the report holds only "<html><body>".
				if(theSelectedRowNoLipidNoMap!=null)
				{
					List aSelectedLipidNoList = new ArrayList(theSelectedRowNoLipidNoMap.values());
					Map aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(aSelectedLipidNoList, theGenerateReportParam, 1);

					DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
					DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
					DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();

					int aCounter = 0;
					Iterator aSelRowIterator = theSelectedRowNoLipidNoMap.keySet().iterator();
					ExportLipidInfo aExportLipidInfo = null;

					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
					aCellString = "<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr></table>";
					aInfoTableString += aCellString;

					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";                                             
					// When the grandparent is the root, the selected node is the input file
					// itself. Otherwise its parent is the file and the node is a scan, so both are
					// shown.
					if(aSecParent.equals(aRootNode))
					{
                        aCellString = "<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+ aSelectedNode +"</div></th></tr>";
					}
					else
					{
                        aCellString = "<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+ aSelectedNodeParent +"</div><div> "+MenuBundle.getValue("SCAN_NO")+ aSelectedNode +" </div></th></tr>";                                                  
					}
					aInfoTableString += aCellString +"</table>";	

					aCellString = "";
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

					// The header cells must be added in exactly the same order and under the same
					// flags as the row cells in the loop below, or values land under the wrong
					// headings. The lipid ID column is the only one always present.
					if(theGenerateReportParam.getMBYZ())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("M_BY_Z")+" </div></th>";
					}

					if(theGenerateReportParam.getIntensity())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("INTENSITY")+" </div></th>";
					}

					// Retention and drift time columns need both the availability flag and their
					// own option. The row loop repeats this double check.
					if(aIsRetentionDriftTimeAvailable)
					{
						if(theGenerateReportParam.getRetentionTime())
						{
							aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("RETENTION_TIME")+" </div></th>";
						}
						if(theGenerateReportParam.getDriftTime())
						{
							aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("DRIFT_TIME")+" </div></th>";
						}
					}

					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("LIPID_ID_LBL") +"</div></th>";

					if(theGenerateReportParam.getKEGGId())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("KEGGID") +"</div></th>";
					}
					if(theGenerateReportParam.getIonType())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("CHEMICAL_COMPOSITION")+" </div></th>";
					}
					if(theGenerateReportParam.getAbbreviation())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("ABBR")+" </div></th>";
					}

					if(theGenerateReportParam.getCarbonDoubleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div> "+MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+" </div></th>";
					}
					if(theGenerateReportParam.getNoOfCCDoubleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+" </div></th>";
					}	
					if(theGenerateReportParam.getNoOfDoubleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+" </div></th>";
					}	
					if(theGenerateReportParam.getNoOfTripleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+" </div></th>";
					}

					if(theGenerateReportParam.getCategory())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("LIPID_CAT")+" </div></th>";
					}

					if(theGenerateReportParam.getMainClass())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+" </div></th>";
					}	
					if(theGenerateReportParam.getSubClass())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+" </div></th>";
					}
					
					if(theGenerateReportParam.getDeltaMass())
					{
						int aProfileNumber = 0;
						// The profile number comes from the selected node when it is an LC-MS
						// analysis node, otherwise from the active frame's profile node.
						if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) 
						{
							aProfileNumber = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
						}
						else 
						{
							aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
						}
						
						MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(aProfileNumber, 4);
						String aErrTolUnit = "";
						// Without search parameters the unit is empty and the heading ends in
						// "()".
						if (aMSDataSearchParameters != null) {
							aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
						}
						aCellString +="<th border='0.5' bgcolor='#00ffff' align='Center' nowrap='true' ><div> "+MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+" </div></th>";
					}
					
					if(theGenerateReportParam.getLipidStructure())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div> "+MenuBundle.getValue("STRUCTURE")+" </div></th>";
					}

					aInfoTableString += aCellString +"</tr>";

					Integer aInt = null;
					Integer aLipidNo = null;
					int aSelRowNo=-1;
					aVector = null;
					aCellString = "";
					// Rows follow the key order of the selection map, so report order depends on
					// the Map implementation passed in.
					while(aSelRowIterator.hasNext())
					{
						aCounter = aCounter+1;
						aInt = (Integer)aSelRowIterator.next();
						aLipidNo = (Integer)theSelectedRowNoLipidNoMap.get(aInt);
						// A no-hit row (lipid number 0) has no lipid information, so its lipid
						// cells stay blank.
						aExportLipidInfo = (ExportLipidInfo)aLipidNoExportLipidInfoMap.getOrDefault(aLipidNo, new ExportLipidInfo());
						aSelRowNo = aInt.intValue();
						// Each key is a row index into the data vector. The columns read are 1
						// lipid ID, 2 abbreviation, 3 m/z, 4 ion type, 6 intensity, 7 delta mass,
						// 8 category, 9 retention time, 10 drift time.
						aVector = (Vector)theDataVector.get(aSelRowNo);
						aCellString += "<tr>" ;                        
						if(theGenerateReportParam.getMBYZ())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(3)+"</div></td>";
						}
						if(theGenerateReportParam.getIntensity())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(6)+"</div></td>";
						}
						if(aIsRetentionDriftTimeAvailable)
						{
							if(theGenerateReportParam.getRetentionTime())
							{
								// A time of exactly zero is shown as an empty cell instead of "0".
								// A value that does not parse as a double throws and stops the
								// table.
								if(new Double(aVector.get(9).toString()).doubleValue()==0)
								{
									aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
								}
								else
								{
									aCellString +="<td border='0.5' valign='Top'><div>"+aVector.get(9).toString()+"</div></td>";
								}
							}
							if(theGenerateReportParam.getDriftTime())
							{
								if(new Double(aVector.get(10).toString()).doubleValue()==0)
								{
									aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
								}
								else
								{
									aCellString +="<td border='0.5' valign='Top'><div>"+aVector.get(10).toString()+"</div></td>";							
								}
							}
						}
						aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(1)+"</div></td>";
						if(theGenerateReportParam.getKEGGId())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getKEGGID()+"</div></td>";
						}
						if(theGenerateReportParam.getIonType())
						{                                                        
							aString = aVector.get(4).toString();                                                                       
							aTempStr = new String(aString);

							if(aTempStr!=null)
							{
								aCellString +="<td border='0.5' valign='Top' nowrap='true'><div>"+aTempStr+"</div></td>";
							}
							else
							{
								aCellString += "<td border='0.5' valign='Top' nowrap='true'>&nbsp;</td>";
							}
						}

						if(theGenerateReportParam.getAbbreviation())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(2)+"</div></td>";
						}

						if(theGenerateReportParam.getCarbonDoubleBond())
						{  
							String aCarbonDoubleBondStr="";
							// -1 marks an unknown count. Carbon 18 with 2 double bonds gives
							// "18:2", carbon 18 with -1 gives "18:", and both -1 give an empty
							// cell.
							if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)
							{
								if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1)
								{
									aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
								}
								aCarbonDoubleBondStr +=":";
								if(aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)
								{
									aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
								}
							}

							aCellString += "<td border='0.5' valign='Top'><div>"+aCarbonDoubleBondStr+"</div></td>";
						}

						if(theGenerateReportParam.getNoOfCCDoubleBond())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getTotalCarbonDoubleBondCount()+"</div></td>";
						}

						if(theGenerateReportParam.getNoOfDoubleBond())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getTotalDoubleBondCount()+"</div></td>";
						}

						if(theGenerateReportParam.getNoOfTripleBond())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getTotalTripleBondCount()+"</div></td>";
						}

						if(theGenerateReportParam.getCategory())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(8)+"</div></td>";
						}

						if(theGenerateReportParam.getMainClass())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getMainClass()+"</div></td>";
						}

						if(theGenerateReportParam.getSubClass())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getSubClass()+"</div></td>";
						}
						
						if(theGenerateReportParam.getDeltaMass())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(7)+"</div></td>";
						}

						if(theGenerateReportParam.getLipidStructure())
						{
							String aFileName = "";
							// Lipid number 0 never gets an image path built.
							if(!aLipidNo.equals(new Integer(0)))
							{
								aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID")+aLipidNo+MenuBundle.getValue("JPEG_EXT");
							}

							// Existence is checked against the absolute image folder, but the src
							// written is the relative path, so the link only resolves from the
							// report's own location.
							if((new File(aFileName)).exists())
							{
								aFileName = aRelativePath + MenuBundle.getValue("LIPID")+aLipidNo+MenuBundle.getValue("JPEG_EXT");

								aCellString +="<td border='0.5' valign='Top'><img src='"+aFileName+"' align='Left'/></td>";
							}
							else
							{
								aCellString +="<td border='0.5' valign='Top'>&nbsp;</td>";
							}
						}
						aCellString += "</tr>";
					}
					aInfoTableString += aCellString + "</table>";

					//ImageFile Spectrum	
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
					aCellString = ""; 
					if(theGenerateReportParam.getMassSpectrum())
					{
						// The spectrum image is linked without an existence check, unlike the
						// lipid structure images.
						String aFileName = aRelativePath + MenuBundle.getValue("SPECTRUM_IMAGE_NAME")+MenuBundle.getValue("JPEG_EXT");
						aCellString="<tr><th border='0.5' align='Left'><div> "+MenuBundle.getValue("MASS_SPECTRUM")+" </div></th></tr>"+
						"<tr><td border='0.5' valign='Baseline'>"+
								"<img src='"+aFileName+"' align='Left'/></td></tr>";
					}                                        
					aInfoTableString += aCellString + "</table></html></body>";                                               
				}
			}
			catch (Exception theEx) 
			{
				theEx.printStackTrace();
			}

			// This runs even after a failure in the build step, writing whatever HTML was
			// collected.
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();		
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();			
		}
	}

  /**
   * This function writes the HTML report with image table
   * for Mass Spectrometry - Highlighted Results
   * @param theReportFile File
   * @param theIsRetentionDriftTimeAvailable boolean
   */
  private void writeMSHighlightedResultsHTMLImageReport(File theReportFile,
      boolean theIsRetentionDriftTimeAvailable) {
    /**
     * Create a html folder name which contains all the
     * calculated jpeg images for lipids
     */

    File aSvgFile = theReportFile;
    if (!aSvgFile.exists()) {
      aSvgFile = new File(aSvgFile.toString());
    }
    // The image folder path is the report path without its extension; for example
    // "out/report.html" gives "out/report". The path must contain a dot, otherwise substring
    // throws and the outer catch skips writing the file.
    String aHTMLFolderPath = aSvgFile.getPath().substring(0,
                                                          aSvgFile.getPath()
                                                          .lastIndexOf(
        '.'));

    // The profile number stays 0 and the profile name stays empty when none of the branches below
    // assign them. Both values are used later in the header and in the search parameter lookup.
    boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
    int aProfileNumber = 0;
    String aProfileName = "";

    String aCellString = "";

    // The report file name without its extension, plus "/", becomes the relative prefix for image
    // links. For example "report.html" gives "report/", so images resolve next to the HTML file.
    String aParentFileName = aSvgFile.getName().substring(0,
        aSvgFile.getName().lastIndexOf(MenuBundle.getValue("DOT")));

    aParentFileName = aParentFileName + "/";
    String aRelativePath = aParentFileName;

    /**
     * aInfoTableString is used for adding  information in input mass table.
     */
    String aInfoTableString = "<html> <body> <table " +
        "width = '100.0%' align = 'Center' cellpadding = '0.0' cellspacing = '5.0' border= '0.0'>";
    try {
      /**
       * Create the directory, if not exists
       */
      File aHTMLFolder = new File(aHTMLFolderPath);
      // The image folder is created even when no rows are selected, so it exists before any image
      // link points into it.
      if (!aHTMLFolder.exists()) {
        aHTMLFolder.mkdirs();
      }
      /**
       * Add the information about profile name and the selected rows using itsSelRowMap
       */
      try {
        // If no selection map is set, only the opening html and table tags are written, with no
        // closing tags.
        if (itsSelRowMap != null) {
          DefaultMutableTreeNode aSelectedNode =
              itsTopFrame.getProjectGUIPanel().
              getProjectTreePanel().getSelectedNode();
          DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)
              aSelectedNode.
              getParent();
          DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)
              aSelectedNodeParent.getParent();
          DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)
              aSelectedNode.
              getRoot();

          /**
           * If an analysis node is selected then get profile number
           * from the selected node
           */
          if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
              getSelectedNode()
              instanceof LCMSDataAnalysisTreeNode) {
            // An analysis node carries its own profile number, which takes precedence over the
            // active frame's profile.
            aProfileNumber = ( (LCMSDataAnalysisTreeNode)
                               itsTopFrame.getProjectGUIPanel().
                               getProjectTreePanel().getSelectedNode()).
                getProfileNumber();
          }
          else {
            /**
             * Otherwise take the profile number from the active profile
             * tree node, if any.
             */
            if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
              aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode()
                  .getProfileNumber();
            }
            else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
              /**
               * Get the active profile from the scan data panel
               * when a file tree node is active.
               */
              aProfileNumber = TopFrame.ACTIVE_FRAME.getScanDataPanel().
                  getSelectedProfileNo();
              /**
               * Get the profile name
               */
              aProfileName = ( (MSProfileModule) itsTopFrame.
                              getProfileManager().getProfileModule()).
                  getProfileName(aProfileNumber);
            }
          }
          int aCounter = 0;
          int aSelRowNo = -1;
          Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
          Integer aInt = null;
          Integer aLipidNo = null;
          aInfoTableString += "<tr><th border = '0.5' colspan = '2'><div>" +
              MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr> </table>";

          aInfoTableString += "<table width = '100.0%' align = 'Center' cellpadding = '10.0' cellspacing = '5.0' border= '0.0'>";

          // The selected node's grandparent is the root, so the node itself names the input file.
          // Otherwise its parent is the file and the node is the scan.
          if (aSecParent.equals(aRootNode)) {
            aCellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") +
                aSelectedNode + "</div>";
            // With no active profile tree node, this replaces the input file line, so only the
            // scan name is shown.
            if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() == null) {
              aCellString = "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " +
                  aProfileName + "</div>";
            }

          }
          else {
            aCellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") +
                aSelectedNodeParent + "</div>";
            aCellString += "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " +
                aSelectedNode + "</div>";
          }
          aInfoTableString += "<tr><th " +
              "border = '0.5' align = 'Left'> " + aCellString + " </th></tr></table>";

          // Header cells are added in a fixed order, each guarded by its option flag. The data
          // cells in the row loop must use the same flags in the same order, or the columns no
          // longer line up with their headers.
          aInfoTableString +=
              "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'> <tr>";
          /**
           * Add m/z header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
            aCellString = "<div>" + MenuBundle.getValue("M_BY_Z") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add intensity header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
            aCellString = "<div>" + MenuBundle.getValue("INTENSITY") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          // The lipid ID column has no option flag and is always present, both here and in every
          // data row.
          aCellString = "<div>" + MenuBundle.getValue("LIPID_ID_LBL") +
              "</div>";
          aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' " +
              "align='Center' width='80'>" +
              aCellString + "</th>";
          /**
           * Add KEGG ID header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getKEGGId()) {
            aCellString = "<div>" + MenuBundle.getValue("KEGGID") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Check if Retention/Drift time available
           */
          if (aIsRetentionDriftTimeAvailable) {
            /**
             * Add Ret time header if true
             */
            if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
              aCellString = "<div>" + MenuBundle.getValue("RETENTION_TIME") +
                  "</div>";
              aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>" +
                  aCellString +
                  "</th>";
            }
            /**
             * Add Drift Time/ 1/k0 header if true
             */
            if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
              aCellString = "<div>" + MenuBundle.getValue("DRIFT_TIME") +
                  "</div>";
              aInfoTableString +=
                  "<th border = '0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>" +
                  aCellString +
                  "</th>";
            }
          }
          /**
           * Add Ion Type header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getIonType()) {
            aCellString = "<div>" + MenuBundle.getValue("ION_TYPE") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Delta header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
            // The error tolerance unit comes from the search parameters for this profile with the
            // argument 4. When no parameters are found, the header shows empty parentheses, such
            // as "Delta()".
            MsSearchParameters aMSDataSearchParameters =
                itsTopFrame.getLipidManager().getLipidModule().
                getMSDataSearchParam(
                aProfileNumber,
                4);
            String aErrTolUnit = "";
            if (aMSDataSearchParameters != null) {
              aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
            }

            aCellString = "<div>" + MenuBundle.getValue("DELTA_MASS") + "(" +
                aErrTolUnit + ")"
                + "</div>";
            aInfoTableString +=
                "<th border = '0.5' bgcolor='#00ffff' align='Center' nowrap='true'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Lipid Abbr header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
            aCellString = "<div>" + MenuBundle.getValue("ABBR") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Fatty acyls header if true
           */
          if (itsExportMSDataHighlightedResultsParam.
              getCarbonDoubleBondInFattyAcyleChain()) {
            aCellString = "<div>" +
                MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add no. of double bond header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
            aCellString = "<div>" +
                MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }

          /**
           * Add no. of carbon double bond header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
            aCellString = "<div>" +
                MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add no. of triple bond header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
            aCellString = "<div>" + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Lipid Category header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getCategory()) {
            aCellString = "<div>" + MenuBundle.getValue("LIPID_CAT") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Main Class header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getMainClass()) {
            aCellString = "<div>" + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Sublclass header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
            aCellString = "<div>" + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Lipid Structure header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getLipidStructure()) {
            aCellString = "<div>" + MenuBundle.getValue("STRUCTURE") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center'>" +
                aCellString +
                "</th>";
          }

          // The header row closes here. Each selected row then appends its cells and a closing
          // tag.
          aInfoTableString += "</tr><tr>";

          ExportLipidInfo aExportLipidInfo = null;
          Vector aVector = null;
          Integer aInteger = new Integer(0);
          aCellString = "";
          // Each key of the selection map is a row index into the result vector, and its value is
          // the lipid number. The lipid number selects the export info and the structure image.
          while (aSelRowIterator.hasNext()) {
            aCounter++;
            aCellString += "<tr>";

            /**
             * Based on key of the itsSelRowMap loop, and get Export Lipid info from lipidno.
             */
            aInt = (Integer) aSelRowIterator.next();
            aLipidNo = (Integer) itsSelRowMap.get(aInt);
            aExportLipidInfo = (ExportLipidInfo)
                itsLipidNoExportLipidInfoMap.get(aLipidNo);
            aSelRowNo = aInt.intValue();
            // Row vector positions used below are: 0 lipid ID, 1 abbreviation, 2 m/z, 3 ion type,
            // 5 intensity, 6 delta mass, 7 category, 8 retention time and 9 drift time. Positions
            // 0, 1, 2, 5, 6 and 7 are cast to String.
            aVector = (Vector) itsResultVector.get(aSelRowNo);
            /**
             * Add m/z cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(2)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add intensity cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(5)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            aCellString =
                "<td  border= '0.5' valign = 'Top'><div>" +
                ( (String) aVector.get(0)) + "</div></td>";
            aInfoTableString += aCellString;
            /**
             * Add KEGG ID name to cell if true
             */
            if (itsExportMSDataHighlightedResultsParam.getKEGGId()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getKEGGID() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Check if Retention/Drift time available
             */
            if (aIsRetentionDriftTimeAvailable) {
              /**
               * Add Ret time cell in row if true
               */
              if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
                // A retention time of zero prints as a blank cell rather than "0.0". The value
                // must parse as a double; otherwise the inner catch stops the loop and the rows
                // built so far are still written.
                Double aRetentionTime = new Double(aVector.get(8).toString());
                if (aRetentionTime.doubleValue() == 0.0d) {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'>&nbsp;</td>";
                }
                else {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'><div>" +
                      aVector.get(8).toString() + "</div></td>";
                }
                aInfoTableString += aCellString;
              }
              /**
               * Add Drift Time/ 1/k0 cell in row if true
               */
              if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
                // A drift time of zero is shown as an empty cell in the same way, and the same
                // parse rule applies.
                Double aDriftTime = new Double(aVector.get(9).toString());
                if (aDriftTime.doubleValue() == 0.0d) {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'><div> </div></td>";
                }
                else {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'><div>" +
                      aVector.get(9).toString() + "</div></td>";
                }
                aInfoTableString += aCellString;
              }
            }
            /**
             * Add Ion Type cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getIonType()) {
              String aString = aVector.get(3).toString();
              String aTempStr = new String(aString);
              // An empty ion type is replaced by a non-breaking space so the cell still renders
              // with its border.
              if (!aTempStr.equals("")) {
                aCellString =
                    "<td  border= '0.5' valign = 'Top'><div>" +
                    aTempStr + "</div></td>";
              }
              else {
                aCellString = "<td  border= '0.5' valign = 'Top'>&nbsp;" +
                    "</td>";
              }
              aInfoTableString += aCellString;
            }
            /**
             * Add Delta mass cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(6)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Lipid abbr cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(1)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Carbon Double bond in cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.
                getCarbonDoubleBondInFattyAcyleChain()) {
              String aCarbonDoubleBondStr = "";
              // A count of -1 means the value is absent. Carbon 18 and double bonds 2 give "18:2".
              // Carbon 18 alone gives "18:", double bonds 2 alone give ":2", and both absent give
              // an empty cell.
              if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                  aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {

                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                  aCarbonDoubleBondStr +=
                      aExportLipidInfo.getFattyAcylsCarbonCount();
                }
                aCarbonDoubleBondStr += ":";
                if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                  aCarbonDoubleBondStr +=
                      aExportLipidInfo.getFattyAcylsDoubleBondCount();
                }
              }
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aCarbonDoubleBondStr + "</div></td>";
              aInfoTableString += aCellString;

            }
            /**
             * Add no. of double bond cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add no. of carbon double bond cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add no. of triple bond cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getTotalTripleBondCount() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Lipid Category Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getCategory()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(7)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Main Class Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getMainClass()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getMainClass() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Sub Class Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getSubClass() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Lipid Structure Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getLipidStructure()) {
              String aFileName = "";
              // Lipid number 0 has no structure image, so its img tag gets an empty source. Other
              // numbers link to a file inside the relative image folder, built from the "LIPID"
              // prefix, the number and the JPEG extension.
              if (!aLipidNo.equals(
                  aInteger)) {
                aFileName = aRelativePath + MenuBundle.getValue("LIPID") +
                    aLipidNo + MenuBundle
                    .getValue("JPEG_EXT");
              }

              aCellString =
                  "<td  border= '0.5' valign = 'Top'>" +
                  "<img src= '" +
                  aFileName.toString() + "' align='Left'/></td>";
              aInfoTableString += aCellString;
            }
            aInfoTableString += "</tr>";
          }
          aInfoTableString += "</table></body></html>";
        }
      }
      catch (Exception theEx) {
        theEx.printStackTrace();
      }
      /**
       * Write string into a html file
       */
      BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(
          theReportFile));
      aFileWriter.write(aInfoTableString);
      aFileWriter.close();
    }
    catch (Exception theEx) {
      theEx.printStackTrace();
    }

  }

    /**
     * <p>
     * Creates html image report of the selected result table rows. The images of the lipids and their fragments are referenced
     * relative to a folder named after the report file without its extension.
     * </p>
     * 
     * @param theReportFile
     *            the report file
     * @param theAdductName
     *            the adduct name
     * @param theAdductMass
     *            adduct mass
     * @param theHydrogenMass
     *            hydrogen mass
     * @param theMethylMass
     *            The methyl mass
     * @param theIonMode
     *            the ion mode
     * @param theNewAdductNameForGL
     *            the adduct name appended to glycerolipid fragment names
     * @param theNewAdductNameForGP
     *            the adduct name appended to glycerophospholipid fragment names
     * @param theFragmentParamXMLParser
     *            the fragment parameter parser, may be null
     */
    private void writeMSMSHTMLImageReport(File theReportFile, final String theAdductName, final double theAdductMass,
            final double theHydrogenMass, final double theMethylMass, final String theIonMode, final String theNewAdductNameForGL,
            final String theNewAdductNameForGP, final FragmentParamXMLParser theFragmentParamXMLParser)
    {
        Vector aVector;
        int aSelRowNo;
        int aCounter;
        Iterator aSelRowIterator;
        // This is the report file name without its extension, plus "/". It is the relative folder
        // used in every img src. For example, "result.html" gives "result/". A name without the
        // DOT value makes lastIndexOf return -1 and the substring call throw.
        final String aValue =
                theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))
                        + "/";
        // Header start for Search Results
        String aCellString = "";
        String aInfoTableString = "<html><body>";
        String aFragmentInfoTableString = "";
        String aLipidStructureTableString = "";
        Integer aLipidNo = null;
        String aHTMLName;
        DecimalFormat aDecimalFormat;
        // If selected file doesnot exists
        if (!theReportFile.exists())
        {
            theReportFile = new File(theReportFile.toString());
        }

        // This is the full path without the last extension. It is the folder created below, next
        // to the report file. For example, "/out/result.html" gives the folder "/out/result".
        aHTMLName = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        try
        {
            final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
            aCounter = 0;
            // Variable declarations
            String aFragmentName;
            double aFragmentMByZ;
            double aFragmentMass;
            boolean isFragmentToBeAdded;
            double aMFragmentMZ;
            int aOxygenNegativeCount;
            int aNitrogenPositiveCount;
            int aSulfurPositiveCount;
            Integer aInt = null;
            int aOxygenIncludedCount;
            int aMolecule1;
            int aMolecule2;
            int aFragmentType;
            String aHydrogenMoleculeNotation;

            boolean aIsPhosphoOrPhosphoSulphoCholineLipid;
            boolean aIsPhosphoOrPhosphoSulphoCholineLipidForGP;
            // Fragment type codes compared against FragmentsInfo.getFragmentType().
            final int gpC4O3xygenIncludedFragmentType10L = 10;
            final int gpC3O2OxygenIncludedFragmentType40L = 40;
            int carbonCountL = 0;
            final int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
            final int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;
            final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
            final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;
            final int SP_SM_FRAGMENT_TYPE_45 = 45;
            final int faWaxMonoestersFragmentType46L = 46;
            final int faWaxMonoestersFragmentType47L = 47;
            final int faWaxMonoestersFragmentType48L = 48;
            final int faWaxMonoestersFragmentType49L = 49;
            final int faWaxMonoestersFragmentType50L = 50;
            final int faWaxMonoestersFragmentType51L = 51;
            String aSystematicName;
            List aFragmentsInfoList;
            Map aHeadGroupNoSPFragmentVariableListMap;
            FragmentsInfo aFragmentInfoObj;
            int aNoOfFragmnets = 0;
            boolean aIsPositiveIonMode;
            boolean aIsPositiveHydrogenAdduct;
            boolean aIsPositiveAmmoniumAdduct;
            boolean aIsNegativeHydrogenAdduct;
            double aFAAdductMass;
            int fragmentType0L = 0;
            boolean aIsAdditionOfHydrogenRequired;
            boolean aIsSubtractionOfHydrogenRequired;
            boolean aIsFattyAcylsLipid;
            boolean aIsSterolLipid;
            // Positions within each head-group list in the sphingolipid map, used in the
            // U-fragment test.
            final int XkINDEX = 2;
            final int XiINDEX = 0;
            String subClassL;
            List aPCHydrogenAddAdductList = null;
            List aPCHydrogenSubtractAdductList = null;
            // Without a fragment parameter parser, both PC hydrogen lists stay null, and PC
            // fragments get no hydrogen correction.
            if (theFragmentParamXMLParser != null)
            {
                aPCHydrogenAddAdductList = theFragmentParamXMLParser.getPCHydrogenAddList();
                aPCHydrogenSubtractAdductList = theFragmentParamXMLParser.getPCHydrogenSubtractList();
            }

            // create folder
            final File aHTMLFolder = new File(aHTMLName);
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // only shows as missing images.
            if (!aHTMLFolder.exists())
            {
                aHTMLFolder.mkdirs();
            }
            try
            {

                // With no selected rows, only "<html><body>" is written to the file.
                if (itsSelRowMap != null)
                {

                    // The project tree is read from the selected node. If its grandparent is the
                    // root, the selected node is the input file itself. Otherwise the parent is
                    // the file and the selected node is a scan. This assumes the selected node has
                    // both a parent and a grandparent.
                    final DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                    // The lipid numbers of all selected rows are resolved in one call. The map is
                    // then looked up per row by lipid number.
                    final List aSelectedLipidNoList = new ArrayList(itsSelRowMap.values());
                    final Map aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(
                            aSelectedLipidNoList, itsGenerateReportMSMSDataParameters, 2);

                    final DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();

                    final DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();

                    final DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();

                    aSelRowIterator = itsSelRowMap.keySet().iterator();

                    aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    aCellString =
                            "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    aInfoTableString += aCellString;
                    aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    // When the grandparent is the root, only the file name is shown. Otherwise
                    // both the file name and the scan number are shown.
                    if (aSecParent.equals(aRootNode))
                    {
                        aCellString =
                                "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode
                                        + "</div></th></tr>";
                    }
                    else
                    {
                        aCellString =
                                "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent
                                        + "</div><div> " + MenuBundle.getValue("SCAN_NO") + aSelectedNode + " </div></th></tr>";
                    }

                    aInfoTableString += aCellString + "</table>";

                    aCellString = "";
                    int aProfileNumber = -1;

                    // The profile number comes from the active frame's profile node or LC-MS node,
                    // depending on which node type is selected. It keys the search parameter
                    // lookup.
                    if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
                    {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    }
                    else
                    {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                    }
                    MsmsSearchParameters aMSMSDataSearchParameters = null;
                    ExportLipidInfo aExportLipidInfo = null;
                    // The search parameters are needed early only for the unit in the delta mass
                    // header.
                    if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                    {
                        aMSMSDataSearchParameters =
                                itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber, 8);
                    }

                    // With neither structure nor fragment output, all rows go into one shared
                    // table under one header. Otherwise each lipid gets its own header, its own
                    // row, and optional structure and fragment tables.
                    if (!itsGenerateReportMSMSDataParameters.getIsLipidFragment()
                            && !itsGenerateReportMSMSDataParameters.getIsLipidStructure())
                    {
                        aCounter = 0;
                        final Color headerColor = new Color(0, 255, 255);// cyan
                        aCellString +=
                                "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

                        aCellString +=
                                "<tr><th border='0.5' bgcolor='#00ffff' width='70'><div>"
                                        + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";

                        // Add KEGGID in the header
                        if (itsGenerateReportMSMSDataParameters.getKEGGId())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("KEGGID") + "</div></th>";

                        }
                        // Add Experirmental M/Z in the header
                        if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                            + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                        }
                        // Add Theoretical M/Z in the header
                        if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                            + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                        }
                        // Add Chemical Composition in the header
                        if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                        }
                        // Add carbon double bonds for fatty acyl chains in the header
                        if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                        }
                        // Add no of carbon-carbon double bond in the header
                        if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div></th>";
                        }
                        // Add no of double bond in the header
                        if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div></th>";
                        }
                        // Add no of triple bond in the header
                        if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div></th>";
                        }
                        // Add Delta Mass in the header
                        if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                        {
                            String aErrTolUnit = "";
                            // Without search parameters, the unit shows as empty parentheses.
                            if (aMSMSDataSearchParameters != null)
                            {
                                aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                            }
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("DELTA_MASS") + "("
                                            + aErrTolUnit + ")" + "</div></th>";
                        }
                        // Add Category in the header
                        if (itsGenerateReportMSMSDataParameters.getCategory())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("LIPID_CAT") + "</div></th>";
                        }
                        if (itsGenerateReportMSMSDataParameters.getMainClass())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div></th>";
                        }
                        // Add Subclass in the header
                        if (itsGenerateReportMSMSDataParameters.getSubClass())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div></th>";
                        }

                        // Add ranking in the header
                        if (itsGenerateReportMSMSDataParameters.getIsRank())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='50'><div>" + MenuBundle.getValue("LIPID_RANK_LABEL")
                                            + "</div></th>";
                        }
                        // Add Score in the header
                        if (itsGenerateReportMSMSDataParameters.getIsScore())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='60'><div>" + MenuBundle.getValue("LIPID_SCORE_LABEL")
                                            + "</div></th>";
                        }
                        aLipidNo = null;
                        aSelRowNo = -1;
                        aVector = null;

                        aCellString += "</tr>";
                        // In result table for every selected row
                        while (aSelRowIterator.hasNext())
                        {
                            aCellString += "<tr>";
                            aCounter++;
                            // Keys of itsSelRowMap are row indexes into itsResultVector, and
                            // values are lipid numbers. Iteration order follows the map's key set.
                            aInt = (Integer) aSelRowIterator.next();
                            aLipidNo = (Integer) itsSelRowMap.get(aInt);
                            // A lipid missing from the export map gives null here. The optional
                            // columns that read it would then throw and abort the report body.
                            aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                            aSelRowNo = aInt.intValue();
                            // Each result row is a Vector of strings. Index 0 is rank, 1 is lipid
                            // ID, 2 is composition, 3 is experimental m/z, 4 is theoretical m/z, 5
                            // is delta mass, 6 is the sum of RI and 7 is score.
                            aVector = (Vector) itsResultVector.get(aSelRowNo);

                            // Add LipidID(Synonym)
                            aCellString +=
                                    "<td border='0.5' valign='Top'><div>" + (String) aVector.get(1) + "</div>" + "</td>";
                            // Add KEGGID
                            if (itsGenerateReportMSMSDataParameters.getKEGGId())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getKEGGID() + "</div></td>";

                            }
                            // Add Experimental m/z
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(3) + "</div></td>";
                            }
                            // Add Theoretical m/z
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(4) + "</div></td>";
                            }
                            // Add Chemical Composition
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                            {
                                final String aTempStr = new String((String) aVector.get(2));
                                final StringReader aStringReader = new StringReader(aTempStr);
                                if (aTempStr != null)
                                {
                                    aCellString +=
                                            "<td border='0.5' valign='Top'><div>" + aTempStr + "</div></td>";
                                }
                                else
                                {
                                    aCellString += "<td border='0.5' valign='Top'></td>";
                                }
                            }
                            // Add Carbon double bond for fatty acyl chains
                            if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                            {
                                String aCarbonDoubleBondStr = "";
                                // The cell shows "carbons:double bonds", and -1 means unknown. For
                                // example, 18 and 2 give "18:2", 18 and -1 give "18:", and -1 and
                                // -1 give an empty cell.
                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                {
                                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                                    }
                                    aCarbonDoubleBondStr += ":";
                                    if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                    }
                                }
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aCarbonDoubleBondStr + "</div></td>";
                            }
                            // Add no of carbon-carbon double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalCarbonDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of triple bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalTripleBondCount()
                                                + "</div></td>";
                            }

                            // Add DeltaMass
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(5) + "</div></td>";
                            }
                            // Add Category
                            if (itsGenerateReportMSMSDataParameters.getCategory())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getCategory() + "</div></td>";

                            }
                            if (itsGenerateReportMSMSDataParameters.getMainClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getMainClass() + "</div></td>";

                            }
                            // Add Subclass
                            if (itsGenerateReportMSMSDataParameters.getSubClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getSubClass() + "</div></td>";
                            }

                            // Add Rank
                            if (itsGenerateReportMSMSDataParameters.getIsRank())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(0) + "</div></td>";

                            }
                            // Add Score
                            if (itsGenerateReportMSMSDataParameters.getIsScore())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(7) + "</div></td>";

                            }
                            aCellString += "</tr>";
                        }

                        aInfoTableString += aCellString + "</table>";
                    }
                    else
                    {

                        // At least one decimal place and at most four are shown. For example,
                        // 184.07380 prints as "184.0738" and 5 prints as "5.0".
                        aDecimalFormat = new DecimalFormat("0.0###");

                        // If structure or fragment option is selected
                        while (aSelRowIterator.hasNext())
                        {
                            // Add Search Results table
                            aCellString +=
                            "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

                            // The counter restarts per lipid. It only counts table rows and does
                            // not affect the output.
                            aCounter = 0;
                            aCellString +=
                                    "<tr><th border='0.5' bgcolor='#00ffff' width='70'><div>"
                                            + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                            // Add KEGG ID
                            if (itsGenerateReportMSMSDataParameters.getKEGGId())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("KEGGID")
                                                + "</div></th>";

                            }
                            // Add Experimental M/Z
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                                + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                            }
                            // Add Theoretical M/Z
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                                + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                            }
                            // Add Chemical Composition
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                            }
                            // Add carbon double bond for fatty acyl chains
                            if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                            }
                            // Add no of carbon-carbon double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div></th>";
                            }
                            // Add no of double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div></th>";
                            }
                            // Add no of triple bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div></th>";
                            }
                            // Add Delta Mass
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                            {
                                String aErrTolUnit = "";
                                if (aMSMSDataSearchParameters != null)
                                {
                                    aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                                }
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("DELTA_MASS")
                                                + "(" + aErrTolUnit + ")" + "</div></th>";
                            }
                            // Add Category
                            if (itsGenerateReportMSMSDataParameters.getCategory())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("LIPID_CAT")
                                                + "</div></th>";

                            }

                            if (itsGenerateReportMSMSDataParameters.getMainClass())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div></th>";

                            }
                            // Add Subclass
                            if (itsGenerateReportMSMSDataParameters.getSubClass())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div></th>";
                            }

                            // Add ranking in the header
                            if (itsGenerateReportMSMSDataParameters.getIsRank())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("LIPID_RANK_LABEL") + "</div></th>";
                            }
                            // Add Score in the header
                            if (itsGenerateReportMSMSDataParameters.getIsScore())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='60'><div>"
                                                + MenuBundle.getValue("LIPID_SCORE_LABEL") + "</div></th>";
                            }
                            aCounter++;

                            aInt = (Integer) aSelRowIterator.next();
                            aLipidNo = (Integer) itsSelRowMap.get(aInt);
                            aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                            aSelRowNo = aInt.intValue();
                            aVector = (Vector) itsResultVector.get(aSelRowNo);

                            // Get no of fragments for each lipid
                            aNoOfFragmnets =
                                    itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCount(aLipidNo);

                            aCellString += "</tr><tr>";

                            final String aLipidID = (String) aVector.get(1);
                            final String aCategoryName =
                                    itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidNo(aLipidNo);

                            aCellString +=
                                    "<td border='0.5' valign='Top'><div>" + aLipidID + "</div>" + "</td>";

                            // Add KEGG ID
                            if (itsGenerateReportMSMSDataParameters.getKEGGId())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getKEGGID() + "</div></td>";

                            }
                            // Add Experimental m/z
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(3) + "</div></td>";
                            }
                            // Add Theoretical m/z
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(4) + "</div></td>";
                            }
                            // Add Chemical Composition
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                            {
                                final String aTempStr = new String((String) aVector.get(2));
                                final StringReader aStringReader = new StringReader(aTempStr);
                                if (aTempStr != null)
                                {
                                    aCellString +=
                                            "<td border='0.5' valign='Top'><div>" + aTempStr + "</div></td>";
                                }
                                else
                                {
                                    aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
                                }
                            }
                            // Add carbon double bond of fatty acyl chain
                            if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                            {
                                String aCarbonDoubleBondStr = "";
                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                {
                                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                                    }
                                    aCarbonDoubleBondStr += ":";
                                    if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                    }
                                }
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aCarbonDoubleBondStr + "</div></td>";
                            }
                            // Add no of carbon-carbon double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalCarbonDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of triple bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalTripleBondCount()
                                                + "</div></td>";
                            }
                            // Add Delta Mass
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(5) + "</div></td>";
                            }
                            // Add Category
                            if (itsGenerateReportMSMSDataParameters.getCategory())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getCategory() + "</div></td>";

                            }
                            if (itsGenerateReportMSMSDataParameters.getMainClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getMainClass() + "</div></td>";

                            }
                            // Add Subclass
                            if (itsGenerateReportMSMSDataParameters.getSubClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getSubClass() + "</div></td>";

                            }

                            // Add Rank
                            if (itsGenerateReportMSMSDataParameters.getIsRank())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(0) + "</div></td>";

                            }
                            // Add Score
                            if (itsGenerateReportMSMSDataParameters.getIsScore())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(7) + "</div></td>";

                            }
                            // Add Structure
                            aCellString += "</tr></table><br/>";
                            if (itsGenerateReportMSMSDataParameters.getIsLipidStructure())
                            {
                                aLipidStructureTableString =
                                        "<table width='80.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

                                // Add Lipid Structure Column
                                aLipidStructureTableString +=
                                        "<tr><th border='0.5' bgcolor='#00ffff' width='80'><div> "
                                                + MenuBundle.getValue("STRUCTURE") + "</div></th></tr>";
                                String aFileName = "";
                                // Lipid number 0 has no structure image. The empty name then fails
                                // the exists check below, and an empty cell is written.
                                if (!aLipidNo.equals(new Integer(0)))
                                {
                                    aFileName =
                                            itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID")
                                                    + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                                }

                                if (new File(aFileName).exists())
                                {
                                    // The img source points into the report's side folder. The
                                    // file is only referenced here; it is neither copied nor
                                    // checked at that location.
                                    aFileName =
                                            aValue + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                                    aLipidStructureTableString +=
                                            "<tr><td border='0.5' valign='Top'><img src= " + "' " + aFileName + "'" + "  align='Left'/>"
                                                    + "</td></tr>";
                                }
                                else
                                {
                                    aLipidStructureTableString += "<tr><td border='0 .5' valign='Top'></td></tr>";
                                }
                                aCellString += aLipidStructureTableString + "</tr></table><br/>";
                            }
                            // If View fragment selected
                            if (itsGenerateReportMSMSDataParameters.getIsLipidFragment() && aNoOfFragmnets > 0)
                            {
                                // The fragment table string is rebuilt for each lipid, so tables
                                // never carry over between lipids.
                                aCounter = 0;
                                // Add Fragment table column
                                aFragmentInfoTableString =
                                        "<table width='80.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

                                // Header of the fragment table
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("FRAGMENT_NAME_COLUMN") + "</div></th>";
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>" + MenuBundle.getValue("M_BY_Z")
                                                + "</div></th>";
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("LIPIDMASS") + "</div></th>";
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("STRUCTURE") + "</div></th> </tr>";
                                aFragmentName = "";

                                aHydrogenMoleculeNotation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");

                                aIsPhosphoOrPhosphoSulphoCholineLipid = false;
                                aIsPhosphoOrPhosphoSulphoCholineLipidForGP = false;

                                aMolecule1 = 0;
                                aMolecule2 = 0;
                                aFragmentType = 0;
                                aOxygenIncludedCount = 0;
                                aHeadGroupNoSPFragmentVariableListMap = null;

                                // The sphingolipid head-group map is only loaded for
                                // sphingolipids. It drives the U-fragment test below.
                                if (aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
                                {
                                    aHeadGroupNoSPFragmentVariableListMap =
                                            itsTopFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(aLipidNo);
                                }
                                // Search parameters are only loaded up front when delta mass is
                                // shown. Otherwise they are fetched here, because the polarity and
                                // the chain-cleavage option are read from them below. Once loaded,
                                // they are reused for later lipids.
                                if (aMSMSDataSearchParameters == null)
                                {
                                    aMSMSDataSearchParameters =
                                            itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber, 8);
                                }
                                aSystematicName = "";
                                subClassL = "";
                                // These are text keys and names compared against the subclass and
                                // the fragment names when alkenyl PC names are rewritten.
                                final String PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES =
                                        MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES");
                                final String PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES =
                                        MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES");
                                final String PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME");
                                final String cooSubStringL = MenuBundle.getValue("COO");
                                String carbonCountStringL = "";
                                final String colonLabelL = MenuBundle.getValue("COLON_LBL");
                                String abbreviationL = "";
                                final String ZALKENYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES");
                                final String PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O");
                                final String spCategoryStrL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");

                                // Sphingolipid u fragment name
                                final String spUFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME");
                                final String spVFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME");
                                final String spPFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME");
                                final String spSFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME");
                                final String spTFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME");
                                MenuBundle.getValue("PHOSPHOCHOLINE");
                                MenuBundle.getValue("H2O");
                                final double phosphoColineMassL = 184.0738;
                                final double phosphoColineWaterLossMassL = 166.0633;

                                boolean aIsPCMainClassLipid = false;
                                boolean isCeramidesClassL = false;
                                boolean isSMSubClassL = false;
                                final List aSystematicNameMainClassList =
                                        itsTopFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(
                                                aLipidNo);
                                boolean isWaxMonoEsterSubClassL = false;
                                // The list is read by position: systematic name, main class,
                                // subclass, abbreviation. An empty list leaves all four as empty
                                // strings, so no class flag is set.
                                if (aSystematicNameMainClassList.size() > 0)
                                {
                                    aSystematicName = (String) aSystematicNameMainClassList.get(0);
                                    final String classNameL = (String) aSystematicNameMainClassList.get(1);
                                    subClassL = (String) aSystematicNameMainClassList.get(2);
                                    abbreviationL = (String) aSystematicNameMainClassList.get(3);

                                    if (classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
                                    {
                                        aIsPCMainClassLipid = true;
                                    }
                                    else if (classNameL.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL")))
                                    {
                                        isCeramidesClassL = true;
                                    }
                                    else if (classNameL.equals(MenuBundle.getValue("SM_MAIN_CLASS")))
                                    {
                                        // The SM flag is only true when both the main class and
                                        // the subclass match.
                                        isSMSubClassL = subClassL.equals(MenuBundle.getValue("SM_SUB_CLASS"));
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))
                                            && classNameL.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS")))
                                    {
                                        // The wax monoester flag needs the fatty acyls category,
                                        // the fatty esters class and the wax monoester subclass
                                        // together.
                                        isWaxMonoEsterSubClassL = subClassL.equals(MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
                                    }
                                }
                                // This flag only depends on the systematic name. It selects the
                                // direct-mass case for type 8 fragments with [M-H].
                                if (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))
                                        || aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))
                                {
                                    aIsPhosphoOrPhosphoSulphoCholineLipidForGP = true;
                                }

                                // The phosphocholine flag for the general formulas is only set in
                                // negative polarity with an adduct other than plain [M+H] or
                                // [M-H]. aIsPhosphoOrPhosphoSulphoCholineLipidForGP, by contrast,
                                // only checks the systematic name.
                                if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))
                                        && !theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
                                        && !theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
                                        && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                        && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
                                        && (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))))
                                {
                                    aIsPhosphoOrPhosphoSulphoCholineLipid = true;
                                }

                                aOxygenNegativeCount = 0;
                                aNitrogenPositiveCount = 0;
                                aSulfurPositiveCount = 0;
                                aOxygenIncludedCount = 0;

                                aIsPositiveHydrogenAdduct = false;
                                aIsPositiveAmmoniumAdduct = false;
                                aIsPositiveIonMode = false;
                                aIsNegativeHydrogenAdduct = false;
                                aFAAdductMass = 0;

                                // Fatty acyl m/z uses plus one hydrogen mass in positive polarity.
                                // Any other polarity string counts as negative and uses minus one
                                // hydrogen mass.
                                if (aMSMSDataSearchParameters.getPolarity().trim().equals(MenuBundle.getValue("POSITIVE")))
                                {
                                    aIsPositiveIonMode = true;
                                    aFAAdductMass = theHydrogenMass;
                                }
                                else
                                {
                                    aIsPositiveIonMode = false;
                                    aFAAdductMass = -theHydrogenMass;
                                }

                                if (theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                        || theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                {
                                    aIsPositiveHydrogenAdduct = true;
                                }
                                else if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))
                                        || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                                {
                                    aIsPositiveAmmoniumAdduct = true;
                                }
                                else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
                                        || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                {
                                    aIsNegativeHydrogenAdduct = true;
                                }

                                aIsAdditionOfHydrogenRequired = false;
                                aIsSubtractionOfHydrogenRequired = false;
                                aIsFattyAcylsLipid = false;
                                aIsSterolLipid = false;

                                if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                        && aIsPCMainClassLipid)
                                {
                                    // Adduct membership is tested by exact name. An adduct listed
                                    // in both lists is only treated as an addition.
                                    if (aPCHydrogenAddAdductList != null && aPCHydrogenAddAdductList.contains(theAdductName))
                                    {
                                        aIsAdditionOfHydrogenRequired = true;
                                    }
                                    else if (aPCHydrogenSubtractAdductList != null && aPCHydrogenSubtractAdductList.contains(theAdductName))
                                    {
                                        aIsSubtractionOfHydrogenRequired = true;
                                    }
                                }
                                aFragmentsInfoList = null;
                                if (aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")))
                                {
                                    aIsFattyAcylsLipid = true;
                                }
                                else if (aCategoryName.trim().equals(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME")))
                                {
                                    aIsSterolLipid = true;
                                }
                                // Java gives && higher precedence than ||, so this reads as (fatty
                                // acyl and (positive mode or [M-H])) or (sterol and not ammonium).
                                // Only in this case is the loop bound replaced by the list size.
                                // Otherwise aNoOfFragmnets keeps the count from getFragmentCount,
                                // and that count must not exceed the size of the list fetched
                                // below.
                                if (aIsFattyAcylsLipid && (aIsPositiveIonMode || aIsNegativeHydrogenAdduct) || aIsSterolLipid
                                        && !aIsPositiveAmmoniumAdduct)
                                {
                                    aFragmentsInfoList =
                                            itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList(
                                                    aLipidNo, aLipidID, true, aIsPositiveIonMode, aIsPositiveHydrogenAdduct,
                                                    aCategoryName);
                                    // The loop below runs to aNoOfFragmnets, so for these lipids
                                    // the bound follows the list that was actually returned rather
                                    // than the stored fragment count.
                                    aNoOfFragmnets = aFragmentsInfoList.size();
                                }
                                else
                                {
                                    aFragmentsInfoList =
                                            itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList(
                                                    aLipidNo, aLipidID, false, aIsPositiveIonMode, aIsPositiveHydrogenAdduct,
                                                    aCategoryName);
                                }
                                // These are reset once per lipid. aMFragmentMZ keeps the last M
                                // fragment's m/z across the fragments of that lipid.
                                aMFragmentMZ = 0;
                                aFragmentMass = 0;
                                aFragmentMByZ = 0;

                                final String MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION");
                                final String PLUS_SIGN = MenuBundle.getValue("PLUS_SIGN");
                                final String NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION");
                                final String MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS =
                                        MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");
                                for (int i = 0; i < aNoOfFragmnets; i++)
                                {
                                    aFragmentInfoObj = (FragmentsInfo) aFragmentsInfoList.get(i);
                                    aFragmentName = aFragmentInfoObj.getFragmentName();
                                    aFragmentMByZ = 0;
                                    aFragmentMass = aFragmentInfoObj.getFragmentMass();

                                    aOxygenNegativeCount = aFragmentInfoObj.getOxygenNegativeCount();
                                    aNitrogenPositiveCount = aFragmentInfoObj.getNitrogenPositiveCount();
                                    aSulfurPositiveCount = aFragmentInfoObj.getSulphurPositiveCount();
                                    aOxygenIncludedCount = aFragmentInfoObj.getOxygenIncludedCount();
                                    aMolecule1 = aFragmentInfoObj.getMolecule1();
                                    aMolecule2 = aFragmentInfoObj.getMolecule2();
                                    aFragmentType = aFragmentInfoObj.getFragmentType();

                                    // Glycerolipid m/z goes to the GL helper, except the methyl
                                    // fragment, which is derived from the M fragment's m/z.
                                    if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
                                    {
                                        if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")) && aOxygenIncludedCount == 0
                                                && aFragmentType == 0)
                                        {
                                            // The methyl fragment m/z is derived from
                                            // aMFragmentMZ, which is set at the MASS_ABBREVIATION
                                            // check below when the M fragment is processed. So the
                                            // M fragment must come before the methyl fragment in
                                            // aFragmentsInfoList. If it has not come yet,
                                            // aMFragmentMZ still holds 0 from its reset before the
                                            // loop, and the result is the negative of methyl mass
                                            // plus adduct mass.
                                            aFragmentMByZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                        }
                                        else
                                        {
                                            aFragmentMByZ =
                                                    Utility.calculateFragmentMZForGL(aFragmentName, aFragmentMass, theAdductMass,
                                                            theHydrogenMass, aOxygenNegativeCount, aNitrogenPositiveCount,
                                                            aSulfurPositiveCount, aOxygenIncludedCount, aIsPositiveAmmoniumAdduct,
                                                            aIsPositiveHydrogenAdduct, aFragmentType);

                                        }
                                        // This records the M fragment's m/z for the methyl
                                        // fragments that follow.
                                        if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                        {
                                            aMFragmentMZ = aFragmentMByZ;
                                        }
                                        // Glycerolipid fragments of type 4 get "+" and the adduct
                                        // name, and type 5 gets "-" and the adduct name. This only
                                        // happens when a new adduct name was given.
                                        if (theNewAdductNameForGL.trim().length() > 0)
                                        {
                                            if (aFragmentType == 4)
                                            {
                                                aFragmentName = aFragmentName + PLUS_SIGN + theNewAdductNameForGL;
                                            }
                                            else if (aFragmentType == 5)
                                            {
                                                aFragmentName = aFragmentName + MenuBundle.getValue("MINUS_SIGN") + theNewAdductNameForGL;
                                            }
                                        }

                                    }
                                    else if (aIsFattyAcylsLipid)
                                    {
                                        if (isWaxMonoEsterSubClassL)
                                        {
                                            if (aFragmentType != faWaxMonoestersFragmentType46L
                                                    && aFragmentType != faWaxMonoestersFragmentType47L
                                                    && aFragmentType != faWaxMonoestersFragmentType48L
                                                    && aFragmentType != faWaxMonoestersFragmentType49L
                                                    && aFragmentType != faWaxMonoestersFragmentType50L)
                                            {
                                                if (aFragmentType == faWaxMonoestersFragmentType51L)
                                                {
                                                    if (theAdductName.contains("["))
                                                    {
                                                        // An adduct name written with brackets is reduced to
                                                        // the text between "[" and "]". For example,
                                                        // "[M+Na]+" becomes "M+Na". The name is assumed to
                                                        // contain "]" after "["; otherwise the substring
                                                        // call throws.
                                                        aFragmentName =
                                                                theAdductName.substring(theAdductName.indexOf('[') + 1,
                                                                        theAdductName.indexOf(']'));
                                                    }
                                                    else
                                                    {
                                                        aFragmentName = theAdductName;
                                                    }
                                                    // Wax monoester fragment type 51 is labelled with
                                                    // the adduct itself, and its m/z is the fragment
                                                    // mass plus the adduct mass.
                                                    aFragmentMByZ = aFragmentMass + theAdductMass;
                                                }
                                                else
                                                {
                                                    aFragmentMByZ =
                                                            Utility.calculateFragmentMZForFA(aFragmentType, aFragmentMass,
                                                                    theAdductMass, aFAAdductMass);
                                                }
                                            }
                                            else
                                            {
                                                // Wax monoester types 46 to 50 keep the stored mass
                                                // as their m/z, with no adduct or hydrogen
                                                // correction.
                                                aFragmentMByZ = aFragmentMass;
                                            }
                                        }
                                        else
                                        {
                                            aFragmentMByZ =
                                                    Utility.calculateFragmentMZForFA(aFragmentType, aFragmentMass, theAdductMass,
                                                            aFAAdductMass);
                                        }
                                    }
                                    else if (aIsSterolLipid)
                                    {
                                        aFragmentMByZ =
                                                Utility.calculateFragmentMZForST(aFragmentType, aFragmentMass, theAdductMass,
                                                        theHydrogenMass, aIsPositiveAmmoniumAdduct, aIsNegativeHydrogenAdduct);
                                    }
                                    else if ((aCategoryName.trim().equals(spCategoryStrL) && aOxygenIncludedCount == 0)
                                            && !aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")))
                                    {
                                        if (isCeramidesClassL && !aIsPositiveIonMode)
                                        {
                                            if (aFragmentName.startsWith(spUFragmentNameL))
                                            {
                                                aFragmentMByZ = aFragmentMass;
                                            }
                                            else if (aFragmentName.trim().equals(spVFragmentNameL))
                                            {
                                                // For ceramide V fragments in negative mode, two
                                                // hydrogen masses are removed. The change is written
                                                // back into the FragmentsInfo object, so the
                                                // lipid-mass column at the format call below shows
                                                // the reduced mass, not the stored one. For example,
                                                // a mass of 300.0 with hydrogen mass 1.0078 becomes
                                                // 297.9844.
                                                aFragmentMass = aFragmentMass - 2 * theHydrogenMass;
                                                aFragmentInfoObj.setFragmentMass(aFragmentMass);
                                                aFragmentMByZ = aFragmentMass;
                                            }
                                            else if (aFragmentName.trim().equals(spPFragmentNameL))
                                            {
                                                // The ceramide P fragment in negative mode adds the
                                                // adduct mass and removes one hydrogen.
                                                aFragmentMByZ = aFragmentMass + theAdductMass - theHydrogenMass;
                                            }
                                            else
                                            {
                                                aFragmentMByZ = aFragmentMass + theAdductMass;
                                            }
                                        }
                                        else
                                        {
                                            aFragmentMByZ = aFragmentMass + theAdductMass;
                                        }
                                        if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                        {
                                            aMFragmentMZ = aFragmentMByZ;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(spCategoryStrL) && isSMSubClassL && aIsPositiveIonMode
                                            && aFragmentType == SP_SM_FRAGMENT_TYPE_45)
                                    {
                                        // For sphingomyelin fragment type 45 in positive mode, the
                                        // m/z is twice the fragment mass. For example, a mass of
                                        // 184.07 gives 368.14.
                                        aFragmentMByZ = aFragmentMass + aFragmentMass;
                                    }
                                    else if ((aCategoryName.trim().equals(spCategoryStrL))
                                            && (isSMSubClassL && (aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 || aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)))
                                    {
                                        aFragmentMByZ = aFragmentMass;
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")))
                                    {
                                        // GP fragment rules are tested in this order. A fragment
                                        // type matching an earlier branch never reaches the
                                        // general formula at the end.
                                        if (aFragmentType == 8 && aIsPositiveAmmoniumAdduct)
                                        {
                                            aFragmentMByZ = aFragmentMass + theHydrogenMass;
                                        }
                                        else if (aFragmentType == 8
                                                && (theAdductName.trim().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.trim().equals(
                                                        MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                                && aIsPhosphoOrPhosphoSulphoCholineLipidForGP)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 && !aIsPositiveIonMode)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 && !aIsPositiveIonMode)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == 9 || aFragmentType == 26 || aFragmentType == 27 || aFragmentType == 28)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == 29)
                                        {
                                            aFragmentMByZ = aFragmentMass + theAdductMass;
                                        }
                                        else if (aFragmentType == 32)
                                        {
                                            aFragmentMByZ = aFragmentMass + theAdductMass - theHydrogenMass;
                                        }
                                        else if ((aOxygenIncludedCount == 0 && !aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                && (aNitrogenPositiveCount > 0 || aOxygenNegativeCount > 0 || aOxygenIncludedCount > 0))
                                                && (aIsPositiveAmmoniumAdduct
                                                        || theAdductName.trim().equals(MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS")) || theAdductName.trim().equals(
                                                        MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT"))))
                                        {
                                            if (aIsPositiveAmmoniumAdduct)
                                            {
                                                aFragmentMByZ = aFragmentMass + theAdductMass;
                                            }
                                            else
                                            {
                                                // For the piperidine adduct, one extra hydrogen mass
                                                // is added on top of the adduct mass.
                                                aFragmentMByZ = aFragmentMass + theAdductMass + theHydrogenMass;
                                            }
                                        }
                                        else if (aFragmentType == 12 && !aIsPositiveIonMode && !aIsNegativeHydrogenAdduct)
                                        {
                                            // For type 12 in negative mode with a non-[M-H]
                                            // adduct, one hydrogen is added per included oxygen,
                                            // minus one. For example, mass 200.0 with two included
                                            // oxygens and hydrogen 1.0078 gives 201.0078.
                                            aFragmentMByZ = aFragmentMass + aOxygenIncludedCount * theHydrogenMass - theHydrogenMass;
                                        }
                                        else if (aFragmentType == 13)
                                        {
                                            if (aIsPCMainClassLipid)
                                            {
                                                // PC lipids add two hydrogen masses to type 13
                                                // fragments, and other GP lipids add one.
                                                aFragmentMByZ = aFragmentMass + 2 * theHydrogenMass;
                                            }
                                            else
                                            {
                                                aFragmentMByZ = aFragmentMass + theHydrogenMass;
                                            }
                                        }
                                        else if (aFragmentType == 36)
                                        {
                                            aFragmentMByZ = aFragmentMass + theHydrogenMass;
                                        }
                                        else if (aFragmentType == 37)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == 38)
                                        {
                                            aFragmentMByZ = aFragmentMass - theHydrogenMass;
                                        }
                                        else if (aFragmentType == 39)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else
                                        {
                                            // aD1 = 1 adds one adduct mass unless the adduct is
                                            // [M+H]+ and the fragment carries a positive nitrogen
                                            // or sulfur, which already carries the charge. aD2 = 1
                                            // removes one hydrogen for an ammonium adduct on a
                                            // fragment with a negative oxygen. aD3 is only used in
                                            // the choline formula with oxygen-including fragments.
                                            int aD1 = 1;
                                            int aD2 = 0;
                                            int aD3 = 0;

                                            if (aIsPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0))
                                            {
                                                aD1 = 0;
                                            }
                                            if (aIsPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
                                            {
                                                aD2 = 1;
                                            }
                                            if (aOxygenNegativeCount > 0)
                                            {
                                                aD3 = 1;
                                            }

                                            if (aIsPhosphoOrPhosphoSulphoCholineLipid)
                                            {
                                                if (aOxygenIncludedCount == 0)
                                                {
                                                    if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")))
                                                    {
                                                        // This uses the same ordering rule as the
                                                        // glycerolipid branch. aMFragmentMZ only holds the M
                                                        // fragment's m/z if that fragment was processed
                                                        // earlier in this loop; otherwise it is 0.
                                                        aFragmentMByZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                                    }
                                                    else
                                                    {
                                                        // Worked example: mass 400.0, one negative oxygen,
                                                        // aD1 = 1, adduct 22.99, hydrogen 1.0078. The result
                                                        // is 400.0 + 1.0078 + 22.99 - 1.0078 = 422.99.
                                                        aFragmentMByZ =
                                                                aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aD1 * theAdductMass
                                                                        - theHydrogenMass;
                                                    }
                                                    // The PC hydrogen lists come from the fragment
                                                    // parameter parser, and only one of addition or
                                                    // subtraction is ever applied. With a null parser,
                                                    // both flags stay false and no correction happens.
                                                    if (aIsAdditionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ += theHydrogenMass;
                                                    }
                                                    else if (aIsSubtractionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ -= theHydrogenMass;
                                                    }
                                                    if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                                    {
                                                        aMFragmentMZ = aFragmentMByZ;
                                                    }
                                                }
                                                else
                                                {
                                                    if (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0)
                                                    {
                                                        // For choline fragments that include oxygen and
                                                        // carry a positive nitrogen or sulfur, the methyl
                                                        // mass is removed. One more hydrogen is removed when
                                                        // the fragment also has a negative oxygen (aD3).
                                                        aFragmentMByZ =
                                                                aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                        * theHydrogenMass - theMethylMass - aD3 * theHydrogenMass;
                                                    }
                                                    else
                                                    {
                                                        aFragmentMByZ =
                                                                aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                        * theHydrogenMass - theHydrogenMass;
                                                    }
                                                    if (aIsAdditionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ += theHydrogenMass;
                                                    }
                                                    else if (aIsSubtractionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ -= theHydrogenMass;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Worked example: mass 500.0, one negative oxygen,
                                                // no included oxygen, hydrogen 1.0078, ammonium
                                                // adduct 18.034 (so aD1 = 1 and aD2 = 1). The result
                                                // is 500.0 + 1.0078 + 0 + 18.034 - 1.0078 = 518.034.
                                                aFragmentMByZ =
                                                        aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                * theHydrogenMass + aD1 * theAdductMass - aD2 * theHydrogenMass;
                                                if (aIsAdditionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ += theHydrogenMass;
                                                }
                                                else if (aIsSubtractionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ -= theHydrogenMass;
                                                }
                                            }
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME")))
                                    {
                                        // Carnitine fragments always take the fragment mass plus
                                        // the adduct mass.
                                        aFragmentMByZ = aFragmentMass + theAdductMass;
                                    }
                                    else
                                    {
                                        // All remaining categories use the same general formula as
                                        // the GP fallback above.
                                        int aD1 = 1;
                                        int aD2 = 0;
                                        int aD3 = 0;

                                        if (aIsPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0))
                                        {
                                            aD1 = 0;
                                        }
                                        if (aIsPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
                                        {
                                            aD2 = 1;
                                        }
                                        if (aOxygenNegativeCount > 0)
                                        {
                                            aD3 = 1;
                                        }

                                        if (aIsPhosphoOrPhosphoSulphoCholineLipid)
                                        {
                                            if (aOxygenIncludedCount == 0)
                                            {
                                                if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")))
                                                {
                                                    // This is the same M-before-methyl ordering rule as
                                                    // in the glycerophospholipid branch. aMFragmentMZ is
                                                    // reset to 0 once per lipid, before the loop.
                                                    aFragmentMByZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                                }
                                                else
                                                {
                                                    aFragmentMByZ =
                                                            aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aD1 * theAdductMass
                                                                    - theHydrogenMass;
                                                }
                                                if (aIsAdditionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ += theHydrogenMass;
                                                }
                                                else if (aIsSubtractionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ -= theHydrogenMass;
                                                }
                                                if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                                {
                                                    aMFragmentMZ = aFragmentMByZ;
                                                }
                                            }
                                            else
                                            {
                                                if (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0)
                                                {
                                                    aFragmentMByZ =
                                                            aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                    * theHydrogenMass - theMethylMass - aD3 * theHydrogenMass;
                                                }
                                                else
                                                {
                                                    aFragmentMByZ =
                                                            aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                    * theHydrogenMass - theHydrogenMass;
                                                }
                                                if (aIsAdditionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ += theHydrogenMass;
                                                }
                                                else if (aIsSubtractionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ -= theHydrogenMass;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            aFragmentMByZ =
                                                    aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                            * theHydrogenMass + aD1 * theAdductMass - aD2 * theHydrogenMass;
                                            if (aIsAdditionOfHydrogenRequired)
                                            {
                                                aFragmentMByZ += theHydrogenMass;
                                            }
                                            else if (aIsSubtractionOfHydrogenRequired)
                                            {
                                                aFragmentMByZ -= theHydrogenMass;
                                            }
                                        }
                                    }
                                    // The GP adduct suffix is appended after the m/z is computed,
                                    // so the name comparisons above still see the plain fragment
                                    // name.
                                    if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                            && (aFragmentType == 8 || aFragmentType == 11))
                                    {
                                        if (aIsPositiveAmmoniumAdduct)
                                        {
                                            // With an ammonium adduct, the minus suffix is
                                            // appended even when theNewAdductNameForGP is empty.
                                            // Other adducts only get a plus suffix when the new
                                            // name is non-blank.
                                            aFragmentName =
                                                    aFragmentName + MenuBundle.getValue("MINUS_SIGN") + theNewAdductNameForGP;
                                        }
                                        else if (theNewAdductNameForGP.trim().length() > 0)
                                        {
                                            aFragmentName = aFragmentName + PLUS_SIGN + theNewAdductNameForGP;
                                        }
                                    }
                                    isFragmentToBeAdded = false;

                                    // A methyl fragment with no included oxygen and type 0 is only
                                    // shown for the phosphocholine case defined above. This check
                                    // comes before the category checks, so it applies in every
                                    // category.
                                    if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")) && aOxygenIncludedCount == 0
                                            && aFragmentType == 0)
                                    {
                                        if (aIsPhosphoOrPhosphoSulphoCholineLipid)
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = false;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
                                    {
                                        if (isCeramidesClassL && !aIsPositiveIonMode)
                                        {
                                            // For ceramides in negative mode, the S and T fragment
                                            // names are swapped. The m/z was already computed
                                            // above under the original name, so only the displayed
                                            // label changes.
                                            if (aFragmentName.trim().equals(spSFragmentNameL))
                                            {
                                                aFragmentName = spTFragmentNameL;
                                            }
                                            else if (aFragmentName.trim().equals(spTFragmentNameL))
                                            {
                                                aFragmentName = spSFragmentNameL;
                                            }
                                        }

                                        // A second molecule number of -3 marks fragments that are
                                        // shown only in positive ion mode.
                                        if (aMolecule2 == -3)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (isSMSubClassL && aFragmentType == SP_SM_FRAGMENT_TYPE_45)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aOxygenIncludedCount == 0 && aMolecule2 > 0
                                                && aHeadGroupNoSPFragmentVariableListMap != null
                                                && aHeadGroupNoSPFragmentVariableListMap.size() > 0)
                                        {
                                            // The head-group map is only filled for sphingolipids,
                                            // at the start of this lipid. For other categories it
                                            // stays null, and this branch is skipped.
                                            final Iterator aIterator = aHeadGroupNoSPFragmentVariableListMap.keySet().iterator();
                                            boolean aIsUFragment = false;
                                            List aVariableNoList = null;
                                            while (aIterator.hasNext())
                                            {
                                                aVariableNoList =
                                                        (List) aHeadGroupNoSPFragmentVariableListMap.get(aIterator.next());
                                                // Each map value is a list in which index XkINDEX
                                                // (2) must match molecule 1 and index XiINDEX (0)
                                                // must match molecule 2. A match marks a U fragment,
                                                // which is shown only in negative mode. Both entries
                                                // must parse as integers, or NumberFormatException
                                                // ends the report body.
                                                if (aMolecule1 == Integer.parseInt(aVariableNoList.get(XkINDEX).toString())
                                                        && aMolecule2 == Integer.parseInt(aVariableNoList.get(XiINDEX).toString()))
                                                {
                                                    aIsUFragment = true;
                                                    break;
                                                }
                                            }
                                            if (aIsUFragment)
                                            {
                                                if (!aIsPositiveIonMode)
                                                {
                                                    isFragmentToBeAdded = true;
                                                }
                                                else
                                                {
                                                    isFragmentToBeAdded = false;
                                                }
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")))
                                    {

                                        if (aFragmentType == 9 || aFragmentType == 29)
                                        {
                                            // From here on, each fragment type is shown in one
                                            // polarity only. Types 32 and 33 also need the C-C
                                            // cleavage option in the search parameters.
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 32)
                                        {
                                            if (aIsPositiveIonMode
                                                    && aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 26 || aFragmentType == 27 || aFragmentType == 28)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else if (aFragmentType == 12)
                                        {
                                            if (!aIsPositiveIonMode && !aIsNegativeHydrogenAdduct)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == gpC4O3xygenIncludedFragmentType10L
                                                || aFragmentType == gpC3O2OxygenIncludedFragmentType40L
                                                || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                                if (aIsPCMainClassLipid)
                                                {
                                                    // Fragment names of alkenyl PC are rewritten to the P/O notation
                                                    if ((aFragmentType == gpC4O3xygenIncludedFragmentType10L && subClassL.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES))
                                                            || (aFragmentType == gpC3O2OxygenIncludedFragmentType40L && subClassL.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES)))
                                                    {
                                                        // This rewrites an alkenyl PC fragment name into P
                                                        // notation. The part before the COO text is split at
                                                        // ":". One is added to the carbon count, and the
                                                        // double-bond count drops by one unless it is
                                                        // already 0. For example, "16:1" becomes
                                                        // PC_FRAGMENT_NAME_P + "17" + colon + "0".
                                                        // Integer.parseInt throws if either side of the
                                                        // colon is not a plain number, and that exception
                                                        // aborts the whole report body.
                                                        aFragmentName =
                                                                aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                        int colonIndexL = aFragmentName.indexOf(":");
                                                        carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                        // The carbon count gains one in the P notation. For
                                                        // example, 16 becomes 17.
                                                        carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                        final String subStringL =
                                                                aFragmentName.substring(colonIndexL + 1, aFragmentName.length()).trim();
                                                        int doubleBondCountL = Integer.parseInt(subStringL);
                                                        // A count of 0 stays 0, so the P name never shows a
                                                        // negative double-bond count.
                                                        if (doubleBondCountL != 0)
                                                        {
                                                            doubleBondCountL--;
                                                        }
                                                        aFragmentName =
                                                                PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL + doubleBondCountL;
                                                        aFragmentMByZ = aFragmentMass;
                                                    }
                                                    else
                                                    {
                                                        int colonIndexL;
                                                        if (subClassL.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES))
                                                        {
                                                            // The rewrite only happens when the lipid
                                                            // abbreviation contains a colon. Which notation is
                                                            // used, O or P, is decided by whether the
                                                            // abbreviation contains "(" followed by the O or P
                                                            // name.
                                                            if ((colonIndexL = abbreviationL.indexOf(":")) >= 0)
                                                            {
                                                                if (abbreviationL.contains("(" + PC_FRAGMENT_NAME_O))
                                                                {
                                                                    aFragmentName =
                                                                            aFragmentName.substring(0,
                                                                                    aFragmentName.indexOf(cooSubStringL)).trim();
                                                                    colonIndexL = aFragmentName.indexOf(":");
                                                                    carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                                    carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                                    final String subStringL =
                                                                            aFragmentName.substring(colonIndexL + 1,
                                                                                    aFragmentName.length()).trim();
                                                                    // In the O notation the double-bond count is kept
                                                                    // unchanged, and only the carbon count gains one.
                                                                    // For example, "18:2" becomes PC_FRAGMENT_NAME_O +
                                                                    // "19" + colon + "2".
                                                                    final int doubleBondCountL = Integer.parseInt(subStringL);

                                                                    aFragmentName =
                                                                            PC_FRAGMENT_NAME_O + carbonCountL + colonLabelL
                                                                                    + doubleBondCountL;
                                                                    aFragmentMByZ = aFragmentMass;
                                                                }
                                                                else if (abbreviationL.contains("(" + PC_FRAGMENT_NAME_P))
                                                                {
                                                                    aFragmentName =
                                                                            aFragmentName.substring(0,
                                                                                    aFragmentName.indexOf(cooSubStringL)).trim();
                                                                    colonIndexL = aFragmentName.indexOf(":");
                                                                    carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                                    carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                                    final String subStringL =
                                                                            aFragmentName.substring(colonIndexL + 1,
                                                                                    aFragmentName.length()).trim();
                                                                    int doubleBondCountL = Integer.parseInt(subStringL);
                                                                    // In the P notation for this subclass, a count above
                                                                    // 0 drops by one. For example, "18:2" becomes
                                                                    // PC_FRAGMENT_NAME_P + "19" + colon + "1".
                                                                    if (doubleBondCountL > 0)
                                                                    {
                                                                        doubleBondCountL--;
                                                                    }
                                                                    aFragmentName =
                                                                            PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL
                                                                                    + doubleBondCountL;
                                                                    aFragmentMByZ = aFragmentMass;
                                                                }
                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }
                                        else if (aFragmentType == 13)
                                        {
                                            // Type 13 is only shown in positive mode with a
                                            // non-[M+H] adduct, and it is then labelled with "+"
                                            // and the hydrogen molecule notation.
                                            if (aIsPositiveIonMode && !aIsPositiveHydrogenAdduct)
                                            {
                                                isFragmentToBeAdded = true;
                                                aFragmentName = aFragmentName + PLUS_SIGN + aHydrogenMoleculeNotation;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41)
                                        {
                                            if (aIsPositiveIonMode)
                                            {

                                                isFragmentToBeAdded = false;

                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }

                                        }
                                        else if (aFragmentType == 36 || aFragmentType == 37)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 38 || aFragmentType == 39)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
                                    {
                                        if (aFragmentType == 6 || aFragmentType == 30 || aFragmentType == 31)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 33)
                                        {
                                            if (aIsPositiveIonMode
                                                    && aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 14 || aFragmentType == 15)
                                        {
                                            // Glycerolipid types 14 and 15 follow the same rule as
                                            // GP type 13, but with a "-" suffix.
                                            if (aIsPositiveIonMode && !aIsPositiveHydrogenAdduct)
                                            {
                                                isFragmentToBeAdded = true;
                                                aFragmentName =
                                                        aFragmentName + MenuBundle.getValue("MINUS_SIGN") + aHydrogenMoleculeNotation;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME")))
                                    {
                                        if (aFragmentType == 34 || aFragmentType == 35)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aIsFattyAcylsLipid && isWaxMonoEsterSubClassL)
                                    {
                                        // Wax monoester fragments are never shown in negative
                                        // mode. In positive mode, type 47 needs an ammonium
                                        // adduct, type 51 needs a non-[M+H] adduct, and types 46,
                                        // 48, 49, 50 and 0 are always shown.
                                        if (aIsPositiveIonMode)
                                        {
                                            if (aFragmentType == faWaxMonoestersFragmentType47L
                                                    && (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else if (aFragmentType == faWaxMonoestersFragmentType51L
                                                    && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                                    && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else if (aFragmentType == faWaxMonoestersFragmentType46L
                                                    || aFragmentType == faWaxMonoestersFragmentType48L
                                                    || aFragmentType == faWaxMonoestersFragmentType49L
                                                    || aFragmentType == faWaxMonoestersFragmentType50L
                                                    || aFragmentType == fragmentType0L)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = false;
                                        }
                                    }
                                    else
                                    {
                                        isFragmentToBeAdded = true;
                                    }

                                    // Only fragments that pass the filter count toward aCounter
                                    // and get a table row. The m/z computed for a skipped fragment
                                    // is discarded, except the stored-mass change for ceramide V
                                    // fragments.
                                    if (isFragmentToBeAdded)
                                    {
                                        aCounter++;
                                        // Categories other than GP, GL and sterol write the name
                                        // cell directly, without going through the superscript
                                        // handling below.
                                        if (!aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                                && !aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))
                                                && !aIsSterolLipid)
                                        {
                                            aFragmentInfoTableString +=
                                                    "<td border='0.5' valign='Top'><div>" + aFragmentName + "</div></td>";
                                        }
                                        else
                                        {

                                            boolean aIsHTMLTagRequired = false;

                                            // The names of types 6 and 9, and the names of types
                                            // 10, 40 and 42 that still contain the COO text, end
                                            // in a charge sign that is superscripted below.
                                            if (aFragmentType == 6
                                                    || aFragmentType == 9
                                                    || ((aFragmentType == gpC4O3xygenIncludedFragmentType10L
                                                            || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42) && aFragmentName.contains(cooSubStringL)))
                                            {
                                                aIsHTMLTagRequired = true;
                                            }
                                            else if (aIsSterolLipid && aIsPositiveAmmoniumAdduct)
                                            {
                                                if (aFragmentType == 24 || aFragmentType == 25)
                                                {
                                                    // For sterols with an ammonium adduct, types 24 and
                                                    // 25 get "+", the hydrogen notation and a trailing
                                                    // "+". That last "+" is what gets superscripted.
                                                    aFragmentName =
                                                            aFragmentName + PLUS_SIGN + aHydrogenMoleculeNotation + PLUS_SIGN;
                                                    aIsHTMLTagRequired = true;

                                                }
                                                else if (aFragmentType == 0
                                                        && !aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                        && !aFragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS))
                                                {
                                                    // Other type 0 sterol fragments get "+", the NH4
                                                    // notation and a trailing "+". The methyl and
                                                    // double-water-loss fragments are excluded.
                                                    aFragmentName =
                                                            aFragmentName + PLUS_SIGN + NH4_NOTATION + PLUS_SIGN;
                                                    aIsHTMLTagRequired = true;
                                                }
                                            }
                                            aFragmentInfoTableString += "<tr>";
                                            if (aIsHTMLTagRequired)
                                            {
                                                // The last character of the fragment name becomes a
                                                // superscript, which is how the charge sign shows.
                                                // For example "ABC+" becomes
                                                // "<html>ABC<sup>+</sup></html>". The name must hold
                                                // at least one character here, because an empty name
                                                // makes the index -1 and the substring call throws.
                                                final int aIndex = aFragmentName.length() - 1;
                                                aFragmentName =
                                                        "<html>" + aFragmentName.substring(0, aIndex) + "<sup>"
                                                                + aFragmentName.substring(aIndex, aIndex + 1) + "</sup></html>";

                                                aFragmentInfoTableString +=
                                                        "<td border='0.5' valign='Top'><div>" + aFragmentName + "</div></td>";
                                            }
                                            else
                                            {
                                                aFragmentInfoTableString +=
                                                        "<td border='0.5' valign='Top'><div>" + aFragmentName + "</div></td>";

                                            }
                                        }
                                        // Add m/z value
                                        aFragmentInfoTableString +=
                                                "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aFragmentMByZ)
                                                        + "</div></td>";
                                        // Add Lipid Mass
                                        aFragmentInfoTableString +=
                                                "<td border='0.5' valign='Top'><div>"
                                                        + aDecimalFormat.format(aFragmentInfoObj.getFragmentMass()) + "</div></td>";

                                        // Add img path column in output fragment table
                                        String aFileName = "";
                                        // Lipid number 0 leaves the file name empty. An empty path
                                        // never exists, so the structure cell is written blank.
                                        if (!aLipidNo.equals(new Integer(0)))
                                        {
                                            aFileName =
                                                    itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID")
                                                            + aLipidNo + "_" + aFragmentInfoObj.getFragmentNo()
                                                            + MenuBundle.getValue("JPEG_EXT");
                                        }

                                        if (new File(aFileName).exists())
                                        {
                                            // The image is referenced relative to the report,
                                            // inside the folder named by aValue, not by its path
                                            // under itsImgFilePath. The file name is LIPID, the
                                            // lipid number, "_", the fragment number and the JPEG
                                            // extension.
                                            aFileName =
                                                    aValue + MenuBundle.getValue("LIPID") + aLipidNo + "_"
                                                            + aFragmentInfoObj.getFragmentNo() + MenuBundle.getValue("JPEG_EXT");
                                            aFragmentInfoTableString +=
                                                    "<td border='0.5' valign='Top'><img src='" + aFileName
                                                            + "' align='Left'/></td>";

                                        }
                                        else
                                        {
                                            aFragmentInfoTableString += "<td border='0.5' valign='Top'></td>";
                                        }
                                        aFragmentInfoTableString += "</tr>";
                                    }
                                }
                                aCellString += aFragmentInfoTableString + "</table>";
                            }
                            aCellString += "<br/><br/><br/>";
                        }
                        // The per-lipid tables are appended once, after all selected rows have
                        // been processed.
                        aInfoTableString += aCellString + "</html></body>";
                    }
                }
            }
            catch (final Exception theEx)
            {
                // An error while building the tables is only printed. Whatever HTML was collected
                // before the error is still written below.
                theEx.printStackTrace();
            }

            // The whole report is assembled in memory and written in one call. The file is created
            // or truncated when the writer opens, even if nothing is later appended.
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch (final Exception theEx)
        {
            // Open or write failures are only printed, so the caller gets no signal that the
            // report is missing or partial.
            theEx.printStackTrace();
        }
    }

	/**
	 * Builds the path under the working directory's data folder, so the result depends on where
	 * the process was started.
	 */
	private String getMSDataFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("GENERATE_REPORT_DIALOG_FILE");
		return aDataFilePath;
	}

	private String getMSMSDataFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("GENERATE_MSMS_DATA_REPORT_FILE");
		return aDataFilePath;
	}

	private void writeObjectToFile(Object theObject, String theFilePath) {
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Any failure, including a missing file or an unreadable class, yields null instead of an
	 * exception.
	 */
	private Object readObjectFromFile(String theFilePath) {
		try {
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(
					theFilePath));
			return aIn.readObject();
		} catch (Exception theEx) {
			return null;
		}
	}

	public void search() {

	}

	public void clearResults() {

	}

	public void load() {

	}

	public void delete() {

	}

	public void deleteAll() {

	}

	public void export() {

	}

	public void generateLipidQuantitationSearchResultsReport(int theProfileNo,
			ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
			TreeMap theSelSNoLipidNoMap, TreeMap theLipidNoLipidIDMap,
			String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {

		itsSelFileName = theExportFilePath;
		// Appends the configured HTML extension only when the path lacks it, so a name already
		// ending in it is not doubled.
		if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			itsSelFileName = itsSelFileName + MenuBundle.getValue("DOT_HTML");
		}
		// Image files share the report's path without its extension
		if (itsSelFileName.contains(".")) {
			// Cuts at the last dot anywhere in the path, so a dot in a directory name with no dot
			// in the file name truncates inside the directory part.
			itsImgFilePath = itsSelFileName.substring(0, itsSelFileName
					.lastIndexOf("."));
		} else {
			itsImgFilePath = itsSelFileName;
		}
		ReportLipidQuantitationAnnotation aReportLipidQuantitationAnnotation = new ReportLipidQuantitationAnnotation(
				itsTopFrame, itsImgFilePath, theLipidNoLipidIDMap,
				theSelSNoLipidNoMap,
				theExportLipidQuantitationSearchResultsParam.getIsLipidStructure());
		// Nothing is written, saved or shown unless the annotation step reports success; a false
		// result ends the method silently.
		boolean aIsReportToBeGenerated = aReportLipidQuantitationAnnotation
				.generateReport();
		try {
			if (aIsReportToBeGenerated == true) {
				File aReportFile = new File(itsSelFileName);
				writeLipidQuantitationSearchResultsHTMLImageReport(
						theProfileNo, theExportLipidQuantitationSearchResultsParam,
						aReportFile, theSelSNoLipidNoMap, theExportSelectedParametersNames);
				// Saves the export parameters only after the HTML report is written; write
				// failures are printed and not passed back to the caller.
				writeObjectToFile(
						theExportLipidQuantitationSearchResultsParam,
						theExportLipidQuantitationFilePath);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("GENERATE_REPORT_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				// Opens the finished report from its absolute path, so a relative export path
				// still resolves.
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			}
			System.gc();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	private void writeLipidQuantitationSearchResultsHTMLImageReport(int theProfileNo, ExportLipidQuantitationSearchResultsParam theExportResultsParams,
			File theReportFile, TreeMap theSelSNoLipidNoMap,String theExportSelectedParametersNames) {
		
		String aCellString =  "";
		// Relative folder name for image links, taken from the report file name up to its last
		// dot; a name with no dot makes lastIndexOf return -1 and substring throw.
		String aRelativePath =  new StringBuilder(theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))).append("/").toString();
		String aInfoTableString = "<html><body>";
		
		if(!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());
		}
		
		// 46 is the character code of '.', so this is the report path without its extension.
		String aBaseFileName = theReportFile.getPath().
								substring(0,theReportFile.getPath().lastIndexOf(46));
	
		try {
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));			
				
			//writing selected results in the report as per the export parameters specified
			if(theSelSNoLipidNoMap != null) {

				// Title table first, then the results table whose header row holds one column per
				// selected export field. Header and data cells must be added in the same order so
				// the columns line up.
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString = "<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr>";
				aInfoTableString += aCellString+ "</table><br/>";
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
								
				aCellString = "<tr>";	
				
				int aCounter = 0;
				LipidQuantitationSearchParameters aLipidQuantitationParameters = null;
				// Search parameters are needed only for the delta-mass unit and the polarity used
				// in the chemical formula.
				if(theExportResultsParams.getIsDeltaMass() || theExportResultsParams.getIsChemicalFormula())
					aLipidQuantitationParameters = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
				
				if(theExportResultsParams.getIsExperimentalMz())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("OBSERVED_MZ_LBL")+"</div></th>";
				if(theExportResultsParams.getIsTheoreticalMz())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";
				if(theExportResultsParams.getIsDeltaMass()) {
					String aErrTolUnit = "";
					if(aLipidQuantitationParameters != null)
						aErrTolUnit = aLipidQuantitationParameters.getErrorToleranceUnit();
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+"</div>"
							+ "</th>";
				}
				if(theExportResultsParams.getIsIntensity())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";
				if(theExportResultsParams.getIsObservedIntensity())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("OBSERVED_INTENSITY")+"</div></th>";
				if(theExportResultsParams.getIsCorrectedIntensity())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("CORRECTED_INTENSITY")+"</div></th>";
				if(theExportResultsParams.getIsTotalAbundance())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("TOTAL_ABUNDANCE")+"</div></th>";
				if(theExportResultsParams.getIsLipidClass())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("CLASS_TITLE")+"</div></th>";
				
				if(theExportResultsParams.getIsChemicalFormula())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("CHEMICAL_FORMULA")+"</div></th>";
				if(theExportResultsParams.getIsAbbreviation())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("ABBR")+"</div></th>";
				if(theExportResultsParams.getIsCarbonDoubleBond())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"+MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";
				
				if(theExportResultsParams.isName())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("NAME")+"</div></th>";
				if(theExportResultsParams.isShortName())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";
				if(theExportResultsParams.isLipidId())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>"+MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";
				
				if(theExportResultsParams.getIsLipidStructure())
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("STRUCTURE")+"</div></th>";
				
				// Closes the header row and opens a row that stays empty, because every data row
				// adds its own tr tags.
				aInfoTableString += aCellString+ "</tr><tr>";
				aCellString = "";
					
				// Keys come from the map's key set, so SNOs are in ascending order and carry no
				// duplicates; the report's row order, though, follows whatever order the result
				// set returns.
				List aSelectedSNoList = new ArrayList(theSelSNoLipidNoMap.keySet());

				List aList = null;
				ResultSet aRSet = null;
				String aComposition= "";
				String aChargeMode= "";
				String aString= "";
				int aMIndex= 0;
				int aCarbonCount = -1;
				int aDoubleBondCount = -1;
				Integer aLipidNo = new Integer(-1);
				int aSNo;
				
				if(theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
					// SNO has to be among the fetched columns so each row can be mapped back to
					// its lipid number for the structure image and carbon:double-bond columns.
					theExportSelectedParametersNames += ", SNO ";
				}
				
				double aMZ = 0.0;
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");;
				// Number of 500-SNO batches, rounded down. The loop runs one extra pass for the
				// remainder: 1200 SNOs give 2, so passes cover 0-500, 500-1000 and 1000-1200. With
				// exactly 1000 SNOs the last pass gets an empty sublist, which the size check
				// below skips.
				int aLoopCounter = aSelectedSNoList.size()/500;
				
				boolean aIsCorrectedIntensitySelected = theExportResultsParams.getIsCorrectedIntensity();
				boolean aIsTotalAbundanceSelected = theExportResultsParams.getIsTotalAbundance();
				Map aCorrectedIntensityTotalAbundanceMap = null;
				int aSelection = -1;
				boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
				Object aCorrectedIntensityTotalAbundanceMapObject = null;
				
				// Averaged corrected intensity and total abundance are not read from the result
				// set; they are looked up per row by m/z in a map built once here. Selection 1 or
				// 2 fetches one value column, 3 fetches both.
				if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
					StringBuffer aColumnsName = new StringBuffer("MBYZ,");
					if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected) {
						aSelection = 3;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
						aCorrectedIntensityTotalAbundanceBothSelected = true;
					}
					else if(aIsCorrectedIntensitySelected) {
						aSelection = 1;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
					}
					else {
						aSelection = 2;
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
					}
					aCorrectedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
											.getMZCorrectedIntensityTotalAbundanceMap(theProfileNo,aSelection,aColumnsName.toString());
				}
				
				for(int i=0;i<=aLoopCounter;i++) {
					
					//Fetching 500 SNOs at a time
					if( (i + 1)*500 > aSelectedSNoList.size() ) {
						aList = aSelectedSNoList.subList(i*500, aSelectedSNoList.size());
					}
					else  {
						aList = aSelectedSNoList.subList(i*500, (i + 1)*500);
					}
					
					if(aList.size() > 0) {
						String aSelectedSNoString = aList.toString();
						// List.toString gives "[a, b, c]"; stripping the brackets leaves a
						// comma-separated SNO list for the query.
						aSelectedSNoString = aSelectedSNoString.substring(1,aSelectedSNoString.length()-1);
						aRSet = itsTopFrame.getLipidQuantitationManager().
								getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(
										theProfileNo,theExportSelectedParametersNames,aSelectedSNoString);

						if(aRSet != null) {
								
							while(aRSet.next()) {
								
								aCellString += "<tr>";
								
								aMZ = aRSet.getDouble("MBYZ");
								
								aCounter+=1;
								
								if(theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
									aSNo = aRSet.getInt("SNO");
									// The lipid number from the selection map is kept across rows,
									// so an SNO missing from the map yields null here and fails on
									// intValue below.
									aLipidNo = (Integer)theSelSNoLipidNoMap.get(new Integer(aSNo));
								}
								
								if(theExportResultsParams.getIsExperimentalMz())
									aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aMZ)+"</div></td>";
								
								if(theExportResultsParams.getIsTheoreticalMz()) {
									// Zero or negative theoretical m/z, delta mass and intensity
									// are written as empty cells instead of numbers.
									if(aRSet.getDouble("THEORETICALMBYZ") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ"))+"</div></td>";
									}
									else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								if(theExportResultsParams.getIsDeltaMass()){
									if(aRSet.getDouble("DELTAMASS") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))+"</div></td>";
									}
									else{
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								if(theExportResultsParams.getIsIntensity()) {
									if(aRSet.getDouble("INTENSITY") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(aRSet.getDouble("INTENSITY"))+"</div></td>";
									}
									else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								if(theExportResultsParams.getIsObservedIntensity())
									aCellString += "<td border='0.5' valign='Top'><div>"+ aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY"))+"</div></td>";
								
								if(theExportResultsParams.getIsCorrectedIntensity()) {
									// The map is keyed by the row's MBYZ value, so a row whose m/z
									// has no entry gets an empty cell rather than failing.
									aCorrectedIntensityTotalAbundanceMapObject = aCorrectedIntensityTotalAbundanceMap.get(aMZ);
									if(aCorrectedIntensityTotalAbundanceMapObject != null) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMapObject).get(0))+"</div></td>";
									}else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								
								//While exporting, if both corrected intensity & total abundance are selected the respective values are fetched from map
								if(aCorrectedIntensityTotalAbundanceBothSelected) {
									aCorrectedIntensityTotalAbundanceMapObject = aCorrectedIntensityTotalAbundanceMap.get(aMZ);
									if(aCorrectedIntensityTotalAbundanceMapObject != null) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMapObject).get(1))+"</div></td>";
									}else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								else if(theExportResultsParams.getIsTotalAbundance()) {
									aCorrectedIntensityTotalAbundanceMapObject = aCorrectedIntensityTotalAbundanceMap.get(aMZ);
									if(aCorrectedIntensityTotalAbundanceMapObject != null) {
										aCellString += "<td border='0.5' valign='Top'><div>"+aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMapObject).get(0))+"</div></td>";
									}else {
										aCellString += "<td border='0.5' valign='Top'></td>";
									}
								}
								
								if(theExportResultsParams.getIsLipidClass()) {
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("MAIN_CLASS")+"</div></td>";
								}
	
								if(theExportResultsParams.getIsChemicalFormula()) {
									aComposition= aRSet.getString("COMPOSITION");
									// This relies on the search parameters fetched above, which
									// are loaded only when delta mass or chemical formula is
									// selected, so it is always set on this path.
									if(aLipidQuantitationParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
										aChargeMode="+";
									else 
										aChargeMode="-";
									aString=aRSet.getString("ADDUCT");
									// The adduct text wraps the composition at the M marker; for
									// example an adduct "[M+H]", composition C10H20 and charge 1
									// in positive mode give "[C10H20+H]" with superscript "1+". If
									// the marker is absent, the bare composition is written.
									aMIndex=aString.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									if(aMIndex!=-1)
										aComposition="<html>"+aString.substring(0,aMIndex)+aComposition+aString.substring(aMIndex+1,aString.length())+"<sup>"
												+aRSet.getInt("CHARGE_STATE")+aChargeMode+"</sup></html>";
									aCellString += "<td border='0.5' valign='Top'><div>"+aComposition+"</div></td>";
								}
				
								if(theExportResultsParams.getIsAbbreviation())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("ABBREVIATION")+"</div></td>";
								
								if(theExportResultsParams.getIsCarbonDoubleBond()) {
									aString = "";
									// Counts are shown only for rows whose lipid number is not
									// negative. A negative count is left out while the colon
									// stays, so a carbon count of 18 with no double-bond count
									// shows "18:".
									if(aLipidNo.intValue() > -1) {
										aCarbonCount = aRSet.getInt("CARBON_COUNT");
										aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
										
										if(aCarbonCount > -1 || aDoubleBondCount > -1) {
											if(aCarbonCount > -1)
												aString += aCarbonCount+"";
											aString += ":";
											if(aDoubleBondCount > -1)
												aString += aDoubleBondCount+"";
										}
									}
									aCellString += "<td border='0.5' valign='Top'><div>"+aString+"</div></td>";
								}
								
								if(theExportResultsParams.isName())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("NAMEWITHOUTDB")+"</div></td>";
								
								if(theExportResultsParams.isShortName())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("SHORTNAME")+"</div></td>";
								
								if(theExportResultsParams.isLipidId())
									aCellString += "<td border='0.5' valign='Top'><div>"+aRSet.getString("LIPIDID")+"</div></td>";
								
								if(theExportResultsParams.getIsLipidStructure()) {
									// The image is linked only when the JPEG exists in the image
									// folder; the link itself uses the path relative to the
									// report, in a folder named after the report file without its
									// extension.
									if(aLipidNo.intValue() > 0) {
										String aFileName = "";
										if(!aLipidNo.equals(new Integer(0))) {
											aFileName = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
										}
										if(new File(aFileName).exists()) {
											aFileName = aRelativePath+MenuBundle.getValue("LIPID")+aLipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
											aCellString += "<td border='0.5' valign='Top'><img src='"+ aFileName+"' align='Left'></td>";
										}
										else {
											aCellString += "<td border='0.5' valign='Top'></td>";
										}
									}
									else 
										aCellString += "<td border='0.5' valign='Top'></td>";
								}
								aCellString += "</tr>";
							}
						
							aRSet.close();
						}
					}
				}
			
				// All rows build up in memory and are written to the file in one call at the end.
				aInfoTableString += aCellString+"<br/>";		
			}
			
			aInfoTableString += "</body></html>";
			
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();
		}
		catch(Exception theException) {
			theException.printStackTrace();
		}
	}
	
	/**
	 * Generates the lipid quantitation peak list HTML report and saves the export parameters.
	 * 
	 * @param theProfileNo
	 * @param theExportLipidQuantitationSearchResultsParam
	 * @param theSelSNoLipidNoMap
	 * @param theLipidNoLipidIDMap
	 * @param theExportFilePath
	 * @param theExportLipidQuantitationFilePath
	 * @param theExportSelectedParametersNames
	 */
	public void generateLipidQuantitationPeaklistReport(final int theProfileNo,
			final ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
			final TreeMap theSelSNoLipidNoMap,
			final TreeMap theLipidNoLipidIDMap,
			final String theExportFilePath, 
			final String theExportLipidQuantitationFilePath, 
			final String theExportSelectedParametersNames) {
		
		
		itsSelFileName = theExportFilePath;
		if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			itsSelFileName += MenuBundle.getValue("DOT_HTML");
		}

		// The image folder path is the report path without its extension, so "out/run.html" gives
		// "out/run". The structure images are looked up in this folder, and the HTML refers to
		// them through a relative path with the same base name.
		if (itsSelFileName.contains(".")) {
			itsImgFilePath = itsSelFileName.substring(0,
					itsSelFileName.lastIndexOf("."));
		} else {
			itsImgFilePath = itsSelFileName;
		}
		
		final ReportLipidQuantitationAnnotation aReportLipidQuantitationAnnotation = 
			new ReportLipidQuantitationAnnotation(itsTopFrame, itsImgFilePath, theLipidNoLipidIDMap, theSelSNoLipidNoMap, theExportLipidQuantitationSearchResultsParam.getIsLipidStructure());
		// The HTML file and the parameter file are written only when the annotation report
		// succeeds. Otherwise nothing is written, and no message or browser is shown.
		boolean aIsReportToBeGenerated = aReportLipidQuantitationAnnotation.generateReport();
						
		final File aReportFile;
		try {	
			if(aIsReportToBeGenerated) {
				//Create HTML file for report with selected exports
				aReportFile = new File(itsSelFileName);
				
				//Render HTML report with selected rows
				writeLipidQuantitationPeakListHTMLImageReport(
						theProfileNo, 
						theExportLipidQuantitationSearchResultsParam,
						aReportFile,
						theSelSNoLipidNoMap,
						theExportSelectedParametersNames);
				
				// Export parameters are saved only after the HTML has been written. They go to a
				// separate path from the report.
				writeObjectToFile(theExportLipidQuantitationSearchResultsParam, theExportLipidQuantitationFilePath);

				//Display message indicating successful export of report 
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				//Launch HTML report
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			}
			
			//Run garbage collector
			System.gc();
		} catch (Exception theEx) {
			// Any failure is printed and swallowed, so the caller gets no signal. The success
			// dialog is skipped only if the exception is raised before it.
			theEx.printStackTrace();
		}
		
	}
	
	/**
	 * Write the peak list data in the File in HTML Image format
	 * 
	 * @param theProfileNo
	 * @param theExportResultsParams
	 * @param theReportFile
	 * @param theSelSNoLipidNoMap
	 * @param theExportSelectedParametersNames
	 */
	private void writeLipidQuantitationPeakListHTMLImageReport(final int theProfileNo,
			final ExportLipidQuantitationSearchResultsParam theExportResultsParams,
			File theReportFile,
			final TreeMap theSelSNoLipidNoMap,
			String theExportSelectedParametersNames) {
		
		String aCellString = "";
		
		//Relative path of the image folder next to the HTML report
		final String aRelativePath = theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(
				MenuBundle.getValue("DOT"))) + "/";
		String aInfoTableString = "<html><body>";
		String aHTMLFolderPath = "";
		BufferedWriter aBufferedWriter;

		if (!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());
		}
		aHTMLFolderPath = theReportFile.getPath().substring(0,
				theReportFile.getPath().lastIndexOf('.'));
		
		try {
			final File aHTMLFolder = new File(aHTMLFolderPath);
			if (!aHTMLFolder.exists()) {
				// Creates the image folder next to the report before writing the file. If the
				// folder already exists, it is left as is.
				aHTMLFolder.mkdirs();
			}
			aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
			int aCounter = 0;
			ResultSet aRSet = null;
			LipidQuantitationSearchParameters aLipidQuantitationSearchParameters = null;
		
			// A null selection map produces only the empty html and body tags. No table is
			// written.
			if(theSelSNoLipidNoMap != null) {
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				
				aCellString = "<tr>"
						+ "<th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th>"
						+ "</tr>";
				
				aInfoTableString += aCellString;
				aInfoTableString += "</table>" + "<br/>";
		
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
		
				//Add column headers selected
				if(theExportResultsParams.getIsDeltaMass() || theExportResultsParams.getIsChemicalFormula())
					aLipidQuantitationSearchParameters = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
				if (theExportResultsParams.getIsExperimentalMz()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("OBSERVED_MZ_LBL") + "</div></th>";
				}
				if (theExportResultsParams.getIsTheoreticalMz()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
				}
				if (theExportResultsParams.getIsDeltaMass()) {
					String aErrTolUnit = "";
					if(aLipidQuantitationSearchParameters != null)
						aErrTolUnit = aLipidQuantitationSearchParameters.getErrorToleranceUnit();
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>" + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportResultsParams.getIsObservedIntensity()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("OBSERVED_INTENSITY") + "</div></th>";
				}
				if (theExportResultsParams.getIsCorrectedIntensity()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("CORRECTED_INTENSITY") + "</div></th>";
				}
				if (theExportResultsParams.getIsTotalAbundance()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("TOTAL_ABUNDANCE") + "</div></th>";
				}
				if (theExportResultsParams.getIsLipidClass()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("CLASS_TITLE") + "</div></th>";
				}
				if (theExportResultsParams.getIsChemicalFormula()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>" + MenuBundle.getValue("CHEMICAL_FORMULA") + "</div></th>";
				}
				if (theExportResultsParams.getIsAbbreviation()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>" + MenuBundle.getValue("ABBR") + "</div></th>";
				}
				if (theExportResultsParams.getIsCarbonDoubleBond()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
				}
				if (theExportResultsParams.isName()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("NAME") + "</div></th>";
				}
				if (theExportResultsParams.isShortName()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
				}
				if (theExportResultsParams.isLipidId()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
				}
				if (theExportResultsParams.getIsLipidStructure()) {
					aCellString += "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("STRUCTURE") + "</div></th>";
				}
				
				aInfoTableString += aCellString;
				aInfoTableString += "</tr>";
			
				aCellString = "";
				List aSelectedSNoList = new ArrayList(theSelSNoLipidNoMap.keySet());
				List aList = null;
				
				DecimalFormat aDecimalFormat;
				int aSNo = 0;
				String aComposition = "";
				String aChargeMode = "";
				String aString = "";
				int aMIndex = 0;
				int aDoubleBondCount = -1;
				int aCarbonCount = 0;
				Integer aLipidNo = new Integer(-1);
				
				if (theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
					// SNO is added to the requested columns so each row can be mapped back to its
					// lipid number for the structure image and the carbon:double bond cell.
					// Without it the SNO lookup in the row loop would have no column to read.
					theExportSelectedParametersNames += ", SNO ";
				}	

				aDecimalFormat = new DecimalFormat("0.0###");
				
				//The selected SNOs are queried through an IN clause, 500 at a time
				int aLoopCounter = aSelectedSNoList.size() / 500;
				
				//Code for getting Corrected Intensity and Total Abundance per m/z
				boolean aIsCorrectedIntensitySelected = theExportResultsParams.getIsCorrectedIntensity();
				boolean aIsTotalAbundanceSelected = theExportResultsParams.getIsTotalAbundance();
				Map aCorrectedIntensityTotalAbundanceMap = null;
				int aSelection = -1;
				boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
				if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
					StringBuffer aColumnsName;
					aColumnsName = new StringBuffer("MBYZ,");
					if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected) {
						// The selection code and the column list must agree: 1 gives corrected
						// intensity only, 2 gives total abundance only, and 3 gives both in that
						// order. The row loop relies on this order, reading index 0 for corrected
						// intensity and index 1 for total abundance when both are present, and
						// index 0 when only one is.
						aSelection = 3;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
						aCorrectedIntensityTotalAbundanceBothSelected = true;
					} else if(aIsCorrectedIntensitySelected) {
						aSelection = 1;
						aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
					} else {
						aSelection = 2;
						aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
					}
					
					aCorrectedIntensityTotalAbundanceMap =
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(
								theProfileNo,
								aSelection,
								aColumnsName.toString());
				}
				
				// Batches are taken at offsets 0, 500, 1000 and so on. With 1200 SNOs the loop
				// runs three times: 0-500, 500-1000, then 1000-1200, the last cut short to the
				// list size. With exactly 1000 SNOs the third pass gets an empty sublist, which
				// the size check below skips.
				for (int i = 0; i <= aLoopCounter; i++) {
					if (((i + 1) * 500) > aSelectedSNoList.size()) {
						aList = aSelectedSNoList.subList((i * 500), (aSelectedSNoList.size()));
					} else {
						aList = aSelectedSNoList.subList((i * 500), ((i + 1) * 500));
					}
	
					if (aList.size() > 0) {
						String aSelectedSNoString = aList.toString();
						// Strips the brackets from the list's string form, so [3, 7, 12] becomes
						// "3, 7, 12". This is the form the peak list query receives for the
						// selected SNOs.
						aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length() - 1);
			
						aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(
								theProfileNo,
								theExportSelectedParametersNames, aSelectedSNoString);
					
						if (aRSet != null) {
							double aMZ = 0;
							Object aAverageCorrectedIntensityTotalAbundance;
							while (aRSet.next()) {
								aCellString += "<tr>";
								aMZ = aRSet.getDouble("MBYZ");
								aCounter++;
								if (theExportResultsParams.getIsLipidStructure() || theExportResultsParams.getIsCarbonDoubleBond()) {
									aSNo = aRSet.getInt("SNO");
									aLipidNo = (Integer)theSelSNoLipidNoMap.get(new Integer(aSNo));	
								}
								
								//Add values for selected columns
								
								if (theExportResultsParams.getIsExperimentalMz()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aMZ) + "</div></td>";
								}
								if (theExportResultsParams.getIsTheoreticalMz()) {
									// A zero or negative theoretical m/z or delta mass leaves the
									// cell blank, so each row keeps the same column count as the
									// header.
									if(aRSet.getDouble("THEORETICALMBYZ") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")) + "</div></td>";
									} else {
										aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";	
									}
								}
								if (theExportResultsParams.getIsDeltaMass()) {
									if(aRSet.getDouble("DELTAMASS") > 0.0) {
										aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aRSet.getDouble("DELTAMASS")) + "</div></td>";
									} else {
										aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";	
									}
								}
								if (theExportResultsParams.getIsObservedIntensity()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + "</div></td>";
								}
								if (theExportResultsParams.getIsCorrectedIntensity()) {
									// Values are looked up by the row's m/z as a Double key, so
									// the map must hold the exact double read from MBYZ. A row
									// whose m/z has no entry gets an empty cell.
									if (aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ)) == null) {
										aCellString += "<td border='0.5' valign='Top'></td>";
									} else {
										aAverageCorrectedIntensityTotalAbundance = ((List)aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ))).get(0);
										aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aAverageCorrectedIntensityTotalAbundance) + "</div></td>";
									}
							    }
								if ((aCorrectedIntensityTotalAbundanceBothSelected || theExportResultsParams.getIsTotalAbundance())
										&& aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ)) == null) {
									aCellString += "<td border='0.5' valign='Top'></td>";
								} else if (aCorrectedIntensityTotalAbundanceBothSelected) {
									aAverageCorrectedIntensityTotalAbundance = ((List)aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ))).get(1);
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aAverageCorrectedIntensityTotalAbundance) + "</div></td>";
								} else if (theExportResultsParams.getIsTotalAbundance()) {
									aAverageCorrectedIntensityTotalAbundance = ((List)aCorrectedIntensityTotalAbundanceMap.get(Double.valueOf(aMZ))).get(0);
									
									aCellString += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aAverageCorrectedIntensityTotalAbundance) + "</div></td>";
								}
								if (theExportResultsParams.getIsLipidClass()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("MAIN_CLASS") + "</div></td>";
								}
								if (theExportResultsParams.getIsChemicalFormula()) {
				            		aComposition = aRSet.getString("COMPOSITION");
				            		if(aLipidQuantitationSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
										aChargeMode = "+" ;
				            		} else {
										aChargeMode = "-" ;
									}
				            		aString = aRSet.getString("ADDUCT");
									aMIndex = aString.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									// The adduct's M character is replaced by the composition, and
									// the charge and sign are added as superscript. If the adduct
									// has no M, the bare composition is shown.
									if(aMIndex != -1) {
										aComposition = "<html>" + aString.substring(0, aMIndex) + aComposition + aString.substring(aMIndex + 1, aString.length()) + "<sup>" + aRSet.getInt("CHARGE_STATE") + aChargeMode + "</sup></html>";	
									}
									aCellString += "<td border='0.5' valign='Top'><div>" + aComposition + "</div></td>";
				            	}
								if (theExportResultsParams.getIsAbbreviation()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("ABBREVIATION") + "</div></td>";
								}
								if (theExportResultsParams.getIsCarbonDoubleBond()) {
									aString = "";
									// A lipid number of -1 means no lipid was mapped, which leaves
									// the cell empty. A count of -1 leaves its side of the colon
									// empty, so carbons 18 and double bonds -1 give "18:".
									if(aLipidNo.intValue() > -1) {
										aCarbonCount = aRSet.getInt("CARBON_COUNT");
										aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
										if(aCarbonCount > -1 || aDoubleBondCount > -1) {
											if (aCarbonCount > -1) {
												aString += aCarbonCount;
											}
											aString += ":";
											if (aDoubleBondCount > -1) {
												aString += aDoubleBondCount;
											} 
										}
									}
									aCellString += "<td border='0.5' valign='Top'><div>" + aString + "</div></td>";
								}
								if (theExportResultsParams.isName()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("NAMEWITHOUTDB") + "</div></td>";
								}
								if (theExportResultsParams.isShortName()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("SHORTNAME") + "</div></td>";
								}
								if (theExportResultsParams.isLipidId()) {
									aCellString += "<td border='0.5' valign='Top'><div>" + aRSet.getString("LIPIDID") + "</div></td>";
								}
								if (theExportResultsParams.getIsLipidStructure()) {
									// Images exist only for lipid numbers above 0, and a cell is
									// written only if the lipid JPEG is on disk. Otherwise a blank
									// cell keeps the columns aligned.
									if(aLipidNo.intValue() > 0) {
										String aFileName = "";
										
										if(!aLipidNo.equals(new Integer(0))) {
											aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo.intValue() + MenuBundle.getValue("JPEG_EXT");
										}
										if(new File(aFileName).exists()) {
											aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo.intValue() + MenuBundle.getValue("JPEG_EXT");
											aCellString += "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'</td>";
										} else {
											aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
										}
									} else {
										aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
									}
								}

								aCellString += "</tr>";
							}
							aRSet.close();
						}
					}
				}
				// All rows build up in one string and are written to disk in a single call at the
				// end, so the whole report is held in memory until then.
				aInfoTableString += aCellString;
				aInfoTableString += "<br/>";
			}
			aInfoTableString += "</body></html>";
			
			// The writer is closed only on the success path. An exception before this point leaves
			// it open.
			aBufferedWriter.write(aInfoTableString);

			aBufferedWriter.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	
	// MS Search Results Thread class...
	private class GenerateReportMSDataResultsThread implements Runnable {

		private int itsProfileNumber						= -1;
		private SLProgressBarDlg itsSLProgressBarDlg 		= null;
		private GenerateReportMSDataResultsDlg itsGenerateReportMSDataResultsDlg = null;
		private boolean itsIsRetentionDriftTimeAvailable 	= false;

		private GenerateReportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
			itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		}

		/**
		 * The dialog is built before the progress dialog is updated. When the progress dialog
		 * reports option 2, it is left unchanged and no status text is set.
		 */
		public void run() {

			execute();			    	
			if(itsSLProgressBarDlg.getOption() == 2) return;

			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected, the progress dialog closes by itself and the status bar
			// goes back to ready. Otherwise it stays open with a close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * Assumes the profile type info list has at least two entries, or get(1) throws.
		 */
		private void execute() {

			// Index 1 of the profile type info holds the file type
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();

			itsGenerateReportMSDataResultsDlg = new GenerateReportMSDataResultsDlg(itsTopFrame, 
					itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
					(GenerateReportParam)readObjectFromFile(getMSDataFilePath()),
					FileBundle.getValue("GENERATE_REPORT_DIALOG_HELP_FILE"),
					itsIsRetentionDriftTimeAvailable);
		}

		private GenerateReportMSDataResultsDlg getGenerateReportMSDataResultsDlg() {
			return itsGenerateReportMSDataResultsDlg;
		}}


	// MS/MS Search Results Thread class...
	private class GenerateReportMSMSDataResultsThread implements Runnable {

		private int itsProfileNumber							= -1;
		private SLProgressBarDlg itsSLProgressBarDlg 			= null;
		private GenerateReportMSMSDataResultsDlg itsGenerateReportMSMSDataResultsDlg = null;

		private GenerateReportMSMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
		}

		public void run() {

			execute();			    	
			if(itsSLProgressBarDlg.getOption() == 2) return;

			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute() {

			itsGenerateReportMSMSDataParameters = (GenerateReportMSMSDataParameters) readObjectFromFile(getMSMSDataFilePath());

			itsResultVector = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(itsProfileNumber);

			// Only the help file differs: LC-MS analysis nodes get the LC-MS MS/MS help page, and
			// any other selection gets the plain MS/MS help page.
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

				itsGenerateReportMSMSDataResultsDlg = new GenerateReportMSMSDataResultsDlg(itsTopFrame, 
						itsGenerateReportMSMSDataParameters,
						itsResultVector,
						FileBundle.getValue("GENERATE_REPORT_LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"));

			} else {

				itsGenerateReportMSMSDataResultsDlg = new GenerateReportMSMSDataResultsDlg(itsTopFrame, 
						itsGenerateReportMSMSDataParameters,
						itsResultVector,
						FileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"));
			}
		}

		private GenerateReportMSMSDataResultsDlg getGenerateReportMSMSDataResultsDlg() {
			return itsGenerateReportMSMSDataResultsDlg;
		}}


	/*
	 * Comparator for Profile Sorting	
	 */
	private class ProfileComparator implements Comparator{

		private String itsSortBy							= "";
		private String itsThenBy							= "";
		private String itsOrder							= "";
		private boolean isPrecursorMzSortByOption 		= false;
		private boolean isPrecursorIntensitySortByOption = false;
		private boolean isRetentionTimeSortByOption 		= false;
		private boolean isAscendingOrder 				= false;

		private boolean isPrecursorMzThenByOption 		= false;
		private boolean isPrecursorIntensityThenByOption = false;
		private boolean isRetentionTimeThenByOption 		= false;
		private boolean isFurtherSortingPossible 		= false;

		public ProfileComparator(String theSortBy, String theThanBy, String theOrder) {

			itsSortBy = theSortBy;
			itsThenBy = theThanBy;
			itsOrder = theOrder;

			// A sort label that matches none of the three options leaves every flag false, so the
			// primary comparison gives 0 for every pair.
			if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {

				isPrecursorMzSortByOption = true;

			} else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {

				isPrecursorIntensitySortByOption = true;

			} else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {

				isRetentionTimeSortByOption = true;
			}


			if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {

				isPrecursorMzThenByOption = true;

			} else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {

				isPrecursorIntensityThenByOption = true;

			} else if(itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {

				isRetentionTimeThenByOption = true;
			}


			// The equality check here is case sensitive, while the key matching above ignores
			// case. A then-by of SELECT_ANY turns off the secondary key.
			if(!itsSortBy.equals(itsThenBy) && !itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {

				isFurtherSortingPossible = true;
			}

			if(itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {

				isAscendingOrder = true;
			}
		}

		public int compare(Object theObj1, Object theObj2) {

			GenerateReportProfileData aProfile1 = (GenerateReportProfileData) theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData) theObj2;

			int aCompare = 0;

			// Descending order is made by swapping the operands rather than negating the result.
			if(isPrecursorMzSortByOption) {

				if(isAscendingOrder) {

					aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));

				} else {

					aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));

				}
			} else if(isPrecursorIntensitySortByOption) {

				if(isAscendingOrder) {

					aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));

				} else {

					aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));

				}
			} else if(isRetentionTimeSortByOption) {

				if(isAscendingOrder) {

					aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));

				} else {

					aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));


				}
			}

			// The secondary key breaks ties only. For example, two profiles at m/z 500.2 are then
			// ordered by intensity when intensity is the then-by choice.
			if(aCompare == 0 && isFurtherSortingPossible) {

				if(isPrecursorMzThenByOption) {

					if(isAscendingOrder) {

						aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));

					} else {

						aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));

					}
				} else if(isPrecursorIntensityThenByOption) {

					if(isAscendingOrder) {

						aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));

					} else {

						aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));

					}
				} else if(isRetentionTimeThenByOption) {

					if(isAscendingOrder) {

						aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));

					} else {

						aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));


					}
				}
			}

			return aCompare;
		}}

	/*
	 * Generate Report for LC-MS Peak List.
	 */
	public boolean generateLCMSPeakListHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam,
			String theSelFileName,
			Map theSelSNoLipidNoMap,
			Set theLipidNoSet,
			Vector theDataVector,
			Map theProfileNoMZIntensityStrMap,
			Map theLipidNoCarbonDoubleStrMap,
			Vector[] theHeaderRowColNamesVec,
			int theLipidOptionsColumnCount,
			int thePeakListOptionsColumnCount,
			Vector theCustomizedDataVector,
			PeakListDetails thePeakListObj) {

		// Starts true, so a report without lipid structures goes straight to writing.
		boolean aIsReportGenerated = true;
		String aSelFileName = theSelFileName;

		// Built from the name as passed in, before any .html suffix is added below.
		File aReportFile = new File(aSelFileName);

		//If Lipid Structure needs to be generated
		if(theGenerateReportPeakListParam.getLipidStructure()) {

			// The suffix is added only when structures are requested. The image folder name is
			// taken from this name.
			if(!aSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {

				aSelFileName = aSelFileName + MenuBundle.getValue("DOT_HTML");

			}

			// A local is used, so the itsImgFilePath field is not set here. Example:
			// report.html gives the image folder report.
			String aImgFilePath = "";

			if(aSelFileName.contains(".")) {

				// The last dot is used, so a.b.html gives a.b. A dot in a parent folder with no
				// extension in the file name cuts at that parent's dot.
				aImgFilePath = aSelFileName.substring(0, aSelFileName.lastIndexOf("."));

			} else {

				aImgFilePath = aSelFileName;
			}

			File aImageFolder = new File(aImgFilePath);

			// Files left in the image folder are removed before new images are written. Subfolders
			// that still hold entries are not removed, because delete() fails on them.
			if(aImageFolder.exists()) {

				File[] aFilesArray = aImageFolder.listFiles();

				File aTempFile = null;

				// listFiles() gives null when the path is a plain file
				if(aFilesArray != null) {

					for(int j=0; j< aFilesArray.length; j++) {

						aTempFile = aFilesArray[j];
						aTempFile.delete();

					}
				}
			}

			// Images for the selected lipids go into the image folder. The two false flags are
			// passed as given.
			ReportMSAnnotation aReportMSAnnotation = new ReportMSAnnotation(aImgFilePath,
					itsTopFrame,
					theLipidNoSet,
					theSelSNoLipidNoMap,
					theGenerateReportPeakListParam.getLipidStructure(),
					false,
					false);

			aIsReportGenerated = aReportMSAnnotation.generateReport();
		}

		//If Image generation fails or Image is not generated.
		if(!aIsReportGenerated) {

			theGenerateReportPeakListParam.setLipidStructure(false);
			aIsReportGenerated = true;
		}

		//Create the Report after Image Generation		
		aIsReportGenerated = writePeakListSearchResultsHTMLImageReport(theGenerateReportPeakListParam,
				aReportFile,
				theHeaderRowColNamesVec,
				theLipidOptionsColumnCount,
				thePeakListOptionsColumnCount,
				theCustomizedDataVector,
				thePeakListObj);

		return aIsReportGenerated;
	}
  /*
   * Writes the peak list search results as an HTML report, built from the selected report
   * options, header rows, customized data and peak list details.
   */
  private boolean writePeakListSearchResultsHTMLImageReport(
      final GenerateReportPeakListParam theGenerateReportPeakListParam, final File theHTMLReportFile,
      final Vector[] theHeaderRowColNamesVec, final int theLipidOptionsColumnCount,
      final int thePeakListOptionsColumnCount, final Vector theCustomizedDataVector,
      final PeakListDetails thePeakListObj) {

    String aCellString = "";
    String aLabelString = "";
    String aInfoTableString = "<html><body>";

    File aHTMLReportFile = null;

    // Both branches end up with a File for the same path.
    if (!theHTMLReportFile.exists()) {
      aHTMLReportFile = new File(theHTMLReportFile.toString());
    } else {
      aHTMLReportFile = theHTMLReportFile;
    }

    // Folder path is the report path without its extension
    final String aHTMLFolderPath = aHTMLReportFile.getPath().substring(0,
        aHTMLReportFile.getPath().lastIndexOf('.'));

    // Data fields
    final boolean isCorrectedRT = theGenerateReportPeakListParam.getCorrectedRT();
    final boolean isAverageMZ = theGenerateReportPeakListParam.getAverageMBYZ();
    final boolean isChargeState = theGenerateReportPeakListParam.getChargeState();
    final boolean isIsotope = theGenerateReportPeakListParam.getIsotopeLable();
    final boolean isAdduct = theGenerateReportPeakListParam.getAdduct();
    theGenerateReportPeakListParam.getLipidID();
    final boolean isChemcicalComp = theGenerateReportPeakListParam.getChemicalComposition();
    final boolean isDeltaMass = theGenerateReportPeakListParam.getDeltaMass();
    final boolean isScore = theGenerateReportPeakListParam.getScore();
    final boolean isAbbreviation = theGenerateReportPeakListParam.getAbbreviation();
    final boolean isLipidClass = theGenerateReportPeakListParam.getLipidClass();
    final boolean isSubClass = theGenerateReportPeakListParam.getLipidSubClass();
    final boolean isLipidMass = theGenerateReportPeakListParam.getLipidMass();
    final boolean isKEGGID = theGenerateReportPeakListParam.getLipidKEGGID();
    final boolean isCarbonDoubleBondCount = theGenerateReportPeakListParam
        .getCarbonDoubleBondCount();
    final boolean isTotalDoubleBondCount = theGenerateReportPeakListParam.getDoubleBondCount();
    final boolean isTripleBondCount = theGenerateReportPeakListParam.getTripleBondCount();
    final boolean isCarbonCarbonDoubleBondCount = theGenerateReportPeakListParam
        .getCarbonCarbonDoubleBondCount();
    final boolean isMatchedIons = theGenerateReportPeakListParam.getMatchedIons();
    final boolean isCID = theGenerateReportPeakListParam.getCompoundID();
    final boolean isObservedRT = theGenerateReportPeakListParam.getObservedRT();
    final boolean isObservedMBYZ = theGenerateReportPeakListParam.getObservedMBYZ();
    final boolean isIntensity = theGenerateReportPeakListParam.getIntensity();
    final boolean isArea = theGenerateReportPeakListParam.getArea();
    final boolean isNoOfHits = theGenerateReportPeakListParam.getNoOfHits();
    final boolean isNoOfMSMSScan = theGenerateReportPeakListParam.getNoOfMSMSDataFiles();
    final boolean isMSMSScanNo = theGenerateReportPeakListParam.getMSMSScanNo();
    final boolean isLipidStr = theGenerateReportPeakListParam.getLipidStructure();
    final boolean isNormalizedResponse = theGenerateReportPeakListParam.getNormalizedResponse();
    final List aSelectedPeakListsNameList = theGenerateReportPeakListParam
        .getSelectedPeaklistNameList();
    String aSelectedPeaklistType;
    aSelectedPeaklistType = theGenerateReportPeakListParam.getSelectedPeaklistType();

    try {
      final File aHTMLFolder = new File(aHTMLFolderPath);
      // The image folder is created only when lipid structures are requested. If mkdirs fails,
      // that failure is not checked.
      if (isLipidStr) {
        // create the folder with the same name as the HTML report
        if (!aHTMLFolder.exists()) {
          aHTMLFolder.mkdirs();
        }
      }

      // FileWriter truncates any existing report. The whole document is built in memory and
      // written once at the end. An exception thrown partway leaves the file empty and the writer
      // unclosed.
      final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aHTMLReportFile));
      // Set the table and cell attributes and Table Head values
      aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
      aCellString = "<tr><th border='0.5' colspan='2'><div>"
          + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
      aInfoTableString += aCellString;
      aInfoTableString += "</table><br/>";

      aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
      aCellString = "<tr>";
      // Set the table header
      for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
        final Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
        // The first header row holds the lipid columns with rowspan 2, so each one spans both
        // header rows. Every column at or past theLipidOptionsColumnCount is a file heading
        // spanning thePeakListOptionsColumnCount sub-columns. Later rows list those sub-columns
        // and fill in beneath them.
        if (aHeaderRowIndex == 0) {
          for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
            if (aColIndex >= theLipidOptionsColumnCount) {
              aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' colspan='"
                  + thePeakListOptionsColumnCount + "'><div>"
                  + aHeaderRow.get(aColIndex) + "</div></th>";
              continue;
            }
            aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' rowspan='2'><div>"
                + aHeaderRow.get(aColIndex) + "</div></th>";
          }
          aCellString += "</tr>";
        } else {
          aCellString += "<tr>";
          for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
            aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div>"
                + aHeaderRow.get(aColIndex) + "</div></th>";
          }
          aCellString += "</tr>";
        }
      }
      aInfoTableString += aCellString;

      aCellString = "";
      int aRowCount = 0;
      // Add all the search result items
      for (int i = 0; i < theCustomizedDataVector.size(); i++) {
        aCellString += "<tr>";
        // aRowCount always equals the number of data rows. It is shown in the total lipids line at
        // the bottom.
        aRowCount++;
        final Vector aVector = (Vector) theCustomizedDataVector.get(i);
        if (isCorrectedRT) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(0).toString() + "</div></td>";
        }
        if (isAverageMZ) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(1).toString()
              + "</div></td>";
        }
        if (isChargeState) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(2).toString()
              + "</div></td>";
        }
        if (isIsotope) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(3).toString()
              + "</div></td>";
        }
        if (isAdduct) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(4).toString()
              + "</div></td>";
        }
        // The structure cell at index 5 is always written, whatever the selections. The only
        // difference is that no-wrap is applied when structures are chosen.
        if (isLipidStr) {
          aCellString += "<td border='0.5' valign='Top' nowrap='true'><div>"
              + aVector.get(5).toString()
              + "</div></td>";
        } else {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(5).toString()
              + "</div></td>";
        }
        if (isChemcicalComp) {
          aCellString += "<td border='0.5' valign='Top' nowrap='true'><div>"
              + aVector.get(6).toString()
              + "</div></td>";
        }
        if (isDeltaMass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(7).toString()
              + "</div></td>";
        }
        if (isScore) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(8).toString()
              + "</div></td>";
        }
        // Obtain the lipid Abbreviation name and show it.
        if (isAbbreviation) {
          // The value comes from toString(), so it is never null here and the else branch is not
          // reached. A null element throws instead, and that throw is caught below and turns into
          // a false result.
          final String aCommonNameString = aVector.get(9)
              .toString();
          if (aCommonNameString != null) {
            aCellString += "<td border='0.5' valign='Top'><div>"
                + aCommonNameString + "</div></td>";
          } else {
            aCellString += "<td border='0.5' valign='Top'>"
                + "</td>";
          }
        }
        if (isLipidClass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(10).toString()
              + "</div></td>";
        }
        if (isSubClass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(11).toString()
              + "</div></td>";
        }
        if (isLipidMass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(12).toString() + "</div></td>";
        }
        if (isKEGGID) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(13).toString()
              + "</div></td>";
        }
        if (isCarbonDoubleBondCount) {
          aLabelString = aVector.get(14).toString() + ":"
              + aVector.get(15).toString();
          // These checks compare references with "", not contents, so only a shared empty string
          // literal counts as blank. When both parts are blank the cell is left empty. Otherwise
          // the label "a:b" is written, even when only one side has a value.
          if (aVector.get(14) != ""
              && aVector.get(15) != "") {
            aCellString += "<td border='0.5' valign='Top'><div>"
                + aLabelString + "</div></td>";
          } else if (aVector.get(14) == ""
              && aVector.get(15) == "") {
            aCellString += "<td border='0.5' valign='Top'>"
                + "</td>";
          } else {
            aCellString += "<td border='0.5' valign='Top'><div>"
                + aLabelString + "</div></td>";
          }
        }
        if (isTotalDoubleBondCount) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(16).toString()
              + "</div></td>";
        }
        if (isTripleBondCount) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(17).toString()
              + "</div></td>";
        }
        if (isCarbonCarbonDoubleBondCount) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(18).toString()
              + "</div></td>";
        }
        if (isMatchedIons) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(19).toString()
              + "</div></td>";
        }
        // Per raw data file columns: 9 per file for peak lists, 8 otherwise
        int aDifference = 0;
        // Each raw data file owns a fixed block of row slots that starts at index 20. A
        // "PeakListType" list uses 9 slots per file, 20 through 28, where slot 28 is the
        // normalized response. Other list types use 8 slots, 20 through 27. For example, file k=2
        // of a peak list starts at 20+18=38. The block offset grows for every file, even files
        // that are not selected, so the row must hold a block for each raw data file.
        for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
          if (k > 0) {
            if (aSelectedPeaklistType.equals("PeakListType")) {
              aDifference = 9 * k;
            } else {
              aDifference = 8 * k;
            }
          }
          final LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);
          // Unselected files are skipped and add no cells, but their slots still count toward the
          // offset of the files that follow.
          if (aSelectedPeakListsNameList.contains(dataFile.getDataFileName())) {
            if (isCID) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(20 + aDifference).toString()
                  + "</div></td>";
            }
            if (isObservedRT) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(21 + aDifference).toString()
                  + "</div></td>";
            }
            if (isObservedMBYZ) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(22
                      + aDifference).toString() + "</div></td>";
            }
            if (isIntensity) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(23 + aDifference).toString() + "</div></td>";
            }
            if (isArea) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(24 + aDifference).toString() + "</div></td>";
            }
            if (isNoOfHits) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(25 + aDifference).toString() + "</div></td>";
            }
            if (isNoOfMSMSScan) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(26 + aDifference).toString() + "</div></td>";
            }
            if (isMSMSScanNo) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(27 + aDifference).toString() + "</div></td>";
            }

            // Only peak list rows carry the ninth slot per file, so the normalized response column
            // is read for this type alone.
            if (aSelectedPeaklistType.equals("PeakListType")) {
              if (isNormalizedResponse) {
                aCellString += "<td border='0.5' valign='Top'><div>"
                    + aVector.get(28 + aDifference).toString()
                    + "</div></td>";
              }
            }
          }
        }
        aCellString += "</tr>";
      }
      aInfoTableString += aCellString;
      aInfoTableString += "</table><br/>";
      // Add the Total Lipids Generated by search
      aCellString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>"
          + "<tr><th border='0.5' colspan='2'><div>"
          + MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL")
          + aRowCount + "</div></th></tr>"
          + "</table>";

      aInfoTableString += aCellString;
      aInfoTableString += "</body></html>";
      aBufferedWriter.write(aInfoTableString);
      aBufferedWriter.close();
    } catch (final Exception theException) {
      theException.printStackTrace();
      return false;
    }
    return true;
  }}
