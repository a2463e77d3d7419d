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
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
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

/**
 * Manages exporting MS data search results to a delimited report file on behalf of the top frame.
 */
public class ExportManager extends AbstractManager {

	private TopFrame topFrame;

	/*
	 * Exports the MS data search results to a delimited report file, writing
	 * only the columns chosen by the user, and then opens the exported file.
	 */
	public void exportMSDataSearchResults() {
		int profileNumber = -1;
		Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = null;
		// The profile number comes from the profile node when one is selected, otherwise from the
		// LC-MS data analysis node.
		if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		} else {
			profileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}

		List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(profileNumber);

		// Retention and drift times are only available for this profile type and file filter.
		boolean isRetentionDriftTimeAvailable = false;
		// Element 0 of the profile type info is the profile type and element 1 is the file filter
		// name.
		if (((Integer) profileTypeInfoList.get(0)).intValue() == 4
				&& profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			isRetentionDriftTimeAvailable = true;

		SLProgressBarDlg progressBarDlg = new SLProgressBarDlg(topFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));
		// The progress dialog cannot be stopped or closed while the export dialog is being
		// prepared.
		progressBarDlg.disableStopOrCloseButton();

		ExportMSDataResultsThread exportResultsThread = new ExportMSDataResultsThread(progressBarDlg,
				profileNumber, isRetentionDriftTimeAvailable);
		Thread processThread = new Thread(exportResultsThread);
		processThread.start();

		// The progress dialog is shown after the worker thread starts; the export dialog is
		// fetched from that thread only once this call returns.
		progressBarDlg.showSLProgressBarDlg();

		ExportMSDataResultsDlg exportResultsDlg = exportResultsThread.getExportMSDataResultsDlg();
		int option = exportResultsDlg.showDlg();

