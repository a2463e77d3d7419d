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

public class ExportManager extends AbstractManager{

	private TopFrame topFrame;	
	
	/**
	 * Writes one tab-separated line per lipid, taking noOfReplicates consecutive rows of the
	 * result set for each line. Per-lipid columns come first, then the requested averages, then
	 * the per-replicate values grouped replicate by replicate.
	 */
	private void writeLipidQuantitationResultsReport(ResultSet resultSet,ExportLipidQuantitationParam exportLipidQuantitationParam,int profileNumber,ReportWriter reportWriterObj,int noOfReplicates) {
		try{
			String tabSeparatorL = new String("\t");
			// At least one and at most four decimals, for example 12 becomes 12.0 and 0.123456
			// becomes 0.1235.
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
			InternalStandardData internalStandardDataL = null;										
			int loopCounterL = 0;
			while(resultSet.next()){									
				// Cleared on each row so an internal standard found for an earlier lipid is never
				// written for this one.
				internalStandardDataL = null;
				if(exportLipidQuantitationParam.getSampleName()){
					reportWriterObj.write(resultSet.getString("SAMPLE_NAME")+tabSeparatorL);										
				}
				if(exportLipidQuantitationParam.getLipidAbbreviation()){
					reportWriterObj.write(resultSet.getString("ABBREVIATION")+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.getParentIon()){					
					String finalCompositionL = "";
					String compositionL = resultSet.getString("COMPOSITION");
					finalCompositionL = Utility.getFormulaForXLSAndCSVFile(compositionL);
					reportWriterObj.write(finalCompositionL +tabSeparatorL);
				}
				if(exportLipidQuantitationParam.getProductIon()){
					reportWriterObj.write(resultSet.getString("PRODUCTCOMPOSITION")+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.getLipidClass()){
					reportWriterObj.write(resultSet.getString("MAIN_CLASS")+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.isName()){
					reportWriterObj.write(resultSet.getString("NAMEWITHOUTDB")+tabSeparatorL);						
				}
				if(exportLipidQuantitationParam.isShortName()){
					reportWriterObj.write(resultSet.getString("SHORTNAME")+tabSeparatorL);						
				}
				if(exportLipidQuantitationParam.isLipidId()){
					reportWriterObj.write(resultSet.getString("LIPIDID")+tabSeparatorL);						
				}	
				if(exportLipidQuantitationParam.getMBYZ()){
					reportWriterObj.write(decimalFormatL.format(resultSet.getDouble("MBYZ"))+tabSeparatorL);										
				}
				// The lookup happens only when a standard column is requested, which avoids
				// fetching the profile's map for exports that do not need it.
				if(exportLipidQuantitationParam.getInternalStandardName() || exportLipidQuantitationParam.getAmountOfInternalStandard()){
					// The map is keyed by main lipid class, so every lipid of one class gets the
					// same internal standard. A class with no entry writes empty cells, which
					// keeps the column count the same on every line.
					Map internalStandardClassAndDataObjMapL = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getInternalStandardClassAndInternalStandardDataObjectMap(profileNumber);
					internalStandardDataL = (InternalStandardData)internalStandardClassAndDataObjMapL.get(resultSet.getString("MAIN_CLASS"));
				}
				if(exportLipidQuantitationParam.getInternalStandardName()){							
					if(internalStandardDataL != null)
						reportWriterObj.write(internalStandardDataL.getName()+tabSeparatorL);
					else{								
						reportWriterObj.write(tabSeparatorL);
					}
				}
				if(exportLipidQuantitationParam.getAmountOfInternalStandard()){							
					if(internalStandardDataL != null)
						reportWriterObj.write(decimalFormatL.format(internalStandardDataL.getAmount())+tabSeparatorL);
					else{
						reportWriterObj.write(tabSeparatorL);
					}
				}				
				if(exportLipidQuantitationParam.getCarbonDoubleBondCount()){
					// A count of -1 or lower means no value, and it is written as an empty cell so
					// the columns stay aligned.
					if(resultSet.getInt("CARBON_COUNT") > -1){
						reportWriterObj.write(resultSet.getInt("CARBON_COUNT")+tabSeparatorL);
					}else{
						reportWriterObj.write(""+tabSeparatorL);
					}
					if(resultSet.getInt("DOUBLEBOND_COUNT") > -1){
						reportWriterObj.write(resultSet.getInt("DOUBLEBOND_COUNT")+tabSeparatorL);
					}else{
						reportWriterObj.write(""+tabSeparatorL);
					}
				}
				// These are the flag values stored in the derived measure columns. They are
				// compared only after the averages are written, and they are always excluded from
				// the sums by the non-negative check.
				int quantitationNotPerformedL = -2;
				int noIsSpecifiedL = -1;
				
				double avgUncorrectedIntensityL = 0;
				double avgCorrectedIntensityL = 0;
				double avgTotalAbundanceL = 0;
				double avgNormalizedIntensityL = 0;
				double avgRelativeQuantityL = 0;
				double avgRelativeIntensityL = 0;
				double avgRelativeTotalAbundanceL = 0;
				double valueL = 0;
				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;	
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;	
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;	
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;
				
				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();
				// the replicates of one lipid are consecutive rows of the result set
				for(int i=0;i<noOfReplicates;i++){
					raplicateInfoListL = new ArrayList();
					
					// Each replicate list always holds seven entries in a fixed order
					// (uncorrected, corrected, total abundance, normalized, relative quantity,
					// relative intensity, relative total abundance). A zero is stored when a
					// measure is neither averaged nor exported, so the indexes 0 to 6 used when
					// writing stay aligned.
					if(!exportLipidQuantitationParam.isAvgUnCorrectedIntensity() && !exportLipidQuantitationParam.getUnCorrectedIntensity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(valueL);
						// Negative values are left out of the sum because -1 and -2 are the flags
						// for no internal standard and quantitation not performed. The divisor
						// further down is still noOfReplicates, so skipped replicates pull the
						// average down.
						if(exportLipidQuantitationParam.isAvgUnCorrectedIntensity() && valueL >=0){
							avgUncorrectedIntensityL += valueL;
							isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
						}
					}
					if(!exportLipidQuantitationParam.isAvgCorrectedIntensity() && !exportLipidQuantitationParam.getCorrectedIntensity()){
						raplicateInfoListL.add(0.0);
					}else{							
						valueL = resultSet.getDouble("CORRECTED_INTENSITY");	
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgCorrectedIntensity() && valueL >=0){
							avgCorrectedIntensityL += valueL;
							isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgTotalAbundance() && !exportLipidQuantitationParam.getTotalAbundance()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("TOTAL_ABUNDANCE");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgTotalAbundance() && valueL >=0){
							avgTotalAbundanceL += valueL;
							isAtleastOneTotalAbundanceGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgNormalizedIntensity() && !exportLipidQuantitationParam.getNormalizedIntensity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("NORMALIZED_INTENSITY");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgNormalizedIntensity() && valueL >=0){
							avgNormalizedIntensityL += valueL;
							isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
						}
					}

					if(!exportLipidQuantitationParam.isAvgRelativeQuantity() && !exportLipidQuantitationParam.getRelativeQuantity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("RELATIVE_QUANTITY");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgRelativeQuantity() && valueL >=0){
							avgRelativeQuantityL += valueL;
							isAtleastOneRelativeQuantityGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgRelativeIntensity() && !exportLipidQuantitationParam.isRelativeIntensity()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("RELATIVE_INTENSITY");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgRelativeIntensity() && valueL >=0){
							avgRelativeIntensityL += valueL;
							isAtleastOneRelativeIntensityGreaterThanZeroL = true;
						}
					}
					
					if(!exportLipidQuantitationParam.isAvgRelativeTotalAbundance() && !exportLipidQuantitationParam.isRelativeTotalAbundance()){
						raplicateInfoListL.add(0.0);
					}else{
						valueL = resultSet.getDouble("RELATIVE_TOTAL_ABUNDANCE");		
						raplicateInfoListL.add(valueL);
						if(exportLipidQuantitationParam.isAvgRelativeTotalAbundance() && valueL >=0){
							avgRelativeTotalAbundanceL += valueL;
							isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
						}
					}
					
					allRaplicatesInfoListL.add(raplicateInfoListL);
					
					// Advancing after the last replicate would skip the first row of the next
					// lipid, since the outer while advances as well.
					if(i < (noOfReplicates - 1))
						resultSet.next();	
				}	
				if(exportLipidQuantitationParam.isAvgUnCorrectedIntensity()){
					if(isAtleastOneUncorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgUncorrectedIntensityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				if(exportLipidQuantitationParam.isAvgCorrectedIntensity()){
					if(isAtleastOneCorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgCorrectedIntensityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgTotalAbundance()){
					if(isAtleastOneTotalAbundanceGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgTotalAbundanceL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgNormalizedIntensity()){
					if(isAtleastOneNormalizedIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgNormalizedIntensityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgRelativeQuantity()){
					if(isAtleastOneRelativeQuantityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgRelativeQuantityL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgRelativeIntensity()){
					if(isAtleastOneRelativeIntensityGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgRelativeIntensityL / noOfReplicates))+tabSeparatorL);							
					else
						reportWriterObj.write(""+tabSeparatorL);
				}
				
				if(exportLipidQuantitationParam.isAvgRelativeTotalAbundance()){
					if(isAtleastOneRelativeTotalAbundanceGreaterThanZeroL)
						reportWriterObj.write(decimalFormatL.format((avgRelativeTotalAbundanceL / noOfReplicates))+tabSeparatorL);	
					else
						reportWriterObj.write(""+tabSeparatorL);
				}

				String noIsSpecifiedMsgL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				String quantitationNotPerformedMsgL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
				
				for(int i=0;i<noOfReplicates;i++){
					raplicateInfoListL = (List)allRaplicatesInfoListL.get(i);
					
					if(exportLipidQuantitationParam.getUnCorrectedIntensity()){							
						// Uncorrected, corrected intensity and total abundance are always written
						// as numbers, without checking for the -1 or -2 flags used for the derived
						// measures below.
						reportWriterObj.write(decimalFormatL.format(raplicateInfoListL.get(0))+tabSeparatorL);
					}
					if(exportLipidQuantitationParam.getCorrectedIntensity()){							
						reportWriterObj.write(decimalFormatL.format(raplicateInfoListL.get(1))+tabSeparatorL);
					}
					if(exportLipidQuantitationParam.getTotalAbundance()){							
						reportWriterObj.write(decimalFormatL.format(raplicateInfoListL.get(2))+tabSeparatorL);
					}
					if(exportLipidQuantitationParam.getNormalizedIntensity()){		
						// A stored -1 is written as the message for no internal standard, and -2
						// as the message for quantitation not performed. The comparison of an int
						// with a double is exact, so only those exact values match.
						double normalizedIntesityL = (Double)raplicateInfoListL.get(3);
						if(normalizedIntesityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(normalizedIntesityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(normalizedIntesityL)+tabSeparatorL);
					}
					
					if(exportLipidQuantitationParam.getRelativeQuantity()){
						double relativeQuantityL = (Double)raplicateInfoListL.get(4);
						if(relativeQuantityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(relativeQuantityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(relativeQuantityL)+tabSeparatorL);
					}
					
					if(exportLipidQuantitationParam.isRelativeIntensity()){
						double relativeIntensityL = (Double)raplicateInfoListL.get(5);
						
						if(relativeIntensityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(relativeIntensityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(relativeIntensityL)+tabSeparatorL);
					}
					
					if(exportLipidQuantitationParam.isRelativeTotalAbundance()){	
						double relativeTotalAbundance = (Double)raplicateInfoListL.get(6);	
						if(relativeTotalAbundance == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+tabSeparatorL);
						else if(relativeTotalAbundance == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+tabSeparatorL);
						else
							reportWriterObj.write(decimalFormatL.format(relativeTotalAbundance)+tabSeparatorL);
					}					
				}				
				reportWriterObj.newLine();								
				loopCounterL++;
			}
			// A blank line follows the block only when at least one lipid was written, so an empty
			// result set adds nothing to the report.
			if(loopCounterL > 0){
				reportWriterObj.newLine();
			}
						
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
