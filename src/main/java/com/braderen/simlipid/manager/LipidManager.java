package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.DataBaseSearchResultXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSMSDataSearchResultXMLParser;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AddTemplateMSDataSearchDlg;
import com.braderen.simlipid.gui.AddTemplateMSMSDataSearchDlg;
import com.braderen.simlipid.gui.DataBaseSearchDlg;
import com.braderen.simlipid.gui.ExportMSDataHighlightedResultsDlg;
import com.braderen.simlipid.gui.MSDataSearchDlg;
import com.braderen.simlipid.gui.MSMSDataSearchDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used to specify the lipid search actions and to save their results.
 **/
public class LipidManager extends AbstractManager {
	// Attributes.
	private TopFrame itsTopFrame;

	/**
	 * Created once in the constructor and used by every search and save to load stored parameters
	 * and to write results and lipid records; other classes reach it through getLipidModule.
	 */
	private LipidModule itsLipidModule;
	
	/**
	 * Reloaded for the profile at the start of each MS search, replaced by the dialog's parameters
	 * on accept, and stored with the results by saveMSDataSearchResults; addMSSearchTemplate also
	 * overwrites it with a fresh object.
	 */
	private MsSearchParameters itsMSDataSearchParameters = null;

	/**
	 * Parameters for the database search, either freshly built or reloaded for the selected
	 * database search node, then replaced by the dialog result and stored by
	 * saveDataBaseSearchResults.
	 */
	private DbSearchParameters itsDataBaseSearchParameters = null;

	/**
	 * Parameters for the MS/MS search, reloaded per profile and replaced by the dialog result;
	 * saveMSMSDataSearchResults passes them to the result parser and stores them.
	 */
	private MsmsSearchParameters itsMSMSDataSearchParameters = null;

	/**
	 * Intensities of the peaks that passed the MS search filter, kept in the same order as the m/z
	 * list sent to the server so the result parser can pair each result with its peak; nulled at
	 * the end of a successful MS save.
	 */
	private List itsIntensityList = null;

	/**
	 * Retention times parallel to itsIntensityList; null when the profile kind carries no per-peak
	 * retention times.
	 */
	private List itsRetentionTimeList = null;

	/**
	 * Drift times parallel to itsIntensityList; filled only for the type 4 MSE case and for search
	 * value 5 whose parent type is "ProfileType", otherwise null.
	 */
	private List itsDriftTimeList = null;
	
	/**
	 * Indices, in the full profile peak list, of peaks rejected by the MS search filter, added in
	 * ascending order; the MS save inserts a zero hit count at each of these indices so the hit
	 * list again has one entry per profile peak.
	 */
	private List itsNoiseMByZIndexList = null;
	
	/**
	 * Isotope levels of kept peaks as strings; allocated only when the search value is 5,
	 * otherwise null.
	 */
	private List itsIsotopeLevelList;
	
	/**
	 * Peak list names of kept peaks as strings; allocated only when the search value is 5,
	 * otherwise null.
	 */
	private List itsPeakListNameList;
	
	/**
	 * Hit count per profile peak produced by the last MS save, with zeros for rejected peaks;
	 * returned by getNoOfHitsList.
	 */
	private List itsNoOfHitsList;
	
	/**
	 * Set by performDataBaseSearch and read by saveDataBaseSearchResults: true allocates a new
	 * database search node number, false overwrites the node held by the active frame.
	 */
	private boolean isNewDataBaseNodeToBeCreated = false;
	
	/**
	 * True when no stored parameters existed for the profile at search time; the MS and MS/MS
	 * saves update the profile's stored search type (1 or 2) only when it is true.
	 */
	private boolean isSearchPerformedForFirstTime = false;

	/**
	 * Chooses the search in performSearch (1 or 5 for MS data, 2 for database, 3 or 6 for MS/MS);
	 * 5 and 6 also make the searches and saves take the profile from the LCMS data analysis tree
	 * node instead of the profile tree or scan table.
	 */
	private int itsSearchValue;

	/**
	 * Platform path separator used to build every folder and file path in this class.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Working directory that roots the data files, templates and output folders.
	 */
	private final String USER_DIR = System.getProperty("user.dir");
	
	/**
	 * Precursor m/z chosen by the user for MS/MS search; 0 means none, and any other value
	 * overrides the default precursor m/z when the MS/MS parameters are prepared.
	 */
	private float itsHighlightedMByZForMSMSSearch;

	/**
	 * Constructor.
	 **/
	public LipidManager(TopFrame theTopFrame) {
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		// One LipidModule per manager, so parameters stored by a search and results stored by its
		// save go through the same instance.
		itsLipidModule = new LipidModule();
	}

	/**
	 * This method is used to call the specific search method depending on the 
	 * context.
	 */
	public void performSearch() {
		// Values outside 1, 2, 3, 5 and 6 fall through every branch and start no search.
		if (itsSearchValue == 1 || itsSearchValue == 5) {
			performMSDataSearch();
		} else if (itsSearchValue == 2) {
			performDataBaseSearch();
		} else if (itsSearchValue == 3 || itsSearchValue == 6) {
			performMSMSDataSearch();
		}
	}

	/**
	 * This method is used to perform MS data search on a profile.
	 */
	private void performMSDataSearch() {
		try {
			int aRTParamValue = 0;
			int aDTParamValue = 0;
			double aRetentionTimeForProfile = 0.0;
			double aDriftTimeForProfile = 0.0;
			// The server base URL plus the servlet path is both checked for reachability here and
			// later handed to LipidSearchAnalysisManager for the request.
			String aURLStr = parseServerConfigFile()
					+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
			String aParentType = "";
			// Check internet connection.
			if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Fetch data from lipid_params xml.
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
			// The parsed lipid parameters feed the dialog and are reused after it closes to
			// validate ion types against the positive and negative ion lists, before the reference
			// is dropped further down.
			aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LIPID_PARAMS_FILE"));

			String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR
					+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("MSSEARCH_FOLDER");
			// Saved MS search template file names are listed so the dialog can offer them.
			List aTemplateNamesList = Utility.getFileNamesList(new File(
					aMSSearchFolderPath));

			int aProfileNo = -1;
			List<Object> scanNumberInformationL = null;
			boolean aIsLCMSDataAnalysisMSSearch = false;
			// Search value 5 takes the profile from the LCMS data analysis node and records its
			// parent type; otherwise a scan table row under the MS data search node wins, and only
			// when there is none is the profile tree node used. The scan list holds the profile
			// number at 0, the ProfileTreeNode at 1, the ProfileParameters at 2 and the
			// ProfileData at 3.
			if(itsSearchValue == 5){
				aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				aIsLCMSDataAnalysisMSSearch = true;
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsTopFrame
																	.getProjectGUIPanel()
																	.getProjectTreePanel()
																	.getSelectedNode();
				// The trimmed parent type is compared later with "ProfileType", which adds drift
				// times, and "PeakListType", which limits an unfiltered search to one
				// maximum-intensity peak.
				aParentType = itsTopFrame.getLCMSDataAnalysisManager()
							 .getLCMSModule()
							 .getParentTypeForProfileNo(aLCMSDataAnalysisTreeNode.getParentName())
							 .trim();
			}else {
				scanNumberInformationL = getScanInformationForSearchFromScanTable();
				if(scanNumberInformationL == null){
					aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
				}else {
					aProfileNo = (Integer)scanNumberInformationL.get(0);
				}
			}

			// A null result means no parameters were stored for this profile yet, which leads to
			// default parameters and marks the search as the first one.
			itsMSDataSearchParameters = itsLipidModule.getMSDataSearchParam(
					aProfileNo, 4);
			// Index 0 of this list holds the integer profile type and index 1 the file type
			// string; both decide which defaults and which per-peak lists apply below.
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNo);
			
			String aFileType = aProfileTypeInfoList.get(1).toString();
			String aAgilentCEFProfilePolarity = "";
			int aProfileType = (Integer)aProfileTypeInfoList.get(0);

			// Profiles of this MGF file type get default adducts for type 5 and have their adducts
			// replaced from the profile's ion type after the dialog.
			boolean isBrukerMgfFileL = false;
			if (MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(aFileType)){
				isBrukerMgfFileL = true;
			}
			
			// Defaults take polarity from the ion mode of the profile's default parameters: 0
			// gives POSITIVE, 1 gives NEGATIVE and any other value SELECT_ANY.
			if (itsMSDataSearchParameters == null) {
				itsMSDataSearchParameters = new MsSearchParameters();
				// For profile type 5, only the MGF file type also gets the two hydrogen adduct
				// entries and a polarity string for the dialog; other type 5 files get polarity
				// alone.
				if (aProfileType == 5) {
					ProfileParameters aDefParamObj = null;
					if(scanNumberInformationL == null){
						aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
					}else {
						aDefParamObj = (ProfileParameters)scanNumberInformationL.get(2);
					}
					if (isBrukerMgfFileL) {
						if (aDefParamObj.getIonMode() == 0) {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
							List<String> adductListL = new ArrayList<String>();
							adductListL.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"));
							adductListL.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							itsMSDataSearchParameters.setAdductList(adductListL);
							aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
						} else if (aDefParamObj.getIonMode() == 1) {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
							List<String> adductListL = new ArrayList<String>();
							adductListL.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"));
							adductListL.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							itsMSDataSearchParameters.setAdductList(adductListL);
							aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
						} else {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
						}
					}else {
						if (aDefParamObj.getIonMode() == 0) {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
						} else if (aDefParamObj.getIonMode() ==  1) {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
						} else {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
						}
					}
				} else if( (aProfileType == 15 || aIsLCMSDataAnalysisMSSearch)){
					ProfileParameters aDefParamObj = null;
					if(aIsLCMSDataAnalysisMSSearch){
						aDefParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
					}else {
						if(scanNumberInformationL == null){
							aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
						}else {
							aDefParamObj = (ProfileParameters)scanNumberInformationL.get(2);
						}
					}				
					if (aDefParamObj.getIonMode() == 0) {
						itsMSDataSearchParameters.setPolarity(MenuBundle
								.getValue("POSITIVE"));
						if (!aIsLCMSDataAnalysisMSSearch) {
							List aList = new ArrayList();
							aList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"));
							aList.add(MenuBundle
									.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							itsMSDataSearchParameters.setAdductList(aList);
						}
						aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
					} else if (aDefParamObj.getIonMode() == 1) {
						itsMSDataSearchParameters.setPolarity(MenuBundle
								.getValue("NEGATIVE"));
						if (!aIsLCMSDataAnalysisMSSearch) {
							List aList = new ArrayList();
							aList.add(MenuBundle
									.getValue("NEGATIVE_HYDROGEN_ADDUCT"));
							aList
									.add(MenuBundle
											.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							itsMSDataSearchParameters.setAdductList(aList);
						}
						aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
					} else {
						itsMSDataSearchParameters.setPolarity(MenuBundle
								.getValue("SELECT_ANY"));
					}
				}
				// Saving the results later sets the profile's search type to 1 only because of
				// this flag.
				isSearchPerformedForFirstTime = true;
			} else {
				// Stored parameters keep their own polarity and adducts; only the polarity string
				// shown by the dialog is recomputed for profile type 15 or search value 5.
				if(aProfileType == 15 || aIsLCMSDataAnalysisMSSearch){
					ProfileParameters aDefParamObj = null;
					if(aIsLCMSDataAnalysisMSSearch){
						aDefParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
					}else {
						if(scanNumberInformationL == null){
							aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
						}else {
							aDefParamObj = (ProfileParameters)scanNumberInformationL.get(2);
						}
					}
					if (aDefParamObj.getIonMode() == 0) {
						aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
					} else if (aDefParamObj.getIonMode() == 1) {
						aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
					}
				}
				isSearchPerformedForFirstTime = false;
			}
			// The profile info list holds m/z values at 0, intensities at 1 and per-peak charge
			// lists at 2, and for some profile kinds retention times at 3, drift times at 4,
			// isotope levels at 7 and peak list names at 8.
			List aProfileInfoList = itsTopFrame.getProfileManager()
					.getProfileModule().getProfileInfo(aProfileNo);
			List aMBYZList = null;
			List aIntensityList = null;
			List aChargeList = null;
			List aRetentionTimeList = null;
			List aDriftTimeList = null;
			List aIsotopeLevelList = null;
			List aPeakListNameList = null;
			
			boolean isRetentionDriftTimeAvailable = false;
			
			boolean isAgilentFile = false; 
			
			if (aProfileInfoList.size() > 0) {
				aMBYZList = (List) aProfileInfoList.get(0);
				aIntensityList = (List) aProfileInfoList.get(1);
				aChargeList = (List) aProfileInfoList.get(2);
				
				if(aProfileTypeInfoList.size() > 0){
//					ND File Check
					if(aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
						aRetentionTimeList = (List) aProfileInfoList.get(3);
						aDriftTimeList = (List) aProfileInfoList.get(4);
						isRetentionDriftTimeAvailable = true;
					}
					// Profile type 15 brings per-peak retention times but no drift times.
					if(aProfileType == 15){
//					Agilent File Check
						aRetentionTimeList = (List) aProfileInfoList.get(3);
						isAgilentFile = true;
					}
					// Search value 5 brings retention times, isotope levels and peak list names,
					// and drift times only when the parent type is "ProfileType".
					if(aIsLCMSDataAnalysisMSSearch){
						aRetentionTimeList = (List) aProfileInfoList.get(3);
						aIsotopeLevelList = (List) aProfileInfoList.get(7);
						aPeakListNameList = (List) aProfileInfoList.get(8);
						if(aParentType.equals("ProfileType")){
							aDriftTimeList = (List) aProfileInfoList.get(4);
						}
					}
				}
			}
			
			// The maximum is kept as a float for the dialog and the relative threshold, and as a
			// double parsed from the same text so it equals the Double in the intensity list
			// exactly; the single-peak selection below compares them with ==.
			String aMaxIntensity = Collections.max(aIntensityList).toString();
			float aMaxIntensityValue = Float.parseFloat(aMaxIntensity);
			double aMaxIntensityDoubleValue = Double.parseDouble(aMaxIntensity);
			
			// Parameter values: 1 = select, 2 = enable and deselect, 0 = no action.
			MSDataSearchDlg aMSDataSearchDlg = null;
			// Under the SLEE client, the codes follow the comment above: 1 sends per-peak
			// retention or drift time lists to the search manager, 2 sends one profile-level
			// value, and 0 sends nothing.
			if (Utility.isSLEEClient()) {
//				ND File Check
				if(aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) && isRetentionDriftTimeAvailable){
					aRTParamValue = 1;
					aDTParamValue = 1;
				}else if(aProfileType == 15 && isAgilentFile) {
//				Agilent File Check
					aRTParamValue = 1;
				}else {
					// Without per-peak lists, the profile's stored default parameters supply a
					// single retention time and drift time.
					ProfileParameters aDefaultParameters = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getDefaultParameters(aProfileNo);
					String aRetentionTime = aDefaultParameters.getRetentionTime();
					String aDriftTime = aDefaultParameters.getDriftTime();
					// For search value 5 the retention time is parsed without a blank check, and
					// drift times go as a list only when the first drift time is above 0.
					if(aIsLCMSDataAnalysisMSSearch){
						aRetentionTimeForProfile = Double.parseDouble(aRetentionTime);
						aRTParamValue = 2;
						if(aDriftTimeList != null && aDriftTimeList.size() > 0 
							&& Double.parseDouble(aDriftTimeList.get(0)+"") > 0){
							aDTParamValue = 1;
						}else {
							aDTParamValue = 0;
						}
					}else {
						
						// Blank or null strings leave a code at 0, so nothing is sent for that
						// time; a drift time must also be at least 0 to be sent.
						if (aRetentionTime != null
								&& aRetentionTime.trim().length() > 0) {
							aRetentionTimeForProfile = Double
									.parseDouble(aRetentionTime);
							aRTParamValue = 2;
						}
						if (aDriftTime != null && aDriftTime.trim().length() > 0) {
							aDriftTimeForProfile = Double.parseDouble(aDriftTime);
							if (aDriftTimeForProfile >= 0) {
								aDTParamValue = 2;
							}
						}
					}
				}
				// Search value 5 only changes the help file; the non-SLEE constructor gets no
				// retention or drift codes.
				if(aIsLCMSDataAnalysisMSSearch){
					aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame,
							FileBundle.getValue("LCMS_MS_SEARCH_DIALOG_HELP_FILE"),
							aLipidParamXMLParser, itsMSDataSearchParameters,
							aMaxIntensityValue, aTemplateNamesList, aFileType,
							aAgilentCEFProfilePolarity,((Double) Collections.min(aMBYZList)).doubleValue(),
							((Double) Collections.max(aMBYZList)).doubleValue(),aRTParamValue,aDTParamValue,aParentType);
				}else {
					aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame,
							FileBundle.getValue("MS_SEARCH_DIALOG_HELP_FILE"),
							aLipidParamXMLParser, itsMSDataSearchParameters,
							aMaxIntensityValue, aTemplateNamesList, aFileType,
							aAgilentCEFProfilePolarity,((Double) Collections.min(aMBYZList)).doubleValue(),
							((Double) Collections.max(aMBYZList)).doubleValue(),aRTParamValue,aDTParamValue,aParentType);
				}
			} else {
				aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame,
						FileBundle.getValue("MS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser, itsMSDataSearchParameters,
						aMaxIntensityValue, aTemplateNamesList, aFileType,
						aAgilentCEFProfilePolarity,((Double) Collections.min(aMBYZList)).doubleValue(),
						((Double) Collections.max(aMBYZList)).doubleValue(),aParentType);
			}

