/*
 * Sends lipid profiles to a remote high-throughput search service and later fetches the results,
 * with performHTP running one of two paths. The first constructor supplies what the search path
 * reads (dialog, search type, database names). The second supplies what the fetch path reads
 * (token and profile-to-process list). A search strips rejected profiles, writes request files
 * into a folder named by a random number, zips and POSTs them, then keeps the server's token and
 * records the process through HTPModule and MSProfileModule. A fetch posts the token, unpacks the
 * zipped reply, saves the results and sends a GET with the parsed-file count. itsProcessFlag turns
 * false when either path ends, even after an exception.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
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
 * <p>Title: HTPAnalysis</p>
 * <p>Description: This is the HTP Analysis Class</p>
 **/
public class HTPAnalysis
{

    /**
     * Holds instance of HTPLipidSearchDlg class
     */
    private HTPLipidSearchDlg aHTPLipidSearchDlg;

    /**
     * Holds  instance of TopFrame class.
     */
    private TopFrame itsTopFrame;

    /**
     * Holds URLString
     */
    private String itsURLStr = "";

    /**
     * Holds randomNoStr
     */
    private String itsRandomNoStr = "";

    /**
     * Holds Status
     */
    private String itsStatus = "";

    /**
     * Holds ErrorMsg
     */
    private String itsErrorMsg = "";

    /**
     * Holds map of profile no to data vector  map
     */
    private Map itsProfileNoDataVectorMap;

    /**
     * Holds search/fetch selection value
     */
    private int itsSearchOrFetchValue;

    /**
     * Holds string begins with "user.dir" system property .
     */
    private final String USER_DIR = System.getProperty("user.dir");

    /**
     * * Holds string begins with "file.separator" system property
     */
    private final String FILE_SEP = System.getProperty("file.separator");

    /**
     * Holds process flag
     */
    private boolean itsProcessFlag = true;

    /**
     * Holds list of result ids associated with htp profile no
     */
    private List itsProfileNoForHTPProcessIDList;

    /**
     * Holds the flag to check whether fetching is successful or not
     */
    private boolean itsIsFetchingSuccessful = false;

    /**
     * Holds selected search type
     */
    private int itsHTPSearchType;

    /**
     * Holds list of Agilent CEF profile no rejected after threshold intensity filter
     */
    private List itsRejectedCEFProfileNoList = null;
    
    /**
     * Holds selected HTP Search database names
     */
    private ArrayList<String> itsDataBaseNameList = null;

    /**
     * Holds HTP Process Id
     */
    private int itsProcessID;

    /**
     * Constructor
     *
     * @param theTopFrame an instance of TopFrame
     * @param theURLString a String reperesenting URL
     * @param theSearchOrFetchValue an integer representing search or fetch selection value
     */
    public HTPAnalysis(TopFrame theTopFrame, String theURLString, int theSearchOrFetchValue, HTPLipidSearchDlg theHTPLipidSearchDlg, int theHTPSearchType, ArrayList<String> theDataBaseNameList)
    {
        // Used for a search: the dialog, search type and database names stored here are what
        // performHTPSearch reads, while itsRandomNoStr stays empty and the process-ID list stays
        // null.
        this.itsTopFrame = theTopFrame;
        this.itsURLStr = theURLString;
        this.itsSearchOrFetchValue = theSearchOrFetchValue;
        this.aHTPLipidSearchDlg = theHTPLipidSearchDlg;
        this.itsHTPSearchType = theHTPSearchType;
        this.itsDataBaseNameList = theDataBaseNameList;

    }

    /**
     * Constructor
     *
     * @param theTopFrame an instance of TopFrame
     * @param theURLString a String reperesenting URL
     * @param theRandomNoStr a String reperesenting randomNoStr
     * @param theProfileNoForHTPProcessIDList a list of result ids associated with htp profile no
     * @param theSearchOrFetchValue an integer representing search or fetch selection value
     */
    public HTPAnalysis(TopFrame theTopFrame, String theURLString, String theRandomNoStr, List theProfileNoForHTPProcessIDList, int theSearchOrFetchValue)
    {
        // Used for a fetch: the token is one a previous search got from the server and the list is
        // written into the fetch request. The dialog stays null, so a search value of 1 here would
        // reach it as null and end in the catch block with the generic error message.
        this.itsTopFrame = theTopFrame;
        this.itsURLStr = theURLString;
        this.itsProfileNoForHTPProcessIDList = theProfileNoForHTPProcessIDList;
        this.itsRandomNoStr = theRandomNoStr;
        this.itsSearchOrFetchValue = theSearchOrFetchValue;

    }

    /**
     * This method checks whether it has to just search or fetch data from server
     */
    public void performHTP()
    {
        // Only the value 1 selects a search; any other value, including 0 or a negative one,
        // selects a fetch.
        if (itsSearchOrFetchValue == 1)
        {
            performHTPSearch();
        }
        else
        {
            fetchHTPSearchResults();
        }
    }

