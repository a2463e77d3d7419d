package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.Color;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;

public class ExportResultsManager {
	private TopFrame itsTopFrame;

	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		
		File aReportFile;
		/**
		 * Method for MS search and MS/MS set search report writing
		 */
		private String writeMSAndMSMSSetMSResultsHTMLReport(ResultSet theResultSet, ExportResultsParameters theExportSearchResultsParam,
				ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath) {
	
	    MsSearchParameters aFirstMSDataSearchParameters=null;
	    MsSearchParameters aSecondMSDataSearchParameters=null;
	    //calculating the columns size 
	    int aColSpan = 0;
    	String aCellData = "";
    	String aHrefLink = "";
	    String aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'><tr>";
	    // Image links are written relative to the report, into a folder named after the report
	    // file without its extension, e.g. "run1.html" gives "run1/". A report name with no dot
	    // makes lastIndexOf return -1 and substring throw before the try block.
	    String aRelativePath=aReportFile.getName().substring(0, aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
	    try {
		    String aFirstModestr="+";
		    String aSecondModestr="+";
		   
	    	DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			// to get the profile names and MS level
			Color aNoIonTypeColor = new Color(0, 255, 255);
        	boolean isProfileOneMSE = false;
        	boolean isProfileTwoMSE = false;
            List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
    		// Element 1 of the profile type list holds the file type; a profile counts as MSE only
    		// when it matches the MSE filter name, and only then are retention and drift time
    		// columns added for that profile.
    		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
    		if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
    			isProfileOneMSE = true;
    		}
    		aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
    		aFileType = aProfileTypeInfoList.get(1).toString().trim();
    		if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
    			isProfileTwoMSE = true;
    		}
		    aCellData+="<tr><th border='0.5' align='Left'>"+MenuBundle.getValue("PROFILE_ONE")+" : "+theExportMSAndMSMSSetDataObj.getProfileOneName()+"</th></tr>";
		    aCellData+="<tr><th border='0.5' align='Left'>"+MenuBundle.getValue("PROFILE_TWO")+" : "+theExportMSAndMSMSSetDataObj.getProfileTwoName()+"</th></tr>";
		    aCellData+="<tr><th border='0.5' align='Left'>"+MenuBundle.getValue("MSLEVEL")+" : "+theExportMSAndMSMSSetDataObj.getMSLevel()+"</th></tr>";
		    aInfoTableString += aCellData + "</tr></table>";
		    aCellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
			aColSpan = 0;
			// The span counted here must equal the number of profile-one columns written in the
			// second header row and in every data row; adding a column in one place without the
			// others misaligns the table.
			if (theExportSearchResultsParam.getIsToExportMsMz()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {
				aColSpan++;
			}
			// to add two more columns if user has display MSE profile
			if(isProfileOneMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aColSpan++;
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aColSpan++;
				}
			}
			if(aColSpan > 0) {
			aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+aColSpan+"'><div>"+(theExportMSAndMSMSSetDataObj.getProfileOneName())+"</div></th>";
			}
			// Lipid ID, chemical composition and mass are always written, so this span is at least
			// 3 and the identified-lipids header is always present.
			aColSpan = 0;
			aColSpan++; //For lipid ID column
			aColSpan++; //For chemical composition column
			if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsCategory()) {
				aColSpan++;
			}
			aColSpan++; //For Lipid mass
			if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
				aColSpan++;
			}
			if(aColSpan > 0) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+aColSpan+"'><div>"+(MenuBundle.getValue("IDENTIFIED_LIPIDS"))+"</div></th>";
			}
			// Same count as for profile one, but the MSE extras depend on the second profile's
			// type.
			aColSpan = 0;
			if (theExportSearchResultsParam.getIsToExportMsMz()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
				aColSpan++;
			}
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {
				aColSpan++;
			}
			// to add two more columns if user has display MSE profile
			if(isProfileTwoMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aColSpan++;
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aColSpan++;
				}
			}
			if(aColSpan > 0) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+aColSpan+"'><div>"+(theExportMSAndMSMSSetDataObj.getProfileTwoName())+"</div></th>";
			}
			if(theExportSearchResultsParam.getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIonType()){
			 // Parameter sets are fetched only when delta mass or ion type is exported; otherwise
			 // both stay null, which is why the delta-mass headers below check for null before
			 // reading the unit.
			 aFirstMSDataSearchParameters = itsTopFrame
						.getLipidManager().getLipidModule().getMSDataSearchParam(
					 theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
     		 aSecondMSDataSearchParameters = itsTopFrame
						.getLipidManager().getLipidModule().getMSDataSearchParam(
							theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
			if(theExportSearchResultsParam.getIsToExportMsIonType()){
 			// The ion-type superscript ends in "-" for negative polarity and "+" otherwise, e.g.
 			// charge 1 in negative mode shows as "1-".
 			if(aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
 				aFirstModestr="-";
 			if(aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
 				aSecondModestr="-";
			}
			}
			// Ends the group header row; the column headers that follow must keep the order
			// profile one, identified lipid, profile two, matching the data cells.
			aCellData += "</tr><tr>";
			
			if (theExportSearchResultsParam.getIsToExportMsMz()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("M_BY_Z"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				String aErrTolUnit="";
				if(aFirstMSDataSearchParameters!=null)
					aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("DELTA_MASS"))+"("+aErrTolUnit+")"+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("INTENSITY"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+(MenuBundle.getValue("ION_TYPE"))+"</div></th>";
			}
			// to add two more columns if user has display MSE profile
			if(isProfileOneMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("RETENTION_TIME"))+"</div></th>";
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("DRIFT_TIME"))+"</div></th>";
				}
			}
			aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("LIPID_ID_LBL"))+"</div></th>";
			aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+(MenuBundle.getValue("CHEMICAL_COMPOSITION"))+"</div></th>";
			if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("ABBR"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsCategory()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"+(MenuBundle.getValue("LIPID_CAT"))+"</div></th>";
			}
			aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("LIPIDMASS"))+"</div></th>";
			if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"))+"</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
				aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("STRUCTURE"))+"</div></th>";
			}
			
			if (theExportSearchResultsParam.getIsToExportMsMz()) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ (MenuBundle.getValue("M_BY_Z")) + "</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
				String aErrTolUnit="";
				if (aSecondMSDataSearchParameters != null)
					aErrTolUnit = aSecondMSDataSearchParameters
							.getErrorToleranceUnit();
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ (MenuBundle.getValue("DELTA_MASS"))
						+ "("
						+ aErrTolUnit
						+ ")" + "</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ (MenuBundle.getValue("INTENSITY"))
						+ "</div></th>";
			}
			if (theExportSearchResultsParam.getIsToExportMsIonType()) {
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"
						+ (MenuBundle.getValue("ION_TYPE")) + "</div></th>";
			}
			if(isProfileTwoMSE){
				if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("RETENTION_TIME"))+"</div></th>";
				}
				if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
					aCellData+="<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"+(MenuBundle.getValue("DRIFT_TIME"))+"</div></th>";
				}
			}
			aInfoTableString += aCellData + "</tr>";
			aCellData = "";
			// the result set is already on its first row when passed in
			int aCounter = 1;
			// The result set must already be positioned on its first row: the counter makes the
			// first pass skip next(), so that row is written before advancing. An empty result set
			// passed unpositioned would make the column reads throw, which the catch below turns
			// into a header-only return.
			while (aCounter == 1 || theResultSet.next()) {
				aCellData += "<tr>";
				aCounter++;
				// Columns suffixed with 1 belong to profile one; the unsuffixed ones further down
				// belong to profile two.
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					// Values are rounded to at most four decimals and parsed back to double, so
					// trailing zeros drop but Double's own formatting applies, e.g. 1234.56789
					// prints as 1234.5679 and very large or small values may print in exponent
					// form.
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet
									.getDouble("MBYZ1"))))+"</div></td>";
				}

				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet.getDouble("DELTAMASS1"))))+"</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (Double.parseDouble(aDecimalFormat
									.format(theResultSet
											.getDouble("INTENSITY1"))))
							+ "</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					String aString = "<html>" + 
							theResultSet.getString("ADDUCT1") + 
							"<sup> " + 
							theResultSet.getInt("CHARGE_STATE1") +
							aFirstModestr +
							"</sup></html>";
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (aString) + "</div></td>";
				}
				if(isProfileOneMSE){
					if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))))+"</div></td>";
					}
					if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))))+"</div></td>";
					}
				}
				aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("LIPIDID"))+"</div></td>";
				aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("COMPOSITION"))+"</div></td>";
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("ABBREVIATION"))+"</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(theResultSet.getString("CATEGORY"))+"</div></td>";
				}
				aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
						.format(theResultSet.getDouble("MASS"))))+"</div></td>";
				if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					String aCellString = "";
					// A count of -1 or less means unknown. The cell shows "carbon:doublebond",
					// leaving out an unknown side, e.g. "18:" when only carbons are known; it
					// stays empty when both are unknown.
					if (theResultSet.getInt("CARBON_COUNT") > -1
							|| theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {

						if (theResultSet.getInt("CARBON_COUNT") > -1)
							aCellString = theResultSet.getInt("CARBON_COUNT")
									+ "";
						aCellString += ":";
						if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
							aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
					}
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (aCellString) + "</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
					int aLipidNo = theResultSet.getInt("LIPIDNO");
					String aFileName = "";
					// Lipid number 0 leaves the file name empty, so the existence check fails and
					// a blank cell is written.
					if (aLipidNo != 0)
						aFileName = theImgFilePath
								+  System.getProperty("file.separator")
								+ MenuBundle.getValue("LIPID")
								+ aLipidNo
								+ MenuBundle
										.getValue("JPEG_EXT");
					File aImgFile = new File(aFileName);
					// The image is checked at its absolute path but linked through the
					// report-relative folder, so the report works only if the images sit in that
					// folder next to it.
					if(aImgFile.exists()){
						aFileName = aRelativePath + MenuBundle.getValue("LIPID")
						+ aLipidNo
						+ MenuBundle
								.getValue("JPEG_EXT");
						aCellData += "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'/></td>";
					}
					else{
						aCellData+="<td  border='0.5' valign='Top'>&nbsp;</td>";
					}
				}
				
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet
									.getDouble("MBYZ"))))+"</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					
					aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat
							.format(theResultSet.getDouble("DELTAMASS"))))+"</div></td>";
					
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (Double
									.parseDouble(aDecimalFormat.format(theResultSet
											.getDouble("INTENSITY"))))
							+ "</div></td>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					String aString = "<html>" + 
					theResultSet.getString("ADDUCT") + 
					"<sup> " + 
					theResultSet.getInt("CHARGE_STATE") +
					aSecondModestr + 
					"</sup></html>";
					aCellData += "<td  border='0.5' valign='Top'><div>"
							+ (aString) + "</div></td>";
				}
				
				if(isProfileTwoMSE){
					if(theExportSearchResultsParam.getIsToExportMsRetentionTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))))+"</div></td>";
					}
					if(theExportSearchResultsParam.getIsToExportMsDriftTime()){
						aCellData+="<td  border='0.5' valign='Top'><div>"+(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))))+"</div></td>";
					}
				}
				aCellData += "</tr>";
			}
			aInfoTableString += aCellData + "</table><br/><br/>";
			
			return aInfoTableString;
	    } catch (Exception theEx) {
	        theEx.printStackTrace();
	    }
	    return aInfoTableString;
	}
	}
}
