package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.List;

public class ExportResultsManager {

	private TopFrame itsTopFrame;

	/**
	 * Builds the SQL fragments and the HTML header for exporting profiled MS spectra results. The
	 * flags select which result columns take part.
	 */
	private class ExportProfiledMSSpectraThread implements Runnable {

		private String aImgFilePath;
		private int aColumnCounter = 0;
		private boolean aIsReportGenerated = true;
		private boolean isMByZChecked;
		private boolean isIntensityChecked;
		private boolean isRetentionTimeChecked;
		private boolean isDriftTimeChecked;
		private boolean isCompositionChecked;
		private boolean isDeltaMassChecked;
		private boolean isAbbreviationChecked;
		private boolean isCategoryChecked;
		private boolean isStructureChecked;
		private boolean isMassSpectrumChecked;
		private boolean isDistinctMByZ;
		private boolean isDistinctChemicalFormula;
		private boolean isCarbonDoubleBondChecked;
		private boolean isNameWithoutDbChecked;
		private boolean isShortNameChecked;

		/**
		 * Returns the comma-separated select list for the checked columns. M columns come first
		 * and L columns are included only for the name, short name and carbon/double-bond options.
		 */
		private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
			// to build Column names separated with ',' to query on DB
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");

			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer.append("M.MBYZ, ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer.append("M.INTENSITY, ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer.append("M.RETENTION_TIME, ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer.append("M.DRIFT_TIME, ");
			// Composition is selected for either option, but adduct and charge state only when
			// composition itself is checked, not for distinct formula alone.
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("M.ADDUCT, ");
					aMSColumnNamesStrBuffer.append("M.CHARGE_STATE, ");
				}
			}
			if (isDeltaMassChecked)
				aMSColumnNamesStrBuffer.append("M.DELTAMASS, ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer.append("M.ABBREVIATION, ");
			if (isNameWithoutDbChecked)
				aMSColumnNamesStrBuffer.append("L.NAMEWITHOUTDB, ");
			if (isShortNameChecked)
				aMSColumnNamesStrBuffer.append("L.SHORTNAME, ");
			if (isCategoryChecked)
				aMSColumnNamesStrBuffer.append("M.CATEGORY, ");
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("M.LIPIDID, ");
				aMSColumnNamesStrBuffer.append("M.LIPIDNO, ");
			}

			if (isCarbonDoubleBondChecked) {
				aMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}

