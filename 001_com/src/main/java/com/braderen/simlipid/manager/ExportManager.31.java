package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingDirection;
import com.braderen.simlipid.utility.SortingProperty;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The filterResults method returns a new Vector and leaves resultsVector unchanged. Its other
 * output is lipidNoAndRetentionTimeMap, which it fills one entry per lipid no. and overwrites any
 * entry already stored for that lipid no.
 */
@SuppressWarnings("rawtypes")
public class ExportManager extends AbstractManager{

	/**
	 * The method filterResults groups the results by lipid no., sorts each group and keeps the first result
	 * of each adduct and charge state; the retention time of the best result of each lipid is stored in the given map
	 *@param resultsVector The Vector of results
	 *@param generateHtpReportFilterParameters The filter parameters of the HTP report
	 *@param isMsSearch true if Htp Ms Search result is opened else false
	 *@param lipidNoAndRetentionTimeMap The map that receives the retention time for each lipid no.
	 *@return Vector The filtered vector
	 *
	 */
	public Vector<ExportHtpReportScanResultsInfo> filterResults(Vector<ExportHtpReportScanResultsInfo> resultsVector, GenerateHtpReportFilterParameters generateHtpReportFilterParameters,
			boolean isMsSearch,Map<Integer, Double> lipidNoAndRetentionTimeMap) {
		
		Vector<ExportHtpReportScanResultsInfo> updatedVectorL = new Vector<ExportHtpReportScanResultsInfo>();
		
		try {
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;
			// Rows are grouped by lipid no. through their indexes. Indexes within a group stay in
			// input order, but groups are visited in HashMap key order, so the output order of
			// lipids is unspecified and the caller sorts afterwards.
			Map<Integer,List<Integer>> lipidNoAndRowIndexListMapL = new HashMap<>(); //for key Lipid no ., value : list of row indexes;
			
			List<Integer> rowIndexListL = new ArrayList<>();
			
			int lipidNoL = 0;
			
			//creating a map of unique lipid no.
			for(int k=0;k<resultsVector.size();k++){
				exportHtpReportScanResultsInfoL = resultsVector.get(k);
				lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();
				
				
				if(lipidNoAndRowIndexListMapL.containsKey(lipidNoL)){
					
					rowIndexListL = lipidNoAndRowIndexListMapL.get(lipidNoL);
					rowIndexListL.add(k);
					
				}else{
				
					rowIndexListL = new ArrayList<>();
					rowIndexListL.add(k);
				
					lipidNoAndRowIndexListMapL.put(lipidNoL,rowIndexListL);
				}
				
						
			}
			
			Iterator<Integer> lipidNoAndRowIndexListIteratorL = lipidNoAndRowIndexListMapL.keySet().iterator();
			
			
			int indexL=0;
			boolean isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL=false;
			int filterLipidIdAtDiffRtValuesL=0;
			double retentionTimeL = 0.0;
			
			// MS and MSMS have separate filter settings. The numeric code selects the ranking: 1
			// intensity, 2 area, 3 matched abundance, 4 lipid score, 5 minimum delta mass. Any
			// other code leaves the group in its input order when filtering is on.
			if(isMsSearch)
			{
				filterLipidIdAtDiffRtValuesL = generateHtpReportFilterParameters.getFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
				isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL = generateHtpReportFilterParameters.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
			}
			else {//for MSMS
				
				isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL = generateHtpReportFilterParameters.getIsToFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues();
				filterLipidIdAtDiffRtValuesL = generateHtpReportFilterParameters.getFilterMsMsLipidsWithSameLipidIdAtDifferentRtValues();
				
			}
			
			Vector<ExportHtpReportScanResultsInfo> tempVectorL = null;
			
			GenerateHtpReportIntensityComparator generateHtpReportIntensityComparatorL = new GenerateHtpReportIntensityComparator();
			GenerateHtpReportMinDeltaMassComparator generateHtpReportMinDeltaComparatorL = new GenerateHtpReportMinDeltaMassComparator();
			GenerateHtpReportMatchedRiComparator generateHtpReportMatchedRiComparatorL = new GenerateHtpReportMatchedRiComparator();
			GenerateHtpReportScoreComparator generateHtpReportScoreComparatorL = new GenerateHtpReportScoreComparator();
			GenerateHtpReportAreaComparator generateHtpReportAreaComparatorL = new GenerateHtpReportAreaComparator();//for LCMS
			
			double maxValueL=0.0;
			String previousAdductL = "",adductL ="";
			int previousChangeStateL=0,changeStateL=0;
			// Report type 1 is treated as LCMS. Without a filter, LCMS ranks by area, MS search by
			// intensity, and MSMS by matched abundance.
			boolean isGenerateReportLcmsL = (generateHtpReportFilterParameters.getReportType()==1);
			
			
			while(lipidNoAndRowIndexListIteratorL.hasNext())
			{
				// Each lipid group starts with empty state. Otherwise the previous group's last
				// adduct and best value would suppress or outrank rows of this group.
				adductL ="";
				previousAdductL = "";
				retentionTimeL = 0.0;
				maxValueL = 0.0;
				previousChangeStateL = 0;
				changeStateL = 0;
				lipidNoL = lipidNoAndRowIndexListIteratorL.next();
				
				rowIndexListL = lipidNoAndRowIndexListMapL.get(lipidNoL);
				
				tempVectorL = new Vector<ExportHtpReportScanResultsInfo>();
				
				for(int k=0;k<rowIndexListL.size();k++)
				{
					exportHtpReportScanResultsInfoL = resultsVector.get(rowIndexListL.get(k));
					
					tempVectorL.add(exportHtpReportScanResultsInfoL);
				}
		
				
				if(isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL){
					
					if(filterLipidIdAtDiffRtValuesL == 5){//"minimum delta mass"
						
						Collections.sort(tempVectorL,generateHtpReportMinDeltaComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 1){//"highest intensity"
						
						Collections.sort(tempVectorL,generateHtpReportIntensityComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 3){//"matched abundance"
						
						Collections.sort(tempVectorL,generateHtpReportMatchedRiComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 4){//"lipid score"
						
						Collections.sort(tempVectorL,generateHtpReportScoreComparatorL );
					}
					else if(filterLipidIdAtDiffRtValuesL == 2){
						
						Collections.sort(tempVectorL,generateHtpReportAreaComparatorL );
					}
				}else{
					
					if(isGenerateReportLcmsL){//for LCMS
						
						Collections.sort(tempVectorL,generateHtpReportAreaComparatorL );
					}
					else if(isMsSearch){
						Collections.sort(tempVectorL,generateHtpReportIntensityComparatorL );
					}
					else{
						Collections.sort(tempVectorL,generateHtpReportMatchedRiComparatorL );
					}
				}
				
				double comparisonValueL = 0.0;
				boolean isAllZerosL=false;
				
				// For LCMS with matched abundance or lipid score, a group whose checked values are
				// all zero cannot be ranked by them. In that case the selection below falls back
				// to area. The scan stops at the first positive value, so one non-zero row is
				// enough to keep the chosen measure.
				if(isGenerateReportLcmsL && (filterLipidIdAtDiffRtValuesL == 3 || filterLipidIdAtDiffRtValuesL == 4))
				{//for LCMS matched abundance or lipid score
					isAllZerosL=true;
					
					for(int k1=0;k1<tempVectorL.size();k1++)
					{
						exportHtpReportScanResultsInfoL = tempVectorL.get(k1);
						adductL = exportHtpReportScanResultsInfoL.getAdduct();
						changeStateL = exportHtpReportScanResultsInfoL.getChargeState();
								
						if(!previousAdductL.equals(adductL) || (previousAdductL.equals(adductL) && previousChangeStateL != changeStateL))//new adduct found
						{
							if(filterLipidIdAtDiffRtValuesL == 3)
							{
								if(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity()>0.0)//if any matched abundance value is not zero
								{
									isAllZerosL = false;
									break;
								}
							}
							else 
							{
								if (exportHtpReportScanResultsInfoL.getLipidScore()>0.0)//if any lipid score is not zero
								{
									isAllZerosL = false;
									break;
								}
							}
						}
					}
					// Reset so the selection loop below compares its first row against empty
					// state, as if this scan had not run.
					previousAdductL="";
					previousChangeStateL =0;
				}

				for(int k1=0;k1<tempVectorL.size();k1++)
				{
					exportHtpReportScanResultsInfoL = tempVectorL.get(k1);
					
					adductL = exportHtpReportScanResultsInfoL.getAdduct();
					changeStateL = exportHtpReportScanResultsInfoL.getChargeState();
					
					// A row is kept when its adduct or charge state differs from the last kept
					// row. Comparison is only with the previous kept row, so duplicates of an
					// adduct and charge pair collapse to one only when the sort made them
					// adjacent. The first kept row of each run is the best one under the sort.
					if(!previousAdductL.equals(adductL) || (previousAdductL.equals(adductL) && previousChangeStateL != changeStateL))//new adduct found
					{
						previousAdductL = adductL;
						previousChangeStateL = changeStateL;
						
						// The value read here must be the same measure the group was sorted by.
						// Otherwise the best value that picks the retention time would disagree
						// with the sort order.
						if(isToFilterLipidsWithSameLipidIdAtDifferentRtValuesL)
						{
							if(isGenerateReportLcmsL && isAllZerosL){//to filter based on area if isAllZerosL true
								comparisonValueL = exportHtpReportScanResultsInfoL.getArea();
							}
							else if(filterLipidIdAtDiffRtValuesL == 5){//to filter based on delta mass
								comparisonValueL = exportHtpReportScanResultsInfoL.getDeltaMass();
							}
							else if(filterLipidIdAtDiffRtValuesL == 1){//"highest intensity"
								comparisonValueL = exportHtpReportScanResultsInfoL.getIntensity();
							}
							else if(filterLipidIdAtDiffRtValuesL == 3){//"matched abundance"
								comparisonValueL = exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity();
							}
							else if(filterLipidIdAtDiffRtValuesL == 4){//"lipid score"
								comparisonValueL = exportHtpReportScanResultsInfoL.getLipidScore();
							}
							else if(filterLipidIdAtDiffRtValuesL == 2){//"based on area"
								comparisonValueL = exportHtpReportScanResultsInfoL.getArea();
							}
						}
						else
						{
							if(isGenerateReportLcmsL){
								comparisonValueL = exportHtpReportScanResultsInfoL.getArea();
							}
							else if(isMsSearch){
								comparisonValueL = exportHtpReportScanResultsInfoL.getIntensity();
							}
							else{
								comparisonValueL = exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity();
							}
						}
						
						// Delta mass ranks smallest first, so the comparison is reversed. k1 == 0
						// forces the first row to seed maxValueL whatever its value. For example,
						// delta masses 0.004, 0.002 and 0.003 on three different adducts store the
						// retention time of the 0.002 row.
						if(filterLipidIdAtDiffRtValuesL == 5){//for delta mass
							
							if(maxValueL>comparisonValueL || k1==0)//because maxValueL will be minimum in this case
							{	
								retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfmz();
								
								// A zero m/z retention time means there is none, so the scan
								// retention time is used instead.
								if(retentionTimeL == 0){
									retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfScan();
								}
								
								// Only the best row of the lipid sets the map entry, but every
								// first row of an adduct and charge pair is still added to the
								// output below.
								lipidNoAndRetentionTimeMap.put(lipidNoL, retentionTimeL);
								maxValueL = comparisonValueL;
							}
						}
						else{
							if(maxValueL<comparisonValueL || k1==0){
								
								retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfmz();
								
								if(retentionTimeL == 0){
									retentionTimeL = exportHtpReportScanResultsInfoL.getRetentionTimeOfScan();
								}
								
								lipidNoAndRetentionTimeMap.put(lipidNoL, retentionTimeL);
								maxValueL = comparisonValueL;
							}
						}
						
						updatedVectorL.add(exportHtpReportScanResultsInfoL);	
					}				
				}				
			
			} 
		
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return updatedVectorL;
	}
	

	/**
	 * This method sorts ms data results on the basis of the preferences set by user
	 * @param filteredVector The unsorted vector consisting of filtered results
	 * @param generateReportHtpSearchResultsParam Parameters used in this method(all the options selected by user)
	 */
	private void sortMsDataResults(Vector<ExportHtpReportScanResultsInfo> filteredVector,GenerateHtpReportParameters generateReportHtpSearchResultsParam) {

		// The sort and then-by settings are matched case-insensitively against localized menu
		// labels, so they only match in the current bundle's language. An unmatched option leaves
		// that sorter property unset.
		ExportResultSorter exportResultSorterL=new ExportResultSorter(false);
		
		String sortByL=generateReportHtpSearchResultsParam.getMsSortByOption();
		String thenByL=generateReportHtpSearchResultsParam.getMsThenByOption();
		String orderStringL=generateReportHtpSearchResultsParam.getMsOrder();

		if(sortByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyOne(SortingProperty.MZ);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyOne(SortingProperty.INTENSITY);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyOne(SortingProperty.RT_MS);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))){
			exportResultSorterL.setPropertyOne(SortingProperty.DELTAMASS);
		} else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) || 
				sortByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) || 
				sortByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			exportResultSorterL.setPropertyOne(SortingProperty.DT);
		}

