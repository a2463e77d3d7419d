/*
 * Runs the high-throughput lipid search for many MS and MS/MS profiles against a remote server. It
 * reads a profile limit from the server, shows the profile-selection and parameter dialogs and
 * starts the remote search; later it fetches the search status and the results and writes them
 * into the local project database and tree. Each long step runs in a Runnable inner class on its
 * own thread while a progress dialog is shown, and the caller reads that Runnable's getters only
 * after the dialog returns. fetchHTPSearchResults fills itsProfileNoMSLevelMap and
 * itsHTPDownLoadPrgDlg, saveHTPResults reads both, and saveHTPResults in turn fills the no-result
 * and exception lists that the log-creation step reads. Parameters chosen in the search dialog are
 * serialized to a file per search type when the search starts, and are read back to prefill the
 * next dialog of that type.
 */
package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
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
import com.braderen.simlipid.control.HtpLipidInfoParserHandler;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.control.MSDataSearchResultXMLParser;
import com.braderen.simlipid.control.MSMSDataSearchResultXMLParser;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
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
 * Manager for HTP search that holds the top frame, used for dialogs and for looking up the other
 * managers and modules, plus the lipid module passed in and an HTP module of its own. Its instance
 * fields carry state from a results fetch into the saving of that fetch's files, so two fetches
 * running at once would share and overwrite these fields.
 */
public class HTPManager extends AbstractManager
{
    
    /* Instance Variables */
    private TopFrame itsTopFrame;
    /**
     * Lipid table access supplied by the caller; used to look up SQL queries by section name, to
     * replace outdated lipid info and to add MS and MS/MS search results and parameters.
     */
    private LipidModule itsLipidModule;
    /**
     * Created in the constructor and exposed through getHTPModule; it serves HTP profile details,
     * HTP info, rejection maps and the process-ID lookups used by the workers below.
     */
    private HTPModule itsHTPModule;
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");    
    /**
     * Working directory of the process; the parameter files, lipid parameter file, template
     * folders and output folder are all resolved under it.
     */
    private static final String USER_DIR = System.getProperty("user.dir");    
    /**
     * Profile numbers whose result file parsed with an error message. Rebuilt on each
     * saveHTPResults call; the log-creation step counts them as having no results, removes them
     * from the loaded list and uses them to set node search types.
     */
    private List itsNoResultsFoundProfileNosList;
    /**
     * Profile numbers whose results could not be stored, whose processing threw, or that were left
     * unprocessed after a stop. Rebuilt by saveHTPResults; the log-creation step keeps the process
     * ID on these profiles and leaves them out of the loaded list.
     */
    private List itsExceptionFoundProfileNosList;
    /**
     * Set by performSearch from the search type, true only for type 2, and read by the
     * lipid-search worker to choose its row query, its empty-data message and its parameter file.
     */
    private boolean isWatersHTPSearch = false;
    /**
     * Profile number to MS level, filled in list order by FetchHTPSearchResultsPrgBarClass and
     * then pruned of rejected profiles. saveHTPResults uses it to choose MS or MS/MS parsing, so a
     * profile missing from it throws there and is recorded as an exception.
     */
    private Map itsProfileNoMSLevelMap;
    /**
     * Progress dialog of the current result download; set in fetchHTPSearchResults, its title and
     * message are updated by saveHTPResults, which also polls its stop-or-close button to end the
     * profile loop early.
     */
    private HTPDownLoadPrgDlg itsHTPDownLoadPrgDlg = null;
    
    //==========================================================================
    // Constructors
    //==========================================================================
    
    public HTPManager(TopFrame theTopFrame, LipidModule theLipidModule)
    {
        super(theTopFrame);
        itsTopFrame = theTopFrame;
        itsLipidModule = theLipidModule;
        // Each manager creates its own HTP module rather than receiving one from the caller.
        itsHTPModule = new HTPModule();
    }
    
    //==========================================================================    
    // Methods
    //==========================================================================   
       
