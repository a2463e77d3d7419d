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
 * Deals with <code>Lipid</code> object.
 *  
 */
public class LipidModule extends AbstractDataModule {

	/**
	 * Returns the map with key as lipidNo and value as
	 * <code>ExportLipidInfo</code> object
	 *  
	 */
	public Map<Integer, ExportLipidInfo> getLipidNoExportLipidInfoMap(List theLipidNoList, Object theParam, int theMSLevel) {

		Map aLipidNoExportLipidInfoMap = new HashMap();
		int aMaxINQueryValue = 500;
		// Integer division, so this is the index of the last batch, not the batch count; the loop
		// runs one pass more than this value.
		int aLoopCounter = (theLipidNoList.size() / aMaxINQueryValue);
		ExportParam aExportParam = null;
		GenerateReportParam aGenerateReportParam = null;
		GenerateReportMSMSDataParameters aGenerateMSMSReportParam = null;
		GenerateHtpReportParameters aGenerateHTPParam = null;
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = null;
		boolean isFattyAcylsCarbonDoubleBond = false;
		boolean isMainClass = false;
		boolean isSubClass = false;
		boolean isKeggID = false;
		boolean isTotalDblBond = false;
		boolean isTotalTripleBonds = false;
		boolean isTotalCCDblBond = false;
		boolean isCategory = false;
		boolean isCompositionL = false;
		boolean isAbbreviationL = false;
		boolean isNameWithoutDb = false;
		boolean isShortName = false;
		try {
			List aList = null;
			String aLipidNoStr = "";
			String aQuery = "";
			String aLipidNoAttribute = "#LIPIDNO#";
			String aColumnsNameAttr = "#COLUMNNAMES#";
			String aExportLipidInfoAttributesForQry = "";
			HashMap aRMap = null;
			ResultSet aRSet = null;

			// Each parameter type selects the same optional columns through its own getters. Only
			// the MS/MS report parameters and the HTP parameters can add CATEGORY. Only the MS/MS
			// report parameters cannot add ABBREVIATION, NAMEWITHOUTDB or SHORTNAME.
			if (theParam instanceof ExportParam) {

				aExportParam = (ExportParam) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
					if (aExportParam.getCarbonDoubleBond()) {
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if (aExportParam.getMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if (aExportParam.getSubClass()) {
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if (aExportParam.getKEGGId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if (aExportParam.getNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if (aExportParam.getNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if (aExportParam.getNoOfCCDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if (aExportParam.getAbbreviation()) {
						aExportLipidInfoAttributesForQry += " ABBREVIATION,";
						isAbbreviationL = true;
					}
					if(aExportParam.getNameWithoutDb()){
						aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
						isNameWithoutDb = true;
					}
					if(aExportParam.getShortName()){
						aExportLipidInfoAttributesForQry += " SHORTNAME,";
						isShortName = true;
					}

			}

			else if (theParam instanceof GenerateReportParam) {
				aGenerateReportParam = (GenerateReportParam) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
				
				if (aGenerateReportParam.getCarbonDoubleBond()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if (aGenerateReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if (aGenerateReportParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if (aGenerateReportParam.getKeggId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if (aGenerateReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if (aGenerateReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if (aGenerateReportParam.getNoOfCcDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}

				if (aGenerateReportParam.getAbbreviation()) {
					aExportLipidInfoAttributesForQry += " ABBREVIATION,";
					isAbbreviationL = true;
				}
				if(aGenerateReportParam.getIsNameWithoutDb()){
					aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
					isNameWithoutDb = true;
				}
				if(aGenerateReportParam.getIsShortName()){
					aExportLipidInfoAttributesForQry += " SHORTNAME,";
					isShortName = true;
				}
				
			} else if (theParam instanceof GenerateReportMSMSDataParameters) {
				aGenerateMSMSReportParam = (GenerateReportMSMSDataParameters) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
				if (aGenerateMSMSReportParam.getFattyAcylCarbonDoubleBond()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if (aGenerateMSMSReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if (aGenerateMSMSReportParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if (aGenerateMSMSReportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if (aGenerateMSMSReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if (aGenerateMSMSReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if (aGenerateMSMSReportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if (aGenerateMSMSReportParam.getCategory()) {
					aExportLipidInfoAttributesForQry += " CATEGORY,";
					isCategory = true;
				}
			} else if(theParam instanceof GenerateHtpReportParameters) {
				aGenerateHTPParam = (GenerateHtpReportParameters)theParam;
				// MS levels below 2 use the Ms options of the HTP parameters; level 2 and above
				// use the Msms options. Both branches always select LIPIDID and COMPOSITION.
				if (theMSLevel<2){
					aExportLipidInfoAttributesForQry += " LIPIDID,";
					aExportLipidInfoAttributesForQry += " COMPOSITION,";
					isCompositionL = true;
					if (aGenerateHTPParam.getIsToExportMsAbbreviation()) {
						aExportLipidInfoAttributesForQry += " ABBREVIATION,";
						isAbbreviationL=true;
					}
					if(aGenerateHTPParam.getIsMsNameWithoutDb()){
						aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
						isNameWithoutDb = true;
					}
					if(aGenerateHTPParam.getIsMsShortName()){
						aExportLipidInfoAttributesForQry += " SHORTNAME,";
						isShortName = true;
					}
					if (aGenerateHTPParam.getIsToExportMsCarbonAndDoubleBond()) {
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsSubClass()) {
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if (aGenerateHTPParam.getIsToExportMsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if (aGenerateHTPParam.getIsToExportMsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
				}else{
					aExportLipidInfoAttributesForQry += " LIPIDID,";
					aExportLipidInfoAttributesForQry += " COMPOSITION,";
					isCompositionL = true;
					if (aGenerateHTPParam.getIsToExportMsmsCarbonAndDoubleBond()) {
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsSubClass()) {
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
					if (aGenerateHTPParam.getIsToExportMsmsAbbreviation()) {
						aExportLipidInfoAttributesForQry += " ABBREVIATION,";
						isAbbreviationL = true;
					}
					if(aGenerateHTPParam.getIsMsMsNameWithoutDb()){
						aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
						isNameWithoutDb = true;
					}
					if(aGenerateHTPParam.getIsMsMsShortName()){
						aExportLipidInfoAttributesForQry += " SHORTNAME,";
						isShortName = true;
					}
				}
			}else if(theParam instanceof ExportMSDataHighlightedResultsParam) {
				
				aExportMSDataHighlightedResultsParam = (ExportMSDataHighlightedResultsParam) theParam;
				aExportLipidInfoAttributesForQry += " LIPIDID,";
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
				
				if(aExportMSDataHighlightedResultsParam.getAbbreviation()) {
					aExportLipidInfoAttributesForQry += " ABBREVIATION,";
					isAbbreviationL = true;
				}

				if(aExportMSDataHighlightedResultsParam.getNameWithoutDb()){
					aExportLipidInfoAttributesForQry += " NAMEWITHOUTDB,";
					isNameWithoutDb = true;
				}
				if(aExportMSDataHighlightedResultsParam.getShortName()){
					aExportLipidInfoAttributesForQry += " SHORTNAME,";
					isShortName = true;
				}
			}
			// if no options are selected then just send the empty map
			if (aExportLipidInfoAttributesForQry.equals("")) {
				return aLipidNoExportLipidInfoMap;
			}
			// remove the last comma (,)
			aExportLipidInfoAttributesForQry = aExportLipidInfoAttributesForQry.substring(0, aExportLipidInfoAttributesForQry.length() - 1);

			// Batches of at most 500 ids keep each IN list bounded. Example: 1200 ids gives
			// aLoopCounter 2, so passes cover 0-500, 500-1000 and 1000-1200. When the size is an
			// exact multiple, such as 1000, the extra pass gets an empty sublist and is skipped by
			// the size check below.
			for (int i = 0; i <= aLoopCounter; i++) {
				// The last batch is clipped to the list size so subList never reaches past the
				// end.
				if (((i + 1) * aMaxINQueryValue) > theLipidNoList.size()) {
					aList = theLipidNoList.subList((i * aMaxINQueryValue), theLipidNoList.size());
				} else {
					aList = theLipidNoList.subList((i * aMaxINQueryValue), ((i + 1) * aMaxINQueryValue));
				}

				if (aList.size() > 0) {
					aLipidNoStr = aList.toString();
					// List.toString gives "[1, 2, 3]"; stripping the brackets leaves "1, 2, 3",
					// which is spliced into the IN clause in place of #LIPIDNO#.
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() - 1);
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_INFO_FOR_EXPORT_QRY");
					aRMap = new HashMap();
					aRMap.put(aColumnsNameAttr, aExportLipidInfoAttributesForQry);
					aRMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					// A null result set is skipped, and that batch simply contributes no entries.
					if (aRSet != null) {
						ExportLipidInfo aExportLipidInfo = null;
						while (aRSet.next()) {
							aExportLipidInfo = new ExportLipidInfo();
							// Each flag is set in the same place its columns are appended, so only
							// columns that were selected are read. Reading an unselected column
							// would throw and end the whole lookup.
							if (isFattyAcylsCarbonDoubleBond) {
								aExportLipidInfo.setFattyAcylsCarbonCount(aRSet.getInt("CARBON_COUNT"));
								aExportLipidInfo.setFattyAcylsDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
							}

							aExportLipidInfo.setLipidId(aRSet.getString("LIPIDID"));

							// For the HTP parameter type, COMPOSITION is always added to the
							// column list, so reading it here is consistent with the selected
							// columns.
							if(isCompositionL || theParam instanceof GenerateHtpReportParameters){	
								aExportLipidInfo.setComposition(aRSet.getString("COMPOSITION"));
							}
							if (isMainClass) {
								aExportLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
							}
							if (isSubClass) {
								aExportLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							}
							if (isKeggID) {
								aExportLipidInfo.setKeggId(aRSet.getString("KEGG_ID"));
							}
							if (isTotalDblBond) {
								aExportLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
							}
							if (isTotalTripleBonds) {
								aExportLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
							}
							if (isTotalCCDblBond) {
								aExportLipidInfo.setTotalCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
							}
							if (isCategory) {
								aExportLipidInfo.setCategory(aRSet.getString("CATEGORY"));
							}
							if(isAbbreviationL){
								aExportLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
							}
							if(isNameWithoutDb){
								aExportLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
							}
							if(isShortName){
								aExportLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
							}
							
							// The key is read from LIPIDNO, which is never added to the column
							// list here. The stored query text must select it on its own or this
							// read fails. A later row with the same LIPIDNO replaces the earlier
							// entry.
							aLipidNoExportLipidInfoMap.put(aRSet.getInt("LIPIDNO"), aExportLipidInfo);

						}
						// The result set is closed only on the normal path; an exception thrown
						// while reading rows skips this close.
						aRSet.close();

					}

					aRSet = null;
				}
			}

			return aLipidNoExportLipidInfoMap;

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aLipidNoExportLipidInfoMap;
	}

}
