package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.MSAnnotationPanel;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Exports the selected annotation results as an HTML report, with structure images linked from a
 * folder named after the report.
 */
public class ExportManager extends AbstractManager
{
	/** The top frame instance. */
	private TopFrame itsTopFrame = null;

	/** image file path name */
	private String itsImgFilePath = null;

	/** Data vector */
	private Vector itsDataVector = null;

	/** Selected rows hash map */
	private Map itsSelRowMap = null;

    /** Writes the HTML image report of the selected results into the given file. */
	private void writeHTMLImageReport(final File theReportFile)
	{
		String aLCMSProfileName = "";

		String aCellString = "";
		String aInfoTableString = "<html><body>";

		//get the LCMS profile info
		if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
		{
	  		final LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsTopFrame.
	  			getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

	  		final int aProfileNo = aLcmsDataAnalysisTreeNode.getProfileNumber();

	  		String aParentName = "";
			String analysisType = "";

	  		// The parent name is only looked up for a positive profile number; otherwise it stays
	  		// empty and step 2 is skipped.
	  		if(aProfileNo > 0)
			{
				//1. Retrieve the parent name to get the analysis type value
				aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getParentName(aProfileNo);
			}

			if(aParentName.length() > 0)
			{
				//2. Retrieve anaysis type value. Returns the profileType value for the parent name
				analysisType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
					getParentTypeForProfileNo(aParentName);
			}

			// The profile number sits in a hidden column whose index depends on the analysis type:
			// 12 for "ProfileType", 11 for every other value, including the empty default.
			int profileNoHiddenColumnNumber = 0;
			if(analysisType.equals("ProfileType"))
			{
				profileNoHiddenColumnNumber = 12;
			}
			else
			{
				profileNoHiddenColumnNumber = 11;
			}

			final int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
			int aProfileNo1 = 0;

			// JTable returns -1 when no row is selected; the profile number then stays 0 and no
			// profile name is shown.
			if (aSelRow > -1)
			{
				aProfileNo1 = ((Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().
					getValueAt(aSelRow, profileNoHiddenColumnNumber)).
					intValue();
			}

	 		if (aProfileNo1 > 0)
			{
	 			aLCMSProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
	 				getProfileName(aProfileNo1);
			}
		}

		boolean isRetentionDriftTimeAvailable = false;

		// Nodes of the LCMS data analysis tree never get the retention and drift time columns.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			isRetentionDriftTimeAvailable = false;
		}
		else
		{
			int aProfileNo = -1;

			if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			}
			else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
			}


			//Check the profile type
			final List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getProfileTypeInfoList(aProfileNo);

