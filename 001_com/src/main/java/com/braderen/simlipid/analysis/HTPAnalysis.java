/*
 * Runs one of two client-side exchanges with a lipid search server, and the value given at
 * construction picks which one. A search reads the checked profiles from the search dialog and
 * drops the rejected ones. It then writes a parameter file and one text file per profile into a
 * randomly named input folder and uploads them zipped, first the parameter file alone and then the
 * folder contents in chunks. Next it asks a start servlet to begin processing under the random
 * number the server returned, and stores the process id, per-profile details and search parameters
 * in the local database. A fetch posts a zipped request for a known random number, unpacks the
 * zipped reply, saves the results and reports the parsed-file count back to the server. Both paths
 * report only through shared fields (process flag, random number, error message, status, rejected
 * list), which callers read through the getters after performHTP returns.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.HTPTxtFileBuilder;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.HTPModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.HTPLipidSearchDlg;
import com.braderen.simlipid.utility.FileCompresser;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class is used for sending HTP search parameters to server. After getting the response it sends the feedback to server. It creates the txt
 * file for sending HTP search parameters and it also parses the txt file for getting the results.
 */
public class HTPAnalysis {
	/**
	 * Gives access to the profile, HTP and LCMS managers, whose modules do every database read and
	 * write in both paths.
	 */
	private TopFrame itsTopFrame;
	/**
	 * Endpoint for every chunk upload and for the fetch request; in fetch mode it is also the base
	 * of the feedback GET URL.
	 */
	private String itsURLStr = "";
	/**
	 * In search mode it is set to "-1" before the first upload and then replaced by each server
	 * reply. In fetch mode the constructor supplies it, and it names the output folder and the
	 * request and zip files. An empty string means a reply or an upload failed.
	 */
	private String itsRandomNoStr = "";
	/**
	 * Set only in fetch mode, from the "Status" response header; when that header is present no
	 * result zip is unpacked.
	 */
	private String itsStatus = "";

	/**
	 * Holds the text after "=" on a reply line that lacks the random-number label, or the generic
	 * OTHER_ERROR bundle message after an exception.
	 */
	private String itsErrorMsg = "";
	/**
	 * Maps profile number to the dialog's row vector. Only the search path assigns it, so
	 * getTotalCheckedProfileCount needs a search run first. Rejected profiles are removed from it
	 * before any file is written.
	 */
	private Map itsProfileNoDataVectorMap;

	/**
	 * Value=1 gives informations required to send searching details to server. Any other value gives informations required to get the result from
	 * the server.
	 */
	private int itsSearchOrFetchValue;

	/**
	 * This is used for identification of HTP search type.
	 */
	private int itsHTPSearchType;

	/**
	 * HTP process id for current HTP search.
	 */
	private int itsProcessID;

	/**
	 * List of profile numbers for which HTP search results to be fetched.
	 */
	private List itsProfileNoForHTPProcessIDList;

	/**
	 * List of checked profile which are eliminated during HTP search
	 */
	private List itsRejectedCEFProfileNoList = null;

	/**
	 * This variable is used for getProcessFlag Value.
	 */
	private boolean itsProcessFlag = true;

	/**
	 * Value is true on fetching and parsing of results is successful. or value of this flag is false.
	 */
	private boolean itsIsFetchingSuccessful = false;

	/**
	 * This variable is used to get the User directory.
	 */
	private final String USER_DIR = System.getProperty("user.dir");

	/**
	 * This variable is used to get the system dependent path separator character.
	 */
	private final String FILE_SEP = System.getProperty("file.separator");

	/**
	 * Supplies the checked profiles, selection counts, rejection lists, search parameters and ion
	 * options; only the search path reads it.
	 */
	private HTPLipidSearchDlg aHTPLipidSearchDlg;

	/**
	 * List of only selected lipid data base.
	 */
	private ArrayList<String> itsDataBaseNameList = null;

	/**
	 * URL of the final POST that starts server-side processing; its body is just the random number
	 * string.
	 */
	private String htpSearchProcessStartServlet = "";

	/**
	 * Forwarded unchanged to createParametersTxtFile for the parameter file.
	 */
	private boolean isPerformdSearchOnStoredMz = false;

	/**
	 * This constructor is used for HTPAnalysis constructor and instance of TopFrame,URL,aSearchOrFetchValue,HTPDlg is taken.
	 * 
	 */
	public HTPAnalysis(TopFrame theTopFrame, String theURLString, int theSearchOrFetchValue, HTPLipidSearchDlg theHTPLipidSearchDlg,
			int theHTPSearchType, ArrayList<String> theDataBaseNameList, String htpSearchProcessStartServlet, boolean isPerformdSearchOnStoredMz) {

		// Constructor for the search path. The random number stays "" and the profile list for
		// fetching stays null, so this instance is meant for theSearchOrFetchValue equal to 1.
		itsTopFrame = theTopFrame;
		itsURLStr = theURLString;
		itsSearchOrFetchValue = theSearchOrFetchValue;
		aHTPLipidSearchDlg = theHTPLipidSearchDlg;
		itsHTPSearchType = theHTPSearchType;
		itsDataBaseNameList = theDataBaseNameList;
		this.htpSearchProcessStartServlet = htpSearchProcessStartServlet;
		this.isPerformdSearchOnStoredMz = isPerformdSearchOnStoredMz;
	}

	/**
	 * This constructor is used for HTPAnalysis constructor and instance of TopFrame,URL string,random no number, profile numbers list for which
	 * results are to be fetched list , aSearchOrFetchValue is taken.
	 * 
	 */
	public HTPAnalysis(TopFrame theTopFrame, String theURLString, String theRandomNoStr, List theProfileNoForHTPProcessIDList,
			int theSearchOrFetchValue) {

		// Constructor for the fetch path. The dialog, search type, database list and start servlet
		// stay unset, which the search path would need, so this instance is meant for any value
		// other than 1.
		itsTopFrame = theTopFrame;
		itsURLStr = theURLString;
		itsProfileNoForHTPProcessIDList = theProfileNoForHTPProcessIDList;
		itsRandomNoStr = theRandomNoStr;
		itsSearchOrFetchValue = theSearchOrFetchValue;
	}

	/**
	 * This function invokes the HTP search process method or fetch HTP search results method according to the itsSearchOrFetchValue.
	 */
	public void performHTP() {
		// The value 1 selects the search path and any other value selects the fetch path. Each
		// path clears itsProcessFlag when it finishes normally, returns early or catches an
		// exception.
		if (itsSearchOrFetchValue == 1) {
			performHTPSearch();
		} else {
			fetchHTPSearchResults();
		}
	}

