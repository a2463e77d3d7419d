package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    private TopFrame topFrame;

    /**
     * Writes a tab-separated matrix with one row per fragment key and one column per sub class,
     * then a row composition total and a final concentration row. If isPercentCompositionSelected,
     * it also writes a second file holding each cell as a percentage of its column's
     * concentration. Returns the export folder when the second file is written, the report path
     * otherwise, and "" if anything throws.
     */
    public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapList,
            HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList, String exportFilePath, boolean isPercentCompositionSelected) {
        String path = "";
        try {

            Iterator<String> iterator = null;

            DecimalFormat df = new DecimalFormat("0.0###");
            ArrayList<Double> concentrationList = new ArrayList<Double>();
            LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;

            String profileNo = "";
            String fragmentName = "";
            String fragmentType = "";
            String tabSeparator = new String("\t");
            // Keeps the trailing separator so that file names can be appended directly. A path
            // with no separator gives an empty folder path.
            String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(java.lang.System.getProperty("file.separator")) + 1);
            String naString = MenuBundle.getValue("NOT_AVAILABLE");
            String noIsSpecified =  MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
            String quantitaionNotPerformed =  MSGBundle.getValue("QUANTITATION_NOT_PERFORM");

            File exportFolder = new File(exportFolderPath);
            // Upstream code stores these negative values in place of abundance sums. They are
            // compared against doubles, so -1 and -2 must stay exact integers to match.
            int noInternalStandardSpecified = -1;
            int internalStandardIntensityZero = -2;

            // Incremented once per sub class cell and never reset. It is zero only for the very
            // first cell of the first row, which is where the column-0 concentration is seeded
            // instead of added to.
            int counter = 0;
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }

            File reportFile = new File(exportFilePath);
            BufferedWriter fileWriter = new BufferedWriter(new FileWriter(reportFile));

            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 1: Scan Type
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 2: Polarity
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 3: Target Mass
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 4: Fragment Type
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 5: Fragment Name.

            int uniqueClassCount = uniqueSubClassList.size();
            for (int i = 0;
                    i < uniqueClassCount;
                    i++) {
                fileWriter.write(new StringBuilder(String.valueOf((String) uniqueSubClassList.get(i))).append(tabSeparator).toString());
                concentrationList.add(0.0d);
            }
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("COMPOSITION"))).append(tabSeparator).toString());
            fileWriter.newLine();

            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_TYPE"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("POLARITY"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TARGET_MASS"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"))).append(tabSeparator).toString());
            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_NAME_LBL"))).append(tabSeparator).toString());

            // Uses <= so that the second header row gets uniqueClassCount + 1 blank cells: one per
            // sub class plus one under the COMPOSITION heading.
            for (int i = 0;
                    i <= uniqueClassCount;
                    i++) {
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString());
            }
            fileWriter.newLine();

            ArrayList polarityTargetMassList = null;
            LinkedHashMap<String, Double> subClassAbundanceSumMap = null;
            double composition = 0.0d;
            double sumValue = 0.0d;
            double concentrationValue = 0.0d;
            int profileNoCount = fragStringSubClassAbundanceSumMapList.size();
            for (int j = 0;
                    j < profileNoCount;
                    j++) {

                fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
                iterator = fragStringSubClassAbundanceSumMap.keySet().iterator();

                while (iterator.hasNext()) {

                    String fragmentString = iterator.next();
                    // StringTokenizer treats every character of "#$#" as a delimiter, so keys
                    // split on any '#' or '$'. A key with one token holds only the profile number.
                    // Any other key must yield at least three tokens: profile number, fragment
                    // type, fragment name.
                    StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
                    int fragLength = fragDetails.countTokens();

                    if (fragLength != 1) {
                        profileNo = fragDetails.nextToken();
                        fragmentType = fragDetails.nextToken();
                        fragmentName = fragDetails.nextToken();
                    } else {
                        profileNo = fragDetails.nextToken();
                        fragmentName = "";
                        fragmentType = "";
                    }
                    // The list is read by position: index 2 is scan type, 0 is polarity and 1 is
                    // target mass. Every profile number found in a key must be present in this
                    // map.
                    polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);

                    fileWriter.write(polarityTargetMassList.get(2) + tabSeparator);
                    fileWriter.write(polarityTargetMassList.get(0) + tabSeparator);

                    // The target mass is taken through its string form so that either a numeric or
                    // a text entry parses. A value of zero or less marks the mass as unavailable
                    // for this row.
                    double targetMass = Double.parseDouble(new StringBuilder().append(polarityTargetMassList.get(1)).toString());

                    if (targetMass > 0) {
                        fileWriter.write(new StringBuilder(String.valueOf(targetMass)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(fragmentType)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(fragmentName)).append(tabSeparator).toString());

                    } else {
                        fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                    }
                    subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
                    String subClass = null;
                    for (int i = 0;
                            i < uniqueClassCount;
                            i++) {
                        subClass = uniqueSubClassList.get(i);

                        if (subClassAbundanceSumMap.containsKey(subClass)) {
                            sumValue = subClassAbundanceSumMap.get(subClass).doubleValue();
                            concentrationValue = concentrationList.get(i).doubleValue();
                            // The first sub class column starts the row's composition. A negative
                            // first value, including the -1/-2 markers, sets both composition and
                            // this column's running concentration to 0.
                            if (i == 0) {
                                if (sumValue < 0) {
                                    composition = 0.0d;
                                    concentrationValue = 0;
                                } else {
                                    composition = sumValue;
                                    if (counter != 0) {
                                        concentrationValue = concentrationValue + sumValue;
                                    } else {
                                        concentrationValue = sumValue;
                                    }

                                }
                            } else if (sumValue > 0) {
                                if (composition < 0) {
                                    composition = 0.0d;
                                }
                                if (concentrationValue < 0) {
                                    concentrationValue = 0.0d;
                                }
                                composition = composition + sumValue;
                                concentrationValue = concentrationValue + sumValue;
                            }

                            if (sumValue == noInternalStandardSpecified) {
                                fileWriter.write(new StringBuilder(String.valueOf(noIsSpecified)).append(tabSeparator).toString());
                            } else if (sumValue == internalStandardIntensityZero) {
                                fileWriter.write(new StringBuilder(String.valueOf(quantitaionNotPerformed)).append(tabSeparator).toString());
                            } else {
                                fileWriter.write(new StringBuilder(String.valueOf(df.format(sumValue))).append(tabSeparator).toString());
                            }
                            // Column totals accumulate over every row of every profile. Example:
                            // column values 2.0 and 3.0 in two rows give a concentration of 5.0.
                            // The percent file divides by these totals.
                            concentrationList.set(i, Double.valueOf(concentrationValue));
                        } else {
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        }
                        counter++;
                    }
                    
                    // The marker checks only match if composition still equals a marker value;
                    // after the clamping above it is normally 0 or a positive sum.
                    if (composition == noInternalStandardSpecified) {
                        fileWriter.write(new StringBuilder(String.valueOf(noIsSpecified)).append(tabSeparator).toString());
                    } else if (composition == internalStandardIntensityZero) {
                        fileWriter.write(new StringBuilder(String.valueOf(quantitaionNotPerformed)).append(tabSeparator).toString());
                    } else {
                        fileWriter.write(new StringBuilder(String.valueOf(df.format(composition))).append(tabSeparator).toString());
                    }

                    // Reset so the next row starts fresh. concentrationList is deliberately not
                    // reset.
                    composition = 0.0d;
                    fileWriter.newLine();
                }
            }
            //Concentration
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 1: Scan Type
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 2: Polarity
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 3: Target Mass
            // Four blanks here and the label in the fifth column put CONCENTRATION under Fragment
            // Name, so the totals line up with the sub class columns.
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString());

            fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CONCENTRATION"))).append(tabSeparator).toString());

            for (int i = 0;
                    i < uniqueClassCount;
                    i++) 
            {
                concentrationValue = concentrationList.get(i).doubleValue();
                if (concentrationValue == noInternalStandardSpecified) {
                    fileWriter.write(new StringBuilder(String.valueOf(noIsSpecified)).append(tabSeparator).toString());
                } else if (concentrationValue == internalStandardIntensityZero) {
                    fileWriter.write(new StringBuilder(String.valueOf(quantitaionNotPerformed)).append(tabSeparator).toString());
                } else {
                    fileWriter.write(new StringBuilder(String.valueOf(df.format(concentrationValue))).append(tabSeparator).toString());
                }
            }
            fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString());
            // The main report is closed before the percent file is opened. The percent pass reads
            // the finished concentrationList, so it must run after the loop above.
            fileWriter.flush();
            fileWriter.close();

            // Export Percent Composition report.
            if (isPercentCompositionSelected) {
                // Takes the base name between the last separator and the last '.', so the export
                // path must have an extension. Otherwise substring throws, the generic handler
                // catches it, and "" is returned.
                String fileName = exportFilePath.substring(exportFilePath.lastIndexOf(java.lang.System.getProperty("file.separator")) + 1, exportFilePath.lastIndexOf('.'));
                // The percent file sits beside the main report; its name is the base name plus a
                // suffix from the menu bundle.
                String filePath = exportFolderPath + fileName + MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME");
                reportFile = new File(filePath);

                fileWriter = new BufferedWriter(new FileWriter(reportFile));
                //write blank cells
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 1: Target Mass
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 2: Fragment Type
                fileWriter.write(new StringBuilder(" ").append(tabSeparator).toString()); // column 3: Fragment Name.

                for (int i = 0;
                        i < uniqueClassCount;
                        i++) {
                    fileWriter.write(new StringBuilder(String.valueOf((String) uniqueSubClassList.get(i))).append(tabSeparator).toString()); // present unique sub classes
                }
                fileWriter.newLine();

                fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TARGET_MASS"))).append(tabSeparator).toString());
                fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"))).append(tabSeparator).toString());
                fileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("FRAGMENT_NAME_LBL"))).append(tabSeparator).toString());
                fileWriter.newLine();

                // Walks the same keys in the same order as the main report, so row N here matches
                // row N there.
                for (int j = 0; j < profileNoCount; j++) {

                    fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
                    iterator = fragStringSubClassAbundanceSumMap.keySet().iterator();

                    while (iterator.hasNext()) {

                        String fragmentString = iterator.next();
                        StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
                        int fragLength = fragDetails.countTokens();

                        if (fragLength != 1) {
                            profileNo = fragDetails.nextToken();
                            fragmentType = fragDetails.nextToken();
                            fragmentName = fragDetails.nextToken();
                        } else {
                            profileNo = fragDetails.nextToken();
                            fragmentName = "";
                            fragmentType = "";
                        }
                        polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);

                        double targetMass = Double.parseDouble(new StringBuilder().append(polarityTargetMassList.get(1)).toString());

                        if (targetMass > 0) {
                            fileWriter.write(new StringBuilder(String.valueOf(targetMass)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(fragmentType)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(fragmentName)).append(tabSeparator).toString());
                        } else {
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                            fileWriter.write(new StringBuilder(String.valueOf(naString)).append(tabSeparator).toString());
                        }
                        subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
                        String subClass = null;
                        for (int i = 0; i < uniqueClassCount; i++) {
                            subClass = uniqueSubClassList.get(i);

                            if (subClassAbundanceSumMap.containsKey(subClass)) {
                                sumValue = subClassAbundanceSumMap.get(subClass).doubleValue();
                                concentrationValue = concentrationList.get(i).doubleValue();

                                // Marker values and absent sub classes are written as 0 so that
                                // this file stays purely numeric.
                                if (sumValue == noInternalStandardSpecified) {
                                    fileWriter.write(new StringBuilder(String.valueOf(0)).append(tabSeparator).toString());
                                } else if (sumValue == internalStandardIntensityZero) {
                                    fileWriter.write(new StringBuilder(String.valueOf(0)).append(tabSeparator).toString());
                                } else {
                                    // Cell share of its column total. Example: 2.0 against a
                                    // concentration of 5.0 gives (2.0 / 5.0) * 100 = 40, formatted
                                    // by "0.0###" as "40.0".
                                    fileWriter.write(new StringBuilder(String.valueOf(df.format((sumValue / concentrationValue)* 100))).append(tabSeparator).toString());
                                }
                            } else {
                                fileWriter.write(new StringBuilder(String.valueOf(0)).append(tabSeparator).toString());
                            }
                            counter++;
                        }
                        fileWriter.newLine();
                    }
                }
                fileWriter.flush();
                fileWriter.close();

            }

            // Callers get the folder when two files were produced, since both live there.
            if (isPercentCompositionSelected) {
                path = exportFolderPath;
            } else {
                path = exportFilePath;
            }

            iterator = null;
            concentrationList = null;
            fragStringSubClassAbundanceSumMap = null;
            fileWriter = null;
            StringTokenizer fragDetails = null;
            polarityTargetMassList = null;
            subClassAbundanceSumMap = null;
            reportFile = null;
            df = null;
            return path;

        } catch (FileNotFoundException fe) {
            JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

        } catch (Exception exe) {
            exe.printStackTrace();
        }
        return path;
    }
}
