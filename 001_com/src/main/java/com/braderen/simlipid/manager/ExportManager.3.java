package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds the export files for search results, either from the highlighted rows of one result table
 * or from the high throughput results of many profiles.
 */
public class ExportManager extends AbstractManager {
	private TopFrame topFrame;

	/**
	 * This function exports MS search Results in tab-separated or CSV format
	 * 
	 * @param exportMSDataHighlightedResultsParam
	 * @param errTolUnit
	 * @param resultVector
	 * @param selRowList
	 * @param exportMSDataHighlightedResultsFilePath
	 * @param exportFilePath
	 * @param isRetentionDriftTimeAvailable
	 * @param lipidNoExportLipidInfoMap
	 * @param slProgressBarDlg
	 */

	public void exportMSDataHighlightedSearchResults(
			ExportMSDataHighlightedResultsParam exportMSDataHighlightedResultsParam,
			String errTolUnit, Vector resultVector, List selRowList,
			String exportMSDataHighlightedResultsFilePath, String exportFilePath,
			boolean isRetentionDriftTimeAvailable, Map lipidNoExportLipidInfoMap,
			SLProgressBarDlg slProgressBarDlg) {

		File reportFile = null;
		String tabSeparator = new String("\t");
		ExportMSDataHighlightedResultsParam highlightedResultsParam = exportMSDataHighlightedResultsParam;// get parameter
		List selRows = selRowList;// get selected rows
		String filePath = exportFilePath;// get export file path
		// Each element of the selected row list is an Integer index into resultVector, not a row
		// itself.
		Iterator iterator = selRows.listIterator();

		try {
			// crate folders for file
			String exportFolderPath = filePath.substring(0,
					filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			File exportFolder = new File(exportFolderPath);
			if (!exportFolder.exists()) {
				// mkdirs also creates any missing parent folders, so a deep new path can be
				// exported to.
				exportFolder.mkdirs();
			}// end
			// write file
			reportFile = new File(filePath);
			ReportWriter reportWriterObj = null;

			// set writer object according to file format
			if (filePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
				reportWriterObj = ReportWriterFactory.getWriter(1, filePath);
			else
				reportWriterObj = ReportWriterFactory.getWriter(2, filePath);

			// create first row and write in file
			List<String> firstRowHeadersNameList = new ArrayList<String>();// create
																																			// list
																																			// for
																																			// header
																																			// names

			// write MbyZ if selected
			if (highlightedResultsParam.getMBYZ()) {
				reportWriterObj.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + tabSeparator);
			}
			// write intensity if selected
			if (highlightedResultsParam.getIntensity()) {
				reportWriterObj.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
			}

			// write LipidID
			reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL")+ tabSeparator);
			firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);

			// write KEGG id if selected
			if (highlightedResultsParam.getKEGGId()) {
				reportWriterObj.write(MenuBundle.getValue("KEGGID") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + tabSeparator);
			}

			// write retention time and drift time if retention time and drift time
			// available
			if (isRetentionDriftTimeAvailable) {
				if (highlightedResultsParam.getRetentionTime()) {
					reportWriterObj.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
				}
				if (highlightedResultsParam.getDriftTime()) {
					reportWriterObj.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
				}
			}

			// write iontype if selected
			if (highlightedResultsParam.getIonType()) {
				reportWriterObj.write(MenuBundle.getValue("ION_TYPE") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("ION_TYPE") + tabSeparator);
			}

			// write delta if selected
			if (highlightedResultsParam.getDeltaMass()) {
				reportWriterObj.write(
						MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
				firstRowHeadersNameList.add(
						MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
			}

			// write abbreviation if selected
			if (highlightedResultsParam.getAbbreviation()) {
				reportWriterObj.write(MenuBundle.getValue("ABBR") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator);
			}

			// write name if selected
			if (highlightedResultsParam.getNameWithoutDb()) {
				reportWriterObj.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
			}

			// write short name if selected
			if (highlightedResultsParam.getShortName()) {
				reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
			}

			// write carbon double bond in fatty ascyl chain if selected
			if (highlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
				reportWriterObj.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")
						+ tabSeparator);
			}

			// write no of double bonds if selected
			if (highlightedResultsParam.getNoOfDoubleBond()) {
				reportWriterObj.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")
						+ tabSeparator);
			}

			// write no of carbon double bonds if selected
			if (highlightedResultsParam.getNoOfCCDoubleBond()) {
				reportWriterObj.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
						+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
						+ tabSeparator);
			}

			// write no of triple bonds if selected
			if (highlightedResultsParam.getNoOfTripleBond()) {
				reportWriterObj.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")
						+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")
						+ tabSeparator);
			}

			// write category if selected
			if (highlightedResultsParam.getCategory()) {
				reportWriterObj.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
			}

