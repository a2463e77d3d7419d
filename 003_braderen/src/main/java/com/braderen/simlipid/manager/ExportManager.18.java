package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ExportManager extends AbstractManager {

    /**
     * Writes peak list search results to a CSV or XLS report.
     */
    public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam theGenerateReportPeakListParam,Vector[] theHeaderRowColNamesVec,int theLipidOptionsColumnCount,int thePeakListOptionsColumnCount,Vector theCustomizedDataVector,PeakListDetails thePeakListObj,int peakDetectionType) {
        File aReportFile = null;
        String aTabSeparator = new String("\t");
        String aExportFilePath = theGenerateReportPeakListParam.getFilePath();
        boolean isCorrectedRT = theGenerateReportPeakListParam.getCorrectedRt();
        boolean isAverageMZ   = theGenerateReportPeakListParam.getAverageMz();
        boolean isChargeState = theGenerateReportPeakListParam.getChargeState();
        boolean isIsotope     = theGenerateReportPeakListParam.getIsotopeLabel();
        boolean isAdduct      = theGenerateReportPeakListParam.getAdduct();
        boolean isChemcicalComp  = theGenerateReportPeakListParam.getChemicalComposition();
        boolean isDeltaMass      = theGenerateReportPeakListParam.getDeltaMass();
        boolean isScore          = theGenerateReportPeakListParam.getScore();
        boolean isAbbreviation   = theGenerateReportPeakListParam.getAbbreviation();
        boolean isLipidClass     = theGenerateReportPeakListParam.getLipidClass();
        boolean isSubClass       = theGenerateReportPeakListParam.getLipidSubClass();
        boolean isLipidMass      = theGenerateReportPeakListParam.getLipidMass();
        boolean isKEGGID      = theGenerateReportPeakListParam.getLipidKeggId();
        boolean isCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
        boolean isTotalDoubleBondCount  = theGenerateReportPeakListParam.getDoubleBondCount();
        boolean isTripleBondCount  = theGenerateReportPeakListParam.getTripleBondCount();
        boolean isCarbonCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
        boolean isMatchedIons         = theGenerateReportPeakListParam.getMatchedIons();
        boolean isObservedRT          = theGenerateReportPeakListParam.getObservedRt();
        boolean isObservedMBYZ        = theGenerateReportPeakListParam.getObservedMz();
        boolean isIntensity           = theGenerateReportPeakListParam.getIntensity();
        boolean isArea                = theGenerateReportPeakListParam.getArea();
        boolean isNoOfHits            = theGenerateReportPeakListParam.getNoOfHits();
        boolean isNoOfMSMSScan        = theGenerateReportPeakListParam.getNoOfMsMsDataFiles();
        boolean isMSMSScanNo          = theGenerateReportPeakListParam.getMsMsScanNo();
        boolean isNormalizedResponse  = theGenerateReportPeakListParam.getNormalizedResponse();
        boolean islipidDriftTimeToExportedL = theGenerateReportPeakListParam.getIslipidDriftTimeToExported();
        boolean isPeakListDriftTimeToExportedL = theGenerateReportPeakListParam.getIsPeakListDriftTimeToExported();
        boolean isPeakListSimilarityScoreToBeExportedL = theGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
        
        boolean isNameWithoutDbL = theGenerateReportPeakListParam.getIsNameWithoutDb();
        boolean isShortNameL     = theGenerateReportPeakListParam.getIsShortName();
        boolean isMsmsTheoreticalMzCheckedL = theGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked();
        boolean isPeaklistNameCheckedL = theGenerateReportPeakListParam.getIsPeaklistNameChecked();
        boolean isFileNameCheckedL     = theGenerateReportPeakListParam.getIsFileNameChecked();
        boolean isPvalueCheckedL       = theGenerateReportPeakListParam.getIsPvalueChecked();
        boolean isFoldChangeCheckedL   = theGenerateReportPeakListParam.getIsFoldChangeChecked();
        boolean isMatchedIonIntensitySumCheckedL   = theGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
        
        theGenerateReportPeakListParam.getSelectedPeaklistNameList();
        String aSelectedPeaklistType = theGenerateReportPeakListParam.getSelectedPeaklistType();
        
        try {
        	// The folder part keeps the trailing separator. When the path has no separator,
        	// lastIndexOf gives -1, the folder path is empty and no folder is created.
        	String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            // The mkdirs result is not checked, so a folder that cannot be created shows up only
            // when the writer fails.
            if(!aExportFolder.exists()){
                aExportFolder.mkdirs();
            }
            aReportFile = new File(aExportFilePath);
            ReportWriter reportWriterObjL=null;
            // A path that does not contain the DOT_CSV bundle text gets writer type 1, and any
            // path that contains it gets type 2. The test matches anywhere in the path, not only
            // at its end.
            if(aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1){
            	reportWriterObjL=ReportWriterFactory.getWriter(1, aExportFilePath);
            }
            else{
            	reportWriterObjL=ReportWriterFactory.getWriter(2, aExportFilePath);
            }
            List<List<String>> headersNameListL=new ArrayList<List<String>>();
            List<String> firstRowHeadersNameListL=new ArrayList<String>();
            List<String> secondRowHeadersNameListL=new ArrayList<String>();
            int aRowCount = 0;
            for (int aHeaderRowIndex=0; aHeaderRowIndex<theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
                Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
                if (aHeaderRowIndex == 0) {
                    // if first header row
                    for (int aColIndex=0; aColIndex<aHeaderRow.size(); aColIndex++) {
                        // From the first peak list column on, each first-row name is followed by
                        // thePeakListOptionsColumnCount - 1 blank cells, so one name spans a whole
                        // per-file group. With a count of 4, a name takes 4 cells: the name and 3
                        // blanks.
                        if (aColIndex >= theLipidOptionsColumnCount) {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);                            
                            for (int i=1; i<thePeakListOptionsColumnCount; i++){
                                reportWriterObjL.write(" " + aTabSeparator);
                                firstRowHeadersNameListL.add(" " + aTabSeparator);                            
                            }                             
                        } else {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                        }
                    }
                } else {
                    // Later header rows start on a new line and are padded with one blank cell per
                    // lipid option column, so their names sit under the grouped names of the first
                    // row.
                    reportWriterObjL.newLine();
                    for (int i=0; i < theLipidOptionsColumnCount; i++){
                        reportWriterObjL.write(" " + aTabSeparator);
                        secondRowHeadersNameListL.add(" " + aTabSeparator);
                    }
                    for (int aColIndex=0; aColIndex<aHeaderRow.size(); aColIndex++) {
                        reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                        secondRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                    }
                }
            }
            // Option 3 drops the candidate ID (0), element 8, element 12 and the closing
            // total-lipids line, but leaves every header row as given, so the caller's header
            // vectors must already match the shorter rows.
            boolean isMetaboanalystCompatibleReportOptionSelectedL = (theGenerateReportPeakListParam.getMsmsLipidOption()==3)?true:false;
            headersNameListL.add(firstRowHeadersNameListL);
            headersNameListL.add(secondRowHeadersNameListL);
            // The header lists are handed to the writer only after the header text has been
            // written. Both rows are always passed, and the second stays empty when only one
            // header row is given.
            reportWriterObjL.setHeadersNameList(headersNameListL);
            reportWriterObjL.newLine();
            if(theGenerateReportPeakListParam.getMsmsLipidOption()==1){
                for(int i=0;i<theCustomizedDataVector.size();i++){
                    // The row count grows once per entry of theCustomizedDataVector, whatever
                    // columns are written, and is printed in the closing total line.
                    aRowCount++;
                    Vector dataVectorL = (Vector)theCustomizedDataVector.get(i);
                    // Option 1 writes only element 8 of each row vector as the whole line, with no
                    // tab after it, so none of the column flags apply in this mode.
                    reportWriterObjL.write(dataVectorL.get(8).toString());
                    reportWriterObjL.newLine();
                }
            } else {
                for(int i=0;i<theCustomizedDataVector.size();i++){
                    aRowCount++;
                    Vector aVector = (Vector)theCustomizedDataVector.get(i);
                    //retrieve all values iteratively from vector
                    //cadidate ID is not exported in metaboanalyst compatible report
                    if(!isMetaboanalystCompatibleReportOptionSelectedL)
                    	reportWriterObjL.write(aVector.get(0).toString()+ aTabSeparator);
                    if(isCorrectedRT)
                    	reportWriterObjL.write(aVector.get(1).toString()+ aTabSeparator);
                    
                    // Drift time at index 2 is written only for profile peak lists. With peak
                    // detection type 2, it is parsed as a Double and written through
                    // formatNumberToRemoveDecimal, so a text that does not parse raises an
                    // exception and the method returns false.
                    if(aSelectedPeaklistType.equals("ProfileType")){
	                    if(islipidDriftTimeToExportedL){
	                    	if(peakDetectionType==2){
		                    	Double driftTimeToBeDisplayedOnReportL = new Double(aVector.get(2).toString());
		                    	reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(driftTimeToBeDisplayedOnReportL).toString()+ aTabSeparator);
	                    	}
	                    	else
	                    		reportWriterObjL.write(aVector.get(2).toString()+ aTabSeparator);
	                    }
	                }
                    if(isAverageMZ)
                    	reportWriterObjL.write(aVector.get(3).toString()+ aTabSeparator);
                    if(isChargeState)
                    	reportWriterObjL.write(aVector.get(4).toString()+ aTabSeparator);
                    if(isIsotope)
                    	reportWriterObjL.write(aVector.get(5).toString()+ aTabSeparator);
                    if(isAdduct)
                    	reportWriterObjL.write(aVector.get(6).toString()+ aTabSeparator);
                    if(isNoOfMSMSScan)
                    	reportWriterObjL.write(aVector.get(7).toString()+ aTabSeparator);
                    if(!isMetaboanalystCompatibleReportOptionSelectedL)
                    	reportWriterObjL.write(aVector.get(8).toString()+ aTabSeparator);
                    if(isMsmsTheoreticalMzCheckedL)
                    	reportWriterObjL.write(aVector.get(9).toString()+ aTabSeparator);
                    if(isChemcicalComp)
                    	reportWriterObjL.write(aVector.get(10).toString()+ aTabSeparator);
                    if(isDeltaMass)
                    	reportWriterObjL.write(aVector.get(11).toString()+ aTabSeparator);
                    if(!isMetaboanalystCompatibleReportOptionSelectedL)
                    	reportWriterObjL.write(aVector.get(12).toString()+ aTabSeparator);
                    if(isScore)
                        reportWriterObjL.write(aVector.get(13).toString()+ aTabSeparator);
                    if(isAbbreviation)
                        reportWriterObjL.write(aVector.get(14).toString()+ aTabSeparator);
                    if(isNameWithoutDbL)
                        reportWriterObjL.write(aVector.get(15).toString()+ aTabSeparator);
                    if(isShortNameL)
                        reportWriterObjL.write(aVector.get(16).toString()+ aTabSeparator);
                    if(isLipidClass)
                    	reportWriterObjL.write(aVector.get(17).toString()+ aTabSeparator);
                    if(isSubClass)
                        reportWriterObjL.write(aVector.get(18).toString()+ aTabSeparator);
                    if(isLipidMass)
                    	reportWriterObjL.write(aVector.get(19).toString()+ aTabSeparator);
                    if(isKEGGID)
                    	reportWriterObjL.write(aVector.get(20).toString()+ aTabSeparator);
                    if(isCarbonDoubleBondCount) {
                    	// The two counts are joined as "a:b". When both are empty, only a tab is
                    	// written, so the column keeps its place instead of showing a lone ":".
                    	if((aVector.get(21).toString().isEmpty()) && ((aVector.get(22).toString().isEmpty()))){
                    		reportWriterObjL.write(aTabSeparator);	
                    }
                    else{
                    	reportWriterObjL.write(aVector.get(21).toString() +":"+ aVector.get(22).toString()+ aTabSeparator);
                    }   
                }
                    if(isTotalDoubleBondCount)
                        reportWriterObjL.write(aVector.get(23).toString()+ aTabSeparator);
                    if(isTripleBondCount)
                    	reportWriterObjL.write(aVector.get(24).toString()+ aTabSeparator);
                    if(isCarbonCarbonDoubleBondCount)
                        reportWriterObjL.write(aVector.get(25).toString()+ aTabSeparator);
                    if(isMatchedIons)
                        reportWriterObjL.write(aVector.get(26).toString()+ aTabSeparator);
                    if(isMatchedIonIntensitySumCheckedL) {
                    	reportWriterObjL.write(aVector.get(27).toString()+ aTabSeparator);
                    }
                    // Fold change, p-value, peak list name and normalized response are written
                    // only for the "PeakListType" peak list type. The comparison uses equals on
                    // aSelectedPeaklistType, so a null type throws and the method returns false.
                    if(aSelectedPeaklistType.equals("PeakListType")){
	                    if(isFoldChangeCheckedL) {
	                    	reportWriterObjL.write(aVector.get(28).toString() + aTabSeparator);
	                    }
	                    if(isPvalueCheckedL){
	                    	reportWriterObjL.write(aVector.get(29).toString() + aTabSeparator);
	                    }
                    }
                    if(isFileNameCheckedL){
                        reportWriterObjL.write(aVector.get(30).toString() + aTabSeparator);
                    }
                    if(aSelectedPeaklistType.equals("PeakListType")){
	                	if(isPeaklistNameCheckedL){
	                		reportWriterObjL.write(aVector.get(31).toString() + aTabSeparator);
	                	}
	                }
                	if(isMSMSScanNo){
                		reportWriterObjL.write(aVector.get(32).toString() + aTabSeparator);
                	}
                    if(isNoOfHits)
                    	reportWriterObjL.write(aVector.get(33).toString()+ aTabSeparator);
                    
                    
                    // each raw data file occupies 7 consecutive columns starting at index 34
                    int aDifference = 0;
                    // Each raw data file adds 7 to the index offset (k=0 gives 0, k=2 gives 14),
                    // so observed RT for file 2 is read from index 48 and area from index 53. The
                    // drift time (35) and similarity score (36) reads below do not add this
                    // offset, so every file writes the values at those fixed indexes.
                    for( int k=0;k<thePeakListObj.getNumberOfRawDataFiles();k++){
                        aDifference = 0;
                        if(k>0)
                            aDifference = 7*k;
                        // The returned raw data file is not used. Only the file count decides how
                        // many per-file column groups are written.
                        thePeakListObj.getRawDataFile(k);
                        if(isObservedRT)
                        	reportWriterObjL.write(aVector.get(34+aDifference).toString()+ aTabSeparator);
                        if(aSelectedPeaklistType.equals("ProfileType")){
		                    if(isPeakListDriftTimeToExportedL){
		                    	if(peakDetectionType==2){
			                    	Double driftTimeToBeDisplayedOnReportL = new Double(aVector.get(35).toString());
									reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(driftTimeToBeDisplayedOnReportL).toString() + aTabSeparator);
		                    	}
		                    	else
		                    		reportWriterObjL.write(aVector.get(35).toString()+ aTabSeparator);
		                    }
                        }
                        if(aSelectedPeaklistType.equals("ProfileType")){ 
		                    if(isPeakListSimilarityScoreToBeExportedL){
		                    	reportWriterObjL.write(aVector.get(36).toString()+ aTabSeparator);
		                    }
                        }
                        if(isObservedMBYZ)
                        	reportWriterObjL.write(aVector.get(37+aDifference).toString()+ aTabSeparator);
                        if(isIntensity)
                        	reportWriterObjL.write(aVector.get(38+aDifference).toString()+ aTabSeparator);
                        if(isArea)
                        	reportWriterObjL.write(aVector.get(39+aDifference).toString()+ aTabSeparator);
                        if(aSelectedPeaklistType.equals("PeakListType")){
		                    if(isNormalizedResponse){
		                    	reportWriterObjL.write(aVector.get(40+aDifference).toString()+ aTabSeparator);
		                    }
                        }
                        
                    }
                    reportWriterObjL.newLine();
                }
            }
            // This newline leaves a blank line between the data and the total line.
            reportWriterObjL.newLine();
            
            //total reported lipids should not be displayed in metaboanalyst compatible generated report
            if(!isMetaboanalystCompatibleReportOptionSelectedL){	
            	reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL") + aTabSeparator);
            	reportWriterObjL.write(aRowCount+"");
            	reportWriterObjL.newLine();
            }
            reportWriterObjL.close();            
        } catch (Exception theException) {
        	theException.printStackTrace();
            return false;
        }
        return true;
    }

}
