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
 * Description : Class contains methods to generate different report types and export the results.
 **/
public class ExportManager extends AbstractManager {
	/** Application Main Frame. */
	private TopFrame itsTopFrame;
	
	/** String variable to store the path of lipid images. */
	private String itsImgFilePath;
	
	/** Vector object to store the table data model values. */
	private Vector itsDataVector;
	
	/** Map object to store the selected rows in lipid list panel. */
	private Map itsSelRowMap;

	  /**
     * Method to write the information about selected search results in a html file format.
     *
     * @ param theReportFile File object to be exported into a html file format  
     **/
    private void writeHTMLImageReport(File theReportFile)
    {
    	// String objects to store the information about the search results.
    	String aLCMSProfileName = "", aCellString = "", aInfoTableString = "<html><body>";
    	// Everything inside this block only names the LCMS profile for the header row; if the
    	// search results panel is absent, aLCMSProfileName stays empty and the header falls back
    	// to the input file layout.
    	if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
    	{
    		// Get the selected LCMS Data Analysis node.
    		int profileNoL=((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().
        			getProjectTreePanel().getSelectedNode()).getProfileNumber();
        	// Kept empty rather than null so the length and equals checks below run without a null
        	// test when the profile number is not positive.
        	String parentNameL="";
        	String parentTypeL="";
        	if(profileNoL>0)
        	{
        		// Get the selected node parent name.
        		parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);
        	}
        	if(parentNameL.length()>0)
        	{
        		// Get the parent type name from the parent name.
        		parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
        	}	
        	int profileNoHiddenColumnNumberL =0;
        	// The hidden profile number column sits at 12 for a "ProfileType" parent and at 11
        	// otherwise; reading the wrong index casts some other cell to Integer.
        	if(parentTypeL.equals("ProfileType"))
        	{
        		profileNoHiddenColumnNumberL=12;
        	}
        	else
        	{
        		profileNoHiddenColumnNumberL=11;
        	}
    		int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
    		int aProfileNo =0;
    		// A selected row of -1 means no selection, so the profile number stays 0 and no
    		// profile name is looked up.
    		if(aSelRow > -1)
    		{
    			aProfileNo = ((Integer)TopFrame.ACTIVE_FRAME.
    					getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,profileNoHiddenColumnNumberL)).intValue();
    		}
    		if(aProfileNo > 0)
    		{
    			aLCMSProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().
            			getProfileModule()).getProfileName(aProfileNo);
    		}
    	}
		// Boolean variable to store whether the profile type is MS/E.
		boolean isRetentionDriftTimeAvailable = false;

		// Get the selected project manager node.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			// Retention and drift time columns are never shown for LCMS data analysis nodes,
			// whatever their profile type.
			isRetentionDriftTimeAvailable = false;
		} else
		{
			// Stays -1 when neither a profile tree node nor a file tree node is active, and that
			// value is still passed to getProfileTypeInfoList.
			int aProfileNo = -1;
			// Get the selected profile type tree node.
			if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode()
						.getProfileNumber();
				
			} else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel()
						.getSelectedProfileNo();
			}
			// Get the list of profile informations for the selected profile type. 
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame	
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNo);
			// Check whether the profile is MSE profile type.
			if (aProfileTypeInfoList.size() > 0 && (Integer)(aProfileTypeInfoList.get(0)) ==4 && aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				// Only when the first entry is 4 and the second equals the MSE file filter name do
				// the retention and drift time columns appear in the header and in every row.
				isRetentionDriftTimeAvailable = true;
			}
		}
    	if(!(theReportFile.exists()))
    	{
    		theReportFile = new File(theReportFile.toString());
    	}
    	// Get the folder path and the relative path of the folder containing lipid images.
    	String aHTMLFolderPath=theReportFile.getPath().
		substring(0,theReportFile.getPath().lastIndexOf('.'));
		// Relative image prefix used in the img tags, e.g. "report.html" gives "report/", so the
		// HTML stays valid when the report and its folder are moved together.
		String aRelativePath=theReportFile.getName().
		substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
		
		try
		{
			File aHTMLFolder = new File(aHTMLFolderPath);
			if(!(aHTMLFolder.exists()))
    		{
				// The folder is created even when no selected rows exist.
				aHTMLFolder.mkdirs();
			}
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
				try
				{
				    if(itsSelRowMap!=null)
				    {
				    	// Get the selected project manager tree node .
				    	DefaultMutableTreeNode aSelectedNode = itsTopFrame.
						getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				    	// Assumes the selected node has a parent and a grandparent; a node nearer
				    	// the root fails the cast or the getParent call here, and the outer
				    	// handler still writes the closing tags.
				    	DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)(aSelectedNode.getParent());
				    	DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)(aSelectedNodeParent.getParent());
				    	DefaultMutableTreeNode aRootNode =  (DefaultMutableTreeNode)(aSelectedNode.getRoot());
						Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
				    	MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
				    	int aTotalFragment = itsSelRowMap.size();
				    	// aLoop is the number of 500 row pages, e.g. 1203 rows give 2.406, which
				    	// rounds to 2 and so becomes 3; aLoopCounter is at least 1 even for an
				    	// empty map.
				    	float aLoopCounter = 0, aPageLimit=500, aLoop=aTotalFragment/aPageLimit;
				    	int aCounter = 0, aPageNo=0;
				    	if(aLoop>Math.round(aLoop))
				    	{
				    		aLoopCounter = (float)Math.round(aLoop)+1;
				    	}
				    	else
				    	{
				    		aLoopCounter = (float)Math.round(aLoop);
				    	}
				    	if(aLoopCounter==0)
				    	{
				    		aLoopCounter=aLoopCounter+1;
				    	}

				    	aInfoTableString=aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
						aCellString="<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr></table>";
						aInfoTableString=aInfoTableString+aCellString;
						aInfoTableString=aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";

						// If the selected node is two levels below the root, show the input file name.
				    	if(aSecParent.equals(aRootNode))
				    	{
				    		if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && aLCMSProfileName.length()>0)
				    		{
				    			aCellString="<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("PEAKLIST_NAME")+": "+aSelectedNode
				    					+"</div><div> "+MenuBundle.getValue("PROFILE_NAME")+": "+aLCMSProfileName
				    					+" </div></th></tr>";
				    		}
				    		else
				    		{
				    			aCellString="<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNode+"</div>";
				    			if(TopFrame.ACTIVE_FRAME.getFileTreeNode()!=null)
				    			{
				    				aCellString=aCellString+"<div> "+MenuBundle.getValue("SCAN_NO")+((MSProfileModule)itsTopFrame.
				    					getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo())+"</div>";
				    			}
				    			aCellString=aCellString+"</th></tr>";
				    		}
				    	}
				    	else
						{
			    			aCellString="<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNodeParent
				    		+"</div><div> "+MenuBundle.getValue("SCAN_NO")+aSelectedNode+" </div></th></tr>";
				    	}
						aCellString=aCellString+"</table>";
						aInfoTableString=aInfoTableString+aCellString;
						aInfoTableString=aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
						aCellString="";
						aCellString="<tr><th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("M_BY_Z")+" </div></th>";
						// The two extra header cells must match the two extra data cells added per
						// row under the same flag, or the columns shift.
						if(isRetentionDriftTimeAvailable)
			    		{
							aCellString=aCellString+"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+
			    			MenuBundle.getValue("RETENTION_TIME")+" </div></th>";
							aCellString=aCellString+"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+
			    			MenuBundle.getValue("DRIFT_TIME")+" </div></th>";
			    		}
						aCellString=aCellString+"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+
			    		MenuBundle.getValue("INTENSITY")+" </div></th>"
			    		+"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> "+MenuBundle.getValue("ABBR")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> "+MenuBundle.getValue("NAME_LBL")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> "+MenuBundle.getValue("SHORT_NAME_LBL")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("ION_TYPE")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center'><div> "+MenuBundle.getValue("STRUCTURE")+" </div></th></tr>";
				    	int aSelRowNo = -1;
				    	Integer aInt=null, aLipidNo=null;
				    	LipidInfo lipidInfoL=null;
				    	// Row order follows the key set iteration of itsSelRowMap; each key is a
				    	// table row index and its value is the lipid number.
				    	while(aSelRowIterator.hasNext())
						{
				    		aCounter=aCounter+1;
				    		aInt=((Integer)(aSelRowIterator.next()));
				    		aLipidNo = (Integer)itsSelRowMap.get(aInt);
				    		aSelRowNo = aInt.intValue();
							aCellString=aCellString+"<tr>";
							aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aMSAnnotationPanel.getTable().
							getValueAt(aSelRowNo,1).toString()+"</div></td>";
							if(isRetentionDriftTimeAvailable)
				    		{
								// Columns 8 and 9 of the row data hold retention time and drift
								// time; a value of 0 is shown as a blank cell rather than "0".
								Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);
								if((new Double(aRowDataVector.get(8).toString())).doubleValue()==0)
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'>&nbsp;</td>";
								}
								else
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aRowDataVector.get(8).toString()+"</div></td>";
								}

								if((new Double(aRowDataVector.get(9).toString())).doubleValue()==0)
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'>&nbsp;</td>";
								}
								else
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aRowDataVector.get(9).toString()+"</div></td>";
								}
				    		}
							aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aMSAnnotationPanel.getTable().
							getValueAt(aSelRowNo,2).toString()+"</div></td>";

							lipidInfoL = (LipidInfo)itsTopFrame.getLipidManager().getLipidModule().getLipidInfo(aLipidNo);
							// Three blank cells keep the abbreviation, name and short name columns
							// aligned when the lipid is unknown.
							if(lipidInfoL==null)
							{
								aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
								aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
								aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
							}
							else
							{
								aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+lipidInfoL.getAbbreviation()+"</div></td>";
								aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+lipidInfoL.getNameWithoutDb()+"</div></td>";
								aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+lipidInfoL.getShortName()+"</div></td>";
							}
							aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aMSAnnotationPanel.getTable().
							getValueAt(aSelRowNo,4).toString()+"</div></td>";
							
							String aFileName="";
				    		// Lipid number 0 leaves the file name empty, so the existence check
				    		// below fails and the structure cell is blank.
				    		if(!(aLipidNo.equals(new Integer(0))))
				    		{
				    			aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo+".jpeg";
				    		}
				    		if(new File(aFileName).exists())
				    		{
				    			// The existence check uses the absolute image path, while the
				    			// written src uses the relative folder path.
				    			aFileName=aRelativePath+MenuBundle.getValue("LIPID")+aLipidNo+".jpeg";
				    			aCellString=aCellString+"<td border='0.5'><img src='"+aFileName+"' align='Left'/></td>";
				    		}
				    		else
				    		{
				    			aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
				    		}
							aCellString=aCellString+"</tr>";
						}
				    	aInfoTableString=aInfoTableString+aCellString;
				    	aInfoTableString=aInfoTableString+"</table>";
				   	}
				}
				catch(Exception theEx)
				{
					// An error while building the table is only printed; the partial HTML is still
					// closed and written below.
					theEx.printStackTrace();
				}
				aInfoTableString=aInfoTableString+"</body></html>";
				// The whole document is held in one string and written at once, so large
				// selections are fully built in memory first.
				aBufferedWriter.write(aInfoTableString);
				aBufferedWriter.close();
			}
		catch(Exception theEx)
			{
				theEx.printStackTrace();
			}
    }
}
