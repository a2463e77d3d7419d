/*
 * Writes a plain-text MS/MS search request to the given path. createRequestTxtFile writes header
 * lines as a MenuBundle key, '=', and a value, then start/end sections for the lipid filters,
 * adducts and category/class/subclass selection. It then writes the filtered peak list and, for
 * SLEE clients, database names and retention and drift times. Product details come from
 * ProductInformation and search settings from MsmsSearchParameters and its FilterLipidsParameters.
 * The two fields are read only inside createRequestTxtFile, so setRetentionTime and setDriftTime
 * must be called first, or 0.0 is written.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds only the measured retention and drift times, so one instance can build several requests
 * once those are updated between calls.
 */
public class MSMSDataSearchTxtFileBuilder {

    /**
     * Measured retention time, written only for SLEE clients with the retention-time option
     * checked; 0.0 until set.
     */
    private double retentionTime;
    /**
     * Measured drift time, written only for SLEE clients with the drift-time option checked; 0.0
     * until set.
     */
    private double driftTime;

    public MSMSDataSearchTxtFileBuilder() {
    }

    /**
     * Created MSMS request text file for data search
     * @param msmsDataSearchParameters
     * @param filePath
     * @param mbyzList List m/z value
     * @param intensityList List of intensity values
     * @return true if there is a valid m/z s except precursor m/z
     */
    public boolean createRequestTxtFile(MsmsSearchParameters msmsDataSearchParameters,
            String filePath, List mbyzList, List intensityList) {
        // Only a peak-list branch sets this to true. It is also what the method returns after a
        // caught exception, so any failure before the peak list yields false.
        boolean isAnyValidMz = false;
        try {
            List mbyzValues = mbyzList;
            List intensities = intensityList;
            // Despite its name this holds the intensity threshold a peak must reach; a value of
            // zero or less turns intensity filtering off in the peak-list branches.
            double maxIntensityValue = 0;
            
            //Find Maximum intensity value
            double maxIntensity = Double.parseDouble(Collections.max(intensities).toString());
            //Calculate the intensity threshold value for m/z
            if (msmsDataSearchParameters.getIsThresholdRelativeIntensity()) {
                // Relative mode treats the parameter as a percentage of the largest intensity: 5
                // with a maximum of 20000 gives 1000. That maximum comes from Collections.max,
                // which throws on an empty list before the file is opened, so the catch returns
                // false and no file is created.
                maxIntensityValue = (msmsDataSearchParameters.getThresholdIntensityValue() / 100.0) * maxIntensity;
            } else {
                maxIntensityValue = msmsDataSearchParameters.getThresholdIntensityValue();
            }

            // FileWriter replaces any existing file at this path.
            BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
            // Lines end with a bare line feed on every platform.
            String newLine = "\n";
            Map categoryClassSubClassMap = msmsDataSearchParameters.getCategoryClassSubClassMap();
            // Category keys are captured here in the map's key-set order, and that order decides
            // the order of the category sections written below.
            Object[] categoryNames = categoryClassSubClassMap.keySet().toArray();
            //Write user details
            ProductInformation prodInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
            // Each header entry is one line: the bundle key, '=', then the value.
            writer.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=");
            writer.write(prodInfo.getProdRegKey() + newLine);

            writer.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
            writer.write(prodInfo.getVersion() + newLine);

            writer.write(MenuBundle.getValue("EMAIL_ID") + "=");
            writer.write(prodInfo.getEmailId() + newLine);

            writer.write(MenuBundle.getValue("MACHINE_ID") + "=");
            writer.write(prodInfo.getMachineId() + newLine);

            writer.write(MenuBundle.getValue("ACT_MODE") + "=");
            writer.write(prodInfo.getActMode() + newLine);

            writer.write(MenuBundle.getValue("RUN_IDE") + "=");
            if (Application.IS_RUNNING_IDE) {
                writer.write("TRUE" + newLine);
            } else if (Application.IS_RUNNING_IDE == false) {
                writer.write("FALSE" + newLine);
            }

            writer.write(MenuBundle.getValue("SLEE_CLIENT") + "=");
            if (Utility.isSLEEClient()) {
                writer.write("TRUE" + newLine);
            } else {
                writer.write("FALSE" + newLine);
            }

            // Numeric settings are written with Java's default double-to-string conversion; unit
            // strings are trimmed first.
            writer.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") + "=");
            writer.write(msmsDataSearchParameters.getPrecursorIonMzValue() + newLine);

            writer.write(MenuBundle.getValue("PRECURSOR_ION_ERROR_TOL") + "=");
            writer.write(msmsDataSearchParameters.getPrecursorIonErrTolValue() + newLine);

            writer.write(MenuBundle.getValue("PRECURSOR_ION_UNIT") + "=");
            writer.write(msmsDataSearchParameters.getPrecursorIonUnit().trim() + newLine);

            writer.write(MenuBundle.getValue("CHARGE_STATE_VALUE") + "=");
            writer.write(msmsDataSearchParameters.getPrecursorIonChargeState() + newLine);

            writer.write(MenuBundle.getValue("MSMS_ERROR_TOL") + "=");
            writer.write(msmsDataSearchParameters.getMsmsErrTolValue() + newLine);

            writer.write(MenuBundle.getValue("MSMS_ERR_TOL_UNIT") + "=");
            writer.write(msmsDataSearchParameters.getMsmsErrTolUnit().trim() + newLine);
            
            // Shared by the ontology and MS2 score sections. Filter lines join the bundle key and
            // its value directly, with no '=' added here, unlike the header lines.
            StringBuffer filterParametersBuffer = new StringBuffer(200);
            
            //Write ontology filter parameters
            FilterLipidsParameters filterLipidsParameters = msmsDataSearchParameters.getFilterLipidsParameters();
            if(filterLipidsParameters.getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls()){
                filterParametersBuffer.append(MenuBundle.getValue("ALL_EVEN")).append("TRUE").append(newLine);
            }
            
            if(filterLipidsParameters.getIsToFilterLipidsWithOddCarbonCountInFattyAcyls()){
                filterParametersBuffer.append(MenuBundle.getValue("ALL_ODD")).append("TRUE").append(newLine);
            }
            
            if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain()){
                filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_EVEN")).append("TRUE").append(newLine);
            }
            
            if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain()){
                filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_ODD")).append("TRUE").append(newLine);
            }
                     
