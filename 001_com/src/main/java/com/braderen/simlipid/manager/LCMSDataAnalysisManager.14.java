package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class LCMSDataAnalysisManager
{
    protected TopFrame                      itsTopFrame;

    private LCMSModule itsLCMSModule;

    /**
     * Builds an LC-MS peak list report from the parameters in the field. It writes a CSV or Excel
     * file and leaves the outcome in the report flag and message for the caller to read.
     */
    private class GenerateReportLCMSPeakListThread
        implements Runnable
    {
        private GenerateReportPeakListParam itsGenerateReportPeakListParam;
        

        private Vector                      itsDataVector;

        /**
         * Starts true. It is set false only on an empty result, a failed write or an exception.
         */
        private boolean                     itsIsReportGenerated    = true;

        /**
         * Stays empty on success. It holds a message-bundle text when no report is written.
         */
        private String                      message                 = "";

        
        /**
         * Order of work: collect the searched child profiles and lipid info, build the raw data
         * vector, build the two header rows, customise and reshape or filter the rows, then write.
         * The header counts must match the column layout the writers expect.
         */
        private void execute()
        {
        	try{
	            Map aSelSNoLipidNoMap = null;
	                
	            Map lipidNoLipidInfoMapL = null;
	            Set aLipidNoSet = null;
	            List aLipidNoList = null;
                boolean isFileExtensionCsvOrXls = false;
	            itsGenerateReportPeakListParam.getLipidStructure();
	            itsGenerateReportPeakListParam.getMatchedIons();
	            itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
                itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
                itsGenerateReportPeakListParam.getDoubleBondCount();
                itsGenerateReportPeakListParam.getTripleBondCount();
                itsGenerateReportPeakListParam.getLipidSubClass();
                itsGenerateReportPeakListParam.getLipidMass();
                itsGenerateReportPeakListParam.getLipidKeggId();
                itsGenerateReportPeakListParam.getMsMsScanNo();
                itsGenerateReportPeakListParam.getLipidClass();
                itsGenerateReportPeakListParam.getChemicalComposition();
                boolean isToRemoveDbFromLipidName = itsGenerateReportPeakListParam.getIsNameWithoutDb();
                boolean isToHaveReducedLipidNameWithoutRedundantSolventAndCarbomDb = itsGenerateReportPeakListParam.getIsShortName();
                // The file type is compared with the localized menu labels, so it must hold the
                // same bundle text and not a fixed key.
                if((itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))||itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                	isFileExtensionCsvOrXls = true;
                }
	            
	            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode();	
				int parentProfileNo=lcmsDataAnalysisTreeNodeL.getProfileNumber();
				
				List searchedProfileNoListL = new ArrayList();
				Map profileNoProfileParamMapL = new HashMap();
				Set cidMsSearchedProfileNoSetL = new HashSet();
				
				// The list, map and set passed in are filled by this call and read afterwards, so
				// they must be new and empty here.
				Map parentMsProfileNoChildMsmsProfileNoListMapL = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getSearchedChildProfileNoMap(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
								.getProfileName(parentProfileNo), lcmsDataAnalysisTreeNodeL.getFileType(), searchedProfileNoListL, profileNoProfileParamMapL,cidMsSearchedProfileNoSetL);
            
	            lipidNoLipidInfoMapL = itsTopFrame.getLipidManager()
	                    .getLipidModule().getLipidNoLipidInfoMapForLCMSGenerateReport(itsGenerateReportPeakListParam);
	            Set selectedColumnValuesSetL = new HashSet();
	            // The set passed in is filled while the vector is built and is later handed to the
	            // MetaboAnalyst reshaping step.
	            itsDataVector = prepareDataVectorForLcMsGenerateReport(parentProfileNo,parentMsProfileNoChildMsmsProfileNoListMapL,profileNoProfileParamMapL ,searchedProfileNoListL,lipidNoLipidInfoMapL,itsGenerateReportPeakListParam,selectedColumnValuesSetL);
	            int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
	        	int aPeakListID = itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);    		            
	            PeakListDetails aPeakListObj = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
	             Vector[] aHeaderRowColNamesVec = new Vector[2];
	             int aLipidOptionsColumnCount = 0;
	             int aPeakListOptionsColumnCount = 0;
	                Vector<String> aFirstRowColNames = new Vector<String>();
	                Vector<String> aSecondRowColNames = new Vector<String>();
	            // Parameters are read for the peak list profile with type 16. Without them, or
	            // without detection parameters, the detection type stays -1 when it is passed to
	            // the writers.
	            LcmsDataAnalysisParameters lcmsDataAnalysisParameterL  = itsLCMSModule.getLCMSDataAnalysisParameter(aPeakListProfileNo, 16);
	             int peakDetectionTypeL = -1;
	            
	             if(lcmsDataAnalysisParameterL != null && lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters() != null )
	            {
	            	peakDetectionTypeL = lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType();
	            }
	            boolean isMetaboanalystCompatibleReportOptionSelectedL = false;
	            // Option 3 selects the MetaboAnalyst-compatible layout, which leaves out the CID#
	            // and Rank# columns.
	            if(itsGenerateReportPeakListParam.getMsmsLipidOption() == 3){
	            	isMetaboanalystCompatibleReportOptionSelectedL = true;
	            	
	            }
	            if(!isMetaboanalystCompatibleReportOptionSelectedL){
	            	aFirstRowColNames.add(MenuBundle.getValue("CID_LBL")+"#");
	            }
	            
            	if(itsGenerateReportPeakListParam.getCorrectedRt()){
            		aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
            		}
            		if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&& itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()){
            		aFirstRowColNames.add(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
            		}
            		
            	
            		if(itsGenerateReportPeakListParam.getAverageMz())
            		{
            			aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
            		}
	            if(itsGenerateReportPeakListParam.getChargeState())
    			{
    				aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
    			}
    			if(itsGenerateReportPeakListParam.getIsotopeLabel())
    			{
    				aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
    			}
    			if(itsGenerateReportPeakListParam.getAdduct())
    			{
    				aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
    			}
    			if(itsGenerateReportPeakListParam.getNoOfMsMsDataFiles()){
    				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_NO_OF_MSMS_HEADER_LBL"));
    			}	 
    			
    			// Structure and lipid ID share one column; the structure takes priority when both
    			// are selected.
    			if(itsGenerateReportPeakListParam.getLipidStructure()){
	            	aFirstRowColNames.add(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
	            }else if(itsGenerateReportPeakListParam.getLipidId()){
	            	aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
	            }
	            if(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked()){
	            	aFirstRowColNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
	            }
	           if(itsGenerateReportPeakListParam.getChemicalComposition())
	           {
	            	aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
	            }
	           if(itsGenerateReportPeakListParam.getDeltaMass())
	           {
	            	aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
	            }
	           if(!isMetaboanalystCompatibleReportOptionSelectedL){
	        	   aFirstRowColNames.add(MenuBundle.getValue("RANK")+"#");
	           }
	           if(itsGenerateReportPeakListParam.getScore())
	           {
	            	aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
	          }
			if(itsGenerateReportPeakListParam.getAbbreviation())	          
			{
				aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
			}
			if(itsGenerateReportPeakListParam.getIsNameWithoutDb())
			{
				aFirstRowColNames.add(MenuBundle.getValue("NAME_LBL"));
			}
			if(itsGenerateReportPeakListParam.getIsShortName())
			{
				aFirstRowColNames.add(MenuBundle.getValue("SHORT_NAME_LBL"));
			}
			if(itsGenerateReportPeakListParam.getLipidClass())
			{
				aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
	            
			}
			if(itsGenerateReportPeakListParam.getLipidSubClass())
			{
				aFirstRowColNames.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
	            
			}
			if(itsGenerateReportPeakListParam.getLipidMass())
			{
				aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
	            
			}
			if(itsGenerateReportPeakListParam.getLipidKeggId())
			{
				aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
	            
			}
			
			if(itsGenerateReportPeakListParam.getCarbonDoubleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
			}	 
			
			if(itsGenerateReportPeakListParam.getDoubleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
			}	 
			
			if(itsGenerateReportPeakListParam.getTripleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
			}
			if(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount())
			{
				aFirstRowColNames.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
			}
			if(itsGenerateReportPeakListParam.getMatchedIons())
			{
				if(itsGenerateReportPeakListParam.getIntensityType()==1)
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("RELATIVE"));
				else
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("ABSOLUTE"));
			}
			
			if(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked()){
				if(itsGenerateReportPeakListParam.getMatchedIonIntensityType()==1)
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"- "+MenuBundle.getValue("RELATIVE"));
				else
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"-"+MenuBundle.getValue("ABSOLUTE"));			
			}
			// Fold change and p-value columns exist only for "PeakListType" lists.
			if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
			if(itsGenerateReportPeakListParam.getIsFoldChangeChecked())
			{
				aFirstRowColNames.add(MenuBundle.getValue("FOLD_CHANGE_LBL"));
			}
			if(itsGenerateReportPeakListParam.getIsPvalueChecked())
			{
				aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_LBL"));
			}
			}
			if(	itsGenerateReportPeakListParam.getIsFileNameChecked()){
				
                aFirstRowColNames.add(MenuBundle.getValue("FILE_NAME"));
			}
			// The peak list name column likewise exists only for "PeakListType".
			if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
			if(	itsGenerateReportPeakListParam.getIsPeaklistNameChecked()){
				aFirstRowColNames.add(MenuBundle.getValue("PEAKLIST_NAME"));
			}
			}
      		if(itsGenerateReportPeakListParam.getMsMsScanNo())   
            { 
      			aFirstRowColNames.add(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));  
            }
      		if(itsGenerateReportPeakListParam.getNoOfHits())   
            { 
      			aFirstRowColNames.add(MenuBundle.getValue("NO_OF_HITS"));  
            }
      		
			// The lipid column count is taken here, after every lipid option column and before any
			// per-file column is added, so it covers only the lipid part of the first header row;
			// the writer gets it to tell the two parts apart.
			aLipidOptionsColumnCount = aFirstRowColNames.size();
            // One header cell per raw data file is added only when at least one per-file value is
            // selected. Normalized response counts only for "PeakListType", and drift time or
            // similarity score count only for "ProfileType".
            if (itsGenerateReportPeakListParam.getObservedMz()||itsGenerateReportPeakListParam.getObservedRt() || itsGenerateReportPeakListParam.getArea() 
            		||itsGenerateReportPeakListParam.getIntensity() ||(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")?itsGenerateReportPeakListParam.getNormalizedResponse():false) ||
            		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")?itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported():false)||(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")?itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported():false))
            {  
            	String aPeaklistNameForTableHeader = null;
                LcmsRawData dataFile = null;
                for ( int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++ )
                {
                	// The name is reset on every pass so a peak list name from one file never
                	// carries over to the next.
                	aPeaklistNameForTableHeader = null;
                	// A "ProfileType" list with exactly one raw file is headed by the peak list
                	// name instead of the file name. If that name is null or blank after trimming,
                	// the file name is used instead.
                	if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&aPeakListObj.getNumberOfRawDataFiles()==1)
                			aPeaklistNameForTableHeader = aPeakListObj.getName();
                    dataFile = aPeakListObj.getRawDataFile( i );
                    if(aPeaklistNameForTableHeader != null && aPeaklistNameForTableHeader.trim().length()>0)
                    	 aFirstRowColNames.add(aPeaklistNameForTableHeader);
                    else
                    	 aFirstRowColNames.add(dataFile.getDataFileName());
                    
                }                
            }
            // These per-file sub-column names are repeated once for each raw data file in the
            // second header row. Their count is used as the peak list option column count.
            Vector aVariableColNameVector = new Vector();
            if (itsGenerateReportPeakListParam.getObservedRt())
            {
            	aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
			}
            if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported()){
            	aVariableColNameVector.add(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
            }
            if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported()){
            	aVariableColNameVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
            }
            if(itsGenerateReportPeakListParam.getObservedMz())
            {
            	aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));
            }
            if(itsGenerateReportPeakListParam.getIntensity())
            {
            	aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));
            }
            

    		if(itsGenerateReportPeakListParam.getArea()) 
    		{
    			aVariableColNameVector.add(MenuBundle.getValue("AREA"));
            }
    		if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getNormalizedResponse()) 
    		{
    			aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONE"));
            }
    		
            // The count is per file, not a total. With 3 raw files and intensity plus area
            // selected, it is 2, and the second header row holds 6 names.
            aPeakListOptionsColumnCount = aVariableColNameVector.size();
            
            LcmsRawData aDataFile = null;
            
            
            Map<String,String> peakListNamesAndSampleNameMapL = new HashMap<String,String>();
            
            // The sample map is read only for "PeakListType" when alignment parameters exist. For
            // other types it stays empty and the second row gets plain column names.
            if(lcmsDataAnalysisParameterL != null 
            		&& lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters() != null 
            		&&(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))){
            	
            	Map<String, List<String>> sampleNameAndPeakListNamesMapL = lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getSampleNameAndPeakListNamesMap();
            	if(sampleNameAndPeakListNamesMapL.size()>0 ){
            		Iterator<String> sampleNameAndPeakListNamesMapIteratorL = sampleNameAndPeakListNamesMapL.keySet().iterator();
	            	while (sampleNameAndPeakListNamesMapIteratorL.hasNext()) {
						String sampleNameL = sampleNameAndPeakListNamesMapIteratorL.next();
						List<String> peaklistNameListL = sampleNameAndPeakListNamesMapL.get(sampleNameL);
						// A peak list name listed under two samples keeps the sample that is put
						// last, in key iteration order.
						for (int i = 0; i < peaklistNameListL.size(); i++) {
							peakListNamesAndSampleNameMapL.put(peaklistNameListL.get(i), sampleNameL);
						}
					}
            	}
            	
            }
            for ( int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++ )
            {
            	aDataFile = aPeakListObj.getRawDataFile(i); 
            	
            	// Each data file name is looked up as a peak list name. A file with no entry gets
            	// the prefix "null: ".
            	if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&peakListNamesAndSampleNameMapL.size()>0){
            		String sampleNameL = peakListNamesAndSampleNameMapL.get(aDataFile.getDataFileName());
            		for (int j = 0; j < aVariableColNameVector.size(); j++) {
            			aSecondRowColNames.add(sampleNameL + ": " + aVariableColNameVector.get(j));
            		}
            		
					
				}else{
					aSecondRowColNames.addAll(aVariableColNameVector);
				}
                
            }
            
            // Option 1 drops every column chosen above and rebuilds a fixed first row: optional
            // corrected RT and drift time, then lipid ID, optional theoretical m/z, then chemical
            // composition. The second row becomes empty. The column counts were taken earlier and
            // are not recomputed.
            if(itsGenerateReportPeakListParam.getMsmsLipidOption()==1){
            	aFirstRowColNames = new Vector<String>();
            if(itsGenerateReportPeakListParam.getCorrectedRt()){
        		aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
        		}
        		if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&& itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()){
        		aFirstRowColNames.add(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
        		}
            	aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
            	if(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked()){
    	            	aFirstRowColNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
    	            }
            	aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
            	aSecondRowColNames = new Vector<String>();
            }
             // Index 0 is the first header row and index 1 is the second; both writers receive
             // this pair.
             aHeaderRowColNamesVec[0] = aFirstRowColNames;
            aHeaderRowColNamesVec[1] = aSecondRowColNames;
            
            Map aUniqueLipidsListPerPeaklistMap = null;
            // The per-peak-list unique lipid map is built only for "PeakListType" with the
            // matching option. Otherwise null is passed on.
            if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()){
            aUniqueLipidsListPerPeaklistMap = getUniqueLipidsListPerPeaklistMap(itsDataVector);
            }
            Vector customizedDataVectorL = getLCMSGenerateReportCustomizedDataVector( itsDataVector, aPeakListObj,null,false,itsGenerateReportPeakListParam,aUniqueLipidsListPerPeaklistMap,null );
               
    		if(isMetaboanalystCompatibleReportOptionSelectedL){
    			
    			
    			
				// These fixed column indexes choose which lipid field and which per-file value the
				// reshaping step reads. The order of the checks sets the priority: short name over
				// name without DB, then abbreviation, then the default.
				int selectedLipidOptionColumnIndexL = 0;
				if(isToHaveReducedLipidNameWithoutRedundantSolventAndCarbomDb){
					selectedLipidOptionColumnIndexL = 16;
				}else if(isToRemoveDbFromLipidName){
					selectedLipidOptionColumnIndexL = 15;
				}else if(itsGenerateReportPeakListParam.getAbbreviation()){
					selectedLipidOptionColumnIndexL = 14;
				}else{
					selectedLipidOptionColumnIndexL = 8;
				}
				
				// If none of intensity, area or normalized response is selected, index 0 is
				// passed.
				int selectedPeakListOptionColumnIndexL = 0;
				if(itsGenerateReportPeakListParam.getIntensity()){
					selectedPeakListOptionColumnIndexL = 40;
				}else if(itsGenerateReportPeakListParam.getArea()){
					selectedPeakListOptionColumnIndexL = 41;

				}else if(itsGenerateReportPeakListParam.getNormalizedResponse()){
					selectedPeakListOptionColumnIndexL = 42;
				}
    			
    				customizedDataVectorL = prepareDataVectorForMetaboAnalystCompatibility(customizedDataVectorL, selectedLipidOptionColumnIndexL, selectedPeakListOptionColumnIndexL,selectedColumnValuesSetL,aPeakListObj,itsGenerateReportPeakListParam.getResponseAcrossMultipleScans());
    			
    			// An empty result writes no file; the message is set and the report counts as not
    			// generated.
    			if(customizedDataVectorL.size() > 0)
                {
                    itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport( itsGenerateReportPeakListParam, aHeaderRowColNamesVec,
                    		aLipidOptionsColumnCount, aPeakListOptionsColumnCount,
                            customizedDataVectorL,aPeakListObj, peakDetectionTypeL);
                }
                else
                {
                    message = MSGBundle.getValue( "NO_RESULT_FOUND" );
                    itsIsReportGenerated = false;
                }
            
    			// This report ends here, so the filtering, sorting and detailed writer below never
    			// run for it.
    			return;
    		}
    		
    		
    		Map<Integer, Double> lipidNoAndRetentionTimeMapL = new HashMap<Integer, Double>();
            Vector<ExportHtpReportScanResultsInfo> finalVectorL = null;
            if(itsGenerateReportPeakListParam.getMsmsLipidOption()==3){
            	finalVectorL = itsTopFrame.getExportManager()
            	.filterResults(convertVectorToObject(customizedDataVectorL,itsGenerateReportPeakListParam.getGenerateReportFilterParameters()),itsGenerateReportPeakListParam.getGenerateReportFilterParameters(),false,lipidNoAndRetentionTimeMapL);

            }else{
            	finalVectorL = convertVectorToObject(customizedDataVectorL,itsGenerateReportPeakListParam.getGenerateReportFilterParameters());
            }
    		
                // Results are sorted just before writing, after any filtering, so that the written
                // order follows the report parameters.
                if(finalVectorL.size() > 0)
                {
                	
                	sortGenerateReportResults(itsGenerateReportPeakListParam,finalVectorL);
                    itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchDetailedLipidIdResultsCsvXlsReport( itsGenerateReportPeakListParam, aHeaderRowColNamesVec,
                    		aLipidOptionsColumnCount, aPeakListOptionsColumnCount,
                            finalVectorL,aPeakListObj, peakDetectionTypeL,lipidNoAndRetentionTimeMapL);
                }
                else
                {
                    message = MSGBundle.getValue( "NO_RESULT_FOUND" );
                    itsIsReportGenerated = false;
                }
            
        	}catch(Exception theException){
        		itsIsReportGenerated = false;
        		message = MSGBundle.getValue( "FILE_IS_OPEN" );
        		theException.printStackTrace();
        	}
        }
    }
}
