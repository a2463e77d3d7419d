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
import com.braderen.simlipid.database.LipidModule;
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

public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	private LipidModule itsLipidModule;

	private boolean enforceFileExtensions = true;

	/**
	 * Used as the writer type for non-CSV paths, as the separator offset when cutting the folder
	 * path, and as the final argument of the lipid info lookup.
	 */
	private final int integer1 = 1;

	public ExportManager(TopFrame theTopFrame) {
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		itsLipidModule = new LipidModule();
		// The data file path is where the last export settings are written after a successful
		// export.
		itsDataFilePath = getDataFilePath();
	}

	public void exportMSDataSearchResults() {
		int aProfileNumber = -1;
		Map<Integer, ExportLipidInfo> aLipidNoExportLipidInfoMap = null;
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		} else {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(aProfileNumber);
		boolean isRetentionDriftTimeAvailable = false;
		// Retention and drift time columns exist only for profile type 4 whose second entry
		// matches the MSE file filter name; for every other profile those columns are left out of
		// both the header and the rows.
		if ((((Integer) aProfileTypeInfoList.get(0)).intValue() == 4)
				&& (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
			isRetentionDriftTimeAvailable = true;
		}

		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));

		// The progress dialog cannot be stopped or closed, so the export dialog is only reached
		// once loading finishes.
		aSLProgressBarDlg.disableStopOrCloseButton();

		// The worker thread fills in the results dialog while the progress dialog is shown;
		// showSLProgressBarDlg is expected to block until the worker is done, since the dialog is
		// read straight after it.
		ExportMSDataResultsThread aExportMSDataResultsThread = new ExportMSDataResultsThread(aSLProgressBarDlg,
				aProfileNumber, isRetentionDriftTimeAvailable);
		Thread aProcessThread = new Thread(aExportMSDataResultsThread);
		aProcessThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();

		ExportMSDataResultsDlg aExportMSDataResultsDlg = aExportMSDataResultsThread.getExportMSDataResultsDlg();
		int aOption = aExportMSDataResultsDlg.showDlg();
		File itsResultFile = null;

		String aTabSeparator = new String("\t");
		// Option 0 is the confirm choice of the export dialog; any other choice ends the method
		// without writing anything.
		if (aOption == 0) {
			ExportParam aExportParam = aExportMSDataResultsDlg.getExportParam();
			String aExportFilePath = aExportMSDataResultsDlg.getExportFilePath();

			Vector aDataVector = aExportMSDataResultsDlg.getTableModel().getDataVector();
			aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(
					aExportMSDataResultsDlg.getSelLipidNoList(), aExportParam, integer1);

			Iterator aIterator = aExportMSDataResultsDlg.getSelRowNoSet().iterator();
			try {

				// Folder part of the chosen path, keeping the trailing separator (lastIndexOf +
				// 1); with no separator in the path this yields an empty string.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + integer1);
				File aExportFolder = new File(aExportFolderPath);

				int aLipidNo = -1;
				ExportLipidInfo aExportLipidInfo = null;

				if (!aExportFolder.exists())
					aExportFolder.mkdirs();
				itsResultFile = new File(aExportFilePath);
				ReportWriter reportWriter = null;
				// Paths without the CSV extension get writer type 1, CSV paths get type 2
				if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
					reportWriter = ReportWriterFactory.getWriter(integer1, aExportFilePath);
				} else {
					reportWriter = ReportWriterFactory.getWriter(2, aExportFilePath);
				}
				// Header cells are both written to the report and collected as a single header row
				// for the writer; the two must stay in step, so a new column needs adding in both
				// places and in the same position in the row loop below.
				List<List<String>> headersNameList = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameList = new ArrayList<String>();
				if (aExportParam.getMBYZ()) {
					reportWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
				}

				if (aExportParam.getIntensity()) {
					reportWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}

				if (isRetentionDriftTimeAvailable) {
					if (aExportParam.getRetentionTime()) {
						reportWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if (aExportParam.getDriftTime()) {
						reportWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}
				// The lipid ID column is always present, unlike the optional columns around it.
				reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);

				if (aExportParam.getKEGGId()) {
					reportWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + aTabSeparator);
				}

				if (aExportParam.getIonType()) {
					reportWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}

				if (aExportParam.getAbbreviation()) {
					reportWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + aTabSeparator);
				}

				if (aExportParam.getNameWithoutDb()) {
					reportWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
				}

				if (aExportParam.getShortName()) {
					reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}

				// This option produces two columns, carbon count then double bond count, each
				// followed by the fatty acyls suffix.
				if (aExportParam.getCarbonDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
					reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
				}

				if (aExportParam.getNoOfDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
				}

				if (aExportParam.getNoOfCCDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
				}

				if (aExportParam.getNoOfTripleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
				}

				if (aExportParam.getCategory()) {
					reportWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}

				if (aExportParam.getMainClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
				}

				if (aExportParam.getSubClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
				}

				// The delta mass header carries the error tolerance unit from the search
				// parameters for type 4; with no stored parameters it reads "(...)" with empty
				// brackets.
				if (aExportParam.getDeltaMass()) {
					MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
							.getMSDataSearchParam(aProfileNumber, 4);
					String aErrTolUnit = "";
					if (aMSDataSearchParameters != null) {
						aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
					}
					reportWriter.write(
							MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
					firstRowHeadersNameList
							.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}

				headersNameList.add(firstRowHeadersNameList);
				reportWriter.setHeadersNameList(headersNameList);

				reportWriter.newLine();

				// Row cells are written in exactly the header order; each optional cell is gated
				// by the same flag as its header so the columns line up.
				Vector aVector = null;
				while (aIterator.hasNext()) {

					// Each selected row number indexes the dialog's table data; column 5 holds the
					// lipid number used to look up the extra lipid details.
					aVector = (Vector) aDataVector.get((Integer) aIterator.next());
					aLipidNo = (Integer) aVector.get(5);
					// The info map was built from the dialog's selected lipid numbers, so every
					// selected row is expected to find an entry here; the detail columns below
					// dereference it without a null check.
					aExportLipidInfo = aLipidNoExportLipidInfoMap.get(aLipidNo);

					if (aExportParam.getMBYZ()) {
						reportWriter.write(aVector.get(3) + aTabSeparator);
					}

					if (aExportParam.getIntensity()) {
						reportWriter.write(aVector.get(6) + aTabSeparator);
					}

					if (isRetentionDriftTimeAvailable) {
						// A zero time is written as a blank cell
						if (aExportParam.getRetentionTime()) {
							if (new Double(aVector.get(9).toString()).doubleValue() == 0) {
								reportWriter.write(" " + aTabSeparator);
							} else {
								reportWriter.write(aVector.get(9) + aTabSeparator);
							}
						}

						if (aExportParam.getDriftTime()) {
							if (new Double(aVector.get(10).toString()).doubleValue() == 0) {
								reportWriter.write(" " + aTabSeparator);
							} else {
								reportWriter.write(aVector.get(10) + aTabSeparator);
							}
						}
					}

					reportWriter.write(aVector.get(1) + aTabSeparator);

					if (aExportParam.getKEGGId()) {
						reportWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
					}

					// Column 4 holds the ion formula, reformatted by the utility for spreadsheet
					// and CSV output.
					if (aExportParam.getIonType()) {
						String aString = aVector.get(4).toString();
						String aTempStr = new String(aString);
						String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aTempStr);
						reportWriter.write(aChemicalComposition + aTabSeparator);
					}

					if (aExportParam.getAbbreviation()) {
						reportWriter.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
					}

					if (aExportParam.getNameWithoutDb()) {
						reportWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
					}

					if (aExportParam.getShortName()) {
						reportWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
					}

					if (aExportParam.getCarbonDoubleBond()) {
						// A count of -1 or below means no value, so only the separator is written
						// and the cell stays empty.
						if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
							reportWriter.write(aExportLipidInfo.getFattyAcylsCarbonCount() + aTabSeparator);
						} else {
							reportWriter.write(aTabSeparator);
						}
						if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
							reportWriter.write(aExportLipidInfo.getFattyAcylsDoubleBondCount() + aTabSeparator);
						} else {
							reportWriter.write(aTabSeparator);
						}
					}

					if (aExportParam.getNoOfDoubleBond()) {
						reportWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
					}

					if (aExportParam.getNoOfCCDoubleBond()) {
						reportWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
					}

					if (aExportParam.getNoOfTripleBond()) {
						reportWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
					}

					if (aExportParam.getCategory()) {
						reportWriter.write(aVector.get(8) + aTabSeparator);
					}

					if (aExportParam.getMainClass()) {
						reportWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
					}

					if (aExportParam.getSubClass()) {
						reportWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
					}

					if (aExportParam.getDeltaMass()) {
						reportWriter.write(aVector.get(7) + aTabSeparator);
					}

					reportWriter.newLine();
				}
				// The export settings are saved only after the report closes without error, so a
				// failed export leaves the previously saved settings in place.
				reportWriter.close();
				writeObjectToFile(aExportParam, itsDataFilePath);

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				// After the confirmation message the written file is opened with the site
				// launcher.
				SiteLauncher.displaySite(aExportFilePath);
			} catch (FileNotFoundException theEx) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}

	private String itsDataFilePath;

	private String itsSelFileName;

	private String itsImgFilePath;

	private Vector itsResultVector;

	private Vector itsDataVector;

	private Map itsSelRowMap;

	private Map itsLipidNoMZIntensityDetailsMap;

}
