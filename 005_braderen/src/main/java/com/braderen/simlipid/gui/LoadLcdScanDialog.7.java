package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LoadLcdScanDialog extends PAbstractDlg {

    private boolean itsIsAnyLcdFileAlreadyLoaded = false;
    private int itsSelectedScanCount = 0;
    Map<String, Map<String, ArrayList<Integer>>> itsFileNameSampleNameScanNoErrorMap = null;

    private boolean isCentroidData = false;

    private class LoadLcdScanSpecifyRangeDlg extends AbstractDlg {

        private DoubleField itsMSIntensityDoubleField, itsMSMSIntensityDoubleField;
        private javax.swing.JCheckBox itsMSMByZRangeCheckBox, itsMSIntensityCheckBox, itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox;
        private double itsMSMByZFromValue = 0, itsMSMByZToValue = 0, itsMSMSMByZFromValue = 0, itsMSMSMByZToValue = 0;
        private javax.swing.JLabel itsMSErrorToleranceLabel, itsMSMSErrorToleranceLabel, itsIntensitySelectionLabel, itsThresholdIntensityLabel, itsPrecursorIonErrTolLabel;
        private javax.swing.JCheckBox itsRetentionTimeErrTolCheckBox, itsMSTICCheckBox, itsMSBPICheckBox, itsMSMSTICCheckBox,
                itsMSMSBPICheckBox, itsMSImportPeakTops, itsMSMSImportPeakTops, itsEnableDisableChkBoxOfMS1Options, itsEnableDisableChkBoxOfMS2Options;
        private boolean isToAllowAveraging = true;

        private javax.swing.JRadioButton itsHighestIntensityRadioButton, itsRelativeRadioButton, itsValueRadioButton,
                itsSumIntensityRadioButton, itsPrecursorIonErrTolDARadioBtn,
                itsPrecursorIonErrTolPPMRadioBtn, itsMSErrTolDARadioBtn, itsMSErrTolPPMRadioBtn,
                itsMSMSErrTolDARadioBtn, itsMSMSErrTolPPMRadioBtn, itsAvrgIntensityRadioButton, itsMSErrTolMDARadioBtn,
                itsMSMSErrTolMDARadioBtn;
        private FloatField itsThresholdIntensityTextField, itsMSErrorToleranceTextField,
                itsMSMSErrorToleranceTextField, itsPrecursorIonErrTolTxtFld,
                itsRetentionTimeErrTolTxtFld, itsMSTICField, itsMSBPIField,
                itsMSMSTICField, itsMSMSBPIField;

        /**
         * Always returns exactly two entries in this order: index 0 is the
         * LoadScansSpecifyRangeParams and index 1 is the AverageProfilesParameters. Callers read
         * them by position, so the order must not change. Both objects are added even when no
         * option is ticked.
         */
        private List setValues() {

            LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
            AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();

            // The m/z bounds come from the stored fields rather than from a text field. When the
            // box is unticked, the range flag is left at its default and the bounds are not
            // copied.
            if (itsMSMByZRangeCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
                aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
                aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
            }
            if (itsMSIntensityCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
                // Double.parseDouble throws NumberFormatException on empty or non-numeric text, so
                // a ticked box needs a number in its field before this runs.
                aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText()));
            } else {
                aLoadScansSpecifyRangeParams.setIsMSIntensity(false);
            }
            if (itsMSMSMByZRangeCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
                aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
                aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
            }
            if (itsMSMSIntensityCheckBox.isSelected()) {
                aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
                aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
            } else {
                aLoadScansSpecifyRangeParams.setIsMSMSIntensity(false);
            }
            // When averaging is not allowed, the peak-top flags and every averaging field keep the
            // defaults of freshly built objects, whatever the checkboxes show.
            if (isToAllowAveraging) {
                if (itsMSImportPeakTops.isSelected()) {
                    aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
                }
                if (itsMSMSImportPeakTops.isSelected()) {
                    aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
                }
                if (itsEnableDisableChkBoxOfMS1Options.isSelected()) {
                    aAverageProfilesParameters.setMS1OptionSelected(true);
                    // PPM is the fallback. When neither DA nor MDA is selected, the unit is PPM.
                    if (itsMSErrTolDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
                    } else if (itsMSErrTolMDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
                    } else {
                        aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
                    }
                    aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.getText()));
                    if (itsMSBPICheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSBPI(true);
                        aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
                    }

                    if (itsMSTICCheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSTIC(true);
                        aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));
                    }
                }
                if (itsEnableDisableChkBoxOfMS2Options.isSelected()) {

                    aAverageProfilesParameters.setMS2OptionSelected(true);
                    if (itsMSMSErrTolDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
                    } else if (itsMSMSErrTolMDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
                    } else {
                        aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
                    }
                    aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.getText()));
                    if (itsRetentionTimeErrTolCheckBox.isSelected()) {
                        aAverageProfilesParameters.setRetentionTimeTolerance(true);
                        aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
                    }
                    // The precursor ion tolerance has only DA or PPM, with no MDA choice.
                    if (itsPrecursorIonErrTolDARadioBtn.isSelected()) {
                        aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
                    } else {
                        aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
                    }
                    aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
                    if (itsMSMSBPICheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSMSBPI(true);
                        aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
                    }

                    if (itsMSMSTICCheckBox.isSelected()) {
                        aAverageProfilesParameters.setIsMSMSTIC(true);
                        aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
                    }
                }
                // The intensity options are shared by MS1 and MS2, so they are read when either
                // level is enabled.
                if (itsEnableDisableChkBoxOfMS1Options.isSelected() || itsEnableDisableChkBoxOfMS2Options.isSelected()) {
                    // 1 = sum, 2 = average, 3 = highest intensity
                    if (itsSumIntensityRadioButton.isSelected()) {
                        aAverageProfilesParameters.setIntensityOption(1);
                    } else if (itsAvrgIntensityRadioButton.isSelected()) {
                        aAverageProfilesParameters.setIntensityOption(2);
                    } else if (itsHighestIntensityRadioButton.isSelected()) {
                        aAverageProfilesParameters.setIntensityOption(3);
                    }
                    aAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
                    // An empty threshold field means 0.0 instead of a parse error. Non-empty text
                    // still has to parse as a float.
                    if (itsThresholdIntensityTextField.getText().length() > 0) {
                        aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
                    } else {
                        aAverageProfilesParameters.setThresholdValue(0.0F);
                    }

                }
            }
            List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
            aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
            aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
            return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
        }

        /**
         * The BPI/TIC selections and texts are cleared whether enabling or disabling, so toggling
         * MS1 always resets them.
         */
        private void enableDisableOfMS1(boolean isEnable) {
            itsMSErrorToleranceLabel.setEnabled(isEnable);
            itsMSErrTolDARadioBtn.setEnabled(isEnable);
            itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
            itsMSErrorToleranceTextField.setEnabled(isEnable);
            itsMSBPICheckBox.setEnabled(isEnable);
            itsMSTICCheckBox.setEnabled(isEnable);
            itsMSBPICheckBox.setSelected(false);
            itsMSTICCheckBox.setSelected(false);
            itsMSBPIField.setText("");
            itsMSTICField.setText("");
            itsMSErrTolMDARadioBtn.setEnabled(isEnable);
            // The intensity controls are shared with MS2. They are toggled here only when MS2 is
            // off, so disabling MS1 does not grey them out while MS2 still needs them.
            if (!itsEnableDisableChkBoxOfMS2Options.isSelected()) {
                enableDisableOIntensityOption(isEnable);
            }
        }

        private void enableDisableOfMS2(boolean isEnable) {
            itsMSMSBPICheckBox.setSelected(false);
            itsMSMSTICCheckBox.setSelected(false);
            itsMSMSBPICheckBox.setEnabled(isEnable);
            itsMSMSTICCheckBox.setEnabled(isEnable);
            // The retention time box is unticked here, so its text field is left disabled in both
            // directions.
            itsRetentionTimeErrTolCheckBox.setSelected(false);
            itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
            itsRetentionTimeErrTolTxtFld.setEnabled(false);
            itsMSMSErrorToleranceLabel.setEnabled(isEnable);
            itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
            itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
            itsMSMSErrorToleranceTextField.setEnabled(isEnable);
            itsPrecursorIonErrTolLabel.setEnabled(isEnable);
            itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
            itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
            itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
            itsMSMSBPIField.setText("");
            itsMSMSTICField.setText("");
            itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
            // This mirrors the MS1 rule: the shared intensity controls change only when MS1 is not
            // enabled.
            if (!itsEnableDisableChkBoxOfMS1Options.isSelected()) {
                enableDisableOIntensityOption(isEnable);
            }
        }

        private void enableDisableOIntensityOption(boolean isEnable) {
            itsIntensitySelectionLabel.setEnabled(isEnable);
            itsSumIntensityRadioButton.setEnabled(isEnable);
            itsAvrgIntensityRadioButton.setEnabled(isEnable);
            itsHighestIntensityRadioButton.setEnabled(isEnable);
            itsThresholdIntensityLabel.setEnabled(isEnable);
            itsThresholdIntensityTextField.setEnabled(isEnable);
            itsRelativeRadioButton.setEnabled(isEnable);
            itsValueRadioButton.setEnabled(isEnable);
        }
    }

    /**
     * Writes one file per map key to <user.dir>/<OUTPUT_FOLDER_NAME>/<key>_Selected.txt, replacing
     * any existing file of that name. Each list entry must hold at least five "_"-separated
     * tokens. The first two and the fifth are integers.
     */
    private void createSelectedFiles_EventTxtFile(Map<String, List<String>> theSelectedDataMap) {
        Iterator aSelectedFileMapIterator = theSelectedDataMap.keySet().iterator();
        String aLcdFileName = null;
        String aUserDir = System.getProperty("user.dir");
        String aFileSeparator = System.getProperty("file.separator");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

        List<String> aSelectedFileDataList = null;
        while (aSelectedFileMapIterator.hasNext()) {
            // The key is trimmed before the lookup, so it only matches when the stored key has no
            // surrounding whitespace. Otherwise get returns null and the file gets no rows.
            aLcdFileName = aSelectedFileMapIterator.next().toString().trim();
            String aOutputTxtFilePath = aUserDir + aFileSeparator + aOutputFolderName + aFileSeparator;

            aOutputTxtFilePath = aOutputTxtFilePath + aLcdFileName + "_Selected" + ".txt";
            try {
                FileWriter aFileWriter = new FileWriter(new File(aOutputTxtFilePath));
                BufferedWriter aBufferedWriter = new BufferedWriter(aFileWriter);
                aSelectedFileDataList = theSelectedDataMap.get(aLcdFileName);
                aBufferedWriter.write("Segment" + "\t" + "Event" + "\t" + "ScanNo" + "\n");
                for (int i = 0; i < aSelectedFileDataList.size(); i++) {
                    String aStartParam = ((String) aSelectedFileDataList.get(i)).toString();
                    // Example: "2_1_x_y_37" gives segment 2, event 1 and scan 37, written as the
                    // row "2,1,37".
                    StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam, "_");
                    int aSegmentNo = Integer.parseInt(aParamTokenizer.nextToken());
                    int aEventNo = Integer.parseInt(aParamTokenizer.nextToken());
                    // skip the two tokens between the event and the scan number
                    aParamTokenizer.nextToken();
                    aParamTokenizer.nextToken();
                    int aScanNo = Integer.parseInt(aParamTokenizer.nextToken());
                    aBufferedWriter.write(aSegmentNo + "," + aEventNo + "," + aScanNo + "\n");
                    // The count grows by one per written row and is never reset. Across several
                    // calls it holds the total of all rows written.
                    itsSelectedScanCount++;
                }
                aFileWriter.flush();
                aBufferedWriter.flush();
                aFileWriter.close();
                aBufferedWriter.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holds the total built up by createSelectedFiles_EventTxtFile, so it is only meaningful after
     * that method has run.
     */
    public int getSelectedScanCount() {
        return itsSelectedScanCount;
    }

    public boolean isAnySelectedLcdFileAlreadyLoaded() {
        return itsIsAnyLcdFileAlreadyLoaded;
    }

    /**
     * Returns the field itself, not a copy. It is null until something assigns it.
     */
    public java.util.Map geFileNameSampleScanNoMap() {
        return itsFileNameSampleNameScanNoErrorMap;
    }

    public boolean isCentroidData() {
        return isCentroidData;
    }
}