		if(thenByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.MZ);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.INTENSITY);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.RT_MS);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.DELTAMASS);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) || 
				thenByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) ||
				thenByL.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.DT);
		}
			
		// Any order label other than ascending, including an unknown one, sorts descending.
		if(orderStringL.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))){
			exportResultSorterL.setDirection(SortingDirection.Ascending);
		}
		else{
			exportResultSorterL.setDirection(SortingDirection.Descending);
		}
	
		// Sorts the given Vector in place. The sort is stable, so rows equal on both properties
		// keep their filtered order.
		Collections.sort(filteredVector,exportResultSorterL);
	}
	

	/**
	 * This method sorts msms data results on the basis of the preferences set by user
	 * @param filteredVector The unsorted vector consisting of filtered results
	 * @param generateReportHtpSearchResultsParam Parameters used in this method(all the options selected by user)
	 */
	private void sortMsMsDataResults(Vector<ExportHtpReportScanResultsInfo> filteredVector,GenerateHtpReportParameters generateReportHtpSearchResultsParam) {

		// Unlike the MS variant, there is no delta mass option here, and retention time maps to
		// the MSMS retention property.
		ExportResultSorter exportResultSorterL=new ExportResultSorter(true);
		
		String sortByL=generateReportHtpSearchResultsParam.getMsmsSortByOption();
		String thenByL=generateReportHtpSearchResultsParam.getMsmsThenByOption();
		String orderStringL=generateReportHtpSearchResultsParam.getMsmsOrder();

		if(sortByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyOne(SortingProperty.MZ);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyOne(SortingProperty.INTENSITY);
		}else if (sortByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyOne(SortingProperty.RT_MSMS);
		}else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(sortByL) ||
				MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(sortByL) ||
				MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(sortByL)){
			exportResultSorterL.setPropertyOne(SortingProperty.DT);
		}

		if(thenByL.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.MZ);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.INTENSITY);
		}else if (thenByL.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))){
			exportResultSorterL.setPropertyTwo(SortingProperty.RT_MSMS);
		}else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(thenByL) ||
				MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(thenByL) ||
				MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(thenByL)){
			exportResultSorterL.setPropertyTwo(SortingProperty.DT);
		}
			
		if(orderStringL.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))){
			exportResultSorterL.setDirection(SortingDirection.Ascending);
		}
		else{
			exportResultSorterL.setDirection(SortingDirection.Descending);
		}
	
		// Sorts the given Vector in place, and the sort is stable.
		Collections.sort(filteredVector,exportResultSorterL);
	}
	
	
	
}
