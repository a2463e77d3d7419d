package com.braderen.simlipid.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.InternalStandardData;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExportManager extends AbstractManager {
	
	//Declaring the private members.
	private TopFrame itsTopFrame;
	
	/** Method writeLipidQuantitationResultsReport.
	 * Generates the Intensities Quantitation Results for lipid quantitation.
	 * @param theResultSet
	 * @param theExportLipidQuantitationParam
	 * @param theProfileNumber
	 * @param reportWriterObj 
	 * @param noOfReplicates
	 */
	private void writeLipidQuantitationResultsReport(ResultSet theResultSet, ExportLipidQuantitationParam theExportLipidQuantitationParam, int theProfileNumber, ReportWriter reportWriterObj, int noOfReplicates) {
		try
		{	
			//Declaring the local members.
			String aTabSeparator = new String("\t");
			String aComposition="";
			// This pattern prints at least one decimal and at most four. For example, 12 becomes
			// "12.0" and 3.14159 becomes "3.1416".
			DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
			InternalStandardData aInternalStandardData = null;
			int aLoopCounter = 0;
			
			while(theResultSet.next())
			{					
				aInternalStandardData = null;
				
				// The order of the optional columns here must match the header row. Every written
				// cell ends with a tab, including the last one.
				if(theExportLipidQuantitationParam.getSampleName())
					reportWriterObj.write(theResultSet.getString("SAMPLE_NAME")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.getLipidAbbreviation())
					reportWriterObj.write(theResultSet.getString("ABBREVIATION")+aTabSeparator);
					
				if(theExportLipidQuantitationParam.getParentIon())
				{	
					// Get the Composition.
					String aFinalComposition ="";
					// The raw composition is rewritten by the utility before it is written to the
					// file.
					aComposition = theResultSet.getString("COMPOSITION");
					aFinalComposition= Utility.getFormulaForXLSAndCSVFile(aComposition);
					reportWriterObj.write(aFinalComposition+aTabSeparator);	
				}
					
				
				if(theExportLipidQuantitationParam.getProductIon())
					reportWriterObj.write(theResultSet.getString("PRODUCTCOMPOSITION")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.getLipidClass())
					reportWriterObj.write(theResultSet.getString("MAIN_CLASS")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.isName())
					reportWriterObj.write(theResultSet.getString("NAMEWITHOUTDB")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.isShortName())
					reportWriterObj.write(theResultSet.getString("SHORTNAME")+aTabSeparator);
					
				if(theExportLipidQuantitationParam.isLipidId())
					reportWriterObj.write(theResultSet.getString("LIPIDID")+aTabSeparator);
				
					
				if(theExportLipidQuantitationParam.getMBYZ())
					reportWriterObj.write(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))+aTabSeparator);
							
				// Get the Internal Standard Class and Data Object Map
				if(theExportLipidQuantitationParam.getInternalStandardName() || theExportLipidQuantitationParam.getAmountOfInternalStandard())
				{
					// The class-to-standard map is fetched again for every lipid row. A lipid
					// whose MAIN_CLASS has no entry gets empty cells below.
					Map aInternalStandardClassAndDataObjMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getInternalStandardClassAndInternalStandardDataObjectMap(theProfileNumber);
					aInternalStandardData = (InternalStandardData)aInternalStandardClassAndDataObjMap.get(theResultSet.getString("MAIN_CLASS"));					
				}

				// An empty cell is still written when no standard is found, so later columns stay
				// aligned with the header.
				if(theExportLipidQuantitationParam.getInternalStandardName())
				{
					if(aInternalStandardData != null)
						reportWriterObj.write(aInternalStandardData.getName()+aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				if(theExportLipidQuantitationParam.getAmountOfInternalStandard())
				{
					if(aInternalStandardData !=null)
						reportWriterObj.write(aDecimalFormat.format(aInternalStandardData.getAmount())+aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				
				// Carbon and double bond counts; negative values leave the cell empty.
				if(theExportLipidQuantitationParam.getCarbonDoubleBondCount()){
					if(theResultSet.getInt("CARBON_COUNT") >-1){
						reportWriterObj.write(theResultSet.getInt("CARBON_COUNT")+aTabSeparator);
					}
					else{
						reportWriterObj.write(aTabSeparator);
					}
					
					if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1){
						reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT") +aTabSeparator);
					}
					else{
						reportWriterObj.write(aTabSeparator);
					}
				}
				
				// These sentinels are stored in the value columns. -1 is written as the
				// no-internal-standard message and -2 as the quantitation-not-performed message
				// instead of a number.
				final int quantitationNotPerformedL = -2;
				final int noIsSpecifiedL = -1;		
				double avgUncorrectedIntensityL = 0.0;
				double avgCorrectedIntensityL = 0.0;
				double avgTotalAbundanceL = 0.0;
				double avgNormalizedIntensityL = 0.0;
				double avgRelativeQuantityL = 0.0;
				double avgRelativeIntensityL = 0.0;
				double avgRelativeTotalAbundanceL = 0.0;
				double aValueL = 0;
				// Despite the names, these flags become true for any value of 0 or more. The
				// average cell is left empty only when every replicate is negative.
				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;
				
				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();
				
				// Each replicate occupies one row of the result set.
				for(int i=0; i< noOfReplicates; i++)
				{
					raplicateInfoListL = new ArrayList();
					
					// The value is read when either the average or the per-replicate column is
					// selected, because both passes take it from the stored list.
					if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity() || theExportLipidQuantitationParam.getUnCorrectedIntensity())
					{
						aValueL = theResultSet.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						// Negative sentinels are left out of the sum but still count in the
						// divisor. For example, replicates 10, 20 and -1 with noOfReplicates 3
						// average to 30/3 = 10.0.
						if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity() && aValueL>=0)
						{
							avgUncorrectedIntensityL += aValueL;
							isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
						}
					
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgCorrectedIntensity() || theExportLipidQuantitationParam.getCorrectedIntensity())
					{
						aValueL = theResultSet.getDouble("CORRECTED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgCorrectedIntensity() && aValueL>=0)
						{
							avgCorrectedIntensityL += aValueL;
							isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgTotalAbundance() || theExportLipidQuantitationParam.getTotalAbundance())
					{
						aValueL = theResultSet.getDouble("TOTAL_ABUNDANCE");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgTotalAbundance() && aValueL>=0)
						{
							avgTotalAbundanceL += aValueL;
							isAtleastOneTotalAbundanceGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.getNormalizedIntensity())
					{
						aValueL = theResultSet.getDouble("NORMALIZED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgNormalizedIntensity() && aValueL>=0)
						{
							avgNormalizedIntensityL += aValueL;
							isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
							
					if(theExportLipidQuantitationParam.isAvgRelativeQuantity() || theExportLipidQuantitationParam.getRelativeQuantity())
					{
						aValueL = theResultSet.getDouble("RELATIVE_QUANTITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgRelativeQuantity() && aValueL>=0)
						{
							avgRelativeQuantityL += aValueL;
							isAtleastOneRelativeQuantityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgRelativeIntensity() || theExportLipidQuantitationParam.isRelativeIntensity())
					{
						aValueL = theResultSet.getDouble("RELATIVE_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgRelativeIntensity() && aValueL>=0)
						{
							avgRelativeIntensityL += aValueL;
							isAtleastOneRelativeIntensityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance() || theExportLipidQuantitationParam.isRelativeTotalAbundance())
					{
						aValueL = theResultSet.getDouble("RELATIVE_TOTAL_ABUNDANCE");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance() && aValueL>=0)
						{
							avgRelativeTotalAbundanceL += aValueL;
							isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					allRaplicatesInfoListL.add(raplicateInfoListL);
					
					// The cursor is not advanced after the last replicate, so the outer while's
					// next() moves to the first row of the following lipid. The return value is
					// ignored, so a lipid with fewer rows than noOfReplicates re-reads the last
					// row.
					if(i < noOfReplicates -1)
						theResultSet.next();
				}
				
				if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				{
					if(isAtleastOneUncorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(aDecimalFormat.format(avgUncorrectedIntensityL/noOfReplicates) + aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				
				if(theExportLipidQuantitationParam.isAvgCorrectedIntensity())
				{
					if(isAtleastOneCorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(aDecimalFormat.format(avgCorrectedIntensityL/noOfReplicates)+aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				
				if(theExportLipidQuantitationParam.isAvgTotalAbundance())
				{
					if(isAtleastOneTotalAbundanceGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgTotalAbundanceL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}
				}
				
				
				if(theExportLipidQuantitationParam.isAvgNormalizedIntensity())
				{
					if(isAtleastOneNormalizedIntensityGreaterThanZeroL)
						reportWriterObj.write(aDecimalFormat.format(avgNormalizedIntensityL/noOfReplicates)+aTabSeparator);
					else
					{
						reportWriterObj.write(aTabSeparator);
					}
				}
				 
				
				if(theExportLipidQuantitationParam.isAvgRelativeQuantity())
				{
					if(isAtleastOneRelativeQuantityGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgRelativeQuantityL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}
				}
					
				if(theExportLipidQuantitationParam.isAvgRelativeIntensity())
				{
					if(isAtleastOneRelativeIntensityGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgRelativeIntensityL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}
				}
				
				
				if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				{
					if(isAtleastOneRelativeTotalAbundanceGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgRelativeTotalAbundanceL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}	
				}
				
				double relativeQuantityL;
				double relativeIntensityL;
				double relativeTotalAbundance; 
				String noIsSpecifiedMsgL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				String quantitationNotPerformedMsgL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
				
				// The second pass writes each replicate's raw values in replicate order after all
				// averages, so the row holds all averages first and then one group of selected
				// columns per replicate.
				for(int i=0; i< noOfReplicates; i++)
				{
					// Slots are fixed: 0 uncorrected, 1 corrected, 2 total abundance, 3
					// normalized, 4 relative quantity, 5 relative intensity, 6 relative total
					// abundance. Unselected slots hold 0.0, so the indexes never shift.
					raplicateInfoListL = (List)allRaplicatesInfoListL.get(i);
					if(theExportLipidQuantitationParam.getUnCorrectedIntensity())
						reportWriterObj.write(aDecimalFormat.format(raplicateInfoListL.get(0))+aTabSeparator);

					if(theExportLipidQuantitationParam.getCorrectedIntensity())
						reportWriterObj.write(aDecimalFormat.format(raplicateInfoListL.get(1))+aTabSeparator);
					
					if(theExportLipidQuantitationParam.getTotalAbundance())
						reportWriterObj.write(aDecimalFormat.format(raplicateInfoListL.get(2))+aTabSeparator);
					
					if(theExportLipidQuantitationParam.getNormalizedIntensity())
					{
							double aNormalizedIntesity = ((Double)raplicateInfoListL.get(3)).doubleValue();
							if(aNormalizedIntesity == noIsSpecifiedL)
								reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
							else if(aNormalizedIntesity == quantitationNotPerformedL)
								reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
							else	
								reportWriterObj.write(aDecimalFormat.format(aNormalizedIntesity)+aTabSeparator);
					}
					if(theExportLipidQuantitationParam.getRelativeQuantity())
					{
						relativeQuantityL = ((Double)raplicateInfoListL.get(4)).doubleValue();
						if(relativeQuantityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
						else if(relativeQuantityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
						else	
								reportWriterObj.write(aDecimalFormat.format(relativeQuantityL)+aTabSeparator);
					}
					
					if(theExportLipidQuantitationParam.isRelativeIntensity())
					{
						relativeIntensityL = ((Double)raplicateInfoListL.get(5)).doubleValue();
						if(relativeIntensityL == noIsSpecifiedL)
						reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
					else if(relativeIntensityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
					else	
							reportWriterObj.write(aDecimalFormat.format(relativeIntensityL)+aTabSeparator);
					}
					
					if(theExportLipidQuantitationParam.isRelativeTotalAbundance())
					{
						relativeTotalAbundance = ((Double)raplicateInfoListL.get(6)).doubleValue();
						if(relativeTotalAbundance == noIsSpecifiedL)
						reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
					else if(relativeTotalAbundance == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
					else	
							reportWriterObj.write(aDecimalFormat.format(relativeTotalAbundance)+aTabSeparator);
					}
				}
					
				// Each lipid ends its own line. The counter below only decides whether one extra
				// blank line closes the block.
				reportWriterObj.newLine();
				
				aLoopCounter++;
			}
			
			// When the result set is empty, nothing is written, not even the trailing blank line.
			if(aLoopCounter > 0)
				reportWriterObj.newLine();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			
		}
	}
}