			aMSDataSearchDlg.createDialog();
			int aOption = aMSDataSearchDlg.showDlg();
			// Option 0 continues with the search; any other option ends the method and leaves the
			// stored parameters untouched.
			if (aOption == 0) {
				aMSDataSearchDlg.dispose();
				// The dialog's parameters replace the field, and these are the ones
				// saveMSDataSearchResults stores.
				itsMSDataSearchParameters = aMSDataSearchDlg.getSearchParams();
				aMSDataSearchDlg = null;

				// Fresh lists are built per search: the m/z and charge lists go to the server,
				// while the its* lists stay for the save. Every kept peak appends to all of them
				// together, so they stay index-aligned.
				List aProfileMByZList = new ArrayList();
				List aProfileChargeList = new ArrayList();
				itsNoiseMByZIndexList = new ArrayList();
				itsIntensityList = new ArrayList();
				
				// Lists that do not apply to the profile kind are set to null so the result parser
				// and save do not see values left by an earlier search.
				if(isRetentionDriftTimeAvailable){
					itsRetentionTimeList = new ArrayList();
					itsDriftTimeList = new ArrayList();
					itsIsotopeLevelList = null;
					itsPeakListNameList = null;
				}else if(isAgilentFile) {
					itsRetentionTimeList = new ArrayList();
					itsIsotopeLevelList = null;
					itsPeakListNameList = null;
				}else if (aIsLCMSDataAnalysisMSSearch) {
					itsRetentionTimeList = new ArrayList();
					itsIsotopeLevelList = new ArrayList();
					itsPeakListNameList = new ArrayList();
					if(aParentType.equals("ProfileType")){
						itsDriftTimeList = new ArrayList();
					}else {
						itsDriftTimeList = null;
					}
				}else {
					itsRetentionTimeList = null;
					itsIsotopeLevelList = null;
					itsPeakListNameList = null;
					itsDriftTimeList = null;
				}
				
				// Threshold intensity, absolute or relative to the maximum intensity.
				double aRelIntensity = itsMSDataSearchParameters
						.getThresholdValue();
				double aThresholdIntensity = 0;
				if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
					aThresholdIntensity = (aRelIntensity / 100) * aMaxIntensityValue;
				} else {
					aThresholdIntensity = aRelIntensity;
				}
				// For the CEF file type and for search value 5, the profile details give one
				// adduct string per peak; an empty string marks a peak with no adduct.
				List aCEFAdductList = null;
				List aCEFProfileAdductList = new ArrayList();

