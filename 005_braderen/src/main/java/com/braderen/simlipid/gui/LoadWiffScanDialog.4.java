package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Dialog holding the per-file MS and MS/MS availability flags that the nested range dialog reads.
 * Both lists are indexed by tab position, so each must have one entry per tab of itsTabbedPane.
 */
public class LoadWiffScanDialog extends PAbstractDlg
{
    private JTabbedPane itsTabbedPane;
    /**
     * One entry per tab: true when that file has MS data. It decides whether the MS radio button
     * can be enabled.
     */
    private List<Boolean> itsFileMSDataList;
    /**
     * One entry per tab: true when that file has MS/MS data. It decides whether the MS/MS radio
     * button can be enabled.
     */
    private List<Boolean> itsFileMSMSDataList;

    /**
     * Dialog for narrowing which scans are loaded, by retention time, scan number, precursor m/z,
     * m/z range and intensity, per MS level. When isToAllowAveraging is set it also offers
     * averaging options: error tolerances, TIC/BPI limits, retention time tolerance and intensity
     * selection.
     */
    private class LoadWiffScanSpecifyRangeDlg extends AbstractDlg
    {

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

        private JCheckBox itsRetentionTimeCheckBox, itsScanNoCheckBox, itsPrecursorMByZCheckBox, itsIgnoreRTPrecursorMZCheckBox,
                itsMSMByZRangeCheckBox, itsMSIntensityCheckBox, itsMSMSMByZRangeCheckBox,
                itsMSMSIntensityCheckBox;

        private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton, itsAllMSLevelRadioButton;
        /**
         * When true, availability comes from the file on the selected tab. When false, it comes
         * from any file in the lists.
         */
        private boolean isSpecifyRangeFromInnerPanel;
        private boolean itsIsEnableMSDataRbt, itsIsEnableMSMSDataRbt, itsIsEnableAllMSDataRbt;

        private JLabel itsMSErrorToleranceLabel, itsMSMSErrorToleranceLabel, itsIntensitySelectionLabel, itsThresholdIntensityLabel, itsPercentageSignLabel
                , itsPrecursorIonErrTolLabel;
        private JCheckBox itsRetentionTimeErrTolCheckBox, itsMSTICCheckBox, itsMSBPICheckBox, itsMSMSTICCheckBox, itsMSMSBPICheckBox
                , itsMSImportPeakTops, itsMSMSImportPeakTops, itsEnableDisableChkBoxOfMS1Options, itsEnableDisableChkBoxOfMS2Options;
        /**
         * Gates construction of every averaging control. If this is false, those fields stay null,
         * so every listener that touches them checks this flag first.
         */
        private boolean isToAllowAveraging = true;
        private JRadioButton itsHighestIntensityRadioButton, itsRelativeRadioButton, itsValueRadioButton, itsSumIntensityRadioButton
                , itsPrecursorIonErrTolDARadioBtn, itsPrecursorIonErrTolPPMRadioBtn, itsMSErrTolDARadioBtn, itsMSErrTolPPMRadioBtn
                , itsMSMSErrTolDARadioBtn, itsMSMSErrTolPPMRadioBtn, itsAvrgIntensityRadioButton, itsMSErrTolMDARadioBtn, itsMSMSErrTolMDARadioBtn;

        private FloatField itsThresholdIntensityTextField, itsMSErrorToleranceTextField, itsMSMSErrorToleranceTextField, itsPrecursorIonErrTolTxtFld, itsRetentionTimeErrTolTxtFld
                , itsMSTICField, itsMSBPIField, itsMSMSTICField, itsMSMSBPIField;

