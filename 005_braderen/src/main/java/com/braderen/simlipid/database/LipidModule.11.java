package com.braderen.simlipid.database;

import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <code>LipidModule</code> class provides database access for lipid data
 * used in <b>Simlipid</b>.
 */
public class LipidModule extends AbstractDataModule 
{

	/*****************************************************************************************
	 * Builds a map of lipid number to the lipid information columns selected by the
	 * given export/report parameters. Lipid numbers are queried in batches of 500.
	 ******************************************************************************************/
	public Map<Integer,ExportLipidInfo> getLipidNoExportLipidInfoMap(List theLipidNoList,Object theParam,int theMSLevel)
	{
		// Keyed by the LIPIDNO of each returned row; a lipid number returned in more than one
		// batch keeps only the row read last. Any failure inside the try still returns this map
		// with whatever rows were read before the exception.
		Map aLipidNoExportLipidInfoMap = new HashMap();
		int aMaxINQueryValue = 500;
		// Because the loop below runs from 0 to this value inclusive, a list of 1200 gives 2 here
		// and three passes covering 0-500, 500-1000 and 1000-1200. When the size is an exact
		// multiple, such as 1000, the last pass gets an empty sublist, which the size check skips.
		int aLoopCounter = theLipidNoList.size() / aMaxINQueryValue; //integer division means this will always be rounded down. 
		
		ExportParam 		aExportParam 		= null;
		GenerateReportParam aGenerateReportParam 	= null;
		GenerateReportMSMSDataParameters 	aGenerateMSMSReportParam 	= null;
		GenerateHtpReportParameters 	aGenerateHTPParam 			= null;
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = null;
		
		// Each flag records that its column was added to the select list, so the row reader only
		// calls getInt or getString for columns that are really in the result set. A flag and its
		// column text must always be set together.
		boolean isFattyAcylsCarbonDoubleBond = false;
		boolean isMainClass 				 = false;
		boolean isSubClass 					 = false;
		boolean isKeggID 					 = false;
		boolean isTotalDblBond 				 = false;
		boolean isTotalTripleBonds 			 = false;
		boolean isTotalCCDblBond 			 = false;
		boolean isCategory 					 = false;
		boolean isAbbreviationL 			 = false;		
		boolean isNameWithoutDb 			 = false;
		boolean isShortName 				 = false;
		
		try
		{
			
			List aList 							= null; 
			String aLipidNoStr  				= "";
			String aQuery 						= "";
			// These tokens are replaced in the stored query text: one by the comma-separated
			// column list, the other by the comma-separated lipid numbers.
			String aLipidNoAttribute			= "#LIPIDNO#";	
			String aColumnsNameAttr 			= "#COLUMNNAMES#";
			String aExportLipidInfoAttributesForQry = "";
			
			HashMap aRMap 				= null;
			ResultSet aRSet 			= null;
			
//Define Parameters
			if(theParam instanceof ExportParam)
			{
				aExportParam = (ExportParam)theParam;
				if(aExportParam.getCarbonDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportParam.getKEGGId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aExportParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportParam.getNoOfCCDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aExportParam.getAbbreviation())
				{
					aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
					isAbbreviationL	 = true;
				}
				if(aExportParam.getNameWithoutDb())
				{
					aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
					isNameWithoutDb	 = true;
				}
				if(aExportParam.getShortName())
				{
					aExportLipidInfoAttributesForQry +=" SHORTNAME,";
					isShortName	 = true;
				}
			}
			else if(theParam instanceof GenerateReportParam)	
			{
				aGenerateReportParam = (GenerateReportParam)theParam;
				if(aGenerateReportParam.getCarbonDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateReportParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateReportParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateReportParam.getKeggId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateReportParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateReportParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aGenerateReportParam.getNoOfCcDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aGenerateReportParam.getAbbreviation())
				{
					aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
					isAbbreviationL	 = true;
				}
				if(aGenerateReportParam.getIsNameWithoutDb())
				{
					aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
					isNameWithoutDb	 = true;
				}
				if(aGenerateReportParam.getIsShortName())
				{
					aExportLipidInfoAttributesForQry +=" SHORTNAME,";
					isShortName	 = true;
				}
			}
			else if(theParam instanceof GenerateReportMSMSDataParameters)	
			{
				aGenerateMSMSReportParam = (GenerateReportMSMSDataParameters)theParam;
				if(aGenerateMSMSReportParam.getFattyAcylCarbonDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateMSMSReportParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateMSMSReportParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateMSMSReportParam.getKEGGId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateMSMSReportParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateMSMSReportParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aGenerateMSMSReportParam.getNoOfCCDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aGenerateMSMSReportParam.getCategory())
				{
					aExportLipidInfoAttributesForQry +=" CATEGORY,";
					isCategory = true;
				}				
				
			}
			else if(theParam instanceof GenerateHtpReportParameters)	
			{
				aGenerateHTPParam = (GenerateHtpReportParameters)theParam;
				// An MS level below 2 selects the MS flags of the HTP parameters; level 2 and
				// above selects the MSMS flags, which add abbreviation, name without DB and short
				// name columns.
				if(theMSLevel < 2)//MS level columns
				{
					if(aGenerateHTPParam.getIsToExportMsCarbonAndDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsMainClass())
					{
						aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsSubClass())
					{
						aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsKeggId())
					{
						aExportLipidInfoAttributesForQry +=" KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfTripleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfCcDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsCategory())
					{
						aExportLipidInfoAttributesForQry +=" CATEGORY,";
						isCategory = true;
					}
				}
				else// MSMS level columns
				{
					if(aGenerateHTPParam.getIsToExportMsmsCarbonAndDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsMainClass())
					{
						aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsSubClass())
					{
						aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsKeggId())
					{
						aExportLipidInfoAttributesForQry +=" KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfTripleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfCcDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsCategory())
					{
						aExportLipidInfoAttributesForQry +=" CATEGORY,";
						isCategory = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsAbbreviation())
					{
						aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
						isAbbreviationL	 = true;
					}
					if(aGenerateHTPParam.getIsMsMsNameWithoutDb())
					{
						aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
						isNameWithoutDb	 = true;
					}
					if(aGenerateHTPParam.getIsMsMsShortName())
					{
						aExportLipidInfoAttributesForQry +=" SHORTNAME,";
						isShortName	 = true;
					}	
				}
				
			}
			else if(theParam instanceof ExportMSDataHighlightedResultsParam)	
			{
				aExportMSDataHighlightedResultsParam = (ExportMSDataHighlightedResultsParam)theParam;
				
				if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getKEGGId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getAbbreviation())
				{
					aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
					isAbbreviationL	 = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNameWithoutDb())
				{
					aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
					isNameWithoutDb	 = true;
				}
				if(aExportMSDataHighlightedResultsParam.getShortName())
				{
					aExportLipidInfoAttributesForQry +=" SHORTNAME,";
					isShortName	 = true;
				}
			}
				
			
			// None of the selected flags was set, or the parameter is of none of the handled
			// types, so there is no column to select and no query is run; the result is an empty
			// map.
			if(aExportLipidInfoAttributesForQry.equals(""))
				return aLipidNoExportLipidInfoMap;
			
			// Every appended fragment ends in a comma, so the final one is dropped. For example "
			// MAIN_CLASS, KEGG_ID," becomes " MAIN_CLASS, KEGG_ID".
			aExportLipidInfoAttributesForQry = aExportLipidInfoAttributesForQry.substring(0, 
			aExportLipidInfoAttributesForQry.length() -1);
			
			for(int i=0; i <= aLoopCounter; i++ )
			{
				// The last batch ends at the list size rather than at the next multiple of 500, so
				// subList never gets an end index beyond the list.
				if((i+1) * aMaxINQueryValue > theLipidNoList.size())
					aList = theLipidNoList.subList(i*aMaxINQueryValue,theLipidNoList.size());
				else
					aList = theLipidNoList.subList(i*aMaxINQueryValue,(i+1)*aMaxINQueryValue);
				
				if(aList.size() > 0)
				{	
					// List.toString gives "[a, b, c]"; removing the first and last characters
					// leaves "a, b, c" for use inside the IN clause. For example, [12, 47] becomes
					// "12, 47".
					aLipidNoStr = aList.toString();
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
					// The query text is fetched again for each batch because the replacement below
					// produces a new string and leaves the template unchanged.
					aQuery 		= PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_INFO_FOR_EXPORT_QRY");
					aRMap 		= new HashMap();
					aRMap.put(aColumnsNameAttr, aExportLipidInfoAttributesForQry);
					aRMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery 		= PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
					aRSet 		= PAppDataBase.getDatabase().executeQuery(aQuery);
							
					// A null result set counts as no rows for this batch and the loop moves on to
					// the next one.
					if(aRSet != null)
					{
						ExportLipidInfo aExportLipidInfo = null;
						while(aRSet.next())
						{
							// A new object is built for every row so that each map entry has its
							// own instance. Fields whose flag is off are never set and keep the
							// defaults of ExportLipidInfo.
							aExportLipidInfo = new ExportLipidInfo();
							
							if(isFattyAcylsCarbonDoubleBond)
							{
								// Carbon and double bond counts are always selected together, so
								// one flag covers both columns.
								aExportLipidInfo.setFattyAcylsCarbonCount(aRSet.getInt("CARBON_COUNT"));
								aExportLipidInfo.setFattyAcylsDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
							}
							if(isMainClass)
							{
								aExportLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
							}
							if(isSubClass)
							{
								aExportLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							}
							if(isKeggID)
							{
								aExportLipidInfo.setKeggId(aRSet.getString("KEGG_ID"));
							}	
							if(isTotalDblBond)
							{
								aExportLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
							}	
							if(isTotalTripleBonds)
							{
								aExportLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
							}	
							if(isTotalCCDblBond)
							{
								aExportLipidInfo.setTotalCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
							}		
							if(isCategory)
							{
								aExportLipidInfo.setCategory(aRSet.getString("CATEGORY"));
							}
							if(isAbbreviationL)
							{
								aExportLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
							}		
							if(isNameWithoutDb)
							{
								aExportLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
							}
							if(isShortName)
							{
								aExportLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
							}
							// LIPIDNO is read whatever flags are set, so the stored query must
							// always select it in addition to the substituted columns.
							aLipidNoExportLipidInfoMap.put(aRSet.getInt("LIPIDNO"), aExportLipidInfo);	
						}
						// Each batch's result set is closed before the next query runs. If an
						// exception is thrown while reading, the close is skipped and control goes
						// to the catch.
						aRSet.close();
					}
					aRSet = null;
				}//End if size > 0
			}//End for	
		}//End try
		catch(Exception theException)
		{
			// Exceptions are printed and not rethrown, so the caller cannot tell a failed query
			// from lipids that simply have no rows.
			theException.printStackTrace();
		}
	
		
		return aLipidNoExportLipidInfoMap;
	}
	
}
