/*
 * Edits the peak-detection and peak-picking options held inside an LC-MS data-analysis parameter
 * object. The constructor builds every widget with built-in defaults in initializeComponents and
 * arranges them in three titled sections in setLayout. Only then, when a template is chosen or the
 * dialog has been opened before, does setParameter overwrite those defaults from the stored
 * parameters. Checkbox and button events reach actions through the shared listener, while a few
 * anonymous listeners enable fields or swap value ranges directly. Pressing OK runs a fixed
 * sequence of field checks in actions; only when all pass does setValues copy the widgets back
 * into the parameter object, after which the dialog sets itsOption to OK and disposes itself.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Relies on the base dialog for the OK, Cancel and Help buttons, the shared itsBtnListener,
 * itsParentFrame, itsHelpDialog and the itsOption result, none of which are declared in this
 * class.
 */
public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg {
  /**
   * The three section panels are assigned only once, in getPeakDetectionSettingsPanel, and are not
   * rebuilt when values are reloaded.
   */
  private JPanel itsMassDetectionPanel;
  private JPanel itsPeakListParameterPanel;
  private JPanel itsDeIsotopeIdentifyAdductPanel;
  private JLabel itsThresholdIntensityLabel;
  private JLabel itsMassListLabel;
  private JLabel itsFTMSPeakModelFunctionLabel;
  private JLabel itsMassResolutionLabel;
  private JLabel itsMaxPeakDurationLabel;
  private JLabel itsMinPeakHeightLabel;
  private JLabel itsSmoothChromatogramLabel;
  private JLabel itsIsotopeChargeLabel;
  private JLabel itsIsotopeRetensionTimeLabel;
  private JLabel itsPercentageSignLabel;
  private JLabel itsRemovePeakWithLocalMaximaLabel;
  private JLabel itsRemovePeakWithBaselineLabel;
  private JLabel itsRemovePeakBaselinePercentageLabel;
  private JLabel itsBasePeaklXICLabel;
  private JLabel itsMinimumPeakWrtBasePeakXICLabel;
  private JLabel itsMaxFoldDiffLabel;
  private JLabel itsMZtoleranceLabel;
  private JLabel itsThresholdPercentLabel;
  /**
   * Raw combo box fields that hold String items; the selected text is what gets stored, so
   * reselection in setParameter matches by string equality.
   */
  private JComboBox itsMassListComboBx;
  private JComboBox itsFTMSPeakModelFunctionComboBx;
  private JComboBox itsSmoothChromatogramFieldWidthComboBx;
  private JComboBox itsDeconvoluteIsomersComboBox;
  private JCheckBox itsFTMSShoulderPeakChkBx;
  private JCheckBox itsSmoothChromatogramChkBx;
  private JCheckBox itsDeconvoluteIsomersChkBx;
  private JCheckBox itsDeisotopePeakCheckBox;
  private JCheckBox itsRemovePeakWithMaximaChkBx;
  private JCheckBox itsRemovePeakWithBaselineChkBx;
  private JCheckBox itsMaxFoldDiffCheckBox;
  private JButton itsSelectAdduct;
  /**
   * Each group makes its two radio buttons mutually exclusive: the RT group chooses a relative
   * percent or an absolute value, and the m/z group chooses Da or ppm.
   */
  private ButtonGroup itsRTTolButtonGroup;
  private ButtonGroup itsMZtolRadioButtonGroup;
  private JRadioButton itsRelativeRadioButton;
  private JRadioButton itsValueRadioButton;
  private JRadioButton itsMZTolDARadioBtn;
  private JRadioButton itsMZTolPPMRadioBtn;
  private DoubleField itsThresholdIntensityTextField;
  private DoubleField itsMassResolutionFieldValue;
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
   * Preferred pixel sizes passed to Dimension for the input fields; OTHER_TXT_BOX_WIDTH is used by
   * the max peak duration, baseline and RT tolerance fields.
   */
  private final int TXT_BOX_WIDTH = 70;
  private final int TXT_BOX_HEIGHT = 20;
  /**
   * Passed to setMaximumAllowed on the threshold and max peak duration fields; the RT field is
   * given the literal 12 instead.
   */
  private final int NO_OF_DIGITS_ALLOWED = 12;
  private final int TEMPLATE_CMB_BOX_WIDTH = 122;
  private final int OTHER_TXT_BOX_WIDTH = 95;
  /**
   * Lower bound set on the threshold and max peak duration fields.
   */
  private final double DOUBLE_FIELD_MIN_VALUE = 0.0;
  /**
   * The RT field gets only this lower bound itself; the two upper bounds below are checked by hand
   * in actions, depending on which RT radio button is selected.
   */
  private final double RT_ERROR_TOL_MIN_VALUE = 0;
  private final double RT_ERROR_TOL_RELATIVE_MAX_VALUE = 100;
  private final double RT_ERROR_TOL_VALUE_MAX_VALUE = 9.999999999E09;
  /**
   * False at construction and set true only in actions, after every OK check has passed and just
   * before setValues runs.
   */
  private boolean isSettingdlg;
  /**
   * Edited in place: the constructor takes it from the analysis parameters, setParameter reads it,
   * and setValues writes into it and stores it back.
   */
  private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
  private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
  private String itsHelpFileName = "";

  /**
   * The two flags choose the starting values. When no template is selected and this is the first
   * launch, setParameter is skipped and the defaults passed to the field constructors stay
   * visible. For example, threshold 0.1, peak duration 0.7 and smooth width 9 remain on screen.
   */
  public LCMSPeakDetectionSettingsDialog(TopFrame theFrame, String theTitle, String theHelpFileName,
      LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean isTemplateSelected
      , boolean isSettingDialogLaunchForFirstTime ) {
    super(theFrame, theTitle);
    isSettingdlg = false;
    itsHelpFileName = theHelpFileName;
    itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
    // Must be fetched before initializeComponents, because the m/z tolerance field's range is
    // chosen from the unit already stored in this object.
    itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter
    .getLcmsPeakDetectionAndPickingParameters();
    // Must run before setLayout, which adds the widgets created here to panels.
    initializeComponents();
    setLayout();
    if ( isTemplateSelected || !isSettingDialogLaunchForFirstTime ) {
      setParameter();
    }
    // Sizes the window to the preferred sizes only after values have been loaded.
    pack();
  }

  @Override
  public void initializeComponents() {
    // Runs first so the base dialog's own setup precedes the listeners attached below.
    super.initializeComponents();
    try {
      // One format shared by the decimal fields: at least one digit on each side of the point and
      // up to twelve decimals, so 5 shows as 5.0 and 0.033 stays 0.033.
      DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
      // Starts at 0.1 and is limited to 0 through 100, matching the percent sign label placed
      // after it.
      itsThresholdIntensityTextField = new DoubleField(0.1);
      itsThresholdIntensityTextField.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
      itsThresholdIntensityTextField.setMaximumValue(100.0);
      itsThresholdIntensityTextField.setCustomisedDecimalFormat(aDecimalFormat);
      itsThresholdIntensityTextField.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
      itsThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      // The visible text is the bundle text followed by a space and ">".
      itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")
          + " " + ">");
      itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
      itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
      itsThresholdPercentLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
      itsMassListLabel = new JLabel(MenuBundle.getValue("MASS_LIST_LABEL") + ":");
      itsMassListLabel.setDisplayedMnemonic(KeyEvent.VK_F);
      // The selected text becomes the mass detector in setValues, and setParameter reselects the
      // stored text.
      itsMassListComboBx = new JComboBox<String>(new String[] {
          MenuBundle.getValue("EXACT_MASS"), MenuBundle.getValue("LOCAL_MAXIMA") });
      itsMassListComboBx.setPreferredSize(new Dimension(90, 20));
      itsMassListLabel.setLabelFor(itsMassListComboBx);
      itsDeconvoluteIsomersComboBox =
          new JComboBox<String>(new String[] { MenuBundle.getValue("LOCAL_MINIMA"),
              MenuBundle.getValue("SAVITZKY_GOLAY") });
      itsDeconvoluteIsomersComboBox.setEnabled(true);
      // A combo box fires this command whenever its selection changes, so any pick sends the
      // LOCAL_MINIMA text to actions through the shared listener.
      itsDeconvoluteIsomersComboBox.setActionCommand(MenuBundle.getValue("LOCAL_MINIMA"));
      itsDeconvoluteIsomersComboBox.addActionListener(itsBtnListener);
      itsDeconvoluteIsomersChkBx = new JCheckBox(MenuBundle.getValue("DECONVOLUTE_ISOMERS"));
      itsDeconvoluteIsomersChkBx.setSelected(true);
      itsDeconvoluteIsomersChkBx.setMnemonic(KeyEvent.VK_N);
      itsDeconvoluteIsomersChkBx.addActionListener(itsBtnListener);
      itsDeconvoluteIsomersChkBx.setActionCommand(MenuBundle.getValue("DECONVOLUTE_ISOMERS"));
      // Both the checkbox text and its action command end in ":", and actions compares against the
      // same text plus ":" to enable or disable the width combo.
      itsSmoothChromatogramChkBx =
          new JCheckBox(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
      itsSmoothChromatogramLabel =
          new JLabel(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
      itsSmoothChromatogramLabel.setDisplayedMnemonic(KeyEvent.VK_W);
      itsSmoothChromatogramChkBx.setSelected(true);
      itsSmoothChromatogramChkBx.setActionCommand(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
      itsSmoothChromatogramChkBx.setMnemonic(KeyEvent.VK_G);
      itsSmoothChromatogramChkBx.addActionListener(itsBtnListener);
      itsMaxPeakDurationLabel = new JLabel(MenuBundle.getValue("MAX_PEAK_DURATION") + ":");
      itsMaxPeakDurationLabel.setDisplayedMnemonic(KeyEvent.VK_X);
      // Starts at 0.7 with only a lower bound; on OK, actions checks only that the field is not
      // blank or a lone ".".
      itsMaxPeakDurationValue = new DoubleField(0.7);
      itsMaxPeakDurationValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
      itsMaxPeakDurationValue.setCustomisedDecimalFormat(aDecimalFormat);
      itsMaxPeakDurationValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
      itsMaxPeakDurationValue.setPreferredSize(new Dimension(OTHER_TXT_BOX_WIDTH,
          TXT_BOX_HEIGHT));
      itsMaxPeakDurationLabel.setLabelFor(itsMaxPeakDurationValue);
      // Handled by its own anonymous listener below instead of the shared itsBtnListener.
      itsMaxFoldDiffCheckBox = new JCheckBox(MenuBundle.getValue("MAX_FOLD_DIFF"));
      itsMaxFoldDiffCheckBox.setSelected(true);
      itsMaxFoldDiffCheckBox.setMnemonic(KeyEvent.VK_I);
      itsMaxFoldDiffLabel = new JLabel(MenuBundle.getValue("MAX_FOLD_DIFF"));

      // Starts at 5, with 1 and 10 on either side of that default; on OK this field is checked
      // through validateText rather than a hand-written range test.
      itsMaxFoldDiffField = new IntegerField(5, 1, 10, 5);
      itsMaxFoldDiffField.setPreferredSize(new Dimension(70, 20));

      itsMaxFoldDiffCheckBox.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          // Ticking enables the field and moves focus into it so a value can be typed at once.
          // Unticking greys out both the label and the field; setValues still saves the checkbox
          // state but skips the value.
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
      // Items come from a shared array of strings, so setValues must parse the chosen item back
      // into an int.
      itsSmoothChromatogramFieldWidthComboBx =
          new JComboBox<String>(IAppParameters.SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES);
      itsSmoothChromatogramFieldWidthComboBx.setPreferredSize(new Dimension(
          TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      // setSelectedItem matches by equals, so the default has to be the string "9"; the Integer 9
      // would not match any item.
      itsSmoothChromatogramFieldWidthComboBx.setSelectedItem("9");
      itsSmoothChromatogramFieldWidthComboBx.setEnabled(true);
      itsSmoothChromatogramLabel.setLabelFor(itsSmoothChromatogramFieldWidthComboBx);
      // The two labels' texts are the reverse of their names. itsBasePeaklXICLabel shows the
      // minimum peak height text and sits before the field, while
      // itsMinimumPeakWrtBasePeakXICLabel shows the base peak XIC text and sits after it.
      itsMinimumPeakWrtBasePeakXICLabel =
          new JLabel(MenuBundle.getValue("BASE_PEAK_XIC"));
      itsBasePeaklXICLabel =
          new JLabel(MenuBundle.getValue("MIN_PEAK_HEIGHT") + ":");
      // Starts at 5.0, with 0.0 and 100.0 passed alongside; on OK it is checked with validateText
      // after the blank test.
      itsMinimumPeakWrtBasePeaklXICDoubleField = new DoubleField(5.0, 0.0, 100.0, 5.0, 12);
      itsMinimumPeakWrtBasePeaklXICDoubleField.setCustomisedDecimalFormat(aDecimalFormat);

      itsBasePeaklXICLabel.setLabelFor(itsMinimumPeakWrtBasePeaklXICDoubleField);
      itsBasePeaklXICLabel.setDisplayedMnemonic(KeyEvent.VK_S);
      itsMinimumPeakWrtBasePeaklXICDoubleField.setPreferredSize(new Dimension(
          TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      itsMinPeakHeightLabel = new JLabel(MenuBundle.getValue("MIN_PEAK_HEIGHT") + ":");
      // The 1.0 and 10000000000.0 passed here are the same limits that actions checks by hand on
      // OK.
      itsMinPeakHeightValue = new DoubleField(100.0, 1.0, 10000000000.0, 100.0, 12);
      itsMinPeakHeightValue.setCustomisedDecimalFormat(aDecimalFormat);
      itsMinPeakHeightLabel.setDisplayedMnemonic(KeyEvent.VK_A);
      itsMinPeakHeightLabel.setLabelFor(itsMinPeakHeightValue);
      itsMinPeakHeightValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      // The visible text ends in "  >=" but the action command is the bare bundle text, which is
      // what actions matches to enable the count field.
      itsRemovePeakWithMaximaChkBx =
          new JCheckBox(MenuBundle.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA") + "  >=");
      itsRemovePeakWithMaximaChkBx.setMnemonic(KeyEvent.VK_O);
      itsRemovePeakWithMaximaChkBx.setActionCommand(MenuBundle
          .getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"));
      itsRemovePeakWithMaximaChkBx.addActionListener(itsBtnListener);
      itsRemovePeakWithMaximaChkBx.setSelected(true);
      itsRemovePeakWithLocalMaximaLabel =
          new JLabel(MenuBundle.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"));
      itsRemovePeakWithLocalMaximaLabel.setDisplayedMnemonic(KeyEvent.VK_H);
      // Starts at 3; the 1 and 10000 passed here are repeated in the range check in actions.
      itsRemovePeakWithMaximaField = new IntegerField(3, 1, 10000, 3);
      itsRemovePeakWithMaximaField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      itsRemovePeakWithLocalMaximaLabel.setLabelFor(itsRemovePeakWithMaximaField);
      itsRemovePeakWithBaselineChkBx =
          new JCheckBox(MenuBundle.getValue("REMOVE_PEAKS_WITH_BASELINE") + "  >=");
      itsRemovePeakWithBaselineChkBx.setMnemonic(KeyEvent.VK_K);
      itsRemovePeakWithBaselineChkBx.setActionCommand(MenuBundle
          .getValue("REMOVE_PEAKS_WITH_BASELINE"));
      itsRemovePeakWithBaselineChkBx.addActionListener(itsBtnListener);
      itsRemovePeakWithBaselineChkBx.setSelected(true);
      itsRemovePeakWithBaselineLabel =
          new JLabel(MenuBundle.getValue("REMOVE_PEAKS_WITH_BASELINE"));
      itsRemovePeakWithBaselineLabel.setDisplayedMnemonic(KeyEvent.VK_B);
      // Starts at 50.0; the 1.0 and 100.0 passed here are repeated in the range check in actions.
      itsRemovePeakWithBaseineField = new DoubleField(50.0, 1.0, 100.0, 50.0, 6);
      itsRemovePeakWithBaseineField.setCustomisedDecimalFormat(aDecimalFormat);
      itsRemovePeakWithBaseineField.setPreferredSize(new Dimension(OTHER_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      itsRemovePeakWithBaselineLabel.setLabelFor(itsRemovePeakWithBaseineField);
      itsRemovePeakBaselinePercentageLabel =
          new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

      // The allowed m/z tolerance range depends on the unit (Da or ppm)
      itsMZtoleranceLabel = new JLabel(MenuBundle.getValue("MZ_TOLERANCE"));
      // The range follows the stored unit, so a saved ppm value such as 5 is not rejected by the
      // Da limits of 0.00001 to 100 when setParameter loads it. Da fields start at 0.005 and ppm
      // fields start at 10.
      if (itsPeakDetectionAndPickingParameters.getAdductMzToleranceUnit().equals(
          MenuBundle.getValue("DA"))) {
        itsMZtoleranceDoubleField =
            new DoubleField(0.005, 0.00001, 100.0, 0.005, 12);
      } else {
        itsMZtoleranceDoubleField =
            new DoubleField(10.0, 0.001, 1000.0, 10.0, 12);
      }
      itsMZtoleranceDoubleField.setCustomisedDecimalFormat(aDecimalFormat);
      itsMZtoleranceDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      // Da starts selected here. setParameter switches to ppm when the stored unit is not the Da
      // text, and because setSelected fires no action event, that switch does not trigger the
      // listeners below.
      itsMZTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
      itsMZTolDARadioBtn.setSelected(true);
      itsMZTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
      itsMZTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
      itsMZTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
      itsMZtolRadioButtonGroup = new ButtonGroup();
      itsMZtolRadioButtonGroup.add(itsMZTolDARadioBtn);
      itsMZtolRadioButtonGroup.add(itsMZTolPPMRadioBtn);

      // Runs when the user clicks Da. It moves the field to the Da limits before setting a value,
      // so the new value is checked against the right range.
      itsMZTolDARadioBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          try {
            if (itsMZTolDARadioBtn.isSelected()) {
              itsMZtoleranceDoubleField.setMinimumValue(0.00001);
              itsMZtoleranceDoubleField.setMaximumValue(100.0);
              // Restores the saved tolerance only if it was saved in Da. Otherwise the Da default
              // 0.005 replaces the number, so 10 ppm is not read as 10 Da; switching back to ppm
              // then restores the saved ppm value.
              if (itsPeakDetectionAndPickingParameters.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                itsMZtoleranceDoubleField.setValue(itsPeakDetectionAndPickingParameters.getAdductMzTolerance());
              } else {
                itsMZtoleranceDoubleField.setValue(0.005);
              }
            }
          } catch (Exception theException) {
            theException.printStackTrace();
          }
        }
      });

      // Mirror of the Da listener: the limits become 0.001 to 1000, and the value is either the
      // saved ppm tolerance or the default 10.
      itsMZTolPPMRadioBtn.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          try {
            if (itsMZTolPPMRadioBtn.isSelected()) {
              itsMZtoleranceDoubleField.setMinimumValue(0.001);
              itsMZtoleranceDoubleField.setMaximumValue(1000.0);
              if (itsPeakDetectionAndPickingParameters.getAdductMzToleranceUnit().equals(MenuBundle.getValue("PPM"))) {
                itsMZtoleranceDoubleField.setValue(itsPeakDetectionAndPickingParameters.getAdductMzTolerance());
              } else {
                itsMZtoleranceDoubleField.setValue(10.0);
              }
            }

          } catch (Exception theException) {
            theException.printStackTrace();
          }
        }
      });

      // Starts at 2 with a maximum of 99; on OK, actions only checks that the field is not blank.
      itsIsotopeChargeValue = new IntegerField(2);
      itsIsotopeChargeValue.setMaximumValue(99);
      itsIsotopeChargeValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      itsIsotopeChargeLabel = new JLabel(MenuBundle.getValue("MAXIMUM_CHARGE") + ":");
      itsIsotopeChargeLabel.setDisplayedMnemonic(KeyEvent.VK_C);
      itsIsotopeChargeLabel.setLabelFor(itsIsotopeChargeValue);
      itsIsotopeRetensionTimeLabel =
          new JLabel(MenuBundle.getValue("ISOTOPE_RETENTION_TIME") + ":");
      itsIsotopeRetensionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_E);
      itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
      itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
      itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
      itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
      // Value starts selected, matching the absolute default 0.033 given to the RT field and the
      // disabled percent label.
      itsValueRadioButton.setSelected(true);
      itsRTTolButtonGroup = new ButtonGroup();
      itsRTTolButtonGroup.add(itsRelativeRadioButton);
      itsRTTolButtonGroup.add(itsValueRadioButton);
      // These listeners read itsRTToleranceTextField and itsPercentageSignLabel only at click
      // time, so they can be registered before those fields are created further down.
      itsRelativeRadioButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent theActionEvent) {
          if (itsRelativeRadioButton.isSelected()) {
            itsPercentageSignLabel.setEnabled(true);
          }
          // Every click, even on the button already selected, replaces the tolerance with the mode
          // default (10 for relative, 0.033 for absolute) and discards any typed value.
          itsRTToleranceTextField.grabFocus();
          try {
            itsRTToleranceTextField.setValue(10.000);
          } catch (TKOutOfRangeException e) {
            e.printStackTrace();
          }
        }
      });
      itsValueRadioButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent theActionEvent) {
          if (itsValueRadioButton.isSelected()) {
            itsPercentageSignLabel.setEnabled(false);
          }
          itsRTToleranceTextField.grabFocus();
          try {
            itsRTToleranceTextField.setValue(0.033);
          } catch (TKOutOfRangeException e) {
            e.printStackTrace();
          }
        }
      });
      // Only a lower bound of 0 is set here; the upper limit depends on the RT mode and is
      // enforced in actions.
      itsRTToleranceTextField = new DoubleField(0.033);
      itsRTToleranceTextField.setMinimumValue(RT_ERROR_TOL_MIN_VALUE);
      itsRTToleranceTextField.setCustomisedDecimalFormat(aDecimalFormat);
      itsRTToleranceTextField.setPreferredSize(new Dimension(OTHER_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      itsRTToleranceTextField.setMaximumAllowed(12);
      itsIsotopeRetensionTimeLabel.setLabelFor(itsRTToleranceTextField);
      itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
      // Starts disabled because the Value button is selected by default.
      itsPercentageSignLabel.setEnabled(false);
      // Starts unticked; setParameter sets it from the stored deisotope flag.
      itsDeisotopePeakCheckBox = new JCheckBox(MenuBundle.getValue("DEISOTOPE_PEAKS"));
      itsDeisotopePeakCheckBox.setMnemonic(KeyEvent.VK_D);
      itsSelectAdduct =
          new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
      itsSelectAdduct.setMnemonic(KeyEvent.VK_L);
      itsSelectAdduct.setActionCommand(MenuBundle.getValue("SELECT_ADDUCT"));
      itsSelectAdduct.addActionListener(itsBtnListener);
      // Starts disabled and is given the shared listener with the SELECT_ADDUCT command.
      itsSelectAdduct.setEnabled(false);
      // Turns on the threshold field and the mass list combo.
      enableDisableMassDetectionComponenets(true);
    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }

  /**
   * Stacks the three-section settings panel above a right-aligned button row on a vertical box
   * layout.
   */
  protected void setLayout() {
    Container aContentPane = getContentPane();
    aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
    JPanel aFinalPanel = getPeakDetectionSettingsPanel();
    JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // OK copies Cancel's preferred, minimum and maximum sizes so the two buttons look the same.
    itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
    itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
    itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
    aButtonPnl.add(itsOkBtn);
    aButtonPnl.add(itsCancelBtn);
    aButtonPnl.add(itsHelpBtn);

    aContentPane.add(aFinalPanel);
    aContentPane.add(aButtonPnl);
  }

  /**
   * Copies every widget into the parameter object in place. It returns true in every case,
   * including after a caught exception, which is only printed.
   */
  private boolean setValues() {
    try {
      itsPeakDetectionAndPickingParameters.setMassDetector((String) itsMassListComboBx
          .getSelectedItem());
      // The mass list name and suffix are fixed literals, not taken from any widget.
      itsPeakDetectionAndPickingParameters.setMassListName("MassListName");
      itsPeakDetectionAndPickingParameters.setNoiseLevel(itsThresholdIntensityTextField.getValue());
      itsPeakDetectionAndPickingParameters.setSuffix("chromatograms");
      itsPeakDetectionAndPickingParameters.setMaxPeakDuration(itsMaxPeakDurationValue
          .getValue());
      itsPeakDetectionAndPickingParameters.setMinimumHeight(itsMinPeakHeightValue.getValue());
      itsPeakDetectionAndPickingParameters.setIsDeconvoluteIsomersTypeSeleted(itsDeconvoluteIsomersChkBx
          .isSelected());
      // Optional values are written only when their checkbox is ticked. When unticked, the flag is
      // saved as false and the object keeps whatever type it held before.
      if (itsDeconvoluteIsomersChkBx.isSelected()) {
        itsPeakDetectionAndPickingParameters
        .setDeconvoluteIsomersType(itsDeconvoluteIsomersComboBox.getSelectedItem().toString());
      }

      itsPeakDetectionAndPickingParameters.setIsToSmooth(itsSmoothChromatogramChkBx
          .isSelected());
      if (itsSmoothChromatogramChkBx.isSelected()) {
        // Parses the combo's string item, so "9" becomes 9. The width is stored on the outer
        // analysis parameters, not on the peak-picking object.
        itsLCMSDataAnalysisParameter.setSmoothFilterWidth(Integer
            .parseInt(itsSmoothChromatogramFieldWidthComboBx.getSelectedItem().toString()));
      }
      itsPeakDetectionAndPickingParameters.setIsotopeCharge(itsIsotopeChargeValue.getValue());
      itsPeakDetectionAndPickingParameters.setAdductRetentionTol(itsRTToleranceTextField.getValue());
      itsPeakDetectionAndPickingParameters
      .setIsDeisotopePeaks(itsDeisotopePeakCheckBox.isSelected());
      // True when the Value button is selected; a relative percent is stored as false.
      itsPeakDetectionAndPickingParameters
      .setIsAdductRetentionAbsoluteValue(itsValueRadioButton.isSelected());

      itsPeakDetectionAndPickingParameters
      .setIsRemovePeakWithLocalMaximaChecked(itsRemovePeakWithMaximaChkBx
          .isSelected());

      itsPeakDetectionAndPickingParameters
      .setIsRemovePeakWithBaseLineChecked(itsRemovePeakWithBaselineChkBx.isSelected());
      // Both removal values are saved even when their checkboxes are unticked.
      itsPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(itsRemovePeakWithMaximaField
          .getValue());
      itsPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(itsRemovePeakWithBaseineField.getValue());
      itsPeakDetectionAndPickingParameters
      .setMinimumHeightWrtBasePeakOfXic(itsMinimumPeakWrtBasePeaklXICDoubleField.getValue());
      itsPeakDetectionAndPickingParameters.setIsMaxFoldDiffChecked(itsMaxFoldDiffCheckBox.isSelected());
      // When unticked, the object keeps its earlier fold value, and setParameter then does not
      // load it back into the field.
      if (itsMaxFoldDiffCheckBox.isSelected()) {
        itsPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(itsMaxFoldDiffField.getValue());
      }

      // Stores the bundle's Da or PPM text, which is what the constructor, the radio listeners and
      // setParameter compare against.
      if (itsMZTolDARadioBtn.isSelected()) {
        itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(MenuBundle.getValue("DA"));
      } else {
        itsPeakDetectionAndPickingParameters.setAdductMzToleranceUnit(MenuBundle.getValue("PPM"));
      }
      itsPeakDetectionAndPickingParameters.setAdductMzTolerance(itsMZtoleranceDoubleField.getValue());
      // Hands the same object back to the analysis parameters that it was fetched from in the
      // constructor.
      itsLCMSDataAnalysisParameter.setLcmsPeakDetectionAndPickingParameters(itsPeakDetectionAndPickingParameters);
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return true;
  }

  /**
   * The three sections are added top to bottom: mass detection, peak detection and feature
   * detection.
   */
  private JPanel getPeakDetectionSettingsPanel() {
    JPanel aPeakDetectionSettingsPanel = new JPanel();
    aPeakDetectionSettingsPanel.setLayout(new BoxLayout(aPeakDetectionSettingsPanel,
        BoxLayout.Y_AXIS));

    itsMassDetectionPanel = getMassDetectionPanel();
    itsPeakListParameterPanel = getChromatogramBuilderPanel();
    itsDeIsotopeIdentifyAdductPanel = getChromatogramDeconvolutionTechniquePanel();
    aPeakDetectionSettingsPanel.add(itsMassDetectionPanel);
    aPeakDetectionSettingsPanel.add(itsPeakListParameterPanel);
    aPeakDetectionSettingsPanel.add(itsDeIsotopeIdentifyAdductPanel);

    return aPeakDetectionSettingsPanel;
  }

  /**
   * Places the threshold row on the west side and the mass list row in the center. Fixed struts
   * set the horizontal gaps between labels and fields.
   */
  private JPanel getMassDetectionPanel() {
    TitledBorder aSearchTitleBorder =
        BorderFactory.createTitledBorder(MenuBundle
            .getValue("MASS_DETECTION_PARAMETERS"));
    aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
    JPanel aThresholdIntensityMassListPanel = new JPanel(new BorderLayout());
    JPanel aThresholdIntensityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aThresholdIntensityPanel.add(Box.createHorizontalStrut(2));
    aThresholdIntensityPanel.add(itsThresholdIntensityLabel);
    aThresholdIntensityPanel.add(Box.createHorizontalStrut(152));
    aThresholdIntensityPanel.add(itsThresholdIntensityTextField);
    aThresholdIntensityPanel.add(Box.createHorizontalStrut(2));
    aThresholdIntensityPanel.add(itsThresholdPercentLabel);
    JPanel aContinousMassListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aContinousMassListPanel.add(Box.createHorizontalStrut(50));
    aContinousMassListPanel.add(itsMassListLabel);
    aContinousMassListPanel.add(Box.createHorizontalStrut(12));
    aContinousMassListPanel.add(itsMassListComboBx);
    aThresholdIntensityMassListPanel.add(aThresholdIntensityPanel, BorderLayout.WEST);
    aThresholdIntensityMassListPanel.add(aContinousMassListPanel, BorderLayout.CENTER);
    JPanel aMassDetectionPanel = new JPanel();
    aMassDetectionPanel.setLayout(new BoxLayout(aMassDetectionPanel, BoxLayout.Y_AXIS));
    aMassDetectionPanel.setBorder(aSearchTitleBorder);
    aMassDetectionPanel.add(aThresholdIntensityMassListPanel);

    return aMassDetectionPanel;
  }

  /**
   * Builds four left-aligned rows in a vertical box. They hold, in order: the two minimum height
   * fields, max fold with max peak duration, smoothing with isomer deconvolution, and the two peak
   * removal filters.
   */
  private JPanel getChromatogramBuilderPanel() {
    TitledBorder aSearchTitleBorder =
        BorderFactory.createTitledBorder(MenuBundle
            .getValue("PEAK_DETECTION_PARAMETERS"));
    aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
    JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aFirstPanel.add(Box.createHorizontalStrut(1));
    aFirstPanel.add(itsBasePeaklXICLabel);
    aFirstPanel.add(Box.createHorizontalStrut(30));
    aFirstPanel.add(itsMinimumPeakWrtBasePeaklXICDoubleField);
    aFirstPanel.add(Box.createHorizontalStrut(3));
    aFirstPanel.add(itsMinimumPeakWrtBasePeakXICLabel);
    aFirstPanel.add(Box.createHorizontalStrut(42));
    aFirstPanel.add(itsMinPeakHeightLabel);
    aFirstPanel.add(Box.createHorizontalStrut(139));
    aFirstPanel.add(itsMinPeakHeightValue);
    aFirstPanel.add(Box.createHorizontalStrut(39));

    JPanel aMaxFoldMaxPeakPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aMaxFoldMaxPeakPanel.add(itsMaxFoldDiffCheckBox);
    aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(14));
    aMaxFoldMaxPeakPanel.add(itsMaxFoldDiffField);
    aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(79));
    aMaxFoldMaxPeakPanel.add(itsMaxPeakDurationLabel);
    aMaxFoldMaxPeakPanel.add(Box.createHorizontalStrut(126));
    aMaxFoldMaxPeakPanel.add(itsMaxPeakDurationValue);

    JPanel aSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aSecondPanel.add(itsSmoothChromatogramChkBx);
    aSecondPanel.add(Box.createHorizontalStrut(22));
    aSecondPanel.add(itsSmoothChromatogramFieldWidthComboBx);
    aSecondPanel.add(Box.createHorizontalStrut(75));
    aSecondPanel.add(itsDeconvoluteIsomersChkBx);
    aSecondPanel.add(Box.createHorizontalStrut(68));
    aSecondPanel.add(itsDeconvoluteIsomersComboBox);

    JPanel aThirdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aThirdPanel.add(itsRemovePeakWithMaximaChkBx);
    aThirdPanel.add(Box.createHorizontalStrut(46));
    aThirdPanel.add(itsRemovePeakWithMaximaField);
    aThirdPanel.add(Box.createHorizontalStrut(75));
    aThirdPanel.add(itsRemovePeakWithBaselineChkBx);
    aThirdPanel.add(Box.createHorizontalStrut(66));
    aThirdPanel.add(itsRemovePeakWithBaseineField);
    // The percent sign sits right after the baseline field, and actions enables or disables both
    // together.
    aThirdPanel.add(itsRemovePeakBaselinePercentageLabel);

    JPanel aMinimumTimeSmoothChromatogramPanel = new JPanel();
    aMinimumTimeSmoothChromatogramPanel.setLayout(new BoxLayout(aMinimumTimeSmoothChromatogramPanel, BoxLayout.Y_AXIS));
    aMinimumTimeSmoothChromatogramPanel.add(aFirstPanel);
    aMinimumTimeSmoothChromatogramPanel.add(aMaxFoldMaxPeakPanel);
    aMinimumTimeSmoothChromatogramPanel.add(aSecondPanel);
    aMinimumTimeSmoothChromatogramPanel.add(aThirdPanel);
    aMinimumTimeSmoothChromatogramPanel.setBorder(aSearchTitleBorder);
    return aMinimumTimeSmoothChromatogramPanel;
  }

  /**
   * Puts the deisotope checkbox, the charge row and the RT row in one flow row, with the m/z
   * tolerance row below it. Both rows sit under the feature detection titled border.
   */
  private JPanel getChromatogramDeconvolutionTechniquePanel() {
    TitledBorder aSearchTitleBorder =
        BorderFactory.createTitledBorder("Chromatogram Deconvolution Technique");
    aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);
    JPanel aChargePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aChargePanel.add(Box.createHorizontalStrut(15));
    aChargePanel.add(itsIsotopeChargeLabel);
    aChargePanel.add(Box.createHorizontalStrut(39));
    aChargePanel.add(itsIsotopeChargeValue);
    JPanel aRTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aRTPanel.add(Box.createHorizontalStrut(70));
    aRTPanel.add(itsIsotopeRetensionTimeLabel);
    aRTPanel.add(itsRelativeRadioButton);
    aRTPanel.add(itsValueRadioButton);
    aRTPanel.add(Box.createHorizontalStrut(25));
    aRTPanel.add(itsRTToleranceTextField);
    aRTPanel.add(itsPercentageSignLabel);
    JPanel aChromatogramDeconvolutionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aChromatogramDeconvolutionPanel.add(itsDeisotopePeakCheckBox);
    aChromatogramDeconvolutionPanel.add(aChargePanel);
    aChromatogramDeconvolutionPanel.add(aRTPanel);


    JPanel aFeatureDetectionMainPanel = new JPanel();
    aFeatureDetectionMainPanel.setLayout(new BoxLayout(aFeatureDetectionMainPanel, BoxLayout.Y_AXIS));
    aFeatureDetectionMainPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
        .getValue("FEATURE_DETECTION_PARAMETERS")));
    JPanel aMZTolRAdioBtnFieldPanel = new JPanel();
    aMZTolRAdioBtnFieldPanel.setLayout(new BoxLayout(aMZTolRAdioBtnFieldPanel, BoxLayout.X_AXIS));
    JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aPanel.add(Box.createHorizontalStrut(1));
    aPanel.add(itsMZtoleranceLabel);
    aPanel.add(Box.createHorizontalStrut(43));
    aPanel.add(itsMZTolDARadioBtn);
    aPanel.add(Box.createHorizontalStrut(3));
    aPanel.add(itsMZTolPPMRadioBtn);
    aPanel.add(Box.createHorizontalStrut(38));
    aPanel.add(itsMZtoleranceDoubleField);
    aMZTolRAdioBtnFieldPanel.add(aPanel);

    aFeatureDetectionMainPanel.add(aChromatogramDeconvolutionPanel);
    aFeatureDetectionMainPanel.add(aMZTolRAdioBtnFieldPanel);

    return aFeatureDetectionMainPanel;

  }

  /**
   * Dispatches commands from the shared listener. OK validates fields one at a time in a fixed
   * order; the first failure shows a message, focuses that field and returns, leaving the dialog
   * open. Any other command only toggles dependent fields or opens help.
   */
  protected void actions(ActionEvent theActionEvent) {
    if (theActionEvent.getActionCommand().equals("OK")) {
      // Rejects a blank entry or a lone "." and clears the text before returning focus to the
      // field.
      if (itsThresholdIntensityTextField.getText().trim().equals("")
          || itsThresholdIntensityTextField.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("ENTER_THRESHOLD_INTENSITY_VALUE"), PApplication.APP_TITLE,
            JOptionPane.OK_OPTION);
        itsThresholdIntensityTextField.setText("");
        itsThresholdIntensityTextField.grabFocus();
        return;
      }
      if (itsMaxPeakDurationValue.getText().trim().equals("")
          || itsMaxPeakDurationValue.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("ENTER_PEAK_DURATION_VALUE"), PApplication.APP_TITLE,
            JOptionPane.OK_OPTION);
        itsMaxPeakDurationValue.setText("");
        itsMaxPeakDurationValue.grabFocus();
        return;
      }
      // Checks for a blank entry first, then parses the text and tests it against 1.0 and
      // 10000000000.0. In the message these doubles print as 1.0 and 1.0E10, since Double.toString
      // uses scientific notation from 10^7 upward.
      if (itsMinPeakHeightValue.getText().trim().length() == 0) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_VALUE"),
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsMinPeakHeightValue.grabFocus();
        return;
      } else if (((Double.parseDouble(itsMinPeakHeightValue.getText().trim())) < 1.0)
          || ((Double.parseDouble(itsMinPeakHeightValue.getText().trim())) > 10000000000.0)) {
        String aErrorMsg =
            MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1.0
            + MSGBundle.getValue("AND") + 10000000000.0 + ".";
        JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg,
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsMinPeakHeightValue.grabFocus();
        return;
      }


      // The two toggle comparisons use the same texts as the toggle handlers further down. When
      // neither matches, the else branch checks that the charge and RT fields are filled.
      if (theActionEvent.getActionCommand()
          .equals(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":")) {
        itsSmoothChromatogramFieldWidthComboBx.setEnabled(itsSmoothChromatogramChkBx
            .isSelected());
      } else if (theActionEvent.getActionCommand().equals(
          MenuBundle.getValue("DECONVOLUTE_ISOMERS"))) {
        itsDeconvoluteIsomersComboBox.setEnabled(itsDeconvoluteIsomersChkBx.isSelected());

      } else {
        if (itsIsotopeChargeValue.getText().trim().equals("")) {
          JOptionPane.showMessageDialog(itsParentFrame,
              MSGBundle.getValue("ENTER_CHARGE_VALUE"), PApplication.APP_TITLE,
              JOptionPane.OK_OPTION);
          itsIsotopeChargeValue.setText("");
          itsIsotopeChargeValue.grabFocus();
          return;
        }

        if (itsRTToleranceTextField.getText().trim().equals("")
            || itsRTToleranceTextField.getText().trim().equals(".")) {
          JOptionPane.showMessageDialog(itsParentFrame,
              MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),
              PApplication.APP_TITLE, JOptionPane.OK_OPTION);
          itsRTToleranceTextField.setText("");
          itsRTToleranceTextField.grabFocus();
          return;
        }
      }

      // The RT limit depends on the mode. With Relative selected, 150 is rejected by the 100
      // limit; with Value selected, 150 passes. The absolute limit prints as 9.999999999E9 in its
      // message.
      if (itsRelativeRadioButton.isSelected()) {
        if (Double.parseDouble(itsRTToleranceTextField.getText()) > RT_ERROR_TOL_RELATIVE_MAX_VALUE) {
          JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
              .getValue("ENTER_NUMBER_BETWEEN_MSG")
              + " "
              + 0.0
              + MSGBundle.getValue("AND")
              + 100.0
              + ".",
              PApplication.APP_TITLE, JOptionPane.OK_OPTION);
          itsRTToleranceTextField.grabFocus();
          return;
        }
      } else if (Double.parseDouble(itsRTToleranceTextField.getText()) > RT_ERROR_TOL_VALUE_MAX_VALUE) {
        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
            .getValue("ENTER_NUMBER_BETWEEN_MSG")
            + " "
            + 0.0 + MSGBundle.getValue("AND") + 9.999999999E09 + ".",
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsRTToleranceTextField.grabFocus();
        return;
      }



      // These checks run whether or not the matching removal checkbox is ticked. Integer.parseInt
      // then rejects, for example, 0 or 10001 against the 1 to 10000 range.
      if (itsRemovePeakWithMaximaField.getText().trim().equals("")
          || itsRemovePeakWithMaximaField.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("ENTER_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MSG"),
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsRemovePeakWithMaximaField.grabFocus();
        return;
      } else if (((Integer.parseInt(itsRemovePeakWithMaximaField.getText().trim())) < 1)
          || ((Integer.parseInt(itsRemovePeakWithMaximaField.getText().trim())) > 10000)) {
        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
            .getValue("ENTER_NUMBER_BETWEEN_MSG")
            + " " + 1 + MSGBundle.getValue("AND") + 10000 + ".",
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsRemovePeakWithMaximaField.grabFocus();
        return;
      }

      // As above, the baseline field must hold a number from 1.0 to 100.0, even when its checkbox
      // is unticked.
      if (itsRemovePeakWithBaseineField.getText().trim().equals("")
          || itsRemovePeakWithBaseineField.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("ENTER_REMOVE_PEAK_WITH_BASELINE_MSG"),
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsRemovePeakWithBaseineField.grabFocus();
        return;
      } else if (((Double.parseDouble(itsRemovePeakWithBaseineField.getText().trim()))) < 1.0
          || ((Double.parseDouble(itsRemovePeakWithBaseineField.getText().trim()))) > 100.0) {
        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
            .getValue("ENTER_NUMBER_BETWEEN_MSG")
            + " " + 1.0 + MSGBundle.getValue("AND") + 100.0 + ".",
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsRemovePeakWithBaseineField.grabFocus();
        return;
      }

      if (itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim().equals("")
          || itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_OF_BASE_PEAK_OF_XIC"),
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsMinimumPeakWrtBasePeaklXICDoubleField.grabFocus();
        return;
      } else if (!itsMinimumPeakWrtBasePeaklXICDoubleField.validateText()) {
        return;
      }

      // The max fold field is checked even when its checkbox is unticked.
      if (itsMaxFoldDiffField.getText().trim().equals("")
          || itsMaxFoldDiffField.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("MAX_FOLD_DIFF_VALUE"),
            PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        itsMaxFoldDiffField.grabFocus();
        return;
      } else if (!itsMaxFoldDiffField.validateText()) {
        return;
      }
      // The m/z field is checked against whichever range the current unit set, through
      // validateText.
      if (itsMZtoleranceDoubleField.getText().trim().equals("")
          || itsMZtoleranceDoubleField.getText().trim().equals(".")) {
        JOptionPane.showMessageDialog(itsParentFrame,
            MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"), PApplication.APP_TITLE,
            JOptionPane.OK_OPTION);
        itsMZtoleranceDoubleField.grabFocus();
        return;
      } else if (!itsMZtoleranceDoubleField.validateText()) {
        return;
      }
      // Set before setValues runs, and only after every check above has passed.
      isSettingdlg=true;
      if (setValues()) {
        // Records the OK result for the caller, then closes the window.
        itsOption = JOptionPane.OK_OPTION;
        dispose();
      }
    } else if (theActionEvent.getActionCommand().equals(
        MenuBundle.getValue("SMOOTH_PEAKLIST") + ":")) {
      itsSmoothChromatogramFieldWidthComboBx.setEnabled(itsSmoothChromatogramChkBx
          .isSelected());
    } else if (theActionEvent.getActionCommand()
        .equals(MenuBundle.getValue("DECONVOLUTE_ISOMERS"))) {
      itsDeconvoluteIsomersComboBox.setEnabled(itsDeconvoluteIsomersChkBx.isSelected());
    } else if (theActionEvent.getActionCommand().equals(
        MenuBundle.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"))) {
      // Only the count field follows this checkbox; its label keeps its current enabled state.
      itsRemovePeakWithMaximaField.setEnabled(itsRemovePeakWithMaximaChkBx.isSelected());
    } else if (theActionEvent.getActionCommand().equals(
        MenuBundle.getValue("REMOVE_PEAKS_WITH_BASELINE"))) {
      // The baseline field and its percent sign follow the checkbox together.
      itsRemovePeakWithBaseineField.setEnabled(itsRemovePeakWithBaselineChkBx.isSelected());
      itsRemovePeakBaselinePercentageLabel.setEnabled(itsRemovePeakWithBaselineChkBx
          .isSelected());
    } else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
      // Builds a new help dialog on every request, using the file name given to the constructor.
      itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
      itsHelpDialog.showHelp();
    }

  }


  /**
   * Sets the threshold field and the mass list combo to the same enabled state.
   */
  private void enableDisableMassDetectionComponenets(boolean isEnable) {
    itsThresholdIntensityTextField.setEnabled(isEnable);
    itsMassListComboBx.setEnabled(isEnable);
  }

  /**
   * Loads every widget from the parameter objects. States are set with setSelected, which fires no
   * action events, so the range and default-value listeners do not run and the stored numbers are
   * kept. An exception is printed and leaves the remaining widgets at their defaults.
   */
  public void setParameter() {
    try {

      itsThresholdIntensityTextField.setValue(itsPeakDetectionAndPickingParameters
          .getNoiseLevel());
      itsMassListComboBx.setSelectedItem(itsPeakDetectionAndPickingParameters.getMassDetector());
      itsMaxPeakDurationValue.setValue(itsPeakDetectionAndPickingParameters.getMaxPeakDuration());
      // Turns the int into a string, so 7 becomes "7". A non-editable combo ignores an item that
      // is not in its list, so an unlisted width leaves the previous selection, such as "9".
      itsSmoothChromatogramFieldWidthComboBx.setSelectedItem(itsLCMSDataAnalysisParameter
          .getSmoothFilterWidth() + "");
      itsMinPeakHeightValue.setValue(itsPeakDetectionAndPickingParameters.getMinimumHeight());
      if (itsDeconvoluteIsomersChkBx != null) {
        itsDeconvoluteIsomersChkBx.setSelected(itsPeakDetectionAndPickingParameters
            .getIsDeconvoluteIsomersTypeSeleted());
      } else {
        itsDeconvoluteIsomersChkBx.setSelected(false);
      }
      // A null type ticks the checkbox, enables the combo and selects Savitzky-Golay.
      if (itsPeakDetectionAndPickingParameters.getDeconvoluteIsomersType() != null) {
        itsDeconvoluteIsomersComboBox.setEnabled(itsPeakDetectionAndPickingParameters
            .getIsDeconvoluteIsomersTypeSeleted());
        // The stored type is selected only when the flag is set; otherwise the combo keeps its
        // current item.
        if (itsPeakDetectionAndPickingParameters
            .getIsDeconvoluteIsomersTypeSeleted()) {
          itsDeconvoluteIsomersComboBox.setSelectedItem(itsPeakDetectionAndPickingParameters
              .getDeconvoluteIsomersType());
        }

      } else {
        itsDeconvoluteIsomersChkBx.setSelected(true);
        itsDeconvoluteIsomersComboBox.setEnabled(true);
        itsDeconvoluteIsomersComboBox.setSelectedItem(MenuBundle.getValue("SAVITZKY_GOLAY"));
      }
      if (itsSmoothChromatogramChkBx != null) {
        itsSmoothChromatogramChkBx.setSelected(itsPeakDetectionAndPickingParameters
            .getIsToSmooth());
      } else {
        itsSmoothChromatogramChkBx.setSelected(false);
      }

      // The width combo's enabled state comes straight from the stored smooth flag.
      itsSmoothChromatogramFieldWidthComboBx.setEnabled(itsPeakDetectionAndPickingParameters
          .getIsToSmooth());

      itsIsotopeChargeValue.setValue(itsPeakDetectionAndPickingParameters.getIsotopeCharge());
      // Both buttons are set from one flag; the button group keeps exactly one selected.
      itsRelativeRadioButton.setSelected(!itsPeakDetectionAndPickingParameters
          .getIsAdductRetentionAbsoluteValue());
      itsValueRadioButton.setSelected(itsPeakDetectionAndPickingParameters
          .getIsAdductRetentionAbsoluteValue());
      // Set after the radio buttons. Because no click event fires, the mode defaults 10 and 0.033
      // do not overwrite the loaded tolerance.
      itsRTToleranceTextField.setValue(itsPeakDetectionAndPickingParameters.getAdductRetentionTol());
      // The percent label is enabled only for relative tolerances.
      if (itsRelativeRadioButton.isSelected()) {
        itsPercentageSignLabel.setEnabled(true);
      } else {
        itsPercentageSignLabel.setEnabled(false);
      }
      itsDeisotopePeakCheckBox.setSelected(itsPeakDetectionAndPickingParameters
          .getIsDeisotopePeaks());

      // The checkbox, its label and its field all follow the stored flag.
      if (itsPeakDetectionAndPickingParameters.getIsRemovePeakWithLocalMaximaChecked()) {
        itsRemovePeakWithMaximaChkBx.setSelected(true);
        itsRemovePeakWithLocalMaximaLabel.setEnabled(true);
        itsRemovePeakWithMaximaField.setEnabled(true);
      } else {
        itsRemovePeakWithMaximaChkBx.setSelected(false);
        itsRemovePeakWithLocalMaximaLabel.setEnabled(false);
        itsRemovePeakWithMaximaField.setEnabled(false);
      }

      if (itsPeakDetectionAndPickingParameters.getIsRemovePeakWithBaseLineChecked()) {
        itsRemovePeakWithBaselineChkBx.setSelected(true);
        itsRemovePeakWithBaselineLabel.setEnabled(true);
        itsRemovePeakWithBaseineField.setEnabled(true);
      } else {
        itsRemovePeakWithBaselineChkBx.setSelected(false);
        itsRemovePeakWithBaselineLabel.setEnabled(false);
        itsRemovePeakWithBaseineField.setEnabled(false);
      }


      // Values are loaded even into fields that were just disabled, so ticking the box later shows
      // the saved number.
      itsRemovePeakWithMaximaField.setValue(itsPeakDetectionAndPickingParameters
          .getRemovePeakWithLocalMaximaValue());
      itsRemovePeakWithBaseineField.setValue(itsPeakDetectionAndPickingParameters
          .getRemovePeakWithBaseLineValue());
      itsMinimumPeakWrtBasePeaklXICDoubleField.setValue(itsPeakDetectionAndPickingParameters
          .getMinimumHeightWrtBasePeakOfXic());


      // The field's range was already chosen from this same unit in initializeComponents, so the
      // stored tolerance fits it.
      if (itsPeakDetectionAndPickingParameters.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
        itsMZTolDARadioBtn.setSelected(true);
      } else {
        itsMZTolPPMRadioBtn.setSelected(true);
      }
      itsMZtoleranceDoubleField.setValue(itsPeakDetectionAndPickingParameters.getAdductMzTolerance());
      itsMaxFoldDiffCheckBox.setSelected(itsPeakDetectionAndPickingParameters.getIsMaxFoldDiffChecked());
      // The fold value is loaded only when the flag is set; otherwise the field keeps its default
      // of 5 and is disabled.
      if (itsPeakDetectionAndPickingParameters.getIsMaxFoldDiffChecked()) {
        itsMaxFoldDiffField.setValue(itsPeakDetectionAndPickingParameters.getMaximumFoldDiffOfHighAndLowPeak());
        itsMaxFoldDiffField.setEnabled(true);
        itsMaxFoldDiffLabel.setEnabled(true);
      } else {
        itsMaxFoldDiffField.setEnabled(false);
        itsMaxFoldDiffLabel.setEnabled(false);
      }

    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }

  public DoubleField getMaxPeakDurationValue() {
    return itsMaxPeakDurationValue;
  }

  public JComboBox getDeconvoluteIsomersComboBox() {
    return itsDeconvoluteIsomersComboBox;
  }

  /**
   * Returns the same object that setValues edits in place.
   */
  public LcmsPeakDetectionAndPickingParameters getPeakDetectionPickingParameters() {
    return itsPeakDetectionAndPickingParameters;
  }

  /**
   * True once OK has passed every check in this dialog, unless a caller has reset it through
   * setSettingdlg.
   */
  public boolean isSettingdlg() {
    return isSettingdlg;
  }

  /**
   * Lets the caller set or clear the flag, for example before the dialog is shown again.
   */
  public void setSettingdlg(boolean isSettingdlg) {
    this.isSettingdlg = isSettingdlg;
  }
  
}
