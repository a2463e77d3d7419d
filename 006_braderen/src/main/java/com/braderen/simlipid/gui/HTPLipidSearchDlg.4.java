package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DefaultParameter;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class HTPLipidSearchDlg extends PAbstractDlg {
    private TopFrame itsTopFrame;
    private JLabel itsPercentageSignLabel;
    private PComboBox itsMSPolarityComboBox;
    private PComboBox itsMSTemplateNameComboBox;
    private PComboBox itsMSAndMSMSTemplateNameComboBox;
    private PComboBox itsMSAndMSMSPolarityComboBox;
    /**
     * creating radio button for MS search DA
     */
    private JRadioButton itsMSDARadioBtn;
    /**
     * creating radio button for MS search PPM
     */
    private JRadioButton itsMSPPMRadioBtn;
    /**
     * creating radio button for MS search MDA
     */
    private JRadioButton itsMSMDARadioBtn;
    /**
     * creating radio button for relative intensity for MS search
     */
    private JRadioButton itsMSRelativeRadioBtn;
    /**
     * creating radio button for value intensity for MS search
     */
    private JRadioButton itsMSValueRadioBtn;
    /**
     * creating radio button for DA for MS and MS/MS search
     */
    private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
    /**
     * creating radio button for PPM for MS and MS/MS search
     */
    private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
    /**
     * creating radio button for MDA for MS and MS/MS search
     */
    private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
    /**
     * creating radio button for DA for MS and MS/MS search
     */
    private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
    /**
     * creating radio button for PPM for MS and MS/MS search
     */
    private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
    /**
     * creating radio button for MDA for MS and MS/MS search
     */
    private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
    /**
     * creating check box for retention time for MS search
     */
    private JCheckBox itsRetentionTimeCheckBoxForMS;
    /**
     * This is used for drift time acceptance check for MS search
     */
    private JCheckBox itsDriftTimeCheckBoxForMS;
    /**
     * creating check box for retention time for MS and MS/MS search
     */
    private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
    /**
     * This is used for drift time acceptance check for MS and MS/MS search
     */
    private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
    /**
     * creating list for all MS/MS matching templates
     */
    private List itsMSMSTemplateNameList;

    //list of all positive adducts used in MS/MS matching template table
    private List itsMSMSPositiveModeList;
    /**
     * creating list for all negative adducts used in MS/MS matching template table
     */
    private List itsMSMSNegativeModeList;
    /**
     * This is used to store names of all available MS template from MATCHING template
     */
    private List itsMSTemplateNameList;
    //list of all positive adducts used in MS matching template table
    private List itsMSPositiveModeList;
    /**
     * creating list for all negative adducts used in MS matching template table
     */
    private List itsMSNegativeModeList;
    /**
     * checkBox For Positive Mode
     */
    private JCheckBoxList itsMSPositiveModeCheckBoxList;
    /**
     * checkBox For Negative Mode
     */
    private JCheckBoxList itsMSNegativeModeCheckBoxList;
    /**
     * CheckBox List for Class In ClassList For MS Search
     */
    private JCheckBoxList itsMSClassCheckBoxList;
    /**
     * CheckBox List for Category In ClassList For MS Search
     */
    private JCheckBoxList itsMSCategoryCheckBoxList;
    /**
     * CheckBox List for Class In ClassList For MS And MS/MS Search
     */
    private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
    /**
     * CheckBox List for Category In ClassList For MS And MS/MS Search
     */
    private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;
    /**
     * Array of All the Categories In MS Search
     */
    private Object[] itsMSCategoryObjArray;
    /**
     * Array of All the Classes In MS Search
     */
    private Object[] itsMSClassObjArray;
    /**
     * Array of All the Categories In MS And MS/MS Search
     */
    private Object[] itsMSAndMSMSCategoryObjArray;
    /**
     * Array of All the Classes In MS And MS/MS Search
     */
    private Object[] itsMSAndMSMSClassObjArray;
    /**
     * This is used to store the search parameters for MS/MS search
     */
    private MSMSDataSearchParameters itsMSMSDataSearchParameters;
    /**
     * This is used to store the search parameters for MS search
     */
    private MSDataSearchParameters itsMSDataSearchParameters;
    /**
     * creating text field for creating input for Error Tolerance
     */
    private FloatField itsMSErrorToleranceTextField;
    /**
     * creating text field for creating input for Threshold Intesity
     */
    private FloatField itsMSThresholdIntensityTextField;
    /**
     * creating text field for creating input for Precursor ion tolerance for MS and MS/MS search
     */
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
    /**
     * creating text field for creating input for MS/MS Error Tolerance for MS and MS/MS search
     */
    private FloatField itsMSAndMSMSErrorTolTxtFld;

    /**
     * Rows of the profile data; each row holds the profile number
     */
    private Vector itsDataVector;
    /**
     * Column index of the hidden profile number in a data row
     */
    private int itsProfileNoHiddenColIndex;

    /**
     * radio button list for positive mode MS and MS/MS search
     */
    private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
    /**
     * Radio button list for negative mode MS and MS/MS search
     */
    private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;
    /**
     * This is used to check whether any changes are made to the MS and MS/MS tab
     */
    private boolean isMSAndMSMSParamSet = true;
    /**
     * This is used to check whether the HTP search parameters are persisted
     */
    private boolean itsIsHTPSearchParamPersisted;
    /**
     * This is used to check whether any changes are made to the MS tab
     */
    private boolean isMSParamSet = true;
    /**
     * This is used to check whether the search is an LCMS HTP search or not
     */
    private boolean itsIsLCMSHTPSearch = false;
    /**
     * This is used to hold the values for the SIMLIPID search parameters
     */
    private HTPSearchParameters itsHTPSearchParameters;
    /**
     * this is used to check whether there is a SLEE client or not in the profile list
     */
    private boolean itsIsSLEEClient;
    /**
     * creating field for retention time for MS search
     */
    private DoubleField itsRetentionTimeFieldForMS;
    /**
     * field for Drift time acceptance for MS search
     */
    private DoubleField itsDriftTimeFieldForMS;
    /**
     * creating field for retention time for MS and MS/MS
     */
    private DoubleField itsRetentionTimeFieldForMSANDMSMS;
    /**
     * creating field for Drift time acceptance for MS and MS/MS
     */
    private DoubleField itsDriftTimeFieldForMSANDMSMS;

    /**
     * This method sets the MS parameters
     *
     * @param isTemplateParamToBeSet this is used as argument if the template is selected
     */
    private void setMSParameters(boolean isTemplateParamToBeSet) {
        // Any exception in this block is printed and swallowed. The controls may then be only
        // partly updated, yet isMSParamSet below is still set to true.
        try {
            //check for SLEE client then setting the retention time value
            if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                // The retention time is applied only when the stored RT parameter type is
                // non-zero. With type 0 the checkbox and field are left in whatever state they
                // already had, because this method never deselects or disables them.
                if (itsMSDataSearchParameters.getRTParamType() != 0) {
                    itsRetentionTimeCheckBoxForMS.setSelected(true);
                    itsRetentionTimeFieldForMS.setEnabled(true);
                    itsRetentionTimeFieldForMS.setValue(itsMSDataSearchParameters.getRetentionTimeValue());
                }
                // Drift time follows the same rule as retention time. A non-zero DT parameter type
                // turns the check on and loads the value, and zero leaves the controls untouched.
                if (itsMSDataSearchParameters.getDTParamType() != 0) {
                    itsDriftTimeCheckBoxForMS.setSelected(true);
                    itsDriftTimeFieldForMS.setEnabled(true);
                    itsDriftTimeFieldForMS.setValue(itsMSDataSearchParameters.getDriftTimeValue());
                }
            }
            // The unit is compared with the localized bundle text, not a fixed code, so the stored
            // unit must use the same bundle strings. Any value that is neither the DA nor the MDA
            // text falls through to PPM.
            if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSDARadioBtn.setSelected(true);
                // The minimum and maximum for the chosen unit are set here, before the tolerance
                // value is loaded further down. That way the value is checked against the range of
                // its own unit and not the one left over from the previous unit.
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
            } else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSMDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
            } else {
                itsMSPPMRadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
            }
            // The percentage sign label is enabled only for relative intensity. For an absolute
            // value the sign does not apply, so it is disabled.
            if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
                itsMSRelativeRadioBtn.setSelected(true);
                //do not disable
                itsPercentageSignLabel.setEnabled(true);
            } else {
                itsMSValueRadioBtn.setSelected(true);
                //disable if no need to show
                itsPercentageSignLabel.setEnabled(false);
            }
            // The field's maximum is raised to the stored threshold when the threshold is at or
            // above it, so the setValue below is not limited by an older, smaller maximum. For
            // example, with a maximum of 100 and a stored threshold of 150, the maximum becomes
            // 150. The maximum is never lowered here.
            if (itsMSDataSearchParameters.getThresholdValue() >= itsMSThresholdIntensityTextField.getMaximumValue()) {
                itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
            }
            itsMSThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());
            // This runs after the unit branch above has set the min and max for the selected unit.
            itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
            itsMSPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
            //deselect MS adducts for positive mode CheckBoxList
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                ((JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }
            //deselect MS adducts for negative mode CheckBoxList
            for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                ((JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }
            // A null adduct list leaves every adduct unchecked, since both lists were cleared just
            // above.
            if (itsMSDataSearchParameters.getAdductList() != null) {
                String aData = "";
                JCheckBox aCBox = null;
                for (int i = 0; i < itsMSDataSearchParameters.getAdductList().size(); i++) {
                    aData = (String) itsMSDataSearchParameters.getAdductList().get(i);
                    // The list that receives the stored adducts depends on whether the positive
                    // check box list is enabled, not on the stored polarity. When it is disabled,
                    // the names are matched against the negative list instead.
                    if (itsMSPositiveModeCheckBoxList.isEnabled()) {
                        for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                            aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().
                                    getElementAt(j);
                            // Adducts are matched by the check box's visible text. A stored name
                            // that matches no box is ignored.
                            if (aCBox.getText().equals(aData)) {
                                aCBox.setSelected(true);
                            }
                        }
                    } else {
                        for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                            aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().
                                    getElementAt(j);
                            if (aCBox.getText().equals(aData)) {
                                aCBox.setSelected(true);
                            }
                        }
                    }
                }
                aCBox = null;
            }
            //setting Category and Class
            if (itsMSDataSearchParameters.getCategoryClassMap() != null) {
                //Deselecting the previously selected entries
                for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                    ((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }
                //deselect class check boxes
                for (int j = 0; j < itsMSClassObjArray.length; j++) {
                    ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }

                // Categories and classes were cleared above whenever a map is present, so an empty
                // map leaves nothing selected.
                if (itsMSDataSearchParameters.getCategoryClassMap().size() > 0) {
                    Map aSelectedCategoryClassMap = itsMSDataSearchParameters.getCategoryClassMap();
                    // Keys are taken as an array so they can be indexed in step with the map size.
                    // Each key must be a String and each value a List of class names.
                    Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
                    List aTempClassList = null;
                    String aCategoryName = "";
                    for (int i = 0; i < aSelectedCategoryClassMap.size(); i++) {
                        aCategoryName = (String) aSelectedCategoryName[i];
                        aTempClassList = (List) aSelectedCategoryClassMap.get(aCategoryName);

                        //Selecting the category names in MS SEARCH TAB
                        for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                            JCheckBox aCategoryCheckBox = (JCheckBox) itsMSCategoryCheckBoxList.getModel().
                                    getElementAt(j);
                            // Categories and classes are matched by the component name set on each
                            // check box, not by its displayed text.
                            if (aCategoryCheckBox.getName().equals(aCategoryName)) {
                                aCategoryCheckBox.setSelected(true);
                            }
                        }
                        //Selecting the class names in MS SEARCH TAB
                        for (int k = 0; k < aTempClassList.size(); k++) {
                            for (int j = 0; j < itsMSClassObjArray.length; j++) {
                                JCheckBox aClassCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(j);
                                if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
                                    aClassCheckBox.setSelected(true);
                                }
                            }
                        }//end of inner for

                    }//end of outer for
                }//end of if

            }//end of if
            //setting MS Search Template Name
            if (!isTemplateParamToBeSet) {
                if (itsMSTemplateNameList.contains(itsMSDataSearchParameters.getTemplateName())) {
                    itsMSTemplateNameComboBox.setSelectedItem(itsMSDataSearchParameters.getTemplateName().toString());
                }
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        // This is reached whether or not the block above threw an exception.
        isMSParamSet = true;
    }

    /**
     * This method sets the values for MS and MS/MS search panel
     *
     * @param isTemplateParamToBeSet this is used as argument if the template is selected
     */
    private void setMSAndMSMSParameters(boolean isTemplateParamToBeSet) {
        // Any exception is printed and swallowed. isMSAndMSMSParamSet is still set afterwards.
        try {
            //setting up the retention time value
            if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                // The checkbox is set only when the stored flag is true, and then the flag is
                // always true. A false flag leaves the current checkbox and field state as it is.
                if (itsMSMSDataSearchParameters.getIsRetentionTimeChecked()) {
                    itsRetentionTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.
                            getIsRetentionTimeChecked());
                    itsRetentionTimeFieldForMSANDMSMS.setEnabled(true);
                    itsRetentionTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
                }
                //setting up the drift time acceptance
                if (itsMSMSDataSearchParameters.getIsDriftTimeChecked()) {
                    itsDriftTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.
                            getIsDriftTimeChecked());
                    itsDriftTimeFieldForMSANDMSMS.setEnabled(true);
                    itsDriftTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
                }
            }
            // The precursor ion unit uses the same bundle-text comparison as the MS tab. Anything
            // other than DA or MDA is treated as PPM, and the range is set before the value is
            // loaded below.
            if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMinValueDA());
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMaxValueDA());
            } else if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSAndMSMSPrecIonMDARadioBtn.setSelected(true);
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMinValueMDA());
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMaxValueMDA());
            } else {
                itsMSAndMSMSPrecIonPPMRadioBtn.setSelected(true);
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMinValuePPM());
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMaxValuePPM());
            }
            // The MS/MS tolerance has its own unit, chosen independently of the precursor ion unit
            // above.
            if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
                itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMinDA());//for error tolerance when it is in DA
                itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMaxDA());//for error tolerance when it is in DA
            } else if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSAndMSMSErrTolMDARadioBtn.setSelected(true);
                itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMinMDA());//for error tolerance when it is in MDA
                itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMaxMDA());//for error tolerance when it is in MDA
            } else {
                itsMSAndMSMSErrTolPPMRadioBtn.setSelected(true);
                itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMinPPM());//for error tolerance when it is in PPM
                itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMaxPPM());//for error tolerance when it is in PPM
            }
            // Both tolerance values are loaded only after both unit ranges are in place.
            itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
            itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
            itsMSAndMSMSPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());

            // An empty polarity skips adduct selection completely. Any non-empty polarity other
            // than the POSITIVE text is treated as negative.
            if (!itsMSMSDataSearchParameters.getPolarity().equals("")) {
                JRadioButton aRadioButton = null;
                if (itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                    //select the positive adduct from the panel
                    for (int j = 0; j < itsMSMSPositiveModeList.size(); j++) {
                        aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.
                                getModel().
                                getElementAt(j);
                        if (aRadioButton.getText().
                                equals(itsMSMSDataSearchParameters.getPositiveModeValue())) {
                            aRadioButton.setSelected(true);
                        }
                    }
                } else //select the negative adduct from the panel

                {
                    for (int j = 0; j < itsMSMSNegativeModeList.size(); j++) {
                        aRadioButton =
                                (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.
                                getModel().
                                getElementAt(j);
                        if (aRadioButton.getText().
                                equals(itsMSMSDataSearchParameters.getNegativeModeValue())) {
                            aRadioButton.setSelected(true);
                        }
                    }
                }
                aRadioButton = null;
            }
            // Unlike the MS tab, this has no size check. An empty map clears all boxes and then
            // loops zero times.
            Map aSelectedCategoryClassMap = itsMSMSDataSearchParameters.getCategoryClassMap();
            if (aSelectedCategoryClassMap != null) {
                //Deselecting the previously selected entries
                for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) {
                    ((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }
                //deselect class check boxes
                for (int j = 0; j < itsMSAndMSMSClassObjArray.length; j++) {
                    ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }
                Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
                List aTempClassList = null;
                String aCategoryName = "";
                for (int i = 0; i < aSelectedCategoryClassMap.size(); i++) {
                    aCategoryName = (String) aSelectedCategoryName[i];
                    aTempClassList = (List) aSelectedCategoryClassMap.get(aCategoryName);

                    //Selecting the category names in MS AND MS/MS SEARCH TAB
                    for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) {
                        JCheckBox aCategoryCheckBox = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().
                                getElementAt(j);
                        if (aCategoryCheckBox.getName().equals(aCategoryName)) {
                            aCategoryCheckBox.setSelected(true);
                        }
                    }
                    //Selecting the class names in MS AND MS/MS SEARCH TAB
                    for (int k = 0; k < aTempClassList.size(); k++) {
                        for (int j = 0; j < itsMSAndMSMSClassObjArray.length; j++) {
                            JCheckBox aClassCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().
                                    getElementAt(j);
                            if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
                                aClassCheckBox.setSelected(true);
                            }
                        }
                    }//end of inner for
                }//end of outer for
            }//end of if
            // This uses the same rule as the MS tab. The template combo is set only when no
            // template was just picked and the stored name is in the MS/MS template list.
            if (!isTemplateParamToBeSet) {
                if (itsMSMSTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName())) {
                    itsMSAndMSMSTemplateNameComboBox.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().
                            toString());
                }
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        isMSAndMSMSParamSet = true;
    }

    /**
     * Sets the default polarity and adduct from the profile's ion mode.
     */
    private void setMSAndMSMSPolarityAndAdductForCEF() {
        // With nothing persisted, both panels get defaults. With persisted parameters, only the
        // panel that was not in use gets defaults. If the MS search radio was selected, only MS/MS
        // is defaulted, and the reverse holds as well, so the persisted panel keeps its loaded
        // values.
        if (!itsIsHTPSearchParamPersisted) {
            // nothing persisted: set defaults for both MS and MS/MS panels
            setMSPolarityAndAdductForCEF();
            setMSMSPolarityAndAdductForCEF();
        } else {
            if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()) {
                setMSMSPolarityAndAdductForCEF();
            } else {
                setMSPolarityAndAdductForCEF();
            }
        }
    }

    /**
     * Selects polarity and the hydrogen adduct on the MS tab according to the profile's ion mode.
     */
    private void setMSPolarityAndAdductForCEF() {
        // The default parameters come from the profile number in the first data row only. An empty
        // data vector throws here, and that hidden column must hold an Integer.
        DefaultParameter aDefParamObj = ((MSProfileModule) itsTopFrame.getProfileManager().
                getProfileModule()).getDefaultParameters((Integer) ((Vector) itsDataVector.get(0)).
                get(itsProfileNoHiddenColIndex));
        // Ion mode 0 selects positive and mode 1 selects negative. Any other mode changes nothing.
        if (aDefParamObj.getIonMode() == 0) {
            itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
            // For positive
            String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
            // The default adduct is checked in addition to whatever is already checked, because
            // nothing is cleared first.
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                JCheckBox aCBox = ((JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j));
                if (aCBox.getText().equals(aAdduct)) {
                    aCBox.setSelected(true);
                }
            }
            aAdduct = null;
            // Returns so the negative branch is not evaluated after the positive defaults have
            // been applied.
            return;
        }
        if (aDefParamObj.getIonMode() == 1) {
            itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
            // For negative
            String aAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
            for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                JCheckBox aCBox = ((JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j));
                if (aCBox.getText().equals(aAdduct)) {
                    aCBox.setSelected(true);
                }
            }
            aAdduct = null;
        }

    }

}
