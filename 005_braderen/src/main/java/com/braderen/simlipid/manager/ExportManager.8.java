package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager {

    private TopFrame        itsTopFrame;
    private LipidModule     itsLipidModule;
    private String          itsImgFilePath;
    private Vector          itsDataVector;
    private Map             itsSelRowMap; //for export

    /**
     * <p>writes the HTML Image report for MS/MS Annotation results of the current node.</p>
     * 
     * @param   theReportFile     file object for the report.
     */
    private void writeHTMLImageReportForMSMSAnnotation(File theReportFile)
    {
    	String aLCMSProfileName        = "";
        String aLCMSParentProfileName  = "";
        String aCellString             = "";
        String aLabelString            = "";
        String aInfoTableString        = "<html><body>";
        
        // The report file name must contain the DOT value; the part before its last occurrence
        // names the image folder, which img tags reference relatively, e.g. "run1.html" gives
        // "run1/".
        String     aRelativePath        = theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")));
        aRelativePath                   = aRelativePath + "/";
        
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
        {
    	    int profileNoL = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
    	    String parentNameL    = "";
    	    String parentTypeL    = "";
    	    
    	    if(profileNoL > 0)
    	    {
    		    parentNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);
    	    }
    	    
    	    if(parentNameL.length() > 0)
    	    {
    		    parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
    	    }
    	    
    	    // hidden column of the search results table that holds the profile number
    	    int profileNoHiddenColumnNumberL = 0;
    	    
    	    // Search results from a "ProfileType" parent carry one extra column, so the hidden
    	    // profile number sits at index 12 rather than 11.
    	    if(parentTypeL.equals("ProfileType"))
    	    {
    		    profileNoHiddenColumnNumberL = 12;
    	    }
    	    else
    	    {
    		    profileNoHiddenColumnNumberL = 11;
    	    }
    	    
    	    int aSelRow  = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
    	    int aProfileNo        = 0;
    	    int aParentProfileNo  = 0;
    	    
    	    if(aSelRow > - 1)
    	    {
    	    	// The hidden column must hold an Integer; any other type fails the cast and aborts
    	    	// the report before anything is written.
    	    	aProfileNo          = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,profileNoHiddenColumnNumberL);
    	    }
    	    
    	    if(aProfileNo > 0)
    	    {
    		    aLCMSProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
    	        aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
    	    
    	        if(aParentProfileNo > 0)
    	        {
    	    	    aLCMSParentProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
    	        }
    	    }
        }
        
        
        boolean isRetentionDriftTimeAvailable = false;
        
        if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
        {
            List profileTypeInfoListL    = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
            
            if(profileTypeInfoListL.size() > 0)
            {
        	    // Retention and drift time columns are shown only when the profile type code is 4
        	    // and the second entry matches the MSE file filter name. A list starting with 4
        	    // must therefore have at least two entries.
        	    if(((Integer)profileTypeInfoListL.get(0)).intValue() == 4)
        	    {
        		    if(profileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        		    {
        		    	isRetentionDriftTimeAvailable = true;
        		    }
        	    }
            }
        }
        else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
        {
            // For a file node, the profile comes from the scan data panel's selection rather than
            // from the profile tree node.
            List profileTypeInfoListL    = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
            
            if(profileTypeInfoListL.size() > 0)
            {
        	    if(((Integer)profileTypeInfoListL.get(0)).intValue() == 4)
        	    {
        		    if(profileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        		    {
        		    	isRetentionDriftTimeAvailable = true;
        		    }
        	    }
            }
        }
        if (!theReportFile.exists())
        {
        	theReportFile = new File(theReportFile.toString());
        }
        
        // folder named after the report file without its extension
        String aHTMLFolderPath   = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        
        try
        {
        	File aHTMLFolder                         = new File(aHTMLFolderPath);
            if(!aHTMLFolder.exists())
            {
            	aHTMLFolder.mkdirs();
            }
            
            // FileWriter replaces any existing content of the report file.
            BufferedWriter aBufferedWriter    = new BufferedWriter(new FileWriter(theReportFile));
            // Failures while building the table are caught here, so the partial HTML built so far
            // is still closed and written below.
            try
            {
            	// With no selected rows, the file holds only the empty html and body tags.
            	if(itsSelRowMap != null)
            	{
                    DefaultMutableTreeNode aSelectedNode         = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode aSelectedNodeParent   = (DefaultMutableTreeNode)aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent            = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode             = (DefaultMutableTreeNode)aSelectedNode.getRoot();
                    Iterator               aSelRowIterator       = itsSelRowMap.keySet().iterator();
                    MSMSAnnotationPanel    aMSMSAnnotationPanel  = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
                    
                    int aTotalFragment   =  itsSelRowMap.size();
                    float aLoopCounter   =  0.0f;
                    float aPageLimit     =  500.0f;
                    // Page count is the ceiling of rows / 500, e.g. 1200 rows gives 2.4, rounded
                    // to 2, and since 2.4 > 2 it becomes 3.
                    float aLoop          =  aTotalFragment/aPageLimit;
                    int aCounter         =  0;
                    int aPageNo          =  0;
                    
                    if(aLoop > Math.round(aLoop))
                    {
                        aLoopCounter  = (Math.round(aLoop) + 1);
                    }
                    else
                    {
                        aLoopCounter  = Math.round(aLoop);
                    }
                    // An empty selection map still counts as one page.
                    if(aLoopCounter == 0)
                    {
                    	aLoopCounter = aLoopCounter + 1;
                    }
                    
                    // The first table holds only the results title. The second holds the node and
                    // profile labels, and the third the fragment rows.
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0'" + " border='0.0'>";
                    
                    aCellString      = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    aInfoTableString = aInfoTableString + aCellString;
                    
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding= " + "'0.0' cellspacing='10.0' border='0.0'>";
                    
                    // The node sits two levels below the root, either a peak list or an input
                    // file. Deeper nodes are scans, and their parent names the file.
                    if(aSecParent.equals(aRootNode))
                    {
                    	// The profile label is used only when a search result row with a positive
                    	// profile number was selected above.
                    	if((aSelectedNode instanceof LCMSDataAnalysisTreeNode) && (aLCMSProfileName.length() > 0) )
                    	{
                    		if(aLCMSParentProfileName.length() > 0)
                    		{	
                    			aLabelString  = MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName + " (" + aLCMSParentProfileName + ")";
                    		}
                    		else
                    		{
                    			aLabelString  = MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName;
                    		}
                    		
                    		aCellString      = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                    	}
                    	else
                    	{
                    		if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                    		{
                    			aLabelString     = "";
                    			aLabelString     = MenuBundle.getValue("SCAN_NO") + ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
                    		}
                    		
                    		aCellString      = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                    	}
                    }
                    else
                    {
            			aLabelString     = MenuBundle.getValue("SCAN_NO") + aSelectedNode;
                    	aCellString      = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent + "</div><div> " + aLabelString + " </div></th></tr>";
                    }
                    
                    aInfoTableString = aInfoTableString + aCellString + "</table>";
                    aCellString      = "";
                    aLabelString     = "";
                    
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' " + "border='1.0'><tr>";
                    
                    // Header cells are built in the same order as the data cells in the loop
                    // below, with the time columns placed between m/z and intensity.
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("M_BY_Z") + "</div></th>";
                    
                    if(isRetentionDriftTimeAvailable)
                    {
                    	aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
                    	aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
                    }
                    
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + "</div></th>";
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='50'><div>" + MenuBundle.getValue("FRAGMENT_NAME_COLUMN") + "</div></th>";
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("STRUCTURE") + "</div></th></tr>";
                    
                    aInfoTableString = aInfoTableString + aCellString;
                    
                    aCellString      = "";
                    
                    // Indices 8 and 9 address the row vectors of itsDataVector, not the visible
                    // annotation table columns given by the other indices.
                    int retentionTimeHiddenColIndexL     = 8;
                    int driftTimeHiddenColIndexL         = 9;
                    int fragmentNameColIndexL            = 4;
                    int mzColIndexL                      = 1;
                    int intensityColIndexL               = 2;
                    int relativeIntensityColIndexL       = 3;
                    
                    String gpCategoryL                  = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
                    String glCategoryL                  = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");

                    
                    // Rows appear in the iteration order of the map's keys, not necessarily in
                    // table order.
                    while(aSelRowIterator.hasNext())
                    {
                        aCounter++;
                        // Keys are row indices into both the annotation table and itsDataVector;
                        // values are fragment numbers used for image file names.
                        Integer aInt             = (Integer)aSelRowIterator.next();
                        Integer aFragmentNo      = (Integer) itsSelRowMap.get(aInt);
                        int aSelRowNo = aInt.intValue();
                        
                        aCellString      = aCellString + "<tr><td border='0.5' valign='Baseline'><div>" + aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, mzColIndexL).toString() + "</div></td>";
                        if(isRetentionDriftTimeAvailable)
                        {
                        	// Taken only when the time columns exist, so the header and data cell
                        	// counts stay equal.
                        	Vector  rowDataVectorL      = (Vector)itsDataVector.get(aSelRowNo);
                        	// A value of zero is written as an empty cell. The value's text must
                        	// parse as a double, or the whole table is abandoned.
                        	if(new Double (rowDataVectorL.get(retentionTimeHiddenColIndexL).toString()).doubleValue()==0)
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'></td>";
                        	}
                        	else
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + rowDataVectorL.get(retentionTimeHiddenColIndexL).toString() + "</div></td>";
                        	}
                        	if(new Double (rowDataVectorL.get(driftTimeHiddenColIndexL).toString()).doubleValue()==0)
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'></td>";
                        	}
                        	else
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + rowDataVectorL.get(driftTimeHiddenColIndexL).toString() + "</div></td>";
                        	}
                        }
                        aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, intensityColIndexL).toString() + "</div></td>";
                        aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, relativeIntensityColIndexL).toString() + "</div></td>";
                        
                        String aFragmentName = aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, fragmentNameColIndexL).toString();
                        // The lipid is that of the annotation panel, so every row gets the same
                        // category.
                        LipidInfo aLipidInfo    = itsLipidModule.getLipidInfo(aMSMSAnnotationPanel.getLipidNo());
                        aLipidInfo.getLipidID();
                        String aCategoryName =  aLipidInfo.getCategory();
                        // For every category the fragment name is placed unescaped in the cell, so
                        // names holding HTML markup render as formatted text.
                        if((aCategoryName.equals(gpCategoryL)) || (aCategoryName.equals(glCategoryL)))
                        {
                        	if(aFragmentName.contains("<html>"))
                        	{
                               if(aFragmentName != null)
                               {
                        	       aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                               }
                               else
                               {
                                   aCellString      = aCellString + "<td border='0.5' valign='Baseline'></td>";
                               }
                        	}
                        	else
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                        	}
                        }
                        
                        else
                        {
                    		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                        }
                        
                        
                        String fileNameL     = "";
                        
                        // Fragment number 0 gets no image path, so its row ends with an empty
                        // image cell.
                        if(!aFragmentNo.equals(new Integer(0)))
                        {
                            fileNameL = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                        }
                        
                        // The existence check uses the absolute path under itsImgFilePath, while
                        // the img tag uses the path relative to the report, which resolves only if
                        // the images sit in the folder named after the report.
                        if(new File(fileNameL).exists())
                        {
                            fileNameL     = aRelativePath + MenuBundle.getValue("FRAGMENT") + aFragmentNo  + ".jpeg";
                            aCellString      = aCellString + "<td border='0.5'><img src='" + fileNameL  + "' align='Left'/></td>";
                            
                        }
                        else
                        {
                            aCellString      = aCellString + "<td border='0.5'></td>";
                        }
                        
                        aCellString      = aCellString + "</tr>";
                        
                    }

                    aInfoTableString = aInfoTableString + aCellString + "</table>";
            	
            	}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            // Reached after success or after an inner exception, so the written file is always
            // closed off with body and html tags.
            aInfoTableString                    = aInfoTableString + "</body></html>";
            
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
}
