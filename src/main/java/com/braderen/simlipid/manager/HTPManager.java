/*
 * Runs high-throughput lipid searches against a remote server: it launches a batch search, reports
 * the status of pending batches, loads finished results into the local database and project tree,
 * and can write a report. Each long step runs in a Runnable inner class while a modal progress
 * dialog blocks the calling method. Once that dialog closes, the caller reads the Runnable's
 * getters. Fetching fills itsProfileNoMSLevelMap and creates itsHTPDownLoadPrgDlg, and
 * saveHTPResults reads both. saveHTPResults in turn fills the no-results and exception lists that
 * the log-creation step reads afterwards, so the three steps depend on running in that order.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.HTPAnalysis;
import com.braderen.simlipid.control.HTPTxtFileBuilder;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSMSDataSearchResultXMLParser;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.ProjectTreeModel;
import com.braderen.simlipid.database.FragmentModule;
import com.braderen.simlipid.database.HTPModule;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportHTPSearchResultsDlg;
import com.braderen.simlipid.gui.HTPDownLoadPrgDlg;
import com.braderen.simlipid.gui.HTPLipidSearchDlg;
import com.braderen.simlipid.gui.HTPSearchStatusDlg;
import com.braderen.simlipid.gui.HTPSelectProfilesDlg;
import com.braderen.simlipid.gui.ProjectTreePanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.braderen.toolkit300.SiteLauncher;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This HTPManager class communicates with the SimLipid server through URLConnection.
 */
public class HTPManager extends AbstractManager{
	/**
	 * Owner of every dialog shown here and the access point to the profile, lipid, fragment,
	 * project-tree and LC-MS managers used while saving results.
	 */
	private TopFrame itsTopFrame;
	/**
	 * Lipid database module supplied by the caller; saveHTPResults writes lipid information,
	 * search results and search parameters through it.
	 */
	private LipidModule itsLipidModule;
	/**
	 * Created once in the constructor; handles the HTP tables for profile details, process IDs,
	 * rejected profiles, matched m/z intensity data and HTP search parameters.
	 */
	private HTPModule itsHTPModule;
	/**
	 * Joins folder and file names when building paths to result, template, parameter and output
	 * files.
	 */
	private static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * Working directory of the JVM; the data-files, templates and output folders are all resolved
	 * under it.
	 */
	private static final String USER_DIR = System.getProperty("user.dir");
	/**
	 * Profiles whose result file parsed with an error message. It is replaced at the start of
	 * saveHTPResults, then counted in the log and removed from the loaded profile list by
	 * FetchHTPSearchResultsLogCreationPrgBarClass.
	 */
	private List itsNoResultsFoundProfileNosList;	
	/**
	 * Profiles whose results could not be stored, whose processing threw, or that were left
	 * unprocessed after Stop. After a fetch these profiles get the HTP process ID written back,
	 * and they are left out of the tree refresh.
	 */
	private List itsExceptionFoundProfileNosList;
	/**
	 * Set only when performSearch gets search type 2. When set, the profile-selection dialog is
	 * skipped, ShowHTPLipidSearchDlgPrgBarClass uses its own profile query and parameter file, and
	 * customizeReport uses report types 1 and 2.
	 */
	private boolean isWatersHTPSearch = false;
	/**
	 * Maps profile number to MS level. FetchHTPSearchResultsPrgBarClass fills it in insertion
	 * order and removes rejected profiles; saveHTPResults reads it to choose MS or MS/MS parsing.
	 * A profile missing from it makes the unboxing in saveHTPResults throw, and that profile is
	 * recorded as an exception.
	 */
	private Map itsProfileNoMSLevelMap;
	/**
	 * Download dialog of the current fetch, null until fetchHTPSearchResults creates it.
	 * saveHTPResults enables its Stop button, retitles it for each profile and ends the profile
	 * loop once it no longer reports the button enabled.
	 */
	private HTPDownLoadPrgDlg itsHTPDownLoadPrgDlg = null;
	/**
	 * Constructor for HTPManager class.
	 * Assigns the TopFrame and LipidModule instances and creates an HTPModule instance.
	 * @param theTopFrame TopFrame instance.
	 * @param theLipidModule LipidModule instance.
	 */
	public HTPManager(TopFrame theTopFrame, LipidModule theLipidModule) {
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		itsLipidModule=theLipidModule;	
		// Each manager holds its own HTPModule, which other code can reach through getHTPModule.
		itsHTPModule = new HTPModule();
	}
	