        /**
         * Builds all controls and sets their starting enabled state. It ends by clicking one
         * MS-level radio button, whose listener sets the level-specific check boxes. Any exception
         * is printed and the dialog is left partly built.
         */
        protected void initializeComponents()
        {
            super.initializeComponents();
            try
            {

                // Supplies the default, minimum and maximum for every tolerance, threshold and
                // TIC/BPI field below. The unit-switch listeners capture this same instance.
                AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
                if (isSpecifyRangeFromInnerPanel)
                {
                    // Uses the selected tab index straight into the list. The lists must be at
                    // least as long as the tab count, or get() throws, and that exception ends up
                    // in the outer catch.
                    itsIsEnableMSDataRbt = itsFileMSDataList.get(itsTabbedPane.getSelectedIndex());
                    itsIsEnableMSMSDataRbt = itsFileMSMSDataList.get(itsTabbedPane.getSelectedIndex());
                    // The All-levels button needs both kinds of data in the same file.
                    itsIsEnableAllMSDataRbt = itsIsEnableMSDataRbt && itsIsEnableMSMSDataRbt;

                } else
                {
                    // contains(true) is false for an empty list, so with no files every MS-level
                    // button starts disabled.
                    itsIsEnableMSDataRbt = itsFileMSDataList.contains(true);
                    itsIsEnableMSMSDataRbt = itsFileMSMSDataList.contains(true);
                    // Both kinds may come from different files here. All-levels is offered
                    // whenever MS exists in some file and MS/MS exists in some file.
                    itsIsEnableAllMSDataRbt = itsIsEnableMSDataRbt && itsIsEnableMSMSDataRbt;
                }

                //************************* MS AND MS/MS RADIO BUTTONS [Start]      ***********************************
                itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
                itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
                // Selecting MS only keeps MS filters on and clears and locks every MS/MS filter.
                // This makes sure the loader never gets MS/MS limits for a level it will not load.
                itsMSDataRadioButton.addActionListener(new ActionListener()
                {

                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        itsMSMByZRangeCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setSelected(true);

                        itsMSMSMByZRangeCheckBox.setSelected(false);
                        itsMSMSMByZRangeCheckBox.setEnabled(false);
                        itsMSMSIntensityCheckBox.setSelected(false);
                        itsMSMSIntensityCheckBox.setEnabled(false);

                        // Averaging controls exist only when isToAllowAveraging is set. Touching
                        // them otherwise would throw a NullPointerException.
                        if (isToAllowAveraging)
                        {
                            itsMSMSImportPeakTops.setSelected(false);
                            itsMSMSImportPeakTops.setEnabled(false);

                            itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
                            itsEnableDisableChkBoxOfMS2Options.setSelected(false);

                            itsMSImportPeakTops.setEnabled(true);
                            itsEnableDisableChkBoxOfMS1Options.setEnabled(true);

                            // Disables the MS2 averaging fields to match the unticked MS2 option
                            // box above.
                            enableDisableOfMS2(false);

                        }

                        repaint();
                        try
                        {
                            // Turning on the intensity check box clears its field through the item
                            // listener. This step restores the 0.01 default afterwards.
                            itsMSIntensityDoubleField.setValue(0.01);
                        } catch (TKOutOfRangeException theTkOutOfRangeException)
                        {
                            theTkOutOfRangeException.printStackTrace();
                        }


                    }
                });

                itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
                itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
                // Mirror image of the MS handler: MS/MS filters are enabled, and MS filters are
                // cleared and locked.
                itsMSMSDataRadioButton.addActionListener(new ActionListener()
                {

                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        itsMSMSMByZRangeCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setSelected(true);

                        itsMSMByZRangeCheckBox.setSelected(false);
                        itsMSMByZRangeCheckBox.setEnabled(false);
                        itsMSIntensityCheckBox.setSelected(false);
                        itsMSIntensityCheckBox.setEnabled(false);

                        if (isToAllowAveraging)
                        {
                            itsMSMSImportPeakTops.setEnabled(true);
                            itsEnableDisableChkBoxOfMS2Options.setEnabled(true);

                            itsMSImportPeakTops.setSelected(false);
                            itsMSImportPeakTops.setEnabled(false);

                            itsEnableDisableChkBoxOfMS1Options.setSelected(false);
                            itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
                            enableDisableOfMS1(false);

                        }

                        repaint();
                        try
                        {
                            // Restores the 0.01 default that the intensity check box may have
                            // cleared.
                            itsMSMSIntensityDoubleField.setValue(0.01);
                        } catch (TKOutOfRangeException theTkOutOfRangeException)
                        {
                            theTkOutOfRangeException.printStackTrace();
                        }

                    }
                });

                itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
                itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
                // All levels enables both filter sets. It does not select the MS1/MS2 averaging
                // option boxes; it only makes them available.
                itsAllMSLevelRadioButton.addActionListener(new ActionListener()
                {

                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        itsMSMByZRangeCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setEnabled(true);
                        itsMSIntensityCheckBox.setSelected(true);
                        itsMSMSMByZRangeCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setEnabled(true);
                        itsMSMSIntensityCheckBox.setSelected(true);
                        if (isToAllowAveraging)
                        {
                            itsMSImportPeakTops.setEnabled(true);
                            itsMSMSImportPeakTops.setEnabled(true);
                            itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
                            itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
                        }

                        repaint();
                        try
                        {
                            // Both intensity fields are reset to 0.01, because turning on either
                            // intensity check box may have cleared its field.
                            itsMSIntensityDoubleField.setValue(0.01);
                            itsMSMSIntensityDoubleField.setValue(0.01);

                        } catch (TKOutOfRangeException theTkOutOfRangeException)
                        {
                            theTkOutOfRangeException.printStackTrace();
                        }

                    }
                });

                ButtonGroup aButtonGroup = new ButtonGroup();
                aButtonGroup.add(itsMSDataRadioButton);
                aButtonGroup.add(itsMSMSDataRadioButton);
                aButtonGroup.add(itsAllMSLevelRadioButton);

                // Buttons for levels with no data stay disabled. The final doClick below still
                // picks one, even when none is enabled.
                itsMSDataRadioButton.setEnabled(itsIsEnableMSDataRbt);
                itsMSMSDataRadioButton.setEnabled(itsIsEnableMSMSDataRbt);
                itsAllMSLevelRadioButton.setEnabled(itsIsEnableAllMSDataRbt);
                //************************* MS AND MS/MS RADIO BUTTONS [End]      ***********************************


                //************************* COMMON OPTIONS TEXT BOX LIST [Start]     ***********************************
                itsRetentionTimeFromField = new DoubleField();
                // setMaximumAllowed(10) is kept identical for every DoubleField in this dialog.
                itsRetentionTimeFromField.setMaximumAllowed(10);
                itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
                itsRetentionTimeFromField.setEnabled(false);
                itsRetentionTimeToField = new DoubleField();
                itsRetentionTimeToField.setMaximumAllowed(10);
                itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
                itsRetentionTimeToField.setEnabled(false);

                // Scan numbers run from 0 to 9999999. The third argument is passed as false, as
                // for the paired "to" field.
                itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
                itsScanNoFromIntegerField.setPreferredSize(new Dimension(70, 20));
                itsScanNoFromIntegerField.setEnabled(false);
                itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
                itsScanNoToIntegerField.setPreferredSize(new Dimension(70, 20));
                itsScanNoToIntegerField.setEnabled(false);

                itsPrecursorMByZFromField = new DoubleField();
                itsPrecursorMByZFromField.setMaximumAllowed(10);
                itsPrecursorMByZFromField.setPreferredSize(new Dimension(70, 20));
                itsPrecursorMByZFromField.setEnabled(false);
                itsPrecursorMByZToField = new DoubleField();
                itsPrecursorMByZToField.setMaximumAllowed(10);
                itsPrecursorMByZToField.setPreferredSize(new Dimension(70, 20));
                itsPrecursorMByZToField.setEnabled(false);


                itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
                itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
                itsRetentionTimeCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        // Ticking enables the pair and moves focus to "from". Unticking clears
                        // both fields so stale limits are not read later.
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsRetentionTimeFromField.setEnabled(true);
                            itsRetentionTimeFromField.grabFocus();
                            itsRetentionTimeToField.setEnabled(true);
                            itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
                        } else
                        {
                            itsRetentionTimeFromField.setEnabled(false);
                            itsRetentionTimeFromField.setText("");
                            itsRetentionTimeToField.setEnabled(false);
                            itsRetentionTimeToField.setText("");
                            // The ignore option belongs to both retention time and precursor m/z.
                            // It is disabled and cleared only when neither box is ticked.
                            if (itsPrecursorMByZCheckBox.isSelected() == false)
                            {
                                itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                                itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
                            }
                        }
                    }
                });

                itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
                itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
                itsScanNoCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsScanNoFromIntegerField.setEnabled(true);
                            itsScanNoFromIntegerField.grabFocus();
                            itsScanNoToIntegerField.setEnabled(true);
                        } else
                        {
                            itsScanNoFromIntegerField.setEnabled(false);
                            itsScanNoFromIntegerField.setText("");
                            itsScanNoToIntegerField.setEnabled(false);
                            itsScanNoToIntegerField.setText("");
                        }
                    }
                });

                itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
                itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
                itsPrecursorMByZCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsPrecursorMByZFromField.setEnabled(true);
                            itsPrecursorMByZFromField.grabFocus();
                            itsPrecursorMByZToField.setEnabled(true);
                            itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
                        } else
                        {
                            itsPrecursorMByZFromField.setEnabled(false);
                            itsPrecursorMByZFromField.setText("");
                            itsPrecursorMByZToField.setEnabled(false);
                            itsPrecursorMByZToField.setText("");
                            // Same shared rule, seen from the precursor side: keep the ignore
                            // option while retention time is still ticked.
                            if (itsRetentionTimeCheckBox.isSelected() == false)
                            {
                                itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                                itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
                            }
                        }
                    }
                });

                // Starts disabled. It becomes available only after retention time or precursor m/z
                // is ticked.
                itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
                itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
                itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
                // The MS and MS/MS range boxes share a label key. Only their mnemonics, Z and R,
                // tell them apart.
                itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
                itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
                itsMSMByZRangeCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSMByZFromDoubleField.setEnabled(true);
                            itsMSMByZFromDoubleField.grabFocus();
                            itsMSMByZToDoubleField.setEnabled(true);
                        } else
                        {
                            itsMSMByZFromDoubleField.setEnabled(false);
                            itsMSMByZFromDoubleField.setText("");
                            itsMSMByZToDoubleField.setEnabled(false);
                            itsMSMByZToDoubleField.setText("");
                        }
                    }
                });

                // Mnemonic R is also given to itsMSMSImportPeakTops.
                itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
                itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
                itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSMSMByZFromDoubleField.setEnabled(true);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            itsMSMSMByZToDoubleField.setEnabled(true);
                        } else
                        {
                            itsMSMSMByZFromDoubleField.setEnabled(false);
                            itsMSMSMByZFromDoubleField.setText("");
                            itsMSMSMByZToDoubleField.setEnabled(false);
                            itsMSMSMByZToDoubleField.setText("");
                        }
                    }
                });

                // The label key ends in ">=": scans pass the filter when intensity is at least the
                // value entered.
                itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
                itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
                itsMSIntensityCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSIntensityDoubleField.setEnabled(true);
                            itsMSIntensityDoubleField.grabFocus();
                        } else
                        {
                            itsMSIntensityDoubleField.setEnabled(false);
                            itsMSIntensityDoubleField.setText("");
                        }
                    }
                });
                itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
                itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
                itsMSMSIntensityCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent theItemEvent)
                    {
                        if (((JCheckBox) theItemEvent.getSource()).isSelected())
                        {
                            itsMSMSIntensityDoubleField.setEnabled(true);
                            itsMSMSIntensityDoubleField.grabFocus();
                        } else
                        {
                            itsMSMSIntensityDoubleField.setEnabled(false);
                            itsMSMSIntensityDoubleField.setText("");
                        }
                    }
                });

                itsMSMByZFromDoubleField = new DoubleField();
                itsMSMByZFromDoubleField.setMaximumAllowed(10);
                itsMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
                itsMSMByZFromDoubleField.setEnabled(false);
                itsMSMByZToDoubleField = new DoubleField();
                itsMSMByZToDoubleField.setMaximumAllowed(10);
                itsMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
                itsMSMByZToDoubleField.setEnabled(false);

                itsMSMSMByZFromDoubleField = new DoubleField();
                itsMSMSMByZFromDoubleField.setMaximumAllowed(10);
                itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
                itsMSMSMByZFromDoubleField.setEnabled(false);
                itsMSMSMByZToDoubleField = new DoubleField();
                itsMSMSMByZToDoubleField.setMaximumAllowed(10);
                itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
                itsMSMSMByZToDoubleField.setEnabled(false);

                itsMSIntensityDoubleField = new DoubleField();
                itsMSIntensityDoubleField.setMaximumAllowed(10);
                itsMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
                itsMSIntensityDoubleField.setEnabled(false);
                // The default and the value are both 0.01, so an empty or reset field falls back
                // to that same threshold.
                itsMSIntensityDoubleField.setDefaultValue(0.01);
                itsMSIntensityDoubleField.setValue(0.01);
                itsMSMSIntensityDoubleField = new DoubleField();
                itsMSMSIntensityDoubleField.setMaximumAllowed(10);
                itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
                itsMSMSIntensityDoubleField.setEnabled(false);
                itsMSMSIntensityDoubleField.setDefaultValue(0.01);
                itsMSMSIntensityDoubleField.setValue(0.01);

                // These check boxes are selected after their fields exist. The item listeners
                // touch those fields, and would throw on null if the order were swapped.
                itsMSIntensityCheckBox.setSelected(true);
                itsMSMSIntensityCheckBox.setSelected(true);
                //************************* COMMON OPTIONS TEXT BOX LIST [End]      ***********************************


                //************************* ERROR TOLERANCE, TIC & BPI ,RETENTION TIME ERROR TOLERANCE, PRECURSOR ION ERROR TOLERANCE TEXT BOX LIST [Start]      ***********************************
                if (isToAllowAveraging)
                {

                    // Arguments are default, min, max, default again, and width 6, in Da units.
                    // The DA radio button is selected below to match this starting unit.
                    itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA()
                            , aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
                    itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
                    itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
                    itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
                    itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
                    itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
                    itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
                    itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
                    itsMSErrTolDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                // Switching units resets the minimum, maximum and value all
                                // together. The minimum is set before the maximum; if the new
                                // limits exclude the old value, the setters may throw, and that is
                                // only printed.
                                itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
                                itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
                                itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
                                itsMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });

                    itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
                    // Catches Exception rather than the two range exceptions that the DA and PPM
                    // handlers name.
                    itsMSErrTolMDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
                                itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
                                itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
                                itsMSErrorToleranceTextField.grabFocus();
                            } catch (Exception theException)
                            {
                                theException.printStackTrace();
                            }
                        }
                    });

                    itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
                    itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
                                itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
                                itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
                                itsMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });
                    // This replaces the VK_C mnemonic set earlier on the same label with VK_T.
                    itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
                    itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
                    ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
                    aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
                    aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
                    aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
                    // Matches the Da defaults that the field was built with. setSelected does not
                    // fire ActionListeners, so the field is not reset here.
                    itsMSErrTolDARadioBtn.setSelected(true);

                    itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
                    itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
                    itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
                    itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
                    // Threshold fields take only min, max and width 8. They start disabled until
                    // their check box is ticked.
                    itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
                    itsMSTICField.setEnabled(false);
                    itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
                    itsMSBPIField.setEnabled(false);

                    itsMSTICField.setPreferredSize(new Dimension(45, 18));
                    itsMSTICField.setMinimumSize(new Dimension(30, 18));
                    itsMSTICField.setMaximumSize(new Dimension(30, 18));
                    itsMSBPIField.setPreferredSize(new Dimension(45, 18));
                    itsMSBPIField.setMinimumSize(new Dimension(30, 18));
                    itsMSBPIField.setMaximumSize(new Dimension(30, 18));

                    itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
                    // Mnemonic C was set on the MS error tolerance label too, before it was
                    // replaced by T.
                    itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
                    itsMSTICCheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSTICField.setEnabled(true);
                                itsMSTICField.grabFocus();
                            } else
                            {
                                // Unticking the MS TIC box clears its field. The MS/MS TIC and BPI
                                // handlers only disable their fields and leave the value in place.
                                itsMSTICField.setEnabled(false);
                                itsMSTICField.setText("");
                            }
                        }
                    });

                    itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
                    itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
                    itsMSBPICheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSBPIField.setEnabled(true);
                                itsMSBPIField.grabFocus();
                            } else
                            {
                                itsMSBPIField.setEnabled(false);
                                itsMSBPIField.setText("");
                            }
                        }
                    });

                    // Starts in Da like the MS tolerance, with its own independent unit group
                    // below.
                    itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA()
                            , aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
                    itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
                    itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
                    itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

                    itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");

                    itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
                    itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
                                itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
                                itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
                                itsMSMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });
                    itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
                    itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            try
                            {
                                itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
                                itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
                                itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
                                itsMSMSErrorToleranceTextField.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });

                    itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
                    itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            try
                            {
                                itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
                                itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
                                itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
                                itsMSMSErrorToleranceTextField.grabFocus();
                            } catch (Exception theException)
                            {
                                theException.printStackTrace();
                            }
                        }
                    });
                    ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
                    aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
                    aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
                    aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);

                    itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
                    itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);

                    // Selected without firing the listener. The field keeps the Da defaults from
                    // its constructor.
                    itsMSMSErrTolDARadioBtn.setSelected(true);

                    itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
                    itsMSMSTICField.setEnabled(false);
                    itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
                    itsMSMSBPIField.setEnabled(false);
                    itsMSMSTICField.setPreferredSize(new Dimension(45, 18));
                    itsMSMSTICField.setMinimumSize(new Dimension(30, 18));
                    itsMSMSTICField.setMaximumSize(new Dimension(30, 18));
                    itsMSMSBPIField.setPreferredSize(new Dimension(45, 18));
                    itsMSMSBPIField.setMinimumSize(new Dimension(30, 18));
                    itsMSMSBPIField.setMaximumSize(new Dimension(30, 18));

                    itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
                    itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
                    itsMSMSTICCheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSMSTICField.setEnabled(true);
                                itsMSMSTICField.grabFocus();
                            } else
                            {
                                itsMSMSTICField.setEnabled(false);
                            }
                        }
                    });

                    itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
                    // Mnemonic A is also held by itsAllMSLevelRadioButton.
                    itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
                    itsMSMSBPICheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsMSMSBPIField.setEnabled(true);
                                itsMSMSBPIField.grabFocus();

                            } else
                            {
                                itsMSMSBPIField.setEnabled(false);
                            }
                        }
                    });

                    itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
                    // The precursor tolerance offers only Da and PPM, with no mDa option.
                    itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA()
                            , aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
                    itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
                    itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
                    itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
                    itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
                                itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
                                itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
                                itsPrecursorIonErrTolTxtFld.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });
                    itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
                    itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
                            try
                            {
                                itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
                                itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
                                itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
                                itsPrecursorIonErrTolTxtFld.grabFocus();
                            } catch (TKOutOfRangeException theTKOutOfRangeException)
                            {
                                theTKOutOfRangeException.printStackTrace();
                            } catch (TKBadRangeException theTKBadRangeException)
                            {
                                theTKBadRangeException.printStackTrace();
                            }
                        }
                    });

                    ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
                    aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
                    aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
                    itsPrecursorIonErrTolDARadioBtn.setSelected(true);
                    itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
                    itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
                    itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
                    // Arguments are default 0.30, min 0.00, max 2.00, default again and width 6.
                    // The check box label gives the unit as minutes.
                    itsRetentionTimeErrTolTxtFld = new FloatField(0.30f, 0.00f, 2.00f, 0.30f, 6);

                    itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
                    itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
                    itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));

                    itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
                    itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent theItemEvent)
                        {
                            if (((JCheckBox) theItemEvent.getSource()).isSelected())
                            {
                                itsRetentionTimeErrTolTxtFld.setEnabled(true);
                                itsRetentionTimeErrTolTxtFld.grabFocus();
                            } else
                            {
                                itsRetentionTimeErrTolTxtFld.setEnabled(false);
                            }
                        }
                    });

                    itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
                    itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
                    itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
                    itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
                    // Mnemonic G is also held by itsIgnoreRTPrecursorMZCheckBox.
                    itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
                    itsAvrgIntensityRadioButton.setSelected(true);
                    itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
                    itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);
                    ButtonGroup aRadioButtonGroup = new ButtonGroup();
                    aRadioButtonGroup.add(itsSumIntensityRadioButton);
                    aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
                    aRadioButtonGroup.add(itsHighestIntensityRadioButton);
                    itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
                    // Relative mode is the default, so the percent label starts enabled.
                    itsRelativeRadioButton.setSelected(true);
                    itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
                    itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
                    ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
                    aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
                    aThresholdRadioButtonGroup.add(itsValueRadioButton);
                    itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
                    itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin()
                            , aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);
                    itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
                    itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
                    itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
                    itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
                    itsRelativeRadioButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            if (itsRelativeRadioButton.isSelected())
                            {
                                // The percent sign is shown only in relative mode. In value mode
                                // the threshold is an absolute number.
                                itsPercentageSignLabel.setEnabled(true);
                                itsThresholdIntensityTextField.grabFocus();
                            }
                        }
                    });
                    itsValueRadioButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent theActionEvent)
                        {
                            if (itsValueRadioButton.isSelected())
                            {
                                itsPercentageSignLabel.setEnabled(false);
                                itsThresholdIntensityTextField.grabFocus();
                            }
                        }
                    });


                    itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
                    // These option boxes use ActionListener, not ItemListener, so calling
                    // setSelected from code does not run enableDisableOfMS1. The MS and MS/MS
                    // handlers call it directly for that reason.
                    itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener()
                    {

                        public void actionPerformed(ActionEvent theAEv)
                        {
                            if (itsEnableDisableChkBoxOfMS1Options.isSelected())
                            {
                                enableDisableOfMS1(true);
                            } else
                            {
                                enableDisableOfMS1(false);
                            }
                        }
                    });

                    itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
                    itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener()
                    {

                        public void actionPerformed(ActionEvent theAEv)
                        {
                            if (itsEnableDisableChkBoxOfMS2Options.isSelected())
                            {
                                enableDisableOfMS2(true);
                            } else
                            {
                                enableDisableOfMS2(false);
                            }
                        }
                    });


                    // All averaging controls start disabled. They are turned on only through the
                    // MS1/MS2 option boxes. itsMSMSErrTolMDARadioBtn is disabled alongside the MS
                    // items.
                    itsMSErrorToleranceLabel.setEnabled(false);
                    itsMSErrTolDARadioBtn.setEnabled(false);
                    itsMSErrTolMDARadioBtn.setEnabled(false);
                    itsMSMSErrTolMDARadioBtn.setEnabled(false);
                    itsMSErrTolPPMRadioBtn.setEnabled(false);
                    itsMSErrorToleranceTextField.setEnabled(false);
                    itsMSBPICheckBox.setEnabled(false);
                    itsMSTICCheckBox.setEnabled(false);
                    itsMSMSBPICheckBox.setEnabled(false);
                    itsMSMSTICCheckBox.setEnabled(false);
                    itsRetentionTimeErrTolCheckBox.setEnabled(false);
                    itsRetentionTimeErrTolTxtFld.setEnabled(false);
                    itsMSMSErrorToleranceLabel.setEnabled(false);
                    itsMSMSErrTolDARadioBtn.setEnabled(false);
                    itsMSMSErrTolPPMRadioBtn.setEnabled(false);
                    itsMSMSErrorToleranceTextField.setEnabled(false);
                    itsPrecursorIonErrTolLabel.setEnabled(false);
                    itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
                    itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
                    itsPrecursorIonErrTolTxtFld.setEnabled(false);
                    itsThresholdIntensityLabel.setEnabled(false);
                    itsThresholdIntensityTextField.setEnabled(false);
                    itsRelativeRadioButton.setEnabled(false);
                    itsValueRadioButton.setEnabled(false);

                    itsSumIntensityRadioButton.setEnabled(false);
                    itsAvrgIntensityRadioButton.setEnabled(false);
                    itsHighestIntensityRadioButton.setEnabled(false);
                    itsIntensitySelectionLabel.setEnabled(false);


                }//end if isToAllowAveraging
                //************************* ERROR TOLERANCE, TIC & BPI ,RETENTION TIME ERROR TOLERANCE, PRECURSOR ION ERROR TOLERANCE TEXT BOX LIST [End]      ***********************************


                if (itsIsEnableAllMSDataRbt)
                {
                    // doClick fires the ActionListener even though the button is set up in code,
                    // which applies the matching filter state.
                    itsAllMSLevelRadioButton.doClick();
                } else
                {
                    if (itsIsEnableMSDataRbt)
                    {
                        itsMSDataRadioButton.doClick();
                    } else
                    {
                        itsMSMSDataRadioButton.doClick();
                    }
                }


            } catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
    }
}
