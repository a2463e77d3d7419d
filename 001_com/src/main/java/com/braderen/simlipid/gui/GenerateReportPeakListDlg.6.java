package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Will be used for generating report for peakList of ProfileType or PeakListType
 */
public class GenerateReportPeakListDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;
	private JTextField itsFileChooserTextField;
	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsChemicalCompositionCheckBox;
	private JCheckBox itsLipidClassCheckBox;
	private JCheckBox itsLipidAbbrCheckBox;
	private JCheckBox itsDeltaMassCheckBox;
	private JCheckBox itsLipidStructureCheckBox;
	private JCheckBox itsCarbonDoubleBondChkBox;
	private JCheckBox itsAreaCheckBox;
	private JCheckBox itsNoOfHitsCheckBox;
	private JCheckBox itsNoOfMSByMSHitsCheckBox;
	private JCheckBox itsProbabilityScoreCheckBox;
	private JCheckBox itsMatchedIonsCheckBox;
	private JCheckBox itsLipidSubClassCheckBox;
	private JCheckBox itsLipidMassCheckBox;
	private JCheckBox itsLipidKEGGIDCheckBox;
	private JCheckBox itsDoubleBondChkBox;
	private JCheckBox itsTripleBondChkBox;
	private JCheckBox itsCarbonCarbonDoubleBondChkBox;
	private JCheckBox itsMSMSScanNoCheckBox;

	private JCheckBox lipidDriftTimeCheckBox;

	private GenerateReportPeakListParam itsGenerateReportPeakListParam;
	private PComboBox itsFileExtensionComboBox;

	private JCheckBox itsCorrectedRTCheckBox;
	private JCheckBox itsAverageMBYZCheckBox;
	private JCheckBox itsChargeStateCheckBox;
	private JCheckBox itsIsotopeLableCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsLipidIDCheckBox;
	private JCheckBox itsObservedMBYZCheckBox;
	private JCheckBox itsObservedRTCheckBox;
	private JCheckBox itsSortByCheckBox;
	private JCheckBox itsIncludeLipidCheckBox;
	private JCheckBox itsReportCheckBox;
	private JCheckBox itsNormalizedResponseCheckBox;
	private JCheckBox peaklistDriftTimeCheckBox;
	private JCheckBox peaklistSimilarityScoreCheckBox;

	private PComboBox itsSortByComboBox;
	private PComboBox itsThenByComboBox;
	private PComboBox itsOrderComboBox;

	private JCheckBoxList itsPeaklistCheckBoxList;
	/**
	 * Compared against the literals "ProfileType" and "PeakListType"; any other value skips the
	 * type-specific steps.
	 */
	private String itsSelectedPeaklistType;
	
	/**
	 * Used as the full name list whenever no peaklist subset applies.
	 */
	private LinkedList itsAllPeaklistNameList = new LinkedList();
	
	private JRadioButton itsRelativeIntensityRadioButton;
	private JCheckBox nameWithoutDbCheckBox;
	private JCheckBox shortNameCheckBox;
	private JRadioButton msmsOnlyLipidIdsRbtn = null;
	private JRadioButton msmsDetailedReportUniqueIdRbtn = null;
	private JRadioButton metaboanalystCompatibleReportRbtn = null;
	private JCheckBox msmsMzTheoreticalCheckBox = null;
	private JCheckBox scoreCheckBox = null;
	private DoubleField scoreTextField = null;
	private JCheckBox msmsMatchedRiCheckBox = null;
	private DoubleField msmsMatchedRiField = null;
	private JCheckBox matchedIonIntensitySumCheckBox;
	private JRadioButton matchedIonIntensityRelativeRadioButton;
	private JCheckBox pvalueCheckBox;
	private JCheckBox foldChangeCheckbox;
	private JCheckBox peaklistNameCheckbox;
	private JCheckBox fileNameCheckbox;
	private IntegerField msmsPredictedStructField;
	private JRadioButton highestResponseAcrossMultipleScans;

	private GenerateHtpReportFilterParameters generateHtpReportSearchFilterParameters;
	
	private JRadioButton msmsDetailedReportRbtn = null;


	/**
	 * Rebuilds the parameter object from scratch on each call, so nothing from an earlier attempt
	 * carries over. Returns false after showing a message when no peaklist is chosen, or when any
	 * step throws. In that case the field keeps the partly filled object.
	 */
	private boolean setValues() {
		try {
			itsGenerateReportPeakListParam = new GenerateReportPeakListParam();

			if(isAllLipidOptionChecked()){
				//Select Unselect Chk Box Of LipidOptions
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
					itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
				}else{
					if(itsLipidStructureCheckBox.isSelected()){
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
					}else{
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);
					}
				}
			}else{
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);			
			}

			if(isAllPeaklistOptionChecked())
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(true);
			else
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(false);

			itsGenerateReportPeakListParam.setCorrectedRt(itsCorrectedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIslipidDriftTimeToExported(lipidDriftTimeCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAverageMz(itsAverageMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setChargeState(itsChargeStateCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsotopeLabel(itsIsotopeLableCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAdduct(itsAdductCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidId(itsLipidIDCheckBox.isSelected());
			itsGenerateReportPeakListParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setScore(itsProbabilityScoreCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidClass(itsLipidClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAbbreviation(itsLipidAbbrCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNameWithoutDb(nameWithoutDbCheckBox.isSelected());
			itsGenerateReportPeakListParam.setShortName(shortNameCheckBox.isSelected());
			itsGenerateReportPeakListParam.setChemicalComposition(itsChemicalCompositionCheckBox.isSelected());
			itsGenerateReportPeakListParam.setObservedMz(itsObservedMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setObservedRt(itsObservedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsPeakListDriftTimeToExported(peaklistDriftTimeCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsPeaklistSimilarityScoreToBeExported(peaklistSimilarityScoreCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIntensity(itsIntensityCheckBox.isSelected());
			itsGenerateReportPeakListParam.setArea(itsAreaCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfHits(itsNoOfHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfMsMsDataFiles(itsNoOfMSByMSHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setMsMsScanNo(itsMSMSScanNoCheckBox.isSelected());
			itsGenerateReportPeakListParam.setCarbonDoubleBondCount(itsCarbonDoubleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setDoubleBondCount(itsDoubleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setTripleBondCount(itsTripleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setCarbonCarbonDoubleBondCount(itsCarbonCarbonDoubleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setLipidSubClass(itsLipidSubClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidMass(itsLipidMassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidKeggId(itsLipidKEGGIDCheckBox.isSelected());
			// Normalized response is copied only for the peaklist type. For the profile type the
			// parameter keeps whatever the new object starts with.
			if(itsSelectedPeaklistType.equals("PeakListType")){
				itsGenerateReportPeakListParam.setNormalizedResponse(itsNormalizedResponseCheckBox.isSelected());

			}
			//the structure is exported only while its check box is enabled
			if(itsLipidStructureCheckBox.isEnabled()){
				itsGenerateReportPeakListParam.setLipidStructure(itsLipidStructureCheckBox.isSelected());
			}else{
				itsGenerateReportPeakListParam.setLipidStructure(false);
			}
			itsGenerateReportPeakListParam.setMatchedIons(itsMatchedIonsCheckBox.isSelected());
			// Intensity type is 1 when the relative button is selected, otherwise 2.
			if(itsRelativeIntensityRadioButton.isSelected())
				itsGenerateReportPeakListParam.setIntensityType(1);
			else
				itsGenerateReportPeakListParam.setIntensityType(2);

			itsGenerateReportPeakListParam.setFilePath(itsFileChooserTextField.getText());
			itsGenerateReportPeakListParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());		

			// pass ProfileType or PeakListType
			if(itsSelectedPeaklistType.equals("ProfileType")){
				itsGenerateReportPeakListParam.setSelectedPeaklistType("ProfileType");
				itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
				itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList); 
			}else if(itsSelectedPeaklistType.equals("PeakListType")){
				itsGenerateReportPeakListParam.setSelectedPeaklistType("PeakListType");
				// Including lipids from other peaklists needs the box to be both enabled and
				// selected. A selected but disabled box falls to the branch that uses all names.
				if(itsIncludeLipidCheckBox.isEnabled() && itsIncludeLipidCheckBox.isSelected()){
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(true);
					//Collect the names of all enabled, selected check boxes after the first entry
					List aSelectedPeaklistNameList = new LinkedList();
					// Entry 0 of the list is always skipped, so a list needs more than one entry
					// to yield any names. Only boxes that are both enabled and selected count.
					if(itsPeaklistCheckBoxList.isEnabled() && itsPeaklistCheckBoxList.getModel().getSize()>1){
						for (int i=1;i<itsPeaklistCheckBoxList.getModel().getSize();i++){
							JCheckBox aTempCheckBox =(JCheckBox)itsPeaklistCheckBoxList.getModel().getElementAt(i);
							if(aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()){
								aSelectedPeaklistNameList.add(aTempCheckBox.getText());		
							}
						}	
					}
					// With no peaklist picked, the user sees an error and the method stops here.
					// The settings that follow are never applied.
					if(aSelectedPeaklistNameList.size()==0){
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return false;	
					}else{
						itsGenerateReportPeakListParam.setSelectedPeaklistNameList(aSelectedPeaklistNameList);
					}
				}else{
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
					itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);	
				}
				// Report-only-if-absent also needs the box to be both enabled and selected.
				if(itsReportCheckBox.isEnabled() && itsReportCheckBox.isSelected()){
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(true);
				}
				else{
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				}
				// The fold change, p-value and peaklist name flags are read only for the peaklist
				// type.
				itsGenerateReportPeakListParam.setIsFoldChangeChecked(foldChangeCheckbox.isSelected());
				itsGenerateReportPeakListParam.setIsPvalueChecked(pvalueCheckBox.isSelected());
				itsGenerateReportPeakListParam.setIsPeaklistNameChecked(peaklistNameCheckbox.isSelected());
			}
			
			itsGenerateReportPeakListParam.setPredictedStructureValue(this.msmsPredictedStructField.getValue());
			
			// The buttons are checked in this order: only IDs gives 1, detailed unique ID gives 2,
			// and detailed gives 4. Anything else, including no button selected, falls through to
			// 3.
			if (this.msmsOnlyLipidIdsRbtn.isSelected()) {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(1);
				
			} else if(this.msmsDetailedReportUniqueIdRbtn.isSelected()) {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(2);
				
			} else if(this.msmsDetailedReportRbtn.isSelected()) {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(4);
				
			}else {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(3);
				
			}
			
			boolean isScoreSelectedL = this.scoreCheckBox.isSelected();
			itsGenerateReportPeakListParam.setIsMsmsScoreChecked(isScoreSelectedL);
			if (isScoreSelectedL) {
				// Text that does not parse as a double throws here. The catch below turns that
				// into a false return, with no message to the user.
				itsGenerateReportPeakListParam.setMsmsScoreValue(Double.parseDouble(scoreTextField.getText().trim()));
			}
			
			boolean isMatchedRiSelectedL = this.msmsMatchedRiCheckBox.isSelected();
			itsGenerateReportPeakListParam.setIsMsmsMatchedRiChecked(isMatchedRiSelectedL);
			if (isMatchedRiSelectedL) {
				itsGenerateReportPeakListParam.setMsmsMatchedRiValue(Double.parseDouble(msmsMatchedRiField.getText().trim()));
			}
			
			itsGenerateReportPeakListParam.setIsMsmsTheoreticalMzChecked(this.msmsMzTheoreticalCheckBox.isSelected());
			
			itsGenerateReportPeakListParam.setIsFileNameChecked(fileNameCheckbox.isSelected());
			itsGenerateReportPeakListParam.setIsMatchedIonIntensitySumChecked(matchedIonIntensitySumCheckBox.isSelected());
			if(matchedIonIntensityRelativeRadioButton.isSelected()){
				itsGenerateReportPeakListParam.setMatchedIonIntensityType(1);
			}
			else{
				itsGenerateReportPeakListParam.setMatchedIonIntensityType(2);
			}
			
			
			itsGenerateReportPeakListParam.setIsToSortResults(itsSortByCheckBox.isSelected());
			if(itsSortByCheckBox.isSelected()){
				// A null selection in any of the three combo boxes throws at toString. That too
				// ends in a false return.
				itsGenerateReportPeakListParam.setSortByString(itsSortByComboBox.getSelectedItem().toString());
				itsGenerateReportPeakListParam.setThenByString(itsThenByComboBox.getSelectedItem().toString());
				itsGenerateReportPeakListParam.setOrderTypeString(itsOrderComboBox.getSelectedItem().toString());
			}
			
			// The scan response value is set only for the metaboanalyst report: 3 for the highest
			// response, otherwise 1.
			if(metaboanalystCompatibleReportRbtn.isSelected()){
				//to be set only when metaboanalyst compatible report is selected.
				if(highestResponseAcrossMultipleScans.isSelected()){
					itsGenerateReportPeakListParam.setResponseAcrossMultipleScans(3);
				}else{
					itsGenerateReportPeakListParam.setResponseAcrossMultipleScans(1);
				}
			}else{
				// The filter object is created once and then reused on later calls. Only its
				// report type is reset to 1 each time.
				if(generateHtpReportSearchFilterParameters==null)
					generateHtpReportSearchFilterParameters = new GenerateHtpReportFilterParameters();
				
				generateHtpReportSearchFilterParameters.setReportType(1);
			itsGenerateReportPeakListParam.setGenerateReportFilterParameters(generateHtpReportSearchFilterParameters);
			}

		} catch (Exception e) {
			// Any runtime failure while reading the controls is printed and reported as false. The
			// caller cannot tell it apart from the empty peaklist case.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// gives the GenerateReportPeakListParam object that is set by setValues()
	public GenerateReportPeakListParam getGenerateReportPeakListParam() {
		// This is null until setValues has run, and after a failed run it holds a partly filled
		// object.
		return itsGenerateReportPeakListParam;
	}

	// returns the path where the file has to be exported
	public String getExportFilePath() {
		// This reads the text field live, so it can differ from the path stored by setValues if
		// the field changed afterwards.
		return itsFileChooserTextField.getText();
	}

	private String getHomeDir() {
		// user.dir is the process working directory, not the user's home folder.
		String homeDirPathL = System.getProperty("user.dir");
		return homeDirPathL;
	}

	// displays the dialog and returns the option chosen by the user
	@Override
	public int showDlg() {
		// The returned option is whatever itsOption holds once setVisible returns.
		setVisible(true);
		return itsOption;
	}

	// selects the lipid options that fit the chosen report type
	private void LipidSelectAll(){
		// Both detailed report types turn on every lipid column. The p-value, fold change and
		// peaklist name boxes are turned on only for the peaklist type.
		if(msmsDetailedReportUniqueIdRbtn.isSelected() || msmsDetailedReportRbtn.isSelected()){
			itsAverageMBYZCheckBox.setSelected(true);
			itsCorrectedRTCheckBox.setSelected(true);
			lipidDriftTimeCheckBox.setSelected(true);
			itsChargeStateCheckBox.setSelected(true);
			itsAdductCheckBox.setSelected(true);
			itsIsotopeLableCheckBox.setSelected(true);
			itsDeltaMassCheckBox.setSelected(true);
			itsProbabilityScoreCheckBox.setSelected(true);
			itsLipidClassCheckBox.setSelected(true);
			itsLipidAbbrCheckBox.setSelected(true);
			nameWithoutDbCheckBox.setSelected(true);
			shortNameCheckBox.setSelected(true);
			itsCarbonDoubleBondChkBox.setSelected(true);
			itsDoubleBondChkBox.setSelected(true);
			itsTripleBondChkBox.setSelected(true);
			itsCarbonCarbonDoubleBondChkBox.setSelected(true);
			itsLipidSubClassCheckBox.setSelected(true);
			itsLipidMassCheckBox.setSelected(true);
			itsLipidKEGGIDCheckBox.setSelected(true);
			itsChemicalCompositionCheckBox.setSelected(true);
		//the structure is selected only while its check box is enabled
			if(itsLipidStructureCheckBox.isEnabled())
			itsLipidStructureCheckBox.setSelected(true);
			else
			itsLipidStructureCheckBox.setSelected(false);
			itsMatchedIonsCheckBox.setSelected(true);
			itsNoOfHitsCheckBox.setSelected(true);
			itsNoOfMSByMSHitsCheckBox.setSelected(true);
			itsMSMSScanNoCheckBox.setSelected(true);
			matchedIonIntensitySumCheckBox.setSelected(true);
			fileNameCheckbox.setSelected(true);
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				pvalueCheckBox.setSelected(true);
				foldChangeCheckbox.setSelected(true);
				peaklistNameCheckbox.setSelected(true);
			}
			this.msmsMzTheoreticalCheckBox.setSelected(true);
			
		}else{
			// The clear must run first, because it unselects the boxes that are set again just
			// after it.
			if(metaboanalystCompatibleReportRbtn.isSelected()){
				LipidClearAll();
				itsLipidAbbrCheckBox.setSelected(true);
				itsLipidIDCheckBox.setSelected(true);
				shortNameCheckBox.setSelected(true);
				nameWithoutDbCheckBox.setSelected(true);	
			}else{
				// For the only-IDs report, the lipid ID box is the single lipid column left
				// selected.
				LipidClearAll();
				itsLipidIDCheckBox.setSelected(true);
			}
			
		}

	}
	
/**
 * This unselects every lipid column except lipid ID. Lipid ID is cleared only in the metaboanalyst
 * mode, and there the name-without-DB box ends up selected.
 */
private void LipidClearAll() {
		
		itsAverageMBYZCheckBox.setSelected(false);
		itsCorrectedRTCheckBox.setSelected(false);
		lipidDriftTimeCheckBox.setSelected(false);
		itsAdductCheckBox.setSelected(false);
		itsChargeStateCheckBox.setSelected(false);
		itsIsotopeLableCheckBox.setSelected(false);
		itsDeltaMassCheckBox.setSelected(false);
		itsProbabilityScoreCheckBox.setSelected(false);
		itsLipidClassCheckBox.setSelected(false);
		itsLipidAbbrCheckBox.setSelected(false);
		nameWithoutDbCheckBox.setSelected(false);
		shortNameCheckBox.setSelected(false);
		itsCarbonDoubleBondChkBox.setSelected(false);
		itsDoubleBondChkBox.setSelected(false);
		itsTripleBondChkBox.setSelected(false);
		itsCarbonCarbonDoubleBondChkBox.setSelected(false);
		itsLipidSubClassCheckBox.setSelected(false);
		itsLipidMassCheckBox.setSelected(false);
		itsLipidKEGGIDCheckBox.setSelected(false);
		itsChemicalCompositionCheckBox.setSelected(false);
		itsLipidStructureCheckBox.setSelected(false);
		itsMatchedIonsCheckBox.setSelected(false);
		itsNoOfHitsCheckBox.setSelected(false);
		itsNoOfMSByMSHitsCheckBox.setSelected(false);
		itsMSMSScanNoCheckBox.setSelected(false);
		matchedIonIntensitySumCheckBox.setSelected(false);
		fileNameCheckbox.setSelected(false);
		// These three boxes are touched only for the peaklist type, matching the select path.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			pvalueCheckBox.setSelected(false);
			foldChangeCheckbox.setSelected(false);
			peaklistNameCheckbox.setSelected(false);
		}
		this.msmsMzTheoreticalCheckBox.setSelected(false);
		// This runs after the general clear, so in metaboanalyst mode it overrides the false set
		// above for the name-without-DB box.
		if(metaboanalystCompatibleReportRbtn.isSelected()){
			itsLipidIDCheckBox.setSelected(false);	
			nameWithoutDbCheckBox.setSelected(true);
		}
					
	}

// selects the peaklist options that fit the chosen report type
private void peaklistSelectAll(){
		// Detailed reports turn on all the peaklist columns. For the profile type, normalized
		// response depends on whether the similarity score box is enabled.
		if(msmsDetailedReportUniqueIdRbtn.isSelected() || msmsDetailedReportRbtn.isSelected()){

			itsObservedMBYZCheckBox.setSelected(true);
			itsObservedRTCheckBox.setSelected(true);
			peaklistDriftTimeCheckBox.setSelected(true);
			itsIntensityCheckBox.setSelected(true);
			itsAreaCheckBox.setSelected(true);
			if(itsSelectedPeaklistType.equals("PeakListType")){
				itsNormalizedResponseCheckBox.setSelected(true);
			}else{
				if(peaklistSimilarityScoreCheckBox.isEnabled()){
					itsNormalizedResponseCheckBox.setSelected(true);
				}
			}
		}else{
			// For the metaboanalyst report, only intensity, area and normalized response stay
			// selected. Other report types leave the peaklist boxes unchanged.
			if (metaboanalystCompatibleReportRbtn.isSelected()) {
				peaklistClearAll();
				itsNormalizedResponseCheckBox.setSelected(true);
				itsIntensityCheckBox.setSelected(true);
				itsAreaCheckBox.setSelected(true);
			}
		}

	}
	
}