	/**
	 * Launches the high throughput lipid search after checking the server connection
	 * and fetching the maximum number of profiles that can be searched.
	 */
	public void performSearch(int theHTPSearchType) {
		// Type 2 sets the flag that skips profile selection. Every other type, including 1, goes
		// through the selection dialog first.
		int aSearchType = theHTPSearchType;
		if(aSearchType == 2) {
			isWatersHTPSearch = true;
		} else {
			isWatersHTPSearch = false;
		}	
		// Stays -1 if the count request returns no lines. Otherwise it holds the value of the last
		// line read.
		int aMaxProfilesCount = -1;
		String aServerURL = parseServerConfigFile();		
		String aURLStr = aServerURL+ MSGBundle.getValue("HTP_SEARCH_SERVLET_PATH");		
		// to check the internet connection availability of the server
		boolean isConnectionAvailable = ConnectionManager.verifyConnection(aURLStr, itsTopFrame);
		if(!isConnectionAvailable) {		
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));				
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		//Gets the Maximum Profiles Count that can be searched in HTP.
		try {
			BufferedReader aBufferedReader=null;
			HttpsURLConnection aConnection=null;
			URL aMaxProfilesCountURL = null;
			// Type 1 reads its limit from a servlet path of its own; every other type reads the
			// general path.
			if(aSearchType == 1) {
				aMaxProfilesCountURL = new URL(aServerURL + MSGBundle.getValue("GET_AGILENT_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));
			} else {
				aMaxProfilesCountURL = new URL(aServerURL + MSGBundle.getValue("GET_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));
			}			
			// With ServerInfo.SECURE_CONNECTION an HTTPS connection with the custom hostname
			// verifier is opened, and it is disconnected below. Otherwise the URL stream is read
			// directly and there is no connection object to disconnect.
			if(ServerInfo.SECURE_CONNECTION){
				aConnection = (HttpsURLConnection)aMaxProfilesCountURL.openConnection();
				aConnection.setHostnameVerifier(new CustomHostnameVerifier());
				aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			} else {
				aBufferedReader = new BufferedReader(new InputStreamReader(aMaxProfilesCountURL.openStream()));
			}
			String anInputLine = null;
			// Every line is parsed, so the last line wins. A line that is not an integer throws
			// NumberFormatException, which the catch reports as a lost connection.
			while ((anInputLine = aBufferedReader.readLine()) != null){
				aMaxProfilesCount = Integer.parseInt(anInputLine);
			}
			aBufferedReader.close();
			if(aConnection != null){
				aConnection.disconnect();	
			}
		} catch (Exception theEx) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		Map aSerialNoParentProfileInfoObjectMap = null;
		HTPSelectProfilesSpecifyRangeParams aHTPSelectProfilesSpecifyRangeParams = null;
		// For search type 2 no selection is made, so the selection map and range parameters stay
		// null and are handed on as null to the search-dialog step.
		if(!isWatersHTPSearch) {
			SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG"));
			// The Runnable loads the profile data and builds the selection dialog on a separate
			// thread while this method waits on the progress dialog. Disabling Stop means this
			// loading cannot be cut short.
			ShowHTPSelectProfileDlgPrgBarClass aShowHTPSelectProfileDlgPrgBarClass = new ShowHTPSelectProfileDlgPrgBarClass(aSLProgressBarDlg, theHTPSearchType);
			Thread aShowHTPSelectOtherProfileThread = new Thread(aShowHTPSelectProfileDlgPrgBarClass);
			aShowHTPSelectOtherProfileThread.start();
			aSLProgressBarDlg.disableStopOrCloseButton();
			// The Runnable's constructor made this dialog modal, so this call waits until it is
			// closed before the Runnable's results are read.
			aSLProgressBarDlg.showSLProgressBarDlg();
			
			// An empty profile query leaves nothing to select, so the launch ends with the no-data
			// message.
			if(aShowHTPSelectProfileDlgPrgBarClass.getTotalProfileCount() == 0) {				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			HTPSelectProfilesDlg aHTPSelectProfilesDlg = aShowHTPSelectProfileDlgPrgBarClass.getHTPSelectProfilesDlg();
			if(aHTPSelectProfilesDlg != null) {
				// A return value of 1 from the selection dialog ends the launch. Any other value
				// continues with the profiles and range chosen there.
				int aReturnValue = aHTPSelectProfilesDlg.showDlg();
				if(aReturnValue == 1) {
					return;
				}
			}
			aSerialNoParentProfileInfoObjectMap = aHTPSelectProfilesDlg.getSerialNoParentProfileInfoObjectMap();
			aHTPSelectProfilesSpecifyRangeParams = aHTPSelectProfilesDlg.getHTPSelectProfilesSpecifyRangeParams();		
		}
		
		// A second background step builds the search dialog from the selected profiles, the
		// server's maximum profile count and the stored search parameters, using the same
		// modal-progress pattern.
		SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG"));
		ShowHTPLipidSearchDlgPrgBarClass aShowHTPLipidSearchDlgPrgBarClass = new ShowHTPLipidSearchDlgPrgBarClass(aSLPrgBarDlg, aMaxProfilesCount, aSerialNoParentProfileInfoObjectMap, aHTPSelectProfilesSpecifyRangeParams, aSearchType);
		Thread aThread = new Thread(aShowHTPLipidSearchDlgPrgBarClass);
		aThread.start();
		aSLPrgBarDlg.disableStopOrCloseButton();
		aSLPrgBarDlg.showSLProgressBarDlg();
		
		HTPLipidSearchDlg aHTPLipidSearchDlg = aShowHTPLipidSearchDlgPrgBarClass.getHTPLipidSearchDlg();
		// The search runs only when the search dialog returns 0. A null dialog (no data) or any
		// other return value only resets the status bar to ready.
		if(aHTPLipidSearchDlg != null && aHTPLipidSearchDlg.showDlg() == 0) {
				
				HTPSearchParameters aHTPSearchParam = aShowHTPLipidSearchDlgPrgBarClass.getHTPSearchParameters();
				// HTPAnalysis gets the search servlet URL, the dialog and the databases from the
				// stored parameters. performHTP runs on its own thread while the download dialog
				// below holds this method.
				final HTPAnalysis aHTPAnalysis = new HTPAnalysis(itsTopFrame, aURLStr, 1, aHTPLipidSearchDlg, aSearchType, aHTPSearchParam.getDatabaseList());
				Thread aMainThread = new Thread(new Runnable() {
					public void run() {						
						aHTPAnalysis.performHTP();						
					}
				});
				aMainThread.start();
				
				// This method continues only after the download dialog closes, then checks the
				// random number the analysis obtained.
				HTPDownLoadPrgDlg aProgressDlg = new HTPDownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), aHTPAnalysis, true);
				aProgressDlg.showDownLoadPrgDlg();
				
				// An empty random number means the search request was not accepted.
				if(!(aHTPAnalysis.getRandomNoStr().trim().length() > 0)) {
					// A log window is used only when the CEF rejection list is non-empty and as
					// long as the count of checked profiles, that is, every checked profile was
					// rejected for CEF m/z adducts. Intensity and precursor rejections come from
					// the dialog and are listed before the CEF block. All other cases show the
					// analysis error message instead.
					List aRejectedCEFProfileNoList = aHTPAnalysis.getRejectedCEFProfileNoList();
					List aRejectedMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForValueIntensityList();
					List aRejectedMSMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForPrecursorMzList();
					MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
					if(aRejectedCEFProfileNoList.size() > 0 && aRejectedCEFProfileNoList.size() == aHTPAnalysis.getTotalCheckedProfileCount()) {
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						Map aProfileNoProfileNameParentNameMap = null;
						List aProfileNameParentNameList = null;	
						StringBuffer aRejectedProfilesNameStrngBfr = null;
						// Each rejected profile becomes a numbered line with its name, followed by
						// its parent name in parentheses unless the stored parent is the string
						// "null". For example, profile A with parent P at index 1 gives "2. A
						// (P)". The same formatting is repeated for the precursor and CEF blocks
						// below.
						if(aRejectedMSProfileNosList.size() > 0) {
							aProfileNoProfileNameParentNameMap = aMSProfileModule.getProfileNameParentNameForProfileNoMap(aRejectedMSProfileNosList);
							aProfileNameParentNameList = null;
							aRejectedProfilesNameStrngBfr = new StringBuffer();
							for(int i=0; i<aRejectedMSProfileNosList.size(); i++) {
								aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap.get(aRejectedMSProfileNosList.get(i));
								if(aProfileNameParentNameList.get(1).equals("null")) {
									aRejectedProfilesNameStrngBfr.append("\n"+(i+1)+ ". " +(String)aProfileNameParentNameList.get(0));
								} else {
									aRejectedProfilesNameStrngBfr.append("\n"+(i+1)+ ". " +(String)aProfileNameParentNameList.get(0)+" ("+ (String)aProfileNameParentNameList.get(1) +")");
								}						
							}
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED")+
									MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") + " :\n" + aRejectedProfilesNameStrngBfr);
						}
						// A blank line separates the precursor block from the intensity block, but
						// only when both exist.
						if(aRejectedMSMSProfileNosList.size() > 0) {
							if(aRejectedMSProfileNosList.size() > 0) {
								PApplication.itsMessageDoc.insertNormalMsg("\n\n");
							}
							aProfileNoProfileNameParentNameMap = aMSProfileModule.getProfileNameParentNameForProfileNoMap(aRejectedMSMSProfileNosList);
							aProfileNameParentNameList = null;
							aRejectedProfilesNameStrngBfr = new StringBuffer();
							for(int i=0; i<aRejectedMSMSProfileNosList.size(); i++) {
								aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap.get(aRejectedMSMSProfileNosList.get(i));
								if(aProfileNameParentNameList.get(1).equals("null")) {
									aRejectedProfilesNameStrngBfr.append("\n"+(i+1)+ ". " +(String)aProfileNameParentNameList.get(0));
								} else {
									aRejectedProfilesNameStrngBfr.append("\n"+(i+1)+ ". " +(String)aProfileNameParentNameList.get(0)+" ("+ (String)aProfileNameParentNameList.get(1) +")");
								}						
							}
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED")+
									MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") + " :\n" + aRejectedProfilesNameStrngBfr);
						}
						// A blank line separates the CEF block from whichever earlier blocks were
						// written.
						if(aRejectedMSProfileNosList.size() > 0 || aRejectedMSMSProfileNosList.size() > 0) {
							PApplication.itsMessageDoc.insertNormalMsg("\n\n");
						}
						aProfileNoProfileNameParentNameMap = aMSProfileModule.getProfileNameParentNameForProfileNoMap(aRejectedCEFProfileNoList);
						aProfileNameParentNameList = null;
						aRejectedProfilesNameStrngBfr = new StringBuffer();
						for(int i=0; i<aRejectedCEFProfileNoList.size(); i++) {
							aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap.get(aRejectedCEFProfileNoList.get(i));
							if(aProfileNameParentNameList.get(1).equals("null")) {
								aRejectedProfilesNameStrngBfr.append("\n"+(i+1)+ ". " +(String)aProfileNameParentNameList.get(0));
							} else {
								aRejectedProfilesNameStrngBfr.append("\n"+(i+1)+ ". " +(String)aProfileNameParentNameList.get(0)+" ("+ (String)aProfileNameParentNameList.get(1) +")");
							}						
						}
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED")+
								MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_CEF_PROFILE_MZ_ADDUCTS") + " :\n" + aRejectedProfilesNameStrngBfr);
						aViewLog.showLog(false);						
					} else {
						// Any rejection pattern other than "all checked profiles rejected for CEF
						// adducts" shows the analysis error text as information.
						JOptionPane.showMessageDialog(itsTopFrame, aHTPAnalysis.getErrorMsg(), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
				} else { // Persist the search parameters and report the search id.
					aHTPSearchParam = aShowHTPLipidSearchDlgPrgBarClass.getHTPSearchParameters();
					// Only the parameters of the selected kind are kept. The other kind is
					// replaced by fresh defaults before the object is serialized to the file that
					// ShowHTPLipidSearchDlgPrgBarClass reads on the next launch.
					if(aHTPLipidSearchDlg.isMsSearchRadioButtonSelected()) {
						aHTPSearchParam.setIsMSSearchRadioButtonSelected(true) ;
						aHTPSearchParam.setMSDataSearchParameters(aHTPLipidSearchDlg.getMsDataSearchParameter());
						aHTPSearchParam.setMSMSDataSearchParameters(new MsmsSearchParameters());
					} else {
						aHTPSearchParam.setIsMSSearchRadioButtonSelected(false) ;
						aHTPSearchParam.setMSDataSearchParameters(new MsSearchParameters());
						aHTPSearchParam.setMSMSDataSearchParameters(aHTPLipidSearchDlg.getMsmsDataSearchParameter());
					}
					// The path was chosen from the search type when the dialog was built, so the
					// flagged type, type 4 and the rest each keep their own parameter file.
					writeObjectToFile(aHTPSearchParam, aShowHTPLipidSearchDlgPrgBarClass.getHTPSearchParametersFilePath());
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_SEARCH_ID_MSG1")+aHTPAnalysis.getHTPProcessID()+MSGBundle.getValue("HTP_SEARCH_ID_MSG2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
		}
		else {
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		System.gc();
	}
	
	/**
	 * Fetches the results of the given HTP search from the server, loads them into the project
	 * and generates the report when one was requested.
	 */
	public void fetchHTPSearchResults(int theHTPProcessID){
		int aHTPProcessID = theHTPProcessID;
		String aServerURL= parseServerConfigFile();
		// The same fetch servlet URL is used for the connection check and handed to HTPAnalysis.
		String aURLStr=aServerURL+MSGBundle.getValue("FETCH_HTP_SEARCH_RESULTS_SERVLET_PATH");
		// To check the internet connection availability of the server
			boolean isConnectionAvailable = ConnectionManager.verifyConnection(aURLStr, itsTopFrame);
			if(!isConnectionAvailable) {		
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		
		SLProgressBarDlg aProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), MenuBundle.getValue("HTP_FETCH_RESULTS_BAR_MSG"));
		// The preprocessing Runnable reads the process's HTP info, its profile list and the
		// rejected-profile lists from the local database, and fills itsProfileNoMSLevelMap.
		FetchHTPSearchResultsPrgBarClass aFetchHTPSearchResultsPrgBarClass = new FetchHTPSearchResultsPrgBarClass(aHTPProcessID, aProgressBarDlg);
		
		Thread aFetchResultThread = new Thread(aFetchHTPSearchResultsPrgBarClass);
		// invokeLater queues the Runnable on the event dispatch thread. The Thread object is never
		// started; only its run method is called, which runs the wrapped Runnable.
		SwingUtilities.invokeLater(aFetchResultThread);
		
		aProgressBarDlg.disableStopOrCloseButton();
		aProgressBarDlg.showSLProgressBarDlg();
		
		
		// False when the process has no HTP info row or no profiles. In that case the method ends
		// without any message.
		if(aFetchHTPSearchResultsPrgBarClass.getIsFetchingPreprocessCompleted()) {
			List aHTPInfoList = aFetchHTPSearchResultsPrgBarClass.getHTPInfoList();
			// Index 1 of the HTP info is cast to GenerateHtpReportParameters below when not null.
			// Index 0 is turned into the string passed to HTPAnalysis.
			Object aCustomizeReportObj = aHTPInfoList.get(1);
			// This list already excludes profiles rejected for intensity, precursor m/z, CEF
			// adducts and, in the isSLEEClient case, RT/DT. The log-creation step prunes it
			// further in place, and the report check below uses it afterwards.
			final List aProfileNoList = aFetchHTPSearchResultsPrgBarClass.getProfileNoList();

			final HTPAnalysis aHTPAnalysis = new HTPAnalysis(itsTopFrame, aURLStr, aHTPInfoList.get(0).toString(), aProfileNoList, 2);
			Thread aMainThread = new Thread(new Runnable() {
				public void run() {
					aHTPAnalysis.performHTP();					
				}
			});
			// The dialog is made before the fetch starts: saving the results enables its Stop
			// button and reads it after each profile.
			itsHTPDownLoadPrgDlg = new HTPDownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), aHTPAnalysis, false);
			aMainThread.start();
			
			itsHTPDownLoadPrgDlg.showDownLoadPrgDlg();
			
			String aStatus = aHTPAnalysis.getStatus();
			if(aStatus.trim().length() > 0) {
				JOptionPane.showMessageDialog(itsTopFrame, aStatus, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			} else if(aHTPAnalysis.getIsfetchingSuccessful()) {
				
				SLProgressBarDlg aLogCreationProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				// Receives the preprocessing's total count and rejected lists to write the summary
				// log and refresh the tree for the process.
				FetchHTPSearchResultsLogCreationPrgBarClass aFetchHTPSearchResultsLogCreationPrgBarClass = new FetchHTPSearchResultsLogCreationPrgBarClass(aHTPProcessID, 
																											aFetchHTPSearchResultsPrgBarClass.getTotalProfilesCountInHTP(), 
																											aProfileNoList, 
																											aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForPrecursorMZList(), 
																											aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForValueIntensityList(), 
																											aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForCEFMZAdductList(),
																											aLogCreationProgressBarDlg);
				
				// The RT/DT list is passed only in the isSLEEClient case, the same condition under
				// which the preprocessing filled it.
				if(Utility.isSLEEClient()) {
					aFetchHTPSearchResultsLogCreationPrgBarClass.setRejectedProfileNoForRTDTList(aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForRTDTList());
				}
				
				Thread aLogCreationThread = new Thread(aFetchHTPSearchResultsLogCreationPrgBarClass);
				// Queued on the event dispatch thread in the same way as the preprocessing step.
				SwingUtilities.invokeLater(aLogCreationThread);
				
				aLogCreationProgressBarDlg.disableStopOrCloseButton();
				aLogCreationProgressBarDlg.showSLProgressBarDlg();
				
				itsTopFrame.updateExportActions();			
				
				// A log exists only when some profile had no results or was rejected. Otherwise
				// the plain "results are loaded" message is shown.
				ViewLog aViewLog = aFetchHTPSearchResultsLogCreationPrgBarClass.getVeiwLog();
				if(aViewLog != null) {
					aViewLog.showLog(false);				
				} else {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_ARE_LOADED"),
							PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
				aFetchHTPSearchResultsLogCreationPrgBarClass = null;
				
				// Generate HTP report
				if(aCustomizeReportObj != null && aProfileNoList.size() > 0) {
					GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = (GenerateHtpReportParameters)aCustomizeReportObj;
					String aProjectNameFolderPath = "";
					// The project name is appended directly after a trailing backslash, and
					// otherwise after File.separator. For example, "C:\out\" with project P gives
					// "C:\out\P", while "/out" gives "/out/P" where the separator is a slash.
					char aLastChar = aGenerateReportHTPSearchResultsParam.getFilePath().charAt(aGenerateReportHTPSearchResultsParam.getFilePath().length()-1);
					if(aLastChar =='\\') {
						aProjectNameFolderPath = aGenerateReportHTPSearchResultsParam.getFilePath() + itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
					} else {
						aProjectNameFolderPath = aGenerateReportHTPSearchResultsParam.getFilePath() + File.separator +
						itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
					}
					File aProjectFolder = new File(aProjectNameFolderPath);
					// mkdirs also creates any missing parent folders of the project folder.
					if(!aProjectFolder.exists()){
						aProjectFolder.mkdirs();
					}
					
					// A format matching none of the three labels leaves the extension empty, so
					// the file name below has no extension.
					String aFileExtension = "";
					String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
					if(aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
						aFileExtension = MenuBundle.getValue("DOT_HTML");
					} else if(aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
						aFileExtension = MenuBundle.getValue("DOT_CSV");
					} else if(aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
						aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
					}
					
					// For example, with report folder name R and process 12 the path is <project
					// folder>/R_12 followed by the extension.
					String aExportFilePath = aProjectNameFolderPath+ File.separator+ MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")
					+ "_" +aHTPProcessID+ aFileExtension;
					
					SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("GENERATING_REPORT"));
					
					GenerateHTPReportThread aGenerateHTPReportThread = new GenerateHTPReportThread(aSLProgressBarDlg, aProfileNoList, 
							aProjectNameFolderPath,aHTPProcessID, aFileExtension, aGenerateReportHTPSearchResultsParam);
					// Report generation runs on a started thread under its own modal progress
					// dialog, and the status bar shows the retrieval message meanwhile.
					Thread aProcessThread = new Thread(aGenerateHTPReportThread);
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
					aProcessThread.start();
					aSLProgressBarDlg.disableStopOrCloseButton();
					aSLProgressBarDlg.showSLProgressBarDlg();
					
					try {
						if(aGenerateHTPReportThread.isReportToBeGenerated()) {
							// HTML output is opened from its first page, named by inserting _1
							// before the extension. For example, .../R_12.html becomes
							// .../R_12_1.html. Other formats open the single exported file.
							if(aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
								String aExportedFileFirstPage = aExportFilePath.toString().substring(0, aExportFilePath.toString().lastIndexOf("."))
										+ "_"+ 1 + aFileExtension;
								SiteLauncher.displaySite(aExportedFileFirstPage);
							} else {
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
								SiteLauncher.displaySite(aExportFilePath);
							}
						}
					} catch (Exception theException) {
						// Failures while showing or opening the report are only printed; the fetch
						// itself is already complete.
						theException.printStackTrace();
					}				
				}
			} else {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_ERROR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		
		}
	}

	/**
	 * Inserts/updates/deletes the profiles and lipid information of the HTP search results in the local database.
	 * @param theProfileNOList List of profileNos sent for HTP search.
	 * @param theRandomFolderPath Path of the folder which contains the xml results files.
	 * @return Returns number of files parsed successfully.
	 */
	public int saveHTPResults(List theProfileNOList, String theRandomFolderPath) {
		// Counts the lipid info file, each MS file whose results were stored, each MS file
		// reported as having no results, and each MS/MS file parsed without an exception.
		int aNoOfFilesParsedSuccessfully = 0;
		// Holds the CID parent of each LC-MS MS/MS profile stored, for the best-score selection
		// after the loop. A parent can appear more than once.
		List aCIDProfileNoList = new ArrayList();
		try{
			MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
			FragmentModule aFragmentModule = itsTopFrame.getFragmentManager().getFragmentModule();
			// Both lists are replaced on each call, so they describe only the latest save. The
			// log-creation step reads them afterwards.
			itsNoResultsFoundProfileNosList = new ArrayList();
			itsExceptionFoundProfileNosList = new ArrayList();
			// adding the LipidInfo xml file to LipidInformation table.
			File aLipidInfoFile=new File(theRandomFolderPath+FILE_SEPARATOR+FileBundle.getValue("HTP_LIPIDINFO_FILE_NAME"));
			MSDataSearchResultXMLParser aMSDataSearchResultXMLParser = null;			
			MSMSDataSearchResultXMLParser aMSMSDataSearchResultXMLParser = null;
			// The shared lipid info file is handled before any profile. Lipids it marks for
			// deletion lose their lipid, bond, charge and molecule rows, its lipid list is then
			// added, and the file is deleted and counted.
			if(aLipidInfoFile.exists()){
				// Built only to parse the lipid info file, so no intensity, retention or drift
				// lists and no profile number are given.
				aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(null, null, null, 0, itsLipidModule);
				aMSDataSearchResultXMLParser.parseHTPMSSearchLipidInfoResults(aLipidInfoFile);
				List aToBeDelLipidNoList = aMSDataSearchResultXMLParser.getToBeDeletedLipidNoList();
				if(aToBeDelLipidNoList.size() > 0) {
					itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);
					itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);
					itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
					itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
				}
				itsLipidModule.addLipidInformation(aMSDataSearchResultXMLParser.getLipidInfoList());
				aMSDataSearchResultXMLParser = null;
				aToBeDelLipidNoList = null;
				aLipidInfoFile.delete();
				aNoOfFilesParsedSuccessfully++;
			}
			int aProfileNo = 0;
			int aMSLevel = -1;
			int aTotalProfilesCount = 0;
			MsSearchParameters aMSDataSearchParameters = null;
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			boolean isAgilentHTPSearch = false;
			boolean isAgilentIonBasedSearch = false;
			boolean isZeroThresholdValue = false;
			boolean aIsLCMSHTPSearch = false;
			Database aDatabase =PAppDataBase.getDatabase();
			// Prepared once and reused for every profile; this statement and those prepared below
			// are closed after the loop.
			PreparedStatement aAddMSDataSearchResultsPStmt = aDatabase.getPreparedStatement(itsLipidModule.getQueryFromSectionName
						("MSDATASEARCHRESULTS", "ADD_PROPS_QRY"));
			String aGetHTPProfileDetailsQuery = itsLipidModule.getQueryFromSectionName("HTPINFO", "GET_HTP_PROFILEDETAILS_QRY");
			String aFileType = "";
			File aOutputFile = null;
			ProfileDetailsData aProfileDetailObj = null;
			ProfileDetailsData aProfileDetails = null;
			Map aLipidNoHTPLipidInfoMap = null;
			List aNoiseMByZIndexList = null;
			List aNoOfHitsList = null;
			List aHTPMatchedMZIntensityList = null;
			List aToBeDelLipidNoList = null;
			// The file type of the first profile sets the mode for the whole batch: the CEF type
			// key sets the CEF flag and the LC-MS peak list type sets the LC-MS flag. A null or
			// empty list leaves the count at 0, so the loop does nothing.
			if(theProfileNOList != null && theProfileNOList.size() > 0) {
				aTotalProfilesCount = theProfileNOList.size();
				aFileType = aMSProfileModule.getFileType(Integer.parseInt(theProfileNOList.get(0).toString()));
				if(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
					isAgilentHTPSearch = true;
				} else if(aFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
					aIsLCMSHTPSearch = true;
				}
			} 
			HtpProfileDetailsData aHTPProfileDetails = null;
			String aXMLExtention = MenuBundle.getValue("XML_EXTENTION");
			// MS levels 0 and 1 are parsed as MS results and any other level as MS/MS. The three
			// type codes are bound into the search-parameter statements below and used when
			// deleting parameters.
			int aMSLevelOne = 1;
			int aMSLevelZero = 0;
			int aMSDataSearchParamType = 4;
			int aHTPMSMSDataSearchParamType = 13;
			int aMSMSDataSearchParamType = 8;
			float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
			// Statements updating the search type and database version of the profiles.
			String aUpdateSearchTypeDBVersionQuery = itsLipidModule.getQueryFromSectionName
			("MSPROFILEINFO","UPDATE_SEARCH_TYPE_DB_VERSION_QRY");
			// Three copies of one update statement, preset with search type 1 after stored MS
			// results, 2 after stored MS/MS results and -2 after a search with no results. Each
			// also records SERVERDBVERSION.
			PreparedStatement aUpdateMSSearchTypeDBVersionPStmt= aDatabase.getPreparedStatement(aUpdateSearchTypeDBVersionQuery);
			aUpdateMSSearchTypeDBVersionPStmt.setInt(1, 1);
			aUpdateMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
			PreparedStatement aUpdateMSMSSearchTypeDBVersionPStmt= aDatabase.getPreparedStatement(aUpdateSearchTypeDBVersionQuery);
			aUpdateMSMSSearchTypeDBVersionPStmt.setInt(1, 2);
			aUpdateMSMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
			PreparedStatement aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt= aDatabase.getPreparedStatement(aUpdateSearchTypeDBVersionQuery);
			aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.setInt(1, -2);
			aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
			// Statements for the search parameters.
			String aUpdateSearchParamQuery = itsLipidModule.getQueryFromSectionName("SEARCHPARAMS", "UPDATE_PROPS_QRY");
			// Parameter 3 of the update and parameter 2 of the insert carry the parameter type.
			// The MS parameters object itself is bound once, when the first MS-level profile is
			// reached.
			PreparedStatement aUpdateMSDataSearchParamPStmt = aDatabase.getPreparedStatement(aUpdateSearchParamQuery);
			aUpdateMSDataSearchParamPStmt.setInt(3, aMSDataSearchParamType);
			PreparedStatement aUpdateMSMSDataSearchParamPStmt = aDatabase.getPreparedStatement(aUpdateSearchParamQuery);
			aUpdateMSMSDataSearchParamPStmt.setInt(3, aMSMSDataSearchParamType);
			String aQuery = itsLipidModule.getQueryFromSectionName("SEARCHPARAMS", "ADD_PROPS_QRY");
			PreparedStatement aAddMSSearchParamPStmt = aDatabase.getPreparedStatement(aQuery);
			aAddMSSearchParamPStmt.setInt(2, aMSDataSearchParamType);
			PreparedStatement aAddMSMSSearchParamPStmt = aDatabase.getPreparedStatement(aQuery);
			aAddMSMSSearchParamPStmt.setInt(2, aMSMSDataSearchParamType);
			// Enabling Stop lets the user end the loop between profiles. It is disabled again once
			// the loop and the post-loop updates are done.
			itsHTPDownLoadPrgDlg.setEnableStopOrCloseButton(true);
			// LC-MS peak-list parents whose stored search results are rebuilt after the loop. A
			// set is used so each parent is rebuilt once.
			Set aPeakListProfileNosToBeDeletedSet = new HashSet();
			// Declared outside the loop so that after a Stop its value marks the last profile
			// handled.
			int i=0;
			for (i = 0; i < aTotalProfilesCount; i++) {
				// used for changing the heading for the progress bar of downloading process.
				itsHTPDownLoadPrgDlg.setTitle("Processing "+(i+1)+" out of "+aTotalProfilesCount);		
				
				aProfileNo = Integer.parseInt(theProfileNOList.get(i).toString());
				// The result file is named after the profile number plus the XML extension. A
				// profile without one is skipped and lands in neither the no-results nor the
				// exception list.
				aOutputFile = new File(theRandomFolderPath+FILE_SEPARATOR+aProfileNo+aXMLExtention);
				if(aOutputFile.exists()){		
					try{
						// A profile missing from itsProfileNoMSLevelMap makes this unboxing throw,
						// so the catch records it as an exception.
						aMSLevel = (Integer)itsProfileNoMSLevelMap.get(aProfileNo);
						if(aMSLevel==aMSLevelOne || aMSLevel==aMSLevelZero) {
							// MS parameters are read once, from the first MS-level profile. Their
							// tolerance unit, threshold and ion-based setting then apply to every
							// MS profile of the batch.
							if(aMSDataSearchParameters == null){
								aMSDataSearchParameters = itsLipidModule.getMSDataSearchParam(aProfileNo, 12);
								if(aMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
									isErrorTolInDalton = true;
								}
								if(aMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))){
									isErrorTolInPPM = true;
								}
								if(aMSDataSearchParameters.getThresholdValue() == 0) {
									isZeroThresholdValue = true;
								}
								// For CEF batches, the ion-based flag is set when the parameters
								// do not report a CEF-specified ion-based search.
								if (isAgilentHTPSearch && !aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) {
									isAgilentIonBasedSearch = true;
								}
								aUpdateMSDataSearchParamPStmt.setObject(1, aMSDataSearchParameters);
								aAddMSSearchParamPStmt.setObject(3, aMSDataSearchParameters);
							}
							// For LC-MS batches the ion-based flag is recomputed for each profile
							// from the peak-list type of the profile's parent. Only the exact type
							// string "PeakListType" sets it.
							if(aIsLCMSHTPSearch) {
								int aParentProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
								String aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(itsTopFrame.
										getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(((MSProfileModule)itsTopFrame.getProfileManager().
												getProfileModule()).getParentName(aParentProfileNumber)));
								if(aPeaklistType.equals("PeakListType")) {
									isAgilentIonBasedSearch = true;
								} else {
									isAgilentIonBasedSearch = false;
								}
							}
							aNoiseMByZIndexList = null;
							// The source of the intensity, retention and drift lists depends on
							// threshold and ion mode. A zero threshold without ion-based search
							// uses the stored profile details with an empty noise list. Every
							// other case uses the HTP profile details and their noise m/z indices.
							if(isZeroThresholdValue) {
								if(isAgilentIonBasedSearch) {
									// Get the noise indices and details from the HTP profile details.
									aHTPProfileDetails = itsHTPModule.getHTPProfileDetails(aProfileNo, aGetHTPProfileDetailsQuery);
									if(aIsLCMSHTPSearch) {
										// LC-MS parsers additionally receive the isotope labels
										// and base file names.
										aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(aHTPProfileDetails.getIntensityList(), 
												aHTPProfileDetails.getRetentionTimeList(), aHTPProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule,
												aHTPProfileDetails.getIsotopeLabelList(), aHTPProfileDetails.getBaseFileNameList());
									} else {
										aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(aHTPProfileDetails.getIntensityList(), 
												aHTPProfileDetails.getRetentionTimeList(), aHTPProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule);
									}
									aNoiseMByZIndexList = aHTPProfileDetails.getNoiseMByZIndexList();
									aHTPProfileDetails = null;
								} else {
									// Get the details from the profile details object.
									aProfileDetails = aMSProfileModule.getProfileDetailsObject(aProfileNo);
									if(aIsLCMSHTPSearch) {
										aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(aProfileDetails.getIntensityList(), 
												aProfileDetails.getRetentionTimeList(), aProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule,
												aProfileDetails.getIsotopeLabelList(), aProfileDetails.getBaseFileNameList());
									} else {
										aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(aProfileDetails.getIntensityList(), 
												aProfileDetails.getRetentionTimeList(), aProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule);
									}
									aProfileDetails = null;
									aNoiseMByZIndexList = new ArrayList();
								}
							} else {
								// Get the noise indices and details from the HTP profile details.
								aHTPProfileDetails = itsHTPModule.getHTPProfileDetails(aProfileNo, aGetHTPProfileDetailsQuery);
								if(aIsLCMSHTPSearch) {
									aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(aHTPProfileDetails.getIntensityList(), 
											aHTPProfileDetails.getRetentionTimeList(), aHTPProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule,
											aHTPProfileDetails.getIsotopeLabelList(), aHTPProfileDetails.getBaseFileNameList());
								} else {
									aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(aHTPProfileDetails.getIntensityList(), 
											aHTPProfileDetails.getRetentionTimeList(), aHTPProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule);
								}
								aNoiseMByZIndexList = aHTPProfileDetails.getNoiseMByZIndexList();
								aHTPProfileDetails = null;
							}							
							// An empty error message means results were found. Any message puts
							// the profile in the no-results list instead.
							aMSDataSearchResultXMLParser.parseHTPMSSearchResults(aOutputFile);
							if(aMSDataSearchResultXMLParser.getErrorMsg().length() <= 0) {
								int aParentProfileNo = -1;
								// Add number of hits 0 to the number of hits obtained from Server according to the noiseIndexList.
								aNoOfHitsList = aMSDataSearchResultXMLParser.getNoOfHitsList();
								// A 0 is inserted at each noise index in list order, so the
								// indices must be ascending positions in the final list. For
								// example, hits [5, 2] with noise indices [1, 3] become [5, 0, 2]
								// and then [5, 0, 2, 0].
								for(int j=0; j<aNoiseMByZIndexList.size(); j++) {
									aNoOfHitsList.add(new Integer(aNoiseMByZIndexList.get(j).toString()).intValue(), 0);
								}
								// Update the profile details with the number of hits.
								aProfileDetailObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);
								aProfileDetailObj.setNumberOfHitsList(aNoOfHitsList);
								aMSProfileModule.updateProfileDetailsObject(aProfileNo, aProfileDetailObj);
								// Looks up the HTP lipid info for the distinct lipid numbers in
								// this profile's results, which the insert below uses.
								aLipidNoHTPLipidInfoMap = itsHTPModule.getLipidNoHTPInfoMap(aMSDataSearchResultXMLParser.getUniqueLipidNoList());
								boolean aIsAddSuccessful;
								// LC-MS inserts also need the profile details and noise indices.
								// They mark the parent's new-MS-search column true while adding
								// and queue the parent for the peak-list rebuild.
								if(aIsLCMSHTPSearch) {
									aIsAddSuccessful = itsLipidModule.addLCMSMSDataHTPSearchResults(aMSDataSearchResultXMLParser.getMSDataSearchResultsList(),
											aProfileNo, aLipidNoHTPLipidInfoMap, isErrorTolInDalton, isErrorTolInPPM, aAddMSDataSearchResultsPStmt, aProfileDetailObj, aNoiseMByZIndexList);
									aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
									itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, true);
									aPeakListProfileNosToBeDeletedSet.add(aParentProfileNo);
								} else {
									aIsAddSuccessful = itsLipidModule.addMSDataHTPSearchResults(aMSDataSearchResultXMLParser.getMSDataSearchResultsList(),
											aProfileNo, aLipidNoHTPLipidInfoMap, isErrorTolInDalton, isErrorTolInPPM, aAddMSDataSearchResultsPStmt);
								}
								aProfileDetailObj = null;
								// On success the MS parameters are stored and search type 1 is
								// recorded. A failed insert moves the profile to the exception
								// list and deletes its type-4 search parameters.
								if(aIsAddSuccessful) {
									aNoOfFilesParsedSuccessfully++;
									itsLipidModule.addHTPMSDataSearchParam(aUpdateMSDataSearchParamPStmt, aAddMSSearchParamPStmt, aProfileNo);
									aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateMSSearchTypeDBVersionPStmt);
								} else {
									itsExceptionFoundProfileNosList.add(new Integer(aProfileNo));
									itsLipidModule.deleteSearchParam(aProfileNo, aMSDataSearchParamType);
								}
								// Clears the new-search mark set before adding, whether or not the
								// insert succeeded.
								if(aIsLCMSHTPSearch && aParentProfileNo > 0) {
									itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, false);
								}
								aMSDataSearchResultXMLParser=null;
								aNoOfHitsList = null;
								aLipidNoHTPLipidInfoMap = null;
								if(aOutputFile!=null){
										aOutputFile.delete();
								}
							} else {
								itsNoResultsFoundProfileNosList.add(new Integer(aProfileNo));
								if(aOutputFile!=null){
									aOutputFile.delete();
								}								
								aNoOfFilesParsedSuccessfully++;
								// A profile not already marked with MS search type 1 is marked -2,
								// so an earlier stored MS result keeps its type.
								if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo) != 1) {
									aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt);
								}
							}	
						} else {
							// HTP MS/MS parameters (type 13) are preferred, falling back to
							// ordinary MS/MS parameters (type 8).
							aMSMSDataSearchParameters = itsLipidModule.getMSMSDataSearchParam(aProfileNo, aHTPMSMSDataSearchParamType);
							if(aMSMSDataSearchParameters == null) {
								aMSMSDataSearchParameters = itsLipidModule.getMSMSDataSearchParam(aProfileNo, aMSMSDataSearchParamType);
							}	
							aMSMSDataSearchResultXMLParser = new MSMSDataSearchResultXMLParser(itsLipidModule, aMSMSDataSearchParameters);
							aMSMSDataSearchResultXMLParser.parse(aOutputFile);
							
							// An error message means no results. The profile is marked -2 unless
							// it is already marked with MS/MS type 2.
							if(aMSMSDataSearchResultXMLParser.getErrorMsg().length() > 0){
								itsNoResultsFoundProfileNosList.add(new Integer(aProfileNo));
								if(aOutputFile!=null){
										aOutputFile.delete();
								}	
								
								if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo) != 2) {
									aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt);									
								}
							}
							else if(aMSMSDataSearchResultXMLParser.getErrorMsg().length()<=0){
								// Node type of the searched profile.
								int aNodeType = 0;
								// The node type stored with the results is 2 for LC-MS batches and
								// 1 otherwise.
								if(aIsLCMSHTPSearch) {
									aNodeType = 2;							
								} else {
									aNodeType = 1;
								}

								itsLipidModule.addHTPMSMSDataSearchParam(aUpdateMSMSDataSearchParamPStmt,aAddMSMSSearchParamPStmt, aProfileNo, aMSMSDataSearchParameters);
								// Update the search type and database version of the profile.
								aMSProfileModule.updateSearchTypeDBVersion(aProfileNo, aUpdateMSMSSearchTypeDBVersionPStmt);
								
								// Inserting the MSMS search Results.
								itsLipidModule.addMSMSDataSearchResults(aProfileNo, aMSMSDataSearchResultXMLParser.getMSMSDataSearchResultsList(), aNodeType);
								
								// For LC-MS, the MS/MS profile's parent is recorded as a CID
								// profile for best-score selection, and the grandparent as a peak
								// list to rebuild.
								if(aIsLCMSHTPSearch) {
									// Collect the CID parent and peak list profile numbers.
									int aMSParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
									int aPeakListProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aMSParentProfileNo);
									aCIDProfileNoList.add(aMSParentProfileNo);
									aPeakListProfileNosToBeDeletedSet.add(aPeakListProfileNo);
								}
								aHTPMatchedMZIntensityList = aMSMSDataSearchResultXMLParser.getHTPMatchedMZIntensityList();
								// Matched m/z intensity rows are stored only when the parser found
								// some.
								if(aHTPMatchedMZIntensityList.size() > 0) {
									itsHTPModule.addMSMSHTPMatchedMZIntensityData(aProfileNo, aHTPMatchedMZIntensityList);
								}
								// Lipids marked for deletion also lose their fragment and SP
								// fragment rows before the parsed lipid info is added again.
								aToBeDelLipidNoList = aMSMSDataSearchResultXMLParser.getToBeDelLipidNoList();
								if(aToBeDelLipidNoList.size() > 0) {
									itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);
									itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);
									itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
									itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
									aFragmentModule.deleteFragmentsInformation(aToBeDelLipidNoList);
									aFragmentModule.deleteSPFragmentsInformation(aToBeDelLipidNoList);
								}
								itsLipidModule.addLipidInformation(aMSMSDataSearchResultXMLParser.getLipidInfoList());
								aMSMSDataSearchParameters = null;
								aHTPMatchedMZIntensityList = null;
								aToBeDelLipidNoList = null;
								if(aOutputFile!=null){
										aOutputFile.delete();
								}
							}
							aMSMSDataSearchResultXMLParser = null;
							// Counted whether or not results were found, as long as parsing did
							// not throw.
							aNoOfFilesParsedSuccessfully++;	
						}
					}catch(Exception theExc){
						itsExceptionFoundProfileNosList.add(new Integer(aProfileNo));						
						if(aOutputFile!=null){
							aOutputFile.delete();	
						}
						theExc.printStackTrace();
					}
				}
				// Ends the loop once the dialog no longer reports the button enabled. i then still
				// points at the last profile handled, which the unprocessed-profile step below
				// relies on.
				if(!itsHTPDownLoadPrgDlg.getIsStopOrCloseBtnEnable()) {
					break;
				}				
			}
			// Added the highly scored lipid number corresponding to corresponding MSMS profileNo.
			int aChildProfileNo = -1;
			int aLipidNo = 0;
			boolean isDefaultValue = false;
			boolean isSelected = true;
			if(aIsLCMSHTPSearch) {
				// For each CID parent, each child's highest-scoring row is read and that child's
				// results are reset. The child and lipid with the largest score across children
				// are then marked selected. For example, children 7 (score 0.8) and 9 (score 0.9)
				// give child 9; on equal scores the child read later replaces the earlier one in
				// the map.
				for(int j=0; j<aCIDProfileNoList.size(); j++) {
					Map<Double, Map<Integer, Integer>> aMAP = new HashMap<Double, Map<Integer, Integer>>();
					List aCIDMsmsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList((Integer)aCIDProfileNoList.get(j));
					try {
						for(int k=0; k<aCIDMsmsProfileNoList.size(); k++) {
							aChildProfileNo = (Integer)aCIDMsmsProfileNoList.get(k);
							ResultSet aRs = itsTopFrame.getLipidManager().getLipidModule().getHighestScoreMSMSResultsRow(aChildProfileNo);
							if(aRs != null) {
								if(aRs.next()) {
									Map<Integer, Integer> aNewMap = new HashMap<Integer, Integer>();
									aNewMap.put(aChildProfileNo, aRs.getInt("LIPIDNO"));
									aMAP.put(aRs.getDouble("SCORE"), aNewMap);
									// Reset all search results of the child profile to their default values.
									itsLipidModule.updateAllToDefaultMSMSSearchResult(aChildProfileNo, isDefaultValue, isSelected);
								}
							}
						}
						double aMaxScore = Collections.max(aMAP.keySet());
						Map<Integer, Integer> aCheckMap = aMAP.get(aMaxScore);
						// Each inner map holds a single entry, so this loop only reads that child
						// and its lipid.
						Iterator aMapItr = aCheckMap.keySet().iterator();
						while (aMapItr.hasNext()) {
							aChildProfileNo = (Integer)aMapItr.next();
							aLipidNo = aCheckMap.get(aChildProfileNo); 
						}
						itsTopFrame.getLipidManager().getLipidModule().updateSelectedMSMSSearchResult(aChildProfileNo, 1, aLipidNo, isSelected);
					} catch (SQLException theException) {
						theException.printStackTrace();
					}
				}
			}
			
			// Update PeakListInfo table column NOOFHITS and delete previous search result rows and insert the corresponding new search result rows.
			if(aPeakListProfileNosToBeDeletedSet.size() > 0) {
				Iterator aIterator = aPeakListProfileNosToBeDeletedSet.iterator();
				while (aIterator.hasNext()) {
					int aParentProfileNo = (Integer)aIterator.next();	
					// For each affected peak list, this refreshes its hit counts, clears the
					// new-search mark and replaces its stored search results with a vector rebuilt
					// from current data. An empty vector leaves it with none.
					itsTopFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(aParentProfileNo);
					itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, false);
					itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
					Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(aParentProfileNo, aFileType);
					if(aDataVector.size() > 0) {
						itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aParentProfileNo, aDataVector);
					}
				}
			}
			
			itsHTPDownLoadPrgDlg.setEnableStopOrCloseButton(false);
			
			// added for rest not downloaded profileNo List to exceptionFoundProfileNoList.
			if(i < aTotalProfilesCount-1) {
				itsExceptionFoundProfileNosList.addAll(theProfileNOList.subList(i+1, theProfileNOList.size()));
			}
			// Each prepared statement is closed once the loop and the peak-list rebuild are done
			// with it.
			if(aAddMSDataSearchResultsPStmt != null) {
				aAddMSDataSearchResultsPStmt.close();
			}
			if(aUpdateMSMSSearchTypeDBVersionPStmt != null) {
				aUpdateMSMSSearchTypeDBVersionPStmt.close();
			}
			if(aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt != null) {
				aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.close();
			}
			if(aUpdateMSSearchTypeDBVersionPStmt != null) {
				aUpdateMSSearchTypeDBVersionPStmt.close();
			}
			if(aUpdateMSDataSearchParamPStmt != null) {
				aUpdateMSDataSearchParamPStmt.close();
			}
			if(aUpdateMSMSDataSearchParamPStmt != null) {
				aUpdateMSMSDataSearchParamPStmt.close();
			}
			if(aAddMSSearchParamPStmt != null) {
				aAddMSSearchParamPStmt.close();
			}
			if(aAddMSMSSearchParamPStmt != null) {
				aAddMSMSSearchParamPStmt.close();
			}
			aMSDataSearchParameters =null;
			// The download dialog is relabelled for the tree refresh that follows.
			itsHTPDownLoadPrgDlg.setTitle(MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));
			itsHTPDownLoadPrgDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
			
			// deleting the directory containing the file
			File aRandomFolder=new File(theRandomFolderPath);
			// File.delete removes only an empty directory, so the folder goes only when every file
			// in it was deleted above.
			if(aRandomFolder.exists()){
				aRandomFolder.delete();
			}
						
			// updating the newly inserted profiles in the tree panel.
			List aResultFoundProfileNoList = new ArrayList(theProfileNOList);
    		//Removing the Profile No which are not loaded into database.
			aResultFoundProfileNoList.removeAll(itsNoResultsFoundProfileNosList);
			aResultFoundProfileNoList.removeAll(itsExceptionFoundProfileNosList);
			// Profiles with results are the input list minus the no-results and exception lists,
			// sorted by profile number.
			Collections.sort(aResultFoundProfileNoList);
					
			// If the selected node shows an updated profile, it is passed to addToSequenceWin
			// again. A peak-list node (parent number 0) matches through the peak-list set, and a
			// child LC-MS node through the result list.
			if(aResultFoundProfileNoList.size() > 0) {
				ProjectTreePanel aProjectTreePanel=itsTopFrame.getProjectGUIPanel().getProjectTreePanel();
				DefaultMutableTreeNode aSelectedNode = aProjectTreePanel.getSelectedNode();
				if(aSelectedNode instanceof ProfileTreeNode && aResultFoundProfileNoList.contains(new Integer(((ProfileTreeNode)aSelectedNode).getProfileNumber()))){
					itsTopFrame.getProjectGUIPanel().addToSequenceWin((ProfileTreeNode)aSelectedNode);
				} else if(aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
					if(((LCMSDataAnalysisTreeNode)aSelectedNode).getParentProfileNo() == 0 &&
							aPeakListProfileNosToBeDeletedSet.contains(new Integer(((LCMSDataAnalysisTreeNode)aSelectedNode).getProfileNumber()))) {
						itsTopFrame.getProjectGUIPanel().addToSequenceWin((LCMSDataAnalysisTreeNode)aSelectedNode);
					} else if(((LCMSDataAnalysisTreeNode)aSelectedNode).getParentProfileNo() != 0 &&
							aResultFoundProfileNoList.contains(new Integer(((LCMSDataAnalysisTreeNode)aSelectedNode).getProfileNumber()))) {
						itsTopFrame.getProjectGUIPanel().addToSequenceWin((LCMSDataAnalysisTreeNode)aSelectedNode);
					}
				}
			}
			aResultFoundProfileNoList = null;
			return aNoOfFilesParsedSuccessfully;
		}catch(Exception theException){
			theException.printStackTrace();
		}
		return aNoOfFilesParsedSuccessfully;
	}	

	/**
	 * Fetches the status of the launched HTP searches from the server and shows it in the HTPSearchStatusDlg.
	 */
	public void fetchHTPSearchStatus() {
		
		DefaultMutableTreeNode defaultMutableTreeNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		String aURLStr;
		// Quantitation nodes and their children or grandchildren use the quantitation status
		// servlet. Any other node, the root or no selection uses the general one.
		if(defaultMutableTreeNode instanceof LipidQuantitationTreeNode || (defaultMutableTreeNode != null && defaultMutableTreeNode.getParent() != null &&
				(defaultMutableTreeNode.getParent().toString().equals(MenuBundle.getValue("LIPID_QUANTITATION"))||
				defaultMutableTreeNode.getParent() instanceof LipidQuantitationTreeNode || 
				(defaultMutableTreeNode.getParent().getParent() != null && defaultMutableTreeNode.getParent().getParent().toString().equals(MenuBundle.getValue("LIPID_QUANTITATION")))))) {
			String aServerURL = parseServerConfigFile();		
			aURLStr = aServerURL + MSGBundle.getValue("FETCH_LIPID_QUANTITATION_HTP_SEARCH_STATUS_SERVLET_PATH");
		} else {
			String aServerURL = parseServerConfigFile();		
			aURLStr = aServerURL + MSGBundle.getValue("FETCH_HTP_SEARCH_STATUS_SERVLET_PATH");
		}
		
		// to check the internet connection availability of the server
		boolean isConnectionAvailable = ConnectionManager.verifyConnection(aURLStr, itsTopFrame);
		if(!isConnectionAvailable) {		
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));				
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The status request runs on a started thread while the progress dialog is shown, and the
		// status bar shows the fetching message meanwhile.
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG")); 
		FetchHTPSearchStatusPrgBarClass aFetchHTPSearchStatusPrgBarClass = new FetchHTPSearchStatusPrgBarClass(aURLStr, aSLProgressBarDlg);		
		Thread aProcessThread = new Thread(aFetchHTPSearchStatusPrgBarClass);		
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));
		aProcessThread.start();	
		aSLProgressBarDlg.showSLProgressBarDlg();
		
		// When the progress dialog's option is 2 the worker thread is stopped. The Runnables
		// themselves also skip finishing the dialog on option 2.
		if(aSLProgressBarDlg.getOption() == 2) {
			aProcessThread.stop();
		}
		// Null when there were no HTP process IDs or the request failed, and then nothing is
		// shown.
		HTPSearchStatusDlg aHTPSearchStatusDlg = aFetchHTPSearchStatusPrgBarClass.getHTPSearchStatusDlg();
		if(aHTPSearchStatusDlg != null){
			aHTPSearchStatusDlg.showDlg();
		}
	}
	
	/**
	 * This method gets the template names from the given templates folder.
	 * @param theFile templates folder
	 * @return List having the names of the template files inside the folder without their extension
	 */
	public List getTemplateNamesList(File theFile) {
		List aTemplateNamesList = new ArrayList();
		// A path that is not a directory gives an empty list.
		if(theFile.isDirectory()) {
			String[] aFileNameArray = theFile.list();
			for(int i=0; i<aFileNameArray.length; i++) {
				// Names without the extension text are skipped, and others are cut at its last
				// occurrence. The extension text need not be at the end of the name.
				int aLastIndex = aFileNameArray[i].lastIndexOf(MenuBundle.getValue("DAT_EXTENTION"));
				if(aLastIndex > -1) {
					aTemplateNamesList.add(aFileNameArray[i].substring(0,aLastIndex));
				}
			}
		}
		return aTemplateNamesList;
	}
	
	/**
	 * This method is to update the Precursor M/Z and Charge state according to the user edits in HTPSelectProfilesDlg.
	 * @param theEditedProfileNoList List of profileNos edited by the user in the HTPselectProfilesDlg.
	 * @param theRejectedProfileNoForIntensityList List profileNos discarded by the user in the HTPSelectProfilesDlg.
	 * @param theRejectedProfileNoForMZList List of profileNo's to be discarded.
	 * @param theCheckedProfileNoDatavectorMap Map of profileNo and Datavector of all checked profiles in HTPSelectprofilesDlg panel.
	 * @param theIsAgilentHTPSearch Boolean to describe that AgilentHTP search or not.
	 */
	public void updateEditedProfileInfo(List theEditedProfileNoList, List theRejectedProfileNoForIntensityList, List theRejectedProfileNoForMZList, Map theCheckedProfileNoDatavectorMap, boolean theIsAgilentHTPSearch) {
		// Works on the caller's list: rejected profiles are removed from it in place.
		List aEditedProfileNoList = theEditedProfileNoList;		
		Map aCheckedProfileDataVectorMap = theCheckedProfileNoDatavectorMap;
		if(aEditedProfileNoList.size() > 0) {
			if(theRejectedProfileNoForIntensityList.size() > 0){
				aEditedProfileNoList.removeAll(theRejectedProfileNoForIntensityList);
			}
			if(theRejectedProfileNoForMZList.size() > 0) {
				aEditedProfileNoList.removeAll(theRejectedProfileNoForMZList);
			}
			Set aProfileNoSet = aCheckedProfileDataVectorMap.keySet();
			Iterator aProfileNoSetIterator = aProfileNoSet.iterator();
			ProfileParameters aDefaultParameter = null;
			Vector aProfileDataVector = null;
			// Each row holds the precursor m/z in column 4. The charge state is in column 7 when
			// the boolean flag is true and in column 8 otherwise.
			int aHTPLipidSearchPrecursorMZColumnIndex = 4;
			int aHTPLipidSearchChargeStateColumnIndex;
			if(theIsAgilentHTPSearch) {  // the charge state column index depends on the search type.
				aHTPLipidSearchChargeStateColumnIndex = 7;
			} else {
				aHTPLipidSearchChargeStateColumnIndex = 8;
			}
			MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
			while(aProfileNoSetIterator.hasNext()) {
				int aProfileNumber = (Integer)aProfileNoSetIterator.next();
				// Update only selected profileNumbers. 
				if(aEditedProfileNoList.contains(aProfileNumber)) {
					aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNumber);
					aProfileDataVector = (Vector)aCheckedProfileDataVectorMap.get(aProfileNumber);
					// The precursor is stored as the cell's string. The charge cell must hold an
					// integer string, or parseInt throws.
					aDefaultParameter.setPrecursorMbyZ((String)aProfileDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex));
					aDefaultParameter.setChargeState(Integer.parseInt((String)aProfileDataVector.get(aHTPLipidSearchChargeStateColumnIndex)));
					// update the default parameters of the changed ProfileNo.
					aMSProfileModule.updateDefaultParamObj(aProfileNumber, aDefaultParameter);
				}
			}
			aDefaultParameter = null;
			aProfileDataVector = null;
		}
	}
	/**
	 * These six operations have empty bodies here, so calling them does nothing.
	 */
	public void search() {
		
	}
	public void clearResults() {
		
	}
	public void load() {
		
	}
	public void export() {
		
	}
	public void delete() {
		
	}
	public void deleteAll() {
		
	}
	/**
	 * Obtains the SimLipid Server url from the server information. 
	 * @return Returns the url string of the Server, or null on failure.
	 */
	public String parseServerConfigFile() {
		try{
			// Returns the URL held by the frame's server info. Any exception resets the cursors
			// and returns null.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		} catch(Exception se) {
			itsTopFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			// The cursor on the active internal frame's tabbed pane is reset as well.
			SeqInternalFrame aActiveFrame = TopFrame.ACTIVE_FRAME;
			aActiveFrame.getTabbedPane().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			se.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Opens the report customisation dialog with report type 1 or 2 for the flagged search (MS or
	 * MS/MS) and 3 or 4 otherwise. The given parameters are returned unchanged unless the dialog
	 * returns OK_OPTION.
	 */
	public GenerateHtpReportParameters customizeReport(String theFileFormat, GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, boolean isMSSearch) {
		String aHelpFileName = FileBundle.getValue("HTP_SEARCH_DIALOG_HELP_FILE");
		GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		int aHTPSearchType = 0;
		if(isWatersHTPSearch) {
			if(isMSSearch) {
				aHTPSearchType = 1;
			} else {
				aHTPSearchType = 2;
			}
		} else {
			if(isMSSearch) {
				aHTPSearchType = 3;
			} else {
				aHTPSearchType = 4;
			}
		}		
		GenerateReportHTPSearchResultsDlg aGenerateReportHTPResultsDlg = new GenerateReportHTPSearchResultsDlg(itsTopFrame, theFileFormat, aHelpFileName, aGenerateReportHTPSearchResultsParam, aHTPSearchType);
		int aOption = aGenerateReportHTPResultsDlg.showDlg();
		if(aOption == JOptionPane.OK_OPTION) {
			aGenerateReportHTPSearchResultsParam = aGenerateReportHTPResultsDlg.getGenerateReportHTPSearchResultsParam();
		}
		return aGenerateReportHTPSearchResultsParam;
	}

	/**
	 * Thread class for generating report for HTP Search Results.
	 *
	 */
	private class GenerateHTPReportThread implements Runnable{
		SLProgressBarDlg aSLProgressBarDlg;
		List aProfileNoList;
		String aProjectNameFolderPath;
		String aFileExtension;
		int aHTPProcessID;
		GenerateHtpReportParameters aReportParam;
		/**
		 * Starts true and is read by fetchHTPSearchResults after the progress dialog closes, to
		 * decide whether to announce and open the exported file.
		 */
		boolean aIsReportToBeGenerated = true;
		public GenerateHTPReportThread(SLProgressBarDlg theDownLoadPrgDlg, List theProfileNoList, String theProjectFolderPath, int theHTPProcessID, String theFileExtension, GenerateHtpReportParameters theReportParam){
			aSLProgressBarDlg = theDownLoadPrgDlg;
			// Made modal so that the caller's showSLProgressBarDlg waits for this thread.
			aSLProgressBarDlg.setModal(true);
			aProfileNoList = theProfileNoList;
			aProjectNameFolderPath = theProjectFolderPath;
			aHTPProcessID = theHTPProcessID;
			aFileExtension = theFileExtension;
			aReportParam = theReportParam;
		}
		public void run() {
			execute();
			// Unless the dialog's option is 2, the bar becomes finite and shows Completed with a
			// Close button. It disposes itself and resets the status bar only when its checkbox is
			// selected; otherwise the user closes it.
			if(aSLProgressBarDlg.getOption() == 2) {
				return;
			} else {
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
		}
		private void execute() {
		}
		
		/** 
		 * Method to return whether the generated report should be displayed.
		 * @return boolean true if the report should be displayed.
		 */
		public boolean isReportToBeGenerated(){
			return aIsReportToBeGenerated;
		}
	}
	public HTPModule getHTPModule() {
		return itsHTPModule;
	}
	
	
	/**
	 * Utility functions used for reading/writing HTP parameters to file
	 */
	private void writeObjectToFile(Object object, String filePath){
		// Serializes the object with Java serialization, replacing the file. Errors are printed
		// and otherwise ignored.
		try{
			ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(filePath));
			objOut.writeObject(object);
			objOut.flush();
			objOut.close();
		} catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	private Object readObjectFromFile(String filePath){
		Object readObject = null;
		try{
			// Every exception is swallowed, so a missing, unreadable or incompatible file returns
			// null. Callers treat null as "no stored parameters".
			ObjectInputStream objIn  = new ObjectInputStream(new FileInputStream(filePath));
			readObject = objIn.readObject();
		}catch(Exception ex){
		}
		return readObject;
	}
	
	/**
	 * Thread class to show the HTPLipidSearchDlg with progress bar till the Dlg is being loaded.
	 */
	private class ShowHTPLipidSearchDlgPrgBarClass implements Runnable{
		/**
		 * Stays null when no profile data is found, which makes performSearch skip the search.
		 */
		private HTPLipidSearchDlg itsHTPLipidSearchDlg = null;
		private SLProgressBarDlg itsSLProgressBarDlg;
		private int itsMaxProfilesCount;
		private int itsHTPSearchType;
		private HTPSearchParameters itsHTPSearchParam;
		/**
		 * The parameter file read in run, which performSearch writes back to after a successful
		 * launch.
		 */
		private String itsSearchParamFilePath;
		private Map itsSerialNoParentProfileInfoObjectMap;
		private HTPSelectProfilesSpecifyRangeParams itsHTPSelectProfilesSpecifyRangeParams;
		public ShowHTPLipidSearchDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, int theMaxProfilesCount, 
				Map theSerialNoParentProfileInfoObjectMap, HTPSelectProfilesSpecifyRangeParams theHTPSelectProfilesSpecifyRangeParams, int theHTPSearchType) {
			itsSLProgressBarDlg = theSLPrgBarDlg;
			itsSLProgressBarDlg.setModal(true);
			itsMaxProfilesCount = theMaxProfilesCount;
			itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
			itsHTPSelectProfilesSpecifyRangeParams = theHTPSelectProfilesSpecifyRangeParams;
			itsHTPSearchType = theHTPSearchType;
		}
		
		public void run() {
			// Two counters, both starting at 0, passed to the profile query and then to the search
			// dialog.
			List aMSLevelCounterList = new ArrayList();
			aMSLevelCounterList.add(new Integer(0));
			aMSLevelCounterList.add(new Integer(0));
			Vector aDataVector = null;
			// When the application is activated the query depends on the search: the flagged type,
			// type 4 with its LC-MS query, or the others query with the selection map and range.
			// Otherwise a fixed query with the arguments 9 and 144 is used.
			if(itsTopFrame.getApp().isActivated()) {
				if(isWatersHTPSearch) {
					aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getWaterProfileParentInfoForHTP(aMSLevelCounterList); 
				} else if(itsHTPSearchType == 4) {
					aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getOthersProfileParentInfoForHTPForLCMS(itsSerialNoParentProfileInfoObjectMap, 
							itsHTPSelectProfilesSpecifyRangeParams, aMSLevelCounterList, itsHTPSearchType);
				} else {
					aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getOthersProfileParentInfoForHTP(itsSerialNoParentProfileInfoObjectMap, 
							itsHTPSelectProfilesSpecifyRangeParams, aMSLevelCounterList,itsHTPSearchType);
				}
			} else {
				aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileParentInfoForHTP(9, 144, aMSLevelCounterList);
			}
			// No rows: the progress dialog is finished, an error is shown and the dialog field
			// stays null.
			if(aDataVector.size() == 0) {
				progressBarProperties();
				if(isWatersHTPSearch) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PROFILE_CONTAINS_DATA"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				}
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				return;
			}
			
			// Parses the lipid parameters file in the data-files folder, which the search dialog
			// receives.
			LipidParamXMLParser aLipidParamXMLParser=new LipidParamXMLParser();
			aLipidParamXMLParser.executeParser(USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR+FileBundle.getValue("LIPID_PARAMS_FILE"));
			
			String aMSSearchFolderPath = USER_DIR+FILE_SEPARATOR+FileBundle.getValue("TEMPLATES_FOLDER")+ FILE_SEPARATOR+FileBundle.getValue("MSSEARCH_FOLDER");
			File aMSSearchFile = new File(aMSSearchFolderPath);
			// MS and MS/MS template names come from the two template folders through
			// getTemplateNamesList.
			List aMSTemplateNamesList = getTemplateNamesList(aMSSearchFile);
			
			File aMSMSSearchFile= new File(USER_DIR+FILE_SEPARATOR+FileBundle.getValue("TEMPLATES_FOLDER")+ FILE_SEPARATOR+FileBundle.getValue("MSMSSEARCH_FOLDER"));			
			List aMSMSTemplateNamesList = getTemplateNamesList(aMSMSSearchFile);
			String aHelpFileName = FileBundle.getValue("HTP_SEARCH_DIALOG_HELP_FILE");
			
			// Each search kind reads its own serialized parameter file: the flagged type, type 4
			// (which also switches the help file) and all others.
			if(isWatersHTPSearch) {
				itsSearchParamFilePath = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR+FileBundle.getValue("HTP_MSE_SEARCH_PARAM_FILE");
				itsHTPSearchParam = (HTPSearchParameters)readObjectFromFile(itsSearchParamFilePath);
			} else if(itsHTPSearchType == 4) {
				itsSearchParamFilePath = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR+FileBundle.getValue("HTP_LCMS_SEARCH_PARAM_FILE");
				itsHTPSearchParam = (HTPSearchParameters)readObjectFromFile(itsSearchParamFilePath);
				aHelpFileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");
			} else {
				itsSearchParamFilePath = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR+FileBundle.getValue("HTP_OTHERS_SEARCH_PARAM_FILE");
				itsHTPSearchParam = (HTPSearchParameters)readObjectFromFile(itsSearchParamFilePath);
			}
			boolean aIsHTPSearchParamPersisted = true;
			// No readable file: fresh default MS and MS/MS parameters are used and the dialog is
			// told they were not persisted.
			if(itsHTPSearchParam == null){
				aIsHTPSearchParamPersisted = false;
				itsHTPSearchParam = new HTPSearchParameters();
				itsHTPSearchParam.setMSDataSearchParameters(new MsSearchParameters());
				itsHTPSearchParam.setMSMSDataSearchParameters(new MsmsSearchParameters());
			}			
			itsHTPLipidSearchDlg = new HTPLipidSearchDlg(itsTopFrame, aDataVector, aMSTemplateNamesList, aMSMSTemplateNamesList,aLipidParamXMLParser, itsMaxProfilesCount, aHelpFileName, aMSLevelCounterList,itsHTPSearchParam, aIsHTPSearchParamPersisted, itsHTPSearchType);
			// createDialog runs on this worker thread. performSearch shows the dialog only after
			// the progress dialog closes.
			itsHTPLipidSearchDlg.createDialog();
			
			progressBarProperties();
		}
		
		/**
		 * Finishes the progress dialog. It disposes itself only when its checkbox is selected;
		 * otherwise the user closes it.
		 */
		private void progressBarProperties() {
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();				
			}
		}

		private HTPLipidSearchDlg getHTPLipidSearchDlg() {
			return itsHTPLipidSearchDlg;
		}
		private HTPSearchParameters getHTPSearchParameters(){
			return itsHTPSearchParam;		
		}
		private String getHTPSearchParametersFilePath(){
			return itsSearchParamFilePath;		
		}
	}
	
	/**
	 * Thread class to show the HTPSelectProfilesDlg with progress bar till the Dlg is loaded.
	 */
	private class ShowHTPSelectProfileDlgPrgBarClass implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private HTPSelectProfilesDlg itsHTPSelectProfilesDlg = null;
		private Vector itsHTPSelectProfileDataVector;
		private int itsHTPSearchType;
		public ShowHTPSelectProfileDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, int theHTPSearchType){
			itsSLProgressBarDlg = theSLPrgBarDlg;
			itsSLProgressBarDlg.setModal(true);
			itsHTPSearchType = theHTPSearchType;
		}
		public void run() {
			// Types 3 and 5 share one query, type 4 uses the LC-MS query, type 6 the Bruker mgf
			// files, and all other types use the Agilent CEF query.
			if(itsHTPSearchType == 3 || itsHTPSearchType == 5) {
				itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameCountDataVectorForHTP(itsHTPSearchType);
			} else if(itsHTPSearchType == 4) {
				itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForHTPForLCMS();
			} else if(itsHTPSearchType == 6) {
				itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForHTP(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF"), 5);
			} else {
				itsHTPSelectProfileDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForHTP(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"), 15);
			}
			// With no rows the dialog stays null, and performSearch checks the count first and
			// stops.
			if(itsHTPSelectProfileDataVector.size() > 0) {
				itsHTPSelectProfilesDlg = new HTPSelectProfilesDlg(itsTopFrame, itsHTPSelectProfileDataVector, itsHTPSearchType);
			}
			progressBarProperties();
		}
		private void progressBarProperties() {
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
			}
		}
		private HTPSelectProfilesDlg getHTPSelectProfilesDlg() {
			return itsHTPSelectProfilesDlg;
		}
		/**
		 * Size of the loaded data vector; the vector is set only by run, so this is read after the
		 * progress dialog closes.
		 */
		private int getTotalProfileCount() {
			return itsHTPSelectProfileDataVector.size();
		}
	}
	
	/**
	 * Thread class for fetching the status of the launched searches.
	 */
	private class FetchHTPSearchStatusPrgBarClass implements Runnable{
		private String itsURLStr = "";
		private SLProgressBarDlg itsSLProgressBarDlg;
		private HTPSearchStatusDlg itsHTPSearchStatusDlg;

		public FetchHTPSearchStatusPrgBarClass(String theURLStr, SLProgressBarDlg theSLProgressBarDlg){
			itsURLStr = theURLStr;
			itsSLProgressBarDlg = theSLProgressBarDlg;
		}
		public void run() {
			execute();
			if(itsSLProgressBarDlg.getOption() == 2) {
				return;
			} else {
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
		}
		private void execute() {
			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;
			// These flags record which resources were already closed, so the catch closes only the
			// rest.
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;
			boolean isResponseConnectionClosed = false;
			try {
				// 1st step retrieve all the unique HTP process IDs.
				List aUniqueProcessIDList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getUniqueHTPProcessID();
				// With no process IDs nothing is requested, and the status dialog stays null.
				if(aUniqueProcessIDList.size() > 0) {
					// 2nd step create a Map of ProcessIDs and their corresponding randomNo.
					// create a List of ProfileNos for different ProcessNos.
					Map aProfileNoProfileNameMap = new TreeMap();
					// Random numbers and rejected lists per process are combined by the profile
					// module into a map keyed by random number. The TreeMap passed alongside is
					// then read for the names of pending profiles.
					Map aProcessIDRandomNoMap = itsHTPModule.getProcessIDRandomNoMap(aUniqueProcessIDList);
					Map aProcessIDRejectedProfileNoListMap = itsHTPModule.getProcessIDRejectedProfileNoListMap(aUniqueProcessIDList);
					// 3rd step create a Map of randomNo and it's corresponding ProfileNo.
					Map aRandomNoProcessIDProfileNoListMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getHTPRandomNoProcessIDProfileNoListMap(aProcessIDRandomNoMap,aProcessIDRejectedProfileNoListMap,aProfileNoProfileNameMap);
					aProcessIDRandomNoMap = null;
					aProcessIDRejectedProfileNoListMap = null;
					aUniqueProcessIDList = null;
					
					// 4th step create a txt request file out of it.
					String aOutputFolderPath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
					String aFilePath = aOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME");
					String aZipFilePath = aOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME");
					HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
					aHTPTxtFileBuilder.createRequestFileForHtpSearchStatus(aRandomNoProcessIDProfileNoListMap, aFilePath);
					
					// 5th step send it to the server through URLConnection.
					FileCompresser aFileCompresser = new FileCompresser();
					// The request text is gzip-compressed and read into memory. Both files are
					// deleted before sending, so only the bytes remain.
					aFileCompresser.compressFileToGZip(aFilePath, aZipFilePath);
					byte[] bytes = aFileCompresser.getFile(aZipFilePath);
					// After reading the compressed bytes delete the compressed and the uncompressed file.
					File aZipFile = new File(aZipFilePath);
					if(aZipFile != null) {
						if(aZipFile.exists()) {
							aZipFile.delete();
						}
					}
					aZipFile = null;
					File aInputFile = new File(aFilePath);
					if(aInputFile != null) {
						if(aInputFile.exists()) {
							aInputFile.delete();
						}
					}
					aInputFile = null;
					URL aURL = new URL(itsURLStr);				
					if(ServerInfo.SECURE_CONNECTION){
						aConnection = (HttpsURLConnection)aURL.openConnection();
						((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					} else {
						aConnection = (HttpURLConnection)aURL.openConnection();
					}
					// POSTs the gzip bytes with a text/xml content type and caching off. The
					// output stream is closed before the response is read.
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type", "text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");
					aOutputStream = aConnection.getOutputStream();
					aOutputStream.write(bytes);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;
					
					// 6th Retrieve the Status text file from the servlet.
					aInputStream = aConnection.getInputStream();
					String aOutputFilePath = aOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME");
					URLZipFileCreater aZipper = new URLZipFileCreater();
					// The response body is written to the status output file. It is read back with
					// the same random-number map into a map from process ID to pending profile
					// numbers, where an empty list means completed.
					aZipper.getFileFromStream(aInputStream, aOutputFilePath);
					if(aInputStream != null) {
						aInputStream.close();
					}
					isInputStreamClosed = true;
					if(aConnection!=null){
						aConnection.disconnect();
					}
					isConnectionClosed = true;
					
					// 7th step build the HTML status tables and create the status dialog.
					Map aProcessIDPendingSearchProfileNoListMap =  aHTPTxtFileBuilder.readHtpSearchStatusOutputFile(aOutputFilePath, aRandomNoProcessIDProfileNoListMap);
					
					// The first table has one row per process with a serial number, the request
					// label and a green Completed or red Pending status.
					StringBuffer aHTMLTableStringBuffer = new StringBuffer("<HTML><P align='center'><B>"+MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE")+"</B></P><TABLE width='100%' border=1>");
					int aRedForHeader = 237;
					int aGreenForHeader = 248;
					int aBlueForHeader = 255;
					int aRedForRow = 255;
					int aGreenForRow = 255;
					int aBlueForRow = 234;
					Iterator aIterator = null;
					int aProcessID = -1;
					int aSNo = 0;				
					boolean isAnyProcessIDStatusPending = false;
					aHTMLTableStringBuffer.append("<TR bgcolor=rgb("+aRedForHeader+","+aGreenForHeader+","+aBlueForHeader+")><TH width='5%'>"+MenuBundle.getValue("SERIAL_NUM_COLUMN")+"</TH><TH>"+MenuBundle.getValue("SEARCH_ID_LBL")+"</TH><TH width='15%'>"+MenuBundle.getValue("STATUS_LBL")+"</TH></TR>");
					Set aProcessIDSet = aProcessIDPendingSearchProfileNoListMap.keySet();
					aIterator = aProcessIDSet.iterator();
					while(aIterator.hasNext()) {
						aProcessID = (Integer)(aIterator.next());
						String aFormattedProcessNo = MenuBundle.getValue("HTP_REQUEST")+" "+aProcessID;
						String aStatusStr;
						// Any non-empty pending list counts as pending here, including a list
						// holding only -1.
						if(((List)aProcessIDPendingSearchProfileNoListMap.get(aProcessID)).size() == 0) {
							aStatusStr = "<FONT color=GREEN>"+MSGBundle.getValue("COMPLETED")+"</FONT>";
						} else {
							aStatusStr = "<FONT color=red>"+MSGBundle.getValue("PENDING_MSG")+"</FONT>";
							isAnyProcessIDStatusPending = true;
						}
						aHTMLTableStringBuffer.append("<TR bgcolor=rgb("+aRedForRow+","+aGreenForRow+","+aBlueForRow+")><TD>"+(++aSNo)+"</TD><TD>"+aFormattedProcessNo+"</TD><TD>"+aStatusStr+"</TD></TR>");
					}
					aHTMLTableStringBuffer.append("</TABLE><BR>");
					
					if(isAnyProcessIDStatusPending) {
						aIterator = aProcessIDSet.iterator();
						aHTMLTableStringBuffer.append("<TABLE width='100%' border=1>");
						while(aIterator.hasNext()) {
							aProcessID = (Integer)(aIterator.next());
							List aPendingProfileNoList = (List)aProcessIDPendingSearchProfileNoListMap.get(aProcessID);						
							// Each process with real pending profiles gets a header and one row
							// per profile, numbered from 1 and named from the name map. A list
							// that is just [-1] gets no section. For example, process 6 with [11,
							// 12] gets rows 1 and 2.
							if(!(aPendingProfileNoList.size() == 1 && (Integer)aPendingProfileNoList.get(0) == -1) && (aPendingProfileNoList.size() > 0)) {
								aSNo = 0;
								String aFormattedProcessNo = MenuBundle.getValue("HTP_REQUEST")+" "+aProcessID;
								aHTMLTableStringBuffer.append("<TR><TH colspan=3 bgcolor=rgb("+aRedForHeader+","+aGreenForHeader+","+aBlueForHeader+")>"+aFormattedProcessNo+"</TH></TR>");
								aHTMLTableStringBuffer.append("<TR bgcolor=rgb("+aRedForHeader+","+aGreenForHeader+","+aBlueForHeader+")><TH width='5%'>"+MenuBundle.getValue("SERIAL_NUM_COLUMN")+"</TH>" +
										"<TH>"+MenuBundle.getValue("PROFILE_PER_SCAN_NAME")+"</TH><TH width='15%'>"+MenuBundle.getValue("STATUS_LBL")+"</TH></TR>");
								String aStatusStr = "<FONT color=red>"+MSGBundle.getValue("PENDING_MSG")+"</FONT>";
								for(int i=0; i<aPendingProfileNoList.size(); i++) {
									aHTMLTableStringBuffer.append("<TR bgcolor=rgb("+aRedForRow+","+aGreenForRow+","+aBlueForRow+")><TD>"+(++aSNo)+"</TD><TD>"+aProfileNoProfileNameMap.get(aPendingProfileNoList.get(i))+"</TD><TD>"+aStatusStr+"</TD></TR>");
								}
							}
						}
						aHTMLTableStringBuffer.append("</TABLE></HTML>");
					} else {
						aHTMLTableStringBuffer.append("</HTML>");
					}
					// Built on this worker thread and shown by fetchHTPSearchStatus after the
					// progress dialog closes.
					itsHTPSearchStatusDlg = new HTPSearchStatusDlg(itsTopFrame, aHTMLTableStringBuffer);
					
					aHTPTxtFileBuilder = null;
					aProfileNoProfileNameMap = null;
					aRandomNoProcessIDProfileNoListMap = null;
					aProcessIDPendingSearchProfileNoListMap = null;
				}
			}catch(Exception theException){
				// Any failure disposes the progress dialog, reports no connection and closes
				// whichever stream or connection is still open.
				itsSLProgressBarDlg.dispose();	
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);					
				try {
					if(aOutputStream!= null && !isOutputStreamClosed ) {
						aOutputStream.close();
					}
					if(aInputStream!= null && !isInputStreamClosed) {
						aInputStream.close();
					}				
					if(aConnection != null && !isConnectionClosed) {
						aConnection.disconnect();
					}				
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
				} catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}
		}
		private HTPSearchStatusDlg getHTPSearchStatusDlg(){
			return itsHTPSearchStatusDlg;
		}
	}
	
	/**
	 * Runnable class to fetch the search results for the selected HTP Search.
	 *
	 */
	private class FetchHTPSearchResultsPrgBarClass implements Runnable {
		private int itsProcessID;
		private int itsTotalProfilesCountInHTP;
		private List itsProfileNoList;
		private List itsRejectedProfileNoForValueIntensityList;
		private List itsRejectedProfileNoForPrecursorMZList;
		private List itsRejectedProfileNoForCEFMZAdductList;
		private List itsHTPInfoList;
		private List itsRejectedProfileNoForRTDTList;
		/**
		 * Set true only after the profile list is loaded and pruned. fetchHTPSearchResults goes on
		 * only when it is true.
		 */
		private boolean itsIsFetchingPreprocessCompleted = false;
		private SLProgressBarDlg itsSLProgressBarDlg;
		
		public FetchHTPSearchResultsPrgBarClass(int theProcessID, SLProgressBarDlg theSLProgressBarDlg) {
			itsProcessID = theProcessID;
			itsSLProgressBarDlg = theSLProgressBarDlg;		
		}
		public void run() {
			execute();
			if(itsSLProgressBarDlg.getOption() == 2) {
				return;
			} else {
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
		}
		
		private void execute(){
			// Reset first so that a run which stops early reports not completed.
			itsIsFetchingPreprocessCompleted = false;
			String aMSLevel;
			itsHTPInfoList = itsHTPModule.getHTPInfo(itsProcessID);
			if(itsHTPInfoList.size() > 0) {
				// Replaces the shared map, which the profile query fills with each profile's MS
				// level. LinkedHashMap keeps the query's order.
				itsProfileNoMSLevelMap = new LinkedHashMap();
				itsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
												.getProfileNoListForHTPProcessID(itsProcessID,itsProfileNoMSLevelMap);
				itsTotalProfilesCountInHTP = itsProfileNoList.size();
				// Rejection categories come keyed by number: 1 intensity, 2 precursor m/z and 3
				// CEF m/z adducts, plus 4 RT/DT in the isSLEEClient case.
				if(itsTotalProfilesCountInHTP > 0) {
					if(Utility.isSLEEClient) {
						aMSLevel = "1, 2, 3, 4";
					} else {
						aMSLevel = "1, 2, 3";
					}
					Map aMSLevelRejectedProfileNoListMap = itsHTPModule.getMSLevelRejectedProfileNoListMap(itsProcessID, aMSLevel);
					itsRejectedProfileNoForValueIntensityList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(1));
					itsRejectedProfileNoForPrecursorMZList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(2));
					itsRejectedProfileNoForCEFMZAdductList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(3));
					if(Utility.isSLEEClient()) {
						itsRejectedProfileNoForRTDTList = (List)aMSLevelRejectedProfileNoListMap.get(new Integer(4));
					} 
					aMSLevelRejectedProfileNoListMap = null;
					// Rejected profiles are dropped both from the list to fetch and from the
					// MS-level map, so they are not searched for during saving.
					itsProfileNoList.removeAll(itsRejectedProfileNoForPrecursorMZList);
					itsProfileNoList.removeAll(itsRejectedProfileNoForValueIntensityList);
					itsProfileNoList.removeAll(itsRejectedProfileNoForCEFMZAdductList);
					if(Utility.isSLEEClient()) {
						itsProfileNoList.removeAll(itsRejectedProfileNoForRTDTList);
					}
					int aListSize = itsRejectedProfileNoForPrecursorMZList.size();
					for(int i=0; i<aListSize; i++) {
						itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForPrecursorMZList.get(i));
					}
					aListSize = itsRejectedProfileNoForValueIntensityList.size();
					for(int i=0; i<aListSize; i++) {
						itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForValueIntensityList.get(i));
					}
					aListSize = itsRejectedProfileNoForCEFMZAdductList.size();
					for(int i=0; i<aListSize; i++) {
						itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForCEFMZAdductList.get(i));
					}
					if(Utility.isSLEEClient()) {
						aListSize = itsRejectedProfileNoForRTDTList.size();
						for(int i=0; i<aListSize; i++) {
							itsProfileNoMSLevelMap.remove((Integer)itsRejectedProfileNoForRTDTList.get(i));
						}
					}
					itsIsFetchingPreprocessCompleted = true;		
				}
			}
		}
		public List getHTPInfoList() {
			return itsHTPInfoList;
		}
		public List getRejectedProfileNoForCEFMZAdductList() {
			return itsRejectedProfileNoForCEFMZAdductList;
		}
		public List getRejectedProfileNoForPrecursorMZList() {
			return itsRejectedProfileNoForPrecursorMZList;
		}
		public List getRejectedProfileNoForRTDTList() {
			return itsRejectedProfileNoForRTDTList;
		}
		public List getRejectedProfileNoForValueIntensityList() {
			return itsRejectedProfileNoForValueIntensityList;
		}
		public List getProfileNoList() {
			return itsProfileNoList;
		}
		public boolean getIsFetchingPreprocessCompleted() {
			return itsIsFetchingPreprocessCompleted;
		}
		public int getTotalProfilesCountInHTP() {
			return itsTotalProfilesCountInHTP;
		}
	}	
	
	/**
	 * Runnable class to create the log and update the project tree after the HTP search results are loaded.
	 *
	 */
	private class FetchHTPSearchResultsLogCreationPrgBarClass implements Runnable {
		private int itsHTPProcessID;
		private int itsTotalProfilesCountInHTP;
		private List itsProfileNoList;
		private List itsRejectedProfileNoForPrecursorMZList;
		private List itsRejectedProfileNoForValueIntensityList;
		private List itsRejectedProfileNoForCEFMZAdductList;
		private List itsRejectedProfileNoForRTDTList;
		private ViewLog itsViewLog;
		private SLProgressBarDlg itsSLProgressBarDlg;
		
		/**
		 * The RT/DT list is not a constructor argument. It is set through
		 * setRejectedProfileNoForRTDTList in the isSLEEClient case and read only under that same
		 * check.
		 */
		public FetchHTPSearchResultsLogCreationPrgBarClass(int theHTPProcessID, int theTotalProfilesCountInHTP, List theProfileNoList, List theRejectedProfileNoForPrecursorMZList,
				List theRejectedProfileNoForValueIntensityList, List theRejectedProfileNoForCEFMZAdductList, SLProgressBarDlg theSLProgressBarDlg) {
			itsHTPProcessID = theHTPProcessID;
			itsTotalProfilesCountInHTP = theTotalProfilesCountInHTP;
			itsProfileNoList = theProfileNoList;
			itsRejectedProfileNoForCEFMZAdductList = theRejectedProfileNoForCEFMZAdductList;
			itsRejectedProfileNoForPrecursorMZList = theRejectedProfileNoForPrecursorMZList;
			itsRejectedProfileNoForValueIntensityList = theRejectedProfileNoForValueIntensityList;
			itsSLProgressBarDlg = theSLProgressBarDlg;
		}
		
		public void run() {
			execute();
			if(itsSLProgressBarDlg.getOption() == 2) {
				return;
			} else {
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
		}
		
		public void execute() {
			MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
			// Removing the profile no which found exception on saving into database.
			itsProfileNoList.removeAll(itsExceptionFoundProfileNosList);
			for(int i=0; i<itsExceptionFoundProfileNosList.size(); i++) {
				itsProfileNoMSLevelMap.remove((Integer)itsExceptionFoundProfileNosList.get(i));
			}
			// After profiles that failed to save are dropped from the list and map, HTP search
			// parameters are deleted for the remaining profiles, and the process ID is cleared
			// from every profile of the process.
			itsHTPModule.deleteHTPSearchParam(itsProfileNoList);
			aMSProfileModule.setHTPProcessIDValueToDefault(itsHTPProcessID);

			// Keep the process ID for the profiles that failed and delete the HTP profile details of the others.
			if(itsExceptionFoundProfileNosList.size() > 0) {
				// The failed profiles get the process ID back. Details are then deleted for the
				// remaining profiles and for each non-empty rejection list. With no failures, all
				// details of the process go in one call.
				aMSProfileModule.updateHTPProcessID(itsExceptionFoundProfileNosList, itsHTPProcessID);
				itsHTPModule.deleteHTPProfileDetails(itsProfileNoList);
				if(itsRejectedProfileNoForPrecursorMZList.size() > 0) {
					itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForPrecursorMZList);
				}
				if(itsRejectedProfileNoForValueIntensityList.size() > 0) {
					itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForValueIntensityList);
				}
				if(itsRejectedProfileNoForCEFMZAdductList.size() > 0) {
					itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForCEFMZAdductList);
				}
				if(Utility.isSLEEClient() && itsRejectedProfileNoForRTDTList.size() > 0) {
					itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForRTDTList);
				}
			} else {
				itsHTPModule.deleteHTPProfileDetailsByProcessID(itsHTPProcessID);
			}
			itsTopFrame.updateHTPPopupMenu();
			// A log is built when any profile had no results or was rejected. Exceptions alone do
			// not build one.
			boolean isRejectedProfileAvilable;
			if(Utility.isSLEEClient()) {
				isRejectedProfileAvilable = itsNoResultsFoundProfileNosList.size() > 0 || itsRejectedProfileNoForValueIntensityList.size()>0 ||
						itsRejectedProfileNoForPrecursorMZList.size()>0 || itsRejectedProfileNoForCEFMZAdductList.size()>0 ||
						itsRejectedProfileNoForRTDTList.size() > 0;
			} else {
				isRejectedProfileAvilable = itsNoResultsFoundProfileNosList.size() > 0 || itsRejectedProfileNoForValueIntensityList.size()>0 ||
						itsRejectedProfileNoForPrecursorMZList.size()>0 || itsRejectedProfileNoForCEFMZAdductList.size()>0;
			}
			if(isRejectedProfileAvilable) {
				// The loaded count subtracts the no-results, intensity, precursor, CEF and
				// exception counts. For example, 20 profiles with 2 without results, 1 intensity
				// rejection and 1 exception report 16 out of 20.
				int aTotalNoOfProfilesRejected = itsNoResultsFoundProfileNosList.size()+itsRejectedProfileNoForValueIntensityList.size()+
				itsRejectedProfileNoForPrecursorMZList.size()+itsRejectedProfileNoForCEFMZAdductList.size()+itsExceptionFoundProfileNosList.size();
				itsViewLog = new ViewLog(itsTopFrame);
				PApplication.itsMessageDoc.clear();
				PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("RESULTS_ARE_LOADED_FOR")+" "+ 
						(itsTotalProfilesCountInHTP-aTotalNoOfProfilesRejected)+ " " +MSGBundle.getValue("OUT_OF")+ " "+ itsTotalProfilesCountInHTP + " "+ MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+ ").");			
				if(itsNoResultsFoundProfileNosList.size()>0) {
					PApplication.itsMessageDoc.insertNormalMsg("\n\n");
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+itsNoResultsFoundProfileNosList.size()+" "+
							MSGBundle.getValue("PROFILES")+ ".");
				}
				if(itsRejectedProfileNoForValueIntensityList.size()>0) {
					PApplication.itsMessageDoc.insertNormalMsg("\n\n");
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+itsRejectedProfileNoForValueIntensityList.size()+" "+
							MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_INTENSITY"));
				}
				if(itsRejectedProfileNoForPrecursorMZList.size()>0) {
					PApplication.itsMessageDoc.insertNormalMsg("\n\n");
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+itsRejectedProfileNoForPrecursorMZList.size()+" "+
							MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_PRECURSOR_ION_MZ"));
				}
				if(itsRejectedProfileNoForCEFMZAdductList.size()>0) {
					PApplication.itsMessageDoc.insertNormalMsg("\n\n");
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+itsRejectedProfileNoForCEFMZAdductList.size()+" "+
							MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_CEF_PROFILE_MZ_ADDUCTS"));
				}
				if(Utility.isSLEEClient() && itsRejectedProfileNoForRTDTList.size()>0) {
					PApplication.itsMessageDoc.insertNormalMsg("\n\n");
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+itsRejectedProfileNoForRTDTList.size()+" "+
							MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_RT_DT"));
				}				
			}
			// Updating the newly inserted profiles in the tree panel.
			// Removing the Profile No for which no results were found.
			itsProfileNoList.removeAll(itsNoResultsFoundProfileNosList);
			// Profiles without results are also dropped from the list and the shared map, leaving
			// the profiles treated as succeeded.
			for(int i=0; i<itsNoResultsFoundProfileNosList.size(); i++) {
				itsProfileNoMSLevelMap.remove((Integer)itsNoResultsFoundProfileNosList.get(i));
			}
			ProjectTreeModel aProjectTreeModel = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel();
			DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aProjectTreeModel.getRoot();
			DefaultMutableTreeNode aNode = null;
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
			int aNodeSearchStatus = -1;
			int aProfileNumber = 0;
			boolean isHTPSearch = true;
			String aNewProfileName = null;
			
			// Walks the whole project tree breadth-first, matching each ProfileTreeNode and
			// LCMSDataAnalysisTreeNode against a copy of the list and the no-results list.
			Enumeration aNodesEnum = aRootNode.breadthFirstEnumeration();
			List aProfileNoList = new ArrayList();
			aProfileNoList.addAll(itsProfileNoList);
			
			ProjectTreePanel aProjectTreePanel = itsTopFrame.getProjectGUIPanel().getProjectTreePanel();

			while(aNodesEnum.hasMoreElements()) {
				aNode = (DefaultMutableTreeNode)aNodesEnum.nextElement();
				if(aNode instanceof ProfileTreeNode) {
					ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)aNode;
					aProfileNumber = aProfileTreeNode.getProfileNumber();
					boolean isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
					boolean isUnSucceedSearchProfile = false;
					if(itsNoResultsFoundProfileNosList != null) {
						isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
					}
					// A succeeded profile with search type 2 has its new name saved and shown, is
					// removed from the copy, and retitles the active frame if its node is
					// selected. The node's search type is refreshed for every succeeded profile,
					// and for a no-results profile only when its type is neither 1 nor 2.
					if(isSucceedSearchProfile || isUnSucceedSearchProfile) {
						
						int aSearchTypePerformed = aMSProfileModule.getProfileSearchType(aProfileNumber);
						if(isSucceedSearchProfile) {
							if(aSearchTypePerformed == 2) {
								aNewProfileName = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(aProfileTreeNode.getProfileNumber(), 
										aProfileTreeNode.getProfileName(), aProfileTreeNode.getParentName(), aProfileTreeNode.getProfileType(),
										aProfileTreeNode.getParentProfileNo(), aProfileTreeNode.getFileNo(), isHTPSearch);
								aProfileTreeNode.setProfileName(aNewProfileName);
								aProfileNoList.remove(new Integer(aProfileNumber));
								if(aSelectedNode instanceof ProfileTreeNode && ((ProfileTreeNode)aSelectedNode).getProfileNumber() == aProfileNumber){
									TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
								}
							}
						} 
						if(isSucceedSearchProfile || (isUnSucceedSearchProfile && (!(aSearchTypePerformed==1 || aSearchTypePerformed==2)))) {
							aNodeSearchStatus = aSearchTypePerformed;
							aProfileTreeNode.setSearchType(aNodeSearchStatus);
							aProjectTreeModel.nodeChanged(aProfileTreeNode);
						}
					}
				} else if(aNode instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
					aProfileNumber = aLCMSDataAnalysisTreeNode.getProfileNumber();
					boolean isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
					boolean isUnSucceedSearchProfile = false;
					if(itsNoResultsFoundProfileNosList != null) {
						isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
					}
					if(isSucceedSearchProfile || isUnSucceedSearchProfile) {
						int aSearchTypePerformed = aMSProfileModule.getProfileSearchType(aProfileNumber);
						if(isSucceedSearchProfile) {
							if(aSearchTypePerformed == 2) {
								// LC-MS nodes are renamed with profile type 17 and file number -1,
								// using the node's own name and parent.
								aNewProfileName = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(aLCMSDataAnalysisTreeNode.getProfileNumber(), aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 
										aLCMSDataAnalysisTreeNode.getParentName(), 17, aLCMSDataAnalysisTreeNode.getParentProfileNo(), -1, isHTPSearch);
								aLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeName(aNewProfileName);
								aProfileNoList.remove(new Integer(aProfileNumber));
								if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode)aSelectedNode).getProfileNumber() == aProfileNumber){
									TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
								}
							}
						}
						if(isSucceedSearchProfile || (isUnSucceedSearchProfile && (!(aSearchTypePerformed==1 || aSearchTypePerformed==2)))) {
							aNodeSearchStatus = aSearchTypePerformed;
							aLCMSDataAnalysisTreeNode.setSearchType(aNodeSearchStatus);
							aProjectTreeModel.nodeChanged(aLCMSDataAnalysisTreeNode);
						}
					}
				}
			}
			// The copy now holds succeeded profiles not renamed during the walk: those missing
			// from the tree and those whose type was not 2.
			aProfileNoList.removeAll(itsNoResultsFoundProfileNosList);
			// update the names of the remaining profiles that were not found in the tree.
			if(aProfileNoList.size() > 0) {
				ProfileData aProfileData = null;
				// Each remaining profile whose MS level is other than 0 or 1 has its updated name
				// saved, without changing the tree.
				for(int i=0; i<aProfileNoList.size(); i++) {
					aProfileData = aMSProfileModule.getProfileData((Integer)aProfileNoList.get(i));
					// The profile name is updated only for profiles that are not of MS level 0 or 1.
					if(aProfileData.getMSLevel() != 0 && aProfileData.getMSLevel() != 1) {
						itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(aProfileData.getProfileNo(), aProfileData.getProfileName(), aProfileData.getParentName(),aProfileData.getProfile_Type(), aProfileData.getParent_profileno(), aProfileData.getFile_no(), isHTPSearch);
					}
				}
			}
		}
		/**
		 * Null unless a rejection or no-results case built a log.
		 */
		public ViewLog getVeiwLog() {
			return itsViewLog;
		}
		public void setRejectedProfileNoForRTDTList(List theRejectedProfileNoForRTDTList) {
			itsRejectedProfileNoForRTDTList = theRejectedProfileNoForRTDTList;
		}
	}
}
