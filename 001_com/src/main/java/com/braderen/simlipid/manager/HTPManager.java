/*
 * Runs HTP lipid searches on a remote server and brings their results back into the local project
 * database and tree. performSearch reads a profile limit from a servlet and builds the selection
 * and search dialogs on worker threads behind modal progress dialogs. It then hands the chosen
 * settings to HTPAnalysis. fetchHTPSearchResults prunes a process's profiles and lets HTPAnalysis
 * download them. saveHTPResults parses result files into the database, and a log worker then
 * updates bookkeeping, tree nodes and names. fetchHTPSearchStatus posts a compressed request and
 * renders pending work as HTML. The fields profileNoMsLevelMap, htpDownLoadPrgDlg and the two
 * outcome lists carry state between these stages, so their order matters.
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
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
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
 * Manager for the HTP search, fetch and status flows. The generic operations it inherits are left
 * empty near the end, and callers use the public methods above them instead.
 */
public class HTPManager extends AbstractManager
{
  /**
   * Main frame that every dialog here is parented to. The profile, lipid, fragment, project and
   * LCMS managers are all reached through it.
   */
  private TopFrame topFrame;
  /**
   * Lipid store supplied by the caller. It provides lipid records, the SQL text behind each
   * prepared statement, and the search parameter rows.
   */
  private LipidModule lipidModule;
  /**
   * Created in the constructor, owned by this manager and returned by getHTPModule.
   */
  private HTPModule htpModule;
  private static final String FILE_SEPARATOR = System.getProperty("file.separator");//System file separator, e.g. /
  /**
   * Working directory; the templates, data files and output folder are all resolved below it.
   */
  private static final String USER_DIR = System.getProperty("user.dir");
  
  /**
   * Profiles whose result file reported no results. saveHTPResults creates it fresh, and the
   * log-creation worker reads it for counts, tree updates and exclusions.
   */
  private List noResultsFoundProfileNosList;
  /**
   * Profiles that threw while being parsed, whose results could not be stored, or that were left
   * unprocessed after a stop. The log worker keeps their HTP bookkeeping instead of deleting it.
   */
  private List exceptionFoundProfileNosList;
  /**
   * Set at the start of performSearch, true only for search type 2, and read afterwards by the
   * search-dialog worker.
   */
  private boolean isWatersHtpSearch = false;

  /**
   * Maps profile number to MS level. The results-fetch worker creates it and trims it, the log
   * worker trims it further, and saveHTPResults reads it to choose the MS or MSMS parser.
   */
  private Map profileNoMsLevelMap;
  /**
   * Download dialog of the current results fetch. saveHTPResults changes its title, message and
   * stop button, so it must be set before that method runs.
   */
  private HTPDownLoadPrgDlg htpDownLoadPrgDlg = null;

  /************************
  * Constructor          *
  *************************/
  public HTPManager( TopFrame theTopFrame, LipidModule theLipidModule )
  {
    super(theTopFrame);
    topFrame = theTopFrame;
    lipidModule = theLipidModule;
    // Each manager gets its own HTPModule instance, which getHTPModule returns.
    htpModule = new HTPModule();
  }

