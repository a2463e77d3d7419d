package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.File;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Produces the HTML for retention-time aligned MS/MS search results, comparing two profiles side
 * by side.
 */
public class ExportResultsManager
{

	private TopFrame               itsTopFrame;

	/**
	 * Builds an HTML table of retention-time aligned MS/MS search results.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
	{
		File     itsImageOutputFolder = null;

		boolean  itsIsLipidMass                     = false;
		boolean  itsIsChemicalComposition           = false;
		boolean  itsIsMByZ                          = false;
		boolean  itsIsIntensity                     = false;
		boolean  itsIsDeltaMass                     = false;
		boolean  itsIsLipidRank                     = false;
		boolean  itsIsLipidScore                    = false;
		boolean  itsIsCarbonDoubleBondCount         = false;
		boolean  itsIsLipidStructure                = false;
		boolean  itsIsMatchedFragments              = false;
		boolean  itsIsDoubleBonds                   = false;
		boolean  itsIsTripleBonds                   = false;
		boolean  itsIsMainClass                     = false;
		boolean  itsIsSubClass                      = false;
		boolean  itsIsCategory                      = false;
		boolean  itsIsAbbreviation                  = false;
		boolean  itsIsCarbonCarbonDoubleBond        = false;
		boolean  itsIsKEGGID                        = false;
		boolean  itsIsIncludeOnlyTopRankStructure   = false;

		String   itsFileOneName                     = "";
		String   itsFileTwoName                     = "";

		int      itsIntensityType;

		/**
		 * Returns an HTML table comparing profile one and profile two for each lipid row in
		 * theResultSet. The result set must already be positioned on its first row. Each row
		 * supplies per-profile values through paired columns: RANK1, SCORE1 and DELTAMASS1 for
		 * profile one, and RANK, SCORE and DELTAMASS for profile two. If any exception occurs, it
		 * is printed and the string built so far is returned.
		 */
		private String writeRTAlignedMSMSSearchResultsHTMLReport( ResultSet theResultSet, Float theRetentionTime, ProfileParameters theProfileOneDefaultParameter, ProfileParameters theProfileTwoDefaultParameter, MsmsSearchParameters theProfileOneMSMSDataSearchParams, MsmsSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo, int theProfileTwoProfileNo, Map theIONMassMap, double theHydrogenMass, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsMZXMLProfile )
		{
			String aCellData = "";
			String aInfoTableString = "";
			String aBlankCell = "<td border='0.5' valign='Top'>&nbsp;</td>";
			String aProfileOneAdductName = "";
			String aProfileTwoAdductName = "";
			String aProfileOneMSMSErrorErrorToleranceUnit = "";
			String aProfileTwoMSMSErrorErrorToleranceUnit = "";
			String aFileSep = System.getProperty( "file.separator" );
			boolean aIsProfileOnePositiveIonMode = false;
			boolean aIsProfileTwoPositiveIonMode = false;
			boolean aIsProfileOnePositiveHydrogenAdduct = false;
			boolean aIsProfileOnePositiveAmmoniumAdduct = false;
			boolean aIsProfileTwoPositiveHydrogenAdduct = false;
			boolean aIsProfileTwoPositiveAmmoniumAdduct = false;
			boolean aIsProfileOneNegativeHydrogenAdduct = false;
			boolean aIsProfileTwoNegativeHydrogenAdduct = false;
			float aProfileOneMSMSErrorTolerance = 0;
			float aProfileTwoMSMSErrorTolerance = 0;
			double aProfileOneAdductMass = 0;
			double aProfileTwoAdductMass = 0;
			double aMethylMass = 0;
			int aProfileOneChargeState = -1;
			int aProfileTwoChargeState = -1;
			// Search parameters for both profiles are read only when matched fragments are
			// exported. Otherwise both parameter objects may go unused in this block.
			if ( itsIsMatchedFragments )
			{
				aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMsmsErrTolValue();
				// Any polarity other than the POSITIVE label is treated as negative mode.
				if ( theProfileOneMSMSDataSearchParams.getPolarity().equals( MenuBundle.getValue( "POSITIVE" ) ) )
				{
					aIsProfileOnePositiveIonMode = true;
					aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
				}
				else
				{
					aIsProfileOnePositiveIonMode = false;
					aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
				}
				// The adduct name chosen by polarity must be a key in theIONMassMap, because the
				// looked-up value is parsed as a double.
				aProfileOneAdductMass = Double.parseDouble( theIONMassMap.get( aProfileOneAdductName ).toString() );
				// The precursor charge state is held as a string and must parse as an integer.
				aProfileOneChargeState = Integer.parseInt( theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() );
				aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMsmsErrTolUnit();
				if ( aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT" ) ) || aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileOnePositiveHydrogenAdduct = true;
				}
				if ( aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT" ) ) || aProfileOneAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileOnePositiveAmmoniumAdduct = true;
				}
				else if ( aProfileOneAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT" ) ) || aProfileOneAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileOneNegativeHydrogenAdduct = true;
				}
				aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMsmsErrTolValue();
				if ( theProfileTwoMSMSDataSearchParams.getPolarity().equals( MenuBundle.getValue( "POSITIVE" ) ) )
				{
					aIsProfileTwoPositiveIonMode = true;
					aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
				}
				else
				{
					aIsProfileTwoPositiveIonMode = false;
					aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
				}
				aProfileTwoAdductMass = Double.parseDouble( theIONMassMap.get( aProfileTwoAdductName ).toString() );
				aProfileTwoChargeState = Integer.parseInt( theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState() );
				aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMsmsErrTolUnit();
				if ( aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT" ) ) || aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileTwoPositiveHydrogenAdduct = true;
				}
				else if ( aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT" ) ) || aProfileTwoAdductName.equals( MenuBundle.getValue( "POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileTwoPositiveAmmoniumAdduct = true;
				}
				else if ( aProfileTwoAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT" ) ) || aProfileTwoAdductName.equals( MenuBundle.getValue( "NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS" ) ) )
				{
					aIsProfileTwoNegativeHydrogenAdduct = true;
				}
				// The methyl fragment mass is taken as an absolute value, so the sign stored in
				// the map does not matter here.
				aMethylMass = Math.abs( new Double( theIONMassMap.get( MenuBundle.getValue( "METHYL_FRAGMENT_NAME" ) ).toString() ).doubleValue() );
			}
			try
			{
				// "0.0###" always shows at least one decimal and at most four. For example, 2
				// gives "2.0" and 3.14159 gives "3.1416".
				DecimalFormat aDecimalFormat = new DecimalFormat( "0.0###" );
				String aProfileOneName = "";
				String aProfileTwoName = "";
				aProfileOneName = itsFileOneName;
				aProfileTwoName = itsFileTwoName;
				aInfoTableString = "<br/><br/><table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
				int aColSpan = 0;
				int aLipidInfoColSpan = 0;
				if ( itsIsMByZ )
				{
					aColSpan++;
				}
				if ( itsIsIntensity )
				{
					aColSpan++;
				}
				if ( itsIsDeltaMass )
				{
					aColSpan++;
				}
				if ( itsIsLipidRank )
				{
					aColSpan++;
				}
				if ( itsIsLipidScore )
				{
					aColSpan++;
				}
				if ( itsIsMatchedFragments )
				{
					aColSpan++;
				}
				aLipidInfoColSpan++; // Scan name
				aLipidInfoColSpan++; // Retention time
				aLipidInfoColSpan++; // Lipid ID
				if ( itsIsLipidMass )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsCarbonDoubleBondCount )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsAbbreviation )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsDoubleBonds )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsTripleBonds )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsCarbonCarbonDoubleBond )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsCategory )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsMainClass )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsSubClass )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsKEGGID )
				{
					aLipidInfoColSpan++;
				}
				if ( itsIsChemicalComposition )
				{
					aLipidInfoColSpan++;
				}
				// The first header row groups the columns of the second header row, so each
				// colspan here must equal the number of cells emitted below for that group. The
				// lipid-info span already includes profile one's scan name and retention time. For
				// example, with only KEGG ID and abbreviation enabled, the span is 3 + 2 = 5.
				aCellData += "<tr>" + "<th bgcolor='#00ffff' valign='Top' colspan= '" + aLipidInfoColSpan + "'>&nbsp;</th>";
				// The profile one group is left out entirely when no per-profile columns are
				// enabled, because a colspan of 0 would not match any cells.
				if ( aColSpan > 0 )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileOneName + "</th>";
				}
				// Profile two always gets its own scan name and retention time cells, which adds
				// two to its span. With m/z and intensity enabled, profile one spans 2 and profile
				// two spans 4.
				aColSpan++;
				aColSpan++;
				aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileTwoName + "</th>";
				if ( itsIsLipidStructure )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>&nbsp;</th>";
				}
				aCellData += "</tr>";

				// The order of the header cells must match the order of the data cells in the row
				// loop below. When adding a column, update its header, its colspan counter and its
				// data cell together.
				aCellData += "<tr><th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "SCAN_NAME" )+"</th>";
				aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "RETENTION_TIME" )+"</th>";
				aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPID_ID_LBL" )+"</th>";

				if ( itsIsKEGGID )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "KEGGID" ) + "</th>";
				}

				if ( itsIsAbbreviation )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "ABBR" ) + "</th>";
				}
				if ( itsIsLipidMass )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPIDMASS" ) + "</th>";
				}

				if ( itsIsDoubleBonds )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "TOTAL_DOUBLEBOND_COUNT" ) + "</th>";
				}
				if ( itsIsCarbonCarbonDoubleBond )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "TOTAL_CARBON_DOUBLEBOND_COUNT" ) + "</th>";
				}
				if ( itsIsCarbonDoubleBondCount )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "CARBON_DOUBLEBOND_FATTY_ACYLS" ) + "</th>";
				}
				if ( itsIsTripleBonds )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "TOTAL_TRIPLEBOND_COUNT" ) + "</th>";
				}
				if ( itsIsMainClass )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPIDINFO_MAIN_CLASS" ) + "</th>";
				}
				if ( itsIsSubClass )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPIDINFO_SUB_CLASS" ) + "</th>";
				}
				if ( itsIsCategory )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "LIPID_CAT" ) + "</th>";
				}
				if ( itsIsChemicalComposition )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "CHEMICAL_COMPOSITION" ) + "</th>";
				}

				if ( itsIsMByZ )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "EXPERIMENTAL_MBYZ" ) + "</th>";
				}
				if ( itsIsIntensity )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "INTENSITY" ) + "</th>";
				}
				if ( itsIsDeltaMass )
				{
					String aErrTolUnit = "";
					// The unit is left empty when no search parameters are given for the profile,
					// so the header still renders.
					if ( theProfileOneMSMSDataSearchParams != null )
					{
						aErrTolUnit = theProfileOneMSMSDataSearchParams.getPrecursorIonUnit();
					}
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "DELTA_MASS" ) + "(" + aErrTolUnit + ")</th>";
				}
				if ( itsIsLipidRank )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "RANK" ) + "</th>";
				}

				if ( itsIsLipidScore )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "SCORE" ) + "</th>";
				}
				if ( itsIsMatchedFragments )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "MATCHED_FRAGMENTS_LBL" ) + "</th>";
				}
				aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "SCAN_NAME" )+"</th>"; 
				aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue( "RETENTION_TIME" )+"</th>"; 
				
				if ( itsIsMByZ )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "EXPERIMENTAL_MBYZ" ) + "</th>";
				}
				if ( itsIsIntensity )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "INTENSITY" ) + "</th>";
				}
				if ( itsIsDeltaMass )
				{
					String aErrTolUnit = "";
					if ( theProfileTwoMSMSDataSearchParams != null )
					{
						aErrTolUnit = theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit();
					}
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "DELTA_MASS" ) + "(" + aErrTolUnit + ")</th>";
				}
				if ( itsIsLipidRank )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "RANK" ) + "</th>";
				}
				if ( itsIsLipidScore )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "SCORE" ) + "</th>";
				}
				if ( itsIsMatchedFragments )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("MATCHED_FRAGMENTS_LBL")+"</th>";
				}
				if ( itsIsLipidStructure )
				{
					aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue( "VIEW_LIPID_STRUCTURE" )+"</th>";
				}
				// The header rows are closed here, and aCellData is reset so it accumulates only
				// data rows.
				aInfoTableString += aCellData + "</tr>";
				aCellData = "";
				int aCounter = 1;
				int aMIndex = -1;
				String aModestr = "";
				String aAdductStr = "";
				String aTempString = "";
				String aComposition = "";
				StringReader aStringReader = null;
				ArrayList aList = null;
				StringBuffer aRetentionTimeSB = null;
				int aPreviousRank = -1;
				// The first row is read without advancing; the result set is already positioned on it
				while ( aCounter == 1 || theResultSet.next() )
				{
					// Only consecutive rows with the same RANK1 are collapsed, so this keeps one
					// row per rank only when the result set is ordered with equal ranks adjacent.
					if ( itsIsIncludeOnlyTopRankStructure )
					{
						int aCurrentRank = theResultSet.getInt( "RANK1" );
						if ( aPreviousRank == aCurrentRank )
						{
							// aCounter is not incremented on this path, so a skip before the first
							// row is emitted re-enters the loop without calling next().
							continue;
						}
						aPreviousRank = aCurrentRank;
					}
					aCellData += "<tr>";
					aCounter++;
					aCellData += "<td border='0.5' valign='Top'><div>" + theProfileOneDefaultParameter.getProfileName() + "</div></td>";
					// Profile one's retention time comes from theRetentionTime and is the same on
					// every row. Profile two's retention time is read from its default parameter.
					aCellData += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format( Double.parseDouble( theRetentionTime.toString() ) ) + "</div></td>";
					aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "LIPIDID" ) + "</div></td>";
					if ( itsIsKEGGID )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "KEGG_ID" ) + "</div></td>";
					}
					if ( itsIsAbbreviation )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "ABBREVIATION" ) + "</div></td>";
					}
					if ( itsIsLipidMass )
					{
						// Formatting with "0.0###" and then parsing back to a double keeps at most
						// four decimals and prints the value through Double.toString. For example,
						// 734.56789 becomes 734.5679, and 5 becomes 5.0.
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "MASS" ) ) ) + "</div></td>";
					}
					if ( itsIsDoubleBonds )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "TOTAL_DOUBLEBOND_COUNT" ) + "</div></td>";
					}
					if ( itsIsCarbonCarbonDoubleBond )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "TOTAL_CARBON_DOUBLEBOND_COUNT" ) + "</div></td>";
					}
					if ( itsIsCarbonDoubleBondCount )
					{
						String aCellString = "";
						// A count of -1 means the value is absent. Carbon 18 with double bonds 2
						// gives "18:2". Carbon 18 with double bonds -1 gives "18:". When both
						// counts are -1, the cell is empty.
						if ( theResultSet.getInt( "CARBON_COUNT" ) > -1 || theResultSet.getInt( "DOUBLEBOND_COUNT" ) > -1 )
						{
							if ( theResultSet.getInt( "CARBON_COUNT" ) > -1 )
							{
								aCellString = theResultSet.getInt( "CARBON_COUNT" ) + "";
							}
							aCellString += ":";
							if ( theResultSet.getInt( "DOUBLEBOND_COUNT" ) > -1 )
							{
								aCellString += theResultSet.getInt( "DOUBLEBOND_COUNT" );
							}
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
					}
					if ( itsIsTripleBonds )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "TOTAL_TRIPLEBOND_COUNT" ) + "</div></td>";
					}
					if ( itsIsMainClass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "MAIN_CLASS" ) + "</div></td>";
					}
					if ( itsIsSubClass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "SUB_CLASS" ) + "</div></td>";
					}
					if ( itsIsCategory )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getString( "CATEGORY" ) + "</div></td>";
					}
					if ( itsIsChemicalComposition )
					{
						if ( theProfileOneMSMSDataSearchParams != null )
						{
							aComposition = theResultSet.getString( "COMPOSITION1" );
							if ( theProfileOneMSMSDataSearchParams.getPolarity().equals( MenuBundle.getValue( "POSITIVE" ) ) )
							{
								aModestr = "+";
								aAdductStr = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
							}
							else
							{
								aModestr = "-";
								aAdductStr = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
							}
							if ( aAdductStr.length() > 0 )
							{
								// Replace the 'M' in the adduct notation with the composition
								aMIndex = aAdductStr.indexOf( 'M' );
								if ( aMIndex != -1 )
								{
									StringBuffer aAdduct = new StringBuffer( aAdductStr );
									aTempString = aAdduct.substring( 0, aMIndex ) + aComposition + aAdduct.substring( aMIndex + 1, aAdduct.length() );
								}
								else
								{
									aTempString = aComposition;
								}
							}
							else
							{
								aTempString = aComposition;
							}

							aComposition = "<html>" + aTempString + "<sup> " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() + aModestr + "</sup></html>";
						}

						if ( aComposition != null )
						{
							aCellData += "<td border='0.5' valign='Top' nowrap='true'><div>" + aComposition + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsMByZ )
					{
						// An m/z value of zero or less is shown as a blank cell rather than a
						// number.
						if ( theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsIntensity )
					{
						// An intensity of zero or less is shown as a blank cell.
						if ( theProfileOneDefaultParameter.getPrecursorIntensity() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileOneDefaultParameter.getPrecursorIntensity() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsDeltaMass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "DELTAMASS1" ) ) ) + "</div></td>";
					}
					if ( itsIsLipidRank )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "RANK1" ) + "</div></td>";
					}
					if ( itsIsLipidScore )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "SCORE1" ) ) ) + "</div></td>";
					}
					if ( itsIsMatchedFragments )
					{
						// Matched ions are looked up by profile number and LIPIDNO, once per row.
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap( theProfileOneProfileNo, theResultSet.getInt( "LIPIDNO" ) );
						if ( itsIntensityType == 1 )
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo( theProfileOneProfileNo );
							List aProfileIntensityList = (List) aMSProfileDataList.get( 1 );
							double aMaxIntensity = ( ( Double ) Collections.max( aProfileIntensityList ) );
							// This rescales the matched ion intensities to a percentage of the
							// profile's largest intensity. For example, a maximum of 2,000,000
							// gives a multiplier of 0.00005, so an ion at 500,000 becomes 25.
							// Element 1 of the profile info list is read as the intensity list.
							double aMultiplyerForIntensity = 100 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative( aMatchedIonsString, aMultiplyerForIntensity );
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aMatchedIonsString + "</div></td>";
					}
					aCellData += "<td border='0.5' valign='Top'><div>" + theProfileTwoDefaultParameter.getProfileName() + "</div></td>";
					// An empty retention time string gives a blank cell instead of failing to
					// parse.
					if ( theProfileTwoDefaultParameter.getRetentionTime().length() > 0 )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format( Double.parseDouble( theProfileTwoDefaultParameter.getRetentionTime() ) ) + "</div></td>";
					}
					else
					{
						aCellData += aBlankCell;
					}
					if ( itsIsMByZ )
					{
						if ( theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsIntensity )
					{
						if ( theProfileTwoDefaultParameter.getPrecursorIntensity() > 0 )
						{
							aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theProfileTwoDefaultParameter.getPrecursorIntensity() ) ) + "</div></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					if ( itsIsDeltaMass )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "DELTAMASS" ) ) ) + "</div></td>";
					}
					if ( itsIsLipidRank )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + theResultSet.getInt( "RANK" ) + "</div></td>";
					}
					if ( itsIsLipidScore )
					{
						aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble( aDecimalFormat.format( theResultSet.getDouble( "SCORE" ) ) ) + "</div></td>";
					}
					if ( itsIsMatchedFragments )
					{
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap( theProfileTwoProfileNo, theResultSet.getInt( "LIPIDNO" ) );
						if ( itsIntensityType == 1 )
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo( theProfileTwoProfileNo );
							List aProfileIntensityList = (List) aMSProfileDataList.get( 1 );
							double aMaxIntensity = ( ( Double ) Collections.max( aProfileIntensityList ) );
							double aMultiplyerForIntensity = 100 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative( aMatchedIonsString, aMultiplyerForIntensity );
						}
						aCellData += "<td border='0.5' valign='Top'><div>" + aMatchedIonsString + "</div></td>";
					}
					if ( itsIsLipidStructure )
					{
						// The image is looked for under the output folder using the name LIPID
						// label + LIPIDNO + JPEG extension. A blank cell is written when the file
						// does not exist.
						String aImagePath = new File( itsImageOutputFolder + aFileSep + MenuBundle.getValue( "LIPID" ) + theResultSet.getInt( "LIPIDNO" ) + MenuBundle.getValue( "JPEG_EXT" ) ).toString();
						if ( new File( aImagePath ).exists() )
						{
							// The img src is made relative: it uses only the last folder name plus
							// the file name. For example, ".../report/images" gives "images"
							// followed by the separator and the file name. This resolves only when
							// the HTML sits in that folder's parent.
							aImagePath = itsImageOutputFolder.toString().substring( itsImageOutputFolder.toString().lastIndexOf( System.getProperty( "file.separator" ) ) + 1 ) + aFileSep + MenuBundle.getValue( "LIPID" ) + theResultSet.getInt( "LIPIDNO" ) + MenuBundle.getValue( "JPEG_EXT" );
							aCellData += "<td border='0.5' valign='Top'><img src='" + aImagePath + "' align='Left'></td>";
						}
						else
						{
							aCellData += aBlankCell;
						}
					}
					aCellData += "</tr>";
				}
				// Data rows are added after the header, and the table is closed only when no
				// exception occurred.
				aInfoTableString += aCellData;
				aInfoTableString += "</table><br/><br/>";
			}
			catch ( Exception theException )
			{
				theException.printStackTrace();
			}
			return aInfoTableString;
		}
	}

}
