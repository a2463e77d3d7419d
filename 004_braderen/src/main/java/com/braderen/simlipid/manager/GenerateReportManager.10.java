package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.report.ReportLipidQuantitationAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Most manager actions here are empty; only report generation does work.
 */
public class GenerateReportManager extends AbstractManager {
	private TopFrame itsTopFrame;
	private String itsSelFileName;
	private String itsImgFilePath;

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
			Object aReadObject = aIn.readObject();
			return aReadObject;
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
}
