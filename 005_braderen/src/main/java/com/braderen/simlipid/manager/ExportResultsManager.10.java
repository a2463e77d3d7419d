package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Builds the HTML for a combined M/Z profiles report. Both methods must emit the optional columns
 * in the same order and under the same checkbox conditions. If they differ, the header colspans,
 * the column headers and the data cells stop lining up.
 */
public class ExportResultsManager {

	private TopFrame itsTopFrame;

	/*
	 * Worker thread that builds the HTML fragments (table headers and data rows)
	 * for an export of profiled MS spectra.
	 */
	private class ExportProfiledMSSpectraThread implements Runnable {

		/**
		 * Full path of the image folder. Only its last segment is used in links, so they resolve
		 * relative to the report file. For example, "/out/report_img" gives "./report_img/...".
		 */
		private String aImgFilePath;
		/**
		 * Reset to 0 at the start of every data row.
		 */
		private int aColumnCounter = 0;
		/**
		 * Set to false when either method catches an exception. The partial HTML built so far is
		 * still returned.
		 */
		private boolean aIsReportGenerated = true;

		/* 
		 * Checks whether the Intensity filter checkbox is checked or not.
		 */
		private boolean isIntensityChecked;
		/* 
		 * Checks whether the Retention time and Drift time filter checkbox is checked or not.
		 */
		private boolean isRetentionTimeChecked;
		private boolean isDriftTimeChecked;
		/* 
		 * Checks whether the Chemical Composition and Delta Mass filter checkbox is checked or not.
		 */
		private boolean isCompositionChecked;
		private boolean isDeltaMassChecked;
		/* 
		 * Checks whether the Abbreviation and Category filter checkbox is checked or not.
		 */
		private boolean isAbbreviationChecked;
		private boolean isCategoryChecked;
		/* 
		 * Checks whether the Lipid Structure Image filter checkbox is checked or not.
		 */
		private boolean isStructureChecked;
		private boolean isMassSpectrumChecked;
		/* 
		 * Checks whether the Isotopic Carbon Ratio and Doublebond Ratio filter checkbox is checked or not.
		 */
		private boolean isCarbonDoubleBondChecked;
		/* 
		 * Checks whether the Name filter checkbox is checked or not.
		 */
		private boolean isNameWithoutDbChecked;
		/*
		 *  Checks whether the Short Name checkbox is checked or not.
		 */
		private boolean isShortNameChecked;

