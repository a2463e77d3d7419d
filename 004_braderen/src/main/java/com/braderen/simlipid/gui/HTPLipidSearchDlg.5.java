package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class HTPLipidSearchDlg extends PAbstractDlg {
	private TopFrame itsTopFrame;
	private PComboBox itsMSPolarityComboBox;
		private PComboBox itsMSAndMSMSTemplateNameComboBox;
		private PComboBox itsMSAndMSMSPolarityComboBox;
		private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
		private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
		private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
		private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
		private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
		private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
		
		private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
		private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
	
		private List itsMSMSTemplateNameList;
		private List itsMSMSPositiveModeList;
		private List itsMSMSNegativeModeList;
		private List itsMSPositiveModeList;
		private List itsMSNegativeModeList;
		
		private JCheckBoxList itsMSPositiveModeCheckBoxList;
		private JCheckBoxList itsMSNegativeModeCheckBoxList;
		
		private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
		private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;
		private Object[] itsMSAndMSMSCategoryObjArray;
		
		private MsmsSearchParameters itsMSMSDataSearchParameters;

		private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
		private FloatField itsMSAndMSMSErrorTolTxtFld;
		
		private Vector itsDataVector;
		private int itsProfileNoHiddenColIndex;
		
		private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
		private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;
		private boolean isMSAndMSMSParamSet = true;
		private boolean itsIsHTPSearchParamPersisted;
		private boolean itsIsLCMSHTPSearch = false;
		private HTPSearchParameters itsHTPSearchParameters;
		private boolean itsIsSLEEClient;
		private DoubleField itsRetentionTimeFieldForMSANDMSMS;
		private DoubleField itsDriftTimeFieldForMSANDMSMS;

		private Map msAndMsmsCategoryNameClassIndexMap; // key : category name , value : list of class start and end index
		private Map msAndMsmsClassSubClassIndexMap = null; // key : class index , value : list of subclass start and end index
		private JCheckBoxList msAndMsmsSubClassCheckBoxList;
		private JCheckBox msAndMsmsSelectUnSelectCategoryCheckBox;
	/**
	 * Pushes the stored MS/MS search parameters back into the dialog controls. Any exception is
	 * printed and swallowed, so a failure part way leaves earlier controls updated and later ones
	 * untouched, and isMSAndMSMSParamSet is still set to true afterwards.
	 */
	private void setMsAndMsmsParameters(final boolean isTemplateParamToBeSet) {
		try {
			// Retention and drift time are restored only for this client in non-LC/MS mode. An
			// unchecked stored flag leaves the current checkbox and field state unchanged.
			if(itsIsSLEEClient && !itsIsLCMSHTPSearch){
				if(itsMSMSDataSearchParameters.getIsRetentionTimeChecked()){
					this.itsRetentionTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.getIsRetentionTimeChecked());
					this.itsRetentionTimeFieldForMSANDMSMS.setEnabled(true);
					this.itsRetentionTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
				}
				if(itsMSMSDataSearchParameters.getIsDriftTimeChecked()){
					itsDriftTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.getIsDriftTimeChecked());
					itsDriftTimeFieldForMSANDMSMS.setEnabled(true);
					itsDriftTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
				}
			}
			// The unit is compared with localized labels. Any unit other than DA or MDA falls
			// through to PPM, and the field's min/max limits are switched to match the chosen
			// unit.
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){
				itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);					
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());
			}else
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSAndMSMSPrecIonMDARadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
						
			}else{
				itsMSAndMSMSPrecIonPPMRadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());
			}
			
			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))){
				itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());
			}else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSAndMSMSErrTolMDARadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());
				
			}else{
				itsMSAndMSMSErrTolPPMRadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());
			}
			
			// The values are set after the unit limits above, so each value is checked against the
			// range for its own unit.
			this.itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			this.itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
			
			this.itsMSAndMSMSPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			
			JRadioButton radioButtonL=null;
			// An empty polarity selects no adduct radio button. Any non-empty polarity other than
			// the localized POSITIVE label is treated as negative.
			if(!itsMSMSDataSearchParameters.getPolarity().equals("")){
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))){
					// The loop runs to the size of the mode name list, so that list and the radio
					// button list model must have the same length.
					for(int j=0; j<this.itsMSMSPositiveModeList.size(); j++) {
						radioButtonL= (JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j);
						if(radioButtonL.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue())) {
							radioButtonL.setSelected(true);
						}
					}
					
				}else{
					for(int j=0; j<this.itsMSMSNegativeModeList.size(); j++) {
						radioButtonL= (JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j);
						if(radioButtonL.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue())) {
							radioButtonL.setSelected(true);
						}
					}
				}
				radioButtonL = null;
			}

			Map<String, Map> selectedCategoryClassSubClassMapL = itsMSMSDataSearchParameters.getCategoryClassSubClassMap();

			if (selectedCategoryClassSubClassMapL != null) {
				List classNameIndexListL = null;
				List subClassIndexListL = null;
				List classNameListL = null;
				List subClassListL = null;

				Object[] selectedCategoryNameL = selectedCategoryClassSubClassMapL.keySet().toArray();

				JCheckBox categoryCheckBoxL = null;
				JCheckBox classCheckBoxL = null;
				JCheckBox subClassCheckBoxL = null;
				String subClassNameL = "";

				int startIndexOfClassL, endIndexOfClassL;

				// When select-all is off, the category selections are cleared first, so only the
				// stored categories end up selected. When it is on, only the select-all box is
				// turned off, and the individual category boxes keep their state before the stored
				// ones are ticked.
				if (!msAndMsmsSelectUnSelectCategoryCheckBox.isSelected()) { // when select/un select checkbox is off
					for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) { // remove selected categories
						categoryCheckBoxL = (JCheckBox) this.itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j);
						categoryCheckBoxL.setSelected(false);
					}
				} else { // when select/un select checkbox is on
					msAndMsmsSelectUnSelectCategoryCheckBox.setSelected(false);
				}

				// Keys were copied into an array from the same map, so index i lines up with the
				// map's own iteration order.
				for (int i = 0; i < selectedCategoryClassSubClassMapL.size(); i++) {
					Map classSubClassListMapL = (Map)selectedCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);

					// The category name from the stored parameters must be a key in
					// msAndMsmsCategoryNameClassIndexMap. That key maps to an inclusive [start,
					// end] pair of class checkbox indexes, for example [3, 7] covers five class
					// boxes.
					classNameIndexListL = (List) msAndMsmsCategoryNameClassIndexMap.get(selectedCategoryNameL[i]);
					startIndexOfClassL = (Integer) classNameIndexListL.get(0);
					endIndexOfClassL = (Integer) classNameIndexListL.get(1);

					classNameListL = new ArrayList<String>(classSubClassListMapL.keySet()); // get class name list for a category

					for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) { // select category
						categoryCheckBoxL = (JCheckBox) this.itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j);
						if (categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])) {
							categoryCheckBoxL.setSelected(true);
						}
					}

					boolean isClassCheckedL;

					// For each stored class name, every class checkbox in the category's index
					// range is visited. A box is cleared only when its name is absent from the
					// stored class list, so a class matched on an earlier pass stays selected on
					// later passes.
					for (int l = 0; l < classSubClassListMapL.size(); l++) {
						for (int k = startIndexOfClassL; k <= endIndexOfClassL; k++) {
							classCheckBoxL = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(k);
							if (classCheckBoxL.getName().equals(classNameListL.get(l))) {
								classCheckBoxL.setSelected(true);
								isClassCheckedL = true;
							} else {
								if (!classNameListL.contains(classCheckBoxL.getName())) {
									classCheckBoxL.setSelected(false);
								}
								isClassCheckedL = false;
							}
							// Subclass ranges are looked up by the class checkbox index k, so
							// msAndMsmsClassSubClassIndexMap must hold an entry for every class
							// index in the category range, or the get(0) call fails.
							subClassIndexListL = (List) msAndMsmsClassSubClassIndexMap.get(k); // subclass start and end index of this class
							int startIndexOfsubClassL = (Integer) subClassIndexListL.get(0);
							int endIndexOfSubClassL = (Integer) subClassIndexListL.get(1);

							// This reads the subclass list of the stored class name for pass l,
							// not of checkbox k. It is only used when k matched that name, which
							// keeps the two consistent.
							subClassListL = new ArrayList<String>((List) classSubClassListMapL.get(classNameListL.get(l)));

							if (isClassCheckedL) {
								for (int m = 0; m < subClassListL.size(); m++) {
									subClassNameL = (String) subClassListL.get(m);

									// Subclass boxes inside the class's range are enabled and
									// selected when named in the stored list, and cleared when
									// not. Boxes outside the range are left as they are.
									for (int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++) {
										subClassCheckBoxL = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(n);
										if (subClassCheckBoxL.getName().equals(subClassNameL)) {
											subClassCheckBoxL.setEnabled(true);
											subClassCheckBoxL.setSelected(true);
										} else if (!subClassListL.contains(subClassCheckBoxL.getName())) {
											subClassCheckBoxL.setSelected(false);
										}
									}
								}
							}
						}
					}
				}

				selectedCategoryNameL = null;
				classNameIndexListL = null;
				subClassIndexListL = null;
				classNameListL = null;
				subClassListL = null;
				categoryCheckBoxL = null;
				classCheckBoxL = null;
				subClassCheckBoxL = null;
				selectedCategoryClassSubClassMapL = null;
			}

				
			// The template combo is set only when the caller is not applying a template and the
			// name is a known template. This keeps an unknown name out of the combo.
			if(!isTemplateParamToBeSet){
				if(itsMSMSTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName())){
					this.itsMSAndMSMSTemplateNameComboBox.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		isMSAndMSMSParamSet = true;

	}
	
	/**
	 * When no HTP parameters were persisted, both MS and MS/MS defaults come from the profile.
	 * Otherwise only the mode that is not currently the selected search mode gets defaults, so the
	 * persisted one keeps its values.
	 */
	private void setMsAndMsmsPolarityAndAdductForCef() {
		if(!itsIsHTPSearchParamPersisted){
			setMsPolarityAndAdductForCef();	
			setMsmsPolarityAndAdductForCef();
		}else{
			if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
				setMsmsPolarityAndAdductForCef();
			}else{
				setMsPolarityAndAdductForCef();
			}
		}
	}

	/**
	 * Selects the polarity and the hydrogen adduct for MS from the default parameters of the
	 * profile in the first data row. Ion modes other than 0 or 1 change nothing, and other adduct
	 * boxes are never cleared.
	 */
	private void setMsPolarityAndAdductForCef() {
		ProfileParameters defParamObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(
				(Integer) ((Vector) itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		// ion mode 0 is positive, 1 is negative
		if (defParamObjL.getIonMode() == 0) {
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
			String adductL = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");

			for(int j=0; j<this.itsMSPositiveModeList.size(); j++) {
				JCheckBox checkBoxL=(JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
				if(checkBoxL.getText().equals(adductL)){
					checkBoxL.setSelected(true);
				}
			}
			adductL = null;
		} else if (defParamObjL.getIonMode() == 1) {
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
			String adductL=MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			for(int j=0; j<this.itsMSNegativeModeList.size(); j++) {
				JCheckBox checkBoxL=(JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
				if(checkBoxL.getText().equals(adductL)){
					checkBoxL.setSelected(true);
				}
			}
			adductL = null;
		}
		
		defParamObjL = null;
	}
	
	/**
	 * This is the MS/MS counterpart of the MS defaults, using radio buttons. Matching is on the
	 * localized button text, so the adduct label must equal a list entry exactly.
	 */
	private void setMsmsPolarityAndAdductForCef() {
		ProfileParameters defParamObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(
				(Integer) ((Vector) itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		// ion mode 0 is positive, 1 is negative
		if (defParamObjL.getIonMode() == 0) {
			itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
			String adductL = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			JRadioButton radioButtonL=null;
			for(int j=0; j<this.itsMSMSPositiveModeList.size(); j++) {
				radioButtonL=(JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j);
				if(radioButtonL.getText().equals(adductL)){
					radioButtonL.setSelected(true);
				}
			}
			adductL = null;
			radioButtonL = null;
		} else if (defParamObjL.getIonMode() == 1) {
			itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
			String adductL=MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			JRadioButton radioButtonL=null;
			for(int j=0; j<this.itsMSMSNegativeModeList.size(); j++) {
				radioButtonL=(JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j);
				if(radioButtonL.getText().equals(adductL)){
					radioButtonL.setSelected(true);
				}
			}
			adductL = null;
			radioButtonL = null;
		}
		
		defParamObjL = null;
	}
}
