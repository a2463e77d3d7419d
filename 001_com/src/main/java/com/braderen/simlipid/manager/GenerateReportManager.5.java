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
 * The empty search, load, delete and export overrides do nothing for this manager.
 */
public class GenerateReportManager extends AbstractManager {

	private TopFrame topFrame;

	/**
	 * Both paths are resolved against the working directory, so they change if the application is
	 * started from another directory.
	 */
	private String getMSDataFilePath() {

		String homeDirPathL = System.getProperty("user.dir");
		String dataFilePathL = homeDirPathL + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_REPORT_DIALOG_FILE");
		return dataFilePathL;
	}

	private String getMSMSDataFilePath() {

		String homeDirPathL = System.getProperty("user.dir");
		String dataFilePathL = homeDirPathL + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_MSMS_DATA_REPORT_FILE");
		return dataFilePathL;
	}

	private void writeObjectToFile(Object object, String filePath) {

		try {

			// A second call with the same path overwrites the previous file.
			ObjectOutputStream outputStreamL = new ObjectOutputStream(new FileOutputStream(filePath));
			outputStreamL.writeObject(object);
			outputStreamL.flush();
			outputStreamL.close();
		}
		catch (Exception exe) {
			exe.printStackTrace();
		}
	}

	private Object readObjectFromFile(String filePath) {

		try {

			// Returns null on any failure, including a missing file or an unknown class, so
			// callers must handle null. The stream is not closed here.
			ObjectInputStream inputStreamL = new ObjectInputStream(new FileInputStream(filePath));
			Object readObjectL = inputStreamL.readObject();
			return readObjectL;
		}
		catch (Exception theEx) {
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

	public void generateLipidQuantitationSearchResultsReport(int theProfileNo, ExportLipidQuantitationSearchResultsParam exportLipidQuantitationSearchResultsParam, TreeMap selSnoLipidNoMap, TreeMap lipidNoLipidIdMap, String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {

		String selFileName = theExportFilePath;

		// Used to add the .html extension
		String imgFilePathL = "";
		// The extension is appended only when missing, so "out" becomes "out.html" and "out.html"
		// is left unchanged.
		if (!selFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
			selFileName += MenuBundle.getValue("DOT_HTML");

		// image base path: the report file path without its extension
		if (selFileName.contains("."))
			imgFilePathL = selFileName.substring(0, selFileName.lastIndexOf("."));
		else
			imgFilePathL = selFileName;

		// report generating
		ReportLipidQuantitationAnnotation reportLipidQuantitationAnnotationL = new ReportLipidQuantitationAnnotation(topFrame, imgFilePathL, lipidNoLipidIdMap, selSnoLipidNoMap, exportLipidQuantitationSearchResultsParam.getIsLipidStructure());

		// Image files are written under imgFilePathL, the report path minus its last extension, so
		// "C:\r\out.html" gives the base "C:\r\out".
		boolean isReportToBeGeneratedL = reportLipidQuantitationAnnotationL.generateReport();

		try {

			// The HTML report, the serialized parameter file, the confirmation dialog and the
			// browser launch all happen only when generateReport returned true; otherwise nothing
			// is written or shown.
			if (isReportToBeGeneratedL) {

				File reportFileL = new File(selFileName);

				writeLipidQuantitationSearchResultsHTMLImageReport(theProfileNo, exportLipidQuantitationSearchResultsParam, reportFileL, selSnoLipidNoMap, theExportSelectedParametersNames, imgFilePathL);

				// Any write failure is printed inside writeObjectToFile and not rethrown, so the
				// success dialog still appears.
				writeObjectToFile(exportLipidQuantitationSearchResultsParam, theExportLipidQuantitationFilePath);

				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				SiteLauncher.displaySite(reportFileL.getAbsolutePath());
			}
			System.gc();
		}
		catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
}
