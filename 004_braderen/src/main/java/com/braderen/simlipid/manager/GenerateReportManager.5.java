package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Report generator. Builds, among others, the HTML table fragment for the
 * MS/MS rows of a high-throughput export, including the header cells and
 * the per-lipid data cells.
 */
public class GenerateReportManager extends AbstractManager {	
	
	private TopFrame itsTopFrame;	
	private Map itsLipidNoMZIntensityDetailsMap;
	private Map itsLipidNoAbbrMap;	
	private Map itsMSMSIndexLipidNoMap;
	private Map itsLipidNoExportLipidInfoMap;	
	private String itsImgFilePath;
	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;
	private int itsRowCounter;	
	
	/**
	 * Write MS/MS data in HTP search result.
	 * 
	 * @return the HTML table fragment for the given profile
	 */
	private String writeMSMSHTPHTMLImageReport(
	int theMaxNoOfLipidsToExport, File theReportFile, 	int theProfileNo,
	ProfileData theProfileData, final boolean theIsHeadersToWrite, 
	final boolean theIsBlankMSMSRowToWrite, String theErrTolUnit, ResultSet theMSMSDataResultSet)
	{
		String aCellString = "";
		String aHrefLink = "";
		String aLabelString = "";
		String aInfoTableString = "";
		if(!theReportFile.exists()) theReportFile = new File(
		theReportFile.toString());
	
		try
		{	
			String aProfileName = theProfileData.getProfileName();
			String aParentName = theProfileData.getParentName();		
			ProfileParameters aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().
			getProfileModule()).getDefaultParameters(theProfileNo);
			int aColumnCounter = -1;
			int aIntensityType = itsGenerateReportHTPSearchResultsParam.getIntensityType();
			boolean aIsMSMSRetentionTimeChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();	
			boolean aIsMSMSExperimentalMByZChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
			boolean aIsMSMSIntensityChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();	
			boolean aIsNoOfHitsChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();	
			boolean aIsMSMSChemicalCompositionChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();	
			boolean aIsMSMSAbbreviationChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();	
			boolean aIsMSMSDeltaMassChecked = 	
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();	
			boolean aIsMSMSLipidScoreChecked = 	
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();	
			boolean aIsMatchedIonChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();	
			boolean aIsMSMSLipidStructureChecked = 
			itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();	
			boolean isMSMSCategory = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsCategory();
			boolean isMSMSFattyAcylsCarbonBond = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();	
			boolean isMSMSMainClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMSMSSubClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMSMSNoOfDoubleBonds = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsNoOfDoubleBond();
			boolean isMSMSNoTripleBonds = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsNoOfTripleBond();		
			boolean isMSMSNoCCDoubleBonds = itsGenerateReportHTPSearchResultsParam.
			getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMSMSKEGGID = itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
			
			// A multiplier of 1 leaves intensities absolute when the intensity type is not
			// relative.
			double aMultiplyerForIntensity = 1;
			//relative intensity: scale to the maximum profile intensity
			if(aIntensityType == 1)
			{
				List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().
				getProfileInfo(theProfileNo); 
				List aProfileIntensityList = (List) aMSProfileDataList.get(1);			
				double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);	
				// Relative mode scales every matched-ion intensity so the profile maximum becomes
				// 100, e.g. a maximum of 2000 gives a multiplier of 0.05. An empty intensity list
				// makes Collections.max throw, and the catch below then returns the partial table.
				aMultiplyerForIntensity = 100/aMaxIntensity;			
			}
		
