/*
 * Computes a p-value for each row of a peak list by comparing normalized peak responses across
 * sample groups. For each row, prepareDataForPValueAnalysis builds one array of replicate
 * responses per sample, and isToPerformPValueCalculation checks that there are enough groups and
 * replicates. The row then gets 1.0 when every value is identical, a one-way ANOVA p-value for
 * three or more groups, or a halved t-test p-value for two groups. Rows that fail the replicate
 * check keep whatever p-value they already had.
 */
package com.braderen.simlipid.analysis;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.utility.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.stat.inference.OneWayAnova;
import org.apache.commons.math3.stat.inference.TTest;

public class PValueDataAnalysis {
	
	/**
	 * Substituted when ANOVA or a t-test returns NaN or infinity.
	 */
	private double P_VALUE_FOR_ZERO_VARIANCE_DATA = 0.000001;
	/**
	 * Used when the count of distinct values across all groups is 1, e.g. groups {2.0, 2.0} and
	 * {2.0, 2.0}.
	 */
	private double P_VALUE_FOR_SAME_DATA_IN_ALL_REPLICATES = 1.00;
	
	public boolean performPValueDataAnalysis(PeakListDetails thePeaklist,
			Map<String, List<String>> theSampleNameAndPeaklistNameMap) 
	{
		PeakListRowDetails[] aPeakListRows = thePeaklist.getRows();
		OneWayAnova aOneWayAnova = new OneWayAnova();
		TTest aTTest = new TTest();
		// Becomes true once any row gets a p-value; an exception anywhere returns false, though
		// rows already updated keep their values.
		boolean isPValueCalculatedSuccessfully = false;
		
		try {
			
			for (int aRowIndex = 0; aRowIndex < aPeakListRows.length; aRowIndex++) 
			{
				double aPValue = -1.0;
				List<double[]> aSampleWiseGroupedResponseDataList = prepareDataForPValueAnalysis(aRowIndex, thePeaklist, theSampleNameAndPeaklistNameMap);
				int aNumberOfSamples = aSampleWiseGroupedResponseDataList.size();
				if(isToPerformPValueCalculation(aSampleWiseGroupedResponseDataList))
				{
					
					// All-identical data gets 1.0 without running a test, including rows where
					// every peak is missing and so every response is 0.0.
					if(checkSampleDataSizeForPValueCalculation(aSampleWiseGroupedResponseDataList) == 1)
					{
						aPValue = P_VALUE_FOR_SAME_DATA_IN_ALL_REPLICATES;
					}
					else
					{					
						// The replicate check ensures every group has at least two values, which
						// the commons-math ANOVA and t-tests require.
						if(aNumberOfSamples > 2)
						{
							aPValue =  aOneWayAnova.anovaPValue(aSampleWiseGroupedResponseDataList);						
						}					
						else if(aNumberOfSamples == 2)
						{
							double[] aFirstSampleArray = aSampleWiseGroupedResponseDataList.get(0);			
							double[] aSecondSampleArray = aSampleWiseGroupedResponseDataList.get(1);	
							
							// Variances are compared with exact ==, so only identical values
							// choose the pooled-variance test; any difference uses the
							// unequal-variance tTest.
							boolean isVarianceSame = isVarianceSameForTwoSamples(aFirstSampleArray, aSecondSampleArray);
							if(isVarianceSame)
							{			
								double aTwoTailPValue = aTTest.homoscedasticTTest(aFirstSampleArray, aSecondSampleArray);
								
								// Both tests return a two-sided p-value, which is halved here for
								// a one-sided result; a two-tailed 0.08 becomes 0.04.
								aPValue =  aTwoTailPValue / 2 ;
							}
							else
							{				
								double aTwoTailPValue = aTTest.tTest(aFirstSampleArray, aSecondSampleArray);	
								
								aPValue =  aTwoTailPValue / 2 ;
							}						
						}
					}
					
					
					//------------------Check If Calculated P-Value is Infinity or Nan or Not
					if(Double.isInfinite(aPValue) || Double.isNaN(aPValue))
					{
						aPValue = P_VALUE_FOR_ZERO_VARIANCE_DATA;
					}
					
					aPeakListRows[aRowIndex].setPvalue(aPValue);
					isPValueCalculatedSuccessfully = true;
				}						
		}
			return isPValueCalculatedSuccessfully;		
		} 
		catch (Exception theException)
		{
			theException.printStackTrace();
			isPValueCalculatedSuccessfully = false;
			return isPValueCalculatedSuccessfully;			
		}
		
	}

	private boolean isVarianceSameForTwoSamples(double[] theFirstSampleArray,
									double[] theSecondSampleArray)
	{
		
		boolean isVarianceSame = false;
		
		if(StatisticsUtil.getVariance(theFirstSampleArray) == StatisticsUtil.getVariance(theSecondSampleArray))
		{
			isVarianceSame = true;
		}

		return isVarianceSame;
	}

