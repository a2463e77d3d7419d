/*
 * Deletes all log output under the Tomcat home preference on a background thread, then closes the
 * progress dialog and shows a success message over the given frame. Nothing here is filtered by
 * date. If any step throws, the dialog is still disposed but no message is shown.
 */
package com.braderen.sl.utility;

import com.braderen.sl.app.ProdApplication;
import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.SLProgressBarDlgMT;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class LogResetThread extends Thread {

	/**
	 * Progress dialog that is disposed once the logs are deleted.
	 */
	private final SLProgressBarDlgMT aDlg;

	private final JFrame aParentFrame;

	/**
	 * @param theDlg progress dialog to dispose when finished
	 * @param theFrame parent frame for the confirmation message
	 */
	LogResetThread(SLProgressBarDlgMT theDlg, JFrame theFrame) {
		aDlg = theDlg;
		aParentFrame = theFrame;
	}

	public void run() {
		try {
			PreferenceInfo aPrefInfo = UtilityMT.getPreferences();
			File aFile = null;
			String aSLLog = new StringBuffer().append(
					aPrefInfo.getTomcatHome()).append(File.separator).append(
					File.separator).append("SLLog").toString();
			aFile = new File(aSLLog);
			System.out.println("aSLLog: "+aSLLog);
			if (aFile.exists() && aFile.isDirectory()) {
				File[] aFilesList = aFile.listFiles();
				for (int i = 0; i < aFilesList.length; i++) {
					// Subfolders are emptied first because File.delete removes a directory only
					// when it is empty; anything nested more than one level deep keeps its parent
					// folder from being removed.
					if (aFilesList[i].isDirectory()) {
						File[] aTempFilesList = aFilesList[i].listFiles();
						for (int j = 0; j < aTempFilesList.length; j++) {
							aTempFilesList[j].delete();
						}
					}
					aFilesList[i].delete();
				}
			}
			String aLogFolderPath = new StringBuffer().append(
					aPrefInfo.getTomcatHome()).append(File.separator).append(
					"logs").toString();
			aFile = new File(aLogFolderPath);
			if (aFile.exists() && aFile.isDirectory()) {
				// Entries are deleted without recursion, so a non-empty subfolder under logs stays
				// in place.
				File[] aFilesList = aFile.listFiles();
				for (int i = 0; i < aFilesList.length; i++) {
					aFilesList[i].delete();
				}
			}
			// The success message comes after disposal and is reached only when both folders were
			// processed without an exception.
			aDlg.dispose();
			JOptionPane.showMessageDialog(aParentFrame, MSGBundleMT.getValue(
					"LOGS_DELETED_SUCCESSFULLY"), ProdApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			aDlg.dispose();
			e.printStackTrace();
		}
	}
}