    /**
     * This method will perform HTP Search function
     */
    private void performHTPSearch()
    {
        // The three flags record which resources the normal path already closed, so the catch
        // block closes only those still open.
        OutputStream aOutputStream = null;
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        String aRandomNoInputFolderPath;
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        try
        {
            // The map is keyed by profile number and holds each profile's table row as a Vector.
            // The removals below change this map object, and getTotalCheckedProfileCount later
            // reports its size.
            itsProfileNoDataVectorMap = aHTPLipidSearchDlg.getCheckedProfilesMap();
            // These counts decide whether MS and MS/MS search parameters are loaded at all, so
            // they must drop for every profile taken out of the map.
            int aSelectedMSProfilesCount = aHTPLipidSearchDlg.getNoOfMsProfilesSelectedCount();
            int aSelectedMSMSProfilesCount = aHTPLipidSearchDlg.getNoOfMsmsProfilesSelectedCount();
            List aRejectedMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForValueIntensityList();
            List aRejectedMSMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForPrecursorMzList();
            // Stays null unless the SLEE client branch fills it; later uses test isSLEEClient
            // first for that reason.
            List aRejectedRTDTProfileNosList = null;
            // Only for the SLEE client, profiles rejected for retention or drift time are dropped
            // first. The map value gives each profile's MS level and picks which count drops.
            if (Utility.isSLEEClient())
            {
                Map<Integer, Integer> aRejectedRTDTProfileNoMap = aHTPLipidSearchDlg.getRejectedRTDTProfileNoMSLevelMap();
                aRejectedRTDTProfileNosList = new ArrayList<>(aRejectedRTDTProfileNoMap.keySet());
                if (aRejectedRTDTProfileNosList.size() > 0)
                {
                    for (int i = 0; i < aRejectedRTDTProfileNosList.size(); i++)
                    {
                        int aProfileNumber = (int) aRejectedRTDTProfileNosList.get(i);
                        // Unlike the two loops below, the count here drops whatever remove
                        // returns.
                        itsProfileNoDataVectorMap.remove(aProfileNumber);

                        // Example: an entry 12→1 removes profile 12 and lowers the MS count by
                        // one. An entry 12→2 lowers the MS/MS count instead. A level other than 1
                        // or 2 removes the profile but leaves both counts.
                        if (aRejectedRTDTProfileNoMap.get(aProfileNumber) == 1)
                        {
                            aSelectedMSProfilesCount--;
                        }
                        if (aRejectedRTDTProfileNoMap.get(aProfileNumber) == 2)
                        {
                            aSelectedMSMSProfilesCount--;
                        }
                    }
                }
            }
            // Each entry still in the checked map lowers its count, so a profile rejected on two
            // lists is counted once. Whether any search parameters are loaded depends on the
            // counts that remain after these removals.
            if (aRejectedMSProfileNosList.size() > 0)
            {
                for (int i = 0; i < aRejectedMSProfileNosList.size(); i++)
                {
                    if (itsProfileNoDataVectorMap.remove(aRejectedMSProfileNosList.get(i)) != null)
                    {
                        aSelectedMSProfilesCount--;
                    }
                }
            }
            if (aRejectedMSMSProfileNosList.size() > 0)
            {
                for (int i = 0; i < aRejectedMSMSProfileNosList.size(); i++)
                {
                    if (itsProfileNoDataVectorMap.remove(aRejectedMSMSProfileNosList.get(i)) != null)
                    {
                        aSelectedMSMSProfilesCount--;
                    }
                }
            }

            MsSearchParameters aMSDataSearchParameters = null;
            // Parameters are read from the dialog only when at least one profile of that level
            // survives. Otherwise they stay null, and that null later decides which parameter
            // files are written.
            if (aSelectedMSProfilesCount > 0)
            {
                aMSDataSearchParameters = aHTPLipidSearchDlg.getMsDataSearchParameter();
            }

            MsmsSearchParameters aMSMSDataSearchParameters = null;
            if (aSelectedMSMSProfilesCount > 0)
            {
                aMSMSDataSearchParameters = aHTPLipidSearchDlg.getMsmsDataSearchParameter();
            }

            // One builder is shared by the whole loop, so setters called on it for one profile
            // apply to the request file written right after.
            HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
            // Math.random gives a double in [0,1), such as 0.7312…, whose text names the folder
            // for this request so each search works in its own folder.
            double aRandomNo = Math.random();

            // The input folder sits at user.dir, then OUTPUT_FOLDER_NAME, then
            // HTPINPUT_FOLDER_NAME. The random-number folder is created beneath it, with mkdirs
            // making any missing parents.
            String aInputFolderPath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP + MenuBundle.getValue("HTPINPUT_FOLDER_NAME");
            aRandomNoInputFolderPath = aInputFolderPath + FILE_SEP + aRandomNo;
            File aRandomNoFolder = new File(aRandomNoInputFolderPath);
            if (!aRandomNoFolder.exists())
            {
                aRandomNoFolder.mkdirs();
            }

            // The general parameter file with the chosen database names is always written. The MS
            // and MS/MS parameter files below exist only when the matching parameters were loaded.
            aHTPTxtFileBuilder.createParametersTxtFile(aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("PARAM_FILE"), itsDataBaseNameList);
            if (aMSDataSearchParameters != null)
            {
                aHTPTxtFileBuilder.createMsParametersTxtFile(
                            aMSDataSearchParameters,
                            aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("MSPARAM_FILE"));
            }

            boolean aIsCEFSpecifiedIonBasedSearch = false;
            if (aMSMSDataSearchParameters != null)
            {
                aHTPTxtFileBuilder.createMsMsParametersTxtFile(
                            aMSMSDataSearchParameters,
                            aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("MSMSPARAM_FILE"));
                // When the MS/MS parameters ask for a CEF specified-ion search, search types 1 and
                // 4 skip the per-profile ion types in the loop and fall through to the dialog's
                // global polarity and mode values.
                aIsCEFSpecifiedIonBasedSearch = aMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch();
            }

            Iterator aKeySetIterator = itsProfileNoDataVectorMap.keySet().iterator();
            // LinkedHashMap keeps the MS/MS profiles in the order the checked map's iterator
            // returned them when the search parameters are stored.
            Map aMSMSProfileNoSearchParamMap = new LinkedHashMap();
            List aMSProfileNoList = new ArrayList();
            // Profiles whose precursor m/z cell is blank are collected here. They get no request
            // file and are left out of the process-ID update after a successful search.
            List aPrecursorMZNotAvailableProfileNoList = new ArrayList();
            List aPositiveIonList = null;
            List aNegativeIonList = null;

            ProfileDetailsData aProfileDetailsObj = null;
            Vector aDataVector = null;
            int aProfileNo = 0;
            int aMSLevel = -1;
            // Recreated on every search, so getRejectedCEFProfileNoList reports only profiles
            // rejected in this request.
            itsRejectedCEFProfileNoList = new ArrayList();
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
            // Starts true, so the imported ion column is ignored unless the dialog says otherwise.
            // Only search types other than 1 and 4 ask the dialog.
            boolean aIsSpecifiedIonBasedSearchIgnoreImportedIon = true;
            boolean aIsLCMSHTPSearch = false;
            String aPeaklistType = "";

            // The lipid parameter XML supplies the positive and negative ion name lists used to
            // pick polarity from an ion type. It is parsed only when MS/MS profiles remain, and
            // the lists are read only in the MS/MS branch.
            if (aSelectedMSMSProfilesCount > 0)
            {
                aLipidParamXMLParser = new LipidParamXMLParser();
                aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEP + MenuBundle.getValue("DATA_FILES_FOLDER")
                            + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE"));

                aPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
                aNegativeIonList = aLipidParamXMLParser.getNegativeIonList();
            }

            // Search type 1 sets the CEF flag and the CEF file type. Type 2 uses the MSE file
            // filter name. Type 4 sets the LC-MS flag with the CEF file type. Any other value uses
            // HTP_SEARCH_OTHER_FILES. aFileType goes to the MS request builders and is compared
            // with the MSE name in the SLEE branch.
            if (itsHTPSearchType == 1)
            {
                aFileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
                aIsAgilentHTPSearch = true;
            }

            else if (itsHTPSearchType == 2)
            {
                aFileType = MenuBundle.getValue("MSE_FILE_FILTER_NAME");

            }
            else if (itsHTPSearchType == 4)
            {
                aIsLCMSHTPSearch = true;
                aFileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
            }
            else
            {
                aFileType = MenuBundle.getValue("HTP_SEARCH_OTHER_FILES");
            }

            MsmsSearchParameters aMSMSDataSearchParam = null;
            String aPrecursorMZStr = "";
            String aChargeState = "";
            String aCEFMSMSIonType = "";
            String aOthersWatersIonType = "";
            int aMSLevelOne = 1;
            int aMSLevelZero = 0;
            // Column positions in each profile's row Vector are 3 for MS level, 4 for precursor
            // m/z and 5 for ion species. Charge state is column 7 for search type 1 or column 8
            // otherwise, as set below.
            int aHTPLipidSearchPrecursorMZColumnIndex = 4;
            int aHTPLipidSearchMSLevelColumnIndex = 3;
            // Ion mode codes from getIonMode are 0 for positive and 1 for negative. With any other
            // mode and a non-empty ion type, the type 1 branch leaves the per-profile polarity
            // fields unset.
            int aPositivePolarity = 0;
            int aNegativePolarity = 1;
            int aHTPLipidSearchChargeStateColumnIndex;
            int aHTPLipidSearchIonSpeciesColumnIndex = 5;
            String aPositivePolarityString = MenuBundle.getValue("POSITIVE");
            String aNegativePolarityString = MenuBundle.getValue("NEGATIVE");
            String aTxtExtention = MenuBundle.getValue("TXT_EXTENTION");
            if (aIsAgilentHTPSearch)
            {
                aHTPLipidSearchChargeStateColumnIndex = 7;
            }
            else
            {
                aHTPLipidSearchChargeStateColumnIndex = 8;
                if (!aIsLCMSHTPSearch)
                {
                    aIsSpecifiedIonBasedSearchIgnoreImportedIon = aHTPLipidSearchDlg.getIsSearchSpecifiedIonIgnoringImportedIon();

                }
            }

            // Both modules come from the top frame's managers. Profile data is read through the
            // profile module, and HTP records are written through the HTP module.
            MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
            HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule();
            int aProfileType = 0;
            String aRetentionTime = null;
            String aDriftTime = null;
            // Each pass writes one request file named by the profile number plus TXT_EXTENTION in
            // the random folder. It is either an MS/MS file with its own search parameters or an
            // MS file, and the pass records what must be stored once the server accepts the
            // request.
            while (aKeySetIterator.hasNext())
            {
                // The key's text is parsed to an int, which is boxed back when the row is looked
                // up in the map below.
                aProfileNo = (new Integer(aKeySetIterator.next().toString())).intValue();
                // Profile type, retention time and drift time are cleared on each pass so values
                // from the previous profile never carry over.
                aProfileType = 0;
                aRetentionTime = null;
                aDriftTime = null;
                // Under the SLEE client, retention or drift time is needed if the MS parameters
                // have a type other than unavailable or the MS/MS parameters have the box checked.
                // Only then are the profile's default parameters and type info read.
                if (Utility.isSLEEClient())
                {
                    boolean isRTChecked = false;
                    boolean isDTChecked = false;
                    if (aMSDataSearchParameters != null)
                    {
                        if (aMSDataSearchParameters.getRtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE)
                        {
                            isRTChecked = true;
                        }
                        if (aMSDataSearchParameters.getDtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE)
                        {
                            isDTChecked = true;
                        }
                    }
                    if (aMSMSDataSearchParameters != null)
                    {
                        if (aMSMSDataSearchParameters.getIsRetentionTimeChecked())
                        {
                            isRTChecked = true;
                        }
                        if (aMSMSDataSearchParameters.getIsDriftTimeChecked())
                        {
                            isDTChecked = true;
                        }
                    }

                    if (isRTChecked || isDTChecked)
                    {
                        aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);

                        List aProfileTypeInfoList = aMSProfileModule.getProfileTypeInfoList(aProfileNo);
                        // The first element of the type info list is the profile type. In the MS
                        // branch below, type 4 with the MSE file type and type 15 change how RT
                        // and DT are flagged.
                        aProfileType = Integer.parseInt(aProfileTypeInfoList.get(0).toString());

                        if (isRTChecked)
                        {
                            aRetentionTime = aDefaultParameter.getRetentionTime();
                        }
                        if (isDTChecked)
                        {
                            aDriftTime = aDefaultParameter.getDriftTime();
                        }
                    }
                }
                aProfileDetailsObj = null;
                aDataVector = (Vector) itsProfileNoDataVectorMap.get(aProfileNo);
                // MS levels 0 and 1 go to the MS branch; every other level, such as 2, goes to the
                // MS/MS branch.
                aMSLevel = (new Integer(aDataVector.get(aHTPLipidSearchMSLevelColumnIndex).toString())).intValue();
                aFilePath = aRandomNoInputFolderPath + FILE_SEP + aProfileNo + aTxtExtention;
                if (aMSLevel != aMSLevelOne && aMSLevel != aMSLevelZero)
                {
                    aProfileDetailsObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);
                    aPrecursorMZStr = aDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex).toString();
                    aAgilentCEFProfilePolarity = "";
                    aAgilentCEFProfileAdduct = "";
                    aPolarityString = "";
                    aAdductString = "";
                    // A blank precursor m/z skips the profile: no request file and no search
                    // parameters are made for it.
                    if (aPrecursorMZStr.trim().length() == 0)
                    {
                        aPrecursorMZNotAvailableProfileNoList.add(aProfileNo);
                    }
                    else
                    {
                        float aPrecursorMZ = (new Float(aDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex).toString())).floatValue();
                        aChargeState = aDataVector.get(aHTPLipidSearchChargeStateColumnIndex).toString();
                        // A new parameter object per profile takes its own precursor m/z and
                        // charge state and copies the shared settings from the dialog's MS/MS
                        // parameters.
                        aMSMSDataSearchParam = new MsmsSearchParameters();
                        aMSMSDataSearchParam.setPrecursorIonMzValue(aPrecursorMZ);
                        aMSMSDataSearchParam.setPrecursorIonChargeState(aChargeState);
                        aMSMSDataSearchParam.setCategoryClassSubClassMap(aMSMSDataSearchParameters.getCategoryClassSubClassMap());
                        aMSMSDataSearchParam.setFilterLipidsParameters(aMSMSDataSearchParameters.getFilterLipidsParameters());
                        aMSMSDataSearchParam.setIsMzLessThanEqualPrecursorMz(
                                    aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz());
                        aMSMSDataSearchParam.setMsmsErrTolUnit(aMSMSDataSearchParameters.getMsmsErrTolUnit());
                        aMSMSDataSearchParam.setMsmsErrTolValue(aMSMSDataSearchParameters.getMsmsErrTolValue());
                        aMSMSDataSearchParam.setIsCcFragInFattyAcidChainOfGpGl(aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl());
                        // For search type 1 the ion type comes from the profile's default
                        // parameters. The text between '[' and ']' is matched against the ion list
                        // for the profile's ion mode; for example "[M+H]+" is looked up as "M+H".
                        // A match sets that polarity and ion type and clears the other mode. No
                        // match, or an empty ion type, falls back to the dialog's values.
                        if (aIsAgilentHTPSearch && !aIsCEFSpecifiedIonBasedSearch)
                        {
                            aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);
                            aCEFMSMSIonType = aDefaultParameter.getCefMsmsIonType();
                            if (!aCEFMSMSIonType.equals(""))
                            {
                                if (aDefaultParameter.getIonMode() == aPositivePolarity)
                                {
                                    if (aPositiveIonList.contains(
                                                aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType.indexOf("]"))))
                                    {
                                        aMSMSDataSearchParam.setPolarity(aPositivePolarityString);
                                        aMSMSDataSearchParam.setPositiveModeValue(aCEFMSMSIonType);
                                        aMSMSDataSearchParam.setNegativeModeValue(null);
                                        // These two values go to the CEF request builder for this
                                        // profile and stay empty whenever the fallback is taken.
                                        aAgilentCEFProfilePolarity = aPositivePolarityString;
                                        aAgilentCEFProfileAdduct = aCEFMSMSIonType;
                                    }
                                    else
                                    {
                                        aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                                        aMSMSDataSearchParam.setPositiveModeValue(aMSMSDataSearchParameters.getPositiveModeValue());
                                        aMSMSDataSearchParam.setNegativeModeValue(aMSMSDataSearchParameters.getNegativeModeValue());
                                    }
                                }
                                else if (aDefaultParameter.getIonMode() == aNegativePolarity)
                                {

                                    if (aNegativeIonList.contains(
                                                aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1, aCEFMSMSIonType.indexOf("]"))))
                                    {
                                        aMSMSDataSearchParam.setPolarity(aNegativePolarityString);
                                        aMSMSDataSearchParam.setNegativeModeValue(aCEFMSMSIonType);
                                        aMSMSDataSearchParam.setPositiveModeValue(null);
                                        aAgilentCEFProfilePolarity = aNegativePolarityString;
                                        aAgilentCEFProfileAdduct = aCEFMSMSIonType;
                                    }
                                    else
                                    {
                                        aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                                        aMSMSDataSearchParam.setPositiveModeValue(aMSMSDataSearchParameters.getPositiveModeValue());
                                        aMSMSDataSearchParam.setNegativeModeValue(aMSMSDataSearchParameters.getNegativeModeValue());
                                    }
                                }
                            }

                            else
                            {
                                aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                                aMSMSDataSearchParam.setPositiveModeValue(aMSMSDataSearchParameters.getPositiveModeValue());
                                aMSMSDataSearchParam.setNegativeModeValue(aMSMSDataSearchParameters.getNegativeModeValue());
                            }
                        }
                        else if (aIsLCMSHTPSearch && !aIsCEFSpecifiedIonBasedSearch)
                        {
                            // Gets formula/adduct associated with selected profile
                            aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();

                            // For search type 4 the ion species column of the row is used. Unlike
                            // type 1, a name not found in the positive list is treated as negative
                            // without checking the negative list. An empty cell keeps the dialog's
                            // values.
                            if (aOthersWatersIonType.equals(""))
                            {
                                aMSMSDataSearchParam.setNegativeModeValue(aMSMSDataSearchParameters.getNegativeModeValue());
                                aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                                aMSMSDataSearchParam.setPositiveModeValue(aMSMSDataSearchParameters.getPositiveModeValue());
                            }
                            else
                            {
                                if (aPositiveIonList.contains(
                                            aOthersWatersIonType.substring(aOthersWatersIonType.indexOf("[") + 1, aOthersWatersIonType.indexOf("]"))))
                                {
                                    aMSMSDataSearchParam.setPolarity(aPositivePolarityString);
                                    aMSMSDataSearchParam.setPositiveModeValue(aOthersWatersIonType);
                                    aMSMSDataSearchParam.setNegativeModeValue(null);
                                    aAgilentCEFProfilePolarity = aPositivePolarityString;
                                    aAgilentCEFProfileAdduct = aOthersWatersIonType;
                                }
                                else
                                {
                                    aMSMSDataSearchParam.setPolarity(aNegativePolarityString);
                                    aMSMSDataSearchParam.setPositiveModeValue(null);
                                    aMSMSDataSearchParam.setNegativeModeValue(aOthersWatersIonType);
                                    aAgilentCEFProfilePolarity = aNegativePolarityString;
                                    aAgilentCEFProfileAdduct = aOthersWatersIonType;

                                }
                            }
                        }
                        else if (!aIsAgilentHTPSearch && !aIsSpecifiedIonBasedSearchIgnoreImportedIon)
                        {
                            // Gets formula/adduct associated with selected profile
                            aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();

                            // For other search types this runs only when the dialog asked not to
                            // ignore imported ions. The chosen polarity and the ion text go into
                            // aPolarityString and aAdductString, which the plain MS/MS builder
                            // takes.
                            if (aOthersWatersIonType.equals(""))
                            {
                                aMSMSDataSearchParam.setNegativeModeValue(aMSMSDataSearchParameters.getNegativeModeValue());
                                aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                                aMSMSDataSearchParam.setPositiveModeValue(aMSMSDataSearchParameters.getPositiveModeValue());
                            }
                            else
                            {
                                if (aPositiveIonList.contains(
                                            aOthersWatersIonType.substring(aOthersWatersIonType.indexOf("[") + 1, aOthersWatersIonType.indexOf("]"))))
                                {
                                    aMSMSDataSearchParam.setPolarity(aPositivePolarityString);
                                    aMSMSDataSearchParam.setPositiveModeValue(aOthersWatersIonType);
                                    aMSMSDataSearchParam.setNegativeModeValue(null);
                                    aPolarityString = aPositivePolarityString;
                                }
                                else
                                {
                                    aMSMSDataSearchParam.setPolarity(aNegativePolarityString);
                                    aMSMSDataSearchParam.setPositiveModeValue(null);
                                    aMSMSDataSearchParam.setNegativeModeValue(aOthersWatersIonType);
                                    aPolarityString = aNegativePolarityString;
                                }
                                aAdductString = aOthersWatersIonType;
                            }
                        }
                        else
                        {
                            // Reached for a CEF specified-ion search and whenever imported ions
                            // are ignored: the dialog's global polarity and mode values apply.
                            aMSMSDataSearchParam.setNegativeModeValue(aMSMSDataSearchParameters.getNegativeModeValue());
                            aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                            aMSMSDataSearchParam.setPositiveModeValue(aMSMSDataSearchParameters.getPositiveModeValue());
                        }
                        // The precursor tolerance and its unit are copied whichever branch chose
                        // the polarity.
                        aMSMSDataSearchParam.setPrecursorIonErrTolValue(aMSMSDataSearchParameters.getPrecursorIonErrTolValue());
                        aMSMSDataSearchParam.setPrecursorIonUnit(aMSMSDataSearchParameters.getPrecursorIonUnit());
                        // Retention and drift time are set on the shared builder before its MS/MS
                        // file is written. Each needs the MS/MS box checked and a non-blank
                        // profile value, which is parsed as a double.
                        if (Utility.isSLEEClient())
                        {
                            if (aMSMSDataSearchParameters.getIsRetentionTimeChecked() && aRetentionTime != null && aRetentionTime.trim().length() > 0)
                            {
                                double aRetentionTimeForProfile = Double.parseDouble(aRetentionTime);
                                aHTPTxtFileBuilder.setRetentionTime(aRetentionTimeForProfile);
                            }
                            if (aMSMSDataSearchParameters.getIsDriftTimeChecked() && aDriftTime != null && aDriftTime.trim().length() > 0)
                            {
                                aHTPTxtFileBuilder.setDriftTime(Double.parseDouble(aDriftTime));
                            }
                        }
                        // Types other than 1 and 4 write a plain MS/MS request with
                        // aPolarityString and aAdductString. Types 1 and 4 write a CEF MS/MS
                        // request with the polarity and adduct chosen above.
                        if (!aIsAgilentHTPSearch && !aIsLCMSHTPSearch)
                        {
                            aHTPTxtFileBuilder.createRequestMsmsTxtFile(aProfileDetailsObj.getMzList(), aProfileDetailsObj.getIntensityList(),
                                        aPrecursorMZ, aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz(),
                                        aProfileNo, aChargeState, aFilePath, aPolarityString, aAdductString);
                        }
                        else
                        {
                            aHTPTxtFileBuilder.createRequestCefMsmsTxtFile(aProfileDetailsObj.getMzList(), aProfileDetailsObj.getIntensityList(), aPrecursorMZ,
                                        aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz(),
                                        aProfileNo, aChargeState, aFilePath, aAgilentCEFProfilePolarity, aAgilentCEFProfileAdduct);

                        }

                        // Only profiles that got a request file reach this map, which is stored
                        // after the server accepts the request.
                        aMSMSProfileNoSearchParamMap.put(aProfileNo, aMSMSDataSearchParam);
                    }
                }

                else
                {
                    aProfileDetailsObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);
                    if (Utility.isSLEEClient())
                    {
                        // Profile type 4 with the MSE file type flags RT and DT at m/z level.
                        // Profile type 15 or an LC-MS search flags only RT at m/z level. Otherwise
                        // the profile's own RT and DT values, when present, are passed and flagged
                        // at profile level.
                        if (aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                        {
                            if (aMSDataSearchParameters.getRtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE)
                            {
                                aHTPTxtFileBuilder.setRtParamValue(IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE);
                            }
                            if (aMSDataSearchParameters.getDtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE)
                            {
                                aHTPTxtFileBuilder.setDtParamValue(IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE);
                            }
                        }
                        else if (aMSDataSearchParameters.getRtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE
                                    && (aProfileType == 15 || aIsLCMSHTPSearch))
                        {
                            aHTPTxtFileBuilder.setRtParamValue(IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE);
                        }
                        else
                        {
                            if (aMSDataSearchParameters.getRtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE && aRetentionTime != null && aRetentionTime.trim().length() > 0)
                            {
                                double aRetentionTimeProfile = Double.parseDouble(aRetentionTime);
                                aHTPTxtFileBuilder.setRetentionTime(aRetentionTimeProfile);
                                aHTPTxtFileBuilder.setRtParamValue(IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE);
                            }
                            if (aMSDataSearchParameters.getDtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE && aDriftTime != null && aDriftTime.trim().length() > 0)
                            {
                                aHTPTxtFileBuilder.setDtParamValue(IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE);
                                aHTPTxtFileBuilder.setDriftTime(Double.parseDouble(aDriftTime));
                            }
                        }
                    }
                    // Types other than 1 and 4 always keep the profile in the MS list. The CEF
                    // builder used for types 1 and 4 may reject a profile after its threshold
                    // filter.
                    if (!aIsAgilentHTPSearch && !aIsLCMSHTPSearch)
                    {
                        aHTPProfileDetails = aHTPTxtFileBuilder.createRequestMsTxtFile(
                                    aProfileDetailsObj, aProfileNo, aMSDataSearchParameters.getThresholdValue(),
                                    aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType);
                        aMSProfileNoList.add(aProfileNo);
                    }
                    else
                    {
                        if (aIsLCMSHTPSearch)
                        {

                           // For LC-MS the peak list type is looked up through the id found from
                           // the row's second column. The type "PeakListType" is written with a
                           // threshold of 0.0, and any other type uses the dialog threshold.
                           aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aDataVector.get(1).toString()));
                            if (aPeaklistType.equals("PeakListType"))
                            {
                            aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(
                                        aProfileDetailsObj, aProfileNo, 0.0F, aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                        aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(),aPeaklistType);
                            }
                            else
                            {
                             aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(
                                        aProfileDetailsObj, aProfileNo, aMSDataSearchParameters.getThresholdValue(), aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                        aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(),aPeaklistType);
                            }                                
                        }
                        
                        else
                        {
                        aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(
                                    aProfileDetailsObj, aProfileNo, aMSDataSearchParameters.getThresholdValue(), aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                    aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(),aPeaklistType);
                        }

                        // A rejected profile's request file is deleted so it is not zipped, and
                        // the profile is recorded with the CEF MS level after the server replies.
                        if (aHTPTxtFileBuilder.getIsCefProfileRejected())
                        {
                            itsRejectedCEFProfileNoList.add(aProfileNo);
                            File aFile = new File(aFilePath);
                            aFile.delete();
                        }
                        else
                        {
                            aMSProfileNoList.add(aProfileNo);
                        }
                    }
                    // Details with at least one m/z value are kept to be stored after the server
                    // replies. Otherwise any stored details for the profile are deleted right
                    // away, before the request is sent.
                    if (aHTPProfileDetails != null && aHTPProfileDetails.getMzList().size() > 0)
                    {
                        aProfileNoHTPProfileDetailsMap.put(aProfileNo, aHTPProfileDetails);
                    }
                    else
                    {
                        aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
                    }
                }
                aProfileDetailsObj = null;
            }

            aLipidParamXMLParser = null;
            aMSMSDataSearchParam = null;
            // When every remaining checked profile was rejected by the CEF filter, for example 3
            // checked and 3 rejected, nothing is sent. The files and folder are removed and the
            // method returns with itsProcessFlag false. An empty checked map meets this test too,
            // since 0 equals 0.
            if (itsRejectedCEFProfileNoList.size() == itsProfileNoDataVectorMap.size())
            {
                // if only Agilent profiles are selected and all these profiles rejected due threshold intensity
                if (aRandomNoFolder.isDirectory())
                {
                    File[] aFilesList = aRandomNoFolder.listFiles();
                    for (File aFile : aFilesList)
                    {
                        aFile.delete();
                    }

                    aRandomNoFolder.delete();
                }
                aHTPTxtFileBuilder = null;
                itsProcessFlag = false;
                return;
            }

            // Every file now in the random folder, both the parameter files and the request files,
            // goes into one zip named by HTP_SEARCH_REQUEST_FILE_NAME in the same folder.
            String[] aFileNameArray = aRandomNoFolder.list();
            ArrayList aFileNameList = new ArrayList();
            for (int i = 0; i < aFileNameArray.length; i++)
            {
                aFileNameList.add(aFileNameArray[i]);
            }
            URLZipFileCreater aZipFileCreator = new URLZipFileCreater();

            aZipFileCreator.zipFiles(aFileNameList, aRandomNoInputFolderPath,
                        FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME"));

            String aZipFilePath = aRandomNoInputFolderPath + FILE_SEP
                        + FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME");

            // Cleared before the request, so an error reply leaves it empty and the database
            // updates after the reply are skipped.
            itsRandomNoStr = "";
            URL aURL = new URL(itsURLStr);
            // ServerInfo.SECURE_CONNECTION picks an HTTPS connection with a
            // CustomHostnameVerifier; otherwise a plain HTTP connection is opened.
            if (ServerInfo.SECURE_CONNECTION)
            {
                aConnection = (HttpsURLConnection) aURL.openConnection();
                ((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
            }
            else
            {
                aConnection = (HttpURLConnection) aURL.openConnection();
            }

            // The zip bytes are POSTed with a text/xml content type and caching turned off.
            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");

            aOutputStream = aConnection.getOutputStream();
            FileCompresser aFileCompresser = new FileCompresser();
            byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);
            // The output stream is closed before getInputStream, so the whole body is sent before
            // the reply is read.
            aOutputStream.write(aFileBytes);
            aOutputStream.flush();
            aOutputStream.close();
            isOutputStreamClosed = true;
            aInputStream = aConnection.getInputStream();

            BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aInputStream));
            String aTempStr = "";
            // Each reply line is read as key=value, with the value taken after the first '='. A
            // line holding the RANDOMNO_LBL text sets the token, and any other line clears it and
            // stores its value as the error message. The last line wins, so a token line followed
            // by any other line leaves the token empty. A line without '=' is kept whole.
            while ((aTempStr = aBufferedReader.readLine()) != null)
            {
                if (aTempStr.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1)
                {
                    itsRandomNoStr = aTempStr.substring(aTempStr.indexOf("=") + 1);
                }
                else
                {
                    itsRandomNoStr = "";
                    itsErrorMsg = aTempStr.substring(aTempStr.indexOf("=") + 1);
                }
            }
            aBufferedReader.close();

            if (aInputStream != null)
            {
                aInputStream.close();
            }
            isInputStreamClosed = true;
            if (aConnection != null)
            {
                aConnection.disconnect();
            }
            isConnectionClosed = true;

            // File.delete removes a folder only when it is empty, so the two folder deletes take
            // effect only once no other files remain inside.
            File aZipFile = new File(aZipFilePath);
            aZipFile.delete();

            aRandomNoFolder.delete();

            File aInputFolder = new File(aInputFolderPath);
            aInputFolder.delete();

            aHTPTxtFileBuilder = null;
            aFileNameList = null;
            aZipFileCreator = null;
            aFileCompresser = null;
            aConnection = null;
            aBufferedReader = null;
            aOutputStream = null;
            aInputStream = null;
            // A non-empty token means the server accepted the request; the process is then
            // recorded and the profiles linked to it.
            if (itsRandomNoStr.trim().length() > 0)
            {
                // Profiles skipped for a blank precursor m/z are not linked. The rejected lists,
                // already removed from the checked map, are linked separately below.
                List aSelectedProfileNoList = new ArrayList(itsProfileNoDataVectorMap.keySet());
                aSelectedProfileNoList.removeAll(aPrecursorMZNotAvailableProfileNoList);
                itsProcessID = -1;
                // addHTPInfo returns the new process ID. A result of 0 skips linking the profiles,
                // but the detail and parameter records below are still written with that ID.
                itsProcessID = aHTPModule.addHTPInfo(itsRandomNoStr, null);
                if (itsProcessID != 0)
                {
                    aMSProfileModule.updateHTPProcessID(aSelectedProfileNoList, itsProcessID);
                    if (aRejectedMSProfileNosList.size() > 0)
                    {
                        aMSProfileModule.updateHTPProcessID(aRejectedMSProfileNosList, itsProcessID);
                    }
                    if (aRejectedMSMSProfileNosList.size() > 0)
                    {
                        aMSProfileModule.updateHTPProcessID(aRejectedMSMSProfileNosList, itsProcessID);
                    }
                    // isSLEEClient is tested first so the RT/DT list, null for other clients, is
                    // read only when it was filled.
                    if (Utility.isSLEEClient() && aRejectedRTDTProfileNosList.size() > 0)
                    {
                        aMSProfileModule.updateHTPProcessID(aRejectedRTDTProfileNosList, itsProcessID);
                    }
                }
                if (aProfileNoHTPProfileDetailsMap.size() > 0)
                {
                    int aTempProfileNo;
                    Iterator aProfileNoIterator = aProfileNoHTPProfileDetailsMap.keySet().iterator();
                    // Accepted profile details are stored with MS level -1. The rejected lists
                    // below store null details with 1 for the intensity list, 2 for the precursor
                    // m/z list, 3 for CEF rejects and 4 for RT/DT rejects, and their search
                    // parameters are deleted.
                    int aHTPMSLevelDefaultValue = -1;
                    while (aProfileNoIterator.hasNext())
                    {
                        aTempProfileNo = (int) aProfileNoIterator.next();
                        aHTPModule.addHTPProfileDetails(aTempProfileNo,
                                    (HtpProfileDetailsData) aProfileNoHTPProfileDetailsMap.get(aTempProfileNo),
                                    itsProcessID, aHTPMSLevelDefaultValue);
                    }
                }

                if (aRejectedMSProfileNosList.size() > 0)
                {

                    for (int i = 0; i < aRejectedMSProfileNosList.size(); i++)
                    {
                        aHTPModule.addHTPProfileDetails((Integer) aRejectedMSProfileNosList.get(i), null, itsProcessID, 1);
                    }
                    aHTPModule.deleteHTPSearchParam(aRejectedMSProfileNosList);
                }

                if (aRejectedMSMSProfileNosList.size() > 0)
                {
                    int aMSLevelTwo = 2;
                    for (int i = 0; i < aRejectedMSMSProfileNosList.size(); i++)
                    {
                        aHTPModule.addHTPProfileDetails((Integer) aRejectedMSMSProfileNosList.get(i), null, itsProcessID, aMSLevelTwo);
                    }
                    aHTPModule.deleteHTPSearchParam(aRejectedMSMSProfileNosList);
                }

                if (itsRejectedCEFProfileNoList.size() > 0)
                {
                    int aHTPAgilentCEFMSLevel = 3;
                    for (int i = 0; i < itsRejectedCEFProfileNoList.size(); i++)
                    {
                        aHTPModule.addHTPProfileDetails((Integer) itsRejectedCEFProfileNoList.get(i), null, itsProcessID, aHTPAgilentCEFMSLevel);
                    }
                    aHTPModule.deleteHTPSearchParam(itsRejectedCEFProfileNoList);
                }
                if (Utility.isSLEEClient() && aRejectedRTDTProfileNosList.size() > 0)
                {
                    for (int i = 0; i < aRejectedRTDTProfileNosList.size(); i++)
                    {
                        aHTPModule.addHTPProfileDetails((Integer) aRejectedRTDTProfileNosList.get(i), null, itsProcessID, 4);
                    }
                    aHTPModule.deleteHTPSearchParam(aRejectedRTDTProfileNosList);
                }
                // Every accepted MS profile shares the same MS parameter object, and both maps are
                // stored in one call.
                Map aMSProfileNoSearchParamMap = new LinkedHashMap();
                for (Object aMSProfileNo : aMSProfileNoList)
                    aMSProfileNoSearchParamMap.put(aMSProfileNo, aMSDataSearchParameters);
                aHTPModule.addHTPSearchParam(aMSMSProfileNoSearchParamMap, aMSProfileNoSearchParamMap);
            }
            // Clearing the flag tells a caller polling getProcessFlagStatus that the search has
            // ended.
            itsProcessFlag = false;

        }
        catch (Exception aEx)
        {
            // Any failure, from file building, parsing or the server call, sets the generic error
            // message and clears the process flag. The close flags make sure only resources still
            // open are closed here.
            itsErrorMsg = MSGBundle.getValue("OTHER_ERROR");
            itsProcessFlag = false;
            aEx.printStackTrace();
            try
            {
                if (aOutputStream != null && !isOutputStreamClosed)
                {
                    aOutputStream.close();
                }
                if (aInputStream != null && !isInputStreamClosed)
                {
                    aInputStream.close();
                }
                if (aConnection != null && !isConnectionClosed)
                {
                    aConnection.disconnect();
                }
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }
    }

    /**
     * This method will fetch HTP Search Resuts from server
     */
    private void fetchHTPSearchResults()
    {
        OutputStream aOutputStream = null;
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        HttpURLConnection aResponseConnection = null;
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        boolean isResponseConnectionClosed = false;
        try
        {
            // The fetch uses the token and profile list from the fetch constructor; the dialog and
            // search type play no part.
            HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
            // Results go to user.dir, then OUTPUT_FOLDER_NAME, then HTPOUTPUT_FOLDER_NAME, then a
            // folder named by the token.
            String aOutputFolderPath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                        + FILE_SEP + MenuBundle.getValue("HTPOUTPUT_FOLDER_NAME");

            String aRandomNoOutputFolderPath = aOutputFolderPath + FILE_SEP + itsRandomNoStr;
            File aDestFolder = new File(aRandomNoOutputFolderPath);
            if (!aDestFolder.exists())
            {
                aDestFolder.mkdirs();
            }
            aDestFolder = null;

            String aTxtFileName = itsRandomNoStr + MenuBundle.getValue("TXT_EXTENTION");
            // The request text file lists the token and the profile-to-process-ID list, and it
            // alone is zipped and posted.
            aHTPTxtFileBuilder.createRequestFileForResponse(itsRandomNoStr,
                        itsProfileNoForHTPProcessIDList, aRandomNoOutputFolderPath + FILE_SEP + aTxtFileName);

            String aZipFileName = itsRandomNoStr + MenuBundle.getValue("ZIP_EXTENTION");
            String aZipFilePath = aRandomNoOutputFolderPath + FILE_SEP + aZipFileName;
            ArrayList aFileNameList = new ArrayList();
            aFileNameList.add(aTxtFileName);
            URLZipFileCreater aZipFileCreator = new URLZipFileCreater();
            aZipFileCreator.zipFiles(aFileNameList, aRandomNoOutputFolderPath, aZipFileName);

            FileCompresser aFileCompresser = new FileCompresser();
            byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);

            URL aURL = new URL(itsURLStr);
            if (ServerInfo.SECURE_CONNECTION)
            {
                aConnection = (HttpsURLConnection) aURL.openConnection();
                ((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
            }
            else
            {
                aConnection = (HttpURLConnection) aURL.openConnection();
            }

            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");

            aOutputStream = aConnection.getOutputStream();
            aOutputStream.write(aFileBytes);
            aOutputStream.flush();
            aOutputStream.close();
            isOutputStreamClosed = true;

            // The zip is deleted once sent, while the request text file stays until the reply is
            // unpacked.
            File aZipFile = new File(aZipFilePath);
            aZipFile.delete();

            aInputStream = aConnection.getInputStream();
            // A Status header in the reply means no result archive is read: its value is kept for
            // getStatus and the stream is closed. Without the header, the body is taken as a zip
            // of results.
            String aStatus = aConnection.getHeaderField("Status");
            if (aStatus != null)
            {
                itsStatus = aStatus;
                aInputStream.close();
            }
            else
            {
                // Existing files in the token folder, including the request text file, are deleted
                // first so only the unpacked results remain to be parsed.
                File aRandomNoFolder = new File(aRandomNoOutputFolderPath);
                if (aRandomNoFolder.exists())
                {
                    File[] aFileArray = aRandomNoFolder.listFiles();
                    for (int i = 0; i < aFileArray.length; i++)
                    {
                        aFileArray[i].delete();
                    }
                }
                aZipFileCreator.getZippedFileFromStream(aInputStream, aRandomNoOutputFolderPath);

                if (aInputStream != null)
                {
                    aInputStream.close();
                }
                isInputStreamClosed = true;
                if (aConnection != null)
                {
                    aConnection.disconnect();
                }
                isConnectionClosed = true;
                // saveHTPResults parses the unpacked files for the listed profiles and returns how
                // many parsed, which is reported back to the server.
                int aNoOfFileParseSuccessfully = itsTopFrame.getHTPManager().saveHTPResults(
                            itsProfileNoForHTPProcessIDList, aRandomNoOutputFolderPath);

                // The parent output folder is removed only if it is empty, as File.delete requires
                // for folders.
                File aOutputFolder = new File(aOutputFolderPath);
                aOutputFolder.delete();


                // The feedback URL is the base URL, '?', the feedback parameter text, the count,
                // the token parameter text and the token. For example, a count of 3 is placed
                // between the two parameter texts. SLEE clients add a flag parameter set to true.
                String aFeedbackURL = itsURLStr + "?" + MenuBundle.getValue("HTP_FETCH_FEEDBACK_PARAMETER")
                            + aNoOfFileParseSuccessfully + MenuBundle.getValue("HTP_FETCH_RANDOMNO_PARAMETER") + itsRandomNoStr;

                if (Utility.isSLEEClient())
                {
                    aFeedbackURL += "&" + MenuBundle.getValue("SLEE_CLIENT") + "=true";
                }

                URL aResponseURL = new URL(aFeedbackURL);
                if (ServerInfo.SECURE_CONNECTION)
                {
                    aResponseConnection = (HttpsURLConnection) aResponseURL.openConnection();
                    ((HttpsURLConnection) aResponseConnection).setHostnameVerifier(new CustomHostnameVerifier());
                }
                else
                {
                    aResponseConnection = (HttpURLConnection) aResponseURL.openConnection();
                }

                aResponseConnection.setDoOutput(true);
                aResponseConnection.setDoInput(true);
                aResponseConnection.setRequestProperty("Content-Type", "text/xml");
                aResponseConnection.setUseCaches(false);
                // Reading the Status header makes the GET connect; its value is discarded and the
                // connection closed.
                aResponseConnection.setRequestMethod("GET");
                aResponseConnection.getHeaderField("Status");
                if (aResponseConnection != null)
                {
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
            System.gc();
            // Success is reported whether or not a Status header came back, and getStatus tells
            // the two cases apart.
            itsIsFetchingSuccessful = true;
            itsProcessFlag = false;
        }
        catch (Exception aEx)
        {
            // Any failure marks the fetch unsuccessful and clears the process flag. Only resources
            // not already closed on the normal path are closed here.
            itsIsFetchingSuccessful = false;
            itsProcessFlag = false;
            aEx.printStackTrace();
            try
            {
                if (aOutputStream != null && !isOutputStreamClosed)
                {
                    aOutputStream.close();
                }
                if (aInputStream != null && !isInputStreamClosed)
                {
                    aInputStream.close();
                }
                if (aConnection != null && !isConnectionClosed)
                {
                    aConnection.disconnect();
                }
                if (aResponseConnection != null && !isResponseConnectionClosed)
                {
                    aResponseConnection.disconnect();
                }
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }
    }

    /**
     * This method returns itsProcessFlag
     *
     * @return boolean
     */
    public boolean getProcessFlagStatus()
    {
        // Starts true and is set false when either path ends, normally or by exception;
        // setProcessFlagStatus lets a caller set it again.
        return itsProcessFlag;
    }

    /**
     * This method set value to itsProcessFlag
     *
     * @param theProcessFlag boolean represents process flag
     */
    public void setProcessFlagStatus(boolean theProcessFlag)
    {
        itsProcessFlag = theProcessFlag;
    }

    /**
     * This method returns itsRandomNoStr
     *
     * @return String
     */
    public String getRandomNoStr()
    {
        // After a search this is the server's token. It is empty when the reply's last line was
        // not a token line or the request failed after it was cleared. An all-rejected CEF search
        // returns before clearing it.
        return itsRandomNoStr;
    }

    /**
     * This method returns itsStatus
     *
     * @return String
     */
    public String getStatus()
    {
        // Set only by a fetch whose reply carried a Status header; otherwise it stays empty.
        return itsStatus;
    }

    /**
     * This method returns itsErrorMsg
     *
     * @return String
     */
    public String getErrorMsg()
    {
        // Holds the value of the last non-token reply line, or the generic error text from the
        // search path's catch block. The fetch path never sets it.
        return itsErrorMsg;
    }

    /**
     *
     * @return boolean return true if fetching is succesful
     */
    public boolean getIsfetchingSuccessful()
    {
        // True only after a fetch ran to its end without an exception, with or without a Status
        // header.
        return itsIsFetchingSuccessful;
    }

    /**
     *
     * @return List list of profile number of Agilent CEF profiles rejected after threshold intensity value filter
     */
    public List getRejectedCEFProfileNoList()
    {
        // Null until a search reaches the profile loop. From then on it lists only profiles
        // rejected by the CEF builder in that search.
        return itsRejectedCEFProfileNoList;
    }

    /**
     * This method return total checked profile count
     * @return int representsTotalCheckedProfileCount
     */
    public int getTotalCheckedProfileCount()
    {
        // The map is filled only by performHTPSearch, and its size counts checked profiles left
        // after rejected ones were removed.
        return itsProfileNoDataVectorMap.size();
    }

    /**
     * This method returns itsProcessID
     *
     * @return int
     */
    public int getHTPProcessID()
    {
        // Set to -1 just before addHTPInfo runs, then to its result. It stays 0 if no search
        // reached that point.
        return this.itsProcessID;
    }

}