	private List<double[]> prepareDataForPValueAnalysis(int theRowIndex,
														PeakListDetails thePeaklist, 
														Map<String, List<String>> theSampleNameAndPeaklistNameMap)
	{
		
		List<double[]> aSampleWiseGroupedResponseDataList = new ArrayList<double[]>();		
		PeakListRowDetails aPeakListRow = thePeaklist.getRows()[theRowIndex];
		Map<String, List<Double>> aSampleNameAndNormalizeDataMap = new LinkedHashMap<String, List<Double>>();
		
		// Each raw data file is matched against every sample's file-name list, so a file listed
		// under two samples adds its response to both.
		for (int k = 0; k < thePeaklist.getRawDataFiles().length; k++)
		{
			LcmsChromatographicPeak aPeak = aPeakListRow.getPeak(thePeaklist.getRawDataFiles()[k]);	
			Iterator itr = theSampleNameAndPeaklistNameMap.entrySet().iterator();
			
			while(itr.hasNext()) 
			{
				Map.Entry paramEntry = (Map.Entry) itr.next();									
				
				// A row with no peak in a file contributes 0.0 for that replicate rather than
				// being skipped.
				double aNormalizedResponse = 0.00;
				if(aPeak != null)
				{
					aNormalizedResponse = aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse();
				}
				
				if(((List<String>)paramEntry.getValue()).contains(thePeaklist.getRawDataFiles()[k].getDataFileName()))
				{

					// LinkedHashMap keeps samples in the order they first match a raw file;
					// samples that match no file get no group, so the group count can be below the
					// map's size.
					if(aSampleNameAndNormalizeDataMap.containsKey(paramEntry.getKey()))
					{
						aSampleNameAndNormalizeDataMap.get(paramEntry.getKey()).add(aNormalizedResponse);						
					}
					else
					{
						List<Double> aNormalizedDataList = new ArrayList<Double>();
						aNormalizedDataList.add(aNormalizedResponse);
						aSampleNameAndNormalizeDataMap.put((String) paramEntry.getKey(), aNormalizedDataList);
					}
				}
			}
		}
		
		Iterator itr = aSampleNameAndNormalizeDataMap.entrySet().iterator();
		
		while(itr.hasNext()) 
		{
			Map.Entry paramEntry = (Map.Entry) itr.next();
			// Each sample's Double list is unboxed into a primitive array, the form the statistics
			// calls take.
			double[] aNormalizedResponseArray = new double[((List<Double>)paramEntry.getValue()).size()];

			for (int i = 0; i < ((List<Double>)paramEntry.getValue()).size(); i++) 
			{
				aNormalizedResponseArray[i] = ((List<Double>)paramEntry.getValue()).get(i);				
			}
			
			aSampleWiseGroupedResponseDataList.add(aNormalizedResponseArray);		
		}	
		return aSampleWiseGroupedResponseDataList;
	}

	private boolean isToPerformPValueCalculation(List<double[]> theSampleWiseGroupedResponseDataList) 
	{
		// A p-value is calculated only for two or more samples, each having at least two replicates
		
		boolean isToPerformPValueCalculation = true;
		int aNumberOfSamples = theSampleWiseGroupedResponseDataList.size();
		
		if(aNumberOfSamples > 2)
		{
			for (int i = 0; i < theSampleWiseGroupedResponseDataList.size(); i++) 
			{
				if(theSampleWiseGroupedResponseDataList.get(i).length < 2)
				{
					isToPerformPValueCalculation = false;
					break;			
				}
			}		
		}
		else
		{
			if(aNumberOfSamples == 2)
			{
				double[] aFirstSampleArray = theSampleWiseGroupedResponseDataList.get(0);			
				double[] aSecondSampleArray = theSampleWiseGroupedResponseDataList.get(1);	
				
				if(aFirstSampleArray.length < 2 || aSecondSampleArray.length < 2)
				{
					isToPerformPValueCalculation = false;			
				}
			}
			else
			{
				isToPerformPValueCalculation = false;			
			}			
		}		
		
		return isToPerformPValueCalculation;		
	}

	/**
	 * Returns how many distinct response values appear across all groups, e.g. {1.0, 2.0} and
	 * {2.0, 3.0} give 3; the caller only tests for 1.
	 */
	private int checkSampleDataSizeForPValueCalculation(
										List<double[]> theSampleWiseGroupedResponseDataList) 
	{
		
		Set<Double> aResponseDataSet = new HashSet<Double>();
		for (int i = 0; i < theSampleWiseGroupedResponseDataList.size(); i++)
		{
			final double[] aReplicateWiseResponseDataArray = theSampleWiseGroupedResponseDataList.get(i);
			for (int j = 0; j < aReplicateWiseResponseDataArray.length; j++)
			{
				aResponseDataSet.add(aReplicateWiseResponseDataArray[j]);
			}
		}
		return aResponseDataSet.size();
	}
	
	private void printData(List<double[]> theSampleWiseGroupedResponseDataList) 
	{
		for (int j = 0; j < theSampleWiseGroupedResponseDataList.size(); j++)
		{
			for (int k = 0; k < theSampleWiseGroupedResponseDataList.get(j).length; k++)
			{					
					System.out.println("  " + theSampleWiseGroupedResponseDataList.get(j)[k]);
			}
			System.out.println("---------------------------------------------");
		}
	}	
}