	/**
	 * This function perform HTP search.
	 */
	private void performHTPSearch() {
		OutputStream aOutputStream = null;
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		// These flags tell the catch block which streams and connections are still open; it closes
		// only those that are non-null and not flagged.
		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;

		try {
			// getting The Checked Profiles List and Search Parameters From HTP Dialog
			itsProfileNoDataVectorMap = aHTPLipidSearchDlg.getCheckedProfilesMap();

			// Both counts drop as rejected profiles are removed. A count that reaches zero means
			// its parameter set is never read from the dialog and stays null.
			int aSelectedMSProfilesCount = aHTPLipidSearchDlg.getNoOfMsProfilesSelectedCount();
			int aSelectedMSMSProfilesCount = aHTPLipidSearchDlg.getNoOfMsmsProfilesSelectedCount();

			// Profiles in this list and the next are removed from the checked map now. After the
			// start request they are recorded with MS level 1 and 2 respectively, and their stored
			// search parameters are deleted.
			List aRejectedMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForValueIntensityList();

			List aRejectedMSMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForPrecursorMzList();

			List aRejectedRTDTProfileNosList = null;

			// On the SLEE client, RT/DT rejections arrive as profile number to MS level. Each one
			// is removed from the checked map, and level 1 or 2 decrements the MS or MS/MS count.
			if (Utility.isSLEEClient()) {
				Map<Integer, Integer> aRejectedRTDTProfileNoMap = aHTPLipidSearchDlg.getRejectedRTDTProfileNoMSLevelMap();

				// The keys are copied to a list so the later process-id update and detail records
				// can take them. For non-SLEE clients this list stays null, and each later use
				// first tests isSLEEClient so the null is never read.
				aRejectedRTDTProfileNosList = new ArrayList<Integer>(aRejectedRTDTProfileNoMap.keySet());

				if (aRejectedRTDTProfileNosList.size() > 0) {

					for (int i = 0; i < aRejectedRTDTProfileNosList.size(); i++) {
						int aProfileNumber = (Integer) aRejectedRTDTProfileNosList.get(i);

						itsProfileNoDataVectorMap.remove(aProfileNumber);

						if (aRejectedRTDTProfileNoMap.get(aProfileNumber) == 1) {
							aSelectedMSProfilesCount--;
						}

						if (aRejectedRTDTProfileNoMap.get(aProfileNumber) == 2) {
							aSelectedMSMSProfilesCount--;
						}

					}
				}
			}

			// Each rejected MS or MS/MS profile still in the checked map reduces its count by one,
			// so a profile rejected on two lists is counted once. The counts decide below whether
			// search parameters and the lipid parameter file are loaded at all.
			if (aRejectedMSProfileNosList.size() > 0) {

				for (int i = 0; i < aRejectedMSProfileNosList.size(); i++) {

					if (itsProfileNoDataVectorMap.remove(aRejectedMSProfileNosList.get(i)) != null) {
						aSelectedMSProfilesCount--;
					}
				}
			}

			if (aRejectedMSMSProfileNosList.size() > 0) {

				for (int i = 0; i < aRejectedMSMSProfileNosList.size(); i++) {

					if (itsProfileNoDataVectorMap.remove(aRejectedMSMSProfileNosList.get(i)) != null) {
						aSelectedMSMSProfilesCount--;
					}
				}
			}

			MsSearchParameters aMSDataSearchParameters = null;

			// MS parameters are read from the dialog only when at least one MS profile is left;
			// otherwise the variable stays null.
			if (aSelectedMSProfilesCount > 0) {

				aMSDataSearchParameters = aHTPLipidSearchDlg.getMsDataSearchParameter();
			}

			MsmsSearchParameters aMSMSDataSearchParameters = null;

			if (aSelectedMSMSProfilesCount > 0) {
				aMSMSDataSearchParameters = aHTPLipidSearchDlg.getMsmsDataSearchParameter();
			}

			// A single builder writes every file of this search. The RT, DT and parameter-value
			// setters called on it inside the loop are not reset in this method between profiles.
			HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();

			// creating inputFolder for storing profile files
			double aRandomNo = Math.random();
			// Input files go under user directory / output folder / HTP input folder. A subfolder
			// named after a Math.random() value, such as "0.4172...", keeps each search's files
			// apart.
			String aInputFolderPath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP
					+ MenuBundle.getValue("HTPINPUT_FOLDER_NAME");
			String aRandomNoInputFolderPath = aInputFolderPath + FILE_SEP + aRandomNo;
			File aRandomNoFolder = new File(aRandomNoInputFolderPath);

			// mkdirs creates any missing parents, and its result is not checked.
			if (!aRandomNoFolder.exists()) {
				aRandomNoFolder.mkdirs();
			}

			// The parameter file is always written. The MS and MS/MS parameter files follow only
			// when their parameter objects were loaded.
			aHTPTxtFileBuilder.createParametersTxtFile(aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("PARAM_FILE"), itsDataBaseNameList,
					isPerformdSearchOnStoredMz);

			if (aMSDataSearchParameters != null) {
				aHTPTxtFileBuilder.createMsParametersTxtFile(aMSDataSearchParameters, aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("MSPARAM_FILE"));
			}

			// When true, the Agilent and LCMS MS/MS branches skip imported ion types and use the
			// dialog's polarity and adducts.
			boolean aIsCEFSpecifiedIonBasedSearch = false;

			if (aMSMSDataSearchParameters != null) {
				aHTPTxtFileBuilder.createMsMsParametersTxtFile(aMSMSDataSearchParameters, aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("MSMSPARAM_FILE"));

				aIsCEFSpecifiedIonBasedSearch = aMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch();
			}

			// The checked map is not changed inside the loop, so this iterator stays valid.
			Iterator aKeySetIterator = itsProfileNoDataVectorMap.keySet().iterator();

			// Per-profile MS/MS parameters in insertion order; they are handed, together with the
			// MS map, to addHTPSearchParam after the start request.
			Map aMSMSProfileNoSearchParamMap = new LinkedHashMap();

			// MS/MS profiles whose precursor m/z cell is blank get no file and no parameters, and
			// they are left out of the process-id update.
			List aPrecursorMZNotAvailableProfileNoList = new ArrayList();

			// Agilent CEF profiles ions
			List aPositiveIonList = null;
			List aNegativeIonList = null;
			ProfileDetailsData aProfileDetailsObj = null;
			Vector aDataVector = null;
			int aProfileNo = 0;
			int aMSLevel = -1;
			// Reset for every search. It collects MS-branch profiles that the builder flags as
			// rejected, and those are later stored with MS level 3.
			itsRejectedCEFProfileNoList = new ArrayList();

			// Holds details only for MS-branch profiles whose details contain at least one m/z.
			// They are stored with the process id after the start request.
			Map aProfileNoHTPProfileDetailsMap = new HashMap();
			HtpProfileDetailsData aHTPProfileDetails = null;

			String aFileType = "";
			String aFilePath = "";
			String aAgilentCEFProfilePolarity = "";
			String aAgilentCEFProfileAdduct = "";
			String aPolarityString = "";
			String aAdductString = "";
			ProfileParameters aDefaultParameter = null;
			LipidParamXMLParser aLipidParamXMLParser = null;
			boolean aIsAgilentHTPSearch = false;
			// Defaults to true. Only searches that are neither Agilent nor LCMS read the dialog's
			// choice, and while it is true the imported-ion branch for those searches is skipped.
			boolean aIsSpecifiedIonBasedSearchIgnoreImportedIon = true;

			boolean aIsLCMSHTPSearch = false;

			// The lipid parameter file supplies the positive and negative ion lists, which are
			// used to validate the bracketed ion names in profile data.
			if (aSelectedMSMSProfilesCount > 0) {
				aLipidParamXMLParser = new LipidParamXMLParser();
				aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEP + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));

				aPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
				aNegativeIonList = aLipidParamXMLParser.getNegativeIonList();

			}

			boolean isBrukerMgfFileL = false;
			Map<Integer, MsSearchParameters> msProfileNoSearchParamMapL = new LinkedHashMap<Integer, MsSearchParameters>();

			// Search type codes: 1 is Agilent CEF, 2 is MSE, 4 is LCMS (labelled with the CEF file
			// type), 6 is Bruker MGF, and any other value uses the generic label. The label is
			// passed to the builder, and the MSE label is compared again in the SLEE RT/DT step.
			if (itsHTPSearchType == 1) {
				aFileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
				aIsAgilentHTPSearch = true;
			} else if (itsHTPSearchType == 2) {
				aFileType = MenuBundle.getValue("MSE_FILE_FILTER_NAME");
			} else if (itsHTPSearchType == 4) {
				aIsLCMSHTPSearch = true;
				aFileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
			} else if (itsHTPSearchType == 6) {
				aFileType = MenuBundle.getValue("BRUKER_FILE_TYPE_MGF");
				isBrukerMgfFileL = true;
			}

