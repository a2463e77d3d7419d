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

public class ExportManager extends AbstractManager
{
    private TopFrame itsTopFrame;
    private LipidModule itsLipidModule;
    private String itsImgFilePath;

    private Vector itsDataVector;
    private Map itsSelRowMap; // key = row number in MS/MS table, value = fragment number

    /**
     * Writes one HTML report for the MS/MS annotation rows listed in itsSelRowMap, with a header
     * naming the profile or input file, one table row per entry and a fragment image where its
     * file exists. Errors are printed, not thrown; with a null itsSelRowMap only an empty html
     * body is written.
     */
    private void writeHTMLImageReportForMSMSAnnotation(File theReportFile)
    {
        String aLCMSProfileName = "";
        String aLCMSParentProfileName = "";
        String aCellString = "";
        String aLabelString = "";
        String aInfoTableString = "<html><body>";
        // Image links are relative to the report: for "report.html" this gives "report/", the same
        // folder name built from the full path further down, so links resolve when the report and
        // its folder stay side by side. A report name without the DOT separator makes lastIndexOf
        // return -1 and substring throw here.
        String aRelativePath = theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/" ;

        if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
        {
            int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int aProfileNo = 0;
            int aParentProfileNo = 0;
            if(aSelRow > -1)
            {
                // Column 9 of the search results model holds the profile number; it stays 0 when
                // no row is selected, which skips the name lookups.
                aProfileNo = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 9);
            }

            if(aProfileNo > 0)
            {
                aLCMSProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);

                // A parent profile number of 0 or less means there is no parent, so only the
                // profile's own name is shown.
                if(aParentProfileNo > 0)
                {
                    aLCMSParentProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);

                }
            }
        }

        // The retention and drift time columns appear only for a profile whose type info list
        // starts with 4 and whose second entry equals the MSE file filter name. A list with a
        // first entry of 4 must hold at least two entries or get(1) throws.
        boolean isRetentionDriftTimeAvailable = false;
        if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
        {
            List profileTypeInfoListL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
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
        else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
        {
            List profileTypeInfoListL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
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

        if(!theReportFile.exists())
        {
            theReportFile = new File(theReportFile.toString().toString());
        }

        // Folder for the fragment images, named after the report without its extension, e.g.
        // "/out/report.html" gives "/out/report".
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        try
        {
            File aHTMLFolder = new File(aHTMLFolderPath);
            if(!aHTMLFolder.exists())
            {
                aHTMLFolder.mkdirs();
            }

            // Opening the writer truncates an existing report before any content is built.
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));

            // Failures while building the table are printed and then the string built so far is
            // still closed and written, so a partial report is saved rather than nothing.
            try
            {
                if(itsSelRowMap != null)
                {
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    // Assumes the selected node is at least two levels below the root; nearer the
                    // root the parent chain yields null and the method jumps to the catch.
                    DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();

                    Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
                    MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();

                    // Page count is the ceiling of entries / 500 with a minimum of 1, e.g. 1200
                    // entries give 2.4, rounded to 2, then 3. aLoopCounter, aCounter and aPageNo
                    // are not used to split the output, so all rows go into one table.
                    int aTotalFragment = itsSelRowMap.size();
                    float aLoopCounter = 0;
                    float aPageLimit = 500f;
                    float aLoop = aTotalFragment/aPageLimit;
                    int aCounter = 0;
                    int aPageNo = 0;

                    if(aLoop > Math.round(aLoop))
                    {
                        aLoopCounter = Math.round(aLoop)+1;
                    }
                    else
                    {
                        aLoopCounter = Math.round(aLoop);
                    }

                    // An empty map would give 0 pages; it is raised to 1.
                    if(aLoopCounter == 0)
                    {
                        aLoopCounter = aLoopCounter +1;
                    }

                    // if the node's grandparent is the root, show the profile or file name
                    aInfoTableString = aInfoTableString +"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    aInfoTableString = aInfoTableString + aCellString;
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding= '0.0' cellspacing='10.0' border='0.0'>" ;
                    // The header names a profile or peak list when the node sits directly under a
                    // child of the root, otherwise the parent node is the input file and the node
                    // itself the scan.
                    if(aSecParent.equals(aRootNode))
                    {
                        if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && aLCMSProfileName.length() > 0)
                        {
                            if(aLCMSParentProfileName.length() > 0)
                            {
                                aLabelString = MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName + " (" + aLCMSParentProfileName + ")";
                            }
                            else
                            {
                                aLabelString = MenuBundle.getValue("PROFILE_NAME")+ ": " + aLCMSProfileName;
                            }
                            aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                        }
                        else
                        {
                            if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                            {
                                aLabelString = "";
                                aLabelString = MenuBundle.getValue("SCAN_NO") + ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
                            }
                            aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                        }
                    }
                    else
                    {
                        aLabelString = MenuBundle.getValue("SCAN_NO") + aSelectedNode;
                        aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent + "</div><div> " + aLabelString + " </div></th></tr>";
                    }

                    aInfoTableString = aInfoTableString + aCellString + "</table>";
                    aCellString = "";
                    aLabelString = "";

                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("M_BY_Z") +"</div></th>";

                    // The header columns must match the per-row cells below, including the two
                    // optional time columns.
                    if(isRetentionDriftTimeAvailable)
                    {
                        aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
                        aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+  MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
                    }
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("INTENSITY")+"</div></th>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")+"</div></th>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='50'><div>"+ MenuBundle.getValue("FRAGMENT_NAME_COLUMN") +"</div></th>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff'><div>"+ MenuBundle.getValue("STRUCTURE")+"</div></th></tr>";

                    aInfoTableString = aInfoTableString + aCellString;
                    aCellString = "";

                    // hardcoded column indexes of the MS/MS data
                    int retentionTimeHiddenColIndexL = 8;
                    int driftTimeHiddenColIndexL = 9;
                    int fragmentNameColIndexL = 4;
                    int mzColIndexL = 1;
                    int intensityColIndexL = 2;
                    int relativeIntensityColIndexL = 3;
                    String gpCategoryL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
                    String glCategoryL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
                    // Row order follows the map's key iteration, so the report is ordered by row
                    // number only if itsSelRowMap keeps its keys sorted.
                    while(aSelRowIterator.hasNext())
                    {
                        ++aCounter;
                        Integer aInt = (Integer)aSelRowIterator.next();
                        Integer aFragmentNo = (Integer)itsSelRowMap.get(aInt);

                        int aSelRowNo = aInt;

                        aCellString = aCellString + "<tr><td border='0.5' valign='Baseline'><div>" +aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, mzColIndexL).toString() + "</div></td>";

                        if(isRetentionDriftTimeAvailable)
                        {
                            Vector rowDataVectorL = (Vector)itsDataVector.get(aSelRowNo);
                            // A time of exactly 0 is treated as not measured and left as an empty
                            // cell.
                            if(new Double(rowDataVectorL.get(retentionTimeHiddenColIndexL).toString()) == 0)
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'></td>";
                            }
                            else
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ rowDataVectorL.get(retentionTimeHiddenColIndexL).toString() +"</div></td>";
                            }

                            if(new Double(rowDataVectorL.get(driftTimeHiddenColIndexL).toString()) == 0)
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'></td>";
                            }
                            else
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ rowDataVectorL.get(driftTimeHiddenColIndexL).toString() +"</div></td>";
                            }
                        }

                        aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, intensityColIndexL).toString() + "</div></td>";
                        aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, relativeIntensityColIndexL).toString() + "</div></td>";

                        String aFragmentName = aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, fragmentNameColIndexL).toString();
                        // The lipid comes from the panel, not from the row, so it is the same for
                        // every row; a null LipidInfo or category ends the table through the
                        // catch.
                        LipidInfo aLipidInfo = itsLipidModule.getLipidInfo(aMSMSAnnotationPanel.getLipidNo());
                        aLipidInfo.getLipidID();
                        String aCategoryName = aLipidInfo.getCategory();

                        // Fragment names that already contain HTML are written as-is, so their
                        // markup renders inside the cell.
                        if(aCategoryName.equals(gpCategoryL)  || aCategoryName.equals(glCategoryL))
                        {
                            if(aFragmentName.contains("<html>"))
                            {
                                if(aFragmentName != null)
                                {
                                    aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                                }
                                else
                                {
                                    aCellString = aCellString + "<td border='0.5' valign='Baseline'></td>";
                                }
                            }
                            else
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                            }
                        }
                        else
                        {
                            aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                        }

                        // get file path from fragment number and image path
                        String fileNameL = "";
                        // Fragment number 0 means no image; the empty path then never exists and
                        // the image cell stays empty.
                        if(!aFragmentNo.equals(new Integer(0)))
                        {
                            fileNameL = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                        }

                        // image path
                        if(new File(fileNameL).exists())
                        {
                            fileNameL = aRelativePath + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                            aCellString = aCellString + "<td border='0.5'><img src='" + fileNameL+ "' align='Left'/></td>";
                        }
                        else
                        {
                            aCellString = aCellString + "<td border='0.5'></td>";
                        }

                        aCellString = aCellString +"</tr>";
                    }
                    aInfoTableString = aInfoTableString + aCellString + "</table>";
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            // The document is always closed and written even if the table part failed.
            aInfoTableString = aInfoTableString + "</body></html>";
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
