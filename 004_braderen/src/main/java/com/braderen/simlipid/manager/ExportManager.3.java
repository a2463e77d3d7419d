package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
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

public class ExportManager extends AbstractManager
{
    private TopFrame itsTopFrame;
    private String itsImgFilePath;
    private Vector itsDataVector;
    private Map itsSelRowMap;
    
    /**
     * Writes an HTML report of the rows in itsSelRowMap to theReportFile, and creates a sibling
     * folder named after the file without its extension. Image links point into that folder by
     * relative path, so the report and the folder must stay side by side. Errors are printed, not
     * thrown, and the body and html tags are still written if the table building fails.
     */
    private void writeHTMLImageReport(File theReportFile)
    {
        String aLCMSProfileName = "";
        String aCellString = "";
        String aInfoTableString = "<html><body>";
        
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
        {
            int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int aProfileNo = 0;
            
            // Column 9 of the results model holds the profile number. A value of 0, or no selected
            // row, leaves aLCMSProfileName empty, and the peak list header is then not used.
            if(aSelRow > -1) 
                aProfileNo = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 9);
            
            if(aProfileNo > 0) 
                aLCMSProfileName = 
                        ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
        }
        
        boolean isRetentionDriftTimeAvailable = false;
        
        // Retention and drift time columns appear only when the selected node is not an LC-MS
        // analysis node and the profile type info matches the MSE filter. The header columns and
        // the per-row cells both test this same flag, so they always stay aligned.
        if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
                instanceof LCMSDataAnalysisTreeNode) isRetentionDriftTimeAvailable = false;
        else
        {
            // Here -1 means no profile or file node is selected. It is passed on to
            // getProfileTypeInfoList unchanged.
            int aProfileNo = -1;
            if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
                aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
            else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
            
            List aProfileTypeInfoList = 
                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
            // The type info list needs at least two entries when its first entry is 4. A list with
            // exactly one entry of 4 throws on get(1).
            if(aProfileTypeInfoList.size() > 0 && 
                    ((Integer)aProfileTypeInfoList.get(0) == 4) && 
                    aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                isRetentionDriftTimeAvailable = true;
        }
        
        if(!theReportFile.exists())
            theReportFile = new File(theReportFile.toString());
        
        // Both derivations need a dot in the file name. lastIndexOf returns -1 when there is no
        // dot, and substring then throws. That exception is caught by the outer handler, so
        // nothing is written.
        String aHTMLFolderPath = 
                theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        String aRelativePath = theReportFile.getName().substring(0, theReportFile.getName()
                    .lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
        try
        {
            File aHTMLFolder = new File(aHTMLFolderPath);
            if(!aHTMLFolder.exists()) aHTMLFolder.mkdirs();
            // The file is opened before the table is built, so an exception inside the inner try
            // still leaves a valid, empty html body in the file. If writing throws, close is
            // skipped.
            final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
            
            try 
            {
                if(itsSelRowMap != null)
                {
                    // This walks up two tree levels. When the grandparent is the root, the
                    // selected node is a top-level item such as an input file or peak list.
                    // Otherwise, its parent is taken as the file and the node itself as the scan.
                    DefaultMutableTreeNode aSelectedNode = 
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode aSelectedNodeParent =
                            (DefaultMutableTreeNode) aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent =
                            (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();
                    Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();

                    final MSAnnotationPanel aMSAnnotationPanel = 
                            TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
                    
                    // The paging figures below are derived but never used to split the output. For
                    // example, 1201 rows gives aLoop 2.402, which rounds to 2, so aLoopCounter
                    // becomes 3. An empty map gives 0, which is then raised to 1.
                    final int aTotalFragment = itsSelRowMap.size();
                    float aLoopCounter = 0;
                    final float aPageLimit = 500;
                    final float aLoop = aTotalFragment / aPageLimit;
                    int aCounter = 0;
                    int aPageNo = 0;
                    
                    
                    // This is a ceiling on a positive float. When the fraction is 0.5 or more,
                    // Math.round has already rounded up, so the test is false and the rounded
                    // value is kept as it is.
                    if (aLoop > Math.round(aLoop)) 
                    {
                        aLoopCounter = Math.round(aLoop) + 1;
                    } 
                    else 
                    {
                        aLoopCounter = Math.round(aLoop);
                    }
                    
                    if(aLoopCounter == 0) aLoopCounter++;
                    aInfoTableString += 
                        "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    
                    //header
                    aCellString = "<tr><th border='0.5' colspan='2'><div>"
                        + MenuBundle.getValue("SIMLIPID_RESULTS") + 
                        "</div></th></tr></table>";
                        
                    aInfoTableString += aCellString;
                    
                    aInfoTableString += 
                        "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    
                    if(aSecParent.equals(aRootNode))
                    {
                        if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && 
                                aLCMSProfileName.length() > 0) 
                            aCellString = 
                                "<tr><th border='0.5' align='Left'><div>"
                                + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode +
                                "</div>"
                                + "<div> " + MenuBundle.getValue("PROFILE_NAME") + ": " 
                                + aLCMSProfileName +
                                " </div></th></tr>";
                        else
                        {
                        
                            aCellString =
                                    "<tr><th border='0.5' align='Left'><div>" + 
                                    MenuBundle.getValue("INPUT_FILE_NAME") + 
                                    aSelectedNode + "</div>";
                            if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                                aCellString +=
                                        "<div> " + MenuBundle.getValue("SCAN_NO") + 
                                        ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                        getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().
                                        getSelectedProfileNo()) + "</div>";
                            aCellString += "</th></tr>";
                        }
                    }
                    else
                        aCellString =
                                "<tr><th border='0.5' align='Left'><div>" + 
                                MenuBundle.getValue("INPUT_FILE_NAME") +

                                aSelectedNodeParent + "</div>" + 
                                "<div> " + MenuBundle.getValue("SCAN_NO") +
                                aSelectedNode +
                                " </div></th></tr>";
                    
                    // This closes the info table before the main bordered table is opened.
                    aCellString += "</table>";
                    
                    //Main table header
                    aInfoTableString += aCellString + 
                            "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
                    
                    aCellString = "";
                    aCellString += 
                            "<tr><th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("M_BY_Z") + " </div></th>";
                    
                    if(isRetentionDriftTimeAvailable)
                    {
                        aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("RETENTION_TIME") + " </div></th>";
                        aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("DRIFT_TIME") + " </div></th>";
                    }
                    
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("INTENSITY") + " </div></th>";
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " +
                            MenuBundle.getValue("ABBR") + " </div></th>";
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " +
                            MenuBundle.getValue("ION_TYPE") + " </div></th>";
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " +
                            MenuBundle.getValue("STRUCTURE") + " </div></th></tr>";
                    
                    // The map keys are row indices in both the annotation table and itsDataVector,
                    // and the values are lipid numbers. The rows come out in the map's iteration
                    // order.
                    while(aSelRowIterator.hasNext())
                    {
                        aCounter++;
                        Integer aInt = (Integer)aSelRowIterator.next();
                        Integer aLipidNo = (Integer)itsSelRowMap.get(aInt);
                        int aSelRowNo = aInt;
                        
                        aCellString += "<tr>";
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 1).toString() + 
                            "</div></td>";
                        if(isRetentionDriftTimeAvailable)
                        {
                            // Indices 8 and 9 hold retention time and drift time as text. A value
                            // of zero is shown as a blank cell instead of 0. A value that is not
                            // numeric throws, which ends the whole table.
                            Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);
                            //retention time
                            if(new Double(aRowDataVector.get(8).toString()) == 0d)
                                aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
                            else
                                aCellString += "<td border='0.5' valign='Baseline'><div>" + 
                                    aRowDataVector.get(8).toString() + "</div></td>";
                            //drift time
                            if(new Double(aRowDataVector.get(9).toString()) == 0d)
                                aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
                            else
                                aCellString += "<td border='0.5' valign='Baseline'><div>" + 
                                    aRowDataVector.get(9).toString() + "</div></td>";
                        }
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 2).toString() + 
                            "</div></td>";
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 3).toString() + 
                            "</div></td>";
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 4).toString() + 
                            "</div></td>";
                        
                        String aFileName = "";
                        // A lipid number of 0 means there is no image. The empty file name then
                        // fails the exists check, so a blank cell is written.
                        if(!aLipidNo.equals(new Integer(0))) 
                            aFileName = itsImgFilePath + System.getProperty("file.separator") + 
                                    MenuBundle.getValue("LIPID") + aLipidNo + ".jpeg";
                        if(new File(aFileName).exists())
                        {
                            // The existence check uses the absolute image path, but the img tag
                            // uses the path relative to the report. This only works if the images
                            // sit in the folder derived from the report name.
                            aFileName  = aRelativePath + MenuBundle.getValue("LIPID") + 
                                aLipidNo + ".jpeg";
                            aCellString += 
                                "<td border='0.5'><img src='" + aFileName + 
                                "' align='Left'/></td>";
                        }
                        else
                            aCellString += "<td border='0.5'>&nbsp;</td>";
                        
                        aCellString += "</tr>";
                    }

                    // All rows build up in one string, and the file is written in a single call at
                    // the end.
                    aInfoTableString += aCellString + "</table>";
                }
            }
            catch (Exception theEx) 
            {
                theEx.printStackTrace(); 
            }

            aInfoTableString += "</body></html>";
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch (Exception theEx) 
        {
            theEx.printStackTrace();
        }
    }
}
