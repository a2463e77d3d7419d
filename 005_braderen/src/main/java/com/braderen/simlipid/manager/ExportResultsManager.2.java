package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.Vector;

/**
 * Exports the SimLipid analysis results.
 */
public class ExportResultsManager {

	/**
	 * This supplies the lipid module whose m/z-to-hit-count map is read during export.
	 */
	private TopFrame itsTopFrame = null;
	/**
	 * These are the result rows that are written out. Each row is itself a Vector of values.
	 */
	private Vector itsResultVector = null;

	
	/**
	 * <b>Description:</b> This private inner class implements the 
	 * ExportMSAndMSMSDataResultsThread which writes the results to the file
	 *
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable{

		/**
		 * <p><b>Description:</b> This private inner method Writes the MS and MS/MS
		 * Results datas to the Html file 
		 * </p>
		 * @param 	theReportFile 	File Object that need to be saved
		 * @param theExportMSAndMSMSDataResultsParams 	ExportMSAndMSMSDataParameter
		 * @param theImgFilePath 			folder holding the lipid structure images
		 * @param theFileType 				type of the data file that needs to be 
		 * written
		 */
		private void writeMSAndMSMSDataResultsHTMLImageReport(File theReportFile,
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,String theImgFilePath,String theFileType){
			String aCellString="";
			// This blank cell is shared by separator rows, repeated hit-count cells and missing
			// images.
			String aBlankCell	 	    			= "<td border='0.5' valign='Top'>&nbsp;</td>";

			String aInfoTableString = "<html>"+"<body>";
			// This is computed before the try block. A report name that does not contain the DOT
			// bundle value makes lastIndexOf return -1, and substring then throws to the caller.
			String aRelativePath = theReportFile.getName().substring(0, 
					theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
			int aMSColSpan=0;
			String aExportFilePath = theReportFile.toString();
			// The parent folder is taken up to and including the last file separator. It is
			// created if missing so that the FileWriter below can open the report.
			File aExportFolder = new File(aExportFilePath.substring(0, 
					aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1));
			
			if(!aExportFolder.exists()){
				aExportFolder.mkdirs();
			  }
			
			try{
				// This is the image folder that sits beside the report, named after the report
				// path up to its last '.'.
				String aOutputImageFolderPath = theReportFile.getPath().substring(0, 
						theReportFile.getPath().lastIndexOf('.'));
				File aOutputImageFolder = new File(aOutputImageFolderPath);

				// An image folder left empty is removed. A folder that already holds files is
				// kept.
				if (aOutputImageFolder.exists() && aOutputImageFolder.list().length==0)
					aOutputImageFolder.delete();

				//Open the report file for writing
				BufferedWriter aBufferedWriter=new BufferedWriter(new FileWriter(theReportFile));
				//First table starts
				aInfoTableString+="<table width='100.0%' align='Center' "+
			    	"cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString="<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr>";
				aInfoTableString+=aCellString+"</table><br/><br/>";// first table ends
				
				// Second table starts
				aInfoTableString+="<table width='100.0%' align='Center' "+
		            		"cellpadding='0.0' cellspacing='0.0' border='1.0'>";
	            	
				aCellString="<tr>";

				// Counter for span of MSMS Data info table
				int	aMSMSColSpan=0;
				// Precursors MZ span
            	
				
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
						aMSColSpan++;
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
						aMSColSpan++;
					if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
						aMSColSpan++;
				

				// Retention and drift time columns exist only for the MSE file type. The same
				// condition guards the header, the separator row and the data cells, so the column
				// counts stay equal.
				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
						aMSColSpan++;
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
						aMSColSpan++;
            	}
				// for No Of Hits
				aMSColSpan++;
          
				// The first header row groups the columns under two spanning headers whose
				// colspans must equal the number of columns in the second header row.
				aCellString+="<th bgcolor='#00ffff' valign='Top' colspan='"+aMSColSpan+"'>"
						+"<div>"+MenuBundle.getValue("PRECURSORS_MS")+"</div>"+"</th>";

				
					//Profile Name
					aMSMSColSpan++;
				
					// Lipid Rank
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()){
						aMSMSColSpan++;
					}
					// Lipid Score
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()){
						aMSMSColSpan++;
					}
					
					//Lipid Id
					aMSMSColSpan++;
					//Theoretical m/z
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
						aMSMSColSpan++;
	            	
					//lipid category
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
						aMSMSColSpan++;
	            	
					// Abbr
					if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
						aMSMSColSpan++;
	            		
					//name
					if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
						aMSMSColSpan++;
					//SHORT NAME
					if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
						aMSMSColSpan++;
            		
					//chemical composition
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
						aMSMSColSpan++;
					//Structure 
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
						aMSMSColSpan++;
					
