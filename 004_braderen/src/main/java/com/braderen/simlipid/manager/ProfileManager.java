package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProfileManager extends AbstractManager {

	private TopFrame itsTopFrame;

	private String itsWiffFileName;

	private String itsFolderLocation = "";

	private String itsActualFidFileName = "";

	private ProfileModule itsProfileModule;

	private SLProgressBarDlg itsSLProgressBarDlg;

	private int itsAddedInDB = 1;

	private File[] itsMultipleFileArray = null;

	private List itsAlreadyExistProfileList = null;

	private List itsMSGLogFileList = new ArrayList();

	private List itsWiffErrorFileList;

	private List itsFileNameNotAllowedList;

	private List itsAveragedProfileNoList = null;

	private List itsListOfFinalMZList;

	private List itsListOfFinalIntensityList;

	private List itsListOfFinalCSList;

	private List itsListOfDefaultValuesList;

	private List itsListOfRejectedGroupNo;

	private Map itsFileErrorSheetMap = new LinkedHashMap();

	private Map itsErrorSheetNameMap = new LinkedHashMap();

	private Map itsAlreadyLoadedScanNoListMap = new HashMap();
	
	private Map itsPKLProfileMap;

	private boolean itsIsPKLSuccess;

	private boolean itsIsAnyPKLProfileRemaining;

	private Map<String, List<Integer>> itsFileErrorParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();

	private float itsRelIntensity = 0.0F;

	private Vector itsProfileRowsVector = new Vector();

	private boolean isOpen = false;

	private boolean isToUseCompassXtractForBrukerFiles = false;

	private List lcdErrorFileList;

	private List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> profileNoMzIntensityMapList;

	private List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> profileNoMzGroupedMzListMapList;

	private List watersQqQErrorFileList;

	public ProfileManager(TopFrame theTopFrame, boolean theOpenPrjPrgBar) {
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		itsProfileModule = new MSProfileModule(itsTopFrame);
	}

	public void clearResults() {

	}

	public void delete() {

	}

	public void deleteAll() {

	}

	/**
	 * Asks for confirmation, then deletes the selected node's data on a worker thread while a
	 * progress dialog is shown. The message and worker depend on the node type. Returns the
	 * JOptionPane confirmation status, so callers can tell whether the user agreed.
	 */
	public int delete(DefaultMutableTreeNode theSelectedNode) {
		String aMessage = "";
		int aConfirmationStatus;

		if (theSelectedNode instanceof DataBaseSearchTreeNode) {
			aMessage = MSGBundle.getValue("DELETE_DATABASE_SEARCH_RESULT");
			aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Deleting Database Search",
						MenuBundle.getValue("DELETING_SRCH_RESULT"));
				itsSLProgressBarDlg.hideStopButton(false);
				SLDelFolderProgressBarClass aResults;
				aResults = new SLDelFolderProgressBarClass(itsSLProgressBarDlg, theSelectedNode);
				Thread aSearched = new Thread(aResults);

				// The status label is set before the worker starts, and it is reset to "Ready"
				// only after the dialog call returns.
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE_STATUS_BAR_MSG"));
				aSearched.start();
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The worker is stopped only when the dialog reports option 2; any other option
				// leaves the thread to finish on its own.
				if (itsSLProgressBarDlg.getOption() == 2) {
					aSearched.stop();
				}
			}
			return aConfirmationStatus;
		}

		else if (theSelectedNode instanceof ProfileTreeNode) {
			// The profile type info list is read by position: index 0 holds an Integer type code
			// and index 1 the file type string.
			int aSelectedNodeNumber = ((ProfileTreeNode) theSelectedNode).getProfileNumber();

			List aProfileTypeInfoList = ((MSProfileModule) getProfileModule()).getProfileTypeInfoList(aSelectedNodeNumber);

			String aFileType = (String) aProfileTypeInfoList.get(1);

			// Bruker profiles of type 5 with a BAF, YEP or FID file type get their own
			// confirmation text; every other profile uses the generic one.
			if ((((Integer) aProfileTypeInfoList.get(0)).intValue() == 5)
					&& (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
							|| aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || aFileType
								.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))) {
				aMessage = MSGBundle.getValue("DELETE_BRUKERS_PROFILE");
			} else {
				aMessage = MSGBundle.getValue("DELETE_MS_SEARCH_RESULT");
			}

			// warn when the profile is used in an LCMS experiment
			int aProfileNo = ((MSProfileModule) itsProfileModule)
					.getFirstProfileNodeOfSelectedProfile(((ProfileTreeNode) theSelectedNode).getParentName());

			boolean isProfileNoUsed = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
					.checkProfileIdIsUsedInLCMS(aProfileNo);

			if (isProfileNoUsed)
				aMessage = MSGBundle.getValue("DELETE_PROFILE_OR_SCAN_USED_IN_LCMS");

			aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Deleting Profile", MenuBundle
						.getValue("DELETING_PROFILE"));
				itsSLProgressBarDlg.hideStopButton(false);
				// Profile nodes are the only type deleted by SLDelProgressBarClass, which also
				// receives the profile number and file type. Other node types go to
				// SLDelFolderProgressBarClass.
				SLDelProgressBarClass aResults = new SLDelProgressBarClass(itsSLProgressBarDlg, aSelectedNodeNumber,
						(ProfileTreeNode) theSelectedNode, aFileType);
				Thread aSearched = new Thread(aResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE_STATUS_BAR_MSG"));
				aSearched.start();
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (itsSLProgressBarDlg.getOption() == 2) {
					aSearched.stop();
				}
			}
			return aConfirmationStatus;
		}

		else if (theSelectedNode instanceof LipidQuantitationExperimentTreeNode) {
			aMessage = MSGBundle.getValue("DELETE_PROCESSED_DATA_SEARCH_RESULT");
			aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, "Deleting Processed Data Results",
						MenuBundle.getValue("DELETING_PROFILE"));
				slProgressBarDlgL.hideStopButton(false);
				SLDelFolderProgressBarClass slDelFolderProgressBarClassL;
				slDelFolderProgressBarClassL = new SLDelFolderProgressBarClass(slProgressBarDlgL, theSelectedNode);
				Thread threadL = new Thread(slDelFolderProgressBarClassL);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE_STATUS_BAR_MSG"));
				threadL.start();
				slProgressBarDlgL.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (slProgressBarDlgL.getOption() == 2) {
					threadL.stop();
				}
			}
			return aConfirmationStatus;
		}

		else if (theSelectedNode instanceof LCMSDataAnalysisTreeNode) {
			aMessage = MSGBundle.getValue("DELETE_LCMS_DATA_SEARCH_RESULT");
			aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				// LCMS nodes are deleted through deleteLCMSNodeDetails instead of a progress
				// thread here, and its result is returned in place of the confirmation status.
				return deleteLCMSNodeDetails(aConfirmationStatus, (LCMSDataAnalysisTreeNode) theSelectedNode, false, null, true);
			} else {
				// When the user declines, the LCMS peak data analysis actions are refreshed so
				// that their enabled state matches the unchanged tree.
				itsTopFrame.setEnableDisableLCMSPeakDataAnalysisActions();
			}

			return aConfirmationStatus;
		}

		// All other types of Data to be Deleted
		else {
			// This stays -1 unless the node has children and its last leaf is a ProfileTreeNode.
			// In that case the generic delete message is used.
			int aProfileNo = -1;

			// get Profile No of Node for Getting Profile Types.
			if (theSelectedNode.getChildCount() > 0
					&& theSelectedNode.getLastLeaf() instanceof ProfileTreeNode) {
				ProfileTreeNode aChildNode = (ProfileTreeNode) theSelectedNode.getLastLeaf();
				aProfileNo = aChildNode.getProfileNumber();
			}

			if (aProfileNo > 0) {
				// The module is looked up through the top frame here, while the profile branch
				// above uses itsProfileModule.
				ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
				List aProfileTypeInfoList = ((MSProfileModule) aProfileModule).getProfileTypeInfoList(aProfileNo);

				if ((((Integer) aProfileTypeInfoList.get(0)).intValue() == 5)
						&& (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
								|| aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || aProfileTypeInfoList
								.get(1).equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))) {
					aMessage = MSGBundle.getValue("DELETE_BRUKERS_PROFILE");

				} else {
					aMessage = MSGBundle.getValue("DELETE_MS_SEARCH_RESULT");
				}
			} else {
				aMessage = MSGBundle.getValue("DELETE_MS_SEARCH_RESULT");
			}

			// warn when the profile is used in an LCMS experiment
			int afileNo = ((MSProfileModule) itsProfileModule)
					.getFirstProfileNodeOfSelectedProfile(((ProfileTreeNode) theSelectedNode.getFirstChild()).getParentName());

			boolean isProfileNoUsed = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
					.checkProfileIdIsUsedInLCMS(afileNo);

			if (isProfileNoUsed)
				aMessage = MSGBundle.getValue("DELETE_PROFILE_OR_SCAN_USED_IN_LCMS");

			aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Deleting Profile", MenuBundle
						.getValue("DELETING_PROFILE"));
				itsSLProgressBarDlg.hideStopButton(false);
				SLDelFolderProgressBarClass aResults;
				aResults = new SLDelFolderProgressBarClass(itsSLProgressBarDlg, theSelectedNode);
				Thread aSearched = new Thread(aResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE_STATUS_BAR_MSG"));
				aSearched.start();
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (itsSLProgressBarDlg.getOption() == 2) {
					aSearched.stop();
				}
			}
			return aConfirmationStatus;

		}
	}

	public void export() {

	}

	/**
	 * Refuses to load when the stored maximum profile number has reached
	 * TopFrame.MAX_PROFILES_LOAD_COUNT. Otherwise it passes that number on to loadMultipleFiles.
	 */
	public void load() {

		boolean aIsMaxProfileAlreadyLoaded = false;
		int aAlreadyLoadedProfilesCount = -1;

		try {
			aAlreadyLoadedProfilesCount = itsProfileModule.getMaxProfileNumber();

			// The comparison uses >=, so reaching exactly the limit already blocks loading. For
			// example, with a limit of 50 and 50 already stored, nothing more is loaded.
			if (aAlreadyLoadedProfilesCount >= TopFrame.MAX_PROFILES_LOAD_COUNT) {
				aIsMaxProfileAlreadyLoaded = true;
			} else {
				aIsMaxProfileAlreadyLoaded = false;
			}
		} catch (Exception theException) {
			// if the profile count can't be read, treat the limit as reached
			theException.printStackTrace();
			// A failed count read blocks loading, so the limit message is shown instead of
			// continuing with the -1 initial count.
			aIsMaxProfileAlreadyLoaded = true;
		}

		if (aIsMaxProfileAlreadyLoaded) {
			// The limit value is placed between two bundle texts to build one sentence.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1")
					+ TopFrame.MAX_PROFILES_LOAD_COUNT + MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}

		loadMultipleFiles(aAlreadyLoadedProfilesCount);
	}

}
