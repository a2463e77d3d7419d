/*
 * Runs one high-throughput lipid search exchange with a server over HTTP or HTTPS, in one of two
 * modes. In search mode it takes the profiles checked in the search dialog and drops the rejected
 * ones. It then writes a parameters file and one text file per profile into a folder named by a
 * random number, zips and posts that folder, and, once a tracking number comes back, records the
 * process and each profile's outcome through the HTP and MS profile modules. In fetch mode it
 * posts a request for an earlier tracking number, unpacks the returned zip, has the HTP manager
 * save it, and reports the parsed-file count back to the server. Callers read the results
 * afterwards through the getters.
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

public class HTPAnalysis {
   
    private TopFrame itsTopFrame;
    /**
     * Server endpoint. Search and fetch requests post to it, and the fetch feedback GET appends
     * its query string to it.
     */
    private String itsURLStr = "";
    /**
     * Tracking number issued by the server. The fetch constructor supplies it. performHTPSearch
     * clears it just before posting and refills it from the response, so it stays empty when no
     * response line carries the tracking label.
     */
    private String itsRandomNoStr = "";
    /**
     * Value of the Status response header seen during a fetch. It stays empty when the server
     * streams a result zip instead.
     */
    private String itsStatus = "";
    /**
     * Last error text: either the part after '=' of the last response line that lacked the
     * tracking label, or the OTHER_ERROR bundle text when the search throws. The fetch path never
     * sets it.
     */
    private String itsErrorMsg = "";
    /**
     * Checked profiles keyed by profile number, each mapped to its dialog row Vector. Column 1
     * feeds the LCMS peak list lookup, 3 holds the MS level, 4 the precursor m/z, 5 the imported
     * ion species, and 7 (Agilent) or 8 (others) the charge state. Only the search path fills it.
     */
    private Map itsProfileNoDataVectorMap;
    /**
     * Mode value (only 1 means search), search type (1 Agilent CEF, 2 MSE, 4 LCMS, 6 Bruker MGF,
     * any other value the generic file type), and the process ID returned by addHTPInfo, which
     * stays 0 when no tracking number arrives.
     */
    private int itsSearchOrFetchValue, itsHTPSearchType, itsProcessID;
    /**
     * Profile numbers sent in the fetch request file and passed to saveHTPResults. Only the fetch
     * constructor sets it.
     */
    private List itsProfileNoForHTPProcessIDList;
    /**
     * Profiles whose CEF MS request file the builder rejected. It stays null until
     * performHTPSearch reaches its profile loop, including when an exception comes first.
     */
    private List itsRejectedCEFProfileNoList = null;
    /**
     * Starts true. Each worker method sets it false on normal completion, on the all-rejected
     * early return, and in its catch block.
     */
    private boolean itsProcessFlag = true;
    /**
     * Becomes true only when fetchHTPSearchResults finishes without an exception, whether the
     * server answered with a Status header or with a result zip.
     */
    private boolean itsIsFetchingSuccessful = false;
    
    private final String USER_DIR = System.getProperty("user.dir");
    private final String FILE_SEP = System.getProperty("file.separator");
    private HTPLipidSearchDlg aHTPLipidSearchDlg;
    
    //DB name list written into the parameters file
    private ArrayList<String> itsDataBaseNameList=null;

    
    /**
     * Search-mode constructor. The dialog supplies the checked profiles, the rejection lists and
     * the search parameters. The database name list goes into the parameters file.
     * itsProfileNoForHTPProcessIDList stays null and itsRandomNoStr stays empty.
     */
    public HTPAnalysis(TopFrame theTopFrame, String theURLString,
            int theSearchOrFetchValue, HTPLipidSearchDlg theHTPLipidSearchDlg, int theHTPSearchType,
            ArrayList<String> theDataBaseNameList) {
        itsTopFrame = theTopFrame;
        itsURLStr = theURLString;
        itsSearchOrFetchValue = theSearchOrFetchValue;
        aHTPLipidSearchDlg = theHTPLipidSearchDlg;
        itsHTPSearchType = theHTPSearchType;
        itsDataBaseNameList = theDataBaseNameList;

    }

    /**
     * Fetch-mode constructor for an earlier tracking number. It keeps no dialog and no search
     * type, so pass a search-or-fetch value other than 1; performHTPSearch reads the dialog that
     * only the other constructor sets.
     */
    public HTPAnalysis(TopFrame theTopFrame, String theURLString, String theRandomNoStr, List theProfileNoForHTPProcessIDList,
                       int theSearchOrFetchValue) {
        itsTopFrame = theTopFrame;
        itsURLStr = theURLString;
        itsProfileNoForHTPProcessIDList = theProfileNoForHTPProcessIDList;
        itsRandomNoStr = theRandomNoStr;
        itsSearchOrFetchValue = theSearchOrFetchValue;

    }

    /**
     * Runs synchronously on the calling thread. Only the value 1 selects a search; every other
     * value, including 0 or a negative, selects a fetch.
     */
    public void performHTP() {
        if (itsSearchOrFetchValue == 1) {
            performHTPSearch();
        } else {
            fetchHTPSearchResults();
        }
    }

    /**
     * Submits an HTP search request for the checked profiles
     */
    private void performHTPSearch() {
        OutputStream aOutputStream = null;
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        // These flags record what the try block already closed, so the catch block closes only
        // what is still open after a failure partway through.
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;

        try {
            // Rejected profiles are removed from this map below. The MS and MS/MS counts start
            // from the dialog's totals and are lowered in step, so they end up counting only the
            // profiles still to be searched.
            itsProfileNoDataVectorMap = aHTPLipidSearchDlg.getCheckedProfilesMap();
            int aSelectedMSProfilesCount = aHTPLipidSearchDlg.getNoOfMsProfilesSelectedCount();
            int aSelectedMSMSProfilesCount = aHTPLipidSearchDlg.getNoOfMsmsProfilesSelectedCount();
            List aRejectedMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForValueIntensityList();
            List aRejectedMSMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForPrecursorMzList();
            List aRejectedRTDTProfileNosList = null;

            // For the SLEE client, profiles rejected on RT/DT are removed first. The map value
            // tells which count to lower: 1 for MS, 2 for MS/MS. Here the count drops whether or
            // not the profile was still in the checked map. Example: {7=1, 9=2} lowers each count
            // by one.
            if (Utility.isSLEEClient()) {
                Map<Integer, Integer> aRejectedRTDTProfileNoMap = aHTPLipidSearchDlg.getRejectedRTDTProfileNoMSLevelMap();
                aRejectedRTDTProfileNosList = new ArrayList(aRejectedRTDTProfileNoMap.keySet());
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

            // A rejected number lowers the count only if it was still in the checked map, so a
            // profile rejected on two lists is counted once.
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
            // Each parameter object stays null when no profile of its level remains after the
            // removals. Its parameter file is then not written either.
            if (aSelectedMSProfilesCount > 0) {
                aMSDataSearchParameters = aHTPLipidSearchDlg.getMsDataSearchParameter();
            }

            MsmsSearchParameters aMSMSDataSearchParameters = null;
            if (aSelectedMSMSProfilesCount > 0) {
                aMSMSDataSearchParameters = aHTPLipidSearchDlg.getMsmsDataSearchParameter();
            }

            HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();

            // Math.random returns a double in [0,1). Its decimal text, such as 0.4172..., becomes
            // the name of this request's input folder under the output and HTP input folders.
            double aRandomNo = Math.random(); //calculate the random number
            String aInputFolderPath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP +
                    MenuBundle.getValue("HTPINPUT_FOLDER_NAME");
            String aRandomNoInputFolderPath = aInputFolderPath + FILE_SEP + aRandomNo; //create the folder for input files
            File aRandomNoFolder = new File(aRandomNoInputFolderPath); //here using aRandomNo create the folder
            if (!aRandomNoFolder.exists()) {
                aRandomNoFolder.mkdirs();
            }
            // The parameters file is always written, with the database name list. The MS file is
            // written only when MS parameters exist. The MS/MS file is written only when MS/MS
            // parameters exist, and those parameters also decide whether CEF and LCMS MS/MS
            // searches ignore the ion stored with each profile.
            aHTPTxtFileBuilder.createParametersTxtFile(aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("PARAM_FILE"),itsDataBaseNameList);
            if (aMSDataSearchParameters != null) {
                aHTPTxtFileBuilder.createMsParametersTxtFile(aMSDataSearchParameters, aRandomNoInputFolderPath + FILE_SEP +
                                                             FileBundle.getValue("MSPARAM_FILE"));
            }
            
            boolean aIsCEFSpecifiedIonBasedSearch = false;

            if (aMSMSDataSearchParameters != null) {
                aHTPTxtFileBuilder.createMsMsParametersTxtFile(aMSMSDataSearchParameters, aRandomNoInputFolderPath + FILE_SEP +
                                                               FileBundle.getValue("MSMSPARAM_FILE"));
                aIsCEFSpecifiedIonBasedSearch = aMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch();
            }
            Iterator aKeySetIterator = itsProfileNoDataVectorMap.keySet().iterator();
            Map aMSMSProfileNoSearchParamMap = new LinkedHashMap();
            List aPrecursorMZNotAvailableProfileNoList = new ArrayList();
            List aPositiveIonList = null;  //list for supporting positive ion
            List aNegativeIonList = null; //list for supporting negative ion
            ProfileDetailsData aProfileDetailsObj = null;
            Vector aDataVector = null;
            int aProfileNo = 0;
            int aMSLevel = -1;

            // A new list for each search. After the loop its size is compared with the checked
            // map's size to detect that every profile was rejected.
            itsRejectedCEFProfileNoList = new ArrayList(); //list for Agilent CEF rejected profiles

            // Accepted MS-level profiles whose details have a non-empty m/z list. They are stored
            // against the process ID only after the server returns a tracking number.
            Map aProfileNoHTPProfileDetailsMap = new HashMap();
            HtpProfileDetailsData aHTPProfileDetails = null;
            String aFileType = "", aFilePath = "", aAgilentCEFProfilePolarity = "", aAgilentCEFProfileAdduct = "",
                    aPolarityString = "", aAdductString = "";
            ProfileParameters aDefaultParameter = null;
            LipidParamXMLParser aLipidParamXMLParser = null;

            boolean aIsAgilentHTPSearch = false;

            //while searching HTP other than Agilent CEF and user has opted to ignore imported ion,
            //the ion species imported from file (5th index) is ignored
            boolean aIsSpecifiedIonBasedSearchIgnoreImportedIon = true;

            boolean aIsLCMSHTPSearch = false;

            // The lipid parameter XML supplies the positive and negative ion names that imported
            // ion species are checked against. The lists stay null when there are no MS/MS
            // profiles and the file is not Bruker MGF.
            if (aSelectedMSMSProfilesCount > 0) {
                aLipidParamXMLParser = new LipidParamXMLParser();
                aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEP + MenuBundle.getValue("DATA_FILES_FOLDER") +
                                                   System.getProperty("file.separator") +
                                                   FileBundle.getValue("LIPID_PARAMS_FILE"));
                aPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
                aNegativeIonList = aLipidParamXMLParser.getNegativeIonList();
            }
            
            boolean isBrukerMgfFileL = false;

            Map<Integer, MsSearchParameters> msProfileNoSearchParamMapL = new LinkedHashMap<Integer, MsSearchParameters>();

            // The search type picks the file type label passed to every request builder call and
            // sets the mode flags. Types 1 and 4 share the CEF file type, but only 1 sets the
            // Agilent flag, so LCMS follows its own branches. Bruker MGF also forces the ion lists
            // to load.
            if (itsHTPSearchType == 1) {
                aFileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
                aIsAgilentHTPSearch = true;
            } else if (itsHTPSearchType == 2) {
                aFileType = MenuBundle.getValue("MSE_FILE_FILTER_NAME");
            } else if (itsHTPSearchType == 4) {
                aIsLCMSHTPSearch = true;
                aFileType = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
            }
            
            // Bruker MGF file format
            else if (itsHTPSearchType == 6) {
                aFileType = MenuBundle.getValue("BRUKER_FILE_TYPE_MGF");
                isBrukerMgfFileL = true;
            } else {
                aFileType = MenuBundle.getValue("HTP_SEARCH_OTHER_FILES");

            }

            //ion lists are needed for MS/MS level search and for Bruker MGF files
            if (aSelectedMSMSProfilesCount > 0 || isBrukerMgfFileL ) {
                aLipidParamXMLParser = new LipidParamXMLParser();
                aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEP + MenuBundle.getValue("DATA_FILES_FOLDER") +
                                                   System.getProperty("file.separator") +
                                                   FileBundle.getValue("LIPID_PARAMS_FILE"));
                aPositiveIonList = aLipidParamXMLParser.getPositiveIonList();
                aNegativeIonList = aLipidParamXMLParser.getNegativeIonList();

            }

            MsmsSearchParameters aMSMSDataSearchParam = null;
            String aPrecursorMZStr = "";
            String aChargeState = "";
            String aCEFMSMSIonType = "";
            String aOthersWatersIonType = "";

            String aPeaklistType = ""; // empty unless aIsLCMSHTPSearch is true
            
            int aMSLevelOne = 1;
            int aMSLevelZero = 0;
            
            // Fixed column positions in each profile's row Vector from the dialog.
            int aHTPLipidSearchPrecursorMZColumnIndex = 4;
            int aHTPLipidSearchMSLevelColumnIndex = 3;

            int aHTPLipidSearchIonSpeciesColumnIndex = 5; 
            int aHTPLipidSearchChargeStateColumnIndex;
            //For aPositivePolarity and aNegativePolarity
            int aPositivePolarity = 0;
            int aNegativePolarity = 1;
            String aPositivePolarityString = MenuBundle.getValue("POSITIVE");
            String aNegativePolarityString = MenuBundle.getValue("NEGATIVE");

            String aTxtExtention = MenuBundle.getValue("TXT_EXTENTION");

            // Agilent rows hold the charge state in column 7 and all other rows in column 8. The
            // ignore-imported-ion choice is read from the dialog only for non-Agilent, non-LCMS
            // types. Agilent and LCMS keep it true, which keeps them out of the MS/MS branch that
            // tests it.
            if (aIsAgilentHTPSearch) {
                aHTPLipidSearchChargeStateColumnIndex = 7;

            } else {
                aHTPLipidSearchChargeStateColumnIndex = 8;
                if (!aIsLCMSHTPSearch) {
                    //ignore imported ion species if the user opted so
                    aIsSpecifiedIonBasedSearchIgnoreImportedIon = aHTPLipidSearchDlg.getIsSearchSpecifiedIonIgnoringImportedIon();
                }
            }

            // Both modules are fetched once and reused for every profile and for the database
            // writes after the request.
            MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
            HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule();

            // Each remaining profile is written to its own file named after its profile number.
            // MS/MS profiles without a precursor m/z get no file, and a CEF profile that the
            // builder rejects has its file path deleted. One builder instance serves every
            // profile, so RT/DT values set on it for one profile are set on the same object the
            // later profiles use.
            while (aKeySetIterator.hasNext()) {
            	
                // The key goes through its string form, so an Integer key of 12 gives the int 12.
                // The lookups below box that int again, which matches Integer keys.
                aProfileNo = new Integer(aKeySetIterator.next().toString());
                
                //profile type and default RT and DT values of the profile
                int aProfileType = 0;
                String aRetentionTime = null;
                String aDriftTime = null;
                
                // For the SLEE client, default RT and DT are looked up only when the MS parameters
                // have a non-zero RT or DT type, or the MS/MS parameters have RT or DT checked.
                // Otherwise aProfileType stays 0 and both times stay null. The profile type is the
                // first entry of the profile's type info list.
                if (Utility.isSLEEClient()) {
                    boolean isRTChecked = false, isDTChecked = false;
                    
                    //fetch RT/DT values if any type of search parameters asks for them
                    if (aMSDataSearchParameters != null) {
                            
                        if (aMSDataSearchParameters.getRtParamType() != 0) {
                            isRTChecked = true;
                        } if (aMSDataSearchParameters.getDtParamType() != 0) {
                            isDTChecked = true;
                        }
                    
                    }    
                    
                    if (aMSMSDataSearchParameters != null) {
                            
                        if (aMSMSDataSearchParameters.getIsRetentionTimeChecked()) {
                            isRTChecked = true;
                        } if (aMSMSDataSearchParameters.getIsDriftTimeChecked()) {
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
                aDataVector = (Vector)itsProfileNoDataVectorMap.get(aProfileNo);
                // MS level 0 or 1 takes the MS path. Any other value, such as 2, takes the MS/MS
                // path.
                aMSLevel = new Integer(aDataVector.get(aHTPLipidSearchMSLevelColumnIndex).toString());

                // Profile 12, for example, gives the random-number folder, the separator, 12 and
                // the bundle's txt extension.
                aFilePath = aRandomNoInputFolderPath + FILE_SEP + aProfileNo + aTxtExtention;

                if (aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero) {
                    aProfileDetailsObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);
                    if (Utility.isSLEEClient()) { //check Profile Type and RT and DT default values for SLEE
                        // Three SLEE RT/DT cases. First, a type-4 profile in an MSE search sends
                        // value 1 for each enabled RT/DT type. Second, when both types are off, or
                        // outside LCMS when the profile type is not 15, each enabled type sends
                        // value 2 with the profile's non-blank default time. Otherwise RT is set
                        // to 1; for LCMS with DT on, DT is 1 when the first drift time is at least
                        // 0, and 0 when it is missing or negative.
                        if (aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                                
                            if (aMSDataSearchParameters.getRtParamType() != 0) {
                                aHTPTxtFileBuilder.setRtParamValue(1);
                            }    
                            if (aMSDataSearchParameters.getDtParamType() != 0) {
                                aHTPTxtFileBuilder.setDtParamValue(1);
                            }    
                        }
                                      
                        //Set default RT and DT
                        else if (aMSDataSearchParameters.getRtParamType() == 0 &&
                                       aMSDataSearchParameters.getDtParamType() == 0 ||
                                       ((aProfileType != 15) && !aIsLCMSHTPSearch)) {
                            if (aMSDataSearchParameters.getRtParamType() != 0 && aRetentionTime != null
                                                            && aRetentionTime.trim().length() > 0) {
                                double aRetentionTimeProfile = Double.parseDouble(aRetentionTime);
                                aHTPTxtFileBuilder.setRetentionTime(aRetentionTimeProfile);
                                aHTPTxtFileBuilder.setRtParamValue(2);
                            }    
                            if (aMSDataSearchParameters.getDtParamType() != 0 && aDriftTime != null &&
                                    aDriftTime.trim().length() > 0) {
                                aHTPTxtFileBuilder.setDtParamValue(2);
                                aHTPTxtFileBuilder.setDriftTime(Double.parseDouble(aDriftTime));
                            }    
                        }
                            
                        else {
                            aHTPTxtFileBuilder.setRtParamValue(1);
                            if (aIsLCMSHTPSearch ) {
                                if (aMSDataSearchParameters.getDtParamType() != 0) {
                                    List<Double> dtListL = aProfileDetailsObj.getDriftTimeList();
                                    if (dtListL != null && dtListL.size() > 0 && dtListL.get(0) >= 0) {
                                        aHTPTxtFileBuilder.setDtParamValue(1);
                                    } else {
                                        aHTPTxtFileBuilder.setDtParamValue(0);
                                    }
                                }
                            }
                            
                        } //end else
                    }
                    
                    // Each non-CEF, non-LCMS MS profile gets its own clone of the MS parameters,
                    // so a per-profile polarity or adduct change stays out of the shared object.
                    // The clone is what gets saved for that profile. If cloning fails, the clone
                    // stays null, the threshold read below throws, and the outer catch ends the
                    // search with OTHER_ERROR.
                    if (!aIsAgilentHTPSearch && !aIsLCMSHTPSearch) {
                        aPolarityString = "";
                        aAdductString = "";
                        MsSearchParameters msSearchParametersL = null;
                        
                        try {
                            msSearchParametersL = (MsSearchParameters)aMSDataSearchParameters.clone();
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                            cloneNotSupportedException.printStackTrace();
                        }    
                        
                        if (isBrukerMgfFileL) {
                            // An imported Bruker ion species is used only when the user selected
                            // neither the MS specified-ion option nor the ignore-imported-ion
                            // option.
                            boolean isSearchSpecifiedIonIgnoringImportedIonL = !aHTPLipidSearchDlg.getIsMSSearchSpecifiedIonSelected()
                                                                                                                   && !aHTPLipidSearchDlg.getIsSearchSpecifiedIonIgnoringImportedIon();

                            aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();
                            
                            // The text between '[' and the first ']' is looked up in the ion list
                            // for the stored ion mode (0 positive, else negative); '[M+H]+' looks
                            // up 'M+H'. On a match the clone gets that polarity and a one-item
                            // adduct list with the full text, and both strings record it. Without
                            // a match the clone keeps the dialog values and both strings stay
                            // empty. Text with no ']' makes substring throw.
                            if (aOthersWatersIonType.length() > 0 && isSearchSpecifiedIonIgnoringImportedIonL) {
                                List<String> adductListL = null;
                                
                                aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);
                                
                                if (aDefaultParameter.getIonMode() == 0) {
                                        if (aPositiveIonList.contains(aOthersWatersIonType.substring(
                                                                                    aOthersWatersIonType.indexOf('[') + 1,
                                                                                    aOthersWatersIonType.indexOf(']')))) {
                                            msSearchParametersL.setPolarity(aPositivePolarityString);
                                            adductListL = new ArrayList<String>();
                                            adductListL.add(aOthersWatersIonType);
                                            msSearchParametersL.setAdductList(adductListL);
                                            aPolarityString = aPositivePolarityString;
                                            aAdductString = aOthersWatersIonType;
                                        }   
                                } else {
                                        if (aNegativeIonList.contains(aOthersWatersIonType.substring(
                                                         aOthersWatersIonType.indexOf('[') + 1,
                                                             aOthersWatersIonType.indexOf(']')))) {    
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
                        // The builder returns a details object whose m/z list is checked below to
                        // decide whether this profile's details are kept or deleted.
                        aHTPProfileDetails = aHTPTxtFileBuilder.createRequestMsTxtFile(aProfileDetailsObj,
                                                                       aProfileNo, msSearchParametersL.getThresholdValue(),
                                                                       msSearchParametersL.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                                                       msSearchParametersL, aPolarityString, aAdductString);

                        msProfileNoSearchParamMapL.put(aProfileNo, msSearchParametersL);
                    } else {
                        //for Agilent CEF and LCMS

                        if (aIsLCMSHTPSearch) {
                            // For LCMS, the peak list type is found through the peak list id of
                            // the name in row column 1. A type equal to the literal 'PeakListType'
                            // sends a threshold of 0 instead of the MS threshold value.
                            aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                                    getPeakListType(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                                    getPeakListId(aDataVector.get(1).toString()));
                            if (aPeaklistType.equals("PeakListType")) {
                                aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(aProfileDetailsObj,
                                                                         aProfileNo, 0F,
                                                                         aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                                                         aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(), aPeaklistType);
                            } else {
                                aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(aProfileDetailsObj,
                                                                         aProfileNo, aMSDataSearchParameters.getThresholdValue(),
                                                                         aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                                                         aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(), aPeaklistType);

                            }
                        } else {
                            aHTPProfileDetails = aHTPTxtFileBuilder.createRequestCefMsTxtFile(aProfileDetailsObj,
                                                                     aProfileNo, aMSDataSearchParameters.getThresholdValue(),
                                                                     aMSDataSearchParameters.getIsThresholdRelativeIntensity(), aFilePath, aFileType,
                                                                     aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch(), aPeaklistType);
                        }

                        // A rejected CEF profile is recorded for the rejection rows and the
                        // all-rejected check, and its file is deleted so it is left out of the
                        // zip. Accepted CEF and LCMS profiles all map to the one shared MS
                        // parameter object rather than a clone.
                        if (aHTPTxtFileBuilder.getIsCefProfileRejected()) {
                            itsRejectedCEFProfileNoList.add(aProfileNo);
                            new File(aFilePath).delete();

                        } else {

                            msProfileNoSearchParamMapL.put(aProfileNo, aMSDataSearchParameters);
                        }

                    }

                    // When the details are null or hold no m/z values, any stored HTP details for
                    // this profile are deleted at once, before the request is sent and whether or
                    // not it succeeds.
                    if (aHTPProfileDetails != null && aHTPProfileDetails.getMzList().size() > 0) {
                        aProfileNoHTPProfileDetailsMap.put(aProfileNo, aHTPProfileDetails);
                    } else {
                        aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
                    }
                } else { //MS/MS level

                    aProfileDetailsObj = aMSProfileModule.getProfileDetailsObject(aProfileNo);

                    aPrecursorMZStr = aDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex).toString();

                    aAgilentCEFProfilePolarity = "";
                    aAgilentCEFProfileAdduct = "";
                    aPolarityString = "";
                    aAdductString = "";

                    // A blank precursor m/z skips both the file and the per-profile parameters.
                    // Such profiles are also left out of the process-ID update after a successful
                    // request.
                    if (aPrecursorMZStr.trim().length() == 0) {
                        aPrecursorMZNotAvailableProfileNoList.add(aProfileNo); //to store profile nos whose precursor m/zs are not available
                    } else {

                        float aPrecursorMZ = new Float(aDataVector.get(aHTPLipidSearchPrecursorMZColumnIndex).toString());

                        aChargeState = aDataVector.get(aHTPLipidSearchChargeStateColumnIndex).toString();
                        // Each profile gets a new parameter object. It carries this profile's
                        // precursor m/z and charge state, plus the category, filter, fragment and
                        // tolerance settings copied from the dialog's MS/MS parameters.
                        aMSMSDataSearchParam = new MsmsSearchParameters();
                        aMSMSDataSearchParam.setPrecursorIonMzValue(aPrecursorMZ);
                        aMSMSDataSearchParam.setPrecursorIonChargeState(aChargeState);
                        aMSMSDataSearchParam.setCategoryClassSubClassMap(aMSMSDataSearchParameters.getCategoryClassSubClassMap());
                        aMSMSDataSearchParam.setFilterLipidsParameters(aMSMSDataSearchParameters.getFilterLipidsParameters());
                        aMSMSDataSearchParam.setIsMzLessThanEqualPrecursorMz(aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz());
                        aMSMSDataSearchParam.setMsmsErrTolUnit(aMSMSDataSearchParameters.getMsmsErrTolUnit());
                        aMSMSDataSearchParam.setMsmsErrTolValue(aMSMSDataSearchParameters.getMsmsErrTolValue());
                        aMSMSDataSearchParam.setIsCcFragInFattyAcidChainOfGpGl(aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl());

                    // Polarity and adducts come from the first matching case: Agilent without the
                    // CEF specified-ion option, then LCMS without it, then other types when
                    // imported ions are not ignored. Otherwise the dialog's polarity and adduct
                    // list are used.
                    if (aIsAgilentHTPSearch && !aIsCEFSpecifiedIonBasedSearch) {
                        aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);
                        // Agilent takes the ion from the profile's stored CEF MS/MS ion type and
                        // checks only the list for its ion mode, 0 positive or 1 negative. A match
                        // sets that polarity and one adduct and fills the CEF strings. No match,
                        // or an empty ion, falls back to the dialog values. Ion modes other than 0
                        // or 1 set neither.
                        aCEFMSMSIonType = aDefaultParameter.getCefMsmsIonType();
                        if (!aCEFMSMSIonType.equals("")) {
                            List adductListL = null;
                            if (aDefaultParameter.getIonMode() == 0) { //we have to test only positive ion
                                if (aPositiveIonList.contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1,
                                                                                        aCEFMSMSIonType.indexOf("]")))) {
                                    aMSMSDataSearchParam.setPolarity(aPositivePolarityString);
                                    adductListL = new ArrayList<String>();
                                    adductListL.add(aCEFMSMSIonType);
                                    aMSMSDataSearchParam.setAdductList(adductListL);
                                    aAgilentCEFProfilePolarity = aPositivePolarityString;
                                    aAgilentCEFProfileAdduct = aCEFMSMSIonType;
                                } else {
                                    aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                                    aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
                                }
                            } else if (aDefaultParameter.getIonMode() == 1) { // we have to test only negative ion
                                if (aNegativeIonList.contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[") + 1,
                                                                                        aCEFMSMSIonType.indexOf("]")))) {
                                    aMSMSDataSearchParam.setPolarity(aNegativePolarityString);
                                    adductListL = new ArrayList<String>();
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

                    }
                    else if (aIsLCMSHTPSearch && !aIsCEFSpecifiedIonBasedSearch) {
                        // LCMS reads the ion from row column 5 and checks only the positive list.
                        // A match is positive; any other name is sent as negative. Both outcomes
                        // fill the CEF polarity and adduct strings, and an empty ion falls back to
                        // the dialog values.
                        aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();

                        if (aOthersWatersIonType.equals("")) {

                            aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                            aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
                        } else {
                            List adductListL = null;
                            if (aPositiveIonList.contains(aOthersWatersIonType.substring(
                                                    aOthersWatersIonType.indexOf("[") + 1, aOthersWatersIonType.indexOf("]")))) {    
                                aMSMSDataSearchParam.setPolarity(aPositivePolarityString);
                                adductListL = new ArrayList<String>();
                                adductListL.add(aOthersWatersIonType);
                                aMSMSDataSearchParam.setAdductList(adductListL);
                                aAgilentCEFProfilePolarity = aPositivePolarityString;
                                aAgilentCEFProfileAdduct = aOthersWatersIonType;


                            } else {
                                aMSMSDataSearchParam.setPolarity(aNegativePolarityString);
                                adductListL = new ArrayList<String>();
                                adductListL.add(aOthersWatersIonType);
                                aMSMSDataSearchParam.setAdductList(adductListL);
                                aAgilentCEFProfilePolarity = aNegativePolarityString;
                                aAgilentCEFProfileAdduct = aOthersWatersIonType;


                            }
                        }


                    } else if (!aIsAgilentHTPSearch &&
                                                    !aIsSpecifiedIonBasedSearchIgnoreImportedIon) {
                        //For profiles other than Agilent CEF or LCMS
                        aOthersWatersIonType = aDataVector.get(aHTPLipidSearchIonSpeciesColumnIndex).toString();
                        // Cleared again here so that only this profile's imported ion is written
                        // into its MS/MS file.
                        aPolarityString = "";
                        aAdductString = "";
                        if (aOthersWatersIonType.length() == 0) {

                            aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                            aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
                        } else {
                            List<String> adductListL = null;
                            
                            // Bruker MGF picks the ion list by the profile's stored ion mode (0
                            // positive, else negative). On no match it falls back to the dialog
                            // values, and the polarity and adduct strings stay empty.
                            if (isBrukerMgfFileL){
                                aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNo);
                                if (aDefaultParameter.getIonMode() == 0) {
                                    if (aPositiveIonList.contains(aOthersWatersIonType.substring(
                                                          aOthersWatersIonType.indexOf('[') + 1,
                                                                    aOthersWatersIonType.indexOf(']')))) {    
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
                                } else { //NEGATIVE
                                    
                                    if (aNegativeIonList.contains(aOthersWatersIonType.substring(
                                                            aOthersWatersIonType.indexOf('[') + 1,
                                                                    aOthersWatersIonType.indexOf(']')))) {    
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
                            
                                // Other file types use the LCMS rule: positive if the name is in
                                // the positive list, otherwise negative. In both cases the adduct
                                // string holds the full imported text.
                                if (aPositiveIonList.contains(aOthersWatersIonType.substring(
                                                        aOthersWatersIonType.indexOf('[') + 1, aOthersWatersIonType.indexOf(']'))))
                                {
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
                    } else {
                        aMSMSDataSearchParam.setPolarity(aMSMSDataSearchParameters.getPolarity());
                        aMSMSDataSearchParam.setAdductList(aMSMSDataSearchParameters.getAdductList());
                    }

                    // These settings are copied for every profile, whichever polarity case applied
                    // above.
                    aMSMSDataSearchParam.setIsCefSpecifiedIonBasedSearch(aMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch());
                    aMSMSDataSearchParam.setPrecursorIonErrTolValue(aMSMSDataSearchParameters.getPrecursorIonErrTolValue());
                    aMSMSDataSearchParam.setPrecursorIonUnit(aMSMSDataSearchParameters.getPrecursorIonUnit());

                    
                    // For the SLEE client, the profile's default RT or DT text is set on the
                    // shared builder before this file is written, but only when its box is checked
                    // and the text is non-blank.
                    if (Utility.isSLEEClient()) {
                        if (aMSMSDataSearchParameters.getIsRetentionTimeChecked() && aRetentionTime != null
                                                                && aRetentionTime.trim().length() > 0) {
                            double aRetentionTimeForProfile = Double.parseDouble(aRetentionTime);
                            aHTPTxtFileBuilder.setRetentionTime(aRetentionTimeForProfile);                                                      
                                                        
                        }    
                        if (aMSMSDataSearchParameters.getIsDriftTimeChecked() && aDriftTime != null
                                                                && aDriftTime.trim().length() > 0) {
                            aHTPTxtFileBuilder.setDriftTime(Double.parseDouble(aDriftTime));
                        }
                    }
                    
                    // Agilent and LCMS files carry the CEF polarity and adduct strings; the other
                    // types carry the generic ones. Both builders receive the profile's full m/z
                    // and intensity lists plus the MS/MS m/z-at-most-precursor flag.
                    if (aIsAgilentHTPSearch || aIsLCMSHTPSearch) {
                        aHTPTxtFileBuilder.createRequestCefMsmsTxtFile(aProfileDetailsObj.getMzList(),
                                                                       aProfileDetailsObj.getIntensityList(), aPrecursorMZ,
                                                                       aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz(), aProfileNo,
                                                                       aChargeState, aFilePath, aAgilentCEFProfilePolarity,
                                                                       aAgilentCEFProfileAdduct);
                    } else {
                        aHTPTxtFileBuilder.createRequestMsmsTxtFile(aProfileDetailsObj.getMzList(),
                                                                    aProfileDetailsObj.getIntensityList(), aPrecursorMZ,
                                                                    aMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz(), aProfileNo,
                                                                    aChargeState, aFilePath, aPolarityString, aAdductString);
                    }
                    // Saved per profile later, and only if the request gets a tracking number.
                    aMSMSProfileNoSearchParamMap.put(aProfileNo, aMSMSDataSearchParam);
                    }
                }
                //end else block

                aProfileDetailsObj = null;
            } //end while iterator

            aLipidParamXMLParser = null;
            aMSMSDataSearchParam = null;

            // When the CEF rejection count equals the map size, every file and the folder are
            // deleted and the method returns without contacting the server. This includes an empty
            // checked map, since 0 equals 0. The tracking number stays empty.
            if (itsRejectedCEFProfileNoList.size() == itsProfileNoDataVectorMap.size()) { //All are rejected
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

            /****
             * After writing text files in random No named folder, zip all the files in it 
             * and delete random No named folder later, but first send request
             */

            String[] aFileNameArray = aRandomNoFolder.list();
            // The name list is taken before the zip is created, so the zip holds the parameter and
            // profile files but not itself.
            ArrayList aFileNameList = new ArrayList();
            for (int i = 0; i < aFileNameArray.length; i++) {
                aFileNameList.add(aFileNameArray[i]);
            }

            URLZipFileCreater aZipFileCreator = new URLZipFileCreater();
            aZipFileCreator.zipFiles(aFileNameList, aRandomNoInputFolderPath,
                                     FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME"));
            String aZipFilePath = aRandomNoInputFolderPath + FILE_SEP + FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME");
            // Cleared before posting, so a failed or unlabelled response leaves it empty.
            itsRandomNoStr = "";
            URL aURL = new URL(itsURLStr);
            // ServerInfo.SECURE_CONNECTION chooses HTTPS with a CustomHostnameVerifier, or plain
            // HTTP. The cast to HttpsURLConnection needs an https URL in that case.
            if (ServerInfo.SECURE_CONNECTION) {
                aConnection = (HttpsURLConnection)aURL.openConnection();
                ((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
            } else {
                aConnection = (HttpURLConnection)aURL.openConnection();
            }
            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);

            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");
            aOutputStream = aConnection.getOutputStream();
            FileCompresser aFileCompresser = new FileCompresser();
            // The request body is the zip file's bytes as FileCompresser.getFile returns them.
            byte fileBytes[] = aFileCompresser.getFile(aZipFilePath);
            aOutputStream.write(fileBytes);
            aOutputStream.flush();
            aOutputStream.close();
            isOutputStreamClosed = true;
            /***
             * Getting Tracking number from response, if tracking number present then
             * proceed for request or show error message mentioned in response. If 
             * any type of error occurs, scrap the whole process.
             */
            aInputStream = aConnection.getInputStream();
            BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aInputStream));
            String aTempStr = "";
            // Each line overwrites the outcome, so the last line decides. A line containing the
            // RANDOMNO_LBL text yields the tracking number after its first '='; '<label>=4711'
            // gives '4711'. Any other line clears the tracking number and stores its text after
            // '=' as the error. A line with no '=' is kept whole, because indexOf returns -1 and
            // -1 + 1 = 0.
            while ( (aTempStr = aBufferedReader.readLine()) != null) {
                if (aTempStr.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1) {
                    itsRandomNoStr = aTempStr.substring(aTempStr.indexOf("=") + 1);
                } else { //Faulty case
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
            isConnectionClosed = true;
            
            //clean up the request files
            new File(aZipFilePath).delete();
            // The folder and the input parent are removed with File.delete, which removes a
            // directory only when it is empty.
            aRandomNoFolder.delete();
            new File(aInputFolderPath).delete();

            aHTPTxtFileBuilder = null;
            aFileNameList = null;
            aZipFileCreator = null;
            aFileCompresser = null;
            aConnection = null;
            aBufferedReader = null;
            aOutputStream = null;
            aInputStream = null;

            // Only a non-empty tracking number leads to process and profile records. Otherwise
            // itsProcessID keeps its earlier value, 0 on a new instance, and the only database
            // change is the details deletions made in the loop.
            if (itsRandomNoStr.trim().length() > 0) {
                List aSelectedProfileNoList = new ArrayList(itsProfileNoDataVectorMap.keySet());
                aSelectedProfileNoList.removeAll(aPrecursorMZNotAvailableProfileNoList);
                itsProcessID = -1;
                //updating the HTP database and profile data as HTP process started
                //returns ProcessID
                itsProcessID = aHTPModule.addHTPInfo(itsRandomNoStr, null);
                //update the HTP ID's with the HTP ProcessID in corresponding profile table 
                if (itsProcessID != 0) {
                    // A process ID of 0 skips these profile updates. The detail and search
                    // parameter records below are still written, with ID 0.
                    aMSProfileModule.updateHTPProcessID(aSelectedProfileNoList, itsProcessID);
                    if (aRejectedMSProfileNosList.size() > 0) {
                        aMSProfileModule.updateHTPProcessID(aRejectedMSProfileNosList, itsProcessID);
                    }
                    if (aRejectedMSMSProfileNosList.size() > 0) {
                        aMSProfileModule.updateHTPProcessID(aRejectedMSMSProfileNosList, itsProcessID);
                    }

                    // aRejectedRTDTProfileNosList is filled only for the SLEE client, and the
                    // isSLEEClient check keeps this line from reading it otherwise.
                    if (Utility.isSLEEClient() && aRejectedRTDTProfileNosList.size() > 0) {
                        aMSProfileModule.updateHTPProcessID(aRejectedRTDTProfileNosList, itsProcessID);
                    }
                }
                //store the HTP profile details
                if (aProfileNoHTPProfileDetailsMap.size() > 0) {

                    Iterator aProfileNoIterator = aProfileNoHTPProfileDetailsMap.keySet().iterator();
                    int aHTPMSLevelDefaultValue = -1; //MS level value stored with the accepted profiles
                    while (aProfileNoIterator.hasNext()) {
                        int aTempProfileNo = (Integer)aProfileNoIterator.next();
                        aHTPModule.addHTPProfileDetails(aTempProfileNo,
                                                        (HtpProfileDetailsData)aProfileNoHTPProfileDetailsMap.get(aTempProfileNo),
                                                        itsProcessID, aHTPMSLevelDefaultValue);
                    }

                }
                // Each rejection is stored with a null details object and a level code: 1 for the
                // first dialog rejection list, 2 for the second, 3 for CEF rejections, 4 for RT/DT
                // rejections. After each group, that group's saved search parameters are deleted.
                // Accepted profiles used -1 above.
                if (aRejectedMSProfileNosList.size() > 0) {
                    for (int i = 0; i < aRejectedMSProfileNosList.size(); i++) {
                        aHTPModule.addHTPProfileDetails((Integer)aRejectedMSProfileNosList.get(i), null, itsProcessID, 1);
                    }
                    aHTPModule.deleteHTPSearchParam(aRejectedMSProfileNosList);

                }
                if (aRejectedMSMSProfileNosList.size() > 0) {
                    int aMSLevelTwo = 2;
                    for (int i = 0; i < aRejectedMSMSProfileNosList.size(); i++) {
                        aHTPModule.addHTPProfileDetails((Integer)aRejectedMSMSProfileNosList.get(i), null, itsProcessID, aMSLevelTwo);
                    }
                    aHTPModule.deleteHTPSearchParam(aRejectedMSMSProfileNosList);

                }

                if (itsRejectedCEFProfileNoList.size() > 0) {
                    int aHTPAgilentCEFMSLevel = 3;
                    for (int i = 0; i < itsRejectedCEFProfileNoList.size(); i++) {
                        aHTPModule.addHTPProfileDetails((Integer)itsRejectedCEFProfileNoList.get(i), null, itsProcessID,
                                                        aHTPAgilentCEFMSLevel);
                    }
                    aHTPModule.deleteHTPSearchParam(itsRejectedCEFProfileNoList);

                }

                if (Utility.isSLEEClient() && aRejectedRTDTProfileNosList.size() > 0) {
                    for (int i = 0; i < aRejectedRTDTProfileNosList.size(); i++) {
                        aHTPModule.addHTPProfileDetails((Integer)aRejectedRTDTProfileNosList.get(i), null, itsProcessID,
                                                        4);
                    }
                    aHTPModule.deleteHTPSearchParam(aRejectedRTDTProfileNosList);
                }

                //Saving profile specific search parameters
                aHTPModule.addHTPSearchParam(aMSMSProfileNoSearchParamMap, msProfileNoSearchParamMapL);
            }

            // The flag is cleared whether or not a tracking number came back. An empty
            // getRandomNoStr, read together with getErrorMsg, tells the two outcomes apart.
            itsProcessFlag = false;
        } catch (Exception theException) {
            // Any exception, whether file, XML, network, parsing or database, ends with the
            // generic OTHER_ERROR text. Database writes already made are not undone here. Streams
            // and the connection are closed only when the try had not already closed them.
            itsErrorMsg = MSGBundle.getValue("OTHER_ERROR");
            itsProcessFlag = false;
            theException.printStackTrace();
            try {
                if (aOutputStream != null) {
                    if (!isOutputStreamClosed) {
                        aOutputStream.close();
                    }
                }
                if (aInputStream != null) {
                    if (!isInputStreamClosed) {
                        aInputStream.close();
                    }
                }

                if (aConnection != null) {
                    if (!isConnectionClosed) {
                        aConnection.disconnect();
                    }
                }
            } catch (Exception theExc) {
                theExc.printStackTrace();
            }
        }
    }

    /**
     * Fetches HTP search results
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
            HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
            String aOutputFolderPath = USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP +
                    MenuBundle.getValue("HTPOUTPUT_FOLDER_NAME");

            // The output folder is named by the tracking number; tracking number abc gives the
            // user directory, the output folder, the HTP output folder and then abc.
            String aRandomNoOutputFolderPath = aOutputFolderPath + FILE_SEP + itsRandomNoStr; //create the folder for output files
            File aDestFolder = new File(aRandomNoOutputFolderPath); //here using RandomNo create the folder
            if (!aDestFolder.exists()) {
                aDestFolder.mkdirs();
            }
            aDestFolder = null;
            String aTxtFileName = itsRandomNoStr + MenuBundle.getValue("TXT_EXTENTION");
            // The request text file holds the tracking number and the profile numbers. It is
            // zipped alone as the tracking number plus the zip extension, in the same folder.
            aHTPTxtFileBuilder.createRequestFileForResponse(itsRandomNoStr, itsProfileNoForHTPProcessIDList,
                                                            aRandomNoOutputFolderPath + FILE_SEP + aTxtFileName);
            String aZipFileName = itsRandomNoStr + MenuBundle.getValue("ZIP_EXTENTION");
            String aZipFilePath = aRandomNoOutputFolderPath + FILE_SEP + aZipFileName;
            ArrayList aFileNameList = new ArrayList();
            aFileNameList.add(aTxtFileName);
            URLZipFileCreater aZipFileCreator = new URLZipFileCreater();
            aZipFileCreator.zipFiles(aFileNameList, aRandomNoOutputFolderPath, aZipFileName);

            FileCompresser aFileCompresser = new FileCompresser();
            byte fileBytes[] = aFileCompresser.getFile(aZipFilePath);

            URL aURL = new URL(itsURLStr);
            if (ServerInfo.SECURE_CONNECTION) {
                aConnection = (HttpsURLConnection)aURL.openConnection();
                ((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
            } else {
                aConnection = (HttpURLConnection)aURL.openConnection();
            }

            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");
            aOutputStream = aConnection.getOutputStream();
            aOutputStream.write(fileBytes);
            aOutputStream.flush();
            aOutputStream.close();
            isOutputStreamClosed = true;

            // The zip is deleted once it has been sent, before the response is read.
            new File(aZipFilePath).delete(); //deleting zipped file 

            aInputStream = aConnection.getInputStream();

            // A Status header means the server has no result zip to send. Its value is kept for
            // getStatus, and the fetch still counts as successful.
            String aStatus = aConnection.getHeaderField("Status");
            if (aStatus != null) {
                itsStatus = aStatus; // a Status header means no result file is sent
                aInputStream.close();
            } else {
                /**
                 * Write the Input stream in RandomNo folder
                 */
                File aRandomNoFolder = new File(aRandomNoOutputFolderPath);
                // Files left in the folder, including the request text file, are cleared, so that
                // the folder holds only the unzipped results that saveHTPResults parses.
                if (aRandomNoFolder.exists()) {
                    File[] aFileArray = aRandomNoFolder.listFiles();
                    for (int i = 0; i < aFileArray.length; i++) {
                        aFileArray[i].delete();
                    }
                }
                //unzip the results, parse them and send feedback back
                aZipFileCreator.getZippedFileFromStream(aInputStream, aRandomNoOutputFolderPath);
                if (aInputStream != null) {
                    aInputStream.close();
                }
                isInputStreamClosed = true;
                if (aConnection != null) {
                    aConnection.disconnect();
                }
                isConnectionClosed = true;

                // saveHTPResults returns how many result files it parsed. That count is reported
                // to the server in the feedback request.
                int aNoOfFileParseSuccessfully = itsTopFrame.getHTPManager().saveHTPResults(itsProfileNoForHTPProcessIDList,
                                                                                            aRandomNoOutputFolderPath);
                new File(aOutputFolderPath).delete();
                /*****
                 * Sending feed back of number of file parsed successfully
                 */

                String aFeedbackURL = itsURLStr + "?" + MenuBundle.getValue("HTP_FETCH_FEEDBACK_PARAMETER") +
                        aNoOfFileParseSuccessfully + MenuBundle.getValue("HTP_FETCH_RANDOMNO_PARAMETER") +
                        itsRandomNoStr;
                // Feedback URL: itsURLStr, '?', the feedback parameter text, the count, the
                // random-number parameter text and the tracking number, plus
                // '&SLEE_CLIENT-text=true' for the SLEE client. For example, count 3 and tracking
                // number abc give itsURLStr?<feedback>3<randomno>abc.
                if (Utility.isSLEEClient()) {
                    aFeedbackURL = aFeedbackURL + "&" + MenuBundle.getValue("SLEE_CLIENT") + "=true";
                }
                URL aResponseURL = new URL(aFeedbackURL);
                if (ServerInfo.SECURE_CONNECTION) {
                    aResponseConnection = (HttpsURLConnection)aResponseURL.openConnection();
                    ((HttpsURLConnection)aResponseConnection).setHostnameVerifier(new CustomHostnameVerifier());
                } else {
                    aResponseConnection = (HttpURLConnection)aResponseURL.openConnection();
                }

                aResponseConnection.setDoOutput(true);
                aResponseConnection.setDoInput(true);

                aResponseConnection.setRequestProperty("Content-Type", "text/xml");
                aResponseConnection.setUseCaches(false);
                aResponseConnection.setRequestMethod("GET");
                // Reading a header makes the URLConnection connect implicitly, which is what sends
                // the GET. The header value itself is not used.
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
            // System.gc only asks the JVM for a collection; it may do nothing.
            System.gc();

            itsIsFetchingSuccessful = true;
            itsProcessFlag = false;
        } catch (Exception theException) {
            // On failure, itsStatus keeps whatever value it had, and the caller sees
            // getIsfetchingSuccessful return false.
            itsIsFetchingSuccessful = false;
            itsProcessFlag = false;
            theException.printStackTrace();
            try {
                if (aOutputStream != null) {
                    if (!isOutputStreamClosed) {
                        aOutputStream.close();
                    }
                }
                if (aInputStream != null) {
                    if (!isInputStreamClosed) {
                        aInputStream.close();
                    }
                }

                if (aConnection != null) {
                    if (!isConnectionClosed) {
                        aConnection.disconnect();
                    }
                }
                if (aResponseConnection != null) {
                    if (!isResponseConnectionClosed) {
                        aResponseConnection.disconnect();
                    }
                }
            } catch (Exception theExc) {
                theExc.printStackTrace();
            }

        }

    }

    /**
     * Reads true from construction until a worker method has returned or caught an exception.
     */
    public boolean getProcessFlagStatus() {
        return itsProcessFlag;
    }

    /**
     * Lets a caller set the flag directly, for example back to true before running performHTP
     * again on this instance.
     */
    public void setProcessFlagStatus(boolean theProcessFlag) {
        itsProcessFlag = theProcessFlag;
    }

    /**
     * In search mode, the tracking number parsed from the response, or empty. In fetch mode, the
     * value given to the constructor.
     */
    public String getRandomNoStr() {
        return itsRandomNoStr;
    }

    /**
     * Empty unless a fetch response carried a Status header.
     */
    public String getStatus() {
        return itsStatus;
    }

    public String getErrorMsg() {
        return itsErrorMsg;
    }

    /**
     * False both before a fetch and after a failed one.
     */
    public boolean getIsfetchingSuccessful() {
        return itsIsFetchingSuccessful;
    }

    /**
     * Null until performHTPSearch reaches its profile loop.
     */
    public List getRejectedCEFProfileNoList() {
        return itsRejectedCEFProfileNoList;
    }

    /**
     * The map is filled only by performHTPSearch, so call this after a search. After the call it
     * counts the checked profiles left once the rejected ones were removed.
     */
    public int getTotalCheckedProfileCount() {
        return itsProfileNoDataVectorMap.size();
    }


    /**
     * Valid after a search that received a tracking number; 0 otherwise on a new instance.
     */
    public int getHTPProcessID() {
        return itsProcessID;
    }
}
