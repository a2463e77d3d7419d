package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;

    /*
    *  Data Member Vector for Search Results
    */
    private Vector itsResultVector;

    /**
     * To export the LipidQuantitation Results
     */
    public void exportLipidQuantitationResults() {
        //Get the user directory
        String aHomeDirPath = System.getProperty("user.dir");

        //Get the Data Files path
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE"); //NOI18N
        

        //Read the ExportLipidQuantitationParam object from the File
        ExportLipidQuantitationParam aExportLipidQuantitationParam = (ExportLipidQuantitationParam) readObjectFromFile(aDataFilePath);


        // This assumes a quantitation node is selected in the active frame. A null node fails on
        // the next line.
        LipidQuantitationTreeNode aTreeNode = (LipidQuantitationTreeNode)TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
       
        // This number selects the export data, search parameters and internal standard flag for
        // this export.
        int aProfileNumber = aTreeNode.getLipidQuantitationNodeNumber();        
      
        //Get the ExportLipidQuantitationMSDataVector
        itsResultVector = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(aProfileNumber);

        String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"); //NOI18N

        LipidQuantitationSearchParameters aLipidSearchParam = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
        // These flags only shape the dialog's options here.
        boolean isNeutralLossFragmentFormula = aLipidSearchParam.getIsNeutralLossFragmentFormula();
        boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
        
        // The internal standard flag chooses between the two query variants used in both export
        // modes.
        boolean isISUsed = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(aProfileNumber);
        
        ExportLipidQuantitationResultsDlg aExportLipidQuantitationResultsDlg = new ExportLipidQuantitationResultsDlg(itsTopFrame, itsResultVector, aExportLipidQuantitationParam, aHelpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
        int aOption = aExportLipidQuantitationResultsDlg.showDlg();
        // This stays null unless the user confirms the dialog.
        File aReportFile = null;
        // Only on OK are the edited parameters written back to the data file. Cancel leaves the
        // saved settings unchanged.
        if (aOption == JOptionPane.OK_OPTION) {

            //Get the ExportLipidQuantitationParameters from dlg
            aExportLipidQuantitationParam = aExportLipidQuantitationResultsDlg.getExportLipidQuantitationParam();

            String aExportFilePath = aExportLipidQuantitationResultsDlg.getExportFilePath();

            Map aSampleNameProfileNoListMap = aExportLipidQuantitationResultsDlg.getSampleNameProfileNoListMap();
            try {

                //Get the Directory Path for the File
                String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
                // The folder part keeps its trailing separator. If the path has no separator,
                // lastIndexOf gives -1 and the folder path is empty.
                File aExportFolder = new File(aExportFolderPath);

                //If the Folder doesn't exists create one
                if (!aExportFolder.exists()) {
                    // mkdirs creates any missing parent folders. Its result is not checked, so a
                    // failure shows up only when the writer is opened.
                    aExportFolder.mkdirs();
                }

                //Create a Handle to the text file
                aReportFile = new File(aExportFilePath);

                //Create a FileWriter object                
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));

                /*
                 * Get the Sample Names List
                 */
                List aSelSampleNameList = aExportLipidQuantitationResultsDlg.getSelectedSampleNamesList();

                String aExportLipidQuantitationColumnNames = getExportLipidQuantitationColumnNames(aExportLipidQuantitationParam);

                //Initialize Order by String                
                String aOrderByString = "";


                //SAMPLE_NAME
                if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {

                    // This keeps rows grouped per sample before the secondary keys. In the
                    // combined mode no sample key is added.
                    aOrderByString += "SAMPLE_NAME, ";
                }

                //THEN BY ordering
                if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL"))) {

                    //THEN BY mz / z
                    aOrderByString += "MBYZ, ";

                    //THEN BY LIPID_CLASS
                    aOrderByString += "MAIN_CLASS, ";
                  
                    // PROFILENO is always the last sort key and has no trailing comma. If neither
                    // "then by" option matches, the string keeps only "SAMPLE_NAME, " or stays
                    // empty, and is passed to the query as is.
                    aOrderByString +="PROFILENO";
                    

                } else if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE"))) {

                    //THEN BY LIPID_CLASS
                    aOrderByString += "MAIN_CLASS, ";                

                    //THEN BY mz / z
                   
                    aOrderByString += "MBYZ, ";
                   
                    
                    aOrderByString +="PROFILENO";
                 
                }
                

                //Samplewise export
                if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {

                    ResultSet aResultSet = null;
                    for (int i = 0; i < aSelSampleNameList.size(); i++) {
                        
                        // Each sample gets its own result set, and it is closed after its rows are
                        // written.
                        if (!isISUsed) {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
                        }
                        else {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
                        }
                        //For each sample add the child profile numbers here                        
                        Map childProfileNoProfileNameMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);

                        // The neutral loss line and the headers go out once, before the first
                        // sample. Later samples only append rows, so every sample shares one
                        // header block.
                        if (i == 0) {
                            LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
                             String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
                             // The neutral loss line and its blank separator line are written only
                             // when a formula is set. An empty formula leaves the file starting
                             // with the headers.
                             if(aNeutralLossFormula.length()>0){
                             aFileWriter.write(MenuBundle.getValue("NEUTRAL_LOSS")+"\t");
                             aFileWriter.write(aNeutralLossFormula);
                             aFileWriter.newLine();
                     		 aFileWriter.newLine();
                             }                        
                            //Write the LipidQuantitation Export Result Report Headers                            
                            writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, aFileWriter,childProfileNoProfileNameMapL);
                        }
                        //Write the LipidQuantitation Export Result Report Contents
                        if (aResultSet != null) {
                            // The child profile count sizes the per-sample columns. The combined
                            // export passes 0 and a null map for the headers instead.
                            writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, aFileWriter,childProfileNoProfileNameMapL.size());
                            aResultSet.close();
                        }
                    }
                } else if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES"))) {
                    
                    String aFinalProfileNosStr = "";
                    for (int i = 0; i < aSelSampleNameList.size(); i++) {

                        String aSelectedSampleName = aSelSampleNameList.get(i).toString();

                        //Fetch the profile numbers based on sample name from map                      
                        List aProfileNoList = (List) aSampleNameProfileNoListMap.get(aSelectedSampleName);

                        String aTempProfileNosStr = aProfileNoList.toString();

                        // List.toString() gives "[a, b, c]", so stripping the first and last
                        // character leaves "a, b, c", ready to join into one list of profile
                        // numbers.
                        aTempProfileNosStr = aTempProfileNosStr.substring(1, aTempProfileNosStr.length() - 1);

                        // For samples [1, 2] and [3], this builds "1, 2, 3, " before the tail is
                        // trimmed. A sample with no entry in the map gives a null list and fails
                        // on toString.
                        aFinalProfileNosStr += aTempProfileNosStr + ", ";
                    }
                    
                    

                    // Drops the trailing ", " left by the loop. If no samples were selected the
                    // string is empty, so this call throws before any query runs.
                    aFinalProfileNosStr = aFinalProfileNosStr.substring(0, aFinalProfileNosStr.length() - 2);

                    ResultSet aResultSet = null;
                    if (!isISUsed) {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
                    }
                    else {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
                    }

                    LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
                    String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
                     if(aNeutralLossFormula.length()>0){
                        aFileWriter.write(MenuBundle.getValue("NEUTRAL_LOSS")+"\t");
                        aFileWriter.write(aNeutralLossFormula);
                        aFileWriter.newLine();
                		aFileWriter.newLine();
                     }
                	  

                    //Write the LipidQuantitation Export Result Report Headers
                    writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, aFileWriter,null );                   

                    //Write the LipidQuantitation Export Result Report Contents
                    if (aResultSet != null) {
                        writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, aFileWriter, 0);

                        aResultSet.close();
                    }
                }               

                //Flush and close the FileWriter Object
                aFileWriter.flush();
                // The writer is closed only on the success path. An exception thrown during
                // writing leaves it open.
                aFileWriter.close();

                //Write the aExportLipidQuantitationParam object in to the File
                writeObjectToFile(aExportLipidQuantitationParam, aDataFilePath);

                //show a message to User
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                //Launch the File
                SiteLauncher.displaySite(aExportFilePath); //NOI18N
            } catch (FileNotFoundException theEx) {
                // Opening the writer fails with FileNotFoundException when the target file is
                // locked, for example open in another program, so the user gets this message.
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {                
                // Other failures, including SQL errors, are only printed. The user sees no
                // message, and the parameters are not saved back.
                theEx.printStackTrace();
            }
        }
    }


    /**
     * To get the Export Column Names
     * @param theExportLipidQuantitationParam
     * @return comma separated column names
     */
    private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam theExportLipidQuantitationParam) {

        //Intialize the String Buffers
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");        
        
        // PROFILENO is always the first column, so the list is never empty and the final trim of
        // ", " always removes a real separator.
        aColumnNamesStrBuffer.append("PROFILENO, ");
        
        //SAMPLE_NAME
        if (theExportLipidQuantitationParam.getSampleName()) {

            aColumnNamesStrBuffer.append("SAMPLE_NAME, ");
        }
        //ABBREVIATION
        if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
            aColumnNamesStrBuffer.append("ABBREVIATION, ");
        }
        //COMPOSITION
        if (theExportLipidQuantitationParam.getParentIon()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
        }   
        
        if(theExportLipidQuantitationParam.getProductIon()){
        	aColumnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");
        }

        //MAIN_CLASS
        if (theExportLipidQuantitationParam.getLipidClass() || theExportLipidQuantitationParam.getInternalStandardName() || theExportLipidQuantitationParam.getAmountOfInternalStandard()) {

            // MAIN_CLASS is fetched when the internal standard name or amount is wanted too, even
            // if the class column itself is not selected.
            aColumnNamesStrBuffer.append("MAIN_CLASS, ");
        }
        //MBYZ
        if (theExportLipidQuantitationParam.getMBYZ()) {

            aColumnNamesStrBuffer.append("MBYZ, ");
        }        
        		//UNCORRECTED INTENSITY
        if (theExportLipidQuantitationParam.getUnCorrectedIntensity() || theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
            // The averaged options read the same column as the plain ones, so either flag pulls
            // the column in once.
            aColumnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
        }       
        
        //CORRECTED INTENSITY
        if (theExportLipidQuantitationParam.getCorrectedIntensity() || theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
            aColumnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
        }
       
        //TOTAL_ABUNDANCE
        if (theExportLipidQuantitationParam.getTotalAbundance()|| theExportLipidQuantitationParam.isAvgTotalAbundance()) {
            aColumnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
        }

        //NORMALIZED_INTENSITY / RELATIVE_QUANTITY
        if (theExportLipidQuantitationParam.getNormalizedIntensity() || theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
            // RELATIVE_QUANTITY is only requested together with NORMALIZED_INTENSITY. The inner
            // check adds it only when relative quantity or its average is chosen.
            aColumnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");

            if (theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {

                aColumnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
            }
        }        
        
        // Carbon:Double bond count 
        if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
            // The carbon and double bond counts are fetched as a pair under one option.
            aColumnNamesStrBuffer.append("CARBON_COUNT, ");
            aColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
        }
        
        //namewithoutdb
        if (theExportLipidQuantitationParam.isName()) {
            
            aColumnNamesStrBuffer.append("NAMEWITHOUTDB, ");
        }

        //LIPID SHORT NAME
        if (theExportLipidQuantitationParam.isShortName()) {

            aColumnNamesStrBuffer.append("SHORTNAME, ");
        }
        //LIPID ID
        if (theExportLipidQuantitationParam.isLipidId()) {

            aColumnNamesStrBuffer.append("LIPIDID, ");
        }
        //relative intensity
        if (theExportLipidQuantitationParam.isRelativeIntensity() || theExportLipidQuantitationParam.isAvgRelativeIntensity()) {

            aColumnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
        }
        
        //Relative TOTAL_ABUNDANCE
        if (theExportLipidQuantitationParam.isRelativeTotalAbundance() || theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
        	
            aColumnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
        }       
        
        //REMOVE THE SPACE AND COMMA AT THE END
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());        

        // Column order here follows the order of the checks, e.g. "PROFILENO, SAMPLE_NAME, MBYZ".
        return aColumnNamesStrBuffer.toString();

    }
}
