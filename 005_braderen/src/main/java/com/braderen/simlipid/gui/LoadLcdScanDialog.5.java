package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.utility.AbstractDlg;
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

@SuppressWarnings ("serial")
public class LoadLcdScanDialog extends PAbstractDlg {

    // Nested dialog holding the range, filter and averaging controls. Every component field must
    // be created before setLayout runs, because AWT throws a NullPointerException when a null
    // component is added to a container.
    private class LoadLcdScanSpecifyRangeDlg extends AbstractDlg {

        private IntegerField itsScanNoFromIntegerField;
        private IntegerField itsScanNoToIntegerField;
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
        private JCheckBox itsScanNoCheckBox;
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
         * Starts true. It controls whether the two peak-top check boxes, the averaging panel and
         * all of that panel's controls are placed in the dialog. When it is false those fields are
         * still declared but never appear on screen.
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
         * Builds the whole component tree from fields that already exist. A Swing component can
         * have only one parent, so calling this a second time would move the same widgets into new
         * panels rather than copy them. In every FlowLayout row below, the order of the add calls
         * is the left-to-right order on screen.
         */
        protected void setLayout() {

            // GridLayout(1, 3) gives the MS, MS/MS and all-levels choices equal widths in a single
            // row.
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
            aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

            // Two rows of equal height. The first holds the retention-time and scan-number ranges,
            // and the second holds the precursor m/z range and the ignore option.
            JPanel aCheckScansPanel = new JPanel(new GridLayout(2, 1));
            aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));
            JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
            aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsRetentionTimeToField);
            // The strut widths are fixed pixel gaps chosen so that fields in different rows line
            // up visually. Changing one width shifts only its own row and breaks the alignment.
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
            aRTTAndScanNoPanel.add(itsScanNoCheckBox);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
            aRTTAndScanNoPanel.add(itsScanNoFromIntegerField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsScanNoToIntegerField);
            aCheckScansPanel.add(aRTTAndScanNoPanel);
            JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
            // This spacer is a blank label, not a strut, so its width depends on the label font
            // rather than a fixed pixel count.
            aMSDataFilterPanel.add(new JLabel("      "));
            aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
            aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSDataFilterPanel.add(itsMSMByZToDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSDataFilterPanel.add(itsMSIntensityCheckBox);
            aMSDataFilterPanel.add(itsMSIntensityDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            // Without braces, the flag governs only this single add.
            if (isToAllowAveraging)
                aMSDataFilterPanel.add(itsMSImportPeakTops);
            JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(18));
            aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
            aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
            aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            // Without braces, the flag governs only this single add.
            if (isToAllowAveraging)
                aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);

            JPanel aAverageScanPanel = new JPanel();
            // When averaging is not allowed, the panel stays empty and is not added to the main
            // panel below.
            if (isToAllowAveraging) {
                aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));
                // Add error panel for MS1 RAVRG
                JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
                // The enable check box is passed as the border's title component, so the MS1
                // options are grouped under that box rather than under a text title.
                aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
                        aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));
                JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
                aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
                aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);
                // Add the MS BPI and TIC panel on the right of the Error
                // tolerance panel
                JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
                // A TIC Panel to append TIC to the extreme right.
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
                // Under BorderLayout, WEST and EAST pin the error-tolerance row to the left and
                // the BPI row to the right edge. The space between them grows when the dialog
                // widens.
                aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
                aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);
                // TIC sits in its own BorderLayout panel at EAST, so it stays right-aligned under
                // BPI instead of following the tolerance row.
                aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
                // NORTH holds the tolerance and BPI row, and SOUTH holds the TIC row. Nothing is
                // placed in CENTER.
                aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
                aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);
                // Add error panel for MSn RAVRG
                JPanel aMSTwoAndHigherOptionPanel = new JPanel();
                aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
                // Same arrangement as the MS1 group, with the MS2 enable check box as the border
                // title.
                aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options,
                        aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));
                // Add the precursorIO Panel
                JPanel aPrecIonErrTolPanel = new JPanel();
                aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
                aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
                aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
                // Add error panel for MS StatesTwoAndHigher level
                JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
                aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);
                // Add RetentionTimeErrTol Panel
                JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
                aRTTPanel.add(Box.createHorizontalStrut(147));
                aRTTPanel.add(itsRetentionTimeErrTolTxtFld);
                // Add the MS StatesTwoAndHigher TIC Panel
                JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSTICPanel.add(itsMSMSTICCheckBox);
                aMSMSTICPanel.add(Box.createHorizontalStrut(76));
                aMSMSTICPanel.add(itsMSMSTICField);
                aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                // Add the MS StatesTwoAndHigher BPI Panel
                JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSBPIPanel.add(itsMSMSBPICheckBox);
                aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
                aMSMSBPIPanel.add(itsMSMSBPIField);
                aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                // Same WEST/EAST split as the MS1 group, so the MS2 BPI field lines up with the
                // MS1 BPI field.
                JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
                aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
                aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);
                JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
                aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
                aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);
                // Define a temp panel, which will arrange the above three
                // panel's in Top to bottom fashion
                JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
                // Y_AXIS stacks the three rows in add order, top to bottom: tolerance and BPI,
                // then precursor and TIC, then retention time.
                aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
                aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
                aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
                aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);
                // Adding to a BorderLayout without a constraint places the child in CENTER.
                aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);
                // Add Intensity selection panel
                JPanel aIntensitySelectionPanel = new JPanel();
                aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
                aIntensitySelectionPanel.setBorder(BorderFactory
                        .createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
                // Add the top panel of intensity selection
                JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
                aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel, BorderLayout.CENTER);
                JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
                aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
                aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
                aIntensitySelectionTopPanel.add(aTopRadioButtonPanel, BorderLayout.EAST);
                // The parent uses BoxLayout, which ignores the BorderLayout.WEST constraint. The
                // top panel is placed first only because it is added first.
                aIntensitySelectionPanel.add(aIntensitySelectionTopPanel, BorderLayout.WEST);
                // Add the bottom panel
                JPanel aIntensitySelectionBottomPanel = new JPanel(new BorderLayout());
                aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel, BorderLayout.WEST);
                JPanel aBottomRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                // The 250-pixel lead strut pushes the relative and value radio buttons to the
                // right of the threshold label. The label sits in WEST of the same BorderLayout,
                // so a longer label text can overlap this fixed gap.
                aBottomRadioButtonPanel.add(Box.createHorizontalStrut(250));
                aBottomRadioButtonPanel.add(itsRelativeRadioButton);
                aBottomRadioButtonPanel.add(Box.createHorizontalStrut(22));
                aBottomRadioButtonPanel.add(itsValueRadioButton);
                aBottomRadioButtonPanel.add(Box.createHorizontalStrut(62));
                aBottomRadioButtonPanel.add(itsThresholdIntensityTextField);
                aBottomRadioButtonPanel.add(itsPercentageSignLabel);
                aIntensitySelectionBottomPanel.add(aBottomRadioButtonPanel, BorderLayout.CENTER);
                // BoxLayout ignores this constraint as well, so the bottom panel goes below the
                // top panel in add order.
                aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel, BorderLayout.WEST);
                // Add the intensity selection panel into average scan panel.
                aAverageScanPanel.setLayout(new BorderLayout());
                aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
                aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
                aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);
            }
            // itsOkBtn and itsCancelBtn are not declared in this class. FlowLayout.RIGHT keeps
            // both buttons at the right edge in this order.
            JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aButtonPanel.add(itsOkBtn);
            aButtonPanel.add(itsCancelBtn);
            JPanel aMainDlgPanel = new JPanel();
            // Y_AXIS stacks the sections from top to bottom in the order they are added below. The
            // button row is always added last.
            aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
            aMainDlgPanel.add(aMSLevelRadioButtonPanel);
            aMainDlgPanel.add(aCheckScansPanel);
            aMainDlgPanel.add(aMSDataFilterPanel);
            aMainDlgPanel.add(aMSMSDataFilterPanel);
            // Without braces, the flag governs only this single add. The button panel below is
            // added in every case.
            if (isToAllowAveraging)
                aMainDlgPanel.add(aAverageScanPanel);
            aMainDlgPanel.add(aButtonPanel);
            // The finished main panel is added to the dialog itself as a single child.
            add(aMainDlgPanel);
        }        
    }
}
