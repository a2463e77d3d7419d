package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class GenerateReportPeakListDlg extends PAbstractDlg
{

/**
 * Instance variables of Lipid IDs Options Panel
 */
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

private JCheckBox  itsSelectUnSelectChkBoxOfLipidOptions;

private JCheckBox  itsSelectUnSelectChkBoxOfPeakListOptions;

private JCheckBox lipidDriftTimeCheckBox;

private GenerateReportPeakListParam itsGenerateReportPeakListParam;

private PComboBox itsFileExtensionComboBox;

private JCheckBox  itsCorrectedRTCheckBox;

private JCheckBox  itsAverageMBYZCheckBox;

private JCheckBox  itsChargeStateCheckBox;

private JCheckBox  itsIsotopeLableCheckBox;

private JCheckBox  itsAdductCheckBox;

private JCheckBox  itsLipidIDCheckBox;

private JCheckBox  itsObservedMBYZCheckBox;

private JCheckBox  itsObservedRTCheckBox;

private JCheckBox  itsSortByCheckBox;

private JCheckBox  itsNormalizedResponseCheckBox;

private JCheckBox  peaklistDriftTimeCheckBox;

private JCheckBox  peaklistSimilarityScoreCheckBox;

private JLabel itsThenByLabel;

private JLabel itsOrderLabel;

private PComboBox itsTemplateNameComboBox;

private PComboBox itsSortByComboBox;

private PComboBox itsThenByComboBox;

private PComboBox itsOrderComboBox;

private String itsSelectedPeaklistType;

private JRadioButton itsRelativeIntensityRadioButton;

private JRadioButton itsAbsoluteIntensityRadioButton;

private JCheckBox  nameWithoutDbCheckBox;

private JCheckBox  shortNameCheckBox;

private JRadioButton msmsDetailedReportUniqueIdRbtn = null;

private JRadioButton metaboanalystCompatibleReportRbtn = null;

private JCheckBox msmsMzTheoreticalCheckBox = null;

private JCheckBox  scoreCheckBox = null;

private DoubleField scoreTextField = null;

private JCheckBox  msmsMatchedRiCheckBox= null;

private DoubleField msmsMatchedRiField= null;

private JCheckBox  matchedIonIntensitySumCheckBox;

private JRadioButton matchedIonIntensityRelativeRadioButton;

private JRadioButton matchedIonIntensityAbsoluteRadioButton;

private JCheckBox pvalueCheckBox;

private JCheckBox foldChangeCheckbox;

private JCheckBox peaklistNameCheckbox;

private JCheckBox fileNameCheckbox;

private IntegerField msmsPredictedStructField;

private int peakDetectionType;

private JLabel responseAcrossMultipleScansLabel;
private JRadioButton sumResponseAcrossMultipleScans;
private JRadioButton highestResponseAcrossMultipleScans;

JButton filterButton;

private JRadioButton msmsDetailedReportRbtn = null;

/**
 * Returns the template name entered/selected by user
 *
 * @return the trimmed template name
 */
public String getTemplateName()
{
	// The selected item is cast to String and trimmed, so surrounding spaces in an entered
	// template name are dropped.
	return ((String)itsTemplateNameComboBox.getSelectedItem()).trim();
}

/**
 * To check whether all the Lipid options are checked
 *
 * @return true if all the lipid options are checked
 */
private boolean isAllLipidOptionChecked()
    {
        // All the listed lipid boxes must be selected first; the checks below can only clear the
        // result, never set it.
        boolean isAllLipidOptionChecked=false;

        if(itsDeltaMassCheckBox.isSelected() && itsProbabilityScoreCheckBox.isSelected() &&

        		itsLipidClassCheckBox.isSelected() && itsLipidAbbrCheckBox.isSelected() &&

        		itsChemicalCompositionCheckBox.isSelected() && itsCorrectedRTCheckBox.isSelected() &&

        		itsAverageMBYZCheckBox.isSelected() && itsChargeStateCheckBox.isSelected() &&

        		itsIsotopeLableCheckBox.isSelected() && itsAdductCheckBox.isSelected() &&

        		itsLipidIDCheckBox.isSelected() && itsLipidSubClassCheckBox.isSelected()&&

        		itsLipidMassCheckBox.isSelected() && itsLipidKEGGIDCheckBox.isSelected()&&

        		itsCarbonCarbonDoubleBondChkBox.isSelected() && itsCarbonDoubleBondChkBox.isSelected()&&

        		itsDoubleBondChkBox.isSelected() && itsTripleBondChkBox.isSelected()&&

        		itsMatchedIonsCheckBox.isSelected() && itsNoOfHitsCheckBox.isSelected()&&

        		itsNoOfMSByMSHitsCheckBox.isSelected() && itsMSMSScanNoCheckBox.isSelected()&&
        		matchedIonIntensitySumCheckBox.isSelected() && fileNameCheckbox.isSelected() &&
        		msmsMzTheoreticalCheckBox.isSelected())
        {
            isAllLipidOptionChecked=true;

            // Drift time is only part of the "all checked" test for profile peak lists.
            if(itsSelectedPeaklistType.equals("ProfileType")&&!this.lipidDriftTimeCheckBox.isSelected())
                isAllLipidOptionChecked=false;
            // Peak lists also need p-value, fold change and peak list name checked before the
            // lipid options count as all selected.
            if(itsSelectedPeaklistType.equals("PeakListType")&&(!pvalueCheckBox.isSelected()||!foldChangeCheckbox.isSelected()||!peaklistNameCheckbox.isSelected()))
            		isAllLipidOptionChecked=false;
        }

        return isAllLipidOptionChecked;
    }


/**
 *To Check whether all the PeakList Options are Checked
 *
 * @return true if all the peak list options are checked
 */
private boolean isAllPeaklistOptionChecked()
{

    boolean isAllPeaklistOptionChecked=false;

    if(itsObservedRTCheckBox.isSelected() && itsObservedMBYZCheckBox.isSelected() &&

    itsIntensityCheckBox.isSelected() && itsAreaCheckBox.isSelected())
    {
        isAllPeaklistOptionChecked=true;

        // Drift time and similarity score only count toward the result for profile peak lists.
        if(itsSelectedPeaklistType.equals("ProfileType") && !this.peaklistDriftTimeCheckBox.isSelected())
            isAllPeaklistOptionChecked=false;
        if(itsSelectedPeaklistType.equals("ProfileType") && !this.peaklistSimilarityScoreCheckBox.isSelected())
            isAllPeaklistOptionChecked=false;
    }
    // For peak lists, the normalized response box must also be checked. This test only runs once
    // the shared boxes and the profile-only checks have passed.
    if(isAllPeaklistOptionChecked && itsSelectedPeaklistType.equals("PeakListType"))
    {
        if(itsNormalizedResponseCheckBox.isSelected())
        {
         isAllPeaklistOptionChecked =true;
        }
        else
        {
        	isAllPeaklistOptionChecked =false;
        }
    }

    return isAllPeaklistOptionChecked;
}

private void enableOrDisableLipidPeaklistSortOptions(boolean isEnabled)
{
	    
	// Lipid ID is forced on even when the options are being disabled, so it stays selected while
	// it can't be changed.
	itsLipidIDCheckBox.setSelected(true);
	itsAverageMBYZCheckBox.setEnabled(isEnabled);
	itsLipidIDCheckBox.setEnabled(isEnabled);
    itsCorrectedRTCheckBox.setEnabled(isEnabled);
    lipidDriftTimeCheckBox.setEnabled(isEnabled);
    itsChargeStateCheckBox.setEnabled(isEnabled);
    itsAdductCheckBox.setEnabled(isEnabled);
    itsIsotopeLableCheckBox.setEnabled(isEnabled);
    itsDeltaMassCheckBox.setEnabled(isEnabled);
    itsProbabilityScoreCheckBox.setEnabled(isEnabled);
    itsLipidClassCheckBox.setEnabled(isEnabled);
    itsLipidAbbrCheckBox.setEnabled(isEnabled);
    nameWithoutDbCheckBox.setEnabled(isEnabled);
    shortNameCheckBox.setEnabled(isEnabled);
    itsCarbonDoubleBondChkBox.setEnabled(isEnabled);
    itsDoubleBondChkBox.setEnabled(isEnabled);
    itsTripleBondChkBox.setEnabled(isEnabled);
    itsCarbonCarbonDoubleBondChkBox.setEnabled(isEnabled);
    itsLipidSubClassCheckBox.setEnabled(isEnabled);
    itsLipidMassCheckBox.setEnabled(isEnabled);
    itsLipidKEGGIDCheckBox.setEnabled(isEnabled);
    itsChemicalCompositionCheckBox.setEnabled(isEnabled);
    	
    //The lipid structure option is only toggled when it is currently enabled
    if(itsLipidStructureCheckBox.isEnabled())
    	itsLipidStructureCheckBox.setEnabled(isEnabled);
    
    itsMatchedIonsCheckBox.setEnabled(isEnabled);
    itsRelativeIntensityRadioButton.setEnabled(isEnabled);
    itsAbsoluteIntensityRadioButton.setEnabled(isEnabled);
    itsNoOfHitsCheckBox.setEnabled(isEnabled);
    itsNoOfMSByMSHitsCheckBox.setEnabled(isEnabled);
    itsMSMSScanNoCheckBox.setEnabled(isEnabled);
    this.matchedIonIntensitySumCheckBox.setEnabled(isEnabled);
    this.matchedIonIntensityRelativeRadioButton.setEnabled(isEnabled);
    this.matchedIonIntensityAbsoluteRadioButton.setEnabled(isEnabled);
    this.fileNameCheckbox.setEnabled(isEnabled);
    // p-value, fold change and peak list name are only toggled for peak lists; for other types
    // their enabled state is left as it is.
    if(itsSelectedPeaklistType.equals("PeakListType"))
    	{
    	this.pvalueCheckBox.setEnabled(isEnabled);
    	this.foldChangeCheckbox.setEnabled(isEnabled);
    	this.peaklistNameCheckbox.setEnabled(isEnabled);
    	}
    this.msmsMzTheoreticalCheckBox.setEnabled(isEnabled);
    itsSelectUnSelectChkBoxOfLipidOptions.setEnabled(isEnabled);
    itsSelectUnSelectChkBoxOfPeakListOptions.setEnabled(isEnabled);
    itsObservedMBYZCheckBox.setEnabled(isEnabled);
    itsObservedRTCheckBox.setEnabled(isEnabled);
    peaklistDriftTimeCheckBox.setEnabled(isEnabled);
    itsIntensityCheckBox.setEnabled(isEnabled);
    itsAreaCheckBox.setEnabled(isEnabled);
    // For types other than peak lists, normalized response follows the similarity score box. It
    // changes only while that box is enabled.
    if(itsSelectedPeaklistType.equals("PeakListType"))
    	itsNormalizedResponseCheckBox.setEnabled(isEnabled);
    else
    if(peaklistSimilarityScoreCheckBox.isEnabled())
    	itsNormalizedResponseCheckBox.setEnabled(isEnabled);
    itsSortByCheckBox.setEnabled(isEnabled);
    itsSortByComboBox.setEnabled(isEnabled);
    itsThenByComboBox.setEnabled(isEnabled);
    itsThenByLabel.setEnabled(isEnabled);
    itsOrderLabel.setEnabled(isEnabled);
    itsOrderComboBox.setEnabled(isEnabled);
    
    // Whenever the metaboanalyst compatible report is not selected, these controls are switched
    // off regardless of isEnabled. This method never enables them;
    // setEnableDisableForMetaboanalystCompatibleOption does.
    if(!this.metaboanalystCompatibleReportRbtn.isSelected())
		{
			this.responseAcrossMultipleScansLabel.setEnabled(false);
		    this.sumResponseAcrossMultipleScans.setEnabled(false);
		    this.highestResponseAcrossMultipleScans.setEnabled(false);
		}

    // Under the detailed report, the filter button is disabled even when isEnabled is true. This
    // method never re-enables it.
    if(msmsDetailedReportRbtn.isSelected())
    {
    	this.filterButton.setEnabled(false);
    }
    // Redraws once after all the enabled states have changed.
    repaint();
}


/**
 * Builds the panel holding the Msms Search Parameters Options
 *
 * @return the Msms search options panel
 */
private JPanel getMsmsSearchPanel()
{
	JLabel selectLabelL = new JLabel(MenuBundle.getValue("SELECT"));
	selectLabelL.setDisplayedMnemonic(69);
	// Clicking or using the label's mnemonic moves focus to the predicted structure count field.
	selectLabelL.setLabelFor(msmsPredictedStructField);

	//Panel to hold the predicted structure controls.

	JPanel selectMsmsPredictedStructPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

	// Row layout is the label, a 7 pixel gap, the number field, then the "predicted structure"
	// label, all left aligned.
	selectMsmsPredictedStructPanelL.add(selectLabelL);

	//To put some white space between label and field.

	selectMsmsPredictedStructPanelL.add(Box.createHorizontalStrut(7));

	selectMsmsPredictedStructPanelL.add(msmsPredictedStructField);

	JLabel predictedStructLabelL =  new JLabel(MenuBundle.getValue("PREDICTED_STRUCTURE"));

	selectMsmsPredictedStructPanelL.add(predictedStructLabelL);

	//Setting Panel for score checbox and textfield
	JPanel scorePanelPanelL = new JPanel(new BorderLayout());

	// The check box sits at the west edge and the score field fills the centre, so the field keeps
	// its position next to the box.
	scorePanelPanelL.add(scoreCheckBox,BorderLayout.WEST);

	//Panel to correctly populate the gui.

	JPanel tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

	//To put some white space between checkbox and field.

	tempPanelL.add(Box.createHorizontalStrut(7));

	tempPanelL.add(scoreTextField);

	scorePanelPanelL.add(tempPanelL,BorderLayout.CENTER);

	//Setting Panel for matched RI checbox and textfield
	JPanel matchedRiPanelPanelL = new JPanel(new BorderLayout());

	matchedRiPanelPanelL.add(msmsMatchedRiCheckBox,BorderLayout.WEST);

	//Panel to correctly populate the gui.

	tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

	//To put some white space between checkbox and field.

	tempPanelL.add(Box.createHorizontalStrut(7));

	tempPanelL.add(msmsMatchedRiField);

	matchedRiPanelPanelL.add(tempPanelL,BorderLayout.CENTER);

	//Setting Panel for Msms Search Parameters
	JPanel msmsSearchOptionPanelL = new JPanel(new GridLayout(1, 3));

	TitledBorder msmsSearchTitleL = new TitledBorder(MenuBundle.getValue("MSMSSEARCH"));

	msmsSearchOptionPanelL.setBorder(msmsSearchTitleL);

	msmsSearchOptionPanelL.add(selectMsmsPredictedStructPanelL);

	msmsSearchOptionPanelL.add(scorePanelPanelL);

	msmsSearchOptionPanelL.add(matchedRiPanelPanelL);

	return  msmsSearchOptionPanelL;
}

/**
 * to Restore Sorting option status
 */
private void sortingPersistence()
{
	// The sort check box always shows the saved flag. The combo boxes follow it only for the two
	// detailed report modes; in every other mode they stay disabled.
	boolean isSortResultSelectedL=itsGenerateReportPeakListParam.getIsToSortResults();
	itsSortByCheckBox.setSelected(isSortResultSelectedL);

	if(msmsDetailedReportUniqueIdRbtn.isSelected() || msmsDetailedReportRbtn.isSelected())
	{
	// The sort-by, then-by and order combo boxes are enabled only while sorting is on.
	itsSortByComboBox.setEnabled(isSortResultSelectedL);
	itsThenByComboBox.setEnabled(isSortResultSelectedL);
	itsOrderComboBox.setEnabled(isSortResultSelectedL);
	if(isSortResultSelectedL)
	{
		// A saved sort key of either quadrupole position bin or drift time is mapped to whichever
		// of the two matches the current peak detection type. This lets a saved setting carry over
		// between detection types.
		if(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(itsGenerateReportPeakListParam.getSortByString()) || MenuBundle.getValue("DRIFT_TIME").equals(itsGenerateReportPeakListParam.getSortByString()))
		{
			//Peak detection type 2 uses the quadrupole position bin instead of drift time
			if(peakDetectionType == 2)
				itsSortByComboBox.setSelectedItem(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
			else
				itsSortByComboBox.setSelectedItem(MenuBundle.getValue("DRIFT_TIME"));
		}
		else
		itsSortByComboBox.setSelectedItem(itsGenerateReportPeakListParam.getSortByString());

		// The then-by key gets the same bin/drift-time mapping as the sort-by key.
		if(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(itsGenerateReportPeakListParam.getThenByString()) || MenuBundle.getValue("DRIFT_TIME").equals(itsGenerateReportPeakListParam.getThenByString()))
		{
			if(peakDetectionType == 2)
				itsThenByComboBox.setSelectedItem(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
			else
				itsThenByComboBox.setSelectedItem(MenuBundle.getValue("DRIFT_TIME"));
		}
		else
		itsThenByComboBox.setSelectedItem(itsGenerateReportPeakListParam.getThenByString());

		// The order is only restored when sorting was saved as on.
		itsOrderComboBox.setSelectedItem(itsGenerateReportPeakListParam.getOrderTypeString());
	}
	}
	else
	{
		// Outside the detailed report modes, sorting cannot be configured, whatever the saved flag
		// says.
		itsSortByComboBox.setEnabled(false);
		itsThenByComboBox.setEnabled(false);
		itsOrderComboBox.setEnabled(false);
	}
}

/**
 * Enables or disables the options based on metaboanalyst compatible option 
 */
private void setEnableDisableForMetaboanalystCompatibleOption()
{
	// The order matters: clear every option, disable everything, then re-enable only the subset a
	// metaboanalyst report can use. Reversing these steps would leave the wrong controls enabled.
	LipidClearAll();
	peaklistClearAll();
	enableOrDisableLipidPeaklistSortOptions(false);
	this.itsSelectUnSelectChkBoxOfLipidOptions.setEnabled(true);
	this.itsSelectUnSelectChkBoxOfPeakListOptions.setEnabled(true);
	// Both select/unselect boxes stay enabled but start unchecked, matching the cleared options.
	this.itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(false);
	this.itsSelectUnSelectChkBoxOfLipidOptions.setSelected(false);
	this.itsLipidIDCheckBox.setEnabled(true);
	itsLipidAbbrCheckBox.setEnabled(true);
	itsLipidIDCheckBox.setEnabled(true);
	shortNameCheckBox.setEnabled(true);
	nameWithoutDbCheckBox.setEnabled(true);
	itsIntensityCheckBox.setEnabled(true);
	itsAreaCheckBox.setEnabled(true);
	itsNormalizedResponseCheckBox.setEnabled(true);
	// These are the only place the response-across-scans controls are enabled.
	// enableOrDisableLipidPeaklistSortOptions turns them off outside this report type.
	this.responseAcrossMultipleScansLabel.setEnabled(true);
	this.sumResponseAcrossMultipleScans.setEnabled(true);
	this.highestResponseAcrossMultipleScans.setEnabled(true);
	repaint();
}

/**
 * Sets the default options in metaboanalyst compatible report generation
 */
private void setDefaultMetaboanalystCompatibleReportOption()
{
	// Defaults for the metaboanalyst report are: only name-without-double-bond and intensity
	// checked, the highest response across scans used, and CSV output.
	itsLipidAbbrCheckBox.setSelected(false);
	itsLipidIDCheckBox.setSelected(false);
	shortNameCheckBox.setSelected(false);
	nameWithoutDbCheckBox.setSelected(true);
	itsIntensityCheckBox.setSelected(true);
	itsAreaCheckBox.setSelected(false);
	itsNormalizedResponseCheckBox.setSelected(false);
	highestResponseAcrossMultipleScans.setSelected(true);
	// The file extension is matched by its localized display text, so the bundle value must equal
	// an item in the combo box.
	itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
	repaint();
}
}
