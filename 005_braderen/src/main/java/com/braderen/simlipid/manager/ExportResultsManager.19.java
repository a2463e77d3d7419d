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

public class ExportResultsManager
{
	private TopFrame itsTopFrame;

	
	
	/**
	 * Runnable that exports MS/MS search results for two retention-time-aligned profiles as one
	 * tab-separated report. The flags pick the optional columns, and the header and data rows must
	 * test the same flags so the cells line up.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable 
	{    
		boolean itsIsLipidMass, itsIsChemicalComposition;
		boolean itsIsMByZ, itsIsIntensity, itsIsDeltaMass, itsIsLipidRank, itsIsLipidScore;

		boolean itsIsCarbonDoubleBondCount, itsIsMatchedFragments, itsIsDoubleBonds, itsIsTripleBonds,
			itsIsMainClass, itsIsSubClass, itsIsCategory, itsIsAbbreviation, itsIsCarbonCarbonDoubleBond;
		
		boolean itsIsKEGGID;
		
		String itsFileOneName = "";
		String itsFileTwoName = "";
		
		int itsIntensityType;
		
		boolean itsIsIncludeOnlyTopRankStructure;
		
		private boolean isNameWithoutDb;
		private boolean isShortName;
		
		/**
		 * Writes the three-part report: a line with the file names, a line of column labels, then
		 * one line per result row. Each line holds profile one's columns followed by profile
		 * two's. Expects theResultSet to already sit on its first row.
		 */
		private void writeRTAlignedMSMSSearchResultsCSVReport(ResultSet theResultSet, Float theRetentionTime, 
				ProfileParameters theProfileOneDefaultParameter, ProfileParameters theProfileTwoDefaultParameter,
				BufferedWriter theFileWriter, MsmsSearchParameters theProfileOneMSMSDataSearchParams, MsmsSearchParameters theProfileTwoMSMSDataSearchParams,
				int theProfileOneProfileNo, int theProfileTwoProfileNo, boolean theIsMZXMLProfile)
		{  	 
			try				
			{
				String aTabSeparator = new String("\t");
				String aProfileOneName = "";
				String aProfileTwoName = "";
				
				// Shows at least one and at most four decimals, so 12 becomes "12.0" and 3.14159
				// becomes "3.1416".
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
				
				boolean aIsFileNameWritten = false;
				
				aProfileOneName =  itsFileOneName ;
				aProfileTwoName =  itsFileTwoName ; 				
				
				//#RT Alignment Result : <FileNameOne> ------- <FileNameTwo>				
				theFileWriter.write(aTabSeparator);
				theFileWriter.write(aTabSeparator);
				theFileWriter.write(aTabSeparator);
				
				if(itsIsLipidMass)
				{
					theFileWriter.write(aTabSeparator);
				}				
			
				if(itsIsCarbonDoubleBondCount)
				{					
					theFileWriter.write(aTabSeparator);
				}				
				if(itsIsAbbreviation)
				{
					theFileWriter.write(aTabSeparator);
				}
				//write common lipid names without database names
				if(isNameWithoutDb) {
						theFileWriter.write(aTabSeparator);
				}
				
				//write common lipid names 
				if(isShortName) {
						theFileWriter.write(aTabSeparator);
				}
				
				if(itsIsDoubleBonds)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsTripleBonds)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsCarbonCarbonDoubleBond)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsCategory)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsMainClass)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsSubClass)
				{					
					theFileWriter.write(aTabSeparator);
				}

				if(itsIsKEGGID)
				{
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsChemicalComposition)
				{
					theFileWriter.write(aTabSeparator);
				}
				
				// Profile one's name goes above its first enabled per-profile column, and each
				// later enabled column only adds a tab.
				if(itsIsMByZ)
				{
					theFileWriter.write(aProfileOneName + aTabSeparator);				
					aIsFileNameWritten = true;
				}
				
				if(itsIsIntensity)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;	
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				
				if(itsIsDeltaMass)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				if(itsIsLipidRank)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				if(itsIsLipidScore)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName + aTabSeparator);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				if(itsIsMatchedFragments)
				{
					if(!aIsFileNameWritten)
					{
						theFileWriter.write(aProfileOneName);				
						aIsFileNameWritten = true;					
					}
					else
					{
						theFileWriter.write(aTabSeparator);
					}
				}
				// Profile two's name starts its block. The tabs that follow pad the remaining
				// per-profile columns.
				theFileWriter.write(aProfileTwoName + aTabSeparator);				
				if(itsIsMByZ)
				{
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsIntensity)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsDeltaMass)
				{					
					theFileWriter.write(aTabSeparator);
				}
				if(itsIsLipidRank)
				{					
					theFileWriter.write(aTabSeparator);
				}	
				if(itsIsLipidScore)
				{					
					theFileWriter.write(aTabSeparator);
				}	
				if(itsIsMatchedFragments)
				{					
					theFileWriter.write(aTabSeparator);
				}				
				theFileWriter.newLine();
						
				// column labels
				
				theFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
				theFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);								
				theFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);			
				
				if(itsIsKEGGID)
				{				
					theFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
				}		
			
				if(itsIsAbbreviation)
				{				
					theFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}	
				
				//common lipid name without database name
				if(isNameWithoutDb)
				{				
					theFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
				}	
				//common lipid name 
				if(isShortName)
				{				
					theFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}

				
				if(itsIsLipidMass)
				{
					theFileWriter.write(MenuBundle.getValue("LIPIDMASS") + aTabSeparator);
				}				
				if(itsIsDoubleBonds)
				{				
					theFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
				}
				if(itsIsCarbonCarbonDoubleBond)
				{				
					theFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
				}
				if(itsIsCarbonDoubleBondCount)
				{				
					theFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
				}				
				if(itsIsTripleBonds)
				{				
					theFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
				}	
				//write main class
				if(itsIsMainClass)
				{				
					theFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
				}
				//write sub class
				if(itsIsSubClass)
				{				
					theFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
				}
				
				if(itsIsCategory)
				{				
					theFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}
				
				if(itsIsChemicalComposition)
				{
					theFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}
				
				if(itsIsMByZ)
				{				
					theFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if(itsIsIntensity)
				{				
					theFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}
				if(itsIsDeltaMass)
				{	
					// The unit suffix is added only when search parameters exist. Without them the
					// header is the bare label.
					if(theProfileOneMSMSDataSearchParams != null)
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" +
								theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() + ")" + aTabSeparator);
					}
					else
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
					}
				}
				if(itsIsLipidRank)
				{
					theFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
				}	
				if(itsIsLipidScore)
				{				
					theFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
				}	
				if(itsIsMatchedFragments)
				{				
					theFileWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator);
				}
				theFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
				theFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
				
				if(itsIsMByZ)
				{				
					theFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if(itsIsIntensity)
				{				
					theFileWriter.write(MenuBundle.getValue("INTENSITY")+ aTabSeparator);
				}
				if(itsIsDeltaMass)
				{	
					if(theProfileTwoMSMSDataSearchParams != null)
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" +
								theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() + ")" + aTabSeparator);
					}
					else
					{
						theFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
					}
				}
				if(itsIsLipidRank)
				{
					theFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
				}
				if(itsIsLipidScore)
				{
					theFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
				}	
				if(itsIsMatchedFragments)
				{				
					theFileWriter.write(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + aTabSeparator);
				}				
				theFileWriter.newLine();				
				int aCounter = 1;	
				int aMIndex = -1;
				String aModestr = "";
				String aAdductStr = "";
				String aTempString = "";
				String aComposition = "";
				
				StringBuffer aStringBuffer = null;
				
				// Holds the rank of the last written row. Starting at -1 means the first row is
				// always written when filtering by rank.
				int aPreviousRank = -1;
				
				// the result set is already positioned on its first row, so the first pass reads it without advancing
				while(aCounter == 1 || theResultSet.next())
				{
					// Keeps only the first row of each run of equal RANK1 values. This removes
					// only adjacent duplicates, so it depends on the rows arriving grouped by
					// rank.
					if(itsIsIncludeOnlyTopRankStructure)
					{
						int aCurrentRank = theResultSet.getInt("RANK1");
						if(aPreviousRank == aCurrentRank)
						{
							continue;
						}
						else
						{
							aPreviousRank = aCurrentRank;
						}						
					}										
					// Incremented only after a row passes the rank filter. Once it leaves 1, every
					// later pass advances the result set.
					aCounter++;	

					theFileWriter.write(theProfileOneDefaultParameter.getProfileName() + aTabSeparator);	
					// Going through Float.toString keeps the float's short form. For example,
					// 12.3f gives 12.3 instead of 12.300000190734863 before formatting.
					theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())) + aTabSeparator);																
					
					theFileWriter.write(theResultSet.getString("LIPIDID") + aTabSeparator);
					
					if(itsIsKEGGID)
					{				
						theFileWriter.write(theResultSet.getString("KEGG_ID") + aTabSeparator);							
					}
					
					if(itsIsAbbreviation)
					{				
						theFileWriter.write(theResultSet.getString("ABBREVIATION") + aTabSeparator);							
					}	
					
					if(isNameWithoutDb)
					{				
						theFileWriter.write(theResultSet.getString("NAMEWITHOUTDB") + aTabSeparator);							
					}

					//write common lipid name
					if(isShortName)
					{				
						theFileWriter.write(theResultSet.getString("SHORTNAME") + aTabSeparator);							
					}

					if(itsIsLipidMass)
					{
						// Formats and then parses back to double. The cell holds at most four
						// decimals in Double.toString form, so 760.58512 is written as 760.5851.
						theFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);
					}											
					if(itsIsDoubleBonds)
					{					
						theFileWriter.write(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);																											
					}
					if(itsIsCarbonCarbonDoubleBond)
					{					
						theFileWriter.write(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);																											
					}
					if(itsIsCarbonDoubleBondCount)
					{		
						String aCellString = "";
						// Builds a "carbons:double bonds" cell in which -1 means the count is
						// unknown. For example, 18 and 2 give "18:2", -1 and 2 give ":2", and both
						// -1 give an empty cell.
						if(theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
						{
							if(theResultSet.getInt("CARBON_COUNT") > -1)
							{
								aCellString = theResultSet.getInt("CARBON_COUNT") + "";				
							}

							aCellString = aCellString + ":";
							if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
							{
								aCellString = aCellString + theResultSet.getInt("DOUBLEBOND_COUNT") ;
							}
						}
						theFileWriter.write(aCellString + aTabSeparator);																											
					}
					if(itsIsTripleBonds)
					{					
						theFileWriter.write(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);																											
					}
					// write main class
					if(itsIsMainClass)
					{						
						theFileWriter.write(theResultSet.getString("MAIN_CLASS") + aTabSeparator);
					}
					// write sub class
					if(itsIsSubClass)
					{						
						theFileWriter.write(theResultSet.getString("SUB_CLASS") + aTabSeparator);
					}
			
					if(itsIsCategory)
					{						
						theFileWriter.write(theResultSet.getString("CATEGORY") + aTabSeparator);
					}

					if(itsIsChemicalComposition)
					{		
						aComposition = theResultSet.getString("COMPOSITION1");
						aAdductStr =  theResultSet.getString("ADDUCT1");												
						// Without search parameters the raw composition is written, with no
						// adduct, charge or polarity.
						if(theProfileOneMSMSDataSearchParams != null)
						{
							// Any polarity other than the localized "POSITIVE" label is written as
							// "-".
							if(theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
							{
								aModestr = "+";
							}
							else
							{
								aModestr = "-";
							}
							if(aAdductStr.length() > 0)
							{
								// Replaces the first "M" in the adduct with the composition, so an
								// adduct "[M+H]" becomes "[<composition>+H]". The charge state and
								// sign are appended afterwards. replaceFirst treats "M" as a
								// regular expression, which matches a literal M.
								aTempString = aAdductStr.replaceFirst("M", aComposition);
							}
							else
							{
								aTempString = aComposition;
							}							
							aComposition =  aTempString + " " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState()+ aModestr;	
						}						
						theFileWriter.write(aComposition + aTabSeparator);						
					}
					
					if(itsIsMByZ)
					{
						// The parameters are used here without the null check applied for the
						// composition. Any exception ends the whole report through the catch
						// below.
						if(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()) + aTabSeparator);	
						}
						else
						{
							theFileWriter.write(aTabSeparator);							
						}
					}
					
					if(itsIsIntensity)
					{						
						// A non-positive intensity is written as an empty cell instead of a
						// number.
						if(theProfileOneDefaultParameter.getPrecursorIntensity() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
						}
						else
						{
							theFileWriter.write(aTabSeparator);	
						}																					
					}
					
					if(itsIsDeltaMass)
					{						
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")) + aTabSeparator);
					}
					
					if(itsIsLipidRank)
					{
						theFileWriter.write(theResultSet.getInt("RANK1") + aTabSeparator);
					}
					
					if(itsIsLipidScore)
					{
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE1")) + aTabSeparator);
					}
					
					if(itsIsMatchedFragments)
					{								 
						// Matched ions are looked up by profile number and LIPIDNO, so the same
						// lipid yields different fragments for each profile.
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().
								getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo, theResultSet.getInt("LIPIDNO"));
						
						// relative intensity: scale matched ion intensities to a maximum of 100
						if(itsIntensityType == 1)
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
							// Element 1 of the profile info is taken as the list of intensities
							// and is cast to Double when the maximum is found.
							List aProfileIntensityList = (List)aMSProfileDataList.get(1);

							double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);									
							// Scales intensities so that the profile's highest intensity becomes
							// 100. For example, a maximum of 2000 gives 0.05, so an ion at 500
							// becomes 25.
							double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);									
						}
			
						theFileWriter.write(aMatchedIonsString + aTabSeparator);						
					}
					
					
					theFileWriter.write(theProfileTwoDefaultParameter.getProfileName()  + aTabSeparator);	
					
					// An empty retention time string produces an empty cell, so no parse is
					// attempted.
					if(theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
					{
						theFileWriter.write(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())) + aTabSeparator);
					}
					else
					{
						theFileWriter.write(aTabSeparator);							
					}									
					
					if(itsIsMByZ)
					{
						if(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()) + aTabSeparator);	
						}
						else
						{
							theFileWriter.write(aTabSeparator);							
						}
					}
					
					if(itsIsIntensity)
					{						
						if(theProfileTwoDefaultParameter.getPrecursorIntensity() > 0)
						{
							theFileWriter.write(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
						}
						else
						{
							theFileWriter.write(aTabSeparator);
						}
					}
					
					if(itsIsDeltaMass)
					{						
						// Profile two's values come from the unsuffixed columns (DELTAMASS, RANK,
						// SCORE), while profile one uses the columns ending in 1.
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")) + aTabSeparator);
					}
					
					if(itsIsLipidRank)
					{
						theFileWriter.write(theResultSet.getDouble("RANK") + aTabSeparator);
					}
					
					if(itsIsLipidScore)
					{
						theFileWriter.write(aDecimalFormat.format(theResultSet.getDouble("SCORE")) + aTabSeparator);
					}
					
					if(itsIsMatchedFragments)
					{								 
						String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().
								getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo, theResultSet.getInt("LIPIDNO"));
						
						// relative intensity: scale matched ion intensities to a maximum of 100
						if(itsIntensityType == 1)
						{
							List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
							List aProfileIntensityList = (List)aMSProfileDataList.get(1);

							double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);									
							double aMultiplyerForIntensity = 100.0 / aMaxIntensity;
							aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);									
						}
			
						theFileWriter.write(aMatchedIonsString + aTabSeparator);						
					}
					
					theFileWriter.newLine();
				}				
				// Two blank lines close the block and separate it from whatever is written next to
				// the same writer.
				theFileWriter.newLine();
				theFileWriter.newLine();
			}
			catch (Exception theException)
			{
				// Any failure stops the report where it is. Lines already written stay in the
				// writer, and the error is only printed, not passed to the caller.
				theException.printStackTrace();
			}
		}
	}
}
