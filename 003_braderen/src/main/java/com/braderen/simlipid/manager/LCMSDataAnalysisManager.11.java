package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simlipid.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simlipid.gui.RemoveAndEditTemplateDlg;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager
{
	protected TopFrame itsTopFrame;

	//LCMS data analysis parameters
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	private final String USER_DIR = System.getProperty("user.dir");

	private LCMSModule itsLCMSModule;

	private boolean isShowViewChromatogram;

	private int peakDetectionType;

	/**
	 * This method is used to get the de-isotopic peak list
	 * @param thePeakList
	 * @param theMzTolerance
	 * @param theLCMSDataAnalysisParameter
	 * @return
	 */
	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList, MZTolerance theMzTolerance,LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
	{
		IsotopeGrouper aTask=null;
		PeakListDetails aProcessedPeakList=null;

		try
		{
			if(theLCMSDataAnalysisParameter.getIsPeakAlignment())  //true in case of peak alignment
			{
				// In alignment mode the caller's tolerance is used and gap filling follows the
				// RANSAC-with-gap-filling setting.
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),theMzTolerance);
			}
			else            //true in case of peak detection is performed
			{
				// Without alignment, grouping uses a tolerance built from the adduct m/z tolerance
				// and the ppm tolerance of the detection parameters, and the passed-in tolerance
				// is ignored.
				MZTolerance mzToleranceL = new MZTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),theLCMSDataAnalysisParameter.getPpmTolerance());
				// The gap-filling flag is always false here; it only comes from the alignment
				// parameters in the other branch.
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,false,mzToleranceL);
			}

			aTask.performGrouping();
			aProcessedPeakList=aTask.getFinalPeakList();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If grouping throws, aProcessedPeakList is still null here, so this line throws
		// NullPointerException and the caller gets no peak list back.
		aProcessedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aProcessedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aProcessedPeakList;
	}

	/**
	 * Database function to write the LCMS processed data details to the database.
	 * @param thePeakList
	 * @return
	 */
	private int saveLCMSProcessedData(PeakListDetails thePeakList,String theParentPeakListOrProfileName,String theSampleName,String theParentPeakListOrProfileNumber,int theParentPeakListID,boolean theIsCreatePeakList,boolean isSonarData)
	{
		// Stays -1 if the node number can't be obtained.
		int aNodeNo = -1;
		try
		{
			String aParentType="";
			String aListOfPeaklistID = "";
			String aListOfProfileID = "";
			/** if the the Peaklist parameter is selected then the Parent Peaklist ID is stored and if profile is selected the Profile ID is stored */
			if(itsLCMSDataAnalysisParameter.getIsPeakListSelected())
			{
				aParentType="PeakListType";
				aListOfPeaklistID=theParentPeakListOrProfileName;
			}
			else
			{
				aParentType="ProfileType";
				aListOfProfileID=theParentPeakListOrProfileName;
			}

			aNodeNo = getNewLCMSSearchNodeNo(aParentType,aListOfPeaklistID,aListOfProfileID,theSampleName,theParentPeakListOrProfileNumber,theParentPeakListID,theIsCreatePeakList,isSonarData);

			// The name is read back from the module so the peak list carries exactly the name
			// stored for the new node.
			String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
			thePeakList.setName(aPeakListName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return aNodeNo;
	}

	/**
	 * This method is used to get a new LCMS search node no and corresponding peak list name.
	 * @param theParentType
	 * @param theListOfPeaklistID
	 * @param theListOfProfileID
	 * @param theSampleName
	 * @param theParentPeakListOrProfileNumber
	 * @param theParentPeakListID
	 * @param theIsCreatePeakList
	 * @param isSonarData
	 * @return
	 */
	private int getNewLCMSSearchNodeNo(String theParentType,String theListOfPeaklistID,String theListOfProfileID,String theSampleName,String theParentPeakListOrProfileNumber,int theParentPeakListID,boolean theIsCreatePeakList,boolean isSonarData)
	{
		int aMaxLCMSSearchNo = 0;
		int aMaxNodeNo=-1;
		try
		{
			// The new node number is one past the last stored peak list number, e.g. last 12 gives
			// node 13.
			aMaxNodeNo = itsLCMSModule.lastPeakListNo();
			aMaxNodeNo++;

			//get the Profile Parent Names
			String aParentName = "";
			if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				// Outside alignment mode the parent number must parse as an integer, or
				// NumberFormatException ends the method before any node details are stored; the
				// incremented number is still returned.
				aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
			}

			String aLCMSSrchNodeName = "";

			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			{
				/** a new aligned peak list gets a numbered node name, otherwise the aligned peak list name from the parameters is used */
				if(theIsCreatePeakList)
				{
					aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") +" " + aMaxNodeNo;
				}
				else
				{
					aLCMSSrchNodeName = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getAlignedPeaklistName();
				}
			}
			else
			{
				// With no stored parent name, the name is taken from the selected tree node by
				// cutting at its last underscore, e.g. "Sample_A_LC3" gives "Sample_A".
				if(aParentName.equals(""))
				{
					// This cast fails if the selected node is some other node type.
					LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					if (aSelectedNode != null)
					{
						String aPeakListName = aSelectedNode.getLCMSDataAnalysisNodeName();
						aParentName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
					}
				}
				// Type 1 gets no method suffix even for SONAR data; type 2 gets the SONAR suffix
				// and any other type gets the RT plus DT suffix.
				if(isSonarData && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType()!= 1)
				{
					String peakDetectionAndPickingMethodL = "";
					if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType() == 2)
					{
						peakDetectionAndPickingMethodL = MenuBundle.getValue("WATERS_SONAR_LC_IMS_SONAR_MS");
					}
					else
					{
						peakDetectionAndPickingMethodL = MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT");
					}

					aLCMSSrchNodeName = aParentName + "_"+MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo + "_" + peakDetectionAndPickingMethodL;
				}
				else
				{
					aLCMSSrchNodeName = aParentName + "_"+MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo;
				}
			}

			// The node details are stored only if every step above succeeded, but aMaxNodeNo is
			// returned either way.
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo,aLCMSSrchNodeName,theParentType,theListOfPeaklistID,theListOfProfileID,theSampleName,theParentPeakListID);

		}
		catch (Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	/**
	 * This method is used to get the new search node no and its equivalent profile name.
	 * @param thePeakListName
	 * @param theDefaultParameter
	 * @param theParent_ProfileNo
	 * @param isParent
	 * @param theParentName
	 * @param theMaxNode
	 * @return
	 */
	private int getNewProfileSearchNodeNo(String thePeakListName,ProfileParameters theDefaultParameter,int theParent_ProfileNo,boolean isParent,String theParentName,int theMaxNode)
	{
		int aMaxNodeNo = -1;

		try
		{
			// -1 asks for the next number after the last stored profile; any other value is used
			// as the base, and one is added in both cases.
			if(theMaxNode == -1)
			{
				aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			}
			else
			{
				aMaxNodeNo = theMaxNode;
			}

			aMaxNodeNo++;

			itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo,theParent_ProfileNo,thePeakListName,theDefaultParameter,isParent,theParentName);

		}
		catch (Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	public LCMSModule getLCMSModule() {
		return itsLCMSModule;
	}

	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram) {
		isShowViewChromatogram = theIsShowViewChromatogram;
	}

	/**
	 * This method is used to add lcms peak detection and picking template.
	 * @return
	 */
	public boolean addLCMSPeakDetectionPickingTemplate(int peakDetectionType)
	{
		boolean isSuccessL = false;
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER");
		// A detection type other than 1, 2 or 3 leaves this path empty, so the File points at an
		// empty path and the general help file is used.
		String aLCMSPeakDetectionPickingFolderPath = "";

		String helpFileNameL = HelpFileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		// Type 1 is RT, type 3 is RT plus DT and type 2 is the RT quad folder; each type has its
		// own template folder and help file.
		if(peakDetectionType == 1)
		{
			aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath +FILE_SEPARATOR+FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR+ FileBundle.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("ADD_LCMS_TEMPLATE_HELP_FILE");
		}
		else if(peakDetectionType == 3)
		{
			aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR+ FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		}
		else if(peakDetectionType == 2)
		{
			aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR+ FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME");
		}

		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// This parameter object is not used below; the dialog supplies the parameters that get
		// saved.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(false,peakDetectionType);

		/** LCMS Peak detection and picking dialog is initilized*/
		int aOption = 0;
		if(peakDetectionType == 1)
		{
			LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL = new LCMSPeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,helpFileNameL,1,null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();

			if(aOption == JOptionPane.OK_OPTION)
			{
				// The folder is created only after OK, so cancelling leaves no empty template
				// folder.
				if (!aLCMSDataFile.exists())
				{
					aLCMSDataFile.mkdirs();
				}

				lcmsPeakDetectionAndPickingDialogL.dispose();

				String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()+ FILE_SEPARATOR +lcmsPeakDetectionAndPickingDialogL.getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
				File aTemplateFile = new File(aTemplateFilePath);

				// An existing template with the same name is deleted first, so saving overwrites
				// it.
				if (aTemplateFile.exists())
				{
					aTemplateFile.delete();
				}

				// Success depends only on the write; a failed delete is not checked.
				isSuccessL = Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			}
		}
		else
		{
			LCMSPeakDetectionAndPickingDialog lcmsPeakDetectionAndPickingDialogL = new LCMSPeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,helpFileNameL,peakDetectionType,null);
			aOption = lcmsPeakDetectionAndPickingDialogL.showDlg();

			if(aOption == JOptionPane.OK_OPTION)
			{
				if (!aLCMSDataFile.exists())
				{
					aLCMSDataFile.mkdirs();
				}

				lcmsPeakDetectionAndPickingDialogL.dispose();

				String templateFilePathL = aLCMSDataFile.getAbsolutePath()+ FILE_SEPARATOR +lcmsPeakDetectionAndPickingDialogL.getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
				File templateFileL = new File(templateFilePathL);

				if (templateFileL.exists())
				{
					templateFileL.delete();
				}

				isSuccessL = Utility.writeObjectToFile(lcmsPeakDetectionAndPickingDialogL.getLCMSDataAnalysisParameter(), templateFilePathL);
			}
		}

		if(isSuccessL)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}

		return isSuccessL;
	}

	/**
	 * This method is used to add LCMS peak alignment template
	 * @return
	 */
	public boolean addLCMSPeakAlignmentTemplate()
	{
		boolean aIsSuccess = false;
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSPeakAlignmentFolderPath = aTemplateFolderPath +FILE_SEPARATOR+FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);

		// This uses the peakDetectionType field, not a parameter; the field is never assigned
		// here, so it keeps its default of 0.
		LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(true,peakDetectionType);

		// Unlike detection templates, this dialog is given the parameter object to start from.
		AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame,2,aTemplateNamesList,true,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();

		if(aOption == JOptionPane.OK_OPTION)
		{
			if (!aLCMSDataFile.exists())
			{
				aLCMSDataFile.mkdirs();
			}

			aDataPreProcessingDlg.dispose();

			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()+ FILE_SEPARATOR +aDataPreProcessingDlg.getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);

			if (aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}

			aIsSuccess = Utility.writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);

			// The message shows only on a successful write, and cancelling returns false with no
			// message.
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		return aIsSuccess;
	}

	/**
	 * This method is used to removeAndEditLCMSPeakDetectionPickingTemplate
	 * @return
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate(int peakDetectionType)
	{
		String helpFileNameL = HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		String aLCMSPeakDetectionPickingFolderPath = "";
		// An unknown type leaves the folder path empty but keeps the general remove help file.
		if(peakDetectionType == 1)
		{
			aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR +FileBundle.getValue("LCMS_RT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("REMOVE_LCMS_TEMPLATE_HELP_FILE");
		}
		else if(peakDetectionType == 3)
		{
			aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR +FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_HDMSE_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		}
		else if(peakDetectionType == 2)
		{
			aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")+FILE_SEPARATOR +FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
			helpFileNameL = HelpFileBundle.getValue("LCMS_DATA_SONAR_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME");
		}

		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,helpFileNameL,aLCMSDataSearchFolder,7,null);
		aRemoveAndEditTemplateDlg.showDlg();

		// Returns how many templates remain after the dialog closes, so callers can tell when none
		// are left.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}

	/**
	 * This method is used to removeAndEditLCMSPeakAlignmentTemplate
	 * @return
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		String aHelpFileName = HelpFileBundle.getValue("REMOVE_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE");
		String aLCMSPeakAlignmentFolderPath = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT");

		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);

		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,aHelpFileName,aLCMSDataSearchFolder,8,null);
		aRemoveAndEditTemplateDlg.showDlg();

		// Returns the count of alignment templates left after any removals made in the dialog.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
}
