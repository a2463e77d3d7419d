/*
 * Drives the three lipid searches (MS, MS-MS and database) against a remote search servlet, stores
 * their parsed results in the local database, and manages search templates and the export of
 * results for a highlighted m/z. Each search runs in two phases. setSearchValue picks the kind,
 * and performSearch shows a parameter dialog and hands the filtered input to
 * LipidSearchAnalysisManager. The matching save method then parses the servlet's output file from
 * the output folder. The two phases share state through fields: the filtered intensity, retention,
 * drift, isotope and peak list lists, the excluded-index list, the parameters, and the
 * first-search and new-node flags.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class LipidManager is used to perform lipid searches (Mass Spec, MS-MS
 * and Database search), to save their results and to export highlighted
 * Mass Spec search results.
 */
public class LipidManager extends AbstractManager
{
	/** The topframe object. */
	private TopFrame itsTopFrame;
	
	/** The lipid module object. */
	private LipidModule itsLipidModule;
	
	/** The ms data search parameters object. */
	private MsSearchParameters itsMSDataSearchParameters = null;
	
	/** The database search parameters object. */
	private DbSearchParameters itsDataBaseSearchParameters = null;
	
	/** The ms-ms data search parameters object. */
	private MsmsSearchParameters itsMSMSDataSearchParameters = null;
	
	/** The intensity list. */
	private List itsIntensityList = null;
	
	/** The retention time list. */
	private List itsRetentionTimeList = null;
	
	/** The drift time list. */
	private List itsDriftTimeList = null;
	
	/** The noise m by z index list. */
	private List itsNoiseMByZIndexList = null;
	
	/** The isotope level list. */
	private List itsIsotopeLevelList;

	/** The peak list name list. */
	private List itsPeakListNameList;
	
	/** The no of hits list. */
	private List itsNoOfHitsList;	
	
	/** The is new dataBase node to be created. */
	private boolean isNewDataBaseNodeToBeCreated = false;	
	
	/** The is search performed for first time. */
	private boolean isSearchPerformedForFirstTime = false;
	
	/** The search value. */
	private int itsSearchValue;
	
	/** The file separator. */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/** The user directory. */
	private final String USER_DIR = System.getProperty("user.dir");
	
	/** The highlighted m by z for ms ms search. */
	private float itsHighlightedMByZForMSMSSearch;
	
	/**
	 * Constructor.
	 *
	 * @param theTopFrame
	 */
	public LipidManager(TopFrame theTopFrame)
	{
		// The superclass receives the same frame. The local copy is what the search, save and
		// export steps use to reach the project tree, the profile manager, the dialogs and the
		// other managers.
		super(theTopFrame);
		
		itsTopFrame = theTopFrame;
		
		// One LipidModule per manager is reused to load saved parameters and to store results and
		// lipid records. The export runnable reaches the same instance again through the frame's
		// getLipidManager().getLipidModule().
		itsLipidModule = new LipidModule();
	}	
	
	/*
	 *@see com.braderen.product.manager.AbstractManager#load()
	 */
	public void load()
	{
		
	}
	
	/*
	 *@see com.braderen.product.manager.AbstractManager#delete()
	 */
	public void delete()
	{
		
	}
	
	/*
	 *@see com.braderen.product.manager.AbstractManager#deleteAll()
	 */
	public void deleteAll()
	{
		
	}	
	
	/*
	 *@see com.braderen.product.manager.AbstractManager#export()
	 */
	public void export()
	{
		
	}
	
	/*
	 *@see com.braderen.product.manager.AbstractManager#search()
	 */
	public void search() 
	{
		
	}	
	
	/*
	 *@see com.braderen.product.manager.AbstractManager#clearResults()
	 */
	public void clearResults() 
	{
		
	}
	
	/**
	 * Performs search according to searchType like
	 * Mass Spec Search,MS-MS Search,Database Search.
	 */
	public void performSearch() 
	{
		// Dispatches on the value set by setSearchValue: 1 and 5 run the MS search, 2 the database
		// search, and 3 and 6 the MS-MS search. Values 5 and 6 take their profile from the LCMS
		// data analysis node instead of the profile node. Any other value does nothing, including
		// the default 0 when setSearchValue was never called.
		if(itsSearchValue == 1 || itsSearchValue == 5)
		{
			performMSDataSearch();
		}
		else if(itsSearchValue == 2)
		{
			performDataBaseSearch();
		}
		else if(itsSearchValue == 3 || itsSearchValue == 6)
		{
			performMSMSDataSearch();			
		}
	}
	
	/**
	 * Perform MS data search operation on servlet 
	 * depending on user's search parameters.
	 */
	private void performMSDataSearch()
	{
		// Checks the servlet, parses the lipid parameter file, lists the templates, and loads or
		// builds this profile's parameters. It then reads the profile's peak columns, shows the
		// dialog, and on OK filters the peaks and starts the search. Any exception thrown by these
		// steps ends in the catch at the end of the method.
		try
		{
			int aRTParamValue = 0;
			int aDTParamValue = 0;
			double aRetentionTimeForProfile = 0.0;
			double aDriftTimeForProfile = 0.0;

			// parseServerConfigFile returns null when the server URL cannot be read. String
			// concatenation then produces a URL that begins with the text null instead of throwing
			// here.
			String aURLStr = parseServerConfigFile(); 
			aURLStr = aURLStr + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
			String aParentType = ""; 
			
			// Without a reachable servlet the method restores the default cursor and returns
			// before any dialog or parameter object is built, so the result fields keep their
			// previous contents.
			if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
			{
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);				
				return;
			}
			
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();			
			// The parser must be run before the dialog is built, because the same parser object is
			// handed to the MSDataSearchDlg constructor below.
			aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR +
					MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
					FileBundle.getValue("LIPID_PARAMS_FILE"));

			String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + 
										FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");			
			// Lists the files already in the MS template folder, the same folder
			// addMSSearchTemplate writes into. The names are passed to the dialog.
			List aTemplateNamesList = Utility.getFileNamesList(new File(aMSSearchFolderPath));
			
			int aProfileNo = -1;
			boolean aIsLCMSDataAnalysisMSSearch = false;
			
			// for LCMSDataAnalysis search
			if(itsSearchValue == 5)
			{
				// Value 5 takes the profile number from the LCMS data analysis node. It also reads
				// the parent type from the LCMS module using the selected node's parent name. That
				// parent type later decides whether peak list mode keeps only a single peak. A
				// selected node of another class makes the cast throw into the catch.
				aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				aIsLCMSDataAnalysisMSSearch = true;	
				
				// get parent type
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = 
					(LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				aParentType = 
					itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(aLCMSDataAnalysisTreeNode.getParentName()).trim();
			}
			// mass spec search
			else
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			}
			
			// Returns the parameters saved by an earlier MS search of this profile. Null means
			// none exist, which triggers the defaulting below and marks this run as a first
			// search.
			itsMSDataSearchParameters = itsLipidModule.getMSDataSearchParam(aProfileNo, 4);
			
			// get profile type and file type
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
			
			// get file type
			String aFileType = aProfileTypeInfoList.get(1).toString();
			
			String aAgilentCEFProfilePolarity = "";
	
			int aProfileType = 0;
			
			// Index 0 of the type info list holds the integer profile type and index 1 the file
			// type string. Types 4, 5 and 15 are the ones that get special handling further down.
			aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
			// First search of this profile. The fresh parameters take their polarity from the
			// default parameter object's ion mode: 0 gives positive, 1 negative, anything else the
			// select-any entry. For type 15 or LCMS searches the CEF polarity string for the
			// dialog is also filled in. Outside LCMS mode, those searches also get the two
			// hydrogen adduct entries for that polarity preset.
			if(itsMSDataSearchParameters == null)
			{
				itsMSDataSearchParameters = new MsSearchParameters();
				
				if(aProfileType == 5)
				{
					ProfileParameters aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
					if(aDefParamObj.getIonMode() == 0)
					{
						itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
					}
					else if(aDefParamObj.getIonMode() == 1)
					{
						itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
					}
					else
					{
						itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}
				}
				else if(aProfileType == 15 || aIsLCMSDataAnalysisMSSearch)
				{
					ProfileParameters aDefParamObj = null;
					if(aIsLCMSDataAnalysisMSSearch)
					{
						aDefParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
					}
					else
					{
						aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
					}
					if(aDefParamObj.getIonMode() == 0)
					{
						itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
						if(!aIsLCMSDataAnalysisMSSearch)
						{
							List aList = new ArrayList();
							aList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"));
							aList.add(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							itsMSDataSearchParameters.setAdductList(aList);
						}
						aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
					}
					else if(aDefParamObj.getIonMode() == 1)
					{
						itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
						if(!aIsLCMSDataAnalysisMSSearch)
						{						
							List aList = new ArrayList();
							aList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"));
							aList.add(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));
							itsMSDataSearchParameters.setAdductList(aList);
						}
						aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
					}
					else
					{
						itsMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}
				}				
				// saveMSDataSearchResults reads this flag and switches the stored search type to 1
				// only when it is set.
				isSearchPerformedForFirstTime = true;
			}
			else if(aProfileType == 15 || aIsLCMSDataAnalysisMSSearch)
			{
				ProfileParameters aDefParamObj = null;
				if(aIsLCMSDataAnalysisMSSearch)
				{
					aDefParamObj = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj();
				}
				else
				{
					aDefParamObj = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getDefaultParamObj();
				}
				if(aDefParamObj.getIonMode() == 0)
				{
					aAgilentCEFProfilePolarity = MenuBundle.getValue("POSITIVE");
				}
				else if(aDefParamObj.getIonMode() == 1)
				{
					aAgilentCEFProfilePolarity = MenuBundle.getValue("NEGATIVE");
				}				
				isSearchPerformedForFirstTime = false;
			}
			else
			{
				isSearchPerformedForFirstTime = false;
			}

