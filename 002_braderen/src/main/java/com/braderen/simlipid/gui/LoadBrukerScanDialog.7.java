package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LoadBrukerScanDialog extends PAbstractDlg
{
   

	/**
     * Inner Class to provide UI for LoadBrukerScanDialog
     */
    private class LoadBrukerScanSpecifyRangeDlg extends PAbstractDlg
    {
        private IntegerField itsSpectrumNoFromIntegerField;
        private IntegerField itsSpectrumNoToIntegerField;
        private DoubleField itsRetentionTimeFromField;
        private DoubleField itsRetentionTimeToField;
        private DoubleField itsPrecursorMByZFromField;
        private DoubleField itsPrecursorMByZToField;
        private DoubleField itsMSMByZFromDoubleField;
        private DoubleField itsMSMByZToDoubleField;
        private DoubleField itsMSMSMByZFromDoubleField;
        private DoubleField itsMSMSMByZToDoubleField;
        private DoubleField itsMSIntensityDoubleField;
        private DoubleField itsMSMSIntensityDoubleField;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsSpectrumNoCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
        private JCheckBox itsMSMByZRangeCheckBox;
        private JCheckBox itsMSIntensityCheckBox;
        private JCheckBox itsMSMSMByZRangeCheckBox;
        private JCheckBox itsMSMSIntensityCheckBox;
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;
        private JLabel itsMSErrorToleranceLabel;
        private JLabel itsMSMSErrorToleranceLabel;
        private JLabel itsIntensitySelectionLabel;
        private JLabel itsThresholdIntensityLabel;
        private JLabel itsPercentageSignLabel;
        private JLabel itsPrecursorIonErrTolLabel;
        private JCheckBox itsRetentionTimeErrTolCheckBox;
        private JCheckBox itsMSTICCheckBox;
        private JCheckBox itsMSBPICheckBox;
        private JCheckBox itsMSMSTICCheckBox;
        private JCheckBox itsMSMSBPICheckBox;
        private JCheckBox itsMSImportPeakTops;
        private JCheckBox itsMSMSImportPeakTops;
        private JCheckBox itsEnableDisableChkBoxOfMS1Options;
        private JCheckBox itsEnableDisableChkBoxOfMS2Options;
        /**
         * Defaults to true, so the averaging section, the MS1/MS2 option panels and both peak-top
         * check boxes are laid out unless this is cleared before setLayout runs.
         */
        private boolean isToAllowAveraging = true;

        private JRadioButton itsHighestIntensityRadioButton;
        private JRadioButton itsRelativeRadioButton;
        private JRadioButton itsValueRadioButton;
        private JRadioButton itsSumIntensityRadioButton;
        private JRadioButton itsPrecursorIonErrTolDARadioBtn;
        private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;
        private JRadioButton itsMSErrTolDARadioBtn;
        private JRadioButton itsMSErrTolPPMRadioBtn;
        private JRadioButton itsMSMSErrTolDARadioBtn;
        private JRadioButton itsMSMSErrTolPPMRadioBtn;
        private JRadioButton itsAvrgIntensityRadioButton;
        private JRadioButton itsMSErrTolMDARadioBtn;
        private JRadioButton itsMSMSErrTolMDARadioBtn;

        private FloatField itsThresholdIntensityTextField;
        private FloatField itsMSErrorToleranceTextField;
        private FloatField itsMSMSErrorToleranceTextField;
        private FloatField itsPrecursorIonErrTolTxtFld;
        private FloatField itsRetentionTimeErrTolTxtFld;
        private FloatField itsMSTICField;
        private FloatField itsMSBPIField;
        private FloatField itsMSMSTICField;
        private FloatField itsMSMSBPIField;

        /**
         * Places the already created fields, check boxes and radio buttons into nested panels; it
         * creates only containers, labels and spacers, so every referenced component must be built
         * before this is called.
         */
        protected void setLayout()
        {
            // One row with three cells holds the MS, MS/MS and all-levels radio buttons side by
            // side.
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1,3));
            aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

            // Two rows: retention time with spectrum number on top, precursor m/z with the ignore
            // option below.
            JPanel aCheckScansPanel = new JPanel(new GridLayout(2,1));
            aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));

            JPanel aRTTAndScanNoPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
            aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
            aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsRetentionTimeToField);
            // The fixed-width struts throughout are pixel spacers that keep labels and fields in
            // the FlowLayout rows visually aligned; changing one shifts the following components
            // in that row only.
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
            aRTTAndScanNoPanel.add(itsSpectrumNoCheckBox);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
            aRTTAndScanNoPanel.add(itsSpectrumNoFromIntegerField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsSpectrumNoToIntegerField);

            aCheckScansPanel.add(aRTTAndScanNoPanel);

            JPanel aPrecMByZAndIgnoreRTPrec = new JPanel( new FlowLayout(FlowLayout.LEFT));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(1));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
            aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
            aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);

            aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

            JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
            aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
            // A blank label is used as a spacer here instead of a strut, giving the MS m/z fields
            // the same offset as the MS/MS row.
            aMSDataFilterPanel.add(new JLabel("      "));
            aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
            aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSDataFilterPanel.add(itsMSMByZToDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSDataFilterPanel.add(itsMSIntensityCheckBox);
            aMSDataFilterPanel.add(itsMSIntensityDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(65));

            // The peak-top import check box belongs with averaging, so it is shown in the MS data
            // filter row only when averaging is allowed; the MS/MS row below follows the same
            // rule.
            if (isToAllowAveraging) aMSDataFilterPanel.add(itsMSImportPeakTops);

            JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(19));
            aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
            aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
            aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));

            if (isToAllowAveraging) aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);

            JPanel aAverageScanPanel = new JPanel();

            // Every averaging sub-panel (MS1 options, MS2-and-higher options, intensity options)
            // is built only inside this block, so with averaging off none of those components are
            // placed and aAverageScanPanel stays empty and is never added below.
            if (isToAllowAveraging)
            {
                aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));

            JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
            // The border's title is the enable/disable check box itself, so the check box is drawn
            // in the border of aMSOneOptionsPanel; the panel is passed so the border can relate
            // the box to the panel it frames.
            aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options, aMSOneOptionsPanel, BorderFactory
                    .createEtchedBorder()));

            JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
            aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
            aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
            aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
            aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
            aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
            aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);

            JPanel aTICPanel = new JPanel(new BorderLayout());

            JPanel aMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSTICPanel.add(itsMSTICCheckBox);
            aMSTICPanel.add(Box.createHorizontalStrut(76));
            aMSTICPanel.add(itsMSTICField);
            aMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

            JPanel aMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSBPIPanel.add(itsMSBPICheckBox);
            aMSBPIPanel.add(Box.createHorizontalStrut(76));
            aMSBPIPanel.add(itsMSBPIField);
            aMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

            // Error tolerance sits on the left and BPI on the right of one row; TIC gets its own
            // row below, pushed to the east so it lines up under BPI.
            aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
            aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);

            aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
            
            aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
            aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);

            JPanel aMSTwoAndHigherOptionPanel = new JPanel();
            aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
            // Same titled-check-box border as the MS1 panel, tying
            // itsEnableDisableChkBoxOfMS2Options to the MS2-and-higher options panel.
            aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options, aMSTwoAndHigherOptionPanel,
                                                                        BorderFactory.createEtchedBorder()));

            JPanel aPrecIonErrTolPanel = new JPanel();
            aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
            aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
            aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
            aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
            aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
            aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);


            JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
            aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
            aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
            aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
            aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
            aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);

            JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
            aRTTPanel.add(Box.createHorizontalStrut(147));
            aRTTPanel.add(itsRetentionTimeErrTolTxtFld);

            JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSTICPanel.add(itsMSMSTICCheckBox);
            aMSMSTICPanel.add(Box.createHorizontalStrut(76));
            aMSMSTICPanel.add(itsMSMSTICField);
            aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

            JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSBPIPanel.add(itsMSMSBPICheckBox);
            aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
            aMSMSBPIPanel.add(itsMSMSBPIField);
            aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

            JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
            aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
            aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);

            JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
            aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
            aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);

            // BorderLayout.CENTER holds a single component, so the three MS2 rows are first
            // stacked in this Y-axis box and the box is added as one child.
            JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
            aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
            // Row order here is error tolerance with BPI, then precursor ion tolerance with TIC,
            // then retention time tolerance.
            aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
            aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
            aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);

            aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);

            JPanel aIntensitySelectionPanel = new JPanel();
            aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
            aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));

            JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
            aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel, BorderLayout.CENTER);

            JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
            aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
            aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);

            aIntensitySelectionTopPanel.add(aTopRadioButtonPanel, BorderLayout.EAST);

            // aIntensitySelectionPanel uses BoxLayout, which ignores the BorderLayout.WEST
            // constraint, so this panel is simply stacked above the bottom row.
            aIntensitySelectionPanel.add(aIntensitySelectionTopPanel, BorderLayout.WEST);

            JPanel aIntensitySelectionBottomPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));

            aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
            // The wide strut pushes the relative/value radio buttons and the threshold field to
            // the right so they sit beneath the intensity radio buttons of the top row.
            aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(247));
            aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
            aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
            aIntensitySelectionBottomPanel.add(itsValueRadioButton);
            aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
            aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
            // itsPercentageSignLabel is a field rather than a fresh label, unlike the TIC and BPI
            // rows, so the dialog can reach it after layout.
            aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);

            aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);

            // The layout is set after the border and before the three sections are added; each
            // section takes a different BorderLayout region so none replaces another.
            aAverageScanPanel.setLayout(new BorderLayout());
            aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
            aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
            aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);

            }

            // itsOkBtn and itsCancelBtn are inherited from PAbstractDlg and must already exist
            // when this method runs.
            JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aButtonPanel.add(itsOkBtn);
            aButtonPanel.add(itsCancelBtn);

            JPanel aMainDlgPanel = new JPanel();
            aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
            aMainDlgPanel.add(aMSLevelRadioButtonPanel);
            aMainDlgPanel.add(aCheckScansPanel);
            aMainDlgPanel.add(aMSDataFilterPanel);
            aMainDlgPanel.add(aMSMSDataFilterPanel);
            if (isToAllowAveraging) aMainDlgPanel.add(aAverageScanPanel);
            aMainDlgPanel.add(aButtonPanel);
            
            add(aMainDlgPanel);
        }
    }
}
