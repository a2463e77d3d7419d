package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;

public class ExportResultsManager {
	
	
	private TopFrame itsTopFrame = null;
	
	
	/**
	 * Runnable that exports MS and MS/MS set results; builds the HTML report table
	 * comparing two profiles.
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		
		File aReportFile = null;
		
		private String writeMSAndMSMSSetMSMSResultsHTMLReport (
				ResultSet theResultSet, ExportResultsParameters theExportSearchResultsParam
				, ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath) {
			
			String aCellData = "";
			int aColSpan = 0;
			int aLipidInfoColSpan = 0;
			
			// Outer table holding the profile names and MS level; the results table is appended to
			// this same string after it closes.
			String aInfoTableString
				= "<table width='" + 100.0 + "%"
					+ "' align='Center' cellpadding='" +  0.0
					+ "' cellspacing='" +  0.0 +  "' border='" +  0.0 + "'>";
			
			// The report's base name without its extension names the sibling folder that holds the
			// structure images, so img tags can use a relative path; a report name with no dot
			// makes lastIndexOf return -1 and substring throw before the try block.
			String aRelativePath = aReportFile.getName ().substring (0
					, aReportFile.getName ().lastIndexOf (MenuBundle.getValue ("DOT")));
			aRelativePath += ("/");
			
			try {
				
				DecimalFormat aDecimalFormat = new DecimalFormat ("0.####");
				
				aCellData += "<tr><th border='" + 0.5 + "' align='Left'>" + MenuBundle.getValue ("PROFILE_ONE")
						+ " : " +  theExportMSAndMSMSSetDataObj.getProfileOneName ()
						+ "</th></tr>";
				
				aCellData += "<tr><th border='" + 0.5 + "' align='Left'>" + MenuBundle.getValue ("PROFILE_TWO")
						+ " : " +  theExportMSAndMSMSSetDataObj.getProfileTwoName ()
						+ "</th></tr>";
				
				aCellData += "<tr><th border='" + 0.5 + "' align='Left'>" + MenuBundle.getValue ("MSLEVEL")
				+ " : " +  theExportMSAndMSMSSetDataObj.getMSLevel ()
				+ "</th>";
				
				aInfoTableString += (aCellData + "</tr>" + "</table>");
				
				aCellData
					= "<table width='" + 100.0 + "%" + "' align='Center' cellpadding='" +  0.0
					+ "' cellspacing='" + 0.0 +  "' border='" +  1.0 + "'><tr>";
				
				// Each selected per-profile column widens the profile heading by one, and the same
				// count is used for both profiles since they show the same columns.
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) aColSpan++;
				if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) aColSpan++;
				
				// With no per-profile columns selected the profile headings are left out entirely,
				// because a colspan of zero would not match any cell below.
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"
							+ aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileOneName ()
							+ "</div></th>";
				}
				
				// Lipid ID, composition and mass are always shown, so the lipid block spans at
				// least three columns.
				aLipidInfoColSpan++;
				aLipidInfoColSpan++;
				aLipidInfoColSpan++;
				
				if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond ()) {
					aLipidInfoColSpan++;
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidStructure ()) {
					aLipidInfoColSpan++;
				}
				
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"
						+ aLipidInfoColSpan + "'><div>" + MenuBundle.getValue ("IDENTIFIED_LIPIDS")
						+ "</div></th>";
				
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"
							+ aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileTwoName ()
							+ "</div></th>";
				}
				
				
				float aFirstExperimentalMByZ = 0.0f;
				float aSecondExperimentalMByZ = 0.0f;
				MsmsSearchParameters aFirstMSMSDataSearchParameters = null;
				MsmsSearchParameters aSecondMSMSDataSearchParameters = null;
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()
						|| theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
					
					// Loaded only when experimental m/z or delta mass is exported; otherwise these
					// stay null, which the delta mass header checks below allow for.
					aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam (
							theExportMSAndMSMSSetDataObj.getProfileNoOne (), 8);
					
					aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam (
							theExportMSAndMSMSSetDataObj.getProfileNoTwo (), 8);
					
					if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
						// Rounding through the four-decimal format and back to float keeps the
						// printed value short; for example 760.58512 prints as 760.5851. Both
						// profiles use a single precursor value for every row.
						aFirstExperimentalMByZ = Float.parseFloat (aDecimalFormat.format
								(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue ()));
						aSecondExperimentalMByZ = Float.parseFloat (aDecimalFormat.format
								(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue ()));
					}
				}
				
				// The second header row must list columns in the same order as the data cells in
				// the loop: profile one columns, the lipid columns, then profile two columns.
				aCellData += ("</tr><tr>");
				
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("EXPERIMENTAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("THEORETICAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
					String aErrTolUnit = "";
					if (aFirstMSMSDataSearchParameters != null) {
						aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit ();
					}
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("DELTA_MASS")
						+ "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"
						+ MenuBundle.getValue ("RANK") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("SCORE") + "</div></th>";
				}
				
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
					+ MenuBundle.getValue ("LIPID_ID_LBL") + "</div></th>";
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>"
					+ MenuBundle.getValue ("CHEMICAL_COMPOSITION") + "</div></th>";
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
					+ MenuBundle.getValue ("LIPIDMASS") + "</div></th>";
				
				if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidStructure ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
							+ MenuBundle.getValue ("STRUCTURE") + "</div></th>";
				}
				
				if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("EXPERIMENTAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("THEORETICAL_MBYZ") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
					String aErrTolUnit = "";
					if (aSecondMSMSDataSearchParameters != null) {
						aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit ();
					}
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("DELTA_MASS")
						+ "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("RANK") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
						+ MenuBundle.getValue ("SCORE") + "</div></th>";
				}
				
				aCellData += ("</tr>");
				aInfoTableString += (aCellData);
				aCellData = "";
				
				int aCounter = 1;
				
				File aLipidStructImageFile = null;
				String aFileName = "";
				int aLipidNo = 0;
				String aCellString = "";
				
				// The result set is already positioned on its first row
				while (true) {
					
					// Advancing only after the first pass keeps the already positioned first row
					// from being skipped.
					if (aCounter != 1) {
						
						if (!theResultSet.next ()) break;
					}
					
					aCounter++;
					aCellData += ("<tr>");
					
					if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ aFirstExperimentalMByZ + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
						// Columns ending in 1 belong to profile one; the unsuffixed ones of the
						// same name belong to profile two.
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("THEORETICALMBYZ1")))
						+ "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("DELTAMASS1")))
						+ "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
							+ theResultSet.getInt ("RANK1") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format 
								(theResultSet.getDouble ("SCORE1"))) + "</div></td>";
					}
					aCellData += "<td border='0.5' valign='Top'><div>" +   theResultSet.getString ("LIPIDID")
						+  "</div></td>";
					aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString ("COMPOSITION")
						+  "</div></td>";
					aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("MASS")))
						+  "</div></td>";
					
					if (theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond ()) {
						
						aCellString = "";
						
						// A count below zero means it is unknown; with both unknown the cell stays
						// empty, and with one unknown only its side of the colon is left blank, as
						// in "18:".
						if (theResultSet.getInt ("CARBON_COUNT") > -1
								|| theResultSet.getInt ("DOUBLEBOND_COUNT") > -1) {
							if (theResultSet.getInt ("CARBON_COUNT") > -1) {
								aCellString += theResultSet.getInt ("CARBON_COUNT") + "";
							}
							aCellString += ":";
							if (theResultSet.getInt ("DOUBLEBOND_COUNT") > -1) {
								aCellString += theResultSet.getInt ("DOUBLEBOND_COUNT") + "";
							}
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
					}
					
					if (theExportSearchResultsParam.getIsToExportMsmsLipidStructure ()) {
						
						aLipidNo = theResultSet.getInt ("LIPIDNO");
						
						aFileName = "";
						// A lipid number of zero gives an empty path, which does not exist, so the
						// cell falls back to a blank.
						if (aLipidNo != 0) {
							aFileName = theImgFilePath + System.getProperty ("file.separator")
									+ MenuBundle.getValue ("LIPID")
									+ aLipidNo + MenuBundle.getValue ("JPEG_EXT");
						}
						
						aLipidStructImageFile = new File (aFileName);
						
						// The existence check uses the absolute image path, but the img tag gets
						// the path relative to the report so the report can be moved together with
						// its image folder.
						if (aLipidStructImageFile.exists ()) {
							aFileName = aRelativePath + MenuBundle.getValue ("LIPID")
									+ aLipidNo + MenuBundle.getValue ("JPEG_EXT");
							
							aCellData += "<td border='0.5' valign='Top'><img src='"
									+ aFileName + "' align='Left'/></td>";
							
						} else {
							aCellData += "<td border='0.5' valign='Top'>&nbsp;</td>";
						}
					}
					
					if (theExportSearchResultsParam.getIsToExportMsmsExperimentalMz ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ aSecondExperimentalMByZ + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("THEORETICALMBYZ")))
						+ "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsDeltaMass ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("DELTAMASS")))
						+ "</div></td>";
					}
					
					if (theExportSearchResultsParam.getIsToExportMsmsLipidRank ()) {
						aCellData += "<td  border='0.5' valign='Top'><div>"
							+ theResultSet.getInt ("RANK") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsmsLipidScore ()) {
						aCellData += "<td border='0.5' valign='Top'><div>"
						+ Double.parseDouble (aDecimalFormat.format
								(theResultSet.getDouble ("SCORE"))) + "</div></td>";
					}
					
					aCellData += ("</tr>");
				}
				
				aInfoTableString += (aCellData);
				
				aInfoTableString  += "</table><br/><br/>";
				
				return aInfoTableString;
				
			} catch (Exception theEx) {
				theEx.printStackTrace ();
			}
			
			// Reached only when an exception occurs; returns whatever was built so far, which may
			// be a partial table with unclosed tags.
			return aInfoTableString;
		}
	}
}
