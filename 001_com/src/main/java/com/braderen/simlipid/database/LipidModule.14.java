package com.braderen.simlipid.database;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ChartAndFrequencyFilterLipidParameters;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class LipidModule extends AbstractDataModule {
	
	private String itsMSDataSearchResultsSectionName= "";
	private String itsMSMSDataSearchResultsSectionName = "";

	private void getfilteredMsDataSearchResultsLipidNoList(int theProfileNo,ChartAndFrequencyFilterLipidParameters chartAndFrequencyFilterLipidParametersObj,List theNewMbyZList, boolean isRawData, List<Integer> theFilteredLipidNoList)
	{
		String tempVar = "";
		int lipidNoTemp = 0;
		HashMap hashMapParamtemp = null;		
		ResultSet resSettemp = null;
		// Raw data filtered by top peaks or relative intensity: lipid numbers are fetched by m/z
		if(isRawData && 
		  (chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks() ||
				chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()))
		{
			if(theNewMbyZList != null && !theNewMbyZList.isEmpty())
			{
				// Long m/z lists are queried in chunks to keep the query size bounded
				int unitChunkSize = Utility.getHtpFetchResultsInQueryChunkSize();
				int unitListSize = theNewMbyZList.size();
				if(unitListSize > unitChunkSize)
				{
					// Full chunks are queried first, and the remainder is queried after the last
					// full chunk. For example, 250 values with a chunk size of 100 give 2 full
					// chunks, and lastChunkSize is 50.
					int mBylZChunkCnt = unitListSize/unitChunkSize;
					int lastChunkSize = unitListSize%unitChunkSize;
					
					if(unitChunkSize > unitListSize)
					{
						mBylZChunkCnt++;
						unitChunkSize = unitListSize;
						lastChunkSize = 0;
					}
					
					int mbylZCount = 0;
					List unitList = null;
					for (int i=1;i<=mBylZChunkCnt;i++)
					{
						unitList = new ArrayList();
						for(int p=mbylZCount; p < (i*unitChunkSize);p++)
						{
							unitList.add(theNewMbyZList.get(p) );
							mbylZCount++;
						}
						
						// List.toString gives "[a, b, c]". Stripping the brackets leaves "a, b,
						// c", which becomes the #MBYZ# value list of the query. For example,
						// [500.1, 612.4] becomes "500.1, 612.4".
						tempVar = unitList.toString();
						tempVar = tempVar.substring(1, tempVar.length()-1);
						resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
											
						if(resSettemp != null)
						{
							try {
								while(resSettemp.next())
								{
									lipidNoTemp = resSettemp.getInt("LIPIDNO");
									
									// The caller owns theFilteredLipidNoList, and it is only
									// appended to. Lipid numbers already in it are not added
									// again, and numbers of 0 or below are ignored.
									if(theFilteredLipidNoList.contains(lipidNoTemp))
									{
										
									}
									else if (lipidNoTemp > 0)
									{
										
										theFilteredLipidNoList.add(lipidNoTemp);
										
									
									}
								}
								resSettemp.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						
						// After the last full chunk, values from mbylZCount to the end of the list
						// are sent as one final, shorter query.
						if(i == mBylZChunkCnt)
						{
							if(lastChunkSize > 0)
							{
								unitList = new ArrayList();
								for(int p=mbylZCount; p < theNewMbyZList.size();p++)
								{
									unitList.add(theNewMbyZList.get(p) );
								}
								
								tempVar = unitList.toString();		
								tempVar = tempVar.substring(1, tempVar.length()-1);
								
								resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
								
								if(resSettemp != null)
								{
									try {
										while(resSettemp.next())
										{
											lipidNoTemp = resSettemp.getInt("LIPIDNO");
											
											if(theFilteredLipidNoList.contains(lipidNoTemp))
											{
												
											}
											else if (lipidNoTemp > 0 )
											{
												theFilteredLipidNoList.add(lipidNoTemp);
												
												
											
											}
										}
										resSettemp.close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
							}
							
						}
						
						// Cleared so the shared read loop below skips this result set, which has
						// already been read and closed.
						resSettemp = null;
					}
				}
				else
				{
					// A list no longer than one chunk is sent as a single query. Its result set is
					// read by the shared loop below.
					tempVar = theNewMbyZList.toString();
					tempVar = tempVar.substring(1, tempVar.length()-1);
					resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
				}
			}
		}
		else
		{
		tempVar = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_CHARTS_SEARCHRESULTS_QRY");
		hashMapParamtemp = new HashMap();
		hashMapParamtemp.put("#PROFILENO#", theProfileNo + "");
		tempVar = PAppDataBase.getQueryManager().getQuery(tempVar, hashMapParamtemp);
		resSettemp = PAppDataBase.getDatabase().executeQuery(tempVar);
		}
				
		// This is null when the m/z list is null or empty, and after the chunked path.
		if(resSettemp != null)
		{
			try {
				while(resSettemp.next())
				{
					lipidNoTemp = resSettemp.getInt("LIPIDNO");
					
					if(theFilteredLipidNoList.contains(lipidNoTemp))
					{
						
					}
					else if(lipidNoTemp > 0)
					{
						
						theFilteredLipidNoList.add(lipidNoTemp);
						
					
					}
				}
				resSettemp.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}	


	
	}
	
	/**
	 * Returns an open ResultSet. The caller must read it and close it.
	 */
	private ResultSet getFilteredLipidNoByMzResultSet(int theProfileNo,String theMbyZStr)
	{
		List lipidNoList = new ArrayList();
		String tempVar = "";
		HashMap hashMapParamtemp = null;		
		ResultSet resSettemp = null;
		
		tempVar = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_CHARTS_SEARCHRESULTS_BY_MZ_QRY");
		hashMapParamtemp = new HashMap();
		hashMapParamtemp.put("#PROFILENO#", theProfileNo + "");
		hashMapParamtemp.put("#MBYZ#", theMbyZStr);
		tempVar = PAppDataBase.getQueryManager().getQuery(tempVar, hashMapParamtemp);
		
		resSettemp = PAppDataBase.getDatabase().executeQuery(tempVar);
		
		return resSettemp;
	}
	
	/**
	 * Returns a two-element Vector: first the ExportHtpReportScanResultsInfo rows, then the lipid
	 * numbers of those rows. Grouping by m/z assumes the query returns rows with equal MBYZ next
	 * to each other.
	 */
	public Vector getMsDataSearchResultDataVectorForHtpExport(int theScanNo, String theFileExtension, GenerateHtpReportParameters theGenerateReportHtpSearchResultsParam,
			String theFileType, Map<Double, Integer> theHtpReportMzNoOfHitsMap, String[] theProfileParameterProfileDataInfoArray)
	{
		Vector vec = new Vector();
		Vector returnFinalContentVector = new Vector();
		List lipidNoList = new ArrayList();
		
		try
		{
			int lipidNoTemp = -1;
			DecimalFormat twoDecimalFormat = new DecimalFormat("0.####");
			double deltaMass = 0;
			
			
			String sqlQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSSEARCHRESULTS_FOR_HTP_REPORT_QRY");
			String polarity = "";		
			HashMap hashMapParamtemp = new HashMap();
			hashMapParamtemp.put("#PROFILENO#", theScanNo + "");
			sqlQuery = PAppDataBase.getQueryManager().getQuery(sqlQuery, hashMapParamtemp);
			
			ResultSet resSettemp = PAppDataBase.getDatabase().executeQuery(sqlQuery);
			
			ExportHtpReportScanResultsInfo lipidInfoObj = null;
			Double experimentalMbyZ = Double.valueOf(0);
			// -1 marks that no m/z has been read yet
			Double previousExperimentalMbyZ = Double.valueOf(-1);
			int noOfHitsCount = 0;
			
			
			int matchedLipidsCount = 1;
			boolean isAllLipidsToBeAdded = false;
			boolean isDataVectorToBeAdded = false;
			int noOfMatchedLipids = theGenerateReportHtpSearchResultsParam.getMatchedLipidsValue();
			// A value of -1 means every matched lipid of each m/z is exported.
			if(noOfMatchedLipids == -1)
			{
				isAllLipidsToBeAdded = true;
			}
				MsSearchParameters msDataSearchParamObj = getMSDataSearchParam(theScanNo, 4);
				LipidParamXMLParser lipidParamXmlParserObj = new LipidParamXMLParser();
				lipidParamXmlParserObj.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
				List positiveAdductList = lipidParamXmlParserObj.getPositiveIonList();
				List negativeAdductList = lipidParamXmlParserObj.getNegativeIonList();
				double retentionTime = 0;
				// Array layout used here: [0] scan retention time (may be empty, which gives 0),
				// [1] scan name, [2] file name, [3] file type, [4] MS level.
				if(theProfileParameterProfileDataInfoArray[0].length() > 0)
				{
					retentionTime = Double.parseDouble(theProfileParameterProfileDataInfoArray[0]);
				}
			while(resSettemp.next())
			{
				
				isDataVectorToBeAdded = false;
				experimentalMbyZ = resSettemp.getDouble("MBYZ");
				
				// This is the first row, so it opens the first m/z group.
				if(previousExperimentalMbyZ == -1)
				{
					previousExperimentalMbyZ = experimentalMbyZ;
				}
				
				if(isAllLipidsToBeAdded)
				{
					isDataVectorToBeAdded = true;
				}
				else
				{
					if(experimentalMbyZ.doubleValue() == previousExperimentalMbyZ.doubleValue())
					{
						if(matchedLipidsCount <= noOfMatchedLipids)
						{
							isDataVectorToBeAdded = true;
							matchedLipidsCount++;
						}
						else
						{
							isDataVectorToBeAdded = false;
						}
					}
					else
					{
						isDataVectorToBeAdded = true;
						// The first row of a new m/z group has just been taken, so counting
						// continues at 2. This allows up to noOfMatchedLipids rows per m/z. For
						// example, with 3, the rows of one m/z are taken at counts 1, 2 and 3, and
						// the fourth is dropped.
						matchedLipidsCount = 2;
					}
				}
				
				
				// Hits are counted for every row, including rows not exported. When the m/z
				// changes, the count of the finished group is stored under its m/z.
				if(experimentalMbyZ.doubleValue() == previousExperimentalMbyZ.doubleValue())
				{
					noOfHitsCount++;
					
				}
				else
				{
					theHtpReportMzNoOfHitsMap.put(previousExperimentalMbyZ, noOfHitsCount);
					previousExperimentalMbyZ = experimentalMbyZ;
					noOfHitsCount = 1;
				}
				if(isDataVectorToBeAdded)
				{
					lipidInfoObj = new ExportHtpReportScanResultsInfo();
					
					lipidInfoObj.setRetentionTimeOfScan(retentionTime);
					lipidInfoObj.setScanName(theProfileParameterProfileDataInfoArray[1]);
					lipidInfoObj.setFileName(theProfileParameterProfileDataInfoArray[2]);
					lipidInfoObj.setFileType(theProfileParameterProfileDataInfoArray[3]);
					lipidNoTemp = resSettemp.getInt("LIPIDNO");
					lipidInfoObj.setScanNo(theScanNo);
					// This is the count reached so far within the current m/z group, not
					// necessarily the group's final total. The final total goes into
					// theHtpReportMzNoOfHitsMap.
					lipidInfoObj.setNoOfHits(noOfHitsCount);
					lipidInfoObj.setExperimentalMz(experimentalMbyZ);
					lipidInfoObj.setTheoreticalMz(resSettemp.getDouble("THEORETICALMBYZ"));
					lipidInfoObj.setRetentionTimeOfmz(resSettemp.getDouble("RETENTION_TIME"));
					lipidInfoObj.setDriftTime(resSettemp.getDouble("DRIFT_TIME"));
					lipidInfoObj.setIntensity(resSettemp.getDouble("INTENSITY"));
					lipidInfoObj.setAdduct(resSettemp.getString("ADDUCT"));
					
					lipidInfoObj.setChargeState(resSettemp.getInt("CHARGE_STATE"));
					deltaMass = resSettemp.getDouble("DELTAMASS");
					lipidInfoObj.setDeltaMass(deltaMass);
					lipidInfoObj.setLipidNo(lipidNoTemp);
					
					// Polarity is derived from the adduct using the positive and negative adduct
					// lists of the lipid parameter file. Anything not positive is reported as "-".
					if(Utility.getPolarityByAdduct(positiveAdductList,negativeAdductList , resSettemp.getString("ADDUCT")).equals(MenuBundle.getValue("POSITIVE")))
					{
						polarity = "+";
					}
					else
					{
						polarity = "-";					
					}
					
					lipidInfoObj.setPolarity(polarity);
					lipidInfoObj.setMsLevel(Integer.parseInt(theProfileParameterProfileDataInfoArray[4]));
					lipidInfoObj.setErrorTolUnit(msDataSearchParamObj.getErrorToleranceUnit());
					vec.add(lipidInfoObj);
					
					lipidNoList.add(lipidNoTemp);
				}
			}
			
			// Stores the last group, which the loop does not flush. With no rows this puts 0.0
			// mapped to 0.
			theHtpReportMzNoOfHitsMap.put(experimentalMbyZ, noOfHitsCount);
			
			if(resSettemp != null)
				resSettemp.close();
				
		}
		catch(SQLException err)
		{
			err.printStackTrace();
		}
		
		// After an SQLException this still returns two elements, holding whatever was collected
		// before the failure.
		returnFinalContentVector.add(vec);
		returnFinalContentVector.add(lipidNoList);
		return returnFinalContentVector;
		
	}
	
	/**
	 * Result is profile number mapped to a TreeMap of lipid number to the MZ_INTENSITY_STR value.
	 * Both levels are sorted by key. All profiles are fetched in one query.
	 */
	public Map getMzIntensityDetailsForExportMap(List theProfileNoList,List theLipidNoList)
	{
		Map fValues = new TreeMap();
		TreeMap innerMap = new TreeMap();
		try
		{
				int value = Utility.getHtpSearchProfilesChunkSize();
		
				int loopCounter = (theProfileNoList.size()/value);
				String profileNoAttribute = "#PROFILENO#";
				
				String query = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_MZ_INTENSITY_DETAILS_QRY");
				
				HashMap hashMapParamtemp = new HashMap();
				// The bracket-stripped List.toString forms the comma-separated value lists for
				// #PROFILENO# and #LIPIDNO#.
				hashMapParamtemp.put("#PROFILENO#", theProfileNoList.toString().substring(1,theProfileNoList.toString().length()-1));
				hashMapParamtemp.put("#LIPIDNO#", theLipidNoList.toString().substring(1,theLipidNoList.toString().length()-1));
				query = PAppDataBase.getQueryManager().getQuery(query, hashMapParamtemp);
				
				ResultSet resSettemp = PAppDataBase.getDatabase().executeQuery(query);
				
				int chkProfileNum = 0;
				
				// Profile number -> (lipid number -> m/z intensity string)
				while(resSettemp.next())
				{
					chkProfileNum = resSettemp.getInt("PROFILENO");
					if(fValues.containsKey(chkProfileNum))
					{
						innerMap = (TreeMap)fValues.get(chkProfileNum);
					}
					else
					{
						innerMap = new TreeMap();
					}
					// A later row with the same profile and lipid number replaces the earlier
					// value.
					innerMap.put(new Integer(resSettemp.getInt("LIPID_NO")),resSettemp.getObject("MZ_INTENSITY_STR"));
					fValues.put(chkProfileNum, innerMap);
				}
				
				if(resSettemp != null)
				{
					resSettemp.close();
				}
		
		
		}
		catch(SQLException exe)
		{
			exe.printStackTrace();
		}
		

		return fValues;
	}
	
	/**
	 * The map is keyed by the second column of the count query, with the first column as its
	 * value. A repeated key keeps the last value read.
	 */
	public Map getMsmsTotalNoOfHitsMap(List theProfileNoList)
	{
		Map<Integer,Integer> noOfHitsMap = new HashMap<Integer,Integer>();
		try
		{
			int value = Utility.getHtpSearchProfilesChunkSize();
			
			int loopCounter = (theProfileNoList.size()/value);
			
			String integerArrayField = "#PROFILENO#";
			List sublist = null;
			
			String tempPeaks = "";
			String query = "";
			HashMap hashMapParamtemp = null;
			ResultSet resSettemp = null;
			// Profile numbers are queried in chunks of the configured size
			for(int i = 0; i <= loopCounter; i++)
			{
				
				if (((i+1)*value) > theProfileNoList.size()){
					sublist = theProfileNoList.subList(i*value, theProfileNoList.size());
				}
				else{
					sublist = theProfileNoList.subList(i*value, (i+1)*value);
				}
				
				if(sublist.size() > 0)
				{
					tempPeaks = sublist.toString();
					
					tempPeaks = tempPeaks.substring(1,tempPeaks.length()-1);
					
					query = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_NOOFHITS_COUNT_QRY");
					
					hashMapParamtemp = new HashMap();
					hashMapParamtemp.put(integerArrayField, tempPeaks);
					query = PAppDataBase.getQueryManager().getQuery(query, hashMapParamtemp);
					resSettemp = PAppDataBase.getDatabase().executeQuery(query);
					if(resSettemp != null)
					{
						while(resSettemp.next())
						{
							noOfHitsMap.put(resSettemp.getInt(2), resSettemp.getInt(1));
						}
						resSettemp.close();
					}
					
				}
			}
		}
		catch(Exception exeptrr)
		{
			exeptrr.printStackTrace();
		}
		
		return noOfHitsMap;
	}	
	
	/**
	 * Returns a two-element Vector of export rows and their lipid numbers. It is empty if an
	 * SQLException occurs. Rows are expected in rank order.
	 */
	public Vector getMsMsDataSearchResultDataVectorForHtpExport(int profileNo, int theRankValue, double theSumOfRelativeIntensityValue,
			 double theScoreValue,String[] theProfileParameterProfileDataInfoArray,int noOfHitsCount,boolean isLcmsProfile,boolean isOnlyUniqueLipids)
	{
		Vector vec = new Vector();
		Vector returnFinalContentVector = new Vector();
		List lipidNoList = new ArrayList();
		
		try
		{
			int lipidNo = -1;
			int counterTemp = 0;
			
			String query = "";
		
			query = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");
			HashMap hashMapParamtemp = new HashMap();
			hashMapParamtemp.put("#PROFILENO#", profileNo + "");
			hashMapParamtemp.put("#RANK#", theRankValue + "");
			hashMapParamtemp.put("#SUM_RI#", theSumOfRelativeIntensityValue + "");
			hashMapParamtemp.put("#SCORE#", theScoreValue + "");
			
			query = PAppDataBase.getQueryManager().getQuery(query, hashMapParamtemp);
			
			ResultSet resSettemp = PAppDataBase.getDatabase().executeQuery(query);
			
			ExportHtpReportScanResultsInfo lipidInfoObj = null;
			int previousLipidRank = 0;
			int currentLipidRank = 0;
			
			
			double score = 0;
			double msmsIntensity = 0;
			
			MsmsSearchParameters searchParameterObj = getMSMSDataSearchParam(profileNo, 8);
			
			while(resSettemp.next())
			{
				currentLipidRank = resSettemp.getInt("RANK");
				score = resSettemp.getDouble("SCORE");
				lipidNo = resSettemp.getInt("LIPIDNO");
				
				// Only the first row of each rank is exported
				if(previousLipidRank != currentLipidRank)
				{
					// A row with lipid number 0 is not exported, but its rank still counts as
					// taken.
					if(lipidNo != 0)
					{
						if(isOnlyUniqueLipids && lipidNoList.contains(lipidNo))
						{
							continue;
						}
						
						
						lipidNoList.add(lipidNo);
						lipidInfoObj = new ExportHtpReportScanResultsInfo();
						lipidInfoObj.setAdduct(resSettemp.getString("ADDUCT"));
						lipidInfoObj.setLipidRank(resSettemp.getInt("RANK"));
						lipidInfoObj.setScanNo(profileNo);
						lipidInfoObj.setFileName(theProfileParameterProfileDataInfoArray[2]);
						lipidInfoObj.setScanName(theProfileParameterProfileDataInfoArray[1]);
						lipidInfoObj.setNoOfHits(noOfHitsCount);
						lipidInfoObj.setExperimentalMz(searchParameterObj.getPrecursorIonMzValue());
						lipidInfoObj.setTheoreticalMz(resSettemp.getDouble("THEORETICALMBYZ"));
						lipidInfoObj.setSumOfRelativeIntensity(resSettemp.getDouble("SUM_RI"));
						lipidInfoObj.setMsLevel(Integer.parseInt(theProfileParameterProfileDataInfoArray[4]));
						lipidInfoObj.setRetentionTimeOfScan(Double.parseDouble(theProfileParameterProfileDataInfoArray[0]));
						lipidInfoObj.setLipidScore(resSettemp.getDouble("SCORE"));
						lipidInfoObj.setDriftTime(Double.parseDouble(theProfileParameterProfileDataInfoArray[6]));
						// The MS/MS intensity is read from index 7 for LC-MS profiles and from
						// index 5 otherwise. Index 6 holds the drift time.
						if(isLcmsProfile)
							msmsIntensity = Double.parseDouble(theProfileParameterProfileDataInfoArray[7]);
						else
							msmsIntensity = Double.parseDouble(theProfileParameterProfileDataInfoArray[5]);
						
						lipidInfoObj.setIntensity(msmsIntensity);
						lipidInfoObj.setAdduct(resSettemp.getString("ADDUCT"));
						// The charge state and experimental m/z come from the stored MS/MS search
						// parameters, not from the result row.
						lipidInfoObj.setChargeState(Integer.parseInt(searchParameterObj.getPrecursorIonChargeState()));
						lipidInfoObj.setDeltaMass(resSettemp.getDouble("DELTAMASS"));
						lipidInfoObj.setLipidNo(lipidNo);
						lipidInfoObj.setPolarity(searchParameterObj.getPolarity());
						lipidInfoObj.setErrorTolUnit(searchParameterObj.getMsmsErrTolUnit());
						
						vec.add(lipidInfoObj);
						
					}
					previousLipidRank = currentLipidRank;
					
				}
			}
			
			if(resSettemp != null)
				resSettemp.close();
			
			returnFinalContentVector.add(vec);
			returnFinalContentVector.add(lipidNoList);
			return returnFinalContentVector;
			
		}
		catch(SQLException err)
		{
			err.printStackTrace();
		}
		
		return returnFinalContentVector;
		
	}

}
