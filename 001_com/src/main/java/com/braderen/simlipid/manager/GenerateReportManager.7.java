package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.report.ReportLipidQuantitationAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public class GenerateReportManager extends AbstractManager{
	
	private TopFrame topFrame;
	
	/**
	 * Builds a lipid quantitation peak-list HTML report with structure images. It adds ".html" if
	 * missing, writes the export parameters, and opens the result. Exceptions are printed and not
	 * rethrown.
	 */
	public void generateLipidQuantitationPeaklistReport(int profileNo,
			ExportLipidQuantitationSearchResultsParam expParam,TreeMap SNoLipidNoMap,TreeMap lipidNoLipidIdMap,
			String fileName, String paramFileName,String expStr) 
	{
		 
		// The ".html" extension is ensured before the image path is derived, so the image folder
		// never takes the report's full name.
		if (!fileName.endsWith(MenuBundle.getValue("DOT_HTML")))
			{fileName += MenuBundle.getValue("DOT_HTML");}
		String imgPath = "";
		
		// The image folder path is the report path with its last extension removed, for example
		// "C:/r/out.html" becomes "C:/r/out".
		if (fileName.contains("."))
			{imgPath = fileName.substring(0, fileName.lastIndexOf("."));}
		else
			{imgPath = fileName;}
		
		ReportLipidQuantitationAnnotation 	lipAnn	= new ReportLipidQuantitationAnnotation(
				topFrame,imgPath, lipidNoLipidIdMap,SNoLipidNoMap,expParam.getIsLipidStructure());
		
		// The HTML file and the parameter file are written only when the structure images were
		// generated. Otherwise nothing is written and no message is shown.
		boolean isGenerated	= lipAnn.generateReport();
		
		try 
		{
			 if(isGenerated)
			 {
			 	 File reportFile	= new File(fileName);
			 	 writeLipidQuantitationPeakListHTMLImageReport(profileNo,expParam,
								reportFile,SNoLipidNoMap,expStr,imgPath);
				 // The export settings are saved alongside the report under paramFileName.
				 writeObjectToFile(expParam,paramFileName);
				 JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
							PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				 // The report opens in the browser only after the user dismisses the confirmation
				 // dialog.
				 SiteLauncher.displaySite(reportFile.getAbsolutePath());	
				 
			 }
			 System.gc();
		} 
		catch (Exception theEx) 
		{
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Writes the peak-list table to reportFile, with columns chosen by expParam flags. Rows are
	 * fetched in SNO batches of 500. With a null SNo map only an empty html body is written. The
	 * whole document is built in memory and written once at the end.
	 */
	private void writeLipidQuantitationPeakListHTMLImageReport(int profileNo,
			ExportLipidQuantitationSearchResultsParam expParam,File reportFile,TreeMap SNoLipidNoMap,
			String expStr,String imgFileLoc)
	{
		String cellStr = "";
		List<?> snoValues 		= null;
		ResultSet rSetDetails	= null;
		String chargeMode		= "";	String composition	= ""; String adduct = "";
		int m_pos = 0;
		// This is the report file name without its extension plus "/". For example, "out.html"
		// gives "out/", the relative image folder used in img tags.
		String reportImgPath	= reportFile.getName().substring(0,reportFile.getName()
						.lastIndexOf(MenuBundle.getValue("DOT")))+ "/";
		String reportString 	= "<html><body>";
		if (!reportFile.exists())
		{reportFile	= new File(reportFile.toString());}
		
		// The image folder is created next to the report, named after the report path without its
		// extension.
		String foldstr = reportFile.getPath().substring(0, reportFile.getPath().lastIndexOf('.'));
		try
		{  
			File folder = new File(foldstr);
			if (!folder.exists()) 
			{folder.mkdirs();}	
			
			BufferedWriter repWriter = new BufferedWriter(new FileWriter(reportFile));
			
			// Without an SNo map no table is produced.
			if (SNoLipidNoMap != null)
			{
				reportString 	+= "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' " +
									"border='0.0'>";
				cellStr	= "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th>"
				+ "</tr>";
				
				reportString 	+= cellStr + "</table><br/>";
				reportString 	+= "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0'"+
				" border='1.0'>";
				cellStr			= "<tr>" ;
				LipidQuantitationSearchParameters lipdQtnParam = null;
				// Search parameters are loaded only when needed: for the delta-mass unit label or
				// for the polarity sign on formulas.
				if (expParam.getIsDeltaMass() || expParam.getIsChemicalFormula())
				{lipdQtnParam = topFrame.getLipidQuantitationManager().getLipidQuantitationModule()
								.getLipidQuantitationLipidSearchParam(profileNo);}
				
				if (expParam.getIsExperimentalMz())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"	
					+ MenuBundle.getValue("OBSERVED_MZ_LBL")+"</div></th>";}
				if (expParam.getIsTheoreticalMz())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";}
				if (expParam.getIsDeltaMass())
				{
					String errTol	= "";
					if (lipdQtnParam != null)
						{errTol	= lipdQtnParam.getErrorToleranceUnit();}
					
					cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"
						+ MenuBundle.getValue("DELTA_MASS")+"("+errTol+")</div></th>";
				}
				
				if (expParam.getIsObservedIntensity())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("OBSERVED_INTENSITY")+"</div></th>";}
				if (expParam.getIsCorrectedIntensity())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("CORRECTED_INTENSITY")+"</div></th>";}
				if (expParam.getIsTotalAbundance())
				{cellStr		+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("TOTAL_ABUNDANCE")+"</div></th>";}
				if (expParam.getIsLipidClass())
				{cellStr	+= "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("CLASS_TITLE")+"</div></th>";}
				if (expParam.getIsChemicalFormula())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"
					+ MenuBundle.getValue("CHEMICAL_FORMULA")+"</div></th>";}
				if (expParam.getIsAbbreviation())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100' nowrap='true'><div>"
					+ MenuBundle.getValue("ABBR")+"</div></th>";}
				if (expParam.getIsCarbonDoubleBond())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";}
				if(expParam.isName())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("NAME")+"</div></th>";}
				if(expParam.isShortName())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";}
				if(expParam.isLipidId())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";}
				
				if (expParam.getIsLipidStructure())
				{cellStr	+="<th border='0.5' bgcolor='#00ffff' width='100'><div>"
					+ MenuBundle.getValue("STRUCTURE")+"</div></th>";}
				
				// The header cells are added in the same order as the data cells in the row loop.
				// Adding or reordering a column means changing both places together.
				reportString 	+=	cellStr	+"</tr>";
				cellStr			= "";	int bsize = 500;
				snoValues 		= new ArrayList<Object>(SNoLipidNoMap.keySet());
				List<?> sublist	= null;	
				composition = ""; chargeMode = "";
				String carbonDB  	= "";	adduct = "";	m_pos = 0;
				int count 			= 0;	int dbCount	= -1;
				Integer lipNum		= new Integer(-1);
				// The SNO column is added to the selected columns only when structure or
				// carbon/double-bond output needs it. getInt("SNO") in the row loop relies on
				// this.
				if (expParam.getIsLipidStructure() || expParam.getIsCarbonDoubleBond())
				{expStr	+= ", SNO ";}
				// Values are shown with at least one and at most four decimals, for example 123.0
				// or 123.4568.
				DecimalFormat df 	= new DecimalFormat("0.0###");
				int n 				= (snoValues.size()/ bsize);
				
				boolean toGetcorrMap = expParam.getIsCorrectedIntensity();
				boolean toGettotMap = expParam.getIsTotalAbundance();
				Map mbyzCorIntTotAbndMap = null;
				int options = -1;
				boolean corAndtotal = false;
				
				if ((toGetcorrMap) || (toGettotMap))
				{
					// Column names are passed in a fixed order, and the returned map's value lists
					// follow it. When both flags are set, index 0 is corrected intensity and index
					// 1 is total abundance. When only one is set, that value is at index 0.
					StringBuffer colNames = new StringBuffer("MBYZ,");
					if ((toGetcorrMap) && (toGettotMap))
					{
						// The option codes are 1 for corrected intensity only, 2 for total
						// abundance only, and 3 for both. They must stay consistent with colNames.
						options = 3;
						colNames.append("AVERAGE_CORRECTED_INTENSITY,");
						colNames.append("AVERAGE_TOTAL_ABUNDANCE");
						corAndtotal = true;
					}
					else if (toGetcorrMap)
					{
						options = 1;
						colNames.append("AVERAGE_CORRECTED_INTENSITY");
					}
					else
					{
						options = 2;
						colNames.append("AVERAGE_TOTAL_ABUNDANCE");
					}
					
					mbyzCorIntTotAbndMap = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
				     	getMZCorrectedIntensityTotalAbundanceMap(profileNo,
				     			options, colNames.toString());
				}
				
				// The loop runs n+1 times so the remainder batch is included. For example, 1,200
				// SNOs give n=2 and batches 0–499, 500–999 and 1000–1199. With exactly 1,000 SNOs
				// the third batch is empty and is skipped by the size check below.
				for (int i=0; i <= n; i++)
				{
					if ((i+1)*bsize > snoValues.size())
					{
						sublist = snoValues.subList(bsize*i,snoValues.size());
					}
					else 
					{
						sublist = snoValues.subList(bsize*i,(i+1)*bsize);
					}
					
					if (sublist.size() > 0)
					{
						String snos = sublist.toString();
						// List.toString gives "[1, 2, 3]". Dropping the brackets leaves a
						// comma-separated SNO list for the query. Batches of 500 keep that list
						// bounded in length.
						snos = snos.substring(1, snos.length()-1);
						rSetDetails = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
							getExportPeakListSelectedRowsVector(profileNo,expStr,snos);
						
						
						if (rSetDetails != null)
						{
							double mbyzVal = 0;
							while (rSetDetails.next()) 	
							{	
								//Column Data
								cellStr	= cellStr+"<tr>";	
								mbyzVal	= rSetDetails.getDouble("MBYZ");
								count++;
								
								if (expParam.getIsLipidStructure() || expParam.getIsCarbonDoubleBond())
								{
									int snVal = rSetDetails.getInt("SNO");
									lipNum	= (Integer)SNoLipidNoMap.get(new Integer(snVal));
								}
								if (expParam.getIsExperimentalMz())
								{
									cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
									+ df.format(mbyzVal)+"</div></td>";
								}
								if (expParam.getIsTheoreticalMz())
								{
									// A theoretical m/z of zero or less is shown as a blank cell
									// rather than a number.
									if (rSetDetails.getDouble("THEORETICALMBYZ") > 0)
									{
										cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
										+ df.format(rSetDetails.getDouble("THEORETICALMBYZ"))+"</div></td>";
									}
									else
									{cellStr	= cellStr	+	"<td border='0.5' valign='Top'>"
										+"&nbsp;</td>";}
								}
								if (expParam.getIsDeltaMass())
								{
									// A delta mass of zero or less is likewise shown blank.
									if (rSetDetails.getDouble("DELTAMASS") > 0)
									{
										cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
										+ df.format(rSetDetails.getDouble("DELTAMASS"))+"</div></td>";
									}
									else
									{cellStr	= cellStr	+	"<td border='0.5' valign='Top'>"
										+"&nbsp;</td>";}
								}
								if (expParam.getIsObservedIntensity())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ df.format(rSetDetails.getDouble("OBSERVED_INTENSITY"))+"</div></td>";
								}					
								if (expParam.getIsCorrectedIntensity())
								{
									// The lookup key is the row's MBYZ value boxed as a Double. It
									// must equal a key in the map exactly.
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ df.format((((List)mbyzCorIntTotAbndMap.get(
												new Double(mbyzVal))).get(0)))+"</div></td>";
								}
								
								// Total abundance sits at index 1 only when both values were
								// requested. Otherwise it is at index 0.
								if (corAndtotal)
								{	
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
										+ df.format((((List)mbyzCorIntTotAbndMap.get(new Double(mbyzVal))).get(1))) + 
										"</div></td>";	
								}
								else if (expParam.getIsTotalAbundance())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ df.format((((List)mbyzCorIntTotAbndMap.get(new Double(mbyzVal))).get(0)))+"</div></td>";
								}
								
								
								if (expParam.getIsLipidClass())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("MAIN_CLASS")+"</div></td>";
								}
								if (expParam.getIsChemicalFormula())
								{
									composition = rSetDetails.getString("COMPOSITION");
									if (lipdQtnParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
									{
										chargeMode = "+";
									}
									else
									{
										chargeMode = "-";
									}
									adduct	= rSetDetails.getString("ADDUCT");
									m_pos	= adduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									if (m_pos != -1)
									{
										// The adduct's M character is replaced by the composition,
										// and the charge and sign are added as a superscript. For
										// example, adduct "[M+H]" with charge 1 in positive mode
										// gives "[<composition>+H]<sup>1+</sup>". An adduct
										// without M leaves the bare composition.
										composition	= "<html>"+adduct.substring(0,m_pos)+composition+
												adduct.substring(m_pos+1,adduct.length())
												+"<sup>" + rSetDetails.getInt("CHARGE_STATE")+
												chargeMode+"</sup></html>";
											
									}	
									cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
									+ composition+"</div></td>";
								}
								if (expParam.getIsAbbreviation())
								{
									cellStr = cellStr + "<td border='0.5' valign='Top'><div>"+rSetDetails.getString("ABBREVIATION")+
									"</div></td>";
								}
								
								if (expParam.getIsCarbonDoubleBond())
								{ 
									carbonDB = "";
									if (lipNum.intValue() > -1)
									{
										count = rSetDetails.getInt("CARBON_COUNT");
										dbCount = rSetDetails.getInt("DOUBLEBOND_COUNT");
										// The cell shows "carbons:double bonds", for example
										// "34:1". A missing carbon count gives ":1", a missing
										// double-bond count gives "34:", and an empty cell results
										// when both are missing.
										if ((count > -1) || (dbCount > -1))
										{
										if (count > -1)
										{carbonDB	+= count;}
										carbonDB	+= ":";
										if (dbCount > -1)
										{carbonDB	+= dbCount;}	
										}	
									}	
									cellStr	= cellStr	+	"<td border='0.5' valign='Top'><div>"
									+ carbonDB+"</div></td>";
								}
								if(expParam.isName())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("NAMEWITHOUTDB")+"</div></td>";
								}
								if(expParam.isShortName())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("SHORTNAME")+"</div></td>";
								}
								if(expParam.isLipidId())
								{
									cellStr	= cellStr+"<td border='0.5' valign='Top'><div>"
									+ rSetDetails.getString("LIPIDID")+"</div></td>";
								}
								if (expParam.getIsLipidStructure())
								{
									// An image is shown only for a positive lipid number and only
									// if its JPEG exists in the image folder. Otherwise the cell
									// is left blank.
									if(lipNum.intValue() > 0)
									{														
										String lipImgPath		= "";
										if(!lipNum.equals(new Integer(0)))
												{lipImgPath		= imgFileLoc+System.getProperty("file.separator")
												+MenuBundle.getValue("LIPID")+ lipNum.intValue()
												+MenuBundle.getValue("JPEG_EXT");}
										File lipFile	= new File(lipImgPath);
										if(lipFile.exists())
										{
											// The img src is relative, "<report
											// name>/LIPID<n><ext>". The HTML file and its image
											// folder must therefore stay side by side.
											lipImgPath	= reportImgPath + MenuBundle.getValue("LIPID") + lipNum.intValue()
															+ MenuBundle.getValue("JPEG_EXT");
											cellStr	= cellStr+"<td border='0.5' valign='Top'><img src='" 
											+ lipImgPath+"' align='Left'></td>";	
										}
										else
										{cellStr	= cellStr+"<td border='0.5' valign='Top'>&nbsp;</td>";}
										
									}
									else
									{cellStr	= cellStr+"<td border='0.5' valign='Top'>&nbsp;</td>";}
								}
								cellStr	= cellStr+"</tr>";
							}
							rSetDetails.close();		
						}
					}	
				}
				
				//Column Data
				reportString += cellStr+"<br/>";
				
			}
			reportString 	+=	"</body></html>";
			repWriter.write(reportString);
			repWriter.close();
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}	
	}

}
