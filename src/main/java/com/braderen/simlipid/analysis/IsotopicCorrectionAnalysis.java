/*
 * Computes isotope-corrected intensities for identified lipid m/z entries in each profile and
 * hands them to a quantitation module. performCorrection first gets M+0 to M+4 values for each
 * entry's composition and adduct. Then, for each profile, it finds each entry's intensity by exact
 * m/z and subtracts the isotope share of lower-m/z entries within the tolerance. From the
 * corrected value it derives a total abundance. setCorrectedUnCorrectedIntensity stores raw
 * intensities unchanged with -1 as total abundance. The tolerance field defaults to 0.0 unless
 * setErrorTolerance is called before performCorrection.
 */
package com.braderen.simlipid.analysis;

import com.braderen.product.database.ProfileModule;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.IsotopicCorrectionData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IsotopicCorrectionAnalysis {
	
	/*
	 * This class receives the neutral loss fragment composition and to call 
	 * the isotopic calculation for that composition. The returned data from 
	 * the isotopic calculation will be used to calculate the isotopic distribution.
	 *  
	 *  The error tolerance is used to set the limit when identifying the intensities 
	 *  from the same CE composition for isotope correction. The determination is based
	 *  on the combination of accurate m/z value and error tolerance 
	 */
	
	//allowed m/z deviation from accurate mass
	private double itsErrorTolerance;
	
	
	/*
	 * perform the m+ calculation and execute the isotopic correction based on the given CE compositions and error tolerance.
	 */
	public void performCorrection(int theProcessedNodeNo, List theIdentifiedRunList,List theProfileNoList,
			LipidQuantitationModule theLipidQuantitationModule, ProfileModule theProfileModule,
			LipidParamXMLParser theLipidParamXMLParser,String theNeutralLossFormula,Map theProfileNoInternalStandardMap,
			Map theChildProfileNoSampleNameMap,int theProcessedDataParamType,String theSampleNodeName,
			String theExperimentNodeName)
	{
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		IsotopicCalculationAnalysis aIsotopicCalculationAnalysis = new IsotopicCalculationAnalysis(theLipidParamXMLParser);
		aIsotopicCalculationAnalysis.setNeutralLossFormula(theNeutralLossFormula);
		IsotopicCorrectionData aIsotopicCorrectionData = null;
		
		int aRunSize = theIdentifiedRunList.size();
		// One row per identified entry, in the same order as theIdentifiedRunList; columns 0 to 4
		// hold the M+0 to M+4 values used as isotope ratios.
		double[][] aMPlusValueArray = new double[aRunSize][5];
		List aProductCompositionForSelectedMZList = null;
		List aSelectedMZList = null;
		List aMZList = new ArrayList();
		List aTotalAbundanceList = null;
		String aProductComposition = "";
		for(int i=0 ; i <aRunSize ; i++)
		{
			aProductComposition = "";
			aIsotopicCorrectionData = (IsotopicCorrectionData)theIdentifiedRunList.get(i);
			// The calculation object is reused, so formula and adduct are reset for every entry
			// before its values are calculated.
			aIsotopicCalculationAnalysis.setFormula(aIsotopicCorrectionData.getComposition());
			aIsotopicCalculationAnalysis.setAdduct(aIsotopicCorrectionData.getAdduct());
			aMPlusValueArray[i][0] = aIsotopicCalculationAnalysis.calculateMPlus0Value();
			aMPlusValueArray[i][1] = aIsotopicCalculationAnalysis.calculateMPlus1Value();
			aMPlusValueArray[i][2] = aIsotopicCalculationAnalysis.calculateMPlus2Value();
			aMPlusValueArray[i][3] = aIsotopicCalculationAnalysis.calculateMPlus3Value();
			aMPlusValueArray[i][4] = aIsotopicCalculationAnalysis.calculateMPlus4Value();
			
			// Without a neutral loss formula the entry gets an empty product composition; a null
			// formula would throw here.
			if(theNeutralLossFormula.length() > 0)
				aProductComposition = aIsotopicCalculationAnalysis.getProductIon(); 
			
			aIsotopicCorrectionData.setProductComposition(aProductComposition);
			
				// aMZList stays parallel to the run list; the scan below stops at the first m/z
				// above the window, so it finds every candidate only when this list is in
				// ascending m/z order.
				aMZList.add(aIsotopicCorrectionData.getMz());
		}
		
		//row1=>original intensity, row2=>corrected intensity
		double aMaxIntensity = 0.0;
		int aChargeState = 0;
		int aMaxIntensityIndex = -1;
		// Reused for every profile; each cell of both rows is rewritten for each entry before it
		// is read.
		double[][] aIsotopeCorrectedValue2dArray = new double[2][aRunSize];
		ProfileDetailsData aProfileDetails = null;
		IsotopicCorrectionData aICorrectionData = null;
		int aIndex = -1;
		for(int k=0;k<theProfileNoList.size();k++)
		{
			int aProfileNo = ((Integer)theProfileNoList.get(k)).intValue();
			

			aProfileDetails = ((MSProfileModule)theProfileModule).getProcessedDataProfileDetailsForLipidQuantitation(aProfileNo, theSampleNodeName, theExperimentNodeName);
			List aMByZList = aProfileDetails.getMzList();
			List aIntensityList = aProfileDetails.getIntensityList();
			List aChargeStateOfProfileList = aProfileDetails.getChargeList();
					
			List aCorrectedIntensityList = new ArrayList();
			List aUnCorrectedIntensityList = new ArrayList();
			List aChargeStateList = new ArrayList();
			aTotalAbundanceList = new ArrayList();
			
			for(int i=0;i<aRunSize;i++)
			{
				aICorrectionData = (IsotopicCorrectionData)theIdentifiedRunList.get(i);
				// indexOf compares by equals, so the entry m/z must match the profile m/z exactly;
				// with no match aIndex is -1 and the get below throws.
				aIndex = aMByZList.indexOf(aICorrectionData.getMz());
				aIsotopeCorrectedValue2dArray[0][i] = new Double(aIntensityList.get(aIndex).toString());
				aUnCorrectedIntensityList.add(new Double(aIsotopeCorrectedValue2dArray[0][i]));
				// Only the first charge recorded for the matched peak is used; it is later cast to
				// Integer.
				aChargeStateList.add((((ArrayList)aChargeStateOfProfileList.get(aIndex)).get(0)));
			}
			
			//perform isotopic correction
			for(int i=0;i<aRunSize;i++)
			{
				double aMZToBecorrected = ((Double)aMZList.get(i)).doubleValue();
				double aCorrectedIntensity = aIsotopeCorrectedValue2dArray[0][i]; 
				
				// The first entry has no earlier entry to take isotope influence from, so its
				// original intensity is kept.
				if(i == 0)
				{
					aIsotopeCorrectedValue2dArray[1][i] = aIsotopeCorrectedValue2dArray[0][0];
				}
				else
				{
					
					// Entries with zero or negative intensity skip correction and keep their
					// original value.
					if(aCorrectedIntensity > 0)
					{
						/*
						 * start looping from m+1 value onwards
						 */
						
						
						//perform isotopic correction on the entries before the current entry
						for(int j=1;j<=4;j++)
						{
							aMaxIntensity = 0.0;
							aMaxIntensityIndex = -1;
							aChargeState = ((Integer)aChargeStateList.get(i)).intValue();
							// Expected m/z of the lower entry whose isotope j lands here; for m/z
							// 760.5 at charge 1 and j=2 it is 760.5 - 2.0066 = 758.4934, and at
							// charge 2 and j=1 it is 759.99835.
							double aCalculatedMZ = aMZToBecorrected-(j * (1.0033 / aChargeState));
							double aInfluence = 0.0;
							
							//get the highest intensity from pre-determined list which falls within the mass tolerance
							for(int m=0;m<aRunSize;m++)
							{
								// Among entries in the window, only earlier ones (m < i) are
								// accepted, and the one with the highest original intensity wins.
								if(((aCalculatedMZ-itsErrorTolerance) <= ((Double)aMZList.get(m)).doubleValue()) &&
										(((Double)aMZList.get(m)).doubleValue() <= (aCalculatedMZ+itsErrorTolerance)))
								{
									if(aIsotopeCorrectedValue2dArray[0][m] > aMaxIntensity)
									{
										if(m < i)
										{
											aMaxIntensity = aIsotopeCorrectedValue2dArray[0][m];
											aMaxIntensityIndex = m;
										}
									}
								}else if((aCalculatedMZ+itsErrorTolerance) < (Double)aMZList.get(m))
								{
									// Past the window's upper edge no later entry can match in an
									// ascending list, so the scan ends early.
									break;
								}
							}
								
							//get the influence and deduct it from original intensity
							if(aMaxIntensityIndex > -1)
							{
								// Influence is the source's corrected intensity scaled by M+j over
								// M+0; e.g. corrected 1000, M+0 0.6, M+2 0.12 gives 1000 / 0.6 *
								// 0.12 = 200. With M+0 zero the influence stays 0.
								if(aMPlusValueArray[aMaxIntensityIndex][0] != 0)
								{
									aInfluence = aMPlusValueArray[aMaxIntensityIndex][j] *
									(aIsotopeCorrectedValue2dArray[1][aMaxIntensityIndex]/aMPlusValueArray[aMaxIntensityIndex][0]);
								}
									
								// Subtraction repeats for each j, so up to four earlier entries
								// can reduce one intensity; their row-1 values are already final
								// because they were processed first.
								aCorrectedIntensity = aCorrectedIntensity-aInfluence;
								
							}
							
						}
							// Over-subtraction is clamped so corrected intensities are never
							// negative.
							if(aCorrectedIntensity < 0)
								aCorrectedIntensity = 0.0;
					}
					
					aIsotopeCorrectedValue2dArray[1][i] = aCorrectedIntensity;
				}
				
					// Total abundance adds the M+1 to M+4 shares predicted from the corrected M+0
					// intensity; e.g. 800 with M+0 0.5 and M+1..M+4 summing to 0.5 gives 800 +
					// 1600 * 0.5 = 1600. With M+0 zero it is just the corrected intensity.
					double aTotalAbundance = aCorrectedIntensity;
					if(aTotalAbundance != 0 && aMPlusValueArray[i][0] != 0)
					{
						double aTempValue = aIsotopeCorrectedValue2dArray[1][i]/aMPlusValueArray[i][0];
						for(int n=1;n<=4;n++)
						{
							aTotalAbundance = aTotalAbundance+(aMPlusValueArray[i][n]*aTempValue);
						}
					}
				
				aTotalAbundanceList.add(new Double(aTotalAbundance));
			}
			
			
			for(int j=0;j<aRunSize;j++)
			{
				// Only corrected intensities are rounded, to at most four decimals by format and
				// reparse; uncorrected values and total abundances are stored unrounded.
				aCorrectedIntensityList.add(Double.parseDouble(aDecimalFormat.format(aIsotopeCorrectedValue2dArray[1][j]).toString()));
			}
			// One result set per profile; the internal standard map and sample name come from the
			// maps by profile number, and a missing sample name entry throws on toString.
			theLipidQuantitationModule.addLipidQuantitationResults(theProcessedNodeNo,aProfileNo, theIdentifiedRunList, aUnCorrectedIntensityList,
					aCorrectedIntensityList,(Map)theProfileNoInternalStandardMap.get(aProfileNo),
					theChildProfileNoSampleNameMap.get(aProfileNo).toString(),aTotalAbundanceList);
		}
	}
	
	

	/*
	 * to populate the uncorrected and corrected intensity with original intensity at each
	 * corresponding m/z value in identified data.
	 */
	public void setCorrectedUnCorrectedIntensity(int theProcessedNodeNo, List theIdentifiedRunList,List theProfileNoList,
			LipidQuantitationModule theLipidQuantitationModule, ProfileModule theProfileModule,Map theProfileNoInternalStandardMap,
			Map theChildProfileNoSampleNameMap,int theProcessedDataParamType,String theSampleNodeName,String theExperimentNodeName)
	{
		Double aIntensity = null;
		List aProductCompositionList = null;
		List aSelectedMZList = null;
		int aProfileNo = -1;
		int aIndex = -1;
		int aSize = theIdentifiedRunList.size();

		ProfileDetailsData aProfileDetails = null;
		double aMbyZ = 0;
		
		for(int k=0;k<theProfileNoList.size();k++)
		{
			aProfileNo = ((Integer)theProfileNoList.get(k)).intValue();
			
			// Same profile lookup as in performCorrection, but no isotope values or charges are
			// needed here.
			aProfileDetails = ((MSProfileModule)theProfileModule).getProcessedDataProfileDetailsForLipidQuantitation(aProfileNo, theSampleNodeName, theExperimentNodeName);
			List aMByZList = aProfileDetails.getMzList();
			List aIntensityList = aProfileDetails.getIntensityList();
			
			
			List aCorrectedIntensityList = new ArrayList();
			List aUnCorrectedIntensityList = new ArrayList();
			List aTotalAbundanceList = new ArrayList();
			
			aMbyZ = 0;
			for(int i=0;i<aSize;i++)
			{
				aMbyZ = ((IsotopicCorrectionData)theIdentifiedRunList.get(i)).getMz();
				// The lookup matches the m/z by exact equality: the child profiles keep the m/z
				// rounded as the search results' m/z are.
				aIndex = aMByZList.indexOf(aMbyZ);
				
				aIntensity = new Double(aIntensityList.get(aIndex).toString());
				aUnCorrectedIntensityList.add(aIntensity);
				aCorrectedIntensityList.add(aIntensity);
				// -1 is stored in place of a total abundance because no isotope values are
				// calculated in this path.
				aTotalAbundanceList.add(new Double(-1));
			}
			theLipidQuantitationModule.addLipidQuantitationResults(theProcessedNodeNo,aProfileNo, theIdentifiedRunList, aUnCorrectedIntensityList,
					aCorrectedIntensityList,(Map)theProfileNoInternalStandardMap.get(aProfileNo),
					theChildProfileNoSampleNameMap.get(aProfileNo).toString(),aTotalAbundanceList);
			aCorrectedIntensityList = null;
			aUnCorrectedIntensityList = null;
			aProductCompositionList = null;
			aSelectedMZList = null;
		}
	}
	
	
	
	/**
	 * @param theErrorTolerance the error tolerance to set
	 */
	public void setErrorTolerance(double theErrorTolerance) {
		// Must be called before performCorrection for the tolerance to take effect.
		itsErrorTolerance = theErrorTolerance;
	}

	

}