					//Carbon Double Bond
					if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
						aMSMSColSpan++;
				
				
						
				aCellString+="<th bgcolor='#00ffff' valign='Top' colspan='"+aMSMSColSpan+"'>"
						+"<div>"+MenuBundle.getValue("PRODUCT_IONS_MSMS")+"</div>"+"</th>";
				aCellString+="</tr>";

				aCellString+="<tr>";	

				//m/z
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("EXPERIMENTAL_MBYZ")+"</div></th>";            
				}
				//intensity
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("INTENSITY")+"</div></th>";            		
				}
				//ChargeState
				
					if(theExportMSAndMSMSDataResultsParams.getMSChargeState()){
						aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
								MenuBundle.getValue("CHARGE_STATE_LBL")+"</div></th>";            		
					}
				

				if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
					//retention time
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()){
						aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+							
								MenuBundle.getValue("RETENTION_TIME")+"</div></th>";            		
					}
					//drift time
					if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()){
						aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
								MenuBundle.getValue("DRIFT_TIME")+"</div></th>";            		
					}
				}
				
				//No Of Hits in MS Data
				aCellString+="<th bgcolor='#00ffff' valign='Top' width='50' nowrap='true'><div>"+MenuBundle.getValue("TOTAL_NO_OF_HITS")+"</div></th>";            		
				
				//Profile Name 
				aCellString+="<th bgcolor='#00ffff' valign='Top' width='110' nowrap='true'><div>"+MenuBundle.getValue("PROFILE_NAME_SCAN_NAME")+"</div></th>";            		
					
				//Lipid Rank
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_RANK_LABEL")+"</div></th>";            		
				}
				//Lipid Score
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_SCORE_LABEL")+"</div></th>";            		
				}
				//Lipid ID
				aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";            		
				//theoretical m/z
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";            		
				}
				//lipid category
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("LIPID_CAT")+"</div></th>";            		
				}
				//abbr
				if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("ABBR")+"</div></th>";            		
				}
				//name
				if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("NAME_LBL")+"</div></th>";            		
				}
				//SHORT NAME
				if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";            		
				}
				//Chemical composition
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()){
					aCellString+="<th bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+							
							MenuBundle.getValue("CHEMICAL_COMPOSITION")+"</div></th>";            		
				}	
				// The carbon/double-bond header sits between chemical composition and structure,
				// which is the same order the data cells are written in.
				if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";            		
				}
				//Structure
				if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure()){
					aCellString+="<th bgcolor='#00ffff' valign='Top'><div>"+
							MenuBundle.getValue("STRUCTURE")+"</div></th>";            		
				}              		
				aInfoTableString+=aCellString+"</tr>";
				int aColSapn=0;
				String aFileName="";
				aCellString="";

				int aLipidNo=0;
				double aMByZ=0,aPreviousMByZ=0;
            	String aString="";
            int aCounter;
				
            // An empty result list produces a single message row instead of data rows.
            if(itsResultVector.size() != 0)
        	{
            aCounter=1;
            
            Map aMByZNoOfHitsMap=itsTopFrame.getLipidManager().getLipidModule().getMSAndMSMSDataMByZNoOfHitsMap();
            
            for(int i=0;i<itsResultVector.size();i++)
            {
            	aCellString+="<tr>";
            	int aVectorElementCounter=0;
            	// Each element of itsResultVector is one result row. Its values are read in
            	// exactly the order the header columns are emitted, and only for the flags that
            	// are enabled, so the row layout must match the current export flags.
            	Vector aVector  = (Vector)itsResultVector.get(new Integer(i));   
                
            	// The first element is always the precursor m/z as a Double. It is consumed even
            	// when the m/z column is not exported, because it drives the grouping and the
            	// hit-count lookup.
            	aMByZ= ((Double)aVector.get(aVectorElementCounter++)).doubleValue();
            	// A new m/z value starts: insert an empty separator row first
            	if(aCounter!=1 && aMByZ!=aPreviousMByZ)
                {
                	
                	aCounter+=1;
                	// The separator must contain one blank cell per visible column. These checks
                	// mirror the header and data flags one for one, and any column added elsewhere
                	// must be added here too.
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
                  	  	 aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
               	    	aCellString+=aBlankCell;
                	if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
               	    	aCellString+=aBlankCell;
                    }
                	aCellString += aBlankCell;//No Of Hits in MS Data-Fill an empty cell in each row
                	aCellString += aBlankCell;//Profile Name- Fill an empty cell in each row
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
               	    	aCellString+=aBlankCell;
                	aCellString += aBlankCell;//Lipid Id-Fill an empty cell in each row
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
                		aCellString+=aBlankCell; 	
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
                		aCellString+=aBlankCell; 
                	if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
               	    	aCellString+=aBlankCell;
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure())
                		aCellString+=aBlankCell;
                	aCellString += "</tr>";
                	aCellString += "<tr>";
                	
                }
            	
            	aCounter+=1;
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsMz())
                    aCellString+="<td border='0.5' valign='Top'><div>"+aMByZ+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
            		if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
            			aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            		if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
                    	aCellString+="<td border='0.5' valign='Top'><div>"+
                    						aVector.get(aVectorElementCounter++).toString()+"</div></td>";						
            	}
            	
            	// The number of hits is shown only on the first row of each m/z value
            	if (aCounter==2  ||  aMByZ!=aPreviousMByZ)
            	{
            	// The hit map is looked up by the exact Double m/z. A value with no entry makes
            	// get return null, and the toString call then throws into the catch below.
            	aCellString+="<td border='0.5' valign='Top'><div>"+aMByZNoOfHitsMap.get(new Double(aMByZ)) .toString()+"</div></td>";
            	// aPreviousMByZ is updated only here, on the first row of each group. That is
            	// enough because all later rows in the group have the same value.
            	aPreviousMByZ=aMByZ;
            	}
            	else
            	{
            		aCellString+="" + aBlankCell;
            	}
            	aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            	
            	aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
            
            	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
										aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
											aVector.get(aVectorElementCounter++).toString()+"</div></td>";	
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
													aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
                    aCellString+="<td border='0.5' valign='Top'><div>"+
													aVector.get(aVectorElementCounter++).toString()+"</div></td>";
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition())
                	{
                		aString= aVector.get(aVectorElementCounter++).toString(); 
                		if(aString!=null)
                			aCellString+="<td border='0.5' valign='Top'><div>"+aString+"</div></td>";
                		else
                			aCellString+=aBlankCell; 
                	}
                	
                	if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
                		// The carbon/double-bond column takes two consecutive Integer elements
                		// from the row. This is the only optional field that consumes two values.
                		int aCarbonCount=(Integer)aVector.get(aVectorElementCounter++);
                		int aDoubleBondCount=(Integer)aVector.get(aVectorElementCounter++);
                		String aTempString="";
                		// A value of -1 or less means the count is absent. A carbon count of 18
                		// and a double-bond count of 2 give "18:2". A carbon count of -1 with 2
                		// double bonds gives ":2". When both are absent, the cell is empty.
                		if(aCarbonCount>-1 || aDoubleBondCount>-1){
                			if(aCarbonCount>-1){
                	  	 		aTempString=aCarbonCount+"";
                	  	}
                			aTempString=aTempString+":";
                			if(aDoubleBondCount>-1){
                				aTempString=aTempString+aDoubleBondCount;
                	  	}
                	  }
                    aCellString+="<td border='0.5' valign='Top'><div>"+
												aTempString+"</div></td>";
                }
                	
                	//See if the image is present add it otherwise add Blank cell
                	if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidStructure()){
                		//File name for Lipid Structure image file
                		aLipidNo= Integer.parseInt(aVector.lastElement()+"");
                	
                		aFileName ="";
                		// Lipid number 0 gets no image file name, so that row falls through to a
                		// blank cell.
                		if(aLipidNo!=0)
                			aFileName=theImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo+
								MenuBundle.getValue("JPEG_EXT");
                		if(new File(aFileName).exists())
                		{
                			// The image is referenced relative to the report, through the folder
                			// named after the report file without its extension. The report and
                			// that folder must stay side by side for the links to resolve.
                			aFileName=aRelativePath+ MenuBundle.getValue("LIPID") +aLipidNo+
                			MenuBundle.getValue("JPEG_EXT");
                			aCellString+="<td border='0.5' valign='Top'>"+
                		"<img src='"+aFileName +"' align='Left'>"+
                		"</td>";            					
                		}
                		else
                			aCellString+=aBlankCell; 
                	}
                	aCellString+="</tr>";
                }
	            }
            else
            {
            	// The message cell spans every visible column, so the table keeps its full width.
            	aColSapn=aMSColSpan+aMSMSColSpan;           	
            	aCellString+="<tr><td valign='Top' colspan='"+aColSapn+"'>"
            	+MSGBundle.getValue("NO_MATCH_FOUND")+"</td></tr>";            	
            }
            
            // The whole document is built in memory and written to the file in one call.
            aInfoTableString+=aCellString+"</table></body></html>";
            
            
            aBufferedWriter.write(aInfoTableString);

            aBufferedWriter.close();
          	}catch(Exception theEx){
           	theEx.printStackTrace(); 
        	}
		}//end writeMSAndMSMSDataResultsHTMLImageReport

	}//end class


}//end class ExportResultsManager