		/**
		 * Method to write Combined M/Z Profiles headers
		 * 
		 * @param theSelectedProfileNoList - profile numbers <code>List</code>
		 * @param aIsWatersMSEProfileArray - A boolean array, to check whether the existing selected profile is fom Waters File and has RT and DT values(only for MS E).
		 * @return - <code>String</code> Combined M/Z Profiles headers
		 */
		private String writeCombinedMZProfilesReportHTMLHeaders(List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {

			// Builds two header rows. The first has a blank corner cell, then one cell per profile
			// spanning that profile's columns. The second has the M/Z header, then one header per
			// enabled column for each profile.
			String aCellString = "";
			String aCellHeaderString;
			int aColSpan;
			int aProfileNo;
			String aProfileName;
			String aParentName;
			String aImageFolderName;
			String aHrefLink = "";

			String aInfoTableString = "";
			try {
				/*
				 * Adding headers
				 */
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' " + "cellspacing='5.0' border='0.0'>";
				aCellString = "<tr><th border='0.5' colspan='2'>" + "<div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div>" + "</th>" + "</tr>";
				aInfoTableString += aCellString + "</table><br/>";
				aInfoTableString += "<table width='100.0%' align='Center' " + "cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
				// This local shadows the field of the same name, so the field is not changed here.
				int aColumnCounter = 0;

				// The blank corner cell sits above the M/Z column of the second header row.
				aCellString += "<tr>" + "<th border='0.5' width='60' " + "bgcolor='#00ffff'></th>";

				// aIsWatersMSEProfileArray must have at least as many entries as
				// theSelectedProfileNoList, or indexing throws. The exception handler then ends
				// the header early.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					// The colspan counts the columns added per profile below. Paired options share
					// one column. Example: RT on a Waters MSE profile, Abbreviation, Category and
					// Intensity give a colspan of 3.
					aColSpan = 0;
					if ((aIsWatersMSEProfileArray[i]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
						aColSpan += 1;
					}
					if ((isAbbreviationChecked) || (isCategoryChecked)) {
						aColSpan += 1;
					}
					if (isNameWithoutDbChecked) {
						aColSpan += 1;
					}
					if (isShortNameChecked) {
						aColSpan += 1;
					}
					if (isCarbonDoubleBondChecked) {
						aColSpan += 1;
					}
					if ((isCompositionChecked) || (isDeltaMassChecked)) {
						aColSpan += 1;
					}
					if (isStructureChecked) {
						aColSpan += 1;
					}
					if (isIntensityChecked) {
						aColSpan += 1;
					}

					// A profile with no enabled columns gets no header cell. The second row and
					// the data rows also add nothing for it, so the columns stay aligned.
					if (aColSpan > 0) {
						aProfileNo = (Integer) theSelectedProfileNoList.get(i);
						aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
						aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

						/*
						 * Cell header string is modified as a combination of Profile
						 * name and Parent Name 
						 */
						if (aParentName != null) {
							aProfileName += ("(" + aParentName + ")");
						}

						/*
						 *  Check whether the Mass Spectrum is to be included as a part of the report
						 */
						if (isMassSpectrumChecked) {
							// If the path has no separator, lastIndexOf returns -1 and the whole
							// path is used.
							aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath
									.length());
							aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo
									+ MenuBundle.getValue("JPEG_EXT");
							aCellString += "<th border='0.5' width='60' " + "bgcolor='#00ffff' colspan= '" + aColSpan + "'><a href='" + aHrefLink + "' target='_blank'>" + aProfileName + " - " + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "</a><br/><br/></th>";
						} else {
							/*
							 * As the Mass Spectrum is not checked whether to be included in the report,
							 * add only the profile name to the header line
							 */
							aCellString += "<th border='0.5' width='60' " + "bgcolor='#00ffff' colspan= '" + aColSpan + "'><div> " + aProfileName + " </div></th>";
						}
					}
					aColumnCounter += aColSpan;
				}
				aCellString += "</tr>";
				aColumnCounter = 0;

				aCellHeaderString = MenuBundle.getValue("M_BY_Z");
				aCellString = aCellString + "<tr><th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";

				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					// The RT/DT column appears only for profiles flagged in the array, so column
					// counts can differ between profiles.
					if ((aIsWatersMSEProfileArray[i]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
						/*
						 * Add a table header cell for Retention time and/or Drift time
						 * column
						 */

						aCellHeaderString = "";
						if (isRetentionTimeChecked) {
							aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");
						}
						if (isDriftTimeChecked) {
							if (aCellHeaderString.length() > 0) {
								aCellHeaderString += " / ";
							}
							aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if ((isAbbreviationChecked) || (isCategoryChecked)) {
						/*
						 * Add a table header cell for Abbreviation and/or Category column
						 */

						aCellHeaderString = "";
						if (isAbbreviationChecked) {
							aCellHeaderString += MenuBundle.getValue("ABBR");
						}
						if (isCategoryChecked) {
							if (aCellHeaderString.length() > 0) {
								aCellHeaderString += " / ";
							}
							aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isNameWithoutDbChecked) {
						/*
						 * Add a table header cell for Name column
						 */
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("NAME_LBL") + "</div></th>";
					}

					/* 
					 * Adds a column header for Short Name
					 */
					if (isShortNameChecked) {
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";
					}

					if (isCarbonDoubleBondChecked) {
						/*
						 * Add a table header cell for Isotopic Carbon Ratio and/or Doublebond Ratio column
						 */

						aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");

						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if ((isCompositionChecked) || (isDeltaMassChecked)) {
						/*
						 * Add a table header cell for Chemical Composition and/or Delta Mass column
						 */

						aCellHeaderString = "";
						if (isCompositionChecked) {
							aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");
						}
						if (isDeltaMassChecked) {
							if (aCellHeaderString.length() > 0) {
								aCellHeaderString = aCellHeaderString + " / ";
							}
							// Search parameters are fetched for this profile number with argument
							// 4. If they are null, the unit is left empty and the header reads
							// "...()".
							MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam( (Integer) theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							if (aMSDataSearchParameters != null) {
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							}
							aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}

						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isStructureChecked) {
						/*
						 * Add a table header cell for Lipid Structure image column
						 */
						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
					}

					if (isIntensityChecked) {
						/*
						 * Add a table header cell for Intensity column
						 */

						aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
					}
				}

				aInfoTableString += aCellString + "</tr>";
			} catch (Exception theEx) {
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}
			return aInfoTableString;
		}

		/**
		 * Method to write matched M/Z cell contents
		 * 
		 * @param theMZ - M/Z
		 * @param theRowDataVectorsList - containing selected profiles' matched M/Z data.
		 * @param theMaxSize -how many M/Zs are present in the row
		 * @param theIsWatersMSEProfileArray - A boolean array, to check whether the existing selected profile is fom Waters File and has RT and DT values(only for MS E).
		 * @param theRowCounter - the <code>Integer</code> value denoting the current row.
		 * @param theLipidNoSet - the <code>Set</code> denoting the lipid structure nos.
		 * @param theRowNoLipidNoMap - the <code>Map</code> denoting the row nos vs. lipid structure nos.
		 * @return - <code>List</code> holding the row number reached and the matched M/Z cell contents
		 */
		private List writeCombinedMZProfilesReportHTMLData(Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray, int theRowCounter, Set theLipidNoSet, Map theRowNoLipidNoMap) {
			// Builds theMaxSize rows for one M/Z value. Row k uses element k of each profile's
			// vector. A profile whose vector is null, or has fewer than k+1 entries, gets blank
			// cells: one per enabled column, so the cells stay under their headers.
			int aRowNo = -1;
			String aCellData = "";
			String aInfoTableString = "";
			String aCellString;
			String aHrefLink = "";
			String aImageFolderName;
			Integer aLipidNo = null;
			Vector aVectorOfVector = null;
			Vector aRowVector = null;
			int aRowDataVectorCounter;
			List aRowNoAndInfoTableList = new ArrayList();

			try {
				// Starts at -1 so the first row's increment points to index 0.
				aRowDataVectorCounter = -1;

				// Example: 123.4 formats as "123.4", 100 as "100.0" and 123.456789 as "123.4568".
				DecimalFormat aFormat = new DecimalFormat("0.0###");
				for (aRowNo = theRowCounter; aRowNo < (theRowCounter + theMaxSize); aRowNo++) {
					aColumnCounter = 0;
					aRowDataVectorCounter++;

					// Every row starts with the M/Z cell, under the M/Z header.
					aCellData = "<td valign='Top'><div>" + aFormat.format(theMZ) + " </div></td>";
					for (int j = 0; j < theRowDataVectorsList.size(); j++) {
						aVectorOfVector = (Vector) theRowDataVectorsList.get(j); //Vector of a matched Profile containing matched M/Z data.

						if (aVectorOfVector == null) {
							/*
							 * The Vector is null, as row data is not present for that 
							 * perticular profile. Add blank cells to that profile.
							 */

							if ((theIsWatersMSEProfileArray[j]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if ((isAbbreviationChecked) || (isCategoryChecked)) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isNameWithoutDbChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isShortNameChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isCarbonDoubleBondChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if ((isCompositionChecked) || (isDeltaMassChecked)) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isStructureChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
							if (isIntensityChecked) {
								aCellData += "<td valign='Top'>&nbsp;</td>";
							}
						} else if (aVectorOfVector.size() > aRowDataVectorCounter) {
							// Fixed row-vector positions: 0 RT, 1 DT, 2 abbreviation, 3 category,
							// 4 carbon, 5 double bond, 6 composition, 8 delta mass, 9 lipid
							// number, 10 link text, 11 intensity, 12 name, 13 short name.
							aRowVector = (Vector) aVectorOfVector.get(aRowDataVectorCounter);

							aCellString = "";
							/*
							 * The Vector is not null. Fetch data from corresponding column 
							 * from the vector and add to the cell data for the corresponding column
							 */

							if ((theIsWatersMSEProfileArray[j]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
								/*
								 * The Retention time and/ or Drift time column is to be included in the report
								 */
								aCellString = "";
								if (isRetentionTimeChecked) {
									if (aRowVector.get(0).toString().length() > 0) {
										// A zero RT is shown as blank. A non-empty value that is
										// not numeric throws NumberFormatException.
										if ( (new Double(aRowVector.get(0).toString())).doubleValue() == 0) {
											aCellString += " ";
										} else {
											aCellString += aRowVector.get(0).toString();
										}
									} else {
										aCellString += " ";
									}
								}
								if (isDriftTimeChecked) {
									if (aCellString.length() > 0) {
										// RT and DT share one cell, separated by a line break.
										aCellString += "<br/>";
									}
									if (aRowVector.get(1).toString().length() > 0) {
										if ( (new Double(aRowVector.get(1).toString())).doubleValue() == 0) {
											aCellString += " ";
										} else {
											aCellString += aRowVector.get(1).toString();
										}
									} else {
										aCellString += "";
									}
								}
								aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
							}
							if ((isAbbreviationChecked) || (isCategoryChecked)) {
								/*
								 * The Abbreviation and/ or Category column is to be included in the report
								 */
								aCellString = "";
								if (isAbbreviationChecked) {
									aCellString += aRowVector.get(2).toString();
								}
								if (isCategoryChecked) {
									if (aCellString.length() > 0) {
										// Abbreviation and category share one cell, separated by a
										// double line break.
										aCellString += "<br/><br/>";
									}
									aCellString += aRowVector.get(3).toString();
								}
								aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
							}

							if (isNameWithoutDbChecked) {
								/*
								 * The Name column is to be included in the report
								 */
								aCellData += "<td valign='Top'><div>" + aRowVector.get(12).toString() + "</div></td>";
							}

							/* 
							 * The Short Name is to be included in the report
							 */
							if (isShortNameChecked) {
								aCellData += "<td valign='Top'><div>" + aRowVector.get(13).toString() + "</div></td>";
							}

							if (isCarbonDoubleBondChecked) {
								/*
								 * The Carbon:doublebond column is to be included in the report
								 */
								aCellString = "";

								// A value of -1 or less means the count is absent. The colon is
								// written whenever either count is present. Examples: 18 and 2
								// give "18:2", 18 and -1 give "18:", and -1 with -1 gives an empty
								// cell. Both positions must hold Strings, or the cast fails.
								if ( (Integer.parseInt( (String) aRowVector.get(4)) > -1) || (Integer.parseInt((String) aRowVector.get(5)) > -1)) {
									if (Integer.parseInt((String) aRowVector.get(4)) > -1) {
										aCellString += aRowVector.get(4).toString();
									}

									aCellString += ":";

									if (Integer.parseInt((String) aRowVector.get(5)) > -1) {
										aCellString += aRowVector.get(5).toString();
									}
								}

								aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
							}

							if ((isCompositionChecked) || (isDeltaMassChecked)) {
								/*
								 * The Chemical composition and/ or Delta mass column is to be included in the report
								 */
								aCellString = "";
								if (isCompositionChecked) {
									aCellString += aRowVector.get(6).toString();
								}
								if (isDeltaMassChecked) {
									if (aCellString.length() > 0) {
										aCellString += "<br/>";
									}
									aCellString += aRowVector.get(8).toString();
								}
								aCellData += "<td valign='Top' nowrap='true'><div>" + aCellString + "</div></td>";
							}

							if (isStructureChecked) {
								/*
								 * The Lipid structure image column is to be included in the report
								 */

								aLipidNo = new Integer(aRowVector.get(9).toString());
								// This link uses the same last-path-segment rule as the spectrum
								// links in the header.
								aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
								aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");

								/*
								 * Create a Set containing all the lipid structure nos.
								 */
								if (theLipidNoSet.add(aLipidNo)) {
									/*
									 * The lipid structure no. is added for the first time. Hence it is added to
									 * the Map.
									 */
									theRowNoLipidNoMap.put( (new Integer(theRowNoLipidNoMap.size())), aLipidNo);
								}
								aCellData += "<td valign='Top'><a href = '" + aHrefLink + "' target='_blank'>" + aRowVector.get(10).toString() + "</a></td>";
							}
							if (isIntensityChecked) {
								/*
								 * The Intensity column is to be included in the report
								 */
								aCellData += "<td valign='Top' nowrap='true'><div>" + aRowVector.get(11).toString() + "</div></td>";
							}
						} else {
							/*
							 * No Row is present for that profile and M/Z value. Add blank
							 * cells.
							 */
							if ((theIsWatersMSEProfileArray[j]) && ((isRetentionTimeChecked) || (isDriftTimeChecked))) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if ((isAbbreviationChecked) || (isCategoryChecked)) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isNameWithoutDbChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}

							/*
							 * Adds a  cell for Short Name
							 */
							if (isShortNameChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isCarbonDoubleBondChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if ((isCompositionChecked) || (isDeltaMassChecked)) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isStructureChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
							if (isIntensityChecked) {
								aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
							}
						}
					}
				}
				// This closes the row with "</tr>".
				aInfoTableString += aCellData + "</tr>";

				// aRowNo ends at theRowCounter + theMaxSize, which is the next free row number for
				// the caller. The list holds [row number, HTML]. If an exception occurs, the list
				// is returned empty.
				aRowNoAndInfoTableList.add(aRowNo);
				aRowNoAndInfoTableList.add(aInfoTableString);
				return aRowNoAndInfoTableList;
			} catch (Exception theException) {
				theException.printStackTrace();
				aIsReportGenerated = false;
			}
			return aRowNoAndInfoTableList;
		}
	}
}
