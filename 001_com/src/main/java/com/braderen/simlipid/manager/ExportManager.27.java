package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingDirection;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Exports high-throughput MS search results to spreadsheet and CSV report files.
 */
public class ExportManager extends AbstractManager {

	private TopFrame topFrame;

    /**
     * Gathers search results for each MS profile, filters and sorts them, then writes a detailed
     * report. selFile is used as the output path.
     */
    public void exportMsHighThroughputDetailedReportInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam,
    													String selFile,
    													String fileExtention,
    													String fileType,
    													List msProfileNoList,
    													String selectedMode) {

        try {

    		Vector<ExportHtpReportScanResultsInfo> lipidIdResList	= new Vector<ExportHtpReportScanResultsInfo>();
    		Vector modeResultVector									= null;
    		Map<Double, Integer> mzNoOfHitsMap						= new HashMap<Double, Integer>();
    		Map<Integer, ExportLipidInfo> lipidNo_exportLipidInfo_Map							= null;
    		
    		Iterator profileNoIterator		= msProfileNoList.iterator();
    		LipidModule lipidModule			= topFrame.getLipidManager().getLipidModule();
    		Map<Integer, String[]> profileNo_profileParameterProfileDataInfoArray_Map = ((MSProfileModule)topFrame.getProfileManager().getProfileModule())
																						.getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList, 1);
    		Map<Integer, Map<Double, Integer>> profileNo_mzNoOfHitsMap	= new HashMap<Integer, Map<Double,Integer>>();
    		String[] profileParameterProfileDataInfoArray = null;
    		Set<Integer> lipidNoSet				= new HashSet<Integer>();
    		
    		int profileNo = 0;
    		
    		while(profileNoIterator.hasNext()) {
    			
    			profileNo = (Integer)profileNoIterator.next();
    			
    			profileParameterProfileDataInfoArray	= profileNo_profileParameterProfileDataInfoArray_Map.get(profileNo);
    			
    			// each profile collects its own m/z hit counts
    			mzNoOfHitsMap				= new HashMap<Double, Integer>();
    			modeResultVector			= lipidModule.getMsDataSearchResultDataVectorForHtpExport(	profileNo,
    																									fileExtention,
    																									generateReportHtpSearchResultsParam,
    																									fileType,
    																									mzNoOfHitsMap,
    																									profileParameterProfileDataInfoArray);
    			
    			if(mzNoOfHitsMap != null) {
    				profileNo_mzNoOfHitsMap.put(profileNo, mzNoOfHitsMap);
    			}
    			
    			if(modeResultVector != null) {
    				// Element 0 of the result holds the scan result rows and element 1 holds the
    				// lipid numbers they refer to. The set removes duplicate lipid numbers so each
    				// lipid's export info is fetched only once.
    				lipidIdResList.addAll((Vector<ExportHtpReportScanResultsInfo>)modeResultVector.get(0));
    				lipidNoSet.addAll((List)modeResultVector.get(1));
    			}
    			
	    	}
    		
    		// When no profile produced a hit, the lipid-info map stays null and is passed to the
    		// writer as null.
    		if(lipidNoSet.size() > 0) {
    			lipidNo_exportLipidInfo_Map = lipidModule.getLipidNoExportLipidInfoMap(new ArrayList<Integer>(lipidNoSet), generateReportHtpSearchResultsParam, 1);
    		}
    		
    		//filtering of scans by the advanced filter parameters of the report
            Map<Integer, Double> lipidNoRetentionTime_Map = new HashMap<Integer, Double>();
            
            // The filter fills lipidNoRetentionTime_Map as a side effect, and the writer reads
            // from it afterwards, so filtering must run before writing.
            Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(	lipidIdResList,
            								generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters(),
            								true,
            								lipidNoRetentionTime_Map);
    		
            // Sorting happens after filtering, so only the rows that are kept get ordered.
            sortMsDataResults(filteredVector, generateReportHtpSearchResultsParam);
					
					writeHtpMsSearchResultsInXls(	generateReportHtpSearchResultsParam,
													filteredVector,
													lipidNo_exportLipidInfo_Map,
													selFile,
													fileExtention,
													selectedMode,
													profileNo_mzNoOfHitsMap,
													lipidNoRetentionTime_Map);
        }
        catch( Exception ex) {
            // Any failure, including an I/O error, is only printed. The caller is not told, and a
            // partial file may be left behind.
            ex.printStackTrace();
        }
	}
	
	/**
	 * Writes a tab-separated lipid ID report to a single "_MS" file inside selFile. Retention
	 * time, drift time and theoretical m/z columns are added only when their export flags are set.
	 */
	public void exportMsHighThroughputLipidIdReportInCsv(	GenerateHtpReportParameters generateReportHtpSearchResultsParam,
															String selFile,
															String fileExtention,
															String fileType,
															List msProfileNoList) {
		
		try {
			
    		Vector<ExportHtpReportScanResultsInfo> lipidIdResList			= new Vector<ExportHtpReportScanResultsInfo>();
    		Vector modeResultVector = null;
    		Map<Double, Integer> mzNoOfHitsMap = new HashMap<Double, Integer>();
    		
    		Iterator profileNoIterator = msProfileNoList.iterator();
    		
    		Map<Integer, ExportLipidInfo> lipidNo_exportLipidInfo_Map						= null;
			
    		int profileNo = 0;
    		LipidModule lipidModule			= topFrame.getLipidManager().getLipidModule();
    		Set<Integer> lipidNoSet		= new HashSet<Integer>();
    		String[] profileParameterProfileDataInfoArray	= null;
    		
    		Map<Integer, String[]> profileNo_profileParameterProfileDataInfoArray_Map = null;
    		
    		profileNo_profileParameterProfileDataInfoArray_Map = ((MSProfileModule)topFrame.getProfileManager().getProfileModule())
    				.getProfileNoProfileParameterProfileDataInfoMap(msProfileNoList, 1);
    		
			while(profileNoIterator.hasNext()) {
		    			
		    			profileNo = (Integer)profileNoIterator.next();
		    			
		    			profileParameterProfileDataInfoArray	= profileNo_profileParameterProfileDataInfoArray_Map.get(profileNo);
		    			// This loop reuses one hit-count map for every profile, unlike the
		    			// detailed export, which gives each profile its own map; the counts
		    			// gathered here are not read again after the call.
		    			modeResultVector			= lipidModule.getMsDataSearchResultDataVectorForHtpExport(profileNo, fileExtention, generateReportHtpSearchResultsParam, fileType, mzNoOfHitsMap, profileParameterProfileDataInfoArray);
		    			
		    			if(modeResultVector != null) {
		    				lipidIdResList.addAll((Vector<ExportHtpReportScanResultsInfo>)modeResultVector.get(0));
		    				lipidNoSet.addAll((List)modeResultVector.get(1));
		    			}
		    	}
        	
			if(lipidNoSet.size() > 0) {
				lipidNo_exportLipidInfo_Map = lipidModule.getLipidNoExportLipidInfoMap(new ArrayList<Integer>(lipidNoSet), generateReportHtpSearchResultsParam, 1);
			}
			
			Map<Integer, Double> lipidNoRetentionTime_Map = new HashMap<Integer, Double>();
			Vector<ExportHtpReportScanResultsInfo> filteredVector = filterResults(	lipidIdResList,
											generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters(),
											true,
											lipidNoRetentionTime_Map);
			
			ExportResultSorter exportResultSorter 		= new ExportResultSorter(false);
        	
        	// The direction comes from comparing the user's sort-order text with the localized
        	// ascending label; any other value sorts descending.
        	if(generateReportHtpSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				
        		exportResultSorter.setDirection(SortingDirection.Ascending);
	        	
        	}else {
        		
        		exportResultSorter.setDirection(SortingDirection.Descending);
        	}
        	
        	Collections.sort(filteredVector, exportResultSorter);
			
			BufferedWriter fileWriter = null;
			
			int lipidNo					= 0;
			ExportHtpReportScanResultsInfo lipidInfo	= null;
			String profileName			= "";
			String parentName			= "";
			String tabSeparator 		= new String("\t");
			// Writes at least one and at most four decimals, so 760.5 becomes "760.5" and
			// 760.58501 becomes "760.585".
			DecimalFormat decimalFormat	= new DecimalFormat("0.0###");
			
    		// Takes the last path component of selFile to use as the base file name, for example
    		// "/out/run1" gives "run1".
    		String selFileNm	= selFile.substring(selFile.lastIndexOf(File.separator) + 1);
    		
    		String filePathMS		= "";
    		File fileMS				= null;
    		
    		boolean isAnyMsProfileExist		= false;
    		ExportLipidInfo exportLipidInfo	= null;
			
			boolean isMsRetentionTime				 		= generateReportHtpSearchResultsParam.getIsToExportMsRetentionTime();
			boolean isMsDriftTime				 			= generateReportHtpSearchResultsParam.getIsToExportMsDriftTime();
			boolean isMsTheoreticalMz						= generateReportHtpSearchResultsParam.getIsToExportMsTheoreticalMz();
			boolean isMsIonType								= generateReportHtpSearchResultsParam.getIsToExportMsIonType();
			boolean isToFilterMsLipidAtDifferentRTValues = generateReportHtpSearchResultsParam.generateMsHtpReportFilterParameters()
																.getIsToFilterMsLipidsWithSameLipidIdAtDifferentRtValues();
			boolean firstMetaObolites = generateReportHtpSearchResultsParam.getMsLipidOption() == 1;
			double driftTimeDefaultValue	= -1.0;
			
			// The flag starts false, so the file is always opened at this point, before the
			// headers are written; the same check inside the loop is then never true. The output
			// is a single file named "<selected name>_MS<extension>", placed inside the selected
			// path.
			if(!isAnyMsProfileExist) {
				
                filePathMS			= selFile + File.separator + selFileNm + "_MS" + fileExtention;
                fileMS				= new File(filePathMS);
                
                fileWriter 			= new BufferedWriter(new FileWriter(fileMS));
                
                isAnyMsProfileExist = true;
			}
			
			//headers
            if (isMsRetentionTime){
    			fileWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
    		}
            if (isMsDriftTime){
    			fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")+tabSeparator);
    		}
            fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparator);
            
            if(isMsTheoreticalMz) {
    			fileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
    		}
            fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
            fileWriter.newLine();
			
			for(int j = 0; j < filteredVector.size(); j++) {
    			
				lipidInfo = filteredVector.get(j);
				
				profileNo = lipidInfo.getScanNo();
				lipidNo = lipidInfo.getLipidNo();
				
				if(!isAnyMsProfileExist) {
					filePathMS		= selFile + File.separator + selFileNm + "_MS" + fileExtention;
                	fileMS			= new File(filePathMS);
                	fileWriter 		= new BufferedWriter(new FileWriter(fileMS));
                	isAnyMsProfileExist = true;
                }
				
				profileName = lipidInfo.getScanName();
				parentName = lipidInfo.getFileName();
				// The lookup result is used without a null check below, so every lipid number left
				// after filtering must have an entry in this map. If the search returned no lipid
				// numbers, the map is still null here, but then filteredVector has no rows to
				// reach this line.
				exportLipidInfo = lipidNo_exportLipidInfo_Map.get(lipidNo);
				
				if(isMsRetentionTime) {
					// filterResults fills lipidNoRetentionTime_Map. The value is keyed by lipid
					// number, so every row of one lipid shows the same retention time.
					fileWriter.write(decimalFormat.format(lipidNoRetentionTime_Map.get(Integer.valueOf(lipidNo))) + tabSeparator);
				}
				if(isMsDriftTime) {
			    	
					double driftTime = lipidInfo.getDriftTime();
					
					// LC-MS DIA quadrupole files record a quadrupole position bin in this column,
					// so the value is written without decimals and anything not positive becomes
					// -1. Other file types write the raw drift time, with exactly 0.0 standing in
					// as -1.0.
					if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(lipidInfo.getFileType())) {
						if(driftTime > 0.0) {
							fileWriter.write(Utility.formatNumberToRemoveDecimal(driftTime) + tabSeparator);
						}else {
							fileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).toString() + tabSeparator);
						}
					}else if(driftTime == 0.0) {
						fileWriter.write(driftTimeDefaultValue + tabSeparator);
					}else {
						fileWriter.write(driftTime + tabSeparator);
					}
		    	}
				
				String newComposition = "";
				String adductStr = lipidInfo.getAdduct();
				int chargeState = lipidInfo.getChargeState();
				newComposition = "";
				if(adductStr.length() > 0) {
			          int mindex = adductStr.indexOf('M');
			          if(mindex != -1) {
			          	StringBuffer adduct = new StringBuffer(adductStr);
			          	// Rebuilds the formula by putting the lipid composition in place of the
			          	// first 'M' in the adduct, keeping the text before and after it; for
			          	// example "[M+H]" with composition C40H80NO8P gives "[C40H80NO8P+H]". An
			          	// empty adduct, or one with no 'M', gives an empty composition.
			          	newComposition = adduct.substring(0, mindex) + exportLipidInfo.getComposition() + adduct.substring( mindex+1, adduct.length() );
			          }else {
			        	  newComposition = "";
			          }
				}else{
					newComposition = "";
				}

				// The charge and polarity are wrapped as an HTML superscript, and
				// Utility.getFormulaForXLSAndCSVFile then turns that markup into the text written
				// to the file; this holds even when the composition part is empty.
				newComposition = "<html>"+newComposition+"<sup> "+chargeState+lipidInfo.getPolarity()+"</sup></html>";
				
				fileWriter.write(Utility.getFormulaForXLSAndCSVFile(newComposition) + tabSeparator);
				
				if(isMsTheoreticalMz) {
					fileWriter.write(decimalFormat.format(lipidInfo.getTheoreticalMz()) + tabSeparator);
		    	}
				
				fileWriter.write(exportLipidInfo.getLipidId() + tabSeparator);
				
				fileWriter.newLine();
			}
			
			fileWriter.newLine();
			fileWriter.newLine();
			
			// The writer is closed only on the normal path; if an exception is thrown earlier, it
			// is printed and the file is left open.
			if(isAnyMsProfileExist) {
				fileWriter.close();
			}
			
		}catch( Exception ex) {
			ex.printStackTrace();
		}
	}
}
