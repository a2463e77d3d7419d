package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class ExportResultsManager {
	private TopFrame topFrame;

	/**
	 * Writes aligned MS/MS search results for two profiles to a tab-separated report.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {
		boolean isLipidMass, isChemicalComposition, isMz, isIntensity, isDeltaMass, isLipidRank, isLipidScore,
				isCarbonDoubleBondCount, isMatchedFragments, isDoubleBonds, isTripleBonds, isMainClass, isSubClass,
				isCategory, isAbbreviation, isCarbonCarbonDoubleBond, isKeggId;
		boolean isIncludeOnlyTopRankStructure;
		private boolean isNameWithoutDb;
		private boolean isShortName;
		String itsFileOneName = "", fileTwoName = "";
		int intensityType;
		
		

		/**
		 * Writes one two-profile block: a group row naming each file, a column-label row, one data
		 * row per result row, then two blank lines. The caller must leave the cursor on the first
		 * row. Any exception is only printed, so a partly written block can stay in the file.
		 */
		private void writeRTAlignedMSMSSearchResultsCSVReport(ResultSet result, Float s1RetentionTime, ProfileParameters s1ProfileParam,
				ProfileParameters s2ProfileParam, BufferedWriter resultsBufferedWriter, MsmsSearchParameters s1DataSearchParam,
				MsmsSearchParameters s2DataSearchParam, int s1ProfileNo, int s2ProfileNo, boolean isMzmlProfile) {
			try {
				
				String tabSeparater = new String("\t");
				
				//Export values with up to four decimals
				DecimalFormat df = new DecimalFormat("0.0###");

				
				// The group row puts the first file name above the first per-file column that is
				// enabled. The other enabled columns get blank cells.
				boolean isFileNameWritten = false;

				String fileName = itsFileOneName;

				
				// These three tabs cover the scan name, retention time and lipid ID columns. Each
				// enabled lipid column adds one more tab, so the file name lands over the first
				// per-profile column.
				resultsBufferedWriter.write(tabSeparater);
				resultsBufferedWriter.write(tabSeparater);
				resultsBufferedWriter.write(tabSeparater);
				if (isLipidMass)
					resultsBufferedWriter.write(tabSeparater);
				if (isCarbonDoubleBondCount)
					resultsBufferedWriter.write(tabSeparater);
				if (isKeggId)
					resultsBufferedWriter.write(tabSeparater);
				if (isAbbreviation)
					resultsBufferedWriter.write(tabSeparater);
				if (isNameWithoutDb)
					resultsBufferedWriter.write(tabSeparater);
				if (isShortName)
					resultsBufferedWriter.write(tabSeparater);
				if (isDoubleBonds)
					resultsBufferedWriter.write(tabSeparater);
				if (isTripleBonds)
					resultsBufferedWriter.write(tabSeparater);
				if (isCarbonCarbonDoubleBond)
					resultsBufferedWriter.write(tabSeparater);
				if (isCategory)
					resultsBufferedWriter.write(tabSeparater);
				if (isMainClass)
					resultsBufferedWriter.write(tabSeparater);
				if (isSubClass)
					resultsBufferedWriter.write(tabSeparater);

				if (isChemicalComposition)
					resultsBufferedWriter.write(tabSeparater);

				if (isMz) {
					resultsBufferedWriter.write(fileName + tabSeparater);
					isFileNameWritten = true;
				}

				if (isIntensity) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);

				}

				if (isDeltaMass) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}
				if (isLipidRank) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}
				if (isLipidScore) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName + tabSeparater);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}

				if (isMatchedFragments) {
					if (!isFileNameWritten) {
						resultsBufferedWriter.write(fileName);
						isFileNameWritten = true;
					} else
						resultsBufferedWriter.write(tabSeparater);
				}

				// The second file name sits over the second scan-name column. It is followed by
				// one tab per enabled column of the second block.
				fileName = fileTwoName;
				resultsBufferedWriter.write(fileName + tabSeparater);

				if (isMz)
					resultsBufferedWriter.write(tabSeparater);

				if (isIntensity)
					resultsBufferedWriter.write(tabSeparater);

				if (isDeltaMass)
					resultsBufferedWriter.write(tabSeparater);

				if (isLipidRank)
					resultsBufferedWriter.write(tabSeparater);

				if (isLipidScore)
					resultsBufferedWriter.write(tabSeparater);

				if (isMatchedFragments)
					resultsBufferedWriter.write(tabSeparater);

				resultsBufferedWriter.newLine();

				// Labels must stay in the same order as the cells written in the data loop.
				// Otherwise the values shift under the wrong headers.
				resultsBufferedWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparater);
				resultsBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparater);
				resultsBufferedWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparater);

				if (isKeggId)
					resultsBufferedWriter.write(MenuBundle.getValue("KEGGID") + tabSeparater);

				if (isAbbreviation)
					resultsBufferedWriter.write(MenuBundle.getValue("ABBR") + tabSeparater);

				if (isNameWithoutDb)
					resultsBufferedWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparater);
				
				if (isShortName)
					resultsBufferedWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparater);
				
				if (isLipidMass)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPIDMASS") + tabSeparater);

				if (isDoubleBonds)
					resultsBufferedWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparater);
				if (isCarbonCarbonDoubleBond)
					resultsBufferedWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparater);

				if (isCarbonDoubleBondCount)
					resultsBufferedWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparater);

				if (isTripleBonds)
					resultsBufferedWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparater);

				if (isMainClass)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparater);

				if (isSubClass)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparater);

				if (isCategory)
					resultsBufferedWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparater);

				if (isChemicalComposition)
					resultsBufferedWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparater);

				if (isMz)
					resultsBufferedWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparater);

				if (isIntensity)
					resultsBufferedWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparater);

				if (isDeltaMass){
					
					// The delta-mass label carries the precursor unit in parentheses when search
					// parameters exist, for example "(ppm)".
					if (s1DataSearchParam != null)
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + s1DataSearchParam.getPrecursorIonUnit() + ")" + tabSeparater);
					else
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparater);
				}

				if (isLipidRank)
					resultsBufferedWriter.write(MenuBundle.getValue("RANK") + tabSeparater);

				if (isLipidScore)
					resultsBufferedWriter.write(MenuBundle.getValue("SCORE") + tabSeparater);

				if (isMatchedFragments)
					resultsBufferedWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + tabSeparater);

				// Second-profile columns: scan name, retention time, then the same per-profile
				// columns. Their values come from the unsuffixed result fields, while the first
				// profile uses fields ending in 1.
				resultsBufferedWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparater);
				resultsBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparater);
				
				if (isMz)
					resultsBufferedWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + tabSeparater);

				if (isIntensity)
					resultsBufferedWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparater);

				if (isDeltaMass)
					if (s2DataSearchParam != null)
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + s2DataSearchParam.getPrecursorIonUnit() + ")" + tabSeparater);
					else
						resultsBufferedWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparater);

				if (isLipidRank)
					resultsBufferedWriter.write(MenuBundle.getValue("RANK") + tabSeparater);

				if (isLipidScore)
					resultsBufferedWriter.write(MenuBundle.getValue("SCORE") + tabSeparater);

				if (isMatchedFragments)
					resultsBufferedWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + tabSeparater);

				resultsBufferedWriter.newLine();

				int previousRank1 = -1;
				int counter = 1;
				int mIndex = -1;
				String modeStr = "";
				String adductStr = "";
				String tempString = "";
				String composition = "";
				StringBuffer sb = null;
				// The first row is already current, later rows are fetched with next()
				while (counter == 1 ? true : result.next()) {
					
					
					
					// Only the first row of each run of equal RANK1 values is written. This relies
					// on the rows arriving grouped by RANK1. The counter increment comes after
					// this check, so a skipped row does not count as written.
					if(isIncludeOnlyTopRankStructure) {
						int rankNo = result.getInt("RANK1");
						
						if(previousRank1 == rankNo)
							continue;					
						
						previousRank1 = rankNo; 
					}
					
					counter++;
					
					resultsBufferedWriter.write(s1ProfileParam.getProfileName() + tabSeparater);

					
					// The Float is converted through its string form so that DecimalFormat rounds
					// it like the other values.
					resultsBufferedWriter.write(df.format(Double.parseDouble(s1RetentionTime.toString())) + tabSeparater);

					String lipidId = result.getString("LIPIDID");
					resultsBufferedWriter.write(lipidId + tabSeparater);

					if (isKeggId)
						resultsBufferedWriter.write(result.getString("KEGG_ID") + tabSeparater);

					if (isAbbreviation) 
						resultsBufferedWriter.write(result.getString("ABBREVIATION") + tabSeparater);
				

					if (isNameWithoutDb)
						resultsBufferedWriter.write(result.getString("NAMEWITHOUTDB") + tabSeparater);

					if (isShortName)
						resultsBufferedWriter.write(result.getString("SHORTNAME") + tabSeparater);
					
					if (isLipidMass) {
						// The value is formatted and then parsed back, so it is written through
						// Double.toString. For example, 760.58512 becomes "760.5851", and very
						// large or very small values may come out in exponent form.
						resultsBufferedWriter.write(Double.parseDouble(df.format(result.getDouble("MASS"))) + tabSeparater);
						
					}

					if (isDoubleBonds) {
						resultsBufferedWriter.write(result.getInt("TOTAL_DOUBLEBOND_COUNT") + tabSeparater);
					}
					
					if (isCarbonCarbonDoubleBond) {
						resultsBufferedWriter.write(result.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparater);
					}

					
					if (isCarbonDoubleBondCount) {
						String cellString = "";
						
						// -1 marks an unknown count. Carbons 18 and bonds 2 give "18:2", carbons
						// -1 and bonds 2 give ":2", and both -1 give an empty cell.
						if (result.getInt("CARBON_COUNT") > -1 || result.getInt("DOUBLEBOND_COUNT") > -1) {
							
							if (result.getInt("CARBON_COUNT") > -1)
								cellString += result.getInt("CARBON_COUNT");
							
							cellString += ":";
							
							if (result.getInt("DOUBLEBOND_COUNT") > -1) 
								cellString += result.getInt("DOUBLEBOND_COUNT");
						}
						resultsBufferedWriter.write(cellString + tabSeparater);
					}


					if (isTripleBonds) {
						resultsBufferedWriter.write(result.getInt("TOTAL_TRIPLEBOND_COUNT") + tabSeparater);
					}

					if (isMainClass)
						resultsBufferedWriter.write(result.getString("MAIN_CLASS") + tabSeparater);

					if (isSubClass)
						resultsBufferedWriter.write(result.getString("SUB_CLASS") + tabSeparater);

					if (isCategory)
						resultsBufferedWriter.write(result.getString("CATEGORY") + tabSeparater);

					if (isChemicalComposition) {
						
						composition = result.getString("COMPOSITION1");
						adductStr = result.getString("ADDUCT1");
						
						if (s1DataSearchParam != null) {
							

							
							// The polarity is compared against the localized "POSITIVE" label, so
							// any other value gives "-".
							if (s1DataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
								modeStr = "+";
							else
								modeStr = "-";
							
							// The first "M" of the adduct is replaced by the composition. For
							// example, adduct "[M+H]" with charge 1 in positive mode gives
							// "[C42H82NO8P+H] 1+".
							if (adductStr.length() > 0)
								tempString = adductStr.replaceFirst("M", composition);
							else
								tempString = composition;
							
							composition = tempString + " " + s1DataSearchParam.getPrecursorIonChargeState() + "" + modeStr;

						}
						resultsBufferedWriter.write(composition + tabSeparater);
					}

					if (isMz){
						// An m/z or intensity of zero or less is left as a blank cell, which keeps
						// the column alignment.
						if(s1DataSearchParam.getPrecursorIonMzValue() > 0)
							resultsBufferedWriter.write(df.format(s1DataSearchParam.getPrecursorIonMzValue()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
					
					
					if (isIntensity){
						
						if(s1ProfileParam.getPrecursorIntensity() > 0)
							resultsBufferedWriter.write(df.format(s1ProfileParam.getPrecursorIntensity()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
						
					if (isDeltaMass)
						resultsBufferedWriter.write(df.format(result.getDouble("DELTAMASS1")) + tabSeparater);

					if (isLipidRank)
						resultsBufferedWriter.write(result.getInt("RANK1") + tabSeparater);

					if (isLipidScore)
						resultsBufferedWriter.write(df.format(result.getDouble("SCORE1")) + tabSeparater);

					if (isMatchedFragments) {
						String matchedIonsString = topFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(s1ProfileNo, result.getInt("LIPIDNO"));
						// intensityType 1 rescales fragment intensities to a percentage of the
						// profile's highest intensity. Element 1 of the profile info is taken as
						// the intensity list. For example, a maximum of 5000 gives a multiplier of
						// 0.02, so a peak of 2500 is reported as 50.
						if (intensityType == 1) {
							List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(s1ProfileNo);
							List profileIntensityList = (List) msProfileDataList.get(1);
							double maxIntensity = (Double) Collections.max(profileIntensityList);
							double multiplyerForIntensity = 100 / maxIntensity;
							matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString, multiplyerForIntensity);
						}
						resultsBufferedWriter.write(matchedIonsString + tabSeparater);
					}
					resultsBufferedWriter.write(s2ProfileParam.getProfileName() + tabSeparater);
					
					// An empty retention-time string produces a blank cell instead of a parse
					// error.
					if(s2ProfileParam.getRetentionTime().length() > 0)
						resultsBufferedWriter.write(df.format(Double.parseDouble(s2ProfileParam.getRetentionTime())) + tabSeparater);
					else
						resultsBufferedWriter.write(tabSeparater);
					
					if (isMz){
						if(s2DataSearchParam.getPrecursorIonMzValue()> 0)
							resultsBufferedWriter.write(df.format(s2DataSearchParam.getPrecursorIonMzValue()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
					if (isIntensity){
						if(s2ProfileParam.getPrecursorIntensity()> 0)
							resultsBufferedWriter.write(df.format(s2ProfileParam.getPrecursorIntensity()) + tabSeparater);
						else
							resultsBufferedWriter.write(tabSeparater);
					}
					
					if (isDeltaMass)
						resultsBufferedWriter.write(df.format(result.getDouble("DELTAMASS")) + tabSeparater);

					if (isLipidRank)
						resultsBufferedWriter.write(result.getDouble("RANK") + tabSeparater);

					if (isLipidScore)
						resultsBufferedWriter.write(df.format(result.getDouble("SCORE")) + tabSeparater);

					if (isMatchedFragments) {
						String matchedIonsString = topFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(s2ProfileNo, result.getInt("LIPIDNO"));
						if (intensityType == 1) {
							List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(s2ProfileNo);
							List profileIntensityList = (List) msProfileDataList.get(1);
							double maxIntensity = (Double) Collections.max(profileIntensityList);
							double multiplyerForIntensity = 100 / maxIntensity;
							matchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonsString, multiplyerForIntensity);
						}
						resultsBufferedWriter.write(matchedIonsString + tabSeparater);
					}

					resultsBufferedWriter.newLine();
				}
				// Two blank lines separate this block from whatever is written next.
				resultsBufferedWriter.newLine();
				resultsBufferedWriter.newLine();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