            // The ontology section, with its start and end markers, is written only when at least
            // one flag added a line.
            if(filterParametersBuffer.length() > 0){
                writer.write(MenuBundle.getValue("ONOTLOGY_FILTER_START") + newLine);
                writer.write(filterParametersBuffer.toString());
                writer.write(MenuBundle.getValue("ONOTLOGY_FILTER_END") + newLine);
                // Clearing is required because the score section reuses this buffer; without it
                // the ontology lines would be repeated inside the score section.
                filterParametersBuffer.setLength(0); //erase the contents from string buffer
            }
            
            
            //Write MS2 sCORE filter parameters
            if(filterLipidsParameters.getIsToFilterLipidsWithMaxSumOfRi()){
                // Each enabled score filter writes its TRUE flag followed by the numeric settings
                // it depends on.
                filterParametersBuffer.append(MenuBundle.getValue("MAX_SUM_RI")).append("TRUE").append(newLine);
                filterParametersBuffer.append(MenuBundle.getValue("NUMBER_OF_LIPIDS_TAG"))
                        .append(filterLipidsParameters.getNoOfLipids()).append(newLine);
            }
            
            if(filterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched()){
                filterParametersBuffer.append(MenuBundle.getValue("MINIMUM_PEAKS_MATCHED")).append("TRUE").append(newLine);
                filterParametersBuffer.append(MenuBundle.getValue("NUMBER_OF_MINIMUM_PEAKS_MATCHED"))
                        .append(filterLipidsParameters.getMinimumNoOfPeaksMatched()).append(newLine);
                filterParametersBuffer.append(MenuBundle.getValue("NUMBE_OF_TOP_PEAKS"))
                        .append(filterLipidsParameters.getNoOfTopPeaks()).append(newLine);
            }
            
            if(filterLipidsParameters.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi()){
                filterParametersBuffer.append(MenuBundle.getValue("MOST_INTENSE_MATCHED_IONS")).append("TRUE").
                        append(newLine);
                filterParametersBuffer.append(MenuBundle.getValue("RI_TAG"))
                        .append(filterLipidsParameters.getRelativeIntensity()).append(newLine);
            }
            