			// Retention and drift time columns are added only when the profile type is 4 and the
			// second entry matches the MSE file filter name.
			if(aProfileTypeInfoList.size() > 0 &&
					((Integer)aProfileTypeInfoList.get(0)).intValue() == 4 &&
					aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				isRetentionDriftTimeAvailable = true;
			}
		}

		File aReportFile = theReportFile;

		//Check that the given file exists
		if(!aReportFile.exists())
		{
			aReportFile = new File(aReportFile.toString());
		}

		// The image folder is the report path without its extension, for example
		// "/out/report.html" gives "/out/report". The path must contain a dot, or substring is
		// called with -1 and throws.
		final String aHTMLFolderPath = aReportFile.getPath().substring(0,
			aReportFile.getPath().lastIndexOf('.'));

		// Image links are written relative to the report, for example "report/", so the report and
		// its folder can be moved together.
		final String aRelativePath = aReportFile.getName().substring(0,
			aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";

		try
		{
			final File aHTMLFolder = new File(aHTMLFolderPath);

			if(!aHTMLFolder.exists())
			{
				aHTMLFolder.mkdirs();
			}

			// Writing replaces any existing report file. The folder is created before this so that
			// images can be placed beside the report.
			final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aReportFile));

			try
			{
				//Prepare the report string
				if(itsSelRowMap != null)
				{
					final DefaultMutableTreeNode aSelectedNode = itsTopFrame.
						getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

					final DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();

					final DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
					final DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();

					final Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					final MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();

					Integer aSelRowNo = null;
					int aTotalFragment = itsSelRowMap.size();

					float aLoopCounter = 0;
					float aPageLimit = 500.0F;
					final float aLoop = aTotalFragment/aPageLimit;

					int aCounter = 0;
					final int aPageNo = 0;
					
					
					// Rounds the page count up: 1200 rows / 500 = 2.4, which rounds to 2 and is
					// below 2.4, so 3 pages; 1000 rows gives exactly 2.
					if(aLoop > Math.round(aLoop))
					{
						aLoopCounter = Math.round(aLoop) + 1;
					}
					else
					{
						aLoopCounter = Math.round(aLoop);
					}

					// With no selected rows the quotient is 0, so at least one page is counted.
					if(aLoopCounter == 0)
					{
						aLoopCounter += 1;
					}

					//Heading for search results table
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
					aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
					aInfoTableString += aCellString;

					//Details about peaklist/input file/mse file, scan no, profile name etc
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";

					// When the grandparent is the root, the selected node is an input file or
					// peaklist. Otherwise it is a scan below its file, and the parent supplies the
					// file name.
					if(aSecParent.equals(aRootNode))
					{
						if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && aLCMSProfileName.length() > 0)
						{
							aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode +
									"</div><div> " + MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName + " </div></th></tr>";
						}
						else
						{
							aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode + "</div>";

							if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
							{
								aCellString += "<div> " + MenuBundle.getValue("SCAN_NO") + ((MSProfileModule)itsTopFrame.
										getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo()) + "</div>";
							}

							aCellString += "</th></tr>";
						}
					}
					else
					{
						aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent + "</div><div> " +
								MenuBundle.getValue("SCAN_NO") + aSelectedNode + " </div></th></tr>";
					}

					aCellString += "</table>";
					aInfoTableString += aCellString;

					//Fragments fields
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

					aCellString = "";
					aCellString = "<tr><th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
						MenuBundle.getValue("M_BY_Z") + " </div></th>";

					if(isRetentionDriftTimeAvailable)
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
							MenuBundle.getValue("RETENTION_TIME") + " </div></th>";
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
							MenuBundle.getValue("DRIFT_TIME") + " </div></th>";
					}

					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("INTENSITY") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " + MenuBundle.getValue("ABBR") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " + MenuBundle.getValue("NAME_LBL") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " + MenuBundle.getValue("SHORT_NAME_LBL") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("ION_TYPE") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " + MenuBundle.getValue("STRUCTURE") + " </div></th></tr>";

					Integer aLipidNo = null;
					LipidInfo lipidInfoL = null;

					while(aSelRowIterator.hasNext())
					{
						aCounter++;

						aSelRowNo = (Integer)aSelRowIterator.next();
						aLipidNo = (Integer)itsSelRowMap.get(aSelRowNo);

						// Data rows are appended to the string that already holds the header row.
						// The whole table body is added to the report in one step after the loop.
						aCellString += "<tr>";

						//Retrieve MbyZe no and columns add into the report
						aCellString += "<td border='0.5' valign='Baseline'><div>" + aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 1).
							toString() + "</div></td>";

						if(isRetentionDriftTimeAvailable)
						{
							final Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);

							// A value of zero counts as "not measured" and is written as an empty
							// cell instead of 0.0.
							if(new Double(aRowDataVector.get(8).toString()).doubleValue() == 0.0)
							{
								aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
							}
							else
							{
								aCellString += "<td border='0.5' valign='Baseline'><div>" + aRowDataVector.get(8).toString() + "</div></td>";
							}

							if(new Double(aRowDataVector.get(9).toString()).doubleValue() == 0.0)
							{
								aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
							}
							else
							{
								aCellString += "<td border='0.5' valign='Baseline'><div>" + aRowDataVector.get(9).toString() + "</div></td>";
							}
						}

						aCellString += "<td border='0.5' valign='Baseline'><div>" + aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 2).toString() +
							"</div></td>";

						//Retrieve lipid info to add abbreviation
						lipidInfoL = itsTopFrame.getLipidManager().getLipidModule().getLipidInfo(aLipidNo);

						// Without lipid info, three blank cells keep the row aligned with the
						// abbreviation, name and short name headers.
						if(lipidInfoL == null)
						{
							aCellString += "<td border='0.5'>&nbsp;</td>";
							aCellString += "<td border='0.5'>&nbsp;</td>";
							aCellString += "<td border='0.5'>&nbsp;</td>";
						}
						else
						{
							aCellString += "<td border='0.5' valign='Baseline'><div>" + lipidInfoL.getAbbreviation() + "</div></td>";
							aCellString += "<td border='0.5' valign='Baseline'><div>" + lipidInfoL.getNameWithoutDb() + "</div></td>";
							aCellString += "<td border='0.5' valign='Baseline'><div>" + lipidInfoL.getShortName() + "</div></td>";
						}

						//Retrieve ion type and add into the report
						aCellString += "<td border='0.5' valign='Baseline'><div>" + aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 4).toString() +
							"</div></td>";

						String aFileName = "";

						//Build the image path only for an actual lipid
						if(!aLipidNo.equals(new Integer(0)))
						{
							aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") +
							aLipidNo + ".jpeg";
						}

						// Existence is checked at the absolute image path, but the src written is
						// relative to the report folder, so the image has to be present in both
						// places for the link to resolve.
						if(new File(aFileName).exists())
						{
							aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo + ".jpeg";
							aCellString += "<td border='0.5'><img src='" + aFileName + "' align='Left'/></td>";
						}
						else
						{
							aCellString += "<td border='0.5'>&nbsp;</td>";
						}

						aCellString += "</tr>";
					}

					aInfoTableString += aCellString;

					aInfoTableString += "</table>";
				}
			}
			catch(final Exception theEx)
			{
				theEx.printStackTrace();
			}

			aInfoTableString += "</body></html>";

			//Write the fields into writer
			aBufferedWriter.write(aInfoTableString);

			aBufferedWriter.close();
		}
   		catch(final Exception theEx)
   		{
   			theEx.printStackTrace();
   		}
	}
}
