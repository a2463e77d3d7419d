/*
 * Builds line-oriented text files and parses one of them back. Each entry is either a MenuBundle
 * label followed by "=" and a value, or a start label, one value per line, and an end label.
 * Parameter files come first: createMSParametersTxtFile and createMSMSParametersTxtFile copy
 * retention and drift settings into fields, and the request writers read those fields along with
 * the setter values, so for one run the parameter files and setters must come before the request
 * files on the same instance. The MS request writers filter peaks by an intensity threshold and
 * return the kept peaks plus the indexes of the dropped ones. createRequestFileForHTPSearchStatus
 * writes one block per random number and process ID, and readHTPSearchStatusOutputFile pairs the
 * reply's blocks with process IDs by walking the same map in the same order.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.HTPProfileDetails;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.data.ProfileDetails;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class HTPTxtFileBuilder {

    /**
     * Single retention time written under RETENTION_TIME_VALUE. It goes into the MS request header
     * when itsRTParamValue is 2, and after the peak section of both MSMS request files when
     * itsIsRetentionTimeCheckedForMSMS is set. Only setRetentionTime changes it, so the last value
     * set carries over to every later file.
     */
    private double itsRetentionTime = 0;
    /**
     * Drift-time counterpart of itsRetentionTime, written under DRIFT_TIME_VALUE. It goes into the
     * MS request header when itsDTParamValue is 2, and after the peak section of both MSMS request
     * files when itsISDriftTimeCheckedForMSMS is set. Only setDriftTime changes it.
     */
    private double itsDriftTime = 0;
    /**
     * Selects how retention time enters createRequestMSTxtFile. 2 writes the type and
     * itsRetentionTime in the header; 1 writes the type in the header and one retention value
     * after each kept peak's charge line; any other value writes nothing there. The CEF writer
     * writes the type whatever it holds and adds per-peak retention values only for 1.
     */
    private int itsRTParamValue = 0;
    /**
     * Drift-time counterpart of itsRTParamValue. In createRequestMSTxtFile, 2 writes the type and
     * itsDriftTime, and 1 writes the type plus a drift value per kept peak. The CEF writer writes
     * only the type, never per-peak drift values.
     */
    private int itsDTParamValue = 0;
    /**
     * Nonzero RT parameter type copied from the MS parameters by createMSParametersTxtFile for a
     * SLEE client. While it stays 0, no retention line of any kind appears in either MS request
     * file. A later parameter file with type 0 leaves the earlier value in place.
     */
    private int itsRTParamFromMSParameter = 0;
    /**
     * Drift-time counterpart of itsRTParamFromMSParameter, gating every drift line in the MS
     * request files. It is likewise kept when a later parameter file carries type 0.
     */
    private int itsDTParamFromMSParameter = 0;
    /**
     * Starts true and is reset to true at the start of each createRequestCEFMSTxtFile call, then
     * cleared once that call writes a peak to its m/z section. True therefore means the last CEF
     * call wrote no peak, or failed before writing one.
     */
    boolean itsIsCEFProfileRejected = true;
    /**
     * Set true by createMSMSParametersTxtFile when the MSMS parameters have retention time checked
     * on a SLEE client. Nothing in this class sets it back to false, so it stays on for every
     * later MSMS request file this instance writes.
     */
    boolean itsIsRetentionTimeCheckedForMSMS;
    /**
     * Drift-time counterpart of itsIsRetentionTimeCheckedForMSMS, also never cleared here.
     */
    boolean itsISDriftTimeCheckedForMSMS;

    /**
     * Create parameters text file
     *
     * @param theFilePath parameters file path
     * @param theDataBaseNameList database name list
     */
    public void createParametersTxtFile(String theFilePath, ArrayList<String> theDataBaseNameList) {
        // Any exception, from opening the file or from any write, is printed and swallowed. The
        // method returns normally, so the caller can't tell a failed write from a finished one,
        // and a failure midway leaves a partly written file behind.
        try {
            // FileWriter without the append flag truncates an existing file, so each call replaces
            // the previous contents.
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));
            ProductInformation aProdInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);

            // Each entry is the label MenuBundle returns for the key, then "=", then the value and
            // a newline; the values come from the ProductInformation instance fetched above.
            aBufferedWriter.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=");
            aBufferedWriter.write(aProdInfo.getProdRegKey() + "\n");

            aBufferedWriter.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
            aBufferedWriter.write(aProdInfo.getVersion() + "\n");

            aBufferedWriter.write(MenuBundle.getValue("EMAIL_ID") + "=");
            aBufferedWriter.write(aProdInfo.getEmailId() + "\n");

            aBufferedWriter.write(MenuBundle.getValue("MACHINE_ID") + "=");
            aBufferedWriter.write(aProdInfo.getMachineId() + "\n");

            aBufferedWriter.write(MenuBundle.getValue("ACT_MODE") + "=");
            aBufferedWriter.write(aProdInfo.getActMode() + "\n");

            aBufferedWriter.write(MenuBundle.getValue("RUN_IDE") + "=");

            // The IDE flag is written as the literal TRUE or FALSE, the same form used for the
            // SLEE client flag below.
            if (Application.IS_RUNNING_IDE) {
                aBufferedWriter.write("TRUE" + "\n");
            } else if (!Application.IS_RUNNING_IDE) {
                aBufferedWriter.write("FALSE" + "\n");
            }

            /*
             * Start: SLEE Client
             */
            aBufferedWriter.write(MenuBundle.getValue("SLEE_CLIENT") + "=");
            // The SLEE_CLIENT line is written on every call, while the database section below
            // appears only for a SLEE client.
            if (Utility.isSLEEClient) {
                aBufferedWriter.write("TRUE" + "\n");
            } else {
                aBufferedWriter.write("FALSE" + "\n");
            }

            if (Utility.isSLEEClient()) {
                // A null or empty list skips the section. Otherwise it reads: start label with
                // "=", each name on its own line, then the end label without "=". For example,
                // ["A", "B"] yields four lines: start label=, A, B, end label.
                if (theDataBaseNameList != null && theDataBaseNameList.size() > 0) {
                    aBufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START") + "=" + "\n");

                    for (int i = 0; i < theDataBaseNameList.size(); i++) {
                        aBufferedWriter.write(theDataBaseNameList.get(i) + "\n");
                    }//Entry to DataBaseNames List
                    aBufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END") + "\n");
                }//Check for whether DataBaseNamesList size
            }///Check for SLEE is On
            //End: SLEE Client

            aBufferedWriter.close();
            aProdInfo = null;

        } catch (Exception theException) {
            theException.printStackTrace();
        }//catch Exception: Exception
    }//createParametersTxtFile: Method ends

    /**
     * create MS parameter text file
     *
     * @param theMSDataSearchParameters object of MSDataSearchParameters
     * @param theFilePath MS parameter text file path
     */
    public void createMSParametersTxtFile(MSDataSearchParameters theMSDataSearchParameters,
            String theFilePath) {
        // Exceptions are printed and swallowed as in createParametersTxtFile. A failure, such as a
        // null class list for a category, leaves the file partly written.
        try {

            // Truncates any existing file at theFilePath.
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));
            //to store depending upon positive and negative mode selection
            List aIONList = theMSDataSearchParameters.getAdductList();
            // All writing associated with left Category Hash Map

            Map aCategoryClassMap = theMSDataSearchParameters.getCategoryClassMap();
            //write Error Tolerance
            aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID") + "=");
            aBufferedWriter.write(theMSDataSearchParameters.getErrorTolerance() + "\n");

            //write Error Tolerance Unit
            aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=");
            aBufferedWriter.write(theMSDataSearchParameters.getErrorToleranceUnit() + "\n");

            //write Polarity
            aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
            aBufferedWriter.write(theMSDataSearchParameters.getPolarity() + "\n");

            //write Adduct List
            aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
            // A null adduct list still produces the start and end labels with nothing between
            // them, so the section is always present. Each element is written through string
            // concatenation, so its toString form appears.
            if (aIONList != null) {
                for (int i = 0; i < aIONList.size(); i++) {
                    aBufferedWriter.write(aIONList.get(i) + "\n");//Entry to +ve and -ve Ion List
                }//end for aIONList
            }
            aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");

            //Category to Class List
            List aTempList = null;
            if (aCategoryClassMap != null) {
                // Categories are written in the order of the map's key set, which depends on the
                // Map implementation the parameters object supplies.
                Object[] aCategoryNameArray = (Object[]) aCategoryClassMap.keySet().toArray();
                // One block per category: start label with "=", the category name, each class name
                // on its own line, then the end label. For example, key "GP" mapped to ["PC",
                // "PE"] gives: CATEGORY_START label=, GP, PC, PE, CATEGORY_END label. Keys and
                // class names must be Strings, or the casts throw and the catch ends the file
                // early.
                for (int i = 0; i < aCategoryClassMap.size(); i++) {

                    aBufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=" + "\n");

                    aBufferedWriter.write((String) aCategoryNameArray[i] + "\n");

                    // A category whose value is null makes aTempList.size() throw
                    // NullPointerException. The outer catch swallows it after the earlier blocks
                    // are already written.
                    aTempList = (List) aCategoryClassMap.get(aCategoryNameArray[i]);
                    for (int j = 0; j < aTempList.size(); j++) {
                        aBufferedWriter.write((String) aTempList.get(j) + "\n");
                    }//end for aTempList
                    aBufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
                }//end for aCategoryNameArray

            } else {
                // A null map still yields one empty block made of just the start and end labels.
                aBufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=" + "\n");
                aBufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
            }//end category class check

            /*
             * Start: SLEE Client
             * Added Retetion time value for each category
             */
            if (Utility.isSLEEClient) {

                if (theMSDataSearchParameters.getRTParamType() != 0) {
                    itsRTParamFromMSParameter = theMSDataSearchParameters.getRTParamType();
                    aBufferedWriter.write(MenuBundle.getValue("RETENTION_TOLERANCE") + "=");
                    aBufferedWriter.write(theMSDataSearchParameters.getRetentionTimeValue() + "\n");
                }
                if (theMSDataSearchParameters.getDTParamType() != 0) {
                    itsDTParamFromMSParameter = theMSDataSearchParameters.getDTParamType();
                    aBufferedWriter.write(MenuBundle.getValue("DRIFT_TOLERANCE") + "=");
                    aBufferedWriter.write(theMSDataSearchParameters.getDriftTimeValue() + "\n");
                }
            }
            //End : SLEE
            aBufferedWriter.close();
            aIONList = null;
            aCategoryClassMap = null;
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }//createMSParametersTxtFile

    /**
     * Create MSMS Parameter text File
     *
     * @param theMSMSDataSearchParameters object of MSMSDataSearchParameters
     * @param theFilePath MSMS parameter text file path
     */
    public void createMSMSParametersTxtFile(MSMSDataSearchParameters theMSMSDataSearchParameters,
            String theFilePath) {
        // Same error handling as the MS parameter writer: exceptions are printed and the partly
        // written file is left in place.
        try {

            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));
            // All writing associated with left Category Hash Map

            Map aCategoryClassMap = theMSMSDataSearchParameters.getCategoryClassMap();
            //write Precursor Ion Error Tolerance
            aBufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_ERROR_TOL") + "=");
            aBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonErrTolValue() + "\n");

            //write Precursor Ion Error Tolerance Unit
            aBufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_UNIT") + "=");
            // Units are trimmed before writing, so surrounding spaces never reach the file. A null
            // unit throws NullPointerException and ends the file early.
            aBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonUnit().trim() + "\n");

            //write MSMS Error Tolerance
            aBufferedWriter.write(MenuBundle.getValue("MSMS_ERROR_TOL") + "=");
            aBufferedWriter.write(theMSMSDataSearchParameters.getMSMSErrTolValue() + "\n");

            //write MSMS Error Tolerance Unit
            aBufferedWriter.write(MenuBundle.getValue("MSMS_ERR_TOL_UNIT") + "=");
            aBufferedWriter.write(theMSMSDataSearchParameters.getMSMSErrTolUnit().trim() + "\n");

            //write Polarity
            aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
            aBufferedWriter.write(theMSMSDataSearchParameters.getPolarity() + "\n");

            //write Adduct List
            aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");

            // Only one adduct value is written. String.equals compares the polarity with the
            // POSITIVE label exactly, case included, so any other text selects the negative-mode
            // value.
            if (theMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                aBufferedWriter.write(theMSMSDataSearchParameters.getPositiveModeValue() + "\n");
            } else {
                aBufferedWriter.write(theMSMSDataSearchParameters.getNegativeModeValue() + "\n");
            }

            aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");

            //Category to Class List
            List aTempList = null;
            // Category blocks follow the same layout and key-set ordering as in
            // createMSParametersTxtFile.
            if (aCategoryClassMap != null) {
                Object[] aCategoryNameArray = (Object[]) aCategoryClassMap.keySet().toArray();
                for (int i = 0; i < aCategoryClassMap.size(); i++) {

                    aBufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=" + "\n");

                    aBufferedWriter.write((String) aCategoryNameArray[i] + "\n");

                    aTempList = (List) aCategoryClassMap.get(aCategoryNameArray[i]);
                    for (int j = 0; j < aTempList.size(); j++) {
                        aBufferedWriter.write((String) aTempList.get(j) + "\n");
                    }//end for aTempList
                    aBufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
                }//end for aCategoryNameArray

            } else {
                aBufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=" + "\n");
                aBufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
            }//end category class check

            //Write C=C, Fragment check box
            aBufferedWriter.write(MenuBundle.getValue("IS_C_C_FRAGMENTS") + "=");
            // The check box state is written as 1 or 0 rather than true or false.
            if (theMSMSDataSearchParameters.isCCFragInFattyAcidChainOfGPGL()) {
                aBufferedWriter.write("1" + "\n");
            } else {
                aBufferedWriter.write("0" + "\n");
            }

            // For a SLEE client, each checked tolerance is written and also latched into a field.
            // createRequestMSMSTxtFile and createRequestCEFMSMSTxtFile read those fields to decide
            // whether to append the single retention or drift value.
            if (Utility.isSLEEClient) {

                if (theMSMSDataSearchParameters.getIsRetentionTimeChecked()) {
                    itsIsRetentionTimeCheckedForMSMS = true;
                    aBufferedWriter.write(MenuBundle.getValue("RETENTION_TOLERANCE") + "=");
                    aBufferedWriter.write(theMSMSDataSearchParameters.getRetentionTimeValue() + "\n");
                }

                if (theMSMSDataSearchParameters.getIsDriftTimeChecked()) {
                    itsISDriftTimeCheckedForMSMS = true;
                    aBufferedWriter.write(MenuBundle.getValue("DRIFT_TOLERANCE") + "=");
                    aBufferedWriter.write(theMSMSDataSearchParameters.getDriftTimeValue() + "\n");
                }
            }

            aBufferedWriter.close();

            aCategoryClassMap = null;
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }//createMSMSParametersTxtFile

    /**
     * CreateRequestMSTxtFile
     *
     * @param theProfileDetails object of ProfileDetails
     * @param theProfileNo current Profile number
     * @param theThresholdValue threshold value
     * @param theIsThresholdRelativeIntensity is threshold value relative
     * intensity
     * @param theFilePath request M/s file Path
     * @param theFileType profile type
     * @return HTPProfileDetails object containing filterd M/z, intensity, charge state,
     * rentention time, and drift time list.
     */
    public HTPProfileDetails createRequestMSTxtFile(ProfileDetails theProfileDetails,
            int theProfileNo, float theThresholdValue,
            boolean theIsThresholdRelativeIntensity, String theFilePath, String theFileType) {
        // The m/z, charge, intensity, retention and drift lists are read by the same index, so
        // they must be the same length or the loops below throw. Each charge entry is itself a
        // list of charge states.
        List aMbyZList = theProfileDetails.getMByZList();
        HTPProfileDetails aHTPProfileDetails = null;

        List aChargeStateList = theProfileDetails.getChargeList();
        List aRTList = theProfileDetails.getRetentionTimeList();
        List aDTList = theProfileDetails.getDriftTimeList();
        List aTempChargeStateList = null;
        BufferedWriter aBufferedWriter = null;
        // If any write fails, the exception is printed, the partly written file is removed and
        // the method returns null.
        try {
            aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));

            aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
            // MS level 1 marks an MS request; the MSMS request writers put 2 here.
            aBufferedWriter.write("1" + "\n"); //MSLevel

            aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
            aBufferedWriter.write(theProfileNo + "\n");

            aBufferedWriter.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
            aBufferedWriter.write(theFileType + "\n");

            /*
             * Start : SLEE CLient
             */
            if (Utility.isSLEEClient) {
                // Header retention lines need a nonzero type from the MS parameters. With
                // itsRTParamValue 2, the type and the single itsRetentionTime follow. With 1, only
                // the type is written here and the values come per peak below. Any other value
                // adds nothing.
                if (itsRTParamFromMSParameter != 0) {
                    if (itsRTParamValue == 2) {
                        aBufferedWriter.write(MenuBundle.getValue("RT_PARAM_TYPE") + "=");
                        aBufferedWriter.write(itsRTParamValue + "\n");

                        aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
                        aBufferedWriter.write(itsRetentionTime + "\n");
                    }
                    if (itsRTParamValue == 1) {
                        aBufferedWriter.write(MenuBundle.getValue("RT_PARAM_TYPE") + "=");
                        aBufferedWriter.write(itsRTParamValue + "\n");
                    }
                }

                // Drift lines follow the same rule: 2 writes the type and itsDriftTime, and 1
                // writes only the type, with per-peak drift values later.
                if (itsDTParamFromMSParameter != 0) {
                    if (itsDTParamValue == 2) {
                        aBufferedWriter.write(MenuBundle.getValue("DT_PARAM_TYPE") + "=");
                        aBufferedWriter.write(itsDTParamValue + "\n");

                        aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
                        aBufferedWriter.write(itsDriftTime + "\n");
                    }

                    if (itsDTParamValue == 1) {
                        aBufferedWriter.write(MenuBundle.getValue("DT_PARAM_TYPE") + "=");
                        aBufferedWriter.write(itsDTParamValue + "\n");
                    }

                }
            }
            /*
             * End : SLEE CLient
             */

            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
            // A zero threshold takes the else branch, which writes every peak unfiltered and
            // leaves aHTPProfileDetails null. The caller therefore receives null both in that case
            // and on failure.
            if (theThresholdValue != 0) {

                // These come from the same getters as aRTList and aDTList above. They decide
                // whether filtered RT and DT lists go into the result, while aRTList and aDTList
                // feed the per-peak lines.
                List aIntensityList = theProfileDetails.getIntensityList();
                List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
                List aDriftTimeList = theProfileDetails.getDriftTimeList();

                List aNoiseMByZIndexList = new ArrayList();
                List aNewMbyZList = new ArrayList();
                List aNewIntensityList = new ArrayList();
                List aNewChargeStateList = new ArrayList();
                List aNewRetentionTimeList = null;
                List aNewDriftTimeList = null;

                // Filtered retention and drift lists are built only when both source lists exist;
                // if only one exists, neither is carried into the result.
                if (aRetentionTimeList != null && aDriftTimeList != null) {
                    aNewRetentionTimeList = new ArrayList();
                    aNewDriftTimeList = new ArrayList();
                }

                double aThresholdIntensity = 0;
                // A relative threshold is a percentage of the highest intensity, found as the last
                // element of a sorted copy so the source order is untouched. For example, a
                // maximum of 2000 and a threshold of 5 give 0.05 * 2000 = 100, keeping peaks with
                // intensity of at least 100. An empty intensity list makes get(-1) throw, so the
                // file is removed and null returned.
                if (theIsThresholdRelativeIntensity) {
                    List aTempIntensityList = new ArrayList(aIntensityList);
                    Collections.sort(aTempIntensityList);
                    // The maximum passes through Float.parseFloat, so it carries float precision
                    // before being widened back to double.
                    float aMaxIntensity = Float.parseFloat(aTempIntensityList.get(aTempIntensityList.size() - 1).toString());
                    aThresholdIntensity = (theThresholdValue / 100.0) * aMaxIntensity;
                    aTempIntensityList = null;
                } else {
                    // An absolute threshold is compared with the intensities directly, in the same
                    // units.
                    aThresholdIntensity = theThresholdValue;
                }

                // Each entry is written as M/Z, charge state, RT, DT
                String aChargeStr = "";
                for (int i = 0; i < aMbyZList.size(); i++) {
                    // Intensities must be Double objects for this cast. A peak exactly at the
                    // threshold is kept; for every lower one, only its index is recorded as noise.
                    if ((Double) aIntensityList.get(i) >= aThresholdIntensity) {

                        // Kept peaks are copied into the new lists in input order, and the charge
                        // list object itself is stored rather than a copy.
                        aTempChargeStateList = (List) aChargeStateList.get(i);
                        aNewMbyZList.add((Double) aMbyZList.get(i));
                        aNewIntensityList.add((Double) aIntensityList.get(i));
                        aNewChargeStateList.add(aTempChargeStateList);

                        if (aRetentionTimeList != null && aDriftTimeList != null) {
                            aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                            aNewDriftTimeList.add((Double) aDriftTimeList.get(i));
                        }

                        // Each kept peak becomes an m/z line and a charge line, then, for a SLEE
                        // client, optionally a retention line and a drift line.
                        aBufferedWriter.write(aMbyZList.get(i) + "\n");

                        aChargeStr = "";
                        // Charge states are joined with commas and the trailing comma is cut off:
                        // [1, 2] builds "1,2," and writes "1,2". An empty charge list leaves "",
                        // and substring(0, -1) throws StringIndexOutOfBoundsException, which
                        // aborts the file.
                        for (int j = 0; j < aTempChargeStateList.size(); j++) {
                            aChargeStr += aTempChargeStateList.get(j) + ",";
                        }
                        aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                        /*
                         * Start : SLEE Client
                         */
                        if (Utility.isSLEEClient) {
                            // Per-peak retention values come from aRTList only in mode 1 with a
                            // nonzero MS type. A null retention list then throws and the file is
                            // removed.
                            if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                aBufferedWriter.write(aRTList.get(i) + "\n");
                            }

                            if (itsDTParamValue == 1 && itsDTParamFromMSParameter != 0) {
                                aBufferedWriter.write(aDTList.get(i) + "\n");
                            }
                        }

                        /*
                         END : SLEE Client
                         */
                    } else {
                        // Noise entries are indexes into the input lists, not positions in the
                        // filtered lists. For example, intensities [50, 150, 80] with threshold
                        // 100 keep index 1 and record noise indexes 0 and 2.
                        aNoiseMByZIndexList.add(i);
                    }//calculation of Noise
                }//for m/z list

                // The result carries only the kept peaks; its retention and drift lists stay unset
                // unless both source lists existed.
                aHTPProfileDetails = new HTPProfileDetails();
                aHTPProfileDetails.setMByZList(aNewMbyZList);
                aHTPProfileDetails.setIntensityList(aNewIntensityList);
                aHTPProfileDetails.setChargeList(aNewChargeStateList);
                aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);
                if (aRetentionTimeList != null && aDriftTimeList != null) {
                    aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
                    aHTPProfileDetails.setDriftTimeList(aNewDriftTimeList);
                }

            } else {
                // Each entry is written as M/Z, charge state, RT, DT
                String aChargeStr = "";
                // Without a threshold, every peak is written with the same per-peak layout as the
                // filtered branch, but nothing is collected.
                for (int i = 0; i < aMbyZList.size(); i++) {
                    aBufferedWriter.write(aMbyZList.get(i) + "\n");
                    aTempChargeStateList = (List) aChargeStateList.get(i);

                    aChargeStr = "";
                    for (int j = 0; j < aTempChargeStateList.size(); j++) {
                        aChargeStr += aTempChargeStateList.get(j) + ",";
                    }
                    aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                    /*
                     * Start : SLEE Client
                     */
                    if (Utility.isSLEEClient) {
                        if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                            aBufferedWriter.write(aRTList.get(i) + "\n");
                        }
                        if (itsDTParamValue == 1 && itsDTParamFromMSParameter != 0) {
                            aBufferedWriter.write(aDTList.get(i) + "\n");
                        }
                    }
                    /*
                     End : SLEE Client
                     */

                }
            }

            // The end label is written without "=", unlike the start label.
            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

            aBufferedWriter.close();
            aMbyZList = null;
            aChargeStateList = null;
            aTempChargeStateList = null;
        } catch (Exception theException) {
            theException.printStackTrace();
            aHTPProfileDetails = null;
            if (aBufferedWriter != null) {
                try {
                    aBufferedWriter.close();
                } catch (Exception theCloseException) {
                    theCloseException.printStackTrace();
                }
                // The writer is closed before deletion, since some platforms refuse to delete a
                // file that is still open. When the FileWriter itself could not be created, there
                // is nothing to close or delete.
                new File(theFilePath).delete();
            }
        }

        return aHTPProfileDetails;

    }//createRequestMSTxtFile

    /**
     * Writes a CEF MS request file and returns the kept peaks, or null. Selection depends on three
     * inputs: whether theThresholdValue is zero, theIsSpecifiedIonBasedSearch, and whether
     * thePeaklistType equals "PeakListType". With "PeakListType", at most one peak is kept: the
     * first at the maximum intensity that passes the other tests. Without specified-ion search,
     * peaks with an empty CEF adduct are dropped and each written peak gets an adduct line.
     * Exceptions are printed, the partial file is kept, and the result is null unless already
     * built.
     */
    public HTPProfileDetails createRequestCEFMSTxtFile(ProfileDetails theProfileDetails,
            int theProfileNo, float theThresholdValue,
            boolean theIsThresholdRelativeIntensity, String theFilePath, String theFileType, boolean theIsSpecifiedIonBasedSearch, String thePeaklistType) {
        HTPProfileDetails aHTPProfileDetails = null;

        // Reset on each call so getIsCEFProfileRejected reflects only this call; it stays true
        // unless some peak reaches the m/z section.
        itsIsCEFProfileRejected = true;

        try {
            // Truncates any existing file. Unlike createRequestMSTxtFile, a failure here leaves
            // the partly written file in place.
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));

            aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
            aBufferedWriter.write("1" + "\n"); //MSLevel

            aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
            aBufferedWriter.write(theProfileNo + "\n");

            aBufferedWriter.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
            aBufferedWriter.write(theFileType + "\n");

            //Agilent CEF Search
            /*
             * Start : SLEE CLient
             */
            if (Utility.isSLEEClient) {
                // Unlike createRequestMSTxtFile, the RT and DT type lines appear whenever the MS
                // parameter types are nonzero, whatever itsRTParamValue and itsDTParamValue hold,
                // and no single retention or drift value is written.
                if (itsRTParamFromMSParameter != 0) {
                    aBufferedWriter.write(MenuBundle.getValue("RT_PARAM_TYPE") + "=");
                    aBufferedWriter.write(itsRTParamValue + "\n");
                }
                if (itsDTParamFromMSParameter != 0) {
                    aBufferedWriter.write(MenuBundle.getValue("DT_PARAM_TYPE") + "=");
                    aBufferedWriter.write(itsDTParamValue + "\n");
                }
            }

            /*
             * End : SLEE CLient
             */
            aBufferedWriter.write(MenuBundle.getValue("CEF_IS_GLOBAL_ADDUCT") + "=");
            // The boolean is written through string concatenation as true or false.
            aBufferedWriter.write(theIsSpecifiedIonBasedSearch + "\n");

            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");

            // All lists are read by the same index. The CEF adduct list must be non-null whenever
            // specified-ion search is off, or a nonzero threshold is used with it, since those
            // branches read it for every peak.
            List aMbyZList = theProfileDetails.getMByZList();
            List aIntensityList = theProfileDetails.getIntensityList();
            List aChargeStateList = theProfileDetails.getChargeList();

            List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
            List aCEFAdductList = theProfileDetails.getCEFAdductList();
            // Fetched with the same getter as aRetentionTimeList. It feeds the per-peak retention
            // lines, while aRetentionTimeList decides what the result carries.
            List aRTList = theProfileDetails.getRetentionTimeList();
            // Isotope labels and base file names are optional. When either list is null, it is
            // skipped for every peak and left out of the result.
            List aIsotopeLevelList = theProfileDetails.getIsotopeLabelList();
            List aPeakListFileNameList = theProfileDetails.getBaseFileNameList();

            List aNoiseMByZIndexList = new ArrayList();
            List aNewMbyZList = new ArrayList();
            List aNewIntensityList = new ArrayList();
            List aNewChargeStateList = new ArrayList();
            List aNewRetentionTimeList = new ArrayList();
            List aNewCEFAdductList = new ArrayList();
            List aNewIsotopeLevelList = new ArrayList();
            List aNewPeakListFileNameList = new ArrayList();

            List aTempChargeStateList = null;

            String aMZAdduct = "";
            String aChargeStr = "";
            double aMaxIntensityForCID = 0;
            boolean aOneMZFind = false;

            // The maximum is needed only for "PeakListType". Collections.max requires mutually
            // comparable elements and throws NoSuchElementException on an empty list, which the
            // catch swallows.
            if (thePeaklistType.equals("PeakListType")) {
                aMaxIntensityForCID = Double.parseDouble(Collections.max(aIntensityList).toString());
            }

            if (theThresholdValue == 0) {
                // Zero threshold with specified-ion search: adducts are not read from the profile
                // here, so no adduct line is written.
                if (theIsSpecifiedIonBasedSearch) {
                    for (int i = 0; i < aMbyZList.size(); i++) {
                        if (thePeaklistType.equals("PeakListType")) {
                            // Exact equality with the maximum, together with aOneMZFind, keeps
                            // only the first peak at the maximum. For intensities [5, 9, 9], index
                            // 1 is written and indexes 0 and 2 become noise.
                            if (aMaxIntensityForCID == (Double) aIntensityList.get(i) && !aOneMZFind) {
                                aBufferedWriter.write(aMbyZList.get(i) + "\n");
                                aTempChargeStateList = (ArrayList) aChargeStateList.get(i);
                                aNewMbyZList.add((Double) aMbyZList.get(i));
                                aNewIntensityList.add((Double) aIntensityList.get(i));
                                aNewChargeStateList.add(aTempChargeStateList);

                                if (aRetentionTimeList != null) {
                                    aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                }

                                // aMZAdduct is never read from the adduct list in this branch, so
                                // the empty string it was initialised with is stored.
                                aNewCEFAdductList.add(aMZAdduct);

                                if (aIsotopeLevelList != null) {
                                    aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                }

                                if (aPeakListFileNameList != null) {
                                    aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                }

                                // A single charge state is written as is and several are
                                // comma-joined, so one state never reaches the substring step. An
                                // empty charge list throws at get(0).
                                if (aTempChargeStateList.size() > 1) {
                                    aChargeStr = "";
                                    for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                        aChargeStr += aTempChargeStateList.get(j) + ",";
                                    }
                                    aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                } else {
                                    aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                }

                                // CEF files get per-peak retention values, in mode 1 only, and
                                // never per-peak drift values.
                                if (Utility.isSLEEClient) {
                                    if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                        aBufferedWriter.write(aRTList.get(i) + "\n");
                                    }
                                }

                                itsIsCEFProfileRejected = false;
                                aOneMZFind = true;

                            } else {
                                aNoiseMByZIndexList.add(i);
                            }
                        } else {
                            // For other peak list types, every peak is written in input order, but
                            // nothing is collected and no noise index is recorded.
                            aBufferedWriter.write(aMbyZList.get(i) + "\n");
                            aTempChargeStateList = (ArrayList) aChargeStateList.get(i);

                            if (aTempChargeStateList.size() > 1) {
                                aChargeStr = "";
                                for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                    aChargeStr += aTempChargeStateList.get(j) + ",";
                                }
                                aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                            } else {
                                aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                            }

                            if (Utility.isSLEEClient) {
                                if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                    aBufferedWriter.write(aRTList.get(i) + "\n");
                                }
                            }

                            itsIsCEFProfileRejected = false;
                        }
                    }//end aMbyZList

                    // The result is built only for "PeakListType"; otherwise null is returned even
                    // though the file lists every peak.
                    if (thePeaklistType.equals("PeakListType")) {

                        aHTPProfileDetails = new HTPProfileDetails();
                        aHTPProfileDetails.setMByZList(aNewMbyZList);
                        aHTPProfileDetails.setIntensityList(aNewIntensityList);
                        aHTPProfileDetails.setChargeList(aNewChargeStateList);
                        aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);

                        if (aRetentionTimeList != null) {
                            aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
                        }

                        if (aIsotopeLevelList != null) {
                            aHTPProfileDetails.setIsotopeLabelList(aNewIsotopeLevelList);
                        }

                        if (aPeakListFileNameList != null) {
                            aHTPProfileDetails.setBaseFileNameList(aNewPeakListFileNameList);
                        }
                    }

                } else {
                    for (int i = 0; i < aMbyZList.size(); i++) {

                        // Here the adduct decides selection: a peak with an empty adduct string
                        // becomes noise, whatever its intensity.
                        aMZAdduct = aCEFAdductList.get(i).toString();

                        if (!aMZAdduct.equals("")) {
                            if (thePeaklistType.equals("PeakListType")) {

                                if (aMaxIntensityForCID == (Double) aIntensityList.get(i) && !aOneMZFind) {

                                    aTempChargeStateList = (List) aChargeStateList.get(i);
                                    aNewMbyZList.add((Double) aMbyZList.get(i));
                                    aNewIntensityList.add((Double) aIntensityList.get(i));
                                    aNewChargeStateList.add(aTempChargeStateList);

                                    if (aRetentionTimeList != null) {
                                        aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                    }
                                    aNewCEFAdductList.add(aMZAdduct);
                                    if (aIsotopeLevelList != null) {
                                        aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                    }
                                    if (aPeakListFileNameList != null) {
                                        aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                    }

                                    aBufferedWriter.write(aMbyZList.get(i) + "\n");

                                    if (aTempChargeStateList.size() > 1) {
                                        aChargeStr = "";
                                        for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                            aChargeStr += aTempChargeStateList.get(j) + ",";
                                        }
                                        aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                    } else {
                                        aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                    }

                                    // The adduct goes on its own line after the charge line and
                                    // before any retention line, giving up to four lines per peak.
                                    aBufferedWriter.write(aMZAdduct + "\n");
                                    if (Utility.isSLEEClient) {
                                        if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                            aBufferedWriter.write(aRTList.get(i) + "\n");
                                        }
                                    }

                                    itsIsCEFProfileRejected = false;
                                    aOneMZFind = true;

                                } else {
                                    aNoiseMByZIndexList.add(i);
                                }
                            } else {

                                // For other peak list types, every peak with an adduct is kept,
                                // not just the most intense one.
                                aTempChargeStateList = (List) aChargeStateList.get(i);
                                aNewMbyZList.add((Double) aMbyZList.get(i));
                                aNewIntensityList.add((Double) aIntensityList.get(i));
                                aNewChargeStateList.add(aTempChargeStateList);

                                if (aRetentionTimeList != null) {
                                    aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                }
                                aNewCEFAdductList.add(aMZAdduct);
                                if (aIsotopeLevelList != null) {
                                    aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                }
                                if (aPeakListFileNameList != null) {
                                    aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                }

                                aBufferedWriter.write(aMbyZList.get(i) + "\n");

                                if (aTempChargeStateList.size() > 1) {
                                    aChargeStr = "";
                                    for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                        aChargeStr += aTempChargeStateList.get(j) + ",";
                                    }
                                    aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                } else {
                                    aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                }

                                aBufferedWriter.write(aMZAdduct + "\n");
                                if (Utility.isSLEEClient) {
                                    if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                        aBufferedWriter.write(aRTList.get(i) + "\n");
                                    }
                                }

                                itsIsCEFProfileRejected = false;
                            }

                        } else {
                            aNoiseMByZIndexList.add(i);
                        }

                    }//end aMbyZList

                    // In the adduct-based branch, the result is built whatever the peak list type.
                    aHTPProfileDetails = new HTPProfileDetails();
                    aHTPProfileDetails.setMByZList(aNewMbyZList);
                    aHTPProfileDetails.setIntensityList(aNewIntensityList);
                    aHTPProfileDetails.setChargeList(aNewChargeStateList);
                    aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);

                    if (aRetentionTimeList != null) {
                        aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
                    }

                    if (aIsotopeLevelList != null) {
                        aHTPProfileDetails.setIsotopeLabelList(aNewIsotopeLevelList);
                    }

                    if (aPeakListFileNameList != null) {
                        aHTPProfileDetails.setBaseFileNameList(aNewPeakListFileNameList);
                    }
                }
            } else {
                // Same threshold rule as createRequestMSTxtFile: a relative value is a percentage
                // of the highest intensity, so 10 with a maximum of 500 gives 50, and an absolute
                // value is used as is.
                double aThresholdIntensity = 0;
                if (theIsThresholdRelativeIntensity) {
                    List aTempIntensityList = new ArrayList(aIntensityList);
                    Collections.sort(aTempIntensityList);
                    float aMaxIntensity = Float.parseFloat(aTempIntensityList.get(aTempIntensityList.size() - 1).toString());
                    aThresholdIntensity = (theThresholdValue / 100.0) * aMaxIntensity;
                    aTempIntensityList = null;
                } else {
                    aThresholdIntensity = theThresholdValue;
                }

                if (theIsSpecifiedIonBasedSearch) {
                    for (int i = 0; i < aMbyZList.size(); i++) {
                        // Peaks below the threshold become noise. With "PeakListType", a peak at
                        // or above the threshold must also be the first at the maximum, so a
                        // threshold above the highest intensity leaves nothing written.
                        if ((Double) aIntensityList.get(i) >= aThresholdIntensity) {

                            if (thePeaklistType.equals("PeakListType")) {
                                if (aMaxIntensityForCID == (Double) aIntensityList.get(i) && !aOneMZFind) {

                                    aTempChargeStateList = (List) aChargeStateList.get(i);
                                    aNewMbyZList.add((Double) aMbyZList.get(i));
                                    aNewIntensityList.add((Double) aIntensityList.get(i));
                                    aNewChargeStateList.add(aTempChargeStateList);

                                    if (aRetentionTimeList != null) {
                                        aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                    }

                                    // The adduct is stored in the collected lists but is not
                                    // written to the file in specified-ion mode.
                                    aNewCEFAdductList.add(aCEFAdductList.get(i).toString());

                                    if (aIsotopeLevelList != null) {
                                        aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                    }

                                    if (aPeakListFileNameList != null) {
                                        aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                    }

                                    aBufferedWriter.write(aMbyZList.get(i) + "\n");

                                    if (aTempChargeStateList.size() > 1) {
                                        aChargeStr = "";
                                        for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                            aChargeStr += aTempChargeStateList.get(j) + ",";
                                        }
                                        aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                    } else {
                                        aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                    }

                                    if (Utility.isSLEEClient) {
                                        if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                            aBufferedWriter.write(aRTList.get(i) + "\n");
                                        }
                                    }

                                    itsIsCEFProfileRejected = false;
                                    aOneMZFind = true;

                                } else {
                                    aNoiseMByZIndexList.add(i);
                                }
                            } else {

                                aTempChargeStateList = (List) aChargeStateList.get(i);
                                aNewMbyZList.add((Double) aMbyZList.get(i));
                                aNewIntensityList.add((Double) aIntensityList.get(i));
                                aNewChargeStateList.add(aTempChargeStateList);

                                if (aRetentionTimeList != null) {
                                    aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                }

                                aNewCEFAdductList.add(aCEFAdductList.get(i).toString());

                                if (aIsotopeLevelList != null) {
                                    aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                }

                                if (aPeakListFileNameList != null) {
                                    aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                }

                                aBufferedWriter.write(aMbyZList.get(i) + "\n");
                                if (aTempChargeStateList.size() > 1) {
                                    aChargeStr = "";
                                    for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                        aChargeStr += aTempChargeStateList.get(j) + ",";
                                    }
                                    aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                } else {
                                    aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                }

                                if (Utility.isSLEEClient) {
                                    if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                        aBufferedWriter.write(aRTList.get(i) + "\n");
                                    }
                                }

                                itsIsCEFProfileRejected = false;
                            }
                        } else {

                            aNoiseMByZIndexList.add(i);
                        }

                    }//for m/z list
                } ///Agilent CEF Search
                else {
                    for (int i = 0; i < aMbyZList.size(); i++) {

                        aMZAdduct = aCEFAdductList.get(i).toString();

                        // Both conditions must hold: intensity at or above the threshold and a
                        // non-empty adduct. Failing either makes the index noise.
                        if ((Double) aIntensityList.get(i) >= aThresholdIntensity && !aMZAdduct.equals("")) {
                            if (thePeaklistType.equals("PeakListType")) {
                                if (aMaxIntensityForCID == (Double) aIntensityList.get(i) && !aOneMZFind) {

                                    aTempChargeStateList = (List) aChargeStateList.get(i);
                                    aNewMbyZList.add((Double) aMbyZList.get(i));
                                    aNewIntensityList.add((Double) aIntensityList.get(i));
                                    aNewChargeStateList.add(aTempChargeStateList);

                                    if (aRetentionTimeList != null) {
                                        aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                    }

                                    aNewCEFAdductList.add(aMZAdduct);

                                    if (aIsotopeLevelList != null) {
                                        aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                    }

                                    if (aPeakListFileNameList != null) {
                                        aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                    }

                                    aBufferedWriter.write(aMbyZList.get(i) + "\n");

                                    if (aTempChargeStateList.size() > 1) {
                                        aChargeStr = "";
                                        for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                            aChargeStr += aTempChargeStateList.get(j) + ",";
                                        }
                                        aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                    } else {
                                        aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                    }

                                    // The adduct line sits between the charge line and any
                                    // retention line, as in the zero-threshold adduct branch.
                                    aBufferedWriter.write(aMZAdduct + "\n");
                                    if (Utility.isSLEEClient) {
                                        if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                            aBufferedWriter.write(aRTList.get(i) + "\n");
                                        }
                                    }

                                    itsIsCEFProfileRejected = false;
                                    aOneMZFind = true;

                                } else {
                                    aNoiseMByZIndexList.add(i);
                                }
                            } else {

                                aTempChargeStateList = (List) aChargeStateList.get(i);
                                aNewMbyZList.add((Double) aMbyZList.get(i));
                                aNewIntensityList.add((Double) aIntensityList.get(i));
                                aNewChargeStateList.add(aTempChargeStateList);

                                if (aRetentionTimeList != null) {
                                    aNewRetentionTimeList.add((Double) aRetentionTimeList.get(i));
                                }

                                aNewCEFAdductList.add(aMZAdduct);
                                if (aIsotopeLevelList != null) {
                                    aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
                                }
                                if (aPeakListFileNameList != null) {
                                    aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
                                }

                                aBufferedWriter.write(aMbyZList.get(i) + "\n");

                                if (aTempChargeStateList.size() > 1) {
                                    aChargeStr = "";
                                    for (int j = 0; j < aTempChargeStateList.size(); j++) {
                                        aChargeStr += aTempChargeStateList.get(j) + ",";
                                    }
                                    aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
                                } else {
                                    aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
                                }
                                aBufferedWriter.write(aMZAdduct + "\n");
                                if (Utility.isSLEEClient) {
                                    if (itsRTParamValue == 1 && itsRTParamFromMSParameter != 0) {
                                        aBufferedWriter.write(aRTList.get(i) + "\n");
                                    }
                                }

                                itsIsCEFProfileRejected = false;
                            }
                        } else {

                            aNoiseMByZIndexList.add(i);
                        }

                    }//for m/z list
                }
                // After either thresholded branch, the result is built regardless of peak list
                // type, unlike the zero-threshold specified-ion case.
                aHTPProfileDetails = new HTPProfileDetails();
                aHTPProfileDetails.setChargeList(aNewChargeStateList);
                aHTPProfileDetails.setMByZList(aNewMbyZList);
                aHTPProfileDetails.setIntensityList(aNewIntensityList);
                aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);

                if (aRetentionTimeList != null) {
                    aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
                }
                if (aIsotopeLevelList != null) {
                    aHTPProfileDetails.setIsotopeLabelList(aNewIsotopeLevelList);
                }
                if (aPeakListFileNameList != null) {
                    aHTPProfileDetails.setBaseFileNameList(aNewPeakListFileNameList);
                }
            }
            // Shared end marker for all four branches; an exception before this point leaves the
            // file without it.
            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

            aBufferedWriter.close();
            aMbyZList = null;
            aIntensityList = null;
            aTempChargeStateList = null;
            aRetentionTimeList = null;

        } catch (Exception theException) {
            theException.printStackTrace();
        }

        return aHTPProfileDetails;
    }

    /**
     * createRequestMSMSTxtFile
     *
     * @param theMByZList m/z list
     * @param theIntensityList intensity list
     * @param thePrecursorMZ precursor m/z value
     * @param theIsMZLessThanEqualToPrecursorMz is m/z less than equal to
     * precursor m/z
     * @param theProfileNo profile number
     * @param theChargeState charge state
     * @param theFilePath request m/s file aPath
     * @param thePolarity polarity(positive or negative)
     * @param theAdduct adduct
     */
    public void createRequestMSMSTxtFile(List theMByZList, List theIntensityList,
            double thePrecursorMZ, boolean theIsMZLessThanEqualToPrecursorMz,
            int theProfileNo, String theChargeState, String theFilePath, String thePolarity,
            String theAdduct) {
        // Exceptions are printed and swallowed, so the file may be left without its end marker and
        // the caller is not told.
        try {
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));

            aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
            // MS level 2 marks an MSMS request, against 1 in the MS request writers.
            aBufferedWriter.write("2" + "\n"); //MSLevel

            aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
            aBufferedWriter.write(theProfileNo + "\n");

            aBufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") + "=");
            aBufferedWriter.write(thePrecursorMZ + "\n");

            aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE") + "=");
            aBufferedWriter.write(theChargeState + "\n");

            // The polarity and adduct section appears only when both strings are non-empty, and
            // then lists exactly one adduct. A null argument throws NullPointerException and stops
            // the file after the charge line.
            if (theAdduct.length() > 0 && thePolarity.length() > 0) {
                aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
                aBufferedWriter.write(thePolarity + "\n");

                aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
                aBufferedWriter.write(theAdduct + "\n");
                aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
            }

            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
            // When the flag is set, only fragments strictly below the precursor m/z are written,
            // so one equal to it is dropped. For precursor 760.5, a fragment at 184.1 is kept and
            // one at 760.5 is not. Each fragment is an m/z line followed by its intensity line,
            // matched by index.
            if (theIsMZLessThanEqualToPrecursorMz) {
                for (int i = 0; i < theMByZList.size(); i++) {
                    // The m/z elements must be Double objects for this comparison; the unfiltered
                    // branch writes whatever toString gives.
                    if ((Double) theMByZList.get(i) < thePrecursorMZ) {
                        aBufferedWriter.write(theMByZList.get(i) + "\n");
                        aBufferedWriter.write(theIntensityList.get(i) + "\n");
                    }
                }
            } else {
                for (int i = 0; i < theMByZList.size(); i++) {
                    aBufferedWriter.write(theMByZList.get(i) + "\n");
                    aBufferedWriter.write(theIntensityList.get(i) + "\n");
                }
            }
            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

            // For a SLEE client, the single retention and drift values follow the end marker. They
            // are gated by the flags latched in createMSMSParametersTxtFile and taken from the
            // values given to the setters.
            if (Utility.isSLEEClient) {

                if (itsIsRetentionTimeCheckedForMSMS) {
                    aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
                    aBufferedWriter.write(itsRetentionTime + "\n");
                }

                if (itsISDriftTimeCheckedForMSMS) {
                    aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
                    aBufferedWriter.write(itsDriftTime + "\n");
                }
            }

            aBufferedWriter.close();
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * createRequestCEFMSMSTxtFile
     *
     * @param theMByZList m/z list
     * @param theIntensityList intensity list
     * @param thePrecursorMZ precursor m/z value
     * @param theIsMZLessThanEqualToPrecursorMz is m/z less than equal to
     * precursor m/z
     * @param theProfileNo profile number
     * @param theChargeState charge state
     * @param theFilePath request m/s file aPath
     * @param theAgilentCEFProfilePolarity polarity(positive or negative)
     * @param theAgilentCEFProfileAdduct adduct
     */
    public void createRequestCEFMSMSTxtFile(List theMByZList, List theIntensityList,
            double thePrecursorMZ, boolean theIsMZLessThanEqualToPrecursorMz,
            int theProfileNo, String theChargeState, String theFilePath, String theAgilentCEFProfilePolarity, String theAgilentCEFProfileAdduct) {
        // Writes exactly the same lines in the same order as createRequestMSMSTxtFile, including
        // the optional adduct section and the trailing retention and drift values; only the
        // parameter names differ.
        try {
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));

            aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
            aBufferedWriter.write("2" + "\n"); //MSLevel

            aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
            aBufferedWriter.write(theProfileNo + "\n");

            aBufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") + "=");
            aBufferedWriter.write(thePrecursorMZ + "\n");

            aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE") + "=");
            aBufferedWriter.write(theChargeState + "\n");

            if (theAgilentCEFProfileAdduct.length() > 0 && theAgilentCEFProfilePolarity.length() > 0) {
                aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
                aBufferedWriter.write(theAgilentCEFProfilePolarity + "\n");

                aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
                aBufferedWriter.write(theAgilentCEFProfileAdduct + "\n");
                aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
            }

            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
            // Same strict filter: a fragment equal to the precursor m/z is excluded.
            if (theIsMZLessThanEqualToPrecursorMz) {
                for (int i = 0; i < theMByZList.size(); i++) {
                    if ((Double) theMByZList.get(i) < thePrecursorMZ) {
                        aBufferedWriter.write(theMByZList.get(i) + "\n");
                        aBufferedWriter.write(theIntensityList.get(i) + "\n");
                    }
                }
            } else {
                for (int i = 0; i < theMByZList.size(); i++) {
                    aBufferedWriter.write(theMByZList.get(i) + "\n");
                    aBufferedWriter.write(theIntensityList.get(i) + "\n");
                }
            }
            aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

            // Uses the same latched MSMS flags and setter values as createRequestMSMSTxtFile.
            if (Utility.isSLEEClient) {

                if (itsIsRetentionTimeCheckedForMSMS) {
                    aBufferedWriter.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
                    aBufferedWriter.write(itsRetentionTime + "\n");
                }

                if (itsISDriftTimeCheckedForMSMS) {
                    aBufferedWriter.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
                    aBufferedWriter.write(itsDriftTime + "\n");
                }
            }

            aBufferedWriter.close();
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * createRequestFileForResponse
     *
     * @param theRandomNoStr random number
     * @param theProfileNoList profile number list
     * @param theFilePath request file path
     * @throws Exception
     */
    public void createRequestFileForResponse(String theRandomNoStr,
            List theProfileNoList, String theFilePath) throws Exception {

        // Unlike the writers above, exceptions propagate to the caller instead of being printed
        // and swallowed.
        BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));
        aBufferedWriter.write(MenuBundle.getValue("RANDOMNO_LBL") + "=");
        aBufferedWriter.write(theRandomNoStr + "\n");
        aBufferedWriter.write(MenuBundle.getValue("PROFILENO_START_LBL") + "=" + "\n");
        // Profile numbers are written with toString, one per line, between the start label (with
        // "=") and the end label. For random number "4711" and profiles [3, 5], the file reads:
        // random label=4711, start label=, 3, 5, end label.
        for (int i = 0; i < theProfileNoList.size(); i++) {
            aBufferedWriter.write(theProfileNoList.get(i).toString() + "\n");
        }
        // The end label is written without a trailing newline, so it is the last text in the file.
        aBufferedWriter.write(MenuBundle.getValue("PROFILENO_END_LBL"));
        aBufferedWriter.close();
    }

    /**
     * createRequestFileForHTPSearchStatus
     *
     * @param theRandomNoProcessIDProfileNoListMap map containing random no, as
     * key, and its correspending value as map containing process ID as key and
     * its correspending value as list of profiles
     * @param theFilePath request file path
     * @throws Exception
     */
    public void createRequestFileForHTPSearchStatus(Map theRandomNoProcessIDProfileNoListMap,
            String theFilePath) throws Exception {

        Iterator aIterator;
        Map aProcessIDProfileNoListMap = null;
        List aProfileNoList = null;
        String aRandomNoStr = "";

        // Truncates any existing file; exceptions propagate to the caller.
        BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));

        // One block is written per process ID, each repeating its random number line, in the
        // key-set order of the outer and inner maps. readHTPSearchStatusOutputFile assigns process
        // IDs to reply blocks by walking the inner key set again, so the map must stay unchanged
        // in between and its iteration order must be stable.
        aIterator = theRandomNoProcessIDProfileNoListMap.keySet().iterator();
        while (aIterator.hasNext()) {

            aRandomNoStr = (String) aIterator.next();
            // The inner map's keys are process IDs, which the reader casts to Integer, and its
            // values are lists of profile numbers.
            aProcessIDProfileNoListMap = (Map) theRandomNoProcessIDProfileNoListMap.get(aRandomNoStr);
            Iterator aProcessIDIterator = aProcessIDProfileNoListMap.keySet().iterator();
            while (aProcessIDIterator.hasNext()) {
                aProfileNoList = (List) aProcessIDProfileNoListMap.get(aProcessIDIterator.next());
                aBufferedWriter.write(MenuBundle.getValue("RANDOMNO_LBL") + "=");
                aBufferedWriter.write(aRandomNoStr + "\n");
                aBufferedWriter.write(MenuBundle.getValue("PROFILENO_START_LBL") + "=" + "\n");
                for (int i = 0; i < aProfileNoList.size(); i++) {
                    aBufferedWriter.write(aProfileNoList.get(i).toString() + "\n");
                }
                // Here the end label gets a newline, since further blocks may follow.
                aBufferedWriter.write(MenuBundle.getValue("PROFILENO_END_LBL") + "\n");

            }
            aProcessIDIterator = null;

        }
        aBufferedWriter.close();
        aIterator = null;
        aProfileNoList = null;
        aProcessIDProfileNoListMap = null;
        aBufferedWriter = null;
    }

    /**
     * readHTPSearchStatusOutputFile
     *
     * @param theOutputFilePath output file path
     * @param theRandomeNoProcessIDProfileNoListMap map containing random number
     * as key and its correspending value as map containing key as process ID
     * and its correspending value as list of profiles
     * @return map containing process ID as key and its correspending value as
     * list of profiles
     * @throws Exception
     */
    public Map readHTPSearchStatusOutputFile(String theOutputFilePath,
            Map theRandomeNoProcessIDProfileNoListMap) throws Exception {
        // Reads the status file written in reply to createRequestFileForHTPSearchStatus and maps
        // each process ID to the profile numbers still pending. The output file is deleted after a
        // successful read. Any exception is passed on to the caller and the file is kept.
        BufferedReader aBufferedReader;

        // A TreeMap, so the returned process IDs come back in ascending order.
        Map aProcessIDPendingSearchProfileNoListMap = new TreeMap();
        List aPendingSearchProfileNoList = null;
        try {
            aBufferedReader = new BufferedReader(new FileReader(theOutputFilePath));
            String aLine;
            String aRandomNoStr = "";
            int aProcessID = -1;

            StringTokenizer aStringTokenizer;

            List aProfileNoList = null;
            Map aProcessIDProfileNoListMap = null;
            Iterator aProcessIDIterator = null;
            // Keeps one key iterator per random number across the whole file, so successive blocks
            // carrying the same random number take successive process IDs instead of restarting at
            // the first.
            Map aRandomNoProcessIDIteratorMap = new TreeMap();

            while ((aLine = aBufferedReader.readLine()) != null) {
                // Labels are matched anywhere in the line with indexOf, and the random number test
                // comes first. Each random number line starts a new pending list, so every block
                // in the reply needs its own random number line before it.
                if (aLine.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1) {
                    aPendingSearchProfileNoList = new ArrayList();
                    // The value is the token after the first "=". StringTokenizer skips empty
                    // tokens, so a line with nothing after "=" keeps the previous random number.
                    aStringTokenizer = new StringTokenizer(aLine, "=");
                    aStringTokenizer.nextToken();
                    if (aStringTokenizer.hasMoreTokens()) {
                        aRandomNoStr = aStringTokenizer.nextToken();
                    }
                    aStringTokenizer = null;

                } else if (aLine.indexOf(MenuBundle.getValue("PROFILENO_START_LBL")) != -1) {
                    // Profile numbers are read until the end label or end of file; each line is
                    // trimmed and parsed as an int, and a non-numeric line throws
                    // NumberFormatException to the caller. A start label before any random number
                    // line leaves the pending list null and throws NullPointerException.
                    while (((aLine = aBufferedReader.readLine()) != null) && (aLine.indexOf(MenuBundle.getValue("PROFILENO_END_LBL")) == -1)) {
                        aPendingSearchProfileNoList.add(Integer.parseInt(aLine.trim()));
                    }
                    // A block read while no random number is known is parsed and then dropped.
                    if (aRandomNoStr.trim().length() > 0) {
                        aProcessID = -1;
                        // A random number missing from the map gives a null inner map, which
                        // throws NullPointerException when its iterator is first created.
                        aProcessIDProfileNoListMap = (Map) theRandomeNoProcessIDProfileNoListMap.get(aRandomNoStr);
                        // Each block under the random number receives the next process ID, in the
                        // order the request file listed them.
                        aProcessIDIterator = (Iterator) aRandomNoProcessIDIteratorMap.get(aRandomNoStr);
                        if (aProcessIDIterator == null) {
                            aProcessIDIterator = aProcessIDProfileNoListMap.keySet().iterator();
                            aRandomNoProcessIDIteratorMap.put(aRandomNoStr, aProcessIDIterator);
                        }
                        // Once a random number has more blocks than process IDs, aProcessID stays
                        // -1 and the extra block is dropped.
                        if (aProcessIDIterator.hasNext()) {
                            aProcessID = (Integer) aProcessIDIterator.next();
                            aProfileNoList = (List) aProcessIDProfileNoListMap.get(aProcessID);
                        }

                        // Only positive process IDs are stored. For example, if "77" maps to {11:
                        // [1, 2], 12: [3]} and the reply has two blocks under 77 listing 2 and
                        // then nothing, the result is {11: [2], 12: []}. Clearing the list here
                        // forces the next block to bring its own random number line.
                        if (aProcessID > 0 && aProfileNoList != null) {
                            //if pending search profile no. are there then entries are made for such process
                            aProcessIDPendingSearchProfileNoListMap.put(aProcessID, aPendingSearchProfileNoList);
                            aPendingSearchProfileNoList = null;
                        }
                    }
                }

            }
            aBufferedReader.close();
            aBufferedReader = null;
            File aOutputFile = new File(theOutputFilePath);
            // The exists check skips deletion when the file has already been removed.
            if (aOutputFile != null && aOutputFile.exists()) {
                aOutputFile.delete();
            }
            return aProcessIDPendingSearchProfileNoListMap;
        } catch (Exception theException) {
            theException.printStackTrace();
            throw theException;
        }
    }

    /**
     * Returns the flag from the most recent createRequestCEFMSTxtFile call; before any call it is
     * true.
     */
    public boolean getIsCEFProfileRejected() {
        return itsIsCEFProfileRejected;
    }

    /**
     * setRetentionTime
     *
     * @param theRetentionTime retention time value
     */
    public void setRetentionTime(double theRetentionTime) {
        // Used by request files written after this call; it is not reset between profiles, so the
        // last value set carries over.
        itsRetentionTime = theRetentionTime;
    }

    /**
     * setDriftTime
     *
     * @param theDriftTime drift time value
     */
    public void setDriftTime(double theDriftTime) {
        // Used by request files written after this call and kept across profiles until set again.
        itsDriftTime = theDriftTime;
    }

    /**
     * setRTParamValue
     *
     * @param theRTParamValue value corresponding to selected RT parameter value
     */
    public void setRTParamValue(int theRTParamValue) {
        // Only 1 and 2 change what createRequestMSTxtFile writes; createRequestCEFMSTxtFile writes
        // any value as the type and adds per-peak retention values only for 1.
        this.itsRTParamValue = theRTParamValue;
    }

    /**
     * setDTParamValue
     *
     * @param theDTParamValue value corresponding to selected DT parameter value
     */
    public void setDTParamValue(int theDTParamValue) {
        // Only 1 and 2 change what createRequestMSTxtFile writes; createRequestCEFMSTxtFile writes
        // the value as the type and otherwise ignores it.
        this.itsDTParamValue = theDTParamValue;
    }

}//class end