    public void performSearch(int theHTPSearchType)
    {
        // Type 2 takes a separate path that skips the profile-selection dialog and uses its own
        // rows and parameter file; every other type goes through the selection dialog first.
        if (theHTPSearchType == 2)
        {
            isWatersHTPSearch = true;
        }
        else
        {
            isWatersHTPSearch = false;
        }
        
        // If the server URL lookup fails it returns null, and the string concatenations below then
        // begin with the text null.
        String aServerURL = parseServerConfigFile();
        // The search servlet URL is used both for the connection check and as the URL given to
        // HTPAnalysis, while the process-start URL is only handed on to HTPAnalysis.
        String aURLStr = aServerURL + MSGBundle.getValue("HTP_SEARCH_SERVLET_PATH");
        String htpSearchProcessStartServletL = new StringBuilder(String.valueOf(aServerURL)).append(
                MSGBundle.getValue("HTP_SEARCH_PROCESS_START_SERVLET_PATH")).toString();
        // Without a reachable search servlet nothing else is attempted; the cursor is put back to
        // the default before the error message is shown.
        if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
        {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }           
        
        // Stays -1 only if the server reply has no lines at all; the value is passed on to the
        // lipid search dialog as the profile limit.
        int aMaxProfilesCount = -1;
        
        try
        {
            URL aMaxProfilesCountURL = null;
            // Type 1 asks its own servlet for the profile limit; all other types share the general
            // max-profiles servlet.
            if (theHTPSearchType == 1)
            {
                aMaxProfilesCountURL = new URL(aServerURL + MSGBundle.getValue("GET_AGILENT_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));                
            }
            else
            {
                aMaxProfilesCountURL = new URL(aServerURL + MSGBundle.getValue("GET_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));
            }
            
            BufferedReader aBufferedReader = null;
            HttpsURLConnection aConnection = null;
            // In secure mode the HTTPS connection gets the custom hostname verifier before its
            // stream is opened; in plain mode the URL stream is read directly, and no connection
            // object exists to disconnect afterwards.
            if(ServerInfo.SECURE_CONNECTION){
                aConnection = (HttpsURLConnection) aMaxProfilesCountURL.openConnection();
                aConnection.setHostnameVerifier(new CustomHostnameVerifier());
                aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
            } 
            else
            {
                aBufferedReader = new BufferedReader(new InputStreamReader(aMaxProfilesCountURL.openStream()));
            }
            String anInputLine = null;
            // Every line is parsed as an integer and overwrites the one before, so the last line
            // wins: a reply of 500 then 800 gives a limit of 800. A non-numeric line throws
            // NumberFormatException, which the catch below reports as no connection.
            while ((anInputLine = aBufferedReader.readLine()) != null)
            {
                aMaxProfilesCount = Integer.parseInt(anInputLine);                
            }
            aBufferedReader.close();
            if(aConnection != null)
            {
                aConnection.disconnect();            
            }
        }        
        catch (Exception theEx)
        {   
            // Any failure while asking for the limit, whether I/O or parsing, ends the search with
            // the no-connection message and nothing is sent.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }        
        
        // Both stay null on the type 2 path and are passed as null to the lipid-search worker,
        // which does not read them there.
        Map aSerialNoParentProfileInfoObjectMap = null;
        HTPSelectProfilesSpecifyRangeParams aHTPSelectProfilesSpecifyRangeParams = null;
        /* For Others Like Agilent Peak list and Flex Analysis HTP Search */
        if(!isWatersHTPSearch){
            // The worker builds the selection rows and dialog on its own thread. Its constructor
            // makes this progress dialog modal, and the worker's results are read only after
            // showSLProgressBarDlg returns.
            SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, 
                    MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG"));
            ShowHTPSelectProfileDlgPrgBarClass aShowHTPSelectProfileDlgPrgBarClass = 
                    new ShowHTPSelectProfileDlgPrgBarClass(aSLProgressBarDlg,theHTPSearchType);
            Thread aShowHTPSelectOtherProfileThread = new Thread(aShowHTPSelectProfileDlgPrgBarClass);
            aShowHTPSelectOtherProfileThread.start();
            // The stop button is disabled for this step, as the worker has no point at which it
            // checks for a stop.
            aSLProgressBarDlg.disableStopOrCloseButton();
            aSLProgressBarDlg.showSLProgressBarDlg();
            
            // A zero count means the module returned no rows for this search type, so the search
            // ends with the no-data message before any dialog opens.
            if(aShowHTPSelectProfileDlgPrgBarClass.getTotalProfileCount() == 0)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            HTPSelectProfilesDlg aHTPSelectProfilesDlg = aShowHTPSelectProfileDlgPrgBarClass.getHTPSelectProfilesDlg();
            // A result of 1 from showDlg ends the search here; any other result goes on with the
            // profiles and range chosen in the dialog.
            if (aHTPSelectProfilesDlg != null
                    && aHTPSelectProfilesDlg.showDlg() == 1)
            {
                return;
            }
            // The serial-number map and the range settings describe the user's choice of profiles
            // and are handed to the lipid-search worker, which builds its profile table from them.
            aSerialNoParentProfileInfoObjectMap = aHTPSelectProfilesDlg.getSerialNoParentProfileInfoObjectMap();  
            aHTPSelectProfilesSpecifyRangeParams = aHTPSelectProfilesDlg.getHTPSelectProfilesSpecifyRangeParams();
        }
                    
        // Second worker: it loads profile rows, lipid parameters, templates and the saved
        // parameters of this search type, then builds the lipid search dialog while the modal
        // progress dialog is shown.
        SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, 
                MenuBundle.getValue("LAUNCHING_TITLE"), 
                MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG"));
        ShowHTPLipidSearchDlgPrgBarClass aShowHTPLipidSearchDlgPrgBarClass = 
            new ShowHTPLipidSearchDlgPrgBarClass(aSLPrgBarDlg, aMaxProfilesCount,aSerialNoParentProfileInfoObjectMap,
                    aHTPSelectProfilesSpecifyRangeParams,theHTPSearchType);
        Thread aThread = new Thread(aShowHTPLipidSearchDlgPrgBarClass);
        aThread.start();
        aSLPrgBarDlg.disableStopOrCloseButton();
        aSLPrgBarDlg.showSLProgressBarDlg();
        
        HTPLipidSearchDlg aHTPLipidSearchDlg = 
            aShowHTPLipidSearchDlgPrgBarClass.getHTPLipidSearchDlg();
        
        // A null dialog means the worker found no rows and has already told the user; in that
        // case, or when the dialog is not confirmed with OK, only the status bar text is reset.
        if (aHTPLipidSearchDlg != null && 
                aHTPLipidSearchDlg.showDlg() == JOptionPane.OK_OPTION)
        {
            // The same object the worker read from the parameter file or built with defaults; its
            // database list is passed to HTPAnalysis.
            HTPSearchParameters aHTPSearchParam = aShowHTPLipidSearchDlgPrgBarClass.
                getHTPSearchParameters(); 
            // The mode argument here is 1; fetchHTPSearchResults builds its HTPAnalysis with a
            // different constructor and the value 2.
            final HTPAnalysis aHTPAnalysis = new HTPAnalysis(itsTopFrame, aURLStr, 
                1, aHTPLipidSearchDlg,theHTPSearchType,
                aHTPSearchParam.getDatabaseList(),htpSearchProcessStartServletL);
            // The search runs on its own thread while the download progress dialog, which is given
            // the same HTPAnalysis, is shown from the calling thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    aHTPAnalysis.performHTP();
                }
            }).start();             
            HTPDownLoadPrgDlg aProgressDlg = new HTPDownLoadPrgDlg(itsTopFrame ,
                MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),aHTPAnalysis, true);
            aProgressDlg.showDownLoadPrgDlg();
                
            // On a non-blank random-number string the search counts as started: the parameters are
            // saved and the process ID is shown. A blank one leads to the rejection log or error
            // message in the else branch.
            if (aHTPAnalysis.getRandomNoStr().trim().length() > 0)
            {    
                aHTPSearchParam = aShowHTPLipidSearchDlgPrgBarClass.
                    getHTPSearchParameters(); 
                // Only the parameter set of the chosen search kind is kept from the dialog; the
                // other set is replaced by fresh defaults, so the saved file prefills only the
                // part that was last used.
                if (aHTPLipidSearchDlg.isMsSearchRadioButtonSelected())
                {
                    aHTPSearchParam.setIsMSSearchRadioButtonSelected(true);
                    aHTPSearchParam.setMSDataSearchParameters(aHTPLipidSearchDlg.getMsDataSearchParameter());
                    aHTPSearchParam.setMSMSDataSearchParameters(new MsmsSearchParameters());
                }
                else
                {
                    aHTPSearchParam.setIsMSSearchRadioButtonSelected(false);
                    aHTPSearchParam.setMSDataSearchParameters(new MsSearchParameters());
                    aHTPSearchParam.setMSMSDataSearchParameters(aHTPLipidSearchDlg.
                            getMsmsDataSearchParameter());
                }
                
                // Written to the same per-type path the worker read from, so the next dialog of
                // this search type starts with these values.
                writeObjectToFile(aHTPSearchParam, aShowHTPLipidSearchDlgPrgBarClass.
                    getHTPSearchParametersFilePath());
                
                JOptionPane.showMessageDialog(itsTopFrame, 
                    MSGBundle.getValue("HTP_SEARCH_ID_MSG1") + aHTPAnalysis.getHTPProcessID() +
                    MSGBundle.getValue("HTP_SEARCH_ID_MSG2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);            
            }
            else
            {
                // Three rejection lists: CEF adduct rejections come from the analysis, intensity
                // and precursor rejections from the dialog.
                List aRejectedCEFProfileNoList = aHTPAnalysis.getRejectedCEFProfileNoList();

                List aRejectedMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForValueIntensityList();
                List aRejectedMSMSProfileNosList = aHTPLipidSearchDlg.getRejectedProfileNosForPrecursorMzList();

                MSProfileModule aMSProfileModule = (MSProfileModule) 
                    itsTopFrame.getProfileManager().getProfileModule();        

                // The detailed log is shown only when every checked profile was rejected for CEF
                // adducts, for example 4 rejected of 4 checked; when only some or none were, the
                // analysis error message is shown instead.
                if (aRejectedCEFProfileNoList.size() > 0 && aRejectedCEFProfileNoList.size() == 
                        aHTPAnalysis.getTotalCheckedProfileCount())
                {  
                    ViewLog aViewLog = new ViewLog(itsTopFrame);
                    // The shared message document is cleared first, so no text from an earlier log
                    // mixes into this one.
                    PApplication.itsMessageDoc.clear();

                    StringBuffer aRejectedProfilesNameStrngBfr = null;
                    Map aProfileNoProfileNameParentNameMap = null;
                    List aProfileNameParentNameList = null;

                    // Intensity rejections are listed first, then precursor rejections, then CEF
                    // rejections, each block numbered from 1 and separated from the one before by
                    // a blank line.
                    if(aRejectedMSProfileNosList.size() > 0)
                    {
                        aProfileNoProfileNameParentNameMap = aMSProfileModule
                                .getProfileNameParentNameForProfileNoMap(aRejectedMSProfileNosList);                                   
                        aProfileNameParentNameList = null;
                        aRejectedProfilesNameStrngBfr = new StringBuffer();

                        for (int i = 0; i < aRejectedMSProfileNosList.size(); i++) 
                        {
                            // Each map value is a list whose entry 0 is the profile name and entry
                            // 1 the parent name; the text null in entry 1 means no parent, giving
                            // a line like 1. Name instead of 1. Name (Parent).
                            aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap
                                    .get(aRejectedMSProfileNosList.get(i));
                            if (aProfileNameParentNameList.get(1).equals("null"))
                            {
                                aRejectedProfilesNameStrngBfr.append(
                                    "\n" + (i+1) + ". " + (String)aProfileNameParentNameList.get(0));
                            }
                            else
                            {
                                aRejectedProfilesNameStrngBfr.append(
                                    "\n" + (i+1) + ". " + (String)aProfileNameParentNameList.get(0) + 
                                    " (" + (String) aProfileNameParentNameList.get(1) + ")");
                            }
                        }

                        PApplication.itsMessageDoc.insertNormalMsg(
                            MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED") +                        
                            MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") + 
                            " :\n" + aRejectedProfilesNameStrngBfr);                    
                    }

                    if(aRejectedMSMSProfileNosList.size() > 0)
                    {
                        // A blank line goes between the blocks only when the intensity block was
                        // written above.
                        if(aRejectedMSProfileNosList.size() > 0)
                            PApplication.itsMessageDoc.insertNormalMsg("\n\n");

                        aProfileNoProfileNameParentNameMap = aMSProfileModule
                                .getProfileNameParentNameForProfileNoMap(aRejectedMSMSProfileNosList);
                        aProfileNameParentNameList = null;
                        aRejectedProfilesNameStrngBfr = new StringBuffer();

                        for (int i = 0; i < aRejectedMSMSProfileNosList.size(); i++) 
                        {
                            aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap
                                    .get(aRejectedMSMSProfileNosList.get(i));
                            if (aProfileNameParentNameList.get(1).equals("null"))
                            {
                                aRejectedProfilesNameStrngBfr.append(
                                    "\n" + (i+1) + ". " + (String)aProfileNameParentNameList.get(0));
                            }
                            else
                            {
                                aRejectedProfilesNameStrngBfr.append(
                                    "\n" + (i+1) + ". " + (String)aProfileNameParentNameList.get(0) + 
                                    " (" + (String) aProfileNameParentNameList.get(1) + ")");
                            }
                        }

                        PApplication.itsMessageDoc.insertNormalMsg(
                            MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED") + 
                            MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") + 
                            " :\n" + aRejectedProfilesNameStrngBfr); 
                    }

                    // The CEF block is separated by a blank line only when at least one of the two
                    // earlier blocks was written.
                    if(aRejectedMSProfileNosList.size() > 0 || aRejectedMSMSProfileNosList.size() > 0)
                        PApplication.itsMessageDoc.insertNormalMsg("\n\n");

                    // CEF rejections are listed unconditionally here, since this branch is entered
                    // only when that list is non-empty.
                    aProfileNoProfileNameParentNameMap = aMSProfileModule
                            .getProfileNameParentNameForProfileNoMap(aRejectedCEFProfileNoList);
                    aProfileNameParentNameList = null;
                    aRejectedProfilesNameStrngBfr = new StringBuffer();
                    for (int i = 0; i < aRejectedCEFProfileNoList.size(); i++) 
                    {
                        aProfileNameParentNameList = (List)aProfileNoProfileNameParentNameMap
                            .get(aRejectedCEFProfileNoList.get(i));
                        if (aProfileNameParentNameList.get(1).equals("null"))
                        {
                            aRejectedProfilesNameStrngBfr.append(
                                "\n" + (i+1) + ". " + (String)aProfileNameParentNameList.get(0));
                        }
                        else
                        {
                            aRejectedProfilesNameStrngBfr.append(
                                "\n" + (i+1) + ". " + (String)aProfileNameParentNameList.get(0) + 
                                " (" + (String) aProfileNameParentNameList.get(1) + ")");
                        }
                    }                    

                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED") +
                        MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_CEF_PROFILE_MZ_ADDUCTS") + 
                        " :\n" + aRejectedProfilesNameStrngBfr);
                    // The log is opened only after all blocks are in the message document.
                    aViewLog.showLog(false);
                }
                else
                {
                    // Also reached when CEF rejections cover only part of the checked profiles;
                    // the message text comes from the analysis.
                    JOptionPane.showMessageDialog(itsTopFrame, aHTPAnalysis.getErrorMsg(),
                        PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
            }        
        }
        else
        {
            // The dialog was cancelled or never created, so nothing was sent and only the status
            // text goes back to ready.
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        }  
        
        // Requests a garbage collection after the dialogs and row vectors of this search are out
        // of use.
        System.gc();
    }
    
    /**
     * Loads the results of a remote search by process ID: it filters the stored profile list,
     * downloads and saves the result files, builds the summary log and, when report settings were
     * stored, writes and opens a report.
     */
    public void fetchHTPSearchResults(int theHTPProcessID)
    {                
        // Results come from a separate fetch servlet, whose reachability is checked before any
        // local work starts.
        String aURLStr = parseServerConfigFile() + 
            MSGBundle.getValue("FETCH_HTP_SEARCH_RESULTS_SERVLET_PATH");
        
        if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
        {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
            
        SLProgressBarDlg aProgressBarDlg = new SLProgressBarDlg(itsTopFrame, 
            MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), 
            MenuBundle.getValue("HTP_FETCH_RESULTS_BAR_MSG"));
        
        // The pre-processing worker reads the stored HTP info and profile list of this process ID
        // and filters out the profiles rejected before the search.
        FetchHTPSearchResultsPrgBarClass aFetchHTPSearchResultsPrgBarClass = 
            new FetchHTPSearchResultsPrgBarClass(theHTPProcessID, aProgressBarDlg);
        
        Thread aFetchResultThread = new Thread(aFetchHTPSearchResultsPrgBarClass);
        // invokeLater runs this Runnable's run method on the Swing event thread after pending
        // events; no new thread is started even though a Thread object is passed.
        SwingUtilities.invokeLater(aFetchResultThread);
        aProgressBarDlg.disableStopOrCloseButton();
        aProgressBarDlg.showSLProgressBarDlg();
            
        // False when no HTP info or no profiles are stored for this process ID; nothing is
        // downloaded then and the method ends without a message.
        if (aFetchHTPSearchResultsPrgBarClass.getIsFetchingPreprocessCompleted())
        {
            // Entry 0 of the info list is passed as text to HTPAnalysis, and entry 1 is the stored
            // report settings object, which may be null.
            List aHTPInfoList = aFetchHTPSearchResultsPrgBarClass.getHTPInfoList();

            Object aCustomizeReportObj = aHTPInfoList.get(1);                

            List aProfileNoList = aFetchHTPSearchResultsPrgBarClass.getProfileNoList();

            // The profile list here already excludes profiles rejected for precursor m/z,
            // intensity, CEF adducts and, on the SLEE client, the RTDT list.
            final HTPAnalysis aHTPAnalysis = new HTPAnalysis(itsTopFrame, 
                aURLStr, aHTPInfoList.get(0).toString() , aProfileNoList, 2);

            // The download runs on a worker thread; the dialog is kept in itsHTPDownLoadPrgDlg so
            // saveHTPResults can update its title and message and poll its stop button.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    aHTPAnalysis.performHTP();
                }
            }).start();                
            itsHTPDownLoadPrgDlg = new HTPDownLoadPrgDlg(itsTopFrame ,
                MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), aHTPAnalysis, false); 
            
            itsHTPDownLoadPrgDlg.showDownLoadPrgDlg();
            
            // A non-blank status is shown as an information message and nothing is loaded;
            // otherwise the result depends on whether fetching succeeded.
            String aStatus = aHTPAnalysis.getStatus();

            if (aStatus.trim().length() > 0)
            {
                JOptionPane.showMessageDialog(itsTopFrame , aStatus,
                    PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
            }  
            else
            {
                if (aHTPAnalysis.getIsfetchingSuccessful())
                {
                    // Log creation settles the database state of the process, builds the summary
                    // log and updates the tree nodes of the loaded profiles, with a timed progress
                    // dialog shown meanwhile.
                    SLProgressBarDlg aLogCreationProgressBarDlg = new SLProgressBarDlg(
                        itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), 
                        MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                    
                    FetchHTPSearchResultsLogCreationPrgBarClass aFetchHTPSearchResultsLogCreationPrgBarClass =
                        new FetchHTPSearchResultsLogCreationPrgBarClass(theHTPProcessID,
                            aFetchHTPSearchResultsPrgBarClass.getTotalProfilesCountInHTP(),
                            aProfileNoList, 
                            aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForPrecursorMZList(),
                            aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForValueIntensityList(),
                            aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForCEFMZAdductList(),
                            aLogCreationProgressBarDlg);
                    
                    // The RTDT rejection list is passed only on the SLEE client, which is the only
                    // case in which the pre-processing worker fills it.
                    if(Utility.isSLEEClient())
                        aFetchHTPSearchResultsLogCreationPrgBarClass.setRejectedProfileNoForRTDTList(
                            aFetchHTPSearchResultsPrgBarClass.getRejectedProfileNoForRTDTList());
                    
                    Thread aLogCreationThread = new Thread(
                        aFetchHTPSearchResultsLogCreationPrgBarClass);
                    // The timer is started before the worker, and the worker's setStopTimer(true)
                    // call at the end of its run stops it.
                    aLogCreationProgressBarDlg.getTimer().start();
                    aLogCreationThread.start();
                    aLogCreationProgressBarDlg.showSLProgressBarDlg();
      
                    // Export actions are refreshed once the loaded results are in the database.
                    itsTopFrame.updateExportActions();
                    
                    ViewLog aViewLog = aFetchHTPSearchResultsLogCreationPrgBarClass.
                        getVeiwLog();

                    // A log exists only when some profile had no result or was rejected; otherwise
                    // a plain loaded message is shown.
                    if (aViewLog != null)
                    {
                        aViewLog.showLog(false);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_ARE_LOADED"),
                            PApplication.APP_TITLE ,JOptionPane.INFORMATION_MESSAGE);
                    }  
                    aFetchHTPSearchResultsLogCreationPrgBarClass = null;
                    
                    // A report is generated only when report settings were stored with the search
                    // and at least one profile remains in the list.
                    if (aCustomizeReportObj != null && aProfileNoList.size() > 0)
                    {                                
                        GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = 
                            ( GenerateHtpReportParameters ) aCustomizeReportObj;

                        String aProjectNameFolderPath = "";
                        // The project folder sits under the stored path: a path ending in a
                        // backslash gets the project name appended directly, any other path gets
                        // the platform separator first, so C:\out\ and C:\out both give
                        // C:\out\Proj for a project named Proj.
                        char aLastChar = aGenerateReportHTPSearchResultsParam.
                            getFilePath().charAt(aGenerateReportHTPSearchResultsParam.
                                getFilePath().length()-1);
                        if (aLastChar == '\\')
                        {
                            aProjectNameFolderPath = aGenerateReportHTPSearchResultsParam.
                                getFilePath() + itsTopFrame.getProjectManager().
                                getProjectInfo().getProjectName();
                        }
                        else
                        {
                            aProjectNameFolderPath = aGenerateReportHTPSearchResultsParam.
                                getFilePath() + File.separator + itsTopFrame.getProjectManager().
                                getProjectInfo().getProjectName();
                        }

                        // The whole folder chain is created when the project folder does not exist
                        // yet.
                        File aProjectFolder = new File(aProjectNameFolderPath);
                        if (!aProjectFolder.exists())
                        {
                            aProjectFolder.mkdirs();
                        }                              

                        // The extension follows the stored format label: the HTML, CSV and
                        // spreadsheet labels each map to a bundle value, and any other label
                        // leaves the extension empty.
                        String aFileExtension = "";
                        String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
                        if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL")))
                        {
                            aFileExtension = MenuBundle.getValue("DOT_HTML");
                        }
                        else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                        {
                            aFileExtension = MenuBundle.getValue("DOT_CSV");
                        }
                        else if (aFileFormat.equals(
                            MenuBundle.getValue("MICROSOFT_EXCEL")))
                        {
                            aFileExtension = MenuBundle.getValue("XLS_EXTENSION");    
                        }
                    
                        // The file name is the report folder name from the bundle, an underscore,
                        // the process ID and the extension, so process 42 gives a name ending in
                        // _42 followed by the extension.
                        String aExportFilePath = aProjectNameFolderPath + File.separator + 
                            MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + 
                            theHTPProcessID + aFileExtension;
                        
                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame , 
                            MSGBundle.getValue("GENERATE_REPORT"), 
                            MenuBundle.getValue("GENERATING_REPORT"));        
       
                        // The report worker receives the project folder and extension rather than
                        // the full file path; the path built above is only used to open the file
                        // afterwards.
                        GenerateHTPReportThread aGenerateHTPReportThread =
                            new GenerateHTPReportThread(aSLProgressBarDlg, aProfileNoList,
                                aProjectNameFolderPath, theHTPProcessID,
                                aFileExtension, aGenerateReportHTPSearchResultsParam);
                        Thread aProcessThread = new Thread(aGenerateHTPReportThread);
                        // The status bar text is set before the worker starts, and the worker
                        // resets it to ready only when its progress dialog closes itself.
                        itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                        aProcessThread.start();
                        aSLProgressBarDlg.disableStopOrCloseButton();
                        aSLProgressBarDlg.showSLProgressBarDlg();  
                                            
                        try
                        {                            
                            // HTML output opens its first page, whose name has _1 inserted before
                            // the extension, so a path ending in _42.html opens as _42_1.html;
                            // other formats open the exported file itself.
                            if (aGenerateHTPReportThread.isReportToBeGenerated())
                            { 
                                if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL")))
                                {
                                    JOptionPane.showMessageDialog(itsTopFrame,
                                        MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
                                        PApplication.APP_TITLE ,JOptionPane.INFORMATION_MESSAGE);                                                                        
                                    String aExportedFileFirstPage = aExportFilePath.toString().substring(0, aExportFilePath.
                                        toString().lastIndexOf(".")) + "_" + 1 + aFileExtension;
                                    
                                    SiteLauncher.displaySite(aExportedFileFirstPage);
                                }
                                else
                                {
                                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                                        PApplication.APP_TITLE ,JOptionPane.INFORMATION_MESSAGE);                            
                                    SiteLauncher.displaySite(aExportFilePath);
                                }
                            } 
                        }
                        catch (Exception theException)
                        {
                            theException.printStackTrace();
                        }
                    } 
                }
                else
                {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_ERROR_MSG"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
            }
            // The references are dropped once all dialogs are done, as neither list is used again.
            aProfileNoList = null;
            aHTPInfoList = null;
        }
    }
    
    /**
     * Stores downloaded HTP results of the given profiles from files in theRandomFolderPath,
     * rebuilds LC-MS peak list tables, selects the best CID child results and refreshes the view;
     * returns how many files were handled.
     */
    public int saveHTPResults(List theProfileNOList, String theRandomFolderPath)
    {   
        // Counts handled files: one per lipid info file, one per MS profile that was stored or had
        // no results, and one per MS/MS profile whether or not it had results. Failed stores,
        // exceptions and missing files add nothing.
        int aNoOfFilesParsedSuccessfully = 0;
        
        // Collects the CID parent MS scans of LC-MS MS/MS results; after the loop each of them
        // gets its best-scoring child result selected.
        Set<Integer> cidParentMsScanSetL = new HashSet<Integer>();
        try
        {    
            MSProfileModule aMSProfileModule = (MSProfileModule)
                    itsTopFrame.getProfileManager().getProfileModule();
            FragmentModule aFragmentModule = itsTopFrame.getFragmentManager().getFragmentModule();
            // Both lists are replaced on every call, so they describe only this batch when the
            // log-creation step reads them.
            itsNoResultsFoundProfileNosList = new ArrayList();
            itsExceptionFoundProfileNosList = new ArrayList();    
            
            // Two optional lipid info files live in the random folder, one for MS and one for
            // MS/MS results; each is parsed, used to replace outdated lipids and then deleted.
            File aLipidInfoFile = new File(theRandomFolderPath + FILE_SEPARATOR + 
                FileBundle.getValue("HTP_LIPIDINFO_FILE_NAME"));    
        
            File msmsLipidInfoFileL = new File(new StringBuilder(String.valueOf(theRandomFolderPath)).append(
                FILE_SEPARATOR).append(FileBundle.getValue("HTP_MSMS_SEARCH_LIPIDINFO_FILE_NAME")).toString());
            
            MSDataSearchResultXMLParser aMSDataSearchResultXMLParser = null;
            MSMSDataSearchResultXMLParser aMSMSDataSearchResultXMLParser = null;
            
            if (aLipidInfoFile.exists())
            {
                // The handler receives the local map from lipid number to server DB version and
                // returns the lipids to delete; those are removed from the lipid, bond, charge and
                // molecule tables before the parsed lipid info is added, so each lipid is stored
                // once.
                HtpLipidInfoParserHandler htpLipidInfoParserHandlerL = 
                        new HtpLipidInfoParserHandler(itsLipidModule.getAllLipidNoServerDBVersionMap());                
                htpLipidInfoParserHandlerL.parseLipidInfo(aLipidInfoFile.getPath());
                List toBeDelLipidNoListL = htpLipidInfoParserHandlerL.getToBeDeletedLipidNoList();
                if (toBeDelLipidNoListL.size() > 0)
                {                
                    itsLipidModule.deleteLipidInformation(toBeDelLipidNoListL);
                    itsLipidModule.deleteBondsInformation(toBeDelLipidNoListL);
                    itsLipidModule.deleteChargeInformation(toBeDelLipidNoListL);
                    itsLipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);              
                }
                itsLipidModule.addLipidInformation(htpLipidInfoParserHandlerL.getLipidInfoList());
                htpLipidInfoParserHandlerL = null;
                toBeDelLipidNoListL = null;
                aLipidInfoFile.delete();
                aNoOfFilesParsedSuccessfully = aNoOfFilesParsedSuccessfully + 1;
            }
            // Stays empty when there is no MS/MS lipid info file, and every MS/MS result insert
            // below then receives the empty map.
            Map<Integer, LipidInfo> lipidNoLipidInfoMapL = new HashMap<Integer, LipidInfo>();
            if (msmsLipidInfoFileL.exists())
            {
                HtpLipidInfoParserHandler htpLipidInfoParserHandlerL  = 
                        new HtpLipidInfoParserHandler(itsLipidModule.getAllLipidNoServerDBVersionMap());
                htpLipidInfoParserHandlerL .parseLipidInfo(msmsLipidInfoFileL.getPath());
                List toBeDelLipidNoListL = htpLipidInfoParserHandlerL.getToBeDeletedLipidNoList();
                
                if (toBeDelLipidNoListL.size() > 0)
                {
                    // MS/MS replacement also removes the fragment and SP fragment rows of those
                    // lipids before the new info is added.
                    itsLipidModule.deleteLipidInformation(toBeDelLipidNoListL);
                    itsLipidModule.deleteBondsInformation(toBeDelLipidNoListL);
                    itsLipidModule.deleteChargeInformation(toBeDelLipidNoListL);
                    itsLipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);
                    
                    aFragmentModule.deleteFragmentsInformation(toBeDelLipidNoListL);
                    aFragmentModule.deleteSPFragmentsInformation(toBeDelLipidNoListL);
                }
                // This map from lipid number to LipidInfo is given to every MS/MS result insert in
                // the loop below.
                lipidNoLipidInfoMapL = htpLipidInfoParserHandlerL.getLipidNoLipidInfoMap();
                itsLipidModule.addLipidInformation(htpLipidInfoParserHandlerL.getLipidInfoList());
                htpLipidInfoParserHandlerL = null;
                toBeDelLipidNoListL = null;
                msmsLipidInfoFileL.delete();
                aNoOfFilesParsedSuccessfully = aNoOfFilesParsedSuccessfully+1;
            } 
            int aProfileNo = 0;
            int aMSLevel = -1;
            int aTotalProfilesCount = 0;
            
            MsSearchParameters aMSDataSearchParameters = null;
            MsmsSearchParameters aMSMSDataSearchParameters = null;
            
            // The tolerance, threshold and ion-based flags are reset for each MS profile in the
            // loop. The Agilent and LC-MS flags hold for the whole batch.
            boolean isErrorTolInDalton = false;   
            boolean isErrorTolInPPM = false;
            boolean isAgilentHTPSearch = false;
            boolean isAgilentIonBasedSearch = false;
            boolean isZeroThresholdValue = false;
            boolean aIsLCMSHTPSearch = false;

            // All prepared statements are created once before the loop, reused for every profile
            // and closed after the post-processing.
            final Database aDatabase = PAppDataBase.getDatabase();
            
            final PreparedStatement aAddMSDataSearchResultsPStmt = aDatabase.
                getPreparedStatement(itsLipidModule.getQueryFromSectionName(
                "MSDATASEARCHRESULTS","ADD_PROPS_QRY"));
            
            final PreparedStatement addMsmsDataSearchResultsPreparedStmt = aDatabase.getPreparedStatement(
                    itsLipidModule.getQueryFromSectionName("MSMSDATASEARCHRESULTS", "ADD_PROPS_QRY"));
            
            String aGetHTPProfileDetailsQuery = itsLipidModule.getQueryFromSectionName("HTPINFO", 
                "GET_HTP_PROFILEDETAILS_QRY");
            String aFileType="";
            File aOutputFile = null;
            
            ProfileDetailsData aProfileDetailObj = null;
            ProfileDetailsData aProfileDetails = null;
            Map aLipidNoHTPLipidInfoMap = null;
            List aNoiseMByZIndexList = null;
            List aNoOfHitsList = null;
            List aHTPMatchedMZIntensityList = null;
            List aToBeDelLipidNoList = null;
            
            boolean aIsAddSuccessful;
            
            // The file type of the first profile sets the CEF and LC-MS flags for the whole batch,
            // so one batch is treated as one file type. A null or empty list leaves both false and
            // the loop does not run.
            if(theProfileNOList != null && theProfileNOList.size() > 0)
            {
                aTotalProfilesCount = theProfileNOList.size();
                aFileType = aMSProfileModule.getFileType(Integer.parseInt(
                    theProfileNOList.get(0).toString()));
                if (aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                    isAgilentHTPSearch = true;
                }
                else if (aFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                {
                    aIsLCMSHTPSearch = true;                    
                }
            }            
            
            HtpProfileDetailsData aHTPProfileDetails = null;
            
            // MS levels 0 and 1 take the MS path. Parameter types 4 and 8 are the MS and MS/MS
            // types written back, while types 12 and 13 are tried first when reading parameters.
            String aXMLExtention = MenuBundle.getValue("XML_EXTENTION");  
            int aMSLevelOne = 1;
            int aMSLevelZero = 0;
            int aMSDataSearchParamType = 4;
            
            int aHTPMSMSDataSearchParamType=13;
            int aMSMSDataSearchParamType = 8;            
            
            SeqInternalFrame frame= TopFrame.ACTIVE_FRAME;
            // Every search-type update below stores this server DB version along with the type.
            float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
            
            String aUpdateSearchTypeDBVersionQuery = itsLipidModule.getQueryFromSectionName (
                "MSPROFILEINFO", "UPDATE_SEARCH_TYPE_DB_VERSION_QRY");
            final PreparedStatement aUpdateMSSearchTypeDBVersionPStmt = aDatabase.getPreparedStatement(
                aUpdateSearchTypeDBVersionQuery);
            // Parameter 1 of the shared update query is the search type, 1 for MS, 2 for MS/MS and
            // -2 for a failed search; parameter 2 is the server DB version, so three statements
            // are prepared from one query.
            aUpdateMSSearchTypeDBVersionPStmt.setInt(1, aMSLevelOne);
            aUpdateMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
            
            final PreparedStatement aUpdateMSMSSearchTypeDBVersionPStmt = aDatabase.getPreparedStatement(
                aUpdateSearchTypeDBVersionQuery);
            aUpdateMSMSSearchTypeDBVersionPStmt.setInt(1, 2);
            aUpdateMSMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
            
            final PreparedStatement aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt = aDatabase.getPreparedStatement(
                aUpdateSearchTypeDBVersionQuery);
            aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.setInt(1,-2);
            aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.setFloat(2, aServerDBVersion);
            
            String aUpdateSearchParamQuery = itsLipidModule.
                getQueryFromSectionName("SEARCHPARAMS", "UPDATE_PROPS_QRY");
            final PreparedStatement aUpdateMSDataSearchParamPStmt = aDatabase.getPreparedStatement(
                aUpdateSearchParamQuery);
            // Parameter 3 of the update and parameter 2 of the insert carry the parameter type;
            // the parameter object itself is bound per profile inside the loop.
            aUpdateMSDataSearchParamPStmt.setInt(3, aMSDataSearchParamType);
            
            final PreparedStatement aUpdateMSMSDataSearchParamPStmt = aDatabase.getPreparedStatement(
               aUpdateSearchParamQuery);
            aUpdateMSMSDataSearchParamPStmt.setInt(3,aMSMSDataSearchParamType);
            String aQuery = itsLipidModule.getQueryFromSectionName("SEARCHPARAMS", "ADD_PROPS_QRY");
            final PreparedStatement aAddMSSearchParamPStmt = aDatabase.getPreparedStatement(aQuery);
            aAddMSSearchParamPStmt.setInt(2, aMSDataSearchParamType);
            final PreparedStatement aAddMSMSSearchParamPStmt = aDatabase.getPreparedStatement(aQuery);
            aAddMSMSSearchParamPStmt.setInt(2, aMSMSDataSearchParamType);
            // The stop button is enabled only while profiles are processed and disabled again
            // right after the loop.
            itsHTPDownLoadPrgDlg.setEnableStopOrCloseButton(true);
            
            // Peak-list profile numbers whose LC-MS search result tables must be rebuilt after the
            // loop; a set, so each peak list is rebuilt once however many of its profiles had
            // results.
            Set aPeakListProfileNosToBeDeletedSet = new HashSet();
            
            int i;
            for(i=0; i<aTotalProfilesCount; i++)
            {   
                // For example the third of 20 profiles shows Processing 3 out of 20 as the dialog
                // title.
                itsHTPDownLoadPrgDlg.setTitle("Processing " + (i+1) + " out of " + aTotalProfilesCount);
                aProfileNo = Integer.parseInt(theProfileNOList.get(i).toString());                     
                // Each profile's result is read from a file named by its profile number plus the
                // XML extension; a profile without such a file is passed over and lands in neither
                // list.
                aOutputFile = new File(theRandomFolderPath + FILE_SEPARATOR + 
                    aProfileNo + aXMLExtention);
                
                if (aOutputFile.exists())
                {
                    try
                    {
                        // A profile missing from the MS level map throws here, and the catch below
                        // then records it as an exception.
                        aMSLevel = ((Integer)itsProfileNoMSLevelMap.
                            get(aProfileNo)).intValue();
                        
                        // MS level 0 or 1 goes to MS result parsing; any other level goes to MS/MS
                        // result parsing.
                        if (aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero)
                        {
                            
                            isErrorTolInDalton = false;
                            isErrorTolInPPM = false;
                            isZeroThresholdValue = false;
                            isAgilentIonBasedSearch = false;
                            // Parameters of type 12 are preferred, with type 4 as the fallback
                            // when none are stored.
                            aMSDataSearchParameters = itsLipidModule.getMSDataSearchParam(
                                    aProfileNo, 12);
                            if(aMSDataSearchParameters == null)
                            {
                                    aMSDataSearchParameters = itsLipidModule.
                                            getMSDataSearchParam(aProfileNo, 
                                            aMSDataSearchParamType);
                            }

                            // At most one unit flag is set, for the DA or the PPM label; any other
                            // unit leaves both false.
                            if (aMSDataSearchParameters.
                                getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
                            {
                                isErrorTolInDalton = true;
                            }

                            if (aMSDataSearchParameters.getErrorToleranceUnit().
                                    equals(MenuBundle.getValue("PPM")))
                            {
                                isErrorTolInPPM = true;
                            }
                            if(aMSDataSearchParameters.getThresholdValue() == 0)
                            {
                                  isZeroThresholdValue = true;  
                            }

                            // In CEF batches the ion-based flag is set when the parameters do not
                            // have the CEF-specified ion-based search option.
                            if (isAgilentHTPSearch)
                            {
                                if(!aMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch())
                                {
                                    isAgilentIonBasedSearch = true;
                                }
                            }
                            
                            // The chosen parameters are bound to both the update and the insert
                            // statement before addHTPMSDataSearchParam receives them.
                            aUpdateMSDataSearchParamPStmt.setObject(1, aMSDataSearchParameters);
                            aAddMSSearchParamPStmt.setObject(3, aMSDataSearchParameters);
                            
                            // For LC-MS the peak list type, found through the profile's parent
                            // name, decides the ion-based flag alone and overrides the CEF
                            // setting: the text PeakListType sets it and anything else clears it.
                            if (aIsLCMSHTPSearch)
                            {
                                int aParentProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                                String aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(
                                                        ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aParentProfileNumber)));
                                
                                if (aPeaklistType.equals("PeakListType"))
                                    isAgilentIonBasedSearch = true;
                                else
                                    isAgilentIonBasedSearch = false;
                            }
                            aNoiseMByZIndexList = null;
                            
                            // With a zero threshold and no ion-based flag, the parser gets the
                            // stored profile details and the noise list is empty; in every other
                            // case it gets the HTP profile details and their noise m/z indexes.
                            if (isZeroThresholdValue)
                            {
                                if(isAgilentIonBasedSearch)
                                {
                                    aHTPProfileDetails = itsHTPModule.getHTPProfileDetails(aProfileNo, 
                                            aGetHTPProfileDetailsQuery);
                                    // LC-MS parsers also receive the isotope labels and base file
                                    // names of the profile.
                                    if (aIsLCMSHTPSearch)
                                    {
                                        aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
                                                aHTPProfileDetails.getIntensityList(),
                                                aHTPProfileDetails.getRetentionTimeList(),
                                                aHTPProfileDetails.getDriftTimeList(),
                                                aProfileNo, itsLipidModule,
                                                aHTPProfileDetails.getIsotopeLabelList(),
                                                aHTPProfileDetails.getBaseFileNameList());
                                    }
                                    else
                                        aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
                                            aHTPProfileDetails.getIntensityList(), 
                                            aHTPProfileDetails.getRetentionTimeList(),
                                            aHTPProfileDetails.getDriftTimeList(), aProfileNo, 
                                            itsLipidModule);
                                    
                                    aNoiseMByZIndexList = aHTPProfileDetails.getNoiseMByZIndexList();
                                    
                                    aHTPProfileDetails = null;
                                }                                
                                else
                                {
                                    aProfileDetails  = aMSProfileModule.
                                        getProfileDetailsObject(aProfileNo);
                                    
                                    if (aIsLCMSHTPSearch)
                                    {
                                        aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
                                                aProfileDetails.getIntensityList(),
                                                aProfileDetails.getRetentionTimeList(),
                                                aProfileDetails.getDriftTimeList(),
                                                aProfileNo, itsLipidModule,
                                                aProfileDetails.getIsotopeLabelList(),
                                                aProfileDetails.getBaseFileNameList());
                                    }
                                    else
                                        aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
                                            aProfileDetails.getIntensityList(), 
                                            aProfileDetails.getRetentionTimeList(), 
                                            aProfileDetails.getDriftTimeList(), aProfileNo, itsLipidModule);
                                    
                                    aProfileDetails = null;
                                    
                                    aNoiseMByZIndexList = new ArrayList();
                                }
                            }
                            else
                            {
                                aHTPProfileDetails = itsHTPModule.getHTPProfileDetails(
                                    aProfileNo, aGetHTPProfileDetailsQuery);           
                        
                                if (aIsLCMSHTPSearch)
                                {
                                    aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
                                            aHTPProfileDetails.getIntensityList(),
                                            aHTPProfileDetails.getRetentionTimeList(),
                                            aHTPProfileDetails.getDriftTimeList(),
                                            aProfileNo, itsLipidModule,
                                            aHTPProfileDetails.getIsotopeLabelList(),
                                            aHTPProfileDetails.getBaseFileNameList());
                                }
                                else
                                    aMSDataSearchResultXMLParser = new MSDataSearchResultXMLParser(
                                           aHTPProfileDetails.getIntensityList(), 
                                           aHTPProfileDetails.getRetentionTimeList(),
                                           aHTPProfileDetails.getDriftTimeList(), aProfileNo,
                                           itsLipidModule);
                                
                                aNoiseMByZIndexList = aHTPProfileDetails.getNoiseMByZIndexList();
                                aHTPProfileDetails = null;
                            }
                            // An error message from the parser means this profile's file holds no
                            // usable results, which leads to the no-result branch below.
                            aMSDataSearchResultXMLParser.parseHTPMSSearchResults(aOutputFile);
                            if (aMSDataSearchResultXMLParser.getErrorMsg().length() <= 0)
                            {
                                int aParentProfileNo = -1;
                                aNoOfHitsList = aMSDataSearchResultXMLParser.getNoOfHitsList();

                                // Noise peaks get a hit count of zero at their original index
                                for (int j=0;j< aNoiseMByZIndexList.size();j++)
                                {
                                    // Each insert shifts later counts right, so the indexes refer
                                    // to the final list: hits [4, 7] with noise indexes [0, 2]
                                    // become [0, 4, 7] and then [0, 4, 0, 7].
                                    aNoOfHitsList.add(new Integer(aNoiseMByZIndexList.get(j).toString()).intValue(),
                                        new Integer(0));
                                }

                                // The hit counts are written into the profile details before the
                                // results, and the same details object is given to the LC-MS
                                // insert.
                                aProfileDetailObj  = aMSProfileModule.
                                    getProfileDetailsObject(aProfileNo);
                                aProfileDetailObj.setNumberOfHitsList(aNoOfHitsList);
                                aMSProfileModule.updateProfileDetailsObject(aProfileNo,
                                    aProfileDetailObj);

                                // Server lipid info is looked up only for the lipids that occur in
                                // this profile's results.
                                aLipidNoHTPLipidInfoMap = itsHTPModule.getLipidNoHTPInfoMap(
                                        aMSDataSearchResultXMLParser.getUniqueLipidNoList());

                                // On the LC-MS path the parent peak list is flagged with a new MS
                                // search while the results are inserted, recorded for rebuilding,
                                // and the flag is cleared again below.
                                if (aIsLCMSHTPSearch)
                                {
                                    aIsAddSuccessful = itsLipidModule.addLCMSMSDataHTPSearchResults(
                                            aMSDataSearchResultXMLParser.getMSDataSearchResultsList(),
                                            aProfileNo, aLipidNoHTPLipidInfoMap,
                                            isErrorTolInDalton, isErrorTolInPPM,
                                            aAddMSDataSearchResultsPStmt, aProfileDetailObj,
                                            aNoiseMByZIndexList);
                                    aParentProfileNo  = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                                    
                                    itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo,true);
                                    
                                    aPeakListProfileNosToBeDeletedSet.add(aParentProfileNo);
                                }
                                else
                                    aIsAddSuccessful = itsLipidModule.addMSDataHTPSearchResults(
                                            aMSDataSearchResultXMLParser.getMSDataSearchResultsList(),
                                            aProfileNo, aLipidNoHTPLipidInfoMap,
                                            isErrorTolInDalton, isErrorTolInPPM,
                                            aAddMSDataSearchResultsPStmt);

                               
                                aProfileDetailObj = null;

                                // On success the MS parameters and the MS search type with DB
                                // version are stored; on failure the profile counts as an
                                // exception and its type 4 parameter row is deleted.
                                if (aIsAddSuccessful)
                                {
                                    aNoOfFilesParsedSuccessfully = aNoOfFilesParsedSuccessfully + 1;    
                                    itsLipidModule.addHTPMSDataSearchParam(
                                        aUpdateMSDataSearchParamPStmt, 
                                        aAddMSSearchParamPStmt, aProfileNo);
                                    aMSProfileModule.updateSearchTypeDBVersion(aProfileNo,
                                       aUpdateMSSearchTypeDBVersionPStmt);
                                }
                                else
                                {
                                    itsExceptionFoundProfileNosList.add(aProfileNo);
                                    itsLipidModule.deleteSearchParam(aProfileNo,aMSDataSearchParamType);
                                }
                                
                                // aParentProfileNo stays -1 outside LC-MS, so the flag is cleared
                                // only for LC-MS profiles with a parent.
                                if(aIsLCMSHTPSearch && aParentProfileNo > 0)
                                    itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo,false);
                                
                                aMSDataSearchResultXMLParser = null;
                                aNoOfHitsList = null;
                                aLipidNoHTPLipidInfoMap = null;
                                
                                if(aOutputFile != null)
                                    aOutputFile.delete();
                            }
                            else
                            {
                                // A no-result profile still counts as handled, and its search type
                                // becomes -2 unless it is already 1, so a profile marked 1 keeps
                                // that mark.
                                itsNoResultsFoundProfileNosList.add(aProfileNo);
                                if(aOutputFile != null)
                                    aOutputFile.delete();
                                
                                aNoOfFilesParsedSuccessfully = aNoOfFilesParsedSuccessfully + 1;
                                
                                if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo) != aMSLevelOne)
                                {
                                    aMSProfileModule.updateSearchTypeDBVersion(aProfileNo,
                                       aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt);
                                }
                            }
                        }
                        else{
                            aMSMSDataSearchParameters = null;
                            // MS/MS parameters of type 13 are preferred, with type 8 as the
                            // fallback; the parser reads the file using them.
                            aMSMSDataSearchParameters = itsLipidModule.getMSMSDataSearchParam(aProfileNo, aHTPMSMSDataSearchParamType);
                            
                            if(aMSMSDataSearchParameters == null)
                            {
                                aMSMSDataSearchParameters = itsLipidModule.getMSMSDataSearchParam(aProfileNo, aMSMSDataSearchParamType);
                            }
                            
                            aMSMSDataSearchResultXMLParser = new MSMSDataSearchResultXMLParser(itsLipidModule, aMSMSDataSearchParameters);
                            aMSMSDataSearchResultXMLParser.parseHtpMsmsSearchResults(aOutputFile);
                            
                            // As on the MS path, a parser error puts the profile on the no-result
                            // list and marks it -2 unless its type is already 2.
                            if (aMSMSDataSearchResultXMLParser.getErrorMsg().length() > 0)
                            {
                                                            itsNoResultsFoundProfileNosList.add(aProfileNo);
                                                            
                                                            if(aOutputFile != null){
                                                                aOutputFile.delete();
                                                            }
                                                            
                                                            if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(aProfileNo) != 2){
                                                                aMSProfileModule.updateSearchTypeDBVersion(aProfileNo,
                                                                   aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt);
                                                            }
                                               
                            }
                            else
                            {
                                                            // Node type passed to the MS/MS result insert: 2 for
                                                            // LC-MS batches and 1 otherwise.
                                                            int aNodeType= 0;
                                                            if(aIsLCMSHTPSearch)
                                                                aNodeType = 2;
                                                            else
                                                                aNodeType = 1;

                                                            // Parameters and the MS/MS search type with DB
                                                            // version are written before the results themselves.
                                                            itsLipidModule.addHTPMSMSDataSearchParam(aUpdateMSMSDataSearchParamPStmt, 
                                                                aAddMSMSSearchParamPStmt, aProfileNo, aMSMSDataSearchParameters);
                                                            aMSProfileModule.updateSearchTypeDBVersion(aProfileNo,
                                                              aUpdateMSMSSearchTypeDBVersionPStmt);
                                                            
                                                            itsLipidModule
                                                                .addMsmsDataHtpSearchResults( aMSMSDataSearchResultXMLParser.getMSMSDataSearchResultsList(),
                                                                        aProfileNo,
                                                                        lipidNoLipidInfoMapL,
                                                                        addMsmsDataSearchResultsPreparedStmt,
                                                                        aNodeType);
                                                            
                                                            if (aIsLCMSHTPSearch)
                                                            {
                                                                // For LC-MS the MS/MS profile's parent is its CID MS
                                                                // scan and that scan's parent is the peak list; the
                                                                // scan is kept for best-result selection and the
                                                                // peak list for rebuilding.
                                                                int aMSParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                                                                int aPeakListProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aMSParentProfileNo);
                                                                cidParentMsScanSetL.add(aMSParentProfileNo);
                                                                
                                                                aPeakListProfileNosToBeDeletedSet.add(aPeakListProfileNo);
                                                            }

                                                            aHTPMatchedMZIntensityList = aMSMSDataSearchResultXMLParser.
                                                                getHTPMatchedMZIntensityList();
                                                            // Matched m/z and intensity data are stored only
                                                            // when the parser found some.
                                                            if (aHTPMatchedMZIntensityList.size() > 0)
                                                            {
                                                                itsHTPModule.addMSMSHTPMatchedMZIntensityData(aProfileNo, 
                                                                    aHTPMatchedMZIntensityList);
                                                            }
                                                            
                                                            aMSMSDataSearchParameters = null;
                                                            aHTPMatchedMZIntensityList = null;
                                                            aToBeDelLipidNoList = null;
                                                            
                                                            if(aOutputFile != null){
                                                                aOutputFile.delete();
                                                            }
                            }
                            
                            // Runs after both MS/MS outcomes, so the parser's data is released
                            // before the next profile.
                            aMSMSDataSearchResultXMLParser.setDatatoNull();
                            aMSMSDataSearchResultXMLParser = null;
                            
                            // An MS/MS file counts as handled whether or not it held results.
                            aNoOfFilesParsedSuccessfully = aNoOfFilesParsedSuccessfully + 1;
                        }
                    }
                    catch (Exception theExc)
                    {
                        // An exception affects only its own profile: the profile is recorded as an
                        // exception, its file is deleted and the loop goes on with the next one.
                        itsExceptionFoundProfileNosList.add(aProfileNo);
                        if(aOutputFile != null)
                            aOutputFile.delete();
                        theExc.printStackTrace();
                    }
                }
                
                // The loop continues only while the download dialog reports its stop-or-close
                // button enabled; once it reports disabled, the loop breaks after the current
                // profile and i keeps that profile's index.
                if(itsHTPDownLoadPrgDlg.getIsStopOrCloseBtnEnable())
                {
                    
                }
                else
                {
                    break;
                }
                
            }
            // Stopping is switched off for the post-processing steps, and the dialog text changes
            // to the loading message.
            itsHTPDownLoadPrgDlg.setEnableStopOrCloseButton(false);
            itsHTPDownLoadPrgDlg.setTitle(MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));
            
            if (aIsLCMSHTPSearch)
                itsHTPDownLoadPrgDlg.setMessage(MSGBundle.getValue("PROCESSING_DATA"));
            else
                itsHTPDownLoadPrgDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
            
            int aChildProfileNo=-1;
            int aLipidNo=0;
            // Passed to updateAllToDefaultMSMSSearchResult for each child with a result row,
            // before one child per CID scan is marked selected.
            boolean isDefaultValue=false;
            boolean isSelected=true;
            if(aIsLCMSHTPSearch)
            {
                // For each CID parent scan, select the child result with the highest score
                Map<Integer, List<Integer>>  cidProfileNoandChildProfileNumbersMapL =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getCidProfileNoAndChildProfileNumbersMap(cidParentMsScanSetL);
                // Each map entry is one CID parent scan with the list of its MS/MS child profiles.
                if(!cidProfileNoandChildProfileNumbersMapL.isEmpty())
                {
                    Map<Double, Map<Integer, Integer>>  aMAP=null;
                    Map<Integer,Integer> aNewMap=null;
                    for(Map.Entry<Integer, List<Integer>> entry : cidProfileNoandChildProfileNumbersMapL.entrySet())
                    {
                        aMAP=new HashMap<Double, Map<Integer, Integer>>();
                        List cidMsmsProfileNoListL = entry.getValue();
                        try 
                        {
                            for (int k = 0; k < cidMsmsProfileNoListL.size(); k++ ) 
                            {
                                aChildProfileNo=((Integer)cidMsmsProfileNoListL.get(k)).intValue();
                                // Only the first row of each child's highest-score result is read;
                                // its SUM_RI value keys the map, so two children with the same
                                // score share one key and the later child replaces the earlier.
                                ResultSet aRs=itsTopFrame.getLipidManager().getLipidModule().getHighestScoreMSMSResultsRow(aChildProfileNo);
                                if(aRs!=null)
                                {
                                    while (aRs.next())
                                    {
                                        aNewMap=new HashMap<Integer,Integer>();
                                        aNewMap.put(aChildProfileNo,aRs.getInt("LIPIDNO"));
                                        aMAP.put(aRs.getDouble("SUM_RI"), aNewMap);

                                        // Every child with a result row is reset through this call
                                        // before the best child is chosen.
                                        itsLipidModule.updateAllToDefaultMSMSSearchResult(aChildProfileNo, isDefaultValue, isSelected);

                                        break;
                                    }
                                    aRs.close();
                                    aRs = null;
                                }
                            }
                            // The child stored under the largest score gets its lipid marked
                            // selected; with scores 0.7 and 0.9 the child under 0.9 is chosen.
                            double aMaxScore=Collections.max(aMAP.keySet()); 
                            Map<Integer,Integer> aCheckMap = aMAP.get(aMaxScore);

                            // aCheckMap holds a single entry, so this loop just reads out its
                            // child profile and lipid number.
                            for(Integer aKeyProfileNo : aCheckMap.keySet())
                            {
                                aChildProfileNo=aKeyProfileNo;
                                aLipidNo=aCheckMap.get(aChildProfileNo);
                            }
                            itsTopFrame.getLipidManager().getLipidModule().updateSelectedMSMSSearchResult(aChildProfileNo,1, aLipidNo,isSelected);
                        }
                        catch (SQLException theException) 
                        {
                            theException.printStackTrace();
                        }
                    }
                    cidProfileNoandChildProfileNumbersMapL.clear();
                    cidProfileNoandChildProfileNumbersMapL = null;
                }
            }
            
            // Each peak-list profile touched in this batch has its LC-MS search result table
            // rebuilt from the current child results.
            if(aPeakListProfileNosToBeDeletedSet.size() > 0)
            {
                Iterator aIterator = aPeakListProfileNosToBeDeletedSet.iterator();
                
                List searchedProfileNoListL=null;
                Map<Integer, ProfileParameters> profileNoDefaultParamMapL=null;
                Map parentMsProfileNoChildMsmsProfileNoListMapL=null;
                Set cidMsSearchedProfileNoSetL=null;

                while(aIterator.hasNext())
                {    
                    int aParentProfileNo = (Integer)aIterator.next();
                    String profileNameL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
                    
                    searchedProfileNoListL=new ArrayList();
                    profileNoDefaultParamMapL = new HashMap<Integer, ProfileParameters>();
                    cidMsSearchedProfileNoSetL = new HashSet();
                    
                    // The three empty collections are passed to the module and read afterwards, so
                    // the module fills them while returning the parent-to-child profile map.
                    parentMsProfileNoChildMsmsProfileNoListMapL=((MSProfileModule)itsTopFrame.
                                                        getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL,
                                                        aFileType,searchedProfileNoListL,profileNoDefaultParamMapL,cidMsSearchedProfileNoSetL);
                    
                    // Hit counts on the peak list panel are refreshed only when some CID MS
                    // profile was searched.
                    if(!cidMsSearchedProfileNoSetL.isEmpty())
                        itsTopFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(aParentProfileNo, cidMsSearchedProfileNoSetL, profileNoDefaultParamMapL);
                    
                    // The old peak list results are deleted before the new rows are added, so the
                    // table is replaced rather than merged, and an empty data vector leaves it
                    // empty.
                    itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(aParentProfileNo,false);
                    itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);

                    final Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().
                        prepareDataVectorOfLCMSSearchResults(aParentProfileNo, aFileType, 
                        parentMsProfileNoChildMsmsProfileNoListMapL, profileNoDefaultParamMapL, 
                        searchedProfileNoListL);

                    if (aDataVector.size() > 0)
                    {
                        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                            addLCMSPeakListSearchResults(aParentProfileNo, aDataVector);
                    }
                    
                    searchedProfileNoListL.clear();
                    cidMsSearchedProfileNoSetL.clear();
                    parentMsProfileNoChildMsmsProfileNoListMapL.clear();
                }
            }
            
            /* Add those profile nos which are not checked because of Stop Button */
            if(i<(aTotalProfilesCount -1))
            {
                // After a stop at index i, profiles from i+1 to the end are added; with 10
                // profiles and a stop at i = 3, indexes 4 to 9 are added. After a full run i
                // equals the count and nothing is added.
                itsExceptionFoundProfileNosList.addAll(theProfileNOList.subList(i+1, theProfileNOList.size()));
            }
            
            // Each of the nine statements created before the loop is closed here.
            if(aAddMSDataSearchResultsPStmt != null)
                aAddMSDataSearchResultsPStmt.close();
            if (aUpdateMSMSSearchTypeDBVersionPStmt != null)
                aUpdateMSMSSearchTypeDBVersionPStmt.close();
            if (aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt != null)
                aUpdateFailedMSAndMSMSSearchTypeDBVersionPStmt.close();
            if (aUpdateMSSearchTypeDBVersionPStmt != null)
                aUpdateMSSearchTypeDBVersionPStmt.close();
            if (aUpdateMSDataSearchParamPStmt != null)
                aUpdateMSDataSearchParamPStmt.close();
            if (aUpdateMSMSDataSearchParamPStmt != null)
                aUpdateMSMSDataSearchParamPStmt.close();
            if (aAddMSSearchParamPStmt != null)
                aAddMSSearchParamPStmt.close();
            if (aAddMSMSSearchParamPStmt != null)
                aAddMSMSSearchParamPStmt.close();
            if (addMsmsDataSearchResultsPreparedStmt != null)
                addMsmsDataSearchResultsPreparedStmt.close();
            
            aMSDataSearchParameters = null;
            
            // File.delete removes a directory only when it is empty, so the folder stays if any
            // file in it was not deleted.
            File aRandomFolder = new File(theRandomFolderPath);
            if (aRandomFolder.exists())
            {
                aRandomFolder.delete();
            }
                        
            // Result-found profiles are all requested ones minus the no-result and exception
            // lists, sorted; profiles that had no file remain in this list.
            List aResultFoundProfileNoList = new ArrayList(theProfileNOList);
            aResultFoundProfileNoList.removeAll(itsNoResultsFoundProfileNosList);
            aResultFoundProfileNoList.removeAll(itsExceptionFoundProfileNosList);
            Collections.sort(aResultFoundProfileNoList);

            if (aResultFoundProfileNoList.size() > 0)
            {
                // If the selected tree node shows one of the updated profiles, it is passed to
                // addToSequenceWin again so its view reflects the new results.
                ProjectTreePanel aProjectTreePanel = itsTopFrame.getProjectGUIPanel().
                    getProjectTreePanel();
                DefaultMutableTreeNode aSelectedNode = aProjectTreePanel.getSelectedNode();    
                
                if (aSelectedNode instanceof ProfileTreeNode && 
                        aResultFoundProfileNoList.contains(new java.lang.Integer(
                        ( (ProfileTreeNode) aSelectedNode).getProfileNumber())))
                {   
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(
                        (ProfileTreeNode) aSelectedNode);
                }  
                else if (aSelectedNode instanceof DefaultMutableTreeNode && 
                        MenuBundle.getValue("MSDATASEARCH_NODE").equals(
                        aSelectedNode.getParent().toString()))
                {
                    // A node directly under the MS data search node is refreshed whatever profile
                    // it shows.
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(aSelectedNode);
                }
                else if (aSelectedNode instanceof LCMSDataAnalysisTreeNode )
                {
                    // For LC-MS nodes, a top-level node (parent number 0) is refreshed when its
                    // peak list was rebuilt, and a child node when its own profile has results.
                    if (((LCMSDataAnalysisTreeNode) aSelectedNode).getParentProfileNo() == 0 && 
                        aPeakListProfileNosToBeDeletedSet.contains((Integer)(new Integer(((LCMSDataAnalysisTreeNode) aSelectedNode).getProfileNumber())) ))
                    {
                        itsTopFrame.getProjectGUIPanel().addToSequenceWin(
                            (LCMSDataAnalysisTreeNode) aSelectedNode);
                    }
                    else if (((LCMSDataAnalysisTreeNode) aSelectedNode).getParentProfileNo() != 0 && 
                        aResultFoundProfileNoList.contains(new java.lang.Integer(
                        ( (LCMSDataAnalysisTreeNode) aSelectedNode).getProfileNumber())))
                    {
                        itsTopFrame.getProjectGUIPanel().addToSequenceWin(
                            (LCMSDataAnalysisTreeNode) aSelectedNode);
                    }
                }
            }  
                        
            aResultFoundProfileNoList = null;
        }
        catch (Exception theException)
        {
            // An exception outside the per-profile handler ends the save, and the count gathered
            // up to that point is still returned.
            theException.printStackTrace();
        }
        
        return aNoOfFilesParsedSuccessfully;
    }
    
    /**
     * Shows the status of all stored HTP searches in a dialog, using the quantitation status
     * servlet when the selected node belongs to lipid quantitation.
     */
    public void fetchHTPSearchStatus()
    {   
        String aURLStr = "";
        DefaultMutableTreeNode defaultMutableTreeNode = itsTopFrame.getProjectGUIPanel().
            getProjectTreePanel().getSelectedNode();
        // This checks the node, its parent and, when it exists, its grandparent, which assumes the
        // selected node is not the root.
        if ((defaultMutableTreeNode instanceof LipidQuantitationTreeNode)|| defaultMutableTreeNode.getParent().toString().equals(
                    MenuBundle.getValue("LIPID_QUANTITATION")) || (defaultMutableTreeNode.getParent() instanceof LipidQuantitationTreeNode) || (defaultMutableTreeNode.getParent().
                    getParent() != null && defaultMutableTreeNode.getParent().
                    getParent().toString().equals(MenuBundle.getValue("LIPID_QUANTITATION"))))
        {
            // Lipid quantitation nodes and their children use their own status servlet; every
            // other selection uses the general one.
            aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPID_QUANTITATION_HTP_SEARCH_STATUS_SERVLET_PATH");            
        }
        else
        {
            aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_HTP_SEARCH_STATUS_SERVLET_PATH");
        }
        
        if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
        {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // The worker builds the request, talks to the server and prepares the status dialog, while
        // the status bar shows the fetching message.
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), 
                MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG")); 
        FetchHTPSearchStatusPrgBarClass aFetchHTPSearchStatusPrgBarClass = new
                FetchHTPSearchStatusPrgBarClass(aURLStr, aSLProgressBarDlg);
        Thread aProcessThread = new Thread(aFetchHTPSearchStatusPrgBarClass);
        
        itsTopFrame.getStatusBar().setStatusBarLbl(
                MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));
        
        aProcessThread.start();        
        aSLProgressBarDlg.showSLProgressBarDlg();
        
        // On cancel the worker thread is stopped with Thread.stop; the status dialog is then shown
        // only if the worker had already built it.
        if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
        {
            aProcessThread.stop();
        }
        
        HTPSearchStatusDlg aHTPSearchStatusDlg = 
                aFetchHTPSearchStatusPrgBarClass.getHTPSearchStatusDlg();
        // Null when no HTP process IDs are stored or when the request failed.
        if (aHTPSearchStatusDlg != null)
        {
            aHTPSearchStatusDlg.showDlg();
        }
    }
    
    /**
     * Lists the names of files in a folder that contain the template extension text, cut at that
     * text.
     */
    public List getTemplateNamesList(File theFile)
    {
        List aTemplateNamesList = new ArrayList();
        // A path that is not a directory, including one that does not exist, gives an empty list.
        if (theFile.isDirectory())
        {
            String [] aFileNameArray = theFile.list();
            for(int i=0 ; i<aFileNameArray.length ; i++)
            {
                // The cut is at the last occurrence of the extension text anywhere in the name,
                // not only at its end; names without that text are skipped.
                int aLastIndex = aFileNameArray[i].lastIndexOf(
                        MenuBundle.getValue("DAT_EXTENTION"));
                if (aLastIndex > -1)
                {
                    aTemplateNamesList.add(aFileNameArray[i].substring(
                            0,aLastIndex));
                }
            }
        }
        return aTemplateNamesList;
    }    
    
    /**
     * Copies edited precursor m/z and charge state values from the search dialog's table rows into
     * the stored default parameters of each edited profile.
     */
    public void updateEditedProfileInfo(List theEditedProfileNoList, 
        List theRejectedProfileNoForIntensityList, 
        List theRejectedProfileNoForMZList,
        Map theCheckedProfileNoDatavectorMap,boolean theIsAgilentHTPSearch)
    {
        // The caller's list itself is used, so rejected profiles are removed from it in place.
        List aEditedProfileNoList = theEditedProfileNoList;
        final Map aCheckedProfileDataVectorMap = theCheckedProfileNoDatavectorMap;

        // With no edited profiles nothing is read or written.
        if(aEditedProfileNoList.size() > 0)
        {
            if (theRejectedProfileNoForIntensityList.size() > 0)
            {
                aEditedProfileNoList.removeAll(theRejectedProfileNoForIntensityList);
            }
            if (theRejectedProfileNoForMZList.size() > 0)
            {
                aEditedProfileNoList.removeAll(theRejectedProfileNoForMZList);
            }

            Set aProfileNoSet = aCheckedProfileDataVectorMap.keySet();
            Iterator aProfileNoSetIterator = aProfileNoSet.iterator();
            int aProfileNumber;
            ProfileParameters aDefaultParameter = null;
            Vector aProfileDataVector = null;
            int aHTPLipidSearchPrecursorMZColumnIndex;
            int aHTPLipidSearchChargeStateColumnIndex;

            // Column positions in each profile row: precursor m/z is column 4 in both layouts, and
            // charge state is column 7 for CEF searches and 8 otherwise.
            if(theIsAgilentHTPSearch)
            {
                aHTPLipidSearchPrecursorMZColumnIndex = 4;
                aHTPLipidSearchChargeStateColumnIndex = 7;  
            }
            else
            {
                aHTPLipidSearchPrecursorMZColumnIndex = 4;
                aHTPLipidSearchChargeStateColumnIndex = 8;   
            }

            MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.
                getProfileManager().getProfileModule();

            // Only checked profiles that were edited and not rejected get new defaults; the charge
            // cell is parsed with parseInt, so a non-integer cell throws out of this method.
            while(aProfileNoSetIterator.hasNext())
            {
                aProfileNumber = ( (Integer)aProfileNoSetIterator.next() ).intValue();

                if (aEditedProfileNoList.contains(aProfileNumber))
                {
                    aDefaultParameter = aMSProfileModule.getDefaultParameters(aProfileNumber);                                   
                    aProfileDataVector = (Vector)aCheckedProfileDataVectorMap.
                        get(aProfileNumber);
                    aDefaultParameter.setPrecursorMbyZ((String)aProfileDataVector.
                        get(aHTPLipidSearchPrecursorMZColumnIndex));
                    aDefaultParameter.setChargeState(Integer.parseInt((String)aProfileDataVector.
                        get(aHTPLipidSearchChargeStateColumnIndex)));

                    aMSProfileModule.updateDefaultParamObj(aProfileNumber, aDefaultParameter);
                }
            }
        
            aDefaultParameter = null;
            aProfileDataVector = null;
        }
    }
        
    public void search()
    {
        
    }
    
    public void clearResults()
    {
        
    }
    
    public void load()
    {
        
    }
    
    public void export()
    {
        
    }
    
    public void delete()
    {
        
    }    
    
    public void deleteAll()
    {
        
    }    
    
    /**
     * Returns the configured server URL; on any exception it resets the cursor of the frame and of
     * the active tab pane and returns null.
     */
    public String parseServerConfigFile()
    {        
        try
        {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();           
        }        
        catch(Exception se)
        {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
            return null;
        }        
    }
    
    public HTPModule getHTPModule()
    {
        return itsHTPModule;
    }
    
    /**
     * Worker that loads profile-selection rows for the search type and builds the selection dialog
     * on its own thread; performSearch reads its getters after the progress dialog closes.
     */
    private class ShowHTPSelectProfileDlgPrgBarClass implements Runnable
    {
        private SLProgressBarDlg itsSLProgressBarDlg;
        private HTPSelectProfilesDlg itsHTPSelectProfilesDlg = null;
        private  Vector itsHTPSelectProfileDataVector;
        private int itsHTPSearchType;
        
        public ShowHTPSelectProfileDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg,int theHTPSearchType)
        {
            itsSLProgressBarDlg = theSLPrgBarDlg;
            // Made modal here so the caller's show call is the point after which the getters are
            // read.
            itsSLProgressBarDlg.setModal(true);
            itsHTPSearchType = theHTPSearchType;
        }
        
        public void run() 
        {   
            // Types 3 and 5 share one query, type 4 uses the LC-MS query, type 6 the MGF file type
            // with argument 5, and every other type the CEF file type with argument 15.
            if(itsHTPSearchType == 3 || itsHTPSearchType ==5)
            {
                itsHTPSelectProfileDataVector = 
                    ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getParentNameCountDataVectorForHTP(itsHTPSearchType);
            }
            else if(itsHTPSearchType == 4)
            {
                itsHTPSelectProfileDataVector = 
                    ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getParentNameProfileCountVectorForHTPForLCMS();
            }
            else if(itsHTPSearchType == 6)
            {
                itsHTPSelectProfileDataVector = 
                                ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getParentNameProfileCountVectorForHTP(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF"),5);
            }
            else
            {
                itsHTPSelectProfileDataVector = 
                    ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getParentNameProfileCountVectorForHTP(
                        MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"),15);
            }

            // The dialog is created only for a non-empty row set; otherwise the getter returns
            // null and the caller stops on the zero count.
            if (itsHTPSelectProfileDataVector.size() > 0)
            {
                itsHTPSelectProfilesDlg = new HTPSelectProfilesDlg(itsTopFrame, 
                    itsHTPSelectProfileDataVector,itsHTPSearchType);
            }
            
            // Called on both paths, so the progress dialog turns to completed even when no rows
            // were found.
            progressBarProperties();            
        }
        
        /**
         * Makes the bar finite, shows the completed message and renames the button Close; when the
         * dialog's checkbox is selected, the dialog is disposed at once instead of waiting for the
         * user.
         */
        private void progressBarProperties()
        {
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if(itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
            }
        }
        
        private HTPSelectProfilesDlg getHTPSelectProfilesDlg()
        {
            return itsHTPSelectProfilesDlg;
        }
        
        /**
         * Reads the row vector, which is still null until run has assigned it, so this must be
         * called only after the worker has finished.
         */
        private int getTotalProfileCount()
        {
            return itsHTPSelectProfileDataVector.size();
        }
    }
    
    /**
     * Worker that loads profile rows, lipid parameters, templates and the saved parameters of the
     * search type, then builds the lipid search dialog; the parameter file path it chooses is used
     * by performSearch to save the parameters back.
     */
    private class ShowHTPLipidSearchDlgPrgBarClass implements Runnable
    {
        private HTPLipidSearchDlg itsHTPLipidSearchDlg = null;
        private SLProgressBarDlg itsSLProgressBarDlg;
        private int itsMaxProfilesCount;
        private int itsHTPSearchType;
        private HTPSearchParameters itsHTPSearchParam;        
        private String itsSearchParamFilePath;
        private Map itsSerialNoParentProfileInfoObjectMap;
        private HTPSelectProfilesSpecifyRangeParams itsHTPSelectProfilesSpecifyRangeParams;
        
        /**
         * The selection map and range parameters are null on the type 2 path, which does not use
         * them.
         */
        public ShowHTPLipidSearchDlgPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, int theMaxProfilesCount,Map theSerialNoParentProfileInfoObjectMap,final HTPSelectProfilesSpecifyRangeParams theHTPSelectProfilesSpecifyRangeParams, int theHTPSearchType)
        {
            itsSLProgressBarDlg = theSLPrgBarDlg;
            itsSLProgressBarDlg.setModal(true);
            itsMaxProfilesCount = theMaxProfilesCount;
            itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
            itsHTPSelectProfilesSpecifyRangeParams = theHTPSelectProfilesSpecifyRangeParams;
            itsHTPSearchType = theHTPSearchType;
        }
        
        public void run() 
        {   
            // A list of two zero counters handed to the row query and then to the dialog.
            List aMSLevelCounterList = new ArrayList();
            aMSLevelCounterList.add(new Integer(0));
            aMSLevelCounterList.add(new Integer(0));
            Vector aDataVector=null;
            
            // When the application is activated, rows come from a query chosen by search type;
            // otherwise a fixed query with arguments 9 and 144 is used.
            if(itsTopFrame.getApp().isActivated())
            {
                if(isWatersHTPSearch)
                {   
                    aDataVector = 
                        ((MSProfileModule) itsTopFrame.getProfileManager().
                            getProfileModule()).getWaterProfileParentInfoForHTP(
                        aMSLevelCounterList);                
                }
                else if(itsHTPSearchType == 4)  
                {
                     aDataVector = 
                                    ((MSProfileModule) itsTopFrame.getProfileManager().
                     getProfileModule()).getOthersProfileParentInfoForHTPForLCMS(itsSerialNoParentProfileInfoObjectMap,itsHTPSelectProfilesSpecifyRangeParams,aMSLevelCounterList, itsHTPSearchType);
                }
                else
                {
                 aDataVector = 
                                ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getOthersProfileParentInfoForHTP(itsSerialNoParentProfileInfoObjectMap,itsHTPSelectProfilesSpecifyRangeParams,aMSLevelCounterList, itsHTPSearchType);
                }
            }
           
            else
            {
                 aDataVector = 
                    ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getProfileParentInfoForHTP(9,
                    144,aMSLevelCounterList);
            }
            
            // With no rows the progress dialog is finished first and the message is shown from
            // this worker thread; no dialog is created, so performSearch gets null from the
            // getter.
            if(aDataVector.size() == 0)
            {
                progressBarProperties();
                if (isWatersHTPSearch)
                {
                    JOptionPane.showMessageDialog(itsTopFrame, 
                        MSGBundle.getValue("NO_PROFILE_CONTAINS_DATA"),
                        PApplication.APP_TITLE ,JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(itsTopFrame, 
                        MSGBundle.getValue("NO_DATA_AVAILABLE"),
                        PApplication.APP_TITLE ,JOptionPane.ERROR_MESSAGE);
                }
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));                
                return;
            }    
            
            // Lipid parameters are parsed from the data files folder and handed to the dialog.
            LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
            aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR + 
                MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + 
                FileBundle.getValue("LIPID_PARAMS_FILE"));
            
            String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + 
                FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + 
                FileBundle.getValue("MSSEARCH_FOLDER");                

            File aMSSearchFile = new File(aMSSearchFolderPath);
            // Template names are taken from the MS and MS/MS template folders under the working
            // directory.
            List aMSTemplateNamesList = getTemplateNamesList(aMSSearchFile);   
            
            File aMSMSSearchFile = new File(USER_DIR + FILE_SEPARATOR + 
                FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + 
                FileBundle.getValue("MSMSSEARCH_FOLDER"));      
            List aMSMSTemplateNamesList = getTemplateNamesList(aMSMSSearchFile);
            String aHelpFileName = HelpFileBundle.getValue("HTP_SEARCH_DIALOG_HELP_FILE");
            
            // Each search type keeps its own parameter file: one for type 2, one for type 4, one
            // for type 6 and one for all others; the chosen path is kept for saving.
            if (isWatersHTPSearch)
            {
                itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR + 
                    MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + 
                    FileBundle.getValue("HTP_MSE_SEARCH_PARAM_FILE");
                itsHTPSearchParam = 
                    (HTPSearchParameters) readObjectFromFile(itsSearchParamFilePath);
            }
            else if(itsHTPSearchType == 4)  
            {
                itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR + 
                    MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + 
                    FileBundle.getValue("HTP_LCMS_SEARCH_PARAM_FILE");
              itsHTPSearchParam = 
                    (HTPSearchParameters) readObjectFromFile(itsSearchParamFilePath);
              aHelpFileName = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");  
              // For type 4 the help file follows the MS level to load: levels 1 and 2 each have
              // their own help file, and any other level keeps the general LC-MS one.
              if(itsHTPSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded() == 1)
              {
                       aHelpFileName = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_MS_SEARCH_HELP_FILE"); 
              }else if(itsHTPSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded() == 2)
              {
                aHelpFileName = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_MSMS_SEARCH_HELP_FILE"); 
              }
            }else if(itsHTPSearchType == 6)
            {
                itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR + 
                    MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + 
                    FileBundle.getValue("HTP_MGF_SEARCH_PARAM_FILE");
                 itsHTPSearchParam = 
                    (HTPSearchParameters) readObjectFromFile(itsSearchParamFilePath);
            }
            else
            {
                itsSearchParamFilePath = USER_DIR + FILE_SEPARATOR + 
                    MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + 
                    FileBundle.getValue("HTP_OTHERS_SEARCH_PARAM_FILE");
                itsHTPSearchParam = 
                    (HTPSearchParameters) readObjectFromFile(itsSearchParamFilePath);
            }            
            
            boolean aIsHTPSearchParamPersisted = true;
            
            // A missing or unreadable file gives null, so defaults are built and the dialog is
            // told the parameters were not persisted.
            if (itsHTPSearchParam == null)
            {                
                aIsHTPSearchParamPersisted = false;
                itsHTPSearchParam = new HTPSearchParameters();                   
                itsHTPSearchParam.setMSDataSearchParameters(new MsSearchParameters());
                itsHTPSearchParam.setMSMSDataSearchParameters(new MsmsSearchParameters());
                // Type 6 defaults: a one-entry database list, a PPM error tolerance of 5, a
                // default threshold of 50 as relative intensity, and MS/MS peaks limited to m/z at
                // or below the precursor.
                if(itsHTPSearchType == 6)
                {
                    ArrayList<String> databaseNameListL = new ArrayList<>();
                    databaseNameListL.add("SimLipid"); 
                    itsHTPSearchParam.setDatabaseList(databaseNameListL);
                    MsSearchParameters msSearchParametersL = itsHTPSearchParam.getMSDataSearchParameters();
                    msSearchParametersL.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
                    msSearchParametersL.setErrorTolerance(5.0f);
                    msSearchParametersL.setThresholdValueDefault(50.0f);
                    msSearchParametersL.setIsThresholdRelativeIntensity(true);
                    itsHTPSearchParam.getMSMSDataSearchParameters().setIsMzLessThanEqualPrecursorMz(true);
                }
            }
            
            // The two polarity templates for type 6 are removed from the template lists of every
            // other search type.
            if (itsHTPSearchType != 6)
            {
                aMSTemplateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE"));
                aMSTemplateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE"));
                aMSMSTemplateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE"));
                aMSMSTemplateNamesList.remove(FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE"));
            }
            
            itsHTPLipidSearchDlg = new HTPLipidSearchDlg(itsTopFrame, 
                aDataVector, aMSTemplateNamesList, 
                aMSMSTemplateNamesList, aLipidParamXMLParser, 
                itsMaxProfilesCount, aHelpFileName,aMSLevelCounterList,itsHTPSearchParam,
                    aIsHTPSearchParamPersisted,itsHTPSearchType);            
            
            // createDialog runs on this worker thread; showDlg is called later from performSearch.
            itsHTPLipidSearchDlg.createDialog();
            progressBarProperties();            
        }
        
        private void progressBarProperties()
        {
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if(itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
            }
        }
        
        private HTPLipidSearchDlg getHTPLipidSearchDlg()
        {
            return itsHTPLipidSearchDlg;
        }         
        
        private HTPSearchParameters getHTPSearchParameters()
        {
            return itsHTPSearchParam;
        }
        
        private String getHTPSearchParametersFilePath()
        {
            return itsSearchParamFilePath;
        }

    }
    
    /**
     * Writes one object with Java serialization, replacing the file's content; any failure is only
     * printed and the caller is not told.
     */
    private void writeObjectToFile(Object object, String filePath)
    {
        ObjectOutputStream outputStreamL = null;
        try
        {
            outputStreamL = new ObjectOutputStream(new FileOutputStream(
                filePath));

            outputStreamL.writeObject(object); 
            outputStreamL.flush();
            outputStreamL.close();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();

        }
    }
    
    /**
     * Returns the deserialized object, or null on any failure, including a missing file or an
     * incompatible class; the caller treats null as no saved parameters.
     */
    private Object readObjectFromFile(String filePath)
    {
        try
        {
            ObjectInputStream inputStreamL = new ObjectInputStream(new
                FileInputStream(filePath));
            Object readObjectL = inputStreamL.readObject();
            return readObjectL;
        }
        catch (Exception exception)
        {
            return null;
        }
    }
    
    /**
     * Report worker: run calls execute and then, unless the progress dialog was cancelled, marks
     * it completed and disposes it when its checkbox is selected. fetchHTPSearchResults checks
     * isReportToBeGenerated after the dialog closes to decide whether to open the file.
     */
    private class GenerateHTPReportThread implements Runnable
    {    
        SLProgressBarDlg aSLProgressBarDlg;
        List aProfileNoList;
        String aProjectNameFolderPath = "";
        String aFileExtension = "";
        int aHTPProcessID;
        /**
         * Starts true; fetchHTPSearchResults opens the exported file only while it is true.
         */
        boolean aIsReportToBeGenerated = true;
        GenerateHtpReportParameters aReportParam;
        
        public GenerateHTPReportThread(SLProgressBarDlg theDownLoadPrgDlg, 
            List theProfileNoList, String theProjectFolderPath, int theHTPProcessID,
            String theFileExtension, GenerateHtpReportParameters theReportParam)
        {
            aSLProgressBarDlg = theDownLoadPrgDlg;
            aSLProgressBarDlg.setModal(true);
            aProfileNoList = theProfileNoList;
            aProjectNameFolderPath = theProjectFolderPath;
            aHTPProcessID = theHTPProcessID;
            aFileExtension = theFileExtension;
            aReportParam = theReportParam;
        }
        
        public void run()
        {
            execute();                
            
            if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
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
        
        private void execute()
        {            

        }
        
        public boolean isReportToBeGenerated()
        {
            return aIsReportToBeGenerated;
        }
        
    }      
    
    
    /**
     * Worker that asks the server for the status of every stored HTP process and builds the HTML
     * table shown in the status dialog.
     */
    private class FetchHTPSearchStatusPrgBarClass implements Runnable 
    {
        private String itsURLStr="";
        private SLProgressBarDlg itsSLProgressBarDlg;
        private HTPSearchStatusDlg itsHTPSearchStatusDlg;
        
        public FetchHTPSearchStatusPrgBarClass(String theURLStr, SLProgressBarDlg theSLProgressBarDlg)
        {
            itsURLStr = theURLStr;
            itsSLProgressBarDlg = theSLProgressBarDlg;
        }
        
        public void run()
        {
            execute();                
            
            // After a cancel the progress dialog is left as it is; otherwise it is marked
            // completed.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if(itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }                        
        }    
        
        private void execute()
        {
            OutputStream aOutputStream = null;
            InputStream aInputStream = null;
            HttpURLConnection aConnection = null;
            boolean isOutputStreamClosed = false;
            boolean isInputStreamClosed = false;
            boolean isConnectionClosed = false;
            boolean isResponseConnectionClosed = false;
            
            try
            {
                MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
                // With no stored process IDs nothing is sent and no dialog is built.
                List aUniqueProcessIDList = aMSProfileModule.getUniqueHTPProcessID();

                if(aUniqueProcessIDList.size() > 0)
                {
                    // The TreeMap keeps profile numbers sorted; the module fills it with the
                    // profile names later shown in the pending table.
                    Map aProfileNoProfileNameMap = new TreeMap();
                    
                    Map aProcessIDRandomNoMap = itsHTPModule.getProcessIDRandomNoMap(aUniqueProcessIDList);
                    Map aProcessIDRejectedProfileNoListMap = itsHTPModule.getProcessIDRejectedProfileNoListMap(aUniqueProcessIDList);                   
                    // The request map is keyed by random number and process ID and holds each
                    // process's profile list; the rejected-profile map is passed to the module
                    // along with it.
                    Map aRandomNoProcessIDProfileNoListMap = aMSProfileModule.getHTPRandomNoProcessIDProfileNoListMap(
                            aProcessIDRandomNoMap, aProcessIDRejectedProfileNoListMap, aProfileNoProfileNameMap);

                    aProcessIDRandomNoMap = null;
                    aProcessIDRejectedProfileNoListMap = null;
                    aUniqueProcessIDList = null;

                    String aOutputFolderPath = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("OUTPUT_FOLDER_NAME");                    
                    String aFilePath = aOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME");                    
                    String aZipFilePath = aOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME");    
                    
                    // The request is written as a text file, gzipped, read into memory, and both
                    // files are deleted before anything is sent.
                    HTPTxtFileBuilder aHTPTxtFileBuilder = new HTPTxtFileBuilder();
                    aHTPTxtFileBuilder.createRequestFileForHtpSearchStatus(aRandomNoProcessIDProfileNoListMap, aFilePath);
                    
                    FileCompresser aFileCompresser = new FileCompresser();
                    aFileCompresser.compressFileToGZip(aFilePath, aZipFilePath);

                    byte [] abyte = aFileCompresser.getFile(aZipFilePath);

                    File aZipFile = new File(aZipFilePath);
                    if(aZipFile != null && aZipFile.exists())
                    {
                        aZipFile.delete();
                    }
                    aZipFile = null;

                    File aInputFile = new File(aFilePath);
                    if(aInputFile != null && aInputFile.exists())
                    {
                        aInputFile.delete();
                    }
                    aInputFile = null;
                    
                    // The gzipped bytes go in one POST with Content-Type text/xml and caching off;
                    // in secure mode the HTTPS connection gets the custom hostname verifier.
                    URL aURL = new URL (itsURLStr);
                    if(ServerInfo.SECURE_CONNECTION)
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
                    aConnection.setRequestProperty("Content-Type" , "text/xml");
                    aConnection.setUseCaches(false);
                    aConnection.setRequestMethod("POST");

                    aOutputStream = aConnection.getOutputStream();
                    aOutputStream.write(abyte);
                    aOutputStream.flush();
                    aOutputStream.close();
                    // Each closed resource is flagged so the error handler closes only what is
                    // still open.
                    isOutputStreamClosed = true;

                    aInputStream = aConnection.getInputStream();

                    String aOutputFilePath = aOutputFolderPath + FILE_SEPARATOR + 
                        FileBundle.getValue("HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME");

                    URLZipFileCreater aZipper = new URLZipFileCreater();
                    // The response stream is saved to the status output file, which is read back
                    // together with the request map.
                    aZipper.getFileFromStream(aInputStream, aOutputFilePath);

                    if(aInputStream != null)
                    {
                        aInputStream.close();
                    }

                    isInputStreamClosed = true;

                    if(aConnection != null)
                    {
                        aConnection.disconnect();
                    }
                    isConnectionClosed = true;

                    // Maps each process ID to its pending profile numbers; an empty list means
                    // that process has completed.
                    Map aProcessIDPendingSearchProfileNoListMap = 
                        aHTPTxtFileBuilder.readHtpSearchStatusOutputFile(aOutputFilePath, aRandomNoProcessIDProfileNoListMap);

                    StringBuffer aHTMLTableStringBuffer = new StringBuffer("<HTML><P align='center'><B>" + 
                        MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE") + "</B></P><TABLE width='100%' border=1>");
                    // Header rows use rgb(237,248,255) and data rows rgb(255,255,234).
                    int aRedForHeader = 237;
                    int aGreenForHeader = 248;
                    int aBlueForHeader = 255;

                    int aRedForRow = 255;
                    int aGreenForRow = 255;
                    int aBlueForRow = 234;

                    int aProcessID = -1;
                    int aSNo = 0;
                    boolean isAnyProcessIDStatusPending = false;
                    
                    aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForHeader + "," + aGreenForHeader + "," +
                        aBlueForHeader + ")><TH width='5%'>" + MenuBundle.getValue("SERIAL_NUM_COLUMN") + 
                        "</TH><TH>" + MenuBundle.getValue("SEARCH_ID_LBL") + "</TH><TH width='15%'>" + 
                        MenuBundle.getValue("STATUS_LBL") + "</TH></TR>");

                    Set aProcessIDSet = aProcessIDPendingSearchProfileNoListMap.keySet();
                    Iterator aIterator = aProcessIDSet.iterator();
                    // First table: one numbered row per process ID, green completed or red
                    // pending; any pending process turns on the second table.
                    while(aIterator.hasNext())
                    {
                        aProcessID = ((Integer)aIterator.next()).intValue();
                        String aFormattedProcessNo = MenuBundle.getValue("HTP_REQUEST") + " " + aProcessID;

                        String aStatusStr;
                        if(((List)aProcessIDPendingSearchProfileNoListMap.get(new Integer(aProcessID))).size() == 0)
                        {
                            aStatusStr = "<FONT color=GREEN>" + MSGBundle.getValue("COMPLETED") + "</FONT>";
                        }
                        else
                        {
                            aStatusStr = "<FONT color=red>" + MSGBundle.getValue("PENDING_MSG") + "</FONT>";
                            isAnyProcessIDStatusPending = true;
                        }

                        aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForRow + "," + aGreenForRow + "," +
                            aBlueForRow + ")><TD>" + (++aSNo) + "</TD><TD>" + aFormattedProcessNo + "</TD><TD>" + 
                            aStatusStr + "</TD></TR>"); 
                    }
                    aHTMLTableStringBuffer.append("</TABLE><BR>");

                    if(isAnyProcessIDStatusPending)
                    {
                        aIterator = aProcessIDSet.iterator();
                        aHTMLTableStringBuffer.append("<TABLE width='100%' border=1>");

                        while(aIterator.hasNext())
                        {   
                            aProcessID = ((Integer)aIterator.next()).intValue();

                            List aPendingProfileNoList = (List) aProcessIDPendingSearchProfileNoListMap.
                                get(aProcessID);
                            // Processes with no pending profiles, or whose only pending entry is
                            // -1, get no detail block; the -1 case still shows as pending in the
                            // first table.
                            if((aPendingProfileNoList.size() == 1 && ((Integer)aPendingProfileNoList.get(0)).intValue() == -1) 
                                    || aPendingProfileNoList.size() <= 0)
                            {
                                continue;
                            }
                            // Serial numbers restart at 1 for each process block, and each pending
                            // profile appears under its name from the TreeMap.
                            aSNo = 0;

                            String aFormattedProcessNo = MenuBundle.getValue("HTP_REQUEST") + " " + aProcessID;

                            aHTMLTableStringBuffer.append("<TR><TH colspan=3 bgcolor=rgb(" + aRedForHeader + "," + 
                                aGreenForHeader + "," + aBlueForHeader + ")>" + aFormattedProcessNo + "</TH></TR>");

                            aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForHeader + "," + aGreenForHeader + 
                                "," + aBlueForHeader + ")><TH width='5%'>" + MenuBundle.getValue("SERIAL_NUM_COLUMN") + 
                                "</TH><TH>" + MenuBundle.getValue("PROFILE_PER_SCAN_NAME") + "</TH><TH width='15%'>" + 
                                MenuBundle.getValue("STATUS_LBL") + "</TH></TR>");

                            String aStatusStr = "<FONT color=red>" + MSGBundle.getValue("PENDING_MSG") + "</FONT>";

                            for(int i=0; i<aPendingProfileNoList.size(); i++)
                            {
                                aHTMLTableStringBuffer.append("<TR bgcolor=rgb(" + aRedForRow + "," + aGreenForRow + "," +
                                    aBlueForRow + ")><TD>" + (++aSNo) + "</TD><TD>" + 
                                    aProfileNoProfileNameMap.get(aPendingProfileNoList.get(i)) + "</TD><TD>" + 
                                    aStatusStr + "</TD></TR>"); 
                            }
                        }
                        // The second table is closed only when it was opened; otherwise just the
                        // HTML element is closed.
                        aHTMLTableStringBuffer.append("</TABLE></HTML>");
                    }
                    else
                    {
                        aHTMLTableStringBuffer.append("</HTML>");                        
                    }
                    itsHTPSearchStatusDlg = new HTPSearchStatusDlg(itsTopFrame, aHTMLTableStringBuffer);

                    aHTPTxtFileBuilder = null;
                    aProfileNoProfileNameMap = null;
                    aRandomNoProcessIDProfileNoListMap = null;
                    aProcessIDPendingSearchProfileNoListMap = null;                        
                }
            } 
            catch(Exception theException)
            {
                // On any failure the progress dialog is disposed and the no-connection message
                // shown; the status dialog field stays null, so the caller shows nothing more.
                itsSLProgressBarDlg.dispose();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                try
                {
                    if(aOutputStream != null && !isOutputStreamClosed)
                    {
                        aOutputStream.close();
                    }
                    if(aInputStream != null && !isInputStreamClosed)
                    {
                        aInputStream.close();
                    }
                    if(aConnection != null && !isConnectionClosed)
                    { 
                        aConnection.disconnect();                                    
                    }

                    itsTopFrame.getSearchThread();
                    Thread.currentThread().getThreadGroup().destroy();
                }
                catch(Exception theEx)
                {
                    theEx.printStackTrace();
                }
            }
        }
        
        private HTPSearchStatusDlg getHTPSearchStatusDlg()
        {
            return itsHTPSearchStatusDlg;
        }        
    }    
    
    /**
     * Worker that reads the stored info and profile list of one process ID and removes the
     * profiles rejected before the search, leaving the list and MS level map that the download and
     * save steps use.
     */
    private class FetchHTPSearchResultsPrgBarClass implements Runnable     
    {
        private int itsProcessID;
        private int itsTotalProfilesCountInHTP;
        private List itsProfileNoList;       
        private List itsRejectedProfileNoForValueIntensityList;
        private List itsRejectedProfileNoForPrecursorMZList;
        private List itsRejectedProfileNoForCEFMZAdductList;
        private List itsHTPInfoList;
        private List itsRejectedProfileNoForRTDTList;
        
        private boolean itsIsFetchingPreprocessCompleted = false;
        private SLProgressBarDlg itsSLProgressBarDlg;
        
        public FetchHTPSearchResultsPrgBarClass(int theProcessID, SLProgressBarDlg theSLProgressBarDlg)
        {
            itsProcessID = theProcessID;
            itsSLProgressBarDlg = theSLProgressBarDlg;
        }
        
        public void run()
        {
            execute();    
            
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if(itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        private void execute()
        {
            // Reset first, so a run that ends without profiles reports not completed.
            itsIsFetchingPreprocessCompleted = false;
            
            itsHTPInfoList = itsHTPModule.getHTPInfo(itsProcessID);

            if (itsHTPInfoList.size() > 0)
            {                
                // A new LinkedHashMap keeps the order of the profile list; the module fills it
                // while returning that list.
                itsProfileNoMSLevelMap = new LinkedHashMap();
                itsProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule()).getProfileNoListForHTPProcessID(itsProcessID,itsProfileNoMSLevelMap);
                itsTotalProfilesCountInHTP = itsProfileNoList.size();

                if (itsTotalProfilesCountInHTP > 0)
                {
                    
                    String aMSLevel;
                    
                    // The MS level text selects which rejection kinds are read: 1, 2 and 3
                    // normally, plus 4 on the SLEE client.
                    if (Utility.isSLEEClient)
                    {
                        aMSLevel = "1, 2, 3, 4";
                    }
                    else
                    {
                        aMSLevel = "1, 2, 3"; 
                    }
                
                    Map aMSLevelRejectedProfileNoListMap = itsHTPModule.getMSLevelRejectedProfileNoListMap(itsProcessID, aMSLevel); 
                    
                    // Rejection map keys: 1 intensity, 2 precursor m/z, 3 CEF adducts and 4 the
                    // RTDT list. With 10 profiles, 2 rejected for precursor and 1 for intensity, 7
                    // remain in the list and in the map.
                    itsRejectedProfileNoForValueIntensityList = (List) aMSLevelRejectedProfileNoListMap.get(new Integer(1));
                    itsRejectedProfileNoForPrecursorMZList = (List) aMSLevelRejectedProfileNoListMap.get(new Integer(2));               
                    itsRejectedProfileNoForCEFMZAdductList = (List) aMSLevelRejectedProfileNoListMap.get(new Integer(3));
                    
                    if(Utility.isSLEEClient())
                    {
                        itsRejectedProfileNoForRTDTList = (List) aMSLevelRejectedProfileNoListMap.get(new Integer(4));
                    }
                    
                    aMSLevelRejectedProfileNoListMap = null;
                    
                    itsProfileNoList.removeAll(itsRejectedProfileNoForPrecursorMZList);
                    itsProfileNoList.removeAll(itsRejectedProfileNoForValueIntensityList);
                    itsProfileNoList.removeAll(itsRejectedProfileNoForCEFMZAdductList);
                    
                    if(Utility.isSLEEClient())
                    {
                        itsProfileNoList.removeAll(itsRejectedProfileNoForRTDTList);
                    }
                    
                    // Rejected profiles are also removed from the MS level map, so saveHTPResults
                    // never looks them up.
                    int aListSize = itsRejectedProfileNoForPrecursorMZList.size();                    
                    for(int i=0;i<aListSize;i++)
                    {
                        itsProfileNoMSLevelMap.remove((Integer) itsRejectedProfileNoForPrecursorMZList.get(i));
                    }                    
                    
                    aListSize = itsRejectedProfileNoForValueIntensityList.size();
                    for(int i=0;i<aListSize;i++)
                    {
                        itsProfileNoMSLevelMap.remove((Integer) itsRejectedProfileNoForValueIntensityList.get(i));
                    }
                    
                    aListSize = itsRejectedProfileNoForCEFMZAdductList.size();
                    for(int i=0;i<aListSize;i++)
                    {
                        itsProfileNoMSLevelMap.remove((Integer) itsRejectedProfileNoForCEFMZAdductList.get(i));
                    }
                    
                    if(Utility.isSLEEClient())
                    {
                        aListSize = itsRejectedProfileNoForRTDTList.size();
                        for(int i=0;i<aListSize;i++)
                        {
                            itsProfileNoMSLevelMap.remove((Integer) itsRejectedProfileNoForRTDTList.get(i));
                        }
                    }
                    
     
                    // Set once filtering is done, even when it leaves the profile list empty.
                    itsIsFetchingPreprocessCompleted = true;
                }
            }                   
        }             

        public List getHTPInfoList()
        {
            return itsHTPInfoList;
        }

        public List getRejectedProfileNoForCEFMZAdductList()
        {
            return itsRejectedProfileNoForCEFMZAdductList;
        }

        public List getRejectedProfileNoForPrecursorMZList()
        {
            return itsRejectedProfileNoForPrecursorMZList;
        }
                
        public List getRejectedProfileNoForRTDTList()
        {
            return itsRejectedProfileNoForRTDTList;
        }

        public List getRejectedProfileNoForValueIntensityList()
        {
            return itsRejectedProfileNoForValueIntensityList;
        }

        public List getProfileNoList()
        {
            return itsProfileNoList;
        }
        
        public boolean getIsFetchingPreprocessCompleted()
        {
            return itsIsFetchingPreprocessCompleted;
        }

        public int getTotalProfilesCountInHTP()
        {
            return itsTotalProfilesCountInHTP;
        }

    }    
    
    /**
     * Worker run after the download: it settles the database state of the process, writes the
     * summary log, and updates names and search types of the tree nodes of the loaded profiles.
     */
    private class FetchHTPSearchResultsLogCreationPrgBarClass implements Runnable
    {
        private int itsTotalProfilesCountInHTP;
        private int itsHTPProcessID;
        private List itsProfileNoList;       
        private List itsRejectedProfileNoForPrecursorMZList;
        private List itsRejectedProfileNoForValueIntensityList;
        private List itsRejectedProfileNoForCEFMZAdductList;
        private List itsRejectedProfileNoForRTDTList;
        private ViewLog itsViewLog;
        private SLProgressBarDlg itsSLProgressBarDlg;
        
        /**
         * The RTDT list is not a constructor argument; it is set through
         * setRejectedProfileNoForRTDTList on the SLEE client.
         */
        public FetchHTPSearchResultsLogCreationPrgBarClass(int theHTPProcessID,
                int theTotalProfilesCountInHTP,
                List theProfileNoList, List theRejectedProfileNoForPrecursorMZList,
                List theRejectedProfileNoForValueIntensityList,
                List theRejectedProfileNoForCEFMZAdductList,
                SLProgressBarDlg theSLProgressBarDlg)
        {
            itsHTPProcessID = theHTPProcessID;
            itsTotalProfilesCountInHTP = theTotalProfilesCountInHTP;

            itsProfileNoList = theProfileNoList;
            itsRejectedProfileNoForCEFMZAdductList = theRejectedProfileNoForCEFMZAdductList;
            itsRejectedProfileNoForPrecursorMZList = theRejectedProfileNoForPrecursorMZList;
            itsRejectedProfileNoForValueIntensityList = theRejectedProfileNoForValueIntensityList;
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsSLProgressBarDlg.setModal(true);
        }
        
        public void run()
        {
            execute();    
            
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            // Stops the timer that fetchHTPSearchResults started before this worker.
            itsSLProgressBarDlg.setStopTimer(true);
        }
        
        public void execute()
        {
            MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().
                    getProfileModule();
                
            //itsProfileNoList contain only those profiles ,which are needed to be shown in profile exploror

            itsProfileNoList.removeAll(itsExceptionFoundProfileNosList);  
            // Exception profiles are also dropped from the MS level map, so neither structure
            // shows them as loaded.
            for(int i=0;i<itsExceptionFoundProfileNosList.size();i++)
            {
                itsProfileNoMSLevelMap.remove((Integer) itsExceptionFoundProfileNosList.get(i));
            }

            // HTP search parameters of the loaded profiles are deleted and the process ID is reset
            // to its default value.
            itsHTPModule.deleteHTPSearchParam(itsProfileNoList);
            aMSProfileModule.setHTPProcessIDValueToDefault(itsHTPProcessID);

            // When some profiles failed, they are given this process ID again and only the other
            // profiles' HTP details are deleted; when none failed, all details of the process are
            // deleted at once.
            if(itsExceptionFoundProfileNosList.size() > 0)
            {               
                aMSProfileModule.updateHTPProcessID(itsExceptionFoundProfileNosList,itsHTPProcessID);
                itsHTPModule.deleteHTPProfileDetails(itsProfileNoList);
                
                if(itsRejectedProfileNoForPrecursorMZList.size() > 0)
                {
                    itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForPrecursorMZList);
                }

                if(itsRejectedProfileNoForValueIntensityList.size() > 0)
                {
                    itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForValueIntensityList);
                }

                if(itsRejectedProfileNoForCEFMZAdductList.size() > 0)
                {
                    itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForCEFMZAdductList);
                }
                
                if(Utility.isSLEEClient())
                {
                    if(itsRejectedProfileNoForRTDTList.size() > 0)
                    {
                        itsHTPModule.deleteHTPProfileDetails(itsRejectedProfileNoForRTDTList);
                    }
                }
            }
            else
            {
                itsHTPModule.deleteHTPProfileDetailsByProcessID(itsHTPProcessID);
            }            
            
            itsTopFrame.updateHTPPopupMenu();    
            boolean isRejectedProfileAvilable;
            // The log is built when any profile had no result or was rejected; exception profiles
            // alone do not trigger it, but they are counted once it is built.
            if (Utility.isSLEEClient())
            {
                isRejectedProfileAvilable = itsNoResultsFoundProfileNosList.size() > 0 || 
                    itsRejectedProfileNoForValueIntensityList.size() > 0 ||
                    itsRejectedProfileNoForPrecursorMZList.size()> 0 ||
                    itsRejectedProfileNoForCEFMZAdductList.size()> 0 ||
                    itsRejectedProfileNoForRTDTList.size()> 0;
            }
            else
            {
                isRejectedProfileAvilable = itsNoResultsFoundProfileNosList.size() > 0 || 
                    itsRejectedProfileNoForValueIntensityList.size() > 0 ||
                    itsRejectedProfileNoForPrecursorMZList.size()> 0 ||
                    itsRejectedProfileNoForCEFMZAdductList.size()> 0;
            }
            
            if(isRejectedProfileAvilable) 
            {     
                // For example 20 profiles with 2 no-result, 1 intensity, 1 precursor, 0 CEF and 1
                // exception give results loaded for 15 out of 20.
                int aTotalNoOfProfilesRejected = itsNoResultsFoundProfileNosList.size() + 
                        itsRejectedProfileNoForValueIntensityList.size() +
                        itsRejectedProfileNoForPrecursorMZList.size() +
                        itsRejectedProfileNoForCEFMZAdductList.size() + 
                        itsExceptionFoundProfileNosList.size();
                    
                itsViewLog = new ViewLog(itsTopFrame);
                PApplication.itsMessageDoc.clear();                                                

                PApplication.itsMessageDoc.insertNormalMsg(
                    MSGBundle.getValue("RESULTS_ARE_LOADED_FOR")
                    + " " + (itsTotalProfilesCountInHTP - aTotalNoOfProfilesRejected) +
                    " " + MSGBundle.getValue("OUT_OF")
                    + " " + itsTotalProfilesCountInHTP 
                    + " "+ MenuBundle.getValue("PROFILES_PER_SCAN_LABEL") + ").");
                
                  if (itsNoResultsFoundProfileNosList.size() > 0)                                                                    
                  { 
                    PApplication.itsMessageDoc.insertNormalMsg("\n\n");
                    PApplication.itsMessageDoc.insertNormalMsg(
                         MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")
                         + " " + itsNoResultsFoundProfileNosList.size() +
                         " " + MSGBundle.getValue("PROFILES") + ".");

                  }
                  if (itsRejectedProfileNoForValueIntensityList.size() > 0)                                                                    
                  { 

                    PApplication.itsMessageDoc.insertNormalMsg("\n\n");
                    PApplication.itsMessageDoc.insertNormalMsg(
                         MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")
                         + " " + itsRejectedProfileNoForValueIntensityList.size() +
                         " " + MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_INTENSITY"));
                  }                 
                  
                  if (itsRejectedProfileNoForPrecursorMZList.size() > 0)                                                                    
                  { 

                    PApplication.itsMessageDoc.insertNormalMsg("\n\n");
                    PApplication.itsMessageDoc.insertNormalMsg(
                         MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")
                         + " " + itsRejectedProfileNoForPrecursorMZList.size() +
                         " " + MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_PRECURSOR_ION_MZ"));
                  }

                  if (itsRejectedProfileNoForCEFMZAdductList.size() > 0)                                                                    
                  { 

                    PApplication.itsMessageDoc.insertNormalMsg("\n\n");
                    PApplication.itsMessageDoc.insertNormalMsg(
                         MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")
                         + " " + itsRejectedProfileNoForCEFMZAdductList.size() +
                         " " + MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_CEF_PROFILE_MZ_ADDUCTS"));
                  }    
                  
                  if (Utility.isSLEEClient())
                  {
                      if (itsRejectedProfileNoForRTDTList.size() > 0)                                                                    
                      { 

                        PApplication.itsMessageDoc.insertNormalMsg("\n\n");
                        PApplication.itsMessageDoc.insertNormalMsg(
                             MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")
                             + " " + itsRejectedProfileNoForRTDTList.size() +
                             " " + MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_RT_DT"));
                      }
                  }
            }        
                           
                    
            
            // No-result profiles are removed from the list and map here, so the tree walk below
            // sees them only through the no-result list.
            itsProfileNoList.removeAll(itsNoResultsFoundProfileNosList);                
            for(int i=0;i<itsNoResultsFoundProfileNosList.size();i++)
            {
                itsProfileNoMSLevelMap.remove((Integer) itsNoResultsFoundProfileNosList.get(i));
            }
            
            ProjectTreeModel aProjectTreeModel = itsTopFrame.getProjectGUIPanel().
                getProjectTreePanel().getProjectTreeModel(); 
            
            DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) 
                aProjectTreeModel.getRoot();
            
            DefaultMutableTreeNode aNode = null;
            
            DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().
                getProjectTreePanel().getSelectedNode();
            
            int aNodeSearchStatus = -1;
            int aProfileNumber = 0;
            boolean isHTPSearch = true;
            
            String aNewProfileName = null;
            // Breadth-first walk over every tree node; profile nodes and LC-MS nodes of this batch
            // get updated names and search types.
            Enumeration aNodesEnum = aRootNode.breadthFirstEnumeration();
            
            // Working copy of the loaded profiles; profiles renamed during the walk are removed
            // from it, so the step after the walk renames only the rest.
            List aProfileNoList = new ArrayList();
            aProfileNoList.addAll(itsProfileNoList);
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel();

            boolean isSucceedSearchProfile,isUnSucceedSearchProfile ;
            int aSearchTypePerformed;
                
            while (aNodesEnum.hasMoreElements()) 
            {                
                aNode = (DefaultMutableTreeNode) aNodesEnum.nextElement();

                if(aNode instanceof ProfileTreeNode)
                {
                   ProfileTreeNode aProfileTreeNode =(ProfileTreeNode) aNode;                            

                   aProfileNumber = aProfileTreeNode.getProfileNumber();                        

                   isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
                   isUnSucceedSearchProfile = false;

                   if (itsNoResultsFoundProfileNosList != null)
                   {
                      isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
                   }
                   
                   if(isSucceedSearchProfile ||                 
                      isUnSucceedSearchProfile)
                   {
                        aSearchTypePerformed = aMSProfileModule.getProfileSearchType(aProfileNumber);
                       
                        // A succeeded MS/MS profile (type 2) gets an updated name saved and shown
                        // on its node, and the frame title follows when that node is selected.
                        if(isSucceedSearchProfile && aSearchTypePerformed == 2)
                        {
                            String aProfileName = aProfileTreeNode.getProfileName();
                            String aParentName = aProfileTreeNode.getParentName();

                            aNewProfileName = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(
                                aProfileTreeNode.getProfileNumber(), 
                                aProfileName, aParentName, aProfileTreeNode.getProfileType(), 
                                aProfileTreeNode.getParentProfileNo(), aProfileTreeNode.getFileNo(), 
                                isHTPSearch,null);

                            aProfileTreeNode.setProfileName(aNewProfileName);
                            aProfileNoList.remove(new java.lang.Integer(aProfileNumber));
                            
                            if (aSelectedNode instanceof ProfileTreeNode && 
                                ((ProfileTreeNode) aSelectedNode).getProfileNumber() == aProfileNumber) 
                            {
                                TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
                            }
                        }
                        // The node's search type is set for every succeeded profile, and for a
                        // no-result profile only when its type is neither 1 nor 2, such as the -2
                        // mark that saveHTPResults sets.
                        if(isSucceedSearchProfile || (isUnSucceedSearchProfile && 
                                aSearchTypePerformed != 1 && aSearchTypePerformed != 2))
                        {
                            aNodeSearchStatus = aSearchTypePerformed;

                            aProfileTreeNode.setSearchType(aNodeSearchStatus);
                            aProjectTreeModel.nodeChanged(aProfileTreeNode);
                        }
                    }                        
                }
                else if (aNode instanceof LCMSDataAnalysisTreeNode )
                {                    
                    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aNode;
                    
                    aProfileNumber = aLCMSDataAnalysisTreeNode.getProfileNumber();                        

                    isSucceedSearchProfile = aProfileNoList.contains(aProfileNumber);
                    isUnSucceedSearchProfile = false;

                    if (itsNoResultsFoundProfileNosList != null)
                    {
                        isUnSucceedSearchProfile = itsNoResultsFoundProfileNosList.contains(aProfileNumber);
                    }                    
                    
                    if(isSucceedSearchProfile || 
                       isUnSucceedSearchProfile)
                    {                            
                        aSearchTypePerformed = aMSProfileModule.getProfileSearchType(aProfileNumber);
                        if(isSucceedSearchProfile && aSearchTypePerformed == 2)
                        {
                            String aProfileName = aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName();
                            String aParentName = aLCMSDataAnalysisTreeNode.getParentName();

                            // LC-MS nodes are renamed with profile type 17 and file number -1.
                            aNewProfileName = itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(aLCMSDataAnalysisTreeNode.getProfileNumber(), 
                                aProfileName, aParentName, 17, 
                                aLCMSDataAnalysisTreeNode.getParentProfileNo(), -1, 
                                isHTPSearch,null);

                            aLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeName(aNewProfileName);
                            aProfileNoList.remove(new java.lang.Integer(aProfileNumber));
                            
                            if (aSelectedNode instanceof LCMSDataAnalysisTreeNode && 
                                ((LCMSDataAnalysisTreeNode) aSelectedNode).getProfileNumber() == aProfileNumber) 
                            {
                                TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
                            }
                        }
                        if(isSucceedSearchProfile || (isUnSucceedSearchProfile && 
                                aSearchTypePerformed != 1 && aSearchTypePerformed != 2))
                        {
                            aNodeSearchStatus = aSearchTypePerformed;

                            aLCMSDataAnalysisTreeNode.setSearchType(aNodeSearchStatus);
                            aProjectTreeModel.nodeChanged(aLCMSDataAnalysisTreeNode);
                        }                        
                    }  
                }                
            }            
            aProfileNoList.removeAll(itsNoResultsFoundProfileNosList); 
            
              // Profiles not renamed during the walk are renamed here from the module's MS/MS
              // profile data and parameter maps, through the same rename call.
              if(aProfileNoList.size() > 0)
            {    
                ProfileData aProfileData = null;
                ProfileParameters profileParamObjectL = null;
                Map<Integer, ProfileParameters> profileNoProfileParamMapL = new HashMap<Integer, ProfileParameters>();
                Map<Integer, ProfileData> profileNoProfileDataMapL = aMSProfileModule.getMsmsProfileDataMap(aProfileNoList,profileNoProfileParamMapL);
                int profileNoL = -1;
                for(Map.Entry<Integer, ProfileData> entry : profileNoProfileDataMapL.entrySet())
                {                    
                    aProfileData = entry.getValue();
                    profileNoL = aProfileData.getProfileNo();
                    
                    profileParamObjectL = profileNoProfileParamMapL.get(profileNoL);                                        

                    itsTopFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(profileNoL,
                        aProfileData.getProfileName(), aProfileData.getParentName(), aProfileData.getProfile_Type(),
                        aProfileData.getParent_profileno(), aProfileData.getFile_no(), isHTPSearch,profileParamObjectL);

                    aProfileData = null;
                    profileParamObjectL = null;
                }
                profileNoProfileParamMapL.clear();
                profileNoProfileDataMapL.clear();
                profileNoProfileParamMapL = null;    
                profileNoProfileDataMapL = null;   
            }             
        }
        
        public ViewLog getVeiwLog()
        {
            return itsViewLog;
        }
     
        public void setRejectedProfileNoForRTDTList(List theRejectedProfileNoForRTDTList)
        {
            itsRejectedProfileNoForRTDTList = theRejectedProfileNoForRTDTList;
        }                
    }
}
