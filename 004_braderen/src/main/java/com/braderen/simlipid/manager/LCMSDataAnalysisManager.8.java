package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.AddTemplatePeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.GenerateReportPeakListDlg;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager 
{

	protected TopFrame itsTopFrame;

	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/** Final variable for file separator */
	private final String FILE_SEPARATOR = System.getProperty( "file.separator" );

	private final String USER_DIR = System.getProperty("user.dir");

	/** To access the LCMS module db functions. */
	private LCMSModule itsLCMSModule;

	private boolean isShowViewChromatogram;
	
	/**
	 * Aligns all processed peak lists with RANSAC and, if configured, gap-fills the result. Any
	 * exception is printed and null is returned, so callers must check for null.
	 */
	private PeakListDetails getPeaklistAfterRANSACAlignment(PeakListDetails[] theAllProcessedPeakListsForRansacAligner,
			MZTolerance theMzTolerance, List theBlankTypePeakListNameList)
	{
		RansacAlignment aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),itsLCMSDataAnalysisParameter.getPpmTolerance());
			int aDataPointFileId = getMaxDataPointFileNo();
			int aMaxPeakListID = getMaxPeaklistIDNo(false);
			aTask = new RansacAlignment(theAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter, 
					itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(), aMaxPeakListID);
			aTask.run();
			// The first created object of the alignment task is taken as the aligned peak list;
			// any other created objects are ignored.
			aProcessedPeakList = (PeakListDetails)aTask.getCreatedObjects()[0];
			// Clearing every slot also empties the caller's array, so the per-sample peak lists
			// stop being referenced before gap filling starts. Callers must not read that array
			// after this method returns.
			for(int i=0; i<theAllProcessedPeakListsForRansacAligner.length; i++){
				theAllProcessedPeakListsForRansacAligner[i] = null;
			}
			theAllProcessedPeakListsForRansacAligner = null;
			// Gap filling runs only when the alignment parameters ask for RANSAC with gap filling.
			// Otherwise the plain aligned list is returned.
			if( itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling() )
			{
				// Passing -1 and false marks this as the internal call made after alignment, as
				// opposed to an external gap-filling request.
				aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList, 
						theMzTolerance, -1, false, theBlankTypePeakListNameList );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Runs the same-range gap-filling task on an aligned peak list and returns its first created
	 * object. The flag for external calls is passed on to the peak list ID lookup. On any
	 * exception the stack trace is printed and null is returned.
	 */
	public PeakListDetails getGapFillingPeakList(PeakListDetails theProcessedPeakList, 
			MZTolerance theMzTolerance, int theDataPointFile,
			boolean theIsCalledThroghtExternalGapFilling, List theBlankTypePeakListNameList)
	{
		SameRangeProcess aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			MZTolerance aMzTolerance = theMzTolerance;
			int aDataPointFileId = getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aTask = new SameRangeProcess(theProcessedPeakList, itsTopFrame, aMaxPeakListNo, 
					theDataPointFile, theBlankTypePeakListNameList, aMzTolerance);
			aTask.run();
			aProcessedPeakList = (PeakListDetails)aTask.getCreatedObjects()[0];
			theProcessedPeakList = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Groups isotopic peaks in one peak list. The gap-filling flag reaches the grouper only when
	 * peak alignment is on; without alignment it is always false. Returns null if grouping throws.
	 */
	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList, MZTolerance theMzTolerance, 
			LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{
		IsotopeGrouper aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try
		{
			if(theLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,
						theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),
						theMzTolerance);
			}
			else{
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter, false,
						theMzTolerance);
			}
			aTask.performGrouping();
			aProcessedPeakList = aTask.getFinalPeakList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Stores a new LCMS node for the processed list and renames the list to the name saved for
	 * that node. Returns -1 only if the node number could not be read.
	 */
	private int saveLCMSProcessedData(PeakListDetails thePeakList, String theParentPeakListOrProfileName, String theSampleName, 
			String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList)
	{
		int aNodeNo = -1;
		try
		{
			String aParentType = "";
			String aListOfPeaklistID = "";
			String aListOfProfileID = "";
			// The parent name goes into exactly one of the two ID columns, chosen by whether peak
			// lists or profiles were selected. The other column stays an empty string.
			if(itsLCMSDataAnalysisParameter.getIsPeakListSelected())
			{
				aParentType = "PeakListType";
				aListOfPeaklistID = theParentPeakListOrProfileName;
			}
			else
			{
				aParentType = "ProfileType";
				aListOfProfileID = theParentPeakListOrProfileName;
			}
			aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID, aListOfProfileID, theSampleName, 
					theParentPeakListOrProfileNumber, theParentPeakListID, theIsCreatePeakList);
			
			String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
			
			thePeakList.setName( aPeakListName );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aNodeNo;
	}
	
	private int getNewLCMSSearchNodeNo(String theParentType, String theListOfPeaklistID, String theListOfProfileID, 
			String theSampleName, String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList)
	{
		int aMaxLCMSSearchNo = 0;
		int aMaxNodeNo = -1;
		try
		{
			// The new node number is the last stored number plus one. For example, a last number
			// of 6 gives 7. That number is returned even if inserting the row below fails, so a
			// failure is not visible to the caller.
			aMaxNodeNo = itsLCMSModule.lastPeakListNo();
			aMaxNodeNo++;
			String aParentName = "";
			if( !itsLCMSDataAnalysisParameter.getIsPeakAlignment() )
			{
				// The profile parent is looked up only without alignment, and the number string
				// must parse as an integer. Otherwise NumberFormatException skips the insert.
				aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));	
			}
			String aLCMSSrchNodeName = "";
			
			if( itsLCMSDataAnalysisParameter.getIsPeakAlignment() )
			{
				// Creating a peak list gives an aligned node the standard prefix plus its number.
				// Otherwise the name comes from the user's aligned peak list name.
				if( theIsCreatePeakList )
					aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
				else
					aLCMSSrchNodeName = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getAlignedPeaklistName();
			}
			else
			{
				// With no stored parent name, the name comes from the selected tree node, cut at
				// its last underscore. A name without an underscore makes substring throw, and the
				// node row is not added.
				if( aParentName.equals("") )
				{
					LCMSDataAnalysisTreeNode aSelectedNode = 
						(LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				
					if (aSelectedNode != null)
					{
						String aPeakListName = aSelectedNode.getLCMSDataAnalysisNodeName();
					
						aParentName = 
							aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
			        }
				}
				aLCMSSrchNodeName = aParentName + "_"+MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo;
			}
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo, aLCMSSrchNodeName, theParentType, 
					theListOfPeaklistID, theListOfProfileID, theSampleName, theParentPeakListID);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}
	
	/**
	 * A theMaxNode of -1 means the last profile number is read from the database. Any other value
	 * is used as the last number, so a caller can number several profiles one after another. The
	 * stored number is that value plus one.
	 */
	private int getNewProfileSearchNodeNo(String thePeakListName, ProfileParameters theDefaultParameter,
			int theParent_ProfileNo, boolean isParent, String theParentName, int theMaxNode)
	{
		int aMaxNodeNo = -1;
		try
		{
			if(theMaxNode==-1){
				aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			}
			else{
				aMaxNodeNo = theMaxNode;
			}
			aMaxNodeNo++;
			itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo, 
					theParent_ProfileNo, thePeakListName, theDefaultParameter, 
					isParent, theParentName);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	public LCMSModule getLCMSModule() {
		return itsLCMSModule;
	}
	
	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram){
		isShowViewChromatogram = theIsShowViewChromatogram;
	}

	/**
	 * To save the LCMS parameters template with a name.
	 * 
	 * @return true to notify template added/failed task.
	 */ 
	public boolean addLCMSPeakDetectionPickingTemplate() 
	{
		boolean aIsSuccess = false;

		String aTemplateFolderPath = 
			USER_DIR + FILE_SEPARATOR	+	FileBundle.getValue("TEMPLATES_FOLDER");

		String aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR 
			+	FileBundle.getValue("LCMS_SEARCH_FOLDER")
			+ FILE_SEPARATOR 	+	FileBundle.getValue("PEAK_DETECTION_PICKING");

		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);

		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// The false flag creates the parameters for peak detection and picking; the alignment
		// template below passes true.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters( false ); 
		AddTemplatePeakDetectionAndPickingDialog aDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(
				itsTopFrame, aTemplateNamesList, true, false, aLCMSDataAnalysisParameter,
				MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if( aOption == 0 )
		{
			if (!aLCMSDataFile.exists())    aLCMSDataFile.mkdirs();
			
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR
			+ aDataPreProcessingDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			
			File aTemplateFile = new File(aTemplateFilePath);
			
			if (aTemplateFile.exists())	aTemplateFile.delete();
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			
			if( aIsSuccess )
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		return aIsSuccess;
	}

	/**
	 * To save the LCMS parameters template with a name.
	 * 
	 * @return true to notify template added/failed task.
	 */ 
	public boolean addLCMSPeakAlignmentTemplate() 
	{
		boolean aIsSuccess = false;

		String aTemplateFolderPath = 
			USER_DIR + FILE_SEPARATOR	+	FileBundle.getValue("TEMPLATES_FOLDER");

		String aLCMSPeakAlignmentFolderPath = aTemplateFolderPath + FILE_SEPARATOR 
			+	FileBundle.getValue("LCMS_SEARCH_FOLDER")
			+ FILE_SEPARATOR 	+	FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);

		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters( true ); 
		AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(
				itsTopFrame, 2, aTemplateNamesList, true, aLCMSDataAnalysisParameter,
				MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if( aOption == 0 )
		{
			if (!aLCMSDataFile.exists())    aLCMSDataFile.mkdirs();
			
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR
			+ aDataPreProcessingDlg.getTemplateName() + MenuBundle.getValue("DAT_EXTENTION");
			
			File aTemplateFile = new File(aTemplateFilePath);
			
			if (aTemplateFile.exists())	aTemplateFile.delete();
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			
			if( aIsSuccess )
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		return aIsSuccess;
	}

	/**
	 * To edit/delete LCMS peak detection and peak picking template.
	 * 
	 * @return the number of templates left in the folder
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate()
	{
		/** String which holds the name of the help file */
		String aHelpFileName =
			FileBundle.getValue("REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME");

		String aLCMSPeakDetectionPickingFolderPath =
			USER_DIR +	FILE_SEPARATOR +	FileBundle.getValue("TEMPLATES_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING");

		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);

		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, 
						aLCMSDataSearchFolder, 7, null);
		aRemoveAndEditTemplateDlg.showDlg();

		// The templates are counted again after the dialog closes, so the result reflects any
		// removals made in it.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	
	/**
	 * To edit/delete LCMS peak alignment template.
	 * 
	 * @return the number of templates left in the folder
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		/** String which holds the name of the help file */
		String aHelpFileName =
			FileBundle.getValue("REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");

		String aLCMSPeakAlignmentFolderPath =
			USER_DIR +	FILE_SEPARATOR +	FileBundle.getValue("TEMPLATES_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("LCMS_SEARCH_FOLDER") + 
			FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);

		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, 
						aLCMSDataSearchFolder, 8, null);
		aRemoveAndEditTemplateDlg.showDlg();

		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}


	/**
	 * To write the object to file.
	 * 
	 * @param theObject holds the object which is to written.
	 * @param theFilePath holds the file path for which the object need to be written.
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath)
	{
		try
		{
			ObjectOutputStream aOut =
				new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
			return false;
		}

		return true;
	}

	
	public void generateLCMSPeakListSearchResultsReport( String theSelectedPeaklistType )
	{
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg( itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), 
		 		                                               MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG") );
		aSLProgressBarDlg.disableStopOrCloseButton();
		// A background thread builds the report dialog while the progress dialog is shown. The
		// report dialog is read from the thread only after the progress dialog returns.
		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = new GenerateReportLCMSPeakListDialogThread(aSLProgressBarDlg, theSelectedPeaklistType);
		Thread aProcessThread    = new Thread( aGenerateReportLCMSPeakListDialogThread );
		aProcessThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();
		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		int aOption = aGenerateReportPeakListDlg.showDlg();
		// Any choice other than OK ends the method without generating anything.
		if( aOption != JOptionPane.OK_OPTION )
		{
			return;
		}
		try
		{
			GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
			String aSelFileName = aGenerateReportPeakListParam.getFilePath();
			int aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
			Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults( aProfileNo );
			// An empty result set ends the method silently, with no message to the user.
			if( aDataVector.size() <= 0 )
			{
				return;
			}
			aSLProgressBarDlg = new SLProgressBarDlg( itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), 
	           MSGBundle.getValue("PEAKLIST_GENERATING_REPORT") );
			GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = new GenerateReportLCMSPeakListThread(aSLProgressBarDlg, aDataVector, aGenerateReportPeakListParam, aSelFileName);
			Thread aThread    = new Thread( aGenerateReportLCMSPeakListThread );
			aThread.start();
			aSLProgressBarDlg.disableStopOrCloseButton();
			aSLProgressBarDlg.showSLProgressBarDlg();
			// The result flag is read only after the progress dialog returns. Report settings are
			// saved and the file is opened only when generation succeeded.
			boolean aIsGenerate = aGenerateReportLCMSPeakListThread.getIsReportGenerated();
			if( aIsGenerate ) 
			{
				if( aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("MICROSOFT_EXCEL") ) || 
						aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("CSV_FILE_FORMAT") )  )
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE );
				}
				else
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE );
				}
				File aReportFile = new File( aSelFileName );
				// The chosen report settings are kept in a separate file for each peak list type.
				writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath(theSelectedPeaklistType));
				SiteLauncher.displaySite(aReportFile.getAbsolutePath());
				System.gc();
			}
			else
			{
				// On failure a message is shown only for Excel and CSV output; other formats fail
				// without a message.
				if( aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("MICROSOFT_EXCEL") )||
						aGenerateReportPeakListParam.getFileExtensionType().equals( MenuBundle.getValue("CSV_FILE_FORMAT") )  )
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
				}
			}
		}
		catch( Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * "ProfileType" selects the profile report settings file; every other value, including
	 * "PeakListType", selects the aligned peak list file.
	 */
	private String getLCMSPeakListDataFilePath(String theSelectedPeaklistType)
	{
		if (theSelectedPeaklistType.equals("ProfileType"))
			return System.getProperty("user.dir") + System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
		else
			return System.getProperty("user.dir") + System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("GENERATE_LCMS_ALIGNED_PEAK_LIST_REPORT_FILE");

	}
}
