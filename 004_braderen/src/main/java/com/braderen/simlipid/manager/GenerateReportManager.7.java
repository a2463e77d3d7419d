package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

public class GenerateReportManager extends AbstractManager
{
	/** Field to store the reference of TopFrame */
	private TopFrame itsTopFrame;

	/** Field to store the image file path */
	private String itsImgFilePath;

	/**
	 * Method To Write The HTML Report With Lipid Images For MS Data.
	 * @param theReportFile Report file
	 * @param theIsRetentionDriftTimeAvailable isRetentionDriftTimeAvailable
	 * @param theDataVector Data Vector
	 * @param theSelectedRowNoLipidNoMap Selected row number to LipidNo map
	 * @param theGenerateReportParam GenerateReportParamPojo
	 */
	private void writeMSHTMLImageReport(File theReportFile, boolean theIsRetentionDriftTimeAvailable, Vector theDataVector, Map theSelectedRowNoLipidNoMap, GenerateReportParam theGenerateReportParam)
	{
		if(!theReportFile.exists())
		{
			theReportFile = new File(theReportFile.toString());
		}

		// The image folder is the report path without its extension, e.g. "/out/report.html" gives
		// "/out/report". A name with no '.' makes lastIndexOf return -1 and substring throw; the
		// outer catch then prints it and no file is written.
		String aHTMLFolderPath = theReportFile.getPath().substring(0,theReportFile.getPath().lastIndexOf('.'));

		String aCellString = "";
		// Image src values are relative to the report file, e.g. "report/", so the HTML and its
		// image folder must stay side by side when moved.
		String aRelativePath = theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(
				MenuBundle.getValue("DOT")))+"/";
		String aInfoTableString= "<html><body>";

		Vector aVector = null;
		String aString = "";
		String aTempStr = "";

		boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;			

