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
import javax.swing.border.TitledBorder;

/**
 * Dialog for choosing which scans to load from a Thermo RAW file and how they are filtered. Only
 * the nested range dialog's layout is defined here; its fields are placed, not created, in this
 * class.
 */
public class LoadThermoRAWScanDialog extends PAbstractDlg {

    /**
     * Nested options dialog. Every component field must be assigned before setLayout runs, because
     * the layout adds them to panels directly and Swing rejects a null component.
     */
    private class LoadThermoRAWScanSpecifyRangeDlg extends PAbstractDlg {
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;
        private DoubleField itsRetentionTimeFromField;
        private IntegerField itsScanNoFromIntegerField;
        private IntegerField itsScanNoToIntegerField;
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

        private JLabel itsMSErrorToleranceLabel;
        private JLabel itsMSMSErrorToleranceLabel;
        private JLabel itsIntensitySelectionLabel;
        private JLabel itsThresholdIntensityLabel;
        private JLabel itsPercentageSignLabel;
        private FloatField itsThresholdIntensityTextField;
        private FloatField itsMSErrorToleranceTextField;
        private FloatField itsMSMSErrorToleranceTextField;
        private JLabel itsPrecursorIonErrTolLabel;
        private FloatField itsPrecursorIonErrTolTxtFld;
        private FloatField itsRetentionTimeErrTolTxtFld;
        private JCheckBox itsRetentionTimeErrTolCheckBox;

        private FloatField itsMSTICField;
        private FloatField itsMSBPIField;
        private FloatField itsMSMSTICField;
        private FloatField itsMSMSBPIField;

        private JCheckBox itsMSTICCheckBox;
        private JCheckBox itsMSBPICheckBox;
        private JCheckBox itsMSMSTICCheckBox;
        private JCheckBox itsMSMSBPICheckBox;
        private JCheckBox itsMSImportPeakTops;
        private JCheckBox itsMSMSImportPeakTops;
        private JCheckBox itsEnableDisableChkBoxOfMS1Options;
        private JCheckBox itsEnableDisableChkBoxOfMS2Options;
        // Controls whether the peak-top and scan averaging options are shown
        private boolean isToAllowAveraging = true;

        /**
         * Builds the whole dialog as one vertical stack: the MS level choice, the scan checks, the
         * MS and MS/MS filters, the averaging block when allowed, and then the OK and Cancel
         * buttons. isToAllowAveraging is read while the panels are built, so changing it later has
         * no effect on a dialog already laid out.
         */
        protected void setLayout() {
            // One row with three columns, so the three MS level radio buttons always sit side by
            // side in a fixed order.
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
            TitledBorder aLevelOfMassSpecOptions = BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL"));
            aMSLevelRadioButtonPanel.setBorder(aLevelOfMassSpecOptions);
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

            // Two rows: the retention time and scan number ranges go in the first, and the
            // precursor m/z range and the ignore option go in the second. A third row added here
            // would need the grid size changed too.
            JPanel aCheckScansPanel = new JPanel(new GridLayout(2, 1));
            TitledBorder aCheckScansLevelRadioButtonPanel = BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL"));
            aCheckScansPanel.setBorder(aCheckScansLevelRadioButtonPanel);

            JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
            aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsRetentionTimeToField);
            // The fixed struts in this method are pixel gaps that keep fields in different rows
            // roughly lined up. Changing one width shifts only its own row.
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
            aRTTAndScanNoPanel.add(itsScanNoCheckBox);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
            aRTTAndScanNoPanel.add(itsScanNoFromIntegerField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsScanNoToIntegerField);
            aCheckScansPanel.add(aRTTAndScanNoPanel);
            JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(2));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
            aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
            aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
            aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

            JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
            aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
            // A label of blank spaces is used as a spacer in this row, where the other rows use a
            // strut, so its width depends on the font.
            aMSDataFilterPanel.add(new JLabel("       "));
            aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
            aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSDataFilterPanel.add(itsMSMByZToDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSDataFilterPanel.add(itsMSIntensityCheckBox);
            aMSDataFilterPanel.add(itsMSIntensityDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            // The peak-top import boxes are added only when averaging is allowed. When they are
            // left out, they are never put in any panel and so are never shown.
            if (isToAllowAveraging) {
                aMSDataFilterPanel.add(itsMSImportPeakTops);
            }

            JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(21));
            aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
            aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
            aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            if (isToAllowAveraging) {
                aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);
            }

            // The panel is always created, but it gets a border and content only when averaging is
            // allowed, and it is added to the dialog under the same condition.
            JPanel aAverageScanPanel = new JPanel();
            if (isToAllowAveraging) {
                aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));

                JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
                // The MS1 options are framed by a border that carries the enable checkbox as its
                // title. The panel is passed to the border as well, so the border is tied to this
                // panel.
                aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options, aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));
                JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
                aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
                aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);
                // The BorderLayout puts the error tolerance controls at the left (WEST) and the
                // base peak controls at the right (EAST), so both stay at the edges as the dialog
                // is resized.
                JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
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

                aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
                aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);
                // The TIC row sits alone at the EAST of its own BorderLayout panel so that it
                // lines up at the right under the base peak row above it.
                aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
                aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
                aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);

                JPanel aMSTwoAndHigherOptionPanel = new JPanel();
                aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
                // Same checkbox title border as the MS1 block, here bound to the MS2 enable
                // checkbox.
                aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options, aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));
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
                // The MS/MS option rows are stacked top to bottom in this order: error tolerance
                // with base peak, then precursor tolerance with TIC, then retention time
                // tolerance.
                JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
                aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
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
                // aIntensitySelectionPanel uses a BoxLayout, so the WEST constraint passed here
                // has no effect, and the top panel is simply the first row.
                aIntensitySelectionPanel.add(aIntensitySelectionTopPanel, BorderLayout.WEST);

                JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
                aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(249));
                aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
                aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
                aIntensitySelectionBottomPanel.add(itsValueRadioButton);
                aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
                aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
                aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
                aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
                // The layout is set to BorderLayout only in this branch, just before the three
                // sections are added with BorderLayout positions. The NORTH, CENTER and SOUTH
                // places depend on it.
                aAverageScanPanel.setLayout(new BorderLayout());
                aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
                aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
                aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);
            }

            JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aButtonPanel.add(itsOkBtn);
            aButtonPanel.add(itsCancelBtn);

            JPanel aMainDlgPanel = new JPanel();
            aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
            aMainDlgPanel.add(aMSLevelRadioButtonPanel);
            aMainDlgPanel.add(aCheckScansPanel);

            aMainDlgPanel.add(aMSDataFilterPanel);
            aMainDlgPanel.add(aMSMSDataFilterPanel);
            // Matches the check at 157. When averaging is off, the empty panel is never shown.
            if (isToAllowAveraging) {
                aMainDlgPanel.add(aAverageScanPanel);
            }
            aMainDlgPanel.add(aButtonPanel);
            // Everything goes into a single panel added to the dialog, so the vertical order of
            // the sections is decided only by the add calls above.
            this.add(aMainDlgPanel);
        }
    }
}
