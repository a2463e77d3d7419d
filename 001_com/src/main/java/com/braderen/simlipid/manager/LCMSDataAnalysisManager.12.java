package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager
{
	protected TopFrame itsTopFrame;
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	private int peakDetectionType;

	public boolean addLCMSPeakDetectionPickingTemplate(final int peakDetectionType)
	{
		boolean isSuccessL = false;
		// Templates are kept under the working directory, so the folder depends on where the
		// application was started.
		final String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSPeakDetectionPickingFolderPath = "";
		String helpFileNameL =
				HelpFileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		// Peak detection type 1, 2, 3 and 4 each choose their own template folder and help file.
		// Any other value leaves the folder path empty, which resolves to the working directory,
		// and keeps the general help file.
		if (peakDetectionType == 1) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("ADD_LCMS_TEMPLATE_HELP_FILE");

		} else if (peakDetectionType == 3) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 2) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 4) {
			aLCMSPeakDetectionPickingFolderPath =
					aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_DIA_RT_ONLY_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_DIA_RT_ONLY_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		}
		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
		// The existing template names are given to the dialog, which can then compare the name
		// entered against them.
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// This parameter object is never passed on; the saved template comes from the dialog's own
		// parameters.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameters =
				new LcmsDataAnalysisParameters(false, peakDetectionType);

		int aOption = 0;
		if (peakDetectionType == 1) {
			final LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL =
					new LCMSPeakDetectionAndPickingDialog(itsTopFrame, aTemplateNamesList,
							helpFileNameL, 1,
							null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();
			// Option 0 means the user confirmed; any other value returns false and writes nothing.
			if (0 == aOption) {
				// The template folder is created on the first save, so listing templates before
				// any exist must handle a folder that does not exist.
				if (!aLCMSDataFile.exists()) {
					aLCMSDataFile.mkdirs();
				}
				lcmsPeakDetectionAndPickingDialogL.dispose();
				final String templateFilePathL =
						aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + lcmsPeakDetectionAndPickingDialogL
								.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
				final File templateFileL = new File(templateFilePathL);
				// A template with the same name is deleted before writing, so saving under an
				// existing name replaces the old one.
				if (templateFileL.exists()) {
					templateFileL.delete();
				}
				// The result of the write decides both the success message and the return value.
				isSuccessL =
						Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), templateFilePathL);
			}
		} else {
			// Matches the type 1 branch except that the dialog gets the caller's type rather than
			// a fixed 1.
			final LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL =
					new LCMSPeakDetectionAndPickingDialog(itsTopFrame, aTemplateNamesList,
							helpFileNameL, peakDetectionType,
							null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();
			if (0 == aOption) {
				if (!aLCMSDataFile.exists()) {
					aLCMSDataFile.mkdirs();
				}
				lcmsPeakDetectionAndPickingDialogL.dispose();
				final String templateFilePathL =
						aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + lcmsPeakDetectionAndPickingDialogL
								.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
				final File templateFileL = new File(templateFilePathL);
				if (templateFileL.exists()) {
					templateFileL.delete();
				}
				isSuccessL =
						Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), templateFilePathL);
			}
		}

		if (isSuccessL) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		return isSuccessL;
	}

	/**
	 * This method will display Add template for LCMS Peak Alignment Dialog.
	 *
	 * @return true if the template was saved
	 */

	public boolean addLCMSPeakAlignmentTemplate()
	{
		boolean aIsSuccess = false;
		String aTemplateFilePath = "";
		String aLCMSPeakAlignmentFolderPath = "";
		final String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
		aLCMSPeakAlignmentFolderPath = aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");
		final File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		final List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// Uses the peakDetectionType field, not a parameter; nothing in this class assigns it, so
		// it keeps the int default of 0 unless set from elsewhere.
		final LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(true, peakDetectionType);
		final AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame, 2,
				aTemplateNamesList, true, aLCMSDataAnalysisParameter, MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		final int aOption = aDataPreProcessingDlg.showDlg();
		if (0 == aOption) {
			if (!aLCMSDataFile.exists()) {
				aLCMSDataFile.mkdirs();
			}
			aDataPreProcessingDlg.dispose();
			// Same save rule as for peak detection templates: the folder is created if needed and
			// a file of the same name is overwritten.
			aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			final File aTemplateFile = new File(aTemplateFilePath);
			if (aTemplateFile.exists()) {
				aTemplateFile.delete();
			}
			aIsSuccess = Utility.writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			if (aIsSuccess == true) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		return aIsSuccess;

	}

	/**
	 * This method will Remove and Edit template for LCMS Peak Detection and Picking Dialog
	 *
	 * @return An integer value indicating the number of templates available in the folder
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate(final int peakDetectionType)
	{
		final RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg;
		File aLCMSDataSearchFolder;

		String helpFileNameL =
				HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		String aLCMSPeakDetectionPickingFolderPath = "";
		// The mapping from type to folder must match the one used when adding templates, or
		// templates saved by one cannot be seen by the other.
		if (peakDetectionType == 1) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL =
					HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		} else if (peakDetectionType == 3) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 2) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		} else if (peakDetectionType == 4) {
			aLCMSPeakDetectionPickingFolderPath =
					USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR + FileBundle
							.getValue("LCMS_DIA_RT_ONLY_FOLDER_NAME");
			helpFileNameL = HelpFileBundle
					.getValue("LCMS_DATA_DIA_RT_ONLY_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		}
		aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		// Code 7 tells the shared remove and edit dialog which kind of template it manages; peak
		// alignment uses 8.
		aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, helpFileNameL, aLCMSDataSearchFolder, 7, null);
		aRemoveAndEditTemplateDlg.showDlg();
		// The folder is listed again after the dialog closes, so the count includes any deletions
		// the user made.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		String aHelpFileName = HelpFileBundle.getValue("REMOVE_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE");
		String aLCMSPeakAlignmentFolderPath = "";
		aLCMSPeakAlignmentFolderPath =
				USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");
		final File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
		final RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, aLCMSDataSearchFolder, 8, null);
		aRemoveAndEditTemplateDlg.showDlg();
		// Counted after the dialog closes, so deletions made in it are reflected.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	/**
	 * This method will display the generate report LCMS peak detection and picking dialog.
	 *
	 * @param theSelectedPeaklistType a String containing the selected PeaklistType.
	 */
	public void generateLCMSPeakListSearchResultsReport(final String theSelectedPeaklistType)
	{
		SLProgressBarDlg aSLProgressBarDlg =
				new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		// The launch cannot be stopped from the progress dialog, so the report dialog is always
		// built before this method goes on.
		aSLProgressBarDlg.disableStopOrCloseButton();
		final GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread =
				new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg, theSelectedPeaklistType);
		final Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
		aProcessThread.start();
		// Blocks until the progress dialog closes; the background thread must have built the
		// report dialog by then, because the next line reads it without a null check.
		aSLProgressBarDlg.showSLProgressBarDlg();

		final GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		final int aOption = aGenerateReportPeakListDlg.showDlg();
		if (0 == aOption) {
			File aReportFile;
			try {
				final GenerateReportPeakListParam aGenerateReportPeakListParam =
						aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
				final String aSelFileName = aGenerateReportPeakListParam.getFilePath();

				aSLProgressBarDlg =
						new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));
				final GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread =
						new GenerateReportLCMSPeakListThread(aSLProgressBarDlg, aGenerateReportPeakListParam, aSelFileName);
				final Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
				aThread.start();
				aSLProgressBarDlg.disableStopOrCloseButton();
				// Blocks until the report thread ends or the dialog closes, so the generated flag
				// is read only after report writing has finished.
				aSLProgressBarDlg.showSLProgressBarDlg();
				if (aGenerateReportLCMSPeakListThread.getIsReportGenerated()) {
					if ((aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					aReportFile = new File(aSelFileName);
					// The settings are saved only after a report is generated, so a failed run
					// never replaces the previously stored choices.
					Utility.writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));

					SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					System.gc();
				} else {
					// On failure an error message appears only for Excel and CSV output; for other
					// report types the user gets no message here.
					if ((aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
							|| (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))) {
						JOptionPane.showMessageDialog(itsTopFrame, aGenerateReportLCMSPeakListThread.getMessage(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}
			} catch (final Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	/**
	 * Function returns LCMSPeakListDataFile Path
	 *
	 * @param theSelectedPeaklistType the selected peak list type
	 * @return the path of the saved report parameters file for that type
	 */
	private String getLCMSPeakListDataFilePath(final String theSelectedPeaklistType)
	{
		// Only the exact string "ProfileType" selects the profile settings file; every other
		// value, aligned or not, uses the aligned peak list file. A null type throws a
		// NullPointerException.
		if (theSelectedPeaklistType.equals("ProfileType")) {
			return System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
		} else {
			return System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle
					.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE");
		}
	}

	/**
	 * This private class will generate the Generate Report LCMS Peak List Dialog.
	 */
	private class GenerateReportLCMSPeakListDialogThread implements Runnable
	{
		private SLProgressBarDlg itsSLProgBarDlg;
		private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		private String itsSelectedPeaklistType;

		private GenerateReportLCMSPeakListDialogThread(final SLProgressBarDlg theSLProgressBarDlg, final String theSelectedPeaklistType)
		{
			itsSLProgBarDlg = theSLProgressBarDlg;
			itsSelectedPeaklistType = theSelectedPeaklistType;
		}

		public void run()
		{
			execute();
			// When the progress dialog was cancelled, it is left as it is and the status bar is
			// not reset, though the report dialog has already been built.
			if (itsSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			itsSLProgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With its check box selected, the progress dialog closes itself on completion;
			// otherwise it stays open showing the completed message until the user closes it.
			if (itsSLProgBarDlg.getIsCheckBoxSelected()) {
				itsSLProgBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		private void execute()
		{
			// Reloads the report settings saved by the last successful report of the same peak
			// list type, so the dialog opens with the user's previous choices. A missing or
			// unreadable file gives null and falls back to default settings.
			GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) Utility.readObjectFromFile(getLCMSPeakListDataFilePath(itsSelectedPeaklistType));

			if (aGenerateReportPeakListParam == null) {
				aGenerateReportPeakListParam = new GenerateReportPeakListParam();
			}

			itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);
		}

		private GenerateReportPeakListDlg getGenerateReportPeakListDlg()
		{
			return itsGenerateReportPeakListDlg;
		}
	}

	/**
	 * Returns the SimLipid server URL, or null if it cannot be read.
	 */
	private String parseServerConfigFile()
	{
		try {
			// Any exception, including a missing server info object, ends as a null return after
			// the cursors are set back to the default so the frame does not keep a busy cursor.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();

		} catch (final Exception se) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
			return null;
		}
	}
}