				if (aFileType.equals(MenuBundle
						.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
						|| aIsLCMSDataAnalysisMSSearch) {
					ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getProfileDetailsObject(aProfileNo);
					aCEFAdductList = aProfileDetails.getCefAdductList();
				}
				String aAdduct = "";
				boolean aIsAnyMZValid = false;
				boolean aIsMZRangeCheckBoxChecked = itsMSDataSearchParameters
						.getIsMzRangeChecked();
				LipidSearchAnalysisManager aSearchManager = null;
				boolean aOneMZFind = false;
				// When the MGF file type is searched without CEF-specified ions, the dialog's
				// polarity and adducts are replaced by the profile's ion type if the text between
				// its first [ and first ] is in the matching ion list. For an ion type of [M+H]+,
				// the text looked up is M+H.
				if(isBrukerMgfFileL && !itsMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch()){
					ProfileParameters profileParametersL = null;
					if(scanNumberInformationL == null){
						profileParametersL = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
					}else {
						profileParametersL = (ProfileParameters)scanNumberInformationL.get(2);
					}
					String ionTypeL = profileParametersL.getCefMsmsIonType();
					if(ionTypeL.length() > 0){
						List<String> adductListL = null;
						if (profileParametersL.getIonMode() == 0) {
							if(aLipidParamXMLParser.getPositiveIonList().contains(ionTypeL.substring(ionTypeL.indexOf('[')+1, ionTypeL.indexOf(']')))){
								itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
								adductListL = new ArrayList<String>();
								adductListL.add(ionTypeL);
								itsMSDataSearchParameters.setAdductList(adductListL);
							}
						} else if (profileParametersL.getIonMode() ==  1) {
							if(aLipidParamXMLParser.getNegativeIonList().contains(ionTypeL.substring(ionTypeL.indexOf('[')+1, ionTypeL.indexOf(']')))){
								itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
								adductListL = new ArrayList<String>();
								adductListL.add(ionTypeL);
								itsMSDataSearchParameters.setAdductList(adductListL);
							}
						}else {
							itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
						}
					}
				}
				aLipidParamXMLParser = null;
				// Filtering runs when there is a positive threshold or a checked m/z range;
				// otherwise the block further down keeps peaks without filtering.
				if (aThresholdIntensity > 0 || aIsMZRangeCheckBoxChecked) {
					double aMZMinRange = 0, aMZMaxRange = 0;
					Double aMZValue = null;

					// The range bounds are inclusive at both ends and are read only when the range
					// box is checked.
					if (aIsMZRangeCheckBoxChecked) {
						aMZMinRange = itsMSDataSearchParameters
								.getMinimumMzRangeValue();
						aMZMaxRange = itsMSDataSearchParameters
								.getMaximumMzRangeValue();
					}

					// Other file types, outside search value 5, use three loops: intensity and
					// range, intensity only, or range only. Rejected indices go to the noise list.
					// With intensities 50, 1500 and 900 and a threshold of 1000, only index 1 is
					// kept and indices 0 and 2 become noise. No adduct entries are added here.
					if (!aFileType.equals(MenuBundle
							.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) && !aIsLCMSDataAnalysisMSSearch) {
						// Retention and drift time lists have values only for ND and Agilent
						// profiles; otherwise they are null.
						if (aThresholdIntensity > 0 && aIsMZRangeCheckBoxChecked) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aMZValue = (Double) aMBYZList.get(j);
								if ((Double) aIntensityList.get(j) >= aThresholdIntensity
										&& aMZValue >= aMZMinRange
										&& aMZValue <= aMZMaxRange) {
									aProfileMByZList.add(aMZValue);
									itsIntensityList.add((Double) aIntensityList
											.get(j));
									aProfileChargeList.add((List) aChargeList
											.get(j));
									if(isRetentionDriftTimeAvailable){
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										itsDriftTimeList.add((Double) aDriftTimeList.get(j));
									}else if(isAgilentFile){
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
									}
									} else {
									itsNoiseMByZIndexList.add(j);
								}
							}

						} else if (aThresholdIntensity > 0) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								if ((Double) aIntensityList.get(j) >= aThresholdIntensity) {
									aProfileMByZList.add((Double) aMBYZList
											.get(j));
									itsIntensityList.add((Double) aIntensityList
											.get(j));
									aProfileChargeList.add((List) aChargeList
											.get(j));
									if (isRetentionDriftTimeAvailable) {
										itsRetentionTimeList
												.add((Double) aRetentionTimeList
														.get(j));
										itsDriftTimeList
												.add((Double) aDriftTimeList
														.get(j));
									} else if (isAgilentFile) {
										itsRetentionTimeList
												.add((Double) aRetentionTimeList
														.get(j));
									}
								} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						} else if (aIsMZRangeCheckBoxChecked) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aMZValue = (Double) aMBYZList.get(j);
								if (aMZValue >= aMZMinRange
										&& aMZValue <= aMZMaxRange) {
									aProfileMByZList.add(aMZValue);
									itsIntensityList.add((Double) aIntensityList
											.get(j));
									aProfileChargeList.add((List) aChargeList
											.get(j));
									if(isRetentionDriftTimeAvailable){
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										itsDriftTimeList.add((Double) aDriftTimeList.get(j));
									}else if(isAgilentFile){
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
									}
								} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						}
					}else if(itsMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch()){
						if (aThresholdIntensity > 0 && aIsMZRangeCheckBoxChecked) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aMZValue = (Double) aMBYZList.get(j);
								if ( (Double) aIntensityList.get(j) >= aThresholdIntensity
										&& aMZValue >= aMZMinRange
										&& aMZValue <= aMZMaxRange) {
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double) aIntensityList.get(j));
										aProfileChargeList.add((List) aChargeList.get(j));
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										aIsAnyMZValid = true;
										if(aIsLCMSDataAnalysisMSSearch){
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
											if(aParentType.equals("ProfileType")){
												itsDriftTimeList.add((Double) aDriftTimeList.get(j));
											}
										}
									} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						} else if (aThresholdIntensity > 0 ) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								if((Double) aIntensityList.get(j) >= aThresholdIntensity){
									aProfileMByZList.add((Double) aMBYZList.get(j));
									itsIntensityList.add((Double) aIntensityList.get(j));
									aProfileChargeList.add((List) aChargeList.get(j));
									itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
									aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
									if(aIsLCMSDataAnalysisMSSearch){
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										if(aParentType.equals("ProfileType")){
											itsDriftTimeList.add((Double) aDriftTimeList.get(j));
										}
									}
									aIsAnyMZValid = true;
								} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						} else if (aIsMZRangeCheckBoxChecked) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aMZValue = (Double) aMBYZList.get(j);
								if ( aMZValue >= aMZMinRange
										&& aMZValue <= aMZMaxRange) {
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double) aIntensityList.get(j));
										aProfileChargeList.add((List) aChargeList.get(j));
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										if(aIsLCMSDataAnalysisMSSearch){
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
											if(aParentType.equals("ProfileType")){
												itsDriftTimeList.add((Double) aDriftTimeList.get(j));
											}
										}
										aIsAnyMZValid = true;
									} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						}
						// When no peak passes the CEF-specified filters, the search stops with a
						// message before any request is made.
						if (aProfileMByZList.size() == 0) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					} else {
						// Outside CEF-specified ion search, a peak must also have a non-empty
						// adduct in the CEF adduct list. The adduct itself is then sent to the
						// server with the peak.
						if (aThresholdIntensity > 0 && aIsMZRangeCheckBoxChecked) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aMZValue = (Double) aMBYZList.get(j);
								aAdduct = aCEFAdductList.get(j).toString();
								if ( (Double) aIntensityList.get(j) >= aThresholdIntensity
										&& aMZValue >= aMZMinRange
										&& aMZValue <= aMZMaxRange
										&& !aAdduct.equals("")) {
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double) aIntensityList.get(j));
										aProfileChargeList.add((List) aChargeList.get(j));
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
										if(aIsLCMSDataAnalysisMSSearch){
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
											if(aParentType.equals("ProfileType")){
												itsDriftTimeList.add((Double) aDriftTimeList.get(j));
											}
										}
										aIsAnyMZValid = true;
									} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						} else if (aThresholdIntensity > 0) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aAdduct = aCEFAdductList.get(j).toString();
								if ((Double) aIntensityList.get(j) >= aThresholdIntensity && !aAdduct.equals("")) {
									aProfileMByZList.add((Double) aMBYZList.get(j));
									itsIntensityList.add((Double) aIntensityList.get(j));
									aProfileChargeList.add((List) aChargeList.get(j));
									itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
									aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
									if (aIsLCMSDataAnalysisMSSearch) {
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										if (aParentType.equals("ProfileType")) {
											itsDriftTimeList.add((Double) aDriftTimeList.get(j));
										}
									}
									aIsAnyMZValid = true;
								} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						} else if (aIsMZRangeCheckBoxChecked) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								aMZValue = (Double) aMBYZList.get(j);
								aAdduct = aCEFAdductList.get(j).toString();
									if ( aMZValue >= aMZMinRange
											&& aMZValue <= aMZMaxRange 
											&& !aAdduct.equals("")) {
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double) aIntensityList.get(j));
										aProfileChargeList.add((List) aChargeList.get(j));
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
										if(aIsLCMSDataAnalysisMSSearch){
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
											if(aParentType.equals("ProfileType")){
												itsDriftTimeList.add((Double) aDriftTimeList.get(j));
											}
										}
										aIsAnyMZValid = true;
									} else {
										itsNoiseMByZIndexList.add(j);
									}
							}
						}

						// When every peak fails the filter or has no adduct, the search stops with
						// the monoisotopic mass message.
						if (!aIsAnyMZValid) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					if (aProfileMByZList.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
								.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					// Only the filtered m/z, charge and adduct lists reach the server; the search
					// value is passed on as well.
					aSearchManager = new LipidSearchAnalysisManager(
							itsTopFrame, aURLStr, itsMSDataSearchParameters,
							aProfileMByZList, aProfileChargeList,
							itsSearchValue, aCEFProfileAdductList,aFileType);
				} else {
					// Now if both the checkbox are unchecked
					if (aFileType.equals(MenuBundle	.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) || aIsLCMSDataAnalysisMSSearch) {
						// With no filter and CEF-specified ions, every peak is kept with the
						// NOT_AVAILABLE adduct. The exception is search value 5 with a
						// "PeakListType" parent, where only the first peak equal to the maximum
						// intensity is kept.
						if (itsMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) {
							for (int j = 0; j < aIntensityList.size(); j++) {
								if (aIsLCMSDataAnalysisMSSearch && aParentType.equals("PeakListType")) {
									// aOneMZFind keeps only the first peak that equals the
									// maximum. With intensities 3, 9 and 9, index 1 is kept and
									// indices 0 and 2 become noise.
									if (aMaxIntensityDoubleValue == (Double) aIntensityList.get(j) && !aOneMZFind) {
										aProfileMByZList.add((Double) aMBYZList.get(j));
										itsIntensityList.add((Double) aIntensityList.get(j));
										aProfileChargeList.add((List) aChargeList.get(j));
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										aIsAnyMZValid = true;
										aOneMZFind = true;
									} else {
										itsNoiseMByZIndexList.add(j);
									}
								} else {
									aProfileMByZList.add((Double) aMBYZList.get(j));
									itsIntensityList.add((Double) aIntensityList.get(j));
									aProfileChargeList.add((List) aChargeList.get(j));
									itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
									aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
									if (aIsLCMSDataAnalysisMSSearch) {
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										if(aParentType.equals("ProfileType")){
											itsDriftTimeList.add((Double) aDriftTimeList.get(j));
										}
									}
									aIsAnyMZValid = true;
								}
							}
						}else {
							// In adduct mode, peaks with an empty adduct always become noise. For
							// a "PeakListType" parent, only the first maximum-intensity peak with
							// an adduct is kept, so if that peak has no adduct, nothing qualifies
							// and the message below is shown.
							for (int j = 0; j < aIntensityList.size(); j++) {
								aAdduct = aCEFAdductList.get(j).toString();
								if (!aAdduct.equals("")) {
									if(aIsLCMSDataAnalysisMSSearch  && aParentType.equals("PeakListType")){
										if (aMaxIntensityDoubleValue == (Double) aIntensityList.get(j) && !aOneMZFind) {
											aProfileMByZList.add((Double) aMBYZList.get(j));
											itsIntensityList.add((Double) aIntensityList.get(j));
											aProfileChargeList.add((List) aChargeList.get(j));
											itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
											aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
											aIsAnyMZValid = true;
											aOneMZFind = true;
										} else {
											itsNoiseMByZIndexList.add(j);
										}
									}else {									
										aProfileMByZList.add((Double) aMBYZList.get(j));
										itsIntensityList.add((Double) aIntensityList.get(j));
										aProfileChargeList.add((List) aChargeList.get(j));
										itsRetentionTimeList.add((Double) aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
									if(aIsLCMSDataAnalysisMSSearch){
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										if(aParentType.equals("ProfileType")){
											itsDriftTimeList.add((Double) aDriftTimeList.get(j));
									}
								}
								aIsAnyMZValid = true;
							}
								
								
								} else {
									itsNoiseMByZIndexList.add(j);
								}
							}
						}
						if (!aIsAnyMZValid) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						aSearchManager = new LipidSearchAnalysisManager(
								itsTopFrame, aURLStr, itsMSDataSearchParameters,
								aProfileMByZList, aProfileChargeList,
								itsSearchValue, aCEFProfileAdductList,aFileType);
					}else {
						// For other file types with no filter, the profile's own lists are used
						// directly as the search and save lists, and the noise list stays empty.
						aProfileMByZList = (List) aProfileInfoList.get(0);
						itsIntensityList = (List) aProfileInfoList.get(1);
						aProfileChargeList = (List) aProfileInfoList.get(2);
						itsNoiseMByZIndexList = new ArrayList();
						// Retention and drift time lists have values only for ND and Agilent
						// profiles; otherwise they are null.
						if(isRetentionDriftTimeAvailable){
							itsRetentionTimeList = (List) aProfileInfoList.get(3);
							itsDriftTimeList = (List) aProfileInfoList.get(4);
						}else if(isAgilentFile){
							itsRetentionTimeList = (List) aProfileInfoList.get(3);
						}else if (aIsLCMSDataAnalysisMSSearch) {
							itsRetentionTimeList = (List) aProfileInfoList.get(3);
							itsIsotopeLevelList =  (List) aProfileInfoList.get(7);
							itsPeakListNameList = (List) aProfileInfoList.get(8);
							if (aParentType.equals("ProfileType")) {
								itsDriftTimeList = (List) aProfileInfoList.get(4);
							}
						}
						if (aProfileMByZList.size() == 0) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						aSearchManager = new LipidSearchAnalysisManager(
								itsTopFrame, aURLStr, itsMSDataSearchParameters,
								aProfileMByZList, aProfileChargeList,
								itsSearchValue, aCEFProfileAdductList,aFileType);
					}
				}

				// Code 1 passes the filtered per-peak lists, which stay aligned with the m/z
				// values sent. Code 2 passes the single profile-level value worked out before the
				// dialog.
				if (Utility.isSLEEClient()) {
//					ND file check
					if(aRTParamValue == 1){
						aSearchManager.setRetentionTimeList(itsRetentionTimeList);
					}
					if(aDTParamValue == 1){
						aSearchManager.setDriftTimeList(itsDriftTimeList);
					}
					
//					Parent File Check
					if(aRTParamValue == 2){
						aSearchManager.setRetentionTime(aRetentionTimeForProfile);
					}
					if(aDTParamValue == 2){
						aSearchManager.setDriftTime(aDriftTimeForProfile);
					}
				}
				// The fields filled above stay set after this call so that saveMSDataSearchResults
				// can pair the parsed results with the searched peaks.
				aSearchManager.performSearch();
			}

		} catch (Exception theException) {
			// Any failure resets both cursors and prints the trace. The error flag keeps a second
			// failure from showing another dialog until the flag is cleared. The thread group
			// destroy is tried only after the first failure, and its IllegalThreadStateException,
			// thrown when the group still has threads or is already destroyed, is ignored.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(
					Cursor.DEFAULT_CURSOR));
			theException.printStackTrace();
			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("OTHER_ERROR"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				try {
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
				} catch (IllegalThreadStateException anIllegalThreadStateExcep) {
				}
			}
		}
	}

	/**
	 * This method is used to perform database search.
	 */
	private void performDataBaseSearch() {
		try {
			// The database search uses its own servlet path on the same server base URL.
			String aURLStr = parseServerConfigFile()
					+ MSGBundle.getValue("FIND_LIPID_SERVLET_PATH");
			// Check internet connection.
			if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			DefaultMutableTreeNode aRootNode = itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getDataBaseSearchRootNode();
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel()
				.getProjectTreePanel().getSelectedNode();

			// Selecting the database search root always starts from fresh parameters. Another node
			// reloads the parameters stored for its database search number and falls back to fresh
			// ones when none were stored.
			if(aSelectedNode.equals(aRootNode)){
				itsDataBaseSearchParameters = new DbSearchParameters();
				itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
			}else {
				DataBaseSearchTreeNode aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
				itsDataBaseSearchParameters = itsLipidModule.getDatabaseSearchParam(aDatabaseSearchTreeNode.getDataBaseSearchNumber(), 5);
				if (itsDataBaseSearchParameters == null) {
					itsDataBaseSearchParameters = new DbSearchParameters();
					itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
				}
			}
			
			// Get data from lipid_params xml.
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
			aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LIPID_PARAMS_FILE"));

			DataBaseSearchDlg aDataBaseSearchDlg = new DataBaseSearchDlg(
					itsTopFrame, FileBundle
							.getValue("FIND_LIPIDS_DIALOG_HELP_FILE"),
					itsDataBaseSearchParameters, aLipidParamXMLParser);

			// Option 0 goes on with the search; any other value returns with nothing changed.
			int aOption = aDataBaseSearchDlg.showDlg();
			if (aOption == 0) {
				DataBaseSearchTreeNode aDatabaseSearchTreeNode = null;
				if (TopFrame.ACTIVE_FRAME != null) {
					aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME
							.getDataBaseSearchTreeNode();
				}
				itsDataBaseSearchParameters = aDataBaseSearchDlg
						.getSearchParams();
				aDataBaseSearchDlg = null;

				// With an activated application and an existing non-root node, answering yes keeps
				// the node and overwrites it, while no makes a new node and closing the prompt
				// keeps the node. A root selection or a missing node always makes a new node. A
				// non-activated application never makes one.
				if (itsTopFrame.getApp().isActivated()) {
					if (aDatabaseSearchTreeNode != null
							&& !aSelectedNode.equals(aRootNode)) {
						aOption = JOptionPane.showConfirmDialog(itsTopFrame,
								MSGBundle.getValue("MAKE_NEW_NODE"),
								PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);
						if (aOption == JOptionPane.YES_OPTION) {
							isNewDataBaseNodeToBeCreated = false;
						} else if (aOption == JOptionPane.NO_OPTION) {
							isNewDataBaseNodeToBeCreated = true;
						} else {
							isNewDataBaseNodeToBeCreated = false;
						}
					} else {
						isNewDataBaseNodeToBeCreated = true;
					}
				} else {
					isNewDataBaseNodeToBeCreated = false;
				}
				// The database search sends only the parameters and search value, with no peak
				// data.
				LipidSearchAnalysisManager aSearchManager = new LipidSearchAnalysisManager(
						itsTopFrame, aURLStr, itsDataBaseSearchParameters,
						itsSearchValue);
				aSearchManager.performSearch();
			}
		} catch (Exception theException) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(
					Cursor.DEFAULT_CURSOR));
			theException.printStackTrace();
			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("OTHER_ERROR"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				try {
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
				} catch (IllegalThreadStateException anIllegalThreadStateExcep) {
				}
			}
		}
	}

	/**
	 * This method is used to perform MSMS Data search on a profile.
	 */
	private void performMSMSDataSearch() {
		try {	
			String aURLStr = parseServerConfigFile()
					+ MSGBundle.getValue("MSMSSEARCH_LIPID_SERVLET_PATH");

			// Check internet connection.
			if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Fetch data from lipid_params xml.
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
			aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LIPID_PARAMS_FILE"));
			
			ProfileTreeNode aProfileTreeNode = null;
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
			int aProfileNo = 0;
			boolean aIsLCMSDataAnalysisMSMSSearch = false;
			List<Object> scanNumberInformationL = null;
			
			// Search value 6 takes the profile from the LCMS data analysis node. Otherwise a scan
			// table row under the MS data search node is preferred, and only without one is the
			// profile tree node used; the same choice picks the default parameters below.
			if(itsSearchValue == 6){
				aIsLCMSDataAnalysisMSMSSearch = true;
				aLCMSDataAnalysisTreeNode = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode();
				aProfileNo = aLCMSDataAnalysisTreeNode.getProfileNumber();
			} else {
				scanNumberInformationL = getScanInformationForSearchFromScanTable();
				if(scanNumberInformationL == null){
					aProfileTreeNode = TopFrame.ACTIVE_FRAME.getProfileTreeNode();
					aProfileNo = aProfileTreeNode.getProfileNumber();
				}else {
					aProfileNo = (Integer)scanNumberInformationL.get(0);
				}
			}

			String aMSMSSearchFolderPath = USER_DIR + FILE_SEPARATOR
					+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("MSMSSEARCH_FOLDER");
			List aTemplateNamesList = Utility.getFileNamesList(new File(
					aMSMSSearchFolderPath));

			List aProfileInfoList = itsTopFrame.getProfileManager()
					.getProfileModule().getProfileInfo(aProfileNo);
			// The first m/z entry of the profile is passed to the dialog as its minimum m/z value.
			double aMinimumMZValue = (Double) ((List) aProfileInfoList.get(0))
					.get(0);

			itsMSMSDataSearchParameters = itsLipidModule
					.getMSMSDataSearchParam(aProfileNo, 8);
			// The pattern rounds the precursor m/z to at most four decimals before it is stored,
			// so 3.14159 becomes 3.1416 and 250.5 stays 250.5.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNo);

			String aFileType = aProfileTypeInfoList.get(1).toString();
			
			boolean aIsAgilentProfile = aFileType.equals(MenuBundle
					.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
			
			boolean isBrukerMgfFileL = false;
			if (MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(aFileType)){
				isBrukerMgfFileL = true;
			}
			
			// Null means no stored MS/MS parameters for this profile, so defaults are built and
			// the search counts as the first one.
			if (itsMSMSDataSearchParameters == null) {
				itsMSMSDataSearchParameters = new MsmsSearchParameters();
				
				ProfileParameters aDefParamObj = null;
				if(aIsLCMSDataAnalysisMSMSSearch){
					aDefParamObj = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
				}else {
					if(scanNumberInformationL == null){
						aDefParamObj = aProfileTreeNode.getDefaultParamObj();
					}else {
						aDefParamObj = (ProfileParameters)scanNumberInformationL.get(2);
					}
				}
				float aPrecursorMByZ = -1;
				// A highlighted m/z set through setHighlightedMByZForMSMSSearch wins over the
				// profile's default precursor; the charge state is copied only for a precursor
				// above 0.
				if(itsHighlightedMByZForMSMSSearch != 0f){
					aPrecursorMByZ = itsHighlightedMByZForMSMSSearch;
				}else {
					aPrecursorMByZ = aDefParamObj.getPrecursorMbyZ();
				}
				itsMSMSDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(aPrecursorMByZ)));
				
				if(aPrecursorMByZ > 0){
					itsMSMSDataSearchParameters.setPrecursorIonChargeState(aDefParamObj.getChargeState()+"");
				}
				
				// For profile type 5 with the MGF file type, the adduct comes from the profile's
				// ion type when its bracketed part is in the ion list for the mode. Otherwise the
				// hydrogen adduct with brackets is used; other type 5 files get polarity alone.
				if (((Integer)aProfileTypeInfoList.get(0)).intValue() == 5) {
					if(isBrukerMgfFileL){
						String ionTypeL =  aDefParamObj.getCefMsmsIonType();
						List<String> adductListL = new ArrayList<String>();
						if (aDefParamObj.getIonMode() == 0) {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
							if(ionTypeL.length() > 0 && aLipidParamXMLParser.getPositiveIonList().contains(ionTypeL.substring(ionTypeL.indexOf('[')+1, ionTypeL.indexOf(']')))){
								adductListL.add(ionTypeL);
							}else {
								adductListL.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							}
							itsMSMSDataSearchParameters.setAdductList(adductListL);
						} else if (aDefParamObj.getIonMode() == 1) {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
							if(ionTypeL.length() > 0 && aLipidParamXMLParser.getNegativeIonList().contains(ionTypeL.substring(ionTypeL.indexOf('[')+1, ionTypeL.indexOf(']')))){
								adductListL.add(ionTypeL);
							}else {
								adductListL.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							}
							itsMSMSDataSearchParameters.setAdductList(adductListL);
						} else {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
						}
					}else {
						if (aDefParamObj.getIonMode() == 0) {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle
									.getValue("POSITIVE"));
						} else if (aDefParamObj.getIonMode() == 1) {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle
									.getValue("NEGATIVE"));
						} else {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle
									.getValue("SELECT_ANY"));
						}
					}
				}
				else if (aIsAgilentProfile) {
					String aCEFMSMSIonType = aDefParamObj.getCefMsmsIonType();
					List adductListL = new ArrayList();
					if (aDefParamObj.getIonMode() == 0) {
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
						if (!aCEFMSMSIonType.equals("") && aLipidParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1, aCEFMSMSIonType
								.indexOf("]")))) {
							adductListL.add(aCEFMSMSIonType);
						}else {
							adductListL.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
						}
						itsMSMSDataSearchParameters.setAdductList(adductListL);

					} else if (aDefParamObj.getIonMode() == 1) {
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
						if (!aCEFMSMSIonType.equals("") && aLipidParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1, aCEFMSMSIonType
								.indexOf("]")))) {
							adductListL.add(aCEFMSMSIonType);
						}else {
							adductListL.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
						}
						itsMSMSDataSearchParameters.setAdductList(adductListL);
					} else {
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}
				}else if(aIsLCMSDataAnalysisMSMSSearch){
					List adductListL = null;
					String aCEFMSMSIonType = aDefParamObj.getCefMsmsIonType();
					if (aDefParamObj.getIonMode() == 0) {
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
						if (!aCEFMSMSIonType.equals("") && aLipidParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1, aCEFMSMSIonType
								.indexOf("]")))) {
							adductListL = new ArrayList();
							adductListL.add(aCEFMSMSIonType);
							itsMSMSDataSearchParameters.setAdductList(adductListL);
						}
					} else if (aDefParamObj.getIonMode() == 1) {
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
						if (!aCEFMSMSIonType.equals("") && aLipidParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1, aCEFMSMSIonType.indexOf("]")))) {
							adductListL = new ArrayList();
							adductListL.add(aCEFMSMSIonType);
							itsMSMSDataSearchParameters.setAdductList(adductListL);
						}
					} else {
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}
				}
				isSearchPerformedForFirstTime = true;
			} else {
				// Stored parameters are kept as they are, except that a highlighted m/z replaces
				// their precursor value.
				if(itsHighlightedMByZForMSMSSearch != 0f){
					itsMSMSDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(itsHighlightedMByZForMSMSSearch)));
				}
				isSearchPerformedForFirstTime = false;
			}

			double aMaxIntensityValue = (Double) Collections
					.max((List) aProfileInfoList.get(1));

			MSMSDataSearchDlg aMSMSDataSearchDlg = null;

			boolean aIsRetentionTimeAvilable = false;
			boolean aIsDriftTimeAvilable = false;
			double aRetentionTimeForProfile = 0.0;
			double aDriftTimeForProfile = 0.0;
			// The stored default retention time or drift time is sent only when it is non-blank.
			if (Utility.isSLEEClient()) {
				ProfileParameters aDefaultParameters = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getDefaultParameters(aProfileNo);
				String aRetentionTime = aDefaultParameters.getRetentionTime();
				String aDriftTime = aDefaultParameters.getDriftTime();
				if (aRetentionTime != null
						&& aRetentionTime.trim().length() > 0) {
					aRetentionTimeForProfile = Double
							.parseDouble(aRetentionTime);
					aIsRetentionTimeAvilable = true;
				}

				// A type 4 profile of the MSE file type sends any parsed drift time, including
				// negative ones; every other profile needs a drift time of at least 0.
				if (aDriftTime != null && aDriftTime.trim().length() > 0) {
					aDriftTimeForProfile = Double.parseDouble(aDriftTime);
					// Check for ND profile.
					if (((Integer)aProfileTypeInfoList.get(0)).intValue() == 4
							&& aProfileTypeInfoList.get(1).equals(
									MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						aIsDriftTimeAvilable = true;
					} else if (aDriftTimeForProfile >= 0) {
						aIsDriftTimeAvilable = true;
					}
				}
				if (aIsLCMSDataAnalysisMSMSSearch) {
					aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame,
							FileBundle.getValue("LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"),
							aLipidParamXMLParser, itsMSMSDataSearchParameters,
							aMinimumMZValue, aTemplateNamesList, aFileType,
							aMaxIntensityValue, aIsRetentionTimeAvilable,
							aIsDriftTimeAvilable);
				} else {
					aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame,
							FileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"),
							aLipidParamXMLParser, itsMSMSDataSearchParameters,
							aMinimumMZValue, aTemplateNamesList, aFileType,
							aMaxIntensityValue, aIsRetentionTimeAvilable,
							aIsDriftTimeAvilable);
				}

			} else {
				// The non-SLEE dialog gets no retention or drift time flags.
				aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame,
						FileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser, itsMSMSDataSearchParameters,
						aMinimumMZValue, aTemplateNamesList, aFileType,
						aMaxIntensityValue);
			}
			aMSMSDataSearchDlg.createDialog();
			int aOption = aMSMSDataSearchDlg.showDlg();
			if (aOption == 0) {
				aMSMSDataSearchDlg.dispose();
				itsMSMSDataSearchParameters = aMSMSDataSearchDlg
						.getMsmsDataSearchParameters();
				// After accept, CEF, search value 6 and MGF profiles outside CEF-specified ion
				// search have polarity and adduct replaced by the profile's ion type when its
				// bracketed part is in the ion list. The dialog's values stay when the ion type is
				// empty or not listed.
				if ((aIsAgilentProfile || aIsLCMSDataAnalysisMSMSSearch || isBrukerMgfFileL)&& !itsMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch()) {
					ProfileParameters aDefaultParameter = null;
					if(aIsLCMSDataAnalysisMSMSSearch){
						aDefaultParameter = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
					}else {
						if(scanNumberInformationL == null){
							aDefaultParameter = aProfileTreeNode.getDefaultParamObj();
						}else {
							aDefaultParameter = (ProfileParameters)scanNumberInformationL.get(2);
						}
					}
					String aCEFMSMSIonType = aDefaultParameter.getCefMsmsIonType();
					if (!aCEFMSMSIonType.equals("")) {
						List adductListL = null;
						if (aDefaultParameter.getIonMode() == 0) {
							if(aLipidParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1, aCEFMSMSIonType.indexOf("]")))){
								itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
								adductListL = new ArrayList();
								adductListL.add(aCEFMSMSIonType);
								itsMSMSDataSearchParameters.setAdductList(adductListL);
							}
						} else if (aDefaultParameter.getIonMode() == 1) {
							if(aLipidParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1, aCEFMSMSIonType.indexOf("]")))){
								itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
								adductListL = new ArrayList();
								adductListL.add(aCEFMSMSIonType);
								itsMSMSDataSearchParameters.setAdductList(adductListL);
							}
						}else {
							itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
						}
					}
				}
				// The MS/MS search sends the profile's full m/z and intensity lists; unlike the MS
				// search, no peaks are filtered here.
				LipidSearchAnalysisManager aSearchManager = new LipidSearchAnalysisManager(
						itsTopFrame, aURLStr, itsMSMSDataSearchParameters,
						(List) aProfileInfoList.get(0),
						(List) aProfileInfoList.get(1), itsSearchValue);

				if (Utility.isSLEEClient) {
					if (aIsRetentionTimeAvilable) {
						aSearchManager.setRetentionTime(aRetentionTimeForProfile);
					}
					if (aIsDriftTimeAvilable) {
						aSearchManager.setDriftTime(aDriftTimeForProfile);
					}
				}
				aSearchManager.performSearch();
			}
		} catch (Exception theException) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(
					Cursor.DEFAULT_CURSOR));
			theException.printStackTrace();
			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("OTHER_ERROR"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				try {
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
				} catch (IllegalThreadStateException anIllegalThreadStateExcep) {
				}
			}
		}
	}

	/**
	 * This method is used to get new No. of search node in database.
	 * 
	 * @return int A unique DataBase search no. for this search instance, used
	 *         to generate node in tree.
	 */
	private int getNewDataBaseSearchNodeNo() {
		// The new node number is the last profile number plus one, so database search nodes share
		// numbering with profiles. The node name is the SEARCH_LBL label followed by one more than
		// the highest number already used after that label.
		int aMaxDataBaseSearchNo = 0;
		int aMaxNodeNo = -1;
		try {
			aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
			aMaxNodeNo++;

			// matches() needs the whole suffix to be digits. With existing names of the label plus
			// 1, 3 and 2a, the highest number is 3 and the new name ends in 4.
			Pattern aNumericPattern = Pattern.compile("[0-9]+");

			Vector aDataBaseSearchInfoVector = itsTopFrame.getProfileManager()
					.getProfileModule().getDataBaseSearchInfo();
			if (aDataBaseSearchInfoVector != null) {
				String aNodeNameStr = "";
				for (int i = 0; i < aDataBaseSearchInfoVector.size(); i++) {
					aNodeNameStr = aDataBaseSearchInfoVector.get(i).toString();
					if (aNodeNameStr.startsWith(MenuBundle
							.getValue("SEARCH_LBL"))) {
						int aIndex = MenuBundle.getValue("SEARCH_LBL").length();
						String aSubStr = aNodeNameStr.substring(aIndex);
						Matcher aMatcher = aNumericPattern.matcher(aSubStr);
						boolean aIsMatch = aMatcher.matches();
						if (aIsMatch) {
							// A digit suffix too large for an int throws NumberFormatException.
							// The catch below then returns the already incremented number without
							// registering a name.
							int aTempSrchNum = Integer.parseInt(aSubStr);
							if (aMaxDataBaseSearchNo < aTempSrchNum) {
								aMaxDataBaseSearchNo = aTempSrchNum;
							}
						}
					}
				}
			}
			aMaxDataBaseSearchNo++;
			String aDBSrchNodeName = MenuBundle.getValue("SEARCH_LBL")
					+ aMaxDataBaseSearchNo;
			// The name is registered under the new number here; saveDataBaseSearchResults later
			// reads it back with getProfileName.
			itsTopFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(aMaxNodeNo, aDBSrchNodeName);

		} catch (Exception theSQLEx) {
			theSQLEx.printStackTrace();
		}
		// If lastProfileNo itself throws, -1 is returned.
		return aMaxNodeNo;
	}

	/**
	 * This method is used to get the simlipid server url from the server info.
	 * 
	 * @return A string containing the simlipid server url.
	 */
	private String parseServerConfigFile() {
		try {
			// Any exception resets both cursors and yields null, which the search methods then
			// prefix to their servlet paths.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		} catch (Exception theException) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(
					Cursor.DEFAULT_CURSOR));
			theException.printStackTrace();
		}
		return null;
	}

	/**
	 * This method is used to save MS Data Search results.
	 * 
	 * @return A string containing the error message.
	 */
	public String saveMSDataSearchResults() throws Exception {
		// The MS search output file is read from the output folder and deleted at the end of both
		// the error path and the success path.
		String aOutputFilePath = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_SEARCH_OUTPUT_FILE");
		// The selected node's class decides which node gets its search type updated below.
		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) itsTopFrame
				.getProjectGUIPanel().getProjectTreePanel().getProjectTree()
				.getSelectionPath().getLastPathComponent();

		int aProfileNo = -1;
		List<Object> scanNumberInformationL = null;
		// The profile number is resolved the same way as in performMSDataSearch, so results land
		// on the profile that was searched; search value 5 reads it from the selected tree node.
		if(itsSearchValue == 5){
			aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode())
					.getProfileNumber();
		} else {
			scanNumberInformationL = getScanInformationForSearchFromScanTable();
			if(scanNumberInformationL == null){
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			}else {
				aProfileNo = (Integer)scanNumberInformationL.get(0);
			}			
		}

		// The parser gets the filtered per-peak lists left by the last MS search and uses them to
		// pair results with the peaks that were sent.
		MSDataSearchResultXMLParser aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
				itsIntensityList, itsRetentionTimeList, itsDriftTimeList,
				aProfileNo, itsLipidModule,itsIsotopeLevelList,itsPeakListNameList);
		aMSDataSearchResultXMLParser.parseMSSearchResults(new File(
				aOutputFilePath));

		// On a parse error, the node and the stored profile are marked -2 unless the profile's
		// stored search type is already 1, so an earlier MS result state is kept. The error
		// message is then returned to the caller.
		if (aMSDataSearchResultXMLParser.getErrorMsg().length() > 0) {
			File aErrorOutputFile = new File(aOutputFilePath);
			if (aErrorOutputFile != null) {
				aErrorOutputFile.delete();
			}
			if(aNode instanceof ProfileTreeNode || scanNumberInformationL != null){
				if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							getProfileSearchType(aProfileNo) != 1){
					ProfileTreeNode aProfileTreeNode = null;
					if(scanNumberInformationL == null){
						aProfileTreeNode = (ProfileTreeNode)aNode;
					}else {
						aProfileTreeNode = (ProfileTreeNode)scanNumberInformationL.get(1);
					}
					aProfileTreeNode.setSearchType(-2);
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							updateMSProfileInfoSearchType(aProfileNo, -2);
				}
			}else if(aNode instanceof LCMSDataAnalysisTreeNode){
				if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
						getProfileSearchType(aProfileNo) != 1){
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode)aNode);
				aLCMSDataAnalysisTreeNode.setSearchType(-2);
				((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
						updateMSProfileInfoSearchType(aProfileNo, -2);
				}
			}
			return aMSDataSearchResultXMLParser.getErrorMsg();
		}

		List aMSDataSearchResultsList = aMSDataSearchResultXMLParser
				.getMSDataSearchResultsList();

		Map aLipidInfoMap = aMSDataSearchResultXMLParser.getLipidInfoMap();

		// Zeros are inserted at the noise indices in ascending order, so each lands at its
		// original position. For five peaks with hits 4 and 2 for peaks 1 and 3, the list goes
		// [4,2] → [0,4,2] → [0,4,0,2] → [0,4,0,2,0].
		itsNoOfHitsList = aMSDataSearchResultXMLParser.getNoOfHitsList();
		for (int i = 0; i < itsNoiseMByZIndexList.size(); i++) {
			itsNoOfHitsList.add(new Integer(itsNoiseMByZIndexList.get(i)
					.toString()), 0);
		}

		ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule())
				.getProfileDetailsObject(aProfileNo);
		// The full-length hit list is stored back into the profile details.
		aProfileDetails.setNumberOfHitsList(itsNoOfHitsList);
		((MSProfileModule) itsTopFrame.getProfileManager()
				.getProfileModule()).updateProfileDetailsObject(
				aProfileNo, aProfileDetails);

		String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager()
				.getProfileModule()).getFileType(aProfileNo);

		// Search value 5 stores results together with the noise list and profile details. It also
		// flags the parent's new MS search column and deletes the parent's peak-list search
		// results, which are rebuilt below.
		itsLipidModule.addMSDataSearchParam(aProfileNo,
				itsMSDataSearchParameters);
		int aParentProfileNo = -1;
		if(itsSearchValue == 5){
			itsLipidModule.addLCMSDataAnalysisMSSearchResults(aMSDataSearchResultsList, aProfileNo, 
					aLipidInfoMap, itsMSDataSearchParameters, itsNoiseMByZIndexList,aProfileDetails);
			
			aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, true);
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
		}else {
			itsLipidModule.addMSDataSearchResults(aMSDataSearchResultsList,
					aProfileNo, aLipidInfoMap, itsMSDataSearchParameters);
		}

		// Only a first search moves the stored search type to 1; later searches keep whatever type
		// the profile already has.
		if (isSearchPerformedForFirstTime) {
			((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).updateMSProfileInfoSearchType(
					aProfileNo, 1);
		}
		
		((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aProfileNo);

		List aLipidInfoList = aMSDataSearchResultXMLParser.getLipidInfoList();
		List aToBeDelLipidNoList = aMSDataSearchResultXMLParser
				.getToBeDeletedLipidNoList();
		// Lipid numbers the parser lists for deletion are removed from the lipid, bond, charge and
		// molecule data before the parsed lipid information is added.
		if (aToBeDelLipidNoList.size() > 0) {
			itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
		}
		itsLipidModule.addLipidInformation(aLipidInfoList);
		
		// For search value 5, the parent's hit counts are refreshed, its new-search flag is
		// cleared, and its peak-list search results are rebuilt only when the prepared vector has
		// rows.
		if(itsSearchValue == 5){
			itsTopFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(aParentProfileNo);
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo, false);
			
			Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager()
								.prepareDataVectorOfLCMSSearchResults(aParentProfileNo, 
										MenuBundle.getValue("LCMS_PEAK_LIST"));
			if(aDataVector.size() > 0){
				itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule()
				.addLCMSPeakListSearchResults(aParentProfileNo, aDataVector);
			}
		}
		
		// The frame models are refreshed. The results tab at index 1 gets its actions updated when
		// already shown, and is selected otherwise, except for a scan table search.
		TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);
		TopFrame.ACTIVE_FRAME.setIsMSSearchResultsModelUpdatedByManager(true);
		TopFrame.ACTIVE_FRAME.updateModel();
		TopFrame.ACTIVE_FRAME.updateMSProfileModel();
		if (TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex() == 1) {
			TopFrame.ACTIVE_FRAME.updateMSSearchResultsTabActions(aFileType);
		} else {
			if(scanNumberInformationL == null){
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
			}

	}

		File aOutputFile = new File(aOutputFilePath);
		
		// A scan table search updates the profile node from the scan list, notifies the tree model
		// and refreshes the scan panel's results with search type 1.
		if(scanNumberInformationL != null){
			ProfileTreeNode profileTreeNodeL = (ProfileTreeNode)scanNumberInformationL.get(1);
			profileTreeNodeL.setSearchType(1);
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
			.getProjectTreeModel().nodeChanged(profileTreeNodeL);
			TopFrame.ACTIVE_FRAME.getScanDataPanel()
					.getScanTable().getSelectedRow();
			TopFrame.ACTIVE_FRAME.getScanDataPanel()
					.getMultiPaneSpectrumPanel().getSearchResultsPanel()
					.updateModel(aProfileNo, 1);
		} else if (aNode instanceof ProfileTreeNode) {
			ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
			aProfileTreeNode.setSearchType(1);
		} else if (aNode instanceof LCMSDataAnalysisTreeNode){
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
			aLCMSDataAnalysisTreeNode.setSearchType(1);
		}
		// The output file is removed and the per-search peak lists are cleared, so a later save
		// cannot read lists from this search.
		if (aOutputFile != null) {
			aOutputFile.delete();
		}
		itsIntensityList = null;
		itsRetentionTimeList = null;
		itsDriftTimeList = null;
		itsNoiseMByZIndexList = null;
		aMSDataSearchResultXMLParser = null;
		aMSDataSearchResultsList = null;
		aLipidInfoMap = null;
		aProfileDetails = null;
		aLipidInfoList = null;
		aToBeDelLipidNoList = null;

		// An empty string signals success; the error branches return the parser's message instead.
		return new String("");
	}

	/**
	 * This method is used to save DataBase Search results.
	 * 
	 * @return A string containing the error message.
	 */
	public String saveDataBaseSearchResults() throws Exception {
		String aOutputFilePath = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR
				+ FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE");

		DataBaseSearchResultXMLParser aDataBaseSearchResultXMLParser = new DataBaseSearchResultXMLParser(
				itsLipidModule);
		aDataBaseSearchResultXMLParser.parse(new File(aOutputFilePath));

		// On a parse error, the output file is deleted and the message is returned before any node
		// or results change.
		if (aDataBaseSearchResultXMLParser.getErrorMsg().length() > 0) {
			File aErrorOutputFile = new File(aOutputFilePath);
			if (aErrorOutputFile != null) {
				aErrorOutputFile.delete();
			}
			return aDataBaseSearchResultXMLParser.getErrorMsg();
		}
		
		int aNodeNo = -1;
		// A new node gets a fresh number and name from getNewDataBaseSearchNodeNo. Otherwise, the
		// active frame's node is deleted and re-added under the same number and name, so its
		// results are replaced rather than added to.
		if(isNewDataBaseNodeToBeCreated){
			aNodeNo = getNewDataBaseSearchNodeNo();
			itsLipidModule.addDatabaseSearchParam(aNodeNo, itsDataBaseSearchParameters);
		}else {
			DataBaseSearchTreeNode aDatabaseSearchTreeNode = null;
			if (TopFrame.ACTIVE_FRAME != null) {
				aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
			}
			aNodeNo = aDatabaseSearchTreeNode.getDataBaseSearchNumber();
			String aDBSearchNodeName = aDatabaseSearchTreeNode.getDataBaseSearchName();
			// Delete old search node.
			itsTopFrame.getProfileManager().getProfileModule().deleteDataBaseSearchNode(aNodeNo);
			
			itsTopFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(aNodeNo,aDBSearchNodeName);
			itsLipidModule.addDatabaseSearchParam(aNodeNo, itsDataBaseSearchParameters);
			
		}

		List aDataBaseSearchResultsList = aDataBaseSearchResultXMLParser
				.getDataBaseSearchResultsList();
		
		itsLipidModule.addDataBaseSearchResults(aDataBaseSearchResultsList, aNodeNo);
		((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aNodeNo);

		List aLipidInfoList = aDataBaseSearchResultXMLParser.getLipidInfoList();
		List aToBeDelLipidNoList = aDataBaseSearchResultXMLParser
				.getToBeDelLipidNoList();
		// Lipid numbers listed by the parser are removed from the lipid, bond, charge and molecule
		// data before the parsed lipid information is added.
		if (aToBeDelLipidNoList.size() > 0) {
			itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
		}
		itsLipidModule.addLipidInformation(aLipidInfoList);
		
		// A new node is added to the project tree under the name registered for its number; an
		// overwritten node only needs the model refresh.
		if(isNewDataBaseNodeToBeCreated){
			String aDBSrchNodeName = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getProfileName(aNodeNo);
			Vector aNodeVector = new Vector();
			DataBaseSearchTreeNode aDBSearchNode = new DataBaseSearchTreeNode(
					aNodeNo, aDBSrchNodeName);
			aNodeVector.add(aDBSearchNode);
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.loadDataBaseSearchResults(aNodeVector, 1);
		}else {
			TopFrame.ACTIVE_FRAME.updateModel();
		}

		File aOutputFile = new File(aOutputFilePath);
		if (aOutputFile != null) {
			aOutputFile.delete();
		}
		aDataBaseSearchResultXMLParser = null;
		aDataBaseSearchResultsList = null;
		aLipidInfoList = null;
		aToBeDelLipidNoList = null;
		
		return new String("");
	}

	/**
	 * This method is used to save MSMS Data Search results.
	 * 
	 * @return A string containing the error message.
	 */

	public String saveMSMSDataSearchResults() throws Exception {
		String aOutputFilePath = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR
				+ FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE");
		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) itsTopFrame
				.getProjectGUIPanel().getProjectTreePanel().getProjectTree()
				.getSelectionPath().getLastPathComponent();
		int aProfileNo = 0;
		int aNodeType = 0;
		List<Object> scanNumberInformationL = null;
		
		// Search value 6 uses node type 2 and the LCMS node's profile; other values use node type
		// 1 with the scan table profile or the profile tree profile. The node type is passed to
		// addMSMSDataSearchResults.
		if (itsSearchValue == 6) {
			aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
			aNodeType = 2;
		} else {
			scanNumberInformationL = getScanInformationForSearchFromScanTable();
			if(scanNumberInformationL == null){
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			}else {
				aProfileNo = (Integer)scanNumberInformationL.get(0);
			}			
			aNodeType = 1;
		}

		MSMSDataSearchResultXMLParser aMSMSDataSearchResultXMLParser = new MSMSDataSearchResultXMLParser(
				itsLipidModule, itsMSMSDataSearchParameters);
		aMSMSDataSearchResultXMLParser.parse(new File(aOutputFilePath));
		// The stored search type is read before the error branch, which sets -2 only when the
		// profile was not already at 2, so an earlier MS/MS result state is kept.
		int aPreviousSearchType = ((MSProfileModule) itsTopFrame.getProfileManager()
				.getProfileModule()).getProfileSearchType(aProfileNo);
		if (aMSMSDataSearchResultXMLParser.getErrorMsg().length() > 0) {
			File aErrorOutputFile = new File(aOutputFilePath);
			if (aErrorOutputFile != null) {
				aErrorOutputFile.delete();
			}
			if(scanNumberInformationL != null){
				ProfileTreeNode profileTreeNodeL = null;
				profileTreeNodeL = (ProfileTreeNode)scanNumberInformationL.get(1);
				if(aPreviousSearchType != 2){
					profileTreeNodeL.setSearchType(-2);
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
					updateMSProfileInfoSearchType(aProfileNo, -2);
				}
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel().nodeChanged(profileTreeNodeL);
			}else if (aNode instanceof ProfileTreeNode) {
				ProfileTreeNode aProfileTreeNode = null;
				aProfileTreeNode = (ProfileTreeNode) aNode;
				if(aPreviousSearchType != 2){
					aProfileTreeNode.setSearchType(-2);
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.updateMSProfileInfoSearchType(aProfileNo, -2);
				}
			} else if (aNode instanceof LCMSDataAnalysisTreeNode){
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
				if(aPreviousSearchType != 2){
					aLCMSDataAnalysisTreeNode.setSearchType(-2);
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.updateMSProfileInfoSearchType(aProfileNo, -2);
				}
			}

			return aMSMSDataSearchResultXMLParser.getErrorMsg();
		}

		List aMSMSDataSearchResultsList = aMSMSDataSearchResultXMLParser
				.getMSMSDataSearchResultsList();

		// Parameters and results are stored under the searched profile before any node or model
		// refresh.
		itsLipidModule.addMSMSDataSearchParam(aProfileNo,
				itsMSMSDataSearchParameters);
		itsLipidModule.addMSMSDataSearchResults(aProfileNo,
				aMSMSDataSearchResultsList, aNodeType);
		
		// For search value 6, each child of the selected node's parent profile contributes its
		// highest-scoring row keyed by SUM_RI, and its results are reset to default. The child
		// with the largest SUM_RI then gets that lipid marked selected. With child 10 at 0.8 for
		// lipid 55 and child 11 at 0.9 for lipid 60, lipid 60 of child 11 is selected; equal
		// scores keep only the later child.
		if (itsSearchValue == 6){
			boolean 
			isSelected = true,
			isDefaultValue = false;
			int aCidProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel()
								.getProjectTreePanel()
								.getSelectedNode().getParent()).getProfileNumber();
			List aCIDMsmsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
					   					 .getChildProfileNoList(aCidProfileNo);
			int aChildProfileNo = -1;
			Map<Double, Map<Integer, Integer>> aMAP = new HashMap<Double, Map<Integer,Integer>>();			
			// A database error while picking the best child is printed and does not stop the rest
			// of the save.
			try {
				for (int i = 0; i < aCIDMsmsProfileNoList.size(); i++) {
					aChildProfileNo =(Integer) aCIDMsmsProfileNoList.get(i);
					ResultSet resultSetL = itsLipidModule.getHighestScoreMSMSResultsRow(aChildProfileNo);
					if (resultSetL != null && resultSetL.next()) {
						Map<Integer, Integer> dataMapL = new HashMap<Integer, Integer>();
						dataMapL.put(aChildProfileNo,resultSetL.getInt("LIPIDNO"));
						aMAP.put(resultSetL.getDouble("SUM_RI"),dataMapL);
						itsLipidModule.updateAllToDefaultMSMSSearchResult(aChildProfileNo, isDefaultValue, isSelected);	
					}
				}
				// The highest score is selected only when at least one child has results.
				if (!aMAP.isEmpty()) {
				double aMaxScore = Collections.max(aMAP.keySet());
				Map<Integer, Integer> aCheckMap = aMAP.get(aMaxScore);
				int aLipidNo = 0;
				for(int aKeyProfileNo : aCheckMap.keySet()){ 
					aChildProfileNo = aKeyProfileNo;
					aLipidNo = aCheckMap.get(aChildProfileNo);
				}
				itsLipidModule.updateSelectedMSMSSearchResult(aChildProfileNo, 1, aLipidNo, isSelected);
				}
			} catch (SQLException theException) {
				theException.printStackTrace();
			}
			//Deleting Old PeakList Search Result since a new MSMS Search has been done.
			//So the PeakList needs to be searched again.
			
			int aMSParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
										.getParentProfileNo(aProfileNo);
			// The peak list profile is two parent steps above the searched profile, and its search
			// results are the ones deleted.
			int aParentPeakListProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
											.getParentProfileNo(aMSParentProfileNo);
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentPeakListProfileNo);
		} 
		List aMatchedMZIntensityInfoList = aMSMSDataSearchResultXMLParser
				.getHTPMatchedMZIntensityList();

		// Matched m/z and intensity data are stored through the HTP module only when the parser
		// produced some.
		if (aMatchedMZIntensityInfoList != null
				&& aMatchedMZIntensityInfoList.size() > 0) {
			itsTopFrame.getHTPManager().getHTPModule()
					.addMSMSHTPMatchedMZIntensityData(aProfileNo,
							aMatchedMZIntensityInfoList);
		}

		// Only a first MS/MS search moves the stored search type to 2.
		if (isSearchPerformedForFirstTime) {
			((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).updateMSProfileInfoSearchType(
					aProfileNo, 2);
		}
		
		((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aProfileNo);

		List aLipidInfoList = aMSMSDataSearchResultXMLParser
				.getLipidInfoList();
		List aToBeDelLipidNoList = aMSMSDataSearchResultXMLParser
				.getToBeDelLipidNoList();
		// MS/MS saves also delete fragment and SP fragment information for the listed lipid
		// numbers, besides lipid, bond, charge and molecule data.
		if (aToBeDelLipidNoList.size() > 0) {
			itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
			itsTopFrame.getFragmentManager().getFragmentModule()
					.deleteFragmentsInformation(aToBeDelLipidNoList);
			itsTopFrame.getFragmentManager().getFragmentModule()
					.deleteSPFragmentsInformation(aToBeDelLipidNoList);
		}
		
		itsLipidModule.addLipidInformation(aLipidInfoList);
		
		// A tree-driven search switches to the results tab at index 1; a scan table search leaves
		// the tab alone.
		if(scanNumberInformationL == null){
			TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
			TopFrame.ACTIVE_FRAME.updateModel();
	}
	
		// For a scan table search, the profile is renamed through the profile manager using its
		// ProfileData fields and its node becomes the one notified below. The scan panel's results
		// are refreshed with search type 2.
		if(scanNumberInformationL != null){
			if((ProfileTreeNode)scanNumberInformationL.get(1) != null){
				boolean isHtpSearchL = false;
				ProfileTreeNode profileTreeNodeL = (ProfileTreeNode)scanNumberInformationL.get(1);
				ProfileData profileDataL = (ProfileData)scanNumberInformationL.get(3);
				String newProfileNameL = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName
						(profileDataL.getProfileNo(), profileDataL.getProfileName(), profileDataL.getParentName()
								, profileDataL.getProfile_Type(), profileDataL.getParent_profileno(), profileDataL.getFile_no(), isHtpSearchL);
				profileTreeNodeL.setProfileName(newProfileNameL);
				profileTreeNodeL.setSearchType(2);
				aNode = profileTreeNodeL;
			}
			TopFrame.ACTIVE_FRAME.getScanDataPanel()
					.getMultiPaneSpectrumPanel().getSearchResultsPanel()
					.updateModel(aProfileNo, 2);
		} else if (aNode instanceof ProfileTreeNode && scanNumberInformationL == null) {
			ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
			boolean isHTPSearch = false;
			String aNewProfileName = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName
					(aProfileTreeNode.getProfileNumber(), aProfileTreeNode.getProfileName(), 
							aProfileTreeNode.getParentName(), aProfileTreeNode.getProfileType(), 
							aProfileTreeNode.getParentProfileNo(),aProfileTreeNode.getFileNo(),isHTPSearch);
			aProfileTreeNode.setProfileName(aNewProfileName);
			aProfileTreeNode.setSearchType(2);
			TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
		} else if(aNode instanceof LCMSDataAnalysisTreeNode){
			// An LCMS node is renamed with profile type 17 and file number -1 passed to the
			// profile manager, and the title follows the new name.
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
			boolean isHTPSearch = false;
			String aNewProfileName = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName
					(aLCMSDataAnalysisTreeNode.getProfileNumber(), aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 
							aLCMSDataAnalysisTreeNode.getParentName(), 17, 
							aLCMSDataAnalysisTreeNode.getParentProfileNo(),-1,isHTPSearch);
			aLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeName(aNewProfileName);
			aLCMSDataAnalysisTreeNode.setSearchType(2);
			TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
		}
		

		// The tree model is notified so the renamed node and its new search type are repainted.
		itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
		.getProjectTreeModel().nodeChanged(aNode);

		File aOutputFile = new File(aOutputFilePath);
		if (aOutputFile != null) {
			aOutputFile.delete();
		}
		aMSMSDataSearchResultXMLParser = null;
		aMSMSDataSearchResultsList = null;
		aLipidInfoList = null;
		aToBeDelLipidNoList = null;
		return new String("");
	}

	/**
	 * This method is used to get the lipid module.
	 * 
	 * @return LipidModule
	 */
	public LipidModule getLipidModule() {
		return itsLipidModule;
	}

	/**
	 * This method is used to set the search value depending on the context.
	 * 
	 * @param theSearchValue
	 *            the search context value.
	 */
	public void setSearchValue(int theSearchValue) {
		// Must be called before performSearch and again before the matching save, since both read
		// this value to pick the search and the profile.
		itsSearchValue = theSearchValue;
	}

	/**
	 * This method is used to add template for MS search.
	 * 
	 * @return boolean
	 */
	public boolean addMSSearchTemplate() {
		boolean aIsSuccess = false;
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		// The shared MS parameters are reset for the template dialog; the next MS search reloads
		// them for its profile anyway.
		itsMSDataSearchParameters = new MsSearchParameters();

		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
				+ FileBundle.getValue("TEMPLATES_FOLDER");
		String aMSSearchFolderPath = aTemplateFolderPath + FILE_SEPARATOR
				+ FileBundle.getValue("MSSEARCH_FOLDER");
		File aMSSearchFile = new File(aMSSearchFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aMSSearchFile);

		AddTemplateMSDataSearchDlg aMSDataSearchDlg = new AddTemplateMSDataSearchDlg(
				itsTopFrame, aHelpFileName, aLipidParamXMLParser,
				itsMSDataSearchParameters, aTemplateNamesList, true, 
				MenuBundle.getValue("MS_SRCH_PARAM_TEMPLATE"));
		int aOption = aMSDataSearchDlg.showDlg();
		if (aOption == 0) {
			// The folder is created only after accept, and an existing template with the same name
			// is deleted before the new one is written, so a same-named template is replaced.
			if (!aMSSearchFile.exists()) {
				aMSSearchFile.mkdirs();
			}
			aMSDataSearchDlg.dispose();
			itsMSDataSearchParameters = aMSDataSearchDlg.getSearchParams();

			String aTemplateFilePath = aMSSearchFile.getAbsolutePath()
					+ FILE_SEPARATOR + aMSDataSearchDlg.getTemplateName()
					+ MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);
			if (aTemplateFile.exists()) {
				aTemplateFile.delete();
			}
			aIsSuccess = writeObjectToFile(itsMSDataSearchParameters,
					aTemplateFilePath);
			// True is returned only when serialization succeeded; a cancelled dialog or a failed
			// write returns false.
			if (aIsSuccess) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		return aIsSuccess;
	}

	/**
	 * This method is used to edit template for ms search.
	 * 
	 * @return int
	 */
	public int removeAndEditMSSearchTemplate() {
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR
				+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("MSSEARCH_FOLDER");
		File aMSSearchFolder = new File(aMSSearchFolderPath);
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);

		// The dialog works on the MS search template folder; the number of files left after it
		// closes is returned.
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(
				itsTopFrame, aHelpFileName, aMSSearchFolder,
				1,
				aLipidParamXMLParser);
		aRemoveAndEditTemplateDlg.showDlg();

		return (Utility.getFileNamesList(aMSSearchFolder).size());
	}

	/**
	 * This method is used to add template for MSMS search.
	 * 
	 * @return boolean
	 */
	public boolean addMSMSSearchTemplate() {
		boolean aIsSuccess = false;

		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		// The shared MS/MS parameters are reset for the template dialog; the next MS/MS search
		// reloads them for its profile anyway.
		itsMSMSDataSearchParameters = new MsmsSearchParameters();

		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
				+ FileBundle.getValue("TEMPLATES_FOLDER");
		String aMSMSSearchFolderPath = aTemplateFolderPath + FILE_SEPARATOR
				+ FileBundle.getValue("MSMSSEARCH_FOLDER");
		File aMSMSSearchFile = new File(aMSMSSearchFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aMSMSSearchFile);

		AddTemplateMSMSDataSearchDlg aMSMSDataSearchDlg = new AddTemplateMSMSDataSearchDlg(
				itsTopFrame, aHelpFileName, aLipidParamXMLParser,
				itsMSMSDataSearchParameters, aTemplateNamesList, true, 
				MenuBundle.getValue("MSMS_SRCH_PARAM_TEMPLATE"));
		int aOption = aMSMSDataSearchDlg.showDlg();
		if (aOption == 0) {
			// The folder is created only after accept, and an existing template with the same name
			// is deleted before the new one is written, so a same-named template is replaced.
			if (!aMSMSSearchFile.exists()) {
				aMSMSSearchFile.mkdirs();
			}
			aMSMSDataSearchDlg.dispose();
			itsMSMSDataSearchParameters = aMSMSDataSearchDlg
					.getMSMSDataSearchParameters();
			String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath()
					+ FILE_SEPARATOR + aMSMSDataSearchDlg.getTemplateName()
					+ MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);
			if (aTemplateFile.exists()) {
				aTemplateFile.delete();
			}
			aIsSuccess = writeObjectToFile(itsMSMSDataSearchParameters,
					aTemplateFilePath);
			if (aIsSuccess) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		return aIsSuccess;
	}

	/**
	 * This method is used to edit template for msms search.
	 * 
	 * @return int
	 */
	public int removeAndEditMSMSSearchTemplate() {
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		String aMSMSSearchFolderPath = USER_DIR + FILE_SEPARATOR
				+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("MSMSSEARCH_FOLDER");
		File aMSMSSearchFolder = new File(aMSMSSearchFolderPath);
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
				+ FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);

		// Same flow as removeAndEditMSSearchTemplate but on the MS/MS template folder; the
		// remaining file count is returned.
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(
				itsTopFrame, aHelpFileName, aMSMSSearchFolder,
				3,
				aLipidParamXMLParser);
		aRemoveAndEditTemplateDlg.showDlg();

		return (Utility.getFileNamesList(aMSMSSearchFolder).size());
	}

	/**
	 * This method is used to export MS Highlighted search results.
	 */
	public void exportMSDataHighlightedSearchResults() {
		String aExportMSDataHighlightedResultsFilePath = getExportMSDataHighlightedResultsFilePath();
		
		int aProfileNo = 0;
		// The profile comes from an LCMS node, else the active profile node, else the scan panel
		// selection; with none of these it stays 0.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
			aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getProfileNumber();
		}else {
			if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			}else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null){
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
			}
		}
		
		SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
				itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), 
				MSGBundle.getValue("LAUNCHING_EXPORT_SELECTED_RESULTS_DLG_MSG"));
		ExportMSDataHighlightedResultsDlgPrgBarClass aDlgPrgBarClass = 
			new ExportMSDataHighlightedResultsDlgPrgBarClass(
					aSLPrgBarDlg,aProfileNo,aExportMSDataHighlightedResultsFilePath);
		
		// The worker loads the result vector and builds the export dialog while the progress
		// dialog is shown here.
		Thread aProcessThread = new Thread(aDlgPrgBarClass);
		aProcessThread.start();
		aSLPrgBarDlg.disableStopOrCloseButton();
		aSLPrgBarDlg.showSLProgressBarDlg();
		
		
		ExportMSDataHighlightedResultsDlg aExportMSDataHighlightedResultsDlg = 
			aDlgPrgBarClass.getExportMSDataHighlightedResultsDlg();
		
		// A null dialog at this point means the worker did not build one, and nothing is exported.
		if(aExportMSDataHighlightedResultsDlg != null){
			int aOption = aExportMSDataHighlightedResultsDlg.showDlg();

			String aExportFilePath = null;	
				if (aOption == 0) {
					ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = 
						aExportMSDataHighlightedResultsDlg.getExportHighlightedResultsParam();
					List aSelRowList = aExportMSDataHighlightedResultsDlg.getSelRowList();
					aExportFilePath = aExportMSDataHighlightedResultsDlg.getExportFilePath();
					// XLS and CSV exports go to the export manager with the selected rows and a
					// lipid info map. Any other extension goes to the report manager with the
					// dialog table's full data vector.
					if (aExportMSDataHighlightedResultsDlg.getFileExtension()
							.equals(MenuBundle.getValue("XLS_EXTENSION")) ||
							aExportMSDataHighlightedResultsDlg.getFileExtension()
							.equals(MenuBundle.getValue("DOT_CSV"))) {
						Map aLipidNoExportLipidInfoMap = itsLipidModule
						.getLipidNoExportLipidInfoMap(aExportMSDataHighlightedResultsDlg
								.getSelLipidNoList(),
								aExportMSDataHighlightedResultsParam, 1);
						itsTopFrame
						.getExportManager()
						.exportMSDataHighlightedSearchResults(
								aExportMSDataHighlightedResultsParam, 
								aProfileNo, 
								aDlgPrgBarClass.getResultVector(),
								aSelRowList, 
								aExportMSDataHighlightedResultsFilePath, 
								aExportFilePath,
								aDlgPrgBarClass.getIsRetentionDriftTimeAvailable(),
								aLipidNoExportLipidInfoMap);
					}else {
						Vector aDataVector = ((PDefaultTableModel) aExportMSDataHighlightedResultsDlg
								.getTable().getModel()).getDataVector();
						itsTopFrame.getGenerateReportManager()
								.exportMSDataHighlightedSearchResults(
										aExportMSDataHighlightedResultsParam,
										aProfileNo,
										aDlgPrgBarClass.getResultVector(),
										aDataVector,
										aExportMSDataHighlightedResultsFilePath,
										aExportFilePath,
										aDlgPrgBarClass.getIsRetentionDriftTimeAvailable());
					}
				}	
		}
	}

	/**
	 * Path of the serialized export settings file in the data files folder, read back by the
	 * worker to preset the export dialog.
	 */
	private String getExportMSDataHighlightedResultsFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath + System.getProperty("file.separator")
								+ MenuBundle.getValue("DATA_FILES_FOLDER")
								+ System.getProperty("file.separator")
								+ FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE");
		return aDataFilePath;
	}

	/**
	 * This method is used to set the selected M by Z for MS/MS Search.
	 * 
	 * @param theHighlightedMByZForMSMSSearch
	 *            the highlighted M by Z value.
	 */
	public void setHighlightedMByZForMSMSSearch(
			float theHighlightedMByZForMSMSSearch) {
		// The value stays set across searches until replaced, and 0 clears it.
		itsHighlightedMByZForMSMSSearch = theHighlightedMByZForMSMSSearch;
	}

	/**
	 * This method is used to read the contents of a file and return an object.
	 */
	private Object readObjectFromFile(String theFilePath) {
		// Any failure, including a missing file, yields null, so the export dialog then gets no
		// saved settings.
		try {
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(
					theFilePath));
			return aIn.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This method is used to write an object to the given file.
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath) {
		// Java serialization writes the object; any failure is printed and reported as false.
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * This method is used to get No of hits list.
	 * 
	 * @return List
	 */
	public List getNoOfHitsList() {
		// Null until the first MS save has run.
		return itsNoOfHitsList;
	}

	/**
	 * Left empty; searches are started through performSearch instead.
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
	 * 
	 * This inner class is used to launch the Export MSData Highlighted
	 * Results Dlg with a progress bar.
	 */
	private class ExportMSDataHighlightedResultsDlgPrgBarClass implements 
																		Runnable{
		/**
		 * Filled by run on the worker thread and read by the outer method after the progress
		 * dialog returns.
		 */
		private SLProgressBarDlg itsSLProgressBarDlg;
		private ExportMSDataHighlightedResultsDlg itsExportMSDataHighlightedResultsDlg;
		private int itsProfileNo;
		private Vector itsResultVector;
		private String itsExportMSDataHighlightedResultsFilePath;
		
		private boolean isRetentionDriftTimeAvailable = false;
		
		public ExportMSDataHighlightedResultsDlgPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, 
				int theProfileNo,
				String theExportMSDataHighlightedResultsFilePath){
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNo = theProfileNo;
			itsExportMSDataHighlightedResultsFilePath = theExportMSDataHighlightedResultsFilePath;
		} 
		
		/**
		 * The highlighted m/z comes from the LCMS results panel, the MS results panel or the scan
		 * spectrum, matching how the outer method chose the profile.
		 */
		public void run(){
			float aHighlightedMByZ = 0f;
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
				aHighlightedMByZ = TopFrame.ACTIVE_FRAME
									.getLCMSDataAnalysisMSSearchResultsPanel()
									.getHighlightedMByZ();
			}else {
				if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
					aHighlightedMByZ = TopFrame.ACTIVE_FRAME
										.getMSDataSearchResultsPanel()
										.getHighlightedMByZ();
				}else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null){
					aHighlightedMByZ = TopFrame.ACTIVE_FRAME.getScanDataPanel().
													getMultiPaneSpectrumPanel()
													.getSelectedMZValue();
				}
			}
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(itsProfileNo);
			String aFileType = aProfileTypeInfoList.get(1).toString().trim();
			
			itsResultVector = 
				itsTopFrame.getLipidManager().getLipidModule()
				.getMSDataHighlightedSearchResultDataVectorForExport(itsProfileNo,aHighlightedMByZ,aFileType);
			// Retention and drift time columns are enabled only for type 4 profiles of the MSE
			// file type.
			if(((Integer)aProfileTypeInfoList.get(0)).intValue() == 4 && 
					aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				isRetentionDriftTimeAvailable = true;
			}
			
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
				// LCMS selections differ only in the help file given to the export dialog.
				itsExportMSDataHighlightedResultsDlg = 
					new ExportMSDataHighlightedResultsDlg(
							itsTopFrame, 
							itsResultVector,
							(ExportMSDataHighlightedResultsParam) readObjectFromFile(itsExportMSDataHighlightedResultsFilePath),
							FileBundle.getValue("LCMS_EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"),
							isRetentionDriftTimeAvailable);
			} else {
				itsExportMSDataHighlightedResultsDlg = 
					new ExportMSDataHighlightedResultsDlg(
							itsTopFrame, 
							itsResultVector,
							(ExportMSDataHighlightedResultsParam) readObjectFromFile(itsExportMSDataHighlightedResultsFilePath),
							FileBundle.getValue("EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"),
							isRetentionDriftTimeAvailable);
			}
			// The progress dialog switches to finished with a close button, and disposes itself
			// when its check box is selected.
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
			}
		}
		
		private ExportMSDataHighlightedResultsDlg getExportMSDataHighlightedResultsDlg(){
			return itsExportMSDataHighlightedResultsDlg;
		}
		
		private Vector getResultVector(){
			return itsResultVector;
		}

		private boolean getIsRetentionDriftTimeAvailable(){
			return isRetentionDriftTimeAvailable;
		}
	}

	public List<Object> getScanInformationForSearchFromScanTable() {


		List<Object> scanInformationObjectL = null;
		// Returns null unless the selected node's parent is labelled MSDATASEARCH_NODE. A selected
		// profile node with no parent name also returns null at once, and TXT and T2D file types
		// are excluded.
		DefaultMutableTreeNode selNodeL = (DefaultMutableTreeNode) itsTopFrame
				.getProjectGUIPanel().getProjectTreePanel().getProjectTree()
				.getLastSelectedPathComponent();
		List profileTypeInfoListL = null;
		String fileTypeL = "";
	
		if(selNodeL instanceof ProfileTreeNode){
			int profileNumberL = ((ProfileTreeNode)selNodeL).getProfileNumber();
			ProfileData profileDataObjectL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNumberL);
			if(profileDataObjectL.getParentName() == null){
				return scanInformationObjectL;
			}
			profileTypeInfoListL = ((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).getProfileTypeInfoList(profileNumberL);
			fileTypeL = profileTypeInfoListL.get(1).toString().trim();
		}
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree()
				.getLastSelectedPathComponent() instanceof DefaultMutableTreeNode &&
				!fileTypeL.equals(MenuBundle.getValue("TXT_FILES")) && !fileTypeL.equals(MenuBundle.getValue("T2D_FILES"))) {
	
			DefaultMutableTreeNode defaultMutableTreeNodeL = (DefaultMutableTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel().getProjectTree()
					.getLastSelectedPathComponent();
			if (defaultMutableTreeNodeL != null
					&& defaultMutableTreeNodeL.getParent() != null) {
	
				String selectedNodeParentNameL = defaultMutableTreeNodeL
						.getParent().toString();
	
				if (selectedNodeParentNameL.equals(MenuBundle
						.getValue("MSDATASEARCH_NODE"))) {
					scanInformationObjectL = new ArrayList<Object>();
					// The profile number comes from column 10 of the selected scan table row. The
					// returned list holds that number, its tree node, its default parameters and
					// its ProfileData, in that order.
					int selectedRowL = TopFrame.ACTIVE_FRAME.getScanDataPanel()
							.getScanTable().getSelectedRow();
					int profileNoL = (Integer) TopFrame.ACTIVE_FRAME
							.getScanDataPanel().getScanTable().getModel()
							.getValueAt(selectedRowL, 10);
	
					ProfileParameters profileParametersObjectL = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getDefaultParameters(profileNoL);
					ProfileData profileDataObjectL = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getProfileData(profileNoL);
					ProfileTreeNode profileTreeNodeL = null;
					profileTreeNodeL = getProfileTreeNodeInformation(defaultMutableTreeNodeL, profileNoL);
	
					scanInformationObjectL.add(profileNoL);
					scanInformationObjectL.add(profileTreeNodeL);
					scanInformationObjectL.add(profileParametersObjectL);
					scanInformationObjectL.add(profileDataObjectL);
	
				}
			}
	
		
	}
		return scanInformationObjectL;
	}
	
	/* This method is used to find the child profile node with the given profile number; otherwise the last child visited is returned. */
	private ProfileTreeNode getProfileTreeNodeInformation(DefaultMutableTreeNode defaultMutableTreeParentNode,
			int profileNo) {
		// Walks the subtree in preorder, skipping the first element, which is the parent itself.
		// Every other node is cast to ProfileTreeNode, and the walk stops at the matching profile
		// number. With no match, the last node visited is returned, or null when there are no
		// children.
		Enumeration<DefaultMutableTreeNode> enumerationL = (Enumeration) defaultMutableTreeParentNode
				.preorderEnumeration();
	
		boolean isFirstIterationL = true;
		ProfileTreeNode profileTreeNodeL = null;
		while (enumerationL.hasMoreElements()) {
			DefaultMutableTreeNode defaultMutableTreeNodeL = enumerationL
					.nextElement();
			if (isFirstIterationL) {
				isFirstIterationL = false;
				continue;
			}
			profileTreeNodeL = (ProfileTreeNode) defaultMutableTreeNodeL;
			if (profileTreeNodeL.getProfileNumber() == profileNo) {
				break;
			}
		}
	
		return profileTreeNodeL;
	}
}
