package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;



    /**
     * Builds the column list for the MS report query. LIPIDID and MBYZ always come first and
     * LIPIDNO last. Drift time is included only when it is both available and requested.
     */
    private String getMSHTPReportColumnNames(boolean theIsDriftTimeAvailable, GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {

        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
        aColumnNamesStrBuffer.append("LIPIDID, ");
        aColumnNamesStrBuffer.append("MBYZ, ");
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime()) {
            aColumnNamesStrBuffer.append("RETENTION_TIME, ");
        }
        if (theIsDriftTimeAvailable && theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime()) {
            aColumnNamesStrBuffer.append("DRIFT_TIME, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity()) {
            aColumnNamesStrBuffer.append("INTENSITY, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
            aColumnNamesStrBuffer.append("CHARGE_STATE, ");
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation()) {
            aColumnNamesStrBuffer.append("ABBREVIATION, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }
        aColumnNamesStrBuffer.append("LIPIDNO, ");
        // Removes the trailing ", " from the last column appended. LIPIDNO is always appended
        // last, so there is always something to trim.
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
        return aColumnNamesStrBuffer.toString();
    }



    /**
     * Builds an ORDER BY clause from the sort choices. Both keys use the same direction, which is
     * ascending only when the order label matches the ascending label. Otherwise the direction is
     * descending.
     */
    private String getMSHTPReportSortOptionsStr(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
        String aOrderString = "DESC";
        if (theGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) aOrderString = "ASC";
        StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");
        if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
            aSortOptionsStrBuffer.append("MBYZ " + aOrderString + ",");
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
            aSortOptionsStrBuffer.append("INTENSITY " + aOrderString + ",");
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
            aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString + ",");
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
            aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString + ",");
        }

        // With no then-by key, the trailing comma from the first key is removed. If no sort-by
        // option matched either, this removes the space after "ORDER BY" instead.
        if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
            aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length() - 1, aSortOptionsStrBuffer.length());
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
            aSortOptionsStrBuffer.append("MBYZ " + aOrderString);
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
            aSortOptionsStrBuffer.append("INTENSITY " + aOrderString);
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
            aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString);
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
            aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString);
        }
        return aSortOptionsStrBuffer.toString();
    }




    /**
     * Builds the column list for the MS/MS report query. LIPIDID and LIPIDNO always come first,
     * and the optional columns follow.
     */
    private String getMSMSHTPReportColumnNames(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
        aColumnNamesStrBuffer.append("LIPIDID, ");
        aColumnNamesStrBuffer.append("LIPIDNO, ");
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore()) {
            aColumnNamesStrBuffer.append("SCORE, ");
        }
        // Trims the trailing ", " left by the last column appended.
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
        return aColumnNamesStrBuffer.toString();
    }