		final String tabSeparator = new String("\t");
		if (option == JOptionPane.OK_OPTION) {
			ExportParam exportParam = exportResultsDlg.getExportParam();
			String exportFilePath = exportResultsDlg.getExportFilePath();
			Vector dataVector = exportResultsDlg.getTableModel().getDataVector();

			lipidNoExportLipidInfoMap = topFrame.getLipidManager().getLipidModule()
					.getLipidNoExportLipidInfoMap(exportResultsDlg.getSelLipidNoList(), exportParam, 1);

			Iterator iterator = exportResultsDlg.getSelRowNoSet().iterator();
			try {

				// Keeps everything up to and including the last separator, for example
				// "C:\out\res.xls" gives "C:\out\". If the path has no separator this is an empty
				// string.
				String exportFolderPath = exportFilePath.substring(0, exportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1);
				File exportFolder = new File(exportFolderPath);
				ExportLipidInfo exportLipidInfo = null;
				if (!exportFolder.exists()) {
					exportFolder.mkdirs();
				}

				File reportFile = new File(exportFilePath);
				ReportWriter reportWriter = null;
				// Paths without the CSV extension get writer type 1 and paths with it get type 2;
				// the match is a substring search anywhere in the path, not only at the end.
				if (exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)// For
																					// Excel
																					// reports.
				{
					reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
				} else {
					reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
				}

				// For the addition of Headers while exporting the
				// lipids profiles.
				List<String> firstRowHeadersNameList = new ArrayList<String>();
				// Header cells must be written in the same order and under the same conditions as
				// the data cells in the row loop below, or values shift under the wrong headings.
				if (exportParam.getMBYZ()) {
					reportWriter.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + tabSeparator);
				}
				if (exportParam.getIntensity()) {
					reportWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + tabSeparator);
				}
				// Retention and drift time columns are gated twice, by profile availability and by
				// the user's choice, and the row loop repeats the same gating.
				if (isRetentionDriftTimeAvailable) {
					if (exportParam.getRetentionTime()) {
						reportWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);

						firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
					}
					if (exportParam.getDriftTime()) {
						reportWriter.write(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);

						firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + tabSeparator);
					}
				}
				reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);

				firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
				if (exportParam.getKEGGId()) {
					reportWriter.write(MenuBundle.getValue("KEGGID") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + tabSeparator);
				}
				if (exportParam.getIonType()) {
					reportWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
				}
				if (exportParam.getAbbreviation()) {
					reportWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + tabSeparator);
				}

				if (exportParam.getNameWithoutDb()) {
					reportWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + tabSeparator);
				}

				if (exportParam.getShortName()) {
					reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
				}

				// This one option produces two columns, carbon count and double bond count, so the
				// row loop must also write two cells for it.
				if (exportParam.getCarbonDoubleBond()) {
					reportWriter.write(
							MenuBundle.getValue("NUMBER_OF_CARBON") + MenuBundle.getValue("IN_FATTY_ACYLS")
									+ tabSeparator);
					reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + tabSeparator);
				}
				if (exportParam.getNoOfDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
				}
				if (exportParam.getNoOfCCDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
							+ tabSeparator);
				}
				if (exportParam.getNoOfTripleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);
				}
				if (exportParam.getCategory()) {
					reportWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
				}
				if (exportParam.getMainClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
				}
				if (exportParam.getSubClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);

					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);
				}
				// The tolerance unit is shown in the header; with no stored search parameters the
				// header reads "()" with an empty unit.
				if (exportParam.getDeltaMass()) {
					MsSearchParameters msDataSearchParameters = topFrame.getLipidManager()
							.getLipidModule().getMSDataSearchParam(profileNumber, 4);
					String errTolUnit = "";
					if (msDataSearchParameters != null) {
						errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
					}

					reportWriter
							.write(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + tabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")"
							+ tabSeparator);
				}
				// The writer takes a list of header rows; this export supplies a single row.
				List<List<String>> headersNameList = new ArrayList<List<String>>();
				headersNameList.add(firstRowHeadersNameList);

				// Setting the headers on the report.
				reportWriter.setHeadersNameList(headersNameList);

				// Ends the header row before the data rows begin.
				reportWriter.newLine();

				int lipidNo = -1;
				Vector vector = null;
				while (iterator.hasNext()) {
					// Each selected row number indexes the dialog's table data; column 5 of that
					// row holds the lipid number used to look up the extra lipid details.
					vector = (Vector) dataVector.get(((Integer) iterator.next()).intValue());
					lipidNo = ((Integer) vector.get(5)).intValue();
					// This map lookup has no null check, so any enabled column that reads from
					// exportLipidInfo requires an entry for every selected lipid number.
					exportLipidInfo = lipidNoExportLipidInfoMap.get(new Integer(lipidNo));

					if (exportParam.getMBYZ()) {
						reportWriter.write(vector.get(3) + tabSeparator);
					}
					if (exportParam.getIntensity()) {
						reportWriter.write(vector.get(6) + tabSeparator);
					}
					if (isRetentionDriftTimeAvailable) {
						if (exportParam.getRetentionTime()) {
							// A zero retention time is written as a blank cell rather than as 0.
							if ((new Double(vector.get(9).toString())).doubleValue() == 0) {
								reportWriter.write(" " + tabSeparator);
							} else {
								reportWriter.write(vector.get(9) + tabSeparator);
							}
						}
						if (exportParam.getDriftTime()) {
							if ((new Double(vector.get(10).toString())).doubleValue() == 0) {
								reportWriter.write(" " + tabSeparator);
							} else {
								reportWriter.write(vector.get(10) + tabSeparator);
							}
						}
					}
					reportWriter.write(vector.get(1) + tabSeparator);

					if (exportParam.getKEGGId()) {
						reportWriter.write(exportLipidInfo.getKeggId() + tabSeparator);
					}

					if (exportParam.getIonType()) {
						String ionTypeString = vector.get(4).toString();
						String tempStr = new String(ionTypeString);
						String chemicalComposition = Utility.getFormulaForXLSAndCSVFile(tempStr);
						reportWriter.write(chemicalComposition + tabSeparator);
					}

					if (exportParam.getAbbreviation()) {
						reportWriter.write(exportLipidInfo.getAbbreviation() + tabSeparator);
					}

					if (exportParam.getNameWithoutDb()) {
						reportWriter.write(exportLipidInfo.getNameWithoutDb() + tabSeparator);
					}

					if (exportParam.getShortName()) {
						reportWriter.write(exportLipidInfo.getShortName() + tabSeparator);
					}

					if (exportParam.getCarbonDoubleBond()) {
						// A negative count is written as an empty cell; the tab is still written
						// so that the following columns stay aligned.
						if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
							reportWriter.write(exportLipidInfo.getFattyAcylsCarbonCount() + tabSeparator);
						} else {
							reportWriter.write(tabSeparator);
						}
						if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
							reportWriter.write(exportLipidInfo.getFattyAcylsDoubleBondCount() + tabSeparator);
						} else {
							reportWriter.write(tabSeparator);
						}
					}
					if (exportParam.getNoOfDoubleBond()) {
						reportWriter.write(exportLipidInfo.getTotalDoubleBondCount() + tabSeparator);
					}
					if (exportParam.getNoOfCCDoubleBond()) {
						reportWriter.write(exportLipidInfo.getTotalCarbonDoubleBondCount() + tabSeparator);
					}
					if (exportParam.getNoOfTripleBond()) {
						reportWriter.write(exportLipidInfo.getTotalTripleBondCount() + tabSeparator);
					}

					if (exportParam.getCategory()) {
						reportWriter.write(vector.get(8) + tabSeparator);
					}
					if (exportParam.getMainClass()) {
						reportWriter.write(exportLipidInfo.getMainClass() + tabSeparator);
					}
					if (exportParam.getSubClass()) {
						reportWriter.write(exportLipidInfo.getSubClass() + tabSeparator);
					}
					if (exportParam.getDeltaMass()) {
						reportWriter.write(vector.get(7) + tabSeparator);
					}
					reportWriter.newLine();
				}
				// Closing here happens only on success; if an exception is thrown earlier the
				// writer is not closed.
				reportWriter.close();

				// The chosen export parameters are saved only after a successful write.
				writeObjectToFile(exportParam, getDataFilePath());

				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(exportFilePath);
			} catch (FileNotFoundException ex) {
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
