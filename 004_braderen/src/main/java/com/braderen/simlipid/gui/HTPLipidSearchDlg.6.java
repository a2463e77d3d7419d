package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Dialog that collects the MS-only or the combined MS and MS/MS search settings for an HTP lipid
 * search and writes them into the shared parameter objects held in its fields.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {
    private TopFrame itsTopFrame;
    private PComboBox itsMSPolarityComboBox;
    private PComboBox itsMSTemplateNameComboBox;
    private PComboBox itsMSAndMSMSTemplateNameComboBox;
    private PComboBox itsMSAndMSMSPolarityComboBox;
    private JRadioButton itsMSDARadioBtn;
    private JRadioButton itsMSMDARadioBtn;
    private JRadioButton itsMSRelativeRadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
    private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
    private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
    private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
    private JRadioButton itsMSAndMSMSRelativeRadioBtn;
    private JRadioButton itsMSSearchRadioButton;
    private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
    private JCheckBox itsMSSearchSpecifiedIonChkBx;
    private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
    private JCheckBox itsRetentionTimeCheckBoxForMS;
    private JCheckBox itsDriftTimeCheckBoxForMS;
    private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
    private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
    private List itsMSMSPositiveModeList;
    private List itsMSMSNegativeModeList;
    private List itsMSPositiveModeList;
    private List itsMSNegativeModeList;
    private JButton itsEditButton;
    private JCheckBoxList itsMSPositiveModeCheckBoxList;
    private JCheckBoxList itsMSNegativeModeCheckBoxList;
    private JCheckBoxList itsMSClassCheckBoxList;
    private JCheckBoxList itsMSCategoryCheckBoxList;
    private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
    private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;
    private Object[] itsMSCategoryObjArray;
    private Object[] itsMSClassObjArray;
    private Object[] itsMSAndMSMSCategoryObjArray;
    private Object[] itsMSAndMSMSClassObjArray;
    private MsmsSearchParameters itsMSMSDataSearchParameters;
    private MsSearchParameters itsMSDataSearchParameters;
    private FloatField itsMSErrorToleranceTextField;
    private FloatField itsMSThresholdIntensityTextField;
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
    private FloatField itsMSAndMSMSErrorTolTxtFld;
    private FloatField itsMSAndMSMSThresholdIntensityTextField;
    private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
    private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;
    private boolean isAgilentHTPSearch = false;
    private boolean itsIsLCMSHTPSearch = false;
    private SelectDataBaseDlg itsDbNameSelectDlg = null;
    private HTPSearchParameters itsHTPSearchParameters;
    private boolean itsIsSLEEClient;
    private DoubleField itsRetentionTimeFieldForMS;
    private DoubleField itsDriftTimeFieldForMS;
    private DoubleField itsRetentionTimeFieldForMSANDMSMS;
    private DoubleField itsDriftTimeFieldForMSANDMSMS;
    private JCheckBox itsCCFragmentsFattyAcidChkBx;
    private FilterLipidsParameters msFilterLipidsParameters;
    private FilterLipidsParameters msmsFilterLipidsParameters;
    private Map msSelectedCategoryClassSubClassMap;
    private Map msAndMsmsSelectedCategoryClassSubClassMap;
    private Object[] msSubClassObjArray;
    private Object[] msAndMsmsSubClassObjArray;
    private JCheckBoxList msSubClassCheckBoxList;
    private JCheckBoxList msAndMsmsSubClassCheckBoxList;
    private JCheckBox msSelectUnSelectCategoryCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectCategoryCheckBox;
    private JCheckBox msSelectUnSelectClassCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectClassCheckBox;
    private JCheckBox msSelectUnSelectSubClassCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectSubClassCheckBox;

    /**
     * Copies the dialog state into itsMSDataSearchParameters and, for the combined search, into
     * itsMSMSDataSearchParameters as well. The MS radio button decides which set of widgets is
     * read, so settings on the other side never reach the parameters. A TKOutOfRangeException from
     * any field is only printed, and the method still returns true, so every setter after the
     * failing field is skipped.
     */
    private boolean setValues() {
        try {
            // The database list is replaced only when the selection dialog exists and holds at
            // least one name. An empty selection keeps whatever list the parameters already had.
            if (itsIsSLEEClient && itsDbNameSelectDlg != null) {
                if (itsDbNameSelectDlg.getDBNameList().size() > 0) {
                    /* Set Data base name list */
                    itsHTPSearchParameters.setDatabaseList(itsDbNameSelectDlg
                            .getDBNameList());
                }
            }
            if (itsMSSearchRadioButton.isSelected()) {
                // Retention and drift time are written only for a SLEE client doing a non-LCMS
                // search. In every other case the rt and dt types are left as they were.
                if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                    if (itsRetentionTimeCheckBoxForMS.isSelected()) {
                        // Type 2 is paired with a value read from the field, and type 0 is written
                        // without a value. The previous retention time value therefore stays in
                        // the parameters when the box is unchecked.
                        itsMSDataSearchParameters.setRtParamType(2);
                        itsMSDataSearchParameters
                                .setRetentionTimeValue(itsRetentionTimeFieldForMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setRtParamType(0);
                    }
                    if (itsDriftTimeCheckBoxForMS.isSelected()) {
                        itsMSDataSearchParameters.setDtParamType(2);
                        itsMSDataSearchParameters
                                .setDriftTimeValue(itsDriftTimeFieldForMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setDtParamType(0);
                    }
                }
                /* For MS Side Search, Set Error tolerance value and parameters */
                itsMSDataSearchParameters.setErrorTolerance(itsMSErrorToleranceTextField
                        .getValue());
                // Unit selection falls through to PPM when neither the DA nor the MDA button is
                // selected. The relative button group therefore has to be set up with one of these
                // three selected.
                if (itsMSDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("DA"));
                } else if (itsMSMDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("MDA"));
                } else {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("PPM"));
                }
				/* For MS Side Search, Set Threshold value and parameters */
                if (itsMSThresholdIntensityTextField.getText().equals("")) {
                    itsMSDataSearchParameters.setThresholdValue(0.0F);
                } else {
                    itsMSDataSearchParameters
                            .setThresholdValue(itsMSThresholdIntensityTextField
                                    .getValue());
                }
                itsMSDataSearchParameters
                        .setPolarity((String) itsMSPolarityComboBox
                                .getSelectedItem());
                /* Ion Adduct should be a list */
                List ionValueListL = new ArrayList();
                // Only the adduct list matching the chosen polarity is read. Checked adducts of
                // the other polarity are dropped, and if none are checked an empty list is stored.
                if (itsMSPolarityComboBox.getSelectedItem().equals(
                        MenuBundle.getValue("POSITIVE"))) {
                    JCheckBox checkBoxL = null;
                    // The loop is bounded by the size of the plain list, but the elements are read
                    // from the checkbox list model. Both must hold the same number of entries.
                    for (int i = 0; i < itsMSPositiveModeList.size(); i++) {
                        checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList
                                .getModel().getElementAt(i);
                        if (checkBoxL.isSelected()) {
                            ionValueListL.add(checkBoxL.getText());
                        }
                    }
                } else {
                    JCheckBox checkBoxL = null;
                    for (int i = 0; i < itsMSNegativeModeList.size(); i++) {
                        checkBoxL = (JCheckBox) itsMSNegativeModeCheckBoxList
                                .getModel().getElementAt(i);
                        if (checkBoxL.isSelected()) {
                            ionValueListL.add(checkBoxL.getText());
                        }
                    }
                }
                /* Set the positive or negative mode of Ions in list */
                itsMSDataSearchParameters.setAdductList(ionValueListL);
                /* Set the Threshold Type */
                if (itsMSRelativeRadioBtn.isSelected()) {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
                } else {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
                }
                /* Set Template Name */
                if (itsMSTemplateNameComboBox.getSelectedIndex() > 0) {
                    if (isTemplateAndDlgParamSame(true)) {
                        itsMSDataSearchParameters
                                .setTemplateName((String) itsMSTemplateNameComboBox
                                        .getSelectedItem());
                    } else {
                        itsMSDataSearchParameters.setTemplateName("");
                    }
                } else {
                    itsMSDataSearchParameters.setTemplateName("");
                }
                // The specified-ion flag is written only for Agilent or LCMS searches. Otherwise
                // the flag keeps its earlier value.
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSDataSearchParameters
                            .setIsCefSpecifiedIonBasedSearch(itsMSSearchSpecifiedIonChkBx
                                    .isSelected());
                }
                //Set the lipid and fragment filters set in the filter dialog
                itsMSDataSearchParameters
                        .setFilterLipidsParameters(msFilterLipidsParameters);
                //Set the categories lists for MS as per the selection
                itsMSDataSearchParameters.setCategoryClassSubClassMap(msSelectedCategoryClassSubClassMap);
            } else {
                // In the combined search one checkbox and field feed both parameter objects. MS/MS
                // uses a checked flag, while MS uses the type code 2 or 0.
                if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                    if (itsRetentionTimeCheckBoxForMSANDMSMS.isSelected()) {
                        itsMSDataSearchParameters.setRtParamType(2);
                        itsMSDataSearchParameters
                                .setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS
                                        .getValue());
                        itsMSMSDataSearchParameters
                                .setIsRetentionTimeChecked(true);
                        itsMSMSDataSearchParameters
                                .setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setRtParamType(0);
                        itsMSMSDataSearchParameters
                                .setIsRetentionTimeChecked(false);
                    }
                    if (itsDriftTimeCheckBoxForMSANDMSMS.isSelected()) {
                        itsMSDataSearchParameters.setDtParamType(2);
                        itsMSDataSearchParameters
                                .setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS
                                        .getValue());
                        itsMSMSDataSearchParameters.setIsDriftTimeChecked(true);
                        itsMSMSDataSearchParameters
                                .setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setDtParamType(0);
                        itsMSMSDataSearchParameters
                                .setIsDriftTimeChecked(false);
                    }
                }
                /* MS and MSMS set error tolerance value and Paramaters */
                itsMSDataSearchParameters
                        .setErrorTolerance(itsMSAndMSMSPrecIonErrorTolTxtFld
                                .getValue());
                if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("DA"));
                } else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("MDA"));
                } else {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("PPM"));
                }
                if (itsMSAndMSMSThresholdIntensityTextField.getText().equals("")) {
                    itsMSDataSearchParameters.setThresholdValue(0.0F);
                } else {
                    itsMSDataSearchParameters
                            .setThresholdValue(itsMSAndMSMSThresholdIntensityTextField
                                    .getValue());
                }
                itsMSDataSearchParameters
                        .setPolarity((String) itsMSAndMSMSPolarityComboBox
                                .getSelectedItem());
                if (itsMSAndMSMSRelativeRadioBtn.isSelected()) {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
                } else {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
                }
                /* MS and MSMS data Set values */
                itsMSMSDataSearchParameters.setMsmsErrTolValue(itsMSAndMSMSErrorTolTxtFld
                        .getValue());
                itsMSMSDataSearchParameters
                        .setPrecursorIonErrTolValue(itsMSAndMSMSPrecIonErrorTolTxtFld
                                .getValue());
                if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
                            .getValue("DA"));
                } else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
                            .getValue("MDA"));
                } else {
                    itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
                            .getValue("PPM"));
                }
                if (itsMSAndMSMSErrTolDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle
                            .getValue("DA"));
                } else if (itsMSAndMSMSErrTolMDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle
                            .getValue("MDA"));
                } else {
                    itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle
                            .getValue("PPM"));
                }
                /* Match fragments less than or equal to precursor */
                if (itsMSAndMSMSMatchFragmentIonsChkBx.isSelected()) {
                    itsMSMSDataSearchParameters
                            .setIsMzLessThanEqualPrecursorMz(true);
                } else {
                    itsMSMSDataSearchParameters
                            .setIsMzLessThanEqualPrecursorMz(false);
                }
                itsMSMSDataSearchParameters
                        .setIsCcFragInFattyAcidChainOfGpGl(itsCCFragmentsFattyAcidChkBx
                                .isSelected());
                itsMSMSDataSearchParameters
                        .setPolarity((String) itsMSAndMSMSPolarityComboBox
                                .getSelectedItem());
                List ionValueListL = new ArrayList();
                // MS/MS adducts come from radio buttons, so normally one is selected. Each hit
                // clears the opposite polarity value before setting its own, so at most one of
                // positive and negative holds a value afterwards. The same ion also goes into the
                // MS adduct list.
                if (itsMSAndMSMSPolarityComboBox.getSelectedItem().equals(
                        MenuBundle.getValue("POSITIVE"))) {
                    JRadioButton radioButtonL = null;
                    for (int i = 0; i < itsMSMSPositiveModeList.size(); i++) {
                        radioButtonL = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList
                                .getModel().getElementAt(i);
                        if (radioButtonL.isSelected()) {
                            itsMSMSDataSearchParameters.setNegativeModeValue(null);
                            itsMSMSDataSearchParameters.setPositiveModeValue(radioButtonL.getText());
                            ionValueListL.add(radioButtonL.getText());
                        }
                    }
                } else {
                    JRadioButton radioButtonL = null;
                    for (int i = 0; i < itsMSMSNegativeModeList.size(); i++) {
                        radioButtonL = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList
                                .getModel().getElementAt(i);
                        if (radioButtonL.isSelected()) {
                            itsMSMSDataSearchParameters.setPositiveModeValue(null);
                            itsMSMSDataSearchParameters.setNegativeModeValue(radioButtonL.getText());
                            ionValueListL.add(radioButtonL.getText());
                        }
                    }
                }
                /* Set the positive or negative mode of Ions in list */
                itsMSDataSearchParameters.setAdductList(ionValueListL);
                /* Set Template Name */
                if (itsMSAndMSMSTemplateNameComboBox.getSelectedIndex() > 0) {
                    if (isTemplateAndDlgParamSame(false)) {
                        itsMSMSDataSearchParameters
                                .setTemplateName((String) itsMSAndMSMSTemplateNameComboBox
                                        .getSelectedItem());
                    } else {
                        itsMSMSDataSearchParameters.setTemplateName("");
                    }
                } else {
                    itsMSDataSearchParameters.setTemplateName("");
                }
                /* Search only for the specified ion value */
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSDataSearchParameters
                            .setIsCefSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx
                                    .isSelected());
                    itsMSMSDataSearchParameters
                            .setIsCefSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx
                                    .isSelected());
                }
                /* Set filter lipid parameter for MS and MSMS both and Ms parameters */
                msmsFilterLipidsParameters.setIsToSetDefaultParameters(false);
                itsMSDataSearchParameters
                        .setFilterLipidsParameters(msmsFilterLipidsParameters);
                itsMSMSDataSearchParameters
                        .setFilterLipidsParameters(msmsFilterLipidsParameters);
                //Set the categories lists for both MS and MS/MS as per the selection
                itsMSDataSearchParameters
                        .setCategoryClassSubClassMap(msAndMsmsSelectedCategoryClassSubClassMap);
                itsMSMSDataSearchParameters.setCategoryClassSubClassMap(msAndMsmsSelectedCategoryClassSubClassMap);
            }
        } catch (TKOutOfRangeException tkOutOfRangeException) {
            tkOutOfRangeException.printStackTrace();
        }
        return true;
    }

    @Override
    public int showDlg() {
        if (!itsTopFrame.getApp().isActivated()) {
            // The polarity is set to positive and the positive hydrogen adduct is checked before
            // the lists are disabled. This way setValues reads exactly that adduct. Any adduct
            // already checked stays checked.
            itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                JCheckBox checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList
                        .getModel().getElementAt(j);
                if (checkBoxL.getText().equals(MenuBundle
                        .getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                    checkBoxL.setSelected(true);
                }
            }
            itsMSPositiveModeCheckBoxList.setEnabled(false);
            itsMSNegativeModeCheckBoxList.setEnabled(false);
            // The MS/MS side gets the same forcing. Selecting the matching radio button deselects
            // the others in its group, assuming the list groups them.
            itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
            for (int j = 0; j < itsMSMSPositiveModeList.size(); j++) {
                JRadioButton radioButtonL = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList
                        .getModel().getElementAt(j);
                if (radioButtonL.getText().equals(MenuBundle
                        .getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                    radioButtonL.setSelected(true);
                }
            }
            itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
            itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
            msSelectUnSelectCategoryCheckBox.setEnabled(false);
            msSelectUnSelectClassCheckBox.setEnabled(false);
            msSelectUnSelectSubClassCheckBox.setEnabled(false);
            msAndMsmsSelectUnSelectCategoryCheckBox.setEnabled(false);
            msAndMsmsSelectUnSelectClassCheckBox.setEnabled(false);
            msAndMsmsSelectUnSelectSubClassCheckBox.setEnabled(false);
            // Categories are matched by component name, not by the displayed text. Only the
            // glycerophospholipids category is left selected, and every category box is disabled.
            for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                JCheckBox categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j);
                if (categoryCheckBoxL.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))) {
                    categoryCheckBoxL.setSelected(true);
                } else {
                    categoryCheckBoxL.setSelected(false);
                }
                categoryCheckBoxL.setEnabled(false);
            }
            for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) {
                JCheckBox categoryCheckBoxL = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j);
                if (categoryCheckBoxL.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))) {
                    categoryCheckBoxL.setSelected(true);
                } else {
                    categoryCheckBoxL.setSelected(false);
                }
                categoryCheckBoxL.setEnabled(false);
            }
            itsMSTemplateNameComboBox.setEnabled(false);
            itsMSPolarityComboBox.setEnabled(false);
            // Class and sub-class boxes keep their current selection and are only disabled. The
            // loop bounds depend on the object arrays having the same length as the list models.
            for (int i = 0; i < itsMSClassObjArray.length; i++) {
                ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            itsMSAndMSMSTemplateNameComboBox.setEnabled(false);
            itsMSAndMSMSPolarityComboBox.setEnabled(false);
            for (int i = 0; i < itsMSAndMSMSClassObjArray.length; i++) {
                ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            for (int i = 0; i < msSubClassObjArray.length; i++) {
                ((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            for (int i = 0; i < msAndMsmsSubClassObjArray.length; i++) {
                ((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            // The edit button is disabled too, which keeps the locked values from being changed
            // through it.
            itsEditButton.setEnabled(false);
        }
        // In a modal dialog setVisible blocks until the dialog is closed, so itsOption holds the
        // user's choice by the time it is returned.
        setVisible(true);
        return itsOption;
    }
}
