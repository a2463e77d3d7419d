package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg
{
	/**
	 * Builds the bordered peak detection block as four left-aligned rows stacked top to bottom.
	 * The argument only picks strut widths; it does not change which components are added.
	 */
	private JPanel getRtPeaksPanel(int peakDetectionType)
	{
		TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_DETECTION_PARAMETERS"));
		aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
	
		// FlowLayout wraps components onto a new line when the panel is narrower than the row. The
		// fixed struts only line up the columns while every row fits on one line.
		JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFirstPanel.add(itsBasePeaklXICLabel);
		aFirstPanel.add(itsMinimumPeakWrtBasePeaklXICDoubleField);
		aFirstPanel.add(itsMinimumPeakWrtBasePeakXICLabel);
		// Each of the four two-way strut choices in this method keeps the pair's total width
		// fixed. 115+216 and 111+220 are both 331 pixels, so type 1 only moves the middle label 4
		// pixels right while the right-hand field stays put. Change both numbers of a pair
		// together, or the rows stop lining up.
		if(peakDetectionType == 1)
			aFirstPanel.add(Box.createHorizontalStrut(115));
		else
			aFirstPanel.add(Box.createHorizontalStrut(111));
			
		aFirstPanel.add(itsMinPeakHeightLabel);
		// Pairs with the strut above: 216 follows 115 and 220 follows 111, so both add up to 331.
		if(peakDetectionType == 1)
			aFirstPanel.add(Box.createHorizontalStrut(216));
		else
			aFirstPanel.add(Box.createHorizontalStrut(220));
		
		aFirstPanel.add(itsMinPeakHeightValue);
		
		JPanel aMaxFoldMaxPeakPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMaxFoldMaxPeakPanel.add(itsMaxFoldDiffCheckBox);
		aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(30));
		aMaxFoldMaxPeakPanel.add(itsMaxFoldDiffField);
		// 60+202 and 56+206 both come to 262 pixels, keeping the duration field in the same place
		// for either type.
		if(peakDetectionType == 1)
			aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(60));
		else
			aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(56));
		aMaxFoldMaxPeakPanel.add(itsMaxPeakDurationLabel);
		if(peakDetectionType == 1)
			aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(202));
		else
			aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(206));
		aMaxFoldMaxPeakPanel.add(itsMaxPeakDurationValue);
				
		JPanel aSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSecondPanel.add(itsSmoothChromatogramChkBx);
		aSecondPanel.add(Box.createHorizontalStrut(105));
		aSecondPanel.add(itsSmoothChromatogramFieldWidthComboBx);
		// 55+143 and 51+147 both come to 198 pixels, shifting only the isomer checkbox between the
		// two types.
		if(peakDetectionType == 1)
			aSecondPanel.add(Box.createHorizontalStrut(55));
		else
			aSecondPanel.add(Box.createHorizontalStrut(51));
		aSecondPanel.add(itsDeconvoluteIsomersChkBx);
		if(peakDetectionType == 1)
			aSecondPanel.add(Box.createHorizontalStrut(143));
		else
			aSecondPanel.add(Box.createHorizontalStrut(147));
		aSecondPanel.add(itsDeconvoluteIsomersComboBox);
	
		JPanel aThirdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aThirdPanel.add(itsRemovePeakWithMaximaChkBx);
		aThirdPanel.add(Box.createHorizontalStrut(129));
		aThirdPanel.add(itsRemovePeakWithMaximaField);
		// 54+143 and 50+147 both come to 197 pixels, matching the shift used in the rows above.
		if(peakDetectionType == 1)
			aThirdPanel.add(Box.createHorizontalStrut(54));
		else
			aThirdPanel.add(Box.createHorizontalStrut(50));
		aThirdPanel.add(itsRemovePeakWithBaselineChkBx);
		if(peakDetectionType == 1)
			aThirdPanel.add(Box.createHorizontalStrut(143));
		else
			aThirdPanel.add(Box.createHorizontalStrut(147));
		// The percentage label is added right after the field with no strut, so it stays next to
		// the value it describes.
		aThirdPanel.add(itsRemovePeakWithBaseineField);
		aThirdPanel.add(itsRemovePeakBaselinePercentageLabel);
		
	
		// A Y_AXIS BoxLayout stacks the rows in the order they are added. The titled border goes
		// on this outer panel, so all four rows share one frame.
		JPanel aMinimumTimeSmoothChromatogramPanel = new JPanel();
		aMinimumTimeSmoothChromatogramPanel.setLayout(new BoxLayout(aMinimumTimeSmoothChromatogramPanel,BoxLayout.Y_AXIS));
		aMinimumTimeSmoothChromatogramPanel.add(aFirstPanel);
		aMinimumTimeSmoothChromatogramPanel.add(aMaxFoldMaxPeakPanel);
		aMinimumTimeSmoothChromatogramPanel.add(aSecondPanel);
		aMinimumTimeSmoothChromatogramPanel.add(aThirdPanel);
		aMinimumTimeSmoothChromatogramPanel.setBorder(aSearchTitleBorder);
	
		return aMinimumTimeSmoothChromatogramPanel;
	}
	
	/**
	 * Reads the peakDetectionType field rather than taking a parameter, so that field must be set
	 * before this runs.
	 */
	private JPanel getFeatureDetectionPanel()
	{
		// The border title is a literal string, unlike the bundle-keyed titles used elsewhere in
		// this class.
		TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder("Chromatogram Deconvolution Technique");
		aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
		
		JPanel aChromatogramDeconvolutionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChromatogramDeconvolutionPanel.add(itsDeisotopePeakCheckBox);
		aChromatogramDeconvolutionPanel.add(Box.createHorizontalStrut(97));
		aChromatogramDeconvolutionPanel.add(itsIsotopeChargeLabel);
		aChromatogramDeconvolutionPanel.add(Box.createHorizontalStrut(46));
		aChromatogramDeconvolutionPanel.add(itsIsotopeChargeValue);
		aChromatogramDeconvolutionPanel.add(Box.createHorizontalStrut(60));
		aChromatogramDeconvolutionPanel.add(itsIsotopeRetensionTimeLabel);
		aChromatogramDeconvolutionPanel.add(Box.createHorizontalStrut(47));
		// The two radio buttons are added next to each other with no strut between them, so they
		// read as one choice placed before the tolerance field.
		aChromatogramDeconvolutionPanel.add(itsRelativeRadioButton);
		aChromatogramDeconvolutionPanel.add(itsValueRadioButton);
		aChromatogramDeconvolutionPanel.add(Box.createHorizontalStrut(50));
		aChromatogramDeconvolutionPanel.add(itsRTToleranceTextField);
		aChromatogramDeconvolutionPanel.add(itsPercentageSignLabel);
		
		JPanel aMZTolRAdioBtnFieldPanel = new JPanel();
		aMZTolRAdioBtnFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The 1-pixel strut nudges the m/z tolerance label slightly right of the row's left edge.
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(1));
		aMZTolRAdioBtnFieldPanel.add(itsMZtoleranceLabel);
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(45));
		aMZTolRAdioBtnFieldPanel.add(itsMZTolDARadioBtn);
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(18));
		aMZTolRAdioBtnFieldPanel.add(itsMZTolPPMRadioBtn);
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(74));
		aMZTolRAdioBtnFieldPanel.add(itsMZtoleranceDoubleField);
		// Only type 2 gets the quadrupole m/z tolerance sub-panel. Every other value, including 1
		// and 0, gets the drift time tolerance sub-panel.
		if(peakDetectionType == 2)
			aMZTolRAdioBtnFieldPanel.add(getFinalIsotopicPeakPanelWithQuadrupoleMzTolerance());
		else
			aMZTolRAdioBtnFieldPanel.add(getFinalIsotopicPeakPanelWithDriftTimeTolerance());
			
		// The outer border comes from the FEATURE_DETECTION_PARAMETERS bundle key. The title built
		// above at the start of this method is never attached to any panel here.
		JPanel aFeatureDetectionMainPanel = new JPanel();
		aFeatureDetectionMainPanel.setLayout(new BoxLayout(aFeatureDetectionMainPanel,BoxLayout.Y_AXIS));
		aFeatureDetectionMainPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FEATURE_DETECTION_PARAMETERS")));
		aFeatureDetectionMainPanel.add(aChromatogramDeconvolutionPanel);
		aFeatureDetectionMainPanel.add(aMZTolRAdioBtnFieldPanel);
		
		return aFeatureDetectionMainPanel;

	}
	
	/**
	 * Builds the DT-SONAR peaks block: the three averaging radio buttons go down the left side,
	 * and the smoothing, isomer and isotopologue options go on the right.
	 */
	private JPanel getDtSonarPeaksTabPanel()
	{
		TitledBorder DtSonarTabBorderL = BorderFactory.createTitledBorder(MenuBundle.getValue("DT_SONAR_PEAKS_TAB_BORDER"));
		DtSonarTabBorderL.setTitleJustification(TitledBorder.LEFT);
		
		JPanel atTheSingleTimePointPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		atTheSingleTimePointPanelL.add(atTheSingleTimePointRadioButton);
		atTheSingleTimePointPanelL.add(Box.createHorizontalStrut(119));
		atTheSingleTimePointPanelL.add(smoothChromatogramMovingAverageChkBox);
		atTheSingleTimePointPanelL.add(Box.createHorizontalStrut(46));
		atTheSingleTimePointPanelL.add(smoothChromatogramMovingAverageComboBox);
		
		// The text field and its percent label follow the radio button directly, so the value
		// stays attached to that option.
		JPanel averageScansWithTimePointPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		averageScansWithTimePointPanelL.add(averageScansWithTimePointsRadioButton);
		averageScansWithTimePointPanelL.add(percentOfTheXicTextField);
		averageScansWithTimePointPanelL.add(percentOfTheXicLabel);
		averageScansWithTimePointPanelL.add(Box.createHorizontalStrut(56));
		averageScansWithTimePointPanelL.add(dtSonarPeaksDeconvoluteIsomersChkBox);
		averageScansWithTimePointPanelL.add(Box.createHorizontalStrut(145));
		averageScansWithTimePointPanelL.add(dtSonarPeaksDeconvoluteIsomersComboBox);
		
		JPanel smoothChromatogramDeconvolutePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		smoothChromatogramDeconvolutePanelL.add(averageScansPrecedingSuccedingRadioButton);
		smoothChromatogramDeconvolutePanelL.add(averageScansPrecedingSuccedingTextField);
		smoothChromatogramDeconvolutePanelL.add(averageScansPrecedingSuccedingLabel);
		smoothChromatogramDeconvolutePanelL.add(Box.createHorizontalStrut(62));
		smoothChromatogramDeconvolutePanelL.add(removeComoundsWithoutIsotopologuesChkBox);
		smoothChromatogramDeconvolutePanelL.add(removeComoundsWithoutIsotopologuesTextField);
		smoothChromatogramDeconvolutePanelL.add(isotopologuesLabel);
		
		JPanel removeCompoundsAndMinimumSimilarityPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The 470-pixel strut leaves the left part of this row empty, so the similarity checkbox
		// starts in the right-hand column of the rows above.
		removeCompoundsAndMinimumSimilarityPanelL.add(Box.createHorizontalStrut(470));
		removeCompoundsAndMinimumSimilarityPanelL.add(dtSonarPeaksMinimumSimilarityScoreChkBox);
		removeCompoundsAndMinimumSimilarityPanelL.add(dtSonarPeaksMinimumSimilarityScoreTextField);
		removeCompoundsAndMinimumSimilarityPanelL.add(percentBetweenIonSpeciesLabel);
				
		JPanel dtSonarPeaksMainPanelL = new JPanel();
		dtSonarPeaksMainPanelL.setLayout(new BoxLayout(dtSonarPeaksMainPanelL, BoxLayout.Y_AXIS));
		dtSonarPeaksMainPanelL.setBorder(DtSonarTabBorderL);
		dtSonarPeaksMainPanelL.add(atTheSingleTimePointPanelL);
		dtSonarPeaksMainPanelL.add(averageScansWithTimePointPanelL);
		dtSonarPeaksMainPanelL.add(smoothChromatogramDeconvolutePanelL);
		dtSonarPeaksMainPanelL.add(removeCompoundsAndMinimumSimilarityPanelL);
		
		return dtSonarPeaksMainPanelL;
	}
	
	/**
	 * Builds the DT-SONAR product ion block. It mirrors the peaks tab using the ForProductIons
	 * components and adds a separately bordered intensity options row.
	 */
	private JPanel getDtSonarProductIonsTabPanel()
	{
		TitledBorder dtSonarProductIonsTabBorderL = BorderFactory.createTitledBorder(MenuBundle.getValue("DT_SONAR_PRODUCT_IONS_TAB_BORDER"));
		dtSonarProductIonsTabBorderL.setTitleJustification(TitledBorder.LEFT);
		
		JPanel atTheSingleTimePointProductIonsPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		atTheSingleTimePointProductIonsPanelL.add(atTheSingleTimePointRadioButtonForProductIons);
		atTheSingleTimePointProductIonsPanelL.add(Box.createHorizontalStrut(116));
		atTheSingleTimePointProductIonsPanelL.add(dtSonarProductIonsMinimumSimilarityScoreChkBox);
		atTheSingleTimePointProductIonsPanelL.add(dtSonarProductIonsMinimumSimilarityScoreTextField);
		atTheSingleTimePointProductIonsPanelL.add(percentBetweenPrecursorAndProductIonsLabel);
		
		JPanel averageScansWithTimePointAndSmoothProductIonsPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(averageScansWithTimePointsRadioButtonForProductIons);
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(percentOfTheXicTextFieldForProductIons);
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(percentOfTheXicLabelForProductIons);
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(Box.createHorizontalStrut(55));
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(smoothChromatogramMovingAverageChkBoxForProductIons );
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(Box.createHorizontalStrut(46));
		averageScansWithTimePointAndSmoothProductIonsPanelL.add(smoothChromatogramMovingAverageComboBoxForProductIons);
		
		JPanel minimumSimilarityAndRemoveCompoundsPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		minimumSimilarityAndRemoveCompoundsPanelL.add(averageScansPrecedingSuccedingRadioButtonForProductIons);
		minimumSimilarityAndRemoveCompoundsPanelL.add(averageScansPrecedingSuccedingTextFieldForProductIons);
		minimumSimilarityAndRemoveCompoundsPanelL.add(averageScansPrecedingSuccedingLabelForProductIons);
		
		// This row has its own titled border, so it shows as a frame nested inside the product ion
		// border.
		JPanel intensityOptionsPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		intensityOptionsPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
		intensityOptionsPanelL.add(multipleMzPointsWithinRoundOffLimitsLabel);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(20));
		// Sum, average and highest are placed next to each other as one choice of how to combine
		// m/z points.
		intensityOptionsPanelL.add(sumIntensityRadioButton);
		intensityOptionsPanelL.add(averageIntensityRadioButton);
		intensityOptionsPanelL.add(highestIntensityRadioButton);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(56));
		intensityOptionsPanelL.add(thresholdIntensityLabel);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(45));
		// Relative and value are placed before the threshold field and the percent label that go
		// with it.
		intensityOptionsPanelL.add(relativeIntensityRadioButton);
		intensityOptionsPanelL.add(valueIntensityRadioButton);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(49));
		intensityOptionsPanelL.add(thresholdIntensityTextField);
		intensityOptionsPanelL.add(thresholdIntensityPercentLabel);
		
		JPanel dtSonarProductIonsMainPanelL = new JPanel();
		dtSonarProductIonsMainPanelL.setLayout(new BoxLayout(dtSonarProductIonsMainPanelL, BoxLayout.Y_AXIS));
		dtSonarProductIonsMainPanelL.setBorder(dtSonarProductIonsTabBorderL);
		dtSonarProductIonsMainPanelL.add(atTheSingleTimePointProductIonsPanelL);
		dtSonarProductIonsMainPanelL.add(averageScansWithTimePointAndSmoothProductIonsPanelL);
		dtSonarProductIonsMainPanelL.add(minimumSimilarityAndRemoveCompoundsPanelL);
		dtSonarProductIonsMainPanelL.add(intensityOptionsPanelL);
		
		return dtSonarProductIonsMainPanelL;
	}
	

	
	private JLabel itsMaxPeakDurationLabel;
	private JLabel itsMinPeakHeightLabel;
	private JLabel itsIsotopeChargeLabel;
	private JLabel itsIsotopeRetensionTimeLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsRemovePeakBaselinePercentageLabel;
	private JLabel itsBasePeaklXICLabel;
	private JLabel itsMinimumPeakWrtBasePeakXICLabel;
	private JLabel itsMZtoleranceLabel;
	private JComboBox itsSmoothChromatogramFieldWidthComboBx;
	private JComboBox itsDeconvoluteIsomersComboBox;
	private JCheckBox itsSmoothChromatogramChkBx;
	private JCheckBox itsDeconvoluteIsomersChkBx;
	private JCheckBox itsDeisotopePeakCheckBox;
	private JCheckBox itsRemovePeakWithMaximaChkBx;
	private JCheckBox itsRemovePeakWithBaselineChkBx;
	private JCheckBox itsMaxFoldDiffCheckBox;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;
	private JRadioButton itsMZTolDARadioBtn;
	private JRadioButton itsMZTolPPMRadioBtn;
	private DoubleField itsMaxPeakDurationValue;
	private DoubleField itsMinPeakHeightValue;
	private DoubleField itsRTToleranceTextField;
	private DoubleField itsRemovePeakWithBaseineField;
	private DoubleField itsMinimumPeakWrtBasePeaklXICDoubleField;
	private DoubleField itsMZtoleranceDoubleField;
	private IntegerField itsIsotopeChargeValue;
	private IntegerField itsRemovePeakWithMaximaField;
	private IntegerField itsMaxFoldDiffField;
	/**
	 * Selects the layout: 1 and 2 are tested for strut widths and for the tolerance sub-panel. It
	 * is read both as an argument to getRtPeaksPanel and as this field.
	 */
	private int peakDetectionType;
	private JRadioButton atTheSingleTimePointRadioButton;
	private JRadioButton averageScansPrecedingSuccedingRadioButton;
	private JLabel averageScansPrecedingSuccedingLabel;
	private IntegerField averageScansPrecedingSuccedingTextField;
	private JRadioButton averageScansWithTimePointsRadioButton;
	private JLabel percentOfTheXicLabel;
	private IntegerField percentOfTheXicTextField;
	private JCheckBox smoothChromatogramMovingAverageChkBox;
	private JComboBox smoothChromatogramMovingAverageComboBox;
	private JCheckBox dtSonarPeaksDeconvoluteIsomersChkBox;
    private JComboBox dtSonarPeaksDeconvoluteIsomersComboBox;
    private JCheckBox removeComoundsWithoutIsotopologuesChkBox;
    private IntegerField removeComoundsWithoutIsotopologuesTextField;
    private JLabel isotopologuesLabel;
    private JCheckBox dtSonarPeaksMinimumSimilarityScoreChkBox;
    private IntegerField dtSonarPeaksMinimumSimilarityScoreTextField;
    private JLabel percentBetweenIonSpeciesLabel;
    
    //DT-SONAR Product Parameter related component variables
    private JRadioButton atTheSingleTimePointRadioButtonForProductIons;
    private JRadioButton averageScansPrecedingSuccedingRadioButtonForProductIons;
	private JLabel averageScansPrecedingSuccedingLabelForProductIons;
	private IntegerField averageScansPrecedingSuccedingTextFieldForProductIons;
	private JRadioButton averageScansWithTimePointsRadioButtonForProductIons;
	private JLabel percentOfTheXicLabelForProductIons;
	private IntegerField percentOfTheXicTextFieldForProductIons;
	private JCheckBox smoothChromatogramMovingAverageChkBoxForProductIons;
	private JComboBox smoothChromatogramMovingAverageComboBoxForProductIons;
	private JCheckBox dtSonarProductIonsMinimumSimilarityScoreChkBox;
    private IntegerField dtSonarProductIonsMinimumSimilarityScoreTextField;
    private JLabel percentBetweenPrecursorAndProductIonsLabel;
    private JLabel multipleMzPointsWithinRoundOffLimitsLabel;
    private JLabel thresholdIntensityLabel;
    private JRadioButton sumIntensityRadioButton;
    private JRadioButton averageIntensityRadioButton;
    private JRadioButton highestIntensityRadioButton;
    private JRadioButton relativeIntensityRadioButton;
    private JRadioButton valueIntensityRadioButton;
    private JLabel thresholdIntensityPercentLabel;
    private FloatField thresholdIntensityTextField;
}