			else {
				aFileType = MenuBundle.getValue("HTP_SEARCH_OTHER_FILES");
			}

			// The file is parsed here as well so that Bruker MGF searches have the ion lists even
			// without MS/MS profiles, because the Bruker MS branch reads them.
			if (aSelectedMSMSProfilesCount > 0 || isBrukerMgfFileL) {
				aLipidParamXMLParser = new LipidParamXMLParser();
				aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEP + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
						+ FileBundle.getValue("LIPID_PARAMS_FILE"));

				aPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
				aNegativeIonList = aLipidParamXMLParser.getNegativeIonList();
			}

			/**
			 * This field is used for creating profile parameter object Which is stored in the database.
			 */
			MsmsSearchParameters aMSMSDataSearchParam = null;

			String aPrecursorMZStr = "";
			String aChargeState = "";
			String aCEFMSMSIonType = "";
			String aOthersWatersIonType = "";
			String aPeaklistType = "";

			int aMSLevelOne = 1;
			int aMSLevelZero = 0;
			// Column positions in each dialog row vector: 3 is the MS level, 4 the precursor m/z
			// and 5 the ion species; the charge state column is chosen just below.
			int aHTPLipidSearchPrecursorMZColumnIndex = 4;
			int aHTPLipidSearchMSLevelColumnIndex = 3;
			int aPositivePolarity = 0;
			int aNegativePolarity = 1;
			int aHTPLipidSearchIonSpeciesColumnIndex = 5;
			String aPositivePolarityString = MenuBundle.getValue("POSITIVE");
			String aNegativePolarityString = MenuBundle.getValue("NEGATIVE");
			String aTxtExtention = MenuBundle.getValue("TXT_EXTENTION");
			int aHTPLipidSearchChargeStateColumnIndex;
			// The charge state sits in column 7 for Agilent searches and in column 8 for all other
			// types.
			if (aIsAgilentHTPSearch) {
				aHTPLipidSearchChargeStateColumnIndex = 7;
			} else {
				aHTPLipidSearchChargeStateColumnIndex = 8;

				if (!aIsLCMSHTPSearch) {
					aIsSpecifiedIonBasedSearchIgnoreImportedIon = aHTPLipidSearchDlg.getIsSearchSpecifiedIonIgnoringImportedIon();
				}
			}

			// Both modules are fetched once and reused for every profile in the loop.
			MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule();

			while (aKeySetIterator.hasNext()) {

				// The key is converted through toString, so both Integer and String keys parse
				// into the profile number.
				aProfileNo = new Integer(aKeySetIterator.next().toString());

				// The profile type stays 0 unless the SLEE client has RT or DT in use. The SLEE
				// step compares it with 4 and 15 to choose the RT/DT parameter values.
				int aProfileType = 0;

				String aRetentionTime = null;
				String aDriftTime = null;

				// RT or DT counts as in use when either the MS parameters (a non-zero type) or the
				// MS/MS parameters (a checked box) enable it. The profile's default parameters
				// then supply the RT and DT strings, and the first entry of its type info list
				// gives the profile type.
				if (Utility.isSLEEClient()) {
					boolean isRTChecked = false;
					boolean isDTChecked = false;

					if (aMSDataSearchParameters != null) {

						if (aMSDataSearchParameters.getRtParamType() != 0) {
							isRTChecked = true;
						}

						if (aMSDataSearchParameters.getDtParamType() != 0) {
							isDTChecked = true;
						}
					}

					if (aMSMSDataSearchParameters != null) {

						if (aMSMSDataSearchParameters.getIsRetentionTimeChecked()) {
							isRTChecked = true;
						}

						if (aMSMSDataSearchParameters.getIsDriftTimeChecked()) {
							isDTChecked = true;
						}
					}

					if (isRTChecked || isDTChecked) {

						aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);

						List aProfileTypeInfoList = aMSProfileModule.getProfileTypeInfoList(aProfileNo);

						aProfileType = Integer.parseInt(aProfileTypeInfoList.get(0).toString());

						if (isRTChecked) {
							aRetentionTime = aDefaultParameter.getRetentionTime();
						}

						if (isDTChecked) {
							aDriftTime = aDefaultParameter.getDriftTime();
						}
					}
				}

				aProfileDetailsObj = null;

				aDataVector = (Vector) itsProfileNoDataVectorMap.get(aProfileNo);
				// MS levels 0 and 1 take the MS branch below; any other level, such as 2, is
				// treated as MS/MS.
				aMSLevel = new Integer(aDataVector.get(aHTPLipidSearchMSLevelColumnIndex).toString());

				// Each profile's file is named with its profile number followed by the
				// TXT_EXTENTION bundle value, inside the random folder.
				aFilePath = aRandomNoInputFolderPath + FILE_SEP + aProfileNo + aTxtExtention;

				if (aMSLevel != aMSLevelOne && aMSLevel != aMSLevelZero) {
					/**
					 * MS/MS profiles
					 */
					aProfileDetailsObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);
					aPrecursorMZStr = aDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex).toString();
					aAgilentCEFProfilePolarity = "";
					aAgilentCEFProfileAdduct = "";
					aPolarityString = "";
					aAdductString = "";

					// A blank precursor skips the profile entirely: no parameters, no file and no
					// process-id link.
					if (aPrecursorMZStr.trim().length() == 0) {
						aPrecursorMZNotAvailableProfileNoList.add(aProfileNo);
					} else {
						// A non-numeric precursor throws NumberFormatException here, and the outer
						// catch then ends the whole search.
						float aPrecursorMZ = new Float(aDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex).toString());

						aChargeState = aDataVector.get(aHTPLipidSearchChargeStateColumnIndex).toString();

						// A fresh parameter object per profile copies the shared MS/MS settings,
						// and the branches below set its polarity and adducts.
						aMSMSDataSearchParam = new MsmsSearchParameters();

						aMSMSDataSearchParam.setPrecursorIonMzValue(aPrecursorMZ);
						aMSMSDataSearchParam.setPrecursorIonChargeState(aChargeState);
						aMSMSDataSearchParam.setCategoryClassSubClassMap(aMSMSDataSearchParameters.getCategoryClassSubClassMap());
						aMSMSDataSearchParam.setFilterLipidsParameters(aMSMSDataSearchParameters.getFilterLipidsParameters());
						aMSMSDataSearchParam.setIsMzLessThanEqualPrecursorMz(aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz());
						aMSMSDataSearchParam.setMsmsErrTolUnit(aMSMSDataSearchParameters.getMsmsErrTolUnit());
						aMSMSDataSearchParam.setMsmsErrTolValue(aMSMSDataSearchParameters.getMsmsErrTolValue());

						aMSMSDataSearchParam.setIsCcFragInFattyAcidChainOfGpGl(aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl());

						// For Agilent searches without specified-ion search, the ion type comes
						// from the profile's default parameters. Its text between the brackets is
						// checked against the positive list (ion mode 0) or the negative list (ion
						// mode 1), so "[M+H]+" would be looked up as "M+H". A match makes that
						// single ion the adduct list and sets the polarity; no match falls back to
						// the dialog's values. An ion mode other than 0 or 1 leaves polarity and
						// adducts unset.
						if (aIsAgilentHTPSearch && !aIsCEFSpecifiedIonBasedSearch) {
							aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);
							aCEFMSMSIonType = aDefaultParameter.getCefMsmsIonType();

							if (!aCEFMSMSIonType.equals("")) {
								List adductListL = null;

								if (aDefaultParameter.getIonMode() == 0) {

									// The ion type must contain "[" before "]"; otherwise
									// substring throws and the outer catch ends the whole search.
									if (aPositiveIonList.contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType
											.indexOf("]")))) {
										aMSMSDataSearchParam.setPolarity(aPositivePolarityString);

										adductListL = new ArrayList();
										adductListL.add(aCEFMSMSIonType);
										aMSMSDataSearchParam.setAdductList(adductListL);

										aAgilentCEFProfilePolarity = aPositivePolarityString;
										aAgilentCEFProfileAdduct = aCEFMSMSIonType;
									} else {
										aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
										aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
									}
								} else if (aDefaultParameter.getIonMode() == 1) {

									if (aNegativeIonList.contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType
											.indexOf("]")))) {
										aMSMSDataSearchParam.setPolarity(aNegativePolarityString);

										adductListL = new ArrayList();

										adductListL.add(aCEFMSMSIonType);

										aMSMSDataSearchParam.setAdductList(adductListL);

										aAgilentCEFProfilePolarity = aNegativePolarityString;
										aAgilentCEFProfileAdduct = aCEFMSMSIonType;
									} else {
										aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
										aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
									}
								}
							} else {
								aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
								aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
							}
						} else if (aIsLCMSHTPSearch && !aIsCEFSpecifiedIonBasedSearch) {

							// For LCMS the ion species comes from column 5. An empty value uses
							// the dialog's settings. A value whose bracketed name is in the
							// positive list becomes positive, and any other value becomes negative
							// without checking the negative list.
							aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();

							if (aOthersWatersIonType.equals("")) { // Ion type is not imported.

								aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
								aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
							} else {
								List adductListL = null;

								if (aPositiveIonList.contains(aOthersWatersIonType.substring(aOthersWatersIonType.indexOf("[") + 1, aOthersWatersIonType
										.indexOf("]")))) {
									aMSMSDataSearchParam.setPolarity(aPositivePolarityString);

									adductListL = new ArrayList();
									adductListL.add(aOthersWatersIonType);
									aMSMSDataSearchParam.setAdductList(adductListL);

									aAgilentCEFProfilePolarity = aPositivePolarityString;
									aAgilentCEFProfileAdduct = aOthersWatersIonType;
								} else {
									aMSMSDataSearchParam.setPolarity(aNegativePolarityString);

									adductListL = new ArrayList();
									adductListL.add(aOthersWatersIonType);
									aMSMSDataSearchParam.setAdductList(adductListL);

									aAgilentCEFProfilePolarity = aNegativePolarityString;
									aAgilentCEFProfileAdduct = aOthersWatersIonType;
								}
							}
						} else if (!aIsAgilentHTPSearch && !aIsSpecifiedIonBasedSearchIgnoreImportedIon) { // For not specified ion search of baseed and without ignoring the imported ion
							// The generic imported-ion path. Bruker MGF profiles check the list
							// that matches the profile's ion mode and fall back to the dialog on
							// no match. Other types go positive on a positive-list match and
							// negative otherwise, and they always keep the ion as the adduct
							// string.
							aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();
							aPolarityString = "";
							aAdductString = "";

							if (aOthersWatersIonType.length() == 0) {

								aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
								aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
							} else {
								List<String> adductListL = null;

								if (isBrukerMgfFileL) {
									aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);

									if (aDefaultParameter.getIonMode() == 0) { // Positive
										if (aPositiveIonList.contains(aOthersWatersIonType.substring(aOthersWatersIonType.indexOf('[') + 1, aOthersWatersIonType
												.indexOf(']')))) {
											aMSMSDataSearchParam.setPolarity(aPositivePolarityString);

											adductListL = new ArrayList<String>();
											adductListL.add(aOthersWatersIonType);
											aMSMSDataSearchParam.setAdductList(adductListL);

											aPolarityString = aPositivePolarityString;
											aAdductString = aOthersWatersIonType;

										} else {
											aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
											aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
										}
									} else { // Negative
										if (aNegativeIonList.contains(aOthersWatersIonType.substring(aOthersWatersIonType.indexOf('[') + 1, aOthersWatersIonType
												.indexOf(']')))) {
											aMSMSDataSearchParam.setPolarity(aNegativePolarityString);

											adductListL = new ArrayList<String>();
											adductListL.add(aOthersWatersIonType);
											aMSMSDataSearchParam.setAdductList(adductListL);

											aPolarityString = aNegativePolarityString;
											aAdductString = aOthersWatersIonType;

										} else {
											aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
											aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
										}
									}

								} else {

									if (aPositiveIonList.contains(aOthersWatersIonType.substring(aOthersWatersIonType.indexOf('[') + 1, aOthersWatersIonType
											.indexOf(']')))) {
										aMSMSDataSearchParam.setPolarity(aPositivePolarityString);
										adductListL = new ArrayList<String>();
										adductListL.add(aOthersWatersIonType);
										aMSMSDataSearchParam.setAdductList(adductListL);

										aPolarityString = aPositivePolarityString;

									} else {
										aMSMSDataSearchParam.setPolarity(aNegativePolarityString);
										adductListL = new ArrayList<String>();
										adductListL.add(aOthersWatersIonType);
										aMSMSDataSearchParam.setAdductList(adductListL);

										aPolarityString = aNegativePolarityString;
									}

									aAdductString = aOthersWatersIonType;
								}
							}
						} else { // MSMS has specified ion based search. so ion will be not imported for this.

							aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
							aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
						}

						// Agilent CEF Profiles Search End
						aMSMSDataSearchParam.setIsCefSpecifiedIonBasedSearch(aMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch());

						aMSMSDataSearchParam.setPrecursorIonErrTolValue(aMSMSDataSearchParameters.getPrecursorIonErrTolValue());
						aMSMSDataSearchParam.setPrecursorIonUnit(aMSMSDataSearchParameters.getPrecursorIonUnit());

						// On the SLEE client, the profile's own RT and DT values go to the builder
						// only when enabled and non-blank. A non-numeric value throws and ends the
						// search.
						if (Utility.isSLEEClient()) {

							if (aMSMSDataSearchParameters.getIsRetentionTimeChecked()) {

								if (aRetentionTime != null && aRetentionTime.trim().length() > 0) {
									double aRetentionTimeForProfile = Double.parseDouble(aRetentionTime);
									aHTPTxtFileBuilder.setRetentionTime(aRetentionTimeForProfile);
								}
							}

							if (aMSMSDataSearchParameters.getIsDriftTimeChecked()) {

								if (aDriftTime != null && aDriftTime.trim().length() > 0) {
									aHTPTxtFileBuilder.setDriftTime(Double.parseDouble(aDriftTime));
								}
							}
						}

						// Agilent and LCMS profiles use the CEF writer with the CEF polarity and
						// adduct; every other type uses the generic writer with aPolarityString
						// and aAdductString.
						if (!aIsAgilentHTPSearch && !aIsLCMSHTPSearch) {

							aHTPTxtFileBuilder.createRequestMsmsTxtFile(aProfileDetailsObj.getMzList(), aProfileDetailsObj.getIntensityList(),
									aPrecursorMZ, aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz(), aProfileNo, aChargeState, aFilePath,
									aPolarityString, aAdductString);
						} else {
							aHTPTxtFileBuilder.createRequestCefMsmsTxtFile(aProfileDetailsObj.getMzList(), aProfileDetailsObj.getIntensityList(),
									aPrecursorMZ, aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz(), aProfileNo, aChargeState, aFilePath,
									aAgilentCEFProfilePolarity, aAgilentCEFProfileAdduct);
						}

						// Only MS/MS profiles with a usable precursor reach this point and get
						// stored parameters.
						aMSMSProfileNoSearchParamMap.put(aProfileNo, aMSMSDataSearchParam);
					}
				} else {
					/**
					 * Agilent CEF File/MS and MS E Profiles
					 */
					aProfileDetailsObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);

					// SLEE RT/DT codes for MS profiles. An MSE file of profile type 4 sets a value
					// of 1 for each enabled parameter. When neither RT nor DT is enabled, or the
					// profile type is not 15 and the search is not LCMS, the value is 2 together
					// with the profile's own non-blank RT or DT. Otherwise RT gets 1, and for LCMS
					// with DT enabled, DT gets 1 when the first drift time is non-negative and 0
					// otherwise. Example: an LCMS profile of type 15 with RT enabled fails both
					// earlier tests and sets RT to 1.
					if (Utility.isSLEEClient()) {

						if (aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {

							if (aMSDataSearchParameters.getRtParamType() != 0) {
								aHTPTxtFileBuilder.setRtParamValue(1);
							}

							if (aMSDataSearchParameters.getDtParamType() != 0) {
								aHTPTxtFileBuilder.setDtParamValue(1);
							}

						} else if ((aMSDataSearchParameters.getRtParamType() == 0 && aMSDataSearchParameters.getDtParamType() == 0)
								|| (aProfileType != 15 && !aIsLCMSHTPSearch)) {
							if (aMSDataSearchParameters.getRtParamType() != 0) {
								if (aRetentionTime != null && aRetentionTime.trim().length() > 0) {
									double aRetentionTimeProfile = Double.parseDouble(aRetentionTime);
									aHTPTxtFileBuilder.setRetentionTime(aRetentionTimeProfile);
									aHTPTxtFileBuilder.setRtParamValue(2);
								}

							}

							if (aMSDataSearchParameters.getDtParamType() != 0) {
								if (aDriftTime != null && aDriftTime.trim().length() > 0) {
									aHTPTxtFileBuilder.setDtParamValue(2);
									aHTPTxtFileBuilder.setDriftTime(Double.parseDouble(aDriftTime));
								}
							}
						} else {

							aHTPTxtFileBuilder.setRtParamValue(1);

							if (aIsLCMSHTPSearch && aMSDataSearchParameters.getDtParamType() != 0) {
								List<Double> dtListL = aProfileDetailsObj.getDriftTimeList();

								if (dtListL != null && dtListL.size() > 0 && dtListL.get(0) >= 0) {
									aHTPTxtFileBuilder.setDtParamValue(1);
								} else {
									aHTPTxtFileBuilder.setDtParamValue(0);
								}
							}
						}
					}
					// Generic searches clone the MS parameters per profile, so Bruker ion
					// overrides change only this profile's copy. If cloning throws, the copy stays
					// null and the next use ends the search through the outer catch.
					if (!aIsAgilentHTPSearch && !aIsLCMSHTPSearch) {

						aPolarityString = "";
						aAdductString = "";

						MsSearchParameters msSearchParametersL = null;
						try {
							msSearchParametersL = (MsSearchParameters) aMSDataSearchParameters.clone();
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							cloneNotSupportedException.printStackTrace();
						}

						if (isBrukerMgfFileL) {
							// True only when the dialog has neither MS specified-ion search nor
							// ignore-imported-ion selected; only then does an imported ion
							// override the clone's polarity and adducts.
							boolean isSearchSpecifiedIonIgnoringImportedIonL = !aHTPLipidSearchDlg.getIsMSSearchSpecifiedIonSelected()
									&& !aHTPLipidSearchDlg.getIsSearchSpecifiedIonIgnoringImportedIon();

							aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();

							// An empty ion, either option selected, or an ion missing from the
							// list for its mode leaves the clone with the dialog's polarity and
							// adducts.
							if (aOthersWatersIonType.length() > 0 && isSearchSpecifiedIonIgnoringImportedIonL) {
								List<String> adductListL = null;

								aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);

								if (aDefaultParameter.getIonMode() == 0) { // Positive
									if (aPositiveIonList.contains(aOthersWatersIonType.substring(aOthersWatersIonType.indexOf('[') + 1, aOthersWatersIonType
											.indexOf(']')))) {
										msSearchParametersL.setPolarity(aPositivePolarityString);
										adductListL = new ArrayList<String>();
										adductListL.add(aOthersWatersIonType);
										msSearchParametersL.setAdductList(adductListL);

										aPolarityString = aPositivePolarityString;
										aAdductString = aOthersWatersIonType;

									}
								} else { // Negative
									if (aNegativeIonList.contains(aOthersWatersIonType.substring(aOthersWatersIonType.indexOf('[') + 1, aOthersWatersIonType
											.indexOf(']')))) {
										msSearchParametersL.setPolarity(aNegativePolarityString);
										adductListL = new ArrayList<String>();
										adductListL.add(aOthersWatersIonType);
										msSearchParametersL.setAdductList(adductListL);

										aPolarityString = aNegativePolarityString;
										aAdductString = aOthersWatersIonType;

									}
								}
							}

						}

						// The builder writes the profile file and returns the details to store,
						// using the clone's threshold and intensity mode.
						aHTPProfileDetails = aHTPTxtFileBuilder.createRequestMsTxtFile(aProfileDetailsObj, aProfileNo, msSearchParametersL.getThresholdValue(),
								msSearchParametersL.getIsThresholdRelativeIntensity(), aFilePath, aFileType, msSearchParametersL, aPolarityString, aAdductString);

						// The clone is stored, so per-profile ion overrides persist with this
						// profile's search parameters.
						msProfileNoSearchParamMapL.put(aProfileNo, msSearchParametersL);

					} else {
						// Agilent and LCMS profiles share the dialog's MS parameter object without
						// copying it. Only LCMS looks up a peak list type, by the peak list id
						// found from column 1; Agilent searches pass the initial empty string.
						if (aIsLCMSHTPSearch) {
							aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(
									itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aDataVector.get(1).toString()));

							// a zero threshold is used if the peak list is of profile type.
							if (aPeaklistType.equals("PeakListType")) {
								aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(aProfileDetailsObj, aProfileNo, 0.0f,
										aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType, aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(),
										aPeaklistType);

							} else {
								aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(aProfileDetailsObj, aProfileNo,
										aMSDataSearchParameters.getThresholdValue(), aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
										aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(), aPeaklistType);
							}
						} else {
							aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(aProfileDetailsObj, aProfileNo,
									aMSDataSearchParameters.getThresholdValue(), aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
									aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(), aPeaklistType);
						}

						// A profile the builder flags as rejected has its just-written file
						// deleted and gets no stored parameters. After the start request it is
						// recorded with MS level 3.
						if (aHTPTxtFileBuilder.getIsCefProfileRejected()) {

							itsRejectedCEFProfileNoList.add(aProfileNo);

							new File(aFilePath).delete();
						} else {

							msProfileNoSearchParamMapL.put(aProfileNo, aMSDataSearchParameters);
						}
					}

					// Null details or details without any m/z cause the profile's earlier HTP
					// details to be deleted from the database instead of being stored.
					if (aHTPProfileDetails != null && aHTPProfileDetails.getMzList().size() > 0) {
						aProfileNoHTPProfileDetailsMap.put(aProfileNo, aHTPProfileDetails);
					} else {
						aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
					}
				}
				aProfileDetailsObj = null;
			}

			aLipidParamXMLParser = null;
			aMSMSDataSearchParam = null;

			/**
			 * All profiles were rejected: delete the input folder and stop.
			 */
			if (itsRejectedCEFProfileNoList.size() == itsProfileNoDataVectorMap.size()) {

				if (aRandomNoFolder.isDirectory()) {
					File[] aFilesList = aRandomNoFolder.listFiles();

					for (File aFile : aFilesList) {
						aFile.delete();
					}

					aRandomNoFolder.delete();
				}

				aHTPTxtFileBuilder = null;
				itsProcessFlag = false;
				return;

			}

			// The first upload carries only the parameter file, with "-1" as the random-number
			// header value. Its reply line with the random-number label supplies the real value.
			ArrayList aFileNameList = new ArrayList();

			itsRandomNoStr = "-1";

			aFileNameList.add(FileBundle.getValue("PARAM_FILE"));

			sendHtpDataToServer(aFileNameList, aRandomNoInputFolderPath);

			// Stop when the server did not return a random number.
			if (itsRandomNoStr.equals("-1") || itsRandomNoStr.equals("")) {
				itsProcessFlag = false;
				return;
			}

			// The folder is listed after the first upload has deleted its request zip, so the list
			// holds the parameter file and all profile and parameter files.
			String[] aFileNameArray = aRandomNoFolder.list();

			aFileNameList = new ArrayList();

			// Chunking example: 23 files with chunk size 10 give 2 parts and 3 extra, sent as
			// files 0–9, then 10–19, then 20–22 after the last part. With chunk size 30 the count
			// is raised to one part of all 23 files with no extra.
			int chunckSizeL = Utility.getHtpSearchProfilesChunkSize();
			int fileLengthL = aFileNameArray.length;
			int partsL = fileLengthL / chunckSizeL;
			int extraL = fileLengthL % chunckSizeL;
			int fileLengthStartL = 0;
			int fileLengthEndL = 0;

			if (chunckSizeL > fileLengthL) {
				partsL = partsL + 1;
				chunckSizeL = fileLengthL;
				extraL = 0;
			}

			for (int i = 1; i <= partsL; i++) {

				aFileNameList = new ArrayList();

				for (int j = fileLengthEndL; j < (chunckSizeL * i); j++) {
					aFileNameList.add(aFileNameArray[j]);
					fileLengthEndL = fileLengthEndL + 1;
				}

				// Each chunk's reply overwrites itsRandomNoStr, so the value left after the last
				// chunk decides whether the start request is sent.
				sendHtpDataToServer(aFileNameList, aRandomNoInputFolderPath);

				if (i == partsL && extraL > 0) {
					aFileNameList = new ArrayList();

					for (int j = fileLengthEndL; j < aFileNameArray.length; j++) {
						aFileNameList.add(aFileNameArray[j]);
					}

					sendHtpDataToServer(aFileNameList, aRandomNoInputFolderPath);
				}
			}

			// delete the paremeter and profile folder.
			aRandomNoFolder.delete();
			// File.delete removes only empty directories, so the HTP input folder goes away only
			// when no random subfolder is left in it.
			new File(aInputFolderPath).delete();

			aHTPTxtFileBuilder = null;

			// sending Process start request to server with random number.

			if (itsRandomNoStr.trim().length() > 0) {
				// The start request posts the random number as its only body. Reply lines are
				// parsed like upload replies, and the last line decides the final random number or
				// error.
				URL urlL = new URL(htpSearchProcessStartServlet);

				// SECURE_CONNECTION selects HTTPS with the custom hostname verifier; otherwise a
				// plain HTTP connection is used. The same choice is made for every request in this
				// class.
				if (ServerInfo.SECURE_CONNECTION) {
					aConnection = (HttpsURLConnection) urlL.openConnection();
					((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				} else {
					aConnection = (HttpURLConnection) urlL.openConnection();
				}
				aConnection.setDoOutput(true);
				aConnection.setDoInput(true);
				aConnection.setRequestProperty("Content-Type", "text");
				aConnection.setUseCaches(false);
				aConnection.setRequestMethod("POST");
				aOutputStream = aConnection.getOutputStream();

				aOutputStream.write(itsRandomNoStr.getBytes());
				aOutputStream.flush();
				aOutputStream.close();

				aInputStream = aConnection.getInputStream();

				BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aInputStream));

				String aTempStr = "";

				while ((aTempStr = aBufferedReader.readLine()) != null) {

					if (aTempStr.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1) {
						itsRandomNoStr = aTempStr.substring(aTempStr.indexOf("=") + 1);
					} else {
						itsRandomNoStr = "";
						itsErrorMsg = aTempStr.substring(aTempStr.indexOf("=") + 1);
					}
				}
				aBufferedReader.close();

				if (aInputStream != null) {
					aInputStream.close();
				}

				isInputStreamClosed = true;

				if (aConnection != null) {
					aConnection.disconnect();
				}

				aConnection = null;
				aBufferedReader = null;
				aOutputStream = null;
				aInputStream = null;
				// updating database for process ID and parameter to get profile from HTP search.

				List aSelectedProfileNoList = new ArrayList(itsProfileNoDataVectorMap.keySet());

				// Blank-precursor profiles are left out. Rejected CEF profiles stay in the map and
				// are still linked to the process id.
				aSelectedProfileNoList.removeAll(aPrecursorMZNotAvailableProfileNoList);
				itsProcessID = -1;
				// The returned id is kept for getHTPProcessID. When it is 0, no profile rows are
				// linked, but details and parameters are still written below with that id.
				itsProcessID = aHTPModule.addHTPInfo(itsRandomNoStr, null);

				if (itsProcessID != 0) {
					aMSProfileModule.updateHTPProcessID(aSelectedProfileNoList, itsProcessID);
					if (aRejectedMSProfileNosList.size() > 0) {
						aMSProfileModule.updateHTPProcessID(aRejectedMSProfileNosList, itsProcessID);
					}
					if (aRejectedMSMSProfileNosList.size() > 0) {
						aMSProfileModule.updateHTPProcessID(aRejectedMSMSProfileNosList, itsProcessID);
					}

					if (Utility.isSLEEClient() && aRejectedRTDTProfileNosList.size() > 0) {
						aMSProfileModule.updateHTPProcessID(aRejectedRTDTProfileNosList, itsProcessID);

					}
				}

				if (aProfileNoHTPProfileDetailsMap.size() > 0) {
					Iterator aProfileNoIterator = aProfileNoHTPProfileDetailsMap.keySet().iterator();

					// Surviving details are stored with MS level -1. Rejected profiles get null
					// details with level 1 (MS), 2 (MS/MS), 3 (CEF) or 4 (RT/DT), and their stored
					// search parameters are then deleted.
					int aHTPMSLevelDefaultValue = -1;

					while (aProfileNoIterator.hasNext()) {
						int aTempProfileNo = (Integer) aProfileNoIterator.next();

						aHTPModule.addHTPProfileDetails(aTempProfileNo, (HtpProfileDetailsData) aProfileNoHTPProfileDetailsMap.get(aTempProfileNo), itsProcessID,
								aHTPMSLevelDefaultValue);
					}
				}

				if (aRejectedMSProfileNosList.size() > 0) {

					for (int i = 0; i < aRejectedMSProfileNosList.size(); i++) {

						aHTPModule.addHTPProfileDetails((Integer) aRejectedMSProfileNosList.get(i), null, itsProcessID, 1);

					}

					aHTPModule.deleteHTPSearchParam(aRejectedMSProfileNosList);
				}

				if (aRejectedMSMSProfileNosList.size() > 0) {
					int aMSLevelTwo = 2;

					for (int i = 0; i < aRejectedMSMSProfileNosList.size(); i++) {

						aHTPModule.addHTPProfileDetails((Integer) aRejectedMSMSProfileNosList.get(i), null, itsProcessID, aMSLevelTwo);

					}

					aHTPModule.deleteHTPSearchParam(aRejectedMSMSProfileNosList);
				}

				if (itsRejectedCEFProfileNoList.size() > 0) {
					int aHTPAgilentCEFMSLevel = 3;

					for (int i = 0; i < itsRejectedCEFProfileNoList.size(); i++) {

						aHTPModule.addHTPProfileDetails((Integer) itsRejectedCEFProfileNoList.get(i), null, itsProcessID, aHTPAgilentCEFMSLevel);

					}

					aHTPModule.deleteHTPSearchParam(itsRejectedCEFProfileNoList);
				}

				if (Utility.isSLEEClient() && aRejectedRTDTProfileNosList.size() > 0) {

					for (int i = 0; i < aRejectedRTDTProfileNosList.size(); i++) {

						aHTPModule.addHTPProfileDetails((Integer) aRejectedRTDTProfileNosList.get(i), null, itsProcessID, 4);
					}

					aHTPModule.deleteHTPSearchParam(aRejectedRTDTProfileNosList);
				}
				// Stores the MS/MS and MS per-profile parameter maps built in the loop, including
				// clones that carry Bruker ion overrides.
				aHTPModule.addHTPSearchParam(aMSMSProfileNoSearchParamMap, msProfileNoSearchParamMapL);
			}
			itsProcessFlag = false;

		} catch (Exception theException) {
			// Any exception in the search sets the generic error, clears the flag and closes
			// whatever the flags show is still open. The random number keeps whatever value it had
			// reached.
			itsErrorMsg = MSGBundle.getValue("OTHER_ERROR");
			itsProcessFlag = false;
			theException.printStackTrace();
			try {
				if (aOutputStream != null && !isOutputStreamClosed) {
					aOutputStream.close();
				}

				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}

				if (aConnection != null && !isConnectionClosed) {
					aConnection.disconnect();
				}
			} catch (Exception theExc) {
				theExc.printStackTrace();
			}
		}
	}

	/**
	 * This function fetch the HTP search results.
	 */
	private void fetchHTPSearchResults() {
		OutputStream aOutputStream = null;
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		HttpURLConnection aResponseConnection = null;
		boolean isOutputStreamClosed = false;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;
		boolean isResponseConnectionClosed = false;

		try {

			// Results are unpacked under user directory / output folder / HTP output folder /
			// random number.
			HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
			String aOutputFolderPath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP
					+ MenuBundle.getValue("HTPOUTPUT_FOLDER_NAME");
			String aRandomNoOutputFolderPath = aOutputFolderPath + FILE_SEP + itsRandomNoStr;
			File aDestFolder = new File(aRandomNoOutputFolderPath);

			// Canonical paths resolve ".." and links, so a random number such as "../x" that
			// escapes the output folder throws here. An empty random number resolves to the base
			// itself and is rejected too.
			if (!isInsideFolder(aDestFolder, new File(aOutputFolderPath))) {
				throw new IOException("Invalid random number: " + itsRandomNoStr);
			}

			if (!aDestFolder.exists()) {
				aDestFolder.mkdirs();
			}

			aDestFolder = null;

			String aTxtFileName = itsRandomNoStr + MenuBundle.getValue("TXT_EXTENTION");

			// The request file names the random number and the profile numbers whose results are
			// wanted; it is zipped and its bytes are posted.
			aHTPTxtFileBuilder.createRequestFileForResponse(itsRandomNoStr, itsProfileNoForHTPProcessIDList, aRandomNoOutputFolderPath + FILE_SEP + aTxtFileName);

			String aZipFileName = itsRandomNoStr + MenuBundle.getValue("ZIP_EXTENTION");

			String aZipFilePath = aRandomNoOutputFolderPath + FILE_SEP + aZipFileName;

			ArrayList aFileNameList = new ArrayList();

			aFileNameList.add(aTxtFileName);

			URLZipFileCreater aZipFileCreator = new URLZipFileCreater();

			aZipFileCreator.zipFiles(aFileNameList, aRandomNoOutputFolderPath, aZipFileName);

			FileCompresser aFileCompresser = new FileCompresser();

			byte[] aZipFileBytes = aFileCompresser.getFile(aZipFilePath);

			URL aURL = new URL(itsURLStr);

			if (ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aURL.openConnection();
				((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aURL.openConnection();
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("POST");

			aOutputStream = aConnection.getOutputStream();

			aOutputStream.write(aZipFileBytes);

			aOutputStream.flush();

			aOutputStream.close();

			isOutputStreamClosed = true;

			// The request zip is deleted right after the upload, before the reply is read.
			new File(aZipFilePath).delete();

			aInputStream = aConnection.getInputStream();

			// A "Status" header means no result zip is sent. The status is stored, nothing is
			// unpacked, and the fetch still counts as successful.
			String aStatus = aConnection.getHeaderField("Status");

			if (aStatus != null) {
				itsStatus = aStatus;
				aInputStream.close();
			} else {

				// The folder is emptied of the request file before the reply is unzipped into it,
				// so saveHTPResults reads only the files the reply contains.
				File aRandomNoFolder = new File(aRandomNoOutputFolderPath);

				if (aRandomNoFolder.exists()) {
					File[] aFileArray = aRandomNoFolder.listFiles();

					for (int i = 0; i < aFileArray.length; i++) {
						aFileArray[i].delete();
					}
				}

				aZipFileCreator.getZippedFileFromStream(aInputStream, aRandomNoOutputFolderPath);

				if (aInputStream != null) {
					aInputStream.close();
				}

				isInputStreamClosed = true;

				if (aConnection != null) {
					aConnection.disconnect();
				}

				isConnectionClosed = true;

				// saveHTPResults returns how many result files parsed, and that count is reported
				// back in the feedback URL.
				int aNoOfFileParseSuccessfully = itsTopFrame.getHTPManager().saveHTPResults(itsProfileNoForHTPProcessIDList, aRandomNoOutputFolderPath);

				// This delete succeeds only if the output folder is empty, because File.delete
				// does not remove directories that still hold files.
				new File(aOutputFolderPath).delete();

				// Feedback URL: the base URL, "?", the feedback parameter bundle value followed by
				// the parse count, then the random-number parameter followed by the random number.
				// SLEE clients append an extra flag set to true.
				String aFeedbackURL = itsURLStr + "?" + MenuBundle.getValue("HTP_FETCH_FEEDBACK_PARAMETER") + aNoOfFileParseSuccessfully
						+ MenuBundle.getValue("HTP_FETCH_RANDOMNO_PARAMETER") + itsRandomNoStr;

				if (Utility.isSLEEClient()) {
					aFeedbackURL += "&" + MenuBundle.getValue("SLEE_CLIENT") + "=true";
				}

				URL aResponseURL = new URL(aFeedbackURL);

				if (ServerInfo.SECURE_CONNECTION) {
					aResponseConnection = (HttpsURLConnection) aResponseURL.openConnection();
					((HttpsURLConnection) aResponseConnection).setHostnameVerifier(new CustomHostnameVerifier());
				} else {
					aResponseConnection = (HttpURLConnection) aResponseURL.openConnection();
				}

				aResponseConnection.setDoOutput(true);
				aResponseConnection.setDoInput(true);
				aResponseConnection.setRequestProperty("Content-Type", "text/xml");
				aResponseConnection.setUseCaches(false);
				aResponseConnection.setRequestMethod("GET");
				// Reading the header sends the GET; the response body is never read.
				aResponseConnection.getHeaderField("Status");

				if (aResponseConnection != null) {
					aResponseConnection.disconnect();
				}

				isResponseConnectionClosed = true;

			}

			aHTPTxtFileBuilder = null;
			aFileNameList = null;
			aZipFileCreator = null;
			aFileCompresser = null;
			aOutputStream = null;
			aInputStream = null;
			aConnection = null;

			// Asks the JVM to collect the released streams and buffers; the request is not
			// guaranteed to run.
			System.gc();

			// Reached after a Status reply and after a full unpack-and-save, so success here means
			// no exception, not that any results were saved.
			itsIsFetchingSuccessful = true;
			itsProcessFlag = false;

		} catch (Exception theException) {
			// Any exception marks the fetch failed, clears the flag and closes the streams and
			// connections that are still open.
			itsIsFetchingSuccessful = false;
			itsProcessFlag = false;
			theException.printStackTrace();
			try {
				if (aOutputStream != null && !isOutputStreamClosed) {
					aOutputStream.close();
				}

				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}

				if (aConnection != null && !isConnectionClosed) {
					aConnection.disconnect();
				}

				if (aResponseConnection != null && !isResponseConnectionClosed) {
					aResponseConnection.disconnect();
				}
			} catch (Exception theExc) {
				theExc.printStackTrace();
			}
		}
	}

	/**
	 * This function is used for getting the status of Process.
	 * 
	 * @return This function returns a boolean value.(true or false)
	 */

	public boolean getProcessFlagStatus() {
		// True from construction until the chosen path finishes or fails; the setter lets a caller
		// change it.
		return itsProcessFlag;
	}

	public void setProcessFlagStatus(boolean theProcessFlag) {
		itsProcessFlag = theProcessFlag;
	}

	/**
	 * This function returns the random number string.
	 * 
	 * @return String , random no string.
	 */
	public String getRandomNoStr() {
		// After a search this is the start servlet's last random number, "" on failure. After a
		// fetch it is the value given to the constructor.
		return itsRandomNoStr;
	}

	/**
	 * This function returns the status.
	 * 
	 * @return String , status.
	 */
	public String getStatus() {
		// Empty unless a fetch reply carried a Status header.
		return itsStatus;
	}

	/**
	 * This function returns the error message.
	 * 
	 * @return String , error msg.
	 */
	public String getErrorMsg() {
		return itsErrorMsg;
	}

	/**
	 * This Function returns a boolean value for the fetching of search results .
	 * 
	 * @return boolean, returns true if the fetching is sucessful else false it returns.
	 */
	public boolean getIsfetchingSuccessful() {
		return itsIsFetchingSuccessful;
	}

	/**
	 * This function returns a list of HTP eliminated profile nos.
	 * 
	 * @return List, List of rejected profile nos
	 */
	public List getRejectedCEFProfileNoList() {
		// Null until a search runs, because only the search path assigns the list.
		return itsRejectedCEFProfileNoList;
	}

	/**
	 * Returns count of total checked profiles from profile list
	 * 
	 * @return Total checked profiles count
	 */
	public int getTotalCheckedProfileCount() {
		// Reads the checked map, which only the search path assigns, after rejected profiles have
		// been removed.
		return itsProfileNoDataVectorMap.size();
	}

	/**
	 * Returns the generated HTP process id for current HTP search
	 * 
	 * @return int value about htp process id
	 */
	public int getHTPProcessID() {
		// The search sets -1 just before addHTPInfo and then stores its result; it stays 0 if the
		// search ends before that point.
		return itsProcessID;
	}

	/**
	 * The check appends a separator before matching, so a sibling folder whose name merely starts
	 * with the base name fails. A folder equal to the base fails as well, because its canonical
	 * path lacks the trailing separator.
	 */
	private boolean isInsideFolder(File theFolder, File theBaseFolder) throws IOException {
		String aBasePath = theBaseFolder.getCanonicalPath();
		String aPath = theFolder.getCanonicalPath();
		return aPath.startsWith(aBasePath.endsWith(File.separator) ? aBasePath : aBasePath + File.separator);
	}

	/**
	 * Zips the named files from the input folder into a request file in that same folder, posts
	 * the zip with the current random number as a header, and updates the random number or error
	 * message from the reply. The zip is deleted before returning, which keeps it out of the
	 * folder listing used for the chunked uploads.
	 */
	private void sendHtpDataToServer(ArrayList fileNameList, String randomNoInputFolderPath) {

		HttpURLConnection connectionL = null;
		boolean isOutputStreamClosedL = false;
		boolean isInputStreamClosedL = false;
		boolean isConnectionClosedL = false;
		OutputStream outputStreamL = null;
		InputStream inputStreamL = null;

		URLZipFileCreater zipFileCreatorL = new URLZipFileCreater();

		try {

			zipFileCreatorL.zipFiles(fileNameList, randomNoInputFolderPath, FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME"));

			String zipFilePathL = randomNoInputFolderPath + FILE_SEP + FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME");

			FileCompresser fileCompresserL = new FileCompresser();

			byte[] zipFileBytesL = fileCompresserL.getFile(zipFilePathL);

			URL urlL = new URL(itsURLStr);

			if (ServerInfo.SECURE_CONNECTION) {
				connectionL = (HttpsURLConnection) urlL.openConnection();
				((HttpsURLConnection) connectionL).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				connectionL = (HttpURLConnection) urlL.openConnection();
			}
			connectionL.setDoOutput(true);
			connectionL.setDoInput(true);
			connectionL.setRequestProperty("Content-Type", "text/xml");
			// The header sends "-1" on the first upload and the server-assigned number, or ""
			// after a failure, on every chunk.
			connectionL.addRequestProperty(MenuBundle.getValue("RANDOM_NO_STRING"), itsRandomNoStr);
			connectionL.setUseCaches(false);
			connectionL.setRequestMethod("POST");
			outputStreamL = connectionL.getOutputStream();

			outputStreamL.write(zipFileBytesL);

			outputStreamL.flush();

			outputStreamL.close();

			zipFileBytesL = null;

			isOutputStreamClosedL = true;

			inputStreamL = connectionL.getInputStream();

			BufferedReader bufferedReaderL = new BufferedReader(new InputStreamReader(inputStreamL));

			String tempStrL = "";

			// Each reply line with the random-number label sets itsRandomNoStr; any other line
			// clears it and stores its text after "=" as the error. The last line therefore
			// decides.
			while ((tempStrL = bufferedReaderL.readLine()) != null) {

				if (tempStrL.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1) {
					itsRandomNoStr = tempStrL.substring(tempStrL.indexOf("=") + 1);
				} else {
					itsRandomNoStr = "";
					itsErrorMsg = tempStrL.substring(tempStrL.indexOf("=") + 1);
				}
			}

			bufferedReaderL.close();

			if (inputStreamL != null) {
				inputStreamL.close();
			}

			isInputStreamClosedL = true;

			if (connectionL != null) {
				connectionL.disconnect();
			}

			// The request zip is removed only after a successful exchange, because this step is
			// skipped when an exception jumps to the catch.
			new File(zipFilePathL).delete();

			isConnectionClosedL = true;

			fileNameList = null;
			zipFileCreatorL = null;
			fileCompresserL = null;
			connectionL = null;
			bufferedReaderL = null;
			outputStreamL = null;
			inputStreamL = null;
		} catch (Exception exception) {
			// A failed chunk records the error, clears the flag and clears the random number, so
			// the caller does not start the server process. The caller's loop continues with the
			// remaining chunks.
			itsErrorMsg = MSGBundle.getValue("OTHER_ERROR");
			itsProcessFlag = false;
			itsRandomNoStr = "";
			exception.printStackTrace();
			try {
				if (outputStreamL != null && !isOutputStreamClosedL) {
					outputStreamL.close();
				}

				if (inputStreamL != null && !isInputStreamClosedL) {
					inputStreamL.close();
				}

				if (connectionL != null && !isConnectionClosedL) {
					connectionL.disconnect();
				}
			} catch (Exception theExc) {
				theExc.printStackTrace();
			}
		}
	}
}
