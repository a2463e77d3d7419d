/*
 * Edits LC-MS peak detection settings, reading from and writing to an LcmsDataAnalysisParameters
 * object and the peak, sonar-peak and product-ion parameter objects nested in it. The constructor
 * fetches those objects and builds every widget from their values and bounds in
 * initializeComponents. It then lays the widgets out in setLayout and, for a template or a repeat
 * launch, restores selection and enabled state in setParameters. peakDetectionType picks
 * quadrupole or drift time fields, and a single panel or three tabs. On OK, actions checks fields
 * in a fixed order and stops at the first bad one; only when all pass does setValues store the
 * widgets and the dialog dispose.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarPeakParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.toolkit300.help.HelpDialog;
import javax.swing.JOptionPane;

/*
 * Settings dialog for the LC-MS peak detection and picking parameters.
 */
public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg
{


    private JPanel itsMassDetectionPanel;
    private JPanel itsDeIsotopeIdentifyAdductPanel;

    private JLabel itsThresholdIntensityLabel;
    private JLabel itsMassListLabel;                                                //MassListCombo Box Name
    private JLabel itsMaxPeakDurationLabel;
    private JLabel itsMinPeakHeightLabel;
    
    private JLabel itsSmoothChromatogramLabel;
    private JLabel itsIsotopeChargeLabel;
    private JLabel itsIsotopeRetensionTimeLabel;    //Retension TimeLabel
    private JLabel itsPercentageSignLabel;

    private JLabel itsRemovePeakWithLocalMaximaLabel;
    private JLabel itsRemovePeakWithBaselineLabel;
    private JLabel itsRemovePeakBaselinePercentageLabel;
    private JLabel itsBasePeaklXICLabel;

    private JLabel itsMinimumPeakWrtBasePeakXICLabel;
    private JLabel itsMaxFoldDiffLabel;
    private JLabel itsMZtoleranceLabel;
    private JLabel itsThresholdPercentLabel;
    private JComboBox itsMassListComboBx;
    private JComboBox itsSmoothChromatogramFieldWidthComboBx;
    private JComboBox itsDeconvoluteIsomersComboBox;

    private JCheckBox itsSmoothChromatogramChkBx;
    private JCheckBox itsDeconvoluteIsomersChkBx;
    private JCheckBox itsDeisotopePeakCheckBox;
    private JCheckBox itsRemovePeakWithMaximaChkBx;
    private JCheckBox itsRemovePeakWithBaselineChkBx;
    private JCheckBox itsMaxFoldDiffCheckBox;
    private JButton itsSelectAdduct;

    /**
     * Holds the relative and value buttons for the retention time tolerance so that choosing one
     * clears the other. setValues records the value button's state as the absolute-value flag, and
     * setParameters selects the pair from that same flag.
     */
    private ButtonGroup itsRTTolButtonGroup;
    /**
     * Holds the Da and PPM buttons for the m/z tolerance. The selected unit decides which bounds
     * the unit listeners give the field, which range actions applies on OK, and which unit text
     * setValues stores.
     */
    private ButtonGroup itsMZtolRadioButtonGroup;
    private JRadioButton itsRelativeRadioButton;
    private JRadioButton itsValueRadioButton;
    private JRadioButton itsMZTolDARadioBtn;
    private JRadioButton itsMZTolPPMRadioBtn;

    private DoubleField itsThresholdIntensityTextField;
    private DoubleField itsMaxPeakDurationValue;
    private DoubleField itsMinPeakHeightValue;
    private DoubleField itsRTToleranceTextField;                                                              // RT tolerance TextField
    private DoubleField itsRemovePeakWithBaseineField;
    private DoubleField itsMinimumPeakWrtBasePeaklXICDoubleField;
    private DoubleField itsMZtoleranceDoubleField;

    private IntegerField itsIsotopeChargeValue;
    private IntegerField itsRemovePeakWithMaximaField;
    private IntegerField itsMaxFoldDiffField;

    private final int TXT_BOX_HEIGHT = 20;
    private final int NO_OF_DIGITS_ALLOWED = 12;

    /**
     * Turns true only when OK passes every check in actions, just before setValues runs. No other
     * code in this class sets it, though setSettingdlg lets a caller reset it.
     */
    private boolean isSettingdlg = false;

    /**
     * Taken from itsLCMSDataAnalysisParameter in the constructor. Most RT-peak and feature widgets
     * are created with values and bounds from its getters. setValues writes the widgets into it
     * and then hands it back to itsLCMSDataAnalysisParameter through
     * setLcmsPeakDetectionAndPickingParameters.
     */
    private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    /**
     * Passed to the HelpDialog that actions creates for the HELP command; nothing else reads it.
     */
    private String itsHelpFileName = "";

    private final int NEW_TXT_BOX_WIDTH = 57;
    private final int NEW_TXT_BOX_HEIGHT = 20;

    /**
     * Created in initializeComponents only when peakDetectionType is not 2, and left null for 2.
     * Every use sits behind a matching type test: getFeatureDetectionPanel adds it when the type
     * is not 2, while actions, setValues and setParameters read it only for type 3.
     */
    private DoubleField driftTimeToleranceTextField; //Drift time (ms) tolerance field

    private JLabel millisecondsLabel;            //Drift time(ms) Tolerance Label   

    private JLabel driftTimeToleranceLabel;

    
    
    //Drift time fields for the quadrupole part of the GUI
    private JLabel quadrupoleMzToleranceLabel = null;
    private JLabel quadrupoleMzWindowBinLabel = null;
    /**
     * Built by initQuadrupoleMzToleranceFields only when peakDetectionType is 2, and null
     * otherwise. Its integer is stored through setDriftTimeToleranceValue, the same setter the
     * drift time field feeds for type 3, so both types share one stored tolerance.
     */
    private IntegerField quadrupoleMzToleranceIntegerField = null;
    private JLabel maximumIsotopicPeaksLabel;
    private JCheckBox maximumIsotopicPeaksCheckBox;
    private JComboBox maximumIsotopicPeaksComboBox;

    private JLabel isotopicPeakSugarLabel;
    private JCheckBox peakGreaterEqualToCheckBox;
    private IntegerField peakGreaterEqualToTextField;

    /**
     * Fixed in the constructor before initializeComponents runs, because widget creation, layout,
     * validation and saving all branch on it. Type 2 gets the quadrupole field and any other value
     * gets the drift time field. Type 1 shows the peak panel without tabs and blanks the drift
     * field. Only types 2 and 3 validate and save the sonar-peak and product-ion settings.
     */
    private int peakDetectionType;
    
    
    
    /**
     * Created for every type, but tabs are added only when peakDetectionType is not 1. actions
     * selects a tab only for types 2 and 3, which both take the tabbed layout, so a type 1 dialog
     * never touches the empty pane.
     */
    private JTabbedPane tabbedPane;
    
    private JRadioButton atTheSingleTimePointRadioButton;
    private JRadioButton averageScansPrecedingSuccedingRadioButton;
    private JLabel averageScansPrecedingSuccedingLabel;
    private IntegerField averageScansPrecedingSuccedingTextField;
    private JRadioButton averageScansWithTimePointsRadioButton;
    private JLabel percentOfTheXicLabel;
    private IntegerField percentOfTheXicTextField;
    private JCheckBox smoothChromatogramMovingAverageChkBox;
    private JComboBox smoothChromatogramMovingAverageComboBox;
    private JLabel smoothChromatogramMovingAverageLabel;
    private JCheckBox dtSonarPeaksDeconvoluteIsomersChkBox;
    private JComboBox dtSonarPeaksDeconvoluteIsomersComboBox;
    
    private JCheckBox removeComoundsWithoutIsotopologuesChkBox;
    private IntegerField removeComoundsWithoutIsotopologuesTextField;
    private JLabel isotopologuesLabel;
    private JCheckBox dtSonarPeaksMinimumSimilarityScoreChkBox;
    private IntegerField dtSonarPeaksMinimumSimilarityScoreTextField;
    private JLabel dtSonarPeaksMinimumSimilarityScoreLabel;
    private JLabel percentBetweenIonSpeciesLabel;
    /**
     * Makes the three sonar-peak averaging buttons exclusive. Each button's listener enables only
     * the numeric field that belongs to it and disables the other, and setValues stores one flag
     * per button.
     */
    private ButtonGroup dtSonarPeaksButtonGroup;
    
    
    private ButtonGroup dtSonarProductIonsButtonGroup;
    
    private JRadioButton atTheSingleTimePointRadioButtonForProductIons;
    private JRadioButton averageScansPrecedingSuccedingRadioButtonForProductIons;
    private JLabel averageScansPrecedingSuccedingLabelForProductIons;
    private IntegerField averageScansPrecedingSuccedingTextFieldForProductIons;
    private JRadioButton averageScansWithTimePointsRadioButtonForProductIons;
    private JLabel percentOfTheXicLabelForProductIons;
    private IntegerField percentOfTheXicTextFieldForProductIons;
    private JCheckBox smoothChromatogramMovingAverageChkBoxForProductIons;
    private JComboBox smoothChromatogramMovingAverageComboBoxForProductIons;
    private JLabel smoothChromatogramMovingAverageLabelForProductIons;
    private JCheckBox dtSonarProductIonsMinimumSimilarityScoreChkBox;
    private IntegerField dtSonarProductIonsMinimumSimilarityScoreTextField;
    private JLabel percentBetweenPrecursorAndProductIonsLabel;
    private JCheckBox removeCompoundsWithoutProductIonsChkBox;
    private JLabel multipleMzPointsWithinRoundOffLimitsLabel;
    private JLabel thresholdIntensityLabel;
    private JRadioButton sumIntensityRadioButton;
    private JRadioButton averageIntensityRadioButton;
    private JRadioButton highestIntensityRadioButton;
    private JRadioButton relativeIntensityRadioButton;
    private JRadioButton valueIntensityRadioButton;
    
    /**
     * Groups the sum, average and highest buttons, which setValues turns into the codes 1, 2 and 3
     * for the product-ion multiple m/z points option.
     */
    private ButtonGroup multipleMzPointsButtonGroup;
    private ButtonGroup thresholdIntensityButtonGroup;
    private JLabel thresholdIntensityPercentLabel;
   
    /**
     * Product-ion threshold field; unlike the other numeric fields it is a FloatField. Its bounds
     * switch between the relative and value sets when the matching button is clicked. setValues
     * reads it with Float.parseFloat on its text rather than through a getter.
     */
    private FloatField thresholdIntensityTextField;
    private LcmsPeakDetectionAndPickingSonarPeakParameters lcmsPeakDetectionAndPickingSonarPeakParameters;
    private LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsPeakDetectionAndPickingProductIonsParameters;
    
    /**
     * Indices of the three tabs in the order getPeakDetectionSettingsPanel adds them. actions
     * passes them to setSelectedIndex to bring the tab holding a rejected field to the front, so
     * any reordering of the addTab calls must be matched here.
     */
    private int rtPeakTabIndex = 0;
    private int dtSonarPeakTabIndex = 1;
    private int dtSonarProductIonTabIndex = 2;
    
    /**
     * Class constructor.
     *
     * @param theFrame the parent frame.
     * @param theTitle the dialog title.
     * @param theHelpFileName the help file name.
     * @param theLCMSDataAnalysisParameter the LC-MS data analysis parameters.
     * @param isTemplateSelected whether a template is selected.
     * @param isSettingDialogLaunchForFirstTime whether the dialog is launched for the first time.
     * @param peakDetectionType the peak detection type.
     */
    public LCMSPeakDetectionSettingsDialog(final TopFrame theFrame, final String theTitle, final String theHelpFileName,
            LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean isTemplateSelected, boolean isSettingDialogLaunchForFirstTime, int peakDetectionType)
    {
        super(theFrame, theTitle);
        
        this.peakDetectionType = peakDetectionType;

        itsHelpFileName = theHelpFileName;

        itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        // The nested objects must be fetched before initializeComponents, which builds nearly
        // every numeric field with a value, minimum, maximum and default read from them.
        itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
        
        lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
        lcmsPeakDetectionAndPickingProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();

        initializeComponents();

        setLayout();
        
        // initializeComponents already loads numeric values, but it fixes several choices, such as
        // the sonar smoothing combos at "3" and the max fold box ticked. setParameters replaces
        // these with stored state, so a first launch without a template shows those fixed choices
        // instead.
        if(isTemplateSelected||!isSettingDialogLaunchForFirstTime){
            setParameters();
        }
        
        // pack sizes the dialog from the preferred sizes of the panels added in setLayout, so it
        // has to come after layout.
        this.pack();
    }

	/**
	 * Initialize customized components for the dialog
	 */
	@Override
	public void initializeComponents() {
		super.initializeComponents();
		// Created here for every type so that the layout code can fill it later; with type 1 it
		// stays empty and is never added to a panel.
		tabbedPane=new JTabbedPane();
		// All widgets are built inside this one try block. If any constructor or setter throws,
		// for example for a starting value outside a field's bounds, the catch at the end only
		// prints it and every widget after that point stays null.
		try {
			// Shows at least one integer and one fraction digit and up to twelve fraction digits,
			// so 5 appears as 5.0 and 0.033 as 0.033. The double fields below share this one
			// instance.
			DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
			// Like the other numeric fields here, it takes the current value, minimum, maximum and
			// default from the parameter object, then a trailing 10. These bounds belong to the
			// field, while actions separately applies a fixed range of 0 to 100 to the threshold
			// on OK.
			itsThresholdIntensityTextField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getThresholdIntensity(),
							itsPeakDetectionAndPickingParameters
							.getNoiseLevelMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getNoiseLevelMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getNoiseLevelDefaultValue(), 10);
			itsThresholdIntensityTextField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsThresholdIntensityTextField.setPreferredSize(new Dimension(57,
					20));
			itsThresholdIntensityLabel = new JLabel(
					MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")
					+ " >:");
			itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			// Linking the label to the field lets the label's mnemonic move focus into the field;
			// most label and field pairs below repeat this pairing.
			itsThresholdIntensityLabel
					.setLabelFor(itsThresholdIntensityTextField);
			itsThresholdPercentLabel = new JLabel(
					MenuBundle.getValue("PERCENTAGE_SIGN"));

			itsMassListLabel = new JLabel(
					MenuBundle.getValue("MASS_LIST_LABEL") + ":");
			itsMassListLabel.setDisplayedMnemonic(KeyEvent.VK_F);
			// The choice is stored as the selected display string through setMassDetector and
			// reselected by that string in setParameters, so the item texts and the stored value
			// have to stay in step.
			itsMassListComboBx = new JComboBox(new String[] {
					MenuBundle.getValue("EXACT_MASS"),
					MenuBundle.getValue("LOCAL_MAXIMA") });
			itsMassListComboBx.setPreferredSize(new Dimension(90, 20));
			itsMassListLabel.setLabelFor(itsMassListComboBx);
			itsDeconvoluteIsomersComboBox = new JComboBox(new String[] {
					MenuBundle.getValue("LOCAL_MINIMA"),
					MenuBundle.getValue("SAVITZKY_GOLAY") });
			itsDeconvoluteIsomersComboBox.setEnabled(true);
			// A stored type string that matches neither item leaves the first item selected,
			// because a non-editable JComboBox ignores a selection it does not contain.
			itsDeconvoluteIsomersComboBox
					.setSelectedItem(itsPeakDetectionAndPickingParameters
							.getDeconvoluteIsomersType());
			itsDeconvoluteIsomersComboBox.setActionCommand(MenuBundle
					.getValue("LOCAL_MINIMA"));
			itsDeconvoluteIsomersComboBox.addActionListener(itsBtnListener);
			itsDeconvoluteIsomersChkBx = new JCheckBox(
					MenuBundle.getValue("DECONVOLUTE_ISOMERS"));
			itsDeconvoluteIsomersChkBx.setSelected(true);
			itsDeconvoluteIsomersChkBx.setMnemonic(KeyEvent.VK_N);
			itsDeconvoluteIsomersChkBx.addActionListener(itsBtnListener);
			// The shared listener and this command send the checkbox to the DECONVOLUTE_ISOMERS
			// branch of actions, which enables the type combo only while the box is ticked.
			itsDeconvoluteIsomersChkBx.setActionCommand(MenuBundle
					.getValue("DECONVOLUTE_ISOMERS"));
			itsSmoothChromatogramChkBx = new JCheckBox(
					MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
			itsSmoothChromatogramLabel = new JLabel(
					MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
			itsSmoothChromatogramLabel.setDisplayedMnemonic(KeyEvent.VK_W);

			itsSmoothChromatogramChkBx.setSelected(true);
			// The command keeps the trailing colon of the box text, because actions compares
			// against the SMOOTH_PEAKLIST text plus ":" before it toggles the filter width combo.
			itsSmoothChromatogramChkBx.setActionCommand(MenuBundle
					.getValue("SMOOTH_PEAKLIST") + ":");
			itsSmoothChromatogramChkBx.setMnemonic(KeyEvent.VK_G);
			itsSmoothChromatogramChkBx.addActionListener(itsBtnListener);
			itsMaxPeakDurationLabel = new JLabel(
					MenuBundle.getValue("MAX_PEAK_DURATION") + ":");
			itsMaxPeakDurationLabel.setDisplayedMnemonic(KeyEvent.VK_U);
			// On OK, actions rejects a blank entry, a lone dot, or a value below 0 or above
			// 999999999.0, and writes 0.7 back into the field.
			itsMaxPeakDurationValue = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getMaxPeakDuration(),
							itsPeakDetectionAndPickingParameters
							.getMaxPeakDurationMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxPeakDurationMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxPeakDurationDefaultValue(), 10);
			itsMaxPeakDurationValue
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsMaxPeakDurationValue.setPreferredSize(new Dimension(57, 20));
			itsMaxPeakDurationLabel.setLabelFor(itsMaxPeakDurationValue);
			itsMaxFoldDiffCheckBox = new JCheckBox(
					MenuBundle.getValue("MAX_FOLD_DIFF") + ":");
			// Starts ticked; setParameters replaces this with the stored flag, and setValues
			// stores the fold value only while the box is ticked.
			itsMaxFoldDiffCheckBox.setSelected(true);
			itsMaxFoldDiffCheckBox.setMnemonic(KeyEvent.VK_W);
			itsMaxFoldDiffLabel = new JLabel(
					MenuBundle.getValue("MAX_FOLD_DIFF") + ":");
			itsMaxFoldDiffField = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getMaximumFoldDiffOfHighAndLowPeak(),
							itsPeakDetectionAndPickingParameters
							.getMaxFoldDiffOfHighAndLowPeakMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxFoldDiffOfHighAndLowPeakMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxFoldDiffOfHighAndLowPeakDefaultValue());
			itsMaxFoldDiffField.setPreferredSize(new Dimension(57, 20));
			// This box has its own listener instead of the shared one. Ticking enables the label
			// and field and moves focus into the field; unticking disables both.
			itsMaxFoldDiffCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (itsMaxFoldDiffCheckBox.isSelected()) {
						itsMaxFoldDiffLabel.setEnabled(true);
						itsMaxFoldDiffField.setEnabled(true);
						itsMaxFoldDiffField.grabFocus();
					} else {
						itsMaxFoldDiffLabel.setEnabled(false);
						itsMaxFoldDiffField.setEnabled(false);
					}
				}
			});
			// The filter width comes from the analysis-level parameters, not the peak-detection
			// ones. setValues writes it back there with Integer.parseInt, so every item in
			// SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES has to parse as an integer.
			itsSmoothChromatogramFieldWidthComboBx = new JComboBox(
					IAppParameters.SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES);
			itsSmoothChromatogramFieldWidthComboBx
					.setPreferredSize(new Dimension(57, 20));
			itsSmoothChromatogramFieldWidthComboBx
					.setSelectedItem(Integer.toString(itsLCMSDataAnalysisParameter
							.getSmoothFilterWidth()));
			itsSmoothChromatogramFieldWidthComboBx.setEnabled(true);
			itsSmoothChromatogramLabel
					.setLabelFor(itsSmoothChromatogramFieldWidthComboBx);
			// The two labels cross over in name and text. In getRtPeaksPanel the label holding
			// MIN_PEAK_HEIGHT text goes before the base-peak field, and the one holding
			// BASE_PEAK_XIC text goes after it.
			itsMinimumPeakWrtBasePeakXICLabel = new JLabel(MenuBundle
					.getValue("BASE_PEAK_XIC"));
			itsBasePeaklXICLabel = new JLabel(MenuBundle
					.getValue("MIN_PEAK_HEIGHT"));
			// On OK, actions accepts 0 to 100 here and resets a blank, lone dot or out-of-range
			// entry to 5.0.
			itsMinimumPeakWrtBasePeaklXICDoubleField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXic(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXicMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXicMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXicDefaultValue(), 10);
			itsMinimumPeakWrtBasePeaklXICDoubleField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsBasePeaklXICLabel.setLabelFor(itsMinimumPeakWrtBasePeaklXICDoubleField);
			itsBasePeaklXICLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			
			itsMinimumPeakWrtBasePeaklXICDoubleField.setPreferredSize(new Dimension(
					57, 20));
			itsMinPeakHeightLabel = new JLabel(
					MenuBundle.getValue("MIN_PEAK_HEIGHT") + ":");
			// On OK, actions accepts 1 to 1e10 here and resets a blank, lone dot or out-of-range
			// entry to 100.0.
			itsMinPeakHeightValue = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getMinimumHeight(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightDefaultValue(), 12);
			itsMinPeakHeightValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMinPeakHeightLabel.setDisplayedMnemonic(KeyEvent.VK_I);
			itsMinPeakHeightLabel.setLabelFor(itsMinPeakHeightValue);
			itsMinPeakHeightValue.setPreferredSize(new Dimension(57, 20));

			itsRemovePeakWithMaximaChkBx = new JCheckBox(
					MenuBundle
							.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA")
							+ " >=:");
			itsRemovePeakWithMaximaChkBx.setMnemonic(KeyEvent.VK_O);
			itsRemovePeakWithMaximaChkBx.setActionCommand(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"));
			// The box text ends in " >=:", but its command is the bare
			// REMOVE_PEAKS_WITH_LOCAL_MAXIMA text, which is what actions matches to enable or
			// disable the count field.
			itsRemovePeakWithMaximaChkBx.addActionListener(itsBtnListener);
			itsRemovePeakWithMaximaChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithLocalMaximaChecked());
			itsRemovePeakWithLocalMaximaLabel = new JLabel(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"));
			itsRemovePeakWithLocalMaximaLabel.setDisplayedMnemonic(KeyEvent.VK_H);
			itsRemovePeakWithMaximaField = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValue(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValueMinimum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValueMaximum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValueDefault());
			itsRemovePeakWithMaximaField.setPreferredSize(new Dimension(57, 20));
			// The count field starts enabled only when the stored flag is set, matching the box's
			// initial tick.
			itsRemovePeakWithMaximaField
					.setEnabled(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithLocalMaximaChecked());
			itsRemovePeakWithLocalMaximaLabel
					.setLabelFor(itsRemovePeakWithMaximaField);

			itsRemovePeakWithBaselineChkBx = new JCheckBox(
					MenuBundle
							.getValue("REMOVE_PEAKS_WITH_BASELINE")
							+ " >=:");
			itsRemovePeakWithBaselineChkBx.setMnemonic(KeyEvent.VK_B);
			itsRemovePeakWithBaselineChkBx.setActionCommand(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_BASELINE"));
			// Routed through actions under the bare REMOVE_PEAKS_WITH_BASELINE command, where a
			// tick enables both the percentage field and the percent sign label.
			itsRemovePeakWithBaselineChkBx.addActionListener(itsBtnListener);
			itsRemovePeakWithBaselineChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithBaseLineChecked());
			itsRemovePeakWithBaselineLabel = new JLabel(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_BASELINE"));
			itsRemovePeakWithBaselineLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			
			itsRemovePeakWithBaseineField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValue(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValueMinimum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValueMaximum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValueDefault(), 10);
			itsRemovePeakWithBaseineField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsRemovePeakWithBaseineField.setPreferredSize(new Dimension(57, 20));
			itsRemovePeakWithBaseineField
					.setEnabled(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithBaseLineChecked());
			itsRemovePeakWithBaselineLabel
					.setLabelFor(itsRemovePeakWithBaseineField);
			itsRemovePeakBaselinePercentageLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));

			itsMZtoleranceLabel = new JLabel(MenuBundle
					.getValue("MZ_TOLERANCE").trim()
					+ " (+/-):");
			// The stored unit is compared with the DA display text, so any other unit string, PPM
			// included, builds the field with the PPM bounds. A stored unit of DA with a tolerance
			// of 0.005 gets the Da minimum, maximum and default.
			if (itsPeakDetectionAndPickingParameters
					.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				this.itsMZtoleranceDoubleField = new DoubleField(
						itsPeakDetectionAndPickingParameters
						.getAdductMzTolerance(),
						itsPeakDetectionAndPickingParameters
								.getAdductMzToleranceDaMinimumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzToleranceDaMaximumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzToleranceDaDefaultValue(), 10);
			} else {
				this.itsMZtoleranceDoubleField = new DoubleField(
						itsPeakDetectionAndPickingParameters
						.getAdductMzTolerance(),
						itsPeakDetectionAndPickingParameters
								.getAdductMzTolerancePpmMinimumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzTolerancePpmMaximumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzTolerancePpmDefaultValue(), 10);
			}
			itsMZtoleranceDoubleField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsMZtoleranceDoubleField.setPreferredSize(new Dimension(57,
					20));
			itsMZTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
			itsMZTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
			itsMZTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
			itsMZTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
			// The buttons use the same DA test on the same stored unit as the field above, so the
			// preselected unit agrees with the bounds the field was built with.
			if (itsPeakDetectionAndPickingParameters
					.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				this.itsMZTolDARadioBtn.setSelected(true);
			} else
				this.itsMZTolPPMRadioBtn.setSelected(true);

			this.itsMZtolRadioButtonGroup = new ButtonGroup();
			this.itsMZtolRadioButtonGroup.add(this.itsMZTolDARadioBtn);
			this.itsMZtolRadioButtonGroup.add(this.itsMZTolPPMRadioBtn);
			// Clicking Da moves the field to the Da bounds and then sets a value: the stored
			// tolerance if the stored unit is already Da, otherwise the Da default. Going PPM then
			// back to Da with a stored 0.005 Da therefore restores 0.005, and whatever was typed
			// before the switch is lost.
			this.itsMZTolDARadioBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						if (itsMZTolDARadioBtn.isSelected()) {
							itsMZtoleranceDoubleField
									.setMinimumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzToleranceDaMinimumValue());
							itsMZtoleranceDoubleField
									.setMaximumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzToleranceDaMaximumValue());
							if (itsPeakDetectionAndPickingParameters
									.getAdductMzToleranceUnit().equals(
											MenuBundle.getValue("DA")))
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzTolerance());
							else
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzToleranceDaDefaultValue());
						}
					} catch (Exception theException) {
						// A failure while changing bounds or value is only printed, so the field
						// may end up with its new bounds but its old value.
						theException.printStackTrace();
					}
				}
			});
			// Mirrors the Da listener: PPM bounds, then the stored tolerance if the stored unit is
			// PPM, else the PPM default.
			this.itsMZTolPPMRadioBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						if (itsMZTolPPMRadioBtn.isSelected()) {
							itsMZtoleranceDoubleField
									.setMinimumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzTolerancePpmMinimumValue());
							itsMZtoleranceDoubleField
									.setMaximumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzTolerancePpmMaximumValue());
							if (itsPeakDetectionAndPickingParameters
									.getAdductMzToleranceUnit().equals(
											MenuBundle.getValue("PPM")))
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzTolerance());
							else
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzTolerancePpmDefaultValue());
						}
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				}
			});

			// Built with the stored charge and its bounds; on OK, actions separately requires 0 to
			// 99 and falls back to 2.
			this.itsIsotopeChargeValue = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getIsotopeCharge(),
							itsPeakDetectionAndPickingParameters
							.getIsotopeChargeMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getIsotopeChargeMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getIsotopeChargeDefaultValue());
			itsIsotopeChargeValue.setPreferredSize(new Dimension(57, 20));
			itsIsotopeChargeLabel = new JLabel(MenuBundle
					.getValue("MAXIMUM_CHARGE")
					+ ":");
			itsIsotopeChargeLabel.setDisplayedMnemonic(KeyEvent.VK_X);
			itsIsotopeChargeLabel.setLabelFor(itsIsotopeChargeValue);
			itsIsotopeRetensionTimeLabel = new JLabel(
					MenuBundle.getValue("ISOTOPE_RETENTION_TIME") + ":");
			itsIsotopeRetensionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_E);
			itsRelativeRadioButton = new JRadioButton(MenuBundle
					.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			// Value is preselected, and the percent sign label below starts disabled to match.
			// setParameters later selects whichever button the stored absolute-value flag calls
			// for.
			itsValueRadioButton.setSelected(true);
			itsRTTolButtonGroup = new ButtonGroup();
			itsRTTolButtonGroup.add(itsRelativeRadioButton);
			itsRTTolButtonGroup.add(itsValueRadioButton);
			
			// Clicking relative enables the percent sign and overwrites the tolerance with 10.0.
			// The field's bounds are not changed, so if 10.0 lies outside them the
			// TKOutOfRangeException is only printed.
			itsRelativeRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsRelativeRadioButton.isSelected()){
						itsPercentageSignLabel.setEnabled(true);
					}
					itsRTToleranceTextField.grabFocus();
					try {
						itsRTToleranceTextField.setValue(10.0);
					} catch (TKOutOfRangeException e) {
						e.printStackTrace();
					}
				}
			});
			// Clicking value disables the percent sign and overwrites the tolerance with 0.01 for
			// type 2 or 0.033 for any other type; an earlier entry is discarded.
			itsValueRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsValueRadioButton.isSelected()){
						itsPercentageSignLabel.setEnabled(false);
					}
					itsRTToleranceTextField.grabFocus();
					try {
						if(peakDetectionType==2){
							itsRTToleranceTextField.setValue(0.01);
						}else{
							itsRTToleranceTextField.setValue(0.033);
						}
					} catch (TKOutOfRangeException e) {
						e.printStackTrace();
					}
				}
			});
			// The listeners above refer to this field before it is assigned. This works because
			// they read it only on a click, after construction has finished.
			itsRTToleranceTextField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getAdductRetentionTol(),
							itsPeakDetectionAndPickingParameters
							.getAdductRetentionTolValueMinimum(),
							itsPeakDetectionAndPickingParameters
							.getAdductRetentionTolValueMaximum(),
							itsPeakDetectionAndPickingParameters
							.getAdductRetentionTolValueDefault(), 10);
			itsRTToleranceTextField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsRTToleranceTextField.setPreferredSize(new Dimension(57, 20));
			itsIsotopeRetensionTimeLabel.setLabelFor(itsRTToleranceTextField);
			itsPercentageSignLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));
			itsPercentageSignLabel.setEnabled(false);
			itsDeisotopePeakCheckBox = new JCheckBox(
					MenuBundle.getValue("DEISOTOPE_PEAKS"));
			itsDeisotopePeakCheckBox.setMnemonic(KeyEvent.VK_D);
			itsSelectAdduct = new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
			itsSelectAdduct.setMnemonic(KeyEvent.VK_L);
			itsSelectAdduct.setActionCommand(MenuBundle.getValue("SELECT_ADDUCT"));
			itsSelectAdduct.addActionListener(itsBtnListener);
			itsSelectAdduct.setEnabled(false);
			// Enables both mass detection controls; this is the only call to that helper.
			enableDisableMassDetectionComponenets(true);
			
			// Type 2 builds the quadrupole tolerance field and its labels, and every other type
			// builds the drift time field. getFeatureDetectionPanel makes the same split when it
			// lays them out.
			if(peakDetectionType==2){
				//process quadrupole MZ related stuff here
				initQuadrupoleMzToleranceFields();			
			}else{
				// Built with the parameter object's value and bounds plus a trailing 12. For type
				// 3, actions also requires 0 to 200 here and falls back to 0.5.
				driftTimeToleranceTextField=new DoubleField(itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceValue(),itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceMinimumValue(),itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceMaximumValue(),itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceDefaultValue(), 12);
				driftTimeToleranceTextField.setPreferredSize(new Dimension(57, 20));
				driftTimeToleranceLabel = new JLabel(MenuBundle
						.getValue("DRIFT_TIME_TOLERANCE_LABEL"));
				millisecondsLabel=new JLabel(MenuBundle
						.getValue("MILLISECONDS_UNIT_LABEL"));
				driftTimeToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
				driftTimeToleranceLabel.setLabelFor(driftTimeToleranceTextField);
				// drift time tolerance is disabled and cleared for detection type 1
				if(peakDetectionType==1){
					driftTimeToleranceLabel.setEnabled(false);
					driftTimeToleranceTextField.setEnabled(false);
					// The blank text never reaches the parameters, because actions checks this
					// field and setValues reads it only for type 3.
					driftTimeToleranceTextField.setText("");
					millisecondsLabel.setEnabled(false);
				}	
			}
			
			maximumIsotopicPeaksLabel = new JLabel(MenuBundle
					.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"));
			maximumIsotopicPeaksCheckBox = new JCheckBox(MenuBundle
					.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"));
			// Ticked and set to "3" here whatever the stored state. setParameters applies the
			// stored flag and value, and setValues stores the parsed combo value only while the
			// box is ticked.
			maximumIsotopicPeaksCheckBox.setSelected(true);
			maximumIsotopicPeaksCheckBox.setActionCommand(MenuBundle
					.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"));
			maximumIsotopicPeaksCheckBox.setMnemonic(KeyEvent.VK_P);
			maximumIsotopicPeaksCheckBox.addActionListener(itsBtnListener);
			maximumIsotopicPeaksComboBox = new JComboBox(
					IAppParameters.MAXIMUM_ISOTOPIC_PEAK_COMBOBOX_VALUES);
			maximumIsotopicPeaksComboBox
					.setPreferredSize(new Dimension(57, 20));
			maximumIsotopicPeaksComboBox
					.setSelectedItem("3");
			maximumIsotopicPeaksComboBox.setEnabled(true);
			maximumIsotopicPeaksLabel
					.setLabelFor(maximumIsotopicPeaksComboBox);
			peakGreaterEqualToCheckBox = new JCheckBox(MenuBundle
					.getValue("PEAK_GREATER_EQUAL_TO_LABEL"));
			peakGreaterEqualToCheckBox.setSelected(true);
			peakGreaterEqualToCheckBox.setActionCommand(MenuBundle
					.getValue("PEAK_GREATER_EQUAL_TO_LABEL"));
			peakGreaterEqualToCheckBox.setMnemonic(KeyEvent.VK_K);
			// Enables or disables the comparison peak field to follow the box and grabs focus when
			// it becomes enabled. The field is assigned below, before any click can occur.
			peakGreaterEqualToCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (peakGreaterEqualToCheckBox.isSelected()) {
						peakGreaterEqualToTextField.setEnabled(true);
						peakGreaterEqualToTextField.setEnabled(true);
						peakGreaterEqualToTextField.grabFocus();
					} else {
						peakGreaterEqualToTextField.setEnabled(false);
						peakGreaterEqualToTextField.setEnabled(false);
					}
				}
			});
			// On OK, while the box is enabled and ticked, actions accepts 0 to 100 here and falls
			// back to 50.
			peakGreaterEqualToTextField = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakValue(),
							itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakDefaultValue());
			peakGreaterEqualToTextField.setPreferredSize(new Dimension(45, 20));
			isotopicPeakSugarLabel = new JLabel(MenuBundle
					.getValue("ISOTOPIC_PEAK_SUGAR_LABEL"));
			atTheSingleTimePointRadioButton=new JRadioButton(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL"));
			// Each sonar-peak averaging button starts from its own stored flag. They are grouped
			// below, so at most one stays selected, and each numeric field starts enabled only
			// when its own flag is set.
			atTheSingleTimePointRadioButton.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRtAtThePeakAppexOfXicSelected());
			atTheSingleTimePointRadioButton.setActionCommand(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL"));
			atTheSingleTimePointRadioButton.setMnemonic(KeyEvent.VK_I);
			// A single time point needs neither numeric field, so both are disabled.
			atTheSingleTimePointRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							averageScansPrecedingSuccedingTextField.setEnabled(false);
							percentOfTheXicTextField.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingRadioButton=new JRadioButton(MenuBundle.getValue("AVERAGE_RADIO_BUTTON_LABEL"));
			averageScansPrecedingSuccedingRadioButton.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingRadioButton.setActionCommand(MenuBundle.getValue("AVERAGE_RADIO_BUTTON_LABEL"));
			averageScansPrecedingSuccedingRadioButton.setMnemonic(KeyEvent.VK_G);
			// Preceding and succeeding averaging enables only the scan count field and moves focus
			// there; the percent field is disabled.
			averageScansPrecedingSuccedingRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							averageScansPrecedingSuccedingTextField.setEnabled(true);
							averageScansPrecedingSuccedingTextField.grabFocus();
							percentOfTheXicTextField.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingMinimumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingMaximumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingDefaultValue());
			averageScansPrecedingSuccedingTextField.setPreferredSize(new Dimension(57, 20));
			averageScansPrecedingSuccedingTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingLabel = new JLabel(MenuBundle.getValue("SCANS_PRECEDING_SUCCEDING_LABEL"));
			averageScansWithTimePointsRadioButton=new JRadioButton(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButton.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints());
			averageScansWithTimePointsRadioButton.setActionCommand(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButton.setMnemonic(KeyEvent.VK_W);
			// Averaging with time points enables only the percent of XIC field; the scan count
			// field is disabled.
			averageScansWithTimePointsRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							percentOfTheXicTextField.setEnabled(true);
							percentOfTheXicTextField.grabFocus();
							averageScansPrecedingSuccedingTextField.setEnabled(false);
				}
			});
			percentOfTheXicTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAveragedScansWithTimePointsValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansWithTimePointsMinimumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansWithTimePointsMaximumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansWithTimePointsDefaultValue());
			percentOfTheXicTextField.setPreferredSize(new Dimension(57, 20));
			percentOfTheXicTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints());
			percentOfTheXicLabel = new JLabel(MenuBundle.getValue("PERCENT_OF_THE_XIC_LABEL"));
			dtSonarPeaksButtonGroup=new ButtonGroup();
			dtSonarPeaksButtonGroup.add(atTheSingleTimePointRadioButton);
			dtSonarPeaksButtonGroup.add(averageScansPrecedingSuccedingRadioButton);
			dtSonarPeaksButtonGroup.add(averageScansWithTimePointsRadioButton);
			
			// The box text and the command both carry a trailing colon, matching the DT sonar
			// smoothing branch in actions that toggles the combo.
			smoothChromatogramMovingAverageChkBox = new JCheckBox(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+":");
			smoothChromatogramMovingAverageLabel = new JLabel(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+":");
			smoothChromatogramMovingAverageLabel.setDisplayedMnemonic(KeyEvent.VK_C);
			smoothChromatogramMovingAverageChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageChkBox.setActionCommand(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+":");
			smoothChromatogramMovingAverageChkBox.setMnemonic(KeyEvent.VK_S);
			smoothChromatogramMovingAverageChkBox.addActionListener(itsBtnListener);
			smoothChromatogramMovingAverageComboBox = new JComboBox(
					IAppParameters.SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES);
			smoothChromatogramMovingAverageComboBox.setPreferredSize(new Dimension(57, 20));
			// Stays at "3" until setParameters selects the stored smoothing value.
			smoothChromatogramMovingAverageComboBox.setSelectedItem("3");
			smoothChromatogramMovingAverageComboBox.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageLabel
					.setLabelFor(smoothChromatogramMovingAverageComboBox);
			
			dtSonarPeaksDeconvoluteIsomersComboBox = new JComboBox(new String[] {
					MenuBundle.getValue("LOCAL_MINIMA"),
					MenuBundle.getValue("SAVITZKY_GOLAY") });
			// The combo's enabled state and the box's tick both follow the stored deconvolute
			// flag. This box has its own listener instead of going through actions.
			dtSonarPeaksDeconvoluteIsomersComboBox.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
			dtSonarPeaksDeconvoluteIsomersComboBox.setActionCommand(MenuBundle.getValue("LOCAL_MINIMA"));
			dtSonarPeaksDeconvoluteIsomersComboBox.addActionListener(itsBtnListener);
			dtSonarPeaksDeconvoluteIsomersChkBox = new JCheckBox(
					MenuBundle.getValue("DECONVOLUTE_ISOMERS_DT_SONAR_PEAKS_TAB"));
			dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
			dtSonarPeaksDeconvoluteIsomersChkBox.setMnemonic(KeyEvent.VK_N);
			dtSonarPeaksDeconvoluteIsomersChkBox.setActionCommand(MenuBundle.getValue("DECONVOLUTE_ISOMERS_DT_SONAR_PEAKS_TAB"));
			dtSonarPeaksDeconvoluteIsomersChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dtSonarPeaksDeconvoluteIsomersChkBox.isSelected()) {
						dtSonarPeaksDeconvoluteIsomersComboBox.setEnabled(true);
						dtSonarPeaksDeconvoluteIsomersComboBox.grabFocus();
					} else {
						dtSonarPeaksDeconvoluteIsomersComboBox.setEnabled(false);
					}
				}
			});
			
			// The field's enabled state follows the stored flag. On OK, actions accepts 1 to 30
			// and falls back to 2.
			removeComoundsWithoutIsotopologuesChkBox = new JCheckBox(
					MenuBundle.getValue("REMOVE_COMPOUNDS_WITHOUT_LABEL"));
			removeComoundsWithoutIsotopologuesChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRemoveCompoundsWithoutIsotopologuesChecked());
			removeComoundsWithoutIsotopologuesChkBox.setMnemonic(KeyEvent.VK_U);
			removeComoundsWithoutIsotopologuesTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesMinimumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesMaximumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesDefaultValue());
			removeComoundsWithoutIsotopologuesTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRemoveCompoundsWithoutIsotopologuesChecked());
			removeComoundsWithoutIsotopologuesTextField.setPreferredSize(new Dimension(57, 20));
			isotopologuesLabel=new JLabel(MenuBundle.getValue("ISOTOPOLOGUES_LABEL"));
			removeComoundsWithoutIsotopologuesChkBox.setActionCommand(MenuBundle.getValue("REMOVE_COMPOUNDS_WITHOUT_LABEL"));
			removeComoundsWithoutIsotopologuesChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (removeComoundsWithoutIsotopologuesChkBox.isSelected()) {
						removeComoundsWithoutIsotopologuesTextField.setEnabled(true);
						removeComoundsWithoutIsotopologuesTextField.grabFocus();
					} else {
						removeComoundsWithoutIsotopologuesTextField.setEnabled(false);
					}
				}
			});
			
			
			// The field starts enabled only with the stored flag. On OK, actions accepts 0 to 100
			// and falls back to 50.
			dtSonarPeaksMinimumSimilarityScoreChkBox = new JCheckBox(
					MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL"));
			dtSonarPeaksMinimumSimilarityScoreChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsMinimumSimilarityScoreBetweenIonSpeciesChecked());
			dtSonarPeaksMinimumSimilarityScoreChkBox.setMnemonic(KeyEvent.VK_O);
			dtSonarPeaksMinimumSimilarityScoreTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesMinimumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesMaximumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesDefaultValue());
			dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsMinimumSimilarityScoreBetweenIonSpeciesChecked());
			dtSonarPeaksMinimumSimilarityScoreTextField.setPreferredSize(new Dimension(57, 20));
			dtSonarPeaksMinimumSimilarityScoreLabel = new JLabel(MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL"));
			dtSonarPeaksMinimumSimilarityScoreLabel.setLabelFor(dtSonarPeaksMinimumSimilarityScoreTextField);
			percentBetweenIonSpeciesLabel = new JLabel(MenuBundle.getValue("PERCENT_BETWEEN_ION_SPECIES_LABEL"));
			dtSonarPeaksMinimumSimilarityScoreChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected()) {
						dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(true);
						dtSonarPeaksMinimumSimilarityScoreTextField.grabFocus();
					} else {
						dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(false);
					}
				}
			});
			
			// The product-ion controls repeat the sonar-peak set but read and write the separate
			// product-ion parameter object, and they have their own button group.
			atTheSingleTimePointRadioButtonForProductIons=new JRadioButton(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL_FOR_PRODUCT_IONS_TAB"));
			atTheSingleTimePointRadioButtonForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsRtAtThePeakAppexOfXicSelected());
			atTheSingleTimePointRadioButtonForProductIons.setActionCommand(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL_FOR_PRODUCT_IONS_TAB"));
			atTheSingleTimePointRadioButtonForProductIons.setMnemonic(KeyEvent.VK_N);
			atTheSingleTimePointRadioButtonForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(false);
							percentOfTheXicTextFieldForProductIons.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingRadioButtonForProductIons=new JRadioButton(MenuBundle.getValue("AVERAGE_RADIO_BUTTON__LABEL_FOR_PRODUCT_IONS_TAB"));
			averageScansPrecedingSuccedingRadioButtonForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingRadioButtonForProductIons.setActionCommand(MenuBundle.getValue("AVERAGE_RADIO_BUTTON__LABEL_FOR_PRODUCT_IONS_TAB"));
			averageScansPrecedingSuccedingRadioButtonForProductIons.setMnemonic(KeyEvent.VK_G);
			averageScansPrecedingSuccedingRadioButtonForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(true);
					averageScansPrecedingSuccedingTextFieldForProductIons.grabFocus();
					percentOfTheXicTextFieldForProductIons.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingTextFieldForProductIons=new IntegerField(lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingMinimumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingMaximumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingDefaultValue());
			averageScansPrecedingSuccedingTextFieldForProductIons.setPreferredSize(new Dimension(57, 20));
			averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingLabelForProductIons = new JLabel(MenuBundle.getValue("SCANS_PRECEDING_SUCCEDING_LABEL"));
			averageScansWithTimePointsRadioButtonForProductIons=new JRadioButton(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButtonForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAveragedScansWithTimePoints());
			averageScansWithTimePointsRadioButtonForProductIons.setActionCommand(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButtonForProductIons.setMnemonic(KeyEvent.VK_W);
			averageScansWithTimePointsRadioButtonForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					percentOfTheXicTextFieldForProductIons.setEnabled(true);
					percentOfTheXicTextFieldForProductIons.grabFocus();
					averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(false);
				}
			});
			percentOfTheXicTextFieldForProductIons=new IntegerField(lcmsPeakDetectionAndPickingProductIonsParameters
					.getAveragedScansWithTimePointsValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansWithTimePointsMinimumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansWithTimePointsMaximumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansWithTimePointsDefaultValue());
			percentOfTheXicTextFieldForProductIons.setPreferredSize(new Dimension(57, 20));
			percentOfTheXicTextFieldForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAveragedScansWithTimePoints());
			percentOfTheXicLabelForProductIons = new JLabel(MenuBundle.getValue("PERCENT_OF_THE_XIC_LABEL"));
			dtSonarProductIonsButtonGroup=new ButtonGroup();
			dtSonarProductIonsButtonGroup.add(atTheSingleTimePointRadioButtonForProductIons);
			dtSonarProductIonsButtonGroup.add(averageScansPrecedingSuccedingRadioButtonForProductIons);
			dtSonarProductIonsButtonGroup.add(averageScansWithTimePointsRadioButtonForProductIons);
			
			// Unlike the sonar-peak smoothing box, this one has its own listener instead of the
			// shared one, so actions has no branch for it.
			smoothChromatogramMovingAverageChkBoxForProductIons = new JCheckBox(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB")+":");
			smoothChromatogramMovingAverageLabelForProductIons = new JLabel(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB")+":");
			smoothChromatogramMovingAverageChkBoxForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageChkBoxForProductIons.setActionCommand(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB")+":");
			smoothChromatogramMovingAverageChkBoxForProductIons.setMnemonic(KeyEvent.VK_S);
			smoothChromatogramMovingAverageChkBoxForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (smoothChromatogramMovingAverageChkBoxForProductIons.isSelected()) {
						smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(true);
						smoothChromatogramMovingAverageComboBoxForProductIons.grabFocus();
					} else {
						smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(false);
					}
				}
			});
			// Created after the listener above, which reads it only on a click. It starts at "3"
			// and is enabled only when the stored smoothing flag is set.
			smoothChromatogramMovingAverageComboBoxForProductIons = new JComboBox(
					IAppParameters.SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES);
			smoothChromatogramMovingAverageComboBoxForProductIons.setPreferredSize(new Dimension(57, 20));
			smoothChromatogramMovingAverageComboBoxForProductIons.setSelectedItem("3");
			smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageLabelForProductIons
					.setLabelFor(smoothChromatogramMovingAverageComboBoxForProductIons);
			
			dtSonarProductIonsMinimumSimilarityScoreChkBox = new JCheckBox(
					MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL_FOR_PRODUCT_IONS_TAB"));
			dtSonarProductIonsMinimumSimilarityScoreChkBox.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsMinimumSimilarityScoreChecked());
			dtSonarProductIonsMinimumSimilarityScoreChkBox.setMnemonic(KeyEvent.VK_O);
			dtSonarProductIonsMinimumSimilarityScoreTextField=new IntegerField(lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreValue(), lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreMinimumValue(), lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreMaximumValue(), lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreDefaultValue());
			dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsMinimumSimilarityScoreChecked());
			dtSonarProductIonsMinimumSimilarityScoreTextField.setPreferredSize(new Dimension(57, 20));
			percentBetweenPrecursorAndProductIonsLabel = new JLabel(MenuBundle.getValue("BETWEN_PRECURSOR_LABEL_FOR_PRODUCT_IONS_TAB"));
			dtSonarProductIonsMinimumSimilarityScoreChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dtSonarProductIonsMinimumSimilarityScoreChkBox.isSelected()) {
						dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(true);
						dtSonarProductIonsMinimumSimilarityScoreTextField.grabFocus();
					} else {
						dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(false);
					}
				}
			});
			
			removeCompoundsWithoutProductIonsChkBox = new JCheckBox(
					MenuBundle.getValue("REMOVE_COMPOUNDS_WITHOUT_PRODUCT_IONS_LABEL"));
			// Ticked at construction; setParameters replaces this with the stored flag, and
			// setValues stores the tick whenever the type is 2 or 3.
			removeCompoundsWithoutProductIonsChkBox.setSelected(true);
			removeCompoundsWithoutProductIonsChkBox.setMnemonic(KeyEvent.VK_C);
			
			multipleMzPointsWithinRoundOffLimitsLabel = new JLabel(
					MenuBundle.getValue("MULTIPLE_MZ_POINTS_WITHIN_LABEL"));
			thresholdIntensityLabel =  new JLabel(
					MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL_FOR_PRODUCT_IONS_TAB"));
			sumIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("SUM"));
			averageIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("AVERAGE"));
			highestIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("HIGHEST"));
			// 1 selects sum, 2 selects average, anything else selects highest
			if (lcmsPeakDetectionAndPickingProductIonsParameters
					.getMultipleMzPointsWithinRoundoffLimits() == 1) {
				sumIntensityRadioButton.setSelected(true);
			} else if (lcmsPeakDetectionAndPickingProductIonsParameters
					.getMultipleMzPointsWithinRoundoffLimits() == 2) {
				averageIntensityRadioButton.setSelected(true);
			} else
				highestIntensityRadioButton.setSelected(true);
			multipleMzPointsButtonGroup = new ButtonGroup();
			multipleMzPointsButtonGroup.add(sumIntensityRadioButton);
			multipleMzPointsButtonGroup.add(averageIntensityRadioButton);
			multipleMzPointsButtonGroup.add(highestIntensityRadioButton);
			
			
			relativeIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("RELATIVE"));
			relativeIntensityRadioButton.setMnemonic(KeyEvent.VK_I);
			valueIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("VALUE"));
			valueIntensityRadioButton.setMnemonic(KeyEvent.VK_U);
			// option 2 selects an absolute value, anything else a relative one
			if (lcmsPeakDetectionAndPickingProductIonsParameters
					.getThresholdIntensityOption() == 2) {
				valueIntensityRadioButton.setSelected(true);
			} else
				relativeIntensityRadioButton.setSelected(true);
			thresholdIntensityButtonGroup = new ButtonGroup();
			thresholdIntensityButtonGroup.add(relativeIntensityRadioButton);
			thresholdIntensityButtonGroup.add(valueIntensityRadioButton);
			thresholdIntensityPercentLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));

			// FloatField takes value, minimum, maximum, default and a trailing 10, built with the
			// value-mode bounds. The field keeps those bounds even when the relative button is
			// preselected; the relative bounds are applied only when that button is clicked.
			try {
				thresholdIntensityTextField = new FloatField(
						lcmsPeakDetectionAndPickingProductIonsParameters
								.getThresholdIntensityValue(),
								lcmsPeakDetectionAndPickingProductIonsParameters
								.getThresholdValueMin(),
								lcmsPeakDetectionAndPickingProductIonsParameters
								.getThresholdValueMax(),
								lcmsPeakDetectionAndPickingProductIonsParameters
										.getThresholdValueDefault(), 10);
			} catch (TKOutOfRangeException theOutOfRangeException) {
				theOutOfRangeException.printStackTrace();
			}
			thresholdIntensityTextField.setPreferredSize(new Dimension(57, 20));
			thresholdIntensityLabel
					.setLabelFor(thresholdIntensityTextField);
			thresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
			
			// Clicking relative enables the percent sign, focuses the field and switches to the
			// relative maximum, minimum and default; the current text stays as typed.
			relativeIntensityRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(relativeIntensityRadioButton.isSelected()){
						thresholdIntensityPercentLabel.setEnabled(true);
						thresholdIntensityTextField.grabFocus();
						try {
							thresholdIntensityTextField.setMaximumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdRelativeMax());
							thresholdIntensityTextField.setMinimumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdRelativeMin());
							thresholdIntensityTextField.setDefaultValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdRelativeDefault());
						} catch (TKBadRangeException theOutOfRangeException) {
							theOutOfRangeException.printStackTrace();
						}
					}
				}
			});
			// Clicking value disables the percent sign and switches to the absolute-value maximum,
			// minimum and default.
			valueIntensityRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(valueIntensityRadioButton.isSelected()){
						thresholdIntensityPercentLabel.setEnabled(false);
						thresholdIntensityTextField.grabFocus();
						try {
							thresholdIntensityTextField.setMaximumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdValueMax());
							thresholdIntensityTextField.setMinimumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdValueMin());
							thresholdIntensityTextField.setDefaultValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdValueDefault());
						} catch (TKBadRangeException theOutOfRangeException) {
							theOutOfRangeException.printStackTrace();
						}
					}
				}
			});
		} catch (Exception theException) {
			// Catches anything thrown during the whole build. Widgets created before the failure
			// remain; the rest stay null.
			theException.printStackTrace();
		}
	}
	
	/**
	 * Puts the settings panel in the centre of the content pane and a row with OK, Cancel and Help
	 * at the bottom. It relies on initializeComponents having built every widget first.
	 */
	protected void setLayout() {
		Container contentPaneL = getContentPane();
		JPanel settingsPanel = getPeakDetectionSettingsPanel();
		// A right-aligned flow row keeps the three buttons against the right edge when the dialog
		// is wider than they are.
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// OK takes Cancel's preferred, minimum and maximum sizes so that the two buttons match.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		
		// Uses BorderLayout constraints: the settings take the centre and the button row sits at
		// the bottom.
		contentPaneL.add(settingsPanel, BorderLayout.CENTER) ;
		contentPaneL.add(aButtonPnl, BorderLayout.SOUTH) ;
	}
	
	/**
	 * Copies widget state into the parameter objects. Flags are written every time, but many
	 * values only while their box or button is on, so a switched-off setting keeps the value
	 * stored earlier. Any exception is printed, and the method still returns true.
	 */
	private boolean setValues() {
		try {
			itsPeakDetectionAndPickingParameters.setMassDetector((String) itsMassListComboBx.getSelectedItem());
			// The mass list name and suffix are written as fixed strings each time, whatever the
			// user chose.
			itsPeakDetectionAndPickingParameters.setMassListName("MassListName");
			itsPeakDetectionAndPickingParameters.setThresholdIntensity(itsThresholdIntensityTextField.getValue());
			itsPeakDetectionAndPickingParameters.setSuffix("chromatograms");
			itsPeakDetectionAndPickingParameters.setMaxPeakDuration(itsMaxPeakDurationValue.getValue());
			itsPeakDetectionAndPickingParameters.setMinimumHeight(itsMinPeakHeightValue.getValue());
			// The flag is always stored, but the isomer type only while the box is ticked; an
			// unticked box keeps the earlier type for next time.
			itsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(itsDeconvoluteIsomersChkBx.isSelected());
			if(itsDeconvoluteIsomersChkBx.isSelected()){
				itsPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(itsDeconvoluteIsomersComboBox.getSelectedItem().toString());
			}
			itsPeakDetectionAndPickingParameters.setIsToSmooth(itsSmoothChromatogramChkBx.isSelected());
			if(itsSmoothChromatogramChkBx.isSelected()){
				// The smoothing width goes to the analysis-level object, the same one
				// initializeComponents and setParameters read it from.
				itsLCMSDataAnalysisParameter.setSmoothFilterWidth(Integer.parseInt(itsSmoothChromatogramFieldWidthComboBx.getSelectedItem().toString()));
			}
			itsPeakDetectionAndPickingParameters.setIsotopeCharge(itsIsotopeChargeValue.getValue());
			// The tolerance is stored as the field holds it, in whichever mode the relative and
			// value buttons set.
			itsPeakDetectionAndPickingParameters.setAdductRetentionTol(itsRTToleranceTextField.getValue());
			itsPeakDetectionAndPickingParameters.setIsDeisotopePeaks(itsDeisotopePeakCheckBox.isSelected());
			// True means the value button was chosen and false means relative; setParameters
			// selects the relative button with the inverse.
			itsPeakDetectionAndPickingParameters.setIsAdductRetentionAbsoluteValue(itsValueRadioButton.isSelected());
			itsPeakDetectionAndPickingParameters.setIsRemovePeakWithLocalMaximaChecked(itsRemovePeakWithMaximaChkBx.isSelected());
			itsPeakDetectionAndPickingParameters.setIsRemovePeakWithBaseLineChecked(itsRemovePeakWithBaselineChkBx.isSelected());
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
			// The unit is stored as the DA or PPM display text, which initializeComponents and
			// setParameters compare against.
			if(itsMZTolDARadioBtn.isSelected()){
				itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(MenuBundle.getValue("DA"));
			}else{
				itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(MenuBundle.getValue("PPM"));
			}
			
			itsPeakDetectionAndPickingParameters.setAdductMzTolerance(itsMZtoleranceDoubleField.getValue());
			
			// Type 2 stores the integer quadrupole tolerance through the drift time setter and
			// type 3 stores the drift time field. Any other type leaves the stored tolerance as it
			// was.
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
			// The isotopic peak flag is always written; the count from the combo only while the
			// box is ticked.
			itsPeakDetectionAndPickingParameters.setIsMaximumIsotopicPeak(maximumIsotopicPeaksCheckBox.isSelected());
			if(maximumIsotopicPeaksCheckBox.isSelected()){
				itsPeakDetectionAndPickingParameters.setMaximumIsotopicPeakValue(Integer.parseInt(maximumIsotopicPeaksComboBox.getSelectedItem().toString()));
			}
			
			// Sonar-peak and product-ion settings are written only for types 2 and 3, the types
			// whose tabs actions checked; for other types those objects keep their earlier values.
			if(peakDetectionType==2 || peakDetectionType==3){
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsRtAtThePeakAppexOfXicSelected(atTheSingleTimePointRadioButton.isSelected());
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsAverageScansPrecedingSucceedingRt(averageScansPrecedingSuccedingRadioButton.isSelected());
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsAveragedScansWithTimePoints(averageScansWithTimePointsRadioButton.isSelected());
				
				// Each averaging number is saved only when its own button is selected, so an
				// unselected option keeps its stored number.
				if(averageScansPrecedingSuccedingRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setAverageScansPrecedingSucceedingValue(averageScansPrecedingSuccedingTextField.getValue());
				}
				if(averageScansWithTimePointsRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingSonarPeakParameters.setAveragedScansWithTimePointsValue(percentOfTheXicTextField.getValue());
				}
				
				// Smoothing follows the usual rule: the flag always, the parsed window only when
				// ticked.
				lcmsPeakDetectionAndPickingSonarPeakParameters.setIsSmoothChromatogramChecked(smoothChromatogramMovingAverageChkBox.isSelected());
				if(smoothChromatogramMovingAverageChkBox.isSelected()){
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
				// The product-ion block mirrors the sonar-peak block above but writes the
				// product-ion object.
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
					lcmsPeakDetectionAndPickingProductIonsParameters.setSmoothChromatogramValue(Integer.parseInt(smoothChromatogramMovingAverageComboBoxForProductIons.getSelectedItem().toString()));
				}
				
				
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsMinimumSimilarityScoreChecked(dtSonarProductIonsMinimumSimilarityScoreChkBox.isSelected());
				if(dtSonarProductIonsMinimumSimilarityScoreChkBox.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMinimumSimilarityScoreValue(dtSonarProductIonsMinimumSimilarityScoreTextField.getValue());
				}
				// Written on every OK for types 2 and 3; this option has no numeric value
				// attached.
				lcmsPeakDetectionAndPickingProductIonsParameters.setIsRemoveCompoundsWithoutProductIons(removeCompoundsWithoutProductIonsChkBox.isSelected());
				
				// Maps sum to 1, average to 2 and highest to 3, the codes setParameters reads
				// back.
				if(sumIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMultipleMzPointsWithinRoundoffLimits(1);
				}else if(averageIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMultipleMzPointsWithinRoundoffLimits(2);
				}else if(highestIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setMultipleMzPointsWithinRoundoffLimits(3);
				}
				
				// Relative is saved as option 1 and value as option 2.
				if(relativeIntensityRadioButton.isSelected()){
					lcmsPeakDetectionAndPickingProductIonsParameters.setThresholdIntensityOption(1);
				}else{
					lcmsPeakDetectionAndPickingProductIonsParameters.setThresholdIntensityOption(2);
				}
				// The threshold is parsed from the text; actions has already rejected a blank
				// entry or a lone dot.
				lcmsPeakDetectionAndPickingProductIonsParameters.setThresholdIntensityValue(Float.parseFloat(thresholdIntensityTextField.getText()));
				
				// The nested objects fetched in the constructor are handed back to the peak
				// parameters after editing.
				itsPeakDetectionAndPickingParameters.setLcmsPeakDetectionAndPickingSonarPeakParameters(lcmsPeakDetectionAndPickingSonarPeakParameters);
				itsPeakDetectionAndPickingParameters.setLcmsPeakDetectionAndPickingProductIonsParameters(lcmsPeakDetectionAndPickingProductIonsParameters);
			}
			// Stores the edited peak parameters back into the analysis parameters for every type.
			itsLCMSDataAnalysisParameter.setLcmsPeakDetectionAndPickingParameters(itsPeakDetectionAndPickingParameters);
		}catch (Exception theException) {
			theException.printStackTrace();
		}
		// Returns true in every path, including after a caught exception.
		return true;
	}
	
	/**
	 * Stacks three sections vertically: mass detection at the top, the peak section in the middle
	 * and the feature detection panel at the bottom. Type 1 places the RT peak panel directly. Any
	 * other type puts it in the first of three tabs, with the sonar-peak and product-ion panels as
	 * the second and third.
	 */
	private JPanel getPeakDetectionSettingsPanel() {
		// The outermost panel
		final JPanel aPeakDetectionSettingsPanel = new JPanel();
		aPeakDetectionSettingsPanel.setLayout(new BoxLayout(aPeakDetectionSettingsPanel,BoxLayout.Y_AXIS));
	
		// Both outer panels are built first and kept in fields; the feature panel is added last
		// even though it is built here.
		itsMassDetectionPanel = getMassDetectionPanel();	
		itsDeIsotopeIdentifyAdductPanel = getFeatureDetectionPanel(); 
		
		aPeakDetectionSettingsPanel.add(itsMassDetectionPanel);
		
		
		if(peakDetectionType==1){
			aPeakDetectionSettingsPanel.add(getRtPeaksPanel(peakDetectionType));
		} else{
			// This addTab order fixes the indices 0, 1 and 2 that rtPeakTabIndex,
			// dtSonarPeakTabIndex and dtSonarProductIonTabIndex refer to.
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
		// A single left-aligned flow row holding the threshold field with its percent sign and the
		// mass list combo, separated by fixed pixel struts.
		TitledBorder aSearchTitleBorder =  BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_DETECTION_PARAMETERS"));
		aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
		
		JPanel aMassDetectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMassDetectionPanel.setBorder(aSearchTitleBorder);
		
		aMassDetectionPanel.add(itsThresholdIntensityLabel);
		aMassDetectionPanel.add(Box.createHorizontalStrut(237));
		aMassDetectionPanel.add(itsThresholdIntensityTextField);
		aMassDetectionPanel.add(itsThresholdPercentLabel);
		aMassDetectionPanel.add(Box.createHorizontalStrut(25+18));
		aMassDetectionPanel.add(itsMassListLabel);
		aMassDetectionPanel.add(Box.createHorizontalStrut(57+28));
		aMassDetectionPanel.add(itsMassListComboBx);
		return aMassDetectionPanel;
	}
	/**
	 * Builds four left-aligned rows inside a titled box: base-peak and absolute heights; max fold
	 * and max duration; smoothing and isomer deconvolution; and the two peak-removal filters. The
	 * parameter shadows the field of the same name, but getPeakDetectionSettingsPanel passes it
	 * the field's value.
	 */
	private JPanel getRtPeaksPanel(int peakDetectionType)
	{
		TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_DETECTION_PARAMETERS"));
		aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
	
		JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFirstPanel.add(itsBasePeaklXICLabel);
		aFirstPanel.add(itsMinimumPeakWrtBasePeaklXICDoubleField);
		aFirstPanel.add(itsMinimumPeakWrtBasePeakXICLabel);
		// Type 1 and the tabbed types use strut widths four pixels apart, 115 against 111 here and
		// 216 against 220 below, and the later rows follow the same pattern.
		if(peakDetectionType == 1)
			aFirstPanel.add(Box.createHorizontalStrut(115));
		else
			aFirstPanel.add(Box.createHorizontalStrut(111));
			
		aFirstPanel.add(itsMinPeakHeightLabel);
		if(peakDetectionType == 1)
			aFirstPanel.add(Box.createHorizontalStrut(216));
		else
			aFirstPanel.add(Box.createHorizontalStrut(220));
		
		aFirstPanel.add(itsMinPeakHeightValue);
		
		JPanel aMaxFoldMaxPeakPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMaxFoldMaxPeakPanel.add(itsMaxFoldDiffCheckBox);
		aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(30));
		aMaxFoldMaxPeakPanel.add(itsMaxFoldDiffField);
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
		if(peakDetectionType == 1)
			aThirdPanel.add(Box.createHorizontalStrut(54));
		else
			aThirdPanel.add(Box.createHorizontalStrut(50));
		aThirdPanel.add(itsRemovePeakWithBaselineChkBx);
		if(peakDetectionType == 1)
			aThirdPanel.add(Box.createHorizontalStrut(143));
		else
			aThirdPanel.add(Box.createHorizontalStrut(147));
		aThirdPanel.add(itsRemovePeakWithBaseineField);
		aThirdPanel.add(itsRemovePeakBaselinePercentageLabel);
		
	
		// The four rows are stacked on the Y axis, and the titled border goes on this outer box
		// rather than on each row.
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
	 * Builds two rows stacked in a FEATURE_DETECTION_PARAMETERS box. The first holds deisotoping,
	 * maximum charge and the retention time tolerance with its relative and value buttons. The
	 * second holds the m/z tolerance with its Da and PPM buttons, followed by a row that depends
	 * on the type.
	 */
	private JPanel getFeatureDetectionPanel()
	{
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
		aChromatogramDeconvolutionPanel.add(itsRelativeRadioButton);
		aChromatogramDeconvolutionPanel.add(itsValueRadioButton);
		aChromatogramDeconvolutionPanel.add(Box.createHorizontalStrut(50));
		aChromatogramDeconvolutionPanel.add(itsRTToleranceTextField);
		aChromatogramDeconvolutionPanel.add(itsPercentageSignLabel);
		
		JPanel aMZTolRAdioBtnFieldPanel = new JPanel();
		aMZTolRAdioBtnFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(1));
		aMZTolRAdioBtnFieldPanel.add(itsMZtoleranceLabel);
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(45));
		aMZTolRAdioBtnFieldPanel.add(itsMZTolDARadioBtn);
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(18));
		aMZTolRAdioBtnFieldPanel.add(itsMZTolPPMRadioBtn);
		aMZTolRAdioBtnFieldPanel.add(Box.createHorizontalStrut(74));
		aMZTolRAdioBtnFieldPanel.add(itsMZtoleranceDoubleField);
		// Type 2 appends the quadrupole row and any other type the drift time row, matching which
		// field initializeComponents created.
		if(peakDetectionType == 2)
			aMZTolRAdioBtnFieldPanel.add(getFinalIsotopicPeakPanelWithQuadrupoleMzTolerance());
		else
			aMZTolRAdioBtnFieldPanel.add(getFinalIsotopicPeakPanelWithDriftTimeTolerance());
			
		JPanel aFeatureDetectionMainPanel = new JPanel();
		aFeatureDetectionMainPanel.setLayout(new BoxLayout(aFeatureDetectionMainPanel,BoxLayout.Y_AXIS));
		aFeatureDetectionMainPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FEATURE_DETECTION_PARAMETERS")));
		aFeatureDetectionMainPanel.add(aChromatogramDeconvolutionPanel);
		aFeatureDetectionMainPanel.add(aMZTolRAdioBtnFieldPanel);
		
		return aFeatureDetectionMainPanel;

	}
	
	/**
	 * Lays out the sonar-peak tab as four left-aligned rows in a titled box. Each row pairs one
	 * averaging option on the left with an unrelated option on the right.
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
		// The 470 pixel strut leaves the left column empty so that the similarity score lines up
		// under the other right-hand options.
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
	 * Lays out the product-ion tab as three option rows plus a nested box. The box holds the
	 * multiple m/z points buttons, the threshold buttons, the threshold field and its percent
	 * sign.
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
		
		JPanel intensityOptionsPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The nested titled border sets the intensity options apart as their own group inside the
		// tab.
		intensityOptionsPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
		intensityOptionsPanelL.add(multipleMzPointsWithinRoundOffLimitsLabel);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(20));
		intensityOptionsPanelL.add(sumIntensityRadioButton);
		intensityOptionsPanelL.add(averageIntensityRadioButton);
		intensityOptionsPanelL.add(highestIntensityRadioButton);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(56));
		intensityOptionsPanelL.add(thresholdIntensityLabel);
		intensityOptionsPanelL.add(Box.createHorizontalStrut(45));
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

	/**
	 * For "OK", walks the fields in a fixed order. The first failure shows an error dialog, writes
	 * a fallback into the field, focuses it and returns, so nothing is saved until a later OK
	 * passes every check. Other commands toggle the widget that belongs to a checkbox, or open
	 * help.
	 */
	protected void actions(ActionEvent theActionEvent) {
		// OK is compared as a literal, while every other branch compares against MenuBundle text.
		if (theActionEvent.getActionCommand().equals("OK")) {
			// A blank entry or a lone dot counts as missing. The threshold then falls back to the
			// stored noise default, while the out-of-range case below writes 1.0.
			if (itsThresholdIntensityTextField.getText().trim().equals("")
					|| itsThresholdIntensityTextField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("THRESHOLD_INTENSITY"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsThresholdIntensityTextField
						.setText(itsPeakDetectionAndPickingParameters.getNoiseLevelDefaultValue() + "");
				itsThresholdIntensityTextField.grabFocus();
				return;
			} else if (Double.parseDouble(itsThresholdIntensityTextField.getText().trim()) < 0.0
					|| Double.parseDouble(itsThresholdIntensityTextField.getText().trim()) > 100.0) {
				// The threshold must lie in 0 to 100 inclusive: 150 shows this range message and
				// resets the field to 1.0.
				String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0
						+ MSGBundle.getValue("AND") + 100.0 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsThresholdIntensityTextField.setText(Double.toString(1.00));
				itsThresholdIntensityTextField.grabFocus();
				return;
			}
			else if (itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim().equals("")
					|| itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim().equals(".")) {
				// For types 2 and 3 the RT tab is brought forward first, so the field being
				// reported is visible; type 1 has no tabs.
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_OF_BASE_PEAK_OF_XIC"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMinimumPeakWrtBasePeaklXICDoubleField.setText(Double.toString(5.0));
				itsMinimumPeakWrtBasePeaklXICDoubleField.grabFocus();
				return;
			} else if (Double.parseDouble(itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim()) < 0.0
					|| Double.parseDouble(itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim()) > 100.0) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0
						+ MSGBundle.getValue("AND") + 100.0 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMinimumPeakWrtBasePeaklXICDoubleField.setText(Double.toString(5.0));
				itsMinimumPeakWrtBasePeaklXICDoubleField.grabFocus();
				return;
			}
			else if (itsMinPeakHeightValue.getText().trim().length() == 0
					|| itsMinPeakHeightValue.getText().trim().equals(".")) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMinPeakHeightValue.setText(Double.toString(100.0));
				itsMinPeakHeightValue.grabFocus();
				return;
			} else if (Double.parseDouble(itsMinPeakHeightValue.getText().trim()) < 1
					|| Double.parseDouble(itsMinPeakHeightValue.getText().trim()) > 1e10) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				// Minimum height must lie between 1 and 1e10: 0.5 is rejected and replaced by
				// 100.0.
				String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1.0 + MSGBundle.getValue("AND")
						+ 1e10 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMinPeakHeightValue.setText(Double.toString(100.0));
				itsMinPeakHeightValue.grabFocus();
				return;
			} else if (itsMaxFoldDiffCheckBox.isEnabled() && itsMaxFoldDiffCheckBox.isSelected()) {
				// Reached only when the three checks above pass. A valid fold value lets control
				// fall through to the separate duration check below instead of ending the chain.
				if (itsMaxFoldDiffField.getText().trim().equals("") || itsMaxFoldDiffField.getText().trim().equals(".")) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("MAX_FOLD_DIFF_VALUE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMaxFoldDiffField.setText("5");
					itsMaxFoldDiffField.grabFocus();
					return;
				}
				else if (Integer.parseInt(itsMaxFoldDiffField.getText().trim()) < 1
						|| Double.parseDouble(itsMaxFoldDiffField.getText().trim()) > 10.0) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					// The lower bound is tested with Integer.parseInt and the upper with
					// Double.parseDouble: 12 fails with the 1 to 10 message and resets to 5.
					String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1
							+ MSGBundle.getValue("AND") + 10 + ".";
					JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsMaxFoldDiffField.setText(Integer.toString(5));
					itsMaxFoldDiffField.grabFocus();
					return;
				}
			}
			if (itsMaxPeakDurationValue.getText().trim().equals("")
					|| itsMaxPeakDurationValue.getText().trim().equals(".")) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PEAK_DURATION_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMaxPeakDurationValue.setText("0.7");
				itsMaxPeakDurationValue.grabFocus();
				return;
			} else if (Double.parseDouble(itsMaxPeakDurationValue.getText().trim()) < 0
					|| Double.parseDouble(itsMaxPeakDurationValue.getText().trim()) > 999999999.0) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0 + MSGBundle.getValue("AND")
						+ 999999999.0 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMaxPeakDurationValue.setText(Double.toString(0.7));
				itsMaxPeakDurationValue.grabFocus();
				return;
			} else if (itsRemovePeakWithMaximaChkBx.isEnabled() && itsRemovePeakWithMaximaChkBx.isSelected()) {
				// Checked only while the box is enabled and ticked, with a range of 1 to 10000 and
				// a fallback of 3.
				if (itsRemovePeakWithMaximaField.getText().trim().equals("")
						|| itsRemovePeakWithMaximaField.getText().trim().equals(".")) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MSG"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithMaximaField.setText("3");
					itsRemovePeakWithMaximaField.grabFocus();
					return;
				} else if (Integer.parseInt(itsRemovePeakWithMaximaField.getText().trim()) < 1
						|| Integer.parseInt(itsRemovePeakWithMaximaField.getText().trim()) > 10000) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1 + MSGBundle.getValue("AND")
									+ 10000 + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithMaximaField.setText(Integer.toString(3));
					itsRemovePeakWithMaximaField.grabFocus();
					return;
				}
			}
			// Checked only while the box is enabled and ticked, with a range of 1 to 100 and a
			// fallback of 50.0.
			if (itsRemovePeakWithBaselineChkBx.isEnabled() && itsRemovePeakWithBaselineChkBx.isSelected()) {
				if (itsRemovePeakWithBaseineField.getText().trim().equals("")
						|| itsRemovePeakWithBaseineField.getText().trim().equals(".")) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_REMOVE_PEAK_WITH_BASELINE_MSG"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithBaseineField.setText("50.0");
					itsRemovePeakWithBaseineField.grabFocus();
					return;
				} else if (Double.parseDouble(itsRemovePeakWithBaseineField.getText().trim()) < 1
						|| Double.parseDouble(itsRemovePeakWithBaseineField.getText().trim()) > 100) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1.0 + MSGBundle.getValue("AND")
									+ 100.0 + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithBaseineField.setText(Double.toString(50.0));
					itsRemovePeakWithBaseineField.grabFocus();
					return;
				}
			}
			// Only a blank entry counts as missing here. The charge must lie in 0 to 99, and both
			// failures write 2.
			if (itsIsotopeChargeValue.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_CHARGE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsIsotopeChargeValue.setText("2");
				itsIsotopeChargeValue.grabFocus();
				return;
			} else if (Integer.parseInt(itsIsotopeChargeValue.getText().trim()) < 0
					|| Integer.parseInt(itsIsotopeChargeValue.getText().trim()) > 99) {
				String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0 + MSGBundle.getValue("AND")
						+ 99 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsIsotopeChargeValue.setText(Integer.toString(2));
				itsIsotopeChargeValue.grabFocus();
				return;
			} else if (itsRTToleranceTextField.getText().trim().equals("")
					|| itsRTToleranceTextField.getText().trim().equals(".")) {
				// A missing tolerance is refilled by mode: 10.0 for relative, 0.033 for value.
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				if (itsRelativeRadioButton.isSelected())
					itsRTToleranceTextField.setText(Double.toString(10.0));
				else
					itsRTToleranceTextField.setText(Double.toString(0.033));
				itsRTToleranceTextField.grabFocus();
				return;
			}

			// to apply ppm switch condn on RT-tolerance
			if (itsRelativeRadioButton.isSelected()) {
				// Relative tolerance must lie in 0 to 100 and resets to 10.0; value tolerance may
				// go up to 9999999999.0 and resets to 0.033. So 150 passes in value mode but fails
				// in relative mode.
				if (Double.parseDouble(itsRTToleranceTextField.getText().trim()) < 0.0
						|| Double.parseDouble(itsRTToleranceTextField.getText().trim()) > 100) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0 + MSGBundle.getValue("AND") + 100
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRTToleranceTextField.setText(Double.toString(10));
					itsRTToleranceTextField.grabFocus();
					return;
				}
			} else if (Double.parseDouble(itsRTToleranceTextField.getText().trim()) < 0.0
					|| Double.parseDouble(itsRTToleranceTextField.getText().trim()) > 9999999999.0) {
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0 + MSGBundle.getValue("AND")
								+ 9999999999.0 + ".",
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsRTToleranceTextField.setText(Double.toString(0.033));
				itsRTToleranceTextField.grabFocus();
				return;
			}

			// A missing m/z tolerance gets 5.0 in PPM mode or 0.005 in Da mode; focus is requested
			// before the text is written.
			if (itsMZtoleranceDoubleField.getText().trim().equals("")
					|| itsMZtoleranceDoubleField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMZtoleranceDoubleField.grabFocus();
				if (itsMZTolPPMRadioBtn.isSelected())
					itsMZtoleranceDoubleField.setText(Double.toString(5.0));
				else
					itsMZtoleranceDoubleField.setText(Double.toString(0.005));
				return;
			} else
			// to apply applicable ppm limit for m/z tolerance
			if (itsMZTolPPMRadioBtn.isSelected()) {
				// PPM mode accepts 0.001 to 200 and resets to 5; Da mode accepts 0.0001 to 20 and
				// resets to 0.005. A value of 50 passes as PPM but fails as Da.
				if (Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) < 0.001
						|| Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) > 200) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.001 + MSGBundle.getValue("AND")
									+ 200.0 + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMZtoleranceDoubleField.setText(Double.toString(5));
					itsMZtoleranceDoubleField.grabFocus();
					return;
				}
			} else if (Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) < 0.0001
					|| Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) > 20.0) {
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0001 + MSGBundle.getValue("AND")
								+ 20.0 + ".",
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMZtoleranceDoubleField.setText(Double.toString(0.005));
				itsMZtoleranceDoubleField.grabFocus();
				return;
			}

			
			// Checked only while the box is enabled and ticked. The test uses 0 to 100, while the
			// message text takes its bounds from the parameter getters.
			if (peakGreaterEqualToCheckBox.isEnabled() && peakGreaterEqualToCheckBox.isSelected()) {
				if (peakGreaterEqualToTextField.getText().trim().equals("")
						|| peakGreaterEqualToTextField.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PEAK_GREATER_EQUAL_VALUE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					peakGreaterEqualToTextField.setText(Integer.toString(50));
					peakGreaterEqualToTextField.grabFocus();
					return;
				} else if (Integer.parseInt(peakGreaterEqualToTextField.getText()) < 0
						|| Integer.parseInt(peakGreaterEqualToTextField.getText()) >100) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " "
									+ itsPeakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakMinimumValue()
									+ MSGBundle.getValue("AND")
									+ itsPeakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakMaximumValue()
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					peakGreaterEqualToTextField.setText(Integer.toString(50));
					peakGreaterEqualToTextField.grabFocus();
					return;
				}
			}
			// The quadrupole tolerance exists only for type 2, so only type 2 checks it, against 0
			// to 200 with a fallback of 1.
			if (peakDetectionType == 2) {

				if (quadrupoleMzToleranceIntegerField.getText().trim().length() == 0
						|| quadrupoleMzToleranceIntegerField.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("QUADRUPOLE_MZ_TOLERANCE_ERROR_MESSAGE"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					quadrupoleMzToleranceIntegerField.setText(Integer.toString(1));
					quadrupoleMzToleranceIntegerField.grabFocus();
					return;
				} else if (Integer.parseInt(quadrupoleMzToleranceIntegerField.getText()) < 0
						|| Integer.parseInt(quadrupoleMzToleranceIntegerField.getText()) > 200) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0 + MSGBundle.getValue("AND") + 200
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					quadrupoleMzToleranceIntegerField.setText(Integer.toString(1));
					quadrupoleMzToleranceIntegerField.grabFocus();
					return;
				}
			}
			// IMS
			if (peakDetectionType == 3) {
				// Checked only for type 3, against 0 to 200 with a fallback of 0.5; the message
				// quotes the bounds from the parameter getters.
				if (driftTimeToleranceTextField.getText().trim().length() == 0
						|| driftTimeToleranceTextField.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("DRIFT_TIME_TOLERANCE_VALUE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					driftTimeToleranceTextField.setText(Double.toString(0.5));
					driftTimeToleranceTextField.grabFocus();
					return;
				} else if (Double.parseDouble(driftTimeToleranceTextField.getText()) < 0
						|| Double.parseDouble(driftTimeToleranceTextField.getText()) > 200) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " "
									+ itsPeakDetectionAndPickingParameters.getDriftTimeToleranceMinimumValue()
									+ MSGBundle.getValue("AND")
									+ itsPeakDetectionAndPickingParameters.getDriftTimeToleranceMaximumValue()
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					driftTimeToleranceTextField.setText(Double.toString(0.5));
					driftTimeToleranceTextField.grabFocus();
					return;
				}
			}

			// Tab checks run only for types 2 and 3. Each failure selects the tab holding the
			// field before the message appears: tab 1 for sonar-peak fields, tab 2 for product-ion
			// fields.
			if (peakDetectionType == 2 || peakDetectionType == 3) {
				
				// Only the numeric field of the selected averaging button is checked. The scan
				// count must lie in 1 to 200, and a blank or out-of-range value goes back to the
				// stored default.
				if (averageScansPrecedingSuccedingRadioButton.isEnabled() && averageScansPrecedingSuccedingRadioButton.isSelected()) {
					if (averageScansPrecedingSuccedingTextField.getText().trim().equals("")
							|| averageScansPrecedingSuccedingTextField.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("AVERAGE_SCANS_PRECEDING_SUCCEDING_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						averageScansPrecedingSuccedingTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansPrecedingSucceedingDefaultValue()) + "");
						averageScansPrecedingSuccedingTextField.grabFocus();
						return;
					}
					else if (Integer.parseInt(averageScansPrecedingSuccedingTextField.getText().trim()) < 1
							|| Integer.parseInt(averageScansPrecedingSuccedingTextField.getText().trim()) > 200) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 1 + MSGBundle.getValue("AND") + 200 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						averageScansPrecedingSuccedingTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansPrecedingSucceedingDefaultValue()) + "");
						averageScansPrecedingSuccedingTextField.grabFocus();
						return;
					}

				}
				// The percent of XIC must lie in 0 to 100; a failure restores the stored default.
				if (averageScansWithTimePointsRadioButton.isEnabled() && averageScansWithTimePointsRadioButton.isSelected()) {
					if (percentOfTheXicTextField.getText().trim().equals("")
							|| percentOfTheXicTextField.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						percentOfTheXicTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansWithTimePointsDefaultValue()) + "");
						percentOfTheXicTextField.grabFocus();
						return;
					}
					else if (Integer.parseInt(percentOfTheXicTextField.getText().trim()) < 0
							|| Integer.parseInt(percentOfTheXicTextField.getText().trim()) > 100) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 0 + MSGBundle.getValue("AND") + 100 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						percentOfTheXicTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansWithTimePointsDefaultValue()) + "");
						percentOfTheXicTextField.grabFocus();
						return;
					}

				}
				// The isotopologue count must lie in 1 to 30; a failure writes 2.
				if (removeComoundsWithoutIsotopologuesChkBox
						.isEnabled()
						&& removeComoundsWithoutIsotopologuesChkBox
								.isSelected()) {
					if (removeComoundsWithoutIsotopologuesTextField.getText()
							.trim().equals("")
							|| removeComoundsWithoutIsotopologuesTextField
									.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(
								itsParentFrame,
								MSGBundle
										.getValue("REMOVE_COMPOUNDS_WITHOUT_ISOTOPOLOGUES_MESSAGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						removeComoundsWithoutIsotopologuesTextField
								.setText((2) + "");
						removeComoundsWithoutIsotopologuesTextField
								.grabFocus();
						return;
					}
					else if (Integer.parseInt(removeComoundsWithoutIsotopologuesTextField.getText().trim()) < 1
							|| Integer.parseInt(removeComoundsWithoutIsotopologuesTextField.getText().trim()) > 30) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 1 + MSGBundle.getValue("AND") + 30 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						removeComoundsWithoutIsotopologuesTextField.setText(2 + "");
						removeComoundsWithoutIsotopologuesTextField.grabFocus();
						return;
					}
				}
				// The similarity between ion species must lie in 0 to 100; a failure writes 50.
				if (dtSonarPeaksMinimumSimilarityScoreChkBox.isEnabled() && dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected()) {
					if (dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim().equals("")
							|| dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("MINIMUM_SIMILARITY_SCORE_PERCENT_BETWEEN_ION_SPECIES_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						dtSonarPeaksMinimumSimilarityScoreTextField.setText(50 + "");
						dtSonarPeaksMinimumSimilarityScoreTextField.grabFocus();
						return;
					}
					else if (Integer.parseInt(dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim()) < 0
							|| Integer.parseInt(dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim()) > 100) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 0 + MSGBundle.getValue("AND") + 100 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						dtSonarPeaksMinimumSimilarityScoreTextField.setText(50 + "");
						dtSonarPeaksMinimumSimilarityScoreTextField.grabFocus();
						return;
					}
				}
				// Beyond a missing value, product-ion checks use the field's own validateText
				// instead of fixed ranges. When it returns false, this method shows no message of
				// its own; it only selects the tab and returns.
				if (dtSonarProductIonsMinimumSimilarityScoreChkBox.isEnabled()
						&& dtSonarProductIonsMinimumSimilarityScoreChkBox
								.isSelected()) {
					if (dtSonarProductIonsMinimumSimilarityScoreTextField
							.getText().trim().equals("")
							|| dtSonarProductIonsMinimumSimilarityScoreTextField
									.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane
								.showMessageDialog(
										itsParentFrame,
										MSGBundle
												.getValue("MINIMUM_SIMILARITY_SCORE_PERCENT_BETWEEN_PRECURSOR_AND_PRODUCT_IONS_MESSAGE"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						dtSonarProductIonsMinimumSimilarityScoreTextField
								.setText((lcmsPeakDetectionAndPickingProductIonsParameters
										.getMinimumSimilarityScoreDefaultValue())
										+ "");
						dtSonarProductIonsMinimumSimilarityScoreTextField
								.grabFocus();
						return;
					} else if (!dtSonarProductIonsMinimumSimilarityScoreTextField
							.validateText()) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						return;
					}

				}
				// Same pattern for the product-ion scan count: a blank entry gets the stored
				// default, and otherwise validateText decides.
				if (averageScansPrecedingSuccedingRadioButtonForProductIons.isEnabled() && averageScansPrecedingSuccedingRadioButtonForProductIons.isSelected()) {
					if (averageScansPrecedingSuccedingTextFieldForProductIons.getText().trim().equals("")
							|| averageScansPrecedingSuccedingTextFieldForProductIons.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("AVERAGE_SCANS_PRECEDING_SUCCEDING_PRODUCT_ION_TAB_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						averageScansPrecedingSuccedingTextFieldForProductIons.setText((lcmsPeakDetectionAndPickingProductIonsParameters
								.getAverageScansPrecedingSucceedingDefaultValue()) + "");
						averageScansPrecedingSuccedingTextFieldForProductIons.grabFocus();
						return;
					} else if (!averageScansPrecedingSuccedingTextFieldForProductIons.validateText()) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						return;
					}
				}
				// Same pattern for the product-ion percent of XIC, with the stored default as the
				// fallback for a blank entry.
				if (averageScansWithTimePointsRadioButtonForProductIons.isEnabled()
						&& averageScansWithTimePointsRadioButtonForProductIons
								.isSelected()) {
					if (percentOfTheXicTextFieldForProductIons.getText().trim()
							.equals("")
							|| percentOfTheXicTextFieldForProductIons.getText()
									.trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane.showMessageDialog(
								itsParentFrame,
								MSGBundle
										.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_MESSAGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						percentOfTheXicTextFieldForProductIons
								.setText((lcmsPeakDetectionAndPickingProductIonsParameters
										.getAverageScansWithTimePointsDefaultValue())
										+ "");
						percentOfTheXicTextFieldForProductIons.grabFocus();
						return;
					} else if (!percentOfTheXicTextFieldForProductIons
							.validateText()) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						return;
					}
				}

				// Checked whenever the type is 2 or 3, with no checkbox guarding it; a missing
				// value becomes "0.0" in both modes.
				if (thresholdIntensityTextField.getText().trim().equals("")
						|| thresholdIntensityTextField.getText().trim()
								.equals(".")) {
					tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("THRESHOLD_INTENSITY_MESSAGE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					if (relativeIntensityRadioButton.isSelected())
						thresholdIntensityTextField
								.setText(0.00f + "");
					else
						thresholdIntensityTextField
								.setText(0.00f + "");
					thresholdIntensityTextField.grabFocus();
					return;
				}
				else if (relativeIntensityRadioButton.isSelected()) {
					// Relative mode accepts 0 to 100 and value mode 0 to 1000000000; a failure in
					// either writes "0.0".
					if (Float.parseFloat(thresholdIntensityTextField.getText().trim()) < 00.00f
							|| Float.parseFloat(thresholdIntensityTextField
									.getText()) > 100.00f) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane
								.showMessageDialog(
										itsParentFrame,
										MSGBundle
												.getValue("ENTER_NUMBER_BETWEEN_MSG")
												+ " "
												+ 0.00f
												+ MSGBundle.getValue("AND")
												+ 100.00f + ".",
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						thresholdIntensityTextField.setText(00.00f + "");
						thresholdIntensityTextField.grabFocus();
						return;
					}
				} else if (Float.parseFloat(thresholdIntensityTextField
						.getText().trim()) < 0.00f
						|| Float.parseFloat(thresholdIntensityTextField
								.getText()) > 1000000000.00f) {
					tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
									+ " " + 0.00f + MSGBundle.getValue("AND")
									+ 1000000000.00f + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					thresholdIntensityTextField.setText(0.00f + "");
					thresholdIntensityTextField.grabFocus();
					return;
				}
			}

			// Reached only when every check has passed. The flag is raised before saving, so a
			// caller reading isSettingdlg sees that OK was accepted.
			isSettingdlg = true;
			if (setValues()) {
				// itsOption is set to 0 before dispose; because setValues returns true in every
				// path, this branch runs after every accepted OK.
				itsOption = 0;
				this.dispose();
			}
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":")) {
			// Each toggle branch reads the checkbox's current tick and applies it to the widget it
			// controls, so repeated clicks keep the pair in step.
			itsSmoothChromatogramFieldWidthComboBx.setEnabled(itsSmoothChromatogramChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DECONVOLUTE_ISOMERS"))) {
			itsDeconvoluteIsomersComboBox.setEnabled(itsDeconvoluteIsomersChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"))) {
			itsRemovePeakWithMaximaField.setEnabled(itsRemovePeakWithMaximaChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE_PEAKS_WITH_BASELINE"))) {
			itsRemovePeakWithBaseineField.setEnabled(itsRemovePeakWithBaselineChkBx.isSelected());
			itsRemovePeakBaselinePercentageLabel.setEnabled(itsRemovePeakWithBaselineChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// A new HelpDialog is built for each Help press, using the file name passed to the
			// constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"))) {
			maximumIsotopicPeaksComboBox.setEnabled(maximumIsotopicPeaksCheckBox.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+ ":")) {
			smoothChromatogramMovingAverageComboBox.setEnabled(smoothChromatogramMovingAverageChkBox.isSelected());
		}else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL"))) {
			dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected());
		}

	}
	
	/**
	 * Turns both mass detection controls on or off together; initializeComponents calls it with
	 * true.
	 */
	private void enableDisableMassDetectionComponenets(boolean isEnable) {
		itsThresholdIntensityTextField.setEnabled(isEnable);
		itsMassListComboBx.setEnabled(isEnable);
	}
	/**
	 * Pushes stored state back into the widgets, mostly the selection and enabled flags that
	 * initializeComponents fixed. Programmatic setSelected fires no ActionEvent, so the radio
	 * listeners that overwrite tolerances or swap bounds do not run and the stored values survive.
	 * The body is one try, so an exception stops the restore at that widget and is only printed.
	 */
	private void setParameters() {
		try {
			itsThresholdIntensityTextField.setValue(itsPeakDetectionAndPickingParameters
					.getThresholdIntensity());
			itsMassListComboBx
					.setSelectedItem(itsPeakDetectionAndPickingParameters
							.getMassDetector());
			itsMaxPeakDurationValue
					.setValue(itsPeakDetectionAndPickingParameters
							.getMaxPeakDuration());
			// The width is matched as a string; a width missing from the combo's items leaves the
			// current selection, because a non-editable JComboBox ignores unknown items.
			itsSmoothChromatogramFieldWidthComboBx.setSelectedItem(""
					+ itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
			itsMinPeakHeightValue
					.setValue(itsPeakDetectionAndPickingParameters
							.getMinimumHeight());
			if(itsDeconvoluteIsomersChkBx != null)
				itsDeconvoluteIsomersChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsDeconvoluteIsomersTypeSeleted());
			else
				itsDeconvoluteIsomersChkBx.setSelected(false);
			// With a stored isomer type, the combo's enabled state follows the flag and, when
			// ticked, the type is selected. With no stored type, the box is forced ticked, the
			// combo enabled and SAVITZKY_GOLAY selected.
			if(itsPeakDetectionAndPickingParameters
					.getDeconvoluteIsomersType() != null){
				itsDeconvoluteIsomersComboBox
				.setEnabled(itsPeakDetectionAndPickingParameters
						.getIsDeconvoluteIsomersTypeSeleted());
				if(itsPeakDetectionAndPickingParameters
						.getIsDeconvoluteIsomersTypeSeleted()){
					itsDeconvoluteIsomersComboBox
					.setSelectedItem(itsPeakDetectionAndPickingParameters
							.getDeconvoluteIsomersType());
				}
			}else{
				itsDeconvoluteIsomersChkBx.setSelected(true);
				itsDeconvoluteIsomersComboBox
				.setEnabled(true);
				itsDeconvoluteIsomersComboBox
				.setSelectedItem(MenuBundle.getValue("SAVITZKY_GOLAY"));
			}
			
			// The smoothing tick and the width combo's enabled state both follow the stored
			// smoothing flag.
			if(itsSmoothChromatogramChkBx != null)
				itsSmoothChromatogramChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
						.getIsToSmooth());
			else
				itsSmoothChromatogramChkBx.setSelected(false);
			itsSmoothChromatogramFieldWidthComboBx
					.setEnabled(itsPeakDetectionAndPickingParameters
							.getIsToSmooth());
			itsIsotopeChargeValue
					.setValue(itsPeakDetectionAndPickingParameters
							.getIsotopeCharge());
			// Both buttons are set from the single absolute-value flag, the relative one with its
			// inverse, before the stored tolerance is written into the field.
			itsRelativeRadioButton
					.setSelected(!itsPeakDetectionAndPickingParameters
							.getIsAdductRetentionAbsoluteValue());
			itsValueRadioButton
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsAdductRetentionAbsoluteValue());
			itsRTToleranceTextField
					.setValue(itsPeakDetectionAndPickingParameters
							.getAdductRetentionTol());
			// The percent sign follows the restored mode, the same rule the relative and value
			// listeners apply on a click.
			if (itsRelativeRadioButton.isSelected())
				itsPercentageSignLabel.setEnabled(true);
			else
				itsPercentageSignLabel.setEnabled(false);
			itsDeisotopePeakCheckBox
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsDeisotopePeaks());
			if (itsPeakDetectionAndPickingParameters
					.getIsRemovePeakWithLocalMaximaChecked()) {
				itsRemovePeakWithMaximaChkBx.setSelected(true);
				itsRemovePeakWithLocalMaximaLabel.setEnabled(true);
				itsRemovePeakWithMaximaField.setEnabled(true);
			} else {
				itsRemovePeakWithMaximaChkBx.setSelected(false);
				itsRemovePeakWithLocalMaximaLabel.setEnabled(false);
				itsRemovePeakWithMaximaField.setEnabled(false);
			}
			if (itsPeakDetectionAndPickingParameters
					.getIsRemovePeakWithBaseLineChecked()) {
				itsRemovePeakWithBaselineChkBx.setSelected(true);
				itsRemovePeakWithBaselineLabel.setEnabled(true);
				itsRemovePeakWithBaseineField.setEnabled(true);
			} else {
				itsRemovePeakWithBaselineChkBx.setSelected(false);
				itsRemovePeakWithBaselineLabel.setEnabled(false);
				itsRemovePeakWithBaseineField.setEnabled(false);
			}
			// The values are written even when the filter is off, so ticking the box later shows
			// the stored number.
			itsRemovePeakWithMaximaField
					.setValue(itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValue());
			itsRemovePeakWithBaseineField
					.setValue(itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValue());
			itsMinimumPeakWrtBasePeaklXICDoubleField
					.setValue(itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXic());
			// Only the button is selected. The unit listener does not fire, so the field keeps the
			// bounds initializeComponents chose from the same stored unit, and the stored
			// tolerance is then written in.
			if (itsPeakDetectionAndPickingParameters
					.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				itsMZTolDARadioBtn.setSelected(true);
			} else {
				itsMZTolPPMRadioBtn.setSelected(true);
			}
			itsMZtoleranceDoubleField
					.setValue(itsPeakDetectionAndPickingParameters
							.getAdductMzTolerance());
			
			// The fold value is written only when the flag is set; otherwise the field keeps the
			// value it was built with.
			itsMaxFoldDiffCheckBox.setSelected(itsPeakDetectionAndPickingParameters.getIsMaxFoldDiffChecked());
			if(itsPeakDetectionAndPickingParameters.getIsMaxFoldDiffChecked()){
				itsMaxFoldDiffField
						.setValue(itsPeakDetectionAndPickingParameters
								.getMaximumFoldDiffOfHighAndLowPeak());
				itsMaxFoldDiffField.setEnabled(true);
				itsMaxFoldDiffLabel.setEnabled(true);
			}
			else{
				itsMaxFoldDiffField.setEnabled(false);
				itsMaxFoldDiffLabel.setEnabled(false);
			}
			// For type 2 the stored double tolerance is narrowed to int, dropping the fraction:
			// 1.9 becomes 1.
			if(peakDetectionType == 2)
				quadrupoleMzToleranceIntegerField.setValue((int) itsPeakDetectionAndPickingParameters.getDriftTimeToleranceValue());
			if(peakDetectionType == 3){
				driftTimeToleranceTextField.setValue(itsPeakDetectionAndPickingParameters.getDriftTimeToleranceValue());
			}
			// The isotopic peak tick, its label and its combo all follow the one stored flag.
			if(itsPeakDetectionAndPickingParameters.getIsMaximumIsotopicPeak()){
				maximumIsotopicPeaksCheckBox.setSelected(true);
				maximumIsotopicPeaksLabel.setEnabled(true);
				maximumIsotopicPeaksComboBox.setEnabled(true);
			}else{
				maximumIsotopicPeaksCheckBox.setSelected(false);
				maximumIsotopicPeaksLabel.setEnabled(false);
				maximumIsotopicPeaksComboBox.setEnabled(false);
			}
			// The value is selected as text built from the stored integer, so 4 selects "4" when
			// that item exists.
			maximumIsotopicPeaksComboBox.setSelectedItem(""+itsPeakDetectionAndPickingParameters.getMaximumIsotopicPeakValue());
			
			peakGreaterEqualToCheckBox.setSelected(itsPeakDetectionAndPickingParameters.getIsMaximumIsotopicComparisonPeakChecked());
			if(itsPeakDetectionAndPickingParameters.getIsMaximumIsotopicComparisonPeakChecked()){
				peakGreaterEqualToTextField.setValue(itsPeakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakValue());
				peakGreaterEqualToTextField.setEnabled(true);
				peakGreaterEqualToTextField.setEnabled(true);
			}
			else{
				peakGreaterEqualToTextField.setEnabled(false);
				peakGreaterEqualToTextField.setEnabled(false);
			}
			
			// In a ButtonGroup, setSelected(false) on the selected button leaves it selected, so
			// the group's choice comes from whichever flag calls setSelected(true) last. The else
			// branches below matter mainly for the numeric fields' enabled state.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRtAtThePeakAppexOfXicSelected()){
				atTheSingleTimePointRadioButton.setSelected(true);
				
			}
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt()){
				averageScansPrecedingSuccedingRadioButton.setSelected(true);
				averageScansPrecedingSuccedingTextField.setEnabled(true);
			}
			else{
				averageScansPrecedingSuccedingRadioButton.setSelected(false);
				averageScansPrecedingSuccedingTextField.setEnabled(false);
			}
			averageScansPrecedingSuccedingTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getAverageScansPrecedingSucceedingValue());
			
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints()){
				averageScansWithTimePointsRadioButton.setSelected(true);
				percentOfTheXicTextField.setEnabled(true);
			}
			else{
				averageScansWithTimePointsRadioButton.setSelected(false);
				percentOfTheXicTextField.setEnabled(false);
			}
			percentOfTheXicTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getAveragedScansWithTimePointsValue());
			smoothChromatogramMovingAverageComboBox.setSelectedItem(""+lcmsPeakDetectionAndPickingSonarPeakParameters.getSmoothChromatogramValue());
			if(smoothChromatogramMovingAverageChkBox != null)
				smoothChromatogramMovingAverageChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			else
				smoothChromatogramMovingAverageChkBox.setSelected(false);
			smoothChromatogramMovingAverageComboBox.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			if(dtSonarPeaksDeconvoluteIsomersChkBox != null)
				dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
			else
				dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(false);	
			// With a stored type, the combo's enabled state follows the flag and, when ticked, the
			// type is selected. With no stored type, the box is forced ticked and the combo
			// enabled, and its selection is left unchanged.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters
					.getDeconvoluteCoelutingIsomersType() != null){
				dtSonarPeaksDeconvoluteIsomersComboBox
				.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
				if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted()){
				dtSonarPeaksDeconvoluteIsomersComboBox
						.setSelectedItem(lcmsPeakDetectionAndPickingSonarPeakParameters
								.getDeconvoluteCoelutingIsomersType());
				}
			}else{
				dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(true);
				dtSonarPeaksDeconvoluteIsomersComboBox
				.setEnabled(true);
			}
			
			// The box and its count field follow the stored flag, and the count is then written in
			// either case.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRemoveCompoundsWithoutIsotopologuesChecked()){
				removeComoundsWithoutIsotopologuesChkBox.setSelected(true);
				removeComoundsWithoutIsotopologuesTextField.setEnabled(true);
			}
			else{
				removeComoundsWithoutIsotopologuesChkBox.setSelected(false);
				removeComoundsWithoutIsotopologuesTextField.setEnabled(false);
			}
			removeComoundsWithoutIsotopologuesTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getRemoveCompoundsWithoutIsotopologuesValue());
			
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsMinimumSimilarityScoreBetweenIonSpeciesChecked()){
				dtSonarPeaksMinimumSimilarityScoreChkBox.setSelected(true);
				dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(true);
			}
			else{
				dtSonarPeaksMinimumSimilarityScoreChkBox.setSelected(false);
				dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(false);
			}
			dtSonarPeaksMinimumSimilarityScoreTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getMinimumSimilarityScoreBetweenIonSpeciesValue());
			
			// The product-ion buttons and fields are restored by the same rules as the sonar-peak
			// ones above, from the product-ion object.
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsRtAtThePeakAppexOfXicSelected()){
				atTheSingleTimePointRadioButtonForProductIons.setSelected(true);
				
			}
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAverageScansPrecedingSucceedingRt()){
				averageScansPrecedingSuccedingRadioButtonForProductIons.setSelected(true);
				averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(true);
			}
			else{
				averageScansPrecedingSuccedingRadioButtonForProductIons.setSelected(false);
				averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(false);
			}
			averageScansPrecedingSuccedingTextFieldForProductIons.setValue(lcmsPeakDetectionAndPickingProductIonsParameters.getAverageScansPrecedingSucceedingValue());
			
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAveragedScansWithTimePoints()){
				averageScansWithTimePointsRadioButtonForProductIons.setSelected(true);
				percentOfTheXicTextFieldForProductIons.setEnabled(true);
			}
			else{
				averageScansWithTimePointsRadioButtonForProductIons.setSelected(false);
				percentOfTheXicTextFieldForProductIons.setEnabled(false);
			}
			percentOfTheXicTextFieldForProductIons.setValue(lcmsPeakDetectionAndPickingProductIonsParameters.getAveragedScansWithTimePointsValue());
			smoothChromatogramMovingAverageComboBoxForProductIons.setSelectedItem(""+lcmsPeakDetectionAndPickingProductIonsParameters.getSmoothChromatogramValue());
			if(smoothChromatogramMovingAverageChkBoxForProductIons != null)
				smoothChromatogramMovingAverageChkBoxForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			else
				smoothChromatogramMovingAverageChkBoxForProductIons.setSelected(false);	
			smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			// The similarity field is enabled by the stored flag, and the stored score is then
			// written even when the field is disabled.
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsMinimumSimilarityScoreChecked()){
				dtSonarProductIonsMinimumSimilarityScoreChkBox.setSelected(true);
				dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(true);
			}
			else{
				dtSonarProductIonsMinimumSimilarityScoreChkBox.setSelected(false);
				dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(false);
			}
			dtSonarProductIonsMinimumSimilarityScoreTextField
					.setValue(lcmsPeakDetectionAndPickingProductIonsParameters.getMinimumSimilarityScoreValue());
			// Unlike most options here, this box is set straight from its flag, with no paired
			// field to enable.
			removeCompoundsWithoutProductIonsChkBox
					.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsRemoveCompoundsWithoutProductIons());
			// Codes 1, 2 and 3 select sum, average and highest; any other code keeps the button
			// chosen in initializeComponents.
			int intensityOptionL = lcmsPeakDetectionAndPickingProductIonsParameters.getMultipleMzPointsWithinRoundoffLimits();
			if(intensityOptionL == 1){
				sumIntensityRadioButton.setSelected(true);
			}else if(intensityOptionL == 2){
				averageIntensityRadioButton.setSelected(true);
			}else if(intensityOptionL == 3){
				highestIntensityRadioButton.setSelected(true);
			}
			// Option 1 selects relative and any other option selects value.
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdIntensityOption() == 1){
				relativeIntensityRadioButton.setSelected(true);
			}else{
				valueIntensityRadioButton.setSelected(true);
			}
			// Formats with up to nine fraction digits and no forced zeros, so 5 shows as "5" and
			// 0.25 as "0.25".
			thresholdIntensityTextField
					.setText(new DecimalFormat("#.#########").format(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdIntensityValue()));
		} catch (Exception theException) {
			// The exception is printed and ends the restore at that point; widgets already set
			// keep their new state.
			theException.printStackTrace();
		}
	}

	/**
	 * get Peak duration value.
	 * @return DoubleField
	 * */
	public DoubleField getMaxPeakDurationValue()
	{
		// Hands out the field itself, so a caller sees and changes what the dialog shows.
		return itsMaxPeakDurationValue;
	}

	/**
	 * get Deconvolute Isomers Combo Box.
	 * @return JComboBox
	 * */
	public JComboBox getDeconvoluteIsomersComboBox()
	{
		// Hands out the combo itself, so a caller's change shows in the dialog and affects what
		// setValues saves when the box is ticked.
		return itsDeconvoluteIsomersComboBox;
	}

	/**
	 * get peak Detection Picking Parameters.
	 * @return LcmsPeakDetectionAndPickingParameters
	 * */
	public LcmsPeakDetectionAndPickingParameters getPeakDetectionPickingParameters()
	{
		// Returns the object this dialog edits; after an accepted OK it holds the values setValues
		// wrote.
		return itsPeakDetectionAndPickingParameters;
	}

	/**
	 * is settings dialog.
	 * @return boolean
	 * */
	public boolean isSettingdlg()
	{
		return isSettingdlg;
	}
	
	/**
	 * Set settings dialog.
	 * @param isSettingdlg
	 * */
	public void setSettingdlg(boolean isSettingdlg) 
	{
		this.isSettingdlg = isSettingdlg;
	}

	/**
	 * This method initializes Initialize Quadrupole mass spectrum margin fields
	 */
	private void initQuadrupoleMzToleranceFields()
	{
		// Creates the quadrupole labels and integer field; initializeComponents calls this only
		// for type 2.
		quadrupoleMzToleranceLabel  = new JLabel(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_MZ_TOLERANCE") + ":");
		quadrupoleMzWindowBinLabel = new JLabel(MenuBundle.getValue("WATERS_SONAR_BINS"));
		try {
			// Value 1, minimum 0, maximum 200 and default 1, in the same order as the other
			// IntegerField calls; actions checks the same 0 to 200 range.
			quadrupoleMzToleranceIntegerField = new IntegerField(1, 0, 200, 1);
			quadrupoleMzToleranceIntegerField.setPreferredSize(new java.awt.Dimension(57,20));
		} catch (TKOutOfRangeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes Final Isotopic peak panel with Quadrupole mass spectrum margin
	 * @return JPanel
	 */
	private JPanel getFinalIsotopicPeakPanelWithQuadrupoleMzTolerance()
	{
		// A left-aligned row placed after the m/z tolerance field, holding the quadrupole label,
		// its field and the bin label, spaced by fixed struts.
		JPanel finalIsotopicPeakPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(52));
		finalIsotopicPeakPanelL.add(quadrupoleMzToleranceLabel);
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(167));
		finalIsotopicPeakPanelL.add(quadrupoleMzToleranceIntegerField);
		finalIsotopicPeakPanelL.add(quadrupoleMzWindowBinLabel);

		return finalIsotopicPeakPanelL;
	}

	/**
	 * This method initializes Final Isotopic peak panel with drift time tolerance
	 * @return JPanel
	 */
	private JPanel getFinalIsotopicPeakPanelWithDriftTimeTolerance()
	{
		// The drift time counterpart, holding the label, the field and the millisecond label. It
		// is used for every type except 2, including type 1, where the field is disabled and
		// blank.
		JPanel finalIsotopicPeakPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(52));
		finalIsotopicPeakPanelL.add(driftTimeToleranceLabel);
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(224));
		finalIsotopicPeakPanelL.add(driftTimeToleranceTextField);
		finalIsotopicPeakPanelL.add(millisecondsLabel);

		return finalIsotopicPeakPanelL;
	}}
