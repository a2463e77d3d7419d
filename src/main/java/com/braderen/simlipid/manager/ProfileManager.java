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
import com.braderen.product.data.FileBundle;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.gui.AgilentCEFSpecifyRangeDlg;
import com.braderen.simlipid.gui.LoadAgilentCEFScanDialog;
import com.braderen.simlipid.gui.LoadBrukerFidScanDialog;
import com.braderen.simlipid.gui.LoadBrukerScanDialog;
import com.braderen.simlipid.gui.LoadProfilesDialog;
import com.braderen.simlipid.gui.LoadScanDialog;
import com.braderen.simlipid.gui.LoadThermoRAWScanDialog;
import com.braderen.simlipid.gui.MgfLoadScanDialog;
import com.braderen.simlipid.utility.ParserFactory;
import com.braderen.toolkit300.utility.PFileChooser;
import java.util.Iterator;
import javax.swing.JFileChooser;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanData;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.braderen.simlipid.data.Cycle;
import com.braderen.simlipid.data.Experiment;
import com.braderen.simlipid.data.Sample;
import com.braderen.simlipid.gui.LoadLcdScanDialog;
import com.braderen.simlipid.gui.LoadScanSpecifyRangeDialog;
import com.braderen.simlipid.gui.LoadWatersRawFileScanDialog;
import com.braderen.simlipid.gui.LoadWiffScanDialog;
import com.braderen.simlipid.utility.LoadLcdFileUtil;
import com.braderen.simlipid.utility.LoadWaterRawFileUtil;
import com.braderen.simlipid.utility.LoadWiffFileUtil;
import java.sql.SQLException;
import java.util.Set;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.BrukerFidPeakListParser;
import com.braderen.simlipid.control.BrukerFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import com.braderen.simlipid.control.WatersRawFileMZIntensityParser;
import com.braderen.simlipid.control.WatersSonarRawFileMZIntensityParser;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import java.io.BufferedWriter;
import java.io.FileWriter;
import com.braderen.simlipid.control.MZDataFileParser;
import com.braderen.simlipid.control.PKLFileReader;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.XlsFileReader;
import com.braderen.simlipid.data.XlsData;
import com.braderen.simlipid.gui.LoadPKLProfilesDialog;
import com.braderen.simlipid.gui.XlsProfileChooser;
import com.braderen.simlipid.control.WatersRawFileHeaderParser;
import com.braderen.simlipid.data.PKLFileData;
import java.util.TreeMap;
import com.braderen.simlipid.control.TxtFileReader;
import com.braderen.simlipid.gui.AveragePeakListsDlg;
import com.braderen.simlipid.gui.DeleteProfilesDialog;
import com.braderen.simlipid.gui.SortProfilesDialog;
import java.util.LinkedHashSet;
import java.util.TreeSet;
import com.braderen.simlipid.gui.SpecifyAverageScansLimitDialog;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfileInformation;
import com.braderen.simlipid.gui.AverageProfileDetailsDlg;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.gui.AverageDataPreprocessingOptionsDlg;
import com.braderen.simlipid.control.AgilentCEFFileParser;
import com.braderen.simlipid.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simlipid.data.AgilentCefWriterData;
import com.braderen.simlipid.database.HTPModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.WatersRawFileScanInfo;

public class ProfileManager extends AbstractManager {

	/**
	 * this is the itsTopFrame field
	 */
	private TopFrame itsTopFrame = null;

	private String itsWiffFileName;

	private String itsFolderLocation = "";

	private String itsActualFidFileName = "";
	
	/**
	 * this is the itsProfileModule field
	 */
	private ProfileModule itsProfileModule = null;

	private SLProgressBarDlg itsSLProgressBarDlg;

	private int itsAddedInDB = 1;

	private List itsAlreadyExistProfileList = null;

	private List itsMSGLogFileList = new ArrayList();

  private List itsWiffErrorFileList = null;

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
	
	/**
	 * Array of selected Multiple Files Path.
	 */
	private File itsMultipleFileArray[] = null;
	
	/**
	 * Holds the Relative Intensity.
	 */
	private float itsRelIntensity = 0.0f;
	
	/**
	 * This method loads profile as needed to the database.
	 */
	private void loadMultipleFiles(int theAlreadyLoadedProfilesCount) {
		
		// Loads the files picked in a multi-select chooser as profiles, routing each file type to
		// its own scan-reading progress bar, selection dialog and log.
		// theAlreadyLoadedProfilesCount is checked against TopFrame.MAX_PROFILES_LOAD_COUNT before
		// anything is read, so a pick of 3 files with 98 loaded and a limit of 100 is refused
		// outright. Every early return below first resets the wait cursor to the default cursor,
		// except a few cancel paths that return straight away.
		boolean aCondition = true;
		boolean aIsError = false;
		
		boolean aIsLoadProfilesTxtXlsDlgOK = false;
		boolean aIsPKLProfileAlreadyExist = false;
		String aLoadedPKLProfileNamesStr = "";
		// The per-load lists and maps are rebuilt on every call, so errors from an earlier load
		// never show up in this load's message logs.
		itsFileNameNotAllowedList = new ArrayList();
		itsMSGLogFileList = new ArrayList();
		itsFileErrorSheetMap = new LinkedHashMap();
		itsErrorSheetNameMap = new LinkedHashMap();
		List aSelScanFilePathList = new ArrayList();
		itsAlreadyLoadedScanNoListMap = new HashMap();
		
		itsActualFidFileName = "";
		// isOpen is set before any progress bar is built because the mzXML and Thermo bars read it
		// through setOpen, and the WIFF branch only shows its information log while it is true.
		isOpen = true;
		ArrayList<ArrayList> aLoadedProfileNoList = null;
		ArrayList<ArrayList> aMaxTICList = null;
		ArrayList<ArrayList> aMaxBPIList = null;
		List<AverageProfilesParameters> aAverageProfilesParametersList = null;
		List aToBeAddedInTreeProfileNoListsList = null;
		Map aSampleNameNotLoadedScanNoMapForWiff = null;
		Map eventNameNotLoadedScanNoMapForLcd = null;
		Map functionNameNotLoadedScanNoMapForWaters = null;
		
		// The last folder the user visited is kept in a file under the working directory, so the
		// chooser reopens where the previous load left off.
		String aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("SAVE_LOAD_PROFILES_PATH_FILE_NAME");
		String aSelectedProfilePath = "";
		String aLastVisitedDir = "";
		String aTypeOfFile = "";
		if(new File(aDataFilePath).exists()) {
			// The stored object is turned into a string with toString, so the file must hold a
			// non-null object whenever it exists.
			aSelectedProfilePath = readObjectFromFile(aDataFilePath).toString();
		}
		if (aSelectedProfilePath != null && !aSelectedProfilePath.equals("")) {
			aLastVisitedDir = aSelectedProfilePath;
		} else {
			aLastVisitedDir = System.getProperty("user.dir");
		}
		File aDefaultPath = new File(aLastVisitedDir);
		// A stored folder that no longer exists is created again, so the chooser always gets a
		// real directory to open in.
		if (!aDefaultPath.exists()) {
			aDefaultPath.mkdir();
		}
		
		PFileChooser aPFileChooser = itsTopFrame.createMultipleFileChooser(aLastVisitedDir);
		aCondition = aPFileChooser.showOpenDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION;
		
		// The relative intensity is read from the chooser even when the user cancels, but it only
		// reaches the profile module inside the approved branch.
		setRelIntensity(aPFileChooser.getRelIntensityFieldValue());
		
		// The description of the chosen filter, not the file extension, decides the format code
		// below, so renaming a filter description changes which branch runs.
		aTypeOfFile = aPFileChooser.getFileFilter().getDescription();
		
		int aFileFormat = -1;
		if (aCondition) {

			if (aPFileChooser != null) {
				TopFrame.ProfileFileFilter = (PCustomFileFilter) aPFileChooser.getFileFilter();
				// The chosen filter and the selected path are stored for the next session only
				// after the user approves.
				writeObjectToFile(aPFileChooser.getSelectedFile().getAbsolutePath(),aDataFilePath);
			}
			if (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1
					|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1
					|| aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
				// For the Bruker YEP, FID and BAF types only the single selected file or folder is
				// kept, even if the chooser returned more than one.
				itsMultipleFileArray = new File[1];
				itsMultipleFileArray[0] = aPFileChooser.getSelectedFile();
			} else {
				itsMultipleFileArray = aPFileChooser.getSelectedFiles();
			}
			
			// The project-wide profile limit counts the selected files, not the profiles they will
			// produce, so a file holding many samples still counts as one here.
			if ((theAlreadyLoadedProfilesCount + itsMultipleFileArray.length) > TopFrame.MAX_PROFILES_LOAD_COUNT) {
				JOptionPane.showMessageDialog(itsTopFrame, "In a project, you can load up to "
								+ TopFrame.MAX_PROFILES_LOAD_COUNT
								+ " profiles.\n"
								+ theAlreadyLoadedProfilesCount
								+ " profiles "
								+ "are already loaded. You can load "
								+ (TopFrame.MAX_PROFILES_LOAD_COUNT - theAlreadyLoadedProfilesCount)
								+ " more.",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

				return;
			}
			
			((MSProfileModule) itsProfileModule).setRelIntensity(itsRelIntensity);
			
			itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The exact matches for PKL and MSE are tested first, because their descriptions may
			// also contain the substrings tested below. Order matters: "raw" is tested before the
			// mzXML and mzData checks, and "xml" comes after "mzXML", so an mzXML filter never
			// falls into the mzData code 6. A description matching none of these leaves the code
			// at -1, which later falls into the generic text/xls path.
			if (aTypeOfFile.equals(MenuBundle.getValue("PKLFILE_DESCRIPTION"))) {
				aFileFormat = 9;
			} else if (aTypeOfFile.equals(MenuBundle.getValue("MSEDATAFILE_DESCRIPTION"))) {
				aFileFormat = 10;
			} else if (aTypeOfFile.indexOf("txt") != -1) {
				aFileFormat = 4;
			} else if (aTypeOfFile.indexOf("xls") != -1) {
				aFileFormat = 3;
			} else if (aTypeOfFile.indexOf("wiff") != -1) {
				aFileFormat = 8;
			} else if (aTypeOfFile.indexOf("t2d") != -1) {
				aFileFormat = 7;
			} else if (aTypeOfFile.indexOf("raw") != -1) {
				// Raw files share one filter, and the Waters flags on the top frame split them
				// into Waters (16) and Thermo (12).
				if(itsTopFrame.isWatersQqQFile()
						|| itsTopFrame.isWatersOtherFile()) {
					aFileFormat = 16;
				} else {
					aFileFormat = 12;
				}
			} else if (aTypeOfFile.indexOf("mzXML") != -1
					|| aTypeOfFile.indexOf("mzxml") != -1) {
				aFileFormat = 5;
			} else if (aTypeOfFile.indexOf("mzData") != -1
					|| aTypeOfFile.indexOf("mzdata") != -1
					|| aTypeOfFile.indexOf("xml") != -1) {
				aFileFormat = 6;
			} else if (aTypeOfFile.indexOf(MenuBundle
					.getValue("BRUKER_FILE_TYPE_YEP")) != -1
					|| aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_FID")) != -1
					|| aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_BAF")) != -1
					|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1) {
				aFileFormat = 11;
			} else if(aTypeOfFile.indexOf(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT")) != -1) {
				aFileFormat = 13;
			} else if(aTypeOfFile.indexOf("lcd") != -1) {
				aFileFormat = 15;
			}
			
			// Per-format batch limits. mzData, mzXML, Thermo, WIFF and LCD allow 200 files.
			// Agilent CEF allows 100 in batch mode and 3 otherwise. Waters allows 500 in batch
			// mode, otherwise 20 for QqQ and 3 for other Waters files. Going over the limit aborts
			// the whole load before any file is read.
			if(itsMultipleFileArray.length > 200 
					&& (aFileFormat == 6
							|| aFileFormat == 5
							|| aFileFormat == 12
							|| aFileFormat == 8
							|| aFileFormat == 15)) {
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 200 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			} else if(aFileFormat == 13) {
				if(itsTopFrame.getIsAgilentCEFFileLoadInBatchMode() 
						&& itsMultipleFileArray.length > 100) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 100 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				} else if(!itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()
						&& itsMultipleFileArray.length > 3) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 3 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				} 
			} else if(aFileFormat == 16) {
				if(itsTopFrame.isWatersFileLoadInBatchMode()
						&& itsMultipleFileArray.length > 500) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 500 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				} else if(!itsTopFrame.isWatersFileLoadInBatchMode()){
					if(itsTopFrame.isWatersQqQFile()
							&& itsMultipleFileArray.length > 20) {
						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 20 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					} else if(itsTopFrame.isWatersOtherFile()
							&& itsMultipleFileArray.length > 3) {
						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 3 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
			}
			
			

			// YEP and BAF need the vendor libraries up front, while FID is only checked later when
			// no row data comes back, so FID can still load without them.
			if ((aFileFormat == 11)
					&& (aTypeOfFile.indexOf(MenuBundle
							.getValue("BRUKER_FILE_TYPE_YEP")) != -1 || aTypeOfFile
							.indexOf(MenuBundle
									.getValue("BRUKER_FILE_TYPE_BAF")) != -1)) {
				/*
				 * This is the check put for Bruker YEP and BAF file formats.
				 * These file formats need CompassXtract dll to be installed
				 * i.e. Bruker Daltonics products should be installed.
				 */
				if (!itsTopFrame.isBrukerDaltonicsInstalled()) {
					itsTopFrame
							.createApplicationNotInstalledMsgDialog(
									MSGBundle
											.getValue("COMPASS_XTRACT_NOT_INSTALLED"),
									FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),
									FileBundle
											.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// Once set, this flag is never reset in this method, so it stays true for later
				// loads in the same session.
				isToUseCompassXtractForBrukerFiles = true;
			}

			
			Parser aParser = null;
			int aNodeType = 0 ;
			// The first selected file decides the folder location and, for the WIFF, LCD and
			// Waters paths, the base name used in messages and for deleting temporary text files.
			String aTempStr = itsMultipleFileArray[0].toString();

			itsFolderLocation = aTempStr.substring(0, aTempStr.lastIndexOf(File.separator));

			List aFileNameList = null;

			String MSDATASEARCH_NODE = MenuBundle.getValue("MSDATASEARCH_NODE");
			String DATABASESEARCH_NODE = MenuBundle.getValue("DATABASESEARCH_NODE");
			String LIPID_QUANTITATION = MenuBundle.getValue("LIPID_QUANTITATION");

			String PROJECT_NAME = itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
			// A file whose base name, cut at the first dot, matches a reserved tree node or the
			// project name is set aside and never loaded, so it cannot clash with those tree
			// labels.
			for (int i = 0; i < itsMultipleFileArray.length; i++) {
				String aFileNameStr = itsMultipleFileArray[i].toString();
				if(aFileNameStr.indexOf(".") != -1) {
					// The match uses the full path string up to the first dot, so a dot in a
					// folder name shortens the name compared here.
					aFileNameStr = aFileNameStr.substring(0, aFileNameStr.indexOf('.'));
				}
				if (aFileNameStr.equalsIgnoreCase(MSDATASEARCH_NODE) || aFileNameStr.equalsIgnoreCase(DATABASESEARCH_NODE) 
						|| aFileNameStr.equalsIgnoreCase(LIPID_QUANTITATION) || aFileNameStr.equalsIgnoreCase(PROJECT_NAME)) {
					itsFileNameNotAllowedList.add(aFileNameStr);
				} else {
					aSelScanFilePathList.add(aFileNameStr);
				}
			}

			Map aScanDataMap = null;
			Map aSampleVectorMap = null;
			Map aCycleExpVectorMap = null;
			Map eventMapL = null;
			Map functionMapL = null;
			Map aSelFileIsDataAvailableListMapForBruker = null;
			Map aSelFileProfileLineDataMapForBruker = null;
			Map aProfileNameFidFilePathMapForFid = null;
			Vector aRowDataVectorForFid = null;
			boolean aIsLineDataAvailableForAnyScanOfProfileForFid = false;
			boolean aIsProfileDataAvailableForAnyScanOfProfileForFid = false;
			boolean aIsPeakListAvailableForAnyProfileForFid = false;
			List aErrorFidFilePathList = null;
			Map aProfileNameBafYepFilePathMap = null;

			// This local progress dialog hides the field of the same name. The code below works
			// only on this instance until the generic and PKL paths assign the field itself.
			SLProgressBarDlg itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));

			// Each reader path below follows the same order. The scan reader starts on its own
			// thread, then the progress dialog is shown and blocks until it closes. Option 2 from
			// the dialog means the user stopped, which ends the load before any result is read.
			if (aFileFormat == 5) {

				aNodeType = 2;
				String aTitle = MenuBundle.getValue("LOAD_MZXML_MZDATA");
				// The same format code 5 serves the Bruker branch when the filter text has no
				// "mzXML", and only the dialog title differs.
				if(aTypeOfFile.indexOf("mzXML") == -1) aTitle = MenuBundle.getValue("LOAD_BRUKER");
				MultipleLoadScanProgressBar aMultipleLoadScanProgressBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,aTitle,MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				aMultipleLoadScanProgressBarObj.setOpen(isOpen);
				Thread aLoadScanThread = new Thread(aMultipleLoadScanProgressBarObj);
				aLoadScanThread.start();
				
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aMultipleLoadScanProgressBarObj.getScanDataMap();
				aFileNameList = aMultipleLoadScanProgressBarObj.getFileNameList();
				

			} else if (aFileFormat == 6) {
				aNodeType = 2;
				MultipleLoadScanProgressBar aSLProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread aLoadScanThread = new Thread(aSLProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aSLProgBarObj.getScanDataMap();
				aFileNameList = aSLProgBarObj.getFileNameList();
				
			} else if(aFileFormat == 8) {
				File aFile = new File(System.getProperty("user.dir")
															+ System.getProperty("file.separator")
															+ FileBundle.getValue("DATA_FILES_FOLDER")
															+ System.getProperty("file.separator")
															+ FileBundle.getValue("WIFF_LAUNCH"));
				// Before WIFF reading, an information log is shown if the launch marker file
				// exists, and ticking its checkbox deletes the marker so the log is not shown
				// again.
				if(isOpen) {
					if(aFile.exists()) {
						ViewLog aViewLog = new ViewLog(itsTopFrame, PApplication.APP_TITLE);
						PApplication.itsMessageDoc.clear();
						String aMessage = MenuBundle.getValue("WIFF_INFORMATION_MSG");
						PApplication.itsMessageDoc.insertNormalMsg(aMessage);
						aViewLog.setCheckBoxMessage(MenuBundle.getValue("WIFF_CHECKBOX_MSG_FOR_LOG"));
						aViewLog.removeCancelButton();
						aViewLog.setActionAndShowHelpButton();
						aViewLog.setSize(aViewLog.getSize().width,aViewLog.getSize().height - 100);
						// The log is centred on the top frame after being made 100 pixels shorter.
						int aHorzLocation = itsTopFrame.getWidth() / 2 - aViewLog.getSize().width / 2;
						int aVertLocation = itsTopFrame.getHeight() / 2 - aViewLog.getSize().height / 2;
						aViewLog.setLocation(aHorzLocation,aVertLocation);
						if(aViewLog.showWithCheckBox(true)) {
							aFile.delete();
						}
					}
				}
				aParser = ParserFactory.getParser(8);
				itsSLProgressBarDlg.hideStopButton(false);
				MultipleLoadScanProgressBar aSLProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,MenuBundle.getValue("LOAD_WIFF"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread aLoadScanThread = new Thread(aSLProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aSampleVectorMap = aSLProgBarObj.getSampleVectorMap();
				aCycleExpVectorMap = aSLProgBarObj.getCycleExpMap();
			} else if(aFileFormat == 11) {
				
				String aTitle = MenuBundle.getValue("LOAD_BRUKER");
				String aMessage = "";
				aMessage = MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FOLDER");
				if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1) {
					aMessage = MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE");
				}
				MultipleLoadScanProgressBar aMultipleLoadScanProgressBar = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,aTitle,aMessage,theAlreadyLoadedProfilesCount);
				aMultipleLoadScanProgressBar.setBrukerFileType(aTypeOfFile);
				Thread aLoadScanThread = new Thread(aMultipleLoadScanProgressBar);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(aMessage);
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// The Bruker reader fills different results for FID than for YEP and BAF, so only
				// the matching set is read back. The other set stays null, and the branch further
				// down must take the same FID test.
				if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) {
					aScanDataMap = aMultipleLoadScanProgressBar.getScanDataMap();
					aFileNameList = aMultipleLoadScanProgressBar.getFileNameList();
					aSelFileProfileLineDataMapForBruker = aMultipleLoadScanProgressBar.getSelFileProfileLineDataMapForBruker();
					aSelFileIsDataAvailableListMapForBruker = aMultipleLoadScanProgressBar.getSelFileIsDataAvailableListMapForBruker();
					aProfileNameBafYepFilePathMap = aMultipleLoadScanProgressBar.getProfileNameBafYepFilePathMap();
				} else {
					aErrorFidFilePathList = aMultipleLoadScanProgressBar.getErrorFidFilePathList();
					aRowDataVectorForFid = aMultipleLoadScanProgressBar.getRowDataVectorForFid();
					aIsLineDataAvailableForAnyScanOfProfileForFid = aMultipleLoadScanProgressBar.getIsLineDataAvailableForAnyScanOfProfileForFid();
					aIsProfileDataAvailableForAnyScanOfProfileForFid = aMultipleLoadScanProgressBar.getIsProfileDataAvailableForAnyScanOfProfileForFid();
					aIsPeakListAvailableForAnyProfileForFid = aMultipleLoadScanProgressBar.getIsPeakListAvailableForAnyProfileForFid();
					aProfileNameFidFilePathMapForFid = aMultipleLoadScanProgressBar.getProfileNameFidFilePathMapForFid();
				}
			
			} else if(aFileFormat == 12) {
				aNodeType = 13;
				MultipleLoadScanProgressBar aLoadScanProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_THERMO"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				aLoadScanProgBarObj.setOpen(isOpen);
				Thread aLoadScanThread = new Thread(aLoadScanProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aLoadScanProgBarObj.getScanDataMap();
				aFileNameList = aLoadScanProgBarObj.getFileNameList();
			} else if(aFileFormat == 13
					&& !itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()) {
				aNodeType = 15;
				MultipleLoadScanProgressBar aLoadScanProgBarObj = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat,itsTopFrame,MenuBundle.getValue("LOAD_AGILENT_CEF_FILES"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread aLoadScanThread = new Thread(aLoadScanProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				aScanDataMap = aLoadScanProgBarObj.getScanDataMap();
				aFileNameList = aLoadScanProgBarObj.getFileNameList();
			}  else if(aFileFormat == 16) {
				
				aParser = ParserFactory.getParser(16);
				itsSLProgressBarDlg.hideStopButton(false);
				
				MultipleLoadScanProgressBar sLProgBarObjL = null;
				if(itsTopFrame.isWatersQqQFile()) {
					sLProgBarObjL = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_QQQ"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				} else {
					sLProgBarObjL = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_OTHER"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				}
				Thread loadScanThreadL = new Thread(sLProgBarObjL);
				loadScanThreadL.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				functionMapL = sLProgBarObjL.getFunctionMap();
			}  else if (aFileFormat == 15) {
				aParser = ParserFactory.getParser(15);
				itsSLProgressBarDlg.hideStopButton(false);
				MultipleLoadScanProgressBar sLProgBarObjL = new MultipleLoadScanProgressBar(itsSLProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_LCD"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				Thread loadScanThreadL = new Thread(sLProgBarObjL);
				loadScanThreadL.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				if(itsSLProgressBarDlg.getOption() == 2) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				eventMapL = sLProgBarObjL.getEventMap();
			} 
			// Text, xls, t2d and any unrecognised format (still -1) are the only cases left here.
			// They share a generic per-file loader that fills itsProfileRowsVector.
			if (aNodeType == 0 && aFileFormat != 8 && aFileFormat != 10 
					&& aFileFormat != 9 && aFileFormat != 11 
					&& aFileFormat != 12
					&& aFileFormat != 13 && aFileFormat != 15 
					&& aFileFormat != 16) {
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Profile","Loading 1 out of "+ itsMultipleFileArray.length + " files...");
				// aParser is still null on this path, so the loader has to choose its own parser
				// from the format code.
				SLMultipleFileProgressBarClass aResults = new SLMultipleFileProgressBarClass(itsSLProgressBarDlg,null,aParser,aFileFormat);
				Thread aSearched = new Thread(aResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

				aSearched.start();

				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Stopping from the dialog kills the loader thread with the deprecated
				// Thread.stop, which can leave partly written state.
				if (itsSLProgressBarDlg.getOption() == 2)
					aSearched.stop();

				if (!itsProfileRowsVector.isEmpty()) {
					LoadProfilesDialog aDlg = new LoadProfilesDialog(itsTopFrame,
							itsProfileRowsVector,aFileFormat);

					if (aDlg.showDlg() == JOptionPane.OK_OPTION) {
						saveProfilesToDatabase((PDefaultTableModel) aDlg.getProfileTable().getModel(),aFileFormat,aDlg.getLoadScansSpecifyRangeParams());
						// itsAlreadyExistProfileList is expected to be non-null by now, since this
						// method never creates it on this path.
						if (itsAlreadyExistProfileList.size() > 0 || itsFileErrorSheetMap.size() > 0 || itsErrorSheetNameMap.size() > 0)
							aIsLoadProfilesTxtXlsDlgOK = true;
						if (itsMSGLogFileList.size() > 0) {
							showMultipleFileTxtT2DMsgLog();
							itsProfileRowsVector = new Vector();							
						}
					}
					// The row vector is cleared whether the dialog is confirmed or cancelled, so
					// rows never carry over to the next load.
					itsProfileRowsVector = new Vector();					
				} else {
					if (itsAlreadyExistProfileList.size() > 0 || itsFileErrorSheetMap.size() > 0 || itsErrorSheetNameMap.size() > 0) {
						aIsLoadProfilesTxtXlsDlgOK = true;
					}

					if (itsMSGLogFileList.size() > 0) {
						showMultipleFileTxtT2DMsgLog();
						itsProfileRowsVector = new Vector();	
					}
				}				
			} else if (aNodeType == 2) {
				// For mzXML and mzData, any file that yields no scans stops the whole load after
				// its log is shown. Loading only the good files is not attempted here.
				if(aFileFormat == 5) {
					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					String aTempName = "";
					Map aTempScanDataMap = null;
					while(aIt.hasNext()) {
						aTempName = (String) aIt.next();
						aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}
					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						showMultipleFileMsgLog();
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				} 
				if (aFileFormat == 6) {
					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					String aTempName = "";
					Map aTempScanDataMap = null;
					while(aIt.hasNext()) {
						aTempName = (String) aIt.next();
						aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}
					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						showMultipleFileMsgLog();
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
				// The scan dialog expects 2 for mzData and 1 for everything else that reaches this
				// path.
				int aScanFileType = 0;
				if(aFileFormat == 6)
					aScanFileType = 2;
				else 
					aScanFileType = 1;
				
				// The reader's file list replaces the chooser list, so reserved-name files already
				// set aside do not come back, and names reflect what the reader actually opened.
				if(aFileNameList != null) {
					aSelScanFilePathList.clear();
					aSelScanFilePathList.addAll(aFileNameList);
				}
				
				// This repeats the cancel check already done after the reader dialog, and it
				// returns without resetting the cursor.
				if(itsSLProgressBarDlg.getOption() == 2) {
					return;
				}
				LoadScanDialog aLoadScanDialogObj;
				
				aLoadScanDialogObj = new LoadScanDialog(itsTopFrame,aSelScanFilePathList,aScanFileType,aScanDataMap,true,
						itsAlreadyLoadedScanNoListMap,itsActualFidFileName, (MSProfileModule)itsProfileModule,itsMultipleFileArray[0].getAbsolutePath(),theAlreadyLoadedProfilesCount);
				
				// The scan maps can be large, so a collection is asked for before the next dialog
				// allocates more.
				System.gc();
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				
				// If the user ticked the checkbox, the reader dialog closes on its own. Otherwise
				// it stays open and shows a Close button.
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				} else {
					itsSLProgressBarDlg.enableStopOrCloseButton();
				}
				
				if(!aLoadScanDialogObj.isLoadScan) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					itsActualFidFileName = "";
					return;
				}
				
				int aTotalScans = 0;
				List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
				Map aSelFileMap = null;
				String aKeyFileName = "";
				// Each selection entry is a one-key map from file name to its chosen scan list.
				// The sizes are added together to set the second progress bar's maximum, for
				// example 3 files with 10, 5 and 0 scans give 15.
				for(int aC = 0 ; aC < aMultiFileSelScanNumberList.size(); aC++) {
					aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aC);
					// Taking key 0 assumes each entry holds exactly one key. The Thermo and Bruker
					// loops guard against an empty map, but this one does not.
					aKeyFileName = (String) new ArrayList(aSelFileMap.keySet())
					.get(0);
					aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get(aKeyFileName)).size();
				}
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
				aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);
				
				MultiFileSelMZXmlMZDataLoadScanPrgBarClass aSLSProgBarObj = new MultiFileSelMZXmlMZDataLoadScanPrgBarClass(aFileFormat,aLoadScanDialogObj,aSLProgressBarDlg);
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				aSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
				aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
				aMaxTICList = aSLSProgBarObj.getMaxTICList();
				aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
				aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
				aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
				aLoadScanDialogObj.dispose();

				// Only the first error map of a load is kept, though each path sets at most one.
				if (!aIsError) {
					if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
						aIsError = true;
						itsFileErrorSheetMap = aErrorScanMap;
					}
				}
			} else if(aFileFormat == 12) {
				// Thermo uses the same empty-scan rule as mzXML, where any one unreadable file
				// ends the load.
				Iterator aIt = aScanDataMap.keySet().iterator();
				List aErrorFileList = new ArrayList();
				String aTempName = "";
				Map aTempScanDataMap = null;
				while(aIt.hasNext()) {
					aTempName = (String) aIt.next();
					aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
					if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
						aErrorFileList.add(aTempName);
					}
				}
				aTempScanDataMap = null;
				if (!aErrorFileList.isEmpty()) {
					itsMSGLogFileList = aErrorFileList;
					showMultipleFileMsgLog();
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				if(aFileNameList != null) {
					aSelScanFilePathList.clear();
					aSelScanFilePathList.addAll(aFileNameList);
				}
				
				if(itsSLProgressBarDlg.getOption() == 2) {
					return;
				}
				LoadThermoRAWScanDialog aLoadScanDialogObj = new LoadThermoRAWScanDialog(itsTopFrame,aSelScanFilePathList,aScanDataMap,itsAlreadyLoadedScanNoListMap,(MSProfileModule)itsProfileModule);
				System.gc();
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
					
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				} else {
					itsSLProgressBarDlg.enableStopOrCloseButton();
				}
				if(!aLoadScanDialogObj.isLoadScan) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					itsActualFidFileName = "";
					return;
				}
				int aTotalScans = 0;
				List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
				Map aSelFileMap = null;
				for(int aCounter = 0; aCounter < aMultiFileSelScanNumberList.size(); aCounter++) {
					aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aCounter);
					if(aSelFileMap.keySet().iterator().hasNext()) {
						aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get((String)new ArrayList(aSelFileMap.keySet()).get(0))).size();
					}
				}
				SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
				aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);
				
				MultiFileSelLoadThermoRAWScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadThermoRAWScanPrgBarClass(aFileFormat,aLoadScanDialogObj,aSLProgressBarDlg);
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				aSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
				aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
				aMaxTICList = aSLSProgBarObj.getMaxTICList();
				aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
				aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
				aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
				aLoadScanDialogObj.dispose();

				if (!aIsError) {
					if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
						aIsError = true;
						itsFileErrorSheetMap = aErrorScanMap;
					}
				}
			} else if(aFileFormat == 8) {
				// WIFF results come back as an ordered list. Index 0 is the dialog status and
				// indices 1 to 6 are loaded profile numbers, max TIC, max BPI, averaging
				// parameters, tree node lists and the scans not loaded.
				itsAlreadyExistProfileList = new ArrayList();
				File aTempFile = new File(aTempStr);
				String aFileName = aTempFile.getName();
				// This cut needs a dot in the first file's name, or substring throws.
				aFileName = aFileName.substring(0, aFileName.indexOf('.'));
				int aScanFileType = 1;
				int aWiffScanDlgShown=-1;

				itsWiffErrorFileList = new ArrayList();
				String aProfileFile;
				Iterator aSampleNameIterator = aSampleVectorMap.keySet().iterator();
				while(aSampleNameIterator.hasNext()){
					aProfileFile = aSampleNameIterator.next().toString();
					// Samples with no scans are dropped from both the sample and cycle-experiment
					// maps so the dialog never lists them. If none remain, the whole file is
					// reported.
					if(((ArrayList)aSampleVectorMap.get(aProfileFile)).size() == 0)
						itsWiffErrorFileList.add(aProfileFile);
				}
				aSampleVectorMap.keySet().removeAll(itsWiffErrorFileList);
				aCycleExpVectorMap.keySet().removeAll(itsWiffErrorFileList);
				if(aSampleVectorMap.keySet().size() == 0){
					itsMSGLogFileList = new ArrayList();
					itsMSGLogFileList.add(aTempFile.getName());
					showMultipleWiffFileMsgLog();
					itsTopFrame.setCursor(Cursor.DEFAULT_CURSOR);
					return;
				}
				List aTempList = showWiffSampleDialog(aSampleVectorMap,itsTopFrame.getOutputFolder(),aScanFileType,FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat,aCycleExpVectorMap);

				// An empty result means the dialog was closed without loading, and the method
				// returns with the wait cursor still set.
				if(aTempList.size() <= 0)
					return;
				else
					aWiffScanDlgShown = Integer.parseInt(aTempList.get(0) + "");

				aLoadedProfileNoList = (ArrayList)aTempList.get(1);
				aMaxTICList = (ArrayList)aTempList.get(2);
				aMaxBPIList = (ArrayList)aTempList.get(3);
				aAverageProfilesParametersList = (List)aTempList.get(4);
				aToBeAddedInTreeProfileNoListsList = (List)aTempList.get(5);
				aSampleNameNotLoadedScanNoMapForWiff = (Map)aTempList.get(6);

				// Status -1 or any empty sample reports the file once and deletes the text files
				// written for the failed samples. Statuses 1 and -2 delete the file's own text
				// output and go on. Status 0 deletes it and stops.
				if(aWiffScanDlgShown == -1 || (!itsWiffErrorFileList.isEmpty())) {

					if(itsMSGLogFileList.isEmpty()) {

						itsMSGLogFileList.add(aTempFile.getName());
						showMultipleWiffFileMsgLog();
					}
					for(int i = 0 ; i < itsWiffErrorFileList.size();i++) {
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + itsWiffErrorFileList.get(i) + ".txt");
						aFileToBeDeleted.delete();
					}

					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				} else if ((aWiffScanDlgShown == 1) || (aWiffScanDlgShown == -2)) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
				} else if(aWiffScanDlgShown == 0) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
					return;
				}

				// Text files named after each selected file are cleared from the output folder
				// whatever the status, so leftovers do not pile up there.
				for(int i = 0; i < itsMultipleFileArray.length; i++) {
					String aTempFileName = itsMultipleFileArray[i].getName();
					aTempFileName = aTempFileName.substring(0, aTempFileName.lastIndexOf('.'));
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
					if(aFileToBeDeleted.exists()) {
						aFileToBeDeleted.delete();
					}
				}

				if (itsAlreadyExistProfileList.size() > 0){
					showXlsErrorLog();
				}

				if (itsFileNameNotAllowedList.size() > 0) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NAME_NOT_ALLOWED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				}
			} else if(aFileFormat == 11) {
				if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME")) != -1) {
					// mgf files that hold no spectrum are logged and left out; with none left
					// the load ends here.
					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					while(aIt.hasNext()) {
						String aTempName = (String) aIt.next();
						Map aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}
					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						showMultipleFileMsgLog();
						aScanDataMap.keySet().removeAll(aErrorFileList);
						if(aScanDataMap.size() == 0) {
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
					}
					if(aFileNameList != null) {
						aSelScanFilePathList.clear();
						aSelScanFilePathList.addAll(aFileNameList);
					}
					if(itsSLProgressBarDlg.getOption() == 2) {
						return;
					}
					System.gc();
					itsSLProgressBarDlg.setProgressBarFinite();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
					if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
						itsSLProgressBarDlg.dispose();
					} else {
						itsSLProgressBarDlg.enableStopOrCloseButton();
					}

					// The dialog shows itself and returns once the user has chosen the scans.
					MgfLoadScanDialog aMgfLoadScanDialog = new MgfLoadScanDialog(itsTopFrame,aSelScanFilePathList,0,aScanDataMap,true,
							itsAlreadyLoadedScanNoListMap,itsActualFidFileName,(MSProfileModule)itsProfileModule,itsMultipleFileArray[0].getAbsolutePath(),theAlreadyLoadedProfilesCount);
					if(!aMgfLoadScanDialog.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						itsActualFidFileName = "";
						return;
					}

					int aTotalScans = 0;
					List aMultiFileSelScanNumberList = aMgfLoadScanDialog.getSelectedScanDataObjList();
					for(int aC = 0 ; aC < aMultiFileSelScanNumberList.size(); aC++) {
						Map aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aC);
						aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get(aSelFileMap.keySet().iterator().next())).size();
					}
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
					aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);

					MultiFileSelMgfDataLoadScanPrgBarClass aSLSProgBarObj = new MultiFileSelMgfDataLoadScanPrgBarClass(aMgfLoadScanDialog,aSLProgressBarDlg);
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
					aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
					aMaxTICList = aSLSProgBarObj.getMaxTICList();
					aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
					aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
					aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
					aMgfLoadScanDialog.dispose();

					if (!aIsError) {
						if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;
						}
					}
				} else if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) {
					// A map that is present but empty means the reader found no YEP or BAF file in
					// the chosen folder. A null map skips this message.
					if((aProfileNameBafYepFilePathMap != null && aProfileNameBafYepFilePathMap.size() == 0)) {
						String aErrorMsg = "";
						if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1) {
							aErrorMsg = MSGBundle.getValue("YEP_FILE_NOT_FOUND");
						} else if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
							aErrorMsg = MSGBundle.getValue("BAF_FILE_NOT_FOUND");
						}
						JOptionPane.showMessageDialog(itsTopFrame,aErrorMsg,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					while(aIt.hasNext()) {
						String aTempName = (String) aIt.next();			
						Map aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if (aTempScanDataMap == null || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}

					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1
								|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1
								|| aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1) {
							showBrukerFileErrorLog();
						} else {
							showMultipleFileMsgLog();							
						}

						// Failed files are taken out of every parallel map and out of the name
						// list, so the scan dialog gets consistent inputs. The name list is keyed
						// by file path, which is why the path map is used for lookup.
						for(int i=0 ; i<aErrorFileList.size() ;i++){
							String aErrorFileName = aErrorFileList.get(i).toString().trim();
							aScanDataMap.remove(aErrorFileName);
							aSelFileIsDataAvailableListMapForBruker.remove(aErrorFileName);
							aSelFileProfileLineDataMapForBruker.remove(aErrorFileName);
							aFileNameList.remove(aProfileNameBafYepFilePathMap.get(aErrorFileName));
						}
					}
					
					if(aFileNameList != null) {
						aSelScanFilePathList.clear();
						aSelScanFilePathList.addAll(aFileNameList);
					}
					
					if(itsSLProgressBarDlg.getOption() == 2) {
						return;
					}
					
					// If every file failed, there is nothing to show, so the load ends after the
					// error log.
					if(aScanDataMap.size() == 0){
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					LoadBrukerScanDialog aLoadScanDialogObj = new LoadBrukerScanDialog(itsTopFrame,aSelScanFilePathList,
							aScanDataMap,itsAlreadyLoadedScanNoListMap,itsActualFidFileName, (MSProfileModule)itsProfileModule,
							itsMultipleFileArray[0].getAbsolutePath(),aTypeOfFile,false,aSelFileProfileLineDataMapForBruker,aSelFileIsDataAvailableListMapForBruker);					

					System.gc();
					itsSLProgressBarDlg.setProgressBarFinite();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

					boolean aIsToParsePeakList = false;
					if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
						itsSLProgressBarDlg.dispose();
					} else {
						itsSLProgressBarDlg.enableStopOrCloseButton();
					}
					if(!aLoadScanDialogObj.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						itsActualFidFileName = "";
						return;
					}

					aIsToParsePeakList = aLoadScanDialogObj.getIsToParsePeakList();
					int aTotalScans = 0;
					List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
					for(int aC = 0 ; aC < aMultiFileSelScanNumberList.size(); aC++) {
						Map aSelFileMap = (Map) aMultiFileSelScanNumberList.get(aC);
						if(aSelFileMap.keySet().iterator().hasNext()) {
							String aKeyFileName = (String) new ArrayList(aSelFileMap.keySet()).get(0);
							aTotalScans = aTotalScans + ((ArrayList)aSelFileMap.get(aKeyFileName)).size();
						}
					}
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
					aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);
					
					BrukerParseAndLoadSelScanClass aSLSProgBarObj = new BrukerParseAndLoadSelScanClass(aFileFormat,aLoadScanDialogObj,aSLProgressBarDlg,aIsToParsePeakList);
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
					aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
					aMaxTICList = aSLSProgBarObj.getMaxTICList();
					aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
					aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
					aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
					Map<String,List<Integer>> aScanNoListForInvalidDataParentPrecursorMap = aSLSProgBarObj.getScanNoListForInvalidDataParentPrecursorMap();
					aLoadScanDialogObj.dispose();

					if (!aIsError) {
						if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;
							// The invalid precursor scans are kept only when the scan error map is
							// non-empty. With no scan errors they are dropped.
							itsFileErrorParentPrecursorMap = aScanNoListForInvalidDataParentPrecursorMap;
						}
					}
				} else {
					// FID treats an empty path map as no files found. An empty row vector means
					// nothing could be read, which is blamed on the missing vendor libraries when
					// they are absent, and on the listed files otherwise.
					if(aProfileNameFidFilePathMapForFid.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FID_FILE_NOT_FOUND"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					if(aRowDataVectorForFid.size() == 0) {
						if(!itsTopFrame.isBrukerDaltonicsInstalled()) {
							itsTopFrame.createApplicationNotInstalledMsgDialog(MSGBundle.getValue("COMPASS_XTRACT_NOT_INSTALLED"), 
									FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
						} else {
							itsMSGLogFileList.addAll(aErrorFidFilePathList);
							showBrukerFileErrorLog();
						}
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					// Files that failed are logged, but the remaining FID files still go to the
					// scan dialog.
					if(aErrorFidFilePathList.size() > 0) {
						itsMSGLogFileList.addAll(aErrorFidFilePathList);
						showBrukerFileErrorLog();
					}

					LoadBrukerFidScanDialog aLoadBrukerFidScanDialog = new LoadBrukerFidScanDialog(itsTopFrame, (MSProfileModule)itsProfileModule,itsMultipleFileArray[0].getAbsolutePath(),aProfileNameFidFilePathMapForFid,
							aRowDataVectorForFid,aIsLineDataAvailableForAnyScanOfProfileForFid,aIsProfileDataAvailableForAnyScanOfProfileForFid,aIsPeakListAvailableForAnyProfileForFid);

					itsSLProgressBarDlg.setProgressBarFinite();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

					boolean aIsToParsePeakList = false;
					if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
						itsSLProgressBarDlg.dispose();
					} else {
						itsSLProgressBarDlg.enableStopOrCloseButton();
					}
					if(!aLoadBrukerFidScanDialog.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

					aIsToParsePeakList = aLoadBrukerFidScanDialog.getIsToParsePeakList();
					int aTotalScans = 0;
					Map aProfileNameSelectedScanDataObjListMap = aLoadBrukerFidScanDialog.getProfileNameSelectedScanDataObjListMap();
					String aProfileName = "";
					// FID selections are keyed by profile name, and their list sizes add up to the
					// total scans shown on the progress bar.
					Iterator aProfileNameIt = aProfileNameSelectedScanDataObjListMap.keySet().iterator();
					while(aProfileNameIt.hasNext()) {
						aProfileName = aProfileNameIt.next().toString();
						aTotalScans = aTotalScans + ((List)aProfileNameSelectedScanDataObjListMap.get(aProfileName)).size();
					}
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aTotalScans + " scans...");
					aSLProgressBarDlg.setProgressBarMaxValue(aTotalScans);

					BrukerParseAndLoadSelScanClass aSLSProgBarObj = new BrukerParseAndLoadSelScanClass(aFileFormat,aLoadBrukerFidScanDialog,aSLProgressBarDlg,aIsToParsePeakList);
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					Map aErrorScanMap = aSLSProgBarObj.getErrorScanMap();
					aLoadedProfileNoList = aSLSProgBarObj.getLoadedProfileNoList();
					aMaxTICList = aSLSProgBarObj.getMaxTICList();
					aMaxBPIList = aSLSProgBarObj.getMaxBPIList();
					aAverageProfilesParametersList = aSLSProgBarObj.getAverageProfileParameterList();
					aToBeAddedInTreeProfileNoListsList = aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList();
					aLoadBrukerFidScanDialog.dispose();

					if (!aIsError) {
						if(aErrorScanMap != null && !aErrorScanMap.isEmpty()) {
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;
						}
					}

				}
			} else if(aFileFormat == 13) {
				// Batch mode skips per-scan selection. One range dialog applies to all files, and
				// the first call's return value is unused.
				if(itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()) {
					aNodeType = 15;
					AgilentCEFSpecifyRangeDlg aAgilentCEFSpecifyRangeDlg = new AgilentCEFSpecifyRangeDlg(itsTopFrame);
					if(aAgilentCEFSpecifyRangeDlg.showDlg() == JOptionPane.OK_OPTION) {
						aAgilentCEFSpecifyRangeDlg.getAgilentCEFSpecifyRangeParams();
						SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MSGBundle.getValue("RETRIEVING_SELECTED_FILES"),"Loading files...");
						MultiFileSelLoadAgilentCEFScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadAgilentCEFScanPrgBarClass(aSLProgressBarDlg,aAgilentCEFSpecifyRangeDlg.getAgilentCEFSpecifyRangeParams());
						Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
						aSelProgBarThread.start();
						itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
						aSLProgressBarDlg.showSLProgressBarDlg();
						itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				} else  {
					// When no CEF file produced scans, the dialog is skipped and only the message
					// log, if any, is shown.
					if(aScanDataMap.size() > 0) {
						LoadAgilentCEFScanDialog aLoadScanDlg = new LoadAgilentCEFScanDialog(itsTopFrame,aFileNameList,aScanDataMap,itsAlreadyLoadedScanNoListMap);
						if(aLoadScanDlg.showDlg() == JOptionPane.OK_OPTION) {
							SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),"Loading 1 out of "+ aLoadScanDlg.getTotalNoOfScansToBeLoaded() + " scans...");
							MultiFileSelLoadAgilentCEFScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadAgilentCEFScanPrgBarClass(aSLProgressBarDlg,aLoadScanDlg.getFilePathSelectedScanInfoMap(), aLoadScanDlg.getTotalNoOfScansToBeLoaded(), aLoadScanDlg.getFileNameAgilentCEFSpecifyRangeParamsMap());
							Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
							aSelProgBarThread.start();
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
							aSLProgressBarDlg.showSLProgressBarDlg();
							itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
						}
					}
				} 
				if(itsMSGLogFileList.size() > 0) {
					showAgilentMultipleFileMsgLog();
				}
			} else if(aFileFormat == 16) {
				List tempListL = new ArrayList();
				int aWaterQqQScanDlgShown = -1;
				
				itsAlreadyExistProfileList = new ArrayList();
				File tempFileL = new File(aTempStr);
				
				String aFileName = tempFileL.getName();
				if(aFileName.indexOf('.') != -1) {
					aFileName = aFileName.substring(0, aFileName.indexOf('.'));
				}
				
				watersQqQErrorFileList = new ArrayList();
				String aProfileFile;
				// Waters files whose function map is empty are dropped. If none remain, every
				// selected file is named in the log.
				Iterator aEventNameIterator = functionMapL.keySet().iterator();
				while(aEventNameIterator.hasNext()){
					aProfileFile = aEventNameIterator.next().toString();
					if(((LinkedHashMap)functionMapL.get(aProfileFile)).size() == 0)
						watersQqQErrorFileList.add(aProfileFile);
				}
				functionMapL.keySet().removeAll(watersQqQErrorFileList);
				
				if(functionMapL.keySet().size() == 0) {
					itsMSGLogFileList = new ArrayList();
					File fileNameL;
					for(int i = 0; i < itsMultipleFileArray.length; i++) {
						fileNameL = itsMultipleFileArray[i];
						itsMSGLogFileList.add(fileNameL.getName());
					}
					showMultipleWiffFileMsgLog();
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				// Both modes use node type 21. The only difference is the batch flag passed to the
				// function dialog.
				if(functionMapL.keySet().size() > 0) {
					if(itsTopFrame.isWatersFileLoadInBatchMode()) {
						aNodeType = 21;
						tempListL = showWatersFunctionDialog(functionMapL,itsTopFrame.getOutputFolder(),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat, true);
					} else {
						aNodeType = 21;
						tempListL = showWatersFunctionDialog(functionMapL,itsTopFrame.getOutputFolder(),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat, false);
					}
				}
				
				if(tempListL.size() <= 0) {
					return;
				} else {
					aWaterQqQScanDlgShown = Integer.parseInt(tempListL.get(0) + "");
				}

				aLoadedProfileNoList = (ArrayList)tempListL.get(1);
				aMaxTICList = (ArrayList)tempListL.get(2);
				aMaxBPIList = (ArrayList)tempListL.get(3);
				aAverageProfilesParametersList = (List)tempListL.get(4);
				aToBeAddedInTreeProfileNoListsList = (List)tempListL.get(5);
				functionNameNotLoadedScanNoMapForWaters = (Map)tempListL.get(6);
				
				// If nothing loaded and no scans were listed as not loaded, every remaining file
				// goes to the log. The error-file list is added only when no other log entries
				// exist.
				if(aLoadedProfileNoList.size() == 0 &&
						functionNameNotLoadedScanNoMapForWaters.size() == 0) {
					itsMSGLogFileList = new ArrayList();
					itsMSGLogFileList.addAll(functionMapL.keySet());
				} else if(aWaterQqQScanDlgShown == -1 ||
						(!watersQqQErrorFileList.isEmpty())) {
					if(itsMSGLogFileList.isEmpty() && functionNameNotLoadedScanNoMapForWaters.size() == 0) {
						itsMSGLogFileList.addAll(watersQqQErrorFileList);
					}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else if(aWaterQqQScanDlgShown == 0) {
					return;
				} 

				for(int i = 0; i < itsMultipleFileArray.length; i++) {
					String aTempFileName = itsMultipleFileArray[i].getName();
					// Only .raw names have their matching text output removed here.
					if(aTempFileName.endsWith(".raw")) {
						aTempFileName = aTempFileName.substring(0, aTempFileName.lastIndexOf('.'));
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
						if(aFileToBeDeleted.exists()) {
							aFileToBeDeleted.delete();
						}						
					}
				}

				if (itsAlreadyExistProfileList.size() > 0){
					showXlsErrorLog();
				}

				if (itsMSGLogFileList.size() > 0) {
					showWatersQqQMultipleFileMessageLog();
				}
			} else if(aFileFormat == 15) {
				itsAlreadyExistProfileList = new ArrayList();
				File aTempFile = new File(aTempStr);
				String aFileName = aTempFile.getName();
				// This cut needs a dot in the first file's name, or substring throws.
				aFileName = aFileName.substring(0, aFileName.indexOf('.'));
				int aLcdScanDlgShown = -1;

				lcdErrorFileList = new ArrayList();
				String aProfileFile;
				// LCD mirrors the WIFF flow, with events in place of samples and the same status
				// codes for the dialog result.
				Iterator aEventNameIterator = eventMapL.keySet().iterator();
				while(aEventNameIterator.hasNext()){
					aProfileFile = aEventNameIterator.next().toString();
					if(((LinkedHashMap)eventMapL.get(aProfileFile)).size() == 0)
						lcdErrorFileList.add(aProfileFile);
				}
				eventMapL.keySet().removeAll(lcdErrorFileList);
				if(eventMapL.keySet().size() == 0){
					itsMSGLogFileList = new ArrayList();
					itsMSGLogFileList.add(aTempFile.getName());
					showMultipleWiffFileMsgLog();
					itsTopFrame.setCursor(Cursor.DEFAULT_CURSOR);
					return;
				}
				List aTempList = showLcdEventDialog(eventMapL,itsTopFrame.getOutputFolder(),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),aFileFormat);

				if(aTempList.size() <= 0)
					return;
				else
					aLcdScanDlgShown = Integer.parseInt(aTempList.get(0) + "");

				aLoadedProfileNoList = (ArrayList)aTempList.get(1);
				aMaxTICList = (ArrayList)aTempList.get(2);
				aMaxBPIList = (ArrayList)aTempList.get(3);
				aAverageProfilesParametersList = (List)aTempList.get(4);
				aToBeAddedInTreeProfileNoListsList = (List)aTempList.get(5);
				eventNameNotLoadedScanNoMapForLcd = (Map)aTempList.get(6);

				if(aLcdScanDlgShown == -1 || (!lcdErrorFileList.isEmpty())) {
					if(itsMSGLogFileList.isEmpty()) {
						itsMSGLogFileList.add(aTempFile.getName());
						showMultipleWiffFileMsgLog();
					}

					for(int i = 0 ; i < lcdErrorFileList.size();i++) {
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + lcdErrorFileList.get(i) + ".txt");
						aFileToBeDeleted.delete();
					}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else if ((aLcdScanDlgShown == 1) || (aLcdScanDlgShown == -2)) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
				} else if(aLcdScanDlgShown == 0) {
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
					aFileToBeDeleted.delete();
					return;
				}
				for(int i = 0; i < itsMultipleFileArray.length; i++) {
					String aTempFileName = itsMultipleFileArray[i].getName();
					aTempFileName = aTempFileName.substring(0, aTempFileName.lastIndexOf('.'));
					File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
					if(aFileToBeDeleted.exists()) {
						aFileToBeDeleted.delete();
					}
				}
				if (itsAlreadyExistProfileList.size() > 0){
					showXlsErrorLog();
				}
				if (itsFileNameNotAllowedList.size() > 0) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NAME_NOT_ALLOWED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				}		
			} else if (aFileFormat == 10 || aFileFormat == 9) {
				// The PKL loader may clear this flag during its run, which skips the limit checks
				// below.
				itsIsPKLSuccess = true;
				itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Profile","Loading 1 out of "+ itsMultipleFileArray.length + " files...");
				SLMultipleFileProgressBarClass aResults = new SLMultipleFileProgressBarClass(itsSLProgressBarDlg,null,aParser,aFileFormat);
				Thread aSearched = new Thread(aResults);

				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

				aSearched.start();

				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (itsSLProgressBarDlg.getOption() == 2)
					aSearched.stop();

				if(aFileFormat == 9 && itsIsPKLSuccess) { 
					// When exactly one new profile remains and the loader left some unsaved, the
					// user is asked to confirm before it is added past the limit. When more than
					// one remains and none loaded, the limit message is only informational.
					if(itsMultipleFileArray.length - itsAlreadyExistProfileList.size() == 1) {
						if(itsIsAnyPKLProfileRemaining) {
							int aOption = JOptionPane.showConfirmDialog(itsTopFrame,"In a project, you can load up to "
									+ TopFrame.MAX_PROFILES_LOAD_COUNT
									+ " profiles.\n"	+ getTotalProfilesLoaded()
									+ " profiles are already loaded. You can load "
									+ (TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded())
									+ " more.\nDo you want to continue?",PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
							if (aOption == JOptionPane.YES_OPTION) {
								addPKLFileToDatabase(itsPKLProfileMap,aFileFormat);
							}
						}
					} else if(itsMultipleFileArray.length - itsAlreadyExistProfileList.size() > 1
							&& aResults.getLoadedPKLFilesNameVector().size() == 0) {
						JOptionPane.showMessageDialog(
								itsTopFrame,"In a project, you can load up to "
								+ TopFrame.MAX_PROFILES_LOAD_COUNT
								+ " profiles.\n"	+ getTotalProfilesLoaded()
								+ " profiles are already loaded. You can load "
								+ (TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded())
								+ " more.\n",PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
					} else if(itsIsAnyPKLProfileRemaining) {
						aLoadedPKLProfileNamesStr = aResults.getLoadedPKLFilesNameVector().toString();
						// The vector's toString brackets are removed and the separators turned
						// into line breaks, so [a, b] becomes "a" and "b" on separate lines.
						aLoadedPKLProfileNamesStr = aLoadedPKLProfileNamesStr.substring(1, aLoadedPKLProfileNamesStr.length() - 1);
						aLoadedPKLProfileNamesStr = aLoadedPKLProfileNamesStr.replaceAll(", ","\n");
					}
				}
				
				// A non-empty message log clears the row vector first, so the second PKL pass
				// below is skipped.
				if (itsMSGLogFileList.size() > 0) {
					showMultipleFileMsgLog();
					itsProfileRowsVector = new Vector();							
				}

				if (!itsProfileRowsVector.isEmpty()) {
					itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,"Loading Profile",MenuBundle.getValue("LOADING_PROFILE"));
					LoadPKLProfilePrgBarClass aResultsThread = new LoadPKLProfilePrgBarClass(itsSLProgressBarDlg,aFileFormat);
					aSearched = new Thread(aResultsThread);

					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE_STATUS_BAR_MSG"));

					aSearched.start();

					itsSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (itsSLProgressBarDlg.getOption() == 2) {
						aSearched.stop();
					}
					itsProfileRowsVector = new Vector();					
					if (itsAlreadyExistProfileList.size() > 0) {
						aIsPKLProfileAlreadyExist = true;	
					}
				} else {
					if (itsAlreadyExistProfileList.size() > 0) {
						aIsPKLProfileAlreadyExist = true;
					}
				}
			}
			
			// No shown format code reaches this tree refresh apart from 10 and -1, so MSE, the
			// unrecognised case and any code added later are the ones that use it. Errors are only
			// printed, so the load still counts as finished.
			if (aFileFormat != 4
					&& aFileFormat != 7
					&& aFileFormat != 3
					&& aFileFormat != 12
					&& aFileFormat != 9
					&& aFileFormat != 8 
					&& aFileFormat != 5
					&& aFileFormat != 6
					&& aFileFormat != 11
					&& aFileFormat != 13
					&& aFileFormat != 15
					&& aFileFormat != 16) {
				try {
					int aLastProfileNo = ((MSProfileModule) getProfileModule()).getLastFileProfileNo();
					String aParentName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
					String aFileType = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
					List aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,null,true);
				} catch(Exception theException) {
					theException.printStackTrace();
				}
			}

			// The xls error log appears when some profiles already existed or some sheets could not
			// be read, after the user confirmed the profiles dialog if it was shown.
			if (aNodeType == 0 && aFileFormat != 8 && aFileFormat != 11
					&& aFileFormat != 12
					&& aFileFormat != 15
					&& aFileFormat != 16) {
				if ((itsFileErrorSheetMap.size() > 0) || (itsAlreadyExistProfileList.size() > 0) || (itsErrorSheetNameMap.size() > 0)) {
					if (aIsLoadProfilesTxtXlsDlgOK) {
						showXlsErrorLog();
					}
				}
			}

			if ((aFileFormat == 10 || aFileFormat == 9)
					&& aIsPKLProfileAlreadyExist){
				showPKLErrorLog(aLoadedPKLProfileNamesStr);
			}
			aSelScanFilePathList = null;
			System.gc();
			// Scan-based formats can average peak lists after loading. The averaging lists are
			// indexed in step with the loaded profile lists, one entry per file.
			if(aNodeType == 2 
					|| aFileFormat == 12 
					|| aFileFormat == 8
					|| aFileFormat == 11
					|| aFileFormat == 15
					|| aFileFormat == 16) {
				itsAveragedProfileNoList = new ArrayList();
				
				int aCurrentProfileNo = 0;
				
				if(aLoadedProfileNoList != null && aLoadedProfileNoList.size() > 0) {
					for(int i = 0; i < aLoadedProfileNoList.size(); i++) {
						AverageProfilesParameters aAverageProfilesParameters;
						if(itsTopFrame.isWatersFileLoadInBatchMode() || aFileFormat == 16) {
							// A Waters load has a single parameter set for every file and function
							// (its lists are per function), so index 0 is reused.
							aAverageProfilesParameters = aAverageProfilesParametersList.get(0);
						} else {
							aAverageProfilesParameters = aAverageProfilesParametersList.get(i);
						}
						
						// Averaging runs only when MS1 or MS2 is selected and the file produced at
						// least one profile. Its first profile number names the parent.
						if (aAverageProfilesParameters!= null && (aAverageProfilesParameters.isMS1OptionSelected()||aAverageProfilesParameters.isMS2OptionSelected()) && aLoadedProfileNoList.get(i).size() > 0) {
							aCurrentProfileNo = Integer.parseInt(aLoadedProfileNoList.get(i).get(0) + "");
							List aProfileTypeFileTypeList = ((MSProfileModule) getProfileModule()).getProfileTypeInfoList(aCurrentProfileNo);
							SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("AVERAGE_PEAK_LISTS"), MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));

							AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(aSLProgressBarDlg,((MSProfileModule) getProfileModule()).getParentName(aCurrentProfileNo),0, null,MenuBundle.getValue("UNIT_MINUTES"),aAverageProfilesParameters,aProfileTypeFileTypeList.get(1).toString(),new AverageData());
							aSLSProgBarObj.setLoadedProfileNoList(aLoadedProfileNoList.get(i));
							aSLSProgBarObj.setMaxTICList(aMaxTICList.get(i));
							aSLSProgBarObj.setMaxBPIList(aMaxBPIList.get(i));
							aSLSProgBarObj.setIsAveragingWhileScanLoading(true);
							
							Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
							aSelProgBarThread.start();

							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
							aSLProgressBarDlg.showSLProgressBarDlg();
							itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
						}
					}
				}
				
				// When averaged profiles exist, they are added as one more node list so the tree
				// shows them beside the scans. Without any lists, the tree falls back to
				// refreshing from the last profile number.
				if(aToBeAddedInTreeProfileNoListsList != null && aToBeAddedInTreeProfileNoListsList.size() > 0) {
					if (itsAveragedProfileNoList.size() > 0) {
						aToBeAddedInTreeProfileNoListsList.add(itsAveragedProfileNoList);
					}
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addMZXMLMZDataProfilesInTree(aToBeAddedInTreeProfileNoListsList);
				} else {
					try {
						int aLastProfileNo = ((MSProfileModule) getProfileModule()).lastProfileNo();

						String aParentName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
						String aFileType = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
						List aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();
						itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,null,true);
					} catch(Exception theException) {
						theException.printStackTrace();
					}
				}

				// Each format reports skipped scans through its own map. The other scan formats
				// show the error-sheet log only if an error map was kept above.
				if(aFileFormat == 8) {
					if(aSampleNameNotLoadedScanNoMapForWiff.size() > 0)
						showMultipleFilScanErrorMsgLog(aSampleNameNotLoadedScanNoMapForWiff);
				} else if(aFileFormat == 15) {
					if(eventNameNotLoadedScanNoMapForLcd.size() > 0)
						showMultipleFilScanErrorMsgLog(eventNameNotLoadedScanNoMapForLcd);
				} else if(aFileFormat == 16) {
					if(functionNameNotLoadedScanNoMapForWaters.size() > 0) {
						showMultipleFilScanErrorMsgLog(functionNameNotLoadedScanNoMapForWaters);
					}
				} else {
					if (aIsError) {
						String aMSGStr = showErrorSheetLog(false);
						showMZXML_MZDataErrorLog(aMSGStr);
					}					
				}
			}
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			System.gc();
		}
	}

  /**
   * method to write object to a file
   * 
   * @param theObject
   * @param theFilePath
   */
  private void writeObjectToFile(Object theObject, String theFilePath)
  {
    try
    {
      ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
      aOut.writeObject(theObject);
      aOut.flush();
      aOut.close();
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
  }

  /**
   * method to read the object from file.
   * 
   * @param theFilePath
   * @return
   */
  public Object readObjectFromFile(String theFilePath)
  {
    Object aReadObject = null;
    File aObjectFile = new File(theFilePath);

    if (aObjectFile.exists())
    {
      try
      {
        ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
        aReadObject = aIn.readObject();
      }
      catch (Exception theEx)
      {
        theEx.printStackTrace();
      }
      return aReadObject;
    }
    else
    {
      return null;
    }
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showMultipleFileTxtT2DMsgLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_PROFILES_POSSIBLE_REASONS"));
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showMultipleFileMsgLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n\n" + "Incompatible file format.");
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showAgilentMultipleFileMsgLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for Multiple File msg log
   */
  private void showWatersQqQMultipleFileMessageLog()
  {
    String profileListStringL = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      profileListStringL += (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        profileListStringL += "\n";
      }
    }
    profileListStringL.trim();
    ViewLog viewLogL = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + profileListStringL + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
    viewLogL.showLog(false);
  }

  /**
   * displays the given message in the log
   * 
   * @param theMSGStr String
   */
  private void showMZXML_MZDataErrorLog(String theMSGStr)
  {
    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(theMSGStr);
    aVLObj.showLog(false);
  }

  /**
   * @return aProfileListStr
   */
  private String showErrorSheetLog(boolean theIsXLS)
  {
    String aProfileListStr = new String("Sheet(s): ");
    if (!theIsXLS)
    {
      aProfileListStr = new String("");
    }
    Iterator aIt = itsFileErrorSheetMap.keySet().iterator();
    if (theIsXLS)
    {

      while (aIt.hasNext())
      {
        String aErrorFileName = (String) aIt.next();
        List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
        for (int i = 0; i < aErrorSheetList.size(); i++)
        {
          aProfileListStr += " " + aErrorSheetList.get(i).toString();
          if (i != aErrorSheetList.size() - 1)
          {
            aProfileListStr += ",";
          }
        }
        aProfileListStr += " of File: " + aErrorFileName + "\n";
      }
      aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 1);
      aProfileListStr += ".";
      aProfileListStr.trim();
      aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n" + aProfileListStr
          + "\nIncompatible file format.";
    }
    else
    {
      if (itsFileErrorSheetMap.size() > 0)
      {
        while (aIt.hasNext())
        {
          String aErrorFileName = (String) aIt.next();
          List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
          aProfileListStr += "\nFile: " + aErrorFileName + "  Scans:";
          for (int i = 0; i < aErrorSheetList.size(); i++)
          {
            aProfileListStr += " " + aErrorSheetList.get(i).toString();
            if (i != aErrorSheetList.size() - 1)
            {
              aProfileListStr += ",";
            }
          }
        }
        aProfileListStr += ".";
        aProfileListStr.trim();
        aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n" + aProfileListStr
            + "\n" + MSGBundle.getValue("ERROR_LOADING_POSSIBLE_REASONS");
      }
      // list the scans with invalid parent precursor data per profile
      if (itsFileErrorParentPrecursorMap.size() > 0)
      {
        Iterator<String> aParentPrecursorIterator = itsFileErrorParentPrecursorMap.keySet().iterator();

        StringBuffer aScanNoBuffer = new StringBuffer();
        List<Integer> aScanNoListForInvalidData;
        String aProfileName;
        while (aParentPrecursorIterator.hasNext())
        {
          aProfileName = aParentPrecursorIterator.next();
          aScanNoListForInvalidData = itsFileErrorParentPrecursorMap.get(aProfileName);
          aScanNoBuffer.append("\n" + aProfileName + ":\n");
          if (aScanNoListForInvalidData.size() > 0)
          {
            for (int j = 0; j < aScanNoListForInvalidData.size(); j++)
            {
              aScanNoBuffer.append(aScanNoListForInvalidData.get(j) + "\n");
            }

          }

        }

        if (itsFileErrorSheetMap.size() > 0)
        {
          aProfileListStr += "\n-------------------------------------------------------------------------------------------------------\n";
        }
        aProfileListStr += "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_1") + "\n"
            + aScanNoBuffer + "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_2");
      }
    }

    return aProfileListStr;
  }

  /**
   * 
   * @return aProfileListStr
   */
  private String showErrorSheetNameLog()
  {
    String aProfileListStr = new String("");
    Iterator aIt = itsErrorSheetNameMap.keySet().iterator();
    while (aIt.hasNext())
    {
      String aErrorFileName = (String) aIt.next();
      aProfileListStr = " " + aProfileListStr + aErrorFileName + " has sheet(s) with name(s) :";
      List aErrorSheetList = (ArrayList) itsErrorSheetNameMap.get(aErrorFileName);
      for (int i = 0; i < aErrorSheetList.size(); i++)
      {
        aProfileListStr += " " + (String) aErrorSheetList.get(i);
        if (i != aErrorSheetList.size() - 1)
        {
          aProfileListStr += ",";
        }
      }
      aProfileListStr += " ,";
    }
    aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 2);

    aProfileListStr += " which is not allowed.";
    aProfileListStr.trim();

    return aProfileListStr;
  }

  /**
   * displays the error which occurs during import of xls file
   */
  private void showXlsErrorLog()
  {

    String aProfileListStr = "";

    if (itsAlreadyExistProfileList.size() > 0)
    {
      aProfileListStr += showMessageLog();
    }
    if (itsFileErrorSheetMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
        aProfileListStr += "\n\n";

      aProfileListStr += showErrorSheetLog(true);
    }
    if (itsErrorSheetNameMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
      {
        aProfileListStr = "\n" + aProfileListStr + "\n\n";
      }
      aProfileListStr += showErrorSheetNameLog();
    }

    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr);
    aVLObj.showLog(false);
  }

  /**
   * displays the Error Log for PKL file
   * 
   * @param theLoadedPKLProfileNamesStr
   */
  private void showPKLErrorLog(String theLoadedPKLProfileNamesStr)
  {
    String aProfileListStr = "";

    if (itsAlreadyExistProfileList.size() > 0)
    {
      aProfileListStr += showMessageLog();
    }
    if (itsFileErrorSheetMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
        aProfileListStr += "\n\n";

      aProfileListStr += showErrorSheetLog(true);
    }
    if (itsErrorSheetNameMap.size() > 0)
    {
      if (!aProfileListStr.equals(""))
      {
        aProfileListStr = "\n" + aProfileListStr + "\n\n";
      }
      aProfileListStr += showErrorSheetNameLog();
    }

    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    if (aProfileListStr.length() > 0)
    {
      PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr + "\n\n");
    }
    aVLObj.showLog(false);
  }

  /**
   * method used to display the log for bruker profiles
   */
  private void showBrukerFileErrorLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsMSGLogFileList.size(); i++)
    {
      aProfileListStr += " " + (String) itsMSGLogFileList.get(i);
      if (i != itsMSGLogFileList.size() - 1)
      {
        aProfileListStr += "\n";
      }
    }
    aProfileListStr.trim();
    ViewLog aVLObj = new ViewLog(itsTopFrame);
    PApplication.itsMessageDoc.clear();
    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n"
        + aProfileListStr + "\n"
        + MSGBundle.getValue("POSSIBLE_BRUKER_PROFIL_LOADING_ERRORS"));
    aVLObj.showLog(false);
  }

  /**
   * method used to create Map of ScanData, keyed by scan number, from the given scan vectors
   * 
   * @param theMap
   * @return
   */
  private Map createThermoScanDataMap(Map theMap)
  {

    Map aTempMap = new LinkedHashMap();

    if (theMap.size() > 0)
    {
      Vector aVector = null;
      ScanData aScanData;
      List aList = null;
      String aRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");

      for (int i = 0; i < theMap.size(); i++)
      {
        aVector = (Vector) theMap.get(String.valueOf(i + 1));
        aScanData = new ScanData();
        aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));// ScanNumber
        aScanData.setMSLevel(Integer.parseInt(aVector.get(2).toString()));// MSLevel
        aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3).toString()));// PrecursorMZ
        aScanData.setChargeStateList((List) aVector.get(4));// ChargeStateList
        aList = (List) aVector.get(4);
        if (aList.size() > 0)
        {
          aScanData.setDefaultChargeState(Integer.parseInt(aList.get(0).toString()));// DefaultChargeState
        }
        aScanData.setThermoMassAnalyzerType(aVector.get(5).toString());// Mass Analyzer Type
        aScanData.setRetentionTime(((Double) aVector.get(6)).toString());// RetentionTime value
        aScanData.setRetentionTimeUnit(aRetentionTimeUnit);// RetentionTime unit
        aScanData.setBasePeakIntensity(Double.parseDouble(aVector.get(7).toString()));// Base peak intensity
        aScanData.setTotalIonCurrent(Double.parseDouble(aVector.get(8).toString()));// TIC
        aTempMap.put(aScanData.getScanNo(), aScanData);
      }
      return aTempMap;
    }
    else
    {
      return aTempMap;
    }

  }

  /**
   * builds the message listing the profiles that already exist
   * 
   * @return
   */
  private String showMessageLog()
  {
    String aProfileListStr = new String();
    for (int i = 0; i < itsAlreadyExistProfileList.size(); i++)
    {
      aProfileListStr += " " + (String) itsAlreadyExistProfileList.get(i);
      if (i != itsAlreadyExistProfileList.size() - 1)
      {
        aProfileListStr += ",";
      }
    }
    aProfileListStr = aProfileListStr.trim();
    aProfileListStr = MSGBundle.getValue("FOLLOWING_PROFILES_EXISTS") + "\n" + aProfileListStr;
    return aProfileListStr;
  }

  /**
   * @param theProfileDetails
   * @param theDefaultParameter
   */
  public void loadEditorProfile(ProfileDetailsData theProfileDetails,
      ProfileParameters theDefaultParameter)
  {
    try
    {
      int aProfileNo = ((MSProfileModule) itsProfileModule).add(theProfileDetails,
          theDefaultParameter);
      // Adding Editor Profile In Tree
      itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
          .addEditorProfileInTree(aProfileNo);
      itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    catch (Exception theException)
    {
      theException.printStackTrace();
    }
  }

  /**
   * Accepts Map Contaning Profiles to be added.<br>
   * It checks for import of duplicate profile names, which are not allowed in the database.<br> If
   * find out duplicate profiles, it removes them and adds rest of the profiles.<br>
   * returns 1 if any profile is left to be added. <br>
   * returns -2 if all profiles are duplicate. <br>
   * returns 0 otherwise. <br>
   * 
   * @param theMsProfileMap Map
   * @param theFileFormat int
   * @param isXlsFileSel
   * @param theSelFile
   * @param theProfileNo
   */
  private synchronized int addToDatabase(Map theMsProfileMap, int theFileFormat,
      boolean isXlsFileSel, String theSelFile, int theProfileNo)
  {

    Map aMsProfileMap = theMsProfileMap;
    Map aNewProfileMap = new LinkedHashMap();
    if (aMsProfileMap.size() > 0 && itsAlreadyExistProfileList == null)
    {
      itsAlreadyExistProfileList = new ArrayList();
    }
    if (aMsProfileMap.size() > 0 && itsWiffErrorFileList == null
        && theFileFormat == 8)
    {
      itsWiffErrorFileList = new ArrayList();
    }

    boolean aIsProfileAlreadyExists = false;
    int aNewMSCount = aMsProfileMap.size();
    int aProfileType = 0;

    if (isXlsFileSel)
    {
      aNewProfileMap = theMsProfileMap;
    }
    else
    {
      // Profiles of file format 3 are not renamed.
      if (theFileFormat != 3)
      {
        Vector aMByZIntensityVctr = null;
        String aProfileName = "";
        final int MAX_RENAME_LEN = 300;
        final int WIFF_FILE_PARSER = 8;
        final int T2D_FILE_PARSER = 7;
        if (theFileFormat == WIFF_FILE_PARSER)
        {
          aProfileType = 12;
        }

        for (int i = 0; i < aNewMSCount; i++)
        {
          // aProfileName gets profile name.
          aMByZIntensityVctr = (Vector) aMsProfileMap.get(new StringBuilder().append(i + 1)
              .toString());
          aProfileName = aMByZIntensityVctr.get(2).toString();

          aProfileName = aProfileName.substring(0, aProfileName.lastIndexOf('.'));

          if (aProfileName.length() > MAX_RENAME_LEN)
          {
            aProfileName = aProfileName.substring(0, MAX_RENAME_LEN);
          }

          // If user has selected more than one profile at a time
          // then rename profile by <Profile Name>_<Profile No>.
          // (but not for WIFF and T2D profiles)
          if (aMsProfileMap.size() > 1 && theFileFormat != WIFF_FILE_PARSER
              && theFileFormat != T2D_FILE_PARSER)
          {
            aProfileName = aProfileName + "_" + (i + 1);
          }
          // Setting String Name to Vector to be addded.
          aMByZIntensityVctr.set(2, aProfileName);

          if (theFileFormat == T2D_FILE_PARSER)
          {
            // Check for T2D Bruker profile name is unique or not.
            if (!((MSProfileModule) itsProfileModule).isT2DProfileNameUnique(aProfileName))
            {
              // If profile is not unique then add the profile name
              // to itsAlreadyExistProfileList and remove it from
              // the aMsProfileMap.
              itsAlreadyExistProfileList.add(aProfileName);
              aIsProfileAlreadyExists = true;
              aMsProfileMap.remove(String.valueOf(i + 1));
            }
            else
            {
              // If ProfileName is unique then add that profile to
              // aNewProfileMap.
              aNewProfileMap.put(String.valueOf(aNewProfileMap.size() + 1),
                  aMByZIntensityVctr);
            }
          }
          else
          {
            // Check whether the profileName is unique or not.
            if (((MSProfileModule) itsProfileModule).isNameUnique(aProfileName, aProfileType)
                && ((MSProfileModule) itsProfileModule).isSortedXLSProfileNameUnique(aProfileName))
            {
              // Add to aNewProfileMap if profile name not exists.
              aNewProfileMap.put(String.valueOf(aNewProfileMap.size() + 1),
                  aMByZIntensityVctr);
            }
            else
            {
              // Add to error list if profile name exists and
              // remove the profile from the map, only valid profile
              // should get added.
              itsAlreadyExistProfileList.add(aProfileName);
              aIsProfileAlreadyExists = true;
              aMsProfileMap.remove(String.valueOf(i + 1));

            }
          }
        }
      }
      else
      {
        aNewProfileMap = aMsProfileMap;
      }
    }

    // Add the remaining profiles
    if (aMsProfileMap.size() > 0)
    {
      if (theFileFormat == 3)
      {
        addXlsRowVector(aNewProfileMap, theSelFile);
      }
      else
      {
        addToRowVector(aNewProfileMap, theProfileNo, theFileFormat);
      }
      return 1;
    }
    else
    {
      // there're duplicate file
      if (aIsProfileAlreadyExists)
      {
        return -2;
      }
      else
      {
        return 0;
      }
    }
  }
	


	private synchronized int updateT2DMSProfileMap(Map theMsProfileMap, String theSelFileName, int theProfileNo) {
		Map aMsProfileMap = theMsProfileMap;
		Map aNewProfileMap = new LinkedHashMap();
		// Create the list of already existing profile names
		if (aMsProfileMap.size() > 0 && itsAlreadyExistProfileList == null) {
			itsAlreadyExistProfileList = new ArrayList();
		}
		boolean aIsProfileAlreadyExists = false;
		int aNewMSCount = aMsProfileMap.size();
		int MAX_RENAME_LEN = 300;
		Vector aMByZIntensityVctr = null;
		String aProfileName = "";
		for(int i=0; i<aNewMSCount; i++) {
			// Profiles are looked up by the string keys "1", "2", ... up to the size at loop
			// start; removing an entry inside the loop does not change the bound because it was
			// captured before the loop. Every key in that range must be present, or get() returns
			// null and the next line throws.
			aMByZIntensityVctr = (Vector)aMsProfileMap.get(i + 1 + "");
			aProfileName = aMByZIntensityVctr.get(2).toString(); // Profile Name
			// Index 2 of each vector holds the file name; everything from the last '.' on is cut
			// off. A name with no '.' makes lastIndexOf return -1 and substring throw.
			aProfileName = aProfileName.substring(0, aProfileName.lastIndexOf('.'));
			// Accept only 300 character long profile names...
			if (aProfileName.length() > MAX_RENAME_LEN) {
				aProfileName = aProfileName.substring(0, MAX_RENAME_LEN);
			}
			aMByZIntensityVctr.set(2, aProfileName); // setting the profile name (extension removed from name)
			// If profile already exists then...
			if (! ((MSProfileModule)itsProfileModule).isT2DProfileNameUnique(aProfileName)) {
				// The list is created above only when the incoming map is non-empty, so it is
				// never null here, because the loop runs only for a non-empty map.
				itsAlreadyExistProfileList.add(aProfileName);
				aIsProfileAlreadyExists = true;
				aMsProfileMap.remove(i + 1 + "");
			} else {
				// Associating a new map with the profiles that should be created
				aNewProfileMap.put(aNewProfileMap.size() + 1 + "", aMByZIntensityVctr);
			}
		}
		// This checks the input map after duplicates were removed from it, so any remaining unique
		// profile leads to return 1, and aNewProfileMap is what gets added. The results are 1 when
		// something was added, -2 when every profile was a duplicate, and 0 for an empty input.
		if (aMsProfileMap.size() > 0) {
			addToT2DRowVector(aNewProfileMap, theProfileNo, theSelFileName);
			return 1;
		} else if(aIsProfileAlreadyExists) {
			return -2;
		}
		return 0;
	}
	
	private synchronized int addPKLFileToDatabase(Map theMsProfileMap, int theFileFormat) {
		// Only format 9 is written as PKL data, and any other format is ignored. The result is 1
		// whatever happens.
		if (theMsProfileMap.size() > 0 && theFileFormat == 9) {
			addPKLDataToRowVector(theMsProfileMap);
		}
		return 1;
	}

	
	public Vector getAllProfilesVctr() {
		Vector aProfileVctrForTree = new Vector();
		try {
			// On any failure the empty vector created above is returned, so callers never get null
			// from this path.
			aProfileVctrForTree = itsProfileModule.getAllProfileNodesVector();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileVctrForTree;
	}
	
	public int getAllProfilesVctrSize() {
		try {
			// A database error is reported as 0 profiles.
			return itsProfileModule.getTotalPrjMSProfiles();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return 0;
	}
	
	public Vector getAllDatabaseSearchNodesVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
			aSeqVctrForTree = itsProfileModule.getDataBaseSearchInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	public Vector getAllProcessedDataProfileTreeVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
			aSeqVctrForTree = ((MSProfileModule)itsProfileModule).getProcessedDataProfileTreeInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	public Vector getAllLipidQuantitationProfileTreeVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
			aSeqVctrForTree = ((MSProfileModule)itsProfileModule).getIsotopicRatioDistTreeInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}

	/**
	 * The returned list is positional. Element 0 is -1 when no scan data was found, 1 when parsing
	 * ran, and the list is empty when the user cancelled. After a successful parse it holds the
	 * profile numbers, max TIC, max BPI, average profile parameters, tree profile numbers and the
	 * file/sample/scan map, in that order.
	 */
	private List showWiffSampleDialog(Map theSampleVectorMap, String theScanFilePath, int theScanFileType, String theHelpFileName, int theFileFormat, Map theCycleExpVectorMap) {
		HashMap aCycleExpVectorMap = (HashMap) theCycleExpVectorMap;
		HashMap aSampleVectorMap = (HashMap)theSampleVectorMap;		
		String aScanFilePath = theScanFilePath;
		int aScanFileType =  theScanFileType;
		String aHelpFileName = theHelpFileName;
		int aFileFormat = theFileFormat;
		int aIsSpectrumDlgShown = 0;
		
		// load the Wiff file, display it to the user for scan selection.
		LoadWiffFileUtil aLoadWiffFileUtil = new LoadWiffFileUtil(itsTopFrame, 
				  																			 aSampleVectorMap,
				  																			 aCycleExpVectorMap,
				  																			 aScanFilePath,
				  																			 aScanFileType, itsFolderLocation);
		
		LoadWiffScanDialog aLoadWiffScanDialog = aLoadWiffFileUtil.createWiffScanDilaog();
		
		long aDataVectorMapSize = aLoadWiffScanDialog.getDataVectorSizeFromMap();
		// adding the selected wiff error list to the manager error list.
		itsWiffErrorFileList.addAll(aLoadWiffScanDialog.getWiffErrorList());
		// The message log list becomes the same list object as the Wiff error list, not a copy, so
		// errors keep accumulating across calls.
		itsMSGLogFileList = itsWiffErrorFileList;
		//show the error list after the selected wiff files has been shown.
		if (itsWiffErrorFileList.size() > 0) {
			showMultipleWiffFileMsgLog();
		}
		// if mapsize = 0, then return as...
		if (aDataVectorMapSize < 1) {
			aLoadWiffScanDialog = null;
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			List aInfoToBeReturned = new ArrayList();
			// -1 in slot 0 tells the caller nothing was loaded, as distinct from an empty list,
			// which means the user cancelled.
			aInfoToBeReturned.add(-1); //index zero
			return aInfoToBeReturned;
		}
		Map aSelSampleArrayMap = aLoadWiffScanDialog.getSelSampleArrayMap();
		Set aFileNameSet = aSelSampleArrayMap.keySet();
		Iterator aIt = aSelSampleArrayMap.keySet().iterator();

		while(aIt.hasNext()) {
			String aFileName = (String)aIt.next();

			int[] aSelSampleArray = (int[])aSelSampleArrayMap.get(aFileName);
			boolean aIsSingleExperiment = false;
			List aList = new ArrayList();
			
			Map aSampleMap = (Map)aLoadWiffFileUtil.getSampleMap().get(aFileName);
			// create a list for the selected samples having a single cycle and experiment
			for ( int i = 0; i < aSelSampleArray.length; i++) {
				// Selected indices are zero-based, but sample map keys start at 1, hence the +1.
				Sample aSelSample = (Sample) aSampleMap.get(new Integer(aSelSampleArray[i] + 1));
				int aExperimentNo = -1;
				double aRetentionTime = 0;
				List aCycleList = aSelSample.getCycleList();
				// A sample with no cycles adds nothing to aList. A sample with more than one
				// cycle, or a cycle with several experiments, ends the scan for that file.
				if (aCycleList.size() == 1) {
					Cycle aCycle = (Cycle)aCycleList.get(0);
					List aExperimentList = aCycle.getExperimentList();  // get experiment list
					if (aExperimentList.size() == 1) {
						aRetentionTime = ((Experiment)aExperimentList.get(0)).getRetentionTime();
						aExperimentNo = ((Experiment)aExperimentList.get(0)).getExperimentNo();
						aIsSingleExperiment = true;
					} else {
						aIsSingleExperiment = false;
						break;
					}
					// Each entry has the form sample_cycle_experiment_retentionTime, for example
					// "3_1_2_4.5". The list is local and is rebuilt for each file.
					aList.add(aSelSampleArray[i] + 1 + "_" +
								 aCycle.getCycleNo()	+ "_" +
								 aExperimentNo + "_" +
								 aRetentionTime);

				} else if (aCycleList.size() > 1) {
					aIsSingleExperiment = false;
					break;
				}
			}
		}
		
		boolean aIsProceedToParse = true;
		// showDlg() returning 0 is taken as the user confirming the selection; any other value
		// cancels.
		if ((aLoadWiffScanDialog.showDlg()) == 0) {
			aIsProceedToParse = true;
		} else {
			aIsProceedToParse = false;
		}
		
		List aInfoToBeReturned = new ArrayList();
		if (aIsProceedToParse) {
			try {

				aIsSpectrumDlgShown = 1;
				aInfoToBeReturned.add(aIsSpectrumDlgShown);
				// load the selected samples while showing the progress bar
				SelWiffMultipleSamplePrgBarClass aSLSProgBarObj = new SelWiffMultipleSamplePrgBarClass(aFileFormat,
															   aLoadWiffScanDialog, aLoadWiffFileUtil,  aFileNameSet, 
															   MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
															   MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				// Loading runs on its own thread while the progress dialog is shown, so it must be
				// started before showSLProgressBarDlg(). The results are read only after that call
				// returns.
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				aSLSProgBarObj.getSelectedSampleMap();

				/* setting the MassSpecDataPro file parameters: MaxTIC value, MaxBPI Value, AverageProfileParameters
				 */
				aInfoToBeReturned.add(aSLSProgBarObj.getLoadedProfileNoList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxTICList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxBPIList());
				aInfoToBeReturned.add(aSLSProgBarObj.getAverageProfileParameterList());
				aInfoToBeReturned.add(aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList());
				aInfoToBeReturned.add(aLoadWiffScanDialog.geFileNameSampleScanNoMap());
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return aInfoToBeReturned;
	}
	
	
	/**
	 * Batch mode uses the range dialog and skips the error list and the empty-data check. The
	 * returned list uses the same layout as the Wiff path, except that in batch mode the last
	 * element is the error map from the progress object.
	 */
	private List showWatersFunctionDialog(Map functionMap, String theScanFilePath, String theHelpFileName, int theFileFormat, boolean isBatchMode) {
		
		String helpFileNameL = theHelpFileName;
		int fileFormatL = theFileFormat;
		int isSpectrumDlgShownL = 0;
		
		LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialogL = null;
		LoadWatersRawFileScanDialog loadWatersRawFileScanDialogL = null;
		long dataVectorMapSizeL= -1;
		
		// load the waters raw file, display it to the user for scan selection.
		LoadWaterRawFileUtil loadWatersRawFileUtilL = new LoadWaterRawFileUtil(itsTopFrame, 
					  																			 functionMap,
					  																			 theScanFilePath,
					  																			 itsFolderLocation);
		if (isBatchMode) {
			loadScanSpecifyRangeDialogL = loadWatersRawFileUtilL.createWatersRawFileBatchLoadDialog();
		} else {

			loadWatersRawFileScanDialogL = loadWatersRawFileUtilL.createWatersRawFileScanDialog();
			dataVectorMapSizeL = loadWatersRawFileScanDialogL.getDataVectorSizeFromMap();
			// adding the selected raw file error list to the manager error list.
			watersQqQErrorFileList.addAll(loadWatersRawFileScanDialogL.getWatersQqQRawErrorList());
			itsMSGLogFileList = watersQqQErrorFileList;

			// if mapsize = 0, the dialog is dropped so nothing is parsed
			if (dataVectorMapSizeL < 1) {
				loadWatersRawFileScanDialogL = null;
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Unlike the Wiff and LCD paths, this does not return. A null dialog here leads to
				// the cancel branch below and an empty result list.
				new ArrayList().add(-1);
			}

		}

		Set fileNameSetL = functionMap.keySet();

		boolean isProceedToParseL = true;

		// Exactly one of the two dialogs is non-null, depending on isBatchMode. Only that one is
		// shown, and only a return of 0 proceeds.
		if ( (loadWatersRawFileScanDialogL != null && loadWatersRawFileScanDialogL.showDlg() == 0) || (loadScanSpecifyRangeDialogL != null && loadScanSpecifyRangeDialogL.showDlg() == 0) ) {
			isProceedToParseL = true;
		} else {
			isProceedToParseL = false;
		}

		List infoToBeReturnedL = new ArrayList();
		if (isProceedToParseL) {
			try {

				isSpectrumDlgShownL = 1;
				infoToBeReturnedL.add(isSpectrumDlgShownL);
				// load the selected functions while showing the progress bar
				SelWatersQqQMultipleSamplePrgBarClass sLSProgBarObjL;
				if (isBatchMode) {
					sLSProgBarObjL = new SelWatersQqQMultipleSamplePrgBarClass(fileFormatL,
							loadScanSpecifyRangeDialogL, loadWatersRawFileUtilL,  fileNameSetL, 
							MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
							MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"), functionMap);
				} else {
					sLSProgBarObjL = new SelWatersQqQMultipleSamplePrgBarClass(fileFormatL,
							loadWatersRawFileScanDialogL, loadWatersRawFileUtilL,  fileNameSetL, 
							MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
							MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"), functionMap);
				}
				Thread selProgBarThreadL = new Thread(sLSProgBarObjL);
				selProgBarThreadL.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");

				/* setting the MassSpecDataPro file parameters: MaxTIC value, MaxBPI Value, AverageProfileParameters
				 */
				infoToBeReturnedL.add(sLSProgBarObjL.getLoadedProfileNoList());
				infoToBeReturnedL.add(sLSProgBarObjL.getMaxTICList());
				infoToBeReturnedL.add(sLSProgBarObjL.getMaxBPIList());
				infoToBeReturnedL.add(sLSProgBarObjL.getAverageProfileParameterList());
				infoToBeReturnedL.add(sLSProgBarObjL.getToBeAddedInTreeProfileNoListsList());

				if (isBatchMode) {
					infoToBeReturnedL.add(sLSProgBarObjL.getfileNameSampleNameScanNoErrorMap());
				} else {
					// Outside batch mode the dialog is non-null here, since reaching this point
					// required its showDlg() to return 0.
					infoToBeReturnedL.add(loadWatersRawFileScanDialogL.geFileNameSampleScanNoMap());
				}
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return infoToBeReturnedL;
	}

	private List showLcdEventDialog(Map theEventMap, String theScanFilePath, String theHelpFileName, int theFileFormat) {
		String aHelpFileName = theHelpFileName;
		int aFileFormat = theFileFormat;
		int aIsSpectrumDlgShown = 0;
		
		// load the LCD file, display it to the user for scan selection.
		LoadLcdFileUtil aLoadLcdFileUtil = new LoadLcdFileUtil(itsTopFrame, 
				  																		theEventMap,
				  																		theScanFilePath, itsFolderLocation);
			
		LoadLcdScanDialog aLoadLcdScanDialog = aLoadLcdFileUtil.createLcdScanDilaog();
		long aDataVectorMapSize = aLoadLcdScanDialog.getDataVectorSizeFromMap();
		// adding the selected LCD error list to the manager error list.
		lcdErrorFileList.addAll(aLoadLcdScanDialog.getLcdErrorList());
		// As with the Wiff path, the log is the same list object as the LCD error list, and errors
		// are shown through the shared message-log display.
		itsMSGLogFileList = lcdErrorFileList;
		//show the error list after the selected LCD files has been shown.
		if (lcdErrorFileList.size() > 0) {
			showMultipleWiffFileMsgLog();
		}
			
		// if mapsize = 0, then return as...
		if (aDataVectorMapSize < 1) {
			aLoadLcdScanDialog = null;
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			List aInfoToBeReturned = new ArrayList();
			// -1 in slot 0 marks a file with no scan data.
			aInfoToBeReturned.add(-1); //index zero
			return aInfoToBeReturned;
		}
			
		Set aFileNameSet = theEventMap.keySet();
		boolean aIsProceedToParse = true;

		if ((aLoadLcdScanDialog.showDlg()) == 0) {
			aIsProceedToParse = true;
		} else {
			aIsProceedToParse = false;
		}
			
		List aInfoToBeReturned = new ArrayList();
		if (aIsProceedToParse) {
			try {
				aIsSpectrumDlgShown = 1;
				aInfoToBeReturned.add(aIsSpectrumDlgShown);
				// load the selected events while showing the progress bar
				SelLcdfMultipleSamplePrgBarClass aSLSProgBarObj = new SelLcdfMultipleSamplePrgBarClass(aFileFormat,
															   aLoadLcdScanDialog, aLoadLcdFileUtil,  aFileNameSet, 
															   MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), 
															   MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				// The progress dialog is shown only after the loader thread starts. The result
				// getters must follow the dialog's return, which is expected to come when loading
				// ends.
				aSelProgBarThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				itsSLProgressBarDlg.showSLProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				aSLSProgBarObj.getSelectedSampleMap();

				/* setting the MassSpecDataPro file parameters: MaxTIC value, MaxBPI Value, AverageProfileParameters
				 */
				aInfoToBeReturned.add(aSLSProgBarObj.getLoadedProfileNoList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxTICList());
				aInfoToBeReturned.add(aSLSProgBarObj.getMaxBPIList());
				aInfoToBeReturned.add(aSLSProgBarObj.getAverageProfileParameterList());
				aInfoToBeReturned.add(aSLSProgBarObj.getToBeAddedInTreeProfileNoListsList());

				aInfoToBeReturned.add(aLoadLcdScanDialog.geFileNameSampleScanNoMap());
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return aInfoToBeReturned;
	}

	public void search() {

	}

	public ProfileModule getProfileModule() {
		return itsProfileModule;
	}

	/**
	 * Returns a map with two keys: 1 holds the sample names in map order, and 2 holds a matching
	 * list of one-entry maps from element 0 of each sample's vector, as a string, to element 1.
	 * The two lists line up by index.
	 */
	private Map createWiffHeaderInfoDataMaps(Map theMap) {
		Iterator aMapIterator = theMap.keySet().iterator();
		List aSampleNameList = new ArrayList();
		List aCycleExpList = new ArrayList();
		while (aMapIterator.hasNext()) {
			// samplename
			String aSampleName = aMapIterator.next().toString().trim();
			aSampleNameList.add(aSampleName);
			Vector aCycleExpVector = (Vector)theMap.get(aSampleName);

			Map aCycleExpMap = new HashMap();
			aCycleExpMap.put(aCycleExpVector.get(0) + "", aCycleExpVector.get(1));
			aCycleExpList.add(aCycleExpMap);
		}

		Map aListMap = new LinkedHashMap();
		aListMap.put(1, aSampleNameList);
		aListMap.put(2, aCycleExpList);
		return aListMap;
	}



	private class MultipleLoadScanProgressBar implements Runnable{
		private String itsFileName;
		private List itsFileNameList;
		private List itsFidFilesPathList;

		private int itsFileFormat;
		private int itsAlreadyLoadedProfilesCount;

		private Map itsScanDataMap = null;
		private Map itsSampleVectorMap = null;
		private Map itsCycleExpVectorMap = null;
		private Map eventMap = null;
		private Map functionMap = null;
		private Map itsSelFileIsDataAvailableListMapForBruker = null;
		private Map itsSelFileProfileLineDataMapForBruker = null;
		private SLProgressBarDlg aSLPrgBarDlg;
		/**
		 * This flag shadows the outer manager's isOpen and is changed only through setOpen.
		 */
		boolean isOpen = true; //to simulate the show and close dialog, is true if dialog is opened else false
		private String itsBrukerFileType = "";
		private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
		private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
		private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;
		private Vector itsRowVectorForFid;
		private Map itsProfileNameFidFilePathMapForFid = null;
		private List itsErrorFidFilePathList = null;
		private Map itsProfileNameBafYepFilePathMap = null;
		private List itsBafYepFilesPathList;


		/**
		 * The dialog's title and message are set here, so the dialog passed in must not be null.
		 */
		MultipleLoadScanProgressBar(SLProgressBarDlg theSGPrgBarDlg,
									int theFileFormat,
									TopFrame theTopFrame,
									String theTitle, String theMessageLabel, int theAlreadyLoadedProfilesCount) {
			this.itsFileFormat = theFileFormat;
			this.aSLPrgBarDlg = theSGPrgBarDlg;

			itsAlreadyLoadedProfilesCount = theAlreadyLoadedProfilesCount;

			aSLPrgBarDlg.setTitle(theTitle);
			aSLPrgBarDlg.setMessage(theMessageLabel);

		}

		public void setOpen(boolean theIsOpen) {
			isOpen = theIsOpen;
		}

		/**
		 * Dispatches on itsFileFormat, one branch per vendor format. Every branch checks the
		 * dialog option before each file, and option 2 means the user pressed Stop. On Stop the
		 * method returns at once, so the completion block at the end is also skipped and the
		 * dialog is left as it is.
		 */
		public void run(){
			boolean aIsBruker = false;
			try{
				Parser aParser = null;
				itsScanDataMap = new LinkedHashMap(); // Map of Scan data for the
				// selected file
				itsFileNameList = new ArrayList(); // List of File Names selected
				// by the user
				aSLPrgBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length); // Setting
				// the
				// Maximum
				// value
				// of
				// the
				// progress
				// bar
				if (itsFileFormat==6){ // Checking if the user has selected MZDATA Files
					File aDefaultPath = null; // Default Path File
					String aSelFileName = ""; // Selected File Name without extension
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					int MZDATA_MZXML = 2;
					String MZDATA_FILE_TYPE = MenuBundle.getValue("MZDATA_FILE_TYPE");
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected MZDATA Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						aDefaultPath = itsMultipleFileArray[i];
						aSelFileName = aDefaultPath.getName(); // Getting file name
						// Only the extension is cut, so run.1.mzdata becomes run.1 and each file
						// has a key of its own.
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.lastIndexOf('.'));
						}
						if (isOpen){ // Code for loading single file by "Open Menu Item"
							// Only the Open menu path records the already-loaded scans for each
							// file.
							itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML,MZDATA_FILE_TYPE));
						}
						// Each file is parsed on its own thread, and all of them write into the
						// shared itsScanDataMap and itsFileNameList.
						aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSLPrgBarDlg,aDefaultPath,itsFileFormat,aSelFileName,itsScanDataMap,itsFileNameList);
						aThread = new Thread(aParseMZDataMZXMLClass);
						aThread.start(); // Calling run method of ParseMZDataMZXMLClass
					}
					// Dropping these references does not stop the threads already started.
					aThread = null;
					aParseMZDataMZXMLClass = null;
					aDefaultPath = null;
				}else if (itsFileFormat==5){ // Checking if the user has selected MZXML Files
					aParser = ParserFactory.getParser(5); // MZXML Parser
					((MZXMLFileParser)aParser).setSGProgressBar(aSLPrgBarDlg);
					int MZDATA_MZXML = 2;
					String MZXML = MenuBundle.getValue("MZXML");
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					String aSelFileName = null;
					boolean aIsActualFidFileNameBlank = false;
					// Whether itsActualFidFileName is blank is decided once, before the loop, and
					// the same key choice applies to every file.
					if (itsActualFidFileName.equals("")){
						aIsActualFidFileNameBlank = true;
					}
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected MZXML Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						itsFileName = itsMultipleFileArray[i].toString(); // Getting
						// File
						// Name
						// with
						// extension
						aSelFileName = new File(itsFileName).getName(); // Getting file name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.lastIndexOf('.'));
						}
						if (isOpen){ // Code for loading single file by "Open Menu Item"
							if (aIsActualFidFileNameBlank){
								itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML,MZXML));
							}else{
								itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName,getAlreadyLoadedScanNoList(itsActualFidFileName,MZDATA_MZXML,MZXML));
							}
						}
						if (aIsBruker){
							itsFileNameList.add(itsFileName);
							itsScanDataMap.put(aSelFileName,(Map)aParser.parse(new File(itsFileName)));
						}else{
							aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSLPrgBarDlg,new File(itsFileName),itsFileFormat,aSelFileName,itsScanDataMap,itsFileNameList);
							aThread = new Thread(aParseMZDataMZXMLClass);
							aThread.start(); // Calling run method of ParseMZDataMZXMLClass
						}
					}
				}else if (itsFileFormat==8){ // Checking if the user has selected WIFF Files
					itsSampleVectorMap = new LinkedHashMap(); // Map of Sample vector for
					// the selected file
					itsCycleExpVectorMap = new LinkedHashMap(); // Map of CycleExp vector for
					// the selected file
					Collections.synchronizedMap(itsSampleVectorMap);
					Collections.synchronizedMap(itsCycleExpVectorMap);
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected WIFF Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						File aDefaultPathFile = itsMultipleFileArray[i]; // Default Path
						// File
						String aSelFileName = aDefaultPathFile.getName(); // Selected
						// file
						// name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
						}
						// WIFF always records the already-loaded scans, whether or not the file
						// was opened through the Open menu.
						itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,12,MenuBundle.getValue("WIFF")));
						ParseWiffClass aParseWiffClass = new ParseWiffClass(aSLPrgBarDlg,aDefaultPathFile,itsFileFormat,i,itsAlreadyLoadedProfilesCount,
								aSelFileName,itsSampleVectorMap,itsCycleExpVectorMap);
						// The WIFF parser is started through execute(), and the loop moves on
						// without waiting for it.
						aParseWiffClass.execute(); // Executing ParseWiffClass
					}
				}else if (itsFileFormat==11 && itsBrukerFileType.indexOf(MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME"))!=-1){ // Bruker mgf files
					String aBrukerFileTypeMGF = MenuBundle.getValue("BRUKER_FILE_TYPE_MGF");
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected mgf Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						itsFileName = itsMultipleFileArray[i].toString();
						String aSelFileName = new File(itsFileName).getName();
						if (aSelFileName.lastIndexOf('.')!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.lastIndexOf('.'));
						}
						itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,5,aBrukerFileTypeMGF));
						Map aScanDataMap = (Map)ParserFactory.getParser(17).parse(new File(itsFileName));
						itsScanDataMap.put(aSelFileName,aScanDataMap);
						// A file without spectra stays out of the list; it is logged as an error.
						if (aScanDataMap.size() > 0){
							itsFileNameList.add(itsFileName);
						}
						aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
					}
					aIsBruker = true;
				}else if (itsFileFormat==11){ // Checking if the user has selected Bruker Files
					String aFileSep = System.getProperty("file.separator");
					String aUserDir = System.getProperty("user.dir");
					String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
					// Any Bruker type string that does not contain the fid type goes through the
					// baf/yep branch.
					if (itsBrukerFileType.indexOf(aBrukerFileTypeFID)==-1){ // If Bruker is of type baf or yep
						itsSelFileProfileLineDataMapForBruker = new LinkedHashMap(); // Map of Profile Line Data Map
						// for the selected file
						itsSelFileIsDataAvailableListMapForBruker = new LinkedHashMap(); // Map of Is Data available List
						// for the selected file
						itsProfileNameBafYepFilePathMap = new LinkedHashMap();
						int aBrukerFileInt = 5;
						boolean isFidPeakListXMLExists = false;
						String aBrukerFileTypeBAF = MenuBundle.getValue("BRUKER_FILE_TYPE_BAF");
						String aBrukerFileTypeYEP = MenuBundle.getValue("BRUKER_FILE_TYPE_YEP");
						String aNoParameter = MenuBundle.getValue("NO_PARAMETER");
						for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Bruker
							// Files
							if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
								return;
							}
							itsFileName = itsMultipleFileArray[i].toString();
							String aSelFileName= "";
							// Takes the last three characters of the full path to decide whether a
							// fid file was selected. For a path of length 20 this is
							// substring(17). A path shorter than three characters would throw
							// here.
							String aTempStr = itsFileName.substring((itsFileName.length()-3));
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){// For a fid file, the name of the folder two levels up
								// For a fid file the profile name comes from the folder two levels
								// above it. For a/b/c/x this gives "b". Other Bruker types use the
								// immediate parent folder instead.
								aSelFileName = new File(itsFileName).getParentFile().getParentFile().getName();
							}else{
								aSelFileName= new File(itsFileName).getParentFile().getName();
							}
							// aIsBruker is set only for a fid file when CompassXtract is not in
							// use. Once true it stays true for the remaining files, and it also
							// triggers the final completion block.
							if ((aTempStr.equalsIgnoreCase(aBrukerFileTypeFID))&&(!isToUseCompassXtractForBrukerFiles)){
								aIsBruker = true;
								// Overwrites the field, so later files and later calls key their
								// already-loaded scan lists by this name rather than by
								// aSelFileName.
								itsActualFidFileName = new File(itsFileName).getParentFile().getParentFile().getName(); // Getting File Name from selected Parent Folder
							}
							String aFileType = "";
							if (itsBrukerFileType.indexOf(aBrukerFileTypeBAF)!=-1){
								aFileType = aBrukerFileTypeBAF;
							}else if (itsBrukerFileType.indexOf(aBrukerFileTypeYEP)!=-1){
								aFileType = aBrukerFileTypeYEP;
							}
							// The per-file name is used only while no fid name has been recorded
							// and CompassXtract is on. Otherwise the list is stored and fetched
							// under itsActualFidFileName.
							if (itsActualFidFileName.equals("")&&isToUseCompassXtractForBrukerFiles){
								itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,aBrukerFileInt,aFileType));
							}else{
								itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName,getAlreadyLoadedScanNoList(itsActualFidFileName,aBrukerFileInt,aFileType));
							}
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
								// The path is always built from the first selected file, whatever
								// i is. For C:\d\s\1\fid it cuts after the last separator and
								// gives C:\d\s\1\pdata\1.
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf(aFileSep)+1) + "pdata" + aFileSep + "1";
								String aFidFileXMLFileName = aFidFilePath + aFileSep + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
								if (new File(aFidFileXMLFileName).exists()){
									isFidPeakListXMLExists = true;
								}else{
									isFidPeakListXMLExists = false;
								}
							}else{
								isFidPeakListXMLExists = false;
							}							
							// CompassXtract is run unless this is a non-CompassXtract fid
							// selection whose peak list file exists. In that case the peak list is
							// read directly in the else branch.
							if ((!aIsBruker)||(!isFidPeakListXMLExists)){
								int aDuplicateBafYepFolderCount = 0;
								File aSelectedFolder = new File(itsFileName);
								File[] aFiles = aSelectedFolder.listFiles();
								// listFiles() returns null when the path is not a readable
								// directory, and then this loop throws.
								for (int j = 0;j < aFiles.length;j++){// Recursively add baf/yep file in the selected
									// Bruker folder
									itsBafYepFilesPathList = new ArrayList();
									if (aFiles[j].isDirectory()){// If there is any folder, then call this method recursively
										addBrukerBafYepFilesRecursively(aFiles[j],aFileType);
									}else{
										if (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))){
											if (aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))){ // If the file is of baf file type
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
										}else if (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))){
											if (aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))){ // If the file is of yep file type
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
										}
									}
									if (itsBafYepFilesPathList.size() > 0){// If anyone of baf/yep file is available in the
										// selected Bruker folder
										for (int k = 0;k < itsBafYepFilesPathList.size();k++){ // Looping through the BafYepFilesPathList
											String aBafYepFilePath = itsBafYepFilesPathList.get(k).toString(); // Getting the selected
											// baf/yep file
											// path
											String aParentFolderName = new File(aBafYepFilePath).getParentFile().getName(); // Getting the
											// parent
											// folder
											// of the
											// selected
											// Bruker
											// profile
											if (itsProfileNameBafYepFilePathMap.containsKey(aParentFolderName)){
												aDuplicateBafYepFolderCount = aDuplicateBafYepFolderCount + 1;
											}else{
												itsProfileNameBafYepFilePathMap.put(aParentFolderName,aBafYepFilePath);
											}
										}
									}
								}
								// No profile found, so the dialog is closed as completed straight
								// away without running anything.
								if (itsProfileNameBafYepFilePathMap.size()==0){
									aSLPrgBarDlg.setProgressBarFinite();
									aSLPrgBarDlg.setMessage("Completed");
									aSLPrgBarDlg.setButtonTitle("Close");
									if (aSLPrgBarDlg.getIsCheckBoxSelected()){
										aSLPrgBarDlg.dispose();
									}else{
										aSLPrgBarDlg.enableStopOrCloseButton();
									}
								}else{
									// The bar maximum is reset from the number of selected files
									// to the number of profiles found, so the completion check
									// below compares against the profile count.
									aSLPrgBarDlg.setProgressBarMaxValue(itsProfileNameBafYepFilePathMap.size());// Setting the Maximum
									// value of the progress
									// Bar
									String aCompassXtractExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
									+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getBrukerCompassXtractFileName();
									String aDataFolderFidFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LOAD_FID_FILENAME");
									Iterator aBafYepFileIterator = itsProfileNameBafYepFilePathMap.keySet().iterator();
									while (aBafYepFileIterator.hasNext()){
										String aFileFolderName = aBafYepFileIterator.next().toString();
										itsAlreadyLoadedScanNoListMap.put(aFileFolderName,getAlreadyLoadedScanNoList(aFileFolderName,aBrukerFileInt,aFileType));
										String aFidFileParameter = aNoParameter;
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
											aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
										}
										String aOutputFileName = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + aFileFolderName + MenuBundle.getValue("TXT_EXTENTION");
										String aInputFolderPath = new File(itsProfileNameBafYepFilePathMap.get(aFileFolderName).toString()).getParent();
										// When the data-folder fid file exists, the -isFIDFile
										// flag goes back to the no-parameter value even for a fid
										// selection.
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)&& new File(aDataFolderFidFilePath).exists()){// checks for fid file in the data files folder
											aFidFileParameter = aNoParameter;
										}
										// The whole command is one string. The input and output
										// paths are wrapped in double quotes so that paths
										// containing spaces stay as single arguments.
										String aCommand =  aCompassXtractExeName+ " -getScansHeaders " + '"'+ aInputFolderPath + '"'+ " -o " + '"'+ aOutputFileName + '"' + " -isFIDFile " + aFidFileParameter;
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";
										// Reads and discards the tool's standard output until the
										// stream closes. This waits for the tool to finish before
										// the output file is parsed.
										while ((aStr = aBufferedReader.readLine()) != null) {
										}
										aBufferedReader.close();
										try{
											Parser aFidFileParser = ParserFactory.getParser(11);
											// The text file is read from
											// itsTopFrame.getOutputFolder(), but the tool wrote it
											// under user.dir plus OUTPUT_FOLDER_NAME. The two must
											// resolve to the same folder, or the parse finds no
											// file.
											String aScansListTxtFile = itsTopFrame.getOutputFolder() + aFileFolderName + ".txt";
											Map aScanDataMap = createBrukerProfileMap((Map)aFidFileParser.parse(new File(aScansListTxtFile)));
											// Stop is checked after the parse and before anything
											// is stored, so a stopped profile leaves no partial
											// entries.
											if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
												return;
											}
											// These four maps are filled under the same folder
											// name and must stay in step, because consumers look
											// them up by that key.
											itsScanDataMap.put(aFileFolderName,aScanDataMap);
											itsSelFileProfileLineDataMapForBruker.put(aFileFolderName,((BrukerFileParser)aFidFileParser).getScanNoAndProfileLineDataListMap());
											itsSelFileIsDataAvailableListMapForBruker.put(aFileFolderName,((BrukerFileParser)aFidFileParser).getIsDataAvailableList());
											itsFileNameList.add(itsProfileNameBafYepFilePathMap.get(aFileFolderName));
											aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1); // Increasing the value of progress bar by 1
											File aFileToBeDeleted = new File(aScansListTxtFile); // Deleting ScansListTxtFile 
											if (aFileToBeDeleted.exists()){
												aFileToBeDeleted.delete();
											}
										}catch(Exception theException){
											theException.printStackTrace();
										}
									}
									// The dialog is marked completed only when every profile
									// advanced the bar exactly once.
									if (aSLPrgBarDlg.getProgressBarValue()==itsProfileNameBafYepFilePathMap.size()){
										aSLPrgBarDlg.setProgressBarFinite();
										aSLPrgBarDlg.setMessage("Completed");
										aSLPrgBarDlg.setButtonTitle("Close");
										if (aSLPrgBarDlg.getIsCheckBoxSelected()){
											aSLPrgBarDlg.dispose();
										}else{
											aSLPrgBarDlg.enableStopOrCloseButton();
										}
									}
								}
							}else{
								// Same first-file path as above. Here the pdata
								// folder itself is tested, not the peak list file.
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf(aFileSep)+1) + "pdata" + aFileSep + "1";
								Map aScanDataMap;
								if (new File(aFidFilePath).exists()){
									String aFidFileXMLFileName = aFidFilePath + aFileSep + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
									BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aFidFileXMLFileName);
									List aDataList = aFidPeakListXMLParser.parse();
									// The error flag is true when the pdata folder exists and
									// false when it does not.
									itsTopFrame.setErrorFlag(true);
									aScanDataMap = new LinkedHashMap();
									ScanData aScanData = new ScanData();
									aScanData.setScanNo(1);
									// Index 2 of the peak list data holds the precursor m/z and
									// index 3 the default charge. A value that is not positive is
									// stored as -1.
									double aPrecursorIonMZ = Utility.getDoubleFromString(aDataList.get(2).toString());
									if (aPrecursorIonMZ>0){
										aScanData.setPrecursorMZ(aPrecursorIonMZ);
									}else{
										aScanData.setPrecursorMZ(-1d);
									}
									int aDefChargeState = Utility.getIntFromString(aDataList.get(3).toString());
									if (aDefChargeState>0){
										// The ScanData was just created, so in practice the null
										// branch runs and the list starts with the single default
										// charge.
										if (aScanData.getChargeStateList()==null){
											List aDefChargeStateList = new ArrayList();
											aDefChargeStateList.add(aDefChargeState+"");
											aScanData.setChargeStateList(aDefChargeStateList);
											aScanData.setDefaultChargeState(aDefChargeState);
										}else if (!aScanData.getChargeStateList().contains(aDefChargeState+"")){
											aScanData.getChargeStateList().add(aDefChargeState+"");
											Collections.sort(aScanData.getChargeStateList());
										}
									}
									// A peak list always yields exactly one scan, numbered 1.
									aScanDataMap.put(new Integer(1),aScanData);
								}else{
									itsTopFrame.setErrorFlag(false);
									aScanDataMap = null;
								}
								// Without a pdata folder the profile is stored with a null scan
								// map instead of being left out.
								itsScanDataMap.put(aSelFileName,aScanDataMap);
							}
						}
					}else{
						// Fid branch. Rows for a table are collected in itsRowVectorForFid, and
						// fid files that yield no rows go to itsErrorFidFilePathList.
						itsProfileNameFidFilePathMapForFid = new LinkedHashMap();
						itsRowVectorForFid = new Vector();
						itsErrorFidFilePathList = new ArrayList();
						int aBrukerProfileLineDataNotAvailable = 0;
						int aBrukerProfileLineDataAvailable = 1;
						for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Bruker Files
							if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
								return;
							}
							itsFileName = itsMultipleFileArray[i].toString();
							String aName = new File(itsFileName).getAbsolutePath();
							File[] aFiles = new File(itsFileName).listFiles();
							for (int j = 0;j < aFiles.length;j++){
								String aSubFolderName = aFiles[j].getName();
								// Reset for each entry j, so only the fid paths under the current
								// entry are named in the loop below.
								itsFidFilesPathList = new ArrayList();
								if (aFiles[j].isDirectory()){
									addBrukerFidFilesRecursively(new File(aName + aFileSep + aFiles[j].getName()));
								}else{
									if (aFiles[j].getName().equalsIgnoreCase(aBrukerFileTypeFID)){
										itsFidFilesPathList.add(aFiles[j].getPath().trim());
										if (new File(aFiles[j].getParent() + aFileSep + "pdata" + aFileSep + "1" + aFileSep + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
											// This flag is set once any fid file has a peak list,
											// and it is never cleared. It later decides whether
											// the non-CompassXtract path builds rows at all.
											itsIsPeakListAvailableForAnyProfileForFid = true;
										}
									}
								}
								if (itsFidFilesPathList.size() > 0){
									// Profile names are subfolder, then fid parent folder, then a
									// running count from 1. For subfolder S1, parent 1 and the
									// first file this gives S1_1_1.
									int aNoOfFidFile = 1;
									for (int k = 0;k < itsFidFilesPathList.size();k++){
										String aFidFilePath = itsFidFilesPathList.get(k).toString();
										String aProfileName = aSubFolderName + "_" + new File(aFidFilePath).getParentFile().getName() + "_" + aNoOfFidFile;
										// A repeated profile name replaces the earlier path, so
										// only the last one is loaded.
										itsProfileNameFidFilePathMapForFid.put(aProfileName,aFidFilePath);
										aNoOfFidFile = aNoOfFidFile + 1;
									}
								}
							}
							// This runs after each selected folder, while the map keeps growing
							// across folders. With several folders the work below can repeat for
							// profiles already handled.
							if (itsProfileNameFidFilePathMapForFid.size()==0){
								aSLPrgBarDlg.setProgressBarFinite();
								aSLPrgBarDlg.setMessage("Completed");
								aSLPrgBarDlg.setButtonTitle("Close");
								if (aSLPrgBarDlg.getIsCheckBoxSelected()){
									aSLPrgBarDlg.dispose();
								}else{
									aSLPrgBarDlg.enableStopOrCloseButton();
								}
							}else{
								// Code to process Fid Files using XtractCompassFunction
								// It will get the scans headers of the list of selected fid files and will create the profile-scan
								// map
								if (itsTopFrame.isBrukerDaltonicsInstalled()){ 
									String aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
									String aCompassXtractExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
									+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getBrukerCompassXtractFileName();
									String aDataFolderFidFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LOAD_FID_FILENAME");
									// Math.random() gives each run its own temporary output
									// folder, so separate runs do not mix their text files.
									String aFidFileFolderPath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + aBrukerFileTypeFID + Math.random();
									File aFidFileFolder = new File(aFidFileFolderPath);
									if (!aFidFileFolder.exists()){
										aFidFileFolder.mkdirs();
									}
									aSLPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());
									Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();											
									while (aProfileNameIt.hasNext()){
										String aProfileName = aProfileNameIt.next().toString();
										String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
										String aInputFolderPath = new File(aFidFilePath).getParent();
										//creating save file location
										String aOutputFilePath = aFidFileFolderPath + aFileSep + aProfileName + MenuBundle.getValue("TXT_EXTENTION");
										String aCommand = aCompassXtractExeName  +  " -getScansHeaders " + '"'+ aInputFolderPath + '"' + " -o " + '"'+ aOutputFilePath + '"' + " -isFIDFile " + aFidFileParameter;
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";
										while ((aStr = aBufferedReader.readLine()) != null) {
										}
										aBufferedReader.close();
									}
									if (aFidFileFolder.exists()){ // Parsing the list files written to the fid file folder
										Parser aFidFileParser = ParserFactory.getParser(11);
										// The already-selected scans are looked up by the name of
										// the last selected file only, because itsFileName holds
										// the last loop value.
										Map aProfileNameAlreadySelectedScanNoListMap = ((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);
										aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();											
										while (aProfileNameIt.hasNext()){
											String aProfileName = aProfileNameIt.next().toString();
											String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											// Null when the profile has no prior selection.
											// parseFID receives that null as it is.
											List aAlreadySelectedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
											File aTxtFile = new File(aFidFileFolderPath + aFileSep + aProfileName + MenuBundle.getValue("TXT_EXTENTION"));
											if (aTxtFile.exists()){
												// Passed to parseFID as 1 when the profile's peak
												// list file exists and 0 when it does not.
												int aPeakListAvailable = 0;
												if (new File(new File(aFidFilePath).getParent() + aFileSep + "pdata" + aFileSep + "1" + aFileSep + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
													aPeakListAvailable = 1;
												}
												Vector aRowDataVector = (Vector)((BrukerFileParser)aFidFileParser).parseFID(aTxtFile,aPeakListAvailable,aAlreadySelectedScanNoList);
												// An empty result counts as a failed fid file and is
												// listed in the error list rather than added as
												// rows.
												if (aRowDataVector.size() > 0){
													itsRowVectorForFid.addAll(aRowDataVector);
													if (((BrukerFileParser)aFidFileParser).getIsLineDataAvailableForAnyScanForFid()){
														itsIsLineDataAvailableForAnyScanOfProfileForFid = true;
													}
													if (((BrukerFileParser)aFidFileParser).getIsProfileDataAvailableForAnyScanForFid()){
														itsIsProfileDataAvailableForAnyScanOfProfileForFid = true;
													}
												}else{
													itsErrorFidFilePathList.add(aFidFilePath);
												}
												aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
												// Each text file is deleted after parsing, so the
												// folder can be removed afterwards.
												aTxtFile.delete();
											}else{
												// The bar advances even when no text file was
												// written, so the completion check still sees one
												// step per profile.
												aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
											}
										}
										// File.delete removes a directory only when it is empty.
										// Any text file left over keeps the folder on disk.
										aFidFileFolder.delete(); // Deleting the folder created for fid files 
									}
									if (aSLPrgBarDlg.getProgressBarValue()==itsProfileNameFidFilePathMapForFid.size()){
										aSLPrgBarDlg.setProgressBarFinite();
										aSLPrgBarDlg.setMessage("Completed");
										aSLPrgBarDlg.setButtonTitle("Close");
										if (aSLPrgBarDlg.getIsCheckBoxSelected()){
											aSLPrgBarDlg.dispose();
										}else{
											aSLPrgBarDlg.enableStopOrCloseButton();
										}
									}
								}else{
									if (itsIsPeakListAvailableForAnyProfileForFid){
										aSLPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());
										Map aProfileNameAlreadySelectedScanNoListMap = ((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);
										String aProfileName ="";
										String aPeakListPath = "";
										String aFidFilePath = "";
										// Each profile gets a single row with scan number 1,
										// because this path has only the peak list to go on.
										int aScanNo = 1;
										Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();											
										while (aProfileNameIt.hasNext()){
											aProfileName = aProfileNameIt.next().toString();
											aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											aPeakListPath = new File(aFidFilePath).getParent() + aFileSep + "pdata" + aFileSep + "1" + aFileSep + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
											Vector aRowDataVector = new Vector();
											List aChargeStateList = new ArrayList();
											List aAlreadyLoadedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
											if (new File(aPeakListPath).exists()){
												BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aPeakListPath);
												List aDataList = aFidPeakListXMLParser.parse();
												itsTopFrame.setErrorFlag(true);
												// Row layout, 16 entries: display name, two blanks,
												// precursor m/z, default charge, blank, selected
												// flag, m/z and charge again, charge list, then
												// three line/profile/peak availability codes,
												// profile name, scan number and the selected flag
												// again. The else branch must keep the same count
												// and order.
												aRowDataVector.add(aProfileName+"_"+aScanNo);
												aRowDataVector.add("");
												aRowDataVector.add("");
												String aPrecursorIonMZStr = aDataList.get(2).toString().trim();
												aRowDataVector.add(aPrecursorIonMZStr);
												String aDefaultChargeStateStr = aDataList.get(3).toString().trim();
												aRowDataVector.add(aDefaultChargeStateStr);
												aRowDataVector.add("");
												// The scan number is boxed to an Integer for
												// contains(), so it matches only when the list holds
												// Integer values, not strings.
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
												aRowDataVector.add(aPrecursorIonMZStr);
												aRowDataVector.add(aDefaultChargeStateStr);
												// An empty charge string leaves the charge list
												// empty rather than adding "".
												if (aDefaultChargeStateStr.length()>0){
													aChargeStateList.add(aDefaultChargeStateStr);
												}
												aRowDataVector.add(aChargeStateList);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												// The last of the three codes is set to available
												// because a peak list was read.
												aRowDataVector.add(aBrukerProfileLineDataAvailable);
												aRowDataVector.add(aProfileName);
												aRowDataVector.add(Integer.valueOf(aScanNo));
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
											}else{
												aRowDataVector.add(aProfileName+"_"+aScanNo);
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add(aChargeStateList);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aProfileName);
												aRowDataVector.add(Integer.valueOf(aScanNo));
												if (aAlreadyLoadedScanNoList!=null && aAlreadyLoadedScanNoList.contains(aScanNo)){
													aRowDataVector.add(new Boolean(true));
												}else{
													aRowDataVector.add(new Boolean(false));
												}
											}
											itsRowVectorForFid.add(aRowDataVector);
											aSLPrgBarDlg.setProgressBarValue(aSLPrgBarDlg.getProgressBarValue()+1);
										}
										if (aSLPrgBarDlg.getProgressBarValue()==itsProfileNameFidFilePathMapForFid.size()){
											aSLPrgBarDlg.setProgressBarFinite();
											aSLPrgBarDlg.setMessage("Completed");
											aSLPrgBarDlg.setButtonTitle("Close");
											if (aSLPrgBarDlg.getIsCheckBoxSelected()){
												aSLPrgBarDlg.dispose();
											}else{
												aSLPrgBarDlg.enableStopOrCloseButton();
											}
										}
									}else{
										// No profile has a peak list and CompassXtract is not
										// installed, so nothing is loaded and the dialog is simply
										// closed as completed.
										aSLPrgBarDlg.setProgressBarFinite();
										aSLPrgBarDlg.setMessage("Completed");
										aSLPrgBarDlg.setButtonTitle("Close");
										if (aSLPrgBarDlg.getIsCheckBoxSelected()){
											aSLPrgBarDlg.dispose();
										}else{
											aSLPrgBarDlg.enableStopOrCloseButton();
										}
									}
								}
							}
						}
					}
				}else if (itsFileFormat==12){// Checking if the user has selected Thermo Files
					// The returned map is not kept. The parser threads below write into the plain
					// itsScanDataMap.
					Collections.synchronizedMap(itsScanDataMap);
					String aSelFileName = ""; // Selected File Name without
					// extension
					ParseThermoClass aParseThermoFile = null;
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Thermo Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						itsFileName = itsMultipleFileArray[i].toString();
						aSelFileName = new File(itsFileName).getName(); // Selected file name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							aSelFileName = aSelFileName.substring(0,aSelFileName.lastIndexOf('.'));
						}
						if (isOpen){// Code for loading single file by "Open
							// Menu Item"
							itsAlreadyLoadedScanNoListMap.put(aSelFileName,getAlreadyLoadedScanNoList(aSelFileName,13,MenuBundle.getValue("THERMO_RAW_FILES")));
						}
						// Each Thermo file is parsed on its own thread, and this loop does not
						// wait for any of them.
						aParseThermoFile = new ParseThermoClass(aSLPrgBarDlg,new File(itsFileName),itsFileFormat,i,itsAlreadyLoadedProfilesCount,aSelFileName,itsScanDataMap,itsFileNameList);
						Thread aThread = new Thread(aParseThermoFile);
						aThread.start(); // Calling run method of ParseThermoClass
					}
				}else if (itsFileFormat==13){ // Checking if the user has selected Agilent CEF Files
					File aFilePath = null; // Default Path File
					String aSelFileName = ""; // Selected File Name without
					// extension
					List aAlreadyLoadedScanNoList = null;
					aParser = ParserFactory.getParser(13); // Agilent CEF Parser
					for (int i = 0; i < itsMultipleFileArray.length; i++){ // Looping through the selected Agilent CEF Files
						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						aFilePath = itsMultipleFileArray[i];
						itsFileName = aFilePath.toString(); // Getting File Name with extension
						aSelFileName = new File(itsFileName).getName(); // Getting file name
						if (aSelFileName.indexOf(".")!=-1){ // Removing file extension
							// This branch cuts at the last dot, as the mzXML, mzData and Thermo ones
							// do; WIFF, LCD and Waters cut at the first. For a.b.cef this gives a.b.
							aSelFileName = aSelFileName.substring(0,aSelFileName.lastIndexOf('.'));
						}
						// The already-loaded list is fetched before parsing so the parser can mark
						// scans that are already loaded.
						aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName,15,MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
						Map aScanDataMap = aParser.parse(aFilePath,aAlreadyLoadedScanNoList);
						// A null result means the file could not be loaded. Its name goes to the
						// message log list, and nothing else is recorded for it.
						if (aScanDataMap==null){
							itsMSGLogFileList.add(aSelFileName);
						}else{
							itsAlreadyLoadedScanNoListMap.put(aSelFileName,aAlreadyLoadedScanNoList);
							// The parser result is keyed by file name, and only the entry for this
							// file is kept.
							itsScanDataMap.put(aSelFileName,aScanDataMap.get(aSelFileName));
							itsFileNameList.add(aFilePath.toString());
						}
						// The bar advances once per file whether it loaded or failed, so the
						// completion check below uses the file count.
						aSLPrgBarDlg.setProgressBarValue((aSLPrgBarDlg.getProgressBarValue()+1)); // Increasing the value of progress bar by 1
						// Completion is checked inside the loop, so it takes effect on the last
						// file.
						if (aSLPrgBarDlg.getProgressBarValue()==itsMultipleFileArray.length){
							aSLPrgBarDlg.setProgressBarFinite();
							aSLPrgBarDlg.setMessage("Completed");
							aSLPrgBarDlg.setButtonTitle("Close");
							if (aSLPrgBarDlg.getIsCheckBoxSelected()){
								aSLPrgBarDlg.dispose();
							}else{
								aSLPrgBarDlg.enableStopOrCloseButton();
							}
						}
					}
				} else if (itsFileFormat==15){
					eventMap = new LinkedHashMap(); // Map of event for the selected file
					Collections.synchronizedMap(eventMap);
					for (int i = 0; i < itsMultipleFileArray.length; i++){ 
						aSLPrgBarDlg.setMessage("Loading events of file " + (i+1) + " out of "+ itsMultipleFileArray.length+" files...");
						itsTopFrame.getStatusBar().setStatusBarLbl( MenuBundle.getValue("LOADING_EVENT"));

						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						File defaultPathFileL = itsMultipleFileArray[i];
						String selFileNameL = defaultPathFileL.getName();
						if (selFileNameL.indexOf(".")!=-1){ 
							selFileNameL = selFileNameL.substring(0,selFileNameL.indexOf('.'));
						}				
						itsAlreadyLoadedScanNoListMap.put(selFileNameL,getAlreadyLoadedScanNoList(selFileNameL,18,MenuBundle.getValue("LCD_FILES")));
						ParseLcdClass parseLcdClassL = new ParseLcdClass(aSLPrgBarDlg,defaultPathFileL,itsFileFormat,i,itsAlreadyLoadedProfilesCount,selFileNameL,eventMap);
						parseLcdClassL.execute();
					}
				}else if (itsFileFormat==16){
					functionMap = new LinkedHashMap(); // Map of function for the selected file
					Collections.synchronizedMap(functionMap);
					for (int i = 0; i < itsMultipleFileArray.length; i++){ 
						if(itsTopFrame.isWatersQqQFile()){
							aSLPrgBarDlg.setMessage("Loading functions of file " + (i+1) + " out of "+ itsMultipleFileArray.length+" files...");
						}else{
							aSLPrgBarDlg.setMessage("Loading file " + (i+1) + " out of "+ itsMultipleFileArray.length+" files...");
						}
						itsTopFrame.getStatusBar().setStatusBarLbl( MenuBundle.getValue("LOADING_FUNCTION"));

						if (aSLPrgBarDlg.getOption()==2){ // Checking if user pressed stop button
							return;
						}
						File defaultPathFileL = itsMultipleFileArray[i];
						String selFileNameL = defaultPathFileL.getName();
						// Only .raw files are parsed
						if(selFileNameL.endsWith(".raw")){
							if (selFileNameL.indexOf(".")!=-1){ 
								// For .raw files the name is cut at the first dot, but other
								// entries are stored under their full name.
								selFileNameL = selFileNameL.substring(0,selFileNameL.indexOf('.'));
							}
							itsAlreadyLoadedScanNoListMap.put(selFileNameL,getAlreadyLoadedScanNoList(selFileNameL,21,MenuBundle.getValue("WATERS_QQQ_FILES")));
							ParseWatersRawClass parseWatersRawClassL = new ParseWatersRawClass(aSLPrgBarDlg,defaultPathFileL,itsFileFormat,i,itsAlreadyLoadedProfilesCount,selFileNameL,functionMap,itsTopFrame.isWatersQqQFile());
							parseWatersRawClassL.execute();
						}else{
							try{
								Thread.sleep(1000);
							}catch(Exception ignore){}
							if(!functionMap.containsKey(selFileNameL)){
								functionMap.put(selFileNameL, new LinkedHashMap());
							}
						}
					}
				}
			}catch(Exception theEx){
				// On any exception the result maps are nulled, so callers see null rather than
				// partial data.
				theEx.printStackTrace();
				itsScanDataMap = null;
				itsSelFileProfileLineDataMapForBruker = null;
				itsSelFileIsDataAvailableListMapForBruker = null;
			}
			// Only these cases are finished here: the Bruker fid path without CompassXtract and
			// the Bruker mgf files (aIsBruker), WIFF (8), LCD (15) and Waters (16). The other branches finish the
			// dialog inside their own loops or leave it to the worker classes they start. An
			// exception does not prevent this block from running, but a Stop return does.
			if(aIsBruker || itsFileFormat==8 || itsFileFormat==15 || itsFileFormat==16){
				aSLPrgBarDlg.setProgressBarFinite();
				aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (aSLPrgBarDlg.getIsCheckBoxSelected()){
					aSLPrgBarDlg.dispose();
				}else{
					aSLPrgBarDlg.enableStopOrCloseButton();
				}
			}
		}


        public Map getScanDataMap(){
            return this.itsScanDataMap;
        }
        public Map getSelFileProfileLineDataMapForBruker(){
            return this.itsSelFileProfileLineDataMapForBruker;
        }
        public Map getSelFileIsDataAvailableListMapForBruker(){
            return this.itsSelFileIsDataAvailableListMapForBruker;
        }
        public Map getSampleVectorMap(){
            return this.itsSampleVectorMap;
        }

        public Map getCycleExpMap(){
            return this.itsCycleExpVectorMap;
        }

        public Map getEventMap(){
            return this.eventMap;
        }

        public Map getFunctionMap(){
            return this.functionMap;
        }

        public List getFileNameList(){
            return itsFileNameList;
        }

        public void setBrukerFileType(String theBrukerFileType){
            this.itsBrukerFileType =  theBrukerFileType;
        }

        public Vector getRowDataVectorForFid(){
            return this.itsRowVectorForFid;
        }

        public List getErrorFidFilePathList(){
            return itsErrorFidFilePathList;
        }

        public boolean getIsPeakListAvailableForAnyProfileForFid(){
            return itsIsPeakListAvailableForAnyProfileForFid;
        }

        public boolean getIsProfileDataAvailableForAnyScanOfProfileForFid(){
            return itsIsProfileDataAvailableForAnyScanOfProfileForFid;
        }

        public boolean getIsLineDataAvailableForAnyScanOfProfileForFid(){
            return itsIsLineDataAvailableForAnyScanOfProfileForFid;
        }

        public Map getProfileNameFidFilePathMapForFid(){
            return itsProfileNameFidFilePathMapForFid;
        }
        public  Map getProfileNameBafYepFilePathMap(){
                return itsProfileNameBafYepFilePathMap;
        }


        /**
         * Walks the folder tree depth first and collects the path of every FID file. The target
         * list must already exist before the call. A plain file as input, or a folder whose
         * listing fails, adds nothing.
         */
        private void addBrukerFidFilesRecursively(File theFile) {

            File theScanFile;
            File[] aChildFile;

            if (theFile.isDirectory()) {
                aChildFile = theFile.listFiles();
                if (aChildFile != null) {
                    for (int i = 0; i < aChildFile.length; i++) {
                        theScanFile = new File(theFile.toString() + System.getProperty("file.separator")
                                + aChildFile[i].getName());
                        if (theScanFile.isDirectory()) {
                            addBrukerFidFilesRecursively(theScanFile);
                        } else {
                            // The file name is matched without regard to case, and every matching
                            // file in the tree is kept, so one folder may add several paths.
                            if (theScanFile.getName().equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
                                itsFidFilesPathList.add(theScanFile.getPath().trim());

                                // The peak list is looked for under pdata\1 beside the fid file;
                                // one hit anywhere sets the flag for the whole load, and it is
                                // never reset here.
                                if (new File(theScanFile.getParent() + File.separator + "pdata" + File.separator + "1" + File.separator
                                        + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
                                    this.itsIsPeakListAvailableForAnyProfileForFid = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Looks only at the files directly in the given folder, unlike the FID walk, which goes
         * into subfolders. A type that matches neither BAF nor YEP adds nothing.
         */
        private void addBrukerBafYepFilesRecursively(File theFile, String theFileType) {

            File theScanFile;
            File[] aChildFile;

            if (theFile.isDirectory()) {
                aChildFile = theFile.listFiles();
                if (aChildFile != null) {
                    for (int i = 0; i < aChildFile.length; i++) {
                        theScanFile = new File(theFile.toString() + System.getProperty("file.separator")
                                + aChildFile[i].getName());
                        if (!theScanFile.isDirectory()) {
                            if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))){
                                if (theScanFile.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))) {
                                    this.itsBafYepFilesPathList.add(theScanFile.getPath().trim());
                                }
                            } else if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))){
                                if (theScanFile.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))) {
                                    this.itsBafYepFilesPathList.add(theScanFile.getPath().trim());
                                }
                            }
                        }
                    }
                }
            }
        }}


    /**
     * Parses the scan headers of one WIFF file; several of these share one progress dialog and
     * count toward the total of the selected file array.
     */
    private class ParseWiffClass  {
        private File aDefaultPathFile;
        private Parser aParser;
        private int aFileFormat;
        private int aFileIndex = -1;
        private int aMaxProfileNo = -1;
        private String aSelFileName;
        private SLProgressBarDlg aSLProgressBarDlg;
        private Map aSampleVectorDataMap;
        private Map aCycleExpVectorDataMap;

        private ParseWiffClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPathFile,
                               int theFileFormat, int theFileIndex, int theMaxProfileNo,  String theSelFileName,
                               Map theSampleVectorDataMap, Map theCycleExpVectorDataMap) {

            this.aDefaultPathFile = theDefaultPathFile;
            this.aFileFormat = theFileFormat;
            this.aFileIndex = theFileIndex;
            this.aMaxProfileNo = theMaxProfileNo;
            this.aSelFileName = theSelFileName;
            this.aSLProgressBarDlg = theSLProgressBarDlg;
            this.aSampleVectorDataMap = theSampleVectorDataMap;
            this.aCycleExpVectorDataMap =  theCycleExpVectorDataMap;

        }

        /**
         * Runs the external WIFF tool to dump scan headers into a text file in the output folder,
         * parses it, stores the results per file, and moves the shared progress dialog forward by
         * one. Any exception is printed and swallowed, and the completion check below still runs.
         */
        private void execute() {

            try {
                Process aProcess;
                String aCommand = "";
                String aStr = "";
                BufferedReader aBufferedReader;

                String aUserDir = System.getProperty("user.dir");
                String aFileSep = System.getProperty("file.separator");
                String aOutputFileName = itsTopFrame.getOutputFolder() + this.aSelFileName
                                        + MenuBundle.getValue("TXT_EXTENTION" );
                // The tool is resolved relative to the working directory, so the program must be
                // started from the folder that holds the native library folder.
                String aWiffExeName = aUserDir + aFileSep
                                                + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME" ) + aFileSep
                                                + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME" ) + aFileSep
                                                + MenuBundle.getValue("WIFF_EXE_NAME" );

                // The input and output paths are wrapped in double quotes so that paths with
                // spaces reach the tool as single arguments.
                aCommand =  aWiffExeName + " -getScansHeaders "
                            + "\"" + this.aDefaultPathFile.getAbsolutePath() + "\" -o " + "\""
                            + aOutputFileName + "\"";

               // The exit status is not checked; a failed run shows up only as a missing or empty
               // output file when parsing.
               aProcess = Runtime.getRuntime().exec(aCommand);
               aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
               // drain the tool's output until it finishes writing the header file
               while ((aStr = aBufferedReader.readLine()) != null){
               }

               aParser = ParserFactory.getParser(14);

               // This path is built with a literal ".txt" while the tool was told to write to a
               // name ending in the TXT_EXTENTION bundle value; the two must resolve to the same
               // file or the parser reads a file that was never written.
               File aOutputFileForParsing =  new File(itsTopFrame.getOutputFolder() + this.aSelFileName + ".txt");

               // Key 1 of the returned map holds the sample data and key 2 the cycle and
               // experiment data; the two puts below depend on that numbering.
               Map aHeaderInfoMap = createWiffHeaderInfoDataMaps((Map)aParser.parse(aOutputFileForParsing));
               // Results go into maps owned by the caller, keyed by the selected file name, so two
               // selections with the same name overwrite each other's header data.
               this.aSampleVectorDataMap.put(this.aSelFileName, aHeaderInfoMap.get(1));
               this.aCycleExpVectorDataMap.put(this.aSelFileName, aHeaderInfoMap.get(2));

               // A stop or cancel option returns here before the progress value is bumped and
               // before the header text file is deleted, so a cancelled run leaves the file on
               // disk and the dialog is never switched to its finished state by this call.
               if(aSLProgressBarDlg.getOption() == 2 || aSLProgressBarDlg.getOption() == 1) {
                   return;
               }

               aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);

               File aFileToBeDeleted  = new File(ProfileManager.this.itsTopFrame.getOutputFolder() + this.aSelFileName + ".txt");
               if (aFileToBeDeleted.exists())
                   aFileToBeDeleted.delete();


           } catch(Exception e) {
               e.printStackTrace();
           }


          // Completion is detected by comparing the shared progress value with the number of
          // selected files, so each successful parse must add exactly one; a file that throws or
          // is cancelled never counts, and the dialog then stays in its running state.
          if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length ){
              aSLProgressBarDlg.setProgressBarFinite();
              aSLProgressBarDlg.setMessage("Completed");
              aSLProgressBarDlg.setButtonTitle("Close");

              if(aSLProgressBarDlg.getIsCheckBoxSelected()){
                  aSLProgressBarDlg.dispose();
              }else{
                  aSLProgressBarDlg.enableStopOrCloseButton();
              }
          }
        }}


    private class MultiFileSelMZXmlMZDataLoadScanPrgBarClass implements Runnable{

        private LoadScanDialog itsLoadScanDlgObj;
        private Map itsErrorScanMap = null;
        private int itsFileFormat;
        private SLProgressBarDlg aSLPrgBarDlg;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeProfileNoListsList;

        MultiFileSelMZXmlMZDataLoadScanPrgBarClass(int theFileFormat,
                                              LoadScanDialog theLoadScanDlg,
                                              SLProgressBarDlg theSLPrgBarDlg){
            this.itsFileFormat = theFileFormat;
            this.itsLoadScanDlgObj = theLoadScanDlg;
            this.aSLPrgBarDlg = theSLPrgBarDlg;
        }

        /**
         * Once the scans are read, the stop button is disabled because the tree is filled next.
         * The dialog is always moved to its finished state, even after an exception, in which case
         * the result fields keep whatever values were set before the failure.
         */
        public void run(){
            try{
                itsErrorScanMap =  itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSLPrgBarDlg);
                aSLPrgBarDlg.disableStopOrCloseButton();
                aSLPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
                itsLoadedProfileNoList = itsLoadScanDlgObj.getLoadedProfileNoList();
                itsMaxTICList = itsLoadScanDlgObj.getMaxTICList();
                itsMaxBPIList = itsLoadScanDlgObj.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadScanDlgObj.getAverageProfileParameterList();

            }catch(Exception theException){
                theException.printStackTrace();
            }
            aSLPrgBarDlg.setProgressBarFinite();
            aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // If the auto-close box is checked, the dialog is disposed; otherwise the user closes
            // it with the button.
            if(aSLPrgBarDlg.getIsCheckBoxSelected()){
                aSLPrgBarDlg.dispose();
            }else{
                aSLPrgBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return  this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeProfileNoListsList;
        }

        public Map getErrorScanMap(){
            return itsErrorScanMap;
        }}

    /**
     * Loads the scans chosen in the mgf scan dialog, then reads back the profiles to add to the
     * tree and to average.
     */
    private class MultiFileSelMgfDataLoadScanPrgBarClass implements Runnable{

        private MgfLoadScanDialog itsMgfLoadScanDialog;
        private Map itsErrorScanMap = null;
        private SLProgressBarDlg aSLPrgBarDlg;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeProfileNoListsList;

        MultiFileSelMgfDataLoadScanPrgBarClass(MgfLoadScanDialog theMgfLoadScanDialog, SLProgressBarDlg theSLPrgBarDlg){
            this.itsMgfLoadScanDialog = theMgfLoadScanDialog;
            this.aSLPrgBarDlg = theSLPrgBarDlg;
        }

        public void run(){
            try{
                itsErrorScanMap = itsMgfLoadScanDialog.getMultiFileSelScanDataMap(aSLPrgBarDlg);
                aSLPrgBarDlg.disableStopOrCloseButton();
                aSLPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsToBeAddedInTreeProfileNoListsList = itsMgfLoadScanDialog.getToBeAddedInTreeProfileNoListsList();
                itsLoadedProfileNoList = itsMgfLoadScanDialog.getLoadedProfileNoList();
                itsMaxTICList = itsMgfLoadScanDialog.getMaxTICList();
                itsMaxBPIList = itsMgfLoadScanDialog.getMaxBPIList();
                itsAverageProfilesParametersList = itsMgfLoadScanDialog.getAverageProfileParameterList();
            }catch(Exception theException){
                theException.printStackTrace();
            }
            aSLPrgBarDlg.setProgressBarFinite();
            aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSLPrgBarDlg.getIsCheckBoxSelected()){
                aSLPrgBarDlg.dispose();
            }else{
                aSLPrgBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeProfileNoListsList;
        }

        public Map getErrorScanMap(){
            return itsErrorScanMap;
        }}

    private class SelWiffMultipleSamplePrgBarClass implements Runnable{
        private Map itsSelectedScanDataMap = null;
        private int itsFileFormat;
        private LoadWiffFileUtil itsLoadWiffFileUtil;
        private LoadWiffScanDialog itsLoadWiffScanDialog;
        private Set itsSelFileNameSet;
        private int itsErrorVal = 0;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeWiffProfileNoListsList = new ArrayList();

        public SelWiffMultipleSamplePrgBarClass(int theFileFormat,
                                         LoadWiffScanDialog theLoadWiffScanDialog,
                                         LoadWiffFileUtil theLoadWiffFileUtil,
                                         Set theFileNameSet,
                                         String theTitle,
                                         String theMessageLabel){

            this.itsFileFormat = theFileFormat;
            this.itsSelFileNameSet = theFileNameSet;
            // The dialog is stored in the outer manager's field, so building a second loader
            // replaces the dialog of the first.
            itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, theTitle, theMessageLabel);
            this.itsLoadWiffFileUtil = theLoadWiffFileUtil;
            this.itsLoadWiffScanDialog = theLoadWiffScanDialog;
        }

        public void run(){
            try{
                itsSLProgressBarDlg.hideStopButton(false);

                // Data is generated for each selected file before the selected scans are
                // collected, since collecting reads that data.
                for(Iterator aIt = itsSelFileNameSet.iterator(); aIt.hasNext();){
                    itsLoadWiffFileUtil.generateWiffFileData((String)aIt.next(), itsLoadWiffScanDialog.getSelectedScanCount(), itsSLProgressBarDlg);
                }
                itsSelectedScanDataMap = itsLoadWiffScanDialog.getSelectedScanDataMap(itsSLProgressBarDlg);

                List aWiffProfileNoList = null;
                List aTempProfileNoList = null;
                boolean aIsAnyNewWiffProfileLoaded = false;
                aTempProfileNoList = itsLoadWiffScanDialog.getProfileNoListTobeAdded();
                if(aTempProfileNoList.size() > 0){
                    aIsAnyNewWiffProfileLoaded = true;
                    itsToBeAddedInTreeWiffProfileNoListsList.addAll(aTempProfileNoList);
                }

                // If any selected file was already loaded, the whole list of profiles to add is
                // discarded, including new ones from other files, so nothing is added to the tree
                // for this run.
                if(itsLoadWiffScanDialog.isAnySelectedWiffFileAlreadyLoaded()){
                    itsToBeAddedInTreeWiffProfileNoListsList = new ArrayList();
                }

                itsSLProgressBarDlg.disableStopOrCloseButton();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsLoadedProfileNoList = itsLoadWiffScanDialog.getLoadedProfileNoList();
                itsMaxTICList = itsLoadWiffScanDialog.getMaxTICList();
                itsMaxBPIList = itsLoadWiffScanDialog.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadWiffScanDialog.getAverageProfileParameterList();
            }catch(Exception theException){
                theException.printStackTrace();
                // After a failure the selected map is null, so callers must test for null rather
                // than for empty.
                itsSelectedScanDataMap = null;
            }
            itsSLProgressBarDlg.setProgressBarFinite();

            if(itsSLProgressBarDlg.getIsCheckBoxSelected()){

                itsSLProgressBarDlg.dispose();
            }else{
                itsSLProgressBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return  this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeWiffProfileNoListsList;
        }

        public Map getSelectedSampleMap(){
            return itsSelectedScanDataMap;
        }}

    private class SelLcdfMultipleSamplePrgBarClass implements Runnable{
        private Map itsSelectedScanDataMap = null;
        private int itsFileFormat;
        private LoadLcdFileUtil itsLoadLcdFileUtil;
        private LoadLcdScanDialog itsLoadLcdScanDialog;
        private Set itsSelFileNameSet;
        private int itsErrorVal = 0;
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeLcdProfileNoListsList = new ArrayList();

        public SelLcdfMultipleSamplePrgBarClass(int theFileFormat,
                                         LoadLcdScanDialog theLoadLcdScanDialog,
                                         LoadLcdFileUtil theLoadLcdFileUtil,
                                         Set theFileNameSet,
                                         String theTitle,
                                         String theMessageLabel){

            this.itsFileFormat = theFileFormat;
            this.itsSelFileNameSet = theFileNameSet;
            itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, theTitle, theMessageLabel);
            this.itsLoadLcdFileUtil = theLoadLcdFileUtil;
            this.itsLoadLcdScanDialog = theLoadLcdScanDialog;
        }

        public void run(){
            try{
                itsSLProgressBarDlg.hideStopButton(false);

                for(Iterator aIt = itsSelFileNameSet.iterator(); aIt.hasNext();){
                    // Each file is generated with the dialog's scan count and centroid choice.
                    itsLoadLcdFileUtil.generateLcdFileData((String)aIt.next(), itsLoadLcdScanDialog.getSelectedScanCount(), itsLoadLcdScanDialog.isCentroidData());
                }
                itsSelectedScanDataMap = itsLoadLcdScanDialog.getSelectedScanDataMap(itsSLProgressBarDlg);

                List aWiffProfileNoList = null;
                List aTempProfileNoList = null;
                boolean aIsAnyNewWiffProfileLoaded = false;
                aTempProfileNoList = itsLoadLcdScanDialog.getProfileNoListTobeAdded();
                if(aTempProfileNoList.size() > 0){
                    aIsAnyNewWiffProfileLoaded = true;
                    itsToBeAddedInTreeLcdProfileNoListsList.addAll(aTempProfileNoList);
                }

                // Same rule as for WIFF: one already loaded file empties the whole list of
                // profiles to add.
                if(itsLoadLcdScanDialog.isAnySelectedLcdFileAlreadyLoaded()){
                    itsToBeAddedInTreeLcdProfileNoListsList = new ArrayList();
                }

                itsSLProgressBarDlg.disableStopOrCloseButton();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsLoadedProfileNoList = itsLoadLcdScanDialog.getLoadedProfileNoList();
                itsMaxTICList = itsLoadLcdScanDialog.getMaxTICList();
                itsMaxBPIList = itsLoadLcdScanDialog.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadLcdScanDialog.getAverageProfileParameterList();
            }catch(Exception theException){
                theException.printStackTrace();
                // After a failure the selected map is null, so callers must test for null rather
                // than for empty.
                itsSelectedScanDataMap = null;
            }
            itsSLProgressBarDlg.setProgressBarFinite();

            if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
                itsSLProgressBarDlg.dispose();
            }else{
                itsSLProgressBarDlg.enableStopOrCloseButton();
            }
        }

        public List<AverageProfilesParameters> getAverageProfileParameterList(){
            return  this.itsAverageProfilesParametersList;
        }

        public ArrayList<ArrayList> getMaxBPIList() {
            return itsMaxBPIList;
        }

        public ArrayList<ArrayList> getMaxTICList() {
            return itsMaxTICList;
        }

        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }

        public List getToBeAddedInTreeProfileNoListsList(){
            return itsToBeAddedInTreeLcdProfileNoListsList;
        }

        public Map getSelectedSampleMap(){
            return itsSelectedScanDataMap;
        }}

	/**
	 * Writes a two-line CSV with the header "ScanFrom,ScanTo" and one row giving the scan range to
	 * load for one sample in batch mode. The file is
	 * <user.dir>/<OUTPUT_FOLDER_NAME>/<fileName>_Selected.txt and is overwritten on each call.
	 */
	public void createSelectedDataFileForBatchMode(
			LoadScansSpecifyRangeParams loadScansSpecifyRangeParams,
			int totalScans, String fileName) {
		String userDirL = System.getProperty("user.dir");
		String fileSeparatorL = System.getProperty("file.separator");
		String outputFolderNameL = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		String outputTxtFilePathL = userDirL + fileSeparatorL
				+ outputFolderNameL + fileSeparatorL;
		outputTxtFilePathL += fileName + "_Selected" + ".txt";
		BufferedWriter bufferedWriterL;
		FileWriter fileWriter;
		// With no scan-number filter the range is 1..totalScans, so a total of 120 writes the row
		// "1,120".
		int scanNoFromL = 1;
		int scanNoToL = 0;
		try {
			fileWriter = new FileWriter(new File(outputTxtFilePathL));
			bufferedWriterL = new BufferedWriter(fileWriter);
			if (loadScansSpecifyRangeParams.getIsScanNo()) {
				scanNoFromL = loadScansSpecifyRangeParams.getScanNoFromValue();
				scanNoToL = loadScansSpecifyRangeParams.getScanNoToValue();
				// A reversed range is swapped so From never exceeds To. For example, From 10 and
				// To 3 is written as "3,10".
				if (scanNoFromL > scanNoToL) {
					scanNoFromL = loadScansSpecifyRangeParams.getScanNoToValue();
					scanNoToL = loadScansSpecifyRangeParams.getScanNoFromValue();
				}
			} else {
				scanNoToL = totalScans;
			}
			bufferedWriterL.write("ScanFrom,ScanTo\n");
			bufferedWriterL.write(scanNoFromL + "," + scanNoToL + "\n");
			// The SONAR program writes the scans' peak data (drift time, m/z, intensity, charge) to
			// the run's profile details folder, where the SONAR parser finds them.
			if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3) {
				bufferedWriterL.write("OutputFolder\n" + itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()
						+ fileSeparatorL + FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSeparatorL
						+ FileBundle.getValue("MS_AND_MSMS_FOLDER") + fileSeparatorL + fileName + "\n");
			}
			fileWriter.flush();
			bufferedWriterL.flush();
			fileWriter.close();
			bufferedWriterL.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Parses only the first function of each selected file. It returns a six-element list whose
	 * order must match the index constants in SelWatersQqQMultipleSamplePrgBarClass: loaded
	 * profile numbers, max TIC lists, max BPI lists, profile numbers to add, per-file scan-number
	 * errors and the already-loaded flag.
	 */
	public List getSelectedScanDataList(SLProgressBarDlg theSLPrgBarDlg,
			Map functionMap, Set selFileNameSet,
			LoadScansSpecifyRangeParams loadScansSpecifyRangeParams,
			int totalScanCount, Map alreadySelectedFileFunctionMapL)
			throws Exception {

		List selectedScanDataList = new ArrayList();
		Iterator fileNameSetiteratorL = selFileNameSet.iterator();

		String underScoreFunctionL = MenuBundle.getValue("UNDERSCORE_FUNCTION");
		List aProfileNoToBeAddedList = new ArrayList();
		// This is replaced by each parser's last profile number as the files are processed.
		int aLastProfileNo = itsProfileModule.lastProfileNo();
		Map fileNameFunctionNameScanNoErrorMap = new LinkedHashMap();
		Map<String, ArrayList<Integer>> functionNameScanNoErrorMap = new LinkedHashMap();
		int aScanLoaded = 0;
		List loadedProfileNoList = new ArrayList();
		List maxBPIList = new ArrayList();
		List maxTICList = new ArrayList();
		WatersRawFileMZIntensityParser watersRawFileMZIntensityParserL;
		WatersRawFileFunctionInfo functionInfoL;
		List profileNoListTobeAdded = new ArrayList();
		functionMap.values().iterator();
		File aWaTersQqQTodata;
		boolean isAnyWatersQqQFileAlreadyLoaded = false;
		// Iterates over multiple files selected for file format waters raw
		while (fileNameSetiteratorL.hasNext()) {

			String aFileName = (String) fileNameSetiteratorL.next();
			Map fucntionForFileMapL = (Map) functionMap.get(aFileName);
			Iterator aIt = fucntionForFileMapL.keySet().iterator();

			Map alreadySelectedScanForFunctionMapL = (Map) alreadySelectedFileFunctionMapL
					.get(aFileName);
			// The map is reset per file so scan-number errors from one file never appear under
			// another file.
			functionNameScanNoErrorMap = new LinkedHashMap();
			// Only the first function of each sample is parsed
			if (aIt.hasNext()) {
				int aScanCount = 0;
				String functionNameL = (String) aIt.next();
				functionNameScanNoErrorMap = new LinkedHashMap();
				List selectedScanNolistForFunctionListL = (List) alreadySelectedScanForFunctionMapL
						.get(functionNameL);

				functionInfoL = (WatersRawFileFunctionInfo) fucntionForFileMapL
								.get(functionNameL);

				// aScanLoaded carries the loaded-scan count from the previous file into the next
				// parser, so progress across files counts up against totalScanCount instead of
				// restarting.
				// SONAR, HDMSe and MSe runs (2, 3 and 4) are stored as their type, with their drift
				// times, by the SONAR parser.
				if (itsTopFrame.getWatersSelectedFilesToLoad() == 2 || itsTopFrame.getWatersSelectedFilesToLoad() == 3
						|| itsTopFrame.getWatersSelectedFilesToLoad() == 4) {
					watersRawFileMZIntensityParserL = new WatersSonarRawFileMZIntensityParser(loadScansSpecifyRangeParams,
							itsTopFrame, theSLPrgBarDlg, aScanCount, aScanLoaded, totalScanCount,
							selectedScanNolistForFunctionListL, functionInfoL.getScanList());
				} else {
				watersRawFileMZIntensityParserL = new WatersRawFileMZIntensityParser
										(loadScansSpecifyRangeParams,
								itsTopFrame, theSLPrgBarDlg, aScanCount,
								aScanLoaded, totalScanCount,
								selectedScanNolistForFunctionListL,
								functionInfoL.getScanList());
				}

				// This is the per-file intermediate text file the parser reads. It is deleted
				// after parsing.
				aWaTersQqQTodata = new File(itsTopFrame.getOutputFolder()
						+ aFileName + underScoreFunctionL
						+ ".txt");

				watersRawFileMZIntensityParserL.parse(aWaTersQqQTodata);
				aScanCount = watersRawFileMZIntensityParserL.getLastCount();
				if (aWaTersQqQTodata.exists())
					aWaTersQqQTodata.delete();

				aLastProfileNo = watersRawFileMZIntensityParserL
						.getLastProfileNo();
				if (watersRawFileMZIntensityParserL
						.getProfileNoToBeAddedList() != null
						&& watersRawFileMZIntensityParserL
								.getProfileNoToBeAddedList().size() > 0) {
					aProfileNoToBeAddedList
							.addAll(watersRawFileMZIntensityParserL
									.getProfileNoToBeAddedList());
				}
				loadedProfileNoList.addAll(watersRawFileMZIntensityParserL
						.getSelectedProfileNoList());
				// One list is added per parsed file, so maxBPIList and maxTICList hold one entry
				// per file, in iteration order.
				maxBPIList.add(watersRawFileMZIntensityParserL
						.getMaxBPIListForSelectedScans());
				maxTICList.add(watersRawFileMZIntensityParserL
						.getMaxTICListForSelectedScans());

				// The flag is set only when this file has profiles to add and the parser also
				// reports an already-loaded selection.
				if (watersRawFileMZIntensityParserL
						.getProfileNoToBeAddedList().size() > 0
						&& watersRawFileMZIntensityParserL
								.isAnySelectedWatersQqQFileAlreadyLoaded()) {
					isAnyWatersQqQFileAlreadyLoaded = true;
				}
				if (watersRawFileMZIntensityParserL.getScanNoErrorList().size() > 0) {
					functionNameScanNoErrorMap.put(watersRawFileMZIntensityParserL.getLastFunctionName(),
							watersRawFileMZIntensityParserL.getScanNoErrorList());
				}
				if (watersRawFileMZIntensityParserL.getWatersQqQErrorList().size() > 0) {
					watersQqQErrorFileList.addAll(watersRawFileMZIntensityParserL.getWatersQqQErrorList());
				}
				aScanLoaded = watersRawFileMZIntensityParserL.getLoadedScanCount();
			}
			// Only files that produced scan-number errors get an entry, so an empty map means no
			// errors in any file.
			if(functionNameScanNoErrorMap.size() > 0){
				fileNameFunctionNameScanNoErrorMap.put(aFileName, functionNameScanNoErrorMap);
			}
		}
		itsTopFrame.getProfileManager().updateWaterQqQErrorFileList(watersQqQErrorFileList);
		profileNoListTobeAdded = aProfileNoToBeAddedList;
		// The add order defines the indexes 0 to 5 read back in run(). Reordering these lines
		// requires changing those constants too.
		selectedScanDataList.add(loadedProfileNoList);
		selectedScanDataList.add(maxTICList);
		selectedScanDataList.add(maxBPIList);
		selectedScanDataList.add(profileNoListTobeAdded);
		selectedScanDataList.add(fileNameFunctionNameScanNoErrorMap);
		// The flag is autoboxed to a Boolean, and run() casts it back.
		selectedScanDataList.add(isAnyWatersQqQFileAlreadyLoaded);
		return selectedScanDataList;
	}

	/**
	 * Runs a Waters QqQ load for one or more samples behind a progress dialog. The constructor
	 * chosen sets batch mode: the LoadWatersRawFileScanDialog form is interactive and the
	 * LoadScanSpecifyRangeDialog form is batch.
	 */
	private class SelWatersQqQMultipleSamplePrgBarClass implements Runnable {
		private Map selectedScanDataMap = null;
		private int fileFormat;
		private LoadWaterRawFileUtil loadWaterRawFileUtil;
		private LoadWatersRawFileScanDialog loadWatersRawFileScanDialog;
		private LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog;
		private boolean isBatchMode;
		private Set selFileNameSet;
		private int itsErrorVal = 0;
		private ArrayList<ArrayList> loadedProfileNoList;
		private ArrayList<ArrayList> maxTICList;
		private ArrayList<ArrayList> maxBPIList;
		private List<AverageProfilesParameters> averageProfilesParametersList;
		private List toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
		private Map functionMap;
		private List functionDataList;
		private boolean isAnyWatersQqQFileAlreadyLoaded;
		private Map fileNameSampleNameScanNoErrorMap;
		/**
		 * These indexes mirror the order in which getSelectedScanDataList builds its result list.
		 */
		private int LOADED_PROFILE_NO_LIST_INDEX = 0;
		private int MAX_TIC_LIST_INDEX = 1;
		private int MAX_BPI_LIST_INDEX = 2;
		private int PROFILENO_LIST_TO_BE_ADDED_INDEX = 3;
		private int FILENAME_SAMPLENAME_SCAN_NO_ERROR_MAP_INDEX = 4;
		private int SELECTED_WATER_FILE_ALREADY_LOADED = 5;

		public SelWatersQqQMultipleSamplePrgBarClass(int fileFormat,
				LoadWatersRawFileScanDialog loadWatersRawFileScanDialog,
				LoadWaterRawFileUtil loadWaterRawFileUtil, Set fileNameSet,
				String title, String messageLabel, Map functionMap) {
			this.fileFormat = fileFormat;
			selFileNameSet = fileNameSet;
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, title,
					messageLabel);
			this.loadWaterRawFileUtil = loadWaterRawFileUtil;
			this.loadWatersRawFileScanDialog = loadWatersRawFileScanDialog;
			this.functionMap = functionMap;
			isBatchMode = false;
		}

		public SelWatersQqQMultipleSamplePrgBarClass(int fileFormat,
				LoadScanSpecifyRangeDialog loadScanSpecifyRangeDialog,
				LoadWaterRawFileUtil loadWaterRawFileUtil, Set fileNameSet,
				String title, String messageLabel, Map functionMap) {
			this.fileFormat = fileFormat;
			selFileNameSet = fileNameSet;
			this.loadWaterRawFileUtil = loadWaterRawFileUtil;
			this.loadScanSpecifyRangeDialog = loadScanSpecifyRangeDialog;
			this.functionMap = functionMap;
			itsSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, title,
					messageLabel);
			isBatchMode = true;
			isAnyWatersQqQFileAlreadyLoaded = false;
		}

		@Override
		public void run() {
			int totalSelectedScanCountL;
			List aWiffProfileNoList = null;

			List aTempProfileNoList = null;
			boolean aIsAnyNewWiffProfileLoaded = false;

			try {
				itsSLProgressBarDlg.hideStopButton(false);
				Iterator aIt = selFileNameSet.iterator();
				totalSelectedScanCountL = 0;
				Map alreadySelectedFileFunctionMapL = new HashMap();
				int filteredScanCountL;

				Iterator fileNameSetiteratorL = selFileNameSet.iterator();

				// Scans are counted only for this file type. Otherwise the total stays 0 when
				// batch mode reaches generateWatersQqQFileData.
				if (itsTopFrame.isWatersOtherFile()) {
					boolean isDataToBeFilteredByScanNoL = false;
					filteredScanCountL = 0;
					if (isBatchMode	&& loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getIsScanNo()) {
						isDataToBeFilteredByScanNoL = true;
						if (loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams().getScanNoFromValue() <= loadScanSpecifyRangeDialog
										.getloadScansSpecifyRangeParams().getScanNoToValue()) {
							// The range is inclusive and order-independent. Both 5..9 and 9..5
							// give 5 scans.
							filteredScanCountL = loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams()
									.getScanNoToValue()
									- loadScanSpecifyRangeDialog
											.getloadScansSpecifyRangeParams()
											.getScanNoFromValue() + 1;
						} else {
							filteredScanCountL = loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams()
									.getScanNoFromValue()
									- loadScanSpecifyRangeDialog
											.getloadScansSpecifyRangeParams()
											.getScanNoToValue() + 1;
						}
					}
					while (fileNameSetiteratorL.hasNext()) {
						String fileNameL = (String) fileNameSetiteratorL.next();
						Map functionForFileMapL = (Map) functionMap
								.get(fileNameL);
						Iterator iteratorL = functionForFileMapL.keySet()
								.iterator();
						// The already-loaded scans are recorded per file so the later parse can
						// skip or flag scans already in the database.
						Map aAlreadyLoadedScanMap = ((MSProfileModule) itsTopFrame
								.getProfileManager().getProfileModule())
								.getAlreadyLoadedScansForWatersRaw(
										fileNameL,
										functionForFileMapL.keySet(),
										itsTopFrame.isWatersQqQFile() ? MenuBundle.getValue("WATERS_QQQ_FILES") : MenuBundle.getValue("WATERS_OTHER_FILES"),
										functionForFileMapL);

						alreadySelectedFileFunctionMapL.put(fileNameL,
								aAlreadyLoadedScanMap);

						while (iteratorL.hasNext()) {

							int sizeL = ((WatersRawFileFunctionInfo) functionForFileMapL
									.get(iteratorL.next())).getScanList()
									.size();
							// Under a batch scan-number filter, every function adds the same
							// filtered count rather than the size of its own scan list.
							if (isBatchMode && isDataToBeFilteredByScanNoL)
								totalSelectedScanCountL += filteredScanCountL;
							else
								totalSelectedScanCountL += sizeL;
						}
					}
				}
				// Intermediate data is generated for every sample before anything is parsed. In
				// batch mode the selected-range file is written first for each sample.
				while (aIt.hasNext()) {

					String fileNameL = (String) aIt.next();

					boolean isCentroid;
					if (isBatchMode) {
						isCentroid = loadScanSpecifyRangeDialog
								.isCentroidData();
						createSelectedDataFileForBatchMode(
								loadScanSpecifyRangeDialog
										.getloadScansSpecifyRangeParams(),
								totalSelectedScanCountL, fileNameL);
					} else {
						isCentroid = loadWatersRawFileScanDialog
								.isCentroidData();
						// In interactive mode the dialog's selected count replaces the total
						// computed above.
						totalSelectedScanCountL = loadWatersRawFileScanDialog
								.getSelectedScanCount();
					}
					loadWaterRawFileUtil.generateWatersQqQFileData(fileNameL,
							totalSelectedScanCountL, isCentroid, isBatchMode, isBatchMode ? loadScanSpecifyRangeDialog.getloadScansSpecifyRangeParams() : null);
				}
				if (isBatchMode) {
					functionDataList = getSelectedScanDataList(
							itsSLProgressBarDlg,
							functionMap,
							selFileNameSet,
							loadScanSpecifyRangeDialog
									.getloadScansSpecifyRangeParams(),
							totalSelectedScanCountL,
							alreadySelectedFileFunctionMapL);
					loadedProfileNoList = (ArrayList) functionDataList
							.get(LOADED_PROFILE_NO_LIST_INDEX);
					maxTICList = (ArrayList) functionDataList
							.get(MAX_TIC_LIST_INDEX);
					maxBPIList = (ArrayList) functionDataList
							.get(MAX_BPI_LIST_INDEX);
					aTempProfileNoList = (ArrayList) functionDataList
							.get(PROFILENO_LIST_TO_BE_ADDED_INDEX);

					fileNameSampleNameScanNoErrorMap = (Map) functionDataList
							.get(FILENAME_SAMPLENAME_SCAN_NO_ERROR_MAP_INDEX);

					averageProfilesParametersList = new ArrayList();
					averageProfilesParametersList
							.add(loadScanSpecifyRangeDialog
									.getaverageProfilesParameters());

					isAnyWatersQqQFileAlreadyLoaded = (Boolean) functionDataList
							.get(SELECTED_WATER_FILE_ALREADY_LOADED);

					// aIsAnyNewWiffProfileLoaded is only set here and is not read later in this
					// method.
					if (aTempProfileNoList.size() > 0) {
						aIsAnyNewWiffProfileLoaded = true;

						toBeAddedInTreeWaterQqQProfileNoListsList
								.addAll(aTempProfileNoList);

					}
					// When any selected file was already loaded, the list of profiles to add to
					// the tree is emptied, even if new profiles were found.
					if (isAnyWatersQqQFileAlreadyLoaded) {
						toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
					}
				} else {
					selectedScanDataMap = loadWatersRawFileScanDialog
							.getSelectedScanDataMap(
									alreadySelectedFileFunctionMapL,
									itsSLProgressBarDlg);
					aTempProfileNoList = loadWatersRawFileScanDialog
							.getProfileNoListTobeAdded();
					if (aTempProfileNoList.size() > 0) {
						aIsAnyNewWiffProfileLoaded = true;

						toBeAddedInTreeWaterQqQProfileNoListsList
								.addAll(aTempProfileNoList);

					}
					if (loadWatersRawFileScanDialog
							.isAnyWatersQqQFileAlreadyLoaded()) {
						toBeAddedInTreeWaterQqQProfileNoListsList = new ArrayList();
					}

					itsSLProgressBarDlg.disableStopOrCloseButton();
					itsSLProgressBarDlg.setMessage(MSGBundle.getValue(
							"LOADING_PROFILES_IN_TREE"));

					loadedProfileNoList = loadWatersRawFileScanDialog
							.getLoadedProfileNoList();
					maxTICList = loadWatersRawFileScanDialog.getMaxTICList();
					maxBPIList = loadWatersRawFileScanDialog.getMaxBPIList();
					averageProfilesParametersList = loadWatersRawFileScanDialog
							.getAverageProfileParameterList();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				selectedScanDataMap = null;
			}

			// The dialog closes itself when its check box is selected. Otherwise it stays open
			// with the close button enabled.
			itsSLProgressBarDlg.setProgressBarFinite();
			if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
			} else {
				itsSLProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public List<AverageProfilesParameters> getAverageProfileParameterList() {
			return averageProfilesParametersList;
		}

		public ArrayList<ArrayList> getMaxBPIList() {
			return maxBPIList;
		}

		public ArrayList<ArrayList> getMaxTICList() {
			return maxTICList;
		}

		public ArrayList<ArrayList> getLoadedProfileNoList() {
			return loadedProfileNoList;
		}

		public List getToBeAddedInTreeProfileNoListsList() {
			return toBeAddedInTreeWaterQqQProfileNoListsList;
		}

		public Map getSelectedSampleMap() {

			return selectedScanDataMap;
		}

		public Map getfileNameSampleNameScanNoErrorMap() {
			return fileNameSampleNameScanNoErrorMap;
		}}

	private class SLMultipleFileProgressBarClass implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;
		private File aDefaultPath;
		private Parser aParser;
		private int aFileFormat;
		private Vector aLoadedPKLFilesNameVector = new Vector();

		public SLMultipleFileProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, Parser theParser,
				int theFileFormat){
			aSLProgressBarDlg = theSLProgressBarDlg;
			aParser = theParser;
			aFileFormat = theFileFormat;
		}
		
		public void run(){
			execute();
		}
		
		/**
		 * Runs on a worker thread; any exception ends the batch and is only printed, leaving later
		 * files unloaded.
		 */
		private void execute() {
			try{
				int aMaxProfileNo = -1;
				int aLastSortProfileNo = -1;
				itsAlreadyExistProfileList = new ArrayList();
				aSLProgressBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length);
				aMaxProfileNo = itsProfileModule.lastProfileNo();
				aLastSortProfileNo = ((MSProfileModule)itsProfileModule).getLastSortProfileNo();
				// Take the larger of the last profile number and the last sort number, so new
				// numbers never collide with either sequence.
				if(aLastSortProfileNo > aMaxProfileNo) {
					aMaxProfileNo = aLastSortProfileNo;
				}
				Vector aXlsProfileNoToIncludeVector = new Vector();
				// Multi-file xls loading counts all profiles in every selected file up front and
				// refuses the whole batch if they would exceed the project limit, before any file
				// is parsed.
				if(isOpen && aFileFormat == 3) {
					int aTotalProfilesLoaded = new XlsFileReader().getNoOfProfiles(itsMultipleFileArray);
					if (checkProfileLoaded(aTotalProfilesLoaded)) {
						int aCount = getTotalProfilesLoaded();
						// The progress dialog is disposed before the error message is shown, so
						// the message is not hidden behind it.
						aSLProgressBarDlg.dispose();
						JOptionPane.showMessageDialog(itsTopFrame,
								"In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" +
									aCount + " profiles are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) +
								" more.\nThe file contains " + aTotalProfilesLoaded + " profiles.",
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				itsAddedInDB = 1;
				ParserClass aParserClass = null;
				Thread aThread = null;
				itsIsAnyPKLProfileRemaining = false;
				List aToBeAddedInTreePKLProfileNoListsList = null;
				List aPKLProfileNoList = null;
				boolean aIsPKLFileParser = false;
				if(aFileFormat == 9) {
					aToBeAddedInTreePKLProfileNoListsList = new ArrayList();
					aIsPKLFileParser = true;
				}
				int STOP_OPTION = 2;
				for(int i = 0; i < itsMultipleFileArray.length; i++){
					if (aSLProgressBarDlg.getOption() == STOP_OPTION){
						return;// to stop the loading
					}
					aDefaultPath = itsMultipleFileArray[i];
					String aSelFileName = aDefaultPath.getName();
					// Only the part before the first dot is used as the file name, so "a.b.xls"
					// and "a.c.xls" both map to "a" and the second counts as already loaded.
					if(aSelFileName.indexOf(".") != -1){
						aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
					}
					//skip files that have already been loaded into the project
					if(isOpen && itsProfileModule.checkIfFileExists(aSelFileName)){
						itsAlreadyExistProfileList.add(aSelFileName);
						// A skipped file still advances the progress bar, because completion is
						// detected by the bar value reaching the number of selected files.
						aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);

						// When the last file is a skipped one, the completion steps (including
						// adding collected PKL profiles to the tree) have to run here, because no
						// ParserClass runs for it.
						if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
							if(aIsPKLFileParser && (aToBeAddedInTreePKLProfileNoListsList.size() > 0)) {
								aSLProgressBarDlg.disableStopOrCloseButton();
								aSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
								itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreePKLProfileNoListsList);
								aSLProgressBarDlg.enableStopOrCloseButton();
								
							}
							aSLProgressBarDlg.setProgressBarFinite();
							aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
							aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
							if (aSLProgressBarDlg.getIsCheckBoxSelected()){
								aSLProgressBarDlg.dispose();
							} else {
								aSLProgressBarDlg.enableStopOrCloseButton();
							}
						}
					} else if(aIsPKLFileParser) {
						if(itsIsAnyPKLProfileRemaining ||
								getTotalProfilesLoaded() >= TopFrame.MAX_PROFILES_LOAD_COUNT - 1) {
							aSLProgressBarDlg.setProgressBarFinite();
							aSLProgressBarDlg.setMessage("Completed");
							aSLProgressBarDlg.setButtonTitle("Close");
							aSLProgressBarDlg.dispose();
							return;
						}
						aParserClass = new ParserClass(aSLProgressBarDlg, aDefaultPath, aFileFormat,
								i, aMaxProfileNo, aSelFileName, aToBeAddedInTreePKLProfileNoListsList);
						aParserClass.execute();
						aPKLProfileNoList = aParserClass.getPKLProfileNoList();
						// A file is recorded as loaded only when the reader left no profiles
						// behind; a partly loaded file is left out.
						if(!itsIsAnyPKLProfileRemaining) {
							aLoadedPKLFilesNameVector.add(aSelFileName); //This stores the successfully loaded files (only success)
						}
					} else {
						aParserClass = new ParserClass(aSLProgressBarDlg, aDefaultPath, aFileFormat,
								i, aMaxProfileNo, aSelFileName);
						aParserClass.execute();
					}
				}
			}	catch(Exception theException) {
				theException.printStackTrace();
			}
		}
		
		private Vector getLoadedPKLFilesNameVector() {
			return aLoadedPKLFilesNameVector;
		}}

	private class ParserClass{
		private File aDefaultPath;
		private Parser aParser;
		private int aFileFormat;
		private int aFileIndex = -1;
		private int aMaxProfileNo = -1;
		private String aSelFileName;
		private SLProgressBarDlg aSLProgressBarDlg;
		private List itsPKLProfileNoList;
		private List itsToBeAddedInTreePKLProfileNoListsList;

		public ParserClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat,
				int theFileIndex, int theMaxProfileNo, String theSelFileName) {
			aDefaultPath = theDefaultPath;
			aFileFormat = theFileFormat;
			aFileIndex = theFileIndex;
			aMaxProfileNo = theMaxProfileNo;
			aSelFileName = theSelFileName;
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		public ParserClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat,
				int theFileIndex, int theMaxProfileNo, String theSelFileName, List theToBeAddedInTreePKLProfileNoListsList) {
			aDefaultPath = theDefaultPath;
			aFileFormat = theFileFormat;
			aFileIndex = theFileIndex;
			aMaxProfileNo = theMaxProfileNo;
			aSelFileName = theSelFileName;
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsToBeAddedInTreePKLProfileNoListsList = theToBeAddedInTreePKLProfileNoListsList;
		}

		/**
		 * Parses one file of the batch, stores its profiles by format, records failures in the log
		 * lists and advances the progress bar, finishing the dialog when the last file is done.
		 */
		private void execute() {
			try {
				boolean isSuccess = true;
				int aProfileNo;
				if (aFileFormat == 3){
					aParser = ParserFactory.getParser(3);
				} else if(aFileFormat == 4) {
					aParser = ParserFactory.getParser(4);
				} else if (aFileFormat == 7){
					aParser = ParserFactory.getParser(7);
				} else if (aFileFormat == 10){
					aParser = ParserFactory.getParser(10);
				} else if (aFileFormat == 9) {
					aParser = ParserFactory.getParser(9);
					((PKLFileReader)aParser).setNoOfProfilesCanBeLoaded(TopFrame.MAX_PROFILES_LOAD_COUNT -
							getTotalProfilesLoaded());
				} else if (aFileFormat == 12) {
					aParser = ParserFactory.getParser(12);
				} else if (aFileFormat == 13) {
					aParser = ParserFactory.getParser(13);
				}
				if (aSLProgressBarDlg.getOption() == 2){
					return;// to stop the loading
				}
				Map aMsProfileMap = null;
				// Format 4 stores only the file name and the file itself with two empty lists, so
				// success here does not mean the file content was read.
				if(aFileFormat == 4) {
					// the file itself is kept with empty peak lists instead of being parsed here
					aMsProfileMap = new HashMap();
					Vector aMassToChargeAndIntensityVctr = new Vector();
					aMassToChargeAndIntensityVctr.add(new ArrayList());
					aMassToChargeAndIntensityVctr.add(new ArrayList());
					aMassToChargeAndIntensityVctr.add(aDefaultPath.getName());
					aMassToChargeAndIntensityVctr.add(aDefaultPath);
					aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);
				} else if(aFileFormat == 7) {
					double aPrecursorMZ = ((Double)((T2DFileParser)aParser).parsePrecursorMZ(aDefaultPath)).doubleValue();
					// A negative precursor m/z leaves the map null, which the check for formats 4
					// and 7 below logs as a failed file.
					if(aPrecursorMZ >= 0) {
						aMsProfileMap = new HashMap();
						Vector aMassToChargeAndIntensityVctr = new Vector();
						aMassToChargeAndIntensityVctr.add(new ArrayList());
						aMassToChargeAndIntensityVctr.add(new ArrayList());
						aMassToChargeAndIntensityVctr.add(aDefaultPath.getName());
						aMassToChargeAndIntensityVctr.add(new Double(aPrecursorMZ));
						aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);
					}
				} else {
					aMsProfileMap = (Map)aParser.parse(aDefaultPath);
				} 
				if(aFileFormat == 9) {
					itsPKLProfileMap = aMsProfileMap;
					itsIsAnyPKLProfileRemaining = ((PKLFileReader)aParser).getIsAnyProfileRemaining();
				}
				List aAllXlsDataList = new ArrayList();
				//Following block is used in file open(not "file-->load-->mutiple file") to choose a profile for loading in the Project when
				//there are more than one profiles in the selected xls file
				if(!isOpen && aMsProfileMap != null && aFileFormat == 3 && aMsProfileMap.keySet().size() >= 1){
					ArrayList aProfileNameList = new ArrayList();
					List aXlsDataList = null;
					Iterator aIt =  aMsProfileMap.keySet().iterator();
					while(aIt.hasNext()) {
						Integer aParentNo = (Integer)aIt.next();
						aXlsDataList = (ArrayList)aMsProfileMap.get(aParentNo);
						for(int i = 0; i < aXlsDataList.size(); i++){
							aProfileNameList.add(((XlsData)aXlsDataList.get(i)).getProfileName());
						}
						aAllXlsDataList.addAll(aXlsDataList);
					}

					XlsProfileChooser aXlsProfileChooser = new XlsProfileChooser(itsTopFrame, aProfileNameList.toArray());
					aXlsProfileChooser.show(); //shows profile selection dialog
					int aSelectedProfileNo = aXlsProfileChooser.getChoseProfile();
					//if cancelled then return
					if(aSelectedProfileNo == -1){
						aXlsProfileChooser.dispose();
						return;
					} else {
						// The chooser index addresses the flattened list, which is filled in the
						// same iteration order as the displayed names, so both must be built in
						// the same loop.
						XlsData aXlsData = ((XlsData)aAllXlsDataList.get(aSelectedProfileNo));
						aMsProfileMap.clear();
						List aList = new ArrayList(1);
						aList.add(aXlsData);
						aMsProfileMap.put(new Integer(aXlsData.getParentNo()), aList);
					}
					aSLProgressBarDlg.setVisible(true);
				}
				if(aMsProfileMap == null && aFileFormat == 3){
					isSuccess = false;
					itsMSGLogFileList.add(aSelFileName);
				}
				// Error sheets are kept in batch loading always, but on single-file open only when
				// no profile was read; the size check runs only after the null check for format 3
				// has already failed the file.
				if (aFileFormat == 3 && !((XlsFileReader)aParser).getErrorSheetList().isEmpty() &&
						(isOpen||(aMsProfileMap.size() <= 0))){
					itsFileErrorSheetMap.put(aSelFileName, ((XlsFileReader)aParser).getErrorSheetList());
				}
				if(aFileFormat == 3 && !((XlsFileReader)aParser).getSheetNameNotAllowedList().isEmpty() &&
						(isOpen||(aMsProfileMap.size() <= 0))){
					itsErrorSheetNameMap.put(aSelFileName, ((XlsFileReader)aParser).getSheetNameNotAllowedList());
				}
				if(aMsProfileMap == null && (aFileFormat == 4 ||
						aFileFormat == 7)){
					isSuccess = false;
					itsMSGLogFileList.add(aDefaultPath.toString());
				}
				if(aMsProfileMap == null && aFileFormat == 10){
					isSuccess = false;
					itsMSGLogFileList.add(aDefaultPath.toString());
				}
				if(aMsProfileMap == null && aFileFormat == 9) {
					itsIsPKLSuccess = false;
					isSuccess = false;
					itsMSGLogFileList.add(aDefaultPath.toString());
				}
				// Profile numbers come from the highest existing or sort number plus this file's
				// index, so with a base of 40 the third file (index 2) gets 42; the numbers only
				// stay distinct while the base is read once per batch in the outer loop.
				aProfileNo = aMaxProfileNo + aFileIndex;
				if (aSLProgressBarDlg.getOption() == 2){
					return;// to stop the loading
				}
				if (isSuccess){
					if (aFileFormat == 3) {
						addToDatabase(aMsProfileMap, aFileFormat, isOpen?false:true, aSelFileName, aProfileNo);
					} else if(aFileFormat == 9) {
						// PKL profiles are saved only when the reader left nothing out; the rows
						// are collected, confirmed through LoadPKLProfilesDialog and the vector is
						// replaced afterwards so the next file starts empty.
						if(!itsIsAnyPKLProfileRemaining) {
							addPKLFileToDatabase(itsPKLProfileMap, aFileFormat);
							if(!itsProfileRowsVector.isEmpty()) {
								LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(itsTopFrame, itsProfileRowsVector);
								itsPKLProfileNoList = savePKLProfilesToDatabase((PDefaultTableModel)aDlg.getProfileTable().getModel(), aFileFormat);
								// Only non-empty lists of saved profile numbers are queued for the
								// tree, which is updated once at the end of the batch.
								if(itsPKLProfileNoList.size() > 0) {
									itsToBeAddedInTreePKLProfileNoListsList.add(itsPKLProfileNoList);
								}
								itsProfileRowsVector = new Vector(); // reinstantiating the vector again
							}
						}
					} else if(aFileFormat == 7) {
						updateT2DMSProfileMap(aMsProfileMap, aDefaultPath.getName(), aProfileNo);
					} else {
						addToDatabase(aMsProfileMap, aFileFormat, false, "", aProfileNo);
					}
					
					// The counter in the message counts successfully loaded files, not the file
					// index, so failed files are not counted.
					if(aFileIndex < itsMultipleFileArray.length) {
						aSLProgressBarDlg.setMessage("Loading " + itsAddedInDB++ + " out of " + itsMultipleFileArray.length + " files...");
					}
				}
				aMsProfileMap = null;
				aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
			} catch (Exception theException){
				theException.printStackTrace();
			}
			// Completion also runs when profiles were left out by the PKL limit, since the outer
			// loop stops loading further PKL files in that case.
			if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length ||
					itsIsAnyPKLProfileRemaining) {
				// The tree update disables the stop or close button so the dialog cannot be closed
				// while profiles are added.
				if(aFileFormat == 9 && (itsToBeAddedInTreePKLProfileNoListsList.size() > 0)) {
					aSLProgressBarDlg.disableStopOrCloseButton();
					aSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(itsToBeAddedInTreePKLProfileNoListsList);
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (aSLProgressBarDlg.getIsCheckBoxSelected()){
					aSLProgressBarDlg.dispose();
				} else {
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
		
		private List getPKLProfileNoList() {
			return itsPKLProfileNoList;
		}}

	/**
	 * Parses one mzData or mzXML file and adds its scan data, keyed by the file name without
	 * extension, to the shared map, and its full path to the shared list.
	 */
	private class ParseMZDataMZXMLClass implements Runnable {
		private File aDefaultPath;
		private Parser aParser;
		private int aFileFormat;
		private String aSelFileName;
		private SLProgressBarDlg aSLProgressBarDlg;
		private Map itsScanDataMap;
		private List itsFileNameList;

		public ParseMZDataMZXMLClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat,
				String theSelFileName, Map theScanDataMap, List theFileNameList) {
			aDefaultPath = theDefaultPath;
			aFileFormat = theFileFormat;
			aSelFileName = theSelFileName;
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsScanDataMap = theScanDataMap;
			itsFileNameList = theFileNameList;
		}

		public void run(){
			execute();
		}

		private void execute() {
			try {
				// Format 6 uses the mzData parser; any other format uses the mzXML parser for
				// format 5.
				if (aFileFormat == 6){
					aParser = ParserFactory.getParser(6);
					((MZDataFileParser)aParser).setSLProgressBarDlg(aSLProgressBarDlg);
					((MZDataFileParser)aParser).setIsMultiLoading(true);
				} else{
					aParser = ParserFactory.getParser(5);
					((MZXMLFileParser)aParser).setSGProgressBar(aSLProgressBarDlg);
					((MZXMLFileParser)aParser).setIsMultiLoading(true);
				}
				Map aScanDataMap = (Map)aParser.parse(aDefaultPath);
				// A stop requested during parsing drops this file's results and does not advance
				// the progress bar.
				if (aSLProgressBarDlg.getOption() == 2){
					return;// to stop the loading
				}
				// The selected files are parsed side by side, each counting itself once.
				synchronized (aSLProgressBarDlg) {
					itsScanDataMap.put(aSelFileName, aScanDataMap);
					itsFileNameList.add(aDefaultPath.toString());
					aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
				}
			}catch (Exception theException){
				theException.printStackTrace();
				synchronized (aSLProgressBarDlg) {
					itsScanDataMap.put(aSelFileName, null);
					aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
				}
			}
			// The dialog completes when every selected file has advanced the bar; a file that
			// threw counts too, and its null entry is reported as a file that cannot be loaded.
			if(aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length){
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage("Completed");
				aSLProgressBarDlg.setButtonTitle("Close");
				if (aSLProgressBarDlg.getIsCheckBoxSelected()){
					aSLProgressBarDlg.dispose();
				} else {
					aSLProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}}

    /**
     * This class will represent the parsing process for the Thermo raw files
     * It implements the runnable interface here
     */
    private class ParseThermoClass implements Runnable {
        private File aDefaultPath = null;
        /** Parser for file type specified **/
        private Parser aParser = null;
        /** Raw file format **/
        private int aFileFormat;
        /** Holds index of the file type **/
        private int aFileIndex = -1;
        /** Holds the integer value of the max profile number **/
        private int aMaxProfileNo = -1;
        /** File Name **/
        private String aSelFileName = null;
        /** Holds reference of progress bar window **/
        private SLProgressBarDlg aSLProgressBarDlg = null;

        /** holds the added profile/MS scan list **/
        private Map itsScanDataMap;
        /** holds the list of the processed raw file path **/
        private List itsFileNameList;

        /**
         * @param theSLProgressBarDlg
         * @param theDefaultPath
         * @param theFileFormat
         * @param theFileIndex
         * @param theMaxProfileNo
         * @param theSelFileName
         * @param theScanDataMap
         * @param theFileNameList
         */
        public ParseThermoClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath,
                                int theFileFormat, int theFileIndex, int theMaxProfileNo, String theSelFileName, Map theScanDataMap, List theFileNameList) {

            // fileFormat, fileIndex and maxProfileNo are stored here but never read by execute.
            aDefaultPath = theDefaultPath;
            aFileFormat = theFileFormat;
            aFileIndex = theFileIndex;
            aMaxProfileNo = theMaxProfileNo;
            aSelFileName = theSelFileName;
            aSLProgressBarDlg = theSLProgressBarDlg;
            itsScanDataMap = theScanDataMap;
            itsFileNameList = theFileNameList;
        }

        /**
         * Execute the code in a thread
         */
        public void run() {
            execute();
        }

        /**
         * Function responsible for parsing the Thermo Raw File
         */

        private void execute() {
            try {

                String aFileSep = System.getProperty("file.separator");

                String aUserDir = System.getProperty("user.dir");

                // The output folder is concatenated directly with the file name, so it is expected
                // to end with a separator already.
                String aOutputFileName = itsTopFrame.getOutputFolder() + aSelFileName + MenuBundle.getValue("TXT_EXTENTION");

                String aThermoExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") +
                        aFileSep + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep +
                        itsTopFrame.getThermoMSFileReaderExeName();

                // The input path and the output path are wrapped in quotes so that paths
                // containing spaces stay single arguments. The executable path is not quoted.
                String aCommand = aThermoExeName + " -getScansHeaders " + "\"" + aDefaultPath.getAbsolutePath() + "\"" + " -o " + "\"" + aOutputFileName + "\"";
                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                String aStr = "";
                // Reading the child's stdout until it closes makes this thread wait for the export
                // to finish before the text file is parsed; the lines themselves are discarded.
                // Only stdout is drained, so output on stderr is never read.
                while (((aStr = aBufferedReader.readLine()) != null)) {
                }

                // Parser type 12 reads the scan header text file written by the external reader.
                aParser = ParserFactory.getParser(12);

                // This name must match the -o argument above. Both use the output folder plus the
                // selected file name, with the extension from the bundle on one side and a literal
                // .txt on the other.
                String aScansListTxtFile = itsTopFrame.getOutputFolder() + aSelFileName + ".txt";
                Map aLCDParserMap = (Map) aParser.parse(new File(aScansListTxtFile));
                Map aScanDataMap = createThermoScanDataMap(aLCDParserMap);

                // When the dialog option is 2, the parsed data is neither stored nor counted, and
                // the scan list text file is left on disk.
                if (aSLProgressBarDlg.getOption() == 2) {
                    return;
                }

                // The scan data is keyed by the selected file name, so a second file with the same
                // name replaces the earlier entry, while the file list still gets both paths. The
                // files are parsed side by side, each counting itself once under the dialog's lock.
                synchronized (aSLProgressBarDlg) {
                    itsScanDataMap.put(aSelFileName, aScanDataMap);
                    itsFileNameList.add(aDefaultPath.toString());
                    aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
                }

                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists()) {
                    aFileToBeDeleted.delete();
                }

            } catch (Exception theException) {
                theException.printStackTrace();
                synchronized (aSLProgressBarDlg) {
                    itsScanDataMap.put(aSelFileName, new LinkedHashMap());
                    aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);
                }
            }
            // This check runs even after an exception or an early return, so the dialog is
            // finished only when the progress value equals the number of selected files. A file
            // that fails counts too, and its empty entry is reported as a file that cannot be
            // loaded.
            if (aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                aSLProgressBarDlg.setProgressBarFinite();
                aSLProgressBarDlg.setMessage("Completed");
                aSLProgressBarDlg.setButtonTitle("Close");
                if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                    aSLProgressBarDlg.dispose();
                } else {
                    aSLProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }}

    /**
     * This class will represent the parsing process for the Waters raw files
     */
    private class ParseWatersRawClass {
        private File defaultPathFile;
        /** Parser for file type specified **/
        private Parser parser;
        /** Raw file format **/
        private int fileFormat;
        /** Holds index of the file type **/
        private int fileIndex = -1;
        /** Holds the integer value of the max profile number **/
        private int maxProfileNo = -1;
        /** File Name **/
        private String selFileName;
        /** Holds reference of progress bar window **/
        private SLProgressBarDlg sLProgressBarDlg;

        /** Holds the FunctionMap values when reading Water Raw files **/
        private Map functionMap;

        private int totalScanCount;

        private boolean isWaterQqQRawFile;

        /**
         * @param theSLProgressBarDlg
         * @param theDefaultPath
         * @param theFileFormat
         * @param theFileIndex
         * @param theMaxProfileNum
         * @param theSelFileName
         * @param theFunctionMap
         * @param theIsWaterQqQRawFile
         */
        private ParseWatersRawClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNum, String theSelFileName, Map theFunctionMap, boolean theIsWaterQqQRawFile) {

            defaultPathFile = theDefaultPath;
            fileFormat = theFileFormat;
            fileIndex = theFileIndex;
            maxProfileNo = theMaxProfileNum;
            selFileName = theSelFileName;
            sLProgressBarDlg = theSLProgressBarDlg;
            functionMap = theFunctionMap;
            isWaterQqQRawFile = theIsWaterQqQRawFile;
        }


        /**
         * Function responsible for parsing the Waters Raw File
         */

        private void execute() {
            try {

                String aFileSeparator = System.getProperty("file.separator");

                String aUserDir = System.getProperty("user.dir");

                String aOutputFileName = itsTopFrame.getOutputFolder() + selFileName + MenuBundle.getValue("TXT_EXTENTION");

                String aWatersExeFileName = itsTopFrame.getWatersExeFileName();

                String aWatersQqQExeFileName = aUserDir + aFileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") +
                        aFileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSeparator +
                        aWatersExeFileName;

                String aCommand = "";

                if (isWaterQqQRawFile) {

                    // The parent folder is quoted separately from the file name, and a doubled
                    // separator is added inside the quotes. The trailing argument, QqQ here and
                    // Others below, is the only difference between the two commands.
                    aCommand = aWatersQqQExeFileName + " -getScansHeaders " + "\"" + defaultPathFile.getParent() + aFileSeparator + aFileSeparator + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + aOutputFileName + "\"" + " QqQ";

                } else {

                    aCommand = aWatersQqQExeFileName + " -getScansHeaders " + "\"" + defaultPathFile.getParent() + aFileSeparator + aFileSeparator + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + aOutputFileName + "\"" + " Others";

                }


                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                String aStr = "";
                while (((aStr = aBufferedReader.readLine()) != null)) {
                }

                // Parser type 16 is cast to WatersRawFileHeaderParser. Any other parser type here
                // would throw a ClassCastException, which the catch below only prints.
                parser = ParserFactory.getParser(16);
                ((WatersRawFileHeaderParser) parser).setIsWaterQqQRawFile(itsTopFrame.isWatersQqQFile());

                String aScansListTxtFile = itsTopFrame.getOutputFolder() + selFileName + ".txt";
                Map aLCDParserMap = (Map) parser.parse(new File(aScansListTxtFile));
                functionMap.put(selFileName, aLCDParserMap);

                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists()) {
                    aFileToBeDeleted.delete();
                }


                // This check comes after the data is stored in the function map and the text file
                // is deleted, so with option 1 or 2 the results are still kept; only the progress
                // increment and the completion handling are skipped.
                if (sLProgressBarDlg.getOption() == 2 || sLProgressBarDlg.getOption() == 1) {
                    return;
                }
                sLProgressBarDlg.setProgressBarValue(sLProgressBarDlg.getProgressBarValue() + 1);
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            if (sLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                sLProgressBarDlg.setProgressBarFinite();
                sLProgressBarDlg.setMessage("Completed");
                sLProgressBarDlg.setButtonTitle("Close");
                if (sLProgressBarDlg.getIsCheckBoxSelected()) {
                    sLProgressBarDlg.dispose();
                } else {
                    sLProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }}

    /**
     * This class will represent the parsing process for the LCD raw files
     */
    private class ParseLcdClass {
        private File defaultPathFile;
        /** Parser for file type specified **/
        private Parser parser;
        /** Raw file format **/
        private int fileFormat;
        /** Holds index of the file type **/
        private int fileIndex = -1;
        /** Holds the integer value of the max profile number **/
        private int maxProfileNo = -1;
        /** File Name **/
        private String selFileName;
        /** Holds reference of progress bar window **/
        private SLProgressBarDlg sLProgressBarDlg;

        /** Holds the EventMap values when reading Lcd Raw files **/
        private Map eventMap;

        /**
         * @param theSLProgressBarDlg
         * @param theDefaultPath
         * @param theFileFormat
         * @param theFileIndex
         * @param theMaxProfileNum
         * @param theSelFileName
         * @param theEventMap
         */
        private ParseLcdClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNum, String theSelFileName, Map theEventMap) {

            defaultPathFile = theDefaultPath;
            fileFormat = theFileFormat;
            fileIndex = theFileIndex;
            maxProfileNo = theMaxProfileNum;
            selFileName = theSelFileName;
            sLProgressBarDlg = theSLProgressBarDlg;
            eventMap = theEventMap;

        }


        /**
         * Function responsible for parsing the LCD Raw File
         */

        private void execute() {
            try {

                String aFileSeparator = System.getProperty("file.separator");

                String aUserDir = System.getProperty("user.dir");

                String aOutputFileName = itsTopFrame.getOutputFolder() + selFileName + MenuBundle.getValue("TXT_EXTENTION");

                String aDataPath = aUserDir + aFileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") +
                        aFileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSeparator +
                        MenuBundle.getValue("LCD_EXE_NAME");

                String aCommand = aDataPath + " -getScansHeaders " + "\"" + defaultPathFile.getAbsolutePath() + "\"" + " -o " + "\"" + aOutputFileName + "\"";
                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                String aStr = "";
                while (((aStr = aBufferedReader.readLine()) != null)) {
                }

                // Parser type 15 reads the scan header text file written by the LCD executable.
                parser = ParserFactory.getParser(15);

                String aScansListTxtFile = itsTopFrame.getOutputFolder() + selFileName + ".txt";
                Map aLCDParserMap = (Map) parser.parse(new File(aScansListTxtFile));
                eventMap.put(selFileName, aLCDParserMap);

                // This check comes after the event map is filled but before the text file is
                // deleted, so with option 1 or 2 the data is kept and the text file stays in the
                // output folder.
                if (sLProgressBarDlg.getOption() == 2 || sLProgressBarDlg.getOption() == 1) {
                    return;
                }
                sLProgressBarDlg.setProgressBarValue(sLProgressBarDlg.getProgressBarValue() + 1);
                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists()) {
                    aFileToBeDeleted.delete();
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            if (sLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                sLProgressBarDlg.setProgressBarFinite();
                sLProgressBarDlg.setMessage("Completed");
                sLProgressBarDlg.setButtonTitle("Close");
                if (sLProgressBarDlg.getIsCheckBoxSelected()) {
                    sLProgressBarDlg.dispose();
                } else {
                    sLProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }}

    /**
     * This class will represent the delete process for the selected profile node
     * It implements the runnable interface here
     */
    private class SLDelProgressBarClass implements Runnable {
        /** single instance of SLProgressBarDlg to show the delete process.**/
        private SLProgressBarDlg aSLProgressBarDlg;
        private int aSelectedNodeNumber;
        private ProfileTreeNode aSelectedNode;
        private String aFileType;

        /**
         * @param theSLProgressBarDlg
         * @param theSelNodeNo
         * @param theSelectedNode
         * @param theFileType
         */
        public SLDelProgressBarClass(SLProgressBarDlg theSLProgressBarDlg,
                                     int theSelNodeNo, ProfileTreeNode theSelectedNode, String theFileType) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aSelectedNodeNumber = theSelNodeNo;
            aSelectedNode = theSelectedNode;
            aFileType = theFileType;
        }

        /**
         * Execute the code in a thread
         */
        public void run() {
            execute();
        }

        /**
         * Deletes the selected profile node, its children and their stored details.
         */
        private void execute() {
            try {

                // The total is read before anything is deleted. When it is zero, only the tree
                // node is removed and no database rows are touched.
                int aTotalProfiles = itsProfileModule.getTotalPrjMSProfiles();
                boolean aIsAverageFile = false;
                boolean aIsAgilentFile = false;

                // The file type is compared with bundle values. A type that matches neither value
                // gets only the common deletions.
                if (aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) // Avg file
                {
                    aIsAverageFile = true;
                } else if (aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) // Cef file
                {
                    aIsAgilentFile = true;
                }
                // The parent folder name is fetched before any deletion, because the child and
                // node detail deletions below both need it.
                String aParentName = ((MSProfileModule) itsProfileModule).fetchParentFolderNameForDeleting(aSelectedNode.
                        getProfileNumber());

                if (aSelectedNode.getChildCount() > 0) {
                    // getChildCount is evaluated on every pass, but the tree node is removed only
                    // after this loop, so the child indexes stay stable while the loop runs.
                    for (int i = 0; i < aSelectedNode.getChildCount(); i++) {
                        ProfileTreeNode aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);
                        Utility.deleteMSProfileNodeProfileDetails(aChildNode.getProfileNumber(), aParentName);
                        ((MSProfileModule) itsProfileModule).delete(aChildNode.getProfileNumber(), aChildNode.getProfileName());
                        ((MSProfileModule) itsProfileModule).deleteSearchParameters(aChildNode.getProfileNumber());

                        if (aIsAverageFile) {
                            ((MSProfileModule) itsProfileModule).deleteAverageProfileDetails(aChildNode.getProfileNumber());
                        }
                    }

                }

                // The node is removed from the tree before the selected frame is closed and its
                // database rows are deleted.
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
                if (aTotalProfiles > 0) {
                    itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                    Utility.deleteMSProfileNodeProfileDetails(aSelectedNodeNumber, aParentName);
                    ((MSProfileModule) itsProfileModule).delete(aSelectedNodeNumber, aSelectedNode.getProfileName());
                    ((MSProfileModule) itsProfileModule).deleteSearchParameters(aSelectedNodeNumber);

                    if (aIsAverageFile) {
                        ((MSProfileModule) itsProfileModule).deleteAverageProfileDetails(aSelectedNodeNumber);
                    } else if (aIsAgilentFile) {
                        // The Agilent file info is shared by every profile with the same parent
                        // name. It is deleted only when no profiles of this file type remain under
                        // that parent, which is why the count is taken after this profile's own
                        // deletion.
                        int aCEFParentNameProfilesCount = ((MSProfileModule) itsProfileModule).
                                getParentNameProfilesCount(aSelectedNode.getParentName(), aFileType);
                        if (aCEFParentNameProfilesCount == 0) {
                            ((MSProfileModule) itsProfileModule).deleteAgilentFileInfo(aSelectedNode.getParentName());
                        }
                    }
                }
            } catch (SQLException theException) {
                theException.printStackTrace();
            }
            // The scan details map file is updated even when a SQLException stopped the deletion
            // part way through.
            Utility.updateProfileScanDetailsMapFile();
            // A delete run always ends the dialog, with no progress count to check.
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage("Completed");
            aSLProgressBarDlg.setButtonTitle("Close");
            if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
            } else {
                aSLProgressBarDlg.enableStopOrCloseButton();
            }

        }}

	
	private class SLDelFolderProgressBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private DefaultMutableTreeNode aSelectedNode;
		
		public SLDelFolderProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, DefaultMutableTreeNode theSelectedNode)
		{
			aSLProgressBarDlg = theSLProgressBarDlg;
			aSelectedNode = theSelectedNode;
		}
		
		public void run()
		{
			execute();
		}
		
		private void execute()
		{
			try
			{
				String aFileType = "";
				String aParentName = "";
				if(aSelectedNode instanceof DefaultMutableTreeNode && aSelectedNode.getLastLeaf() instanceof ProfileTreeNode)
				{
					aFileType = ((MSProfileModule)itsProfileModule).getFileType(((ProfileTreeNode)aSelectedNode.getLastLeaf()).getProfileNumber());
				}
				if(aSelectedNode.getChildCount() > 0)
				{
					// A single child with profile number -1 stands for a group, so the real
					// profile numbers are fetched from the module by parent, sheet and type
					// instead of from the tree.
					if(aSelectedNode.getChildCount() == 1 && aSelectedNode.getChildAt(0) instanceof ProfileTreeNode &&((ProfileTreeNode)aSelectedNode.getChildAt(0)).getProfileNumber() == -1)
					{
						ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(0);
						List aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aChildNode.getParentName(), aChildNode.getSheetName(), aChildNode.getProfileType());
						// Index 0 is read without a size check, so an empty list throws here and
						// skips every delete in this branch.
						aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting((Integer)aToDelChildProfileNoList.get(0));
						// The file type from the last leaf wins; the first listed profile is only
						// asked when that came back blank.
						if(aFileType.trim().length() == 0)
							aFileType = ((MSProfileModule)itsProfileModule).getFileType((Integer)aToDelChildProfileNoList.get(0));
						for(int i = 0; i < aToDelChildProfileNoList.size(); i ++)
						{
							int aProfileNoToDel = ((Integer)aToDelChildProfileNoList.get(i)).intValue();
							String aProfileName = ((MSProfileModule)itsProfileModule).getProfileName(aProfileNoToDel);
							Utility.deleteMSProfileNodeProfileDetails(aProfileNoToDel, aParentName);
							((MSProfileModule)itsProfileModule).delete(aProfileNoToDel, aProfileName);
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
							if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
							{
								((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
							}
							itsTopFrame.getLipidManager().getLipidModule().deleteMSDataSearchResults(aProfileNoToDel);
							itsTopFrame.getLipidManager().getLipidModule().deleteMSMSDataSearchResults(aProfileNoToDel);					
							itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
							itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
							// An open window whose title matches the deleted profile name is
							// closed so it does not show removed data.
							if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aProfileName))
							{
								itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
							}
						}
					}
					else
					{
						// The parent folder name is read from the first child only and reused for
						// every child and grandchild below.
						if(aSelectedNode.getChildAt(0) instanceof ProfileTreeNode)
						{
							aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(((ProfileTreeNode)aSelectedNode.getChildAt(0)).getProfileNumber());
						}
						for(int i = 0; i < aSelectedNode.getChildCount(); i ++)
						{
							if(aSelectedNode.getChildAt(i) instanceof ProfileTreeNode)
							{
								ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(i);
								if(aChildNode.getChildCount() > 0)
								{
									for(int j = 0; j < aChildNode.getChildCount(); j ++)
									{
										// Grandchildren are cast straight to ProfileTreeNode; any
										// other node type throws and stops the rest of the
										// deletion.
										ProfileTreeNode aSubChildNode = (ProfileTreeNode)aChildNode.getChildAt(j);
										Utility.deleteMSProfileNodeProfileDetails(aSubChildNode.getProfileNumber(), aParentName);
										((MSProfileModule)itsProfileModule).delete(aSubChildNode.getProfileNumber(), aSubChildNode.getProfileName());
										((MSProfileModule)itsProfileModule).deleteSearchParameters(aSubChildNode.getProfileNumber());
										if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
										{
											((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aSubChildNode.getProfileNumber());
										}
										if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aSubChildNode.getProfileName()))
										{
											itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
										}
									}
								}
								Utility.deleteMSProfileNodeProfileDetails(aChildNode.getProfileNumber(), aParentName);
								((MSProfileModule)itsProfileModule).delete(aChildNode.getProfileNumber(), aChildNode.getProfileName());
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildNode.getProfileNumber());
								if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
								{
									((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aChildNode.getProfileNumber());
								}
								
								if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aChildNode.getProfileName()))
								{
									itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
								}
								
							}
						}
					}
				}
				
				// Agilent file info is keyed by the selected node's text, not by profile number.
				if(aFileType.trim().equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					((MSProfileModule)itsProfileModule).deleteAgilentFileInfo(aSelectedNode.toString());
				}
				// The tree node is removed only after all store deletes succeed; an exception
				// earlier leaves the node in the tree.
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// These steps run even after an exception, so the dialog always ends in the completed
			// state.
			Utility.updateProfileScanDetailsMapFile();
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage("Completed");
			aSLProgressBarDlg.setButtonTitle("Close");
			// With the box ticked the dialog closes itself; otherwise the user must press Close.
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
				aSLProgressBarDlg.dispose();
			else
				aSLProgressBarDlg.enableStopOrCloseButton();
		}}
	
	private class SLDelLCMSDataAnalysisNodeProgressBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private LCMSDataAnalysisTreeNode aSelectedNode;
		private boolean isFillGapOptionSelected = false;
		private List<Integer> itsMSMSProfileNoListToBeDeleted;
		
		public SLDelLCMSDataAnalysisNodeProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedNode, boolean isFillGapOtion, List<Integer>theMSMSProfileNoListToBeDeleted)
		{			
			aSLProgressBarDlg = theSLProgressBarDlg;
			aSelectedNode = theSelectedNode;
			isFillGapOptionSelected = isFillGapOtion;
			itsMSMSProfileNoListToBeDeleted = theMSMSProfileNoListToBeDeleted;
		}
		
		public void run()
		{
			execute();
		}
		
		private void execute()
		{
			try
			{
				if(aSelectedNode.getChildCount() > 0)
				{
					if(aSelectedNode.getChildCount() == 1 && aSelectedNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode)
					{
						LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(0);
						// Index 1 of this list is read as the file type, so it must hold at least
						// two entries.
						List aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aCIDNode.getParentProfileNo());
						String aFileType = aProfileTypeFileTypeList.get(1).toString();
						List aToDelChildProfileNoList = null;
						// A normal delete takes all profiles under the parent with this file type;
						// fill gap takes the selected node's child profiles of kind 17.
						if(isFillGapOptionSelected == false)
						{
						    aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aCIDNode.getParentName(),aFileType);
						}
						else
						{
							aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aSelectedNode.getLCMSDataAnalysisNodeNumber(), 17);
						}
						for(int i = 0; i < aToDelChildProfileNoList.size(); i ++)
						{
							int aProfileNoToDel = ((Integer)aToDelChildProfileNoList.get(i)).intValue();
							
							if(isFillGapOptionSelected == true)
							{
								List<Integer> aToDelMSMSProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aProfileNoToDel, 17);
								// In fill gap mode the MS/MS children are only gathered into the
								// caller's list for later deletion, not deleted here.
								itsMSMSProfileNoListToBeDeleted.addAll(aToDelMSMSProfileNoList);
								// In fill gap mode the selected node's own profile is kept, so it
								// is skipped after its children are gathered.
								if(aSelectedNode.getProfileNumber() == aProfileNoToDel)
								{
									continue;
								}
							}
							((MSProfileModule)itsProfileModule).delete(aProfileNoToDel);
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
							itsTopFrame.getLipidManager().getLipidModule().deleteMSDataSearchResults(aProfileNoToDel);
							itsTopFrame.getLipidManager().getLipidModule().deleteMSMSDataSearchResults(aProfileNoToDel);					
							itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
							itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);							
						}
					}
					else
					{
						for(int i = 0; i < aSelectedNode.getChildCount(); i ++)
						{
							if(aSelectedNode.getChildAt(i) instanceof LCMSDataAnalysisTreeNode)
							{
								LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(i);
								if(aCIDNode.getChildCount() > 0)
								{
									for(int j = 0; j < aCIDNode.getChildCount(); j ++)
									{
										LCMSDataAnalysisTreeNode aMSMSNode = (LCMSDataAnalysisTreeNode)aCIDNode.getChildAt(j);
										if(isFillGapOptionSelected == false)
										{
											((MSProfileModule)itsProfileModule).delete(aMSMSNode.getProfileNumber());
											((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode.getProfileNumber());
											itsTopFrame.getLipidManager().getLipidModule().deleteMSMSDataSearchResults(aMSMSNode.getProfileNumber());					
											itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode.getProfileNumber());
											itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode.getProfileNumber());
										
											if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aMSMSNode.toString()))
											{
												itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
											}
										}
										else
										{
											itsMSMSProfileNoListToBeDeleted.add(aMSMSNode.getProfileNumber());
										}
									}
								}								
								// The selected node's own profile is kept in fill gap mode, so a
								// child sharing its number is left alone.
								if(isFillGapOptionSelected == false || (aSelectedNode.getProfileNumber() != aCIDNode.getProfileNumber()))
								{
									((MSProfileModule)itsProfileModule).delete(aCIDNode.getProfileNumber());
									((MSProfileModule)itsProfileModule).deleteSearchParameters(aCIDNode.getProfileNumber());
									itsTopFrame.getLipidManager().getLipidModule().deleteMSDataSearchResults(aCIDNode.getProfileNumber());
									itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aCIDNode.getProfileNumber());
									itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aCIDNode.getProfileNumber());		
								
									// Windows are only closed in a normal delete, since fill gap
									// keeps the selected profile.
									if(isFillGapOptionSelected == false && TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aCIDNode.toString()))
									{
										itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
									}
								}
							}
						}
					}
				}
				// Fill gap keeps the selected profile row but still clears its search parameters
				// and peak list data below.
				if(isFillGapOptionSelected == false)
				{
					((MSProfileModule)itsProfileModule).delete(aSelectedNode.getProfileNumber());					
				}
				((MSProfileModule)itsProfileModule).deleteSearchParameters(aSelectedNode.getProfileNumber());
				int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aSelectedNode.getProfileNumber());
				// The result of this lookup is not used.
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aPeakListID);
				// This stays false because the result of the check two lines down is not stored,
				// so the peak list delete always treats the data point file as not shared.
				boolean isDataPointFileRealtedToOtherPeakList = false;
				int aDataPointFileId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointIDForPeakListID(aPeakListID);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().isPeakListRelatedToOtherPeaklist(aPeakListID, aDataPointFileId);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().delete(aPeakListID, isDataPointFileRealtedToOtherPeakList, isFillGapOptionSelected);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aSelectedNode.getProfileNumber());
				// Fill gap leaves the node in the tree, because its profile still exists.
				if(isFillGapOptionSelected == false)
				    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage("Completed");
			aSLProgressBarDlg.setButtonTitle("Close");
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
				aSLProgressBarDlg.dispose();
			else
				aSLProgressBarDlg.enableStopOrCloseButton();
		}}

	/**
	 * @param theMultipleFileArray the itsMultipleFileArray to set
	 */
	public void setMultipleFileArray(File[] theMultipleFileArray) {
		itsMultipleFileArray = theMultipleFileArray;
	}
	
	/**
	 * @param theWiffFileName the itsWiffFileName to set
	 */
	public void setWiffFileName(String theWiffFileName) {
		this.itsWiffFileName = theWiffFileName;
	}

	/**
	 * @return the itsWiffFileName
	 */
	public String getWiffFileName() {
		return itsWiffFileName;
	}
	
	/**
	 * @param theRelIntensity the itsRelIntensity to set
	 */
	private void setRelIntensity(float theRelIntensity) {
		itsRelIntensity = theRelIntensity;
	}

	/**
	 * This method is used to check whether the current profiles to be loaded exceed the max count or not
	 */
	public boolean checkProfileLoaded(int theCount)
	{
		try
		{
			// The highest profile number stands in for the count of loaded profiles. For example,
			// a highest number of 95, plus 10 new ones, gives 105, which is checked against the
			// limit.
			int aCount = itsProfileModule.getMaxProfileNumber();
			aCount = aCount + theCount;
			// Returns true when the limit would be exceeded, and also when the lookup fails, so a
			// store error blocks loading.
			if( aCount <= TopFrame.MAX_PROFILES_LOAD_COUNT)
			{
		        return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * This method is used to get the total number of profiles loaded
	 */
	public int getTotalProfilesLoaded()
	{
		try
		{
			// On failure this reports 0 profiles loaded.
			return itsProfileModule.getMaxProfileNumber();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return 0;
	}
	
	private void addToRowVector(Map theNewProfileMap, int theProfileNo, int theFileFormat)
	{		
		// One row vector is shared across every iteration, so each map entry appends another eight
		// cells to the same row and that row is added again each time.
		Vector aRowVector = new Vector();
		Vector aMByZIntensityVctr = null;		
		String aProfileName = "";
		double aPrecursorIonMZ = 0;
		for(int i = 0; i < theNewProfileMap.size(); i ++)
		{						 
			// Rows are looked up by the keys "1", "2" … up to the map size, so the map's keys must
			// be those strings or this fails with a null vector.
			aMByZIntensityVctr = (Vector)theNewProfileMap.get((i + 1) + "");
			aPrecursorIonMZ = 0;
			aProfileName = aMByZIntensityVctr.get(2).toString();

			// Format 4 never takes a precursor m/z, so its rows get empty m/z cells and a false
			// flag.
			if(theFileFormat != 4 && aMByZIntensityVctr.size() > 3)
			{
				aPrecursorIonMZ = ((Double)aMByZIntensityVctr.get(3)).doubleValue();
			}
			aRowVector.add(aProfileName);
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");
			// Only format 7 marks a row by whether a positive precursor m/z is present; every
			// other format always gets false here.
			if(theFileFormat == 7)
			{
				if(aPrecursorIonMZ > 0)
				{
					aRowVector.add(new Boolean(true));
				}
				else
				{
					aRowVector.add(new Boolean(false));
				}
			}
			else
				aRowVector.add(new Boolean(false));
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");
			aRowVector.add(new Integer(theProfileNo));
			// The whole source map is stored as the last cell, so later edits to that map show
			// through this row.
			aRowVector.add(theNewProfileMap);
			itsProfileRowsVector.add(aRowVector);			
		}
	}
	//This method is used to add T2D profiles
	private void addToT2DRowVector(Map theNewProfileMap, int theProfileNo, String theSelFileName)
	{
		// One row vector is shared across every iteration, so each map entry appends another nine
		// cells to the same row and that row is added again each time.
		Vector aRowVector = new Vector();
		Vector aMByZIntensityVctr = null;		
		String aProfileName = "";
		double aPrecursorIonMZ = 0;
		// Rows are looked up by the keys "1", "2" … up to the map size, so the map's keys must be
		// those strings or this fails with a null vector.
		for(int i = 0; i < theNewProfileMap.size(); i ++)
		{						 
			aMByZIntensityVctr = (Vector)theNewProfileMap.get((i + 1) + "");
			aPrecursorIonMZ = 0;
			aProfileName = aMByZIntensityVctr.get(2).toString();

			if(aMByZIntensityVctr.size() > 3)
			{
				aPrecursorIonMZ = ((Double)aMByZIntensityVctr.get(3)).doubleValue();
			}
			aRowVector.add(aProfileName);
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");			
			if(aPrecursorIonMZ > 0)
			{
				aRowVector.add(new Boolean(true));
			}
			else
			{
				aRowVector.add(new Boolean(false));
			}
			if(aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");
			aRowVector.add("");
			aRowVector.add(new Integer(theProfileNo));
			aRowVector.add(theNewProfileMap);
			aRowVector.add(theSelFileName);
			itsProfileRowsVector.add(aRowVector);			
		}
	}     
    /**
     * This method is used to add PKL Data Into Row Vector
     * @param theNewProfileMap -> Map Object that contains PKL and profile name.
     */
    private void addPKLDataToRowVector(Map theNewProfileMap) {
        
        Vector aRowVector = null;
        Vector aPKLFileDataAndNameVector = null;
        String aProfileName = "";
        PKLFileData aPKLFileData = new PKLFileData();
        double aPrecursorIonMZ = 0D;
        int aChargeState = 0;
        
        for (int i = 0; i < theNewProfileMap.size(); i++) {

            //reset reference of Vector
            aRowVector = new Vector();

            // Keys are the 1-based row position as a string, for example "1", "2", "3" for a map
            // of size 3; a map whose keys are not exactly this sequence gives a null vector here
            // and fails on the get below.
            aPKLFileDataAndNameVector = (Vector)theNewProfileMap.get(new Integer(i+1).toString());

            // reset reference of variables.
            aPrecursorIonMZ = 0D;
            aChargeState = 0;

            // create new TreeMap to hold current PKLFileData object.
            Map aNewProfileMap = new TreeMap();
            // Each row gets its own single-entry map, so the save step later reads exactly one PKL
            // object per table row from column 6.
            aNewProfileMap.put(new Integer(i+1).toString(), aPKLFileDataAndNameVector);

            aPKLFileData = (PKLFileData)aPKLFileDataAndNameVector.get(0);
            aProfileName = (aPKLFileDataAndNameVector.get(1)).toString();

            aPrecursorIonMZ = aPKLFileData.getPrecursorMZ();
            aChargeState = aPKLFileData.getChargeState();

            //Added in lineVector
            aRowVector.add(aProfileName);

            //Adding default values for precursor ION M/Z field.
            if (aPrecursorIonMZ != 0D) {
                // A precursor m/z or charge state of zero is shown as an empty cell rather than as
                // "0.0" or "0".
                aRowVector.add(new Double(aPrecursorIonMZ).toString());
            } else {
                aRowVector.add("");
            }

            //Adding default values for charge state field.
            if (aChargeState != 0) {
                aRowVector.add(Integer.toString(aChargeState));
            } else {
                aRowVector.add("");
            }

            //Adding default values for Is MSMS Level field.
            if (i == 0) {
                //MS Level.
                aRowVector.add(new Boolean(false));
            } else {
                //MSMS Level.
                aRowVector.add(new Boolean(true));
            }

            //Adding default values for from precursor ION M/Z field.
            if (aPrecursorIonMZ != 0D) {
                aRowVector.add(new Double(aPrecursorIonMZ).toString());
            } else {
                aRowVector.add("");
            }

            //Adding default values for from charge state field.
            if (aChargeState != 0) {
                aRowVector.add(Integer.toString(aChargeState));
            } else {
                aRowVector.add("");
            }
            
            //Adding Map object that contains PKL object and profile name to Vector.
            aRowVector.add(aNewProfileMap);

            //Addes row Vector in itsProfileRowsVector;
            itsProfileRowsVector.add(aRowVector);

        }

    }
    
    /**
     * This method is used to add XLS profile rows into Row Vector
     * @param theProfileMap -> Map Object that maps sheet number to its list of XlsData objects.
     * @param theSelFileName -> selected File name.
     */
    private void addXlsRowVector(Map theProfileMap, String theSelFileName) {

        try {
            // Sheet numbers are visited in the key order of the given map; the check below can
            // never be true inside this loop.
            List aSheetNoList = new ArrayList(theProfileMap.keySet());
            ArrayList aChildXlsDataObjList = null;
            XlsData aChildXlsDataObj = null;

            Vector aRowVector = null;
            Integer aParentSheetNo;

            for (int i = 0; i < aSheetNoList.size(); i++) {
                aParentSheetNo = (Integer) aSheetNoList.get(i);

                if (i >= aSheetNoList.size()) {
                    return;
                }

                aChildXlsDataObjList = (ArrayList) theProfileMap.get(aParentSheetNo);

                for (int aCount = 0; aCount < aChildXlsDataObjList.size(); aCount++) {
                    aChildXlsDataObj = (XlsData) aChildXlsDataObjList.get(aCount);
                    //reset reference of Vector
                    aRowVector = new Vector();

                    //Added in lineVector
                    aRowVector.add(theSelFileName +
                                   "_" + aChildXlsDataObj.getProfileName());

                    //Adding default values for precursor ION M/Z field.
                    aRowVector.add("");

                    //Adding default values for charge state field.
                    aRowVector.add("");

                    //Adding default values for Is MSMS Level field.
                    aRowVector.add(new Boolean(false));

                    //Adding default values for from precursor ION M/Z field.
                    aRowVector.add("");

                    //Adding default values for from charge state field.
                    aRowVector.add("");

                    //Adding profile Map object to Vector.
                    aRowVector.add(theProfileMap);
                    //Adding XlsData object to vector.
                    aRowVector.add(aChildXlsDataObj);
                    //Addes row Vector in itsProfileRowsVector;
                    itsProfileRowsVector.add(aRowVector);
                }
            }
        } catch (Exception theException) {
           // Any failure, such as a sheet value that is not an ArrayList, stops adding rows, but
           // the rows added so far stay in itsProfileRowsVector.
           theException.printStackTrace();
        }
    }
        
    /**
     * This method is used to Save loaded profiles into database.
     * @param theTableModel
     * @param theFileFormat
     */
    private void saveProfilesToDatabase(PDefaultTableModel theTableModel,int theFileFormat,
                                        LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams) {
        //Create Progress Bar Object.
        SLProgressBarDlg aSLProgressBarDlg =
                new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOADING_PROFILES_DLG_TITLE"),
                                     "Loading 1 out of " + theTableModel.getRowCount() +
                                     " profiles..." );
        //create instance of LoadProfilesTrhead Object that implements Runnable interface
        LoadProfilesThread aSLSProgBarObj =
                new LoadProfilesThread(theTableModel, theFileFormat,aSLProgressBarDlg,theLoadScansSpecifyRangeParams);
        //Create instance of thread class and pass runnable(aSLSProgBarObj) object to start thread.
        Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
        //Start Thread
        aSelProgBarThread.start();        
        
        //Change the status bar message
        itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILES_STATUS"));
        //Display Progress Bar Dialog
        aSLProgressBarDlg.showSLProgressBarDlg();
        // The status text is reset only after showSLProgressBarDlg returns, which assumes that
        // call blocks until loading is done.
        itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
    }
    
    /**
     * This method is used to save PKL profiles into database.
     * @param theTableModel
     * @param theFileFormat
     */
    private List savePKLProfilesToDatabase(PDefaultTableModel theTableModel, int theFileFormat) {
        List aSuccessfullyAddedPKLProfileNoList = new ArrayList();
        try {
            // The next profile number is based on the larger of the last profile number and the
            // last sort profile number, so new profiles do not collide with either sequence.
            int aLastProfileNo = ((MSProfileModule) itsProfileModule).lastProfileNo();           
            int aLastSortProfileNo = ((MSProfileModule) itsProfileModule).getLastSortProfileNo();
            int aProfilesCount = theTableModel.getRowCount();

            
            int aMSLevel = 1;
            boolean aIsMSMSLevel = false;
            int aSuccessfullyAddedProfileNo = 0;
            
            if (aLastSortProfileNo > aLastProfileNo) {
                aLastProfileNo = aLastSortProfileNo;
            }
            
            // A value of -1 means the database holds no profiles yet; it is moved to 0 so
            // numbering starts from there.
            if (aLastProfileNo == -1) {
                //set to zero(if there are not any profile present in database).
                aLastProfileNo++;
            }

            Map aNewProfileMap = null;
            Set aNewProfileMapKeySet = null;
            Iterator aNewProfileMapKeyIterator = null;
            boolean isStreamOpen = false;
            //This is used for PKL File format.
            List aRejectedPrecursorMByZList = new ArrayList();
            for (int i = 0; i < aProfilesCount; i++) {
                // extract each map Object from tablemodel at column no. 6
                aNewProfileMap = (Map) theTableModel.getValueAt(i, 6);

                aNewProfileMapKeySet = aNewProfileMap.keySet();
                aNewProfileMapKeyIterator = aNewProfileMapKeySet.iterator();

                aIsMSMSLevel = ((Boolean) theTableModel.getValueAt(i, 3)).booleanValue();

                if (aIsMSMSLevel) {
                    aMSLevel = 2;
                } else {
                    aMSLevel = 1;
                }

                // The map is already dereferenced above to get its key set, so a null map in
                // column 6 throws before this check and ends the whole save through the catch
                // below.
                if (aNewProfileMap != null) {
                    //For PKL File.
                    //add precursor ion M\z, charge state , MSlevel into String Vector.    
                    //From Precursor ion M/z as primary key
                    String aPrecursorIonMz = (String) theTableModel.getValueAt(i, 1);
                    String aChargeState = (String) theTableModel.getValueAt(i, 2);
                    
                    Vector aPKLFileDataAndNameVector = (Vector) aNewProfileMap.get(aNewProfileMapKeyIterator.next());
                    // The details stream is opened once, named after the profile name of the first
                    // row, and stays open for all following rows; it is closed after the loop even
                    // when an exception ends the loop early.
                    if (!isStreamOpen) {
                        Utility.openProfileDetailsStream(aPKLFileDataAndNameVector.get(1).toString(), 16);
                        isStreamOpen = true;
                    }
                    
                    if ((aPrecursorIonMz != null) && (!"".equals(aPrecursorIonMz.trim()))) {
                        // The "from" and "to" values are appended after the PKL object and name,
                        // so the vector grows from two to seven elements: from m/z, from charge,
                        // to m/z, to charge and MS level. A text in column 1 that is not a number
                        // throws NumberFormatException and stops the save of all remaining rows.
                        aPKLFileDataAndNameVector.add(new Double(aPrecursorIonMz));
                    } else {
                        aPKLFileDataAndNameVector.add(new Double(0D));
                    }

                    if ((aChargeState != null) && (!"".equals(aChargeState.trim()))){
                        aPKLFileDataAndNameVector.add(aChargeState);
                    } else {
                        // Blank or null charge states are stored as "0", and blank m/z values as
                        // 0.0, matching the zero values that were shown as empty cells when the
                        // rows were built.
                        aPKLFileDataAndNameVector.add("0");
                    }
                    
                    //To Precursor ion M/z as primary key
                     aPrecursorIonMz = (String) theTableModel.getValueAt(i, 4);
                     aChargeState = (String) theTableModel.getValueAt(i, 5);
                     
                     if ((aPrecursorIonMz != null) && (!"".equals(aPrecursorIonMz.trim()))) {
                         aPKLFileDataAndNameVector.add(new Double(aPrecursorIonMz));
                     } else {
                         aPKLFileDataAndNameVector.add(new Double(0D));
                     }

                     if ((aChargeState != null) && (!"".equals(aChargeState.trim()))){
                         aPKLFileDataAndNameVector.add(aChargeState);
                     } else {
                         aPKLFileDataAndNameVector.add("0");
                     }
                    
                    // The MS level is 2 when the Is MSMS Level column is checked, otherwise 1.
                    aPKLFileDataAndNameVector.add(new Integer(aMSLevel));
                    //This is used for PKL File format.
                    if (!aIsMSMSLevel) {
                        aSuccessfullyAddedProfileNo = ((MSProfileModule) itsProfileModule).
                                                      addPKLData(aNewProfileMap, theFileFormat, true,
                                             aLastProfileNo,
                                             aRejectedPrecursorMByZList, i + 1);
                    } else {
                        aSuccessfullyAddedProfileNo = ((MSProfileModule) itsProfileModule).
                                                      addPKLData(aNewProfileMap, theFileFormat, false,
                                             aLastProfileNo,
                                             aRejectedPrecursorMByZList, i + 1);
                    }
                    
                    // A result of -1 leaves the running profile number unchanged, so the next row
                    // is numbered from the last successful one.
                    if (aSuccessfullyAddedProfileNo != -1) {
                        //reset
                        aLastProfileNo = aSuccessfullyAddedProfileNo;
                    }
                    
                    // Only the first successfully added profile number is kept, so the returned
                    // list holds at most one entry and is empty when no row was added.
                    if (aSuccessfullyAddedPKLProfileNoList.isEmpty()) {
                        if(aSuccessfullyAddedProfileNo > -1) {
                            aSuccessfullyAddedPKLProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
                        }
                    }
                }
            }
        } catch (Exception theException) {
        }
        // Runs after the try block, so the stream is closed whether the loop finished or an
        // exception was swallowed.
        Utility.closeProfileDetailsStream();
        return aSuccessfullyAddedPKLProfileNoList;
    }

	/**
	 * 
	 * This class is the thread class, which loads the specified selected file(s) to 
	 * the profile Database.
	 * This class is derived from 'Runnable' thread interface.
	 *
	 */
	private class LoadProfilesThread implements Runnable
	{
		/*
		 * The member(s) for LoadProfilesThread Inner class.
		 */
		private int itsProfilesCount = 0;
		private int itsSelFileFormat = 0;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private PDefaultTableModel itsTableModel = null;
		private List itsSuccessfullyAddedPKLProfileNoList;
		private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

		/**
		 * Constructor for LoadProfilesThread Inner class
		 * @param theTableModel
		 * @param theFileFormat
		 * @param theSLProgressBarDlg
		 * @param theLoadScansSpecifyRangeParams
		 */
		public LoadProfilesThread(PDefaultTableModel theTableModel, int theFileFormat, SLProgressBarDlg theSLProgressBarDlg, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams)
		{
			// The row count is fixed here, so rows added to the model later are not loaded.
			itsProfilesCount = theTableModel.getRowCount();
			itsSelFileFormat = theFileFormat;
			itsSLProgressBarDlg = theSLProgressBarDlg;
			// The dialog cannot be closed while loading runs. Each known format branch re-enables
			// the button when it finishes.
			itsSLProgressBarDlg.disableStopOrCloseButton();
			itsTableModel = theTableModel;
			itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		}

		//===============================================================
		// Method : run
		//===============================================================
		/**
		 * This method is run method for LoadProfilesThread inner class.
		 * It does the work of loading the selected file(s) into the profile database
		 * from the specified location of the local machine.
		 * 
		 * @param none
		 * @return void
		 */
		@Override
		public void run()
		{
			int aCount=1;
			
			// Formats 4, 7 and 3 each have their own branch. Any other value loads nothing and
			// only reaches the dispose at the end, so the stop/close button disabled in the
			// constructor stays disabled.
			if(itsSelFileFormat == 4)
			{
				String aPIMZ = "";
				String aChargeStateStr = "";
				List aSuccessfullyAddedProfileNoList = new ArrayList();
	
				int aSuccessfullyAddedProfileNo = 0;
				int aProfileNo = 0;
	
				Vector aMByZIntensityVctr = null;
	
				Map aNewProfileMap = null;
	
				itsSLProgressBarDlg.setProgressBarMaxValue(itsProfilesCount);
	
				try
				{
					// If this fails, aProfileNo stays 0 and loading still continues from that
					// base.
					aProfileNo = itsProfileModule.lastProfileNo();
				}
				catch(SQLException theException)
				{
					theException.printStackTrace();
				}
	
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
	
				int aMSLevel;
	
				for(int i=0; i<itsProfilesCount; i++)
				{
					aNewProfileMap = (Map)itsTableModel.getValueAt(i, 7);
	
					// A ticked checkbox in column 3 selects MS level 2. Otherwise the level is 1.
					aMSLevel = ((Boolean)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_CHECK_BOX_COL)).booleanValue() ? MSLEVEL_TWO : MSLEVEL_ONE;
	
					if(aNewProfileMap != null)
					{
						aPIMZ = (String)itsTableModel.getValueAt(i, 1);
						aChargeStateStr = (String)itsTableModel.getValueAt(i, 2);
						int aChargeState = 1;
						ProfileDetailsData aProfileDetails = null;
	
						for(int aI=0;aI<aNewProfileMap.size();aI++)
						{
							// Profile maps are keyed by the strings "1".."n", so the index is
							// shifted by one and turned into a string.
							aMByZIntensityVctr = (Vector)aNewProfileMap.get(aI+1+"");
							
							// element 3 of the vector holds the file to be parsed
							File aFileToBeParsed = (File) aMByZIntensityVctr.get(3);
							
							TxtFileReader aTextFileParser = new TxtFileReader(itsLoadScansSpecifyRangeParams, aMSLevel);
							if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim())) 
							{
								// Integer.parseInt throws NumberFormatException for a non-integer
								// string. Nothing catches it, so it ends this thread with the
								// dialog still open.
								aChargeState = Integer.parseInt(aChargeStateStr);
							}
							aProfileDetails = aTextFileParser.parse(aFileToBeParsed,aChargeState);
							
							// A parsed file gets its first two slots replaced with empty lists. A
							// failed file is only logged and the loop goes on.
							if(aProfileDetails != null)
							{
								aMByZIntensityVctr.set(0, new ArrayList());
								aMByZIntensityVctr.set(1, new ArrayList());
							}
							
							else
							{
								//log
								itsMSGLogFileList.add(aFileToBeParsed.toString());
							}
							
							// A 3-element vector grows by appending m/z and charge. A longer one
							// has index 3 replaced and the charge appended. After this come the
							// column 4/5 pair and the MS level, so a 3-element vector ends with 8
							// elements.
							if(aMByZIntensityVctr.size() == 3)
							{
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{
									aMByZIntensityVctr.add(new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.add(new Double(0));
								}
								if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim()))
								{
									aMByZIntensityVctr.add(aChargeStateStr);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
							else if(aMByZIntensityVctr.size() > 3)
							{
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{
									aMByZIntensityVctr.set(3,new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.set(3,new Double(0));
								}
								if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim()))
								{
									aMByZIntensityVctr.add(aChargeStateStr);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
	
							// Columns 4 and 5 overwrite aPIMZ and aChargeStateStr inside the loop.
							// From the second vector of the same row on, the index-3 slot and the
							// charge therefore come from columns 4 and 5, not 1 and 2.
							aPIMZ = (String)itsTableModel.getValueAt(i, 4);
	
							aChargeStateStr = (String)itsTableModel.getValueAt(i, 5);
							
							if(aPIMZ != null && !"".equals(aPIMZ.trim()))
							{
								aMByZIntensityVctr.add(new Double(aPIMZ));
							}
							else
							{
								aMByZIntensityVctr.add(new Double(0));
							}
							if(aChargeStateStr != null && !"".equals(aChargeStateStr.trim()))
							{
								aMByZIntensityVctr.add(aChargeStateStr);
							}
							else
							{
								aMByZIntensityVctr.add("0");
							}
							aMByZIntensityVctr.add(aMSLevel);
						}
	
						// Only the parse result of the last vector in the row is checked and
						// stored, because aProfileDetails is overwritten on each pass. addText
						// always receives the vector under key "1".
						if(aProfileDetails != null)
						{
							aSuccessfullyAddedProfileNo = ((MSProfileModule)itsProfileModule).addText((Vector)aNewProfileMap.get("1"),aProfileNo,aProfileDetails);
	
							// Any value below 0 means the profile was not stored. A stored number
							// becomes the base passed for the next profile.
							if(aSuccessfullyAddedProfileNo > -1)
							{
								aSuccessfullyAddedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
								aProfileNo = aSuccessfullyAddedProfileNo;
							}
						}
					}
					// aCount starts at 1. The value set is the number of profiles done, and the
					// message names the next one. With a single profile, the value set is 2
					// against a maximum of 1.
					if(itsProfilesCount > 1)
					{
						itsSLProgressBarDlg.setProgressBarValue(aCount);
						itsSLProgressBarDlg.setMessage("Loading "+ ++aCount +" out of "+itsProfilesCount+" profiles...");
					}
					else
					{
						itsSLProgressBarDlg.setProgressBarValue(++aCount);
					}
				}
	
				//sort the added profile numbers in ascending order.
				Collections.sort(aSuccessfullyAddedProfileNoList);
				
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
	
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree(aSuccessfullyAddedProfileNoList);
	
				itsSLProgressBarDlg.enableStopOrCloseButton();
			}
			else if(itsSelFileFormat == 7)
			{
				String aPIMZ = "";
				String aChargeState = "";
				String aT2DFileNameToBeLoaded = "";
	
				int aNewProfileNo = 0;
				int aProfileNo = 0;
	
				Vector aMByZIntensityVctr = null;
				Vector aNewMByZIntensityVctr = null;
	
				Map aNewProfileMap = null;
				Map aProfileMap = null;
	
				String aFileSep = System.getProperty("file.separator");
				String aFileDirectoryAddress = "";
				String aFileExtension = "";
	
				/** Get the profile file path and profile file extension, as the extension of all the files imported is same. */
				if(itsMultipleFileArray.length > 0)
				{
					String aFilePath = itsMultipleFileArray[0].toString();
	
					// Every T2D path is rebuilt from the first selected file's directory and
					// extension. If that path has no separator or no '.', lastIndexOf returns -1
					// and substring throws.
					aFileDirectoryAddress =	aFilePath.substring(0, aFilePath.lastIndexOf(aFileSep));
					aFileExtension = aFilePath.substring(aFilePath.lastIndexOf("."));
				}
	
				List aSuccessfullyAddedProfileNoList = new ArrayList();
	
				itsSLProgressBarDlg.setProgressBarMaxValue(itsProfilesCount);
	
				try
				{
					// If this fails, aProfileNo stays 0 and loading still continues from that
					// base.
					aProfileNo = itsProfileModule.lastProfileNo();
				}
				catch(SQLException theException)
				{
					theException.printStackTrace();
				}
	
				String aProfileName = "";
	
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;
	
				int aMSLevel;
				String aT2DFileNameToBeLoadedFullPath="";
				boolean aIsFileParsedSuccessfully = false;
				
				T2DFileParser aT2DFileParser = null;
				for(int i=0; i<itsProfilesCount; i++)
				{
					aT2DFileParser = new T2DFileParser();
					aT2DFileNameToBeLoadedFullPath = aFileDirectoryAddress + aFileSep + (String)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL);
					aNewProfileMap = (Map) aT2DFileParser.parse(new File(aT2DFileNameToBeLoadedFullPath));
					aProfileMap = (Map)itsTableModel.getValueAt(i, 7);
					aIsFileParsedSuccessfully = false;
					// A ticked checkbox in column 3 selects MS level 2. Otherwise the level is 1.
					aMSLevel = ((Boolean)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_CHECK_BOX_COL)).booleanValue() ? MSLEVEL_TWO : MSLEVEL_ONE;
	
					if((aProfileMap != null) && (aNewProfileMap != null))
					{
						aProfileName = (String)itsTableModel.getValueAt(i, 0);
						aPIMZ = (String)itsTableModel.getValueAt(i, 1);
						aChargeState = (String)itsTableModel.getValueAt(i, 2);
	
						// The table map sets the loop length. The parsed map must hold every key
						// "1".."n" that the table map holds, or get(0) on a null vector throws.
						for(int aI = 0; aI<aProfileMap.size(); aI++)
						{	
							// Profile maps are keyed by the strings "1".."n", so the index is
							// shifted by one and turned into a string.
							aMByZIntensityVctr = (Vector)aProfileMap.get(aI+1+"");
							aNewMByZIntensityVctr = (Vector)aNewProfileMap.get(aI+1+"");
							// copy the first two elements from the parsed T2D data
							aMByZIntensityVctr.set(0, aNewMByZIntensityVctr.get(0));
							aMByZIntensityVctr.set(1, aNewMByZIntensityVctr.get(1));
							aT2DFileNameToBeLoaded = aMByZIntensityVctr.get(2).toString();
							// This becomes true only when at least one vector was copied. An empty
							// table map skips addT2D and logs nothing.
							aIsFileParsedSuccessfully = true;
	
							if(aMByZIntensityVctr.size() == 3)
							{							
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{
									aMByZIntensityVctr.add(new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.add(new Double(0));
								}
								if(aChargeState != null && !"".equals(aChargeState.trim()))
								{
									aMByZIntensityVctr.add(aChargeState);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
							else if(aMByZIntensityVctr.size() > 3)
							{
								if(aPIMZ != null && !"".equals(aPIMZ.trim()))
								{	
									aMByZIntensityVctr.set(3,new Double(aPIMZ));
								}
								else
								{
									aMByZIntensityVctr.set(3,new Double(0));
								}
								if(aChargeState != null && !"".equals(aChargeState.trim()))
								{
									aMByZIntensityVctr.add(aChargeState);
								}
								else
								{
									aMByZIntensityVctr.add("0");
								}
							}
	
							aPIMZ = (String)itsTableModel.getValueAt(i, 4);
							aChargeState = (String)itsTableModel.getValueAt(i, 5);
							
							if(aPIMZ != null && !"".equals(aPIMZ.trim()))
							{
								aMByZIntensityVctr.add(new Double(aPIMZ));
							}
							else
							{
								aMByZIntensityVctr.add(new Double(0));
							}
							if(aChargeState != null && !"".equals(aChargeState.trim()))
							{
								aMByZIntensityVctr.add(aChargeState);
							}
							else
							{
								aMByZIntensityVctr.add("0");
							}
							aMByZIntensityVctr.add(aMSLevel);
						}
						if(aIsFileParsedSuccessfully)
						{
							aNewProfileNo = ((MSProfileModule)itsProfileModule).addT2D(aProfileMap,aProfileNo,itsSelFileFormat,itsLoadScansSpecifyRangeParams);
	
							// The name logged here is rebuilt from element 2 plus the shared
							// directory and extension.
							if(aNewProfileNo == -1){
								itsMSGLogFileList.add(aFileDirectoryAddress + aFileSep + aT2DFileNameToBeLoaded + aFileExtension);
							}
	
							// Any value below 0 means the profile was not stored. A stored number
							// becomes the base passed for the next profile.
							if(aNewProfileNo > -1)
							{
								aSuccessfullyAddedProfileNoList.add(new Integer(aNewProfileNo));
								aProfileNo = aNewProfileNo;
							}
						}
					}
					else
					{
						// If either the table map or the parsed map is null, the file is logged
						// and nothing is added.
						itsMSGLogFileList.add(aFileDirectoryAddress + aFileSep + (String)itsTableModel.getValueAt(i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL));
					}
	
					// aCount starts at 1. The value set is the number of profiles done, and the
					// message names the next one. With a single profile, the value set is 2
					// against a maximum of 1.
					if(itsProfilesCount > 1)
					{
						itsSLProgressBarDlg.setProgressBarValue(aCount);
						itsSLProgressBarDlg.setMessage("Loading "+ ++aCount +" out of "+itsProfilesCount+" profiles...");
					}
					else
					{
						itsSLProgressBarDlg.setProgressBarValue(++aCount);
					}
					
					// These are cleared so each row's parsed data can be released before the next
					// file is parsed.
					aNewProfileMap = null;
					aProfileMap = null;
					aMByZIntensityVctr = null;
					aNewMByZIntensityVctr = null;
					aT2DFileParser = null;
				}
			
				Collections.sort(aSuccessfullyAddedProfileNoList);
				
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
	
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree(aSuccessfullyAddedProfileNoList);
	
				itsSLProgressBarDlg.enableStopOrCloseButton();
	
			}
			else if(itsSelFileFormat == 3)
			{
	
				// A TreeMap keyed by file name loads each file once, in sorted name order. When
				// several rows share a file, the map from the last row is the one kept.
				Map aSetOfSelFiles = new TreeMap();
	
				Map aNewProfileMap = null;
	
				XlsData aChildXlsDataObj = null;
	
				String aSelFile = "";
				String aPrecursorIon = "";
				String aChargeState = "";
	
				List aList = null;
	
				for(int i=0;i<itsProfilesCount;i++){
					// This branch reads the map from column 6 and XlsData from column 7, unlike
					// the other formats, which read the map from 7.
					aNewProfileMap = (Map)itsTableModel.getValueAt(i, 6);
					aChildXlsDataObj = (XlsData)itsTableModel.getValueAt(i, 7);
					aSelFile = aChildXlsDataObj.getFileName();
					aPrecursorIon = (String)itsTableModel.getValueAt(i, 1);
	
					// Unlike the charge, the precursor string is not trimmed. A blank but
					// non-empty value reaches Float.parseFloat and throws.
					if(aPrecursorIon != null && !"".equals(aPrecursorIon)){
						aChildXlsDataObj.setPrecursorMbyZ(Float.parseFloat(aPrecursorIon));
					}
	
					aChargeState = (String)itsTableModel.getValueAt(i, 2);
	
					aList = new ArrayList();
					if(aChargeState != null && !"".equals(aChargeState.trim()))
					{
						aList.add(new Integer(aChargeState));
					}
					else
					{
						aList.add(new Integer(0));
					}
	
					aChildXlsDataObj.setChargeList(aList);
	
					// An unchecked box leaves the XlsData MS level unchanged rather than setting
					// it to 1.
					if(((Boolean)itsTableModel.getValueAt(i, 3)).booleanValue())
					{
						aChildXlsDataObj.setMSLevel(2);
					}
					if(aSetOfSelFiles.containsKey(aSelFile)){
						aSetOfSelFiles.remove(aSelFile);
						aSetOfSelFiles.put(aSelFile, aNewProfileMap);
					}
					else{
						aSetOfSelFiles.put(aSelFile, aNewProfileMap);
					}
				}
	
				Iterator aIt = aSetOfSelFiles.keySet().iterator();
	
				itsSLProgressBarDlg.setProgressBarMaxValue(aSetOfSelFiles.size());
	
				List aSuccessfullyAddedProfileNoListsList = new ArrayList();
				List aTempProfileNoList = null;
	
				while(aIt.hasNext()){
	
					aSelFile = (String)aIt.next();
	
					// The post-increment shows a 1-based file index in the message. The value then
					// set is the count of files done, e.g. 1 after the first file.
					itsSLProgressBarDlg.setMessage("Loading "+ aCount++ +" out of "+aSetOfSelFiles.size()+" files...");
	
					aTempProfileNoList = ((MSProfileModule)itsProfileModule).addXls((Map)aSetOfSelFiles.get(aSelFile),aSelFile);
	
					aSuccessfullyAddedProfileNoListsList.add(aTempProfileNoList);
	
					itsSLProgressBarDlg.setProgressBarValue(aCount);
				}
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
	
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aSuccessfullyAddedProfileNoListsList);
	
				itsSLProgressBarDlg.enableStopOrCloseButton();
			}
			// This runs for every format, including unknown ones, so the dialog always closes when
			// the thread ends normally.
			itsSLProgressBarDlg.dispose();
		}
		
		/**
		 * 
		 * Method to get the list of successfully added profile no.
		 * 
		 * @param none
		 * @return <code> List </code>
		 */
		private List getSuccessfullyAddedPKLProfileNoList()
		{
			return itsSuccessfullyAddedPKLProfileNoList;
		}}
	
	/**
	 * Background task that parses the selected Bruker scans through the load dialog and keeps the
	 * results for the caller to read after the progress dialog closes. Exactly one of the two
	 * dialog fields is set, and itsIsFidFile records which one.
	 */
	private class BrukerParseAndLoadSelScanClass implements Runnable
	{
		private LoadBrukerScanDialog itsLoadScanDlgObj;
		private LoadBrukerFidScanDialog itsFidLoadScanDlgObj;
		private Map itsErrorScanMap = null;
		// Scan numbers per raw file whose parent precursor data is invalid
		private Map<String, List<Integer>> itsScanNoListForInvalidDataParentPrecursorMap = null;  
		
		private int itsFileFormat;
		private SLProgressBarDlg aSLPrgBarDlg;

		private boolean itsIsToParsePeakList = false;
		private boolean itsIsFidFile = false;
		
		private ArrayList<ArrayList> itsLoadedProfileNoList;
		private ArrayList<ArrayList> itsMaxTICList;
		private ArrayList<ArrayList> itsMaxBPIList;
		private List<AverageProfilesParameters> itsAverageProfilesParametersList;

		private List itsToBeAddedInTreeProfileNoListsList;

		/**
		 * For the non-FID load dialog. itsFidLoadScanDlgObj stays null, so run() must take the
		 * non-FID branch.
		 */
		BrukerParseAndLoadSelScanClass(int theFileFormat, LoadBrukerScanDialog theLoadScanDlg, SLProgressBarDlg theSLPrgBarDlg, boolean theIsToParsePeakList)
		{
			itsFileFormat = theFileFormat;
			itsLoadScanDlgObj = theLoadScanDlg;
			aSLPrgBarDlg = theSLPrgBarDlg;
			itsIsToParsePeakList = theIsToParsePeakList;
			
			itsIsFidFile = false;
		}

		/**
		 * For the FID load dialog. itsLoadScanDlgObj stays null, so run() must take the FID
		 * branch.
		 */
		BrukerParseAndLoadSelScanClass(int theFileFormat, LoadBrukerFidScanDialog theLoadScanDlg, SLProgressBarDlg theSLPrgBarDlg, boolean theIsToParsePeakList)
		{
			itsFileFormat = theFileFormat;
			itsFidLoadScanDlgObj = theLoadScanDlg;
			aSLPrgBarDlg = theSLPrgBarDlg;
			itsIsToParsePeakList = theIsToParsePeakList;
			
			itsIsFidFile = true;
		}
		
		public void run()
		{
			try
			{
				// The getters below return null for every result this branch does not fill.
				if (itsIsFidFile)
				{
					if(!itsIsToParsePeakList)
					{
						itsErrorScanMap = itsFidLoadScanDlgObj.getSelectedFileNameErrorScanNoListMapForFid(aSLPrgBarDlg);
					}
					else
					{
						itsErrorScanMap = itsFidLoadScanDlgObj.getSelectedFileNameErrorScanNoListMapForPeakList(aSLPrgBarDlg);
					}
					// The result lists are read only after parsing returns without an exception.
					// If parsing throws, they stay null.
					itsLoadedProfileNoList = itsFidLoadScanDlgObj.getLoadedProfileNoList();
					itsMaxTICList = itsFidLoadScanDlgObj.getMaxTICList();
					itsMaxBPIList = itsFidLoadScanDlgObj.getMaxBPIList();
					itsAverageProfilesParametersList = itsFidLoadScanDlgObj.getAverageProfileParameterList();
				}
				else
				{
					// Only the non-FID scan path fills the invalid parent precursor map. In every
					// other path getScanNoListForInvalidDataParentPrecursorMap() returns null.
					if (!itsIsToParsePeakList)
					{
						itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSLPrgBarDlg);
						itsScanNoListForInvalidDataParentPrecursorMap=itsLoadScanDlgObj.getScanNoListForInvalidDataParentPrecursorMap();
					}
					else
					{
						itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMapForFidFile(aSLPrgBarDlg);
					}
					// The tree profile number list is filled only for non-FID loads and stays null
					// for FID loads.
					itsToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
					itsLoadedProfileNoList = itsLoadScanDlgObj.getLoadedProfileNoList();
					itsMaxTICList = itsLoadScanDlgObj.getMaxTICList();
					itsMaxBPIList = itsLoadScanDlgObj.getMaxBPIList();
					itsAverageProfilesParametersList = itsLoadScanDlgObj.getAverageProfileParameterList();
				}
				// Parsing is finished at this point, so the stop button is disabled before the
				// profiles are loaded into the tree.
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				if (itsIsFidFile)
				{
					// Cleanup runs only when the user stopped parsing and the exception carries
					// this exact message. Any other failure leaves the files in place.
					if (itsFidLoadScanDlgObj.getIsParsingStopped() && theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values..."))
					{
						Map aProfileNameSelectedScanDataObjListMap = itsFidLoadScanDlgObj.getProfileNameSelectedScanDataObjListMap();
						Iterator aProfileNameIt = aProfileNameSelectedScanDataObjListMap.keySet().iterator();
						while (aProfileNameIt.hasNext())
						{
							aProfileNameIt.next();
						}
					}
				}
				else
				{
					if (itsLoadScanDlgObj.getIsParsingStopped() && theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values..."))
					{
						File aScanNosFile = null;
						String aScanNosFileName = "";
						// For each selected raw file, the partial output text file and the shared
						// Bruker scan number file are removed.
						for (int i = 0; i < itsLoadScanDlgObj.getSelectedScanDataObjList().size(); i++)
						{
							Map aMap = (Map) itsLoadScanDlgObj.getSelectedScanDataObjList().get(i);
							if(aMap.keySet().iterator().hasNext())
							{
								File aRawFile = new File(aMap.keySet().iterator().next().toString());
								// Output files are written to the Output folder under the working
								// directory.
								String aOutputLocation = System.getProperty("user.dir") + System.getProperty("file.separator") + "Output" + System.getProperty("file.separator");
								
								String aRawFileName = aRawFile.getName();
								// The raw file name must contain a dot, because the extension is
								// cut at the last one. For example, "run1.d" becomes "run1", and
								// the output is run1.txt.
								String aFileName = aRawFileName.substring(0, aRawFileName.lastIndexOf("."));
								
								File aOutputFile = new File(aOutputLocation + aFileName + ".txt");
								if (aOutputFile.exists())
								{
									aOutputFile.delete();
								}

								// Delete the bruker scannos txt file
								aScanNosFileName = aOutputLocation + FileBundle.getValue("BRUKER_SCAN_NO_FILE");
								aScanNosFile = new File(aScanNosFileName);
								if (aScanNosFile.exists())
								{
									aScanNosFile.delete();
								}
							}
						}
					}
				}
			}
			// This runs after both success and failure, so the progress dialog always ends in the
			// completed state.
			itsTopFrame.setErrorFlag(false);
			aSLPrgBarDlg.setProgressBarFinite();
			aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// If the check box is selected, the dialog closes by itself. Otherwise the user closes
			// it with the re-enabled button.
			if (aSLPrgBarDlg.getIsCheckBoxSelected())
				aSLPrgBarDlg.dispose();
			else
				aSLPrgBarDlg.enableStopOrCloseButton();
			
		}
		
		public List<AverageProfilesParameters> getAverageProfileParameterList()
		{
			return itsAverageProfilesParametersList;
		}
		
		public ArrayList<ArrayList> getMaxBPIList()
		{
			return itsMaxBPIList;
		}
		
		
		public ArrayList<ArrayList> getMaxTICList()
		{
			return itsMaxTICList;
		}
		

		public ArrayList<ArrayList> getLoadedProfileNoList()
		{
			return itsLoadedProfileNoList;
		}

		public List getToBeAddedInTreeProfileNoListsList()
		{
			return itsToBeAddedInTreeProfileNoListsList;
		}

		public Map getErrorScanMap()
		{
			return itsErrorScanMap;
		}

		public Map<String, List<Integer>> getScanNoListForInvalidDataParentPrecursorMap() 
		{
			return itsScanNoListForInvalidDataParentPrecursorMap;
		}}
	
	/**
	 * Shows the message log listing the WIFF files that could not be loaded
	 */
	private void showMultipleWiffFileMsgLog()
	{
		String aProfileListStr = new String();
		
		// The TreeSet removes duplicate file names and sorts the rest, so {"b","a","b"} is listed
		// as "a", "b".
		Set aSetOFMSGLogFiles = new TreeSet();
		if(itsMSGLogFileList!=null)
			aSetOFMSGLogFiles.addAll(itsMSGLogFileList);
		List aSortedMSGLogFiles = new ArrayList(aSetOFMSGLogFiles);
		
		for (int i = 0; i < aSetOFMSGLogFiles.size(); i++)
		{
			aProfileListStr = aProfileListStr + " " + (String) aSortedMSGLogFiles.get(i);
			// A newline separates the entries, with none after the last one.
			if (i != aSetOFMSGLogFiles.size() - 1)
				aProfileListStr = aProfileListStr + "\n";
		}
		aProfileListStr.trim();
		ViewLog aVLObj = new ViewLog(itsTopFrame);
		// The shared message document is cleared first, so the log shows only this message.
		PApplication.itsMessageDoc.clear();
		
		String aMSG="";
		
		// The singular or plural message is chosen from the count of distinct files.
		if (aSetOFMSGLogFiles.size() > 1)
			aMSG = MSGBundle.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED");
		else
			aMSG = MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED");

		aMSG = aMSG + aProfileListStr;
		aMSG = aMSG + "\n" + MSGBundle.getValue("WIFF_NOT_LOADING_REASONS");

		PApplication.itsMessageDoc.insertNormalMsg(aMSG);
		aVLObj.showLog(false);

	}
	
	/**
	 * shows sort profile dialog
	 * @param theFileType the file type of the profiles to sort
	 *
	 */
	public void sortProfiles(String theFileType)
	{
		// The dialog is built on a separate thread while the progress dialog is shown. The result
		// is read only after showSLProgressBarDlg() returns.
		SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_SORT_PEAK_LISTS_DLG_MSG"));
		SortProfilesDialogThread aSortProfilesDialogThread= new SortProfilesDialogThread(aSLPrgBarDlg,theFileType);
		Thread aProcessThread = new Thread(aSortProfilesDialogThread);
		aProcessThread.start();
		
		aSLPrgBarDlg.disableStopOrCloseButton();
		aSLPrgBarDlg.showSLProgressBarDlg();
		
		SortProfilesDialog aSortProfilesDialog = aSortProfilesDialogThread.getSortProfilesDialog();
		// A null dialog means there were no peak lists to sort.
		if (aSortProfilesDialog == null)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_FOR_SORTING"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// 0 is the confirm result. Any other result leaves the profiles unchanged.
		if (aSortProfilesDialog.showDlg() == 0)
		{

			aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("SORT_PEAK_LISTS"), MenuBundle.getValue("REARRANGE_PROFILES"));
			RearrangeProfilesThread aRearrangeProfilesThread = new RearrangeProfilesThread(aSLPrgBarDlg, aSortProfilesDialog,theFileType);
			aProcessThread = new Thread(aRearrangeProfilesThread);
			aProcessThread.start();
			
			aSLPrgBarDlg.disableStopOrCloseButton();
			aSLPrgBarDlg.showSLProgressBarDlg();
		}
	}
	
	public void deleteProfiles(String theFileType)
	{
		Set aParentNameSet = null;
		List aNoParentProfileNosList = new ArrayList();
		
		// These file types take their parent names from getParentNameSet. XLS and T2D use their
		// own lookups below.
		if (theFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) || theFileType.equals(MenuBundle.getValue("MZXML")) || theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
				theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
				theFileType.equals(MenuBundle.getValue("WIFF")) || theFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) || theFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))
						|| theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || theFileType.equals(MenuBundle.getValue("LCD_FILES"))|| 
						theFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES")) || theFileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES")))
		{
			 aParentNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameSet(theFileType);
		}
		else if(theFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
		{
			aParentNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getTxtXlsParentNameSet(theFileType,aNoParentProfileNosList); 
		}
		else if(theFileType.equals(MenuBundle.getValue("T2D_FILES")))
		{
			aParentNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getT2DProfileNameSet();
		}
		int aProfileNo = -1;
		
		// With several parents, those whose first profile is used in LCMS are dropped from the
		// offer without a prompt. With exactly one parent, the user is asked to confirm instead.
		if (aParentNameSet.size() != 1)
		{
			// The loop iterates over a copy because it removes entries from aParentNameSet while
			// iterating.
			Set aTempSet = new LinkedHashSet(aParentNameSet);
			Iterator aSetIterator = aTempSet.iterator();
			String aProfileName = "";
			while (aSetIterator.hasNext())
			{
				aProfileName = (String) aSetIterator.next();
				aProfileNo = ((MSProfileModule) itsProfileModule).getFirstProfileNodeOfSelectedProfile(aProfileName);
				if (itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkProfileIdIsUsedInLCMS(aProfileNo))
				{
					aParentNameSet.remove(aProfileName);
				}
			}
		}
		else
		{
			aProfileNo = ((MSProfileModule) itsProfileModule).getFirstProfileNodeOfSelectedProfile((String)aParentNameSet.iterator().next());
			
			if (itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkProfileIdIsUsedInLCMS(aProfileNo))
			{
				int aConfirmationStatus = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("DELETE_PROFILE_OR_SCAN_USED_IN_LCMS"),PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				if (aConfirmationStatus != JOptionPane.YES_OPTION)
					return;
			}
		}
		
		DeleteProfilesDialog aDeleteProfilesDialog = new DeleteProfilesDialog(itsTopFrame, theFileType, aParentNameSet, FileBundle.getValue("AVERAGE_PROFILES_DIALOG_HELP_FILE"),aNoParentProfileNosList);
		
		if (aDeleteProfilesDialog.showDlg() == 0)
		{
			List aSelectedProfileNoList = aDeleteProfilesDialog.getSelectedProfileNoList();
			
			// The selected profile numbers are passed to the delete task in ascending order.
			Collections.sort(aSelectedProfileNoList);
			
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, "Deleting Profiles", MenuBundle.getValue("DELETING_PROFILES"));
			aSLProgressBarDlg.disableStopOrCloseButton();

			DeleteMultipleScanPrgBarClass aDeleteMultipleScanPrgBarClass = new DeleteMultipleScanPrgBarClass(aSelectedProfileNoList, aSLProgressBarDlg,aDeleteProfilesDialog.getCEFSelectedParentNamesSet(),theFileType);

			Thread aSearched = new Thread(aDeleteMultipleScanPrgBarClass);
			
			// The status bar shows the deleting message while the progress dialog is up, and is
			// reset to "Ready" afterward.
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE_STATUS_BAR_MSG"));
			aSearched.start();
			aSLProgressBarDlg.showSLProgressBarDlg();

			itsTopFrame.getStatusBar().setStatusBarLbl("Ready");

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if (aSLProgressBarDlg.getOption() == 2)
			{
				aSearched.stop();
			}
		}
	}
	
	/**
	 * Returns the list of scan numbers already loaded for the given raw file
	 * @param theFileName - Raw file name
	 * @return the list of scan numbers already loaded for the given raw file
	 */
	private
	List getAlreadyLoadedScanNoList(String theFileName)
	{
		// Returns an empty list if the lookup throws.
		List aAlreadySelectedScanNoList = new ArrayList();
		
		try
		{
			aAlreadySelectedScanNoList = itsProfileModule.getAlreadyLoadedScanNoList(theFileName);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAlreadySelectedScanNoList;
	}
	
	/**
	 * Same as above, filtered by profile type and file type. Returns an empty list on failure.
	 */
	private List getAlreadyLoadedScanNoList(String theFileName, int theProfileType,String theFileType)
	{
		List aAlreadySelectedScanNoList = new ArrayList();
		try
		{
			aAlreadySelectedScanNoList = itsProfileModule.getAlreadyLoadedScanNoList(theFileName, theProfileType,theFileType);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAlreadySelectedScanNoList;
	}
	
	/**
	 * Create the Bruker profile map. The profile Map contains the scanData objects as values and
	 * Scan No as Key.
	 * @param theMap- contains the scan nodes details as key and vector as values
	 * @return created profile Map
	 */
	private Map createBrukerProfileMap(Map theMap)
	{
		Map aTempMap = new LinkedHashMap();
		
		int aMSLevel = 0;
		int aScanNo = 0;

		// An empty input map gives an empty result map.
		if (theMap.size() > 0)
		{
			for (int i = 0; i < theMap.size(); i++)
			{
				// Keys are read as "1", "2", and so on up to the map size, so a gap in the
				// numbering yields a null Vector.
				Vector aVector = (Vector) theMap.get(i + 1 + "");
				ScanData aScanData = new ScanData();

				aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));
				aMSLevel = Integer.parseInt(aVector.get(2).toString());
				
				// Each MS level 0 or 1 scan becomes the parent for the higher-level scans after
				// it. For example, scans 5 (MS1), 6 (MS2) and 7 (MS2) give 6 and 7 a parent of 5.
				// An MS2 scan before any MS1 scan gets parent 0.
				if (aMSLevel == 1 || aMSLevel==0)
					aScanNo = Integer.parseInt(aVector.get(1).toString());
				
				aScanData.setMSLevel(aMSLevel);
				if (aMSLevel != 1 && aMSLevel != 0)
				{
					aScanData.setParentSpecID(aScanNo);
				}
				aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3).toString()));
				aScanData.setChargeStateList((List) aVector.get(4));
				List aList=(List)aVector.get(4);
				// The first charge state becomes the default, but only when the list is not empty.
				if(aList.size()>0)
					aScanData.setDefaultChargeState(Integer.parseInt(aList.get(0).toString()));
				aScanData.setRetentionTime(aVector.get(5).toString());
				aScanData.setPolarity(Integer.parseInt(aVector.get(6).toString()));
				// A repeated scan number replaces the earlier ScanData but keeps the position of
				// the first insert.
				aTempMap.put(aScanData.getScanNo(), aScanData);
			}
			return aTempMap;
		}
		return aTempMap;
	}

	
	/**
	 * Shows the average peak lists dialog and averages the selected peak lists.
	 * @param theProfileNo - Profile No
	 */
	public void averagePeakLists(int theProfileNo)
	{
		// Reads the scan limit for averaging before building the dialog, which is also built on a
		// separate thread.
		int aMaxProfilesCount = Utility.readAverageScansLimitFile();

		String aParentName = ((MSProfileModule) getProfileModule()).getParentName(theProfileNo);
		
		SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));
		ShowAveragePeakListsDlgPrgBarClass aShowAvgPeakListsDlgPrgBarClass  = new ShowAveragePeakListsDlgPrgBarClass(aSLPrgBarDlg, theProfileNo,aMaxProfilesCount,aParentName);
		Thread aProcessThread = new Thread(aShowAvgPeakListsDlgPrgBarClass);
		aProcessThread.start();
		
		aSLPrgBarDlg.disableStopOrCloseButton();
		aSLPrgBarDlg.showSLProgressBarDlg();
		AveragePeakListsDlg aAveragePeakListDlg =aShowAvgPeakListsDlgPrgBarClass.getAveragePeakListsDlg();
		
		// A null dialog means there was no data to average.
		if(aAveragePeakListDlg != null)
		{
			if (aAveragePeakListDlg.showDlg() == 0)
			{
				try
				{
					int aMSLevel = 1;
					// Averaging uses MS level 2 when the MS/MS option is selected, and MS level 1
					// otherwise.
					if (aAveragePeakListDlg.getSelectedRadioButtonText().equals(MenuBundle.getValue("MSMS_DATA")))
						aMSLevel = 2;

					// The parent name comes from the dialog only when the profile number has no
					// parent.
					if(aParentName==null)
						aParentName = aAveragePeakListDlg.getParentNodeName();
					
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"), MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					
					AveragePeakListPrgBarClass aSLSProgBarObj = null;
					
					aSLSProgBarObj = new AveragePeakListPrgBarClass(aSLProgressBarDlg, aParentName, aMSLevel, aAveragePeakListDlg.getAveragePeakListTableModelDataVector(), aShowAvgPeakListsDlgPrgBarClass.getRetentionTimeUnit(),
								aAveragePeakListDlg.getAverageProfilesParameters(), aShowAvgPeakListsDlgPrgBarClass.getFileType(),new AverageData());
				
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();

					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					aSLProgressBarDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
				catch(Exception theEx)
				{
					theEx.printStackTrace();
				}
			}
		}
		else
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Splits the checked rows of the peak-list table by MS level (2 to 9, all other levels in one
	 * bucket) and by which of RT and MZ are filled in, then returns the scan groups in a fixed
	 * order: both present, MZ only, RT only, then neither. Every row needs a Boolean in the
	 * check-box column and an Integer in the MS-level column, because both are unboxed and a null
	 * there throws. The RT, MZ and TIC cells must be non-null, because each is read through
	 * toString().
	 */
	private List<Vector> getGroupedMSMSScans(Vector theAveragePeakListTableModelDataVector, AverageProfilesParameters theAverageProfilesParameters, int theCheckBoxColIndex, int theMSLevelHiddenColIndex, int theRTColIndex, int theMZColIndex, int theTICColIndex, List<String> thePrecursorMZList, List<String> theprecursorRTList, boolean isAveragingWhileProfileLoading, int theSelectionLimit) {
		Vector aTempVector = new Vector();
		Vector aMS2Vector = new Vector();
		Vector aMS3Vector = new Vector();
		Vector aMS8Vector = new Vector();
		Vector aMS9Vector = new Vector();
		Vector aMS4Vector = new Vector();
		Vector aMS5Vector = new Vector();
		Vector aMS6Vector = new Vector();
		Vector aMS7Vector = new Vector();
		Vector aOtherMSVector = new Vector();
		
		// These vectors are created only when averaging while loading and RT tolerance is off.
		// They are read only under those same two conditions, so any other path that touched them
		// would throw a NullPointerException.
		Vector aMS2VectorForNoMZAvailable = null;
		Vector aMS3VectorForNoMZAvailable = null;
		Vector aMS8VectorForNoMZAvailable = null;
		Vector aMS9VectorForNoMZAvailable = null;
		Vector aMS4VectorForNoMZAvailable = null;
		Vector aMS5VectorForNoMZAvailable = null;
		Vector aMS6VectorForNoMZAvailable = null;
		Vector aMS7VectorForNoMZAvailable = null;
		Vector aOtherMSVectorForNoMZAvailable = null;
		
		//key: TIC, value: Vector
		TreeMap<Double, Vector> aMS2TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS3TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS4TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS5TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS6TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS7TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS8TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS9TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aOtherMSLevelMap = new TreeMap(Collections.reverseOrder());
		
		// These maps are created only when averaging while loading and RT tolerance is on. Every
		// later use is guarded by the same two flags.
		TreeMap<Double, Vector> aMS2TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS3TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS4TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS5TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS6TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS7TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS8TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS9TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aOtherMSLevelMapForNoMZAvailable = null;
		
		
		// These maps are created whenever averaging while loading is on, in either RT mode. When
		// it is off they stay null, and the no-RT steps below are skipped.
		TreeMap<Double, Vector> aMS2TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS3TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS4TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS5TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS6TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS7TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS8TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS9TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aOtherMSLevelMapForNoRTAvailable = null;
		
		List<Vector> aGroupedScansList = new ArrayList<Vector>();
		Vector<Vector> aDataVector = new Vector<Vector>();
		
		int aMSLevel;
		double aMaxMS2RT = 0;
		double aMaxMS3RT = 0;
		double aMaxMS4RT = 0;
		double aMaxMS5RT = 0;
		double aMaxMS6RT = 0;
		double aMaxMS7RT = 0;
		double aMaxMS8RT = 0;
		double aMaxMS9RT = 0;
		double aMaxOtherMSLevelRT = 0;
		
		double aRT = 0;
		
		// This flag decides how rows with an RT but no MZ are handled when averaging while
		// loading. If it is set, they are grouped by TIC like the other buckets. If it is not set,
		// all such rows of one MS level are pooled into a single group.
		boolean isRTChecked = theAverageProfilesParameters.isRetentionTimeTolerance();
		
		if(isAveragingWhileProfileLoading) {
			aMS2TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS3TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS4TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS5TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS6TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS7TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS8TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS9TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aOtherMSLevelMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			
			if(isRTChecked) {
				aMS2TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS3TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS4TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS5TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS6TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS7TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS8TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS9TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aOtherMSLevelMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				
				for (int i = 0; i < theAveragePeakListTableModelDataVector.size(); i ++) {
					aTempVector = (Vector)theAveragePeakListTableModelDataVector.get(i);
					
					if(!(Boolean)aTempVector.get(theCheckBoxColIndex)) {
						continue;
					}
					
					if(aTempVector.get(theTICColIndex).toString().trim().length() == 0) {
						continue;
					}
					
					aMSLevel = (Integer)aTempVector.get(theMSLevelHiddenColIndex);
					
	
					switch(aMSLevel) {
						case 2: {
							
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								// The TIC cell is parsed from its text form. A non-numeric value
								// throws NumberFormatException, while a blank value never reaches
								// this line because of the earlier skip.
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS2Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 3: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS3Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}  else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 4: {
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS4Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
								
							break;
						}
						case 5: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS5Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 6: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS6Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}  else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 7: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS7Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 8: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS8Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 9: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS9Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						default: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMap.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aOtherMSVector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
					}
				}
			} else {
				aMS2VectorForNoMZAvailable = new Vector();
				aMS3VectorForNoMZAvailable = new Vector();
				aMS4VectorForNoMZAvailable = new Vector();
				aMS5VectorForNoMZAvailable = new Vector();
				aMS6VectorForNoMZAvailable = new Vector();
				aMS7VectorForNoMZAvailable = new Vector();
				aMS8VectorForNoMZAvailable = new Vector();
				aMS9VectorForNoMZAvailable = new Vector();
				aOtherMSVectorForNoMZAvailable = new Vector();
				
				for (int i = 0; i < theAveragePeakListTableModelDataVector.size(); i ++) {
					aTempVector = (Vector)theAveragePeakListTableModelDataVector.get(i);
					
					// RT is parsed before the check-box test, so a non-numeric RT text throws even
					// on an unchecked row.
					if(aTempVector.get(theRTColIndex).toString().trim().length() != 0) {
						aRT = Double.parseDouble(aTempVector.get(theRTColIndex) + "");
					}
					
					// the RT of a skipped row must not carry over to the next row
					if(!(Boolean)aTempVector.get(theCheckBoxColIndex)) {
						aRT = 0;
						continue;
					}
					
					// Rows with a blank TIC are left out of every group. RT is reset here for the
					// same reason as for unchecked rows.
					if(aTempVector.get(theTICColIndex).toString().trim().length() == 0) {
						aRT = 0;
						continue;
					}
					
					aMSLevel = (Integer)aTempVector.get(theMSLevelHiddenColIndex);

	
					switch(aMSLevel) {
						case 2: {
							
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS2Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								// In this mode, no-MZ rows are not keyed by TIC. They are kept in
								// table order, and only the largest RT seen is tracked.
								aMS2VectorForNoMZAvailable.add(aTempVector);
								
								// The running maximum starts at 0, so only a positive RT can
								// become the precursor RT for this group.
								if(aMaxMS2RT < aRT) {
									aMaxMS2RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 3: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS3Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS3VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS3RT < aRT) {
									aMaxMS3RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 4: {
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS4Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS4VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS4RT < aRT) {
									aMaxMS4RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 5: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS5Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS5VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS5RT < aRT) {
									aMaxMS5RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 6: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS6Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS6VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS6RT < aRT) {
									aMaxMS6RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 7: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS7Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS7VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS7RT < aRT) {
									aMaxMS7RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 8: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS8Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS8VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS8RT < aRT) {
									aMaxMS8RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 9: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS9Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS9VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS9RT < aRT) {
									aMaxMS9RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						default: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMap.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aOtherMSVector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aOtherMSVectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxOtherMSLevelRT < aRT) {
									aMaxOtherMSLevelRT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
					}
					// RT is cleared after every processed row, so a row with a blank RT never
					// inherits the RT of the row before it.
					aRT = 0;
				}

			}
			

		} else {
			// When not averaging while loading, each row goes either into the neither bucket or
			// into the TIC map. A row with only RT or only MZ therefore lands in the same map as a
			// row that has both.
			for (int i = 0; i < theAveragePeakListTableModelDataVector.size(); i ++) {
				aTempVector = (Vector)theAveragePeakListTableModelDataVector.get(i);
				
				if(!(Boolean)aTempVector.get(theCheckBoxColIndex)) {
					continue;
				}
				
				if(aTempVector.get(theTICColIndex).toString().trim().length() == 0) {
					continue;
				}
				
				aMSLevel = (Integer)aTempVector.get(theMSLevelHiddenColIndex);
				

				
				switch(aMSLevel) {
					case 2: {
						
						
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS2Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS2TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS2TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS2TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 3: {
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS3Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS3TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS3TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS3TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 4: {
						
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS4Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS4TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS4TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS4TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 5: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS5Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS5TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS5TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS5TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 6: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS6Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS6TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS6TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS6TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 7: {
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS7Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS7TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS7TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS7TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 8: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS8Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS8TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS8TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS8TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 9: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS9Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS9TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS9TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS9TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					default: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aOtherMSVector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aOtherMSLevelMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aOtherMSLevelMap.put(aKey, aDataVector);
							} else {
								aDataVector = aOtherMSLevelMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
				}
			}
		}
		
		// The selection limit is spent per MS level, in this order: both RT and MZ, then no RT,
		// then no MZ, then neither. As used here, getSubMap returns a list holding the remaining
		// limit at index 0 and the trimmed map at index 1. Once the remainder reaches 0, the later
		// buckets of that level are not trimmed by this block.
		if(isAveragingWhileProfileLoading) {
			// The cascade runs only if at least one of these two maps is non-empty. If both are
			// empty, the no-MZ and neither buckets of this level are returned untrimmed.
			if(aMS2TICAndVectorMap.size()>0 || aMS2TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS2TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS2TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS2TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS2TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS2TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS2TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS2Vector.size()>aLimit) {
									// A new Vector is built from the subList view, so the group
									// does not stay tied to the longer list. The rows kept are the
									// first aLimit rows in table order.
									aMS2Vector = new Vector(aMS2Vector.subList(0,aLimit));
								}
							}
						} else {
							// The pooled no-MZ rows take from the limit before the neither bucket
							// does. For example, with 10 left and 4 no-MZ rows, all 4 are kept and
							// the neither bucket is cut to at most 6 rows. With 12 no-MZ rows, the
							// list is cut to the first 10 and the neither bucket is left as it is.
							if(aMS2VectorForNoMZAvailable.size()>aLimit) {
								aMS2VectorForNoMZAvailable = new Vector(aMS2VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS2VectorForNoMZAvailable.size();
								if(aMS2Vector.size()>aLimit) {
									aMS2Vector = new Vector(aMS2Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS3TICAndVectorMap.size()>0 || aMS3TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS3TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS3TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS3TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS3TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS3TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS3TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS3Vector.size()>aLimit) {
									aMS3Vector = new Vector(aMS3Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS3VectorForNoMZAvailable.size()>aLimit) {
								aMS3VectorForNoMZAvailable = new Vector(aMS3VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS3VectorForNoMZAvailable.size();
								if(aMS3Vector.size()>aLimit) {
									aMS3Vector = new Vector(aMS3Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			
			if(aMS4TICAndVectorMap.size()>0 || aMS4TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS4TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS4TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS4TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS4TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS4TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS4TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS4Vector.size()>aLimit) {
									aMS4Vector = new Vector(aMS4Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS4VectorForNoMZAvailable.size()>aLimit) {
								aMS4VectorForNoMZAvailable = new Vector(aMS4VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS4VectorForNoMZAvailable.size();
								if(aMS4Vector.size()>aLimit) {
									aMS4Vector = new Vector(aMS4Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS5TICAndVectorMap.size()>0 || aMS5TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS5TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS5TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS5TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS5TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS5TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS5TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS5Vector.size()>aLimit) {
									aMS5Vector = new Vector(aMS5Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS5VectorForNoMZAvailable.size()>aLimit) {
								aMS5VectorForNoMZAvailable = new Vector(aMS5VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS5VectorForNoMZAvailable.size();
								if(aMS5Vector.size()>aLimit) {
									aMS5Vector = new Vector(aMS5Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			if(aMS6TICAndVectorMap.size()>0 || aMS6TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS6TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS6TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS6TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS6TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS6TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS6TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS6Vector.size()>aLimit) {
									aMS6Vector = new Vector(aMS6Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS6VectorForNoMZAvailable.size()>aLimit) {
								aMS6VectorForNoMZAvailable = new Vector(aMS6VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS6VectorForNoMZAvailable.size();
								if(aMS6Vector.size()>aLimit) {
									aMS6Vector = new Vector(aMS6Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS7TICAndVectorMap.size()>0 || aMS7TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS7TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS7TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS7TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS7TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS7TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS7TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS7Vector.size()>aLimit) {
									aMS7Vector = new Vector(aMS7Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS7VectorForNoMZAvailable.size()>aLimit) {
								aMS7VectorForNoMZAvailable = new Vector(aMS7VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS7VectorForNoMZAvailable.size();
								if(aMS7Vector.size()>aLimit) {
									aMS7Vector = new Vector(aMS7Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS8TICAndVectorMap.size()>0 || aMS8TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS8TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS8TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS8TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS8TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS8TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS8TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS8Vector.size()>aLimit) {
									aMS8Vector = new Vector(aMS8Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS8VectorForNoMZAvailable.size()>aLimit) {
								aMS8VectorForNoMZAvailable = new Vector(aMS8VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS8VectorForNoMZAvailable.size();
								if(aMS8Vector.size()>aLimit) {
									aMS8Vector = new Vector(aMS8Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS9TICAndVectorMap.size()>0 || aMS9TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS9TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS9TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS9TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS9TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS9TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS9TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS9Vector.size()>aLimit) {
									aMS9Vector = new Vector(aMS9Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS9VectorForNoMZAvailable.size()>aLimit) {
								aMS9VectorForNoMZAvailable = new Vector(aMS9VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS9VectorForNoMZAvailable.size();
								if(aMS9Vector.size()>aLimit) {
									aMS9Vector = new Vector(aMS9Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aOtherMSLevelMap.size()>0 || aOtherMSLevelMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aOtherMSLevelMap);
				int aLimit = (Integer)aTempList.get(0);
				aOtherMSLevelMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aOtherMSLevelMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aOtherMSLevelMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aOtherMSLevelMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aOtherMSLevelMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aOtherMSVector.size()>aLimit) {
									aOtherMSVector = new Vector(aOtherMSVector.subList(0,aLimit));
								}
							}
						} else {
							if(aOtherMSVectorForNoMZAvailable.size()>aLimit) {
								aOtherMSVectorForNoMZAvailable = new Vector(aOtherMSVectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aOtherMSVectorForNoMZAvailable.size();
								if(aOtherMSVector.size()>aLimit) {
									aOtherMSVector = new Vector(aOtherMSVector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			
		}

		
		
		
		
		// Groups are appended level by level, from MS2 to MS9 and then the other levels. The
		// result list depends on this order.
		if(aMS2TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS2TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS3TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS3TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		
		if(aMS4TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS4TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS5TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS5TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS6TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS6TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		
		if(aMS7TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS7TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		
		if(aMS8TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS8TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS9TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS9TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		if(aOtherMSLevelMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aOtherMSLevelMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		//***** Scans with either no RT or no MZ *****
		if(isAveragingWhileProfileLoading) {
			
			
			if(aMS2TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS2TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			if(aMS3TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS3TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			
			if(aMS4TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS4TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			if(aMS5TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS5TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			if(aMS6TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS6TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			
			if(aMS7TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS7TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			
			if(aMS8TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS8TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			if(aMS9TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS9TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			if(aOtherMSLevelMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aOtherMSLevelMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			// With RT tolerance on, the no-MZ rows were keyed by TIC and are grouped the same way
			// as the other maps.
			if(isRTChecked) {
				if(aMS2TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS2TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				if(aMS3TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS3TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				
				if(aMS4TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS4TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				if(aMS5TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS5TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				if(aMS6TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS6TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				
				if(aMS7TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS7TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				
				if(aMS8TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS8TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				if(aMS9TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS9TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				if(aOtherMSLevelMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aOtherMSLevelMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}

			} else {
				//RT tolerance not selected -> all scans with no MZ of one MS level form a single group,
				//with the highest RT among them as precursor RT
				
				if(aMS2VectorForNoMZAvailable.size() > 0) {
					// The pooled no-MZ group has no precursor MZ. Its precursor RT is the largest
					// positive RT in the group, written as text, or "" if none was positive. One
					// entry is added to each precursor list for each group added here.
					thePrecursorMZList.add("");
					
					if(aMaxMS2RT > 0) {
						theprecursorRTList.add(aMaxMS2RT + "");
					} else {
						theprecursorRTList.add("");
					}
					
					aGroupedScansList.add(aMS2VectorForNoMZAvailable);
				}
				
				if(aMS3VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS3RT > 0) {
						theprecursorRTList.add(aMaxMS3RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS3VectorForNoMZAvailable);
				}
				
				
				
				if(aMS4VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS4RT > 0) {
						theprecursorRTList.add(aMaxMS4RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS4VectorForNoMZAvailable);
				}
			
				if(aMS5VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS5RT > 0) {
						theprecursorRTList.add(aMaxMS5RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS5VectorForNoMZAvailable);
				}
				
				if(aMS6VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS6RT > 0) {
						theprecursorRTList.add(aMaxMS6RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS6VectorForNoMZAvailable);
				}
				
				
				
				if(aMS7VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS7RT > 0) {
						theprecursorRTList.add(aMaxMS7RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS7VectorForNoMZAvailable);
				}
				
				
				
				if(aMS8VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS8RT > 0) {
						theprecursorRTList.add(aMaxMS8RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS8VectorForNoMZAvailable);
				}
				
				
				if(aMS9VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS9RT > 0) {
						theprecursorRTList.add(aMaxMS9RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS9VectorForNoMZAvailable);
				}
				
				if(aOtherMSVectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxOtherMSLevelRT > 0) {
						theprecursorRTList.add(aMaxOtherMSLevelRT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aOtherMSVectorForNoMZAvailable);
				}
				
			}
		}

		//**** scans with neither RT nor MZ *****
		if(aMS2Vector.size()>0) {
			// Rows with neither RT nor MZ form one group per MS level. They get empty precursor MZ
			// and RT entries, so each precursor list gains exactly one entry per group added here.
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS2Vector);
		}
		
		if(aMS3Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS3Vector);
		}
		
		if(aMS4Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS4Vector);
		}
		
		if(aMS5Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS5Vector);
		}
		
		
		if(aMS6Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS6Vector);
		}
		
		
	
		if(aMS7Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS7Vector);
		}
		
		if(aMS8Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS8Vector);
		}
		
		
		if(aMS9Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS9Vector);
		}
		
		
		if(aOtherMSVector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aOtherMSVector);
		}
		
		
		
		aTempVector = null;
		aMS2Vector = null;
		aMS3Vector = null;
		aMS8Vector = null;
		aMS9Vector = null;
		aMS4Vector = null;
		aMS5Vector = null;
		aMS6Vector = null;
		aMS7Vector = null;
		aOtherMSVector = null;
		aMS2VectorForNoMZAvailable = null;
		aMS3VectorForNoMZAvailable = null;
		aMS8VectorForNoMZAvailable = null;
		aMS9VectorForNoMZAvailable = null;
		aMS4VectorForNoMZAvailable = null;
		aMS5VectorForNoMZAvailable = null;
		aMS6VectorForNoMZAvailable = null;
		aMS7VectorForNoMZAvailable = null;
		aOtherMSVectorForNoMZAvailable = null;
		aMS2TICAndVectorMap = null;
		aMS3TICAndVectorMap = null;
		aMS4TICAndVectorMap = null;
		aMS5TICAndVectorMap = null;
		aMS6TICAndVectorMap = null;
		aMS7TICAndVectorMap = null;
		aMS8TICAndVectorMap = null;
		aMS9TICAndVectorMap = null;
		aOtherMSLevelMap = null;
		aMS2TICAndVectorMapForNoMZAvailable = null;
		aMS3TICAndVectorMapForNoMZAvailable = null;
		aMS4TICAndVectorMapForNoMZAvailable = null;
		aMS5TICAndVectorMapForNoMZAvailable = null;
		aMS6TICAndVectorMapForNoMZAvailable = null;
		aMS7TICAndVectorMapForNoMZAvailable = null;
		aMS8TICAndVectorMapForNoMZAvailable = null;
		aMS9TICAndVectorMapForNoMZAvailable = null;
		aOtherMSLevelMapForNoMZAvailable = null;
		aMS2TICAndVectorMapForNoRTAvailable = null;
		aMS3TICAndVectorMapForNoRTAvailable = null;
		aMS4TICAndVectorMapForNoRTAvailable = null;
		aMS5TICAndVectorMapForNoRTAvailable = null;
		aMS6TICAndVectorMapForNoRTAvailable = null;
		aMS7TICAndVectorMapForNoRTAvailable = null;
		aMS8TICAndVectorMapForNoRTAvailable = null;
		aMS9TICAndVectorMapForNoRTAvailable = null;
		aOtherMSLevelMapForNoRTAvailable = null;
		
		return aGroupedScansList;
	}

	/**
	 * Cuts theDataMap down to theSelectionLimit rows, walking keys in the map's own order and
	 * taking whole value vectors until the next one would pass the limit. The returned list holds
	 * the limit minus the rows counted from whole vectors at index 0, and the cut-down map at
	 * index 1. For example, with a limit of 5 and vectors of sizes 2 and 2, both are kept and 1 is
	 * returned.
	 */
	private ArrayList getSubMap(int theSelectionLimit, TreeMap<Double, Vector> theDataMap){
		//Returns the number of scans still missing from the limit and the map cut down to the limit
		
		TreeMap<Double, Vector> aSubMap = new TreeMap<Double, Vector>();
		int aCount = 0;
		int aPreviousCount = 0;
		
		for (Map.Entry<Double,Vector> aEntry : theDataMap.entrySet()){
			aPreviousCount = aCount;
			// The test is strict, so a vector that fills the limit exactly goes through the else
			// branch and stops the walk at the check below.
			if ((aPreviousCount + aEntry.getValue().size()) > theSelectionLimit){				
				Vector aTempVector = new Vector();			
				Vector aVector = aEntry.getValue();
				// Only the first (limit - rows already taken) elements of the vector that passes
				// the limit are copied, so that key keeps a shorter vector.
				for (int i=0; i<(theSelectionLimit - aPreviousCount); i++){
					aTempVector.add(aVector.get(i));
				}
				aSubMap.put(aEntry.getKey(),aTempVector );
				break;
			}else{
				aCount+= aEntry.getValue().size();
				aSubMap.put(aEntry.getKey(), aEntry.getValue());
				if (aCount == theSelectionLimit){
					break;
				}			
			}					
		}
	
		ArrayList aList = new ArrayList();
		aList.add(theSelectionLimit-aCount);
		aList.add(aSubMap);
theDataMap = null;
Vector aVector = null;
Vector aTempVector = null;
		return aList;
	}
	
	public void showSpecifyAveragingLimitDlg(){
		new SpecifyAverageScansLimitDialog(itsTopFrame);
	}

/**
 * Splits the scans into groups whose precursor m/z, and also retention time when the RT option is
 * on, lie within tolerance of a reference scan. Each group added to the returned list also appends
 * one entry to thePrecursorMZList and one to thePrecursorRTList, so the three lists stay
 * index-aligned. The loop ends only when theMSLevelMap becomes empty.
 */
private List<Vector> groupMSSMScans(TreeMap<Double, Vector> theMSLevelMap,
		AverageProfilesParameters theAverageProfilesParameters,
		int theRTColIndex, int theMZColIndex,
		int theTICColIndex, List<String> thePrecursorMZList,List<String> thePrecursorRTList) {
	Vector aTempVector1 = null;
	Vector aTempVector2 = null;
	Vector aDataVector = new Vector();
	
	Vector aMzNotAvaliableVector = new Vector();
	Vector aRTNotAvailableVector = new Vector();
	
	// The reverse-order comparator makes these maps iterate from the highest key down. Copying one
	// into a new TreeMap keeps that order.
	TreeMap<Double,Vector> aMapForNonGroupedRows = new TreeMap<Double,Vector>(Collections.reverseOrder());
	TreeMap<Double,Vector> aMZRTAvailableMap = new TreeMap<Double,Vector>(Collections.reverseOrder());
	LinkedHashMap<Double,Vector> aMapForRemainingRows = new LinkedHashMap<Double,Vector>();
	LinkedHashMap<Double,Vector> aMZRTMap = new LinkedHashMap<Double,Vector>();
	List<Vector> aGroupOfVectorsList = new ArrayList<Vector>();
	// The tolerances are read through their string form, so a value that is not numeric throws
	// NumberFormatException here.
	double aRTTolerance = Double.parseDouble(String.valueOf(theAverageProfilesParameters.getRetentionTimeToleranceValue()));
	double aPrecursorMZ = 0.0;
	double aPrecursorRT = 0.0;
	double aMZDiff = 0.0;
	double aMZTolerance = Double.parseDouble(String.valueOf(theAverageProfilesParameters.getPrecursorIonErrTolValue()));
	double aMZ = 0.0;
	double aRT = 0.0;  
	String aTolUnit = theAverageProfilesParameters.getPrecursorIonUnit();
	boolean isToBeGrouped = true;	
	boolean isRTChecked = theAverageProfilesParameters.isRetentionTimeTolerance();
	boolean isFirstTimeProcessing = true;
	// Only the bundle's PPM label selects relative tolerance. Any other unit compares absolute m/z
	// differences.
	boolean isPPM = aTolUnit.equals(MenuBundle.getValue("PPM"));
	Vector<Vector> aValueVector = new Vector<Vector>();	
	Vector<Vector> aValueVector2 = new Vector<Vector>();
	int aTotalNoOfSelectedScans = 0;
	while (theMSLevelMap.size() > 0) {	
		// The first pass sorts every scan into one of three sets: no m/z, m/z but no RT, or both
		// values present (kept under its original key).
		if(isFirstTimeProcessing){
			isFirstTimeProcessing = false;
			for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {				
				aValueVector = aEntry.getValue();
				for(int i=0;i<aValueVector.size();i++){
					aTotalNoOfSelectedScans += 1;
				aTempVector2 = aValueVector.get(i);
				if (String.valueOf(aTempVector2.get(theMZColIndex)).trim().equals("")){
					aMzNotAvaliableVector.add(aTempVector2);
					continue;
				}else if(String.valueOf(aTempVector2.get(theRTColIndex)).trim().equals("")){
					aRTNotAvailableVector.add(aTempVector2);
					continue;
				}else{
					Double aKey = aEntry.getKey();
					if(!aMZRTAvailableMap.containsKey(aKey)){
						aDataVector = new Vector();			
						aDataVector.add(aTempVector2);
						aMZRTAvailableMap.put(aKey, aDataVector);
					}else{
						aDataVector = aMZRTAvailableMap.get(aKey);
						aDataVector.add(aTempVector2);
					}	
				}
				}			
			}
			aDataVector = new Vector();	
			if(isRTChecked){
				
				// If no scan has both values, the whole input becomes the reference map.
				if ((aMzNotAvaliableVector.size() ==aTotalNoOfSelectedScans)||
						(aRTNotAvailableVector.size() ==aTotalNoOfSelectedScans)||
						((aMzNotAvaliableVector.size()+aRTNotAvailableVector.size() )==aTotalNoOfSelectedScans)) {
					// In that case the reference map is filled directly from theMSLevelMap.
					aMZRTMap.putAll(theMSLevelMap);
				}else{
				if(aMZRTAvailableMap.size()>0){
					// Insertion order in aMZRTMap fixes the order in which references are tried:
					// scans with both values first, then the others keyed by TIC.
					aMZRTMap.putAll(aMZRTAvailableMap);
					aMZRTAvailableMap  = new TreeMap<Double,Vector>(Collections.reverseOrder());
					if(aRTNotAvailableVector.size()>0){
						for(int i=0;i<aRTNotAvailableVector.size();i++){
							aTempVector2 = (Vector)aRTNotAvailableVector.get(i);
							// Scans missing a value are rekeyed by their TIC column parsed as a
							// Double. Scans with equal TIC share one vector, and a non-numeric TIC
							// throws.
							Double aKey = new Double(String.valueOf(aTempVector2.get(theTICColIndex)));
							if(!aMZRTAvailableMap.containsKey(aKey)){
								aTempVector1 = new Vector();			
								aTempVector1.add(aTempVector2);
								aMZRTAvailableMap.put(aKey, aTempVector1);
							}else{
								aTempVector1 = aMZRTAvailableMap.get(aKey);
								aTempVector1.add(aTempVector2);
							}	
						}
					}
					if(aMzNotAvaliableVector.size()>0){
						for(int i=0;i<aMzNotAvaliableVector.size();i++){
							aTempVector2 = (Vector)aMzNotAvaliableVector.get(i);
							Double aKey = new Double(String.valueOf(aTempVector2.get(theTICColIndex)));
							if(!aMZRTAvailableMap.containsKey(aKey)){
								aTempVector1 = new Vector();			
								aTempVector1.add(aTempVector2);
								aMZRTAvailableMap.put(aKey, aTempVector1);
							}else{
								aTempVector1 = aMZRTAvailableMap.get(aKey);
								aTempVector1.add(aTempVector2);
							}	
						}
					}
					aTempVector1 = new Vector();
					if(aMZRTAvailableMap.size()>0){
						aMZRTMap.putAll(aMZRTAvailableMap);	
					}
					aMZRTAvailableMap =new TreeMap<Double,Vector>(Collections.reverseOrder());
				}
				}
			}else{
				// Without the RT option, all scans lacking m/z form a single group. If that is
				// every scan, the method returns at once.
				if(aMzNotAvaliableVector.size() ==aTotalNoOfSelectedScans){
					aGroupOfVectorsList.add(aMzNotAvaliableVector);
					thePrecursorMZList.add(String.valueOf(((Vector)aMzNotAvaliableVector.get(0)).get(theMZColIndex)));
					thePrecursorRTList.add(String.valueOf(((Vector)aMzNotAvaliableVector.get(0)).get(theRTColIndex)));
					theMSLevelMap = new TreeMap<Double, Vector>();
					return aGroupOfVectorsList;
				}else{
					if(aMzNotAvaliableVector.size()>0){
						aGroupOfVectorsList.add(aMzNotAvaliableVector);
						thePrecursorMZList.add(String.valueOf(((Vector)aMzNotAvaliableVector.get(0)).get(theMZColIndex)));
						thePrecursorRTList.add(String.valueOf(((Vector)aMzNotAvaliableVector.get(0)).get(theRTColIndex)));
					}
					if(aRTNotAvailableVector.size()>0){
						for(int i=0;i<aRTNotAvailableVector.size();i++){
							aTempVector2 = (Vector)aRTNotAvailableVector.get(i);
							Double aKey = new Double(String.valueOf(aTempVector2.get(theTICColIndex)));
							if(!aMZRTAvailableMap.containsKey(aKey)){
								aTempVector1 = new Vector();			
								aTempVector1.add(aTempVector2);
								aMZRTAvailableMap.put(aKey, aTempVector1);
							}else{
								aTempVector1 = aMZRTAvailableMap.get(aKey);
								aTempVector1.add(aTempVector2);
							}	
						}
						aTempVector1 = new Vector();
					}
					// The next pass works on the scans with m/z, keyed as above and kept in
					// descending key order.
					theMSLevelMap = new TreeMap<Double,Vector>(aMZRTAvailableMap);	
				}							
			}		
		}else{
			if(isRTChecked){
				aMapForRemainingRows = new LinkedHashMap<Double,Vector>(aMZRTMap);
				// Each scan in aMZRTMap is used in turn as a reference. Every candidate in
				// theMSLevelMap is then either added to the current group or kept aside for later
				// passes.
				for (Map.Entry<Double, Vector> aBaseValue : aMZRTMap.entrySet()){
					aValueVector2 = aMZRTMap.get(aBaseValue.getKey());
					if(aValueVector2!=null){
						for (int k = 0; k < aValueVector2.size(); k++) {
							aTempVector1 = aValueVector2.get(k);
							if (!String.valueOf(aTempVector1.get(theMZColIndex)).trim().equals("")) {
								aPrecursorMZ = Double.parseDouble(String.valueOf(aTempVector1.get(theMZColIndex)));
							}
							if (!String.valueOf(aTempVector1.get(theRTColIndex)).trim().equals("")) {
								aPrecursorRT = Double.parseDouble(String.valueOf(aTempVector1.get(theRTColIndex)));
							}
							for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {
								aValueVector = aEntry.getValue();														
								for (int i = 0; i < aValueVector.size(); i++) {		
									aTempVector2 = aValueVector.get(i);	
									// A reference value of 0 or less turns off that check, and a
									// candidate with a blank value passes that check too.
									if (aPrecursorMZ > 0) {	
										if(!String.valueOf(aTempVector2.get(theMZColIndex)).trim().equals("")){
											aMZ = Double.parseDouble(String.valueOf(aTempVector2.get(theMZColIndex)));
											aMZDiff = Math.abs(aPrecursorMZ - aMZ);
											if (isPPM)
												aMZDiff = ((1000000 * aMZDiff) / aMZ);
											if (aMZDiff > aMZTolerance)
												isToBeGrouped = false;
										}
										
									}								

									if (aPrecursorRT > 0 && isToBeGrouped) {	
										if(!String.valueOf(aTempVector2.get(theRTColIndex)).trim().equals("")){
											aRT = Double.parseDouble(String.valueOf(aTempVector2.get(theRTColIndex)));
											if (Math.abs(aPrecursorRT - aRT) > aRTTolerance)
												isToBeGrouped = false;
										}
										
									}
									
									// A grouped scan is removed from the remaining references, so
									// it cannot start a group of its own later.
									if (isToBeGrouped) {
										Double aKey = aEntry.getKey();										
										if (aMapForRemainingRows.containsKey(aKey)) {
											aTempVector1 = aMapForRemainingRows.get(aKey);
											if (aTempVector1.contains(aTempVector2))
												aTempVector1.remove(aTempVector2);
											if (aTempVector1.size() == 0) {
												aMapForRemainingRows.remove(aKey);
											}
										}
										aDataVector.add(aTempVector2);
									} else {
										Double aKey = aEntry.getKey();																		
										if (!aMapForNonGroupedRows.containsKey(aKey)) {
											aTempVector1 = new Vector();
											aTempVector1.add(aTempVector2);
											aMapForNonGroupedRows.put(aKey, aTempVector1);									
										} else {
											aTempVector1 = aMapForNonGroupedRows.get(aKey);
											aTempVector1.add(aTempVector2);
										}
										// The flag is reset after every rejected scan, so one
										// failure affects only that candidate.
										isToBeGrouped = true;
									}
								}
							}//end of the main for each loop
							if (aDataVector.size() > 0) {
								aGroupOfVectorsList.add(aDataVector);
								if (aPrecursorMZ > 0) {
									thePrecursorMZList.add(String.valueOf(aPrecursorMZ));
								} else {
									thePrecursorMZList.add("");
								}
								if (aPrecursorRT > 0) {
									thePrecursorRTList.add(String.valueOf(aPrecursorRT));
								} else {
									thePrecursorRTList.add("");
								}
								aDataVector = new Vector();
								// After a group is formed, both the references and the candidates
								// shrink to the scans that are still ungrouped.
								aMZRTMap = new LinkedHashMap<Double,Vector>(aMapForRemainingRows);
								aMapForRemainingRows = new LinkedHashMap<Double,Vector>(aMZRTMap);
								theMSLevelMap = new TreeMap<Double,Vector>(aMapForNonGroupedRows);
							}
							aMapForNonGroupedRows = new TreeMap<Double,Vector>(Collections.reverseOrder());
						}	
					}				
				}//End of the loop over the m/z and RT map
				aMZRTMap = new LinkedHashMap<Double,Vector>(aMapForRemainingRows);
				aMapForRemainingRows = new LinkedHashMap<Double,Vector>();
				// Once no references remain, all leftover candidates form one last group. Its
				// precursor strings are taken raw from its first scan.
				if(aMZRTMap.size()==0 && theMSLevelMap.size()>0){
					for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {					
						aValueVector = aEntry.getValue();
						for(int i=0;i<aValueVector.size();i++){
							aDataVector.add(aValueVector.get(i));
						}
					}
					aGroupOfVectorsList.add(aDataVector);
					thePrecursorMZList.add(String.valueOf(((Vector)aDataVector.get(0)).get(theMZColIndex)));
					thePrecursorRTList.add(String.valueOf(((Vector)aDataVector.get(0)).get(theRTColIndex)));
					theMSLevelMap = new TreeMap<Double, Vector>();
					aMZRTAvailableMap = new TreeMap<Double,Vector>();
				}
			}else{
				// Without the RT option, the reference is the first scan under the first key,
				// which is the highest key when the map came from a reverse-ordered one.
				aValueVector2 = theMSLevelMap.get(theMSLevelMap.firstKey());
				aTempVector1= aValueVector2.get(0);			
				if(!String.valueOf(aTempVector1.get(theMZColIndex)).trim().equals("")){
					aPrecursorMZ = Double.parseDouble(String.valueOf(aTempVector1.get(theMZColIndex)));
				}
				if(!String.valueOf(aTempVector1.get(theRTColIndex)).trim().equals("")){
					aPrecursorRT = Double.parseDouble(String.valueOf(aTempVector1.get(theRTColIndex)));
				}
				for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {					
					aValueVector = theMSLevelMap.get(aEntry.getKey());
					for(int i=0;i<aValueVector.size();i++){
						aTempVector2 = aValueVector.get(i);
						aMZ = Double.parseDouble(String.valueOf(aTempVector2.get(theMZColIndex)));
						aMZDiff = Math.abs(aPrecursorMZ - aMZ);
						if (isPPM)
							aMZDiff = ((1000000 * aMZDiff) / aMZ);
						// A candidate whose m/z is 0 is always grouped, which also covers the PPM
						// division by zero above.
						if (aMZ!=0 && aMZDiff > aMZTolerance)
							isToBeGrouped = false;
						if(isToBeGrouped){
							aDataVector.add(aTempVector2);
						}else {
							Double aKey = aEntry.getKey();
							if (!aMapForNonGroupedRows.containsKey(aKey)) {
								aTempVector1 = new Vector();
								aTempVector1.add(aTempVector2);
								aMapForNonGroupedRows.put(aKey, aTempVector1);							
							} else {
								aTempVector1 = aMapForNonGroupedRows.get(aKey);
								aTempVector1.add(aTempVector2);
							}
							isToBeGrouped = true;
						}
					}
				}
				if(aDataVector.size()>0){
					aGroupOfVectorsList.add(aDataVector);				
					thePrecursorMZList.add(String.valueOf(aPrecursorMZ));
					if (aPrecursorRT > 0) {
						thePrecursorRTList.add(String.valueOf(aPrecursorRT));
					} else {
						thePrecursorRTList.add("");
					}
					// Only the rejected scans carry over, so every pass that forms a group makes
					// the map smaller.
					theMSLevelMap = new TreeMap<Double, Vector>(aMapForNonGroupedRows);
					aDataVector = new Vector();
					aMapForNonGroupedRows = new TreeMap<Double,Vector>(Collections.reverseOrder());
					isToBeGrouped = true;
				}
			}	
		}							
	}//end of while loop
aTempVector1 = null;
aTempVector2 = null;
aDataVector = null;
aValueVector = null;
aValueVector2 = null;
aMzNotAvaliableVector = null;
aRTNotAvailableVector = null;
aMapForNonGroupedRows = null;
aMZRTAvailableMap = null;
aMapForRemainingRows = null;
aMZRTMap = null;
	return aGroupOfVectorsList;
}
	
	public Vector<Vector> prepareDataVectorForAveraging(ArrayList theSelectedProflieNoList,
			ArrayList<Double> theMaxTICList,
			ArrayList<Double> theMaxBPIList,AverageProfilesParameters theAverageProfilesParameters) {
		
		Vector<Vector> aVector = new Vector<Vector>();
		
		int aCurrentProfileNo = Integer.parseInt(""+theSelectedProflieNoList.get(0));
		String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aCurrentProfileNo);
		
		try {
		List aProfileTypeFileTypeList = ((MSProfileModule)getProfileModule()).getProfileTypeInfoList(aCurrentProfileNo);
			
			int aProfileType = ((Integer)aProfileTypeFileTypeList.get(0)).intValue();
			String aRetentionTime = "";
			String aFileType = aProfileTypeFileTypeList.get(1).toString();
			ResultSet aRSet = ((MSProfileModule)getProfileModule()).getAverageProfileNoDefaultParamResultSet(aParentName, aFileType);
			
			Integer aProfileNo = null;
			ProfileParameters aDefaultParamObj  = null;
			Vector aMSDataVector = new Vector();
			Vector aMSMSDataVector = new Vector();
			
			double aCalculatedTICForMS1 = 0.0d, aCalculatedBPIForMS1 = 0.0d,
			aCalculatedTICForMS2 = 0.0d, aCalculatedBPIForMS2 = 0.0d,
			
			aCalculatedTICForMS3 = 0.0d, aCalculatedBPIForMS3 = 0.0d,
			aCalculatedTICForMS4 = 0.0d, aCalculatedBPIForMS4 = 0.0d,
			
			aCalculatedTICForMS5 = 0.0d, aCalculatedBPIForMS5 = 0.0d,
			aCalculatedTICForMS6 = 0.0d, aCalculatedBPIForMS6 = 0.0d,
			
			aCalculatedTICForMS7 = 0.0d, aCalculatedBPIForMS7 = 0.0d,
			aCalculatedTICForMS8 = 0.0d, aCalculatedBPIForMS8 = 0.0d,
			
			aCalculatedTICForMS9 = 0.0d, aCalculatedBPIForMS9 = 0.0d,
			
			aCalculatedTICForOtherMSLevel = 0.0d, aCalculatedBPIForOtherMSLevel = 0.0d;
			
			int aMSLevelZero = 0,aMSLevelOne = 1;
			int aMSLevel = -1;
			double aTICValue;
			double aBPIValue;
			boolean isXLSFile=false,isAveragingPerformedForMS1=false,
				isAveragingPerformedForMS2=false;
			boolean isSatisfyTICCriteria = true, isSatisfyBPICriteria = true;
			boolean isMSLevel1 = false;
			
			boolean isMSBPI = theAverageProfilesParameters.isMSBPI();
			boolean isMSTIC = theAverageProfilesParameters.isMSTIC();
			
			boolean isMSMSBPI = theAverageProfilesParameters.isMSMSBPI();
			boolean isMSMSTIC = theAverageProfilesParameters.isMSMSTIC();
			
			isAveragingPerformedForMS1 = theAverageProfilesParameters.isMS1OptionSelected();
			isAveragingPerformedForMS2 = theAverageProfilesParameters.isMS2OptionSelected();
			
			if(aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))){
				isXLSFile = true;
			}
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if(aRSet != null){
				
				
				if(isAveragingPerformedForMS1){
					if(isMSBPI){
						aCalculatedBPIForMS1 = (theMaxBPIList.get(0) * theAverageProfilesParameters.getMSBPIValue())/100.0;
					}
					if(isMSTIC){
						aCalculatedTICForMS1 = (theMaxTICList.get(0) * theAverageProfilesParameters.getMSTICValue())/100.0;
					}
				}
				
				if(isAveragingPerformedForMS2){
					double aCalculatedValue = 0.0d,aTempValue=0.0d;
					if(isMSMSBPI){
						aCalculatedValue = theAverageProfilesParameters.getMSMSBPIValue()/100.0;
						aTempValue = theMaxBPIList.get(1);
						if(aTempValue >0.0){
							aCalculatedBPIForMS2 = aTempValue * aCalculatedValue;
						}
						
						aTempValue= theMaxBPIList.get(2);
						if(aTempValue >0.0){
							aCalculatedBPIForMS3 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxBPIList.get(3);
						if(aTempValue >0.0){
							aCalculatedBPIForMS4 = aTempValue * aCalculatedValue;
						 }
						
						aTempValue=theMaxBPIList.get(4);
						 if(aTempValue >0.0){
							aCalculatedBPIForMS5 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxBPIList.get(5);
						 if(aTempValue >0.0){
							aCalculatedBPIForMS6 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxBPIList.get(6);
						 if(aTempValue >0.0){
							aCalculatedBPIForMS7 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxBPIList.get(7);
						if(aTempValue >0.0){
							aCalculatedBPIForMS8 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxBPIList.get(8);
						if(aTempValue >0.0){
							aCalculatedBPIForMS9 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxBPIList.get(9);
						if(aTempValue >0.0){
							aCalculatedBPIForOtherMSLevel = aTempValue * aCalculatedValue;
						}
					}
					
					if(isMSMSTIC){
						aCalculatedValue = theAverageProfilesParameters.getMSMSTICValue()/100.0;
						aTempValue = theMaxTICList.get(1);
						if(aTempValue >0.0){
							aCalculatedTICForMS2 = aTempValue * aCalculatedValue;
						}
						
						aTempValue= theMaxTICList.get(2);
						if(aTempValue >0.0){
							aCalculatedTICForMS3 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(3);
						if(aTempValue >0.0){
							aCalculatedTICForMS4 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(4);
						if(aTempValue >0.0){
							aCalculatedTICForMS5 = aTempValue * aCalculatedValue;
						}
						 
						aTempValue=theMaxTICList.get(5);
						if(aTempValue >0.0){
							aCalculatedTICForMS6 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(6);
						if(aTempValue >0.0){
							aCalculatedTICForMS7 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(7);
						if(aTempValue >0.0){
							aCalculatedTICForMS8 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(8);
						if(aTempValue >0.0){
							aCalculatedTICForMS9 = aTempValue * aCalculatedValue;
						}
						
						aTempValue=theMaxTICList.get(9);
						if(aTempValue >0.0){
							aCalculatedTICForOtherMSLevel = aTempValue * aCalculatedValue;
						}
					}
				}				
				
				try {
				while(aRSet.next()){
					aProfileNo = aRSet.getInt("PROFILENO");
					aDefaultParamObj = (ProfileParameters)aRSet.getObject("DEFAULTPARAM");
					aMSLevel = aDefaultParamObj.getMsLevel();
					aTICValue = aDefaultParamObj.getTotalIonCurrent();
					aBPIValue = aDefaultParamObj.getBasePeakIntensity();
					isMSLevel1 = (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne);
					if(isAveragingPerformedForMS1 && isMSLevel1){
						if(isMSBPI && (aCalculatedBPIForMS1 > aBPIValue)){
							isSatisfyBPICriteria = false;
						}
						
						if(isMSTIC && (aCalculatedTICForMS1 > aTICValue)){
							isSatisfyTICCriteria = false;
						}
					}else if(isAveragingPerformedForMS2 && !isMSLevel1){
						
						if(isMSMSBPI){
							switch(aMSLevel){
							case 2:	if(aCalculatedBPIForMS2 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 3: if(aCalculatedBPIForMS3 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;	
						
							case 4: if(aCalculatedBPIForMS4 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 5: if(aCalculatedBPIForMS5 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 6: if(aCalculatedBPIForMS6 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 7: if(aCalculatedBPIForMS7 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 8: if(aCalculatedBPIForMS8 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							case 9: if(aCalculatedBPIForMS9 > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							break;
							
							default: if(aCalculatedBPIForOtherMSLevel > aBPIValue){
										isSatisfyBPICriteria = false;
									}
							
							}
						}
						
						if(isMSMSTIC){
							switch(aMSLevel){
							case 2:	if(aCalculatedTICForMS2 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 3: if(aCalculatedTICForMS3 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;	
						
							case 4: if(aCalculatedTICForMS4 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 5: if(aCalculatedTICForMS5 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 6: if(aCalculatedTICForMS6 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 7: if(aCalculatedTICForMS7 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 8: if(aCalculatedTICForMS8 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							case 9: if(aCalculatedTICForMS9 > aTICValue){
										isSatisfyTICCriteria = false;
									}
							break;
							
							default: if(aCalculatedTICForOtherMSLevel > aTICValue){
										isSatisfyTICCriteria = false;
									}
							}
						}
					}
					
					if(theSelectedProflieNoList.contains(aProfileNo) &&
							 isSatisfyBPICriteria && isSatisfyTICCriteria){
						Vector aTempVector = new Vector();
						aTempVector.add(aDefaultParamObj.getProfileName());
						if(isXLSFile){
							if(aDefaultParamObj.getWatersXlsFuncValue().trim().equals("")){
								aTempVector.add(""); 
							}else{
								aTempVector.add(aDefaultParamObj.getWatersXlsFuncValue());
							}
						}else{
							if(aDefaultParamObj.getSpectrumId()>0)
								aTempVector.add(""+aDefaultParamObj.getSpectrumId());
							else
								aTempVector.add("");
						}
						
						
						if(aDefaultParamObj.getPrecursorMbyZ()>0){
							aTempVector.add(aDecimalFormat.format(Double.parseDouble(""+
									aDefaultParamObj.getPrecursorMbyZ())));
						}else{
							aTempVector.add("");
						}
	
						aRetentionTime = aDefaultParamObj.getRetentionTime();
						if(!aRetentionTime.trim().equals("")){
							aTempVector.add(aDecimalFormat.format(Double.parseDouble(aRetentionTime)));
						}else{
							aTempVector.add(aRetentionTime);
						}
	
							
						if(aTICValue>0){
							aTempVector.add(aDecimalFormat.format(aTICValue));
						}else{
							aTempVector.add("");
						}
							
						aTempVector.add(new Boolean(true));
						aTempVector.add(""+aProfileNo);
						aTempVector.add(aMSLevel);
						if(isAveragingPerformedForMS1 && isMSLevel1){
							aMSDataVector.add(aTempVector);
						}else if(isAveragingPerformedForMS2 && !isMSLevel1){
							aMSMSDataVector.add(aTempVector);
						}
						
					}
					isSatisfyBPICriteria = true;
					isSatisfyTICCriteria = true;
				}
				
				aRSet.close();
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}	
		aVector.add(aMSDataVector);
		aVector.add(aMSMSDataVector);	
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aVector;
	}
	
	public void showAverageProfileDetails(int theProfileNo){
	
		AverageProfileData aAverageProfileDetailsObj = 
			((MSProfileModule)itsProfileModule).getAverageProfileDetails(theProfileNo);
		
		if(aAverageProfileDetailsObj!=null){
			List aAverageProfileInfoList = aAverageProfileDetailsObj.getAverageProfileInfoList();
			
			if(aAverageProfileInfoList.size() > 0){
				Vector aDataVector = new Vector();
				Vector aTempDataVector = null;
				AverageProfileInformation aAverageProfileInfo = null;
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
				for(int i=0;i<aAverageProfileInfoList.size();i++){
					aAverageProfileInfo = (AverageProfileInformation)aAverageProfileInfoList.get(i);
					aTempDataVector = new Vector();
					aTempDataVector.add(aAverageProfileInfo.getScanName());
					if(aAverageProfileInfo.getScanNo() == -1){
						aTempDataVector.add("");
					}else{
						aTempDataVector.add(""+aAverageProfileInfo.getScanNo());
					}
					if(aAverageProfileInfo.getRetentionTime().length()>0){
						aTempDataVector.add(aDecimalFormat.format
							(Double.parseDouble(aAverageProfileInfo.getRetentionTime())));
					}else{
						aTempDataVector.add(aAverageProfileInfo.getRetentionTime());
					}
					aDataVector.add(aTempDataVector);
				}
				
				AverageProfileDetailsDlg aAverageProfileDetailsDlg = new AverageProfileDetailsDlg(itsTopFrame,
						aAverageProfileDetailsObj.getProfileName(),
						aAverageProfileDetailsObj.getMsLevel(),
						aDataVector,
						aAverageProfileDetailsObj.getProfileRetentionTimeUnit());
				aAverageProfileDetailsDlg.showDlg();
			}
		}
	}
	
	/**
	 * Returns the SimLipid server URL from the server info, or null on failure.
	 */
	private String parseServerConfigFile(){
		try {
				return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
			} catch (Exception theEx) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				theEx.printStackTrace();
			}
		return null;	
	}
	/**
	 * this is the aMaxProfileAllowedCount field
	 */
	int aMaxProfileAllowedCount = -1;

	/** Averages the scans checked in the multi-pane scan panel. All checked
	 * scans must share one MS level and their count must not exceed the
	 * configured limit; the preprocessing options dialog is then shown and the
	 * averaging runs in a separate thread behind a progress dialog. */
	public void getAveragePeakListFromMultiPaneScanPanel() {

		// Read on every call, so a changed limit applies to the next averaging without restarting.
		aMaxProfileAllowedCount = Utility.readAverageScansLimitFile();
		final SLProgressBarDlg aSLProgressBarDlg;

		aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle
				.getValue("LAUNCHING_TITLE"), MSGBundle
				.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));

		Runnable aThread = new Runnable() {
			public void run() {

				Vector aScantableDataVector = ((PDefaultTableModel) TopFrame.ACTIVE_FRAME
						.getScanDataPanel().getScanTable().getModel())
						.getDataVector();
				Vector aDataVector = new Vector();
				Vector aTempVector = null;
				// The file type and parent name of every selected scan are taken from the profile
				// in the first table row, checked or not; an empty scan table fails here.
				ProfileData aProfileData = ((MSProfileModule) itsProfileModule)
						.getProfileData((Integer) ((Vector) aScantableDataVector
								.get(0)).get(9));

				List aSelectedProfileNoList = new ArrayList();
				int aMSLevel = -1;
				int aPreviousMSLevel = -1;
				// Column indexes of the profile no, the check box and the
				// hidden MS level in each row of the scan table
				int aProfileNoColIndex = 9, aCheckBoxColIndex = 0, aMSLevelHiddenColIndex = 2;
				String aFileType = aProfileData.getFileType();
				String aParentName = aProfileData.getParentName();

				for (int i = 0; i < aScantableDataVector.size(); i++) {
					aTempVector = (Vector) aScantableDataVector.get(i);
					if (((Boolean) aTempVector.get(aCheckBoxColIndex))
							.booleanValue()) {
						aMSLevel = ((Integer) aTempVector.get(
								aMSLevelHiddenColIndex)).intValue();
						// The first checked row fixes the MS level; any later checked row with a
						// different level ends the run with a message and no averaging.
						if (aPreviousMSLevel == -1
								|| aMSLevel == aPreviousMSLevel) {

							aPreviousMSLevel = aMSLevel;
							// The profile no is parsed from the cell's string form, so the column
							// may hold an Integer or a numeric String.
							Integer aProfileNo = new Integer(aTempVector.get(
									aProfileNoColIndex).toString());
							aSelectedProfileNoList.add(aProfileNo);
							aDataVector.add(aTempVector);

							// The check runs after the add, so the count may equal the limit; one
							// more checked scan aborts the whole run and clears the scan panel.
							if (aSelectedProfileNoList.size() > aMaxProfileAllowedCount) {
								aSLProgressBarDlg.dispose();
								TopFrame.ACTIVE_FRAME.getScanDataPanel().clearAll();
								JOptionPane
								.showMessageDialog(
										itsTopFrame,
										MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")
										+ " " + aMaxProfileAllowedCount + " " +
										MSGBundle.getValue("AVERAGE_MAX_PROFILE_COUNT_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.INFORMATION_MESSAGE);
								return;
							}
						} else {
							aSLProgressBarDlg.dispose();
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("SELECT_SAME_MS_LEVEL"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}
				}
				// if no scan has been selected in the scan panel
				if (aSelectedProfileNoList.isEmpty()) {
					aSLProgressBarDlg.dispose();
					JOptionPane
							.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("SELECT_AT_LEAST_ONE_SCAN"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// AverageProcessingDataOptionDlg
				AverageProfilesParameters aParams = new AverageProfilesParameters();
				// The launching dialog is closed before the options dialog opens so the two do not
				// stack.
				aSLProgressBarDlg.dispose();
				AverageDataPreprocessingOptionsDlg aAverageDataPreprocessingOptionsDlg = new AverageDataPreprocessingOptionsDlg(
						itsTopFrame, aMSLevel, FileBundle
								.getValue("MULTIPANE_HELP_FILE"));
				// Anything other than OK ends the run silently; the default parameters built above
				// are then never used.
				if (aAverageDataPreprocessingOptionsDlg.showDlg() == JOptionPane.OK_OPTION) {
					aParams = aAverageDataPreprocessingOptionsDlg
							.getAverageProfilesParameters();

					final SLProgressBarDlg aSLProgrsDlg = new SLProgressBarDlg(
							itsTopFrame, MenuBundle
									.getValue("AVERAGE_PEAK_LISTS"),
							MenuBundle
									.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					// ProgressBar Object for showing progress of averaging
					final AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(
							aSLProgrsDlg, aParentName, aMSLevel, aDataVector, MenuBundle
									.getValue("UNIT_MINUTES"), aParams,
									aFileType,new AverageData());
					// Marks the rows as coming from the multi-pane scan panel rather than from
					// scan loading.
					aSLSProgBarObj.setUsingMultiPaneScanPanel(true);
					// ProgressBar Thread for showing progress of averaging
					final Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();

					itsTopFrame.getStatusBar().setStatusBarLbl(
							MenuBundle
							.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					aSLProgrsDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl(
							MSGBundle.getValue("READY"));
				}

			}
		};
		// The scan table is read on a worker thread while the launching dialog blocks this one;
		// every early return must dispose that dialog or it stays open.
		Thread aAverageThread = new Thread(aThread);
		aAverageThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();
	}

	/**
	 * @return Returns the itsListOfFinalMZList.
	 */
	public List getListOfFinalMZList() {
		return itsListOfFinalMZList;
	}

	/**
	 * @return Returns the itsListOfFinalCSList.
	 */
	public List getListOfFinalCSList() {
		return itsListOfFinalCSList;
	}

	/**
	 * @return Returns the itsListOfFinalIntensityList.
	 */
	public List getListOfFinalIntensityList() {
		return itsListOfFinalIntensityList;
	}

	/**
	 * @return Returns profileNoMzIntensityMapList.
	 */
	public List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> getProfileNoMzIntensityMapList(){
		return profileNoMzIntensityMapList;
	}
	/**
	 * @return Returns profileNoMzGroupedMzListMapList.
	 */
	public List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> getProfileNoMzGroupedMzListMapList() {
		return profileNoMzGroupedMzListMapList;
	}

	public List getDefaultValuesList() {
		return itsListOfDefaultValuesList;
	}

	public List getRejectedGroupNosList() {
		return itsListOfRejectedGroupNo;
	}

	// Implementation of ProgressBar class as a inner class.
	public class AveragePeakListPrgBarClass implements Runnable {

		private SLProgressBarDlg aSLPrgBarDlg;

		private String aParentName;

		private String aProfileRetentionTimeUnit;

		private String aFileType;

		/**
		 * Empty until a result is computed, so callers see "" rather than null.
		 */
		private String aAveragedRT = "";

		private String aPrecursorMZ = "";

		private String aPrecursorRT = "";

		private List aFinalMZList;

		private List aFinalAverageItensityList;

		private List aFinalAverageChargeStateList;

		private List aFinalNoOfHitsList;
		
		private List<Integer> aScanNoList = null;

		private AverageProfileData aAverageProfileDetails;

		private Vector aAveragePeakListTableModelDataVector;

		private int aMSLevel;

		private AverageProfilesParameters aAverageProfilesParameters;

		private boolean isUsingMultiPaneScanPanel = false;

		private boolean aNoResultFoundForIntersection = false;

		private boolean aNoResultFoundForThresholdIntensity = false;

		private boolean isAveragingWhileScanLoading = false;
		
		private boolean isLipidQuantitaion = false;

		private double aIntensity;

		private double aTIC = 0;

		private double aBPI = 0;
		
		private AverageData aAverageRTScanNoData;

		/**
		 * Starts empty rather than null so it can be read even when setGroupedScansList is never
		 * called.
		 */
		private List<Vector> aGroupedScansList = new ArrayList<Vector>();

		private ArrayList aLoadedProfileNoList;

		private ArrayList aMaxTICList;

		private ArrayList aMaxBPIList;

		LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMap;

		LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMap;

		/** Constructor to set the parameter for this class. */
		AveragePeakListPrgBarClass(SLProgressBarDlg theSLPrgBarDlg,
				String theParentName, int theMSLevel,
				Vector theAveragePeakListTableModelDataVector,
				String theProfileRetentionTimeUnit,
				AverageProfilesParameters theAverageProfilesParameters,
				String theFileType,AverageData theAverageRTScanNoData) {

			aAveragePeakListTableModelDataVector = theAveragePeakListTableModelDataVector;
			aSLPrgBarDlg = theSLPrgBarDlg;
			aParentName = theParentName;
			aMSLevel = theMSLevel;
			aProfileRetentionTimeUnit = theProfileRetentionTimeUnit;
			aAverageProfilesParameters = theAverageProfilesParameters;
			aFileType = theFileType;
			aAverageRTScanNoData = theAverageRTScanNoData;
		}

		public void setUsingMultiPaneScanPanel(
				boolean theUsingMultipaneScanPanel) {
			isUsingMultiPaneScanPanel = theUsingMultipaneScanPanel;
		}

		public void setIsAveragingWhileScanLoading(
				boolean theIsAveragingWhileScanLoading) {
			isAveragingWhileScanLoading = theIsAveragingWhileScanLoading;
		}

		public void setMaxBPIList(ArrayList theMaxBPIList) {
			aMaxBPIList = theMaxBPIList;
		}

		public void setMaxTICList(ArrayList theMaxTICList) {
			aMaxTICList = theMaxTICList;
		}

		public void setLoadedProfileNoList(ArrayList theLoadedProfileNoList) {
			aLoadedProfileNoList = theLoadedProfileNoList;
		}
		
		public void setIsLipidQuantitaion(boolean theIsLipidQuantitaion) {
			isLipidQuantitaion = theIsLipidQuantitaion;
		}

		public void setGroupedScansList(List<Vector> theGroupedScansList) {
			aGroupedScansList = theGroupedScansList;
		}

		@Override
		public void run() {
			aSLPrgBarDlg.disableStopOrCloseButton();
			boolean isProfilesAveraged=false;
			boolean isAveragingPerformedForMS1=aAverageProfilesParameters.isMS1OptionSelected();
			boolean isAveragingPerformedForMS2 = aAverageProfilesParameters.isMS2OptionSelected();
			boolean isLcdFilesL = false;
			boolean isWaterRawFilesL = false;
			List<String> aPrecursorMZList = new ArrayList<String>();
			List<String> aPrecursorRTList = new ArrayList<String>();
			int aSelectionLimit=0;
			int profileNoL=0;
			TreeMap<Double,List<List>> aMZRTGroupedRowsListMap = new TreeMap<Double,List<List>>();
			ProfileParameters defaultParamL=null;
			String profileTypeL="";
			
			String lcdProfileTypeL=MenuBundle.getValue("LCD_FILES");
			String fileNameL="";
			String avgdScanStringL=MenuBundle.getValue("UNDERSCORE_LBL")+MenuBundle.getValue("AVERAGE_SCAN");
			String xlsProfileTypeL=MenuBundle.getValue("XLS_FILES_EXPORT");
			String waterQqQProfileTypeL=MenuBundle.getValue("WATERS_QQQ_FILES");
			String waterOtherProfileTypeL=MenuBundle.getValue("WATERS_OTHER_FILES");
			if(!isLipidQuantitaion){
			if(isAveragingWhileScanLoading){
				aSelectionLimit=Utility.readAverageScansLimitFile();
				int aCheckBoxColIndex=5;
				int aMSLevelHiddenColIndex=7;
				int aRTColIndex=3;
				int aMZColIndex=2;
				int aTICColIndex=4;
				Vector<Vector> aVector = prepareDataVectorForAveraging(aLoadedProfileNoList, aMaxTICList, aMaxBPIList, aAverageProfilesParameters);
				Vector aTempVector=aVector.get(0);
				int profileNoColIndexL=6;
				if(isAveragingPerformedForMS1 && aTempVector.size()>0){
					// The first row supplies the profile number used later to look up file type,
					// default parameters and file name; rows are assumed to carry it as an integer
					// string in column 6.
					profileNoL=new Integer(((Vector)aTempVector.get(0)).get(profileNoColIndexL).toString());
					// Sort the rows by TIC, highest first.
					for(int i=0;i<aTempVector.size()-1;i++){
						for(int j=1;j<(aTempVector.size()-i);j++){
							if(Double.parseDouble(""+((Vector)aTempVector.get(j-1)).get(aTICColIndex)) 
									< Double.parseDouble(""+((Vector)aTempVector.get(j)).get(aTICColIndex))){
								Vector aLocalVector = (Vector) aTempVector.get(j-1);
								aTempVector.set((j-1),aTempVector.get(j));
								aTempVector.set(j,aLocalVector);
							}
						}
					}
					// Keeps only the highest-TIC rows up to the limit read from the scans-limit
					// file; a limit of zero would leave an empty vector and the next line would
					// throw.
					if(aTempVector.size()>aSelectionLimit)aTempVector=new Vector(aTempVector.subList(0, aSelectionLimit));
					// Because the rows are sorted by TIC, the precursor m/z and RT recorded for
					// this MS1 group come from its most intense scan.
					aPrecursorMZList.add(""+((Vector)aTempVector.get(0)).get(aMZColIndex));
					aPrecursorRTList.add(""+((Vector)aTempVector.get(0)).get(aRTColIndex));
					aGroupedScansList.add(aTempVector);
					aTempVector=null;
				}
				aTempVector=aVector.get(1);
				if(isAveragingPerformedForMS2 && aTempVector.size()>0){
					boolean isCalledFromAverageWhileScanLoading=true;
					// The MS2 groups are appended after the MS1 group, and getGroupedMSMSScans
					// fills the precursor lists in step, so index i in the grouped list still
					// matches index i in both precursor lists.
					aGroupedScansList.addAll(getGroupedMSMSScans(aTempVector, aAverageProfilesParameters, aCheckBoxColIndex,aMSLevelHiddenColIndex,aRTColIndex,aMZColIndex,aTICColIndex, aPrecursorMZList,aPrecursorRTList,isCalledFromAverageWhileScanLoading,aSelectionLimit));
					// When both MS1 and MS2 averaging run, this overrides the MS1 profile number,
					// so file type and defaults come from the MS2 rows.
					profileNoL=new Integer(((Vector)aTempVector.get(0)).get(profileNoColIndexL).toString());
				}
			  }else{															
				int profileNoColIndexL,aMZColIndex,aTICColIndex,aRTColIndex,aCheckBoxColIndex,aMSLevelHiddenColIndex;
				
				// Column layout differs between the multi-pane scan panel and the single table;
				// only the profile-number column (9) is shared.
				if(isUsingMultiPaneScanPanel){
					profileNoColIndexL=9;
					aMZColIndex=3;
					aTICColIndex=7;
					aRTColIndex=5;
					aCheckBoxColIndex=0;
					aMSLevelHiddenColIndex=2;
				}else{
					profileNoColIndexL=9;
					aCheckBoxColIndex=8;
					aMSLevelHiddenColIndex=10;
					aRTColIndex=5;
					aMZColIndex=2;
					aTICColIndex=7;
				}
				
				// Reads the first table row unconditionally, so this path requires a non-empty
				// table model vector.
				profileNoL=new Integer(((Vector)aAveragePeakListTableModelDataVector.get(0)).get(profileNoColIndexL).toString());
				if(aMSLevel==1 || aMSLevel==0){
					aPrecursorMZList.add(""+((Vector)aAveragePeakListTableModelDataVector.get(0)).get(aMZColIndex));
					aPrecursorRTList.add(""+((Vector)aAveragePeakListTableModelDataVector.get(0)).get(aRTColIndex));
					aGroupedScansList.add(aAveragePeakListTableModelDataVector);
				}
				else{
					boolean isCalledFromAverageWhileScanLoading=false;
					// Replaces rather than appends, since nothing else was grouped on this path.
					aGroupedScansList=getGroupedMSMSScans(aAveragePeakListTableModelDataVector, aAverageProfilesParameters,aCheckBoxColIndex,aMSLevelHiddenColIndex,aRTColIndex,aMZColIndex,aTICColIndex,aPrecursorMZList,aPrecursorRTList,isCalledFromAverageWhileScanLoading,aSelectionLimit);
				}
			  }aAveragePeakListTableModelDataVector=null;
				// Group the scan groups by precursor m/z, keeping each group's retention time.
				for(int i=0;i<aPrecursorMZList.size();i++){
					String aPrecursorMZ=aPrecursorMZList.get(i);
					Double aPrecursorMZValue;
					if(aPrecursorMZ.length()>0){
						// An empty precursor m/z is keyed as 0.0, so all such groups share one
						// entry and are later written back with an empty precursor string.
						aPrecursorMZValue=new Double(aPrecursorMZ);
					}else{
						aPrecursorMZValue=0.0;
					}
					// TreeMap keeps precursor m/z values in ascending order, so averaged profiles
					// are created in that order; groups with the same m/z keep their insertion
					// order.
					if(aMZRTGroupedRowsListMap.containsKey(aPrecursorMZValue)){
						List<List> aListOfRowVectorGroupAndRTList = aMZRTGroupedRowsListMap.get(aPrecursorMZValue);
						List aRowVectorGroupAndRTList=new ArrayList();
						aRowVectorGroupAndRTList.add(aGroupedScansList.get(i));
						aRowVectorGroupAndRTList.add(aPrecursorRTList.get(i));
						aListOfRowVectorGroupAndRTList.add(aRowVectorGroupAndRTList);
					}else{
						List<List> aListOfRowVectorGroupAndRTList = new ArrayList<List>();
						List aRowVectorGroupAndRTList=new ArrayList();
						aRowVectorGroupAndRTList.add(aGroupedScansList.get(i));
						aRowVectorGroupAndRTList.add(aPrecursorRTList.get(i));
						aListOfRowVectorGroupAndRTList.add(aRowVectorGroupAndRTList);
						aMZRTGroupedRowsListMap.put(aPrecursorMZValue,aListOfRowVectorGroupAndRTList);
					}
				}
				aPrecursorRTList=null;
				aPrecursorMZList=null;
				System.gc();
				
				// Profile number 0 means no rows were read, leaving file type empty and defaults
				// null.
				if(profileNoL>0){
					defaultParamL=((MSProfileModule)itsProfileModule).getDefaultParameters(profileNoL);
					profileTypeL = ((MSProfileModule)itsProfileModule).getFileType(profileNoL);
					isLcdFilesL=profileTypeL.equals(lcdProfileTypeL);
					if(profileTypeL.equals(waterQqQProfileTypeL) || profileTypeL.equals(waterOtherProfileTypeL)){
						isWaterRawFilesL=true;
					}else{
						isWaterRawFilesL=false;
					}
					// An XLS profile without a stored parent name takes its name from the
					// caller-supplied parent name instead.
					if(profileTypeL.equals(xlsProfileTypeL) && ((MSProfileModule)itsProfileModule).getParentName(profileNoL)==null){
						
						fileNameL=aParentName+avgdScanStringL;
					}else{
						fileNameL=((MSProfileModule)itsProfileModule).getFilName(profileNoL)+avgdScanStringL;
					}
				}
			}
			if(aGroupedScansList.size()>0){
			List aProfileTreeNodeList = new ArrayList();
			String aParent="";
			Vector aProfileDataVector=null;
			Vector atempVector = null;
			int aToBeLoadedProfileNo = 0;
			int aNoOfProcessedMZ=0;
			try {
			if(isLipidQuantitaion){
				   // First intialize global lists and then add data.
					itsListOfFinalCSList=new ArrayList();
					itsListOfFinalMZList=new ArrayList();
					itsListOfFinalIntensityList=new ArrayList();
					itsListOfDefaultValuesList=new ArrayList();
					itsListOfRejectedGroupNo=new ArrayList();
				    profileNoMzIntensityMapList=new ArrayList<LinkedHashMap<Integer,LinkedHashMap<Double,Double>>>();
					profileNoMzGroupedMzListMapList=new ArrayList<LinkedHashMap<Integer,LinkedHashMap<Double,List<Double>>>>();
					
				for(int i=0;i<aGroupedScansList.size();i++){
					aAveragePeakListTableModelDataVector=aGroupedScansList.get(i);
					// averageScans works on aAveragePeakListTableModelDataVector and leaves its
					// results in the final m/z, intensity, charge-state and hit lists, so those
					// fields must be read before the next group is averaged.
					aProfileDataVector=averageScans();
					// The per-group lists stay parallel: entry k of each belongs to the same
					// accepted group, and the indices of rejected groups are kept separately.
					if(aFinalMZList.size()>0){
						itsListOfFinalCSList.add(aFinalAverageChargeStateList);
						itsListOfFinalMZList.add(aFinalMZList);
						itsListOfFinalIntensityList.add(aFinalAverageItensityList);
						itsListOfDefaultValuesList.add(aFinalNoOfHitsList);
						profileNoMzIntensityMapList.add(profileNoMzIntensityMap);
						profileNoMzGroupedMzListMapList.add(profileNoMzGroupedMzListMap);

					}else{
						itsListOfRejectedGroupNo.add(i);
					}					
				}
				
			}else { 
					Iterator<Double> aMZRTGroupedRowsListIterator = aMZRTGroupedRowsListMap.keySet().iterator();
					while(aMZRTGroupedRowsListIterator.hasNext()){
						Double aPrecursorMZValue = aMZRTGroupedRowsListIterator.next(); 
						aNoOfProcessedMZ=aNoOfProcessedMZ+1;
						List<List> aListOfRowVectorGroupAndRTList = aMZRTGroupedRowsListMap.get(aPrecursorMZValue);
						if(aPrecursorMZValue>0){
							aPrecursorMZ=""+aPrecursorMZValue;
						}
						else{
							aPrecursorMZ="";
						}
						for(int i=0;i<aListOfRowVectorGroupAndRTList.size();i++){
						List aRowVectorGroupAndRTList = aListOfRowVectorGroupAndRTList.get(i);
						aAveragePeakListTableModelDataVector=(Vector)aRowVectorGroupAndRTList.get(0);
						aPrecursorRT=(String)aRowVectorGroupAndRTList.get(1);
							// The new profile number is one past the larger of the last profile
							// number and the last sort profile number, so it collides with neither
							// sequence.
							int aLastProfileNo=itsProfileModule.lastProfileNo();
							int aLastSortProfileNo = ((MSProfileModule)itsProfileModule).getLastSortProfileNo();
							if(aLastSortProfileNo>aLastProfileNo){
								aLastProfileNo=aLastSortProfileNo;
							}
							aLastProfileNo=aLastProfileNo+1;
							aProfileDataVector=averageScans();
							// An empty m/z list means this group yielded no averaged peaks; no
							// profile is stored for it.
							if(aFinalMZList.size()>0){
								
								aToBeLoadedProfileNo=aLastProfileNo;
							    atempVector=aProfileDataVector;
							    isProfilesAveraged=true;
						ProfileParameters aDefaultParam=new ProfileParameters();
							aDefaultParam.setMsLevel(aMSLevel);
							aDefaultParam.setTotalIonCurrent(aTIC);
							aDefaultParam.setBasePeakIntensity(aBPI);
							aDefaultParam.setRetentionTime(aAveragedRT);
							if(isLcdFilesL){
								// LCD files copy polarity and scan type from the source profile's
								// defaults; this relies on defaultParamL having been loaded, which
								// needs profileNoL greater than zero.
								aDefaultParam.setPolarity(defaultParamL.getPolarity());
								aDefaultParam.setLcdScanType(defaultParamL.getLcdScanType());
							}
							if(isWaterRawFilesL && profileTypeL.equals(waterQqQProfileTypeL)){
								aDefaultParam.setPolarity(defaultParamL.getPolarity());
								aDefaultParam.setWaterQqQFilesFunctionType(defaultParamL.getWaterQqQFilesFunctionType());
							 }
						// Stores the averaged peaks under the new profile number; only profiles
						// reported as new are recorded for averaging during scan loading.
						boolean isNewAveragedProfile=((MSProfileModule)itsProfileModule).addAveragePeakListData(aFinalMZList, aFinalAverageItensityList, aFinalAverageChargeStateList,aFinalNoOfHitsList, aDefaultParam,aParentName, aLastProfileNo,aPrecursorMZ,aPrecursorRT,fileNameL);
						((MSProfileModule)itsProfileModule).addAverageProfileDetails(aLastProfileNo,aAverageProfileDetails,aAverageRTScanNoData);
						if(isAveragingWhileScanLoading && isNewAveragedProfile)itsAveragedProfileNoList.add(aLastProfileNo);
						
						// Nulled so stale results from this group can't be reused if the next
						// averageScans leaves them unset.
						aFinalMZList=null;
						aFinalAverageItensityList=null;
						aFinalAverageChargeStateList=null;
						aFinalNoOfHitsList=null;
						
						try{
							// Load the tree nodes once the last group has been averaged.
							if(!isAveragingWhileScanLoading && aNoOfProcessedMZ==aMZRTGroupedRowsListMap.size() && i==(aListOfRowVectorGroupAndRTList.size()-1)){
							 aParent = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
							 String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aLastProfileNo);
					
						 aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
						 itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParent,aFileType,aLastProfileNo,aProfileDataVector,true);
						 }
						}catch(Exception theException){
							theException.printStackTrace();
						}
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// TIC and BPI are reset so the next group's totals start from zero.
					aTIC=0;
					aBPI=0;
					
				}else {
					if(!isAveragingWhileScanLoading){
						// Compares against the size of the whole grouped list, not the current m/z
						// group; if the last group is rejected, the tree is still loaded with the
						// most recent accepted profile.
						if(!isAveragingWhileScanLoading && i==aGroupedScansList.size()-1 && atempVector!=null){
							 aParent = ((MSProfileModule)getProfileModule()).getParentName(aToBeLoadedProfileNo);
							 String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aToBeLoadedProfileNo);
					
						 aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
						 itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParent,aFileType,aToBeLoadedProfileNo,atempVector,true);
						}
					}
				}
				}// END OF FOR LOOP
			}// END OF WHILE LOOP
			}
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}
			aPrecursorMZList=null;
			aPrecursorRTList=null;
			aGroupedScansList=null;
			aLoadedProfileNoList=null;
			aMaxTICList=null;
			aMaxBPIList=null;
			aAveragePeakListTableModelDataVector=null;
			// The cleanup and dialog updates run even if averaging threw, because the exception is
			// caught above.
			itsTopFrame.setErrorFlag(false);
			if(!isLipidQuantitaion){
				aSLPrgBarDlg.setProgressBarFinite();
				aSLPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// A selected check box closes the dialog on completion; otherwise the user closes it
			// with the re-enabled button.
			if(aSLPrgBarDlg.getIsCheckBoxSelected()){
				aSLPrgBarDlg.dispose();
			}else {
					aSLPrgBarDlg.enableStopOrCloseButton();
			}
			 }
			if(!isLipidQuantitaion){
			// Shown only when nothing was averaged; the threshold-intensity message takes
			// precedence over the intersection message, and a generic message is the fallback.
			if(!isAveragingWhileScanLoading && !isProfilesAveraged){
				if(aNoResultFoundForThresholdIntensity)JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_RESULT_FOUND_THREASHOLD_INTENSITY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				else if(aNoResultFoundForIntersection)JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_RESULTS_FOUND_CONSIDE_MZ_PEAKS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				else JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_RESULTS_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			 }
			}
		}
        /**
         * Groups the m/z peaks of all the selected profiles that lie within the
         * error tolerance of the most intense remaining peak, combines their
         * intensities according to the chosen intensity option and collects the
         * resulting m/z, intensity and charge state values.
         *
         * @return Vector aDataVector - <code>Vector</code> holding the rows of the averaged peak list
         */
        private Vector averageScans()
        {
            List aSelectedProfileNoList = new ArrayList();
            List aAverageProfileInfoList = new ArrayList();
            Vector aTempVector = null;
            if (isLipidQuantitaion)
            {               
                // In lipid mode every row is used without a checkbox check, and column 10 holds
                // the profile number.
                int aProfileNoColIndex = 10;
                int listSizeL = aAveragePeakListTableModelDataVector.size();
                for (int i = 0; i < listSizeL; i++)
                {
                    aTempVector = (Vector) aAveragePeakListTableModelDataVector.get(i);
                    aSelectedProfileNoList.add(new Integer(aTempVector.get(aProfileNoColIndex).toString()));
                }
            }
            else
            {
                double aMinRT = 0;//minimum rettention time is initialized to zero
                double aMaxRT = 0;//maximum rettention time is initialized to zero
                double aTotalRT = 0;//sum of all RT's
                int aMinScanNo = 0;//minimum sacn number
                int aMaxScanNo = 0;//max scan no
                int aScanNo = 0;//initially scan no is set zero
                int aSelectedRowCount = 0;//count of the selected rows
                int aRTCount = 0;//RT count
                //Initialize all the column index values
                int aMSLevelColIndex = 0;
                int aCheckBoxColIndex = 0;
                int aRTColIndex = 0;
                int aProfileNoColIndex = 0;
                int aScanNoNotAvailable = -1;
                int aScanNoColIndex = 1;
                int aProfileNameColIndex = 0;
                // XLS data outside the multi-pane panel keeps the scan number in column 11. Every
                // other case uses column 1.
                if (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")) && !isUsingMultiPaneScanPanel)
                {
                    aScanNoColIndex = 11;
                }
                //Choose the values of column index for each type of panel
                if (isUsingMultiPaneScanPanel)//multi panned panel
                {
                    aRTColIndex = 5;
                    aCheckBoxColIndex = 0;
                    aMSLevelColIndex = 2;
                    aProfileNoColIndex = 9;
                }
                else if (isAveragingWhileScanLoading)
                {
                    //Averaging peak list panel - while scan loading
                    aMSLevelColIndex = 7;
                    aCheckBoxColIndex = 5;
                    aRTColIndex = 3;
                    aProfileNoColIndex = 6;
                }
                else
                {
                    //All other panels
                    aMSLevelColIndex = 10;
                    aCheckBoxColIndex = 8;
                    aRTColIndex = 5;
                    aProfileNoColIndex = 9;
                }
                //Extract all scan nos
                aScanNoList = new ArrayList();
                int listSizeL = aAveragePeakListTableModelDataVector.size();
                for (int i = 0; i < listSizeL; i++)
                {
                    aTempVector = (Vector) aAveragePeakListTableModelDataVector.get(i);
                    if (((Boolean) aTempVector.get(aCheckBoxColIndex)).booleanValue())
                    {
                        aSelectedRowCount++;
                        aSelectedProfileNoList.add(new Integer(aTempVector.get(aProfileNoColIndex).toString()));
                        AverageProfileInformation aAverageProfileInfo = new AverageProfileInformation();
                        if (isUsingMultiPaneScanPanel)
                        {
                            Integer aProfileNo = new Integer(aTempVector.get(aProfileNoColIndex).toString());
                            aAverageProfileInfo.setScanName(((MSProfileModule) itsProfileModule).getProfileName(aProfileNo));
                        }
                        else
                        {
                            aAverageProfileInfo.setScanName(aTempVector.get(aProfileNameColIndex).toString());
                        }
                        // A blank scan cell is stored as -1 and takes no part in the min/max scan
                        // range.
                        if (aTempVector.get(aScanNoColIndex).toString().trim().length() > 0)
                        {
                            aScanNo = Integer.parseInt(aTempVector.get(aScanNoColIndex).toString());
                            aScanNoList.add(aScanNo);
                            aAverageProfileInfo.setScanNo(aScanNo);
                            //For minimum Scan number
                            if (aScanNo < aMinScanNo || aSelectedRowCount == 1)
                            {
                                aMinScanNo = aScanNo;
                            }
                            //For Maximum Scan Number
                            if (aScanNo >= aMaxScanNo)
                            {
                                aMaxScanNo = aScanNo;
                            }
                        }
                        else
                        {
                            aAverageProfileInfo.setScanNo(aScanNoNotAvailable);
                        }
                        String aRTString = aTempVector.get(aRTColIndex).toString().trim();
                        if (aRTString.length() > 0)
                        {
                            double aRT = new Double(aRTString).doubleValue();
                            //For minimum Retention time
                            if (aRT < aMinRT || aSelectedRowCount == 1)
                            {
                                aMinRT = aRT;
                            }
                            //For Maximum Retention time
                            if (aRT >= aMaxRT)
                            {
                                aMaxRT = aRT;
                            }
                            //count the retention times for average RT calculation
                            aRTCount++;
                            //calulates the ToatlRetention time
                            aTotalRT += aRT;
                        }
                        aAverageProfileInfo.setRetentionTime(aRTString);
                        aAverageProfileInfoList.add(aAverageProfileInfo);
                    }
                }
                // The MS level comes from the first table row, whether or not that row is
                // selected. It picks the MS or MS/MS tolerance below.
                aMSLevel = Integer.parseInt((((Vector) aAveragePeakListTableModelDataVector.get(0)).get(aMSLevelColIndex)).toString());
                //Gets the average retention time
                if (aTotalRT > 0)
                {
                    aAveragedRT = new Double(aTotalRT / aRTCount).toString();
                }
                aAverageRTScanNoData.setMaxRetentionTime(aMaxRT);
                aAverageRTScanNoData.setMinRetentionTime(aMinRT);
                aAverageRTScanNoData.setMaxScanNo(aMaxScanNo);
                aAverageRTScanNoData.setMinScanNo(aMinScanNo);
                Collections.sort(aScanNoList);
                aAverageRTScanNoData.setScanNoList(aScanNoList);
                aAverageProfileDetails = new AverageProfileData();
                aAverageProfileDetails.setAverageProfileInfoList(aAverageProfileInfoList);
                aAverageProfileDetails.setMsLevel(aMSLevel);
                aAverageProfileDetails.setProfileName(aParentName);
                aAverageProfileDetails.setProfileRetentionTimeUnit(aProfileRetentionTimeUnit);
            }
            // A TreeMap keeps the output rows in ascending m/z order, whatever order the clusters
            // were found in.
            Map aMZTotalIntensityMap = new TreeMap();//To store mass and its combined intensity
            Map aMZTotalChargeStateMap = new TreeMap();
            ProfileDetailsData aProfileDetails = null;
            List<List> aListofSortedMZLists = new ArrayList();//list of list contains profile wise MZ list
            List<List> aListofSortedIntensityLists = new ArrayList();//list of lists contains profile wise intenisty list
            List<List> aListofSortedCSLists = new ArrayList();//list of list contains proile wise CS list
            List<List> aListofRemainingMZLists = new ArrayList();
            List<List> aListofRemainingIntensityLists = new ArrayList();
            List<List> aListofRemainingCSLists = new ArrayList();
            List<Double> aSortedIntensityList = new ArrayList();
            List aToBeRemovedScanNoList = new ArrayList();           
            int aProfilesCountWithNonZeroIntensities = 0;//This is to store number of spectra profiles, which has non zero intensity
            int aNextMinCS = 0;//charge state value
            int aMinCS = 0;//charge state value
            int aNoOfMZInGroupForAScan = 0;
            int aCounter = 0;
            //Get all the user input parameters
            int aIntensityOption = aAverageProfilesParameters.getIntensityOption();
            int aProfilesCount = 0;
            int aRejectedMZCount = 0;
            int aHighestIntensity = 3;
            int aAverageIntensity = 2;
            boolean isIntensityZeroForAScan = false;//This is to denote, whether any profile has zero intensity
            boolean aIsIntersection = aAverageProfilesParameters.getIsPeaksFromAllSamplesChacked();
            boolean isFirstTimeProcessing = true;
            boolean isThresholdRelativeIntensity = aAverageProfilesParameters.getIsThresholdRelativeIntensity();
            Double aMaxIntensity = 0.0;
            Double aMZOfMaxIntensity = 0.0;
            Double aMZOfNextMaxIntensity = 0.0;
            Double aThresholdIntensity = 0.0;
            Double aDivisor = 1.0;
            Double aTotalOfAllScansIntensity = 0.0;
            Double aSumOfIntensityForScan = 0.0;
            Double aMaxIntensityForScan = 0.0;
            Double aThresholdTextFieldValue = new Double(aAverageProfilesParameters.getThresholdValue());
            float aTolerance;
            String aToleranceUnit;
            if (isAveragingWhileScanLoading)
            {
                // While scans are loading, MS levels 0 and 1 use the MS tolerance and higher
                // levels use the MS/MS tolerance. Elsewhere the MS tolerance is always used.
                if (aMSLevel == 1 || aMSLevel == 0)
                {
                    aTolerance = aAverageProfilesParameters.getErrorTolerance();
                    aToleranceUnit = aAverageProfilesParameters.getErrorTolUnit();
                }
                else
                {
                    aTolerance = aAverageProfilesParameters.getMSMSErrorTolerance();
                    aToleranceUnit = aAverageProfilesParameters.getMSMSErrorTolUnit();
                }
            }
            else
            {
                aTolerance = aAverageProfilesParameters.getErrorTolerance();
                aToleranceUnit = aAverageProfilesParameters.getErrorTolUnit();
            }
            boolean isPPM = aToleranceUnit.equals(MenuBundle.getValue("PPM"));
            boolean isMDA = aToleranceUnit.equals(MenuBundle.getValue("MDA"));
            // Zero or negative threshold values leave the threshold at 0.0, so only peaks with
            // positive intensity pass.
            if (aThresholdTextFieldValue > 0)
            {
                aThresholdIntensity = aThresholdTextFieldValue;
            }
            int listSizeL = aSelectedProfileNoList.size();
            int sortedIntensityListSizeL = aSortedIntensityList.size();
            List selectedProfileNoListL = null;
            if (isLipidQuantitaion)
            {
                profileNoMzIntensityMap = new LinkedHashMap<>();
                profileNoMzGroupedMzListMap = new LinkedHashMap<>();
                selectedProfileNoListL = new ArrayList();
                selectedProfileNoListL.addAll(aSelectedProfileNoList);
            }
            LinkedHashMap<Double, Double> mzIntensityMapL = null;
            LinkedHashMap<Double, List<Double>> mzgroupedMzListMapL = null;
            boolean isMaxIntensityMzIsPartOfItensityCalculationL = false;
            ArrayList groupedMzListL = null;
            int counterToGetProfileNoL = 0;
            //Get all mzlist from all profiles
            for (int k = 0; k < listSizeL; k++)
            {
                aProfileDetails = ((MSProfileModule) itsProfileModule).getProfileDetailsObject((Integer) aSelectedProfileNoList.get(k));
                if (isLipidQuantitaion)
                {
                    profileNoMzIntensityMap.put((Integer) selectedProfileNoListL.get(k), new LinkedHashMap<>());
                    profileNoMzGroupedMzListMap.put((Integer) selectedProfileNoListL.get(k), new LinkedHashMap<>());    
                }                
                List<Double> aSortedMZList = aProfileDetails.getMzList();
                aSortedIntensityList = aProfileDetails.getIntensityList();
                List aSortedCSList = aProfileDetails.getChargeList();
                sortedIntensityListSizeL = aSortedIntensityList.size();
                if (sortedIntensityListSizeL > 0)
                {
                    // This bubble sort orders intensities in descending order. It swaps the m/z
                    // and charge-state entries at the same indexes, so index i in all three lists
                    // still refers to one peak. Index 0 is then the most intense peak of the
                    // profile.
                    for (int i = 0; i < sortedIntensityListSizeL - 1; i++)
                    {
                        for (int j = 1; j < sortedIntensityListSizeL - i; j++)
                        {
                            if (aSortedIntensityList.get(j - 1) < aSortedIntensityList.get(j))
                            {
                                Double aTempvalue = aSortedIntensityList.get(j - 1);
                                aSortedIntensityList.set(j - 1, aSortedIntensityList.get(j));
                                aSortedIntensityList.set(j, aTempvalue);
                                aTempvalue = aSortedMZList.get(j - 1);
                                aSortedMZList.set(j - 1, aSortedMZList.get(j));
                                aSortedMZList.set(j, aTempvalue);
                                Object aTempObj = aSortedCSList.get(j - 1);
                                aSortedCSList.set(j - 1, aSortedCSList.get(j));
                                aSortedCSList.set(j, aTempObj);
                            }
                        }
                    }
                    Double aScanMaxIntensity = aSortedIntensityList.get(0);
                    // The first pivot is the single most intense peak across all selected
                    // profiles. Its charge and the tolerance divisor come from it.
                    if (aScanMaxIntensity > aMaxIntensity)
                    {
                        aMaxIntensity = aScanMaxIntensity;
                        aMZOfMaxIntensity = aSortedMZList.get(0);
                        if (isPPM)
                        {
                            // For ppm the divisor is 1e6 / pivot m/z, so |Δm/z| × divisor is the
                            // deviation in ppm. For example, with a pivot of 500.0 the divisor is
                            // 2000; a peak at 500.005 gives 0.005 × 2000 = 10 ppm, and with a
                            // tolerance of 10 it is grouped, because only values strictly above
                            // the tolerance are kept apart.
                            aDivisor = 1000000 / aMZOfMaxIntensity;
                        }
                        if (isMDA)
                        {
                            // For mDa, Δm/z in Da times 1000 gives mDa. If neither unit matches,
                            // the divisor stays 1.0 and the tolerance is compared in the m/z units
                            // as they are.
                            aDivisor = 1000.00;
                        }
                        try
                        {
                            // If the pivot's charge entry is not a non-empty list of numbers,
                            // charge state 1 is used.
                            aMinCS = Integer.parseInt((Collections.min((List) (aSortedCSList.get(0)))).toString());
                        }
                        catch (Exception theException)
                        {
                            aMinCS = 1;
                        }
                    }
                    aListofSortedMZLists.add(aSortedMZList);
                    aListofSortedIntensityLists.add(aSortedIntensityList);
                    aListofSortedCSLists.add(aSortedCSList);
                    aSortedIntensityList = null;
                    aSortedMZList = null;
                    aSortedCSList = null;
                }
            }
            // The loop always ends. The pivot is always within tolerance of itself, so each pass
            // removes at least that peak, and a profile with no peaks left drops out of the
            // remaining lists.
            while (aListofSortedMZLists.size() > 0)
            {
                aMaxIntensity = 0.0;
                aProfilesCount = aListofSortedMZLists.size();
                aListofRemainingMZLists = new ArrayList();
                aListofRemainingIntensityLists = new ArrayList();
                aListofRemainingCSLists = new ArrayList();
                if (isFirstTimeProcessing)
                {
                    isFirstTimeProcessing = false;
                    for (int j = 0; j < aListofSortedMZLists.size(); j++)
                    {
                        groupedMzListL = new ArrayList();
                        isMaxIntensityMzIsPartOfItensityCalculationL = false;
                        List<Double> aMZList = aListofSortedMZLists.get(j);
                        List<Double> aIntensityList = aListofSortedIntensityLists.get(j);
                        List aCSList = aListofSortedCSLists.get(j);
                        if (isThresholdRelativeIntensity)
                        {
                            // A relative threshold is a percentage of this profile's own top peak.
                            // For example, 5 with a top peak of 2.0e6 gives 0.05 × 2.0e6 = 1.0e5.
                            aThresholdIntensity = (aThresholdTextFieldValue / 100.0) * aIntensityList.get(0);
                        }
                        aSortedIntensityList = new ArrayList();
                        List<Double> aSortedMZList = new ArrayList();
                        List aSortedCSList = new ArrayList();
                        aSumOfIntensityForScan = 0.0;
                        aMaxIntensityForScan = 0.0;
                        aCounter = 0;
                        for (int i = 0; i < aMZList.size(); i++)
                        {                            
                            Double aIntensity = aIntensityList.get(i);
                            // The threshold only applies in the first pass. A peak not strictly
                            // above it is neither grouped nor kept, so it never takes part in a
                            // later cluster.
                            if (aThresholdIntensity < aIntensity)
                            {
                                // Peaks outside the tolerance go to the remaining lists, in their
                                // existing falling-intensity order, so index 0 stays the profile
                                // maximum in later passes.
                                if ((Math.abs(aMZList.get(i) - aMZOfMaxIntensity) * aDivisor) > aTolerance)
                                {
                                    aSortedIntensityList.add(aIntensity);
                                    aSortedMZList.add(aMZList.get(i));
                                    aSortedCSList.add(aCSList.get(i));
                                }
                                else
                                {
                                    aCounter++;
                                    aSumOfIntensityForScan = aSumOfIntensityForScan + aIntensity;//Calculate the Intensities sum for the mz values that can be grouped for a profile
                                    aNoOfMZInGroupForAScan++;
                                    // Peaks arrive in falling intensity, so the first grouped peak
                                    // of a profile is its highest one. Option 3 uses that value.
                                    if (aCounter == 1)
                                    {
                                        aMaxIntensityForScan = aIntensity;
                                    }
                                    // In lipid mode, m/z values grouped before the pivot's own m/z
                                    // is met are recorded. The list is cleared, and recording
                                    // stops, once the pivot itself is found in this profile.
                                    if (isLipidQuantitaion)
                                    {
                                        if (aMZList.get(i) == aMZOfMaxIntensity)
                                        {
                                            isMaxIntensityMzIsPartOfItensityCalculationL = true;
                                            groupedMzListL.clear();
                                        }
                                        else
                                        {
                                            if (!isMaxIntensityMzIsPartOfItensityCalculationL)
                                            {
                                                groupedMzListL.add(aMZList.get(i));
                                            }                                            
                                        }
                                    }
                                }
                            }
                            else
                            {
                                aRejectedMZCount++;
                            }
                        }
                        if (isLipidQuantitaion)
                        {
                            // A profile whose peaks all failed the threshold is dropped. Lipid
                            // mode tracks it by profile number; other modes track it by scan
                            // number at the same index.
                            if (aRejectedMZCount == aMZList.size())
                            {
                                aToBeRemovedScanNoList.add(aSelectedProfileNoList.get(j));
                            }
                        }
                        else
                        {
                            if (aRejectedMZCount == aMZList.size())
                            {
                                aToBeRemovedScanNoList.add(aScanNoList.get(j));
                            }
                        }
                        if (aSumOfIntensityForScan > 0)
                        {
                            aProfilesCountWithNonZeroIntensities++;
                            switch (aIntensityOption)
                            {
                                case 2:
                                {
                                    // The group count grows across profiles and is reset only
                                    // here, when option 2 applies to a profile with a non-zero
                                    // sum.
                                    aSumOfIntensityForScan = (aSumOfIntensityForScan / aNoOfMZInGroupForAScan);//get average
                                    aNoOfMZInGroupForAScan = 0;
                                    break;
                                }
                                case 3:
                                {
                                    //For Highest Intensity, in case if we can match more than one intensity of same profile
                                    aSumOfIntensityForScan = aMaxIntensityForScan;
                                    break;
                                }
                            }
                            if (isLipidQuantitaion)
                            {
                                mzIntensityMapL = profileNoMzIntensityMap.get(selectedProfileNoListL.get(j));
                                mzIntensityMapL.put(aMZOfMaxIntensity, aSumOfIntensityForScan);
                                if (groupedMzListL.size() > 0)//check only if there is atleast one element added to claculate the sum of intensities from other scans for this mz
                                {
                                    mzgroupedMzListMapL = profileNoMzGroupedMzListMap.get(selectedProfileNoListL.get(j));
                                    mzgroupedMzListMapL.put(aMZOfMaxIntensity, groupedMzListL);
                                }
                            }
                        }
                        else
                        {
                            isIntensityZeroForAScan = true;
                        }
                        // Options other than 3 add the per-profile values. Option 3 keeps only the
                        // largest per-profile value for the cluster.
                        if (aIntensityOption != 3)
                        {
                            aTotalOfAllScansIntensity = aTotalOfAllScansIntensity + aSumOfIntensityForScan;
                        }
                        else
                        {
                            if (aTotalOfAllScansIntensity < aSumOfIntensityForScan)
                            {
                                aTotalOfAllScansIntensity = aSumOfIntensityForScan;
                            }
                        }
                        if (aSortedMZList.size() > 0)
                        {
                            aListofRemainingMZLists.add(aSortedMZList);
                            aListofRemainingIntensityLists.add(aSortedIntensityList);
                            aListofRemainingCSLists.add(aSortedCSList);
                            Double aScanMaxIntensity = aSortedIntensityList.get(0);
                            if (aScanMaxIntensity > aMaxIntensity)
                            {
                                aMaxIntensity = aScanMaxIntensity;
                                aMZOfNextMaxIntensity = aSortedMZList.get(0);
                                try
                                {
                                    aNextMinCS = Integer.parseInt((Collections.min((List) (aSortedCSList.get(0)))).toString());
                                }
                                catch (Exception theException)
                                {
                                    aNextMinCS = 1;
                                }
                            }
                        }
                        aRejectedMZCount = 0;
                    }
                    if (isLipidQuantitaion)
                    {
                        // A positive threshold with no peaks surviving and no intensity grouped
                        // means nothing passed the threshold. Callers are told through this flag.
                        if (aThresholdTextFieldValue > 0 && aListofRemainingMZLists.size() == 0 && aTotalOfAllScansIntensity == 0.0)
                        {
                            aNoResultFoundForThresholdIntensity = true;
                        }
                        if (aToBeRemovedScanNoList.size() > 0)
                        {
                            aSelectedProfileNoList.removeAll(aToBeRemovedScanNoList);
                            selectedProfileNoListL.removeAll(aToBeRemovedScanNoList);
                            for (int i = 0; i < aToBeRemovedScanNoList.size(); i++)
                            {
                                profileNoMzIntensityMap.remove(aToBeRemovedScanNoList.get(i));
                                profileNoMzGroupedMzListMap.remove(aToBeRemovedScanNoList.get(i));                                
                            }
                        }
                        // If no profile survives, the final lists are reset and an empty table is
                        // returned, so callers never see results from an earlier run.
                        if (aSelectedProfileNoList.size() == 0)
                        {
                            aToBeRemovedScanNoList = null;
                            aFinalMZList = new ArrayList();
                            aFinalAverageChargeStateList = new ArrayList();
                            aFinalAverageItensityList = new ArrayList();
                            aFinalNoOfHitsList = new ArrayList();
                            return (new Vector());
                        }
                    }
                    else
                    {
                        if (aThresholdTextFieldValue > 0 && aListofRemainingMZLists.size() == 0 && aTotalOfAllScansIntensity == 0.0)
                        {
                            aNoResultFoundForThresholdIntensity = true;
                        }
                        if (aToBeRemovedScanNoList.size() > 0)
                        {
                            aScanNoList.removeAll(aToBeRemovedScanNoList);
                        }
                        // In non-lipid mode, only the m/z list is reset before the empty return.
                        // The other final lists keep their previous contents.
                        if (aScanNoList.size() == 0)
                        {
                            aToBeRemovedScanNoList = null;
                            aFinalMZList = new ArrayList();
                            return (new Vector());
                        }
                    }
                }
                else
                {
                    counterToGetProfileNoL = 0;
                    for (int j = 0; j < aListofSortedMZLists.size(); j++)
                    {
                        isMaxIntensityMzIsPartOfItensityCalculationL = false;
                        groupedMzListL = new ArrayList();
                        List<Double> aMZList = aListofSortedMZLists.get(j);
                        List<Double> aIntensityList = aListofSortedIntensityLists.get(j);
                        List aCSList = aListofSortedCSLists.get(j);
                        aSortedIntensityList = new ArrayList();
                        List<Double> aSortedMZList = new ArrayList();
                        List aSortedCSList = new ArrayList();
                        aSumOfIntensityForScan = 0.0;
                        aMaxIntensityForScan = 0.0;
                        aCounter = 0;
                        for (int i = 0; i < aMZList.size(); i++)
                        {                            
                            if ((Math.abs(aMZList.get(i) - aMZOfMaxIntensity) * aDivisor) > aTolerance)
                            {
                                aSortedIntensityList.add(aIntensityList.get(i));
                                aSortedMZList.add(aMZList.get(i));
                                aSortedCSList.add(aCSList.get(i));
                            }
                            else
                            {
                                aCounter++;
                                aSumOfIntensityForScan = aSumOfIntensityForScan + aIntensityList.get(i);//Calculate the Intensities sum for the mz values that can be grouped for a profile
                                aNoOfMZInGroupForAScan++;
                                if (aCounter == 1)
                                {
                                    aMaxIntensityForScan = aIntensityList.get(i);
                                }
                                if (isLipidQuantitaion)
                                {
                                    if (aMZList.get(i) == aMZOfMaxIntensity)
                                    {
                                        isMaxIntensityMzIsPartOfItensityCalculationL = true;
                                        groupedMzListL.clear();
                                    }
                                    else
                                    {
                                        if (!isMaxIntensityMzIsPartOfItensityCalculationL)
                                        {
                                            groupedMzListL.add(aMZList.get(i));
                                        }                                            
                                    }
                                }
                            }
                        }
                        if (aSumOfIntensityForScan > 0)
                        {
                            aProfilesCountWithNonZeroIntensities++;
                            switch (aIntensityOption)
                            {
                                case 2:
                                {
                                    aSumOfIntensityForScan = (aSumOfIntensityForScan / aNoOfMZInGroupForAScan);//get average
                                    aNoOfMZInGroupForAScan = 0;
                                    break;
                                }
                                case 3:
                                {
                                    //For Highest Intensity, in case if we can match more than one intensity of same profile
                                    aSumOfIntensityForScan = aMaxIntensityForScan;
                                    break;
                                }
                            }
                            if (isLipidQuantitaion)
                            {
                                mzIntensityMapL = profileNoMzIntensityMap.get(selectedProfileNoListL.get(counterToGetProfileNoL));
                                mzIntensityMapL.put(aMZOfMaxIntensity, aSumOfIntensityForScan);
                                if (groupedMzListL.size() > 0)//check only if there is atleast one element added to claculate the sum of intensities from other scans for this mz
                                {
                                    mzgroupedMzListMapL = profileNoMzGroupedMzListMap.get(selectedProfileNoListL.get(counterToGetProfileNoL));
                                    mzgroupedMzListMapL.put(aMZOfMaxIntensity, groupedMzListL);
                                }
                            }                            
                        }
                        else
                        {
                            isIntensityZeroForAScan = true;
                        }
                        if (aIntensityOption != 3)
                        {
                            aTotalOfAllScansIntensity = aTotalOfAllScansIntensity + aSumOfIntensityForScan;
                        }
                        else
                        {
                            if (aTotalOfAllScansIntensity < aSumOfIntensityForScan)
                            {
                                aTotalOfAllScansIntensity = aSumOfIntensityForScan;
                            }
                        }
                        if (aSortedMZList.size() > 0)
                        {
                            aListofRemainingMZLists.add(aSortedMZList);
                            aListofRemainingIntensityLists.add(aSortedIntensityList);
                            aListofRemainingCSLists.add(aSortedCSList);
                            Double aScanMaxIntensity = aSortedIntensityList.get(0);
                            if (aScanMaxIntensity > aMaxIntensity)
                            {
                                aMaxIntensity = aScanMaxIntensity;
                                aMZOfNextMaxIntensity = aSortedMZList.get(0);
                                try
                                {
                                    aNextMinCS = Integer.parseInt((Collections.min((List) (aSortedCSList.get(0)))).toString());
                                }
                                catch (Exception theException)
                                {
                                    aNextMinCS = 1;
                                }
                            }
                        }
                        else
                        {
                            // A profile with no peaks left is removed from the lipid profile list.
                            // Stepping the counter back keeps it pointing at the profile that
                            // matches the next remaining list.
                            if (isLipidQuantitaion)
                            {
                                selectedProfileNoListL.remove(selectedProfileNoListL.get(counterToGetProfileNoL));
                                counterToGetProfileNoL--;
                            }
                        }
                        counterToGetProfileNoL++;
                    }
                }
                if (aListofRemainingMZLists.size() > 0)
                {
                    // In intersection mode, a cluster is kept only if every profile still in play
                    // contributed a non-zero intensity and no selected profile has dropped out
                    // yet. Otherwise every cluster is kept.
                    if (aIsIntersection && (!isIntensityZeroForAScan && (aSelectedProfileNoList.size() == aProfilesCount)) || !aIsIntersection)
                    {
                        if (aIntensityOption == aAverageIntensity)
                        {
                            // The average option divides by the profiles that had a non-zero
                            // share, not by all selected profiles. For example, shares of 100 and
                            // 300 from two of three profiles give 200.
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, (aTotalOfAllScansIntensity / aProfilesCountWithNonZeroIntensities));
                        }
                        else
                        {
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, aTotalOfAllScansIntensity);
                        }
                        // The charge state is the smallest charge of the pivot peak. If that
                        // cannot be read, the fallback is 1.
                        aMZTotalChargeStateMap.put(aMZOfMaxIntensity, new Integer(aMinCS));
                    }
                    aListofSortedMZLists = null;
                    aListofSortedIntensityLists = null;
                    aListofSortedCSLists = null;
                    aListofSortedMZLists = new ArrayList(aListofRemainingMZLists);
                    aListofSortedIntensityLists = new ArrayList(aListofRemainingIntensityLists);
                    aListofSortedCSLists = new ArrayList(aListofRemainingCSLists);
                    // The next pivot was found while the lists were being split, so no further
                    // scan is needed.
                    aMZOfMaxIntensity = aMZOfNextMaxIntensity;
                    if (isPPM)
                    {
                        // The ppm divisor depends on the pivot m/z, so it is recomputed whenever
                        // the pivot changes.
                        aDivisor = 1000000 / aMZOfMaxIntensity;
                    }
                    if (isMDA)
                    {
                        aDivisor = 1000.00;
                    }
                    aMinCS = aNextMinCS;
                }
                else
                {
                    //Add the last values, if any cluster is found
                    if (((aIsIntersection && (!isIntensityZeroForAScan && (aSelectedProfileNoList.size() == aProfilesCount))) || !aIsIntersection) && (aTotalOfAllScansIntensity > 0))
                    {
                        if (aIntensityOption == aAverageIntensity)
                        {
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, (aTotalOfAllScansIntensity / aProfilesCountWithNonZeroIntensities));
                        }
                        else
                        {
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, aTotalOfAllScansIntensity);
                        }
                        aMZTotalChargeStateMap.put(aMZOfMaxIntensity, new Integer(aMinCS));
                    }
                    aListofSortedIntensityLists = null;
                    aListofSortedCSLists = null;
                    aMZOfMaxIntensity = 0.0;
                    aMinCS = 0;
                    aListofSortedMZLists = new ArrayList(); //reset to exit the loop
                }
                // These values are totals for one cluster and must be cleared before the next
                // pivot. Otherwise one cluster's intensity would carry into the next.
                isIntensityZeroForAScan = false;
                aMZOfNextMaxIntensity = 0.0;
                aNextMinCS = 0;
                aTotalOfAllScansIntensity = 0.0;
                aListofRemainingMZLists = null;
                aListofRemainingIntensityLists = null;
                aProfilesCountWithNonZeroIntensities = 0;
            }
            // With intersection on, an empty result means no m/z was found in all selected
            // profiles.
            if (aIsIntersection && aMZTotalIntensityMap.size() == 0)
            {
                aNoResultFoundForIntersection = true;
            }
            System.gc();
            aFinalMZList = new ArrayList();
            aFinalAverageItensityList = new ArrayList();
            aFinalAverageChargeStateList = new ArrayList();
            aFinalNoOfHitsList = new ArrayList();
            Iterator aMZIterator = aMZTotalIntensityMap.keySet().iterator(); //Prepare the averaged profile
            // The output shows at least one and at most four decimals. For example, 123.456789
            // becomes "123.4568" and 5 becomes "5.0".
            DecimalFormat aProfileDecimalFormat = new DecimalFormat("0.0###");
            Vector aDataVector = new Vector();
            Vector aRowVector = null;
            int aSNo = 1;
            if (isLipidQuantitaion)
            {
                while (aMZIterator.hasNext())
                {
                    Double aMZValue = (Double) aMZIterator.next();
                    aFinalMZList.add(aMZValue);
                    Double aIntensity = (Double) aMZTotalIntensityMap.get(aMZValue);
                    aFinalAverageItensityList.add(aIntensity);
                    List aTempChargeStateList = new ArrayList();
                    Integer aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aMZValue);
                    // A charge state below 1, including the 0 left after the final pass, is
                    // reported as 1.
                    if (aTempChargeState >= 1)
                    {
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    else
                    {
                        aTempChargeState = new Integer(1);
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    aFinalAverageChargeStateList.add(aTempChargeStateList);
                    // Lipid mode builds only the final lists and returns an empty table vector.
                    aFinalNoOfHitsList.add(0.0);
                }
            }
            else
            {
                while (aMZIterator.hasNext())
                {
                    Double aMZValue = (Double) aMZIterator.next();
                    aFinalMZList.add(aMZValue);
                    Double aIntensity = (Double) aMZTotalIntensityMap.get(aMZValue);
                    // The BPI and TIC are fields and are not reset in this method, so repeated
                    // calls on one instance keep adding to them.
                    if (aIntensity > aBPI)
                    {
                        aBPI = aIntensity;
                    }
                    aTIC += aIntensity;
                    aFinalAverageItensityList.add(aIntensity);
                    List aTempChargeStateList = new ArrayList();
                    Integer aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aMZValue);
                    if (aTempChargeState >= 1)
                    {
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    else
                    {
                        aTempChargeState = new Integer(1);
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    aFinalAverageChargeStateList.add(aTempChargeStateList);
                    aFinalNoOfHitsList.add(new Integer(0));

                    aRowVector = new Vector();
                    // The row holds the serial number, m/z, intensity, charge state and a hit
                    // count that is always "0".
                    aRowVector.add(aSNo++ + "");
                    aRowVector.add(aProfileDecimalFormat.format(aMZValue.doubleValue()).toString());
                    aRowVector.add(aProfileDecimalFormat.format(((Double) aMZTotalIntensityMap.get(aMZValue)).doubleValue()).toString());
                    aRowVector.add(aTempChargeState + "");
                    aRowVector.add("0");
                    aDataVector.add(aRowVector);
                }
            }
            aMZTotalIntensityMap = null;
            aMZTotalChargeStateMap = null;
            aListofSortedMZLists = null;
            aListofSortedIntensityLists = null;
            aListofSortedCSLists = null;
            aListofRemainingMZLists = null;
            aListofRemainingIntensityLists = null;
            aListofRemainingCSLists = null;
            List<Double> aMZList = null;
            List<Double> aIntensityList = null;
            aToBeRemovedScanNoList = null;
            List aTempChargeStateList = null;
            aSelectedProfileNoList = null;
            aAverageProfileInfoList = null;
            mzIntensityMapL = null;
            mzgroupedMzListMapL = null;
            selectedProfileNoListL = null;
            groupedMzListL = null;
            System.gc();
            return (aDataVector);
        }}
    
    /**
     * This Class Handles the parsing of an Agilent .cef file and updates the project manager tree accordingly.
     * This class will be used on multiple file selection.
     *
     */
    private class MultiFileSelLoadAgilentCEFScanPrgBarClass implements Runnable{
        private SLProgressBarDlg itsSLPrgBarDlg;
        private Map itsFilePathSelectedScanInfoMap;
        private Map itsFileNameAgilentCEFSpecifyRangeParamsMap;
        private int itsTotalNoOfScansToBeLoaded;
        private AgilentCEFSpecifyRangeParams itsAgilentCEFSpecifyRangeParams;
        private boolean itsIsBatchMode =false;
        MultiFileSelLoadAgilentCEFScanPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, Map theFilePathSelectedScanInfoMap, int theTotalNoOfScansToBeLoaded, Map theFileNameAgilentCEFSpecifyRangeParamsMap){
            itsSLPrgBarDlg = theSLProgressBarDlg;
            itsFilePathSelectedScanInfoMap = theFilePathSelectedScanInfoMap;
            itsTotalNoOfScansToBeLoaded = theTotalNoOfScansToBeLoaded;
            itsFileNameAgilentCEFSpecifyRangeParamsMap = theFileNameAgilentCEFSpecifyRangeParamsMap;
            itsIsBatchMode = false;
        }
        
        MultiFileSelLoadAgilentCEFScanPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams){
            itsSLPrgBarDlg = theSLProgressBarDlg;
            itsAgilentCEFSpecifyRangeParams = theAgilentCEFSpecifyRangeParams;
            itsIsBatchMode = true;
        }
    
        public void run(){
            AgilentCEFFileParser aAgilentCEFFileParser = new AgilentCEFFileParser((MSProfileModule)itsProfileModule);
            List aToBeAddedInTreeProfileNoListsList = null;
            boolean isAnyProfileAlreadyLoaded = false;
            boolean isAnyNewScanLoaded = false;
            boolean aIsWholeTreeToReload = true;
            AgilentCefWriterData aFileDataObj = null;
            if(!itsIsBatchMode){
                Iterator aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
                int aTotalNoOfAlreadyLoadedFiles = 0;
                while(aIt.hasNext())
                {
                    String aFilePath = (String)(aIt.next());
                    // The name runs from after the last separator to the last dot, so
                    // "C:\data\run1.cef" gives "run1"; a path whose last dot comes before the last
                    // separator makes substring throw.
                    String aSelFileName = aFilePath.substring(aFilePath.lastIndexOf( System.getProperty("file.separator") ) + 1, aFilePath.lastIndexOf("."));
                    // A selected file with no entry in itsAlreadyLoadedScanNoListMap throws
                    // NullPointerException here, so every key of itsFilePathSelectedScanInfoMap
                    // must have a list in that map before run starts, even an empty one.
                    if(((List)(itsAlreadyLoadedScanNoListMap.get(aSelFileName))).size()>0){
                        isAnyProfileAlreadyLoaded = true;
                        aTotalNoOfAlreadyLoadedFiles++;
                    }
                }
                
                // When every selected file already had loaded scans, aIsWholeTreeToReload becomes
                // false and the tree is updated only for the new nodes. With an empty selection
                // the counts are both zero, so this also turns reloading off.
                if(aTotalNoOfAlreadyLoadedFiles == itsFilePathSelectedScanInfoMap.size()){
                    aIsWholeTreeToReload =false;
                }
                
                // The per-file list of first profile numbers is built only when nothing was loaded
                // before; if any file was already loaded, the list stays null and the tree is
                // refreshed from the database through loadMSAndMSMSDataAnalysisNodes.
                if(!isAnyProfileAlreadyLoaded){
                    aToBeAddedInTreeProfileNoListsList = new ArrayList();
                } 
                aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
                List aMaxProfileNoList = null;
                int aMaxProfileNo =-1 ;
                while(aIt.hasNext())
                {
                    String aFilePath = (String)(aIt.next());
                    String aSelFileName = aFilePath.substring(aFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aFilePath.lastIndexOf("."));
                    if(((List)(itsAlreadyLoadedScanNoListMap.get(aSelFileName))).size()>0){
                        aFileDataObj = ((MSProfileModule)itsProfileModule).getAgilentFileDataObject(aSelFileName);
                        aFileDataObj.setPath(aFilePath);
                        // The existing file data object gets the new path and its compound-to-scan
                        // map is passed in so that parseFile can extend it, and then it is stored
                        // back with updateAgilentFileDataObject.
                        aMaxProfileNo = aAgilentCEFFileParser.parseFile(aFilePath,(Map)itsFilePathSelectedScanInfoMap.get(aFilePath), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, itsTotalNoOfScansToBeLoaded, (AgilentCEFSpecifyRangeParams)itsFileNameAgilentCEFSpecifyRangeParamsMap.get(aFilePath), aFileDataObj.getCompoundNoScanNosListMap());
                        ((MSProfileModule)itsProfileModule).updateAgilentFileDataObject(aSelFileName, aFileDataObj);
                    } else {
                        aFileDataObj = new AgilentCefWriterData();
                        aFileDataObj.setPath(aFilePath);
                        aMaxProfileNo = aAgilentCEFFileParser.parseFile(aFilePath,(Map)itsFilePathSelectedScanInfoMap.get(aFilePath), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, itsTotalNoOfScansToBeLoaded, (AgilentCEFSpecifyRangeParams)itsFileNameAgilentCEFSpecifyRangeParamsMap.get(aFilePath), aFileDataObj.getCompoundNoScanNosListMap());
                        //Store the file data object, with its path, only when profiles were loaded.
                        if(aMaxProfileNo>0){
                            ((MSProfileModule)itsProfileModule).addAgilentFileInfo(aSelFileName, aFileDataObj);
                        }
                    }
                    // A positive return value means at least one profile was loaded; zero or less
                    // puts the file's base name in itsMSGLogFileList so that it can be reported as
                    // a failed load.
                    if(aMaxProfileNo>0){
                        isAnyNewScanLoaded = true;
                        if(!isAnyProfileAlreadyLoaded){
                            aMaxProfileNoList = new ArrayList();
                            // Each inner list holds exactly one entry, the value that parseFile
                            // returned for that file, and the lists stay in the order the map
                            // iterates.
                            aMaxProfileNoList.add(new Integer(aMaxProfileNo));
                            aToBeAddedInTreeProfileNoListsList.add(aMaxProfileNoList);
                        }
                    } else {
                        itsMSGLogFileList.add(aFilePath.substring(aFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aFilePath.lastIndexOf(".")));
                    }
                }
            } else {
                boolean isMSDataOnlyToBeLoaded = false;
                boolean isMSMSDataOnlyToBeLoaded = false;
                //Get the MSLevel to be loaded from the AgilentCEFSpecifyRangeParams object.
                if(itsAgilentCEFSpecifyRangeParams != null){
                    // Level 1 loads only MS data and level 2 loads only MS/MS data. Any other
                    // value, or null params, leaves both flags false and passes that on to
                    // parseFileInBatchMode.
                    if(itsAgilentCEFSpecifyRangeParams.getMSLevelToBeLoaded()==1){
                        isMSDataOnlyToBeLoaded = true;
                    } else if(itsAgilentCEFSpecifyRangeParams.getMSLevelToBeLoaded()==2){
                        isMSMSDataOnlyToBeLoaded = true;
                    }
                }
                File aSelectedFile = null;
                String aSelFileName = "";
                List aAlreadyLoadedScanNoList = null;
                int aTotalNoOfProfileAlreadyLoaded = 0;
                try {
                    // If the query fails, the count stays 0, so the profile numbering for this
                    // batch starts as though nothing was loaded.
                    aTotalNoOfProfileAlreadyLoaded = itsProfileModule.getMaxProfileNumber();
                }catch(SQLException theSQLException){
                    theSQLException.printStackTrace();
                }
                int aTotalNoOfAlreadyLoadedFiles=0;
                // This first pass only counts the files that already have profiles. The counts
                // have to be known before the loading loop, because they decide whether the tree
                // list is built and whether the whole tree is reloaded.
                for(int i=0; i<itsMultipleFileArray.length; i++){
                    aSelectedFile = itsMultipleFileArray[i];
                    // The base name keeps everything before the last dot, so "a.b.cef" gives
                    // "a.b"; a name with no dot is used whole.
                    aSelFileName = new File(aSelectedFile.toString()).getName();
                    if(aSelFileName.indexOf(".") !=-1){
                        aSelFileName = aSelFileName.substring(0, aSelFileName.lastIndexOf('.'));
                    }
                    //Get the already loaded scan numbers (15 is the Agilent CEF profile type).
                    aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName, 15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    if(aAlreadyLoadedScanNoList.size()>0){
                        isAnyProfileAlreadyLoaded = true;
                        aTotalNoOfAlreadyLoadedFiles++;
                    }
                }
                if(aTotalNoOfAlreadyLoadedFiles == itsMultipleFileArray.length){
                    aIsWholeTreeToReload =false;
                }
                if(!isAnyProfileAlreadyLoaded){
                    aToBeAddedInTreeProfileNoListsList = new ArrayList();
                }
                
                //Add the agilent related data object in the ProfileModule
                List aTempToBeAddedInTreeProfileNoList;
                for(int i=0; i<itsMultipleFileArray.length; i++){
                    aSelectedFile = itsMultipleFileArray[i];
                    aSelFileName = new File(aSelectedFile.toString()).getName();
                    itsSLPrgBarDlg.setMessage("Loading File "+aSelFileName);
                    if(aSelFileName.indexOf(".") !=-1){
                        aSelFileName = aSelFileName.substring(0, aSelFileName.lastIndexOf('.'));
                    }
                    //Get the already loaded scan numbers (15 is the Agilent CEF profile type).
                    aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName, 15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    if(aAlreadyLoadedScanNoList.size()>0){
                        aFileDataObj = ((MSProfileModule)itsProfileModule).getAgilentFileDataObject(aSelFileName);
                        aFileDataObj.setPath(aSelectedFile.toString());
                        aTempToBeAddedInTreeProfileNoList = aAgilentCEFFileParser.parseFileInBatchMode(aSelectedFile.getPath(), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, aTotalNoOfProfileAlreadyLoaded, itsAgilentCEFSpecifyRangeParams, aAlreadyLoadedScanNoList, isMSDataOnlyToBeLoaded, isMSMSDataOnlyToBeLoaded, aFileDataObj.getCompoundNoScanNosListMap());
                        ((MSProfileModule)itsProfileModule).updateAgilentFileDataObject(aSelFileName, aFileDataObj);
                    } else {
                        aFileDataObj = new AgilentCefWriterData();
                        aFileDataObj.setPath(aSelectedFile.toString());
                        aTempToBeAddedInTreeProfileNoList = aAgilentCEFFileParser.parseFileInBatchMode(aSelectedFile.getPath(), (MSProfileModule)itsProfileModule, itsSLPrgBarDlg, aTotalNoOfProfileAlreadyLoaded, itsAgilentCEFSpecifyRangeParams, aAlreadyLoadedScanNoList, isMSDataOnlyToBeLoaded, isMSMSDataOnlyToBeLoaded, aFileDataObj.getCompoundNoScanNosListMap());
                        if(aTempToBeAddedInTreeProfileNoList.size()>0){
                            ((MSProfileModule)itsProfileModule).addAgilentFileInfo(aSelFileName, aFileDataObj);
                        }
                    }
                    if(aTempToBeAddedInTreeProfileNoList.size()>0){
                        isAnyNewScanLoaded = true;
                        if(!isAnyProfileAlreadyLoaded){
                            // Only the first entry of each file's returned list is kept, as a
                            // subList view of that list, so the tree receives one starting profile
                            // number per file.
                            aToBeAddedInTreeProfileNoListsList.add(aTempToBeAddedInTreeProfileNoList.subList(0, 1));
                        }
                    } else {
                        itsMSGLogFileList.add(aSelFileName);
                    }
                    //Release the local already loaded scan number list and call the GC method.
                    aAlreadyLoadedScanNoList = null;
                    
                    // The running total advances by the number of profiles this file loaded, so
                    // the next file's profile numbers continue after it; for example, 40 loaded
                    // before plus 25 from this file gives 65.
                    System.gc();
                    // re-initialize the total no of loaded profiles
                    aTotalNoOfProfileAlreadyLoaded += aTempToBeAddedInTreeProfileNoList.size();
                    
                    //Stop when the max profile count has been reached or the user clicks the close/stop button.
                    if ( aTotalNoOfProfileAlreadyLoaded == TopFrame.MAX_PROFILES_LOAD_COUNT
                    || itsSLPrgBarDlg.getOption() != 1) {
                        break;
                    }
                }
            }
            
//            Add the profileNoList in the tree after I get the control back.
            aAgilentCEFFileParser = null;
            // The stop button is disabled before the tree update, so the user cannot interrupt
            // while nodes are being added.
            itsSLPrgBarDlg.disableStopOrCloseButton();
            itsSLPrgBarDlg.setMessage(MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ));
            if(aToBeAddedInTreeProfileNoListsList != null){
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreeProfileNoListsList);
            } else if(isAnyNewScanLoaded){
                try{
                    // The tree is refreshed from the last profile number in the database. This
                    // assumes that the newest profile belongs to this load, and it uses the parent
                    // name and file type of that profile.
                    int aLastProfileNo = ((MSProfileModule)getProfileModule()).lastProfileNo();
                    
                    String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
                    String aFileType = ( ( MSProfileModule ) getProfileModule() ).getFileType(
                            aLastProfileNo ) ;
                    
                    List aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
                    
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName, aFileType, aLastProfileNo, null, aIsWholeTreeToReload);
                }catch(Exception theException){
                    theException.printStackTrace();
                }
            }
            // These completion steps run on every path, including when no new scans were loaded.
            // If the checkbox is selected the dialog closes itself; otherwise it stays open with a
            // Close button.
            itsTopFrame.setErrorFlag(false);
            itsSLPrgBarDlg.setProgressBarFinite();
            itsSLPrgBarDlg.setMessage(MSGBundle.getValue( "COMPLETED" ));
            itsSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if (itsSLPrgBarDlg.getIsCheckBoxSelected()) {
                itsSLPrgBarDlg.dispose();
            } else {
                itsSLPrgBarDlg.enableStopOrCloseButton();
            }
            
        }}
    
    /**
     * This Class Handles the parsing of an Thermo RAW file and updates the project manager
     * tree accordingly. This class will be used on multiple file selection.
     *
     */
    private class MultiFileSelLoadThermoRAWScanPrgBarClass implements Runnable{
        private LoadThermoRAWScanDialog itsLoadScanDlgObj;
        private Map itsErrorScanMap = null;
        private int itsFileFormat;
        private SLProgressBarDlg aSLPrgBarDlg;
        
        private ArrayList<ArrayList> itsLoadedProfileNoList;
        private ArrayList<ArrayList> itsMaxTICList;
        private ArrayList<ArrayList> itsMaxBPIList;
        private List<AverageProfilesParameters> itsAverageProfilesParametersList;
        private List itsToBeAddedInTreeProfileNoListsList;
        
        MultiFileSelLoadThermoRAWScanPrgBarClass(int theFileFormat, LoadThermoRAWScanDialog theLoadScanDlg,
        SLProgressBarDlg theSLPrgBarDlg){
            itsFileFormat = theFileFormat;
            itsLoadScanDlgObj = theLoadScanDlg;
            aSLPrgBarDlg = theSLPrgBarDlg;
        }
        
        public void run(){
            try {
                // This call does the actual parsing and reports progress through the dialog. The
                // getters below are read only after it returns normally; after an exception they
                // stay null.
                itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSLPrgBarDlg);
                aSLPrgBarDlg.disableStopOrCloseButton();
                
                aSLPrgBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
//                 Add the profileNoList in the tree after I get the control back.
                itsToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
                itsLoadedProfileNoList = itsLoadScanDlgObj.getLoadedProfileNoList();
                itsMaxTICList = itsLoadScanDlgObj.getMaxTICList();
                itsMaxBPIList = itsLoadScanDlgObj.getMaxBPIList();
                itsAverageProfilesParametersList = itsLoadScanDlgObj.getAverageProfileParameterList();
            }catch(Exception theException ){
                theException.printStackTrace();
                
                // Only a stop made by the user while m/z and intensity values were being parsed
                // removes the partly exported text files. The check compares the exact message
                // text, so changing that message in the loader turns off this cleanup. A null
                // message throws here.
                if(itsLoadScanDlgObj.isParsingStopped && theException.getMessage().equals("Stopped by user - While Parsing MZ/Intensity values...")){
                    for(int i =0; i<itsLoadScanDlgObj.getSelectedScanDataObjList().size(); i++){
                        Map aMap = (Map)itsLoadScanDlgObj.getSelectedScanDataObjList().get(i);
                        if(aMap.keySet().iterator().hasNext()){
                            // Each selected-scan map is keyed by the RAW file path; only its first
                            // key is used to find the exported file.
                            File aRawFile = new File(aMap.keySet().iterator().next().toString());
                            // The exported file is expected at the
                            // "<user.dir>/<OUTPUT_FOLDER_NAME>/<base name>.txt" path, for example
                            // "sample.raw" maps to "sample.txt".
                            String aOutputLocation = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator");
                            String aRawFileName = aRawFile.getName();
                            String aFileName = aRawFileName.substring(0, aRawFileName.lastIndexOf("."));
                            // file path for the output dir
                            File aOutputFile = new File(aOutputLocation+aFileName+".txt");

                            //Delete the Exported Data file
                            if(aOutputFile.exists()){
                                aOutputFile.delete();
                            }
                        }
                    }
                }
                
                List aToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();
                // Profiles loaded before the failure are still added to the tree. The stop/close
                // button is enabled again only on this path; the completion code after the catch
                // handles the others.
                if(aToBeAddedInTreeProfileNoListsList != null) {
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreeProfileNoListsList);
                    aSLPrgBarDlg.enableStopOrCloseButton();
                } else {
                    try{
                        int aLastProfileNo = ((MSProfileModule)getProfileModule()).lastProfileNo();
                        String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
                        String aFileType = ( ( MSProfileModule ) getProfileModule() ).getFileType(
                                aLastProfileNo ) ;
                        
                        List aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
                        // After an error the whole tree is always reloaded, starting from the last
                        // profile number in the database.
                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName, aFileType, aLastProfileNo, null, true);
                    }catch(Exception theEx){
                        theEx.printStackTrace();
                    }
                }
            }
            
            itsTopFrame.setErrorFlag(false);
            aSLPrgBarDlg.setProgressBarFinite();
            aSLPrgBarDlg.setMessage(MSGBundle.getValue( "COMPLETED" ));
            aSLPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (aSLPrgBarDlg.getIsCheckBoxSelected()) {
                aSLPrgBarDlg.dispose();
            }else{
                aSLPrgBarDlg.enableStopOrCloseButton();
                
            }
        }
        
        /**
         * This returns null until run has finished successfully; the same holds for the other
         * getters of this class.
         */
        public Map getErrorScanMap(){
            return itsErrorScanMap;
        }
        
        public List<AverageProfilesParameters> getAverageProfileParameterList() {
            return itsAverageProfilesParametersList;
        }
        
        public ArrayList<ArrayList> getMaxBPIList(){
            return itsMaxBPIList;
        }
        
        public ArrayList<ArrayList> getMaxTICList(){
            return itsMaxTICList;
        }
        
        public ArrayList<ArrayList> getLoadedProfileNoList() {
            return itsLoadedProfileNoList;
        }
        
        public List getToBeAddedInTreeProfileNoListsList() {
            return itsToBeAddedInTreeProfileNoListsList;
        }}
	
    /**
     * Summary
     * 1. Get the required data and create the AveragePeakListsDlg from the Run() method.
     */
    private class ShowAveragePeakListsDlgPrgBarClass implements Runnable {    
        private SLProgressBarDlg aSLProgressBarDlg;
        private int aProfileNo , aMaxProfilesCount ;
        private Vector aMSDataVector = new Vector(); 
        private Vector aMSMSDataVector = new Vector(); 
        private AveragePeakListsDlg aAveragePeakListsDlg;
        private String aParentName;
        private String aFileType;
        private ProfileParameters aDefaultParamObj = null;
        
        ShowAveragePeakListsDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg ,int theProfileNo , int theMaxProfilesCount ,String theParentName) {
            aSLProgressBarDlg = theSLPrgBarDlg;
            aSLProgressBarDlg.setModal(true);
            aProfileNo = theProfileNo ;
            aMaxProfilesCount = theMaxProfilesCount ;
            aParentName = theParentName ;
        }
        
        /**
         * After the work finishes, a cancelled dialog (option 2) is left as it is; otherwise it
         * shows completion, and it closes itself when its check box is selected.
         */
        public void run() {
        	execute();
        	// option 2: the progress dialog was cancelled
        	if(aSLProgressBarDlg.getOption() == 2)
            {
        		return ;
            }

        	aSLProgressBarDlg.setProgressBarFinite();
        	aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        	aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSLProgressBarDlg.getIsCheckBoxSelected())
            {
            	aSLProgressBarDlg.dispose();
            }
        }
        
        /**
         * 1. This method will get MS and MS/MS spectra and the required information from the Database.
         */
        private void execute ()
        {
        	List aProfileTypeFileTypeList = ((MSProfileModule)getProfileModule()).getProfileTypeInfoList(aProfileNo) ;
            int aProfileTypeNo = (Integer) aProfileTypeFileTypeList.get(0) ;
            // The counters hold how many MS (level 0 or 1) and MS/MS (any other level) rows carry
            // a retention time or a precursor m/z, and they are passed on to the dialog.
            int aMSRetentionTimeAvailableCounter = 0 , aMSMSRetentionTimeAvailableCounter = 0 ;
        	int aMSPrecursorMZAvailableCounter = 0 , aMSMSPrecursorMZAvailableCounter = 0 ;
            int aMSLevel = -1 ;
            int aSpectrumId = -1 ;
    		aFileType = aProfileTypeFileTypeList.get(1).toString();
    		String aRetentionTime = "" ;
    		ResultSet aRSet = ((MSProfileModule)getProfileModule()).getAverageProfileNoDefaultParamResultSet(aParentName ,aFileType) ;
            Integer aProfileNo = null ;
    		Integer aScanNo = null ;
    		boolean isMSScanNoAvailable = false ;
    		boolean isMSMSScanNoAvailable = false ;
    		boolean isXLSFile = false ;
            boolean isWatersFile = false;
            double aMaxMSTICValue = 0.0 , aMaxMSMSTICValue = 0.0 , aMaxMSBPIValue = 0.0 , aMaxMSMSBPIValue = 0.0 ; 
            float aPrecursorMZ = (float) 0.0 , aPrecursorIntensity = (float) 0.0 ;
    		
    		if(aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
    		{
    			isXLSFile = true ;
    		}
            if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isWatersFile = true ;
            }
    		
    		// Values print with at least one and at most four decimals, e.g. 523.4 stays "523.4"
    		// and 523.456789 becomes "523.4568".
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###") ; 
            Set aMSScanTypeValueSet = new LinkedHashSet() ;
    		Set aMSMSScanTypeValueSet = new LinkedHashSet() ;
    		if(aRSet != null)
            {
            	int aMSLevelZero = 0 , aMSLevelOne = 1;
                try
                {
                	while(aRSet.next())
                    {
                		aProfileNo = aRSet.getInt("PROFILENO") ;
                		// Each row is a Vector whose column order is fixed: name, scan type,
                		// spectrum id or scan number, precursor m/z, charge, precursor intensity,
                		// retention time, BPI, TIC, selection flag, profile number, MS level and,
                		// for XLS, scan number. The dialog relies on this order.
                		Vector aTempVector = new Vector();
                		aDefaultParamObj = (ProfileParameters) aRSet.getObject("DEFAULTPARAM");
                		if(isWatersFile || isXLSFile)
            			{
                            aScanNo = aRSet.getInt("SCAN_NO");
        			    }
                		aMSLevel = aDefaultParamObj.getMsLevel() ;
                		// For Waters files with a scan number of 0 or less, no cell is added in
                		// this slot, so those rows are one column shorter than the others.
                		aTempVector.add(aDefaultParamObj.getProfileName());	  
                		if(isXLSFile)
                		{
                			if(aDefaultParamObj.getWatersXlsFuncValue().trim().equals(""))
                        	{
                        		aTempVector.add("");
                        	}
                        	else
                        	{
                        		aTempVector.add(aDefaultParamObj.getWatersXlsFuncValue());
                        		if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)	
                                {
                        			aMSScanTypeValueSet.add(aDefaultParamObj.getWatersXlsFuncValue()) ;
                                }
                        		else
                        		{
                        			aMSMSScanTypeValueSet.add(aDefaultParamObj.getWatersXlsFuncValue()) ;
                        		}
                        	}
                		}
                		else if(isWatersFile)
                		{
                            if (aScanNo>0) 
                            {
                                aTempVector.add(aScanNo + "");  	
                                if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)	
                                {
                                    isMSScanNoAvailable = true;  
                                }
                                else
                                {
                                    isMSMSScanNoAvailable = true ;
                                }
                            }
                        }  		
                		else
                		{
                            aSpectrumId = aDefaultParamObj.getSpectrumId() ; 
                    		if(aSpectrumId > 0)
                    		{
                    			aTempVector.add(aSpectrumId + "") ; 
                    			if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                    			{
                    				isMSScanNoAvailable = true ;
                    			}
                    			else
                    			{
                    				isMSMSScanNoAvailable = true ;
                    			}
                    		}
                    		else
                    		{
                    			aTempVector.add("") ; 
                    		}
                		
                		}
                		aPrecursorMZ = aDefaultParamObj.getPrecursorMbyZ();
                    	if(aPrecursorMZ > 0)
                    	{
                    		// The float is turned into a string first and then parsed, so the
                    		// double gets the short decimal form of the float rather than its
                    		// widened binary value.
                    		aTempVector.add(aDecimalFormat.format(Double.parseDouble(aPrecursorMZ + ""))) ;
                    		if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                    		{
                    			aMSPrecursorMZAvailableCounter++;
                    		}
                    		else
                    		{
                    			aMSMSPrecursorMZAvailableCounter++;
                    		}
                    	}
                    	else
                    	{
                    		aTempVector.add("") ;
                    	}
                		aTempVector.add(aDefaultParamObj.getChargeState() + "") ;
                		aPrecursorIntensity = aDefaultParamObj.getPrecursorIntensity();
                    	if(aPrecursorIntensity > 0)
                    	{
                    		aTempVector.add(aDecimalFormat.format(Double.parseDouble(aPrecursorIntensity + ""))) ;
                    	}
                    	else
                    	{
                    		aTempVector.add("") ;
                    	}

                		aRetentionTime = aDefaultParamObj.getRetentionTime() ;
                		
                		// An empty retention time is kept as an empty cell; a value that is not
                		// numeric throws here and ends the whole read in the catch below.
                		if(!aRetentionTime.trim().equals(""))
                		{
                			aTempVector.add(aDecimalFormat.format(Double.parseDouble(aRetentionTime)));
                			if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                    		{
                    			aMSRetentionTimeAvailableCounter++;
                    		}
                    		else
                    		{
                    			aMSMSRetentionTimeAvailableCounter++;
                    		}
                		}
                		else
                		{
                			aTempVector.add(aRetentionTime);
                		}
                		double aBPIValue = aDefaultParamObj.getBasePeakIntensity() ;
    					double aTICValue = aDefaultParamObj.getTotalIonCurrent() ;
                		aTempVector.add(aDecimalFormat.format(aBPIValue)) ;
    					aTempVector.add(aDecimalFormat.format(aTICValue)) ;
    					// Every row starts out unselected.
    					aTempVector.add(new Boolean(false));  
    					aTempVector.add(aProfileNo + "");  
    					aTempVector.add(aMSLevel);
    					
    					// An XLS row also gets its scan number added as the last column when it is
    					// positive.
    					if(isXLSFile)
                        {
    						if(aScanNo > 0)
    						{
                                aTempVector.add(aScanNo + ""); 
                                if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)	
                                {
                                    isMSScanNoAvailable = true;  
                                }
                                else
                                {
                                    isMSMSScanNoAvailable = true ;
                                }

    						}
                        }
    					// Levels 0 and 1 count as MS and every other level counts as MS/MS; the
    					// maximum BPI and TIC per group start at 0.0, so negative values never
    					// become the maximum.
    					if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                        {
    						aMSDataVector.add(aTempVector) ;
    						if(aBPIValue > aMaxMSBPIValue)
    						{
    							aMaxMSBPIValue = aBPIValue ;
    						}
    						if(aTICValue > aMaxMSTICValue)
    						{
    							aMaxMSTICValue = aTICValue ;
    						}
                        }
    					else
    					{
    						aMSMSDataVector.add(aTempVector) ;
    						if(aBPIValue > aMaxMSMSBPIValue)
    						{
    							aMaxMSMSBPIValue = aBPIValue ;
    						}
    						if(aTICValue > aMaxMSMSTICValue)
    						{
    							aMaxMSMSTICValue = aTICValue ;
    						}
    					}
					}
                    // The result set is closed only when the loop finishes; if an exception is
                    // thrown, it is left open.
                    aRSet.close();
                }
                catch(Exception theException)
                {
                	theException.printStackTrace();
                }
            }
    		Vector aTempVector = null ;
    		List aScanTypeValueList = new ArrayList() ; 
    		aScanTypeValueList.add(aMSScanTypeValueSet) ;
    		aScanTypeValueList.add(aMSMSScanTypeValueSet) ;
    		// The dialog is created only when at least one row was read; otherwise
    		// getAveragePeakListsDlg returns null and callers must handle that.
    		if((aMSDataVector.size() > 0) || (aMSMSDataVector.size() > 0))
            {
    			// aDefaultParamObj here is the object from the last row read, so the retention
    			// time unit of that row is used for the whole dialog.
    			aAveragePeakListsDlg = new AveragePeakListsDlg(itsTopFrame,aParentName,aMSDataVector ,aMSMSDataVector ,aDefaultParamObj.getRetentionTimeUnit() 
                        ,isMSScanNoAvailable
                        ,isMSMSScanNoAvailable
                        ,aMSRetentionTimeAvailableCounter
                        ,aMSMSRetentionTimeAvailableCounter
                        ,aMaxProfilesCount
                        ,FileBundle.getValue("AVERAGE_PROFILES_DIALOG_HELP_FILE"),aFileType
                        ,aScanTypeValueList
                        ,aMSPrecursorMZAvailableCounter 
                        ,aMSMSPrecursorMZAvailableCounter 
                        ,aMaxMSTICValue 
                        ,aMaxMSMSTICValue 
                        ,aMaxMSBPIValue 
                        ,aMaxMSMSBPIValue) ;
    		}
        }
        
        private AveragePeakListsDlg getAveragePeakListsDlg()
    	{
    		return aAveragePeakListsDlg ;
    	}  
        
        private String getRetentionTimeUnit()
        {
        	return aDefaultParamObj.getRetentionTimeUnit() ;
        }
        private String getFileType()
		{
			return aFileType ;
		}}
    
    /**
     * Summary
     * 1. This class is run as a thread to delete the selected profiles from the database.
     */
    private class DeleteMultipleScanPrgBarClass implements Runnable {    
        private SLProgressBarDlg aSLProgressBarDlg;
        private List aSelectedProfileNoList = null;
        private Set itsCEFSelectedParentNamesSet;
        private String itsFileType ;
        
        
        DeleteMultipleScanPrgBarClass(List theSelectedProfileNoList, SLProgressBarDlg theSLProgressBarDlg, Set theCEFSelectedParentNamesSet, String theFileType) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aSelectedProfileNoList = theSelectedProfileNoList;
            itsCEFSelectedParentNamesSet = theCEFSelectedParentNamesSet;
            itsFileType = theFileType ;
        }
        
        public void run() {    
            execute();
        	// option 2: the progress dialog was cancelled
        	if(aSLProgressBarDlg.getOption() == 2)
            {
        		return ;
            }
        	
        	aSLProgressBarDlg.setProgressBarFinite();
        	aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        	aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(aSLProgressBarDlg.getIsCheckBoxSelected())
            {
            	aSLProgressBarDlg.dispose();
            	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        private void execute() {
        	try
            {
        		boolean aIsAverageFileType = false , aIsAgilentFile = false ;
        		// The list must not be empty, because element 0 is read here without a check.
        		int aProfileNo = (Integer)aSelectedProfileNoList.get(0) ;
        		String aAgilentParentName = "";
                // For the average file type the average details of the first profile are deleted
                // here, before its children, and the same flag is applied to each later profile
                // and child.
                if(itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
				{
                	((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNo);
					aIsAverageFileType = true ;
				}
                else if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                	aIsAgilentFile = true ;
                }
                		
                ResultSet aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aProfileNo) ;
    			// The result of next() is not checked, so if there is no row the getInt calls
    			// throw and the catch ends all deletion.
    			aResultSet.next();

    			int aSearchType = aResultSet.getInt("SEARCH_TYPE");
        		int aHTPProcessID =  aResultSet.getInt("HTP_PROCESSID");
        		int aMSLevel =  aResultSet.getInt("MSLEVEL");
        		
        		int aMSSearchType = 1 , aMSMSSearchType = 2 , aHTPProcessIDDefaultValue = -1, aMSLevelZero = 0 , aMSLevelOne = 1 ;
    			LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule() ; 
    			HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule() ;
    			String aParentFolderName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aProfileNo);
    			String aPrevParentName = "";
    			aPrevParentName = aParentFolderName ;
				// Children are deleted before the parent's own records. The list returned is
				// checked only against the most recent call, so skipping works only for children
				// of the profile handled just before.
				List aDeletedProfileNoList = deleteAllChild(aProfileNo,aIsAverageFileType, aLipidModule,aHTPModule,aParentFolderName);
				// Search type 1 means MS results and 2 means MS/MS results; any other value leaves
				// the lipid search data alone.
				if(aSearchType == aMSSearchType)
    			{
					aLipidModule.deleteMSDataSearchResults(aProfileNo) ;
    			}
    			else if(aSearchType == aMSMSSearchType)
    			{
    				aLipidModule.deleteMSMSDataSearchResults(aProfileNo);
    			}
				
				// -1 marks a profile with no HTP process, so HTP details are removed only for
				// larger ids.
				if(aHTPProcessID > aHTPProcessIDDefaultValue)
				{
					aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
				}
				if(!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne))
    			{
    				aHTPModule.deleteMSMSHTPMatchedMZIntensityData(aProfileNo);
    			}
				((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo) ;
    			// The node details are deleted using the parent folder name, which must be fetched
    			// before the profile row is deleted.
    			Utility.deleteMSProfileNodeProfileDetails(aProfileNo , aParentFolderName);
				((MSProfileModule)itsProfileModule).delete(aProfileNo) ;
				
                for(int i = 1 ; i< aSelectedProfileNoList.size() ;i++)
				{
					aProfileNo = (Integer) aSelectedProfileNoList.get(i) ;
					 if(!aDeletedProfileNoList.contains(aProfileNo))
	                 {
						aParentFolderName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aProfileNo);
						   // The scan details map file is rewritten each time the parent folder
						   // changes between profiles and once more after the loop, so each
						   // folder's changes are saved.
						   if(!aParentFolderName.equals(aPrevParentName))
		   					{
							 Utility.updateProfileScanDetailsMapFile() ;
							 aPrevParentName = aParentFolderName ;
		   					}
						  aDeletedProfileNoList = deleteAllChild(aProfileNo,aIsAverageFileType, aLipidModule,aHTPModule,aParentFolderName);
						 aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aProfileNo) ;
			    	     if(aResultSet != null)
			    	     {
			    	    	if(aResultSet.next())
				    		 {
				    	    	aSearchType = aResultSet.getInt("SEARCH_TYPE");
			    	    		aHTPProcessID =  aResultSet.getInt("HTP_PROCESSID");
			    	    		aMSLevel =  aResultSet.getInt("MSLEVEL");
			    	    		if(aIsAverageFileType)
								{
			    	    			((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNo);
								}
			    	    		if(aSearchType == aMSSearchType)
			        			{
									aLipidModule.deleteMSDataSearchResults(aProfileNo) ;
			        			}
			        			else if(aSearchType == aMSMSSearchType)
			        			{
			        				aLipidModule.deleteMSMSDataSearchResults(aProfileNo);
			        			}
								if(aHTPProcessID > aHTPProcessIDDefaultValue)
								{
									aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
								}
								if(!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne))
				    			{
				    				aHTPModule.deleteMSMSHTPMatchedMZIntensityData(aProfileNo);
				    			}
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo) ;
				    			Utility.deleteMSProfileNodeProfileDetails(aProfileNo,aParentFolderName);
								((MSProfileModule)itsProfileModule).delete(aProfileNo);
				    		 }
			    	     }
	                 }
				}
                // Only the result set used last is closed here; earlier ones from the loop are not
                // closed.
                if(aResultSet != null)
                {
                	aResultSet.close();
                }
                aDeletedProfileNoList = null;
                Utility.updateProfileScanDetailsMapFile() ;
                
                // For an Agilent CEF file, the file info of each selected parent name is deleted
                // only when no profile of that file type remains under it.
                if(aIsAgilentFile)
                {
                	 int aCEFParentNameProfilesCount = -1 ;
                	 Iterator aCEFParentNamesIterator = null ;
                     if(itsCEFSelectedParentNamesSet != null)
                     {
                    	 aCEFParentNamesIterator = itsCEFSelectedParentNamesSet.iterator();
			             while(aCEFParentNamesIterator.hasNext())
			             {	    				
			            	String aCEFParentName = (String) aCEFParentNamesIterator.next();	    				
			            	aCEFParentNameProfilesCount = ((MSProfileModule)itsProfileModule).getParentNameProfilesCount(aCEFParentName,itsFileType) ;
			            	if(aCEFParentNameProfilesCount == 0)
			            	{
			            		((MSProfileModule)itsProfileModule).deleteAgilentFileInfo(aCEFParentName) ;
			            	}
			   	        }
                     }
                }
                
            	// The project tree is reloaded around the last file profile still stored, so it
            	// matches the database after deletion.
            	int aLastProfileNo = ((MSProfileModule) getProfileModule()).getLastFileProfileNo() ;
            	String aParentName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
            	String aFileType = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
            	List aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();
            	itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,null,true) ;
          	}
            catch(Exception theException)
            {
            	theException.printStackTrace();
            }
            // The HTP popup menu is refreshed even when the deletion ended in an exception.
            itsTopFrame.updateHTPPopupMenu() ;
		}	
        
        /**
    	 * Summary
    	 * 1. This method deletes the child profiles of the given profile.
    	 * @param theProfileNo  The profile no for which child profiles have to be deleted.
    	 * @param theIsAverageFileType True if its a Average file type else False.
    	 * @param theLipidModule A reference to LipidModule Instance
    	 * @param theHTPModule A reference to HTPModule Instance
    	 * @param theParentName The parent folder name of the profiles.
    	 * @return List List containg the child Profile No's 
    	 */
		private List deleteAllChild(int theProfileNo,boolean theIsAverageFileType, LipidModule theLipidModule, HTPModule theHTPModule,String theParentName) {
			// Only direct children are handled, with no recursion, and each child gets the same
			// cleanup steps as its parent. A child without a row is still returned in the list.
			List aChildPorfileNoList = ((MSProfileModule)itsProfileModule).getChildProfileNoList(theProfileNo) ;
			 ResultSet aResultSet = null ;
			 try
			 {
				 int aChildProfileNo = -1 ;
				 int aMSSearchType = 1 , aMSMSSearchType = 2 , aHTPProcessIDDefaultValue = -1, aMSLevelZero = 0 , aMSLevelOne = 1 ;
				 String aAgilentParentName = "";
				 
				 for(int j= 0 ; j< aChildPorfileNoList.size() ; j++)
				 {
					aChildProfileNo = (Integer) aChildPorfileNoList.get(j) ;
					
				    aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aChildProfileNo) ;
				    if(aResultSet != null)
					{
						if(aResultSet.next())
				    	{
				    		int aSearchType = aResultSet.getInt("SEARCH_TYPE");
				    		int aHTPProcessID =  aResultSet.getInt("HTP_PROCESSID");
				    		int aMSLevel =  aResultSet.getInt("MSLEVEL");
				    		
				    		if(theIsAverageFileType)
							{
				    			((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aChildProfileNo);
							}
				    		if(aSearchType == aMSSearchType)
				    		{
								theLipidModule.deleteMSDataSearchResults(aChildProfileNo) ;
				    		}
				    		else if(aSearchType == aMSMSSearchType)
				    		{
				    			theLipidModule.deleteMSMSDataSearchResults(aChildProfileNo);
				    		}
							if(aHTPProcessID > aHTPProcessIDDefaultValue)
							{
								theHTPModule.deleteHTPProfileDetailsByProfileNo(aChildProfileNo);
							}
							if(!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne))
			    			{
			    				theHTPModule.deleteMSMSHTPMatchedMZIntensityData(aChildProfileNo);
			    			}
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildProfileNo) ;
			    			Utility.deleteMSProfileNodeProfileDetails(aChildProfileNo, theParentName);
			    			((MSProfileModule)itsProfileModule).delete(aChildProfileNo);
						}
					}
				 }
				 // Only the last child's result set is closed here.
				 if(aResultSet != null)
					{
						aResultSet.close();
					}
				 return aChildPorfileNoList ;
			 }
			 catch(Exception theException)
			 {
				 theException.printStackTrace();
			 }
			 // When an exception happens, the full child list is still returned, so the caller
			 // treats children that were not processed as deleted.
			 return aChildPorfileNoList ;
		}}
  
  /**
   *
   * <p>
   * Title: SimLipid
   * </p>
   *
   * <p>
   * Description: This class shows the Load PKL Profile dialog and then shows
   * the progress bar for loading the profiles into the tree.
   * </p>
   *
   */
  private class LoadPKLProfilePrgBarClass
      implements Runnable {

    /**
     * SLProgressBarDlg object.
     */
    private SLProgressBarDlg itsSLProgressBarDlg;
    private int itsFileFormat;

    /**
     * Initializes the progress bar and the file format of the pkl profiles
     *
     * @param theSLPrgBarDlg a SLProgressBarDlg object
     * @param theFileFormat the file format of the profiles
     */
    LoadPKLProfilePrgBarClass(final SLProgressBarDlg theSLPrgBarDlg, int theFileFormat) {
      itsSLProgressBarDlg = theSLPrgBarDlg;
      // The dialog is made modal so the caller blocks on showing it until the worker finishes or
      // the user closes it.
      itsSLProgressBarDlg.setModal(true);
      itsFileFormat = theFileFormat;
    }

    /**
     * Executes the load of PKL Profiles
     */
    @Override
    public void run() {
      execute();

      // When the user cancelled, the dialog is left as it is instead of being switched to its
      // "completed" state.
      if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        return;
      } //if

      itsSLProgressBarDlg.setProgressBarFinite();
      itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      // With the checkbox ticked the dialog closes by itself on completion; otherwise the button
      // becomes Close.
      if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
        itsSLProgressBarDlg.dispose();
      }
      else {
        itsSLProgressBarDlg.enableStopOrCloseButton();
      } //end if
    } //run

    private void execute() {
      LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(
          itsTopFrame,
          itsProfileRowsVector);

        List aToBeAddedInTreePKLProfileNoListsList = new ArrayList();

        // The save runs in this worker thread while the modal progress dialog is shown. Close/Stop
        // is disabled during the tree update and enabled again only when profiles were added.
        List aPKLProfileNoList = savePKLProfilesToDatabase( (
            PDefaultTableModel) aDlg.getProfileTable().getModel(), itsFileFormat);
        itsSLProgressBarDlg.disableStopOrCloseButton();
        itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

        if (aPKLProfileNoList.size() > 0) {
          aToBeAddedInTreePKLProfileNoListsList.add(aPKLProfileNoList);
        } //if

        if (aToBeAddedInTreePKLProfileNoListsList.size() > 0) {
          itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(
              aToBeAddedInTreePKLProfileNoListsList);
          itsSLProgressBarDlg.enableStopOrCloseButton();
        } //if
    }}

  private class SortProfilesDialogThread
      implements Runnable {

    private String itsFileType;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private SortProfilesDialog itsSortProfilesDialog;

    private SortProfilesDialogThread(SLProgressBarDlg theSLProgressBarDlg,
                                     String theFileType) {
      itsSLProgressBarDlg = theSLProgressBarDlg;
      itsFileType = theFileType;
    }

    public void run() {
      execute();

      if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        return;
      }

      itsSLProgressBarDlg.setProgressBarFinite();
      itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
        itsSLProgressBarDlg.dispose();
      } //if
    }

    private void execute() {
      Map aParentNameProfileNoListMap = null;

      if (itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("MZXML")) ||
          itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
          itsFileType.equals(MenuBundle.getValue("WIFF")) ||
          itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("LCD_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))) {
        aParentNameProfileNoListMap = ( (MSProfileModule)
                                       itsTopFrame.getProfileManager().
                                       getProfileModule()).
            getParentNameProfilesNoListMap(itsFileType);

      }
      else if (itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {

        aParentNameProfileNoListMap = ( (MSProfileModule)
                                       itsTopFrame.getProfileManager().
                                       getProfileModule()).
            getParentNameProfilesNoListTxtXlsMap(itsFileType);

      }
      else if (itsFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
        aParentNameProfileNoListMap = ( (MSProfileModule)
                                       itsTopFrame.getProfileManager().
                                       getProfileModule()).
            getParentNameProfilesNoListT2DMap();

      }

      if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
        boolean isOnlyPrecursorProfilesExist = false;

        // For MSE files, sorting is skipped when every parent holds exactly one profile and that
        // profile is a precursor profile. A single parent whose one profile is a precursor also
        // returns at once. A parent with more than one profile, or a non-precursor single profile,
        // ends the check with sorting allowed.
        for (Iterator aIterator = aParentNameProfileNoListMap.keySet().iterator();
             aIterator.hasNext(); ) {
          String aParentName = (String) aIterator.next();
          List aProfileNoList = (List) aParentNameProfileNoListMap.get(
              aParentName);

          // A map that is null here, which happens when the file type matched none of the branches
          // above, gives a NullPointerException. This branch only runs for MSE, which the first
          // branch covers.
          if (aParentNameProfileNoListMap.size() == 1 && aProfileNoList.size() == 1) {
            List aParentProfileNoList = ( (MSProfileModule)
                                         itsTopFrame.getProfileManager().
                                         getProfileModule()).
                getPKLPrecursorProfileNoList();

            if (aParentProfileNoList.contains( (Integer) aProfileNoList.get(0))) {

              //Cannot Sort Profiles for MSE Files which contain only precursor profiles.
              return;

            } //if
          }
          else if (aParentNameProfileNoListMap.size() > 1) {
            if (aProfileNoList.size() == 1) {

              List aParentProfileNoList = ( (MSProfileModule)
                                           itsTopFrame.getProfileManager().
                                           getProfileModule()).
                  getPKLPrecursorProfileNoList();

              if (aParentProfileNoList.contains( (Integer) aProfileNoList.get(0))) {
                isOnlyPrecursorProfilesExist = true;
              } //if
              else {
                isOnlyPrecursorProfilesExist = false;
                break;
              } //else
            } //if
            else {
              isOnlyPrecursorProfilesExist = false;
              break;
            } //else
          } //else if
        } //for

        if (isOnlyPrecursorProfilesExist) {

          //Cannot Sort Profiles for MSE Files which contain only precursor profiles.
          return;
        } //if

      } //if

      // itsSortProfilesDialog stays null when the MSE check returned early, so callers of
      // getSortProfilesDialog must handle null.
      itsSortProfilesDialog = new SortProfilesDialog(itsTopFrame,
     itsFileType, aParentNameProfileNoListMap,
     FileBundle.getValue("SORT_PROFILES_DIALOG_HELP_FILE"));
    } //execute

    private SortProfilesDialog getSortProfilesDialog() {
      return itsSortProfilesDialog;
    } //getSortProfilesDialog

  }

  private class RearrangeProfilesThread
      implements Runnable {
    private String itsFileType;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private SortProfilesDialog itsSortProfilesDialog;

    private RearrangeProfilesThread(SLProgressBarDlg theSLProgressBarDlg,
                                    SortProfilesDialog theSortProfilesDialog,
                                    String theFileType) {
      itsFileType = theFileType;
      itsSLProgressBarDlg = theSLProgressBarDlg;
      itsSortProfilesDialog = theSortProfilesDialog;
    } //RearrangeProfilesThread

    public void run() {
      execute();

      if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        return;
      }

      itsSLProgressBarDlg.setProgressBarFinite();
      itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
        itsSLProgressBarDlg.dispose();
      } //if
    } //run

    private void execute() {

      Map aOriginalSortedProfileNoMap =
          itsSortProfilesDialog.getOriginalSortedProfileNoMap();

      // For XLS and T2D files the whole tree is reloaded after sorting. The MS raw-file types
      // reload only the affected nodes.
      boolean aIsWholeTreeToLoadAfterSorting = false;

      if (itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("MZXML")) ||
          itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
          itsFileType.equals(MenuBundle.getValue("WIFF")) ||
          itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("LCD_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))) {
        ( (MSProfileModule) itsProfileModule).
            updateSortFileNoAndSortProfileNO(
            aOriginalSortedProfileNoMap);

      }
      else if (itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")) ||
               itsFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
        ( (MSProfileModule) itsProfileModule).
            updateTxtXLSSortFileNoAndSortProfileNO(
            aOriginalSortedProfileNoMap);
        aIsWholeTreeToLoadAfterSorting = true;
      }

      // Failures while reloading the tree are printed and swallowed, so sort numbers already
      // written to the module stay even when the tree is not refreshed.
      try {

        int aProfileNoToSel = itsSortProfilesDialog.getToBeSelectedNodeProfileNo();

        String aParentName = ( (MSProfileModule) getProfileModule()).
            getParentName(aProfileNoToSel);

        String aFileType = ( (MSProfileModule) getProfileModule()).
            getFileType(aProfileNoToSel);

        List aProfileTreeNodeList = ( (MSProfileModule) getProfileModule()).
            getLoadProfileTreeNodeList();

        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
            loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName,
                                           aFileType, aProfileNoToSel,
                                           null,
                                           aIsWholeTreeToLoadAfterSorting);
      }
      catch (Exception theException) {
        theException.printStackTrace();
      }
    } //execute
  } //RearrangeProfilesThread

  public String getAndSaveMSMSSearchedUpdatedProfileName(int theProfileNo,
      String theProfileName,
      String theParentProfileName,
      int theProfileType,
      int theParentProfileNo,
      int theFileNo,
      boolean theIsHTPSearch) {
    StringBuilder aNewProfileName = new StringBuilder();
    int aAtTheRateIndex = theProfileName.lastIndexOf("@");
    int aScanProfileIDSeparatorIndex = theProfileName.lastIndexOf("#");
    String aAtTheRatePart = "";
    String aInitialProfileName = "";

    if (aScanProfileIDSeparatorIndex != -1 && aAtTheRateIndex != -1) {
      aInitialProfileName = theProfileName.substring(0,
          aScanProfileIDSeparatorIndex);
    }
    else if (aScanProfileIDSeparatorIndex != -1 && aAtTheRateIndex == -1) {
      aInitialProfileName = theProfileName.substring(0,
          aScanProfileIDSeparatorIndex);
    }
    else if (aAtTheRateIndex != -1) {
      aInitialProfileName = theProfileName.substring(0,
          aAtTheRateIndex);
    }
    else {
      aInitialProfileName = theProfileName;
    } // end if

    // "#_" is added only after a non-empty initial part. A name that starts with '#' or '@'
    // therefore gets only the lipid name plus its suffix.
    if (!aInitialProfileName.equals("")) {
      aNewProfileName.append(aInitialProfileName).append("#_");
    } // end if

    // Only element 0 of the MS/MS search result vector, the top-ranked hit, is used. Index 8 of
    // that row holds the lipid number. An empty result list throws here.
    Vector aMSMSDataSearchResultTopRankDataVector =
        (Vector) itsTopFrame.getLipidManager().getLipidModule().
        getMSMSDataSearchResultDataVector(theProfileNo).get(0);

    int aLipidNumber = Integer.parseInt(aMSMSDataSearchResultTopRankDataVector.
                                        get(8).toString());
    LipidInfo aLipidInfo = itsTopFrame.getLipidManager().getLipidModule().
        getLipidInfo(aLipidNumber);
    String aABBRValue = aLipidInfo.getAbbreviation();

    // The abbreviation is used when it is not empty; otherwise the name is built as
    // "mainClass_composition".
    if (aABBRValue.length() > 0) {
      aNewProfileName.append(aABBRValue);
    }
    else {
      String aMainClassValue = aLipidInfo.getMainClass();
      aNewProfileName.append(aMainClassValue).append("_").append(aLipidInfo.getComposition());
    } // end if

    // This captures the prefix plus the lipid name before any '@' suffix or counter, so every
    // retry in the uniqueness loop rebuilds from the same base.
    String aNewNameWithOutCounter = aNewProfileName.toString();

    if (aAtTheRateIndex > -1) {
      aAtTheRatePart = theProfileName.substring(aAtTheRateIndex);
      aNewProfileName.append(aAtTheRatePart);
    } // end if
    int aAtTheRatePartLen = aAtTheRatePart.length();
    int aNewNameWithOutCounterLen = aNewNameWithOutCounter.length();

    // Names longer than 300 characters are cut back: the part before the last '#' is truncated so
    // that it, the '#' part and the '@' part together come to 297 characters. Example: a
    // 250-character '@' part and a 60-character new name give 310, so the cut runs to 297 - (hash
    // length + 250).
    if ( (aAtTheRatePartLen + aNewNameWithOutCounterLen) > 300) {

      int aHashPartLen = 0;
      String aHashPart = "";
      String aWithoutHashPart = "";

      if (aNewNameWithOutCounter.indexOf("#") != -1) {

        aHashPart = aNewNameWithOutCounter.substring(
            aNewNameWithOutCounter.lastIndexOf("#"));
        aHashPartLen = aHashPart.length();
        // The end index is the last '#' minus one, so the character just before the '#' is dropped
        // along with the '#' part itself.
        aWithoutHashPart = aNewNameWithOutCounter.substring(0,
            aNewNameWithOutCounter.lastIndexOf("#") - 1);
      }

      // aSubPartEnd can be negative or larger than aWithoutHashPart's length, for example when the
      // '@' part alone is near 300 characters or the name holds no '#'; substring then throws
      // StringIndexOutOfBoundsException.
      int aSubPartEnd = 297 - (aHashPartLen + aAtTheRatePartLen);

      String aNewName = (aWithoutHashPart.substring(0, aSubPartEnd) +
                             aHashPart + aAtTheRatePart);

      aNewProfileName = new StringBuilder(aNewName);

    } //if

    // Rename and persist only when the built name differs from the profile's current tree name;
    // otherwise the current name is returned and nothing is stored.
    if (!aNewProfileName.toString().equals(itsTopFrame.getProjectGUIPanel().
                                           getProjectTreePanel().
                                           getProfileName(theProfileNo))) {
      boolean isUniqueName = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
          isNameUnique(aNewProfileName.
                       toString(),
                       theProfileType,
                       theParentProfileName
                       , theParentProfileNo
                       , theFileNo);

      int aCounter = 0;

      // The counter starts at 1 and goes up by one until the tree panel reports the name as
      // unique, giving names such as "X#_PC_1@..." with the '@' part kept at the end. Names made
      // this way are not cut back to 300 characters again.
      while (!isUniqueName) {
        aCounter++;
        aNewProfileName = new StringBuilder(aNewNameWithOutCounter) ;
        aNewProfileName.append("_").append(aCounter);

        if (aAtTheRateIndex > -1) {
          aNewProfileName.append(aAtTheRatePart);
        } // end if
        isUniqueName = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
            isNameUnique(aNewProfileName.
                         toString(),
                         theProfileType,
                         theParentProfileName
                         , theParentProfileNo
                         , theFileNo);
      } // end while
      ( (MSProfileModule) itsProfileModule).updateProfileName(theProfileNo,
          aNewProfileName.
          toString(), theProfileType);

      ProfileParameters aDefaultParamObj = ( (MSProfileModule)
                                            itsProfileModule).
          getDefaultParameters(theProfileNo);
      aDefaultParamObj.setProfileName(aNewProfileName.toString());
      ( (MSProfileModule) itsProfileModule).updateDefaultParamObj(theProfileNo,
          aDefaultParamObj);

    } // end if

    return aNewProfileName.toString();
  }

  public void UpdateWiffErrorFileList(List theWiffErrorFileList) {
    // The list is never set in the code shown, so it is null until it is assigned.
    itsWiffErrorFileList.addAll(theWiffErrorFileList);
  } //UpdateWiffErrorFileList

  /**
   * Adds to the LCD Error File List.
   * @param lcdErrorFileList List
   */
  public void updateLcdErrorFileList(List lcdErrorFileList) {
    this.lcdErrorFileList.addAll(lcdErrorFileList);
  } //updateLcdErrorFileList

  /**
   * Set Waters QqQ Error File List.
   * @param waterQqQErrorFileList
   */
  public void updateWaterQqQErrorFileList(List waterQqQErrorFileList) {
    // The list is replaced, unlike the Wiff and LCD lists, which are appended to.
    watersQqQErrorFileList = waterQqQErrorFileList;
  } //updateWaterQqQErrorFileList

  public List getMSGLogFileList() {
    return itsMSGLogFileList;
  } //getMSGLogFileList

  public void setAlreadyExistProfileList(List theAlreadyExistProfileList) {
    itsAlreadyExistProfileList = theAlreadyExistProfileList;
  } //setAlreadyExistProfileList

  private void showMultipleFilScanErrorMsgLog(Map theScanErrorMap) {
    //this method is responsible to show msg into messageframe

    String aFileName = "";
    String aStr = "";
    StringBuffer aScanDetailStr = new StringBuffer();
    Iterator<String> aIterator = theScanErrorMap.keySet().iterator();
    Map aSampleScanMap = null;
    while (aIterator.hasNext()) {
      aFileName = aIterator.next();
      aScanDetailStr.append("\n").append(aFileName);

      aSampleScanMap = (Map) theScanErrorMap.get(aFileName);
      Iterator<String> aSampleIterator = aSampleScanMap.keySet().iterator();

      while (aSampleIterator.hasNext()) {
        if (itsTopFrame.isWatersQqQFile()) {
          aStr = aSampleIterator.next();

          // Each scan list is printed without its surrounding brackets: the text runs from index 1
          // up to the last ']'. Example: "[3, 7]" is printed as "3, 7". Waters QqQ files also show
          // the sample name.
          aScanDetailStr.append("\n").append(aStr).append(" - ").append(
              " Scan Numbers : ").
              append(aSampleScanMap.get(aStr).toString().substring(1,
              aSampleScanMap.get(aStr).toString().lastIndexOf("]")));
        }
        else {
          aStr = aSampleIterator.next();
          aScanDetailStr.append("\n").append(" Scan Numbers : ").
              append(aSampleScanMap.get(aStr).toString().substring
                  (1,
                   aSampleScanMap.get(aStr).toString().lastIndexOf(
              "]")));
        }

      } //while
      aScanDetailStr.append("\n");
    } //while

    ViewLog aVLObj = new ViewLog(itsTopFrame);
    // The shared message document is cleared first, so the log shows only this scan-error report.
    PApplication.itsMessageDoc.clear();
    String aMSG = "";

    aMSG = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") +
        "\n";
    aMSG = aMSG +
        aScanDetailStr;
    aMSG = aMSG +
        "\n" +
        MSGBundle.getValue("WIFF_SCAN_NOT_LOADING_REASONS");

    PApplication.itsMessageDoc.insertNormalMsg(aMSG);
    aVLObj.showLog(false);
  }

  /**
   *     Function to delete old MSMS profiles for gap filling
   *
   * @param theMSMSProfileList
   */
  public void deleteOldMSMSProfileForGapFilling(
          List<Integer> theMSMSProfileList)
  {

    // For each MS/MS profile number, the profile, its search parameters, its search results and
    // its HTP details and matched data are all deleted.
    for (int j = 0; j < theMSMSProfileList.size(); j++)
    {

      int aMSMSNode = theMSMSProfileList.get(j);

      ( (MSProfileModule) itsProfileModule).delete(aMSMSNode);
      ( (MSProfileModule) itsProfileModule).deleteSearchParameters(aMSMSNode);
      itsTopFrame.getLipidManager().getLipidModule().
          deleteMSMSDataSearchResults(
              aMSMSNode);
      itsTopFrame.getHTPManager().getHTPModule().
          deleteHTPProfileDetailsByProfileNo(aMSMSNode);
      itsTopFrame.getHTPManager().getHTPModule().
          deleteMSMSHTPMatchedMZIntensityData(aMSMSNode);

    }

  } //deleteOldMSMSProfileForGapFilling

  /**
   *    Function to delete LCMS Node details.
   *
   * This method is used to delete LCMS Node details.
   */
  public int deleteLCMSNodeDetails(int aConfirmationStatus,
                                   LCMSDataAnalysisTreeNode theLCMSDataAnalysisTreeNode,
                                   boolean isFillGap,
                                   List<Integer> theMSMSProfileNoListToBeDeleted,boolean isByThread) {

    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
        "Deleting Peaklist", MenuBundle.getValue("DELETING_PEAKLIST"));
    aSLProgressBarDlg.hideStopButton(false);
    SLDelLCMSDataAnalysisNodeProgressBarClass aResults
        = new SLDelLCMSDataAnalysisNodeProgressBarClass(aSLProgressBarDlg,
        theLCMSDataAnalysisTreeNode, isFillGap,
        theMSMSProfileNoListToBeDeleted);
    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue(
        "DELETING_PEAKLIST"));

    // In threaded mode, showing the progress dialog blocks until the worker finishes or the user
    // cancels. Cancel stops the worker with Thread.stop, which can leave the deletion partly done.
    // The confirmation status is returned unchanged in every case.
    if(isByThread){
      Thread aSearched = new Thread(aResults);
      aSearched.start();
      aSLProgressBarDlg.showSLProgressBarDlg();

      itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
       //Set the cursor as default cursor
      itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        aSearched.stop();
        return aConfirmationStatus;
      } //if
    } else{
      // Without a thread, the deletion runs on the calling thread and the progress dialog is never
      // shown.
      aResults.run();
      itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
       //Set the cursor as default cursor
      itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    return aConfirmationStatus;
  } //deleteLCMSNodeDetails


	// Re-keys the scans held under each function by their new scan number,
	// collected into one sorted map.
	private Map sortByNewScanNo(Map functionalMap)
	{
		List functionalNoList = null;
		functionalNoList = new ArrayList();

		// The TreeMap orders entries by the keys' natural ordering, so all new scan numbers must
		// be of one comparable type.
		Map sortedMap = new TreeMap();

		WatersRawFileFunctionInfo functionInfo = null;
		WatersRawFileScanInfo scanInfo = null;

		Iterator iterator = functionalMap.keySet().iterator();
		while(iterator.hasNext())
		{
			String functionNo = (String)iterator.next();
			functionInfo = (WatersRawFileFunctionInfo)functionalMap.get(functionNo);

			for(int i = 0;i < functionInfo.getScanList().size(); i++)
			{
				scanInfo = (WatersRawFileScanInfo)functionInfo.getScanList().get(i);

				// A repeated new scan number replaces the earlier scan, so which one survives
				// depends on the iteration order of functionalMap. A null scan number throws.
				sortedMap.put(scanInfo.getNewScanNo(), scanInfo);
			}
		}

		return sortedMap;
	}} //class ProfileManager
