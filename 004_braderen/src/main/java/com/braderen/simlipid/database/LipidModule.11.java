package com.braderen.simlipid.database;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LipidModule extends AbstractDataModule {

  private String itsMSDataSearchResultsSectionName = "";

	//EXPORT Module DATABASE API METHODS

	/**********************************************************************************************************************************
	Function Name : getLipidNoExportLipidInfoMap
	Input 			: List - List to hold LipidNos
				  				  Object - Instance of the classes
				  				  		- ExportParam
				  				  		- GenerateReportParam
				  				  		- GenerateReportMSMSDataParameters
				  				  		- GenerateHtpReportParameters
				  				  		- ExportMSDataHighlightedResultsParam
				  int - MS level (below 2 selects the MS options of GenerateHtpReportParameters, otherwise the MSMS options)
	Output 		: Map<Integer, ExportLipidInfo> - Map that has Lipid Identifier and ExportLipidInfo 
	Description : For a list of lipid ids it fetches ExportLipidInfo 
	**********************************************************************************************************************************/
	public Map<Integer, ExportLipidInfo> getLipidNoExportLipidInfoMap(List theLipidNoList, Object theParam, int theMSLevel) {
		
		Map aLipidNoExportLipidInfoMap = new HashMap();
		// Largest number of lipid ids placed in one IN list; longer id lists are split into
		// batches of this size so a single query never carries more than 500 values.
		int aMaxINQueryValue = 500;
		int aLoopCounter = theLipidNoList.size()/aMaxINQueryValue;
		
		ExportParam aExportParam = null;
		GenerateReportParam aGenerateReportParam = null;
		GenerateReportMSMSDataParameters aGenerateMSMSReportParam = null;
		GenerateHtpReportParameters aGenerateHTPParam = null;
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = null;
		
		boolean isFattyAcylsCarbonDoubleBond = false, isMainClass = false, isSubClass = false, isKeggID = false,
						isTotalDblBond = false, isTotalTripleBonds = false , isTotalCCDblBond = false, isCategory = false;
		
		try {
			
			List aList = null;
			String aLipidNoStr = "";
			String aQuery = "";
			String aLipidNoAttribute = "#LIPIDNO#";
			String aColumnsNameAttr = "#COLUMNNAMES#";
			
			String aExportLipidInfoAttributesForQry = "";
			HashMap aRMap = null;
			ResultSet aRSet = null;
			
			//Basing on instance of object params, create query with column names whose value needs to be fetched
			if(theParam instanceof ExportParam) {
				
				aExportParam = (ExportParam)theParam;

				if(aExportParam.getCarbonDoubleBond())	{
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportParam.getSubClass())	{
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aExportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
			}else if(theParam instanceof GenerateReportParam) {
				
				aGenerateReportParam = (GenerateReportParam)theParam;
				
				if(aGenerateReportParam.getCarbonDoubleBond())	{
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateReportParam.getSubClass())	{
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateReportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;	
				}
				if(aGenerateReportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
			
			}else if(theParam instanceof GenerateReportMSMSDataParameters) {
				
				aGenerateMSMSReportParam = (GenerateReportMSMSDataParameters)theParam;
				
				if(aGenerateMSMSReportParam.getFattyAcylCarbonDoubleBond()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateMSMSReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateMSMSReportParam.getSubClass())	{
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateMSMSReportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateMSMSReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateMSMSReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;	
				}
				if(aGenerateMSMSReportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				// Category is only offered by the MSMS report and the HTP report; the other
				// parameter types never request it.
				if(aGenerateMSMSReportParam.getCategory()) {
					aExportLipidInfoAttributesForQry += " CATEGORY,";
					isCategory = true;
				}
			}else if(theParam instanceof GenerateHtpReportParameters) {
				
				aGenerateHTPParam = (GenerateHtpReportParameters)theParam;
				
				// MS levels below 2 use the MS export options, every other level uses the MSMS
				// options.
				if(theMSLevel < 2) {
					if(aGenerateHTPParam.getIsToExportMsCarbonAndDoubleBond())	{
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsSubClass())	{
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
				}else {
					if(aGenerateHTPParam.getIsToExportMsmsCarbonAndDoubleBond())	{
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsSubClass())	{
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
				}
			}else if(theParam instanceof ExportMSDataHighlightedResultsParam) {
				
				aExportMSDataHighlightedResultsParam = (ExportMSDataHighlightedResultsParam)theParam;
				
				if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
			}
			
			// No option is selected, so no column would be requested; returns the empty map
			// without touching the database.
			if(aExportLipidInfoAttributesForQry.equals(""))
				return aLipidNoExportLipidInfoMap;
			
			// Drops the trailing comma left by the last selected column, so " MAIN_CLASS,
			// KEGG_ID," becomes " MAIN_CLASS, KEGG_ID" before it replaces the column placeholder.
			aExportLipidInfoAttributesForQry = aExportLipidInfoAttributesForQry.substring(0, aExportLipidInfoAttributesForQry.length()-1);
			
			// Runs size/500 + 1 passes so a trailing partial batch is read; when the size is an
			// exact multiple of 500 the last pass gets an empty sublist, which the size check
			// below skips. Example: 1000 ids give passes for 0-499, 500-999 and an empty
			// 1000-1000.
			for(int i=0; i<=aLoopCounter; i++) {
				
				if((i+1)*aMaxINQueryValue>theLipidNoList.size())
					aList = theLipidNoList.subList(i*aMaxINQueryValue, theLipidNoList.size());
				else
					aList = theLipidNoList.subList(i*aMaxINQueryValue, (i+1)*aMaxINQueryValue);

				if(aList.size()>0) {
					
					aLipidNoStr = aList.toString();
					
					// List.toString gives "[12, 57, 903]"; cutting the first and last character
					// leaves "12, 57, 903", the form the id placeholder expects inside the IN
					// list.
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
					
					//Get Fetch ExportLipidInfo Query
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_INFO_FOR_EXPORT_QRY");
					
					aRMap = new HashMap();
					aRMap.put(aColumnsNameAttr, aExportLipidInfoAttributesForQry);
					aRMap.put(aLipidNoAttribute, aLipidNoStr);
					
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);

					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

					if(aRSet != null) {
											
						ExportLipidInfo aExportLipidInfo = null;
						while(aRSet.next()){
														
							aExportLipidInfo = new ExportLipidInfo();
							
							// Each column is read only when its flag is set, because the SELECT
							// holds only the columns appended above; reading an unselected column
							// would fail for the whole row set.
							if(isFattyAcylsCarbonDoubleBond) {
								aExportLipidInfo.setFattyAcylsCarbonCount(aRSet.getInt("CARBON_COUNT"));
								aExportLipidInfo.setFattyAcylsDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
							}
							if(isMainClass)
								aExportLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
							if(isSubClass)
								aExportLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							if(isKeggID)
								aExportLipidInfo.setKEGGID(aRSet.getString("KEGG_ID"));
							if(isTotalDblBond)
								aExportLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
							if(isTotalTripleBonds)
								aExportLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
							if(isTotalCCDblBond)
								aExportLipidInfo.setTotalCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
							if(isCategory)
								aExportLipidInfo.setCategory(aRSet.getString("CATEGORY"));
								
							// LIPIDNO is read on every row whatever options are chosen, so the
							// query text must always return it; a repeated id overwrites the
							// earlier entry.
							aLipidNoExportLipidInfoMap.put(aRSet.getInt("LIPIDNO"), aExportLipidInfo);
						}	
						aRSet.close();
					}
					aRSet = null;
				}
			}
		}
		catch(Exception theException){
			// Errors are printed, not thrown, so callers get a partial or empty map instead of an
			// exception.
			theException.printStackTrace();
		}
		
		return aLipidNoExportLipidInfoMap;
	}
	
	/**
	 * Reads the largest index from the search results section, using the last row if several come
	 * back; a missing result set, an SQL error or a negative value all give 0.
	 */
	private int getMaxIndexValue() {

	  String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
	      "GET_MAX_INDEX_QRY");
	  ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
	  int aIndex = 0;
	  try {
	    if (aRSet != null) {
	      while (aRSet.next()) {
	        aIndex = aRSet.getInt(1);
	      }
	      aRSet.close();
	    }

	  } catch (SQLException theException) {
	    theException.printStackTrace();
	  }
	  // Negative values are clamped so callers never see an index below 0.
	  if (aIndex < 0) {
	    aIndex = 0;
	  }
	  return aIndex;
	}

  /**
   * Sets the selected flag of one search result, found by profile number and index; parameters are
   * bound in the order selected flag, profile number, index, which the update query must follow.
   * Errors are printed and not passed on.
   */
  public void updateIsSelectedSearchResult(int theProfileNo, int theIndexValue, Boolean isSelected) {
    try {
      String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
          "UPDATE_ISSELECTEDVALUE_QUERY");
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
      aPStmt.setBoolean(1, isSelected);
      aPStmt.setInt(2, theProfileNo);
      aPStmt.setInt(3, theIndexValue);
      PAppDataBase.getDatabase().executeUpdate(aPStmt);

      // The statement is closed only on success; an exception during binding or execution skips
      // this close.
      if (aPStmt != null) {
        aPStmt.close();
      }

    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }
}