			// Only the first block opens the table and writes the two header rows; later calls
			// return just a row that is appended to the same table.
			if(theIsHeadersToWrite)
			{
				aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
				//write MSMS headers
				itsRowCounter = 1;
				int aNoOfColumnForLipidRank = 0;			
				new Color(0, 255, 255);	
		
				//file name
				aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
				MenuBundle.getValue("FILE_NAME") + " </div></td>";
		
				//scan name
				aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
				MenuBundle.getValue("SCAN_NAME") + " </div></td>";
		
				//MS Level
				aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
				MenuBundle.getValue("MSLEVEL") + " </div></td>";
		
				//Retention Time
				if(aIsMSMSRetentionTimeChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("RETENTION_TIME") + " </div></td>";		
				}
		
				//M/Z
				if(aIsMSMSExperimentalMByZChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("M_BY_Z") + " </div></td>";
				}		
		
				//Intensity
				if(aIsMSMSIntensityChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("INTENSITY") + " </div></td>";		
				}
		
				//No of Hits
				if(aIsNoOfHitsChecked)
				{
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='50' rowspan='2' nowrap='true'><div> " + 
					MenuBundle.getValue("NO_OF_HITS") + " </div></td>";		
				}
		
				if(aIsMSMSChemicalCompositionChecked)
				aNoOfColumnForLipidRank++;
				if(aIsMSMSAbbreviationChecked)
				aNoOfColumnForLipidRank++;
				// Delta mass and score share one cell per rank, so either flag adds only one
				// column.
				if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
				aNoOfColumnForLipidRank++;
				if(aIsMatchedIonChecked)
				aNoOfColumnForLipidRank++;
				if(isMSMSFattyAcylsCarbonBond)
				aNoOfColumnForLipidRank++;
				if(isMSMSNoOfDoubleBonds)
				aNoOfColumnForLipidRank++;	
				if(isMSMSNoCCDoubleBonds)
				aNoOfColumnForLipidRank++;	
				if(isMSMSNoTripleBonds)
				aNoOfColumnForLipidRank++;	
				if(isMSMSCategory)
				aNoOfColumnForLipidRank++;
				if(isMSMSMainClass)
				aNoOfColumnForLipidRank++;
				if(isMSMSSubClass)
				aNoOfColumnForLipidRank++;
				//lipid ID or lipid structure column, one of them is always written
				aNoOfColumnForLipidRank++;
				if(isMSMSKEGGID)
				aNoOfColumnForLipidRank++;
		
				for(int i = 1; i<= theMaxNoOfLipidsToExport; i++)
				{
					// Each rank header spans all the sub-columns counted above, so this count must
					// match the sub-header cells written per rank below and the data cells written
					// per lipid.
					aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' colspan=' " +
					aNoOfColumnForLipidRank + " '><div> " + 
					MenuBundle.getValue("LIPID_RANK_LABEL") + i + " </div></td>";		
					aColumnCounter = aColumnCounter + aNoOfColumnForLipidRank - 1;
				}
		
				aCellString = aCellString + "</tr><tr>";	
		
				aColumnCounter = -1;	
				aColumnCounter++;//for file name
				aColumnCounter++;//for scan name
				aColumnCounter++;//for MSLevel				
				if(aIsMSMSRetentionTimeChecked)
				aColumnCounter++;
				if(aIsMSMSExperimentalMByZChecked)
				aColumnCounter++;
				if(aIsMSMSIntensityChecked)
				aColumnCounter++;
				if(aIsNoOfHitsChecked)
				aColumnCounter++;
		
				for(int i = 1; i<= theMaxNoOfLipidsToExport; i++)
				{
					if(aIsMSMSChemicalCompositionChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
					}
		
					if(aIsMSMSAbbreviationChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("ABBR") + "</div></th>";	
					}
			
					if(isMSMSFattyAcylsCarbonBond)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";	
					}
			
					if(isMSMSNoOfDoubleBonds)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div></th>";	
					}
			