			// getProfileInfo returns parallel per-peak columns. Column 0 holds m/z, 1 intensity
			// and 2 the charge lists. Column 3 holds retention time for MSE type 4, type 15 and
			// LCMS sources, column 4 drift time for MSE type 4, and columns 7 and 8 isotope level
			// and peak list name in LCMS mode. Every filter below reads these with one index j, so
			// the columns must be of equal length.
			List aProfileInfoList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
			List aMBYZList = null;
			List aIntensityList = null;
			List aChargeList = null;
			List aRetentionTimeList = null;
			List aDriftTimeList = null;
			List aIsotopeLevelList = null;
			List aPeakListNameList = null;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isAgilentFile = false;
			// An empty info list leaves every column null. The intensity maximum below then
			// throws, and the catch reports the generic error.
			if(aProfileInfoList.size() > 0)
			{
				aMBYZList = (List)aProfileInfoList.get(0);
				aIntensityList = (List)aProfileInfoList.get(1);
				aChargeList = (List)aProfileInfoList.get(2);
				if(aProfileTypeInfoList.size() > 0)
				{				
					if(aProfileType == 4 && 
							aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
					{
						aRetentionTimeList = (List)aProfileInfoList.get(3);
						aDriftTimeList = (List)aProfileInfoList.get(4);								
						isRetentionDriftTimeAvailable = true;
					}
					if(aProfileType == 15)
					{
						aRetentionTimeList = (List)aProfileInfoList.get(3);	
						isAgilentFile = true;
					}
					if(aIsLCMSDataAnalysisMSSearch)
					{
						aRetentionTimeList = (List)aProfileInfoList.get(3);
						aIsotopeLevelList = (List)aProfileInfoList.get(7);
						aPeakListNameList = (List)aProfileInfoList.get(8);
					}
				}	
			}

			// The maximum is converted to text and parsed twice. The float goes to the dialog and
			// scales a relative threshold. The double is compared exactly against each intensity
			// in peak list mode, where only a peak equal to it is kept.
			String aMaxIntensity = Collections.max(aIntensityList).toString();
			float aMaxIntensityValue = 0;
			aMaxIntensityValue = Float.parseFloat(aMaxIntensity);
			double aMaxIntensityDoubleValue = Double.parseDouble(aMaxIntensity);
			
			MSDataSearchDlg aMSDataSearchDlg;
			// There are three dialog variants. The isSLEEClient variant outside LCMS mode also
			// receives retention and drift time flags. The LCMS variant uses its own help file,
			// and the plain variant gets neither. All three receive the min and max of the m/z
			// column, which throw on an empty column.
			if(Utility.isSLEEClient() && !aIsLCMSDataAnalysisMSSearch)
			{
				// 1 = use the profile's retention/drift time lists, 2 = use the default parameter values
				if(aProfileType == 4 && 
						aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))
						&& isRetentionDriftTimeAvailable)
				{	
					// Flag 1 means the filtered per-peak retention or drift list is handed to the
					// search manager after filtering. Flag 2 means a single value parsed from the
					// profile's default parameters is used. Flag 0 attaches nothing.
					aRTParamValue = 1;
					aDTParamValue = 1;								
				}	
				else if(aProfileType == 15 && isAgilentFile ) // for retention time
				{		
					aRTParamValue = 1;								
				}
				else
				{
					// Only non-blank strings are parsed, so a profile without a stored retention
					// or drift time keeps flag 0. A non-numeric string throws
					// NumberFormatException into the catch.
					ProfileParameters aDefaultParameters = ((MSProfileModule)
							itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

					String aRetentionTime = aDefaultParameters.getRetentionTime();
					String aDriftTime = aDefaultParameters.getDriftTime();

					if(aRetentionTime != null && aRetentionTime.trim().length() > 0)
					{
						aRetentionTimeForProfile = Double.parseDouble(aRetentionTime);
						aRTParamValue = 2;	 							
					}

					if(aDriftTime != null && aDriftTime.trim().length() > 0)
					{
						aDriftTimeForProfile = Double.parseDouble(aDriftTime);
						aDTParamValue = 2;	 							
					}
				}
				
				aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame,
						FileBundle.getValue("MS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser, itsMSDataSearchParameters,aMaxIntensityValue, 
						aTemplateNamesList, aFileType, aAgilentCEFProfilePolarity,
						((Double)Collections.min(aMBYZList)).doubleValue(),
						((Double)Collections.max(aMBYZList)).doubleValue(),
						aRTParamValue, aDTParamValue, aParentType);				
			}
			else if(aIsLCMSDataAnalysisMSSearch)
			{
				aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame, 
						FileBundle.getValue("LCMS_MS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser,itsMSDataSearchParameters,aMaxIntensityValue, 
						aTemplateNamesList,aFileType, aAgilentCEFProfilePolarity,
						((Double)Collections.min(aMBYZList)).doubleValue(),
						((Double)Collections.max(aMBYZList)).doubleValue(), aParentType);				
			}
			else
			{
				aMSDataSearchDlg = new MSDataSearchDlg(itsTopFrame,
						FileBundle.getValue("MS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser,itsMSDataSearchParameters,aMaxIntensityValue, 
						aTemplateNamesList,aFileType, aAgilentCEFProfilePolarity, 
						((Double)Collections.min(aMBYZList)).doubleValue(),
						((Double)Collections.max(aMBYZList)).doubleValue(), aParentType);
			}
			
			// Any result other than OK skips the whole filter-and-search block. The result fields
			// from the previous search then stay as they were.
			aMSDataSearchDlg.createDialog();

			int aOption = 0;
			
			aOption = aMSDataSearchDlg.showDlg();
			if(aOption == JOptionPane.OK_OPTION)
			{	
				aMSDataSearchDlg.dispose();
				aLipidParamXMLParser = null;
				// The confirmed parameters replace the field. saveMSDataSearchResults therefore
				// stores what the user accepted in the dialog, not what was loaded.
				itsMSDataSearchParameters = aMSDataSearchDlg.getSearchParams();
				aMSDataSearchDlg = null;

				List aProfileMByZList = new ArrayList();
				List aProfileChargeList = new ArrayList();
				// These lists are rebuilt for every confirmed search and hold only the peaks that
				// pass. saveMSDataSearchResults hands them to the result parser and uses the
				// excluded indices to expand the hit counts back to one per original peak.
				itsNoiseMByZIndexList = new ArrayList();
				itsIntensityList = new ArrayList();
				
				// Which per-peak lists exist depends on the source. MSE type 4 keeps retention and
				// drift, type 15 keeps retention only, and LCMS mode keeps retention, isotope
				// level and peak list name. Every other source keeps none, and the unused lists
				// are set to null.
				if(isRetentionDriftTimeAvailable)
				{
					itsRetentionTimeList = new ArrayList();
					itsDriftTimeList = new ArrayList();					
					itsIsotopeLevelList = null;
					itsPeakListNameList = null;
				}
				else if(isAgilentFile)
				{
					itsRetentionTimeList = new ArrayList();					
					itsDriftTimeList = null;
					itsIsotopeLevelList = null;
					itsPeakListNameList = null;
				}
				else if(aIsLCMSDataAnalysisMSSearch)
				{
					itsRetentionTimeList = new ArrayList();
					itsDriftTimeList = null;
					itsIsotopeLevelList = new ArrayList();
					itsPeakListNameList = new ArrayList();
				}
				else
				{
					itsRetentionTimeList = null;
					itsDriftTimeList = null;		
					itsIsotopeLevelList = null;
					itsPeakListNameList = null;
				}

				double aRelIntensity = 0.0;
				aRelIntensity = itsMSDataSearchParameters.getThresholdValue();
				double aThresholdIntensity = 0.0;
				// Relative mode scales the percentage by the highest intensity. For example, 10
				// with a maximum of 5000 gives (10/100)*5000 = 500, so only peaks of at least 500
				// pass. Absolute mode uses the entered value directly, and a value of 0 disables
				// the threshold test.
				if(itsMSDataSearchParameters.getIsThresholdRelativeIntensity())
				{
					aThresholdIntensity = ((aRelIntensity/100)*aMaxIntensityValue);
				}
				else
				{
					aThresholdIntensity = aRelIntensity;
				}
				List aCEFAdductList = null; 
				List aCEFProfileAdductList = new ArrayList();
				// CEF files and LCMS searches carry a stored adduct for each peak in the profile
				// details. For other files aCEFAdductList stays null, and only the CEF and LCMS
				// branches read it.
				if(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) 
						|| aIsLCMSDataAnalysisMSSearch)
				{
					ProfileDetailsData aProfileDetails = 
						((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);				
					aCEFAdductList = aProfileDetails.getCefAdductList();
				}
				String aAdduct = "";
				boolean aIsAnyMZValid = false;					
				
				boolean aIsMZRangeCheckBoxChecked = itsMSDataSearchParameters.getIsMzRangeChecked();
				
				LipidSearchAnalysisManager aSearchManager = null;
				
				// check for whether the relative intensity and MZ range is zero or not

				// this boolean variable has been used to restrict only one MZ value having
				// maximum intensity for the file having unknown adduct for LCMS Data analysis peak list search mode
				boolean aOneMZFind = false;
				// Filtering by threshold or range happens only when a positive threshold or the
				// m/z range box is active. Otherwise the block further down keeps every peak,
				// except in CEF or LCMS mode, where the adduct and peak list rules can still drop
				// peaks.
				if(aThresholdIntensity > 0.0 || aIsMZRangeCheckBoxChecked)
				{
					double aMZMinRange = 0.0;
					double aMZMaxRange = 0.0;
					Double aMZValue = null;
					// With the range box unchecked both bounds stay 0.0. They are never read in
					// that case, because only the threshold-only branches run.
					if(aIsMZRangeCheckBoxChecked)
					{
						aMZMinRange = itsMSDataSearchParameters.getMinimumMzRangeValue();
						aMZMaxRange = itsMSDataSearchParameters.getMaximumMzRangeValue();
					}

					// Non-CEF path. A peak passes when it meets each active test, and both range
					// ends are inclusive: with a range of 400 to 900, a peak at 900.0 passes and
					// one at 900.01 does not. Every failing index is appended to
					// itsNoiseMByZIndexList in ascending order, which saveMSDataSearchResults
					// relies on.
					if(!aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
							&& !aIsLCMSDataAnalysisMSSearch)
					{
						if(aThresholdIntensity > 0.0 && aIsMZRangeCheckBoxChecked)
						{						
							for(int j=0; j < aIntensityList.size(); j++)
							{
								aMZValue = (Double)aMBYZList.get(j);
								if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity &&
										aMZValue.doubleValue() >= aMZMinRange && 
										aMZValue.doubleValue() <= aMZMaxRange)
								{
									aProfileMByZList.add(aMZValue);
									itsIntensityList.add((Double)aIntensityList.get(j));
									aProfileChargeList.add((List)aChargeList.get(j));
									if(isRetentionDriftTimeAvailable)
									{
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										itsDriftTimeList.add((Double)aDriftTimeList.get(j));										
									}
									else if(isAgilentFile)
									{
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
									}
								}
								else
								{
									itsNoiseMByZIndexList.add(Integer.valueOf(j));
								}
							}							
						}
						else if(aThresholdIntensity > 0.0)
						{
							// Threshold only: m/z is not checked, so every peak at or above the
							// threshold is kept wherever it lies.
							for(int j=0; j < aIntensityList.size(); j++)
							{						
								if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity)
								{
									aProfileMByZList.add((Double)aMBYZList.get(j));
									itsIntensityList.add((Double)aIntensityList.get(j));
									aProfileChargeList.add((List)aChargeList.get(j));
									if(isRetentionDriftTimeAvailable)
									{
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										itsDriftTimeList.add((Double)aDriftTimeList.get(j));										
									}
									else if(isAgilentFile)
									{
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
									}									
								}
								else
								{
									itsNoiseMByZIndexList.add(Integer.valueOf(j));
								}
							}							
						}
						else if(aIsMZRangeCheckBoxChecked)
						{
							// Range only: intensity is ignored, so peaks inside the range are kept
							// even at zero intensity.
							for(int j=0; j < aIntensityList.size(); j++)
							{
								aMZValue = (Double)aMBYZList.get(j);
								if(aMZValue.doubleValue() >= aMZMinRange && 
										aMZValue.doubleValue() <= aMZMaxRange)
								{
									aProfileMByZList.add(aMZValue);
									itsIntensityList.add((Double)aIntensityList.get(j));
									aProfileChargeList.add((List)aChargeList.get(j));
									if(isRetentionDriftTimeAvailable)
									{
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										itsDriftTimeList.add((Double)aDriftTimeList.get(j));										
									}
									else if(isAgilentFile)
									{
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
									}									
								}
								else
								{
									itsNoiseMByZIndexList.add(Integer.valueOf(j));
								}
							}							
						}
					}
					else
					{
						// CEF or LCMS path. In specified-ion mode the stored adducts are ignored
						// and each kept peak gets the not-available label. This keeps
						// aCEFProfileAdductList the same length as the kept m/z list.
						if(itsMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch())
						{
							if(aThresholdIntensity > 0.0 && aIsMZRangeCheckBoxChecked)
							{
								for(int j=0; j < aIntensityList.size(); j++)
								{
									aMZValue = (Double)aMBYZList.get(j);
									if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity &&
											aMZValue.doubleValue() >= aMZMinRange && 
											aMZValue.doubleValue() <= aMZMaxRange)
									{
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										
										// Isotope level and peak list name are collected only in
										// LCMS mode. For a plain CEF file both field lists are
										// null, so they must only be touched behind this check.
										if(aIsLCMSDataAnalysisMSSearch)
										{
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										}
										aIsAnyMZValid = true;
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}
								}
							}
							else if(aThresholdIntensity > 0.0)
							{
								for(int j=0; j < aIntensityList.size(); j++)
								{						
									if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity)
									{
										aProfileMByZList.add((Double)aMBYZList.get(j));
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										
										if(aIsLCMSDataAnalysisMSSearch)
										{
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										}
										aIsAnyMZValid = true;											
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}
								}							
							}
							else if(aIsMZRangeCheckBoxChecked)
							{
								for(int j=0; j < aIntensityList.size(); j++)
								{
									aMZValue = (Double)aMBYZList.get(j);
									if(aMZValue.doubleValue() >= aMZMinRange && 
											aMZValue.doubleValue() <= aMZMaxRange)
									{
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										
										if(aIsLCMSDataAnalysisMSSearch)
										{
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										}
										aIsAnyMZValid = true;										
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}
								}							
							}
							
							// When nothing qualifies, the method stops with an error message
							// before any search manager is created.
							if(aProfileMByZList.size() == 0)
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);											
								return;
							}								
						}
						else
						{
							// Adduct-based mode also drops every peak whose stored adduct is the
							// empty string. A peak with the right intensity and m/z but no adduct
							// is therefore recorded as noise.
							if(aThresholdIntensity > 0.0 && aIsMZRangeCheckBoxChecked)
							{
								for(int j=0; j < aIntensityList.size(); j++)
								{
									aMZValue = (Double)aMBYZList.get(j);	
									aAdduct = aCEFAdductList.get(j).toString();
									if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity &&
											aMZValue.doubleValue() >= aMZMinRange && 
											aMZValue.doubleValue() <= aMZMaxRange &&
											!aAdduct.equals(""))
									{
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
										
										if(aIsLCMSDataAnalysisMSSearch)
										{
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										}
										aIsAnyMZValid = true;								
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}
								}
							}
							else if(aThresholdIntensity > 0.0)
							{
								for(int j=0; j < aIntensityList.size(); j++)
								{							
									aAdduct = aCEFAdductList.get(j).toString();
									if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity &&
											!aAdduct.equals(""))
									{
										aProfileMByZList.add((Double)aMBYZList.get(j));
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());

										if(aIsLCMSDataAnalysisMSSearch)
										{
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										}
										aIsAnyMZValid = true;										
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}
								}							
							}
							else if(aIsMZRangeCheckBoxChecked)
							{
								for(int j=0; j < aIntensityList.size(); j++)
								{
									aMZValue = (Double)aMBYZList.get(j);
									aAdduct = aCEFAdductList.get(j).toString();
									if(aMZValue.doubleValue() >= aMZMinRange && 
											aMZValue.doubleValue() <= aMZMaxRange &&
											!aAdduct.equals(""))
									{
										aProfileMByZList.add(aMZValue);
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());

										if(aIsLCMSDataAnalysisMSSearch)
										{
											itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										}
										aIsAnyMZValid = true;				
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}
								}							
							}
						
							// When no peak survived the adduct rule, the message names the lack of
							// m/z values matching a monoisotopic mass instead of the generic
							// no-qualifying-m/z text.
							if(!aIsAnyMZValid)
							{
								JOptionPane.showMessageDialog(itsTopFrame, 
										MSGBundle.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}	
						}	
					}
					
					// Common guard after all filtered paths. The CEF branches have already
					// returned on an empty result, so in practice it stops the non-CEF filters.
					if(aProfileMByZList.size() == 0)
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);											
						return;
					}
										
					// The search manager receives only the kept m/z and charge lists together with
					// the parameters, the adduct labels and the file type. Retention and drift
					// data are attached separately after this block.
					aSearchManager = new LipidSearchAnalysisManager(itsTopFrame, aURLStr, 
							itsMSDataSearchParameters, aProfileMByZList, aProfileChargeList, 
							itsSearchValue, aCEFProfileAdductList, aFileType);
				}
				else
				{
					// No filter is active and the file is neither CEF nor LCMS. The full columns
					// are used as they are, so the fields refer to the profile's own lists and no
					// index is recorded as noise.
					if(!aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
							&& !aIsLCMSDataAnalysisMSSearch)
					{
						itsIntensityList = aIntensityList;
						if(isRetentionDriftTimeAvailable)
						{
							itsRetentionTimeList = aRetentionTimeList;								
							itsDriftTimeList = aDriftTimeList;
						}
						else if(isAgilentFile)
						{
							itsRetentionTimeList = aRetentionTimeList;
						}
						else if(aIsLCMSDataAnalysisMSSearch)
						{
							itsRetentionTimeList = aRetentionTimeList;
							itsIsotopeLevelList = aIsotopeLevelList;
							itsPeakListNameList = aPeakListNameList;
						}
						
						itsNoiseMByZIndexList = new ArrayList();
						
						// An empty m/z column stops the search with the same message as an empty
						// filtered selection.
						if(aMBYZList.size() == 0)
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);											
							return;
						}						
						
						aSearchManager = new LipidSearchAnalysisManager(itsTopFrame, aURLStr, 
								itsMSDataSearchParameters, aMBYZList, aChargeList, 
								itsSearchValue, aCEFProfileAdductList, aFileType);
					}
					else
					{
						// No threshold or range is active, but CEF and LCMS searches still walk
						// every peak, because the adduct and peak list rules can exclude some.
						if(itsMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch())
						{							
							for(int j=0; j < aIntensityList.size(); j++)
							{
								// for LCMSDataAnalysis mode peak list search
								// only maximum intensity MZ values will taken for further processing
								if(aIsLCMSDataAnalysisMSSearch && aParentType.equals("PeakListType"))
								{
									if(aMaxIntensityDoubleValue == ((Double)aIntensityList.get(j)).doubleValue() && !aOneMZFind)
									{
										aProfileMByZList.add((Double)aMBYZList.get(j));
										itsIntensityList.add((Double)aIntensityList.get(j));
										aProfileChargeList.add((List)aChargeList.get(j));										
										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
										aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
										
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());
										
										aIsAnyMZValid = true;
										
										aOneMZFind = true;
									}
									else
									{
										itsNoiseMByZIndexList.add(Integer.valueOf(j));
									}									
								}
								else
								{
									aProfileMByZList.add((Double)aMBYZList.get(j));
									itsIntensityList.add((Double)aIntensityList.get(j));
									aProfileChargeList.add((List)aChargeList.get(j));										
									itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
									aCEFProfileAdductList.add(MenuBundle.getValue("NOT_AVAILABLE"));
									
									if(aIsLCMSDataAnalysisMSSearch)
									{
										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
										itsPeakListNameList.add(aPeakListNameList.get(j).toString());										
									}
									aIsAnyMZValid = true;									
								}	
							}												
						}
						else
						{
							for(int j=0; j < aIntensityList.size(); j++)
	 						{
	 							// In adduct mode a missing adduct marks the peak as noise before
	 							// the peak list rule is applied, so the single-peak choice only
	 							// considers peaks that have an adduct.
	 							aAdduct = aCEFAdductList.get(j).toString();
	 							if(!aAdduct.equals(""))
	 							{
	 								// for LCMSDataAnalysis mode peak list search
	 								// only maximum intensity MZ values will taken for further processing
	 								if(aIsLCMSDataAnalysisMSSearch && aParentType.equals("PeakListType"))
	 								{		 									
	 									if(aMaxIntensityDoubleValue == ((Double)aIntensityList.get(j)).doubleValue() && !aOneMZFind)
	 									{
	 										aProfileMByZList.add((Double)aMBYZList.get(j));
	 										itsIntensityList.add((Double)aIntensityList.get(j));
	 										aProfileChargeList.add((List)aChargeList.get(j));										
	 										itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
	 										aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());	 									
	 										
	 										itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
	 										itsPeakListNameList.add(aPeakListNameList.get(j).toString());									
	 										
	 										aIsAnyMZValid = true;
	 										
	 										aOneMZFind = true;		 										
	 									}	
	 									else
	 									{
	 										itsNoiseMByZIndexList.add(Integer.valueOf(j));
	 									}		 									
	 								}
	 								else
	 								{
	 									aProfileMByZList.add((Double)aMBYZList.get(j));
		 								itsIntensityList.add((Double)aIntensityList.get(j));
		 								aProfileChargeList.add((List)aChargeList.get(j));										
		 								itsRetentionTimeList.add((Double)aRetentionTimeList.get(j));
		 								aCEFProfileAdductList.add(aCEFAdductList.get(j).toString());
		 								if(aIsLCMSDataAnalysisMSSearch)
		 								{
		 									itsIsotopeLevelList.add(aIsotopeLevelList.get(j).toString());
											itsPeakListNameList.add(aPeakListNameList.get(j).toString());											
		 								}
		 								aIsAnyMZValid = true;		
	 								}
	 							}
	 							else
	 							{
	 								itsNoiseMByZIndexList.add(Integer.valueOf(j));
	 							}						
	 						}							
						}
						
						// If no peak survived, the adduct-specific message is shown and no search
						// manager is created.
						if(!aIsAnyMZValid)
						{
							JOptionPane.showMessageDialog(itsTopFrame, 
									MSGBundle.getValue("NO_MBYZ_CORRESPONDS_TO_MONOISOTOPIC_MASS"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}							
						
						aSearchManager = new LipidSearchAnalysisManager(itsTopFrame, aURLStr, 
								itsMSDataSearchParameters, aProfileMByZList, aProfileChargeList, 
								itsSearchValue, aCEFProfileAdductList, aFileType);
					}	
				}
				
				// Only the isSLEEClient variant outside LCMS mode attaches time data. Flag 1
				// passes the filtered per-peak lists and flag 2 the single default values, which
				// is why this has to follow filtering.
				if(Utility.isSLEEClient() && !aIsLCMSDataAnalysisMSSearch)
				{
					if(aRTParamValue == 1)
					{
						aSearchManager.setRetentionTimeList(itsRetentionTimeList);
					}
					if(aDTParamValue == 1)
					{
						aSearchManager.setDriftTimeList(itsDriftTimeList);
					}
					if(aRTParamValue == 2)
					{
						aSearchManager.setRetentionTime(aRetentionTimeForProfile);
					}
					if(aDTParamValue == 2)
					{
						aSearchManager.setDriftTime(aDriftTimeForProfile);
					}				
 				}
				aSearchManager.performSearch();
			}		
		}
		catch (Exception theException)
		{
			// Resets both cursors first. The frame's error flag makes the generic message appear
			// only on the first failure; while the flag stays set, later failures only print their
			// trace. The current thread's group is then destroyed. The IllegalThreadStateException
			// that ThreadGroup.destroy throws for a group that still has threads, or was already
			// destroyed, is ignored.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			theException.printStackTrace();
			
			if(!itsTopFrame.getErrorFlag())
			{
				itsTopFrame.setErrorFlag(true);
				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);	
				
				try
				{
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();					
				}
				catch(IllegalThreadStateException anExc)
				{
					
				}
				return;
			}
		}
	}	

	/**
	 * Perform database search on a servlet depending
	 * on user's search parameters.
	 */
	private void performDataBaseSearch() 
	{
		// Database search: verify the servlet, choose parameters from the selected tree node, show
		// the dialog, decide whether results go into a new node, then start the search.
		// saveDataBaseSearchResults later reads the parameters and isNewDataBaseNodeToBeCreated
		// set here.
		try
		{
			String aURLStr = parseServerConfigFile(); 
			aURLStr = aURLStr + MSGBundle.getValue("FIND_LIPID_SERVLET_PATH");
			
			if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
			{
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);				
				return;
			}			
        	
        	DefaultMutableTreeNode aRootNode = 
        		itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode();
        	DefaultMutableTreeNode aSelectedNode = 
        		itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
        	
        	// Selecting the database search root always starts from blank parameters whose
        	// from-double-bond total is set to -1. Any other node loads that node's saved
        	// parameters, with the same blank fallback when none are stored.
        	if(aSelectedNode.equals(aRootNode))
        	{
        		itsDataBaseSearchParameters = new DbSearchParameters();
        		itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);        		
        	}
        	else
        	{
				DataBaseSearchTreeNode aDatabaseSearchTreeNode = 
					TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
				itsDataBaseSearchParameters = itsLipidModule
							.getDatabaseSearchParam(aDatabaseSearchTreeNode.getDataBaseSearchNumber(), 5);
				
				if(itsDataBaseSearchParameters == null )
				{
					itsDataBaseSearchParameters = new DbSearchParameters();
					itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
				}        		
        	}
        	
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();			
			aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR +
					MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
					FileBundle.getValue("LIPID_PARAMS_FILE"));
        	
       		DataBaseSearchDlg aDataBaseSearchDlg = 
       			new DataBaseSearchDlg(itsTopFrame,FileBundle.getValue("FIND_LIPIDS_DIALOG_HELP_FILE"), 
       					itsDataBaseSearchParameters,aLipidParamXMLParser);
       		
			// On cancel nothing changes: the parameters loaded above stay in the field and no
			// search manager is made.
			int aOption = aDataBaseSearchDlg.showDlg();
			if(aOption == JOptionPane.OK_OPTION)
			{
				DataBaseSearchTreeNode aDatabaseSearchTreeNode = null;
				if(TopFrame.ACTIVE_FRAME != null)
				{
					aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
				}
				itsDataBaseSearchParameters = aDataBaseSearchDlg.getSearchParams();			
				aDataBaseSearchDlg = null;	
				
				// With an activated app, a search from the root or without a current node always
				// creates a new node. From an existing node the user is asked: Yes reuses the
				// node, No creates a new one, and closing the prompt also reuses it. A
				// non-activated app always reuses the current node.
				if(itsTopFrame.getApp().isActivated())
				{	
					if(aDatabaseSearchTreeNode == null || aSelectedNode.equals(aRootNode) )
					{
						isNewDataBaseNodeToBeCreated = true;
					}
					else
					{
						aOption = JOptionPane.showConfirmDialog(itsTopFrame,MSGBundle.getValue("MAKE_NEW_NODE"),
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);						
						if(aOption == JOptionPane.YES_OPTION)
						{
							isNewDataBaseNodeToBeCreated = false;
						}
						else if(aOption == JOptionPane.NO_OPTION)
						{
							isNewDataBaseNodeToBeCreated = true;
						}
						else
						{
							isNewDataBaseNodeToBeCreated = false;
						}
					}
				}
				else
				{
					isNewDataBaseNodeToBeCreated = false;
				}
					
				// This constructor takes only the parameters and the search value. A database
				// search sends no profile peaks.
				LipidSearchAnalysisManager aSearchManager = 
					new LipidSearchAnalysisManager(itsTopFrame, aURLStr,
							itsDataBaseSearchParameters, itsSearchValue);
				
				aSearchManager.performSearch();
			}
		}
		catch (Exception theException)
		{
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			theException.printStackTrace();
			
			if(!itsTopFrame.getErrorFlag())
			{
				itsTopFrame.setErrorFlag(true);
				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);	
				
				try
				{
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();					
				}
				catch(IllegalThreadStateException anExc)
				{
					
				}	
				return;
			}
		}
	}	
	
	/**
	 * Perfrom MSMS data search on servlet depending
	 * on user's search parameters.
	 */
	private void performMSMSDataSearch()
	{
		// MS-MS search: verify the servlet, parse the lipid parameters, find the profile, load or
		// default the MS-MS parameters, show the dialog, adjust the ion type for CEF and LCMS,
		// then search. Exceptions go to the same once-only error handling as the MS search.
		try
		{
			String aURLStr = parseServerConfigFile(); 
			aURLStr = aURLStr + MSGBundle.getValue("MSMSSEARCH_LIPID_SERVLET_PATH");
			
			if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
			{
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);				
				return;
			}
			
			LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
			aLipidParamXMLParser.executeParser(USER_DIR + FILE_SEPARATOR +
								MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
								FileBundle.getValue("LIPID_PARAMS_FILE"));

            // retreive profileNo
            ProfileTreeNode aProfileTreeNode = null;
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
            int aProfileNo = 0;
            boolean aIsLCMSDataAnalysisMSMSSearch = false;
            
            // Value 6 reads the profile from the LCMS data analysis node, and otherwise from the
            // profile node. The unused node stays null, so later branches choose the node by the
            // same flag.
            if(itsSearchValue == 6)
            {
            	aIsLCMSDataAnalysisMSMSSearch = true;
            	aLCMSDataAnalysisTreeNode = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode();
            	aProfileNo = aLCMSDataAnalysisTreeNode.getProfileNumber();
            }
            else
            {
            	aProfileTreeNode = TopFrame.ACTIVE_FRAME.getProfileTreeNode();
            	aProfileNo = aProfileTreeNode.getProfileNumber();
            }
			
			String aMSSearchFolderPath = 
				USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + 
								FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER");			
			List aTemplateNamesList = Utility.getFileNamesList(new File(aMSSearchFolderPath));
			
			List aProfileInfoList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
			// The first entry of the m/z column is passed to the dialog as the minimum m/z. An
			// empty info list or column throws into the catch.
			double aMinimumMZValue = ((Double)((List)aProfileInfoList.get(0)).get(0)).doubleValue();	

			itsMSMSDataSearchParameters = itsLipidModule.getMSMSDataSearchParam(aProfileNo, 8);
			// Keeps at most four decimals. A precursor of 512.34567 is formatted as 512.3457 and
			// parsed back to a float, while 300 stays 300.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			
			// get profile type and file type
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
												.getProfileTypeInfoList(aProfileNo);
			
			// get file type
			String aFileType = aProfileTypeInfoList.get(1).toString(); 
			boolean aIsAgilentProfile = aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
			
			if(itsMSMSDataSearchParameters == null)
			{
				itsMSMSDataSearchParameters = new MsmsSearchParameters();
				
				ProfileParameters aDefParamObj = null;
					
				if(aIsLCMSDataAnalysisMSMSSearch)
				{
					aDefParamObj = aLCMSDataAnalysisTreeNode.getDefaultParamObj();	
				}
				else
				{
					aDefParamObj = aProfileTreeNode.getDefaultParamObj();
				}
				
				float aPrecursorMByZ = -1;

				// A highlighted m/z set through setHighlightedMByZForMSMSSearch takes precedence
				// over the stored precursor, and 0.0 means none was set. The charge state is
				// copied only when the chosen precursor is positive, so the default of -1 or a
				// zero leaves it unset.
				if(itsHighlightedMByZForMSMSSearch != 0.0f) 
				{
					aPrecursorMByZ = itsHighlightedMByZForMSMSSearch;
				} 
				else 
				{
					aPrecursorMByZ = aDefParamObj.getPrecursorMbyZ();
				}
				 
				itsMSMSDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(aPrecursorMByZ)));
				
				
				if(aPrecursorMByZ > 0)
				{
					itsMSMSDataSearchParameters.setPrecursorIonChargeState(aDefParamObj.getChargeState() + "");
				}
				
				// Type 5 profiles get a polarity only. CEF profiles also get an ion type: a stored
				// CEF MS-MS ion type is kept when the text between its brackets is in the parser's
				// list for that polarity. For example, [M+H]+ is checked as M+H. An empty or
				// unlisted type falls back to the bracketed hydrogen adduct entry.
				if(((Integer)aProfileTypeInfoList.get(0)).intValue() == 5)
				{
					if(aDefParamObj.getIonMode() == 0)
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
					}
					else if(aDefParamObj.getIonMode() == 1)
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
					}
					else
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}
				}
				else if(aIsAgilentProfile)
				{
					String aCEFMSMSIonType = aDefParamObj.getCefMsmsIonType();
					
					if(aDefParamObj.getIonMode() == 0)
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
						
						if(aCEFMSMSIonType.equals(""))
						{
							itsMSMSDataSearchParameters.setPositiveModeValue(
												MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));	
						}
						else
						{									
							// When the ion type has no closing bracket, indexOf returns -1 and
							// substring throws StringIndexOutOfBoundsException, which the outer
							// catch reports as the generic error.
							if(aLipidParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1,
									aCEFMSMSIonType.indexOf("]"))))
							{
								itsMSMSDataSearchParameters.setPositiveModeValue(aCEFMSMSIonType);
							}
							else
							{
								itsMSMSDataSearchParameters.setPositiveModeValue(
										MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));								
							}
						}
					}
					else if(aDefParamObj.getIonMode() == 1)
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
						if(aCEFMSMSIonType.equals(""))
						{
							itsMSMSDataSearchParameters.setNegativeModeValue(
									MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));	
						}
						else
						{
							if(aLipidParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(
									aCEFMSMSIonType.indexOf("[")+1,aCEFMSMSIonType.indexOf("]"))))
							{
								itsMSMSDataSearchParameters.setNegativeModeValue(aCEFMSMSIonType);
							}
							else
							{
								itsMSMSDataSearchParameters.setNegativeModeValue(
										MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"));								
							}							
						}
					}
					else
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}						
				}
				else if(aIsLCMSDataAnalysisMSMSSearch)
				{
					String aCEFMSMSIonType = aDefParamObj.getCefMsmsIonType();
					
					if(aDefParamObj.getIonMode() == 0)
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
						
						if(!aCEFMSMSIonType.equals(""))
						{	
							if(aLipidParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1,
									aCEFMSMSIonType.indexOf("]"))))
							{
								itsMSMSDataSearchParameters.setPositiveModeValue(aCEFMSMSIonType);
							}									
						}
					}
					else if(aDefParamObj.getIonMode() == 1)
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
						if(!aCEFMSMSIonType.equals(""))
						{
							if(aLipidParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(
									aCEFMSMSIonType.indexOf("[")+1,aCEFMSMSIonType.indexOf("]"))))
							{
								itsMSMSDataSearchParameters.setNegativeModeValue(aCEFMSMSIonType);
							}
						}
					}
					else
					{
						itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
					}						
				}
				isSearchPerformedForFirstTime = true;
			}
			else if(itsHighlightedMByZForMSMSSearch != 0.0f)
			{
				itsMSMSDataSearchParameters.setPrecursorIonMzValue(Float.parseFloat(aDecimalFormat.format(itsHighlightedMByZForMSMSSearch)));					
				isSearchPerformedForFirstTime = false;
			}
			else
			{
				isSearchPerformedForFirstTime = false;
			}
			
			// The highest intensity comes from column 1 of the info list and is only passed to the
			// dialog. The MS-MS search itself uses no threshold here.
			double aMaxIntensityValue = 
				((Double)Collections.max((List)aProfileInfoList.get(1))).doubleValue();				
			
			boolean aIsRetentionTimeAvilable = false;
			boolean aIsDriftTimeAvilable = false;
			double aRetentionTimeForProfile = 0.0;
			double aDriftTimeForProfile = 0.0;
			
			MSMSDataSearchDlg aMSMSDataSearchDlg;

			// Only the isSLEEClient variant outside LCMS mode reads retention and drift time from
			// the profile's default parameters. Blank values leave the flags false, so neither the
			// dialog nor the search manager gets them.
			if(Utility.isSLEEClient() && !aIsLCMSDataAnalysisMSMSSearch)
			{
				ProfileParameters aDefaultParameters = ((MSProfileModule)
				itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
				
				String aRetentionTime = aDefaultParameters.getRetentionTime();
				String aDriftTime = aDefaultParameters.getDriftTime();
				
				if(aRetentionTime != null && aRetentionTime.trim().length() > 0)
				{
					aRetentionTimeForProfile = Double.parseDouble(aRetentionTime);
					aIsRetentionTimeAvilable = true;
				}
				
				if(aDriftTime != null && aDriftTime.trim().length() > 0)
				{
					aDriftTimeForProfile = Double.parseDouble(aDriftTime);
					aIsDriftTimeAvilable = true;
				}						

				aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame,
						FileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser,
						itsMSMSDataSearchParameters, aMinimumMZValue, aTemplateNamesList, aFileType, 
						aMaxIntensityValue, aIsRetentionTimeAvilable, aIsDriftTimeAvilable);				
			}
			else if(aIsLCMSDataAnalysisMSMSSearch)
			{
				aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame, 
						FileBundle.getValue("LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser, itsMSMSDataSearchParameters, aMinimumMZValue, 
						aTemplateNamesList, aFileType, aMaxIntensityValue);				
			}
			else
			{
				aMSMSDataSearchDlg = new MSMSDataSearchDlg(itsTopFrame, 
						FileBundle.getValue("MSMS_SEARCH_DIALOG_HELP_FILE"),
						aLipidParamXMLParser, itsMSMSDataSearchParameters, aMinimumMZValue,
						aTemplateNamesList, aFileType, aMaxIntensityValue);
			}
			
			aMSMSDataSearchDlg.createDialog();			
			
			int aOption = aMSMSDataSearchDlg.showDlg();
			
			if(aOption == JOptionPane.OK_OPTION)
			{
				aMSMSDataSearchDlg.dispose();
				
				// The parameters confirmed in the dialog replace the field, and
				// saveMSMSDataSearchResults stores them later.
				itsMSMSDataSearchParameters = aMSMSDataSearchDlg.getMsmsDataSearchParameters();
				
				// if AgilentCEF search is performed then
				if(aIsAgilentProfile || aIsLCMSDataAnalysisMSMSSearch)
				{
					// After the dialog, CEF and LCMS searches that are not in specified-ion mode
					// have polarity and ion type set again from the node's stored ion type when
					// its bracketed text is listed, overriding the dialog's choice. A non-empty
					// type with an ion mode other than 0 or 1 sets select-any.
					if(!itsMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch())
					{
						ProfileParameters aDefaultParameter = null;
						if(aIsLCMSDataAnalysisMSMSSearch)
						{
							aDefaultParameter = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
						}
						else
						{
							aDefaultParameter = aProfileTreeNode.getDefaultParamObj();
						}
						String aCEFMSMSIonType = aDefaultParameter.getCefMsmsIonType();
						
						if(!aCEFMSMSIonType.equals(""))
						{	
							if(aDefaultParameter.getIonMode() == 0)
							{
								if(aLipidParamXMLParser.getPositiveIonList().contains(aCEFMSMSIonType.substring(aCEFMSMSIonType.indexOf("[")+1,
										aCEFMSMSIonType.indexOf("]"))))
								{
									itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("POSITIVE"));
									itsMSMSDataSearchParameters.setPositiveModeValue(aCEFMSMSIonType);
								}							
							}
							else if(aDefaultParameter.getIonMode() == 1)
							{
								if(aLipidParamXMLParser.getNegativeIonList().contains(aCEFMSMSIonType.substring(
										aCEFMSMSIonType.indexOf("[")+1,aCEFMSMSIonType.indexOf("]"))))
								{
									itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("NEGATIVE"));
									itsMSMSDataSearchParameters.setNegativeModeValue(aCEFMSMSIonType);
								}							
							}
							else
							{
								itsMSMSDataSearchParameters.setPolarity(MenuBundle.getValue("SELECT_ANY"));
							}	
						}
					}		
				}
				
				// MS-MS sends the complete m/z and intensity columns. No filtering or noise list
				// is built, so the fields used by the MS save are left untouched.
				LipidSearchAnalysisManager aSearchManager = 
						new LipidSearchAnalysisManager(itsTopFrame, aURLStr,
								itsMSMSDataSearchParameters, (List)aProfileInfoList.get(0),
								(List)aProfileInfoList.get(1), itsSearchValue);
				
				if(Utility.isSLEEClient && !aIsLCMSDataAnalysisMSMSSearch)
				{
					if(aIsRetentionTimeAvilable)
					{
						aSearchManager.setRetentionTime(aRetentionTimeForProfile);
					}
					if(aIsDriftTimeAvilable)
					{
						aSearchManager.setDriftTime(aDriftTimeForProfile);
					}
				}
				aSearchManager.performSearch();
			}
		}
		catch(Exception theException)
		{
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			theException.printStackTrace();
			
			if(!itsTopFrame.getErrorFlag())
			{
				itsTopFrame.setErrorFlag(true);
				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);	
				
				try
				{
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();					
				}
				catch(IllegalThreadStateException anExc)
				{
					
				}	
				return;
			}
		}
	}
	
	/**
	 * Creates the details of a new database search node, named after the
	 * highest existing search number plus one.
	 *
	 * @return the number of the new node
	 */
	private int getNewDataBaseSearchNodeNo()
	{
		// The new node number is the last profile number plus one, so 41 becomes 42. The name is
		// the search label followed by one more than the largest number found after that label
		// among the existing database search names.
		int aMaxDataBaseSearchNo = 0;
		int aMaxNodeNo = -1;
		
		try
		{
			aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
			aMaxNodeNo++;

			Pattern aNumericPattern = Pattern.compile("[0-9]+");
			String aNodeNameStr; 
			int aIndex;
			String aSubStr;
			Matcher aMatcher;
			boolean aIsMatch;

			Vector aDataBaseSearchInfoVector = itsTopFrame.getProfileManager().getProfileModule().
			 					getDataBaseSearchInfo();
			if(aDataBaseSearchInfoVector != null)
			{
				for(int i = 0; i < aDataBaseSearchInfoVector.size(); i++)
				{
					aNodeNameStr = aDataBaseSearchInfoVector.get(i).toString();
					// Only names made of the label followed by digits alone count. With label2,
					// label7 and label7b, the maximum is 7 and the new name ends in 8; with none,
					// it ends in 1. A digit run too large for an int throws NumberFormatException,
					// the catch prints it, and no details are stored.
					if(aNodeNameStr.startsWith(MenuBundle.getValue("SEARCH_LBL")))
					{
						aIndex = MenuBundle.getValue("SEARCH_LBL").length();
						aSubStr = aNodeNameStr.substring(aIndex);
						aMatcher = aNumericPattern.matcher(aSubStr);
						aIsMatch = aMatcher.matches();
						if(aIsMatch)
						{
							int aTempSrchNum = Integer.parseInt(aSubStr);
							if(aMaxDataBaseSearchNo < aTempSrchNum)
							{
								aMaxDataBaseSearchNo = aTempSrchNum;
							}
						}
					}
				}
			}
			
			aMaxDataBaseSearchNo++;
			String aDBSrchNodeName = MenuBundle.getValue("SEARCH_LBL") + aMaxDataBaseSearchNo;
			itsTopFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(aMaxNodeNo, aDBSrchNodeName);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		
		// If lastProfileNo fails the result is -1. If a later step fails, the incremented number
		// is returned even though the details may not have been stored.
		return aMaxNodeNo;
	}
	
	/**
	 * Gets the SimLipid server URL.
	 *
	 * @return the server URL, or null if it could not be obtained
	 */
	private String parseServerConfigFile()
	{
		try
		{
			// Any exception while reading the server info resets both cursors and yields null
			// instead of propagating.
			return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
		}
		catch(Exception theException)
		{
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theException.printStackTrace();
			return null;
		}
	}	
	
	/**
	 * Saves Mass Spec Search results and parameters to a database.
	 *
	 * @return the error message string if unable to perform save operation else
	 * 			an empty string("")
	 * @throws Exception the exception thrown during the save search operation
	 */
	public String saveMSDataSearchResults() throws Exception
	{
		// The servlet's output is read from a fixed file in the output folder. The file is deleted
		// both on a parse error and after a successful save, so each save uses it up.
		String aOutputFilePath = USER_DIR + FILE_SEPARATOR + 
								MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR + 
								FileBundle.getValue("LIPID_SEARCH_OUTPUT_FILE");

		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)itsTopFrame.
		getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath().getLastPathComponent();
		 
		int aProfileNo = -1;

		if(itsSearchValue == 5)
		{
			aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.
					getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();							
		}
		else
		{
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();			
		}
		
		// The parser is given the lists that performMSDataSearch built. This save therefore
		// depends on the same manager having just run a confirmed MS search; otherwise it receives
		// null or stale lists.
		MSDataSearchResultXMLParser aMSDataSearchResultXMLParser = 
							new MSDataSearchResultXMLParser(itsIntensityList, itsRetentionTimeList, 
									itsDriftTimeList, aProfileNo, itsLipidModule, itsIsotopeLevelList,itsPeakListNameList);
		aMSDataSearchResultXMLParser.parseMSSearchResults(new File(aOutputFilePath));
		
		// On a parse error the node and the stored profile are marked -2 unless the stored search
		// type is already 1, so a profile with saved MS results keeps its state. The error text is
		// returned instead of an empty string.
		if(aMSDataSearchResultXMLParser.getErrorMsg().length() > 0)
		{
			File aErrorOutputFile = new File(aOutputFilePath);
			if(aErrorOutputFile != null)
			{
				aErrorOutputFile.delete();
			}			
			if(aNode instanceof ProfileTreeNode)
			{
				//if previously search type was default
				if (((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
						.getProfileSearchType(aProfileNo) != 1)
				{
					ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aNode;
					aProfileTreeNode.setSearchType(-2);
					//update Profile Info search type
					((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).updateMSProfileInfoSearchType(aProfileNo,
									-2);
				}
			}   			
			else if(aNode instanceof LCMSDataAnalysisTreeNode)
			{
				//if previously search type was default
				if (((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
						.getProfileSearchType(aProfileNo) != 1)
				{
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode 
										= (LCMSDataAnalysisTreeNode) aNode;
					aLCMSDataAnalysisTreeNode.setSearchType(-2);
					//update Profile Info search type
					((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).updateMSProfileInfoSearchType(aProfileNo,
									-2);
				}
			}					
			return aMSDataSearchResultXMLParser.getErrorMsg();
		}
				
		List aMSDataSearchResultsList = aMSDataSearchResultXMLParser.getMSDataSearchResultsList();
		Map aLipidInfoMap = aMSDataSearchResultXMLParser.getLipidInfoMap();
		itsNoOfHitsList = aMSDataSearchResultXMLParser.getNoOfHitsList();

		// insert zero hits at the indices of the m/z values that were excluded from the search
		for(int i = 0; i < itsNoiseMByZIndexList.size(); i++)
		{
			// Hit counts come back only for searched peaks. Inserting a zero at each excluded
			// index, in ascending order, restores one count per original peak. For example, counts
			// [3, 1] with excluded indices [0, 2] become [0, 3, 1] and then [0, 3, 0, 1].
			itsNoOfHitsList.add(new Integer(itsNoiseMByZIndexList.get(i).toString()).intValue(), 0);
		}
		
		// update profile table to store number-of-hits list
		ProfileDetailsData aProfileDetails = 
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);
		aProfileDetails.setNumberOfHitsList(itsNoOfHitsList);
		((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
						updateProfileDetailsObject(aProfileNo, aProfileDetails);
		
		String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							getFileType(aProfileNo);
		
		// The confirmed parameters are stored under the profile number, so the next
		// performMSDataSearch of this profile loads them and is no longer a first search.
		itsLipidModule.addMSDataSearchParam(aProfileNo, itsMSDataSearchParameters);
		
		int aParentProfileNo=-1;
		if(itsSearchValue == 5)
		{
			// LCMS results are saved together with the noise indices and profile details. The
			// parent's new-search flag is then set, and earlier peak list results of that parent
			// are deleted. The flag is cleared again after the peak list panel is refreshed below.
			itsLipidModule.addLCMSDataAnalysisMSSearchResults(aMSDataSearchResultsList, aProfileNo, aLipidInfoMap,
					itsMSDataSearchParameters, itsNoiseMByZIndexList, aProfileDetails);
			// get ParentProfileNo
			aParentProfileNo= ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getParentProfileNo(aProfileNo);
			
			// update newMSSearch flag column
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
				updateNewMSSearchColumn(aParentProfileNo,true);
			
			// delete previous PeakListSearchResult of same
			// parent peak list profile No
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
				deletePeakListSearchResults(aParentProfileNo);
		}
		else
		{
			itsLipidModule.addMSDataSearchResults(aMSDataSearchResultsList, aProfileNo, aLipidInfoMap,
						itsMSDataSearchParameters);
		}

		// if search is performed for first time the change the search type to search done
		if(isSearchPerformedForFirstTime)
		{
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
			updateMSProfileInfoSearchType(aProfileNo, 1);
		}
		
		((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aProfileNo);
		
		List aLipidInfoList = aMSDataSearchResultXMLParser.getLipidInfoList(); 
		List aToBeDelLipidNoList = aMSDataSearchResultXMLParser.getToBeDeletedLipidNoList();
				
		// Lipids that the parser marks for deletion are removed from the lipid, bond, charge and
		// molecule tables before the parser's lipid records are added.
		if(aToBeDelLipidNoList.size() > 0)
		{
			itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);			
			itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);			
			itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
		}
		
		itsLipidModule.addLipidInformation(aLipidInfoList);
		
		// updating LCMSDataAnalysis PeakListPanel 
		if(itsSearchValue == 5)
		{			
			// The panel is refreshed from the stored hit counts. The parent's search results are
			// then rebuilt into a vector and stored as peak list results only when the vector is
			// not empty.
			itsTopFrame.getLCMSDataAnalysisManager().updateNoOfHitsOnPeakListPanel(aParentProfileNo);
			itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
				updateNewMSSearchColumn(aParentProfileNo,false);
			Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().
				prepareDataVectorOfLCMSSearchResults(aParentProfileNo, MenuBundle.getValue("LCMS_PEAK_LIST"));
			if(aDataVector.size() > 0)
			{
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
				addLCMSPeakListSearchResults(aParentProfileNo, aDataVector);
			}	
		}
		
		// mark the search result models as updated and refresh them
		TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);
		
		// Both update flags are set before updateModel and updateMSProfileModel. If tab index 1 is
		// already selected only its actions are refreshed for the file type; otherwise that tab is
		// selected.
		TopFrame.ACTIVE_FRAME.setIsMSSearchResultsModelUpdatedByManager(true);
		TopFrame.ACTIVE_FRAME.updateModel();
		
		TopFrame.ACTIVE_FRAME.updateMSProfileModel();

		if(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex() == 1)
		{
			TopFrame.ACTIVE_FRAME.updateMSSearchResultsTabActions(aFileType);				
		}
		else
		{		
			// Now, the 'Search Results' tab will be active.
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1); 			
		}

		File aOutputFile = new File(aOutputFilePath);
		
		// The in-memory tree node gets search type 1 whether or not this was a first search.
		if(aNode instanceof ProfileTreeNode)
		{				
			ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)aNode;
			aProfileTreeNode.setSearchType(1);				
		}
		else if(aNode instanceof LCMSDataAnalysisTreeNode)
		{
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
			aLCMSDataAnalysisTreeNode.setSearchType(1);			
		}
		
		if(aOutputFile != null)
		{
			aOutputFile.delete();
		}	
		
		// The filtered lists and noise indices are released after use, and a new MS search
		// rebuilds them. The isotope level and peak list name lists are not cleared here.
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
		
		return (new String(""));
	}
	
	/**
	 * Saves Database Search results and parameters to a database.
	 *
	 * @return the error message string if unable to perform save operation else
	 * 			an empty string("")
	 * @throws Exception the exception thrown during the save search operation
	 */
	public String saveDataBaseSearchResults() throws Exception
	{
		// Same pattern as the MS save: parse the fixed output file, delete it and return the
		// message on error, otherwise store everything and return an empty string.
		String aOutputFilePath = USER_DIR + FILE_SEPARATOR + 
								MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR + 
								FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE");

		DataBaseSearchResultXMLParser aDataBaseSearchResultXMLParser = 
							new DataBaseSearchResultXMLParser(itsLipidModule);
		aDataBaseSearchResultXMLParser.parse(new File(aOutputFilePath));
		
		if(aDataBaseSearchResultXMLParser.getErrorMsg().length() > 0)
		{
			File aErrorOutputFile = new File(aOutputFilePath);
			if(aErrorOutputFile != null)
			{
				aErrorOutputFile.delete();
			}			
			return aDataBaseSearchResultXMLParser.getErrorMsg();
		}
		
		int aNodeNo = -1;
		// For a new node, getNewDataBaseSearchNodeNo stores the node details and its number keys
		// the parameters. For an existing node, its details row is deleted and added again under
		// the same number and name before the new parameters are stored.
		if(isNewDataBaseNodeToBeCreated)
		{
			aNodeNo = getNewDataBaseSearchNodeNo();
			itsLipidModule.addDatabaseSearchParam(aNodeNo, itsDataBaseSearchParameters);
		}
		else
		{
			DataBaseSearchTreeNode aDatabaseSearchTreeNode = null;
			if(TopFrame.ACTIVE_FRAME != null)
			{
				aDatabaseSearchTreeNode = TopFrame.ACTIVE_FRAME.getDataBaseSearchTreeNode();
			}
			// Needs a current database search tree node. With no active frame or node this
			// dereference throws, and the exception reaches the caller because the method declares
			// Exception.
			aNodeNo = aDatabaseSearchTreeNode.getDataBaseSearchNumber();
			String aDBSearchNodeName = aDatabaseSearchTreeNode.getDataBaseSearchName();
			
			itsTopFrame.getProfileManager().getProfileModule().deleteDataBaseSearchNode(aNodeNo);
			itsTopFrame.getProfileManager().getProfileModule().addDataBaseSearchDetails(aNodeNo, aDBSearchNodeName);
			itsLipidModule.addDatabaseSearchParam(aNodeNo, itsDataBaseSearchParameters);
			
		}

		List aDataBaseSearchResultsList = aDataBaseSearchResultXMLParser.getDataBaseSearchResultsList(); 
		itsLipidModule.addDataBaseSearchResults(aDataBaseSearchResultsList, aNodeNo);
		((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aNodeNo);
		
		List aLipidInfoList = aDataBaseSearchResultXMLParser.getLipidInfoList(); 
		List aToBeDelLipidNoList = aDataBaseSearchResultXMLParser.getToBeDelLipidNoList();
				
		// Lipids marked for deletion are removed from the four lipid tables before the new lipid
		// records are added, as in the MS save.
		if(aToBeDelLipidNoList.size() > 0)
		{
			itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);			
			itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);			
			itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
		}
		
		itsLipidModule.addLipidInformation(aLipidInfoList);
		
		// A new node is loaded into the project tree using the name read back from the stored
		// details. An existing node only has the frame model refreshed.
		if(isNewDataBaseNodeToBeCreated)
		{
			String aDBSrchNodeName = ((MSProfileModule)itsTopFrame.getProfileManager().
			getProfileModule()).getProfileName(aNodeNo);
			
			Vector aNodeVector = new Vector();
			DataBaseSearchTreeNode aDBSearchNode = new DataBaseSearchTreeNode(aNodeNo,aDBSrchNodeName);
			aNodeVector.add(aDBSearchNode);
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadDataBaseSearchResults(aNodeVector,1);
		}
		else
		{
			TopFrame.ACTIVE_FRAME.updateModel();
		}	
		
		File aOutputFile = new File(aOutputFilePath);
		if(aOutputFile != null)
		{
			aOutputFile.delete();
		}

		aDataBaseSearchResultXMLParser = null;
		aDataBaseSearchResultsList = null;
		aLipidInfoList = null;
		aToBeDelLipidNoList = null;
		
		return (new String(""));
	}	
	
	/**
	 * Save MSMS data search results.
	 *
	 * @return the error message string if unable to save search results 
	 * else return an empty string("")
	 * 
	 * @throws Exception the exception thrown during the save search operation
	 */
	public String saveMSMSDataSearchResults() throws Exception
	{
		// Parses the MS-MS output file, stores the parameters and results, and in LCMS mode picks
		// the best-scoring result among sibling profiles. It then updates the HTP, lipid and
		// fragment tables and renames the node.
		String aOutputFilePath = USER_DIR + FILE_SEPARATOR + 
									MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEPARATOR + 
									FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE");
		
		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)itsTopFrame.
								getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath().getLastPathComponent();
		
		int aProfileNo = 0;
		int aNodeType = 0;
		
		// Value 6 takes the profile from the LCMS node and passes node type 2 to
		// addMSMSDataSearchResults; other values use the profile node and type 1.
		if(itsSearchValue == 6)
		{
			aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().
				getProfileNumber();
			aNodeType = 2;
		}
		else
		{
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			aNodeType = 1;
		}
		
		MSMSDataSearchResultXMLParser aMSMSDataSearchResultXMLParser = 
							new MSMSDataSearchResultXMLParser(itsLipidModule, itsMSMSDataSearchParameters);
		aMSMSDataSearchResultXMLParser.parse(new File(aOutputFilePath));

		// the search type of the node before this search
		int aPreviousSearchType = ((MSProfileModule)itsTopFrame.
				getProfileManager().getProfileModule())
				.getProfileSearchType(aProfileNo);

		// On a parse error the node and profile are marked -2 unless the previous type is 2. The
		// output file is deleted and the error text returned.
		if(aMSMSDataSearchResultXMLParser.getErrorMsg().length() > 0)
		{
			File aErrorOutputFile = new File(aOutputFilePath);
			if(aErrorOutputFile != null)
			{
				aErrorOutputFile.delete();
			}			
			if(aNode instanceof ProfileTreeNode)
			{
				ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)aNode;
				if(aPreviousSearchType != 2)
				{
					aProfileTreeNode.setSearchType(-2);
					//update Profile Info search type
					((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).updateMSProfileInfoSearchType(aProfileNo,
									-2);
				}
			}
			else if(aNode instanceof LCMSDataAnalysisTreeNode)
			{
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
				if(aPreviousSearchType != 2)
				{
					aLCMSDataAnalysisTreeNode.setSearchType(-2);
					//update Profile Info search type
					((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).updateMSProfileInfoSearchType(aProfileNo,
									-2);
				}
			}				
			return aMSMSDataSearchResultXMLParser.getErrorMsg();
		}
	
		List aMSMSDataSearchResultsList = aMSMSDataSearchResultXMLParser.getMSMSDataSearchResultsList();
		itsLipidModule.addMSMSDataSearchParam(aProfileNo, itsMSMSDataSearchParameters);
		itsLipidModule.addMSMSDataSearchResults(aProfileNo, aMSMSDataSearchResultsList, aNodeType);

		// if search is performed for the LCMS DataAnalysis node 
		// then set the selection for highest score MSMS Search result
		if(itsSearchValue == 6)
		{
			// For LCMS mode, every child profile of the selected node's parent is checked. A child
			// with results has its best row recorded by score and all its results updated through
			// updateAllToDefaultMSMSSearchResult with false and true. Children with the same score
			// share one key, so the later child replaces the earlier.
			boolean isSelected=true;
			boolean isDefaultValue=false;
			
			// get parent profile No
			DefaultMutableTreeNode aSelectedNode = 
					(DefaultMutableTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			LCMSDataAnalysisTreeNode aParentLCMSNode = 
				(LCMSDataAnalysisTreeNode)aSelectedNode.getParent();
			int aCidProfileNo = aParentLCMSNode.getProfileNumber();
			List aCIDMsmsProfileNoList = ((MSProfileModule)itsTopFrame.
					getProfileManager().getProfileModule()).
					getChildProfileNoList(aCidProfileNo);	
			
			int aChildProfileNo =-1;
			ResultSet aRs=null;
			//Map for CIDProfileNo <scores-> lipidNo>
			Map<Double, Map<Integer, Integer>> aMAP = 
				new HashMap<Double, Map<Integer,Integer>>();
			
			try
			{
				for(int i = 0; i< aCIDMsmsProfileNoList.size(); i++)
				{
					aChildProfileNo = ((Integer)aCIDMsmsProfileNoList.
							get(i)).intValue();
					
					aRs = itsLipidModule.getHighestScoreMSMSResultsRow
							(aChildProfileNo);

					if(aRs != null && aRs.next())
					{
						Map<Integer, Integer> aNewMap = 
							new HashMap<Integer, Integer>();
						aNewMap.put(aChildProfileNo, aRs.getInt("LIPIDNO"));
						aMAP.put((aRs.getDouble("SCORE")),aNewMap);
								
						itsLipidModule.updateAllToDefaultMSMSSearchResult(
								aChildProfileNo, isDefaultValue, isSelected);
					}			
				}
				
				// The highest score is selected only when at least one child has results.
				if(!aMAP.isEmpty())
				{
				// For example, scores 0.8 for child 12 and 0.95 for child 14 pick 0.95, and child
				// 14's lipid is marked selected. The inner loop runs once because each inner map
				// holds a single entry.
				double aMaxScore = Collections.max(aMAP.keySet()).doubleValue();
				Map<Integer,Integer> aCheckMap = aMAP.get(aMaxScore);
				int aLipidNo =0;
				for(Integer aKeyProfileNo : aCheckMap.keySet())
				{
					aChildProfileNo = aKeyProfileNo.intValue();
					aLipidNo = aCheckMap.get(aChildProfileNo).intValue();
				}
				itsLipidModule.updateSelectedMSMSSearchResult(
						aChildProfileNo,1, 
						aLipidNo,isSelected);
				}
			}
			catch(SQLException aSQLExc)
			{
				// A database error here is printed and skipped. The results already saved stay in
				// place, and the remaining steps still run.
				aSQLExc.printStackTrace();
			}	
			
			// to delete the search results of Peak List profile.
			int aMSParentProfileNo = 
				((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getParentProfileNo(aProfileNo);
			int aParentPeakListProfileNo = 
				((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getParentProfileNo(aMSParentProfileNo);
			itsTopFrame.getLCMSDataAnalysisManager().
				getLCMSModule().deletePeakListSearchResults(aParentPeakListProfileNo);
		}	
		
		// this is for updating the MatchedMZIntensity info in table
		List aMatchedMZIntensityInfoList = 
				aMSMSDataSearchResultXMLParser.getHTPMatchedMZIntensityList();
		
		// HTP matched m/z and intensity data is stored only when the parser produced a non-empty
		// list.
		if(aMatchedMZIntensityInfoList != null && aMatchedMZIntensityInfoList.size()>0)
		{
			itsTopFrame.getHTPManager().getHTPModule().
				addMSMSHTPMatchedMZIntensityData(aProfileNo, aMatchedMZIntensityInfoList);
		}
		
		//if search is performed for first time the change the search type to search done
		if(isSearchPerformedForFirstTime)
		{
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
			updateMSProfileInfoSearchType(aProfileNo, 2);
		}
		
		((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateDBVersion(aProfileNo);
		
		List aLipidInfoList = aMSMSDataSearchResultXMLParser.getLipidInfoList(); 
		List aToBeDelLipidNoList = aMSMSDataSearchResultXMLParser.getToBeDelLipidNoList();
				
		// MS-MS also removes the deleted lipids' fragment and MS-MS specific fragment records, in
		// addition to the four tables the other saves clear.
		if(aToBeDelLipidNoList.size() > 0)
		{
			itsLipidModule.deleteLipidInformation(aToBeDelLipidNoList);			
			itsLipidModule.deleteBondsInformation(aToBeDelLipidNoList);			
			itsLipidModule.deleteChargeInformation(aToBeDelLipidNoList);
			itsLipidModule.deleteMoleculesInformation(aToBeDelLipidNoList);
			
			// delete the fragment info
			itsTopFrame.getFragmentManager().getFragmentModule().deleteFragmentsInformation(aToBeDelLipidNoList);
			// to delete the MS-MS specific fragments
			itsTopFrame.getFragmentManager().getFragmentModule().deleteSPFragmentsInformation(aToBeDelLipidNoList);
		}
		
		itsLipidModule.addLipidInformation(aLipidInfoList);
		
		TopFrame.ACTIVE_FRAME.setIsSearchResultsModelUpdated(true);
		
		// Now, the 'Search Results' tab will be active.
		TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1); 
		
		TopFrame.ACTIVE_FRAME.updateModel();			

		// The node is renamed through the profile manager, which also stores the new name. The
		// node gets search type 2, and the frame title follows the new name. nodeChanged then
		// tells the tree model about the change.
		if(aNode instanceof ProfileTreeNode)
		{
			ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)aNode;
			
			boolean isHTPSearch = false;
			String aNewProfileName = itsTopFrame.getProfileManager().
			getAndSaveMSMSSearchedUpdatedProfileName(
					aProfileTreeNode.getProfileNumber(), aProfileTreeNode.getProfileName(),
					aProfileTreeNode.getParentName(),aProfileTreeNode.getProfileType(),
					aProfileTreeNode.getParentProfileNo(),
					aProfileTreeNode.getFileNo(), isHTPSearch);

			aProfileTreeNode.setProfileName(aNewProfileName);
			aProfileTreeNode.setSearchType(2);
			TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
		}
		else if(aNode instanceof LCMSDataAnalysisTreeNode)
		{
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aNode;
			boolean isHTPSearch = false;
			String aNewProfileName = itsTopFrame.getProfileManager().
			getAndSaveMSMSSearchedUpdatedProfileName(
					aLCMSDataAnalysisTreeNode.getProfileNumber(),
					aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(),
					aLCMSDataAnalysisTreeNode.getParentName(),
					17,
					aLCMSDataAnalysisTreeNode.getParentProfileNo(),-1, isHTPSearch);

			aLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeName(aNewProfileName);
			aLCMSDataAnalysisTreeNode.setSearchType(2);
			TopFrame.ACTIVE_FRAME.setTitle(aNewProfileName);
		}
		itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTreeModel().nodeChanged(aNode);
		
		File aOutputFile = new File(aOutputFilePath);

		if(aOutputFile != null)
		{
			aOutputFile.delete();
		}

		aMSMSDataSearchResultXMLParser = null;
		aMSMSDataSearchResultsList = null;
		aLipidInfoList = null;
		aToBeDelLipidNoList = null;
		
		return (new String(""));
	}
	
	/**
	 * Gets the lipid module.
	 *
	 * @return the lipid module object
	 */
	public LipidModule getLipidModule()
	{
		return itsLipidModule;
	}
	
	/**
	 * Sets the search value.
	 *
	 * @param theSearchValue the new search value
	 */
	public void setSearchValue(int theSearchValue)
	{
		// Must be set before performSearch and before the save methods. It selects the search
		// path, and for 5 and 6 it selects the LCMS-specific saving.
		itsSearchValue = theSearchValue;
	}
	
	/**
	 * Adds Mass Spec data search template.
	 *
	 * @return true, if template added successfully else false
	 */
	public boolean addMSSearchTemplate()
	{
		// Shows the add-template dialog with fresh parameters. On OK it serializes them into the
		// MS template folder, creating the folder if missing, as the template name followed by the
		// DAT_EXTENTION value.
		boolean aIsSuccess = false;
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR +
									 MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
									 FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);	
		// The field is overwritten even if the dialog is cancelled, so parameters loaded by an
		// earlier MS search are replaced.
		itsMSDataSearchParameters = new MsSearchParameters();
		
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER"); 
		String aMSSearchFolderPath = aTemplateFolderPath + FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");
		
		File aMSSearchFile = new File(aMSSearchFolderPath);		
		List aTemplateNamesList = Utility.getFileNamesList(aMSSearchFile);	
		
		int aOption = -1;
		
		AddTemplateMSDataSearchDlg aMSDataSearchDlg = new AddTemplateMSDataSearchDlg(itsTopFrame, 
				aHelpFileName, aLipidParamXMLParser, itsMSDataSearchParameters, 
				aTemplateNamesList, true, MenuBundle.getValue("MS_SRCH_PARAM_TEMPLATE"));
		
		aOption = aMSDataSearchDlg.showDlg();
		if(aOption == JOptionPane.OK_OPTION)
		{
			if(!aMSSearchFile.exists())
			{
				aMSSearchFile.mkdirs();
			}
			
			aMSDataSearchDlg.dispose();
			
			itsMSDataSearchParameters = aMSDataSearchDlg.getSearchParams();
			
			String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + FILE_SEPARATOR +
										aMSDataSearchDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);
			if(aTemplateFile.exists())
			{
				// An existing file of that name is deleted first. If writing then fails, the old
				// template is gone and false is returned without a message.
				aTemplateFile.delete();
			}
			aIsSuccess = writeObjectToFile(itsMSDataSearchParameters, aTemplateFilePath);	
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame, 
						MSGBundle.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}			
		}	
		
		return aIsSuccess;
	}
	
	/**
	 * Removes Mass Spec Search data template or edits the selected template
	 * depending whether Edit button is selected or not.
	 * 
	 * @return total number of templates.
	 */
	public int removeAndEditMSSearchTemplate()
	{
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		String aMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") +
												FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER");
		
		File aMSSearchFolder = new File(aMSSearchFolderPath);
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR +
									 MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
									 FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		
		// The 1 passed here, versus 3 in the MS-MS variant, is handed to RemoveAndEditTemplateDlg
		// together with the MS template folder.
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,										
				aHelpFileName, aMSSearchFolder, 1, aLipidParamXMLParser);
		aRemoveAndEditTemplateDlg.showDlg();
		// The count is taken after the dialog returns, so it reflects any removals made there.
		return Utility.getFileNamesList(aMSSearchFolder).size();
	}
	
	/**
	 * Adds mass spec-mass spec data search template.
	 *
	 * @return true, if template added successfully else false
	 */
	public boolean addMSMSSearchTemplate()
	{
		boolean aIsSuccess = false;
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR +
									 MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
									 FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);	
		// As in the MS variant, the shared parameter field is replaced by blank parameters before
		// the dialog opens.
		itsMSMSDataSearchParameters = new MsmsSearchParameters();
		
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + 
									FileBundle.getValue("TEMPLATES_FOLDER"); 
		String aMSMSSearchFolderPath = aTemplateFolderPath + FILE_SEPARATOR + 
									FileBundle.getValue("MSMSSEARCH_FOLDER");
		
		File aMSMSSearchFile = new File(aMSMSSearchFolderPath);	
		List aTemplateNamesList = Utility.getFileNamesList(aMSMSSearchFile);	
		
		int aOption = -1;
		
		AddTemplateMSMSDataSearchDlg aMSMSDataSearchDlg = 
			new AddTemplateMSMSDataSearchDlg(itsTopFrame, aHelpFileName, aLipidParamXMLParser, 
				itsMSMSDataSearchParameters, aTemplateNamesList, true, MenuBundle.getValue("MSMS_SRCH_PARAM_TEMPLATE"));
		
		aOption = aMSMSDataSearchDlg.showDlg();
		if(aOption == JOptionPane.OK_OPTION)
		{			
			if(!aMSMSSearchFile.exists())
			{
				aMSMSSearchFile.mkdirs();
			}
			
			aMSMSDataSearchDlg.dispose();
			
			itsMSMSDataSearchParameters = aMSMSDataSearchDlg.getMSMSDataSearchParameters();
			
			String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath() + FILE_SEPARATOR +
										aMSMSDataSearchDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);
			// The same-name template is deleted before writing, so a failed write leaves no file
			// under that name.
			if(aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}
			aIsSuccess = writeObjectToFile(itsMSMSDataSearchParameters, aTemplateFilePath);	
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame, 
						MSGBundle.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}			
		}	
		
		return aIsSuccess;
	}
	
	/**
	 * Removes mass spec-mass spec search data template or edits the selected template.
	 * 
	 * @return total number of templates.
	 */
	public int removeAndEditMSMSSearchTemplate()
	{
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		String aMSMSSearchFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") +
										FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER");
		
		File aMSMSSearchFolder = new File(aMSMSSearchFolderPath);	

		LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
		String aLipidParamFileName = USER_DIR + FILE_SEPARATOR +
		MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR +
		FileBundle.getValue("LIPID_PARAMS_FILE");
		aLipidParamXMLParser.executeParser(aLipidParamFileName);
		
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,
				aHelpFileName, aMSMSSearchFolder, 3, aLipidParamXMLParser);
		aRemoveAndEditTemplateDlg.showDlg();
		// Counts the MS-MS template files left after the dialog closes.
		return (Utility.getFileNamesList(aMSMSSearchFolder).size());
		
	}
	
	/**
	 * Export ms data highlighted search results.
	 */
	public void exportMSDataHighlightedSearchResults()
	{
		String aExportMSDataHighlightedResultsFilePath = getExportMSDataHighlightedResultsFilePath();
		
		int aProfileNo = 0;
		
		// The profile number comes from the selected LCMS node, else the active profile node, else
		// the scan data panel's selected profile. With none of these it stays 0.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
				instanceof LCMSDataAnalysisTreeNode)
		{
			aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().
					getProjectTreePanel().getSelectedNode()).getProfileNumber();
		}
		else if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
		{
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		}
		else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
		{
			aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
		}
		
		SLProgressBarDlg aSLPrgBarDlg = 
			new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), 
					MSGBundle.getValue("LAUNCHING_EXPORT_SELECTED_RESULTS_DLG_MSG"));
		
		ExportMSDataHighlightedResultsDlgPrgBarClass aDlgPrgBarClass = 
				new ExportMSDataHighlightedResultsDlgPrgBarClass(aSLPrgBarDlg, aProfileNo, 
						aExportMSDataHighlightedResultsFilePath);
		
		// A worker thread loads the rows and builds the export dialog while the progress dialog is
		// shown. The close button is disabled so the user cannot leave before the work is done.
		Thread aProcessThread = new Thread(aDlgPrgBarClass);
		aProcessThread.start();
		
		aSLPrgBarDlg.disableStopOrCloseButton();
		
		aSLPrgBarDlg.showSLProgressBarDlg();
		
		ExportMSDataHighlightedResultsDlg aExportMSDataHighlightedResultsDlg =
								aDlgPrgBarClass.getExportMSDataHighlightedResultsDlg();
		
		// The export dialog is read only after showSLProgressBarDlg returns. If the runnable has
		// stored none, nothing further happens.
		if(aExportMSDataHighlightedResultsDlg != null)
		{
			int aOption = aExportMSDataHighlightedResultsDlg.showDlg();
			if(aOption == JOptionPane.OK_OPTION)
			{
				ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = 
						aExportMSDataHighlightedResultsDlg.getExportHighlightedResultsParam();
				List aSelRowList = aExportMSDataHighlightedResultsDlg.getSelRowList();
				String aExportFilePath = aExportMSDataHighlightedResultsDlg.getExportFilePath();	
				
				// XLS and CSV exports go to the export manager, with lipid details looked up for
				// the selected lipid numbers. Any other extension passes the dialog table's rows
				// to the report manager.
				if(aExportMSDataHighlightedResultsDlg.getFileExtension().equals(MenuBundle.getValue("XLS_EXTENSION")) || 
						aExportMSDataHighlightedResultsDlg.getFileExtension().equals(MenuBundle.getValue("DOT_CSV")))
				{
					// retrieve lipidNo and ExportLipidInfo Map
					Map aLipidNoExportLipidInfoMap = itsLipidModule.getLipidNoExportLipidInfoMap(aExportMSDataHighlightedResultsDlg.
							getSelLipidNoList(),aExportMSDataHighlightedResultsParam, 1);
					
					itsTopFrame.getExportManager().exportMSDataHighlightedSearchResults(
							aExportMSDataHighlightedResultsParam, aProfileNo,
							aDlgPrgBarClass.getResultVector(), aSelRowList, 
							aExportMSDataHighlightedResultsFilePath, aExportFilePath, 
							aDlgPrgBarClass.getIsRetentionDriftTimeAvailable(),
							aLipidNoExportLipidInfoMap);
				}
				else
				{
					Vector aDataVector = 
						((PDefaultTableModel)aExportMSDataHighlightedResultsDlg.
								getTable().getModel()).getDataVector();
					
					itsTopFrame.getGenerateReportManager().exportMSDataHighlightedSearchResults(
							aExportMSDataHighlightedResultsParam, aProfileNo,
							aDlgPrgBarClass.getResultVector(), aDataVector,
							aExportMSDataHighlightedResultsFilePath, aExportFilePath, 
							aDlgPrgBarClass.getIsRetentionDriftTimeAvailable());				
				}
			}		
		}			
	}
	
	/**
	 * Gets the export ms data highlighted results file path.
	 * 
	 * @return the export ms data highlighted results file path
	 */
	private String getExportMSDataHighlightedResultsFilePath()
	{
		//obtains the path of dat file that stores the last saved path for export highlighted search results operation
		String aHomeDirPath = System.getProperty("user.dir");
		// Built from the same system properties as USER_DIR and FILE_SEPARATOR, so it points into
		// the data files folder under the working directory.
		String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") +
							   MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
							   FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE");			   
		return aDataFilePath;
	}
	
	/**
	 * Sets the highlighted m by z for ms ms search.
	 * 
	 * @param theHighlightedMByZForMSMSSearch the value of highlighted M/z value
	 * for MS-MS search
	 */
	public void setHighlightedMByZForMSMSSearch(float theHighlightedMByZForMSMSSearch)
	{
		// A nonzero value becomes the precursor of the next performMSDataSearch-style MS-MS run.
		// This class never resets it, so it also applies to later MS-MS searches until set again.
		itsHighlightedMByZForMSMSSearch = theHighlightedMByZForMSMSSearch;
	}
	
	/**
	 * Read object from file.
	 *
	 * @param theFilePath the path of the file
	 * @return the object read from the file
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		try
		{
			// Any failure, such as a missing file or an unreadable object, yields null. The export
			// dialog then receives null as its stored settings.
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aIn.readObject(); 
			return aReadObject;
		}
		catch(Exception anEx)
		{
			return null;
		}		
	}
	
	/**
	 * write object to file.
	 *
	 * @param theObject the object to be written to file
	 * @param theFilePath the path of the file
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath)
	{		
		try 
		{
            // Returns true only after the write, flush and close all succeed. On an exception the
            // trace is printed and false is returned, so the caller shows no success message.
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
            return true;
		} 
		catch(Exception anEx)
		{
			anEx.printStackTrace();
            return false;
		}
	}	
	
	/**
	 * A Runnable that, on the worker thread, loads the result rows for the highlighted m/z and
	 * builds the export dialog, then switches the progress dialog to its completed state. The
	 * outer method reads the dialog, the rows and the time flag through the getters.
	 */
	private class ExportMSDataHighlightedResultsDlgPrgBarClass implements Runnable 
	{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private ExportMSDataHighlightedResultsDlg itsExportMSDataHighlightedResultsDlg;
		private int itsProfileNo;
		private Vector itsResultVector;
		private String itsExportMSDataHighlightedResultsFilePath;
		private boolean isRetentionDriftTimeAvailable = false;

		public ExportMSDataHighlightedResultsDlgPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,
																int theProfileNo, 
																String theExportMSDataHighlightedResultsFilePath)
		{
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNo = theProfileNo;
			itsExportMSDataHighlightedResultsFilePath = theExportMSDataHighlightedResultsFilePath;
		}
		
		public void run()
		{
			float aHighlightedMByZ = 0f;
			
			// The highlighted m/z is taken from the panel matching the selection, in the same
			// order the outer method used for the profile number. It stays 0 when none applies.
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
					instanceof LCMSDataAnalysisTreeNode)
			{
				aHighlightedMByZ = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().
									getHighlightedMByZ();
			}
			else if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			{
				aHighlightedMByZ = TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().
									getHighlightedMByZ();
			}
			else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
			{
				aHighlightedMByZ = TopFrame.ACTIVE_FRAME.getScanDataPanel().getMultiPaneSpectrumPanel().getSelectedMZValue();
			}
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getProfileTypeInfoList(itsProfileNo);
			
			String aFileType = aProfileTypeInfoList.get(1).toString().trim();
			
			// Rows are loaded through the frame's lipid manager for the profile, the highlighted
			// m/z and the trimmed file type.
			itsResultVector = 
				itsTopFrame.getLipidManager().getLipidModule().
					getMSDataHighlightedSearchResultDataVectorForExport(itsProfileNo, aHighlightedMByZ, aFileType);
			
			// Only MSE type 4 profiles report retention and drift time, which the export dialog
			// and both export managers receive as a flag.
			if(( (Integer)aProfileTypeInfoList.get(0)).intValue() == 4 && 
					aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				isRetentionDriftTimeAvailable = true;
			}
			
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
					instanceof LCMSDataAnalysisTreeNode)
			{
				// The LCMS selection differs only in its help file. Both variants preload the last
				// saved export settings read from the settings file.
				itsExportMSDataHighlightedResultsDlg = 
						new ExportMSDataHighlightedResultsDlg(itsTopFrame,itsResultVector,
								(ExportMSDataHighlightedResultsParam) 
								readObjectFromFile(itsExportMSDataHighlightedResultsFilePath),
								FileBundle.getValue("LCMS_EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"), 
								isRetentionDriftTimeAvailable);				
			}
			else
			{
				itsExportMSDataHighlightedResultsDlg = 
					new ExportMSDataHighlightedResultsDlg(itsTopFrame,itsResultVector,
						(ExportMSDataHighlightedResultsParam) 
						readObjectFromFile(itsExportMSDataHighlightedResultsFilePath),
						FileBundle.getValue("EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE"), 
						isRetentionDriftTimeAvailable);				
			}

			// Switches the progress bar to finite and shows the completed message with a close
			// button. If the dialog's check box is selected, it closes itself.
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if(itsSLProgressBarDlg.getIsCheckBoxSelected())
			{
				itsSLProgressBarDlg.dispose();	
			}
		}
		
		private ExportMSDataHighlightedResultsDlg getExportMSDataHighlightedResultsDlg()
		{
			return itsExportMSDataHighlightedResultsDlg;
		}
		
		private Vector getResultVector()
		{
			return itsResultVector;
		}
		
		private boolean getIsRetentionDriftTimeAvailable()
		{
			return isRetentionDriftTimeAvailable;
		}
	}

	/**
	 * @return the itsNoOfHitsList
	 */
	public List getNoOfHitsList()
	{
		// Holds the hit counts from the last successful MS save, expanded to one entry per
		// original peak. It is null before any MS save.
		return itsNoOfHitsList;
	}
}
