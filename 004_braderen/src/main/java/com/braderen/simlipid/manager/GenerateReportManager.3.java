package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the SQL pieces and HTML pages of the high-throughput (HTP) report from the settings in
 * itsGenerateReportHTPSearchResultsParam, which must be set before any of these methods run.
 */
public class GenerateReportManager extends AbstractManager {
	
	//instance variables
	
	//Reference to top frame
	private TopFrame itsTopFrame;
	
	//selected file name
	private String itsSelFileName;
	
	//HTP processing : export generate report parameters
	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;						
	
	
	/**
	 * Sort HighThroughput Profiles
	 * @param theMSMSProfileNoList List of MS/MS profile no
	 * @return List of sorted profile nos list separated
	 */
	private List sortHighThroughputMSMSProfiles(List theMSMSProfileNoList){
		//profile data - precursor m/z, precursor intensity, retention time, profile no
		GenerateReportProfileData aGenerateReportProfileData = null;
		
		//sorted MS/MS profile no list
		List aSortedMSMSProfileNoList = new ArrayList();
		//profile data list
		List aGenerateReportProfileDataList = new ArrayList();			
		//msms search parameter
		MsmsSearchParameters aMSMSDataSearchParameters = null;
		
		String aParentName = "";
		String aPreviousProfileParentName = "";
		String aProfileName = "";
		String aFileType = "";
		String aPreviousFileType = "";
		
		//profile data
		ProfileData aProfileData = null;
		//profile parameters
		ProfileParameters aDefaultParameter = null;
		
		int aProfileNo;
		
		// Each profile with a parent name is held in the pending group. The group is sorted and
		// written out when the parent or file type changes, when a profile without a parent
		// arrives, or at the last element.
		for(int i = 0; i < theMSMSProfileNoList.size(); i++){
			aProfileNo = ((Integer)theMSMSProfileNoList.get(i)).intValue();
			aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
			aProfileName = aProfileData.getProfileName();
			aParentName = aProfileData.getParentName();
			aFileType = aProfileData.getFileType();
			aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
			
			aGenerateReportProfileData = new GenerateReportProfileData(); //create profile data bean class objects
			aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
			aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
			aGenerateReportProfileData.setProfileNo(aProfileNo);
			// The precursor m/z comes from the MS/MS search parameters, not from the profile
			// defaults, so the comparator can sort on it together with intensity and retention
			// time.
			aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
			aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());
			
			if(aParentName!=null && !aParentName.equals("")){
				// A profile joins the pending group only if both its parent name and file type
				// match the previous profile. The same parent name with a different file type
				// starts a new group.
				if(aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType)){
					aGenerateReportProfileDataList.add(aGenerateReportProfileData);
				}else{					
					if(aGenerateReportProfileDataList.size() > 0){
						// Sorting uses the MS/MS sort-by, then-by and order options, not the MS
						// ones.
						Collections.sort(aGenerateReportProfileDataList, 
							new ProfileComparator(itsGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsOrder()));
						//add sorted profile list in the main list after sorting
						for(int j = 0; j < aGenerateReportProfileDataList.size(); j++){
							aSortedMSMSProfileNoList.add(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo());
							// The list is replaced after its last element has been read. The loop
							// condition then sees size 0 and stops, so no profile is written
							// twice.
							if(j == aGenerateReportProfileDataList.size()-1){
								aGenerateReportProfileDataList = new ArrayList();
							}
						}
					}
					// The profile that ended the old group starts the next one.
					aGenerateReportProfileDataList.add(aGenerateReportProfileData);
				}
			}else{								
				if(aGenerateReportProfileDataList.size() > 0){
					Collections.sort(aGenerateReportProfileDataList, 
						new ProfileComparator(itsGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsOrder()));
					//add sorted profile list in the main list after sorting
					for(int j = 0; j < aGenerateReportProfileDataList.size(); j++){
						aSortedMSMSProfileNoList.add(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo());
						if(j == aGenerateReportProfileDataList.size()-1){
							aGenerateReportProfileDataList = new ArrayList();
						}
					}						
				}
				// The pending group is written out before this profile, so the output keeps the
				// order of the input around profiles without a parent name.
				aSortedMSMSProfileNoList.add(new Integer(aProfileNo)); //add profile no  in the main list without sorting
			}
			
