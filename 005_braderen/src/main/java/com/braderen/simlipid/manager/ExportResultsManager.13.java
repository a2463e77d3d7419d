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

/**
 * Builds HTML reports of exported results, reaching the profile and lipid modules through
 * itsTopFrame.
 */
public class ExportResultsManager {
	private TopFrame itsTopFrame;

	/**
	 * Export job for comparing an MS set with an MS/MS set; aReportFile is the report being
	 * written, and image links are made relative to it.
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		File aReportFile;

		/**
		 * Writes the MS results of an MS and MS/MS set comparison as an HTML table.
		 * 
		 * @param theResultSet
		 * @param theExportSearchResultsParam
		 * @param theExportMSAndMSMSSetDataObj
		 * @param theImgFilePath
		 * @return the HTML table
		 */
		private String writeMSAndMSMSSetMSResultsHTMLReport(ResultSet theResultSet,
				ExportResultsParameters theExportSearchResultsParam,
				ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath) {
			String aCellData = "";
			String aHrefLink = "";
			String aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'><tr>";
			// Folder for images that sits beside the report: the file name up to its last DOT
			// value, plus "/". With "." as DOT, "run.html" gives "run/". A name without that
			// separator makes lastIndexOf return -1, so substring throws here, before the try
			// block.
			String aRelativePath = aReportFile.getName().substring(0, aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
			try {

				DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
				Color aTempColor = new Color(0, 255, 255);
				boolean isProfileOneMSE = false;
				boolean isProfileTwoMSE = false;
				// Element 1 of the profile type info holds the profile's file type. It is compared
				// with the MSE filter name to decide whether the time columns apply.
				List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileOneMSE = true;
				}
				aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());
				aFileType = aProfileTypeInfoList.get(1).toString().trim();
				if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileTwoMSE = true;
				}
				aCellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_ONE") + " : " + theExportMSAndMSMSSetDataObj.getProfileOneName() + "</th></tr>";
				aCellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_TWO") + " : " + theExportMSAndMSMSSetDataObj.getProfileTwoName() + "</th></tr>";
				aCellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("MSLEVEL") + " : " + theExportMSAndMSMSSetDataObj.getMSLevel() + "</th></tr>";
				// Closes the summary table of profile names and MS level. The results table opened
				// next is appended to the same returned string.
				aInfoTableString += aCellData + "</tr></table>";

				aCellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
				int aColSpan = 0;
				// Each group's colspan must equal the number of header cells emitted for that
				// group in the second header row and the number of data cells per row. Otherwise
				// the group headings no longer line up over their columns.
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
				// Retention and drift time apply only to MSE profiles, so they count toward a
				// profile's span only when that profile's file type is MSE.
				if (isProfileOneMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aColSpan++;
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aColSpan++;
					}
				}
				// When no per-profile column is selected, the group heading is left out entirely
				// rather than given a zero span.
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileOneName() + "</div></th>";
				}
				// Lipid id, composition and mass are always written, so this group spans at least
				// 3 columns.
				aColSpan = 0;
				aColSpan++;// lipid id
				aColSpan++;// composition
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					aColSpan++;// abbr.
				}
				if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
					aColSpan++;// name (without db)
				}
				if (theExportSearchResultsParam.getIsMsShortName()) {
					aColSpan++;// short name
				}
				if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					aColSpan++;// CATEGORY
				}

				aColSpan++;// lipid mass
				if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					aColSpan++;// iso, carbon, double bond
				}
				if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
					aColSpan++;// Structure
				}
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + aColSpan + "'><div>" + MenuBundle.getValue("IDENTIFIED_LIPIDS") + "</div></th>";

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
				if (isProfileTwoMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aColSpan++;
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aColSpan++;
					}
				}
				if (aColSpan > 0) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + aColSpan + "'><div>" + theExportMSAndMSMSSetDataObj.getProfileTwoName() + "</div></th>";
				}

				MsSearchParameters aFirstMSDataSearchParameters = null;
				MsSearchParameters aSecondMSDataSearchParameters = null;
				// Ion-type superscripts default to positive. Search parameters are fetched only
				// when delta mass or ion type is exported, so they stay null otherwise and the
				// unit lookups below check for that.
				String aFirstModestr = "+", aSecondModestr = "+";
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass() || theExportSearchResultsParam.getIsToExportMsIonType()) {
					aFirstMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(), 4);
					aSecondMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(), 4);
					if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						if (aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							aFirstModestr = "-";
						}
						if (aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							aSecondModestr = "-";
						}
					}
				}

				// Ends the group heading row. The row that follows names the individual columns in
				// the same order as the data cells.
				aCellData += "</tr><tr>";

				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String aErrTolUnit = "";
					if (aFirstMSDataSearchParameters != null)
						aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}
				if (isProfileOneMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}

				}

				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
				if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("ABBR") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("NAME_LBL") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsMsShortName()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsCategory()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("LIPID_CAT") + "</div></th>";
				}

				aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPIDMASS") + "</div></th>";
				if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
							+ MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
							+ "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>"
							+ MenuBundle.getValue("STRUCTURE")
							+ "</div></th>";
				}

				// The second profile's columns come after the lipid columns, mirroring the first
				// profile's columns on the left.
				if (theExportSearchResultsParam.getIsToExportMsMz()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String aErrTolUnit = "";
					if (aSecondMSDataSearchParameters != null)
						aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
				}
				if (theExportSearchResultsParam.getIsToExportMsIonType()) {
					aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}
				if (isProfileTwoMSE) {
					if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
						aCellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}
				}

				// Appends both header rows to the summary table string; the data rows follow after
				// the loop.
				aInfoTableString += aCellData;
				aInfoTableString += "</tr>";
				aCellData = "";
				int aCounter = 1;
				// the first row is read where the cursor already stands, without advancing it
				while (aCounter == 1 || theResultSet.next()) {
					aCellData += "<tr>";
					aCounter++;
					// First-profile values are read from columns with the suffix 1, and
					// second-profile values from the same names without the suffix.
					if (theExportSearchResultsParam.getIsToExportMsMz()) {
						// Rounds to at most four decimals, then parses back so Double.toString
						// prints the value. For example, 123.456789 becomes "123.4568" and prints
						// as 123.4568, while 2 becomes "2" and prints as 2.0.
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY1"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						// Writes the adduct with its charge and polarity as a superscript. For
						// example, adduct "M+H", charge 1 and "+" give M+H<sup> 1+</sup>.
						String aString = "<html>" + theResultSet.getString("ADDUCT1") + "<sup> " + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup>" + "</html>";
						aCellData += "<td  border='0.5' valign='Top'><div>" + aString + "</div></td>";
					}
					if (isProfileOneMSE) {
						if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1"))) + "</div></td>";
						}
						if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1"))) + "</div></td>";
						}
					}

					aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("LIPIDID") + "</div></td>";
					aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("COMPOSITION") + "</div></td>";
					if (theExportSearchResultsParam.getIsToExportMsAbbreviation()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("ABBREVIATION") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsMsNameWithoutDb()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("NAMEWITHOUTDB") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsMsShortName()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("SHORTNAME") + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsCategory()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + theResultSet.getString("CATEGORY") + "</div></td>";
					}

					aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + "</div></td>";

					if (theExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
						String aCellString = "";
						// A count of -1 means the value is absent. If both counts are absent, the
						// cell is empty. Carbon 18 with double bond -1 gives "18:", and 18 with 2
						// gives "18:2".
						if (theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							if (theResultSet.getInt("CARBON_COUNT") > -1) {
								aCellString += theResultSet.getInt("CARBON_COUNT");
							}
							aCellString += ":";
							if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
							}
						}
						aCellData += "<td  border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsLipidStructure()) {
						int aLipidNo = theResultSet.getInt("LIPIDNO");
						String aFileName = "";
						// Lipid number 0 has no image, so the file name stays empty and the
						// existence check below fails, giving a blank cell.
						if (aLipidNo != 0) {
							aFileName = theImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
						}
						if ((new File(aFileName)).exists()) {// link the structure image only if its file exists
							// Existence is tested on the full image path, but the link uses the
							// folder relative to the report, so the HTML resolves when opened next
							// to that folder.
							aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
							aCellData += "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'/></td>";
						} else {
							aCellData += "<td  border='0.5' valign='Top'>&nbsp;</td>";
						}
					}

					if (theExportSearchResultsParam.getIsToExportMsMz()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsDeltaMass()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + "</div></td>";
					}

					if (theExportSearchResultsParam.getIsToExportMsIntensity()) {
						aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY"))) + "</div></td>";
					}
					if (theExportSearchResultsParam.getIsToExportMsIonType()) {
						String aString = "<html>" + theResultSet.getString("ADDUCT") + "<sup> " + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup>" + "</html>";
						aCellData += "<td  border='0.5' valign='Top'><div>" + aString + "</div></td>";
					}
					if (isProfileTwoMSE) {
						if (theExportSearchResultsParam.getIsToExportMsRetentionTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME"))) + "</div></td>";
						}
						if (theExportSearchResultsParam.getIsToExportMsDriftTime()) {
							aCellData += "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME"))) + "</div></td>";
						}
					}

					aCellData += "</tr>";

				}
				aInfoTableString += aCellData;
				aInfoTableString += "</table>";
				aInfoTableString += "<br/><br/>";

			}

			catch (Exception theEx) {
				// Any failure is only printed. The table built so far is still returned, so a
				// report may be cut off partway through without the caller being told.
				theEx.printStackTrace();
			}
			return aInfoTableString;
		}

	}
}
