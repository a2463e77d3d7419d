/*
 * Shows and edits the peak alignment settings of an LcmsDataAnalysisParameters object. The
 * constructor runs four steps in a fixed order: it creates the widgets, copies the stored values
 * into them, lays them out and packs the window. Pressing OK runs the input checks in actions.
 * Only when every check passes does setValues write the widgets back into the shared
 * LcmsPeakAlignmentParameters object and into the higher-isotope and adduct flags of the analysis
 * parameters, after which the dialog closes. Two checkboxes each enable or disable a count field
 * and its label, both when clicked and when stored values are loaded.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakAlignmentParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Supplies its own widgets, layout and OK/Help handling on top of PAbstractDlg, from which the OK,
 * Cancel and Help buttons, the parent frame, itsOption and itsHelpDialog used below come.
 */
public class LCMSDataAnalysisPeakAlignmentSettingDialog extends PAbstractDlg{

    /**
     * The analysis parameters passed to the constructor; setValues writes the higher-isotope and
     * adduct flags straight into it and hands the alignment object back to it.
     */
    private LcmsDataAnalysisParameters      itsLCMSDataAnalysisParameter;
    private JRadioButton                    itsRansacAlgorithmRadioButton;
    private JRadioButton                    itsGapeShapleyRadioButton;
    /**
     * Putting both algorithm buttons in one group means selecting one clears the other, and a call
     * to deselect the selected one is ignored; setParameters depends on this because it only ever
     * sets the Gale-Shapley button.
     */
    private ButtonGroup                     itsAlignmentRTTechniqueButtonGroup;

    /**
     * Retention Time Drift in parameter.
     */
    private JLabel                          itsRetentionTimeBeforeCorrectionLabel;
    private JLabel                          itsRetentionTimeAfterCorrectionLabel;
    private DoubleField                     itsRetentionTimeBeforeCorrectionFieldValue;
    private DoubleField                     itsRetentionTimeAfterCorrectionFieldValue;
    /**
     * Lower limit given to both retention time fields.
     */
    private final double                    DOUBLE_FIELD_MIN_VALUE               = 0.0;
    private final int                       TXT_BOX_WIDTH                        = 70;
    private final int                       TXT_BOX_HEIGHT                       = 20;
    private final int                       NO_OF_DIGITS_ALLOWED                 = 12;
    
    /**
     * These boxes all start ticked; setParameters then replaces each state with the stored one.
     */
    private JCheckBox                       itsAllUnalignedPeaksCheckBox;
    private JCheckBox                       itsAllHigherIsotopesCheckBox;
    private JCheckBox                       itsAllAdductCheckBox;
    private JCheckBox                       itsObservedReplicatesOfSampleCheckBox;
    private JCheckBox                       itsPeakInBlankCheckBox;
    private JCheckBox                       itsPeakNotObservedQCSampleCheckBox;
    private JCheckBox                       itsRemoveRowsWithSameMBYZAndRTCheckBox;
    private JCheckBox                       itsGapFillingCheckBox;
    private JLabel                          itsObservedReplicatesOfEachSampleLabel;
    private JLabel                          itsQCSampleLabel;
    
    private final double                    OBSERVED_SAMPLE_FIELD_MIN_VALUE          = 0;
    private final double                    OBSERVED_SAMPLE_FIELD_MAX_VALUE          = 100;
    private final int                       OBSERVED_REPLICATES_OF_SAMPLE_MIN_VALUE  = 1;
    private final int                       PEAK_NOT_OBSERVED_IN_QCSAMPLE_MIN_VALUE  = 0;
    /**
     * Replicate count, enabled only while itsObservedReplicatesOfSampleCheckBox is ticked;
     * setValues stores its value only in that case.
     */
    private IntegerField                    itsObservedOfReplicatesOfEachSamples;
    /**
     * QC sample count, enabled only while itsPeakNotObservedQCSampleCheckBox is ticked; setValues
     * stores its value only in that case.
     */
    private IntegerField                    itsPeaksNotObservedInQCSample;
    
    /**
     * Taken once from the analysis parameters in the constructor; setParameters reads from this
     * object and setValues writes into the same object before passing it back.
     */
    private LcmsPeakAlignmentParameters     itsLCMSPeakAlignmentParameter;
    /**
     * Given to each HelpDialog created when Help is pressed.
     */
    private String                         	itsHelpFileName            = "";

