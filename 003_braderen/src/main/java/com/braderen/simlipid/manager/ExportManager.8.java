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
    private TopFrame

itsTopFrame;
	private LipidModule itsLipidModule;

	/** Save the Image when Export the image*/
	private String itsImgFilePath;
	
	/** Row data of the annotation table, read for retention and drift time */
	private Vector itsDataVector;
	
	private Map itsSelRowMap; 
	
	/**
	 * Export data into HTML image Report
	 * 
	 * @param theReportFile - file to save data
	 */
	 private void writeHTMLImageReportForMSMSAnnotation(File theReportFile)
	 {
		 String aLCMSProfileName = "";
		 String aLCMSParentProfileName = "";		
		 String aCellString = "";		  
	     String aLabelString = "";	           
		 String aInfoTableString = "<html><body>";
		 // Folder name for image links is the report file name up to its last dot, so
		 // "report.html" gives "report/"; a name without a dot makes lastIndexOf return -1 and
		 // substring throws before anything is written.
		 String aRelativePath = theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
		 
		                  
		 //Profile name and parent profile name of the row selected in the search results
		 if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {				
			        
				int aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();				
				String aParentName = "";
				String aParentTypeL = "";
				
				if(aProfileNo >0)
					aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
				if(aParentName.length()>0)
				    aParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(aParentName);
				
				int aProfileNoHiddenColumnIndex = 0;
				
				// Where the profile number sits in the search results table depends on the parent
				// type: column 12 for "ProfileType" parents, column 11 otherwise.
				if(aParentTypeL.equals("ProfileType"))
			         aProfileNoHiddenColumnIndex = 12;	
				else{	
				 
				     aProfileNoHiddenColumnIndex = 11;
				}
				
				int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();		
				int aProfileNo_L = 0;
				int aParentProfileNo = 0;
				
				// With no row selected, getSelectedRow returns -1, the profile number stays 0 and
				// both profile names stay empty.
				if(aSelRow>-1){				
				      aProfileNo_L = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().
						 getValueAt(aSelRow,aProfileNoHiddenColumnIndex);
				}
				        
				
				if(aProfileNo_L >0){				
					aLCMSProfileName =(((MSProfileModule)itsTopFrame.getProfileManager()
							       .getProfileModule()).getProfileName(aProfileNo_L));							
					
					aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager()
						       .getProfileModule()).getParentProfileNo(aProfileNo_L);
					
					if(aParentProfileNo > 0)
						aLCMSParentProfileName = ((MSProfileModule)itsTopFrame.
							getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
				}				
				
		 }
				
		 boolean isRetentionDadtaAvaialble = false;		
			if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
				List aProfileTypeInfoListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
				// Retention and drift time columns are added only when the profile type list
				// starts with 4 and its second entry matches the MSE file filter name; both tree
				// branches apply the same test.
				if (aProfileTypeInfoListL.size() > 0 && (((Integer) aProfileTypeInfoListL.get(0)).intValue() == 4)
					&& aProfileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDadtaAvaialble = true;
				}
			}
			else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
				List aProfileTypeInfoListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
					getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
				if (aProfileTypeInfoListL.size() > 0 && (((Integer) aProfileTypeInfoListL.get(0)).intValue() == 4)
					&& aProfileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDadtaAvaialble = true;
				}
			}	   		
		 		
		if (!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());		
		}		
		
		// The image folder path is the full report path without its extension, so it sits beside
		// the report file and matches the relative path used in the img links.
		String aHTMLFolderPath = theReportFile.getPath().substring(0,theReportFile.getPath().lastIndexOf('.'));				
		
		try {
			
			File aHTMLFolder = new File (aHTMLFolderPath);
			
			if(! aHTMLFolder.exists()){
				aHTMLFolder.mkdirs();
			}
			
			// The writer is opened before the body is built, so an existing report is truncated
			// even when building the table fails later.
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));	
			
			// Errors while building the table are only printed; the outer block still closes the
			// html and writes whatever was built so far.
			try {
				
				// With no selected rows, the report holds only the opening and closing html and
				// body tags.
				if( itsSelRowMap != null){	

					DefaultMutableTreeNode aNode = ((DefaultMutableTreeNode)(itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()));
					
					// Reading the grandparent assumes the selected node is at least two levels
					// below the root; a node nearer the root makes getParent return null and the
					// next call throws.
					DefaultMutableTreeNode aNode_PARENT = ((DefaultMutableTreeNode) aNode.getParent());
					DefaultMutableTreeNode aNode_PARENT_PARENT = (DefaultMutableTreeNode)aNode_PARENT.getParent();
					DefaultMutableTreeNode aRoot = ((DefaultMutableTreeNode)aNode.getRoot());
					
					Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					
					MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
					
					// Page count is the number of selected fragments divided by 500 and rounded
					// up, with at least 1: 1200 rows give 2.4, rounded to 2, so 3 pages; 0 rows
					// give 1. aCounter, aPageNo and this count are not used to split the output.
					int aTotalFragment = itsSelRowMap.size();
					float aPageLiminterationByLoop = 0;
					float aHTMLTableSizeL = 500;
					float aLoop = aTotalFragment / aHTMLTableSizeL;	
					int aCounter = 0;
					int aPageNo = 0;	
					
									
					
					if(aLoop > Math.round(aLoop)){
						
						aPageLiminterationByLoop = Math.round(aLoop)+1;						
					 }			
					else{						
						aPageLiminterationByLoop = Math.round(aLoop);											
					}
					
					
					if(aPageLiminterationByLoop == 0)
						aPageLiminterationByLoop = aPageLiminterationByLoop + 1;										   
					
					

					aInfoTableString +=( "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>"); // Table open tag			
					aCellString +=("<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr></table>"); // Title row	
					aInfoTableString = aInfoTableString + aCellString;
					
					aInfoTableString +=("<table width='100.0%' align='Center' cellpadding= '0.0' cellspacing='10.0' border='0.0'>"); // Table open tag  
					
					// A node whose grandparent is the root is a peak list or input file; deeper
					// nodes are scans, so their parent gives the input file name.
					if(aNode_PARENT_PARENT.equals(aRoot)){
						if((aNode instanceof LCMSDataAnalysisTreeNode) && aLCMSProfileName.length() >0){
							
							if(aLCMSParentProfileName.length()>0)
								aLabelString = MenuBundle.getValue("PROFILE_NAME")+": "+aLCMSProfileName+" ("+aLCMSParentProfileName+")";
							else
								aLabelString = MenuBundle.getValue("PROFILE_NAME")+": "+aLCMSProfileName;
							
							aCellString = ("<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("PEAKLIST_NAME")+": "+aNode+"</div><div> "+aLabelString+" </div></th></tr>");	
							
						}
						else{
							if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null){
								
								aLabelString = "";
								aLabelString = MenuBundle.getValue("SCAN_NO")+((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
								
						     }
							
							aCellString = ("<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aNode+"</div><div> "+aLabelString+" </div></th></tr>");
						}						
						
					}
					else{						
						aLabelString = MenuBundle.getValue("SCAN_NO")+aNode;						
						aCellString = "<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aNode_PARENT+"</div><div> "+aLabelString+" </div></th></tr>";
					}
					
					aInfoTableString +=aCellString+("</table>");// Close Table
				
					
					aCellString = "";
					aLabelString = "";
					
				    aInfoTableString = aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("M_BY_Z")+"</div></th>";
					if(isRetentionDadtaAvaialble){
						aCellString = aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("RETENTION_TIME")+"</div></th>";
						aCellString = aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("DRIFT_TIME")+"</div></th>";
					}	
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")+"</div></th>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='50'><div>"+MenuBundle.getValue("FRAGMENT_NAME_COLUMN")+"</div></th>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff'><div>"+MenuBundle.getValue("STRUCTURE")+"</div></th></tr>";
					aInfoTableString = aInfoTableString + aCellString;
					
					aCellString = "";
					
					// These indices are fixed positions in the annotation table and in the rows of
					// itsDataVector; changing either table's column order breaks the report.
					int aRTColIndex = 8; 		    
					int aDTColIndex = 9;
					int aFragmentNameColIndex = 4;
					int aMzColIndex = 1;
					int aIntensityColIndex = 2;
					int aRelativeIntensityColIndex = 3;
					
					String aGPCategoryL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
					String aGlyceroCategoryL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
					
										
					while(aSelRowIterator.hasNext()){
						
						
						aCounter++;
						
						// Map keys are annotation table row numbers and values are fragment
						// numbers; the rows come out in the key set's iteration order.
						Integer aInt = (Integer)aSelRowIterator.next();	
						Integer aFragmentNo = (Integer)itsSelRowMap.get(aInt);				
						int aSelRowNo = (Integer)aInt;			
						
						aCellString +=("<tr><td border='0.5' valign='Baseline'><div>"+(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aMzColIndex)).toString()+"</div></td>");
						if(isRetentionDadtaAvaialble){
							Vector aRowDataVector_L = (Vector)itsDataVector.get(aSelRowNo);
							
							// Retention and drift times of exactly 0 are shown as empty cells, not
							// as "0"; a value that cannot be parsed as a double throws and ends
							// the table.
							if(new Double(aRowDataVector_L.get(aRTColIndex).toString()).doubleValue() == 0){
								aCellString +=("<td border='0.5' valign='Baseline'></td>");
							}
							else{
								aCellString +=("<td border='0.5' valign='Baseline'><div>"+aRowDataVector_L.get(aRTColIndex).toString()+"</div></td>");
							}
							
							
							if(new Double(aRowDataVector_L.get(aDTColIndex).toString()).doubleValue() == 0){
								aCellString +=("<td border='0.5' valign='Baseline'></td>");
							}
							else{
							   
								aCellString +=("<td border='0.5' valign='Baseline'><div>"+aRowDataVector_L.get(aDTColIndex).toString()+"</div></td>");
							}
						}	
						
						aCellString +=("<td border='0.5' valign='Baseline'><div>"+(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aIntensityColIndex)).toString()+"</div></td>");
						aCellString +=("<td border='0.5' valign='Baseline'><div>"+(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aRelativeIntensityColIndex)).toString()+"</div></td>");						
						
						String aFragmentName = (aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aFragmentNameColIndex)).toString();
						// The lipid comes from the panel, not from the row, so every row is
						// checked against the same lipid category.
						LipidInfo aLipidInfo = itsLipidModule.getLipidInfo(aMSMSAnnotationPanel.getLipidNo());		
						aLipidInfo.getLipidID();
						String aCategoryName = aLipidInfo.getCategory();
						
						
						// For glycerophospholipids and glycerolipids, fragment names that already
						// contain html markup are placed in the cell unchanged.
						if((aCategoryName.equals(aGPCategoryL) || aCategoryName.equals(aGlyceroCategoryL)) && 
							aFragmentName.contains("<html>")){
							
								if(aFragmentName != null)
									aCellString +=("<td border='0.5' valign='Baseline'><div>"+aFragmentName+"</div></td>");
								else{
									aCellString +=("<td border='0.5' valign='Baseline'></td>");
									}														
						}
						else{
							aCellString +=("<td border='0.5' valign='Baseline'><div>"+aFragmentName+"</div></td>");					
						}
					
						File aFile_L = null;
						String fileNameL = "";
						
						// Fragment number 0 keeps the file name empty, so the existence check
						// fails and the structure cell stays empty.
						if(!aFragmentNo.equals(new Integer(0))){
							
							fileNameL = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("FRAGMENT")+aFragmentNo+".jpeg";													
						}
						
						aFile_L = new File(fileNameL);
						
						// Only images already saved under itsImgFilePath are linked, and the link
						// uses the relative folder path so the report and its folder can be moved
						// together.
						if(aFile_L.exists()){
							
							fileNameL = aRelativePath+MenuBundle.getValue("FRAGMENT")+aFragmentNo+".jpeg";							
							
							aCellString +=("<td border='0.5'><img src='"+fileNameL+"' align='Left'/></td>");
						}
						else{
							aCellString +=("<td border='0.5'></td>");
						}			
												
						aCellString +=("</tr>"); // End row  
					}							
					
					// The rows are appended after the header row, inside the bordered table that
					// was opened before the loop.
					aInfoTableString = aInfoTableString + aCellString +("</table>");
				}
				
				
			}
			
			catch (Exception exception) {
				exception.printStackTrace();				
			}							
			
			
			aInfoTableString += ("</body></html>");
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();
		}		
		catch (Exception exception) {
			exception.printStackTrace();			
		}
			
	 }
}
