package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

// Writes peak list search results and lipid quantitation sample search results
// out as tab-separated report files.
public class ExportManager extends AbstractManager {
    /*Instance Variables*/
    private TopFrame itsTopFrame;

    //This method writes the generated report for particular search results
    //as a tab-separated CSV or XLS file
    
    public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam
        theGenerateReportPeakListParam, Vector[] theHeaderRowColNamesVec, 
        int theLipidOptionsColumnCount, int thePeakListOptionsColumnCount, 
        Vector theCustomizedDataVector, PeakListDetails thePeakListObj) {
        // Writes the peak list search results as tab-separated text. Every cell, the last one
        // included, is followed by a tab, so each line ends with a trailing tab. Returns true only
        // after the writer has been flushed and closed. Any exception is printed and the method
        // returns false.
        File                aReportFile                              = null;
        String              aTabSeparator                            = new String("\t");
        String              aExportFilePath                          = theGenerateReportPeakListParam.getFilePath();
        boolean             isCorrectedRT                            = theGenerateReportPeakListParam.getCorrectedRT();
        boolean             isAverageMZ                              = theGenerateReportPeakListParam.getAverageMBYZ();
        boolean             isChargeState                            = theGenerateReportPeakListParam.getChargeState();
        boolean             isIsotope                                = theGenerateReportPeakListParam.getIsotopeLable();
        boolean             isAdduct                                 = theGenerateReportPeakListParam.getAdduct();
                                                                       // The lipid ID flag is read but not kept, because
                                                                       // column 5 is written for every row whatever the
                                                                       // flag says.
                                                                       theGenerateReportPeakListParam.getLipidID();
        boolean             isChemcicalComp                          = theGenerateReportPeakListParam.getChemicalComposition();
        boolean             isDeltaMass                              = theGenerateReportPeakListParam.getDeltaMass();
        boolean             isScore                                  = theGenerateReportPeakListParam.getScore();
        boolean             isAbbreviation                           = theGenerateReportPeakListParam.getAbbreviation();
        boolean             isLipidClass                             = theGenerateReportPeakListParam.getLipidClass();
        boolean             isSubClass                               = theGenerateReportPeakListParam.getLipidSubClass();
        boolean             isLipidMass                              = theGenerateReportPeakListParam.getLipidMass();
        boolean             isKEGGID                                 = theGenerateReportPeakListParam.getLipidKEGGID();
        boolean             isCarbonDoubleBondCount                  = theGenerateReportPeakListParam.
                                                                       getCarbonDoubleBondCount();
        boolean             isTotalDoubleBondCount                   = theGenerateReportPeakListParam.
                                                                       getDoubleBondCount();
        boolean             isTripleBondCount                        = theGenerateReportPeakListParam.
                                                                       getTripleBondCount();
        boolean             isCarbonCarbonDoubleBondCount            = theGenerateReportPeakListParam.
                                                                       getCarbonCarbonDoubleBondCount();
        boolean             isMatchedIons                            = theGenerateReportPeakListParam.
                                                                       getMatchedIons();
        boolean             isCID                                    = theGenerateReportPeakListParam.
                                                                       getCompoundID();
        boolean             isObservedRT                             = theGenerateReportPeakListParam.
                                                                       getObservedRT();
        boolean             isObservedMBYZ                           = theGenerateReportPeakListParam.
                                                                       getObservedMBYZ();
        boolean             isIntensity                              = theGenerateReportPeakListParam.
                                                                       getIntensity();
        boolean             isArea                                   = theGenerateReportPeakListParam.
                                                                       getArea();
        boolean             isNoOfHits                               = theGenerateReportPeakListParam.
                                                                       getNoOfHits();
        boolean             isNoOfMSMSScan                           = theGenerateReportPeakListParam.
                                                                       getNoOfMSMSDataFiles();
        boolean             isMSMSScanNo                             = theGenerateReportPeakListParam.
                                                                       getMSMSScanNo();
        boolean             isNormalizedResponse                     = theGenerateReportPeakListParam.
                                                                       getNormalizedResponse();
        List                aSelectedPeakListNameList                = theGenerateReportPeakListParam.
                                                                       getSelectedPeaklistNameList();
        String              aSelectedPeaklistType                    = theGenerateReportPeakListParam.
                                                                       getSelectedPeaklistType();
        // The folder part keeps everything up to and including the last file separator, so the
        // report's parent folders are created before the stream is opened.
        try {
            //Making the folders for the export location if not exist
            String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.
                lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if(!aExportFolder.exists()) { //Checking folder[s] exist, else mkdir's
                aExportFolder.mkdirs();
            }
            aReportFile                                 = new File(aExportFilePath);
            //Actual content writing starts
            BufferedWriter aFileWriter                  = new BufferedWriter(new OutputStreamWriter(
                                                          new FileOutputStream(aReportFile), "UTF-8"));
            // The first header row holds the lipid column titles followed by one title per peak
            // list block. Each later header row holds the sub-titles under those blocks.
            for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length;
                aHeaderRowIndex++) {
                Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
                if(aHeaderRowIndex == 0) {
                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                        //Write 0th Index Row
                        if(aColIndex >= theLipidOptionsColumnCount) {
                            aFileWriter.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
                                aFileWriter.write(" " + aTabSeparator);
                            }
                        } else { //Writing first row of Headers
                            aFileWriter.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                        }
                    }
                } else {
                    // Later header rows first skip theLipidOptionsColumnCount blank cells, so
                    // their sub-titles line up under the peak list blocks and not under the lipid
                    // columns.
                    aFileWriter.newLine();
                    for (int i = 0; i < theLipidOptionsColumnCount; i++) {
                        aFileWriter.write(" " + aTabSeparator);
                    }
                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                        //Write the following header rows
                        aFileWriter.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                    }
                }
            }
            // Ends the last header row, so that the data rows start on a fresh line.
            aFileWriter.newLine();
            //Data Rows
            int   aRowCount = 0;
            // Each row vector is read at fixed positions. Indices 0 to 19 hold the lipid fields,
            // and from 20 on there is one block per raw data file. The order of the writes below
            // must match the header column order.
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
                aRowCount++;
                Vector aVector =    (Vector) theCustomizedDataVector.get(i);
                if(isCorrectedRT)
                    aFileWriter.write(aVector.get(0).toString() + aTabSeparator);
                if(isAverageMZ)
                    aFileWriter.write(aVector.get(1).toString() + aTabSeparator);
                if(isChargeState)
                    aFileWriter.write(aVector.get(2).toString() + aTabSeparator);
                if(isIsotope)
                    aFileWriter.write(aVector.get(3).toString() + aTabSeparator);
                if(isAdduct)
                    aFileWriter.write(aVector.get(4).toString() + aTabSeparator);
                // Column 5 is always written, with no flag check.
                aFileWriter.write(aVector.get(5).toString() + aTabSeparator);
                if(isChemcicalComp)                    
                    aFileWriter.write(aVector.get(6).toString() + aTabSeparator);
                if(isDeltaMass)
                    aFileWriter.write(aVector.get(7).toString() + aTabSeparator);
                if(isScore)
                    aFileWriter.write(aVector.get(8).toString() + aTabSeparator);
                if(isAbbreviation)
                    aFileWriter.write(aVector.get(9).toString() + aTabSeparator);
                if(isLipidClass)
                    aFileWriter.write(aVector.get(10).toString() + aTabSeparator);
                if(isSubClass)
                    aFileWriter.write(aVector.get(11).toString() + aTabSeparator);
                if(isLipidMass)
                    aFileWriter.write(aVector.get(12).toString() + aTabSeparator);
                if(isKEGGID)
                    aFileWriter.write(aVector.get(13).toString() + aTabSeparator);
                // This one flag emits two cells, taken from indices 14 and 15.
                if(isCarbonDoubleBondCount) {
                    aFileWriter.write(aVector.get(14).toString() + aTabSeparator);
                    aFileWriter.write(aVector.get(15).toString() + aTabSeparator);
                }
                if(isTotalDoubleBondCount)
                    aFileWriter.write(aVector.get(16).toString() + aTabSeparator);
                if(isTripleBondCount)
                    aFileWriter.write(aVector.get(17).toString() + aTabSeparator);
                if(isCarbonCarbonDoubleBondCount)
                    aFileWriter.write(aVector.get(18).toString() + aTabSeparator);
                if(isMatchedIons)
                    aFileWriter.write(aVector.get(19).toString() + aTabSeparator);
                
                // Block k starts at 20 + aDifference. Each block is 9 wide for "PeakListType" and
                // 8 wide otherwise. For example, with k = 2 and "PeakListType", aDifference is 18
                // and the compound ID is read from index 38. With any other type, aDifference is
                // 16 and the compound ID is read from index 36.
                for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
                    //Each raw data file takes 9 columns for "PeakListType", else 8
                    int    aDifference              = 0;
                    if(k>0) {
                        if(aSelectedPeaklistType.equals("PeakListType")){
                            aDifference = 9*k;
                        }else{
                            aDifference = 8*k;
                        }
                    }
                    LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);
                    
                    // Only raw data files whose name is in the selected list are written. The
                    // offset still comes from k alone, so a skipped file does not shift the blocks
                    // after it.
                    if(aSelectedPeakListNameList.contains(dataFile.getDataFileName())) {
                        if(isCID)
                            aFileWriter.write(aVector.get(20 + aDifference).toString() + aTabSeparator);
                        if(isObservedRT)
                            aFileWriter.write(aVector.get(21 + aDifference).toString() + aTabSeparator);
                        if(isObservedMBYZ)
                            aFileWriter.write(aVector.get(22 + aDifference).toString() + aTabSeparator);
                        if(isIntensity)
                            aFileWriter.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                        if(isArea)
                            aFileWriter.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                        if(isNoOfHits)
                            aFileWriter.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                        if(isNoOfMSMSScan)
                            aFileWriter.write(aVector.get(26 + aDifference).toString() + aTabSeparator);                            
                        if(isMSMSScanNo)
                            aFileWriter.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                        // The ninth cell of a block, the normalized response, exists only for
                        // "PeakListType". That is why those blocks are one column wider.
                        if(aSelectedPeaklistType.equals("PeakListType")){
                            if(isNormalizedResponse)
                                aFileWriter.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                        }
                    }
                }
                // Ends the current data row.
                aFileWriter.newLine();
            }
            // Leaves a blank line between the data and the total line.
            aFileWriter.newLine();
            //Write total number of reported lipids
            aFileWriter.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL")
                + aTabSeparator + aRowCount);
            aFileWriter.newLine();
            aFileWriter.flush();
            aFileWriter.close();
            return true;
        }catch(Exception theException) {
            theException.printStackTrace();
        }
        return false;
    }
    
    /**
     * Writes the lipid quantitation sample results as tab-separated text. It shows a success
     * dialog and then opens the written file. A FileNotFoundException, which is thrown when the
     * target file cannot be opened for writing, is reported to the user as a file-open message.
     * Any other exception is only printed.
     */
    public void exportLipidQuantitationSampleSearchResults(ExportLipidQuantitationSampleSearchResultsParam
        exportLipidQuantitationSampleSearchResultsParam, Vector dataVector) {
        
        try{
            String   tabSeparatorL  = new String("\t");
            String   exportFilePathL  = exportLipidQuantitationSampleSearchResultsParam.getFilePath();
            // Takes everything up to and including the last file separator, so the missing parent
            // folders are created before the FileWriter opens the file.
            String   exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.
                lastIndexOf(System.getProperty("file.separator")) + 1);
            File     exportFolderL = new File(exportFolderPathL);
            if(!exportFolderL.exists()) { //Checking folder[s] exist, else mkdir's
                exportFolderL.mkdirs();
            }
            File reportFileL = new File(exportFilePathL);

            //Actual content writing starts
            BufferedWriter fileWriterL  =  new BufferedWriter(new FileWriter(reportFileL));
            
            boolean isLipidClassL               =  exportLipidQuantitationSampleSearchResultsParam.isLipidClass();
            boolean isChemicalFormulaL          =  exportLipidQuantitationSampleSearchResultsParam.isChemicalFormula();
            boolean isAbbreviationL             =  exportLipidQuantitationSampleSearchResultsParam.isAbbreviation();
            boolean isCarbonDoubleBondL         =  exportLipidQuantitationSampleSearchResultsParam.isCarbonDoubleBond();
            boolean isObservedIntensityL        =  exportLipidQuantitationSampleSearchResultsParam.isObservedIntensity();
            boolean isCorrectedIntensityL       =  exportLipidQuantitationSampleSearchResultsParam.isCorrectedIntensity();
            boolean isTotalAbundanceL           =  exportLipidQuantitationSampleSearchResultsParam.isTotalAbundance();
            boolean isNameL                     =  exportLipidQuantitationSampleSearchResultsParam.isName();
            boolean isShortNameL                =  exportLipidQuantitationSampleSearchResultsParam.isShortName();
            boolean isRelativeQuantityL         =  exportLipidQuantitationSampleSearchResultsParam.isRelativeQuantity();

            // Write header data column
            if(isAbbreviationL){
                fileWriterL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
            }
            if(isCarbonDoubleBondL){
                fileWriterL.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
            }
            if(isNameL){
                fileWriterL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
            }
            if(isShortNameL){
                fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
            }
            if(isChemicalFormulaL){
                fileWriterL.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparatorL);
            }
            if(isLipidClassL){
                fileWriterL.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
            }

            if(isObservedIntensityL){
                fileWriterL.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
            }
            if(isCorrectedIntensityL){
                fileWriterL.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
            }
            if(isTotalAbundanceL){
                fileWriterL.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
            }
            if(isRelativeQuantityL){
                fileWriterL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
            }
            
            fileWriterL.newLine();

            // Fixed positions of the exported fields inside each row vector of dataVector. The
            // rows must be at least 23 entries long whenever the relative quantity flag is set.
            int   abbrColumnIndexL                    = 13;
            int   carbonDoubleBondColumnIndexL        = 14;
            int   nameColumnIndexL                    = 15;
            int   shortNameColumnIndexL               = 16;
            int   chemicalFormulaColumnIndexL         = 17;
            int   lipidClassColumnIndexL              = 18;
            int   unCorrectedIntensityColumnIndexL    = 19;
            int   correctedIntensityColumnIndexL      = 20;
            int   totalAbundanceColumnIndexL          = 21;
            int   relativeQuantityColumnIndexL        = 22;
            
            // Write body data
            for(int i=0;i<dataVector.size();i++){
                // The entries at the selected positions are cast to String, so they must hold
                // String values.
                Vector rowDataVectorL = (Vector)dataVector.get(i);
                
                if(isAbbreviationL){                    
                    fileWriterL.write((String)rowDataVectorL.get(abbrColumnIndexL) + tabSeparatorL);
                }
                if(isCarbonDoubleBondL){
                    // A leading space is written before this value in each row.
                    fileWriterL.write(" " + (String)rowDataVectorL.get(carbonDoubleBondColumnIndexL) + tabSeparatorL);
                }
                if(isNameL){
                    fileWriterL.write((String)rowDataVectorL.get(nameColumnIndexL) + tabSeparatorL);
                }
                if(isShortNameL){
                    fileWriterL.write((String)rowDataVectorL.get(shortNameColumnIndexL) + tabSeparatorL);
                }
                
                if(isChemicalFormulaL){
                    String chemicalFormulaL = (String)rowDataVectorL.get(chemicalFormulaColumnIndexL);
                    // For a non-empty formula, only the bracketed part and the text between the
                    // superscript tags are kept, joined by a single space. The formula must
                    // contain "[", "]", "<sup>" and "</sup>" for the substring calls to succeed.
                    if(!chemicalFormulaL.equals("")){
                        String formulaL  = chemicalFormulaL.substring(chemicalFormulaL.indexOf("["), 
                            	               chemicalFormulaL.indexOf("]") + 1);
                        String powerL   = chemicalFormulaL.substring(chemicalFormulaL.indexOf("<sup>") + 6, 
                                              chemicalFormulaL.indexOf("</sup>"));
                        fileWriterL.write(formulaL + " " + powerL + tabSeparatorL);
                    }
                }
                    
                if(isLipidClassL){
                    fileWriterL.write((String)rowDataVectorL.get(lipidClassColumnIndexL) + tabSeparatorL);
                }
              
                if(isObservedIntensityL){
                    fileWriterL.write((String)rowDataVectorL.get(unCorrectedIntensityColumnIndexL) + tabSeparatorL);
                }
                if(isCorrectedIntensityL){
                    fileWriterL.write((String)rowDataVectorL.get(correctedIntensityColumnIndexL) + tabSeparatorL);
                }
                if(isTotalAbundanceL){
                    fileWriterL.write((String)rowDataVectorL.get(totalAbundanceColumnIndexL) + tabSeparatorL);
                }
                if(isRelativeQuantityL){
                    fileWriterL.write((String)rowDataVectorL.get(relativeQuantityColumnIndexL) + tabSeparatorL);
                }
                fileWriterL.newLine();
            }

            // The file is flushed and closed before the dialog and before the file is opened, so
            // the opened file is already complete.
            fileWriterL.flush();
            fileWriterL.close();
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), 
                    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            
            // Opens the exported file at the same path it was written to.
            SiteLauncher.displaySite(exportFilePathL);
        }catch(FileNotFoundException exception){                
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), 
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }
}