		try
		{	
			/**
			 * Creating the folder having all the images
			 */
			File aHTMLFolder = new File(aHTMLFolderPath);
			if(!aHTMLFolder.exists())
			{
				aHTMLFolder.mkdirs();
			}

			// FileWriter creates or truncates the report here, before any content is built.
			// Whatever the build step below reaches is what ends up in the file.
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));

			// Any exception while building the HTML is only printed. The string built so far is
			// still written below, so a failure mid-table leaves a truncated report rather than
			// none.
			try
			{							
				// With a null selection map the report holds only "<html><body>".
				if(theSelectedRowNoLipidNoMap!=null)
				{
					List aSelectedLipidNoList = new ArrayList(theSelectedRowNoLipidNoMap.values());
					Map aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(aSelectedLipidNoList, theGenerateReportParam, 1);

					DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
					DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
					DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();

					int aCounter = 0;
					Iterator aSelRowIterator = theSelectedRowNoLipidNoMap.keySet().iterator();
					ExportLipidInfo aExportLipidInfo = null;

					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
					aCellString = "<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr></table>";
					aInfoTableString += aCellString;

					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";                                             
					// When the grandparent is the root, the selected node is the input file
					// itself. Otherwise its parent is the file and the node is a scan, so both are
					// shown.
					if(aSecParent.equals(aRootNode))
					{
                        aCellString = "<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+ aSelectedNode +"</div></th></tr>";
					}
					else
					{
                        aCellString = "<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+ aSelectedNodeParent +"</div><div> "+MenuBundle.getValue("SCAN_NO")+ aSelectedNode +" </div></th></tr>";                                                  
					}
					aInfoTableString += aCellString +"</table>";	

					aCellString = "";
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

					// The header cells must be added in exactly the same order and under the same
					// flags as the row cells in the loop below, or values land under the wrong
					// headings. The lipid ID column is the only one always present.
					if(theGenerateReportParam.getMBYZ())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("M_BY_Z")+" </div></th>";
					}

					if(theGenerateReportParam.getIntensity())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("INTENSITY")+" </div></th>";
					}

					// Retention and drift time columns need both the availability flag and their
					// own option. The row loop repeats this double check.
					if(aIsRetentionDriftTimeAvailable)
					{
						if(theGenerateReportParam.getRetentionTime())
						{
							aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("RETENTION_TIME")+" </div></th>";
						}
						if(theGenerateReportParam.getDriftTime())
						{
							aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("DRIFT_TIME")+" </div></th>";
						}
					}

					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("LIPID_ID_LBL") +"</div></th>";

					if(theGenerateReportParam.getKEGGId())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("KEGGID") +"</div></th>";
					}
					if(theGenerateReportParam.getIonType())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("CHEMICAL_COMPOSITION")+" </div></th>";
					}
					if(theGenerateReportParam.getAbbreviation())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("ABBR")+" </div></th>";
					}

					if(theGenerateReportParam.getCarbonDoubleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div> "+MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+" </div></th>";
					}
					if(theGenerateReportParam.getNoOfCCDoubleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+" </div></th>";
					}	
					if(theGenerateReportParam.getNoOfDoubleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+" </div></th>";
					}	
					if(theGenerateReportParam.getNoOfTripleBond())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+" </div></th>";
					}

					if(theGenerateReportParam.getCategory())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("LIPID_CAT")+" </div></th>";
					}

					if(theGenerateReportParam.getMainClass())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+" </div></th>";
					}	
					if(theGenerateReportParam.getSubClass())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> "+MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+" </div></th>";
					}
					
					if(theGenerateReportParam.getDeltaMass())
					{
						int aProfileNumber = 0;
						// The profile number comes from the selected node when it is an LC-MS
						// analysis node, otherwise from the active frame's profile node.
						if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) 
						{
							aProfileNumber = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
						}
						else 
						{
							aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
						}
						
						MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(aProfileNumber, 4);
						String aErrTolUnit = "";
						// Without search parameters the unit is empty and the heading ends in
						// "()".
						if (aMSDataSearchParameters != null) {
							aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
						}
						aCellString +="<th border='0.5' bgcolor='#00ffff' align='Center' nowrap='true' ><div> "+MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+" </div></th>";
					}
					
					if(theGenerateReportParam.getLipidStructure())
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div> "+MenuBundle.getValue("STRUCTURE")+" </div></th>";
					}

					aInfoTableString += aCellString +"</tr>";

					Integer aInt = null;
					Integer aLipidNo = null;
					int aSelRowNo=-1;
					aVector = null;
					aCellString = "";
					// Rows follow the key order of the selection map, so report order depends on
					// the Map implementation passed in.
					while(aSelRowIterator.hasNext())
					{
						aCounter = aCounter+1;
						aInt = (Integer)aSelRowIterator.next();
						aLipidNo = (Integer)theSelectedRowNoLipidNoMap.get(aInt);
						// A lipid number missing from the export map gives null here. The first
						// option that reads it throws, and the inner catch ends the table at that
						// row.
						aExportLipidInfo = (ExportLipidInfo)aLipidNoExportLipidInfoMap.get(aLipidNo);
						aSelRowNo = aInt.intValue();
						// Each key is a row index into the data vector. The columns read are 1
						// lipid ID, 2 abbreviation, 3 m/z, 4 ion type, 6 intensity, 7 delta mass,
						// 8 category, 9 retention time, 10 drift time.
						aVector = (Vector)theDataVector.get(aSelRowNo);
						aCellString += "<tr>" ;                        
						if(theGenerateReportParam.getMBYZ())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(3)+"</div></td>";
						}
						if(theGenerateReportParam.getIntensity())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(6)+"</div></td>";
						}
						if(aIsRetentionDriftTimeAvailable)
						{
							if(theGenerateReportParam.getRetentionTime())
							{
								// A time of exactly zero is shown as an empty cell instead of "0".
								// A value that does not parse as a double throws and stops the
								// table.
								if(new Double(aVector.get(9).toString()).doubleValue()==0)
								{
									aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
								}
								else
								{
									aCellString +="<td border='0.5' valign='Top'><div>"+aVector.get(9).toString()+"</div></td>";
								}
							}
							if(theGenerateReportParam.getDriftTime())
							{
								if(new Double(aVector.get(10).toString()).doubleValue()==0)
								{
									aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
								}
								else
								{
									aCellString +="<td border='0.5' valign='Top'><div>"+aVector.get(10).toString()+"</div></td>";							
								}
							}
						}
						aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(1)+"</div></td>";
						if(theGenerateReportParam.getKEGGId())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getKEGGID()+"</div></td>";
						}
						if(theGenerateReportParam.getIonType())
						{                                                        
							aString = aVector.get(4).toString();                                                                       
							aTempStr = new String(aString);

							if(aTempStr!=null)
							{
								aCellString +="<td border='0.5' valign='Top' nowrap='true'><div>"+aTempStr+"</div></td>";
							}
							else
							{
								aCellString += "<td border='0.5' valign='Top' nowrap='true'>&nbsp;</td>";
							}
						}

						if(theGenerateReportParam.getAbbreviation())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(2)+"</div></td>";
						}

						if(theGenerateReportParam.getCarbonDoubleBond())
						{  
							String aCarbonDoubleBondStr="";
							// -1 marks an unknown count. Carbon 18 with 2 double bonds gives
							// "18:2", carbon 18 with -1 gives "18:", and both -1 give an empty
							// cell.
							if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)
							{
								if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1)
								{
									aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
								}
								aCarbonDoubleBondStr +=":";
								if(aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)
								{
									aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
								}
							}

							aCellString += "<td border='0.5' valign='Top'><div>"+aCarbonDoubleBondStr+"</div></td>";
						}

						if(theGenerateReportParam.getNoOfCCDoubleBond())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getTotalCarbonDoubleBondCount()+"</div></td>";
						}

						if(theGenerateReportParam.getNoOfDoubleBond())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getTotalDoubleBondCount()+"</div></td>";
						}

						if(theGenerateReportParam.getNoOfTripleBond())
						{
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getTotalTripleBondCount()+"</div></td>";
						}

						if(theGenerateReportParam.getCategory())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(8)+"</div></td>";
						}

						if(theGenerateReportParam.getMainClass())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getMainClass()+"</div></td>";
						}

						if(theGenerateReportParam.getSubClass())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+aExportLipidInfo.getSubClass()+"</div></td>";
						}
						
						if(theGenerateReportParam.getDeltaMass())
						{                                            
							aCellString +="<td border='0.5' valign='Top'><div>"+(String)aVector.get(7)+"</div></td>";
						}

						if(theGenerateReportParam.getLipidStructure())
						{
							String aFileName = "";
							// Lipid number 0 never gets an image path built.
							if(!aLipidNo.equals(new Integer(0)))
							{
								aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID")+aLipidNo+MenuBundle.getValue("JPEG_EXT");
							}

							// Existence is checked against the absolute image folder, but the src
							// written is the relative path, so the link only resolves from the
							// report's own location.
							if((new File(aFileName)).exists())
							{
								aFileName = aRelativePath + MenuBundle.getValue("LIPID")+aLipidNo+MenuBundle.getValue("JPEG_EXT");

								aCellString +="<td border='0.5' valign='Top'><img src='"+aFileName+"' align='Left'/></td>";
							}
							else
							{
								aCellString +="<td border='0.5' valign='Top'>&nbsp;</td>";
							}
						}
						aCellString += "</tr>";
					}
					aInfoTableString += aCellString + "</table>";

					//ImageFile Spectrum	
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
					aCellString = ""; 
					if(theGenerateReportParam.getMassSpectrum())
					{
						// The spectrum image is linked without an existence check, unlike the
						// lipid structure images.
						String aFileName = aRelativePath + MenuBundle.getValue("SPECTRUM_IMAGE_NAME")+MenuBundle.getValue("JPEG_EXT");
						aCellString="<tr><th border='0.5' align='Left'><div> "+MenuBundle.getValue("MASS_SPECTRUM")+" </div></th></tr>"+
						"<tr><td border='0.5' valign='Baseline'>"+
								"<img src='"+aFileName+"' align='Left'/></td></tr>";
					}                                        
					aInfoTableString += aCellString + "</table></html></body>";                                               
				}
			}
			catch (Exception theEx) 
			{
				theEx.printStackTrace();
			}

			// This runs even after a failure in the build step, writing whatever HTML was
			// collected.
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();		
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();			
		}
	}
}
