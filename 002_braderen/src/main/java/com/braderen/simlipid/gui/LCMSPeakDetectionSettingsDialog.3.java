package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarPeakParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg { 
	private JPanel itsMassDetectionPanel, itsDeIsotopeIdentifyAdductPanel;
	private JLabel	itsThresholdIntensityLabel, itsMassListLabel,			   
					itsThresholdPercentLabel;
	private JComboBox itsMassListComboBx, itsSmoothChromatogramFieldWidthComboBx, itsDeconvoluteIsomersComboBox;
	private JCheckBox itsSmoothChromatogramChkBx, itsDeconvoluteIsomersChkBx,
					  itsDeisotopePeakCheckBox, itsRemovePeakWithMaximaChkBx,
					  itsRemovePeakWithBaselineChkBx, itsMaxFoldDiffCheckBox;
	
	private JRadioButton  itsValueRadioButton,  itsMZTolDARadioBtn;
	
	private DoubleField itsThresholdIntensityTextField, itsMaxPeakDurationValue,
					   itsMinPeakHeightValue, itsRTToleranceTextField,
					   itsRemovePeakWithBaseineField, itsMinimumPeakWrtBasePeaklXICDoubleField,
					   itsMZtoleranceDoubleField;
	
	private IntegerField itsIsotopeChargeValue, itsRemovePeakWithMaximaField, 
						itsMaxFoldDiffField;
	
	private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;

	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	/* DTSONAR variables */
	private DoubleField driftTimeToleranceTextField;
	private IntegerField quadrupoleMzToleranceIntegerField = null;
	
	private JCheckBox maximumIsotopicPeaksCheckBox;
	private JComboBox maximumIsotopicPeaksComboBox;
	private JCheckBox peakGreaterEqualToCheckBox;
	private IntegerField peakGreaterEqualToTextField;
	
	private int peakDetectionType;
	
	private JTabbedPane tabbedPane; 
	private JRadioButton atTheSingleTimePointRadioButton;
	private JRadioButton averageScansPrecedingSuccedingRadioButton;
	private IntegerField averageScansPrecedingSuccedingTextField;
	private JRadioButton averageScansWithTimePointsRadioButton;
	private IntegerField percentOfTheXicTextField;
	
	private JCheckBox smoothChromatogramMovingAverageChkBox;
	private JComboBox smoothChromatogramMovingAverageComboBox;
	private JCheckBox dtSonarPeaksDeconvoluteIsomersChkBox;
	private JComboBox dtSonarPeaksDeconvoluteIsomersComboBox;
	private JCheckBox removeComoundsWithoutIsotopologuesChkBox, dtSonarPeaksMinimumSimilarityScoreChkBox;
	private IntegerField removeComoundsWithoutIsotopologuesTextField, dtSonarPeaksMinimumSimilarityScoreTextField;
	
	private JRadioButton atTheSingleTimePointRadioButtonForProductIons;
	private JRadioButton averageScansPrecedingSuccedingRadioButtonForProductIons;
	private IntegerField averageScansPrecedingSuccedingTextFieldForProductIons;
	private JRadioButton averageScansWithTimePointsRadioButtonForProductIons;
	private IntegerField percentOfTheXicTextFieldForProductIons;
	
	private JCheckBox smoothChromatogramMovingAverageChkBoxForProductIons;
	private JComboBox smoothChromatogramMovingAverageComboBoxForProductIons;
	
	private JCheckBox dtSonarProductIonsMinimumSimilarityScoreChkBox;
	private IntegerField dtSonarProductIonsMinimumSimilarityScoreTextField;
	private JCheckBox removeCompoundsWithoutProductIonsChkBox;
	private JRadioButton sumIntensityRadioButton, averageIntensityRadioButton, 
						 highestIntensityRadioButton, relativeIntensityRadioButton;
	private FloatField thresholdIntensityTextField;
	
	private LcmsPeakDetectionAndPickingSonarPeakParameters lcmsPeakDetectionAndPickingSonarPeakParameters;
	private LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsPeakDetectionAndPickingProductIonsParameters;
	
	/**
	 * Places the settings panel in the centre and the OK, Cancel and Help buttons on the bottom
	 * right.
	 */
	protected void setLayout() {
		Container contentPaneL = getContentPane();
		JPanel settingsPanel = getPeakDetectionSettingsPanel();
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// The OK button takes the Cancel button's sizes so both buttons match in the right-aligned
		// row.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		
		contentPaneL.add(settingsPanel, BorderLayout.CENTER) ;
		contentPaneL.add(aButtonPnl, BorderLayout.SOUTH) ;
	}
	
	/**
	 * Copies every control into the parameter objects; always returns true, because any exception
	 * is only printed, leaving the parameters partly updated up to the failing setter.
	 */
	private boolean setValues() {
		try {
			itsPeakDetectionAndPickingParameters.setMassDetector((String) itsMassListComboBx.getSelectedItem());
			// The mass list name and suffix are fixed strings, not taken from any control.
			itsPeakDetectionAndPickingParameters.setMassListName("MassListName");
			itsPeakDetectionAndPickingParameters.setThresholdIntensity(itsThresholdIntensityTextField.getValue());
			itsPeakDetectionAndPickingParameters.setSuffix("chromatograms");
			itsPeakDetectionAndPickingParameters.setMaxPeakDuration(itsMaxPeakDurationValue.getValue());
			itsPeakDetectionAndPickingParameters.setMinimumHeight(itsMinPeakHeightValue.getValue());
			itsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(itsDeconvoluteIsomersChkBx.isSelected());
			// The isomer type is written only while the box is checked, so an unchecked box keeps
			// the type stored earlier.
			if(itsDeconvoluteIsomersChkBx.isSelected()){
				itsPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(itsDeconvoluteIsomersComboBox.getSelectedItem().toString());
			}
			itsPeakDetectionAndPickingParameters.setIsToSmooth(itsSmoothChromatogramChkBx.isSelected());
			if(itsSmoothChromatogramChkBx.isSelected()){
				// The width combo items are parsed as integers, so every entry must be a plain
				// number such as "5"; anything else throws and ends the copy here.
				itsLCMSDataAnalysisParameter.setSmoothFilterWidth(Integer.parseInt(itsSmoothChromatogramFieldWidthComboBx.getSelectedItem().toString()));
			}
			itsPeakDetectionAndPickingParameters.setIsotopeCharge(itsIsotopeChargeValue.getValue());
			itsPeakDetectionAndPickingParameters.setAdductRetentionTol(itsRTToleranceTextField.getValue());
			itsPeakDetectionAndPickingParameters.setIsDeisotopePeaks(itsDeisotopePeakCheckBox.isSelected());
			itsPeakDetectionAndPickingParameters.setIsAdductRetentionAbsoluteValue(itsValueRadioButton.isSelected());
			itsPeakDetectionAndPickingParameters.setIsRemovePeakWithLocalMaximaChecked(itsRemovePeakWithMaximaChkBx.isSelected());
			itsPeakDetectionAndPickingParameters.setIsRemovePeakWithBaseLineChecked(itsRemovePeakWithBaselineChkBx.isSelected());
			// Each value behind a checkbox is stored only when its box is checked; the flag itself
			// is always stored, so readers should test the flag before the value.
			if(itsRemovePeakWithMaximaChkBx.isSelected()){
				itsPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(itsRemovePeakWithMaximaField.getValue());
			}
			if(itsRemovePeakWithBaselineChkBx.isSelected()){
				itsPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(itsRemovePeakWithBaseineField.getValue());
			}
			
			itsPeakDetectionAndPickingParameters.setMinimumHeightWrtBasePeakOfXic(itsMinimumPeakWrtBasePeaklXICDoubleField.getValue());
			itsPeakDetectionAndPickingParameters.setIsMaxFoldDiffChecked(itsMaxFoldDiffCheckBox.isSelected());
			if(itsMaxFoldDiffCheckBox.isSelected()){
				itsPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(itsMaxFoldDiffField.getValue());
			}
			// The unit is stored as the localized MenuBundle text for "DA" or "PPM", so any code
			// comparing the unit must use the same bundle values.
			if(itsMZTolDARadioBtn.isSelected()){
				itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(MenuBundle.getValue("DA"));
			}else{
				itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(MenuBundle.getValue("PPM"));
			}
			
			itsPeakDetectionAndPickingParameters.setAdductMzTolerance(itsMZtoleranceDoubleField.getValue());
			
			// peakDetectionType 2 takes the drift time tolerance from the quadrupole m/z integer
			// field, type 3 from the drift time field; type 1 leaves the tolerance unchanged.
			if(peakDetectionType==2){
				itsPeakDetectionAndPickingParameters.setDriftTimeToleranceValue(quadrupoleMzToleranceIntegerField.getValue());
			}
			if(peakDetectionType==3){
				itsPeakDetectionAndPickingParameters.setDriftTimeToleranceValue(driftTimeToleranceTextField.getValue());
			}
			itsPeakDetectionAndPickingParameters.setIsMaximumIsotopicComparisonPeakChecked(peakGreaterEqualToCheckBox.isSelected());
			if(peakGreaterEqualToCheckBox.isSelected()){
				itsPeakDetectionAndPickingParameters.setMaximumIsotopicComparisonPeakValue(peakGreaterEqualToTextField.getValue());
			}
			itsPeakDetectionAndPickingParameters.setIsMaximumIsotopicPeak(maximumIsotopicPeaksCheckBox.isSelected());
			if(maximumIsotopicPeaksCheckBox.isSelected()){
				// The isotopic peak combo items must likewise parse as integers.
				itsPeakDetectionAndPickingParameters.setMaximumIsotopicPeakValue(Integer.parseInt(maximumIsotopicPeaksComboBox.getSelectedItem().toString()));
			}
			
			// The SONAR precursor and product ion settings are read only for types 2 and 3, the
			// types that build the tabbed pane with those tabs.
			if(peakDetectionType==2 || peakDetectionType==3){
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsRtAtThePeakAppexOfXicSelected(atTheSingleTimePointRadioButton.isSelected());
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsAverageScansPrecedingSucceedingRt(averageScansPrecedingSuccedingRadioButton.isSelected());
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsAveragedScansWithTimePoints(averageScansWithTimePointsRadioButton.isSelected());
				
				if(averageScansPrecedingSuccedingRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setAverageScansPrecedingSucceedingValue(averageScansPrecedingSuccedingTextField.getValue());
				}
				if(averageScansWithTimePointsRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setAveragedScansWithTimePointsValue(percentOfTheXicTextField.getValue());
				}
				
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsSmoothChromatogramChecked(smoothChromatogramMovingAverageChkBox.isSelected());
				if(smoothChromatogramMovingAverageChkBox.isSelected()){
					// The moving average combo items must parse as integers.
					lcmsPeakDetectionAndPickingSonarPeakParameters.setSmoothChromatogramValue(Integer.parseInt(smoothChromatogramMovingAverageComboBox.getSelectedItem().toString()));
				}
				
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsDeconvoluteCoelutingIsomersSeleted(dtSonarPeaksDeconvoluteIsomersChkBox.isSelected());
				if(dtSonarPeaksDeconvoluteIsomersChkBox.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setDeconvoluteCoelutingIsomersType(dtSonarPeaksDeconvoluteIsomersComboBox.getSelectedItem().toString());
				}
				
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsRemoveCompoundsWithoutIsotopologuesChecked(removeComoundsWithoutIsotopologuesChkBox.isSelected());
				if(removeComoundsWithoutIsotopologuesChkBox.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setRemoveCompoundsWithoutIsotopologuesValue(removeComoundsWithoutIsotopologuesTextField.getValue());
				}
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsMinimumSimilarityScoreBetweenIonSpeciesChecked(dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected());
				if(dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setMinimumSimilarityScoreBetweenIonSpeciesValue(dtSonarPeaksMinimumSimilarityScoreTextField.getValue());
				}
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsRtAtThePeakAppexOfXicSelected(atTheSingleTimePointRadioButtonForProductIons.isSelected());
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsAverageScansPrecedingSucceedingRt(averageScansPrecedingSuccedingRadioButtonForProductIons.isSelected());
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsAveragedScansWithTimePoints(averageScansWithTimePointsRadioButtonForProductIons.isSelected());
				
				if(averageScansPrecedingSuccedingRadioButtonForProductIons.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setAverageScansPrecedingSucceedingValue(averageScansPrecedingSuccedingTextFieldForProductIons.getValue());
				}
				if(averageScansWithTimePointsRadioButtonForProductIons.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setAveragedScansWithTimePointsValue(percentOfTheXicTextFieldForProductIons.getValue());
				}
				
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsSmoothChromatogramChecked(smoothChromatogramMovingAverageChkBoxForProductIons.isSelected());
				if(smoothChromatogramMovingAverageChkBoxForProductIons.isSelected()){
					// The product ion moving average combo items must parse as integers.
					lcmsPeakDetectionAndPickingProductIonsParameters.setSmoothChromatogramValue(Integer.parseInt(smoothChromatogramMovingAverageComboBoxForProductIons.getSelectedItem().toString()));
				}
				
				
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsMinimumSimilarityScoreChecked(dtSonarProductIonsMinimumSimilarityScoreChkBox.isSelected());
				if(dtSonarProductIonsMinimumSimilarityScoreChkBox.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMinimumSimilarityScoreValue(dtSonarProductIonsMinimumSimilarityScoreTextField.getValue());
				}
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsRemoveCompoundsWithoutProductIons(removeCompoundsWithoutProductIonsChkBox.isSelected());
				
				// The merge option is stored as 1 for sum, 2 for average, 3 for highest intensity;
				// if none of the three is selected the previous value stays.
				if(sumIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMultipleMzPointsWithinRoundoffLimits(1);
				}else if(averageIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMultipleMzPointsWithinRoundoffLimits(2);
				}else if(highestIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMultipleMzPointsWithinRoundoffLimits(3);
				}
				
				// Threshold option 1 means relative intensity; any other state of the radio group
				// is stored as 2.
				if(relativeIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setThresholdIntensityOption(1);
				}else{
					lcmsPeakDetectionAndPickingProductIonsParameters.setThresholdIntensityOption(2);
				}
				// The threshold text is parsed directly, so an empty or non-numeric entry throws
				// NumberFormatException here and skips the two attach calls below and the final
				// setLcmsPeakDetectionAndPickingParameters.
				lcmsPeakDetectionAndPickingProductIonsParameters.setThresholdIntensityValue(Float.parseFloat(thresholdIntensityTextField.getText()));
				
				// The two SONAR parameter objects are attached only after all their fields are
				// set.
				itsPeakDetectionAndPickingParameters.setLcmsPeakDetectionAndPickingSonarPeakParameters(lcmsPeakDetectionAndPickingSonarPeakParameters);
				itsPeakDetectionAndPickingParameters.setLcmsPeakDetectionAndPickingProductIonsParameters(lcmsPeakDetectionAndPickingProductIonsParameters);
			}
			// The outer parameters are attached last, so a failure earlier leaves this link as it
			// was.
			itsLCMSDataAnalysisParameter.setLcmsPeakDetectionAndPickingParameters(itsPeakDetectionAndPickingParameters);
		}catch (Exception theException) {
			theException.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Builds the mass detection panel, then the RT peaks section, then the feature detection
	 * panel, stacked vertically in that order.
	 */
	private JPanel getPeakDetectionSettingsPanel() {
		// The outermost panel
		final JPanel aPeakDetectionSettingsPanel = new JPanel();
		aPeakDetectionSettingsPanel.setLayout(new BoxLayout(aPeakDetectionSettingsPanel,BoxLayout.Y_AXIS));
	
		itsMassDetectionPanel = getMassDetectionPanel();	
		// Both panels are built before anything is added, so the feature detection panel is
		// created ahead of the RT peaks content but still shown after it.
		itsDeIsotopeIdentifyAdductPanel = getFeatureDetectionPanel(); 
		
		aPeakDetectionSettingsPanel.add(itsMassDetectionPanel);
		
		
		// Type 1 shows the RT peaks panel inline; any other type wraps it with the SONAR precursor
		// and product ion panels in the tabbed pane, which must already exist here.
		if(peakDetectionType==1){
			aPeakDetectionSettingsPanel.add(getRtPeaksPanel(peakDetectionType));
		} else{
			tabbedPane.addTab(MenuBundle.getValue("RT_PEAKS_TAB"), getRtPeaksPanel(peakDetectionType));
			tabbedPane.addTab(MenuBundle.getValue("SONAR_PRECURSOR_IONS_TAB"), getDtSonarPeaksTabPanel());
			tabbedPane.addTab(MenuBundle.getValue("PRODUCT_IONS"), getDtSonarProductIonsTabPanel());
			aPeakDetectionSettingsPanel.add(tabbedPane);
		}
		
		aPeakDetectionSettingsPanel.add(itsDeIsotopeIdentifyAdductPanel);
		return aPeakDetectionSettingsPanel;
	}	
	 /**
	 * MassDetectionPanel display option in peak Detection Setting panel.
	 * @return aMassDetectionPanel
	 */
	private JPanel getMassDetectionPanel() {
		TitledBorder aSearchTitleBorder =  BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_DETECTION_PARAMETERS"));
		aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
		
		JPanel aMassDetectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMassDetectionPanel.setBorder(aSearchTitleBorder);
		
		aMassDetectionPanel.add(itsThresholdIntensityLabel);
		// The fixed struts set horizontal spacing in the flow row, for example 25+18 gives 43
		// pixels between the percent label and the mass list label.
		aMassDetectionPanel.add(Box.createHorizontalStrut(237));
		aMassDetectionPanel.add(itsThresholdIntensityTextField);
		aMassDetectionPanel.add(itsThresholdPercentLabel);
		aMassDetectionPanel.add(Box.createHorizontalStrut(25+18));
		aMassDetectionPanel.add(itsMassListLabel);
		// 57+28 gives 85 pixels before the mass list combo box.
		aMassDetectionPanel.add(Box.createHorizontalStrut(57+28));
		aMassDetectionPanel.add(itsMassListComboBx);
		return aMassDetectionPanel;
	}
}
