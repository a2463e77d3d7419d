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

	private TopFrame topFrame;

	// Builds the HTML report table for MS and MS/MS set search results.
	private class ExportMSAndMSMSSetResultsThread implements Runnable {

		File reportFile;

		/**
		 * Returns the HTML for a heading table naming both profiles and the MS level, followed by
		 * a results table with one row per result-set row. Profile one's columns come first, then
		 * the lipid columns, then profile two's. Any exception is printed and whatever HTML was
		 * built so far is returned.
		 */
		private String writeMSAndMSMSSetMSResultsHTMLReport(
				ResultSet resultSet,
				ExportResultsParameters exportSearchResultsParam,
				ExportMSAndMSMSSetData exportMsAndMsmsSetData,
				String imgFilePath) {
			String cellData = "";
			String hrefLink = "";
			String infoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'>" +
					"<tr>";
			// Image links are relative to a folder named after the report file's name up to the
			// last DOT text, e.g. a stem "run1" gives "run1/". This runs outside the try, so a
			// report file name without that text makes substring throw.
			String relativePath = reportFile.getName().substring(0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) +
					"/";
			try {

				//Instantiating DecimalFormat
				DecimalFormat decimalFormat = new DecimalFormat("0.####");

				Color rowColor = new Color(0, 255, 255);//cyan
				boolean isProfileOneMse = false;
				boolean isProfileTwoMse = false;

				List profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).
						getProfileTypeInfoList(exportMsAndMsmsSetData.getProfileNoOne());
				// Element 1 of the profile type list is its file type, so the list needs at least
				// two entries. Only MSe profiles get the retention and drift time columns.
				String fileType = profileTypeInfoList.get(1).toString().trim();
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileOneMse = true;
				}

				profileTypeInfoList = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).
						getProfileTypeInfoList(exportMsAndMsmsSetData.getProfileNoTwo());
				fileType = profileTypeInfoList.get(1).toString().trim();
				if (fileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isProfileTwoMse = true;
				}

				//Profile Information.
				cellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_ONE") + " : " +
						exportMsAndMsmsSetData.getProfileOneName() + "</th></tr>";
				cellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_TWO") + " : " +
						exportMsAndMsmsSetData.getProfileTwoName() + "</th></tr>";
				cellData += "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("MSLEVEL") + " : " +
						exportMsAndMsmsSetData.getMSLevel() + "</th></tr>";
				// The profile and MS-level heading is finished as its own table before the results
				// table starts.
				infoTableString += cellData + "</tr></table>";

				cellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

				// Profile one header span.
				int colSpan = 0;

				// Each group's colspan must equal the number of column headers added for that
				// group further down. Any flag added here must be added there too, or the header
				// cells go out of line.
				if (exportSearchResultsParam.getIsToExportMsMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					colSpan++;
				}
				if (isProfileOneMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						colSpan++;
					}
					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						colSpan++;
					}
				}

				// If no profile-one columns are chosen, its group header is left out entirely.
				if (colSpan > 0) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + colSpan + "'>" +
							"<div>" +
							exportMsAndMsmsSetData.getProfileOneName() + "</div></th>";
				}

				//Identified Lipids Information.
				colSpan = 0;
				// Lipid ID and chemical composition are always shown.
				colSpan++;
				colSpan++;
				if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsMsShortName()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsCategory()) {
					colSpan++;
				}
				// Lipid mass is always shown.
				colSpan++;
				if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsLipidStructure()) {
					colSpan++;
				}

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + colSpan + "'>" +
						"<div>" +
						MenuBundle.getValue("IDENTIFIED_LIPIDS") + "</div></th>";

				// Profile two header span.
				colSpan = 0;
				if (exportSearchResultsParam.getIsToExportMsMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					colSpan++;
				}
				if (isProfileTwoMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						colSpan++;
					}
					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						colSpan++;
					}
				}
				if (colSpan > 0) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='" + colSpan + "'>" +
							"<div>" +
							exportMsAndMsmsSetData.getProfileTwoName() + "</div></th>";
				}

				MsSearchParameters firstMsDataSearchParameters = null;
				MsSearchParameters secondMsDataSearchParameters = null;
				String firstModeStr = "+";
				String secondModeStr = "+";

				// Search parameters are loaded only when delta mass or ion type needs them.
				// Otherwise both stay null, and the delta-mass header falls back to an empty unit.
				if (exportSearchResultsParam.getIsToExportMsDeltaMass() || exportSearchResultsParam.getIsToExportMsIonType()) {
					firstMsDataSearchParameters = topFrame.getLipidManager().getLipidModule().
							getMSDataSearchParam(exportMsAndMsmsSetData.getProfileNoOne(), 4);
					secondMsDataSearchParameters = topFrame.getLipidManager().getLipidModule().
							getMSDataSearchParam(exportMsAndMsmsSetData.getProfileNoTwo(), 4);

					if (exportSearchResultsParam.getIsToExportMsIonType()) {
						// Polarity decides the sign after the charge state, e.g. charge 1 in
						// negative mode gives "1-". The sign defaults to "+".
						if (firstMsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							firstModeStr = "-";
						}
						if (secondMsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							secondModeStr = "-";
						}
					}
				}

				// Profile one column headers.
				cellData += "</tr>" + "<tr>";

				if (exportSearchResultsParam.getIsToExportMsMz()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String errTolUnit = "";
					// Guards the case where the parameters were never loaded above.
					if (firstMsDataSearchParameters != null) {
						errTolUnit = firstMsDataSearchParameters.getErrorToleranceUnit();
					}
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("INTENSITY") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
							"<div>" +
							MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}

				if (isProfileOneMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}

					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}
				}

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
						"<div>" +
						MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
						"<div>" +
						MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";

				if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("ABBR") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("NAME_LBL") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsMsShortName()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsCategory()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
							"<div>" +
							MenuBundle.getValue("LIPID_CAT") + "</div></th>";
				}

				cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
						"<div>" +
						MenuBundle.getValue("LIPIDMASS") + "</div></th>";

				if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsLipidStructure()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("STRUCTURE") + "</div></th>";
				}


				// Profile two column headers.
				if (exportSearchResultsParam.getIsToExportMsMz()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("M_BY_Z") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
					String errTolUnit = "";
					if (secondMsDataSearchParameters != null) {
						errTolUnit = secondMsDataSearchParameters.getErrorToleranceUnit();
					}

					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIntensity()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
							"<div>" +
							MenuBundle.getValue("INTENSITY") + "</div></th>";
				}

				if (exportSearchResultsParam.getIsToExportMsIonType()) {
					cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>" +
							"<div>" +
							MenuBundle.getValue("ION_TYPE") + "</div></th>";
				}

				if (isProfileTwoMse) {
					if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
					}

					if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
						cellData += "<th border='0.0' bgcolor='#00ffff' valign='Top'>" +
								"<div>" +
								MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
					}
				}

				// Closes the header row; the data rows follow, and the table is closed after the
				// loop.
				infoTableString += cellData + "</tr>";

				int counter = 1;
				cellData = "";
				// The result set is expected to be positioned on its first row already.
				while (counter == 1 || resultSet.next()) {
					cellData += "<tr>";
					counter++;

					if (exportSearchResultsParam.getIsToExportMsMz()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("MBYZ1"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("DELTAMASS1"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIntensity()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("INTENSITY1"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIonType()) {
						// Result columns ending in "1" (MBYZ1, ADDUCT1, ...) belong to profile
						// one; the unsuffixed ones belong to profile two.
						String adductString = "<html>" + resultSet.getString("ADDUCT1") + "<sup> " +
								resultSet.getInt("CHARGE_STATE1") + firstModeStr + "</sup></html>";
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								adductString + "</div></td>";
					}
					if (isProfileOneMse) {
						if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("RETENTION_TIME1"))) + "</div></td>";
						}
						if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("DRIFT_TIME1"))) + "</div></td>";
						}
					}

					cellData += "<td  border='0.5' valign='Top'>" +
							"<div>" +
							resultSet.getString("LIPIDID") + "</div></td>";

					cellData += "<td  border='0.5' valign='Top'>" +
							"<div>" +
							resultSet.getString("COMPOSITION") + "</div></td>";
					if (exportSearchResultsParam.getIsToExportMsAbbreviation()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("ABBREVIATION") + "</div></td>";
					}
					if (exportSearchResultsParam.getIsMsNameWithoutDb()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("NAMEWITHOUTDB") + "</div></td>";
					}
					if (exportSearchResultsParam.getIsMsShortName()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("SHORTNAME") + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsCategory()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								resultSet.getString("CATEGORY") + "</div></td>";
					}

					cellData += "<td  border='0.5' valign='Top'>" +
							"<div>" +
							Double.parseDouble(decimalFormat.format(resultSet.getDouble("MASS"))) + "</div></td>";

					if (exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond()) {
						String cellString = "";
						// -1 marks an unknown count. With 18 and 2 the cell shows "18:2", with 16
						// and -1 it shows "16:", and when both are -1 it is empty.
						if (resultSet.getInt("CARBON_COUNT") > -1 || resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							if (resultSet.getInt("CARBON_COUNT") > -1) {
								cellString = resultSet.getInt("CARBON_COUNT") + "";
							}
							cellString += ":";
							if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								cellString += resultSet.getInt("DOUBLEBOND_COUNT");
							}
						}
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								cellString + "</div></td>";
					}

					// set the Lipid Structure information.
					if (exportSearchResultsParam.getIsToExportMsLipidStructure()) {
						int lipidNo = resultSet.getInt("LIPIDNO");
						String fileName = "";

						// With lipidNo 0 the name stays "", and File("") does not exist, so the
						// cell is left blank.
						if (lipidNo != 0) {
							fileName = imgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") +
									lipidNo + MenuBundle.getValue("JPEG_EXT");
						}

						if (new File(fileName).exists()) {
							// The existence check uses imgFilePath, but the page links through
							// relativePath, so the images must sit in the folder beside the
							// report.
							fileName = relativePath + MenuBundle.getValue("LIPID") + lipidNo + MenuBundle.getValue("JPEG_EXT");
							cellData += "<td border='0.5' valign='Top'><img src='" + fileName + "' align='Left'/></td>";
						} else {
							cellData += "<td  border='0.5' valign='Top'>&nbsp;</td>";
						}
					}

					// set the profile two information.
					if (exportSearchResultsParam.getIsToExportMsMz()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("MBYZ"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsDeltaMass()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("DELTAMASS"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIntensity()) {
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								Double.parseDouble(decimalFormat.format(resultSet.getDouble("INTENSITY"))) + "</div></td>";
					}
					if (exportSearchResultsParam.getIsToExportMsIonType()) {
						String adductString = "<html>" + resultSet.getString("ADDUCT") + "<sup> " +
								resultSet.getInt("CHARGE_STATE") + secondModeStr + "</sup></html>";
						cellData += "<td  border='0.5' valign='Top'>" +
								"<div>" +
								adductString + "</div></td>";
					}
					if (isProfileTwoMse) {
						if (exportSearchResultsParam.getIsToExportMsRetentionTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("RETENTION_TIME"))) + "</div></td>";
						}
						if (exportSearchResultsParam.getIsToExportMsDriftTime()) {
							cellData += "<td  border='0.5' valign='Top'>" +
									"<div>" +
									Double.parseDouble(decimalFormat.format(resultSet.getDouble("DRIFT_TIME"))) + "</div></td>";
						}
					}

					cellData += "</tr>";
				}

				// Both tables are joined and followed by blank lines so the next section starts
				// apart.
				infoTableString += cellData + "</table><br/><br/>";
				return infoTableString;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return infoTableString;
		}
	}
}
