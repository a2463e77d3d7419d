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

public class ExportManager extends AbstractManager {
    private TopFrame topFrame;

	/**
	 * Writes the selected rows as an HTML report, with the structure image of each lipid
	 * taken from imgFilePath when it exists.
	 */
	private void writeHTMLImageReport(File reportFile, Vector dataVector, String imgFilePath, Map selRowMap){
        String lcmsProfileName = "";
        String cellString = "";
        String infoTableString = "<html>" + // Start
            "<body>";
        // Check whether the profile name or retention time and drift time should be written in the html file
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel()!=null){
            LCMSDataAnalysisTreeNode treeNode = (LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().
            																getProjectTreePanel().getSelectedNode();
            int profileNo = treeNode.getProfileNumber();
            String parentName = "";
            String parentType = "";
            // Only positive profile numbers are looked up. With no parent name the parent type
            // stays empty, which selects column 11.
            if(profileNo>0)
                parentName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentName(profileNo);
            if(parentName.length()>0)
                parentType = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentName);

            // The hidden column holding the profile number sits at index 12 when the parent type
            // is "ProfileType" and at 11 otherwise, so the lookup below depends on this parent
            // type check.
            int profileNoHiddenColumnNumber = 0;
            if(parentType.equals("ProfileType")){
                profileNoHiddenColumnNumber = 12;
            }
            else{
                profileNoHiddenColumnNumber = 11;
            }
            int selRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int profileNum = 0;
            // getSelectedRow returns -1 when no row is selected. In that case profileNum stays 0
            // and lcmsProfileName stays empty, so the header falls back to the input file name
            // form.
            if(selRow>-1){
                profileNum = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().
                                getValueAt(selRow, profileNoHiddenColumnNumber);
            }
            if(profileNum>0){
                lcmsProfileName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).
                                  getProfileName(profileNum);
            }
        }
        boolean isRetentionDriftTimeAvailable = false;
        DefaultMutableTreeNode selectedNode = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

      	// Retention and drift time columns are only considered when the selected tree node is not
      	// an LC-MS analysis node.
      	if(!(selectedNode instanceof LCMSDataAnalysisTreeNode)){
		    int profileNumber = -1;

            // The profile number comes from the profile tree node if there is one, otherwise from
            // the scan panel of the file tree node. It stays -1 when neither exists.
            if(TopFrame.ACTIVE_FRAME.getProfileTreeNode()!=null){
			    profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
            }
            else if(TopFrame.ACTIVE_FRAME.getFileTreeNode()!=null){
            	profileNumber = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
		    }
		    List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).
		    													getProfileTypeInfoList(profileNumber);

		    // The extra columns are shown only when the first profile type entry is 4 and the
		    // second equals the MSE file filter name. The size check guards the first get.
		    if(profileTypeInfoList.size()>0 && ((Integer)profileTypeInfoList.get(0)).intValue()==4  && 
		    		profileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		    			isRetentionDriftTimeAvailable = true;
      	}
        //Checking whether the file already exists or not
        if(!reportFile.exists()){
            reportFile = new File(reportFile.toString());
        }
        // The image folder is the report path without its extension; for example "out/report.html"
        // gives the folder "out/report". The report name must contain a dot, otherwise lastIndexOf
        // returns -1 and substring throws outside the try block.
        String htmlFolderPath = reportFile.getPath().substring(0,reportFile.getPath().lastIndexOf('.'));
        // The image src values use "report/" relative to the HTML file, so the report and its
        // folder can be moved together.
        String relativePath = reportFile.getName().
        						substring(0,reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+
        						"/";
		try{
			File htmlFolder = new File(htmlFolderPath);
			// The folder is created before any rows are written, even if no image ends up in it.
			if(!htmlFolder.exists())
				htmlFolder.mkdirs();
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
			// Get the table data
			try{
                // Check whether some rows of the table are selected or not
                if(selRowMap!=null){
                    // The selected node must have a parent and a grandparent, or the casts and
                    // getParent calls fail. The exception is caught by the inner catch.
                    DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode)selectedNode.getParent();
                    DefaultMutableTreeNode secParent = (DefaultMutableTreeNode)selectedNodeParent.getParent();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)selectedNode.getRoot();
                    // Rows are emitted in the key iteration order of selRowMap, so the map type
                    // decides the row order in the report.
                    Iterator selRowIterator = selRowMap.keySet().iterator();
                    MSAnnotationPanel msAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
                    int totalFragment = selRowMap.size();
                    float loopCounter = 0;
                    float pageLimit = 500;
                    float loops = (totalFragment/pageLimit);
                    int counter = 0;
                    int pageNo = 0;
                    if(loops > Math.round(loops)){
                        loopCounter = Math.round(loops)+1;
                    }
                    else{
                        loopCounter = Math.round(loops);
                    }
                    //To avoid having the loopCounter as zero
                    if(loopCounter==0){
                        loopCounter +=1;
                    }
                    infoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    cellString = 	"<tr>"+
							    	"<th border='0.5' colspan='2'>"+
							    	"<div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div>"+
							    	"</th>"+
							    	"</tr>";
							    	
                    cellString += "</table>";
                    infoTableString += cellString;
                    infoTableString += 	"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
							    	
                    // A grandparent equal to the root means the node sits two levels below the
                    // root, where it is itself the peak list or input file. Deeper nodes are
                    // scans, and their parent is the input file.
                    if(secParent.equals(rootNode)){
                        // The peak list and profile form is used only when an LC-MS profile name
                        // was resolved above.
                        if(selectedNode instanceof LCMSDataAnalysisTreeNode && lcmsProfileName.length()>0){
		                        cellString =	"<tr>"+
								    			"<th border='0.5' align='Left'>"+
								    			"<div>"+MenuBundle.getValue("PEAKLIST_NAME")+ ": "+
								    			selectedNode +"</div>"+
								    			"<div> "+MenuBundle.getValue("PROFILE_NAME")+
								    			": "+lcmsProfileName+
        		                             	" </div>"+
						                     	"</th>"+
						                     	"</tr>";
												
                        }
                        else{
                        	cellString =	"<tr>"+
								    			"<th border='0.5' align='Left'>"+
								    			"<div>"+MenuBundle.getValue("INPUT_FILE_NAME") +
								    			selectedNode +
        		                             	"</div>";
                            // The scan line is added only when a file tree node is active, using
                            // the scan panel's selected profile.
                            if(TopFrame.ACTIVE_FRAME.getFileTreeNode()!=null){
                            	cellString +=	"<div> "+MenuBundle.getValue("SCAN_NO")+
								    							((MSProfileModule)topFrame.getProfileManager().
								    							getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.
								    							getScanDataPanel().getSelectedProfileNo()) +
		                             							"</div>";
		                     }
		                     cellString +=	"</th>"+
		                     				"</tr>";
                        }
                    }
                    else{
                        cellString =	"<tr>"+
						    			"<th border='0.5' align='Left'>"+
						    			"<div>"+MenuBundle.getValue("INPUT_FILE_NAME") +selectedNodeParent +
		                             	"</div>"+
                                 		"<div> "+MenuBundle.getValue("SCAN_NO")+
										selectedNode+" </div>"+
								     		"</th>"+
								     		"</tr>";
						}
						cellString += "</table>";
                        infoTableString += cellString;
						                            
                    // Add the peak list data
                    infoTableString += 	"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
                    
                    cellString = "";
                    // Add the table header
                    cellString = 	"<tr>"+
					    			"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
					    			"<div> "+MenuBundle.getValue("M_BY_Z")+	" </div>"+
					    			"</th>";
					// This condition must match the one in the row loop, or header and data
					// columns shift.
					if(isRetentionDriftTimeAvailable){
						cellString +=	"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
							    		"<div> "+MenuBundle.getValue("RETENTION_TIME")+	" </div>"+
							    		"</th>"+
							    		"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
										"<div> "+MenuBundle.getValue("DRIFT_TIME")+	" </div>"+
							    		"</th>";
				    }
					cellString +=	"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'>"+
							    	"<div> "+MenuBundle.getValue("INTENSITY")+" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'>"+
					    			"<div> "+MenuBundle.getValue("ABBR")+	" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'>"+
							    	"<div> "+MenuBundle.getValue("NAME_LBL")+		" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'>"+
							    	"<div> "+MenuBundle.getValue("SHORT_NAME_LBL")+	" </div>"+
							    	"</th>"+
							    	"<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>"+
						    		"<div> "+MenuBundle.getValue("ION_TYPE")+	" </div>"+
						    		"</th>"+
						    		"<th border='0.5' bgcolor='#00ffff' align='Center'>"+
						    		"<div> "+MenuBundle.getValue("STRUCTURE")+ " </div>"+
						    		"</th>"+
						    		"</tr>";
							
                    LipidInfo lipidInfo = null;
                    while(selRowIterator.hasNext()){
                        	counter++;
                        Integer key = (Integer)selRowIterator.next();
                        // Keys are row indices into the annotation table and dataVector. Values
                        // are lipid numbers.
                        Integer lipidNo = (Integer)selRowMap.get(key);
                        int selRowNo = key.intValue();
                        cellString += 	"<tr>"; 
                        cellString += 	"<td border='0.5' valign='Baseline'>"+
                        				"<div>"+
                        				msAnnotationPanel.getTable().
                        					getValueAt(selRowNo, 1).toString()+
                        					"</div>"+
							    			"</td>";
                        if(isRetentionDriftTimeAvailable){
                        	// In dataVector, index 8 holds the retention time and index 9 holds
                        	// the drift time for the row.
                        	Vector rowDataVector = (Vector)(dataVector.get(selRowNo));
                            // A value of zero is written as an empty cell rather than "0".
                            if(new Double(rowDataVector.get(8).toString()).doubleValue()==0){
                                            cellString += 	"<td border='0.5' valign='Baseline'>"+
							    							"&nbsp;"+
							    							"</td>";
                            }
                            else{
								            cellString += 	"<td border='0.5' valign='Baseline'>"+
							    							"<div>"+rowDataVector.get(8).toString()+
							    							"</div>"+
							    							"</td>";
                            }
                            if(new Double(rowDataVector.get(9).toString()).doubleValue()==0){
								            cellString += 	"<td border='0.5' valign='Baseline'>"+
							    							"&nbsp;"+
							    							"</td>";
                            }
                            else{
								            cellString += 	"<td border='0.5' valign='Baseline'>"+
						    								"<div>"+rowDataVector.get(9).toString()+
						    								"</div>"+
						    								"</td>";
						    }
                        }
                        cellString += 	"<td border='0.5' valign='Baseline'>"+
						    			"<div>"+
						    			msAnnotationPanel.getTable().getValueAt(selRowNo, 2).toString()+
						    			"</div>"+
						    			"</td>";
                            
                        lipidInfo = topFrame.getLipidManager().getLipidModule().getLipidInfo(lipidNo);
                        // Without lipid info, three blank cells keep the abbreviation, name and
                        // short name columns aligned.
                        if(lipidInfo==null){
                            cellString += 	"<td border='0.5'>"+
									    	"&nbsp;"+
									    	"</td>"+
									    	"<td border='0.5'>"+
									    	"&nbsp;"+
									    	"</td>"+
								     		"<td border='0.5'>"+
								     		"&nbsp;"+
								     		"</td>";                               
                        }
                        else{
                        	cellString += 	"<td border='0.5' valign='Baseline'>"+
								    		"<div>"+
								    		lipidInfo.getAbbreviation()+
								    		"</div>"+
								    		"</td>"+
								    		"<td border='0.5' valign='Baseline'>"+
								    		"<div>"+
								    		lipidInfo.getNameWithoutDb()+
								    		"</div>"+
								     		"</td>"+
								     		"<td border='0.5' valign='Baseline'>"+
								     		"<div>"+
								     		lipidInfo.getShortName()+
								     		"</div>"+
								     		"</td>";
                        }
                        cellString += 	"<td border='0.5' valign='Baseline'>"+
							    		"<div>"+
							    		msAnnotationPanel.getTable().getValueAt(selRowNo, 4).toString()+
							    		"</div>"+
							    		"</td>";
                                    
                        String fileName = "";
                        // An image path is built only for non-zero lipid numbers.
                        if(!lipidNo.equals(new Integer(0))){
                            fileName = imgFilePath +System.getProperty("file.separator")+
                            			MenuBundle.getValue("LIPID")+lipidNo+
                            			".jpeg";
                        }
                        // Existence is checked on the absolute path under imgFilePath, but the src
                        // below is rewritten to the relative folder path. This means the image
                        // must already have been copied into the report folder under the same
                        // name.
                        if(new File(fileName).exists()){
                                	fileName = relativePath+
                                    	MenuBundle.getValue("LIPID")+lipidNo+
                                    	".jpeg";
                            cellString += 	"<td border='0.5'>"+
							    			"<img src='"+fileName+
							    			"' align='Left'/>"+
							    			"</td>";
                        }
                        else{
                		            // A missing image still emits a cell so each row keeps the
                		            // same column count.
                		            cellString += 	"<td border='0.5'>"+
							    				"&nbsp;"+
							    				"</td>";
                        }
                        cellString += 	"</tr>";
                    }
                    infoTableString += cellString + 	"</table>";
                }
            }
            catch(Exception theEx){
                theEx.printStackTrace();
            }
            infoTableString += "</body>"+ // End
                "</html>";
            // The whole document is built in memory and written in a single call. A write failure
            // skips close and is caught by the outer handler.
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();

		}
		catch(Exception exe){
            exe.printStackTrace();
        }
	}
}
