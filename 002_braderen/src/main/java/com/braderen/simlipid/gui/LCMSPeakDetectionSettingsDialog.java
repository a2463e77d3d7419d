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
     * The radio buttons in each group are mutually exclusive, so exactly one tolerance mode at a
     * time can be selected once a button in the group has been chosen.
     */
    private ButtonGroup itsRTTolButtonGroup;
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
    /**
     * Limit on the number of digits a numeric field accepts.
     */
    private final int NO_OF_DIGITS_ALLOWED = 12;

    /**
     * Starts false and is not changed by the constructor.
     */
    private boolean isSettingdlg = false;

    private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
    private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

    /**
     * Starts empty and is replaced by the help file name passed to the constructor.
     */
    private String itsHelpFileName = "";

    /**
     * Size for the newer text boxes. The height is the same as TXT_BOX_HEIGHT.
     */
    private final int NEW_TXT_BOX_WIDTH = 57;
    private final int NEW_TXT_BOX_HEIGHT = 20;

    private DoubleField driftTimeToleranceTextField; //Drift time (ms) tolerance field

    private JLabel millisecondsLabel;            //Drift time(ms) Tolerance Label   

    private JLabel driftTimeToleranceLabel;

    
    
    //Drift time fields for the quadrupole part of the GUI
    private JLabel quadrupoleMzToleranceLabel = null;
    private JLabel quadrupoleMzWindowBinLabel = null;
    private IntegerField quadrupoleMzToleranceIntegerField = null;
    private JLabel maximumIsotopicPeaksLabel;
    private JCheckBox maximumIsotopicPeaksCheckBox;
    private JComboBox maximumIsotopicPeaksComboBox;

    private JLabel isotopicPeakSugarLabel;
    private JCheckBox peakGreaterEqualToCheckBox;
    private IntegerField peakGreaterEqualToTextField;

    /**
     * Kept from the constructor argument; it is stored before any component is built so that the
     * build steps can read it.
     */
    private int peakDetectionType;
    
    
    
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
     * Groups the SONAR peak radio buttons, separately from the product ion buttons in
     * dtSonarProductIonsButtonGroup.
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
     * Sum, average and highest intensity are alternatives for combining several m/z points, so
     * they share one group.
     */
    private ButtonGroup multipleMzPointsButtonGroup;
    /**
     * Relative and value intensity share one group, so the threshold is given either as a
     * percentage or as an absolute value.
     */
    private ButtonGroup thresholdIntensityButtonGroup;
    private JLabel thresholdIntensityPercentLabel;
   
    /**
     * This is a FloatField, while the matching RT threshold field itsThresholdIntensityTextField
     * is a DoubleField.
     */
    private FloatField thresholdIntensityTextField;
    private LcmsPeakDetectionAndPickingSonarPeakParameters lcmsPeakDetectionAndPickingSonarPeakParameters;
    private LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsPeakDetectionAndPickingProductIonsParameters;
    
    /**
     * These indexes give the tab order of tabbedPane: RT peak first, then the SONAR peak tab, then
     * the SONAR product ion tab. They must stay in step with the order in which the tabs are
     * added.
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
        // The peak detection parameters are taken from the analysis parameters object, so a null
        // theLCMSDataAnalysisParameter fails here with a NullPointerException before any component
        // is built.
        itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
        
        // The SONAR peak and product ion parameter objects are fetched once here and held for the
        // life of the dialog, so the dialog works on the objects returned at construction time.
        lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
        lcmsPeakDetectionAndPickingProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();

        // Components must exist before setLayout places them and before setParameters writes into
        // them, so this call comes first.
        initializeComponents();

        setLayout();
        
        // Stored values are pushed into the controls only when a template is selected or the
        // dialog has been opened before; on the very first launch without a template the controls
        // keep whatever initializeComponents and setLayout gave them.
        if(isTemplateSelected||!isSettingDialogLaunchForFirstTime){
            setParameters();
        }
        
        // Packing runs last so the window is sized after the controls exist and any stored values
        // have been set.
        this.pack();
    }
    
}
