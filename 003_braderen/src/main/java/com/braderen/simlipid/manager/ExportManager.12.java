package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;

    /**
     * Method exportLipidQuantitationPeakListResults.
     * @param theProfileNo int
     * @param theExportLipidQuantitationSearchResultsParam ExportLipidQuantitationSearchResultsParam
     * @param theSelSNoList List
     * @param theExportFilePath String
     * @param theExportLipidQuantitationFilePath String
     * @param theExportSelectedParametersNames String
     */
    public void exportLipidQuantitationPeakListResults(int theProfileNo, ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam, List theSelSNoList, String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {
        try {
            String tabSeparator = new String("\t");
            List selSNoList = theSelSNoList;
            String exportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            ExportLipidQuantitationSearchResultsParam exportParam = theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters searchParams = null;
            // Search parameters are loaded only when a column needs them: the delta mass unit in
            // the header, or the polarity when building formulas. When neither is selected,
            // searchParams stays null and must not be used.
            if(exportParam.getIsDeltaMass() || exportParam.getIsChemicalFormula()){
                searchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
            }
            // Create the export folder if it does not exist
            String exportFilePath = theExportFilePath;
            // Keeps everything up to and including the last platform separator. A path with no
            // separator gives an empty folder path here.
            String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File exportFolder = new File(exportFolderPath);
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }
            new File(exportFilePath);
            ReportWriter reportWriter = null;
            // 1 = tab separated writer, 2 = CSV writer
            if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1)
                reportWriter = ReportWriterFactory.getWriter(1, exportFilePath);
            else
                reportWriter = ReportWriterFactory.getWriter(2, exportFilePath);
            List<List<String>> headersNameList = new ArrayList<List<String>>();
            List<String> firstRowHeadersNames = new ArrayList<String>();
            // experimental m/z values
            if (exportParam.getIsExperimentalMz()) {
                // Each header is written to the file and also recorded in firstRowHeadersNames, in
                // the same order as the data cells written per row below. Adding, removing or
                // reordering a column has to change both places and the row loop together.
                reportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
            }
            if (exportParam.getIsTheoreticalMz()) {
                reportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
            }
            if (exportParam.getIsDeltaMass()) {
                String errTolUnit = "";
                if(searchParams != null){
                    errTolUnit = searchParams.getErrorToleranceUnit();
                }
                reportWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
            }
            // observed intensity
            if (exportParam.getIsObservedIntensity()) {
                reportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
            }
            // corrected intensity
            if (exportParam.getIsCorrectedIntensity()) {
                reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
            }
            //total abundance
            if (exportParam.getIsTotalAbundance()) {
                reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
            }
            // lipid class
            if (exportParam.getIsLipidClass()) {
                reportWriter.write(MenuBundle.getValue("CLASS_TITLE")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
            }
            // Chemical formula
            if (exportParam.getIsChemicalFormula()) {
                reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
            }
            // Abbreviation
            if (exportParam.getIsAbbreviation()) {
                reportWriter.write(MenuBundle.getValue("ABBR")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("ABBR") + tabSeparator);
            }
            // Carbon and double bond
            if (exportParam.getIsCarbonDoubleBond()) {
                // This one option adds two columns, carbon count and double bond count.
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparator);
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
            }
            //Name
            if (exportParam.isName()) {
                reportWriter.write(MenuBundle.getValue("NAME")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("NAME") + tabSeparator);
            }
            // Short Name
            if (exportParam.isShortName()) {
                reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
            }
            if (exportParam.isLipidId()) {
                reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
            }
            headersNameList.add(firstRowHeadersNames);
            reportWriter.setHeadersNameList(headersNameList);
            reportWriter.newLine();
            // get all the selected row from the search result table
            int loopCount = selSNoList.size() / 500;
            List list = null;
            ResultSet resultSet = null;
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");
            String composition = "";
            String chargeMode = "";
            String adductStr = "";
            int mIndex = 0;
            //Carbon and double bond
            if (exportParam.getIsCarbonDoubleBond()) {
                // LIPIDNO is added to the selected columns because the carbon and double bond
                // output below checks it before writing the counts.
                theExportSelectedParametersNames = theExportSelectedParametersNames + ", " + "LIPIDNO";
            }
            boolean isCorrectedIntensitySelected = exportParam.getIsCorrectedIntensity();
            boolean isTotalAbundanceSelected = exportParam.getIsTotalAbundance();
            boolean isBoth = false;
            /**
             * Corrected intensity and/or total abundance per m/z for the given profile
             */
            Map correctedIntensityTotalAbundanceMap = null;
            int selection = -1;
            if (isCorrectedIntensitySelected || isTotalAbundanceSelected) {
                StringBuffer columnsName = new StringBuffer("MBYZ,");
                // selection: 1 = corrected intensity, 2 = total abundance, 3 = both
                if (isCorrectedIntensitySelected && isTotalAbundanceSelected) {
                    // The selection code and the column list must agree with each other: 1 =
                    // corrected intensity, 2 = total abundance, 3 = both. The value lists built
                    // from them are read by index further down.
                    selection = 3;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    isBoth = true;
                } else if (isCorrectedIntensitySelected) {
                    selection = 1;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY");
                } else {
                    selection = 2;
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                }
                correctedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(theProfileNo, selection, columnsName.toString());
            }
            // mz is read from every row even when the observed m/z column is not exported, because
            // it is also the key into the corrected intensity and abundance map.
            double mz=0;
            // Runs loopCount + 1 batches of up to 500 ids each. When the list size is an exact
            // multiple of 500, the last batch is empty and the list.size() check skips it. For
            // example, 1000 ids give batches 0-500 and 500-1000, then an empty batch; 1001 ids
            // give a last batch holding only the 1001st id.
            for (int i = 0; i <= loopCount; i++) {
                // send 500 selected rows at a time
                if (((i + 1) * 500) > selSNoList.size()) {
                    list = selSNoList.subList(i * 500, selSNoList.size());
                } else {
                    list = selSNoList.subList(i * 500, (i + 1) * 500);
                }
                if (list.size() > 0) {
                    String selectedSNoString = list.toString();
                    // Strips the brackets from List.toString(), leaving a comma-and-space
                    // separated id list such as "3, 7, 12" to pass to the row query.
                    selectedSNoString = selectedSNoString.substring(1, selectedSNoString.length() - 1);
                    // Query the selected rows
                    resultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(theProfileNo, theExportSelectedParametersNames, selectedSNoString);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            //Write one row per result for the selected parameters.
                            //m/Z values
                            mz = resultSet.getDouble("MBYZ");
                            if (exportParam.getIsExperimentalMz()) {
                                reportWriter.write(decimalFormat.format(mz) + tabSeparator);
                            }
                            // theoretical m/z values
                            if (exportParam.getIsTheoreticalMz()) {
                                // A zero or negative theoretical m/z or delta mass is treated as
                                // missing, and only a separator is written.
                                if(resultSet.getDouble("THEORETICALMBYZ")>0.0){
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ")) + tabSeparator);
                                }else{
                                    reportWriter.write(tabSeparator);
                                }
                            }
                            if (exportParam.getIsDeltaMass()) {
                                if(resultSet.getDouble("DELTAMASS")>0.0){
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("DELTAMASS")) + tabSeparator);
                                }else{
                                    reportWriter.write(tabSeparator);
                                }
                            }
                            // observed intensity
                            if (exportParam.getIsObservedIntensity()) {
                                reportWriter.write(decimalFormat.format(resultSet.getDouble("OBSERVED_INTENSITY")) + tabSeparator);
                            }
                            //Corrected Intensity
                            if (exportParam.getIsCorrectedIntensity()) {
                                // The lookup is keyed by the row's MBYZ double, so the map key
                                // must equal the database value exactly. If no entry exists for
                                // that m/z, the get(0) call throws. The exception is then only
                                // printed, and the export stops with a partly written file.
                                reportWriter.write(decimalFormat.format(((List) correctedIntensityTotalAbundanceMap.get(mz)).get(0)) + tabSeparator);
                            }//end Corrected Intensity
                            //Total Abundance
                            if (isBoth) {
                                reportWriter.write(decimalFormat.format(((List) correctedIntensityTotalAbundanceMap.get(mz)).get(1)) + tabSeparator);
                            } else if (exportParam.getIsTotalAbundance()) {
                                reportWriter.write(((List) correctedIntensityTotalAbundanceMap.get(mz)).get(0) + tabSeparator);
                            }//end Total Abundance
                            // lipid class
                            if (exportParam.getIsLipidClass()) {
                                reportWriter.write(resultSet.getString("MAIN_CLASS") + tabSeparator);
                            }
                            // Chemical formula
                            if (exportParam.getIsChemicalFormula()) {
                                composition = resultSet.getString("COMPOSITION");
                                // searchParams is always non-null here, because the chemical
                                // formula flag also caused it to be loaded above.
                                if(searchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                                    chargeMode = "+";
                                else
                                    chargeMode = "-";
                                adductStr = resultSet.getString("ADDUCT");
                                // The adduct string carries one marker character that stands for
                                // the molecule. The composition replaces that marker, and the
                                // charge state and sign are appended. Adducts without the marker
                                // leave the composition unchanged and add no charge.
                                mIndex = adductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                if(mIndex!=-1){
                                    composition = adductStr.substring(0,mIndex)+composition+adductStr.substring(mIndex+1,adductStr.length())+" "+
                                                    resultSet.getInt("CHARGE_STATE")+chargeMode;
                                }
                                reportWriter.write(composition + tabSeparator);
                            }
                            // Abbreviation
                            if (exportParam.getIsAbbreviation()) {
                                reportWriter.write(resultSet.getString("ABBREVIATION") + tabSeparator);
                            }
                            //Carbon and double bond
                            if (exportParam.getIsCarbonDoubleBond()) {
                                // A negative LIPIDNO or count means no value, so an empty cell is
                                // written instead. Both carbon and double bond cells are always
                                // written, which keeps the columns aligned with the two headers.
                                if(resultSet.getInt("LIPIDNO")>-1){
                                    if(resultSet.getInt("CARBON_COUNT")>-1){
                                        reportWriter.write(resultSet.getInt("CARBON_COUNT") + tabSeparator);
                                    }else{
                                        reportWriter.write(tabSeparator);
                                    }
                                    if(resultSet.getInt("DOUBLEBOND_COUNT")>-1){
                                        reportWriter.write(resultSet.getInt("DOUBLEBOND_COUNT") + tabSeparator);
                                    }else{
                                        reportWriter.write(tabSeparator);
                                    }
                                }else{
                                    reportWriter.write(tabSeparator);
                                    reportWriter.write(tabSeparator);
                                }
                            }
                            //Name
                            if (exportParam.isName()) {
                                reportWriter.write(resultSet.getString("NAMEWITHOUTDB") + tabSeparator);
                            }
                            // short name
                            if (exportParam.isShortName()) {
                                reportWriter.write(resultSet.getString("SHORTNAME") + tabSeparator);
                            }
                            // Lipid ID
                            if (exportParam.isLipidId()) {
                                reportWriter.write(resultSet.getString("LIPIDID") + tabSeparator);
                            }
                            reportWriter.newLine();
                        }
                        // Each batch's result set is closed before the next query.
                        resultSet.close();
                    }
                }
            }
            // The report is closed before the parameters file is written and before the result is
            // shown in the site launcher.
            reportWriter.close();
            // Writes the export search parameters object to file
            writeObjectToFile(exportParam, exportLipidQuantitationFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            SiteLauncher.displaySite(exportFilePath);
        } catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

}
