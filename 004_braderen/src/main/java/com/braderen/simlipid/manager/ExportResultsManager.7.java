package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Builds the HTML tables for the combined-profile results report.
 */
public class ExportResultsManager
{
	private TopFrame                                itsTopFrame;


	/**
	 * A private class which implements Runnable
	 * to generate the lipid analysis report.
	 */
	private class ExportProfiledMSSpectraThread implements Runnable
	{
		private String							aImgFilePath;
		private int								aColumnCounter = 0;
		private boolean							aIsReportGenerated = true;
		private boolean						 	isMByZChecked;
		private boolean						 	isIntensityChecked;
		private boolean						 	isRetentionTimeChecked;
		private boolean						 	isDriftTimeChecked;
		private boolean						 	isCompositionChecked;
		private boolean						 	isDeltaMassChecked;
		private boolean						 	isAbbreviationChecked;
		private boolean						 	isCategoryChecked;
		private boolean						 	isStructureChecked;
		private boolean						    isMassSpectrumChecked;
		private boolean						 	isCarbonDoubleBondChecked;

		/****************************************************************************************************/
		/**
		 * This method writes the header part in the HTML file for data table. <br>
		 *
		 * @param theSelectedProfileNoList <code>List</code> containing numbers of selected profiles.
		 *
		 * @return <code>String</code> containing HTML codes for header of data table as string.
		 */
		private String writeCombinedProfilesReportHTMLHeader( final List theSelectedProfileNoList )
		{
			String aCellString  = "";
			String aHrefLink    = "";
			String aInfoTableString = "";

			try
			{
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";

				aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
				aInfoTableString += aCellString;

				aInfoTableString += "</table><br/>";
				aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

				aCellString = "<tr>";

				int aColumnCounter = 0;

				/** Write the profile name above the corresponding sub column. */
				for ( int i = 0; i < theSelectedProfileNoList.size(); i++ )
				{
					int aColSpan     = 0;
					boolean aIsWatersMSEProfile = false;

					/** Get profile type information of selected profile. */
					final List aProfileTypeInfoList
						= ( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule() ).
														getProfileTypeInfoList( (Integer) theSelectedProfileNoList.get(i) );

					/** Profile type 4 with the MSE filter name marks a Waters MSE profile. */
					if ( ((Integer) aProfileTypeInfoList.get(0)).intValue() == 4 &&
							aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) )
						aIsWatersMSEProfile = true;


					/** One column is used by Retention time and/or Drift Time columns. */
					if ( aIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
						aColSpan++;
					/** One column is used by Abbreviation and/or Category columns. */
					if ( isAbbreviationChecked || isCategoryChecked )
						aColSpan++;
					/** One column is used by carbon count and double bond count. */
					if ( isCarbonDoubleBondChecked )
						aColSpan++;
					/** One column is used by chemical formula M/Z and delta mass columns. */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
						aColSpan++;
					/** One column is used by Structure. */
					if ( isStructureChecked )
						aColSpan++;
					/** One column is used by intensity. */
					if ( isIntensityChecked )
						aColSpan++;

					/** If any one of the above is checked to display, print the profile name. */
					if ( aColSpan > 0 )
					{
						/** Profile name to display as header. */
						int aProfileNo     = (Integer) theSelectedProfileNoList.get(i);
						String aProfileName = ( (MSProfileModule) itsTopFrame.getProfileManager().
																	getProfileModule() ).getProfileName(aProfileNo);
						/** Get the parent name of profile. */
						final String aParentName = ( (MSProfileModule) itsTopFrame.getProfileManager().
																	getProfileModule() ).getParentName(aProfileNo);

						// When the profile has a parent, its name is appended in parentheses, for
						// example "P2(P1)".
						if ( aParentName != null )
							aProfileName += "(" + aParentName + ")";

						if ( isMassSpectrumChecked )
						{
							/** Image Folder Name.*/
							final String aImageFolderName =
								aImgFilePath.substring( aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length() );

							/** Link to the spectrum image of the profile. */
							aHrefLink = "./" + aImageFolderName + "/" +
										MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo + MenuBundle.getValue("JPEG_EXT");

							aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan='" + aColSpan + "'>" +
											"<a href='" + aHrefLink + "' target='_blank'>" +
												aProfileName + " - " + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") +
											"</a>" +
											"<br/><br/>" + "</th>";
						}
						else
							aCellString += "<th border='0.5' valign='Top' bgcolor='#00ffff' colspan='" + aColSpan + "'>" +
											"<div>" + aProfileName+ "</div></th>";
					}

					// This accumulates into a local counter that hides the field of the same name,
					// and the loop never reads the total.
					aColumnCounter += aColSpan;
				}

				aCellString += "</tr><tr>";

				aColumnCounter = 0;

				/**
				 * Write the 2nd row of header in the Data table based on the selected options.
				 */
				for ( int i = 0; i < theSelectedProfileNoList.size(); i++ )
				{
					boolean aIsWatersMSEProfile = false;

					/** Get profile type information of selected profile. */
					final List aProfileTypeInfoList
						= ( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule() ).
														getProfileTypeInfoList( (Integer) theSelectedProfileNoList.get(i) );

					if ( ((Integer) aProfileTypeInfoList.get(0)).intValue() == 4 &&
							aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) )
						aIsWatersMSEProfile = true;


					/**
					 * If the retention time and/or drift time options are selected
					 * then add column names of "Retention Time" and/or "Drift time"
					 * as a column header in the HTML file.
					 */
					if ( aIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
					{
						String aCellHeaderString = "";

						if ( isRetentionTimeChecked )
							aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");

						if ( isDriftTimeChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}


					/**
					 * If the abbreviation and/or category options are selected
					 * then add column names of "Abbreviation" and/or "Category"
					 * as a column header in the HTML file.
					 */
					if ( isAbbreviationChecked || isCategoryChecked )
					{
						String aCellHeaderString = "";

						if ( isAbbreviationChecked )
							aCellHeaderString += MenuBundle.getValue("ABBR");

						if ( isCategoryChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}

					if ( isCarbonDoubleBondChecked )
					{
						String aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}

					/**
					 * If the composition and/or M/Z and/or Delta mass options are selected
					 * then add column names of "Composition" and/or "M/Z" and/or "Delta mass"
					 * as a column header in the HTML file.
					 */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
					{
						String aCellHeaderString = "";

						if ( isCompositionChecked )
							aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");

						if ( isMByZChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							aCellHeaderString += MenuBundle.getValue("M_BY_Z");
						}

						if ( isDeltaMassChecked )
						{
							if ( aCellHeaderString.length() > 0 )
								aCellHeaderString += " / ";

							// The error-tolerance unit comes from the search parameters stored for
							// this profile with the value 4. If no parameters exist, the header
							// shows empty parentheses.
							MsSearchParameters aMSDataSearchParameters
								= itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
									( (Integer) theSelectedProfileNoList.get(i), 4 );

							String aErrTolUnit = "";

							if ( aMSDataSearchParameters != null )
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

							aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}


					/**
					 * If the structure option is selected
					 * then add the lipid ID column header in the HTML file.
					 */
					if ( isStructureChecked )
					{
						String aCellHeaderString = MenuBundle.getValue("LIPID_ID_LBL");

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}


					/**
					 * If the intensity option is selected
					 * then add column name of "Intensity" as a column header in the HTML file.
					 */
					if ( isIntensityChecked )
					{
						final String aCellHeaderString = MenuBundle.getValue("INTENSITY");

						aCellString += "<th border='0.5' bgcolor='#00ffff'>" +
										"<div>" + aCellHeaderString + "</div></th>";
					}
				}

				aCellString += "</tr>";
				aInfoTableString += aCellString;

				return aInfoTableString;
			}
			catch ( Exception theEx )
			{
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}

			return aInfoTableString;
		}


		/****************************************************************************************************/
		/**
		 * This method writes the data part of the HTML file based on the data in the result set. <br>
		 *
		 * @param theResultSet <code>ResultSet</code> containing the identifications data of a profile.
		 * @param theGenerateProfiledMSSpectraSetResultsReportParam <code>GenerateProfiledMSSpectraSetResultsReportParam</code>
		 * 							input parameters provided by the user.
		 * @param theCurrentProfieNo <code>int</code> profile number whose result set passed is generating the HTML file.
		 * @param theRowCounter <code>int</code> contains row counter no of the result set.
		 * @param theIsWatersMSEProfile <code>boolean</code> true if the profile is a Waters MSE profile.
		 * @param theDecimalFormat <code>DecimalFormat</code> used to format numeric values.
		 *
		 * @return <code>String</code> containing HTML codes for data part in the table as string.
		 */
		private String writeCombinedProfilesReportHTMLData
				( 	final ResultSet theResultSet,
					final GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam,
					final int theCurrentProfieNo,
					final int theRowCounter,
					boolean theIsWatersMSEProfile,
					final DecimalFormat theDecimalFormat  )
		{
			String aHrefLink   = "";
			String aCellData   = "";
			String aInfoTableString = "";

			try
			{
				// A null result set means the profile has no identification for this row. The else
				// branch still writes one blank cell for each column group, so the column count
				// matches the header and the table stays aligned across profiles.
				if ( theResultSet != null )
				{
					/**
					 * If the retention time and/or drift time options are selected
					 * then add retention time and/or drift time columns or corresponding
					 * values in the HTML file.
					 */
					if ( theIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
					{
						String aCellString = "";

						if ( isRetentionTimeChecked )
						{
							// A stored time of exactly zero is shown as a blank cell rather than
							// "0". A null or non-numeric value throws, and the catch block then
							// ends the row early and flags the report as failed.
							if ( new Double(theResultSet.getString( "RETENTION_TIME" ).toString()).doubleValue() == 0.0 )
								aCellString += " ";
							else
								aCellString += theResultSet.getString( "RETENTION_TIME" );
						}

						if ( isDriftTimeChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/>";

							if ( new Double(theResultSet.getString( "DRIFT_TIME" ).toString()).doubleValue() == 0.0 )
								aCellString += " ";
							else
								aCellString += theResultSet.getString( "DRIFT_TIME" );
						}

						aCellData += "<td border='0.5' valign = 'top'> <div> "   + aCellString + " </div></td>";
					}

					/**
					 * If the abbreviation and/or category options are selected
					 * then add abbreviation and/or category columns or corresponding
					 * values in the HTML file.
					 */
					if ( isAbbreviationChecked || isCategoryChecked )
					{
						String aCellString = "";

						if ( isAbbreviationChecked )
							aCellString += theResultSet.getString( "ABBREVIATION" );

						if ( isCategoryChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/><br/>";

							aCellString += theResultSet.getString( "CATEGORY" );
						}

						aCellData += "<td border='0.5' valign = 'top'> <div> "  + aCellString + " </div></td>";
					}

					/**
					 * If the carbon count and double bond count option is selected
					 * then add the carbon count and double bond count as "carbons:double bonds"
					 * in the HTML file.
					 */
					if ( isCarbonDoubleBondChecked )
					{
						String aCellString = "";

						// A count below zero means no value. The colon is written whenever either
						// count is present, so a missing carbon count alone gives ":2", and when
						// both are missing the cell stays empty.
						if (theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1 )
						{
							if (theResultSet.getInt("CARBON_COUNT") > -1)
								aCellString += theResultSet.getInt("CARBON_COUNT");

							aCellString += ":";

							if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
								aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
						}

						aCellData += "<td border='0.5' valign = 'top'> <div> "   + aCellString + " </div></td>";
					}

					/**
					 * If the composition and/or M/Z and/or delta mass columns are selected
					 * then add composition and/or M/Z and/or delta mass columns or corresponding
					 * values in the HTML file.
					 */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
					{
						String aCellString = "";

						if ( isCompositionChecked )
						{
							String aNewComposition = "";
							final String aComposition = theResultSet.getString("COMPOSITION");
							final String aAdductStr = theResultSet.getString("ADDUCT");
							final int aCharge = theResultSet.getInt("CHARGE_STATE");
							String aModestr = "+";

							final MsSearchParameters aMSDataSearchParameters
								= itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam
									( theCurrentProfieNo, 4 );

							// This call assumes search parameters exist for the profile. A null
							// result throws here, and the catch block then marks the report as not
							// generated and returns only the cells built so far.
							if( aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) )
								aModestr = "-";

							if( aAdductStr.length() > 0)
							{
								final int aMIndex = aAdductStr.indexOf('M');

								if(aMIndex != -1)
								{
									final StringBuffer aAdduct = new StringBuffer(aAdductStr);

									// The first 'M' in the adduct string is replaced by the
									// composition, keeping the text before and after it. For
									// example adduct "[M+H]" with composition "C3H6" gives
									// "[C3H6+H]". With no 'M', or an empty adduct, the composition
									// is used as it stands.
									aNewComposition = aAdduct.substring(0,aMIndex) + aComposition +
											aAdduct.substring(aMIndex+1,aAdduct.length());
								}
								else
									aNewComposition = aComposition;
							}
							else
								aNewComposition = aComposition;

							// The charge is written before the polarity sign in the superscript,
							// so charge 1 on a negative profile reads "1-".
							final String aTempStr  = "<html>" +  aNewComposition + "<sup> "
																	+ aCharge + aModestr + "</sup>" + "</html>";
							if(aTempStr !=null)
								aCellString += aTempStr;

							// If a comma is present, drop it together with the first and last characters.
							final int aCommaIndex;
							// Drops the character at index 0 and the last character along with the
							// first comma. With a composition such as "C2,H4", the first character
							// dropped is '<' of the leading "<html>" tag and the last is '>' of
							// the closing "</html>", so the cell keeps unbalanced fragments of
							// those tags around the joined text.
							if((aCommaIndex=aCellString.indexOf(',')) != -1)
								aCellString = aCellString.substring(1,aCommaIndex) +
												aCellString.substring(aCommaIndex + 1, aCellString.length()-1);
						}

						if ( isMByZChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/>";

							// M/Z, delta mass and intensity all use the same caller-supplied
							// format, so their precision cannot be set apart.
							aCellString += theDecimalFormat.format(theResultSet.getDouble("MBYZ"));
						}

						if ( isDeltaMassChecked )
						{
							if ( aCellString.length() > 0 )
								aCellString += "<br/>";

							aCellString += theDecimalFormat.format(theResultSet.getDouble("DELTAMASS"));
						}

						aCellData += "<td border='0.5' valign = 'top' nowrap = 'true'> <div> " 
																				+ aCellString + " </div></td>";
					}

					/**
					 * If the structure option is selected
					 * then add structure column with structure
					 * image link in the HTML file.
					 */
					if ( isStructureChecked )
					{
						/** Image Folder Name.*/
						final String aImageFolderName =
							aImgFilePath.substring( aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length() );

						/** Link to the structure image of the lipid. */
						aHrefLink = "./" + aImageFolderName + "/"
										+ MenuBundle.getValue("LIPID") + theResultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT");

						aCellData += "<td border='0.5' valign = 'top'><a href= '" + aHrefLink +  "' " 
										+ "target = '_blank'> " + theResultSet.getString( "LIPIDID" ) + " </a></td>";
					}


					/**
					 * If the intensity option is selected
					 * then add intensity column with intensity value
					 * in the HTML file.
					 */
					if ( isIntensityChecked )
					{
						aCellData += "<td border='0.5' valign = 'top'> <div> "
													+ theDecimalFormat.format((theResultSet.getDouble("INTENSITY"))) + " </div></td>";
					}
				}
				else
				{
					/**
					 * If the retention time and/or drift time options are selected
					 * then add retention time and/or drift time columns with white space in
					 * the HTML file.
					 */
					if ( theIsWatersMSEProfile && ( isRetentionTimeChecked || isDriftTimeChecked ) )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					/**
					 * If the abbreviation and/or category options are selected
					 * then add abbreviation and/or category columns with white space in
					 * the HTML file.
					 */
					if ( isAbbreviationChecked || isCategoryChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					if ( isCarbonDoubleBondChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";


					/**
					 * If the composition and/or M/Z and/or delta mass columns are selected
					 * then add composition and/or M/Z and/or delta mass columns with white space in
					 * the HTML file.
					 */
					if ( isCompositionChecked || isMByZChecked || isDeltaMassChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					/**
					 * If the structure option is selected
					 * then add structure column with white space in
					 * the HTML file.
					 */
					if ( isStructureChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";

					/**
					 * If the intensity option is selected
					 * then add intensity column with white space in
					 * the HTML file.
					 */
					if ( isIntensityChecked )
						aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
				}

				aInfoTableString += aCellData;
			}
			catch ( Exception theEx )
			{
				theEx.printStackTrace();
				aIsReportGenerated = false;
			}

			return aInfoTableString;
		}
	}
}