    public LCMSDataAnalysisPeakAlignmentSettingDialog(
        TopFrame theFrame, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, String theHelpFileName )
    {
        super(theFrame, MenuBundle.getValue( "SETTINGS" ));
        itsHelpFileName = theHelpFileName;
        itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        // Must be fetched before setParameters runs, since that method reads every alignment value
        // from it.
        itsLCMSPeakAlignmentParameter = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters();
        // The order matters: setParameters needs the widgets created here, setLayout places those
        // same widgets, and pack sizes the window to the finished layout.
        initializeComponents();
        setParameters();
        setLayout();
        pack();
    }

    /**
     * Create, initialize and configure all the components.
     */
    @Override
    public void initializeComponents()
    {
        super.initializeComponents();
        // An exception anywhere below is only printed, and every widget after the failing step is
        // left uncreated.
        try
        {
            // Forces at least one integer digit and one to twelve fraction digits, so 0.25 shows
            // as 0.25 and 1 as 1.0; both retention time fields share this one instance.
            DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
            //Retention Time Before Correction component
            itsRetentionTimeBeforeCorrectionLabel = new JLabel(MenuBundle.getValue("MAX_RT_DRIFT_RUNS") + ":");
            itsRetentionTimeBeforeCorrectionLabel.setDisplayedMnemonic(KeyEvent.VK_M);
            // 0.25 is only a starting value; setParameters overwrites it with the stored drift.
            itsRetentionTimeBeforeCorrectionFieldValue = new DoubleField(0.25);
            itsRetentionTimeBeforeCorrectionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsRetentionTimeBeforeCorrectionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsRetentionTimeBeforeCorrectionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsRetentionTimeBeforeCorrectionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
            itsRetentionTimeBeforeCorrectionLabel.setLabelFor(itsRetentionTimeBeforeCorrectionFieldValue);
            //Retention Time After Correction component
            itsRetentionTimeAfterCorrectionLabel = new JLabel(MenuBundle.getValue("RT_TOLERANCE_AFTER_CORRECTION") + ":");
            itsRetentionTimeAfterCorrectionLabel.setDisplayedMnemonic(KeyEvent.VK_R);
            // 0.30 is likewise replaced by the stored tolerance in setParameters.
            itsRetentionTimeAfterCorrectionFieldValue = new DoubleField(0.30);
            itsRetentionTimeAfterCorrectionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsRetentionTimeAfterCorrectionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsRetentionTimeAfterCorrectionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsRetentionTimeAfterCorrectionLabel.setLabelFor(itsRetentionTimeAfterCorrectionFieldValue);
            itsRetentionTimeAfterCorrectionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
            
            //Label for observed replicates of each sample. Eg: of 2 peaklists
            itsObservedReplicatesOfEachSampleLabel = new JLabel(MenuBundle.getValue( "OF_PEAKLISTS" ));
            itsObservedReplicatesOfEachSampleLabel.setDisplayedMnemonic(KeyEvent.VK_E);
            //Integer field for the peaklists that should have the peaks. Sets default value to 2
            itsObservedOfReplicatesOfEachSamples = new IntegerField(2);
            itsObservedOfReplicatesOfEachSamples.setMinimumValue(1);
            itsObservedOfReplicatesOfEachSamples.setValue(2);
            itsObservedOfReplicatesOfEachSamples.setMaximumValue(Integer.MAX_VALUE);
            itsObservedOfReplicatesOfEachSamples.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsObservedReplicatesOfEachSampleLabel.setLabelFor(itsObservedOfReplicatesOfEachSamples);
            itsAllUnalignedPeaksCheckBox = new JCheckBox(MenuBundle.getValue( "ALL_UNALIGNED_PEAKS" ),true);
            itsAllUnalignedPeaksCheckBox.setMnemonic('u');
            
            itsAllHigherIsotopesCheckBox = new JCheckBox(MenuBundle.getValue( "ALL_HIGHER_ISOTOPES" ),true);
            itsAllHigherIsotopesCheckBox.setMnemonic('I');
            itsAllAdductCheckBox = new JCheckBox(MenuBundle.getValue( "ALL_ADDUCT" ),true);
            itsAllAdductCheckBox.setMnemonic('a');
            itsObservedReplicatesOfSampleCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_IN"),true);
            itsObservedReplicatesOfSampleCheckBox.setMnemonic('B');
            // Keeps the count field and its label enabled exactly while this box is ticked. The
            // listener reacts only to user clicks, because setSelected does not fire an
            // ActionEvent, so setParameters repeats the same rule by hand.
            itsObservedReplicatesOfSampleCheckBox.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent theActionEvent )
                {
                    if(itsObservedReplicatesOfSampleCheckBox.isSelected())
                    {
                        itsObservedOfReplicatesOfEachSamples.setEnabled(true);
                        itsObservedReplicatesOfEachSampleLabel.setEnabled(true);
                    }
                    else
                    {
                        itsObservedOfReplicatesOfEachSamples.setEnabled(false);
                        itsObservedReplicatesOfEachSampleLabel.setEnabled(false);
                    }
                }
            });
            
            itsPeakInBlankCheckBox = new JCheckBox(MenuBundle.getValue("PEAKS_OBSERVED_IN_BLANK"),true);
            itsPeakInBlankCheckBox.setMnemonic('P');
            
            itsPeakNotObservedQCSampleCheckBox = new JCheckBox(MenuBundle.getValue("PEAKS_NOT_OVSERVED_IN"),true);
            itsPeakNotObservedQCSampleCheckBox.setMnemonic('N');
            //Label for observedQC sample. Eg: in 1 QC sample
            itsQCSampleLabel = new JLabel(MenuBundle.getValue("QC_SAMPLE"));
            itsQCSampleLabel.setDisplayedMnemonic(KeyEvent.VK_Q);
            // Starts at 1 with a minimum of 0, one lower than the replicate count's minimum;
            // setParameters replaces the 1 only when the QC filter is on.
            itsPeaksNotObservedInQCSample = new IntegerField(1);
            itsPeaksNotObservedInQCSample.setMinimumValue(0);
            itsPeaksNotObservedInQCSample.setValue(1);
            itsPeaksNotObservedInQCSample.setMaximumValue(Integer.MAX_VALUE);
            itsPeaksNotObservedInQCSample.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsQCSampleLabel.setLabelFor(itsPeaksNotObservedInQCSample);
            //Action listener: gray out the label and integer field based on check box
            itsPeakNotObservedQCSampleCheckBox.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent theActionEvent )
                {
                    if(itsPeakNotObservedQCSampleCheckBox.isSelected())
                    {
                        itsPeaksNotObservedInQCSample.setEnabled(true);
                        itsQCSampleLabel.setEnabled(true);
                    }
                    else
                    {
                        itsPeaksNotObservedInQCSample.setEnabled(false);
                        itsQCSampleLabel.setEnabled(false);
                    }
                }
            });
            itsRemoveRowsWithSameMBYZAndRTCheckBox = new JCheckBox(MenuBundle.getValue("REMOVE_ROWS_WITH_MZ_AND_RT"),true);
            itsRemoveRowsWithSameMBYZAndRTCheckBox.setMnemonic('S');
            itsGapFillingCheckBox = new JCheckBox(MenuBundle.getValue("FILL_MISSING_PEAKS"),true);
            itsGapFillingCheckBox.setMnemonic('G');
            // RANSAC starts selected. This default matters because setParameters never selects
            // RANSAC directly and only sets Gale-Shapley from the stored flag.
            itsRansacAlgorithmRadioButton = new JRadioButton(MenuBundle.getValue("RANSAC_ALGORITHM"), true);
            itsGapeShapleyRadioButton = new JRadioButton(MenuBundle.getValue("GALE-SHAPLEY_ALGORITHM"));
            itsAlignmentRTTechniqueButtonGroup = new ButtonGroup();
            itsAlignmentRTTechniqueButtonGroup.add(itsRansacAlgorithmRadioButton);
            itsAlignmentRTTechniqueButtonGroup.add(itsGapeShapleyRadioButton);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored values into the widgets; the constructor calls it once, after
     * initializeComponents. An exception is printed, and the widgets not yet reached keep their
     * defaults.
     */
    private void setParameters()
    {
        try
        {
            itsRetentionTimeBeforeCorrectionFieldValue.setValue(itsLCMSPeakAlignmentParameter.getRetentionTimeBeforeCorrection());
            itsRetentionTimeAfterCorrectionFieldValue.setValue(itsLCMSPeakAlignmentParameter.getRetentionTimeAfterCorrection());
            itsGapFillingCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsRansacWithGapFilling());
            // Gale-Shapley is chosen from the negated RANSAC flag, and the stored Gale-Shapley
            // flag is not read. When RANSAC is stored as true, setSelected(false) is ignored by
            // the group and the default RANSAC selection stays; when it is false, selecting
            // Gale-Shapley clears RANSAC.
            itsGapeShapleyRadioButton.setSelected(!itsLCMSPeakAlignmentParameter.getIsRansacAlgorithm());
            
            itsAllUnalignedPeaksCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsAllUnalignedPeak());

            // The box is editable only if the stored flag is already true. When the flag is false
            // the box is cleared and disabled, so setValues reads an unticked box and writes false
            // again on every OK.
            if(itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes())
            {
                itsAllHigherIsotopesCheckBox.setEnabled(true);
                itsAllHigherIsotopesCheckBox.setSelected(itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes());
            }
            else
            {
                itsAllHigherIsotopesCheckBox.setSelected(false);
                itsAllHigherIsotopesCheckBox.setEnabled(false);
            }
            // Same rule for the adduct flag: a false value leaves the box cleared and disabled,
            // and a true one leaves it editable and ticked.
            if(itsLCMSDataAnalysisParameter.getIsAllAdduct())
            {
                itsAllAdductCheckBox.setEnabled(true);
                itsAllAdductCheckBox.setSelected(itsLCMSDataAnalysisParameter.getIsAllAdduct());
            }
            else
            {
                itsAllAdductCheckBox.setSelected(false);
                itsAllAdductCheckBox.setEnabled(false);
            }
            
            itsObservedReplicatesOfSampleCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples());
            //Set gray out label and field for each remaining check box
            if(itsLCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples())
            {
                itsObservedOfReplicatesOfEachSamples.setEnabled(true);
                itsObservedReplicatesOfEachSampleLabel.setEnabled(true);
                itsObservedOfReplicatesOfEachSamples.setValue(itsLCMSPeakAlignmentParameter.getObservedReplicatesOfSamplesValue());
            }
            else
            {
                itsObservedOfReplicatesOfEachSamples.setEnabled(false);
                itsObservedReplicatesOfEachSampleLabel.setEnabled(false);
            }
            
            itsPeakInBlankCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsPeakObservedInBlank());
            
            itsPeakNotObservedQCSampleCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample());
            // Same handling for the QC filter: enable state follows the stored flag, and the
            // stored count is loaded only when the flag is on.
            if(itsLCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample())
            {
                itsQCSampleLabel.setEnabled(true);
                itsPeaksNotObservedInQCSample.setEnabled(true);
                itsPeaksNotObservedInQCSample.setValue(itsLCMSPeakAlignmentParameter.getPeakNotObservedInQcSampleValue());
            }
            else
            {
                itsQCSampleLabel.setEnabled(false);
                itsPeaksNotObservedInQCSample.setEnabled(false);
            }
            
            itsRemoveRowsWithSameMBYZAndRTCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsRemoveRowsWithSameMByZAndRt());
            
        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }

    /**
     * @return the panel holding the retention time parameters, data filters, gap filling option and buttons
     */
    private JPanel getLCMSDataAnalysisSettingPanel()
    {
        // Stacks three parts top to bottom: the titled retention time box, the data filter grid,
        // and a row with gap filling on the left and the buttons on the right.
        JPanel aLCMSDataAnalysisSettingPanel = new JPanel();
        aLCMSDataAnalysisSettingPanel.setLayout(new BoxLayout(aLCMSDataAnalysisSettingPanel, BoxLayout.Y_AXIS));

        //Retention Time drift between runs
        TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_PARAMETERS"));
        aSearchTitleBorder.setTitleJustification(TitledBorder.CENTER);
            
            JPanel aRetensionTimeAligmentTechniquePanel = new JPanel();
            aRetensionTimeAligmentTechniquePanel.setLayout(new BoxLayout(aRetensionTimeAligmentTechniquePanel, BoxLayout.Y_AXIS));
            aRetensionTimeAligmentTechniquePanel.setBorder(aSearchTitleBorder);
            
            // Two equal grid cells, the label in one and the field with its minutes unit in the
            // other. Both retention time rows split their width the same way, so the two fields
            // line up.
            JPanel aRetentionTimeBeforeCorrectionPanel = new JPanel(new GridLayout(1,2));
            //Add Retention Time Before Correction's label and field
            JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPanel.add(itsRetentionTimeBeforeCorrectionLabel);
            aRetentionTimeBeforeCorrectionPanel.add(aPanel);

            //Create parameter for unit minutes
            aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPanel.add(itsRetentionTimeBeforeCorrectionFieldValue);
            aPanel.add(new JLabel (MenuBundle.getValue("UNIT_MINUTES")));
            aRetentionTimeBeforeCorrectionPanel.add(aPanel);

            // A single-cell grid that wraps the before-correction row so it stretches to the box
            // width below the algorithm buttons.
            JPanel aRetentionTimeBefore_DeisotopePanel = new JPanel(new GridLayout(1,1));
            aRetentionTimeBefore_DeisotopePanel.add(aRetentionTimeBeforeCorrectionPanel);

            JPanel aRetentionTimeAfterCorrectionPanel = new JPanel(new GridLayout(1,2));
            //Add Retentions Time After Correction's label and field
            aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPanel.add(itsRetentionTimeAfterCorrectionLabel);
            aRetentionTimeAfterCorrectionPanel.add(aPanel);
            aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPanel.add(itsRetentionTimeAfterCorrectionFieldValue);
            aPanel.add(new JLabel(MenuBundle.getValue("UNIT_MINUTES")));
            aRetentionTimeAfterCorrectionPanel.add(aPanel);

            JPanel aRetentionTimeAfter_AdductPanel = new JPanel(new GridLayout(1,1));
            aRetentionTimeAfter_AdductPanel.add(aRetentionTimeAfterCorrectionPanel);

            // The algorithm choice goes first in the titled box, above the two retention time
            // rows.
            aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPanel.add(itsRansacAlgorithmRadioButton);
            aPanel.add(itsGapeShapleyRadioButton);
            aRetensionTimeAligmentTechniquePanel.add(aPanel);
            aRetensionTimeAligmentTechniquePanel.add(aRetentionTimeBefore_DeisotopePanel);
            aRetensionTimeAligmentTechniquePanel.add(aRetentionTimeAfter_AdductPanel);
            aLCMSDataAnalysisSettingPanel.add(aRetensionTimeAligmentTechniquePanel);
        
        //Data Filters section
        JPanel aDataFilterParametersPanel = new JPanel(new GridLayout(4,2));
        //Set the display title for this panel
        aDataFilterParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_FILTERS")));
        //Create panel for line: observed in replicates of each sample. Set layout and add components
        JPanel aObservedReplicatesOfSamplePanel = new JPanel();
        aObservedReplicatesOfSamplePanel.add(itsObservedReplicatesOfSampleCheckBox);
        aObservedReplicatesOfSamplePanel.add(itsObservedOfReplicatesOfEachSamples);
        aObservedReplicatesOfSamplePanel.add(itsObservedReplicatesOfEachSampleLabel);
        // Setting the layout after the adds still works, because FlowLayout keeps no per-component
        // constraints; it replaces the panel's default centred flow with left alignment.
        aObservedReplicatesOfSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        //Create panel for line for all adduct and set layout and add components
        JPanel aAllAdductCheckBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aAllAdductCheckBox.add(itsAllAdductCheckBox);
        //Add all the panels and components to the existing panel
        aDataFilterParametersPanel.add(itsAllUnalignedPeaksCheckBox);
        aDataFilterParametersPanel.add(aObservedReplicatesOfSamplePanel);
        aDataFilterParametersPanel.add(itsAllHigherIsotopesCheckBox);
        aDataFilterParametersPanel.add(aAllAdductCheckBox);
        aDataFilterParametersPanel.add(itsPeakInBlankCheckBox);
        //Create panel for line with peak not observed in QC sample. Set layout and add components.
        JPanel aPeakNotObservedInQCSamplePanel = new JPanel();
        aPeakNotObservedInQCSamplePanel.add(itsPeakNotObservedQCSampleCheckBox);
        aPeakNotObservedInQCSamplePanel.add(itsPeaksNotObservedInQCSample);
        aPeakNotObservedInQCSamplePanel.add(itsQCSampleLabel);
        // Left alignment again, applied after the adds for the same reason as the replicate row.
        aPeakNotObservedInQCSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aDataFilterParametersPanel.add(aPeakNotObservedInQCSamplePanel);
        aDataFilterParametersPanel.add(itsRemoveRowsWithSameMBYZAndRTCheckBox);
        
        aLCMSDataAnalysisSettingPanel.add(aDataFilterParametersPanel);

        // Holds only the gap filling box, which belongs to the alignment settings even though it
        // sits on the button row.
        JPanel aDeconvolutionMinimumHeight_Gap_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aDeconvolutionMinimumHeight_Gap_Panel.add(itsGapFillingCheckBox);

        JPanel aButtonPnl = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        // OK copies Cancel's preferred, minimum and maximum sizes so the two buttons render at the
        // same size.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
        itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
        aButtonPnl.add( itsOkBtn );
        aButtonPnl.add( itsCancelBtn );
        aButtonPnl.add( itsHelpBtn );

        // BorderLayout pins gap filling to the left edge and the buttons to the right edge,
        // however wide the dialog is.
        JPanel aGapFillingAndButton_Panel = new JPanel(new BorderLayout());
        aGapFillingAndButton_Panel.add(aDeconvolutionMinimumHeight_Gap_Panel, BorderLayout.WEST);
        aGapFillingAndButton_Panel.add(aButtonPnl, BorderLayout.EAST);

        aLCMSDataAnalysisSettingPanel.add(aGapFillingAndButton_Panel);
        return aLCMSDataAnalysisSettingPanel;
    }

    /**
     * Validates the input on OK and stores the values, or shows the help on HELP.
     */
    protected void actions( ActionEvent theActionEvent )
    {
        // OK is matched against the literal "OK" and Help against the bundle text for HELP; any
        // other command does nothing in this method.
        if( theActionEvent.getActionCommand().equals( "OK" ) )
        {
            try
            {
                // Only a blank entry or a lone decimal point is rejected here. Each failed check
                // clears the field, moves focus to it and returns, so later checks and setValues
                // never run.
                if(itsRetentionTimeBeforeCorrectionFieldValue.getText().trim().equals("") ||
                     itsRetentionTimeBeforeCorrectionFieldValue.getText().trim().equals("."))
                {
                    JOptionPane.showMessageDialog(itsParentFrame, 
                                                  MSGBundle.getValue("ENTER_MAXIMUM_RETENTION_TIME_DRIFT"),
                                                  PApplication.APP_TITLE, 
                                                  JOptionPane.ERROR_MESSAGE);
                    itsRetentionTimeBeforeCorrectionFieldValue.setText("");
                    itsRetentionTimeBeforeCorrectionFieldValue.grabFocus();
                    return ;
                }
                
                // Same check for the tolerance after correction, run only once the drift field has
                // passed.
                if(itsRetentionTimeAfterCorrectionFieldValue.getText().trim().equals("") ||
                     itsRetentionTimeAfterCorrectionFieldValue.getText().trim().equals("."))
                {
                    JOptionPane.showMessageDialog(itsParentFrame, 
                                                  MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),
                                                    PApplication.APP_TITLE, 
                                                  JOptionPane.ERROR_MESSAGE);
                    itsRetentionTimeAfterCorrectionFieldValue.setText("");
                    itsRetentionTimeAfterCorrectionFieldValue.grabFocus();
                    return ;
                }
              //If observed in replicates of each sample is selected, then check to see if field is set
                if(itsObservedReplicatesOfSampleCheckBox.isSelected())
                {
                    int aParsedInt = 0;
                    //If no value is selected, throw error message and exit
                    if(itsObservedOfReplicatesOfEachSamples.getText().trim().equals(""))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, 
                                                      MSGBundle.getValue("ENTER_OBSERVED_PERCENT_OF_PEAKLISTS"),
                                                        PApplication.APP_TITLE, 
                                                      JOptionPane.ERROR_MESSAGE);
                        itsObservedOfReplicatesOfEachSamples.setText("");
                        itsObservedOfReplicatesOfEachSamples.grabFocus();
                        return ;
                    }
                    //Check to make sure number is within range
                    try{
                        // Text such as "abc", or a number outside int range, throws here. The
                        // error message joins bundle text with the field's minimum and maximum, 1
                        // and Integer.MAX_VALUE as set in initializeComponents. The field is
                        // cleared, but focus is not moved on this path.
                        aParsedInt = Integer.parseInt(itsObservedOfReplicatesOfEachSamples.getText());
                    }catch(NumberFormatException npe)
                    {
                        String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + itsObservedOfReplicatesOfEachSamples.getMinimumValue() + MSGBundle.getValue("AND") + itsObservedOfReplicatesOfEachSamples.getMaximumValue() + ".";
                        JOptionPane.showMessageDialog(itsParentFrame,aErrorMsg, 
                                                        PApplication.APP_TITLE, 
                                                        JOptionPane.ERROR_MESSAGE);
                        itsObservedOfReplicatesOfEachSamples.setText("");
                        return;
                    }
                    // Rejects 0 and anything above the field maximum; for example "3" parses to 3,
                    // passes, and control moves on to the QC check.
                    if(aParsedInt > itsObservedOfReplicatesOfEachSamples.getMaximumValue() || aParsedInt == 0)
                    {
                        String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + itsObservedOfReplicatesOfEachSamples.getMinimumValue() + MSGBundle.getValue("AND") + itsObservedOfReplicatesOfEachSamples.getMaximumValue() + ".";
                        JOptionPane.showMessageDialog(itsParentFrame,aErrorMsg, 
                                                        PApplication.APP_TITLE, 
                                                        JOptionPane.ERROR_MESSAGE);
                        itsObservedOfReplicatesOfEachSamples.setText("");
                        itsObservedOfReplicatesOfEachSamples.grabFocus();
                        return;
                    } 
                }
                //If not observed in QC sample is true, then check to see if field is set
                if(itsPeakNotObservedQCSampleCheckBox.isSelected())
                {
                    
                    // For the QC count only an empty field is rejected; no parse or range check
                    // follows here.
                    if(itsPeaksNotObservedInQCSample.getText().trim().equals(""))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, 
                                                      MSGBundle.getValue("ENTER_NO_OF_QC_SAMPLES"),
                                                        PApplication.APP_TITLE, 
                                                      JOptionPane.ERROR_MESSAGE);
                        itsPeaksNotObservedInQCSample.setText("");
                        itsPeaksNotObservedInQCSample.grabFocus();
                        return ;
                    }
                }
                // setValues returns false when writing throws, and then the dialog stays open. On
                // success, itsOption is set to 0 before dispose closes the window.
                if(setValues())
                {
                    itsOption = 0;
                    dispose();
                }
            }
            catch( Exception theException )
            {
                theException.printStackTrace();
            }
        }
        else if( theActionEvent.getActionCommand().equals( MenuBundle.getValue( "HELP" ) ) )
        {
            // A new HelpDialog is built on each Help press from the file name given to the
            // constructor.
            itsHelpDialog = new HelpDialog( itsParentFrame, itsHelpFileName );
            itsHelpDialog.showHelp();
        }
    }

    /**
     * Set the layout and locations of panels and components.
     */
    protected void setLayout()
    {
        // Called from the constructor after setParameters; the entire dialog is one panel inside a
        // vertical BoxLayout.
        Container aContentPane = this.getContentPane();
        aContentPane.setLayout(new BoxLayout( aContentPane , BoxLayout.Y_AXIS));

        JPanel aFinalPanel = getLCMSDataAnalysisSettingPanel();
        aContentPane.add(aFinalPanel);
    }

    /**
     * Writes every widget back. Both algorithm flags are stored, each from its own button, so with
     * the group exactly one is true. Counts are written only when their filters are on, so a
     * disabled field leaves the stored count as it was. Returns true on success and false after
     * printing an exception, in which case values written before the failure keep their new
     * settings.
     */
    public boolean setValues()
    {
        try
        {
            itsLCMSPeakAlignmentParameter.setRetentionTimeBeforeCorrection(itsRetentionTimeBeforeCorrectionFieldValue.getValue());
            itsLCMSPeakAlignmentParameter.setRetentionTimeAfterCorrection(itsRetentionTimeAfterCorrectionFieldValue.getValue());
            itsLCMSPeakAlignmentParameter.setIsRansacWithGapFilling(itsGapFillingCheckBox.isSelected());
            itsLCMSPeakAlignmentParameter.setIsRansacAlgorithm(itsRansacAlgorithmRadioButton.isSelected());
            itsLCMSPeakAlignmentParameter.setIsGaleShapelyAlgorithm(itsGapeShapleyRadioButton.isSelected());
            
            itsLCMSPeakAlignmentParameter.setIsAllUnalignedPeak(itsAllUnalignedPeaksCheckBox.isSelected());
            itsLCMSDataAnalysisParameter.setIsAllHigherIsotopes(itsAllHigherIsotopesCheckBox.isSelected());
            itsLCMSDataAnalysisParameter.setIsAllAdduct(itsAllAdductCheckBox.isSelected());
            itsLCMSPeakAlignmentParameter.setIsObservedReplicatesOfSamples(itsObservedReplicatesOfSampleCheckBox.isSelected());
            if(itsObservedReplicatesOfSampleCheckBox.isSelected())
            {
                itsLCMSPeakAlignmentParameter.setObservedReplicatesOfSamplesValue(itsObservedOfReplicatesOfEachSamples.getValue());
            }
            itsLCMSPeakAlignmentParameter.setIsPeakObservedInBlank(itsPeakInBlankCheckBox.isSelected());
            itsLCMSPeakAlignmentParameter.setIsPeakNotObservedInQcSample(itsPeakNotObservedQCSampleCheckBox.isSelected());
            if(itsPeakNotObservedQCSampleCheckBox.isSelected())
            {
                itsLCMSPeakAlignmentParameter.setPeakNotObservedInQcSampleValue(itsPeaksNotObservedInQCSample.getValue());
            }
            itsLCMSPeakAlignmentParameter.setIsRemoveRowsWithSameMByZAndRt(itsRemoveRowsWithSameMBYZAndRTCheckBox.isSelected());
            
            // The same alignment object taken in the constructor, now updated, is handed back to
            // the analysis parameters.
            itsLCMSDataAnalysisParameter.setLcmsPeakAlignmentParameters(itsLCMSPeakAlignmentParameter);
            return true;
        }
        catch( Exception theEx )
        {
            theEx.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the live field itself, so callers read or change exactly what the dialog shows.
     */
    public DoubleField getRetentionTimeBeforeCorrectionFieldValue()
    {
        return itsRetentionTimeBeforeCorrectionFieldValue;
    }

    public DoubleField getRetentionTimeAfterCorrectionFieldValue()
    {
        return itsRetentionTimeAfterCorrectionFieldValue;
    }

    /**
     * @return the itsGapFillingCheckBox
     */
    public JCheckBox getGapFillingCheckBox()
    {
        return itsGapFillingCheckBox;
    }

    /**
     * @return whether the RANSAC algorithm is set in the peak alignment parameters
     */
    public boolean getIsRansacAlgorithm()
    {
        // Reads the stored flag, not the radio button: before OK it reports the loaded value, and
        // after a successful OK it reports the user's choice.
        return itsLCMSPeakAlignmentParameter.getIsRansacAlgorithm();
    }


    /**
     * This and the getters below return the widgets themselves rather than their values, so any
     * state change made through them shows in the dialog.
     */
    public JCheckBox getAllUnalignedPeaksCheckBox()
    {
        return itsAllUnalignedPeaksCheckBox;
    }

    public JCheckBox getAllHigherIsotopesCheckBox()
    {
        return itsAllHigherIsotopesCheckBox;
    }

    public JCheckBox getAllAdductCheckBox()
    {
        return itsAllAdductCheckBox;
    }

    public JCheckBox getObservedReplicatesOfSampleCheckBox()
    {
        return itsObservedReplicatesOfSampleCheckBox;
    }

    public IntegerField getObservedOfReplicatesOfEachSamples()
    {
        return itsObservedOfReplicatesOfEachSamples;
    }

    public JLabel getObservedReplicatesOfEachSampleLabel()
    {
        return itsObservedReplicatesOfEachSampleLabel;
    }

    public JCheckBox getPeakInBlankCheckBox()
    {
        return itsPeakInBlankCheckBox;
    }

    public JCheckBox getPeakNotObservedQCSampleCheckBox()
    {
        return itsPeakNotObservedQCSampleCheckBox;
    }

    public IntegerField getPeaksNotObservedInQCSample()
    {
        return itsPeaksNotObservedInQCSample;
    }

    public JLabel getQCSampleLabel()
    {
        return itsQCSampleLabel;
    }

    public JCheckBox getRemoveRowsWithSameMBYZAndRTCheckBox()
    {
        return itsRemoveRowsWithSameMBYZAndRTCheckBox;
    }
}