  /*****************************************************
  * This method creates Servlet url and connection     *
  * to perform search on All the HTP profiles.         *
  ******************************************************/
  public void performSearch(int theHTPSearchType)
  {
    // Type 2 is the only value that sets the flag. It also makes this method skip the profile
    // selection step, and it changes which data and parameter file the search-dialog worker loads.
    // The flag stays set on the manager until the next call.
    if(theHTPSearchType == 2)
    {
      isWatersHtpSearch = true;
    }
    else
    {
      isWatersHtpSearch = false;
    }
    // If parseServerConfigFile fails it returns null, and Java string concatenation then yields
    // URLs that begin with the text null. These URLs go straight into the connection check below.
    String serverUrlL = parseServerConfigFile();
    String urlStrL = serverUrlL + MSGBundle.getValue("HTP_SEARCH_SERVLET_PATH");
    String htpSearchProcessStartServletL = serverUrlL + MSGBundle.getValue("HTP_SEARCH_PROCESS_START_SERVLET_PATH");

    // The search servlet URL is checked before any dialog is built. On failure the busy cursor is
    // reset, a message is shown and nothing else runs.
    if (!ConnectionManager.verifyConnection(urlStrL, topFrame))
    {
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
      return;
    }

    //Connect to Servlet to get maximum profiles count to be edited for checked HTP profiles
    int maxProfilesCountL = -1;
    // Reads the profile limit from a count servlet. Type 1 uses one servlet path and every other
    // type uses another. The value stays -1 when the response has no lines.
    try
    {
      URL maxProfilesCountUrlL = null; 

      if (theHTPSearchType == 1)
        maxProfilesCountUrlL = new URL(serverUrlL+MSGBundle.getValue("GET_AGILENT_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));
      else
        maxProfilesCountUrlL = new URL(serverUrlL+MSGBundle.getValue("GET_HTP_MAX_PROFILES_COUNT_SERVLET_PATH"));

      BufferedReader bufferedReaderL = null;
      HttpsURLConnection connectionL = null;
      
      // With ServerInfo.SECURE_CONNECTION set, an HTTPS connection is opened with
      // CustomHostnameVerifier installed. Otherwise the URL is read as a plain stream, and there
      // is no connection object to disconnect.
      if(ServerInfo.SECURE_CONNECTION)
      {
        connectionL  = (HttpsURLConnection) maxProfilesCountUrlL.openConnection();
        connectionL.setHostnameVerifier(new CustomHostnameVerifier());
        bufferedReaderL = new BufferedReader(new InputStreamReader(connectionL.getInputStream()));
      }
      else
      {
        bufferedReaderL = new BufferedReader(new InputStreamReader(maxProfilesCountUrlL.openStream()));
      }

      String inputLineL = null;
      // Each line is parsed and overwrites the last, so the last line wins: a body of "40" then
      // "75" leaves 75. A non-numeric line throws NumberFormatException, which the catch reports
      // as a lost connection, ending the search.
      while ((inputLineL = bufferedReaderL.readLine()) != null)
      {
        maxProfilesCountL = Integer.parseInt(inputLineL);
      }
      bufferedReaderL.close();

      if(connectionL != null)
        connectionL.disconnect();
    }
    catch (Exception exe)
    {
      JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
      return;
    }

    Map serialNoParentProfileInfoObjectMapL = null;
    HTPSelectProfilesSpecifyRangeParams htpSelectProfilesSpecifyRangeParamsL = null;

    // Every type except 2 selects profiles first. For type 2, the map and range parameters stay
    // null and are passed that way to the search-dialog worker.
    if(!isWatersHtpSearch)
    {
      //Create Progress bar dialog
      SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG"));
      // The worker builds the selection dialog off the calling thread while the progress dialog is
      // shown. Its results are read only after showSLProgressBarDlg returns.
      ShowHTPSelectProfileDlgPrgBarClass showHtpSelectProfileDlgPrgBarClassL = new ShowHTPSelectProfileDlgPrgBarClass(slProgressBarDlgL, theHTPSearchType);
      Thread showHtpSelectOtherProfileThreadL = new Thread(showHtpSelectProfileDlgPrgBarClassL);
      showHtpSelectOtherProfileThreadL.start();

      slProgressBarDlgL.disableStopOrCloseButton();
      slProgressBarDlgL.showSLProgressBarDlg();

      // A count of zero means the worker never created the selection dialog. This check must come
      // before the dialog is used below.
      if(showHtpSelectProfileDlgPrgBarClassL.getTotalProfileCount() == 0)
      {
        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        return;
      }

      HTPSelectProfilesDlg htpSelectProfilesDlgL = showHtpSelectProfileDlgPrgBarClassL.getHTPSelectProfilesDlg();
      // A showDlg result of 1 ends the search here; any other result goes on to read the
      // selection.
      if(htpSelectProfilesDlgL != null && htpSelectProfilesDlgL.showDlg() == 1)
      {
        return;
      }

      // The zero-count check above guarantees the dialog exists by this point.
      serialNoParentProfileInfoObjectMapL = htpSelectProfilesDlgL.getSerialNoParentProfileInfoObjectMap();
      htpSelectProfilesSpecifyRangeParamsL = htpSelectProfilesDlgL.getHTPSelectProfilesSpecifyRangeParams();
    }  

    //Create Progress bar dialog
    SLProgressBarDlg slPrgBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_HTP_DLG_MSG"));
    // The second worker gets maxProfilesCountL, which may be -1 if the count servlet sent nothing,
    // plus the selection results. It builds HTPLipidSearchDlg and loads the saved
    // HTPSearchParameters from disk.
    ShowHTPLipidSearchDlgPrgBarClass showHtpLipidSearchDlgPrgBarClassL = new ShowHTPLipidSearchDlgPrgBarClass(slPrgBarDlgL, maxProfilesCountL, serialNoParentProfileInfoObjectMapL, htpSelectProfilesSpecifyRangeParamsL, theHTPSearchType);
    Thread threadL = new Thread(showHtpLipidSearchDlgPrgBarClassL);
    threadL.start();

    slPrgBarDlgL.disableStopOrCloseButton();
    slPrgBarDlgL.showSLProgressBarDlg();

    // The dialog is null when the worker found no profile data; then only the status bar is reset.
    // A showDlg result of 0 starts the search.
    HTPLipidSearchDlg htpLipidSearchDlgL =  (HTPLipidSearchDlg)showHtpLipidSearchDlgPrgBarClassL.getHTPLipidSearchDlg();
    if ((htpLipidSearchDlgL != null) && (htpLipidSearchDlgL.showDlg() == 0))
    {
      HTPSearchParameters htpSearchParamL = showHtpLipidSearchDlgPrgBarClassL.getHTPSearchParameters();

      // Mode 1 and this constructor are used for submitting a search; fetchHTPSearchResults uses
      // mode 2 with another constructor. The database list and stored-m/z flag come from the
      // parameters the worker loaded.
      HTPAnalysis htpAnalysisL = new HTPAnalysis(topFrame, urlStrL, 1, htpLipidSearchDlgL, theHTPSearchType, htpSearchParamL.getDatabaseList(), htpSearchProcessStartServletL, htpSearchParamL.getIsPerformedSearchOnStoredMz());
      //Call servlet in new thread & Create download progress bar Dialog to get Random number generated in the servlet
      new Thread (new Runnable()
      {
        public void run()
        {
          htpAnalysisL.performHTP();
        }
      }).start();

      // The boolean true is passed only here, where a search is submitted; fetchHTPSearchResults
      // passes false.
      HTPDownLoadPrgDlg progressDlgL = new HTPDownLoadPrgDlg(topFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),htpAnalysisL,true);
      progressDlgL.showDownLoadPrgDlg();

      // A non-blank random number string means the request was accepted. An empty one sends
      // control to the rejection report in the else branch.
      if(htpAnalysisL.getRandomNoStr().trim().length() > 0)
      {
        // The worker's parameter object is updated in place and then written back to the file it
        // was read from. This way the next search dialog opens with these settings.
        htpSearchParamL = showHtpLipidSearchDlgPrgBarClassL.getHTPSearchParameters();
        //Done to keep mz for which search is performed
        if(htpLipidSearchDlgL.isMsSearchRadioButtonSelected())
        {
          // Only the chosen search keeps its values. Choosing MS stores the dialog's MS settings
          // and resets MSMS to a new MsmsSearchParameters; the else branch does the reverse.
          htpSearchParamL.setIsMSSearchRadioButtonSelected(true);
          htpSearchParamL.setMSDataSearchParameters(htpLipidSearchDlgL.getMsDataSearchParameter());
          htpSearchParamL.setMSMSDataSearchParameters(new MsmsSearchParameters());
        }
        else
        {
          htpSearchParamL.setIsMSSearchRadioButtonSelected(false);
          htpSearchParamL.setMSDataSearchParameters(new MsSearchParameters());
          htpSearchParamL.setMSMSDataSearchParameters(htpLipidSearchDlgL.getMsmsDataSearchParameter());
        }
        // writeObjectToFile replaces the file. A write failure is only printed, and the
        // confirmation below is still shown.
        writeObjectToFile(htpSearchParamL, showHtpLipidSearchDlgPrgBarClassL.getHTPSearchParametersFilePath());

        JOptionPane.showMessageDialog(topFrame,MSGBundle.getValue("HTP_SEARCH_ID_MSG1")+htpAnalysisL.getHTPProcessID()+MSGBundle.getValue("HTP_SEARCH_ID_MSG2"), PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
        // One rejection list comes from HTPAnalysis; the dialog recorded the other two while
        // validating input.
        List rejectedCefProfileNoListL = htpAnalysisL.getRejectedCEFProfileNoList();
        List rejectedMsProfileNosListL = htpLipidSearchDlgL.getRejectedProfileNosForValueIntensityList();
        List rejectedMsmsProfileNosListL = htpLipidSearchDlgL.getRejectedProfileNosForPrecursorMzList();

        // Names for the log entries come from the MS profile module.
        MSProfileModule msProfileModuleL = (MSProfileModule) topFrame.getProfileManager().getProfileModule();

        // The detailed log is shown only when every checked profile was rejected for CEF m/z
        // adducts, e.g. 4 rejected out of 4 checked. With 3 out of 4, the analysis error message
        // is shown instead.
        if(rejectedCefProfileNoListL.size() > 0 && rejectedCefProfileNoListL.size() == htpAnalysisL.getTotalCheckedProfileCount())
        {
          ViewLog viewLogL = new ViewLog(topFrame);
          // The shared message document is cleared first, so the log holds only this search's
          // rejections.
          PApplication.itsMessageDoc.clear();
          StringBuffer rejectedProfilesNameStrngBfrL = null;

          Map profileNoProfileNameParentNameMapL = null;
          List profileNameParentNameListL = null;

          if(rejectedMsProfileNosListL.size() > 0)
          {
            // Maps each rejected profile number to a list: index 0 holds the profile name and
            // index 1 the parent name. Every listed number is expected to have an entry.
            profileNoProfileNameParentNameMapL = msProfileModuleL.getProfileNameParentNameForProfileNoMap(rejectedMsProfileNosListL);
            profileNameParentNameListL = null;

            rejectedProfilesNameStrngBfrL =  new StringBuffer();
            
            for(int i = 0; i < rejectedMsProfileNosListL.size(); i++)
            {
              profileNameParentNameListL =  (List)profileNoProfileNameParentNameMapL.get(rejectedMsProfileNosListL.get(i));
              // A parent name stored as the text "null" prints as "1. P1". Otherwise the parent is
              // added in parentheses, as in "2. P2 (Run A)". Numbering restarts at 1 in each
              // section.
              if(profileNameParentNameListL.get(1).equals("null"))
              {
                rejectedProfilesNameStrngBfrL.append("\n"+(i+1)+". "+((String)profileNameParentNameListL.get(0)));
              }
              else
              {
                rejectedProfilesNameStrngBfrL.append("\n"+(i+1)+". "+((String)profileNameParentNameListL.get(0))+" ("+((String)profileNameParentNameListL.get(1))+")");
              }
            }
            
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED")+MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY")+" :\n"+rejectedProfilesNameStrngBfrL);
          }

          if(rejectedMsmsProfileNosListL.size() > 0)
          {
            // Blank lines separate sections only when a section was written before this one.
            if(rejectedMsProfileNosListL.size() > 0)
            {
              PApplication.itsMessageDoc.insertNormalMsg("\n\n");
            }
            profileNoProfileNameParentNameMapL = msProfileModuleL.getProfileNameParentNameForProfileNoMap(rejectedMsmsProfileNosListL);
            profileNameParentNameListL = null;

            rejectedProfilesNameStrngBfrL =  new StringBuffer();
            
            for(int i = 0; i < rejectedMsmsProfileNosListL.size(); i++)
            {
              profileNameParentNameListL =  (List)profileNoProfileNameParentNameMapL.get(rejectedMsmsProfileNosListL.get(i));
              if(profileNameParentNameListL.get(1).equals("null"))
              {
                rejectedProfilesNameStrngBfrL.append("\n"+(i+1)+". "+((String)profileNameParentNameListL.get(0)));
              }
              else
              {
                rejectedProfilesNameStrngBfrL.append("\n"+(i+1)+". "+((String)profileNameParentNameListL.get(0))+" ("+((String)profileNameParentNameListL.get(1))+")");
              }
            }

            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED")+MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR")+" :\n"+rejectedProfilesNameStrngBfrL);
          }

          if(rejectedMsProfileNosListL.size() > 0 || rejectedMsmsProfileNosListL.size() > 0)
          {
            PApplication.itsMessageDoc.insertNormalMsg("\n\n");
          }

          // This branch always writes the CEF section, because the condition above makes its list
          // non-empty.
          profileNoProfileNameParentNameMapL = msProfileModuleL.getProfileNameParentNameForProfileNoMap(rejectedCefProfileNoListL);
          profileNameParentNameListL = null;

          rejectedProfilesNameStrngBfrL =  new StringBuffer();
          
          for(int i = 0; i < rejectedCefProfileNoListL.size(); i++)
          {
            profileNameParentNameListL =  (List)profileNoProfileNameParentNameMapL.get(rejectedCefProfileNoListL.get(i));
            if(profileNameParentNameListL.get(1).equals("null"))
            {
              rejectedProfilesNameStrngBfrL.append("\n"+(i+1)+". "+((String)profileNameParentNameListL.get(0)));
            }
            else
            {
              rejectedProfilesNameStrngBfrL.append("\n"+(i+1)+". "+((String)profileNameParentNameListL.get(0))+" ("+((String)profileNameParentNameListL.get(1))+")");
            }
          }
          
          PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED")+MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_CEF_PROFILE_MZ_ADDUCTS")+" :\n"+rejectedProfilesNameStrngBfrL);
          viewLogL.showLog(false);
        }
        else
        {
         JOptionPane.showMessageDialog(topFrame, htpAnalysisL.getErrorMsg(), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
      }

    } //End of if block
    else 
    {
      // Reached when no search dialog was created or when it was not confirmed with 0.
      topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    System.gc(); //To clean up the memory
  }

  /*******************************************************************************
  * This method creates Servlet url and connection to fetch the HTP SearchResults*
  * to perform HTP Analysis.                                                     *
  *******************************************************************************/
  public void fetchHTPSearchResults(int theHTPProcessId)
  {
    // The same fetch servlet URL is checked here and later given to HTPAnalysis for the download.
    String urlStrL = parseServerConfigFile() + MSGBundle.getValue("FETCH_HTP_SEARCH_RESULTS_SERVLET_PATH");

    if (!ConnectionManager.verifyConnection(urlStrL, topFrame))
    {
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
      return;
    }

    SLProgressBarDlg progressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"), MenuBundle.getValue("HTP_FETCH_RESULTS_BAR_MSG"));
    // The worker reads the process's HTP info and profile list from the local database and prunes
    // rejected profiles. It also creates profileNoMsLevelMap, which saveHTPResults needs later.
    FetchHTPSearchResultsPrgBarClass fetchHtpSearchResultsPrgBarClassL = new FetchHTPSearchResultsPrgBarClass(theHTPProcessId, progressBarDlgL);
    Thread fetchResultThreadL = new Thread(fetchHtpSearchResultsPrgBarClassL);

    // The Thread object serves only as a Runnable. invokeLater calls its run on the event dispatch
    // thread, which delegates to the worker, so the work starts when the event queue reaches it
    // rather than on a new thread.
    SwingUtilities.invokeLater(fetchResultThreadL);
    progressBarDlgL.disableStopOrCloseButton();
    progressBarDlgL.showSLProgressBarDlg();

    // This is false when the process has no HTP info or no profiles; the method then ends without
    // a message.
    if(fetchHtpSearchResultsPrgBarClassL.getIsFetchingPreprocessCompleted())
    {
      List htpInfoListL = fetchHtpSearchResultsPrgBarClassL.getHTPInfoList();

      // Index 1 holds the report settings, or null when no report was requested. Index 0 is passed
      // to HTPAnalysis below as text.
      Object customizeReportObjL = htpInfoListL.get(1);

      List profileNoListL = fetchHtpSearchResultsPrgBarClassL.getProfileNoList();

      final HTPAnalysis htpAnalysisL = new HTPAnalysis(topFrame, urlStrL, htpInfoListL.get(0).toString(),profileNoListL,2);
      new Thread (new Runnable()
      {
        public void run()
        {
          htpAnalysisL.performHTP();
        }
      }).start();

      // The dialog is kept in the field rather than a local, because saveHTPResults updates its
      // title, message and stop button while parsing.
      htpDownLoadPrgDlg = new HTPDownLoadPrgDlg(topFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),htpAnalysisL,false);
      htpDownLoadPrgDlg.showDownLoadPrgDlg();

      // There are three outcomes. A non-blank status text is shown as is. Otherwise a successful
      // fetch loads the results, and anything else gets a generic HTP error.
      String statusL = htpAnalysisL.getStatus();
      if(statusL.trim().length() > 0)
      {
        JOptionPane.showMessageDialog(topFrame, statusL, PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
      }
      else if(htpAnalysisL.getIsfetchingSuccessful() == true)
      { 
        SLProgressBarDlg logCreationProgressBarDlgL =  new SLProgressBarDlg(topFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
        // The log worker receives the profile count taken before pruning, the pruned list and each
        // rejection list. It also reads the outcome lists that saveHTPResults filled.
        FetchHTPSearchResultsLogCreationPrgBarClass fetchHtpSearchResultsLogCreationPrgBarClassL = new FetchHTPSearchResultsLogCreationPrgBarClass(theHTPProcessId, fetchHtpSearchResultsPrgBarClassL.getTotalProfilesCountInHtp(), profileNoListL,  fetchHtpSearchResultsPrgBarClassL.getRejectedProfileNoForPrecursorMZList(), fetchHtpSearchResultsPrgBarClassL.getRejectedProfileNoForValueIntensityList(), fetchHtpSearchResultsPrgBarClassL.getRejectedProfileNoForCEFMZAdductList(), logCreationProgressBarDlgL);

        // The RT/DT rejection list is passed only for the SLEE client, and the worker reads it
        // only under the same check.
        if(Utility.isSLEEClient())
        {
          fetchHtpSearchResultsLogCreationPrgBarClassL.setRejectedProfileNoForRTDTList(fetchHtpSearchResultsPrgBarClassL.getRejectedProfileNoForRTDTList());
        }
        Thread logCreationThreadL = new Thread(fetchHtpSearchResultsLogCreationPrgBarClassL);
        // The dialog timer starts before the thread; the worker stops it through setStopTimer once
        // it finishes.
        logCreationProgressBarDlgL.getTimer().start();
        logCreationThreadL.start();
        logCreationProgressBarDlgL.showSLProgressBarDlg();
        topFrame.updateExportActions();
        // A log exists only when some profile was rejected or had no results; otherwise a plain
        // loaded message appears.
        ViewLog viewLogL = fetchHtpSearchResultsLogCreationPrgBarClassL.getVeiwLog();
        if(viewLogL != null)
        {
          viewLogL.showLog(false);
        }
        else
        {
          JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_ARE_LOADED"), PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
        }
        fetchHtpSearchResultsLogCreationPrgBarClassL = null;

        // A report is made only when report settings were saved with the process and at least one
        // profile remains after pruning.
        if(customizeReportObjL != null && profileNoListL.size() > 0)
        {
          GenerateHtpReportParameters generateReportHtpSearchResultsParamL = (GenerateHtpReportParameters) customizeReportObjL;

          String projectNameFolderPathL = "";
          // A folder path already ending in a backslash gets the project name appended directly:
          // "C:\out\" plus "Proj" gives "C:\out\Proj", while "C:\out" gets a separator in between.
          // A path ending in a forward slash also gets a separator added.
          char lastCharL = generateReportHtpSearchResultsParamL.getFilePath().charAt(generateReportHtpSearchResultsParamL.getFilePath().length()-1);
          if(lastCharL == '\\')
          {
            projectNameFolderPathL = generateReportHtpSearchResultsParamL.getFilePath()+topFrame.getProjectManager().getProjectInfo().getProjectName();
          }
          else
          {
            projectNameFolderPathL = generateReportHtpSearchResultsParamL.getFilePath()+File.separator+topFrame.getProjectManager().getProjectInfo().getProjectName();
          }

          File projectFolderL = new File(projectNameFolderPathL);
          // mkdirs also creates any missing parent folders.
          if(!projectFolderL.exists())
          {
            projectFolderL.mkdirs();
          }

          String fileExtensionL = "";
          // The format label picks the extension. A label matching none of the three leaves the
          // extension empty, so the file gets no suffix.
          String fileFormatL = generateReportHtpSearchResultsParamL.getFileExtensionType();
          if(fileFormatL.equals(MenuBundle.getValue("HTML_LABEL")))
          {
            fileExtensionL = MenuBundle.getValue("DOT_HTML");
          }
          else if(fileFormatL.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
          {
            fileExtensionL = MenuBundle.getValue("DOT_CSV");
          }
          else if(fileFormatL.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
          {
            fileExtensionL = MenuBundle.getValue("XLS_EXTENSION");
          }

          // The export path is the folder, a separator, the report folder name from the bundle, an
          // underscore and the process ID, then the extension. For process 17 and extension E this
          // gives <folder>/<name>_17E.
          String exportFilePathL = projectNameFolderPathL+File.separator+MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")+"_"+theHTPProcessId+fileExtensionL;

          SLProgressBarDlg slProgressBarDlgL
          = new SLProgressBarDlg(topFrame, MSGBundle.getValue("GENERATE_REPORT"),
          MenuBundle.getValue("GENERATING_REPORT"));

          // GenerateHTPReportThread keeps only the progress dialog, and its run marks that dialog
          // as completed.
          GenerateHTPReportThread generateHtpReportThreadL = new GenerateHTPReportThread(slProgressBarDlgL,profileNoListL,projectNameFolderPathL,theHTPProcessId,fileExtensionL,generateReportHtpSearchResultsParamL);
          Thread processThreadL = new Thread(generateHtpReportThreadL);
          topFrame.getStatusBar().setStatusBarLbl(
          MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
          processThreadL.start();

          slProgressBarDlgL.disableStopOrCloseButton();
          slProgressBarDlgL.showSLProgressBarDlg();

          try
          {
            if(generateHtpReportThreadL.isReportToBeGenerated())
            {
              // HTML opens its first page; the other formats open the exported file itself.
              if(fileFormatL.equals(MenuBundle.getValue("HTML_LABEL")))
              {
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE , JOptionPane.INFORMATION_MESSAGE);

                // Everything from the last dot onward is cut off, then "_1" and the extension are
                // appended. With extension .html, Rep_17.html opens as Rep_17_1.html.
                String rxportedFileFirstPageL =  exportFilePathL.toString().substring(0,exportFilePathL.toString().lastIndexOf(".")) +"_"+1+fileExtensionL;
                SiteLauncher.displaySite(rxportedFileFirstPageL);
              }
              else
              {
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                SiteLauncher.displaySite(exportFilePathL);
              }
            }
          }
          catch(Exception theException)
          {
            // A failure while announcing or opening the export is only printed.
            theException.printStackTrace();
          }
        }
      }
      else
      {
        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("HTP_ERROR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
      }

      profileNoListL = null;
      htpInfoListL = null;
    }
  }

  /**
   * Runs behind the report progress dialog. The constructor stores only the dialog and makes it
   * modal, and run sets the dialog to its completed state.
   */
  private class GenerateHTPReportThread implements Runnable
  {
    SLProgressBarDlg slProgressBarDlg;
    /**
     * Starts true; fetchHTPSearchResults reads it after the dialog closes to decide whether to
     * announce and open the export.
     */
    boolean isReportToBeGenerated = true;

    public GenerateHTPReportThread(SLProgressBarDlg theSlProgressBarDlg, List theProfileNoList,String theProjectFolderPath,int theHTPProcessId,String theFileExtension,GenerateHtpReportParameters theReportParam)
    {
      slProgressBarDlg = theSlProgressBarDlg;
      slProgressBarDlg.setModal(true);
    }

    public void run()
    {
      // Option 2 on the progress dialog makes run skip the completion updates. Each worker in this
      // class performs the same check.
      if(slProgressBarDlg.getOption() == 2)
      {
        return;
      }

      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      // With the dialog's check box selected, the dialog closes by itself and the status bar
      // returns to ready. Otherwise the user closes it with the button renamed above.
      if(slProgressBarDlg.getIsCheckBoxSelected())
      {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    public boolean isReportToBeGenerated()
    {
      return isReportToBeGenerated;
    }
  }

  /**
   * Runs after results were saved. It clears HTP bookkeeping for the process, writes a summary
   * log, and updates the search type and names of tree nodes. It reads
   * noResultsFoundProfileNosList and exceptionFoundProfileNosList, so saveHTPResults must have
   * filled them first.
   */
  private class FetchHTPSearchResultsLogCreationPrgBarClass implements Runnable
  {
    private int htpProcessId;
    /**
     * Number of profiles in the process before rejections were removed; the log reports loaded
     * profiles out of this number.
     */
    private int totalProfilesCountInHtp; 
    private List profileNoList;
    private List rejectedProfileNoForPrecursorMzList;
    private List rejectedProfileNoForValueIntensityList;
    private List rejectedProfileNoForCefMzAdductList;
    /**
     * Set through setRejectedProfileNoForRTDTList only for the SLEE client, and read only under
     * the same check.
     */
    private List rejectedProfileNoForRtDtList; 
    /**
     * Stays null unless something was rejected; the caller uses this to choose between showing the
     * log and a plain message.
     */
    private ViewLog itsViewLog;

    private SLProgressBarDlg slProgressBarDlg;

    public FetchHTPSearchResultsLogCreationPrgBarClass(int theHTPProcessId, int theTotalProfilesCountInHtp, List theProfileNoList, List theRejectedProfileNoForPrecursorMzList, List theRejectedProfileNoForValueIntensityList, List theRejectedProfileNoForCefMzAdductList, SLProgressBarDlg theSlProgressBarDlg)
    {
      htpProcessId = theHTPProcessId;
      totalProfilesCountInHtp = theTotalProfilesCountInHtp;
      profileNoList = theProfileNoList;
      rejectedProfileNoForCefMzAdductList = theRejectedProfileNoForCefMzAdductList;
      rejectedProfileNoForPrecursorMzList = theRejectedProfileNoForPrecursorMzList;
      rejectedProfileNoForValueIntensityList = theRejectedProfileNoForValueIntensityList;

      slProgressBarDlg = theSlProgressBarDlg;
      slProgressBarDlg.setModal(true);
    }

    public void run()
    {
      // execute runs first, so the timer stops only after all updates. When the dialog reports
      // option 2, the timer is left running.
      this.execute();
      if(slProgressBarDlg.getOption() == 2)
      {
        return;
      }
      slProgressBarDlg.setStopTimer(true);
    }

    public void execute()
    {
      // Profiles that failed during parsing leave both the list and the level map, so the steps
      // below treat them as not processed.
      profileNoList.removeAll(exceptionFoundProfileNosList);
      for(int i=0; i<exceptionFoundProfileNosList.size(); i++)
      {
        // Keys are Integer, so the cast selects remove(Object).
        profileNoMsLevelMap.remove((Integer)exceptionFoundProfileNosList.get(i));
      }

      // HTP search parameters are deleted only for the remaining profiles.
      htpModule.deleteHTPSearchParam(profileNoList);

      MSProfileModule msProfileModuleL = (MSProfileModule)topFrame.getProfileManager().getProfileModule();

      // Every profile of this process gets the default process ID. If any profile failed, the
      // failed ones are then given this process ID again.
      msProfileModuleL.setHTPProcessIDValueToDefault(htpProcessId);

      // When profiles failed, HTP profile details are deleted list by list, so the failed profiles
      // keep theirs. Without failures, all details of the process are deleted at once by process
      // ID.
      if(exceptionFoundProfileNosList.size() > 0)
      {
        msProfileModuleL.updateHTPProcessID(exceptionFoundProfileNosList, htpProcessId);
        htpModule.deleteHTPProfileDetails(profileNoList);

        if(rejectedProfileNoForPrecursorMzList.size() > 0)
        {
          htpModule.deleteHTPProfileDetails(rejectedProfileNoForPrecursorMzList);
        }

        if(rejectedProfileNoForValueIntensityList.size() > 0)
        {
          htpModule.deleteHTPProfileDetails(rejectedProfileNoForValueIntensityList);
        }

        if(rejectedProfileNoForCefMzAdductList.size() > 0)
        {
          htpModule.deleteHTPProfileDetails(rejectedProfileNoForCefMzAdductList);
        }

        if(Utility.isSLEEClient())
        {
          if(rejectedProfileNoForRtDtList.size() > 0)
          {
            htpModule.deleteHTPProfileDetails(rejectedProfileNoForRtDtList);
          }
        }
      }
      else
      {
        htpModule.deleteHTPProfileDetailsByProcessID(htpProcessId);
      }
      topFrame.updateHTPPopupMenu();

      // The RT/DT list counts toward this flag only for the SLEE client.
      boolean isRejectedProfileAvilable = false;
      if(Utility.isSLEEClient())
      {
        isRejectedProfileAvilable = ((noResultsFoundProfileNosList.size() > 0) || (rejectedProfileNoForValueIntensityList.size() > 0) ||  (rejectedProfileNoForPrecursorMzList.size() > 0) ||  (rejectedProfileNoForCefMzAdductList.size() > 0) || (rejectedProfileNoForRtDtList.size() > 0));
      }
      else
      {
        isRejectedProfileAvilable = ((noResultsFoundProfileNosList.size() > 0) || (rejectedProfileNoForValueIntensityList.size() > 0) ||  (rejectedProfileNoForPrecursorMzList.size() > 0) ||  (rejectedProfileNoForCefMzAdductList.size() > 0));
      }

      if(isRejectedProfileAvilable)
      {
        // Sums the no-results, intensity, precursor, CEF and exception counts; RT/DT rejections
        // are not included. For example, a total of 10 with 2 no-results, 1 intensity, 1 precursor
        // and 1 exception reports 5 loaded out of 10.
        int totalNoOfProfilesRejectedL = noResultsFoundProfileNosList.size()
        +rejectedProfileNoForValueIntensityList.size()
        +rejectedProfileNoForPrecursorMzList.size()+rejectedProfileNoForCefMzAdductList.size()+exceptionFoundProfileNosList.size();
        itsViewLog = new ViewLog(topFrame);
        PApplication.itsMessageDoc.clear();

        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("RESULTS_ARE_LOADED_FOR")
        +" "+ (totalProfilesCountInHtp-totalNoOfProfilesRejectedL)+" "+
        MSGBundle.getValue("OUT_OF")+" "+((Integer)totalProfilesCountInHtp).toString()+" "+MenuBundle.getValue("PROFILES_PER_SCAN_LABEL")+").");

        if(noResultsFoundProfileNosList.size() > 0)
        {
          PApplication.itsMessageDoc.insertNormalMsg("\n\n");
          PApplication.itsMessageDoc.insertNormalMsg
          (MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+
          " "+noResultsFoundProfileNosList.size()+" "+MSGBundle.getValue("PROFILES")+".");
        }

        if(rejectedProfileNoForValueIntensityList.size() > 0)
        {
          PApplication.itsMessageDoc.insertNormalMsg("\n\n");
          PApplication.itsMessageDoc.insertNormalMsg
          (MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+
          " "+rejectedProfileNoForValueIntensityList.size()+" "+
          MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_INTENSITY"));
        }

        if(rejectedProfileNoForPrecursorMzList.size() > 0)
        {
          PApplication.itsMessageDoc.insertNormalMsg("\n\n");
          PApplication.itsMessageDoc.insertNormalMsg
          (MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+
          " "+rejectedProfileNoForPrecursorMzList.size()+" "+
          MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_PRECURSOR_ION_MZ"));
        }

        if(rejectedProfileNoForCefMzAdductList.size() > 0)
        {
          PApplication.itsMessageDoc.insertNormalMsg("\n\n");
          PApplication.itsMessageDoc.insertNormalMsg
          (MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+
          rejectedProfileNoForCefMzAdductList.size()+" "+
          MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_CEF_PROFILE_MZ_ADDUCTS"));
        }

        if(Utility.isSLEEClient())
        {
          if(rejectedProfileNoForRtDtList.size() > 0)
          {
            PApplication.itsMessageDoc.insertNormalMsg("\n\n");
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_RESULTS_FOUND_FOR_PROFILES")+" "+rejectedProfileNoForRtDtList.size()+" "+MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_DUE_TO_RT_DT"));
          }
        }
      }

      // No-results profiles leave the list and map only after the log is written, so the counts
      // above still include them.
      profileNoList.removeAll(noResultsFoundProfileNosList);

      for(int i=0; i<noResultsFoundProfileNosList.size(); i++)
      {
        profileNoMsLevelMap.remove((Integer)noResultsFoundProfileNosList.get(i));
      }

      
      ProjectTreeModel projectTreeModelL = (ProjectTreeModel) topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel();

      DefaultMutableTreeNode rootNodeL = (DefaultMutableTreeNode) projectTreeModelL.getRoot();

      DefaultMutableTreeNode nodeL = null;
      DefaultMutableTreeNode selectedNodeL = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
      int nodeSearchStatusL = -1;
      
      int profileNumberL = 0;
      boolean isHtpSearchL = true;
      boolean isSucceedSearchNodeL = false;
      boolean isUnSucceedSearchNodeL = false;

      String newProfileNameL = null;

      //Work on a copy so that the caller's profile list stays unchanged
      List profileNoListL = new ArrayList();
      profileNoListL.addAll(profileNoList);

      // Breadth-first walk over the whole project tree. Two node classes carry profile numbers,
      // and both get the same treatment.
      for(Enumeration nodesEnumL = rootNodeL.breadthFirstEnumeration(); nodesEnumL.hasMoreElements(); )
      {
        nodeL = (DefaultMutableTreeNode) nodesEnumL.nextElement();

        if(nodeL instanceof ProfileTreeNode)
        {
          ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) nodeL;
          
          profileNumberL = profileTreeNodeL.getProfileNumber();
          
          // contains autoboxes the int and compares by Integer value. Renamed profiles are removed
          // from the copy, so a later node with the same number no longer counts as a success.
          isSucceedSearchNodeL = profileNoListL.contains(profileNumberL);
          isUnSucceedSearchNodeL = false;
          if(noResultsFoundProfileNosList != null)
          {
            isUnSucceedSearchNodeL = noResultsFoundProfileNosList.contains(profileNumberL);
          }

          if(isSucceedSearchNodeL || isUnSucceedSearchNodeL)
          {
            // The stored type follows saveHTPResults: 1 means MS results, 2 means MSMS results and
            // -2 means a failed search.
            int searchTypePerformedL = msProfileModuleL.getProfileSearchType(profileNumberL);  
            
            if(isSucceedSearchNodeL)
            {
              // Only successful profiles of type 2 are renamed here. The new name is saved, and if
              // the node is the selected one, the active frame's title follows.
              if(searchTypePerformedL == 2)
              {
                boolean isDiaProfileL = false;
                newProfileNameL = topFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(profileTreeNodeL.getProfileNumber(),profileTreeNodeL.getProfileName(),profileTreeNodeL.getParentName(),profileTreeNodeL.getProfileType(),profileTreeNodeL.getParentProfileNo(),profileTreeNodeL.getFileNo(), isHtpSearchL, null, isDiaProfileL);
                profileTreeNodeL.setProfileName(newProfileNameL);
                // Passing an Integer object calls remove(Object), not remove(int index). The
                // profile number itself leaves the copy, so the batch rename after the walk skips
                // it.
                profileNoListL.remove(new Integer(profileNumberL));
                if(selectedNodeL instanceof ProfileTreeNode)
                {
                  if(((ProfileTreeNode)selectedNodeL).getProfileNumber() == profileNumberL)
                  {
                    TopFrame.ACTIVE_FRAME.setTitle(newProfileNameL);
                  }
                }
              }
            }
            
            // A successful node always takes the stored type. A no-results node takes it only when
            // it is neither 1 nor 2, e.g. -2, so an earlier successful result keeps its display.
            if(isSucceedSearchNodeL || (isUnSucceedSearchNodeL && ((searchTypePerformedL != 1) && (searchTypePerformedL != 2))))
            {
              nodeSearchStatusL = searchTypePerformedL;
              profileTreeNodeL.setSearchType(nodeSearchStatusL);
              projectTreeModelL.nodeChanged(profileTreeNodeL);
            }
          }
        }
        else if(nodeL instanceof LCMSDataAnalysisTreeNode)
        {
          LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode) nodeL;

          profileNumberL = lcmsDataAnalysisTreeNodeL.getProfileNumber();

          isSucceedSearchNodeL = profileNoListL.contains(profileNumberL);
          isUnSucceedSearchNodeL = false;
          
          if(noResultsFoundProfileNosList != null)
          {
            isUnSucceedSearchNodeL = noResultsFoundProfileNosList.contains(profileNumberL);
          }

          if(isSucceedSearchNodeL || isUnSucceedSearchNodeL)
          {
            int searchTypePerformedL = msProfileModuleL.getProfileSearchType(profileNumberL);
            
            if(isSucceedSearchNodeL)
            {
              if(searchTypePerformedL == 2)
              {
                // For LCMS nodes the DIA flag comes from the node's file type; profile nodes above
                // always pass false.
                boolean isDiaProfileL = Utility.getIsDiaLipidProfile(lcmsDataAnalysisTreeNodeL.getFileType());
                
                newProfileNameL = topFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(lcmsDataAnalysisTreeNodeL.getProfileNumber(),lcmsDataAnalysisTreeNodeL.getLCMSDataAnalysisNodeName(),lcmsDataAnalysisTreeNodeL.getParentName(),17,lcmsDataAnalysisTreeNodeL.getParentProfileNo(),-1, isHtpSearchL, null, isDiaProfileL);
                lcmsDataAnalysisTreeNodeL.setLCMSDataAnalysisNodeName(newProfileNameL);
                // Removed by Integer value, as in the profile branch, to avoid a rename twice.
                profileNoListL.remove(new Integer(profileNumberL));
                if(selectedNodeL instanceof LCMSDataAnalysisTreeNode)
                {
                  if(((LCMSDataAnalysisTreeNode)selectedNodeL).getProfileNumber() == profileNumberL)
                  {
                    TopFrame.ACTIVE_FRAME.setTitle(newProfileNameL);
                  }
                }
              }
            }
            
            if(isSucceedSearchNodeL || (isUnSucceedSearchNodeL && ((searchTypePerformedL != 1) && (searchTypePerformedL != 2))))
            {
              nodeSearchStatusL = searchTypePerformedL;
              lcmsDataAnalysisTreeNodeL.setSearchType(nodeSearchStatusL);
              projectTreeModelL.nodeChanged(lcmsDataAnalysisTreeNodeL);
            }
          }
        }
      }

      // What is left is the successful profiles not renamed during the walk; they are renamed in
      // one batch from database rows.
      profileNoListL.removeAll(noResultsFoundProfileNosList);

      if(profileNoListL.size() > 0)
      {
        ProfileData profileDataL = null;
        ProfileParameters profileParamObjectL = null;

        Map<Integer, ProfileParameters> profileNoProfileParamMapL = new HashMap<Integer, ProfileParameters>();

        // getMsmsProfileDataMap also receives profileNoProfileParamMapL, which supplies each
        // profile's parameters to the rename call.
        Map<Integer, ProfileData> profileNoProfileDataMapL = msProfileModuleL.getMsmsProfileDataMap(profileNoListL, profileNoProfileParamMapL);

        int profileNoL = -1;
        for (Map.Entry<Integer, ProfileData> entry : profileNoProfileDataMapL.entrySet())
        {
          profileDataL = entry.getValue();
          profileNoL = profileDataL.getProfileNo();
          profileParamObjectL = profileNoProfileParamMapL.get(profileNoL);

          boolean isDiaProfileL = false;
          isDiaProfileL = Utility.getIsDiaLipidProfile(profileDataL.getFileType());
          
          topFrame.getProfileManager().getAndSaveMSMSSearchedUpdatedProfileName(profileNoL,profileDataL.getProfileName(),profileDataL.getParentName(),profileDataL.getProfile_Type(),profileDataL.getParent_profileno(),profileDataL.getFile_no(), isHtpSearchL, profileParamObjectL, isDiaProfileL);

          profileDataL = null;
          profileParamObjectL = null;
        }
        profileNoProfileParamMapL.clear();
        profileNoProfileDataMapL.clear();
        profileNoProfileParamMapL = null;
        profileNoProfileDataMapL = null;
      }
    }

    /**
     * Null when no rejected or empty profile was found.
     */
    public ViewLog getVeiwLog()
    {
      return itsViewLog;
    }

    /**
     * For the SLEE client this must be set before run, because execute reads the list under that
     * check.
     */
    public void setRejectedProfileNoForRTDTList(List theRejectedProfileNoForRtDtList)
    {
      rejectedProfileNoForRtDtList = theRejectedProfileNoForRtDtList;
    }
  }

  /*******************************************************************************
  * This class is used to fetch the HTP SearchResults                            *
  *******************************************************************************/
  private class FetchHTPSearchResultsPrgBarClass implements Runnable
  {
    private int processId;
    /**
     * Size of the process's profile list before rejected profiles are removed.
     */
    private int totalProfilesCountInHtp; 
    private List profileNoList;
    private List rejectedProfileNoForValueIntensityList;
    private List rejectedProfileNoForPrecursorMzList;
    private List rejectedProfileNoForCefMzAdductList;
    /**
     * HTP info for the process; it is empty when the process is unknown locally, and that ends
     * execute early.
     */
    private List htpInfoList;
    private List rejectedProfileNoForRtDtList; 
    /**
     * Becomes true only at the end of a full preprocess. The caller checks it before using any
     * other getter.
     */
    private boolean isFetchingPreprocessCompleted = false;
    private SLProgressBarDlg slProgressBarDlg;

    public FetchHTPSearchResultsPrgBarClass(int theProcessId, SLProgressBarDlg theSlProgressBarDlg)
    {
      processId = theProcessId;
      slProgressBarDlg = theSlProgressBarDlg;
    }

    public void run()
    {
      this.execute();

      if(slProgressBarDlg.getOption() == 2)
      {
        return;
      }

      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if(slProgressBarDlg.getIsCheckBoxSelected())
      {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    private void execute()
    {
      // Reset first, so that any early exit leaves it false.
      isFetchingPreprocessCompleted = false;
      htpInfoList = htpModule.getHTPInfo(processId);

      if(htpInfoList.size() > 0)
      {
        // A new insertion-ordered map replaces the shared field. getProfileNoListForHTPProcessID
        // receives it together with the process ID, and saveHTPResults later reads each profile's
        // MS level from it.
        profileNoMsLevelMap = new LinkedHashMap();

        profileNoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoListForHTPProcessID(processId, profileNoMsLevelMap);
        // The count is taken before pruning. For example, 12 profiles with 2 precursor and 1
        // intensity rejections give a total of 12 and a pruned list of 9.
        totalProfilesCountInHtp = profileNoList.size();

        if(totalProfilesCountInHtp > 0)
        {
          String msLevelL = "";
          // The SLEE client asks for rejection levels 1 to 4 and other clients for 1 to 3. The map
          // keys read below use the same numbers.
          if(Utility.isSLEEClient)
          {
            msLevelL = "1, 2, 3, 4";
          }
          else
          {
            msLevelL = "1, 2, 3";
          }

          Map msLevelRejectedProfileNoListMapL = htpModule.getMSLevelRejectedProfileNoListMap(processId,msLevelL);
          // Key 1 goes to the intensity list, 2 to precursor m/z, 3 to CEF m/z adducts and, below,
          // 4 to RT/DT.
          rejectedProfileNoForValueIntensityList = (List)msLevelRejectedProfileNoListMapL.get(new Integer(1));
          rejectedProfileNoForPrecursorMzList = (List)msLevelRejectedProfileNoListMapL.get(new Integer(2));
          rejectedProfileNoForCefMzAdductList = (List)msLevelRejectedProfileNoListMapL.get(new Integer(3));

          if(Utility.isSLEEClient())
          {
            rejectedProfileNoForRtDtList = (List)msLevelRejectedProfileNoListMapL.get(new Integer(4));
          }

          msLevelRejectedProfileNoListMapL = null;

          // Rejected profiles leave both the list and the level map, so later steps see only
          // accepted profiles.
          profileNoList.removeAll(rejectedProfileNoForPrecursorMzList);
          profileNoList.removeAll(rejectedProfileNoForValueIntensityList);
          profileNoList.removeAll(rejectedProfileNoForCefMzAdductList);

          if(Utility.isSLEEClient())
          {
            profileNoList.removeAll(rejectedProfileNoForRtDtList);
          }

          int listSizeL = rejectedProfileNoForPrecursorMzList.size();
          for(int i=0; i<listSizeL; i++)
          {
            profileNoMsLevelMap.remove((Integer)rejectedProfileNoForPrecursorMzList.get(i));
          }

          listSizeL = rejectedProfileNoForValueIntensityList.size();
          for(int i=0; i<listSizeL; i++)
          {
            profileNoMsLevelMap.remove((Integer)rejectedProfileNoForValueIntensityList.get(i));
          }

          listSizeL = rejectedProfileNoForCefMzAdductList.size();
          for(int i=0; i<listSizeL; i++)
          {
            profileNoMsLevelMap.remove((Integer)rejectedProfileNoForCefMzAdductList.get(i));
          }

          if(Utility.isSLEEClient())
          {
            listSizeL = rejectedProfileNoForRtDtList.size();
            for(int i=0; i<listSizeL; i++)
            {
              profileNoMsLevelMap.remove((Integer)rejectedProfileNoForRtDtList.get(i));
            }
          }

          isFetchingPreprocessCompleted = true;
        }
      }
    }

    public List getHTPInfoList()
    {
      return htpInfoList;
    }
    public List getRejectedProfileNoForCEFMZAdductList()
    {
      return rejectedProfileNoForCefMzAdductList;
    }

    public List getRejectedProfileNoForPrecursorMZList()
    {
      return rejectedProfileNoForPrecursorMzList;
    }

    public List getRejectedProfileNoForRTDTList()
    {
      return rejectedProfileNoForRtDtList;
    }

    public List getRejectedProfileNoForValueIntensityList()
    {
      return rejectedProfileNoForValueIntensityList;
    }

    public List getProfileNoList()
    {
      return profileNoList;
    }

    public boolean getIsFetchingPreprocessCompleted()
    {
      return isFetchingPreprocessCompleted;
    }

    public int getTotalProfilesCountInHtp()
    {
      return totalProfilesCountInHtp;
    }
  }

  /*********************************************************************************************
  * This method creates Servlet url and connection to get the status of the HTP Search         *
  * to perform HTP Analysis.                                                                   *
  *********************************************************************************************/
  public void fetchHTPSearchStatus()
  {
    String urlStrL = "";

    // The selected tree node picks the servlet. A lipid quantitation node, a node under one or
    // under the node named by the LIPID_QUANTITATION label, that node itself, and processed-data,
    // experiment or sample nodes use the quantitation status servlet. Everything else, including
    // no selection, uses the HTP status servlet.
    DefaultMutableTreeNode defaultMutableTreeNode = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

    if((defaultMutableTreeNode instanceof LipidQuantitationTreeNode)
    ||(defaultMutableTreeNode != null && defaultMutableTreeNode.getParent() != null && defaultMutableTreeNode.getParent().toString().equals(MenuBundle.getValue("LIPID_QUANTITATION")))
    ||(defaultMutableTreeNode != null && defaultMutableTreeNode.getParent() instanceof LipidQuantitationTreeNode)
    ||(defaultMutableTreeNode instanceof ProcessedDataProfileTreeNode)
    ||(defaultMutableTreeNode instanceof LipidQuantitationExperimentTreeNode)
    ||(defaultMutableTreeNode instanceof LipidQuantitationSampleTreeNode)
    ||(defaultMutableTreeNode != null && defaultMutableTreeNode.toString().equals(MenuBundle.getValue("LIPID_QUANTITATION"))))
    {
      urlStrL = parseServerConfigFile() + MSGBundle.getValue("FETCH_LIPID_QUANTITATION_HTP_SEARCH_STATUS_SERVLET_PATH");
    }
    else
    {
      urlStrL = parseServerConfigFile() + MSGBundle.getValue("FETCH_HTP_SEARCH_STATUS_SERVLET_PATH");
    }

    if (!ConnectionManager.verifyConnection(urlStrL, topFrame))
    {
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
      return;
    }

    SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));

    // The worker builds the status dialog while the progress dialog is shown. A null dialog
    // afterwards means nothing was built, e.g. when there were no process IDs or the request
    // failed.
    FetchHTPSearchStatusPrgBarClass fetchHtpSearchStatusPrgBarClassL = new FetchHTPSearchStatusPrgBarClass(urlStrL, slProgressBarDlgL);
    Thread processThreadL = new Thread(fetchHtpSearchStatusPrgBarClassL);
    //Set the statusbar message
    topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));
    processThreadL.start();
    slProgressBarDlgL.showSLProgressBarDlg();

    // Option 2 from the progress dialog stops the worker thread directly.
    if(slProgressBarDlgL.getOption() == 2)
    {
                processThreadL.stop();
    }

    HTPSearchStatusDlg htpSearchStatusDlgL =  fetchHtpSearchStatusPrgBarClassL.getHTPSearchStatusDlg();
    if(htpSearchStatusDlgL != null)
    {
      htpSearchStatusDlgL.showDlg();
    }
  }

  /*******************************************************************************
  * This class used to get the status of the HTP Search                          *
  * for different Process ID's                                                   *
  *******************************************************************************/
  private class FetchHTPSearchStatusPrgBarClass implements Runnable
  {
    private String urlStr = "";
    private SLProgressBarDlg slProgressBarDlg;
    /**
     * Stays null when there are no stored process IDs or the request fails.
     */
    private HTPSearchStatusDlg htpSearchStatusDlg;

    public FetchHTPSearchStatusPrgBarClass(String theUrlStr, SLProgressBarDlg theSlProgressBarDlg)
    {
      urlStr = theUrlStr;
      slProgressBarDlg = theSlProgressBarDlg;
    }

    public void run()
    {
      this.execute();

      if(slProgressBarDlg.getOption() == 2)
      {
        return;
      }

      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if(slProgressBarDlg.getIsCheckBoxSelected())
      {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    /**
     * Builds a request from every stored HTP process ID and sends it gzip-compressed in a POST. It
     * saves the reply to disk and turns the pending profiles into an HTML status page.
     */
    private void execute()
    {
      OutputStream outputStreamL = null;
      InputStream inputStreamL = null;
      HttpURLConnection connectionL = null;
      // These flags record what has already been closed, so the catch block closes only the rest.
      boolean isOutputStreamClosedL = false;
      boolean isInputStreamClosedL = false;
      boolean isConnectionClosedL = false;

      try
      {
        // With no stored process IDs, nothing is requested and no dialog is created.
        List uniqueProcessIdListL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getUniqueHTPProcessID();

        if(uniqueProcessIdListL.size() > 0)
        {
          // A TreeMap handed to the module call below; the detail rows look profile names up in
          // it.
          Map profileNoProfileNameMapL = new TreeMap();
          Map processIdRandomNoMapL = htpModule.getProcessIDRandomNoMap(uniqueProcessIdListL);
          Map processIdRejectedProfileNoListMapL = htpModule.getProcessIDRejectedProfileNoListMap(uniqueProcessIdListL);
          // Combines each process's random number and rejected profiles into one map, which both
          // the request file and the reply reader receive.
          Map randomNoProcessIdProfileNoListMapL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getHTPRandomNoProcessIDProfileNoListMap(processIdRandomNoMapL, processIdRejectedProfileNoListMapL, profileNoProfileNameMapL);

          processIdRandomNoMapL = null;
          processIdRejectedProfileNoListMapL = null;
          uniqueProcessIdListL = null;

          String outputFolderPathL = USER_DIR +FILE_SEPARATOR+MenuBundle.getValue("OUTPUT_FOLDER_NAME");

          String filePathL = outputFolderPathL + FILE_SEPARATOR + FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME");
          String zipFilePathL = outputFolderPathL + FILE_SEPARATOR + FileBundle.getValue("FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME");

          HTPTxtFileBuilder htpTxtFileBuilderL = new HTPTxtFileBuilder();
          // The text request is written, gzip-compressed into a second file and read into memory.
          // Both files are deleted before the connection opens, so only the byte array remains to
          // be sent.
          htpTxtFileBuilderL.createRequestFileForHtpSearchStatus(randomNoProcessIdProfileNoListMapL, filePathL);

          FileCompresser fileCompresserL = new FileCompresser();
          fileCompresserL.compressFileToGZip(filePathL, zipFilePathL);

          byte[] byteL = fileCompresserL.getFile(zipFilePathL);
          File zipFileL = new File(zipFilePathL);

          if(zipFileL != null && zipFileL.exists())
          {
            zipFileL.delete();
          }
          zipFileL = null;

          File inputFileL = new File(filePathL);
          if(inputFileL != null && inputFileL.exists())
          {
            inputFileL.delete();
          }

          inputFileL = null;

          URL urlL = new URL(urlStr);

          if(ServerInfo.SECURE_CONNECTION)
          {
            connectionL = (HttpsURLConnection) urlL.openConnection();
            ((HttpsURLConnection) connectionL).setHostnameVerifier(new CustomHostnameVerifier());
          }
          else
          {
            connectionL = (HttpURLConnection) urlL.openConnection();
          }
          
          // Output and input are both enabled for a single POST, and caching is turned off.
          connectionL.setDoOutput(true);
          connectionL.setDoInput(true);
          connectionL.setRequestProperty("Content-Type", "text/xml");
          connectionL.setUseCaches(false);
          connectionL.setRequestMethod("POST");

          outputStreamL = connectionL.getOutputStream();
          outputStreamL.write(byteL);
          outputStreamL.flush();
          // The body is written and its stream closed before the reply is read.
          outputStreamL.close();
          isOutputStreamClosedL = true;

          inputStreamL = connectionL.getInputStream();
          String outputFilePathL = outputFolderPathL + FILE_SEPARATOR+FileBundle.getValue("HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME");

          URLZipFileCreater zipperL = new URLZipFileCreater();
          // The reply body is saved to the output text file and parsed from disk afterwards.
          zipperL.getFileFromStream(inputStreamL,outputFilePathL);

          if (inputStreamL != null) 
          {
            inputStreamL.close();
          }
          isInputStreamClosedL = true;

          if (connectionL != null) 
          {
            connectionL.disconnect();
          }
          isConnectionClosedL = true;

          // Maps each process ID to the profile numbers still pending for it; an empty list means
          // that process has finished.
          Map processIdPendingSearchProfileNoListMapL = htpTxtFileBuilderL.readHtpSearchStatusOutputFile(outputFilePathL,randomNoProcessIdProfileNoListMapL);

          // The page is built as one HTML string. A summary table lists every process, and if any
          // is pending, a table of pending profiles per process follows.
          StringBuffer htmlTableStringBufferL = new StringBuffer("<HTML><P align='center'><B>"+MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE")+"</B></P><TABLE width='100%' border=1>");
          // RGB background values for header rows and data rows, used in both tables.
          int redForHeaderL = 237;
          int greenForHeaderL = 248;
          int blueForHeaderL = 255;
          int redForRowL = 255;
          int greenForRowL = 255;
          int blueForRowL = 234;

          int processIdL = -1;
          int snoL = 0;
          boolean isAnyProcessIdStatusPendingL = false;

          htmlTableStringBufferL.append("<TR bgcolor=rgb("+redForHeaderL+","+greenForHeaderL+","+blueForHeaderL+")><TH width='5%'>"+MenuBundle.getValue("SERIAL_NUM_COLUMN")+"</TH><TH>"+MenuBundle.getValue("SEARCH_ID_LBL")+"</TH><TH width='15%'>"+MenuBundle.getValue("STATUS_LBL")+"</TH></TR>");

          Set processIdSetL = processIdPendingSearchProfileNoListMapL.keySet();
          Iterator iteratorL = processIdSetL.iterator();
          
          while(iteratorL.hasNext())
          {
            // Rows follow the key order of the map returned by the reader, with serial numbers
            // counting up from 1.
            processIdL = (Integer)iteratorL.next();
            String formattedProcessNoL = MenuBundle.getValue("HTP_REQUEST") + " " + processIdL;

            String statusStrL = "";
            // An empty pending list shows Completed. Any entry, including a lone -1, shows Pending
            // and switches on the detail tables.
            if(((List)processIdPendingSearchProfileNoListMapL.get(processIdL)).size() == 0)
            {
              statusStrL = "<FONT color=GREEN>"+MSGBundle.getValue("COMPLETED")+"</FONT>";
            }
            else
            {
              statusStrL = "<FONT color=red>"+MSGBundle.getValue("PENDING_MSG")+"</FONT>";
              isAnyProcessIdStatusPendingL = true;
            }
            htmlTableStringBufferL.append("<TR bgcolor=rgb("+redForRowL+","+greenForRowL+","+blueForRowL+")><TD>"+(++snoL)+"</TD><TD>"+formattedProcessNoL+"</TD><TD>"+statusStrL+"</TD></TR>");
          }
          htmlTableStringBufferL.append("</TABLE><BR>");

          if(isAnyProcessIdStatusPendingL)
          {
            List pendingProfileNoListL;
            int i;
            iteratorL = processIdSetL.iterator();
            String formattedProcessNoL;
            String statusStrL;

            htmlTableStringBufferL.append("<TABLE width='100%' border=1>");
            while(iteratorL.hasNext())
            {
              processIdL = (Integer)iteratorL.next();
              pendingProfileNoListL = (List)processIdPendingSearchProfileNoListMapL.get(processIdL);

              // A list holding only -1 gets no detail section, even though its summary row shows
              // pending. Serial numbers restart at 1 for each process.
              if(!(pendingProfileNoListL.size()==1 && ((Integer)pendingProfileNoListL.get(0)).intValue()==-1))
              {
                if(pendingProfileNoListL.size() > 0)
                {
                  snoL=0;                        
                  formattedProcessNoL = MenuBundle.getValue("HTP_REQUEST") + " " + processIdL;
                  htmlTableStringBufferL.append("<TR><TH colspan=3 bgcolor=rgb("+redForHeaderL+","+greenForHeaderL+","+blueForHeaderL+")>"+formattedProcessNoL+"</TH></TR>");
                  htmlTableStringBufferL.append("<TR bgcolor=rgb("+redForHeaderL+","+greenForHeaderL+","+blueForHeaderL+")><TH width='5%'>"+MenuBundle.getValue("SERIAL_NUM_COLUMN")+"</TH><TH>"+MenuBundle.getValue("PROFILE_PER_SCAN_NAME")+"</TH><TH width='15%'>"+MenuBundle.getValue("STATUS_LBL")+"</TH></TR>");
                  statusStrL = "<FONT color=red>"+MSGBundle.getValue("PENDING_MSG")+"</FONT>";
                  for(i=0; i<pendingProfileNoListL.size(); i++)
                  {
                    // Names come from profileNoProfileNameMapL; a number with no entry prints as
                    // null.
                    htmlTableStringBufferL.append("<TR bgcolor=rgb("+redForRowL+","+greenForRowL+","+blueForRowL+")><TD>"+ (++snoL)+"</TD><TD>"+profileNoProfileNameMapL.get(pendingProfileNoListL.get(i))+"</TD><TD>"+statusStrL+"</TD></TR>");
                  }
                }
              }
            }
            htmlTableStringBufferL.append("</TABLE></HTML>");
          }
          else
          {
            htmlTableStringBufferL.append("</HTML>");
          }

          // The HTML goes to the dialog as a StringBuffer. fetchHTPSearchStatus shows it after the
          // progress dialog closes.
          htpSearchStatusDlg = new HTPSearchStatusDlg(topFrame, htmlTableStringBufferL);
          htpTxtFileBuilderL = null;

          profileNoProfileNameMapL = null;
          randomNoProcessIdProfileNoListMapL = null;
          processIdPendingSearchProfileNoListMapL = null;
        }
      }
      catch(Exception exception)
      {      
        // On any failure, including a bad reply, the progress dialog is closed and a no-connection
        // message is shown. Whatever the flags mark as still open is then closed.
        slProgressBarDlg.dispose();

        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        try
        {
          if(outputStreamL != null && isOutputStreamClosedL == false)
          {
            outputStreamL.close();
          }

          if(inputStreamL != null && isInputStreamClosedL == false)
          {
            inputStreamL.close();
          }

          if(connectionL != null && isConnectionClosedL == false)
          {
            connectionL.disconnect();
          }
          topFrame.getSearchThread();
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
      return htpSearchStatusDlg;
    }
  }

  /*******************************************************************************
  * Parses the downloaded HTP search result files and stores the results;        *
  * returns the number of files parsed successfully                              *
  *******************************************************************************/
  public int saveHTPResults(List theProfileNoList, String theOutputFolderPath)
  {
    // Counts parsed files. This includes the lipid info files and any result file whose parse
    // reported an error, but not an MS file whose results failed to store. For example, both lipid
    // files, 3 MSMS files and 2 MS files with one failed store give 2 + 3 + 1 = 6.
    int noOfFilesParsedSuccessfullyL = 0;
    // MS parent profiles of stored LCMS MSMS results. After the loop, the best-scoring child
    // result of each is selected.
    Set<Integer> cidParentMsScanSetL = new HashSet<Integer>();

    try
    {
      MSProfileModule msProfileModuleL = (MSProfileModule) topFrame.getProfileManager().getProfileModule();
      FragmentModule fragmentModuleL =  topFrame.getFragmentManager().getFragmentModule();

      // Both outcome lists are replaced at the start of every call, and the log worker reads them
      // afterwards.
      noResultsFoundProfileNosList = new ArrayList();
      exceptionFoundProfileNosList = new ArrayList();

      File lipidInfoFileL = new File(theOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("HTP_LIPIDINFO_FILE_NAME"));
      File msmsLipidInfoFileL = new File(theOutputFolderPath + FILE_SEPARATOR + FileBundle.getValue("HTP_MSMS_SEARCH_LIPIDINFO_FILE_NAME"));
      MSDataSearchResultXMLParser msDataSearchResultXmlParserL = null;
      MSMSDataSearchResultXMLParser msmsDataSearchResultXmlParserL = null;

      // Lipid info is stored before any result, so that results can refer to these lipids. Lipids
      // listed for deletion lose their lipid, bond, charge and molecule rows, then the parsed
      // lipids are added and the file is deleted.
      if(lipidInfoFileL.exists())
      {
        // The parser is given each local lipid's server DB version and returns the lipids to
        // delete with getToBeDeletedLipidNoList.
        HtpLipidInfoParserHandler  htpLipidInfoParserHandlerL = new HtpLipidInfoParserHandler(lipidModule.getAllLipidNoServerDBVersionMap());
        htpLipidInfoParserHandlerL.parseLipidInfo(lipidInfoFileL.getPath());
        List toBeDelLipidNoListL = htpLipidInfoParserHandlerL.getToBeDeletedLipidNoList();

        if(toBeDelLipidNoListL.size() > 0)
        {
          lipidModule.deleteLipidInformation(toBeDelLipidNoListL);
          lipidModule.deleteBondsInformation(toBeDelLipidNoListL);
          lipidModule.deleteChargeInformation(toBeDelLipidNoListL);
          lipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);
        }
        lipidModule.addLipidInformation(htpLipidInfoParserHandlerL.getLipidInfoList());

        htpLipidInfoParserHandlerL = null;
        toBeDelLipidNoListL = null;
        lipidInfoFileL.delete();
        noOfFilesParsedSuccessfullyL++;
      }

      Map<Integer, LipidInfo> lipidNoLipidInfoMapL = new HashMap<Integer, LipidInfo>();
      
      // Same steps for the MSMS lipid file, which also removes fragment and SP fragment rows. Its
      // lipid-number-to-LipidInfo map is kept for storing MSMS results, and stays empty when the
      // file is absent.
      if(msmsLipidInfoFileL.exists())
      {
        HtpLipidInfoParserHandler  htpLipidInfoParserHandlerL = new HtpLipidInfoParserHandler(lipidModule.getAllLipidNoServerDBVersionMap());
        htpLipidInfoParserHandlerL.parseLipidInfo(msmsLipidInfoFileL.getPath());
        List toBeDelLipidNoListL = htpLipidInfoParserHandlerL.getToBeDeletedLipidNoList();

        if(toBeDelLipidNoListL.size() > 0)
        {
          lipidModule.deleteLipidInformation(toBeDelLipidNoListL);
          lipidModule.deleteBondsInformation(toBeDelLipidNoListL);
          lipidModule.deleteChargeInformation(toBeDelLipidNoListL);
          lipidModule.deleteMoleculesInformation(toBeDelLipidNoListL);
          fragmentModuleL.deleteFragmentsInformation(toBeDelLipidNoListL);
          fragmentModuleL.deleteSPFragmentsInformation(toBeDelLipidNoListL);
        }

        lipidNoLipidInfoMapL = htpLipidInfoParserHandlerL.getLipidNoLipidInfoMap();

        lipidModule.addLipidInformation(htpLipidInfoParserHandlerL.getLipidInfoList());

        htpLipidInfoParserHandlerL = null;
        toBeDelLipidNoListL = null;

        msmsLipidInfoFileL.delete();
        noOfFilesParsedSuccessfullyL++;
      }

      int profileNoL = 0;
      int msLevelL = -1;
      int totalProfilesCountL = 0;
      MsSearchParameters msDataSearchParametersL = null;
      MsmsSearchParameters msmsDataSearchParametersL = null;
      // These flags are declared outside the loop and set only to true inside it, so once a
      // profile sets one, it stays set for later profiles in this call. The LCMS branch is the
      // only place that sets isAgilentIonBasedSearchL both ways.
      boolean isErrorTolInDalton = false;
      boolean isErrorTolInPpmL = false;
      boolean isAgilentHtpSearchL = false;
      boolean isAgilentIonBasedSearchL = false;
      boolean isZeroThresholdValueL = false; 
      boolean isLcmsHtpSearchL = false; 

      Database databaseL = PAppDataBase.getDatabase();
      PreparedStatement addMsDataSearchResultsPstmtL = databaseL.getPreparedStatement(lipidModule.getQueryFromSectionName("MSDATASEARCHRESULTS","ADD_PROPS_QRY"));
      PreparedStatement addMsmsDataSearchResultsPreparedStmt = databaseL.getPreparedStatement(lipidModule.getQueryFromSectionName("MSMSDATASEARCHRESULTS", "ADD_PROPS_QRY"));
      String getHtpProfileDetailsQueryL = lipidModule.getQueryFromSectionName("HTPINFO", "GET_HTP_PROFILEDETAILS_QRY");

      String fileTypeL = "";
      File outputFileL = null;
      ProfileDetailsData profileDetailObjL = null;
      ProfileDetailsData profileDetailsL = null;
      Map lipidNoHtpLipidInfoMapL = null;
      List noiseMzIndexListL = null;
      List noOfHitsListL = null;
      List htpMatchedMzIntensityListL = null;
      List toBeDelLipidNoListL = null;

      // The file type of the first listed profile sets the mode for the whole batch: the CEF
      // file-chooser type, or an LCMS peak list or DIA type.
      if((theProfileNoList != null) && (theProfileNoList.size() > 0))
      {
        totalProfilesCountL = theProfileNoList.size();
        fileTypeL = msProfileModuleL.getFileType(Integer.parseInt(theProfileNoList.get(0).toString()));

        if(fileTypeL.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
        {
          isAgilentHtpSearchL = true;
        }
        else if(fileTypeL.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(fileTypeL))
        {
          isLcmsHtpSearchL = true;
        }
      }

      HtpProfileDetailsData htpProfileDetailsL = null;
      String xmlExtentionL = MenuBundle.getValue("XML_EXTENTION");
      int msLevelOneL = 1;
      int msLevelZeroL = 0;
      // Search parameter types: MSMS parameters are tried under 13, then 8, and MS parameters
      // under 12, then 4. Parameters are stored under 4 and 8.
      int msDataSearchParamTypeL = 4;
      int htpMsmsDataSearchParamTypeL = 13;
      int msmsDataSearchParamTypeL = 8;

      // SERVERDBVERSION from the active sequence frame is bound into every search-type update
      // below.
      SeqInternalFrame frame = ((SeqInternalFrame) TopFrame.ACTIVE_FRAME);
      float serverDbVersionL = frame.SERVERDBVERSION;
      String updateSearchTypeDbVersionQueryL = lipidModule.getQueryFromSectionName("MSPROFILEINFO", "UPDATE_SEARCH_TYPE_DB_VERSION_QRY");

      // Three statements from one query differ only in parameter 1: 1 for MS results, 2 for MSMS
      // results and -2 for a failed search, as the loop's comments say. Parameter 2 is the server
      // DB version.
      PreparedStatement updateMsSearchTypeDbVersionPrepedStmtL = databaseL.getPreparedStatement(updateSearchTypeDbVersionQueryL);
      updateMsSearchTypeDbVersionPrepedStmtL.setInt(1, 1);
      updateMsSearchTypeDbVersionPrepedStmtL.setFloat(2, serverDbVersionL);

      PreparedStatement updateMsmsSearchTypeDbVersionPStmtL = databaseL.getPreparedStatement(updateSearchTypeDbVersionQueryL);
      updateMsmsSearchTypeDbVersionPStmtL.setInt(1, 2);
      updateMsmsSearchTypeDbVersionPStmtL.setFloat(2, serverDbVersionL);

      PreparedStatement updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL = databaseL.getPreparedStatement(updateSearchTypeDbVersionQueryL);
      updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL.setInt(1, -2);
      updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL.setFloat(2, serverDbVersionL);

      String updateSearchParamQueryL = lipidModule.getQueryFromSectionName("SEARCHPARAMS", "UPDATE_PROPS_QRY");
      // The type parameter of the SEARCHPARAMS update and add statements is fixed here. For MS,
      // the parameter object itself is bound per profile inside the loop.
      PreparedStatement updateMsDataSearchParamPrepedStmtL = databaseL.getPreparedStatement(updateSearchParamQueryL);//For MS Search
      updateMsDataSearchParamPrepedStmtL.setInt(3, msDataSearchParamTypeL);

      PreparedStatement updateMsMsDataSearchParamPrepedStmtL = databaseL.getPreparedStatement(updateSearchParamQueryL);
      updateMsMsDataSearchParamPrepedStmtL.setInt(3, msmsDataSearchParamTypeL);

      String queryL = lipidModule.getQueryFromSectionName("SEARCHPARAMS", "ADD_PROPS_QRY");
      PreparedStatement addMsSearchParamPrepedStmtL = databaseL.getPreparedStatement(queryL);//For MS Search
      addMsSearchParamPrepedStmtL.setInt(2, msDataSearchParamTypeL);

      PreparedStatement addMsMsSearchParamPrepedStmtL = databaseL.getPreparedStatement(queryL);
      addMsMsSearchParamPrepedStmtL.setInt(2, msmsDataSearchParamTypeL);

      // Needs htpDownLoadPrgDlg to be set, as fetchHTPSearchResults does. The stop button is
      // enabled for the loop, which checks after each profile and ends once
      // getIsStopOrCloseBtnEnable returns false.
      htpDownLoadPrgDlg.setEnableStopOrCloseButton(true);
      // Peak-list profiles whose search results are rebuilt after the loop; being a set, each is
      // rebuilt once.
      Set peakListProfileNosToBeDeletedSetL = new HashSet();

      int i;
      for(i=0; i<totalProfilesCountL; i++)
      {
        //Show the progress in the dialog title
        htpDownLoadPrgDlg.setTitle("Processing "+(i+1)+" out of " +totalProfilesCountL);

        profileNoL = Integer.parseInt(theProfileNoList.get(i).toString());
        // Each profile's results are expected in <folder>/<profile number><XML extension>. A
        // profile without that file is skipped and lands in neither outcome list.
        outputFileL = new File(theOutputFolderPath + FILE_SEPARATOR + profileNoL + xmlExtentionL);

        if(outputFileL.exists())
        {
          try
          {
            // The MS level comes from profileNoMsLevelMap, and a missing entry throws here, so the
            // catch marks the profile as an exception. Levels 0 and 1 use the MS parser, and any
            // other level uses MSMS.
            msLevelL = ((Integer)profileNoMsLevelMap.get(profileNoL)).intValue();

            if((msLevelL != msLevelOneL) && (msLevelL != msLevelZeroL))
            {
              //Parse MSMS data file
              msmsDataSearchParametersL = lipidModule.getMSMSDataSearchParam(profileNoL, htpMsmsDataSearchParamTypeL);

              if(msmsDataSearchParametersL == null)
              {
                msmsDataSearchParametersL = lipidModule.getMSMSDataSearchParam(profileNoL, msmsDataSearchParamTypeL);
              }

              msmsDataSearchResultXmlParserL = new MSMSDataSearchResultXMLParser(lipidModule, msmsDataSearchParametersL);
              msmsDataSearchResultXmlParserL.parseHtpMsmsSearchResults(outputFileL);

              // A parser error means no results. The file is deleted and the profile recorded, and
              // its type becomes -2 unless it already holds MSMS results (type 2).
              if(msmsDataSearchResultXmlParserL.getErrorMsg().length() > 0)
              {
                noResultsFoundProfileNosList.add(profileNoL);

                if(outputFileL != null)
                {
                  outputFileL.delete();
                }
                //Update searchtype = -2 for failed MSMS search
                if(((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileSearchType(profileNoL) != 2) // Not is MSMS search results performed
                { 
                  msProfileModuleL.updateSearchTypeDBVersion(profileNoL,updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL);
                }
              }
              else
              {
                int nodeTypeL = 0;

                if(isLcmsHtpSearchL)
                {
                  nodeTypeL = 2;
                }
                else
                {
                  nodeTypeL = 1;
                }

                //Update search param for MSMS search performed
                lipidModule.addHTPMSMSDataSearchParam(updateMsMsDataSearchParamPrepedStmtL,addMsMsSearchParamPrepedStmtL,profileNoL,msmsDataSearchParametersL);

                //Update searchtype = 2 for MSMS search performed
                msProfileModuleL.updateSearchTypeDBVersion(profileNoL,updateMsmsSearchTypeDbVersionPStmtL);

                lipidModule.addMsmsDataHtpSearchResults(msmsDataSearchResultXmlParserL.getMSMSDataSearchResultsList(),profileNoL,lipidNoLipidInfoMapL,addMsmsDataSearchResultsPreparedStmt,nodeTypeL);

                if(isLcmsHtpSearchL)
                {
                  // For LCMS, the MS parent is kept for best-score selection and the parent's
                  // parent for the rebuild. For example, MSMS 30 under MS 20 under peak list 10
                  // adds 20 and 10.
                  int msParentProfileNoL  = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentProfileNo(profileNoL);;
                  int peakListProfileNoL  = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentProfileNo(msParentProfileNoL);

                  cidParentMsScanSetL.add(msParentProfileNoL);
                  peakListProfileNosToBeDeletedSetL.add(peakListProfileNoL);
                }

                htpMatchedMzIntensityListL = msmsDataSearchResultXmlParserL.getHTPMatchedMZIntensityList();
                if(htpMatchedMzIntensityListL.size() > 0)
                {
                  htpModule.addMSMSHTPMatchedMZIntensityData(profileNoL, htpMatchedMzIntensityListL);
                }

                msmsDataSearchParametersL = null;
                htpMatchedMzIntensityListL = null;
                toBeDelLipidNoListL = null;

                if(outputFileL != null)
                {
                  outputFileL.delete();
                }
              }
              // The parser is cleared and the file counted whether or not the parse reported an
              // error.
              msmsDataSearchResultXmlParserL.setDatatoNull();
              msmsDataSearchResultXmlParserL = null;
              noOfFilesParsedSuccessfullyL++;
            }
            else
            {
              //Parse MS data file

              msDataSearchParametersL = lipidModule.getMSDataSearchParam(profileNoL, 12);

              if(msDataSearchParametersL == null)
              {
                msDataSearchParametersL = lipidModule.getMSDataSearchParam(profileNoL, msDataSearchParamTypeL);
              }

              // The unit flags are passed on to the MS result store along with the results.
              if(msDataSearchParametersL.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
              {
                isErrorTolInDalton = true;
              }

              if(msDataSearchParametersL.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
              {
                isErrorTolInPpmL = true;
              }

              if(msDataSearchParametersL.getThresholdValue() == 0)
              {
                isZeroThresholdValueL = true;
              }

              // In CEF mode, a search that is not CEF-specified-ion based sets the ion-based flag.
              // In LCMS mode the flag is set per profile from the parent's peak list type, and it
              // is true only for the literal "PeakListType".
              if(isAgilentHtpSearchL && msDataSearchParametersL.getIsCefSpecifiedIonBasedSearch() == false)
              {
                isAgilentIonBasedSearchL = true;
              }

              // The MS parameters are bound now, so that addHTPMSDataSearchParam can store them if
              // this profile's results are saved.
              updateMsDataSearchParamPrepedStmtL.setObject(1, msDataSearchParametersL);
              addMsSearchParamPrepedStmtL.setObject(3, msDataSearchParametersL);

              if(isLcmsHtpSearchL)
              {
                int parentProfileNumberL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentProfileNo(profileNoL);

                String peaklistTypeL = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(topFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentName(parentProfileNumberL)));

                if(peaklistTypeL.equals("PeakListType"))
                {
                  isAgilentIonBasedSearchL = true;
                }
                else
                {
                  isAgilentIonBasedSearchL = false;
                }
              }

              noiseMzIndexListL = null;

              // A zero threshold without an ion-based search takes intensity, RT and DT data from
              // the stored profile details, with no noise indices. Every other case uses the HTP
              // profile details, which also supply the noise m/z indices. LCMS parsers also get
              // isotope labels and base file names.
              if(isZeroThresholdValueL)
              {
                if(isAgilentIonBasedSearchL)
                {
                  htpProfileDetailsL = htpModule.getHTPProfileDetails(profileNoL, getHtpProfileDetailsQueryL);

                  if(isLcmsHtpSearchL)
                  {
                    msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(htpProfileDetailsL.getIntensityList(), htpProfileDetailsL.getRetentionTimeList(),htpProfileDetailsL.getDriftTimeList(), profileNoL, lipidModule, htpProfileDetailsL.getIsotopeLabelList(), htpProfileDetailsL.getBaseFileNameList());
                  }
                  else
                  {
                    msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(htpProfileDetailsL.getIntensityList(), htpProfileDetailsL.getRetentionTimeList(),htpProfileDetailsL.getDriftTimeList(), profileNoL, lipidModule);
                  }
                  noiseMzIndexListL = htpProfileDetailsL.getNoiseMByZIndexList();
                  htpProfileDetailsL = null;
                }
                else
                {
                  profileDetailsL = msProfileModuleL.getProfileDetailsObject(profileNoL);

                  if(isLcmsHtpSearchL)
                  {
                    msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(profileDetailsL.getIntensityList(),profileDetailsL.getRetentionTimeList(),profileDetailsL.getDriftTimeList(), profileNoL, lipidModule, profileDetailsL.getIsotopeLabelList(), profileDetailsL.getBaseFileNameList());
                  }
                  else
                  {
                    msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(profileDetailsL.getIntensityList(),profileDetailsL.getRetentionTimeList(),profileDetailsL.getDriftTimeList(), profileNoL, lipidModule);
                  }

                  profileDetailsL = null;
                  noiseMzIndexListL = new ArrayList();
                }
              }
              else
              {
                htpProfileDetailsL = htpModule.getHTPProfileDetails(profileNoL, getHtpProfileDetailsQueryL);

                if(isLcmsHtpSearchL)
                {
                  msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(htpProfileDetailsL.getIntensityList(), htpProfileDetailsL.getRetentionTimeList(),htpProfileDetailsL.getDriftTimeList(), profileNoL, lipidModule, htpProfileDetailsL.getIsotopeLabelList(), htpProfileDetailsL.getBaseFileNameList());
                }
                else
                {
                  msDataSearchResultXmlParserL = new MSDataSearchResultXMLParser(htpProfileDetailsL.getIntensityList(), htpProfileDetailsL.getRetentionTimeList(),htpProfileDetailsL.getDriftTimeList(), profileNoL, lipidModule);
                }

                noiseMzIndexListL = htpProfileDetailsL.getNoiseMByZIndexList();
                htpProfileDetailsL = null;
              }

              msDataSearchResultXmlParserL.parseHTPMSSearchResults(outputFileL);

              // A parse error means no results. The file is deleted and still counted, and the
              // type becomes -2 unless MS results (type 1) already exist.
              if(msDataSearchResultXmlParserL.getErrorMsg().length() > 0)
              {
                noResultsFoundProfileNosList.add(profileNoL);

                if(outputFileL != null)
                {
                  outputFileL.delete();
                }
                noOfFilesParsedSuccessfullyL++;

                //Update searchtype = -2 for failed MS search
                if(((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileSearchType(profileNoL) != 1) // Not is MS search results performed
                {
                  msProfileModuleL.updateSearchTypeDBVersion(profileNoL,updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL);
                }
              }
              else
              {
                int parentProfileNoL = -1;
                noOfHitsListL = msDataSearchResultXmlParserL.getNoOfHitsList();

                // A zero hit count is inserted at each noise index, shifting the later entries:
                // hits [3, 5] with noise index 1 become [3, 0, 5]. With ascending indices, each
                // zero lands at its final position.
                for(int j=0; j<noiseMzIndexListL.size(); j++)
                {
                  noOfHitsListL.add(new Integer(noiseMzIndexListL.get(j).toString()).intValue(),0);
                }
                profileDetailObjL = msProfileModuleL.getProfileDetailsObject(profileNoL);

                profileDetailObjL.setNumberOfHitsList(noOfHitsListL);
                // The completed hit list is saved into the profile details before the results are
                // stored.
                msProfileModuleL.updateProfileDetailsObject(profileNoL, profileDetailObjL);

                // HTP lipid info is looked up only for the lipids that this file mentions.
                lipidNoHtpLipidInfoMapL = htpModule.getLipidNoHTPInfoMap(msDataSearchResultXmlParserL.getUniqueLipidNoList());

                boolean isAddSuccessfulL;
                if(isLcmsHtpSearchL)
                {
                  // LCMS results are stored together with the profile details and noise indices.
                  // The parent peak list is flagged true with updateNewMSSearchColumn, queued for
                  // rebuild, and set back to false below.
                  isAddSuccessfulL =  lipidModule.addLCMSMSDataHTPSearchResults(msDataSearchResultXmlParserL.getMSDataSearchResultsList(),profileNoL,lipidNoHtpLipidInfoMapL, isErrorTolInDalton, isErrorTolInPpmL, addMsDataSearchResultsPstmtL, profileDetailObjL, noiseMzIndexListL);

                  parentProfileNoL  = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getParentProfileNo(profileNoL);
                  topFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(parentProfileNoL, true);
                  peakListProfileNosToBeDeletedSetL.add(parentProfileNoL);
                }
                else
                {
                  isAddSuccessfulL =  lipidModule.addMSDataHTPSearchResults(msDataSearchResultXmlParserL.getMSDataSearchResultsList(),profileNoL,lipidNoHtpLipidInfoMapL, isErrorTolInDalton, isErrorTolInPpmL, addMsDataSearchResultsPstmtL);
                }

                profileDetailObjL = null;

                // Only a successful store records the parameters and type 1. A failed store marks
                // the profile as an exception and deletes its type-4 parameters.
                if(isAddSuccessfulL == true)
                {
                  noOfFilesParsedSuccessfullyL++;

                  //Update search param for MS search performed

                  lipidModule.addHTPMSDataSearchParam(updateMsDataSearchParamPrepedStmtL,addMsSearchParamPrepedStmtL,profileNoL);

                  //Update searchtype = 1 for MS search performed
                  msProfileModuleL.updateSearchTypeDBVersion(profileNoL,updateMsSearchTypeDbVersionPrepedStmtL);
                }
                else
                {
                  exceptionFoundProfileNosList.add(profileNoL);
                  lipidModule.deleteSearchParam(profileNoL, msDataSearchParamTypeL);
                }

                if(isLcmsHtpSearchL)
                {
                  if(parentProfileNoL > 0)
                  {
                    topFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(parentProfileNoL, false);
                  }
                }
                msDataSearchResultXmlParserL = null;
                noOfHitsListL = null;
                lipidNoHtpLipidInfoMapL = null;
                if(outputFileL != null)
                {
                  outputFileL.delete();
                }
              }
            }
          }
          catch(Exception exe)
          {
            // Any exception for a profile, including a missing level entry, records it as an
            // exception and deletes its file; the loop then moves on.
            exceptionFoundProfileNosList.add(profileNoL);

            if(outputFileL != null)
            {
              outputFileL.delete();
            }
            exe.printStackTrace();
          }
        }
        //End of outer if Block
        if(htpDownLoadPrgDlg.getIsStopOrCloseBtnEnable() == false)
        {
          // Stopping leaves i at the current index, and the profiles after it are marked as
          // exceptions further down.
          break;
        }
      } //End of for loop

      // The stop button is disabled again for the steps after the loop.
      htpDownLoadPrgDlg.setEnableStopOrCloseButton(false);
      htpDownLoadPrgDlg.setTitle(MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));
      if(isLcmsHtpSearchL)
      {
        htpDownLoadPrgDlg.setMessage(MSGBundle.getValue("PROCESSING_DATA"));
      }
      else
      {
        htpDownLoadPrgDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
      }

      //Fetch highest score child profiles and set it as selected profile
      int childProfileNoL = -1;
      int lipidNoL = 0;
      boolean isDefaultValue = false;
      boolean isSelected = true;
      Map<Integer, List<Integer>> cidProfileNoandChildProfileNumbersMapL;

      if(isLcmsHtpSearchL)
      {
        // Maps each collected MS parent to the numbers of its child MSMS profiles.
        cidProfileNoandChildProfileNumbersMapL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getCidProfileNoAndChildProfileNumbersMap(cidParentMsScanSetL);

        if(!(cidProfileNoandChildProfileNumbersMapL.isEmpty()))
        {
                      ResultSet resultSetL ;
                      Map<Double, Map<Integer, Integer>> mapL = null;
          Map<Integer, Integer> newMapL = null;
          List cidMsmsProfileNoListL;
          double maxScoreL;

                      for (Map.Entry<Integer, List<Integer>> entry : cidProfileNoandChildProfileNumbersMapL.entrySet())
                      {
            // For each parent, each child's best row is recorded as score SUM_RI mapped to {child,
            // LIPIDNO}, and that child's results are reset with isDefault false and isSelected
            // true. Children with equal scores overwrite each other, so the later child wins.
            mapL = new HashMap<Double, Map<Integer, Integer>>();
            cidMsmsProfileNoListL  = (List)entry.getValue();
          
            try
            {
              for(int k = 0; k< cidMsmsProfileNoListL.size();k++)
                                          {
                childProfileNoL = (Integer)cidMsmsProfileNoListL.get(k);
                resultSetL = topFrame.getLipidManager().getLipidModule().getHighestScoreMSMSResultsRow(childProfileNoL);
                if(resultSetL != null)
                {
                  if(resultSetL.next())
                  {
                                              newMapL = new HashMap<Integer, Integer>();
                    newMapL.put(childProfileNoL, resultSetL.getInt("LIPIDNO"));
                    mapL.put(resultSetL.getDouble("SUM_RI"), newMapL);

                    lipidModule.updateAllToDefaultMSMSSearchResult(childProfileNoL, isDefaultValue, isSelected);
                  }
                  resultSetL.close();
                  resultSetL = null;
                }
                             }
              // The child and lipid under the highest score are then marked as selected. For
              // example, scores 0.8 for child 31 and 0.9 for child 32 select child 32's lipid.
              maxScoreL = Collections.max(mapL.keySet());
              Map<Integer, Integer> checkMapL = mapL.get(maxScoreL);

              for(Integer keyProfileNoL : checkMapL.keySet())
              {
                childProfileNoL = keyProfileNoL;
                lipidNoL = checkMapL.get(childProfileNoL);
              }
               
              topFrame.getLipidManager().getLipidModule().updateSelectedMSMSSearchResult(childProfileNoL, 1, lipidNoL, isSelected);
            }
            catch(SQLException exception)
            {
              // An SQL failure skips only the current parent.
              exception.printStackTrace();
            }
                      }
          cidProfileNoandChildProfileNumbersMapL.clear();
          cidProfileNoandChildProfileNumbersMapL = null;
        }
      }

      // Each queued peak list is rebuilt. Its searched children are collected, and hit counts are
      // refreshed when CID-searched MS profiles exist. The old results are then deleted and a
      // fresh data vector added, so the stored rows are replaced rather than appended.
      if(peakListProfileNosToBeDeletedSetL.size() > 0)
      {
        Iterator iteratorL = peakListProfileNosToBeDeletedSetL.iterator();
        int parentProfileNoL;
        String profileNameL;
        List searchedProfileNoListL =  null;
        Map<Integer, ProfileParameters> profileNoDefaultParamMapL = null;
        Map parentMsProfileNoChildMsmsProfileNoListMapL = null;
        Set cidMsSearchedProfileNoSetL = null;
        Vector dataVectorL;

        while(iteratorL.hasNext())
        {
          parentProfileNoL = (Integer) iteratorL.next();

          searchedProfileNoListL =  new ArrayList();
          profileNoDefaultParamMapL =  new HashMap<Integer, ProfileParameters>();
          cidMsSearchedProfileNoSetL =  new HashSet();

          profileNameL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileName(parentProfileNoL);

          parentMsProfileNoChildMsmsProfileNoListMapL =  ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, fileTypeL, searchedProfileNoListL, profileNoDefaultParamMapL, cidMsSearchedProfileNoSetL);

          if(!(cidMsSearchedProfileNoSetL.isEmpty()))
          {
            topFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(parentProfileNoL, cidMsSearchedProfileNoSetL, profileNoDefaultParamMapL);
          }
          topFrame.getLCMSDataAnalysisManager().getLCMSModule().updateNewMSSearchColumn(parentProfileNoL, false);
          topFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(parentProfileNoL);

          dataVectorL = topFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(parentProfileNoL, fileTypeL, parentMsProfileNoChildMsmsProfileNoListMapL, profileNoDefaultParamMapL, searchedProfileNoListL);
          if(dataVectorL.size() > 0)
          {
            topFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(parentProfileNoL,dataVectorL);
          }
          searchedProfileNoListL.clear();
          cidMsSearchedProfileNoSetL.clear();
          parentMsProfileNoChildMsmsProfileNoListMapL.clear();
        }
      }

      // After a full loop, i equals the count and nothing is added. After a stop at index k,
      // profiles from k+1 on become exceptions, e.g. stopping at 3 of 10 adds the last 6. A stop
      // at the last index adds none.
      if(i<(totalProfilesCountL-1))
      {
        exceptionFoundProfileNosList.addAll(theProfileNoList.subList(i+1, theProfileNoList.size()));
      }

      if(addMsDataSearchResultsPstmtL != null)
      {
        addMsDataSearchResultsPstmtL.close();
      }

      if(updateMsmsSearchTypeDbVersionPStmtL != null)
      {
        updateMsmsSearchTypeDbVersionPStmtL.close();
      }

      if(updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL != null)
      {
        updateFailedMsAndMsmsSearchTypeDbVersionPrepedStmtL.close();
      }

      if(updateMsSearchTypeDbVersionPrepedStmtL != null)
      {
        updateMsSearchTypeDbVersionPrepedStmtL.close();
      }

      if(updateMsDataSearchParamPrepedStmtL != null)
      {
        updateMsDataSearchParamPrepedStmtL.close();
      }

      if(updateMsMsDataSearchParamPrepedStmtL != null)
      {
        updateMsMsDataSearchParamPrepedStmtL.close();
      }

      if(addMsSearchParamPrepedStmtL != null)
      {
        addMsSearchParamPrepedStmtL.close();
      }

      if(addMsMsSearchParamPrepedStmtL != null)
      {
        addMsMsSearchParamPrepedStmtL.close();
      }

      if(addMsmsDataSearchResultsPreparedStmt != null)
      {
        addMsmsDataSearchResultsPreparedStmt.close();
      }

      msDataSearchParametersL  = null;

      // File.delete removes a directory only when it is empty, so the folder is removed only if
      // every file in it was deleted above.
      File randomFolderL = new File(theOutputFolderPath);
      if(randomFolderL.exists())
      {
                      randomFolderL.delete();
      }

      // Profiles with stored results: all listed profiles minus no-results and exceptions, sorted.
      // Profiles whose file was missing stay in this list.
      List resultFoundProfileNoListL = new ArrayList(theProfileNoList);
      resultFoundProfileNoListL.removeAll(noResultsFoundProfileNosList);
      resultFoundProfileNoListL.removeAll(exceptionFoundProfileNosList);
      Collections.sort(resultFoundProfileNoListL);

      if(resultFoundProfileNoListL.size() > 0)
      {
        // If the selected node shows one of these results, it is reloaded into the sequence
        // window. That covers a matching profile node, any node under the MS data search node, a
        // top-level LCMS node whose peak list was rebuilt, and a child LCMS node with results.
        ProjectTreePanel projectTreePanelL = topFrame.getProjectGUIPanel().getProjectTreePanel();
        DefaultMutableTreeNode selectedNodeL = projectTreePanelL.getSelectedNode();

        if(selectedNodeL instanceof ProfileTreeNode && resultFoundProfileNoListL.contains(new Integer(((ProfileTreeNode)selectedNodeL).getProfileNumber())))
        {
          topFrame.getProjectGUIPanel().addToSequenceWin((ProfileTreeNode)selectedNodeL);
        }
        else if(selectedNodeL instanceof DefaultMutableTreeNode &&  MenuBundle.getValue("MSDATASEARCH_NODE").equals(selectedNodeL.getParent().toString()))
        {
          topFrame.getProjectGUIPanel().addToSequenceWin(selectedNodeL);
        }
        else if(selectedNodeL instanceof LCMSDataAnalysisTreeNode)
        {
          if(((LCMSDataAnalysisTreeNode)selectedNodeL).getParentProfileNo() == 0 && peakListProfileNosToBeDeletedSetL.contains(new Integer(((LCMSDataAnalysisTreeNode)selectedNodeL).getProfileNumber())))
          {
            topFrame.getProjectGUIPanel().addToSequenceWin((LCMSDataAnalysisTreeNode)selectedNodeL);
          }
          else if(((LCMSDataAnalysisTreeNode)selectedNodeL).getParentProfileNo() != 0 && resultFoundProfileNoListL.contains(new Integer(((LCMSDataAnalysisTreeNode)selectedNodeL).getProfileNumber())))
          {
            topFrame.getProjectGUIPanel().addToSequenceWin((LCMSDataAnalysisTreeNode)selectedNodeL);
          }
        }
      }
      resultFoundProfileNoListL = null;
    }
    catch (Exception exception)
    {
      // Any failure outside the per-profile catch ends processing here, and the count reached so
      // far is returned.
      exception.printStackTrace();
    }
    return noOfFilesParsedSuccessfullyL;
  }

  public void updateEditedProfileInfo(List theEditedProfileNoList, List theRejectedProfileNoForIntensityList, List theRejectedProfileNoForMzList, Map theCheckedProfileNoDatavectorMap, boolean theIsAgilentHtpSearch)
  {
    // This aliases the caller's list, so the removals below change the caller's list too.
    List editedProfileNoListL = theEditedProfileNoList;
    Map checkedProfileDataVectorMapL = theCheckedProfileNoDatavectorMap;

    if(editedProfileNoListL.size() > 0)
    {
      if(theRejectedProfileNoForIntensityList.size() > 0)
      {
        editedProfileNoListL.removeAll(theRejectedProfileNoForIntensityList);
      }

      if(theRejectedProfileNoForMzList.size() > 0)
      {
        editedProfileNoListL.removeAll(theRejectedProfileNoForMzList);
      }

      // Only map entries whose profile is still in the edited list are written; rejected profiles
      // were removed above.
      Set profileNoSetL = checkedProfileDataVectorMapL.keySet();
      Iterator profileNoSetIteratorL = profileNoSetL.iterator();
      int profileNumberL;

      ProfileParameters defaultParameterL = null;
      Vector profileDataVectorL = null;

      // Precursor m/z is read from column 4, and charge from column 7 when the boolean argument is
      // true, else column 8. For example, "512.4" at 4 and "2" at 8 set precursor 512.4 and charge
      // 2. A non-integer charge text throws NumberFormatException.
      int htpLipidSearchPrecursorMzColumnIndexL = 4;
      int htpLipidSearchChargeStateColumnIndexL;
      if(theIsAgilentHtpSearch)
      {
        htpLipidSearchChargeStateColumnIndexL = 7;
      }
      else
      {
        htpLipidSearchChargeStateColumnIndexL = 8;
      }

      MSProfileModule msProfileModuleL = (MSProfileModule)topFrame.getProfileManager().getProfileModule();

      while(profileNoSetIteratorL.hasNext())
      {
        profileNumberL = ((Integer)profileNoSetIteratorL.next()).intValue();

        // contains autoboxes the int, so the comparison is by Integer value.
        if(editedProfileNoListL.contains(profileNumberL))
        {
          defaultParameterL = msProfileModuleL.getDefaultParameters(profileNumberL);
          profileDataVectorL = (Vector)checkedProfileDataVectorMapL.get(profileNumberL);
          defaultParameterL.setPrecursorMbyZ((String)profileDataVectorL.get(htpLipidSearchPrecursorMzColumnIndexL));
          defaultParameterL.setChargeState(Integer.parseInt((String)profileDataVectorL.get(htpLipidSearchChargeStateColumnIndexL)));
          // The edited default parameters are written back per profile.
          msProfileModuleL.updateDefaultParamObj(profileNumberL,defaultParameterL);
        }
      }
      defaultParameterL = null;
      profileDataVectorL = null;
    }
  }

  /**
   * Empty bodies for the inherited generic operations; HTP work goes through the public methods
   * above instead.
   */
  public void search(){ }
  public void clearResults(){ }
  public void load(){ }
  public void export(){ }
  public void delete(){ }
  public void deleteAll(){ }

  /*******************************
  * Returns the server URL       *
  *******************************/
  public String parseServerConfigFile()
  {
    // Returns the server URL from the frame's server info. On any exception it resets the frame
    // and tab cursors and returns null, which the callers concatenate into URLs.
    try
    {
      return (topFrame.getServerInfoObj().getSimLipidServerURL());
    }
    catch(Exception se)
    {
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      ( (SeqInternalFrame) TopFrame.ACTIVE_FRAME).getTabbedPane()
      .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      se.printStackTrace();
      return null;
    }
  }

  public List getTemplateNamesList(File theFile)
  {
    int lastIndexL;

    // Lists the template names in a folder. Each entry containing the DAT extension text is cut at
    // its last occurrence, so with extension E, "lipidsE" gives "lipids". Entries without it are
    // skipped, and a non-directory gives an empty list.
    List templateNamesListL = new ArrayList();

    if (theFile.isDirectory())
    {
      String[] fileNameArrayL = theFile.list();

      for (int i = 0; i < fileNameArrayL.length; i++)
      {
        lastIndexL =
        (fileNameArrayL[i].lastIndexOf(MenuBundle.getValue("DAT_EXTENTION")));
        if (lastIndexL > -1)
          templateNamesListL.add(fileNameArrayL[i].substring(0, lastIndexL));
      }
      return templateNamesListL;
    }
    else return templateNamesListL;
  }

  public HTPModule getHTPModule()
  {
    return htpModule;
  }

  /**
   * Worker that gathers profile data and saved parameters and builds HTPLipidSearchDlg behind the
   * progress dialog. performSearch afterwards reads the dialog, the parameters and their file path
   * from it.
   */
  private class ShowHTPLipidSearchDlgPrgBarClass implements Runnable
  {
    private HTPLipidSearchDlg htpLipidSearchDlg = null;
    private SLProgressBarDlg slProgressBarDlg;
    private int maxProfilesCount;
    private int htpSearchType;
    private HTPSearchParameters htpSearchParam;
    /**
     * Path the parameters were read from; performSearch writes confirmed settings back to the same
     * path.
     */
    private String searchParamFilePath;
    private Map serialNoParentProfileInfoObjectMap;
    private HTPSelectProfilesSpecifyRangeParams htpSelectProfilesSpecifyRangeParams;

    public ShowHTPLipidSearchDlgPrgBarClass(SLProgressBarDlg theSlProgressBarDlg, int theMaxProfilesCount, Map theSerialNoParentProfileInfoObjectMap, HTPSelectProfilesSpecifyRangeParams theHTPSelectProfilesSpecifyRangeParams, int theHTPSearchType)
    {
      slProgressBarDlg = theSlProgressBarDlg;
      slProgressBarDlg.setModal(true);
      maxProfilesCount = theMaxProfilesCount;
      serialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
      htpSelectProfilesSpecifyRangeParams = theHTPSelectProfilesSpecifyRangeParams;
      htpSearchType = theHTPSearchType;
    }

    public void run()
    {
      // Two-slot list seeded with zeros, handed to the profile data query and then to the dialog.
      List msLevelCounterListL = new ArrayList();
      msLevelCounterListL.add(new Integer(0));
      msLevelCounterListL.add(new Integer(0));

      Vector dataVectorL = null;

      // An activated application uses type-specific queries; otherwise a fixed query with the
      // arguments 9 and 144 is used.
      if(topFrame.getApp().isActivated())
      {
        if(isWatersHtpSearch)
        {
          dataVectorL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getWaterProfileParentInfoForHTP(msLevelCounterListL);
        }
        else
        {
          if(htpSearchType == 4)
          {
            dataVectorL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getOthersProfileParentInfoForHtpForLcms(serialNoParentProfileInfoObjectMap, htpSelectProfilesSpecifyRangeParams, msLevelCounterListL);
          }
          else
          {
            dataVectorL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getOthersProfileParentInfoForHTP(serialNoParentProfileInfoObjectMap, htpSelectProfilesSpecifyRangeParams, msLevelCounterListL, htpSearchType);
          }
        }
      }
      else
      {
        dataVectorL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileParentInfoForHTP(9, 144, msLevelCounterListL);
      }

      // No rows: the progress dialog is completed and an error is shown. htpLipidSearchDlg stays
      // null, so performSearch does not start a search.
      if(dataVectorL.size() == 0)
      {
        progressBarProperties();

        if(isWatersHtpSearch)
        {
          JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_PROFILE_CONTAINS_DATA"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        return;
      }

      LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
      // Lipid parameters are parsed from the data files folder and passed to the dialog.
      lipidParamXmlParserL.executeParser(USER_DIR + FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE"));

      String msSearchFolderPathL = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");
      File msSearchFileL = new File(msSearchFolderPathL);
      List msTemplateNamesListL = getTemplateNamesList(msSearchFileL);

      File msmsSearchFileL = new File(USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER"));
      List msmsTemplateNamesListL = getTemplateNamesList(msmsSearchFileL);

      String helpFileNameL = HelpFileBundle.getValue("HTP_SEARCH_DIALOG_HELP_FILE");

      // Each search kind has its own saved parameter file: type 2, type 4 and type 6 each have
      // one, and all other types share one. Type 4 also picks its help file by the selected MS
      // level, 1 or 2.
      if(isWatersHtpSearch)
      {
        searchParamFilePath = USER_DIR + FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR + FileBundle.getValue("HTP_MSE_SEARCH_PARAM_FILE");
        htpSearchParam = (HTPSearchParameters)readObjectFromFile(searchParamFilePath);
      }
      else if(htpSearchType == 4)
      {
        searchParamFilePath = USER_DIR + FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR + FileBundle.getValue("HTP_LCMS_SEARCH_PARAM_FILE");
        htpSearchParam = (HTPSearchParameters)readObjectFromFile(searchParamFilePath);

        helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");

        if(htpSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded() == 1)
        {
          helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_MS_SEARCH_HELP_FILE");
        }
        else if(htpSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded() == 2)
        {
          helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_ANALYSIS_MSMS_SEARCH_HELP_FILE");
        }
      }
      else if(htpSearchType == 6)
      {
        searchParamFilePath = USER_DIR + FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR + FileBundle.getValue("HTP_MGF_SEARCH_PARAM_FILE");
        htpSearchParam = (HTPSearchParameters)readObjectFromFile(searchParamFilePath);
      }
      else
      {
        searchParamFilePath = USER_DIR + FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+ FILE_SEPARATOR + FileBundle.getValue("HTP_OTHERS_SEARCH_PARAM_FILE");
        htpSearchParam = (HTPSearchParameters)readObjectFromFile(searchParamFilePath);
      }

      boolean isHtpSearchParamPersistedL = true;

      // readObjectFromFile returns null for a missing or unreadable file. Fresh parameters are
      // then built, and the dialog is told they were not saved. Type 6 also gets defaults: one
      // database name, 5 ppm tolerance, a relative threshold of 50, and MSMS m/z limited to the
      // precursor.
      if(htpSearchParam == null)
      {
        isHtpSearchParamPersistedL = false;
        htpSearchParam = new HTPSearchParameters();
        htpSearchParam.setMSDataSearchParameters(new MsSearchParameters());
        htpSearchParam.setMSMSDataSearchParameters(new MsmsSearchParameters());

        if(htpSearchType == 6)
        {
          ArrayList<String> databaseNameListL = new ArrayList<String>();
          databaseNameListL.add("SimLipid");
          htpSearchParam.setDatabaseList(databaseNameListL);

          MsSearchParameters msSearchParametersL =  htpSearchParam.getMSDataSearchParameters();
          msSearchParametersL.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
          msSearchParametersL.setErrorTolerance(5f);
          msSearchParametersL.setThresholdValueDefault(50f);
          msSearchParametersL.setIsThresholdRelativeIntensity(true);

          htpSearchParam.getMSMSDataSearchParameters().setIsMzLessThanEqualPrecursorMz(true);
        }
      }

      // Every type except 6 removes the two polarity templates named by these keys from both
      // template lists.
      if(htpSearchType != 6)
      {
        msTemplateNamesListL.remove(FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE"));
        msTemplateNamesListL.remove(FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE"));

        msmsTemplateNamesListL.remove(FileBundle.getValue("BRUKER_TIMSTOF_POSITIVE_POLARITY_TEMPLATE"));
        msmsTemplateNamesListL.remove(FileBundle.getValue("BRUKER_TIMSTOF_NEGATIVE_POLARITY_TEMPLATE"));
      }

      htpLipidSearchDlg = new HTPLipidSearchDlg(topFrame, dataVectorL, msTemplateNamesListL, msmsTemplateNamesListL, lipidParamXmlParserL, maxProfilesCount, helpFileNameL, msLevelCounterListL, htpSearchParam, isHtpSearchParamPersistedL, htpSearchType);
      htpLipidSearchDlg.createDialog();

      progressBarProperties();
    }

    /**
     * Marks the progress dialog complete and closes it automatically if its check box is selected.
     * run calls it on both exits, so the dialog can always finish.
     */
    private void progressBarProperties()
    {
      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
      if(slProgressBarDlg.getIsCheckBoxSelected())
      {
        slProgressBarDlg.dispose();
      }
    }

    private HTPLipidSearchDlg getHTPLipidSearchDlg()
    {
      return htpLipidSearchDlg;
    }

    private HTPSearchParameters getHTPSearchParameters()
    {
      return htpSearchParam;
    }

    private String getHTPSearchParametersFilePath()
    {
      return searchParamFilePath;
    }
  }

  /**
   * Worker that loads per-parent profile counts for the search type and builds
   * HTPSelectProfilesDlg when any exist.
   */
  private class ShowHTPSelectProfileDlgPrgBarClass implements Runnable
  {
    private SLProgressBarDlg slProgressBarDlg;
    private HTPSelectProfilesDlg htpSelectProfilesDlg = null;
    private Vector htpSelectProfileDataVector;
    private int htpSearchType;

    public ShowHTPSelectProfileDlgPrgBarClass(SLProgressBarDlg theSlProgressBarDlg, int theHTPSearchType)
    {
      slProgressBarDlg = theSlProgressBarDlg;
      slProgressBarDlg.setModal(true);
      htpSearchType = theHTPSearchType;
    }

    public void run()
    {
      // Types 3 and 5 share one query and type 4 uses the LCMS query. Type 6 uses the MGF file
      // type key with argument 5, and every other type uses the CEF file type key with argument
      // 15.
      if((htpSearchType == 3) || (htpSearchType == 5))
      {
        htpSelectProfileDataVector = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentNameCountDataVectorForHTP(htpSearchType);
      }
      else if(htpSearchType == 4)
      {
        htpSelectProfileDataVector = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForHTPForLCMS();
      }
      else if(htpSearchType == 6)
      {
	htpSelectProfileDataVector = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForHTP(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF"),5);
      }
      else
      {
        htpSelectProfileDataVector = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForHTP(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"),15);
      }

      // An empty vector leaves the dialog null; performSearch checks the count before touching the
      // dialog.
      if(htpSelectProfileDataVector.size() > 0)
      {
        htpSelectProfilesDlg = new HTPSelectProfilesDlg(topFrame, htpSelectProfileDataVector, htpSearchType);
      }
      progressBarProperties();
    }

    private void progressBarProperties()
    {
      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
      if(slProgressBarDlg.getIsCheckBoxSelected())
      {
        slProgressBarDlg.dispose();
      }
    }

    private HTPSelectProfilesDlg getHTPSelectProfilesDlg()
    {
      return htpSelectProfilesDlg;
    }

    /**
     * Reads the vector that run sets, so it must be called after run has finished, as
     * performSearch does once the progress dialog returns.
     */
    private int getTotalProfileCount()
    {
      return htpSelectProfileDataVector.size();
    }
  }

  private void writeObjectToFile(Object theObject, String theFilePath)
  {
    try
    {
      // Writes the object with Java serialization, replacing any existing file; failures are only
      // printed.
      ObjectOutputStream outputStreamL  = new ObjectOutputStream(new FileOutputStream(theFilePath));

      outputStreamL.writeObject(theObject);
      outputStreamL.flush();
      outputStreamL.close();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private Object readObjectFromFile(String theFilePath)
  {
    try
    {
      // Any failure, including a missing file or an incompatible class, returns null instead of
      // throwing. Callers treat null as meaning no parameters were saved.
      ObjectInputStream inputStreamL = new ObjectInputStream(new FileInputStream(theFilePath));
      Object readObjectL = inputStreamL.readObject();
      return readObjectL;
    }
    catch(Exception exception)
    {
    }
    return null;
  }
}
