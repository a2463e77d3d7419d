package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportResultsManager 
{
	/** topframe object */
	private TopFrame itsTopFrame;
	/** private inner class - ExportRTAlignedMSMSSearchResultsThread to do background task */
	private class ExportRTAlignedMSMSSearchResultsThread 
	implements Runnable 
	{
		ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
		File itsReportFile;
		File itsImageOutputFolder;
		StringBuffer itsNoResultsMatchedStrBuffer; 
		boolean itsIsResultsMatched;
		/**
		 * Starts as true and is cleared only when the export throws.
		 */
		boolean itsIsReportGenerated = true;
		boolean itsIsLipidMass;
		boolean itsIsChemicalComposition;
		boolean itsIsMByZ;
		boolean itsIsIntensity;
		boolean itsIsDeltaMass;
		boolean itsIsLipidRank;
		boolean itsIsLipidScore;
		boolean itsIsCarbonDoubleBondCount;
		boolean itsIsLipidStructure;
		boolean itsIsMatchedFragments;
		boolean itsIsDoubleBonds;
		boolean itsIsTripleBonds;
		boolean itsIsMainClass;
		boolean itsIsSubClass;
		boolean itsIsCategory;
		boolean itsIsAbbreviation;
		boolean itsIsCarbonCarbonDoubleBond;
		boolean itsIsKEGGID;
		boolean itsIsIncludeOnlyTopRankStructure;
		/** whether to export the lipid name without database */
		private boolean isNameWithoutDb;
		/** whether to export the lipid short name */
		private boolean isShortName;
		String itsFileOneName = "";
		String itsFileTwoName = "";
		String itsImgFilePath = "";
		String itsFileType = "";
		List itsNoParentProfileNameList;
		int itsIntensityType;
		HSSFWorkbook itsWorkbook = null;
		HSSFSheet itsSheet = null;
		
		/**
		 * Writes the RT-aligned MS/MS search results for each retention time and profile pair to
		 * the report file. It sets itsIsResultsMatched when a pair has rows, and lists pairs
		 * without rows in itsNoResultsMatchedStrBuffer.
		 */
		private void execute() 
		{
			boolean aIsXLSFormat	= false; 
			boolean aIsCSVFormat	= false;
			
			try
			{
				BufferedWriter aFileWriter = null;
				boolean isFirstTime	= true;
				String aInfoTableString = "<html><body>";
				itsIsLipidMass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsLipidMass();
				itsIsChemicalComposition			= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsChemicalComposition();
				itsIsMByZ							= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsExperimentalMz();
				itsIsIntensity						= itsExportRTAlignmentMSMSSearchResultsParams.getIsIntensity();
				itsIsDeltaMass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsDeltaMass();
				itsIsLipidRank						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidRank();
				itsIsLipidScore						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidScore();
				itsIsCarbonDoubleBondCount			= itsExportRTAlignmentMSMSSearchResultsParams.getIsCarbonDoubleBond();
				itsIsLipidStructure					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsLipidStructure();
				itsIsMatchedFragments				= itsExportRTAlignmentMSMSSearchResultsParams.getIsMatchedFragments();
				itsIsDoubleBonds					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfDoubleBond();
				itsIsTripleBonds					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfTripleBond();
				itsIsCarbonCarbonDoubleBond			= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsNoOfCcDoubleBond();
				itsIsCategory						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsCategory();
				itsIsMainClass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsMainClass();
				itsIsSubClass						= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsSubClass();
				itsIsAbbreviation					= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsAbbreviation();
				isNameWithoutDb						= itsExportRTAlignmentMSMSSearchResultsParams.getIsMsNameWithoutDb();
				isShortName							= itsExportRTAlignmentMSMSSearchResultsParams.getIsMsShortName();
				itsIsKEGGID							= itsExportRTAlignmentMSMSSearchResultsParams.getIsToExportMsmsKeggId();
				itsFileOneName						= itsExportRTAlignmentMSMSSearchResultsParams.getFileOneName();
				itsFileTwoName						= itsExportRTAlignmentMSMSSearchResultsParams.getFileTwoName();
				itsIntensityType					= itsExportRTAlignmentMSMSSearchResultsParams.getIntensityType();
				int aRank							= itsExportRTAlignmentMSMSSearchResultsParams.getRank();
				
				// Only the value 1 limits the export to top-ranked structures; any other value
				// includes all ranks.
				if(itsExportRTAlignmentMSMSSearchResultsParams.getIncludeRankedStructure() == 1)
				{
					itsIsIncludeOnlyTopRankStructure = true;
				}
				else
				{
					itsIsIncludeOnlyTopRankStructure = false;
				}
				// The file type picks one of three outputs: an XLS workbook written once at the
				// end, a CSV stream kept open for all pairs, or an HTML file rewritten after every
				// matched pair.
				if(itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
				{
					aIsXLSFormat	= true;
					itsWorkbook = new HSSFWorkbook();
					itsSheet	= itsWorkbook.createSheet();
					if(itsIsLipidStructure)
					{
						String aOutPutFilePath = itsReportFile.toString();
						if (!aOutPutFilePath.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) 
						{
							aOutPutFilePath	= aOutPutFilePath	+ MenuBundle.getValue("XLS_EXTENSION");
						}
						// The image folder is the report path without its extension; for example
						// "out.xls" gives the folder "out". Only plain files in it are deleted,
						// and subfolders are kept. The extension is added first so that
						// lastIndexOf(".") cuts off that extension and not a dot earlier in the
						// name.
						itsImgFilePath	= aOutPutFilePath.substring(0,aOutPutFilePath.lastIndexOf("."));
						itsImageOutputFolder	= new File(itsImgFilePath);
						if(itsImageOutputFolder.exists())
						{
							File[] aFilesArray = itsImageOutputFolder.listFiles();
							File aTempFile	= null;
							for(int j=0;j<aFilesArray.length;j++)
							{
								aTempFile	= aFilesArray[j];
								if(aTempFile.isFile())
								{
									aTempFile.delete();
								}
								aTempFile	= null;
							}
							aFilesArray	= null;
						}
					}
				}
				else
				{
					if (itsExportRTAlignmentMSMSSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) 
					{
						aFileWriter	= new BufferedWriter(new FileWriter(itsReportFile));
						aIsCSVFormat	= true;
					}
					else
					{
						if(itsIsLipidStructure)
						{
							String aOutPutFilePath = itsReportFile.toString();
							if (!aOutPutFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
							{
								aOutPutFilePath	= aOutPutFilePath	+ MenuBundle.getValue("DOT_HTML");
							}
							itsImgFilePath	= aOutPutFilePath.substring(0,aOutPutFilePath.lastIndexOf("."));
							itsImageOutputFolder	= new File(itsImgFilePath);
							if(itsImageOutputFolder.exists())
							{
								File[] aFilesArray = itsImageOutputFolder.listFiles();
								File aTempFile	= null;
								for(int j=0;j<aFilesArray.length;j++)
								{
									aTempFile	= aFilesArray[j];
									if(aTempFile.isFile())
									{
										aTempFile.delete();
									}
									aTempFile	= null;
								}
								aFilesArray	= null;
							}
						}
					}					
				}

				String aMSMSColumnNames	= getExportRTAlignedMSMSSrchResultsColNames();
				Map aRetentionTimeProfileNosListMap	= itsExportRTAlignmentMSMSSearchResultsParams.getRetentionTimeProfileNosListMap();
				
				Iterator aMapIterator	= aRetentionTimeProfileNosListMap.keySet().iterator();
				int aNoResultsMatchedCounter	= 0;
				int aProfileOneProfileNo	= -1;
				int aProfileTwoProfileNo	= -1;
				Map aProfileNoDefaultParameterMap = null;
				Float aRetentionTime	= null;
				List aProfileNoList	= null;
				List aRetentionTimeProfileNoSetsList	= null;
				ResultSet aResultSet	= null;
				Set aLipidNoSet	= null;
				ProfileParameters aProfileOneDefaultParameter	= null;
				ProfileParameters aProfileTwoDefaultParameter	= null;
				MsmsSearchParameters aProfileOneMSMSDataSearchParams = null;
				MsmsSearchParameters aProfileTwoMSMSDataSearchParams = null;
				Map aIONMassMap	= null;
				double aHydrogenMass = 0.0;
				FragmentParamXMLParser aFragmentParamXMLParser	= null;
				// Both parameter files are read from the data folder under the working directory,
				// and only when matched fragments are exported.
				if(itsIsMatchedFragments)
				{
					LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
					aLipidParamXMLParser.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE"));
					aIONMassMap	= aLipidParamXMLParser.getIonMassMap();
					Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
					// The hydrogen entry must be in the lipid parameter file. If it is missing,
					// the toString call throws and the whole export is marked as not generated.
					aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
					aLipidParamXMLParser	= null;
					aElementNameMassMap	= null;
					
					//duplicate each ion entry under its name in square brackets
					Map aNewIONMassMap	= new HashMap();
					Set aIonNameSet	= aIONMassMap.keySet();
					Iterator aIt	= aIonNameSet.iterator();
					String aIonName	= "";
					String aIonMass	= "";
					String aNewIonName	= "";
					while(aIt.hasNext())
					{
						aIonName	= (String)aIt.next();
						aIonMass	= (String)aIONMassMap.get(aIonName);
						aNewIonName	= new StringBuilder("[").append(aIonName).append("]").toString();
						aNewIONMassMap.put(aNewIonName, aIonMass);
					}
					aIONMassMap.putAll(aNewIONMassMap);
					
					aIonNameSet	= null;
					aNewIONMassMap	= null;
					
					aFragmentParamXMLParser	= new FragmentParamXMLParser();
					aFragmentParamXMLParser.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
				}
				boolean aIsMZXMLProfile	= false;
				if(itsFileType.equals(MenuBundle.getValue("MZXML")))
				{
					aIsMZXMLProfile	= true;
				}
				while (aMapIterator.hasNext()) 
				{
					aRetentionTime	= (Float) aMapIterator.next();
					aRetentionTimeProfileNoSetsList	= (List) aRetentionTimeProfileNosListMap.get(aRetentionTime);
					for(int i=0;i<aRetentionTimeProfileNoSetsList.size();i++)
					{
						// Each set holds two Integer profile numbers, profile one at index 0 and
						// profile two at index 1. Fewer than two entries throw here, and that ends
						// the export as failed.
						aProfileNoList	= (List)aRetentionTimeProfileNoSetsList.get(i); // [0] first profile no, [1] second profile no
						aProfileNoDefaultParameterMap	= ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(aProfileNoList);
						aProfileOneProfileNo	= ((Integer) aProfileNoList.get(0)).intValue();
						aProfileTwoProfileNo	= ((Integer) aProfileNoList.get(1)).intValue();
						aProfileOneDefaultParameter	= (ProfileParameters) aProfileNoDefaultParameterMap.get(aProfileOneProfileNo);
						aProfileTwoDefaultParameter	= (ProfileParameters) aProfileNoDefaultParameterMap.get(aProfileTwoProfileNo);
						//retrieve the results of a profile pair
						aResultSet	= itsTopFrame.getLipidManager().getLipidModule().getRTAlignedMSMSSearchResultsSet(aMSMSColumnNames,aProfileOneProfileNo,aProfileTwoProfileNo, aRank);
						// Search parameters are read only when a column that needs them is
						// exported. Otherwise they keep their value from an earlier pair, or null.
						if(itsIsDeltaMass || itsIsChemicalComposition || itsIsMByZ || itsIsMatchedFragments)
						{
							aProfileOneMSMSDataSearchParams	= itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileOneProfileNo, 8);
							aProfileTwoMSMSDataSearchParams	= itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileTwoProfileNo, 8);
						}
						if(itsIsLipidStructure || itsIsMatchedFragments)
						{
							aLipidNoSet	= itsTopFrame.getLipidManager().getLipidModule().getRTAlignmentMatchedLipidNos(aProfileOneProfileNo, aProfileTwoProfileNo);
						}
						
						if(aResultSet != null)
						{
							// The call to next() moves the cursor onto the first row. Because of
							// that, the report writers get a result set already on its first
							// record.
							if(!aResultSet.next()) // no records 
							{
								// Files listed in itsNoParentProfileNameList are shown without a
								// profile name. Any other file is shown as "file@profile".
								if(itsNoParentProfileNameList.size()>0 && itsNoParentProfileNameList.contains(itsFileOneName))
								{
									itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(itsFileOneName);
								}
								else
								{
									itsNoResultsMatchedStrBuffer.append(++aNoResultsMatchedCounter).append(". ").append(itsFileOneName).append("@").append(aProfileOneDefaultParameter.getProfileName());
								}
								
								if(itsNoParentProfileNameList.size()>0 && itsNoParentProfileNameList.contains(itsFileTwoName))
								{
									itsNoResultsMatchedStrBuffer.append(" : ").append(itsFileTwoName).append("\n");
								}
								else
								{
									itsNoResultsMatchedStrBuffer.append(" : ").append(itsFileTwoName).append("@").append(aProfileTwoDefaultParameter.getProfileName()).append("\n");
								}
							}
							else
							{
								itsIsResultsMatched	= true;
								if(itsIsMatchedFragments)
								{
									fetchFragments(aLipidNoSet);
								}
								if(aIsXLSFormat)
								{
									if(itsIsLipidStructure)
									{
										fetchLipidsAndDrawImage(aLipidNoSet);
									}
									writeRTAlignedMSMSSearchResultsXLSReport(aResultSet,aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, itsSheet, aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIsMZXMLProfile);
								}
								else if(aIsCSVFormat)
								{
									writeRTAlignedMSMSSearchResultsCSVReport(aResultSet,aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, aFileWriter, aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIsMZXMLProfile);							
								}
								else
								{
									if(itsIsLipidStructure)
									{
										fetchLipidsAndDrawImage(aLipidNoSet);
									}
									// The results heading table is added only once, before the
									// first matched pair.
									if(isFirstTime)
									{
										isFirstTime	= false;
										aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>" + "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
										aInfoTableString = aInfoTableString +  "</table>";
									}
									aInfoTableString = aInfoTableString +writeRTAlignedMSMSSearchResultsHTMLReport(aResultSet,aRetentionTime, aProfileOneDefaultParameter, aProfileTwoDefaultParameter, aProfileOneMSMSDataSearchParams, aProfileTwoMSMSDataSearchParams, aProfileOneProfileNo, aProfileTwoProfileNo, aIsMZXMLProfile);
									// the whole report is rewritten each time, so the closing tags are added only to the written text
									aFileWriter	= new BufferedWriter(new FileWriter(itsReportFile));
									aFileWriter.write(aInfoTableString + "</body></html>");
									aFileWriter.close();
								}
							}
							aResultSet.close();
						}
					}
				}
				
				// In the HTML branch with no matched pair, aFileWriter is still null. The close
				// call then throws and the report is marked as not generated.
				if (aIsCSVFormat)
				{
					aFileWriter.close();
				} 
				else if(aIsXLSFormat)
				{
					FileOutputStream aOut = new FileOutputStream(itsReportFile);
					itsWorkbook.write(aOut);
					aOut.close();
				}
				else
				{
					aFileWriter.close();					
				}								
			}
			catch (Exception theException) 
			{
				itsIsReportGenerated = false;
			}			
		}

		/** getter method to return isReportGenerated value */
		private boolean getIsReportGenerated() 
		{
			return itsIsReportGenerated;
		}
		/** getter method to return isResultsMatched value */
		private boolean getIsResultsMatched() 
		{
			return itsIsResultsMatched;
		}		
		/** getter method to return No Results Matched String */
		private String getNoResultsMatchedString() 
		{
			return itsNoResultsMatchedStrBuffer.toString();
		}
		/** this method returns the RTAlignedMSMSSrchResults table column names */
		private String getExportRTAlignedMSMSSrchResultsColNames()
		{
			// Builds the select list for the result query from the export flags. Columns are added
			// in a fixed order, and the report writers read the result set by these names, so any
			// column added here must also be handled by the writers.
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			
			if(itsIsChemicalComposition == true)
			{
				// Profile one columns get an alias ending in "1" so that they don't clash with the
				// same-named profile two columns in the result set.
				aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION AS COMPOSITION1, ");
				aMSMSColumnNamesStrBuffer.append("M2.COMPOSITION, ");
			}
			if(itsIsDeltaMass == true)
			{
				aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
				aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}
			// Both ranks are always selected, so the list is never empty whatever the export
			// options are.
			aMSMSColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
			aMSMSColumnNamesStrBuffer.append("M2.RANK, ");

			if(itsIsLipidScore == true)
			{
				aMSMSColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
				aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			}
			if(itsIsCarbonDoubleBondCount == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("L1.LIPIDID, ");
			aMSMSColumnNamesStrBuffer.append("L1.MASS, ");
			if(itsIsDoubleBonds == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.TOTAL_DOUBLEBOND_COUNT, ");
			}
			if(itsIsTripleBonds == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.TOTAL_TRIPLEBOND_COUNT, ");
			}
			if(itsIsMainClass == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.MAIN_CLASS, ");
			}
			if(itsIsSubClass == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.SUB_CLASS, ");
			}
			if(itsIsCategory == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.CATEGORY, ");
			}
			if(itsIsAbbreviation == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.ABBREVIATION, ");
			}
			if(isNameWithoutDb == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.NAMEWITHOUTDB, ");
			}
			if(isShortName == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.SHORTNAME, ");
			}
			if(itsIsCarbonCarbonDoubleBond == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.TOTAL_CARBON_DOUBLEBOND_COUNT, ");
			}
			if(itsIsKEGGID == true)
			{
				aMSMSColumnNamesStrBuffer.append("L1.KEGG_ID, ");
			}
			if(itsIsChemicalComposition == true)
			{
				aMSMSColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
				aMSMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
			}
			
			// LIPIDNO is appended last and without a trailing comma, so the list ends cleanly and
			// the trimming below is skipped. Both structure images and matched fragments need the
			// lipid number of each row.
			if(itsIsLipidStructure == true || itsIsMatchedFragments)
			{
				aMSMSColumnNamesStrBuffer.append("L1.LIPIDNO");
				return aMSMSColumnNamesStrBuffer.toString();
			}
			// Every column is appended with a trailing ", ", so the last comma is cut off here;
			// for example "M1.RANK AS RANK1, M2.RANK, L1.LIPIDID, L1.MASS, " becomes "M1.RANK AS
			// RANK1, M2.RANK, L1.LIPIDID, L1.MASS". RANK, LIPIDID and MASS are always appended, so
			// a comma is always found.
			return aMSMSColumnNamesStrBuffer.substring(0, aMSMSColumnNamesStrBuffer.lastIndexOf(","));
		}
	}
}
