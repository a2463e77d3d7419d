/*
 * Runs on a background thread to prune old logs in three folders, keeping only files whose name
 * contains today's date, then closes the progress dialog it was given. Each folder path is built
 * from the shared UtilityMT.LOG_GENERATOR log file path and the Tomcat home preference. The dialog
 * is disposed whether the pass finishes or throws.
 */
package com.braderen.sl.utility;

import com.braderen.sl.gui.DownLoadPrgDlgMT;

import java.io.File;

class LogCleanupThread extends Thread {

	/**
	 * Progress dialog that is disposed once the cleanup is done.
	 */
	private final DownLoadPrgDlgMT aDlg;

	/**
	 * @param theDlg progress dialog to dispose when finished
	 */
	LogCleanupThread(DownLoadPrgDlgMT theDlg) {
		aDlg = theDlg;
	}

	public void run() {
		try {
			// The generator is created on first use because both the date string and the log file
			// path come from it.
			if (UtilityMT.LOG_GENERATOR == null) {
				UtilityMT.LOG_GENERATOR = new LogGenerator();
			}
			// The full month name pattern gives the substring that each file name is checked
			// against; any file whose name lacks it is deleted.
			String aTodaysDateStr = UtilityMT.LOG_GENERATOR
					.getPresentDate("dd-MMMMM-yyyy");
			String aSLMonitorLog = UtilityMT.LOG_GENERATOR.getLogFilePath();
			String aTomcatHome = UtilityMT.getPreferences().getTomcatHome();
			File aFile = new File(aSLMonitorLog);

			// Delete SLMonitor log files not from today
			if (aFile.getParent().indexOf("SLMonitorLog") != -1) {
				// From here aFile is the log folder, and the next block builds its path from this
				// folder's parent; if the check above fails, aFile stays the log file and the base
				// becomes the log folder itself.
				aFile = new File(aFile.getParent());
				if (aFile.exists() && aFile.isDirectory()) {
					File[] aFilesList = aFile.listFiles();
					for (int i = 0; i < aFilesList.length; i++) {
						System.out.println("Deleting... "+aFilesList[i]);
						if (aFilesList[i].getName().indexOf(aTodaysDateStr) == -1) {
							aFilesList[i].delete();
						}
					}
				}
			}

			// Delete SLWebPanelLog log files not from today
			String aSLWebPanelLog = new StringBuffer().append(
					new File(aFile.getParent())).append(File.separator).append(
					aTomcatHome).append(File.separator).append("SLWebPanelLog")
					.toString();
			aFile = new File(aSLWebPanelLog);
			if (aFile.exists() && aFile.isDirectory()) {
				File[] aFilesList = aFile.listFiles();
				for (int i = 0; i < aFilesList.length; i++) {
					if (aFilesList[i].getName().indexOf(aTodaysDateStr) == -1) {
						aFilesList[i].delete();
					}
				}
			}

			// Delete SL log files not from today, one sub-folder level deep
			aFile = new File(aSLMonitorLog);
			String aSLLog = new StringBuffer().append(
					new File(aFile.getParent()).getParent()).append(
					File.separator).append(aTomcatHome).append(File.separator)
					.append("SLLog").toString();
			aFile = new File(aSLLog);
			System.out.println("aSLLog: "+aSLLog);
			if (aFile.exists() && aFile.isDirectory()) {
				File[] aFilesList = aFile.listFiles();
				for (int i = 0; i < aFilesList.length; i++) {
					// Only the files inside a subfolder are pruned; the subfolder itself is kept.
					if (aFilesList[i].isDirectory()) {
						File[] aTempFilesList = aFilesList[i].listFiles();
						for (int j = 0; j < aTempFilesList.length; j++) {
							if (aTempFilesList[j].getName().indexOf(
									aTodaysDateStr) == -1) {
								aTempFilesList[j].delete();
							}
						}
					} else if (aFilesList[i].getName().indexOf(aTodaysDateStr) == -1) {
						aFilesList[i].delete();
					}
				}
			}
			aDlg.dispose();
		} catch (Exception e) {
			// The dialog is disposed here too, so a failure partway through still closes it.
			aDlg.dispose();
			e.printStackTrace();
		}
	}
}