			// write main class if selected
			if (highlightedResultsParam.getMainClass()) {
				reportWriterObj.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")
						+ tabSeparator);
			}

			// write sub class in selected
			if (highlightedResultsParam.getSubClass()) {
				reportWriterObj.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")
						+ tabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")
						+ tabSeparator);
			}

			// The writer takes a list of header rows. This export has exactly one.
			List<List<String>> headersNameList = new ArrayList<List<String>>();
			headersNameList.add(firstRowHeadersNameList);

			reportWriterObj.setHeadersNameList(headersNameList);

			// write the rows
			reportWriterObj.newLine();
			// Row layout used below: 0 lipid ID, 2 m/z, 3 ion type, 4 lipid number, 5 intensity, 6
			// delta mass, 7 category, 8 retention time, 9 drift time.
			int lipidNo = -1;
			ExportLipidInfo exportLipidInfo = null;
			while (iterator.hasNext()) {
				Vector vector = (Vector) resultVector.get(((Integer) iterator.next()).intValue());

				// The lipid number is the key into lipidNoExportLipidInfoMap. It is autoboxed back
				// to Integer for the lookup, so the map must be keyed by Integer.
				lipidNo = (Integer) vector.get(4);
				exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(lipidNo);
				if (highlightedResultsParam.getMBYZ()) {
					reportWriterObj.write(vector.get(2) + tabSeparator);
				}
				if (highlightedResultsParam.getIntensity()) {
					reportWriterObj.write(vector.get(5) + tabSeparator);
				}
				reportWriterObj.write(vector.get(0) + tabSeparator);
				if (highlightedResultsParam.getKEGGId()) {
					reportWriterObj.write(exportLipidInfo.getKeggId() + tabSeparator);
				}
				if (isRetentionDriftTimeAvailable) {
					if (highlightedResultsParam.getRetentionTime()) {
						// a zero retention time is written as blank
						if ((new Double(vector.get(8).toString())).doubleValue() == 0d) {
							reportWriterObj.write(" " + tabSeparator);
						} else {
							reportWriterObj.write(vector.get(8) + tabSeparator);
						}
					}
					if (highlightedResultsParam.getDriftTime()) {
						// a zero drift time is written as blank
						if ((new Double(vector.get(9).toString())).doubleValue() == 0d) {
							reportWriterObj.write(" " + tabSeparator);
						} else {
							reportWriterObj.write(vector.get(9) + tabSeparator);
						}
					}
				}
				if (highlightedResultsParam.getIonType()) {
					String ionTypeString = (vector.get(3)).toString();
					String tempStr = new String(ionTypeString);
					// The ion type formula is converted to the form used for spreadsheet and CSV
					// files before it is written.
					String ionType = Utility.getFormulaForXLSAndCSVFile(tempStr);
					reportWriterObj.write(ionType + tabSeparator);
				}
				if (highlightedResultsParam.getDeltaMass()) {
					reportWriterObj.write(vector.get(6) + tabSeparator);
				}
				if (highlightedResultsParam.getAbbreviation()) {
					reportWriterObj.write(exportLipidInfo.getAbbreviation() + tabSeparator);
				}
				if (highlightedResultsParam.getNameWithoutDb()) {
					reportWriterObj.write(exportLipidInfo.getNameWithoutDb() + tabSeparator);
				}
				if (highlightedResultsParam.getShortName()) {
					reportWriterObj.write(exportLipidInfo.getShortName() + tabSeparator);
				}
				if (highlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
					// A count of -1 means not available. Carbon 18 and double bonds 2 give "18:2".
					// Carbon 18 with double bonds -1 gives "18:". If both are -1, the cell is left
					// empty.
					String carbonDoubleBondStr = "";

					if ((exportLipidInfo.getFattyAcylsCarbonCount() > -1)
							|| (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)) {
						if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
							carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
						}
						carbonDoubleBondStr += ":";
						if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
							carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
						}
					}
					reportWriterObj.write(carbonDoubleBondStr + tabSeparator);
				}
				if (highlightedResultsParam.getNoOfDoubleBond()) {
					reportWriterObj.write(exportLipidInfo.getTotalDoubleBondCount() + tabSeparator);
				}
				if (highlightedResultsParam.getNoOfCCDoubleBond()) {
					reportWriterObj.write(exportLipidInfo.getTotalCarbonDoubleBondCount()
							+ tabSeparator);
				}
				if (highlightedResultsParam.getNoOfTripleBond()) {
					reportWriterObj.write(exportLipidInfo.getTotalTripleBondCount()
							+ tabSeparator);
				}
				if (highlightedResultsParam.getCategory()) {
					reportWriterObj.write(vector.get(7) + tabSeparator);
				}
				if (highlightedResultsParam.getMainClass()) {
					reportWriterObj.write(exportLipidInfo.getMainClass() + tabSeparator);
				}
				if (highlightedResultsParam.getSubClass()) {
					reportWriterObj.write(exportLipidInfo.getSubClass() + tabSeparator);
				}
				reportWriterObj.newLine();

			}
			// The writer is closed before completion is reported and before the file is opened, so
			// the opened file is complete.
			reportWriterObj.close();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// If the check box in the dialog is selected, the dialog closes itself. Otherwise it
			// stays open with a close button.
			if (slProgressBarDlg.getIsCheckBoxSelected()) {
				slProgressBarDlg.dispose();
			}
			// Stores the chosen column options at the given path.
			writeObjectToFile(highlightedResultsParam,
					exportMSDataHighlightedResultsFilePath);
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
					PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			// Opens the exported file for the user.
			SiteLauncher.displaySite(filePath);

		} catch (FileNotFoundException exe) {
			// A FileNotFoundException is reported as the file being open elsewhere. Any other
			// failure is only printed, and the progress dialog is left as it is.
			slProgressBarDlg.dispose();
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}

	/**
	 * Exports the high throughput results of the selected profiles in CSV format,
	 * MS profiles and MS/MS profiles separately.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param selProfileNoMsLevelMap
	 * @param reportNameFolderPath
	 * @param fileExtension
	 * @return result of the MS/MS export, false if there are no MS/MS profiles
	 */
	public boolean exportHighThroughputResultsInCSV(
			GenerateHtpReportParameters generateReportHtpSearchResultsParam,
			Map selProfileNoMsLevelMap, String reportNameFolderPath, String fileExtension) {

		// The MS and MS/MS profiles are exported separately. Only the MS/MS result is returned.
		GenerateHtpReportParameters genrateHtpReportParam = generateReportHtpSearchResultsParam;
		boolean isToShowMessageForMsms = false;
		try {

			// Stays empty when the selected tree node is neither an LC-MS analysis node nor the
			// LC-MS data analysis folder node.
			String htpFileType = "";
			if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				htpFileType = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode()).getFileType();
			} else if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && topFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle
							.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
				// The LC-MS data analysis folder node itself is treated as a peak list source.
				htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
			}

			// create two list for profile numbers
			List<Integer> msmsProfileNoList = new ArrayList<Integer>();
			List<Integer> msProfileNoList = new ArrayList<Integer>();

			int msLevel = 0; // variable for ms level
			int profileNo = 0;// variable for profile no
			// MS level 0 or 1 counts as an MS profile. Any other level counts as MS/MS. Each
			// profile number is placed in exactly one of the two lists.
			for (Iterator profileNoIterator = selProfileNoMsLevelMap.keySet()
					.iterator(); profileNoIterator.hasNext();) {
				profileNo = (Integer) profileNoIterator.next();
				msLevel = (Integer) selProfileNoMsLevelMap.get(new Integer(profileNo));
				if (msLevel == 0 || msLevel == 1) {
					msProfileNoList.add(profileNo);
				} else {
					msmsProfileNoList.add(profileNo);
				}
			}// end for

			// check ms profile no list
			if (msProfileNoList.size() > 0) {
				// if Detailed report selected
				if (genrateHtpReportParam.getMsLipidOption() == 2) {
					exportMsHighThroughputDetailedReportInCsv(genrateHtpReportParam,
							selProfileNoMsLevelMap, reportNameFolderPath, fileExtension,
							htpFileType, msProfileNoList);
				} else {
					exportMsHighThroughputLipidIdReportInCsv(genrateHtpReportParam,
							reportNameFolderPath, fileExtension, htpFileType, msProfileNoList);
				}
			}

			// export ms/ms level profiles
			if (msmsProfileNoList.size() > 0) {
				// if Detailed report selected
				if (genrateHtpReportParam.getMsmsLipidOption() == 2) {
					if (genrateHtpReportParam.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, true);
					}else {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, true);
					}
				} else if (genrateHtpReportParam.getMsmsLipidOption() == 4) {// if only
																																			// targeted
																																			// Res.
					if (genrateHtpReportParam.getMsmsReportLayoutType() == 1) {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, false);
					} else {
						isToShowMessageForMsms = exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(
								genrateHtpReportParam, msmsProfileNoList, reportNameFolderPath,
								fileExtension, false);
					}
				} else { // lipid ID report
					isToShowMessageForMsms = exportMsmsHighThroughputOnlyLipidIdInCsv(genrateHtpReportParam,
							msmsProfileNoList, reportNameFolderPath, fileExtension, true);
				}
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}

		// False when there were no MS/MS profiles or the export failed before finishing. Otherwise
		// this is the value returned by the chosen MS/MS export.
		return isToShowMessageForMsms;
	}

}
