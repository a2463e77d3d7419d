package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;

/**
 * Builds exported result reports using data reached through the top frame's lipid manager.
 */
public class ExportResultsManager {
	private TopFrame topFrame;

	/**
	 * Task that writes the MS and MS/MS set comparison report. reportFile determines the relative
	 * image folder used in the HTML.
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		File reportFile;

		/**
		 * This method writes the MS and MS/MS results in the Html file.
		 * 
		 * @param resultSet
		 *            This parameter stores the database connection resultant
		 *            set.
		 * @param exportSearchResultsParam
		 *            This parameter stores which columns are to be exported.
		 * @param exportMsAndMsmsSetDataObj
		 *            This parameter stores the two compared profiles.
		 * @param imgFilePath
		 *            This parameter stores the folder of the lipid structure
		 *            images.
		 * @return This method returns the Html table text.
		 */
		private String writeMSAndMSMSSetMSMSResultsHTMLReport(ResultSet resultSet, ExportResultsParameters exportSearchResultsParam, ExportMSAndMSMSSetData exportMsAndMsmsSetDataObj, String imgFilePath) {
			String cellData = "";
			String hrefLink = "";
			String infoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'>";
			// Image links use a folder named after the report file without its extension, ending
			// in "/". This runs outside the try, so a report name with no DOT separator makes
			// substring throw to the caller.
			String relativePath = reportFile.getName().substring(
					0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
			try {
				DecimalFormat decimalFormat = new DecimalFormat("0.####");
				cellData += "<tr><th border='0.5' align='Left'>"
						+ MenuBundle.getValue("PROFILE_ONE") + " : "
						+ exportMsAndMsmsSetDataObj.getProfileOneName() + "</th>"
						+ "</tr>";
				cellData += "<tr><th border='0.5' align='Left'>"
						+ MenuBundle.getValue("PROFILE_TWO") + " : "
						+ exportMsAndMsmsSetDataObj.getProfileTwoName() + "</th>"
						+ "</tr>";
				cellData += "<tr><th border='0.5' align='Left'>"
						+ MenuBundle.getValue("MSLEVEL") + " : "
						+ exportMsAndMsmsSetDataObj.getMSLevel() + "</th>";
				// The profile and MS level summary is a separate borderless table, closed before
				// the bordered results table starts.
				infoTableString += cellData + "</tr></table>";
				cellData = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>" + "<tr>";
				/* Start of processing of MS/MS Data */
				int colSpan = 0;
				int lipidInfoColSpan = 0;
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
					colSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
					colSpan++;
				}
				// colSpan counts the optional per-profile columns. The first header row spans each
				// profile over that many cells, so it must stay in step with the conditions that
				// add those columns. If no such column is selected, the profile headers are
				// dropped.
				if (colSpan > 0) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'"
							+ " colspan='" + colSpan + "'>"
							+ "<div>" + exportMsAndMsmsSetDataObj.getProfileOneName()
							+ "</div>" + "</th>";
				}
				/* Start of Processing of IDENTIFIED Lipids. */
				lipidInfoColSpan++; // Lipid ID, chemical composition and mass
				lipidInfoColSpan++;
				lipidInfoColSpan++;
				if (exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
					lipidInfoColSpan++;
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
					lipidInfoColSpan++;
				}
				// The identified lipid group always has the ID, composition and mass columns, plus
				// the optional carbon:double bond and structure columns.
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top'"
						+ " colspan='" + lipidInfoColSpan + "'>"
						+ "<div>" + MenuBundle.getValue("IDENTIFIED_LIPIDS")
						+ "</div>" + "</th>";
				/* End of Processing of IDENTIFIED Lipids. */
				if (colSpan > 0) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'"
							+ " colspan='" + colSpan + "'>"
							+ "<div>" + exportMsAndMsmsSetDataObj.getProfileTwoName()
							+ "</div>" + "</th>";
				}
				float firstExperimentalMz = 0;
				float secondExperimentalMz = 0;
				MsmsSearchParameters firstMsmsDataSearchParameters = null;
				MsmsSearchParameters secondMsmsDataSearchParameters = null;
				// Search parameters are fetched only when a column needs them. Otherwise both stay
				// null, and the delta mass headers fall back to an empty unit.
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()
						|| exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					firstMsmsDataSearchParameters = topFrame.getLipidManager()
									.getLipidModule().getMSMSDataSearchParam(
											exportMsAndMsmsSetDataObj.getProfileNoOne(), 8);
					secondMsmsDataSearchParameters = topFrame.getLipidManager()
							.getLipidModule().getMSMSDataSearchParam(
									exportMsAndMsmsSetDataObj.getProfileNoTwo(), 8);
					if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
						// Precursor m/z is rounded to at most four decimals by formatting and
						// reparsing. For example, 760.58551 becomes "760.5855" and then 760.5855f.
						firstExperimentalMz = Float.parseFloat(decimalFormat
								.format(firstMsmsDataSearchParameters.getPrecursorIonMzValue()));
						secondExperimentalMz = Float.parseFloat(decimalFormat
								.format(secondMsmsDataSearchParameters.getPrecursorIonMzValue()));
					}
				}
				// The first header row ends here and the per-column header row begins. The left
				// group, the lipid group and the right group must appear in the same order as in
				// the first row.
				cellData = cellData + "</tr>" + "<tr>";
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("THEORETICAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					String errTolUnit = "";
					// The unit comes from profile one's precursor settings. Profile two's block
					// below uses its own settings, so the two units may differ.
					if (firstMsmsDataSearchParameters != null) {
						errTolUnit = firstMsmsDataSearchParameters.getPrecursorIonUnit();
					}
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("DELTA_MASS") + "("
							+ errTolUnit + ")" + "</div>"
							+ "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>"
							+ "<div>" + MenuBundle.getValue("RANK")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("SCORE")
							+ "</div>" + "</th>";
				}
				/* Start of Processing of IDENTIFIED Lipids. */
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
						+ "<div>" + MenuBundle.getValue("LIPID_ID_LBL")
						+ "</div>" + "</th>";
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'>"
						+ "<div>" + MenuBundle.getValue("CHEMICAL_COMPOSITION")
						+ "</div>" + "</th>";
				cellData = cellData
						+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
						+ "<div>" + MenuBundle.getValue("LIPIDMASS") + "</div>"
						+ "</th>";
				if (exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("STRUCTURE")
							+ "</div>" + "</th>";
				}
				/* End of Processing of IDENTIFIED Lipids. */
				if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("THEORETICAL_MBYZ")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
					String errTolUnit = "";
					if (secondMsmsDataSearchParameters != null) {
						errTolUnit = secondMsmsDataSearchParameters.getPrecursorIonUnit();
					}
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("DELTA_MASS") + "("
							+ errTolUnit + ")" + "</div>"
							+ "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("RANK")
							+ "</div>" + "</th>";
				}
				if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
					cellData = cellData
							+ "<th border='0.0' bgcolor='#00ffff' valign='Top'>"
							+ "<div>" + MenuBundle.getValue("SCORE")
							+ "</div>" + "</th>";
				}
				// Both header rows are added only once the column set is fully decided. The data
				// rows are then gathered separately in cellData.
				infoTableString = infoTableString + cellData + "</tr>";
				// counter only marks the first pass. The caller must leave resultSet already
				// positioned on a row, because the first row is read before any call to next().
				int counter = 1;
				cellData = "";
				// The first row is read without advancing the result set
				while (counter == 1 || resultSet.next()) {
					counter++;
					cellData = cellData + "<tr>";
					// The experimental m/z comes from the profile's search parameters, not from
					// the row, so every row repeats the same value for that profile.
					if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>" + firstExperimentalMz + "</div>"
								+ "</td>";
					}
					// Columns with a "1" suffix belong to profile one and unsuffixed ones to
					// profile two. Each cell order must match the second header row exactly, or
					// the values shift under the wrong headings.
					if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ1"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet
										.getDouble("DELTAMASS1"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>" + resultSet.getInt("RANK1")
								+ "</div>" + "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("SCORE1")))
								+ "</div>" + "</td>";
					}
					/* Start of Processing of IDENTIFIED Lipids. */
					cellData = cellData + "<td border='0.5' valign='Top'>"
							+ "<div>" + resultSet.getString("LIPIDID")
							+ "</div>" + "</td>";
					cellData = cellData + "<td border='0.5' valign='Top'>"
							+ "<div>" + resultSet.getString("COMPOSITION")
							+ "</div>" + "</td>";
					cellData = cellData + "<td border='0.5' valign='Top'>" + "<div>"
							+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("MASS")))
							+ "</div>" + "</td>";
					if (exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond()) {
						String cellString = "";
						// A count below zero means the value is absent. For carbon 18 and double
						// bond 2 the cell reads "18:2". With only double bond 1 it reads ":1",
						// with only carbon 18 it reads "18:", and with neither the cell is empty.
						if (resultSet.getInt("CARBON_COUNT") > -1
								|| resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							if (resultSet.getInt("CARBON_COUNT") > -1) {
								cellString = resultSet.getInt("CARBON_COUNT") + ":";
							} else {
								cellString = ":";
							}
							if (resultSet.getInt("DOUBLEBOND_COUNT") > -1) {
								cellString = cellString
										+ resultSet.getInt("DOUBLEBOND_COUNT");
							}
						}
						cellData = cellData + "<td border='0.5' valign='Top'>" + "<div>" + cellString
								+ "</div>" + "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidStructure()) {
						int lipidNo = resultSet.getInt("LIPIDNO");
						String fileName = "";
						// A LIPIDNO of 0 means no structure image. The empty file name then fails
						// the exists() check, so the cell is left blank.
						if (lipidNo != 0) {
							fileName = imgFilePath + System.getProperty("file.separator")
									+ MenuBundle.getValue("LIPID") + lipidNo
									+ MenuBundle.getValue("JPEG_EXT");
						}
						if (new File(fileName).exists()) {
							// The existence check above uses the absolute imgFilePath. The img src
							// uses the report-relative folder, so the report stays portable when
							// moved together with that folder.
							fileName = relativePath + MenuBundle.getValue("LIPID")
									+ lipidNo + MenuBundle.getValue("JPEG_EXT");
							cellData = cellData + "<td border='0.5' valign='Top'>" + "<img src='"
									+ fileName + "' align='Left'/></td>";
						} else {
							cellData = cellData + "<td border='0.5' valign='Top'>" + "&nbsp;</td>";
						}
					}
					/* End of Processing of IDENTIFIED Lipids. */
					if (exportSearchResultsParam.getIsToExportMsmsExperimentalMz()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>" + secondExperimentalMz + "</div>"
								+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet
										.getDouble("THEORETICALMBYZ"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsDeltaMass()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet
										.getDouble("DELTAMASS"))) + "</div>"
										+ "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidRank()) {
						cellData = cellData
								+ "<td  border='0.5' valign='Top'>"
								+ "<div>" + resultSet.getInt("RANK")
								+ "</div>" + "</td>";
					}
					if (exportSearchResultsParam.getIsToExportMsmsLipidScore()) {
						cellData = cellData
								+ "<td border='0.5' valign='Top'>"
								+ "<div>"
								+ Double.parseDouble(decimalFormat.format(resultSet.getDouble("SCORE")))
								+ "</div>" + "</td>";
					}
					cellData = cellData + "</tr>";
				} // end of while loop
				/* End of processing of MS/MS Data */
				infoTableString = infoTableString + cellData + "</table><br/><br/>";
				// On success, the whole results table is closed and followed by spacing.
				return infoTableString;
			} catch (Exception exception) {
				// Any failure, including an empty or unpositioned result set, lands here. The rows
				// gathered in cellData are then not added, and only the text built so far is
				// returned.
				exception.printStackTrace();
			}
			return infoTableString;
		}

	}
}
