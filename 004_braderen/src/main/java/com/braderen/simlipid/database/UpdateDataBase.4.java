package com.braderen.simlipid.database;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.peakpicking.data.Chromatogram;
import com.braderen.ms.lcms.peakpicking.data.ResolvedPeak;
import com.braderen.ms.lcms.peakpicking.data.SameRangePeak;
import com.braderen.ms.lcms.utility.Range;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Copies display rows, chromatographic peaks and peak list rows into their updated LCMS
 * counterparts, matching raw data files by name.
 */
public class UpdateDataBase {

	/**
	 * This method converts DisplaySimplePeakListRow to LcmsDisplaySimplePeakListRow
	 */
	private LcmsDisplaySimplePeakListRow getUpdatedDisplaySimplePeakListRowObject(
			DisplaySimplePeakListRow displaySimplePeakListRowObj, LcmsRawData[] dataFilesNew) {

		// Stays null when the input row is null, and that null is returned.
		LcmsDisplaySimplePeakListRow lcmsDisplaySimplePeakListRowObj = null;

		if(displaySimplePeakListRowObj != null){

			lcmsDisplaySimplePeakListRowObj = new LcmsDisplaySimplePeakListRow();
			/**
			 * Set Identification Index / Row ID
			 */
			lcmsDisplaySimplePeakListRowObj.setId(displaySimplePeakListRowObj.getID());

			/**
			 * Set Parent row ID
			 */
			lcmsDisplaySimplePeakListRowObj.setParentRowIndex(displaySimplePeakListRowObj.getParentRowIndex());

			/**
			 * Set Hightlight Color
			 */
			lcmsDisplaySimplePeakListRowObj.setHightlightColor(displaySimplePeakListRowObj.getHightlightColor());

			/**
			 * Set Average Retention Time
			 */
			lcmsDisplaySimplePeakListRowObj.setAverageRt(displaySimplePeakListRowObj.getAverageRT());

			/**
			 * Set Average Height
			 */
			lcmsDisplaySimplePeakListRowObj.setAverageHeight(displaySimplePeakListRowObj.getAverageHeight());

			/**
			 * Set M/Z of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setMzCorrespondsToMaximumIntensity(displaySimplePeakListRowObj.getMZCorrespondsToMaximumIntensity());

			/**
			 * Set charge State of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setChargeStateCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getChargeState());

			/**
			 * Set Number of Hits of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setNoOfHitsCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getNoOfHits());

			/**
			 * Set Number of MSMS of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setNoOfMsmsCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getNoOfMSMS());

			/**
			 * Set Isotope Label of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setIsotopeLabelCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getIsotopeLabel());

			/**
			 * Set Max Fold Change Value of the maximum intensity
			 */
			lcmsDisplaySimplePeakListRowObj.
			setMaxFoldChangeCorrespondsToMaxIntensity(displaySimplePeakListRowObj.getMaxFoldChangeValue());

			/**
			 * Set Corrected RT
			 */
			lcmsDisplaySimplePeakListRowObj.setCorrectedRt(displaySimplePeakListRowObj.getCorrectedRT());

			/**
			 * Whether the Corrected RT is used for the chromatogram
			 */
			lcmsDisplaySimplePeakListRowObj.
			setIsToUseCorrectedRtForChromatogram(displaySimplePeakListRowObj.getIsToUseCorrectedRTForChromatogram());
			
			/**
			 * Is the Peak List Row Selected?
			 */
			lcmsDisplaySimplePeakListRowObj.setIsToSelectCheckbox(displaySimplePeakListRowObj.getCheckboxSelection());
			
			/**
			 * Set P value
			 */
			lcmsDisplaySimplePeakListRowObj.setPvalue(displaySimplePeakListRowObj.getPValue());
			
			/**
			 * Set CID value
			 */
			lcmsDisplaySimplePeakListRowObj.setCidValue(displaySimplePeakListRowObj.getCIDValue());
			
			/**
			 * Set mass range
			 */
			Range oldMzRange = displaySimplePeakListRowObj.getMZRange();
			// A null range is not copied, so the new row keeps whatever range it starts with.
			if(oldMzRange != null){
				lcmsDisplaySimplePeakListRowObj.setMzRange(getUpdatedRangeObject(oldMzRange));
			}
	
			/**
			 * Set RT range
			 */
			Range oldRtRange = displaySimplePeakListRowObj.getRTRange();
			if(oldRtRange != null){
				lcmsDisplaySimplePeakListRowObj.setRtRange(getUpdatedRangeObject(oldRtRange));
			}
	
			
			/**
			 * Set Raw Data Chromatographic Peaks Map
			 */
			Hashtable<LCMSRawDataFile, ChromatographicPeak> oldPeaksTableL = displaySimplePeakListRowObj.getPeak();
			
			Hashtable<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMapL = null;
			
			// A null source map gives a null map on the new row, not an empty one.
			if(oldPeaksTableL != null){
				
				lcmsRawDataChromatographicPeaksMapL = new Hashtable<LcmsRawData, LcmsChromatographicPeak>();
				
				Set<LCMSRawDataFile> keysL = oldPeaksTableL.keySet();
				
				for (LCMSRawDataFile key : keysL) {
					
					// Null keys are skipped.
					if(key != null){
		
						LcmsRawData lcmsRawDataFileNewKeyL = null;
		
						// Files are matched by name alone, and only the first file with that name
						// is used. Duplicate names later in the array are never reached.
						for (int j = 0; j < dataFilesNew.length; j++) {
		
							if(dataFilesNew[j].getDataFileName().equals(key.getName())){
		
								lcmsRawDataFileNewKeyL = dataFilesNew[j];
								break;
		
							}
		
						}
	
						// Peaks whose data file has no match by name are left out of the new map.
						if(lcmsRawDataFileNewKeyL != null){
							
							ChromatographicPeak chromatographicPeakL = oldPeaksTableL.get(key);
							
							LcmsChromatographicPeak lcmsChromatographicPeakL = null;
							
							if(chromatographicPeakL != null){
								
								// The first matching type wins. If one of these classes extends
								// another, the subclass check must stay above its parent's or it
								// will never be reached. A peak of any other type keeps a null
								// result.
								if(chromatographicPeakL instanceof Chromatogram){
									
									lcmsChromatographicPeakL = 
											getUpdatedChromatogramObject((Chromatogram) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SameRangePeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSameRangePeakObject((SameRangePeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof ResolvedPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedResolvedPeakObject((ResolvedPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof DisplaySimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedDisplaySimpleChromatographicPeakObject(
													(DisplaySimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSimpleChromatographicPeakObject(
													(SimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								}
								
							}
							
							lcmsRawDataChromatographicPeaksMapL.put(lcmsRawDataFileNewKeyL, 
									lcmsChromatographicPeakL);
							
						}
		
					}
		
				}
	
			}
			
			// Set even when null, so the new row never keeps a map of its own here.
			lcmsDisplaySimplePeakListRowObj.
			setLcmsRawDataChromatographicPeaksMap(lcmsRawDataChromatographicPeaksMapL);
			
			/**
			 * Set Raw Data Normalized Response Map
			 */
			Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMapL = null;
			
			Map<LCMSRawDataFile, Double> oldEmptyPeaksNormalizedResponseL = 
					displaySimplePeakListRowObj.getEmptyPeaksNormalizedResponseMap();
			// A null source map leaves the target map null rather than empty.
			if(oldEmptyPeaksNormalizedResponseL != null){
				
				// LinkedHashMap keeps the order in which the source map yields its keys.
				lcmsRawDataNormalizedResponseMapL = new LinkedHashMap<LcmsRawData,Double>();
				
				Iterator<LCMSRawDataFile> iteratorL = 
						oldEmptyPeaksNormalizedResponseL.keySet().iterator();
				
				LCMSRawDataFile lcmsRawDataFileL = null;
				
				while(iteratorL.hasNext()){
					
					lcmsRawDataFileL = iteratorL.next();
					
					// Null keys are skipped, so their values are not copied.
					if(lcmsRawDataFileL != null){
			
						LcmsRawData lcmsRawDataFileNewKeyL = null;
			
						for (int j = 0; j < dataFilesNew.length; j++) {
			
							if(dataFilesNew[j].getDataFileName().equals(lcmsRawDataFileL.getName())){
			
								lcmsRawDataFileNewKeyL = dataFilesNew[j];
								break;
			
							}
			
						}

						// When no data file matches, the key here is null, unlike the peak map
						// above where such entries are dropped. LinkedHashMap accepts a null key,
						// so every unmatched file shares that one entry and the last one read
						// keeps its value.
						lcmsRawDataNormalizedResponseMapL.put(lcmsRawDataFileNewKeyL, 
								oldEmptyPeaksNormalizedResponseL.get(lcmsRawDataFileL));
			
					}
					
				}
	
			}
			
			lcmsDisplaySimplePeakListRowObj.
			setLcmsRawDataNormalizedResponseMap(lcmsRawDataNormalizedResponseMapL);
			
			PeakIdentity peakIdentityL = displaySimplePeakListRowObj.getAdduct();
			
			if(peakIdentityL != null){
			
				// The adduct must be a SimplePeakIdentity; any other PeakIdentity makes this cast
				// throw ClassCastException.
				lcmsDisplaySimplePeakListRowObj.setAdductCorrespondsToMaxIntensity(
						getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
				
			}

		}

		return lcmsDisplaySimplePeakListRowObj;

	}

	/**
	 * This method converts ChromatographicPeak to LcmsChromatographicPeak
	 */
	private LcmsChromatographicPeak getUpdatesChromatographicPeakObject(
			ChromatographicPeak chromatographicPeakObj) {

		// Returns null for a null peak or for a type not listed below. These overloads take no raw
		// data file, unlike the ones used in the row conversions.
		if(chromatographicPeakObj != null){

			if(chromatographicPeakObj instanceof Chromatogram){

				return getUpdatedChromatogramObject((Chromatogram) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof SameRangePeak){

				return getUpdatedSameRangePeakObject((SameRangePeak) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof ResolvedPeak){

				return getUpdatedResolvedPeakObject((ResolvedPeak) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof DisplaySimpleChromatographicPeak){

				return getUpdatedDisplaySimpleChromatographicPeakObject(
						(DisplaySimpleChromatographicPeak) chromatographicPeakObj);

			} else if(chromatographicPeakObj instanceof SimpleChromatographicPeak){

				return getUpdatedSimpleChromatographicPeakObject(
						(SimpleChromatographicPeak) chromatographicPeakObj);

			}

		}

		return null;

	}

	/**
	 * This method converts LCMSPeakListRow to LcmsPeakListRowDetails
	 */
	private LcmsPeakListRowDetails getUpdatedLcmsPeakListRow(LCMSPeakListRow lcmsPeakListRowObj,
			LcmsRawData[] lcmsRawDataArray) {

		// Stays null when the input row is null, and that null is returned.
		LcmsPeakListRowDetails lcmsPeakListRowDetailsObjL = null;

		if(lcmsPeakListRowObj != null){

			lcmsPeakListRowDetailsObjL = new LcmsPeakListRowDetails();

			/**
			 * Set Comment
			 */
			lcmsPeakListRowDetailsObjL.setComment(lcmsPeakListRowObj.getComment());
			
			/**
			 * Set CID Value
			 */
			lcmsPeakListRowDetailsObjL.setCidValue(lcmsPeakListRowObj.getCIDValue());
			
			/**
			 * Set Identification Index / Row ID
			 */
			lcmsPeakListRowDetailsObjL.setId(lcmsPeakListRowObj.getID());
			
			/**
			 * Set Parent row ID
			 */
			lcmsPeakListRowDetailsObjL.setParentRowIndex(lcmsPeakListRowObj.getParentRowIndex());
			
			/**
			 * Set Hightlight Color
			 */
			lcmsPeakListRowDetailsObjL.setHightlightColor(lcmsPeakListRowObj.getHightlightColor());
			
			/**
			 * Set Row Index After Rt Sort
			 */
			lcmsPeakListRowDetailsObjL.setRowIndexAfterRtSort(lcmsPeakListRowObj.getRowIndexAfterRTSort());
			
			/**
			 * Set Parent Row Index for the adduct After Rt Sort
			 */
			lcmsPeakListRowDetailsObjL.
			setParentRowIndexForAdductAfterRtSort(lcmsPeakListRowObj.getParentRowIndexForAdductAfterRTSort());
			
			/**
			 * Set Max Data Point Intensity of the Peak List Row
			 */
			lcmsPeakListRowDetailsObjL.setMaxDataPointIntensity(lcmsPeakListRowObj.getDataPointMaxIntensity());
			
			/**
			 * Set Average Retention Time
			 */
			lcmsPeakListRowDetailsObjL.setAverageRt(lcmsPeakListRowObj.getAverageRT());

			/**
			 * Set Average Height
			 */
			lcmsPeakListRowDetailsObjL.setAverageHeight(lcmsPeakListRowObj.getAverageHeight());

			/**
			 * Set M/Z of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setMzCorrespondsToMaximumIntensity(lcmsPeakListRowObj.getMZCorrespondsToMaximumIntensity());

			/**
			 * Set charge State of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setChargeStateCorrespondsToMaxIntensity(lcmsPeakListRowObj.getChargeState());

			/**
			 * Set Number of Hits of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setNoOfHitsCorrespondsToMaxIntensity(lcmsPeakListRowObj.getNoOfHits());

			/**
			 * Set Number of MSMS of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setNoOfMsmsCorrespondsToMaxIntensity(lcmsPeakListRowObj.getNoOfMSMS());

			/**
			 * Set Isotope Label of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setIsotopeLabelCorrespondsToMaxIntensity(lcmsPeakListRowObj.getIsotopeLabel());

			/**
			 * Set Max Fold Change Value of the maximum intensity
			 */
			lcmsPeakListRowDetailsObjL.
			setMaxFoldChangeCorrespondsToMaxIntensity(lcmsPeakListRowObj.getMaxFoldChangeValue());

			/**
			 * Set Corrected RT
			 */
			lcmsPeakListRowDetailsObjL.setCorrectedRt(lcmsPeakListRowObj.getCorrectedRT());
			
			/**
			 * Whether the Corrected RT is used for the chromatogram
			 */
			lcmsPeakListRowDetailsObjL.
			setIsToUseCorrectedRtForChromatogram(lcmsPeakListRowObj.getIsToUseCorrectedRTForChromatogram());
			
			/**
			 * Is Peak List Row Selected?
			 */
			lcmsPeakListRowDetailsObjL.setIsToSelectCheckbox(lcmsPeakListRowObj.getCheckboxSelection());
			
			/**
			 * Set P value
			 */
			lcmsPeakListRowDetailsObjL.setPvalue(lcmsPeakListRowObj.getPValue());
			
			/**
			 * Set mass range
			 */
			Range oldMzRange = lcmsPeakListRowObj.getMZRange();
			// A null range is not copied, so the new object keeps whatever range it starts with.
			if(oldMzRange != null){
				lcmsPeakListRowDetailsObjL.setMzRange(getUpdatedRangeObject(oldMzRange));
			}

			/**
			 * Set RT range
			 */
			Range oldRtRange = lcmsPeakListRowObj.getRTRange();
			if(oldRtRange != null){
				lcmsPeakListRowDetailsObjL.setRtRange(getUpdatedRangeObject(oldRtRange));
			}

			/**
			 * Set Raw Data Chromatographic Peaks Map
			 */

			HashMap<LcmsRawData, LcmsChromatographicPeak> lcmsRawDataChromatographicPeaksMapL = null;

			HashMap<LCMSRawDataFile, ChromatographicPeak> oldPeaksL = lcmsPeakListRowObj.getPeak();

			// A null source map gives a null map on the new row, not an empty one.
			if(oldPeaksL != null){

				lcmsRawDataChromatographicPeaksMapL = new HashMap<LcmsRawData, LcmsChromatographicPeak>();

				Set<LCMSRawDataFile> keysL = oldPeaksL.keySet();

				for (LCMSRawDataFile key : keysL) {

					if(key != null){

						LcmsRawData lcmsRawDataFileNewKeyL = null;

						// Matched by name only; the first file in lcmsRawDataArray with the same
						// name wins.
						for (int j = 0; j < lcmsRawDataArray.length; j++) {

							if(lcmsRawDataArray[j].getDataFileName().equals(key.getName())){

								lcmsRawDataFileNewKeyL = lcmsRawDataArray[j];
								break;

							}

						}

						// Peaks whose data file has no match by name are left out of the new map.
						if(lcmsRawDataFileNewKeyL != null){
							
							ChromatographicPeak chromatographicPeakL = oldPeaksL.get(key);
							
							LcmsChromatographicPeak lcmsChromatographicPeakL = null;
							
							if(chromatographicPeakL != null){
								
								// The first matching type wins, so a subclass check must stay
								// above its parent's. A peak of any other type is left null.
								if(chromatographicPeakL instanceof Chromatogram){
									
									lcmsChromatographicPeakL = 
											getUpdatedChromatogramObject((Chromatogram) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SameRangePeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSameRangePeakObject((SameRangePeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof ResolvedPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedResolvedPeakObject((ResolvedPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof DisplaySimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedDisplaySimpleChromatographicPeakObject(
													(DisplaySimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								} else if(chromatographicPeakL instanceof SimpleChromatographicPeak){
									
									lcmsChromatographicPeakL = 
											getUpdatedSimpleChromatographicPeakObject(
													(SimpleChromatographicPeak) chromatographicPeakL,
													lcmsRawDataFileNewKeyL);
									
								}
								
							}

							// HashMap accepts null values, so a null or unrecognised peak is still
							// recorded against its matched file.
							lcmsRawDataChromatographicPeaksMapL.put(lcmsRawDataFileNewKeyL, 
									lcmsChromatographicPeakL);

						}

					}

				}

			}
			
			lcmsPeakListRowDetailsObjL.
			setLcmsRawDataChromatographicPeaksMap(lcmsRawDataChromatographicPeaksMapL);
			
			/**
			 * Set Raw Data Normalized Response Map
			 */
			Map<LcmsRawData, Double> lcmsRawDataNormalizedResponseMapL = 
					new LinkedHashMap<LcmsRawData, Double>();
			
			Map<LCMSRawDataFile, Double> oldEmptyPeaksNormalizedResponseL = 
					lcmsPeakListRowObj.getEmptyPeaksNormalizedResponseMap();
			
			// The size check only skips the loop; the empty map is still set below.
			if(oldEmptyPeaksNormalizedResponseL != null && oldEmptyPeaksNormalizedResponseL.size() > 0){
				
				Iterator<LCMSRawDataFile> iteratorL = 
						oldEmptyPeaksNormalizedResponseL.keySet().iterator();
				
				LCMSRawDataFile lcmsRawDataFileL = null;
				
				while(iteratorL.hasNext()){
					
					lcmsRawDataFileL = iteratorL.next();
					
					if(lcmsRawDataFileL != null){
			
						LcmsRawData lcmsRawDataFileNewKeyL = null;
			
						for (int j = 0; j < lcmsRawDataArray.length; j++) {
			
							if(lcmsRawDataArray[j].getDataFileName().equals(lcmsRawDataFileL.getName())){
			
								lcmsRawDataFileNewKeyL = lcmsRawDataArray[j];
								break;
			
							}
			
						}

						// When no file in lcmsRawDataArray matches, the key is null. All unmatched
						// files share one null entry in the LinkedHashMap, and the last one read
						// keeps its value.
						lcmsRawDataNormalizedResponseMapL.put(lcmsRawDataFileNewKeyL, 
								oldEmptyPeaksNormalizedResponseL.get(lcmsRawDataFileL));
			
					}
					
				}
	
			}
			
			lcmsPeakListRowDetailsObjL.
			setLcmsRawDataNormalizedResponseMap(lcmsRawDataNormalizedResponseMapL);
			
			PeakIdentity peakIdentityL = lcmsPeakListRowObj.getPreferredPeakIdentity();
			
			if(peakIdentityL != null){
			
				// The preferred identity must be a SimplePeakIdentity, or the cast throws
				// ClassCastException.
				lcmsPeakListRowDetailsObjL.setPreferredLcmsPeakIdentity(
						getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) peakIdentityL));
				
			}
				
			PeakIdentity adductCorrespondsToMaxIntensityL = lcmsPeakListRowObj.getAdduct();
			
			if(adductCorrespondsToMaxIntensityL != null){
			
				lcmsPeakListRowDetailsObjL.setAdductCorrespondsToMaxIntensity(
						getUpdatedSimplePeakIdentityObject((SimplePeakIdentity) adductCorrespondsToMaxIntensityL));
				
			}

			/**
			 * Set Peak Identity Vector
			 */
			Vector<PeakIdentity> oldIdentitiesVector = lcmsPeakListRowObj.geIdentityVector();
			Vector<LcmsPeakIdentity> lcmsPeaUdentityVector = null;

			// A null source vector gives a null vector, not an empty one.
			if(oldIdentitiesVector != null){

				lcmsPeaUdentityVector = new Vector<LcmsPeakIdentity>();				
				PeakIdentity oldPeakIdentityL = null;

				for (int i = 0; i < oldIdentitiesVector.size(); i++) {

					oldPeakIdentityL = oldIdentitiesVector.get(i);

					if(oldPeakIdentityL != null){

						// Every non-null entry must be a SimplePeakIdentity. Null entries are
						// skipped, so the new vector can be shorter than the old one and positions
						// can shift. For example, [a, null, b] becomes [a', b'].
						lcmsPeaUdentityVector.add(getUpdatedSimplePeakIdentityObject(
								(SimplePeakIdentity) oldPeakIdentityL));

					}

				}

			}

			lcmsPeakListRowDetailsObjL.setLcmsPeakIdentityVector(lcmsPeaUdentityVector);
			
		}

		return lcmsPeakListRowDetailsObjL;

	}
	
}