            if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched()){
                filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_NON_M_AND_M_MINUS_N_H2O"))
                        .append("TRUE").append(newLine);
            }
                        
            // Same empty check as above; the buffer is not cleared afterwards since nothing else
            // uses it.
            if(filterParametersBuffer.length() > 0){
                writer.write(MenuBundle.getValue("MSMS_SCORE_FILTER_START") + newLine);
                writer.write(filterParametersBuffer.toString());
                writer.write(MenuBundle.getValue("MSMS_SCORE_FILTER_END") + newLine);
            }
            
            
            writer.write(MenuBundle.getValue("POLARITY") + "=");
            writer.write(msmsDataSearchParameters.getPolarity() + newLine);

            writer.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + newLine);
            // Only an exact match with the bundle's POSITIVE text selects the positive-mode
            // adducts. Any other polarity writes the negative-mode value.
            if (msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                writer.write(msmsDataSearchParameters.getPositiveModeValue() + newLine);
            } else {
                writer.write(msmsDataSearchParameters.getNegativeModeValue() + newLine);
            }
            writer.write(MenuBundle.getValue("ADDUCT_LIST_END") + newLine);

            String className = "";
            String categoryName = "";
            String equalToNewLine = "=" + newLine;
            String categoryStartString = MenuBundle.getValue("CATEGORY_START");
            String categoryEndString = MenuBundle.getValue("CATEGORY_END");
            String classStartString = MenuBundle.getValue("CLASS_START");
            String classEndString = MenuBundle.getValue("CLASS_END");
            String subclassStartString = MenuBundle.getValue("SUB_CLASS_START");
            String subclassEndString = MenuBundle.getValue("SUB_CLASS_END");
            // All category sections are built in memory and written in one call after the loops.
            StringBuffer categoryClassSubClassBuffer = new StringBuffer();

            // The map must hold category names mapped to a Map of class name to a List of subclass
            // Strings; other types fail the casts and end the method through the catch. Output
            // nests as CATEGORY_START=, the name, then for each class CLASS_START=, the name,
            // SUB_CLASS_START=, subclass names one per line, SUB_CLASS_END and CLASS_END, and
            // finally CATEGORY_END.
            for (int i = 0; i < categoryClassSubClassMap.size(); i++) {
                categoryName = (String) categoryNames[i];
                //SDC containing category
                categoryClassSubClassBuffer.append(categoryStartString).append(equalToNewLine);
                categoryClassSubClassBuffer.append(categoryName).append(newLine);
                //Class SDC map associated with category
                Map classSubClassMap = (Map) categoryClassSubClassMap.get(categoryName);
                Object[] classNames = classSubClassMap.keySet().toArray();
                //Loop to write Class and SDCs
                for (int j = 0; j < classNames.length; j++) {
                    className = (String) classNames[j];
                    //SDC list associated with class
                    List subClassList = (List) classSubClassMap.get(className);
                    categoryClassSubClassBuffer.append(classStartString).append(equalToNewLine);
                    categoryClassSubClassBuffer.append(className).append(newLine);
                    
                    categoryClassSubClassBuffer.append(subclassStartString).append(equalToNewLine);
                    //Loop to write SDCs of a category and class
                    for (int k = 0; k < subClassList.size(); k++) {
                        // An empty subclass list still produces its start and end markers with
                        // nothing between them.
                        categoryClassSubClassBuffer.append((String) subClassList.get(k)).append(newLine);
                    }//End Loop to write SDCs of a category and class
                    categoryClassSubClassBuffer.append(subclassEndString).append(newLine);
                    categoryClassSubClassBuffer.append(classEndString).append(newLine);
                }//End Loop to write Class and SDCs
                categoryClassSubClassBuffer.append(categoryEndString).append(newLine);
            }

            writer.write(categoryClassSubClassBuffer.toString());
            writer.write(MenuBundle.getValue("IS_C_C_FRAGMENTS") + "=");
            // Encoded as 1 or 0 rather than the TRUE/FALSE used for the other flags.
            if (msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl()) {
                writer.write("1" + newLine);
            } else {
                writer.write("0" + newLine);
            }
            //Write the m/z values and intensities 
            writer.write(MenuBundle.getValue("M_BY_Z_START") + " =" + newLine);
            // This start marker has a space before '='. Four branches follow. With the precursor
            // option on, only m/z strictly below the precursor m/z is kept, so a peak equal to it
            // is dropped. A threshold above zero also requires intensity at or above it. Both
            // lists are read by the same index, so intensities needs at least as many entries as
            // m/z values, and elements must be Double for the casts.
            if (msmsDataSearchParameters.getIsMzLessThanEqualPrecursorMz()) {

                double precursorIonMzValue = msmsDataSearchParameters.getPrecursorIonMzValue();
                if (maxIntensityValue > 0) {
                    for (int i = 0; i < mbyzValues.size(); i++) {
                        //fetch the m/z values below precursor m/z and at or above threshold intensity
                        if (((Double) mbyzValues.get(i) < precursorIonMzValue) && ((Double) intensities.get(i) >= maxIntensityValue)) {
                            // Each kept peak takes two lines, m/z first, then intensity.
                            writer.write(mbyzValues.get(i) + newLine);
                            writer.write(intensities.get(i) + newLine);
                            isAnyValidMz = true;
                        }
                    }//end loop

                } else {
                    for (int i = 0; i < mbyzValues.size(); i++) {
                        //fetch the m/z values below precursor m/z
                        if ((Double) mbyzValues.get(i) < precursorIonMzValue) {
                            writer.write(mbyzValues.get(i) + newLine);
                            writer.write(intensities.get(i) + newLine);
                            isAnyValidMz = true;
                        }
                    }//end loop 
                }

            } else {
                if (maxIntensityValue > 0) {
                    for (int i = 0; i < mbyzValues.size(); i++) {
                        //fetch the m/z values above threshold intensity value
                        if ((Double) intensities.get(i) >= maxIntensityValue) {
                            writer.write(mbyzValues.get(i) + newLine);
                            writer.write(intensities.get(i) + newLine);
                            isAnyValidMz = true;
                        }
                    }//end loop
                } else {
                    // No filter applies here: every pair is written in list order.
                    for (int i = 0; i < mbyzValues.size(); i++) {
                        writer.write(mbyzValues.get(i) + newLine);
                        writer.write(intensities.get(i) + newLine);
                    }
                    // Set after the loop rather than per pair, so it is true even when the m/z
                    // list is empty.
                    isAnyValidMz = true;
                }

            }

            writer.write(MenuBundle.getValue("M_BY_Z_END") + newLine);
            
            //Write database names(s)
            if(Utility.isSLEEClient()){
                ArrayList<String> databaseNamesList = msmsDataSearchParameters.getDatabaseNamesList();
                // A null or empty list leaves out the whole section, markers included.
                if(databaseNamesList != null && databaseNamesList.size() > 0){
                    writer.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START") + "=" + newLine);
                    for(int i = 0; i < databaseNamesList.size(); i++){
                        writer.write(databaseNamesList.get(i) + newLine);
                    }
                    writer.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END") + newLine);
                }
              
                if (msmsDataSearchParameters.getIsRetentionTimeChecked()) {
                    writer.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
                    // The measured value comes from the field set through setRetentionTime and is
                    // paired with the tolerance held in the parameters.
                    writer.write(retentionTime + newLine);
                    writer.write(MenuBundle.getValue("RETENTION_TOLERANCE") + "=");
                    writer.write(msmsDataSearchParameters.getRetentionTimeValue() + newLine);
                }
                
                if (msmsDataSearchParameters.getIsDriftTimeChecked()) {
                    writer.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
                    // The measured value comes from the field set through setDriftTime and is
                    // paired with the tolerance held in the parameters.
                    writer.write(driftTime + newLine);
                    writer.write(MenuBundle.getValue("DRIFT_TOLERANCE") + "=");
                    writer.write(msmsDataSearchParameters.getDriftTimeValue() + newLine);
                }
            }
            
            // Closing flushes the buffered text; the file is complete only after this call.
            writer.close();
            mbyzValues = null;
            intensities = null;
            categoryClassSubClassMap = null;
            categoryClassSubClassBuffer = null;
            categoryNames = null;
            prodInfo = null;

        } catch (Exception theException) {
            // Failures are only printed. The caller learns of them only through the returned flag,
            // which keeps whatever value it had reached.
            theException.printStackTrace();
        }
        return isAnyValidMz;

    }
    
    /**
     * Must be called before createRequestTxtFile to affect the request; the value is used only for
     * SLEE clients with retention time checked.
     */
    public void setRetentionTime(double retentionTime){
        this.retentionTime = retentionTime;
    }

    /**
     * Must be called before createRequestTxtFile to affect the request; the value is used only for
     * SLEE clients with drift time checked.
     */
    public void setDriftTime(double driftTime){
        this.driftTime = driftTime;
    }
}