public void exportLipidQuantitationSearchResults(int theProfileNo,ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,List theSelSNoList,String theExportFilePath,String theExportLipidQuantitationFilePath , String theExportSelectedParametersNames) {
        try {
            String aTabSeparator=new String("\t");
            List aSelSNoList = theSelSNoList;
            String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters aSearchParams=null;
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()|| aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()){ 
                aSearchParams = itsTopFrame. getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
            }
            String aExportFilePath = theExportFilePath;
            // Keeps everything up to and including the last separator, so the folder can be
            // created before the file is opened. If the path has no separator, lastIndexOf gives
            // -1 and the result is an empty path.
            String aExportFolderPath=aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
            File aExportFolder= new File(aExportFolderPath);
            if (!aExportFolder.exists()) {
                aExportFolder.mkdirs();
            }
            File aReportFile = new File(aExportFilePath);
            // FileWriter throws FileNotFoundException when the file cannot be opened, for example
            // while another program holds it open. That case is reported to the user below.
            BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
            // Header cells are written in the same order as the row cells below. Every cell,
            // including the last, ends in a tab.
            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
                aFileWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                String aErrTolUnit = "";
                // aSearchParams is loaded only when delta mass or chemical formula is selected.
                // The unit falls back to an empty string, giving a header like "Delta Mass()".
                if (aSearchParams != null) {
                    aErrTolUnit = aSearchParams.getErrorToleranceUnit();
                }
                aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity()) {
                aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) {
                aFileWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) {
                aFileWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()){
                aFileWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
            }

            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
                aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                aFileWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
            }
            
            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
            }
            
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isName()) {
                aFileWriter.write(MenuBundle.getValue("NAME") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
                aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
                aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            }

            aFileWriter.newLine();
            int aLoopCounter = (aSelSNoList.size() / 500);
            List aList = null;
            String aSelectedSNoString = "";
            ResultSet aRSet = null;
            // Always at least one decimal and at most four. For example, 512.3 prints as "512.3",
            // 512 as "512.0" and 512.123456 as "512.1235".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            String aComposition ="";
            String aChargeMode = "";
            String anAdductStr = "";
            int aMIndex=0;
            // The carbon and double-bond columns are written only when LIPIDNO is above -1, so
            // LIPIDNO is added to the requested column names whenever that option is on.
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
            theExportSelectedParametersNames +=", LIPIDNO"; 
            }
            boolean aIsCorrectedIntensitySelected=aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
            boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
            boolean aCorrectedIntensityTotalAbundanceBothSelected=false;
            int aSelection=-1;
            // aSelection is 1 for corrected intensity only, 2 for total abundance only and 3 for
            // both. The column list built here starts with MBYZ and then the matching average
            // columns.
            if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected){
                StringBuffer aColumnsName=new StringBuffer("MBYZ,");
                if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected ){
                    aSelection=3;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    aCorrectedIntensityTotalAbundanceBothSelected=true;
                }else if(aIsCorrectedIntensitySelected){
                    aSelection=1;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
                }else{
                    aSelection=2;
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                }
            }
            // Fetch and write the selected rows in batches of 500
            for (int i = 0; i <= aLoopCounter; i++) {
                if (((i + 1) * 500) > aSelSNoList.size()) {
                    aList = aSelSNoList.subList(i * 500, aSelSNoList.size());
                } else {
                    aList = aSelSNoList.subList(i * 500, (i + 1) * 500);
                }
                if (aList.size() > 0) {
                    aSelectedSNoString = aList.toString();
                    // List.toString gives "[a, b, c]". Stripping the brackets leaves a
                    // comma-separated list of serial numbers for the lookup query.
                    aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length() - 1);
                    aRSet = itsTopFrame. getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(theProfileNo,theExportSelectedParametersNames,aSelectedSNoString);

                    // A null result set writes nothing for this batch, and the loop moves on to
                    // the next one.
                    if (aRSet != null) {
                        double aMZ =0.0;
                        while (aRSet.next()) {
                           
                            aMZ= aRSet.getDouble("MBYZ");

                            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
                                aFileWriter.write(aDecimalFormat.format(aMZ)+aTabSeparator );
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                                // Values of zero or less are written as an empty cell, but the tab
                                // is kept so later columns stay in place. Observed intensity below
                                // is always written, even when it is zero.
                                if (aRSet.getDouble("THEORETICALMBYZ") > 0) {
                                    aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ"))+aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                                if (aRSet.getDouble("DELTAMASS") > 0) {
                                    aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))+aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity()) {
                                if (aRSet.getDouble("INTENSITY") > 0) {
                                    aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("INTENSITY")) + aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }

                            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) {
                                aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) {
                                double correctedIntensityL = aRSet.getDouble("CORRECTED_INTENSITY");
                                if (correctedIntensityL > 0) {
                                    aFileWriter.write(aDecimalFormat.format(correctedIntensityL) + aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }

                            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()) {
                                double totalAbundanceL = aRSet.getDouble("TOTAL_ABUNDANCE");
                                if (totalAbundanceL > 0) {
                                    aFileWriter.write(aDecimalFormat.format(totalAbundanceL) + aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }

                            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
                                aFileWriter.write(aRSet.getString("MAIN_CLASS") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                               aComposition = aRSet.getString("COMPOSITION");
                               // aSearchParams is loaded above whenever the chemical formula
                               // option is set, so it is available here. The polarity decides the
                               // sign written after the charge state.
                               if (aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                      aChargeMode = "+";
                                   }
                                   else {
                                       aChargeMode = "-";
                                   }
                               anAdductStr = aRSet.getString("ADDUCT");
                               // The adduct string holds an M placeholder that is replaced by the
                               // composition. For example, adduct "[M+H]" with composition C10H20
                               // and charge 1 in positive mode gives "[C10H20+H] 1+". If there is
                               // no placeholder, the bare composition is written.
                               aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                               if(aMIndex != -1){
                                   aComposition = anAdductStr.substring(0,aMIndex)+aComposition+anAdductStr.substring(aMIndex+1,anAdductStr.length()) +" "+aRSet.getInt("CHARGE_STATE")+aChargeMode;
                               }
                                aFileWriter.write(aComposition + aTabSeparator);
                            }

                            
                            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                                aFileWriter.write(aRSet.getString("ABBREVIATION") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                                    // A LIPIDNO of -1 or lower means no lipid data, so two empty
                                    // cells keep both header columns aligned.
                                    if ( aRSet.getInt("LIPIDNO") > -1 ) {
                                        if ( aRSet.getInt("CARBON_COUNT") > -1  ) {
                                            aFileWriter.write(aRSet.getInt("CARBON_COUNT") + aTabSeparator);
                                        }else{
                                            aFileWriter.write("" + aTabSeparator);
                                        }
                                        if (aRSet.getInt("DOUBLEBOND_COUNT") > -1 ){
                                            aFileWriter.write(aRSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                                        }else{
                                            aFileWriter.write("" + aTabSeparator);
                                        }
                                    }else{
                                        aFileWriter.write("" + aTabSeparator);
                                        aFileWriter.write("" + aTabSeparator);
                                    }

                                }
                            if (aExportLipidQuantitationSearchResultsParam.isName()) {
                                aFileWriter.write(aRSet.getString("NAMEWITHOUTDB") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
                                aFileWriter.write(aRSet.getString("SHORTNAME") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
                                aFileWriter.write(aRSet.getString("LIPIDID") + aTabSeparator);
                            }
                            aFileWriter.newLine();
                        }
                        aRSet.close();
                    }
                }
            }
            aFileWriter.flush();
            aFileWriter.close();
           
         // The chosen export options are saved to a second file only after the report has been
         // written and closed.
         writeObjectToFile(aExportLipidQuantitationSearchResultsParam,aExportLipidQuantitationFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
                                     JOptionPane.INFORMATION_MESSAGE);
             SiteLauncher.displaySite(aExportFilePath);
        } catch(FileNotFoundException theEx) { 
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
                                     JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception theEx) {  
            theEx.printStackTrace();
        }
    }


}
