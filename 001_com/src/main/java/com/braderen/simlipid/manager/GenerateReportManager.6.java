package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GenerateReportManager extends AbstractManager{

    private TopFrame topFrame;
    
    /**
     * Writes the selected lipid quantitation search results as an HTML table,
     * linking structure images where they exist.
     */
    private void writeLipidQuantitationSearchResultsHTMLImageReport(int profileNo, ExportLipidQuantitationSearchResultsParam exportResultsParams, 
            File reportFile, TreeMap selSNoLipidNoMap, String exportSelectedParametersNames, String imgFilePath){
        
        ResultSet resultSet = null;
        BufferedWriter bufferedWriter = null;
        String infoTableString = "", tableRowString = "";
        int cellPadding = 0, cellSpacing = 0;
        // This is the report file name cut at the last occurrence of the bundle's DOT text. A name
        // without that text makes lastIndexOf return -1, and substring then throws before the try
        // block.
        String relativePath = reportFile.getName().substring(0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/"; 
        String imageFileName = "";
        File imageFile = null;
        
        infoTableString = "<html><body>";
        if(!reportFile.exists())
            reportFile = new File(reportFile.toString());
        
        reportFile.getPath().substring(0, reportFile.getPath().lastIndexOf('.'));
        
        try{
            bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
            int borderThickness = 0;
            int selectedSNo = 0;
            Integer lipidNo = new Integer(-1);
            
            // With a null map, only the empty html and body wrapper is written. A map with no keys
            // still writes the header tables with no data rows.
            if(selSNoLipidNoMap != null){
                infoTableString += "<table width='100.0%' align='Center' cellpadding='"+cellPadding+".0' cellspacing='5.0'" +
                        " border='"+borderThickness+".0'>";
                tableRowString = "<tr><th border='"+borderThickness+".5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr>";
                infoTableString += tableRowString;
                infoTableString +="</table><br/>";
                infoTableString += "<table width='100.0%' align='Center' cellpadding='"+cellPadding+".0' cellspacing='"+cellSpacing+".0' " +
                        "border='"+borderThickness+".0'>";
                tableRowString = "<tr>";
                
                String chemicalFormula = "", chargeMode="", adduct="";
                int mIndex = 0;
                
                double mbyz = 0.0;
                
                int counter = 0;

                LipidQuantitationSearchParameters lipidQuantitationParameters = null;
                
                // Search parameters are loaded only when delta mass or chemical formula is
                // exported, since only those columns use them: the error tolerance unit for the
                // delta mass header and the polarity for the formula charge sign.
                if(exportResultsParams.getIsDeltaMass() || exportResultsParams.getIsChemicalFormula()){ 
                    lipidQuantitationParameters = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNo);
                }
                
                if(exportResultsParams.getIsExperimentalMz()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("OBSERVED_MZ_LBL")+"</div></th>";              
                }
                if(exportResultsParams.getIsTheoreticalMz()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";              
                }
                if(exportResultsParams.getIsDeltaMass()){
                    String errorToleranceUnit = "";
                
                    if(lipidQuantitationParameters != null){
                        errorToleranceUnit = lipidQuantitationParameters.getErrorToleranceUnit();
                    }
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("DELTA_MASS")+"("+errorToleranceUnit+")"+"</div></th>";              
                }
                   if(exportResultsParams.getIsIntensity()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";              
                } 
                if(exportResultsParams.getIsObservedIntensity()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("OBSERVED_INTENSITY")+"</div></th>";              
                }
                if(exportResultsParams.getIsCorrectedIntensity()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("CORRECTED_INTENSITY")+"</div></th>";              
                }
                if(exportResultsParams.getIsTotalAbundance()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("TOTAL_ABUNDANCE")+"</div></th>";              
                }
                if(exportResultsParams.getIsLipidClass()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("CLASS_TITLE")+"</div></th>";              
                }
                if(exportResultsParams.getIsChemicalFormula()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("CHEMICAL_FORMULA")+"</div></th>";              
                }
                if(exportResultsParams.getIsAbbreviation()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("ABBR")+"</div></th>";              
                }
                 
                if(exportResultsParams.getIsCarbonDoubleBond()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100' nowrap='true'>" +
                            "<div>"+MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+"</div></th>";              
                }
                
                if(exportResultsParams.isName()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("NAME")+"</div></th>";              
                }
                 if(exportResultsParams.isShortName()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("SHORT_NAME_LBL")+"</div></th>";              
                }
                if(exportResultsParams.isLipidId()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='100'>" +
                            "<div>"+MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";              
                }
                if(exportResultsParams.getIsLipidStructure()){
                    tableRowString += "<th border='"+borderThickness+".5' bgcolor='#00ffff' width='80'>" +
                            "<div>"+MenuBundle.getValue("STRUCTURE")+"</div></th>";              
                }
               
                // The header cells and the data cells are appended in the same order of flags, so
                // a column added in one place has to be added at the same position in the other.
                infoTableString += tableRowString;
                infoTableString += "</tr>";
                infoTableString += "<tr>";
                
                tableRowString = "";
              
                String carbonRatio = "";
                List selectedSnoList = new ArrayList(selSNoLipidNoMap.keySet());
                List subList = null;
                if(exportResultsParams.getIsLipidStructure() || exportResultsParams.getIsCarbonDoubleBond()){
                    // SNO is added to the requested columns only when structure or carbon/double
                    // bond output is wanted, because only those branches read SNO from the result
                    // set to look up the lipid number.
                    exportSelectedParametersNames += ", SNO ";
                }
                // Values keep at least one decimal and at most four, so 12 is printed as "12.0"
                // and 3.14159 as "3.1416".
                DecimalFormat df = new DecimalFormat("0.0###");
               
                // rows are fetched in batches of 500 serial numbers
                int loopCounter = selectedSnoList.size() / 500;
                
                //get corrected intensity and total abundance
                boolean isCorrectedIntensitySelected = exportResultsParams.getIsCorrectedIntensity();
                boolean isTotalAbundanceSelected = exportResultsParams.getIsTotalAbundance();
                Map correctedIntensityTotalAbundanceMap = null;
                int selection = -1;
                boolean correctedIntensityTotalAbundanceBothSelected = false;
                List correctedIntensityTotalAbundanceList = null;
                // The column list always starts with MBYZ, because the returned map is keyed by
                // m/z and each row looks up its averages with its own MBYZ value. Selection is 1
                // for corrected intensity only, 2 for total abundance only, and 3 for both.
                if(isCorrectedIntensitySelected || isTotalAbundanceSelected){
                    StringBuffer columnsName = new StringBuffer("MBYZ,");
                    if(isCorrectedIntensitySelected && isTotalAbundanceSelected){
                        selection = 3;
                        columnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                        columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                        correctedIntensityTotalAbundanceBothSelected = true;
                    }
                    else if(isCorrectedIntensitySelected){
                        selection = 1;
                        columnsName.append("AVERAGE_CORRECTED_INTENSITY");
                    }
                    else{
                        selection = 2;
                        columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    }
                    correctedIntensityTotalAbundanceMap = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
                            getMZCorrectedIntensityTotalAbundanceMap(profileNo, selection, columnsName.toString());
                }
                
                // The loop runs size/500 + 1 times, so a list of exactly 1000 serial numbers gives
                // i = 0, 1, 2; the last pass yields an empty sublist, which the size check below
                // skips. 1001 numbers give a final batch of one.
                for(int i=0;i<=loopCounter;i++){
                   
                    if(((i+1)*500) > selectedSnoList.size()){
                        subList = selectedSnoList.subList(i*500, selectedSnoList.size());                        
                    }
                    else{
                        subList = selectedSnoList.subList(i*500, (i+1)*500);                        
                    }                    
                    if(subList.size() > 0){
                        String selectedSnoString = subList.toString();

                        // List.toString gives "[3, 7, 12]"; stripping the brackets leaves "3, 7,
                        // 12", which is passed on as the serial number selection for this batch.
                        selectedSnoString = selectedSnoString.substring(1, selectedSnoString.length()-1);
                        
                        resultSet = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().
                                getExportLipidQuantitationSelRowsVector(profileNo, exportSelectedParametersNames, selectedSnoString);
                        // A null result set for a batch adds no rows, and later batches are still
                        // processed.
                        if(resultSet != null){
                            while(resultSet.next()){
                                tableRowString += "<tr>";
                                String rowString = "";
                                mbyz = resultSet.getDouble("MBYZ");
                                counter = counter + 1;
                                if(exportResultsParams.getIsLipidStructure() || exportResultsParams.getIsCarbonDoubleBond()){
                                    selectedSNo = resultSet.getInt("SNO");   
                                    lipidNo =  (Integer)selSNoLipidNoMap.get(new Integer(selectedSNo));
                                }
                                if(exportResultsParams.getIsExperimentalMz()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+df.format(mbyz)+"</div></td>";
                                }
                                if(exportResultsParams.getIsTheoreticalMz()){
                                    // Theoretical m/z, delta mass and intensity are printed only
                                    // when greater than zero. Zero or negative values give an
                                    // empty cell, so a zero delta mass looks the same as a missing
                                    // one.
                                    if(resultSet.getDouble("THEORETICALMBYZ")>0){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format(resultSet.getDouble("THEORETICALMBYZ"))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsDeltaMass()){
                                    if(resultSet.getDouble("DELTAMASS")>0){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format(resultSet.getDouble("DELTAMASS"))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsIntensity()){
                                    if(resultSet.getDouble("INTENSITY")>0){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format(resultSet.getDouble("INTENSITY"))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                // Observed intensity has no positive check, so zero is printed as
                                // "0.0".
                                if(exportResultsParams.getIsObservedIntensity()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                            df.format(resultSet.getDouble("OBSERVED_INTENSITY"))+"</div></td>";
                                }
                                if(exportResultsParams.getIsCorrectedIntensity()){
                                    // The map is keyed by the row's m/z, so a row whose MBYZ has
                                    // no entry gets an empty cell. With both values selected,
                                    // index 0 holds corrected intensity and index 1 total
                                    // abundance; with only one selected, that value is at index 0.
                                    correctedIntensityTotalAbundanceList = (List)correctedIntensityTotalAbundanceMap.get(mbyz);
                                    if(correctedIntensityTotalAbundanceList != null){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format((correctedIntensityTotalAbundanceList.get(0)))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                
                                // This branch and the next pick the list index for total
                                // abundance: index 1 when both averages were requested, otherwise
                                // index 0, because then the map holds only that one value.
                                if(correctedIntensityTotalAbundanceBothSelected){
                                    correctedIntensityTotalAbundanceList = (List)correctedIntensityTotalAbundanceMap.get(mbyz);
                                    if(correctedIntensityTotalAbundanceList != null){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format((correctedIntensityTotalAbundanceList.get(1)))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }else if(exportResultsParams.getIsTotalAbundance()){
                                    correctedIntensityTotalAbundanceList = (List)correctedIntensityTotalAbundanceMap.get(mbyz);
                                    if(correctedIntensityTotalAbundanceList != null){
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                                df.format((correctedIntensityTotalAbundanceList.get(0)))+"</div></td>";
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'>"+""+"</td>";
                                    }
                                }
                                if(exportResultsParams.getIsLipidClass()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("MAIN_CLASS")+"</div></td>";
                                }
                                if(exportResultsParams.getIsChemicalFormula()){   
                                    chemicalFormula =   resultSet.getString("COMPOSITION");
                                    // The charge sign comes from the profile's polarity. Any value
                                    // other than the bundle's POSITIVE text gives "-".
                                    if(lipidQuantitationParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))){
                                        chargeMode = "+";
                                    }else{
                                        chargeMode = "-";
                                    }
                                    adduct = resultSet.getString("ADDUCT");
                                    // If the adduct contains the bundle's M character, that
                                    // character is replaced by the composition, and the charge
                                    // state with its sign is added as a superscript. Without it,
                                    // the plain composition is written.
                                    mIndex = adduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                    if(mIndex != -1){
                                        chemicalFormula = "<html>"+adduct.substring(0,mIndex)+chemicalFormula + adduct.substring(mIndex+1, adduct.length())
                                            + "<sup>"+ resultSet.getInt("CHARGE_STATE")+chargeMode+"</sup></html>";
                                    }
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+
                                            (chemicalFormula)+"</div></td>";
                                }
                                if(exportResultsParams.getIsAbbreviation()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("ABBREVIATION")+"</div></td>";
                                }
                                if(exportResultsParams.getIsCarbonDoubleBond()){
                                    int carbonCount = -1, doubleBondCount = -1;                                       
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"; 
                                    carbonRatio = "";
                                    // lipidNo is set only from the SNO map, and it stays -1 while
                                    // no row has been read with structure or carbon output. A
                                    // value of -1 or less leaves the cell empty.
                                    if(lipidNo.intValue() > -1){
                                        carbonCount = resultSet.getInt("CARBON_COUNT");
                                        doubleBondCount = resultSet.getInt("DOUBLEBOND_COUNT");
                                        // A missing part keeps -1 and is left out, so carbon 18
                                        // with no double bond count prints "18:", and neither
                                        // present prints an empty cell.
                                        if(carbonCount > -1 || doubleBondCount > -1){
                                            if(carbonCount > -1)
                                                carbonRatio += carbonCount;
                                            // The colon is written only when at least one count is
                                            // present, so the separator never appears alone.
                                            carbonRatio += ":";
                                            if(doubleBondCount > -1)
                                                carbonRatio += doubleBondCount;
                                        }
                                    }
                                    rowString += carbonRatio+"</div></td>";
                                }
                                
                                if(exportResultsParams.isName()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("NAMEWITHOUTDB")+"</div></td>";
                                }
                                if(exportResultsParams.isShortName()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("SHORTNAME")+"</div></td>";
                                }
                                if(exportResultsParams.isLipidId()){
                                    rowString += "<td border='"+borderThickness+".5' valign='Top'><div>"+resultSet.getString("LIPIDID")+"</div></td>";
                                }
                                if(exportResultsParams.getIsLipidStructure()){
                                    // Only positive lipid numbers get an image lookup. A missing
                                    // image file gives an empty cell rather than a broken link.
                                    if(lipidNo.intValue() > 0){
                                        imageFileName = "";
                                        if(!lipidNo.equals(new Integer(0))){                                            
                                            imageFileName = imgFilePath+
                                                    System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+lipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
                                        }
                                        
                                        imageFile = new File(imageFileName);
                                        
                                        if(imageFile.exists()){                                                
                                            // The img src is relative to the report. It is the
                                            // report file's name without its extension, followed
                                            // by a slash and the image name, so the images are
                                            // expected in a folder named after the report and
                                            // placed beside it.
                                            imageFileName = relativePath+MenuBundle.getValue("LIPID")+lipidNo.intValue()+MenuBundle.getValue("JPEG_EXT");
                                            rowString += "<td border='"+borderThickness+".5' valign='Top'><img src='"+imageFileName+"' align='Left'></td>";                                        
                                        }else{
                                            rowString += "<td border='"+borderThickness+".5' valign='Top'></td>"; 
                                        }                                        
                                    }else{
                                        rowString += "<td border='"+borderThickness+".5' valign='Top'></td>"; 
                                    }
                                }
                                tableRowString +=rowString;
                                tableRowString +="</tr>";
                            }  
                            resultSet.close();
                        }                        
                    }
                }
                // All rows are held in memory and written at once, together with the header built
                // above. A failure before this point leaves only what was already flushed.
                infoTableString += tableRowString;
                infoTableString +="<br/>";
            }     
            infoTableString += "</body></html>";
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
}