					if(isMSMSNoCCDoubleBonds)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div></th>";	
					}
					
					if(isMSMSNoTripleBonds)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div></th>";	
					}
			
					if(isMSMSCategory)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPID_CAT") + "</div></th>";	
					}
			
					if(isMSMSMainClass)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div></th>";	
					}
			 
					if(isMSMSSubClass)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div></th>";	
					}
			 
					if(!aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";	
					}
			 
					if(isMSMSKEGGID)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("KEGGID") + "</div></th>";	
					}
				
					if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
					{
						aLabelString = "";
						if(aIsMSMSDeltaMassChecked)
						{
							if(theErrTolUnit.length() > 0)
							{
								aLabelString = aLabelString + MenuBundle.getValue("DELTA_MASS_HTML") + 
								"(" + theErrTolUnit + ")";
							}
							else
							{
								aLabelString = aLabelString + MenuBundle.getValue("DELTA_MASS_HTML");
							}
						} 
				
						if(aIsMSMSLipidScoreChecked)
						{
							if(aLabelString.length() > 0)
							{
								aLabelString = aLabelString + " / ";
							}
							aLabelString =  aLabelString + MenuBundle.getValue("SCORE"); 			 
						}			
						
						// The header is wider and may wrap when no error tolerance unit is given,
						// because the unit is then printed in every data cell instead of once
						// here.
						if(theErrTolUnit.length() <= 0)
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='120' nowrap='false'><div> " + 
						aLabelString + " </div></th>";
						else
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='100' nowrap='true'><div> " + 
						aLabelString + " </div></th>";
					}		  
			   
					if(aIsMatchedIonChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("MATCHED_IONS") + "</div></th>";	
					}
		
					if(aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + 
						MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "</div></th>";	
					}
				}				 
			}
			else
			{
				aInfoTableString = "<tr>";
			}					
			aCellString = aCellString + "</tr>";		  
			itsRowCounter++;
			aColumnCounter = -1;
		
			// Values get at least one and at most four decimals, e.g. 12.345678 prints as
			// "12.3457" and 5 as "5.0".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		
			if(theIsBlankMSMSRowToWrite)
			{
				aCellString = aCellString + "<tr><td align='Center' width ='100'>&nbsp;</td></tr>";	
			}
		
			itsRowCounter++;
			aColumnCounter = -1;		
			aCellString = aCellString + "<tr>";
		
			//file name
			if(aParentName == null)
			{
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
				aProfileName + "</div></td>";
				aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";				
			}
			else
			{
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
				aParentName + "</div></td>";  
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
				aProfileName + "</div></td>"; 
			}
		
			//ms level
			aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
			aDefaultParameter.getMsLevel() + "</div></td>"; 
		
			//ret time
			if(aIsMSMSRetentionTimeChecked)
			{
				// A non-empty retention time string is parsed as a number; an unparsable string
				// throws and ends the table early through the catch below.
				if(aDefaultParameter.getRetentionTime().length() > 0)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aDecimalFormat.format((new Double(aDefaultParameter.getRetentionTime()))) + "</div></td>"; 					
				}
				else
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
				}
			}
		
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			//precursor m/z
			if(aIsMSMSExperimentalMByZChecked)
			{
				// With an error tolerance unit, the precursor m/z comes from the profile defaults;
				// a value of zero or less prints as a blank cell.
				if(theErrTolUnit.length() > 0)
				{
					if(aDefaultParameter.getPrecursorMbyZ() > 0)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
						aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()) + "</div></td>";
					}
					else
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
				else
				{
					// Without an error tolerance unit, the precursor m/z comes from the MS/MS
					// search parameters rather than from the profile defaults. The result is kept
					// so the composition and delta mass steps below can reuse it.
					aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
					.getMSMSDataSearchParam(theProfileNo, 8);
					if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
						aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()) + 
						"</div></td>";
					}
					else
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
			}
			
			//precursor intensity
			if(aIsMSMSIntensityChecked)
			{
				if(aDefaultParameter.getPrecursorIntensity() > 0)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + "</div></td>"; 					
				}
				else
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
				}
			}
		
			if(aIsNoOfHitsChecked)
			{
				aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
				itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(theProfileNo) + 
				"</div></td>";  
			}
		
			int aLoopCounter = 0;		
			int aLipidNoMapIndex = -1;
			int aLipidNo = 0;
			int aCharge = 0;
			int aCommaIndex = -1;
			// New entries continue from the current map size, so indexes keep increasing across
			// calls instead of overwriting earlier entries.
			if(itsMSMSIndexLipidNoMap != null)
			aLipidNoMapIndex = itsMSMSIndexLipidNoMap.size();
			String aNewComposition = "";
			String aComposition = "";
			String aModestr = "+";	
			String aAdductStr = "";		
			StringReader aIonTypeReader = null;
			ArrayList aIonTypeList = null;
			File aImageFile = null;
			ExportLipidInfo aExportLipidInfo = null;		
		
			//adduct, polarity and charge for the ion type label
			if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition())
			{
				if(aMSMSDataSearchParameters == null)
				{
					aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
					.getMSMSDataSearchParam(theProfileNo, 8);
				}
				if(aMSMSDataSearchParameters != null)
				{
					aModestr = "+";
					aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
					// The polarity is compared with the localized "negative" label. Any other
					// value keeps the positive sign and the positive-mode adduct.
					if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					{
						aModestr = "-";
						aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
					}
					// The charge is parsed from a string, and a non-numeric charge throws into the
					// catch below.
					aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				}
			}
			
			int aMIndex = -1;
			StringBuffer aAdductStringBuffer = null;
				
			//loop through the lipids, at most theMaxNoOfLipidsToExport
			while(theMSMSDataResultSet.next())
			{	
				String aLipidID = theMSMSDataResultSet.getString("LIPIDID");		
					
				aLipidNo = theMSMSDataResultSet.getInt("LIPIDNO");
				// When any per-lipid info column is enabled, the map must hold an entry for every
				// lipid number in the result set.
				aExportLipidInfo = (ExportLipidInfo)itsLipidNoExportLipidInfoMap.get(aLipidNo);
				
				aLabelString = "";		
				if(aIsMSMSChemicalCompositionChecked)
				{
					aNewComposition = "";
					aComposition = theMSMSDataResultSet.getString("COMPOSITION");
					if(aAdductStr.length() > 0)
					{
						//replace the 'M' in the adduct with the composition
						aMIndex = aAdductStr.indexOf('M');
						if(aMIndex != -1)
						{
							aAdductStringBuffer = new StringBuffer(aAdductStr);				
							aNewComposition = aAdductStringBuffer.substring(0, aMIndex) + 
							aComposition + aAdductStringBuffer.substring(aMIndex + 1, 
							aAdductStringBuffer.length());
						}
						else
						{
							aNewComposition = aComposition;
						}
					}
					else
					{
						aNewComposition = aComposition;
					}
			
					String aIonTypeTempStr = aNewComposition + "<sup>" + aCharge + 
					aModestr + "</sup>";
			 
					if(aIonTypeTempStr != "")
					{
						aLabelString = aLabelString + aIonTypeTempStr;
					}
					// When the label has a comma, its first and last characters and the comma
					// itself are dropped, e.g. "[A,B]" becomes "AB".
					aCommaIndex = aLabelString.indexOf(',');
					if(aCommaIndex != -1)
					{
						aLabelString = aLabelString.substring(1, aCommaIndex) + 
						aLabelString.substring(aCommaIndex + 1, aLabelString.length() -1);
					}
					aCellString = aCellString + "<td border='0.5' valign='Top' nowrap='true'><div>" + 
					aLabelString + "</div></td>";
				}
		
				if(aIsMSMSAbbreviationChecked)
				{
					// The abbreviation map must hold every lipid number returned, or toString
					// fails and the rest of the table is lost.
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					itsLipidNoAbbrMap.get(new Integer(aLipidNo)).toString() + 
					"</div></td>";
				}			
		
				if(isMSMSFattyAcylsCarbonBond)
				{
					String aCarbonDoubleBondStr = "";       
					// A count of -1 means unknown. For example, 18 carbons and 1 double bond give
					// "18:1", an unknown carbon count with 2 double bonds gives ":2", and both
					// unknown give an empty cell.
					if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || 
					aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1 )
					{
						if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1 )
						aCarbonDoubleBondStr = aCarbonDoubleBondStr + 
						aExportLipidInfo.getFattyAcylsCarbonCount();
				    
						aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
						if( aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1 )
						aCarbonDoubleBondStr = aCarbonDoubleBondStr + 
						aExportLipidInfo.getFattyAcylsDoubleBondCount();
					}
			           
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
					aCarbonDoubleBondStr + "</div></td>";
				}	       
		
				if(isMSMSNoOfDoubleBonds)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" +
					aExportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
				}				   
		
				if(isMSMSNoCCDoubleBonds)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
				}	
		
				if(isMSMSNoTripleBonds)
				{
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getTotalTripleBondCount() + "</div></td>";
				}	           	           
								
				if(isMSMSCategory)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getCategory() + "</div></td>"; 	
				}
		
				if(isMSMSMainClass)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getMainClass() + "</div></td>"; 	
				}
				
				if(isMSMSSubClass)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getSubClass() + "</div></td>"; 	
				}
				
				if(!aIsMSMSLipidStructureChecked)
				{	
					aCellString = aCellString + "<td border='0.5' valign='Top' nowrap='true'><div>" + 
					aLipidID + "</div></td>";  
				}				
				
				if(isMSMSKEGGID)
				{				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aExportLipidInfo.getKEGGID() + "</div></td>"; 	
				}
				
				if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
				{
					aLabelString = "";	
					if(aIsMSMSDeltaMassChecked)
					{
						String aMSMSDeltaMass = null;
						// With a unit, the unit is already in the header, so the value is bare.
						// Otherwise the search parameter unit is appended to each value, e.g.
						// "0.0021 Da".
						if(theErrTolUnit.length() > 0)
						{
							aMSMSDeltaMass = aDecimalFormat.format(theMSMSDataResultSet.getDouble("DELTAMASS"));
						}
						else if(aMSMSDataSearchParameters != null)
						{					    
							aMSMSDeltaMass = aDecimalFormat.format(theMSMSDataResultSet.
							getDouble("DELTAMASS")) + " "  + 
							aMSMSDataSearchParameters.getPrecursorIonUnit();				   
						}
						else
						{
							// The parameters are fetched only for this cell and reset afterwards,
							// so the next lipid fetches them again and the null check above keeps
							// taking this branch.
							aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().
							getMSMSDataSearchParam(theProfileNo, 8);
							aMSMSDeltaMass = aDecimalFormat.format(theMSMSDataResultSet.getDouble
							("DELTAMASS")) + " " + 
							aMSMSDataSearchParameters.getPrecursorIonUnit();
							aMSMSDataSearchParameters = null;
						}	 
				 
						if(aMSMSDeltaMass.length() > 0)
						{
							aLabelString = aLabelString + aMSMSDeltaMass;
						}
					}			
			    
					if(aIsMSMSLipidScoreChecked)
					{
						String aMSMSLipidScore = aDecimalFormat.format(theMSMSDataResultSet.getDouble("SCORE"));			  
						if(aMSMSLipidScore.length() > 0)
						{
						    if(aLabelString.length() > 0)
						    {
						    	// Delta mass and score share one cell, separated by a blank line.
						    	aLabelString = aLabelString + "<br/><br/>";
						    }
						    aLabelString =  aLabelString + aMSMSLipidScore;			
						}
					} 
			
					if(theErrTolUnit.length() <= 0)
					aCellString = aCellString + "<td border='0.5' valign='Top' width='120' nowrap='true'><div>" + 
					aLabelString + "</div></td>";
					else
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aLabelString + "</div></td>";	
				}
		  
				if(aIsMatchedIonChecked)
				{
					String aMatchedIonString = 
					(String)itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
					if(aIntensityType == 1)
					{
						// In relative mode, the intensities in the matched-ion text are rescaled
						// with the same multiplier as the profile.
						aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative
						(aMatchedIonString, aMultiplyerForIntensity);
					}				
					aCellString = aCellString + "<td border='0.5' valign='Top'><div>" + 
					aMatchedIonString + "</div></td>";
				}
			
				if(aIsMSMSLipidStructureChecked)
				{
					String aFileName = "";
					// Lipid number 0 gets no image, so its structure cell stays blank.
					if(aLipidNo!=0)
					{
						aFileName = (String)itsImgFilePath + System.getProperty("file.separator") + 
						MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						// Each lipid number is recorded only once, no matter how many rows or
						// profiles contain it.
						if(!itsMSMSIndexLipidNoMap.containsValue(aLipidNo))
						{
							itsMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), 
							new Integer(aLipidNo));
							aLipidNoMapIndex++;
						} 
					}
		  
					aImageFile = new File(aFileName);
					if(!aFileName.equals(""))
					{
						String aImageFolderName = aImageFile.getParentFile().getName();
						// The link is relative to the image folder's own name, so it resolves only
						// if the report file sits next to that folder.
						aHrefLink = "./" + aImageFolderName + "/" + 
						MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT"); 
						aCellString = aCellString + "<td border='0.5' valign='Top'><a href=" + 
						aHrefLink + " target='_blank'>" + aLipidID + "</a></td>";
					}
					else
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}	
				}
				
				// Only the first theMaxNoOfLipidsToExport rows are used; later rows in the result
				// set are left unread.
				if(++aLoopCounter == theMaxNoOfLipidsToExport )
				{
					break;
				}
			}
			//fill the remaining lipid rank columns with blank cells
			if(aLoopCounter<theMaxNoOfLipidsToExport)
			{
				for(int k=0; k<(theMaxNoOfLipidsToExport - aLoopCounter); k++)
				{
					if(aIsMSMSChemicalCompositionChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(aIsMSMSAbbreviationChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(!aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(aIsMSMSDeltaMassChecked || aIsMSMSLipidScoreChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}  			    
					if(aIsMatchedIonChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(aIsMSMSLipidStructureChecked)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSFattyAcylsCarbonBond)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSNoOfDoubleBonds)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSNoCCDoubleBonds)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSNoTripleBonds)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSCategory)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSMainClass)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSSubClass)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
					if(isMSMSKEGGID)
					{
						aCellString = aCellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
			}		
			// The row is closed here, and the returned fragment always ends with "</html>",
			// whether or not headers were written.
			aInfoTableString += aCellString + "</tr></html>";		
			return aInfoTableString;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aInfoTableString;	
	}		
}