			// The last group has no later profile to close it, so it is written out here. If the
			// last profile has no parent name, it was already written out above.
			if(i == theMSMSProfileNoList.size()-1 && (aParentName!=null && !aParentName.equals("")) && aGenerateReportProfileDataList.size() > 0){
				Collections.sort(aGenerateReportProfileDataList, 
					new ProfileComparator(itsGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), itsGenerateReportHTPSearchResultsParam.getMsmsOrder()));
				//add sorted profile list in the main list after sorting
				for(int j = 0; j < aGenerateReportProfileDataList.size(); j++){
					aSortedMSMSProfileNoList.add(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo());
				}
			}
			
			// A null parent name is stored as "" so that equals() on the next pass cannot fail.
			if(aParentName!=null)
				aPreviousProfileParentName = aParentName;
			else
				aPreviousProfileParentName = "";
			aPreviousFileType = aFileType;		
		}
		
	
		return aSortedMSMSProfileNoList;
	}
	
	
	/**
	 * Get MS Column names - SQL
	 * @param theIsDriftTimeAvailable - whether drift time is available
	 * @return MS Column names - SQL
	 */
	private String getMSHTPReportColumnNames(boolean theIsDriftTimeAvailable){
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		
		aColumnNamesStrBuffer.append("LIPIDID, ");
		aColumnNamesStrBuffer.append("MBYZ, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime())
			aColumnNamesStrBuffer.append("RETENTION_TIME, ");
		// DRIFT_TIME is added only when the data has drift time and the user chose to export it.
		if(theIsDriftTimeAvailable && itsGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime())
			aColumnNamesStrBuffer.append("DRIFT_TIME, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity())
			aColumnNamesStrBuffer.append("INTENSITY, ");
		// Ion type adds three columns: COMPOSITION, CHARGE_STATE and ADDUCT.
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()){
			aColumnNamesStrBuffer.append("COMPOSITION, ");
			aColumnNamesStrBuffer.append("CHARGE_STATE, ");
			aColumnNamesStrBuffer.append("ADDUCT, ");
		}
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation())
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass())
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		//remove the trailing separator
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length()-2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}
	
	
	/**
	 * Gets HTP report sort options - SQL
	 * @return HTP report sort options - SQL
	 */
	private String getMSHTPReportSortOptionsStr(){
		// Any order label other than the localized ascending label gives DESC. The same direction
		// is used for both sort keys.
		String aOrderString = "DESC";
		
		if(itsGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
			aOrderString = "ASC";
		
		// Options are matched to localized menu labels, not to column names. Each primary key ends
		// with a comma so that a then-by key can follow. Example: " ORDER BY MBYZ DESC,INTENSITY
		// DESC".
		StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");
		if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString + ",");
		else if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString + ",");
		else if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString + ",");
		else if(itsGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS")))
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString + ",");
		
		// With no then-by key, the trailing comma is removed. Example: " ORDER BY MBYZ ASC".
		if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY")))
			aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length()-1, aSortOptionsStrBuffer.length())	;														
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString);
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString);
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString);
		else if(itsGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS")))
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString);
		
		return aSortOptionsStrBuffer.toString();
	}
	
	
	/**
	 * Get MS/MS Column names - SQL 
	 * @return MS/MS Column names - SQL 
	 */
	private String getMSMSHTPReportColumnNames(){
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		
		aColumnNamesStrBuffer.append("LIPIDID, ");
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition())
			aColumnNamesStrBuffer.append("COMPOSITION, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass())
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		if(itsGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore())
			aColumnNamesStrBuffer.append("SCORE, ");
		//remove the trailing separator
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length()-2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}
	
	
	/**
	 * Create report HTP page headers - previous and next link
	 * @param thePrevLink - boolean - Previous link
	 * @param theNextLink - boolean - Next link
	 * @param thePageNo - page no
	 * @param theHTPProcessID - HTP process id, -1 for links based on the selected file name
	 * @param theFileExtension -  file extension
	 * @return HTML String - for page headers
	 * @throws Exception
	 */
	private String createHTPPagePrevNextIndexHeaders(boolean thePrevLink, boolean theNextLink, int thePageNo, int theHTPProcessID, String theFileExtension) throws Exception{
		String aCellString = "";
		String aHrefLink = "";
		
		String aPrevNextIndexTable = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'><tr>";
		
		if(thePrevLink){
			// Page files are named <base>_<page><ext>. The base is the selected file name when the
			// process id is -1, and otherwise the HTP folder label plus the process id. Example:
			// on page 3, Previous points to base_2.
			if(theHTPProcessID == -1) 
				aHrefLink ="./" + itsSelFileName + "_" + (thePageNo - 1)+theFileExtension;
			else
				aHrefLink ="./" + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") +"_"+theHTPProcessID+"_"+(thePageNo-1) + theFileExtension;
			aCellString = "<th border='0.5' width='60'><a href='" + aHrefLink  + "'>" + MenuBundle.getValue("PREVIOUS") + "</a></th>";
		}
		
		aCellString += "<th border='0.5' align='Right' width='320'><div>" + MenuBundle.getValue("PAGE_NO") + ":- " + (thePageNo) + "(</a></th>";
		
		// The index link always appears and uses the same naming base as the page links.
		if(theHTPProcessID == -1)
			aHrefLink = "./" + itsSelFileName + "_" + MenuBundle.getValue("INDEX")+theFileExtension;
		else
			aHrefLink = "./" + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") +"_"+theHTPProcessID+"_"+MenuBundle.getValue("INDEX") + theFileExtension;
		aCellString += "<th border='0.5' width='75' align='Left'><a href='" + aHrefLink  + "'>" + MenuBundle.getValue("INDEX_PAGE") + "</a></th>";
		aCellString += "<th border='0.5' align='Left'><div>)</div></th>";

		if(theNextLink){
			if(theHTPProcessID == -1)
				aHrefLink ="./" + itsSelFileName + "_" + (thePageNo+1)+theFileExtension;
			else
				aHrefLink ="./" + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") +"_"+theHTPProcessID+"_"+(thePageNo+1) + theFileExtension;;
			aCellString += "<th border='0.5' width='60'><a href='" + aHrefLink  + "' >" + MenuBundle.getValue("NEXT") + "</a></th>";
		}else{
			// With no next page, an empty cell keeps the column layout the same.
			aCellString += "<th border='0.5' width='60'>&nbsp;</th>";
		}
		
		aPrevNextIndexTable += aCellString +"</tr></table></br>";
		
		return aPrevNextIndexTable;
	}
	
	
	/**
	 * Create HTP page header - HTP processing
	 * @return HTP page header
	 * @throws Exception
	 */
	private String createHTPPageHeader() throws Exception{
		String aHeaderString = "<table width= '100.0%' align = 'Center' cellpadding = '0.0' cellspacing = '5.0' border = '0.0'><tr><th border = '0.5'><div> " + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table><br/>";
		
		return aHeaderString;
	}
	
	
	/**
	 * Write HTP report project index page - HTP processing
	 * @param theIndexFile - Index file object
	 * @param thePageNoProfileNamesListMap - Map - Key(Page No), Vals(List of [profile data, retention time] lists)
	 */
	private void writeHighThroughputReportIndexPage(File theIndexFile, Map thePageNoProfileNamesListMap){
		// Any failure is only printed, so the caller is never told whether the index file was
		// written.
		try{
			String aCellString = "";
			
			String aInfoTableString = "<html><body>";

			aInfoTableString += createHTPPageHeader();
			
			String aIndexLabelTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
			aCellString = "<th border='0.5'><div>" + MenuBundle.getValue("INDEX_PAGE") + "</div></th>";
			
			aIndexLabelTableString += aCellString + "</tr></table><br/>";
			aInfoTableString += aIndexLabelTableString;
			
			// aCellString starts with the column header row, and every page row is appended to it.
			// The header is written once, in front of all rows.
			aCellString = "<tr><th border='0.5'><div>" + MenuBundle.getValue("PAGE_NO") + "</div></th>";
			aCellString += "<th border='0.5'><div>" + MenuBundle.getValue("FILE_NAME") + "</div></th>";
			aCellString += "<th border='0.5'><div>" + MenuBundle.getValue("PROFILE_NAME") + "</div></th>";
			aCellString += "<th border='0.5'><div>" + MenuBundle.getValue("RETENTION_TIME") +"</div></th></tr>";

			// Pages appear in the map's key iteration order, so a sorted map is needed for
			// ascending page numbers.
			Iterator aPageNoSetIterator = thePageNoProfileNamesListMap.keySet().iterator();
			Integer aPageNo = null;
			List aProfileDataRetentionTimeList = null;
			// Retention times get at least one and at most four decimals. Example: 12.345678
			// becomes 12.3457, and 5 becomes 5.0.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			aInfoTableString += "<table width='60.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
			while(aPageNoSetIterator.hasNext()){
				aPageNo = (Integer)aPageNoSetIterator.next();
				aProfileDataRetentionTimeList = (List)thePageNoProfileNamesListMap.get(aPageNo);
				
				for(int i = 0; i <  aProfileDataRetentionTimeList.size(); i++){
					aCellString += "<tr>"; 
					// Links always use the selected file name and the DOT_HTML extension, whatever
					// the HTP process id.
					aCellString += "<td border='0.5' align='Center' width='70'><a href= '"  + "./" + itsSelFileName + "_" + aPageNo + MenuBundle.getValue("DOT_HTML") + "' > " + aPageNo + " </a></td>";
					// Each entry is a two-element list: element 0 is the ProfileData and element 1
					// is the retention time.
					ProfileData aProfileData = (ProfileData) (((List)aProfileDataRetentionTimeList.get(i))).get(0);
					// A profile with a parent shows the parent under file name and the profile
					// under profile name. Otherwise the profile name fills the file column and the
					// profile column is left blank.
					if(aProfileData.getParentName() != null && aProfileData.getParentName().length() > 0){
						aCellString += "<td border='0.5'> <div> " + aProfileData.getParentName() + " </div></td>";
						aCellString += "<td border='0.5'> <div> " + aProfileData.getProfileName() + " </div></td>";
					}
					else {
						aCellString += "<td border='0.5'> <div> " + aProfileData.getProfileName() + " </div></td>";
						aCellString += "<td border='0.5'>&nbsp</td>";
					}

					// An empty retention time is written as is, because parsing "" as a Double
					// would throw.
					if(((List)aProfileDataRetentionTimeList.get(i)).get(1).toString().length() > 0)
						aCellString += "<td border = '0.5'><div>" + aDecimalFormat.format(new Double((((List)aProfileDataRetentionTimeList.get(i))).get(1).toString().trim())) + "</div></td>"; 
					else	
						aCellString += "<td border = '0.5'><div>" + (((List)aProfileDataRetentionTimeList.get(i))).get(1).toString() + "</div></td>";

					aCellString += "</tr>";
				}
			}
			aInfoTableString += aCellString + "</body></html>";
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theIndexFile));
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();
			
		}
		catch(Exception theEx){
			theEx.printStackTrace();
		}
	}

}