			// Every append ends with ", ", so dropping the last two characters leaves a clean
			// list, e.g. "M.MBYZ, M.INTENSITY, " becomes "M.MBYZ, M.INTENSITY".
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());// to
																													// cut
																													// ending
																													// ','
			return aMSColumnNamesStrBuffer.toString();
		}

		/**
		 * Builds the ORDER BY body from the sort-by and then-by options. A sort option not in the
		 * list adds no column name.
		 */
		private String getExportProfiledMSSpectraSetResultsOrderByString(GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraReportParam) {
			// to build orderby string based on selected MS data column to query on
			// DB
			String aSortByOption = theGenerateProfiledMSSpectraReportParam.getSortByOption();
			String aThenByOption = theGenerateProfiledMSSpectraReportParam.getThenByOption();
			String aOrderByString = "";

			// When carbon/double-bond columns are requested the query also reads the L table, so
			// sort columns are qualified with the M alias; otherwise they are left bare.
			if (isCarbonDoubleBondChecked) // caz we have to join to get DB count
											// from lipid if iscarbondoubleBond
											// parameter is selected by user
				aOrderByString = "M.";

			if (aSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				aOrderByString += "MBYZ";
			else if (aSortByOption.equals(MenuBundle.getValue("INTENSITY"))) {
				aOrderByString += "INTENSITY";
			} else if (aSortByOption.equals(MenuBundle.getValue("DELTA_MASS")))
				aOrderByString += "DELTAMASS";
			else if (aSortByOption.equals(MenuBundle.getValue("LIPID_CAT")))
				aOrderByString += "CATEGORY";

			if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
				aOrderByString += " DESC";

			// if we have to do ThenBy sorting as well
			if (!aThenByOption.equals(MenuBundle.getValue("SELECT_ANY")) && !aSortByOption.equals(aThenByOption)) {
				if (isCarbonDoubleBondChecked)
					aOrderByString += ", M.";
				else
					aOrderByString += ", ";

				if (aThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					aOrderByString += "MBYZ";
				else if (aThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					aOrderByString += "INTENSITY";
				else if (aThenByOption.equals(MenuBundle.getValue("DELTA_MASS")))
					aOrderByString += "DELTAMASS";
				else if (aThenByOption.equals(MenuBundle.getValue("LIPID_CAT")))
					aOrderByString += "CATEGORY";

				// The single order option sets the direction of both the sort-by key and the
				// then-by key.
				if (theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
					aOrderByString += " DESC";
			}

			// a plain ascending MBYZ ordering yields no order-by clause
			aOrderByString = (aOrderByString.equals("MBYZ") || aOrderByString.equals("M.MBYZ")) ? "" : aOrderByString;
			return aOrderByString;
		}

		/**
		 * Returns the start of the results table: a title table, then a row of profile names
		 * spanning their columns, then a row of per-column headings. The table row itself is left
		 * open for data rows.
		 */
		private String writeCombinedProfilesReportHTMLHeader(List theSelectedProfileNoList) {
			String aCellString = "";
			String aHrefLink = "";
			String aInfoTableString = "";

			try {
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
				aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
				aInfoTableString += (aCellString + "</table><br/>");// end of header
																	// table
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				aCellString = "<tr>";
				int aColspan;
				int aColumnCounter = 0;
				// The first pass only counts columns per profile so that each profile's name cell
				// can span them.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					aColspan = 0;
					boolean aIsWatersMSEProfile = false;
					List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer) theSelectedProfileNoList.get(i));
					// Retention and drift time get their own column only for profiles whose type
					// code is 4 and whose file filter name is the MSE one.
					if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) {
						if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
							aIsWatersMSEProfile = true;
					}

					// The number of header cells per profile must equal the number of row-two
					// cells added for it in the second loop, so these conditions must match the
					// ones there. For example, an MSE profile with retention time, abbreviation
					// and intensity checked gives colspan 3.
					if (aIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked))
						aColspan++;

					if (isAbbreviationChecked || isCategoryChecked)
						aColspan++;
					if (isNameWithoutDbChecked)
						aColspan++;
					if (isShortNameChecked)
						aColspan++;
					if (isCarbonDoubleBondChecked) {
						aColspan++;
					}
					if (isCompositionChecked || isMByZChecked || isDeltaMassChecked)
						aColspan++;
					if (isStructureChecked)
						aColspan++;
					if (isIntensityChecked)
						aColspan++;

					// A profile with no selected columns gets no name cell, which keeps the first
					// header row aligned with the second.
					if (aColspan > 0) {
						int aProfileNo = ((Integer) theSelectedProfileNoList.get(i)).intValue();
						String aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
						String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

						// The parent name is appended in parentheses so that profiles sharing a
						// name can be told apart.
						if (aParentName != null)
							aProfileName += "(" + aParentName + ")";

						if (isMassSpectrumChecked) {
							// Only the last path segment is used, so the link is relative to the
							// folder holding the report, e.g. "./imgs/<spectrum name>_7<jpeg
							// ext>".
							String aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
							aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo + MenuBundle.getValue("JPEG_EXT");
							aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan='" + aColspan + "'><a href='" + aHrefLink + "' target='_blank'>" + aProfileName + " - " + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "</a><br/><br/></th>";
						} else
							aCellString += "<th border='0.5' valign='Top' bgcolor='#00ffff' colspan='" + aColspan + "'><div>" + aProfileName + "</div></th>";
					}// end of column team select options check

					aColumnCounter += aColspan;
				}// end of adding Profile name as column for each column option
					// selected by User
				aCellString += "</tr><tr>";
				// This local counter hides the field of the same name, so the field is not changed
				// here.
				aColumnCounter = 0;
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					boolean aIsWatersMSEProfile = false;
					List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer) theSelectedProfileNoList.get(i));
					if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) {
						if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
							aIsWatersMSEProfile = true;
					}

					// The cells below must be added in the same order for every profile so that
					// they fall under that profile's spanning name cell.
					if (aIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
						String aCellHeaderString = "";
						if (isRetentionTimeChecked)
							aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");
						if (isDriftTimeChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isAbbreviationChecked || isCategoryChecked) {
						String aCellHeaderString = "";
						if (isAbbreviationChecked)
							aCellHeaderString += MenuBundle.getValue("ABBR");
						if (isCategoryChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
						}
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}
					if (isNameWithoutDbChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("NAME_LBL") + "</div></th>";
					if (isShortNameChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div></th>";

					if (isCarbonDoubleBondChecked) {
						String aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}

					if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
						String aCellHeaderString = "";
						if (isCompositionChecked)
							aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");
						if (isMByZChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							aCellHeaderString += MenuBundle.getValue("M_BY_Z");
						}

						if (isDeltaMassChecked) {
							if (aCellHeaderString.length() > 0)
								aCellHeaderString += " / ";
							// The error tolerance unit comes from the search parameters of this
							// profile. If there are none, the header shows empty parentheses.
							MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(((Integer) theSelectedProfileNoList.get(i)).intValue(), 4);
							String aErrTolUnit = "";
							if (aMSDataSearchParameters != null)
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + aCellHeaderString + "</div></th>";
					}
					if (isStructureChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
					if (isIntensityChecked)
						aCellString += "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
				}
				aCellString += "</tr>";
				aInfoTableString += aCellString;
			} catch (Exception theEx) {
				theEx.printStackTrace();

				aIsReportGenerated = false;
			}
			return aInfoTableString;
		}
	}
}
