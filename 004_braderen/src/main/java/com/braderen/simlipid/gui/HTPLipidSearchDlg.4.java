package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class HTPLipidSearchDlg extends PAbstractDlg {

    private JLabel itsPercentageSignLabel;

    private PComboBox itsMSPolarityComboBox;

    private PComboBox itsMSTemplateNameComboBox;

    private JRadioButton itsMSDARadioBtn;

    private JRadioButton itsMSPPMRadioBtn;

    private JRadioButton itsMSMDARadioBtn;

    private JRadioButton itsMSRelativeRadioBtn;

    private JRadioButton itsMSValueRadioBtn;

    private JCheckBox itsRetentionTimeCheckBoxForMS;

    private JCheckBox itsDriftTimeCheckBoxForMS;

    private List itsMSTemplateNameList;

    private List itsMSPositiveModeList;

    private List itsMSNegativeModeList;

    private JCheckBoxList itsMSPositiveModeCheckBoxList;

    private JCheckBoxList itsMSNegativeModeCheckBoxList;

    private JCheckBoxList itsMSClassCheckBoxList;

    private JCheckBoxList itsMSCategoryCheckBoxList;

    private Object[] itsMSCategoryObjArray;

    private MsSearchParameters itsMSDataSearchParameters;

    private FloatField itsMSErrorToleranceTextField;

    private FloatField itsMSThresholdIntensityTextField;

    private boolean isMSParamSet = true;

    private boolean itsIsLCMSHTPSearch = false;

    private boolean itsIsSLEEClient;

    private DoubleField itsRetentionTimeFieldForMS;

    private DoubleField itsDriftTimeFieldForMS;

    private Map msCategoryNameClassIndexMap;

    private Map msClassSubClassIndexMap = null;

    private JCheckBoxList msSubClassCheckBoxList;

    private JCheckBox msSelectUnSelectCategoryCheckBox;

    /**
     * Copies the values held in itsMSDataSearchParameters into the MS controls of the dialog. When
     * isTemplateParamToBeSet is false, the template combo box is also pointed at the stored
     * template name. Any exception is printed rather than thrown, so a failure partway leaves the
     * controls partly updated.
     */
    private void setMsParameters(boolean isTemplateParamToBeSet) {
        try {
            // Set Rt, Dt fields
            if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                // A type of 0 means the retention time filter is off. In that case the check box
                // and field are left in their current state, not cleared. Retention and drift
                // times are only applied for a SLEE client that is not running an LCMS HTP search.
                if (itsMSDataSearchParameters.getRtParamType() != 0) {
                    itsRetentionTimeCheckBoxForMS.setSelected(true);
                    itsRetentionTimeFieldForMS.setEnabled(true);
                    itsRetentionTimeFieldForMS.setValue(itsMSDataSearchParameters.getRetentionTimeValue());
                } 
                if (itsMSDataSearchParameters.getDtParamType() != 0) {
                    itsDriftTimeCheckBoxForMS.setSelected(true);
                    itsDriftTimeFieldForMS.setEnabled(true);
                    itsDriftTimeFieldForMS.setValue(itsMSDataSearchParameters.getDriftTimeValue());
                } 
            }

            /* Set Error Tolerance Unit */
            if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSDARadioBtn.setSelected(true);
                // The field limits are set in the same branch as the unit, so the tolerance value
                // set further down is held to the range of the selected unit. Any unit that is
                // neither DA nor MDA is treated as PPM.
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinDa());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxDa());
            } else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSMDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinMda());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxMda());
            } else {
                itsMSPPMRadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinPpm());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxPpm());
            }

            /* Set Threshold Unit */
            if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
                itsMSRelativeRadioBtn.setSelected(true);
                itsPercentageSignLabel.setEnabled(true);
            } else {
                itsMSValueRadioBtn.setSelected(true);
                itsPercentageSignLabel.setEnabled(false);
            }

            // The maximum is raised before setValue so that a stored threshold at or above the
            // current maximum still fits the field's range.
            if (itsMSDataSearchParameters.getThresholdValue() >= itsMSThresholdIntensityTextField.
                getMaximumValue()) {
                itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
            }
            itsMSThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());

            /* Set Error Tolerance Value */
            itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());

            /* Set Polarity Value */
            itsMSPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());


            /* adduct */
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                ((JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }
            for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                ((JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }

            if (itsMSDataSearchParameters.getAdductList() != null) {

                String dataL = "";
                JCheckBox checkBoxL;
                for (int i = 0; i < itsMSDataSearchParameters.getAdductList().size(); i++) {
                    dataL = (String) itsMSDataSearchParameters.getAdductList().get(i);

                    // Adducts are matched only against the list that is currently enabled. A
                    // stored adduct whose text is not in that list is skipped without notice.
                    if (itsMSPositiveModeCheckBoxList.isEnabled()) { // Set the
                        // Positive
                        // Adduct
                        // selected
                        for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                            checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
                            if (checkBoxL.getText().equals(dataL)) {
                                checkBoxL.setSelected(true);
                            }
                        }
                    } else { // Set the Negative Adduct selected
                        for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                            checkBoxL = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
                            if (checkBoxL.getText().equals(dataL)) {
                                checkBoxL.setSelected(true);
                            }
                        }
                    }

                }
                checkBoxL = null;
            }

          
            Map<String, Map> selectedCategoryClassSubClassMapL = itsMSDataSearchParameters.
                getCategoryClassSubClassMap();

            if (selectedCategoryClassSubClassMapL != null) {
                JCheckBox categoryCheckBoxL;
                JCheckBox classCheckBoxL;
                JCheckBox subClassCheckBoxL;
                String subClassNameL = "";
                List classNameIndexListL = null;
                List subClassIndexListL = null;
                List classNameListL = null;
                List subClassListL = null;
                Object[] selectedCategoryNameL;
                boolean isClassCheckedL;
                // Categories are visited in keySet order, and the loop below indexes this array by
                // position, so both must come from the same snapshot of the map.
                selectedCategoryNameL = selectedCategoryClassSubClassMapL.keySet().toArray();
                categoryCheckBoxL = null;
                classCheckBoxL = null;
                subClassCheckBoxL = null;
                // With the select/unselect-all box ticked, the existing category ticks are left
                // alone and only the master box is cleared. Otherwise every category tick is
                // cleared before the stored ones are applied.
                if (!msSelectUnSelectCategoryCheckBox.isSelected()) {
                    for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                        categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j);
                        categoryCheckBoxL.setSelected(false);

                    }
                } else {
                    msSelectUnSelectCategoryCheckBox.setSelected(false);
                }
                
                for (int i = 0; i < selectedCategoryClassSubClassMapL.size(); i++) {

                    Map classSubClassListMapL = selectedCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);
                    // msCategoryNameClassIndexMap gives each category an inclusive [start, end]
                    // range of positions in the class check box list. For example, [3, 7] covers
                    // the five class boxes at positions 3 to 7.
                    classNameIndexListL = ((List) msCategoryNameClassIndexMap.get(selectedCategoryNameL[i]));
                    int startIndexOfClassL = ((Integer) classNameIndexListL.get(0)).intValue();
                    int endIndexOfClassL = ((Integer) classNameIndexListL.get(1)).intValue();
                    classNameListL = new ArrayList(classSubClassListMapL.keySet());

                    for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                        categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j);
                        if (categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])) {
                            categoryCheckBoxL.setSelected(true);
                        }
                    }

                    for (int l = 0; l < classSubClassListMapL.size(); l++) {
                        // Each stored class name is checked against every class box in the
                        // category's range. A box whose name is not among the stored classes is
                        // cleared, and a box whose name is stored is ticked, so repeated passes
                        // never undo a tick.
                        for (int k = startIndexOfClassL; k <= endIndexOfClassL; k++) {
                            classCheckBoxL = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(k);
                            if (classCheckBoxL.getName().equals(classNameListL.get(l))) {
                                isClassCheckedL = true;
                                classCheckBoxL.setSelected(true);
                            } else {
                                if (!classNameListL.contains(classCheckBoxL.getName())) {
                                    classCheckBoxL.setSelected(false);
                                } 
                                isClassCheckedL = false;
                            }

                            // msClassSubClassIndexMap is keyed by the class box position k and
                            // gives an inclusive [start, end] range in the subclass check box
                            // list.
                            subClassIndexListL = (List) msClassSubClassIndexMap.get(k);
                            int startIndexOfsubClassL = ((Integer) subClassIndexListL.get(0)).intValue();
                            int endIndexOfSubClassL = ((Integer) subClassIndexListL.get(1)).intValue();
                            // This is the subclass list for the stored class at index l, not for
                            // box k. It is only used when box k is the box with that same name.
                            subClassListL = new ArrayList((List) classSubClassListMapL.get(classNameListL.get(l)));
                            if (isClassCheckedL) {

                                for (int m = 0; m < subClassListL.size(); m++) {
                                    subClassNameL = (String) subClassListL.get(m);
                                    for (int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++) {
                                        subClassCheckBoxL = (JCheckBox) msSubClassCheckBoxList.getModel().
                                            getElementAt(n);
                                        if (subClassCheckBoxL.getName().equals(subClassNameL)) {
                                            // Selected subclasses are enabled as well as ticked,
                                            // because a subclass box may start out disabled. Boxes
                                            // that are not stored are unticked but keep their
                                            // enabled state.
                                            subClassCheckBoxL.setEnabled(true);
                                            subClassCheckBoxL.setSelected(true);
                                        } else {
                                            if (!subClassListL.contains(subClassCheckBoxL.getName())) {
                                                subClassCheckBoxL.setSelected(false);
                                            }

                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                categoryCheckBoxL = null;
                classCheckBoxL = null;
                subClassCheckBoxL = null;
                classNameIndexListL = null;
                subClassIndexListL = null;
                classNameListL = null;
                subClassListL = null;
                selectedCategoryNameL = null;

            }

            if (!isTemplateParamToBeSet) {
                // The combo box is only changed when the stored template name is one of the known
                // templates, so an unknown name leaves the current selection as it is.
                if (itsMSTemplateNameList.
                    contains(itsMSDataSearchParameters.getTemplateName())) {
                    itsMSTemplateNameComboBox.setSelectedItem(
                        itsMSDataSearchParameters.getTemplateName().toString());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This runs after the try block, so the flag becomes true even when the copy failed with
        // an exception.
        isMSParamSet = true;

    }

}
