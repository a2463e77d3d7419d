package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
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

public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;
    private LCMSModule itsLCMSModule;
    /**
     * Builds the column headers and data for the LC-MS peak list report and writes it as CSV or
     * Excel. The result flag and message are read back through the getters after execute.
     */
    private class GenerateReportLCMSPeakListThread implements Runnable {
        private GenerateReportPeakListParam itsGenerateReportPeakListParam;
        private Vector itsDataVector; 
        /**
         * Starts true, so it only turns false on an empty result or an exception; a failed write
         * returns its own value.
         */
        private boolean itsIsReportGenerated=true;
        private String message = "";
        private void execute() {
            try{
                 Map aSelSNoLipidNoMap = null;
                 Map lipidNoLipidInfoMapL = null;
                 Set aLipidNoSet = null;
                  List aLipidNoList = null;
                 
                 boolean aIsLipidStructure=itsGenerateReportPeakListParam.getLipidStructure(); 
                 boolean aIsMatchedIons=itsGenerateReportPeakListParam.getMatchedIons();
                 boolean aIsCarbonDoubleBondCounts=itsGenerateReportPeakListParam.getCarbonDoubleBondCount();
                 boolean aIsXLSCSVFileFormat = false;
                 boolean aIsCarbonCarbonDoubleBondCount=itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
                 boolean aIsDoubleBondCount=itsGenerateReportPeakListParam.getDoubleBondCount();
                 boolean aIsTripleBondCount=itsGenerateReportPeakListParam.getTripleBondCount();
                 boolean aIsSubClass=itsGenerateReportPeakListParam.getLipidSubClass();
                 boolean aIsLipidMass=itsGenerateReportPeakListParam.getLipidMass();
                 boolean aIsLipidKeggId=itsGenerateReportPeakListParam.getLipidKeggId(); 
                 boolean aIsMsMsScanNo=itsGenerateReportPeakListParam.getMsMsScanNo();
                 boolean aIsLipidClass=itsGenerateReportPeakListParam.getLipidClass();
                 boolean aIsChemicalComposition=itsGenerateReportPeakListParam.getChemicalComposition();
                 boolean aIsOnlyName=itsGenerateReportPeakListParam.getIsNameWithoutDb();
                 boolean aIsShortNameChecked=itsGenerateReportPeakListParam.getIsShortName();
                 // The format is detected by comparing the chosen extension text with localized
                 // menu labels, so it depends on the current bundle values.
                 if (itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))||
                         itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
                     aIsXLSCSVFileFormat=true;
                 }
                 // The active tree node's profile is the parent whose searched child profiles are
                 // collected; the three empty collections are passed in and filled as out
                 // parameters by the call.
                 int parentProfileNo=TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                List searchedProfileNoListL= new ArrayList();
                Map profileNoProfileParamMapL= new HashMap();
                Set cidMsSearchedProfileNoSetL= new HashSet();
                Map parentMsProfileNoChildMsmsProfileNoListMapL=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                        getSearchedChildProfileNoMap(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                getProfileName(parentProfileNo),MenuBundle.getValue("LCMS_PEAK_LIST"),searchedProfileNoListL,profileNoProfileParamMapL,cidMsSearchedProfileNoSetL);

                lipidNoLipidInfoMapL=itsTopFrame.getLipidManager().getLipidModule().
                        getLipidNoLipidInfoMapForLCMSGenerateReport(itsGenerateReportPeakListParam);
                // The data vector must be built before the header logic, because the optional
                // unique-lipid filter below reads it.
                itsDataVector = LCMSDataAnalysisManager.this.prepareDataVectorForLcMsGenerateReport(parentProfileNo,
                        parentMsProfileNoChildMsmsProfileNoListMapL, profileNoProfileParamMapL, searchedProfileNoListL,
                        lipidNoLipidInfoMapL, itsGenerateReportPeakListParam);
                
                // The same active node profile is read again here; it gives the peak list that
                // supplies the raw data files and column names.
                int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                int aPeakListID=itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);
                PeakListDetails aPeakListObj=LCMSDataAnalysisManager.this.itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                Vector[] aHeaderRowColNamesVec=new Vector[2]; 
                int aLipidOptionsColumnCount=0;
                int aPeakListOptionsColumnCount=0;
                Vector<String> aFirstRowColNames=new Vector<String>(); 
                Vector<String> aSecondRowColNames=new Vector<String>();
                // Passes the fixed argument 16 through to the module unchanged. A null result or
                // missing picking parameters leaves the detection type at -1, which gives the
                // drift time labels below.
                LcmsDataAnalysisParameters lcmsDataAnalysisParameterL=LCMSDataAnalysisManager.this.itsLCMSModule.getLCMSDataAnalysisParameter(aPeakListProfileNo, 16);
                int peakDetectionTypeL = -1;
                if(lcmsDataAnalysisParameterL != null && lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters() != null) {
                	peakDetectionTypeL = lcmsDataAnalysisParameterL.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType();
                }
                // The MetaboAnalyst compatible report leaves out the CID, lipid id and rank columns
                boolean isMetaboanalystCompatibleReportOptionSelectedL=(itsGenerateReportPeakListParam.getMsmsLipidOption()==3);
                if(!isMetaboanalystCompatibleReportOptionSelectedL){
                    aFirstRowColNames.add(MenuBundle.getValue("CID_LBL")+"#");
                }
                if(itsGenerateReportPeakListParam.getCorrectedRt()){
                    aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&
                        itsGenerateReportPeakListParam.getIslipidDriftTimeToExported()) {
                    // Detection type 2 labels the ion-mobility column as a quadrupole position bin
                    // instead of drift time; the same rule is repeated for the per-file variable
                    // columns.
                    if(peakDetectionTypeL == 2) {
                        aFirstRowColNames.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                    }else {
                        aFirstRowColNames.add(MenuBundle.getValue("DRIFT_TIME"));
                    }
                }
                if(itsGenerateReportPeakListParam.getAverageMz()){
                    aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
                }
                
                if(itsGenerateReportPeakListParam.getChargeState()){
                    aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                }
                if(itsGenerateReportPeakListParam.getIsotopeLabel()){
                    aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
                }
                if(itsGenerateReportPeakListParam.getAdduct()){
                    aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));
                }
                if (itsGenerateReportPeakListParam.getNoOfMsMsDataFiles()){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_NO_OF_MSMS_HEADER_LBL"));
                }
                // Structure and lipid id share one slot, so only one of the two headers is ever
                // added.
                if(itsGenerateReportPeakListParam.getLipidStructure()){
                    aFirstRowColNames.add(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                }else if(!isMetaboanalystCompatibleReportOptionSelectedL){
                    aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
                }
                if(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked()){
                    aFirstRowColNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
                }
                
                if(itsGenerateReportPeakListParam.getChemicalComposition()){
                    aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                }
                if(itsGenerateReportPeakListParam.getDeltaMass()){
                    aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));
                }
                if(!isMetaboanalystCompatibleReportOptionSelectedL){
                    aFirstRowColNames.add(MenuBundle.getValue("RANK")+"#");
                }
                if(itsGenerateReportPeakListParam.getScore()){
                    aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
                }
                if(itsGenerateReportPeakListParam.getAbbreviation()){
                    aFirstRowColNames.add(MenuBundle.getValue("ABBR"));
                }
                if(aIsOnlyName){
                    aFirstRowColNames.add(MenuBundle.getValue("NAME_LBL"));
                }   
                if(aIsShortNameChecked){
                    aFirstRowColNames.add(MenuBundle.getValue("SHORT_NAME_LBL"));
                }
                if(aIsLipidClass){
                    aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));
                }
                if(aIsSubClass){
                    aFirstRowColNames.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                }
                if(aIsLipidMass){
                    aFirstRowColNames.add(MenuBundle.getValue("LIPIDMASS"));
                }
                if(aIsLipidKeggId){
                    aFirstRowColNames.add(MenuBundle.getValue("KEGGID"));
                }
                if(aIsCarbonDoubleBondCounts){
                    aFirstRowColNames.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                }
                if(aIsDoubleBondCount){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                }
                if(aIsTripleBondCount){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                }
                if(aIsCarbonCarbonDoubleBondCount){
                    aFirstRowColNames.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                }
                if(itsGenerateReportPeakListParam.getMatchedIons()) {
                    // Intensity type 1 gives relative matched ions, any other value gives
                    // absolute. Note that the sum header below uses different separators ("- "
                    // versus "-") for the two cases.
                    if(itsGenerateReportPeakListParam.getIntensityType()==1){
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("RELATIVE"));
                    }else{
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS")+":"+MenuBundle.getValue("ABSOLUTE"));
                    }
                }   
                // Matched ion intensity type 1 = relative, otherwise absolute
                if(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked() ) {
                    if(itsGenerateReportPeakListParam.getMatchedIonIntensityType()==1){
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"- "+MenuBundle.getValue("RELATIVE"));
                    }else{
                        aFirstRowColNames.add(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM")+"-"+MenuBundle.getValue("ABSOLUTE"));
                    }
                } 
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
                    if (itsGenerateReportPeakListParam.getIsFoldChangeChecked()){
                            aFirstRowColNames.add(MenuBundle.getValue("FOLD_CHANGE_LBL"));}
                    if(itsGenerateReportPeakListParam.getIsPvalueChecked()){
                        aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_LBL"));
                    }
                }
                if(itsGenerateReportPeakListParam.getIsFileNameChecked()){
                    aFirstRowColNames.add(MenuBundle.getValue("FILE_NAME"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getIsPeaklistNameChecked()) {
                    aFirstRowColNames.add(MenuBundle.getValue("PEAKLIST_NAME"));
                }
                if(itsGenerateReportPeakListParam.getMsMsScanNo()){
                    aFirstRowColNames.add(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));
                }
                
                if(itsGenerateReportPeakListParam.getNoOfHits()){
                    aFirstRowColNames.add(MenuBundle.getValue("NO_OF_HITS"));
                }
                
                // Snapshot of the fixed lipid-option columns before the per-file columns are
                // appended to the same vector; the export uses this count to tell the two groups
                // apart, so it must be taken exactly here.
                aLipidOptionsColumnCount=aFirstRowColNames.size();
                // One header column per selected raw data file
                if((itsGenerateReportPeakListParam.getObservedMz()||itsGenerateReportPeakListParam.getObservedRt()||itsGenerateReportPeakListParam.getArea()||itsGenerateReportPeakListParam.getIntensity()||
                		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getNormalizedResponse())||
                		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported())||
                		(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported())
                		)){
                    String aPeaklistNameForTableHeader=null;
                    LcmsRawData dataFile=null;
                    // One column per selected raw data file, added only if at least one per-file
                    // value is requested; otherwise the header holds only the lipid-option
                    // columns.
                    for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
                        aPeaklistNameForTableHeader=null;
                        if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")) {
                        	// A profile with exactly one raw data file is headed by the peak list
                        	// name rather than the file name; with more files, or a blank peak
                        	// list name, the file name is used.
                        	if(aPeakListObj.getNumberOfRawDataFiles() == 1) {
                        		 aPeaklistNameForTableHeader = aPeakListObj.getName();
                        	}
                        }
                        dataFile = aPeakListObj.getRawDataFile(i);
                        
                        // Only files chosen in the report dialog get a header column; unselected
                        // files are skipped entirely.
                        if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getDataFileName())) {
                            if(aPeaklistNameForTableHeader != null && aPeaklistNameForTableHeader.trim().length()>0) {
                                aFirstRowColNames.add(aPeaklistNameForTableHeader);
                            }else {
                               aFirstRowColNames.add(dataFile.getDataFileName());
                            }
                        }
                    }
                }
                Vector aVariableColNameVector=new Vector();
                if(itsGenerateReportPeakListParam.getObservedRt()){
                    aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported()){
                	if(peakDetectionTypeL == 2) {
                		aVariableColNameVector.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                    }else {
                    	aVariableColNameVector.add(MenuBundle.getValue("DRIFT_TIME"));
                    }
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")&&itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported()) {
                	aVariableColNameVector.add(MenuBundle.getValue("SIMILARITY_SCORE"));
                }
                if(itsGenerateReportPeakListParam.getObservedMz()){
                    aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));
                }
                if(itsGenerateReportPeakListParam.getIntensity()){
                    aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));
                }
                if(itsGenerateReportPeakListParam.getArea()){
                    aVariableColNameVector.add(MenuBundle.getValue("AREA"));
                }
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getNormalizedResponse()){
                    aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONE"));
                }
                // Number of value columns repeated under each selected data file; with observed
                // RT, m/z and intensity chosen this is 3, and two selected files give 6 second-row
                // columns.
                aPeakListOptionsColumnCount=aVariableColNameVector.size();
        
                LcmsRawData aDataFile=null;
                // Reverse lookup: peak list name -> sample name
                Map<String, String> peakListNamesAndSampleNameMapL=new HashMap<String, String>();
                // Filled only for the peak list report type and only when alignment parameters
                // exist; otherwise the map stays empty and the plain column names are used.
                if(lcmsDataAnalysisParameterL != null && lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters() != null &&
                		itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
                	Map<String, List<String>> sampleNameAndPeakListNamesMapL=lcmsDataAnalysisParameterL.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().
                    		getSampleNameAndPeakListNamesMap();
                	String sampleNameL=null;
                    List<String> peaklistNameListL=null;
                    if(sampleNameAndPeakListNamesMapL.size()>0) {
                    	Iterator<String> sampleNameAndPeakListNamesMapIteratorL= sampleNameAndPeakListNamesMapL.keySet().iterator();
                    	while(sampleNameAndPeakListNamesMapIteratorL.hasNext()) {
                    		sampleNameL= sampleNameAndPeakListNamesMapIteratorL.next();
                    		peaklistNameListL=sampleNameAndPeakListNamesMapL.get(sampleNameL);
                    		for(int i=0;i<peaklistNameListL.size();i++) {
                    			peakListNamesAndSampleNameMapL.put(peaklistNameListL.get(i), sampleNameL);
                    		}
                    	}
                    }
                }
                // The second header row is built in the same file order and with the same name
                // filter as the per-file first-row columns, so each first-row file column lines up
                // with its group of variable columns.
                for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
                    aDataFile = aPeakListObj.getRawDataFile(i);
                    if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aDataFile.getDataFileName())) {
                        // When a sample grouping exists, each variable column is prefixed with the
                        // sample name, for example "S1: Intensity". A file missing from the
                        // grouping gets the prefix "null: ".
                        if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&peakListNamesAndSampleNameMapL.size()>0){
                        	String sampleNameL = peakListNamesAndSampleNameMapL.get(aDataFile.getDataFileName());
                            for(int j=0;j<aVariableColNameVector.size();j++) {
                                 aSecondRowColNames.add(sampleNameL + ": " + aVariableColNameVector.get(j));
                            }
                        }else {
                        	aSecondRowColNames.addAll(aVariableColNameVector);
                        }
                    }
                }
                // Option 1 overrides every column choice made above: the header becomes a single
                // lipid id column and the second header row is dropped. It must stay after both
                // header vectors are fully built, or later adds would reappear.
                if(itsGenerateReportPeakListParam.getMsmsLipidOption()==1){
                        aFirstRowColNames=new Vector<String>();
                        aFirstRowColNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
                        aSecondRowColNames=new Vector<String>();
                }
                aHeaderRowColNamesVec[0]=aFirstRowColNames;
                aHeaderRowColNamesVec[1]=aSecondRowColNames;
                
                Map aUniqueLipidsListPerPeaklistMap=null;
                // Computed only for the peak list type with the "only if not in another peak list"
                // option; otherwise null is passed and no filtering map is applied.
                if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")&&itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()){  
                aUniqueLipidsListPerPeaklistMap=LCMSDataAnalysisManager.this.getUniqueLipidsListPerPeaklistMap(itsDataVector);
                }
                Vector customizedDataVectorL=LCMSDataAnalysisManager.this.getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, null, false, 
                        itsGenerateReportPeakListParam, aUniqueLipidsListPerPeaklistMap,null);
                // An empty customized vector produces no file and reports the no-result message
                // instead of writing a header-only report.
                if(customizedDataVectorL.size()>0){
                    itsIsReportGenerated=LCMSDataAnalysisManager.this.itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam,aHeaderRowColNamesVec,
                    aLipidOptionsColumnCount, aPeakListOptionsColumnCount,customizedDataVectorL,aPeakListObj,peakDetectionTypeL);
                }else{
                    message=MSGBundle.getValue("NO_RESULT_FOUND");
                    itsIsReportGenerated=false;
                }
             }catch(Exception theException){
                itsIsReportGenerated=false;
                message=MSGBundle.getValue("FILE_IS_OPEN");
                theException.printStackTrace();
             }
	    }
        private boolean getIsReportGenerated(){
            return itsIsReportGenerated;
        }
        public String getMessage() {
            return message;
        }
    }

}
